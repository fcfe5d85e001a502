/*
 * Renders a typed text into a PNG the size of an AE text layer's box. fixAEText picks the font,
 * fits one text size to all lines, draws them centred and stacked, saves through PathUtils and
 * BitmapUtils, and recycles the bitmap.
 */
package com.dalrivio.lite.demo.ae;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.BitmapUtils;
import com.dalrivio.publik.model.ae.AETextLayerInfo;
import com.dalrivio.publik.utils.PathUtils;

import java.io.File;

/**
 * The text of an AE template's text layer. The text-typing screen itself is not in the tree; this
 * holds the part its callers use: making the picture of a typed text for its layer.
 */
public class AETextActivity {

    /**
     * Draws the text into a picture the size of the layer's box, in the layer's colour, each line
     * centred and as large as the box allows, and saves it as a PNG.
     *
     * @param ttf the font picked; when it is not a font file the layer's own font is used
     * @return the picture's path, or null when it could not be written
     */
    public static String fixAEText(AETextLayerInfo layerInfo, String text, String ttf) {
        String ttfPath = ttf;
        // A ttf that does not start with "/" is taken as no file path, and the layer's font is
        // used.
        if (TextUtils.isEmpty(ttfPath) || !ttfPath.startsWith("/")) {
            ttfPath = layerInfo.getTtfPath();
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(layerInfo.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        // A missing file or a font that fails to load leaves the default typeface.
        if (!TextUtils.isEmpty(ttfPath) && new File(ttfPath).exists()) {
            try {
                paint.setTypeface(Typeface.createFromFile(ttfPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // At least 1 px each way, since Bitmap.createBitmap refuses zero sizes.
        int width = Math.max(1, layerInfo.getWidth());
        int height = Math.max(1, layerInfo.getHeight());
        String[] lines = (text == null ? "" : text).split("\n");
        // Starts at an equal share of the height per line: 200 px for 2 lines gives 100; a line
        // measuring 500 px at that size in a 300 px box shrinks it to 60.
        float size = height / (float) lines.length;
        paint.setTextSize(size);
        for (String line : lines) {
            float lineWidth = paint.measureText(line);
            if (lineWidth > width) {
                // Every line is measured at the starting size, so each ratio is taken against it
                // and the smallest one wins.
                size = Math.min(size, paint.getTextSize() * width / lineWidth);
            }
        }
        paint.setTextSize(size);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        // ascent is negative, so subtracting it puts the first baseline below the top of the
        // centred block.
        float top = (height - lineHeight * lines.length) / 2f - metrics.ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], width / 2f, top + i * lineHeight, paint);
        }
        String path = PathUtils.getTempFileNameForSdcard(PathUtils.TEMP_WORD, "png");
        boolean saved = BitmapUtils.saveBitmapToFile(bitmap, path, true);
        bitmap.recycle();
        return saved ? path : null;
    }
}
