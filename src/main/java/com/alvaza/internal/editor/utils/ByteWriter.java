package com.alvaza.internal.editor.utils;

public class ByteWriter {
    public static ByteWriter getInstance() {
        return null;
    }
    public void recycle() {
    }
    public byte[] toByteArray() {
        return null;
    }
    public void write(int p0) {
    }
}
