package com.alvaza.recorder.modal;

public interface RecorderComponent {
}
