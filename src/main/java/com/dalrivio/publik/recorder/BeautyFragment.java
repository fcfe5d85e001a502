package com.dalrivio.publik.recorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The recorder's beauty panel: one slider for the chosen value (beauty, whitening, ruddy, detail,
 * big eyes, face lift), applied to the camera through the {@link BeautyModel}.
 */
public class BeautyFragment extends BaseFragment {
    /**
     * The skin beauty last chosen, put on the camera again by {@link #restore()}.
     */
    private static VisualFilterConfig.SkinBeauty sSkinBeauty;
    private Callback mCallback;
    private BeautyModel mModel;
    private ExtSeekBar2 mSbDegree;
    /**
     * Each runs 0..1 from the slider, except mDetail, which is kept shifted to -0.5..0.5.
     */
    private float mBeauty, mWhitening, mRuddy, mDetail, mBigEyes, mFaceLift;
    /**
     * The value the slider edits: 1 beauty, 2 whitening, 3 ruddy, 4 detail, 5 big eyes, 6 face lift.
     */
    private int mStatus = 1;

    public interface Callback {
        /**
         * The panel is closed.
         */
        void onSure();
    }

    public static BeautyFragment newInstance() {
        return new BeautyFragment();
    }

    /**
     * Puts the skin beauty last chosen on the camera again.
     */
    public static void restore() {
        if (sSkinBeauty != null) {
            RecorderCore.enableBeauty(sSkinBeauty);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setModel(BeautyModel model) {
        mModel = model;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.hb, container, false);
        $(R.id.a_n).setOnClickListener(v -> onBackPressed());
        mSbDegree = $(R.id.seekbar);
        mSbDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from a tab switch or reset also lands here with fromUser false.
                // Skipping it keeps that call from overwriting the newly shown value.
                if (fromUser) {
                    // Progress over max, e.g. 50 of 100 gives 0.5.
                    setValue(progress / (float) seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        $(R.id.a_0).setOnClickListener(v -> {
            // Zeroes all six and pushes both skin and face, so the camera and sSkinBeauty agree.
            mBeauty = mWhitening = mRuddy = mDetail = mBigEyes = mFaceLift = 0;
            mSbDegree.setProgress(0);
            applySkin();
            applyFace();
        });
        int[] tabs = {R.id.iq, R.id.pz, R.id.nu, R.id.jv, R.id.ir, R.id.kl};
        for (int i = 0; i < tabs.length; i++) {
            // Tab i selects status i + 1, so the order of tabs must match the numbering of
            // mStatus.
            final int status = i + 1;
            $(tabs[i]).setOnClickListener(v -> {
                mStatus = status;
                // Shows the chosen value, e.g. whitening 0.3 on a max of 100 shows 30.
                mSbDegree.setProgress((int) (getValue() * mSbDegree.getMax()));
            });
        }
        return mRoot;
    }

    private float getValue() {
        switch (mStatus) {
            case 2:
                return mWhitening;
            case 3:
                return mRuddy;
            case 4:
                // Detail is stored as -0.5..0.5, and adding 0.5 maps it back to the slider's 0..1.
                return mDetail + 0.5f;
            case 5:
                return mBigEyes;
            case 6:
                return mFaceLift;
            default:
                return mBeauty;
        }
    }

    private void setValue(float value) {
        switch (mStatus) {
            case 2:
                mWhitening = value;
                break;
            case 3:
                mRuddy = value;
                break;
            case 4:
                // detail runs from -0.5 to 0.5
                mDetail = value - 0.5f;
                break;
            case 5:
                mBigEyes = value;
                // Face values go only to the analyser, so they return without rebuilding the skin
                // beauty.
                applyFace();
                return;
            case 6:
                mFaceLift = value;
                applyFace();
                return;
            default:
                mBeauty = value;
                break;
        }
        applySkin();
    }

    private void applySkin() {
        VisualFilterConfig.SkinBeauty skinBeauty = new VisualFilterConfig.SkinBeauty(mBeauty);
        skinBeauty.setWhitening(mWhitening);
        skinBeauty.setRuddy(mRuddy);
        skinBeauty.setBeautyDetail(mDetail);
        // Static so that restore() can reapply it to a new camera after this fragment is gone.
        sSkinBeauty = skinBeauty;
        // Without a model the value is still kept for restore(), but it is not applied now.
        if (mModel != null) {
            mModel.setSkinBeauty(skinBeauty);
        }
    }

    private void applyFace() {
        if (mModel != null) {
            mModel.setFaceAdjust(mBigEyes, mFaceLift);
        }
    }

    @Override
    public int onBackPressed() {
        if (mCallback != null) {
            mCallback.onSure();
        }
        return 0;
    }
}
