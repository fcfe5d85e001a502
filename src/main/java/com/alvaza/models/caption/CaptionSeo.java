package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import java.util.List;

/**
 * The label objects and subtitle objects for one caption id. The lists are kept by reference, as
 * given.
 */
public class CaptionSeo {
    private List<LabelObject> mLabelObjectList;
    private List<SEO> mCaptionList;
    private String mId;
    /** The subtitle objects of the caption with this id. */
    public CaptionSeo(String id) {
        mId = id;
    }
    public CaptionSeo() {
    }
    public String getId() {
        return mId;
    }
    public void setCaptionList(List<SEO> captionList) {
        mCaptionList = captionList;
    }
    public void setLabelObjectList(List<LabelObject> labelObjectList) {
        mLabelObjectList = labelObjectList;
    }
}
