package com.dalrivio.deluxe.multitrack.model;

import com.dalrivio.deluxe.multitrack.ui.mask.MaskRender;

/**
 * One mask kind of the mask panel: its name and its icon.
 */
public class MaskInfo {

    private final String mName;
    private final String mCover;
    private MaskRender mMaskRender;

    public MaskInfo(String name) {
        mName = name;
        // The icon is an asset named after the mask, so every name needs a matching png in the
        // mask folder.
        mCover = "file:///android_asset/mask/" + name + ".png";
        // "none" gets no render, so getMaskRender returns null for it. Any name other than linear
        // or circle gets a box.
        if (!"none".equals(name)) {
            mMaskRender = new MaskRender("linear".equals(name) ? MaskRender.SHAPE_LINE
                    : "circle".equals(name) ? MaskRender.SHAPE_OVAL : MaskRender.SHAPE_RECT);
        }
    }

    /** The frame drawn over the media for this kind (a line, an oval or a box); none for no mask. */
    public MaskRender getMaskRender() {
        return mMaskRender;
    }

    public String getCover() {
        return mCover;
    }

    public String getName() {
        return mName;
    }
}
