package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;
import android.graphics.Bitmap;
import com.alvaza.models.Scene;
import java.util.List;



public class ThumbNailDownUtils {

    private static volatile ThumbNailDownUtils sInstance;

    public static ThumbNailDownUtils getInstance() {
        if (sInstance == null) {
            synchronized (ThumbNailDownUtils.class) {
                if (sInstance == null) {
                    sInstance = new ThumbNailDownUtils();
                }
            }
        }
        return sInstance;
    }



    public void addScene(Context context, List<Scene> list, Object object) {
        // MTA-FILL
    }

    public void getSnapshot(Context context, int value, Bitmap bitmap, boolean enable) {
        // MTA-FILL
    }

    public void recycler() {
        // MTA-FILL
    }
}
