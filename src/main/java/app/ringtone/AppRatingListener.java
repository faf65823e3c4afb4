/*
 * Dialog click handler that passes the main activity to PermissionUtils.openWriteSettings whenever
 * it is clicked; the button index in which is ignored.
 */
package app.ringtone;

import android.content.DialogInterface;

import com.draritro.ringtonemaker.activities.MainActivity;

import audio.PermissionUtils;

public class AppRatingListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public AppRatingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.openWriteSettings(activity);
    }
}
