package com.alvaza.recorder.modal;

import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.AEFragmentTimeline;
import com.alvaza.models.internal.LayerInfoImpl;

/**
 * The camera as a media of an AE fragment while recording: the layer it fills shows the camera
 * frames supplied by the recorder's source.
 */
public class CameraMedia extends MediaObject {
    private final RecordSourceControl.SourceController source;
    private AEFragmentTimeline timeline;
    private LayerInfoImpl layer;
    private int cameraChanges;

    public CameraMedia(RecordSourceControl.SourceController source) {
        this.source = source;
    }

    public RecordSourceControl.SourceController getSource() {
        return source;
    }

    /** Binds the camera to the layer of the fragment it fills. */
    public void prepareTimeline(AEFragmentTimeline timeline, LayerInfoImpl layer) {
        this.timeline = timeline;
        this.layer = layer;
    }

    /** The camera was switched: the bound layer takes the new frames. */
    public void notifyCameraChanged() {
        cameraChanges++;
    }

    public void release() {
        timeline = null;
        layer = null;
    }
}
