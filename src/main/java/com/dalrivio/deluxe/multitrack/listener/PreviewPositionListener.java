package com.dalrivio.deluxe.multitrack.listener;

public interface PreviewPositionListener {

    /**
     * The value is passed as an int, with no unit fixed here.
     */
    void onGetPosition(int value);
}
