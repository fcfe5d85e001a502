package com.dalrivio.deluxe.multitrack.model;

import android.graphics.Rect;

/**
 * One item of a thumbnail timeline: its id, its time span (ms) and, where it is drawn, its
 * rectangle (px) and label.
 */
public class SubInfo {

    private int mId;
    private int mEnd;
    private int mStart;
    private String mStr;
    private int mTimelineFrom;
    private int mTimelineTo;
    private final Rect mRect = new Rect();

    /**
     * An item from start to end (ms).
     */
    public SubInfo(int start, int end, int id) {
        mStart = start;
        mEnd = end;
        // The timeline span starts as the item's own span and changes only through the timeline
        // setters.
        mTimelineFrom = start;
        mTimelineTo = end;
        mId = id;
    }

    /**
     * The area item of the given area.
     */
    public SubInfo(MOInfo moInfo) {
        this(moInfo.getStart(), moInfo.getEnd(), moInfo.getId());
    }

    /**
     * A copy drawn height px high.
     */
    public SubInfo(SubInfo subInfo, int height) {
        mId = subInfo.mId;
        mStart = subInfo.mStart;
        mEnd = subInfo.mEnd;
        mStr = subInfo.mStr;
        mTimelineFrom = subInfo.mTimelineFrom;
        mTimelineTo = subInfo.mTimelineTo;
        // Only left and right are copied; top becomes 0 and bottom the new height. For example,
        // (10, 0, 80, 40) with height 60 gives (10, 0, 80, 60).
        mRect.set(subInfo.mRect.left, 0, subInfo.mRect.right, height);
    }

    /**
     * An item drawn from startX to endX (px), height px high, with its label.
     */
    public SubInfo(int startX, int endX, int height, String str, int id) {
        // Here start and end hold the pixel positions, not times, and the timeline span stays
        // 0..0.
        mRect.set(startX, 0, endX, height);
        mStart = startX;
        mEnd = endX;
        mStr = str;
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public int getEnd() {
        return mEnd;
    }

    public Rect getRect() {
        return mRect;
    }

    public int getStart() {
        return mStart;
    }

    public String getStr() {
        return mStr;
    }

    public int getTimelineFrom() {
        return mTimelineFrom;
    }

    public int getTimelineTo() {
        return mTimelineTo;
    }

    /**
     * Fractions are cut toward zero: 2.7 moves by 2 and -2.7 by -2. The rectangle and the timeline
     * span stay where they are.
     */
    public void offset(float value) {
        mStart += (int) value;
        mEnd += (int) value;
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    public void setStart(int start) {
        mStart = start;
    }

    public void setStr(String str) {
        mStr = str;
    }

    /**
     * The item's time span (ms).
     */
    public void setTimeLine(int from, int to) {
        mTimelineFrom = from;
        mTimelineTo = to;
    }

    public void setTimelineFrom(int timelineFrom) {
        mTimelineFrom = timelineFrom;
    }

    public void setTimelineTo(int timelineTo) {
        mTimelineTo = timelineTo;
    }
}
