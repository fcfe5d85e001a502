package com.alvaza.utils.internal;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.BitmapExFactory;
import com.alvaza.models.MediaObject;

/**
 * Makes the image an AE layer asset shows: a picture file, or the media put in its place,
 * scaled down to the size limit.
 */
public class ImageAssetFactory {
    /**
     * A null path gives null. The asset argument is not read here.
     */
    public static BitmapEx create(String path, g.i.a.a asset, int sizeLimit) {
        return path == null ? null : BitmapExFactory.decodeFile(path, sizeLimit);
    }

    /**
     * Goes through the media's path, so a null media or a null path gives null.
     */
    public static BitmapEx create(MediaObject media, g.i.a.a asset, int sizeLimit) {
        return media == null ? null : create(media.getMediaPath(), asset, sizeLimit);
    }
}
