package com.dalrivio.deluxe.multitrack.api;

public interface OnTemplateListener {

    void onFinish(boolean success);
}
