/*
 * Keeps the editor's settings in a private SharedPreferences file opened by init, which
 * fixAspectRatio runs; until then every getter returns its default and every setter does nothing.
 * Hint flags and recorder values are read and written straight through, while the player options
 * are loaded once into a cached Config and written back only by saveAppConfig. getRecorderSize
 * turns the stored size mode into a 16:9 size with an even long side.
 */
package com.dalrivio.deluxe.multitrack.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.WindowManager;

import com.alvaza.BaseVirtual;

/**
 * The editor's stored settings: first-use hints, the recorder's bit rate and size, the playback
 * options, on top of the kit's settings (com.dalrivio.publik.utils).
 */
public class AppConfiguration extends com.dalrivio.publik.utils.AppConfiguration {

    private static final String PREFS = "multitrack_app_configuration";
    private static final String KEY_CANVAS_COVER = "first_canvas_cover";
    private static final String KEY_SUB_APPLY_ALL = "first_sub_apply_all";
    private static final String KEY_TRAINING_CAPTURE = "training_capture_video";
    private static final String KEY_RECORDER_BITRATE = "recorder_bitrate";
    private static final String KEY_RECORDER_SIZE_MODE = "recorder_size_mode";
    private static final String KEY_BG_MODE = "enable_bg_mode";
    private static final String KEY_PROPORTION_ASP = "proportion_asp";
    /** Default recorder bit rate in kbps. */
    private static final int DEFAULT_RECORDER_BITRATE = 4000;
    /** Recorder size modes: 0 is 720p, 1 is 1080p, 2 is 480p. */
    private static final int[] RECORDER_SIDES = {720, 1080, 480};

    private static SharedPreferences sPreferences;
    /**
     * Loaded on the first getAppConfig and reused after; its setters change only this copy until
     * saveAppConfig stores it.
     */
    private static Config sConfig;

    /**
     * Options of the player kept between sessions.
     */
    public static class Config {
        private boolean mEnableBGMode;
        private float mProportionAsp;

        public void setEnableBGMode(boolean enable) {
            mEnableBGMode = enable;
        }

        /**
         * The stored aspect ratio of the background panel (0 is the original).
         */
        public void setProportionAsp(float proportionAsp) {
            mProportionAsp = proportionAsp;
        }
    }

    /**
     * Called by every editor screen as it starts: loads the stored settings and lets the window
     * use the whole screen on tall displays with a cutout.
     */
    public static void fixAspectRatio(Activity activity) {
        init(activity);
        // layoutInDisplayCutoutMode exists only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    private static void init(Context context) {
        initContext(context);
        // Opened once, from the application context, so later screens reuse it and no activity is
        // held.
        if (sPreferences == null) {
            sPreferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        return sPreferences == null ? defaultValue : sPreferences.getBoolean(key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(key, value).apply();
        }
    }

    public static Config getAppConfig() {
        if (sConfig == null) {
            sConfig = new Config();
            // Defaults when nothing is stored: background mode on, aspect 0.
            sConfig.mEnableBGMode = getBoolean(KEY_BG_MODE, true);
            sConfig.mProportionAsp = sPreferences == null ? 0 : sPreferences.getFloat(KEY_PROPORTION_ASP, 0);
        }
        return sConfig;
    }

    public static void saveAppConfig() {
        // Writes the cached Config, loading it first if it was never read.
        putBoolean(KEY_BG_MODE, getAppConfig().mEnableBGMode);
        if (sPreferences != null) {
            sPreferences.edit().putFloat(KEY_PROPORTION_ASP, getAppConfig().mProportionAsp).apply();
        }
    }

    /**
     * True until the canvas cover hint has been shown.
     */
    public static boolean isCanvasCover() {
        return getBoolean(KEY_CANVAS_COVER, true);
    }

    public static void setIsFirstCanvasCover(boolean first) {
        putBoolean(KEY_CANVAS_COVER, first);
    }

    public static void setIsFirstSubApplyAll(boolean first) {
        putBoolean(KEY_SUB_APPLY_ALL, first);
    }

    public static boolean isTrainingCaptureVideo() {
        return getBoolean(KEY_TRAINING_CAPTURE, false);
    }

    public static void setTrainingCaptureVideo(boolean training) {
        putBoolean(KEY_TRAINING_CAPTURE, training);
    }

    /**
     * The recorder's bit rate in kbps.
     */
    public static int getRecorderBitrate() {
        // 4000 is returned both before init and when nothing was stored.
        return sPreferences == null ? DEFAULT_RECORDER_BITRATE : sPreferences.getInt(KEY_RECORDER_BITRATE, DEFAULT_RECORDER_BITRATE);
    }

    public static int getRecorderSizeMode() {
        // Mode 0, 720p, is the default.
        return sPreferences == null ? 0 : sPreferences.getInt(KEY_RECORDER_SIZE_MODE, 0);
    }

    public static void saveRecorderConfig(int bitrate, int sizeMode) {
        if (sPreferences != null) {
            sPreferences.edit().putInt(KEY_RECORDER_BITRATE, bitrate).putInt(KEY_RECORDER_SIZE_MODE, sizeMode).apply();
        }
    }

    /**
     * The recording size of the stored size mode, portrait (9:16) or landscape.
     */
    public static BaseVirtual.Size getRecorderSize(boolean landscape) {
        int mode = getRecorderSizeMode();
        // A stored mode outside 0 to 2 falls back to 720.
        int shortSide = RECORDER_SIDES[mode >= 0 && mode < RECORDER_SIDES.length ? mode : 0];
        // The long side is short × 16 / 9 rounded up to even: 720 gives 1280, 1080 gives 1920, 480
        // gives 853 and then 854.
        int longSide = (shortSide * 16 / 9 + 1) & ~1;
        // Landscape puts the long side in the width.
        return landscape ? new BaseVirtual.Size(longSide, shortSide) : new BaseVirtual.Size(shortSide, longSide);
    }
}
