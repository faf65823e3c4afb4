/*
 * Handler that starts saving the selected region. It stores the message's arg1 as the activity's
 * fileKind and passes the CharSequence in obj on to RingtoneSaveThread. It converts startPos and
 * endPos to seconds and frames via timeConverter and shows an indeterminate, non-cancelable
 * progress dialog. Then it starts the save thread, which it keeps in activity.saveThread.
 */
package app.ringtone;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;

public class SaveProgressHandler extends Handler {
    private final EditRingtoneActivity activity;

    public SaveProgressHandler(EditRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message response) {
        CharSequence newFileKind = (CharSequence) response.obj;

        activity.fileKind = response.arg1;

        double startTime = activity.timeConverter.positionToSeconds(activity.startPos);
        double endTime = activity.timeConverter.positionToSeconds(activity.endPos);

        int startFrame = activity.timeConverter.secondsToFrames(startTime);
        int endFrame = activity.timeConverter.secondsToFrames(endTime);
        // Duration in rounded whole milliseconds: start 1.2 s and end 4.5004 s give 3300.4 + 0.5 =
        // 3300.9, truncated to 3300.
        int duration = (int) ((endTime - startTime) * 1000 + 0.5);

        // Save the sound file in a background thread
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setTitle("Saving");
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();

        activity.saveThread = new RingtoneSaveThread(activity, newFileKind, startFrame, endFrame, duration);
        activity.saveThread.start();
    }
}
