/*
 * Records audio to a file by pairing an AudioCaptureThread, which captures microphone and/or
 * in-app sound, with a Recorder that writes the output. startRecording builds both from the shared
 * AudioConfig, gain factors, noise-suppression level and filter, connects the thread to the
 * recorder and then starts capture. The same Handler is given to the capture thread; it turns a
 * -100 message into a failure callback and polls the elapsed time every 100 ms. stop ends the
 * polling, stops capture, then stops and releases the recorder.
 */
package com.alvaza;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.internal.AudioCaptureThread;
import com.alvaza.internal.AudioConfig;
import com.alvaza.internal.AudioDataListener;
import com.alvaza.internal.Recorder;
import com.alvaza.models.MusicFilterType;

public final class AudioRecord {

    /** 关闭麦克风声音捕获。 */
    public static final int CAPTURE_AUDIO_NONE = 0;

    /** 捕获麦克风声音。 */
    public static final int CAPTURE_AUDIO_MICROPHONE = 1;

    /** 捕获应用内声音。 */
    public static final int CAPTURE_AUDIO_ALL = 2;

    /** 同时捕获麦克风和应用内声音。 */
    public static final int CAPTURE_AUDIO_MICROPHONE_AND_ALL = 3;

    /**
     * Message code for the elapsed-time poll; it must differ from -100, which the handler treats
     * as a start failure.
     */
    private final int recordMsgWhat = 31;

    private Recorder recorder;

    private AudioCaptureThread mixer;

    private AudioConfig audioConfig;

    private CallBack callBack;

    /**
     * -1 is the default; setNsLevel keeps it within -1..3, and it is passed to
     * Recorder.setAudioSource only when recording starts.
     */
    private int nsLevel;

    private MusicFilterType filterType;

    /**
     * Gain multipliers, where 1.0 means unchanged; the setters turn a percentage into a
     * multiplier, so 100 gives 1.0.
     */
    private double micFactor;

    private double appFactor;

    private Handler handler;

    public AudioRecord() {
        this.nsLevel = -1;
        this.micFactor = 1.0D;
        this.appFactor = 1.0D;
        this.audioConfig = new AudioConfig();
        // The no-argument Handler binds to the Looper of the thread that runs this constructor, so
        // callbacks run on that thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case -100:
                        // Stops the polling loop before reporting error -3, so no progress update
                        // follows the failure.
                        handler.removeMessages(recordMsgWhat);
                        if (recorder != null && callBack != null) {
                            callBack.onFailed(-3, "Audio recorder start failed!!");
                        }
                        break;
                    case recordMsgWhat:
                        // If either is missing, the loop ends here without rescheduling and does
                        // not restart by itself.
                        if (recorder == null || callBack == null) {
                            return;
                        }

                        callBack.onGetRecordStatus(mixer.elapsedTime());
                        // Reschedules itself, so after startRecording a progress update fires
                        // about every 100 ms until stop removes the message.
                        handler.sendEmptyMessageDelayed(recordMsgWhat, 100L);
                }

            }
        };
        // Defaults are set first and then overridden: 44100 Hz, 16-bit samples, 65536 bitrate, 2
        // capture channels and 1 output channel.
        this.audioConfig.setDefaults();
        this.audioConfig.setSampleRate(44100);
        this.audioConfig.setBitsPerSample(16);
        this.audioConfig.setBitrate(65536);
        this.audioConfig.setChannels(2);
        this.audioConfig.setOutputChannels(1);
    }

    /**
     * Applies the caller's values after the defaults; output channels stay at 1.
     */
    public AudioRecord(int sampleRate, int bitsPerSample, int channels, int bitrate) {
        this();
        this.audioConfig.setSampleRate(sampleRate);
        this.audioConfig.setBitsPerSample(bitsPerSample);
        this.audioConfig.setBitrate(bitrate);
        this.audioConfig.setChannels(channels);
    }

    /**
     * A result of 1 or -1 logs an error and refuses; 0 and every other value allow the feature.
     */
    public static boolean checkAppKey() {
        int key = AlvaZaAuth.enableEditorBase();
        if (key == 0) {
            return true;
        } else if (key == 1) {
            Log.e("AudioRecord", "This feature has expired, please contact us!");
            return false;
        } else if (key == -1) {
            Log.e("AudioRecord", "This feature is not yet available!");
            return false;
        } else {
            return true;
        }
    }

    public boolean startRecording(String filePath) throws RuntimeException {
        // Records from the microphone only, with no Context or MediaProjection.
        return startRecording(null, filePath, CAPTURE_AUDIO_MICROPHONE, null);
    }

    public boolean startRecording(Context context, String filePath, int systemAudioCaptured,
                                  MediaProjection mediaProjection) throws RuntimeException {
        if (!checkAppKey()) {
            return false;
        } else {

                this.mixer = new AudioCaptureThread();
                this.mixer.setHandler(this.handler);
                this.mixer.setMainFactor(this.micFactor);
                this.mixer.setMixFactor(this.appFactor);
                // The capture mode (0..3) and the projection are fixed here and can later be
                // changed with swtichAudioSource.
                this.mixer.init(this.audioConfig, systemAudioCaptured, mediaProjection);

                this.mixer.setListener(new AudioDataListener() {
                    @Override
                    public void onMicData(short[] data, int size) {
                        if (callBack != null) {
                            callBack.onMICData(data, size);
                        }
                    }

                    @Override
                    public void onAppData(short[] data, int size) {
                        if (callBack != null) {
                            callBack.onAppData(data, size);
                        }
                    }
                });

                this.recorder = new Recorder();
                this.recorder.setAudioConfig(this.audioConfig);
                this.recorder.setAudioSource(this.nsLevel);
                this.recorder.setMusicFilter(this.filterType);

                // The recorder opens its output before the thread gets it and starts capturing, so
                // captured data always has a destination; any RuntimeException goes to the caller
                // unchanged.
                try {
                    this.recorder.startRecord(context, filePath);
                    this.mixer.setRecorder(this.recorder);
                    this.mixer.startCapture();

                    if (this.callBack != null) {
                        this.callBack.onRecordStart();
                    }

                    // Volumes are applied only after capture has started, then polling is
                    // scheduled.
                    this.mixer.applyVolumes();
                    this.handler.sendEmptyMessageDelayed(recordMsgWhat, 100L);
                    return true;
                } catch (RuntimeException e) {
                    throw e;
                }

        }
    }

    public boolean swtichAudioSource(int systemAudioCaptured) {
        return swtichAudioSource(systemAudioCaptured, null);
    }

    public boolean swtichAudioSource(int systemAudioCaptured, MediaProjection mediaProjection) {
        if (!checkAppKey()) {
            return false;
        } else if (this.mixer == null) {
            return false;
        } else if (!this.recorder.isRecording()) {
            return false;
        } else if (systemAudioCaptured != 0 && systemAudioCaptured != 1 && systemAudioCaptured != 2 && systemAudioCaptured != 3) {
            Log.w("AudioRecord", "swtichAudioSource: sourceType :" + systemAudioCaptured);
            return false;
        } else {
            // A missing projection for modes 2 or 3 is only logged; the switch still goes ahead.
            if (systemAudioCaptured >= 2 && mediaProjection == null) {
                Log.e("AudioRecord", "swtichAudioSource: projection is null");
            }

            this.mixer.switchSource(systemAudioCaptured, mediaProjection);
            return true;
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setMICFactor(int factor) {
        // Takes a percentage, so 50 gives 0.5. The value is stored even when idle and also takes
        // effect at the next start.
        this.micFactor = (double) factor / 100.0D;
        if (this.mixer != null) {
            this.mixer.setMainFactor(this.micFactor);
            this.mixer.applyVolumes();
        }

    }

    public void setAppFactor(int factor) {
        this.appFactor = (double) factor / 100.0D;
        if (this.mixer != null) {
            this.mixer.setMixFactor(this.appFactor);
            this.mixer.applyVolumes();
        }

    }

    public void setNsLevel(int level) {
        // Clamps the level, so 7 becomes 3 and -5 becomes -1; a running recorder keeps its old
        // level.
        this.nsLevel = Math.max(-1, Math.min(3, level));
    }

    public void setFilterType(MusicFilterType filter) {
        this.filterType = filter;
        // A null filter is stored for the next start but not pushed to a live recorder.
        if (this.recorder != null && filter != null) {
            this.recorder.setMusicFilter(filter);
        }

    }

    public void stop() {
        // Polling is removed first so the handler does not read elapsed time from a mixer that is
        // about to be cleared.
        this.handler.removeMessages(recordMsgWhat);
        if (this.mixer != null) {
            this.mixer.stopCapture();
            this.mixer = null;
        }

        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder.release();
            this.recorder = null;
            // onRecordEnd fires only when a recorder existed, so a repeated stop only removes
            // pending messages.
            if (this.callBack != null) {
                this.callBack.onRecordEnd();
            }
        }

    }

    public static void initilize(Context context, String appKey, String serial, String url) {
        // Loads the capture thread's libraries, then initializes AlvaZaAuth, whose
        // enableEditorBase result decides checkAppKey.
        AudioCaptureThread.loadLibraries();
        AlvaZaAuth.init(context, appKey, serial, url);
    }
}
