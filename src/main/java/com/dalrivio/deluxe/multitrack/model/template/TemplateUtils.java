package com.dalrivio.deluxe.multitrack.model.template;

import android.graphics.Color;
import android.text.TextUtils;

import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.EffectType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.TransitionType;
import com.dalrivio.deluxe.multitrack.manager.EffectManager;
import com.dalrivio.deluxe.multitrack.manager.MaskManager;
import com.dalrivio.deluxe.multitrack.manager.TransitionManager;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.TransitionInfo;

import java.io.File;

/**
 * How a template file stores the editor's values: engine enums as their index, mosaic kinds by
 * index and name, groups by colour; and the setting up of the resources a template brings
 * (effects, masks, transitions, animations).
 */
public class TemplateUtils {

    /** Mosaic kinds of a template, by index: 0 blur, 1 mosaic, 2 watermark removal. */
    private static final String[] MOSAICS_NAMES = {"blur", "mosaic", "watermark"};
    /** Colours of the replaceable-media groups, by group number (1 based). */
    private static final int[] GROUP_COLORS = {0xFFFF5A5A, 0xFF4CAF50, 0xFF2196F3, 0xFFFFC107, 0xFF9C27B0,
            0xFF00BCD4, 0xFFFF9800, 0xFF795548};

    public static int getAudioIndex(MusicFilterType type) {
        // A stored index is the enum ordinal, so adding or reordering MusicFilterType constants
        // changes what saved templates mean; null is stored as 0.
        return type == null ? 0 : type.ordinal();
    }

    /** Name of the filter at index, as MusicFilterType.valueOf reads it. */
    public static String getAudioFilterType(int index) {
        MusicFilterType[] values = MusicFilterType.values();
        // An index out of range falls back to the first constant.
        return (index >= 0 && index < values.length ? values[index] : values[0]).name();
    }

    public static int getEffectIndex(EffectType type) {
        return type == null ? 0 : type.ordinal();
    }

    public static EffectType getEffectType(int index) {
        EffectType[] values = EffectType.values();
        // An index out of range reads as NONE.
        return index >= 0 && index < values.length ? values[index] : EffectType.NONE;
    }

    public static int getTransitionIndex(TransitionType type) {
        // Null is stored as TRANSITION_NULL's index, so it reads back as TRANSITION_NULL.
        return type == null ? TransitionType.TRANSITION_NULL.ordinal() : type.ordinal();
    }

    public static TransitionType getTransitionType(int index) {
        TransitionType[] values = TransitionType.values();
        return index >= 0 && index < values.length ? values[index] : TransitionType.TRANSITION_NULL;
    }

    public static String getMosaicsName(int index) {
        // An unknown index gives null, but getMosaicsIndex maps an unknown or null name to 0, so
        // the two calls are not exact inverses.
        return index >= 0 && index < MOSAICS_NAMES.length ? MOSAICS_NAMES[index] : null;
    }

    public static int getMosaicsIndex(String name) {
        for (int i = 0; i < MOSAICS_NAMES.length; i++) {
            if (MOSAICS_NAMES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The mosaic kind of the index; null for an unknown one.
     */
    public static DewatermarkObject.Type getMosaicsType(int index) {
        DewatermarkObject.Type[] values = DewatermarkObject.Type.values();
        return index >= 0 && index < values.length ? values[index] : null;
    }

    public static int getGroupColor(int group) {
        // Groups wrap around the eight colours: group 9 shares group 1's colour, and group 0 or
        // below is transparent.
        return group > 0 ? GROUP_COLORS[(group - 1) % GROUP_COLORS.length] : Color.TRANSPARENT;
    }

    /**
     * The sub folder of a template folder, created when missing.
     */
    public static String mkDir(String parent, String name) {
        File dir = new File(parent, name);
        // An existing folder is fine; whether creation worked is not checked.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The filter id of the effect in this folder.
     */
    public static int registeredEffect(String path) {
        // An id of 0 means not yet registered, so a folder already known reuses its id instead of
        // registering again.
        int id = EffectManager.getInstance().getRegistered(path);
        return id != 0 ? id : EffectManager.getInstance().register(path);
    }

    /**
     * The id of the mask drawn by this file.
     */
    public static int registeredMask(String path) {
        return MaskManager.getInstance().register(path);
    }

    /**
     * The filter id of the transition shader in this folder.
     */
    public static int registeredTransition(String path) {
        TransitionInfo info = new TransitionInfo(path, null, null, path, 0, null, false, null);
        // The shader is set on the info before fixTransition reads it for the filter id.
        info.setGlsl();
        return TransitionManager.getInstance().fixTransition(null, info, 0).getFilterId();
    }

    /**
     * Checks that the animation's keyframes can be read; false when they can't.
     */
    public static boolean registeredAnim(AnimInfo animInfo) {
        // Nothing is registered here; this only checks for a file path and at least one keyframe.
        return animInfo != null && !TextUtils.isEmpty(animInfo.getLocalFilePath()) && !animInfo.getList().isEmpty();
    }

    /** State of a parcelable record as Base64 text, for a template or draft file. */
    public static String toBase64(android.os.Parcelable data) {
        // The parcel goes back to the pool in finally, even when writing throws.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            data.writeToParcel(parcel, 0);
            // NO_WRAP keeps the text on one line. Parcel bytes are not a stable storage format
            // across platform versions.
            return android.util.Base64.encodeToString(parcel.marshall(), android.util.Base64.NO_WRAP);
        } finally {
            parcel.recycle();
        }
    }

    /** Reads back what toBase64 wrote; null when the text is empty or unreadable. */
    public static <T> T fromBase64(String text, android.os.Parcelable.Creator<T> creator) {
        if (android.text.TextUtils.isEmpty(text)) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            byte[] bytes = android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so it must be rewound before the creator
            // reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
