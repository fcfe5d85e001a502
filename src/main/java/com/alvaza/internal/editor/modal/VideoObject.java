/*
 * Holds the per-clip settings of a video layer on top of the image object's path, size, timing and
 * trim: speed and pitch, audio mix and mute, looping, decoder choice, layer index and eight audio
 * filter slots. The trim getters fall back to the full source when no trim end is set, and copy
 * goes through the copy constructor.
 */
package com.alvaza.internal.editor.modal;

import com.alvaza.models.SpeedCurvePoint;

import java.util.List;

/**
 * A video source in the editor: its trim, speed, volume and decoding options. Times are in
 * milliseconds.
 */
public class VideoObject extends ImageObject {
    private boolean hasAudio;
    /**
     * Always positive: setSpeed maps 0, negative values and NaN to 1, so 0.5 stays 0.5 but -2
     * becomes 1.
     */
    private float speed = 1f;
    private boolean speedHoldPitch;
    private List<SpeedCurvePoint> speedCurvePoints;
    private boolean audioMute;
    /**
     * Starts at 100; setMixFactor stores any value without checking it.
     */
    private int mixFactor = 100;
    private byte[] mixFactorPoints;
    private int mixMode;
    private boolean loop;
    private boolean repeatable;
    private boolean freezeFrame;
    private boolean forceSWDecoder;
    private int layerIndex;
    /**
     * Fixed at eight slots; setFilter ignores indexes outside 0..7.
     */
    private final AudioObject.AudioFilter[] filters = new AudioObject.AudioFilter[8];

    public VideoObject() {
    }

    public VideoObject(String path, int durationMs, float width, float height, boolean hasAudio) {
        setPath(path);
        setDuration(durationMs);
        // Width and height are truncated, so 1920.9 becomes 1920.
        setWidth((int) width);
        setHeight((int) height);
        this.hasAudio = hasAudio;
    }

    public VideoObject(VideoObject src) {
        super(src);
        hasAudio = src.hasAudio;
        speed = src.speed;
        speedHoldPitch = src.speedHoldPitch;
        // The curve list and the mix points array are shared with src, not copied, so editing one
        // changes both.
        speedCurvePoints = src.speedCurvePoints;
        audioMute = src.audioMute;
        mixFactor = src.mixFactor;
        mixFactorPoints = src.mixFactorPoints;
        mixMode = src.mixMode;
        loop = src.loop;
        repeatable = src.repeatable;
        freezeFrame = src.freezeFrame;
        forceSWDecoder = src.forceSWDecoder;
        layerIndex = src.layerIndex;
        // The filters array is new, but the filter objects in it are shared.
        System.arraycopy(src.filters, 0, filters, 0, filters.length);
    }

    @Override
    public EditorObject copy() {
        return new VideoObject(this);
    }

    @Override
    public int getKind() {
        return 1;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public int getTrimStartMs() {
        return getTrimStart();
    }

    public int getTrimEndMs() {
        // A trim end of 0 or less means untrimmed, so the whole source length, getDuration(true),
        // is the end. Example: a trim end of 0 on an 8000 ms source gives 8000.
        return getTrimEnd() > 0 ? getTrimEnd() : getDuration(true);
    }

    /** Where the played part starts in the source. */
    public int getSourceStart() {
        return getTrimStart();
    }

    public int getSourceEnd() {
        return getTrimEndMs();
    }

    /** The whole source's length. */
    public int getTotalDuration() {
        return getDuration(true);
    }

    /** Source time covered per timeline time: the playback speed. */
    public float getFrameRate() {
        return speed;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public void setSpeed(float speed) {
        this.speed = speed > 0 ? speed : 1f;
    }

    public void setSpeed(float speed, boolean holdPitch) {
        setSpeed(speed);
        // The pitch flag is kept even when the speed was replaced by 1.
        speedHoldPitch = holdPitch;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeedCurvePoints(List<SpeedCurvePoint> speedCurvePoints) {
        this.speedCurvePoints = speedCurvePoints;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void setMixFactor(int mixFactor) {
        this.mixFactor = mixFactor;
    }

    public int getMixFactor() {
        return mixFactor;
    }

    public void setMixFactorPoints(byte[] mixFactorPoints) {
        this.mixFactorPoints = mixFactorPoints;
    }

    public void setMixMode(int mixMode) {
        this.mixMode = mixMode;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public void setFreezeFrame(boolean freezeFrame) {
        this.freezeFrame = freezeFrame;
    }

    public void setForceSWDecoder(boolean forceSWDecoder) {
        this.forceSWDecoder = forceSWDecoder;
    }

    public void setForceSoftwareDecoder(boolean forceSoftwareDecoder) {
        // Writes the same field as setForceSWDecoder.
        this.forceSWDecoder = forceSoftwareDecoder;
    }

    /** Sets the audio filter in slot index (one slot per filter type). */
    public void setFilter(int index, AudioObject.AudioFilter filter) {
        if (index >= 0 && index < filters.length) {
            filters[index] = filter;
        }
    }
}
