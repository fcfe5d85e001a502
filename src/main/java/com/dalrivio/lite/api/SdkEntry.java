package com.dalrivio.lite.api;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.publik.SelectMediaActivity;

import java.io.File;

/**
 * Entry of the lite kit: the toolbox album, the GIF album and video compression.
 */
public class SdkEntry {

    public static void openAlbum(Context context, int mediaType, int requestCode) {
        com.dalrivio.pro.api.SdkEntry.openAlbum(context, mediaType, requestCode);
    }

    /**
     * Album for a GIF: videos and pictures, several may be picked; RESULT_OK carries "album_result".
     */
    public static void gifOpen(Context context, int requestCode) {
        SelectMediaActivity.openAlbum(context, com.dalrivio.pro.api.SdkEntry.ALBUM_FORMAT_ALL, 0, requestCode);
    }

    /**
     * Re-encodes the video with the CompressConfiguration given to the SdkService
     * (initCompressConfiguration) into its save path.
     */
    public static void onCompressVideo(Context context, String path, final ICompressVideoCallback callback) {
        // In this case and the one below, the error comes without onCompressStart. callback must
        // not be null.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            callback.onCompressError("Invalid media path: " + path);
            return;
        }
        CompressConfiguration compress = BaseSdkEntry.getSdkService().getCompressConfig();
        VirtualVideo virtualVideo = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        try {
            scene.addMedia(new MediaObject(context, path));
        } catch (InvalidArgumentException e) {
            callback.onCompressError(e.getMessage());
            return;
        }
        virtualVideo.addScene(scene);
        VideoConfig config = new VideoConfig();
        // Unless both sides are positive, setVideoSize is not called.
        if (compress.width > 0 && compress.height > 0) {
            config.setVideoSize(compress.width, compress.height);
        }
        // bitRate is in Mbit/s: 2.5 gives 2,500,000 bit/s. The cast drops any fraction of a bit.
        config.setVideoEncodingBitRate((int) (compress.bitRate * 1000 * 1000));
        config.setVideoFrameRate(compress.frameRate);
        config.enableHWEncoder(compress.enableHWCode);
        // An empty savePath falls back to the app's external files folder.
        File dir = new File(TextUtils.isEmpty(compress.savePath) ? context.getExternalFilesDir(null).getAbsolutePath() : compress.savePath);
        // The result is ignored; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        String output = new File(dir, "VID_compress_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        virtualVideo.export(context, output, config, new ExportListener() {
            @Override
            public void onExportStart() {
                callback.onCompressStart();
            }

            @Override
            public boolean onExporting(int progress, int max) {
                callback.onProgress(progress, max);
                // Always true; the callback has no say over the export going on.
                return true;
            }

            @Override
            public void onExportEnd(int result, int errorCode, String savePath) {
                // Any result at or above RESULT_SUCCESS counts as done. Otherwise the partly
                // written output is deleted before the error is reported.
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    callback.onCompressComplete(savePath);
                } else {
                    new File(output).delete();
                    callback.onCompressError("Compress failed: " + errorCode);
                }
            }
        });
    }
}
