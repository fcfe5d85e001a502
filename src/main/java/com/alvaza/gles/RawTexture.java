package com.alvaza.gles;

public class RawTexture {
    public RawTexture(int p0, int p1, boolean p2) {
    }
    public RawTexture() {
    }
    public String getId() {
        return null;
    }
    public void recycle() {
    }
}
