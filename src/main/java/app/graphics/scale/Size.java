/*
 * Mutable integer width and height pair that MatrixScaler uses for its sizes.
 */
package app.graphics.scale;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
