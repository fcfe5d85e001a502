package com.dalrivio.deluxe.multitrack.handler;

import android.content.Context;
import com.alvaza.VirtualVideo;

public class StickerExportHandler {


    public StickerExportHandler(Context context, Object object, int value, int value2) {
        // MTA-FILL
    }

    public void export(VirtualVideo virtualVideo) {
        // MTA-FILL
    }
}
