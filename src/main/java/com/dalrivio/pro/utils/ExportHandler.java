package com.dalrivio.pro.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.Watermark;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.publik.utils.CollageManager;
import com.dalrivio.publik.utils.PathUtils;
import com.melrilix.videoeditor.main.ui.fragment.SaveVideoProgressFragment;

import java.io.File;
import java.util.List;

import app.support.ThLog;

/**
 * Exports for the toolbox screens (compress, GIF): the caller fills a fresh VirtualVideo, the
 * engine writes the file while the progress page is shown, and the caller hears of the path or
 * of the cancel. The preview rect is the frame the watermark is placed in.
 */
public class ExportHandler {
    private static final ThLog gDebug = ThLog.forClass(ExportHandler.class);

    /**
     * The media to export and what to do when it ends.
     */
    public interface ExportCallBack {
        void addData(VirtualVideo virtualVideo);

        void onSuccess(String path);

        void onCancel();
    }

    private final Context mContext;
    private final Rect mPreviewRect;
    private final ExportCallBack mCallBack;
    private SaveVideoProgressFragment mProgressFragment;

    /**
     * Adds the picture-in-picture items to the video to export.
     */
    public static void loadMix(VirtualVideo virtualVideo, List<CollageInfo> collageInfoList) {
        CollageManager.loadMix(virtualVideo, collageInfoList);
    }

    public ExportHandler(Context context, Rect previewRect, ExportCallBack callBack) {
        mContext = context;
        mPreviewRect = previewRect;
        mCallBack = callBack;
    }

    /**
     * Exports a GIF whose shorter side is size, at this ratio and frame rate.
     */
    public void onExportGIF(int size, float asp, int frameRate, boolean withWatermark) {
        VideoConfig config = new VideoConfig();
        config.setAspectRatio(size, asp);
        config.setVideoFrameRate(frameRate);
        config.setHasAudio(false);
        // A GIF goes to the configured save dir, while onExportPreview writes to the dir its
        // caller gives.
        export(withWatermark, config, PathUtils.getGIF(getExportConfig().saveDir));
    }

    /**
     * Exports a video with this config into saveDir.
     */
    public void onExportPreview(boolean withWatermark, VideoConfig config, String saveDir) {
        export(withWatermark, config, PathUtils.getDstFilePath(saveDir));
    }

    private ExportConfiguration getExportConfig() {
        return BaseSdkEntry.getSdkService().getExportConfig();
    }

    private void export(boolean withWatermark, VideoConfig config, final String path) {
        // A fresh video for every export. The caller fills it through addData before the watermark
        // is set on it.
        VirtualVideo virtualVideo = new VirtualVideo();
        mCallBack.addData(virtualVideo);
        ExportConfiguration exportConfig = getExportConfig();
        // The watermark is added only when it is asked for and a watermark path is configured. A
        // null or empty path exports without one.
        if (withWatermark && !TextUtils.isEmpty(exportConfig.watermarkPath)) {
            Watermark watermark = new Watermark(exportConfig.watermarkPath);
            watermark.setGravity(exportConfig.watermarkGravity);
            // Placed within the preview rect given at construction, relative to its gravity.
            watermark.setShowRect(mPreviewRect);
            virtualVideo.setWatermark(watermark);
        }
        // Shown before the export starts, so the end callback, which hides it, finds it.
        showProgress();
        virtualVideo.export(mContext, path, config, new ExportListener() {
            @Override
            public void onExportStart() {
                gDebug.debug("export start: " + path);
            }

            @Override
            public boolean onExporting(int progress, int max) {
                // A max of 0 would divide by zero. Progress is scaled to percent: 30 of 120 gives
                // 25.
                if (mProgressFragment != null && max > 0) {
                    mProgressFragment.setProgress(progress * 100f / max);
                }
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                // The page is taken down before the caller hears the outcome, on success and on
                // failure alike.
                hideProgress();
                // Any result at or above RESULT_SUCCESS counts as success.
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    mCallBack.onSuccess(path);
                } else {
                    gDebug.warn("export failed: " + result + " " + info, null);
                    // The partly written file is removed, and the caller hears of a failure as a
                    // cancel.
                    new File(path).delete();
                    mCallBack.onCancel();
                }
            }
        });
    }

    private void showProgress() {
        // Without a FragmentActivity no page is shown, and progress updates are skipped.
        if (mContext instanceof FragmentActivity) {
            mProgressFragment = SaveVideoProgressFragment.newInstance();
            mProgressFragment.show((FragmentActivity) mContext);
            // added now, so that an export the licence refuses at once can take it down again
            ((FragmentActivity) mContext).getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void hideProgress() {
        if (mProgressFragment != null && mContext instanceof FragmentActivity) {
            mProgressFragment.dismissSafely((FragmentActivity) mContext);
            // Cleared so that the next export shows a page of its own.
            mProgressFragment = null;
        }
    }
}
