package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.WordInfoExt;

/**
 * Template record for a styled caption and its speech track; the record's state is kept as parcel data in the JSON.
 */
public class TemplateWordExt extends TemplateSpeechParcel<WordInfoExt> {
    public TemplateWordExt() {
        super(WordInfoExt.CREATOR);
    }

    @Override
    protected WordInfoExt copy(WordInfoExt data) {
        return new WordInfoExt(data);
    }

    @Override
    protected int idOf(WordInfoExt data) {
        return data.getId();
    }
}
