package com.dalrivio.publik.utils;

import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;

/**
 * The media the toning panel adjusts: its config, which the panel writes its values into, and
 * the slider events that apply them.
 */
public interface IMediaFilter {
    IMediaParamImp getFilterConfig();

    /**
     * Slider events come as start, then any number of progress changes, then stop.
     */
    void onProgressChanged(float progress);

    /**
     * @param type the string id of the adjusted value's label
     */
    void onStartTrackingTouch(int type, float progress);

    void onStopTrackingTouch();
}
