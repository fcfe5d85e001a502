package com.alvaza.base.downfile.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one url to a local file on a worker thread, reporting progress (0-100), the end and
 * failures through the listener on the main thread. The file is written to a ".tmp" beside the
 * target and renamed when complete.
 */
public class DownLoadUtils {
    /**
     * Codes passed to failed(): NETWORK when the transfer throws and the call was not canceled;
     * HTTP for a bad url, a non-2xx status or a missing body.
     */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_HTTP = -2;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Calls in flight, shared by every instance so forceCancelAll reaches all of them. Always
     * accessed under its own lock, because workers remove entries from their threads.
     */
    private static final Set<Call> ACTIVE = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final long id;
    private final String url;
    private final String localPath;
    private boolean method;
    private int itemTime;
    private int interval;

    public DownLoadUtils(Context context, long id, String url, String localPath) {
        this.id = id;
        this.url = url;
        this.localPath = localPath;
    }

    public void setConfig(long timeoutMs, int itemTime, int interval) {
        this.itemTime = itemTime;
        this.interval = interval;
    }

    public void setMethod(boolean method) {
        this.method = method;
    }

    public void setItemTime(int itemTime) {
        this.itemTime = itemTime;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Forwards each outcome to the matching listener method, tagged with this download's id.
     */
    public void DownFile(final IDownListener listener) {
        start(new Sink() {
            public void progress(int p) {
                listener.onProgress(id, p);
            }

            public void done(String path) {
                listener.Finished(id, path);
            }

            public void failed(int code) {
                listener.onFailed(id, code);
            }

            public void canceled() {
                listener.Canceled(id);
            }
        });
    }

    public void DownFile(final IDownFileListener listener) {
        start(new Sink() {
            public void progress(int p) {
                listener.onProgress(id, p);
            }

            public void done(String path) {
                listener.Finished(id, path);
            }

            public void failed(int code) {
                listener.Canceled(id);
            }

            public void canceled() {
                listener.Canceled(id);
            }
        });
    }

    /**
     * A worker stopped this way sees its call marked canceled, so its listener gets canceled()
     * rather than failed().
     */
    public static void forceCancelAll() {
        synchronized (ACTIVE) {
            for (Call call : ACTIVE) {
                call.cancel();
            }
            ACTIVE.clear();
        }
    }

    private interface Sink {
        void progress(int percent);

        void done(String path);

        void failed(int code);

        void canceled();
    }

    private void start(final Sink sink) {
        final Call call;
        try {
            // Request.Builder.url throws on a malformed url. That is reported as ERROR_HTTP
            // without starting a thread.
            call = CLIENT.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            main.post(() -> sink.failed(ERROR_HTTP));
            return;
        }
        // Registered before the thread starts, so forceCancelAll can stop the call even before
        // execute runs.
        synchronized (ACTIVE) {
            ACTIVE.add(call);
        }
        new Thread(() -> {
            File target = new File(localPath);
            // Bytes go to this side file, so target only appears once it is complete. A failed or
            // canceled transfer deletes only tmp.
            File tmp = new File(localPath + ".tmp");
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    main.post(() -> sink.failed(ERROR_HTTP));
                    return;
                }
                // This is -1 when the server gives no length; progress then stays at 0 until done.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[32 * 1024];
                    long done = 0;
                    int last = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Computed in long to avoid overflow. For example, 5 MB of 20 MB gives 25.
                        // A post is made only when the whole percent changes, so there are at most
                        // about 101 posts.
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            main.post(() -> sink.progress(percent));
                        }
                    }
                }
                // Throwing here routes a failed rename through the catch, which deletes tmp and
                // reports ERROR_NETWORK.
                if (!tmp.renameTo(target)) {
                    throw new IOException("rename failed");
                }
                main.post(() -> sink.done(target.getAbsolutePath()));
            } catch (IOException e) {
                tmp.delete();
                if (call.isCanceled()) {
                    main.post(sink::canceled);
                } else {
                    main.post(() -> sink.failed(ERROR_NETWORK));
                }
            } finally {
                // Removed on every path, so ACTIVE holds only running calls.
                synchronized (ACTIVE) {
                    ACTIVE.remove(call);
                }
            }
        }, "DownLoadUtils").start();
    }
}
