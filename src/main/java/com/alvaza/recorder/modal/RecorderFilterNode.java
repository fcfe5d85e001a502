package com.alvaza.recorder.modal;

public class RecorderFilterNode {
}
