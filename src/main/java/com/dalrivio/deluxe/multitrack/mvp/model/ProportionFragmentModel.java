package com.dalrivio.deluxe.multitrack.mvp.model;

import android.graphics.RectF;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;

public class ProportionFragmentModel {


    /**
     * After the frame changed from oldSize to newSize (width, height in px), each media of the
     * scene keeps its centre and its shape, scaled as much as the frame shrank or grew (the smaller
     * of the two sides' factors). A media without a show rect fills the frame and is left alone.
     */
    public void fixMediaShowRectF(EditActivity editActivity, Scene scene, int[] ints, int[] ints2) {
        // Zero or negative sides would divide by zero below.
        if (scene == null || ints[0] <= 0 || ints[1] <= 0 || ints2[0] <= 0 || ints2[1] <= 0) {
            return;
        }
        // From 1080x1920 to 1080x1080 the scale is min(1, 0.5625), which is 0.5625.
        float scale = Math.min(ints2[0] / (float) ints[0], ints2[1] / (float) ints[1]);
        for (MediaObject media : scene.getAllMedia()) {
            RectF rectF = media.getShowRectF();
            if (rectF == null || rectF.isEmpty()) {
                continue;
            }
            // The fraction goes to old pixels, is scaled, then back to a fraction of the new
            // frame. A width of 0.5 gives 540 px, then 303.75 px, then 0.28125, so the half is
            // 0.140625.
            float halfWidth = rectF.width() * ints[0] * scale / ints2[0] / 2;
            float halfHeight = rectF.height() * ints[1] * scale / ints2[1] / 2;
            float centerX = rectF.centerX();
            // The centre stays the same fraction of the frame.
            float centerY = rectF.centerY();
            media.setShowRectF(new RectF(centerX - halfWidth, centerY - halfHeight,
                    centerX + halfWidth, centerY + halfHeight));
        }
    }
}
