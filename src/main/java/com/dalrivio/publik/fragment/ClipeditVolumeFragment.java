/*
 * Runs a clip audio panel with two tabs: a volume slider from 0 to 100, and fade-in and fade-out
 * sliders mapped to 0–10 seconds. setOld or setVolume record the entry values (the "old" fields)
 * and seed the pending "new" fields. Slider moves stream to the listener: changeVolume during and
 * after a drag, and fadeIn or fadeOut on each change followed by previewFade on release. Sure
 * sends the pending values plus the apply-to-all box, and cancel or back sends the entry values.
 * setHideCbAll and setVolume must precede view creation, while setOld also refreshes existing
 * sliders.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.models.Scene;
import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;

/**
 * 音量设置面板
 */
public class ClipeditVolumeFragment extends BaseFragment {
    public OnVolumeListener mListener;
    private CheckBox mCbAll;
    private boolean mHideCbAll = false;//是否影藏处理单个还是应用到所有

    private ExtSeekBar2 mSbVolume;
    private ExtSeekBar2 mSbFadeIn;
    private ExtSeekBar2 mSbFadeOut;
    /**
     * Entry values, restored through onCancel.
     */
    private int mOldVolume = 0;
    private float mOldFadeIn;
    private float mOldFadeOut;
    /**
     * Pending values, sent through onSure.
     */
    private int mNewVolume;
    private float mNewFadeIn;
    private float mNewFadeOut;
    /**
     * Number of seconds a full fade slider stands for.
     */
    private final float MAX_AUDIO_FADE = 10.0F; // 最大声音淡入淡出值(单位S)

    private LinearLayout mLlVolume;
    private LinearLayout mLlfadeInOut;
    private ExtButton mBtnVolume;
    private ExtButton mBtnFadeOut;

    public static ClipeditVolumeFragment newInstance() {
        Bundle args = new Bundle();
        ClipeditVolumeFragment fragment = new ClipeditVolumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_clipedit_volume, container, false);
        initView();
        return mRoot;
    }

    private void initView() {
        mCbAll = $(R.id.cbVolumeApplyToAll);
        mLlVolume = $(R.id.ll_volume);
        mLlfadeInOut = $(R.id.fade_in_out);
        mSbVolume = $(R.id.sb_factor);
        mSbFadeIn = $(R.id.sb_volume_in);
        mSbFadeOut = $(R.id.sb_volume_out);
        mBtnVolume = $(R.id.btn_volume);
        mBtnFadeOut = $(R.id.btn_fade_in_out);
        // 音量tab点击
        mBtnVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlVolume.setVisibility(View.VISIBLE);
                mLlfadeInOut.setVisibility(View.GONE);
                // Restyles both tab buttons so the active one is marked.
                setVolumeAndFadeinoutUI(true);
            }
        });
        // 淡入淡出tab点击
        mBtnFadeOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLlVolume.setVisibility(View.GONE);
                mLlfadeInOut.setVisibility(View.VISIBLE);
                setVolumeAndFadeinoutUI(false);
            }
        });
        mLlVolume.setVisibility(View.VISIBLE);
        mLlfadeInOut.setVisibility(View.GONE);
        setVolumeAndFadeinoutUI(true);
        mLlVolume.setVisibility(View.VISIBLE);
        mLlfadeInOut.setVisibility(View.GONE);

        TextView tvBottomTitle = $(R.id.tvBottomTitle);
        tvBottomTitle.setText(getText(R.string.volume));
        $(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so the cancel icon also reports the entry values.
                onBackPressed();
            }
        });

        $(R.id.ivSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the slider, since mNewVolume otherwise changes only on release or
                // through setOld.
                mNewVolume = mSbVolume.getProgress();
                if (null != mListener) {
                    mListener.onSure(mCbAll.isChecked(), mNewVolume, mNewFadeIn, mNewFadeOut);
                }
            }
        });
        //配置音量拖动控件
        mSbVolume.setMax(100);
        mSbVolume.setMinValue(0);
        // Set before the listener is attached, so the initial value triggers no callback.
        mSbVolume.setProgress(mOldVolume);
        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean mIsFromUser = false;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIsFromUser = fromUser;
                // Fires for code-driven changes too, such as onResume or setOld, always with isUp
                // false.
                if (null != mListener) {
                    mListener.changeVolume(progress, false);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final changeVolume with isUp true is sent only when the last change came
                // from the user.
                mNewVolume = seekBar.getProgress();
                if (mIsFromUser && null != mListener) {
                    mListener.changeVolume(mNewVolume, true);
                }
            }
        });
        //配置声音淡入拖动控件
        mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
        mSbFadeIn.setProportion(10);
        // Seeded before the listener is attached; with a max of 100, a fade of 2.5 s gives (2.5 /
        // 10) × 100 = 25.
        mSbFadeIn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean mIsFromUser = false;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIsFromUser = fromUser;
                onFadeIn(progress);
            }

            // Progress 35 becomes 35 × 10 / 100 = 3.5 s. mNewFadeIn is assigned only while a
            // listener is set.
            private void onFadeIn(int i) {
                if (null != mListener) {
                    mNewFadeIn = i * MAX_AUDIO_FADE / 100f;
                    mListener.fadeIn(mNewFadeIn);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the value is sent again, then previewFade is called so the listener
                // can play the result.
                if (mIsFromUser) {
                    onFadeIn(seekBar.getProgress());
                    if (null != mListener) {
                        mListener.previewFade();
                    }
                }
            }
        });
        //配置声音淡出拖动控件
        mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
        mSbFadeOut.setProportion(10);
        mSbFadeOut.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean mIsFromUser = false;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIsFromUser = fromUser;
                onFadeOut(progress);
            }

            // Unlike the fade-in path, this updates mNewFadeOut even when no listener is set.
            private void onFadeOut(int i) {
                mNewFadeOut = i * MAX_AUDIO_FADE / 100f;
                if (null != mListener) {
                    mListener.fadeOut(mNewFadeOut);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mIsFromUser) {
                    onFadeOut(seekBar.getProgress());
                    if (null != mListener) {
                        mListener.previewFade();
                    }
                }
            }
        });
        // INVISIBLE keeps the box's space in the layout when it is hidden.
        mCbAll.setVisibility(mHideCbAll ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume moves the slider to the last chosen volume. This code change fires
        // onProgressChanged, so changeVolume is called with fromUser false.
        mSbVolume.setProgress(mNewVolume);
    }

    /**
     * 设置进入时的音量
     */
    public void setOld(int volume, float fadein, float fadeout) {
        // Resets the pending values to the entry values. If the view exists, the sliders move too,
        // which fires changeVolume, fadeIn and fadeOut with fromUser false.
        mOldVolume = volume;
        mOldFadeIn = fadein;
        mOldFadeOut = fadeout;
        mNewVolume = mOldVolume;
        mNewFadeIn = mOldFadeIn;
        mNewFadeOut = mOldFadeOut;
        if (null != mSbVolume) {
            mSbVolume.setProgress(mOldVolume);
            mSbFadeIn.setProgress((int) (mOldFadeIn / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
            mSbFadeOut.setProgress((int) (mOldFadeOut / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
        }
    }

    public interface OnVolumeListener {
        /**
         * Apply
         *
         * @param flag      是否应用到所有
         * @param volume
         * @param fadeInOut
         * @param fadeOut
         */
        void onSure(boolean flag, int volume, float fadeInOut, float fadeOut);

        /**
         * 取消
         *
         * @param volume
         * @param fadeInOut
         * @param fadeOut
         */
        void onCancel(int volume, float fadeInOut, float fadeOut);

        /**
         * isUp is true only for the release notification.
         */
        void changeVolume(int volume, boolean isUp);

        void fadeIn(float volume);

        void fadeOut(float volume);

        void previewFade();
    }


    /**
     * Reports the entry values, not the pending ones, so the listener can undo live previews.
     */
    @Override
    public int onBackPressed() {
        if (null != mListener) {
            mListener.onCancel(mOldVolume, mOldFadeIn, mOldFadeOut);
        }
        return super.onBackPressed();
    }

    public void setListener(OnVolumeListener listener) {
        mListener = listener;
    }

    /**
     * Takes the values from the scene's first media and does nothing if the scene, its list or
     * that first item is null. The sliders are not touched; initView and onResume apply the
     * values.
     */
    public void setVolume(Scene mScene) {
        if (mScene != null && mScene.getAllMedia() != null && mScene.getAllMedia().get(0) != null) {
            mOldVolume = (mScene.getAllMedia().get(0)).getMixFactor();
            mOldFadeIn = (mScene.getAllMedia().get(0)).getAudioFadeIn();
            mOldFadeOut = (mScene.getAllMedia().get(0)).getAudioFadeOut();
            mNewVolume = mOldVolume;
            mNewFadeIn = mOldFadeIn;
            mNewFadeOut = mOldFadeOut;
        }
    }

    public void setHideCbAll(boolean hideCbAll) {
        mHideCbAll = hideCbAll;
    }

    /**
     * The active tab gets the "_p" background with black text, and the other gets "_n" with white
     * text.
     */
    private void setVolumeAndFadeinoutUI(boolean isVolumeBtnEanble) {
        if (isVolumeBtnEanble) {
            mBtnVolume.setBackgroundResource(R.drawable.vepub_cover_head_p);
            mBtnVolume.setTextColor(Color.BLACK);
            mBtnFadeOut.setBackgroundResource(R.drawable.vepub_cover_tail_n);
            mBtnFadeOut.setTextColor(Color.WHITE);
        } else {
            mBtnVolume.setBackgroundResource(R.drawable.vepub_cover_head_n);
            mBtnVolume.setTextColor(Color.WHITE);
            mBtnFadeOut.setBackgroundResource(R.drawable.vepub_cover_tail_p);
            mBtnFadeOut.setTextColor(Color.BLACK);
        }
    }
}
