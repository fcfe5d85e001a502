/*
 * Records mono PCM from the camcorder audio source on its own thread and hands each buffer to an
 * AudioCaptureListener. startCapture opens the recorder, sets the running flag and starts the
 * thread; run reads until the flag clears, drops the first few buffers, then passes the rest to
 * onData. The recording flag and the stop handshake share the AudioRecord object's monitor, and
 * stopCapture waits for the loop's closing notify before stopping and releasing the recorder.
 */
package com.alvaza.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.recorder.modal.AudioConfig;

import java.util.Objects;

/**
 * Audio capture thread
 */
public class AudioCaptureThread extends Thread {

    private boolean recording = false;
    private int bufferSize = 0;
    private long startTimeMs = 0;
    private int sampleRate = 44100;
    private long frameCount = 0;
    private long timestampMs = 0, lastTimestampMs = 0;
    private final AudioRecord audioRecord;
    private AudioCaptureListener listener;

    /**
     * Audio capture init.
     *
     * @param audioConfig Audio config.
     */
    public AudioCaptureThread(AudioConfig audioConfig, AudioCaptureListener listener) {
        // A sample width of 8 selects 8-bit PCM; every other value falls back to 16-bit.
        int audioFormat = (audioConfig.getSampleBits() == 8) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        bufferSize = AudioRecord.getMinBufferSize(audioConfig.getSampleRate(), AudioFormat.CHANNEL_IN_MONO, audioFormat);
        // The buffer is the minimum size for mono at the
        // configured rate and sample width.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                audioConfig.getSampleRate(), AudioFormat.CHANNEL_IN_MONO,
                audioFormat, bufferSize);
        sampleRate = audioConfig.getSampleRate();
        this.listener = listener;
        // A null listener throws NullPointerException here, as run calls it without checks.
        Objects.requireNonNull(listener, "Listener can`t null.");
    }

    /**
     * Start capture
     */
    public void startCapture() {
        try {
            audioRecord.startRecording();
            startTimeMs = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is set before start so the loop's first isRecording check already sees true.
        setRecording(true);
        start();
    }

    public boolean isRecording() {
        synchronized (audioRecord) {
            return recording;
        }
    }

    /**
     * Main audio processing task
     */
    @Override
    public void run() {
        // getMinBufferSize reports bytes, and this array holds that many 16-bit samples; each read
        // asks for up to the full array.
        short samples[] = new short[bufferSize];
        int numSamplesRead = 0;

        synchronized (audioRecord) {
            audioRecord.notifyAll();
        }

        String errorText;
        boolean firstData = true;
        // Buffers read before the frame count reaches this value are discarded.
        int MAX_FRAME_COUNT = 3;
        listener.setActive(false);
        frameCount = 0;
        while (isRecording()) {
            long beforeReadClockTime = 0;
            long afterReadClockTime = 0;
            try {
                if (frameCount == 0) {
                    beforeReadClockTime = System.currentTimeMillis();
                    numSamplesRead = audioRecord.read(samples, 0, bufferSize);
                    afterReadClockTime = System.currentTimeMillis();
                    // On the first read only, the time since startCapture is turned into a sample
                    // count: 500 ms at 44100 Hz gives 22050.
                    timestampMs = System.currentTimeMillis();
                    timestampMs = (int) (timestampMs - startTimeMs);
                    timestampMs = (int) timestampMs * sampleRate / 1000;
                } else {
                    beforeReadClockTime = System.currentTimeMillis();
                    numSamplesRead = audioRecord.read(samples, 0, bufferSize);
                    afterReadClockTime = System.currentTimeMillis();
                }
                // A read that returns in under half the playing time of the samples it got raises
                // the drop count from three to five: 4096 samples at 44100 Hz last 92 ms, so a
                // read under 46 ms raises it.
                if ((afterReadClockTime - beforeReadClockTime) < (numSamplesRead * 1000 / sampleRate / 2)) {
                    MAX_FRAME_COUNT = 5;
                }
                // A zero or negative count ends the loop; onStopped fires here only when no buffer
                // has been counted yet.
                if (numSamplesRead <= 0) { //错误检测
                    errorText = frameCount + "Read PCM data failed! result = " + Integer.toString(numSamplesRead);
                    LogUtil.e("AudioRecorder", errorText);
                    setRecording(false);
                    listener.setActive(false);
                    if (frameCount == 0)
                        listener.onStopped();
                }
            } catch (Exception e) {
                // An exception reports the stop and logs it but leaves the recording flag as it
                // is.
                listener.setActive(false);
                listener.onStopped();
                errorText = "AudioRecorder" + "Read PCM data failed! result = " + Integer.toString(numSamplesRead);
                String text = errorText;
                RecorderLogger.ErrorLogger.record(text);
                Logger.log("AudioRecorder", text);
            }

            // Buffers are counted only while the listener reports active; counted buffers below
            // the drop count are discarded, and the first delivered one sets the listener active.
            if (listener.isActive()) {
                if (frameCount != 0 && frameCount >= MAX_FRAME_COUNT) {// 录制开始
                    if (firstData) {
                        listener.setActive(true);
                        firstData = false;
                    }
                    listener.onData(samples, numSamplesRead);
                }
                frameCount++;
            }
        }

        // Wakes stopCapture, which waits on this monitor for the loop to end.
        synchronized (audioRecord) {
            audioRecord.notifyAll();
        }
    }

    /**
     * Stop capture
     */
    public void stopCapture() {
        // Blocks until the capture loop leaves and notifies, so stop and release never run while a
        // read is in progress. The flag is cleared under the lock that the wait gives up, so the
        // loop can't leave and notify before the wait.
        synchronized (audioRecord) {
            if (recording) {
                recording = false;
                try {
                    audioRecord.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        listener.setActive(false);
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
    }

    private void setRecording(Boolean isRecording) {
        synchronized (audioRecord) {
            recording = isRecording;
        }
    }

    public interface AudioCaptureListener {
        void setActive(boolean active);

        void onData(short[] data, int len);

        boolean isActive();

        void onStopped();
    }
}
