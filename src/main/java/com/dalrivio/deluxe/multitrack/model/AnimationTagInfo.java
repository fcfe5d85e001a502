package com.dalrivio.deluxe.multitrack.model;



public class AnimationTagInfo {


    public AnimationTagInfo(float value) {
        // MTA-FILL
    }
}
