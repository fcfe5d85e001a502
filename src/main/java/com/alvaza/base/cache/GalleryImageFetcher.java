package com.alvaza.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alvaza.base.gallery.IImage;
import com.alvaza.base.http.MD5;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/** Loads gallery thumbnails (pictures and video frames) of the given size into image views. */
public class GalleryImageFetcher {
    private boolean mPauseWork;
    private int mLoadingImage;
    private boolean mExitTasksEarly;
    private int mWidth;
    private int mHeight;
    private File mCacheDir;

    public GalleryImageFetcher(Context context, int width, int height) {
        mWidth = width;
        mHeight = height;
        mCacheDir = context.getCacheDir();
    }
    public GalleryImageFetcher() {
    }

    public void loadImage(String path, ImageView imageView) {
        load(path, imageView, null);
    }

    public void loadImage(IImage image, ImageView imageView) {
        load(image == null ? null : image.getDataPath(), imageView, null);
    }

    public void loadImage(IImage image, ImageView imageView, ICompleteListener listener) {
        load(image == null ? null : image.getDataPath(), imageView, listener);
    }

    private void load(String path, ImageView imageView, final ICompleteListener listener) {
        // Once exit-early is set, loads are skipped and the view keeps what it showed.
        if (imageView == null || mExitTasksEarly) {
            return;
        }
        // Glide ties the request to the view's lifecycle. Into() replaces any earlier request on
        // the same view.
        com.bumptech.glide.RequestBuilder<Drawable> request = Glide.with(imageView).load(path);
        // 0 means no placeholder resource.
        if (mLoadingImage != 0) {
            request = request.placeholder(mLoadingImage);
        }
        // Resized only when both sizes are positive. The no-argument constructor leaves them 0, so
        // Glide sizes to the view.
        if (mWidth > 0 && mHeight > 0) {
            request = request.override(mWidth, mHeight);
        }
        if (listener != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // False lets Glide handle the failure itself, and the completion listener is
                    // not told.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {
                    listener.onSuccess();
                    // False lets Glide still set the drawable on the view after the listener runs.
                    return false;
                }
            });
        }
        request.into(imageView);
    }

    /** Where the thumbnail of a path is kept in the cache folder. */
    public String getImageCacheFilePath(String path) {
        // The file is named by the MD5 of the path. Null without a cache folder (the no-argument
        // constructor) or without a path.
        return mCacheDir == null || path == null ? null : new File(mCacheDir, MD5.getMD5(path)).getAbsolutePath();
    }
    /** Glide keeps the thumbnails' memory and disk caches; these calls leave them to it. */
    public void addImageCache(Context context, ImageCache.ImageCacheParams cacheParams) {
    }
    public void cleanUpCache() {
    }
    public void flushCache() {
    }
    private Bitmap mLoadingBitmap;
    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
    }
    public void setLoadingImage(int loadingImage) {
        mLoadingImage = loadingImage;
    }
    public void setLoadingImage(Bitmap loadingBitmap) {
        mLoadingBitmap = loadingBitmap;
    }
    public void setPauseWork(boolean pauseWork) {
        mPauseWork = pauseWork;
    }
}
