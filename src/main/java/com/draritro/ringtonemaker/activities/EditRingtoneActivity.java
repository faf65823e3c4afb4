/*
 * Runs the editing screen. onCreate either starts recording or shows a progress dialog and starts
 * AudioLoadThread. Once the sound is in audioEditor, onAudioReady sizes the waveform and places a
 * selection over its first 15 seconds. The markers and waveform work in pixel positions;
 * updateDisplay clamps the scroll offset, moves the markers and texts to match the fields, and
 * reposts itself every 50 ms while isPlaying is true so the play cursor follows audioPlayer.
 * Saving goes through a dialog whose choice is sent to SaveProgressHandler, and a granted
 * write-contacts permission opens the contact picker, whose result gives a contact the saved
 * sound.
 */
package com.draritro.ringtonemaker.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.mainApp;
import com.draritro.ringtonemaker.soundfile.MarkerView;
import com.draritro.ringtonemaker.soundfile.WaveformView;

import java.io.File;
import java.util.Locale;

import app.ringtone.AudioLoadThread;
import app.ringtone.AudioRecordThread;
import app.ringtone.EditCancelListener;
import app.ringtone.EditProgressListener;
import app.ringtone.FinishActivityDialogListener;
import app.ringtone.PlaybackProgressListener;
import app.ringtone.RingtoneSaveThread;
import app.ringtone.SaveProgressHandler;
import app.ringtone.StopAndFinishListener;
import app.ringtone.StopPlaybackListener;
import audio.PermissionUtils;
import audio.core.AudioEditor;
import audio.core.AudioPlayer;
import permission.PermissionRequester;

/**
 * The editor: loads a sound (or records one when the intent's data is "record"), shows its
 * waveform with a start and an end marker, plays the selection and saves it as music, alarm,
 * notification or ringtone. Started with ACTION_EDIT and the file's path as data.
 */
public class EditRingtoneActivity extends Activity implements MarkerView.MarkerListener {
    /**
     * Request codes that tell the answers apart in onRequestPermissionsResult and
     * onActivityResult.
     */
    public static final int REQUEST_RECORD_AUDIO = 1;
    public static final int REQUEST_WRITE_CONTACTS = 2;
    public static final int REQUEST_PICK_CONTACT = 3452;

    public MarkerView startMarker, endMarker;
    public WaveformView timeConverter;
    /**
     * Measured in waveform pixels from the start of the sound: startPos and endPos bound the
     * selection, maxPos is the waveform's full width, and offset is the left edge of what is on
     * screen.
     */
    public int startPos, endPos, maxPos, offset;
    public boolean keyDown, touchDragging;
    public float touchStart;
    public int touchInitialStartPos, touchInitialEndPos;

    public AudioEditor audioEditor;
    public AudioPlayer audioPlayer;
    public File audioFile;
    public String title;
    public ProgressDialog progressDialog;
    public Handler uiHandler;
    public String errorMessage;
    public TextView errorText, startText, endText;
    public Button playButton, saveButton;
    /** False once the editor is closing; the load stops. */
    public boolean isRunning;
    public boolean finishRequested;
    public long lastProgressUpdate;
    /**
     * Selects the folder createUniquePath writes to: 0 Music, 1 Alarms, 2 Notifications, 3
     * Ringtones.
     */
    public int fileKind;
    /** The thread loading or recording the sound. */
    public Thread loadThread;
    public RingtoneSaveThread saveThread;
    /**
     * The saved sound's URI; onActivityResult does nothing while it is null.
     */
    public Uri selectedUri;

    // Recording, and playing the selection.
    public AlertDialog recordingDialog;
    public boolean isPlaying;
    public double currentTime;
    public long lastTimeUpdate;
    public TextView timeView;

    /**
     * Posted only by updateDisplay, so the loop ends at the first update after isPlaying turns
     * false.
     */
    private final Runnable ticker = new Runnable() {
        public void run() {
            updateDisplay();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor);
        // A handler on the main thread, so other threads can post UI work to it.
        uiHandler = new Handler(Looper.getMainLooper());
        timeConverter = findViewById(R.id.waveform);
        startMarker = findViewById(R.id.startmarker);
        endMarker = findViewById(R.id.endmarker);
        startText = findViewById(R.id.starttext);
        endText = findViewById(R.id.endtext);
        errorText = findViewById(R.id.errorText);
        playButton = findViewById(R.id.play);
        saveButton = findViewById(R.id.save);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlay();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        // Markers and buttons stay hidden or disabled until onAudioReady, so nothing can play or
        // save before a sound is loaded.
        setReady(false);
        isRunning = true;

        Uri data = getIntent().getData();
        String path = data == null ? "record" : "file".equals(data.getScheme()) ? data.getPath() : data.toString();
        if ("record".equals(path)) {
            title = "Recording";
            setTitle("Record");
            if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                startRecording();
            } else {
                PermissionRequester.request(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
            // The recording path skips the file setup, so audioFile stays null.
            return;
        }
        audioFile = new File(path);
        title = titleOf(path);
        setTitle(audioFile.getName());
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Loading...");
        // Cancelling the dialog is handed to an EditCancelListener built on this activity.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new EditCancelListener(this));
        progressDialog.show();
        lastProgressUpdate = now();
        loadThread = new AudioLoadThread(this, new EditProgressListener(this));
        loadThread.start();
    }

    /** The file's name without the extension. */
    private String titleOf(String path) {
        String name = new File(path).getName();
        // Using greater than 0, not 0, keeps names such as .hidden whole; song.mp3 gives song.
        return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    private void startRecording() {
        timeView = new TextView(this);
        timeView.setText("0:00.00");
        timeView.setTextSize(32);
        timeView.setGravity(Gravity.CENTER);
        recordingDialog = new AlertDialog.Builder(this)
                .setTitle("Recording...")
                .setView(timeView)
                .setPositiveButton("Stop", new StopPlaybackListener(this))
                .setNegativeButton("Cancel", new StopAndFinishListener(this))
                .setCancelable(false)
                .show();
        // isPlaying is true while recording, so onDestroy also runs stopPlaying for a recording.
        isPlaying = true;
        lastTimeUpdate = 0;
        loadThread = new AudioRecordThread(this, new PlaybackProgressListener(this));
        loadThread.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since each request asks for a single permission.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_RECORD_AUDIO) {
            if (granted) {
                startRecording();
            } else {
                showError(new Exception("RECORD_AUDIO denied"), "Recording needs permission to use the microphone");
            }
        } else if (requestCode == REQUEST_WRITE_CONTACTS && granted) {
            // The picker's answer comes back in onActivityResult under REQUEST_PICK_CONTACT.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
        }
    }

    /** Gives the picked contact the saved sound (selectedUri) as its ringtone. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick made after a sound was saved.
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != RESULT_OK || data == null || selectedUri == null) {
            return;
        }
        Cursor c = getContentResolver().query(data.getData(), null, null, null, null);
        try {
            if (c == null || !c.moveToFirst()) {
                // Returning here skips finish(), so the editor stays open when the picked contact
                // cannot be read; the finally block still closes the cursor.
                return;
            }
            String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, selectedUri.toString());
            // Writes the ringtone URI onto the contact's row, addressed by its _ID.
            getContentResolver().update(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id), values, null, null);
            Toast.makeText(this, "Ringtone set for contact " + name, Toast.LENGTH_LONG).show();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // When the app is locked and the main screen exists, that screen is marked resumed and
        // asked to show an ad before the editor closes.
        if (!PermissionUtils.isUnlocked() && mainApp.mainActivity != null) {
            mainApp.mainActivity.isResumed = true;
            mainApp.mainActivity.showAd(mainApp.mainActivity, mainApp.mainActivity.adPlacement, true);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so work still running sees the editor closing.
        isRunning = false;
        if (isPlaying) {
            stopPlaying();
        }
        // Drops the pending ticker and any posted stopPlaying, which would otherwise touch views
        // after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public long now() {
        // Milliseconds from a monotonic clock, unaffected by changes to the wall time.
        return System.nanoTime() / 1000000;
    }

    /** Shows the sound the threads loaded or recorded, with a selection of its first 15 seconds. */
    public static void onAudioReady(EditRingtoneActivity activity) {
        // Returns when the editor has closed or nothing was loaded.
        if (!activity.isRunning || activity.audioEditor == null) {
            return;
        }
        int width = activity.timeConverter.getWidth();
        if (width <= 0) {
            // Before the first layout the view's width is 0, and the screen width is used then.
            width = activity.getResources().getDisplayMetrics().widthPixels;
        }
        activity.timeConverter.setAudio(activity.audioEditor, width);
        activity.maxPos = activity.timeConverter.maxPos();
        activity.offset = 0;
        activity.startPos = 0;
        // The end marker starts 15 seconds in, or at the end of a shorter sound because
        // clampPosition caps it at maxPos.
        activity.endPos = activity.clampPosition(activity.timeConverter.secondsToPosition(15.0));
        activity.errorText.setText("");
        activity.startMarker.setListener(activity);
        activity.endMarker.setListener(activity);
        activity.setReady(true);
        activity.updateDisplay();
    }

    private void setReady(boolean ready) {
        int visibility = ready ? View.VISIBLE : View.INVISIBLE;
        startMarker.setVisibility(visibility);
        endMarker.setVisibility(visibility);
        playButton.setEnabled(ready);
        saveButton.setEnabled(ready);
    }

    /** Shows the error in a dialog whose button closes the editor. */
    public void showError(Exception e, CharSequence message) {
        Log.e("EditRingtoneActivity", "Error: " + message, e);
        // A closing activity cannot show a dialog, so the error is only logged.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The result is set before the dialog's OK button closes the editor.
        setResult(RESULT_CANCELED);
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", new FinishActivityDialogListener(this))
                .setCancelable(false)
                .show();
    }

    public int clampPosition(int position) {
        return Math.max(0, Math.min(maxPos, position));
    }

    public void scrollToStart() {
        // Centres the start marker on screen; updateDisplay then clamps the offset, so near either
        // edge the marker sits off centre.
        offset = startPos - timeConverter.getWidth() / 2;
        updateDisplay();
    }

    public void scrollToEnd() {
        offset = endPos - timeConverter.getWidth() / 2;
        updateDisplay();
    }

    public void onMarkerFocus(MarkerView marker) {
        // A focus change resets keyDown before scrolling to the focused marker.
        keyDown = false;
        if (marker == startMarker) {
            scrollToStart();
        } else {
            scrollToEnd();
        }
    }

    /** Puts the waveform, the markers, the times and the play position where the fields say. */
    public void updateDisplay() {
        // Does nothing before the waveform has its audio.
        if (timeConverter.gains == null) {
            return;
        }
        // Keeps the view inside the waveform: with maxPos 1000 and width 400, an offset of 700
        // becomes 600. When the waveform is narrower than the view, the offset is 0.
        offset = Math.max(0, Math.min(maxPos - timeConverter.getWidth(), offset));
        // The play cursor is the player's position converted to pixels, or -1 when nothing plays.
        int play = isPlaying && audioPlayer != null ? timeConverter.secondsToPosition(audioPlayer.getCurrentPosition() / 1000.0) : -1;
        timeConverter.setPositions(offset, startPos, endPos, play);
        // Subtracting half the marker's width centres each marker on its position.
        startMarker.setTranslationX(startPos - offset - startMarker.getWidth() / 2f);
        endMarker.setTranslationX(endPos - offset - endMarker.getWidth() / 2f);
        startText.setText(String.format(Locale.US, "%.2f", timeConverter.positionToSeconds(startPos)));
        endText.setText(String.format(Locale.US, "%.2f", timeConverter.positionToSeconds(endPos)));
        // Removing first keeps at most one ticker pending, however often updateDisplay runs.
        uiHandler.removeCallbacks(ticker);
        if (isPlaying) {
            uiHandler.postDelayed(ticker, 50);
        }
    }

    private int toMillis(int position) {
        // Converts a pixel position to milliseconds through the waveform's seconds scale,
        // truncating.
        return (int) (timeConverter.positionToSeconds(position) * 1000);
    }

    /** Plays the selection, or stops the playing. */
    public void onPlay() {
        if (isPlaying) {
            stopPlaying();
            return;
        }
        isPlaying = true;
        playButton.setText("Stop");
        audioPlayer.play(toMillis(startPos), toMillis(endPos), new Runnable() {
            public void run() {
                // The end callback runs on the player's thread, so stopPlaying is posted to the
                // main thread.
                uiHandler.post(new Runnable() {
                    public void run() {
                        stopPlaying();
                    }
                });
            }
        });
        updateDisplay();
    }

    public void stopPlaying() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        isPlaying = false;
        playButton.setText("Play");
        updateDisplay();
    }

    /** Asks for the name and kind; the save handler gets them as obj and arg1. */
    public void onSave() {
        if (isPlaying) {
            stopPlaying();
        }
        View view = getLayoutInflater().inflate(R.layout.save_dialog, null);
        final EditText name = view.findViewById(R.id.filename);
        final Spinner kind = view.findViewById(R.id.ringtone_type);
        name.setText(title);
        // Preselects the fourth spinner entry.
        kind.setSelection(3);
        new AlertDialog.Builder(this)
                .setTitle("Save as")
                .setView(view)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The handler runs the save with the typed name in obj and the chosen
                        // entry's index in arg1.
                        Message message = Message.obtain(new SaveProgressHandler(EditRingtoneActivity.this));
                        message.obj = name.getText().toString();
                        message.arg1 = kind.getSelectedItemPosition();
                        message.sendToTarget();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * A path not yet taken for the title with that extension, in the external storage folder of
     * the kind in fileKind (0 Music, 1 Alarms, 2 Notifications, 3 Ringtones); null when none is free.
     */
    public static String createUniquePath(EditRingtoneActivity activity, CharSequence title, String extension) {
        String type = activity.fileKind == 3 ? Environment.DIRECTORY_RINGTONES
                : activity.fileKind == 2 ? Environment.DIRECTORY_NOTIFICATIONS
                : activity.fileKind == 1 ? Environment.DIRECTORY_ALARMS : Environment.DIRECTORY_MUSIC;
        // The result of mkdirs is not checked.
        File dir = new File(Environment.getExternalStorageDirectory(), type);
        dir.mkdirs();
        // Keeps letters, digits, spaces, dots, underscores and hyphens, so My Song! becomes My
        // Song; a name left empty becomes ringtone.
        String name = title.toString().replaceAll("[^\\p{L}\\p{N} ._-]", "").trim();
        if (name.isEmpty()) {
            name = "ringtone";
        }
        // Tries the name, then the name with 1 to 99 appended (My Song.m4a, then My Song1.m4a) and
        // returns the first that does not exist.
        for (int i = 0; i < 100; i++) {
            // extension is appended directly, so it must include its dot.
            File file = new File(dir, (i == 0 ? name : name + i) + extension);
            if (!file.exists()) {
                return file.getPath();
            }
        }
        return null;
    }
}
