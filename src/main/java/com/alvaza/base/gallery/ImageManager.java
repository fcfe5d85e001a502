package com.alvaza.base.gallery;

public class ImageManager {
    public static class ImageListParam {
    }
    public static Object allMedia(boolean p0, boolean p1) {
        return null;
    }
    public static Object allPhotos(boolean p0) {
        return null;
    }
    public static Object allPhotos(boolean p0, boolean p1) {
        return null;
    }
    public static Object allVideos(boolean p0, boolean p1) {
        return null;
    }
}
