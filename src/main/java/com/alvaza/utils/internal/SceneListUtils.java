package com.alvaza.utils.internal;

import com.alvaza.BaseVirtual.Size;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.PlaybackEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.Watermark;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.EffectResourceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * What a virtual video computes from its scene list and overlay lists: the timeline's length,
 * audio tracks, subtitle objects, effects, music filter, watermark and trailer layers.
 */
public class SceneListUtils {

    /**
     * Length of the timeline in seconds: the scenes one after another, each transition
     * overlapping the next scene by its duration (never more than either scene). Example: scenes
     * of 3 s and 5 s with a 1 s transition between them give 7 s.
     */
    public static float getDuration(List<Scene> scenes) {
        float total = 0;
        for (int i = 0; i < scenes.size(); i++) {
            Scene scene = scenes.get(i);
            total += scene.getDuration();
            if (i < scenes.size() - 1 && scene.getTransition() != null) {
                float overlap = Math.min(scene.getTransition().getDuration(),
                        Math.min(scene.getDuration(), scenes.get(i + 1).getDuration()));
                total -= Math.max(0, overlap);
            }
        }
        return total;
    }

    /** One track holding the sound of every video layer that has audio. */
    public static List<T> buildAudioTracks(List<Scene> scenes, List<VisualM> visuals) {
        List<T> tracks = new ArrayList<>();
        T track = new T(0);
        for (VisualM visual : visuals) {
            if (visual instanceof VideoObject && ((VideoObject) visual).hasAudio() && !((VideoObject) visual).isAudioMute()) {
                AudioObject audio = new AudioObject(visual.getSourcePath(), visual.getDuration(true));
                audio.setTrimRange(visual.getTrimStart(), visual.getTrimEnd());
                audio.setTimelineRange(visual.getStartMs(), visual.getEndMs());
                audio.setMixFactor(((VideoObject) visual).getMixFactor());
                track.add(audio);
            }
        }
        if (!track.isEmpty()) {
            tracks.add(track);
        }
        return tracks;
    }

    /** Subtitle objects of the plain subtitles and of every caption's lines. */
    public static List<SEO> buildSubtitles(List<CaptionLiteObject> subtitles, Size size, OutputSize outputSize, List<CaptionObject> captions) {
        List<SEO> result = new ArrayList<>();
        for (CaptionLiteObject subtitle : subtitles) {
            List<SEO> created = outputSize.createLite(subtitle);
            if (created != null) {
                result.addAll(created);
            }
        }
        for (CaptionObject caption : captions) {
            if (caption.getList() == null) {
                continue;
            }
            for (CaptionLiteObject line : caption.getList()) {
                List<SEO> created = SeoFactory.create(line, size);
                if (created != null) {
                    result.addAll(created);
                }
            }
        }
        return result;
    }

    /** Blend layers drawing the subtitles that work as masks. */
    public static List<BlendVisualM> buildMaskSubtitles(List<CaptionLiteObject> maskSubtitles, Size size) {
        List<BlendVisualM> result = new ArrayList<>();
        for (CaptionLiteObject subtitle : maskSubtitles) {
            List<SEO> created = SeoFactory.create(subtitle, size);
            if (created == null) {
                continue;
            }
            for (SEO seo : created) {
                BlendVisualM blend = new BlendVisualM();
                blend.setPath(seo.getSourcePath());
                blend.setBounds(seo.getBounds());
                blend.setTimelineRange(seo.getStartMs(), seo.getEndMs());
                result.add(blend);
            }
        }
        return result;
    }

    public static List<AnimationEffects> buildEffects(List<EffectResourceImpl> effects) {
        List<AnimationEffects> result = new ArrayList<>();
        for (EffectResourceImpl effect : effects) {
            result.add(new AnimationEffects(effect.getFilterId(), VisualM.AnimationType.STATIC, (int) (effect.getStartTime() * 1000),
                    (int) (effect.getEndTime() * 1000)));
        }
        return result;
    }

    /** Sets the music filter on the source videos' sound, or on the one audio from musicPath. */
    public static void applyMusicFilter(List<VideoObject> videos, List<AudioObject> audios, String musicPath, MusicFilterType type, float factor,
            MusicFilterType.MusicReverbOption[] options, MusicFilterType.MusicReverbOption[] extraOptions, float apulsatorDB) {
        AudioObject.AudioFilter filter = MusicAudioUtils.createFilter(factor, options, extraOptions, apulsatorDB);
        int slot = type == null ? 0 : type.ordinal();
        if (musicPath == null) {
            for (VideoObject video : videos) {
                video.setFilter(slot, filter);
            }
            return;
        }
        for (AudioObject audio : audios) {
            if (musicPath.equals(audio.getPath())) {
                audio.setFilter(slot, filter);
            }
        }
    }

    /** Adds the watermark as a top image layer of the editor. */
    public static void applyWatermark(Watermark watermark, EnhanceVideoEditor editor, Size size, List<Scene> scenes) {
        if (watermark == null || editor == null || watermark.getPath() == null) {
            return;
        }
        com.alvaza.internal.editor.modal.ImageObject image = new com.alvaza.internal.editor.modal.ImageObject(watermark.getPath(),
                (int) (getDuration(scenes) * 1000), size.width, size.height);
        image.setTimelineRange(0, (int) (getDuration(scenes) * 1000));
        editor.addVisual(image);
    }

    /** The trailer is played after the last scene. */
    public static PlaybackEditor applyTrailer(PlaybackEditor editor, Trailer trailer) {
        if (editor != null && trailer != null && trailer.getMediaObject() != null) {
            VisualM last = new VideoObject(trailer.getMediaObject().getMediaPath(),
                    (int) (trailer.getMediaObject().getIntrinsicDuration() * 1000), 0, 0, false);
            int start = editor.getDurationMs();
            last.setTimelineRange(start, start + (int) (trailer.getMediaObject().getDuration() * 1000));
            editor.addVisual(last);
        }
        return editor;
    }
}
