/*
 * Resets MainActivity's media player whenever the bottom sheet reaches the collapsed state, so a
 * collapsed player holds no loaded track.
 */
package app.ringtone;

import android.view.View;

import com.draritro.ringtonemaker.activities.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class PlayerSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final MainActivity activity;

    public PlayerSheetCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            // reset() returns the player to its idle state, so a new data source must be set
            // before play can work again.
            if (activity.mediaPlayer != null) activity.mediaPlayer.reset();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
