/*
 * Tests the main screen's tab fragments against a media store that start fills. start writes one
 * short WAV per sound type into a temporary folder, registers each one as a media row, records its
 * row uri and path, and builds MainActivity. The helpers switch tabs by clicking the navigator's
 * title views, find rows by their title text and tap them, which fills the fragment's bottom sheet
 * that each test then drives. Dialog clicks and delayed work take effect only after the main
 * looper is idled or advanced. The rows and paths maps let assertions compare the app's results
 * with the inserted sounds.
 */
package com.draritro.ringtonemaker;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.draritro.ringtonemaker.R.drawable.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritro.ringtonemaker.activities.EditRingtoneActivity;
import com.draritro.ringtonemaker.activities.MainActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.ringtone.RingtoneListFragment;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Each test gets a fresh root that is deleted afterwards, so sound files from one test never
     * reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Kept so that playPauseAndLeave can drive pause, stop and destroy on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Title to the media-store uri returned by insert; compared with default ringtone uris and the
     * contact's custom ringtone.
     */
    private final Map<String, Uri> rows = new HashMap<>();
    /**
     * Title to file path; used for file-existence checks and the editor intent's data.
     */
    private final Map<String, String> paths = new HashMap<>();

    /** One sound of each type (album = folder); the music folder has a cover image. */
    private void start() throws IOException {
        TestHost.start();
        TestHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[][] sounds = {{"Bell", "Ringtones", "is_ringtone"}, {"Ping", "Notifications", "is_notification"},
                {"Wake", "Alarms", "is_alarm"}, {"Song", "Music", "is_music"}};
        for (String[] s : sounds) {
            // 0.5 s at 8000 Hz gives 4000 frames, or 8000 data bytes. The folder name doubles as
            // the album.
            File file = TestHost.writeWav(new File(tmp.getRoot(), s[1] + "/" + s[0] + ".wav"), 0.5, 8000);
            rows.put(s[0], TestHost.addAudio(file, s[0], s[1], s[2]));
            paths.put(s[0], file.getPath());
        }
        // The 6x4 cover is written only into the music folder; tapShowsSheet expects its width of
        // 6 on the art view.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", new File(tmp.getRoot(), "Music/cover.png"));
        // setup runs the activity through resume, and idling lets the queued list loads finish
        // before any test reads rows.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestHost.idle();
    }

    /**
     * Clicks the i-th title so the pager switches, idles, then takes the fragment for position i
     * from the activity's adapter.
     */
    private RingtoneListFragment tab(int i) {
        ((CommonNavigator) activity.magicIndicator.getChildAt(0)).getTitleContainer().getChildAt(i).performClick();
        TestHost.idle();
        return (RingtoneListFragment) activity.tabsAdapter.getItem(i);
    }

    /** The row titles the fragment's list shows. */
    private static List<String> listed(RingtoneListFragment f) {
        List<String> out = new ArrayList<>();
        // TestHost.rows walks the recycler's child views, so only rows that are attached are
        // listed, in view order.
        for (View row : TestHost.rows(f.recyclerView)) {
            out.add(((TextView) row.findViewById(R.id.txtRowTitle)).getText().toString());
        }
        return out;
    }

    private RingtoneListFragment tap(int tab, String title) {
        RingtoneListFragment f = tab(tab);
        // indexOf returns -1 for an absent title and get(-1) throws, so the title must be listed
        // on that tab.
        TestHost.rows(f.recyclerView).get(listed(f).indexOf(title)).performClick();
        return f;
    }

    private static int icon(ImageView view) {
        // getCreatedFromResId gives the drawable resource id the image was loaded from, so it can
        // be compared with R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The dialog's positive button; the dialog passes the click on through the main looper. */
    private static void yes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
    }

    private static void after(int seconds) {
        // Moves the main looper clock forward and runs the tasks due within that span, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Uri defaultOf(int type) {
        // Reads the system default for that type; it is null while nothing has been set.
        return RingtoneManager.getActualDefaultRingtoneUri(activity, type);
    }

    private static void visible(View view, boolean shown) {
        // Hidden means GONE here, so a view left INVISIBLE fails the check.
        assertEquals(shown ? VISIBLE : GONE, view.getVisibility());
    }

    /** Tabs list their type, filtered by the search; no rows: empty view; titles switch pages. */
    @Test
    public void tabsListTheirTypeFilteredBySearch() throws Exception {
        start();
        // Inserted order was Bell, Ping, Wake, Song, so seeing Song before Wake shows the
        // all-sounds tab sorts by title.
        assertEquals(Arrays.asList("Bell", "Ping", "Song", "Wake"), listed(tab(0)));
        // only[i] is the single title expected on tab i (ringtones, notifications, alarms); index
        // 0 is unused because tab 0 is checked above.
        String[] only = {null, "Bell", "Ping", "Wake"};
        for (int i = 1; i < 4; i++) {
            RingtoneListFragment f = tab(i);
            assertTrue(f.recyclerView.isShown());
            assertEquals(Arrays.asList(only[i]), listed(f));
            visible(f.emptyView, false);
            assertFalse(f.swipeRefreshLayout.isRefreshing());
        }
        // "pin" matches "Ping" although the case differs, so the filter ignores case; submitting
        // refilters every tab.
        activity.searchView.setQuery("pin", true);
        TestHost.idle();
        assertEquals(Arrays.asList("Ping"), listed(tab(0)));
        // The ringtone tab has no match, so the empty view shows and the list is GONE.
        RingtoneListFragment none = tab(1);
        visible(none.emptyView, true);
        visible(none.recyclerView, false);
        assertFalse(none.swipeRefreshLayout.isRefreshing());
    }

    /** A tapped row fills the sheet: title, album, type icons, label, play button; music art loads. */
    @Test
    public void tapShowsSheet() throws Exception {
        start();
        // Per sound: title, album, art icon, phone icon, default label, and whether the contact
        // button shows (only for the ringtone).
        Object[][] expected = {{"Bell", "Ringtones", icn_ringtone, icn_phone_ringtone, "Default \nRingtone", true},
                {"Ping", "Notifications", icn_notification, icn_phone_notification, "Default \nNotification", false},
                {"Wake", "Alarms", icn_alarm, icn_phone_alarm, "Default \nAlarm", false}};
        for (Object[] e : expected) {
            RingtoneListFragment f = tap(0, (String) e[0]);
            visible(f.bottomSheetView, true);
            assertEquals(e[0], f.songTitleView.getText().toString());
            assertEquals(e[1], f.albumNameView.getText().toString());
            assertEquals(e[2], icon(f.albumArtView));
            assertEquals(e[3], icon(f.phoneRingtoneIcon));
            assertEquals(e[4], f.defaultRingtoneLabel.getText().toString());
            visible(f.setRingtoneView, true);
            visible(f.setContactRingtoneView, (boolean) e[5]);
            visible(f.playStopButton, true);
        }
        // The music row has a cover, so the art view holds that bitmap (width 6) instead of an
        // icon, and music gets no set-as-default button.
        RingtoneListFragment f = tap(0, "Song");
        assertEquals(6, ((BitmapDrawable) f.albumArtView.getDrawable()).getBitmap().getWidth());
        visible(f.setRingtoneView, false);
    }

    /** Play and pause with the icon; leaving the screen resets a playing player. */
    @Test
    public void playPauseAndLeave() throws Exception {
        start();
        RingtoneListFragment f = tap(1, "Bell");
        f.playStopButton.performClick();
        assertTrue(f.mediaPlayer.isPlaying());
        assertEquals(icn_stop_button, icon(f.playStopButton));
        f.playStopButton.performClick();
        assertFalse(f.mediaPlayer.isPlaying());
        assertEquals(icn_play_button, icon(f.playStopButton));
        // The third click starts playback again so that pause finds a playing player; pausing
        // resets it to IDLE and hides the sheet, and destroy takes it to END.
        f.playStopButton.performClick();
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(f.mediaPlayer).getState());
        visible(f.bottomSheetView, false);
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(f.mediaPlayer).getState());
    }

    /** Set makes the first flag's type the default, toast and forced ad; without write-settings, the prompt. */
    @Test
    public void setAsDefault() throws Exception {
        start();
        // Bell also gets the alarm flag; because Bell is set last yet the alarm default stays
        // Wake, the ringtone flag alone decides its type.
        ContentValues alsoAlarm = new ContentValues();
        alsoAlarm.put("is_alarm", 1);
        activity.getContentResolver().update(rows.get("Bell"), alsoAlarm, null, null);
        // With write-settings denied, Set shows the permission prompt and leaves every default
        // unset.
        TestHost.canWriteSettings(false);
        tap(1, "Bell").setRingtoneView.performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().startsWith("System permission required"));
        yes(prompt);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(defaultOf(RingtoneManager.TYPE_RINGTONE));

        TestHost.canWriteSettings(true);
        // Advances the clock here and after each case, so delayed work from the previous step has
        // run before the next tap.
        after(3);
        // Each case: tab index, title, the default type it should change, and the toast; Bell
        // comes last.
        Object[][] cases = {{3, "Wake", RingtoneManager.TYPE_ALARM, "Default alarm changed successfully."},
                {2, "Ping", RingtoneManager.TYPE_NOTIFICATION, "Default notification tone changed successfully."},
                {1, "Bell", RingtoneManager.TYPE_RINGTONE, "Default ringtone changed successfully."}};
        // Each successful set forces one ad, so the three cases add exactly three to this
        // baseline.
        int ads = activity.adCount;
        for (Object[] c : cases) {
            RingtoneListFragment f = tap((int) c[0], (String) c[1]);
            f.setRingtoneView.performClick();
            assertEquals(rows.get(c[1]), defaultOf((int) c[2]));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            visible(f.bottomSheetView, false);
            after(3);
        }
        assertEquals(rows.get("Wake"), defaultOf(RingtoneManager.TYPE_ALARM));
        assertEquals(ads + 3, activity.adCount);
    }

    /** Contact asks for WRITE_CONTACTS; with it, the picked contact gets the ringtone. */
    @Test
    public void contactRingtone() throws Exception {
        start();
        // Denied contacts permission makes the button show an explanation dialog first, and
        // confirming it requests WRITE_CONTACTS with code 2.
        shadowOf(TestHost.app()).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        RingtoneListFragment f = tap(1, "Bell");
        f.setContactRingtoneView.performClick();
        yes(ShadowAlertDialog.getLatestAlertDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_CONTACTS, request.requestedPermissions[0]);

        TestHost.grant(Manifest.permission.WRITE_CONTACTS);
        ContentValues ann = new ContentValues();
        ann.put(Contacts.DISPLAY_NAME, "Ann");
        // The contact is stored in the registered contacts provider, and its uri is returned as
        // the picker's result.
        Uri contact = activity.getContentResolver().insert(Contacts.CONTENT_URI, ann);
        f.setContactRingtoneView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(3452, pick.requestCode);
        // The result goes straight to the activity with request code 3452; the app writes Bell's
        // media uri into the contact's CUSTOM_RINGTONE.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        try (Cursor c = activity.getContentResolver().query(contact, new String[]{Contacts.CUSTOM_RINGTONE}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(rows.get("Bell").toString(), c.getString(0));
        }
        assertEquals("Ringtone set for contact Ann", ShadowToast.getTextOfLatestToast());
        visible(f.bottomSheetView, false);
    }

    /** Edit opens the editor on the file (ACTION_EDIT, request 1). */
    @Test
    public void editOpensEditor() throws Exception {
        start();
        RingtoneListFragment f = tap(3, "Wake");
        f.editView.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, edit.requestCode);
        assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
        // The editor receives the plain file path as its data, not a media-store uri.
        assertEquals(paths.get("Wake"), edit.intent.getData().toString());
        assertEquals(EditRingtoneActivity.class.getName(), edit.intent.getComponent().getClassName());
        visible(f.bottomSheetView, false);
    }

    /** Delete while locked: unlock dialog; unlocked, confirmed: file, row and entry go, or the refusal shows. */
    @Test
    public void deleteLockedThenConfirmed() throws Exception {
        start();
        RingtoneListFragment f = tap(0, "Bell");
        // While locked, Delete opens the unlock dialog (it has txtUnlock) and the file stays.
        f.deleteView.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txtUnlock));
        assertTrue(new File(paths.get("Bell")).exists());

        // Hands the activity a purchase of the unlock product, after which the same button asks
        // for confirmation.
        TestHost.buyUnlock(activity);
        f.deleteView.performClick();
        yes(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new File(paths.get("Bell")).exists());
        try (Cursor c = activity.getContentResolver().query(rows.get("Bell"), null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        // f is the tab 0 fragment, so this shows Bell removed from the shown list as well as from
        // disk and the store.
        assertEquals(Arrays.asList("Ping", "Song", "Wake"), listed(f));
        assertEquals("Deleted Successfully.", ShadowToast.getTextOfLatestToast());
        visible(f.bottomSheetView, false);

        // With the flag set, the media provider's delete throws SecurityException; the app shows
        // the refusal toast and keeps the row and the open sheet.
        TestHost.refuseDeletes = true;
        tap(0, "Ping").deleteView.performClick();
        yes(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Deletion restricted by your system.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ping", "Song", "Wake"), listed(f));
        visible(f.bottomSheetView, true);
    }
}
