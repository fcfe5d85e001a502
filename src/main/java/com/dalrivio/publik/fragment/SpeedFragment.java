/*
 * Lets the user pick a playback speed between 0.25x and 4x on a ruler seekbar, showing the value
 * as text and streaming it to an OnSpeedListener. Seek callbacks turn bar positions into speeds
 * through calculateSpeed, and calculateProgress turns a speed back into a position. The fragment
 * keeps two values: mOldSpeed, the starting speed restored on cancel, and mNewSpeed, the speed the
 * bar currently shows. Cancelling after any change asks for confirmation before reporting the old
 * speed.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.publik.R;
import com.dalrivio.publik.ui.RulerSeekbar;
import com.dalrivio.publik.utils.SysAlertDialog;

import java.text.DecimalFormat;

public class SpeedFragment extends BaseFragment {
    private TextView mTvSpeed;
    private RulerSeekbar mRsSpeed;
    private float mOldSpeed;
    private float mNewSpeed;
    private OnSpeedListener mListener;

    public static SpeedFragment newInstance() {

        Bundle args = new Bundle();
        SpeedFragment fragment = new SpeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets mNewSpeed as well, so a later cancel sees no change. Before the view exists this only
     * stores the value, and the delayed runnable in init applies it.
     */
    public void setOldSpeed(float oldSpeed) {
        this.mOldSpeed = oldSpeed;
        this.mNewSpeed = oldSpeed;
        if (mRsSpeed != null) {
            mRsSpeed.setProgress(calculateProgress(mOldSpeed, 100));
            resetSpeedText();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_speed, container, false);
        initView();
        init();
        return mRoot;
    }

    private void initView() {
        mRsSpeed = (RulerSeekbar) $(R.id.rs_speed);
        mTvSpeed = (TextView) $(R.id.tv_speed);
        ((TextView) $(R.id.tvBottomTitle)).setText(getString(R.string.preview_speed));
        $(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an exact float comparison, so any seek that left a different speed
                // triggers the confirmation dialog.
                if (mOldSpeed != mNewSpeed) {
                    onShowAlert();
                } else {
                    if (mListener != null) {
                        mListener.onBack(mOldSpeed);
                    }
                }
            }
        });
        // Confirm reports mNewSpeed even when it equals the old speed.
        $(R.id.ivSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSure(mNewSpeed);
                }
            }
        });
    }

    private void init() {
        // This max must stay equal to the literal 100 passed to calculateProgress, or positions
        // and speeds drift apart.
        mRsSpeed.setMax(100);
        // Position and text are applied from mOldSpeed as it stands 200 ms later, so a setOldSpeed
        // call made in that window is still shown.
        mRsSpeed.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetSpeedText();
                mRsSpeed.setProgress(calculateProgress(mOldSpeed, 100));
            }
        }, 200);

        mRsSpeed.setOnSeekListener(new RulerSeekbar.OnSeekListener() {
            @Override
            public void onSeekStart(float mark, int max) {
                mNewSpeed = calculateSpeed(mark, max);
                resetSpeedText();
            }

            @Override
            public void onSeek(float mark, int max) {
                // Intermediate moves report end=false; only onSeekEnd reports true.
                mNewSpeed = calculateSpeed(mark, max);
                resetSpeedText();
                if (mListener != null) {
                    mListener.onChangeSpeed(mNewSpeed, false);
                }
            }

            @Override
            public void onSeekEnd(float mark, int max) {
                mNewSpeed = calculateSpeed(mark, max);
                resetSpeedText();
                if (mListener != null) {
                    mListener.onChangeSpeed(mNewSpeed, true);
                }
            }
        });
    }

    /**
     * Progress is split into four equal segments covering the speed ranges
     * 0.25-0.5, 0.5-1, 1-2 and 2-4.
     */
    private float calculateSpeed(float progress, int max) {
        // With max 100 the segments start at 0, 25, 50 and 75. For progress 60, 60 is not below 50
        // but is below 75, so base is 1 and temp becomes 10, giving 1 + 10*1/25 = 1.4. Progress 0
        // gives 0.25 and progress 100 gives 2 + 25*2/25 = 4.
        float base;
        int basePro = max / 4;
        float temp = progress;
        if (temp < basePro) {
            base = 0.25f;
        } else {
            int currentPro = max / 2;
            if (temp < currentPro) {
                base = 0.5f;
                temp -= basePro;
            } else {
                int lastPro = max * 3 / 4;
                if (temp < lastPro) {
                    base = 1;
                    temp -= currentPro;
                } else {
                    base = 2;
                    temp -= lastPro;
                }
            }
        }
        // Each segment spans basePro units, so speed rises linearly from base to twice base across
        // it.
        float epr = temp * base / basePro;
        return base + epr;
    }

    /**
     * Inverse of {@link #calculateSpeed(float, int)}.
     */
    private float calculateProgress(float speed, int max) {
        // Speed 1.4 falls in the 1 to 2 band, so the position is 50 + 0.4*25 = 60. Speed 0.35 maps
        // to 0.1*(25/0.25) = 10.
        float shouldMove;

        int currentPro = max / 4;
        if (speed < 0.5f) {
            shouldMove = (speed - 0.25f) * (currentPro / 0.25f);
        } else {
            int basePro;
            if (speed < 1f) {
                shouldMove = currentPro + (speed - 0.5f) * (currentPro / 0.5f);
            } else {
                if (speed < 2f) {
                    basePro = max / 2;
                    shouldMove = basePro + (speed - 1f) * (currentPro / 1.0f);
                } else {
                    basePro = max * 3 / 4;
                    shouldMove = basePro + (speed - 2f) * (currentPro / 2.0f);
                }
            }
        }
        return shouldMove;
    }

    /**
     * 重新设置速度文本
     */
    private void resetSpeedText() {
        // The pattern always prints two decimals and at least one integer digit, so a speed of 1.4
        // shows as "x1.40".
        DecimalFormat df = new DecimalFormat("##0.00");
        String speed = df.format(mNewSpeed);
        mTvSpeed.setText("x"+speed);
    }

    public void onShowAlert() {
        // The negative button's handler is empty, so choosing it leaves the fragment as it is. The
        // positive button reports the old speed through onBack and then dismisses the dialog.
        SysAlertDialog.createAlertDialog(mContext,
                mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (mListener != null) {
                            mListener.onBack(mOldSpeed);
                        }
                        dialog.dismiss();
                    }
                }, false, null).show();
    }

    public void setListener(OnSpeedListener listener) {
        this.mListener = listener;
    }

    /**
     * onBack carries the speed to restore, onSure the chosen speed, and onChangeSpeed each live
     * value, with end set only when the drag finishes.
     */
    public interface OnSpeedListener {
        void onBack(float oldSpeed);

        void onSure(float newSpeed);

        void onChangeSpeed(float speed, boolean end);
    }
}
