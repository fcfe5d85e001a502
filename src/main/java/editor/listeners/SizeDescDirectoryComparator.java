/*
 * Sorts SelectMediaActivity.DirectoryInfo items so the largest numeric size comes first, parsing
 * each getSize string per comparison; a single shared INSTANCE serves all callers.
 */
package editor.listeners;

import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;

import java.util.Comparator;

public final class SizeDescDirectoryComparator
        implements Comparator {

    public static final SizeDescDirectoryComparator INSTANCE = new SizeDescDirectoryComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        SelectMediaActivity.DirectoryInfo directoryInfo = (SelectMediaActivity.DirectoryInfo) lhs;
        SelectMediaActivity.DirectoryInfo directoryInfo2 = (SelectMediaActivity.DirectoryInfo) rhs;
        int size = Integer.parseInt(directoryInfo.getSize());
        int size2 = Integer.parseInt(directoryInfo2.getSize());
        // Sizes "3" and "40" give 1, so 40 is placed before 3; non-numeric size text throws
        // NumberFormatException from parseInt.
        return size > size2 ? -1 : size == size2 ? 0 : 1;
    }
}
