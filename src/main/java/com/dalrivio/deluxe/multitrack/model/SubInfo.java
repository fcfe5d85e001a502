package com.dalrivio.deluxe.multitrack.model;



public class SubInfo {

    private int mId;

    public int getId() {
        return mId;
    }



    public SubInfo(int value, int value2, int value3) {
        // MTA-FILL
    }


    private int mEnd;
    private int mStart;
    private String mStr;
    private int mTimelineFrom;
    private int mTimelineTo;
    private Object mRect;

    public SubInfo(MOInfo mOInfo) {
        // MTA-FILL
    }

    public SubInfo(SubInfo subInfo, int value) {
        // MTA-FILL
    }

    public SubInfo(int value, int value2, int value3, String text, int value4) {
        // MTA-FILL
    }

    public int getEnd() {
        return mEnd;
    }

    public Object getRect() {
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

    public void setTimeLine(int value, int value2) {
        // MTA-FILL
    }

    public void setTimelineFrom(int timelineFrom) {
        mTimelineFrom = timelineFrom;
    }

    public void setTimelineTo(int timelineTo) {
        mTimelineTo = timelineTo;
    }
}
