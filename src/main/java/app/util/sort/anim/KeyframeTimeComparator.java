/*
 * Orders keyframes by ascending atTime, returning only -1, 0 or 1; a null on either side is
 * treated as equal.
 */
package app.util.sort.anim;

import com.dalrivio.deluxe.multitrack.model.template.bean.AnimKeyframe;

import java.util.Comparator;

public final class KeyframeTimeComparator implements Comparator {
    public final static KeyframeTimeComparator INSTANCE = new KeyframeTimeComparator();

    @Override
    public int compare(Object arg0, Object arg1) {
        int result = 0;
        AnimKeyframe ob0 = (AnimKeyframe) arg0;
        AnimKeyframe ob1 = (AnimKeyframe) arg1;
        if (ob0 == null || ob1 == null) {
            return result;
        }
        // For example, atTime 2 against 5 gives -1, so the earlier keyframe comes first; ties
        // leave result at 0.
        if (ob0.atTime > ob1.atTime)
            result = 1;
        else if (ob0.atTime < ob1.atTime)
            result = -1;
        return result;
    }
}
