/*
 * Deferred search task: when run, it sets the activity's timestamp to the current wall-clock
 * milliseconds and then calls searchSongs with the text captured at construction.
 */
package app.ringtone;

import com.draritro.ringtonemaker.activities.MainActivity;

public class MainLoadRunnable implements Runnable {

    private final MainActivity activity;
    private final String text;

    public MainLoadRunnable(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.timestamp = System.currentTimeMillis();
        activity.searchSongs(text);
    }
}
