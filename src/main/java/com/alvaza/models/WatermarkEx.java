package com.alvaza.models;

public class WatermarkEx extends MediaObject {
    public WatermarkEx(MediaObject p0) {
    }
    public WatermarkEx() {
    }
}
