/*
 * Playback-progress callback that stores the elapsed seconds on the activity and refreshes
 * timeView on the UI thread, with updates throttled to more than 5 units of now() apart. It
 * returns the activity's isPlaying flag, which StopPlaybackListener and StopAndFinishListener
 * clear.
 */
package app.ringtone;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;

import audio.core.AudioEditor;

public class PlaybackProgressListener implements AudioEditor.AudioProgressListener {
    private final EditRingtoneActivity activity;

    public PlaybackProgressListener(EditRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onProgress(double elapsedTime) {
        long now = activity.now();
        if ((now - activity.lastTimeUpdate) > 5) {
            activity.currentTime = elapsedTime;

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The runnable reads currentTime when it runs; 75.3 seconds gives min 1 and
                    // sec 15.3, shown as "1:15.30", and 5.3 seconds shows "0:05.30".
                    int min = (int) (activity.currentTime / 60.0);
                    float sec = (float) (activity.currentTime - 60 * min);
                    activity.timeView.setText(String.format("%d:%05.2f", min, sec));
                }
            });
            activity.lastTimeUpdate = now;
        }

        return activity.isPlaying;
    }
}
