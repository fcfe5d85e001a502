package com.alvaza.recorder.modal;

public class AudioConfig {
}
