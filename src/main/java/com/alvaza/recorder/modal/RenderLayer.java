package com.alvaza.recorder.modal;

import android.content.Context;
import android.graphics.Rect;

import com.alvaza.internal.editor.modal.EditorObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.RecorderPreviewUtil;

/**
 * One layer of the recorder's preview graph. The native renderer draws a layer from its
 * EditorObject; the Java side holds that object, the layer's size and whether it is enabled.
 */
public class RenderLayer {
    /**
     * Final: each layer keeps one EditorObject for its whole life.
     */
    private final EditorObject editorObject = new EditorObject();
    /**
     * 1 is full strength; applyState resets the factor to this.
     */
    private float factor = 1f;
    /**
     * Layers start enabled; release turns them off.
     */
    private boolean enabled = true;
    private int width;
    private int height;

    /**
     * The layer gets the given size and starts enabled.
     */
    public static RecordLayer createRecordLayer(int width, int height, RecorderPreviewUtil util) {
        RecordLayer layer = new RecordLayer();
        layer.setSize(width, height);
        return layer;
    }

    /** A layer drawing the watermark's image; a watermark with no image gives none. */
    public static RenderLayer createWatermarkLayer(Context context, Watermark watermark, RecorderPreviewUtil util) {
        // A null path means no layer, so callers must expect null.
        if (watermark.getPath() == null) {
            return null;
        }
        RenderLayer layer = new RenderLayer();
        // The path goes in as bytes of the platform default charset.
        layer.editorObject.setData(0, watermark.getPath().getBytes());
        return layer;
    }

    public EditorObject getEditorObject() {
        return editorObject;
    }

    public float getFactor() {
        return factor;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** enabledOnly switches the layer on or off; otherwise the layer is reset to full strength. */
    public void applyState(boolean enabledOnly, boolean enabled) {
        // With enabledOnly true the factor is left alone; with false the enabled flag is left
        // alone.
        if (enabledOnly) {
            this.enabled = enabled;
        } else {
            factor = 1f;
        }
    }

    /**
     * Only disables the layer; its size and editor object stay.
     */
    public void release() {
        enabled = false;
    }

    /**
     * The camera source: the first layer the preview draws. The native renderer rotates, mirrors,
     * flips, filters and beautifies the camera's frames; the stand-in draws none, so it keeps no
     * such setting.
     */
    public static class SourceLayer extends RecordSourceControl implements RecordSourceControl.SourceController {
        /**
         * Only the size is set on the new layer.
         */
        public static SourceLayer create(int width, int height, RecorderPreviewUtil util) {
            SourceLayer layer = new SourceLayer();
            layer.setSize(width, height);
            return layer;
        }

        public void setDisplayRect(Rect displayRect) {
        }

        public void setRotation(int rotation) {
        }

        @Override
        public RecordSourceControl getSourceControl() {
            // A source layer is its own source control.
            return this;
        }

        @Override
        public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment faceAdjustment) {
        }

        @Override
        public void setMirror(boolean mirror) {
        }

        @Override
        public void setSkinBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
        }

        @Override
        public void setBeautyLevel(float level) {
        }

        @Override
        public void loadFilter(Context context, String path) {
        }

        @Override
        public void setFlip(boolean flipHorizontal, boolean flipVertical) {
        }
    }
}
