package com.alvaza.recorder;

public interface PlayerPreparedListener {
}
