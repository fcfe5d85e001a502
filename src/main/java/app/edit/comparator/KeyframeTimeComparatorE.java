/*
 * Orders animation keyframes by getAtTime, earliest first.
 */
package app.edit.comparator;

import com.alvaza.models.AnimationObject;

import java.util.Comparator;

public final class KeyframeTimeComparatorE implements Comparator {
    public static final KeyframeTimeComparatorE INSTANCE = new KeyframeTimeComparatorE();

    @Override
    public final int compare(Object lhs, Object rhs) {
        AnimationObject animationObject = (AnimationObject) lhs;
        AnimationObject animationObject2 = (AnimationObject) rhs;
        // A null on either side compares as equal.
        if (animationObject == null || animationObject2 == null) {
            return 0;
        }
        // Gives -1 only when lhs is strictly earlier. Equal or later times give 1, so 100 against
        // 100 gives 1.
        return animationObject.getAtTime() < animationObject2.getAtTime() ? -1 : 1;
    }
}
