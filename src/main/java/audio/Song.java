/*
 * Immutable record of one audio row read from the media store, with its type flags and the volume
 * it came from. SongLoader builds these and TrackComparator orders them.
 */
package audio;

public class Song {
    public final String title;

    public final int track;

    public final int duration;

    public final String album;

    public final String path;

    /**
     * Content URI string of the volume the row was read from, passed in by SongLoader.
     */
    public final String source;

    public final int id;

    /**
     * The flag fields hold the raw integer columns, which SongLoader's queries match against "1".
     */
    public final int alarm;

    public final int notification;

    public final int ringtone;

    public final int music;

    public Song(String title, int track, int year, int duration,
                String path, String album, int artistId, String artist,
                int albumId, int isMusic, int isRingtone, int isAlarm, int isNotification, int id, String source) {
        this.title = title;
        this.track = track;
        this.duration = duration;
        this.path = path;
        this.album = album;
        this.alarm = isAlarm;
        this.music = isMusic;
        this.notification = isNotification;
        this.ringtone = isRingtone;
        this.id = id;
        this.source = source;
    }
}
