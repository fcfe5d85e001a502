package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.model.StickerInfo;

/**
 * Template record for a sticker; the record's state is kept as parcel data in the JSON.
 */
public class TemplateSticker extends TemplateParcel<StickerInfo> {
    /**
     * The creator rebuilds the sticker from its parcel data.
     */
    public TemplateSticker() {
        super(StickerInfo.CREATOR);
    }

    @Override
    protected StickerInfo copy(StickerInfo data) {
        return new StickerInfo(data);
    }
}
