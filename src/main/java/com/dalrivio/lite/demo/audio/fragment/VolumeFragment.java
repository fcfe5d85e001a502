package com.dalrivio.lite.demo.audio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.audio.AudioRecordActivity;
import com.dalrivio.lite.demo.audio.IRecordCallback;

import app.demo.audio.fragment.listeners.VolumeBackListener;
import app.demo.audio.fragment.listeners.VolumeCloseListener;

/**
 * Loudness of the microphone and of the app sound (0-100) in the recording.
 */
public class VolumeFragment extends BaseFragment {
    private IRecordCallback mCallback;

    public static VolumeFragment newInstance() {
        Bundle args = new Bundle();
        VolumeFragment fragment = new VolumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_fragment_audio_volume, container, false);
        // The host activity must implement IRecordCallback, or this cast throws.
        mCallback = (IRecordCallback) mContext;
        ((TextView) $(R.id.tvTitle)).setText(R.string.velite_audio_volume);
        $(R.id.btnBack).setOnClickListener(new VolumeBackListener(this));
        $(R.id.btnClose).setOnClickListener(new VolumeCloseListener(this));
        SeekBar sbMic = $(R.id.sbMicFactor);
        // Progress is set before the listener is attached, so showing the stored factor does not
        // write it back.
        sbMic.setProgress(mCallback.getMICFactor());
        sbMic.setOnSeekBarChangeListener(new FactorListener(true));
        SeekBar sbApp = $(R.id.sbAppFactor);
        sbApp.setProgress(mCallback.getAppFactor());
        sbApp.setOnSeekBarChangeListener(new FactorListener(false));
        // App sound is recorded only where the source menu offers it.
        setViewVisibility(R.id.llAppFactor, CoreUtils.hasQ() && AudioRecordActivity.enableAppRecord);
        return mRoot;
    }

    /**
     * Serves both bars; mMic picks which factor a move is stored in.
     */
    private class FactorListener implements SeekBar.OnSeekBarChangeListener {
        private final boolean mMic;

        FactorListener(boolean mic) {
            mMic = mic;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the user's own moves are stored, so progress set from code never writes a
            // factor.
            if (!fromUser) {
                return;
            }
            if (mMic) {
                mCallback.setMICFactor(progress);
            } else {
                mCallback.setAppFactor(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
