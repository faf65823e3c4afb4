/*
 * Makes the chosen song the phone's default ringtone when the app may write system settings, then
 * forces an ad if the app is still locked. Without that permission it shows a Yes/No dialog whose
 * Yes opens the system settings page through WriteSettingsPromptListener. The ringtone is not set
 * in that case, so the user must tap again after granting.
 */
package app.ringtone;

import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.activities.MainActivity;
import audio.PermissionUtils;
import audio.Song;

public class SetRingtoneClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Song item;

    public SetRingtoneClickListener(MainActivity activity, Song item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (PermissionUtils.canWriteSettings(activity)) {
            // The URI is source plus "/" plus id, so id 42 gives ".../42".
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, Uri.parse(item.source + "/" + item.id));
            Toast.makeText(activity, "Ringtone updated !!", Toast.LENGTH_SHORT).show();
            // Only while locked, a forced ad follows.
            if (!PermissionUtils.isUnlocked()) {
                // isResumed is set to true right before showAd is called with true as its last
                // argument.
                activity.isResumed = true;
                activity.showAd(activity, activity.adPlacement, true);
            }
        } else {
            // No dismisses the dialog and leaves the default ringtone as it was.
            new AlertDialog.Builder(activity)
                    .setTitle("Permission require")
                    .setMessage("System permission required to change the ringtone, \n\nPlease allow permission and try again.")
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton(android.R.string.yes, new WriteSettingsPromptListener(activity))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    }
}
