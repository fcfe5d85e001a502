/*
 * Mutable bundle of reverb and equalizer settings for a music filter. setParams replaces room
 * size, both option arrays and the two parameter arrays together, and reset returns every field
 * except apulsatorDB to its initial value.
 */
package com.alvaza.models.internal;

import com.alvaza.models.MusicFilterType;

public class MusicReverbParams {
    private float apulsatorDB;
    private float roomSize = 0.5f;
    private float dryLevel = 0f;
    private MusicFilterType.MusicReverbOption[] options;
    private MusicFilterType.MusicReverbOption[] extraOptions;
    private MusicFilterType filterType;
    private int[] intParams;
    private float[] floatParams;

    public float getApulsatorDB() {
        return apulsatorDB;
    }

    public void setApulsatorDB(float apulsatorDB) {
        this.apulsatorDB = apulsatorDB;
    }

    public float getDryLevel() {
        return dryLevel;
    }

    public MusicFilterType.MusicReverbOption[] getExtraOptions() {
        return extraOptions;
    }

    public int[] getEqBands() {
        // Returns the same intParams array passed to setParams rather than a copy, so later writes
        // by either side are shared.
        return intParams;
    }

    public float[] getEqGains() {
        return floatParams;
    }

    public MusicFilterType.MusicReverbOption[] getReverbOptions() {
        return options;
    }

    public float getRoomSize() {
        return roomSize;
    }

    public MusicFilterType getFilterType() {
        return filterType;
    }


    public void setParams(float roomSize, MusicFilterType.MusicReverbOption[] options, MusicFilterType.MusicReverbOption[] extraOptions, int[] intParams, float[] floatParams) {
        // Leaves dryLevel, filterType and apulsatorDB unchanged; null arrays are accepted and read
        // back as null.
        this.roomSize = roomSize;
        this.options = options;
        this.extraOptions = extraOptions;
        this.intParams = intParams;
        this.floatParams = floatParams;
    }

    public void setDryLevel(float dryLevel) {
        this.dryLevel = dryLevel;
    }

    public void setFilterType(MusicFilterType filterType) {
        this.filterType = filterType;
    }

    public void reset() {
        // Restores the initializer values 0.5 and 0 so a reset instance matches a new one, except
        // that apulsatorDB keeps its value.
        options = null;
        extraOptions = null;
        filterType = null;
        roomSize = 0.5f;
        dryLevel = 0f;
        intParams = null;
        floatParams = null;
    }
}
