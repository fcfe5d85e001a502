/*
 * Keeps one set of static directory paths for the app's media files and builds timestamped file
 * names inside them. initialize must run first: it picks a root directory, falls back to a private
 * folder when write permission is missing, and setPath creates each subdirectory and stores its
 * path in a static field. Until then the field getters return null. Folders made through checkPath
 * get a .nomedia marker unless the caller passes visible=true, which removes it so media scanners
 * can see the files. Output names come from getDisplayName as prefix, timestamp and extension, and
 * clearTemp or cleanTempFilesByPrefix later delete temp files by their name prefixes.
 */
package com.dalrivio.publik.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import com.alvaza.base.http.MD5;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Date;

public class PathUtils {
    /**
     * Folder name used both for the fallback private root in initialize and for the public DCIM
     * subfolder from getVEDCIM and getRerativePath.
     */
    public static final String ROOTNAME = "1MixVideo";
    /**
     * The path fields below stay null until setPath runs; they hold directory strings without a
     * trailing separator, because File normalizes names such as "videos/" and toString drops the
     * slash.
     */
    private static String mRootPath;
    private static String mVideoPath;
    private static String mImagePath;
    private static String mTempPath;
    private static String mAssetPath;
    private static String mSubPath;
    private static String mDownLoad;
    /**
     * Set to the same download directory as mDownLoad.
     */
    private static String m_sRdDownLoad;
    private static String mSpecailPath;
    /**
     * Set to the same "specail" directory as mSpecailPath.
     */
    private static String m_sRdSpecailPath;
    private static String mTtfPath;
    private static String mThemePath;
    private static String mFaceu;
    private static String mAE;
    private static String mMV;
    private static String mFilter;
    private static String mTansition;
    private static String mMusic;
    private static String mDraft;
    private static String m_sRdAnim;
    private static String mThumbNail;
    private static String mImportPath;
    /**
     * Name prefixes that clearTemp matches when it empties the temp directory; getCacheMediaPath
     * builds names with CACHE_MEDIA, so its files fall under that cleanup.
     */
    public static final String TEMP_THUMBNAIL = "Temp_thumbnail_";
    public static final String TEMP_WORD = "word_";
    public static final String TEMP_RECORDVIDEO = "record_";
    public static final String TEMP_RECORDING = "recording_";
    public static final String CACHE_MEDIA = "cache_media_";
    public static final String TEMP = "temp";

    /**
     * 获取根路径
     *
     * @return
     */
    public static final String getRootPath() {
        return mRootPath;
    }


    /**
     * 获取录制视频的目标路径
     *
     * @return
     */
    public static final String getVideoPath() {
        return mVideoPath;
    }

    /**
     * 获取照片目标路径
     *
     * @return
     */
    public static final String getImagePath() {
        return mImagePath;
    }

    /**
     * 获取拍摄的文件名
     *
     * @param isDefaultShot 是否是默认目录shotimage
     * @return
     */
    public static String getShotPath(boolean isDefaultShot) {
        // The default shot goes to the public DCIM folder with no .nomedia marker; otherwise it
        // goes to the private shotImages folder, which keeps the marker.
        if (isDefaultShot) {
            return getIMGFileNameForDCIM();
        } else {
            return getTempFileNameForSdcard(getImagePath(), "IMG", "jpg");
        }

    }

    /**
     * DCIM目录下的mp4文件名
     *
     * @return
     */
    private static String getMp4FileNameForDCIM() {
        // Gives VIDEO_<timestamp>.mp4 in the public DCIM folder; isPublic=true removes any
        // .nomedia marker there.
        return getTempFileNameForSdcard(getVEDCIM(), "VIDEO", "mp4", true);
    }

    public static String getIMGFileNameForDCIM() {
        return getTempFileNameForSdcard(getVEDCIM(), "IMG", "jpg", true);
    }


    /**
     * 获取缓存文件夹
     *
     * @return
     */
    public static final String getTempPath() {
        return mTempPath;
    }

    /**
     * Temp_thumbnail_3
     * 通过前缀删除缓存文件
     *
     * @param strPrefix
     */
    public static void cleanTempFilesByPrefix(final String strPrefix) {

        // initialize must have run: with a null temp path the File constructor throws
        // NullPointerException. listFiles returns null when the directory is missing, and the
        // check below covers that case.
        File file = new File(getTempPath());

        File[] tempList = file.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // The prefix match is case-sensitive, so "Temp_thumbnail_" matches
                // "Temp_thumbnail_3" but not "temp_thumbnail_3".
                return name.startsWith(strPrefix);
            }
        });

        if ((tempList != null) && (tempList.length > 0)) {
            for (File f : tempList) {
                if (f.exists()) {
                    f.delete();
                }
            }
        }


    }

    /**
     * 删除临时文件
     */
    public static void clearTemp() {

        // Unlike cleanTempFilesByPrefix, this returns quietly when initialize has not set the temp
        // path.
        if (!TextUtils.isEmpty(mTempPath)) {
            File file = new File(mTempPath);
            if (file.exists()) {
                File[] temp = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String name) {
                        // Only the last test ignores case, so any name starting with "temp" in any
                        // case, such as "TEMP_x.jpg", is removed, while the other prefixes must
                        // match exactly. A matching directory is removed only if it is empty,
                        // because File.delete does not recurse.
                        return name.startsWith(TEMP_THUMBNAIL)
                                || name.startsWith(TEMP_WORD)
                                || name.startsWith(TEMP_RECORDVIDEO)
                                || name.startsWith(TEMP_RECORDING)
                                || name.startsWith(CACHE_MEDIA)
                                || name.startsWith("cover".toLowerCase())
                                || name.toLowerCase().startsWith(TEMP.toLowerCase());
                    }
                });

                if (temp != null) {
                    for (int i = 0; i < temp.length; i++) {
                        temp[i].delete();
                    }
                }
            }
        }

    }


    @SuppressLint("NewApi")
    public static void initialize(Context ctx, File dir) {
        File video = dir;
        // On Android 6 and later, a directory outside the app's own external storage area needs
        // WRITE_EXTERNAL_STORAGE. The parent of getExternalFilesDir(null) is the app's folder
        // above "files", so a dir anywhere under it skips the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && video != null) {
            File storage = ctx.getExternalFilesDir(null);
            if (storage == null || !video.getAbsolutePath().startsWith(storage.getParent())) {
                int permissionStatus = ctx.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    // Paths are pointed at the private "ve" folder before the throw, so a caller
                    // that catches the error still gets non-null getters.
                    setPath(ctx, ctx.getExternalFilesDir("ve"));
                    throw new IllegalAccessError("Can`t get WRITE_EXTERNAL_STORAGE permission. " + video.getAbsolutePath());
                }
            }
        }
        // A null dir falls back to the app-private 1MixVideo folder, which needs no permission
        // check.
        if (dir == null)
            //SD卡根目录下如果为空
            video = ctx.getExternalFilesDir(ROOTNAME);
        setPath(ctx, video);
    }

    /**
     * 设置路径
     *
     * @param ctx 传入
     */
    private static void setPath(Context ctx, File dir) {
        // A null context or dir leaves every field as it was, which means null before any
        // successful call.
        if (ctx == null) {
            return;
        }
        if (dir == null) {
            return;
        }
        //路径检查
        PathUtils.checkPath(dir);
        mRootPath = dir.toString();
        //视频存放路径
        File file = new File(mRootPath, "videos/");
        //路径检查
        PathUtils.checkPath(file);
        mVideoPath = file.toString();

        //照片存放路径
        file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DCIM), "shotImages/");
        PathUtils.checkPath(file);
        mImagePath = file.toString();
        //缓存存放路径
        file = new File(mRootPath, "temp/");
        PathUtils.checkPath(file);
        mTempPath = file.toString();
        //asset存放路径
        file = new File(mRootPath, "asset/");
        PathUtils.checkPath(file);
        mAssetPath = file.toString();
        //下载路径
        file = new File(mRootPath, "download/");
        PathUtils.checkPath(file);
        mDownLoad = file.toString();
        m_sRdDownLoad = file.toString();
        //特效路径
        file = new File(mRootPath, "specail/");
        PathUtils.checkPath(file);
        mSpecailPath = file.toString();
        //字幕路径
        file = new File(mRootPath, "subs/");
        PathUtils.checkPath(file);
        mSubPath = file.toString();
        //特效复制路径
        file = new File(mRootPath, "specail/");
        PathUtils.checkPath(file);
        m_sRdSpecailPath = file.toString();


        //ttf字体路径
        file = new File(mRootPath, "ttf/");
        PathUtils.checkPath(file);
        mTtfPath = file.toString();
        //模版路径
        file = new File(mRootPath, "theme/");
        PathUtils.checkPath(file);
        mThemePath = file.toString();

        //运动faceu路径
        file = new File(mRootPath, "faceu/");
        PathUtils.checkPath(file);
        mFaceu = file.toString();

        //运动mv路径
        file = new File(mRootPath, "mv/");
        PathUtils.checkPath(file);
        mMV = file.toString();

        //ae路径
        file = new File(mRootPath, "ae/");
        PathUtils.checkPath(file);
        mAE = file.toString();
        //滤镜路径
        file = new File(mRootPath, "filter/");
        PathUtils.checkPath(file);
        mFilter = file.toString();

        //转场路径
        file = new File(mRootPath, "transition/");
        PathUtils.checkPath(file);
        mTansition = file.toString();


        //音乐路径
        file = new File(mRootPath, "music/");
        PathUtils.checkPath(file);
        mMusic = file.toString();

        //草稿路径
        file = new File(mRootPath, "draft/");
        PathUtils.checkPath(file);
        mDraft = file.toString();

        //动画路径
        file = new File(mRootPath, "anim/");
        PathUtils.checkPath(file);
        m_sRdAnim = file.toString();


        //Thumbnail路径
        file = new File(mRootPath, "thumbnail/");
        PathUtils.checkPath(file);
        mThumbNail = file.toString();

        // getImportPath returns this "compress" folder.
        file = new File(mRootPath, "compress/");
        PathUtils.checkPath(file);
        mImportPath = file.toString();

    }

    /**
     * 路径检查
     *
     * @param path
     */
    public static void checkPath(File path) {
        // By default the folder is hidden from media scanners by adding .nomedia.
        checkPath(path, false);
    }

    /**
     * Creates the directory tree if needed, then sets the .nomedia marker: visible=false creates
     * it and visible=true deletes it. Because callers pass different flags for the same folder,
     * the marker reflects whichever call ran last.
     */
    public static void checkPath(File path, boolean visible) {
        if (!path.exists()) {
            // If mkdirs cannot create the folder, createNewFile below throws IOException, which is
            // swallowed, so the method still returns normally.
            path.mkdirs();
        }

        File noMedia = new File(path, ".nomedia");
        if (visible) {
            if (noMedia.exists()) {
                noMedia.delete();
            }
        } else {
            if (!noMedia.exists()) {
                try {
                    noMedia.createNewFile();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * MP3存放路径
     *
     * @return
     */
    public static String getMp3(String file) {
        // An empty argument sends the file to the public DCIM folder; in either case the target
        // folder is made visible.
        if (!TextUtils.isEmpty(file)) {
            return getTempFileNameForSdcard(file, "AUDIO", "mp3", true);
        } else {
            return getTempFileNameForSdcard(getVEDCIM(), "AUDIO", "mp3", true);
        }
    }

    public static String getTTFNameForSdcard(String name) {
        return getDownLoadFileNameForSdcard(name, "ttf");
    }

    /**
     * The second argument is used as the extension: name "font1" with "ttf" gives
     * download/font1_.ttf, with an underscore before the dot. checkPath here adds the .nomedia
     * marker to the download folder again.
     */
    public static String getDownLoadFileNameForSdcard(String name, String prefix) {
        File path = new File(getDownLoadDirName());
        checkPath(path);
        return new File(path, String.format("%s_.%s", name, prefix)).toString();
    }

    /**
     * Uses the temp directory, which keeps its .nomedia marker.
     */
    public static String getTempFileNameForSdcard(String prefix, String suffix) {
        return getTempFileNameForSdcard(mTempPath, prefix, suffix);
    }

    /**
     * 返回每个条目路径定义
     *
     * @param path
     * @return
     */
    public static String getTempFileNameForSdcard(String path, String prefix, String suffix) {

        return getTempFileNameForSdcard(path, prefix, suffix, false);
    }

    /**
     * An empty name returns asset/<suffix>; otherwise the two are joined with an underscore, so
     * "logo" and "bg.png" give asset/logo_bg.png.
     */
    public static String getAssetFileNameForSdcard(String name, String suffix) {
        File asset = new File(getAssetPath());
        checkPath(asset);
        if (TextUtils.isEmpty(name)) {
            return new File(asset, suffix).toString();
        }
        return new File(asset, String.format("%s_%s", name, suffix)).toString();

    }


    public static String getFilePath(String dirPath, String name) {
        // Returns null when either part is empty.
        if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(name)) {
            return getFilePath(new File(dirPath, name));
        }
        return null;
    }

    public static String getFilePath(File file) {
        if (file == null)
            return null;

        try {
            // The canonical form resolves "." and ".." and symbolic links; an IOException during
            // that resolution yields null instead of a path.
            return file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }

    }

    /**
     * isPublic is passed to checkPath as visible, so true removes the .nomedia marker from path
     * and false adds it.
     */
    public static String getTempFileNameForSdcard(String path, String prefix, String suffix, boolean isPublic) {
        File dest = new File(path);
        checkPath(dest, isPublic);
        return new File(dest, getDisplayName(prefix, suffix)).toString();
    }

    public static String getDisplayName(String prefix, String suffix) {
        // Builds prefix_yyyyMMdd_kkmmss.suffix from the current local time in 24-hour form. Names
        // change only once per second, so two calls in the same second with the same prefix and
        // suffix return the same name.
        return String.format("%s_%s.%s", prefix, DateFormat.format("yyyyMMdd_kkmmss", new Date()), suffix);
    }

    /**
     * MV目录的路径
     *
     * @return
     */
    public static String getMVPath() {
        return mMV;
    }

    /**
     * 转场路径
     *
     * @return
     */
    public static String getTransitionPath() {
        return mTansition;
    }

    /**
     * AE路径
     *
     * @return
     */
    public static String getAEPath() {
        return mAE;
    }

    /**
     * 滤镜路径
     *
     * @return
     */
    public static String getFilterPath() {
        return mFilter;
    }

    /**
     * faceu路径
     *
     * @return
     */
    public static String getFaceuPath() {
        return mFaceu;
    }

    /**
     * ttf路径
     *
     * @return
     */
    public static final String getTtfPath() {
        return mTtfPath;
    }

    /**
     * 特效复制路径
     *
     * @return
     */
    public static String getSpecialPath() {
        return mSpecailPath;
    }

    /**
     * 字幕路径
     *
     * @return
     */
    public static String getSubPath() {
        return mSubPath;
    }

    /**
     * 动画路径
     *
     * @return
     */
    public static String getAnimPath(String name) {
        if (!TextUtils.isEmpty(name)) {
            // A non-empty name maps to anim/<MD5.getMD5(name)> in canonical form; an empty name
            // returns the anim folder itself.
            return getFilePath(m_sRdAnim, MD5.getMD5(name));
        } else {
            return m_sRdAnim;
        }
    }

    /**
     * 下载路径
     *
     * @return
     */
    public static String getDownLoadDirName() {
        return mDownLoad;
    }

    /**
     * 背景mp4的路径
     *
     * @param path
     * @return
     */
    public static String getBackgroundPath(String path) {
        // Uses the download folder with visible=true, which removes the .nomedia marker that
        // setPath and getDownLoadFileNameForSdcard create there. The file name is MD5.getMD5(path)
        // plus ".mp4", so the same source path always maps to the same file.
        File mp4 = new File(PathUtils.getRdDownLoad());
        PathUtils.checkPath(mp4, true);
        return new File(mp4, MD5.getMD5(path) + ".mp4").toString();

    }

    /**
     * 特效路径
     *
     * @return
     */
    public static String getRdSpecialPath() {
        return m_sRdSpecailPath;
    }

    /**
     * 下载的根路径
     */
    public static String getRdDownLoad() {
        return m_sRdDownLoad;
    }


    public static void deleteFile(String path) {
        File f = new File(path);
        // Only regular files are removed; directories and missing paths are left alone. A null
        // path throws NullPointerException from the File constructor.
        if (f.isFile() && f.exists()) {
            f.delete();
        }
    }

    /**
     * 校验文件是否存在
     *
     * @param inputPath String
     * @return bool
     */
    public static boolean fileExists(String inputPath) {
        boolean bFlag = false;
        // Null or empty input returns false without building a File.
        if (!TextUtils.isEmpty(inputPath))
            bFlag = new File(inputPath).exists();
        return bFlag;
    }

    /**
     * 草稿路径
     *
     * @return
     */
    public static String getDraftPath() {
        return mDraft;
    }

    public static String getRerativePath() {
        // Gives DCIM/1MixVideo relative to the external storage root, the same folder that
        // getVEDCIM returns as an absolute path.
        return Environment.DIRECTORY_DCIM + "/" + ROOTNAME;
    }

    /**
     * 草稿路径
     *
     * @param key 草稿的唯一标识
     * @return
     */
    public static String getDraftPath(String key) {
        // Each non-empty key gets its own hidden subfolder under draft, created on demand; an
        // empty key returns the draft folder itself.
        if (!TextUtils.isEmpty(key)) {
            File file = new File(PathUtils.getDraftPath(), key);
            checkPath(file);
            return file.getAbsolutePath();
        }
        return PathUtils.getDraftPath();
    }

    /**
     * getGIF的时候，文件的路径
     *
     * @return
     */
    public static String getGIF(String file) {
        String path;
        // From Android 10 the file argument is ignored and the GIF goes to the private videos
        // folder, which keeps its .nomedia marker. Earlier versions write to the given folder, or
        // to public DCIM, and make that folder visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = mVideoPath;
            return getTempFileNameForSdcard(path, "GIF", "gif");
        } else {
            if (!TextUtils.isEmpty(file)) {
                path = file;
                return getTempFileNameForSdcard(path, "GIF", "gif", true);
            } else {
                return getTempFileNameForSdcard(getVEDCIM(), "GIF", "gif", true);
            }
        }
    }

    public static String getEditPicture() {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = mTempPath;
            // On Android 10 and later this passes true, so it deletes the .nomedia marker that
            // setPath created in the temp folder.
            return getTempFileNameForSdcard(path, "IMG", "jpg", true);
        } else {
            return getTempFileNameForSdcard(getVEDCIM(), "IMG", "jpg", true);
        }
    }

    public static String getVEDCIM() {
        // Absolute path of 1MixVideo inside the shared DCIM folder. The path is only built here;
        // checkPath creates the folder when a file name is requested.
        File publicVE = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ROOTNAME);
        return publicVE.getAbsolutePath();
    }

    public static String getAssetPath() {
        return mAssetPath;
    }


    /**
     * 导出视频的目标文件路径
     *
     * @return
     */
    public static String getDstFilePath(String path) {
        // Same split as getGIF: from Android 10 path is ignored and the private videos folder is
        // used; earlier versions use path or public DCIM and make it visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return PathUtils.getMp4FileNameForSdcard();
        } else {
            if (!TextUtils.isEmpty(path)) {
                String dstPath;
                dstPath = path;
                return PathUtils.getTempFileNameForSdcard(dstPath, "VIDEO", "mp4", true);
            } else {
                return PathUtils.getMp4FileNameForDCIM();
            }
        }
    }

    public static String getMp4FileNameForSdcard() {
        return getTempFileNameForSdcard(mVideoPath, "VIDEO", "mp4");
    }

    /**
     * Returns only a file name, with no directory and no folder creation.
     */
    public static String createVideoDisplayName() {
        return getDisplayName("VIDEO", "mp4");
    }

    public static String createGifDisplayName() {
        return getDisplayName("GIF", "gif");
    }

    public static String createAudioDisplayName() {
        return getDisplayName("AUDIO", "mp3");
    }

    /**
     * 获取音乐路径
     *
     * @return
     */
    public static String getMusic() {
        return mMusic;
    }

    @NonNull
    public static File getTempCaptureSaveFile() {
        // The file name is fixed, so each capture replaces the previous one in shotImages;
        // visible=true removes that folder's .nomedia marker.
        File file = new File(PathUtils.getImagePath());
        PathUtils.checkPath(file, true);
        return new File(file, "IMG_Temp_Capture.jpg");
    }


    /**
     * 导入路径
     *
     * @return
     */
    public static final String getImportPath() {
        return mImportPath;
    }

    /**
     * 缩略图路径
     *
     * @return
     */
    public static String getThumbNail() {
        return mThumbNail;
    }

    /**
     * 缓存文件的名称
     *
     * @param key
     * @return
     */
    public static String getCacheMediaPath(int key, boolean png) {
        // Key 3 with png=true gives temp/cache_media_3_<timestamp>.png; the cache_media_ prefix
        // lets clearTemp delete the file.
        return getTempFileNameForSdcard(CACHE_MEDIA + key, png ? "png" : "jpg");
    }
}
