package com.dalrivio.deluxe.multitrack.utils.glide;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads the editor's covers and icons (paths, urls, resource ids) with Glide, optionally with
 * rounded corners and a fixed size.
 */
public class GlideUtils {

    public static void setCover(RequestManager requestManager, ImageView imageView, Object source) {
        requestManager.load(source).into(imageView);
    }

    /**
     * With corners rounded by radius px (0 for square).
     */
    public static void setCover(RequestManager requestManager, ImageView imageView, Object source, int radius) {
        RequestBuilder<?> builder = requestManager.load(source);
        if (radius > 0) {
            // Transforms run in order: the picture is cropped to the view, then its corners are
            // rounded. A radius of 0 or less keeps Glide's default fit.
            builder = builder.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        builder.into(imageView);
    }

    /**
     * At width x height, cropped to fill (or fitted inside), with rounded corners.
     */
    public static void setCover(RequestManager requestManager, ImageView imageView, String path, boolean crop,
                                int width, int height, int radius) {
        RequestBuilder<?> builder = requestManager.load(path);
        if (width > 0 && height > 0) {
            // Both sides must be positive to fix the size; otherwise Glide sizes the picture to
            // the view.
            builder = builder.override(width, height);
        }
        if (radius > 0) {
            builder = builder.transform(crop ? new CenterCrop() : new FitCenter(), new RoundedCorners(radius));
        } else {
            // Crop or fit is still set without rounding, unlike the placeholder overload, which
            // then keeps Glide's default.
            builder = builder.transform(crop ? new CenterCrop() : new FitCenter());
        }
        builder.into(imageView);
    }

    /**
     * As above, showing the placeholder picture until it is loaded.
     */
    public static void setCover(RequestManager requestManager, ImageView imageView, String path, boolean crop,
                                int width, int height, int radius, int placeholder) {
        // The placeholder also stays when loading fails.
        RequestBuilder<?> builder = requestManager.load(path).placeholder(placeholder).error(placeholder);
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        if (radius > 0) {
            builder = builder.transform(crop ? new CenterCrop() : new FitCenter(), new RoundedCorners(radius));
        }
        builder.into(imageView);
    }

    /**
     * An animated picture, with corners rounded by radius px.
     */
    public static void setCoverGif(RequestManager requestManager, ImageView imageView, Object source, int radius) {
        RequestBuilder<?> builder = requestManager.asGif().load(source);
        if (radius > 0) {
            builder = builder.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        builder.into(imageView);
    }

    /**
     * A cover file that is rewritten in place (a draft's): the version tells Glide when to load
     * it again.
     */
    public static void setIcon(RequestManager requestManager, ImageView imageView, String path, String version) {
        // The signature is part of Glide's cache key, so a new version misses the cache while the
        // same version reuses it. A null version becomes "null".
        requestManager.load(path).signature(new ObjectKey(String.valueOf(version))).into(imageView);
    }

    public static void setGlideCover(RequestManager requestManager, ImageView imageView, String path) {
        requestManager.load(path).into(imageView);
    }
}
