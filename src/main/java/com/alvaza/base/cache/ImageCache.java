package com.alvaza.base.cache;

public class ImageCache {
    public static class ImageCacheParams {
    }
}
