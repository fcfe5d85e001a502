/*
 * Adapts a GL surface-view render source to a Recorder created with state 2. initialize stores the
 * view size, writes it into the shared controller settings and applies the record config, then
 * binds the transmitter to the EGL context that is current on the calling thread. The audio and
 * video callbacks forward to the recorder only while it is active, and return false otherwise.
 * startRecording, stopRecording and recycle drive the recorder's lifecycle, and recycle posts the
 * transmit teardown onto the surface view's GL thread. After releaseRecorder drops the recorder,
 * the guarded methods do nothing and the boolean ones return false.
 */
package com.alvaza.recorder;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;

import com.alvaza.recorder.api.IRecorderSourceCustom;

/**
 * 实现{@link IRecorderSourceCustom}接口，自定义录制源。
 */
public class CustomRecorderSource implements IRecorderSourceCustom {
    /**
     * Set in the constructor and cleared only by releaseRecorder. Every method checks it for null
     * first, so once it is released the source quietly does nothing.
     */
    private Recorder recorder;
    private GLSurfaceView surfaceView;
    private int viewHeight, viewWidth;

    public CustomRecorderSource(Context context) {
        recorder = new Recorder(context, 2);
    }

    /**
     * Writes the stored view size into the shared settings before applying the config, so the
     * recorder reads the current size. applyRecordConfig has effect only while the recorder is not
     * active, so startRecording calls this again.
     */
    private void applyViewSize() {
        if (null != recorder) {
            RecorderController.getInstance().getSettings()
                    .setSourceSize(viewWidth, viewHeight);
            recorder.applyRecordConfig(null);
        }
    }

    @Override
    public boolean audioEncodeAndTransmit(byte[] buffer) {
        return recorder != null && recorder.isActive() && recorder
                .transmitAudio(buffer) >= 0;
    }

    @Override
    public boolean audioMixEncodeAndTransmit(int originalBufferSize,
                                             byte[] mixBuffer, float rate, int gain, int mixGain) {
        // A non-positive original size is rejected here, before transmitAudioMix is called.
        return recorder != null && recorder.isActive()
                && originalBufferSize > 0 && recorder
                .transmitAudioMix(originalBufferSize, mixBuffer,
                        rate, gain, mixGain) >= 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean initialize(GLSurfaceView surfaceView, int width, int height) {
        this.surfaceView = surfaceView;
        viewWidth = width;
        viewHeight = height;
        applyViewSize();
        // init egl
        if (recorder != null && this.surfaceView != null) {
            recorder.initTransmit(EGL14.eglGetCurrentContext());
            recorder.onProgress(width, height);
        }
        return true;
    }

    public void releaseRecorder() {
        synchronized (this) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * 通知录制停止
     */
    @Override
    public void recycle() {
        if (surfaceView != null) {
            // glsurfaceview使用android 任务线程
            surfaceView.queueEvent(new Runnable() {

                @Override
                public void run() {
                    // This locks on the source, so it does not run alongside releaseRecorder.
                    synchronized (CustomRecorderSource.this) {
                        if (recorder != null) {
                            recorder.onRecordStop();
                            recorder.uninitializeTransmit();
                        }
                    }

                }
            });

            // Clearing the view turns a second recycle call into a no-op, so teardown is queued at
            // most once after each initialize.
            surfaceView = null;
        }
    }

    /**
     * Returns null after releaseRecorder.
     */
    public static Recorder getRecorder(CustomRecorderSource recorder) {
        return recorder.recorder;
    }

    /**
     * 结束录制
     *
     * @return 是否设定完成
     */
    public boolean stopRecording() {
        // Passing true makes the stop message ask finishStop to dispatch the record-end result.
        // Returns false if a stop is already pending.
        return recorder != null && recorder.requestStop(true);
    }

    @Override
    public boolean videoEncodeAndTransmitBegin() {
        return recorder != null
                && recorder.isActive() && recorder.isVideoEnabled();
    }

    @Override
    public boolean videoEncodeAndTransmitEnd() {
        if (recorder != null
                && recorder.isActive()) {
            recorder.onVideoReady();
            // Stamps the frame with the monotonic clock in nanoseconds.
            recorder.onTimestamp(SystemClock.elapsedRealtimeNanos());
            return true;
        }
        return false;
    }

    /**
     * 启动录制
     *
     * @throws RecorderException 具体错误码参考 {@link RecorderException}
     */
    public void startRecording(String videoFile, String coverFile,
                               double percent) throws RecorderException {
        // Does nothing after releaseRecorder, while an already active recorder makes startRecord
        // throw.
        if (recorder == null) {
            return;
        }
        applyViewSize();
        // setWatermark scales the percent by 10000, so 0.5 is sent as 5000.
        recorder.setWatermark(videoFile, coverFile,
                percent);
        recorder.startRecord();

    }

    public boolean isRecording() {
        return recorder != null && recorder.isActive();
    }
}
