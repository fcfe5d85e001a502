package com.dalrivio.deluxe.multitrack.utils.net;

import android.text.TextUtils;

import com.dalrivio.deluxe.multitrack.database.StickerData;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;

import java.util.ArrayList;

/**
 * The sticker styles known in this run, looked up by id or by the resource id they were
 * downloaded under.
 */
public class StickerUtils {

    private static volatile StickerUtils sInstance;
    private final ArrayList<StyleInfo> mStyleInfos = new ArrayList<>();

    public static StickerUtils getInstance() {
        if (sInstance == null) {
            synchronized (StickerUtils.class) {
                if (sInstance == null) {
                    sInstance = new StickerUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * The style with this id, else the one downloaded under this resource id; null when neither
     * is known.
     */
    public synchronized StyleInfo getStyleInfo(int pid, String resourceId) {
        // A match by id wins over any match by resource id; within each, the first in the list
        // wins.
        for (StyleInfo info : mStyleInfos) {
            if (info.pid == pid) {
                return info;
            }
        }
        if (!TextUtils.isEmpty(resourceId)) {
            for (StyleInfo info : mStyleInfos) {
                if (resourceId.equals(info.resourceId)) {
                    return info;
                }
            }
        }
        return null;
    }

    public synchronized void replaceOAdd(StyleInfo styleInfo) {
        for (int i = 0; i < mStyleInfos.size(); i++) {
            // At most one style per id: a known id is replaced in place, keeping the list order.
            if (mStyleInfos.get(i).pid == styleInfo.pid) {
                mStyleInfos.set(i, styleInfo);
                return;
            }
        }
        mStyleInfos.add(styleInfo);
    }

    /**
     * Takes back the downloaded stickers recorded earlier.
     */
    public synchronized void restoreDB() {
        // Goes through replaceOAdd, so calling it again updates the styles rather than duplicating
        // them.
        for (StyleInfo info : StickerData.getInstance().getAll(true)) {
            replaceOAdd(info);
        }
    }
}
