/*
 * Collapses MainActivity's bottom sheet and opens the editor activity on the chosen song, with a
 * result expected under request code 1.
 */
package app.ringtone;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draritro.ringtonemaker.activities.MainActivity;
import audio.Song;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class OpenEditorClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Song item;

    public OpenEditorClickListener(MainActivity activity, Song item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // If PlayerSheetCallback is attached to this sheet, collapsing it also resets the media
        // player before the editor opens.
        MainActivity.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(item.path));
        intent.putExtra("was_get_content_intent", false);
        // The same target and extra as EditRingtoneClickListener, but started from the activity,
        // so the result arrives in MainActivity.
        intent.setClassName("com.draritro.ringtonemaker", "com.draritro.ringtonemaker.activities.EditRingtoneActivity");
        activity.startActivityForResult(intent, 1);
    }
}
