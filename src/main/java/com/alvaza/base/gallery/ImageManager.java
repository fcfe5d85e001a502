package com.alvaza.base.gallery;

import android.content.ContentResolver;

public class ImageManager {
    public static class ImageListParam {
        public Object mBucketId;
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
    public static IImageList makeImageList(ContentResolver p0, Object p1) {
        return null;
    }
}
