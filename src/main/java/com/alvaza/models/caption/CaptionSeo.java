package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import java.util.List;

public class CaptionSeo {
    private List<LabelObject> mLabelObjectList;
    private List<SEO> mCaptionList;
    public CaptionSeo(Object p0) {
    }
    public CaptionSeo() {
    }
    public String getId() {
        return null;
    }
    public void setCaptionList(List<SEO> captionList) {
        mCaptionList = captionList;
    }
    public void setLabelObjectList(List<LabelObject> labelObjectList) {
        mLabelObjectList = labelObjectList;
    }
}
