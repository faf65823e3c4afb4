/*
 * Loads audio entries from the internal and external media store volumes and turns each cursor row
 * into a Song. querySongs builds one selection for each volume from a type code and an optional
 * text filter, queries it, and hands the cursor to readSongs. readSongs reads the columns by
 * position, so it depends on the order of PROJECTION, and it closes the cursor it is given. Every
 * Song read is also appended to the shared static cachedSongs list. The result lists the internal
 * songs first and the external songs after them.
 */
package audio;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongLoader {
    /**
     * readSongs reads columns by index 0 to 13 in exactly this order, so adding, removing or
     * reordering an entry here shifts every value read.
     */
    public static final String[] PROJECTION = new String[]{
            "title",
            "track",
            "year",
            "duration",
            "_data",
            "album",
            "artist_id",
            "artist",
            "album_id",
            "is_music",
            "is_alarm",
            "is_notification",
            "is_ringtone",
            "_id",
    };

    /**
     * A shared static list that every readSongs call appends to across all queries. Its use is not
     * synchronized.
     */
    public static final List<Song> cachedSongs = new ArrayList<>();

    /**
     * Returns an empty list when the cursor is null or has no rows. A null cursor is also what
     * querySongs passes when a query threw a SecurityException.
     */
    public static List<Song> readSongs(final Cursor cursor, final boolean trimAnylowBitrate, String source) {
        List<Song> songs = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final String title = cursor.getString(0);
                final int trackNumber = cursor.getInt(1);
                final int year = cursor.getInt(2);
                final int duration = cursor.getInt(3);
                final String path = cursor.getString(4);
                final String album = cursor.getString(5);
                final int artistId = cursor.getInt(6);
                final String artistName = cursor.getString(7);
                final int albumId = cursor.getInt(8);
                final int isMusic = cursor.getInt(9);
                final int isAlarm = cursor.getInt(10);
                final int isNotification = cursor.getInt(11);
                final int isRingtone = cursor.getInt(12);
                final int id = cursor.getInt(13);
                final Song song = new Song(title, trackNumber, year, duration, path, album, artistId, artistName, albumId, isMusic, isRingtone, isAlarm, isNotification, id, source);
                // When the flag is true, only rows whose duration is at least 5000 are kept, in
                // milliseconds as MediaStore stores it. A 4999 ms clip is dropped from both lists.
                // querySongs passes true only for type 1.
                if (trimAnylowBitrate) {
                    if (duration >= 5000) {
                        songs.add(song);
                        cachedSongs.add(song);
                    }
                } else {
                    songs.add(song);
                    cachedSongs.add(song);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed here, so callers must not reuse it after this call.
        if (cursor != null) {
            cursor.close();
        }
        // Collections.sort is stable, so songs with equal track numbers keep the provider's
        // default order from the query.
        if (songs.size() > 1) {
            Collections.sort(songs, TrackComparator.BY_TRACK);
        }
        return songs;
    }

    // type: 1 music, 2 ringtones, 3 alarms, 4 notifications, anything else no type filter
    public static List<Song> querySongs(Context context, int type, String filterString) {
        String selectionString = "is_music == ?";
        List<String> selectionStrings = new ArrayList<>();
        List<String> selectionValues = new ArrayList<>();
        List<Song> songs = new ArrayList<>();
        Cursor cursor = null;
        try {
            List<String> iSelectionStrings = new ArrayList<>();
            String iselectionString = null;
            // Type 1 to 4 adds one flag clause with the argument "1". Any other type leaves the
            // selection null, which means no type filter.
            switch (type) {
                case 2:
                    iSelectionStrings.add("1");
                    iselectionString = "is_ringtone == ?";
                    break;
                case 3:
                    iSelectionStrings.add("1");
                    iselectionString = "is_alarm == ?";
                    break;
                case 4:
                    iSelectionStrings.add("1");
                    iselectionString = "is_notification == ?";
                    break;
                case 1:
                    iSelectionStrings.add("1");
                    iselectionString = "is_music == ?";
                    break;
            }

            // filterString must not be null, and an empty string means no text filter. For
            // example, type 2 with "rock" gives "(is_ringtone == ? AND ((title LIKE ?) OR (artist
            // LIKE ?) OR (album LIKE ?)))" with the arguments "1", "%rock%", "%rock%", "%rock%".
            // The arguments are added in placeholder order.
            if (filterString.length() > 0) {
                if (iselectionString == null) {
                    iSelectionStrings.add("%" + filterString + "%");
                    iSelectionStrings.add("%" + filterString + "%");
                    iSelectionStrings.add("%" + filterString + "%");
                    iselectionString = "((title LIKE ?) OR (artist LIKE ?) OR (album LIKE ?))";
                } else {
                    iselectionString = "(" + iselectionString + " AND ((title LIKE ?) OR (artist LIKE ?) OR (album LIKE ?)))";
                    iSelectionStrings.add("%" + filterString + "%");
                    iSelectionStrings.add("%" + filterString + "%");
                    iSelectionStrings.add("%" + filterString + "%");
                }
            }
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                    PROJECTION, iselectionString,
                    iSelectionStrings.toArray(new String[iSelectionStrings.size()]),
                    MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        } catch (SecurityException ignored) {
        }

        // If the internal query threw, cursor is still null here, and readSongs returns an empty
        // list.
        final List<Song> internalSongs = readSongs(cursor, type == 1, MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString());

        // This block repeats the selection building for the external volume. For type 1,
        // selectionString supplies the same "is_music == ?" clause.
        try {
            List<String> eSelectionStrings = new ArrayList<>();
            String eselectionString = null;
            switch (type) {
                case 2:
                    eSelectionStrings.add("1");
                    eselectionString = "is_ringtone == ?";
                    break;
                case 3:
                    eSelectionStrings.add("1");
                    eselectionString = "is_alarm == ?";
                    break;
                case 4:
                    eSelectionStrings.add("1");
                    eselectionString = "is_notification == ?";
                    break;
                case 1:
                    eSelectionStrings.add("1");
                    eselectionString = selectionString;
                    break;
            }

            if (filterString.length() > 0) {
                if (eselectionString == null) {
                    eSelectionStrings.add("%" + filterString + "%");
                    eSelectionStrings.add("%" + filterString + "%");
                    eSelectionStrings.add("%" + filterString + "%");
                    eselectionString = "((title LIKE ?) OR (artist LIKE ?) OR (album LIKE ?))";
                } else {
                    eselectionString = "(" + eselectionString + " AND ((title LIKE ?) OR (artist LIKE ?) OR (album LIKE ?)))";
                    eSelectionStrings.add("%" + filterString + "%");
                    eSelectionStrings.add("%" + filterString + "%");
                    eSelectionStrings.add("%" + filterString + "%");
                }
            }
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, eselectionString, eSelectionStrings.toArray(new String[eSelectionStrings.size()]),
                        MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
        } catch (SecurityException ignored) {
            // Without this reset, cursor would still point at the internal cursor that readSongs
            // has already closed, and it would be read a second time.
            cursor = null;
        }
        final List<Song> externalSongs = readSongs(cursor, type == 1, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString());
        // Each list is sorted by track separately, and the joined result is not sorted again.
        if (internalSongs.size() > 0) {
            songs.addAll(internalSongs);
        }
        if (externalSongs.size() > 0) {
            songs.addAll(externalSongs);
        }
        return songs;
    }
}
