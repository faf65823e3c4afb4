/*
 * Opens the system page where the user can let the app modify system settings; it backs the Yes
 * button of SetRingtoneClickListener's dialog.
 */
package app.ringtone;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.draritro.ringtonemaker.activities.MainActivity;

public class WriteSettingsPromptListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public WriteSettingsPromptListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // Started without a result, so MainActivity learns of the grant only when it checks the
        // permission again.
        activity.startActivity(i);
    }
}
