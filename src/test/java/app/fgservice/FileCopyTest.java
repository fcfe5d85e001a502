/*
 * Checks that FileUtils2.copyFile ends with an IOException, rather than reporting success, when
 * its source is cut short during the copy. A cutter thread spins until the destination holds any
 * bytes, then truncates the source to 10 bytes. The copy runs on a single-thread executor and gets
 * at most 20 seconds.
 */
package app.fgservice;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Copying a file, as the feedback log's FileCopier does with the app's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCopyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyEndsWhenTheSourceShrinksMidway() throws Exception {
        File src = tmp.newFile("screen.mp4");
        // 64 MiB is 64 × 1,048,576 = 67,108,864 bytes; shifting a long avoids int overflow, and
        // the later cast to int fits because the value is below Integer.MAX_VALUE.
        long size = 64L << 20;
        try (RandomAccessFile f = new RandomAccessFile(src, "rw")) {
            f.write(new byte[(int) size]);
        }
        File dest = new File(tmp.getRoot(), "copy.mp4");
        // Cuts the source to a few bytes as soon as the copy has begun.
        Thread cutter = new Thread(() -> {
            // A non-zero destination length means the copy has started writing, so the truncation
            // lands partway through.
            while (dest.length() == 0) {
                Thread.onSpinWait();
            }
            try (RandomAccessFile f = new RandomAccessFile(src, "rw")) {
                f.setLength(10);
            } catch (Exception ignored) {
            }
        });
        cutter.start();

        Future<?> copy = Executors.newSingleThreadExecutor().submit(() -> {
            FileUtils2.copyFile(src, dest, false);
            return null;
        });
        try {
            copy.get(20, TimeUnit.SECONDS);
            fail("a copy of a shrunk source was reported as done");
        } catch (ExecutionException e) {
            // ends with the copy reported as failed
            assertTrue(e.getCause() instanceof IOException);
        } finally {
            // A TimeoutException is not caught, so it fails the test; cancel(true) in finally then
            // interrupts a worker that may still be running.
            copy.cancel(true);
        }
    }
}
