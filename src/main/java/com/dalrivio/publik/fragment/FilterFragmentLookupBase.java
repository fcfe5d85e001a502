package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;

/**
 * Base of the filter (lookup) list panels: a screen gives it the filter URLs and may ask it to show
 * no menu row of its own, when the screen's own buttons confirm.
 */
public abstract class FilterFragmentLookupBase extends BaseFragment {
    /**
     * True when the panel shows no menu row of its own.
     */
    public boolean bGoneMenu;

    /**
     * @param typeUrl the URL of the filter categories
     * @param dataUrl the URL of the filters of a category
     */
    public abstract void setUrl(String typeUrl, String dataUrl);

    /**
     * Only sets the flag; nothing here sets it back to false.
     */
    public void setHideBottom() {
        bGoneMenu = true;
    }
}
