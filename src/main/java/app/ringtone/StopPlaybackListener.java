/*
 * Dialog button handler that only clears isPlaying, making PlaybackProgressListener return false
 * on its next call; unlike StopAndFinishListener it leaves finishRequested untouched.
 */
package app.ringtone;

import android.content.DialogInterface;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;

public class StopPlaybackListener implements DialogInterface.OnClickListener {
    private final EditRingtoneActivity activity;

    public StopPlaybackListener(EditRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.isPlaying = false;
    }
}
