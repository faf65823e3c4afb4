package app.ringtone;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.activities.MainActivity;

public class EnterAnimationRunnable implements Runnable {
    public final MainActivity activity;

    public EnterAnimationRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Visibility is set before the animation starts, so the card is on screen while it slides in.
     */
    @Override
    public void run() {
        // Make the message card visible
        activity.messageCard.setVisibility(View.VISIBLE);

        // Animate the message card entering from the right
        activity.messageCard.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.enter_from_right));
    }
}
