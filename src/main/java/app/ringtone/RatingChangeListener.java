/*
 * On any rating change, whether fromUser or not, it saves ratingDone as true with a synchronous
 * commit. It then starts the animation passed in at construction on the main activity's rating
 * card.
 */
package app.ringtone;

import android.view.animation.Animation;
import android.widget.RatingBar;

import com.draritro.ringtonemaker.activities.MainActivity;
import com.draritro.ringtonemaker.mainApp;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    private final MainActivity activity;
    private final Animation animation;

    public RatingChangeListener(MainActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        mainApp.prefs.edit().putBoolean("ratingDone", true).commit();
        activity.ratingCard.startAnimation(animation);
    }
}
