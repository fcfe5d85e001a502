package com.dalrivio.publik.ui;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One clip on the audio timeline (AudioView): its id, kind and name, its line (source) and trim
 * times in ms, the rect it was last drawn in, its wave points and whether it is selected.
 */
public class AudioData {

    public enum Type {
        MUSIC, SOUND, AUDIO
    }

    private final int mId;
    private final Type mType;
    private final String mName;
    /**
     * All four times are in ms. Nothing here checks them against each other.
     */
    private long mLineStart, mLineEnd;
    private long mTrimStart, mTrimEnd;
    /**
     * Non-null from the start, so drawing can read it before any setRectF. setRectF keeps the
     * caller's rect itself.
     */
    private RectF mRectF = new RectF();
    /**
     * getWavePoints hands out this list itself, so changing it changes the clip.
     */
    private List<Float> mWavePoints = new ArrayList<>();
    private boolean mSelected;

    /**
     * Only id, type and name are fixed. Times start at 0 and the clip starts unselected.
     */
    public AudioData(int id, Type type, String name) {
        mId = id;
        mType = type;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public Type getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public long getLineStart() {
        return mLineStart;
    }

    public void setLineStart(long lineStart) {
        mLineStart = lineStart;
    }

    public long getLineEnd() {
        return mLineEnd;
    }

    public void setLineEnd(long lineEnd) {
        mLineEnd = lineEnd;
    }

    public long getTrimStart() {
        return mTrimStart;
    }

    public void setTrimStart(long trimStart) {
        mTrimStart = trimStart;
    }

    public long getTrimEnd() {
        return mTrimEnd;
    }

    public void setTrimEnd(long trimEnd) {
        mTrimEnd = trimEnd;
    }

    public RectF getRectF() {
        return mRectF;
    }

    public void setRectF(RectF rectF) {
        mRectF = rectF;
    }

    public List<Float> getWavePoints() {
        return mWavePoints;
    }

    public void setWavePoints(List<Float> wavePoints) {
        mWavePoints = wavePoints;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
