/*
 * Lays out a row of adjustment dials that the user drags sideways, snapping the row to whole dial
 * widths on release, and tracks which dial is selected. A drag updates actionX, the row's left
 * offset, and requests layout, so onLayout shifts every child by that offset and records each
 * child's bounds in mRects. On release those bounds pick the dial under the tap or under the
 * screen centre, stored as index xx. Each draw pass marks only that dial as selected, reports it
 * to the listener and keeps it as currentView for setCurrentNumber.
 */
package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import com.dalrivio.publik.R;

import java.util.ArrayList;

public class ColorMatchingViewGroup extends ViewGroup {
    private String TAG = ColorMatchingViewGroup.class.getSimpleName();
    private int mWidth;
    private int mHeight;
    private int mScreenWidth;
    private Context mContext;
    private float mSingleWidth;
    private int[] images = {R.drawable.vepub_filter_brightness_n,R.drawable.vepub_filter_contrast_n,R.drawable.vepub_filter_saturation_n,R.drawable.vepub_filter_sharpen_n,R.drawable.vepub_filter_vignette_n,R.drawable.vepub_filter_sharpen_n,R.drawable.vepub_filter_temperature_n,R.drawable.vepub_filter_vignette_n};
    private String[] name = {"亮度","对比度","饱和度","锐度","白平衡","暗角"};
    private Scroller mScroller;
    private long mDownTime;
    private float mDownX, mDownY;
    private boolean mMoved;
    private ArrayList<Rect> mRects = new ArrayList<>();
    private ArrayList<CircleIndexView> mItems = new ArrayList<>();
    /**
     * Space above the dials, added to the measured height and to each child's top.
     */
    private final int TOP_PADDING = 36;//顶部间距
    private CircleIndexView currentView;
    private Rect mBgRect = new Rect();
    private Paint mBgPaint;
    private boolean isStopMove = false;
    public int moveX = 0;
    /**
     * Row offset in pixels, added to the first child's left edge in onLayout.
     */
    public float actionX;
    /**
     * Offset captured at touch down, truncated to int; the drag distance is added to this value.
     */
    public float action;
    /**
     * Selected dial index; -1 means none yet, and the first draw turns it into 2, the third dial.
     */
    public int xx = -1;
    private long mMoveTime = 0;
    private boolean isMaxMin = false;
    private OnClickListenner mOnClickListenner;//项目点击事件

    /**
     * number is the selected dial's index and num is its current value.
     */
    public interface OnClickListenner {
        abstract void onClickListenner(int number, int num);
    }

    /**
     * 实现动画效果
     * <p>
     * 使用Scroller的好处:
     * 1.如果我们可以手动地移动一个View,那么这个View的滑动操作是瞬间发生的;
     * 2.使用Scroller之后,这个View的滑动操作具有一个动画过程，使用户体验得到了提升;
     */
    private void smoothScrollBy(int dx, int dy) {
        // Starts from the scroller's final position, so a call made during a running scroll
        // extends that scroll instead of starting again from the current point.
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Applies the animated offset and invalidates, so this method runs again on the next frame
        // until the scroller finishes.
        if (mScroller.computeScrollOffset()) {    //返回true看做动画未结束，返回false看做动画结束
            int currX = mScroller.getCurrX();
            int currY = mScroller.getCurrY();
            scrollTo(currX, currY);
            invalidate();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mItems.size();
        // Marker dot at the horizontal centre of the screen, in the middle of the top padding.
        canvas.drawCircle(mScreenWidth / 2, 18, 6, mBgPaint);
        if (xx == -1)
            xx = 2;
        // Runs on every draw pass, so the listener hears about the selected dial on each redraw,
        // not only when the selection changes.
        for (int i = 0; i < count; i++) {
            if (i == xx) {
                currentView = mItems.get(i);
                currentView.setIsSelet(true);
                if (mOnClickListenner != null)
                    mOnClickListenner.onClickListenner(i, currentView.getCurrentNum());
            } else {
                CircleIndexView currentView = mItems.get(i);
                currentView.setIsSelet(false);
            }
        }
    }

    public ColorMatchingViewGroup(Context context) {
        this(context, null);
        init(context);
    }

    public ColorMatchingViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public ColorMatchingViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        mContext = context;
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setDither(true);
        mBgPaint.setColor(getResources().getColor(R.color.white));

        mScroller = new Scroller(getContext());
        // Clearing first means each call rebuilds the dials from scratch instead of adding to an
        // earlier set.
        mRects.clear();
        mItems.clear();
        removeAllViews();
        for (int i = 0; i < name.length; i++) {
            CircleIndexView item = new CircleIndexView(getContext());
            item.setNmae(name[i]);
            item.setCurrentNum(0);
            item.setBitmap(BitmapFactory.decodeResource(getResources(), images[i]));
            addView(item);
            mItems.add(item);
            mRects.add(new Rect());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int cl = 0, ct = 0, cr = 0;

        // After a release, rounds the offset to the nearest multiple of the dial width; e.g. with
        // width 216, 300 snaps to 216, and -350 gives number -1 (truncated toward zero) with
        // remainder 134 ≥ 108, so it snaps to -432.
        if (isStopMove) {
            int number = (int) ((actionX) / mSingleWidth);
            if (Math.abs(actionX) % mSingleWidth >= mSingleWidth / 2) {
                if (actionX >= 0) {
                    actionX = (number + 1) * mSingleWidth;
                } else {
                    actionX = (number - 1) * mSingleWidth;
                }
            } else {
                actionX = number * mSingleWidth;
            }
        }
        cl += actionX;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int measuredWidth = childView.getMeasuredWidth();
            cr = cl + measuredWidth;
            // Children sit side by side from the offset, each starting below the top padding and
            // reaching the group's full measured height.
            childView.layout(cl, ct + TOP_PADDING, cr, mHeight);
            mRects.get(i).set(cl, ct + TOP_PADDING, cr, mHeight);
            cl = cr;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int ww = 0;
        int hh = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int measuredHeight = childView.getMeasuredHeight();
            float measuredWidth = childView.getMeasuredWidth();
            // Keeps the last child's width; snapping and clamping assume every dial has this
            // width, which holds because each dial measures itself to the same size, based on the
            // screen.
            mSingleWidth = measuredWidth;
            ww += measuredWidth;
            hh = Math.max(hh, measuredHeight);
        }
        mWidth = ww;
        mHeight = hh + TOP_PADDING;
        setMeasuredDimension(ww, hh + TOP_PADDING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int pointerCount = event.getPointerCount();
        if (pointerCount == 1) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isStopMove = false;
                    mMoved = false;
                    mMoveTime = 0;
                    mDownX = x;
                    this.action = (int) actionX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    isStopMove = false;
                    actionX = (event.getX() - mDownX) + this.action;
                    // Clamps the offset to between three dial widths left and two right, e.g. -648
                    // to 432 for 216 px dials, and flags the clamp so the release is handled as a
                    // drag.
                    if (actionX < -mSingleWidth * 3f) {
                        isMaxMin = true;
                        actionX = -mSingleWidth * 3f;
                    } else if (actionX > mSingleWidth * 2f) {
                        isMaxMin = true;
                        actionX = mSingleWidth * 2f;
                    }


                    requestLayout();
                    postInvalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    isStopMove = true;
                    // An unchanged offset with no clamp counts as a tap: the tapped dial is
                    // selected and the offset moves its centre under the screen centre; e.g.
                    // screen 1080, width 216, offset 0, tapping the first dial gives c 108 and
                    // offset 540 - 108 = 432.
                    if (actionX == this.action && !isMaxMin) {
                        for (int i = 0; i < mRects.size(); i++) {
                            Rect rect = mRects.get(i);
                            if (rect.contains(x, y)) {
                                xx = i;
                                float c = (rect.right - mSingleWidth / 2);
                                int w = mScreenWidth / 2;
                                actionX = ((w - c) + this.action);
                                requestLayout();
                            }
                        }
                    } else {
                        isMaxMin = false;
                        // After a drag, selects the dial whose bounds from the last layout span
                        // the screen centre, then requests the layout that snaps the row.
                        for (int i = 0; i < mRects.size(); i++) {
                            Rect rect = mRects.get(i);
                            if (rect.left < mScreenWidth / 2 && mScreenWidth / 2 < rect.right) {
                                xx = i;
                                requestLayout();
                                break;
                            }
                        }

                    }
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing until a draw pass has set currentView.
     */
    public void setCurrentNumber(int number) {
        if (currentView != null) {
            currentView.setCurrentNum(number);
            invalidate();
        }
    }

    public void setOnClickListenner(OnClickListenner onClickListenner) {
        mOnClickListenner = onClickListenner;
    }

}
