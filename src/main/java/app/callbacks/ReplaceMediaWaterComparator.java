/*
 * Sorts replaceable media so that water-type items come after the rest, and orders everything else
 * by timeline start.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceType;

import java.util.Comparator;

public final class ReplaceMediaWaterComparator implements Comparator {
    public static final ReplaceMediaWaterComparator instance = new ReplaceMediaWaterComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        ReplaceMedia l = (ReplaceMedia) lhs;
        ReplaceMedia r = (ReplaceMedia) rhs;
        if (l == null || r == null) {
            return 0;
        }
        // A water item on the left reports greater before the right side is checked. A water item
        // on the right then reports smaller.
        if (l.getMediaType() == ReplaceType.TypeWater) {
            return 1;
        } else if (r.getMediaType() == ReplaceType.TypeWater) {
            return -1;
        }
        // Neither item is water here: a start of 100 against 40 gives 60, so the later start comes
        // after.
        return l.getTimeLineStart() - r.getTimeLineStart();
    }
}
