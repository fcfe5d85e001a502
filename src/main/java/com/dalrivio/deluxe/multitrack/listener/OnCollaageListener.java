package com.dalrivio.deluxe.multitrack.listener;

public interface OnCollaageListener {

    void onAddWatermark();

    void onCanvasStyle();

    void onExtractMusic();
}
