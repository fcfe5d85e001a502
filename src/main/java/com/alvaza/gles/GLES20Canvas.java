package com.alvaza.gles;

public class GLES20Canvas {
    public void beginRenderTarget(RawTexture p0) {
    }
    public void deleteRecycledResources() {
    }
    public float[] drawTexture(BasicTexture p0, float[] p1, int p2, int p3, int p4, int p5) {
        return null;
    }
    public void endRenderTarget() {
    }
    /**
     * This method is static: it works on the given matrix alone and needs no canvas.
     */
    public static float[] rotateTextureMatrix(float[] p0, int p1) {
        return null;
    }
    public int setSize(int p0, int p1) {
        return 0;
    }
}
