package com.dalrivio.deluxe.multitrack.utils;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.model.MediaAnimParam;
import com.dalrivio.deluxe.multitrack.model.VideoOb;

public class AnimUtil {

    /**
     * After the scene's clip changed (a crop): its keyframe animation is put on it again, for a
     * video of this size.
     */
    public static void afreshBinAnim(EditActivity editActivity, Scene scene, int width, int height) {
        // A missing scene, a scene with no media, or a zero or negative size leaves the animation
        // as it is.
        if (scene == null || scene.getAllMedia().isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        // Only the scene's first media is handled.
        MediaObject mediaObject = scene.getAllMedia().get(0);
        if (!(mediaObject.getTag() instanceof VideoOb)) {
            return;
        }
        MediaAnimParam animParam = ((VideoOb) mediaObject.getTag()).getAnimParam();
        if (animParam != null) {
            // The cast avoids integer division. 1920x1080 gives an aspect of about 1.78.
            Utils.resetAnimList(editActivity, mediaObject, animParam, width / (float) height);
        }
    }
}
