package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;

/**
 * Template record for a caption template and its speech track; the record's state is kept as parcel data in the JSON.
 */
public class TemplateWordTemplate extends TemplateSpeechParcel<WordTemplateInfo> {
    public TemplateWordTemplate() {
        super(WordTemplateInfo.CREATOR);
    }

    @Override
    protected WordTemplateInfo copy(WordTemplateInfo data) {
        return new WordTemplateInfo(data);
    }

    @Override
    protected int idOf(WordTemplateInfo data) {
        return data.getId();
    }
}
