package com.dalrivio.deluxe.multitrack.utils;



public class AlertDialog {


    public void onButtonClick(int value) {
        // MTA-FILL
    }
}
