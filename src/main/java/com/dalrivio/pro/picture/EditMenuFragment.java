/*
 * Shows one of three button sets in an edit menu and forwards each button click to the hosting
 * component through IMenuListener. The sets are the main set (crop and doodle entries), the crop
 * tools (reset, horizontal and vertical mirror, rotate, background) and the doodle tools (brush,
 * text, sticker). mCheckedId records which set is chosen; resetMenu() stores it and, once the view
 * exists, toggles each button's visibility to match. When the view is created, the fragment reads
 * the screen width and a 40dp minimum, then sets the left margins of every set from the measured
 * width of that set's first button.
 */
package com.dalrivio.pro.picture;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;

import app.util.helpers.GeneralHelpers;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 处理主要功能和合成功能的菜单
 */
public class EditMenuFragment extends BaseFragment implements View.OnClickListener {
    // 0:main 1:crop 2:doodle
    static public final int DEFAULT = 0;
    static public final int CROP = 1;
    static public final int DOODLE = 2;

    private IMenuListener mMenuListener;
    private int mCheckedId = DEFAULT;
    /**
     * 40dp converted to pixels in onCreateView. It is the lower bound for the left margin of each
     * set's first button.
     */
    private int mValue = 0;
    /**
     * Screen width in pixels, read in onCreateView and passed to the margin helper.
     */
    private int mWidthPixels;
    /**
     * Minimum gap in pixels between neighbouring buttons.
     */
    private int mPadding = 4;

    public EditMenuFragment() {

    }

    private void initView() {
        // Every button, shown or hidden, gets this fragment as its click handler, so onClick
        // receives a button's clicks whenever that button is visible.
        $(R.id.aq6).setOnClickListener(this);   //返回
        $(R.id.aqz).setOnClickListener(this);   // 裁剪
        $(R.id.ar0).setOnClickListener(this);   // 涂鸦
        $(R.id.as0).setOnClickListener(this);   // 重置
        $(R.id.ar1).setOnClickListener(this);   // 镜像水平
        $(R.id.ar2).setOnClickListener(this);   // 镜像垂直
        $(R.id.as1).setOnClickListener(this);   // 旋转
        $(R.id.arl).setOnClickListener(this);   // 比例
        $(R.id.aq4).setOnClickListener(this);   // 背景
        $(R.id.aqg).setOnClickListener(this);   // 画笔
        $(R.id.asf).setOnClickListener(this);   // 文字
        $(R.id.asc).setOnClickListener(this);   // 贴图
    }

    /**
     * 动态计算裁剪菜单View的间距
     */
    private void menuCrop() {
        // measure(0, 0) passes UNSPECIFIED specs for both dimensions. The button then reports its
        // natural width even before layout or while it is hidden.
        $(R.id.as0).measure(0, 0);
        int width = $(R.id.as0).getMeasuredWidth();
        // The helper's result is floored at mPadding, so buttons are never closer than 4 px. Only
        // the first button's margin is raised to at least mValue.
        int padding = GeneralHelpers.solveIntForVariable(width, 5, mWidthPixels, 6);
        padding = Math.max(mPadding, padding);
        // Example: if the helper gives 2 and mValue is 120 (40dp at density 3), padding becomes 4.
        // The reset button then gets a 120 px left margin and the following buttons get 4 px.
        int firstPadding = Math.max(padding, mValue);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) $(R.id.as0).getLayoutParams();
        lp.setMargins(firstPadding, 0, 0, 0);
        $(R.id.as0).setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) $(R.id.ar1).getLayoutParams();
        lp.setMargins(padding, 0, 0, 0);
        $(R.id.ar1).setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) $(R.id.ar2).getLayoutParams();
        lp.setMargins(padding, 0, 0, 0);
        $(R.id.ar2).setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) $(R.id.as1).getLayoutParams();
        lp.setMargins(padding, 0, 0, 0);
        $(R.id.as1).setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) $(R.id.aq4).getLayoutParams();
        lp.setMargins(padding, 0, 0, 0);
        $(R.id.aq4).setLayoutParams(lp);
    }

    /**
     * 动态计算涂鸦菜单View的间距
     */
    private void menuDoodle() {
        $(R.id.aqg).measure(0, 0);
        int width = $(R.id.aqg).getMeasuredWidth();
        // Same margin scheme as menuCrop, applied to the brush, text and sticker buttons with
        // helper arguments 3 and 4.
        int padding = GeneralHelpers.solveIntForVariable(width, 3, mWidthPixels, 4);
        padding = Math.max(mPadding, padding);
        int firstPadding = Math.max(padding, mValue);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) $(R.id.aqg).getLayoutParams();
        lp.setMargins(firstPadding, 0, 0, 0);
        $(R.id.aqg).setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) $(R.id.asf).getLayoutParams();
        lp.setMargins(padding, 0, 0, 0);
        $(R.id.asf).setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) $(R.id.asc).getLayoutParams();
        lp.setMargins(padding, 0, 0, 0);
        $(R.id.asc).setLayoutParams(lp);
    }

    /**
     * 动态计算主菜单View的间距
     */
    private void menuMain() {
        $(R.id.aqz).measure(0, 0);
        int width = $(R.id.aqz).getMeasuredWidth();
        // Same margin scheme for the crop and doodle entry buttons, with helper arguments 2 and 3.
        int padding = GeneralHelpers.solveIntForVariable(width, 2, mWidthPixels, 3);
        padding = Math.max(mPadding, padding);
        int firstPadding = Math.max(padding, mValue);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) $(R.id.aqz).getLayoutParams();
        lp.setMargins(firstPadding, 0, 0, 0);
        $(R.id.aqz).setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) $(R.id.ar0).getLayoutParams();
        lp.setMargins(padding, 0, 0, 0);
        $(R.id.ar0).setLayoutParams(lp);
    }

    /**
     * 显示裁剪菜单
     */
    private void onCrop() {
        // The button with id arl is not touched here, so its visibility stays whatever the
        // previous set left.
        setViewVisibility(R.id.aq6, true);
        setViewVisibility(R.id.aqz, false);
        setViewVisibility(R.id.ar0, false);
        setViewVisibility(R.id.as0, true);
        setViewVisibility(R.id.ar1, true);
        setViewVisibility(R.id.ar2, true);
        setViewVisibility(R.id.as1, true);
        setViewVisibility(R.id.aq4, true);
        setViewVisibility(R.id.aqg, false);
        setViewVisibility(R.id.asf, false);
        setViewVisibility(R.id.asc, false);
    }

    private void onDefault() {
        setViewVisibility(R.id.aq6, false);
        setViewVisibility(R.id.aqz, true);
        setViewVisibility(R.id.ar0, true);
        setViewVisibility(R.id.as0, false);
        setViewVisibility(R.id.ar1, false);
        setViewVisibility(R.id.ar2, false);
        setViewVisibility(R.id.as1, false);
        setViewVisibility(R.id.arl, false);
        setViewVisibility(R.id.aq4, false);
        setViewVisibility(R.id.aqg, false);
        setViewVisibility(R.id.asf, false);
        setViewVisibility(R.id.asc, false);
    }

    //涂鸦
    private void onDoodle() {
        setViewVisibility(R.id.aq6, true);
        setViewVisibility(R.id.aqz, false);
        setViewVisibility(R.id.ar0, false);
        setViewVisibility(R.id.as0, false);
        setViewVisibility(R.id.ar1, false);
        setViewVisibility(R.id.ar2, false);
        setViewVisibility(R.id.as1, false);
        setViewVisibility(R.id.arl, false);
        setViewVisibility(R.id.aq4, false);
        setViewVisibility(R.id.aqg, true);
        setViewVisibility(R.id.asf, true);
        setViewVisibility(R.id.asc, true);
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting component must implement IMenuListener, otherwise this cast throws
        // ClassCastException at attach time.
        mMenuListener = (IMenuListener) context;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        /*
         * 防止所选按钮和当前一致时的再次点击
         */
        if (mMenuListener == null || mCheckedId == id) {
            return;
        }

        // Only the crop and doodle entries switch the shown set here. The back button and all tool
        // buttons just notify the listener and leave mCheckedId unchanged.
        if (id == R.id.aq6) {
            mMenuListener.onCancel();
        } else if (id == R.id.aqz) {
            // The menu switches to the crop tools before the listener runs, so the listener
            // already sees the new set.
            resetMenu(CROP);
            mMenuListener.onMenuCrop();
        } else if (id == R.id.ar0) {
            resetMenu(DOODLE);
            mMenuListener.onMenuDoodle();
        } else if (id == R.id.as0) {
            mMenuListener.onReset();
        } else if (id == R.id.ar1) {
            mMenuListener.onMirrorH();
        } else if (id == R.id.ar2) {
            mMenuListener.onMirrorV();
        } else if (id == R.id.as1) {
            mMenuListener.onRotate();
        } else if (id == R.id.arl) {
            mMenuListener.onProportion();
        } else if (id == R.id.aq4) {
            mMenuListener.onBackground();
        } else if (id == R.id.aqg) {
            mMenuListener.onDoodle();
        } else if (id == R.id.asf) {
            mMenuListener.onText();
        } else if (id == R.id.asc) {
            mMenuListener.onSticker();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mValue and mWidthPixels must be set before the menu methods below, which read them.
        // resetMenu(mCheckedId) applies any set chosen through resetMenu or setCheckedId before
        // the view existed.
        mRoot = inflater.inflate(R.layout.g7, container, false);
        mValue = CoreUtils.dip2px(getContext(), 40);
        mWidthPixels = CoreUtils.getMetrics().widthPixels;
        initView();
        resetMenu(mCheckedId);
        // Margins are computed for all three sets at once, including the hidden ones, because each
        // set measures its own first button.
        menuCrop();
        menuDoodle();
        menuMain();
        return mRoot;
    }

    /**
     * 重新设置菜单
     *
     * @param checkedId 当前显示的ID, 只是用于显示, 默认0是主菜单
     */
    public void resetMenu(int checkedId) {
        // The choice is stored even when the view does not exist yet; onCreateView applies it
        // later. Any value other than CROP or DOODLE shows the main set.
        mCheckedId = checkedId;
        if (mRoot == null) {
            return;
        }
        if (mCheckedId == CROP) {
            onCrop();
        } else if (mCheckedId == DOODLE) {
            onDoodle();
        } else {
            onDefault();
        }
    }

    /**
     * Behaves the same as resetMenu(DEFAULT): the main set is recorded and, if the view exists,
     * shown.
     */
    public void resetMenu() {
        mCheckedId = DEFAULT;
        resetMenu(DEFAULT);
    }

    /**
     * Only records the value and does not change visibility. The buttons follow it at the next
     * resetMenu call or when the view is created.
     */
    public void setCheckedId(int checkedId) {
        mCheckedId = checkedId;
    }

    /**
     * The hosting component implements this interface, and onAttach casts it to this type. onClick
     * maps each button id to one of these callbacks.
     */
    public interface IMenuListener {
        void onCancel();

        void onMenuCrop();

        void onCrop();

        void onMenuDoodle();

        void onReset();

        void onMirrorH();

        void onMirrorV();

        void onRotate();

        void onProportion();

        void onBackground();

        void onText();

        void onSticker();

        void onDoodle(); //涂鸦
    }
}
