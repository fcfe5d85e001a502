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
        mCover = "file:///android_asset/mask/" + name + ".png";
    }

    /** The frame drawn over the media for this kind; none is set yet. */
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
