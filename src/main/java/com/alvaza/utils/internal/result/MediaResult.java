/*
 * Holds a keyframe flag, fixed at construction, together with a rectangle result that stays null
 * until setResult is called.
 */
package com.alvaza.utils.internal.result;

public class MediaResult {
    private RectResult mResult;
    private boolean hasKeyFrame;

    public MediaResult(boolean hasKeyFrame) {
        this.hasKeyFrame = hasKeyFrame;
    }

    public boolean hasKeyFrame() {
        return hasKeyFrame;
    }

    public RectResult getResult() {
        return mResult;
    }

    public void setResult(RectResult rectResult) {
        this.mResult = rectResult;
    }

    @Override
    public String toString() {
        return "MediaResult{" +
                "mResult=" + mResult + ", hasKeyFrame=" + hasKeyFrame +
                '}';
    }
}
