/*
 * Exports the editor's project to a video file and saves it as a template. An export builds a
 * fresh VirtualVideo, lets the caller's callback or IExport fill it, adds the watermark if
 * configured, shows a progress page when the context is a FragmentActivity, and starts the engine.
 * ExportProgressListener then moves the page and reports the end only to an ExportStatueCallBack.
 * Saving a template builds replace entries from the scenes and overlays, writes the cover and the
 * info on a background thread, and posts the result to the main thread through mMainHandler.
 */
package com.dalrivio.deluxe.multitrack.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.Watermark;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.ExportInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceType;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.main.ui.fragment.SaveVideoProgressFragment;

import java.io.File;
import java.util.ArrayList;

import app.support.ThLog;

/**
 * Exports the editor's project: the caller fills a fresh VirtualVideo, the engine writes the
 * video (with the configured watermark) into the export folder while a progress page with the
 * cover is shown, and the caller hears of success or cancel. It also saves the project as a
 * template (config, cover and preview video in the template folder).
 */
public class ExportHandler {
    private static final ThLog gDebug = ThLog.forClass(ExportHandler.class);

    /**
     * The project to export and what to do when it ends.
     */
    public interface ExportStatueCallBack {
        void addData(VirtualVideo virtualVideo);

        void onCancel();

        void onSuccess(String path);
    }

    /**
     * A source that fills the video to export; the result is shown in the player.
     */
    public interface IExport {
        void addData(VirtualVideo virtualVideo);
    }

    /**
     * What saving a template ends with.
     */
    public interface OnTemplateExportListener {
        void onSuccess(TemplateInfo templateInfo);

        void onFail(String message);
    }

    private final Context mContext;
    private final ExportStatueCallBack mCallBack;
    private final IExport mExport;
    /**
     * Shown on the progress page and written as the template cover. It is only given with an
     * ExportStatueCallBack.
     */
    private final Bitmap mCover;
    /**
     * Lets the template thread report its result on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set while the page is shown and cleared when it is dismissed, so the page is dismissed only
     * once.
     */
    private SaveVideoProgressFragment mProgressFragment;

    public ExportHandler(Context context, ExportStatueCallBack callBack) {
        this(context, callBack, null);
    }

    public ExportHandler(Context context, ExportStatueCallBack callBack, Bitmap cover) {
        mContext = context;
        mCallBack = callBack;
        mExport = null;
        mCover = cover;
    }

    /**
     * With only an IExport the export still runs, but its end only hides the progress page.
     */
    public ExportHandler(Context context, IExport export) {
        mContext = context;
        mCallBack = null;
        mExport = export;
        mCover = null;
    }

    /**
     * Exports at the SDK's export settings for a frame of this ratio.
     */
    public void onExport(float asp, boolean withWatermark) {
        ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
        VideoConfig config = new VideoConfig();
        // The frame is built from the SDK's minimum side and this aspect ratio, together with the
        // SDK's bit rate and frame rate.
        config.setAspectRatio(exportConfig.getVideoMinSide(), asp);
        config.setVideoEncodingBitRate(exportConfig.getVideoBitRateBps());
        config.setVideoFrameRate(exportConfig.getVideoFrameRate());
        onExport(withWatermark, config);
    }

    /**
     * Exports with this config; the watermark is added only when asked and configured.
     */
    public void onExport(boolean withWatermark, VideoConfig config) {
        ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
        VirtualVideo virtualVideo = new VirtualVideo();
        // A new VirtualVideo is filled for each export, so repeated exports do not share content.
        if (mCallBack != null) {
            mCallBack.addData(virtualVideo);
        } else if (mExport != null) {
            mExport.addData(virtualVideo);
        }
        if (withWatermark && exportConfig.isWatermark()) {
            // An empty watermark path falls back to the Watermark default constructor.
            Watermark watermark = TextUtils.isEmpty(exportConfig.watermarkPath)
                    ? new Watermark() : new Watermark(exportConfig.watermarkPath);
            watermark.setGravity(exportConfig.watermarkGravity);
            virtualVideo.setWatermark(watermark);
        }
        String path = PathUtils.getDstFilePath(exportConfig.saveDir);
        // The page is put up before the export starts, so progress callbacks find it.
        showProgress();
        virtualVideo.export(mContext, path, config, new ExportProgressListener(path));
    }

    /**
     * Saves the draft as a template in its own folder: the preview video, the cover and the
     * config file. Runs the listener on the main thread.
     */
    public void exportTemplate(ShortVideoInfoImp shortInfo, ExportInfo exportInfo, OnTemplateExportListener listener) {
        exportTemplate(shortInfo, exportInfo, getReplaceList(shortInfo), listener);
    }

    /**
     * The project's clips and overlays as the template's media, as a draft's backup makes them.
     */
    public static ArrayList<ReplaceMedia> getReplaceList(ShortVideoInfoImp shortInfo) {
        ArrayList<ReplaceMedia> replaceList = new ArrayList<>();
        // Scenes are placed end to end. Each start is the sum of the earlier scenes' timeline
        // durations through Utils.s2ms, so if s2ms gives 2500 and 3000 for the first two scenes,
        // the starts are 0, 2500 and 5500.
        int start = 0;
        for (Scene scene : shortInfo.getSceneList()) {
            // Only each scene's first media item becomes its entry.
            MediaObject mediaObject = scene.getAllMedia().get(0);
            ReplaceMedia replace = newReplace(new ReplaceMedia(scene.identifier, ReplaceType.TypeScene), mediaObject);
            replace.setTimeLineStart(start);
            replace.setTransitionInfo(scene.getTransition());
            start += Utils.s2ms(scene.getTimeLineDuation());
            replaceList.add(replace);
        }
        for (CollageInfo collageInfo : shortInfo.getCollageInfos()) {
            ReplaceMedia replace = newReplace(new ReplaceMedia(collageInfo.identifier, ReplaceType.TypePip), collageInfo.getMediaObject());
            // Overlays keep their own start instead of following the scene sequence.
            replace.setTimeLineStart(collageInfo.getStart());
            replaceList.add(replace);
        }
        return replaceList;
    }

    /**
     * Saves the template with these media entries (their locks and limits as the maker set them).
     */
    public void exportTemplate(ShortVideoInfoImp shortInfo, ExportInfo exportInfo, ArrayList<ReplaceMedia> replaceList,
                               OnTemplateExportListener listener) {
        final TemplateInfo templateInfo = new TemplateInfo(TemplateInfo.EXPORT_TEMPLATE);
        templateInfo.setShortVideo(shortInfo);
        templateInfo.setReplaceList(replaceList);
        // The preview size replaces the base size only when both sides are positive.
        if (shortInfo.getPreviewWidth() > 0 && shortInfo.getPreviewHeight() > 0) {
            templateInfo.getBase().mWidth = shortInfo.getPreviewWidth();
            templateInfo.getBase().mHeight = shortInfo.getPreviewHeight();
        }
        // The folder is read on the calling thread before the background work starts.
        final String dir = templateInfo.getPath();
        new Thread(() -> {
            if (mCover != null) {
                BitmapUtils.saveBitmapToFile(mCover, new File(dir, TemplateInfo.COVER).getAbsolutePath());
            }
            // A null or empty error string counts as success.
            String error = templateInfo.writeInfo();
            mMainHandler.post(() -> {
                if (TextUtils.isEmpty(error)) {
                    listener.onSuccess(templateInfo);
                } else {
                    listener.onFail(error);
                }
            });
        }).start();
    }

    private static ReplaceMedia newReplace(ReplaceMedia replace, MediaObject mediaObject) {
        replace.setCover(mediaObject.getMediaPath());
        // The entry holds a copy, so later edits to the project's media do not change the
        // template.
        replace.setMediaObject(mediaObject.copy());
        replace.setDuration(Utils.s2ms(mediaObject.getDuration()));
        // Only images and videos get a lock type. Any other media type keeps the entry's default.
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            replace.setLockingType(LockingType.LockingImage);
        } else if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
            replace.setLockingType(LockingType.LockingVideo);
        }
        return replace;
    }

    private void showProgress() {
        // Without a FragmentActivity no page is shown, and hideProgress does nothing.
        if (mContext instanceof FragmentActivity) {
            mProgressFragment = SaveVideoProgressFragment.newInstance();
            if (mCover != null) {
                mProgressFragment.setCover(mCover);
            }
            mProgressFragment.show((FragmentActivity) mContext);
        }
    }

    private void hideProgress() {
        if (mProgressFragment != null && mContext instanceof FragmentActivity) {
            mProgressFragment.dismissSafely((FragmentActivity) mContext);
            mProgressFragment = null;
        }
    }

    /**
     * Follows the engine's export: moves the progress page and reports the end.
     */
    public class ExportProgressListener implements ExportListener {
        private final String mPath;

        ExportProgressListener(String path) {
            mPath = path;
        }

        @Override
        public void onExportStart() {
            gDebug.debug("export start: " + mPath);
        }

        @Override
        public boolean onExporting(int progress, int max) {
            if (mProgressFragment != null && max > 0) {
                // The progress is sent to the page as a percentage, for example 30 of 200 as 15.
                mProgressFragment.setProgress(progress * 100f / max);
            }
            return true;
        }

        @Override
        public void onExportEnd(int result, int extra, String info) {
            hideProgress();
            if (mCallBack == null) {
                return;
            }
            // Any result at or above RESULT_SUCCESS counts as success. Every other result deletes
            // the partly written file and reaches the caller as onCancel.
            if (result >= BaseVirtual.RESULT_SUCCESS) {
                mCallBack.onSuccess(mPath);
            } else {
                gDebug.warn("export failed: " + result + " " + info, null);
                new File(mPath).delete();
                mCallBack.onCancel();
            }
        }
    }
}
