/*
 * Fills the FaceEngine lifecycle of create, syncProcess, asyncProcess and release with empty
 * bodies. Neither processing call reads the bitmap or invokes the listener passed in.
 */
package com.dalrivio.deluxe.multitrack.handler.analyzer.face;

import android.graphics.Bitmap;

import com.dalrivio.deluxe.multitrack.handler.analyzer.FaceEngine;
import com.dalrivio.deluxe.multitrack.listener.OnEngineFaceListener;

/**
 * MLKit人脸识别引擎
 */
public class MLKitFaceEngine extends FaceEngine {
    @Override
    public void create() {
    }

    @Override
    public void syncProcess(Bitmap bitmap, OnEngineFaceListener listener) {
    }

    @Override
    public void asyncProcess(Bitmap bitmap, OnEngineFaceListener listener) {
    }

    @Override
    public void release() {
    }
}
