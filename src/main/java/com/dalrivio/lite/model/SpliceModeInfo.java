package com.dalrivio.lite.model;

import android.graphics.RectF;

import java.util.List;

/**
 * A collage layout: where each picture goes, as parts of a unit square, and its icons (assets)
 * for the normal and the picked state.
 */
public class SpliceModeInfo {
    private final String mBg_n;
    private final String mBg_p;
    private final List<RectF> mCells;

    /**
     * The cell list is kept as given, not copied, so later changes to it show here; a cell of (0,
     * 0, 0.5, 1) is the left half.
     */
    public SpliceModeInfo(String bg_n, String bg_p, List<RectF> cells) {
        mBg_n = bg_n;
        mBg_p = bg_p;
        mCells = cells;
    }

    public String getBg_n() {
        return mBg_n;
    }

    public String getBg_p() {
        return mBg_p;
    }

    public List<RectF> getCells() {
        return mCells;
    }
}
