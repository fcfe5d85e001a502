/*
 * Lets one shared seek bar edit six float face parameters, and mStatus chooses which parameter the
 * bar currently writes. Four of the values (beauty, whitening, ruddy, detail) are copied into one
 * reused SkinBeauty config and sent through onBeauty. The other two (big eyes, face lift) go
 * through onFiveSense. A reset view zeroes all six and fires both callbacks. Touching and
 * releasing the bar pauses and resumes video through the same listener. The host context must
 * implement OnRecorderFragmentListener, and nothing is applied until setBeautyListener has been
 * called.
 */
package com.dalrivio.deluxe.multitrack.fragment.recorder;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;

import app.recorder.listener.BeautyBackClickListener;
import app.recorder.listener.CheckRadioButtonTask;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * <p>功能描述：美颜</p>
 */
public class RecorderBeautyFragment extends BaseFragment {
    /**
     * Used by the reset handler for all six values; for mDetail, zero corresponds to the bar's
     * midpoint.
     */
    public final static int DEFAULT_VALUE = 0;
    private ExtSeekBar2 mSbDegree;
    /**
     * Created lazily by getNewConfig and then mutated in place, so the listener receives the same
     * instance on every change.
     */
    private VisualFilterConfig.SkinBeauty mSkinBeauty;
    private float mWhitening;
    private float mRuddy;
    private float mBeauty;
    /**
     * Kept in the range -0.5 to 0.5, because it is stored as the bar fraction minus 0.5; the other
     * five values stay in 0 to 1.
     */
    private float mDetail;
    private float mBigEyes;
    private float mFaceLift;
    private OnBeautyListener mBeautyListener;
    private OnRecorderFragmentListener mListener;
    /**
     * Selects the parameter the bar edits: 1 beauty, 2 whitening, 3 ruddy, 4 detail, 5 big eyes, 6
     * face lift.
     */
    private int mStatus = 1;

    public interface OnBeautyListener {
        void onBeauty(VisualFilterConfig.SkinBeauty config);

        void onFiveSense(float e, float n);

        void videoPause();

        void videoStart();
    }

    private void changeFilter() {
        if (mBeautyListener != null) {
            mBeautyListener.onBeauty(getNewConfig());
        }
    }
    private void changeFive() {
        if (mBeautyListener != null) {
            mBeautyListener.onFiveSense(mBigEyes, mFaceLift);
        }
    }

    /**
     * Overwrites only the four skin values on each call; big eyes and face lift are never part of
     * this config.
     */
    private VisualFilterConfig.SkinBeauty getNewConfig() {
        if (mSkinBeauty == null) {
            mSkinBeauty = new VisualFilterConfig.SkinBeauty(mBeauty);
        }
        mSkinBeauty.setBeauty(mBeauty);
        mSkinBeauty.setWhitening(mWhitening);
        mSkinBeauty.setRuddy(mRuddy);
        mSkinBeauty.setBeautyDetail(mDetail);
        return mSkinBeauty;
    }


    public static RecorderBeautyFragment newInstance() {
        return new RecorderBeautyFragment();
    }

    @Override
    public void initView(View view) {
        $(R.id.a_n).setOnClickListener(new BeautyBackClickListener(this));
        mSbDegree = $(com.dalrivio.lite.R.id.seekbar);
        mSbDegree.setVisibility(View.VISIBLE);
        mSbDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The selector and reset handlers call setProgress, which reports fromUser as
                // false, so showing a stored value never re-applies it.
                if (fromUser) {
                    // Adding 0.0f forces float division; for example, progress 35 of max 100 gives
                    // 0.35.
                    float value = progress / (seekBar.getMax() + 0.0f);
                    if (mStatus == 1) {
                        mBeauty = value;
                    } else if (mStatus == 2) {
                        mWhitening = value;
                    } else if (mStatus == 3) {
                        mRuddy = value;
                    } else if (mStatus == 4) {
                        // Shifts the value to centre it; progress 50 of max 100 gives 0.5 - 0.5 =
                        // 0.
                        mDetail = value - 0.5f;
                    } else if(mStatus == 5){
                        mBigEyes = value;
                    } else if(mStatus == 6){
                        mFaceLift = value;
                    }


                    // Face-shape values go through onFiveSense, and the remaining four go through
                    // the SkinBeauty config.
                    if(mStatus  == 5 || mStatus == 6){
                        changeFive();
                    } else {
                        changeFilter();
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mBeautyListener != null) {
                    mBeautyListener.videoStart();
                }
            }
        });

        $(R.id.a_0).setVisibility(View.VISIBLE);
        $(R.id.a_0).setOnClickListener(v -> {
            // Both callbacks fire afterwards so that the filter values and the face-shape values
            // are reset together.
            mBeauty = DEFAULT_VALUE;
            mWhitening = DEFAULT_VALUE;
            mRuddy = DEFAULT_VALUE;
            mDetail = DEFAULT_VALUE;

            mBigEyes = DEFAULT_VALUE;
            mFaceLift = DEFAULT_VALUE;

            mSbDegree.setProgress(0);
            changeFilter();

            changeFive();
        });

        $(R.id.iq).setOnClickListener(v ->
        {
            mStatus = 1;
            // Each selector shows its stored value on the bar; the cast truncates, so 0.357 with
            // max 100 gives 35.
            mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax()));
        } );

        $(R.id.pz).setOnClickListener(v -> {
            mStatus = 2;
            mSbDegree.setProgress((int) (mWhitening * mSbDegree.getMax()));
        });

        $(R.id.nu).setOnClickListener(v -> {
            mStatus = 3;
            mSbDegree.setProgress((int) (mRuddy * mSbDegree.getMax()));
        });

        $(R.id.jv).setOnClickListener(v -> {
            mStatus = 4;
            // Adds the 0.5 offset back; for example, mDetail -0.2 with max 100 gives progress 30.
            mSbDegree.setProgress((int) ((mDetail + 0.5f) * mSbDegree.getMax()));
        });

        $(R.id.ir).setOnClickListener(v -> {
            mStatus = 5;
            mSbDegree.setProgress((int) (mBigEyes  * mSbDegree.getMax()));
        });

        $(R.id.kl).setOnClickListener(v -> {
            mStatus = 6;
            mSbDegree.setProgress((int) (mFaceLift * mSbDegree.getMax()));
        });

        // Posting defers the check and the initial progress until the views' message queue runs
        // them, which is after this method returns.
        mStatus = 1;
        RadioButton rb = $(R.id.iq);
        rb.post(new CheckRadioButtonTask(rb));
        mSbDegree.post(() ->
                mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax()))
        );

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnRecorderFragmentListener.
        mListener = (OnRecorderFragmentListener) context;
    }


    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }

    /**
     * Until this is set, moving the bar only updates the fields and nothing is sent out.
     */
    public void setBeautyListener(OnBeautyListener beautyListener) {
        mBeautyListener = beautyListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hb;
    }
}
