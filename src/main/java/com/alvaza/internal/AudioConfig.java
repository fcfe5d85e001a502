/*
 * Holds audio settings in a seven-slot int array whose slot order the native side reads. getValues
 * hands over the array itself, which Recorder.setAudioConfig passes to native code. The slots are:
 * 0 sample rate, 1 channels, 2 frame duration, 3 buffer millis, 4 bitrate, 5 bits per sample, 6
 * output channels.
 */
package com.alvaza.internal;

public class AudioConfig {
    private int[] values;

    public AudioConfig() {
        values = new int[7];
    }

    /**
     * The defaults are 8000 Hz, a bitrate of 16 × 1024 = 16384, 100 ms frames, two channels with
     * mono output, 16 bits per sample and 0 buffer millis.
     */
    public void setDefaults() {
        setSampleRate(8000);
        setBitrate(16 * 1024);
        setFrameDuration(100);
        setChannels(2);
        setOutputChannels(1);
        setBitsPerSample(16);
        setBufferMillis(0);
    }

    public int[] getValues() {
        return values;
    }

    public int getSampleRate() {
        return values[0];
    }

    public int getBitrate() {
        return values[4];
    }

    public int getChannels() {
        return values[1];
    }

    public int getOutputChannels() {
        return values[6];
    }

    public int getBitsPerSample() {
        return values[5];
    }


    @Override
    public String toString() {
        return String.format("bitrate:%d,sample rate:%d,channels:%d", getBitrate(), getSampleRate(), getChannels());
    }

    public void setBitrate(int bitrate) {
        values[4] = bitrate;
    }

    public void setBufferMillis(int bufferMillis) {
        values[3] = bufferMillis;
    }

    public void setChannels(int channels) {
        // Clamped to 1..2, so 0 becomes 1 and 6 becomes 2; setOutputChannels clamps the same way.
        channels = Math.max(1, channels);
        channels = Math.min(2, channels);
        values[1] = channels;
    }

    public void setOutputChannels(int channels) {
        channels = Math.max(1, channels);
        channels = Math.min(2, channels);
        values[6] = channels;
    }

    public void setFrameDuration(int millis) {
        values[2] = millis;
    }

    public void setBitsPerSample(int bitsPerSample) {
        values[5] = bitsPerSample;
    }

    public void setSampleRate(int sampleRate) {
        values[0] = sampleRate;
    }
}
