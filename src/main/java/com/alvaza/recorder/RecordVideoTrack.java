/*
 * Plays a video file as a source node of the recorder preview and keeps it in step with timeline
 * timestamps. The constructor registers the inactive source control and makes a paused,
 * non-looping player; update drives a private seekTo which, on the first visible, prepared tick,
 * activates the source and sets the player's base time, and on later ticks pauses outside the clip
 * range or seeks and starts inside it. setPaused locks out update ticks while paused, and release
 * tears down source and player.
 */
package com.alvaza.recorder;

import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AEFragmentTimeline;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.modal.RecordSourceControl;

import java.io.IOException;

public class RecordVideoTrack implements RecorderResourceHandle {
    private final String path;
    private final RecorderPreviewUtil previewUtil;
    private final RecordSourceControl sourceControl;
    private RecordMediaPlayer player;
    private long startTime;
    private long endTime;
    private long lastTimestamp;
    private boolean locked;
    private float speed;
    private AEFragmentInfo.FlexibleTimeParam timeParam;
    private boolean visible = true;

    public RecordVideoTrack(String path, RecorderPreviewUtil previewUtil, String videoPath, RecordSourceControl sourceControl, int id, boolean openAudio) throws IOException {
        this.previewUtil = previewUtil;
        this.path = path;
        this.sourceControl = sourceControl;
        sourceControl.setActive(false);
        // The node stays inactive until a tick finds the player visible and prepared.
        previewUtil.addNode(sourceControl, id);
        player = new RecordMediaPlayer(previewUtil);
        player.setDataSource(videoPath);
        player.setMute(!openAudio);
        player.setSourceControl(sourceControl);
        player.setLooping(false);
        player.pause();
    }

    /** The clip length in seconds; the end is kept at start plus the length. */
    public void setDuration(float duration) {
        if (duration > 0) {
            // Zero or negative lengths are ignored, and the start is read now, so a later setRange
            // overwrites this end: start 2 s with 1.5 s gives 3500 ms.
            this.endTime = startTime + (long) (duration * 1000);
        }
    }

    private float getSpeed() {
        return speed;
    }

    public void setRange(float startTime, float endTime) {
        this.startTime = (int) (startTime * 1000);
        this.endTime = (int) (endTime * 1000);
        // A zero or negative end leaves the clip open-ended.
        if (this.endTime <= 0)
            this.endTime = Long.MAX_VALUE;
    }

    @Override
    public boolean isVisibility() {
        return visible;
    }

    @Override
    public void setVisibility(boolean visible) {
        this.visible = visible;
        if (!visible) {
            // Deactivating means the next visible tick rebuilds the base time, as on the first
            // tick.
            sourceControl.setActive(false);
        }
    }

    @Override
    public void reset() {
        sourceControl.setActive(false);
        lastTimestamp = 0;
        locked = false;
        if (player != null) {
            player.seekTo(0);
            player.start();
        }
    }

    public RecordVideoTrack setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public RecordVideoTrack setTimeParam(AEFragmentInfo.FlexibleTimeParam timeParam) {
        this.timeParam = timeParam;
        return this;
    }

    @Override
    public void update(long timestamp) {
        seekTo(timestamp, true);
    }

    private void seekTo(long timestamp, boolean checkLock) {
        // Update ticks pass checkLock, so they do nothing while paused; setPaused bypasses the
        // lock.
        if (locked && checkLock)
            return;
        lastTimestamp = timestamp;
        if (!visible || player == null || !player.isPrepared()) {
            // Hidden, released or unprepared tracks only pause the player and deactivate the
            // source, and only if the source was active.
            if (sourceControl.isActive()) {
                pauseIfPlaying();
            }
            return;
        }
        if (!sourceControl.isActive()) {
            sourceControl.setActive(true);
            player.setNeedSeek(true);
            if (!RecorderController.getInstance().isTimelineContinuous()) {
                player.baseTimestamp = timestamp;
            }
        } else {
            long curTime = (int) (lastTimestamp - player.baseTimestamp);
            if (curTime < startTime || curTime > endTime) {
                if (player.isPlaying())
                    player.pause();
            } else {
                // Example: base 1000, timestamp 4000, start 500 and duration 10000 give (3000 -
                // 500) % 10000 = 2500 ms into the file.
                curTime = (curTime - startTime) % player.getDuration();
                if (player.isNeedSeek()) {
                    // Update ticks always seek; the setPaused path seeks only if the player is 200
                    // ms or more off. Either way the pending flag is cleared.
                    if (checkLock || Math.abs(player.getCurrentPosition() - curTime) >= 200) {
                        Logger.log(path, "Player seek, current:" + player.getCurrentPosition() +
                                ", update pts:" + curTime + ",speed:" + player.getPlaybackRate() + ",duration:" + player.getDuration());
                        player.seekTo((int) (curTime));
                    }
                    player.setNeedSeek(false);
                }
                // Only update ticks start the player here: during recording it waits until the
                // preview timestamp passes the video's duration plus 200 ms, otherwise it starts
                // at once.
                if (checkLock && !player.isPlaying()) {
                    if (RecorderCore.isRecording()) {
                        if ((previewUtil != null && previewUtil.getTimestamp() > player.getDuration() + 200))
                            player.start();
                    } else {
                        player.start();
                    }
                }
            }
        }
        if (timeParam != null && Float.isInfinite(getSpeed())) {
            int time = (int) (AEFragmentTimeline.mapTime(
                    timeParam, player.getDuration() / 1000f, getSpeed(), (lastTimestamp - startTime) / 1000f) * player.getDuration());
            if (Math.abs(time - player.getCurrentPosition()) > 500)
                player.seekTo(time);
        }
    }

    @Override
    public void release() {
        if (player != null) {
            // The source is detached before the player stops and destroyed after it is released;
            // the null player makes later calls do nothing.
            sourceControl.detach();
            player.stop();
            player.release();
            player = null;
            sourceControl.destroy();
        }
    }

    @Override
    public void setPaused(boolean paused, boolean seek) {
        this.locked = paused;
        if (player != null && player.isPrepared()) {
            // With the source already active, a zero base ties the position to the raw timeline
            // timestamp, and the forced seek runs even while locked.
            if (seek) {
                player.baseTimestamp = 0;
                player.setNeedSeek(true);
                seekTo(RecorderController.getInstance().getCurrentTimestamp(), false);
            }
            if (paused)
                player.pause();
            else
                player.start();
        }
    }

    @Override
    public void setTimeScale(double scale) {
        if (player != null)
            player.setPlaybackRate(1.0 / scale);
    }

    public void pauseIfPlaying() {
        if (null != player && player.isPlaying()) {
            sourceControl.setActive(false);
            player.pause();
        }
    }
}
