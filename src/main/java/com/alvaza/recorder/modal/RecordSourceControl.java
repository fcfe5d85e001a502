package com.alvaza.recorder.modal;

import com.alvaza.models.VisualFilterConfig.FaceAdjustment;
import com.alvaza.models.VisualFilterConfig.SkinBeauty;
import com.alvaza.recorder.modal.RecordSourceControl;

import android.graphics.Rect;

public class RecordSourceControl {
    private float mProgress;
    private Rect mClipRect;
    private int mAngle;
    private boolean mEnabled;
    private boolean mActive;
    public static RecordSourceControl createForBlend(int p0, int p1, Object p2, Object p3) {
        return new RecordSourceControl();
    }
    public static RecordSourceControl createForMedia(int p0, int p1, Object p2) {
        return new RecordSourceControl();
    }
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
    public void setAngle(int angle) {
        mAngle = angle;
    }
    public void setClipRect(Rect clipRect) {
        mClipRect = clipRect;
    }
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
    public void setProgress(float progress) {
        mProgress = progress;
    }
    public interface SourceController {
        RecordSourceControl getSourceControl();
        void setFaceAdjustment(FaceAdjustment faceAdjustment);
        void setMirror(boolean mirror);
        void setSkinBeauty(SkinBeauty skinBeauty);
    }
}
