package com.alvaza.utils.internal;

import com.alvaza.BaseVirtual.Size;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.MusicFilterType.MusicReverbOption;
import com.alvaza.models.Scene;
import com.alvaza.models.Watermark;
import java.util.List;

import com.alvaza.models.internal.EffectResourceImpl;

import com.alvaza.BaseVirtual.Size;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import java.util.List;

import com.alvaza.internal.editor.PlaybackEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.Trailer;
import java.util.List;

public class SceneListUtils {
    public static Object applyMusicFilter(List<VideoObject> p0, List<AudioObject> p1, String p2, MusicFilterType p3, float p4, MusicReverbOption[] p5, MusicReverbOption[] p6, float p7) {
        return null;
    }
    public static void applyWatermark(Watermark p0, EnhanceVideoEditor p1, Size p2, List<Scene> p3) {
    }
    public static Object buildAudioTracks(List<Scene> p0, List<VisualM> p1) {
        return null;
    }
    public static Object getDuration(List<Scene> p0) {
        return null;
    }
    public static Object buildMaskSubtitles(List<CaptionLiteObject> p0, Size p1) {
        return null;
    }
    public static Object buildSubtitles(List<CaptionLiteObject> p0, Size p1, OutputSize p2, List<CaptionObject> p3) {
        return null;
    }
    public static PlaybackEditor applyTrailer(PlaybackEditor p0, Trailer p1) {
        return null;
    }
    public static List<AnimationEffects> buildEffects(List<EffectResourceImpl> p0) {
        return null;
    }
}
