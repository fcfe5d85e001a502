/*
 * Static helpers for preparing an export. fixOutputSize rounds a size down to even sides,
 * getMediaInfo reads a file's duration (and its picture size into a config), getOutSize fits the
 * output to an aspect ratio, and isValidResult sorts export result codes. Each size helper changes
 * the Size it is given in place. bind and saveView change nothing, and unwrap returns its
 * argument.
 */
package com.alvaza.utils.internal;

import com.alvaza.BaseVirtual;
import com.alvaza.exception.InvalidArgumentException;

import com.alvaza.BaseVirtual.Size;

import com.alvaza.internal.editor.modal.VisualM.Mode;

import android.graphics.Rect;
import android.graphics.RectF;
import com.alvaza.internal.editor.modal.VisualM;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import java.util.List;

import com.alvaza.internal.editor.modal.ImageObject;

public class ImageEffectBinder {
    /**
     * Rounds an export size down to even sides (what encoders take); true when it had to change.
     */
    public static boolean fixOutputSize(Size size, boolean preview) {
        // Clearing the lowest bit rounds down to even. Example: 721x1080 becomes 720x1080 and the
        // method returns true.
        int width = size.width & ~1;
        int height = size.height & ~1;
        boolean changed = width != size.width || height != size.height;
        // Written back into the caller's Size even when nothing changed.
        size.set(width, height);
        return changed;
    }
    public static void bind(MediaObject media, float aspectRatio, List<ImageObject> images) {
    }
    /** Duration (seconds) of the media file; config, when given, takes its picture size. -1 when unreadable. */
    public static float getMediaInfo(String path, VideoConfig config, boolean flag) {
        try {
            // When the MediaObject constructor throws InvalidArgumentException, the method returns
            // -1 and leaves config unchanged.
            MediaObject media = new MediaObject(path);
            if (config != null) {
                config.setVideoSize(media.getWidth(), media.getHeight());
            }
            return media.getIntrinsicDuration();
        } catch (InvalidArgumentException e) {
            return -1;
        }
    }
    /**
     * Output size for the scenes: the ratio given, or else the first media's own, with the longer
     * side set to the size's larger side. Example: a limit of 1280 and a ratio of 16/9 give
     * 1280x720. Returns the ratio.
     */
    public static float getOutSize(List<Scene> scenes, float aspectRatio, Size size, boolean mixMode) {
        if (aspectRatio <= 0) {
            // Every media of every scene is visited, but only the first with a positive width and
            // height sets the ratio, because the check re-tests aspectRatio.
            for (Scene scene : scenes) {
                for (MediaObject media : scene.getAllMedia()) {
                    if (aspectRatio <= 0 && media.getWidth() > 0 && media.getHeight() > 0) {
                        aspectRatio = media.getWidth() / (float) media.getHeight();
                    }
                }
            }
        }
        // Falls back to 16/9 when none is given and no media has a size, including when there are
        // no scenes.
        if (aspectRatio <= 0) {
            aspectRatio = 16f / 9;
        }
        // Example: a limit of 1280 and a ratio of 9/16 is portrait, so the size becomes round(1280
        // * 0.5625) = 720 by 1280. A ratio of exactly 1 gives 1280x1280.
        int max = Math.max(size.width, size.height);
        if (aspectRatio >= 1) {
            size.set(max, Math.round(max / aspectRatio));
        } else {
            size.set(Math.round(max * aspectRatio), max);
        }
        return aspectRatio;
    }
    /** Export results passed on as they are: success (0 and up) or a cancel. */
    public static boolean isValidResult(int code) {
        // Any code at or above RESULT_SUCCESS, or exactly WHAT_EXPORT_CANCEL, counts as passed on.
        // Every other code returns false.
        return code >= BaseVirtual.RESULT_SUCCESS || code == BaseVirtual.WHAT_EXPORT_CANCEL;
    }
    public static void saveView(Object view, Object path) {
    }
    /** The object itself, typed by the caller's cast. */
    public static Object unwrap(Object object) {
        return object;
    }
}
