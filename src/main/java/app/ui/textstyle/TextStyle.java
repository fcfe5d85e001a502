/*
 * Holds a mutable Paint alignment and text size used to draw text.
 */
package app.ui.textstyle;

import android.graphics.Paint;

public class TextStyle {
    public Paint.Align align;
    public float size;

    public TextStyle(Paint.Align align, float size, boolean text) {
        this.align = align;
        this.size = size;
    }
}
