/*
 * Mutable width and height pair; toString joins them with a comma, so 320 by 50 prints 320,50.
 */
package g.r.a.r.adconfig;

import androidx.annotation.NonNull;

public class SizePair {
    public int width;
    public int height;

    public SizePair(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @NonNull
    @Override
    public String toString() {
        return width + "," + height;
    }
}
