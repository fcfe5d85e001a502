package com.dalrivio.deluxe.multitrack.model;

import android.graphics.PointF;
import java.util.List;


public class IFrameParam {

    private float mTime;

    private float mAngle;
    /**
     * The list is kept as given, not copied; the caller's later changes show here.
     */
    private List<PointF> mList;
    private float mScale;

    public float getAngle() {
        return mAngle;
    }

    public List<PointF> getList() {
        return mList;
    }

    public float getScale() {
        return mScale;
    }



    /**
     * A frame of a text animation: when it applies, the text box corners, angle and scale.
     */
    public IFrameParam(float time, List<PointF> list, float angle, float scale) {
        mTime = time;
        mList = list;
        mAngle = angle;
        mScale = scale;
    }
}
