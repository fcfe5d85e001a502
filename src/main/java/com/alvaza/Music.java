package com.alvaza;

import android.media.MediaMetadataRetriever;

import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.SpeedCurvePoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A piece of music (or dubbing) laid over the video: its file, trim and place on the timeline (in
 * seconds), volume and volume points, fades, speed, channel and filter.
 */
public class Music {
    private String musicPath;
    private float intrinsicDuration;
    private float trimStart;
    private float trimEnd;
    private float timelineStart;
    private float timelineEnd;
    /**
     * Defaults: full mix factor of 100, speed and pitch of 1. All other fields start at zero,
     * false or null.
     */
    private int mixFactor = 100;
    private List<MixFactorPoint> mixFactorPoints = new ArrayList<>();
    private float fadeInTime;
    private float fadeOutTime;
    private float speed = 1f;
    private boolean speedHoldPitch;
    private List<SpeedCurvePoint> speedCurvePoints;
    private int channelSelected;
    private int channelPlacement;
    private int musicNsLevel;
    private boolean repeatEnabled;
    private MusicFilterType musicFilter;
    private float pitch = 1f;
    private float apulsatorDB;
    private int[] sampleEQ;
    private float[] gainEQ;
    private MusicFilterType.MusicReverbOption[] echoParam;
    private MusicFilterType.MusicReverbOption[] reverbParam;
    /**
     * Transient, so Java serialization skips it. VirtualAudio.addMusic sets it when the music is
     * added.
     */
    private transient AudioObject audioObject;

    public Music() {
    }

    public Music(String musicPath) {
        this.musicPath = musicPath;
        // A null or missing path gives 0 here, so the music starts with no length.
        intrinsicDuration = readDuration(musicPath);
        // The new music starts untrimmed: the trim covers the whole file.
        trimEnd = intrinsicDuration;
    }

    private static float readDuration(String path) {
        // Returns 0 on a null or missing path, an absent duration, or any runtime failure such as
        // an unparseable value.
        if (path == null || !new File(path).exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key holds whole milliseconds, so "183500" gives 183.5 seconds.
            return value == null ? 0 : Integer.parseInt(value) / 1000f;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // The release runs on every path. Its own failure is swallowed so it cannot replace
            // the value being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public String getMusicPath() {
        return musicPath;
    }

    public float getIntrinsicDuration() {
        return intrinsicDuration;
    }

    /** Length of the trimmed music, in seconds (the whole file when not trimmed). */
    public float getDuration() {
        // An end that is not past the start (0 before a trim is set, or an inverted range) means
        // the file's end. With a 30 s file, trim 5..0 gives 25 s. A start of 40 gives 0 through
        // the max, not -10.
        float end = trimEnd > trimStart ? trimEnd : intrinsicDuration;
        return Math.max(0, end - trimStart);
    }

    public void setTimeRange(float start, float end) {
        // Only the start is clamped at 0. The end is kept as given, and getDuration copes with an
        // end at or before the start.
        trimStart = Math.max(0, start);
        trimEnd = end;
    }

    public float getTrimStart() {
        return trimStart;
    }

    public float getTrimEnd() {
        return trimEnd;
    }

    public void setTimelineRange(float start, float end) {
        // Stored as given, with no check of order or sign.
        timelineStart = start;
        timelineEnd = end;
    }

    public float getTimelineStart() {
        return timelineStart;
    }

    public float getTimelineEnd() {
        return timelineEnd;
    }

    public int getMixFactor() {
        return mixFactor;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
    }

    public List<MixFactorPoint> getMixFactorPoints() {
        return mixFactorPoints;
    }

    public void setMixFactorPoints(List<MixFactorPoint> points) {
        // Null becomes an empty list, so getMixFactorPoints never returns null. A non-null list is
        // kept as the same reference.
        mixFactorPoints = points == null ? new ArrayList<>() : points;
    }

    public void setFadeInOut(float fadeInTime, float fadeOutTime) {
        this.fadeInTime = fadeInTime;
        this.fadeOutTime = fadeOutTime;
    }

    public float getFadeInTime() {
        return fadeInTime;
    }

    public float getFadeOutTime() {
        return fadeOutTime;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        // Zero, negative and NaN speeds all fall back to 1, because NaN > 0 is false.
        this.speed = speed > 0 ? speed : 1f;
    }

    public void setSpeed(float speed, boolean holdPitch) {
        setSpeed(speed);
        // The pitch flag is stored even when the speed fell back to 1.
        speedHoldPitch = holdPitch;
    }

    public boolean getSpeedHoldPitch() {
        return speedHoldPitch;
    }

    public List<SpeedCurvePoint> getSpeedCurvePoints() {
        return speedCurvePoints;
    }

    public void setSpeedCurvePoints(List<SpeedCurvePoint> points) {
        // May be null, unlike the mix factor points.
        speedCurvePoints = points;
    }

    public int getChannelSelected() {
        return channelSelected;
    }

    public int getChannelPlacement() {
        return channelPlacement;
    }

    public void setChannel(int selected, int placement) {
        channelSelected = selected;
        channelPlacement = placement;
    }

    public int getMusicNsLevel() {
        return musicNsLevel;
    }

    public void setMusicNsLevel(int musicNsLevel) {
        this.musicNsLevel = musicNsLevel;
    }

    public boolean isRepeatEnabled() {
        return repeatEnabled;
    }

    public void setEnableRepeat(boolean enableRepeat) {
        repeatEnabled = enableRepeat;
    }

    public MusicFilterType getMusicFilter() {
        return musicFilter;
    }

    /**
     * Pitch, echo and reverb keep their earlier values.
     */
    public void setMusicFilter(MusicFilterType type) {
        musicFilter = type;
    }

    public void setMusicFilter(MusicFilterType type, float pitch) {
        // Echo and reverb settings keep their earlier values.
        musicFilter = type;
        this.pitch = pitch;
    }

    public void setMusicFilter(MusicFilterType type, float factor, MusicFilterType.MusicReverbOption[] echoParam,
            MusicFilterType.MusicReverbOption[] reverbParam) {
        musicFilter = type;
        pitch = factor;
        this.echoParam = echoParam;
        this.reverbParam = reverbParam;
    }

    public float getPitch() {
        return pitch;
    }

    public float getApulsatorDB() {
        return apulsatorDB;
    }

    public void setApulsatorDB(float apulsatorDB) {
        this.apulsatorDB = apulsatorDB;
    }

    public int[] getSampleEQ() {
        return sampleEQ;
    }

    public float[] getGainEQ() {
        return gainEQ;
    }

    public void setEQ(int[] sampleEQ, float[] gainEQ) {
        this.sampleEQ = sampleEQ;
        this.gainEQ = gainEQ;
    }

    public MusicFilterType.MusicReverbOption[] getEchoParam() {
        return echoParam;
    }

    public MusicFilterType.MusicReverbOption[] getReverbParam() {
        return reverbParam;
    }

    public void setAudioObject(AudioObject audioObject) {
        this.audioObject = audioObject;
    }

    public AudioObject getAudioObject() {
        return audioObject;
    }

    /** The volume (factor) from a time on, in seconds. */
    public static class MixFactorPoint {
        public float time;
        public int factor;

        public MixFactorPoint(float time, int factor) {
            this.time = time;
            this.factor = factor;
        }
    }
}
