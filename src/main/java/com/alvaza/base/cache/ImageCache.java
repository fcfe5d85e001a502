package com.alvaza.base.cache;

import android.content.Context;

public class ImageCache {
    /**
     * Only the format and memory percentage given through the setters are held.
     */
    public static class ImageCacheParams {
        private float mMemCacheSizePercent;
        private Object mFormat;
        public ImageCacheParams(Context p0, String p1) {
        }
        public ImageCacheParams() {
        }
        public void setFormat(Object format) {
            mFormat = format;
        }
        public void setMemCacheSizePercent(float memCacheSizePercent) {
            mMemCacheSizePercent = memCacheSizePercent;
        }
    }
}
