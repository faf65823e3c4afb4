/*
 * Dialog click handler that sets the uri given at construction as the default notification sound
 * (TYPE_NOTIFICATION) when write-settings access is granted. It then shows an ad to users who have
 * not unlocked the app and finishes the activity. Without that access it leaves the activity open
 * and shows a dialog whose positive button opens the write-settings screen; the user must then
 * press the original button again.
 */
package app.ringtone;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.activities.EditRingtoneActivity;
import com.draritro.ringtonemaker.mainApp;

import audio.PermissionUtils;

public class SetRingtoneListener implements DialogInterface.OnClickListener {
    private final EditRingtoneActivity activity;
    private final Uri uri;

    public SetRingtoneListener(EditRingtoneActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (PermissionUtils.canWriteSettings(activity)) {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION, uri);

            // As in RingtoneMenuHandler, isResumed is set on the shared main activity just before
            // showAd, and the ad is skipped once isUnlocked() is true.
            if (!PermissionUtils.isUnlocked()) {
                mainApp.mainActivity.isResumed = true;
                mainApp.mainActivity.showAd(mainApp.mainActivity, mainApp.mainActivity.adPlacement, true);
            }
            activity.finish();
        } else {
            (new AlertDialog.Builder(activity))
                    .setTitle("Permission require")
                    .setMessage("System permission required to change the ringtone, \n\nPlease allow permission and try again.")
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }
}
