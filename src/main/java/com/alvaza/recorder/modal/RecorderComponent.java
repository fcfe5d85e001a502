/*
 * A recorder part that can be paused or resumed, with a flag to update at once, and whose time
 * runs at a given scale.
 */
package com.alvaza.recorder.modal;

public interface RecorderComponent {
    void setPaused(boolean paused, boolean update);
    void setTimeScale(double scale);
}
