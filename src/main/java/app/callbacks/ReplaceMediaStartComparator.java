/*
 * Sorts replaceable media by timeline start, earliest first, through one shared instance.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;

import java.util.Comparator;

public final class ReplaceMediaStartComparator implements Comparator {
    public static final ReplaceMediaStartComparator instance = new ReplaceMediaStartComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        ReplaceMedia l = (ReplaceMedia) lhs;
        ReplaceMedia r = (ReplaceMedia) rhs;
        // A null on either side compares as equal instead of throwing.
        if (l == null || r == null) {
            return 0;
        }
        // A start of 200 against 500 gives -300, so the earlier item comes first.
        return l.getTimeLineStart() - r.getTimeLineStart();
    }
}
