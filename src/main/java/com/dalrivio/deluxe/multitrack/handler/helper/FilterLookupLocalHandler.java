/*
 * Builds, once at construction, a list holding a single local WebFilterInfo entry with id 0, a
 * name read from a string resource and no local path. getArrayList exposes this list until recycle
 * empties it.
 */
package com.dalrivio.deluxe.multitrack.handler.helper;

import android.content.Context;

import com.dalrivio.deluxe.multitrack.model.IApiInfo;
import com.dalrivio.deluxe.multitrack.model.WebFilterInfo;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 调色
 */
public class FilterLookupLocalHandler {
    private Context mContext;
    public ArrayList<WebFilterInfo> mArrayList = new ArrayList<>();
    private void init(Context context) {
        mContext = context;
        mArrayList.clear();
        int id = 0;
        initFitler(id, R.drawable.a_g, R.string.ay8);
    }

    public FilterLookupLocalHandler(Context context) {
        init(context);
    }
    private void initFitler(int id, int imgId, int nameId) {
        IApiInfo apiInfo = new WebFilterInfo(id, imgId, mContext.getString(nameId), "", false, "");
        apiInfo.setLocalPath(null);
        mArrayList.add((WebFilterInfo) apiInfo);
    }
    public ArrayList<WebFilterInfo> getArrayList() {
        return mArrayList;
    }
    /**
     * Clears the list and drops it, after which getArrayList returns null; a second call does
     * nothing.
     */
    public void recycle() {
        if (mArrayList != null) {
            mArrayList.clear();
            mArrayList = null;
        }
    }
}
