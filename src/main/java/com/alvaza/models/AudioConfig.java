package com.alvaza.models;

/**
 * Audio encoding of an export: channels, sample rate and bit rate.
 */
public class AudioConfig {
    /**
     * Defaults: 2 channels, 44100 Hz, 128000 bits per second.
     */
    private int channels = 2;
    private int sampleRate = 44100;
    private int bitRate = 128000;

    public void setAudioEncodingParameters(int channels, int sampleRate, int bitRate) {
        // Stored as given; nothing is checked here.
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitRate() {
        return bitRate;
    }
}
