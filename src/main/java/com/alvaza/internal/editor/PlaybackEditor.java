/*
 * Keeps an ordered, duplicate-free list of visual layers, plus prepared, size and mode flags.
 * snapshot picks the last image or video layer that covers a time, loads that source frame and
 * draws it fitted into the caller's bitmap. prepare and buildSnapshot set the prepared flag, stop
 * clears it, and release also empties the layer list.
 */
package com.alvaza.internal.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.utils.internal.editor.TimelineEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native playback renderer: holds the visual layers built for the preview and
 * renders a frame of them into a bitmap (the source image, or the source video's frame at that
 * time, fitted into the bitmap). Times are in milliseconds.
 */
public class PlaybackEditor extends TimelineEditor {
    /**
     * List order is layer order: later layers win in visibleAt, and export takes video sources in
     * this order.
     */
    private final List<VisualM> visuals = new ArrayList<>();
    private int maxSize;
    private boolean combinationMode;
    private boolean prepared;

    public void prepare() {
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void release() {
        visuals.clear();
        prepared = false;
    }

    public void stop() {
        prepared = false;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setCombinationMode(boolean combinationMode) {
        this.combinationMode = combinationMode;
    }

    public void addVisual(VisualM visual) {
        // Duplicates are detected with equals, so adding the same layer twice keeps one entry.
        if (visual != null && !visuals.contains(visual)) {
            visuals.add(visual);
        }
    }

    public void insertVisual(VisualM visual, int index) {
        if (visual != null && !visuals.contains(visual)) {
            // The index is clamped: -3 inserts at the front, and 99 on a two-layer list appends.
            visuals.add(Math.max(0, Math.min(index, visuals.size())), visual);
        }
    }

    public void removeVisual(VisualM visual) {
        visuals.remove(visual);
    }

    public List<VisualM> getVisuals() {
        // Returns the live list, so a caller's edits change what is rendered and exported.
        return visuals;
    }

    /** End of the last visual on the timeline. */
    public int getDurationMs() {
        int end = 0;
        for (VisualM visual : visuals) {
            // A positive end wins; otherwise the end is start plus getDuration(false). Example:
            // start 1000, end 0 and duration 4000 give 5000.
            end = Math.max(end, visual.getEndMs() > 0 ? visual.getEndMs() : visual.getStartMs() + visual.getDuration(false));
        }
        return end;
    }

    /** Prepares a snapshot-only build; snapshots are taken with {@link #snapshot}. */
    public void buildSnapshot(boolean keyFrame, float aspect, boolean hwDecoder, boolean fitBounds, boolean preview, int sharp) {
        // The arguments are not read; the call only marks the editor prepared.
        prepare();
    }

    /** Draws the media visible at timeMs into bitmap; false when there is none. */
    public boolean snapshot(int timeMs, Bitmap bitmap, boolean keyFrame) {
        VisualM visual = visibleAt(timeMs);
        if (visual == null || bitmap == null || visual.getSourcePath() == null || !new File(visual.getSourcePath()).exists()) {
            return false;
        }
        Bitmap frame = null;
        if (visual instanceof VideoObject) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(visual.getSourcePath());
                // Source time is trimStart plus the elapsed timeline time scaled by speed, in ms,
                // then converted to microseconds. Example: trimStart 2000, startMs 1000, timeMs
                // 3000 and speed 2 give 6000 ms, which is 6000000 us.
                long sourceUs = (long) (visual.getTrimStart() + (timeMs - visual.getStartMs()) * ((VideoObject) visual).getSpeed()) * 1000L;
                // keyFrame picks the nearest sync frame, which is quicker but less exact;
                // otherwise the closest frame is taken.
                frame = retriever.getFrameAtTime(Math.max(0, sourceUs),
                        keyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
            } catch (RuntimeException e) {
                // Retriever failures count as no frame, so snapshot returns false.
                frame = null;
            } finally {
                try {
                    // A failing release is ignored, so it cannot discard a frame that was already
                    // decoded.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        } else if (visual instanceof ImageObject) {
            frame = BitmapFactory.decodeFile(visual.getSourcePath());
        }
        if (frame == null) {
            return false;
        }
        // Android's Canvas needs a mutable bitmap; the frame is drawn over whatever the bitmap
        // already holds.
        Canvas canvas = new Canvas(bitmap);
        Rect dst = new Rect();
        // The frame's aspect ratio, with its height floored at 1, decides the fitted rect written
        // into dst.
        VisualM.computeFitRect(bitmap.getWidth(), bitmap.getHeight(), frame.getWidth() / (float) Math.max(1, frame.getHeight()), dst, false);
        canvas.drawBitmap(frame, null, dst, null);
        return true;
    }

    private VisualM visibleAt(int timeMs) {
        VisualM found = null;
        for (VisualM visual : visuals) {
            if (!(visual instanceof VideoObject) && !(visual instanceof ImageObject)) {
                continue;
            }
            // An end that is not after the start means the layer never ends. The range is
            // half-open, so a layer ending at 5000 is not visible at 5000.
            int end = visual.getEndMs() > visual.getStartMs() ? visual.getEndMs() : Integer.MAX_VALUE;
            if (timeMs >= visual.getStartMs() && timeMs < end) {
                // There is no break, so the last matching layer in the list wins.
                found = visual;
            }
        }
        return found;
    }
}
