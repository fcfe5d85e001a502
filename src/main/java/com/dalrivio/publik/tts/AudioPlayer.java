package com.dalrivio.publik.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the synthesized speech (16 kHz mono 16-bit PCM) and tells the callback when playing
 * starts and ends.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 16000;
    private final AudioPlayerCallback mCallback;
    private final AudioTrack mAudioTrack;

    public AudioPlayer(AudioPlayerCallback callback) {
        mCallback = callback;
        int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(bufferSize, SAMPLE_RATE), AudioTrack.MODE_STREAM);
    }

    public void play() {
        mAudioTrack.play();
        if (mCallback != null) {
            mCallback.playStart();
        }
    }

    public void pause() {
        mAudioTrack.pause();
    }

    public void stop() {
        mAudioTrack.stop();
        // flush discards data written but not yet played. It acts only on a stopped or paused
        // track, so it comes after stop.
        mAudioTrack.flush();
        if (mCallback != null) {
            mCallback.playOver();
        }
    }
}
