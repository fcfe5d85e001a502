package com.dalrivio.deluxe.multitrack.listener;

public interface IStateCallBack {

    boolean isHideText();
}
