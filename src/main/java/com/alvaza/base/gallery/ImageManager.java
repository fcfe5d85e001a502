package com.alvaza.base.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Lists the device's photos and/or videos from the media store, optionally of one folder. */
public class ImageManager {
    /**
     * Bit flags combined in mInclusion. Images are queried before videos, so a mixed list holds
     * all photos first, and each group is sorted by date_added on its own.
     */
    private static final int INCLUDE_IMAGES = 1;
    private static final int INCLUDE_VIDEOS = 2;

    /**
     * Built by the factory methods below; callers set only mBucketId.
     */
    public static class ImageListParam {
        /** Folder to list; null lists every folder. */
        public String mBucketId;
        int mInclusion;
        boolean mAscending;
        boolean mCheckFile;
    }

    private static ImageListParam param(int inclusion, boolean ascending, boolean checkFile) {
        ImageListParam param = new ImageListParam();
        param.mInclusion = inclusion;
        param.mAscending = ascending;
        param.mCheckFile = checkFile;
        return param;
    }

    public static ImageListParam allMedia(boolean ascending, boolean checkFile) {
        return param(INCLUDE_IMAGES | INCLUDE_VIDEOS, ascending, checkFile);
    }

    public static ImageListParam allPhotos(boolean ascending) {
        return allPhotos(ascending, false);
    }

    public static ImageListParam allPhotos(boolean ascending, boolean checkFile) {
        return param(INCLUDE_IMAGES, ascending, checkFile);
    }

    public static ImageListParam allVideos(boolean ascending, boolean checkFile) {
        return param(INCLUDE_VIDEOS, ascending, checkFile);
    }

    /**
     * Reads every matching row into memory at once. The list is empty when the media store cannot
     * be queried.
     */
    public static IImageList makeImageList(ContentResolver resolver, ImageListParam param) {
        List<IImage> items = new ArrayList<>();
        HashMap<String, String> buckets = new HashMap<>();
        if ((param.mInclusion & INCLUDE_IMAGES) != 0) {
            query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, param, items, buckets);
        }
        if ((param.mInclusion & INCLUDE_VIDEOS) != 0) {
            query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, param, items, buckets);
        }
        return new MediaList(items, buckets);
    }

    private static void query(ContentResolver resolver, Uri uri, boolean video, ImageListParam param, List<IImage> items,
                              HashMap<String, String> buckets) {
        // The reads below depend on this column order; duration at index 6 exists only for videos.
        String[] projection = video
                ? new String[]{"_id", "_data", "_display_name", "mime_type", "bucket_id", "bucket_display_name", "duration"}
                : new String[]{"_id", "_data", "_display_name", "mime_type", "bucket_id", "bucket_display_name"};
        // The bucket id is passed as a selection argument, not pasted into the clause.
        String selection = param.mBucketId == null ? null : "bucket_id = ?";
        String[] args = param.mBucketId == null ? null : new String[]{param.mBucketId};
        try (Cursor cursor = resolver.query(uri, projection, selection, args, "date_added " + (param.mAscending ? "ASC" : "DESC"))) {
            while (cursor != null && cursor.moveToNext()) {
                Item item = video ? new VideoItem(cursor.getLong(6)) : new Item();
                item.id = cursor.getInt(0);
                item.path = cursor.getString(1);
                item.name = cursor.getString(2);
                item.mimeType = cursor.getString(3);
                // With mCheckFile, rows whose file is gone are dropped. Their folders then stay
                // out of buckets, because the put comes after this skip.
                if (param.mCheckFile && (item.path == null || !new File(item.path).exists())) {
                    continue;
                }
                items.add(item);
                // A bucket found in both images and videos keeps one entry, with the name read
                // last.
                if (cursor.getString(4) != null) {
                    buckets.put(cursor.getString(4), cursor.getString(5));
                }
            }
        } catch (RuntimeException e) {
            // no media store access (permission not granted): an empty list
        }
    }

    private static class Item implements IImage {
        int id;
        String path;
        String name;
        String mimeType;

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public String getDataPath() {
            return path;
        }

        @Override
        public String getMimeType() {
            return mimeType;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public boolean isValid() {
            return path != null;
        }
    }

    private static class VideoItem extends Item implements IVideo {
        private final long duration;

        VideoItem(long duration) {
            this.duration = duration;
        }

        @Override
        public float getDuration() {
            return duration;
        }
    }

    private static class MediaList implements IImageList {
        private final List<IImage> items;
        private final HashMap<String, String> buckets;

        MediaList(List<IImage> items, HashMap<String, String> buckets) {
            this.items = items;
            this.buckets = buckets;
        }

        /**
         * Afterwards getCount is 0 and getImageAt returns null.
         */
        @Override
        public void close() {
            items.clear();
        }

        @Override
        public HashMap<String, String> getBucketIds() {
            return buckets;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public IImage getImageAt(int index) {
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }
    }
}
