package com.alvaza;

public class Size {
    public Object height;
    public Object width;
    public Size(int p0, int p1) {
    }
    public int getHeight() {
        return 0;
    }
    public int getWidth() {
        return 0;
    }
    public float max() {
        return 0f;
    }
    public float min() {
        return 0f;
    }
    public void set(int p0, int p1) {
    }
}
