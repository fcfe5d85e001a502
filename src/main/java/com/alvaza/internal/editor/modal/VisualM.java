package com.alvaza.internal.editor.modal;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;

import com.alvaza.internal.editor.EnhanceVideoEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * A visible object of the editor: its source (a path or bytes), size, placement on the output
 * (bounds, animation rects, rotation), trim and display range, mode and filters.
 */
public class VisualM extends M {
    /**
     * Key under which setStroke hands the stroke value to native_setData.
     */
    private static final int KEY_STROKE = 20;

    private String path;
    private int width;
    private int height;
    private int durationMs;
    private int trimStartMs;
    private int trimEndMs;
    private int displayStartMs;
    private int displayEndMs;
    private float rotation;
    private int layerType;
    private int fitMode;
    /**
     * New objects start in STATIC mode and enabled, with empty bounds that setSize fills on its
     * first call.
     */
    private Mode mode = Mode.STATIC;
    private final Rect bounds = new Rect();
    /**
     * Null means no clip. setBounds always stores its own copy here.
     */
    private Rect clipRect;
    private RectF animStart;
    private RectF animEnd;
    private boolean enabled = true;
    private int trackIndex;
    private TrackType trackType;
    private Quad2 quad;
    private final List<FilterParams> filters = new ArrayList<>();
    private final List<FilterParams> pendingFilters = new ArrayList<>();

    public VisualM() {
    }

    /**
     * Copies the source field by field. Bounds and clip get their own Rects, but the animation
     * rects and the filter entries are shared with the source, so changing one of those in place
     * changes both. Track, quad and staged filters are not copied.
     */
    public VisualM(VisualM src) {
        super(src);
        // A null source leaves every field here at its default.
        if (src != null) {
            path = src.path;
            width = src.width;
            height = src.height;
            durationMs = src.durationMs;
            trimStartMs = src.trimStartMs;
            trimEndMs = src.trimEndMs;
            displayStartMs = src.displayStartMs;
            displayEndMs = src.displayEndMs;
            rotation = src.rotation;
            layerType = src.layerType;
            fitMode = src.fitMode;
            mode = src.mode;
            bounds.set(src.bounds);
            clipRect = src.clipRect == null ? null : new Rect(src.clipRect);
            animStart = src.animStart;
            animEnd = src.animEnd;
            enabled = src.enabled;
            filters.addAll(src.filters);
        }
    }

    @Override
    public EditorObject copy() {
        return new VisualM(this);
    }

    /** Kind of object for the renderer: 1 video, 2 image, 8 custom draw, 10 doodle … */
    public int getKind() {
        // The base object reports 0, none of the listed kinds. Subclasses override this.
        return 0;
    }

    protected int typeId() {
        // Follows getKind, so a subclass that overrides getKind also changes this id.
        return getKind();
    }

    public String getSourcePath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Width over height of the source; 0 while the size is unknown. */
    public float getAspect() {
        // For example, 1920 x 1080 gives about 1.78. The check keeps a zero or negative height out
        // of the division.
        return height > 0 ? width / (float) height : 0;
    }

    public int getFitMode() {
        return fitMode;
    }

    public void setFitMode(int fitMode) {
        this.fitMode = fitMode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDuration(int durationMs) {
        this.durationMs = durationMs;
    }

    /** The source's length: its trimmed part unless {@code raw}. */
    public int getDuration(boolean raw) {
        // Uses the trimmed length only when the trim range is set and forward, e.g. 2000 to 5000
        // gives 3000. An unset or inverted trim falls back to the full duration.
        if (!raw && trimEndMs > trimStartMs) {
            return trimEndMs - trimStartMs;
        }
        return durationMs;
    }

    public void setTrimRange(int startMs, int endMs) {
        trimStartMs = startMs;
        trimEndMs = endMs;
    }

    public int getTrimStart() {
        return trimStartMs;
    }

    public int getTrimEnd() {
        return trimEndMs;
    }

    public void setDisplayRange(int startMs, int endMs) {
        displayStartMs = startMs;
        displayEndMs = endMs;
    }

    public int getDisplayStart() {
        return displayStartMs;
    }

    public int getDisplayEnd() {
        return displayEndMs;
    }

    public int getRotation() {
        // Stored as a float and reported rounded to the nearest whole number, e.g. 89.6 gives 90.
        return Math.round(rotation);
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setLayerType(int layerType) {
        this.layerType = layerType;
    }

    public int getLayerType() {
        return layerType;
    }

    public void setStroke(int stroke) {
        native_setData(KEY_STROKE, stroke);
    }

    public Rect getBounds() {
        // This is the live Rect: changes the caller makes to it move the object.
        return bounds;
    }

    public void setBounds(Rect bounds, Rect clip) {
        // A null bounds keeps the current placement, but the clip is always replaced, so a null
        // clip clears it.
        if (bounds != null) {
            this.bounds.set(bounds);
        }
        // Copied so that later changes to the caller's Rect do not reach this object.
        clipRect = clip == null ? null : new Rect(clip);
    }

    public void setBounds(Rect bounds) {
        setBounds(bounds, null);
    }

    /** Places the object: bounds inside the output, clipped to clip. */
    public void applyRect(Rect bounds, Rect clip) {
        setBounds(bounds, clip);
    }

    public void setAnimRect(RectF start, RectF end) {
        animStart = start;
        animEnd = end;
    }

    public RectF getAnimStart() {
        return animStart;
    }

    public RectF getAnimEnd() {
        return animEnd;
    }

    /** Lays the object out in an output of width x height. */
    public void setSize(int width, int height, EnhanceVideoEditor editor) {
        // Fills the bounds only while they are empty (width or height not positive). The first
        // call covers the whole output, and later calls keep a placement that is already set.
        if (bounds.isEmpty()) {
            bounds.set(0, 0, width, height);
        }
    }

    public VisualM setTrack(int trackIndex, TrackType trackType, boolean lock) {
        this.trackIndex = trackIndex;
        this.trackType = trackType;
        return this;
    }

    public VisualM setEnabled(boolean enable) {
        enabled = enable;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setQuad(Quad2 quad, int width, int height) {
        this.quad = quad;
    }

    public boolean hasFeature(int flag, int width) {
        return hasFlag(flag);
    }

    public void addFilter(FilterParams params) {
        filters.add(params);
    }

    /** Stages a filter by id; the first of a batch replaces the staged ones. */
    public void addFilter(int id, FilterParams params, boolean first) {
        // A call with first set drops whatever was staged before. The applied filters stay until
        // commitFilters.
        if (first) {
            pendingFilters.clear();
        }
        // A null params becomes a filter with this id and no values.
        pendingFilters.add(params == null ? new FilterParams(id) : params);
    }

    /** Applies the staged filters. */
    public void commitFilters() {
        // Replaces the applied list with the staged one even when nothing was staged, which leaves
        // no filters. The staging list is then emptied for the next batch.
        filters.clear();
        filters.addAll(pendingFilters);
        pendingFilters.clear();
        refresh();
    }

    public List<FilterParams> getFilters() {
        // This is the live list: changes to it change this object's filters directly.
        return filters;
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Must read in the same order writeToParcel writes. Only the source, size, duration and
        // trim travel; placement, display range, mode and filters are not read here.
        super.readFromParcel(source);
        path = source.readString();
        width = source.readInt();
        height = source.readInt();
        durationMs = source.readInt();
        trimStartMs = source.readInt();
        trimEndMs = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order must match readFromParcel field for field.
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(durationMs);
        dest.writeInt(trimStartMs);
        dest.writeInt(trimEndMs);
    }

    public enum Mode {
        STATIC, ZOOM_IN, ZOOM_OUT
    }

    public enum AnimationType {
        STATIC, MOVE
    }

    /** A filter as the renderer takes it: its id and parameter values. */
    public static class FilterParams {
        private final int filterId;
        private final float[] values;

        public FilterParams() {
            this(0);
        }

        public FilterParams(int filterId, float... values) {
            this.filterId = filterId;
            // The array is kept as given, not copied. Called with no values, it is empty.
            this.values = values;
        }

        public int getFilterId() {
            return filterId;
        }

        public float[] getValues() {
            return values;
        }
    }
}
