package com.dalrivio.publik.utils;

/**
 * The editing screen that holds the edit's parameters (sound levels, watermark, frame ratio).
 */
public interface IParamHandler {
    /**
     * Panels reach the shared edit parameters through this and make their changes on the returned
     * object.
     */
    IParamData getParamData();
}
