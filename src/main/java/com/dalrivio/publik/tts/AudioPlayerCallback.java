/*
 * Callback pair for reporting when audio playback starts and when it ends.
 */
package com.dalrivio.publik.tts;

public interface AudioPlayerCallback {
    void playOver();
    void playStart();
}
