/*
 * Loads ad images into views and preloads them into the Glide cache through one lazily created
 * shared instance. Both operations depend on the public listener field. It must be set beforehand
 * and must be an AdsAppContext, because its application supplies the Glide context and the cast
 * fails otherwise. View-load results go to ImageLoadListener. Preload results reach the caller's
 * PreloadCallback through ImagePreloadListener.
 */
package app.ads.preload;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import g.r.a.r.adconfig.AdImageType;
import app.support.ThLog;
import app.startup.lifecycle.AdsAppContext;
import app.startup.lifecycle.AppInitializer;
import app.startup.lifecycle.ImageLoadListener;
import app.startup.lifecycle.ImagePreloadListener;

/**
 * 广告图片 加载器 和 预加载
 */
public class AdPreloader {

    public static AdPreloader instance;
    public static ThLog logger = new ThLog(ThLog.decrypt(""));

    public PreloadListener listener;


    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }


    public void loadImage(ImageView imageView, String imageURL) {

        // With no listener there is no application context for Glide, so the load is skipped with
        // only a debug log.
        if (listener == null) {
            logger.debug("AdResourcePreloader not set, cancel load: " + imageURL);
            return;
        }
        AdsAppContext adsAppContext = (AdsAppContext) listener;

        Glide.with(adsAppContext.application)
                .load(imageURL)
                .listener(new ImageLoadListener(adsAppContext, imageURL))
                .into(imageView);

    }

    /**
     * Returns false only when no listener is set. True means the request was queued, not that it
     * succeeded.
     */
    public boolean preloadAd(String imageURL, AdImageType imageType,
                             PreloadListener.PreloadCallback callback) {
        if (listener == null) {
            logger.debug("AdResourcePreloader not set, cancel load: " + imageURL);
            return false;
        }
        AdsAppContext adsAppContext = (AdsAppContext) listener;

        AppInitializer.logger.debug("Try to preload, url: " + imageURL);
        // Preload at the original size
        Glide.with(adsAppContext.application)
                .load(imageURL)
                .listener(new ImagePreloadListener(adsAppContext, imageURL, callback, imageType))
                .preload();

        return true;
    }

}
