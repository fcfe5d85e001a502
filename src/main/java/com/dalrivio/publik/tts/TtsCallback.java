package com.dalrivio.publik.tts;

/**
 * Receives synthesis start events (with whether output goes to a file), end events, and error
 * codes.
 */
public interface TtsCallback {
    void ttsStart(boolean writeFile);

    void ttsEnd();

    void ttsError(int err);
}
