package com.alvaza.recorder.modal;

import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.AEFragmentTimeline;
import com.alvaza.models.internal.LayerInfoImpl;

/**
 * The camera as a media of an AE fragment while recording: the native renderer fills the layer it
 * is bound to with the camera frames of the recorder's source; the stand-in draws none, so it keeps
 * no binding.
 */
public class CameraMedia extends MediaObject {

    /**
     * The source is not kept, so no binding is made here.
     */
    public CameraMedia(RecordSourceControl.SourceController source) {
    }

    /** The layer of the fragment the camera fills: the native renderer binds them. */
    public void prepareTimeline(AEFragmentTimeline timeline, LayerInfoImpl layer) {
    }

    /** The camera was switched: the native renderer gives the bound layer the new frames. */
    public void notifyCameraChanged() {
    }

    /**
     * Nothing is held, so there is nothing to free.
     */
    public void release() {
    }
}
