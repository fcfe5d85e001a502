package com.alvaza.recorder.modal;

public class RecorderFilterNode {
    public static Object create(int p0, Object p1, Object p2) {
        return null;
    }
}
