/*
 * Callback interface that receives a single bitmap result through onResult.
 */
package com.dalrivio.deluxe.multitrack.handler.analyzer;

import android.graphics.Bitmap;

public interface SegmentResultListener {
    void onResult(Bitmap bitmap);
}
