package com.alvaza.recorder;

public interface PlayerErrorListener {
}
