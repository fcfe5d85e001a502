package com.dalrivio.publik.utils.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Loads the kit's covers and icons with Glide.
 */
public class GlideUtils {

    private static Object model(String path) {
        if (path != null && path.startsWith("/")) {
            return new File(path);
        }
        return path;
    }

    /**
     * A path starting with "/" is loaded as a local File; any other string, or null, goes to Glide
     * unchanged.
     */
    public static void setCover(ImageView imageView, String path) {
        Glide.with(imageView).load(model(path)).into(imageView);
    }

    /**
     * Loads a drawable or raw resource id, with Glide's default sizing and no transform.
     */
    public static void setCover(ImageView imageView, int resId) {
        Glide.with(imageView).load(resId).into(imageView);
    }

    /**
     * Loads at width x height, with rounded corners of the given radius (dp) when round is set.
     */
    public static void setCover(ImageView imageView, String path, boolean round, int width, int height, int radius) {
        setCover(imageView, path, round, width, height, radius, 0);
    }

    /**
     * As above, with a placeholder shown while loading and on failure (0 for none).
     */
    public static void setCover(ImageView imageView, String path, boolean round, int width, int height, int radius,
                                int placeholder) {
        RequestOptions options = new RequestOptions();
        // Sizes only when both sides are positive; otherwise Glide sizes the request from the
        // view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        if (round && radius > 0) {
            // The radius is given in dp and turned into pixels. For example, 8 dp at density 2.75
            // is 22 px. The floor of 1 px keeps a tiny radius at low density from truncating to 0,
            // which RoundedCorners rejects.
            float density = imageView.getResources().getDisplayMetrics().density;
            options = options.transform(new RoundedCorners(Math.max(1, (int) (radius * density))));
        }
        if (placeholder != 0) {
            // The same drawable is used as the placeholder and as the error image, so a failed
            // load looks like one that never finished.
            options = options.placeholder(placeholder).error(placeholder);
        }
        RequestBuilder<?> builder = Glide.with(imageView).load(model(path)).apply(options);
        builder.into(imageView);
    }

    /**
     * Loads a cover from the net or a file, keeping Glide's cache.
     */
    public static void setGlideCover(ImageView imageView, String url) {
        Glide.with(imageView).load(model(url)).into(imageView);
    }
}
