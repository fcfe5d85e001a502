package com.alvaza.gles;

public class RawTexture extends BasicTexture {
    public RawTexture(int p0, int p1, boolean p2) {
    }
    public RawTexture() {
    }
    private int mId;
    /**
     * mId is never assigned in this class, so this returns 0.
     */
    public int getId() {
        return mId;
    }
    public void recycle() {
    }
}
