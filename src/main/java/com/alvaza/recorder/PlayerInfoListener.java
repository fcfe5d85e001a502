package com.alvaza.recorder;

public interface PlayerInfoListener {
}
