package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Opacity panel of one media: slider changes are reported live, the close button keeps the value
 * and back gives the old one back.
 */
public class AlphaFragment extends BaseFragment {
    private SeekBar mSbAlpha;
    /**
     * This is 1 (fully opaque) when setOldAlpha is never called. It is also the value back hands
     * out.
     */
    private float mOldAlpha = 1f;
    private OnAlphaListener mListener;

    public static AlphaFragment newInstance() {
        return new AlphaFragment();
    }

    /**
     * This panel (layout f1) has no "apply to all" box: the value always goes to this media alone.
     */
    public void setHideCbAll(boolean hideCbAll) {
    }

    public void setOldAlpha(float oldAlpha) {
        mOldAlpha = oldAlpha;
        // Before onCreateView there is no slider. The stored value is applied when the view is
        // built.
        if (mSbAlpha != null) {
            // Scales alpha 0..1 to the slider, truncating. With a max of 100, 0.337 gives 33.
            mSbAlpha.setProgress((int) (oldAlpha * mSbAlpha.getMax()));
        }
    }

    public void setListener(OnAlphaListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.f1, container, false);
        ((TextView) $(R.id.bbv)).setText(com.dalrivio.lite.R.string.subtitle_alpha);
        mSbAlpha = $(R.id.b07);
        mSbAlpha.setProgress((int) (mOldAlpha * mSbAlpha.getMax()));
        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are reported, so setting the progress from code does not
                // echo to the listener.
                if (fromUser && mListener != null) {
                    mListener.onChange(getAlpha());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        $(R.id.hh).setOnClickListener(v -> {
            if (mListener != null) {
                // This panel never applies to all media, so isApplyAll is always false.
                mListener.onSure(getAlpha(), false);
            }
        });
        return mRoot;
    }

    private float getAlpha() {
        // Float division, e.g. 50 of 100 gives 0.5.
        return mSbAlpha.getProgress() / (float) mSbAlpha.getMax();
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            // Hands back the alpha from before editing, so the caller can undo the live changes.
            mListener.onBack(mOldAlpha);
        }
        return -1;
    }

    public interface OnAlphaListener {
        void onChange(float alpha);

        void onSure(float alpha, boolean isApplyAll);

        void onBack(float oldAlpha);
    }
}
