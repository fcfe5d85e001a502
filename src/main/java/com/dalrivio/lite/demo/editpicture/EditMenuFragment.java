/*
 * Shows a bottom editing menu with one top level of three entries (crop, doodle, adjust) and a
 * separate button group for each entry, plus a cancel button. A tap on a top-level entry records
 * it as the checked entry, switches the visible buttons with resetMenu(int), and tells the
 * listener. A tap on any action button is forwarded to the matching IMenuListener callback.
 * resetMenu(int) also recomputes a left padding for all buttons from the screen width so the
 * visible ones spread across the bar. The listener must be set with setMenuListener, because
 * clicks are ignored until it is.
 */
package com.dalrivio.lite.demo.editpicture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;

/**
 * 编辑菜单布局
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 默认
     */
    public static final int DEFAULT = 0;
    /**
     * 编辑
     */
    public static final int VIDEO_EDIT = -1;
    /**
     * 裁剪
     */
    public static final int CROP = 1;
    /**
     * 涂鸦
     */
    public final static int DOODLE = 2;
    /**
     * 调节
     */
    public final static int ADJUEST = 3;
    /**
     * Holds the view id of the opened top-level entry, or -1 when none is open. Only rb_menu_crop,
     * rb_menu_doodle and rb_menu_adjust are ever stored here.
     */
    private int mCheckedId = -1;

    public EditMenuFragment() {
        // Required empty public constructor
    }

    private IMenuListener mMenuListener;
    /**
     * Measured width of rb_menu_crop, taken once and then reused as the width of every button in
     * the spacing arithmetic. 0 means it has not been measured yet.
     */
    private int mRbWidth = 0;

    /**
     * Registers this fragment as the click handler for every button, so all taps go through
     * onClick.
     */
    private void initView() {
        $(R.id.rb_cancel).setOnClickListener(this);
        $(R.id.rb_menu_crop).setOnClickListener(this);
        $(R.id.rb_menu_doodle).setOnClickListener(this);
        $(R.id.rb_menu_adjust).setOnClickListener(this);

        $(R.id.rb_crop).setOnClickListener(this);
        $(R.id.rb_reset).setOnClickListener(this);
        $(R.id.rb_mirror_h).setOnClickListener(this);
        $(R.id.rb_mirror_v).setOnClickListener(this);
        $(R.id.rb_rotate).setOnClickListener(this);
        $(R.id.rb_scale).setOnClickListener(this);
        $(R.id.rb_background).setOnClickListener(this);

        $(R.id.rb_doodle).setOnClickListener(this);
        $(R.id.rb_text).setOnClickListener(this);
        $(R.id.rb_sticker).setOnClickListener(this);

        $(R.id.rb_toning).setOnClickListener(this);
        $(R.id.rb_shadow).setOnClickListener(this);
        $(R.id.rb_tilt).setOnClickListener(this);
        $(R.id.rb_filter).setOnClickListener(this);
        $(R.id.rb_color_gamut).setOnClickListener(this);
    }


    public static EditMenuFragment newInstance() {
        return new EditMenuFragment();
    }

    /**
     * Switches on the cancel button and the five adjust buttons and switches off the rest. The
     * return value is the number of action buttons shown beside cancel, and resetMenu uses it for
     * spacing.
     */
    private int onAdjust() {
        setViewVisibility(R.id.rb_cancel, true);
        setViewVisibility(R.id.rb_menu_crop, false);
        setViewVisibility(R.id.rb_menu_doodle, false);
        setViewVisibility(R.id.rb_menu_adjust, false);

        setViewVisibility(R.id.rb_crop, false);
        setViewVisibility(R.id.rb_reset, false);
        setViewVisibility(R.id.rb_mirror_h, false);
        setViewVisibility(R.id.rb_mirror_v, false);
        setViewVisibility(R.id.rb_rotate, false);
        setViewVisibility(R.id.rb_scale, false);
        setViewVisibility(R.id.rb_background, false);

        setViewVisibility(R.id.rb_doodle, false);
        setViewVisibility(R.id.rb_text, false);
        setViewVisibility(R.id.rb_sticker, false);

        setViewVisibility(R.id.rb_toning, true);
        setViewVisibility(R.id.rb_shadow, true);
        setViewVisibility(R.id.rb_tilt, true);
        setViewVisibility(R.id.rb_filter, true);
        setViewVisibility(R.id.rb_color_gamut, true);

        return 5;
    }

    /**
     * Shows cancel plus the three doodle, text and sticker buttons, and returns 3 as the button
     * count for spacing.
     */
    private int onDoodle() {
        setViewVisibility(R.id.rb_cancel, true);

        setViewVisibility(R.id.rb_menu_crop, false);
        setViewVisibility(R.id.rb_menu_doodle, false);
        setViewVisibility(R.id.rb_menu_adjust, false);

        setViewVisibility(R.id.rb_crop, false);
        setViewVisibility(R.id.rb_reset, false);
        setViewVisibility(R.id.rb_mirror_h, false);
        setViewVisibility(R.id.rb_mirror_v, false);
        setViewVisibility(R.id.rb_rotate, false);
        setViewVisibility(R.id.rb_scale, false);
        setViewVisibility(R.id.rb_background, false);

        setViewVisibility(R.id.rb_doodle, true);
        setViewVisibility(R.id.rb_text, true);
        setViewVisibility(R.id.rb_sticker, true);

        setViewVisibility(R.id.rb_toning, false);
        setViewVisibility(R.id.rb_shadow, false);
        setViewVisibility(R.id.rb_tilt, false);
        setViewVisibility(R.id.rb_filter, false);
        setViewVisibility(R.id.rb_color_gamut, false);

        return 3;
    }

    /**
     * The top-level layout: cancel and all action buttons are hidden, and only the three menu
     * entries remain. It returns 3.
     */
    private int onDefault() {
        setViewVisibility(R.id.rb_cancel, false);

        setViewVisibility(R.id.rb_menu_crop, true);
        setViewVisibility(R.id.rb_menu_doodle, true);
        setViewVisibility(R.id.rb_menu_adjust, true);

        setViewVisibility(R.id.rb_crop, false);
        setViewVisibility(R.id.rb_reset, false);
        setViewVisibility(R.id.rb_mirror_h, false);
        setViewVisibility(R.id.rb_mirror_v, false);
        setViewVisibility(R.id.rb_rotate, false);
        setViewVisibility(R.id.rb_scale, false);
        setViewVisibility(R.id.rb_background, false);

        setViewVisibility(R.id.rb_doodle, false);
        setViewVisibility(R.id.rb_text, false);
        setViewVisibility(R.id.rb_sticker, false);

        setViewVisibility(R.id.rb_toning, false);
        setViewVisibility(R.id.rb_shadow, false);
        setViewVisibility(R.id.rb_tilt, false);
        setViewVisibility(R.id.rb_filter, false);
        setViewVisibility(R.id.rb_color_gamut, false);

        return 3;
    }

    /**
     * Shows cancel plus seven crop-related buttons (crop, reset, both mirrors, rotate, scale,
     * background) and returns 7.
     */
    private int onCrop() {
        setViewVisibility(R.id.rb_cancel, true);
        setViewVisibility(R.id.rb_menu_crop, false);
        setViewVisibility(R.id.rb_menu_doodle, false);
        setViewVisibility(R.id.rb_menu_adjust, false);

        setViewVisibility(R.id.rb_crop, true);
        setViewVisibility(R.id.rb_reset, true);
        setViewVisibility(R.id.rb_mirror_h, true);
        setViewVisibility(R.id.rb_mirror_v, true);
        setViewVisibility(R.id.rb_rotate, true);
        setViewVisibility(R.id.rb_scale, true);
        setViewVisibility(R.id.rb_background, true);

        setViewVisibility(R.id.rb_doodle, false);
        setViewVisibility(R.id.rb_text, false);
        setViewVisibility(R.id.rb_sticker, false);

        setViewVisibility(R.id.rb_toning, false);
        setViewVisibility(R.id.rb_shadow, false);
        setViewVisibility(R.id.rb_tilt, false);
        setViewVisibility(R.id.rb_filter, false);
        setViewVisibility(R.id.rb_color_gamut, false);

        return 7;
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    /**
     * Taps are dropped when no listener is set, and also when the tapped id is the entry already
     * open, so a second tap on the current menu has no effect. Each id matches at most one branch
     * across the two if chains, so each tap produces at most one callback. Cancel does not clear
     * mCheckedId here; that only happens in resetMenu().
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (mMenuListener == null) return;
        if (mCheckedId == id) return;
        if (id == R.id.rb_cancel) {
            mMenuListener.onCancel();
        } else if (id == R.id.rb_menu_crop) {
            mCheckedId = id;
            resetMenu(CROP);
            mMenuListener.onMenuCrop();
        } else if (id == R.id.rb_menu_doodle) {
            mCheckedId = id;
            resetMenu(DOODLE);
            mMenuListener.onMenuDoodle();
        } else if (id == R.id.rb_menu_adjust) {
            mCheckedId = id;
            resetMenu(ADJUEST);
            mMenuListener.onMenuAdjust();
        } else if (id == R.id.rb_crop) {
            mMenuListener.onCrop();
        }
        if (id == R.id.rb_reset) {
            mMenuListener.onReset();
        } else if (id == R.id.rb_mirror_h) {
            mMenuListener.onMirrorH();
        } else if (id == R.id.rb_mirror_v) {
            mMenuListener.onMirrorV();
        } else if (id == R.id.rb_rotate) {
            mMenuListener.onRotate();
        } else if (id == R.id.rb_scale) {
            mMenuListener.onScale();
        } else if (id == R.id.rb_background) {
            mMenuListener.onBackground();
        } else if (id == R.id.rb_doodle) {
            mMenuListener.onDoodle();
        } else if (id == R.id.rb_text) {
            mMenuListener.onText();
        } else if (id == R.id.rb_sticker) {
            mMenuListener.onSticker();
        } else if (id == R.id.rb_toning) {
            mMenuListener.onToning();
        } else if (id == R.id.rb_shadow) {
            mMenuListener.onShadow();
        } else if (id == R.id.rb_tilt) {
            mMenuListener.onTilt();
        } else if (id == R.id.rb_filter) {
            mMenuListener.onFilter();
        } else if (id == R.id.rb_color_gamut) {
            mMenuListener.onColorGamut();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Listeners are registered and the default top-level layout with its spacing is applied
        // right after inflation, before the view is returned.
        mRoot = inflater.inflate(R.layout.veliteuisdk_fragment_edit_menu, container, false);
        initView();
        resetMenu(DEFAULT);
        return mRoot;
    }

    /**
     * Values other than CROP, DOODLE, ADJUEST and DEFAULT, such as VIDEO_EDIT, leave the
     * visibility untouched and count at 0. The spacing is then computed as if the bar held a
     * single slot.
     */
    public void resetMenu(int title) {
        int count = 0;
        if (title == CROP) {
            count = onCrop();
        } else if (title == DOODLE) {
            count = onDoodle();
        } else if (title == ADJUEST) {
            count = onAdjust();
        } else if (title == DEFAULT) {
            count = onDefault();
        }
        int idMenuCrop = R.id.rb_menu_crop;
        // measure(0, 0) measures with an unspecified size, which gives the button's natural width.
        // Only the first result is kept because this same button later gets the computed left
        // padding, which would inflate any later measurement.
        $(idMenuCrop).measure(0, 0);
        if (mRbWidth == 0)
            mRbWidth = $(idMenuCrop).getMeasuredWidth();
        int width = CoreUtils.getMetrics().widthPixels;
        // The leftover width after the buttons, the fixed 15dp gaps and, outside the default
        // layout, 45dp for the cancel button is split evenly into count + 1 parts. For example,
        // with a 1080px screen, a 100px button and 15dp converting to 45px, the default layout
        // gives 1080 - 300 - 180 = 600, so the margin is 600 / 4 = 150.
        width = width - mRbWidth * count;

        int padding = CoreUtils.dpToPixel(15);

        width -= padding * (count + 1);
        if (title != DEFAULT) {
            width -= CoreUtils.dip2px(mContext, 45);
        }
        int margin = width / (count + 1);
        // A crowded layout can make the leftover width negative; for example, crop mode with seven
        // buttons can go below zero on a narrow screen. Padding is then clamped to 0 rather than
        // set negative.
        if (margin < 0) {
            margin = 0;
        }
        // The same left padding goes to every button, whether shown or hidden, so switching groups
        // later needs no extra padding pass.
        $(idMenuCrop).setPadding(margin, 0, 0, 0);
        $(R.id.rb_menu_doodle).setPadding(margin, 0, 0, 0);
        $(R.id.rb_menu_adjust).setPadding(margin, 0, 0, 0);

        $(R.id.rb_crop).setPadding(margin, 0, 0, 0);
        $(R.id.rb_reset).setPadding(margin, 0, 0, 0);
        $(R.id.rb_mirror_h).setPadding(margin, 0, 0, 0);
        $(R.id.rb_mirror_v).setPadding(margin, 0, 0, 0);
        $(R.id.rb_rotate).setPadding(margin, 0, 0, 0);
        $(R.id.rb_scale).setPadding(margin, 0, 0, 0);
        $(R.id.rb_background).setPadding(margin, 0, 0, 0);

        $(R.id.rb_doodle).setPadding(margin, 0, 0, 0);
        $(R.id.rb_text).setPadding(margin, 0, 0, 0);
        $(R.id.rb_sticker).setPadding(margin, 0, 0, 0);

        $(R.id.rb_toning).setPadding(margin, 0, 0, 0);
        $(R.id.rb_filter).setPadding(margin, 0, 0, 0);
        $(R.id.rb_shadow).setPadding(margin, 0, 0, 0);
        $(R.id.rb_tilt).setPadding(margin, 0, 0, 0);
        $(R.id.rb_color_gamut).setPadding(margin, 0, 0, 0);

    }

    public void setMenuListener(@NonNull IMenuListener menuListener) {
        mMenuListener = menuListener;
    }

    /**
     * Clears the open entry and returns to the top level, so a tap on any of the three entries is
     * handled again afterwards.
     */
    public void resetMenu() {
        mCheckedId = -1;
        resetMenu(DEFAULT);
    }

    /**
     * Callbacks fired by onClick. The four on-menu methods and onCancel signal navigation between
     * menu levels, and the rest signal a single edit action within the open group.
     */
    public interface IMenuListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 裁剪选项
         */
        void onMenuCrop();

        /**
         * 涂鸦选项
         */
        void onMenuDoodle();

        /**
         * 调节选项
         */
        void onMenuAdjust();

        /**
         * 裁剪
         */
        void onCrop();

        /**
         * 重置
         */
        void onReset();

        /**
         * 水平翻转
         */
        void onMirrorH();

        /**
         * 垂直翻转
         */
        void onMirrorV();

        /**
         * 旋转
         */
        void onRotate();

        /**
         * 缩放
         */
        void onScale();

        /**
         * 背景
         */
        void onBackground();

        /**
         * 涂鸦
         */
        void onDoodle();

        /**
         * 文字
         */
        void onText();

        /**
         * 贴图
         */
        void onSticker();

        /**
         * 色阶
         */
        void onToning();

        /**
         * 阴影
         */
        void onShadow();

        /**
         * 倾斜
         */
        void onTilt();

        /**
         * 滤镜
         */
        void onFilter();

        /**
         * 色域
         */
        void onColorGamut();
    }
}
