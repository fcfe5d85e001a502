package com.alvaza.recorder.modal;

import android.content.Context;
import android.graphics.Rect;

import com.alvaza.models.VisualFilterConfig.FaceAdjustment;
import com.alvaza.models.VisualFilterConfig.SkinBeauty;
import com.alvaza.recorder.RecorderPreviewUtil;

/**
 * A preview layer fed by a source (a media clip, a blend effect or a filter): it is drawn only
 * while active and enabled. Its progress, clip and angle go to the native renderer, which the
 * stand-in doesn't have, so they are not kept.
 */
public class RecordSourceControl extends RenderLayer {
    /**
     * Starts false; only setActive changes it.
     */
    private boolean active;
    /**
     * Package-private so RecorderFilterNode can set it directly.
     */
    Object effect;
    RecorderPreviewUtil util;

    /**
     * The layer gets no size here, so it stays 0 x 0 until setSize.
     */
    public static RecordSourceControl createForBlend(int blendType, int scaleType, Object chromaColor, RecorderPreviewUtil util) {
        RecordSourceControl control = new RecordSourceControl();
        control.util = util;
        return control;
    }

    public static RecordSourceControl createForMedia(int width, int height, RecorderPreviewUtil util) {
        RecordSourceControl control = new RecordSourceControl();
        control.setSize(width, height);
        control.util = util;
        return control;
    }

    /**
     * Detaches from the preview first; release then leaves the layer disabled.
     */
    public void destroy() {
        detach();
        release();
    }

    /** Takes the layer out of the preview it was added to. */
    public void detach() {
        // A layer created without a preview util has no preview to leave.
        if (util != null) {
            util.removeNode(this);
        }
    }

    /** The effect this layer draws, for a filter layer. */
    public Object getEffect() {
        return effect;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAngle(int angle) {
    }

    public void setClipRect(Rect clipRect) {
    }

    public void setProgress(float progress) {
    }

    /**
     * SourceLayer implements this and returns itself as the source control.
     */
    public interface SourceController {
        RecordSourceControl getSourceControl();

        void setFaceAdjustment(FaceAdjustment faceAdjustment);

        void setMirror(boolean mirror);

        void setSkinBeauty(SkinBeauty skinBeauty);

        void setBeautyLevel(float level);

        void loadFilter(Context context, String path);

        void setFlip(boolean flipHorizontal, boolean flipVertical);
    }
}
