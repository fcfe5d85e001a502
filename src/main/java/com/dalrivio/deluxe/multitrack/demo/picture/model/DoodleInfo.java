/*
 * Pairs a stroke Path with the Paint that draws it. copy builds an instance with new Path and
 * Paint objects copied from this one, while the setters and the (Path, Paint) constructor keep the
 * references they are given.
 */
package com.dalrivio.deluxe.multitrack.demo.picture.model;

import android.graphics.Paint;
import android.graphics.Path;

public class DoodleInfo {

    public Path mPath;
    public Paint mPaint;

    public DoodleInfo(Path path, Paint paint) {
        mPath = path;
        mPaint = paint;
    }

    public DoodleInfo copy() {
        DoodleInfo info = new DoodleInfo(this);
        return info;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public Path getPath() {
        return mPath;
    }

    /**
     * Resets both objects in place, which also empties them for any other holder of the same
     * references.
     */
    public void recycle() {
        mPath.reset();
        mPaint.reset();
    }

    public void setPaint(Paint paint) {
        mPaint = paint;
    }

    public void setPath(Path path) {
        mPath = path;
    }

    public DoodleInfo(DoodleInfo other) {
        mPath = new Path(other.mPath);
        mPaint = new Paint(other.mPaint);
    }
}
