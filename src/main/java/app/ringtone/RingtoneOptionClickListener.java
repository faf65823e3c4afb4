/*
 * Makes a list item the system default sound for the category it is flagged with, through
 * RingtoneListFragment.setDefaultRingtone. After that it always hides the fragment's bottom sheet
 * and clears the selection.
 */
package app.ringtone;

import android.app.Activity;
import android.media.RingtoneManager;
import android.view.View;

import audio.Song;

public class RingtoneOptionClickListener implements View.OnClickListener {

    public final Activity activity;
    public final Song item;
    public final RingtoneListFragment fragment;

    public RingtoneOptionClickListener(RingtoneListFragment fragment, Song item, Activity activity) {
        this.fragment = fragment;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flags are checked in the order notification, ringtone, alarm, and only the first one
        // equal to 1 is used: an item with notification 1 and ringtone 1 becomes the notification
        // sound only. With no flag set, nothing changes except that the sheet closes.
        if (item.notification == 1) {
            RingtoneListFragment.setDefaultRingtone(fragment, item, activity, RingtoneManager.TYPE_NOTIFICATION);
        } else if (item.ringtone == 1) {
            RingtoneListFragment.setDefaultRingtone(fragment, item, activity, RingtoneManager.TYPE_RINGTONE);
        } else if (item.alarm == 1) {
            RingtoneListFragment.setDefaultRingtone(fragment, item, activity, RingtoneManager.TYPE_ALARM);
        }
        fragment.bottomSheetView.setVisibility(View.GONE);
        fragment.selectedRingtone = null;
    }
}
