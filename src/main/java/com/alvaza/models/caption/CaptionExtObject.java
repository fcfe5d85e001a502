package com.alvaza.models.caption;

import android.graphics.PointF;
import com.alvaza.internal.editor.modal.LabelObject;
import java.util.List;

public class CaptionExtObject {
    private List<Object> mKeyAnimate;
    private PointF mCenter;
    public CaptionItem getCaptionItem() {
        return null;
    }
    public List<CaptionLiteObject> getCaptionLiteList(boolean p0) {
        return null;
    }
    public Object getId() {
        return null;
    }
    public List<LabelObject> getLabelObjectList(boolean p0) {
        return null;
    }
    public void setCenter(PointF center) {
        mCenter = center;
    }
    public void setKeyAnimate(List<Object> keyAnimate) {
        mKeyAnimate = keyAnimate;
    }
}
