/*
 * Fills the test media store from a folder of sound files and launches the main activity on it.
 * Each subfolder gives its files an album and a media flag column, and TestHost.addAudio stores
 * them. The test then prints the titles in the activity's song list and the tab labels, and
 * renders the window to a PNG.
 */
package com.draritro.ringtonemaker;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritro.ringtonemaker.activities.MainActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import audio.Song;

/**
 * The start: runs the app's launcher screen under Robolectric over the sound files of the folder
 * given as -Dsounds (subfolders Ringtones/, Notifications/, Alarms/, Music/), prints what the main
 * screen lists and writes a PNG of the window to -Dpng (default main-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestHost.start();
        // Each pair maps a subfolder to the flag column its files get; the folder name also
        // becomes the album.
        String[][] kinds = {{"Ringtones", "is_ringtone"}, {"Notifications", "is_notification"},
                {"Alarms", "is_alarm"}, {"Music", "is_music"}};
        for (String[] kind : kinds) {
            // listFiles returns null for a missing folder, and that kind is skipped.
            File[] files = new File(System.getProperty("sounds", "."), kind[0]).listFiles();
            if (files == null) {
                continue;
            }
            // Sorting by name fixes the insertion order, so row ids follow file names within a
            // folder.
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                // The title drops only the last extension: "bell.tone.wav" gives "bell.tone", and
                // a name without a dot is kept whole.
                TestHost.addAudio(file, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name, kind[0], kind[1]);
            }
        }
        // Permissions are granted before the activity is built so its setup sees them.
        TestHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idle();

        System.out.println("Main list:");
        for (Song song : activity.songs) {
            System.out.println("  " + song.title);
        }
        System.out.println("Tabs:");
        // The indicator's first child is the CommonNavigator, and its title container holds one
        // TextView per tab.
        ViewGroup titles = ((CommonNavigator) activity.magicIndicator.getChildAt(0)).getTitleContainer();
        for (int i = 0; i < titles.getChildCount(); i++) {
            System.out.println("  " + ((TextView) titles.getChildAt(i)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // The class runs in NATIVE graphics mode, so draw paints real pixels into a bitmap the
        // size of the laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "main-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window: " + png);
    }
}
