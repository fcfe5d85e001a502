package com.dalrivio.deluxe.multitrack.model.equalizer;

import java.util.ArrayList;



public class Equalizer {

    private String mResourceId;
    private Object mEq;
    private Object mGainEQ;
    private Object mSampleEQ;

    public Equalizer(int value) {
        // MTA-FILL
    }

    public Object getEq() {
        return mEq;
    }

    public Object getGainEQ() {
        return mGainEQ;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public Object getSampleEQ() {
        return mSampleEQ;
    }

    public void setMusicFilter(float value, float value2) {
        // MTA-FILL
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }


    public void setEq(ArrayList<EqualizerItem> eq) {
        mEq = eq;
    }
}
