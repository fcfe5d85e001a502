/*
 * Draws one scene as a horizontal strip of thumbnails for an editing timeline and requests the
 * frames it needs. setScene fills mTime with snapshot times, about one per second of media, and
 * sizes the view from the scene duration. startLoadBitmap then queues snapshot tasks on the
 * ThumbDownHandler for times near the playhead, and onDraw paints whatever ThumbNailCache holds,
 * using a fallback frame or placeholder for gaps. Finished snapshots post THUMB_ITEM to a
 * main-looper Handler, which invalidates the view, so redraws triggered by snapshots happen on the
 * UI thread. Cache keys combine the media path and the snapshot time, so items showing the same
 * file share entries.
 */
package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.content.res.Resources;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.model.ThumbInfo;
import com.dalrivio.publik.ui.edit.thumb.RunnablePriority;
import com.dalrivio.publik.ui.edit.thumb.ThumbDownHandler;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.publik.utils.ThumbNailUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ThumbNailLineItem extends View {
    private static final String TAG = "ThumbNailLineItem";
    /**
     * Static and overwritten by each constructor call, so every instance sees the value computed
     * by the most recent one; startLoadBitmap multiplies it by the speed step to get the snapshot
     * window radius.
     */
    public static int NAIL_NUM = 6;
    public static final int SHRINK_WIDTH = 6;
    public static final int PADDING_TOP = 10;
    public static final int TEXT_DISTANCE = 20;
    private final int SCREEN_WIDTH;
    private boolean mIsMute = false;
    /**
     * Width and height that onMeasure forces; the width is the scene duration expressed in
     * thumbnail widths.
     */
    private int[] mParams = new int[2];
    /**
     * Fallback frame drawn in every slot whose own snapshot is missing, once any snapshot has been
     * found; setScene clears it.
     */
    private Bitmap mFixedInfo;
    private Bitmap mMuteBitmap;
    private Bitmap mPlaceholderBmp;//未加载出来时先写出默认颜色
    private RectF mRectImage = new RectF();
    private Paint mBgPaint;
    private Paint mTextPain;
    private RectF mMuteRct;
    private boolean mIsSelect = false;
    private boolean mIsUpSelect = false;
    private DecimalFormat mDf = new DecimalFormat("0.0");
    private Rect mTimeRect = new Rect();
    private RectF mTimeBgRect = new RectF();
    private boolean mIsEnding = false;
    private final int SCREEN_FRAME_COUNT;
    private Paint mEndingText;
    /**
     * Horizontal shift of still-image tiles; setImageTrimDistance keeps it within one thumbnail
     * width.
     */
    private float mImageTrimDistance = 0f;
    private final ThumbDownHandler mThumbDownHandler;
    private final IPlayerCallBack mCallBack;
    private Context mContext;
    private int mThumbWidth, mThumbHeight;
    private MediaObject mMediaObject;
    private Paint mPaint;
    /**
     * Timeline position from setTimeInfo; drawImage subtracts it from player progress and
     * downloadImage adds it to the task start.
     */
    private int nTimelineFrom;
    /**
     * Milliseconds of timeline per thumbnail at the current zoom, reread from EditValueUtils
     * before each draw.
     */
    private int mItemTime;
    /**
     * Counts redraws that fell back to the placeholder; setScene and changeScene reset it so each
     * scene gets fresh retries.
     */
    private int nCount = 0;
    private final int MAX_AUTO_REFRESH = 10;
    private Scene mScene;
    private boolean mExMode = false;
    /**
     * Snapshot times in media milliseconds, ascending; startLoadBitmap treats an index as a whole
     * second of media.
     */
    private ArrayList<Integer> mTime = new ArrayList<>();
    private int mStartTime = 0;
    /**
     * Player-progress jump, in ms, after which startLoadBitmap redraws at once rather than through
     * the 150 ms debounce.
     */
    private int MIN_REFRESH = 20 * 1000;

    public ThumbNailLineItem(Context context, @Nullable AttributeSet attrs, ThumbDownHandler mThumbDownHandler, IPlayerCallBack mCallBack) {
        super(context, attrs);
        this.mThumbDownHandler = mThumbDownHandler;
        this.mCallBack = mCallBack;
        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        SCREEN_WIDTH = displayMetrics.widthPixels;
        mContext = context;
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        mThumbWidth = EditValueUtils.THUMB_WIDTH;
        mThumbHeight = EditValueUtils.THUMB_HEIGHT;
        mRectImage.set(0, 0, 0, mThumbHeight);
        // Example: a 1080 px screen with 60 px thumbnails gives 1080 / 60 = 18, halved to 9, plus
        // 2 = 11.
        NAIL_NUM = SCREEN_WIDTH / mThumbWidth / 2 + 2;
        // The quotient is integer division, so this is the whole number of thumbnails across the
        // screen, 18 in the example above.
        SCREEN_FRAME_COUNT = (int) Math.ceil(SCREEN_WIDTH / mThumbWidth);

        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_placeholder);
        // Uniform scale keeps the drawable's aspect ratio while matching the thumbnail width.
        float scale = mThumbWidth * 1.0f / b.getWidth();
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        mPlaceholderBmp = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, false);
        // The decoded source is only needed to build the scaled copy, so it is recycled here.
        if (!b.isRecycled()) {
            b.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPain = new Paint();
        mTextPain.setAntiAlias(true);
        mTextPain.setStyle(Paint.Style.FILL);
        mTextPain.setTextSize(CoreUtils.dip2px(mContext, 10f));
        mTextPain.setTextAlign(Paint.Align.CENTER);
        mTextPain.setColor(Color.WHITE);
        mEndingText = new Paint();
        mEndingText.setAntiAlias(true);
        mEndingText.setTextSize(CoreUtils.dip2px(mContext, 8f));
        mEndingText.setTextAlign(Paint.Align.CENTER);
        mEndingText.setColor(Color.WHITE);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(ContextCompat.getColor(mContext, R.color.vepub_bg_audio));
        mMuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ic_mute_n);
        mMuteRct = new RectF();
    }

    public void changeScene(Scene scene) {
        if (scene == null)
            return;
        nCount = 0;
        mScene = scene;
        mMediaObject = scene.getAllMedia().get(0);
        int s2ms = Utils.s2ms(scene.getDuration());
        // Example: a 5.5 s scene is 5500 ms; with 1000 ms per item and 60 px thumbnails, 5500 /
        // 1000 * 60 = 330 px, rounded up.
        mParams[0] = (int) Math.ceil((s2ms) / (float) mItemTime * mThumbWidth);
        mParams[1] = mThumbHeight;
        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
        invalidate();
    }

    /**
     * Rereads the zoom-dependent item time, then resizes through changeScene; mTime and the cached
     * fallback frame are left as they are.
     */
    public void changeZoom() {
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        changeScene(mScene);
    }

    public Scene getScene() {
        return mScene;
    }

    /**
     * Returns the first cached snapshot in time order, or the placeholder if none is cached yet.
     */
    public Bitmap getThumb() {
        for (int i = 0; i < mTime.size(); i++) {
            // Key derivation must match drawImage: with 1000 ms items, i = 1 gives 1000 + 100 =
            // 1100, an entry setScene creates.
            Integer integer = formatTime(mItemTime * i);
            Bitmap b = getBitmapCache(integer + 100);
            if (b != null) {
                return b;
            }
        }
        return mPlaceholderBmp;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background spans the view minus SHRINK_WIDTH on each side, the same insets the
        // thumbnails are clipped to.
        mTimeBgRect.set(SHRINK_WIDTH, 0, getWidth() - SHRINK_WIDTH, getHeight());
        canvas.drawRoundRect(mTimeBgRect, 0, 0, mBgPaint);
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        // A true result means nothing could be drawn (no media or no snapshot times), so the
        // labels are skipped too.
        if(drawImage(canvas)){
            return;
        }
        float x = TEXT_DISTANCE;

        // The ending label takes priority over the duration label; each drawText returns the x
        // where the next label starts.
        if (mIsEnding && !mIsUpSelect) {
            x = drawText(canvas, x, mContext.getString(R.string.edit_menu_ending), mEndingText);
        } else if (mIsSelect) {
            x = drawText(canvas, x, mDf.format(mScene.getDuration()) + "s", mTextPain);
        }
        if (mMediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && !mIsEnding) {
            if (mMediaObject.getSpeed() != 1.0f) {
                String speedText = mDf.format(mMediaObject.getSpeed()) + "x";
                x = drawText(canvas, x, speedText, mTextPain);
            }
            if (mIsMute) {
                // The mute icon sits after the last label, with its top at PADDING_TOP, the same
                // line drawText centers text on.
                mMuteRct.set(x, PADDING_TOP, x + mMuteBitmap.getWidth(), mMuteBitmap.getHeight() + PADDING_TOP);
                canvas.drawBitmap(mMuteBitmap, null, mMuteRct, null);
            }
        }
    }

    private boolean drawImage(Canvas canvas) {

        if (mMediaObject == null) {
            Log.e(TAG, "drawImage: mMediaObject is null " + this);
            return true;
        }
        // Hands the current playhead to RunnablePriority before any snapshot work, as
        // startLoadBitmap does.
        if (mCallBack != null) {
            RunnablePriority.setPlayerProgress(mCallBack.getPlayerProgress());
        }

        // Thumbnails are drawn into this offscreen layer, which restoreToCount(s1) composites at
        // the end of the method.
        int s1 = canvas.saveLayer(0, 0, getWidth(),
                getHeight(), mPaint,
                Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        Bitmap defaultBitmap = null;
        int width = getWidth();
        // The fallback frame is looked up only once: first the last snapshot time, then a backward
        // scan over item-time keys.
        if (mFixedInfo == null || mFixedInfo.isRecycled()) {
            if (mTime != null && mTime.size() != 0) {
                Bitmap nowBitmap = getBitmapCache(mTime.get(mTime.size() - 1));
                if (nowBitmap == null) {
                    for (int i = mTime.size() - 1; i >= 0; i--) {
                        Bitmap bitmap = getBitmapCache(formatTime(mItemTime * i) + 100);
                        if (bitmap != null) {
                            // Stored in mFixedInfo so later draws reuse it without another cache
                            // lookup.
                            mFixedInfo = Bitmap.createBitmap(bitmap);
                            defaultBitmap = mFixedInfo;
                            break;
                        }
                    }
                } else {
                    mFixedInfo = Bitmap.createBitmap(nowBitmap);
                    defaultBitmap = mFixedInfo;
                }
            } else {
                return true;
            }
        } else {
            defaultBitmap = mFixedInfo;
        }
        // With no fallback found, the placeholder is used and the view redraws every 800 ms, at
        // most 9 times per scene, until a snapshot arrives.
        if (defaultBitmap == null||defaultBitmap.isRecycled()) {
            Log.w(TAG, "drawImage: xxxx " + defaultBitmap + " obj:" + this + " mFixedInfo:" + mFixedInfo+" nCount:"+nCount);
            defaultBitmap = mPlaceholderBmp;
            nCount++;
            if(nCount<10){
                postInvalidateDelayed(800);
            }
        }
        Rect rect = null;
        // last bitmap drawn, used to fill the rest of the width
        Bitmap lastBitmap = null;
        if (Utils.isImage(mMediaObject)) {
            // The loop keeps going while i stays at -1 or above and ends when i is set to -100 at
            // the right edge, or when no room is left before the right inset. Each step repeats
            // the same still image, shifted left by mImageTrimDistance.
            for (int i = -1; i >= -1; i++) {
                //有距离，就要往左移，两边切边
                rect = new Rect(0, 0, mThumbWidth, mThumbHeight);
                // Example with 60 px thumbnails, trim 20 and width 200: tiles cover -80..-20
                // (skipped), -20..40, 40..100, 100..160 and 160..220.
                float x1 = (i) * mThumbWidth - mImageTrimDistance;
                float x2 = (i + 1) * mThumbWidth - mImageTrimDistance;
                if (x2 > SHRINK_WIDTH) {
                    if (x1 <= SHRINK_WIDTH) {
                        x1 = SHRINK_WIDTH;
                        // Crops the source from the left so the visible part lines up: for
                        // -20..40, left = 60 - 40 + 6 = 26, mapping 34 px of source onto 6..40.
                        rect.left = (int) (mThumbWidth - x2 + x1);
                    }
                    if (x1 >= width - SHRINK_WIDTH) {
                        break;
                    }
                    // The tile crossing the right inset is cropped: 160..220 with width 200 keeps
                    // source 0..34 drawn onto 160..194, and i = -100 ends the loop.
                    if (x1 < width && x2 >= width - SHRINK_WIDTH) {
                        rect.set(0, 0, (int) (mThumbWidth - x2 + width - SHRINK_WIDTH), mThumbHeight);
                        x2 = width - SHRINK_WIDTH;
                        i = -100;
                    }
                    mRectImage.left = x1;
                    mRectImage.right = x2;
                    if (defaultBitmap.isRecycled()) {
                        canvas.drawBitmap(mPlaceholderBmp, rect, mRectImage, mPaint);
                        lastBitmap = mPlaceholderBmp;
                    } else {
                        canvas.drawBitmap(defaultBitmap, rect, mRectImage, mPaint);
                        lastBitmap = defaultBitmap;
                    }
                }
            }
        } else {
            // Trim start in ms sets how far the strip is scrolled left, since the view starts at
            // the trimmed point of the media.
            int startPosition = Utils.s2ms(Math.abs(mMediaObject.getTrimStart()));
            int duration = Utils.s2ms(mMediaObject.getIntrinsicDuration());

            // Example: trim start 2000 ms, 1000 ms items, speed 1 and 60 px thumbnails give
            // startWidth = -120 px.
            int startWidth = -(int) ((startPosition / (mItemTime + 0f) / mMediaObject.getSpeed()) * mThumbWidth);
            // Media milliseconds covered by one thumbnail; at speed 2 each thumbnail spans twice
            // the item time.
            float afterItemTime = mItemTime * mMediaObject.getSpeed();
            float speed = mMediaObject.getSpeed();
            int totalCount = (int) (mTime.size() / speed / ThumbNailUtils.ZOOM);
            int i = 0;
            int max = totalCount;
            if (mCallBack != null) {
                int progress = mCallBack.getPlayerProgress() - nTimelineFrom;
                // With a player, drawing starts three screens of thumbnails before the playhead
                // and stops seven screens later, bounding the work per frame.
                float ret = Math.max(0, progress / mItemTime - SCREEN_FRAME_COUNT * 3);
                i = (int) (startPosition / (mItemTime) / mMediaObject.getSpeed() + ret);
                max = i + SCREEN_FRAME_COUNT * 7;
            }

            for (; i >= 0 && i < totalCount && i < max; i++) {
                // Keys are floored to whole seconds plus 100 so they match the times setScene put
                // in mTime.
                Integer key = formatTime((int) (i * afterItemTime)) + 100;
                // Slots more than five thumbnails' worth before the trim start are skipped.
                if(key < startPosition-5*afterItemTime)continue;
                // Within the last second the final mTime entry is used: for 5500 ms, key 5100 maps
                // to 5250 while 4100 stays.
                if (duration - key < 1000) {
                    key = mTime.get(mTime.size() - 1);
                }
                Bitmap bitmap = getBitmapCache(key);
                if (bitmap == null) {
                    bitmap = defaultBitmap;
                }
                // Slot position is i thumbnails from the left edge, shifted left by the trim
                // offset.
                int x1 = i * mThumbWidth + startWidth;
                int x2 = x1 + mThumbWidth;
                if (bitmap != null && x2 >= SHRINK_WIDTH) {
                    rect = new Rect(0, 0, mThumbWidth, mThumbHeight);
                    if (x1 <= SHRINK_WIDTH) {
                        x1 = SHRINK_WIDTH;
                        rect.left = mThumbWidth - x2 + x1;
                    }
                    // The slot crossing the right inset is cropped there, and i = -2 makes the
                    // next increment end the loop.
                    if (x1 <= width && x2 >= width - SHRINK_WIDTH) {
                        rect.right = mThumbWidth - x2 + width - SHRINK_WIDTH;
                        x2 = width - SHRINK_WIDTH;
                        // ends the loop; i is -1 after the increment
                        i = -2;
                    }
                    mRectImage.left = x1;
                    mRectImage.right = x2;
                    if (bitmap.isRecycled()) {
                        canvas.drawBitmap(mPlaceholderBmp, rect, mRectImage, mPaint);
                        lastBitmap = mPlaceholderBmp;
                    } else {
                        canvas.drawBitmap(bitmap, rect, mRectImage, mPaint);
                        lastBitmap = bitmap;
                    }

                }
            }
            // When the loop stopped at the seven-screen window rather than the right edge or the
            // last thumbnail, the remaining width is not filled.
            if(i>=max)lastBitmap=null;
        }

        if (lastBitmap != null) {
            // Tiles the last drawn frame to the right edge: 30 px left with 60 px thumbnails gives
            // one tile, clamped to the view width.
            int distance = (int) (width - mRectImage.right);
            int count = distance / mThumbWidth;
            if (distance % mThumbWidth != 0) {
                count++;
            }
            float left = mRectImage.right;
            for (int i = 0; i < count; i++) {
                RectF rectF = new RectF(left, mRectImage.top, Math.min(left + mThumbWidth, width), mRectImage.bottom);
                left = rectF.right;
                canvas.drawBitmap(lastBitmap, null, rectF, mPaint);
            }
        }
        canvas.restoreToCount(s1);
        return false;
    }

    private float drawText(Canvas canvas, float x, String text, Paint paint) {

        // Text is measured with mTextPain; the vertical center lines up with the mute icon's
        // center below PADDING_TOP.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        mTextPain.getTextBounds(text, 0, text.length(), mTimeRect);
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // Offset from the text's vertical center to its baseline, derived from the font metrics.
        float offY = fontTotalHeight / 2f - fontMetrics.bottom;
        float v = mMuteBitmap.getHeight() / 2f + PADDING_TOP + offY;
        float tempTextX = x + mTimeRect.width() / 2f;
        float tempX = x + mTimeRect.width();
        // The background pads the text by 6 px on each side horizontally and 10 px vertically.
        float bgWidth = mTimeRect.width() / 2f + 3 * 2;
        float bgHeight = mTimeRect.height() / 2f + 5 * 2;

        mTimeBgRect.set(tempTextX - bgWidth, v - offY - bgHeight, tempTextX + bgWidth, v - offY + bgHeight);
        canvas.drawRoundRect(mTimeBgRect, 5, 5, mBgPaint);
        canvas.drawText(text, tempTextX, v, paint);
        // Next label starts TEXT_DISTANCE past the end of this one.
        return tempX + TEXT_DISTANCE;

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size always comes from mParams, whatever the parent's measure specs ask for.
        setMeasuredDimension(mParams[0], mParams[1]);
    }

    public void recycler() {
        // Only drops pending redraw messages; snapshot tasks already handed to the
        // ThumbDownHandler are left alone.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setEnding(boolean isEnding) {
        mIsEnding = isEnding;
        invalidate();
    }

    public void setExMode(boolean exMode) {
        mExMode = exMode;
    }

    public void setImageTrimDistance(float distance) {
        // The offset wraps at one thumbnail width: with 60 px, 50 + 30 = 80 becomes 20; a negative
        // value keeps its sign.
        mImageTrimDistance += distance;
        mImageTrimDistance = mImageTrimDistance % mThumbWidth;
    }

    public void setMute(boolean mute) {
        mIsMute = mute;
        invalidate();
    }


    public void setScene(Scene scene) {

        // Width is zeroed first, so a null scene leaves mParams at zero width.
        mParams[0] = 0;
        mParams[1] = mThumbHeight;
        if (scene == null)
            return;
        nCount = 0;
        mScene = scene;
        mMediaObject = scene.getAllMedia().get(0);
        mFixedInfo = null;
        mTime.clear();
        // A still image needs a single snapshot at 100 ms; video gets one per whole second at n *
        // 1000 + 100.
        if (Utils.isImage(mMediaObject)) {
            mTime.add(100);
        } else {
            int duration = Utils.s2ms(mMediaObject.getIntrinsicDuration());
            int addcount = duration / 1000;
            for (int i = 0; i < addcount; i++) {
                mTime.add(i * 1000 + 100);
            }
            if (duration % 1000 > 0) {
                // A trailing partial second adds its midpoint: 5500 ms adds 5500 - 250 = 5250.
                mTime.add(duration - (int) (duration % 1000 * 0.5));
            }
        }

        int s2ms = Utils.s2ms(scene.getDuration());
        // Unlike changeScene, this width is truncated rather than rounded up.
        mParams[0] = (int) (s2ms / (mItemTime + 0f) * mThumbWidth);

        setLayoutParams(new FrameLayout.LayoutParams(mParams[0], mParams[1]));
    }

    public void setSelect(boolean select, boolean isUpSelect) {
        mIsSelect = select;
        mIsUpSelect = isUpSelect;
        invalidate();
    }

    public void setTimeInfo(int scStart, int sitr) {
        mStartTime = scStart;
        nTimelineFrom = sitr;
    }

    public void startLoadBitmap(int startPosition, int scStart, int sitr) {
        if (mCallBack != null) {
            RunnablePriority.setPlayerProgress(mCallBack.getPlayerProgress());
        }
        setTimeInfo(scStart, sitr);
        if (Utils.isImage(mMediaObject)) {
            downloadImage(mTime.get(0));
        } else {
            // Trim points become mTime indexes: a trim start of 2000 ms gives (2000 - 100) / 1000
            // = 1, and 5000 ms gives index 4.
            int trimStart = (Utils.s2ms(mMediaObject.getTrimStart()) - 100) / 1000;
            int trimEnd = (Utils.s2ms(mMediaObject.getTrimEnd()) - 100) / 1000;
            // A negative start position requests only the frame at the trim end, or the last
            // frame, and nothing else.
            if (startPosition < 0) {
                if (trimEnd < mTime.size()) {
                    downloadImage(mTime.get(trimEnd));
                } else {
                    downloadImage(mTime.get(mTime.size() - 1));
                }
                return;
            }
            // At speeds above 1 only every step-th second is requested; speed 2.5 gives step 2.
            int step = (int) Math.max(1, mMediaObject.getSpeed());
            int AB = NAIL_NUM * step;
            int playerProgress = trimStart + (int) (mMediaObject.getSpeed() * startPosition / 1000f);
            // Names are inverted: max is the lower index bound and min the upper; both are clamped
            // at 0.
            int max = Math.max(Math.max(trimStart - 2, playerProgress - AB), 0);
            // Example: NAIL_NUM 11, speed 1, trim indexes 1 and 4, start 3000 ms give
            // playerProgress 4 and indexes 0 up to 6.
            int min = Math.max(Math.min(trimEnd + 2, playerProgress + AB), 0);
            boolean refresh = false;
            if (mCallBack != null) {
                int currentProgress = mCallBack.getPlayerProgress();
                // A jump of more than 20 s since the last redraw cancels the pending debounce and
                // redraws now, and the debounced refresh below is skipped.
                if (Math.abs(nLast - currentProgress) > MIN_REFRESH) {
                    mHandler.removeMessages(THUMB_ITEM);
                    doInvalidate(currentProgress);
                    refresh = true;
                }
            }
            for (int i = max; i < mTime.size() && i < min; i += step) {
                Integer time = mTime.get(i);
                ThumbInfo memoryCache = ThumbNailCache.getInstance().getMemoryCache(getKey(time));
                // Entries that are cached or still loading are not requested again; a failed entry
                // (no bitmap, not loading) is requested again.
                if (memoryCache != null && ((memoryCache.getBmp() != null && !memoryCache.getBmp().isRecycled()) || memoryCache.isIsloading())) {
                    if (!refresh) {
                        refresh();
                    }
                } else {
                    downloadImage(time);
                }
            }
        }
    }

    private final int SNAP_BEGIN_TIME = 100;
    private int nLast = 0;

    private void doInvalidate(int progress) {
        nLast = progress;
        invalidate();
    }

    private void downloadImage(int time) {
        Bitmap bitmapCache = getBitmapCache(time);
        if (bitmapCache != null && !bitmapCache.isRecycled()) {
            refresh();
        } else {
            // A loading marker goes into the memory cache first, so repeated calls see the time as
            // in flight and do not queue it again.
            ThumbInfo thumbInfo = new ThumbInfo(null);
            thumbInfo.setIsloading(true);
            ThumbNailCache.getInstance().addMemoryCache(getKey(time), thumbInfo);
            // Snapshot position is the scene start plus the media time, while the cache key uses
            // the media time alone.
            final int atime = mStartTime + time;
            int trimStart = Utils.s2ms(Math.abs(mMediaObject.getTrimStart()));
            int start = 0;
            // The task's start value is set only with a player, and only for times inside the trim
            // range or untrimmed media; otherwise it stays 0.
            if (mCallBack != null) {
                int offsetinmdl = time - trimStart;
                int dstTrimEnd = Utils.s2ms(mMediaObject.getTrimEnd());
                if (trimStart == 0 && dstTrimEnd == 0) {
                    start = offsetinmdl + nTimelineFrom;
                } else if (offsetinmdl >= -2 && trimStart >= 0 && time <= dstTrimEnd) {
                    start = offsetinmdl + nTimelineFrom;
                }
            }

            RunnablePriority task = new RunnablePriority(atime, time, () -> {
                // On success the bitmap is cached and a redraw is posted immediately, replacing
                // any pending debounced one.
                Bitmap bitmap = Bitmap.createBitmap(mThumbWidth, mThumbHeight, Bitmap.Config.ARGB_8888);
                boolean isTrue = mThumbDownHandler.getSnapshot(mContext, atime, bitmap, mExMode);
                if (isTrue) {
                    addCache(time, bitmap);
                    mHandler.removeMessages(THUMB_ITEM);
                    mHandler.sendEmptyMessage(THUMB_ITEM);
                } else {
                    // On failure the loading marker is replaced by a non-loading empty entry, so
                    // startLoadBitmap will request this time again.
                    ThumbInfo failedInfo = new ThumbInfo(null);
                    failedInfo.setIsloading(false);
                    ThumbNailCache.getInstance().addMemoryCache(getKey(time), failedInfo);
                    bitmap.recycle();
                }
            }, start);
            mThumbDownHandler.execute(task);

        }
    }

    private final int THUMB_ITEM = 100;
    /**
     * Runs on the main looper, so snapshot tasks can post here from any thread and the invalidate
     * happens on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == THUMB_ITEM) {
                int progress = mCallBack != null ? mCallBack.getPlayerProgress() : 0;
                // Records the playhead at this redraw so startLoadBitmap can measure the next jump
                // against it.
                doInvalidate(progress);
            }
        }
    };

    private void addCache(Integer time, Bitmap snapshot) {
        ThumbNailCache.getInstance().addCache(getKey(time), snapshot, true);
    }

    private String getKey(int time) {
        // Key depends on the media path and time only, so it is the same for any item showing the
        // same file.
        return MD5.getMD5(mMediaObject.getMediaPath() + time);
    }

    private Bitmap getBitmapCache(Integer time) {
        return ThumbNailCache.getInstance().getCache(getKey(time));
    }

    private void refresh() {
        mHandler.removeMessages(THUMB_ITEM);
        // Debounces: each call cancels the pending message, so a burst of calls redraws once, 150
        // ms after the last.
        mHandler.sendEmptyMessageDelayed(THUMB_ITEM, 150);
    }

    private int formatTime(int time) {
        // Floors to whole seconds: 2750 becomes 2000.
        return time / 1000 * 1000;
    }

}
