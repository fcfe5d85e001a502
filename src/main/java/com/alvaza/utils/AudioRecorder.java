package com.alvaza.utils;

import java.io.File;

public class AudioRecorder {
    public AudioRecorder(File p0) {
    }
    public AudioRecorder() {
    }
    public void start() {
    }
    public void stop() {
    }
}
