/*
 * Binds the generic effect manager to media objects, passing a keep-audio choice into each
 * MediaObjectEx it creates.
 */
package com.alvaza.recorder;

import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;

import java.io.IOException;

public class MediaObjectManager extends AbstractEffectManager<MediaObject, MediaObjectEx, RecorderMediaObjectCtrl> {
    /**
     * Set by each getController call just before creation; a controller already cached keeps the
     * value it was built with.
     */
    private boolean keepAudio;

    public MediaObjectManager(RecorderPreviewUtil previewUtil) {
        super(previewUtil);
    }

    @Override
    public RecorderMediaObjectCtrl createController(MediaObject effect) throws IOException {
        return new MediaObjectEx(previewUtil, effect, keepAudio);
    }

    public boolean removeObject(MediaObject effect) {
        return super.removeController(effect);
    }

    public RecorderMediaObjectCtrl getController(MediaObject effect, boolean keepAudio) {
        this.keepAudio = keepAudio;
        return super.getController(effect);
    }

    public boolean clearAll() {
        return super.removeAllControllers();
    }
}
