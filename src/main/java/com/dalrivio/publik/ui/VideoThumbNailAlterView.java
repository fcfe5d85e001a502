package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.VirtualVideo;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of frames of the first medium of a video, evenly spread over its length.
 */
public class VideoThumbNailAlterView extends View {
    /**
     * Frames in draw order. They are touched only on the main thread: in onPostExecute, onDraw and
     * recycle.
     */
    private final List<Bitmap> mThumbs = new ArrayList<>();
    private final Rect mDst = new Rect();
    /**
     * Width over height of one frame. setVirtualVideo keeps it above zero, so a frame is never
     * less than 1 px wide.
     */
    private float mAsp = 1f;
    private VirtualVideo mVideo;

    public VideoThumbNailAlterView(Context context) {
        super(context);
    }

    public VideoThumbNailAlterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVirtualVideo(float asp, Scene scene) {
        VirtualVideo video = new VirtualVideo();
        video.addScene(scene);
        setVirtualVideo(asp, video);
    }

    public void setVirtualVideo(float asp, VirtualVideo virtualVideo) {
        mAsp = asp > 0 ? asp : 1f;
        mVideo = virtualVideo;
    }

    /**
     * Takes the frames off the main thread and shows them when they are ready.
     */
    public void setStartThumb() {
        // Video, count and frame size are read here on the main thread, so the task works on fixed
        // values. Before layout, height 0 becomes 1 px frames.
        final VirtualVideo video = mVideo;
        final int count = thumbCount();
        final int height = Math.max(1, getHeight());
        final int width = Math.max(1, (int) (height * mAsp));
        if (video == null) {
            return;
        }
        final Context context = getContext();
        new AsyncTask<Void, Void, List<Bitmap>>() {
            @Override
            protected List<Bitmap> doInBackground(Void... voids) {
                List<Bitmap> frames = new ArrayList<>();
                float duration = video.getDuration();
                for (int i = 0; i < count; i++) {
                    Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // Frame i is taken at duration * i / count, so the end is never taken. With
                    // duration 10 and count 4 the times are 0, 2.5, 5 and 7.5. A failed frame is
                    // recycled and left out, so the strip may hold fewer frames than count.
                    if (video.getSnapshot(context, duration * i / count, frame, false, false, 0)) {
                        frames.add(frame);
                    } else {
                        frame.recycle();
                    }
                }
                return frames;
            }

            @Override
            protected void onPostExecute(List<Bitmap> frames) {
                // Old frames are recycled only once the new ones are ready, so the strip never
                // goes blank while loading.
                recycle();
                mThumbs.addAll(frames);
                invalidate();
            }
        }.execute();
    }

    /** As many frames as fit the width at the video's shape. */
    private int thumbCount() {
        int height = getHeight() > 0 ? getHeight() : 1;
        int thumbWidth = Math.max(1, (int) (height * mAsp));
        // The +1 covers the partly visible last slot. Width 1000, height 100 and asp 1.5 give
        // thumbWidth 150 and 1000 / 150 + 1 = 7 frames.
        return Math.max(1, getWidth() / thumbWidth + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mThumbs.isEmpty()) {
            return;
        }
        // The +1 keeps integer division from leaving a gap at the right. The last slot may run
        // past the edge.
        int width = getWidth() / mThumbs.size() + 1;
        for (int i = 0; i < mThumbs.size(); i++) {
            mDst.set(i * width, 0, (i + 1) * width, getHeight());
            canvas.drawBitmap(mThumbs.get(i), null, mDst, null);
        }
    }

    /**
     * Recycled bitmaps can't be drawn, so the list is cleared in the same step.
     */
    public void recycle() {
        for (Bitmap bitmap : mThumbs) {
            bitmap.recycle();
        }
        mThumbs.clear();
    }

    /**
     * Frees the frames; with releaseVideo the video they came from is dropped too.
     */
    public void recycle(boolean releaseVideo) {
        recycle();
        if (releaseVideo) {
            mVideo = null;
        }
    }
}
