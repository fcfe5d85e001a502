package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import java.util.List;

public class CaptionSeo {
    private List<LabelObject> mLabelObjectList;
    private List<SEO> mCaptionList;
    public Object getId() {
        return null;
    }
    public void setCaptionList(List<SEO> captionList) {
        mCaptionList = captionList;
    }
    public void setLabelObjectList(List<LabelObject> labelObjectList) {
        mLabelObjectList = labelObjectList;
    }
}
