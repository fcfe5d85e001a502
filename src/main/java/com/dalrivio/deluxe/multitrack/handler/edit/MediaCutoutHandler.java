package com.dalrivio.deluxe.multitrack.handler.edit;

import android.content.Context;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;

public class MediaCutoutHandler {

    private Object mListener;

    public MediaCutoutHandler(Context context, VideoHandlerListener videoHandlerListener) {
        // MTA-FILL
    }

    public void onCutout(MediaObject mediaObject) {
        // MTA-FILL
    }

    public void release() {
        // MTA-FILL
    }

    public void setListener(Object listener) {
        mListener = listener;
    }
}
