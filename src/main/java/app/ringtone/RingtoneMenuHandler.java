/*
 * Handler that acts on a ringtone menu choice read from the message's arg1 and applies it to the
 * uri given at construction. The make-default button sets the uri as the system ringtone when
 * settings can be written, may show an ad on the main activity, and finishes. The contact button
 * stores the uri on the activity and opens the contact picker when WRITE_CONTACTS is granted. A
 * missing permission shows a dialog leading to the settings screen or a permission request
 * instead, leaving the activity open; any other arg1 finishes the activity.
 */
package app.ringtone;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.activities.EditRingtoneActivity;
import com.draritro.ringtonemaker.mainApp;

import audio.PermissionUtils;

public class RingtoneMenuHandler extends Handler {

    private final EditRingtoneActivity activity;
    private final Uri uri;

    public RingtoneMenuHandler(EditRingtoneActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void handleMessage(Message response) {
        switch (response.arg1) {
            case R.id.button_make_default:
                if (PermissionUtils.canWriteSettings(activity)) {
                    RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
                    Toast.makeText(activity, "Changed default ringtone", Toast.LENGTH_SHORT).show();
                    // Users who have not unlocked the app get an ad; isResumed is set on the
                    // shared mainApp.mainActivity just before showAd.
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
                                    // Only opens the system write-settings screen; as the dialog
                                    // text says, the user must come back and pick the button
                                    // again.
                                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
                break;

            case R.id.button_choose_contact:
                // Stored before the permission check, so selectedUri is set on both branches,
                // including when the permission has to be requested first.
                activity.selectedUri = uri;
                if (PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_CONTACTS)) {
                    // ACTION_PICK on the contacts URI returns the chosen contact to the activity
                    // under REQUEST_PICK_CONTACT.
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    activity.startActivityForResult(intent, EditRingtoneActivity.REQUEST_PICK_CONTACT);
                } else {
                    (new AlertDialog.Builder(activity))
                            .setTitle("Permission require")
                            .setMessage("Contact permission required to change the contact's ringtone, \n\nPlease allow permission and try again.")
                            .setIcon(R.mipmap.ic_launcher)
                            .setPositiveButton(android.R.string.yes, new WriteContactsPermissionListener(activity))
                            .setNegativeButton(android.R.string.no, null).show();
                }
                break;

            default:
                activity.finish();
                break;
        }
    }
}
