/*
 * Drives the settings screen and the message popup under Robolectric. The first test reaches
 * settings through the main drawer, reads the preference rows through the list's adapter, clicks
 * them and checks each started intent in turn, then commits key_dark_theme false and rebuilds
 * settings to see the theme change. The second test builds the popup straight from an intent and
 * closes it both ways. Each test expects the dark style until it writes that preference itself.
 */
package com.draritro.ringtonemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.draritro.ringtonemaker.activities.MainActivity;
import com.draritro.ringtonemaker.activities.MessageActivity;
import com.draritro.ringtonemaker.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Settings from the drawer, its theme, home arrow and preference rows. */
    @Test
    public void settings() {
        // Registers the media and contacts providers the main screen queries, and grants storage
        // before MainActivity is built so its setup already has the permission.
        TestHost.start();
        TestHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idle();
        main.findViewById(R.id.navSettings).performClick();
        // The drawer click only records the intent in the shadow, so settings is built by hand
        // from that intent, which keeps whatever extras the drawer sends.
        Intent open = shadowOf(main).getNextStartedActivity();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        TestHost.idle();
        assertEquals(R.style.AppThemeSettingsDark, (int) shadowOf(s).callGetThemeResId());
        assertTrue((s.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // The preference fragment sits under android.R.id.content, and its ListView with id
        // android.R.id.list has one adapter item per Preference.
        ListView list = s.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
        assertEquals("1.0", ((Preference) list.getAdapter().getItem(pos(list, "key_version"))).getSummary().toString());
        // Each click records at most one intent, so reading getNextStartedActivity right after it
        // pairs that intent with the clicked row.
        click(list, "key_send_feedback");
        Intent mail = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        click(list, "key_rate_app");
        Intent rate = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.draritro.ringtonemaker", rate.getDataString());
        click(list, "key_license");
        Intent license = shadowOf(s).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), license.getComponent().getClassName());
        assertEquals(s.getString(R.string.license_text), license.getStringExtra("arg_message"));

        // The up arrow arrives as the home menu item, and it finishes the activity instead of
        // starting another one.
        shadowOf(s).clickMenuItem(android.R.id.home);
        assertTrue(s.isFinishing());

        // commit writes synchronously, so the settings activity rebuilt from the same intent reads
        // the new value in its setup and picks the non-dark theme.
        mainApp.prefs.edit().putBoolean("key_dark_theme", false).commit();
        s = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertNotEquals(R.style.AppThemeSettingsDark, (int) shadowOf(s).callGetThemeResId());
    }

    /** The message popup reveals its text, closes with the OK card or a touch outside. */
    @Test
    public void messagePopup() {
        // The extra key is the one the license row sends, so the popup is tested the same way it
        // is opened from settings.
        Intent intent = new Intent(TestHost.app(), MessageActivity.class).putExtra("arg_message", "Licence text");
        MessageActivity m = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        TestHost.idle();
        assertEquals(R.style.popupThemeDark, (int) shadowOf(m).callGetThemeResId());
        assertEquals("Licence text", m.messageText.getText().toString());
        View top = m.findViewById(R.id.viewTop);
        assertEquals(View.VISIBLE, top.getVisibility());
        // OK only starts the closing animation: the activity finishes after the looper clock moves
        // 500 ms, by which time viewTop is INVISIBLE.
        m.findViewById(R.id.viewOk).performClick();
        assertFalse(m.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertTrue(m.isFinishing());

        mainApp.prefs.edit().putBoolean("key_dark_theme", false).commit();
        m = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        TestHost.idle();
        assertNotEquals(R.style.popupThemeDark, (int) shadowOf(m).callGetThemeResId());
        // An ACTION_UP at (-200, -200) falls outside the popup's bounds, and the activity closes
        // on it.
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -200, -200, 0));
        assertTrue(m.isFinishing());
    }

    /**
     * Scans from index 0 with no upper bound, so the key must be in the list; a missing key runs
     * past the last item rather than yielding -1.
     */
    private static int pos(ListView list, String key) {
        for (int i = 0; ; i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                return i;
            }
        }
    }

    /**
     * getView(i, null, list) makes a row view even if it is not laid out, and performItemClick
     * passes the position and id as a real tap would.
     */
    private static void click(ListView list, String key) {
        int i = pos(list, key);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }
}
