/*
 * Background thread that records into a new AudioEditor through the given progress listener and
 * wraps it in an AudioPlayer, storing both on the activity. Failures dismiss the recording dialog,
 * store the error text and post an error to uiHandler. On success the dialog is dismissed and the
 * thread either finishes the activity, when finishRequested is set, or posts onAudioReady to the
 * UI thread.
 */
package app.ringtone;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;

import audio.core.AudioEditor;
import audio.core.AudioPlayer;

public class AudioRecordThread extends Thread {
    private final AudioEditor.AudioProgressListener listener;
    private final EditRingtoneActivity activity;

    public AudioRecordThread(EditRingtoneActivity activity, AudioEditor.AudioProgressListener listener) {

        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {

        try {

            activity.audioEditor = AudioEditor.record(listener);
            // There is no file name to inspect here, so a null editor gets one fixed message.
            if (activity.audioEditor == null) {
                // Can not create audioEditor
                activity.recordingDialog.dismiss();
                Runnable runnable = new Runnable() {
                    public void run() {
                        activity.showError(new Exception(), "Error recording audio");
                    }
                };
                activity.uiHandler.post(runnable);
                return;
            }
            activity.audioPlayer = new AudioPlayer(activity.audioEditor);

        } catch (final Exception e) {

            activity.recordingDialog.dismiss();
            e.printStackTrace();
            activity.errorMessage = e.toString();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.errorText.setText(activity.errorMessage);
                }
            });

            Runnable runnable = new Runnable() {
                public void run() {
                    activity.showError(e, "Error recording audio");
                }
            };
            activity.uiHandler.post(runnable);
            return;
        }

        activity.recordingDialog.dismiss();

        // Unlike AudioLoadThread, isRunning is not checked; only finishRequested stops the
        // hand-off to onAudioReady.
        if (activity.finishRequested) {
            activity.finish();
        } else {
            Runnable runnable = new Runnable() {
                public void run() {
                    EditRingtoneActivity.onAudioReady(activity);
                }
            };
            activity.uiHandler.post(runnable);
        }
    }
}
