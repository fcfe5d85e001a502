package com.dalrivio.deluxe.multitrack.utils;



public class ModeDataUtils {

    private Object mAppkey;

    public static Object getAppkey() {
        return mAppkey;
    }

    public static void putLocalDefaultData(String text, String text2, String text3) {
        // MTA-FILL
    }


    public static final boolean APP_DATA = false;
    public static final boolean TYPE_URL = false;

    public static void getModeData(String text, String text2) {
        // MTA-FILL
    }

    public static void getModeData(String text, String text2, String text3) {
        // MTA-FILL
    }

    public static void getModeDataDirectly(String text, String text2) {
        // MTA-FILL
    }
}
