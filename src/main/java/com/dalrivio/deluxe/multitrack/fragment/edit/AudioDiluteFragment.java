package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Fade in and fade out of the selected music, sound or recording (0 to MAX_AUDIO_FADE seconds).
 */
public class AudioDiluteFragment extends BaseFragment {
    /**
     * The bars run 0 to 100, so one step is 0.1 s of fade; progress 35 means 3.5 s.
     */
    private static final float MAX_AUDIO_FADE = 10.0f;
    private VideoHandlerListener mListener;
    private SoundInfo mSoundInfo;
    private ExtSeekBar2 mSbFadeIn;
    private ExtSeekBar2 mSbFadeOut;
    private float mOldFadeIn, mOldFadeOut;
    private boolean mIsChange = false;

    public static AudioDiluteFragment newInstance() {
        return new AudioDiluteFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    /**
     * Keeps the values to restore on back. It also clears mIsChange, so the first drag on this
     * sound saves a new undo step. A null sound keeps the previous old values and leaves the bars
     * as they were.
     */
    public void setSoundInfo(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
        mIsChange = false;
        if (soundInfo != null) {
            mOldFadeIn = soundInfo.getAudioFadeIn();
            mOldFadeOut = soundInfo.getAudioFadeOut();
        }
        showValues();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        mSbFadeIn = addBar(root, getString(com.dalrivio.lite.R.string.caption_anim_fade_in));
        mSbFadeOut = addBar(root, getString(com.dalrivio.lite.R.string.caption_anim_fade_out));
        Button sure = new Button(context);
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(v -> onSure());
        root.addView(sure);
        mRoot = root;
        showValues();
        return mRoot;
    }

    private ExtSeekBar2 addBar(LinearLayout root, String title) {
        TextView tvTitle = new TextView(root.getContext());
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText(title);
        ExtSeekBar2 bar = new ExtSeekBar2(root.getContext());
        bar.setMax(100);
        bar.setProportion(100 / MAX_AUDIO_FADE);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moves made in code, such as those from showValues, change nothing.
                if (!fromUser || mSoundInfo == null) {
                    return;
                }
                // For example, progress 35 on a max of 100 gives 35 * 10 / 100 = 3.5 s.
                float value = progress * MAX_AUDIO_FADE / seekBar.getMax();
                if (seekBar == mSbFadeIn) {
                    mSoundInfo.setAudioFadeIn(value);
                } else {
                    mSoundInfo.setAudioFadeOut(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Saves one undo step, before the first change only.
                onSaveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preview refreshes only when the finger lifts, not on every move.
                mListener.onRefresh(false);
            }
        });
        root.addView(tvTitle);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private void showValues() {
        if (mSbFadeIn == null || mSoundInfo == null) {
            return;
        }
        // Inverse of the drag mapping. The cast truncates, so 3.55 s shows as 35.
        mSbFadeIn.setProgress((int) (mSoundInfo.getAudioFadeIn() / MAX_AUDIO_FADE * mSbFadeIn.getMax()));
        mSbFadeOut.setProgress((int) (mSoundInfo.getAudioFadeOut() / MAX_AUDIO_FADE * mSbFadeOut.getMax()));
    }

    private void onSaveStep() {
        if (mIsChange || mSoundInfo == null) {
            return;
        }
        mIsChange = true;
        mListener.getParamHandler().onSaveStep(getString(R.string.step_volume), mSoundInfo.getMode());
    }

    private void onSure() {
        mListener.onSure(false);
    }

    @Override
    public int onBackPressed() {
        // Puts back the fades from setSoundInfo and drops the undo step saved at the first drag.
        // Back always closes the panel.
        if (mIsChange && mSoundInfo != null) {
            mSoundInfo.setAudioFadeIn(mOldFadeIn);
            mSoundInfo.setAudioFadeOut(mOldFadeOut);
            mListener.getParamHandler().onDeleteStep();
            mIsChange = false;
        }
        onSure();
        return -1;
    }
}
