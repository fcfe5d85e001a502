package com.dalrivio.deluxe.multitrack.utils;



public class CheckSDSizeUtils {



    public static boolean getSDIsThanCurrentSize(String text) {
        // MTA-FILL
        return false;
    }
}
