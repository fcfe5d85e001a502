package com.dalrivio.deluxe.multitrack.model.equalizer;



/**
 * The frequency is fixed once built; only the gain can change.
 */
public class EqualizerItem {

    private int mFrequency;
    private float mGain;

    /**
     * One band: its frequency (Hz) and gain (dB).
     */
    public EqualizerItem(int frequency, float gain) {
        mFrequency = frequency;
        mGain = gain;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public float getGain() {
        return mGain;
    }


    public void setGain(float gain) {
        mGain = gain;
    }
}
