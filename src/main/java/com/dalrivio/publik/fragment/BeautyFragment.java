/*
 * Runs a skin-beauty panel in which one seek bar edits whichever of four values (beauty,
 * whitening, ruddy, detail) the tab buttons select. The mStatus field decides which float a drag
 * writes and which float a tab click loads back into the bar. Drags notify the listener through a
 * throttled runnable on mHandler, and releasing the bar sends the values at once. Sure passes a
 * freshly built SkinBeauty plus the apply-to-all box state, while back or confirmed cancel passes
 * the config saved by setBeautyConfig. setHideCbAll is read in initView, so it must be called
 * before the view is created.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.publik.utils.SysAlertDialog;

import app.ui.listeners2.BeautyBackClickListener;
import app.ui.listeners2.BeautyCheckRunnable;

/**
 * 美颜
 */
public class BeautyFragment extends BaseFragment {
    private CheckBox mCbAll;
    private boolean mHideCbAll = false;//是否影藏处理单个还是应用到所有

    private ExtSeekBar2 mSbDegree;
    private VisualFilterConfig.SkinBeauty mBeautyConfig;
    private float mBeauty;//美颜程度
    private float mWhitening;//美白程度
    private float mRuddy;
    private float mDetail;
    public OnBeautyListener mListener;

    private int mStatus = STATUS_BEAUTY;//当前调节的项
    public static final int STATUS_NONE = 0;
    private static final int STATUS_BEAUTY = 1;
    private static final int STATUS_WHITENING = 2;
    private static final int STATUS_RUDDY = 3;
    private static final int STATUS_DETAIL = 4;

    public static BeautyFragment newInstance() {
        return new BeautyFragment();
    }

    /**
     * Reads the fields when it runs, not when it is posted, so a delayed post still sends the
     * latest values.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mListener) {
                mListener.change(getNewConfig());
            }
        }
    };

    /**
     * Builds a new object on every call, so the listener never receives the entry config in
     * mBeautyConfig and that config stays unchanged.
     */
    private VisualFilterConfig.SkinBeauty getNewConfig() {
        VisualFilterConfig.SkinBeauty skinBeauty = new VisualFilterConfig.SkinBeauty(
                mBeauty);
        skinBeauty.setWhitening(mWhitening);
        skinBeauty.setRuddy(mRuddy);
        skinBeauty.setBeautyDetail(mDetail);
        return skinBeauty;
    }

    /**
     * Serves only as the queue for posting and cancelling mRunnable.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_beauty, container, false);
        initView();
        return mRoot;
    }

    private void initView() {
        mCbAll = $(R.id.cbVolumeApplyToAll);
        // Posted, so the reset runs after the current main-thread work; the box starts unchecked
        // each time the view is built.
        mCbAll.post(new Runnable() {
            @Override
            public void run() {
                mCbAll.setChecked(false);
            }
        });

        mSbDegree = $(R.id.sb_degree);

        TextView tvBottomTitle = $(R.id.tvBottomTitle);
        tvBottomTitle.setText(getString(R.string.camare_fu_beauty));
        mSbDegree.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress at the last scheduled notification; it starts at 0 for each listener
            // instance.
            private int nLastProgress;

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int seek, boolean fromUser) {
                if (fromUser) {
                    // The bar fraction maps straight to the value: with a max of 100, seek 30
                    // gives 0.3, and on the detail tab it gives 0.3 − 0.5 = −0.2.
                    float newValue = seek / (0f + seekBar.getMax());
                    if (mStatus == STATUS_BEAUTY) {
                        mBeauty = newValue;
                    } else if (mStatus == STATUS_WHITENING) {
                        mWhitening = newValue;
                    } else if (mStatus == STATUS_RUDDY) {
                        mRuddy = newValue;
                    } else if (mStatus == STATUS_DETAIL) {
                        mDetail = newValue - 0.5f;
                    }
                    // Throttle: starting from 0, steps to 4 only update the field, while 6 is the
                    // first step that reschedules the 100 ms send. Earlier pending sends are
                    // cancelled.
                    if (Math.abs(nLastProgress - seek) > 5) {
                        nLastProgress = seek;
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 100);
                    }
                }
            }

            // Sends immediately on release and cancels any delayed send, so small final moves
            // under the threshold still reach the listener.
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.post(mRunnable);
            }
        });

        int id = R.id.btn_beauty;

        // Setting progress from code reports fromUser false, so switching tabs neither writes a
        // field nor notifies the listener.
        $(id).setOnClickListener(v -> {
            mStatus = STATUS_BEAUTY;
            mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax()));
        });
        $(R.id.btn_whitening).setOnClickListener(v -> {
            mStatus = STATUS_WHITENING;
            mSbDegree.setProgress((int) (mWhitening * mSbDegree.getMax()));
        });

        $(R.id.btn_ruddy).setOnClickListener(v -> {
            mStatus = STATUS_RUDDY;
            mSbDegree.setProgress((int) (mRuddy * mSbDegree.getMax()));
        });
        // The inverse of the drag mapping: mDetail −0.2 becomes (−0.2 + 0.5) × 100 = 30 on a bar
        // with a max of 100.
        $(R.id.btn_detail).setOnClickListener(v -> {
            mStatus = STATUS_DETAIL;
            // 细节值范围为 -0.5 ~ 0.5
            mSbDegree.setProgress((int) ((mDetail + 0.5f) * mSbDegree.getMax()));
        });

        $(R.id.ivCancel).setOnClickListener(new BeautyBackClickListener(this));
        $(R.id.ivSure).setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onSure(mCbAll.isChecked(), getNewConfig());
            }
        });
        // Initial state is the beauty tab. The bar is set after a post so it shows whatever
        // mBeauty holds by then.
        mStatus = STATUS_BEAUTY;
        RadioButton radioButton = $(id);
        radioButton.post(new BeautyCheckRunnable(radioButton));
        mSbDegree.post(() -> mSbDegree.setProgress((int) (mBeauty * mSbDegree.getMax())));
        mCbAll.setVisibility(mHideCbAll ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the confirm button acts: it dismisses the dialog and reports the entry config through
     * onCancel.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed), mContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (null != mListener) {
                            mListener.onCancel(mBeautyConfig);
                        }
                    }
                }, false, null).show();
    }

    @Override
    public int onBackPressed() {
        // The alert shows only when an entry config exists and its getBeauty() differs from
        // mBeauty. Returning -1 keeps the panel open until the alert is answered.
        boolean b = null != mBeautyConfig && mBeautyConfig.getBeauty() != mBeauty;
        if (b) {
            onShowAlert();
            return -1;
        }
        // When no alert is needed, the entry config is reported (possibly null) before the base
        // class handles back.
        if (null != mListener) {
            mListener.onCancel(mBeautyConfig);
        }
        return super.onBackPressed();
    }


    public interface OnBeautyListener {
        void change(VisualFilterConfig.SkinBeauty skinBeauty);

        /**
         * @param flag   是否应用到所有
         * @param config
         */
        void onSure(boolean flag, VisualFilterConfig.SkinBeauty config);

        void onCancel(VisualFilterConfig.SkinBeauty skinBeauty);
    }


    /**
     * A null config resets beauty to 0 and the other three to NaN. A non-SkinBeauty config is
     * wrapped using its default value, and a SkinBeauty instance is stored as the same object.
     */
    public void setBeautyConfig(VisualFilterConfig config) {
        if (null == config) {
            mBeautyConfig = null;
            mBeauty = 0f;
            mWhitening = Float.NaN;
            mRuddy = Float.NaN;
            mDetail = Float.NaN;
            return;
        }
        if (config instanceof VisualFilterConfig.SkinBeauty) {
            mBeautyConfig = (VisualFilterConfig.SkinBeauty) config;
        } else {
            mBeautyConfig = new VisualFilterConfig.SkinBeauty(config.getDefaultValue());
        }

        mBeauty = mBeautyConfig.getBeauty();
        mWhitening = mBeautyConfig.getWhitening();
        mRuddy = mBeautyConfig.getRuddy();
        mDetail = mBeautyConfig.getBeautyDetail();
    }

    public void setListener(OnBeautyListener listener) {
        mListener = listener;
    }

    public void setHideCbAll(boolean hideCbAll) {
        mHideCbAll = hideCbAll;
    }
}
