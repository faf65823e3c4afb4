/*
 * Toggles preview playback on MainActivity's media player and keeps the play/stop button icon in
 * step. When no player exists the click does nothing.
 */
package app.ringtone;

import android.media.MediaPlayer;
import android.view.View;

import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.activities.MainActivity;

public class PlayButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PlayButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
            activity.playStopButton.setImageResource(R.drawable.icn_play_button);
        } else if (activity.mediaPlayer != null) {
            activity.mediaPlayer.start();
            activity.playStopButton.setImageResource(R.drawable.icn_stop_button);
            // Looping is turned off so that playback ends and the completion callback below can
            // fire.
            activity.mediaPlayer.setLooping(false);
            // Replaced on every start; when the track ends it puts the play icon back, so the next
            // tap starts playback again.
            activity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    activity.playStopButton.setImageResource(R.drawable.icn_play_button);
                }
            });
        }
    }
}
