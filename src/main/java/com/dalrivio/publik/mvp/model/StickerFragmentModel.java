/*
 * Sticker model built on ISSModel, passing only a context and no callback.
 */
package com.dalrivio.publik.mvp.model;

import android.content.Context;

/**
 * 贴纸
 */
public class StickerFragmentModel extends ISSModel {
    public StickerFragmentModel(Context context) {
        super(null, context);
    }
}
