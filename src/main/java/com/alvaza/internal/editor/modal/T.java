package com.alvaza.internal.editor.modal;

import com.alvaza.BaseVirtual.Size;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.PlaybackEditor;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import java.util.List;

public class T {
    private Size mOutputSize;
    private int mOriginalMixFactor;
    private List<VisualFilterConfig> mFilterList;
    private ExtraDrawFrameListener mExtraDrawListener;
    public void addScene(Scene p0) {
    }
    public void attachPreview(PlaybackEditor p0) {
    }
    public Object getMusicFilterParams() {
        return null;
    }
    public Object getSceneList() {
        return null;
    }
    public List<VideoObject> getVideoObjects() {
        return null;
    }
    public void insertCaption(EnhanceVideoEditor p0, CaptionObject p1, List<SEO> p2, int p3) {
    }
    public void insertSubtitle(EnhanceVideoEditor p0, CaptionLiteObject p1, List<SEO> p2, int p3) {
    }
    public void removeCaption(EnhanceVideoEditor p0, CaptionObject p1, List<SEO> p2) {
    }
    public void removeSubtitle(EnhanceVideoEditor p0, CaptionLiteObject p1, List<SEO> p2) {
    }
    public void setExtraDrawListener(ExtraDrawFrameListener extraDrawListener) {
        mExtraDrawListener = extraDrawListener;
    }
    public void setFilterList(List<VisualFilterConfig> filterList) {
        mFilterList = filterList;
    }
    public void setOriginalMixFactor(String p0, int p1) {
    }
    public void setOriginalMixFactor(int originalMixFactor) {
        mOriginalMixFactor = originalMixFactor;
    }
    public void setOutputSize(Size outputSize) {
        mOutputSize = outputSize;
    }
    public void release() {
    }
}
