/*
 * A static facade the host app calls to open the multi-track editor or recorder, to manage drafts
 * and to export. Each draft call initialises DraftManager with the context before using it. Editor
 * launches choose the phone or pad activity from the UI config and start it for a result when the
 * context is an Activity. onExportDraft builds a VirtualVideo from a restored draft's scenes and
 * the export configuration. onContinueExport tells a waiting editor to export through a local
 * broadcast. The shared configuration comes from one lazily created SdkService.
 */
package com.dalrivio.deluxe.multitrack.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.Watermark;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;
import com.dalrivio.deluxe.multitrack.activity.PreviewActivity;
import com.dalrivio.deluxe.multitrack.activity.RecorderNewActivity;
import com.dalrivio.deluxe.multitrack.manager.CameraConfiguration;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.support.ThLog;

/**
 * Entry of the multi-track editor: the host app opens the editor with media or a saved draft,
 * manages the drafts and relays the export choices through these calls.
 */
public class SdkEntry {
    private static final ThLog gDebug = ThLog.forClass(SdkEntry.class);

    /**
     * Action and boolean extra of the local broadcast a waiting editor listens for to start
     * exporting.
     */
    private static final String MSG_EXPORT = "msg_export";
    private static final String MSG_EXPORT_WATERMARK = "msg_export_watermark";
    /**
     * Extras the editor reads: a saved draft id, or the list of new scenes.
     */
    private static final String INTENT_EXTRA_SHORT_ID = "intent_extra_short_id";
    private static final String INTENT_EXTRA_SCENE = "intent_extra_scene";

    private static SdkService sSdkService;

    /**
     * Synchronized on the class, so threads that race on the first call still share one instance.
     */
    public static synchronized SdkService getSdkService() {
        if (sSdkService == null) {
            sSdkService = new SdkService();
        }
        return sSdkService;
    }

    /**
     * Opens the editor on the saved draft with this id.
     */
    public static void onEditDraft(Context context, int draftId, int requestCode) {
        // The kit and the draft store are set up before the editor starts, which needs both.
        BaseSdkEntry.initKit(context);
        DraftManager.getInstance().init(context);
        Intent intent = new Intent(context, editorClass());
        intent.putExtra(INTENT_EXTRA_SHORT_ID, draftId);
        startForResult(context, intent, requestCode);
    }

    /**
     * Opens the editor on a draft; false when the draft can't be found.
     */
    public static boolean onEditDraft(Context context, IShortVideoInfo info, boolean isDeluxe, int requestCode) {
        // Looks the draft up first so the editor is never opened on an id with no saved draft.
        if (info == null || queryOne(context, info.getId()) == null) {
            return false;
        }
        onEditDraft(context, info.getId(), requestCode);
        return true;
    }

    /**
     * Opens the editor with one scene for each path; false when none of the paths can be read.
     */
    public static boolean editMedia(Context context, ArrayList<String> paths, boolean clearDraft, int requestCode) {
        ArrayList<Scene> scenes = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                // Null or empty paths are skipped without a log.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                Scene scene = VirtualVideo.createScene();
                try {
                    // A path MediaObject rejects is logged and left out; three paths with one
                    // unreadable give a two-scene editor.
                    scene.addMedia(new MediaObject(context, path));
                    scenes.add(scene);
                } catch (InvalidArgumentException e) {
                    gDebug.error("editMedia: " + path, e);
                }
            }
        }
        // Returns before any initialisation when no path could be read.
        if (scenes.isEmpty()) {
            return false;
        }
        BaseSdkEntry.initKit(context);
        DraftManager.getInstance().init(context);
        // Clearing happens only after at least one scene was built, so a failed call keeps the
        // previous draft.
        if (clearDraft) {
            // forgets the last draft; the editor starts its own
            DraftManager.getInstance().onExit();
        }
        Intent intent = new Intent(context, editorClass());
        // Scenes travel as a parcelable list, so the editor gets its own copies, not these
        // objects.
        intent.putParcelableArrayListExtra(INTENT_EXTRA_SCENE, scenes);
        startForResult(context, intent, requestCode);
        return true;
    }

    /**
     * Opens the multi-track recorder with the configured shooting limits.
     */
    public static void record(Activity activity, int requestCode) {
        CameraConfiguration config = getSdkService().getCameraConfig();
        // The configured limits are cast to int, which drops any fraction.
        RecorderNewActivity.newInstance(activity, 0, (int) config.videoMaxTime, (int) config.videoMinTime,
                config.useMultiShoot, config.enableMultiMerge, null, requestCode);
    }

    public static List<IShortVideoInfo> getDraftList(Context context) {
        DraftManager.getInstance().init(context);
        List<IShortVideoInfo> list = DraftManager.getInstance().getAll();
        // Never returns null, so callers can iterate the result directly.
        return list == null ? new ArrayList<>() : list;
    }

    public static IShortVideoInfo queryOne(Context context, int draftId) {
        DraftManager.getInstance().init(context);
        return DraftManager.getInstance().queryOne(draftId);
    }

    /**
     * Removes the draft from the database and deletes its files.
     */
    public static boolean deleteDraft(Context context, IShortVideoInfo info) {
        if (info == null) {
            return false;
        }
        DraftManager.getInstance().init(context);
        // Files are deleted only when the database row was removed and the draft is a
        // ShortVideoInfoImp.
        boolean deleted = DraftManager.getInstance().delete(info.getId()) > 0;
        if (deleted && info instanceof ShortVideoInfoImp) {
            ((ShortVideoInfoImp) info).deleteData();
        }
        return deleted;
    }

    public static boolean updateNameDraft(String name, IShortVideoInfo info) {
        if (!(info instanceof ShortVideoInfoImp)) {
            return false;
        }
        ShortVideoInfoImp imp = (ShortVideoInfoImp) info;
        imp.setTitle(name);
        // The title is set on the object even when no row is updated and the call returns false.
        return DraftManager.getInstance().update(imp) > 0;
    }

    /**
     * Exports a draft without opening the editor into the configured save folder; returns the
     * output path. Progress and the result come through the listener.
     */
    public static String onExportDraft(Context context, IShortVideoInfo info, ExportListener listener,
                                       boolean withWatermark) throws InvalidArgumentException {
        if (!(info instanceof ShortVideoInfoImp)) {
            throw new InvalidArgumentException("draft is null");
        }
        ShortVideoInfoImp imp = (ShortVideoInfoImp) info;
        // The draft's data is restored before its scene list is read.
        imp.restoreData(context);
        ExportConfiguration exportConfig = getSdkService().getExportConfig();
        VirtualVideo video = new VirtualVideo();
        for (Scene scene : imp.getSceneList()) {
            video.addScene(scene);
        }
        VideoConfig config = new VideoConfig();
        config.setVideoEncodingBitRate(exportConfig.getVideoBitRateBps());
        config.setVideoFrameRate(exportConfig.getVideoFrameRate());
        // The watermark needs both the caller's flag and the export config to ask for it.
        if (withWatermark && exportConfig.isWatermark()) {
            // An empty configured path gives a Watermark built without a path.
            Watermark watermark = TextUtils.isEmpty(exportConfig.watermarkPath)
                    ? new Watermark() : new Watermark(exportConfig.watermarkPath);
            watermark.setGravity(exportConfig.watermarkGravity);
            video.setWatermark(watermark);
        }
        // With no save folder set, the file goes into the app's cache directory.
        File dir = new File(TextUtils.isEmpty(exportConfig.saveDir) ? context.getCacheDir().getAbsolutePath() : exportConfig.saveDir);
        dir.mkdirs();
        // Named from the current time in milliseconds, for example VID_1700000000000.mp4.
        String path = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        video.export(context, path, config, listener);
        return path;
    }

    public static void draftPreview(Activity activity, int draftId) {
        PreviewActivity.newInstance(activity, draftId);
    }

    public static void onExitApp(Context context) {
        DraftManager.getInstance().onExitApp();
    }

    /**
     * The host's export guide is done: the waiting editor exports, with or without the watermark,
     * with the chosen short side.
     */
    public static void onContinueExport(Context context, boolean withWatermark, int targetValue) {
        // A value of 0 or less keeps the configured short side.
        if (targetValue > 0) {
            getSdkService().getExportConfig().videoMinSide = targetValue;
        }
        Intent intent = new Intent(MSG_EXPORT);
        intent.putExtra(MSG_EXPORT_WATERMARK, withWatermark);
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The tablet editor when the UI is configured for a pad.
     */
    private static Class<? extends EditActivity> editorClass() {
        return getSdkService().getUIConfig().isPad() ? PadEditActivity.class : EditActivity.class;
    }

    private static void startForResult(Context context, Intent intent, int requestCode) {
        // A result comes back only when an Activity starts the editor; from any other context the
        // activity needs a new task and requestCode is not used.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
