/*
 * Downloads a URL into a file in a given directory, named after the URL's last path segment. It
 * uses OkHttp wrapped for Firebase performance tracing, and a lazily created shared instance owns
 * one client. The call runs synchronously on the calling thread, so it must not be used on the
 * main thread. Failures are logged and never thrown to the caller.
 */
package app.ui.listeners.developer;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    public static FileDownloader instance;

    public final OkHttpClient client = new OkHttpClient();

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    @NonNull
    public static String getFileName(String url) {
        // Takes everything after the last slash: for a/b.mp4, lastIndexOf gives 1, so the name
        // starts at 2 and is b.mp4; with no slash, -1 + 1 = 0 returns the whole string.
        int nameStartIx = url.lastIndexOf("/") + 1;
        return url.substring(nameStartIx);
    }

    public void downloadFile(String fileURL, String directory) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(fileURL);
            Request request = builder.build();
            // Blocks until the response arrives; a network IOException goes to the outer catch.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            // A non-2xx response is logged with its status code and closed, and no file is
            // created.
            if (!response.isSuccessful()) {
                Log.e("DownloadUtil", "download error: HTTP " + response.code());
                response.close();
                return;
            }
            InputStream in = null;
            FileOutputStream fileOutput = null;
            File file = null;
            try {
                in = response.body().byteStream();
                response.body().contentLength();
                // Uses the same naming rule as getFileName; an existing file of that name is
                // truncated and overwritten by FileOutputStream.
                file = new File(directory, fileURL.substring(fileURL.lastIndexOf("/") + 1));
                fileOutput = new FileOutputStream(file);
                // Copies 2048 bytes at a time until read returns -1 at end of stream, writing only
                // the bytes actually read in each pass.
                byte[] buffer = new byte[2048];
                int bufferLength;
                while ((bufferLength = in.read(buffer)) != -1) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.flush();
            } catch (Exception e) {
                // A failed read or write is logged and the partly written file is removed.
                Log.e("DownloadUtil", "download: " + e.getMessage());
                if (file != null) {
                    file.delete();
                }
            } finally {
                // Each close error is swallowed separately, so a failing input close still lets
                // the output be closed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (fileOutput != null) {
                    try {
                        fileOutput.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (IOException e) {
            Log.e("DownloadUtil", "download error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
