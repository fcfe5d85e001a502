/*
 * Orders SelectMediaActivity.DirectoryInfo entries by numeric size, largest first. It uses one
 * shared stateless INSTANCE, and because getSize returns text, each compare parses both sides with
 * Integer.parseInt.
 */
package editor.listeners;

import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;

import java.util.Comparator;

public final class AlbumSizeDescDirectoryComparator
        implements Comparator {

    public static final AlbumSizeDescDirectoryComparator INSTANCE =
            new AlbumSizeDescDirectoryComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        SelectMediaActivity.DirectoryInfo directoryInfo = (SelectMediaActivity.DirectoryInfo) lhs;
        SelectMediaActivity.DirectoryInfo directoryInfo2 = (SelectMediaActivity.DirectoryInfo) rhs;
        int size = Integer.parseInt(directoryInfo.getSize());
        int size2 = Integer.parseInt(directoryInfo2.getSize());
        // Descending order: sizes "12" and "5" give -1, so 12 sorts first, and equal sizes give 0;
        // text that is not a whole number makes parseInt throw NumberFormatException.
        return size > size2 ? -1 : size == size2 ? 0 : 1;
    }
}
