package com.dalrivio.deluxe.multitrack.utils;

import android.text.TextUtils;

import com.alvaza.base.http.MD5;

import java.io.File;

/**
 * The editor's file locations. The kit's PathUtils (com.dalrivio.publik.utils) holds the folder
 * layout set up by initialize; this adds the editor's own sub folders (downloads, templates,
 * effects, thumbnails) under the same root.
 */
public class PathUtils extends com.dalrivio.publik.utils.PathUtils {

    public static String getFilePath(String path) {
        return TextUtils.isEmpty(path) ? null : getFilePath(new File(path));
    }

    /**
     * Every folder handed out below goes through checkPath before its path is returned.
     */
    private static String childPath(String parent, String name) {
        File file = new File(parent, name);
        checkPath(file);
        return file.getAbsolutePath();
    }

    /**
     * A file in the download folder.
     */
    public static String getDownloadPath(String fileName) {
        return new File(getRdDownLoad(), fileName).getAbsolutePath();
    }

    /**
     * Where a downloaded zip with this name is kept.
     */
    public static String getDownloadZip(String name) {
        return getDownloadPath(name + ".zip");
    }

    public static String getRdEffects() {
        return childPath(getRootPath(), "effects/");
    }

    public static String getRdTtfPath() {
        return getTtfPath();
    }

    public static String getRdTransitionPath() {
        return getTransitionPath();
    }

    public static String getRdTempPath() {
        return getTempPath();
    }

    public static String getRdVideoPath() {
        return getVideoPath();
    }

    public static String getRdThumbNail() {
        return getThumbNail();
    }

    public static String getRdSubPath() {
        return getSubPath();
    }

    public static String getRdFilterPath() {
        return getFilterPath();
    }

    public static String getRdAssetPath() {
        return getAssetPath();
    }

    /**
     * Folder of the templates downloaded from the template pages.
     */
    public static String getDownTemplate() {
        return childPath(getRootPath(), "template_down/");
    }

    /**
     * The unpacked folder of one downloaded template.
     */
    public static String getDownTemplate(String file) {
        // Named by the MD5 of the template file, so one template file always maps to one folder.
        return childPath(getDownTemplate(), MD5.getMD5(file));
    }

    /**
     * Folder of a template the user made, saved under this name among the user's templates.
     */
    public static String getSaveTemplate(String name) {
        // An empty name falls back to "template", so all unnamed templates share that one folder.
        return childPath(getMimeTemplate(), TextUtils.isEmpty(name) ? "template" : name);
    }

    /**
     * Folder of the templates the user made.
     */
    public static String getMimeTemplate() {
        return childPath(getRootPath(), "template_mine/");
    }

    /**
     * The local copy of a cloud music file.
     */
    public static String getMusicPath(String url) {
        // Named by the MD5 of the url with a fixed .mp3 suffix, so the same url always maps to the
        // same file.
        return new File(childPath(getRootPath(), "music/"), MD5.getMD5(url) + ".mp3").getAbsolutePath();
    }

    /**
     * The local copy of a material library item.
     */
    public static String getMaterialPath(String url) {
        // The suffix is kept only when the last dot lies in the last path segment. ".../a.png"
        // gives ".png". ".../v1.2/file" gives "file", which is then dropped.
        String suffix = url == null ? "" : url.substring(Math.max(url.lastIndexOf('.'), url.lastIndexOf('/') + 1));
        if (!suffix.startsWith(".")) {
            suffix = "";
        }
        return new File(childPath(getRootPath(), "material/"), MD5.getMD5(url) + suffix).getAbsolutePath();
    }

    /**
     * The unpacked folder of a flower-text style.
     */
    public static String getFlower(String url) {
        return childPath(childPath(getRootPath(), "flower/"), MD5.getMD5(url));
    }

    /**
     * The cached thumbnail of a media file.
     */
    public static String getMediaNail(String mediaPath) {
        // Keyed by the MD5 of whatever text is passed. fixThumb appends "_" and the trim start, so
        // each start point gets its own file.
        return new File(getThumbNail(), MD5.getMD5(mediaPath) + ".jpg").getAbsolutePath();
    }
}
