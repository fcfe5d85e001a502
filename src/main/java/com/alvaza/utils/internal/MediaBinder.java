/*
 * Static entry that binds an image object to a MediaObject. The call changes nothing.
 */
package com.alvaza.utils.internal;

import com.alvaza.models.MediaObject;

public class MediaBinder {
    public static void bind(Object imageObject, MediaObject media) {
    }
}
