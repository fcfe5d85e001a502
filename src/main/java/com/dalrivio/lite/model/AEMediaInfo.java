package com.dalrivio.lite.model;

import com.alvaza.models.MediaObject;
import com.dalrivio.publik.model.ae.AETextLayerInfo;

/**
 * One replaceable slot of an AE template: a picture, a video or a text layer, with the media put
 * into it. A text slot also keeps the typed text and its font (the picture made from them is its
 * media).
 */
public class AEMediaInfo {

    public enum AEMediaType {
        IMAGE, VIDEO, TEXT
    }

    /**
     * Kind and text layer are fixed for the slot's life; only its media, text and font change.
     */
    private final AEMediaType type;
    private final AETextLayerInfo textLayerInfo;
    private MediaObject mediaObject;
    private String text;
    private String ttf;
    private int ttfIndex;

    /**
     * @param textLayerInfo the template's text layer of a text slot, null for the others
     */
    public AEMediaInfo(AEMediaType type, AETextLayerInfo textLayerInfo) {
        this.type = type;
        this.textLayerInfo = textLayerInfo;
    }

    public AEMediaType getType() {
        return type;
    }

    public AETextLayerInfo getAETextLayerInfo() {
        return textLayerInfo;
    }

    public MediaObject getMediaObject() {
        return mediaObject;
    }

    public void setMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTtf() {
        return ttf;
    }

    /**
     * @param ttfIndex the font's place in the font list
     */
    public void setTtf(String ttf, int ttfIndex) {
        // File and index are set together so they always refer to the same font.
        this.ttf = ttf;
        this.ttfIndex = ttfIndex;
    }
}
