package com.dalrivio.deluxe.multitrack.handler;

import android.content.Context;

public class CameraZoomHandler {


    public CameraZoomHandler(Context context, Object object) {
        // MTA-FILL
    }
}
