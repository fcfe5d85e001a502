package com.dalrivio.deluxe.multitrack.model;



public class MusicEffectInfo {

    private String mText;
    private int mTypeId;

    public MusicEffectInfo(String text, int value) {
        // MTA-FILL
    }

    public String getText() {
        return mText;
    }

    public int getTypeId() {
        return mTypeId;
    }
}
