package com.dalrivio.deluxe.multitrack.utils.helper;

import app.edit.callback.ReverseResultCallback;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;

public class SegmentReverseHelper {


    public static void reverse(Object object) {
        // MTA-FILL
    }

    public static void reverse(MediaObject mediaObject, VideoHandlerListener videoHandlerListener, ILoading iLoading, ReverseResultCallback reverseResultCallback) {
        // MTA-FILL
    }
}
