package com.dalrivio.deluxe.multitrack.utils.helper;

import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;

public class SegmentReverseHelper {

    /**
     * Told whether the reversed, segmented clip could be made.
     */
    public interface Callback {
        void result(boolean success);
    }


    /**
     * The reversed clip is cut out with a person mask, which the segmentation engine
     * (MLKitSegmentationEngine) never gives: the callback is told that it couldn't be made.
     */
    public static void reverse(MediaObject mediaObject, VideoHandlerListener videoHandlerListener, ILoading iLoading, Callback callback) {
        // Answered at once on the calling thread. mediaObject, the listener and iLoading go
        // unused, so no loading is shown.
        callback.result(false);
    }
}
