package com.alvaza.utils;

import android.os.Handler;
import android.os.Looper;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AEFragmentInfoImpl;
import com.alvaza.models.internal.LayerInfoImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import g.i.a.j_2;

/**
 * Loads an AE fragment (an animation exported as JSON: size, frame range, frame rate, layers)
 * from a file, or from the "data.json" of a folder, on a worker thread; the listener is called
 * on the main thread.
 */
public class AEFragmentUtils {
    /**
     * Codes passed to onLoadFailed: the file could not be read, or its JSON could not be parsed.
     */
    public static final int ERROR_READ = -1;
    public static final int ERROR_FORMAT = -2;

    public interface AEFragmentListener {
        void onLoadComplete(AEFragmentInfo aeFragmentInfo);

        void onLoadFailed(int code, String message);
    }

    /**
     * Argument checks throw on the caller's thread; only later failures reach the listener.
     */
    public static void load(String path, final AEFragmentListener listener) throws InvalidArgumentException {
        if (path == null || listener == null) {
            throw new InvalidArgumentException("AE fragment path or listener is null");
        }
        // A folder means its data.json; any other path is used as is.
        final File file = new File(path).isDirectory() ? new File(path, "data.json") : new File(path);
        // Checked before the thread starts, so a missing file never reaches onLoadFailed.
        if (!file.isFile()) {
            throw new InvalidArgumentException("AE fragment not found: " + path);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Each load reads on its own new thread, named AEFragmentLoader.
            String json = FileUtils.readTxtFile(file);
            if (json == null) {
                main.post(() -> listener.onLoadFailed(ERROR_READ, "Cannot read " + file));
                return;
            }
            try {
                // The JSON file's folder becomes the images folder.
                final AEFragmentInfoImpl info = parse(new JSONObject(json), file.getParent());
                main.post(() -> listener.onLoadComplete(info));
            } catch (JSONException e) {
                main.post(() -> listener.onLoadFailed(ERROR_FORMAT, e.getMessage()));
            }
        }, "AEFragmentLoader").start();
    }

    /** Reads size (w, h), frames (ip, op), frame rate (fr) and the layers (nm, refId, ip, op). */
    static AEFragmentInfoImpl parse(JSONObject root, String folder) throws JSONException {
        // The keys fr, w, h, ip and op are required; a missing one throws JSONException.
        float frameRate = (float) root.getDouble("fr");
        j_2 composition = new j_2(root.getInt("w"), root.getInt("h"), (float) root.getDouble("ip"), (float) root.getDouble("op"), frameRate);
        AEFragmentInfoImpl info = new AEFragmentInfoImpl(composition);
        info.setImagesFolder(folder);
        List<LayerInfoImpl> layers = new ArrayList<>();
        JSONArray array = root.optJSONArray("layers");
        // A missing layers array gives an empty layer list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject layer = array.getJSONObject(i);
            // Duration in seconds is (op - ip) / fr, e.g. (90 - 30) / 30 = 2; it is 0 when fr is 0
            // or less.
            float duration = frameRate > 0 ? (float) ((layer.optDouble("op", 0) - layer.optDouble("ip", 0)) / frameRate) : 0;
            layers.add(new LayerInfoImpl(layer.optString("nm"), layer.optString("refId"), duration));
        }
        // v_version defaults to 2 when absent.
        info.setLayers(layers, root.optInt("v_version", 2));
        return info;
    }
}
