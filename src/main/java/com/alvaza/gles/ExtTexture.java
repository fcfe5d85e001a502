package com.alvaza.gles;

public class ExtTexture {
    private boolean mOpaque;
    private boolean mFlipperVertically;
    public ExtTexture(GLES20Canvas p0, int p1) {
    }
    public ExtTexture(GLES20Canvas p0, int p1, int p2) {
    }
    public ExtTexture() {
    }
    public String getId() {
        return null;
    }
    public void recycle() {
    }
    public void setFlipperVertically(boolean flipperVertically) {
        mFlipperVertically = flipperVertically;
    }
    public void setOpaque(boolean opaque) {
        mOpaque = opaque;
    }
}
