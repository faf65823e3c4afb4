package app.ringtone;

import com.draritro.ringtonemaker.activities.MainActivity;

import tabs.TabAdapter;

/**
 * Tab adapter that holds the main activity so tab listeners can reach its pager.
 */
public class MainActivityBinding extends TabAdapter {

    public final MainActivity activity;

    public MainActivityBinding(MainActivity activity) {
        this.activity = activity;
    }
}
