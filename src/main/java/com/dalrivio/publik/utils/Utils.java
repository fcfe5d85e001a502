package com.dalrivio.publik.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * The base kit's helpers: those of the editor's Utils, plus the ones only the kit's screens use.
 */
public class Utils extends com.dalrivio.deluxe.multitrack.utils.Utils {
    /**
     * The longest side of media thumbnails, in px.
     */
    private static final int THUMB_SIZE = 320;

    public static void autoToastNomal(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void autoToastNomal(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String stringForTime(long ms, boolean hasHour, boolean hasTenths) {
        // ms is cast to int, which wraps past 2147483647 ms (about 24.8 days).
        return stringForTime((int) ms, hasHour, hasTenths);
    }

    /** Ids of effects and of words (subtitles) come from the same sequence as other ids. */
    public static int getEffectId() {
        // Effect, word and other ids all come from the one getId sequence.
        return getId();
    }

    public static int getWordId() {
        return getId();
    }

    /**
     * A stable key for a download url.
     */
    public static int getHash(String url) {
        // The same url always gives the same key, but two urls may share one. null gives 0.
        return url == null ? 0 : url.hashCode();
    }

    /**
     * An id that stays the same on one device build.
     */
    public static String getDeviceId() {
        // Built only from build fields, so every device of the same model and build gets the same
        // id. It changes when the fingerprint changes with a system update.
        return UUID.nameUUIDFromBytes((Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT).getBytes()).toString();
    }

    public static void onVibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect needs API 26. Older versions use the plain millisecond call, 30 ms in
        // both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(30);
        }
    }

    /**
     * Opens the system page of an app (to grant a permission by hand).
     */
    public static void gotoAppInfo(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        // Needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Adds a saved video to the gallery; returns the gallery uri, or the path when it is not added.
     */
    public static String insertToGallery(Context context, String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The insert gives null when the resolver refuses the row. Callers then get the plain path
        // back, so they must accept either form.
        return uri == null ? path : uri.toString();
    }

    /**
     * The media's picture (fixThumb) at most maxWidth wide: a wider one is replaced by a scaled
     * copy (PNG, so a watermark keeps its transparency) in the temp folder. Null when no
     * picture can be read.
     */
    public static String fixThumb(Context context, MediaObject mediaObject, int maxWidth) {
        String path = fixThumb(context, mediaObject);
        if (path == null || maxWidth <= 0) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read, without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outWidth is -1 when the file cannot be read, so such a file returns the original path.
        if (options.outWidth <= maxWidth) {
            return path;
        }
        // The name is keyed by source path and width, so each width gets its own copy, and an
        // existing one is reused.
        String dst = new File(PathUtils.getTempPath(), PathUtils.TEMP_THUMBNAIL
                + getHash(path + "_" + maxWidth) + ".png").getAbsolutePath();
        if (new File(dst).exists()) {
            return dst;
        }
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(src, maxWidth,
                Math.max(1, Math.round(src.getHeight() * maxWidth / (float) src.getWidth())), true);
        boolean saved = BitmapUtils.saveBitmapToFile(scaled, dst, true);
        // Both bitmaps are released whether or not the save succeeded.
        src.recycle();
        scaled.recycle();
        return saved ? dst : null;
    }

    /**
     * Where the list thumbnail of a media (its file and start) is kept.
     */
    public static String getMediaThumbPath(MediaObject media) {
        // The trim start is part of the key, so trimmed uses of one file get separate thumbnails.
        return new File(PathUtils.getTempPath(), PathUtils.TEMP_THUMBNAIL
                + getHash(media.getMediaPath() + "_" + media.getTrimStart()) + ".jpg").getAbsolutePath();
    }

    /**
     * Saves the first frame of the media, at most THUMB_SIZE on its longer side, to dst. Runs
     * off the main thread (snapshots block).
     */
    public static boolean getMediaThumb(MediaObject media, String dst) {
        int width = media.getWidth();
        int height = media.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        // The scale is capped at 1, so small media are not enlarged. For example, 1920x1080 gives
        // 320/1920 ≈ 0.167, so 320x180.
        float scale = Math.min(1f, THUMB_SIZE / (float) Math.max(width, height));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)),
                Bitmap.Config.ARGB_8888);
        VirtualVideo virtualVideo = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        virtualVideo.addScene(scene);
        // Snapshot at time 0. The file is not written when the snapshot fails.
        boolean saved = virtualVideo.getSnapshot(getContext(), 0, bitmap)
                && BitmapUtils.saveBitmapToFile(bitmap, dst);
        // Freed on both outcomes.
        bitmap.recycle();
        return saved;
    }

    /**
     * Index of the area with this id; -1 when there is none.
     */
    public static int getIndex(List<MOInfo> list, int id) {
        // Linear search. With duplicate ids, the first match wins.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The area under position (ms): the one at aimIndex when it covers it, else the last (topmost)
     * one that does; null when none does.
     */
    public static MOInfo getTopItem(List<MOInfo> list, int position, int aimIndex) {
        return getTopItem(list, position, aimIndex, (info, at) -> covers(info.getStart(), info.getEnd(), at));
    }

    /**
     * Index of the sound with this id; -1 when there is none.
     */
    public static int getIndexs(List<SoundInfo> list, int id) {
        // Linear search. With duplicate ids, the first match wins.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The sound under position (ms) on the timeline: the one at aimIndex when it covers it, else
     * the last (topmost) one that does; null when none does.
     */
    public static SoundInfo getTopItems(List<SoundInfo> list, int position, int aimIndex) {
        return getTopItem(list, position, aimIndex, (info, at) -> covers(info.getStart(), info.getEnd(), at));
    }
}
