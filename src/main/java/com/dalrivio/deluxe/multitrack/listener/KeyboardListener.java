package com.dalrivio.deluxe.multitrack.listener;

public interface KeyboardListener {

    void onChange();

    void onHide();

    void onShow();
}
