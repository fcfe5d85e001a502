package com.dalrivio.deluxe.multitrack.model.timedata;

import android.content.Context;
import android.graphics.Canvas;

import com.alvaza.Music;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

/**
 * 音乐、音效、配音: one audio track on the timeline.
 */
public class TimeDataAudio extends TimeDataInfo<SoundInfo> {

    private final SoundInfo mSoundInfo;

    /**
     * The copy shares the same SoundInfo instance, so applying a change to one also changes the
     * other.
     */
    private TimeDataAudio(TimeDataAudio dataInfo) {
        super(dataInfo.mContext);
        mId = dataInfo.mId;
        mColor = dataInfo.mColor;
        setSelectedColor(EditValueUtils.COLOR_MUSIC_SELECTED);
        mName = dataInfo.mName;
        mTime = dataInfo.mTime;
        mIndex = dataInfo.mIndex;
        mType = dataInfo.mType;
        mLevel = dataInfo.mLevel;
        setTimeLine(dataInfo.getTimelineStart(), dataInfo.getTimelineEnd());
        mSoundInfo = dataInfo.mSoundInfo;
    }

    public TimeDataAudio(Context context, SoundInfo soundInfo, int type, int index) {
        super(context);
        mSoundInfo = soundInfo;
        mId = soundInfo.getId();
        mColor = EditValueUtils.COLOR_MUSIC;
        setSelectedColor(EditValueUtils.COLOR_MUSIC_SELECTED);
        mName = soundInfo.getName();
        mTime = soundInfo.getEnd() - soundInfo.getStart();
        mIndex = index;
        mType = type;
        restore();
    }

    @Override
    public TimeDataInfo<SoundInfo> copy() {
        return new TimeDataAudio(this);
    }

    /**
     * The duplicate starts at the playhead with the same length and a new id. Example: sound 1000
     * to 4000 and playhead 5000 give 5000 to 8000. With maxTimestamp 7000 this becomes 5000 to
     * 7000. A playhead at or past the cap adds nothing and returns false. A maxTimestamp of 0 or
     * less means no cap.
     */
    @Override
    public boolean onCopy(int maxTimestamp) {
        SoundInfo info = new SoundInfo(mSoundInfo);
        info.setId(Utils.getId());
        int start = mListener.getCurrentPosition();
        int end = mSoundInfo.getEnd() - mSoundInfo.getStart() + start;
        if (maxTimestamp > 0 && end > maxTimestamp) {
            end = maxTimestamp;
        }
        if (end <= start) {
            return false;
        }
        info.setLineTime(start, end);
        mListener.onAdd(info, true);
        return true;
    }

    @Override
    public void restore() {
        setTimeLine(mSoundInfo.getStart(), mSoundInfo.getEnd());
    }

    @Override
    public int getOldLevel() {
        return mLevel;
    }

    @Override
    public int getOldStart() {
        return mSoundInfo.getStart();
    }

    @Override
    public int getOldEnd() {
        return mSoundInfo.getEnd();
    }

    /**
     * A move keeps the part of the file that plays; a trim cuts it by the same amounts, at the
     * sound's speed, as the picture-in-picture's trim does.
     */
    @Override
    public void apply(boolean changeLevel) {
        // A level change only moves the line time; the trim stays as it was.
        if (!changeLevel) {
            float speed = getSpeed();
            // Example: speed 2, trimStart 1000, old start 3000, new start 3500, new length 2000.
            // The trim becomes 2000 to 6000. The start never goes below 0.
            int trimStart = Math.max(0, mSoundInfo.getTrimStart() + (int) ((getTimelineStart() - mSoundInfo.getStart()) * speed));
            mSoundInfo.setTrimTime(trimStart, trimStart + (int) ((getTimelineEnd() - getTimelineStart()) * speed));
        }
        mSoundInfo.setLineTime(getTimelineStart(), getTimelineEnd());
    }

    /**
     * The left handle stops where the file begins.
     */
    @Override
    public int getTimeMin() {
        return mSoundInfo.getStart() - (int) (mSoundInfo.getTrimStart() / getSpeed());
    }

    /**
     * The right handle stops where the file ends (no limit while its length is unknown).
     */
    @Override
    public int getTimeMax() {
        Music music = mSoundInfo.getMusic();
        int duration = music == null ? 0 : Utils.s2ms(music.getIntrinsicDuration());
        if (duration <= 0) {
            return 0;
        }
        return mSoundInfo.getStart() + (int) ((duration - mSoundInfo.getTrimStart()) / getSpeed());
    }

    /**
     * A speed of 0 or less counts as 1, so the divisions above never divide by zero.
     */
    private float getSpeed() {
        return mSoundInfo.getSpeed() <= 0 ? 1 : mSoundInfo.getSpeed();
    }

    @Override
    public void setRealLevel(int level) {
        mLevel = level;
    }

    @Override
    public SoundInfo getData() {
        return mSoundInfo;
    }

    @Override
    public void onDrawData(Canvas canvas) {
        drawName(canvas);
    }

    @Override
    public void onDrawOther(Canvas canvas) {

    }
}
