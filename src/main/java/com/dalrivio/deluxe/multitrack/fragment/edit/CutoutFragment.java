/*
 * Edits a chroma-key cutout on the MediaObject given through setObject. Two modes keep separate
 * upper and lower thresholds, each a 0..1 fraction of a seek bar's max. A user seek bar change, a
 * mode switch or setColor rebuilds a ChromaKey from mColor, mMode and that mode's thresholds, then
 * sets it on the media. init runs on create and each time the fragment is shown. It resets to
 * defaults and then loads the first ChromaKey in the media's filter list. Cancel clears the key by
 * passing null.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.ui.CircleView;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;

import editor.listeners.effects.CutoutBackClickListener;

import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class CutoutFragment extends BaseFragment {
    private VideoHandlerListener mListener;
    private ExtSeekBar2 mSbUpper;
    private ExtSeekBar2 mMode1Lower;
    private ExtSeekBar2 mMode2Lower;
    private MediaObject mMediaObject;
    /**
     * Mode 1 thresholds; the fields ending in 2 hold mode 2's, so switching modes keeps each
     * mode's settings.
     */
    private float mUpperValue = 0.5f;
    private float mLowerValue = 0.5f;

    private float mUpperValue2 = 0.5f;
    private float mLowerValue2 = 0.5f;

    /**
     * Key color sent with every cutout call; setColor and init change it.
     */
    private int mColor = 0;
    private CircleView mCvColor;
    private TextView mTvColor;
    private TextView mTvCancel;
    private RadioButton mCutout1;
    private RadioButton mCutout2;
    /**
     * init treats any mode other than 2 as 1.
     */
    private int mMode = 1;


    private void initView() {
        mCvColor = $(com.dalrivio.lite.R.id.cv_color);
        mTvColor = $(com.dalrivio.lite.R.id.tv_color);
        mTvCancel = $(com.dalrivio.lite.R.id.tv_cancel);
        mCutout1 = $(com.dalrivio.lite.R.id.btn_cutout1);
        mCutout2 = $(com.dalrivio.lite.R.id.btn_cutout2);

        // A mode switch shows that mode's panel, pushes its stored thresholds to the bars, and
        // reapplies the key at once.
        mCutout1.setOnClickListener(view -> {
            mMode = 1;
            $(R.id.aee).setVisibility(View.VISIBLE);
            $(R.id.aef).setVisibility(View.GONE);
            setProgress();
            cutout();
        });

        mCutout2.setOnClickListener(view -> {
            mMode = 2;
            $(R.id.aee).setVisibility(View.GONE);
            $(R.id.aef).setVisibility(View.VISIBLE);
            setProgress();
            cutout();
        });
        // Cancel is disabled after setProgress because setProgress fires the bar listeners, and
        // they enable it again.
        mTvCancel.setOnClickListener(v -> {
            removeCutout();
            mUpperValue = 0.5f;
            mLowerValue = 0.5f;
            mLowerValue2 = 0.5f;
            mUpperValue2 = 0.5f;
            setProgress();
            mTvCancel.setEnabled(false);
        });

        mSbUpper = $(R.id.b0h);
        mMode1Lower = $(R.id.b0p);
        mMode2Lower = $(R.id.b0q);

        // One upper bar serves both modes and writes to the current mode's field. Only user
        // changes reapply the key, so setProgress just syncs the fields.
        mSbUpper.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mMode == 1) {
                    // Progress 30 on a max of 100 stores 0.3.
                    mUpperValue = progress / (seekBar.getMax() + 0f);
                } else {
                    mUpperValue2 = progress / (seekBar.getMax() + 0f);
                }
                if (fromUser)
                    if (mListener != null) {
                        cutout();
                    }
                mTvCancel.setEnabled(true);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mMode1Lower.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mLowerValue = progress / (seekBar.getMax() + 0f);
                if (fromUser)
                    if (mListener != null) {
                        cutout();
                    }
                mTvCancel.setEnabled(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The mode 2 lower bar is reversed and stores 1 minus its fraction: progress 30 of 100
        // stores 0.7. setProgress writes (1 - value) times max back, so the round trip agrees.
        mMode2Lower.setReverse();
        mMode2Lower.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mLowerValue2 = 1f - (progress / (seekBar.getMax() + 0f));
                if (fromUser)
                    if (mListener != null) {
                        cutout();
                    }
                mTvCancel.setEnabled(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public static CutoutFragment newInstance() {
        return new CutoutFragment();
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.f9, container, false);
        $(R.id.hh).setOnClickListener(new CutoutBackClickListener(this));
        ((TextView) $(R.id.bbv)).setText(R.string.nn);
        initView();
        // init comes after initView because it sets the bars and radio buttons.
        init();
        return mRoot;
    }

    /*
    每次显示都重新初始化一下
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Running init again on show makes the controls reflect the media's current key.
            init();
        }
    }

    private void init() {
        mUpperValue = 0.5f;
        mLowerValue = 0.5f;
        mLowerValue2 = 0.5f;
        mUpperValue2 = 0.5f;
        mMode = 1;
        // Only the first ChromaKey counts. Its mode picks which pair gets the thresholds, and its
        // color replaces mColor.
        if (mMediaObject != null) {
            List<VisualFilterConfig> filterConfigs = mMediaObject.getFilterList();
            if (filterConfigs != null && filterConfigs.size() > 0) {
                for (VisualFilterConfig filterConfig : filterConfigs) {
                    if (filterConfig instanceof VisualFilterConfig.ChromaKey) {
                        VisualFilterConfig.ChromaKey chromaKey = (VisualFilterConfig.ChromaKey) filterConfig;
                        mMode = chromaKey.getMode();
                        if (mMode == 1) {
                            mLowerValue = chromaKey.getThresholdLower();
                            mUpperValue = chromaKey.getThresholdUpper();
                        } else {
                            mLowerValue2 = chromaKey.getThresholdLower();
                            mUpperValue2 = chromaKey.getThresholdUpper();
                        }
                        mColor = chromaKey.getColor();
                        break;
                    }
                }
            }
        }
        setProgress();
        if (mMode == 2) {
            // Checking is posted to the button's queue, so it happens after the current pass
            // instead of immediately.
            mCutout2.post(() -> mCutout2.setChecked(true));
            $(R.id.aee).setVisibility(View.GONE);
            $(R.id.aef).setVisibility(View.VISIBLE);
        } else {
            mMode = 1;
            mCutout1.post(() -> mCutout1.setChecked(true));
            $(R.id.aee).setVisibility(View.VISIBLE);
            $(R.id.aef).setVisibility(View.GONE);
        }
    }

    private void setProgress() {
        // Progress is max times the value, truncated: 0.5 with a max of 100 gives 50.
        mSbUpper.setProgress((int) (mSbUpper.getMax() * (mMode == 1 ? mUpperValue : mUpperValue2)));
        mMode1Lower.setProgress((int) (mMode1Lower.getMax() * mLowerValue));
        mMode2Lower.setProgress((int) (mMode2Lower.getMax() * (1 - mLowerValue2)));
    }

    /**
     * Must be set before the fragment is shown, or init and every cutout call have no media to
     * work on.
     */
    public void setObject(MediaObject mMediaObject) {
        this.mMediaObject = mMediaObject;
    }

    private void removeCutout() {
        if (mMediaObject == null) {
            return;
        }
        changeFilter(null);
    }

    public void setColor(int color) {
        mColor = color;
        if (mCvColor != null && mTvColor != null) {
            mCvColor.setColor(color);
            // The label shows red, green and blue taken from bits 16-23, 8-15 and 0-7, with alpha
            // ignored: 0xFF00FF00 shows 0, 255, 0.
            mTvColor.setText(getString(R.string.iz, (0xff0000 & color) >> 16, (0xff00 & color) >> 8, (color & 0xff)));
        }
        if (mTvCancel != null) {
            mTvCancel.setEnabled(true);
        }

        // A new color is applied straight away and enables cancel, even before the views exist.
        cutout();
    }

    private void cutout() {
        // A fresh ChromaKey is built on each call, and setChromaKey replaces whatever key the
        // media had.
        VisualFilterConfig.ChromaKey chromaKey = new VisualFilterConfig.ChromaKey(mColor);
        chromaKey.setMode(mMode);
        if (mMode == 1) {
            chromaKey.setThresholdUpper(mUpperValue);
            chromaKey.setThresholdLower(mLowerValue);
        } else {
            chromaKey.setThresholdUpper(mUpperValue2);
            chromaKey.setThresholdLower(mLowerValue2);
        }
        changeFilter(chromaKey);
    }

    private void changeFilter(VisualFilterConfig.ChromaKey config) {
        // Without a media object, both applying and clearing do nothing.
        if (mMediaObject == null) {
            return;
        }
        mMediaObject.setChromaKey(config);
    }
}
