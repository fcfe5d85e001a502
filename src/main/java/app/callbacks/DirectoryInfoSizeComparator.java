/*
 * Sorts directory entries by size, largest first, through one shared instance.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;

import java.util.Comparator;

public final class DirectoryInfoSizeComparator implements Comparator {
    public static final DirectoryInfoSizeComparator instance = new DirectoryInfoSizeComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        // getSize returns text, so it is parsed here; a non-numeric size throws
        // NumberFormatException out of the sort.
        int v1 = Integer.parseInt(((SelectMediaActivity.DirectoryInfo) lhs).getSize());
        int v2 = Integer.parseInt(((SelectMediaActivity.DirectoryInfo) rhs).getSize());
        // The signs are reversed for descending order: sizes 5 and 3 return -1, so 5 comes first.
        return v1 > v2 ? -1 : (v1 == v2 ? 0 : 1);
    }
}
