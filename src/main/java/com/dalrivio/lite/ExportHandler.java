package com.dalrivio.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alvaza.VirtualVideo;
import com.alvaza.models.VideoConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;

/**
 * Exports a lite tool's video (watermark removal, matting): the screen fills a fresh VirtualVideo,
 * the engine writes it at the SDK's export settings while the progress page is shown (through the
 * toolbox's export, com.dalrivio.pro.utils.ExportHandler). The file goes back to the screen's caller
 * as "edit_result" and the screen closes; a failed or refused export tells the screen, which
 * rebuilds its preview.
 */
public class ExportHandler {

    /**
     * The video to export and what to do when it does not end in a file.
     */
    public interface ExportCallBack {
        void addData(VirtualVideo virtualVideo);

        void onCancel();
    }

    private final Context mContext;
    private final ExportCallBack mCallBack;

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
        // The size comes from the SDK's minimum side and the ratio the screen passes, so the frame
        // follows that screen's preview ratio.
        config.setAspectRatio(exportConfig.getVideoMinSide(), asp);
        config.setVideoEncodingBitRate((int) exportConfig.getVideoBitratebps());
        config.setVideoFrameRate(exportConfig.getVideoFrameRate());
        new com.dalrivio.pro.utils.ExportHandler(mContext, null, new com.dalrivio.pro.utils.ExportHandler.ExportCallBack() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                // The screen adds its content to the engine's new video on every export, not just
                // once.
                mCallBack.addData(virtualVideo);
            }

            @Override
            public void onSuccess(String path) {
                // Only an Activity can take a result; with any other context the file is written
                // but nothing is returned and nothing closes.
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("edit_result", path));
                    activity.finish();
                }
            }

            @Override
            public void onCancel() {
                // Refused and failed exports both end here; the screen is told so it can rebuild
                // its preview.
                mCallBack.onCancel();
            }
        }).onExportPreview(withWatermark, config, exportConfig.saveDir);
    }
}
