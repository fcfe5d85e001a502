/*
 * Glide request listener that logs whether loading one image url failed or succeeded, using
 * AppInitializer's logger.
 */
package app.startup.lifecycle;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener<Drawable> {

  public final String url;

  public ImageLoadListener(AdsAppContext appContext, String imageUrl) {
    url = imageUrl;
  }

  @Override
  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
    AppInitializer.logger.error("Fail to load, url: " + url, e);
    // Returning false lets Glide go on with its normal failure handling, so the target still gets
    // the error.
    return false;
  }

  @Override
  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
    AppInitializer.logger.debug("Success to load, url: " + url);
    // Returning false lets Glide hand the resource to the target as usual.
    return false;
  }
}
