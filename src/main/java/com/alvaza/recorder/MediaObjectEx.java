/*
 * Wraps a media clip so that it plays through its own video track in the recorder preview. The
 * constructor copies the source clip and builds a source control sized to the clip, seeded with
 * its clip rectangle and angle. It then creates the track with a mode chosen by the background
 * flag. Visibility and timeline changes are forwarded to that track, which also serves as the
 * resource handle.
 */
package com.alvaza.recorder;

import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.modal.RecordSourceControl;

import java.io.IOException;

public class MediaObjectEx extends MediaObject implements RecorderMediaObjectCtrl, RecorderResourceHandle.Provider {

    private final RecordVideoTrack track;
    private boolean background;

    public MediaObjectEx(RecorderPreviewUtil util, MediaObject src, boolean background) throws IOException {
        super(src);
        this.background = background;
        RecordSourceControl control = RecordSourceControl.createForMedia(src.getWidth(), src.getHeight(), util);
        control.setClipRect(getClipRect());
        control.setAngle(getAngle());
        track = new RecordVideoTrack("RecorderCore(mediaObject)", util, getMediaPath(), control, background ? 2 : 1, src.isForceSWDecoder());

        // Runs after the track exists, since the override forwards the range and the recomputed
        // duration to it.
        setTimelineRange(src.getTimelineFrom(), src.getTimelineTo());
    }

    @Override
    public RecorderResourceHandle getResourceHandle() {
        return track;
    }

    @Override
    public boolean isBackground() {
        return background;
    }

    @Override
    public boolean isVisibility() {
        return track.isVisibility();
    }

    @Override
    public MediaObject setTimelineRange(float start, float end) {
        super.setTimelineRange(start, end);
        track.setRange(start, end);
        track.setDuration(getDuration());
        return this;
    }

    @Override
    public void setVisibility(boolean value) {
        track.setVisibility(value);
    }

    @Override
    public MediaObject getMediaObject() {
        return this;
    }
}
