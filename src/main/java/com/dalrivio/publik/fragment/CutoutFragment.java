package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.ui.CircleView;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Chroma-key panel: the colour comes from the colour picker over the preview, the mode and
 * thresholds from here; every change goes to the listener. Back restores the key held when the
 * panel opened (or removes it when there was none).
 */
public class CutoutFragment extends BaseFragment {
    private OnCutoutListener mListener;
    private int mColor;
    /**
     * Always 1 or 2: setOldValue turns any mode other than 2 into 1.
     */
    private int mMode = 1;
    private float mUpperValue = 0.5f;
    private float mLowerValue = 0.5f;
    private int mOldColor;
    private float mOldUpper = 0.5f;
    private float mOldLower = 0.5f;
    private boolean mHasInitial;
    private CircleView mCvColor;
    private TextView mTvColor;
    private ExtSeekBar2 mSbUpper;
    private ExtSeekBar2 mMode1Lower;
    private ExtSeekBar2 mMode2Lower;

    public static CutoutFragment newInstance() {
        return new CutoutFragment();
    }

    public void setListener(OnCutoutListener listener) {
        mListener = listener;
    }

    /**
     * Sets both the colour back restores and the current colour; set before the view exists,
     * onCreateView shows it.
     */
    public void setOldColor(int color) {
        mOldColor = color;
        mColor = color;
    }

    /**
     * The given thresholds become both the current values and the ones back restores.
     */
    public void setOldValue(float upper, float lower, int mode) {
        mOldUpper = mUpperValue = upper;
        mOldLower = mLowerValue = lower;
        mMode = mode == 2 ? 2 : 1;
    }

    /**
     * Whether the media had a key when the panel opened.
     */
    public void setHasInitial(boolean hasInitial) {
        mHasInitial = hasInitial;
    }

    public int getColor() {
        return mColor;
    }

    public float getUpperValue() {
        return mUpperValue;
    }

    public float getLowerValue() {
        return mLowerValue;
    }

    /**
     * Before the view exists this only stores the colour; onCreateView shows it.
     */
    public void setColor(int color) {
        mColor = color;
        if (mCvColor != null) {
            mCvColor.setColor(color);
            // Shows the RGB channels, e.g. 0xFF8040 as 255, 128, 64.
            mTvColor.setText(getString(R.string.iz, (0xff0000 & color) >> 16, (0xff00 & color) >> 8, color & 0xff));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.f9, container, false);
        ((TextView) $(R.id.bbv)).setText(R.string.nn);
        mCvColor = $(R.id.cv_color);
        mTvColor = $(R.id.tv_color);
        mSbUpper = $(R.id.b0h);
        mMode1Lower = $(R.id.b0p);
        mMode2Lower = $(R.id.b0q);
        // The mode-2 lower bar runs backwards: progress 20 of 100 is 0.8.
        mMode2Lower.setReverse();
        setColor(mColor);
        RadioButton mode1 = $(R.id.btn_cutout1);
        RadioButton mode2 = $(R.id.btn_cutout2);
        mode1.setChecked(mMode == 1);
        mode2.setChecked(mMode == 2);
        mode1.setOnClickListener(v -> setMode(1));
        mode2.setOnClickListener(v -> setMode(2));
        showMode();
        SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips the setProgress calls from showMode, so showing a mode reports no change.
                if (!fromUser) {
                    return;
                }
                // e.g. progress 30 on a max of 100 gives 0.3.
                float value = progress / (float) seekBar.getMax();
                if (seekBar == mSbUpper) {
                    mUpperValue = value;
                } else {
                    // Both lower bars share mLowerValue; the mode-2 bar is reversed, so its 0.8 is
                    // stored as 0.2.
                    mLowerValue = seekBar == mMode2Lower ? 1f - value : value;
                }
                change();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mSbUpper.setOnSeekBarChangeListener(change);
        mMode1Lower.setOnSeekBarChangeListener(change);
        mMode2Lower.setOnSeekBarChangeListener(change);
        // Takes the key off; the panel stays open.
        $(R.id.tv_cancel).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        $(R.id.hh).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSure();
            }
        });
        return mRoot;
    }

    private void setMode(int mode) {
        mMode = mode;
        showMode();
        // Reports the change even when the mode picked is the current one.
        change();
    }

    private void showMode() {
        $(R.id.aee).setVisibility(mMode == 1 ? View.VISIBLE : View.GONE);
        $(R.id.aef).setVisibility(mMode == 2 ? View.VISIBLE : View.GONE);
        // Both lower bars are set from the one value, so switching mode keeps the threshold; the
        // cast truncates, e.g. 0.555 of 100 gives 55.
        mSbUpper.setProgress((int) (mSbUpper.getMax() * mUpperValue));
        mMode1Lower.setProgress((int) (mMode1Lower.getMax() * mLowerValue));
        mMode2Lower.setProgress((int) (mMode2Lower.getMax() * (1 - mLowerValue)));
    }

    private void change() {
        if (mListener != null) {
            // true for mode 1, false for mode 2.
            mListener.change(mMode == 1, mUpperValue, mLowerValue);
        }
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onCancel(mHasInitial, mOldColor, mOldUpper, mOldLower);
        }
        return -1;
    }

    public interface OnCutoutListener {
        /**
         * @param mode true for mode 1, false for mode 2
         */
        void change(boolean mode, float value, float lowerValue);

        /**
         * Leaves the panel: restore is false when the media had no key before.
         */
        void onCancel(boolean restore, int color, float value, float lowerValue);

        void onSure();

        /**
         * Removes the key.
         */
        void onCancel();
    }
}
