/*
 * Wraps a blend effect so that it plays through its own video track in the recorder preview. The
 * constructor copies the source effect's path, type, clip type, chroma colour and timeline, and
 * picks blend and scale settings from the effect type. It builds the track from those settings.
 * Visibility, flexible timing and timeline changes are then forwarded to that track, which also
 * serves as the resource handle.
 */
package com.alvaza.recorder;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.modal.RecordSourceControl;

import java.io.IOException;

public class BlendEffectObjectEx extends BlendEffectObject implements RecorderBlendEffectCtrl, RecorderResourceHandle.Provider {
    private final RecordVideoTrack track;

    public BlendEffectObjectEx(RecorderPreviewUtil util, BlendEffectObject src) throws IOException {
        super(src.getMediaPath(), src.getEffectObjectType(), src.getMaskClipType());
        setChromaColor(src.getChromaColor());
        // Scale type 1 survives only for MASK effects whose clip type is not MASK_CLIP_TB; every
        // other case overwrites it, and the default case also leaves blend type at 0.
        int scaleType = 1;
        int blendType = 0;
        switch (src.getEffectObjectType()) {
            case MASK:
                blendType = 4;
                if (getMaskClipType() == BlendEffectObject.EffectMaskClipType.MASK_CLIP_TB) {
                    scaleType = 2;
                }
                break;
            case CHROMA:
                scaleType = 0;
                blendType = 8;
                break;
            case SCREEN:
                scaleType = 0;
                blendType = 2;
                break;
            default:
                scaleType = 0;
                break;
        }
        RecordSourceControl control = RecordSourceControl.createForBlend(blendType, scaleType, getChromaColor(), util);
        track = new RecordVideoTrack("RecorderCore(blend)", util, getMediaPath(), control, 0, src.isForceSWDecoder());
        // Runs only after the track exists, because the overridden setTimelineRange pushes the
        // range into the track.
        setTimelineRange(src.getTimelineFrom(), src.getTimelineTo());
    }

    @Override
    public RecorderResourceHandle getResourceHandle() {
        return track;
    }

    @Override
    public boolean isVisibility() {
        return track.isVisibility();
    }

    @Override
    public void setFlexibleParam(AEFragmentInfo.FlexibleTimeParam param) {
        track.setTimeParam(param);
    }

    @Override
    public void setTimelineRange(float start, float end) {
        super.setTimelineRange(start, end);
        track.setRange(start, end);
        // getDuration is read after the base update, so the track gets the duration of the new
        // range.
        track.setDuration(getDuration());
    }

    @Override
    public void setVisibility(boolean value) {
        track.setVisibility(value);
    }

    @Override
    public BlendEffectObject getBlendEffect() {
        return this;
    }
}
