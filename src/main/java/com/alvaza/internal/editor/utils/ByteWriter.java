package com.alvaza.internal.editor.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes ints and floats little-endian into a growing buffer, as the renderer reads them. One
 * shared instance per thread; recycle() empties it for the next use.
 */
public class ByteWriter {
    /**
     * There is one writer per thread, so writes from different threads never mix. Callers must
     * recycle before the next use, since the position carries over.
     */
    private static final ThreadLocal<ByteWriter> INSTANCE = ThreadLocal.withInitial(ByteWriter::new);
    private ByteBuffer buffer = newBuffer(64);

    private static ByteBuffer newBuffer(int capacity) {
        return ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static ByteWriter getInstance() {
        return INSTANCE.get();
    }

    private void ensure(int bytes) {
        if (buffer.remaining() < bytes) {
            // Grows to twice the capacity or just enough, whichever is larger: 64 bytes with 62
            // used and 4 to write gives 128. flip then put moves the bytes written so far, and
            // newBuffer keeps little-endian order.
            ByteBuffer bigger = newBuffer(Math.max(buffer.capacity() * 2, buffer.position() + bytes));
            buffer.flip();
            bigger.put(buffer);
            buffer = bigger;
        }
    }

    public void write(int value) {
        ensure(4);
        buffer.putInt(value);
    }

    public void write(float value) {
        ensure(4);
        buffer.putFloat(value);
    }

    public byte[] toByteArray() {
        // Copies only the bytes written so far and leaves the buffer as it is.
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, out, 0, out.length);
        return out;
    }

    public void recycle() {
        // Resets the position to 0 but keeps the grown capacity.
        buffer.clear();
    }
}
