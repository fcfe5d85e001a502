/*
 * Runs an export as a pipeline: export fixes the input files from the layers, then a worker thread
 * joins them into the output while every callback is posted to a main-looper handler. The
 * cancelled flag is the only state the threads share: export clears it, cancel sets it, and the
 * copy loop reads it before each buffer. Static helpers sort media paths into audio or video
 * objects and read image bounds.
 */
package com.alvaza.internal.editor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.AlvaZa;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.EffectData;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VideoConfiguration;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.AudioConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the native editor/encoder. An export writes its output file from its inputs: the
 * sources of the video layers in order (else the first layer with a source) are joined at the
 * output path on a worker thread, with progress and the end reported through the callback on the
 * main thread. WAV sources of one format (what the recorder stand-in writes) join into one WAV;
 * other sources are written one after another as they are.
 */
public class EnhanceVideoEditor extends PlaybackEditor {
    /**
     * ERROR_NO_INPUT and RESULT_CANCELED are both -1. The first is only returned directly by
     * export and the second only arrives through onEnd, so the way the code is delivered tells
     * them apart.
     */
    public static final int ERROR_NO_INPUT = -1;
    public static final int ERROR_IO = -2;
    public static final int RESULT_CANCELED = -1;
    /**
     * Matched against the lower-cased end of the path, so clip.MP3 counts as audio.
     */
    private static final String[] AUDIO_EXTS = {".mp3", ".aac", ".m4a", ".wav", ".ogg", ".flac", ".amr"};

    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread calls export,
     * in the order they were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so the worker thread sees a cancel set from another thread.
     */
    private volatile boolean cancelled;

    /**
     * Calls arrive on the main thread in order: onStart once, onProgress once per copied buffer,
     * then onEnd once with 0, ERROR_IO or RESULT_CANCELED.
     */
    public interface ExportCallback {
        void onStart(EnhanceVideoEditor editor);

        void onProgress(EnhanceVideoEditor editor, int progress, int max);

        void onEnd(EnhanceVideoEditor editor, int code);
    }

    /** Output size holder for the recorder's size tables. */
    public static class RecorderSize {
        public int width;
        public int height;
    }

    public static boolean isInitialized() {
        return AlvaZa.isInitialized();
    }

    public static Context getContext() {
        return AlvaZa.getContext();
    }

    /** Filter effects the renderer offers; the stand-in has none built in. */
    public static List<EffectData> getEffectDataList() {
        return new ArrayList<>();
    }

    /** Whether every frame of the video is a key frame (true only for still images here). */
    public static boolean isAllKeyFrame(String path) {
        // Decodes only the bounds, so no pixels are loaded; outWidth is positive only when the
        // file decodes as an image, so video files give false.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0;
    }

    /** An editor object for a media file: an audio object for audio files, else a video object. */
    public static M createMediaObject(Context context, String path, boolean audioOnly) {
        // A null or missing path gives null; context is not read.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        // An audio suffix wins regardless of audioOnly; audioOnly only turns files with other
        // suffixes into audio objects.
        for (String ext : AUDIO_EXTS) {
            if (lower.endsWith(ext)) {
                return new AudioObject(path, 0);
            }
        }
        if (audioOnly) {
            return new AudioObject(path, 0);
        }
        return new VideoObject(path, 0, 0, 0, true);
    }

    public static M createEditorObject(Context context, String path, boolean audioOnly) {
        return createMediaObject(context, path, audioOnly);
    }

    public void cancel() {
        // Takes effect at the next buffer of a running export. A cancel made before export is
        // lost, because export clears the flag.
        cancelled = true;
    }

    /**
     * Starts the export to path; returns 0 when it started, {@link #ERROR_NO_INPUT} when no layer
     * has a source file.
     */
    public int export(String path, VideoConfiguration video, AudioConfig audio, final ExportCallback callback, float duration,
            boolean hardware, String description) {
        // Inputs are fixed here, on the calling thread, so layer changes made after export returns
        // do not affect this run.
        final List<File> inputs = findInputs();
        if (inputs.isEmpty()) {
            return ERROR_NO_INPUT;
        }
        final File output = new File(path);
        // Cleared before the worker starts, so a cancel left over from the previous export does
        // not stop this one.
        cancelled = false;
        // Posted rather than called directly, so when export runs on the main thread, onStart runs
        // after export returns.
        post(() -> callback.onStart(this));
        new Thread(() -> {
            int code = join(inputs, output, callback);
            post(() -> callback.onEnd(this, code));
        }, "EnhanceVideoEditor-export").start();
        return 0;
    }

    private List<File> findInputs() {
        // Video layers with an existing file are taken in list order. Other layers only serve as a
        // fallback: the first one with a file is used when no video layer qualifies. Example:
        // image a, video b, video c gives b, c; image a, image d gives a.
        List<File> inputs = new ArrayList<>();
        File fallback = null;
        for (VisualM visual : getVisuals()) {
            String source = visual.getSourcePath();
            if (source == null || !new File(source).isFile()) {
                continue;
            }
            if (visual instanceof VideoObject) {
                inputs.add(new File(source));
            } else if (fallback == null) {
                fallback = new File(source);
            }
        }
        if (inputs.isEmpty() && fallback != null) {
            inputs.add(fallback);
        }
        return inputs;
    }

    /** The 44-byte header of a WAV file as the recorder stand-in writes it; null for other files. */
    private static byte[] wavHeader(File file) {
        // Null comes back for files shorter than 44 bytes, unreadable files, and headers without
        // RIFF at 0, WAVEfmt at 8 and data at 36.
        byte[] header = new byte[44];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(header) != header.length) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        String text = new String(header, StandardCharsets.US_ASCII);
        return text.startsWith("RIFF") && text.startsWith("WAVEfmt ", 8) && text.startsWith("data", 36) ? header : null;
    }

    private int join(List<File> inputs, File output, ExportCallback callback) {
        File parent = output.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // WAVs of one format join their samples under one header
        byte[] header = wavHeader(inputs.get(0));
        for (File input : inputs.subList(1, inputs.size())) {
            byte[] own = header == null ? null : wavHeader(input);
            // Bytes 20 to 35 hold the format fields (encoding, channels, sample rate, byte rate,
            // block align, bits per sample). One mismatch or one non-WAV input turns the whole
            // join into a plain byte copy.
            if (own == null || !Arrays.equals(Arrays.copyOfRange(header, 20, 36), Arrays.copyOfRange(own, 20, 36))) {
                header = null;
            }
        }
        // When WAVs are joined, each input's 44-byte header is skipped so only samples are copied;
        // otherwise files are copied whole.
        final int skip = header != null ? header.length : 0;
        long total = 0;
        for (File input : inputs) {
            // Example: WAVs of 1044 and 2044 bytes give a total of 3000 sample bytes.
            total += input.length() - skip;
        }
        // Clamped into 1..Integer.MAX_VALUE so max fits an int and stays positive even for empty
        // inputs.
        final int max = (int) Math.max(1, Math.min(Integer.MAX_VALUE, total));
        try (OutputStream out = new FileOutputStream(output)) {
            if (header != null) {
                // Rewrites the RIFF size at offset 4 and the data size at offset 40, little-endian
                // as WAV stores them; a total of 3000 gives 3036 and 3000. The wrap writes into
                // the header array itself.
                out.write(ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).putInt(4, (int) (36 + total))
                        .putInt(40, (int) total).array());
            }
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            for (File input : inputs) {
                try (InputStream in = new FileInputStream(input)) {
                    in.skip(skip);
                    int read;
                    // The cancel check runs before each read; once cancelled, later files are
                    // still opened but nothing more is copied.
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Clamped so the reported progress never passes max.
                        final int progress = (int) Math.min(done, max);
                        post(() -> callback.onProgress(this, progress, max));
                    }
                }
            }
        } catch (IOException e) {
            // A partial output is removed on any read or write failure.
            output.delete();
            return ERROR_IO;
        }
        // Checked after the streams close, so a cancelled output is deleted rather than left half
        // written.
        if (cancelled) {
            output.delete();
            return RESULT_CANCELED;
        }
        return 0;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
