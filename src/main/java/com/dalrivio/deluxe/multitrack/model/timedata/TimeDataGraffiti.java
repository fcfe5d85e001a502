/*
 * Presents a GraffitiInfo as a bitmap item on the timeline that can be moved, re-levelled, copied
 * and deleted. Unlike the text and filter items, it also pushes each change into the listener's
 * video through DataManager.upInsertGraffiti. apply() also refreshes the video view. restore()
 * reloads level and timeline from the info, and the getOld* methods report those stored values.
 */
package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

/**
 * 涂鸦
 *
 */
public class TimeDataGraffiti extends TimeDataInfo<GraffitiInfo> {

    /**
     * Shared with any item made by copy(), since the copy constructor assigns the same reference.
     */
    private final GraffitiInfo mGraffitiInfo;

    private TimeDataGraffiti(TimeDataGraffiti dataInfo) {
        super(dataInfo.mContext);
        mId = dataInfo.mId;
        mColor = dataInfo.mColor;
        setSelectedColor(EditValueUtils.COLOR_DOODLE_SELECTED);
        mName = dataInfo.mName;
        mBitmap = dataInfo.mBitmap;
        mTime = dataInfo.mTime;
        mIndex = dataInfo.mIndex;
        mType = dataInfo.mType;
        mLevel = dataInfo.mLevel;
        setTimeLine(dataInfo.getTimelineStart(), dataInfo.getTimelineEnd());
        mGraffitiInfo = dataInfo.mGraffitiInfo;
    }

    @Override
    public TimeDataInfo<GraffitiInfo> copy() {
        return new TimeDataGraffiti(this);
    }

    @Override
    public void setRealLevel(int level) {
        mGraffitiInfo.setLevel(level);
    }

    @Override
    public boolean onCopy(int maxTimestamp) {
        // Pastes a duplicate at the playhead, keeping the source's length and clipping to
        // maxTimestamp when positive. Example: a 4000 ms doodle pasted at 9000 with max 12000 ends
        // at 12000.
        GraffitiInfo info = mGraffitiInfo.copy();
        info.setId(Utils.getRandomId());
        info.setLevel(-1);

        int time = mGraffitiInfo.getTimelineTo() - mGraffitiInfo.getTimelineFrom();
        int start = mListener.getCurrentPosition();
        int end = time + start;
        if (maxTimestamp > 0 && end > maxTimestamp) {
            end = maxTimestamp;
        }

        // The timeline is set before the length check, but a rejected copy is neither added nor
        // stored.
        info.setTimelineFrom(start);
        info.setTimelineTo(end);
        if (end <= start) {
            return false;
        }

        // The listener gets the new item first, then the graffiti is inserted into the video.
        mListener.onAdd(info, true);
        DataManager.upInsertGraffiti(mListener.getVideo(), info);
        return true;
    }

    @Override
    public int delete() {
        super.delete();
        // Result code for the caller; the text template item returns 3 and the filter item 6.
        return 10;
    }

    @Override
    public void restore() {
        setLevel(mGraffitiInfo.getLevel());
        setTimeLine(mGraffitiInfo.getTimelineFrom(), mGraffitiInfo.getTimelineTo());
    }

    @Override
    public int getOldLevel() {
        return mGraffitiInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mGraffitiInfo.getTimelineFrom();
    }

    @Override
    public int getOldEnd() {
        return mGraffitiInfo.getTimelineTo();
    }

    @Override
    public void apply(boolean changeLevel) {
        if (changeLevel) {
            mGraffitiInfo.setLevel(mLevel);
        }
        mGraffitiInfo.setTimelineFrom(getTimelineStart());
        mGraffitiInfo.setTimelineTo(getTimelineEnd());
        // Every apply writes the graffiti into the video and refreshes the preview, so the change
        // shows right away.
        DataManager.upInsertGraffiti(mListener.getVideo(), mGraffitiInfo);
        mListener.getVideoView().refresh();
    }

    @Override
    public GraffitiInfo getData() {
        return mGraffitiInfo;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        // The whole body is the bitmap passed to the constructor.
        drawBitmap(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    /**
     * mTime holds the initial length; restore() then copies the timeline and level from the info.
     */
    public TimeDataGraffiti(Context context, GraffitiInfo dataInfo, Bitmap bitmap, int index) {
        super(context);
        mGraffitiInfo = dataInfo;
        mId = dataInfo.getId();
        mBitmap = bitmap;
        mColor = EditValueUtils.COLOR_DOODLE;
        setSelectedColor(EditValueUtils.COLOR_DOODLE_SELECTED);
        mTime = dataInfo.getTimelineTo() - dataInfo.getTimelineFrom();
        mIndex = index;
        // Fixed type code for graffiti items.
        mType = 12;
        mLevel = dataInfo.getLevel();
        restore();
    }
}
