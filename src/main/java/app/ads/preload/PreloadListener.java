/*
 * Declares the callback that gets each preload's URL and image type on success or failure.
 */
package app.ads.preload;

import g.r.a.r.adconfig.AdImageType;

public interface PreloadListener {

    interface PreloadCallback {
        void onPreloadSuccess(String imageURL, AdImageType imageType);

        void onPreloadFailure(String imageURL, AdImageType imageType);
    }
}
