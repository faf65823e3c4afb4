/*
 * Robolectric tests drive the ringtone editor end to end: each writes an 8000 Hz WAV to external
 * storage or installs a fake microphone, opens the editor, moves markers with touch and key
 * events, and saves through the save dialog. Each save is followed into the media store, where the
 * row's columns, the file's folder and the audio length are checked, and then into the after-save
 * choices: default ringtone or notification, a contact's ringtone, or nothing. Background work is
 * awaited by joining the editor's load, save and player threads before any assert.
 */
package com.draritro.ringtonemaker;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;
import com.draritro.ringtonemaker.activities.MainActivity;
import com.draritro.ringtonemaker.editor.RingtoneSetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import audio.core.AudioEditor;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * heard opens when the fake microphone has handed out its second of tone; stop holds the
     * microphone's next read until the test opens it.
     */
    private final CountDownLatch heard = new CountDownLatch(1), stop = new CountDownLatch(1);
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.start();
        // Removes any AudioRecord source a previous test installed through microphone().
        ShadowAudioRecord.clearSource();
        // Storage and contacts are granted before the main screen is built; RECORD_AUDIO,
        // WRITE_CONTACTS and WRITE_SETTINGS are granted later, inside the tests that check the
        // requests.
        TestHost.grant(WRITE_EXTERNAL_STORAGE, READ_CONTACTS);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idle();
    }

    /**
     * Builds an ACTION_EDIT intent whose data is the bare file path, then checks that the
     * "Loading..." progress dialog is up before the load thread is awaited.
     */
    private EditRingtoneActivity open(File file) throws Exception {
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file.getPath()));
        intent.putExtra("was_get_content_intent", false);
        intent.setClassName("com.draritro.ringtonemaker", EditRingtoneActivity.class.getName());
        EditRingtoneActivity editor = Robolectric.buildActivity(EditRingtoneActivity.class, intent).setup().get();
        assertTrue(ShadowDialog.getShownDialogs().contains(editor.progressDialog));
        assertEquals("Loading...", shadowOf(editor.progressDialog).getTitle());
        done(editor.loadThread);
        TestHost.idle();
        return editor;
    }

    /**
     * Joins with a 20 s limit and then asserts the thread ended, so a hung thread fails the test
     * instead of blocking it; a null thread means none was started.
     */
    private static void done(Thread thread) throws InterruptedException {
        if (thread != null) {
            thread.join(20000);
            assertFalse(thread.isAlive());
        }
    }

    /**
     * Every test file uses 8000 Hz, which the duration and byte-count checks below rely on.
     */
    private File wav(String name, double seconds) throws Exception {
        return TestHost.writeWav(new File(storage, "Music/" + name), seconds, 8000);
    }

    /**
     * kind is the spinner position: the tests save music with 0, notifications with 2 and
     * ringtones with 3. Returns the data of the editor's result intent, or null when no result was
     * set, as for a refused save.
     */
    private Uri save(EditRingtoneActivity editor, String name, int kind) throws Exception {
        editor.saveButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.filename)).setText(name);
        ((Spinner) dialog.findViewById(R.id.ringtone_type)).setSelection(kind);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        done(editor.saveThread);
        TestHost.idle();
        Intent result = shadowOf(editor).getResultIntent();
        return result == null ? null : result.getData();
    }

    /**
     * Down at x = 100, then move and up at 100 + dx, so the marker should move by dx pixels.
     */
    private static void drag(View marker, float dx) {
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
    }

    /**
     * Sends one key press, down and then up.
     */
    private static void key(View marker, int code) {
        marker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        marker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /**
     * Reads the named column of the first row and fails if the query finds no row.
     */
    private String col(Uri uri, String name) {
        try (Cursor c = main.getContentResolver().query(uri, new String[]{name}, null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** Open, move the end to 1 s, save as ringtone "Tone". */
    @Test
    public void trimToOneSecondAndMakeDefaultRingtone() throws Exception {
        EditRingtoneActivity editor = open(wav("tone.wav", 3));
        // A 3 s file gives 24 frame gains.
        assertEquals(24, editor.timeConverter.gains.length);
        assertEquals(View.VISIBLE, editor.endMarker.getVisibility());
        // The end marker starts at maxPos, so the whole file is selected.
        assertEquals(editor.maxPos, editor.endPos);
        assertEquals("0.00", editor.startText.getText().toString());
        // 24 frames span 3.07 s, slightly more than the 3 s written.
        assertEquals("3.07", editor.endText.getText().toString());

        // The drag distance is the 1 s position minus the current end, so the end lands on 1 s.
        drag(editor.endMarker, editor.timeConverter.secondsToPosition(1.0) - editor.endPos);
        int end = editor.endPos;
        // Right and left each move the marker by exactly one pixel, ending back where the drag
        // left it.
        key(editor.endMarker, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(end + 1, editor.endPos);
        key(editor.endMarker, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(end, editor.endPos);
        assertEquals("1.00", editor.endText.getText().toString());

        // The save dialog proposes the file name without its extension and preselects type 3; it
        // is dismissed here, and save() opens it again.
        editor.saveButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("tone", ((EditText) dialog.findViewById(R.id.filename)).getText().toString());
        assertEquals(3, ((Spinner) dialog.findViewById(R.id.ringtone_type)).getSelectedItemPosition());
        dialog.dismiss();
        Uri uri = save(editor, "Tone", 3);

        assertEquals("Tone", col(uri, "title"));
        assertEquals("1", col(uri, "is_ringtone"));
        File saved = new File(col(uri, "_data"));
        assertEquals(new File(storage, Environment.DIRECTORY_RINGTONES), saved.getParentFile());
        // The tolerance is one frame at 8000 Hz, in milliseconds.
        assertEquals(1000, TestHost.wavDuration(saved), 1000.0 * AudioEditor.SAMPLES_PER_FRAME / 8000);
        assertEquals(8000, AudioEditor.create(saved.getPath(), p -> true).sampleRate);

        // WRITE_SETTINGS is granted only now, before Make default is clicked.
        TestHost.grant(WRITE_SETTINGS);
        RingtoneSetDialog after = (RingtoneSetDialog) ShadowDialog.getLatestDialog();
        after.findViewById(R.id.button_make_default).performClick();
        TestHost.idle();
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(editor, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Changed default ringtone", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    /** Play plays the selection through an AudioTrack, toggles to Stop and stops at the end marker. */
    @Test
    public void playSelection() throws Exception {
        EditRingtoneActivity editor = open(wav("play.wav", 2));
        AtomicInteger bytes = new AtomicInteger();
        // Counts every byte the editor writes to the shadowed AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> bytes.addAndGet(data.length));
        drag(editor.endMarker, editor.timeConverter.secondsToPosition(0.5) - editor.endPos);
        editor.playButton.performClick();
        assertEquals("Stop", editor.playButton.getText().toString());
        // No Stop click is made: the player thread must end on its own at the end marker.
        done(editor.audioPlayer.thread);
        TestHost.idle();
        assertEquals("Play", editor.playButton.getText().toString());
        assertFalse(editor.isPlaying);
        int ms = (int) (editor.timeConverter.positionToSeconds(editor.endPos) * 1000);
        // Expected bytes are the selection's milliseconds times 8 samples per millisecond at 8000
        // Hz times 2 bytes each; for example, 512 ms give 8192.
        assertEquals(ms * 8 * 2, bytes.get());

        editor.playButton.performClick();
        // The thread is kept before Stop because Stop clears editor.audioPlayer.thread, as
        // asserted below.
        Thread playing = editor.audioPlayer.thread;
        editor.playButton.performClick();
        assertEquals("Play", editor.playButton.getText().toString());
        assertNull(editor.audioPlayer.thread);
        done(playing);
    }

    /** Choose-contact asks for WRITE_CONTACTS, picks a contact and gives it the saved ringtone. */
    @Test
    public void giveSavedRingtoneToContact() throws Exception {
        ContentValues values = new ContentValues();
        values.put("display_name", "Ann");
        // The contact row must exist before the pick result returns its URI.
        Uri contact = main.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
        EditRingtoneActivity editor = open(wav("ann.wav", 1));
        Uri uri = save(editor, "Ann", 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_choose_contact).performClick();
        TestHost.idle();
        // Confirming the dialog that follows Choose contact leads to the WRITE_CONTACTS request
        // checked next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertArrayEquals(new String[]{WRITE_CONTACTS}, shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        TestHost.grant(WRITE_CONTACTS);
        // Request code 2 with result 0, which is PackageManager.PERMISSION_GRANTED.
        editor.onRequestPermissionsResult(2, new String[]{WRITE_CONTACTS}, new int[]{0});
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with the contact's URI, as a contact picker would.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals(uri.toString(), col(contact, "custom_ringtone"));
        assertEquals("Ringtone set for contact Ann", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    /** Saving: music says "Saved.", a second "Tone" gets a free name, do-nothing finishes, 512 bytes or less is refused. */
    @Test
    public void saveRules() throws Exception {
        EditRingtoneActivity editor = open(wav("rules.wav", 1));
        // Kind 0 saves into Music and ends with the "Saved." toast rather than the after-save
        // dialog.
        Uri first = save(editor, "Tone", 0);
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        editor = open(wav("rules.wav", 1));
        Uri second = save(editor, "Tone", 0);
        assertTrue(col(first, "_data").endsWith("/Music/Tone.wav"));
        // Saving "Tone" again gets the suffix 1 rather than overwriting the first file.
        assertTrue(col(second, "_data").endsWith("/Music/Tone1.wav"));
        editor = open(wav("rules.wav", 1));
        save(editor, "Tone", 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_do_nothing).performClick();
        TestHost.idle();
        assertTrue(editor.isFinishing());

        editor = open(wav("rules.wav", 1));
        // Dragging by -endPos puts the end at 0, leaving an empty selection.
        drag(editor.endMarker, -editor.endPos);
        assertNull(save(editor, "Short", 3));
        assertEquals("Can't save a file that small, try making it longer.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused save leaves no file in Ringtones.
        assertFalse(new File(storage, "Ringtones/Short.wav").exists());
        // Neither volume of the media store may hold a row for it.
        for (Uri volume : new Uri[]{MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI}) {
            assertEquals(0, main.getContentResolver().query(volume, null, "title = 'Short'", null, null).getCount());
        }
    }

    /** Opening errors: no extension, an unknown type and an unreadable WAV end in their own messages and close the editor. */
    @Test
    public void unreadableFilesEndInTheirMessages() throws Exception {
        // Each case is 100 zero bytes: no extension, an unknown extension, and a .wav name whose
        // content is not a readable WAV.
        String[][] cases = {{"noext", "Sorry, Can not edit a file if it doesnt have an extension like .mp3 or .wav"},
                {"x.xyz", "Sorry, Not yet able to edit files of type xyz"}, {"bad.wav", "Error reading file"}};
        for (String[] c : cases) {
            File file = new File(storage, c[0]);
            Files.write(file.toPath(), new byte[100]);
            EditRingtoneActivity editor = open(file);
            AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(c[1], shadowOf(error).getMessage().toString());
            // Confirming the error dialog is what finishes the editor.
            error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestHost.idle();
            assertTrue(editor.isFinishing());
        }
    }

    /**
     * Clicks Record in the main screen's drawer and builds the editor from the intent that click
     * started.
     */
    private EditRingtoneActivity recorder() {
        main.findViewById(R.id.navRecord).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditRingtoneActivity.class, intent).setup().get();
    }

    /** A microphone: 1 s of tone, then heard; after stop, silence (0) or a failure. */
    private void microphone(int afterwards) {
        AtomicInteger given = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Hands out at most RECORD_AUDIO's quota of RECORD_RATE samples in total: with a
                // request of 4096 and 1000 samples left, 1000 are given and the next call reaches
                // the end.
                int n = Math.min(size, AudioEditor.RECORD_RATE - given.get());
                if (n > 0) {
                    Arrays.fill(data, offset, offset + n, (short) 4000);
                    given.addAndGet(n);
                    return n;
                }
                heard.countDown();
                try {
                    // Blocks the recording thread until the test counts stop down; an interrupt
                    // ends the read with -1.
                    stop.await();
                } catch (InterruptedException e) {
                    return -1;
                }
                // 0 reads as silence, a negative value as a microphone failure.
                return afterwards;
            }
        });
    }

    /** Record from the drawer, stop after 1 s, see its length, save it as notification. */
    @Test
    public void recordStopAndSaveAsNotification() throws Exception {
        EditRingtoneActivity editor = recorder();
        // Without RECORD_AUDIO the editor first requests it instead of recording.
        assertArrayEquals(new String[]{RECORD_AUDIO}, shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        // The microphone is installed before the grant so that the recording started by the grant
        // reads it.
        microphone(0);
        TestHost.grant(RECORD_AUDIO);
        // Request code 1 with result 0, PERMISSION_GRANTED.
        editor.onRequestPermissionsResult(1, new String[]{RECORD_AUDIO}, new int[]{0});
        AlertDialog recording = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(editor.recordingDialog, recording);
        // Waits until the second of tone has been read.
        assertTrue(heard.await(20, TimeUnit.SECONDS));
        recording.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        // Stop is pressed while the read is still blocked; once released, each further read
        // returns 0 at once, and the length must still equal the one second of tone asserted
        // below.
        stop.countDown();
        done(editor.loadThread);
        TestHost.idle();
        // The time view shows minutes, two-digit seconds and hundredths, under 10 s here.
        assertTrue(editor.timeView.getText().toString().matches("0:0\\d\\.\\d\\d"));
        assertEquals(AudioEditor.RECORD_RATE, editor.audioEditor.numSamples);
        // The tolerance is one 1024-sample span at RECORD_RATE.
        assertEquals(1.0, editor.timeConverter.positionToSeconds(editor.endPos), 1024.0 / AudioEditor.RECORD_RATE);
        assertTrue(editor.playButton.isEnabled());

        Uri uri = save(editor, "Voice", 2);
        assertEquals("1", col(uri, "is_notification"));
        File saved = new File(col(uri, "_data"));
        assertEquals(new File(storage, Environment.DIRECTORY_NOTIFICATIONS), saved.getParentFile());
        // Reopening the saved file gives exactly the recorded sample count.
        assertEquals(AudioEditor.RECORD_RATE, AudioEditor.create(saved.getPath(), p -> true).numSamples);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // A notification save asks with an alert instead of the RingtoneSetDialog.
        assertEquals("Saved!  Make this your default notification?", shadowOf(ask).getMessage().toString());
        TestHost.grant(WRITE_SETTINGS);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(editor, RingtoneManager.TYPE_NOTIFICATION));
        assertTrue(editor.isFinishing());
    }

    /** Cancel closes the recording editor; a microphone failure shows "Error recording audio". */
    @Test
    public void recordCancelAndFailure() throws Exception {
        // RECORD_AUDIO is granted before the editor exists, so recording starts without a request.
        TestHost.grant(RECORD_AUDIO);
        microphone(0);
        EditRingtoneActivity editor = recorder();
        editor.recordingDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        // Releases the blocked read so the load thread can end after Cancel.
        stop.countDown();
        done(editor.loadThread);
        assertTrue(editor.isFinishing());

        // stop is already open, so after the tone this microphone returns -3 at once and the
        // recording ends in failure.
        microphone(-3);
        editor = recorder();
        done(editor.loadThread);
        TestHost.idle();
        assertEquals("Error recording audio", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
