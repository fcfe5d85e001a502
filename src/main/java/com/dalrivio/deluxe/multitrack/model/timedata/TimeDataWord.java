package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

/**
 * 字幕: one plain caption on the timeline, labelled with its text.
 */
public class TimeDataWord extends TimeDataInfo<WordInfo> {

    /**
     * Shared with every copy made by copy(), so apply() on a copy moves this same caption.
     */
    private final WordInfo mWordInfo;
    private int mCanvasWidth;
    private int mCanvasHeight;

    private TimeDataWord(TimeDataWord dataInfo) {
        super(dataInfo.mContext);
        mId = dataInfo.mId;
        mColor = dataInfo.mColor;
        // The selected colour is always the text one and is not taken from the source.
        setSelectedColor(EditValueUtils.COLOR_TEXT_SELECTED);
        mName = dataInfo.mName;
        mTime = dataInfo.mTime;
        mIndex = dataInfo.mIndex;
        mType = dataInfo.mType;
        mLevel = dataInfo.mLevel;
        setTimeLine(dataInfo.getTimelineStart(), dataInfo.getTimelineEnd());
        mWordInfo = dataInfo.mWordInfo;
        setWidthHeight(dataInfo.mCanvasWidth, dataInfo.mCanvasHeight);
    }

    public TimeDataWord(Context context, WordInfo wordInfo, String label, int index) {
        super(context);
        mWordInfo = wordInfo;
        mId = wordInfo.getId();
        mColor = EditValueUtils.COLOR_TEXT;
        setSelectedColor(EditValueUtils.COLOR_TEXT_SELECTED);
        mName = label;
        // Length of the caption, end minus start; this is not changed by later timeline edits.
        mTime = wordInfo.getEnd() - wordInfo.getStart();
        mIndex = index;
        mType = 30;
        // Must run after mWordInfo is set, since it reads the caption's start and end.
        restore();
    }

    /**
     * Size of the preview the caption is placed in.
     */
    public void setWidthHeight(int canvasWidth, int canvasHeight) {
        mCanvasWidth = canvasWidth;
        mCanvasHeight = canvasHeight;
    }

    @Override
    public TimeDataInfo<WordInfo> copy() {
        return new TimeDataWord(this);
    }

    @Override
    public boolean onCopy(int maxTimestamp) {
        WordInfo info = new WordInfo(mWordInfo);
        // The pasted caption gets its own id from Utils.getId rather than the source's id.
        info.setId(Utils.getId());
        int start = mListener.getCurrentPosition();
        // Keeps the source's length from the playhead: a caption at 1000..3000 pasted at 5000
        // becomes 5000..7000, then is cut to maxTimestamp when that is positive.
        int end = mWordInfo.getEnd() - mWordInfo.getStart() + start;
        if (maxTimestamp > 0 && end > maxTimestamp) {
            end = maxTimestamp;
        }
        // Nothing is added when cutting leaves no length, for example with the playhead at or past
        // maxTimestamp.
        if (end <= start) {
            return false;
        }
        info.setTimelineRange(start, end);
        mListener.onAdd(info, true);
        return true;
    }

    @Override
    public void restore() {
        // Drops any timeline range not yet written back by apply.
        setTimeLine(mWordInfo.getStart(), mWordInfo.getEnd());
    }

    @Override
    public int getOldLevel() {
        return mLevel;
    }

    @Override
    public int getOldStart() {
        return mWordInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mWordInfo.getEnd();
    }

    @Override
    public void apply(boolean changeLevel) {
        // Only the range is written to the caption; the level stays on this object.
        mWordInfo.setTimelineRange(getTimelineStart(), getTimelineEnd());
    }

    @Override
    public void setRealLevel(int level) {
        mLevel = level;
    }

    @Override
    public WordInfo getData() {
        return mWordInfo;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }
}
