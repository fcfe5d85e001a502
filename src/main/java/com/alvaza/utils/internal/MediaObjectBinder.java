package com.alvaza.utils.internal;

import android.content.Context;
import android.graphics.Rect;

import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.utils.MiscUtils;

/**
 * Copies a media's settings onto the visual object that plays it: trim, place on the timeline,
 * rotation, fit mode and bounds in the output.
 */
public class MediaObjectBinder {
    public static void bind(Context context, VisualM visual, MediaObject media, boolean disablePlugins, Rect output, Rect bounds,
            boolean mixMode, boolean mosaicAsBitmap) {
        // The range is set only when end is after start; otherwise the visual keeps its own.
        // Seconds become milliseconds.
        if (media.getTrimEnd() > media.getTrimStart()) {
            visual.setTrimRange(MiscUtils.s2ms(media.getTrimStart()), MiscUtils.s2ms(media.getTrimEnd()));
        }
        if (media.getTimelineTo() > media.getTimelineFrom()) {
            visual.setTimelineRange(MiscUtils.s2ms(media.getTimelineFrom()), MiscUtils.s2ms(media.getTimelineTo()));
        }
        // Rotation is the stored angle plus the shown angle.
        visual.setRotation(media.getAngle() + media.getShowAngle());
        // Expanding maps to 2, keep-aspect to 1, and any other mode to 0.
        visual.setFitMode(media.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING ? 2
                : media.getAspectRatioFitMode() == AspectRatioFitMode.KEEP_ASPECTRATIO ? 1 : 0);
        // Null bounds leave the visual's bounds as they were. The output, disablePlugins, mixMode
        // and mosaicAsBitmap arguments are not read.
        if (bounds != null) {
            visual.setBounds(bounds, null);
        }
        // Speed, speed curve, mute and volume apply only to video objects.
        if (visual instanceof VideoObject) {
            VideoObject video = (VideoObject) visual;
            video.setSpeed(media.getSpeed(), media.getSpeedHoldPitch());
            video.setSpeedCurvePoints(media.getSpeedCurvePoints());
            video.setAudioMute(media.isAudioMute());
            video.setMixFactor(media.getMixFactor());
        }
    }
}
