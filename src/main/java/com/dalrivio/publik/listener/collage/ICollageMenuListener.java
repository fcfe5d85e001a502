package com.dalrivio.publik.listener.collage;

import com.alvaza.models.MediaObject;

/**
 * Menu of the selected picture-in-picture item. pre hands over the item's media before any action
 * runs.
 */
public interface ICollageMenuListener {
    /**
     * Called before each action below, which then works on this media.
     */
    void pre(MediaObject media);

    void onFilter();

    void onTrim();

    void onEdit();

    void onVolume();

    void onBeauty();

    void onRotate();

    void onFlipHorizontal();

    void onFlipVertical();

    void onCutout();

    void onMask();

    void onAlpha();

    void onSpeed();

    void onMixedMode();

    void onReplace();

    void onCopy();

    void onToning();

    void onSplit();
}
