package com.dalrivio.deluxe.multitrack.model;

import android.graphics.RectF;

public class KeyframeInfo {

    private Object mRectF;
    private int mTime;

    public KeyframeInfo(int value, RectF rectF) {
        // MTA-FILL
    }

    public Object getRectF() {
        return mRectF;
    }

    public int getTime() {
        return mTime;
    }

    public void reset() {
        // MTA-FILL
    }

    public void upData(int value, RectF rectF) {
        // MTA-FILL
    }
}
