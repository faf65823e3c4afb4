// Stand-in for the device's media store (authority "media"), which Robolectric lacks: audio rows of
// the internal and external volumes over SQLite, at content://media/{internal,external}/audio/media[/id]
// (external_primary and other external volume names are the external volume). Inserts get the album's
// and artist's ids and the title key that the default sort order names; getType gives a row's
// mime_type; openFile opens a row's file read-only, and content://media/<vol>/audio/albumart/<album_id>
// the album's cover image beside its songs (AlbumArt.jpg, folder.jpg, cover.jpg or cover.png), as the
// media scanner found it. The start and the tests register it.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    private static final List<String> COVERS = Arrays.asList("albumart.jpg", "folder.jpg", "cover.jpg", "cover.png");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT NOT NULL,"
                + " _data TEXT, _size INTEGER, mime_type TEXT, title TEXT, title_key TEXT, track INTEGER,"
                + " year INTEGER, duration INTEGER, album TEXT, album_id INTEGER, artist TEXT, artist_id INTEGER,"
                + " is_music INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                + " is_ringtone INTEGER DEFAULT 0)");
        return true;
    }

    /** The rows a URI names: its volume, its id if it has one, and the caller's selection. */
    private static final class Where {
        final String id;
        final String selection;
        final String[] args;

        Where(Uri uri, String selection, String[] selectionArgs) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() < 3 || segments.size() > 4 || !"audio".equals(segments.get(1))
                    || !"media".equals(segments.get(2))) {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            id = segments.size() == 4 ? segments.get(3) : null;
            List<String> args = new ArrayList<>();
            args.add(volume(uri));
            String where = "volume = ?";
            if (id != null) {
                where += " AND _id = ?";
                args.add(id);
            }
            if (selection != null && !selection.isEmpty()) {
                where += " AND (" + selection + ")";
            }
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
            this.selection = where;
            this.args = args.toArray(new String[0]);
        }
    }

    private static String volume(Uri uri) {
        return "internal".equals(uri.getPathSegments().get(0)) ? "internal" : "external";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Where where = new Where(uri, selection, selectionArgs);
        Cursor cursor = db.query("audio", projection, where.selection, where.args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (new Where(uri, null, null).id != null) {
            throw new IllegalArgumentException("Insert into a row URI: " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put("volume", volume(uri));
        keys(row);
        long id = db.insertOrThrow("audio", null, row);
        Uri rowUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    /** The derived columns: title key, and the ids shared by all rows of one album or artist. */
    private void keys(ContentValues row) {
        if (row.containsKey("title")) {
            String title = row.getAsString("title");
            // The title key here is only the lowercased title, while the real media store builds
            // it as a collation key, so a sort on title_key can order titles differently.
            row.put("title_key", title == null ? null : title.toLowerCase(Locale.ROOT));
        }
        groupId(row, "album", "album_id");
        groupId(row, "artist", "artist_id");
    }

    private void groupId(ContentValues row, String name, String idColumn) {
        String value = row.getAsString(name);
        if (value == null || row.containsKey(idColumn)) {
            return;
        }
        Cursor cursor = db.rawQuery("SELECT " + idColumn + " FROM audio WHERE " + name + " = ? LIMIT 1",
                new String[]{value});
        try {
            row.put(idColumn, cursor.moveToFirst() ? cursor.getLong(0)
                    : DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio", null));
        } finally {
            cursor.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        int count = db.delete("audio", where.selection, where.args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        ContentValues row = new ContentValues(values);
        keys(row);
        int count = db.update("audio", row, where.selection, where.args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        Where where = new Where(uri, null, null);
        if (where.id == null) {
            return "vnd.android.cursor.dir/audio";
        }
        Cursor cursor = db.query("audio", new String[]{"mime_type"}, where.selection, where.args, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        File file = null;
        // Only a cover file beside the album's songs is served here, while the real store also
        // takes art embedded in the audio files.
        if (segments.size() == 4 && "albumart".equals(segments.get(2))) {
            file = cover(segments.get(3));
        } else {
            Where where = new Where(uri, null, null);
            Cursor cursor = db.query("audio", new String[]{"_data"}, where.selection, where.args, null, null, null);
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    file = new File(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException("No file for " + uri);
        }
        // The mode argument is ignored and the file is always opened read-only, while the real
        // media store also opens files for writing when the mode asks for it.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** The cover image in the folder of a song of that album, or null. */
    private File cover(String albumId) {
        Cursor cursor = db.query("audio", new String[]{"_data"}, "album_id = ? AND _data IS NOT NULL",
                new String[]{albumId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                File[] files = new File(cursor.getString(0)).getParentFile().listFiles();
                for (File file : files == null ? new File[0] : files) {
                    if (COVERS.contains(file.getName().toLowerCase(Locale.ROOT))) {
                        return file;
                    }
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
