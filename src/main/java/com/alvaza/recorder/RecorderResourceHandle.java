package com.alvaza.recorder;

import com.alvaza.recorder.api.RecorderResourceCtrlBase;
import com.alvaza.recorder.modal.RecorderComponent;

public interface RecorderResourceHandle extends RecorderResourceCtrlBase, RecorderComponent {

    void start();

    void stop();

    /**
     * Duration is given in milliseconds.
     */
    void setDuration(long millis);

    interface Provider {
        RecorderResourceHandle get();
    }
}
