package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;

import java.util.List;

/**
 * Takes the frames shown on the timeline from a private copy of the project's scenes, so the
 * player is not disturbed.
 */
public class ThumbNailDownUtils {

    private static volatile ThumbNailDownUtils sInstance;
    private VirtualVideo mVideo;

    public static ThumbNailDownUtils getInstance() {
        if (sInstance == null) {
            synchronized (ThumbNailDownUtils.class) {
                if (sInstance == null) {
                    sInstance = new ThumbNailDownUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Rebuilds the copy from these scenes, then runs onReady so the timeline asks for frames.
     */
    public synchronized void addScene(Context context, List<Scene> scenes, Runnable onReady) {
        recycler();
        mVideo = new VirtualVideo();
        for (Scene scene : scenes) {
            mVideo.addScene(scene.copy());
        }
        if (onReady != null) {
            onReady.run();
        }
    }

    /**
     * Draws the frame at time (ms of the timeline) into bitmap; false when there is no copy or
     * no frame.
     */
    public synchronized boolean getSnapshot(Context context, int time, Bitmap bitmap, boolean exMode) {
        return mVideo != null && mVideo.getSnapshot(context, Utils.ms2s(time), bitmap);
    }

    public synchronized void recycler() {
        if (mVideo != null) {
            mVideo.release();
            mVideo = null;
        }
    }
}
