/*
 * Opens the system contact picker from the ringtone list when WRITE_CONTACTS is already granted.
 * Otherwise it shows a Yes/No dialog: Yes goes to ContactPermissionDialogListener, which requests
 * the permission, and No just closes the dialog.
 */
package app.ringtone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.draritro.ringtonemaker.R;
import audio.PermissionUtils;

public class ContactPickClickListener implements View.OnClickListener {
    public final Activity activity;
    public final RingtoneListFragment fragment;

    public ContactPickClickListener(RingtoneListFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_CONTACTS)) {
            Intent i = new Intent(Intent.ACTION_PICK);
            // Picking from the whole contacts table gives back a single contact's URI.
            i.setData(ContactsContract.Contacts.CONTENT_URI);
            // Started from the fragment, so the picked contact arrives in the fragment's
            // onActivityResult under request code 3452.
            fragment.startActivityForResult(i, 3452);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("Permission require")
                    .setMessage("Contact permission required to change the contact's ringtone, \n\nPlease allow permission and try again.")
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton(android.R.string.yes, new ContactPermissionDialogListener(fragment, activity))
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    }
}
