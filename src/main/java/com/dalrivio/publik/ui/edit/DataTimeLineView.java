/*
 * Draws one time range as a block on a horizontal timeline and lets the user trim or move it by
 * touch. Times map to x as half the screen width plus seconds divided by mItemTime times
 * mThumbnailW, and the touch handlers invert that mapping to turn pixels back into trim times.
 * Drawing rebuilds mBorderRectF and the handle rects, which the gesture callbacks then read, so
 * touch hit-testing always reflects the last draw. Nothing is drawn and the wrap-content height
 * stays 0 until setDrawData gets a name or thumbnail, and touch is ignored until setListener is
 * called.
 */
package com.dalrivio.publik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.publik.utils.Utils;

public class DataTimeLineView extends View {
    private static final String TAG = "DataTimeLineView";
    private Context mContext;
    private Paint mPaint;
    private Paint mTextPaint;
    /**
     * Compared directly with the trim times, so it shares their units; the defaults let the block
     * reach 1000 before clamping.
     */
    private int mDuration = 1000;
    private long mTrimStartTime;
    private long mTrimEndTime;
    private int mItemHeight;
    private int mBgColor;
    private int mBorderColor;
    private int mViewHeight;
    private RectF mBorderRectF;
    /**
     * Starts empty, and an empty RectF contains no point, so neither handle can be selected before
     * the first draw.
     */
    private RectF mLeftRectF = new RectF();
    private RectF mRightRectF = new RectF();
    private Bitmap mLeftBitmap;
    private Bitmap mRightBitmap;
    private OnDataTimeLineListener mListener;
    private Paint mBgExtPaint;
    /**
     * Pixel x of time zero, so a range starting at 0 begins at the screen centre.
     */
    private int mWidthHalf;
    private float mItemTime;
    private float mDownX;
    private float mDownY;
    private int mThumbnailW;
    private boolean mHandLeftSelected;
    private boolean mHandRightSelected;
    private GestureDetector mGestureDetector;
    private boolean mIsWholeMove;
    /**
     * Snapshot of the border taken at long press; whole moves offset from it rather than from the
     * rect being redrawn.
     */
    private RectF mMoveBaseRectF;
    private String mName;
    private Bitmap mThumbBitmap;

    public DataTimeLineView(Context context) {
        this(context, null);
    }

    public DataTimeLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataTimeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mThumbnailW = EditValueUtils.THUMB_WIDTH;
        mItemHeight = CoreUtils.dip2px(context, 30);
        mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(CoreUtils.dip2px(context, 2));
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(CoreUtils.dip2px(context, 9));

        mBgExtPaint = new Paint();
        mBgExtPaint.setAntiAlias(true);
        mBgExtPaint.setStyle(Paint.Style.FILL);
        mBgExtPaint.setColor(Color.parseColor("#4D000000"));

        mLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_dataline_hand_left);
        mRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_dataline_hand_right);

        mGestureDetector = new GestureDetector(mContext, new DataLineGestureDetector());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Truncates the per-item time to three decimals, e.g. 1.23456 becomes 1234 / 1000f =
        // 1.234, so every pixel/time conversion in this class uses the same value.
        mItemTime = (((int) (EditValueUtils.ITEM_TIME * 1000)) / 1000f);

        if (!TextUtils.isEmpty(mName) || mThumbBitmap != null)
            drawDataTimeLine(canvas);
    }

    @SuppressLint("DefaultLocale")
    private void drawDataTimeLine(Canvas canvas) {
        Log.e(TAG, "drawDataTimeLine: " + mTrimStartTime + "," + mTrimEndTime);
        // Example with mItemTime 1 and mThumbnailW 100: a range of 1 to 2.5 spans x =
        // mWidthHalf+100 to mWidthHalf+250.
        float start = Utils.ms2s(mTrimStartTime);
        float end = Utils.ms2s(mTrimEndTime);

        //Data Border
        mBorderRectF = new RectF(
                mWidthHalf + start / mItemTime * mThumbnailW,
                0,
                mWidthHalf + end / mItemTime * mThumbnailW,
                mItemHeight
        );
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);
        canvas.drawRect(mBorderRectF, mPaint);

        //Data thumbnail wrapper area
        RectF copy = new RectF(mBorderRectF);
        // Insets by half the stroke width (1dp for the 2dp stroke) so the stroked border stays
        // inside the filled rect.
        copy.left = copy.left + mPaint.getStrokeWidth() / 2;
        copy.top = copy.top + mPaint.getStrokeWidth() / 2;
        copy.right = copy.right - mPaint.getStrokeWidth() / 2;
        copy.bottom = copy.bottom - mPaint.getStrokeWidth() / 2;

        //Data Left & Right Hand
        mLeftRectF = new RectF(
                mBorderRectF.left - mLeftBitmap.getWidth(),
                mBorderRectF.top,
                mBorderRectF.left,
                mBorderRectF.bottom
        );
        mRightRectF = new RectF(
                mBorderRectF.right,
                mBorderRectF.top,
                mBorderRectF.right + mLeftBitmap.getWidth(),
                mBorderRectF.bottom
        );

        //Data Border Wrapper
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        canvas.drawRect(copy, mPaint);

        //Data Thumbnail
        if (mThumbBitmap != null) {
            // The thumbnail is stretched to fill the inset rect; the name is only drawn when there
            // is no thumbnail.
            canvas.drawBitmap(mThumbBitmap, null, new Rect(
                            (int) copy.left, (int) copy.top,
                            (int) copy.right, (int) copy.bottom),
                    null);
        } else if (!TextUtils.isEmpty(mName)) {
            canvas.drawText(mName, copy.left + CoreUtils.dip2px(mContext, 4),
                    (copy.bottom - copy.top) / 2, mTextPaint);
        }

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Offset from a vertical centre line to the text baseline, used to centre the duration
        // text in its box.
        float dy = -(fontMetrics.bottom + fontMetrics.top) / 2;

        //Data Time Duration Text
        String durString = String.format("%.1fs", end - start);
        float w = mTextPaint.measureText(durString);
        // Right-aligned box 4dp inside the inner right edge, sized to the text width plus padding
        // and one line of text height.
        RectF durRectF = new RectF(
                copy.right - w - CoreUtils.dip2px(mContext, 6),
                copy.top + CoreUtils.dip2px(mContext, 3),

                copy.right - CoreUtils.dip2px(mContext, 4),
                copy.top + CoreUtils.dip2px(mContext, 2) + fontMetrics.bottom - fontMetrics.top
        );
        canvas.drawRoundRect(durRectF, CoreUtils.dip2px(mContext, 2),
                CoreUtils.dip2px(mContext, 2), mBgExtPaint);

        canvas.drawText(durString,
                durRectF.left + CoreUtils.dip2px(mContext, 1),
                durRectF.top + dy + (fontMetrics.bottom - fontMetrics.top) / 2,
                mTextPaint);

        //Data Left & Right Hand
        canvas.drawBitmap(mLeftBitmap, mBorderRectF.left - mLeftBitmap.getWidth(), mBorderRectF.top, null);
        canvas.drawBitmap(mRightBitmap, mBorderRectF.right, mBorderRectF.top, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // A wrap-content width always measures as 0; when neither dimension wraps, the size from
        // super.onMeasure is kept.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(0, mViewHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //adjust view width only
            setMeasuredDimension(0, specSizeHeight);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //adjust view height only
            setMeasuredDimension(specSizeWidth, mViewHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener every touch is refused, so no gesture, trim or move happens.
        if (mListener == null)
            return false;

        int action = event.getAction();

        // Multi-touch events are dropped rather than interpreted as drags.
        if (event.getPointerCount() != 1)
            return false;

        // Whole-move mode is entered only from onLongPress; mDownX comes from onDown on the same
        // gesture.
        if (mIsWholeMove && mMoveBaseRectF != null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX();

                    // Shifts the snapshot by the finger's travel since down and converts both
                    // edges back to time, keeping the span unchanged.
                    mTrimStartTime = Utils.s2ms(
                            ((mMoveBaseRectF.left - mDownX + moveX - mWidthHalf) / mThumbnailW) * mItemTime);
                    mTrimEndTime = Utils.s2ms(
                            ((mMoveBaseRectF.right - mDownX + moveX - mWidthHalf) / mThumbnailW) * mItemTime);

                    // Clamping at 0 moves the end by the same amount, e.g. start -200, end 300
                    // becomes 0, 500.
                    if (mTrimStartTime <= 0) {
                        mTrimEndTime -= mTrimStartTime;
                        mTrimStartTime = 0;
                    }

                    // Clamping at the end keeps the span, e.g. mDuration 1000, start 700, end 1200
                    // becomes 500, 1000.
                    if (mTrimEndTime > mDuration) {
                        long dur = mTrimEndTime - mTrimStartTime;

                        mTrimEndTime = mDuration;
                        mTrimStartTime = mDuration - dur;
                    }

                    if (mListener != null) {
                        mListener.updateMoveState(mTrimStartTime, mTrimEndTime);
                    }

                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mIsWholeMove = false;
                    mMoveBaseRectF = null;
                    break;
            }
        }

        // onUp is reported for every release or cancel, whether or not a trim or move happened.
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            if (mListener != null) {
                mListener.onUp();
            }
        }

        // Every event, including those handled above, is still fed to the detector so onDown, long
        // press and scroll keep firing.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Colors default to 0 until this is called, so the fill and border are then transparent.
     */
    public void setDataLine(long startTime,
                            long endTime,
                            int bgColor,
                            int borderColor) {
        this.mTrimStartTime = startTime;
        this.mTrimEndTime = endTime;
        this.mBgColor = bgColor;
        this.mBorderColor = borderColor;
        Log.e(TAG, "setDataLine: " + mTrimStartTime + "," + mTrimEndTime);
        invalidate();
    }


    public void setDrawData(String name, Bitmap thumbnail) {
        this.mName = name;
        this.mThumbBitmap = thumbnail;

        // Only sets the height used by onMeasure's wrap-content cases; 30dp matches mItemHeight.
        if (TextUtils.isEmpty(name) && thumbnail == null)
            mViewHeight = 0;
        else
            mViewHeight = CoreUtils.dip2px(getContext(), 30);
        invalidate();
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
        invalidate();
    }

    public void setListener(OnDataTimeLineListener listener) {
        this.mListener = listener;
    }

    /**
     * updateMoveState gets the new trim times after each move step, onScroll reports drags that
     * touch neither handle, and onUp reports each release.
     */
    public interface OnDataTimeLineListener {
        void updateMoveState(long start, long end);

        void onScroll();

        void onUp();
    }

    public class DataLineGestureDetector implements GestureDetector.OnGestureListener {
        private DataLineGestureDetector() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown: ");

            mDownX = e.getX();
            mDownY = e.getY();
            mHandLeftSelected = mLeftRectF.contains(mDownX, mDownY);
            mHandRightSelected = mRightRectF.contains(mDownX, mDownY);

            // Returning true keeps the detector delivering the later scroll and long-press
            // callbacks for this gesture.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d(TAG, "onLongPress: ");
            // mBorderRectF is set only in draw, so a long press before the first draw is
            // ignored.
            if (mBorderRectF == null || !mBorderRectF.contains(e.getX(), e.getY()))
                return;
            Utils.onVibrator(getContext());
            // From here onTouchEvent's move branch drags the whole block until the finger lifts.
            mIsWholeMove = true;
            mMoveBaseRectF = new RectF(mBorderRectF);
            invalidate();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.d(TAG, "onScroll: ");
            // A drag that starts off both handles is passed to the listener as a plain scroll and
            // changes no times.
            if (!mHandLeftSelected && !mHandRightSelected) {
                if(mListener != null){
                    mListener.onScroll();
                }
                return false;
            }

            // distanceX is the previous x minus the current x, so subtracting it moves the edge
            // with the finger.
            if (mHandLeftSelected)
                mBorderRectF.left = mBorderRectF.left - distanceX;
            else
                mBorderRectF.right = mBorderRectF.right - distanceX;

            //最小的视频长度必须大于320ms
            int minZoom = (int) (mThumbnailW * .32f / mItemTime);
            if (mBorderRectF.right - mBorderRectF.left < minZoom)
                if (mHandLeftSelected)
                    mBorderRectF.left = mBorderRectF.right - minZoom;
                else
                    mBorderRectF.right = mBorderRectF.left + minZoom;
            // Converts the edited border back to times, then clamps each end separately to the
            // range 0..mDuration.
            mTrimStartTime = Utils.s2ms(
                    ((mBorderRectF.left - mWidthHalf) / mThumbnailW) * mItemTime);
            mTrimEndTime = Utils.s2ms(
                    ((mBorderRectF.right - mWidthHalf) / mThumbnailW) * mItemTime);

            if (mTrimStartTime <= 0) {
                mTrimStartTime = 0;
            }

            if (mTrimEndTime >= mDuration) {
                mTrimEndTime = mDuration;
            }

            if (mListener != null) {
                mListener.updateMoveState(mTrimStartTime, mTrimEndTime);
            }

            // Redraw rebuilds mBorderRectF from the new times, so the next scroll step starts from
            // the clamped position.
            postInvalidate();

            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
