package app.ads.preload;

import android.widget.ImageView;

import g.e.a.j_2;
import g.e.a.k_2;
import g.e.a.s.k.h_2;
import g.r.a.r.adconfig.AdImageType;
import app.support.ThLog;
import app.startup.lifecycle.AdsAppContext;
import app.startup.lifecycle.AppInitializer;
import app.startup.lifecycle.ImageLoadListener;
import app.startup.lifecycle.ImagePreloadListener;
import app.main.core.image.ImageLoader;
import app.image.glide.GlideRequestBuilder;

/**
 * 广告图片 加载器 和 预加载
 */
public class AdPreloader {

    public static AdPreloader instance;
    public static ThLog logger = new ThLog(ThLog.decrypt(""));

    public PreloadListener listener;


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

        if (listener == null) {
            logger.debug("AdResourcePreloader not set, cancel load: " + imageURL);
            return;
        }
        AdsAppContext adsAppContext = (AdsAppContext) listener;

        ((GlideRequestBuilder) ImageLoader.with(adsAppContext.application)
                .k()
                .O(imageURL))
                .I(new ImageLoadListener(adsAppContext, imageURL))
                .H(imageView);

    }

    public boolean preloadAd(String imageURL, AdImageType imageType,
                             PreloadListener.PreloadCallback callback) {
        if (listener == null) {
            logger.debug("AdResourcePreloader not set, cancel load: " + imageURL);
            return false;
        }
        AdsAppContext adsAppContext = (AdsAppContext) listener;

        AppInitializer.logger.debug("Try to preload, url: " + imageURL);
        j_2 requestBuilder = ((GlideRequestBuilder) ((GlideRequestBuilder) ImageLoader.with(adsAppContext.application)
                .k())
                .P(imageURL))
                .I(new ImagePreloadListener(adsAppContext, imageURL, callback, imageType));
        k_2 requestManager = requestBuilder.B;
        // Preload at the original size
        requestBuilder.G(new h_2<>(requestManager, Integer.MIN_VALUE, Integer.MIN_VALUE), null, requestBuilder,
                g.e.a.u.d_2.a);

        return true;
    }

}
