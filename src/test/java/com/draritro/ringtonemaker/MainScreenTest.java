/*
 * Drives MainActivity through Robolectric against short WAV files that are written into the app's
 * files directory and registered as media through TestHost. The tests cover the storage permission
 * request, which songs the list shows and in what order, debounced search, the bottom sheet and
 * playback, setting the default ringtone, edit and delete, the theme switch, timed rating and
 * message cards, back handling and the drawer. open() sets the shared ctl and a fields, so each
 * test calls it before using them. Tests that change preferences call it again to get a fresh
 * activity that reads the new values. Timed behaviour is stepped by advancing the main looper
 * clock with later().
 */
package com.draritro.ringtonemaker;

import static android.Manifest.permission.*;
import static android.view.Gravity.START;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.draritro.ringtonemaker.R.drawable.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.drawerlayout.widget.DrawerLayout;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;
import com.draritro.ringtonemaker.activities.MainActivity;
import com.draritro.ringtonemaker.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.ringtone.RingtoneListFragment;
import audio.Song;
import audio.SongLoader;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The order matters: the request is compared against this exact array, and each result array
     * below gives one entry per position.
     */
    static final String[] PERMS = {WRITE_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS};
    ActivityController<MainActivity> ctl;
    MainActivity a;

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.grant(PERMS);
    }

    /**
     * Writes a clip of secs seconds to title/title.wav and registers it with the first flag. It
     * then updates the row to set the track number and every flag to 1. At least one flag is
     * required, since flags[0] is read.
     */
    private static Uri add(String title, double secs, int track, String... flags) throws IOException {
        File f = TestHost.writeWav(file(title + "/" + title + ".wav"), secs, 8000);
        Uri uri = TestHost.addAudio(f, title, title + " album", flags[0]);
        ContentValues v = new ContentValues();
        v.put("track", track);
        for (String flag : flags) {
            v.put(flag, 1);
        }
        TestHost.app().getContentResolver().update(uri, v, null, null);
        return uri;
    }

    /**
     * Resolves a path under the app's files directory; add() writes there, and the edit and delete
     * tests look the same files up through it.
     */
    private static File file(String name) {
        return new File(TestHost.app().getFilesDir(), name);
    }

    private void open() {
        // setup() runs the activity through to resumed, and idling lets queued loading finish
        // before the test reads a.
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.idle();
        a = ctl.get();
    }

    private static void later(int ms) {
        // Advances the main looper clock by ms and runs whatever comes due, which drives the
        // search debounce and the delayed cards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tap(int row) {
        // Clicks the image in the laid-out row at that index, which is what opens the sheet for
        // that song.
        TestHost.rows(a.recyclerView).get(row).findViewById(R.id.image).performClick();
    }

    private static List<String> titles(List<Song> songs) {
        return songs.stream().map(s -> s.title).collect(Collectors.toList());
    }

    private static int icon(ImageView v) {
        // Returns the resource id the drawable was inflated from, so icons can be compared with
        // R.drawable constants.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(String text) {
        ArrayList<View> views = new ArrayList<>();
        // Clicks the first view in the latest dialog whose text matches; it throws if none
        // matches.
        dialog().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    private static void confirm() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the work it starts complete before the assertions
        // run.
        TestHost.idle();
    }

    private Intent started() {
        return shadowOf(a).getNextStartedActivity();
    }

    private void editorOpened(String data) {
        // The editor must be started for a result with request code 1, an edit action, the
        // expected data string and EditRingtoneActivity as its target.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        assertEquals(Intent.ACTION_EDIT, r.intent.getAction());
        assertEquals(data, r.intent.getDataString());
        assertEquals(EditRingtoneActivity.class.getName(), r.intent.getComponent().getClassName());
    }

    private SearchView searchView() {
        // Expands the toolbar's search action before handing back the activity's SearchView field.
        a.<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.action_search).expandActionView();
        return a.searchView;
    }

    private DrawerLayout drawerIcon() {
        ViewGroup bar = a.findViewById(R.id.toolbar);
        // Clicks every ImageButton among the toolbar's children, which is how the navigation icon
        // that opens the drawer gets pressed.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        return a.findViewById(R.id.drawer_layout);
    }

    private boolean dark() {
        TypedValue v = new TypedValue();
        a.getTheme().resolveAttribute(android.R.attr.isLightTheme, v, true);
        // isLightTheme resolves to 0 when the current theme is not light.
        return v.data == 0;
    }

    private static SharedPreferences.Editor prefs() {
        // Callers must commit the returned editor themselves; the tests commit before calling
        // open() so the new activity sees the values.
        return mainApp.prefs.edit();
    }

    /** The start: the storage permission request. */
    @Test
    public void asksForStoragePermission() throws Exception {
        // Denying first means the activity must ask for the permissions when it opens.
        shadowOf(TestHost.app()).denyPermissions(PERMS);
        add("Tune", 6, 0, "is_music");
        open();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(101, req.requestCode);
        assertArrayEquals(PERMS, req.requestedPermissions);
        // While permission is denied, nothing is loaded.
        assertTrue(a.songs.isEmpty());
        // -1 and 0 are the platform's denied and granted result codes, given once per requested
        // permission.
        a.onRequestPermissionsResult(101, PERMS, new int[]{-1, -1, -1});
        assertEquals("Storage Permission Denied", toast());
        // Granting in the shadow as well lets the reload triggered by the granted result actually
        // read the media store.
        TestHost.grant(PERMS);
        a.onRequestPermissionsResult(101, PERMS, new int[]{0, 0, 0});
        TestHost.idle();
        assertEquals(asList("Tune"), titles(a.songs));
    }

    /** The music list. */
    @Test
    public void musicList() throws Exception {
        open();
        // With no media, both the list and its header stay hidden.
        assertEquals(GONE, a.recyclerView.getVisibility());
        assertEquals(GONE, a.songHeaderText.getVisibility());
        // "Short" at 4.9 s and the ringtone-only "Ring" are both left out of the result below,
        // while "B" at exactly 5 s is kept.
        add("A", 6, 2, "is_music");
        add("B", 5, 1, "is_music");
        add("Short", 4.9, 0, "is_music");
        add("Ring", 6, 0, "is_ringtone");
        ContentValues v = new ContentValues();
        v.put("title", "Int");
        v.put("duration", 9000);
        v.put("is_music", 1);
        v.put("track", 9);
        // Added to internal storage with a 9000 ms duration and track 9, so the expected list
        // starts with this entry, then B (track 1) before A (track 2).
        TestHost.app().getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, v);
        open();
        assertEquals(asList("Int", "B", "A"), titles(a.songs));
        assertEquals(VISIBLE, a.songHeaderText.getVisibility());
        // The second laid-out row must show the second song, B.
        assertEquals("B", "" + TestHost.rows(a.recyclerView).get(1).<TextView>findViewById(R.id.txtRowTitle).getText());
    }

    /** Search. */
    @Test
    public void search() throws Exception {
        add("Alpha", 6, 0, "is_music");
        add("Beta", 6, 0, "is_music");
        add("Alpha tone", 6, 0, "is_ringtone");
        open();
        SearchView sv = searchView();
        // "lpha" matches inside a title, and later(500) lets the delayed filter run.
        sv.setQuery("lpha", false);
        later(500);
        assertEquals(asList("Alpha"), titles(a.songs));
        // The query also filters the first ringtone tab, which shows both Alpha and "Alpha tone".
        assertEquals(asList("Alpha", "Alpha tone"), titles(((RingtoneListFragment) a.tabsAdapter.getItem(0)).ringtones));
        List<Song> before = a.songs;
        // Submitting the same query again keeps the very same list object.
        sv.setQuery("lpha", true);
        TestHost.idle();
        assertSame(before, a.songs);
        // No title contains "eta al"; only the album "Beta album" does, so the match must come
        // from a field other than the title.
        sv.setQuery("eta al", false);
        later(500);
        assertEquals(asList("Beta"), titles(a.songs));
        // An empty query restores all music songs.
        sv.setQuery("", false);
        later(500);
        assertEquals(asList("Alpha", "Beta"), titles(a.songs));
        // "alpha" is submitted but not yet applied: the tap still hits Beta at row 1. After
        // idling, the case-insensitive filter leaves only Alpha.
        sv.setQuery("alpha", true);
        tap(1);
        assertEquals("Beta", "" + a.songTitle.getText());
        TestHost.idle();
        assertEquals(asList("Alpha"), titles(a.songs));
    }

    /** Tapping a song's image opens the sheet (types other than music are put in the list its rows index). */
    @Test
    public void tapShowsSheet() throws Exception {
        add("Alarm", 6, 0, "is_music", "is_alarm");
        add("Plain", 6, 0, "is_music");
        add("Ring", 6, 0, "is_ringtone");
        add("Note", 6, 0, "is_notification");
        // Loading Plain's file makes the media player fail, so its play button must be hidden.
        ShadowMediaPlayer.addException(DataSource.toDataSource(file("Plain/Plain.wav").getPath()), new IOException());
        open();
        tap(0);
        // State 3 is what the sheet takes on opening; closing, pausing, editing and back all
        // return it to 4.
        assertEquals(3, MainActivity.sheetBehavior.state);
        assertEquals("Alarm", "" + a.songTitle.getText());
        assertEquals("Alarm album", "" + a.albumName.getText());
        // A music entry that also has the alarm flag shows the alarm icon, and a music entry hides
        // the set-ringtone action.
        assertEquals(icn_alarm, icon(a.albumArt));
        assertEquals(VISIBLE, a.playStopButton.getVisibility());
        assertEquals(icn_play_button, icon(a.playStopButton));
        assertEquals(GONE, a.setRingtoneView.getVisibility());
        tap(1);
        assertEquals(icn_music_placeholder, icon(a.albumArt));
        assertEquals(GONE, a.playStopButton.getVisibility());
        // Row 0's song is swapped for the first result of querySongs with 4 to reach a type the
        // music list excludes; the icon assert shows it is a notification.
        a.songs.set(0, SongLoader.querySongs(a, 4, "").get(0));
        tap(0);
        assertEquals(icn_notification, icon(a.albumArt));
        // With 2, the query returns the ringtone, which shows the ringtone icon along with both
        // set-ringtone actions.
        a.songs.set(0, SongLoader.querySongs(a, 2, "").get(0));
        tap(0);
        assertEquals(icn_ringtone, icon(a.albumArt));
        assertEquals(VISIBLE, a.setRingtoneView.getVisibility());
        assertEquals(VISIBLE, a.setContactRingtoneView.getVisibility());
    }

    /** Play and pause. */
    @Test
    public void playAndPause() throws Exception {
        add("Tune", 6, 0, "is_music");
        open();
        tap(0);
        ImageView b = a.playStopButton;
        b.performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(icn_stop_button, icon(b));
        b.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(icn_play_button, icon(b));
        b.performClick();
        // Six seconds covers the whole 6 s clip, so playback ends on its own and the button
        // returns to play.
        later(6000);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(icn_play_button, icon(b));
        a.bottomSheetView.findViewById(R.id.imgClose).performClick();
        // Closing the sheet resets the player to idle.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(a.mediaPlayer).getState());
        tap(0);
        b.performClick();
        // Pausing the activity also resets the player and collapses the sheet.
        ctl.pause();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(a.mediaPlayer).getState());
        assertEquals(4, MainActivity.sheetBehavior.state);
    }

    /** Set as default ringtone from the sheet. */
    @Test
    public void setDefaultRingtone() throws Exception {
        Uri ring = add("Ring", 6, 0, "is_ringtone");
        add("Tune", 6, 0, "is_music");
        open();
        // The advert baseline is read after the startup delays have passed, so the single
        // increment checked at the end belongs to this action.
        later(3000);
        int ads = a.adCount;
        a.songs.set(0, SongLoader.querySongs(a, 2, "").get(0));
        tap(0);
        // Without write-settings access, the click only shows a dialog whose confirm button opens
        // the system settings screen.
        TestHost.canWriteSettings(false);
        a.setRingtoneView.performClick();
        assertEquals("Permission require", shadowOf((AlertDialog) dialog()).getTitle().toString());
        confirm();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started().getAction());
        TestHost.canWriteSettings(true);
        a.setRingtoneView.performClick();
        // Once access is granted, the tapped ringtone's URI becomes the default ringtone, followed
        // by a toast and a progress dialog. Three seconds later the advert count rises by one.
        assertEquals(ring, RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone updated !!", toast());
        assertTrue(dialog() instanceof ProgressDialog);
        later(3000);
        assertEquals(ads + 1, a.adCount);
    }

    /** Edit. */
    @Test
    public void edit() throws Exception {
        add("Tune", 6, 0, "is_music");
        open();
        tap(0);
        a.editView.performClick();
        // Choosing edit collapses the sheet and starts the editor on the song's file path.
        assertEquals(4, MainActivity.sheetBehavior.state);
        editorOpened(file("Tune/Tune.wav").getPath());
    }

    /** Delete. */
    @Test
    public void delete() throws Exception {
        Uri tune = add("Tune", 6, 0, "is_music");
        add("Zed", 6, 0, "is_music");
        open();
        tap(0);
        a.deleteView.performClick();
        // Before the unlock is bought, delete shows the unlock dialog instead of a confirmation.
        assertNotNull(dialog().findViewById(R.id.txtUnlock));
        TestHost.buyUnlock(a);
        a.deleteView.performClick();
        confirm();
        // Confirming removes both the file and its media row, and leaves one row in the list.
        assertFalse(file("Tune/Tune.wav").exists());
        assertEquals(0, a.getContentResolver().query(tune, null, null, null, null).getCount());
        assertEquals(1, TestHost.rows(a.recyclerView).size());
        assertEquals("Deleted Successfully.", toast());
        // With system deletes refused, the failure is reported and the song, now Zed at row 0,
        // stays in the list.
        TestHost.refuseDeletes = true;
        tap(0);
        a.deleteView.performClick();
        confirm();
        assertEquals("Deletion restricted by your system.", toast());
        assertEquals(asList("Zed"), titles(a.songs));
    }

    /** Dark theme card and switch. */
    @Test
    public void darkTheme() {
        open();
        // The app starts in the dark theme, with the switch on and the theme card shown.
        assertTrue(dark());
        assertTrue(a.darkThemeSwitch.isChecked());
        assertEquals(VISIBLE, a.darkThemeCard.getVisibility());
        a.darkThemeSwitch.performClick();
        TestHost.idle();
        // The activity is re-read from the controller so the checks use the instance it holds
        // after the switch.
        a = ctl.get();
        assertFalse(mainApp.prefs.getBoolean("key_dark_theme", true));
        assertFalse(dark());
        // With the open count at 3 before this open, the theme card is hidden.
        prefs().putInt("openCount", 3).commit();
        open();
        assertEquals(GONE, a.darkThemeCard.getVisibility());
    }

    private void rate(float stars) {
        // Clears ratingDone so the card appears again, waits 3 s for it, then waits 1 s after the
        // rating for the follow-up.
        prefs().putBoolean("ratingDone", false).commit();
        open();
        later(3000);
        a.ratingBar.setRating(stars);
        later(1000);
    }

    /** Rating prompt on the fifth open, once; a rating above 3 asks for a store rating. */
    @Test
    public void ratingPrompt() {
        // A stored count of 4 makes this the fifth open; the card appears only after 3 s.
        prefs().putInt("openCount", 4).commit();
        open();
        assertEquals(GONE, a.ratingCard.getVisibility());
        later(3000);
        assertEquals(VISIBLE, a.ratingCard.getVisibility());
        Dialog before = dialog();
        // A rating of 3 marks the rating done and hides the card without opening a new dialog, as
        // the unchanged latest dialog shows.
        a.ratingBar.setRating(3);
        assertTrue(mainApp.prefs.getBoolean("ratingDone", false));
        later(1000);
        assertEquals(GONE, a.ratingCard.getVisibility());
        assertSame(before, dialog());
        // Once the rating is done, a later open no longer shows the card.
        open();
        later(3000);
        assertEquals(GONE, a.ratingCard.getVisibility());
        rate(5);
        Dialog d = dialog();
        // After a rating of 5, choosing "Later" closes the dialog without starting anything, while
        // "Rate now" opens the store page.
        click("Later");
        assertFalse(d.isShowing());
        assertNull(started());
        rate(5);
        click("Rate now");
        assertTrue(started().getDataString().startsWith("https://play.google.com/store/apps/details"));
    }

    /** Pending message. */
    @Test
    public void pendingMessage() {
        // The expiry is one hour (3,600,000 ms) ahead, so the stored message is still valid.
        prefs().putLong("key_message_expiry", System.currentTimeMillis() + 3600000)
                .putString("key_new_message_title", "Hello").putString("key_new_message", "News").commit();
        open();
        assertEquals(GONE, a.messageCard.getVisibility());
        // The message card appears only after 5 s.
        later(5000);
        assertEquals(VISIBLE, a.messageCard.getVisibility());
        assertEquals("Hello", "" + a.<TextView>findViewById(R.id.txtMessageTitle).getText());
        assertEquals("News", "" + a.messageText.getText());
        // Tapping the card hides it a second later, and the next open does not show it again.
        a.messageCard.performClick();
        later(1000);
        assertEquals(GONE, a.messageCard.getVisibility());
        open();
        later(5000);
        assertEquals(GONE, a.findViewById(R.id.viewMessage).getVisibility());
    }

    /** Back. */
    @Test
    public void back() throws Exception {
        add("Tune", 6, 0, "is_music");
        open();
        tap(0);
        DrawerLayout dl = drawerIcon();
        SearchView sv = searchView();
        sv.setQuery("x", false);
        // A single back press clears and collapses the search, collapses the sheet, closes the
        // drawer and shows the exit hint. The activity keeps running until a second press.
        a.onBackPressed();
        assertEquals("", sv.getQuery().toString());
        assertTrue(sv.isIconified());
        assertEquals(4, MainActivity.sheetBehavior.state);
        assertFalse(dl.isDrawerOpen(START));
        assertEquals("Press back again to exit.", toast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Drawer. */
    @Test
    public void drawer() throws Exception {
        open();
        DrawerLayout dl = drawerIcon();
        assertTrue(dl.isDrawerOpen(START));
        // Choosing settings closes the drawer and starts SettingsActivity.
        a.findViewById(R.id.navSettings).performClick();
        assertFalse(dl.isDrawerOpen(START));
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        drawerIcon().findViewById(R.id.navRecord).performClick();
        // The record item starts the editor with the data string "record" in place of a file path.
        editorOpened("record");
        drawerIcon().findViewById(R.id.navRemoveAds).performClick();
        assertNotNull(dialog().findViewById(R.id.txtUnlock));
        TestHost.buyUnlock(a);
        // After the unlock is bought, a fresh activity drops the remove-ads item while keeping the
        // other drawer items.
        open();
        assertNull(a.findViewById(R.id.navRemoveAds));
        assertNotNull(a.findViewById(R.id.navSettings));
    }
}
