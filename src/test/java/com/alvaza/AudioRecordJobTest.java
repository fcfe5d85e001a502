package com.alvaza;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Recording from the microphone is an SDK feature behind its licence: with no licence key here
 * (AlvaZaAuth refuses), the recorder refuses to start and writes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class AudioRecordJobTest {

    @Test
    public void recordingIsRefusedWithoutALicence() {
        Context context = RuntimeEnvironment.getApplication();
        // A key and serial are given, but AlvaZaAuth refuses them, so recording is not licensed.
        AudioRecord.initilize(context, "app-key", "serial", null);
        File file = new File(context.getCacheDir(), "rec/voice.wav");
        AudioRecord record = new AudioRecord(44100, 16, 1, 128000);
        assertFalse(record.startRecording(file.getAbsolutePath()));
        // The refusal comes before anything is written; not even an empty file is left at the
        // path.
        assertFalse(file.exists());
    }
}
