package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;



public class ThumbNailPIPDownUtils {

    private static volatile ThumbNailPIPDownUtils sInstance;

    public static ThumbNailPIPDownUtils getInstance() {
        if (sInstance == null) {
            synchronized (ThumbNailPIPDownUtils.class) {
                if (sInstance == null) {
                    sInstance = new ThumbNailPIPDownUtils();
                }
            }
        }
        return sInstance;
    }



    public void addCollageInfo(Context context, Object object) {
        // MTA-FILL
    }

    public void down(CollageInfo collageInfo) {
        // MTA-FILL
    }

    public void init(EditActivity editActivity) {
        // MTA-FILL
    }

    public void recycler() {
        // MTA-FILL
    }
}
