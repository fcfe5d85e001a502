package com.alvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Recording from the microphone writes a WAV file (the native recorder is the stand-in built from
 * stubs/native, found on java.library.path).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class AudioRecordJobTest {

    @Test
    public void recordingWritesAWavFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioRecord.initilize(context, "app-key", "serial", null);
        File file = new File(context.getCacheDir(), "rec/voice.wav");
        file.getParentFile().mkdirs();
        AudioRecord record = new AudioRecord(44100, 16, 1, 128000);
        assertTrue(record.startRecording(file.getAbsolutePath()));
        Thread.sleep(300);
        record.stop();

        byte[] data = Files.readAllBytes(file.toPath());
        assertTrue(data.length >= 44);
        assertEquals("RIFF", new String(data, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVE", new String(data, 8, 4, StandardCharsets.US_ASCII));
        int dataBytes = (data[40] & 0xff) | (data[41] & 0xff) << 8 | (data[42] & 0xff) << 16 | (data[43] & 0xff) << 24;
        assertEquals(data.length - 44, dataBytes);
    }
}
