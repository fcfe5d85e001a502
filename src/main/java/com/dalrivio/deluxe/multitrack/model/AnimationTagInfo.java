package com.dalrivio.deluxe.multitrack.model;



/**
 * The scale is fixed at construction.
 */
public class AnimationTagInfo {

    private final float mScale;


    /**
     * The scale an animation frame was made at.
     */
    public AnimationTagInfo(float scale) {
        mScale = scale;
    }
}
