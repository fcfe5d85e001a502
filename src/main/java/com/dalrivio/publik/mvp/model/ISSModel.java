package com.dalrivio.publik.mvp.model;

import android.content.Context;

/**
 * Base of the kit's style and sticker list models.
 */
public class ISSModel extends BaseModel {
    protected Context mContext;

    public ISSModel(ICallBack callBack, Context context) {
        super(callBack);
        // The context is held for the model's lifetime. recycle does not clear it.
        mContext = context;
    }
}
