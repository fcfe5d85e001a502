/*
 * mediaObjects keeps the media in order. buildVisuals records the output size and rebuilds one
 * visual per media, and the visuals map links each media to its visual by identity. Once the size
 * is known and the holder has a preview, insertMediaObject adds a new media's visual to that
 * preview straight away, and removeMediaObject takes it off again. updateMediaObject re-binds a
 * visual to the media's current show rect at the recorded size.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import com.alvaza.BaseVirtual.Size;
import com.alvaza.internal.editor.PlaybackEditor;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.internal.editor.EditorHolder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the picture-in-picture media of a virtual video (overlays, the end media, the watermark)
 * in order, and makes the visual objects that draw them, each in its show rect of the output.
 */
public class PipController {
    /**
     * May be null (no-arg constructor). The preview is then always null, and inserts and removes
     * never reach one.
     */
    private final EditorHolder editorHolder;
    private final List<MediaObject> mediaObjects = new ArrayList<>();
    /**
     * Keyed by reference, so two media that are equal but distinct objects keep separate visuals.
     */
    private final Map<MediaObject, VisualM> visuals = new IdentityHashMap<>();
    /**
     * Null until buildVisuals runs. bindVisual then uses an empty output rect, and
     * insertMediaObject makes no visual.
     */
    private Size size;

    public PipController(EditorHolder editorHolder) {
        this.editorHolder = editorHolder;
    }
    public PipController() {
        this(null);
    }
    /**
     * Starts from an empty map, so only visuals made by this call can be found afterwards.
     */
    public List<VisualM> buildVisuals(Context context, Size size, boolean export) {
        this.size = size;
        visuals.clear();
        List<VisualM> result = new ArrayList<>();
        for (MediaObject media : mediaObjects) {
            result.add(createVisual(context, media));
        }
        return result;
    }
    private VisualM createVisual(Context context, MediaObject media) {
        VisualM visual = PreviewBuilder.create(media);
        bindVisual(context, visual, media);
        // The media also holds its visual, through setInternalObj.
        media.setInternalObj(visual);
        visuals.put(media, visual);
        return visual;
    }
    private void bindVisual(Context context, VisualM visual, MediaObject media) {
        // The output is in pixels. The bounds default to the whole output.
        Rect output = size == null ? new Rect() : new Rect(0, 0, size.width, size.height);
        Rect bounds = new Rect(output);
        RectF show = media.getShowRectF();
        // The show rect is in fractions of the output. Example: on 1280x720, (0.5, 0.5, 1, 1)
        // gives bounds (640, 360, 1280, 720). A null or empty rect keeps the full frame.
        if (show != null && !show.isEmpty()) {
            bounds.set(Math.round(show.left * output.width()), Math.round(show.top * output.height()),
                    Math.round(show.right * output.width()), Math.round(show.bottom * output.height()));
        }
        MediaObjectBinder.bind(context, visual, media, false, output, bounds, false, false);
    }
    public VisualM findVisual(MediaObject media) {
        return visuals.get(media);
    }
    public List<MediaObject> getMediaObjects() {
        return mediaObjects;
    }
    public boolean hasMediaObjects() {
        return !mediaObjects.isEmpty();
    }
    /** Adds the media; once the preview is built it is shown there at once. */
    public void insertMediaObject(MediaObject media, int insertAt, boolean export, int option, boolean refresh) {
        // A media already in the list (by equals) is not added again.
        if (!mediaObjects.contains(media)) {
            mediaObjects.add(media);
        }
        PlaybackEditor preview = preview();
        // A visual is made only after buildVisuals has set a size, only when a preview exists, and
        // never twice for the same media object.
        if (preview != null && size != null && !visuals.containsKey(media)) {
            preview.addVisual(createVisual(null, media));
        }
    }
    public void removeMediaObject(MediaObject media) {
        mediaObjects.remove(media);
        // The preview loses a visual only if one had been built for this media.
        VisualM visual = visuals.remove(media);
        PlaybackEditor preview = preview();
        if (visual != null && preview != null) {
            preview.removeVisual(visual);
        }
    }
    /** Shows the media's current settings in its built visual. */
    public void updateMediaObject(MediaObject media, VisualM visual, boolean export, int option, boolean refresh) {
        // Re-binds with the size recorded by the last buildVisuals, or with an empty output before
        // that.
        bindVisual(null, visual, media);
    }
    public void addMediaObject(MediaObject media) {
        // Appends with no duplicate check and no preview update.
        mediaObjects.add(media);
    }
    public void clear() {
        // Empties the list and the map only. The preview is not asked to remove anything here.
        mediaObjects.clear();
        visuals.clear();
    }
    /** The first media (the end media holds just one). */
    public MediaObject getMediaObject() {
        // Null when the list is empty.
        return mediaObjects.isEmpty() ? null : mediaObjects.get(0);
    }
    private PlaybackEditor preview() {
        return editorHolder == null ? null : editorHolder.getPreview();
    }
}
