/*
 * Draws a fixed-length trim window. The view width is split into five parts: the outer fifths are
 * shaded, the middle three fifths get a rounded outline, and a thin progress line moves across
 * that middle window. setProgress stores a position measured against the duration given to
 * init(int), and onDraw clamps it and maps it into the window. init(int) also returns a
 * per-thumbnail figure derived from the window width.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;

import app.util.helpers.GeneralHelpers;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 定长裁剪
 */
public class FixedInterceptionView extends View {
    private static final int ARC = 4;
    private static final int PROGRESS_WIDTH = 3;
    private static final int PROPORTION = 5;
    private static final int SHRINK = 4;
    private final RectF mShadowLeftRectF = new RectF();
    private final RectF mShadowRightRectF = new RectF();
    private final RectF mSelectedRectF = new RectF();
    private final RectF mProgressRect = new RectF();
    private Context mContext;
    private Paint mShadowPaint;
    private Paint mSelectedPaint;
    private Paint mProgressPaint;
    private float mLeftValue;
    private int mProgress;
    private int mTrimDuration;

    public FixedInterceptionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedInterceptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(ContextCompat.getColor(context, R.color.g7));
        mProgressPaint = new Paint();
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.a0e));
        mProgressPaint.setAntiAlias(true);
        mSelectedPaint = new Paint();
        mSelectedPaint.setColor(ContextCompat.getColor(context, R.color.a0e));
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStrokeWidth(PROGRESS_WIDTH);
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        // Starting value only; onDraw and init(int) both overwrite it from the view width.
        mLeftValue = CoreUtils.getMetrics().widthPixels / 2F;
    }

    @SuppressWarnings("unused")
    public float getLeftValue() {
        return this.mLeftValue;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With width 1000, the shaded strips cover 0..200 and 800..1000, and the outlined window
        // spans 200..800.
        mLeftValue = getWidth() * 1F / PROPORTION;
        float mRightValue = mLeftValue * (PROPORTION - 1);
        mShadowLeftRectF.set(0, 0, mLeftValue, getHeight());
        mShadowRightRectF.set(mRightValue, 0, getWidth(), getHeight());
        canvas.drawRect(mShadowLeftRectF, mShadowPaint);
        canvas.drawRect(mShadowRightRectF, mShadowPaint);
        mSelectedRectF.set(mLeftValue, ARC, mRightValue, getHeight() - ARC);
        canvas.drawRoundRect(mSelectedRectF, ARC, ARC, mSelectedPaint);
        // Progress is clamped to 0..mTrimDuration and written back. Its fraction of the duration
        // then goes to scaleAndAdd along with the window's right and left edges to get the line's
        // x.
        mProgress = Math.max(Math.min(mProgress, mTrimDuration), 0);
        float progressValue = GeneralHelpers.scaleAndAdd(
                mRightValue,
                mLeftValue,
                (mProgress * 1F / mTrimDuration),
                mLeftValue
        );
        mProgressRect.set(progressValue, 0, progressValue + PROGRESS_WIDTH, getHeight());
        canvas.drawRect(mProgressRect, mProgressPaint);
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    public void setShadowColor(int color) {
        mShadowPaint.setColor(color);
    }

    /**
     * Falls back to the screen width when the view has no width yet. The window is the width less
     * two fifths, and the duration is divided by it: duration 6000 on a 1000 px width gives a 600
     * px window and 10 per pixel. That figure is then multiplied by EditValueUtils.THUMB_WIDTH and
     * divided by 1000.
     */
    public float init(int duration) {
        mTrimDuration = duration;
        int width = getWidth();
        if (width <= 0) {
            width = CoreUtils.getMetrics().widthPixels;
        }
        this.mLeftValue = width * 1F / PROPORTION;
        float fixed = mTrimDuration / (width - 2 * mLeftValue);
        return fixed * EditValueUtils.THUMB_WIDTH / 1000F;
    }
}
