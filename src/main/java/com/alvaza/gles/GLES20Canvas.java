/*
 * GL canvas calls for drawing textures: beginning and ending a render target, drawing a texture
 * through a float-array matrix, rotating such a matrix, deleting recycled resources and setting
 * the size.
 */
package com.alvaza.gles;

public class GLES20Canvas {
    public void beginRenderTarget(RawTexture target) {
    }
    public void deleteRecycledResources() {
    }
    public float[] drawTexture(BasicTexture texture, float[] matrix, int x, int y, int width, int height) {
        return null;
    }
    public void endRenderTarget() {
    }
    public static float[] rotateTextureMatrix(float[] matrix, int degrees) {
        return null;
    }
    public int setSize(int width, int height) {
        return 0;
    }
}
