package com.dalrivio.deluxe.multitrack.listener;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface OnEngineSegmentationListener {

    void onSuccess(Bitmap result);

    void onSuccess(ByteBuffer result, int width, int height);

    void onFail(String error);
}
