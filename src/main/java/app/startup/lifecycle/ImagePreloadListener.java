/*
 * Glide listener for ad image preloads that logs the result for one url. When a callback was
 * given, it also reports success or failure with the url and image type.
 */
package app.startup.lifecycle;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import g.r.a.r.adconfig.AdImageType;
import app.ads.preload.PreloadListener;

public class ImagePreloadListener implements RequestListener<Drawable> {

    public final String url;
    public final PreloadListener.PreloadCallback listener;
    public final AdImageType imageType;

    public ImagePreloadListener(AdsAppContext appContext, String imageUrl, PreloadListener.PreloadCallback listener, AdImageType imageType) {
        this.url = imageUrl;
        this.listener = listener;
        this.imageType = imageType;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        AppInitializer.logger.error("Fail to preload, url: " + url, e);
        // The callback is optional; when it is null, only the log line is written.
        if (listener != null) {
            listener.onPreloadFailure(url, imageType);
        }
        // Returning false keeps Glide's default handling, so the target still receives the
        // failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        AppInitializer.logger.debug("Success to preload, url: " + url);

        if (listener != null) {
            listener.onPreloadSuccess(url, imageType);
        }
        // Returning false lets Glide deliver the drawable to the target normally.
        return false;
    }
}
