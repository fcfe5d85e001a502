package com.dalrivio.deluxe.multitrack.handler;



public class WatermarkHandler {


    public WatermarkHandler(Object object, boolean enable) {
        // MTA-FILL
    }
}
