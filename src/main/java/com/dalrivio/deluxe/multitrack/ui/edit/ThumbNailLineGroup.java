/*
 * Timeline strip that places one ThumbNailLineItem per Scene side by side, starting half a screen
 * width in, and draws overlays on top of them: the cover box, the mute toggle, the transition
 * buttons between clips, the selection frame with trim handles, the dragged thumbnails while
 * reordering, and a recording bar. Touches pass through onTouchEvent to actionDown, actionMove and
 * actionUp and to a GestureDetector. The mMoveStatue field decides whether a drag trims the
 * selected clip's start, trims its end, or reorders clips. Trims write into the listener's scene
 * list, scroll the host view and seek the preview. mItemList, mRectList and mTransRectList stay
 * index-parallel with the child views and the scene list.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.KeyframeInfo;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.EditThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.ThumbNailDownUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;
import app.support.common.tracking.EventTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class ThumbNailLineGroup extends ViewGroup implements PreviewPositionListener {
    /**
     * Shortest clip kept between trim start and end, in the media's trim units (seconds, since
     * Utils.s2ms converts them elsewhere).
     */
    private static final float TRIM_MIN = 0.1f;
    /**
     * With DENOMINATOR this defines the auto-scroll edge zones: the left fifth and the right fifth
     * of the screen. For example, a 1000 px screen gives zones below 200 and above 800.
     */
    private static final int MOLECULAR = 4;
    private static final float DENOMINATOR = 5.0f;
    /**
     * Values of mMoveStatue: idle, dragging the left handle, dragging the right handle, and
     * long-press reorder.
     */
    private static final int MOVE_NO = 0;
    private static final int MOVE_LEFT = 1;
    private static final int MOVE_RIGHT = 2;
    private static final int MOVE_LONG = 3;
    /**
     * Pixels added per handler step, multiplied by mSpeed.
     */
    private static final int SPEED = 50;

    /**
     * Message codes for mHandler's repeating trim and reorder auto-scroll loops.
     */
    private static final int TRIM = 31;
    private static final int LONG_FAST = 32;
    /**
     * Snap band in px around the screen center while dragging a trim handle; drawCover also uses
     * it as text-box padding.
     */
    public static final int CORRECTION_WIDTH = 30;
    private static final int TEXT_DISTANCE = 5;
    private static final int MOVING_THRESHOLD = 10;
    public static final int LINE = 4;
    public static final int RADIUS = 10;

    /**
     * Passed to ThumbNailLineItem.setScene through mType.
     */
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_KK = 1;

    /**
     * event listener.it will controll.
     */
    public interface OnThumbNailListener {
        /**
         * Start of clip index on the timeline in ms; clip-relative times are added to it before
         * onSeekTo.
         */
        int getIndexStartTime(int index);

        void onLongBegin(int index);

        /**
         * Called from actionUp with the final index first and the original index second.
         */
        void onLongSort(int startIndex, int endIndex);

        void onLongUp(boolean isLeft, int index);

        void onScene(int position);

        /**
         * Called from judgmentMove when a trim drag on the left or right handle begins.
         */
        void onLoad(int index, boolean isLeft);

        void onTransition(int index);

        void onSeekTo(int time);

        void registerPositionListener(PreviewPositionListener positionListener);

        /**
         * Host scroll view; trim and reorder drags scroll it directly.
         */
        ThumbHorizontalScrollView getScroll();

        /**
         * Mutated in place by this class: reordered in actionUp, and media time ranges or
         * durations changed in changeTrim.
         */
        List<Scene> getSceneList();

        CaptionLiteObject getCover();

        MediaObject getEnding();

        boolean isCanvasCover();

        boolean isShowMenu();

        void onSaveMediaStep(String name, int mode);

        void onSaveDraft(int mode);

        void unregisterPositionListener(PreviewPositionListener positionListener);

        void onMute(boolean isMute);

        void onClickCover();

        void onEnding();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    private Context mContext;
    /**
     * Drives long press, single tap and fling detection; it is fed from onTouchEvent only for
     * single-pointer events.
     */
    private GestureDetector mGestureDetector;//判定长按
    private final RectF mLeftRect = new RectF();//左滑块
    private final RectF mRightRect = new RectF();//右滑块
    private final ArrayList<ThumbNailLineItem> mItemList = new ArrayList<>();//子控件列表
    private final ArrayList<RectF> mRectList = new ArrayList<>();//每个 item 占的矩形列表
    /**
     * Taken from the mute bitmap's width; 0 makes drawVolume do nothing.
     */
    private int mVolumeSize = 0;//声音控制按钮大小
    private OnThumbNailListener mListener;//监听接口
    private final Rect mVolumeRect = new Rect();//声音控制按钮矩形
    /**
     * Selected clip index, or -1 for none; during a reorder it follows the dragged thumbnail's
     * slot.
     */
    private int mIndex = -1;//当前选中
    private Bitmap mTransitionAdd;
    private final RectF mTransitionRect = new RectF();
    private Bitmap mTransitionOn;
    /**
     * Half of the transition bitmap's size, so the icon is drawn at half scale.
     */
    private int mTransitionW, mTransitionH;
    private final Paint mTransitionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mSelectRect = new RectF();//选中矩形
    /**
     * Tap targets for the transition buttons, one per clip; drawTransition zeroes the ones it
     * hides.
     */
    private final ArrayList<RectF> mTransRectList = new ArrayList<>();
    private Bitmap mMuteBitmap;
    private Bitmap mVolumeBitmap;
    private Bitmap mHandLeft;//左滑块
    private Bitmap mHandRight;//右滑块
    private Bitmap mPlaceholderBmp;//占位图
    private Paint mPaint;
    private int mHeight;
    /**
     * When true, touches are ignored and the handles and keyframes are not drawn.
     */
    private boolean mIsHideHandle = false;//是否隐藏滑块
    private Paint mDataPaint;//画笔
    private Paint mBgPaint;//画笔
    private final RectF mCoverRectF = new RectF();//片头绘制区域
    private Bitmap mCoverBitmap;
    private final Rect mCoverClip = new Rect();
    private final RectF mCoverTextRectF = new RectF();//片头文字
    private String mCover;//片头字符
    private final RectF mEndingRectF = new RectF();//片尾区域

    private String mEnding;//片尾字符
    private float mEndingDistance;//片尾离y轴距离,居中

    /**
     * Whether the pad-only tip box is drawn in base mode.
     */
    private boolean isTips = true;//pad是否弹框
    private boolean isInRecording = false;
    private RectF mRecordingRectF;
    private Paint mRecordingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Background resource ids chosen by setKeyframe for the external keyframe button.
     */
    private int deleteKeyFrame;
    private int andKeyFrame;

    private ImageView mBtnKeyframe;
    /**
     * Copy of the selected clip's media taken when a gesture starts; changeTrim measures every
     * change from this unchanged baseline.
     */
    private MediaObject mObject;
    private final RectF mAddEndingRect = new RectF();
    private Bitmap mAddEndingBitmap;
    private final RectF mBgRect = new RectF();
    /**
     * Visible timeline width; half of it is left empty before the first clip and after the last
     * one.
     */
    private int mScreenWidth;
    /**
     * Rising priority passed to thumbnail loads by startLoadPictureSeek.
     */
    private int mSeekPriority = 2;
    /**
     * Base mode disables touch and draws only the pad tip.
     */
    private boolean mIsBase = false;
    private int mType = TYPE_STANDARD;

    private boolean isPad = false;
    private Paint mTextPaint;
    private RectF mPadRect;
    private Paint mPadRectP;
    private int rectH;
    private String mPadText;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Kept so drawCover can tell how far the parent's width goes beyond the clips.
        mOriginalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int width = 0;
        int height = 0;
        // Content width is the sum of the child widths, and the height is the tallest child.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            width += childWidth;
            height = Math.max(height, childHeight);
        }

        mWidth = width;
        // Adds half a screen of padding on each side so both the first and last clip can scroll to
        // the screen center.
        width += mScreenWidth;
        mHeight = height;
        // During a trim the strip is widened by the extra room prepared in judgmentMove, so the
        // scroll view can move past the current clip edges.
        if (mMoveStatue == MOVE_LEFT) {
            width += mMoveX;
            width += mTrimLeftLength;
        } else if (mMoveStatue == MOVE_RIGHT) {
            width += mTrimRightLength;
        }
        setMeasuredDimension(width, height);
    }
    private int mWidth;
    private int mOriginalWidth;
    /**
     * Called from both constructors: works out the timeline width, loads the icon bitmaps,
     * prepares the paints and measures the cover label.
     */
    private void init(Context context) {
        mContext = context;
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            // On a pad the longer screen side minus the edit menu is used, so the width is the
            // same in either orientation.
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
                mScreenWidth = CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH;
            } else {
                mScreenWidth = CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
            }
        } else {
            mScreenWidth = CoreUtils.getMetrics().widthPixels;
        }
        mHeight = EditValueUtils.THUMB_HEIGHT;
        mTransitionAdd = BitmapFactory.decodeResource(getResources(), R.drawable.b0t);
        mTransitionOn = BitmapFactory.decodeResource(getResources(), R.drawable.b8j);
        mAddEndingBitmap = BitmapFactory.decodeResource(getResources(), com.dalrivio.lite.R.drawable.ic_add_music);
        mTransitionW = mTransitionAdd.getWidth() / 2;
        mTransitionH = mTransitionAdd.getHeight() / 2;
        mMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aue);
        mVolumeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b13);
        mVolumeSize = mMuteBitmap.getWidth();

        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.aaw);
        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.aax);

        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.ad2);
        // Scales the placeholder so its width equals THUMB_WIDTH, keeping the aspect ratio; the
        // decoded source is then released.
        float ratio = EditValueUtils.THUMB_WIDTH * 1f / src.getWidth();
        Matrix matrix = GeneralHelpers.createScaleMatrix(ratio, ratio);//此处可以控制图片大小
        mPlaceholderBmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
        if (!src.isRecycled()) {
            src.recycle();
        }

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(ContextCompat.getColor(mContext, R.color.av));

        mPaint = GeneralHelpers.paintWithStyle(mBgPaint, Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(8);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.a0e));

        mDataPaint = GeneralHelpers.paintWithStyle(mPaint, Paint.Style.STROKE);
        mDataPaint.setAntiAlias(true);
        mDataPaint.setTextAlign(Paint.Align.LEFT);
        // Small 8 dp text for the cover label.
        mDataPaint.setTextSize(CoreUtils.dip2px(mContext, 8));
        mDataPaint.setStyle(Paint.Style.FILL);

        // Pad-only dashed tip box, drawn by dispatchDraw in base mode or when there is no
        // listener.
        if (isPad) {
            mPadText = mContext.getString(R.string.axw);
            rectH = CoreUtils.dip2px(mContext, 50);
            mTextPaint = new Paint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setColor(getResources().getColor(R.color.ry));
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setTextSize(CoreUtils.dip2px(mContext, 14));

            mPadRectP = GeneralHelpers.paintWithStyle(mTextPaint, Paint.Style.FILL);
            mPadRectP.setAntiAlias(true);
            mPadRectP.setColor(context.getResources().getColor(R.color.ry));
            mPadRectP.setStyle(Paint.Style.STROKE);//空心
            mPadRectP.setStrokeWidth(1);
            // Dashes of 15 px drawn, 5 px gap.
            PathEffect pathEffect = new DashPathEffect(new float[]{15, 5}, 0);
            mPadRectP.setPathEffect(pathEffect);
            mPadRect = new RectF();
        }
        mCover = mContext.getString(com.dalrivio.lite.R.string.cover);
        Rect coverRect = new Rect();
        // Measures the cover label once; drawCover later moves this rect into place beside the
        // cover box.
        mDataPaint.getTextBounds(mCover, 0, mCover.length(), coverRect);
        mCoverTextRectF.set(coverRect);
        mEnding = mContext.getString(com.dalrivio.lite.R.string.add_ending);
        Paint.FontMetrics fontMetrics = mDataPaint.getFontMetrics();
        mEndingDistance = GeneralHelpers.normalizeAndSubtract(fontMetrics.bottom, fontMetrics.top, 2.0f, fontMetrics.bottom);
        if (mListener != null) {
            mListener.registerPositionListener(this);
        }
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
        mRecordingPaint.setColor(ContextCompat.getColor(context, R.color.rf));
    }

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // The finger already lifted before the press was recognised.
            if (mIsActionUp) {
                return;
            }
            if (mIndex == -1) { //点击处未选中视频
                int x = (int) e.getX();
                int y = (int) e.getY();
                // The ending clip is last and cannot be reordered, so it is left out of the hit
                // test.
                int size = (isEnding() ? mRectList.size() - 1 : mRectList.size());
                for (int i = 0; i < size; i++) {
                    if (mRectList.get(i).contains(x, y)) {
                        mIndex = i;
                        break;
                    }
                }
                if (mIndex != -1) {//长按进入移动
                    mMoveStatue = MOVE_LONG;
                    // Marks the selection as made by this press, so actionUp clears it again.
                    mLongPress = true;
                    mTempIndex = mIndex;
                    // The dragged thumbnail starts centred where the finger went down.
                    mLongX = mDownX;
                    mBitmaps.clear();
                }
            } else if (mMoveStatue == MOVE_NO) { //此时选中了视频
                if ((!isEnding() || mIndex < mItemList.size() - 1) && mRectList.get(mIndex).contains((int) mDownX, (int) mDownY)) {
                    mMoveStatue = MOVE_LONG;
                    mLongX = mDownX;
                    mTempIndex = mIndex;
                    mBitmaps.clear();
                }
            }

            if (mMoveStatue != MOVE_LONG)
                return;

            mListener.onLongBegin(mTempIndex);
            if (mMoveStatue == MOVE_LONG) {
                int size = isEnding() ? mItemList.size() - 1 : mItemList.size();
                if (isEnding()) {
                    // The ending item is hidden too, but its bitmap is not added, so mBitmaps
                    // holds only reorderable clips.
                    mItemList.get(mItemList.size() - 1).setVisibility(GONE);
                }
                for (int i = 0; i < size; i++) {
                    ThumbNailLineItem item = mItemList.get(i);
                    mBitmaps.add(item.getThumb());
                    item.setVisibility(GONE);
                }
            }
            postInvalidate();
            vibration();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false when handles are hidden makes the detector drop the gesture.
            return !mIsHideHandle;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            if (mVolumeRect.contains(x, y)) {
                setMute(!mIsMute);
                if (mIsMute) {
                    Toast.makeText(getContext(), R.string.cx, Toast.LENGTH_SHORT).show();
                }
                mListener.onMute(mIsMute);
                return true;
            }
            if (mCoverRectF.contains(x, y)) {
                mListener.onClickCover();
                return true;
            }
            if (mEndingRectF.contains(x, y)) {
                mListener.onEnding();
                return true;
            }
            if (mIndex >= 0 && mIndex < mItemList.size()) {
                ThumbNailLineItem item = mItemList.get(mIndex);
                ArrayList<KeyframeInfo> list = item.getKeyframeList();
                // Keyframe rects are in item-local coordinates, so x is shifted by the clip's left
                // edge.
                float posX = x - mRectList.get(mIndex).left;
                if (list.size() > 0) {
                    for (KeyframeInfo keyframeInfo : list) {
                        RectF rectF = keyframeInfo.getRectF();
                        if (rectF.contains(posX, y)) {
                            int time = keyframeInfo.getTime();
                            int absTime = mListener.getIndexStartTime(mIndex) + time;
                            mListener.onSeekTo(absTime);
                            // Converts ms to a timeline pixel. For example, with 1000 ms per item
                            // and THUMB_WIDTH 100, 2500 ms scrolls to 250 px.
                            int pos = (int) (absTime * 1f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
                            mListener.getScroll().smoothScrollTo(pos, 0);
                            return true;
                        }
                    }
                }
            }

            // The loop is bounded by mRectList but also indexes mTransRectList, so the two lists
            // must stay the same length. The transition rect is tested first because it straddles
            // the boundary between two clips.
            for (int i = 0; i < mRectList.size(); i++) {
                if (mTransRectList.get(i).contains(x, y)) {
                    EventTracker.getInstance().logEvent("click_transition_videoedit", null);
                    mListener.onTransition(i);
                    mIndex = -1;
                    invalidate();
                    break;
                }
                if (mRectList.get(i).contains(x, y)) {
                    // Tapping the selected clip again deselects it; with handles hidden, a tap
                    // always selects.
                    if (mIsHideHandle || mIndex != i) {
                        mIndex = i;
                    } else {
                        mIndex = -1;
                    }
                    mListener.onScene(mIndex);
                    for (int j = 0; j < mItemList.size(); j++) {
                        // The second flag tells each item whether the clip before it is selected.
                        mItemList.get(j).setSelect(mIndex == j, j > 0 && mIndex == j - 1);
                    }
                    invalidate();

                    break;
                }
            }

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Lets the scroll view take over the fling.
            mListener.getScroll().setIntercept(true);
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }


    public ThumbNailLineGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThumbNailLineGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = 0;
        int count = getChildCount();
        width += mScreenWidth / 2;
        if (mMoveStatue == MOVE_LEFT) {
            width = Math.round(width + mMoveX);
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            if (mIndex == i && mLongLeftRectRight != 0) {
                child.layout(width, 0, (int) mLongLeftRectRight, mHeight);
                mRectList.get(i).set(width, 0, (int) mLongLeftRectRight, mHeight);
                width = (int) mLongLeftRectRight;
            } else {
                child.layout(width, 0, width + childWidth, mHeight);
                mRectList.get(i).set(width, 0, width + childWidth, mHeight);
                width += childWidth;
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private boolean mIsMute = false;
    /**
     * Time of the last down; actionMove reuses it as the timer for the center snap.
     */
    private long mDownTime = 0;
    /**
     * Controls the left-trim hold in changeTrim; judgmentMove sets it to true and changeTrim
     * resets it when auto-scroll starts.
     */
    private boolean mIsComplete = false;
    /**
     * Bound to the constructing thread's looper. TRIM reposts itself immediately while mFastIng is
     * set, advancing mMoveX by mSpeed * SPEED each time. LONG_FAST reposts every 30 ms, scrolling
     * and moving the dragged thumbnail.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            float speed = mSpeed * SPEED;
            switch (msg.what) {
                case TRIM://裁切
                    if (mFastIng) {
                        // The loop stops once the finger has left the edge zone.
                        if (mSpeed == 0) {
                            mFastIng = false;
                            return false;
                        }
                        // For example, mSpeed 0.5 moves the handle 25 px per message.
                        mMoveX += speed;
                        changeTrim();
                        mHandler.removeMessages(TRIM);
                        mHandler.sendEmptyMessage(TRIM);
                    }
                    break;
                case LONG_FAST://长按移动
                    if (mFastIng) {
                        // Reorder mSpeed is ±1, so this scrolls about 16.7 px every 30 ms.
                        float dSpeed = speed / 3;
                        mListener.getScroll().appScrollTo((int) (mListener.getScroll().getScrollX() + dSpeed), true);
                        mLongX += dSpeed;
                        swapBitmap();
                        invalidate();
                        mHandler.removeMessages(LONG_FAST);
                        mHandler.sendEmptyMessageDelayed(LONG_FAST, 30);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == mListener || mListener.isShowMenu() || mIsBase || mIsHideHandle) {
            return false;
        }
        int action = event.getAction();
        // A multi-touch cancel, or any up, finishes a running reorder (non-empty mBitmaps) even
        // when the pointer count is above one.
        if (event.getPointerCount() > 1) {
            if (action == MotionEvent.ACTION_CANCEL) {
                mIsActionUp = true;
                if (mBitmaps.size() > 0) {
                    actionUp();
                }
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            mIsActionUp = true;
            if (mBitmaps.size() > 0) {
                actionUp();
            }
        }
        if (event.getPointerCount() == 1) {
            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    mIsActionUp = false;
                    actionDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    actionUp();
                    performClick();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Returns true only from the idle state once the finger has moved more than 10
                    // px or been held for 500 ms. The event then goes unconsumed so the scroll
                    // view scrolls, and the detector never sees it.
                    if (actionMove(event)) {
                        return false;
                    }
                    break;
            }
            return mGestureDetector.onTouchEvent(event);
        }
        return false;
    }


    private boolean mIsActionUp = true;
    /**
     * Resets all per-gesture state, records the scroll offset and raw x at the touch, and then
     * lets judgmentMove decide whether the press is on a trim handle.
     */
    private void actionDown(MotionEvent event) {
        mMoveStatue = MOVE_NO;
        mDownX = event.getX();
        mDownY = event.getY();
        mTempIndex = mIndex;
        // -100 tells drawLongTouch to recompute the neighbour layout on its first frame.
        mStartX = -100;
        mTrimLeftLength = 0;
        mDownTime = System.currentTimeMillis();

        mLongPress = false;
        mAllowFast = false;
        mScrollTo = mListener.getScroll().getScrollX();
        mMoveX = 0;
        mRawX = 0;
        mFastIng = false;
        mDownRaw = event.getRawX();
        mIsChange = false;
        mLongLeftRectRight = 0;
        mTrimRightLength = 0;
        mIsTrim = 0;

        mProRawX = event.getRawX();
        mCorrectCenter = false;
        judgmentMove();
    }

    /**
     * Horizontal handle offset in px for the current trim; changeTrim rewrites it to the clamped
     * value.
     */
    private float mMoveX = 0;
    /**
     * Thumbnails of the reorderable clips in their current drag order; non-empty means a reorder
     * is in progress.
     */
    private ArrayList<Bitmap> mBitmaps = new ArrayList<>();
    private Rect mBitmapRect = new Rect();
    private float mLongX = 0;
    /**
     * Index of the selected or dragged clip when the gesture began.
     */
    private int mTempIndex = 0;
    private int mStartX = -100;

    /**
     * mMoveX recorded when left-trim auto-scroll began; 0 means not yet recorded.
     */
    private float mIsTrim = 0;
    /**
     * Signed auto-scroll rate: negative scrolls left, positive scrolls right, and 0 stops.
     */
    private float mSpeed = 0;
    private boolean mFastIng = false;

    /**
     * Raw finger displacement since the touch went down.
     */
    private float mRawX = 0;
    private float mDownRaw = 0;
    private boolean mLongPress = false;
    private boolean mIsChange = false;

    /**
     * Finger offset from the handle's inner edge at the touch, so snapping follows the handle edge
     * rather than the finger.
     */
    private float mDeviationRawX = 0;
    private boolean mCorrectCenter = false;
    /**
     * The handle edge's raw x on the previous move, used to detect entering the center band.
     */
    private float mProRawX = 0;

    /**
     * Handles a move according to the state. Idle waits to hand over to the scroll view. Reorder
     * moves the dragged thumbnail and starts or stops edge auto-scroll. Trim computes an edge
     * speed, applies center snapping, and either starts the TRIM loop or applies the drag directly
     * through changeTrim.
     */
    private boolean actionMove(MotionEvent event) {
        switch (mMoveStatue) {
            case MOVE_NO:
                if (Math.abs(event.getX() - mDownX) > MOVING_THRESHOLD || Math.abs(event.getY() - mDownY) > MOVING_THRESHOLD || System.currentTimeMillis() - mDownTime > 500) {
                    mListener.getScroll().setIntercept(true);
                    return true;
                }
                break;
            case MOVE_LONG:
                mLongX = event.getX();
                // A swap needs the finger more than half a thumbnail from mDownX; swapBitmap moves
                // mDownX along after each swap.
                float disX = EditValueUtils.THUMB_WIDTH / 2f;
                if (Math.abs(mLongX - mDownX) > disX && mIndex >= 0 && mIndex < mBitmaps.size()) {
                    // Auto-scroll runs only while the dragged thumbnail is neither first nor last.
                    if (mIndex > 0 && mIndex < mBitmaps.size() - 1) {
                        if (event.getRawX() < mScreenWidth / DENOMINATOR) {
                            mSpeed = -1;
                        } else if (event.getRawX() > mScreenWidth / DENOMINATOR * MOLECULAR) {
                            mSpeed = 1;
                        } else {
                            mSpeed = 0;
                        }
                    } else {
                        mSpeed = 0;
                    }
                    if (mSpeed == 0) {
                        mFastIng = false;
                        mHandler.removeMessages(LONG_FAST);
                    } else if (!mFastIng) {
                        mFastIng = true;
                        mHandler.removeMessages(LONG_FAST);
                        mHandler.sendEmptyMessage(LONG_FAST);
                    }
                    swapBitmap();
                } else {
                    if (mIndex > 0 && mIndex < mBitmaps.size() - 1) {
                    } else {
                        mFastIng = false;
                    }
                }

                invalidate();
                break;
            case MOVE_LEFT:
            case MOVE_RIGHT:
                // Speed grows with depth into an edge fifth. With a 1000 px screen, raw x 900
                // gives (900-800)/200 = 0.5, and raw x 100 gives 100/200-1 = -0.5.
                if (event.getRawX() > mScreenWidth / DENOMINATOR * MOLECULAR) {
                    mSpeed = (event.getRawX() - mScreenWidth / DENOMINATOR * MOLECULAR) / (mScreenWidth / DENOMINATOR);
                } else if (event.getRawX() < mScreenWidth / DENOMINATOR) {
                    mSpeed = event.getRawX() / (mScreenWidth / DENOMINATOR) - 1;
                } else {
                    mSpeed = 0;
                }
                mRawX = event.getRawX() - mDownRaw;
                // Auto-scroll arms only after a 10 px move, so a press that starts near an edge
                // does not scroll at once.
                if (!mAllowFast && Math.abs(event.getX() - mDownX) > MOVING_THRESHOLD) {
                    mAllowFast = true;
                }
                if (!mAllowFast) {
                    mSpeed = 0;
                }
                float x = 0;
                float rawX = event.getRawX() - mDeviationRawX;
                // The snap releases after 2 s, or once the handle edge moves more than 30 px from
                // the center.
                if (mCorrectCenter && (System.currentTimeMillis() - mDownTime > 2000 || Math.abs(rawX - mScreenWidth / 2f) > CORRECTION_WIDTH)) {
                    mCorrectCenter = false;
                    mDownTime = 0;
                }
                // The snap engages when the handle edge enters the 30 px center band from outside.
                // x pulls the edge exactly to the center: with the center at 500 and the edge at
                // 515, x = -15. Vibration happens only on entry.
                if (mCorrectCenter || (Math.abs(mProRawX - mScreenWidth / 2f) > CORRECTION_WIDTH && Math.abs(rawX - mScreenWidth / 2f) < CORRECTION_WIDTH)) {
                    x = mScreenWidth / 2f - rawX;
                    mSpeed = 0;
                    if (!mCorrectCenter) {
                        mDownTime = System.currentTimeMillis();
                        vibration();
                    }
                    mCorrectCenter = true;
                }
                mProRawX = rawX;

                if (mSpeed != 0) {
                    if (!mFastIng) {
                        mFastIng = true;
                        mHandler.removeMessages(TRIM);
                        mHandler.sendEmptyMessage(TRIM);
                    }
                } else {
                    // Without auto-scroll the offset is the finger displacement plus any snap
                    // correction.
                    mMoveX = event.getX() - mDownX + x;
                    mFastIng = false;
                    changeTrim();
                }
                break;
        }
        return false;
    }

    private int mIndexStartTime = 0;
    /**
     * Converts mMoveX into a time change, applies it to the baseline mObject and clamps it. It
     * writes the result into the live scene media, recomputes mMoveX from the clamped value so the
     * layout matches, seeks the preview and relayouts. It does nothing without a valid selection.
     */
    private void changeTrim() {
        if (mIndex < 0 || mIndex >= mListener.getSceneList().size()) {
            return;
        }
        // Saves one undo step per gesture; mIsChange is reset in actionDown.
        onSaveStep(true);
        float trimStart;
        float trimEnd;
        // After left-trim auto-scroll has recorded mIsTrim, mMoveX is held at that offset, and the
        // scroll view repositioned, until the drag's magnitude exceeds it; then mIsComplete ends
        // the hold.
        if (mTrimLeftLength > 0 && !mIsComplete) {
            if (Math.abs(mMoveX) < Math.abs(mIsTrim)) {
                mMoveX = mIsTrim;
                mListener.getScroll().scrollTo((int) (mScrollTo - mRawX + mTrimLeftLength + mMoveX), 0);
            } else {
                mIsComplete = true;
            }
        }

        // Pixels become ms (px / THUMB_WIDTH * ms per thumbnail), then source seconds scaled by
        // playback speed. With THUMB_WIDTH 100 and 1 s per thumbnail, 50 px is 500 ms; at speed 2
        // that becomes 1.0 s.
        float timeOffset = mMoveX / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME);
        float financialSecond = Utils.ms2s((int) (timeOffset * mObject.getSpeed()));
        if (mObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            trimStart = mObject.getTrimStart();
            trimEnd = mObject.getTrimEnd();
            // The left handle moves trimStart inside [0, trimEnd - TRIM_MIN]. Hitting the 0 floor
            // stops auto-scroll, and hitting the upper limit ends it through fastEnd.
            if (mMoveStatue == MOVE_LEFT) {
                trimStart = mObject.getTrimStart() + financialSecond;
                boolean isFinish = false;
                if (trimStart <= 0) {
                    trimStart = 0;
                    mFastIng = false;
                } else if (trimStart >= mObject.getTrimEnd() - TRIM_MIN) {
                    trimStart = mObject.getTrimEnd() - TRIM_MIN;
                    isFinish = true;
                }
                // Back-converts the clamped time so the handle cannot be drawn past the limit.
                mMoveX = (trimStart - mObject.getTrimStart()) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH / mObject.getSpeed();

                if (isFinish) {
                    fastEnd(true);
                }
            } else if (mMoveStatue == MOVE_RIGHT) {
                // The right handle moves trimEnd inside [trimStart + TRIM_MIN, intrinsic
                // duration].
                trimEnd = mObject.getTrimEnd() + financialSecond;
                boolean isFinish = false;

                if (trimEnd >= mObject.getIntrinsicDuration()) {
                    trimEnd = mObject.getIntrinsicDuration();
                    isFinish = true;
                } else if (trimEnd <= mObject.getTrimStart() + TRIM_MIN) {
                    trimEnd = mObject.getTrimStart() + TRIM_MIN;
                    mFastIng = false;

                }
                mMoveX = (trimEnd - mObject.getTrimEnd()) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH / mObject.getSpeed();

                if (isFinish) {
                    fastEnd(false);
                }
            }

            // Only the live media changes; mObject stays as the baseline.
            MediaObject newObj = mListener.getSceneList().get(mIndex).getAllMedia().get(0);
            newObj.setTimeRange(trimStart, trimEnd);

            updateKeyFrame(newObj, mObject);

            // Seeks to the moved edge: the trim time in ms plus the clip's start captured in
            // judgmentMove.
            if (mMoveStatue == MOVE_LEFT) {
                seekTime(Utils.s2ms(trimStart));
            } else if (mMoveStatue == MOVE_RIGHT) {
                seekTime(Utils.s2ms(trimEnd));
            }
        } else {//图片移动
            if (mMoveStatue == MOVE_LEFT) {
                // Dragging the left handle right (positive mMoveX) shortens the image, hence the
                // subtraction and the negated back-conversion.
                float target = mObject.getIntrinsicDuration() - financialSecond;
                trimEnd = target;
                boolean isFinish = false;
                if (target <= TRIM_MIN) {
                    trimEnd = TRIM_MIN;
                    mFastIng = false;
                } else if (target >= 30000f) {
                    trimEnd = 30000f;
                    isFinish = true;
                }
                mMoveX = -(trimEnd - mObject.getIntrinsicDuration()) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH;

                if (isFinish) {
                    fastEnd(true);
                }
            } else {
                float target = mObject.getIntrinsicDuration() + financialSecond;
                trimEnd = target;
                boolean isFinish = false;
                if (target <= TRIM_MIN) {
                    trimEnd = TRIM_MIN;
                    isFinish = true;
                } else if (target >= 30000f) {
                    trimEnd = 30000f;
                    mFastIng = false;
                }
                mMoveX = (trimEnd - mObject.getIntrinsicDuration()) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH;
                if (isFinish) {
                    fastEnd(false);
                }
            }

            // Shifts the image item's content by the trimmed amount, so it shrinks or grows from
            // the left.
            if (mMoveStatue == MOVE_LEFT) {
                MediaObject newObj = mListener.getSceneList().get(mIndex).getAllMedia().get(0);
                float timeLineWidth = (newObj.getIntrinsicDuration() - trimEnd) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH;
                ThumbNailLineItem item = mItemList.get(mIndex);
                item.setImageTrimDistance(timeLineWidth);
            }

            MediaObject newObj = mListener.getSceneList().get(mIndex).getAllMedia().get(0);
            newObj.setIntrinsicDuration(trimEnd);
            if (mMoveStatue == MOVE_LEFT) {
                updateKeyFrame(newObj, mObject);
            }
        }

        // First step of left-trim auto-scroll: hands the extra left room to the scroll view,
        // re-bases mScrollTo and records mIsTrim.
        if (mFastIng && mIsTrim == 0 && mMoveStatue == MOVE_LEFT && mTrimLeftLength != 0) {
            mListener.getScroll().setTrimLeft(mTrimLeftLength);
            mScrollTo = mListener.getScroll().getScrollX();
            mIsComplete = false;
            mIsTrim = mMoveX;
        }
        // Keeps the handle under the finger: scroll equals the start scroll plus the handle offset
        // minus the finger displacement.
        if (mFastIng) {
            mListener.getScroll().appScrollTo((int) (mScrollTo + mMoveX - mRawX), false);
        }
        refresh();
    }

    /**
     * Converts a clip-relative ms value to timeline ms.
     */
    private void seekTime(int ms) {
        mListener.onSeekTo(ms + mIndexStartTime);
    }

    /**
     * Scrolls 20 px past the limit in the drag direction, then stops the auto-scroll loop.
     */
    private void fastEnd(boolean isLeft) {
        if (mFastIng) {
            mListener.getScroll().appScrollTo((int) (mScrollTo + mMoveX - mRawX) + (isLeft ? 20 : -20), false);
        }
        mFastIng = false;
    }

    /**
     * Rebuilds the keyframes of media from the first animation group of the baseline. left is how
     * far the start moved and right how far the end moved. Interior keyframes (all but the first
     * and last) are shifted by -left and kept if they fall in (0, duration). New boundary frames
     * at 0 and duration + right copy the nearest kept position and rotation. For example, times
     * 0,1,2,3,5 with left 1.5 and duration 2.5 keep 0.5 and 1.5.
     */
    private void updateKeyFrame(MediaObject media, MediaObject mediaObject) {
        if (media == null || mediaObject == null) {
            return;
        }
        List<AnimationGroup> list = mediaObject.getAnimGroupList();
        if (list == null || list.size() <= 0) {
            return;
        }
        float left;
        float right;
        if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            left = media.getTrimStart() - mediaObject.getTrimStart();
            right = media.getTrimEnd() - mediaObject.getTrimEnd();
        } else {
            left = mediaObject.getIntrinsicDuration() - media.getIntrinsicDuration();
            right = 0;
        }
        // The start is unchanged and the end did not shrink, so no keyframe left the clip.
        if (left == 0 && right >= 0) {
            return;
        }
        ArrayList<AnimationObject> temp = new ArrayList<>();
        float targetTime = media.getDuration();
        List<AnimationObject> groupList = list.get(0).getAnimationObjectList();
        for (int i = 1; i < groupList.size() - 1; i++) {
            AnimationObject object = groupList.get(i).copy();
            object.setAtTime(object.getAtTime() - left);
            if (object.getAtTime() >= targetTime) {
                break;
            }
            if (object.getAtTime() > 0)
                temp.add(object);
        }

        if (temp.size() > 0) {
            AnimationObject tempObj = temp.get(0);
            AnimationObject start = new AnimationObject(0);
            start.setRectPosition(tempObj.getRectPosition());
            start.setRotate(tempObj.getRotate());

            AnimationObject last = temp.get(temp.size() - 1);
            AnimationObject end = new AnimationObject(targetTime + right);
            end.setRectPosition(last.getRectPosition());
            end.setRotate(last.getRotate());
            temp.add(0, start);
            temp.add(end);
            media.setAnimationList_2(temp);
        } else {
            // No interior keyframe survived, so the animation list is cleared.
            media.setAnimationList_2(null);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mIsBase || null == mListener) {
            if (isPad) {
                if (isTips) {
                    // The box runs from the screen center to twice the screen width and is centred
                    // vertically on the top edge.
                    mPadRect.set(mScreenWidth / 2, -rectH / 2, mScreenWidth * 2, rectH / 2);
                    canvas.drawRoundRect(mPadRect, 12, 12, mPadRectP);
                    Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                    float distance = GeneralHelpers.normalizeAndSubtract(fontMetrics.bottom, fontMetrics.top, 2.0f, fontMetrics.bottom);
                    canvas.drawText(mPadText, mScreenWidth / 2 + 60, mPadRect.centerY() + distance + MOLECULAR / 2f, mTextPaint);
                }
            }
            return;
        }
        if (mMoveStatue == MOVE_NO) {
            drawCover(canvas);
            drawVolume(canvas);
        }
        if (mMoveStatue == MOVE_LONG && mBitmaps.size() > 0 && mIndex >= 0 && mIndex < mBitmaps.size()) {
            drawLongTouch(canvas);
        } else {
            drawTransition(canvas);
        }

        if (isInRecording) {
            canvas.drawRect(mRecordingRectF, mRecordingPaint);
        }
    }


    /**
     * On the first frame (mStartX -100) the neighbours are laid out outward from the dragged
     * thumbnail with 10 px gaps, and the leftmost x is stored in mStartX. Later frames lay out the
     * non-dragged thumbnails from mStartX in list order, leaving a slot at mIndex, so neighbours
     * shift as swapBitmap reorders. The dragged thumbnail is drawn last, centred on mLongX with a
     * frame.
     */
    private void drawLongTouch(Canvas canvas) {
        Bitmap bitmap = null;
        bitmap = mBitmaps.get(mIndex);
        // Missing or recycled thumbnails fall back to the scaled placeholder.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = mPlaceholderBmp;
        }

        int left = (int) (mLongX - bitmap.getWidth() / 2);
        int right = (int) (mLongX + bitmap.getWidth() / 2);

        int margin = 10;

        if (mStartX == -100) {
            mStartX = left;
            for (int i = mIndex - 1; i >= 0; i--) {
                left = left - margin;
                bitmap = mBitmaps.get(i);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = mPlaceholderBmp;
                }
                mBitmapRect.set(left - bitmap.getWidth(), 0, left, bitmap.getHeight());
                left = left - bitmap.getWidth();
                mStartX = left;
                canvas.drawBitmap(bitmap, null, mBitmapRect, null);
            }
            for (int i = mIndex + 1; i < mBitmaps.size(); i++) {
                right = right + margin;
                bitmap = mBitmaps.get(i);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = mPlaceholderBmp;
                }
                mBitmapRect.set(right, 0, right + bitmap.getWidth(), bitmap.getHeight());
                right = right + bitmap.getWidth();
                canvas.drawBitmap(bitmap, null, mBitmapRect, null);
            }
        } else {
            int startX = mStartX;
            for (int i = 0; i < mBitmaps.size(); i++) {
                if (i == mIndex) {
                    startX = startX + margin + bitmap.getWidth();
                } else {
                    bitmap = mBitmaps.get(i);
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = mPlaceholderBmp;
                    }
                    mBitmapRect.set(startX, 0, startX + bitmap.getWidth(), bitmap.getHeight());
                    startX = startX + margin + bitmap.getWidth();
                    canvas.drawBitmap(bitmap, null, mBitmapRect, null);
                }
            }
        }

        bitmap = mBitmaps.get(mIndex);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = mPlaceholderBmp;
        }
        left = (int) (mLongX - bitmap.getWidth() / 2);
        right = (int) (mLongX + bitmap.getWidth() / 2);

        mBitmapRect.set(left, 0, right, bitmap.getHeight());

        canvas.drawBitmap(bitmap, null, mBitmapRect, null);
        canvas.drawRect(mBitmapRect, mPaint);
    }


    /**
     * Draws a transition icon centred on the right edge of each clip except the last. The icon
     * shows whether a non-null transition is set. Both edges of the selected clip hide their icon
     * and zero its tap rect so the handles stay reachable. The selected clip then gets its frame
     * and handles.
     */
    private void drawTransition(Canvas canvas) {
        List<Scene> list = null;
        if (mListener != null) {
            list = mListener.getSceneList();
        }
        for (int i = 0; i < mItemList.size() - 1; i++) {
            if (mIndex != i && mIndex - 1 != i) {
                float right = mRectList.get(i).right;
                mTransitionRect.set(right - mTransitionW / 2f, (mHeight - mTransitionH) / 2f,
                        right + mTransitionW / 2f, (mHeight + mTransitionH) / 2f);
                if (null != list) {
                    Transition transition = list.get(i).getTransition();
                    if (transition != null && transition.getType() != TransitionType.TRANSITION_NULL) {
                        canvas.drawBitmap(mTransitionOn, null, mTransitionRect, mTransitionPaint);
                    } else {
                        canvas.drawBitmap(mTransitionAdd, null, mTransitionRect, mTransitionPaint);
                    }
                }
                mTransRectList.get(i).set(mTransitionRect);
            } else {
                mTransRectList.get(i).set(0, 0, 0, 0);
            }
        }
        if (mIndex < 0 || mIndex >= mItemList.size()) {
            return;
        }
        RectF rectF = mRectList.get(mIndex);
        // The frame is inset 2 px horizontally and 4 px vertically inside the clip.
        mSelectRect.set(rectF.left - 4 + 6, 4,
                rectF.right + 4 - 6, getHeight() - 4);
        // No handles are shown while they are hidden, or on the ending clip.
        if (!mIsHideHandle && (!isEnding() || mIndex < mItemList.size() - 1)) {
            // Handles are drawn at 0.6 of their bitmap width and overlap the clip by 6 px.
            mLeftRect.set(rectF.left - mHandLeft.getWidth() * 0.6f + 6, 0, rectF.left + 6, getHeight());
            canvas.drawBitmap(mHandLeft, null, mLeftRect, null);

            float right = rectF.right;
            mRightRect.set(right - 6, mLeftRect.top, right + mHandRight.getWidth() * 0.6f - 6, mLeftRect.bottom);
            canvas.drawBitmap(mHandRight, null, mRightRect, null);
        }
        canvas.drawRect(mSelectRect, mPaint);
    }

    /**
     * The rect is placed once, 60 px left of the cover box; this needs drawCover to run first, as
     * dispatchDraw does.
     */
    private void drawVolume(Canvas canvas) {
        if (mVolumeSize == 0) {
            return;
        }
        if (mVolumeRect.width() == 0) {
            int left = (int) (mCoverRectF.left - mVolumeSize - 60f);
            int top = (getHeight() - mVolumeSize) / 2;

            mVolumeRect.set(left, top, left + mVolumeSize, top + mVolumeSize);
        }

        if (mIsMute) {
            canvas.drawBitmap(mMuteBitmap, null, mVolumeRect, null);
        } else {
            canvas.drawBitmap(mVolumeBitmap, null, mVolumeRect, null);
        }
    }


    /**
     * When true, the last item is the ending clip; this requires a non-null listener.
     */
    private boolean isEnding() {
        return mListener.getEnding() != null;
    }

    /**
     * Places the cover box once, just left of the screen center and about as wide as the strip is
     * tall. It then draws the box, the cover image centre-cropped, and its label. Finally it
     * paints a filler background over any spare parent width after the clips.
     */
    private void drawCover(Canvas canvas) {
        if (mCoverRectF.width() == 0) {
            int left = mScreenWidth / 2 - 10 - getHeight();
            int right = mScreenWidth / 2 - 20;
            int bottom = getHeight() - 5;
            int top = 5;
            mCoverRectF.set(left, top, right, bottom);
            mCoverTextRectF.set(left + TEXT_DISTANCE, 15,
                    mCoverTextRectF.width() + left + TEXT_DISTANCE * MOLECULAR,
                    mCoverTextRectF.height() + top + CORRECTION_WIDTH);
        }
        mDataPaint.setColor(ContextCompat.getColor(mContext, R.color.av));
        canvas.drawRoundRect(mCoverRectF, 5, 5, mDataPaint);
        if (mListener.getCover() != null) {
            if (mCoverBitmap == null) {
                // The decoded cover is cached until freshCoverBitmap runs or the cover is removed.
                mCoverBitmap = BitmapFactory.decodeFile(mListener.getCover().getPath());
            }
            if (mCoverBitmap != null) {
                float radio = mCoverRectF.width() / mCoverRectF.height();

                float coverRadio = mCoverBitmap.getWidth() * 1.0f / mCoverBitmap.getHeight();
                // Centre crop to the box ratio. With a box ratio of 1.11 and a 400x200 image
                // (ratio 2), the crop is 222 px wide, spanning x 89 to 311.
                if (coverRadio > radio) {
                    int width = (int) (mCoverBitmap.getHeight() * radio);
                    mCoverClip.set((mCoverBitmap.getWidth() - width) / 2, 0, (mCoverBitmap.getWidth() + width) / 2, mCoverBitmap.getHeight());
                } else {
                    int height = (int) (mCoverBitmap.getWidth() / radio);
                    mCoverClip.set(0, (mCoverBitmap.getHeight() - height) / 2, mCoverBitmap.getWidth(), (mCoverBitmap.getHeight() + height) / 2);
                }
                canvas.drawBitmap(mCoverBitmap, mCoverClip, mCoverRectF, mDataPaint);
            }
        } else {
            mCoverBitmap = null;
        }

        canvas.drawRoundRect(mCoverTextRectF, 5, 5, mDataPaint);
        mDataPaint.setColor(ContextCompat.getColor(mContext, R.color.a0e));
        mDataPaint.setTextSize(CoreUtils.dip2px(mContext, 8));
        Paint.FontMetrics fontMetrics = mDataPaint.getFontMetrics();
        float distance = GeneralHelpers.normalizeAndSubtract(fontMetrics.bottom, fontMetrics.top, MOLECULAR / 2f, fontMetrics.bottom);
        canvas.drawText(mCover, mCoverTextRectF.left + 5, mCoverTextRectF.centerY() + distance, mDataPaint);

        mEndingRectF.set(0, 0, 0, 0);
        // Runs only when the parent's width exceeds the clips plus one screen by more than 10 px.
        // The filler starts just past the clips, computed from mScreenWidth and mWidth, and ends
        // half a screen before the right edge.
        if (mOriginalWidth - mWidth - mScreenWidth > 10) {
            float bgLeft = 0;
            if (mEndingRectF.width() == 0) {
                bgLeft = GeneralHelpers.divideAddAdd(mScreenWidth, 2f, mWidth, 12f);
            } else {
                bgLeft = mEndingRectF.right + 12f;
            }
            float bgRight = mOriginalWidth - mScreenWidth / 2f;
            if (bgRight > bgLeft) {
                mBgRect.set(bgLeft, TEXT_DISTANCE, bgRight, getHeight() - TEXT_DISTANCE);
                canvas.drawRect(mBgRect, mBgPaint);
            }
        }
    }

    /**
     * 判断是否需要移动
     */
    private void judgmentMove() {
        if (mIndex == -1) {
            return;
        }
        if (isEnding() && mIndex >= mItemList.size() - 1) {
            return;
        }
        mIsComplete = true;
        mLongLeftRectRight = 0;
        boolean isLeft = false;
        boolean isRight = false;
        if (mRectList.get(mIndex).width() > mLeftRect.width() * 7) {
            if (Math.abs(mLeftRect.centerX() - mDownX) < mLeftRect.width() * 1.5f && mDownY > mLeftRect.top && mDownY < mLeftRect.bottom) {
                isLeft = true;
            }
            if (Math.abs(mRightRect.centerX() - mDownX) < mRightRect.width() * 1.5f && mDownY > mRightRect.top && mDownY < mRightRect.bottom) {
                isRight = true;
            }
        } else {
            if (mLeftRect.contains((int) mDownX, (int) mDownY)) {
                isLeft = true;
            } else if (mRightRect.contains((int) mDownX, (int) mDownY)) {
                isRight = true;
            }
        }
        if (isLeft) {
            mMoveStatue = MOVE_LEFT;
            // Pins the clip's right edge for onLayout during the left trim.
            mLongLeftRectRight = mRectList.get(mIndex).right;
            MediaObject newObj = mListener.getSceneList().get(mIndex).getAllMedia().get(0);
            if (newObj.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                // Extra left room: for an image, the 30000 duration limit in px; for a video, its
                // trimmed-off head in px plus one screen. With a 2 s head, 1 s per thumbnail and
                // THUMB_WIDTH 100, that is 200 px plus the screen width.
                mTrimLeftLength = Utils.s2ms(30000f) / (Utils.s2ms(EditValueUtils.ITEM_TIME) + 0f) * EditValueUtils.THUMB_WIDTH;
            } else {
                mTrimLeftLength = Utils.s2ms(newObj.getTrimStart()) / (Utils.s2ms(EditValueUtils.ITEM_TIME) + 0f) * EditValueUtils.THUMB_WIDTH + mScreenWidth;
            }
            mDeviationRawX = mDownX - mLeftRect.right;
            mListener.onLoad(mIndex, true);
        } else if (isRight) {
            mMoveStatue = MOVE_RIGHT;
            MediaObject newObj = mListener.getSceneList().get(mIndex).getAllMedia().get(0);
            if (newObj.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mTrimRightLength = (int) (Utils.s2ms(30000f - newObj.getIntrinsicDuration())
                        / (Utils.s2ms(EditValueUtils.ITEM_TIME) + 0f) * EditValueUtils.THUMB_WIDTH);
            } else {
                // Extra right room: the untrimmed tail (or, for images, the distance to the limit)
                // in px plus one screen; refresh remeasures at once.
                mTrimRightLength = (int) (Utils.s2ms(newObj.getIntrinsicDuration() - newObj.getTrimEnd())
                        / (Utils.s2ms(EditValueUtils.ITEM_TIME) + 0f) * EditValueUtils.THUMB_WIDTH);
            }
            mTrimRightLength += mScreenWidth;
            refresh();
            mDeviationRawX = mDownX - mRightRect.left;

            mListener.onLoad(mIndex, false);
        }
        // copy() keeps the baseline separate from the live scene that changeTrim edits.
        mObject = mListener.getSceneList().get(mIndex).copy().getAllMedia().get(0);
        mIndexStartTime = mListener.getIndexStartTime(mIndex);
        if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {
            mListener.onLongBegin(mTempIndex);
            setHideKeyframe(true);
            vibration();
        }
    }

    /**
     * Trim steps save at most once per gesture; a reorder saves on every call.
     */
    private void onSaveStep(boolean isTrim) {
        if (isTrim) {
            if (!mIsChange) {
                mIsChange = true;
                String name = mContext.getString(com.dalrivio.lite.R.string.preview_trim);
                mListener.onSaveMediaStep(name, EditStaticCode.MODE_SPINDLE);
            }
        } else {
            mListener.onSaveMediaStep(mContext.getString(R.string.ab0), EditStaticCode.MODE_MEDIA);
        }
    }

    /**
     * 40 ms pulse; it also clears mFastIng so any auto-scroll loop stops on its next message.
     */
    private void vibration() {
        Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null) {
            mFastIng = false;

            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(40);
        }

        mFastIng = false;
    }

    /**
     * Reference x for reorder swaps; swapBitmap moves it by a thumbnail width per swap.
     */
    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * Scroll offset at the touch; it is re-based when left-trim auto-scroll starts.
     */
    private int mScrollTo = 0;
    private boolean mAllowFast = false;

    /**
     * Right edge pinned during a left trim; 0 means not pinned.
     */
    private float mLongLeftRectRight = 0;

    /**
     * Extra measure width for a right trim, in px.
     */
    private int mTrimRightLength = 0;
    private float mTrimLeftLength = 0;
    private int mMoveStatue = 0;

    /**
     * One swap per call. With THUMB_WIDTH 100 and a touch at 300, a finger at 351 swaps right and
     * mDownX becomes 400, so the next swap needs the finger past 450.
     */
    private void swapBitmap() {
        if (mLongX > mDownX && mIndex < mBitmaps.size() - 1) {
            Collections.swap(mBitmaps, mIndex, ++mIndex);
            mDownX = mDownX + EditValueUtils.THUMB_WIDTH;
        } else if (mLongX < mDownX && mIndex > 0) {
            Collections.swap(mBitmaps, mIndex, --mIndex);
            mDownX = mDownX - EditValueUtils.THUMB_WIDTH;
        }

    }

    /**
     * After a trim, caps the transitions on both sides of the clip to half its duration (1.0
     * duration: 0.8 becomes 0.5). A clip shorter than 0.2 loses both transitions. A blurred
     * background is resynced to the new trim range.
     */
    private void resetTransition() {
        List<Scene> list = mListener.getSceneList();
        if (mIndex < 0 || mIndex >= list.size()) {
            return;
        }
        Scene scene = list.get(mIndex);
        if (scene.getDuration() >= 0.2f) {
            Transition transition = scene.getTransition();
            if (transition != null && transition.getType() != TransitionType.TRANSITION_NULL
                    && transition.getDuration() > scene.getDuration() / 2f) {
                transition.setDuration(scene.getDuration() / 2f);
            }
            if (mIndex > 0) {
                Transition preTransition = list.get(mIndex - 1).getTransition();
                if (preTransition != null && preTransition.getType() != TransitionType.TRANSITION_NULL
                        && preTransition.getDuration() > scene.getDuration() / 2f) {
                    preTransition.setDuration(scene.getDuration() / 2f);
                }
            }
        } else {
            scene.setTransition(null);
            if (mIndex > 0) {
                list.get(mIndex - 1).setTransition(null);
            }
        }
        Object tag = scene.getTag();
        if (tag instanceof ExtSceneParam) {
            ExtSceneParam param = (ExtSceneParam) tag;
            MediaObject background = scene.getBackground();
            if (param.getBgBlur() != -1 && background != null) {
                MediaObject media = scene.getAllMedia().get(0);
                background.setTimeRange(media.getTrimStart(), media.getTrimEnd());
            }
        }
    }

    /**
     * Ends the gesture by state. Trims adjust transitions, notify, and save a draft, with a left
     * trim also removing its extra scroll room. A reorder restores visibility and, if the index
     * changed, applies the move to the items and scenes. It then caps transitions and rebuilds the
     * child views. A selection made by long press is cleared afterwards.
     */
    public void actionUp() {
        mLongLeftRectRight = 0;
        mTrimRightLength = 0;

        mFastIng = false;
        if (mMoveStatue == MOVE_LEFT) {
            resetTransition();

            ThumbHorizontalScrollView scroll = mListener.getScroll();
            scroll.setTrimLeft(0);

            // Removes the extra left room added in judgmentMove, keeping the visible position.
            scroll.appScrollTo((int) (mScrollTo - mTrimLeftLength), false);
            mListener.onLongUp(true, mIndex);
            mMoveStatue = MOVE_NO;
            refresh();
            mListener.onSaveDraft(EditStaticCode.MODE_SPINDLE);
        } else if (mMoveStatue == MOVE_RIGHT) {
            resetTransition();
            mListener.onLongUp(false, mIndex);
            mMoveStatue = MOVE_NO;
            refresh();
            mListener.onSaveDraft(EditStaticCode.MODE_SPINDLE);
        } else if (mMoveStatue == MOVE_LONG) {
            for (int i = 0; i < mItemList.size(); i++) {
                ThumbNailLineItem item = mItemList.get(i);
                item.setVisibility(VISIBLE);
            }
            mBitmaps.clear();
            mMoveStatue = MOVE_NO;
            if (mTempIndex != mIndex) {
                onSaveStep(false);
                if (mTempIndex > mIndex) {
                    // Bubbles by adjacent swaps. Moving from 3 to 1 swaps (3,2) and then (2,1), so
                    // the clips at 1 and 2 each shift one place right.
                    for (int i = mTempIndex; i > mIndex; i--) {
                        if (i > 0) {
                            Collections.swap(mItemList, i, i - 1);
                            Collections.swap(mListener.getSceneList(), i, i - 1);
                        }
                    }
                } else {
                    for (int i = mTempIndex; i < mIndex; i++) {
                        Collections.swap(mItemList, i, i + 1);
                        Collections.swap(mListener.getSceneList(), i, i + 1);
                    }
                }
                List<Scene> list = mListener.getSceneList();
                // dur is the part of the current clip already taken by the previous transition.
                // Each transition is capped to the clip's duration minus dur, and to half the next
                // clip, or to 1.0 before the ending. Durations 3 and 1 with a 0.8 transition give
                // 0.5.
                float dur = 0;

                for (int i = 0; i < list.size() - 1; i++) {
                    Scene now = list.get(i);
                    Transition transition = now.getTransition();
                    float transTime = transition != null ? transition.getDuration() : 0;

                    if (transTime > 0) {
                        if (transTime > now.getDuration() - dur) {
                            transition.setDuration(now.getDuration() - dur);
                            transTime = transition.getDuration();
                        }
                        if (isEnding() && i == list.size() - 2) {
                            if (1.0f < transTime) {
                                transition.setDuration(1.0f);
                                dur = transition.getDuration();
                            } else {
                                dur = transTime;
                            }
                        } else {
                            float nextTime = list.get(i + 1).getDuration();
                            if (nextTime < transTime * 2) {
                                transition.setDuration(nextTime / 2f);
                                dur = transition.getDuration();
                            } else {
                                dur = transTime;
                            }
                        }
                    } else {
                        dur = transTime;
                    }
                }
                // Views are re-added in the new order so the children match mItemList.
                removeAllViews();
                for (int i = 0; i < mItemList.size(); i++) {
                    ThumbNailLineItem item = mItemList.get(i);
                    addView(item);
                    item.setNum(i, mItemList.size());
                }
                setThumbNail(mListener.getSceneList());
                refresh();
            } else {
                invalidate();
            }
            mListener.onLongSort(mIndex, mTempIndex);
        }
        setHideKeyframe(false);
        mMoveX = 0;
        if (mLongPress) {
            mIndex = -1;
            mLongPress = false;
            mListener.onScene(mIndex);
        }
        mStartX = -100;
        mTrimLeftLength = 0;
    }

    /**
     * Rebinds only the selected item to its scene, then relayouts and redraws.
     */
    public void refresh() {
        if (mListener == null) {
            return;
        }
        if (mIndex >= 0 && mIndex < mItemList.size()) {
            List<Scene> list = mListener.getSceneList();
            ThumbNailLineItem layout = mItemList.get(mIndex);
            layout.changeScene(list.get(mIndex));
            requestLayout();
            invalidate();
        }
    }

    /**
     * Callback from the items; shows whether a keyframe exists at the current position.
     */
    private void setKeyframe(boolean isExistkeyframe) {
        if (mBtnKeyframe != null) {
            mBtnKeyframe.setBackgroundResource(isExistkeyframe ? andKeyFrame : deleteKeyFrame);
        }
    }

    private void setHideKeyframe(boolean ishide) {
        for (ThumbNailLineItem item : mItemList) {
            item.setHideKeyframe(ishide);
        }
    }

    /**
     * Drops the cached cover so drawCover decodes it again; the invalidate is posted.
     */
    public void freshCoverBitmap() {
        mCoverBitmap = null;
        post(this::invalidate);
    }

    public void freshKeyframe(int index) {
        if (index < 0 || index >= mItemList.size()) {
            return;
        }
        ThumbNailLineItem item = mItemList.get(index);
        item.invalidate();
    }


    public int getIndex() {
        return mIndex;
    }

    public float getTrimLeftLength() {
        return mTrimLeftLength;
    }

    /**
     * sceneList must not be longer than mItemList.
     */
    public void onChange(List<Scene> sceneList) {
        for (int i = 0; i < sceneList.size(); i++) {
            ThumbNailLineItem item = mItemList.get(i);
            item.changeScene(sceneList.get(i));
        }
        refreshView();
    }

    public void onChange(Scene scene, int oldGroupIndex) {
        if (oldGroupIndex < 0 || oldGroupIndex >= mItemList.size() || scene == null) {
            return;
        }

        mItemList.get(oldGroupIndex).changeScene(scene);
    }

    @Override
    public void onGetPosition(int time) {
        int pre = 0;
        if (mMoveStatue == MOVE_LEFT) {
            time = (int) (time - (mMoveX / EditValueUtils.THUMB_WIDTH) * Utils.s2ms(EditValueUtils.ITEM_TIME));
        }
        if (time < 0) {
            time = 0;
        }
        for (ThumbNailLineItem item : mItemList) {
            int suf = item.setPosition(time, pre);
            pre += suf;
        }
    }


    /**
     * Teardown: stops pending messages, unregisters, recycles the icon bitmaps and items, and
     * empties the lists.
     */
    public void recycler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mListener != null) {
            mListener.unregisterPositionListener(this);
        }
        mRectList.clear();
        mTransRectList.clear();
        if (mTransitionAdd != null) {
            mTransitionAdd.recycle();
            mTransitionAdd = null;
        }
        if (mTransitionOn != null) {
            mTransitionOn.recycle();
            mTransitionOn = null;
        }
        if (mHandLeft != null) {
            mHandLeft.recycle();
            mHandLeft = null;
        }
        if (mHandRight != null) {
            mHandRight.recycle();
            mHandRight = null;
        }
        if (mMuteBitmap != null) {
            mMuteBitmap.recycle();
            mMuteBitmap = null;
        }
        if (mVolumeBitmap != null) {
            mVolumeBitmap.recycle();
            mVolumeBitmap = null;
        }
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).recycler();
        }
        mItemList.clear();
    }

    public void setBase(boolean base) {
        mIsBase = base;
        invalidate();
    }

    /**
     * Hides handles and keyframes, drops any reorder drawing, lets each item recompute for the new
     * zoom, then reloads thumbnails.
     */
    public void zoomChange() {
        mIsHideHandle = true;
        sortEnd();
        for (ThumbNailLineItem item : mItemList) {
            item.changeZoom();
            item.setHideKeyframe(mIsHideHandle);
        }
        refreshView();
    }


    /**
     * Callback from ThumbNailDownUtils. More than 500 queued tasks clears the queue, and each call
     * uses a higher priority value than the last, up to 50000.
     */
    public void startLoadPictureSeek() {
        if (EditThreadPoolUtils.getInstance().size() > 500) {//大于500 清空
            EditThreadPoolUtils.getInstance().clearQueue();
        }
        if (mSeekPriority < 50000) {
            mSeekPriority++;
        }
        startLoadPicture(mSeekPriority);
    }


    /**
     * index must be valid; the parallel lists and the child view are removed together, then the
     * items are renumbered.
     */
    public void delete(int index) {
        mItemList.remove(index);
        mRectList.remove(index);
        mTransRectList.remove(index);
        if (mListener != null) {
            setThumbNail(mListener.getSceneList());
        }
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setNum(i, mItemList.size());
        }
        removeViewAt(index);
        refreshView();
    }

    /**
     * Loads thumbnails near the center at priority 1, then relayouts.
     */
    private void refreshView() {
        startLoadPicture(1);
        requestLayout();
        invalidate();
    }

    /**
     * 重新添加视频
     *
     * @param index
     * @param scene video scene
     */
    public void replace(int index, Scene scene) {
        // The item is removed and recreated through addScene at the same index.
        if (index < 0 || index >= mItemList.size()) {
            return;
        }
        mItemList.remove(index);
        removeViewAt(index);
        mRectList.remove(index);
        mTransRectList.remove(index);

        addScene(index, scene);
        setIndex(mIndex);
    }

    /**
     * The RectFs are appended rather than inserted, because onLayout rewrites every rect by index.
     */
    public void addScene(int index, Scene scene) {

        ThumbNailLineItem layout = new ThumbNailLineItem(mContext, null);
        addView(layout, index);
        layout.setScene(scene, mType);
        layout.setBtnKeyframe(ThumbNailLineGroup.this::setKeyframe);
        mItemList.add(index, layout);
        mRectList.add(new RectF());
        mTransRectList.add(new RectF());
        for (int i = 0; i < mItemList.size(); i++) {
            ThumbNailLineItem layout1 = mItemList.get(i);
            layout1.setNum(i, mItemList.size());
        }
        if (mListener != null) {
            setThumbNail(mListener.getSceneList());
        }
        refreshView();
    }

    /**
     * Inserts consecutively from index, renumbers and clears the selection.
     */
    public void addSceneList(List<Scene> sceneList, int index) {
        if (sceneList != null && sceneList.size() > 0) {
            for (int i = 0; i < sceneList.size(); i++) {
                ThumbNailLineItem layout = new ThumbNailLineItem(mContext, null);
                int position = index + i;
                addView(layout, position);
                layout.setScene(sceneList.get(i), mType);
                layout.setBtnKeyframe(ThumbNailLineGroup.this::setKeyframe);
                mItemList.add(position, layout);
                mRectList.add(new RectF());
                mTransRectList.add(new RectF());
            }
        }
        for (int i = 0; i < mItemList.size(); i++) {
            mItemList.get(i).setNum(i, mItemList.size());
        }
        if (mListener != null) {
            setThumbNail(mListener.getSceneList());
        }
        setIndex(-1);
        refreshView();
    }

    /**
     * 分割视频
     *
     * @param left  左视频
     * @param right 右视频
     */
    public void split(Scene left, Scene right) {
        // The selected item takes the left part and a new item after it takes the right. Pending
        // thumbnail tasks are dropped before requeueing.
        if (mIndex < 0 || mIndex >= mItemList.size()) {
            return;
        }
        mItemList.get(mIndex).changeScene(left);
        ThumbNailLineItem itemRight = new ThumbNailLineItem(mContext, null);
        addView(itemRight, mIndex + 1);
        itemRight.setScene(right, mType);
        itemRight.setBtnKeyframe(ThumbNailLineGroup.this::setKeyframe);
        mItemList.add(mIndex + 1, itemRight);
        mRectList.add(new RectF());
        mTransRectList.add(new RectF());
        for (int i = 0; i < mItemList.size(); i++) {
            ThumbNailLineItem layout1 = mItemList.get(i);
            layout1.setNum(i, mItemList.size());
        }
        if (mListener != null) {
            EditThreadPoolUtils.getInstance().clearQueue();
            setThumbNail(mListener.getSceneList());
        }
        refreshView();
    }

    /**
     * 片尾
     */
    public void addEnding(Scene scene) {
        // Appended last and flagged, which isEnding and the reorder code rely on.
        addScene(mItemList.size(), scene);
        ((ThumbNailLineItem) GeneralHelpers.getBackwardsOffset(mItemList, 1)).setEnding(true);
    }

    public void removeEnding() {
        if (!isEnding()) {
            return;
        }
        // The ending is always the last item.
        delete(mItemList.size() - 1);
    }

    public void setIndex(int index) {
        // The same index returns without redrawing.
        if (mIndex == index) {
            return;
        }
        mIndex = index;
        for (int i = 0; i < mItemList.size(); i++) {
            ThumbNailLineItem layout1 = mItemList.get(i);
            layout1.setSelect(mIndex == i, i > 0 && mIndex == i - 1);
        }
        invalidate();
    }

    /**
     * Abandons a reorder drawing without applying the new order.
     */
    public void sortEnd() {
        if (mBitmaps.size() > 0) {
            for (int i = 0; i < mItemList.size(); i++) {
                ThumbNailLineItem item = mItemList.get(i);
                item.setVisibility(VISIBLE);
            }
            mBitmaps.clear();
            mMoveStatue = MOVE_NO;
        }
    }

    /**
     * Rebuilds the strip from an undo snapshot. Items whose scene equals a snapshot scene are
     * reused; when the scan reaches the last item without a match, a new item is made and mIsMute
     * follows that scene's mix factor. Setting k to -100 ends the scan after a match.
     */
    public void undoReduction(ArrayList<Scene> sceneList) {
        mRectList.clear();
        mTransRectList.clear();
        removeAllViews();
        if (sceneList != null) {
            ArrayList<ThumbNailLineItem> list = new ArrayList<>();

            for (int i = 0; i < sceneList.size(); i++) {
                for (int k = 0; k < mItemList.size() && k >= 0; k++) {
                    if (sceneList.get(i).equals(mItemList.get(k).getScene())) {
                        list.add(mItemList.get(k));
                        k = -100;
                    }
                    if (k >= mItemList.size() - 1) {
                        ThumbNailLineItem layout = new ThumbNailLineItem(mContext, null);
                        layout.setBtnKeyframe(ThumbNailLineGroup.this::setKeyframe);
                        layout.setScene(sceneList.get(i), mType);
                        mIsMute = sceneList.get(i).getAllMedia().get(0).getMixFactor() == 0;
                        list.add(layout);
                    }
                }
            }

            mItemList.clear();
            for (int i = 0; i < list.size(); i++) {
                addView(list.get(i));
                mItemList.add(list.get(i));
                mItemList.get(i).setEnding(isEnding() && i == list.size() - 1);
                mRectList.add(new RectF());
                mTransRectList.add(new RectF());
                list.get(i).setNum(i, list.size());
            }
            list.clear();
        } else {
            mItemList.clear();
        }
        invalidate();
    }

    public void setListener(OnThumbNailListener listener) {
        mListener = listener;
        if (listener != null) {
            listener.registerPositionListener(this);
        }
    }

    /**
     * Queues every item at priority 500, then item 0 at its start with priority 4. preTime is the
     * item's timeline start: images count 3000 ms and videos their intrinsic duration. Nothing
     * happens unless the counts match.
     */
    public void startLoadPicture(List<Scene> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        if (mItemList.size() == list.size()) {
            int preTime = 0;
            for (int i = 0; i < mItemList.size(); i++) {
                ThumbNailLineItem item = mItemList.get(i);
                item.startLoadPicture(-1, preTime, 500);
                MediaObject media = list.get(i).getAllMedia().get(0);
                if (Utils.isImage(media)) {
                    preTime += 3000;
                } else {
                    preTime += Utils.s2ms(media.getIntrinsicDuration());
                }
            }
            mItemList.get(0).startLoadPicture(0, 0, 4);
        }
    }

    /**
     * Loads only items within half a screen of the center line (scroll x plus half the screen).
     * The time passed is the offset of that line into the clip, clamped at 0.
     */
    public void startLoadPicture(int priority) {
        if (null == mListener) {
            return;
        }
        List<Scene> list = mListener.getSceneList();

        if (list == null || list.size() <= 0) {
            return;
        }
        if (mItemList.size() == list.size()) {
            if (mListener != null && mListener.getScroll() != null) {
                float scrollerX = mListener.getScroll().getScrollX();
                float x = scrollerX + mScreenWidth / 2f;
                int preTime = 0;
                for (int i = 0; i < mRectList.size() && i < mItemList.size(); i++) {
                    RectF rectF = mRectList.get(i);
                    if (Math.abs(x - rectF.left) < mScreenWidth / 2f || Math.abs(x - rectF.right) < mScreenWidth / 2f || (x > rectF.left && x < rectF.right)) {
                        float time = Math.max((x - rectF.left) / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME), 0f);
                        ThumbNailLineItem item = mItemList.get(i);
                        item.startLoadPicture((int) time, preTime, priority);
                    }
                    MediaObject media = list.get(i).getAllMedia().get(0);
                    if (Utils.isImage(media)) {
                        preTime += 3000;
                    } else {
                        preTime += Utils.s2ms(media.getIntrinsicDuration());
                    }
                }
            }
        }
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public void setTips(boolean tips) {
        isTips = tips;
        invalidate();
    }

    @MainThread
    public void startRecord(int x) {
        // stopRecord nulls the rect first, so a fresh zero-width rect starting at x is always
        // created.
        stopRecord();
        isInRecording = true;
        if (mRecordingRectF == null) {
            mRecordingRectF = new RectF(x, 0, x, getHeight());
        }
    }

    @MainThread
    public void updateRecordingProgress(int right) {
        if (mRecordingRectF != null) {
            mRecordingRectF.right = right;
            invalidate();
        }
    }

    @MainThread
    public void stopRecord() {
        isInRecording = false;
        mRecordingRectF = null;
        invalidate();
    }

    /**
     * Applies the same mute flag to every item.
     */
    public void setMute(boolean isMute) {
        mIsMute = isMute;
        for (ThumbNailLineItem item : mItemList) {
            item.setMute(mIsMute);
        }
        invalidate();
    }

    public void setHideHandle(boolean hide) {
        mIsHideHandle = hide;
        setHideKeyframe(mIsHideHandle);
        invalidate();
    }

    public void setKeyFrame(int andKeyFrame, int deleteKeyFrame) {
        this.andKeyFrame = andKeyFrame;
        this.deleteKeyFrame = deleteKeyFrame;
    }

    public void setBtnKeyframe(ImageView btnKeyframe) {
        mBtnKeyframe = btnKeyframe;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Rebuilds everything from scenes. setThumbNail runs while the old items are cleared but the
     * views are not yet removed.
     */
    public void setSceneList(List<Scene> sceneList) {
        mItemList.clear();
        mRectList.clear();
        setThumbNail(sceneList);

        mTransRectList.clear();
        removeAllViews();
        if (sceneList != null) {
            for (int i = 0; i < sceneList.size(); i++) {
                ThumbNailLineItem layout = new ThumbNailLineItem(mContext, null);
                addView(layout);
                layout.setScene(sceneList.get(i), mType);
                layout.setBtnKeyframe(ThumbNailLineGroup.this::setKeyframe);
                mItemList.add(layout);
            }
        }
        for (int i = 0; i < mItemList.size(); i++) {
            mRectList.add(new RectF());
            mTransRectList.add(new RectF());
            mItemList.get(i).setNum(i, mItemList.size());
        }
        invalidate();
    }

    /**
     * Queues thumbnail downloads; each completion calls back into startLoadPictureSeek.
     */
    private void setThumbNail(List<Scene> sceneList) {
        ThumbNailDownUtils.getInstance().addScene(mContext, sceneList, this::startLoadPictureSeek);
    }

}
