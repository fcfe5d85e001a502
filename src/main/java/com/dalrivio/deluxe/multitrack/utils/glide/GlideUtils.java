package com.dalrivio.deluxe.multitrack.utils.glide;

import android.widget.ImageView;
import com.bumptech.glide.RequestManager;

public class GlideUtils {


    public static void setCover(RequestManager requestManager, Object object, String text, boolean enable, int value, int value2, int value3) {
        // MTA-FILL
    }

    public static void setCover(RequestManager requestManager, Object object, Object object2, int value) {
        // MTA-FILL
    }

    public static void setCover(RequestManager requestManager, ImageView imageView, Object object) {
        // MTA-FILL
    }

    public static void setCover(RequestManager requestManager, ImageView imageView, String text, boolean enable, int value, int value2, int value3, int value4) {
        // MTA-FILL
    }

    public static void setCoverGif(RequestManager requestManager, ImageView imageView, Object object, int value) {
        // MTA-FILL
    }

    public static void setIcon(RequestManager requestManager, ImageView imageView, String text, String text2) {
        // MTA-FILL
    }



    public static void setGlideCover(RequestManager requestManager, ImageView imageView, String text) {
        // MTA-FILL
    }
}
