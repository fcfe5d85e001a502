package com.dalrivio.deluxe.multitrack.model;

import com.alvaza.base.gallery.IImage;

/**
 * A picture or video of the device gallery as the picker pages list it, with its selection.
 */
public class ImageItem {

    public IImage image;
    /**
     * A new item starts unpicked with position 0. The picker sets this flag and position together.
     */
    public boolean selected;
    /** Order in which the item was picked, from 1; 0 when not picked. */
    public int position;

    public ImageItem(IImage image) {
        this.image = image;
    }
}
