/*
 * Orders Song objects by ascending track number. A shared instance is used to sort each volume's
 * results in SongLoader.
 */
package audio;

import java.util.Comparator;

/**
 * Comparator used to sort songs by track number.
 */
public final class TrackComparator implements Comparator {
    public static final TrackComparator BY_TRACK = new TrackComparator();

    @Override
    public final int compare(final Object o1, final Object o2) {
        final Song song1 = (Song) o1;
        final Song song2 = (Song) o2;
        // Long.compare avoids the overflow that subtracting two int track numbers could cause.
        return Long.compare(song1.track, song2.track);
    }
}
