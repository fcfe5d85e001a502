/*
 * Abstract person segmentation engine: create it first, then pass a frame bitmap to asyncProcess
 * (with a flag) or syncProcess, which report the mask through OnEngineSegmentationListener;
 * release frees its data.
 */
package com.dalrivio.deluxe.multitrack.handler.analyzer;

import android.graphics.Bitmap;

import com.dalrivio.deluxe.multitrack.listener.OnEngineSegmentationListener;

/**
 * 图像分割
 */
public abstract class SegmentationEngine {
    public static final int FLAG_USE_RAW_BUFFER_RESULT = 1;
    /**
     * ExtraPreviewFrameListener compares onFail messages to this value, and on a match it keeps
     * its busy flag set.
     */
    public final static String ERROR_INIT = "no_init";

    /**
     * 初始化
     */
    public abstract void create();


    public abstract void asyncProcess(Bitmap originalBitmap, OnEngineSegmentationListener listener, int flag);

    public abstract void syncProcess(Bitmap originalBitmap, OnEngineSegmentationListener listener);

    /**
     * 销毁数据
     */
    public abstract void release();

}
