package com.dalrivio.deluxe.multitrack.manager.layoutmanager;

import android.content.Context;

public class WrapContentLinearLayoutManager {

    public static final int HORIZONTAL = 0;
    private int mOrientation;

    public WrapContentLinearLayoutManager(Context context) {
        // MTA-FILL
    }

    public WrapContentLinearLayoutManager(Context context, int value, boolean enable) {
        // MTA-FILL
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }


    private boolean mAutoMeasureEnabled;
    private boolean mReverseLayout;

    public void setAutoMeasureEnabled(boolean autoMeasureEnabled) {
        mAutoMeasureEnabled = autoMeasureEnabled;
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
    }
}
