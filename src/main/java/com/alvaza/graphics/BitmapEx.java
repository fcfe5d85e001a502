package com.alvaza.graphics;

import com.alvaza.graphics.BitmapEx.Config;

public class BitmapEx {
    public static BitmapEx createBitmap(int p0, int p1, Config p2) {
        return null;
    }
    public boolean isRecycled() {
        return false;
    }
    public void recycle() {
    }
    public enum Config {
    ARGB_8888, 
    }
}
