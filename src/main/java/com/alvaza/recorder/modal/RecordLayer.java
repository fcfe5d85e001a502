package com.alvaza.recorder.modal;

import com.alvaza.graphics.Canvas;

public class RecordLayer {
    private boolean mFrameAvailable;
    public void applyState(boolean p0, boolean p1) {
    }
    public void draw(Canvas p0, long p1) {
    }
    public Object getHeight() {
        return null;
    }
    public int getWidth() {
        return 0;
    }
    public boolean hasContent() {
        return false;
    }
    public void setFrameAvailable(boolean frameAvailable) {
        mFrameAvailable = frameAvailable;
    }
    public int setSize(int p0, int p1) {
        return 0;
    }
    public void stop() {
    }
}
