package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderResourceCtrlBase;
import com.alvaza.recorder.modal.RecorderComponent;

/** A resource (track, filter node) that follows the recorder timeline. Times are milliseconds. */
public interface RecorderResourceHandle extends RecorderResourceCtrlBase, RecorderComponent {

    void update(long timestamp);

    void reset();

    void release();

    boolean isVisibility();

    void setVisibility(boolean visible);

    interface Provider {
        RecorderResourceHandle getResourceHandle();

        default RecorderResourceHandle getHandle() {
            return getResourceHandle();
        }
    }
}
