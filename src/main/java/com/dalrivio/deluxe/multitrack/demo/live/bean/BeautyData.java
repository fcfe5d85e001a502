/*
 * Keeps the live beauty, face-shaping, lookup filter and green-screen settings and turns them into
 * a list of filter configs. The setters only store values. getList writes the values into three
 * reused config objects and includes each one only when its setting is active.
 */
package com.dalrivio.deluxe.multitrack.demo.live.bean;

import android.graphics.PointF;

import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;

import java.util.ArrayList;

public class BeautyData {

    private final VisualFilterConfig.FaceAdjustment faceAdjustment = new VisualFilterConfig.FaceAdjustment();
    private final VisualFilterConfig.SkinBeauty skinBeauty = new VisualFilterConfig.SkinBeauty(0.0f);
    private final VisualFilterConfig.AutoKeying autoKeying = new VisualFilterConfig.AutoKeying();
    private float beauty;
    private float whitening;
    private float ruddy;
    private float detail;
    private float eye;
    private float face;
    private boolean mIsGreenScreen = false;
    private FilterInfo filter;

    /**
     * Skin beauty counts as on when any of its four strengths is above zero; zero or negative
     * values leave it out.
     */
    private boolean getBeauty() {
        return beauty > 0 || whitening > 0 || ruddy > 0 || detail > 0;
    }

    /**
     * The list is built in a fixed order: face, skin, lookup filter, keying. For example, eye 0.3
     * with everything else zero or off except green screen yields two entries: faceAdjustment with
     * big eyes 0.3 and face lift 0, then autoKeying. The same config instances are updated and
     * returned on every call.
     */
    public ArrayList<VisualFilterConfig> getList() {
        ArrayList<VisualFilterConfig> list = new ArrayList<>();
        if (isFace()) {
            faceAdjustment.setBigEyes(eye);
            faceAdjustment.setFaceLift(face);
            list.add(faceAdjustment);
        }
        if (getBeauty()) {
            skinBeauty.setBeauty(beauty);
            skinBeauty.setWhitening(whitening);
            skinBeauty.setRuddy(ruddy);
            skinBeauty.setBeautyDetail(detail);
            list.add(skinBeauty);
        }
        if (null != filter) {
            list.add(filter.getLookupConfig());
        }
        if (mIsGreenScreen) {
            list.add(autoKeying);
        }
        return list;
    }

    public boolean isFace() {
        return eye > 0 || face > 0;
    }

    public boolean isGreenScreen() {
        return mIsGreenScreen;
    }

    /**
     * A null config resets all four strengths to zero, which removes the skin entry from getList.
     */
    public void setBeauty(VisualFilterConfig.SkinBeauty newBeauty) {
        if (null != newBeauty) {
            this.beauty = newBeauty.getBeauty();
            this.whitening = newBeauty.getWhitening();
            this.ruddy = newBeauty.getRuddy();
            this.detail = newBeauty.getBeautyDetail();
        } else {
            this.beauty = 0;
            this.whitening = 0;
            this.ruddy = 0;
            this.detail = 0;
        }
    }

    public void setFace(float eye, float face) {
        this.eye = eye;
        this.face = face;
    }

    /**
     * Points go straight onto faceAdjustment. The result tells the caller whether face shaping is
     * active, and so whether a rebuilt list would include them.
     */
    public boolean setFacePoints(PointF[] points) {
        faceAdjustment.setFacePoints(points);
        return isFace();
    }

    public void setFilter(FilterInfo filter) {
        this.filter = filter;
    }

    public void setGreenScreen(boolean value) {
        mIsGreenScreen = value;
    }
}
