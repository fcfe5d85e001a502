/*
 * Fills the SegmentationEngine lifecycle of create, syncProcess, asyncProcess and release with
 * empty bodies. The bitmap, the listener and the asyncProcess type argument are never read, and no
 * listener is ever called.
 */
package com.dalrivio.deluxe.multitrack.handler.analyzer.segmentation;

import android.graphics.Bitmap;

import com.dalrivio.deluxe.multitrack.handler.analyzer.SegmentationEngine;
import com.dalrivio.deluxe.multitrack.listener.OnEngineSegmentationListener;

public class MLKitSegmentationEngine extends SegmentationEngine {

    @Override
    public void create() {
    }

    @Override
    public void syncProcess(Bitmap bitmap, OnEngineSegmentationListener listener) {
    }


    @Override
    public void asyncProcess(Bitmap bitmap, OnEngineSegmentationListener listener, int type) {
    }

    @Override
    public void release() {
    }
}
