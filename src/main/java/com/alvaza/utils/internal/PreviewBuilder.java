package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;

import com.alvaza.BaseVirtual.Size;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.internal.EffectResourceImpl;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.editor.EditorHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the scenes on the timeline: each scene starts where the previous one ends, less the
 * previous scene's transition (they overlap by it); each of its media becomes a video or image
 * object placed over the scene's span (or its own timeline range inside the scene).
 */
public class PreviewBuilder {
    private final Context context;
    private final Size outputSize;
    private final int exportDurationMs;
    private final EditorHolder editorHolder;

    public PreviewBuilder(Context context, Size outputSize, float exportAspectRatio, boolean hwEncoder, int exportDurationMs,
            List<AudioObject> originalAudios, Object aeTimelineBuilder, List<EffectResourceImpl> sceneEffects, EditorHolder editorHolder) {
        this.context = context;
        this.outputSize = outputSize;
        this.exportDurationMs = exportDurationMs;
        this.editorHolder = editorHolder;
    }

    public List<VisualM> build(boolean mixMode, boolean mosaicAsBitmap) {
        List<VisualM> visuals = new ArrayList<>();
        // The video list is refilled on every build.
        editorHolder.getVideoObjects().clear();
        Rect output = new Rect(0, 0, outputSize.width, outputSize.height);
        int sceneStartMs = 0;
        List<Scene> scenes = editorHolder.getSceneList();
        for (int i = 0; i < scenes.size(); i++) {
            Scene scene = scenes.get(i);
            // The scene's length advances the next start. Each media runs from the scene start for
            // its own duration.
            int sceneMs = MiscUtils.s2ms(scene.getDuration());
            for (MediaObject media : scene.getAllMedia()) {
                VisualM visual = create(media);
                MediaObjectBinder.bind(context, visual, media, false, output, new Rect(output), mixMode, mosaicAsBitmap);
                int from = sceneStartMs;
                int to = sceneStartMs + MiscUtils.s2ms(media.getDuration());
                // A media's own timeline range is relative to its scene's start. Example: a scene
                // at 4000 ms with a range of 1–2 s gives 5000–6000 ms.
                if (media.getTimelineTo() > media.getTimelineFrom()) {
                    from = sceneStartMs + MiscUtils.s2ms(media.getTimelineFrom());
                    to = sceneStartMs + MiscUtils.s2ms(media.getTimelineTo());
                }
                visual.setTimelineRange(from, to);
                visual.setDisplayRange(from, to);
                // Media starting at or after the export cap still get their ranges. They are not
                // listed, though, and get no internal object.
                if (exportDurationMs > 0 && from >= exportDurationMs) {
                    continue;
                }
                visuals.add(visual);
                media.setInternalObj(visual);
                if (visual instanceof VideoObject) {
                    editorHolder.getVideoObjects().add((VideoObject) visual);
                }
            }
            int overlapMs = 0;
            // The last scene's transition overlaps nothing. The overlap never exceeds either
            // scene's length.
            if (i < scenes.size() - 1 && scene.getTransition() != null) {
                overlapMs = MiscUtils.s2ms(Math.min(scene.getTransition().getDuration(),
                        Math.min(scene.getDuration(), scenes.get(i + 1).getDuration())));
            }
            // Example: a 3 s scene with a 1 s transition into a 5 s scene puts the next start at
            // 2000 ms. A negative transition duration gives no overlap.
            sceneStartMs += sceneMs - Math.max(0, overlapMs);
        }
        return visuals;
    }

    static VisualM create(MediaObject media) {
        // The source's full length. Images also get the media's shown duration.
        int durationMs = MiscUtils.s2ms(media.getIntrinsicDuration());
        if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            ImageObject image = new ImageObject(media.getMediaPath(), durationMs, media.getWidthInternal(), media.getHeightInternal());
            image.setDuration(MiscUtils.s2ms(media.getDuration()));
            return image;
        }
        // Every type other than image becomes a video object.
        return new VideoObject(media.getMediaPath(), durationMs, media.getWidthInternal(), media.getHeightInternal(), media.isHasAudio());
    }
}
