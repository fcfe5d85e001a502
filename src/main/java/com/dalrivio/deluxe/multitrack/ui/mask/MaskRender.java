package com.dalrivio.deluxe.multitrack.ui.mask;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.models.MaskObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry of a mask shape over the media: a centre, a size and an angle, kept in pixels of the
 * preview container and reported as a key frame in fractions of the media's show rect.
 */
public class MaskRender {
    public static final int SHAPE_LINE = 0;
    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_OVAL = 2;
    private final int mShape;
    private final RectF mMediaRect = new RectF();
    private final PointF mCenter = new PointF();
    private float mWidth, mHeight;
    private float mAngle;
    private int mMediaAngle;

    public MaskRender(int shape) {
        mShape = shape;
    }

    /**
     * @param mediaShowRectF where the media is shown, as fractions of the container
     * @param containerRect  the container in pixels
     * @param angle          the media's rotation in degrees
     */
    public void init(RectF mediaShowRectF, RectF containerRect, int angle) {
        // This turns the fractions into container pixels. Fractions (0.1, 0.2, 0.9, 0.8) in a
        // 1000x500 container at the origin give (100, 100, 900, 400).
        mMediaRect.set(containerRect.left + mediaShowRectF.left * containerRect.width(),
                containerRect.top + mediaShowRectF.top * containerRect.height(),
                containerRect.left + mediaShowRectF.right * containerRect.width(),
                containerRect.top + mediaShowRectF.bottom * containerRect.height());
        mMediaAngle = angle;
        mCenter.set(mMediaRect.centerX(), mMediaRect.centerY());
        // The shape starts at half the media's width and height. A line always has zero height.
        mWidth = mMediaRect.width() / 2;
        mHeight = mShape == SHAPE_LINE ? 0 : mMediaRect.height() / 2;
        mAngle = 0;
    }

    public void move(float dx, float dy) {
        mCenter.offset(dx, dy);
    }

    public void scale(float scale) {
        mWidth *= scale;
        mHeight *= scale;
    }

    public void rotate(float degrees) {
        // Java's % keeps the sign of the left side, so the angle stays between -360 and 360.
        mAngle = (mAngle + degrees) % 360;
    }

    public PointF getCenter() {
        return mCenter;
    }

    public void draw(Canvas canvas, Paint paint) {
        // The rect is empty until init has run, so nothing is drawn before that.
        if (mMediaRect.isEmpty()) {
            return;
        }
        canvas.save();
        // The media's own rotation is added here so the shape turns with the picture. The key
        // frame stores only mAngle.
        canvas.rotate(mAngle + mMediaAngle, mCenter.x, mCenter.y);
        RectF rect = new RectF(mCenter.x - mWidth / 2, mCenter.y - mHeight / 2, mCenter.x + mWidth / 2, mCenter.y + mHeight / 2);
        if (mShape == SHAPE_LINE) {
            // The line reaches one media width either side of the centre, so it crosses the media
            // wherever the centre sits on it.
            canvas.drawLine(mCenter.x - mMediaRect.width(), mCenter.y, mCenter.x + mMediaRect.width(), mCenter.y, paint);
        } else if (mShape == SHAPE_OVAL) {
            canvas.drawOval(rect, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
        canvas.restore();
    }

    /**
     * Writes the shape into the frame: centre and corners as fractions of the media rect.
     */
    public MaskObject.KeyFrame toKeyFrame(MaskObject.KeyFrame frame) {
        if (mMediaRect.isEmpty()) {
            return frame;
        }
        Matrix matrix = new Matrix();
        // Only the mask's own angle is applied here, not the media's rotation.
        matrix.setRotate(mAngle, mCenter.x, mCenter.y);
        // The unrotated corners go top-left, top-right, bottom-right, bottom-left. fromKeyFrame
        // reads corners 0 to 1 as the width and 0 to 3 as the height, so this order must stay.
        float[] pts = {mCenter.x - mWidth / 2, mCenter.y - mHeight / 2, mCenter.x + mWidth / 2, mCenter.y - mHeight / 2,
                mCenter.x + mWidth / 2, mCenter.y + mHeight / 2, mCenter.x - mWidth / 2, mCenter.y + mHeight / 2};
        matrix.mapPoints(pts);
        List<PointF> list = new ArrayList<>();
        for (int i = 0; i < pts.length; i += 2) {
            list.add(toMedia(pts[i], pts[i + 1]));
        }
        frame.setPointFList(list);
        frame.setCenter(toMedia(mCenter.x, mCenter.y));
        frame.setAngle(mAngle);
        return frame;
    }

    /**
     * Takes the shape from a frame written by {@link #toKeyFrame}.
     */
    public void fromKeyFrame(MaskObject.KeyFrame frame) {
        // A null frame, or a call before init, leaves the shape unchanged.
        if (frame == null || mMediaRect.isEmpty()) {
            return;
        }
        PointF center = frame.getCenter();
        if (center != null) {
            mCenter.set(mMediaRect.left + center.x * mMediaRect.width(), mMediaRect.top + center.y * mMediaRect.height());
        }
        List<PointF> list = frame.getPointFList();
        if (list != null && list.size() >= 4) {
            // The edge from corner 0 to corner 1 is scaled back to pixels. In a 1000 px wide
            // media, corners at x 0.2 and 0.4 on one row give a width of 200.
            mWidth = (float) Math.hypot((list.get(1).x - list.get(0).x) * mMediaRect.width(),
                    (list.get(1).y - list.get(0).y) * mMediaRect.height());
            mHeight = (float) Math.hypot((list.get(3).x - list.get(0).x) * mMediaRect.width(),
                    (list.get(3).y - list.get(0).y) * mMediaRect.height());
        }
        // The angle is taken even when the frame has no centre or fewer than four corners.
        mAngle = frame.getAngle();
    }

    private PointF toMedia(float x, float y) {
        // This divides by the media rect's size, so it is only reached after the isEmpty checks in
        // the callers.
        return new PointF((x - mMediaRect.left) / mMediaRect.width(), (y - mMediaRect.top) / mMediaRect.height());
    }
}
