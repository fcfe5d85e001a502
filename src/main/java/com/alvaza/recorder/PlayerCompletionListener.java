package com.alvaza.recorder;

public interface PlayerCompletionListener {
}
