/*
 * Implements a trim seek bar view where two handles pick a time range inside a total duration and
 * a thin progress bar marks a playhead. Time values share the units of mDuration, and pixel
 * positions are derived from them through the track width between two dp_10 insets. setShaowType
 * picks mode 1 (the kept range is between the handles and the outsides are shaded) or mode 2 (the
 * middle is shaded and the sides are bordered). Touches are classified on ACTION_DOWN, turned into
 * times on ACTION_MOVE and applied through setMin, setMax or setProgress, which rebuild the rects
 * that onDraw paints. A dotted line at the last recorded playing position acts as a snap target,
 * with a one-time popup tip. setDuration and the change listener must be set before drawing or
 * touching, since positions are divided by mDuration and the listener is called without a null
 * check.
 */
package com.dalrivio.lite.ui.extrangseekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.CustomizeColor;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.dalrivio.publik.utils.DateTimeUtils;

/**
 * 裁剪特效使用seekbar
 */
public class InterceptToolTrimRangeSeekbarPlus extends RangSeekBarBase {
    /**
     * Selected range start and end, in duration units; setMin and setMax keep the handle rects in
     * step with them.
     */
    private long min;
    private long max;
    private long lastMax;

    /**
     * Ranges stored per mode, so tabSwitch can restore one: side values belong to mode 2 and mid
     * values to mode 1. old values hold whichever pair tabSwitch last restored.
     */
    public long sideMax, sideMin;
    public long midMax, midMin;
    public long oldMax, oldMin;
    /**
     * Distinct values for mCurHandle; setHandle compares against them to pick drawables and show
     * or hide the adjust view.
     */
    public final int HANDLE_LEFT = 1;
    public final int HANDLE_RIGHT = 1 << 1;
    public final int HANDLE_NONE = 0;
    private Paint mBgPaint = new Paint();
    private Paint mProgressPaint = new Paint();
    private Paint mLinePaint = new Paint();
    private Paint mShadowPaint = new Paint();
    private Paint wBorderPaint = new Paint();
    private Paint mTextPaint = new Paint();
    private Rect mLeftRect = new Rect();
    private Rect mRightRect = new Rect();
    private Rect mProgressRect = new Rect();
    private Rect mShadowLeftRect = new Rect();
    private Rect mShadowRightRect = new Rect();
    private Rect wBorderLeftRect = new Rect();
    private Rect wBorderRightRect = new Rect();
    private Rect mLineRect = new Rect();
    private Rect mPositionRect = new Rect();
    private Rect mDottedLineRect = new Rect();
    private Rect mShadowCenterRect = new Rect();
    /**
     * Zero offset added to top and bottom in initTopBottom.
     */
    private final int MARGIN = 0;
    private int mProgressBarWidth = 10;
    /**
     * Currently selected handle, one of the HANDLE_ constants; setHandle returns early when it is
     * unchanged.
     */
    public int mCurHandle = 0;
    private int mHighLight = 10;
    private int wBorderTrim = 2;
    private int mProgressTrim = 10;
    /**
     * Absolute x in pixels of the dotted snap line, or -1 when none has been recorded.
     * dottedLinRecord holds the playhead x captured by setProgress while playing and is copied
     * here by drawDottedline.
     */
    private int dottedLinePosition = -1;
    private int dottedLinRecord = -1;

    /**
     * True once a vibration has fired for the current snap, so one continuous snap gives only one
     * buzz.
     */
    private boolean isvib = false;
    /**
     * Multiplier of mProgressBarWidth that sets how wide the snap zone in adsorption is.
     */
    private int widthMultiple = 2;

    private int HANDWIDTH = 20;
    private onRangDurationListener mRangDurationListener;
    private Resources mResources;
    /**
     * Shortest range length, in duration units, that the handle drag logic allows.
     */
    private final int DEFAULTMINDURATION = 1000;
    private int minthumbDuration = DEFAULTMINDURATION;
    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;
    private Drawable mDrawablePosition;
    private Drawable mDrawableDottedLine;
    private Drawable trim_bg;
    private int mThumbHeight, mHeight, mTop;
    private int mHandleWidht, mHandleHeight;
    private long mDuration;
    private RangSeekBarBase.OnRangeSeekBarChangeListener mRangeSeekBarChangeListener;
    private Paint pLight = new Paint();
    private boolean isFocusing = false;
    private boolean isMaxMin = false;
    /**
     * Touch target chosen on ACTION_DOWN: 0 nothing, 1 left handle, 2 right handle, 3 playhead or
     * body.
     */
    private int pressedThumb = 0;
    /**
     * X of the ACTION_DOWN; a handle move event at exactly this x is ignored.
     */
    private long mx;
    private int top;
    private int bottom;
    /**
     * When false, handles and the dotted line are not drawn, touches change nothing, and
     * setProgress uses a HANDWIDTH/2 offset instead of the by-hand formula.
     */
    private boolean isByHand = true;
    /**
     * Times, in duration units, at which onDraw paints highlight dots.
     */
    private int[] lights;
    private int ItemDuration = 0;
    private int mLeftOrRight = 0;
    /**
     * 1 keeps the middle and shades both sides; 2 shades the middle. setShaowType sets it together
     * with mConstructAndCutoff.
     */
    private int mShadowType = 1;
    /**
     * Same value as mShadowType; chooses which handle artwork sits on which side and shifts handle
     * positions in setMin and setMax.
     */
    private int mConstructAndCutoff = 1;
    private Vibrator vib;
    private boolean isPlaying = false;
    private int mColorTransparent;
    private View mAdjustView;
    private RangSeekBarBase.OnInterceptActivityListener interceptActivityListener;

    /**
     * Callback interface for range changes; an instance is stored by setItemVideo.
     */
    public interface onRangDurationListener {
        public void onItemVideoChanging(long left, long right);

        public void onItemVideoChanged(long left, long right);

        public void onItemVideoPasue(int c);

        public void onSeekto(long p);

    }

    private Context context;
    private PopupDottedTips popupDottedTips;

    /**
     * Loads the default handle and dotted-line drawables, paints and sizes. Handle size and text
     * size scale with the top margin dimension: an mTop of 104 px gives scale 2, handle size 168
     * by 104 and text size 36.
     */
    public InterceptToolTrimRangeSeekbarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mResources = getResources();
        mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
        mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
        mDrawablePosition = mResources.getDrawable(R.drawable.veliteuisdk_tool_edit_duration_bg_white);
        mDrawableDottedLine = mResources.getDrawable(R.drawable.veliteuisdk_dotted_line);

        mBgPaint.setAntiAlias(true);
        mProgressPaint.setColor(mResources.getColor(R.color.veliteuisdk_white));
        mProgressPaint.setAntiAlias(true);

        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(mResources.getColor(R.color.veliteuisdk_white));
        mLinePaint.setStrokeWidth(3);

        mTextPaint.setColor(mResources.getColor(R.color.veliteuisdk_black));
        mTextPaint.setAntiAlias(true);
        wBorderPaint.setAntiAlias(true);
        wBorderPaint.setColor(mResources.getColor(R.color.veliteuisdk_white));
        wBorderPaint.setStrokeWidth(3);
        wBorderPaint.setStyle(Paint.Style.STROKE);
        wBorderPaint.setAlpha(1000);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(mResources.getColor(R.color.veliteuisdk_transparent_black80));

        HANDWIDTH = mResources.getDimensionPixelSize(R.dimen.veliteuisdk_handWidth);
        mProgressBarWidth = mResources.getDimensionPixelSize(R.dimen.veliteuisdk_progressbarWidth);
        // Thumb height and view height come from the same dimension, so initTopBottom computes a
        // top of MARGIN.
        mThumbHeight = mHeight = mResources.getDimensionPixelSize(R.dimen.veliteuisdk_preview_rangseekbarplus_height);
        mTop = mResources.getDimensionPixelSize(R.dimen.veliteuisdk_preview_intercept_margintop);
        double scale = mTop / 52.0;
        mHandleWidht = (int) (84.0 * scale);
        mHandleHeight = (int) (52.0 * scale);
        mTextPaint.setTextSize((int) (18.0 * scale));

        pLight.setAntiAlias(true);
        pLight.setStyle(Paint.Style.FILL);
        pLight.setColor(mResources.getColor(R.color.veliteuisdk_trim_point_color));
        mHighLight = mResources.getDimensionPixelSize(R.dimen.veliteuisdk_point_width);
        mColorTransparent = mResources.getColor(R.color.veliteuisdk_transparent);

        vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // The popup tip is built once; its cancel callback calls drawDottedline(0), which empties
        // the dotted line rect.
        popupDottedTips = new PopupDottedTips(context, R.layout.veliteuisdk_popup_dotted_tips, (int) getResources().getDimension(R.dimen.dp_295), (int) getResources().getDimension(R.dimen.dp_125));
        popupDottedTips.setOnInterceptPopupDottedListener(new OnInterceptPopupDottedListener() {
            @Override
            public void canceldrawDottedline() {
                drawDottedline(0);
            }
        });
    }

    /**
     * Hit tests use x only, each zone widened by HANDWIDTH on both sides. When handles are close
     * enough that both zones match, a touch in the right half of the track returns 1 and any other
     * touch returns 2. Otherwise a handle hit wins over the playhead, and the fallback returns 3
     * for a touch in the kept area: between the handles in mode 1, outside them in mode 2.
     */
    private int evalPressedThumb(float touchX) {
        boolean leftHit = isInThumbRange(touchX, mLeftRect);
        boolean rightHit = isInThumbRange(touchX, mRightRect);
        boolean moveWhole = isInThumbRange(touchX, mProgressRect);

        if (leftHit && rightHit) {
            if ((touchX / getSeekbarWith()) > 0.5) {
                return 1;
            } else {
                return 2;
            }
        } else if (leftHit) {
            return 1;
        } else if (rightHit) {
            return 2;
        } else if (moveWhole) {
            return 3;
        } else {
            if (mShadowType == 1) {// 中心模块
                if (mLeftRect.right < touchX && touchX < mRightRect.left) {
                    return 3;
                }
            } else if (mShadowType == 2) {// 两侧模块
                if (mLeftRect.right > touchX || touchX > mRightRect.left) {
                    return 3;
                }
            }
        }
        return 0;
    }

    /**
     * Left inset of the track; touch x and snap positions subtract it to become track-relative.
     */
    private int getSeekbarLeft() {
        return (int) getResources().getDimension(R.dimen.dp_10);
    }

    private int getSeekbarRight() {
        return (int) (getRight() - getResources().getDimension(R.dimen.dp_10));
    }

    private String gettime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    /**
     * Recomputed in onDraw, onLayout and setMoveMode because bottom follows getBottom, which is 0
     * before layout.
     */
    private void initTopBottom() {
        top = mHeight - mThumbHeight + MARGIN;
        bottom = getBottom() + MARGIN;
    }

    /**
     * Exclusive bounds: for a rect from 100 to 130 with HANDWIDTH 30, the zone is 70 < x < 160.
     */
    private boolean isInThumbRange(float touchX, Rect mRect) {
        return ((touchX > mRect.left - HANDWIDTH) && (touchX < (mRect.right + HANDWIDTH)));
    }

    /**
     * Swaps in the selected artwork; in cut-off mode the left slot gets the right-facing image and
     * the right slot the left-facing one.
     */
    private void onPress() {
        if (mConstructAndCutoff == 1) {
            mDrawableLeft = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_left_selected);
            mDrawableRight = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_right_selected);
        } else {
            mDrawableLeft = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_right_selected);
            mDrawableRight = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_left_selected);
        }
    }

    private void onUnPress() {
        mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
        mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
    }

    /**
     * Negative progress is shown as 0. The text is centred horizontally in mPositionRect, and its
     * baseline sits at the rect's vertical middle.
     */
    private void setPositionText(Canvas canvas, long progress) {
        progress = Math.max(0, progress);
        String time = gettime((int) progress);
        int textWidth = (int) mTextPaint.measureText(time);
        float x = mPositionRect.width() / 2 + mPositionRect.left - (textWidth / 2);
        canvas.drawText(time, x, mPositionRect.top + mPositionRect.height() / 2, mTextPaint);
    }

    /**
     * Set by adsorption when the current call snapped; reset at its end, so it never carries over
     * between calls.
     */
    private boolean isIsvib = false;

    /**
     * Takes a track-relative x and returns it snapped to the dotted line when inside the snap
     * zone, which is built from the absolute dottedLinePosition minus the left inset. With dotted
     * 300, inset 30, bar width 10 and multiple 2, mode 1 and the mode 2 right handle snap for 250
     * < x < 280. The mode 2 left handle snaps for 260 < x < 290. In each case x becomes 270.
     */
    public float adsorption(float x) {
        if (mShadowType == 1) {
            if (dottedLinePosition != -1 && (x > (dottedLinePosition - mProgressBarWidth * widthMultiple - getSeekbarLeft())
                    &&
                    x < (mProgressBarWidth * widthMultiple / 2 + dottedLinePosition) -
                            getSeekbarLeft()))
            {
                x = dottedLinePosition - getSeekbarLeft();
                isIsvib = true;
            }
        } else if (mShadowType == 2) {
            if (2 == pressedThumb) {//右侧把手
                if (dottedLinePosition != -1 && (x > (dottedLinePosition
                        -
                        mProgressBarWidth * widthMultiple - getSeekbarLeft()) && x <
                        mProgressBarWidth * widthMultiple / 2 +
                                (dottedLinePosition -
                                        getSeekbarLeft()))) {
                    x = dottedLinePosition - getSeekbarLeft();
                    isIsvib = true;
                }
            } else
            {
                if (dottedLinePosition != -1 && (x > (dottedLinePosition - mProgressBarWidth - getSeekbarLeft()) && x <
                        (mProgressBarWidth * widthMultiple + dottedLinePosition -
                                getSeekbarLeft()))) {
                    x = dottedLinePosition - getSeekbarLeft();
                    isIsvib = true;
                }
            }
        }
        // Vibrates for 60 ms only on the first snapped call of a run; a call that does not snap
        // clears isvib, so re-entering the zone vibrates again.
        if (isIsvib) {
            if (!isvib) {
                vib.vibrate(60);
                isvib = true;
            }
            isIsvib = false;
        } else {
            isvib = false;
        }
        return x;
    }

    /**
     * Gate for the one-time popup tip; set through isfirst(boolean) and cleared after the tip is
     * shown.
     */
    private boolean isfirst;

    public void isfirst(boolean is) {
        isfirst = is;
    }

    /**
     * State 1 restores the dotted line at the recorded playhead x. State 2 does the same and,
     * while isfirst is set, also shows the tip once. State 0 only empties the drawn rect and
     * leaves dottedLinePosition, so adsorption keeps snapping to the last position.
     */
    public void drawDottedline(int state) {
        if (state == 1 || state == 2) {
            dottedLinePosition = dottedLinRecord;
            if (dottedLinRecord != -1) {
                mDottedLineRect.set(dottedLinRecord, top - mProgressTrim, dottedLinRecord + mProgressBarWidth, bottom + mProgressTrim);
                if (isfirst) {
                    if (state == 2) {
                        int popupleft, onx;
                        int gravity;
                        // Popup placement by thirds of the track width: left third anchors at -1,
                        // right third aligns the popup to the view's right edge, and otherwise it
                        // is centred. With view width 900, popup width 600, track 840 and dotted
                        // 450, the centre case gives popupleft 150 and onx 310. onx minus the
                        // inset is passed as the arrow offset.
                        if (dottedLinePosition <= (getSeekbarWith() / 3)) {
                            popupleft = -1;
                            onx = dottedLinePosition + mProgressBarWidth;
                            gravity = Gravity.LEFT;
                        } else if (dottedLinePosition >= getSeekbarWith() / 3 * 2.00) {
                            popupleft = getWidth() - popupDottedTips.popwidth;
                            onx = (dottedLinePosition - popupleft) + mProgressBarWidth;
                            gravity = Gravity.RIGHT;
                        } else {
                            popupleft = (getWidth() - popupDottedTips.popwidth) / 2;
                            onx = (dottedLinePosition - popupleft) + mProgressBarWidth;
                            gravity = Gravity.CENTER;
                        }
                        popupDottedTips.showPopup(this,
                                popupleft, 0, gravity,
                                onx - getSeekbarLeft());
                        isfirst = false;
                    }
                }
            }
        } else if (state == 0) {
            mDottedLineRect.set(0, 0, 0, 0);
        }
        invalidate();
    }


    /**
     * Time spanned by one handle plus the playhead width; getSeekbarWith is a double, so the
     * division is not integer. For 30 + 10 px on an 800 px track with duration 60000, the result
     * is 3000.
     */
    public long getCutoffminmax() {
        return (long) ((HANDWIDTH + mProgressBarWidth) / getSeekbarWith() * mDuration);
    }

    public long getDuration() {
        return mDuration;
    }


    /**
     * Track width between both insets, returned as a double so time-to-pixel maths stays
     * fractional.
     */
    public double getSeekbarWith() {
        return getWidth() - getResources().getDimension(R.dimen.dp_20);
    }

    public long getSelectedMaxValue() {
        return max;
    }

    public long getSelectedMinValue() {
        return min;
    }

    /**
     * Resets both handles to unselected artwork for the current mode. setAdjustView must have been
     * called first, since mAdjustView is used here without a null check.
     */
    public void handleInit() {
        if (mConstructAndCutoff == 1) {
            mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
            mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
        } else {
            mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
            mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
        }
        mAdjustView.setVisibility(View.GONE);
    }

    /**
     * Positions are scaled by mDuration; a zero duration makes these double divisions give NaN or
     * infinity, so setDuration should come first.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initTopBottom();

        // Area between the handles, widened by 10 px each side; filled last with a gradient whose
        // two colours are both the transparent colour.
        Rect rect = new Rect(mLeftRect.right - 10, top, mRightRect.left + 10, bottom);
        LinearGradient shader = new LinearGradient(0, 0, rect.width(), rect.height(), mColorTransparent, mColorTransparent, Shader.TileMode.MIRROR);
        mBgPaint.setShader(shader);
        // Mode 2 shades from min to max and strokes a border around each outer segment between the
        // insets and the handles.
        if (mShadowType == 2) {
            int left_pos = (int) (getSeekbarWith() * min / mDuration) + getSeekbarLeft();
            int right_pos = (int) (getSeekbarWith() / mDuration * max);
            mShadowCenterRect.set(left_pos, top, right_pos, bottom);
            canvas.drawRect(mShadowCenterRect, mShadowPaint);

            left_pos = (int) (getSeekbarWith() * min / mDuration) + getSeekbarLeft();
            right_pos = (int) (getSeekbarWith() / mDuration * max);
            wBorderLeftRect.set(getSeekbarLeft() + wBorderTrim,
                    top + wBorderTrim,
                    left_pos + wBorderTrim, bottom - wBorderTrim);

            wBorderRightRect.set(right_pos,
                    top + wBorderTrim,
                    getSeekbarRight() - wBorderTrim, bottom - wBorderTrim);

            canvas.drawRect(wBorderLeftRect, wBorderPaint);
            canvas.drawRect(wBorderRightRect, wBorderPaint);
        } else if (mShadowType == 1) {
            int left_pos = (int) (getSeekbarWith() * min / mDuration);
            int right_pos = (int) (getSeekbarWith() / mDuration * max);

            mShadowLeftRect.set(getSeekbarLeft(),
                    top,
                    left_pos, bottom);
            mShadowRightRect.set(right_pos + HANDWIDTH,
                    top,
                    getSeekbarRight(), bottom);
            canvas.drawRect(mShadowLeftRect, mShadowPaint);
            canvas.drawRect(mShadowRightRect, mShadowPaint);

            left_pos = (int) (getSeekbarWith() * min / mDuration);
            right_pos = (int) (getSeekbarWith() / mDuration * max);
            wBorderLeftRect.set(left_pos,
                    top + wBorderTrim,
                    right_pos + getSeekbarLeft() * 2, bottom - wBorderTrim);

            canvas.drawRect(wBorderLeftRect, wBorderPaint);
        }

        canvas.drawRect(rect, mBgPaint);
        // Each dot sits at time divided by duration times track width plus half a handle, on the
        // vertical centre of the handle rect. Time 30000 of 60000 on an 800 px track with
        // HANDWIDTH 30 gives x 415.
        if (lights != null) {
            int count = lights.length;
            int h = mLeftRect.height();
            h = top + h / 2;
            for (int i = 0; i < count; i++) {
                double px = (0.0 + lights[i]) / mDuration;
                double x = px * getSeekbarWith() + HANDWIDTH / 2;
                canvas.drawCircle((int) x, h, mHighLight, pLight);
            }
        }

        if (isByHand) {
            mDrawableLeft.setBounds(mLeftRect);
            mDrawableLeft.draw(canvas);

            mDrawableRight.setBounds(mRightRect);
            mDrawableRight.draw(canvas);

            mDrawableDottedLine.setBounds(mDottedLineRect);
            mDrawableDottedLine.draw(canvas);
            // Keeps the playhead out of the handles. Mode 1 pushes it to the left handle's right
            // edge when it lies further left. Mode 2 moves it to the left handle's x when it lies
            // between the handles, or just past the right handle when it lies inside that handle's
            // width.
            if (mShadowType == 1) {
                if ((mProgressRect.left < (mLeftRect.left + HANDWIDTH))) {
                    mProgressRect.set((mLeftRect.left + HANDWIDTH), top - mProgressTrim,
                            (mLeftRect.left + HANDWIDTH) + mProgressBarWidth, bottom + mProgressTrim);
                }
            } else if (mShadowType == 2) {
                if (mProgressRect.left > mLeftRect.left && mProgressRect.left < mRightRect.left) {
                    mProgressRect.set((mLeftRect.left), top - mProgressTrim,
                            (mLeftRect.left) + mProgressBarWidth, bottom + mProgressTrim);
                } else if (mProgressRect.left > mRightRect.left && mProgressRect.left < (mRightRect.left + HANDWIDTH)) {
                    mProgressRect.set((mRightRect.left + HANDWIDTH), top - mProgressTrim,
                            (mRightRect.left) + mProgressBarWidth + HANDWIDTH, bottom + mProgressTrim);
                }
            }
        }

        canvas.drawRect(mProgressRect, mProgressPaint);
    }

    /**
     * Recomputes top and bottom, since bottom depends on the laid-out getBottom.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                         int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initTopBottom();
    }

    /**
     * Touches are rejected, not consumed, while the popup tip exists.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (popupDottedTips.pop != null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The DOWN branch classifies the touch; a handle hit selects it and brings back
                // the dotted line as a snap target. beginTouch is called even when nothing was
                // hit, with code 0.
                mx = (int) ev.getX();
                if (isByHand) {
                    pressedThumb = evalPressedThumb(mx);
                    if (1 == pressedThumb) {
                        setHandle(HANDLE_LEFT);
                        isMaxMin = true;
                        drawDottedline(1);

                    } else if (2 == pressedThumb) {
                        setHandle(HANDLE_RIGHT);
                        isMaxMin = true;
                        drawDottedline(1);

                    } else if (3 == pressedThumb) {
                        isMaxMin = false;
                        setHandle(HANDLE_NONE);
                    }
                    mRangeSeekBarChangeListener.beginTouch(pressedThumb);
                }
                break;
            // On release with a target, the playhead time is derived back from its rect. With left
            // 430, inset 30, track 810 and bar width 10, the result is 400 / 800 × 60000 = 30000.
            // The tip is shown only after a handle drag while isfirst is still set.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                isFocusing = false;
                isMaxMin = false;
                if (isByHand) {
                    if (pressedThumb != 0) {
                        setPlayingStatus(false);
                        long pos = (long) (((float) (mProgressRect.left - getSeekbarLeft()) / (getSeekbarWith() - mProgressRect.width()) * mDuration));
                        if (pressedThumb == 3 || !isfirst) {
                            drawDottedline(0);//普通消失
                        } else {
                            drawDottedline(2);
                        }
                        mRangeSeekBarChangeListener.rangeSeekBarValuesChanged(min, max,
                                pos);
                    }
                }
                invalidate();
                // Cleared after the listener call so the next gesture starts with no target.
                pressedThumb = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = ev.getX();
                // X relative to the track's left inset.
                float denstiny = moveX - getSeekbarLeft();
                long progress = 0;

                if (isByHand) {
                    // Handle drags ignore an event at the DOWN x, and otherwise snap to the dotted
                    // line; a playhead drag never snaps.
                    if (3 != pressedThumb) {
                        float motionCoordinate = ev.getX();
                        if (motionCoordinate == mx) {
                            return true;
                        } else {
                            denstiny = adsorption(denstiny);
                        }
                    }
                    isFocusing = true;
                    if (pressedThumb != 0) {
                        // Time for the x: relative x over track width less bar width, times
                        // duration.
                        progress = (long) (denstiny / (getSeekbarWith() - mProgressBarWidth) * getDuration());
                        if (1 == pressedThumb) {
                            // Mode 2 left handle: clamped to 0 and to at least 100 px worth of
                            // time before max. timeup is the length of the two kept sides,
                            // duration - (max - progress); below minthumbDuration the old min is
                            // kept. With duration 10000, max 9500 and progress 9000, timeup is
                            // 9500 and the move is accepted.
                            if (mShadowType == 2) {
                                progress = (long) (denstiny / (getSeekbarWith() - mProgressBarWidth) * getDuration());
                                if (progress < 0) {
                                    progress = 0;
                                }
                                long maxprogress = (long) (max - 100.0 / getSeekbarWith() * getDuration());
                                progress = progress > maxprogress ? maxprogress : progress;

                                long timeup = getDuration() - (max - progress);
                                progress = timeup >= minthumbDuration ? progress : min;

                            } else {
                                // Mode 1 keeps at least minthumbDuration between min and max;
                                // negative values are clamped later in setMin.
                                long maxprogress = max - minthumbDuration;
                                progress = progress > maxprogress ? maxprogress : progress;
                            }
                            setHandle(HANDLE_LEFT);
                            setMin(progress);
                            mRangeSeekBarChangeListener.rangeSeekBarValuesChanging(progress);

                        } else if (2 == pressedThumb) {
                            // Mode 2 right handle: clamped to duration and to at least 100 px
                            // worth of time after min. The kept sides, duration - (progress -
                            // min), must stay at least minthumbDuration, otherwise the old max is
                            // kept.
                            if (mShadowType == 2) {
                                progress = (long) (denstiny / (getSeekbarWith() - mProgressBarWidth) * getDuration());
                                progress = progress > getDuration() ? getDuration() : progress;
                                long minAbsprogress = (long) (min + 100.0 / getSeekbarWith() * getDuration());
                                progress = progress < minAbsprogress ? minAbsprogress : progress;

                                long timeup = getDuration() - (progress - min);
                                progress = timeup >= minthumbDuration ? progress : max;


                            } else {
                                // Mode 1 keeps the right handle at least minthumbDuration after
                                // min; values past the duration are clamped in setMax.
                                long minprogress = min + minthumbDuration;
                                progress = progress < minprogress ? minprogress : progress;
                            }

                            setHandle(HANDLE_RIGHT);
                            setMax(progress);
                            mRangeSeekBarChangeListener.rangeSeekBarValuesChanging(progress);
                        } else if (3 == pressedThumb) {
                            // Marks playing so setProgress records this x as the dotted line
                            // position. Mode 1 keeps the playhead inside the range; mode 2
                            // recomputes the time with the rect width and clamps it to the whole
                            // duration.
                            setPlayingStatus(true);
                            if (mShadowType == 1) {
                                if (progress < min)
                                    progress = min;
                                if (progress > max) {
                                    progress = max;
                                }
                            } else if (mShadowType == 2) {
                                progress = (long) (denstiny / (getSeekbarWith() - mProgressRect.width()) * getDuration());
                                if (progress < 0)
                                    progress = 0;
                                if (progress > getDuration())
                                    progress = getDuration();
                            }
                            setProgress(progress);
                            mRangeSeekBarChangeListener.rangeSeekBarValuesChanging(progress);
                        }
                    }
                    return true;
                }
                break;
            }
        }
        return true;
    }

    public void setAdjustView(View view) {
        this.mAdjustView = view;
    }

    /**
     * Resets max to the full duration and the mode 2 stored range to the middle half: 60000 gives
     * sideMin 15000 and sideMax 45000. Handle rects are not moved here; setMin, setMax or
     * setSeekBarRangeValues place them.
     */
    public void setDuration(long duration) {
        mDuration = duration;
        max = mDuration;
        sideMin = duration / 4;
        sideMax = duration - sideMin;
        invalidate();
    }

    // 设置单击选中的实际游标种类
    public void setHandle(int p) {
        // The selected handle gets the selected artwork, the other the plain one. Mode 2 swaps
        // left- and right-facing images between the slots. The adjust view is shown while a handle
        // is selected.
        if (mCurHandle == p)
            return;
        mCurHandle = p;
        if (mCurHandle == HANDLE_LEFT) {
            mLeftOrRight = 1;
            if (mConstructAndCutoff == 1) {
                mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
                mDrawableLeft = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_left_selected);
            } else if (mConstructAndCutoff == 2) {
                mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
                mDrawableLeft = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_right_selected);
            }
        } else if (mCurHandle == HANDLE_RIGHT) {
            mLeftOrRight = 2;
            if (mConstructAndCutoff == 1) {
                mDrawableRight = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_right_selected);
                mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
            } else if (mConstructAndCutoff == 2) {
                mDrawableRight = mResources.getDrawable(CustomizeColor.interceptSeekbar_hand_left_selected);
                mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
            }
        } else {
            mLeftOrRight = 0;
            if (mConstructAndCutoff == 1) {
                mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
                mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
            } else {
                mDrawableRight = mResources.getDrawable(R.drawable.veliteuisdk_tool_seekbar_hand_left);
                mDrawableLeft = mResources.getDrawable(R.drawable.veliteuisdk_too_seekbar_hand_right);
            }
        }
        if (null != mAdjustView) {
            if (mCurHandle != HANDLE_NONE) {
                mAdjustView.setVisibility(View.VISIBLE);
            } else {
                mAdjustView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects the left handle from code, with the same effects as touching it.
     */
    public void setHandle() {
        setHandle(HANDLE_LEFT);
        isMaxMin = true;
        drawDottedline(1);
    }


    public void setHighLights(int[] times) {
        lights = times;
        invalidate();
    }

    /**
     * Sets a range of the given length starting at the current min. If that would pass the end,
     * the window is shifted to end at mDuration: with duration 60000, min 55000 and length 10000,
     * the range becomes 50000 to 60000. A length above the duration gives a negative start, which
     * setMin clamps to 0.
     */
    public void setItemDuration(int duration) {
        // Clamp duration to at least 0
        ItemDuration = Math.max(0, duration);
        long relativeSeconds = ItemDuration;

        long leftSeconds = getSelectedMinValue();
        // Add the duration to the left position
        long rightSeconds = (int) (leftSeconds + relativeSeconds);

        // Set as new range value if it ends within the total duration
        if (rightSeconds <= mDuration) {
            setSeekBarRangeValues(leftSeconds, rightSeconds);
        }

        // Or else set the end of the range to the total duration
        else {

            setSeekBarRangeValues(mDuration - relativeSeconds, mDuration);
        }
    }

    public void setItemVideo(onRangDurationListener rangDurationListener) {
        mRangDurationListener = rangDurationListener;
    }

    public void setMax(long maxvalue) {
        // Clamped only from above; the value is also stored as the current mode's saved max.
        maxvalue = maxvalue > mDuration ? mDuration : maxvalue;
        max = maxvalue;
        if (mShadowType == 1) {
            midMax = maxvalue;
        } else {
            sideMax = maxvalue;
        }
        // 过去max位置
        int maxPos = (int) (HANDWIDTH + (getSeekbarWith() - mProgressBarWidth) * max / mDuration);
        if (mConstructAndCutoff == 1) {
            maxPos = maxPos - getSeekbarLeft() / 2;
        } else if (mConstructAndCutoff == 2) {
            maxPos = maxPos - getSeekbarLeft() / 2 - HANDWIDTH;
        }
        mRightRect.set(maxPos, top, maxPos + HANDWIDTH, bottom);
        mLineRect.set(mLineRect.left, top, mRightRect.right, bottom);
        // Moves the playhead to the new max.
        setProgress(max);
    }

    public void setMin(long minValue) {
        // Before layout bottom is 0, so top and bottom are computed here to give the handle rect a
        // height.
        if (bottom == 0) {
            initTopBottom();
        }
        if (minValue < 0)
            minValue = 0;

        min = minValue;
        if (mShadowType == 1) {
            midMin = minValue;
        } else {
            sideMin = minValue;
        }

        // Pixel x of the left handle. Mode 1 shifts it one handle width left so its right edge
        // meets the min point; mode 2 only adds the inset.
        int minPos = (int) (((getSeekbarWith() - mProgressBarWidth) * min / mDuration));
        if (mConstructAndCutoff == 1) {
            minPos -= HANDWIDTH;
            minPos += getSeekbarLeft();
        } else if (mConstructAndCutoff == 2) {
            minPos += getSeekbarLeft();
        }
        mLeftRect.set(minPos, top, minPos + HANDWIDTH, bottom);
        mLineRect.set(mLeftRect.left, top, mLineRect.right, bottom);
        // Moves the playhead to the new min.
        setProgress(min);

    }

    public void setMoveMode(boolean byHand) {
        isByHand = byHand;
        // The trim line drawable is loaded only when switching to non-hand mode.
        if (!byHand) {
            trim_bg = mResources.getDrawable(R.drawable.veliteuisdk_tool_trim_line);
        }
        initTopBottom();
    }

    public void setOnInterceptActivityListener(
            RangSeekBarBase.OnInterceptActivityListener listener) {
        interceptActivityListener = listener;
    }

    // 设置事件回调
    public void setOnRangSeekBarChangeListener(
            RangSeekBarBase.OnRangeSeekBarChangeListener listener) {
        mRangeSeekBarChangeListener = listener;
    }

    public void setPlayingStatus(boolean state) {
        isPlaying = state;
    }

    /**
     * Converts a time to the playhead's pixel x. By hand: time over duration times track width
     * less rect width; otherwise time over duration times track width plus half a handle. Both
     * then add the inset: 30000 of 60000 with track 810 and width 10 gives 400 + 30 = 430. With no
     * duration the rect is left as is.
     */
    public void setProgress(long v) {//需要转换成和绘制一样的参数
        int progress = 0;
        if (mDuration > 0) {
            if (isByHand) {
                if (mShadowType == 1) {
                    progress = (int) (((0.0 + v) / mDuration) * (getSeekbarWith() - mProgressRect.width()));
                } else if (mShadowType == 2) {
                    progress = (int) (((0.0 + v) / mDuration) * (getSeekbarWith() - mProgressRect.width()));
                }
            } else {
                // 起始位置是HANDLEWIDTH
                progress = (int) ((0.0 + v) / mDuration * getSeekbarWith() + HANDWIDTH / 2);
            }

            progress = progress + getSeekbarLeft();
            // Only while playing does the playhead x become the recorded dotted line position.
            if (isPlaying) {//需要转换成和绘制一样的参数
                dottedLinRecord = progress;
            }
            mProgressRect.set(progress, top - mProgressTrim, progress + mProgressBarWidth, bottom + mProgressTrim);
        }
        invalidate();
    }

    /**
     * max is set before min, so the playhead ends at the new min, because setMin calls setProgress
     * last.
     */
    public void setSeekBarRangeValues(long minValue, long maxValue) {
        // 设置滚动条范围 的同时 移动两边滑块的位置
        setMax(maxValue);
        setMin(minValue);
    }

    /**
     * Both mode fields take the same value; values other than 1 or 2 leave most mode branches
     * doing nothing.
     */
    public void setShaowType(int shadowType) {
        mShadowType = shadowType;
        mConstructAndCutoff = shadowType;
    }


    // 切换
    public void tabSwitch() {
        // Restores the range saved for the current mode and reports it with position -1. The
        // playhead is then placed by hand: right of the left handle in mode 1, at the track start
        // in mode 2. interceptActivityListener must be set, as it is called without a null check.
        if (mShadowType == 1) {
            oldMin = midMin;
            oldMax = midMax;
        } else {
            oldMin = sideMin;
            oldMax = sideMax;
        }
        setMin(oldMin);
        setMax(oldMax);
        mRangeSeekBarChangeListener.rangeSeekBarValuesChanged(oldMin, oldMax, -1);
        // 设置参数
        if (mShadowType == 1) {
            mProgressRect.set((mLeftRect.left + HANDWIDTH), top - mProgressTrim,
                    (mLeftRect.left + HANDWIDTH) + mProgressBarWidth, bottom + mProgressTrim);
        } else if (mShadowType == 2) {
            mProgressRect.set((getSeekbarLeft()), top - mProgressTrim,
                    getSeekbarLeft() + mProgressBarWidth, bottom + mProgressTrim);
        }
        interceptActivityListener.tabSwitchChanged(oldMin, oldMax, mShadowType);
        invalidate();
    }

}
