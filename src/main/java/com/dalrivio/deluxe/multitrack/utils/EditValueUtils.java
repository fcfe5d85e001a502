/*
 * Editor-wide sizes, timing limits and timeline colours are kept in public static fields. The
 * inline defaults hold only until getInstance() first runs. The private constructor then replaces
 * the sizes with pixel values converted from dp and loads every colour from resources, once per
 * process. Because the fields are mutable statics, any class can read or reassign them, and
 * setItemTime() is the setter provided for ITEM_TIME.
 */
package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 数据传递
 */
public class EditValueUtils {

    /**
     * Before getInstance() runs, these hold the plain numbers 60 and 40. After it runs, the
     * thumbnail size is 50dp and the picture-in-picture size is 40dp, both converted to pixels for
     * the device.
     */
    public static int THUMB_WIDTH = 60, THUMB_HEIGHT = 60;
    public static int PIP_WIDTH = 40, PIP_HEIGHT = 40;
    public static int LINE_HEIGHT = 80;
    // 毫秒
    public static final int DEFAULT_TIME = 3000;
    public static final int COVER_MAX = 1920;
    public static final float ITEM_TIME_MAX = 15.f;
    /**
     * 100 / 1000f gives 0.1 as the lower item limit, set against the upper limit of 15 in
     * ITEM_TIME_MAX. COVER_TIME below works the same way: 300 / 1000f gives 0.3.
     */
    public static final float ITEM_TIME_MIN = 100 / 1000f;
    public static final float IMAGE_MAX = 30000F;

    // 1秒随便写
    public static float ITEM_TIME = 1.f;
    public static float COVER_TIME = 300 / 1000f;
    public static float ENDING_TIME = 3.0f;
    public static final int MIN_SPLIT = 200;
    /**
     * The table has four rows of five values. The first row works out to 4, 4.5, 5, 5.5 and 6, and
     * the last row to 20, 21, 25, 30 and 35.
     */
    public static final float BIT_RATE[][] = {
            {1F * 4F, 1F * 4.5F, 1F * 5F, 1F * 5.5F, 1F * 6F},
            {8F, 9F, 10F, 13F, 14F},
            {14F, 15F, 16F, 20F, 23F},
            {4 * 5F, 4 * 5.25F, 5 * 5F, 5 * 6F, 5 * 7F},
    };

    public static int COLOR_EFFECT;
    public static int COLOR_EFFECT_SELECTED;
    public static int COLOR_MASK;
    public static int COLOR_MASK_SELECTED;
    /**
     * The constructor stores a resource colour in this field, unlike the int mode id with the same
     * name in EditStaticCode.
     */
    public static int MODE_DELETE_WATERMARK;
    public static int COLOR_DOODLE;
    public static int COLOR_DOODLE_SELECTED;
    public static int COLOR_STICKER;
    public static int COLOR_STICKER_SELECTED;
    public static int COLOR_PIP;
    public static int COLOR_PIP_SELECTED;
    public static int COLOR_MUSIC;
    public static int COLOR_MUSIC_SELECTED;
    public static int COLOR_FILTER;
    public static int COLOR_FILTER_SELECTED;
    public static int COLOR_ADJUST;
    public static int COLOR_ADJUST_SELECTED;
    public static int COLOR_TEXT;
    public static int COLOR_TEXT_TEMPLATE;
    public static int COLOR_TEXT_SELECTED;
    public static int COLOR_FICTITIOUS_CV;
    // The kit timelines' tag colours (default, tag, light) per kind, from the same colours as above
    public static int COLOR_TEXT_DEFAULT, COLOR_TEXT_TAG, COLOR_TEXT_LIGHT;
    public static int COLOR_STICKER_DEFAULT, COLOR_STICKER_TAG, COLOR_STICKER_LIGHT;
    public static int COLOR_EFFECT_DEFAULT, COLOR_EFFECT_TAG, COLOR_EFFECT_LIGHT;
    public static int COLOR_DOODLE_DEFAULT, COLOR_DOODLE_TAG, COLOR_DOODLE_LIGHT;
    public static int COLOR_MASK_DEFAULT, COLOR_MASK_TAG, COLOR_MASK_LIGHT;
    public static int COLOR_PIP_DEFAULT, COLOR_PIP_TAG, COLOR_PIP_LIGHT;
    // 编辑页顶部菜单宽度
    public static int EDIT_MENU_WIDTH;

    private static volatile EditValueUtils singleton = null;

    private EditValueUtils(Context context) {

        THUMB_WIDTH = CoreUtils.dip2px(context, 50);
        THUMB_HEIGHT = CoreUtils.dip2px(context, 50);

        PIP_WIDTH = CoreUtils.dip2px(context, 40);
        PIP_HEIGHT = CoreUtils.dip2px(context, 40);

        LINE_HEIGHT = CoreUtils.dip2px(context, 70);


        // Each normal colour and its selected colour are read from the same resource, so selecting
        // an item does not change its colour.
        COLOR_EFFECT = ContextCompat.getColor(context, R.color.data_effects_selected);
        COLOR_EFFECT_SELECTED = ContextCompat.getColor(context, R.color.data_effects_selected);

        COLOR_MASK = ContextCompat.getColor(context, R.color.du);
        COLOR_MASK_SELECTED = ContextCompat.getColor(context, R.color.du);

        MODE_DELETE_WATERMARK = ContextCompat.getColor(context, R.color.dt);

        COLOR_DOODLE = ContextCompat.getColor(context, R.color.dl);
        COLOR_DOODLE_SELECTED = ContextCompat.getColor(context, R.color.dl);

        COLOR_STICKER = ContextCompat.getColor(context, R.color.e3);
        COLOR_STICKER_SELECTED = ContextCompat.getColor(context, R.color.e3);

        COLOR_PIP = ContextCompat.getColor(context, R.color.e0);
        COLOR_PIP_SELECTED = ContextCompat.getColor(context, R.color.e0);

        COLOR_MUSIC = ContextCompat.getColor(context, R.color.dx);
        COLOR_MUSIC_SELECTED = ContextCompat.getColor(context, R.color.dx);

        COLOR_FILTER = ContextCompat.getColor(context, R.color.dr);
        COLOR_FILTER_SELECTED = ContextCompat.getColor(context, R.color.dr);

        COLOR_ADJUST = ContextCompat.getColor(context, R.color.dh);
        COLOR_ADJUST_SELECTED = ContextCompat.getColor(context, R.color.dh);

        COLOR_TEXT = ContextCompat.getColor(context, R.color.e5);
        COLOR_TEXT_TEMPLATE = ContextCompat.getColor(context, R.color.e5);
        COLOR_TEXT_SELECTED = ContextCompat.getColor(context, R.color.e5);

        COLOR_FICTITIOUS_CV = ContextCompat.getColor(context, R.color.hv);

        // Chained assignment gives the default, tag and light variants the base colour of their
        // kind. These lines must run after the base colours above are loaded, or the variants
        // would copy zeros.
        COLOR_TEXT_DEFAULT = COLOR_TEXT_TAG = COLOR_TEXT_LIGHT = COLOR_TEXT;
        COLOR_STICKER_DEFAULT = COLOR_STICKER_TAG = COLOR_STICKER_LIGHT = COLOR_STICKER;
        COLOR_EFFECT_DEFAULT = COLOR_EFFECT_TAG = COLOR_EFFECT_LIGHT = COLOR_EFFECT;
        COLOR_DOODLE_DEFAULT = COLOR_DOODLE_TAG = COLOR_DOODLE_LIGHT = COLOR_DOODLE;
        COLOR_MASK_DEFAULT = COLOR_MASK_TAG = COLOR_MASK_LIGHT = COLOR_MASK;
        COLOR_PIP_DEFAULT = COLOR_PIP_TAG = COLOR_PIP_LIGHT = COLOR_PIP;

        EDIT_MENU_WIDTH = CoreUtils.dip2px(context, 86);

    }

    /**
     * Only the first call's context is used, after conversion to the application context. Later
     * calls return the cached instance and ignore their argument, so the statics are loaded only
     * once.
     */
    public static EditValueUtils getInstance(Context context) {
        if (singleton == null) {
            synchronized (EditValueUtils.class) {
                if (singleton == null) {
                    singleton = new EditValueUtils(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }


    /**
     * The shared static is overwritten with the value exactly as given.
     */
    public static void setItemTime(float time) {
        ITEM_TIME = time;
    }
}
