/*
 * Dialog cancel handler that clears isRunning and sets finishRequested, so EditProgressListener
 * returns false on its next call and AudioLoadThread finishes the activity instead of posting
 * onAudioReady.
 */
package app.ringtone;

import android.content.DialogInterface;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;

public class EditCancelListener implements DialogInterface.OnCancelListener {
    private final EditRingtoneActivity activity;

    public EditCancelListener(EditRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.isRunning = false;
        activity.finishRequested = true;
    }
}
