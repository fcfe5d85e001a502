package com.alvaza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alvaza.internal.AudioCaptureThread;
import com.alvaza.internal.AudioConfig;
import com.alvaza.internal.AudioDataListener;
import com.alvaza.internal.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Recording from the microphone is an SDK feature behind its licence: with no licence key here
 * (AlvaZaAuth refuses), the recorder refuses to start and writes nothing. Its capture thread, given a
 * microphone, starts and stops whichever of it and its caller gets ahead, and records it from a
 * config of 8 bits per sample too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class AudioRecordJobTest {

    @Test
    public void recordingIsRefusedWithoutALicence() {
        Context context = RuntimeEnvironment.getApplication();
        AudioRecord.initilize(context, "app-key", "serial", null);
        File file = new File(context.getCacheDir(), "rec/voice.wav");
        AudioRecord record = new AudioRecord(44100, 16, 1, 128000);
        assertFalse(record.startRecording(file.getAbsolutePath()));
        assertFalse(file.exists());
    }

    @Test
    public void captureStartsAndStopsWhenItsThreadIsAheadOfTheCaller() throws Exception {
        AudioCaptureThread capture = new AudioCaptureThread() {
            @Override
            public void start() {
                super.start();
                // the new thread is let announce its start before startCapture waits for it
                pause();
            }
        };
        AudioConfig config = new AudioConfig();
        config.setDefaults();
        capture.init(config, 1, null);
        capture.setRecorder(new Recorder());
        Thread starter = new Thread(capture::startCapture);
        starter.setDaemon(true);
        starter.start();
        starter.join(5000);
        assertFalse(starter.isAlive());

        Thread stopper = new Thread(capture::stopCapture);
        stopper.setDaemon(true);
        // stopCapture wakes this object's waiters before it waits for the thread, which ends meanwhile
        synchronized (capture) {
            stopper.start();
            pause();
        }
        stopper.join(5000);
        assertFalse(stopper.isAlive());
        assertFalse(capture.isAlive());
    }

    @Test
    public void eightBitConfigRecordsTheMicrophone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "voice8.wav");
        AudioConfig config = new AudioConfig();
        config.setDefaults();
        config.setBitsPerSample(8);
        AudioCaptureThread capture = new AudioCaptureThread();
        Recorder recorder = new Recorder();
        recorder.setAudioConfig(config);
        recorder.startRecord(context, file.getAbsolutePath());
        CountDownLatch heard = new CountDownLatch(1);
        capture.init(config, 1, null);
        capture.setListener(new AudioDataListener() {
            @Override
            public void onMicData(short[] data, int size) {
                heard.countDown();
            }

            @Override
            public void onAppData(short[] data, int size) {
            }
        });
        capture.setRecorder(recorder);
        Thread starter = new Thread(capture::startCapture);
        starter.setDaemon(true);
        starter.start();
        starter.join(5000);
        assertFalse(starter.isAlive());
        assertTrue(heard.await(5, TimeUnit.SECONDS));

        Thread stopper = new Thread(capture::stopCapture);
        stopper.setDaemon(true);
        stopper.start();
        stopper.join(5000);
        assertFalse(stopper.isAlive());
        recorder.stop();
        // more than the WAV header: the microphone's samples
        assertTrue(file.length() > 44);
    }

    private static void pause() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
