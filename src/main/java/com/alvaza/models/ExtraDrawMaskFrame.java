/*
 * Mask frame, built either empty or from a byte buffer with its width and height.
 */
package com.alvaza.models;

import java.nio.ByteBuffer;

public class ExtraDrawMaskFrame {
    public ExtraDrawMaskFrame(ByteBuffer buffer, int width, int height) {
    }
    public ExtraDrawMaskFrame() {
    }
}
