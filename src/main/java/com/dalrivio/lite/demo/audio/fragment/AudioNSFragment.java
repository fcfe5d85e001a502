package com.dalrivio.lite.demo.audio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.audio.IRecordCallback;

import app.demo.audio.fragment.listeners.AudioNSBackListener;
import app.demo.audio.fragment.listeners.AudioNSCloseListener;

/**
 * Noise suppression of the next recording: off (-1) or level 0-3.
 */
public class AudioNSFragment extends BaseFragment {
    /** Buttons in level order, from off (-1) up to level 3. */
    private static final int[] LEVEL_IDS = {R.id.rbNsOff, R.id.rbNsLow, R.id.rbNsMedium, R.id.rbNsHigh, R.id.rbNsMax};
    private IRecordCallback mCallback;

    public static AudioNSFragment newInstance() {
        Bundle args = new Bundle();
        AudioNSFragment fragment = new AudioNSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_fragment_audio_ns, container, false);
        // The host activity must implement IRecordCallback, or this cast throws.
        mCallback = (IRecordCallback) mContext;
        ((TextView) $(R.id.tvTitle)).setText(R.string.velite_audio_ns);
        $(R.id.btnBack).setOnClickListener(new AudioNSBackListener(this));
        $(R.id.btnClose).setOnClickListener(new AudioNSCloseListener(this));
        RadioGroup rgNs = $(R.id.rgNs);
        // Clamps the stored level to -1..3 (LEVEL_IDS.length - 2 is 3), so level + 1 is always a
        // valid index; a stored 7 checks rbNsMax, a stored -5 checks rbNsOff.
        int level = Math.max(-1, Math.min(LEVEL_IDS.length - 2, mCallback.getNsLevel()));
        // Checked before the listener is set, so showing the stored level does not write it back.
        rgNs.check(LEVEL_IDS[level + 1]);
        rgNs.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < LEVEL_IDS.length; i++) {
                if (LEVEL_IDS[i] == checkedId) {
                    // Index i stands for level i - 1, so index 0 stores -1 (off); an unknown id
                    // stores nothing.
                    mCallback.setNsLevel(i - 1);
                    break;
                }
            }
        });
        return mRoot;
    }
}
