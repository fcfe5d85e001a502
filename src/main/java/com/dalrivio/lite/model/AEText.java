package com.dalrivio.lite.model;

/**
 * The text typed for one text layer of an AE template, with the font picked for it: the font
 * file and its place in the font list.
 */
public class AEText {
    private final String text;
    private final String ttf;
    private final int ttfIndex;

    /**
     * All fields are final; a changed text or font needs a new AEText.
     */
    public AEText(String text, String ttf, int ttfIndex) {
        this.text = text;
        this.ttf = ttf;
        this.ttfIndex = ttfIndex;
    }

    public String getText() {
        return text;
    }

    public String getTtf() {
        return ttf;
    }

    public int getTtfIndex() {
        return ttfIndex;
    }
}
