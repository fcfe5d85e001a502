/*
 * Abstract face detection engine: create it before use, then pass a bitmap to asyncProcess or
 * syncProcess, which reports results through OnEngineFaceListener; release frees its data.
 */
package com.dalrivio.deluxe.multitrack.handler.analyzer;

import android.graphics.Bitmap;

import com.dalrivio.deluxe.multitrack.listener.OnEngineFaceListener;

/**
 * 人像面部识别
 */
public abstract class FaceEngine {
    public final static String ERROR_INIT = "no_init";

    /**
     * 初始化
     */
    public abstract void create();

    public abstract void asyncProcess(Bitmap bitmap, OnEngineFaceListener listener);

    public abstract void syncProcess(Bitmap bitmap, OnEngineFaceListener listener);

    /**
     * 销毁数据
     */
    public abstract void release();
}
