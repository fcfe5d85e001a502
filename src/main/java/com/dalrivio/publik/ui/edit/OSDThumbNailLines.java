/*
 * Draws a horizontal timeline strip of scene thumbnails and, above it, one bar per subtitle item,
 * with a framed selection box and left/right drag handles for the current item. Positions convert
 * between milliseconds and pixels through params[0] (the strip width set by setDuration) and the
 * left padding, and each SubInfo carries both a pixel range (start/end) and a timeline range in ms
 * that every edit keeps in step. Missing thumbnails are queued on a ThumbDownHandler under an MD5
 * key of media path plus time, and the main-thread Handler redraws when one arrives. Touch input
 * resizes the current item by its handles, moves it whole after a long press, or scrolls the
 * grandparent HorizontalScrollView; near the screen edges a message reposted every 30 ms keeps
 * scrolling and editing. setDuration(int, int) has to run before any conversion, since params
 * holds zeros until then, and edits are reported through IThumbLineListener.updateThumb.
 */
package com.dalrivio.publik.ui.edit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.listener.IThumbNailListener;
import com.dalrivio.publik.model.ThumbInfo;
import com.dalrivio.publik.ui.IThumbLineListener;
import com.dalrivio.deluxe.multitrack.model.SubInfo;
import com.dalrivio.publik.ui.edit.thumb.RunnablePriority;
import com.dalrivio.publik.ui.edit.thumb.ThumbDownHandler;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.publik.utils.ThumbNailUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;
import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手动添加多字幕的缩览图演示
 */
public class OSDThumbNailLines extends RangSeekBarBase {
    private String TAG = "OSDThumbNailLines";
    /**
     * Read in onDraw to pass the player position to RunnablePriority, and in downloadImage it
     * enables the trim-range mapping of sample times.
     */
    private IPlayerCallBack mCallBack;
    //视频临时路径在seek的时候使用
    private boolean bUseVirtualVideo = false;
    /**
     * Sample times in ms for the scene last passed to setScene; an image gives just 100, a video
     * one entry per whole second at i * 1000 + 100 plus one inside the trailing fraction.
     */
    private ArrayList<Integer> mTimes = new ArrayList<>();
    /**
     * Drives the auto-scroll and the acceleration tests; ACTION_DOWN in edit mode calls fling on
     * it, so it must be set before the user can touch the current item.
     */
    private TimelineHorizontalScrollView mScrollView;
    //动画标识
    public boolean showCurrent = false;
    //动画偏移
    private int mAnimMove = 0;
    /**
     * Built once on first use (0 to 1 over 500 ms, decelerating) and shared by the slide-in and
     * slide-out of the selection box.
     */
    private ValueAnimator mValueAnimator;
    //动画标识
    private float mAnimValue = 0;
    /**
     * Direction of the running animation: true slides the box in from above, false slides it out
     * and lets onDraw clear the current item when the fraction reaches 1.
     */
    private boolean mIsIn = false;

    //手指自动滚动
    private int mDifference;
    /**
     * Set back to true on each ACTION_DOWN; while false an auto-scroll tick stops the loop instead
     * of scrolling.
     */
    private boolean mCanFastMove = true;
    /**
     * Signed auto-scroll speed as a fraction of mViewVisibleWidth; each tick moves mSpeed * 60 px,
     * so 0.1 gives 6 px every 30 ms, about 200 px per second.
     */
    private float mSpeed;
    /**
     * True while the finger sits in an edge zone; the 30 ms loops keep reposting only while it
     * holds.
     */
    private boolean mIsFastMove = false;
    /**
     * Guards against starting a second auto-scroll loop while one is already reposting itself.
     */
    private boolean mIsFastMoveing = false;
    private final float MIN_PADD = 0.3f;
    private final int OFF_PX = 60;

    private Context mContext;
    /**
     * dp_6 gap: it sets the top of every thumbnail rectangle, shifts the selection box down, and a
     * sixth of it offsets the subtitle bars.
     */
    private int paddingTop;
    /**
     * Width of one thumbnail tile in px; mViewHeight, from dp_54, is its height and the bottom of
     * every tile rectangle.
     */
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Height (descent minus ascent) of the duration label font, used to size timeBg.
     */
    private int mTimeH;
    /**
     * Reused destination for every tile; top and bottom stay as set in the constructor, and after
     * the scene loop onDraw reads right as the point where filling continues.
     */
    private RectF mRectImage = new RectF();
    /**
     * Reset to THUMB_HEIGHT at each onDraw; drawText places its lines at fractions of it.
     */
    private int mHeight;//item高度
    /**
     * Factor applied to a drag step when the finger has passed the dragged edge as seen on screen,
     * so the edge catches up with the finger.
     */
    private final float MAX_DIFF = 1.2f;

    /**
     * Paint for the subtitle bars; its colour is reassigned for each bar in onDraw.
     */
    public Paint mPaint;
    /**
     * White stroke for the selection box; onDraw sets its width to BORDER_LINE_WIDTH before
     * drawing.
     */
    public Paint pCurrent;
    /**
     * White subtitle text; drawText switches its size between sp_14 and sp_12 per call.
     */
    public Paint pText;
    public Paint mPbg;
    public Paint mTime;
    public Paint mTextPaint;
    public Paint mMaskPaint;
    private Paint mPaints = new Paint();
    /**
     * Strip background extent, set in setDuration and filled with mPbg at the start of each
     * onDraw.
     */
    private Rect tempbg = new Rect();
    /**
     * Bounds for the duration label, computed in onDraw next to the left edge of the box while the
     * left handle is dragged, otherwise next to the right edge.
     */
    private Rect timeBg = new Rect();
    /**
     * Handle rectangles are updated only when the handles are drawn, and evalPressedThumb tests
     * touches against them, so hit areas follow the last drawn frame.
     */
    private Rect leftRect = new Rect();
    private Rect rightRect = new Rect();
    /**
     * Pixel widths of the theme tail (lastPx) and header (headerPx) from initThemePx; both are -1
     * until setDuration runs.
     */
    private int lastPx = -1;
    private int headerPx = -1;
    /**
     * Height of each subtitle bar in px; setDuration also insets tempbg by it.
     */
    public int mProgressLineH = 10;//进度线的宽度

    /**
     * Held by reference: setSceneList stores the caller's list without copying it.
     */
    private List<Scene> mSceneList = new ArrayList<>(); //背景

    /**
     * A separate SubInfo built from the list entry with the same id; every edit writes to both
     * this copy and the matching entry in listSubInfos.
     */
    private SubInfo mCurrentSub;
    /**
     * Reused for each bar drawn in onDraw.
     */
    public Rect mCurrentRect = new Rect();
    /**
     * Playhead time in ms from setDuration(int); onDraw compares each bar's timeline range with
     * it.
     */
    public int mCurrentDuration;

    /**
     * Shortest item length in ms; getMin converts it to pixels, e.g. a 2000 px strip for 20000 ms
     * gives 100 px.
     */
    private final int MIN_TIME = 1000; //最小时长
    /**
     * Stroke width of the selection box, assigned 6 in the constructor; half of it (3) offsets the
     * box and handles.
     */
    private final int BORDER_LINE_WIDTH;//边框宽度
    /**
     * When false, or when no current item is shown, touches only scroll the parent view.
     */
    private boolean cantouch = false;
    /**
     * True while a handle is being dragged; onTouchEvent returns it in edit mode and actionUp
     * checks it to report the final range.
     */
    private boolean result = false;
    /**
     * 0 for no handle, 1 for the left handle, 2 for the right handle, as chosen by
     * evalPressedThumb on ACTION_DOWN.
     */
    private int pressedThumb = 0;
    /**
     * Enables whole-item moving by long press and the velocity tracking used to fling the parent.
     */
    private boolean mIsNeedOverall = false;
    /**
     * When true, a translucent fill is drawn under the selection box.
     */
    private boolean isMask = true;
    /**
     * Handles are drawn and hit-tested only when this is true.
     */
    private boolean canMoveItem = false;
    /**
     * Passed unchanged to ThumbDownHandler.getSnapshot for every thumbnail request.
     */
    private boolean mExMode;

    /**
     * Receives onDown, updateThumb and onTouchUp; update() and actionUp call it without a null
     * check once an item is current or a drag ends.
     */
    private IThumbLineListener listener;

    public static final int INVALID_POINTER_ID = 255;
    private float mDownMotionX;
    private float mDownMotionY;
    /**
     * Raw screen x of the latest touch, refreshed during drags; the acceleration tests add the
     * scroll offset to it to get a strip position.
     */
    private float lastDownRawX;
    private int mPointerIndex;
    private int mActivePointerId = INVALID_POINTER_ID;//跟踪活跃的第一只手指id
    /**
     * Set by the long-press callback; while true a move in overall mode drags the whole item.
     */
    private boolean isLongClick = false;
    /**
     * Set on ACTION_DOWN when the press lands inside the current item or on a handle; long presses
     * are ignored unless it holds.
     */
    private boolean mCanLong = false;
    /**
     * Turns true once a pre-long-press move in overall mode reaches 150 px; later moves then
     * scroll the parent, and a long press no longer starts a drag.
     */
    private boolean isReleased = false;

    /**
     * Field initialisers run after the super constructor, so getResources is already usable here.
     */
    private int THUMB_HEIGHT = (int) getResources().getDimension(R.dimen.dp_54);
    /**
     * Placeholder scaled to the tile width, drawn wherever a thumbnail is not cached yet.
     */
    private Bitmap mPlaceholderBmp;
    //选择框
    private Bitmap mSelectedBmpLeft, mSelectedBmpRight;
    /**
     * Total timeline length in ms; setDuration clamps it to at least 100 and all pixel/time
     * conversions divide by it.
     */
    private int mDuration = 1000;//默认数据1000ms
    /**
     * [strip width px, strip height px], filled by setDuration, which returns this same array.
     */
    private int[] params = new int[2];
    /**
     * Sample time for the final partial tile: e.g. 2500 ms with 1000 ms tiles gives 2500 - 300 =
     * 2200.
     */
    private int lastTime = -1;

    /**
     * Number of tiles drawn in the virtual-video branch of onDraw: one per whole unit, plus one
     * for a remainder.
     */
    private int thumbCount = 0;
    private int sceenCount = 2;//屏幕显示的
    /**
     * Size of every snapshot bitmap created in downloadImage.
     */
    private int mThumWidth, mThumHeight;
    /**
     * Ids consulted first when choosing each bar's colour in onDraw.
     */
    public ArrayList<Integer> mEraserIds = new ArrayList<>();
    public boolean mIsEffect = false;

    /**
     * Every item with both pixel and ms ranges, in insertion order; getIndex finds entries by a
     * linear search on id.
     */
    private ArrayList<SubInfo> listSubInfos = new ArrayList<>();

    /**
     * Measures fixed sizes, builds the paints and bitmaps, and sets up the gesture detector; the
     * strip width stays 0 until setDuration is called.
     */
    public OSDThumbNailLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Used as the visibility window: a tile is drawn only when its centre lies within this
        // distance of the scroll position.
        SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels + 0;
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        //视频截取内容宽度
        mViewWidth = EditValueUtils.THUMB_WIDTH;
        mViewHeight = THUMB_HEIGHT;
        mThumWidth = mViewWidth;
        mThumHeight = mViewHeight;
        // Only left and right of mRectImage change later; its top and bottom come from paddingTop
        // and the tile height set here.
        paddingTop = (int) getResources().getDimension(R.dimen.dp_6);

        mPaints.setAntiAlias(true);
        mPaints.setStyle(Paint.Style.FILL_AND_STROKE);
        mRectImage.set(0, paddingTop, 0, mViewHeight);

        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.vepub_main_orange_transparent_66));
        mPaint.setAntiAlias(true);

        BORDER_LINE_WIDTH = 6;
        pCurrent = new Paint();
        initCurrentPaint();

        pText = new Paint();
        pText.setColor(Color.WHITE);
        pText.setAntiAlias(true);
        pText.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_14));

        mTime = new Paint();
        mTime.setColor(Color.BLACK);
        mTime.setAntiAlias(true);
        //最下面时间显示
        mTime.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_12));

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.vepub_placeholder);
        // Uniform scale so the placeholder's width equals a tile's, keeping its aspect ratio; a
        // 200 px wide drawable with 100 px tiles scales by 0.5.
        float scale = mViewWidth * 1.0f / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        mPlaceholderBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // The unscaled source is no longer needed once the scaled copy exists.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();//回收图片
        }
        mSelectedBmpLeft = BitmapFactory.decodeResource(context.getResources(), R.drawable.vepub_ve_icon_hand_left_white);
        mSelectedBmpRight = BitmapFactory.decodeResource(context.getResources(), R.drawable.vepub_ve_icon_hand_right);

        // mPadding, a field of the base class, takes the left handle bitmap's width.
        mPadding = mSelectedBmpLeft.getWidth();

        mPbg = new Paint();
        mPbg.setColor(Color.BLACK);
        mPbg.setAntiAlias(true);

        // Measured once here because the label font size does not change later.
        mTimeH = (int) measureTextHeight(mTime);

        setCantouch(true);

        double luo = 52.0;//视频时间距离上边缩览图距离

        // Scales the base size 18 by the ratio of the preview margin to 52, e.g. a 104 px margin
        // gives a text size of 36.
        double suo = getResources().getDimensionPixelSize(R.dimen.preview_intercept_margintop) / luo;

        int value = (int) (18 * suo);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(value);

        mMaskPaint = new Paint();
        // The visible width is the screen width minus the dp_73 margin; the auto-scroll zones in
        // onTouchEvent are fractions of it.
        fullScreenWidth = CoreUtils.getMetrics().widthPixels;
        lMargin = getResources().getDimension(R.dimen.dp_73);

        mViewVisibleWidth = fullScreenWidth - lMargin;

        // Applied to the canvas in onDraw so scaled thumbnails are drawn with antialiasing and
        // bitmap filtering.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        // Only the long-press callback matters here; it lets a held finger start moving the whole
        // item.
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }

    //开启动画
    private void startAnim(final boolean isIn) {
        // A disabled animation returns at once; otherwise any running animation is cancelled
        // first, and nothing starts when the box is hidden.
        if (!mEnableAnim) return;
        stopAnim();
        if (!showCurrent) return;
        this.mIsIn = isIn;
        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofFloat(0, 1);
            mValueAnimator.setDuration(500);
            mValueAnimator.setInterpolator(new DecelerateInterpolator());
        }
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onDraw converts this fraction into the vertical offset mAnimMove of the box and
                // text.
                mAnimValue = animation.getAnimatedFraction();
                invalidate();
            }
        });
        mValueAnimator.start();
    }

    //停止动画
    private void stopAnim() {
        // Cancelling keeps mAnimValue at its last fraction; recycle and clearCurrent are the
        // places that reset it.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            clearAnimation();
        }
    }


    //绘制图片
    private final int THUMB_ITEM = 6;
    /**
     * Message codes: THUMB_ITEM redraws after a snapshot, MSG_FAST_MOVE drives handle auto-scroll,
     * MSG_FAST_MOVE_OVER whole-item auto-scroll.
     */
    private final int MSG_FAST_MOVE = 7;
    private final int MSG_FAST_MOVE_OVER = 8;

    /**
     * Posted when scene thumbnails become available and once more 500 ms after
     * smallFunctionLoadPicture.
     */
    private final int DELAYED_DOWNLOAD = 9;
    /**
     * Bound to the main looper, so snapshot tasks finishing on other threads can trigger
     * invalidate on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case THUMB_ITEM:
                    invalidate();
                    break;
                case MSG_FAST_MOVE:
                    onFastMove();
                    break;
                case MSG_FAST_MOVE_OVER:
                    onFastMoveOver();
                    break;
                case DELAYED_DOWNLOAD:
                    startLoadPicture();
                    break;

            }
        }
    };

    /**
     * A redraw is enough to load pictures, since drawing a missing tile requests its thumbnail.
     */
    private void startLoadPicture() {
        invalidate();
    }

    private final ThumbDownHandler mDownHandler = new ThumbDownHandler();

    private Bitmap getBitmapCache(MediaObject mediaObject, Integer time) {
        return getBitmapCache(getKey(mediaObject, time));
    }

    //缓存
    private String getKey(MediaObject mediaObject, int time) {
        // A null media object uses the literal "null", so keys in virtual-video mode depend only
        // on the time; e.g. a path plus time 1100 is hashed as the string path + "1100".
        String key = mediaObject != null ? mediaObject.getMediaPath() : "null";
        return key = MD5.getMD5(key + time);
    }

    private Bitmap getBitmapCache(String key) {
        return ThumbNailCache.getInstance().getCache(key);
    }

    private void addCache(String key, Bitmap bitmap, boolean isAdd) {
        ThumbNailCache.getInstance().addCache(key, bitmap, isAdd);
    }

    private final int SNAP_BEGIN_TIME = 100;

    //1、图片
    private void downloadImage(final MediaObject mediaObject, final int time, final int total, final int addTime) {
        // Returns early if a live bitmap is cached or a load for this key is already marked as
        // running; otherwise it records a loading marker and queues a snapshot task at time +
        // total.
        final String key = getKey(mediaObject, time);
        Bitmap cached = getBitmapCache(key);
        if (cached != null && !cached.isRecycled()) {
            return;
        }
        ThumbInfo thumbInfo = ThumbNailCache.getInstance().getMemoryCache(key);
        if (thumbInfo != null && thumbInfo.isloading) {
            return;
        }
        thumbInfo = new ThumbInfo(null);
        thumbInfo.setIsloading(true);
        int realVideoTime = 0;
        final int oldTime = time + total;

        if (bUseVirtualVideo || mediaObject == null) {
            // In virtual-video or null-media mode the hint equals the absolute timeline time
            // oldTime.
            realVideoTime = oldTime;
        } else if (mCallBack != null) {
            // With trim start 2 s, time 3100 and addTime 5000: realTime 1100, which lies in range,
            // so realVideoTime becomes 6100; outside the trimmed range it stays 0.
            int startM = Utils.s2ms(Math.abs(mediaObject.getTrimStart()));
            int realTime = time - startM;
            int endM = Utils.s2ms(mediaObject.getTrimEnd());
            // Accepted when the media has no trim at all, or when the sample lies between trim
            // start (with 2 ms tolerance) and trim end.
            if ((0 == startM && 0 == endM) || (realTime >= -2 && startM >= 0 && time <= endM)) {
                realVideoTime = realTime + addTime;
            }
        }
        RunnablePriority runnablePriority = new RunnablePriority(oldTime, time, () -> {
            Bitmap bitmap = Bitmap.createBitmap(mThumWidth, mThumHeight, Bitmap.Config.ARGB_8888);
            // The snapshot is taken at oldTime; on success the bitmap is cached and a redraw
            // message posted.
            if (mDownHandler.getSnapshot(getContext(), oldTime, bitmap, mExMode)) {
                addCache(key, bitmap, !bUseVirtualVideo);
                mHandler.sendEmptyMessage(THUMB_ITEM);
            } else {
                // A marker with isloading false replaces the loading one, so a later draw is
                // allowed to request this key again.
                ThumbInfo failedInfo = new ThumbInfo(null);
                failedInfo.setIsloading(false);
                ThumbNailCache.getInstance().addMemoryCache(key, failedInfo);
                bitmap.recycle();
            }
        }, realVideoTime);
        // The loading marker goes in before the task is queued, so draws made while the task waits
        // do not queue duplicates.
        ThumbNailCache.getInstance().addMemoryCache(key, thumbInfo);
        mDownHandler.execute(runnablePriority);
    }

    private Bitmap drawImage(Canvas canvas, MediaObject mediaObject, int total, int scrollX, int index, int addTime) {
        // Image scenes reuse one bitmap (the sample at mTimes.get(0)) for every tile of the
        // scene's pixel span; returns the bitmap used, or null.
        if (mediaObject == null) {
            Log.e(TAG, "drawImage ==>mediaObject is  null");
            return null;
        }
        int left = getpadding();
        int thumbWidthPx = getThumbWidthPx();
        int[] indexTime = getIndexTime(index);
        int durationWidth = getDurationWidth(indexTime[1]);
        int maxRight = getpadding() + durationWidth;
        // The scene's ms range maps to pixels: with a 2000 px strip for 20000 ms, a scene at
        // 5000–8000 ms gives startPx 500 and endPx 800.
        int startPx = (int) ((float) indexTime[0] / mDuration * thumbWidthPx);
        int endPx = (int) ((float) indexTime[1] / mDuration * thumbWidthPx);
        // count is endPx divided by the tile width, plus one when the span leaves a partial tile;
        // the loop also stops once a tile would start at maxRight.
        int count = endPx / mViewWidth;
        if ((endPx - startPx) % mViewWidth != 0) {
            count++;
        }
        // setScene, called by onDraw just before this, puts 100 in mTimes for an image, so this
        // entry exists.
        int time = mTimes.get(0);
        Bitmap bmp = getBitmapCache(mediaObject, time);
        if (bmp == null) {
            downloadImage(mediaObject, time, total, addTime);
            bmp = mPlaceholderBmp;
        }
        Bitmap drawn = null;
        for (int i = 0; i < count && mTimes.size() > 0; i++) {
            int itemLeft = left + startPx;
            if (itemLeft >= maxRight) {
                break;
            }
            mRectImage.left = itemLeft;
            mRectImage.right = mRectImage.left + mViewWidth;
            if (mRectImage.right > maxRight) {
                mRectImage.right = maxRight;
            }
            //只绘制屏幕附近的图片
            boolean visible = Math.abs(scrollX - mRectImage.centerX()) < SCREEN_WIDTH;
            if (bmp != null) {
                if (visible) {
                    canvas.drawBitmap(bmp, null, mRectImage, mPaints);
                }
                drawn = bmp;
            }
            left += mViewWidth;
        }
        return drawn;
    }

    private Bitmap drawVideoImage(Canvas canvas, MediaObject mediaObject, int total, int scrollX, int index, int addTime) {
        // Video scenes sample a frame every speed * mItemTime ms, rounded down to 100 ms, and draw
        // one tile for each sample inside the trimmed range, until maxRight is reached.
        if (mediaObject == null) {
            Log.e(TAG, "drawVideoImage:  mediaobject is null");
            return null;
        }
        int trimStart = Utils.s2ms(mediaObject.getTrimStart());
        int intrinsicDuration = Utils.s2ms(mediaObject.getIntrinsicDuration());
        int left = getpadding();
        int[] indexTime = getIndexTime(index);
        int durationWidth = getDurationWidth(indexTime[1]);
        int maxRight = getpadding() + durationWidth;
        int lastIndex = mTimes.size() - 1;
        int trimEnd = MiscUtils.s2ms(mediaObject.getTrimEnd());
        float thumbWidthPx = getThumbWidthPx();
        int startPx = (int) ((float) indexTime[0] / mDuration * thumbWidthPx);
        float itemTimeF = mItemTime;
        // With speed 2 and 1000 ms tiles, step is 2000, so samples fall at 100, 2100, 4100 ms and
        // so on.
        int step = (int) (mediaObject.getSpeed() * itemTimeF);
        float speed = mediaObject.getSpeed();
        // With 10 samples in mTimes, speed 2 and ZOOM at 1.0, the loop runs 5 times.
        int count = (int) (mTimes.size() / speed / ThumbNailUtils.ZOOM);
        Bitmap drawn = null;
        for (int i = 0; i < count; i++) {
            int time = formatTime(i * step + SNAP_BEGIN_TIME);
            if (trimStart <= time && time <= trimEnd) {
                //接近结尾时取最后一帧
                if (intrinsicDuration - time < 1000) {
                    time = mTimes.get(lastIndex);
                }
                int itemLeft = left + startPx;
                if (itemLeft >= maxRight) {
                    return drawn;
                }
                mRectImage.left = itemLeft;
                mRectImage.right = mRectImage.left + mViewWidth;
                if (mRectImage.right > maxRight) {
                    mRectImage.right = maxRight;
                }
                Bitmap bmp = getBitmapCache(mediaObject, time);
                // The first tile of a scene is drawn even when it lies outside the screen window.
                boolean visible = Math.abs(scrollX - mRectImage.centerX()) < SCREEN_WIDTH || i == 0;
                if (bmp == null) {
                    downloadImage(mediaObject, time, total, addTime);
                    // While a frame loads, the scene's first sample (100 ms) is shown if cached,
                    // otherwise the placeholder.
                    bmp = getBitmapCache(mediaObject, formatTime(step * 0 + SNAP_BEGIN_TIME));
                    if (bmp == null || bmp.isRecycled()) {
                        bmp = mPlaceholderBmp;
                    }
                }
                if (bmp != null) {
                    if (visible) {
                        canvas.drawBitmap(bmp, null, mRectImage, mPaints);
                    }
                    drawn = bmp;
                }
                left += mViewWidth;
            }
        }
        return drawn;
    }

    /**
     * Integer division rounds a positive time down to whole 100 ms, e.g. 2150 becomes 2100.
     */
    private int formatTime(int time) {
        return time / 100 * 100;
    }

    /**
     * Pixel width for a duration: whole ZOOM units times THUMB_WIDTH, plus a proportional share
     * for the rest. With 1000 ms units and 100 px tiles, 2500 ms gives 200 + 50 = 250 px, and the
     * 100 ms minimum gives 110 px. It also refreshes lastTime.
     */
    private int getDurationWidth(int duration) {
        int value = Math.max(100, duration);
        int itemMs = (int) (ThumbNailUtils.ZOOM * 1000.0F);
        int count = Math.max(1, value / itemMs);
        int thumbWidth = ThumbNailUtils.THUMB_WIDTH;
        int width = count * thumbWidth;
        int rest = value % itemMs;
        if (rest > 0) {
            lastTime = mDuration - (int) (itemMs * 0.3);
            width = (int) (rest * 1.0F / itemMs * thumbWidth + width);
        }
        return width;
    }

    //场景的开始和结束时间
    private int[] getIndexTime(int index) {
        int pos = Math.max(0, Math.min(index, mSceneList.size() - 1));
        int start = 0;
        for (int i = 0; i < pos; i++) {
            start += Utils.s2ms(mSceneList.get(i).getDuration());
        }
        return new int[]{start, Utils.s2ms(mSceneList.get(pos).getDuration()) + start};
    }

    /**
     * Strip width in px from setDuration; 0 before that.
     */
    private int getThumbWidthPx() {
        return params[0];
    }

    public void recycle() {
        recycle(false);
    }

    /**
     * Passing true also frees the handle bitmaps. Either way pending messages, including an
     * auto-scroll loop and delayed loads, are dropped and queued snapshot work is recycled.
     */
    public void recycle(boolean isRelease) {
        if (isRelease) {
            if (mSelectedBmpLeft != null && !mSelectedBmpLeft.isRecycled()) {
                mSelectedBmpLeft.recycle();
                mSelectedBmpLeft = null;
            }
            if (mSelectedBmpRight != null && !mSelectedBmpRight.isRecycled()) {
                mSelectedBmpRight.recycle();
                mSelectedBmpRight = null;
            }
        }
        mCurrentDuration = 0;
        mAnimValue = 0;
        mIsIn = false;
        mHandler.removeCallbacksAndMessages(null);
        mDownHandler.recycle();
    }

    /*****
     * 背景+虚线框（淡蓝色显示）+白色选中框+hand
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Draws in order: background, thumbnails, subtitle bars, then the current box with handles
        // and text.
        super.onDraw(canvas);

        Bitmap bitmap = null;
        int scrollX = 0;
        try {
            // The grandparent is cast to HorizontalScrollView; if that fails scrollX stays 0 and
            // the visibility test is measured from the strip start.
            scrollX = ((HorizontalScrollView) getParent().getParent()).getScrollX();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCallBack != null) {
            // Set before any download is queued this frame, so RunnablePriority sees the current
            // playback position.
            RunnablePriority.setPlayerProgress(mCallBack.getPlayerProgress());
        }
        mHeight = THUMB_HEIGHT;
        canvas.setDrawFilter(this.mDrawFilter);

        canvas.drawRect(tempbg, mPbg);
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);

        //1、先画出缩览图
        if (bUseVirtualVideo) {//临时视频画背景
            // Virtual mode draws thumbCount tiles keyed by time alone: with 2500 ms and 1000 ms
            // tiles, keys 0, 1000 and lastTime 2200; a missing tile is requested and left empty.
            int tileLeft = getpadding();
            boolean hasMore = mDuration % itemTime > 0;
            for (int i = 0; i < thumbCount; i++) {
                int time;
                if (hasMore && i == thumbCount - 1) {
                    time = lastTime;
                } else
                    time = itemTime * i;
                Bitmap bmTemp = getBitmapCache(getKey(null, time));
                boolean hasMap = bmTemp != null && !bmTemp.isRecycled();
                // The assignment inside Math.min moves tileLeft on to the next tile while this
                // rectangle is built.
                Rect dst = new Rect(tileLeft, 0, Math.min((tileLeft = ThumbNailUtils.THUMB_WIDTH + tileLeft), params[0]), params[1]);
                if (hasMap) {
                    canvas.drawBitmap(bmTemp, null, dst, mPaints);
                } else {
                    downloadImage(null, time, 0, 0);
                }
            }

        } else {
            float right = 0.0F;
            int t = 0;
            int addTime = 0;
            // Scenes are drawn left to right. t sums the intrinsic durations and addTime the
            // durations of earlier scenes; they are passed as total and addTime.
            for (int i = 0; i < mSceneList.size(); ++i) {
                Scene scene = mSceneList.get(i);
                // setScene refills mTimes for this scene; both draw helpers read mTimes.
                setScene(scene);
                List<MediaObject> list = scene.getAllMedia();
                // Only the first media object of each scene is sampled.
                MediaObject mediaObject = list.get(0);

                if (Utils.isImage(mediaObject)) {
                    bitmap = drawImage(canvas, mediaObject, t, scrollX, i, addTime);
                } else {
                    bitmap = drawVideoImage(canvas, mediaObject, t, scrollX, i, addTime);
                }
                // Where the last scene's tiles ended; the loop below fills from here.
                right = mRectImage.right;
                t += Utils.s2ms(mediaObject.getIntrinsicDuration());
                addTime += Utils.s2ms(mediaObject.getDuration());

            }
            if (bitmap != null) { //视频稀疏时绘制全部图片
                // Fills the rest of the strip with copies of the last drawn bitmap: strip end 1050
                // and right 870 with 100 px tiles give 180 px, so two tiles, 870–970 and 970–1050.
                float scrollXByPadding = (int) (getThumbWidth() + getpadding());

                int keftLength = (int) (scrollXByPadding - right);
                int thumbNailCount = keftLength / mViewWidth;
                if (keftLength % mViewWidth != 0) {
                    thumbNailCount++;
                }
                for (int i = 0; i < thumbNailCount; i++) {
                    RectF dst = new RectF(right, mRectImage.top, Math.min(mViewWidth + right, scrollXByPadding), mRectImage.bottom);
                    canvas.drawBitmap(bitmap, null, dst, mPaints);
                    right = dst.right;
                }
            }
        }
        //2、代表横线
        int count = listSubInfos.size();
        // Looked up once per frame; each bar spans its item's x range, shifted by a sixth of
        // paddingTop and mProgressLineH high.
        int vepub_mask_color = getResources().getColor(R.color.vepub_mask_color);
        for (int i = 0; i < count; i++) {
            SubInfo subInfo = listSubInfos.get(i);
            // While the box is shown, its own item is drawn by the box code below instead of as a
            // bar.
            if (showCurrent && mCurrentSub != null && mCurrentSub.getId() == subInfo.getId()) {
                continue;
            }
            mCurrentRect.set(subInfo.getRect().left, subInfo.getRect().top + paddingTop / 6,
                    subInfo.getRect().right, paddingTop / 6 + mProgressLineH);

            // Eraser ids are checked first, then whether the bar covers the playhead or mIsEffect
            // is set; each branch picks mPaint's colour.
            if (mEraserIds.contains(subInfo.getId())) {
                mPaint.setColor(vepub_mask_color);
            } else if ((subInfo.getTimelineFrom() <= mCurrentDuration && subInfo.getTimelineTo() >= mCurrentDuration) || mIsEffect) {
                mPaint.setColor(vepub_mask_color);//高亮显示
            } else {
                mPaint.setColor(vepub_mask_color);
            }

            canvas.drawRect(mCurrentRect, mPaint);//代表横线画出
        }

        //当前选择框的颜色和文字填充
        if (showCurrent && mCurrentSub != null) {
            Rect rect = mCurrentSub.getRect();
            //绘制当前
            if (rect != null) {


                // Sliding in, the offset runs from -height to 0; with height 60 and fraction 0.25
                // it is -45. Sliding out it runs from 0 to -height.
                if (mIsIn) {
                    mAnimMove = (int) ((mAnimValue - 1) * getHeight());
                } else {
                    // At the end of the slide-out the current item is dropped and drawing returns
                    // before the box, handles and text.
                    if (mAnimValue >= 1) {
                        showCurrent = false;
                        mCurrentSub = null;
                        mAnimValue = 0;
                        invalidate();
                        return;
                    } else {
                        mAnimMove = (int) (-(mAnimValue) * getHeight());
                    }
                }

                // Half the border (3 px) widens the box sideways and insets it vertically; the
                // animation offset moves only its bottom edge.
                int value = (int) (BORDER_LINE_WIDTH * 0.5);
                Rect rect1 = new Rect(rect.left - value, rect.top + value + paddingTop,
                        rect.right + value, rect.bottom - value + mAnimMove);

                pCurrent.setStrokeWidth(BORDER_LINE_WIDTH);

                RectF rectF = new RectF();
                rectF.left = rect1.left;
                rectF.right = rect1.right;
                rectF.top = rect1.top;
                rectF.bottom = rect1.bottom;

                if (isMask) {
                    mMaskPaint.setAntiAlias(true);
                    mMaskPaint.setStyle(Paint.Style.FILL);
                    mMaskPaint.setColor(getResources().getColor(R.color.transparent_blue));
                    canvas.drawRect(rectF, mMaskPaint);
                }
                canvas.drawRect(rectF, pCurrent);//绘制进度线和白色选择框

                // Only items without text get a duration label; the value is the ms difference of
                // the two edges converted from pixels.
                if (TextUtils.isEmpty(mCurrentSub.getStr())) { // 无字幕或无法声
                    int seconds = getProgress(mCurrentSub.getEnd()) - getProgress(mCurrentSub.getStart());
                    if (seconds > 0) {
                        String content = DateTimeUtils.stringForMillisecondTime(seconds) + "S";
                        int width = (int) (mTime.measureText(content) + 25);
                        // The label is positioned only if it is narrower than the box, including
                        // 25 px of margin.
                        if (width < rect1.right - rect1.left) {
                            if (canMoveItem && result && pressedThumb == 1) {
                                timeBg.set(rect1.left + value + 5, rect1.top + mProgressLineH, rect1.left + value + width + 5,
                                        rect1.top + mProgressLineH + mTimeH + 10);

                            } else {
                                //设置时间显示
                                timeBg.set(rect1.right - width - 5 - value, rect1.top + mProgressLineH, rect1.right - 5 - value,
                                        rect1.top + mProgressLineH + mTimeH + 10);
                            }
                        }
                    }
                }

                // Handles are hidden during a whole-item move in overall mode and whenever items
                // cannot be moved.
                if (!(mIsNeedOverall && mIsOverall) && canMoveItem) {
                    int roundeWidth = mSelectedBmpLeft.getWidth();
                    //是否画左右小拖动点
                    leftRect.set(rect1.left - roundeWidth + value,
                            rect1.top - value, rect1.left,
                            rect1.bottom + value);
                    //左页面高度必须是在拖拽栏里面
                    canvas.drawBitmap(mSelectedBmpLeft, null, leftRect, null);
                    // Working through the terms, rightRect starts at the box's right edge and
                    // spans the handle width less twice the half border.
                    rightRect.set(leftRect.left + roundeWidth + rect1.width() - value * 2 + value, leftRect.top, leftRect.right + rect1.width() - value * 2 + roundeWidth, leftRect.bottom);
                    canvas.drawBitmap(mSelectedBmpRight, null, rightRect, null);

                }

            }
            //添加text  正常显示
            drawText(mCurrentSub, canvas);
        }
    }

    private void drawText(SubInfo subInfo, Canvas canvas) {
        // Centres the text across the item's pixel width; if it does not fit at sp_14 it shrinks
        // to sp_12 and splits into two lines, cutting the text when even two lines overflow.
        int padding = 0;
        int height = mHeight;
        pText.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_14));

        int widthOne = (int) pText.measureText(subInfo.getStr());
        Paint.FontMetrics fm = pText.getFontMetrics();
        int subWidth = subInfo.getEnd() - subInfo.getStart() - padding;
        if (widthOne > subWidth) {
            pText.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_12));
            int widthTwo = (int) pText.measureText(subInfo.getStr());
            String substring = subInfo.getStr();
            if (subWidth * 2 < widthTwo) {
                //字的个数
                int oneWord = (int) pText.measureText("串");
                // Keeps about as many characters as fit in two widths of the reference glyph: a
                // 100 px item with 20 px glyphs keeps 10.
                int substringCount = subWidth * 2 / oneWord;

                // A count past the end is cut to one less than the length; if substring still
                // throws, the full text is kept.
                if (substringCount > substring.length()) {
                    substringCount = substring.length() - 1;
                }

                try {
                    substring = substring.substring(0, substringCount);

                } catch (Exception e) {
                    e.printStackTrace();
                    substring = subInfo.getStr();
                }

            }

            //多行显示 目前只进行两行的显示
            int pSize = substring.length() / 2;

            // The first line takes the first half rounded down and the second the rest: 9
            // characters split into 4 and 5.
            for (int i = 0; i < 2; i++) {
                int firstPadding = 0;
                String line = i == 1 ? substring.substring(i * pSize) : substring.substring(i * pSize, (i + 1) * pSize);
                //多行的居中显示
                int startX = subInfo.getStart() + firstPadding + ((subInfo.getEnd() - padding - subInfo.getStart() - ((int) pText.measureText(line))) / 2);

                // Baselines sit near one third and two thirds of the height (20 and 40 for a
                // height of 60), adjusted by half the ascent and the descent.
                float startY = (int) ((Math.abs(fm.ascent)) / 2f + (height * (i + 1) / 3 + 0)) - (int) (Math.abs(fm.descent));
                canvas.drawText(line, startX, startY + mAnimMove, pText);
            }
        } else {
            //单行的居中显示
            int startX = subInfo.getStart() + padding + ((subWidth - widthOne) / 2);
            // Single line: baseline near the vertical middle, shifted by the animation offset.
            int startY = (int) ((Math.abs(fm.ascent) / 2f) + (height / 2 + 0)) - (int) Math.abs(fm.descent) / 2 + mAnimMove;
            canvas.drawText(subInfo.getStr(), startX, startY, pText);
        }
    }

    /**
     * Returns 0 for a null paint, otherwise the font's full line height.
     */
    public float measureTextHeight(Paint paint) {
        if (paint == null)
            return 0;
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private boolean onAutoMoveByHand(float dx) {
        // One auto-scroll step of dx px applied to the dragged edge of the current item, copied
        // into its list entry. Returns true with no current item or for the left handle; the
        // caller ignores the result.
        if (mCurrentSub == null) return true;
        if (1 == pressedThumb) {
            if (dx > 0) {
                float diff = 1.0f;
                // The 1.2 factor applies when the finger's strip position (scroll plus raw x) is
                // past the start edge as placed on screen.
                if (lastDownRawX < fullScreenWidth && (mScrollView.getScrollX() + lastDownRawX) > (lMargin + mScrollView.getHalfParentWidth() + mCurrentSub.getStart())) {
                    diff = MAX_DIFF;
                }

                float rightPx = mCurrentSub.getEnd();
                float leftPx = (mCurrentSub.getStart() + dx * diff);

                int value = getMin();
                // Keeps the item at least getMin wide: with end 900 and a 100 px minimum the start
                // cannot pass 800.
                leftPx = Math.min(rightPx - value, leftPx);
                mCurrentSub.setStart((int) (leftPx));
                mCurrentSub.setTimelineFrom(getProgress(mCurrentSub.getStart()));

                int pos = getIndex(mCurrentSub.getId());
                SubInfo item = getItem(pos);
                if (item != null) {
                    item.setStart(mCurrentSub.getStart());
                    item.setTimelineFrom(mCurrentSub.getTimelineFrom());
                    listSubInfos.set(pos, item);
                }
            } else if (dx < 0) {
                float diff = getLeftAcceleration();
                int value = getpadding();
                // Without repeat, the start cannot cross the end of the nearest item to its left;
                // with repeat only the padding limits it.
                if (!mEnableRepeat) value = getMinLeftByself(false, mCurrentSub.getEnd());
                float left = Math.max(value, mCurrentSub.getStart() + dx * diff);
                mCurrentSub.setStart((int) left);
                mCurrentSub.setTimelineFrom(getProgress(mCurrentSub.getStart()));

                int pos = getIndex(mCurrentSub.getId());
                SubInfo item = getItem(pos);
                //移动
                if (item != null) {
                    item.setStart(mCurrentSub.getStart());
                    item.setTimelineFrom(mCurrentSub.getTimelineFrom());
                    listSubInfos.set(pos, item);
                }
            }
            return true;
        } else if (2 == pressedThumb) {
            if (dx > 0) {
                int begin = mCurrentSub.getStart();
                int end = begin;
                // The end is bounded by the strip's usable end when repeat is on, otherwise by the
                // start of the next item to the right.
                if (mEnableRepeat) end = getMaxRight();
                else end = getMaxRightbyself(begin);

                float right = mCurrentSub.getEnd() + dx * getRightAcceleration();
                right = Math.min(right, end);
                mCurrentSub.setEnd((int) right);
                mCurrentSub.setTimelineTo(getProgress(mCurrentSub.getEnd()));

                int pos = getIndex(mCurrentSub.getId());
                SubInfo item = getItem(pos);
                if (item != null) {
                    item.setEnd(mCurrentSub.getEnd());
                    item.setTimelineTo(mCurrentSub.getTimelineTo());
                    listSubInfos.set(pos, item);
                }
            } else if (dx < 0) {
                float diff = 1.0f;
                if (lastDownRawX > lMargin && (mScrollView.getScrollX() + lastDownRawX) < (lMargin + mScrollView.getHalfParentWidth() + mCurrentSub.getEnd())) {
                    diff = MAX_DIFF;
                }
                // The end cannot come closer than getMin to the start.
                float left = getMin() + mCurrentSub.getStart();
                float newValue = Math.max((mCurrentSub.getEnd() + dx * diff), left);
                mCurrentSub.setEnd((int) newValue);
                mCurrentSub.setTimelineTo(getProgress(mCurrentSub.getEnd()));

                int pos = getIndex(mCurrentSub.getId());
                SubInfo item = getItem(pos);
                if (item != null) {
                    item.setEnd(mCurrentSub.getEnd());
                    item.setTimelineTo(mCurrentSub.getTimelineTo());
                    listSubInfos.set(pos, item);
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 1.2 when the finger is on screen and its strip position is past the item's right edge as
     * placed on screen, otherwise 1.0; mCurrentSub must be non-null.
     */
    private float getRightAcceleration() {
        return lastDownRawX < fullScreenWidth &&
                (mScrollView.getScrollX() + lastDownRawX) >
                        (lMargin + mScrollView.getHalfParentWidth() + mCurrentSub.getEnd()) ?
                MAX_DIFF : 1.0f;
    }

    /**
     * Mirror of getRightAcceleration for the left edge: 1.2 when the finger's strip position is
     * before the item's start.
     */
    private float getLeftAcceleration() {
        return lastDownRawX > lMargin &&
                (mScrollView.getScrollX() + lastDownRawX) <
                        (lMargin + mScrollView.getHalfParentWidth() + mCurrentSub.getStart()) ?
                MAX_DIFF : 1.0f;
    }

    /**
     * The 3 px width set here is overridden with BORDER_LINE_WIDTH in onDraw before the box is
     * drawn.
     */
    private void initCurrentPaint() {
        pCurrent.reset();
        pCurrent.setColor(getResources().getColor(R.color.white));
        pCurrent.setStyle(Paint.Style.STROKE);
        pCurrent.setStrokeWidth(3f);
        pCurrent.setAntiAlias(true);
    }

    /**
     * Replaces the list with the given objects themselves and recomputes pixel ranges from ms;
     * e.g. padding 50, strip 2000 px for 20000 ms turns 3000 ms into x 350. Items whose timelineTo
     * is 0 keep their rect.
     */
    public void prepareData(ArrayList<SubInfo> subInfos) {
        listSubInfos.clear();
        for (SubInfo ss : subInfos) {
            if (ss.getTimelineTo() != 0) {
                int start = getScrollXByPadding(ss.getTimelineFrom());
                int end = getScrollXByPadding(ss.getTimelineTo());
                ss.getRect().set(start, 0, end, THUMB_HEIGHT);
            }
            listSubInfos.add(ss);
        }
        invalidate();
    }

    public void setCantouch(boolean cantouch) {
        this.cantouch = cantouch;
    }

    /**
     * Final, so it is assigned once in the constructor.
     */
    private final int SCREEN_WIDTH;

    /**
     * Screen width minus the left margin; the auto-scroll zones are its outer 30 % on each side.
     */
    private float mViewVisibleWidth;

    private boolean mLeftMove;//是否是向左滑动

    /**
     * Drags a handle to follow the finger's view x; while mIsFirst is true the finger-to-edge
     * offset is recorded so the edge does not jump. Returns true for handle 1 or 2, which keeps
     * result true.
     */
    private boolean moveByHandCenter(int rawX) {
        boolean kk = false;
        if (mCurrentSub == null) return true;
        if (1 == pressedThumb) {

            if (mIsFirst) {
                // Start 400 and finger at 420 record -20; a later finger at 380 then puts the
                // start at 360.
                mDifference = mCurrentSub.getStart() - rawX;
                mIsFirst = false;
            }
            int value = rawX + mDifference;
            //向左缩短
            if (value < mCurrentSub.getStart()) {
                mIsFirst = false;
                int end = getpadding();
                if (!mEnableRepeat) {
                    end = getMinLeftByself(false, mCurrentSub.getEnd());
                }
                // Below the limit the start snaps to it, unless the item is already shorter than
                // getMin, in which case the start stays put.
                if (value < end) {
                    if (mCurrentSub.getEnd() - mCurrentSub.getStart() < getMin()) {//特殊情况
                        value = mCurrentSub.getStart();
                    } else {
                        value = end;
                    }
                }

                int pos = getIndex(mCurrentSub.getId());
                SubInfo item = getItem(pos);
                if (item != null) {
                    item.setStart(value);
                    item.setTimeLine(getProgress(value), item.getTimelineTo());
                    //左右滑动
                    listSubInfos.set(pos, item);
                    //当前的小框框
                    mCurrentSub.setStart(value);
                    mCurrentSub.setTimeLine(getProgress(value), mCurrentSub.getTimelineTo());
                }
            } else if (value > mCurrentSub.getStart()) {
                // Moving right, the start is capped so the item keeps getMin width; nothing
                // changes if it is already narrower.
                int left = mCurrentSub.getEnd() - getMin();
                if (mCurrentSub.getStart() <= left) {
                    value = Math.min(left, value);

                    int pos = getIndex(mCurrentSub.getId());
                    SubInfo item = getItem(pos);
                    if (item != null) {

                        item.setStart(value);
                        item.setTimeLine(getProgress(value), item.getTimelineTo());
                        //左右滑动
                        listSubInfos.set(pos, item);
                        //当前的小框框
                        mCurrentSub.setStart(value);
                        mCurrentSub.setTimeLine(getProgress(value), mCurrentSub.getTimelineTo());
                    }
                }
            }
            kk = true;

        } else if (2 == pressedThumb) {
            if (mIsFirst) {
                mDifference = rawX - mCurrentSub.getEnd();
                mIsFirst = false;
            }
            int value = rawX - mDifference;
            if (value > mCurrentSub.getEnd()) {
                int begin = mCurrentSub.getStart();
                int end = begin;
                if (mEnableRepeat) end = getMaxRight();
                else end = getMaxRightbyself(begin);

                // The cap applies only if the limit lies after the start.
                if (end > mCurrentSub.getStart()) value = Math.min(end, value);
                int pos = getIndex(mCurrentSub.getId());
                SubInfo item = getItem(pos);
                if (item != null) {
                    item.setEnd(value);
                    item.setTimeLine(item.getTimelineFrom(), getProgress(value));
                    //左右滑动
                    listSubInfos.set(pos, item);
                    //当前的小框框
                    mCurrentSub.setEnd(value);
                    mCurrentSub.setTimeLine(mCurrentSub.getTimelineFrom(), getProgress(value));
                }

            } else if (value < mCurrentSub.getEnd() && mCurrentSub.getEnd() - mCurrentSub.getStart() >= getMin()) {
                int pos = getIndex(mCurrentSub.getId());
                SubInfo item = getItem(pos);
                if (item != null) {
                    int min = mCurrentSub.getStart() + getMin();
                    if (value < min) {
                        value = min;
                    }
                    item.setEnd(value);
                    item.setTimeLine(item.getTimelineFrom(), getProgress(value));
                    //左右滑动
                    listSubInfos.set(pos, item);
                    //当前的小框框
                    mCurrentSub.setEnd(value);
                    mCurrentSub.setTimeLine(mCurrentSub.getTimelineFrom(), getProgress(value));
                }

            }

            kk = true;
        }
        return kk;
    }

    /**
     * MIN_TIME in pixels, e.g. 100 px for 1000 ms on a 2000 px strip covering 20000 ms.
     */
    private int getMin() {
        return getScrollX(MIN_TIME);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Pixel to ms: padding 50, strip 2000 px, duration 20000 ms, x 350 gives 3000; it inverts
     * getScrollXByPadding up to truncation.
     */
    public int getProgress(int x) {
        double statr = ((double) (x - getpadding()) / (params[0] + 0.0));
        return (int) (statr * mDuration);
    }

    /**
     * ms to px without padding, computed in double because getThumbWidth returns a double.
     */
    private int getScrollX(long time) {
        return (int) (getThumbWidth() * time / mDuration);
    }

    public double getThumbWidth() {
        return params[0] + 0.0;
    }

    private int getScrollXByPadding(long time) {
        return getScrollX(time) + getpadding();
    }

    /**
     * Of the items other than the current one that start before max, returns the largest end; with
     * none, the padding plus the theme header. Items 100–200 and 300–450 with max 600 give 450.
     * Both branches of istrue return the same.
     */
    public int getMinLeftByself(boolean istrue, int max) {
        int length = listSubInfos.size();
        SubInfo subInfos = null;
        for (int i = 0; i < length; i++) {
            SubInfo ss = listSubInfos.get(i);
            if ((mCurrentSub != null && mCurrentSub.getId() == ss.getId()) || max <= ss.getStart()) {
                continue;
            }
            if (subInfos == null) {
                subInfos = ss;
            } else if (subInfos.getEnd() < ss.getEnd()) {
                subInfos = ss;
            }
        }
        if (subInfos != null) {
            if (istrue) return subInfos.getEnd();
            return subInfos.getEnd();
        } else {
            return getpadding() + getHeaderPx();
        }
    }

    private int getHeaderPx() {
        return headerPx;
    }

    private int getLastPx() {
        return lastPx;
    }

    /**
     * Of the items other than the current one that start after start, returns the smallest start;
     * with none, getMaxRight. With no current item every entry is considered.
     */
    private int getMaxRightbyself(int start) {
        int length = listSubInfos.size();
        SubInfo subInfos = null;
        int value = (mCurrentSub == null ? 1 : 0);
        for (int i = 0; i < length; i++) {
            SubInfo ss = listSubInfos.get(i);
            if ((value != 0 || mCurrentSub.getId() != ss.getId()) && start < ss.getStart()) {
                if (subInfos == null) {
                    subInfos = ss;
                } else if (subInfos.getStart() > ss.getStart()) {
                    subInfos = ss;
                }
            }
        }
        if (subInfos != null) return subInfos.getStart();
        else return getMaxRight();
    }

    /**
     * Usable end of the strip: padding plus strip width minus the theme tail width.
     */
    private int getMaxRight() {

        int get = params[0];
        get = get - getLastPx();
        return getpadding() + get;
    }

    /**
     * The left handle wins when a point lies in both rectangles; with no current item nothing is
     * hit.
     */
    private int evalPressedThumb(float touchX, float touchY) {
        if (mCurrentSub != null) {
            boolean one = leftRect.contains((int) touchX, (int) touchY);
            boolean two = rightRect.contains((int) touchX, (int) touchY);
            if (one) {
                return 1;
            } else if (two) {
                return 2;
            }
        }
        return 0;
    }

    public boolean isLoadProgress() {

        // pressedThumb is only ever set to 0, 1 or 2 in this class, each of which this test
        // accepts.
        return 2 == pressedThumb || 1 == pressedThumb || 0 == pressedThumb;
    }


    private void onFastMove() {
        // Each tick moves the dragged edge by mSpeed * 60 px, scrolls the view by the same amount
        // and reposts after 30 ms while the finger stays in an edge zone; once mIsFastMove clears,
        // the next tick ends the loop.
        if (mIsFastMove) {
            float dx = mSpeed * 60;
            onAutoMoveByHand(dx);
            if (mCanFastMove) {
                mScrollView.appScrollBy((int) dx, true);
            } else {
                mIsFastMove = false;
                mIsFastMoveing = false;
            }
            if (mIsFastMove) {
                mHandler.sendEmptyMessageDelayed(MSG_FAST_MOVE, 30);
            }
        } else {
            mIsFastMoveing = false;
        }

    }

    private void onFastMoveOver() {
        // Same 30 ms loop as onFastMove, but it shifts the whole item through onOverMove.
        if (mIsFastMove) {
            float dx = mSpeed * 60;
            onOverMove(dx);
            if (mCanFastMove) {
                mScrollView.appScrollBy((int) dx, true);
            } else {
                mIsFastMove = false;
                mIsFastMoveing = false;
            }
            if (mIsFastMove) {
                mHandler.sendEmptyMessageDelayed(MSG_FAST_MOVE_OVER, 30);
            }
        } else {
            mIsFastMoveing = false;
        }
    }

    private void onOverMove(float dx) {
        // Works only when no handle is pressed and expects a current item. The item moves by at
        // most the room to its bound: end 900, bound 905 and dx 6 move it by 5.
        if (!(pressedThumb == 0)) {
            return;
        }
        if (dx > 0) {

            int left = mCurrentSub.getStart();
            int end = mEnableRepeat ? getMaxRight() : getMaxRightbyself(left);
            float newEnd = (end - mCurrentSub.getEnd());
            float right = Math.min(newEnd, dx * getRightAcceleration());
            mCurrentSub.offset(right);
            mCurrentSub.setTimeLine(getProgress(mCurrentSub.getStart()), getProgress(mCurrentSub.getEnd()));

            int pos = getIndex(mCurrentSub.getId());
            SubInfo item = getItem(pos);
            if (item != null) {
                item.setEnd(mCurrentSub.getEnd());
                item.setStart(mCurrentSub.getStart());
                item.setTimeLine(mCurrentSub.getTimelineFrom(), mCurrentSub.getTimelineTo());
                listSubInfos.set(pos, item);
            }
        } else if (dx < 0) {
            // The gap to the left bound is zero or negative, so Math.max keeps the larger, less
            // negative step.
            float left = (getMinLeftByself(false, mCurrentSub.getEnd()) - mCurrentSub.getStart());
            left = Math.max(left, dx * getLeftAcceleration());
            mCurrentSub.offset(left);
            mCurrentSub.setTimeLine(getProgress(mCurrentSub.getStart()), getProgress(mCurrentSub.getEnd()));

            int pos = getIndex(mCurrentSub.getId());
            SubInfo item = getItem(pos);
            if (item != null) {
                item.setEnd(mCurrentSub.getEnd());
                item.setStart(mCurrentSub.getStart());
                item.setTimeLine(mCurrentSub.getTimelineFrom(), mCurrentSub.getTimelineTo());
                listSubInfos.set(pos, item);
            }
        }
    }

    /**
     * Returns null for -1 or any index outside the list.
     */
    private SubInfo getItem(int pos) {
        if (pos < 0 || pos > listSubInfos.size() - 1) return null;
        else return listSubInfos.get(pos);
    }

    /**
     * Returns the first entry with this id, or -1; with duplicate ids the later ones are never
     * found.
     */
    private synchronized int getIndex(int id) {
        int pos = -1;
        int count = listSubInfos.size();
        for (int i = 0; i < count; i++) {
            if (id == listSubInfos.get(i).getId()) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    // 当前的刻度线最大值小于这个时间
    public void addRect(int startTime, int endTime, String text, int id) {
        // Converts the ms range to pixels, clamps the end to the right bound, stores the ms end
        // clamped to mDuration, and makes a copy of the new entry current without animation.
        int startX;
        int endX;
        startX = getScrollXByPadding(startTime);
        endX = getScrollXByPadding(endTime);

        int maxRight = mEnableRepeat ? getMaxRight() : getMaxRightbyself(startX);

        if (endX >= maxRight) {
            endX = maxRight;
        }
        SubInfo subInfo = new SubInfo(startX, endX, THUMB_HEIGHT, text, id);
        subInfo.setTimeLine(startTime, endTime > mDuration ? mDuration : endTime);
        listSubInfos.add(subInfo);
        mCurrentSub = new SubInfo(subInfo, THUMB_HEIGHT);
        showCurrent = true;

        invalidate();
    }

    public void editSub(int id) {
        editSub(id, false);
    }

    /**
     * An unknown id only logs; with showAnim the box slides in.
     */
    public void editSub(int id, boolean showAnim) {
        int pos = getIndex(id);
        SubInfo info = getItem(pos);
        if (info == null) {
            Log.e(TAG, "editSub: 未找到原subInfo>>>>>>>>" + id + " >" + listSubInfos.size());
        } else {
            mCurrentSub = new SubInfo(info, THUMB_HEIGHT);
            showCurrent = true;
            if (showAnim) startAnim(true);
            invalidate();
        }
    }

    /**
     * Narrows the longs to int and delegates.
     */
    public SubInfo update(int id, long startM, long endM) {
        return update(id, (int) startM, (int) endM);
    }

    //外边重新显
    public SubInfo update(int id, int startM, int endM) {
        // Sets the list entry's pixel and ms ranges without clamping; mCurrentSub receives the
        // same values whenever it exists, whatever its id. Returns the entry, or null if the id is
        // unknown.
        int pos = getIndex(id);
        int startX = getScrollXByPadding(startM);
        int endX = getScrollXByPadding(endM);
        SubInfo subInfo = null;
        if (pos > -1 && pos <= listSubInfos.size() - 1) {
            subInfo = listSubInfos.get(pos);
            subInfo.setStart(startX);
            subInfo.setEnd(endX);
            subInfo.setTimeLine(startM, endM);

            listSubInfos.set(pos, subInfo);
        }
        if (mCurrentSub != null) {
            mCurrentSub.setStart(startX);
            mCurrentSub.setEnd(endX);
            mCurrentSub.setTimeLine(startM, endM);
        }
        invalidate();
        return subInfo;
    }

    /**
     * The new text goes to the list entry and to any current item, whatever its id.
     */
    public void replace(int id, String text) {
        int pos = getIndex(id);
        if (pos > -1 && pos <= listSubInfos.size() - 1) {
            SubInfo info = listSubInfos.get(pos);
            info.setStr(text);
            listSubInfos.set(pos, info);
        }
        if (mCurrentSub != null) {
            mCurrentSub.setStr(text);
        }
        invalidate();
    }

    /**
     * Like update but returns nothing; no bounds are applied.
     */
    public void replace(int id, int startTime, int endTime) {
        int pos = getIndex(id);

        int startX = getScrollXByPadding(startTime);
        int endX = getScrollXByPadding(endTime);
        if (pos > -1 && pos <= listSubInfos.size() - 1) {
            SubInfo info = listSubInfos.get(pos);
            info.setStart(startX);
            info.setEnd(endX);
            info.setTimeLine(startTime, endTime);
            listSubInfos.set(pos, info);
        }
        if (mCurrentSub != null) {
            mCurrentSub.setStart(startX);
            mCurrentSub.setEnd(endX);
            mCurrentSub.setTimeLine(startTime, endTime);
        }
        invalidate();
    }

    public void clearAll() {
        listSubInfos.clear();
        clearCurrent();
    }

    /**
     * Removing the current item runs the slide-out when animation is on; onDraw drops mCurrentSub
     * when it ends. With animation off it is dropped at once.
     */
    public void removeById(int id) {
        // Removing an entry other than the current one, or an unknown id, just redraws.
        int pos = getIndex(id);
        SubInfo info = null;
        if (pos > -1 && pos <= listSubInfos.size() - 1) {
            info = listSubInfos.remove(pos);
            if (info != null && mCurrentSub != null && info.getId() == mCurrentSub.getId()) {
                clearCurrent();
            } else {
                invalidate();
            }
        } else {
            invalidate();
        }
    }

    /**
     * Hides the box and stops the animation without clearing mCurrentSub or redrawing.
     */
    public void setHideCurrent() {
        showCurrent = false;
        stopAnim();
    }

    public void setShowCurrentFalse() {
        // Ignored while an auto-scroll loop is running, so a drag near the edge keeps its box.
        if (!mIsFastMove) {
            setHideCurrent();
            invalidate();
        }
    }

    /**
     * With animation on, mCurrentSub is cleared by onDraw once the slide-out reaches 1; otherwise
     * it is cleared here at once.
     */
    public void clearCurrent() {
        if (mEnableAnim) {
            startAnim(false);
        } else {
            stopAnim();
            showCurrent = false;
            mCurrentSub = null;
            mAnimValue = 0;
        }
        invalidate();
    }

    public void setSubtitleThumbNailListener(IThumbLineListener subtitleThumbNailListener) {
        this.listener = subtitleThumbNailListener;
    }

    public void setCallBack(IPlayerCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Needed before edit-mode touches and auto-scroll, which call it without a null check.
     */
    public void setScrollView(TimelineHorizontalScrollView scrollView) {
        this.mScrollView = scrollView;
    }

    /**
     * smallFunctionLoadPicture reads element 0 of this list, so it should not be empty when that
     * is called.
     */
    public void setSceneList(List<Scene> sceneList) {
        this.mSceneList = sceneList;
        invalidate();
    }

    /**
     * Sets the playhead time used to pick bar colours, not the total duration; see
     * setDuration(int, int).
     */
    public void setDuration(int currentDuration) {
        this.mCurrentDuration = currentDuration;
        invalidate();
    }

    public void setMask(boolean isMask) {
        this.isMask = isMask;
        invalidate();
    }

    /**
     * When disabled, startAnim does nothing and clearCurrent drops the current item at once.
     */
    public void setEnableAnim(boolean enableAnim) {
        this.mEnableAnim = enableAnim;
    }

    private boolean mEnableAnim = true;

    public void setMoveItem(boolean canMoveItem) {
        this.canMoveItem = canMoveItem;
    }

    /**
     * Called on each move in overall mode before a long press has taken effect.
     */
    public interface OnMoveThumbLineListener {
        void move();
    }

    //拖拽监听
    private OnMoveThumbLineListener mOnMoveThumbLineListener;

    /*信号通知*/
    private void update() {
        // Reports the current item's ms range from its pixel edges.
        if (mCurrentSub != null)
            listener.updateThumb(mCurrentSub.getId(), getProgress(mCurrentSub.getStart()), getProgress(mCurrentSub.getEnd()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector so it can fire onLongPress; its return value is not
        // used.
        mGestureDetector.onTouchEvent(event);
        final int action = event.getAction();
        // Velocity is tracked only in overall mode, for the fling in actionUp.
        if (mIsNeedOverall) {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);
        }
        // offset is the negated finger travel since ACTION_DOWN: down at 300 and a move to 250
        // give 50, so dragging left scrolls forward.
        int offset = 0;
        int touchX = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Tracks the most recent pointer, found again on each move.
                mActivePointerId = event.getPointerId(event.getPointerCount() - 1);
                mPointerIndex = event.findPointerIndex(mActivePointerId);
                mDownMotionX = event.getX(mPointerIndex);
                mDownMotionY = event.getY(mPointerIndex);
                lastDownRawX = event.getRawX();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = event.findPointerIndex(mActivePointerId);
                mPointerIndex = activePointerIndex;
                if (mPointerIndex < 0) {
                    break;
                }
                touchX = (int) event.getX(activePointerIndex);
                offset = -(int) (touchX - mDownMotionX);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                performClick();
                // When editing is off, the up is handled here; otherwise the second switch calls
                // actionUp.
                if (!cantouch || !showCurrent) {
                    actionUp();
                    break;
                }
                break;
        }

        // The second pass edits the current item only while touch is enabled and the box is shown.
        if (cantouch && showCurrent) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (listener != null) {
                        listener.onDown();
                    }
                    // Each gesture starts with fresh auto-scroll, long-press and overall state,
                    // and stops any fling of the parent.
                    mCanFastMove = true;
                    mIsFastMove = false;
                    isLongClick = false;
                    isReleased = false;
                    mDifference = 0;
                    mIsOverall = false;
                    mScrollView.fling(0);
                    onActionDown(mDownMotionX, mDownMotionY);

                    boolean isSelect = false;
                    // Long press is allowed only in overall mode, when the press lands inside the
                    // current item or on a handle.
                    if (showCurrent && mIsNeedOverall && mCurrentSub != null) {
                        if (mCurrentSub.getStart() < mDownMotionX && mCurrentSub.getEnd() > mDownMotionX) {
                            isSelect = true;
                        } else {
                            if (pressedThumb == 1 || pressedThumb == 2) {
                                isSelect = true;
                            }
                        }
                    }
                    mCanLong = isSelect;
                    // A press inside the item that misses the handles starts a whole-item gesture
                    // and is consumed.
                    if (!result && mIsNeedOverall && mCurrentSub != null && (mDownMotionX < mCurrentSub.getEnd() && mDownMotionX > mCurrentSub.getStart())) {
                        mIsOverall = true;
                        return true;
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (mPointerIndex < 0) {
                        return false;
                    }
                    float testValue = 0.3f;
                    // Edge zones: with lMargin 200 and visible width 880, below 464 or above 816
                    // raw px. A finger at 380 gives a 84 px gap, capped at 264, so speed -0.095.
                    float leftPosition = lMargin + testValue * mViewVisibleWidth;
                    float rightPosition = lMargin + (1 - testValue) * mViewVisibleWidth;
                    int value = offset;
                    float endValue = (int) event.getRawX();
                    if (result) {//拖拽图标
                        if (mScrollView != null && mCurrentSub != null && (1 == pressedThumb || 2 == pressedThumb)) {
                            isReleased = true;
                            if (endValue < leftPosition) {
                                mIsFastMove = true;
                                float diff = leftPosition - endValue;
                                diff = Math.min(diff, testValue * mViewVisibleWidth);//减少了加速度
                                mSpeed = -(diff / mViewVisibleWidth);
                            } else if (endValue > rightPosition) {
                                mIsFastMove = true;
                                mSpeed = (endValue - rightPosition) / mViewVisibleWidth;
                            } else {
                                mIsFastMove = false;
                            }
                            lastDownRawX = endValue;
                        } else {
                            mIsFastMove = false;
                        }
                        // Auto-scroll starts once; otherwise any finger movement drags the handle
                        // directly.
                        if (mIsFastMove && mCanFastMove) {
                            if (!mIsFastMoveing) {
                                mIsFastMoveing = true;
                                onFastMove();
                            }
                        } else if (Math.abs(value) > 0) {
                            result = moveByHandCenter(touchX);
                        }
                        // result takes moveByHandCenter's value, so a successful move reports the
                        // range and redraws.
                        if (result) {
                            update();
                            this.invalidate();
                        }

                    } else if (mIsOverall) {
                        if (!isLongClick) {
                            if (mOnMoveThumbLineListener != null) {
                                mOnMoveThumbLineListener.move();
                            }
                            if (!isReleased) {
                                // Before a long press, 150 px of travel turns the gesture into
                                // plain scrolling.
                                if (Math.abs(value) >= 150) {
                                    isReleased = true;
                                    isLongClick = false;
                                    return false;
                                } else {
                                    isReleased = false;
                                }
                            }

                        }
                        // After a long press, the whole item follows the finger's raw x delta, and
                        // edge zones start whole-item auto-scroll.
                        if (isLongClick) {

                            int pos = getIndex(mCurrentSub.getId());
                            SubInfo item = getItem(pos);
                            if (item != null) {

                                final float newx = (int) event.getRawX();
                                float diffx = newx - lastDownRawX;
                                float curX = event.getX(mPointerIndex);
                                float curY = event.getY(mPointerIndex);

                                if (newx < leftPosition) {//向左滑动
                                    mIsFastMove = true;
                                    float diff = leftPosition - newx;
                                    diff = Math.min(diff, testValue * mViewVisibleWidth);//减少了加速度
                                    mSpeed = -(diff / mViewVisibleWidth);
                                    if (!mIsFastMoveing) {
                                        mIsFastMoveing = true;
                                        onFastMoveOver();
                                    }
                                } else if (newx > rightPosition) {
                                    float diff;
                                    diff = newx - rightPosition;
                                    //正常速度
                                    mSpeed = diff / mViewVisibleWidth;
                                    mIsFastMove = true;
                                    if (!mIsFastMoveing) {
                                        mIsFastMoveing = true;
                                        onFastMoveOver();
                                    }
                                } else {
                                    mSpeed = 0;
                                    mIsFastMove = false;
                                    if (diffx != 0) {
                                        // Length is kept: start 300, end 500 and a +20 delta give
                                        // 320–520; the end is limited to getMaxRight and the start
                                        // to the padding, without checking neighbours.
                                        int length = item.getEnd() - item.getStart();
                                        int start;
                                        int end;
                                        if (diffx > 0) {
                                            end = (int) (item.getEnd() + diffx);
                                            int right = getMaxRight();
                                            end = Math.min(end, right);
                                            start = end - length;

                                        } else if (diffx < 0) {
                                            start = (int) (diffx + item.getStart());
                                            start = Math.max(getpadding(), start);
                                            end = start + length;
                                        } else {
                                            start = end = 0;
                                        }

                                        item.setStart(start);
                                        item.setEnd(end);

                                        int timeStart = (getProgress(start));
                                        int timeEnd = (getProgress(end));
                                        item.setTimeLine(timeStart, timeEnd);
                                        //左右滑动
                                        listSubInfos.set(pos, item);
                                        //当前的小框框
                                        mCurrentSub.setStart(start);
                                        mCurrentSub.setEnd(end);

                                        mCurrentSub.setTimeLine(timeStart, timeEnd);

                                    }
                                }
                                update();
                                invalidate();
                                // Baselines move to this event so the next delta is relative to
                                // it.
                                lastDownRawX = newx;
                                mDownMotionX = curX;
                                mDownMotionY = curY;

                            }
                        } else if (isReleased) {
                            HorizontalScrollView view = (HorizontalScrollView) getParent().getParent();
                            view.scrollBy(offset, 0);
                            // mLeftMove records the last non-zero direction; a zero offset keeps a
                            // true value true. actionUp uses it to pick the fling direction.
                            if (offset > 0 || (offset >= 0 && mLeftMove)) {
                                mLeftMove = true;
                            } else {
                                mLeftMove = false;
                            }
                            return false;

                        }

                        // Consumed while the whole-item gesture waits for a long press.
                        return true;
                    } else {

                        HorizontalScrollView view = (HorizontalScrollView) getParent().getParent();
                        view.smoothScrollBy(offset, 0);
                        return false;
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // actionUp reads result before it is cleared here.
                    actionUp();
                    result = false;
                    break;
                default:
                    // Any other action, such as a second pointer, ends a handle drag.
                    result = false;
                    break;
            }
            return result;
        } else {
            // With editing off, horizontal finger travel just scrolls the parent.
            final HorizontalScrollView view = (HorizontalScrollView) getParent().getParent();
            if (offset != 0) {
                view.smoothScrollBy(offset, 0);
            }
            return false;
        }
    }


    /**
     * Obtained lazily in onTouchEvent and recycled in actionUp or onDetachedFromWindow.
     */
    private VelocityTracker mVelocityTracker;
    private boolean mIsFirst = true;
    private boolean mIsOverall = false;

    private void actionUp() {
        // Clearing mIsFastMove lets the next auto-scroll tick end its loop.
        mIsFastMove = false;
        mCanLong = false;
        // A finished handle drag reports the final range, notifies onTouchUp and releases the
        // handle.
        if (result) {
            if (pressedThumb != 0) {
                update();
                listener.onTouchUp();
                pressedThumb = 0;
            }
        } else {
            if (mIsOverall && isLongClick) {
                update();
                listener.onTouchUp();
            } else if (mIsOverall) {

                // A whole-item swipe without a long press flings the parent: 1200 px/s measured
                // becomes a 2400 fling, capped at 8000, and speeds up to 50 are ignored.
                if (mVelocityTracker != null) {
                    //划动
                    mVelocityTracker.computeCurrentVelocity(1000, 8000);
                    float yv = Math.abs(mVelocityTracker.getXVelocity());
                    if (yv > 50) {//50像素为惯性
                        HorizontalScrollView view = (HorizontalScrollView) getParent().getParent();
                        yv = Math.min(yv * 2, 8000);
                        if (mLeftMove) {
                            view.fling((int) yv);
                        } else {
                            view.fling((int) -yv);
                        }
                    }

                    mVelocityTracker.clear();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
            }
        }
        mIsOverall = false;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the tracker if a gesture was still being tracked when the view left the window.
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void onActionDown(float x, float y) {
        // result becomes true only when items can be moved and a handle was hit.
        pressedThumb = 0;
        if (canMoveItem) {
            pressedThumb = evalPressedThumb(x, y);
        }
        result = !(!canMoveItem || pressedThumb == 0);
    }

    /**
     * Length of one tile in ms from EditValueUtils.ITEM_TIME, read again at each onDraw.
     */
    private int mItemTime;

    public int[] setDuration(int duration, int mColumn) {
        // Sizes the strip: 2500 ms with ZOOM 1 and 100 px tiles gives itemTime 1000, 2 full tiles,
        // width 200 + 50 = 250, 3 thumbnails and lastTime 2200. Returns params itself.
        mDuration = duration;
        mDuration = Math.max(100, mDuration);
        itemTime = (int) (ThumbNailUtils.ZOOM * 1000);
        maxCount = Math.max(1, mDuration / itemTime);
        params[0] = ThumbNailUtils.THUMB_WIDTH * maxCount;
        params[1] = THUMB_HEIGHT;
        if (mDuration % itemTime > 0) {
            lastTime = mDuration - (int) (itemTime * 0.3);
            params[0] = (int) ((mDuration % itemTime) * 1.0f / itemTime * ThumbNailUtils.THUMB_WIDTH + params[0]);
            thumbCount = maxCount + 1;
        } else thumbCount = maxCount;

        sceenCount = CoreUtils.getMetrics().widthPixels / ThumbNailUtils.THUMB_WIDTH + 1;

        // Background covers the strip from the padding, inset by the bar height plus 2 at the top
        // and bounded below by THUMB_WIDTH minus the same inset.
        tempbg.set(getpadding(), mProgressLineH + 2, params[0] + getpadding(), ThumbNailUtils.THUMB_WIDTH - mProgressLineH - 2);


        Log.e(TAG, "setDuration: " + mDuration + " itemTime:" + itemTime + " maxCount:" + maxCount + " >" + Arrays.toString(params));
        // Runs after params[0] is set, since the theme pixel widths scale with it.
        initThemePx();
        return params;
    }

    public void showCurrent(int id) {
        // The previous current item is dropped first; an unknown id leaves none, while the
        // showCurrent flag keeps its old value.
        int pos = getIndex(id);
        SubInfo subInfo = getItem(pos);
        mCurrentSub = null;
        if (subInfo != null) {
            mCurrentSub = new SubInfo(subInfo, THUMB_HEIGHT);
            showCurrent = true;
            startAnim(true);
        }
        invalidate();
    }

    /**
     * Defaults used until setDuration recomputes them.
     */
    private int itemTime = 100;
    private int maxCount = 40;

    /**
     * Returns the current item's ms range whatever the id; otherwise the entry's rect converted to
     * ms, or null if it is unknown or conversion throws.
     */
    public int[] getCurrent(int id) {
        try {
            if (mCurrentSub != null) {
                return new int[]{getProgress(mCurrentSub.getStart()), getProgress(mCurrentSub.getEnd())};
            } else {
                int pos;
                pos = getIndex(id);
                SubInfo info = getItem(pos);
                if (info == null) return null;
                Rect rect = info.getRect();
                return new int[]{getProgress(rect.left), getProgress(rect.right)};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getPressedThumb() {
        return pressedThumb;
    }

    /**
     * Builds fresh SubInfo objects whose ms range is recomputed from the pixel edges rather than
     * taken from the stored timeline.
     */
    public ArrayList<SubInfo> getData() {
        ArrayList<SubInfo> datas = new ArrayList<>();

        for (int i = 0; i < listSubInfos.size(); i++) {
            SubInfo ss = listSubInfos.get(i);
            SubInfo info = new SubInfo(getProgress(ss.getStart()), getProgress(ss.getEnd()), ss.getId());
            info.setStart(ss.getStart());
            info.setEnd(ss.getEnd());
            info.setStr(ss.getStr());
            datas.add(info);
        }
        return datas;
    }

    public void setNeedOverall(boolean allOver) {
        mIsNeedOverall = allOver;
    }


    /**
     * Switches to per-scene drawing and registers the scenes; when they are ready a redraw is
     * posted at once, and one more after 500 ms. removeMessages keeps only one pending redraw.
     */
    public void smallFunctionLoadPicture() {
        bUseVirtualVideo = false;
        setThumbNail(mSceneList, () -> {
            mHandler.removeMessages(DELAYED_DOWNLOAD);
            mHandler.sendEmptyMessage(DELAYED_DOWNLOAD);
        });
        setScene(mSceneList.get(0));
        mHandler.removeMessages(DELAYED_DOWNLOAD);
        mHandler.sendEmptyMessageDelayed(DELAYED_DOWNLOAD, 500);
        invalidate();
    }

    private void setThumbNail(List<Scene> sceneitems, IThumbNailListener listener) {
        mDownHandler.addScene(mContext, sceneitems, listener);
    }

    private void setScene(Scene scene) {
        // Fills mTimes for a scene: an image gives [100]; a 2500 ms video gives 100, 1100 and 2500
        // - 250 = 2250 for the last half second.
        if (scene == null) return;

        List<MediaObject> list = scene.getAllMedia();
        MediaObject mediaObject = list.get(0);
        mTimes.clear();
        if (Utils.isImage(mediaObject)) {
            mTimes.add(100);
        } else {
            int durationMs = Utils.s2ms((scene.getAllMedia().get(0)).getIntrinsicDuration());
            int s = durationMs / 1000;
            for (int i = 0; i < s; ++i) {
                mTimes.add(i * 1000 + 100);
            }
            int tail = durationMs % 1000;
            if (tail > 0) {
                mTimes.add(durationMs - (int) (tail * 0.5));
            }
            return;
        }
    }

    /**
     * Converts theme header and tail lengths to px: 1000 ms of 20000 ms on a 2000 px strip gives
     * 100 px.
     */
    private void initThemePx() {
        headerPx = (int) ((TempVideoParams.getInstance().getThemeHeader() / (mDuration + 0.0D)) * params[0]);
        lastPx = (int) ((TempVideoParams.getInstance().getThemeLast() / (mDuration + 0.0D)) * params[0]);
    }

    /**
     * When true, edges are bounded only by the strip; when false, also by neighbouring items.
     */
    private boolean mEnableRepeat = false;

    /**
     * @param enable 开启多个字幕拖拽寻找间隙来配比
     */
    public void setEnableRepeat(boolean enable) {
        mEnableRepeat = enable;
    }

    //屏幕宽度的取值
    private final int fullScreenWidth;
    //屏幕边距
    private float lMargin;
    private DrawFilter mDrawFilter;
    private GestureDetector mGestureDetector;

    /**
     * A long press starts a whole-item move only when the press hit the item or a handle and the
     * finger has not yet turned the gesture into scrolling; it vibrates for 50 ms.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (!mCanLong) {
                isLongClick = false;
                return;
            }
            if (!isReleased) {
                Vibrator vibrator = (Vibrator) OSDThumbNailLines.this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(50);
                }
                isLongClick = true;
                invalidate();
            } else {
                isLongClick = false;
            }

        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true lets the detector take the whole gesture from the down event on.
            return true;
        }

    }
}
