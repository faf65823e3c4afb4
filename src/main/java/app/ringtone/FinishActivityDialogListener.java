/*
 * Closes the editor activity when the No button of RingtoneSaveThread's "make this your default
 * notification" dialog is tapped.
 */
package app.ringtone;

import android.content.DialogInterface;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;

public class FinishActivityDialogListener implements DialogInterface.OnClickListener {

    public final EditRingtoneActivity activity;

    public FinishActivityDialogListener(EditRingtoneActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
    }
}
