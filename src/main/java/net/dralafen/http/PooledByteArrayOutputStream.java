/*
 * Extends ByteArrayOutputStream so that its backing arrays come from and return to a
 * ByteArrayPool, letting repeated reads reuse buffers instead of allocating new ones.
 */
package net.dralafen.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PooledByteArrayOutputStream(final ByteArrayPool pool, final int size) {
        this.pool = pool;
        // Starts with at least 256 bytes, even when the given size is zero or negative.
        this.buf = pool.getBuf(Math.max(size, 256));
    }

    public final void expandBuffer(final int byteCount) {
        if (count + byteCount <= buf.length) return;

        // Grows to twice the needed size. With 200 bytes written and 100 more arriving on a
        // 256-byte buffer, 600 bytes are requested and the old buffer is returned to the pool.
        final byte[] newBuf = pool.getBuf((count + byteCount) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public void close() throws IOException {
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.returnBuf(buf);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expandBuffer(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        expandBuffer(1);
        super.write(oneByte);
    }
}
