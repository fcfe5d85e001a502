package com.alvaza.utils.internal;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.VisualFilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a virtual video's layers into an editor, in drawing order: media, picture-in-picture,
 * effects, overlays, blends, subtitles and watermarks; audio alongside.
 */
public class EditorBinder {
    /**
     * May be null: visuals are then dropped, while audio and filters are still collected.
     */
    private final EnhanceVideoEditor editor;
    /**
     * Grows across calls; nothing here clears it.
     */
    private final List<AudioObject> audios = new ArrayList<>();
    private List<VisualFilterConfig> filters = new ArrayList<>();

    public EditorBinder(EnhanceVideoEditor editor) {
        this.editor = editor;
    }

    public EditorBinder() {
        this(null);
    }

    /**
     * A null list, or no editor, adds nothing.
     */
    private void add(List<? extends VisualM> visuals) {
        if (editor == null || visuals == null) {
            return;
        }
        for (VisualM visual : visuals) {
            editor.addVisual(visual);
        }
    }

    private void addObjects(List<? extends M> objects) {
        if (objects == null) {
            return;
        }
        for (M object : objects) {
            // Visuals go to the editor and audio is collected; any other kind of M is dropped.
            if (object instanceof VisualM) {
                if (editor != null) {
                    editor.addVisual((VisualM) object);
                }
            } else if (object instanceof AudioObject) {
                audios.add((AudioObject) object);
            }
        }
    }

    /**
     * Add order is drawing order: media, then media effects, pips and scene effects, then custom
     * draw.
     */
    public void bindMedia(List<VisualM> media, List<AnimationEffects> mediaEffects, List<VisualM> pips, List<AnimationEffects> sceneEffects,
            VisualM customDraw) {
        add(media);
        add(mediaEffects);
        add(pips);
        add(sceneEffects);
        if (customDraw != null && editor != null) {
            editor.addVisual(customDraw);
        }
    }

    public void bindLayers(boolean rebuild, int mvIndex, boolean removeMvMusic, List<M> audioObjects, List<M> overlays,
            List<BlendEffectObject> blendEffects, List<VisualFilterConfig> filterList, List<AnimationEffects> animationEffects,
            List<BlendVisualM> dewatermarks, List<BlendVisualM> blends, List<SEO> subtitles, List<T> audioTracks, List<VisualM> watermarks,
            int option) {
        // Added first, so their visuals come before effects, blends, subtitles and watermarks.
        addObjects(audioObjects);
        addObjects(overlays);
        // Copied, so later changes to the caller's list don't reach it; null gives an empty list.
        filters = filterList == null ? new ArrayList<>() : new ArrayList<>(filterList);
        add(animationEffects);
        add(dewatermarks);
        add(blends);
        add(subtitles);
        if (audioTracks != null) {
            for (T track : audioTracks) {
                audios.addAll(track.getAudioObjects());
            }
        }
        // Added last, after subtitles.
        add(watermarks);
    }

    /**
     * Adds to what is already bound and removes no earlier overlay; only the filter list is
     * replaced.
     */
    public void updateOverlays(List<M> overlays, List<M> audioObjects, List<VisualFilterConfig> filterList) {
        addObjects(overlays);
        addObjects(audioObjects);
        filters = filterList == null ? new ArrayList<>() : new ArrayList<>(filterList);
    }

    public void bindAudio(List<AudioObject> originalAudios, List<AudioObject> musicAudios) {
        if (originalAudios != null) {
            audios.addAll(originalAudios);
        }
        if (musicAudios != null) {
            audios.addAll(musicAudios);
        }
    }

    /**
     * The live list, not a copy.
     */
    public List<AudioObject> getAudios() {
        return audios;
    }

    public List<VisualFilterConfig> getFilters() {
        return filters;
    }

    /** The editor's timeline length in milliseconds. */
    public int getDuration() {
        // 0 when there is no editor.
        return editor == null ? 0 : editor.getDurationMs();
    }
}
