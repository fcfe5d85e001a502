package com.alvaza.internal.editor.modal;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of every object placed in an editor. Its properties live in a keyed store (what the
 * native renderer would hold): byte arrays and longs under integer keys, plus flag bits.
 */
public class EditorObject {
    /** Scratch matrix shared by the objects' layout code (main thread only). */
    public static final Matrix matrix = new Matrix();
    /**
     * One process-wide counter starting at 1, so every object, copies included, gets its own id.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int uniqueId = NEXT_ID.getAndIncrement();
    private final Map<Integer, byte[]> bytesData = new HashMap<>();
    private final Map<Integer, Long> longData = new HashMap<>();
    private long flags;
    /** Flags changed since the renderer last took them. */
    public final Flags updateFlags = new Flags();

    public EditorObject() {
    }

    /**
     * Copies the stored entries and flags but not updateFlags; stored byte arrays are shared, not
     * duplicated.
     */
    public EditorObject(EditorObject src) {
        if (src != null) {
            bytesData.putAll(src.bytesData);
            longData.putAll(src.longData);
            flags = src.flags;
        }
    }

    public int getUniqueId() {
        return uniqueId;
    }

    /**
     * Keeps only base data; subclasses such as VideoObject override it to copy their own fields.
     */
    public EditorObject copy() {
        return new EditorObject(this);
    }

    public void native_setData(int key, byte[] data) {
        bytesData.put(key, data);
    }

    public void native_setData(int key, long value) {
        longData.put(key, value);
    }

    public byte[] native_getByteArray(int key) {
        return bytesData.get(key);
    }

    /**
     * A missing key reads as 0, the same as a stored 0.
     */
    public long native_getLong(int key) {
        Long value = longData.get(key);
        return value != null ? value : 0L;
    }

    public void setData(int key, byte[] data) {
        native_setData(key, data);
    }

    public void addFlag(long flag) {
        flags |= flag;
        updateFlags.addFlag(flag);
    }

    /**
     * Clearing a flag also records it as changed.
     */
    public void removeFlag(long flag) {
        flags &= ~flag;
        updateFlags.addFlag(flag);
    }

    public boolean hasFlag(long flag) {
        return (flags & flag) != 0;
    }

    /**
     * Only the flags go through a Parcel; the keyed store does not. Must read what writeToParcel
     * wrote.
     */
    public void readFromParcel(Parcel source) {
        flags = source.readLong();
    }

    /**
     * flags here is the Parcel write flags parameter, not this object's flags.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.flags);
    }

    /** Aspect ratios are compared at two decimals. */
    public static float normalizeAspect(float aspect) {
        // 1.7778 becomes 1.78.
        return Math.round(aspect * 100) / 100f;
    }

    /** Fits a rect of the given aspect inside width x height, centred. */
    public static void fitRect(float aspect, int width, int height, Rect out) {
        computeFitRect(width, height, aspect, out, false);
    }

    /**
     * Centres a rect of the given aspect in width x height: inside it, or covering it when
     * {@code expand} is set.
     */
    public static void computeFitRect(int width, int height, float aspect, Rect out, boolean expand) {
        // A non-positive aspect or size fills the whole box.
        if (aspect <= 0 || width <= 0 || height <= 0) {
            out.set(0, 0, width, height);
            return;
        }
        float containerAspect = width / (float) height;
        // Without expand a wider aspect spans the width; with expand a narrower one does, so the
        // rect overflows. Aspect 2 in 1000x1000: fit gives 1000x500 at top 250, expand gives
        // 2000x1000 at left -500.
        boolean fitWidth = expand ? aspect < containerAspect : aspect >= containerAspect;
        if (fitWidth) {
            int h = Math.round(width / aspect);
            int top = (height - h) / 2;
            out.set(0, top, width, top + h);
        } else {
            int w = Math.round(height * aspect);
            int left = (width - w) / 2;
            out.set(left, 0, left + w, height);
        }
    }

    /** Scale that fits a rect of the given aspect inside width x height; the fitted rect goes to out. */
    public static float computeFitRatio(float aspect, int width, int height, Rect out) {
        computeFitRect(width, height, aspect, out, false);
        // Aspect 0.5 in 1000x1000 gives a 500-wide rect and ratio 0.5; zero width returns 0 rather
        // than dividing.
        return width > 0 ? out.width() / (float) width : 0;
    }

    /** The centred part of width x height that has the given aspect. */
    public static Rect computeClipRect(float aspect, int width, int height, Rect out) {
        // Returns out itself.
        computeFitRect(width, height, aspect, out, false);
        return out;
    }

    /** A set of changed-flag bits. */
    public static class Flags {
        private long value;

        public void addFlag(long flag) {
            value |= flag;
        }

        public void clear() {
            value = 0;
        }

        public long get() {
            return value;
        }
    }
}
