package com.dalrivio.deluxe.multitrack.manager.layoutmanager;

import android.content.Context;

public class LinearManager {

    private Object mOnViewPagerListener;

    public LinearManager(Context context, int value, boolean enable) {
        // MTA-FILL
    }

    public void findViewByPosition(int value) {
        // MTA-FILL
    }

    public void setOnViewPagerListener(Object onViewPagerListener) {
        mOnViewPagerListener = onViewPagerListener;
    }
}
