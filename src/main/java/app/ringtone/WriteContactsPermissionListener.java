/*
 * Dialog button handler that asks for WRITE_CONTACTS through PermissionRequester with the
 * activity's REQUEST_WRITE_CONTACTS code. RingtoneMenuHandler sets it as the positive button when
 * that permission is missing.
 */
package app.ringtone;

import android.Manifest;
import android.content.DialogInterface;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;

import permission.PermissionRequester;

public class WriteContactsPermissionListener implements DialogInterface.OnClickListener {
    private final EditRingtoneActivity activity;

    public WriteContactsPermissionListener(EditRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionRequester.request(activity, new String[]{
                Manifest.permission.WRITE_CONTACTS
        }, EditRingtoneActivity.REQUEST_WRITE_CONTACTS);
    }
}
