/*
 * Draws a horizontal strip of media thumbnails on a seek-bar view, fetching frames in the
 * background and redrawing as they arrive. In virtual-video mode onDraw lays out one THUMB_WIDTH
 * tile per itemTime across the whole timeline, with cache keys built from time alone. Otherwise it
 * walks the scene list, draws each scene's first media through drawImage or drawVideoImage, and
 * pads the rest of the scene's span with the last tile. Cache misses go to downloadImage, which
 * marks the key as loading in ThumbNailCache and queues a prioritized task on ThumbDownHandler.
 * That task stores the bitmap and posts THUMB_ITEM to mHandler, which invalidates the view on the
 * main thread. setDuration or setThumbInfo fills params, itemTime, thumbCount and lastTime, which
 * the layout reads; until one of them runs, the field defaults apply.
 */
package com.dalrivio.publik.ui.edit;

import android.annotation.SuppressLint;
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
import android.util.AttributeSet;
import android.util.Log;
import android.widget.HorizontalScrollView;

import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.listener.IThumbNailListener;
import com.dalrivio.publik.model.ThumbInfo;
import com.dalrivio.publik.ui.edit.thumb.RunnablePriority;
import com.dalrivio.publik.ui.edit.thumb.ThumbDownHandler;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.publik.utils.ThumbNailUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;

import java.util.ArrayList;
import java.util.List;

public class ThumbNailLinesBak extends RangSeekBarBase {
    private String TAG = "ThumbNailLines";
    /**
     * Background rectangle filled black under the tiles; setDuration and setThumbInfo give it its
     * size.
     */
    private Rect tempbg = new Rect();
    private Paint mPbg = new Paint();
    private Paint mPaints = new Paint();
    private int mProgressLineH = 10;
    private Context mContext;

    /**
     * Device screen width in pixels; a tile whose center lies farther than this from the scroll
     * position is laid out but not drawn.
     */
    private int SCREEN_WIDTH;
    private int mThumbWidth;
    private int mThumbHeight;
    private DrawFilter mDrawFilter;
    private int mDuration = 1000;
    /**
     * Placeholder built in init and scaled to the thumb width, drawn wherever a frame is not
     * cached yet.
     */
    private Bitmap mPlaceholderBmp;
    /**
     * Media milliseconds covered by one tile in scene mode, re-read from EditValueUtils.ITEM_TIME
     * on every draw.
     */
    private int mItemTime;
    private IPlayerCallBack mCallBack;
    private List<Scene> mSceneList = new ArrayList<>();
    /**
     * Time of the first sampled frame, and the lower bound for the duration in setDuration and
     * setThumbInfo.
     */
    private final int SNAP_BEGIN_TIME = 100;
    /**
     * One rectangle reused for every tile; after a scene is drawn, its right edge marks where
     * onDraw starts padding.
     */
    private RectF mRectImage = new RectF();
    private ThumbDownHandler mThumbDownHandler;
    private boolean bUseVirtualVideo = false;
    /**
     * Frame sample times in ms for the scene most recently passed to setScene; onDraw rebuilds it
     * for each scene.
     */
    private ArrayList<Integer> mTimes = new ArrayList<>();
    private int SCREEN_FRAME_COUNT;

    public ThumbNailLinesBak(Context context) {
        this(context, null);
    }

    public ThumbNailLinesBak(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbNailLinesBak(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * bOpen is passed through to the cache; downloadImage sets it true only outside virtual mode.
     */
    private void addCache(String key, Bitmap bitmap, boolean bOpen) {
        ThumbNailCache.getInstance().addCache(key, bitmap, bOpen);
    }

    /**
     * Requests one frame unless a usable bitmap is already cached or a load for the same key is in
     * flight. imageTime is the media time, and lastTimesLen is added to it to form the time
     * actually snapshotted.
     */
    private void downloadImage(MediaObject mediaObject, int imageTime, int lastTimesLen, int priority) {
        final String key = getKey(mediaObject, imageTime);
        Bitmap cached = getBitmapCache(key);
        if ((cached != null) && (!cached.isRecycled())) {
            return;
        }

        // A ThumbInfo with isloading set marks an outstanding task; a failed load leaves one with
        // isloading false, so a later draw requests the frame again.
        ThumbInfo info = ThumbNailCache.getInstance().getMemoryCache(key);
        if (info != null && info.isloading) {
            return;
        }
        info = new ThumbInfo(null);
        info.setIsloading(true);
        int nCurrentTime = imageTime + lastTimesLen;
        int taskPriority = 0;
        // Outside virtual mode the priority is the caller's base priority plus the frame's time
        // relative to the trim start. It stays 0 when no callback is set or the frame is out of
        // range; in virtual mode it is simply the timeline time.
        if (!bUseVirtualVideo && mediaObject != null) {

            if (mCallBack != null) {
                int offset = Utils.s2ms(Math.abs(mediaObject.getTrimStart()));
                int relativeTime = imageTime - offset;

                int timeEnd = Utils.s2ms(mediaObject.getTrimEnd());
                // Example: a trim from 2 s to 5 s gives offset 2000 and timeEnd 5000, so imageTime
                // 2100 passes with relativeTime 100 while 5100 fails; relativeTime down to -2
                // still counts.
                boolean bCheck = (offset == 0 && timeEnd == 0)
                        || (relativeTime >= -2 && offset >= 0 && imageTime <= timeEnd);

                // frames outside the trimmed range keep the lowest priority
                if (bCheck) {
                    taskPriority = priority + relativeTime;
                }
            }

        } else {
            taskPriority = nCurrentTime;
        }

        // Image media with a freeze effect is loaded from its file at thumb size; anything else is
        // snapshotted at nCurrentTime into a fresh thumb-sized bitmap.
        RunnablePriority task = new RunnablePriority(nCurrentTime, imageTime, () -> {
            Bitmap bitmap;
            boolean syncList;
            if (mediaObject != null && Utils.isImageWithFreezeEffect(mediaObject)) {
                bitmap = BitmapUtils.getBitmap(getContext(), mediaObject.getMediaPath(), mThumbWidth, mThumbHeight);
                syncList = (bitmap != null);
            } else {
                bitmap = Bitmap.createBitmap(mThumbWidth, mThumbHeight,
                        Bitmap.Config.ARGB_8888);
                syncList = mThumbDownHandler.getSnapshot(getContext(),
                        nCurrentTime, bitmap, mExMode);
            }
            if (syncList) {
                addCache(key, bitmap, !bUseVirtualVideo);
                // Removing before sending merges a burst of finished loads into one pending
                // invalidate.
                mHandler.removeMessages(THUMB_ITEM);
                mHandler.sendEmptyMessage(THUMB_ITEM);
            } else {
                // The loading marker is replaced so the key can be requested again, and the unused
                // bitmap is recycled.
                ThumbInfo failedInfo = new ThumbInfo(null);
                failedInfo.setIsloading(false);
                ThumbNailCache.getInstance().addMemoryCache(key, failedInfo);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }, taskPriority);
        // Stored before execute, so any request for the same key made while the task is queued
        // returns early at the isloading check.
        ThumbNailCache.getInstance().addMemoryCache(key, info);
        mThumbDownHandler.execute(task);

    }

    /**
     * Draws a still-image scene as one cached frame repeated across the scene's pixel span,
     * starting at the scene's start x. duration is the whole strip width in pixels, and
     * durationOffset goes on as the download priority. Returns the bitmap drawn, or null when
     * there was none.
     */
    private Bitmap drawImage(Canvas canvas, final MediaObject mediaObject, int timeOffset, int scrollX, int index, int duration, int durationOffset) {
        if (mediaObject == null) {
            Log.e(TAG, "drawImage ==>mediaObject is  null");
            return null;
        }
        Bitmap tempBmp = null;
        int[] times = getIndexTime(index);
        int lastTime = times[1];
        int lastTimesLen = getDurationWidth(lastTime);
        // Scene start and end times become pixels by their share of mDuration; e.g. a start of
        // 2000 in 10000 ms on a 1000 px strip gives 200.
        int offset = (int) (times[0] * 1.0f / mDuration * duration);
        int offsetlast = (int) (lastTime * 1.0f / mDuration * duration);
        // The count comes from the end pixel, plus one when the span is not a whole number of
        // tiles; the loop below stops earlier, at lastTimesLen.
        int tileCount = offsetlast / mThumbWidth;

        if ((offsetlast - offset) % mThumbWidth != 0) {
            tileCount++;
        }
        // An image has a single sample, which setScene put first in mTimes.
        int frameTime = mTimes.get(0);
        Bitmap bitmap = getBitmapCache(mediaObject, frameTime);
        if (bitmap == null) {
            downloadImage(mediaObject, frameTime, timeOffset, durationOffset);
            bitmap = mPlaceholderBmp;
        }

        int xtmp = 0;
        for (int i = 0; i < tileCount && mTimes.size() > 0; i++) {

            if (xtmp + offset >= lastTimesLen) {
                break;
            }

            mRectImage.left = xtmp + offset;
            mRectImage.right = mRectImage.left + mThumbWidth;

            if (mRectImage.right > lastTimesLen) {
                mRectImage.right = lastTimesLen;
            }

            boolean bDraw = Math.abs(scrollX - mRectImage.centerX()) < SCREEN_WIDTH;
            if (bitmap != null) {
                tempBmp = bitmap;
                if (bDraw) {
                    canvas.drawBitmap(tempBmp, null, mRectImage, mPaints);

                }
            }
            xtmp += mThumbWidth;
        }

        return tempBmp;
    }


    /**
     * Draws a video scene as successive tiles, each sampling tileTime ms of media, limited to a
     * window around the playhead when a callback is set. Returns the last tile bitmap, or null
     * when the loop stopped at maxDrawCount, which tells onDraw not to pad the rest of the scene.
     */
    private Bitmap drawVideoImage(Canvas canvas, MediaObject mediaobject, int timeOffset, int durationOffset, int scrollX, int index, int duration) {

        int videoType = 1;
        if (mediaobject == null) {
            Log.e(TAG, "drawVideoImage:  mediaobject is null");
            return null;
        }
        int timeStart = Utils.s2ms(mediaobject.getTrimStart());
        int timeDuration = Utils.s2ms(mediaobject.getIntrinsicDuration());
        int[] times = getIndexTime(index);
        int videoDurationWidth = getDurationWidth(times[1]);
        int lastIndex = mTimes.size() - 1;
        int timeEnd = MiscUtils.s2ms(mediaobject.getTrimEnd());
        int offset = (int) (times[0] * 1.0f / mDuration * duration);

        int xtmp = 0;

        // Media ms per tile scale with speed, so at speed 2 one tile covers twice mItemTime of
        // source.
        int tileTime = (int) (mediaobject.getSpeed() * mItemTime);

        int tileCount = ((int) (mTimes.size() / mediaobject.getSpeed() / ThumbNailUtils.ZOOM));


        Bitmap bitmap = null;

        int beginIndex = 0;
        int maxDrawCount = tileCount;

        // The window starts one screen of tiles before the playhead's place in this scene and
        // spans three screens. Example: with mItemTime 1000, progress 20000, durationOffset 5000
        // and SCREEN_FRAME_COUNT 10, startX is 5; with a trim start of 3000, beginIndex is 8, x
        // starts 5 tiles in, and maxDrawCount is 38.
        if (mCallBack != null) {
            int startX = Math.max(0, (mCallBack.getPlayerProgress() - durationOffset) / mItemTime - (SCREEN_FRAME_COUNT * videoType));
            beginIndex = startX + timeStart / mItemTime;
            xtmp = (beginIndex - timeStart / mItemTime) * mThumbWidth;
            maxDrawCount = SCREEN_FRAME_COUNT * 3 + beginIndex;

        }

        int frameTime;

        int i = beginIndex;
        for (; i < tileCount; i++) {
            if (i >= maxDrawCount) {
                break;
            }

            // Tile i samples i * tileTime + 100 ms, floored to 100 ms.
            frameTime = formatTime(i * tileTime + SNAP_BEGIN_TIME);

            // Untrimmed media (trim start and end both 0) always counts as in range.
            boolean timeCheck = (timeStart == 0 && timeEnd == 0)
                    || (timeStart <= frameTime && frameTime <= timeEnd);
            // Tiles outside the trim range are neither drawn nor given horizontal space, since
            // xtmp only advances in here.
            if (timeCheck) {
                // Within the last second of the media, the final sample time from setScene is used
                // instead.
                if (timeDuration - frameTime < 1000) {
                    frameTime = mTimes.get(lastIndex);
                }
                if (xtmp + offset >= videoDurationWidth) {
                    Log.e(TAG, new StringBuilder().append("drawVideoImage: ").append(xtmp + offset).append(" >")
                            .append(videoDurationWidth).append(" >").append(i).append("/").append(tileCount).toString());
                    break;
                }

                mRectImage.left = xtmp + offset;
                mRectImage.right = mRectImage.left + mThumbWidth;
                if (mRectImage.right > videoDurationWidth) {
                    mRectImage.right = videoDurationWidth;
                }

                Bitmap tileBitmap = getBitmapCache(mediaobject, frameTime);
                // The first tile is drawn even when it is off screen.
                boolean bDraw = Math.abs(scrollX - mRectImage.centerX()) < SCREEN_WIDTH || i == 0;
                if (tileBitmap == null) {
                    downloadImage(mediaobject, frameTime, timeOffset, durationOffset);
                    // While a frame loads, the frame at the first sample time is shown if it is
                    // cached, otherwise the placeholder.
                    tileBitmap = getBitmapCache(mediaobject, formatTime(SNAP_BEGIN_TIME));
                    if (tileBitmap == null || tileBitmap.isRecycled()) {
                        tileBitmap = mPlaceholderBmp;
                    }
                }
                if (tileBitmap != null) {
                    bitmap = tileBitmap;
                    if (bDraw) {
                        canvas.drawBitmap(bitmap, null, mRectImage, mPaints);
                    }
                }
                xtmp += mThumbWidth;
            }
        }
        return i >= maxDrawCount ? null : bitmap;
    }

    /**
     * Rounds down to a multiple of 100 ms; e.g. 1234 becomes 1200.
     */
    private int formatTime(int time) {
        return time / 100 * 100;
    }

    private Bitmap getBitmapCache(MediaObject mediaObject, Integer index) {
        return getBitmapCache(getKey(mediaObject, index));
    }

    /**
     * Converts ms to strip pixels: a full THUMB_WIDTH per itemTime plus a proportional part for
     * the remainder, with at least 100 ms and one tile. With an itemTime of 1000 and a thumb width
     * of 100, 2500 ms gives 200 + 50 = 250. Any remainder also resets lastTime.
     */
    private int getDurationWidth(int time) {
        int out = Math.max(100, time);
        int itemTime = (int) (ThumbNailUtils.ZOOM * 1000);
        final int cont = Math.max(1, out / itemTime);
        int length = cont * ThumbNailUtils.THUMB_WIDTH;
        int remainder = out % itemTime;
        if (remainder > 0) {
            lastTime = mDuration - (int) (itemTime * 0.3);
            float v = (remainder * 1.0f / itemTime) * ThumbNailUtils.THUMB_WIDTH;
            length += (int) v;
        }
        return length;
    }

    /**
     * Returns the {start, end} ms of the scene at nIndex by summing the durations of earlier
     * scenes, with the index clamped into the list; scenes of 2 s and 3 s give {2000, 5000} for
     * index 1.
     */
    private int[] getIndexTime(int nIndex) {
        int[] times = {0, 0};
        int index = Math.max(0, Math.min(nIndex, mSceneList.size() - 1));
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += Utils.s2ms(mSceneList.get(i).getDuration());
        }
        int end = Utils.s2ms(mSceneList.get(index).getDuration()) + start;
        times[0] = start;
        times[1] = end;
        return times;
    }

    /**
     * The key is the MD5 of media path plus time; with no media, as in virtual mode, the handler's
     * string form takes the path's place.
     */
    private String getKey(MediaObject mediaObject, int time) {
        StringBuilder sb = new StringBuilder();
        if (mediaObject != null)
            sb.append(mediaObject.getMediaPath());
        else {
            sb.append("");
            sb.append(mThumbDownHandler);
        }
        sb.append(time);
        return MD5.getMD5(sb.toString());
    }

    /**
     * params[0] holds the whole strip width in pixels, not the width of one tile.
     */
    private int getThumbWidthPx() {
        return params[0];
    }

    /**
     * Reads the screen and thumb sizes and builds the placeholder and paints; the other
     * constructors delegate to the one that calls this.
     */
    private void init(Context context) {
        mThumbDownHandler = new ThumbDownHandler();
        mContext = context;
        SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        mThumbWidth = EditValueUtils.THUMB_WIDTH;
        mThumbHeight = EditValueUtils.THUMB_HEIGHT;
        // Tiles across the screen, from integer division; drawVideoImage sizes its draw window
        // from it.
        SCREEN_FRAME_COUNT = (int) Math.ceil(SCREEN_WIDTH / mThumbWidth);

        mPadding = 0;

        mPaints.setAntiAlias(true);
        mPaints.setStyle(Paint.Style.FILL_AND_STROKE);
        mRectImage.set(0, 0, 0, mThumbHeight);

        Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.vepub_placeholder);
        // A uniform scale makes the placeholder as wide as a thumb while keeping its aspect ratio;
        // the decoded original is recycled afterwards.
        float sx = mThumbWidth * 1.0f / placeholder.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sx);
        mPlaceholderBmp = Bitmap.createBitmap(placeholder, 0, 0, placeholder.getWidth(),
                placeholder.getHeight(), matrix, false);

        if (!placeholder.isRecycled())
            placeholder.recycle();

        mPbg.setColor(Color.BLACK);
        mPbg.setAntiAlias(true);

        // Adds anti-aliasing and bitmap filtering to every draw on the canvas.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Rebuilds mTimes from the scene's first media. An image gets one 100 ms sample; a video gets
     * one per whole second starting at 100, plus one half way into any leftover, so a 2600 ms clip
     * yields 100, 1100 and 2300.
     */
    private void setScene(Scene scene) {
        if (scene == null) {
            return;
        }
        List<MediaObject> scenes = scene.getAllMedia();
        MediaObject mediaObject = scenes.get(0);
        mTimes.clear();
        if (Utils.isImage(mediaObject)) {
            mTimes.add(100);
        } else {
            int duration = Utils.s2ms(scene.getAllMedia().get(0).getIntrinsicDuration());
            int size = duration / 1000;
            for (int i = 0; i < size; i++) {
                mTimes.add(100 + 1000 * i);
            }
            int remainder = duration % 1000;
            if (remainder > 0) {
                int time = duration - (int) (remainder * 0.5);
                mTimes.add(time);
            }
        }
    }

    private void setThumbNail(List<Scene> scenes, IThumbNailListener listener) {
        mThumbDownHandler.addScene(mContext, scenes, listener);
    }


    public double getThumbWidth() {
        return params[0];
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int scrollX = 0;
        // The scroll position comes from the grandparent HorizontalScrollView and stays 0 if that
        // lookup or cast throws.
        try {
            HorizontalScrollView scrollView = (HorizontalScrollView) getParent().getParent();
            scrollX = scrollView.getScrollX();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int progress = -1;
        // Progress stays -1 without a callback; otherwise it is handed to RunnablePriority's
        // static state before this pass queues any tasks.
        if (mCallBack != null) {
            progress = mCallBack.getPlayerProgress();
            RunnablePriority.setPlayerProgress(progress);
        }

        mItemTime = Utils.s2ms(EditValueUtils.ITEM_TIME);
        canvas.setDrawFilter(mDrawFilter);
        canvas.drawRect(tempbg, mPbg);


        if (bUseVirtualVideo) {
            int offset = 0;
            // loss marks a partial last tile, which samples lastTime instead of i * itemTime.
            boolean loss = mDuration % itemTime > 0;
            int width = params[0];
            for (int i = 0, len = thumbCount; i < len; i++) {
                int time;
                if (loss && i == len - 1) {
                    time = lastTime;
                } else {
                    time = i * itemTime;
                }
                Bitmap frame = getBitmapCache(getKey(null, time));
                boolean bsucc = frame != null && !frame.isRecycled();
                // offset advances inside Math.min, so each tile starts where the previous one
                // ended and the last is clipped to the strip width.
                Rect rect = new Rect(offset, 0, Math.min(offset += ThumbNailUtils.THUMB_WIDTH, width), params[1]);
                if (bsucc) {
                    canvas.drawBitmap(frame, null, rect, mPaints);
                } else {
                    // The window is 30 s either side of progress; without a callback every missing
                    // frame is requested.
                    if (progress >= 0) {
                        // only request frames near the current playback position
                        if (Math.abs(time - progress) < 30000) {
                            downloadImage(null, time, 0, 0);
                        }
                    } else {
                        downloadImage(null, time, 0, 0);
                    }
                }
            }

            return;
        }

        int scenesSize = mSceneList.size();
        int thumbWidth = getThumbWidthPx();
        // withX sums intrinsic durations and becomes the time offset for downloads; durationWidth
        // sums scene durations and is the base for the draw window and priority.
        int withX = 0, durationWidth = 0;
        for (int j = 0; j < scenesSize; j++) {
            Scene scene = mSceneList.get(j);
            // Must run before drawing a scene, because both draw methods read mTimes.
            setScene(scene);
            MediaObject mediaobject = scene.getAllMedia().get(0);

            Bitmap bitmap = null;
            if (Utils.isImage(mediaobject)) {
                bitmap = drawImage(canvas, mediaobject, withX, scrollX, j, thumbWidth, durationWidth);
            } else {
                bitmap = drawVideoImage(canvas, mediaobject, withX, durationWidth, scrollX, j, thumbWidth);
            }

            withX += Utils.s2ms(mediaobject.getIntrinsicDuration());
            durationWidth += Utils.s2ms(mediaobject.getDuration());
            // A non-null bitmap means the tiles stopped short of the scene's end. The last bitmap
            // is then repeated from mRectImage.right to the scene's end pixel, or to the full
            // strip width for the last scene.
            if (bitmap != null) {
                float offset = mRectImage.right;
                int[] times = getIndexTime(j);
                int withEnd;
                if (j == mSceneList.size() - 1) {
                    withEnd = thumbWidth;

                } else {
                    withEnd = (int) (times[1] * 1.0f / mDuration * thumbWidth);
                }

                int temp = (int) (withEnd - offset);

                if (temp > 0) {
                    int tileCount = temp / mThumbWidth;
                    if (temp % mThumbWidth != 0) {
                        tileCount++;
                    }
                    for (int i = 0; i < tileCount; i++) {
                        RectF rect = new RectF(offset, mRectImage.top, Math.min(offset + mThumbWidth, withEnd), mRectImage.bottom);
                        canvas.drawBitmap(bitmap, null, rect, mPaints);
                        offset = rect.right;
                    }
                }

            }
        }

    }

    public void recycle() {
        recycle(false);
    }

    public void setCallBack(IPlayerCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Lays out the strip for a timeline of duration ms: one THUMB_WIDTH tile per itemTime plus a
     * proportional tile for any remainder. With itemTime 1000 and a thumb width of 100, 2500 ms
     * gives width 250, thumbCount 3 and lastTime 2200. Returns params itself, the array this view
     * keeps.
     */
    public int[] setDuration(int duration, @Deprecated int paramInt2) {
        duration = Math.max(SNAP_BEGIN_TIME, duration);
        mDuration = duration;
        itemTime = (int) (ThumbNailUtils.ZOOM * 1000);
        final int cont = Math.max(1, duration / itemTime);
        maxCount = cont;

        params[0] = ThumbNailUtils.THUMB_WIDTH * cont;
        params[1] = ThumbNailUtils.THUMB_HEIGHT;


        int remainder = mDuration % itemTime;
        if (remainder > 0) {
            lastTime = mDuration - (int) (itemTime * 0.3);
            float v = (remainder * 1.0f / itemTime) * ThumbNailUtils.THUMB_WIDTH;
            params[0] += (int) v;
            thumbCount = cont + 1;
        } else {
            thumbCount = cont;
        }
        // Tiles across the screen plus one; setProgress derives its redraw threshold from it.
        sceenCount = (CoreUtils.getMetrics().widthPixels / ThumbNailUtils.THUMB_WIDTH) + 1;
        tempbg.set(0, mProgressLineH + 2, params[0] - getSelectedBmpWidth(), ThumbNailUtils.THUMB_WIDTH - mProgressLineH - 2);
        return params;
    }

    private int sceenCount = 2;
    /**
     * Sample time of a partial last tile, 30% of an item before the end; -1 until a duration
     * leaves a remainder.
     */
    private int lastTime = -1;
    private int thumbCount = 0;
    /**
     * Progress at the last redraw that setProgress triggered.
     */
    private int tmp;
    private int maxCount = 40;
    private int itemTime = 100;

    public int getSelectedBmpWidth() {
        return 0;
    }

    /**
     * Redraws only once progress has moved more than a third of a screen's worth of items; e.g.
     * itemTime 1000 and sceenCount 9 need a move above 3000 ms.
     */
    public void setProgress(int time) {
        if (Math.abs(time - tmp) > itemTime * sceenCount / 3) {
            tmp = time;
            postInvalidate();
        }
    }

    public void setSceneList(List<Scene> list) {
        // Keeps the caller's list by reference; once the handler reports the scenes ready, a
        // DELAYED_DOWNLOAD message triggers a redraw.
        mSceneList = list;
        mThumbDownHandler.addScene(getContext(), list, () -> {
            mHandler.removeMessages(DELAYED_DOWNLOAD);
            mHandler.sendEmptyMessage(DELAYED_DOWNLOAD);
        });
        invalidate();
    }

    /**
     * Same timing setup as setDuration, but the strip size comes from the caller's array, which
     * becomes params; thumbCount still counts a partial last tile.
     */
    public int[] setThumbInfo(int duration, int[] arrays) {
        int clampedDuration = Math.max(SNAP_BEGIN_TIME, duration);
        mDuration = clampedDuration;
        itemTime = (int) (ThumbNailUtils.ZOOM * 1000);
        final int cont = Math.max(1, clampedDuration / itemTime);
        maxCount = cont;

        params = arrays;

        int remainder = mDuration % itemTime;
        if (remainder > 0) {
            lastTime = mDuration - (int) (itemTime * 0.3);
            thumbCount = cont + 1;

        } else {
            thumbCount = cont;
        }

        sceenCount = (CoreUtils.getMetrics().widthPixels / ThumbNailUtils.THUMB_WIDTH) + 1;

        tempbg.set(0, mProgressLineH + 2, params[0] - getSelectedBmpWidth(), ThumbNailUtils.THUMB_WIDTH - mProgressLineH - 2);
        return params;
    }


    /**
     * Switches to virtual mode; mExMode is then passed to every later snapshot request.
     */
    public void setVirtualVideo(VirtualVideo virtualVideo) {
        mThumbDownHandler.setVirtualVideo(virtualVideo);
        mExMode = true;
        bUseVirtualVideo = true;
        invalidate();
    }


    /**
     * Returns to scene mode, registers the scenes with the handler, fills mTimes from the first
     * scene and schedules a redraw in 500 ms, replacing any pending one.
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

    /**
     * Only invalidates; the draw pass itself requests any missing frames.
     */
    public void startLoadPicture() {
        invalidate();
    }


    private Bitmap getBitmapCache(String key) {
        return ThumbNailCache.getInstance().getCache(key);
    }

    public void recycle(boolean clear) {
        // Drops every pending message on mHandler, then releases the download handler.
        mHandler.removeCallbacksAndMessages(null);
        mThumbDownHandler.recycle();
    }


    /**
     * Strip width and height in pixels, shared with callers through setDuration and setThumbInfo.
     */
    private int[] params = new int[2];

    private boolean mExMode = false;

    private final int THUMB_ITEM = 6;
    private final int DELAYED_DOWNLOAD = 9;
    /**
     * Bound to the main looper so worker tasks can trigger a redraw on the UI thread; both
     * THUMB_ITEM and DELAYED_DOWNLOAD end in invalidate.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case THUMB_ITEM:
                    invalidate();
                    break;
                case DELAYED_DOWNLOAD:
                    startLoadPicture();
                    break;
                default:
                    break;
            }
        }
    };
}
