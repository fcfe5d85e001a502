/*
 * Captures PCM on its own thread and hands it to a Recorder for encoding and sending. init picks
 * the format and, for any nonzero source, builds the AudioRecord objects. startCapture starts them
 * and the thread, run loops until stopCapture clears the running flag, and switchSource swaps
 * records between passes. Each pass yields a main and a mix stream, read from a record or
 * zero-filled to keep pace with wall-clock time. micRecord's monitor carries the start and end
 * handshakes.
 */
package com.alvaza.internal;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.alvaza.base.lib.utils.LogUtil;

public class AudioCaptureThread extends Thread {
    static {
        // Runs loadLibraries once, when the class is first initialized, so the native libraries
        // are loaded before any instance exists.
        loadLibraries();
    }

    private Handler handler;
    private AudioConfig audioConfig;
    private AudioDataListener listener;
    private AudioRecord micRecord = null;
    private AudioRecord playbackRecord = null;
    private int audioFormat;
    private int channelConfig;
    private Boolean runningFlag = false;
    /**
     * Set by init from AudioRecord.getMinBufferSize; it is the length of both read buffers and the
     * count asked of each record per read.
     */
    private int minBufferSize = 0;
    /**
     * Running totals of samples handed on for each stream; run compares them with the elapsed-time
     * target to size zero-filled buffers.
     */
    private long pcmReadTotal;
    private long mixReadTotal;
    private long framesRead;
    private int frameRate;
    private int sleepMillis;
    private long startTime;
    private int lastElapsed;
    private int elapsed;
    private int sampleRate;
    private int channelCount;
    private final int channelMultiplier = 1;
    private int generation;
    private MediaProjection projection;
    private double mainFactor;
    private double mixFactor;
    /**
     * 0: no capture, 1: microphone, 2: playback capture, 3: playback capture plus microphone
     */
    private int audioSource;
    private Recorder recorder;
    private boolean useMixing;
    /**
     * init sets this to sample rate times output channels, for example 8000 × 1 = 8000; run
     * multiplies it by elapsed seconds to get the sample total due so far.
     */
    private int bytesPerMs;
    /**
     * Set under micRecord's lock before its notifyAll when the thread starts and when it leaves its
     * loop, so startCapture and stopCapture wait only while the notify is still to come.
     */
    private boolean threadStarted;
    private boolean threadEnded;

    {
        frameRate = 25;
        // 1000 / 25 gives a 40 ms pause for each pass that reads no record, about 25 passes a
        // second.
        sleepMillis = 1000 / frameRate;
        lastElapsed = 0;
        elapsed = 0;
        generation = 0;
        mainFactor = 1.0d;
        mixFactor = 1.0d;
        audioSource = 0;
        useMixing = false;
        bytesPerMs = 0;
    }

    public static void loadLibraries() {
        System.loadLibrary("VEBase");
        System.loadLibrary("AlvaZa");
        System.loadLibrary("AudioRecorder");
    }

    private boolean isRunning() {
        synchronized (runningFlag) {
            return runningFlag;
        }
    }

    /**
     * Called only for source 3 on Android Q and later: a second record from the camcorder
     * microphone, read by run as the mix stream while micRecord carries playback capture.
     */
    private void createPlaybackRecord() {
            playbackRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, sampleRate,
                    channelConfig, audioFormat, minBufferSize);
    }

    /**
     * micRecord must already exist; playbackRecord is started only when source 3 created it.
     */
    private void startRecording() {
        micRecord.startRecording();
        if (playbackRecord != null)
            playbackRecord.startRecording();
    }

    private void notifyWaiters() {
        synchronized (this) {
            notifyAll();
        }
    }

    private void resetState() {
        // switchSource calls this while holding this object's lock, so no pass is mid-read; with
        // useMixing cleared, the next pass makes zero-filled buffers instead of reading.
        useMixing = false;
        // Fields are reset before the records are released, so the loop, which waits for this
        // object's lock, stops reading from them on its next pass.
        ++generation;
        framesRead = 0;
        releaseRecords();
    }

    /**
     * Synchronized on this object, the lock each loop pass holds, so a record is never stopped
     * mid-read; null records are skipped, so a second call releases nothing.
     */
    private synchronized void releaseRecords() {
        if (micRecord != null) {
            micRecord.stop();
            micRecord.release();
            micRecord = null;
        }
        if (playbackRecord != null) {
            playbackRecord.stop();
            playbackRecord.release();
            playbackRecord = null;
        }
    }

    public void setMixFactor(double mixFactor) {
        this.mixFactor = mixFactor;
    }

    /**
     * Records start before the thread, so the first read meets a recording source; with useMixing
     * set, the caller then waits until run sets threadStarted. A Thread can be started only once,
     * so each instance captures once.
     */
    public void startCapture() {
        if (micRecord != null) {
            startRecording();
        }
        setRunning(true);
        this.start();
        if (useMixing)
            synchronized (micRecord) {
                try {
                    while (!threadStarted)
                        micRecord.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Source 1 sends mainFactor, and sources 2 and 3 send mixFactor; source 0 or a missing
     * recorder leaves the volume unchanged.
     */
    public void applyVolumes() {
        if (recorder != null)
            if (audioSource == 1)
                recorder.setMainVolume(mainFactor);
            else if (audioSource == 2)
                recorder.setMainVolume(mixFactor);
            else if (audioSource == 3)
                recorder.setMainVolume(mixFactor);
    }

    public int elapsedTime() {
        return (int) (System.currentTimeMillis() - startTime);
    }

    @Override
    public void run() {
         // Both read buffers are allocated once per run and reused by every pass, which is why the
         // listener gets copies.
         short[] pcmBuffer = new short[minBufferSize];
        android.os.Process.setThreadPriority(-19);
        if (micRecord != null)
            synchronized (micRecord) {
                threadStarted = true;
                micRecord.notifyAll();
            }
        startTime = System.currentTimeMillis();
         short[] mixPcmBuffer = new short[minBufferSize];
        pcmReadTotal = 0;
        mixReadTotal = 0;
        framesRead = 0;
        int nPCMReadedNum = 0;
        int nMixPCMReadedNum;
        long nAudioFrame = 0L;
        int frameSize;
        int milliseconds;
         short[] shorts = null;
         short[] mixShorts = null;
        while (isRunning()) {
            // switchSource releases and replaces the records under this lock, so a pass never
            // reads from a record that is being released.
            synchronized (this) {
                // With records present, the blocking read paces the loop; otherwise the pass
                // sleeps and makes silence.
                if (useMixing) {
                    try {
                        nPCMReadedNum = micRecord.read(pcmBuffer, 0, minBufferSize);
                        shorts = pcmBuffer;
                        milliseconds = elapsedTime();
                        this.elapsed = milliseconds;
                        final long totalFrames;
                        if (milliseconds > 0) {
                            // This is the sample total due by now: at 8000 per second and 500 ms
                            // elapsed, 0.5 × 8000 = 4000.
                            totalFrames = (long) ((milliseconds / 1000f) * bytesPerMs);
                        } else {
                            totalFrames = 0;
                        }
                        frameSize = (int) (totalFrames - pcmReadTotal);
                        frameSize = Math.max(1, frameSize);
                        // Later failures are only logged, and their non-positive count skips the
                        // listener and encoder below.
                        if (nPCMReadedNum <= 0) {
                            Log.e("AudioRecordThread",
                                    "AudioRecordThread: " + nAudioFrame
                                            + " ,Read PCM data failed! result = " + nPCMReadedNum);
                            // the very first read failed: stop capturing
                            if (nAudioFrame == 0L) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("AudioRecordThread",
                                "AudioRecordThread: exception: Read PCM data failed! "
                                        + nAudioFrame + "  result = "
                                        + nPCMReadedNum);
                        // Reports the failure to the handler from setHandler as an empty message
                        // whose what is -100.
                        handler.sendEmptyMessage(-100);
                    }
                    // The mix stream comes from playbackRecord when source 3 created one;
                    // otherwise a zero-filled buffer sized to bring mixReadTotal up to the
                    // elapsed-time target takes its place.
                    if (playbackRecord != null)
                        try {
                            nMixPCMReadedNum = playbackRecord.read(mixPcmBuffer,
                                    0, minBufferSize);
                            mixShorts = mixPcmBuffer;
                        } catch (Exception e) {
                            e.printStackTrace();
                            nMixPCMReadedNum = 0;
                        }
                    else {
                        long totalFrames;
                        milliseconds = elapsedTime();
                        if (milliseconds > 0) {
                            totalFrames = (long) ((milliseconds / 1000f) * (bytesPerMs));
                        } else {
                            totalFrames = 0;
                        }
                        // With 4000 samples due and mixReadTotal at 3800 the buffer holds 200
                        // zeros; when the total is already ahead, Math.max keeps it at one.
                        nMixPCMReadedNum = (int) (totalFrames - mixReadTotal);
                        nMixPCMReadedNum = Math.max(1, nMixPCMReadedNum);
                        mixShorts = new short[nMixPCMReadedNum];
                    }
                } else {
                    try {
                        Thread.sleep(sleepMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    milliseconds = elapsedTime();
                    long totalFrames;
                    if (milliseconds > 0) {
                        totalFrames = (long) ((milliseconds / 1000f) * (bytesPerMs));
                    } else {
                        totalFrames = 0;
                    }
                    frameSize = (int) (totalFrames - pcmReadTotal);
                    // Example: 500 ms at 8000 per second makes 4000 due, and with pcmReadTotal at
                    // 3680 this pass emits 320 zeros, one 40 ms sleep's worth.
                    frameSize = Math.max(1, frameSize);
                    shorts = new short[frameSize];
                    nPCMReadedNum = frameSize;
                    nMixPCMReadedNum = (int) (totalFrames - mixReadTotal);
                    nMixPCMReadedNum = Math.max(1, nMixPCMReadedNum);
                    mixShorts = new short[nMixPCMReadedNum];
                    framesRead += nPCMReadedNum;
                    lastElapsed = milliseconds;
                }
            }
            LogUtil.d("AudioRecordThread",
                    "AudioRecordThread: nAudioFrame: " + nAudioFrame
                            + "   nPCMReadedNum：" + nPCMReadedNum + " =? "
                            + minBufferSize);
            // recorder must be set before the thread starts, because it is read on every pass.
            // Data moves on only while it reports recording, but the totals below advance
            // regardless, so silence stays tied to wall-clock time.
            if (recorder.isRecording()) {
                if (nPCMReadedNum > 0) {
                    // Source 1 reports the main stream as microphone data, and sources 2 and 3
                    // report it as app playback; source 0 reports nothing.
                    if (listener != null)
                        if (audioSource == 1)
                            listener.onMicData(copyPcm(shorts), nPCMReadedNum);
                        else if (audioSource == 2
                                || audioSource == 3)
                            listener.onAppData(copyPcm(shorts),
                                    nPCMReadedNum);
                    // 压缩编码
                    recorder.audioEncodeAndTransmit(shorts, nPCMReadedNum);
                }
                if (nMixPCMReadedNum > 0) {
                    if (listener != null && audioSource == 3)
                        listener.onMicData(copyPcm(mixShorts), nMixPCMReadedNum);
                    // Passes 1 as monoOutputChannel along with mainFactor and the configured rate
                    // and channel count.
                    recorder.audioMixEncodeAndTransmit(mixShorts, nMixPCMReadedNum,
                            1, mainFactor, sampleRate, channelCount);
                }

            }

            pcmReadTotal += nPCMReadedNum;
            mixReadTotal += nMixPCMReadedNum;
            nAudioFrame++;
        }
        if (micRecord != null)
            synchronized (micRecord) {
                threadEnded = true;
                micRecord.notifyAll();
            }
    }

    /**
     * The order matters: clear the flag, wake waiters, wait for run to leave its loop, and only
     * then release the records, so no read meets a released record.
     */
    public void stopCapture() {
        if (isRunning()) {
            setRunning(false);
            notifyWaiters();
            if (micRecord != null)// 等待线程退出
            {
                synchronized (micRecord) {
                    try {
                        while (!threadEnded)
                            micRecord.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        releaseRecords();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void setRunning(boolean running) {
        synchronized (runningFlag) {
            runningFlag = running;
        }
    }

    public void setMainFactor(double mainFactor) {
        this.mainFactor = mainFactor;
    }

    public void setListener(AudioDataListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before startCapture: it sizes the buffers, sets the pacing rate and, for a nonzero
     * source, builds the records and sets useMixing. The format is always 16-bit PCM, and output
     * channels choose mono or stereo. UnsupportedOperationException from building a record passes
     * through.
     */
    public void init(AudioConfig audioConfig,
                     int audioSource,
                     final MediaProjection projection) throws UnsupportedOperationException {
        audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        if (audioConfig.getBitsPerSample() == 8) {
            // Still captured as 16-bit PCM: run() reads into short buffers and the recorder encodes
            // shorts, and a capture source need not offer 8-bit PCM at all.
            audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        }
        if (audioConfig.getOutputChannels() == 1) {
            channelConfig = AudioFormat.CHANNEL_IN_MONO;
        }
        generation = 0;
        this.audioConfig = audioConfig;
        this.projection = projection;
        minBufferSize = AudioRecord.getMinBufferSize(
                audioConfig.getSampleRate(), channelConfig,
                audioFormat);
        bytesPerMs = audioConfig.getSampleRate() * audioConfig.getOutputChannels();
        sampleRate = audioConfig.getSampleRate();
        channelCount = audioConfig.getOutputChannels();
        this.audioSource = audioSource;
        // Source 0 builds no record, so run makes silence at the configured rate.
        if (audioSource == 0) {
            useMixing = false;
            ++generation;
        } else {
            createAudioRecord(audioSource);
            useMixing = true;

        }
    }

    /**
     * Falls back to the microphone (source 1) when playback capture is not available.
     */
    private void createAudioRecord(int audioSource) {
        this.audioSource = audioSource;
        // From Android M the record comes from AudioRecord.Builder; older versions use the
        // constructor with the camcorder microphone and source 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioRecord.Builder builder = new AudioRecord.Builder();
            AudioFormat.Builder audioFormatBuilder = new AudioFormat.Builder();
            audioFormatBuilder.setEncoding(audioFormat)
                    .setSampleRate(audioConfig.getSampleRate())
                    .setChannelMask(channelConfig);
            builder.setAudioFormat(audioFormatBuilder.build());
            builder.setBufferSizeInBytes(minBufferSize);
            // Playback capture needs Android Q and the MediaProjection given to init or
            // switchSource, and it picks up only audio whose usage is USAGE_MEDIA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (audioSource == 2 || audioSource == 3)) {
                AudioPlaybackCaptureConfiguration.Builder configurationBuilder = new AudioPlaybackCaptureConfiguration.Builder(projection);
                configurationBuilder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
                builder.setAudioPlaybackCaptureConfig(configurationBuilder.build());

                if (audioSource == 3)
                    createPlaybackRecord();
            } else {
                // Below Q, or for source 1, the builder records from the camcorder microphone and
                // the source is stored as 1.
                this.audioSource = 1;
                builder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            micRecord = builder.build();
        } else {
            this.audioSource = 1;
            micRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER,
                    audioConfig.getSampleRate(), channelConfig, audioFormat,
                    minBufferSize);
        }
    }

    public void setRecorder(Recorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Copies the whole buffer, including any samples past the count read in this pass.
     */
    private short[] copyPcm( short[] pcm) {
         short[] copy = new short[pcm.length];

        System.arraycopy(pcm, 0, copy, 0, pcm.length);

        return copy;
    }

    /**
     * Synchronized with each loop pass, so records change only between passes. Switching to 0
     * releases them and leaves run making silence. Any other new source releases, rebuilds and
     * starts the records, then reapplies volumes; asking for the current source only logs.
     */
    public synchronized void switchSource(int audioSource, final MediaProjection projection) {
        if (audioSource != this.audioSource) {// 不同音频源的切换
            if (audioSource == 0) {
                resetState();
            } else {
                resetState();

                this.projection = projection;

                createAudioRecord(audioSource);
                startRecording();

                useMixing = true;
            }
            this.audioSource = audioSource;
            if (audioSource != 0)
                applyVolumes();
        } else {
            Log.w("AudioRecordThread", "swtichAudioRecord:Two audio sources, no changes");
        }
    }
}
