package com.dalrivio.publik.utils;

import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.model.ae.PreProcessInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AE template packages: a zip holding config.json and the AE fragment (data.json and its images)
 * beside it, at the top of the zip or in its one folder. config.json: name, duration (seconds),
 * music (a file of the package) and preprocess (the names of the image pre-processing steps, e.g.
 * "Segment").
 */
public class AETemplateUtils {
    private static final String CONFIG = "config.json";

    /**
     * Unpacks the package (next to it, in a folder named after it) and reads its config. Null when
     * the package holds no config.
     */
    public static AETemplateInfo parseAE(String zipPath) throws JSONException, IOException {
        // Every call unzips again into the same folder.
        File folder = getTemplateFolder(zipPath);
        if (folder == null) {
            return null;
        }
        String json = FileUtils.readTxtFile(new File(folder, CONFIG));
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject config = new JSONObject(json);
        AETemplateInfo info = new AETemplateInfo();
        info.setName(config.optString("name"));
        // A missing duration reads as 0.
        info.setDuration((float) config.optDouble("duration", 0));
        String music = config.optString("music");
        // Music is set only when the named file exists in the unpacked folder. Otherwise it stays
        // unset.
        if (!TextUtils.isEmpty(music) && new File(folder, music).exists()) {
            info.setMusic(new Music(new File(folder, music).getAbsolutePath()));
        }
        JSONArray steps = config.optJSONArray("preprocess");
        if (steps != null) {
            List<PreProcessInfo> list = new ArrayList<>();
            for (int i = 0; i < steps.length(); i++) {
                list.add(new PreProcessInfo(steps.getString(i), null, null));
            }
            info.setProcessInfoList(list);
        }
        // The zip path is stored, not the unpacked folder.
        info.setZipFile(zipPath);
        return info;
    }

    /**
     * The unpacked folder holding the package's config.json (a folder path is taken as it is),
     * unpacking the zip first; null when there is none.
     */
    public static File getTemplateFolder(String dataPath) throws IOException {
        // A missing path or a file that doesn't exist gives null.
        if (TextUtils.isEmpty(dataPath) || !new File(dataPath).exists()) {
            return null;
        }
        File root = new File(dataPath);
        if (root.isFile()) {
            String name = root.getName();
            int dot = name.lastIndexOf('.');
            // "/a/t.zip" unpacks to "/a/t". A name without a dot, or starting with one, gets
            // "_unzip" added instead: "t" becomes "t_unzip".
            File target = new File(root.getParentFile(), dot > 0 ? name.substring(0, dot) : name + "_unzip");
            FileUtils.unzip(dataPath, target.getAbsolutePath());
            root = target;
        }
        // The top level wins. After that comes the first direct subfolder holding a config, in
        // listFiles order, which isn't sorted.
        if (new File(root, CONFIG).exists()) {
            return root;
        }
        // listFiles gives null when root is not a directory or can't be read.
        File[] children = root.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && new File(child, CONFIG).exists()) {
                    return child;
                }
            }
        }
        return null;
    }
}
