// Stand-in for the device's contacts provider (authority "com.android.contacts"), which Robolectric
// lacks: contacts over SQLite at content://com.android.contacts/contacts[/id] with _id, display_name and
// custom_ringtone; query, insert and update. The start and the tests register it.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                + " custom_ringtone TEXT)");
        return true;
    }

    /** The contact id of a contacts/<id> URI, null for contacts; anything else is not served. */
    private static String id(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || segments.size() > 2 || !"contacts".equals(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return segments.size() == 2 ? segments.get(1) : null;
    }

    private static String selection(Uri uri, String selection) {
        String where = id(uri) == null ? null : "_id = ?";
        if (selection == null || selection.isEmpty()) {
            return where;
        }
        return where == null ? selection : where + " AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        if (id(uri) != null) {
            args.add(id(uri));
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = db.query("contacts", projection, selection(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (id(uri) != null) {
            throw new IllegalArgumentException("Insert into a row URI: " + uri);
        }
        // Rows go straight into the contacts table here, while the device provider refuses inserts
        // on the contacts URI and builds contacts from raw contacts instead.
        Uri rowUri = ContentUris.withAppendedId(uri, db.insertOrThrow("contacts", "display_name", values));
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update("contacts", values, selection(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting always throws in this stub, while the device provider deletes a contact along
        // with its raw contacts.
        throw new UnsupportedOperationException("Contacts are not deleted here");
    }

    @Override
    public String getType(Uri uri) {
        return id(uri) == null ? ContactsContract.Contacts.CONTENT_TYPE : ContactsContract.Contacts.CONTENT_ITEM_TYPE;
    }
}
