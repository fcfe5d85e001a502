package com.alvaza.recorder;

import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The media layers laid over the camera preview; each one plays in its own track that follows the
 * recorder timeline.
 */
public class RecorderMediaHolder {
    private RecorderPreviewUtil previewUtil;
    private final List<MediaObjectEx> layers = new ArrayList<>();

    public void setPreviewUtil(RecorderPreviewUtil previewUtil) {
        this.previewUtil = previewUtil;
    }

    public boolean isReady() {
        return previewUtil != null;
    }

    public synchronized RecorderMediaObjectCtrl createMediaCtrl(MediaObject media, boolean useAlpha) {
        // Null without a preview util or media. An IOException opening the layer is logged,
        // returns null and leaves the list unchanged.
        if (previewUtil == null || media == null) {
            return null;
        }
        try {
            MediaObjectEx layer = new MediaObjectEx(previewUtil, media, useAlpha);
            layers.add(layer);
            return layer;
        } catch (IOException e) {
            Log.e("RecorderCore(Layer)", "createMediaCtrl failed: " + e.getMessage());
            return null;
        }
    }

    public boolean addMedia(MediaObject media) {
        return createMediaCtrl(media, false) != null;
    }

    /**
     * The holder's methods lock on it, so adding or clearing layers can't race with the per-frame
     * update.
     */
    public synchronized void update(long timestamp) {
        for (MediaObjectEx layer : layers) {
            layer.getHandle().update(timestamp);
        }
    }

    public synchronized void setSpeed(double speed) {
        for (MediaObjectEx layer : layers) {
            layer.getHandle().setTimeScale(speed);
        }
    }

    /** enabledOnly pauses (enabled) or resumes each layer; otherwise each layer is reset. */
    public synchronized void applyState(boolean enabledOnly, boolean enabled) {
        for (MediaObjectEx layer : layers) {
            layer.getHandle().setPaused(enabledOnly, enabled);
        }
    }

    public synchronized void stop() {
        for (MediaObjectEx layer : layers) {
            // Releases every layer and then empties the list, so the holder can take new layers
            // afterwards.
            layer.getHandle().release();
        }
        layers.clear();
    }
}
