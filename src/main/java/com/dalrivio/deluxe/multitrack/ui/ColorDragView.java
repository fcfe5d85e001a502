package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour swatches; a tap picks one and reports it with its index.
 */
public class ColorDragView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemWidth;
    private ColorPicker.IColorListener mListener;
    /**
     * -1 means no swatch is picked.
     */
    private int mSelected = -1;
    private boolean mShowSelect = false;

    public ColorDragView(Context context) {
        this(context, null);
    }

    public ColorDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each swatch is 32 dp wide.
        mItemWidth = 32 * context.getResources().getDisplayMetrics().density;
    }

    public void setColorChangedListener(ColorPicker.IColorListener listener) {
        mListener = listener;
    }

    public void setShowSelect(boolean showSelect) {
        mShowSelect = showSelect;
        invalidate();
    }

    /**
     * Marks the swatch of that colour.
     *
     * @return the x offset of the swatch, for scrolling it into view
     */
    public int setSelectColor(int color) {
        // A colour not in the palette leaves nothing picked, and getColor then returns
        // transparent, the same as swatch 0.
        mSelected = -1;
        for (int i = 0; i < ColorPicker.COLORS.length; i++) {
            if (ColorPicker.COLORS[i] == color) {
                mSelected = i;
                break;
            }
        }
        invalidate();
        // At index 4 with density 2 the offset is 4 × 64, which is 256 px.
        return mSelected < 0 ? 0 : (int) (mSelected * mItemWidth);
    }

    /**
     * Shows the colour as the picked one.
     */
    public void setColor(int color) {
        // Unlike a tap, this does not call the listener.
        setSelectColor(color);
    }

    public int getColor() {
        return mSelected < 0 ? Color.TRANSPARENT : ColorPicker.COLORS[mSelected];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for all swatches and one swatch high; resolveSize may cut this to the
        // parent's limit.
        int width = (int) (mItemWidth * ColorPicker.COLORS.length);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) mItemWidth, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Leaves a 2 px gap between neighbouring swatches.
        float r = Math.min(mItemWidth, getHeight()) / 2f - 2;
        for (int i = 0; i < ColorPicker.COLORS.length; i++) {
            float cx = mItemWidth * i + mItemWidth / 2;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(ColorPicker.COLORS[i]);
            canvas.drawCircle(cx, getHeight() / 2f, r, mPaint);
            if (mShowSelect && i == mSelected) {
                mPaint.setStyle(Paint.Style.STROKE);
                // 3 px, not scaled by density.
                mPaint.setStrokeWidth(3);
                mPaint.setColor(Color.YELLOW);
                canvas.drawCircle(cx, getHeight() / 2f, r, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A touch just left of the view truncates to 0 and picks the first swatch; a touch
            // past the last swatch picks nothing.
            int index = (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < ColorPicker.COLORS.length) {
                mSelected = index;
                invalidate();
                if (mListener != null) {
                    // The index is passed as the listener's x.
                    mListener.getColor(ColorPicker.COLORS[index], index);
                }
            }
            performClick();
        }
        // Takes every event; otherwise ACTION_UP would never arrive.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
