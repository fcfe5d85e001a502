/*
 * Draws a picture-in-picture clip as a strip on the multitrack timeline and keeps the clip's
 * position and level in step with its CollageInfo. onDrawData draws the name and then calls
 * drawCollage, which tiles thumbnails across mDrawRectF inside an offscreen layer and masks the
 * corners with a DST_IN rounded rectangle. Thumbnails come from the shared ThumbNailCache; missing
 * ones are requested from ThumbNailPIPDownUtils, and a placeholder is drawn until they arrive.
 * Edits stay in the base-class timeline and level until apply writes them into mCollageInfo and
 * upserts it through DataManager, and restore reloads them from mCollageInfo.
 */
package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.ThumbNailPIPDownUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 画中画
 */
public class TimeDataCollage extends TimeDataInfo<CollageInfo> {
    /**
     * Model object that is read for drawing and limits and written back by apply and setRealLevel;
     * copies share the same instance.
     */
    private final CollageInfo mCollageInfo;
    private final Xfermode mXfermodePIP;
    /**
     * Pixel offset of the tiles for still images, kept strictly between -PIP_WIDTH and PIP_WIDTH
     * by setImageTrimDistance.
     */
    private float mImageTrimDistance = 0;
    /**
     * Destination rectangle reused for every tile: top and bottom are fixed per draw, and left and
     * right are set per tile.
     */
    private final RectF mRectImage = new RectF();

    /**
     * Copy shares the source's CollageInfo and name bitmap but resets the image offset and starts
     * with no placeholder of its own.
     */
    private TimeDataCollage(TimeDataCollage timeDataCollage) {
        super(timeDataCollage.mContext);
        mId = timeDataCollage.mId;
        mColor = timeDataCollage.mColor;
        setSelectedColor(EditValueUtils.COLOR_PIP_SELECTED);
        mName = timeDataCollage.mName;
        mBitmap = timeDataCollage.mBitmap;
        mTime = timeDataCollage.mTime;
        mIndex = timeDataCollage.mIndex;
        mType = timeDataCollage.mType;
        mLevel = timeDataCollage.mLevel;
        mImageTrimDistance = 0;

        // DST_IN keeps destination pixels only where the drawn source is opaque, which lets the
        // rounded-rect mask cut the tile strip.
        mXfermodePIP = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        setTimeLine(timeDataCollage.getTimelineStart(), timeDataCollage.getTimelineEnd());
        mCollageInfo = timeDataCollage.mCollageInfo;
    }

    /**
     * Placeholder scaled to PIP_WIDTH, decoded once and reused until it is recycled.
     */
    private Bitmap mPlaceholderBmp;

    private final RectF mRectPIP = new RectF();

    /**
     * Source rectangle inside the thumbnail; it is narrowed when a tile is clipped at either edge
     * so that the image is cropped rather than squeezed.
     */
    private final Rect mRectShow = new Rect();

    private void drawCollage(final Canvas canvas) {
        // 离屏图层，用于圆角裁剪
        int layerId = canvas.saveLayer(0, 0, mWidth, mHeight, mDataPaint, Canvas.ALL_SAVE_FLAG);
        mDataPaint.setXfermode(null);
        // Every exit must restore the layer, so this early return for an empty strip restores it
        // too.
        if (mDrawRectF.width() <= 0) {
            canvas.restoreToCount(layerId);
            return;
        }
        mRectImage.set(0, mDrawRectF.top, 0, mDrawRectF.bottom);
        final ArrayList<Integer> times = mCollageInfo.getTime();

        if (times != null && times.size() > 0) {
            final MediaObject mediaObject = mCollageInfo.getMediaObject();

            // Thumbnail time step: for example, if s2ms(1f) is 1000 and PIP_WIDTH/THUMB_WIDTH is
            // 0.5, the step is 500 ms.
            final float timeMs = Utils.s2ms(1f);
            final int timeMsForStep = (int) (1f * EditValueUtils.PIP_WIDTH / EditValueUtils.THUMB_WIDTH * timeMs);

            final float timeMsItem = Utils.s2ms(EditValueUtils.ITEM_TIME);
            final int timeMsItemForStep = (int) (1f * EditValueUtils.PIP_WIDTH / EditValueUtils.THUMB_WIDTH * timeMsItem);

            // 保证必须有缩略图显示
            Bitmap testBitmap = null;

            for (int i = 0; i < times.size(); i++) {
                // Integer division floors the item time to a multiple of the step, and half a step
                // is then added to reach its centre: with an item step of 750 and a step of 500,
                // i=2 gives 1500/500*500 = 1500, so time = 1750.
                final int timeTemp = i * timeMsItemForStep / timeMsForStep
                        * timeMsForStep;
                final int time = timeTemp + timeMsForStep / 2;

                // The first cached thumbnail found becomes the fallback for every tile whose own
                // thumbnail is not yet cached.
                testBitmap = ThumbNailCache.getInstance().getCache(mCollageInfo.getKey(time));
                if (testBitmap != null) {
                    testBitmap = Bitmap.createBitmap(testBitmap);
                    break;
                }
            }

            // If nothing is cached, a download for the whole collage is requested and the
            // placeholder is drawn meanwhile.
            if (testBitmap == null || testBitmap.isRecycled()) {
                ThumbNailPIPDownUtils.getInstance().down(mCollageInfo);
                if (mPlaceholderBmp == null || mPlaceholderBmp.isRecycled()) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.ad2);
                    // The same factor on both axes keeps the aspect ratio while fitting the width
                    // to one tile.
                    float scaleFactor = 1f * EditValueUtils.PIP_WIDTH / bitmap.getWidth();
                    Matrix matrix = GeneralHelpers.createScaleMatrix(scaleFactor, scaleFactor);
                    mPlaceholderBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight()
                            , matrix, false);
                }
                testBitmap = mPlaceholderBmp;
            }
            //左边界 去除手柄宽度
            final float startLimit = 1;
            //右边界 去除手柄宽度
            final float endLimit = 1;
            if (Utils.isImage(mediaObject)) {
                // 一直平铺到右边界为止
                for (int i = -1; i >= -1; i++) {
                    mRectShow.set(0, 0, EditValueUtils.PIP_WIDTH, EditValueUtils.PIP_HEIGHT);
                    float startPos, endPos;
                    startPos = i * EditValueUtils.PIP_WIDTH + mImageTrimDistance;
                    endPos = (i + 1) * EditValueUtils.PIP_WIDTH + mImageTrimDistance;
                    // Tiles that end left of the left limit are not drawn.
                    if (endPos <= startLimit) {
                        continue;
                    }
                    // The source left is trimmed by the hidden width: with PIP_WIDTH 100 and
                    // endPos 40, left = 100-40+1 = 61, so source 61..100 maps onto 1..40.
                    if (startPos <= startLimit) {
                        // 增加 1个像素的宽度 宽度问题
                        mRectShow.left = (int) (EditValueUtils.PIP_WIDTH -
                                endPos + startLimit);
                        startPos = startLimit;
                    }
                    // The last visible tile is cut at width-endLimit and the loop then ends: with
                    // width 250, startPos 200 and endPos 300, right = 100-300+250-1 = 49, so 49
                    // source pixels fill 200..249.
                    if (startPos <= mDrawRectF.width() && endPos >= mDrawRectF.width() - endLimit) {
                        mRectShow.right = (int) (EditValueUtils.PIP_WIDTH - endPos +
                                mDrawRectF.width() - endLimit);
                        endPos = mDrawRectF.width() - endLimit;
                        i = Integer.MIN_VALUE;
                    }
                    // 查看宽度是否正确
                    if (startPos >= mDrawRectF.width() - endLimit) {
                        i = Integer.MIN_VALUE;
                        continue;
                    }
                    // Tile positions are relative to the strip, so they are shifted by its left
                    // edge.
                    mRectImage.left = startPos + mDrawRectF.left;
                    mRectImage.right = endPos + mDrawRectF.left;
                    if (!testBitmap.isRecycled()) {
                        canvas.drawBitmap(testBitmap, mRectShow, mRectImage, mDataPaint);
                    }
                }//图片
            } else {
                //去除开始为位置的条目
                int trimStart = Utils.s2ms(mediaObject.getTrimStart());
                // Unless mMoveStatue is 3, the trim also counts how far the item's start has moved
                // from the media's timeline start.
                if (3 != mMoveStatue)
                    trimStart += (getTimelineStart() - Utils.s2ms(mediaObject.getTimelineFrom()));
                // The trim is converted to a negative pixel shift in tiles: a trim of 1500 with an
                // item step of 750 gives -2*PIP_WIDTH.
                final int diff = -(int) (trimStart / (timeMsItemForStep + 0f) * EditValueUtils.PIP_WIDTH);
                float startPos, endPos;
                // The loop is capped at ten times the number of thumbnail times; it is otherwise
                // ended by setting i to that cap.
                for (int i = 0; i < times.size() * 10; i++) {
                    // Playback speed scales the source time of each tile, which is then snapped to
                    // a step centre as above.
                    final float timeTemp = mediaObject.getSpeed() * (i * timeMsItemForStep);
                    int time = (int) (timeTemp / timeMsForStep * timeMsForStep + timeMsForStep / 2);
                    if (time > ((Integer) GeneralHelpers.getForwardOffset(times, -1))) {
                        time = (Integer) GeneralHelpers.getBackwardsOffset(times, 1);
                    }

                    Bitmap bitmap = ThumbNailCache.getInstance().getCache(mCollageInfo.getKey(time));
                    // A missing thumbnail is requested for that time and the fallback is drawn
                    // until it is cached.
                    if (bitmap == null) {
                        ThumbNailPIPDownUtils.getInstance().downloadImage(mCollageInfo.getThumbTime(time),
                                mCollageInfo.getKey(time), 1);
                        bitmap = testBitmap;
                    }
                    mRectShow.set(0, 0, EditValueUtils.PIP_WIDTH, EditValueUtils.PIP_HEIGHT);
                    //需要显示
                    if (bitmap.isRecycled()) {
                        continue;
                    }
                    startPos = i * EditValueUtils.PIP_WIDTH + diff;
                    endPos = (i + 1) * EditValueUtils.PIP_WIDTH + diff;
                    if (endPos < 0) {
                        continue;
                    }
                    if (startPos <= startLimit) {
                        // 增加 1个像素的宽度 宽度问题
                        mRectShow.left = (int) (EditValueUtils.PIP_WIDTH -
                                endPos + startLimit);
                        startPos = startLimit;
                    }
                    if (startPos <= mDrawRectF.width() && endPos >= mDrawRectF.width() - endLimit) {
                        mRectShow.right = (int) (EditValueUtils.PIP_WIDTH - endPos +
                                mDrawRectF.width() - endLimit);
                        endPos = mDrawRectF.width() - endLimit;
                        // Setting i to the cap ends the loop once this last, cropped tile is
                        // drawn.
                        i = times.size() * 10;
                    }
                    // 查看宽度是否正确
                    if (startPos >= mDrawRectF.width()) {
                        i = times.size() * 10;
                        continue;
                    }
                    mRectImage.left = startPos + mDrawRectF.left;
                    mRectImage.right = endPos + mDrawRectF.left;
                    if (!bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, mRectShow, mRectImage, mDataPaint);
                    }
                }//视频
            }

            //画中画 左右为圆角
            mDataPaint.setXfermode(mXfermodePIP);
            mRectPIP.set(mDrawRectF);
            canvas.drawBitmap(getBitmapRoundRect((int) mRectPIP.width(),
                    (int) mRectPIP.height()), null, mRectPIP, mDataPaint);
            // Cleared so that later draws with the shared paint are not masked.
            mDataPaint.setXfermode(null);
        }//有缩略图
        canvas.restoreToCount(layerId);
    }

    /**
     * 外部使用计算
     */
    public void setImageTrimDistance(final int trimDistance) {
        // Adds the strip's left edge and subtracts the given distance; float % keeps the sign of
        // the dividend, so with offset 30, left 0, distance 150 and PIP_WIDTH 100 the result is
        // -120 % 100 = -20.
        mImageTrimDistance = (mImageTrimDistance + mDrawRectF.left - trimDistance) % EditValueUtils.PIP_WIDTH;
    }

    private Bitmap getBitmapRoundRect(int width, int height) {
        // Bitmap.createBitmap rejects non-positive sizes, so a 50-pixel fallback is used.
        if (width <= 0) {
            width = 50;
        }
        if (height <= 0) {
            height = 50;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(0, 0, width, height), 10, 10, paint);
        return bitmap;
    }


    /**
     * The collage's level and start/end are loaded from collageInfo by restore at the end.
     */
    public TimeDataCollage(Context context, CollageInfo collageInfo, int index) {
        super(context);
        mCollageInfo = collageInfo;
        mId = collageInfo.getId();
        mColor = EditValueUtils.COLOR_PIP;
        setSelectedColor(EditValueUtils.COLOR_PIP_SELECTED);
        mTime = Utils.s2ms(collageInfo.getMediaObject().getDuration());

        mIndex = index;
        mType = 5;
        mXfermodePIP = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        mLevel = collageInfo.getLevel();

        restore();
    }


    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
        drawCollage(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        if (mSelected) {
            drawFrame(canvas);
        }
    }

    @Override
    public CollageInfo getData() {
        return mCollageInfo;
    }

    @Override
    public TimeDataInfo<CollageInfo> copy() {
        return new TimeDataCollage(this);
    }

    /**
     * Returning false means this item does not duplicate itself through this path.
     */
    @Override
    public boolean onCopy(final int timeMax) {
        return false;
    }

    @Override
    public boolean isChangeWidth() {
        return true;
    }

    @Override
    public void setRealLevel(int level) {
        mCollageInfo.setLevel(level);
    }

    /**
     * 应用数据
     */
    @Override
    public void apply(final boolean isUpLevel) {
        if (isUpLevel) {
            mCollageInfo.setLevel(mLevel);
            mCollageInfo.updateLineTime(Utils.ms2s(getTimelineStart()),
                    Utils.ms2s(getTimelineEnd()));
        } else {
            mCollageInfo.updateTrimTime(Utils.ms2s(getTimelineStart()),
                    Utils.ms2s(getTimelineEnd()));
        }

        DataManager.upInsertCollage(mListener.getVideo(), mCollageInfo);
    }

    @Override
    public void restore() {
        // Discards edits that were not applied by reloading the level and range from the model.
        setLevel(mCollageInfo.getLevel());
        setTimeLine(mCollageInfo.getStart(), mCollageInfo.getEnd());
    }

    @Override
    public boolean isFreshKeyframe(final int time) {
        // With no current key marker, returns true when the time, taken relative to the collage
        // start, matches an inner keyframe of the first animation group.
        if (mCurrentKeyRectF.width() == 0) {
            final List<AnimationGroup> groups = mCollageInfo.getMediaObject().getAnimGroupList();
            if (groups == null || groups.size() <= 0) {
                return false;
            }
            final List<AnimationObject> listAnimObject =
                    groups.get(0).getAnimationObjectList();

            if (listAnimObject == null) {
                return false;
            }
            final int timeTemp = time - mCollageInfo.getStart();
            int j = 1;
            // The loop covers indexes 1 to size-2: with four animation objects only 1 and 2 are
            // checked.
            for (int i = 1; i < listAnimObject.size() - j; i++) {
                final float atTimeF = listAnimObject.get(i).getAtTime();
                if (judgeKey(Utils.s2ms(atTimeF), timeTemp)) {
                    return true;
                }
            }// 第一个和最后一个不进行判断
            return false;
        }

        final int keyTime = calculationTime((int) mCurrentKeyRectF.centerX());
        // With a marker, returns true once the time is more than KEYFRAME_RANGE away from the
        // marker's centre time.
        return Math.abs(time - keyTime) > KEYFRAME_RANGE;
    }

    @Override
    public void drawFrame(final Canvas canvas) {
        super.drawFrame(canvas);
        final List<AnimationGroup> groups = mCollageInfo.getMediaObject().getAnimGroupList();
        if (groups == null || groups.size() <= 0) {
            return;
        }

        final List<AnimationObject> listAnimObject =
                groups.get(0).getAnimationObjectList();

        if (listAnimObject == null) {
            return;
        }

        // Keyframe markers sit at timeline start plus each object's time, skipping the first and
        // last objects.
        for (int i = 1, j = 1; i < listAnimObject.size() - j; i++) {
            final float atTimeF = listAnimObject.get(i).getAtTime();
            final int atTime = Utils.s2ms(atTimeF);
            drawKeyframeItem(canvas, getTimelineStart() + atTime, i);
        }// 第一个和最后一个不绘制
    }

    @Override
    public int getTimeMax() {
        // Video only: start plus source length divided by speed, minus trim start. For example, 10
        // s at speed 2 with 1 s trimmed gives start + s2ms(4). Other media return 0.
        if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            return (mCollageInfo.getStart() +
                    Utils.s2ms(mCollageInfo.getMediaObject().getIntrinsicDuration()
                            / mCollageInfo.getMediaObject().getSpeed()
                            - mCollageInfo.getMediaObject().getTrimStart()));
        }
        return 0;
    }

    @Override
    public int getTimeMin() {
        if (mCollageInfo.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            // Video only: end minus trim end; other media return 0.
            return (mCollageInfo.getEnd() -
                    Utils.s2ms(mCollageInfo.getMediaObject().getTrimEnd()));
        }
        return 0;
    }

    /**
     * The getOld* methods return the stored model values, not the unapplied edits.
     */
    @Override
    public int getOldStart() {
        return mCollageInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mCollageInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mCollageInfo.getLevel();
    }

    public CollageInfo getCollageInfo() {
        return mCollageInfo;
    }
}
