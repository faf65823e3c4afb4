package com.draritro.ringtonemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.draritro.ringtonemaker.activities.MainActivity;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import h1.d_2;

import host.ContactsProvider;
import host.MediaStoreProvider;

/** What the device gives the app: its providers, sound files the media scanner has seen, and idle loopers. */
public final class TestHost {

    /** The product that unlocks the app. */
    public static final String UNLOCK = "com.example.ringtonemaker.unlock";

    /** Set, the media store refuses deletes, as scoped storage does for others' rows. */
    public static boolean refuseDeletes;

    public static class Media extends MediaStoreProvider {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            if (refuseDeletes) {
                throw new SecurityException("not the owner of " + uri);
            }
            return super.delete(uri, selection, selectionArgs);
        }
    }

    public static void start() {
        refuseDeletes = false;
        Robolectric.setupContentProvider(Media.class, "media");
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        // Background tasks run on the main looper, so idling it waits for them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Glide.cache.clear();
    }

    /** The store hands the app a purchase of the unlock, as only a test's own call may. */
    public static void buyUnlock(MainActivity activity) throws Exception {
        Purchase purchase = new Purchase(new JSONObject().put("productId", UNLOCK)
                .put("purchaseToken", "token1").put("purchaseState", 0).put("acknowledged", false).toString(), "signature");
        activity.purchasesListener.a(new d_2(0, ""), List.of(purchase));
        idle();
    }

    /** The rows (id mainTop) that a list shows, in order. */
    public static List<View> rows(View list) {
        List<View> rows = new ArrayList<>();
        if (list.getId() == R.id.mainTop) {
            rows.add(list);
        }
        for (int i = 0; list instanceof ViewGroup && i < ((ViewGroup) list).getChildCount(); i++) {
            rows.addAll(rows(((ViewGroup) list).getChildAt(i)));
        }
        return rows;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** The user's "Modify system settings" switch for the app. */
    public static void canWriteSettings(boolean allowed) {
        app().getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app().getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 16-bit mono PCM WAV of a 440 Hz tone. */
    public static File writeWav(File file, double seconds, int rate) throws IOException {
        int frames = (int) (seconds * rate);
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + frames * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(frames * 2));
            for (int i = 0; i < frames; i++) {
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate))));
            }
        }
        return file;
    }

    /** The WAV's duration in ms from its header, or 0 when the file is no WAV. */
    public static int wavDuration(File file) throws IOException {
        byte[] head = new byte[44];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            if (in.read(head) < 44 || !new String(head, 0, 4).equals("RIFF")) {
                return 0;
            }
        }
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(head).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        return (int) (b.getInt(40) * 1000L / Math.max(1, b.getInt(28)));
    }

    /** Adds the file's row to the external volume, as the media scanner does; flag is is_music, is_ringtone... */
    public static Uri addAudio(File file, String title, String album, String flag) throws IOException {
        int duration = wavDuration(file);
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", title);
        values.put("album", album);
        values.put("artist", "Artist");
        values.put("duration", duration);
        values.put("mime_type", "audio/x-wav");
        values.put(flag, 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
        return app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }
}
