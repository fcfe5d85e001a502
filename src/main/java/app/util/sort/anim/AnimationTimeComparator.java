/*
 * Sorts animation objects by ascending getAtTime, returning -1, 0 or 1 from comparisons rather
 * than a subtraction; a null argument compares as equal.
 */
package app.util.sort.anim;

import com.alvaza.models.AnimationObject;

import java.util.Comparator;

public final class AnimationTimeComparator implements Comparator {
    public final static AnimationTimeComparator INSTANCE = new AnimationTimeComparator();

    @Override
    public int compare(Object arg0, Object arg1) {
        int result = 0;
        AnimationObject ob0 = (AnimationObject) arg0;
        AnimationObject ob1 = (AnimationObject) arg1;
        if (ob0 == null || ob1 == null) {
            return result;
        }
        // For example, times 3 and 1 give 1, so the object at 3 sorts after the one at 1; equal
        // times keep result 0.
        if (ob0.getAtTime() > ob1.getAtTime()) {
            result = 1;
        } else if (ob0.getAtTime() < ob1.getAtTime()) {
            result = -1;
        }
        return result;
    }
}
