/*
 * Supplies a package name; as a Glide Key it also serves as the cache key.
 */
package app.image.glide;

import com.bumptech.glide.load.Key;

public interface PackageNameProvider extends Key {
    String getPackageName();
}
