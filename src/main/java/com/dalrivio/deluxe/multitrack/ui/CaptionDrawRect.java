package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the frame of a caption while its animation is previewed: the four corners of the caption
 * at the current frame.
 */
public class CaptionDrawRect extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final List<PointF> mList = new ArrayList<>();

    public CaptionDrawRect(Context context) {
        this(context, null);
    }

    public CaptionDrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Keeps the corners without drawing them.
     */
    public void setListPointF(List<PointF> list) {
        // Copies the points, so the caller may reuse or change its list afterwards.
        mList.clear();
        if (list != null) {
            for (PointF point : list) {
                mList.add(new PointF(point.x, point.y));
            }
        }
    }

    /**
     * This is the internal list; changes to it show at the next draw.
     */
    public List<PointF> getList() {
        return mList;
    }

    /**
     * Draws the frame through those corners.
     */
    public void drawFrame(List<PointF> list) {
        // Without this invalidate, as in setListPointF, the new corners would only show when the
        // view is next drawn for another reason.
        setListPointF(list);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Two points draw only a line; the corners must be given in order around the frame.
        if (mList.size() < 2) {
            return;
        }
        mPath.reset();
        mPath.moveTo(mList.get(0).x, mList.get(0).y);
        for (int i = 1; i < mList.size(); i++) {
            mPath.lineTo(mList.get(i).x, mList.get(i).y);
        }
        // Joins the last corner back to the first.
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
