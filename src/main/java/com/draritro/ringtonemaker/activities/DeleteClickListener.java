/*
 * Handles a click on a song's delete control. If PermissionUtils reports the app as unlocked, it
 * builds an AppCompat alert dialog by filling AlertController.AlertParams and applying them to a
 * new dialog; if not, it hands off to the activity's unlock dialog. Confirming runs these steps in
 * order: delete the content row, delete the file, remove the list entry at the stored position,
 * collapse the shared bottom sheet, and install a new adapter. An exception at any step ends the
 * sequence with a failure toast, and the later steps do not run.
 */
package com.draritro.ringtonemaker.activities;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.draritro.ringtonemaker.R;

import java.io.File;

import adapter.RingtoneAdapter;

import audio.PermissionUtils;
import audio.Song;

/**
 * Asks for confirmation, then deletes a song's file and its content row and rebuilds the list.
 * While locked it shows the unlock dialog instead.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Song item;
    /**
     * Captured when the listener is created and used as-is on confirm, so it must still index this
     * same song in activity.songs when the user confirms.
     */
    public final int position;

    public DeleteClickListener(MainActivity activity, Song item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (PermissionUtils.isUnlocked()) {
            // Passing 0 resolves the activity's default alert dialog theme, and the same id is
            // used for both the wrapper context and the dialog so they match.
            int theme = androidx.appcompat.app.AlertDialog.resolveDialogTheme(activity, 0);
            AlertController.AlertParams builder = new AlertController.AlertParams(new ContextThemeWrapper(activity,
                    androidx.appcompat.app.AlertDialog.resolveDialogTheme(activity, theme)));
            builder.mTitle = "Please confirm";
            builder.mMessage = "Do you really want to delete?, This can not be reverse.";
            builder.mIconId = R.mipmap.ic_launcher;
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(activity, item.path, Toast.LENGTH_SHORT).show();
                    String p = item.path.replaceFirst("file://", "").replaceAll("%20", " ");
                    File file = new File(p);

                    try {
                        ContentResolver contentResolver = activity.getContentResolver();
                        Uri uri = Uri.parse(item.source + "/" + item.id);
                        contentResolver.delete(uri, null, null);
                        // The file goes only once its row is gone. The result of the file delete
                        // is ignored, and a missing file is not an error.
                        if (file.exists()) {
                            file.delete();
                        }
                        // Removes by index, so an out-of-range position throws and lands in the
                        // catch below.
                        activity.songs.remove(position);
                        MainActivity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        // A fresh adapter is built from the shortened list instead of notifying
                        // the old one, with the new size passed as its count.
                        activity.songsAdapter = new RingtoneAdapter(activity.songs, activity.songs.size(), activity.new SongClickListener(), activity);
                        activity.recyclerView.setAdapter(activity.songsAdapter);
                        Toast.makeText(activity, "Deleted Successfully.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "Deletion restricted by your system.", Toast.LENGTH_LONG).show();
                    }
                }
            };

            builder.mPositiveButtonText = "Delete";
            builder.mPositiveButtonListener = onClickListener;
            // Uses the platform "No" text, and with a null listener the button only dismisses the
            // dialog.
            builder.mNegativeButtonText = builder.mContext.getText(android.R.string.no);
            builder.mNegativeButtonListener = null;
            androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog(builder.mContext, theme);
            // Copies the title, message, icon and buttons onto the dialog's controller, which has
            // to happen before show().
            builder.apply(alertDialog.alertController);
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setOnCancelListener(null);
            alertDialog.setOnDismissListener(null);
            DialogInterface.OnKeyListener onKeyListener = builder.mOnKeyListener;
            if (onKeyListener != null) {
                alertDialog.setOnKeyListener(onKeyListener);
            }
            alertDialog.show();
        } else {
            activity.showUnlockDialog();
        }
    }
}
