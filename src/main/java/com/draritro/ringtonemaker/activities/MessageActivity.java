/*
 * Shows a small popup with the text from the launching intent's "arg_message" extra. On Lollipop
 * and later the top view grows open in a circular reveal after its first layout, and tapping OK
 * shrinks it closed before the activity finishes. The theme comes from the "key_dark_theme"
 * preference and has to be chosen before the window is created.
 */
package com.draritro.ringtonemaker.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.mainApp;

public class MessageActivity extends Activity implements View.OnClickListener {

    public static final int DEFAULT_ID = 0;

    public TextView messageText;

    public final void animateReveal(boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View topView = this.findViewById(R.id.viewTop);
            // The radius is the view's diagonal, which always covers it from the top-centre point;
            // a 300 by 400 view gives 500, while the farthest corner is only about 427 away.
            int radius = (int) Math.hypot(topView.getWidth(), topView.getHeight());
            // The centre, in the view's own coordinates, is half its width across, at its top.
            int x = topView.getWidth() / 2;
            int y = 0;
            if (show) {
                // The circle grows from radius 0 to full size, and the view is made visible just
                // before the animation starts so it appears as the circle opens.
                Animator animator = ViewAnimationUtils.createCircularReveal(topView, x, y, 0, radius);
                topView.setVisibility(View.VISIBLE);
                animator.setDuration(400);
                animator.start();
            } else {
                Animator animator = ViewAnimationUtils.createCircularReveal(topView, x, y, radius, 0);
                animator.addListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Hiding and finishing wait for the shrink animation to end, so
                                // the close animation stays visible. Below Lollipop the popup
                                // finishes at once.
                                topView.setVisibility(View.INVISIBLE);
                                finish();
                            }
                        });
                animator.setDuration(400);
                animator.start();
            }
        } else if (!show) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v.getId() == R.id.viewOk) {
            animateReveal(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preference defaults to dark, and setTheme must run before super.onCreate and
        // setContentView to take effect.
        boolean dark = mainApp.prefs.getBoolean("key_dark_theme", true);
        if (dark) {
            setTheme(R.style.popupThemeDark);
        }
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, or the window feature can't be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_popup);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View topView = findViewById(R.id.viewTop);
            topView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself so the reveal runs only once, on the first
                    // layout, when the view has a real width and height for the radius.
                    v.removeOnLayoutChangeListener(this);
                    animateReveal(true);
                }
            });
        }
        // A touch outside the popup finishes it directly, without the closing animation.
        this.setFinishOnTouchOutside(true);
        messageText = (TextView) this.findViewById(R.id.txtMessage);

        CardView cardView = this.findViewById(R.id.viewOk);
        cardView.setOnClickListener(this);

        // If there are no extras the text stays as the layout sets it, and a missing key sets
        // empty text.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String message = getIntent().getStringExtra("arg_message");
            messageText.setText(message);
        }
    }
}
