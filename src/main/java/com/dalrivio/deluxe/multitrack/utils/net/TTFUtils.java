package com.dalrivio.deluxe.multitrack.utils.net;



public class TTFUtils {


    public static void getTTFNew(String text) {
        // MTA-FILL
    }



    public static void recycle() {
        // MTA-FILL
    }
}
