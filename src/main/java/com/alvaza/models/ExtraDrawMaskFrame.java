package com.alvaza.models;

import java.nio.ByteBuffer;

/**
 * Keeps no state, and neither constructor stores its arguments.
 */
public class ExtraDrawMaskFrame {
    public ExtraDrawMaskFrame(ByteBuffer p0, int p1, int p2) {
    }
    public ExtraDrawMaskFrame() {
    }
}
