package com.dalrivio.lite.demo.audio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.models.MusicFilterType;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.audio.IRecordCallback;
import com.dalrivio.lite.demo.audiorecord.AudioRecordEntry;

import app.demo.audio.fragment.listeners.AudioEffectBackListener;
import app.demo.audio.fragment.listeners.AudioEffectCloseListener;

/**
 * Voice effect of the recording. The list is the voice changer's (its names, its type ids, without
 * its custom-pitch entry); index 0 is the plain voice. A change reaches a running recording at once.
 */
public class AudioEffectFragment extends BaseFragment {
    /** Type ids of the voice names R.array.f[1..], as the voice changer maps them. */
    private static final int[] TYPE_IDS = {0, 1, 2, 3, 4, 5, 6, 10, 11, 12, 13, 14, 15};
    private IRecordCallback mCallback;
    private RadioGroup mRgEffect;
    private int mIndex = 0;

    public static AudioEffectFragment newInstance() {
        Bundle args = new Bundle();
        AudioEffectFragment fragment = new AudioEffectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param index the effect chosen before, as handed to {@link IRecordCallback#setFilterType}
     */
    public void setFilterType(int index) {
        // The index is kept even before the view exists and applied in onCreateView. An
        // out-of-range index is stored but checks nothing.
        mIndex = index;
        if (mRgEffect != null && index >= 0 && index < mRgEffect.getChildCount()) {
            mRgEffect.check(mRgEffect.getChildAt(index).getId());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_fragment_audio_effect, container, false);
        // The host must implement IRecordCallback, or the cast throws.
        mCallback = (IRecordCallback) mContext;
        ((TextView) $(R.id.tvTitle)).setText(R.string.velite_audio_effect);
        $(R.id.btnBack).setOnClickListener(new AudioEffectBackListener(this));
        $(R.id.btnClose).setOnClickListener(new AudioEffectCloseListener(this));
        mRgEffect = $(R.id.rgEffect);
        String[] names = getResources().getStringArray(R.array.f);
        // names[0] is skipped, so button i shows names[i + 1] and maps to TYPE_IDS[i]. The loop
        // stops at the shorter of the two.
        for (int i = 0; i < TYPE_IDS.length && i + 1 < names.length; i++) {
            RadioButton button = new RadioButton(mContext);
            // Unique ids let check() and findViewById tell the buttons apart.
            button.setId(View.generateViewId());
            button.setText(names[i + 1]);
            mRgEffect.addView(button);
        }
        // Runs before the listener is set, so restoring the choice does not report it back.
        setFilterType(mIndex);
        mRgEffect.setOnCheckedChangeListener((group, checkedId) -> {
            // Buttons were added in TYPE_IDS order, so the child index is the TYPE_IDS index. It
            // is -1 when the check is cleared.
            int index = group.indexOfChild(group.findViewById(checkedId));
            if (index < 0) {
                return;
            }
            mIndex = index;
            MusicFilterType type = MusicFilterType.valueOf(TYPE_IDS[index]);
            mCallback.setFilterType(type, index);
            // Only a running recording takes the effect at once; otherwise just the callback is
            // told.
            if (AudioRecordEntry.isRecording()) {
                AudioRecordEntry.setEffectFilter(mContext, type);
            }
        });
        return mRoot;
    }
}
