/*
 * Wraps a native encoder and stream sender. The constructor calls initialize with code 7,
 * setAudioConfig passes the config array with code 2, and release uses code 8. startRecord opens
 * the stream and stop closes it; the recording flag they set is what AudioCaptureThread checks
 * before calling the encode methods. Native failure codes are decoded into RecorderError entries.
 */
package com.alvaza.internal;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.alvaza.models.MusicFilterType;

@Keep
public class Recorder {
    private native int initialize(int bsc, int[] config);

    private native int stopStreamTransmission(boolean disconnect);

    private native int startStreamTransmission(String str, long dataCallback,
                                               int pcmMode, boolean connectFlag);

    public native int audioEncodeAndTransmit(short[] pcm, int size);

    public native int audioMixEncodeAndTransmit(short[] pcm, int size,
                                                int monoOutputChannel, double mainFactor, int sampleRate,
                                                int channelNum);

    public native int getRecordPushTime();

    private native void setMainFactor(double vol);

    private native void setMusicFilterType(int type);

    /**
     * Lookup table for decoded error numbers; getNativeErrorInfo matches on each entry's errorNo.
     */
    private static final RecorderError[] ERRORS;
    static {
        ERRORS = new RecorderError[]{
                new RecorderError(2, -8, "录制失败！"),
                new RecorderError(3, -10, "推送直播数据失败！"),
                new RecorderError(4, -11, "打开视频编码器失败！"),
                new RecorderError(5, -12, "打开音频编码器失败！"),
                new RecorderError(6, -13, "打开视频解码器失败！"),
                new RecorderError(7, -14, "打开音频编码器失败！"),
                new RecorderError(8, -15, "视频编码失败！"),
                new RecorderError(9, -16, "音频编码失败！"),
                new RecorderError(10, -17, "视频解码失败！"),
                new RecorderError(11, -18, "音频编码失败！"),
                new RecorderError(14, -19, "无效参数！")};

    }
    private final String separator = "*";
    private long m_nNativeHandle;
    private int audioSource = -1;
    private boolean alvaZaMissing = false;
    private int streamId = 0;
    private boolean stopFlag = true;
    private boolean recording;
    private Context context;
    private MusicFilterType musicFilterType;

    public Recorder() {
        initialize(7, new int[]{1});
    }

    public void setAudioConfig(AudioConfig config) {
        if (config == null) {
            return;
        }
        // A nonzero result is only logged, and the method returns normally.
        final int results = initialize(2, config.getValues());
        if (results != 0) {
            Log.e("Recorder", "配置了无效音频参数！");
        }
    }

    public void release() {
        initialize(8, null);
    }

    /**
     * Synchronized with setRecording because the capture thread checks it on every pass.
     */
    public boolean isRecording() {
        synchronized (this) {
            return recording;
        }
    }

    /**
     * @return result：错误类型（由于无法全面列举，该项错误信息为未知）
     */
    private RecorderError getNativeErrorInfo(int status) {
        // Codes below -65535 pack a line number in the high bits and an error number in the low
        // 16. For example, -196618 negates to 196618 = 3 × 65536 + 10, giving errLine 3 and errNo
        // 10. Codes from -65535 upward leave both at 0.
        int errNo = 0;
        int errLine = 0;
        if (status < 0
                && status < -65535) {//0x80000000 <= status && status <= -65536
            status = -status;
            errLine = status >> 16;
            errNo = status & 0x0000ffff;
        }
        Log.e("Recorder", "getNativeErrorInfo: "+errLine+" "+status+"--"+errNo);
        for (int i = 0; i < ERRORS.length; ++i) {
            if (ERRORS[i].errorNo == errNo) {
                Log.e("Recorder", String.format("errorLine:%d,errorNo:%d,appResult:%d"
                        , errLine, ERRORS[i].errorNo, ERRORS[i].appResult));
                return ERRORS[i];
            }
        }
        // When no table entry matches, a new error is built from the negated number and the line,
        // so this never returns null.
        return new RecorderError(-errNo, -errNo, "", errLine);
    }

    /**
     * 音频压缩来源
     */
    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    private String resolvePath(String path) {
        // Only content and file paths go through UriUtils2.getPath, and only then is alvaZaMissing
        // refreshed from whether com.alvaza.AlvaZa loads; other paths keep its earlier value,
        // which starts as false.
        if (path.startsWith("content") || path.startsWith("file")) {
            path = UriUtils2.getPath(context, path);
            try {
                Class.forName("com.alvaza.AlvaZa");
                alvaZaMissing = false;
            } catch (ClassNotFoundException e) {
                alvaZaMissing = true;
            }
        }
        return path;
    }

    /**
     * 开始推流，针对直播
     *
     * @param url 地址
     * @throws RuntimeException 连接失败
     */
    public void startRecord(Context context, String url) throws RuntimeException {
        this.context = context;
        // Any exception here, including the one thrown below for a nonzero status, lands in the
        // catch, which clears the flag and rethrows with a fixed message.
        try {
            String outFile = resolvePath(url);
            // With streamId 0 and resolved path p the argument is "0*null*p*0", since %s writes
            // null as the text null; alvaZaMissing goes in as connectFlag.
            int ret = startStreamTransmission(String.format("%d*%s*%s*%d", streamId, null, outFile, 0), 0, audioSource, alvaZaMissing);
            if (ret != 0) {
                String msg = null;
                RecorderError error = getNativeErrorInfo(ret);
                if (error != null) {
                    msg = error.message;
                    Log.e("Recorder", "onStartRecord: " + error.appResult + " >" + error);
                } else {
                    Log.e("Recorder", "StartRecord failed ! result: " + ret);
                }
                setRecording(false);
                throw new RuntimeException(msg);
            }
            // The stored filter is applied once the stream is up, so a filter chosen before
            // startRecord still takes effect.
            applyMusicFilterType(musicFilterType);
            this.setRecording(true);
        } catch (Exception e) {
            Log.e("Recorder", "start: " + e);
            this.setRecording(false);
            throw new RuntimeException("StartRecord failed !");
        }
    }

    private void applyMusicFilterType(MusicFilterType type) {
        // Sends the enum ordinal, or 0 for null, so the order of MusicFilterType's constants
        // decides the value the native side receives.
        setMusicFilterType(type != null ? type.ordinal() : 0);
    }

    public void stop() {
        stopStreamTransmission(stopFlag);
        this.setRecording(false);
    }

    public void setRecording(boolean recording) {
        synchronized (this) {
            this.recording = recording;
        }
    }

    public void setMusicFilter(MusicFilterType musicFilterType) {
        this.musicFilterType = musicFilterType;
        applyMusicFilterType(musicFilterType);
    }

    public void setMainVolume(double mainVolume) {
        setMainFactor(mainVolume);
    }
}
