/*
 * Background thread that builds an AudioEditor from the activity's audioFile, reporting progress
 * to the given listener, and wraps it in an AudioPlayer. It writes its results straight into the
 * activity's public fields (audioEditor, audioPlayer, errorMessage). It reads isRunning and
 * finishRequested, which other listeners set, to decide what happens after loading. UI work goes
 * through uiHandler or runOnUiThread because this code runs off the main thread, and each of the
 * three outcomes dismisses the progress dialog first.
 */
package app.ringtone;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;

import audio.core.AudioEditor;
import audio.core.AudioPlayer;

public class AudioLoadThread extends Thread {

    private final AudioEditor.AudioProgressListener listener;
    private final EditRingtoneActivity activity;

    public AudioLoadThread(EditRingtoneActivity activity, AudioEditor.AudioProgressListener listener) {

        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {

        try {
            activity.audioEditor = AudioEditor.create(activity.audioFile.getAbsolutePath(), listener);

            if (activity.audioEditor == null) {
                activity.progressDialog.dismiss();
                // A null editor leads to a message built from the text after the last dot:
                // "Song.Final.MP3" lowercases and splits into [song, final, mp3], giving "mp3",
                // while "song" splits into one part and gets the no-extension message.
                String[] components = activity.audioFile.getName().toLowerCase().split("\\.");
                String errorMessage;
                if (components.length < 2) {
                    errorMessage = "Sorry, Can not edit a file if it doesnt have an extension like .mp3 or .wav";
                } else {
                    errorMessage = "Sorry, Not yet able to edit files of type " + components[components.length - 1];
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final String finalErrorMessage = errorMessage;
                Runnable runnable = new Runnable() {
                    public void run() {
                        activity.showError(new Exception(), finalErrorMessage);
                    }
                };
                activity.uiHandler.post(runnable);
                return;
            }
            activity.audioPlayer = new AudioPlayer(activity.audioEditor);

        } catch (final Exception e) {

            activity.progressDialog.dismiss();
            e.printStackTrace();
            // The UI runnable reads errorMessage back from the activity, so it shows whatever the
            // field holds when it runs, not a captured copy.
            activity.errorMessage = e.toString();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.errorText.setText(activity.errorMessage);
                }
            });

            Runnable runnable = new Runnable() {
                public void run() {
                    activity.showError(e, "Error reading file");
                }
            };
            activity.uiHandler.post(runnable);
            return;
        }

        activity.progressDialog.dismiss();
        // EditCancelListener clears isRunning on cancel, which skips onAudioReady here; the
        // activity is finished only if finishRequested is also set, otherwise nothing more
        // happens.
        if (activity.isRunning) {
            Runnable runnable = new Runnable() {
                public void run() {
                    EditRingtoneActivity.onAudioReady(activity);
                }
            };
            activity.uiHandler.post(runnable);
        } else if (activity.finishRequested) {
            activity.finish();
        }
    }
}
