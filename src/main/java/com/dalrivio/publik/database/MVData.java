package com.dalrivio.publik.database;

/**
 * The MV templates' store. Their packages are read from their files each time, so nothing stays
 * open between calls and close has nothing to release.
 */
public class MVData {
    private static final MVData sInstance = new MVData();

    public static MVData getInstance() {
        return sInstance;
    }

    /**
     * Nothing is held, so calling this any number of times has no effect.
     */
    public void close() {
    }
}
