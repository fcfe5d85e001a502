package com.dalrivio.deluxe.multitrack.model;

import com.alvaza.models.MediaObject;

/**
 * The other direction of a clip that can play reversed: the media (the reversed copy or the
 * original) and the range of the source it covers.
 */
public class VideoObjectPack {

    public MediaObject mediaObject;
    public boolean isReverse;
    public float originReverseStartTime;
    public float originReverseEndTime;
    public int type;

    /**
     * type is left out here and stays 0 until setType is called.
     */
    public VideoObjectPack(MediaObject mediaObject, boolean isReverse, float originReverseStartTime,
                           float originReverseEndTime) {
        this.mediaObject = mediaObject;
        this.isReverse = isReverse;
        this.originReverseStartTime = originReverseStartTime;
        this.originReverseEndTime = originReverseEndTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
