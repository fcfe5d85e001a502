package com.dalrivio.publik.utils;

import com.dalrivio.deluxe.multitrack.model.CollageInfo;

/**
 * The edit's parameters that the panels read and change.
 */
public interface IParamData {
    /** The original sound level, 0..100. */
    int getFactor();

    /**
     * Uses the same 0..100 scale as getFactor. IParamDataImp starts at 100.
     */
    void setFactor(int factor);

    CollageInfo getWatermark();

    void setWatermark(CollageInfo watermark);

    float getProportionAsp();
}
