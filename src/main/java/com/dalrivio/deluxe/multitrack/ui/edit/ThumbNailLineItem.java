/*
 * Draws one timeline clip as a horizontal strip of thumbnails, with keyframe icons, a duration
 * label, a speed badge and a mute icon on top. setScene fills mTime with source sample times in
 * milliseconds and sizes the view; startLoadPicture then queues background jobs through
 * downloadImage, which render snapshots into ThumbNailCache under a key built from the media path
 * and time. Each finished job posts a message to a main-thread handler that invalidates, and
 * onDraw reads the cache in drawImage before drawing keyframes and drawOther's labels. setPosition
 * moves the local playhead that decides which thumbnails are drawn and which keyframe is
 * highlighted, and recycler stops further repaint messages.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.model.CurveInfo;
import com.dalrivio.deluxe.multitrack.model.KeyframeInfo;
import com.dalrivio.deluxe.multitrack.model.RunnablePriority;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.utils.EditThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.ThumbNailDownUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;
import com.dalrivio.lite.R;

import app.util.helpers.GeneralHelpers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 缩略图单元绘制
 */
public class ThumbNailLineItem extends View {
    /**
     * Pixel spacing used around the time, speed and mute badges; SHRINK_WIDTH is the inset setNum
     * applies to an edge that borders another item.
     */
    public static final int PADDING_LR = 6;
    public static final int PADDING_TB = 10;
    public static final int TEXT_LR_DISTANCE = 20;
    public static final int TOP_DISTANCE = 15;
    public static final int UP_AND_DOWN = 18;
    public static final int RADIUS = 5;
    public static final int SHRINK_WIDTH = 6;
    /**
     * Recomputed in init as screen width / thumb width / 2 + 2 (e.g. 1080 / 60 / 2 + 2 = 11) and
     * used by startLoadPicture as the loading window in seconds; being static, the last view to
     * run init sets it for all.
     */
    public static int NAIL_NUM = 6;
    /**
     * 关键帧的范围
     */
    public static int KEYFRAME_RANGE;
    /**
     * Index 0 is the view width and index 1 the height in pixels; setScene and changeScene set
     * them and onMeasure reports them unchanged.
     */
    private final int[] mParams = new int[2];
    private final RectF mRectImage = new RectF();
    private final Rect mRectShow = new Rect();
    /**
     * One decimal place, so a speed of 1.25 prints as "1.2x" or similar and a duration as "3.5s".
     */
    private final DecimalFormat mDf = new DecimalFormat("0.0");
    private final Rect mTimeRect = new Rect();
    private final RectF mTimeBgRect = new RectF();
    private final RectF mKeyRectF = new RectF();
    private final RectF mCurrentKeyRectF = new RectF();
    /**
     * Hit rectangles of the keyframes drawn last, reused across draws and cleared when keyframes
     * are not drawn; callers read it through getKeyframeList.
     */
    private final ArrayList<KeyframeInfo> mKeyframeList = new ArrayList<>();
    private final RectF mSpeedRetF = new RectF();
    private final int THUMB_ITEM = 6;
    /**
     * Source sample times in ms at which thumbnails are cached; for a 3500 ms video setScene
     * stores 100, 1100, 2100 and 3500 - 250 = 3250, and a still image gets only 100.
     */
    private final ArrayList<Integer> mTime = new ArrayList<>();
    private MediaObject mMediaObject;
    private Scene mScene;
    private int mViewWidth;
    private int mViewHeight;
    private int mThumbWidth;
    private int mThumbHeight;
    /**
     * Usable timeline width in pixels, set once in init; it bounds how many thumbnails around the
     * playhead are drawn or loaded.
     */
    private int mScreenWidth;
    private boolean mIsSelect = false; //是否是选中
    private boolean mIsUpSelect = false; //上一个是否是选中
    private boolean mIsEnding = false; //结尾
    private Bitmap mPlaceholderBmp; //占位图
    private Bitmap mMuteBitmap;
    private Bitmap mSpeedBmp;
    private Bitmap mKeyBmp;// 普通关键帧
    private Bitmap mKeySelectBmp;// 选中关键帧
    private int mKeyWidth, mKeyHeight;
    private Paint mPaint, mTextPain, mEndingText, mBgPaint;
    private float mTextHeight = 0;
    private Context mContext;
    /**
     * Bound to the main looper so that jobs finishing on pool threads cause invalidate on the UI
     * thread; set to null by recycler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == THUMB_ITEM) {
                invalidate();
            }
        }
    };
    private RectF mMuteRct;
    private NailLineItemListener mListener;
    /**
     * 当前播放位置，显示的图片随着进行变化
     */
    private int mPosition = 0;
    private boolean mIsMute = false;
    /**
     * Copy of one cached thumbnail, made on the first successful draw and reused afterwards;
     * setScene clears it so a new clip picks its own.
     */
    private Bitmap mFixedInfo;
    /**
     * Milliseconds covered by one thumbnail width; refreshed from EditValueUtils.ITEM_TIME in
     * init, changeZoom and every onDraw so zoom changes take effect.
     */
    private int mItemTime;
    private boolean mIsHideMute = false,
            mIsHideSpeed = false, mIsHideTime = false, mIsHideKeyframe = false;
    /**
     * 0 shows every badge; 1 hides the speed badge and lets setMute's argument hide the mute icon.
     */
    private int mShowType = 0;
    private int mShrinkHead = 6;
    private int mShrinkTail = 6;
    /**
     * Horizontal shift of the repeated picture for still images, accumulated by
     * setImageTrimDistance and kept smaller in magnitude than mThumbWidth.
     */
    private float mImageTrimDistance = 0;
    private boolean mExMode = false;
    /**
     * Added to a sample time to form the job's key in downloadImage and subtracted again in the
     * job, so the cache key stays the plain sample time.
     */
    private int mStartTime = 0;

    public ThumbNailLineItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThumbNailLineItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void addCache(Integer time, Bitmap bitmap) {

        ThumbNailCache.getInstance().addCache(getKey(time), bitmap);
    }

    /**
     * Converts a time to pixels by thumbnail units; with an item time of 1000 and THUMB_WIDTH 60,
     * 2500 gives 150.
     */
    private int calculationWidth(int time) {
        return (int) (time * 1.0f / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
    }

    /**
     * @param position 需要下载的位置
     * @param priority 下载的优先级
     */
    private void downloadImage(int position, int priority) {
        // Checking the cache first avoids queueing a job for a thumbnail that is already present.
        Bitmap bitmapCache = getBitmapCache(position);
        if (null == bitmapCache || bitmapCache.isRecycled()) {
            EditThreadPoolUtils.getInstance().execute(new RunnablePriority(priority, position + mStartTime, integer -> {
                // The worker gets position + mStartTime back and recovers the sample time, then
                // re-checks the cache because another queued job may have filled it meanwhile.
                int position1 = integer - mStartTime;
                Bitmap bitmapCache1 = getBitmapCache(position1);
                if (null == bitmapCache1 || bitmapCache1.isRecycled()) {
                    Bitmap bitmap = Bitmap.createBitmap(mThumbWidth, mThumbHeight, Bitmap.Config.ARGB_8888);
                    // Only a successful snapshot is cached; on failure the bitmap is dropped and
                    // the slot keeps drawing its fallback.
                    if (ThumbNailDownUtils.getInstance().getSnapshot(mContext, integer, bitmap,
                            mExMode)
                    ) {
                        addCache(position1, bitmap);
                        if (mHandler != null) {
                            // Removing pending messages first merges bursts of finished jobs into
                            // one repaint; the null check covers jobs that finish after recycler.
                            mHandler.removeMessages(THUMB_ITEM);
                            mHandler.sendEmptyMessage(THUMB_ITEM);
                        }
                    }
                }
            }));
        }
    }

    /**
     * 绘制缩略图
     * 绘制图片因为要考虑边框，所以前后的图像有可能会超出边界
     *
     * @param canvas 画布
     * @return true 不再继续绘制其他内容，false 继续绘制
     */
    private boolean drawImage(Canvas canvas) {
        // Returning true makes onDraw stop, so no badges are drawn without media.
        if (null == mMediaObject) {
            return true;
        }

        // Draws into an offscreen layer that restoreToCount at the end composites back.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(),
                mPaint, Canvas.ALL_SAVE_FLAG);
        Bitmap mBitmap;
        if (null != mFixedInfo && !mFixedInfo.isRecycled()) {
            //如果缩略图被固定，绘制固定图
            mBitmap = mFixedInfo;
        } else {
            if (mTime.size() == 0) {
                return true;
            }
            Bitmap bitmapCache = getBitmapCache(
                    (Integer) GeneralHelpers.getBackwardsOffset(mTime, 1));
            if (null == bitmapCache) {
                mBitmap = null;
                // Fallback scan from the last sample back; the integer arithmetic floors to whole
                // seconds before adding 100, matching the i * 1000 + 100 form in mTime (mItemTime
                // 1500, i = 3 gives 4500 / 1000 * 1000 + 100 = 4100).
                for (int i = mTime.size() - 1; i >= 0; i--) {
                    Bitmap bitmapCache1 = getBitmapCache(
                            mItemTime * i / 1000 * 1000 + 100);
                    if (null != bitmapCache1) {
                        mFixedInfo = mBitmap = Bitmap.createBitmap(bitmapCache1);
                        break;
                    }
                }

            } else {
                mFixedInfo = mBitmap = Bitmap.createBitmap(bitmapCache);
            }
        }
        // With nothing cached yet the scaled placeholder is used, so later code always has a
        // bitmap.
        if (null == mBitmap || mBitmap.isRecycled()) {
            mBitmap = mPlaceholderBmp;
        }
        //  计算可绘制的位置
        int maxShow = mScreenWidth / mThumbWidth * mItemTime;
        int start = Math.max(mPosition - maxShow, 0);
        int end = Math.min(mPosition + maxShow,
                Utils.s2ms(mMediaObject.getDuration()));
        // Nothing in view: returning false still lets onDraw draw the overlays.
        if (end <= start) {
            return false;
        }
        if (!Utils.isImage(mMediaObject)) {
            final int trimStart = Utils.s2ms(mMediaObject.getTrimStart());
            int intrinsicDuration = Utils.s2ms(mMediaObject.getIntrinsicDuration());
            // Pixel offset of the trimmed-away head; trimStart 2500, mItemTime 1000, speed 1 and
            // width 60 give x = -150, so slot i = 2 starts at -30.
            int x = -(int) ((trimStart / (mItemTime + 0.0f)) / mMediaObject.getSpeed() * mViewWidth);
            // Starts at the slot covering start in source time; the index stops when the right
            // edge sets i to -2 or the searchKey test breaks.
            for (int i = (int) ((start * mMediaObject.getSpeed() + trimStart) / mItemTime / mMediaObject.getSpeed()); (i >= 0 && i < mTime.size() * 10); i++) {
                int key = (int) (i * mItemTime * mMediaObject.getSpeed());
                int searchKey = GeneralHelpers.divideMultiplyAdd(key, 1000, 1000,
                        100);
                //计算当前缩略图能够显示的最大时间
                if (searchKey > mMediaObject.getSpeed() * end + trimStart + 2000.0f) {
                    break;
                }
                //接近结尾时使用最后一张缩略图
                searchKey = intrinsicDuration - searchKey < 1000 ? (Integer) GeneralHelpers.getBackwardsOffset(mTime, 1) : searchKey;
                Bitmap bitmapCache = getBitmapCache(searchKey);
                // A slot without its own thumbnail shows the fixed or placeholder bitmap, so the
                // strip never has gaps.
                if (null == bitmapCache) {
                    bitmapCache = mBitmap;
                }
                mRectShow.set(0, 0, mThumbWidth, mThumbHeight);
                if (bitmapCache != null) {
                    //图片是框框当前绘制位置
                    int left = i * mViewWidth + x;
                    int right = (i + 1) * mViewWidth + x;
                    // Slots lying wholly left of the head inset are skipped.
                    if (right < mShrinkHead) {
                        continue;
                    }
                    // Clips the left edge and shifts the source left by the same amount: right =
                    // 40, inset 6 and width 60 give source 26..60 drawn into 6..40.
                    if (left <= mShrinkHead) {
                        left = mShrinkHead;
                        mRectShow.left = mThumbWidth - right + mShrinkHead;
                    }
                    // Clips at the tail inset; i = -2 becomes -1 after the increment and fails the
                    // i >= 0 test, ending the loop.
                    if (left <= getWidth() && right >= getWidth() - mShrinkTail) {
                        mRectShow.right = mThumbWidth - right + getWidth() - mShrinkTail;
                        right = getWidth() - mShrinkTail;
                        //到达右边界，本次绘制后结束循环
                        i = -2;
                    }
                    mRectImage.left = left;
                    mRectImage.right = right;
                    if (bitmapCache.isRecycled()) {
                        canvas.drawBitmap(mPlaceholderBmp,
                                mRectShow, mRectImage, mPaint);
                    } else {
                        canvas.drawBitmap(bitmapCache,
                                mRectShow, mRectImage, mPaint);
                    }
                }
            }
        } else {
            // Still images repeat one bitmap across the width, starting at slot -1 so a shifted
            // first tile still covers the left edge; i = -100 at the right edge makes the next
            // check fail.
            for (int i = -1; i >= -1; i++) {
                mRectShow.set(0, 0, mThumbWidth, mThumbHeight);
                //图片是框框当前绘制位置
                float left = i * mViewWidth - mImageTrimDistance;
                float right = (i + 1) * mViewWidth - mImageTrimDistance;
                if (right <= mShrinkHead) {
                    continue;
                }
                if (left <= mShrinkHead) {
                    left = mShrinkHead;
                    mRectShow.left = (int) (mThumbWidth - right + mShrinkHead);
                }
                if (left < getWidth() && right >= getWidth() - mShrinkTail) {
                    mRectShow.set(0, 0, (int) (mThumbWidth - right + getWidth() - mShrinkTail), mThumbHeight);
                    right = getWidth() - mShrinkTail;
                    i = -100;
                }
                mRectImage.left = left;
                mRectImage.right = right;
                if (mBitmap.isRecycled()) {
                    canvas.drawBitmap(mPlaceholderBmp,
                            mRectShow, mRectImage, mPaint);
                } else {
                    canvas.drawBitmap(mBitmap,
                            mRectShow, mRectImage, mPaint);
                }

            }
        }

        canvas.restoreToCount(saveCount);
        return false;
    }

    /**
     * 绘制关键帧图标
     */
    private void drawKeyframeItem(Canvas canvas, int time, int position) {
        // Centre x of the icon in pixels; the icon is 2 * mKeyWidth wide, and onDraw has already
        // set the vertical extent of mKeyRectF.
        float l = calculationWidth(time);
        mKeyRectF.left = l - mKeyWidth;
        mKeyRectF.right = l + mKeyWidth;
        // Icons entirely outside the view are neither drawn nor recorded.
        if (mKeyRectF.right <= 0 || mKeyRectF.left >= getWidth()) {
            return;
        }
        // Grows the list when it is shorter than position, otherwise updates the entry in place to
        // avoid allocating on each draw.
        if (position >= mKeyframeList.size()) {
            mKeyframeList.add(new KeyframeInfo(time, mKeyRectF));
        } else {
            mKeyframeList.get(position).upData(time, mKeyRectF);
        }

        // Highlighted when the playhead is within KEYFRAME_RANGE ms (50): playhead 1020 and
        // keyframe 1000 differ by 20, so the selected icon is drawn and the listener gets
        // drawAdd(false).
        if (mPosition >= 0 && Math.abs(mPosition - time) < KEYFRAME_RANGE) {
            mCurrentKeyRectF.set(mKeyRectF);
            canvas.drawBitmap(mKeySelectBmp, null, mKeyRectF, null);
            if (mListener != null) {
                mListener.drawAdd(false);
            }
        } else {
            canvas.drawBitmap(mKeyBmp, null, mKeyRectF, null);
        }
    }

    private void drawMute(Canvas canvas, float l, float t) {
        if (!mIsHideMute && mIsMute) {
            // Only left and right of mTimeBgRect are set here, so the badge reuses the vertical
            // extent from the label or speed badge drawn just before it.
            mMuteRct.set(l, t, l + mMuteBitmap.getWidth(),
                    t + mMuteBitmap.getHeight());
            mTimeBgRect.left = mMuteRct.left - PADDING_LR;
            mTimeBgRect.right = mMuteRct.right + PADDING_LR;
            canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
            canvas.drawBitmap(mMuteBitmap, null,
                    mMuteRct, null);
        }

    }

    /**
     * 绘制其他
     */
    private void drawOther(Canvas canvas) {

        // Only the first media of the scene is considered.
        MediaObject mediaObject = mScene.getAllMedia().get(0);
        //绘制时长
        float l = TEXT_LR_DISTANCE;

        // While selected and past the start, labels follow the playhead: position 10000 at 60 px
        // per 1000 ms is 600 px, minus half of a 1080 screen gives 60, so text starts at 80.
        if (mIsSelect && mPosition > 0) {
            //开始位置
            float sL = calculationWidth(mPosition) - mScreenWidth / 2f;
            if (sL >= 0) {
                l = sL + TEXT_LR_DISTANCE;
            }
        }
        // The ending text replaces the duration unless the previous item is selected.
        if (mIsEnding && !mIsUpSelect) {
            drawText(canvas, l, TOP_DISTANCE, mContext.getString(R.string.edit_menu_ending), mEndingText);
        } else {
            // The duration sits one text line plus UP_AND_DOWN below the speed badge, or at the
            // top when speed is hidden.
            if (mIsSelect && !mIsHideTime) {
                String s = mDf.format(mScene.getDuration()) + "s";
                drawText(canvas, l,
                        mIsHideSpeed ? TOP_DISTANCE : mTextHeight
                                + UP_AND_DOWN + TOP_DISTANCE, s,
                        mTextPain);
            }
        }
        // Video items that are not the ending get the speed badge, then the mute icon at the x
        // drawSpeed returns.
        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && !mIsEnding) {
            float t = TOP_DISTANCE;
            l = drawSpeed(canvas, l, mediaObject);

            drawMute(canvas, l, t);

        }
    }

    /**
     * 绘制速度
     */
    private float drawSpeed(Canvas canvas, float l, MediaObject mediaObject) {
        float x = l;
        CurveInfo c = null;
        Object object = mediaObject.getTag();
        // A VideoOb tag may carry a curve; with none, or id 0, the numeric speed is shown,
        // otherwise the curve's name.
        if (object instanceof VideoOb) {
            c = ((VideoOb) object).getCurveInfo();
        }
        if (!mIsHideSpeed) {
            mSpeedRetF.set(x, TOP_DISTANCE, x + mSpeedBmp.getWidth(),
                    mSpeedBmp.getHeight() + TOP_DISTANCE);
            l = mSpeedRetF.left + mSpeedBmp.getWidth() + mShrinkHead;
            String s;
            if (null == c || c.getId() == 0) {
                s = mDf.format(mediaObject.getSpeed()) + "x";
            } else {
                s = c.getName();
            }
            Paint.FontMetrics fontMetrics = mTextPain.getFontMetrics();
            mTextPain.getTextBounds(s, 0, s.length(), mTimeRect);

            // Offset from the vertical centre to the text baseline, so the label is centred on the
            // speed icon.
            float baseLineCurve = GeneralHelpers.normalizeAndSubtract(
                    fontMetrics.bottom, fontMetrics.top, 2,
                    fontMetrics.bottom);
            float mTextBaseY = mSpeedRetF.centerY() + baseLineCurve;
            // mTextPain is centre-aligned, so x moves to the middle of the text.
            l = l + (mTimeRect.width() / 2f);
            mTimeBgRect.set(mSpeedRetF.left - PADDING_LR, mTextBaseY
                            - baseLineCurve - PADDING_TB - (mTimeRect.height() / 2f), l + (mTimeRect.width() / 2f)
                            + PADDING_LR, mTextBaseY - baseLineCurve
                            + PADDING_TB + (mTimeRect.height() / 2f));
            canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
            canvas.drawText(s, l, mTextBaseY, mTextPain);
            canvas.drawBitmap(mSpeedBmp, null, mSpeedRetF, null);
            // Returns the x after the badge plus spacing, where drawMute places its icon.
            l = mTimeBgRect.right + TEXT_LR_DISTANCE;
        } else {
            if (!mIsHideTime) {
                // With speed hidden, x advances past mTimeBgRect as left by the duration label
                // drawn earlier in drawOther; with time also hidden it stays put.
                l = mTimeBgRect.right + TEXT_LR_DISTANCE;
            }
        }
        return l;
    }

    private void drawText(Canvas canvas, float left, float top, String s, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Bounds are measured with mTextPain whatever paint is passed.
        mTextPain.getTextBounds(s, 0, s.length(), mTimeRect);
        float baseLineCurve = GeneralHelpers.normalizeAndSubtract(
                fontMetrics.bottom, fontMetrics.top, 2,
                fontMetrics.bottom);
        float mTextBaseY = GeneralHelpers.divideAddAdd(mMuteBitmap.getHeight(), 2f, top, baseLineCurve);
        // Moving to the text centre makes the centre-aligned text start at the given left; the
        // background adds PADDING_LR and PADDING_TB around it.
        left = left + (mTimeRect.width() / 2f);
        mTimeBgRect.set((left - (mTimeRect.width() / 2f)) - PADDING_LR, mTextBaseY
                        - baseLineCurve - PADDING_TB - (mTimeRect.height() / 2f), left + (mTimeRect.width() / 2f)
                        + PADDING_LR, mTextBaseY - baseLineCurve
                        + PADDING_TB + (mTimeRect.height() / 2f));
        canvas.drawRoundRect(mTimeBgRect, RADIUS, RADIUS, mBgPaint);
        canvas.drawText(s, left, mTextBaseY, paint);
    }

    private Bitmap getBitmapCache(Integer currentPosition) {
        return ThumbNailCache.getInstance().getCache(getKey(currentPosition));
    }

    private String getKey(int currentPosition) {
        // The key is the MD5 of media path plus time, so items showing the same file share cache
        // entries.
        return MD5.getMD5(mMediaObject.getMediaPath() + currentPosition);
    }

    private void init(Context context) {
        mContext = context;
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        mViewWidth = EditValueUtils.THUMB_WIDTH;
        mViewHeight = EditValueUtils.THUMB_HEIGHT;
        // On a pad the longer screen side minus the edit menu width is used; on a phone the full
        // screen width.
        if (GeneralHelpers.isPadDevice()) {
            if (CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels) {
                mScreenWidth = CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH;
            } else {
                mScreenWidth = CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH;
            }
        } else {
            mScreenWidth = CoreUtils.getMetrics().widthPixels;
        }

        mThumbWidth = mViewWidth;
        mThumbHeight = mViewHeight;

        mRectImage.set(0, 0, 0, mThumbHeight);
        NAIL_NUM = mScreenWidth / mThumbWidth / 2 + 2;

        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.ad2);
        // The placeholder is scaled to the thumbnail width, keeping its aspect ratio, and the
        // source bitmap is then recycled.
        float scale = mViewWidth * 1.0f / bmp.getWidth();
        Matrix matrix = GeneralHelpers.createScaleMatrix(scale, scale);
        mPlaceholderBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mTextPain = GeneralHelpers.paintWithStyle(
                mPaint, Paint.Style.FILL_AND_STROKE);
        mTextPain.setAntiAlias(true);
        mTextPain.setStyle(Paint.Style.FILL);

        mTextPain.setTextSize(CoreUtils.dip2px(mContext, 8));
        mTextPain.setTextAlign(Paint.Align.CENTER);
        mTextPain.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = mTextPain.getFontMetrics();
        // Full text line height, used by drawOther to place the duration below the speed badge.
        mTextHeight = fontMetrics.bottom - fontMetrics.top;
        mEndingText = new Paint();
        mEndingText.setAntiAlias(true);
        mEndingText.setTextSize(CoreUtils.dip2px(mContext, 8));
        mEndingText.setTextAlign(Paint.Align.CENTER);

        mBgPaint = GeneralHelpers.paintWithColor(mEndingText, Color.WHITE);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(
                ContextCompat.getColor(mContext,
                        magicvideo.videoeditor.videomaker.videocollage.R.color.av));
        mMuteBitmap = BitmapFactory.decodeResource(getResources(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.abl);
        mMuteRct = new RectF();
        mSpeedBmp = BitmapFactory.decodeResource(getResources(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.abm);
        mKeySelectBmp = BitmapFactory.decodeResource(getResources(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.av8);
        mKeyBmp = BitmapFactory.decodeResource(getResources(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.av7);
        // Half sizes of the selected icon size every keyframe rectangle, normal or selected.
        mKeyWidth = mKeySelectBmp.getWidth() / 2;
        mKeyHeight = mKeySelectBmp.getHeight() / 2;
        KEYFRAME_RANGE = 50;
    }

    /**
     * 规划静音模式
     */
    private void showMute(boolean isHide) {
        // Type 0 always shows the icon, type 1 follows the argument, and other types leave the
        // flag unchanged.
        if (mShowType == 0) {
            mIsHideMute = false;
        } else if (mShowType == 1) {
            mIsHideMute = isHide;
        }
    }

    private void showSpeed() {
        if (mShowType == 0) {
            mIsHideSpeed = false;
        } else if (mShowType == 1) {
            mIsHideSpeed = true;
        }
    }

    private void showTime() {
        if (mShowType == 0) {
            mIsHideTime = false;
        } else if (mShowType == 1) {
            mIsHideTime = false;
        }
    }

    /**
     * Resizes for a changed duration without rebuilding mTime or clearing mFixedInfo; the width is
     * rounded up, so 2500 ms at 1000 ms and 60 px gives 150.
     */
    public void changeScene(Scene scene) {
        if (null == scene) {
            return;
        }
        mScene = scene;
        mMediaObject = mScene.getAllMedia().get(0);
        mParams[0] = 0;
        mParams[1] = mViewHeight;
        int time = Utils.s2ms(scene.getDuration());
        mParams[0] = (int) Math.ceil(time / (mItemTime + 0.0f) * mViewWidth);
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
        invalidate();
    }

    public void changeZoom() {
        // Rereads the item time so the new zoom level gives the new width.
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        changeScene(mScene);
    }

    public ArrayList<KeyframeInfo> getKeyframeList() {
        return mKeyframeList;
    }

    public Scene getScene() {
        return mScene;
    }

    /**
     * 根据条件获取缩略图
     *
     * @return 缩略图
     */
    public Bitmap getThumb() {
        // Fallback order: the mTime entry from getForwardOffset, then the first sample that has a
        // cached thumbnail, then the placeholder.
        if (mTime.size() <= 0) {
            return mPlaceholderBmp;
        }
        Bitmap bitmapCache = getBitmapCache((Integer) GeneralHelpers.getForwardOffset(mTime, -1));
        if (null != bitmapCache) {
            return bitmapCache;
        } else {
            for (int i = 0; i < mTime.size(); i++) {
                Bitmap bitmapCache1 = getBitmapCache(
                        mItemTime * i / 1000 * 1000 + 100);
                if (null != bitmapCache1) {
                    return bitmapCache1;
                }
            }
        }
        return mPlaceholderBmp;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fills the background between the head and tail insets before thumbnails are drawn over
        // it.
        mTimeBgRect.set(mShrinkHead, 0, getWidth() - mShrinkTail, getHeight());
        canvas.drawRoundRect(mTimeBgRect, 0, 0, mBgPaint);
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        if (drawImage(canvas)) {
            //如果绘制没有成功，就直接返回
            return;
        }

        boolean isRemoveKeyFrames = true;
        // Reports drawAdd(true) first; drawKeyframeItem may then report false when a keyframe sits
        // at the playhead.
        if (mListener != null && mIsSelect) {
            mListener.drawAdd(true);
        }

        if (!mIsHideKeyframe && mIsSelect && mMediaObject != null) {
            // The tag must be a VideoOb or null here, otherwise the cast throws.
            VideoOb videoItem = (VideoOb) mMediaObject.getTag();
            if (null != videoItem && null == videoItem.getAnimInfo()) {

                // Vertically centres every keyframe icon; drawKeyframeItem sets only the
                // horizontal bounds.
                mKeyRectF.set(0, getHeight() / 2f - mKeyHeight,
                        0, getHeight() / 2f + mKeyHeight);
                List<AnimationGroup> animGroupList = mMediaObject.getAnimGroupList();
                if (animGroupList != null && animGroupList.size() > 0) {
                    AnimationGroup animationGroup = animGroupList.get(0);
                    List<AnimationObject> animationObjectList = animationGroup.getAnimationObjectList();
                    if (animationObjectList != null) {
                        for (KeyframeInfo keyframeInfo : mKeyframeList) {
                            keyframeInfo.reset();
                        }
                        //去除关键帧的第一帧和最后一帧
                        for (int i = 1; i < animationObjectList.size() - 1; i++) {
                            int time = Utils.s2ms(animationObjectList.get(i).getAtTime());
                            drawKeyframeItem(canvas, time, i);
                        }
                        isRemoveKeyFrames = false;
                    }
                }
            }
        }

        // Clearing when keyframes were not drawn keeps stale hit rectangles away from
        // getKeyframeList callers.
        if (isRemoveKeyFrames) {
            mKeyframeList.clear();
        }
        drawOther(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure spec is ignored, so the size is 0 x 0 until setScene or changeScene has
        // filled mParams.
        setMeasuredDimension(mParams[0], mParams[1]);
    }

    /**
     * 释放资源
     */
    public void recycler() {
        // After this, finished jobs still fill the cache but no longer trigger a repaint.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 添加关键帧
     */
    public void setBtnKeyframe(NailLineItemListener listener) {
        mListener = listener;
    }

    /**
     * 是否是结尾
     */
    public void setEnding(boolean isEnding) {
        mIsEnding = isEnding;
        invalidate();
    }

    public void setExMode(boolean mExMode) {
        this.mExMode = mExMode;
    }

    public void setHideKeyframe(boolean isHide) {
        mIsHideKeyframe = isHide;
    }

    public void setImageTrimDistance(float distance) {
        // Accumulates the shift; for a 60 px thumbnail, 50 then 20 gives 10.
        mImageTrimDistance = (mImageTrimDistance + distance) % mThumbWidth;
    }

    /**
     * 是否是静音
     */
    public void setMute(boolean isMute) {
        // The show type is applied first; if mute is not requested, a mix factor of 0 still counts
        // as muted, and a repaint happens only when the state changes.
        showMute(isMute);
        if (!isMute) {
            isMute = mMediaObject.getMixFactor() == 0;
        }
        if (isMute != mIsMute) {
            mIsMute = isMute;
            invalidate();
        }
    }

    public void setNum(int number, int SIZE) {
        // The first item has no head inset and the last no tail inset; with SIZE 1 both are 0, and
        // otherwise both are SHRINK_WIDTH.
        if (number == 0) {
            mShrinkHead = 0;
        } else {
            mShrinkHead = SHRINK_WIDTH;
        }
        if (number == SIZE - 1) {
            mShrinkTail = 0;

        } else {
            mShrinkTail = SHRINK_WIDTH;
        }
    }

    /**
     * 设置当前位置，显示的图像随之变化
     *
     * @param progress 当前位置,单位毫秒
     * @param position 该item在Recyclerview在宽度
     */
    public int setPosition(int progress, int position) {
        // Converts the global progress to this item's local time, invalidates only if the visible
        // window is non-empty, and returns the clip duration; a scene must be set first.
        mPosition = progress - position;
        //计算当前位置的最大可能显示的缩略图范围
        int maxShow = mScreenWidth / mThumbWidth * mItemTime;
        int start = Math.max(mPosition - maxShow, 0);
        int end = Math.min(mPosition + maxShow,
                Utils.s2ms(mMediaObject.getDuration()));
        if (end > start) {
            invalidate();
        }
        return Utils.s2ms(mMediaObject.getDuration());
    }

    /**
     * 设置片段，并显示尺寸大小
     */
    public void setScene(Scene scene, int type) {

        mShowType = type;
        // The size is reset before the null check, so a null scene leaves the view 0 wide.
        mParams[0] = 0;
        mParams[1] = mViewHeight;
        if (null == scene) {
            return;
        }
        mScene = scene;
        mMediaObject = mScene.getAllMedia().get(0);
        mIsMute = mMediaObject.getMixFactor() == 0;
        mFixedInfo = null;
        mTime.clear();
        if (Utils.isImage(mMediaObject)) {
            mTime.add(100);
        } else {

            int duration = Utils.s2ms(mScene.getAllMedia().get(0).getIntrinsicDuration());
            // One sample 100 ms into each whole second, plus one halfway into a leftover fraction.
            int size = duration / 1000;
            for (int i = 0; i < size; i++) {
                mTime.add(i * 1000 + 100);
            }
            if (duration % 1000 > 0) {
                mTime.add(duration - (int) ((duration % 1000) * 0.5));
            }
        }

        int time = Utils.s2ms(scene.getDuration());
        // Truncated here, while changeScene rounds up, so the two can differ by one pixel.
        mParams[0] = (int) (time / (mItemTime + 0.0f) * mViewWidth);
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
        if (mShowType == 1) {
            mIsHideSpeed = true;
        }
    }


    /*** 是否是选中
     * @param isSelect
     * @param isUpSelect 上一个是否是选中
     */
    public void setSelect(boolean isSelect, boolean isUpSelect) {
        mIsSelect = isSelect;
        mIsUpSelect = isUpSelect;
        showSpeed();
        invalidate();
    }

    /**
     * 开始加载内容
     *
     * @param currentPosition 当前播放精度
     */
    public void startLoadPicture(int currentPosition, int startTime, int priority) {
        // Stored even when there is nothing to load, so later jobs use the latest offset.
        mStartTime = startTime;
        if (mTime.size() <= 0) {
            return;
        }
        if (Utils.isImage(mMediaObject)) {
            downloadImage(mTime.get(0), priority);
            return;
        }
        // Second indices of the trimmed range: trimStart 2500 gives (2500 - 100) / 1000 = 2; an
        // end of 0 means no trim end, so the duration is used.
        int start = (Utils.s2ms(mScene.getAllMedia().get(0).getTrimStart()) - 100) / 1000;
        int end = (Utils.s2ms(mScene.getAllMedia().get(0).getTrimEnd()) - 100) / 1000;
        if (end == 0) {
            end = (Utils.s2ms(mScene.getAllMedia().get(0).getDuration()) - 100) / 1000;
        }
        // A negative position loads only one thumbnail, at the end index or, past mTime, the entry
        // from getForwardOffset.
        if (currentPosition < 0) {
            if (end < mTime.size()) {
                downloadImage(mTime.get(end), priority);
            } else {
                downloadImage((Integer) GeneralHelpers.getForwardOffset(mTime, -1), priority);
            }
        } else {
            // Fast clips step over seconds (speed 2 loads every second sample); the window runs
            // num before and 2 * num after the playhead, bounded by start - 2, end + 2, 0 and
            // mTime, e.g. NAIL_NUM 11, start 2, position 5000 gives indices 0 to 21 when end is
            // 20.
            int item = (int) Math.max(1, mMediaObject.getSpeed());
            int num = NAIL_NUM * item;
            int currentTime = start + (int) (mMediaObject.getSpeed() * currentPosition / 1000.0f);
            int left = Math.max(currentTime - num, start - 2);
            int right = Math.min(currentTime + num * 2, end + 2);
            left = Math.max(left, 0);
            right = Math.max(right, 0);
            for (int i = left; i < mTime.size() && i < right; i += item) {
                downloadImage(mTime.get(i), priority);
            }
        }
    }

    /**
     * onDraw calls drawAdd(true) while the item is selected, and drawKeyframeItem calls
     * drawAdd(false) when a keyframe is within range of the playhead.
     */
    public interface NailLineItemListener {
        /**
         * 绘制关键帧
         *
         * @param isDraw 是否是绘制缩略图
         */
        void drawAdd(boolean isDraw);
    }

}
