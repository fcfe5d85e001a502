package com.alvaza.recorder.modal;

public class RecordSourceControl {
    private float mProgress;
    private boolean mEnabled;
    private boolean mActive;
    public void destroy() {
    }
    public void detach() {
    }
    public Object getEffect() {
        return null;
    }
    public boolean isActive() {
        return mActive;
    }
    public boolean isEnabled() {
        return mEnabled;
    }
    public void setActive(boolean active) {
        mActive = active;
    }
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
    public void setProgress(float progress) {
        mProgress = progress;
    }
    public interface SourceController {
    }
}
