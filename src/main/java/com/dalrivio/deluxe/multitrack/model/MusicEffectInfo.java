package com.dalrivio.deluxe.multitrack.model;



/**
 * Nothing sets the label or type after construction.
 */
public class MusicEffectInfo {

    private String mText;
    private int mTypeId;

    /**
     * A voice changer entry: its label and the effect type it applies.
     */
    public MusicEffectInfo(String text, int typeId) {
        mText = text;
        mTypeId = typeId;
    }

    public String getText() {
        return mText;
    }

    public int getTypeId() {
        return mTypeId;
    }
}
