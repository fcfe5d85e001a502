package com.dalrivio.publik.utils;

import com.alvaza.VirtualVideo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;

import java.util.List;

/**
 * The picture-in-picture items (and the picture watermark) of the video last loaded with
 * loadMix: a screen's panels update or take them out without holding that video.
 */
public class CollageManager {
    /**
     * Static, so it outlives the screen until recycle() is called.
     */
    private static VirtualVideo sVirtualVideo;

    /** Adds the items to this video, which the later calls then work on. */
    public static void loadMix(VirtualVideo virtualVideo, List<CollageInfo> list) {
        // Replaced even by null, which makes the later calls do nothing. A null list only replaces
        // the video.
        sVirtualVideo = virtualVideo;
        if (virtualVideo == null || list == null) {
            return;
        }
        for (CollageInfo info : list) {
            // Items without a media object are skipped.
            if (info.getMediaObject() != null) {
                virtualVideo.addPIPMediaObject(info.getMediaObject());
            }
        }
    }

    /** Shows the item's current settings (adds it when the built video lacks it). */
    public static void udpate(CollageInfo info) {
        // Does nothing when no video is loaded.
        if (sVirtualVideo != null && info != null && info.getMediaObject() != null) {
            sVirtualVideo.updatePIPMediaObject(info.getMediaObject());
        }
    }

    public static void remove(CollageInfo info) {
        if (sVirtualVideo != null && info != null && info.getMediaObject() != null) {
            sVirtualVideo.deletePIPMediaObject(info.getMediaObject());
        }
    }

    /** Lets the video go when its screen closes. */
    public static void recycle() {
        // Only drops the reference. The items stay in the video.
        sVirtualVideo = null;
    }
}
