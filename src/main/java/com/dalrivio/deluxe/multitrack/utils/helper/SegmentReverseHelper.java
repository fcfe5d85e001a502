package com.dalrivio.deluxe.multitrack.utils.helper;

import app.edit.callback.ReverseResultCallback;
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


    public static void reverse(Object object) {
        // MTA-FILL
    }

    public static void reverse(MediaObject mediaObject, VideoHandlerListener videoHandlerListener, ILoading iLoading, ReverseResultCallback reverseResultCallback) {
        // MTA-FILL
    }
}
