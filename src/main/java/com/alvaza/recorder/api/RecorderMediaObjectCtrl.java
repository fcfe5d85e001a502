package com.alvaza.recorder.api;

public interface RecorderMediaObjectCtrl {
}
