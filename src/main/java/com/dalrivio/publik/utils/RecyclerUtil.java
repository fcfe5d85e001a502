/*
 * Scrolls a LinearLayoutManager to an item, either jumping straight there or animating with a
 * scroller that lines the item up with the list's start edge.
 */
package com.dalrivio.publik.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

public class RecyclerUtil {
    /**
     * 滚动到指定位置，默认平滑滚动
     */
    public static void smoothRv(int key, LinearLayoutManager manager, Context context) {
        // Smooth scrolling is the default.
        smoothRv(key, manager, context, true);
    }

    /**
     * A key of -1 means no target and does nothing; any other key goes straight to the layout
     * manager as an adapter position.
     */
    public static void smoothRv(int key, LinearLayoutManager manager, Context context, boolean flag) {
        //如果不等于-1则执行，
        if (key != -1) {
            //平滑滚动
            if (flag) {
                TopSmoothScroller tg = new TopSmoothScroller(context);
                tg.setTargetPosition(key);
                manager.startSmoothScroll(tg);
            } else {
                manager.scrollToPosition(key);
            }
        }
    }

    /**
     * 滚动时将目标项对齐到起始位置
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {
        public TopSmoothScroller(Context context) {
            super(context);
        }

        /**
         * SNAP_TO_START aligns the target item's start edge with the list's start edge, in both
         * horizontal and vertical lists.
         */
        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
