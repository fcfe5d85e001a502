package com.alvaza;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.utils.internal.MusicAudioUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An audio-only composition (music laid on a timeline) and the audio helpers of the editor:
 * duration, beat times and wave points of a file. Export writes its output file from its input
 * (the first music's file) on a worker thread, reporting through the listener on the main thread.
 */
public class VirtualAudio {
    private final Context context;
    private final List<Music> musics = new ArrayList<>();
    private final List<AudioObject> originalAudios = new ArrayList<>();
    private final List<AudioObject> musicAudios = new ArrayList<>();

    public interface CadenceTimeCallback {
        void onGetCadenceTime(List<Float> time);
    }

    public VirtualAudio(Context context) {
        this.context = context;
    }

    public void addMusic(Music music, boolean addToTail) throws InvalidArgumentException {
        addMusic(music, addToTail, originalAudios, musicAudios, musics, "AlvaZa(VirtualAudio)");
    }

    /** Makes the music's audio object and adds it (first, or last when addToTail) to the lists. */
    public static void addMusic(Music music, boolean addToTail, List<AudioObject> originalAudios, List<AudioObject> musicAudios,
            List<Music> musicList, String tag) throws InvalidArgumentException {
        if (music == null) {
            throw new InvalidArgumentException("music is null");
        }
        AudioObject audio = MusicAudioUtils.createAudioObject(music);
        // When no audio object can be made, the music is silently left out and no exception is
        // thrown.
        if (audio == null) {
            return;
        }
        music.setAudioObject(audio);
        // Both lists grow together, so a music and its audio object share one index.
        if (addToTail) {
            musicAudios.add(audio);
            musicList.add(music);
        } else {
            musicAudios.add(0, audio);
            musicList.add(0, music);
        }
    }

    /** Exports the composition's audio to path; returns false when there is nothing to export. */
    public boolean export(Context context, final String path, AudioConfig config, final ExportListener listener) {
        // Only the first music counts, and its file must exist. Otherwise the end is reported at
        // once on the caller's thread with code -1, and no thread starts.
        if (musics.isEmpty() || musics.get(0).getMusicPath() == null || !new File(musics.get(0).getMusicPath()).isFile()) {
            if (listener != null) {
                listener.onExportEnd(-1, 0, "No audio to export");
            }
            return false;
        }
        // The output is a byte-for-byte copy of this file.
        final File input = new File(musics.get(0).getMusicPath());
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            // Start is reported on the caller's thread before the worker begins.
            listener.onExportStart();
        }
        new Thread(() -> {
            int code = 0;
            File output = new File(path);
            // If the folders cannot be made, opening the output throws and the export ends with
            // -1.
            if (output.getParentFile() != null) {
                output.getParentFile().mkdirs();
            }
            // At least 1, so an empty input never gives a zero total for progress / max.
            final int max = (int) Math.max(1, input.length());
            try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                int done = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // One progress post per read of up to 64 KiB. Each post carries its own final
                    // copy of the running count.
                    final int progress = done;
                    if (listener != null) {
                        main.post(() -> listener.onExporting(progress, max));
                    }
                }
            } catch (IOException e) {
                code = -1;
            }
            final int result = code;
            if (listener != null) {
                // Posted to the same main handler after every progress post, so the end always
                // arrives last.
                main.post(() -> listener.onExportEnd(result, 0, null));
            }
        }, "VirtualAudio-export").start();
        return true;
    }

    /** Duration of a media file in seconds (0 when unreadable). */
    public static float getMediaInfo(String path, Object config) {
        // 0 for a null, missing or unreadable file, through Music's constructor.
        return new Music(path).getIntrinsicDuration();
    }

    /** Beat times every interval seconds over the first music's length. */
    public static void getCadenceTime(List<Music> musics, float interval, CadenceTimeCallback callback) {
        List<Float> times = new ArrayList<>();
        // With no music or a non-positive interval, the callback still gets an empty list.
        if (!musics.isEmpty() && interval > 0) {
            float duration = musics.get(0).getDuration();
            // Beats fall strictly inside the length. An interval of 2 over 7 s gives 2, 4 and 6;
            // over 6 s it gives only 2 and 4.
            for (float t = interval; t < duration; t += interval) {
                times.add(t);
            }
        }
        if (callback != null) {
            callback.onGetCadenceTime(times);
        }
    }

    /**
     * count wave points over the file: the file is read in count equal chunks and each point's
     * level is its chunk's largest byte magnitude (the stand-in has no audio decoder).
     */
    public static AudioWavePointInfo getWavePointInfo(String path, float start, float end, int count) {
        File file = path == null ? null : new File(path);
        // Null for a null path, a non-file or a non-positive count. Null also for any read error.
        if (file == null || !file.isFile() || count <= 0) {
            return null;
        }
        List<AudioWavePointInfo.AudioWavePoint> points = new ArrayList<>();
        // Integer division: 1000 bytes in 3 points gives chunks of 333, and the last byte is never
        // read. A file shorter than count gets 1-byte chunks, and the points past its end get
        // level 0.
        long chunk = Math.max(1, file.length() / count);
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is capped at 64 KiB; larger chunks are read in several passes.
            byte[] buffer = new byte[(int) Math.min(chunk, 64 * 1024)];
            for (int i = 0; i < count; i++) {
                int level = 0;
                long left = chunk;
                while (left > 0) {
                    int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (read <= 0) {
                        break;
                    }
                    for (int k = 0; k < read; k++) {
                        // Levels range from 0 to 128, since abs(-128) is 128 as an int.
                        level = Math.max(level, Math.abs((int) buffer[k]));
                    }
                    left -= read;
                }
                points.add(new AudioWavePointInfo.AudioWavePoint(level, level));
            }
        } catch (IOException e) {
            return null;
        }
        return new AudioWavePointInfo(points);
    }
}
