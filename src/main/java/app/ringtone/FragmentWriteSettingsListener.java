/*
 * Sends the user from the ringtone list fragment to the system screen where the app can be allowed
 * to modify system settings.
 */
package app.ringtone;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class FragmentWriteSettingsListener implements DialogInterface.OnClickListener {

    public final RingtoneListFragment fragment;


    public FragmentWriteSettingsListener(RingtoneListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // Nothing waits for the outcome; the user has to come back and try again once the
        // permission is granted.
        fragment.startActivity(i);
    }
}
