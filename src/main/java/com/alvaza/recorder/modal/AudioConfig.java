package com.alvaza.recorder.modal;

/**
 * The recorder's audio settings: the SDK's audio config, with the native view of it.
 */
public class AudioConfig extends com.alvaza.internal.AudioConfig {
    /** Starts at the SDK's default audio settings. */
    public AudioConfig() {
        // Defaults are applied at construction, before a caller changes any value.
        setDefaults();
    }

    /**
     * Same value as getBitsPerSample.
     */
    public int getSampleBits() {
        return getBitsPerSample();
    }

    /** The values as the native encoder takes them. */
    public int[] getNativeConfig() {
        return getValues();
    }
}
