/*
 * Static entry of the base kit. Each screen-opening call first runs initKit, which sets up paths,
 * configuration, the database and the engine. One SdkService is created on first demand and shared
 * under the class lock. onContinueExport stores the chosen target as the export's minimum side and
 * then sends MSG_EXPORT as a local broadcast carrying the watermark choice and the target.
 */
package com.dalrivio.api;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.AlvaZa;
import com.dalrivio.publik.RecorderActivity;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.VideoPreviewActivity;
import com.dalrivio.publik.database.DatabaseRoot;
import com.dalrivio.publik.utils.AppConfiguration;
import com.dalrivio.publik.utils.PathUtils;
import app.support.ThLog;

/**
 * Entry of the base editing kit: the host app opens the kit's recorder, media picker and player
 * through these calls and reads their results in onActivityResult.
 * <ul>
 * <li>record: RecorderActivity; RESULT_OK carries "intent_key_video_path" and the clip list
 * "intent_key_video_list_path", result code 10 asks for the album.</li>
 * <li>selectMedia: SelectMediaActivity, which goes on to the editor (with the picks, or with a
 * recording made from it) and relays its result.</li>
 * </ul>
 */
public class BaseSdkEntry {
    private static final ThLog gDebug = ThLog.forClass(BaseSdkEntry.class);

    /** Broadcast the editor waits for when the host shows its own export guide. */
    public static final String MSG_EXPORT = "msg_export";
    /**
     * Extra keys of the MSG_EXPORT broadcast: a boolean (watermark) and an int (target).
     */
    public static final String MSG_EXPORT_WATERMARK = "msg_export_watermark";
    public static final String MSG_EXPORT_TARGET = "msg_export_target";

    /**
     * Created lazily by getSdkService. It is read and written only inside synchronized static
     * methods.
     */
    private static SdkService sSdkService;

    /**
     * Synchronized, so two first calls at the same time cannot create two services.
     */
    public static synchronized SdkService getSdkService() {
        if (sSdkService == null) {
            sSdkService = new SdkService();
        }
        return sSdkService;
    }

    /**
     * The kit's screens need the host's configuration first (SdkService.initConfiguration).
     */
    public static synchronized boolean isInitialized() {
        // Returns false, without creating a service, when getSdkService has not run yet.
        return sSdkService != null && sSdkService.isConfigured();
    }

    /**
     * Sets up the kit's storage folders and settings the first time one of its screens opens.
     */
    public static void initKit(Context context) {
        // Paths are initialized only while no root path is set. The other steps below run on every
        // call.
        if (PathUtils.getRootPath() == null) {
            PathUtils.initialize(context.getApplicationContext(), null);
        }
        AppConfiguration.initContext(context);
        DatabaseRoot.getInstance().init(context);
        // The engine is initialized once, only if it is not yet.
        if (!AlvaZa.isInitialized()) {
            // The app holds no key for the engine's licence: preview runs, export stays refused.
            AlvaZa.initialize(context, null, null);
        }
    }

    public static void record(Context context, int requestCode) {
        initKit(context);
        RecorderActivity.gotoRecorder(context, requestCode);
    }

    public static void selectMedia(Context context, int requestCode) {
        initKit(context);
        SelectMediaActivity.selectMedia(context, requestCode);
    }

    /**
     * Opens the picker without waiting for a result (after a recording, for example).
     */
    public static void selectMedia(Context context) {
        initKit(context);
        SelectMediaActivity.selectMedia(context, -1);
    }

    /**
     * Unlike the other screens, this one runs no initKit first.
     */
    public static void playVideo(Context context, String path) {
        gDebug.debug("playVideo: " + path);
        VideoPreviewActivity.gotoPlay(context, path);
    }

    /**
     * The host's export guide is done: the waiting editor exports, with or without the watermark,
     * at the chosen target (resolution) value.
     */
    public static void onContinueExport(Context context, boolean withWatermark, int targetValue) {
        // A target of 0 or less leaves videoMinSide as it is, but the broadcast still carries that
        // target.
        if (targetValue > 0) {
            getSdkService().getExportConfig().videoMinSide = targetValue;
        }
        Intent intent = new Intent(MSG_EXPORT);
        intent.putExtra(MSG_EXPORT_WATERMARK, withWatermark);
        intent.putExtra(MSG_EXPORT_TARGET, targetValue);
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
