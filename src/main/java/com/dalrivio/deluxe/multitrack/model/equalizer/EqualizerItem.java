package com.dalrivio.deluxe.multitrack.model.equalizer;



public class EqualizerItem {

    private Object mFrequency;
    private Object mGain;

    public EqualizerItem(int value, float value2) {
        // MTA-FILL
    }

    public Object getFrequency() {
        return mFrequency;
    }

    public Object getGain() {
        return mGain;
    }


    public void setGain(int gain) {
        mGain = gain;
    }
}
