/*
 * Wraps a native recorder. The constructor registers a weak reference with native code and starts
 * a dedicated HandlerThread, whose handler runs start, stop and frame-encode work off the caller's
 * thread. startRecord posts MSG_START, and handleStart pushes orientation, beauty and speed
 * settings, starts native recording, then marks the recorder active or reports the error.
 * requestStop posts MSG_STOP, and finishStop stops native recording and resets the state flags.
 * Native code calls back through postEventFromNative with errors and progress. Flags shared across
 * threads are mostly accessed under the object's monitor, and release quits the worker thread
 * before freeing the native context.
 */
package com.alvaza.recorder;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.modal.EditorObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.utils.Log;

import java.lang.ref.WeakReference;

/**
 * <br>录制工具类
 * <li>所有录制方式通过原生组件
 */
public class Recorder implements Handler.Callback {
    /**
     * Gates recordFrames: frames reach native code only while this is true.
     */
    private boolean encodeFrames;
    /**
     * Set by startRecord and cleared at the end of handleStart or in finishStop, so it covers the
     * window before the start message has been handled.
     */
    private boolean recording;
    /**
     * Set by requestStop and cleared by finishStop. While it is set, further requestStop calls
     * return false and recordFrames skips frames.
     */
    private boolean stopRequested;
    /**
     * Reset by startRecord and overwritten by native progress events.
     * RecorderPreviewUtil.computeTimestamp adds it to the base timestamp.
     */
    private int frameCount;
    private Handler workHandler;
    private HandlerThread thread;
    /**
     * Written by native code. release calls native_release only when it is non-zero.
     */
    private long m_lNativeContext; // accessed by native methods
    private boolean mirrorEnabled;
    /**
     * When set, handleStart skips the native start, so the result stays 0. That code is looked up
     * and reported to the listener, and a stop without callback is requested instead of
     * dispatching the begin event.
     */
    private boolean simulated;
    /**
     * True only from a successful native start in handleStart until the end of finishStop. Most
     * entry points check it.
     */
    private boolean active;
    private boolean paused;
    private RecordCallback listener;
    /**
     * Passed to native_setup and built into the worker thread name. getState returns it.
     */
    private final int controllerState;
    private boolean audioEnabled;
    private boolean videoEnabled;
    private boolean muted;
    private boolean previewActive;
    private int encoderType;
    private int cameraCount;

    public interface RecordCallback {
        void onStatus(int code, String msg);
    }

    /**
     * The worker thread name combines the hash code and the state; with state 2 it ends in "(2)".
     */
    public Recorder(Context context, int controllerState) {
        this.controllerState = controllerState;
        native_setup(new WeakReference<>(this),
                RecorderController.getInstance().getRecorderSetupFlag(),
                controllerState);
        thread = new HandlerThread(new StringBuilder("RecorderThread-")
                .append(hashCode())
                .append("(")
                .append(controllerState).
                        append(
                                ")")
                .toString());
        thread.start();
        // The handler runs handleMessage on the new thread's looper, so start, stop and encode
        // work is serialized on that one thread.
        workHandler = new Handler(thread.getLooper(), this);
    }

    public static native void native_init();

    private native void native_setup(Object weakThis, boolean setupFlag,
                                     int spriteType);

    private native void native_release();

    private native int native_startRecord();

    private native int native_pauseRecord();

    private native int native_continueRecord();

    private native Object native_applyFeature(int feature, int param1,
                                              int param2, Object object);

    private native int native_setRecordFrames(Object[] nodes,
                                              long timestamp);

    private native int native_stopRecord();

    private native void native_encodeFrames();

    public native int audioEncodeAndTransmit(short[] data,
                                             int readShorts);

    private native int native_audioMixEncodeAndTransmit(int originalBufferSize,
                                                        byte[] mixBuffer,
                                                        float rate, int gain,
                                                        int mixGain);

    private native int native_initializeTransmit(long eglContext);

    public native int uninitializeTransmit();

    /**
     * Native code calls this with the weak reference given at setup. It returns null at once if
     * the recorder has been collected. Type 1 reports the error code in ext1. Type 2 stores ext1
     * as the frame count and forwards ext1 and ext2 as progress. Other types are ignored.
     */
    private static Object postEventFromNative(Object weakThis, int msgType,
                                              int ext1, int ext2, Object obj) {
        Recorder recorder = (Recorder) ((WeakReference<?>) weakThis).get();
        if (recorder == null) {
            return null;
        }
        if (msgType == 1) {
            recorder.reportError(ext1);
        } else if (msgType == 2) {
            recorder.frameCount = ext1;
            RecorderController.getInstance().dispatchProgress(ext1, ext2);
        }
        return null;
    }

    private RecorderVideoSettings getRecordConfig() {
        return RecorderController.getInstance().getSettings();
    }

    /**
     * Pending encode messages are dropped before pausing, so no queued frame is encoded after the
     * pause. Returns -1 when not active, otherwise the native result.
     */
    public int pauseRecord() {
        if (isActive()) {
            if (workHandler != null) {
                workHandler.removeMessages(MSG_ENCODE);
            }
            paused = true;
            return native_pauseRecord();
        }
        return -1;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /**
     * Returns -1 unless paused. Once paused is cleared, recordFrames passes frames again.
     */
    public int resumeRecord() {
        if (isPaused()) {
            paused = false;
            return native_continueRecord();
        }
        return -1;
    }

    public void setCallback(RecordCallback callback) {
        this.listener = callback;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Calls release when the object is collected. Once release has already run, the thread part is
     * skipped because thread is null.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    /**
     * Recorder 工作事件
     */
    static final int MSG_START = 0x1;
    /**
     * 停止事件
     */
    static final int MSG_STOP = 0x2;
    /**
     * 编码事件
     */
    static final int MSG_ENCODE = 0x3;

    /**
     * Runs on the worker thread. For MSG_STOP, arg1 is 1 when the stop should dispatch its result.
     * Unknown codes return false, so the Handler treats them as unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_START:
            handleStart();
            break;
        case MSG_STOP:
            finishStop(msg.arg1 == 1);
            break;
        case MSG_ENCODE:
            native_encodeFrames();
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * Throws code -4 if already active. Otherwise any queued start is replaced by one new
     * MSG_START. The native start happens later on the worker thread, so the recorder is not yet
     * active when this returns.
     */
    public void startRecord() throws RecorderException {
        if (!isActive()) {
            synchronized (this) {
                recording = true;
                workHandler.removeMessages(MSG_START);
                workHandler.obtainMessage(MSG_START).sendToTarget();
            }
            frameCount = 0;
            return;
        }
        throw new RecorderException(-4,
                "Recording...");
    }

    /**
     * A positive native result means recording started, and the result passed on stays 1. A zero
     * or negative code is mapped through NativeErrorInfo when known, logged, sent to the listener
     * and passed as the result to dispatchRecordBegin.
     */
    private void handleStart() {
        int os = 0;
        int result = 1;
        String eMsg = "";
        if (!simulated) {
            MusicFilterType filterType = RecorderController.getInstance().getMusicFilterType();
            if (filterType != null) {
                setOrientation(filterType.ordinal());
            }
            setBeautyLevel(RecorderController.getInstance().getBeautyLevel());
            int lutId = RecorderController.getInstance().getSpeed();
            // The speed feature is applied only for positive values.
            if (lutId > 0) {
                setSpeed(lutId);
            }
            os = native_startRecord();
        }
        if (os > 0) {
            setActive(true);
        } else {
            NativeErrorInfo nativeErrorInfo = NativeErrorInfo
                    .find(os);
            if (nativeErrorInfo != null) {
                eMsg = nativeErrorInfo.message;
                os = nativeErrorInfo.code;
                RecorderLogger.ErrorLogger.log("onStartRecord:"
                        + os + "," + eMsg);
                Log.e("RecorderCore(R)",
                        "onStartRecord:" + os
                                + "," + eMsg);
            } else {
                RecorderLogger.ErrorLogger.log("onStartRecord:"
                        + os);
            }
            if (listener != null) {
                listener.onStatus(os, eMsg);
            }
            result = os;
        }
        // recording only marks the pending start, so it is cleared whether or not the start
        // succeeded. From here on, active tells whether recording runs.
        synchronized (this) {
            recording = false;
        }
        if (simulated) {
            requestStop(false);
        } else {
            /**
             * 启动录制
             */
            RecorderController.getInstance().dispatchRecordBegin(result,
                    eMsg);
        }
    }

    public synchronized void setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
    }

    public synchronized void setVideoEnabled(boolean enabled) {
        this.videoEnabled = enabled;
    }

    /** Audio capture has started: its samples are encoded from now on. */
    public synchronized void startAudio() throws RecorderException {
        // Refuses with code -4 while a stop is pending.
        if (stopRequested) {
            throw new RecorderException(-4, "Recording stopping");
        }
        audioEnabled = true;
    }

    /** Hands the output files to native, as CustomRecorderSource does, then starts the recording. */
    public void startRecording(String path, String io, double audioStartOffset) throws RecorderException {
        setWatermark(path, io, audioStartOffset);
        startRecord();
    }

    public synchronized void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * True while a start is pending, or while a stop has been requested but not yet finished.
     */
    public synchronized boolean isBusy() {
        return recording || stopRequested;
    }

    /** 1 while recording, 0 otherwise. */
    public synchronized int getStatus() {
        return recording ? 1 : 0;
    }

    public int getState() {
        return controllerState;
    }

    public synchronized void setEncoderType(int encoderType) {
        this.encoderType = encoderType;
    }

    public synchronized void setCameraCount(int cameraCount) {
        this.cameraCount = cameraCount;
    }

    public synchronized void setPreviewActive(boolean active) {
        this.previewActive = active;
    }

    public int getFrameCount() {
        return frameCount;
    }

    private synchronized void setActive(boolean active) {
        this.active = active;
    }

    public synchronized boolean isActive() {
        return active;
    }

    /**
     * 停止录制
     *
     * @param discard true 时回调录制结束结果
     * @return 是否设定完成
     */
    public synchronized boolean requestStop(boolean discard) {
        if (!stopRequested) {
            stopRequested = true;
            if (workHandler != null) {
                // 删除所有停止事件
                workHandler.removeMessages(MSG_STOP);
                workHandler.obtainMessage(MSG_STOP,
                        discard ? 1 : 0, 0).sendToTarget();
            }
            return true;
        }
        return false;
    }

    /**
     * 应用给予的录制设置
     *
     * @param sourceRenderer {@link SurfaceRenderer}
     */

    public void applyRecordConfig(SurfaceRenderer sourceRenderer) {
        if (!isActive()) {
            native_applyFeature(1,
                    getRecordConfig().isEnableFrontMirror() ? 1 : 0, 0,
                    getRecordConfig().getVideoConfiguration()
                            .getNativeConfig());
            native_applyFeature(2,
                    0, 0,
                    getRecordConfig()
                            .getAudioConfig().getNativeConfig());

            native_applyFeature(3,
                    getRecordConfig().isEnableHW() ? 1 : 0,
                    0, null);
            native_applyFeature(9,
                    0, 0,
                    sourceRenderer);
        }
    }

    public void setFilterIndex(int index) {
        native_applyFeature(4, index, 0,
                null);
    }

    public void setBeautyLevel(int beautyLevel) {
        native_applyFeature(10, beautyLevel,
                0, null);

    }

    /**
     * @param encodeFrames true 表示录像的时候，静态图片进行单帧编码；false 不进行编码
     */
    public synchronized void setEncodeFrames(boolean encodeFrames) {
        this.encodeFrames = encodeFrames;
    }

    public boolean isMirrorEnabled() {
        return mirrorEnabled;
    }

    public synchronized void setSimulated(boolean simulated) {
        this.simulated = simulated;
    }

    /**
     * Keeps the Java flag for isMirrorEnabled and pushes it to native code as feature 5.
     */
    public void setMirror(boolean enabled) {
        this.mirrorEnabled = enabled;
        native_applyFeature(5, enabled ? 1 : 0, 0, null);
    }

    public void setSpeed(int speed) {
        native_applyFeature(7, speed,
                0, null);
    }

    public void onProgress(int f, int target) {

    }

    public void onTimestamp(long pts) {

    }

    public void onRecordStop() {

    }

    public boolean isVideoEnabled() {
        return false;
    }

    public void onVideoReady() {

    }

    /**
     * Maps the native status through NativeErrorInfo and turns a code of 0 into -1, so listeners
     * always get a non-zero code. It then stops with a record-end callback, and finally notifies
     * the listener and the controller's error dispatch.
     */
    private void reportError(int status) {
        int os = status;
        String errorInfo = "";
        NativeErrorInfo nativeErrorInfo = NativeErrorInfo.find(os);
        if (nativeErrorInfo != null) {
            errorInfo = nativeErrorInfo.message;
            os = nativeErrorInfo.code;
        }
        RecorderLogger.ErrorLogger.log("Recorder got error:"
                + os + ",info:" + errorInfo);
        if (os == 0) {
            os = -1;
        }
        finishStop(true);

        if (listener != null) {
            listener.onStatus(os, errorInfo);
        }

        RecorderController.getInstance().dispatchError(os, errorInfo);
    }

    /**
     * If the recorder was never active, this only clears stopRequested and dispatches nothing.
     * Otherwise encode messages are removed before native_stopRecord runs. With a callback, a
     * result of 0 or less is mapped to a known code or -1, while a positive result is dispatched
     * unchanged. All flags are then reset.
     */
    private void finishStop(boolean needCallback) {
        synchronized (this) {
            if (!active) {
                stopRequested = false;
                return;
            }
        }
        int os = 0;
        String errorInfo = "";
        if (workHandler != null) {
            // 清除所有编码信息
            workHandler.removeMessages(MSG_ENCODE);
        }
        os = native_stopRecord();
        if (needCallback) {
            if (os <= 0) {
                NativeErrorInfo nativeErrorInfo = NativeErrorInfo
                        .find(os);
                if (nativeErrorInfo != null) {
                    errorInfo = nativeErrorInfo.message;
                    os = nativeErrorInfo.code;
                } else {
                    os = -1;
                }
            }
            RecorderController.getInstance().dispatchRecordEnd(os,
                    errorInfo);
        }
        synchronized (this) {
            recording = false;
            stopRequested = false;
            paused = false;
        }
        setActive(false);
    }

    /**
     * Returns false below Jelly Bean MR2 without calling native code. From Lollipop the long
     * native handle is passed; before that, the int handle is widened to long. A negative native
     * result also gives false.
     */
    public boolean initTransmit(EGLContext eglContext) {
        return CoreUtils.hasJELLY_BEAN_MR2()
                && native_initializeTransmit(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? eglContext.getNativeHandle() : eglContext.getHandle()) >= 0;
    }

    /**
     * Drops pending encode messages and the handler first, so no new work is queued. It then quits
     * the looper, using quitSafely where available so messages already due still run. It joins the
     * thread unless called from that thread, which would wait on itself. An interrupted join
     * restores the interrupt flag.
     */
    public void release() {
        if (thread != null) {
            workHandler.removeMessages(Recorder.MSG_ENCODE);
            workHandler = null;
        }
        if (thread != null) {
            if (CoreUtils.hasJELLY_BEAN_MR2()) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
            if (thread != Thread.currentThread()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            thread = null;
        }
        if (m_lNativeContext != 0) {
            native_release();
        }
    }

    /**
     * The fraction is sent as an int in units of 1/10000, so 0.25 becomes 2500. Both strings go in
     * one object array.
     */
    public void setWatermark(String fName, String fId, double percent) {
        native_applyFeature(8,
                (int) (percent * 10000), 0, new Object[]{fName, fId});
    }

    public void setOrientation(int orientation) {
        native_applyFeature(6, orientation, 0, null);
    }

    /**
     * 录制单帧信息
     */

    public void recordFrames(EditorObject[] nodes, long timestamp) {
        if (!stopRequested && active && encodeFrames && !paused) {
            int ret = native_setRecordFrames(nodes, timestamp);
            if (ret >= 1) {
                if (workHandler != null) {
                    // 编码通知
                    workHandler.obtainMessage(MSG_ENCODE)
                            .sendToTarget();
                }
            }
        }
    }

    /**
     * Calls the native mix path directly with original size 0, rate 1 and zero gains. It does not
     * go through transmitAudioMix, whose size check would reject 0.
     */
    public int transmitAudio(byte[] buffer) {
        return native_audioMixEncodeAndTransmit(0, buffer, 1,
                0, 0);
    }

    /**
     * 说明：编码音频数据
     *
     * @return 成功返回非负数，否则返回<code>&lt;0</code> 错误码。
     */
    public int transmitAudioMix(int originalBufferSize,
                                byte[] mixBuffer, float rate, int gain, int mixGain) {

        int ret = -1;
        if (originalBufferSize > 0) {
            ret = native_audioMixEncodeAndTransmit(originalBufferSize, mixBuffer,
                    rate, gain, mixGain);
        }
        return ret;
    }

    public static native int apiRDVideoEncypt(String path);

    public static native int apiIsRDEncyptVideo(String path);
}
