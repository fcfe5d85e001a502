/*
 * Presents a FilterInfo as a timeline item that can be moved, re-levelled and deleted but not
 * copied, since onCopy always returns false. The same class serves two kinds of item: type 35 gets
 * the adjust selection colour and any other type gets the filter colour. restore() loads level and
 * time from the info, and apply() writes them back through setLineTime. Only the name is drawn.
 */
package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;

/**
 * 滤镜,调节
 *
 */
public class TimeDataFilter extends TimeDataInfo<FilterInfo> {

    /**
     * Shared with any item made by copy(), since the copy constructor assigns the same reference.
     */
    private final FilterInfo mFilterInfo;

    private TimeDataFilter(TimeDataFilter dataInfo) {
        super(dataInfo.mContext);
        mId = dataInfo.mId;
        mColor = dataInfo.mColor;
        // The selection colour follows the source's type: adjust for 35, filter otherwise.
        setSelectedColor(dataInfo.mType == 35 ? EditValueUtils.COLOR_ADJUST_SELECTED :
                EditValueUtils.COLOR_FILTER_SELECTED);
        mName = dataInfo.mName;
        mBitmap = dataInfo.mBitmap;
        mTime = dataInfo.mTime;
        mIndex = dataInfo.mIndex;
        mType = dataInfo.mType;
        mLevel = dataInfo.mLevel;
        setTimeLine(dataInfo.getTimelineStart(), dataInfo.getTimelineEnd());
        mFilterInfo = dataInfo.mFilterInfo;
    }

    @Override
    public TimeDataInfo<FilterInfo> copy() {
        return new TimeDataFilter(this);
    }

    @Override
    public void setRealLevel(int level) {
        mFilterInfo.setLevel(level);
    }

    @Override
    public boolean onCopy(int maxTimestamp) {
        // Always false, so a copy request never adds a filter item.
        return false;
    }

    @Override
    public int delete() {
        super.delete();
        // Result code for the caller; the text template item returns 3 and the graffiti item 10.
        return 6;
    }

    @Override
    public void restore() {
        // Discards unapplied drag changes and sets the initial timeline when called from the
        // constructor.
        setLevel(mFilterInfo.getLevel());
        setTimeLine(mFilterInfo.getStartTime(), mFilterInfo.getEndTime());
    }

    @Override
    public int getOldLevel() {
        return mFilterInfo.getLevel();
    }

    @Override
    public int getOldStart() {
        return mFilterInfo.getStartTime();
    }

    @Override
    public int getOldEnd() {
        return mFilterInfo.getEndTime();
    }

    @Override
    public void apply(boolean changeLevel) {
        if (changeLevel) {
            mFilterInfo.setLevel(mLevel);
        }
        // The timeline is always written back, but the level only when changeLevel is true.
        mFilterInfo.setLineTime(getTimelineStart(), getTimelineEnd());
    }

    @Override
    public FilterInfo getData() {
        return mFilterInfo;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    /**
     * Unlike the other timeline items, colour, name and type come from the caller; mTime holds the
     * initial length from the info.
     */
    public TimeDataFilter(Context context, FilterInfo dataInfo, int color, String name,
            int index, int type) {
        super(context);
        mFilterInfo = dataInfo;
        mId = dataInfo.getId();
        mColor = color;
        setSelectedColor(type == 35 ? EditValueUtils.COLOR_ADJUST_SELECTED :
                EditValueUtils.COLOR_FILTER_SELECTED);
        mName = name;
        mTime = dataInfo.getEndTime() - dataInfo.getStartTime();
        mIndex = index;
        mType = type;
        mLevel = dataInfo.getLevel();
        restore();
    }
}
