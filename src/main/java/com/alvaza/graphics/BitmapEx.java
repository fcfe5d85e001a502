package com.alvaza.graphics;

public class BitmapEx {
    public boolean isRecycled() {
        return false;
    }
    public void recycle() {
    }
    public enum Config {
    }
}
