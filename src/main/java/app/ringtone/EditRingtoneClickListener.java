/*
 * Opens the editor activity on a list item's audio after hiding the fragment's bottom sheet and
 * clearing its selection.
 */
package app.ringtone;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import audio.Song;

public class EditRingtoneClickListener implements View.OnClickListener {

    public final Song item;
    public final RingtoneListFragment fragment;

    public EditRingtoneClickListener(RingtoneListFragment fragment, Song item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        fragment.bottomSheetView.setVisibility(View.GONE);
        fragment.selectedRingtone = null;

        // item.path is used directly as the data URI, and the editor is picked by explicit class
        // name, not by intent resolution.
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(item.path));
        intent.putExtra("was_get_content_intent", false);
        intent.setClassName("com.draritro.ringtonemaker", "com.draritro.ringtonemaker.activities.EditRingtoneActivity");
        // Started from the fragment, so the editor's result comes back to the fragment with
        // request code 1.
        fragment.startActivityForResult(intent, 1);
    }
}
