/*
 * Lets Glide load an installed app's icon from a PackageNameProvider model. The factory builds the
 * loader, and the loader accepts every model and hands Glide a LoadData keyed by that model. The
 * fetcher asks the PackageManager for the icon, turns it into a Bitmap, encodes it as PNG and
 * delivers it as an InputStream. It keeps that stream so Glide's later cleanup() call can close
 * it.
 */
package app.image.glide;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import app.analytics.AdAnalytics;
import app.support.ThLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Glide ModelLoader to load the package name to the application icon model.
 */
public final class AppIconModelLoader implements ModelLoader<PackageNameProvider, InputStream> {

    /**
     * Shared logger; loadData writes to it when the package is not installed.
     */
    public static final ThLog log = new ThLog("IconModelLoader");

    @Override
    public boolean handles(@NonNull PackageNameProvider model) {
        // Every model is handled.
        return true;
    }

    /**
     * The model itself serves as the cache key, which works because PackageNameProvider extends
     * Key; width, height and options are ignored, so the icon is fetched at its own size.
     */
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull PackageNameProvider model,
                                                           int width, int height, @NonNull Options options) {
        return new ModelLoader.LoadData<InputStream>(model, new AppIconFetcher(model));
    }

    /**
     * {@link DataFetcher} to load the app icon from the {@link PackageManager}.
     */
    public static class AppIconFetcher implements DataFetcher<InputStream> {

        public final PackageNameProvider packageInfo;
        /**
         * Kept so cleanup() can close it after delivery.
         */
        public InputStream stream;

        public AppIconFetcher(PackageNameProvider pkgInfo) {
            this.packageInfo = pkgInfo;
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public void cleanup() {
            // Stays null when loadData failed or never ran, and then there is nothing to close.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // nothing we can do.
                }
            }
        }

        /**
         * There is nothing to interrupt, because loadData does all its work within the one call.
         */
        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(@NonNull Priority priority,
                             @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
            try {
                // Relies on the static context in AdAnalytics having been set before Glide starts
                // this load.
                PackageManager pm = AdAnalytics.context.getPackageManager();
                Drawable iconDrawable = pm.getApplicationIcon(packageInfo.getPackageName());
                Bitmap bitmap;
                // A BitmapDrawable already wraps a bitmap, so it is used as is; other drawables,
                // such as vector or adaptive icons, are drawn onto a new ARGB_8888 bitmap of their
                // intrinsic size.
                if (iconDrawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
                } else {
                    bitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(),
                            iconDrawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Without this the drawable keeps whatever bounds it had, possibly empty, and
                    // may draw nothing or only part of the icon.
                    iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    iconDrawable.draw(canvas);
                }

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // PNG is lossless, so the quality of 100 is ignored; the whole encoded image is
                // held in memory before being wrapped as a stream.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                stream = new ByteArrayInputStream(os.toByteArray());
                callback.onDataReady(stream);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is logged and reported to Glide, so the request fails instead
                // of waiting.
                log.error(null, e);
                callback.onLoadFailed(e);
            }
        }
    }

    /**
     * {@link ModelLoaderFactory} creating the package icon model loader.
     */
    public static class AppIconModelLoaderFactory implements ModelLoaderFactory<PackageNameProvider, InputStream> {

        @NonNull
        @Override
        public ModelLoader<PackageNameProvider, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new AppIconModelLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
