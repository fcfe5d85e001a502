/*
 * Draws one square adjustment dial: a full background ring, a progress arc whose sweep is the
 * current value as a percentage of a full turn, a caption under the ring, and in the centre either
 * the value when selected or an icon when not. onMeasure fixes the side length and stores width
 * and height, and onDraw positions everything from those values, so a measure pass must come
 * first. setCurrentNum picks the positive or the non-positive colour set, and it and setIsSelet
 * both redraw the dial.
 */
package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.dalrivio.publik.R;

/**
 * 编辑界面滤镜颜色匹配圆进度View
 *
 */
public class CircleIndexView extends View {

    private String TAG = CircleIndexView.class.getSimpleName();
    private Paint bottomPaint;//画背景
    private Paint justPaint;//画进度 (增加)
    private Paint negativePaint;//画进度 (减少)
    private Paint textPaitnt;
    private Paint namePaint;
    private boolean isSelect = false;//是否选择
    private int width;
    private int height;
    private Bitmap mBitmap; // 图片
    private Rect bitmapRect = new Rect(); // 图片显示范围
    /**
     * Display width in pixels, read once in init; onMeasure sizes the view from it.
     */
    public int widths;
    public int heights;
    private int currentNum = 0; // 当前数值
    /**
     * Kept in step with currentNum by setCurrentNum: true only above 0, so a value of 0 uses the
     * negative colours.
     */
    private boolean isJustNum = false;//是否大于0
    private String name = "对比度";

    public CircleIndexView(Context context) {
        this(context, null);
        init();
    }

    public CircleIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public CircleIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        widths = windowManager.getDefaultDisplay().getWidth();
        heights = windowManager.getDefaultDisplay().getHeight();
        bottomPaint = new Paint();
        bottomPaint.setAntiAlias(true);
        bottomPaint.setDither(true);
        bottomPaint.setStrokeWidth(12);
        bottomPaint.setStyle(Paint.Style.STROKE);
        bottomPaint.setColor(getResources().getColor(R.color.vepub_bottomColor));
        justPaint = new Paint();
        justPaint.setAntiAlias(true);
        justPaint.setDither(true);
        justPaint.setStrokeWidth(12);
        justPaint.setStyle(Paint.Style.STROKE);
        justPaint.setColor(getResources().getColor(R.color.vepub_justColor));

        negativePaint = new Paint();
        negativePaint.setAntiAlias(true);
        negativePaint.setDither(true);
        negativePaint.setStrokeWidth(12);
        negativePaint.setStyle(Paint.Style.STROKE);
        negativePaint.setColor(getResources().getColor(R.color.vepub_negativeColor));
        textPaitnt = new Paint();
        textPaitnt.setAntiAlias(true);
        textPaitnt.setDither(true);
        namePaint = new Paint();
        namePaint.setAntiAlias(true);
        namePaint.setDither(true);
        namePaint.setColor(getResources().getColor(R.color.white));
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_filter_contrast_n);
    }

    public int getCurrentNum() {
        return currentNum;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.black));
        Rect targetRect = new Rect();
        String name = this.name;
        //获得text的范围
        textPaitnt.setStrokeWidth(80);
        textPaitnt.setTextSize(36);
        // Caption bounds at 36 px; the height h is reused below to inset the ring and raise the
        // centre text, so changing this size moves the whole layout.
        textPaitnt.getTextBounds(name, 0, name.length(), targetRect);
        int h = targetRect.height();
        int w = targetRect.width();
        textPaitnt.setColor(getResources().getColor(R.color.white));
        // Caption is centred horizontally, with its baseline a third of its height above the
        // bottom edge, under the ring.
        canvas.drawText(name, width / 2 - w / 2, height - h / 3, textPaitnt);
        String num = String.valueOf(currentNum);
        textPaitnt.setStrokeWidth(80);
        textPaitnt.setTextSize(46);
        textPaitnt.getTextBounds(num, 0, num.length(), targetRect);
        int h2 = targetRect.height();
        int w2 = targetRect.width();
        // Ring box is inset 6 px at the top and h+6 at each side, and shortened by 2h at the
        // bottom to leave room for the caption; e.g. side 216 and h 30 give left 36, top 6, right
        // 180, bottom 150.
        RectF rectF = new RectF(h + 6, 6, width - 6 - h, height - 6 - h * 2);
        if (isJustNum) {
            if (isSelect) {
                textPaitnt.setColor(getResources().getColor(R.color.vepub_justColor));
                String num_ = "+" + num;
                canvas.drawText(num_, width / 2 - w2, height / 2 + h2 / 2 - h, textPaitnt);
            } else {
                // Icon box is 72 px square, centred horizontally, and its bottom edge sits on the
                // vertical centre line.
                bitmapRect.set(width / 2 - 36, height / 2 - 72, width / 2 + 36, height / 2);
                canvas.drawBitmap(mBitmap, null, bitmapRect, null);
            }
            bottomPaint.setColor(getResources().getColor(R.color.vepub_justBColor));
            canvas.drawArc(rectF, -90, 360, false, bottomPaint);
            // Sweep is currentNum percent of 360 degrees, starting at 12 o'clock (-90); e.g. 25
            // gives 90 degrees, a quarter ring. Values above 100 are not limited here.
            canvas.drawArc(rectF, -90, (int) ((currentNum * 1.0 / 100) * 360), false, justPaint);
        } else {
            if (isSelect) {
                textPaitnt.setColor(getResources().getColor(R.color.vepub_negativeColor));
                canvas.drawText(num, width / 2 - w2 / 2, height / 2 + h2 / 2 - h, textPaitnt);
            } else {
                bitmapRect.set(width / 2 - 36, height / 2 - 72, width / 2 + 36, height / 2);
                canvas.drawBitmap(mBitmap, null, bitmapRect, null);
            }
            bottomPaint.setColor(getResources().getColor(R.color.vepub_bottomColor));
            canvas.drawArc(rectF, -90, 360, false, bottomPaint);
            // Same formula for zero and negative values, so -25 passes a sweep of -90 and 0 passes
            // a sweep of 0, with the negative paint.
            canvas.drawArc(rectF, -90, (int) ((currentNum * 1.0 / 100) * 360), false, negativePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: the view is always a square one fifth of the screen
        // width, e.g. 216 px on a 1080 px display.
        int dim = widths / 5;
        setMeasuredDimension(dim, dim);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * Takes effect only on the next redraw, since no invalidate is issued here.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }


    public void setCurrentNum(int num) {
        currentNum = num;
        if (currentNum > 0)
            isJustNum = true;
        else
            isJustNum = false;
        invalidate();
    }

    public void setInit() {
        requestLayout();
        invalidate();
    }

    public void setIsSelet(boolean selet) {
        isSelect = selet;
        invalidate();
    }

    /**
     * Shown on the next redraw, since this does not invalidate. It must not be null, because
     * onDraw measures its length.
     */
    public void setNmae(String n) {
        name = n;
    }

}
