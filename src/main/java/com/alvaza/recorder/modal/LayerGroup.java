package com.alvaza.recorder.modal;

import com.alvaza.recorder.RecorderPreviewUtil;

/** Layers the preview renders together; refresh binds each one to the renderer again. */
public class LayerGroup extends RenderLayer {
    private RecorderPreviewUtil util;
    private RenderLayer[] layers;

    /**
     * The array is held as given, not copied, so later changes to it show on refresh.
     */
    public static LayerGroup create(RecorderPreviewUtil util, RenderLayer[] layers) {
        LayerGroup group = new LayerGroup();
        group.util = util;
        group.layers = layers;
        return group;
    }

    /**
     * Binds every layer in array order; a group created with a null array throws here.
     */
    public void refresh() {
        for (RenderLayer layer : layers) {
            util.bindNode(layer);
        }
    }
}
