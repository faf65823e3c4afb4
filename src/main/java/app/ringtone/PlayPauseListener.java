/*
 * Toggles playback of the fragment's shared MediaPlayer from one button. The icon shows stop while
 * the player is playing and play otherwise.
 */
package app.ringtone;

import android.media.MediaPlayer;
import android.view.View;

import com.draritro.ringtonemaker.R;

public class PlayPauseListener implements View.OnClickListener {
    public final RingtoneListFragment fragment;

    public PlayPauseListener(RingtoneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //pause
        if (fragment.mediaPlayer != null && fragment.mediaPlayer.isPlaying()) {
            fragment.mediaPlayer.pause();
            fragment.playStopButton.setImageResource(R.drawable.icn_play_button);
        } else {
            //play
            if (fragment.mediaPlayer != null) {
                fragment.mediaPlayer.start();
                fragment.playStopButton.setImageResource(R.drawable.icn_stop_button);

                //set play stop button back after ringtone completes playing
                fragment.mediaPlayer.setLooping(false);
                // Looping is turned off first because a looping player never reaches completion,
                // and this listener would then never restore the play icon. Each start replaces
                // the completion listener.
                fragment.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        fragment.playStopButton.setImageResource(R.drawable.icn_play_button);
                    }
                });
            }
        }
    }
}
