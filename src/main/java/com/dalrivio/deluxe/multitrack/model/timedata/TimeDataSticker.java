/*
 * Models one sticker as a block on a multitrack timeline, wrapping a StickerInfo and mirroring its
 * start, end and level into the base timeline state. Drawing renders the sticker bitmap, arrows
 * for its in, out or group animations, and keyframe markers while it is selected. apply writes
 * timeline edits back: it first retimes keyframes against the StickerInfo's old range, then sets
 * the new range and pushes captions to the video from mListener. split and onCopy build
 * StickerInfo copies, export them and report them through mListener.onAdd. Keyframe lists carry a
 * generated first and last entry, and only the entries between them are treated as user keyframes.
 */
package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.alvaza.VirtualVideo;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.handler.StickerExportHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TimeDataSticker extends TimeDataInfo<StickerInfo> {
    /**
     * The copy constructor assigns this same reference, so a copy and its source edit one shared
     * StickerInfo.
     */
    private final StickerInfo mStickerInfo;
    /**
     * Video size handed to StickerExportHandler. It is set only by setVirtualVideo, so it stays 0
     * after the public constructor until that is called.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Arrow placement: PADDING_BUTTON lifts the arrow line above the block's bottom, and
     * PADDING_START_END insets both arrow ends from the left and right edges.
     */
    private static final int PADDING_BUTTON = 18, PADDING_START_END = 20;

    /**
     * White, anti-aliased, stroke width 4, set up in both constructors and used only for the
     * animation arrows.
     */
    private final Paint mPaint = new Paint();

    /**
     * Copy constructor: copies the base fields, timeline range and video size, and resets the
     * selected color to the sticker constant.
     */
    private TimeDataSticker(TimeDataSticker item) {
        super(item.mContext);
        this.mId = item.mId;
        this.mColor = item.mColor;
        this.setSelectedColor(EditValueUtils.COLOR_STICKER_SELECTED);
        this.mName = item.mName;
        this.mBitmap = item.mBitmap;
        this.mTime = item.mTime;
        this.mIndex = item.mIndex;
        this.mType = item.mType;
        this.mLevel = item.mLevel;
        this.setTimeLine(item.getTimelineStart(), item.getTimelineEnd());
        this.setVirtualVideo(item.mWidth, item.mHeight);
        this.mStickerInfo = item.mStickerInfo;
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4);
    }

    /**
     * Draws a horizontal arrow from (sx,sy) to a filled triangular head whose tip is at (ex,ey).
     */
    private void drawAL(Canvas canvas, float sx, float sy, float ex, float ey) {
        // The head's half-angle is the arctangent of a fixed ratio, and its side length len works
        // out to sqrt(289) = 17.
        double angle = Math.atan(0.5333333333333333);
        double len = Math.sqrt(17 * 17);
        // Rotating the shaft direction by plus and minus the half-angle and scaling it to 17 gives
        // the offsets that, subtracted from the tip, are the head's two base corners.
        double[] arrXY_1 = rotateVec(ex - sx, ey - sy, angle, true, len);
        double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -angle, true, len);

        double x3 = ex - arrXY_1[0]; // (x3,y3)是第一端点
        double y3 = ey - arrXY_1[1];
        double x4 = ex - arrXY_2[0]; // (x4,y4)是第二端点
        double y4 = ey - arrXY_2[1];

        // The shaft stops len/2 = 8.5 short of the tip on the side it comes from. For example,
        // sx=20 and ex=120 end the line at 111.5, inside the head.
        if (sx > ex)
            canvas.drawLine(sx, sy, (float) (ex + len / 2), ey, mPaint);
        else
            canvas.drawLine(sx, sy, (float) (ex - len / 2), ey, mPaint);

        Path mPath = new Path();
        mPath.moveTo(ex, ey);
        mPath.lineTo((float) x3, (float) y3);
        mPath.lineTo((float) x4, (float) y4);
        mPath.close(); // 封闭
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * A group animation gets one arrow across the inner width. Otherwise an in arrow runs
     * rightward from the left inset and an out arrow leftward from the right inset, each scaled by
     * its animation's share of the sticker duration.
     */
    private void drawAnim(Canvas canvas) {
        AnimInfo in = mStickerInfo.getInAnimInfo();
        AnimInfo out = mStickerInfo.getOutAnimInfo();
        AnimInfo groupAnim = mStickerInfo.getGroupAnimInfo();
        float sy = mDrawRectF.bottom - PADDING_BUTTON;
        float sx = mDrawRectF.left + PADDING_START_END;
        if (groupAnim != null) {
            drawAL(canvas, sx, sy, mDrawRectF.right - PADDING_START_END, sy);
        } else {
            if (in != null) {
                // Example: if s2ms gives 1000 for the in duration and getDuration() is 4000, x is
                // 0.25; with 200 px of inner width the arrow is 50 px long.
                float x = Utils.s2ms(in.getAnimDuration()) * 1.0f / mStickerInfo.getDuration();
                drawAL(canvas, sx, sy, sx + (mDrawRectF.width() - PADDING_START_END * 2) * x, sy);
            }
            if (out != null) {
                float x = Utils.s2ms(out.getAnimDuration()) * 1.0f / mStickerInfo.getDuration();
                float len = (mDrawRectF.width() - PADDING_START_END * 2) * x;
                drawAL(canvas, mDrawRectF.right - PADDING_START_END, sy, mDrawRectF.right - PADDING_START_END - len, sy);
            }
        }
    }

    /**
     * Standard 2D rotation of (px,py) by ang, then rescaling to newLen. If isChLen is false the
     * returned array stays {0,0}; drawAL always passes true.
     */
    private double[] rotateVec(float px, float py, double ang, boolean isChLen, double newLen) {
        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    /**
     * 将待编辑特效分割成两段
     */
    private void splitSticker(StickerInfo first, StickerInfo lastSticker) {
        // Cuts each caption's keyframes at first's duration. Later keyframes move to the caption
        // at the same index in lastSticker, and the rest stay. Captions are paired by index up to
        // the shorter list, and the AnimationObject instances are moved and retimed in place, not
        // copied.
        ArrayList<CaptionLiteObject> firstList = first.getList();
        ArrayList<CaptionLiteObject> lastList = lastSticker.getList();
        if (firstList == null || lastList == null || firstList.size() <= 0 || lastList.size() <= 0)
            return;
        for (int i = 0; i < firstList.size() && i < lastList.size(); i++) {
            CaptionLiteObject cap = firstList.get(i);
            CaptionLiteObject captionLiteObject = lastList.get(i);
            List<AnimationObject> mAnimationList = cap.getAnimationList();
            if (mAnimationList == null || mAnimationList.size() <= 0) continue;
            ArrayList<AnimationObject> animationList = new ArrayList<>();
            ArrayList<AnimationObject> firstAnimationList = new ArrayList<>();
            // Index 0 and the last index are the generated boundary frames; they are skipped here
            // and rebuilt below.
            for (int j = 1; j < mAnimationList.size() - 1; j++) {
                AnimationObject animationObject = mAnimationList.get(j);
                // Example: if ms2s(first.getDuration()) is 2, a keyframe at 3.5 moves to
                // lastSticker at 1.5, while one at 1.2 stays in first.
                if (animationObject.getAtTime() >= Utils.ms2s(first.getDuration())) {
                    animationObject.setAtTime(animationObject.getAtTime() - Utils.ms2s(first.getDuration()));
                    firstAnimationList.add(animationObject);
                } else {
                    animationList.add(animationObject);
                }
            }
            // Rebuilds the boundaries: a frame at 0 copies the first kept keyframe's position and
            // rotation, and a frame at first's length copies the last one's. With no kept
            // keyframes the list is set to null.
            if (animationList.size() > 0) {
                AnimationObject keyframe = animationList.get(0);
                AnimationObject beginItem = new AnimationObject(0);
                beginItem.setRectPosition(keyframe.getRectPosition());
                beginItem.setRotate(keyframe.getRotate());
                keyframe = animationList.get(animationList.size() - 1);
                AnimationObject endItem = new AnimationObject(Utils.ms2s(first.getDuration()));
                endItem.setRectPosition(keyframe.getRectPosition());
                endItem.setRotate(keyframe.getRotate());
                animationList.add(0, beginItem);
                animationList.add(endItem);
                cap.setAnimationList_2(animationList);
            } else {
                cap.setAnimationList_2(null);
            }

            // firstAnimationList holds the tail keyframes. Its end frame sits at lastSticker's
            // length, and the result goes to the paired caption in lastSticker.
            if (firstAnimationList.size() > 0) {
                AnimationObject keyframe = firstAnimationList.get(0);
                AnimationObject beginItem = new AnimationObject(0);
                beginItem.setRectPosition(keyframe.getRectPosition());
                beginItem.setRotate(keyframe.getRotate());
                keyframe = firstAnimationList.get(firstAnimationList.size() - 1);
                AnimationObject endItem = new AnimationObject(Utils.ms2s(lastSticker.getDuration()));
                endItem.setRectPosition(keyframe.getRectPosition());
                endItem.setRotate(keyframe.getRotate());
                firstAnimationList.add(0, beginItem);
                firstAnimationList.add(endItem);
                captionLiteObject.setAnimationList_2(firstAnimationList);
            } else {
                captionLiteObject.setAnimationList_2(null);
            }

        }

    }

    /**
     * @param start s
     * @param end   s
     */
    private void updateKeyFrame(StickerInfo stickerInfo, float start, float end) {
        // Retimes keyframes for a new range [start,end], given in seconds. Each interior keyframe
        // is shifted by the change in start, and frames are kept only if they are above 0 and
        // below the new length. apply calls this before setting the range, so stickerInfo still
        // holds the old start and end.
        if (stickerInfo == null)
            return;
        ArrayList<CaptionLiteObject> lists = stickerInfo.getList();
        if (lists == null)
            return;
        for (CaptionLiteObject captionLiteObject : lists) {
            List<AnimationObject> mAnimationList = captionLiteObject.getAnimationList();
            if (mAnimationList == null || mAnimationList.size() <= 0)
                break;
            float offsetStart = start - Utils.ms2s(stickerInfo.getStart());
            float offsetEnd = end - Utils.ms2s(stickerInfo.getEnd());
            // Only the end grew: every keyframe still fits at its old relative time, so nothing is
            // changed for any caption.
            if (offsetStart == 0 && offsetEnd > 0) return;
            // Start and end moved by nearly the same amount, meaning the whole block moved.
            // Example: start 1→3 and end 5→7 give offsets 2 and 2, and the keyframes, being
            // relative, stay as they are.
            if (Math.abs(offsetStart - offsetEnd) < 0.05) return;
            ArrayList<AnimationObject> animationList = new ArrayList<>();
            float newVideoDuration = end - start;
            for (int i = 1; i < mAnimationList.size() - 1; i++) {
                AnimationObject animationObject = mAnimationList.get(i);
                animationObject.setAtTime(animationObject.getAtTime() - offsetStart);
                // Example: start moves later by 1. A keyframe at 0.5 becomes -0.5 and is dropped,
                // while one at 2 becomes 1 and is kept. The loop stops at the first shifted time
                // at or past the new length.
                if (animationObject.getAtTime() >= newVideoDuration) break;
                if (animationObject.getAtTime() > 0.0f) {
                    animationList.add(animationObject);
                }
            }
            if (animationList.size() > 0) {
                AnimationObject keyframe = animationList.get(0);
                AnimationObject beginItem = new AnimationObject(0);
                beginItem.setRectPosition(keyframe.getRectPosition());
                beginItem.setRotate(keyframe.getRotate());
                keyframe = animationList.get(animationList.size() - 1);
                AnimationObject endItem = new AnimationObject(newVideoDuration);
                endItem.setRectPosition(keyframe.getRectPosition());
                endItem.setRotate(keyframe.getRotate());
                animationList.add(0, beginItem);
                animationList.add(endItem);
                captionLiteObject.setAnimationList_2(animationList);
            } else {
                captionLiteObject.setAnimationList_2(null);
            }
        }
    }

    @Override
    public void apply(boolean force) {
        // Must come before setTimelineRange, because updateKeyFrame measures offsets against the
        // StickerInfo's current start and end.
        updateKeyFrame(mStickerInfo, Utils.ms2s(getTimelineStart()), Utils.ms2s(getTimelineEnd()));
        // Only a forced apply also writes the level; both branches write the range.
        if (force) {
            mStickerInfo.setLevel(mLevel);
            mStickerInfo.setTimelineRange(getTimelineStart(), getTimelineEnd());
        } else {
            mStickerInfo.setTimelineRange(getTimelineStart(), getTimelineEnd());
        }
        EditKeyframeHandler.freshSticker(mStickerInfo);
        ArrayList<CaptionLiteObject> captions = mStickerInfo.getList();
        // Without caption objects the sticker is exported in full. Otherwise each caption gets the
        // new range in seconds and is updated on the video.
        if (captions == null) {
            new StickerExportHandler(mContext, mStickerInfo, mWidth, mHeight).export(mListener.getVideo());
        } else {
            for (CaptionLiteObject item : captions) {
                item.setTimelineRange(Utils.ms2s(mStickerInfo.getStart()), Utils.ms2s(mStickerInfo.getEnd()));
                mListener.getVideo().updateSubtitleObject(item);
            }
        }
    }

    @Override
    public TimeDataInfo<StickerInfo> copy() {
        // The copy shares mStickerInfo with this item.
        return new TimeDataSticker(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 3;
    }

    @Override
    public void drawFrame(Canvas canvas) {
        // Adds one marker per interior keyframe of every caption. Keyframe times are relative to
        // the sticker, so the sticker start is added to place each marker on the timeline.
        super.drawFrame(canvas);
        ArrayList<CaptionLiteObject> lists = mStickerInfo.getList();
        for (CaptionLiteObject item : lists) {
            List<AnimationObject> mAnimationList = item.getAnimationList();
            if (mAnimationList != null) {
                for (int i = 1; i < mAnimationList.size() - 1; i++) {
                    AnimationObject object = mAnimationList.get(i);
                    long time = Utils.s2ms(object.getAtTime());
                    time += mStickerInfo.getStart();
                    drawKeyframeItem(canvas, (int) time, i);
                }
            }
        }
    }

    /**
     * Takes id, level and range from the StickerInfo; mTime is end minus start, and restore() sets
     * the level and timeline from it.
     */
    public TimeDataSticker(Context context, StickerInfo stickerEditData, int index) {
        super(context);
        this.mStickerInfo = stickerEditData;
        mId = stickerEditData.getId();
        mColor = EditValueUtils.COLOR_STICKER;
        setSelectedColor(EditValueUtils.COLOR_STICKER_SELECTED);
        mTime = stickerEditData.getEnd() - stickerEditData.getStart();
        mIndex = index;
        mType = 31;
        mLevel = stickerEditData.getLevel();
        restore();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4);
    }

    /**
     * The getOld* methods read the StickerInfo, which keeps the last applied values until apply
     * writes new ones.
     */
    @Override
    public int getOldEnd() {
        return mStickerInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mStickerInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mStickerInfo.getStart();
    }

    @Override
    public boolean isFreshKeyframe(int currentTime) {
        // With no highlighted key, this returns true if any interior keyframe of any caption
        // matches currentTime, with the time made relative to the sticker start. Otherwise it
        // returns true once currentTime is more than KEYFRAME_RANGE from the highlighted key's
        // time.
        if (mCurrentKeyRectF.width() == 0) {
            ArrayList<CaptionLiteObject> lists = mStickerInfo.getList();
            for (CaptionLiteObject item : lists) {
                List<AnimationObject> mAnimationList = item.getAnimationList();
                if (mAnimationList != null) {
                    int time = currentTime - mStickerInfo.getStart();
                    for (int i = 1; i < mAnimationList.size() - 1; i++) {
                        AnimationObject object = mAnimationList.get(i);
                        long time2 = Utils.s2ms(object.getAtTime());
                        if (judgeKey(time2, time))
                            return true;
                    }
                }
            }
            return false;
        } else {
            int keyTime = calculationTime((int) mCurrentKeyRectF.centerX());
            return Math.abs(currentTime - keyTime) > KEYFRAME_RANGE;
        }
    }

    @Override
    public boolean onCopy(int max_x) {
        // Duplicates the sticker at the playhead with a new id and level -1, keeping its duration
        // but clipping to max_x when that is positive. Example: playhead 5000, duration 3000 and
        // max_x 7000 give end 7000; with max_x 5000 the range is empty and this returns false.
        StickerInfo copy = mStickerInfo.copy();
        copy.setId(Utils.getRandomId());
        copy.setLevel(-1);
        copy.setRectOriginal(mStickerInfo.getRectOriginal());
        long start = mListener.getCurrentPosition();
        long end = mStickerInfo.getDuration() + start;
        if (max_x > 0 && end > max_x) end = max_x;
        if (end <= start)
            return false;
        copy.setTimelineRange(start, end);
        copy.removeListLiteObject(mListener.getVideo());
        new StickerExportHandler(mContext, copy, mWidth, mHeight).export(mListener.getVideo());
        mListener.onAdd(copy, true);
        return true;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        // Arrows are drawn only while the block is not being touched; the bitmap is drawn after
        // them, so it lands on top.
        if (mTouchStatue == TOUCH_STATUE_UP)
            drawAnim(canvas);
        drawBitmap(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        // Keyframe markers show only on a selected block that is not being touched.
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP)
            drawFrame(canvas);
    }

    @Override
    public void restore() {
        // Resets level and range from the StickerInfo, dropping timeline changes that were not
        // applied.
        this.setLevel(mStickerInfo.getLevel());
        this.setTimeLine(mStickerInfo.getStart(), mStickerInfo.getEnd());
    }

    @Override
    public void setRealLevel(int realLevel) {
        mStickerInfo.setLevel(realLevel);
    }

    public void setVirtualVideo(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    public boolean split() {
        StickerInfo newData = mStickerInfo.copy();
        newData.setId(Utils.getRandomId());
        newData.setTimelineRange(mListener.getCurrentPosition(), newData.getEnd());
        newData.setRectOriginal(mStickerInfo.getRectOriginal());
        mStickerInfo.setTimelineRange(mStickerInfo.getStart(), mListener.getCurrentPosition());
        splitSticker(mStickerInfo, newData);
        VirtualVideo ve = mListener.getVideo();
        newData.removeListLiteObject(ve);
        mStickerInfo.removeListLiteObject(ve);
        ArrayList<StickerInfo> stickerInfos = new ArrayList<>();
        stickerInfos.add(newData);
        stickerInfos.add(mStickerInfo);
        new StickerExportHandler(mContext, stickerInfos, mWidth, mHeight).export(ve);
        mListener.onAdd(newData, false);
        return true;
    }

    @Override
    public StickerInfo getData() {
        return mStickerInfo;
    }

}
