package com.alvaza.gles;

public class GLES20Canvas {
    public void beginRenderTarget(RawTexture p0) {
    }
    public void deleteRecycledResources() {
    }
    public void drawTexture(ExtTexture p0, float[] p1, int p2, int p3, int p4, int p5) {
    }
    public void endRenderTarget() {
    }
    public static void rotateTextureMatrix(float[] p0, int p1) {
    }
    public void setSize(int p0, int p1) {
    }
}
