/*
 * Orders music mix factor points by time, earliest first.
 */
package app.edit.comparator;

import com.alvaza.Music;

import java.util.Comparator;

public final class MixFactorPointComparator implements Comparator {
    public static final MixFactorPointComparator INSTANCE = new MixFactorPointComparator();

    @Override
    public final int compare(Object lhs, Object rhs) {
        Music.MixFactorPoint mixFactorPoint = (Music.MixFactorPoint) lhs;
        Music.MixFactorPoint mixFactorPoint2 = (Music.MixFactorPoint) rhs;
        // If either point is null, the pair compares as equal.
        if (mixFactorPoint == null || mixFactorPoint2 == null) {
            return 0;
        }
        // The sign of the time difference decides the order: times 500 and 200 give 300, so lhs
        // sorts after.
        return (int) (mixFactorPoint.time - mixFactorPoint2.time);
    }
}
