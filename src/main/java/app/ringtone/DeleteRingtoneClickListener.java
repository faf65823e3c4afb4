/*
 * Deletes one ringtone after a confirmation, but only when PermissionUtils reports the app
 * unlocked; otherwise it asks MainActivity to show its unlock dialog. On Delete it removes the
 * media store row, then the file on disk, then the list entry. It then hides the fragment's bottom
 * sheet, clears its selection and swaps in a new adapter over the shortened list.
 */
package app.ringtone;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.draritro.ringtonemaker.R;
import adapter.RingtoneAdapter;
import audio.PermissionUtils;
import audio.Song;
import com.draritro.ringtonemaker.mainApp;

import java.io.File;

public class DeleteRingtoneClickListener implements View.OnClickListener {

    public final RingtoneListFragment fragment;
    public final Activity activity;
    public final Song item;
    /**
     * position must still be this item's index in fragment.ringtones when Delete is tapped, since
     * that index is what gets removed.
     */
    public final int position;

    public DeleteRingtoneClickListener(RingtoneListFragment fragment, Activity activity, Song item, int position) {
        this.fragment = fragment;
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (PermissionUtils.isUnlocked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Please confirm")
                    .setMessage("Do you really want to delete?, This can not be reverse.")
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(activity, item.path, Toast.LENGTH_SHORT).show();
                            String path = item.path.replaceFirst("file://", "").replaceAll("%20", " ");
                            File file = new File(path);
                            try {
                                // If the resolver throws, the file, list, sheet and adapter stay
                                // as they were.
                                activity.getContentResolver().delete(fragment.toUri(item), null, null);
                                // The file's delete result is ignored.
                                if (file.exists()) {
                                    file.delete();
                                }
                                // Removal happens only after both deletes have run, so the list is
                                // not shortened when the resolver throws.
                                fragment.ringtones.remove(position);
                                fragment.bottomSheetView.setVisibility(View.GONE);
                                fragment.selectedRingtone = null;

                                // A new adapter is built with the new size rather than updating
                                // the old one, so the RecyclerView redraws the whole list.
                                fragment.adapter = new RingtoneAdapter(fragment.ringtones, fragment.ringtones.size(), fragment.new ItemClickListener(), fragment.getActivity());
                                fragment.recyclerView.setAdapter(fragment.adapter);
                                Toast.makeText(activity, "Deleted Successfully.", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                // Any exception from the steps above ends up here, including the
                                // ones the resolver throws for rows the app may not delete.
                                Toast.makeText(activity, "Deletion restricted by your system.", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else {
            mainApp.mainActivity.showUnlockDialog();
        }
    }
}
