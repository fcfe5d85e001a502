/*
 * Builds a bottom edit menu with three button sets, selected by DEFAULT, CROP or DOODLE, and
 * forwards each button tap to an IMenuListener. onCreateView inflates the layout, routes every
 * button to onClick, shows the current mode's set through resetMenu, then sets the left margins of
 * all three sets at once. From the default set, aqz and ar0 switch to the CROP or DOODLE set
 * before notifying the listener. aq6, shown only in those two modes, just reports onCancel, and
 * resetMenu() brings the default set back. Taps do nothing until setMenuListener has been called.
 */
package com.dalrivio.deluxe.multitrack.demo.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;

import app.util.helpers.GeneralHelpers;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditMenuFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT = 0;
    public static final int CROP = 1;
    public static final int DOODLE = 2;


    /**
     * Current mode. It may hold any int passed to resetMenu or setCheckedId, but only CROP and
     * DOODLE select their own sets; every other value shows the default set.
     */
    private int mCheckedId = DEFAULT;
    /**
     * Minimum left margin of the first button in each set, in pixels. It stays 0 until
     * onCreateView converts 40dp, for example 120 px at density 3.
     */
    private int mValue = 0;
    /**
     * Lower bound for every computed margin, as a raw pixel count that is not converted from dp.
     */
    private int mPadding = 4;
    /**
     * Screen width in pixels, read in onCreateView and used by each margin calculation.
     */
    private int mWidthPixels;

    private IMenuListener mMenuListener;

    /**
     * Sends the buttons of all three sets to onClick; onCreateView calls it only after the layout
     * has been inflated.
     */
    private void initView() {
        $(R.id.aq6).setOnClickListener(this);
        $(R.id.aqz).setOnClickListener(this);
        $(R.id.ar0).setOnClickListener(this);
        $(R.id.as0).setOnClickListener(this);
        $(R.id.ar1).setOnClickListener(this);
        $(R.id.ar2).setOnClickListener(this);
        $(R.id.as1).setOnClickListener(this);
        $(R.id.as3).setOnClickListener(this);
        $(R.id.aq4).setOnClickListener(this); // 背景
        $(R.id.aqg).setOnClickListener(this); // 涂鸦
        $(R.id.asf).setOnClickListener(this); // 文字
        $(R.id.asc).setOnClickListener(this); // 贴纸

    }

    /**
     * Spaces the six CROP-set buttons. One value, derived from the first button's width, the
     * screen width and the counts 6 and 7, becomes the left margin of every button except the
     * first, whose margin is at least mValue.
     */
    private void menuCrop() {
        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth holds the natural width even
        // before the first layout pass; without it the width could read 0.
        $(R.id.as0).measure(0, 0);//先测量
        int start = GeneralHelpers.solveIntForVariable($(R.id.as0).getMeasuredWidth(), 6, mWidthPixels, 7);
        start = Math.max(mPadding, start);//不小于mPadding
        // Example: if the helper yields 2, start becomes 4 from mPadding; with mValue at 120, the
        // first button gets 120 and the other five get 4.
        int firstStart = Math.max(start, mValue);//首项不小于mValue

        // The cast requires each button's parent to be a LinearLayout. setMargins also sets the
        // top, right and bottom margins to 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) $(R.id.as0).getLayoutParams();
        params.setMargins(firstStart, 0, 0, 0);
        $(R.id.as0).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.ar1).getLayoutParams();
        params.setMargins(start, 0, 0, 0);
        $(R.id.ar1).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.ar2).getLayoutParams();
        params.setMargins(start, 0, 0, 0);
        $(R.id.ar2).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.as1).getLayoutParams();
        params.setMargins(start, 0, 0, 0);
        $(R.id.as1).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.as3).getLayoutParams();
        params.setMargins(start, 0, 0, 0);
        $(R.id.as3).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.aq4).getLayoutParams();
        params.setMargins(start, 0, 0, 0);
        $(R.id.aq4).setLayoutParams(params);
    }

    /**
     * Same spacing scheme as menuCrop, applied to the three DOODLE-set buttons with counts 3 and
     * 4.
     */
    private void menuDoodle() {
        $(R.id.aqg).measure(0, 0);//先测量
        int start = GeneralHelpers.solveIntForVariable($(R.id.aqg).getMeasuredWidth(), 3, mWidthPixels, 4);
        start = Math.max(mPadding, start);//不小于mPadding
        int firstStart = Math.max(start, mValue);//首项不小于mValue

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) $(R.id.aqg).getLayoutParams();
        params.setMargins(firstStart, 0, 0, 0);
        $(R.id.aqg).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.asf).getLayoutParams();
        params.setMargins(start, 0, 0, 0);
        $(R.id.asf).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.asc).getLayoutParams();
        params.setMargins(start, 0, 0, 0);
        $(R.id.asc).setLayoutParams(params);
    }

    /**
     * Same scheme for the two default-set buttons, with counts 2 and 3.
     */
    private void menuMain() {
        $(R.id.aqz).measure(0, 0);//先测量
        int start = GeneralHelpers.solveIntForVariable($(R.id.aqz).getMeasuredWidth(), 2, mWidthPixels, 3);
        start = Math.max(mPadding, start);//不小于mPadding
        int firstStart = Math.max(start, mValue);//首项不小于mValue

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) $(R.id.aqz).getLayoutParams();
        params.setMargins(firstStart, 0, 0, 0);
        $(R.id.aqz).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) $(R.id.ar0).getLayoutParams();
        params.setMargins(start, 0, 0, 0);
        $(R.id.ar0).setLayoutParams(params);
    }

    public static EditMenuFragment newInstance() {
        return new EditMenuFragment();
    }

    /**
     * Shows aq6 and the six crop buttons and hides the other two sets. With onDefault and
     * onDoodle, this leaves exactly one set visible, plus aq6 outside DEFAULT.
     */
    private void onCrop() {
        setViewVisibility(R.id.aq6, true);

        setViewVisibility(R.id.aqz, false);
        setViewVisibility(R.id.ar0, false);

        setViewVisibility(R.id.as0, true);
        setViewVisibility(R.id.ar1, true);
        setViewVisibility(R.id.ar2, true);
        setViewVisibility(R.id.as1, true);
        setViewVisibility(R.id.as3, true);
        setViewVisibility(R.id.aq4, true);

        setViewVisibility(R.id.aqg, false);
        setViewVisibility(R.id.asf, false);
        setViewVisibility(R.id.asc, false);
    }

    /**
     * Only aqz and ar0 remain visible; aq6 is hidden because it belongs only to the CROP and
     * DOODLE layouts.
     */
    private void onDefault() {
        setViewVisibility(R.id.aq6, false);
        setViewVisibility(R.id.aqz, true);
        setViewVisibility(R.id.ar0, true);

        setViewVisibility(R.id.as0, false);
        setViewVisibility(R.id.ar1, false);
        setViewVisibility(R.id.ar2, false);
        setViewVisibility(R.id.as1, false);
        setViewVisibility(R.id.as3, false);
        setViewVisibility(R.id.aq4, false);

        setViewVisibility(R.id.aqg, false);
        setViewVisibility(R.id.asf, false);
        setViewVisibility(R.id.asc, false);
    }

    private void onDoodle() {
        setViewVisibility(R.id.aq6, true);

        setViewVisibility(R.id.aqz, false);
        setViewVisibility(R.id.ar0, false);

        setViewVisibility(R.id.as0, false);
        setViewVisibility(R.id.ar1, false);
        setViewVisibility(R.id.ar2, false);
        setViewVisibility(R.id.as1, false);
        setViewVisibility(R.id.as3, false);
        setViewVisibility(R.id.aq4, false);

        setViewVisibility(R.id.aqg, true);
        setViewVisibility(R.id.asf, true);
        setViewVisibility(R.id.asc, true);
    }

    public int getCheckedId() {
        return mCheckedId;
    }


    /**
     * Dispatches by view id. Only aqz and ar0 change the mode, and each calls resetMenu first so
     * the new set is already shown when the listener reacts.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (mMenuListener != null && mCheckedId != id) {
            if (id == R.id.aq6) {
                // Only notifies the listener; the mode and visible set stay the same.
                mMenuListener.onCancel();
            } else if (id == R.id.aqz) {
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
            } else if (id == R.id.as3) {
                mMenuListener.onScale();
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
    }


    /**
     * The order matters here: mRoot must exist before the id lookups in initView and the menu
     * methods, and mValue and mWidthPixels must be set before the margins are computed. All three
     * sets are spaced now, so a later resetMenu only toggles visibility.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fh, container, false);
        mValue = CoreUtils.dip2px(getContext(), 40);
        mWidthPixels = CoreUtils.getMetrics().widthPixels;
        initView();
        resetMenu(mCheckedId);
        menuCrop();
        menuDoodle();
        menuMain();
        return mRoot;
    }






    /**
     * Stores the id and then shows the matching set. An unknown value falls through to the default
     * set, while mCheckedId keeps the raw value.
     */
    public void resetMenu(int id) {
        mCheckedId = id;
        if (mCheckedId == CROP) {
            onCrop();
        } else if (mCheckedId == DOODLE) {
            onDoodle();
        } else {
            onDefault();
        }
    }

    /**
     * Changes the mode without touching visibility; resetMenu has to run for the change to show.
     */
    public void setCheckedId(int checkedId) {

        mCheckedId = checkedId;

    }

    public void setMenuListener(@NonNull IMenuListener menuListener) {
        mMenuListener = menuListener;
    }


    public interface IMenuListener {

        void onCancel();

        void onMenuCrop();

        void onMirrorH();

        void onMirrorV();

        void onBackground();

        void onRotate();

        void onReset();

        void onScale();

        void onMenuDoodle();

        void onDoodle();

        void onText();

        void onSticker();

        void onCrop();

    }

    /**
     * Sets DEFAULT and shows the default pair, hiding aq6 and both other sets.
     */
    public void resetMenu() {
        mCheckedId = DEFAULT;
        resetMenu(mCheckedId);
    }
}
