package com.dalrivio.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.Watermark;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.publik.utils.PathUtils;
import com.melrilix.videoeditor.main.ui.fragment.SaveVideoProgressFragment;

import java.io.File;

import app.support.ThLog;

/**
 * Exports a lite tool's video (watermark removal, matting): the screen fills a fresh VirtualVideo,
 * the engine writes it at the SDK's export settings while the progress page is shown. The file
 * goes back to the screen's caller as "edit_result" and the screen closes; a failed or refused
 * export tells the screen, which rebuilds its preview.
 */
public class ExportHandler {
    private static final ThLog gDebug = ThLog.forClass(ExportHandler.class);

    /**
     * The video to export and what to do when it does not end in a file.
     */
    public interface ExportCallBack {
        void addData(VirtualVideo virtualVideo);

        void onCancel();
    }

    private final Context mContext;
    private final ExportCallBack mCallBack;
    private SaveVideoProgressFragment mProgressFragment;

    public ExportHandler(Context context, ExportCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    /**
     * Exports a frame of this ratio; the configured watermark is added only when asked.
     */
    public void onExport(float asp, boolean withWatermark) {
        ExportConfiguration exportConfig = BaseSdkEntry.getSdkService().getExportConfig();
        VideoConfig config = new VideoConfig();
        config.setAspectRatio(exportConfig.getVideoMinSide(), asp);
        config.setVideoEncodingBitRate((int) exportConfig.getVideoBitratebps());
        config.setVideoFrameRate(exportConfig.getVideoFrameRate());

        VirtualVideo virtualVideo = new VirtualVideo();
        mCallBack.addData(virtualVideo);
        if (withWatermark && !TextUtils.isEmpty(exportConfig.getWatermarkPath())) {
            Watermark watermark = new Watermark(exportConfig.getWatermarkPath());
            watermark.setGravity(exportConfig.watermarkGravity);
            virtualVideo.setWatermark(watermark);
        }
        final String path = PathUtils.getDstFilePath(exportConfig.saveDir);
        showProgress();
        virtualVideo.export(mContext, path, config, new ExportListener() {
            @Override
            public void onExportStart() {
                gDebug.debug("export start: " + path);
            }

            @Override
            public boolean onExporting(int progress, int max) {
                if (mProgressFragment != null && max > 0) {
                    mProgressFragment.setProgress(progress * 100f / max);
                }
                return true;
            }

            @Override
            public void onExportEnd(int result, int extra, String info) {
                hideProgress();
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("edit_result", path));
                        activity.finish();
                    }
                } else {
                    gDebug.warn("export failed: " + result + " " + info, null);
                    new File(path).delete();
                    mCallBack.onCancel();
                }
            }
        });
    }

    private void showProgress() {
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
            mProgressFragment = null;
        }
    }
}
