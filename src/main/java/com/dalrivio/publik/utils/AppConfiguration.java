/*
 * Keeps a few app-wide settings in one private SharedPreferences file and maps an aspect mode to a
 * recording size. The preferences handle is static and is set once by initContext. Every getter
 * and setter checks it, so before that call getters fall back to their defaults (true for the
 * audio hint, null for strings) and setters write nothing. The size mapping needs no setup.
 */
package com.dalrivio.publik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvaza.internal.editor.EnhanceVideoEditor;

/**
 * The kit's stored settings (first-use hints, the template path, the speech token) and the
 * recording sizes.
 */
public class AppConfiguration {

    private static final String PREFS = "vepub_app_configuration";
    private static final String KEY_FIRST_AUDIO = "first_audio";
    private static final String KEY_FIRST_INSERT_SP = "first_insert_sp";
    private static final String KEY_TEMPLATE_PATH = "template_path";
    private static final String KEY_TTS_TOKEN = "tts_token";
    /** Short side of a recording. */
    private static final int RECORDER_SIDE = 720;

    /**
     * Null until initContext runs; later calls keep the first handle.
     */
    private static SharedPreferences sPreferences;

    public static void initContext(Context context) {
        if (sPreferences == null) {
            // The application context lets the handle outlive whichever activity or service made
            // the first call.
            sPreferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    /**
     * Recording size for an aspect mode of AbstractRecordActivity.getAsp: 1 is 1:1, 2 is 3:4,
     * 3 is 4:3, 5 is 16:9; 0 (original) and the rest record 9:16.
     */
    public static EnhanceVideoEditor.RecorderSize getRecorderSize(int aspMode) {
        // Worked sizes from the 720 side: 1 gives 720x720, 2 gives 720x960 (720*4/3), 3 gives
        // 960x720, and 5 gives 1280x720 (720*16/9). Mode 0, 4 and any other value give 720x1280.
        // The integer math is exact because 720 divides by both 3 and 9.
        EnhanceVideoEditor.RecorderSize size = new EnhanceVideoEditor.RecorderSize();
        int longSide;
        switch (aspMode) {
            case 1:
                size.width = RECORDER_SIDE;
                size.height = RECORDER_SIDE;
                break;
            case 2:
                size.width = RECORDER_SIDE;
                size.height = RECORDER_SIDE * 4 / 3;
                break;
            case 3:
                size.width = RECORDER_SIDE * 4 / 3;
                size.height = RECORDER_SIDE;
                break;
            case 5:
                longSide = RECORDER_SIDE * 16 / 9;
                size.width = longSide;
                size.height = RECORDER_SIDE;
                break;
            default:
                longSide = RECORDER_SIDE * 16 / 9;
                size.width = RECORDER_SIDE;
                size.height = longSide;
                break;
        }
        return size;
    }

    public static boolean isFirstShowAudio() {
        // Also true when initContext has not run, so the hint counts as not yet seen.
        return sPreferences == null || sPreferences.getBoolean(KEY_FIRST_AUDIO, true);
    }

    public static void setIsFirstAudio() {
        if (sPreferences != null) {
            // apply() updates the in-memory values at once and writes the file in the background,
            // so a read right after this already sees false.
            sPreferences.edit().putBoolean(KEY_FIRST_AUDIO, false).apply();
        }
    }

    public static void setIsFirstInsertSp() {
        if (sPreferences != null) {
            sPreferences.edit().putBoolean(KEY_FIRST_INSERT_SP, false).apply();
        }
    }

    public static String getTemplatePath() {
        return sPreferences == null ? null : sPreferences.getString(KEY_TEMPLATE_PATH, null);
    }

    public static void setTemplatePath(String path) {
        if (sPreferences != null) {
            sPreferences.edit().putString(KEY_TEMPLATE_PATH, path).apply();
        }
    }

    public static String getCacheTTSToken() {
        return sPreferences == null ? null : sPreferences.getString(KEY_TTS_TOKEN, null);
    }

    public static void saveToken(String token) {
        if (sPreferences != null) {
            sPreferences.edit().putString(KEY_TTS_TOKEN, token).apply();
        }
    }
}
