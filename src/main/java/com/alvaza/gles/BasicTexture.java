package com.alvaza.gles;

/**
 * A texture of a given size.
 */
public class BasicTexture {
    /**
     * There is one flag per thread, starting false, so one thread's state never affects another's.
     */
    private static final ThreadLocal<Boolean> IN_FINALIZER = ThreadLocal.withInitial(() -> false);
    protected int width;
    protected int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Whether the current thread is running a finalizer (bitmaps are then not recycled). */
    public static boolean inFinalizer() {
        return IN_FINALIZER.get();
    }
}
