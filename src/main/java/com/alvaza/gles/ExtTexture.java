package com.alvaza.gles;

public class ExtTexture extends BasicTexture {
    private boolean mOpaque;
    private boolean mFlipperVertically;
    private int mTarget;
    private int mId;
    /**
     * The id stays 0 here, so getId returns 0 for textures made this way.
     */
    public ExtTexture(GLES20Canvas canvas, int target) {
        mTarget = target;
    }
    /** Wraps an existing texture of the given target (2D or external OES) and id. */
    public ExtTexture(GLES20Canvas canvas, int target, int id) {
        mTarget = target;
        mId = id;
    }
    public ExtTexture() {
    }
    public int getId() {
        return mId;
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
