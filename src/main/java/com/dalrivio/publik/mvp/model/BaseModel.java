package com.dalrivio.publik.mvp.model;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the kit's models: loads on a worker thread and answers through mCallBack on the main
 * thread, unless recycled in the meantime.
 */
public class BaseModel {
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public ICallBack mCallBack;
    public boolean isRecycled = false;

    public BaseModel(ICallBack callBack) {
        mCallBack = callBack;
    }

    public void recycle() {
        isRecycled = true;
        mCallBack = null;
        // Drops any answer already queued. Answers posted later are stopped by the mCallBack and
        // isRecycled checks.
        mHandler.removeCallbacksAndMessages(null);
    }
}
