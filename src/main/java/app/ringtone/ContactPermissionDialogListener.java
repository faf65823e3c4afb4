/*
 * Asks the system for WRITE_CONTACTS when the user accepts the prompt that
 * ContactPickClickListener shows, using the Activity given to the constructor.
 */
package app.ringtone;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public class ContactPermissionDialogListener implements android.content.DialogInterface.OnClickListener {
    public final Activity activity;

    public ContactPermissionDialogListener(RingtoneListFragment ringtoneListFragment, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissions = new String[]{Manifest.permission.WRITE_CONTACTS};
        int requestCode = 2;
        // The grant or refusal is reported back to the activity's permission callback under
        // request code 2.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
