package com.dalrivio.publik.model.ae;

/**
 * A text layer of an AE template: the box its text is drawn into (pixels), the text's colour and
 * the template's own font file.
 */
public class AETextLayerInfo {
    private final int width;
    private final int height;
    /**
     * The colour int is taken as given. Width and height are not checked, so zero or negative
     * sizes pass through.
     */
    private final int textColor;
    private final String ttfPath;

    public AETextLayerInfo(int width, int height, int textColor, String ttfPath) {
        this.width = width;
        this.height = height;
        this.textColor = textColor;
        this.ttfPath = ttfPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTtfPath() {
        return ttfPath;
    }
}
