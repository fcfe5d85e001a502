package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.FilterInfo;

/**
 * Template record for a toning adjustment; the record's state is kept as parcel data in the JSON.
 */
public class TemplateToning extends TemplateParcel<FilterInfo> {
    public TemplateToning() {
        super(FilterInfo.CREATOR);
    }

    @Override
    protected FilterInfo copy(FilterInfo data) {
        return data.copy();
    }
}
