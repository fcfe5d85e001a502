/*
 * Lazily creates one background thread with its own looper and hands out a Handler bound to it, so
 * callers can post work to run on that thread.
 */
package com.alvaza.internal.editor;

import android.os.Handler;
import android.os.HandlerThread;

public class RenderThreadHolder {
    private static RenderThreadHolder instance;
    private HandlerThread handlerThread;
    private Handler handler;

    private RenderThreadHolder() {
        handlerThread = new HandlerThread("SurfaceHandlerThread");
        // The thread must be started before getLooper is read, or no looper would exist yet.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static RenderThreadHolder getInstance() {
        if (instance == null) {
            instance = new RenderThreadHolder();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
