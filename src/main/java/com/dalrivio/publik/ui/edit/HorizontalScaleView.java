/*
 * Draws a horizontal ruler of ticks from min to max on black, with a fixed pointer at half the
 * screen width, and lets the user drag the ruler to pick a value. Scroll state is dataX, a pixel
 * offset added to every tick's x, so the value under the pointer is -dataX / mScaleMargin; it is
 * reported through OnScrollListener on each move and on release. Tick spacing is one hundredth of
 * the screen width. setCurScale jumps to a value and setNumber changes the range.
 */
package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.dalrivio.publik.R;

public class HorizontalScaleView extends View {

    private String TAG = "ScaleView";
    private Context context;
    /**
     * Length of a minor tick and its gap from the bottom edge; major ticks and the pointer are
     * twice as long.
     */
    public int mScaleHeight;
    public int mScaleMaxHeight;
    private int mScaleScrollViewRange;
    /**
     * Screen width rather than view width; it sets tick spacing and the pointer's x.
     */
    private int width;
    private int height;
    private int max;
    private int min;
    public int mScaleMargin;
    private Paint paint;

    private VelocityTracker velocityTracker;//速度检测器
    private float velocity;//滑动的速度
    private boolean continueScroll;
    /**
     * Horizontal scroll offset in pixels, kept between -max and -min tick spacings by dragging.
     */
    private int dataX;
    public int mScrollLastX;//上一次滑动记录
    /**
     * dataX when the finger went down; each move adds the finger's travel to it.
     */
    private int onMoved;
    private OnScrollListener mScrollListener;
    private int mCountScale;
    private int mTempScale;
    public int mRectWidth, mRectHeight;
    private float scaleFactor = 1000000;
    private boolean isSetNum = false;
    private int liftNum = 0;
    private int rightNum = 0;
    private int mMidCountScale;//中间值

    public HorizontalScaleView(Context context) {
        this(context, null);
    }

    public HorizontalScaleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private int calculateCurrentScale() {
        // Integer division truncates: with a spacing of 10, dataX -257 gives 25.
        return -(dataX / mScaleMargin);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = manager.getDefaultDisplay().getWidth();
        manager.getDefaultDisplay().getHeight();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(getResources().getColor(R.color.white));
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.vepub_HorizontalScaleView);
        max = typedArray.getInteger(R.styleable.vepub_HorizontalScaleView_lf_scale_view_max, 100);
        min = typedArray.getInteger(R.styleable.vepub_HorizontalScaleView_lf_scale_view_min, 0);
        // A 1080 px screen gives 10 px per tick, so 100 ticks span 1000 px.
        mScaleMargin = width / 100;
        mScaleHeight = typedArray.getDimensionPixelOffset(R.styleable.vepub_HorizontalScaleView_lf_scale_view_height,
                20);
        typedArray.recycle();
        mScaleMaxHeight = mScaleHeight * 2;
        // Requests a size wide enough for the whole range and four minor-tick heights tall.
        mRectWidth = mScaleMargin * (max - min);
        mRectHeight = mScaleHeight * 4;
        ViewGroup.MarginLayoutParams marginLayoutWrapParams = new ViewGroup.MarginLayoutParams(mRectWidth, mRectHeight);
        setLayoutParams(marginLayoutWrapParams);
    }

    private void onDrawLine(Canvas canvas, Paint paint) {
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStrokeWidth(3);
    }

    private void onDrawPointer(Canvas canvas, Paint paint) {
        paint.setColor(getResources().getColor(R.color.colorAccent));
        paint.setStrokeWidth(4);
        // The pointer rises from mScaleHeight above the bottom for mScaleMaxHeight pixels.
        canvas.drawLine(width / 2, mRectHeight - mScaleHeight, width / 2,
                mRectHeight - mScaleHeight - mScaleMaxHeight, paint);
    }

    private void onDrawScale(Canvas canvas, Paint paint) {
        Log.e(TAG, "mScaleMargin==>" + mScaleMargin + "\uff0cmScaleHeight==>" + mScaleHeight);
        //画刻度
        paint.setColor(getResources().getColor(R.color.white));
        int number = min;
        for (int i = min; i <= max; i++) {
            // With spacing 10, dataX -300 and a 1080 px screen, tick 30 lands at 540, right under
            // the pointer.
            int xPoint = mScaleMargin * i + dataX + width / 2;
            if (i == min) {
                liftNum = xPoint;
            }
            if (i == max) {
                rightNum = xPoint;
            }
            // A dot marks zero when zero lies in the range.
            if (i == 0) {
                paint.setColor(getResources().getColor(R.color.white));
                paint.setStrokeWidth(1);
                canvas.drawCircle(xPoint, mRectHeight - mScaleHeight / 3, 6, paint);
            }
            // Every 25th tick is long and bright, every other 5th tick is short and faint, and the
            // rest are not drawn.
            if (i % 25 != 0) {
                paint.setAlpha(90);
                paint.setStrokeWidth(2);
                if (i % 5 != 0) {
                    continue;
                }
                if (i % 25 == 0) {
                    continue;
                }
                canvas.drawLine(xPoint, mRectHeight - mScaleHeight, xPoint,
                        mRectHeight - mScaleHeight - mScaleHeight, paint);
            } else {
                Rect rect = new Rect();
                String number_String = String.valueOf(number);
                //计算文字高度
                paint.getTextBounds(number_String, 0, number_String.length(), rect);
                paint.setAlpha(100);
                paint.setColor(getResources().getColor(R.color.white));
                paint.setStrokeWidth(4);
                canvas.drawLine(xPoint, mRectHeight - mScaleHeight, xPoint,
                        mRectHeight - mScaleHeight - mScaleMaxHeight, paint);
                number += 25;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Background first, then ticks, then the pointer, so the pointer sits on top.
        canvas.drawColor(getResources().getColor(R.color.black));
        //画刻度线
        onDrawLine(canvas, paint);
        //画刻度
        onDrawScale(canvas, paint);
        //画指针
        onDrawPointer(canvas, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is capped at mRectHeight; width follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mRectHeight, MeasureSpec.AT_MOST));
        mScaleScrollViewRange = getMeasuredWidth();
        mTempScale = mScaleScrollViewRange / mScaleMargin / 2 + min;
        mMidCountScale = mScaleScrollViewRange / mScaleMargin / 2 + min;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScrollLastX = currentX;
                onMoved = dataX;
                break;
            case MotionEvent.ACTION_MOVE:
                // Down at x 500 with dataX -200 and now at x 450 gives -250 before clamping.
                final int dis = (int) (event.getX() - mScrollLastX + onMoved);
                dataX = dis;
                // When min is 0 the offset is clamped between -max*margin and 0. Otherwise it is
                // clamped between -max*margin and -min*margin.
                if (min == 0) {
                    if (dis > 0) {
                        dataX = 0;
                    } else if (dis < -max * mScaleMargin) {
                        dataX = -max * mScaleMargin;
                    }
                } else {
                    if (dis < -max * mScaleMargin) {
                        dataX = -max * mScaleMargin;
                    }
                    if (dataX > -min * mScaleMargin) {
                        dataX = -min * mScaleMargin;
                    }
                }
                if (mScrollListener != null) {
                    //刻度滚动变化监听
                    mScrollListener.onScaleScroll(calculateCurrentScale());
                }
                requestLayout();
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mScrollListener != null) {
                    //刻度滚动变化监听
                    mScrollListener.onScaleScroll(calculateCurrentScale());
                }
                break;
        }
        // Every touch is consumed so the drag keeps receiving moves.
        return true;
    }


    /**
     * 定位当前刻度
     */
    public void setCurScale(int number) {
        // Out-of-range values are ignored, and no listener is notified either way.
        if (number < min || number > max) {
            return;
        }
        // Value 40 with spacing 10 puts dataX at -400, placing tick 40 under the pointer.
        dataX = -number * mScaleMargin;
        invalidate();
    }

    /**
     * Arguments come max first; only the range and drag bounds change, while mRectWidth, the
     * layout size and dataX keep their earlier values.
     */
    public void setNumber(int max, int min) {
        this.max = max;
        this.min = min;
        invalidate();
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    public interface OnScrollListener {

        /**
         * 刻度滚动监听
         */
        void onScaleScroll(int currentScale);
    }

}
