package app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that builds every request as a GlideRequestBuilder.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // All typed loads begin here, so every builder from this manager is a GlideRequestBuilder.
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Bitmap> i() {
        // The cast holds only because as() above makes every builder this subclass.
        return (GlideRequestBuilder) super.i();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> loadString(@Nullable String string) {
        // Convenience for string models; it returns the subclass type and needs no cast at the
        // call site.
        return (GlideRequestBuilder<Drawable>) k().load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> k() {
        return (GlideRequestBuilder<Drawable>) super.k();
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> l() {
        return (GlideRequestBuilder<Drawable>) super.l();
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        // Goes through J, so a Drawable model uses that fixed disk cache strategy.
        return (GlideRequestBuilder<Drawable>) k().J(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) k().load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) k().load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable @DrawableRes @RawRes Integer id) {
        return (GlideRequestBuilder<Drawable>) k().load(id);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) k().load(string);
    }

    @Override
    public void u(@NonNull RequestOptions toApply) {
        // Options stored by the manager are always GlideRequestOptions; other options are copied
        // into a new one first.
        if (toApply instanceof GlideRequestOptions) {
            super.u(toApply);
        } else {
            super.u(new GlideRequestOptions().applyOptions(toApply));
        }
    }
}
