package com.dalrivio.deluxe.multitrack.utils.helper;

import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.model.VideoOb;

/**
 * The editor's data of a clip, kept as its tag.
 */
public class VideoObHelper {

    /**
     * The clip's VideoOb, made from its current trim when it has none yet.
     */
    public static VideoOb initVideoOb(MediaObject mediaObject) {
        Object tag = mediaObject.getTag();
        // A tag of any other type is replaced by the new VideoOb and lost.
        if (tag instanceof VideoOb) {
            return (VideoOb) tag;
        }
        VideoOb videoOb = new VideoOb(mediaObject);
        mediaObject.setTag(videoOb);
        return videoOb;
    }
}
