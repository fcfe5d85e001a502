package com.dalrivio.deluxe.multitrack.model.equalizer;

import java.util.ArrayList;

/**
 * A graphic equalizer: its bands (frequency in Hz, gain in dB) and the preset it came from.
 */
public class Equalizer {

    /** Band frequencies of the flat equalizer, in Hz. */
    private static final int[] FREQUENCIES = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};

    private String mResourceId;
    private ArrayList<EqualizerItem> mEq = new ArrayList<>();

    /**
     * A flat equalizer (every band at 0 dB) of the given kind; 1 is the user's own.
     */
    public Equalizer(int type) {
        // Ten bands from 31 Hz to 16 kHz, each about double the one before, all at 0 dB gain.
        for (int frequency : FREQUENCIES) {
            mEq.add(new EqualizerItem(frequency, 0));
        }
    }

    public ArrayList<EqualizerItem> getEq() {
        return mEq;
    }

    /** Band gains in dB, in band order, as the engine takes them. */
    public float[] getGainEQ() {
        // Gains and frequencies come out in the same order, so index i of getGainEQ belongs to
        // index i of getSampleEQ.
        float[] gains = new float[mEq.size()];
        for (int i = 0; i < gains.length; i++) {
            gains[i] = mEq.get(i).getGain();
        }
        return gains;
    }

    public String getResourceId() {
        return mResourceId;
    }

    /** Band frequencies in Hz, in band order, as the engine takes them. */
    public int[] getSampleEQ() {
        int[] samples = new int[mEq.size()];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = mEq.get(i).getFrequency();
        }
        return samples;
    }

    /**
     * Takes the bands of a media's equalizer; without bands the current ones stay.
     */
    public void setMusicFilter(int[] sampleEQ, float[] gainEQ) {
        // Null arrays or no frequencies keep the current bands.
        if (sampleEQ == null || gainEQ == null || sampleEQ.length == 0) {
            return;
        }
        ArrayList<EqualizerItem> list = new ArrayList<>();
        // When the lengths differ, only the shorter count is paired; for example, 10 frequencies
        // and 8 gains give 8 bands.
        for (int i = 0; i < sampleEQ.length && i < gainEQ.length; i++) {
            list.add(new EqualizerItem(sampleEQ[i], gainEQ[i]));
        }
        // The list is replaced, not edited, so a list taken earlier from getEq no longer follows
        // the equalizer.
        mEq = list;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void setEq(ArrayList<EqualizerItem> eq) {
        mEq = eq;
    }
}
