/*
 * Lays out one ThumbNailLineItem child per Scene in a horizontal row, with half a screen of empty
 * space on each side so that the screen centre can reach the first and the last item. Over the
 * children it draws a background, cover and volume buttons to the left of the row, transition
 * icons between items, and a selection frame with two drag handles. Taps go through a
 * GestureDetector and can select an item, toggle mute, open the cover, or open a transition.
 * Dragging a handle trims the selected scene's first media: it sets the video trim range, or the
 * image duration, and near the screen edges a Handler loop keeps the row scrolling. A long press
 * starts reordering, and on release the item and its scene move to their new place. mItems, mRects
 * and mTransRect are parallel lists indexed by item position, mIndex marks the selection, and
 * mMoveStatue holds the current drag mode.
 */
package com.dalrivio.publik.ui.edit;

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
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.publik.ui.edit.thumb.ThumbDownHandler;
import com.dalrivio.publik.ui.widgets.TimeHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.UriUtils;
import com.dalrivio.publik.utils.Utils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 缩略图开发以及定制开发区
 */

public class ThumbNailLineGroup extends ViewGroup {

    private static final String TAG = "ThumbNailLineGroup";
    /**
     * Half width in pixels of the zone around the screen centre; while a dragged handle is inside
     * it, the handle snaps to the centre and the device vibrates.
     */
    public static final int CORRECTION_WIDTH = 30;
    /**
     * Gap in pixels used to push the selection frame outside the item edges and inside the view's
     * top and bottom.
     */
    public static final int LINE_WIDTH = 4;
    //图片的最大时长
    private static final float IMAGE_MAX = 30;
    /**
     * Kept for creating child items and for loading resources.
     */
    private Context mContext;
    /**
     * 实际的宽高
     */
    private int mWidth, mHeight;
    //过渡图标高度
    private int mTransitionH;
    /**
     * Both transition icons are drawn into a rect of this size, which is taken from the "add"
     * bitmap.
     */
    private int mTransitionW;
    /**
     * Half of this width is the empty space before the first item and after the last one, so an
     * item at scroll 0 starts at the screen centre.
     */
    private int mScreenWidth;
    /**
     * mTransitionOn is drawn when a scene has a transition whose type is not TRANSITION_NULL;
     * mTransitionAdd is drawn otherwise.
     */
    private Bitmap mTransitionAdd, mTransitionOn;
    private Bitmap mMuteBitmap, mVolumeBitmap;
    /**
     * mCoverBitmap is the fixed icon; mCoverCacheBitmap is the image decoded in setCover, drawn
     * clipped to the rounded cover button.
     */
    private Bitmap mCoverBitmap, mCoverCacheBitmap;
    /**
     * Passed to each ThumbNailLineItem when it is created, so items built before setCallBack do
     * not get it.
     */
    private IPlayerCallBack mCallBack;

    /**
     * Handle images drawn just outside the left and right edges of the selected item.
     */
    private Bitmap mLeftBmp, mRightBmp;
    //手柄的Rect
    private RectF mLeftRect = new RectF(), mRightRect = new RectF();

    /**
     * Host callbacks; onTouchEvent ignores all touches while this is null.
     */
    private OnThumbNailListener mListener;
    /**
     * Child views in display order. They must stay index-aligned with mRects, mTransRect and the
     * scene list, so every insert, remove and swap touches all of them together.
     */
    private ArrayList<ThumbNailLineItem> mItems = new ArrayList<>();
    /**
     * Bounds of each item in view coordinates, written in onLayout and read for drawing and hit
     * tests.
     */
    private ArrayList<RectF> mRects = new ArrayList<>();
    /**
     * Hit area of the volume button, rebuilt on each drawVolume call so that taps match what was
     * drawn.
     */
    private RectF mMuteRectF = new RectF();
    /**
     * Position of the selected item, or -1 when no item is selected.
     */
    private int mIndex = -1;
    //过渡Rect  选中Rect
    private RectF mTransitionRect = new RectF(), mSelectRect = new RectF();
    /**
     * Tap area of the transition icon after item i. It is zeroed for icons next to the selection
     * and is never filled for the last item.
     */
    private ArrayList<RectF> mTransRect = new ArrayList<>();
    /**
     * True only after setCover has decoded a bitmap.
     */
    private boolean mIsSetCover;
    /**
     * Set by zoomChange and cleared when an item is selected; while it is set, handles are hidden
     * and long press does nothing.
     */
    private boolean mIsHideHandle = false;
    /**
     * Hit area of the cover button, rebuilt on each drawCover call.
     */
    private RectF mCoverRectF = new RectF();
    /**
     * Background area between the two half-screen paddings, inset by 6 px on each side.
     */
    private Rect mBgRect = new Rect();
    private boolean mIsNeedShowCover = true;
    private boolean mIsNeedShowVolume = true;
    /**
     * Highlighted span set by setRecordingProgress and drawn only while mIsNeedRecordingProgress
     * is true.
     */
    private final RectF mRecordingRectF = new RectF();

    private boolean mIsNeedRecordingProgress = false;

    /**
     * Pixels of finger travel beyond which a touch counts as a scroll and edge auto-scroll is
     * allowed.
     */
    private static final int MOVING_THRESHOLD = 10;// 移动阈值

    /**
     * No drag in progress. The cover button is drawn only in this mode.
     */
    private static final int MOVE_NO = 0;//代表点击


    /**
     * The screen width is split into fifths. Below one fifth and above four fifths, a trim drag
     * auto-scrolls; for example, on a 1080 px screen the zones are x < 216 and x > 864.
     */
    private static final float DENOMINATOR = 5f;
    private static final int MOLECULAR = 4;
    /**
     * Pixels added to mMoveX per auto-scroll tick for a speed of 1; a speed of 0.5 gives 35 px per
     * tick.
     */
    private static final int SPEED = 70;
    /**
     * Current drag mode: MOVE_NO, MOVE_LEFT or MOVE_RIGHT for a handle trim, or MOVE_LONG for
     * reordering.
     */
    private int mMoveStatue = MOVE_NO;
    /**
     * mMoveX is the handle offset in pixels from the down point; changeTrim recomputes it from the
     * clamped trim value, so it never goes past a limit.
     */
    private float mDownX, mDownY, mMoveX;
    private static final int MOVE_LEFT = 1;
    private static final int MOVE_RIGHT = 2;
    private static final int MOVE_LONG = 3;
    /**
     * True while a trim drag or a reorder drag owns the gesture; it sends ACTION_MOVE into the
     * drag branch of actionMove.
     */
    private boolean mLongTouch = false;
    private int mOuterBackgroundColor, mInnerBackgroundColor;
    /**
     * Thumbnails of all items taken when reordering starts. The dragged one is swapped through
     * this list while the real items stay hidden.
     */
    private ArrayList<Bitmap> mBitmaps = new ArrayList<>();
    private Rect mBitmapRect = new Rect();
    /**
     * Finger x during reorder; the dragged thumbnail is drawn centred on it.
     */
    private float mLongX = 0;
    /**
     * Index of the item when the gesture began. On release it is compared with mIndex to know how
     * far the item moved.
     */
    private int mTempIndex = 0;
    /**
     * -100 marks that the reorder strip has not been laid out yet; after the first frame it holds
     * the leftmost thumbnail x.
     */
    private int mStartX = -100;
    private boolean mIsMute = false;
    //Up时区分状态
    private long mDownTime = 0;
    //是否移动完成
    private boolean mIsComplete = false;
    //是否trim模式
    private float mIsTrim = 0;

    /**
     * Auto-scroll direction and strength: positive in the right zone, negative in the left zone,
     * and 0 in between.
     */
    private float mSpeed = 0;
    /**
     * True while the TRIM message loop is running.
     */
    private boolean mFastIng = false;

    /**
     * Extra width added in onMeasure during a left trim, so the row has room to grow to the left.
     */
    private int mTrimLeftLength = 0;
    /**
     * Extra width added in onMeasure during a right trim, so the selected item can grow to its
     * limit.
     */
    private int mTrimRightLength = 0;

    /**
     * Scroll position of the scroll view at ACTION_DOWN; auto-scroll positions are computed from
     * it.
     */
    private int mScrollTo = 0;
    /**
     * Raw screen x travel of the finger since ACTION_DOWN.
     */
    private float mRawX = 0;
    private float mDownRaw = 0;

    /**
     * True when the current selection came from a long press; such a selection is cleared on
     * release.
     */
    private boolean mLongPress = false;
    /**
     * Becomes true once the finger moves past MOVING_THRESHOLD, and only then may auto-scroll
     * start.
     */
    private boolean mAllowFast = false;
    /**
     * During a left trim, the fixed right edge of the selected item. onLayout pins the item to it,
     * so only the left edge follows the drag.
     */
    private float mLongLeftRectRight = 0;
    /**
     * mStart and mEnd hold the last video trim range set during a drag, and -1 when there is none.
     * changeTrimUP copies them to a blurred background.
     */
    private float mStart = -1;
    private float mEnd = -1;
    private Paint mPaint, mBgPaint, mExtraPaint, mRecordingPaint;
    /**
     * Whether ACTION_DOWN landed on the left or the right handle; tested only when an item is
     * selected.
     */
    private boolean onDownLift = false, onDownRight = false;
    private float mProRawX = 0;
    /**
     * Distance from the finger to the item edge next to the grabbed handle, so that centre
     * snapping measures the edge and not the finger.
     */
    private float mDeviationRawX = 0;
    private boolean mCorrectCenter = false;

    /**
     * Lets onLong fire only once per drag.
     */
    private boolean isLongTouch = true;

    /**
     * Copy of the selected scene's first media, taken when the handle drag starts. Each move
     * computes the trim from this copy, so changes written to the live media do not add up.
     */
    private MediaObject mObject;

    /**
     * When false, a long press on an already selected item does not turn on drag handling.
     */
    public boolean isMoveLong = true;

    /**
     * Auto-scroll loop. Each TRIM message moves mMoveX by mSpeed * SPEED, applies changeTrim, and
     * posts itself again until mSpeed is 0 or mFastIng is cleared by a limit or by ACTION_UP.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == TRIM && mFastIng) {
                if (mSpeed != 0) {
                    mMoveX += mSpeed * SPEED;
                    changeTrim();
                    // Removing the pending message before sending keeps at most one TRIM message
                    // queued.
                    mHandler.removeMessages(TRIM);
                    mHandler.sendEmptyMessage(TRIM);
                } else {
                    mFastIng = false;
                }
            }
            return false;
        }
    });
    /**
     * Shared by all child items for thumbnail loading; setThumbNail gives it the scene list.
     */
    private final ThumbDownHandler mDownHandler = new ThumbDownHandler();
    /**
     * Smallest gap in seconds kept between the trim start and end, and the shortest image
     * duration.
     */
    private static final double TRIM_MIN = 0.1;
    private static final int TRIM = 31;
    /**
     * Time of the last vibration, used to allow at most one vibration per second.
     */
    private long mVibrationTime = 0;

    public ThumbNailLineGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Decodes all icons once, sets up the paints, and creates the gesture detector; the transition
     * icon size comes from the "add" bitmap.
     */
    private void init(Context context) {
        mContext = context;
        mScreenWidth = CoreUtils.getMetrics().widthPixels;
        mHeight = EditValueUtils.THUMB_HEIGHT;
        mTransitionAdd = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_transition_add);
        mTransitionOn = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_transition_on);
        mTransitionW = mTransitionAdd.getWidth();
        mTransitionH = mTransitionAdd.getHeight();
        mMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_unable_mute);
        mVolumeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_enable_mute);
        mCoverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_cover_ns);
        mLeftBmp = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ve_hand_left);
        mRightBmp = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ve_hand_right);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(ContextCompat.getColor(getContext(), R.color.vepub_bg_edit_menu));
        mBgPaint.setStyle(Paint.Style.FILL);
        mRecordingPaint = new Paint();
        mRecordingPaint.setAntiAlias(true);
        mRecordingPaint.setColor(ContextCompat.getColor(getContext(), R.color.flag_recording_bg));
        mRecordingPaint.setStyle(Paint.Style.FILL);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(8);
        mPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mPaint.setStyle(Paint.Style.STROKE);
        mExtraPaint = new Paint();
        mExtraPaint.setAntiAlias(true);
        mExtraPaint.setColor(Color.WHITE);
        mExtraPaint.setStyle(Paint.Style.FILL);
        mOuterBackgroundColor = Color.parseColor("#FF4E4E4E");
        mInnerBackgroundColor = Color.parseColor("#FF434343");
        mGestureDetector = new GestureDetector(getContext(), new MyGestureDetector());

    }

    /**
     * Returns the selected item position, or -1.
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * Host contract. onUp reports the end of a handle or reorder drag, onLeft receives the extra
     * left room in pixels, and onSeek receives a trim edge in milliseconds.
     */
    public interface OnThumbNailListener {
        void onUp(boolean isChange, int index);

        void onMute(boolean isMute);

        void onScene(int index);

        void onTransition(int index);

        List<Scene> getSceneList();

        TimeHorizontalScrollView getScroll();

        void onCover();

        void onLeft(int diKui);

        boolean isShowMenu();

        void onLong();

        void onSeek(int currentPosition);
    }

    /**
     * Draws in layers: the background under the children, then the children, then the buttons, the
     * transition icons or the reorder strip, and the recording span on top.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        mBgRect.set(mScreenWidth / 2 + 6, 0, getWidth() - 6 - mScreenWidth / 2, getHeight());
        canvas.drawRect(mBgRect, mBgPaint);
        super.dispatchDraw(canvas);
        // The cover button is hidden during any drag mode.
        if (mMoveStatue == MOVE_NO && mIsNeedShowCover) {
            drawCover(canvas);
        }
        if (mIsNeedShowVolume) {
            drawVolume(canvas);
        }
        // The reorder strip replaces the transition icons and the selection frame only when mIndex
        // is a valid position in mBitmaps.
        if (!mLongTouch || mBitmaps.size() <= 0 || mIndex < 0 || mIndex >= mBitmaps.size()) {
            drawTransition(canvas);
        } else {
            drawLongTouch(canvas);
        }
        if (mIsNeedRecordingProgress) {
            drawRecordingProgress(canvas);
        }
    }

    private void drawRecordingProgress(Canvas canvas) {
        canvas.drawRect(mRecordingRectF, mRecordingPaint);
    }

    /**
     * Draws the volume button in the left padding, from 120 dp to 80 dp left of where the row
     * starts, as an outer and a 2 dp inset inner rounded rect, with the mute or volume icon
     * centred at 100 dp.
     */
    private void drawVolume(Canvas canvas) {
        float dip2px = CoreUtils.dip2px(getContext(), 120);
        float left = mScreenWidth / 2f + 6 - dip2px;
        float right = mScreenWidth / 2f + 6 - CoreUtils.dip2px(getContext(), 80);
        float bottom = getHeight();
        RectF rectF = new RectF(left, 0, right, bottom);
        // Keeps a copy of the drawn rect so that onSingleTapConfirmed tests taps against what is
        // on screen.
        mMuteRectF = new RectF(rectF);
        mExtraPaint.setColor(mOuterBackgroundColor);
        canvas.drawRoundRect(rectF, CoreUtils.dip2px(getContext(), 4), CoreUtils.dip2px(getContext(), 4), mExtraPaint);
        RectF innerRect = new RectF(left + CoreUtils.dip2px(getContext(), 2), 0 + CoreUtils.dip2px(getContext(), 2), right - CoreUtils.dip2px(getContext(), 2), bottom - CoreUtils.dip2px(getContext(), 2));
        mExtraPaint.setColor(mInnerBackgroundColor);
        canvas.drawRoundRect(innerRect, CoreUtils.dip2px(getContext(), 4), CoreUtils.dip2px(getContext(), 4), mExtraPaint);
        int iconLeft = (int) (mScreenWidth / 2f + 6 - CoreUtils.dip2px(getContext(), 100) - mMuteBitmap.getWidth() / 2f);
        float top = (int) (getHeight() / 2f - mMuteBitmap.getHeight() / 2f);
        if (mIsMute) {
            canvas.drawBitmap(mMuteBitmap, iconLeft, top, null);
        } else {
            canvas.drawBitmap(mVolumeBitmap, iconLeft, top, null);
        }
    }

    /**
     * 画长按的界面
     *
     * @param canvas
     */
    private void drawLongTouch(Canvas canvas) {
        // Draws the dragged thumbnail centred on mLongX. On the first frame it places the others
        // outward from it with 10 px gaps and stores the leftmost x in mStartX. For example, with
        // 100 px thumbnails, mLongX 500 and mIndex 1 of 3, the dragged one spans 450..550, the
        // left one 340..440 (mStartX 340) and the right one 560..660.
        Bitmap bitmap = mBitmaps.get(mIndex);
        if (bitmap == null) {
            Log.e(TAG, "mBitmaps.size()==>" + mBitmaps.size());
            return;
        }
        int dragLeft = (int) (mLongX - (bitmap.getWidth() / 2));
        int rightX = (int) (mLongX + (bitmap.getWidth() / 2));
        int tempX = dragLeft;
        //去往前面画
        if (mStartX == -100) {
            mStartX = tempX;
            //去往前面画
            for (int i = mIndex - 1; i >= 0; i--) {
                tempX -= 10;
                Bitmap beForeBitmap = mBitmaps.get(i);
                if (beForeBitmap == null) {
                    Log.e(TAG, "mBitmaps.size()==>" + mBitmaps.size());
                    return;
                }
                int left = tempX - beForeBitmap.getWidth();
                int right = tempX;
                int top = 0;
                int bottom = beForeBitmap.getHeight();
                mBitmapRect.set(left, top, right, bottom);
                tempX -= beForeBitmap.getWidth();
                mStartX = tempX;
                canvas.drawBitmap(beForeBitmap, null, mBitmapRect, null);
            }
            // Walks rightward in the same way for the thumbnails after the dragged one.
            for (int i = mIndex + 1; i < mBitmaps.size(); i++) {
                rightX += 10;
                Bitmap bitmapBack = mBitmaps.get(i);
                if (bitmapBack == null) {
                    Log.e(TAG, "mBitmaps.size()==>" + mBitmaps.size());
                    return;
                }
                int left = rightX;
                int right = rightX + bitmapBack.getWidth();
                int bottom = bitmapBack.getHeight();
                mBitmapRect.set(left, 0, right, bottom);
                rightX += bitmapBack.getWidth();
                canvas.drawBitmap(bitmapBack, null, mBitmapRect, null);
            }
        } else {
            //去往后面画
            int startX = mStartX;
            // Later frames draw from the stored mStartX in the current mBitmaps order and leave a
            // gap where mIndex sits, so the neighbours stay still and show each swap.
            for (int i = 0; i < mBitmaps.size(); i++) {
                if (i == mIndex) {
                    //当在上一个方法找到这个值了
                    startX += 10 + bitmap.getWidth();
                } else {
                    // Reuses the variable; the dragged bitmap is read again after the loop.
                    bitmap = mBitmaps.get(i);
                    if (bitmap == null) {
                        Log.e(TAG, "mBitmaps.size()==>" + mBitmaps.size());
                        return;
                    }
                    mBitmapRect.set(startX, 0, startX + bitmap.getWidth(), bitmap.getHeight());
                    startX += 10 + bitmap.getWidth();
                    canvas.drawBitmap(bitmap, null, mBitmapRect, null);
                }
            }
        }
        // The dragged thumbnail is drawn last, so it covers its neighbours, and gets a white
        // stroke frame.
        Bitmap bitmapBack = mBitmaps.get(mIndex);
        int left = (int) (mLongX - bitmapBack.getWidth() / 2);
        int right = (int) (mLongX + bitmapBack.getWidth() / 2);
        mBitmapRect.set(left, 0, right, bitmapBack.getHeight());
        canvas.drawBitmap(bitmapBack, null, mBitmapRect, null);
        canvas.drawRect(mBitmapRect, mPaint);
    }

    /**
     * Draws the cover button from 70 dp to 30 dp left of where the row starts; when a cover is
     * set, the cover image fills the inner rounded rect, and the fixed icon is drawn on top.
     */
    private void drawCover(Canvas canvas) {
        float diameter = CoreUtils.dip2px(getContext(), 70);
        float dip2px = mScreenWidth / 2f + 6 - diameter;
        float left = dip2px;
        float value = mScreenWidth / 2f + 6 - CoreUtils.dip2px(getContext(), 30);
        float right = value;
        float bottom = getHeight();
        RectF rectF = new RectF(left, 0, right, bottom);
        mCoverRectF = new RectF(rectF);
        mExtraPaint.setColor(mOuterBackgroundColor);
        canvas.drawRoundRect(rectF, CoreUtils.dip2px(getContext(), 4), CoreUtils.dip2px(getContext(), 4), mExtraPaint);
        RectF innerRect = new RectF(left + CoreUtils.dip2px(getContext(), 2), 0 + CoreUtils.dip2px(getContext(), 2), right - CoreUtils.dip2px(getContext(), 2), bottom - CoreUtils.dip2px(getContext(), 2));
        if (mIsSetCover) {
            // saveLayer with SRC_IN draws the rounded rect first and then the bitmap only where
            // that rect has pixels, which gives the cover rounded corners; restoreToCount puts the
            // layer onto the canvas.
            int saveCount = canvas.saveLayer(innerRect, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(innerRect, CoreUtils.dip2px(getContext(), 4), CoreUtils.dip2px(getContext(), 4), mExtraPaint);
            mExtraPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mCoverCacheBitmap, null, innerRect, mExtraPaint);
            // mExtraPaint is shared with the volume and background drawing, so the transfer mode
            // must be cleared here.
            mExtraPaint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        } else {
            mExtraPaint.setColor(mInnerBackgroundColor);
            canvas.drawRoundRect(innerRect, CoreUtils.dip2px(getContext(), 4), CoreUtils.dip2px(getContext(), 4), mExtraPaint);
        }
        // The icon is centred at 50 dp, using the mute bitmap's size for centring.
        int iconLeft = (int) (mScreenWidth / 2f + 6 - CoreUtils.dip2px(getContext(), 50) - mMuteBitmap.getWidth() / 2f);
        float top = (int) (getHeight() / 2f - mMuteBitmap.getHeight() / 2f);
        canvas.drawBitmap(mCoverBitmap, iconLeft, top, null);
    }

    /**
     * Draws one transition icon per gap, and the selection frame and handles. It stops early, with
     * nothing drawn, unless the scene list, mItems and mTransRect all have the same size.
     */
    private void drawTransition(Canvas canvas) {
        List<Scene> scenes = mVideoHandleListener != null ? mVideoHandleListener.getSceneList() : null;
        if (scenes == null) {
            return;
        }
        if (scenes.size() != mItems.size() || scenes.size() != mTransRect.size()) {
            return;
        }
        // Gap i follows item i, so the last item gets no icon; each icon is centred on the item's
        // right edge and centred in height.
        for (int i = 0; i < mItems.size() - 1; i++) {
            // Icons on either side of the selected item are hidden and their tap areas are zeroed,
            // so the handles take those taps. With mIndex 2, gaps 1 and 2 are cleared.
            if (mIndex == i || mIndex - 1 == i) {
                mTransRect.get(i).set(0, 0, 0, 0);
                continue;
            }
            RectF rectF = mRects.get(i);
            float right = rectF.right;
            float left = right - mTransitionW / 2f;
            float top = (mHeight - mTransitionH) / 2f;
            float right1 = right + mTransitionW / 2f;
            float bottom = (float) ((mHeight + mTransitionH) / 2.);
            mTransitionRect.set(left, top, right1, bottom);
            Transition transition = scenes.get(i).getTransition();
            if (transition != null && transition.getType() != TransitionType.TRANSITION_NULL) {
                canvas.drawBitmap(mTransitionOn, null, mTransitionRect, null);
            } else {
                canvas.drawBitmap(mTransitionAdd, null, mTransitionRect, null);
            }
            mTransRect.get(i).set(mTransitionRect);
        }
        // The frame goes LINE_WIDTH outside the item's left and right edges and LINE_WIDTH inside
        // the view's top and bottom.
        if (mIndex >= 0 && mIndex < mItems.size()) {
            RectF rectF = mRects.get(mIndex);
            int selectBottom = getHeight() - LINE_WIDTH;
            mSelectRect.set(rectF.left - LINE_WIDTH, LINE_WIDTH, rectF.right + LINE_WIDTH, selectBottom);
            RectF rect = new RectF(mSelectRect);
            //画选中框
            canvas.drawRect(rect, mPaint);
            //画手柄
            if (!mIsHideHandle && (!isEnding() || mIndex < mItems.size() - 1)) {
                int width = mLeftBmp.getWidth();
                float left = rectF.left - width - 8f;
                mLeftRect.set(left, 0f, left + width, getHeight());
                canvas.drawBitmap(mLeftBmp, null, mLeftRect, null);
                left = rectF.right + 8f;
                int width1 = mRightBmp.getWidth();
                mRightRect.set(left, 0f, left + width1, getHeight());
                canvas.drawBitmap(mRightBmp, null, mRightRect, null);
            }


        }
    }

    /**
     * Inserts the view, the item, its layout rect and its transition rect at the same index so
     * that the parallel lists stay aligned, then reloads thumbnails for the scene list.
     */
    public void addScene(int index, Scene scene) {
        ThumbNailLineItem item = new ThumbNailLineItem(mContext, null, mDownHandler, mCallBack);
        addView(item, index);
        item.setScene(scene);
        mItems.add(index, item);
        mRects.add(index, new RectF());
        mTransRect.add(index, new RectF());
        refreshView();
        if (mListener != null) {
            setThumbNail(mListener.getSceneList());
        }
    }

    /**
     * Returns false, so the branches that depend on it take their plain path.
     */
    private boolean isEnding() {
        return false;
    }

    /**
     * 防止回收的时候找不到
     *
     * @param list
     */
    private void setThumbNail(List<Scene> list) {
        // Gives the scene list to the download handler, which calls startLoadPicture back.
        mDownHandler.addScene(mContext, list, this::startLoadPicture);
    }

    /**
     * 开始
     */
    public void startLoadPicture() {
        // For each item, finds how far the screen centre is past the item's left edge, in
        // milliseconds, together with the item's start in playback time and in trimmed timeline
        // time, and passes these three values to the item. It stops early without a listener,
        // scene list or scroll view, or when the item count differs from the scene count.
        if (null == mListener) {
            return;
        }
        List<Scene> list = mListener.getSceneList();

        if (list == null || list.size() <= 0 || mItems.size() != list.size()) {
            return;
        }
        if (mListener == null || mListener.getScroll() == null) {
            return;
        }
        float x = mListener.getScroll().getScrollX();
        float halfScreenWidth = mScreenWidth / 2f;
        // Screen centre in view coordinates, where the playhead sits.
        float x1 = x + halfScreenWidth;

        int s2ms = Utils.s2ms(EditValueUtils.ITEM_TIME);
        int currentPlayTime = 0;
        int currentPlayTimeline = 0;
        RectF rectF;
        for (int i = 0; i < mRects.size() && i < mItems.size(); i++) {
            rectF = mRects.get(i);
            // Items to the right of the centre get 0. For example, x1 840 and left 600 give 240
            // px, which with THUMB_WIDTH 120 is 2 items' worth of ITEM_TIME.
            float offsetPx = Math.max(x1 - rectF.left, 0);
            float offsetMs = offsetPx / EditValueUtils.THUMB_WIDTH * s2ms;

            mItems.get(i).startLoadBitmap((int) offsetMs, currentPlayTime, currentPlayTimeline);

            // Uses only the first media of each scene.
            MediaObject media = list.get(i).getAllMedia().get(0);
            // Images add a fixed 3000 ms to playback time; videos add their full intrinsic
            // duration.
            if (Utils.isImage(media)) {
                currentPlayTime += 3000;
            } else {
                currentPlayTime += Utils.s2ms(media.getIntrinsicDuration());
            }
            //应该都是需要重设的
            currentPlayTimeline += Utils.s2ms(media.getDuration());
        }
    }

    /**
     * 滑动过程中零时改变
     */
    public void startLoadPictureSeek() {
        // Runs the same full reload while scrolling.
        startLoadPicture();
    }

    /**
     * Stops the auto-scroll loop, recycles and clears the icon bitmaps, recycles every child item,
     * and clears the lists and the download handler.
     */
    public void recycle() {
        mHandler.removeCallbacksAndMessages(null);
        mRects.clear();
        mTransRect.clear();
        if (mTransitionAdd != null) {
            mTransitionAdd.recycle();
            mTransitionAdd = null;
        }
        if (mTransitionOn != null) {
            mTransitionOn.recycle();
            mTransitionOn = null;
        }
        if (mLeftBmp != null) {
            mLeftBmp.recycle();
            mLeftBmp = null;
        }
        if (mRightBmp != null) {
            mRightBmp.recycle();
            mRightBmp = null;
        }
        if (mMuteBitmap != null) {
            mMuteBitmap.recycle();
            mMuteBitmap = null;
        }
        if (mVolumeBitmap != null) {
            mVolumeBitmap.recycle();
            mVolumeBitmap = null;
        }
        if (null != mCoverBitmap) {
            mCoverBitmap.recycle();
            mCoverBitmap = null;
        }
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            mItems.get(i).recycler();
        }
        mItems.clear();
        mDownHandler.recycle();
    }

    /**
     * Pushes the mute state to every item and redraws the volume icon.
     */
    public void setMute(boolean mute) {
        mIsMute = mute;
        for (ThumbNailLineItem item : mItems) {
            item.setMute(mIsMute);
            item.invalidate();
        }
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int temp = mScreenWidth / 2;
        if (mMoveStatue == MOVE_LEFT) {
            temp += Math.round(mMoveX);
        }
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            int width = childView.getMeasuredWidth();
            if (mIndex != i || mLongLeftRectRight == 0) {
                childView.layout(temp, 0, temp + width, mHeight);
                mRects.get(i).set(temp, 0f, temp + width, mHeight);
                temp += width;
            } else {
                childView.layout(temp, 0, (int) mLongLeftRectRight, mHeight);
                mRects.get(i).set(temp, 0f, (int) mLongLeftRectRight, mHeight);
                temp = (int) mLongLeftRectRight;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int temp = 0;
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            temp += width;
            totalHeight = Math.max(totalHeight, height);
        }
        mWidth = temp;
        temp += mScreenWidth;
        mHeight = totalHeight;
        if (mMoveStatue == MOVE_LEFT) {
            temp += mMoveX;
            temp += mTrimLeftLength;
        } else if (mMoveStatue == MOVE_RIGHT) {
            temp += mTrimRightLength;
        }
        setMeasuredDimension(temp, totalHeight);
    }

    /**
     * Created in init; every single-pointer event is passed to it at the end of onTouchEvent.
     */
    private GestureDetector mGestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mListener.isShowMenu()) {
            return false;
        }
        int action = event.getAction();
        if (event.getPointerCount() == 1) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    actionDown(event);
                    // actionDown has just cleared mLongTouch, so this breaks only when neither
                    // handle was hit.
                    if ((mLongTouch || !onDownLift) && !onDownRight) {
                        break;
                    }
                    mIsComplete = true;
                    mLongLeftRectRight = 0;
                    // Left trim: pins the item's right edge and reserves room for growth. Images
                    // may grow to IMAGE_MAX; videos may expose their trimStart plus a screen
                    // width. If THUMB_WIDTH were 100 for an ITEM_TIME of 2 s, a 6 s trimStart
                    // would reserve 300 px plus the screen.
                    if (onDownLift && mIndex != -1) {
                        mMoveStatue = MOVE_LEFT;
                        mLongLeftRectRight = mRects.get(mIndex).right;
                        MediaObject mediaObject = mVideoHandleListener.getSceneList().get(mIndex).getAllMedia().get(0);
                        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                            mTrimLeftLength = (int) (Utils.s2ms(IMAGE_MAX) / (Utils.s2ms(EditValueUtils.ITEM_TIME) + 0f) * EditValueUtils.THUMB_WIDTH);
                        } else {
                            mTrimLeftLength = (int) (Utils.s2ms(mediaObject.getTrimStart()) / (Utils.s2ms(EditValueUtils.ITEM_TIME) + 0f) * EditValueUtils.THUMB_WIDTH) + mScreenWidth;
                        }
                        // The left handle's right edge plus 8 px is the item's left edge.
                        mDeviationRawX = mDownX - mLeftRect.right - 8f;
                    } else if (onDownRight && mIndex != -1) {
                        // Right trim: reserves the remaining untrimmed video after trimEnd, or up
                        // to IMAGE_MAX for an image, plus a screen width; refresh re-measures with
                        // this room.
                        mMoveStatue = MOVE_RIGHT;
                        MediaObject mediaObject = mVideoHandleListener.getSceneList().get(mIndex).getAllMedia().get(0);
                        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                            mTrimRightLength = (int) (Utils.s2ms(IMAGE_MAX - mediaObject.getIntrinsicDuration()) / (Utils.s2ms(EditValueUtils.ITEM_TIME) + 0f) * EditValueUtils.THUMB_WIDTH);
                        } else {
                            mTrimRightLength = (int) (Utils.s2ms(mediaObject.getIntrinsicDuration() - mediaObject.getTrimEnd()) / (Utils.s2ms(EditValueUtils.ITEM_TIME) + 0f) * EditValueUtils.THUMB_WIDTH);
                        }
                        mTrimRightLength += mScreenWidth;
                        refresh();
                        mDeviationRawX = mDownX - mRightRect.left + 8f;
                    }
                    // A handle is only tested when mIndex is set, so mIndex is valid here. The
                    // snapshot is used for every later trim calculation in this drag.
                    this.mObject = mVideoHandleListener.getSceneList().get(mIndex).copy().getAllMedia().get(0);
                    mLongTouch = true;
                    isLongTouch = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Returning false once the move counts as a scroll lets the scroll view take
                    // over.
                    boolean isDetect = actionMove(event);
                    if (isDetect) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The final trim range is copied to the background before actionUp clears the
                    // drag state.
                    changeTrimUP();
                    actionUp();
                    performClick();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    changeTrimUP();
                    actionUp();
                    performClick();
                    break;
            }
            return mGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Hides the handles, ends any reorder drag, and rebuilds every item for the new zoom.
     */
    public void zoomChange() {
        this.mIsHideHandle = true;
        if (mMoveStatue == MOVE_LONG) {
            actionUp();
        }
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).changeZoom();
        }
        refresh();
    }


    /**
     * Returns true only when no drag owns the gesture and the finger has moved, or has been down
     * long enough, to count as a scroll. In trim modes it sets the auto-scroll speed and snapping;
     * in reorder mode it follows the finger and swaps thumbnails.
     */
    private boolean actionMove(MotionEvent event) {
        if (mLongTouch) {
            if (isLongTouch) {
                mListener.onLong();
                isLongTouch = false;
            }
            if (mMoveStatue == MOVE_LEFT || mMoveStatue == MOVE_RIGHT) {
                // Speed grows from 0 at the zone edge to 1 at the screen edge; for example, on
                // 1080 px, raw 972 gives (972-864)/216 = 0.5 and raw 108 gives 108/216-1 = -0.5.
                if (event.getRawX() > mScreenWidth / DENOMINATOR * MOLECULAR) {
                    mSpeed = (event.getRawX() - mScreenWidth / DENOMINATOR * MOLECULAR) / (mScreenWidth / DENOMINATOR);
                } else if (event.getRawX() < mScreenWidth / DENOMINATOR) {
                    mSpeed = event.getRawX() / (mScreenWidth / DENOMINATOR) - 1;
                } else {
                    mSpeed = 0;
                }
                float temp = 0;
                // When the item edge is within CORRECTION_WIDTH of the screen centre, temp moves
                // it exactly onto the centre.
                if (event.getRawX() - mDeviationRawX > mScreenWidth / 2 - CORRECTION_WIDTH && event.getRawX() - mDeviationRawX < mScreenWidth / 2 + CORRECTION_WIDTH) {
                    vibration();
                    temp = mScreenWidth / 2 - (event.getRawX() - mDeviationRawX);
                }
                mRawX = event.getRawX() - mDownRaw;
                float distance = Math.abs(event.getX() - mDownX);
                // Auto-scroll is held off until the finger travels past the threshold, so a down
                // already inside an edge zone does not scroll at once.
                if (!mAllowFast && distance > MOVING_THRESHOLD) {
                    mAllowFast = true;
                }
                if (!mAllowFast) {
                    mSpeed = 0;
                }
                if (mSpeed != 0) {
                    // Starts the loop only once; after that the Handler keeps it running.
                    if (!mFastIng) {
                        mFastIng = true;
                        mHandler.removeMessages(TRIM);
                        mHandler.sendEmptyMessage(TRIM);
                    }
                } else {
                    // Outside the edge zones the handle follows the finger directly, plus any snap
                    // offset.
                    mMoveX = event.getX() - mDownX + temp;
                    mFastIng = false;
                    changeTrim();
                }
            } else if (mMoveStatue == MOVE_LONG) {
                mLongX = event.getX();
                if (!mLongTouch) {
                    return false;
                }
                float half = EditValueUtils.THUMB_WIDTH / 2f;
                // Swaps once the finger is more than half a thumbnail from mDownX, then moves
                // mDownX a full width. For example, with THUMB_WIDTH 100, +60 px swaps items 2 and
                // 3, mIndex becomes 3, and the next swap needs another 50 px past the new mDownX.
                if (Math.abs(mLongX - mDownX) > half) {
                    if (mIndex >= 0 && mIndex < mBitmaps.size()) {
                        if (mLongX > mDownX && mIndex < mBitmaps.size() - 1) {
                            Collections.swap(mBitmaps, mIndex, ++mIndex);
                            mDownX += EditValueUtils.THUMB_WIDTH;
                        } else if (mLongX < mDownX && mIndex > 0) {
                            Collections.swap(mBitmaps, mIndex, --mIndex);
                            mDownX -= EditValueUtils.THUMB_WIDTH;
                        }
                    }
                }
                invalidate();
            }
        } else {
            /**过滤滑动阀值**/
            if (Math.abs(event.getX() - mDownX) > MOVING_THRESHOLD || Math.abs(event.getY() - mDownY) > MOVING_THRESHOLD
                    || (System.currentTimeMillis() - mDownTime) > 500) {
                // Hands the touch to the scroll view once the finger moves past the threshold on
                // either axis or is held more than 500 ms.
                mListener.getScroll().setIntercept(true);
                return true;
            }
        }
        return false;
    }

    /**
     * Converts mMoveX to seconds, applies it to the snapshot with clamping, writes the result into
     * the live scene media, sets mMoveX back to the clamped pixel offset, seeks, and scrolls to
     * follow the handle.
     */
    private void changeTrim() {
        if (mIndex < 0 || mIndex >= mVideoHandleListener.getSceneList().size()) {
            return;
        }

        // After the first left auto-scroll tick has recorded mIsTrim, mMoveX is held at that
        // offset and the scroll view is placed from the down-time scroll until the drag passes it;
        // then mIsComplete is set.
        if (mTrimLeftLength > 0) {
            if (!mIsComplete) {
                if (Math.abs(mMoveX) < Math.abs(mIsTrim)) {
                    mMoveX = mIsTrim;
                    int val = (int) (mScrollTo - mRawX + mTrimLeftLength + mMoveX);
                    mListener.getScroll().scrollTo(val, 0);
                } else {
                    mIsComplete = true;
                }
            }
        }
        // For example, with THUMB_WIDTH 100 and ITEM_TIME 1, mMoveX 50 gives 500 ms, or 0.5 s.
        float moveMs = Utils.ms2s((int) (mMoveX / EditValueUtils.THUMB_WIDTH * Utils.s2ms(EditValueUtils.ITEM_TIME)));
        float start = 0;
        float end = 0;
        boolean isComplete = false;
        // For video, the left handle moves trimStart within [0, trimEnd - TRIM_MIN] and the right
        // handle moves trimEnd within [trimStart + TRIM_MIN, intrinsic duration].
        if (mObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            start = mObject.getTrimStart();
            end = mObject.getTrimEnd();
            if (mMoveStatue == MOVE_LEFT) {
                // For example, trimStart 2, trimEnd 5 and moveMs 4 give 6, which is clamped to 4.9
                // and marks the limit.
                start = mObject.getTrimStart() + moveMs;
                if (start <= 0) {
                    start = 0;
                    mFastIng = false;
                } else if (start >= mObject.getTrimEnd() - TRIM_MIN) {
                    start = (float) (mObject.getTrimEnd() - TRIM_MIN);
                    isComplete = true;
                }
                // mMoveX is recomputed from the clamped start, so the handle stops at the limit.
                float moveTotal = start - mObject.getTrimStart();
                mMoveX = moveTotal / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH;
                // If the limit is reached during auto-scroll, the loop stops with one final
                // scroll.
                if (isComplete) {
                    if (mFastIng) {
                        fastEnd(true);
                    }
                    mFastIng = false;
                }
                // Seeks to the new start in milliseconds.
                mListener.onSeek((int) (start * 1000));
            } else if (mMoveStatue == MOVE_RIGHT) {
                end = mObject.getTrimEnd() + moveMs;
                if (end >= mObject.getIntrinsicDuration()) {
                    end = mObject.getIntrinsicDuration();
                    isComplete = true;
                } else if (end <= mObject.getTrimStart() + TRIM_MIN) {
                    end = (float) (mObject.getTrimStart() + TRIM_MIN);
                    mFastIng = false;
                }
                float moveTotal = end - mObject.getTrimEnd();
                mMoveX = moveTotal / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH;
                if (isComplete) {
                    if (mFastIng) {
                        fastEnd(false);
                    }
                    mFastIng = false;
                }
                mListener.onSeek((int) (end * 1000));
            }
            mStart = start;
            mEnd = end;
            // The live scene media gets the new range on every move, while the snapshot stays as
            // it was at the start of the drag.
            Scene scene = mVideoHandleListener.getSceneList().get(mIndex);
            List<MediaObject> mediaObjects = scene.getAllMedia();
            MediaObject mediaObject = mediaObjects.get(0);
            mediaObject.setTimeRange(start, end);
        } else {
            // For images only the duration changes: dragging the left handle right shortens it and
            // dragging the right handle right lengthens it, within [0.1, IMAGE_MAX].
            float distance = 0.1f;
            if (mMoveStatue == MOVE_LEFT) {
                // For example, a 3 s image and a left drag of moveMs -2 give 5 s.
                distance = mObject.getIntrinsicDuration() - moveMs;
                if (distance <= TRIM_MIN) {
                    distance = 0.1f;
                    mFastIng = false;
                } else if (distance >= IMAGE_MAX) {
                    isComplete = true;
                    distance = IMAGE_MAX;
                }
                float totalDis = distance - mObject.getIntrinsicDuration();
                // The sign is flipped because a longer image means the left handle has moved left,
                // which is a negative offset.
                mMoveX = -totalDis / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH;
                if (isComplete) {
                    if (mFastIng) {
                        fastEnd(true);
                    }
                    mFastIng = false;
                }
            } else {
                distance = mObject.getIntrinsicDuration() + moveMs;
                if (distance <= TRIM_MIN) {
                    distance = 0.1f;
                    isComplete = true;
                } else if (distance >= IMAGE_MAX) {
                    mFastIng = false;
                    distance = IMAGE_MAX;
                }
                float totalDis = distance - mObject.getIntrinsicDuration();
                mMoveX = totalDis / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH;
                if (isComplete) {
                    if (mFastIng) {
                        fastEnd(false);
                    }
                    mFastIng = false;
                }
            }
            if (mMoveStatue == MOVE_LEFT) {
                MediaObject mediaObject = mVideoHandleListener.getSceneList().get(mIndex).getAllMedia().get(0);
                //根据 distance 等于图片拖放后的 duration  在乘以每毫秒多少个像素点
                float val = (mediaObject.getIntrinsicDuration() - distance) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH;
                // Tells the item how many pixels were taken from or added to its left side.
                mItems.get(mIndex).setImageTrimDistance(val);
            }
            // Writes the new image duration into the live scene.
            mVideoHandleListener.getSceneList().get(mIndex).getAllMedia().get(0).setIntrinsicDuration(distance);
        }
        // On the first auto-scroll tick of a left trim, reports the reserved room and records the
        // offset that the hold at the top of this method waits for.
        if (mFastIng && mIsTrim == 0 && mMoveStatue == MOVE_LEFT && mTrimLeftLength != 0) {
            mListener.onLeft(mTrimLeftLength);
            mIsComplete = false;
            mIsTrim = mMoveX;
        }
        // Keeps the handle under the finger during auto-scroll: the down-time scroll plus the
        // handle offset, minus the finger's raw travel, plus the left room.
        if (mFastIng && mIsComplete) {
            int val = (int) (mScrollTo + mMoveX - mRawX + mTrimLeftLength);
            mListener.getScroll().appScrollTo(val, false);
        }
        refresh();
    }

    /**
     * Last scroll of an auto-scroll that reached a limit, moved 20 px further in the direction of
     * travel.
     */
    private void fastEnd(boolean isLeft) {
        int val = (int) (mScrollTo + mMoveX - mRawX + mTrimLeftLength);
        if (isLeft) {
            val += 20;
        } else {
            val -= 20;
        }
        mListener.getScroll().appScrollTo(val, false);
    }

    /**
     * After a video trim, copies the final range and the first media's clip rect to the scene's
     * background when its ExtSceneParam has a bgBlur other than -1; then clears the stored range.
     */
    private void changeTrimUP() {
        if (mStart == -1 || mEnd == -1) {
            return;
        }
        if (mIndex >= 0 && mIndex <= mVideoHandleListener.getSceneList().size() - 1) {
            Scene scene = mVideoHandleListener.getSceneList().get(mIndex);
            Object tag = scene.getTag();
            if (tag instanceof ExtSceneParam) {
                ExtSceneParam extSceneParam = (ExtSceneParam) tag;
                MediaObject background = scene.getBackground();
                if (extSceneParam.getBgBlur() != -1 && background != null) {
                    background.setClipRectF(scene.getAllMedia().get(0).getClipRectF());
                    background.setTimeRange(mStart, mEnd);
                    scene.setBackground(background);
                }
            }
        }
        mEnd = -1;
        mStart = -1;
    }

    /**
     * Ends any drag. A left trim scrolls back by the reserved room and reports a change; a right
     * trim reports without one; a reorder shows the items again, moves the item and its scene to
     * the new position, fits the transitions, rebuilds the children and reloads thumbnails.
     */
    public void actionUp() {
        mLongLeftRectRight = 0;
        mTrimRightLength = 0;
        mFastIng = false;
        if (mMoveStatue != MOVE_NO && mLongTouch) {
            if (mMoveStatue == MOVE_LEFT) {
                // Moves the scroll by the reserved left room, then reports zero room with onLeft.
                mListener.getScroll().scrollTo(mListener.getScroll().getScrollX() - mTrimLeftLength, 0);
                mTrimLeftLength = 0;
                mListener.onLeft(mTrimLeftLength);
                mListener.onUp(true, mIndex);
                mMoveStatue = MOVE_NO;
                refresh();
            } else if (mMoveStatue == MOVE_RIGHT) {
                mListener.onUp(false, mIndex);
                mMoveStatue = MOVE_NO;
                refresh();
            } else if (mMoveStatue == MOVE_LONG) {
                int count = mItems.size();
                for (int i = 0; i < count; i++) {
                    mItems.get(i).setVisibility(VISIBLE);
                }
                mBitmaps.clear();
                mMoveStatue = MOVE_NO;
                mLongTouch = false;

                // Moves by adjacent swaps in both mItems and the scene list; for example, from 3
                // to 1 it swaps (3,2) and then (2,1).
                int index = mTempIndex;
                if (index == mIndex) {
                    invalidate();
                } else {
                    if (index > mIndex) {
                        while (index > mIndex) {
                            if (index > 0) {
                                Collections.swap(mItems, index, --index);
                                Collections.swap(mVideoHandleListener.getSceneList(), index + 1, index);
                            }
                        }
                    } else {
                        while (index < mIndex) {
                            if (index < 0) {
                                return;
                            }
                            Collections.swap(mItems, index, ++index);
                            Collections.swap(mVideoHandleListener.getSceneList(), index - 1, index);
                        }
                    }

                    // Fits each transition to the scene it belongs to, less what the previous
                    // transition used, and to half the next scene. For example, a 4 s scene after
                    // a 1 s transition limits a 5 s transition to 3 s; a 2 s next scene then cuts
                    // it to 1 s.
                    List<Scene> scenes = mListener.getSceneList();
                    int sceneCount = scenes.size();
                    float videoTotal = 0;

                    for (int i = 0; i < scenes.size() - 1; i++) {
                        Scene scene = scenes.get(i);
                        Transition transition = scene.getTransition();
                        if (transition != null) {
                            float val = transition.getDuration();
                            float sceneTime = (scene.getDuration() - videoTotal);
                            if (val > sceneTime) {
                                transition.setDuration(sceneTime);
                                val = transition.getDuration();
                            }
                            if (isEnding() && i == sceneCount - 2) {
                                if (1 < val) {
                                    transition.setDuration(1f);
                                    videoTotal = transition.getDuration();
                                } else {
                                    videoTotal = val;
                                }
                            } else {
                                Scene sceneEnd = scenes.get(i + 1);
                                float sceneEndTime = sceneEnd.getDuration();
                                if (sceneEndTime < val * 2) {
                                    transition.setDuration(sceneEndTime / 2);
                                    videoTotal = transition.getDuration();
                                } else {
                                    videoTotal = val;
                                }
                            }
                        } else {
                            videoTotal = 0;
                        }
                    }
                    // Swapping mItems does not reorder the child views, so they are removed and
                    // added again in the new order.
                    removeAllViews();

                    for (int i = 0; i < mItems.size(); i++) {
                        View itemView = mItems.get(i);
                        addView(itemView);
                    }
                    setThumbNail(mListener.getSceneList());
                    mListener.onUp(true, mIndex);
                    refresh();
                }
            }
        }
        mMoveX = 0;

        // A selection made only for the long press is dropped on release.
        if (mLongPress) {
            mIndex = -1;
            mLongPress = false;
        }
        mLongTouch = false;
        mStartX = -100;
        mTrimLeftLength = 0;

    }

    /**
     * Resets all state for a new gesture and records the down position and the scroll view's
     * position; handles are hit-tested only when an item is selected.
     */
    private void actionDown(MotionEvent event) {
        mMoveStatue = MOVE_NO;
        onDownLift = false;
        onDownRight = false;
        mLongTouch = false;
        mDownX = event.getX();
        mDownY = event.getY();
        mTempIndex = mIndex;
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
        mLongLeftRectRight = 0;
        mTrimRightLength = 0;
        mIsTrim = 0;
        mProRawX = event.getRawX();
        mCorrectCenter = false;
        if (mIndex == -1) {
            return;
        }
        onDownLift = mLeftRect.contains(mDownX, mDownY);
        onDownRight = mRightRect.contains(mDownX, mDownY);
    }

    /**
     * Appends one item per scene, at the end since isEnding is false, clears the selection, and
     * re-layouts; it does not start thumbnail loading.
     */
    public void addSceneList(List<Scene> scene) {
        if (scene != null && scene.size() > 0) {
            int startEndNum = isEnding() ? 1 : 0;
            for (int i = 0; i < scene.size(); i++) {
                ThumbNailLineItem item = new ThumbNailLineItem(mContext, null, mDownHandler, mCallBack);
                addView(item, mItems.size() - startEndNum);
                item.setScene(scene.get(i));
                mItems.add(mItems.size() - startEndNum, item);
                mRects.add(new RectF());
                //两个横向之间没给过渡控件预留空间
                mTransRect.add(new RectF());
            }
        }
        setIndex(-1);
        refreshView();
    }

    private void refreshView() {
        requestLayout();
        invalidate();
    }


    public void setListener(OnThumbNailListener listener) {
        this.mListener = listener;
    }

    /**
     * Rebinds the selected item to its scene, whose length may have changed, and re-layouts. Does
     * nothing without a valid selection or a listener.
     */
    public void refresh() {
        if (mIndex < 0 || mIndex >= mItems.size()) {
            return;
        }
        if (mListener == null) {
            return;
        }
        List<Scene> scenes = mVideoHandleListener.getSceneList();
        Scene scene = scenes.get(mIndex);
        mItems.get(mIndex).changeScene(scene);
        requestLayout();
        invalidate();
    }

    /**
     * Each item gets two flags: whether it is selected, and whether the item before it is
     * selected.
     */
    public void setIndex(int index) {
        mIndex = index;
        if (index != -1) {
            mIsHideHandle = false;
        }
        for (int i = 0; i < mItems.size(); i++) {
            ThumbNailLineItem item = mItems.get(i);
            // Only -1 leaves the hidden-handle flag as it was.
            item.setSelect(mIndex == i, i > 0 && mIndex == i - 1);
        }
        invalidate();
    }

    /**
     * Removes from every parallel list at the same position, lets addScene put the new item there,
     * then reapplies the selection flags.
     */
    public void replace(int position, Scene scene) {
        mItems.remove(position);
        removeViewAt(position);
        mRects.remove(position);
        mTransRect.remove(position);
        addScene(position, scene);
        setIndex(mIndex);
    }

    /**
     * Removes the item from every parallel list and the view, re-layouts, and reloads thumbnails.
     */
    public void delete(int index) {
        mItems.remove(index);
        mRects.remove(index);
        mTransRect.remove(index);
        removeViewAt(index);
        refreshView();
        if (mListener != null) {
            setThumbNail(mListener.getSceneList());
        }
    }

    /**
     * A null path removes the cover. A content URI is decoded through the content resolver, and
     * any other path is turned into a file path first. If decoding gives no bitmap, the cover flag
     * is cleared without a redraw.
     */
    public void setCover(String path) {
        if (path == null) {
            mIsSetCover = false;
            invalidate();
            return;
        }
        if (path.startsWith("content")) {
            try {
                mCoverCacheBitmap = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(Uri.parse(path)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            mCoverCacheBitmap = BitmapFactory.decodeFile(UriUtils.getAbsolutePath(getContext(), path));
        }
        if (mCoverCacheBitmap == null) {
            mIsSetCover = false;
            return;
        }
        mIsSetCover = true;
        invalidate();
    }

    /**
     * Resolves taps in this order: cover button, mute button, then for each item its transition
     * icon before the item itself, since icons overlap item edges.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (mCoverRectF.contains(x, y)) {
                if (mListener != null) {
                    mListener.onCover();
                }
            } else if (mMuteRectF.contains(x, y)) {
                // Toggles mute, updates the items, and tells the host.
                mIsMute = !mIsMute;
                setMute(mIsMute);
                if (mListener != null) {
                    mListener.onMute(mIsMute);
                }
            } else {

                for (int i = 0; i < mRects.size() && i < mTransRect.size(); i++) {
                    if (mTransRect.get(i).contains(x, y)) {
                        // Opening a transition clears the selection.
                        mListener.onTransition(i);
                        mIndex = -1;
                        invalidate();
                        return true;
                    } else {
                        if (mRects.get(i).contains(x, y)) {
                            // Tapping the selected item while its handles show deselects it; any
                            // other tap on an item selects it and shows the handles.
                            if (!mIsHideHandle && mIndex == i) {
                                mIndex = -1;
                            } else {
                                mIndex = i;
                            }
                            mIsHideHandle = false;
                            mListener.onScene(mIndex);
                            for (int j = 0; j < mItems.size(); j++) {
                                mItems.get(j).setSelect(mIndex == j, j > 0 && mIndex == j - 1);
                            }
                            invalidate();
                            return true;
                        }
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling hands the gesture to the scroll view.
            mListener.getScroll().setIntercept(true);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (mIsHideHandle) {
                return;
            }
            //mIndex == -1代表没有点选缩略图 进行此操作
            if (mIndex == -1) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                // isEnding is false, so every item can be picked.
                int size = isEnding() ? mRects.size() - 1 : mRects.size();
                for (int i = 0; i < size; i++) {
                    if (mRects.get(i).contains(x, y)) {
                        mIndex = i;
                        break;
                    }
                }
                if (mIndex != -1) {
                    mMoveStatue = MOVE_LONG;
                    mLongTouch = true;
                    mLongPress = true;
                    mTempIndex = mIndex;
                    // The dragged thumbnail starts under the down point.
                    mLongX = mDownX;
                    mBitmaps.clear();
                    // Takes each item's thumbnail and hides the real items while the strip is
                    // drawn.
                    int index = isEnding() ? mItems.size() - 1 : mItems.size();
                    for (int i = 0; i < index; i++) {
                        ThumbNailLineItem lineItem = mItems.get(i);
                        mBitmaps.add(lineItem.getThumb());
                        lineItem.setVisibility(GONE);
                    }
                    postInvalidate();
                    vibration();
                }
            } else {
                if (!isMoveLong) {
                    return;
                }
                if (mMoveStatue == MOVE_NO) {
                    return;
                }

                if (mMoveStatue == MOVE_LONG) {
                    int index = isEnding() ? mItems.size() - 1 : mItems.size();
                    for (int i = 0; i < index; i++) {
                        ThumbNailLineItem lineItem = mItems.get(i);
                        mBitmaps.add(lineItem.getThumb());
                        lineItem.setVisibility(GONE);
                    }
                }
                mLongTouch = true;
                isLongTouch = true;
                postInvalidate();
                vibration();
            }
        }
    }

    /**
     * Vibrates at most once per 1000 ms; each call that gets past this check also stops the
     * auto-scroll loop.
     */
    private void vibration() {
        if (System.currentTimeMillis() - mVibrationTime < 1000) {
            return;
        }
        mVibrationTime = System.currentTimeMillis();
        Vibrator vibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            mFastIng = false;
            return;
        }
        Utils.onVibrator(getContext());
        mFastIng = false;
    }

    /**
     * 设置录制进度区域
     *
     * @param startPercent 开始百分比
     * @param endPercent   结束百分比
     */
    public void setRecordingProgress(float startPercent, float endPercent) {
        ///左边距
        mRecordingRectF.left = mScreenWidth / 2f + 6 + (getWidth() - 12 - mScreenWidth) * startPercent;
        mRecordingRectF.top = 0;
        // Maps the percentages onto the content span between the paddings. For example, width 2080
        // and screen 1080 give 988 px starting at 546, so 0.5 maps to 1040.
        mRecordingRectF.right = mScreenWidth / 2f + 6 + (getWidth() - 12 - mScreenWidth) * endPercent;
        mRecordingRectF.bottom = getHeight();
        invalidate();
    }

    public void setNeedShowCover(boolean needShowCover) {
        this.mIsNeedShowCover = needShowCover;
        invalidate();
    }

    public void setNeedShowVolume(boolean needShowVolume) {
        this.mIsNeedShowVolume = needShowVolume;
        invalidate();
    }

    public void setNeedRecordingProgress(boolean isNeedRecordingProgress) {
        this.mIsNeedRecordingProgress = isNeedRecordingProgress;
        invalidate();
    }


    /**
     * Controls whether a long press on a selected item can turn on drag handling.
     */
    public void setMoveLong(boolean moveLong) {
        isMoveLong = moveLong;
    }

    public void setCallBack(IPlayerCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Returns width, height, space before the first item and space after the last; mRects must
     * hold at least one item.
     */
    public int[] getViewSize() {
        int width = getWidth();
        int height = getHeight();
        int wLeft = (int) mRects.get(0).left;
        int wRight = width - (int) mRects.get(mRects.size() - 1).right;
        return new int[]{width, height, wLeft, wRight};
    }

    /**
     * Source of the scene list for drawing, trimming and reordering; changeTrim and actionUp write
     * into that list.
     */
    private VideoHandleListener mVideoHandleListener;

    public void setVideoHandleListener(VideoHandleListener listener) {
        this.mVideoHandleListener = listener;
    }

    /**
     * Rebuilds all items from the list, giving each its start in playback time (images count 3000
     * ms) and in trimmed timeline time, then starts thumbnail loading.
     */
    public void setSceneList(List<Scene> sceneList) {
        mItems.clear();
        mRects.clear();
        mTransRect.clear();
        removeAllViews();
        if (sceneList == null) {
            Log.e(TAG, "setSceneList: list is null ");
            return;
        }
        int currentPlayTime = 0;//当前播放时长
        int currentPlayTimeline = 0;//当前播放时长(剪切)
        for (int i = 0; i < sceneList.size(); i++) {
            ThumbNailLineItem itemView = new ThumbNailLineItem(this.mContext, null, mDownHandler, mCallBack);
            Scene scene = sceneList.get(i);
            itemView.setScene(scene);
            itemView.setTimeInfo(currentPlayTime, currentPlayTimeline);
            MediaObject media = scene.getAllMedia().get(0);
            // Called for every scene, so the mute state ends up matching the last scene's mix
            // factor.
            this.setMute(media.getMixFactor() == 0);
            if (Utils.isImage(media)) {
                currentPlayTime += 3000;
            } else {
                currentPlayTime += Utils.s2ms(media.getIntrinsicDuration());
            }
            currentPlayTimeline += Utils.s2ms(media.getDuration());
            mItems.add(itemView);
            mRects.add(new RectF());
            mTransRect.add(new RectF());
            addView(itemView);
        }

        setThumbNail(sceneList);
        invalidate();
    }
}
