package com.alvaza.models;

public class WatermarkEx {
    public WatermarkEx(MediaObject p0) {
    }
    public WatermarkEx() {
    }
}
