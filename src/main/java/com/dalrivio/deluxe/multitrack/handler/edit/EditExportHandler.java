/*
 * Drives the export-settings panel of an edit screen. Both a size button and a backdrop toggle a
 * SettingFragment shown in a sliding container, while the handler keeps the current ExportInfo
 * that the fragment edits and the button displays. Every toggle first pauses playback through the
 * activity, which must implement VideoListener. Closing plays an exit animation and drops the
 * fragment when it ends. getConfig combines the kept ExportInfo with the aspect and background
 * color from the activity's parameter handler, and onBackPressed lets the back key close the panel
 * first.
 */
package com.dalrivio.deluxe.multitrack.handler.edit;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvaza.models.VideoConfig;
import com.dalrivio.deluxe.multitrack.fragment.edit.SettingFragment;
import com.dalrivio.deluxe.multitrack.listener.ExportSettingListener;
import com.dalrivio.deluxe.multitrack.listener.VideoListener;
import com.dalrivio.deluxe.multitrack.model.ExportInfo;
import com.dalrivio.lite.R;

public class EditExportHandler {
    private View mBgSetting;
    private Drawable mDrawableUp;
    private Drawable mDrawableDown;
    private Activity mActivity;
    private TextView mBtnExportSize;
    private RelativeLayout mRlSetting;
    private SettingFragment mSettingFragment;
    private FragmentManager mFragmentManager;
    private VideoListener mHandlerListener;
    /**
     * Starts as a default ExportInfo so the button label and getConfig have values before the
     * panel is ever opened; onChange later replaces it with the instance the fragment reports.
     */
    private ExportInfo mExportInfo = new ExportInfo();

    public EditExportHandler(Activity activity, FragmentManager fragmentManager, View rootView) {
        // With any null argument every field except mExportInfo stays null; onBackPressed and
        // showTop test mActivity and getConfig tests mHandlerListener to cope with that state.
        if (activity == null || fragmentManager == null || rootView == null) return;
        mActivity = activity;
        // Throws ClassCastException if the activity does not implement VideoListener.
        mHandlerListener = (VideoListener) activity;
        mFragmentManager = fragmentManager;

        mBtnExportSize = rootView.findViewById(R.id.btn_size);
        mBtnExportSize.setText(mExportInfo.getResolution());
        mRlSetting = rootView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.ax3);
        mBgSetting = rootView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.b34);

        mBtnExportSize.setOnClickListener(v -> onClickSetting());
        mBgSetting.setOnClickListener(v -> onClickSetting());

        mDrawableUp = ContextCompat.getDrawable(activity, magicvideo.videoeditor.videomaker.videocollage.R.drawable.as0);
        // setCompoundDrawables needs drawables whose bounds are already set, so each arrow is
        // sized to its minimum width and height here, once.
        mDrawableUp.setBounds(0, 0, mDrawableUp.getMinimumWidth(), mDrawableUp.getMinimumHeight());
        mDrawableDown = ContextCompat.getDrawable(activity, magicvideo.videoeditor.videomaker.videocollage.R.drawable.ary);
        mDrawableDown.setBounds(0, 0, mDrawableDown.getMinimumWidth(), mDrawableDown.getMinimumHeight());
    }

    /**
     * commitAllowingStateLoss lets the replace run even after the activity has saved its state,
     * accepting that the change may be lost on restore.
     */
    private void changeFragment(int viewId, Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(viewId, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The visibility of mRlSetting is the toggle state: only GONE opens the panel, and any other
     * visibility takes the closing branch.
     */
    private void onClickSetting() {
        mHandlerListener.onVideoPause();
        if (mRlSetting.getVisibility() == View.GONE) {
            // A fresh fragment is built on each open and given the ExportInfo held at that moment.
            mSettingFragment = SettingFragment.newInstance();
            mSettingFragment.setExportInfo(mExportInfo);
            mSettingFragment.setListener(new ExportSettingListener() {
                @Override
                public int getDuration() {
                    return mHandlerListener.getDuration();
                }

                @Override
                public void onChange(ExportInfo info) {
                    mExportInfo = info;
                    mBtnExportSize.setText(mExportInfo.getResolution());
                }

                @Override
                public void onHide() {
                    // When the fragment asks to hide, the container is visible, so reusing the
                    // toggle takes the closing branch.
                    onClickSetting();
                }
            });
            changeFragment(magicvideo.videoeditor.videomaker.videocollage.R.id.ax3, mSettingFragment);

            // The up arrow with background e2 marks the open state; the closing branch swaps in
            // the down arrow with e3.
            mBtnExportSize.setCompoundDrawables(null, null, mDrawableUp, null);
            mBtnExportSize.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.e2);
            mRlSetting.setVisibility(View.VISIBLE);
            mBgSetting.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_in);
            mRlSetting.startAnimation(animation);

        } else {
            mBtnExportSize.setCompoundDrawables(null, null, mDrawableDown, null);
            mBtnExportSize.setBackgroundResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.e3);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // mRlSetting becomes GONE only when the exit animation ends, so it stays
                    // VISIBLE while sliding out and a toggle in that window closes again; the
                    // backdrop is hidden at once.
                    mRlSetting.setVisibility(View.GONE);

                    mSettingFragment = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mRlSetting.startAnimation(animation);
            mBgSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Without a listener, this returns a new default VideoConfig; otherwise ExportInfo builds the
     * config from the current aspect and background color.
     */
    public VideoConfig getConfig() {
        if (mHandlerListener == null) return new VideoConfig();
        EditDataHandler paramHandler = mHandlerListener.getParamHandler();
        return mExportInfo.getVideoConfig(paramHandler.getAsp(), paramHandler.getBgColor());
    }

    public ExportInfo getExportInfo() {
        return mExportInfo;
    }

    /**
     * Returns 1 when the press was used to close the open panel, 0 when the caller should handle
     * it.
     */
    public int onBackPressed() {
        if (mActivity != null) {
            //设置栏显示则隐藏设置栏
            if (mRlSetting.getVisibility() == View.VISIBLE) {
                onClickSetting();
                return 1;
            }
        }
        return 0;
    }

    /**
     * INVISIBLE rather than GONE keeps the button's layout space while it is hidden.
     */
    public void showTop(boolean show) {
        if (mActivity != null) {
            mBtnExportSize.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
