package com.dalrivio.deluxe.multitrack.api;

import android.content.Context;

import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;

/**
 * The app's answers to the editor's "custom" hooks: the export guide and the album used to add
 * media.
 */
public class SdkEntryHandler {

    /** Request code the edit screen reads appended media under. */
    private static final int REQUEST_ADD_MEDIA = 601;

    private static volatile SdkEntryHandler sInstance;

    public static SdkEntryHandler getInstance() {
        if (sInstance == null) {
            synchronized (SdkEntryHandler.class) {
                if (sInstance == null) {
                    sInstance = new SdkEntryHandler();
                }
            }
        }
        return sInstance;
    }

    /**
     * The guide goes straight on to export, with the configured watermark choice; the screen
     * gets it as the "msg_export" broadcast.
     */
    public void onExportClick(Context context) {
        SdkEntry.onContinueExport(context, SdkEntry.getSdkService().getExportConfig().isWatermark(), 0);
    }

    /**
     * Opens the app's album to add media to the edit.
     */
    public void onSelectVideo(Context context) {
        SelectMediaActivity.appendMedia(context, false, false, -1, true, REQUEST_ADD_MEDIA);
    }
}
