/*
 * Animation listener for the rating card: when the animation it is attached to ends, it hides the
 * card and opens the rating dialog only if the bar shows more than 3 stars, so 4 or 3.5 opens it
 * and 3 does not.
 */
package app.ringtone;

import android.view.View;
import android.view.animation.Animation;

import com.draritro.ringtonemaker.activities.MainActivity;

import audio.PermissionUtils;

public class RatingAnimationListener implements Animation.AnimationListener {
    private final MainActivity activity;

    public RatingAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Hide the rating card and follow up on a rating above 3
        activity.ratingCard.setVisibility(View.GONE);
        if (activity.ratingBar.getRating() > 3) {
            PermissionUtils.showRatingDialog(activity);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
