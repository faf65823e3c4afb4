/*
 * Runnable that makes the main activity's rating card visible and then plays the enter_from_right
 * animation on it. Visibility is set first because a view that is GONE is not drawn while it
 * animates.
 */
package app.ringtone;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.activities.MainActivity;

public class ViewEntranceRunnable implements Runnable {
    private final MainActivity activity;

    public ViewEntranceRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Animate view from right to left
        activity.ratingCard.setVisibility(View.VISIBLE);
        activity.ratingCard.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.enter_from_right));
    }
}
