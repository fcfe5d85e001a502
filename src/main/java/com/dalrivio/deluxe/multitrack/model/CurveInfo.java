package com.dalrivio.deluxe.multitrack.model;

import java.util.ArrayList;

public class CurveInfo {

    private String mCover;
    private CurveInfo mCurveInfo;
    private ArrayList<SpeedCurveInfo> mCurveInfos;
    private float mSpeedPoint;
    private int mCoverId;
    private int mId;
    private String mName;

    public CurveInfo(CurveInfo curveInfo) {
        mCover = curveInfo.mCover;
        mCurveInfo = curveInfo.mCurveInfo;
        mCurveInfos = curveInfo.mCurveInfos;
        mSpeedPoint = curveInfo.mSpeedPoint;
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

    public float getSpeedPoint() {
        return mSpeedPoint;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setCurveInfo(CurveInfo curveInfo) {
        mCurveInfo = curveInfo;
    }

    public void setCurveInfos(ArrayList<SpeedCurveInfo> curveInfos) {
        mCurveInfos = curveInfos;
    }

    public void setSpeedPoint(float speedPoint) {
        mSpeedPoint = speedPoint;
    }
}
