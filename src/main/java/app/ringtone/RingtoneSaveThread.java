/*
 * Writes the trimmed audio on a worker thread: first as .m4a, then as .wav if that throws, then it
 * reads the file back to check it. Every failure posts an error to the editor's UI thread and
 * returns, so later steps run only after a good write. On success, a runnable posted to the UI
 * thread rejects tiny files and inserts the file into the media store. It then sets the activity
 * result to the new URI and, depending on activity.fileKind, either finishes or offers to make the
 * file a default sound.
 */
package app.ringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.activities.EditRingtoneActivity;
import audio.core.AudioEditor;
import com.draritro.ringtonemaker.editor.RingtoneSetDialog;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class RingtoneSaveThread extends Thread {
    public final EditRingtoneActivity activity;
    public final CharSequence title;
    /**
     * startMs and endMs mark the cut in milliseconds, and the length written is endMs - startMs:
     * 2000 and 7500 write 5500 ms starting at 2000.
     */
    public final int startMs;
    public final int endMs;
    /**
     * Stored unchanged as the media store duration; it is not worked out from the cut.
     */
    public final int durationMs;

    public RingtoneSaveThread(EditRingtoneActivity activity,
                              CharSequence title, int startMs, int endMs, int durationMs) {
        this.activity = activity;
        this.title = title;
        this.startMs = startMs;
        this.endMs = endMs;
        this.durationMs = durationMs;
    }

    public void run() {

        File f;

        // createUniquePath returns null when it finds no free name. The error goes through
        // uiHandler because showError works on views and this code runs off the UI thread.
        String outPath = EditRingtoneActivity.createUniquePath(activity, title, ".m4a");
        if (outPath == null) {
            class AnonymousClass6 implements Runnable {
                AnonymousClass6() {
                }

                public void run() {
                    activity.showError(new Exception(), "Unable to find unique filename");
                }
            }

            activity.uiHandler.post(new AnonymousClass6());
            return;
        }
        f = new File(outPath);

        // Becomes true only when the M4A write throws, and it decides whether the WAV attempt
        // runs.
        Boolean fallbackToWAV = Boolean.valueOf(false);

        try {
            activity.audioEditor.writeM4a(f, startMs, endMs - startMs);
        } catch (Exception writeException) {
            // Drop the partial file and try to create a .wav file instead
            if (f.exists()) {
                f.delete();
            }
            StringWriter out = new StringWriter();
            PrintWriter writer = new PrintWriter(out);
            writeException.printStackTrace(writer);
            fallbackToWAV = Boolean.valueOf(true);
        }
        if (fallbackToWAV.booleanValue()) {
            // outPath is overwritten so that the checking and media store steps below work on the
            // WAV file.
            outPath = EditRingtoneActivity.createUniquePath(activity, title, ".wav");
            if (outPath == null) {
                class AnonymousClass7 implements Runnable {
                    AnonymousClass7() {
                    }

                    public void run() {
                        activity.showError(new Exception(), "Unable to find unique filename");
                    }
                }

                activity.uiHandler.post(new AnonymousClass7());
                return;
            }
            f = new File(outPath);
            try {
                activity.audioEditor.writeWav(f, startMs, endMs - startMs);
            } catch (Exception writeWavException) {
                // On WAV failure the partial file is removed, and the exception text is put in
                // errorText on the UI thread before the error dialog is posted.
                activity.progressDialog.dismiss();
                if (f.exists()) {
                    f.delete();
                }
                activity.errorMessage = writeWavException.toString();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.errorText.setText(activity.errorMessage);
                    }
                });
                CharSequence finalMessage = "Error writing file";
                // A full disk gets its own message and a null error, so showError receives no
                // exception; any other failure keeps "Error writing file" and the exception.
                if (writeWavException.getMessage() != null && writeWavException.getMessage().equals("No space left on device")) {
                    writeWavException = null;
                    finalMessage = "Your SD card is full, there is not enough space to save this file.";
                }
                // Copied into effectively final locals so the local class can capture them;
                // writeWavException is reassigned above and cannot be captured itself.
                CharSequence errorMessage = finalMessage;
                Exception error = writeWavException;
                class AnonymousClass11 implements Runnable {
                    AnonymousClass11() {
                    }

                    public void run() {
                        activity.showError(error, errorMessage);
                    }
                }

                activity.uiHandler.post(new AnonymousClass11());
                return;
            }
        }
        try {
            // Reads back the file just written. Any exception here is handled like a failed write,
            // and the file is never registered.
            AudioEditor.verifyFile(outPath, new AudioEditor.AudioProgressListener() {
                public boolean onProgress(double fractionComplete) {
                    return true;
                }
            });
        } catch (final Exception e) {
            activity.progressDialog.dismiss();
            e.printStackTrace();
            activity.errorMessage = e.toString();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.errorText.setText(activity.errorMessage);
                }
            });
            class AnonymousClass14 implements Runnable {
                AnonymousClass14() {
                }

                public void run() {
                    activity.showError(e, "Error writing file");
                }
            }

            activity.uiHandler.post(new AnonymousClass14());
            return;
        }
        activity.progressDialog.dismiss();
        final CharSequence title = this.title;
        final int duration = this.durationMs;
        // outPath was reassigned in the WAV branch, so the runnable needs this final copy.
        final String finalPath = outPath;
        // Register the written file with the media store and offer to use it
        class AnonymousClass15 implements Runnable {
            AnonymousClass15() {
            }

            public void run() {
                File outFile = new File(finalPath);
                long fileSize = outFile.length();
                // Files of 512 bytes or less are deleted and refused: 512 bytes is rejected, 513
                // goes on.
                if (fileSize <= 512L) {
                    outFile.delete();
                    new AlertDialog.Builder(activity)
                            .setTitle("Error")
                            .setMessage("Can't save a file that small, try making it longer.")
                            .setPositiveButton("Ok", null)
                            .setCancelable(false)
                            .show();
                    return;
                }
                // The extension is everything after the last dot, lowercased for the lookup:
                // "/x/Tone.M4A" gives "m4a". With no dot, lastIndexOf gives -1, so the whole path
                // is used; an unknown extension gives a null MIME type.
                String extension = finalPath.substring(finalPath.lastIndexOf(".") + 1, finalPath.length());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                if (!finalPath.endsWith(".m4a")) {
                    finalPath.endsWith(".wav");
                }
                String artist = "" + activity.getResources().getText(R.string.app_name);
                ContentValues values = new ContentValues();
                // Raw MediaStore column names. For fileKind 0 to 3 exactly one is_* flag is true
                // (fileKind 2 marks only is_notification); any other value leaves all four false.
                values.put("_data", finalPath);
                values.put("title", title.toString());
                values.put("_size", Long.valueOf(fileSize));
                values.put("mime_type", mimeType);
                values.put("artist", artist);
                values.put("album", artist);
                values.put("duration", Integer.valueOf(duration));
                values.put("is_ringtone", Boolean.valueOf(activity.fileKind == 3));
                values.put("is_notification", Boolean.valueOf(activity.fileKind == 2));
                values.put("is_alarm", Boolean.valueOf(activity.fileKind == 1));
                values.put("is_music", Boolean.valueOf(activity.fileKind == 0));
                // getContentUriForPath chooses the internal or external audio table from the path,
                // and the URI of the inserted row becomes the activity result.
                Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(finalPath);
                Uri newUri = activity.getContentResolver().insert(contentUri, values);
                activity.setResult(Activity.RESULT_OK, new Intent().setData(newUri));
                int fileKind = activity.fileKind;
                // fileKind 0 (music) and 1 (alarm) just show a toast and finish. 2 (notification)
                // asks Yes/No, and No finishes. Any other value, such as 3 (ringtone), opens
                // RingtoneSetDialog with a message aimed at RingtoneMenuHandler.
                if (fileKind != 0 && fileKind != 1) {
                    if (fileKind == 2) {
                        new AlertDialog.Builder(activity)
                                .setTitle("Success")
                                .setMessage("Saved!  Make this your default notification?")
                                .setPositiveButton("Yes", new SetRingtoneListener(activity, newUri))
                                .setNegativeButton("No", new FinishActivityDialogListener(activity))
                                .setCancelable(false)
                                .show();
                    } else {
                        Message message = Message.obtain(new RingtoneMenuHandler(activity, newUri));
                        new RingtoneSetDialog(activity, message).show();
                    }
                } else {
                    Toast.makeText(activity, "Saved.", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        }

        // Posted rather than run here because it shows dialogs and toasts and finishes the
        // activity, all of which need the UI thread.
        activity.uiHandler.post(new AnonymousClass15());
    }
}
