package app.image.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * @param <TranscodeType> The type of resource to be transcoded to.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * @param glide          Glide instance.
     * @param manager        RequestManager that owns this request.
     * @param transcodeClass Target transcode class.
     * @param context        Context for loading resources.
     */
    public GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager manager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        // Keeps the manager and context from the base builder so option calls return this
        // subclass.
        super(glide, manager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder A(@Nullable RequestListener listener) {
        // Each override casts the super result back, so chained calls keep this builder type.
        return (GlideRequestBuilder) super.A(listener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> I(@Nullable RequestListener<TranscodeType> transferListener) {
        // Listener calls return the same builder instance, cast to the generic type.
        return (GlideRequestBuilder<TranscodeType>) super.I(transferListener);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder B_2(@NonNull BaseRequestOptions requestOptions) {
        // B_2 merges request options; apply() below goes through it as well.
        return (GlideRequestBuilder) super.B_2(requestOptions);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder J(@Nullable Drawable drawable) {
        // A Drawable model gets a fixed disk cache strategy, DiskCacheStrategy.a_10.
        return (GlideRequestBuilder) P(drawable).B_2(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.a_10));
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        // Model setters go through P, which records the model on this builder.
        return (GlideRequestBuilder<TranscodeType>) P(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable File file) {
        return (GlideRequestBuilder<TranscodeType>) P(file);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer id) {
        // Resource ids go to the base load rather than P.
        return (GlideRequestBuilder<TranscodeType>) super.load(id);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> N(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) P(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) P(string);
    }

    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri) {
        // Non-override twin of load(Uri) that returns this builder type directly.
        return (GlideRequestBuilder) P(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions apply(@NonNull BaseRequestOptions requestOptions) {
        // Routes options through B_2 so they merge into the builder.
        return (GlideRequestBuilder) super.B_2(requestOptions);
    }

    @Override
    @CheckResult
    public BaseRequestOptions d_5() {
        // Copying is done with clone(), so the copy keeps its listeners and model as well.
        return clone();
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions decode(@NonNull Class resourceClass) {
        return (GlideRequestBuilder) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions h(@DrawableRes int resourceId) {
        return (GlideRequestBuilder) super.h(resourceId);
    }

    @Override
    @NonNull
    public BaseRequestOptions j() {
        // Sets the flag on this builder directly and returns it, without super's checks.
        t = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions l() {
        return (GlideRequestBuilder) super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions override(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions p(@DrawableRes int resourceId) {
        return (GlideRequestBuilder) super.p(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions set(@NonNull Option option, @NonNull Object value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions signature(@NonNull Key key) {
        return (GlideRequestBuilder) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions u(boolean flag) {
        return (GlideRequestBuilder) super.u(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions v(@NonNull Transformation transformation) {
        // Passes true to transform, so the transformation is required, not optional.
        return (GlideRequestBuilder) transform(transformation, true);
    }

    @Override
    @CheckResult
    @NonNull
    public BaseRequestOptions z(boolean flag) {
        return (GlideRequestBuilder) super.z(flag);
    }

}
