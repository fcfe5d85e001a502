package com.dalrivio.deluxe.multitrack.model;

import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

public class CurveInfo {

    private String mCover;
    private ArrayList<SpeedCurveInfo> mCurveInfos;
    private int mCoverId;
    private int mId;
    private String mName;

    /**
     * The points are copied one by one, so editing the copy's points leaves the source's alone.
     */
    public CurveInfo(CurveInfo curveInfo) {
        mCover = curveInfo.mCover;
        setCurveInfo(curveInfo);
        mCoverId = curveInfo.mCoverId;
        mId = curveInfo.mId;
        mName = curveInfo.mName;
    }

    /**
     * A speed curve of the list: its id, name (or picture), icon and points (null for none).
     */
    public CurveInfo(int id, String name, int coverId, ArrayList<SpeedCurveInfo> curveInfos) {
        mId = id;
        mName = name;
        // The cover starts out as the name.
        mCover = name;
        mCoverId = coverId;
        mCurveInfos = curveInfos;
    }

    public CurveInfo copy() {
        return new CurveInfo(this);
    }

    public String getCover() {
        return mCover;
    }

    public int getCoverId() {
        return mCoverId;
    }

    public ArrayList<SpeedCurveInfo> getCurveInfos() {
        return mCurveInfos;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * The curve's points as the media object takes them; null when there is no curve.
     */
    public List<SpeedCurvePoint> getSpeedPoint() {
        // A null list means no curve. An empty list gives an empty point list, not null.
        if (mCurveInfos == null) {
            return null;
        }
        List<SpeedCurvePoint> points = new ArrayList<>();
        for (SpeedCurveInfo info : mCurveInfos) {
            points.add(new SpeedCurvePoint(info.getTimeRatio(), info.getSpeed()));
        }
        return points;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    /**
     * Takes its own copy of another curve's points (the panel's reset to the preset).
     */
    public void setCurveInfo(CurveInfo curveInfo) {
        // The list is cleared first, so a source without points leaves this curve without points
        // too.
        mCurveInfos = null;
        if (curveInfo.mCurveInfos != null) {
            mCurveInfos = new ArrayList<>();
            for (SpeedCurveInfo info : curveInfo.mCurveInfos) {
                mCurveInfos.add(new SpeedCurveInfo(info.getTimeRatio(), info.getSpeed()));
            }
        }
    }

    /**
     * The given list itself is kept, not copied; later changes to it show here.
     */
    public void setCurveInfos(ArrayList<SpeedCurveInfo> curveInfos) {
        mCurveInfos = curveInfos;
    }

    /**
     * Takes the curve from the points applied to a media object.
     */
    public void setSpeedPoint(List<SpeedCurvePoint> speedPoints) {
        // Null leaves the current points untouched, unlike setCurveInfo, which clears them.
        if (speedPoints == null) {
            return;
        }
        ArrayList<SpeedCurveInfo> curveInfos = new ArrayList<>();
        for (SpeedCurvePoint point : speedPoints) {
            curveInfos.add(new SpeedCurveInfo(point.timeFactor, point.speed));
        }
        mCurveInfos = curveInfos;
    }
}
