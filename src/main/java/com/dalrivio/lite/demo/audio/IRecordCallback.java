/*
 * Recording settings (mic and app mix factors, a filter type with its index, and the noise level)
 * that an implementer stores and returns.
 */
package com.dalrivio.lite.demo.audio;

import com.alvaza.models.MusicFilterType;

public interface IRecordCallback {
    int  getMICFactor();
    int  getAppFactor();
    void setMICFactor(int factor);
    void setAppFactor(int factor);
    void setFilterType(MusicFilterType filterType, int index);
    int  getNsLevel();
    void setNsLevel(int level);
}
