/*
 * Binds one MOInfo to a timeline item. The constructor takes the id and level from the data and
 * calls restore to copy its start and end, while apply writes edited values back and refreshes the
 * video view. The item's color depends on the type passed in. copy makes a second timeline item
 * that shares the same MOInfo, whereas onCopy creates new data placed at the playback position and
 * hands it to the listener.
 */
package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

public class TimeDataMOInfo extends TimeDataInfo<MOInfo> {
    private final MOInfo mMOInfo;


    /**
     * imagePath becomes mName, which drawName renders. Type 9 selects COLOR_MASK and any other
     * type selects the other color.
     */
    public TimeDataMOInfo(Context context, MOInfo data, String imagePath, int index, int type) {
        super(context);
        mMOInfo = data;
        mId = data.getId();
        mName = imagePath;
        mTime = mMOInfo.getEnd() - mMOInfo.getStart();
        mIndex = index;
        mType = type;
        if (type == 9) {
            mColor = EditValueUtils.COLOR_MASK;
        } else {
            mColor = EditValueUtils.MODE_DELETE_WATERMARK;
        }
        setSelectedColor(EditValueUtils.COLOR_MASK_SELECTED);
        mLevel = data.getLevel();
        restore();
    }

    /**
     * Used by copy: the new item refers to the same MOInfo and bitmap objects, and its listener
     * stays unset until setListener is called.
     */
    private TimeDataMOInfo(TimeDataMOInfo timeDataInfo) {
        super(timeDataInfo.mContext);
        this.mId = timeDataInfo.mId;
        this.mColor = timeDataInfo.mColor;
        setSelectedColor(EditValueUtils.COLOR_MASK_SELECTED);
        this.mName = timeDataInfo.mName;
        this.mBitmap = timeDataInfo.mBitmap;
        this.mTime = timeDataInfo.mTime;
        this.mIndex = timeDataInfo.mIndex;
        this.mType = timeDataInfo.mType;
        this.mLevel = timeDataInfo.mLevel;
        this.setTimeLine(timeDataInfo.getTimelineStart(), timeDataInfo.getTimelineEnd());
        this.mMOInfo = timeDataInfo.mMOInfo;
    }

    @Override
    public void apply(boolean slide) {
        if (slide)
            mMOInfo.setLevel(mLevel);
        mMOInfo.setTimelineRange(getTimelineStart(), getTimelineEnd(), false);
        mListener.getVideoView().refresh();
    }

    @Override
    public void setRealLevel(int level) {
        mMOInfo.setLevel(level);
    }

    @Override
    public TimeDataInfo<MOInfo> copy() {
        return new TimeDataMOInfo(this);
    }

    @Override
    public boolean onCopy(int maxEnd) {
        MOInfo moInfo = mMOInfo.copy();
        moInfo.setId(Utils.getRandomId());
        moInfo.setLevel(-1);
        long start = mListener.getCurrentPosition();
        long end = start + mMOInfo.getEnd() - mMOInfo.getStart();
        if (maxEnd > 0 && end > maxEnd) {
            end = maxEnd;
        }
        moInfo.setTimelineRange(start, end);
        try {
            moInfo.getObject().setVirtualVideo(mListener.getVideo(), mListener.getVideoView());
            moInfo.getObject().quitEditCaptionMode(true);
            mListener.getVideoView().refresh();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        if (end <= start) {
            return false;
        }
        mListener.onAdd(moInfo, true);
        return true;
    }


    @Override
    public int getOldEnd() {
        return mMOInfo.getEnd();
    }

    @Override
    public int getOldStart() {
        return mMOInfo.getStart();
    }

    @Override
    public int getOldLevel() {
        return mMOInfo.getLevel();
    }

    @Override
    public int delete() {
        super.delete();
        return 9;
    }

    @Override
    public MOInfo getData() {
        return mMOInfo;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }

    @Override
    public void restore() {
        setLevel(mMOInfo.getLevel());
        setTimeLine(mMOInfo.getStart(), mMOInfo.getEnd());
    }

}
