/*
 * Draws a row of yellow dots, one per time list entry, at x = time / mItemTime * mThumbnailW +
 * mWidthHalf, centred vertically. On each draw every entry is compared with the current position,
 * and entries within DIFF_TIME pixels of it are drawn after the rest, with the leftmost of them
 * enlarged. Setters store a value and invalidate, so onDraw recomputes everything from these
 * shared fields.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;

public class KadianView extends View {
    /**
     * Pixel distance from the position under which a dot counts as near it.
     */
    private static final int DIFF_TIME = 20;
    private final ArrayList<Float> mTimeList = new ArrayList<>();
    private final ArrayList<Float> mTimeSelectList = new ArrayList<>();
    private Paint mPaint;
    private float mItemTime = 1.0f;
    private int mThumbnailW;
    private float mWidthHalf;
    private float mPosition = 0;
    private float mMinDiff = 0;
    private int mIndex = -1;

    public KadianView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KadianView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 绘制点的问题
     *
     * @param canvas
     */

    private void drawPoint(Canvas canvas) {
        if (mTimeList.size() <= 0) {
            return;
        }
        // Reset on every draw so a dot chosen in an earlier frame is not kept.
        mMinDiff = -1;
        mIndex = -1;
        mTimeSelectList.clear();

        for (int i = 0; i < mTimeList.size(); i++) {
            float time = mTimeList.get(i);
            float left = getStart(time);
            float time2 = Math.abs(mPosition - time);
            float start = getStart(time2);
            // getStart of the absolute gap minus mWidthHalf is the gap in pixels. With mItemTime 1
            // and mThumbnailW 100, a gap of 0.1 gives 10 pixels, so the dot joins the near list,
            // while a gap of 0.3 gives 30 and the dot is drawn small here.
            if (start - mWidthHalf > DIFF_TIME) {
                canvas.drawCircle(left, getHeight() / 2f, 6f, mPaint);
            } else {
                // Keeps the smallest x among near dots; because mMinDiff starts at -1, the first
                // near dot is always taken.
                if (mMinDiff < 0 || mMinDiff > left) {
                    mMinDiff = left;
                    mIndex = i;
                }
                mTimeSelectList.add(left);
            }
        }
        // Near dots are drawn in a second pass, after all far ones, and exact float equality with
        // mMinDiff picks the one drawn at radius 15.
        for (Float time : mTimeSelectList) {
            canvas.drawCircle(time, getHeight() / 2f, (time == mMinDiff) ? 15f : 6f, mPaint);
        }
    }

    private float getStart(float time) {
        return time / mItemTime * mThumbnailW + (mWidthHalf);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.YELLOW);
        mThumbnailW = EditValueUtils.THUMB_WIDTH;
        mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;

    }

    /**
     * Returns the live backing list, so changes made through it show on the next redraw.
     */
    public ArrayList<Float> getTimeList() {
        return mTimeList;
    }

    public float getZoom() {
        return mItemTime;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPoint(canvas);
    }

    /**
     * 设置当前进度
     *
     * @param position
     */
    public void setPosition(int position) {
        mPosition = Utils.ms2s(position);
        invalidate();
    }

    /**
     * 设置列表
     *
     * @param list
     */
    public void setTimeList(ArrayList<Float> list) {
        mTimeList.clear();
        if (list != null && list.size() > 0) {
            mTimeList.addAll(list);
            invalidate();
        }
    }

    public void setWidth(float widthHalf) {
        mWidthHalf = widthHalf;
        invalidate();
    }

    public void setZoom(float zoom) {
        mItemTime = Math.max(zoom, 0);
        invalidate();
    }


}
