package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the thumbnails of picture-in-picture overlays on a background thread and keeps them in
 * the thumbnail cache under the overlay's keys.
 */
public class ThumbNailPIPDownUtils {

    /** Thumbnail width in px; the height follows the frame. */
    private static final int THUMB_WIDTH = 120;

    private static volatile ThumbNailPIPDownUtils sInstance;
    private ExecutorService mExecutor;

    public static ThumbNailPIPDownUtils getInstance() {
        // volatile lets the double-checked lock publish a fully built instance.
        if (sInstance == null) {
            synchronized (ThumbNailPIPDownUtils.class) {
                if (sInstance == null) {
                    sInstance = new ThumbNailPIPDownUtils();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mExecutor == null || mExecutor.isShutdown()) {
            // A single worker makes thumbnails one at a time, in the order asked. A shut-down
            // executor is replaced here.
            mExecutor = Executors.newSingleThreadExecutor();
        }
    }

    private synchronized void run(Runnable runnable) {
        // Each request rebuilds the executor if recycler shut it down, so work can be queued again
        // after recycler.
        init(null);
        mExecutor.execute(runnable);
    }

    /**
     * Makes the thumbnails of the overlay at index (every overlay when index is negative), then
     * runs done.
     */
    public void addCollageInfo(Context context, List<CollageInfo> collageInfos, int index, Runnable done) {
        run(() -> {
            for (int i = 0; i < collageInfos.size(); i++) {
                if (index < 0 || i == index) {
                    makeAll(collageInfos.get(i));
                }
            }
            if (done != null) {
                done.run();
            }
        });
    }

    public void down(CollageInfo collageInfo) {
        run(() -> makeAll(collageInfo));
    }

    /**
     * Makes one thumbnail: the overlay's frame at time (ms of its media), cached under key.
     */
    public void downloadImage(int time, String key, int priority) {
        // The path is everything before the last "_": "/a/b_c.mp4_300" gives "/a/b_c.mp4". A key
        // with no "_", or starting with it, is dropped.
        int split = key.lastIndexOf('_');
        if (split <= 0) {
            return;
        }
        String path = key.substring(0, split);
        run(() -> make(path, time, key));
    }

    private void makeAll(CollageInfo info) {
        if (info == null || info.getMediaObject() == null) {
            return;
        }
        String path = info.getMediaObject().getMediaPath();
        for (int time : info.getTime()) {
            // The frame is read at the full time, but the cache key uses the offset from the first
            // thumbnail time.
            int offset = time - info.getThumbTime(0);
            make(path, time, info.getKey(offset));
        }
    }

    private void make(String path, int time, String key) {
        // Keys already cached are skipped, so repeated requests cost no decode.
        if (ThumbNailCache.getInstance().getCache(key) != null) {
            return;
        }
        Bitmap frame = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode tells pictures from videos. A picture reports a width, while a
        // video does not and goes to the retriever.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0) {
            options.inJustDecodeBounds = false;
            // With THUMB_WIDTH 120, a 4000 px wide picture gives inSampleSize 33, which the
            // decoder rounds down to a power of two (32).
            options.inSampleSize = Math.max(1, options.outWidth / THUMB_WIDTH);
            frame = BitmapFactory.decodeFile(path, options);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                // Milliseconds to microseconds. The nearest sync frame is read instead of the
                // exact frame.
                frame = retriever.getFrameAtTime(time * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException ignored) {
            } finally {
                try {
                    // release is guarded too, so a failing release never escapes the worker
                    // thread.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        if (frame != null) {
            // The height keeps the frame's ratio at 120 px wide: 1920x1080 gives 67. It is never
            // 0, and a width of 0 cannot divide by zero.
            int height = Math.max(1, frame.getHeight() * THUMB_WIDTH / Math.max(1, frame.getWidth()));
            Bitmap thumb = Bitmap.createScaledBitmap(frame, THUMB_WIDTH, height, true);
            ThumbNailCache.getInstance().addCache(key, thumb);
        }
    }

    public synchronized void recycler() {
        if (mExecutor != null) {
            // Queued requests are dropped, and their done callbacks never run.
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
