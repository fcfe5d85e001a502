package com.dalrivio.deluxe.multitrack.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.melrilix.videoeditor.application.MainApplication;
import com.melrilix.videoeditor.main.ui.fragment.ExportVideoSettingFragment;

import app.startup.ExportFragmentHolder;

/**
 * The app's answers to the editor's "custom" hooks: the export guide and the album used to add
 * media.
 */
public class SdkEntryHandler {

    /** Request code the edit screen reads appended media under. */
    private static final int REQUEST_ADD_MEDIA = 601;

    private static volatile SdkEntryHandler sInstance;

    /**
     * The one shared handler is created lazily. The second null check inside the lock stops two
     * racing first callers from each building one.
     */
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
     * The guide is the app's export settings sheet (resolution, watermark); its save goes on to
     * export, which the screen gets as the "msg_export" broadcast.
     */
    public void onExportClick(Context context) {
        ExportVideoSettingFragment fragment = ExportVideoSettingFragment.newInstance();
        // The application context is cast to MainApplication, so the app's Application class must
        // be MainApplication or a subclass.
        fragment.setOnExportVideoSettingFragmentListener(new ExportFragmentHolder(
                (MainApplication) context.getApplicationContext(), context, fragment));
        // The context must be a FragmentActivity, because the sheet is shown through its fragment
        // manager. Any other context fails the cast.
        fragment.showSafely((FragmentActivity) context, "ExportVideoSettingFragment");
    }

    /**
     * Opens the app's album to add media to the edit.
     */
    public void onSelectVideo(Context context) {
        SelectMediaActivity.appendMedia(context, false, false, -1, true, REQUEST_ADD_MEDIA);
    }
}
