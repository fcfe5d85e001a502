package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;

/**
 * Template record for a plain caption; the record's state is kept as parcel data in the JSON.
 */
public class TemplateSubtitle extends TemplateParcel<WordInfo> {
    public TemplateSubtitle() {
        super(WordInfo.CREATOR);
    }

    @Override
    protected WordInfo copy(WordInfo data) {
        return new WordInfo(data);
    }

    /**
     * The caption as a styled caption with the same id, text and timeline.
     */
    public WordInfoExt getWordExt(String path) {
        if (mData == null) {
            return null;
        }
        WordInfoExt info = new WordInfoExt();
        info.setId(mData.getId());
        // The defaults are set first; the caption's text and timeline are set after them.
        info.initDefault(mData.getText());
        info.setText(mData.getText());
        info.setTimeline(mData.getStart(), mData.getEnd());
        return info;
    }
}
