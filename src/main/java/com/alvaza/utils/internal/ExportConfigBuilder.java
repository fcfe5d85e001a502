package com.alvaza.utils.internal;

import com.alvaza.Music;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.CustomDrawObject;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.WatermarkBuilder;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.internal.AEFragmentTimeline;
import com.alvaza.models.internal.EffectResourceImpl;

import java.util.List;

/**
 * Decides whether an export needs the encoder at all.
 */
public class ExportConfigBuilder {

    /**
     * The one video that can be copied as the export's output: a single scene holding a single
     * untouched, untrimmed video at normal speed, with no size or aspect change asked for and
     * nothing laid over it. Otherwise null.
     */
    public static MediaObject getCopyableMedia(float aspectRatio, int videoWidth, int mvIndex, boolean multiFilter, List<Music> musics,
            WatermarkBuilder watermarkBuilder, Trailer trailer, List<Scene> scenes, int exportDurationMs,
            List<CaptionLiteObject> subtitles, List<CaptionLiteObject> maskSubtitles, List<CaptionObject> captions,
            List<DewatermarkObject> dewatermarks, List<BlendEffectObject> blendEffects, List<AnimationEffects> fragmentEffects,
            List<EffectResourceImpl> sceneEffects, List<AEFragmentTimeline> aeFragments, List<CustomDrawObject> customDraws,
            List<EffectResourceImpl> frameEffects) {
        // Any of these makes the encoder do work: an MV, several filters, a watermark, a trailer,
        // a length cap, or a set ratio or width. A value of zero or less means none was asked for.
        if (mvIndex != 0 || multiFilter || watermarkBuilder != null || trailer != null || exportDurationMs > 0 || aspectRatio > 0
                || videoWidth > 0) {
            return null;
        }
        // A list counts only when it has entries. Null and empty both mean there is nothing to lay
        // over the video.
        if (!isEmpty(musics) || !isEmpty(subtitles) || !isEmpty(maskSubtitles) || !isEmpty(captions) || !isEmpty(dewatermarks)
                || !isEmpty(blendEffects) || !isEmpty(fragmentEffects) || !isEmpty(sceneEffects) || !isEmpty(aeFragments)
                || !isEmpty(customDraws) || !isEmpty(frameEffects)) {
            return null;
        }
        // && binds tighter than ||, so a transition blocks copying only when it is present and its
        // duration is above zero.
        if (scenes == null || scenes.size() != 1 || scenes.get(0).getAllMedia().size() != 1 || scenes.get(0).getTransition() != null
                && scenes.get(0).getTransition().getDuration() > 0) {
            return null;
        }
        MediaObject media = scenes.get(0).getAllMedia().get(0);
        // A trim start of zero or less counts as no trim. A trim end of zero or less, or at or
        // past the file's end, also counts as none. Example: a 10 s file with a trim end of 10
        // counts as untrimmed.
        boolean untrimmed = media.getTrimStart() <= 0 && (media.getTrimEnd() <= 0 || media.getTrimEnd() >= media.getIntrinsicDuration());
        // Any speed change, rotation, crop, filter, effect, animation, mask, mute, volume other
        // than 100, or fade changes frames or sound, so the file cannot be copied as it is.
        boolean untouched = media.getSpeed() == 1f && media.getSpeedCurvePoints() == null && media.getAngle() == 0
                && media.getShowAngle() == 0 && media.getClipRectF().isEmpty()
                && isEmpty(media.getFilterList()) && isEmpty(media.getEffectInfos()) && isEmpty(media.getAnimationList_2())
                && media.getMaskObject() == null && !media.isAudioMute() && media.getMixFactor() == 100
                && media.getAudioFadeIn() == 0 && media.getAudioFadeOut() == 0;
        // Only video is copied. An untouched image still returns null.
        if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE && untrimmed && untouched) {
            return media;
        }
        return null;
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
