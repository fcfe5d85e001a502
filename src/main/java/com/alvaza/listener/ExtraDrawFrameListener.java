package com.alvaza.listener;

public interface ExtraDrawFrameListener {
}
