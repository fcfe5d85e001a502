/*
 * A Glide RequestManager that makes its request builders GlideRequestBuilders. as() builds one,
 * and the base asBitmap(), asDrawable() and asFile() go through as(), which is why their casts
 * hold. The load overloads and loadString start from asDrawable(), and setRequestOptions turns a
 * plain RequestOptions into GlideRequestOptions before storing it.
 */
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

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The single place where builders are made; glide and context are fields inherited from
        // RequestManager.
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * Same as load(String), but typed as GlideRequestBuilder, so callers can chain loadUri and the
     * other narrowed methods without a cast.
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    /**
     * The declared return type stays RequestBuilder to match the overridden method; the object
     * returned is still a GlideRequestBuilder.
     */
    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable @DrawableRes @RawRes Integer id) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(id);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) asDrawable().load(string);
    }

    /**
     * Options that are already GlideRequestOptions are stored as given; any other RequestOptions
     * are copied into a new GlideRequestOptions through applyOptions, so the options stored here
     * are of that type.
     */
    @Override
    public synchronized void setRequestOptions(@NonNull RequestOptions toApply) {
        if (toApply instanceof GlideRequestOptions) {
            super.setRequestOptions(toApply);
        } else {
            super.setRequestOptions(new GlideRequestOptions().applyOptions(toApply));
        }
    }
}
