package com.dalrivio.publik.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * List animation helpers of the kit's panels.
 */
public class AnimationUtils {

    /**
     * Turns off the change animation, so a list whose checked item moves does not blink.
     */
    public static void closeDefaultAnimator(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only a SimpleItemAnimator has this switch. The default animator extends it, and a null
        // or other animator is left alone.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
}
