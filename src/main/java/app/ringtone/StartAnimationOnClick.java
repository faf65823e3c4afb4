/*
 * Click listener that plays a prebuilt animation on the main activity's message card; the same
 * Animation instance is restarted on every click.
 */
package app.ringtone;

import android.view.View;
import android.view.animation.Animation;

import com.draritro.ringtonemaker.activities.MainActivity;

public class StartAnimationOnClick implements View.OnClickListener {
    public final MainActivity activity;
    public final Animation animation;

    public StartAnimationOnClick(MainActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onClick(View v) {
        // Start the animation on the message card
        activity.messageCard.startAnimation(animation);
    }
}
