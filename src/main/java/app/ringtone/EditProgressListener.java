/*
 * Loading-progress callback that moves the activity's progress dialog by treating completion as a
 * fraction of the dialog's max.
 */
package app.ringtone;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;

import audio.core.AudioEditor;

public class EditProgressListener implements AudioEditor.AudioProgressListener {
    private final EditRingtoneActivity activity;

    public EditProgressListener(EditRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onProgress(double completion) {
        long now = activity.now();
        // Updates are throttled to more than 100 units of activity.now() apart; with getMax() 100
        // and completion 0.42 the bar is set to 42.
        if ((now - activity.lastProgressUpdate) > 100) {
            activity.progressDialog.setProgress(
                    (int) (activity.progressDialog.getMax() * completion));
            activity.lastProgressUpdate = now;
        }

        // The returned value is the activity's isRunning flag, which EditCancelListener clears on
        // cancel.
        return activity.isRunning;
    }
}
