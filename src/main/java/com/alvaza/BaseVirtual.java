package com.alvaza;

import android.content.Context;
import android.graphics.Bitmap;

public class BaseVirtual {
    public static final int RESULT_SUCCESS = 0;
    public static final int WHAT_EXPORT_CANCEL = 1;
    public static class Size {
    }
    public static class SizeF {
    }
    public boolean getSnapshot(Context p0, float p1, Bitmap p2, boolean p3) {
        return false;
    }
}
