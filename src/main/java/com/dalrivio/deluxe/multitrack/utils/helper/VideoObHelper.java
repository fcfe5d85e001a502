package com.dalrivio.deluxe.multitrack.utils.helper;

import com.alvaza.models.MediaObject;

public class VideoObHelper {


    public static void initVideoOb(MediaObject mediaObject) {
        // MTA-FILL
    }
}
