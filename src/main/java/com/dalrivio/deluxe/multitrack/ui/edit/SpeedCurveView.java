/*
 * Draws a speed-curve editor: a framed plot with 10x, 1x and 0.1x guide labels, a smooth path
 * through an ordered list of SpeedCurveInfo points, and a vertical progress line. A touch either
 * scrubs the progress or drags a point: endpoints move only vertically, and interior points stay
 * between their neighbors. Each draw rebuilds mBesselList with four control points per segment,
 * and addOrDelete reads that list to place a new point on the curve, so it depends on an earlier
 * draw. The plot rect is set on the first draw and handed to every point. The listener receives
 * touch, progress, speed, status and list-change callbacks.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.model.SpeedCurveInfo;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SpeedCurveView extends View {
    public static final int MAX_SPEED = 10;
    public static final float MIN_SPEED = 0.1f;
    private static final int PADDING = 60;
    /**
     * RADIUS_MAX is 26 and RADIUS_MIN is 20. RADIUS_MAX also sets the minimum horizontal gap
     * between neighbouring points, and times 1.5 it gives the 39 px touch box.
     */
    private static final int RADIUS_MAX = PADDING / 2 - 4;
    private static final int RADIUS_MIN = RADIUS_MAX - 6;
    private static final float RATE = 0.5f;
    private static final int TEXT_LEFT_PADDING = 5;
    /**
     * TOLERANCE_SCOPE (26 px) is both the drawn point radius and how near the progress line must
     * be for a point to be highlighted.
     */
    private static final int TOLERANCE_SCOPE = 26;
    private int mColorBessel;
    private int mColorFrame;
    private Context mContext;
    private Paint mCurvePaint;
    private Paint mDottedPaint;
    private Paint mFramePaint;
    private OnSpeedCurveListener mListener;
    private Paint mPointPaint;
    /**
     * Index of the point grabbed on ACTION_DOWN, or -1 while the touch is scrubbing; it is reset
     * on up and on cancel.
     */
    private int mPointIndex = -1;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    /**
     * Holds four points per segment (start, handle1, handle2, end), so segment k occupies indices
     * 4k to 4k+3; it is rebuilt on each draw.
     */
    private final ArrayList<PointF> mBesselList = new ArrayList<>();
    private final Path mBesselPath = new Path();
    private final ArrayList<SpeedCurveInfo> mPointList = new ArrayList<>();
    /**
     * Progress as a fraction of the plot width: 0 at the left edge and 1 at the right.
     */
    private float mProgress = 0.0f;
    /**
     * Plot area, inset by PADDING on every side; it stays empty until the first onDraw.
     */
    private final RectF mRectF = new RectF();
    private final Rect mTextRect = new Rect();
    /**
     * Index of the point highlighted by the last drawProgress, or -1; addOrDelete uses it to
     * choose between removing and inserting.
     */
    private int mIndex = -1;

    public SpeedCurveView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Cubic Bezier y at parameter t, with weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3. At t =
     * 0.5 they are 0.125, 0.375, 0.375 and 0.125. x is not computed.
     */
    private float bezierPoint(float t, PointF start, PointF handle1, PointF handle2, PointF end) {
        float u = 1.0f - t;
        return (start.y * u * u * u) + (handle1.y * 3.0f * t * u * u) + (handle2.y * 3.0f * t * t * u) + (end.y * t * t * t);
    }

    /**
     * Control handles for one segment: each sits half the horizontal span in from its endpoint and
     * keeps that endpoint's y, so the curve leaves and enters each point flat. For start x 100 and
     * end x 300 the offset is 100, and both handles land at x 200.
     */
    private ArrayList<PointF> calculateValuePoint(float startX, float startY, float endX, float endY) {
        ArrayList<PointF> handles = new ArrayList<>();
        float offset = (endX - startX) * RATE;
        handles.add(new PointF(startX + offset, startY));
        handles.add(new PointF(endX - offset, endY));
        return handles;
    }

    private void drawAxis(Canvas canvas) {
        canvas.drawRect(this.mRectF, this.mFramePaint);
        // The dashed guides sit halfway between the center line and the top and bottom edges, that
        // is, at a quarter and three quarters of the height.
        float centerY = (this.mRectF.centerY() + this.mRectF.top) / 2.0f;
        canvas.drawLine(this.mRectF.left, centerY, this.mRectF.right, centerY, this.mDottedPaint);
        float centerY2 = (this.mRectF.centerY() + this.mRectF.bottom) / 2.0f;
        canvas.drawLine(this.mRectF.left, centerY2, this.mRectF.right, centerY2, this.mDottedPaint);
        Paint.FontMetrics fontMetrics = this.mTextPaint.getFontMetrics();
        // One vertical text offset, taken from the font metrics, is shared by all three labels.
        float normalizeAndSubtract = GeneralHelpers.normalizeAndSubtract(fontMetrics.bottom, fontMetrics.top, 2.0f, fontMetrics.bottom);
        this.mTextPaint.getTextBounds("10x", 0, 3, this.mTextRect);
        canvas.drawText("10x", this.mRectF.left + 5.0f, this.mRectF.top + this.mTextRect.height() + normalizeAndSubtract, this.mTextPaint);
        this.mTextPaint.getTextBounds("1x", 0, 2, this.mTextRect);
        canvas.drawText("1x", this.mRectF.left + 5.0f, this.mRectF.centerY() + normalizeAndSubtract, this.mTextPaint);
        // Uses the "1x" bounds just measured, so the solid center line starts 10 px past that
        // label and does not cross it; this must stay before the "0.1x" measurement overwrites
        // mTextRect.
        float width = this.mTextRect.width() + 10 + this.mRectF.left;
        float centerY3 = this.mRectF.centerY();
        canvas.drawLine(width, centerY3, this.mRectF.right, this.mRectF.centerY(), this.mFramePaint);
        this.mTextPaint.getTextBounds("0.1x", 0, 4, this.mTextRect);
        canvas.drawText("0.1x", this.mRectF.left + 5.0f, (this.mRectF.bottom - this.mTextRect.height()) + normalizeAndSubtract, this.mTextPaint);
    }

    private void drawCurve(Canvas canvas) {
        if (this.mPointList.size() < 2) {
            return;
        }
        // The path and control list are rebuilt from scratch on each draw, so they always match
        // the current point order.
        this.mBesselPath.reset();
        this.mBesselList.clear();
        SpeedCurveInfo pointInfo = this.mPointList.get(0);
        this.mBesselPath.moveTo(pointInfo.getX(), pointInfo.getY());
        for (int i = 0; i < this.mPointList.size() - 1; i++) {
            SpeedCurveInfo start = this.mPointList.get(i);
            SpeedCurveInfo end = this.mPointList.get(i + 1);
            ArrayList<PointF> handles = calculateValuePoint(start.getX(), start.getY(), end.getX(), end.getY());
            // handles always holds two entries, so this loop runs once per segment and adds
            // exactly four entries to mBesselList.
            for (int j = 0; j < handles.size(); j += 2) {
                PointF handle1 = handles.get(j);
                PointF handle2 = handles.get(j + 1);
                this.mBesselPath.cubicTo(handle1.x, handle1.y, handle2.x, handle2.y, end.getX(), end.getY());
                this.mBesselList.add(new PointF(start.getX(), start.getY()));
                this.mBesselList.add(handle1);
                this.mBesselList.add(handle2);
                this.mBesselList.add(new PointF(end.getX(), end.getY()));
            }
        }
        canvas.drawPath(this.mBesselPath, this.mCurvePaint);
    }

    private void drawProgress(Canvas canvas) {
        // Maps progress to a clamped x; for example, a 600 px wide plot at left 60 with progress
        // 0.5 gives x 360.
        float width = (this.mProgress * this.mRectF.width()) + this.mRectF.left;
        if (width < this.mRectF.left) {
            width = this.mRectF.left;
        } else if (width > this.mRectF.right) {
            width = this.mRectF.right;
        }
        this.mIndex = -1;
        for (int i = 0; i < this.mPointList.size(); i++) {
            SpeedCurveInfo pointInfo = this.mPointList.get(i);
            // Only the first match is highlighted: either the dragged point or the first point
            // within 26 px of the progress line. A highlighted point is a filled white disc. The
            // others also get a black inner disc of RADIUS_MIN, which leaves a ring.
            if (this.mIndex == -1 && (this.mPointIndex == i || Math.abs(width - pointInfo.getX()) < TOLERANCE_SCOPE)) {
                this.mIndex = i;
                this.mPointPaint.setColor(Color.WHITE);
                canvas.drawCircle(pointInfo.getX(), pointInfo.getY(), TOLERANCE_SCOPE, this.mPointPaint);
            } else {
                this.mPointPaint.setColor(Color.WHITE);
                canvas.drawCircle(pointInfo.getX(), pointInfo.getY(), TOLERANCE_SCOPE, this.mPointPaint);
                this.mPointPaint.setColor(Color.BLACK);
                canvas.drawCircle(pointInfo.getX(), pointInfo.getY(), RADIUS_MIN, this.mPointPaint);
            }
        }
        // Status codes: 3 when the highlighted point is an endpoint, 1 when no point is
        // highlighted, and 2 for an interior point. The listener is called without a null check,
        // so setListener must run before the view draws two or more points.
        if (this.mIndex == 0 || this.mIndex == this.mPointList.size() - 1) {
            this.mListener.onClickStatus(3);
        } else if (this.mIndex < 0 || this.mIndex > this.mPointList.size() - 1) {
            this.mListener.onClickStatus(1);
        } else {
            this.mListener.onClickStatus(2);
        }
        canvas.drawLine(width, this.mRectF.top, width, this.mRectF.bottom, this.mProgressPaint);
    }

    private void init(Context context) {
        this.mContext = context;
        this.mColorFrame = context.getResources().getColor(R.color.dc);
        this.mColorBessel = this.mContext.getResources().getColor(R.color.nn);
        this.mFramePaint = new Paint();
        this.mFramePaint.setColor(this.mColorFrame);
        this.mFramePaint.setAntiAlias(true);
        this.mFramePaint.setStyle(Paint.Style.STROKE);
        this.mFramePaint.setStrokeWidth(3.0f);
        this.mDottedPaint = new Paint();
        this.mDottedPaint.setColor(this.mColorFrame);
        this.mDottedPaint.setAntiAlias(true);
        this.mDottedPaint.setStyle(Paint.Style.STROKE);
        this.mDottedPaint.setStrokeWidth(3.0f);
        this.mDottedPaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, 0.0f));
        this.mCurvePaint = new Paint();
        this.mCurvePaint.setAntiAlias(true);
        this.mCurvePaint.setStrokeWidth(3.0f);
        this.mCurvePaint.setColor(this.mColorBessel);
        this.mTextPaint = GeneralHelpers.paintWithStyle(this.mCurvePaint, Paint.Style.STROKE);
        this.mTextPaint.setAntiAlias(true);
        this.mTextPaint.setTextSize(CoreUtils.dpToPixel(12.0f));
        this.mPointPaint = GeneralHelpers.paintWithColor(this.mTextPaint, this.mColorFrame);
        this.mPointPaint.setAntiAlias(true);
        this.mPointPaint.setStrokeWidth(3.0f);
        this.mProgressPaint = new Paint();
        this.mProgressPaint.setAntiAlias(true);
        this.mProgressPaint.setStrokeWidth(5.0f);
        this.mProgressPaint.setColor(Color.WHITE);
    }

    /**
     * Toggles a point at the progress line: it removes the highlighted interior point, or inserts
     * a new one on the curve when none is highlighted. It does nothing while a point is grabbed or
     * when the highlighted point is the first or last, so endpoints are never removed here.
     */
    public void addOrDelete() {
        int i;
        if (this.mPointIndex >= 0 || (i = this.mIndex) == 0 || i == this.mPointList.size() - 1) {
            return;
        }
        int next = 1;
        if (this.mIndex < 0 || i >= this.mPointList.size()) {
            // Finds the first point whose time ratio exceeds the progress; if none does, nothing
            // is inserted but the listener is still notified.
            while (true) {
                if (next >= this.mPointList.size()) {
                    break;
                } else if (this.mPointList.get(next).getTimeRatio() > this.mProgress) {
                    // Local parameter within the segment. For ratios 0 and 0.5 and progress 0.25
                    // it is 0.5; with the flat handles from calculateValuePoint, the weights
                    // 0.125, 0.375, 0.375 and 0.125 give y = (start.y + end.y) / 2.
                    float timeRatio = (this.mProgress - this.mPointList.get(next - 1).getTimeRatio()) / (this.mPointList.get(next).getTimeRatio() - this.mPointList.get(next - 1).getTimeRatio());
                    int segment = next - 1;
                    // Reads control points saved by the last draw, so the view must already have
                    // drawn the current list.
                    float bezierPoint = bezierPoint(timeRatio, this.mBesselList.get(segment * 4), this.mBesselList.get((segment * 4) + 1), this.mBesselList.get((segment * 4) + 2), this.mBesselList.get((segment * 4) + 3));
                    SpeedCurveInfo speedCurveInfo = new SpeedCurveInfo(this.mProgress, 1.0f);
                    speedCurveInfo.setRectF(this.mRectF);
                    speedCurveInfo.setY(bezierPoint);
                    // Inserting at next keeps the list ordered by time ratio.
                    this.mPointList.add(next, speedCurveInfo);
                    break;
                } else {
                    next++;
                }
            }
        } else {
            this.mPointList.remove(i);
        }
        this.mListener.onChange(this.mPointList);
        this.mListener.onUp();
        invalidate();
    }

    /**
     * A null list or one with fewer than two points is ignored, and the current points are kept.
     * addAll stores the same SpeedCurveInfo objects, so later drags change the caller's instances.
     * If the plot rect is not yet known, onDraw hands it to the points later.
     */
    public void initPoint(ArrayList<SpeedCurveInfo> points) {
        if (points == null || points.size() <= 1) {
            return;
        }
        this.mPointList.clear();
        this.mPointList.addAll(points);
        if (this.mRectF.width() > 0.0f) {
            for (SpeedCurveInfo pointInfo : this.mPointList) {
                pointInfo.setRectF(this.mRectF);
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is set only while its width is zero, which is before the first draw.
        if (this.mRectF.width() == 0.0f) {
            this.mRectF.set(PADDING, PADDING, getWidth() - PADDING, getHeight() - PADDING);
            for (SpeedCurveInfo pointInfo : this.mPointList) {
                pointInfo.setRectF(this.mRectF);
            }
        }
        drawAxis(canvas);
        // The axis is drawn even with fewer than two points, but the curve, points and progress
        // line are not.
        if (this.mPointList.size() < 2) {
            return;
        }
        drawCurve(canvas);
        drawProgress(canvas);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Multi-touch gestures are not handled; returning false leaves them to the parent.
        if (motionEvent.getPointerCount() > 1) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mListener.onDown();
                this.mPointIndex = -1;
                // Progress is not clamped here; drawProgress clamps the drawn x, and a later move
                // clamps the stored value.
                this.mProgress = (motionEvent.getX() - this.mRectF.left) / this.mRectF.width();
                for (int i = 0; i < this.mPointList.size(); i++) {
                    SpeedCurveInfo pointInfo = this.mPointList.get(i);
                    // The hit box is 39 px (RADIUS_MAX 26 times 1.5) in x and in y around each
                    // point, and the lowest matching index wins.
                    if (Math.abs(motionEvent.getX() - pointInfo.getX()) < RADIUS_MAX * 1.5d && Math.abs(motionEvent.getY() - pointInfo.getY()) < RADIUS_MAX * 1.5d) {
                        this.mPointIndex = i;
                        break;
                    }
                }
                break;
            // ACTION_UP and ACTION_CANCEL both end the drag and report the list.
            case MotionEvent.ACTION_UP:
                this.mListener.onUp();
                this.mPointIndex = -1;
                this.mListener.onChange(this.mPointList);
                break;
            case MotionEvent.ACTION_MOVE:
                // With no grabbed point, the move scrubs the progress line.
                if (this.mPointIndex < 0 || this.mPointIndex >= this.mPointList.size()) {
                    this.mProgress = (motionEvent.getX() - this.mRectF.left) / this.mRectF.width();
                } else {
                    float y = motionEvent.getY();
                    if (y < this.mRectF.top) {
                        y = this.mRectF.top;
                    } else if (this.mRectF.bottom < y) {
                        y = this.mRectF.bottom;
                    }
                    // Endpoints change only their y, and progress is pinned to 0 or 1.
                    if (this.mPointIndex == 0 || this.mPointIndex == this.mPointList.size() - 1) {
                        this.mPointList.get(this.mPointIndex).setY(y);
                        this.mProgress = this.mPointIndex == 0 ? 0.0f : 1.0f;
                    } else {
                        float x = motionEvent.getX();
                        // Keeps an interior point at least 26 px from each neighbor, so points
                        // never swap order. With neighbors at x 100 and 300, a finger at 110 gives
                        // x 126 and a finger at 290 gives 274.
                        if (this.mPointList.get(this.mPointIndex - 1).getX() + RADIUS_MAX > x) {
                            x = this.mPointList.get(this.mPointIndex - 1).getX() + RADIUS_MAX;
                        } else if (this.mPointList.get(this.mPointIndex + 1).getX() - RADIUS_MAX < x) {
                            x = this.mPointList.get(this.mPointIndex + 1).getX() - RADIUS_MAX;
                        }
                        this.mProgress = (x - this.mRectF.left) / this.mRectF.width();
                        this.mPointList.get(this.mPointIndex).setX(x);
                        this.mPointList.get(this.mPointIndex).setY(y);
                    }
                    this.mListener.onSpeed(this.mPointList.get(this.mPointIndex).getSpeed());
                }
                if (this.mProgress < 0.0f) {
                    this.mProgress = 0.0f;
                } else if (this.mProgress > 1.0f) {
                    this.mProgress = 1.0f;
                }
                this.mListener.onProgress(this.mProgress);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.mListener.onUp();
                this.mPointIndex = -1;
                this.mListener.onChange(this.mPointList);
                break;
        }
        // Every handled event redraws the view and consumes the touch.
        invalidate();
        return true;
    }

    public void setColorBessel(int color) {
        this.mColorBessel = color;
        this.mCurvePaint.setColor(color);
    }

    public void setColorFrame(int color) {
        this.mColorFrame = color;
        this.mFramePaint.setColor(this.mColorFrame);
        this.mDottedPaint.setColor(this.mColorFrame);
        this.mTextPaint.setColor(this.mColorFrame);
    }

    public void setListener(OnSpeedCurveListener onSpeedCurveListener) {
        this.mListener = onSpeedCurveListener;
    }

    /**
     * Clamps to 0..1 and redraws without notifying the listener.
     */
    public void setProgress(float progress) {
        if (progress < 0.0f) {
            progress = 0.0f;
        } else if (progress > 1.0f) {
            progress = 1.0f;
        }
        this.mProgress = progress;
        invalidate();
    }

    /**
     * Builds smoothing handles for a whole polyline: one handle for the first point, one for the
     * last, and two for each interior point. So n points give 2n - 2 handles, and a list of one
     * point or none gives an empty result.
     */
    private ArrayList<PointF> calculateValuePoint(ArrayList<PointF> arrayList) {
        ArrayList<PointF> arrayList2 = new ArrayList<>();
        if (arrayList.size() <= 1) {
            return arrayList2;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            PointF pointF = arrayList.get(i);
            if (i == 0) {
                PointF pointF2 = arrayList.get(i + 1);
                arrayList2.add(new PointF(GeneralHelpers.scaleAndAdd(pointF2.x, pointF.x, RATE, pointF.x), pointF.y));
            } else if (i == arrayList.size() - 1) {
                PointF pointF3 = arrayList.get(i - 1);
                arrayList2.add(new PointF(pointF.x - ((pointF.x - pointF3.x) * RATE), pointF.y));
            } else {
                PointF pointF4 = arrayList.get(i + 1);
                PointF pointF5 = arrayList.get(i - 1);
                // Interior handles lie on a line through the point whose slope matches the chord
                // between its neighbors. For prev (0,0), point (100,40) and next (200,100), the
                // slope is 0.5, the intercept is -10, and the left handle is at x 50, y 15.
                // Neighbors with equal x divide by zero, giving an infinite or NaN slope.
                float f = (pointF4.y - pointF5.y) / (pointF4.x - pointF5.x);
                float f2 = pointF.y - (pointF.x * f);
                float f3 = pointF.x - ((pointF.x - pointF5.x) * RATE);
                arrayList2.add(new PointF(f3, (f * f3) + f2));
                float scaleAndAdd = GeneralHelpers.scaleAndAdd(pointF4.x, pointF.x, RATE, pointF.x);
                arrayList2.add(new PointF(scaleAndAdd, (f * scaleAndAdd) + f2));
            }
        }
        return arrayList2;
    }

    public SpeedCurveView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /**
     * Callbacks: onDown at touch start; onUp on up, on cancel and after addOrDelete; onProgress on
     * each move; onSpeed with the dragged point's speed; onClickStatus with 1, 2 or 3 on each draw
     * with two or more points; and onChange with the view's own live point list.
     */
    public interface OnSpeedCurveListener {
        void onChange(ArrayList<SpeedCurveInfo> list);

        void onClickStatus(int status);

        void onDown();

        void onProgress(float progress);

        void onSpeed(float speed);

        void onUp();
    }
}
