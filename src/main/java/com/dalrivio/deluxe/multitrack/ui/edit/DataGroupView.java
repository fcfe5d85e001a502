/*
 * Draws timed items as rounded bars on stacked tracks of a horizontally scrolling timeline and
 * turns touches into selection, handle trimming, whole-item moves, track changes and vertical
 * track scrolling. Time maps to x through calculationWidth and calculationTime, which offset by
 * half the screen width so time 0 lines up with the centre of the visible area. onTouchEvent feeds
 * the gesture detector and actionDown, actionMove and onActionUp; each drag step runs changeTrim,
 * which rebuilds the selected item's span from its pre-drag values and then snaps edges through
 * judgmentCorrect and correction. A Handler loop keeps trimming and scrolling while the finger
 * rests near a screen edge, and a second loop steps the item between tracks. On release the edit
 * is applied and reported to the listener, or undone if it overlaps another item on the same
 * track; setListener must come before start, which reads the listener's duration.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataCollage;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataSticker;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * When isDeluxe or isPad is true every item in mDataInfoList is laid out on its own track and
 * drawn; otherwise only mTimeDataInfo is drawn and changeTrim forces every level to 0.
 */
public class DataGroupView extends View {

    private Context mContext;
    /**
     * Background bitmap for the time bubble drawn by drawDialogTime; recycled and set to null in
     * recycler.
     */
    private Bitmap mDrawablePosition;

    /**
     * Host callbacks: the view reads playback position, duration, the scroll container and the
     * scene list through it, and reports seeks, edits, selection, width changes and save points
     * back.
     */
    public interface OnThumbNailListener {
        int getCurrentPosition();

        int getDuration();

        void changeWidth(int maxTime);

        ThumbHorizontalScrollView getScroll();

        void onFastMove();

        void onSeekTo(int val, boolean fastMove);

        void onChangeTrim();

        void onChangeLevel();

        void onMaxTime(int maxTime);

        void onEdit(TimeDataInfo dataInfo);

        void onUp(int time);

        void onIndex(int index, int type, int keyFrameId);

        void maxLevel(boolean max);

        void setIndex(int index);

        void saveDraft(int type);

        void saveStep(int type);

        List<Scene> getSceneList();
    }

    /**
     * Corner radius in pixels for the rounded rectangles drawn in drawHand.
     */
    public static final int RADIUS = 10;
    /**
     * Snap window: an edge within 100 ms of the playhead, time 0, the duration, a neighbour's edge
     * or a scene boundary is moved onto it in correction and correctionLevel.
     */
    public static final int CORRECTION_TIME = 100;//矫正时间差（单位为毫秒）

    /**
     * Upper bound for a track index when start, update and changeTrim search for a free track or
     * compute a dragged level.
     */
    public static final int MAX_LEVEL = 100;//最大层级


    /**
     * Pixel width used for time/pixel mapping and edge-speed zones; on a pad it is the larger
     * screen dimension minus EDIT_MENU_WIDTH, otherwise the screen width.
     */
    private int mScreenWidth;
    /**
     * Hit areas of the left and right trim handles in on-screen coordinates (mStartY already
     * subtracted), written in drawHand and read in actionDown; zeroed whenever handles are not
     * shown so a press cannot hit them.
     */
    private final RectF mLeftRect = new RectF();
    private final RectF mRightRect = new RectF();
    /**
     * Placement of the time bubble above a dragged handle in drawDialogTime.
     */
    private final RectF mPositionRect = new RectF();//时间position

    /**
     * Index of the selected entry in mDataInfoList, or -1 for none; every use checks it against
     * the list size first.
     */
    private int mIndex = -1;
    private final RectF mSelectRect = new RectF();
    /**
     * Rectangle erased with DST_OUT at the end of drawHand; its top and bottom stay 0 and its
     * right edge is widened to the view width before each draw.
     */
    private final RectF mSelectMode = new RectF();
    private Paint mPaint;
    private Paint mFullPaint;
    private Paint mDataPaint;
    private Paint mTimePaint;
    /**
     * Height reserved for the duration label: the font's descent minus ascent, times 1.2.
     */
    private float mTimeHeight;
    private final RectF mTimeRectF = new RectF();
    private final Rect mTextRect = new Rect();

    private Bitmap mHandLeft;
    private Bitmap mHandRight;

    private Xfermode mXfermode;

    /**
     * Highest track level found so far, never below 2; it bounds vertical scrolling in actionMove
     * and moveLevel(int) and the downward limit in moveLevel().
     */
    private int mLevel = 2;//当前层级数
    /**
     * Vertical scroll offset in pixels; item rectangles are kept unscrolled, so drawing subtracts
     * it and hit tests add it to the touch y.
     */
    private int mStartY = 0;
    /**
     * Timeline length in ms; it sets the measured width and the right-hand limit for trims and
     * moves, and grows by 20000 when an item is dragged past it.
     */
    private int mMaxTime = 0;
    private final DecimalFormat mDf = new DecimalFormat("0.0");

    private boolean isDeluxe = true;
    private boolean isPad = true;

    //手势判断
    public static final int MOVE_NO = 0;//无状态
    public static final int MOVE_LEFT = 1;//左边状态
    public static final int MOVE_RIGHT = 2;//右边状态
    public static final int MOVE_LONG = 3;//中间状态
    /**
     * Gesture in progress for the current touch sequence; reset to MOVE_NO in actionDown and
     * onActionUp.
     */
    private int mMoveStatue = MOVE_NO;

    private OnThumbNailListener mListener;

    public static final int TIME_PADDING = 20;

    /**
     * All timeline items, in the order returned by EditDataHandler.getTimeData; indexes here are
     * the indexes reported through onIndex.
     */
    private ArrayList<TimeDataInfo> mDataInfoList = new ArrayList<TimeDataInfo>();

    private float mDownX;
    private float mDownY;
    private long mDownTime = 0;

    /**
     * Minimum item length in ms kept by handle trims, and the lower length at which the FAST_MOVE
     * loop stops trimming.
     */
    private static final int TRIM_TIME_MIN = 500;

    /**
     * Finger displacement since ACTION_DOWN in view pixels; the FAST_MOVE loop adds to mMoveX on
     * top of the real finger motion.
     */
    private float mMoveX = 0;
    private float mMoveY = 0;

    private final RectF mTempRect = new RectF();

    /**
     * mStartY captured at ACTION_DOWN, used as the base for vertical scroll drags.
     */
    private int mChangeYTemp = 0;
    /**
     * Set once the finger reaches the outer sixteenth of the screen on either side, and kept for
     * the rest of the gesture so edge scrolling can begin.
     */
    private boolean mTriggerFast = false;
    private boolean mIsFastMove = false;
    /**
     * Edge-scroll speed from -1 to 1, computed in actionMove; the FAST_MOVE loop advances 40 px
     * times this per message.
     */
    private float mSpeed = 0;
    /**
     * True while the FAST_MOVE loop is running; cleared on release, when the finger leaves the
     * edge zones, by vibration, and by limitStart and limitEnd.
     */
    private boolean mFastIng = false;
    /**
     * Horizontal scroll of the host container at ACTION_DOWN, the base for the auto-scroll target.
     */
    private int mScrollTo = 0;
    /**
     * Raw screen-x displacement since ACTION_DOWN, subtracted from the scroll target so the item
     * stays under the finger.
     */
    private float mFastTemp = 0;
    private float mDownRawTemp = 0;

    private boolean mAllowFastMove = true;
    /**
     * Message code for the edge auto-scroll loop.
     */
    private static final int FAST_MOVE = 31;
    private boolean mMoveLevel = false;//是否开启拖动换轨
    private boolean mMoveLeveling = false;//正在移动层级中
    private boolean mUpLevel = false;//向上移动
    private static final int LEVEL_MOVE = 32;
    /**
     * Net number of tracks stepped by moveLevel() during one long-press drag; changeTrim adds it
     * to the level derived from the finger's y offset.
     */
    private int mLevelMoveY = 0;//上下移动的距离标志
    /**
     * True when a long press selected an item while nothing was selected, so the selection is
     * dropped again on release.
     */
    private boolean mLongPress = false;
    /**
     * Set by changeTrim; onActionUp only applies and reports an edit when this is true.
     */
    private boolean mChange = false;

    /**
     * Runs both repeating loops on the view's thread: FAST_MOVE trims or moves the item, scrolls
     * the host and reposts itself at once until a limit is hit or mFastIng clears; LEVEL_MOVE
     * steps one track and reposts every 800 ms while mMoveLeveling stays true.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == FAST_MOVE) {
                if (mFastIng) {
                    // Each step adds speed times 40 px; at mSpeed 0.5 the item gains 20 px per
                    // message on top of the finger offset.
                    mMoveX += mSpeed * 40;
                    // Stops when the scroll target would be negative, that is, the timeline start
                    // is reached.
                    if (((mScrollTo + mMoveX) - mFastTemp) < 0) {
                        return false;
                    }

                    if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
                        return false;
                    }

                    changeTrim();
                    invalidate();

                    // vibration, limitStart and limitEnd can clear mFastIng inside changeTrim; the
                    // loop then does not repost, and actionMove restarts it on the next move event
                    // while the finger is still in an edge zone.
                    if (mFastIng && mAllowFastMove) {
                        TimeDataInfo dataInfo;
                        if (isDeluxe || isPad) {
                            dataInfo = getDataInfo(mIndex);
                        } else {
                            dataInfo = mTimeDataInfo;
                        }
                        // Stop conditions per gesture: a left trim stops at the minimum length or
                        // when the end reaches 0, a right trim at the minimum length or the
                        // timeline end, a whole move when either end touches a boundary.
                        if (mMoveStatue == MOVE_LEFT) {
                            boolean limit = dataInfo.getTime() <= TRIM_TIME_MIN || dataInfo.getTimelineEnd() <= 0;
                            if (limit) {
                                return false;
                            }
                        } else if (mMoveStatue == MOVE_RIGHT) {
                            boolean limit = dataInfo.getTime() <= TRIM_TIME_MIN || dataInfo.getTimelineEnd() >= mMaxTime;
                            if (limit) {
                                return false;
                            }
                        } else if (mMoveStatue == MOVE_LONG) {
                            if (dataInfo.getTimelineStart() <= 0 || dataInfo.getTimelineEnd() >= mMaxTime) {
                                return false;
                            }
                        }
                        mIsFastMove = true;
                        // Scroll target is the down-time scroll plus the accumulated offset minus
                        // the raw finger travel; with mScrollTo 1000, mMoveX 300 and mFastTemp 200
                        // the container scrolls to 1100, and the playhead is then sought to the
                        // new progress.
                        mListener.getScroll().appScrollTo((int) (mScrollTo + mMoveX - mFastTemp), true);
                        mListener.onSeekTo(mListener.getScroll().getProgress(), false);
                        mHandler.removeMessages(FAST_MOVE);
                        mHandler.sendEmptyMessage(FAST_MOVE);
                    } else {
                        mAllowFastMove = true;
                    }
                }
            } else if (msg.what == LEVEL_MOVE) {
                // moveLevel() steps only in multi-track mode; the loop ends once the item's level
                // reaches mLevel + 1, telling the host the top track is reached.
                if (mMoveLeveling) {
                    if (isDeluxe || isPad) {
                        moveLevel();
                    }

                    if (mIndex < 0 || mIndex >= mDataInfoList.size() || !mMoveLeveling) {
                        return false;
                    }

                    if (getDataInfo(mIndex).getLevel() >= (mLevel + 1)) {
                        mListener.maxLevel(true);
                        return false;
                    }
                    mListener.maxLevel(false);
                    mHandler.removeMessages(LEVEL_MOVE);
                    mHandler.sendEmptyMessageDelayed(LEVEL_MOVE, 800);
                }
            }
            return false;
        }
    });

    public DataGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DataGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Gesture callbacks that handle selection, keyframe taps, opening the editor and starting a
     * whole-item move; onTouchEvent feeds it every single-pointer event.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * A tap on a keyframe of the selected item wins over selection: onClickKeyframe returns
         * its time (negative for a miss), the playhead seeks there and the container scrolls by
         * the same pixel offset calculationWidth adds to half the screen, centring that time.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int touchX = (int) e.getX();
            int touchY = (int) e.getY();

            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                int touchTime = mDataInfoList.get(mIndex).onClickKeyframe(touchX, touchY);
                if (touchTime >= 0) {
                    mListener.onSeekTo(touchTime, false);
                    int scrollX = (int) (touchTime * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
                    mListener.getScroll().smoothScrollTo(scrollX, 0);
                    return true;
                }
            }

            // Selection toggles: tapping the selected item deselects it, tapping another item
            // selects it, and tapping empty space clears the selection; mStartY is added because
            // stored rectangles are unscrolled.
            if (isDeluxe || isPad) {
                int oldIndex = mIndex;

                int i;
                for (i = 0; i < mDataInfoList.size(); i++) {
                    RectF rectF = mDataInfoList.get(i).getShowRectF();
                    if (rectF.contains(touchX, touchY + mStartY)) {
                        if (mIndex == i) {
                            setSelect(-1);
                        } else {
                            setSelect(i);
                        }
                        break;
                    }
                }

                // The loop ran to the end without a hit, so the tap was on empty space.
                if (mIndex != -1 && i == mDataInfoList.size()) {
                    setSelect(-1);
                }

                // The reported type is that of the new selection, or of the item just deselected,
                // or 0 when neither exists.
                int type = 0;
                if (mIndex == -1) {
                    if (oldIndex >= 0 && oldIndex < mDataInfoList.size()) {
                        type = mDataInfoList.get(oldIndex).getType();
                    }
                } else {
                    type = mDataInfoList.get(mIndex).getType();
                }

                mListener.onIndex(mIndex, type, -1);
            }

            invalidate();

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
                return onSingleTapConfirmed(e);
            }

            TimeDataInfo dataInfo = mDataInfoList.get(mIndex);
            boolean isContains = dataInfo.getShowRectF().contains(e.getX(), e.getY() + mStartY);
            if (isContains) {
                if (mListener.getCurrentPosition() < dataInfo.getTimelineStart()) {
                    mListener.onSeekTo(dataInfo.getTimelineStart() + 50, true);
                } else if (mListener.getCurrentPosition() > dataInfo.getTimelineEnd()) {
                    mListener.onSeekTo(dataInfo.getTimelineEnd() - 50, true);
                }
                mListener.onEdit(dataInfo);
            } else {
                onSingleTapConfirmed(e);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

            if (mMoveStatue != MOVE_NO) {
                return;
            }

            boolean isLongPress = mIndex == -1;
            int downX = (int) e.getX();
            int downY = (int) e.getY();
            for (int i = 0; i < mDataInfoList.size(); i++) {
                TimeDataInfo dataInfo = getDataInfo(i);
                RectF rectF = dataInfo.getShowRectF();
                if (rectF.contains(downX, downY + mStartY)) {
                    setSelect(i);
                    break;
                }
            }

            if (mIndex == -1) {
                return;
            }
            mLongPress = isLongPress;
            mMoveStatue = MOVE_LONG;
            mDataInfoList.get(mIndex).setMoveStatue(mMoveStatue);
            TimeDataInfo dataInfo = mDataInfoList.get(mIndex);
            mTempRect.set(dataInfo.getShowRectF());
            vibration();
            invalidate();
        }
    }

    /**
     * Selects the entry with the given id, records it as mTimeDataInfo, reports it and scrolls
     * vertically so its track is on top; an entry that is already selected is left unchanged. An
     * unknown id clears the selection and reports index -1.
     */
    public void setSelectId(int id) {
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dataInfo = getDataInfo(i);
            if (dataInfo.getId() == id) {
                if (i != mIndex) {
                    setSelect(i);
                    mTimeDataInfo = dataInfo;
                    mListener.onIndex(mIndex, dataInfo.getType(), id);
                    moveLevel(getDataInfo(mIndex).getLevel());
                }
                return;
            }
        }
        setSelect(-1);
        mListener.onIndex(-1, 0, -1);
        invalidate();
    }

    public void setIndex(int index) {
        // Does nothing when the index is already selected, so the listener's setIndex is not
        // called back in a loop.
        if (mIndex == index) {
            return;
        }

        setSelect(index);

        if (mListener != null) {
            mListener.setIndex(index);
        }

        invalidate();
    }

    public void setEnding() {
        // Lengthens the timeline by ENDING_TIME seconds converted to ms; the width only changes on
        // the next measure.
        mMaxTime += Utils.s2ms(EditValueUtils.ENDING_TIME);
    }

    /**
     * Returns the selected entry or null when none is selected; once the range check passes, the
     * clamp leaves the index unchanged.
     */
    public TimeDataInfo<Object> getCurrentData() {
        if (mDataInfoList.size() <= 0) {
            return null;
        }
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return null;
        }
        return getDataInfo(Math.min(mDataInfoList.size(), Math.max(0, mIndex)));
    }

    private void init(final Context context) {
        // Mode flags are read once here; they decide between the multi-track and the single-item
        // code paths everywhere below.
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        isPad = GeneralHelpers.isPadDevice();
        mContext = context;
        // On a pad the larger screen dimension is used whatever the orientation, minus the side
        // menu width.
        if (GeneralHelpers.isPadDevice()) {
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
                mScreenWidth = CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH;
            } else {
                mScreenWidth = CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
            }
        } else {
            mScreenWidth = CoreUtils.getMetrics().widthPixels;
        }
        // DST_OUT erases destination pixels under what is drawn; drawHand uses it inside a saved
        // layer.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(6);
        mPaint.setColor(ContextCompat.getColor(context, R.color.track_select_color));
        mPaint.setStyle(Paint.Style.STROKE);
        mSelectMode.set(0, 0, CoreUtils.dip2px(context, 80), 0);
        mFullPaint = new Paint();
        mFullPaint.setAntiAlias(true);
        mFullPaint.setColor(ContextCompat.getColor(context, com.dalrivio.lite.R.color.transparent_black_20));
        mDataPaint = GeneralHelpers.paintWithStyle(mFullPaint, Paint.Style.FILL);
        mDataPaint.setAntiAlias(true);
        mDataPaint.setStyle(Paint.Style.FILL);
        mDataPaint.setTextAlign(Paint.Align.CENTER);
        mDataPaint.setTextSize(CoreUtils.dip2px(context, 10));
        mTimePaint = new Paint();
        mTimePaint.setColor(ContextCompat.getColor(context, R.color.track_select_color));
        mTimePaint.setAntiAlias(true);
        mTimePaint.setTextSize(CoreUtils.dip2px(context, 10));
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        // Precomputed so drawTime does not measure font metrics on every frame.
        mTimeHeight = measureTextHeight(mTimePaint) * 1.2f;
        mHandLeft = BitmapFactory.decodeResource(getResources(), R.drawable.track_hand_left);
        mHandRight = BitmapFactory.decodeResource(getResources(), R.drawable.track_hand_right);


        mDrawablePosition = BitmapFactory.decodeResource(getResources(), R.drawable.track_time_position);

        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());

    }

    private GestureDetector mGestureDetector;

    /**
     * Scrolls back to the first track.
     */
    public void setStartY() {
        setStartY(0);
    }

    /**
     * 初始化多条数据
     *
     * @param editDataHandler handler
     * @param dataInfo        dataInfo
     */
    public void start(EditDataHandler editDataHandler, TimeDataInfo dataInfo) {
        if (editDataHandler == null) {
            return;
        }

        setSelect(-1);

        ArrayList<TimeDataInfo> mergeData = editDataHandler.getTimeData();
        mLevel = 2;
        // The base length excludes the theme's tail; items ending later stretch mMaxTime, and the
        // host is told through onMaxTime.
        mMaxTime = mListener.getDuration() - editDataHandler.getThemeLast();

        mDataInfoList.clear();

        if (mergeData != null) {
            mDataInfoList.addAll(mergeData);
        }

        List<TimeDataInfo> delList = new ArrayList<>();
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dataInfo1 = getDataInfo(i);
            dataInfo1.setStartY(mStartY);
            if (dataInfo1.getLevel() < 0) {
                delList.add(dataInfo1);
                continue;
            }
            // Example: an item spanning 1000 to 3000 ms at level 0, where track 0 already holds a
            // rectangle across that range, moves to level 1 with top PIP_HEIGHT.
            int left = calculationWidth(dataInfo1.getTimelineStart());
            int right = calculationWidth(dataInfo1.getTimelineEnd());
            int top = 0;
            if (isDeluxe || isPad) {
                top = dataInfo1.getLevel() * EditValueUtils.PIP_HEIGHT;
                while (overlapping(left, right, top)) {
                    dataInfo1.setLevel(dataInfo1.getLevel() + 1);
                    top = dataInfo1.getLevel() * EditValueUtils.PIP_HEIGHT;
                    if (dataInfo1.getLevel() >= MAX_LEVEL) {
                        break;
                    }
                }
            }
            // The resolved level is stored as the real level, then used for the rectangle and the
            // mLevel maximum.
            dataInfo1.setRealLevel(dataInfo1.getLevel());
            mMaxTime = Math.max(mMaxTime, dataInfo1.getTimelineEnd());
            mLevel = Math.max(dataInfo1.getLevel(), mLevel);
            dataInfo1.setShowRectF(left, top, right, top + EditValueUtils.PIP_HEIGHT);
        }

        // Second pass for entries that had no valid level, so they fill gaps left after the placed
        // ones.
        for (int j = 0; j < delList.size(); j++) {
            TimeDataInfo dataInfo1 = delList.get(j);
            dataInfo1.setLevel(0);
            int left = calculationWidth(dataInfo1.getTimelineStart());
            int right = calculationWidth(dataInfo1.getTimelineEnd());
            int top = 0;
            if (isDeluxe || isPad) {
                top = dataInfo1.getLevel() * EditValueUtils.PIP_HEIGHT;
                while (overlapping(left, right, top)) {
                    dataInfo1.setLevel(dataInfo1.getLevel() + 1);
                    top = dataInfo1.getLevel() * EditValueUtils.PIP_HEIGHT;
                    if (dataInfo1.getLevel() >= MAX_LEVEL) {
                        break;
                    }
                }
            }
            dataInfo1.setRealLevel(dataInfo1.getLevel());
            mMaxTime = Math.max(mMaxTime, dataInfo1.getTimelineEnd());
            mLevel = Math.max(dataInfo1.getLevel(), mLevel);
            dataInfo1.setShowRectF(left, top, right, top + EditValueUtils.PIP_HEIGHT);
        }

        if (mMaxTime > (mListener.getDuration() - editDataHandler.getThemeLast())) {
            if (mListener != null) {
                mListener.onMaxTime(mMaxTime);
            }

        }

        mTimeDataInfo = dataInfo;

        invalidate();
    }


    /**
     * 更新对应位置的数据
     *
     * @param index 数据位置
     */
    public void update(int index) {
        if (index >= mDataInfoList.size() || index < 0) {
            return;
        }
        TimeDataInfo dataInfo = mDataInfoList.get(index);
        dataInfo.restore();
        dataInfo.setStartY(mStartY);
        int left = calculationWidth(dataInfo.getTimelineStart());
        int right = calculationWidth(dataInfo.getTimelineEnd());
        int top = 0;
        if (isDeluxe || isPad) {
            top = dataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;
            while (overlapping(left, right, top)) {
                dataInfo.setLevel(dataInfo.getLevel() + 1);
                top = dataInfo.getLevel() * EditValueUtils.PIP_HEIGHT;

                if (dataInfo.getLevel() >= MAX_LEVEL) {
                    break;
                }
            }
        }
        dataInfo.setRealLevel(dataInfo.getLevel());
        mMaxTime = Math.max(mMaxTime, dataInfo.getTimelineEnd());
        mLevel = Math.max(dataInfo.getLevel(), mLevel);
        dataInfo.setShowRectF(left, top, right, top + EditValueUtils.PIP_HEIGHT);

        if (!isDeluxe && !isPad) {
            mTimeDataInfo = dataInfo;
        }
        invalidate();
    }

    /**
     * Redraws only when the selected item reports that the keyframe changed.
     */
    public void freshKeyframe(int keyFrameId) {
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return;
        }

        TimeDataInfo dataInfo = mDataInfoList.get(mIndex);
        if (dataInfo.isFreshKeyframe(keyFrameId)) {
            invalidate();
        }
    }

    /**
     * Deletes through the selected item and returns the keyframe id it reports, or -1 when nothing
     * is selected.
     */
    public int delete() {
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return -1;
        }

        TimeDataInfo dataInfo = mDataInfoList.get(mIndex);
        int nearKeyframeId = dataInfo.delete();
        return nearKeyframeId;
    }

    /**
     * 指定更新某条数据
     *
     * @param dataInfo dataInfo
     * @param index    指定更新的条数
     */
    public void setDataItem(TimeDataInfo dataInfo, int index) {
        if (index < mDataInfoList.size() && index >= 0) {
            RectF rectF = mDataInfoList.get(index).getShowRectF();
            dataInfo.setShowRectF(rectF);
            dataInfo.setStartY(mStartY);
            dataInfo.setSelected(mIndex == index);
            mDataInfoList.set(index, dataInfo);
            invalidate();
        }
    }


    /**
     * Releases bitmaps and drops the handler and list; both become null, so no touch, draw or data
     * call may reach the view afterwards.
     */
    public void recycler() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mHandLeft != null) {
            mHandLeft.recycle();
            mHandLeft = null;
        }

        if (mHandRight != null) {
            mHandRight.recycle();
            mHandRight = null;
        }

        if (mDrawablePosition != null) {
            mDrawablePosition.recycle();
            mDrawablePosition = null;
        }

        mDataInfoList.clear();
        mDataInfoList = null;
    }

    /**
     * Out-of-range access returns null when canNull is true; otherwise it falls back to the first
     * entry, or to a new empty sticker item when the list is empty, so callers never receive null.
     */
    private TimeDataInfo getDataInfo(int index, boolean canNull) {
        if (index < 0 || index >= mDataInfoList.size()) {
            if (!canNull) {
                if (mDataInfoList.size() > 0) {
                    return mDataInfoList.get(0);
                }
                return new TimeDataSticker(mContext, new StickerInfo(), 0);
            }
            return null;
        }
        return mDataInfoList.get(index);

    }

    private TimeDataInfo<Object> getDataInfo(int index) {
        return getDataInfo(index, false);
    }

    public int getIndex() {
        return mIndex;
    }

    public void setListener(OnThumbNailListener l) {
        mListener = l;
    }

    /**
     * Only multi-track mode scrolls vertically; the offset is pushed to every entry so each draws
     * at the right height.
     */
    public void setStartY(int y) {
        if (isDeluxe || isPad) {
            mStartY = y;
        } else {
            mStartY = 0;
        }
        for (TimeDataInfo timeDataInfo : mDataInfoList) {
            timeDataInfo.setStartY(mStartY);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (mMaxTime > 0) {
            width = (int) Math.ceil(mMaxTime * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH) + CoreUtils.getMetrics().widthPixels;
        } else {
            width = widthMeasureSpec;
        }
        setMeasuredDimension(width, heightMeasureSpec);

    }

    /**
     * Time in ms to x in view pixels. For example, with mScreenWidth 1080, ITEM_TIME 1 s and
     * THUMB_WIDTH 100 px, 2500 ms maps to 540 + 250 = 790.
     */
    private int calculationWidth(int time) {
        int width = (int) (time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);

        return mScreenWidth / 2 + width;
    }

    /**
     * Inverse of calculationWidth, truncated to whole ms and never negative; with the same values
     * 790 gives 2500 and 500 gives 0.
     */
    private int calculationTime(float left) {
        int time = (int) (((left - mScreenWidth / 2f) / EditValueUtils.THUMB_WIDTH) * Utils.s2ms(EditValueUtils.ITEM_TIME));
        time = Math.max(time, 0);
        return time;
    }

    /**
     * Once a drag is judged vertical, the rest of the gesture scrolls tracks instead of letting
     * the parent scroll horizontally.
     */
    private boolean mIsMoveY = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mDataInfoList.size() <= 0) {
            return false;
        }
        int action = event.getAction();
        int pointCount = event.getPointerCount();
        if (pointCount == 1) {
            mGestureDetector.onTouchEvent(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    actionDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    return !actionMove(event);
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (mListener != null) {
                        mListener.onChangeTrim();
                    }
                    onActionUp(event);
                    performClick();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Resets all per-gesture state and decides whether the press starts a handle trim; handle
     * rectangles already include the scroll offset, so the raw y is compared.
     */
    private void actionDown(MotionEvent event) {
        mChange = false;
        mMoveStatue = MOVE_NO;
        mDownX = event.getX();
        mDownY = event.getY();

        Log.e("===>", "mDownY==>: " + mDownY);
        mMoveX = 0;
        mMoveY = 0;
        mDownTime = System.currentTimeMillis();
        mMoveLevel = false;
        mMoveLeveling = false;
        mChangeYTemp = mStartY;
        mLevelMoveY = 0;
        mIsMoveY = false;
        mLongPress = false;
        mAllowFastMove = true;

        mTriggerFast = false;
        mIsFastMove = false;
        mFastTemp = 0;
        mFastIng = false;
        mDownRawTemp = event.getRawX();
        mScrollTo = mListener.getScroll().getScrollX();

        // Handle hits are checked before the gesture detector can report a long press, so a press
        // on a handle never becomes a whole-item move.
        if (isContains(mDownX, mDownY, mLeftRect)) {//左边按钮
            mMoveStatue = MOVE_LEFT;
            vibration();
            invalidate();
        } else if (isContains(mDownX, mDownY, mRightRect)) {//右边按钮
            mMoveStatue = MOVE_RIGHT;
            vibration();
            invalidate();
        }

        if (mMoveStatue != MOVE_NO) {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_DOWN);
                mDataInfoList.get(mIndex).setMoveStatue(mMoveStatue);
            }
        }
    }

    /**
     * Adds 15 px of horizontal slack on each side to the hit area, with none vertically.
     */
    private boolean isContains(float x, float y, RectF rectF) {
        float padding = 15;
        return rectF.left - padding < x && rectF.right + padding > x && rectF.top < y && rectF.bottom > y;
    }

    /**
     * Handles one move event. During a trim or whole move it updates offsets, edge speed and the
     * move; with no gesture it either hands a horizontal drag to the scroll parent or scrolls the
     * tracks vertically. Returns true only when the parent was told to intercept.
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean actionMove(MotionEvent event) {
        Log.e("===>", "event.getY()===》: " + event.getY());
        if (mMoveStatue != MOVE_NO) {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_MOVE);
            }
        }


        if (mMoveStatue != MOVE_NO) {
            mMoveX = event.getX() - mDownX;
            mFastTemp = event.getRawX() - mDownRawTemp;

            // Edge scrolling arms only after the finger enters the outer sixteenth of the screen,
            // so a drag that starts near an edge does not scroll at once.
            if (!mTriggerFast) {

                if (event.getRawX() < (mScreenWidth / 16f) || event.getRawX() > (mScreenWidth / 16f * 15)) {
                    mTriggerFast = true;
                }
            }
            if (mTriggerFast) {
                // Speed grows across the outer quarters: with mScreenWidth 1080, raw x 1000 gives
                // (1000 - 810) / 270 ≈ 0.70 and raw x 100 gives 100 / 270 - 1 ≈ -0.63; the middle
                // half gives 0.
                if (event.getRawX() > (mScreenWidth / 4f * 3)) {
                    mSpeed = (event.getRawX() - (mScreenWidth / 4f * 3)) / (mScreenWidth / 4f);
                } else if (event.getRawX() < mScreenWidth / 4f) {
                    mSpeed = (event.getRawX() / (mScreenWidth / 4f)) - 1;
                } else {
                    mSpeed = 0;
                }
            } else {
                mSpeed = 0;
            }
            if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {

                // A trim starts only after more than 10 px of travel; once changeTrim has run,
                // mChange keeps later small moves active.
                if (Math.abs(mMoveX) > 10 || mChange) {
                    if (mSpeed != 0) {
                        if (!mFastIng) {
                            mFastIng = true;
                            mHandler.removeMessages(FAST_MOVE);
                            mHandler.sendEmptyMessage(FAST_MOVE);
                        }
                    } else {
                        mFastIng = false;
                        changeTrim();
                        invalidate();
                    }
                }
            } else if (mMoveStatue == MOVE_LONG) {
                mMoveY = event.getY() - mDownY;

                // Holding the item within a quarter track height of the view's top or bottom arms
                // the LEVEL_MOVE loop through changeTrim; leaving that band stops it.
                if (event.getY() < (EditValueUtils.PIP_HEIGHT / 4f)) {
                    mMoveLevel = true;
                    mUpLevel = true;
                } else if (event.getY() > getHeight() - (EditValueUtils.PIP_HEIGHT / 4f)) {
                    mMoveLevel = true;
                    mUpLevel = false;
                } else {
                    mMoveLevel = false;
                    mMoveLeveling = false;
                }

                if (mSpeed != 0) {
                    if (!mFastIng) {
                        mFastIng = true;
                        mHandler.removeMessages(FAST_MOVE);
                        mHandler.sendEmptyMessage(FAST_MOVE);
                    }
                } else {
                    mFastIng = false;
                    changeTrim();
                    invalidate();
                }

            }

        } else {
            // Horizontal or equal travel goes to the parent scroller once it exceeds 10 px on
            // either axis or the press lasts over 500 ms; otherwise the drag is vertical.
            if (!mIsMoveY && !(Math.abs(event.getX() - mDownX) < Math.abs(event.getY() - mDownY))) {
                if (mMoveStatue == MOVE_NO) {
                    boolean isInterCept = Math.abs(event.getX() - mDownX) > 10
                            || Math.abs(event.getY() - mDownY) > 10
                            || (System.currentTimeMillis() - mDownTime) > 500;
                    if (isInterCept) {
                        mListener.getScroll().setIntercept(true);
                        return true;
                    }
                }
            } else {
                mIsMoveY = true;

                // Dragging up increases the offset; it is clamped to 0 through (mLevel - 1) tracks
                // on a pad or (mLevel - 2) elsewhere, so with mLevel 4 and PIP_HEIGHT 100 a pad
                // stops at 300.
                int startY = (int) (mChangeYTemp + mDownY - event.getY());
                GeneralHelpers.logErrorTagged("startY===>: ", startY, "TAG");
                if (isPad){
                    startY = Math.max(0, Math.min(startY, (mLevel - 1) * EditValueUtils.PIP_HEIGHT));
                }else {
                    startY = Math.max(0, Math.min(startY, (mLevel - 2) * EditValueUtils.PIP_HEIGHT));
                }
                Log.e("TAG", "===>: " + startY);
                setStartY(startY);
                invalidate();
            }
        }

        return false;

    }

    /**
     * Ends the gesture: stops both loops, then, if the item changed, applies or undoes it through
     * onOverallMove or onTrimMove and reports a time through onUp. Afterwards mMaxTime is resynced
     * to the listener's duration and the view is re-measured when they differ.
     */
    private void onActionUp(MotionEvent event) {

        mFastIng = false;
        mMoveLeveling = false;
        mHandler.removeMessages(FAST_MOVE);
        mHandler.removeMessages(LEVEL_MOVE);
        if (mMoveStatue != MOVE_NO) {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                mDataInfoList.get(mIndex).setTouchStatue(TimeDataInfo.TOUCH_STATUE_UP);

                if (mChange) {
                    TimeDataInfo timeDataInfo = isDeluxe || isPad ? getDataInfo(mIndex) : mTimeDataInfo;
                    if (mMoveStatue == MOVE_LONG) {//整体移动
                        onOverallMove(timeDataInfo);
                        // A whole move can change tracks, so the highest level is recomputed from
                        // every entry, starting again from 2.
                        mLevel = 2;
                        for (int i = 0; i < mDataInfoList.size(); i++) {
                            TimeDataInfo Info = getDataInfo(i);
                            mLevel = Math.max(Info.getLevel(), mLevel);
                        }
                    } else {//局部移动
                        onTrimMove(timeDataInfo);
                    }

                    if (mLongPress) {
                        mLongPress = false;
                        setSelect(-1);
                    }
                    // After edge scrolling the host is told the moved edge, or for a whole move
                    // the time under the finger computed like calculationTime without the clamp at
                    // 0; otherwise the current playback position.
                    if (mIsFastMove) {
                        if (mMoveStatue == MOVE_LEFT) {
                            mListener.onUp(timeDataInfo.getTimelineStart());
                        } else if (mMoveStatue == MOVE_RIGHT) {
                            mListener.onUp(timeDataInfo.getTimelineEnd());
                        } else if (mMoveStatue == MOVE_LONG) {
                            mListener.onUp((int) (((event.getX() - (mScreenWidth / 2f)) / EditValueUtils.THUMB_WIDTH) * Utils.s2ms(EditValueUtils.ITEM_TIME)));
                        }
                    } else {
                        mListener.onUp(mListener.getCurrentPosition());
                    }
                }
            }
        }
        if (mLongPress) {
            setSelect(-1);
            mLongPress = false;
        }
        mIsFastMove = false;
        mListener.maxLevel(false);
        mMoveStatue = MOVE_NO;

        if (mListener.getDuration() != mMaxTime) {
            mMaxTime = mListener.getDuration();
            mListener.changeWidth(mMaxTime);
            requestLayout();
        }

        invalidate();

        mMoveX = 0;
    }

    /**
     * The single item shown in single-item mode; start, setSelectId and update set it.
     */
    private TimeDataInfo mTimeDataInfo;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if ((isDeluxe || isPad)) {
            for (int i = 0; i < mDataInfoList.size(); i++) {
                if (mIndex != i) {
                    TimeDataInfo dataInfo = getDataInfo(i);
                    dataInfo.onDraw(canvas, getWidth(), getHeight());
                }
            }
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {

                TimeDataInfo dataInfo = getDataInfo(mIndex);
                dataInfo.onDraw(canvas, getWidth(), getHeight());
                mBtnKeyframe.setBackgroundResource(dataInfo.isSelectKey() ? deleteKeyFrame : andKeyFrame);
            }
        } else if (mTimeDataInfo != null) {
            mTimeDataInfo.onDraw(canvas, getWidth(), getHeight());
            mBtnKeyframe.setBackgroundResource(mTimeDataInfo.isSelectKey() ? deleteKeyFrame : andKeyFrame);
        }
        drawHand(canvas);
    }

    /**
     * Draws the selection on top of the items. During a whole move it shades the item and disables
     * the handles; otherwise, in an offscreen layer, it draws the border, the duration label and,
     * when the item allows it, handles 60% as wide as their bitmaps just outside each edge, then
     * erases mSelectMode with DST_OUT.
     */
    private void drawHand(Canvas canvas) {
        TimeDataInfo dataInfo = null;
        if (isDeluxe || isPad) {
            if (mIndex >= 0 && mIndex < mDataInfoList.size()) {
                dataInfo = getDataInfo(mIndex);
            }
        } else {
            dataInfo = mTimeDataInfo;
        }
        if (dataInfo == null) {
            return;
        }
        RectF rectF = dataInfo.getShowRectF();


        if (mMoveStatue == MOVE_LONG) {

            mSelectRect.set(rectF.left + 1, rectF.top + 6 - mStartY, rectF.right - 1, rectF.bottom - 6 - mStartY);
            canvas.drawRoundRect(mSelectRect, RADIUS, RADIUS, mFullPaint);

            mLeftRect.set(0, 0, 0, 0);
            mRightRect.set(0, 0, 0, 0);
        } else {
            mSelectRect.set(rectF.left, rectF.top + 6 - mStartY, rectF.right, rectF.bottom - 6 - mStartY);
            // Nothing is drawn when the selected item is scrolled fully above the view.
            if (mSelectRect.bottom <= 0) {
                return;
            }

            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), mDataPaint, Canvas.ALL_SAVE_FLAG);

            if (isDeluxe || isPad) {
                canvas.drawRect(mSelectRect, mPaint);
            }
            drawTime(canvas, dataInfo.getTime(), rectF);
            if (dataInfo.isDrawHand()) {

                float left = rectF.left - mHandLeft.getWidth() * 0.6f + 1;
                mLeftRect.set(left,
                        rectF.top + 3 - mStartY, rectF.left + 1, rectF.bottom - 3 - mStartY);
                canvas.drawBitmap(mHandLeft, null, mLeftRect, mPaint);

                float right = rectF.right - 1;
                mRightRect.set(right,
                        rectF.top + 3 - mStartY, right + mHandRight.getWidth() * 0.6f,
                        rectF.bottom - 3 - mStartY);
                canvas.drawBitmap(mHandRight, null, mRightRect, mPaint);

                mPaint.setXfermode(mXfermode);
                mSelectMode.right = getWidth();
                canvas.drawRoundRect(mSelectMode, RADIUS, RADIUS, mPaint);
                mPaint.setXfermode(null);
                canvas.restoreToCount(layer);
            } else {
                mLeftRect.set(0, 0, 0, 0);
                mRightRect.set(0, 0, 0, 0);

                mPaint.setXfermode(mXfermode);
                mSelectMode.right = getWidth();
                canvas.drawRoundRect(mSelectMode, RADIUS, RADIUS, mPaint);
                mPaint.setXfermode(null);
                canvas.restoreToCount(layer);
            }
        }
    }

    /**
     * Draws the duration with one decimal place and an "s" suffix, only when the text plus 30 px
     * fits inside the item. When idle it is right-aligned; while the left handle is dragged it
     * sits 150 px in from the left edge, otherwise 150 px in from the right edge, pulled back
     * inside the item if it spills over.
     */
    private void drawTime(Canvas canvas, int time, RectF rectF) {
        if (rectF == null || rectF.width() == 0) {
            return;
        }
        String drawTime = mDf.format(Utils.ms2s(time)) + "s";
        float offset = (int) mTimePaint.measureText(drawTime) + 30;
        if (offset < rectF.width()) {

            if (mMoveStatue != MOVE_NO) {

                if (mMoveStatue == MOVE_LEFT) {
                    mTimeRectF.set(rectF.left + 150, rectF.bottom - 12 - mTimeHeight, rectF.left + 150 + offset, rectF.bottom - 12);
                    if (mTimeRectF.right > rectF.right) {
                        mTimeRectF.right = rectF.right;
                        mTimeRectF.left = rectF.right - offset;
                    }
                } else {
                    mTimeRectF.set(rectF.right - offset - 150, rectF.bottom - 12 - mTimeHeight,
                            rectF.right - 150, rectF.bottom - 12);
                    if (mTimeRectF.left < rectF.left) {
                        mTimeRectF.left = rectF.left;
                        mTimeRectF.right = rectF.left + offset;
                    }
                }
            } else {
                mTimeRectF.set(rectF.right - offset, rectF.bottom - 12 - mTimeHeight, rectF.right, rectF.bottom - 12);
            }
            // Ascent is negative, so adding a third of it raises the baseline above the bottom of
            // the label box.
            canvas.drawText(drawTime, mTimeRectF.centerX(), mTimeRectF.bottom +
                    mTimePaint.getFontMetrics().ascent / 3 - mStartY, mTimePaint);
        }

    }

    /**
     * 拖动左右把手时，在把手上方绘制当前时间
     */
    private void drawDialogTime(Canvas canvas, RectF rectF) {
        if (mMoveStatue == MOVE_LEFT) {
            String time = DateTimeUtils.stringForMillisecondTime(Math.max(0, calculationTime(rectF.left)), true, true);
            mDataPaint.getTextBounds(time, 0, time.length(), mTextRect);
            mPositionRect.set(mLeftRect.centerX() - mTextRect.width() / 2f - 20,
                    mLeftRect.top - mTextRect.height() - 40,
                    mLeftRect.centerX() + mTextRect.width() / 2f + 20, mLeftRect.top);
            canvas.drawBitmap(mDrawablePosition, null, mPositionRect, null);
            mDataPaint.setColor(Color.BLACK);
            canvas.drawText(time, mPositionRect.centerX(), mPositionRect.centerY(), mDataPaint);
        } else if (mMoveStatue == MOVE_RIGHT) {
            String time = DateTimeUtils.stringForMillisecondTime(Math.max(0, calculationTime(rectF.right)), true, true);
            mDataPaint.getTextBounds(time, 0, time.length(), mTextRect);
            mPositionRect.set(mRightRect.centerX() - mTextRect.width() / 2f - 20,
                    mRightRect.top - mTextRect.height() - 40,
                    mRightRect.centerX() + mTextRect.width() / 2f + 20, mRightRect.top);
            canvas.drawBitmap(mDrawablePosition, null, mPositionRect, null);
            mDataPaint.setColor(Color.BLACK);
            canvas.drawText(time, mPositionRect.centerX(), mPositionRect.centerY(), mDataPaint);
        }
    }

    /**
     * 重叠判断
     *
     * @param leftTime  左边
     * @param rightTime 右边
     * @param topTime   从上往下第level轨道
     * @return 是否重叠
     */
    private boolean overlapping(float leftTime, float rightTime, float topTime) {
        boolean isOverlap = false;
        for (int i = 0; i < mDataInfoList.size(); i++) {
            if (i == mIndex) {
                continue;
            }
            TimeDataInfo dataInfo = mDataInfoList.get(i);
            RectF rectF = dataInfo.getShowRectF();
            if (rectF.top != topTime) {
                continue;
            }
            if ((rectF.left >= leftTime && rectF.left < rightTime) || (rectF.right > leftTime && rectF.right <= rightTime) ||
                    (rectF.left <= leftTime && rectF.right >= rightTime) || (rectF.left > leftTime && rectF.right < rightTime)) {
                isOverlap = true;
                break;
            }

        }
        return isOverlap;
    }


    /**
     * Full line height from the font metrics; 0 when no paint is given.
     */
    private float measureTextHeight(Paint paint) {

        if (paint == null) {
            return 0;
        }

        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /**
     * Stores the index and sets the selected flag on every entry; an index outside the list leaves
     * every entry unselected.
     */
    private void setSelect(int index) {
        mIndex = index;
        for (int i = 0; i < mDataInfoList.size(); i++) {
            mDataInfoList.get(i).setSelected(i == mIndex);
        }
    }


    /**
     * 移动时矫正坐标,具有吸附功能
     */
    private synchronized void changeTrim() {
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return;
        }
        mChange = true;
        TimeDataInfo nowData = isDeluxe || isPad ? getDataInfo(mIndex) : mTimeDataInfo;
        TimeDataInfo copy = nowData.copy();
        // Pixel offset to ms: with THUMB_WIDTH 100 px and ITEM_TIME 1 s, mMoveX 50 becomes 500 ms;
        // negative drags give negative times.
        int time = (int) (((mMoveX) / EditValueUtils.THUMB_WIDTH) * Utils.s2ms(EditValueUtils.ITEM_TIME));
        if (time > 0) {
            if (copy.isChangeWidth()) {
                // Dragging right past the timeline end on an item that allows it extends the
                // timeline by 20000 ms and tells the host to widen.
                if (nowData.getTimelineEnd() >= mMaxTime) {
                    mMaxTime += 20000;
                    mListener.changeWidth(mMaxTime);
                    mListener.onFastMove();
                    requestLayout();
                    invalidate();
                }
            }
        }

        int start = copy.getOldStart();
        int end = copy.getOldEnd();
        // Tracks moved equal the truncated y offset in track heights plus tracks stepped by
        // LEVEL_MOVE, with one more when the remainder passes half a track; from level 1, mMoveY
        // 160 and PIP_HEIGHT 100 give 2, then 3 because 60 exceeds 50.
        int level = (int) Math.max(0, copy.getOldLevel() + (mMoveY / EditValueUtils.PIP_HEIGHT) + mLevelMoveY);
        level = Math.min(MAX_LEVEL, level);
        if ((mMoveY % EditValueUtils.PIP_HEIGHT) > (EditValueUtils.PIP_HEIGHT / 2f)) {//移动高度过半，换轨道
            level += 1;
        }
        if (!isDeluxe && !isPad) {
            level = 0;
        }
        if (mMoveStatue == MOVE_LEFT) {
            // The start may move up to 500 ms before the end, never below 0, and not below the
            // item's own minimum start from limitStart.
            int endTime = Math.min(end - TRIM_TIME_MIN, mListener.getDuration());
            start += time;
            start = limitStart(copy, Math.max(Math.min(start, endTime), 0));
        } else if (mMoveStatue == MOVE_RIGHT) {
            end += time;
            // The end stays within mMaxTime, at least 500 ms after the start, and within any
            // maximum from limitEnd.
            end = limitEnd(copy, Math.max(Math.min(end, mMaxTime), start + TRIM_TIME_MIN));
        } else if (mMoveStatue == MOVE_LONG) {

            int nowTime = nowData.getTime();
            start += time;
            end += time;
            start = Math.max(start, 0);
            end = Math.min(end, mMaxTime);
            // Hitting either boundary pins that end and rebuilds the other from the length, so the
            // item never shrinks while moved.
            if (start <= 0) {
                start = 0;
                end = start + nowTime;
            } else if (end >= mMaxTime) {
                end = mMaxTime;
                start = end - nowTime;
            }

            if (mMoveLevel) {
                if (!mMoveLeveling) {
                    mMoveLeveling = true;
                    mHandler.removeMessages(LEVEL_MOVE);
                    mHandler.sendEmptyMessageDelayed(LEVEL_MOVE, 100);
                }
            }
        }

        //层级轨道变换
        if (isDeluxe || isPad) {
            // The level is forced into the three tracks currently visible: with mStartY 100 and
            // PIP_HEIGHT 100 only levels 1 to 3 are allowed.
            while (((level) * EditValueUtils.PIP_HEIGHT) < mStartY) {
                level++;
            }
            while ((level + 1) * EditValueUtils.PIP_HEIGHT > (mStartY + 3 * EditValueUtils.PIP_HEIGHT)) {
                level--;
            }

            if (copy.getLevel() > level) {
                mListener.maxLevel(false);
            }
            nowData.setLevel(level);
        }
        //吸附矫正

        int[] offset = judgmentCorrect(mIndex, start, end);

        nowData.setTimeLine(offset[0], offset[1]);

        // A collage trimmed from the left also receives the new left pixel coordinate.
        if (mMoveStatue == MOVE_LEFT && nowData instanceof TimeDataCollage) {
            ((TimeDataCollage) nowData).setImageTrimDistance(offset[2]);
        }

        nowData.setShowRectF(offset[2], level * EditValueUtils.PIP_HEIGHT, offset[3], (level + 1) * EditValueUtils.PIP_HEIGHT);

        // The copy still holds the values before this step, which lets correction vibrate only
        // when an edge first enters a snap window.
        correction(copy);
    }

    /**
     * 同一轨道上与其它数据重叠时，把开始或结束修正到相邻数据的边界
     *
     * @return {开始时间, 结束时间, 左边坐标, 右边坐标}
     */
    private int[] judgmentCorrect(int index, int start, int end) {
        int left = calculationWidth(start);
        int right = calculationWidth(end);
        int[] result = {start, end, left, right};
        if ((isDeluxe || isPad) && mMoveStatue != MOVE_LONG && index >= 0 && index < mDataInfoList.size()) {
            TimeDataInfo dataInfo = getDataInfo(index);
            for (int i = 0; i < mDataInfoList.size(); i++) {
                TimeDataInfo dataInfo1 = getDataInfo(i);
                if (i != index && dataInfo1.getLevel() == dataInfo.getLevel()) {
                    RectF rectF = dataInfo1.getShowRectF();
                    if (rectF.right > left && left > rectF.left) {
                        left = (int) rectF.right;
                        result[0] = calculationTime(left);
                        result[2] = left;
                    } else if (rectF.left < right && rectF.right > right) {
                        right = (int) rectF.left;
                        result[1] = calculationTime(right);
                        result[3] = right;
                    } else if (rectF.left >= left && rectF.right <= right) {
                        if (mMoveStatue == MOVE_LEFT) {
                            left = (int) rectF.right;
                            result[0] = calculationTime(left);
                            result[2] = left;
                        } else {
                            right = (int) rectF.left;
                            result[1] = calculationTime(right);
                            result[3] = right;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * @param info 数据
     */
    private void correction(TimeDataInfo info) {
        if (mIndex < 0 || mIndex >= mDataInfoList.size()) {
            return;
        }
        TimeDataInfo dataInfo = isDeluxe || isPad ? getDataInfo(mIndex) : mTimeDataInfo;
        RectF showRectF = dataInfo.getShowRectF();

        int currentAbsPos = mListener.getCurrentPosition();
        int duration = mListener.getDuration();
        int start = dataInfo.getTimelineStart();
        int end = dataInfo.getTimelineEnd();
        int oldStart = info.getTimelineStart();
        int oldEnd = info.getTimelineEnd();

        // Nothing snaps while an edge already sits exactly on the playhead or the duration.
        if (currentAbsPos == start || currentAbsPos == end || duration == start || duration == end) {
            return;
        }
        if (mMoveStatue == MOVE_LEFT) {
            if (Math.abs(currentAbsPos - start) < CORRECTION_TIME && !mIsFastMove) {
                // Vibrates only when the value before this step was outside the window, so one
                // snap gives one pulse.
                if (Math.abs(currentAbsPos - oldStart) > CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineStart(currentAbsPos);
                showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                return;
            } else {
                if (start < CORRECTION_TIME) {
                    if (oldStart > CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineStart(0);
                    showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                    return;
                }
            }
        } else if (mMoveStatue == MOVE_RIGHT) {
            if (Math.abs(currentAbsPos - end) < CORRECTION_TIME && !mIsFastMove) {
                if (Math.abs(currentAbsPos - oldEnd) > CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineEnd(currentAbsPos);
                showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                return;
            } else {
                if (Math.abs((duration - end)) < CORRECTION_TIME) {
                    if (Math.abs((duration - oldEnd)) > CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineEnd(duration);
                    showRectF.right = calculationWidth(dataInfo.getTimelineEnd());

                    return;
                }
            }
        } else if (mMoveStatue == MOVE_LONG) {
            // A whole move keeps the item's length, so the edge that snaps decides both start and
            // end.
            if (!mIsFastMove && Math.abs(currentAbsPos - start) < CORRECTION_TIME) {
                if (Math.abs(currentAbsPos - oldStart) > CORRECTION_TIME) {
                    vibration();
                }
                int time = dataInfo.getTime();
                dataInfo.setTimelineStart(currentAbsPos);
                dataInfo.setTimelineEnd(time + currentAbsPos);
                showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                return;
            } else if (!mIsFastMove && Math.abs(currentAbsPos - end) < CORRECTION_TIME) {
                if (Math.abs(currentAbsPos - oldEnd) > CORRECTION_TIME) {
                    vibration();
                }
                int time = dataInfo.getTime();
                dataInfo.setTimelineEnd(currentAbsPos);
                dataInfo.setTimelineStart(currentAbsPos - time);
                showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                return;
            } else if (Math.abs(duration - end) < CORRECTION_TIME) {
                if (Math.abs(duration - oldEnd) > CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineStart(duration - dataInfo.getTime());
                dataInfo.setTimelineEnd(duration);
                showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                return;
            } else if (start < CORRECTION_TIME) {
                if (oldStart > CORRECTION_TIME) {
                    vibration();
                }
                int time = dataInfo.getTime();
                dataInfo.setTimelineStart(0);
                dataInfo.setTimelineEnd(time);
                showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                return;
            }
        }

        // Same-track snaps join edges end to start, so adjoining items line up without
        // overlapping.
        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dataInfo1 = getDataInfo(i);
            if (mIndex == i || dataInfo.getLevel() != dataInfo1.getLevel()) {
                continue;
            }
            if (mMoveStatue == MOVE_LEFT) {
                if (Math.abs(start - dataInfo1.getTimelineEnd()) < CORRECTION_TIME) {
                    if (Math.abs(oldStart - dataInfo1.getTimelineEnd()) >= CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineStart(dataInfo1.getTimelineEnd());
                    showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                    return;
                }
            } else if (mMoveStatue == MOVE_RIGHT) {
                if (Math.abs(dataInfo1.getTimelineStart() - end) < CORRECTION_TIME) {
                    if (Math.abs(dataInfo1.getTimelineStart() - oldEnd) >= CORRECTION_TIME) {
                        vibration();
                    }
                    dataInfo.setTimelineEnd(dataInfo1.getTimelineStart());
                    showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return;
                }
            } else if (mMoveStatue == MOVE_LONG) {
                if (Math.abs(start - dataInfo1.getTimelineEnd()) < CORRECTION_TIME) {
                    if (Math.abs(oldStart - dataInfo1.getTimelineEnd()) >= CORRECTION_TIME) {
                        vibration();
                    }
                    int time = dataInfo.getTime();
                    dataInfo.setTimelineStart(dataInfo1.getTimelineEnd());
                    dataInfo.setTimelineEnd(dataInfo1.getTimelineEnd() + time);
                    showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                    showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return;
                } else if (Math.abs(dataInfo1.getTimelineStart() - end) < CORRECTION_TIME) {
                    if (Math.abs(dataInfo1.getTimelineStart() - oldEnd) >= CORRECTION_TIME) {
                        vibration();
                    }
                    int time = dataInfo.getTime();
                    dataInfo.setTimelineStart(dataInfo1.getTimelineStart() - time);
                    dataInfo.setTimelineEnd(dataInfo1.getTimelineStart());
                    showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                    showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                    return;
                }
            }
        }

        for (int i = 0; i < mDataInfoList.size(); i++) {
            TimeDataInfo dataInfo1 = getDataInfo(i);
            if (mIndex == i || dataInfo.getLevel() == dataInfo1.getLevel()) {
                continue;
            }

            if (correctionLevel(info, dataInfo1.getTimelineStart(), dataInfo1.getTimelineEnd())) {
                return;
            }
        }

        int temp = 0;
        // Scene spans run back to back from 0; each ends at the value sceneDurationPlus returns
        // for the previous end.
        for (Scene scene : mListener.getSceneList()) {
            int sceneEnd = GeneralHelpers.sceneDurationPlus(scene, temp);
            if (correctionLevel(info, temp, sceneEnd)) {
                return;
            }
            temp = sceneEnd;
        }
    }

    /**
     * Snaps the selected item against one span of time: trims try the matching edge first and the
     * opposite edge second, while a whole move tries start-to-start, end-to-end, start-to-end and
     * end-to-start in that order, keeping the length. Returns true once it snapped.
     */
    private boolean correctionLevel(TimeDataInfo info, int timeStart, int timeEnd) {
        TimeDataInfo dataInfo = getDataInfo(mIndex);
        RectF showRectF = dataInfo.getShowRectF();
        int start = dataInfo.getTimelineStart();
        int end = dataInfo.getTimelineEnd();
        int oldStart = info.getTimelineStart();
        int oldEnd = info.getTimelineEnd();

        if (mMoveStatue == MOVE_LEFT) {
            if (Math.abs(start - timeStart) < CORRECTION_TIME) {
                if (Math.abs(oldStart - timeStart) >= CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineStart(timeStart);
                showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                return true;
            } else if (Math.abs(start - timeEnd) < CORRECTION_TIME) {
                if (Math.abs(oldStart - timeEnd) >= CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineStart(timeEnd);
                showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                return true;
            }
        } else if (mMoveStatue == MOVE_RIGHT) {
            if (Math.abs(end - timeEnd) < CORRECTION_TIME) {
                if (Math.abs(oldEnd - timeEnd) >= CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineEnd(timeEnd);
                showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                return true;
            } else if (Math.abs(end - timeStart) < CORRECTION_TIME) {
                if (Math.abs(oldEnd - timeStart) >= CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineEnd(timeStart);
                showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                return true;
            }
        } else if (mMoveStatue == MOVE_LONG) {
            if (Math.abs(start - timeStart) < CORRECTION_TIME) {
                if (Math.abs(oldStart - timeStart) >= CORRECTION_TIME) {
                    vibration();
                }
                int time = dataInfo.getTime();
                dataInfo.setTimelineStart(timeStart);
                dataInfo.setTimelineEnd(timeStart + time);
                showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                return true;
            } else if (Math.abs(end - timeEnd) < CORRECTION_TIME) {
                if (Math.abs(oldEnd - timeEnd) >= CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineStart(timeEnd - dataInfo.getTime());
                dataInfo.setTimelineEnd(timeEnd);
                showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                return true;
            } else if (Math.abs(start - timeEnd) < CORRECTION_TIME) {
                if (Math.abs(oldStart - timeEnd) >= CORRECTION_TIME) {
                    vibration();
                }
                int time = dataInfo.getTime();
                dataInfo.setTimelineStart(timeEnd);
                dataInfo.setTimelineEnd(timeEnd + time);
                showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                return true;
            } else if (Math.abs(end - timeStart) < CORRECTION_TIME) {
                if (Math.abs(oldEnd - timeStart) >= CORRECTION_TIME) {
                    vibration();
                }
                dataInfo.setTimelineStart(timeStart - dataInfo.getTime());
                dataInfo.setTimelineEnd(timeStart);
                showRectF.left = calculationWidth(dataInfo.getTimelineStart());
                showRectF.right = calculationWidth(dataInfo.getTimelineEnd());
                return true;
            }
        }
        return false;
    }

    private long mVibrationTime = 0;

    /**
     * Pulses for 40 ms at most once per 600 ms, using a one-shot effect with default amplitude on
     * API 26 and later. Every pulse that gets past the time check also clears mFastIng, pausing
     * edge scrolling after a snap.
     */
    private void vibration() {
        if ((System.currentTimeMillis() - mVibrationTime) < 600) {
            return;
        }
        mVibrationTime = System.currentTimeMillis();
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            mFastIng = false;
            return;
        }
        //单次震动，时长40毫秒，振幅-1表示使用默认振幅
        VibrationEffect vibrationEffect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                VibrationEffect.createOneShot(40, -1) : null;
        if (vibrationEffect != null) {
            vibrator.vibrate(vibrationEffect);
        } else {
            //震动40毫秒
            vibrator.vibrate(40);
        }
        mFastIng = false;
    }

    /**
     * Raises the start to the item's own minimum and stops edge scrolling when that limit is
     * reached or passed.
     */
    private int limitStart(TimeDataInfo dataInfo, int start) {
        int timeMin = dataInfo.getTimeMin();
        if (timeMin >= start) {
            start = timeMin;
            mFastIng = false;
        }
        return start;
    }

    /**
     * A positive maximum marks a length limit; reaching it caps the end and stops edge scrolling.
     */
    private int limitEnd(TimeDataInfo dataInfo, int end) {
        int timeMax = dataInfo.getTimeMax();
        if (timeMax > 0 && timeMax <= end) {//有最大长度限制
            end = timeMax;
            mFastIng = false;
        }
        return end;
    }

    /**
     * Scrolls vertically so the given track is the top visible one, clamped to 0 through mLevel -
     * 2; with mLevel 5 a request for track 4 scrolls to track 3.
     */
    private void moveLevel(int level) {
        int maxLevel = mLevel;

        if (level > maxLevel - 2) {
            level = maxLevel - 2;
        } else if (level < 0) {
            level = 0;
        }

        setStartY(level * EditValueUtils.PIP_HEIGHT);
        invalidate();
    }

    /**
     * One step of the LEVEL_MOVE loop: scrolls one track up or down and moves the item with it,
     * records the step in mLevelMoveY for changeTrim, and keeps the item inside the three visible
     * tracks. Downward steps stop at mLevel + 1, undoing the extra scroll.
     */
    private void moveLevel() {
        if (mIndex < 0 || mIndex >= mDataInfoList.size() || !mMoveLeveling) {
            return;
        }

        TimeDataInfo dataInfo = getDataInfo(mIndex);
        int level = dataInfo.getLevel();

        if (level >= mLevel + 1 &&
                !mUpLevel) {
            return;
        }

        if (mUpLevel) {
            if(mStartY <=0){
                return;
            }
            setStartY(Math.max(0, mStartY - EditValueUtils.PIP_HEIGHT));
            mLevelMoveY--;
            level = Math.max(0, level - 1);
        } else {
            setStartY(mStartY + EditValueUtils.PIP_HEIGHT);
            mLevelMoveY++;
            level += 1;

            if (level > (mLevel + 1)) {
                level = mLevel + 1;
                setStartY(mStartY - EditValueUtils.PIP_HEIGHT);
            }
        }

        while (((level) * EditValueUtils.PIP_HEIGHT) < mStartY) {
            level++;
        }
        while ((level + 1) * EditValueUtils.PIP_HEIGHT > (mStartY + 3 * EditValueUtils.PIP_HEIGHT)) {
            level--;
        }

        dataInfo.setLevel(level);
        RectF showRectF = dataInfo.getShowRectF();
        dataInfo.setShowRectF(showRectF.left, level * EditValueUtils.PIP_HEIGHT, showRectF.right, (level + 1) * EditValueUtils.PIP_HEIGHT);
        vibration();
        invalidate();
    }

    /**
     * Finishes a whole move: if the dropped rectangle overlaps another on its track in multi-track
     * mode, the item is restored and given back the rectangle saved at the long press; otherwise
     * saveStep runs before apply(true), followed by onChangeLevel and saveDraft.
     */
    private void onOverallMove(TimeDataInfo dataInfo) {
        RectF rectF = dataInfo.getShowRectF();
        if (overlapping(rectF.left, rectF.right, rectF.top) && (isDeluxe || isPad)) {
            dataInfo.restore();
            dataInfo.setShowRectF(mTempRect);
        } else {
            saveStep(dataInfo.getType());
            dataInfo.apply(true);
            //通知改变位置
            mListener.onChangeLevel();
            saveDraft(dataInfo.getType());
        }
    }

    /**
     * Finishes a trim like onOverallMove, but applies with false and reports no level change; an
     * overlap restores the item and reassigns the rectangle held in mTempRect.
     */
    private void onTrimMove(TimeDataInfo dataInfo) {
        RectF rectF = dataInfo.getShowRectF();
        if (overlapping(rectF.left, rectF.right, rectF.top) && (isDeluxe || isPad)) {
            dataInfo.restore();
            dataInfo.setShowRectF(mTempRect);
        } else {
            saveStep(dataInfo.getType());
            dataInfo.apply(false);

            saveDraft(dataInfo.getType());
        }
    }

    private void saveDraft(int type) {
        if (mListener != null) {
            mListener.saveDraft(type);
        }
    }

    private void saveStep(int type) {
        if (mListener != null) {
            mListener.saveStep(type);
        }
    }

    /**
     * Button whose background shows the add or delete keyframe image in onDraw, set from outside
     * through setBtnKeyframe.
     */
    private ImageView mBtnKeyframe;//关键帧按钮

    /**
     * Drawable resource ids for the keyframe button, supplied through setKeyFrame.
     */
    private int andKeyFrame;
    private int deleteKeyFrame;

    public void setBtnKeyframe(ImageView btnKeyframe) {
        mBtnKeyframe = btnKeyframe;
    }

    public void setKeyFrame(int andKeyFrame, int deleteKeyFrame) {
        this.andKeyFrame = andKeyFrame;
        this.deleteKeyFrame = deleteKeyFrame;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
