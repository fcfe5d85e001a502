/*
 * Turns an image object into a user-drawn layer. Construction stores a 4-byte little-endian type
 * id as a 1×1 image through the parent setBytes. After that, every setBytes call on the object
 * throws, and subclasses paint each frame in draw with a fractional progress.
 */
package com.alvaza.internal.editor.modal;

import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 用户自定义绘制
 */
public abstract class CustomDrawM extends ImageObject {

    /**
     * Scale for integer progress: passing 50,000,000 to the int draw gives 0.5 to the float draw.
     */
    private final float divisor = 100000000f;

    @SuppressWarnings("unused")
    private CustomDrawM() {
    }

    public CustomDrawM(int duration) {
        ByteBuffer byteBuffer = java.nio.ByteBuffer.allocate(4);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.rewind();
        byteBuffer.putInt(typeId());
        // Calls the parent implementation directly, because this class's own setBytes override
        // always throws.
        super.setBytes(byteBuffer.array(), 1, 1);
        setDuration(duration);
        setStroke(0);// 初始化描边
        setMode(VisualM.Mode.STATIC);
        setStatic(true);
    }


    public abstract void draw(Canvas canvas, float progress);
    public final void draw(Canvas canvas, int progress) {
        draw(canvas, progress / divisor);
    }

    @Override
    public int getKind() {
        return 8;
    }

    public final CustomDrawM unsupportedSetBytes(byte[] data, int width, int height) {
        throw  new IllegalAccessError("Unsupport method `setMediaSourceBytes`");
    }

    @Override
    public void setSize(int width, int height, EnhanceVideoEditor editor) {
        super.setSize(width, height, editor);
        setWidth(width);
        setHeight(height);
        // After the parent's fit-mode sizing, the bounds are reset to cover the whole container.
        setBounds(new Rect(0, 0, width, height));
    }

    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    @Override
    public ImageObject setBytes(byte[] data, int width, int height) {
        return unsupportedSetBytes(data, width, height);
    }
}
