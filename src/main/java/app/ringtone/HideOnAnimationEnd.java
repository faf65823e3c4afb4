package app.ringtone;

import android.view.View;
import android.view.animation.Animation;

import com.draritro.ringtonemaker.activities.MainActivity;

/**
 * Hides the activity's message card once the animation finishes. GONE also removes the card from
 * layout, so it takes no space afterwards.
 */
public class HideOnAnimationEnd implements Animation.AnimationListener {
    public final MainActivity activity;

    public HideOnAnimationEnd(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No action needed for animation start
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set the visibility of the message card to GONE once animation ends
        activity.messageCard.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No action needed for animation repeat
    }
}
