/*
 * Wraps one WordTemplateInfo as an item on the editing timeline, drawing its label, status icons
 * and keyframe markers. The info-based constructor calls restore(), which copies the info's level
 * and start/end into the inherited timeline state; apply() writes that state back and refreshes
 * keyframes. split() cuts the template at the listener's playhead into two infos and divides the
 * caption keyframes between them, and onCopy() adds a copy that starts at the playhead. copy()
 * shares the same WordTemplateInfo object instead of cloning it.
 */
package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.models.AnimationObject;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class TimeDataWordTemplate extends TimeDataInfo<WordTemplateInfo> {

    /**
     * Same object as in every item made by copy(), so a change through one item shows in the
     * others.
     */
    private final WordTemplateInfo mWordInfo;
    /**
     * Decoded from a drawable in both constructors; drawn in onDrawData only when the info is
     * bound to a scene.
     */
    private final Bitmap mBindBmp;
    /**
     * Starts at 0 by 0 and changes only through setWidthHeight.
     */
    private final BaseVirtual.Size mOutputSize = new BaseVirtual.Size(0, 0);
    /**
     * Scratch rectangle reused for each icon draw, so drawing allocates no new RectF.
     */
    private final RectF mRectF = new RectF();

    /**
     * Backs copy(): copies the base fields and timeline range, but keeps the same mWordInfo
     * reference.
     */
    private TimeDataWordTemplate(TimeDataWordTemplate data) {
        super(data.mContext);
        this.mId = data.mId;
        this.mColor = data.mColor;
        setSelectedColor(EditValueUtils.COLOR_TEXT_SELECTED);
        this.mName = data.mName;
        this.mBitmap = data.mBitmap;
        this.mTime = data.mTime;
        this.mIndex = data.mIndex;
        this.mType = data.mType;
        this.mLevel = data.mLevel;
        setTimeLine(data.getTimelineStart(), data.getTimelineEnd());
        mWordInfo = data.mWordInfo;
        setWidthHeight(mOutputSize.width, mOutputSize.height);
        mBindBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.asl);
    }

    public TimeDataWordTemplate(Context context, WordTemplateInfo info, int index) {
        super(context);
        mWordInfo = info;
        this.mId = info.getId();
        this.mColor = EditValueUtils.COLOR_TEXT_TEMPLATE;
        setSelectedColor(EditValueUtils.COLOR_TEXT_SELECTED);
        // Length as end minus start; for example, start 1000 and end 4000 give 3000.
        this.mTime = info.getEnd() - info.getStart();
        this.mIndex = index;
        this.mType = 3001;
        this.mLevel = info.getLevel();
        // Must run after mWordInfo is assigned, because restore() reads level and start/end from
        // it.
        restore();
        mBindBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.asl);
    }

    /**
     * Needs oldTemplate already cut to end at the split point, since its duration is the dividing
     * time. The first and last keyframes are skipped as boundary frames. Inner frames earlier than
     * the old duration stay with the old template, and later ones shift back by that duration and
     * move to the new one. For example, if ms2s gives 2.0 and the inner frames sit at 1.0 and 3.0,
     * the old template keeps 1.0 and the new one gets 1.0. Each non-empty side then gets new
     * boundary frames at 0 and at its own duration.
     */
    private void splitTemplate(WordTemplateInfo oldTemplate, WordTemplateInfo newTemplate) {
        List<AnimationObject> objects = oldTemplate.getCaption().getKeyFrameAnimateList();
        // With no keyframe list, neither template's keyframes are touched, and the new one keeps
        // what the copy gave it.
        if (objects != null && objects.size() > 0) {
            ArrayList<AnimationObject> animationObjectList0 = new ArrayList<>();
            ArrayList<AnimationObject> animationObjectList1 = new ArrayList<>();
            for (int i = 1; i < objects.size() - 1; i++) {
                AnimationObject object = objects.get(i);
                // The shift changes the AnimationObject taken from the old list in place.
                if (object.getAtTime() >= Utils.ms2s(oldTemplate.getDuration())) {
                    object.setAtTime(object.getAtTime() - Utils.ms2s(oldTemplate.getDuration()));
                    animationObjectList1.add(object);
                } else {
                    animationObjectList0.add(object);
                }
            }
            if (animationObjectList0.size() > 0) {
                AnimationObject first0 = animationObjectList0.get(0);
                // The new start and end frames copy the position and rotation of the nearest inner
                // frame, so the motion holds still before the first frame and after the last.
                AnimationObject first = new AnimationObject(0.0F);
                first.setRectPosition(first0.getRectPosition());
                first.setRotate(first0.getRotate());
                AnimationObject end0 = animationObjectList0.get(animationObjectList0.size() - 1);
                AnimationObject end = new AnimationObject(Utils.ms2s(oldTemplate.getDuration()));
                end.setRectPosition(end0.getRectPosition());
                end.setRotate(end0.getRotate());
                animationObjectList0.add(0, first);
                animationObjectList0.add(end);
                oldTemplate.getCaption().setKeyAnimate(animationObjectList0);
            } else {
                // No inner frame falls before the cut, so the old template's keyframe animation is
                // cleared.
                oldTemplate.getCaption().setKeyAnimate(null);
            }

            if (animationObjectList1.size() > 0) {
                AnimationObject first0 = animationObjectList1.get(0);
                AnimationObject first = new AnimationObject(0.0F);
                first.setRectPosition(first0.getRectPosition());
                first.setRotate(first0.getRotate());
                AnimationObject end0 = animationObjectList1.get(animationObjectList1.size() - 1);
                AnimationObject end = new AnimationObject(Utils.ms2s(newTemplate.getDuration()));
                end.setRectPosition(end0.getRectPosition());
                end.setRotate(end0.getRotate());
                animationObjectList1.add(0, first);
                animationObjectList1.add(end);
                newTemplate.getCaption().setKeyAnimate(animationObjectList1);
            } else {
                newTemplate.getCaption().setKeyAnimate(null);
            }
        }
    }

    @Override
    public void apply(boolean add) {
        if (add) {
            mWordInfo.setLevel(mLevel);
        }
        mWordInfo.setTimeline(getTimelineStart(), getTimelineEnd());
        EditKeyframeHandler.freshTextTemplate(mWordInfo);

        mWordInfo.refresh();
    }

    @Override
    public TimeDataInfo<WordTemplateInfo> copy() {
        return new TimeDataWordTemplate(this);
    }

    @Override
    public int delete() {
        super.delete();
        return 3;
    }

    @Override
    public void drawFrame(Canvas canvas) {
        super.drawFrame(canvas);
        List<AnimationObject> animateList = mWordInfo.getCaption().getKeyFrameAnimateList();
        if (animateList != null) {
            for (int i = 1; i < animateList.size() - 1; i++) {
                AnimationObject animation = animateList.get(i);
                // Converts the keyframe's offset back with s2ms; for example, 1.5 becomes 1500 and
                // is added to mWordInfo.getStart().
                int time = Utils.s2ms(animation.getAtTime());
                drawKeyframeItem(canvas, mWordInfo.getStart() + time, i);
            }
        }
    }

    @Override
    public int getOldEnd() {
        return mWordInfo.getEnd();
    }

    @Override
    public int getOldLevel() {
        return mWordInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mWordInfo.getStart();
    }

    @Override
    public WordTemplateInfo getData() {
        return mWordInfo;
    }

    @Override
    public boolean isFreshKeyframe(int time) {
        boolean res = false;
        if (mCurrentKeyRectF.width() == 0) {
            List<AnimationObject> animateList = mWordInfo.getCaption().
                    getKeyFrameAnimateList();
            if (animateList != null) {
                int atTime;
                // Makes time relative to the template start, matching the keyframe offsets.
                time -= mWordInfo.getStart();
                for (int i = 1; i < animateList.size() - 1; i++) {
                    AnimationObject animation = animateList.get(i);
                    atTime = Utils.s2ms(animation.getAtTime());
                    if (judgeKey(atTime, time)) {
                        res = true;
                        break;
                    }
                }
            }
        } else {
            int currentTime = calculationTime((int) mCurrentKeyRectF.centerX());
            res = Math.abs(time - currentTime) > KEYFRAME_RANGE; // 时间是否超过一点
        }
        return res;
    }

    @Override
    public boolean onCopy(int timelineEnd) {
        WordTemplateInfo info = mWordInfo.copy();
        info.setId(Utils.getRandomId());
        info.setLevel(-1);
        int start = mListener.getCurrentPosition();
        int end = start + mWordInfo.getDuration();
        if (timelineEnd > 0 && end > timelineEnd) {
            end = timelineEnd;
        }
        if (end <= start) {
            return false;
        }
        info.setTimeline(start, end);
        info.refresh(true);
        mListener.onAdd(info, true);
        return true;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        final float left = mDrawRectF.left;
        if (mWordInfo.isCV()) {
            mRectF.set(left + 10, mDrawRectF.top + 10, left + 10 + 20, mDrawRectF.top + 10 + 20);
            canvas.drawBitmap(mVolumeBmp, null, mRectF, null);
        }
        if (mWordInfo.isBindScene()) {
            mRectF.set(left + 10, mDrawRectF.top + 10, left + 10 + 20, mDrawRectF.top + 10 + 20);
            canvas.drawBitmap(mBindBmp, null, mRectF, null);
        }
        // The label falls back from the text to the hint text and then to a string resource, using
        // the first one that is not empty.
        mName = TextUtils.isEmpty(mWordInfo.getText()) ? (TextUtils.isEmpty(mWordInfo.getHintText())
                ? mContext.getString(R.string.a9p) : mWordInfo.getHintText()) : mWordInfo.getText();

        Paint.FontMetrics fontMetrics = mDataPaint.getFontMetrics();
        float offy = GeneralHelpers.normalizeAndSubtract(fontMetrics.bottom, fontMetrics.top, 2.0F, fontMetrics.bottom);
        float y = mDrawRectF.centerY() + offy;
        mDataPaint.getTextBounds(mName, 0, mName.length(), mTextRect);

        // x is the text's horizontal midpoint, 10 px in from the left edge.
        float x = mDrawRectF.left + 10 + mTextRect.width() / 2f;
        mDataPaint.setColor(Color.WHITE);
        canvas.drawText(mName, x, y, mDataPaint);
    }

    @Override
    public void onDrawOther(Canvas canvas) {
        // Keyframe markers show only on the selected item after the touch is released.
        if (mSelected && mTouchStatue == TOUCH_STATUE_UP)
            drawFrame(canvas);
    }

    @Override
    public void restore() {
        setLevel(mWordInfo.getLevel());
        setTimeLine(mWordInfo.getStart(), mWordInfo.getEnd());
    }

    @Override
    public void setRealLevel(int level) {
        mWordInfo.setLevel(level);
    }

    public void setWidthHeight(int videoWidth, int videoHeight) {
        mOutputSize.set(videoWidth, videoHeight);
    }

    @Override
    public boolean split() {
        WordTemplateInfo newTemplate = mWordInfo.copy();
        newTemplate.setId(Utils.getRandomId());
        newTemplate.setTimeline(mListener.getCurrentPosition(), newTemplate.getEnd());
        mWordInfo.setTimeline(mWordInfo.getStart(), mListener.getCurrentPosition());

        splitTemplate(mWordInfo, newTemplate);

        newTemplate.refresh(true);
        mWordInfo.refresh();
        mListener.onAdd(newTemplate, false);
        return true;
    }
}
