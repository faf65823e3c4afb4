package com.draritro.ringtonemaker;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.draritro.ringtonemaker.activities.MainActivity;

/**
 * The application: holds the shared preferences and the running main screen for the listeners.
 */
public class mainApp extends Application {

    public static SharedPreferences prefs;
    public static MainActivity mainActivity;
    public static mainApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * The album art URI of the first song of that album, or null when the media store has none.
     */
    public static Uri getAlbumArtUri(String album) {
        Cursor cursor = instance.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"album_id"}, "album = ?", new String[]{album}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst()
                    ? Uri.parse("content://media/external/audio/albumart/" + cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
