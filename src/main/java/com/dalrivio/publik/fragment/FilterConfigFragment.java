/*
 * Toning panel that lets the user adjust brightness, contrast, saturation, sharpness, white
 * balance and vignette through a seek bar, a horizontal scale and a row of feature buttons. A
 * button or scale item picks the active feature in mStatus. Slider or scale movement becomes a 0–1
 * fraction, which setFeaturesValue maps into that feature's own range; the result is written into
 * the IMediaParamImp returned by the IMediaFilter and then reported to the filter. Float.NaN marks
 * a value as unset in every adjustment field, and tapping the active feature again within TIMEOUT
 * clears it. setIMediaFilter must be called before onStart; setListener and setEnableApplyToAll
 * only take effect if called before onCreateView.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.ui.ExtFilterSeekBar;
import com.dalrivio.publik.ui.edit.ColorMatchingViewGroup;
import com.dalrivio.publik.ui.edit.HorizontalScaleView;
import com.dalrivio.publik.utils.IMediaFilter;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;
import com.dalrivio.publik.utils.SysAlertDialog;

import app.ui.listeners2.FilterConfigDialogClickListener;
import app.ui.listeners2.FilterConfigTouchListener;

import java.text.DecimalFormat;

/**
 * 调色
 */
public class FilterConfigFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Index of the brightness item in ColorMatchingViewGroup clicks; equal to the private
     * brightness status below.
     */
    public static final int STATUS_BRIGHTNESS = 0;//亮度设置
    /**
     * Window in milliseconds for a second tap on the already active feature to count as a double
     * tap that clears it.
     */
    private static int TIMEOUT = 400;//双击时间
    /**
     * Values stored in mStatus; reset (100) means no feature is active, so the next feature click
     * skips the double-tap check.
     */
    private final int brightness = 0, contrast = 1, saturation = 2, sharpen = 3, temperature = 4, vignette = 5, tone = 6, highlight = 7, fade = 8, reset = 100;
    /**
     * Current adjustments, NaN while unset. Neutral values used by adjustUI are 0 for brightness,
     * sharpen, white and vignette and 1 for contrast and saturation.
     */
    private float mBrightness = Float.NaN, mContrast = Float.NaN, mSaturation = Float.NaN, mSharpen = Float.NaN, mWhite = Float.NaN, mVignette = Float.NaN;
    /**
     * vignettId is -1 while no vignette is applied and is saved with the other values; mStatus
     * selects which field setFeaturesValue writes.
     */
    private int vignettId = -1, mStatus = reset;
    private RadioGroup mBtnGroup;
    private RadioButton mBtnBrightness, mBtnContrast, mBtnSaturation, mBtnSharpen, mBtnFade, mBtnHighlight, mBtnTemperature, mBtnVignette, mBtnTone;
    private ExtFilterSeekBar mRange;
    private ImageView mIvBrightness, mIvContrast, mIvSaturation, mIvSharpen, mIvTemperature, mIvVignette, mIvTone, mIvHighlight, mIvFade;
    private long mLastTime = 0;
    private TextView mTvProgress, mTvReset;
    /**
     * mHasChanged enables the reset and compare buttons and is recomputed in onStart; hasChange
     * makes cancel ask for confirmation and is cleared only by setOld.
     */
    private boolean mHasChanged = false, hasChange = false,enableApplyToAll = false;
    private CheckBox cbAllPart;
    private final int MSG_CONFIG = 301;
    /**
     * Coalesces slider drags: each MSG_CONFIG carries progress in arg1 and the bar max in arg2,
     * and a newer message replaces any pending one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONFIG:
                    // Fraction of the bar, e.g. progress 30 of max 100 gives 0.30.
                    float value = msg.arg1 * 1.0f / msg.arg2;
                    // Store the fraction into the active feature before notifying the filter,
                    // because onConfigChange reads the fields through onTempSave.
                    int textid = setFeaturesValue(value);
                    onConfigChange(value);
                    // The label shows the raw fraction, not the mapped value; with decimalFormat,
                    // 0.3 prints as "0.30".
                    mTvProgress.setText(getText(textid) + " " + decimalFormat.format(value));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Callbacks to the host for the bottom menu's cancel and confirm buttons; without a listener
     * the menu is hidden.
     */
    public interface OnBackOrSureListener {
        void onCancel();
        void onSure();
    }
    private LinearLayout mLlBottomMenu;
    private OnBackOrSureListener mListener;
    private IMediaFilter mIMediaFilter;
    /**
     * Baseline given by the host through setOld; the discard dialog restores these values.
     */
    private IMediaParamImp mOld;
    private HorizontalScaleView mHorizontalScaleView;
    private ColorMatchingViewGroup mColorMatchingViewGroup;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");



    /**
     * Shows the marker icon of each feature whose value is set and differs from its neutral value,
     * so the user sees which adjustments are active.
     */
    private void adjustUI() {
        if (!Float.isNaN(mBrightness) && mBrightness != 0) {
            mIvBrightness.setVisibility(View.VISIBLE);
        } else {
            mIvBrightness.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mContrast) && mContrast != 1) {
            mIvContrast.setVisibility(View.VISIBLE);
        } else {
            mIvContrast.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mSaturation) && mSaturation != 1) {
            mIvSaturation.setVisibility(View.VISIBLE);
        } else {
            mIvSaturation.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mSharpen) && mSharpen != 0) {
            mIvSharpen.setVisibility(View.VISIBLE);
        } else {
            mIvSharpen.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mWhite) && mWhite != 0) {
            mIvTemperature.setVisibility(View.VISIBLE);
        } else {
            mIvTemperature.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mVignette) && mVignette != 0) {
            mIvVignette.setVisibility(View.VISIBLE);
        } else {
            mIvVignette.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the vignette amount and derives vignettId: a value in (0, 1] selects the fixed
     * vignette id, while 0, negative values or NaN give -1. For example, 0.4 selects it and 0
     * clears it.
     */
    private void fixVignette(float vignette) {
        mVignette = vignette;
        if (vignette > 0 && vignette <= 1) {
            vignettId = 65553;
        } else
            vignettId = -1;
    }

    /**
     * Wires the scale view and the colour item group, which form a second set of controls that
     * edit the same fields as the seek bar and radio buttons.
     */
    private void initNewUI() {
        mHorizontalScaleView = (HorizontalScaleView) $(R.id.hsView);
        mColorMatchingViewGroup = (ColorMatchingViewGroup) $(R.id.colorViewGroup);
        mHorizontalScaleView.setOnScrollListener(new HorizontalScaleView.OnScrollListener() {
            int textid = R.string.filter_config_brightness;
            float value = 0.0f;
            @Override
            public void onScaleScroll(int curScale) {
                // Scale steps are hundredths, so curScale 50 becomes 0.5, and it goes through the
                // same mapping as a slider fraction.
                value= curScale * 1.0f / 100;
                textid = setFeaturesValue(value);
                onConfigChange(value);
                // Keeps the number shown in the item group in step with the scale.
                mColorMatchingViewGroup.setCurrentNumber(curScale);
            }
        });

        // Mirrors onClick for items 0–5 and also sets the scale range: -100..100 for brightness,
        // contrast and saturation, 0..100 for the others.
        mColorMatchingViewGroup.setOnClickListenner((curitem, curScale) -> {
            if (curitem == STATUS_BRIGHTNESS) {//亮度
                mHorizontalScaleView.setNumber(100, -100);
                // A second tap on the active item within TIMEOUT clears a non-neutral value. A
                // slower tap only restarts the timer, and a tap on an unchanged value does
                // nothing; both return before the scale position is set.
                if (mStatus == STATUS_BRIGHTNESS) {//上一次是亮度
                    if (!Float.isNaN(mBrightness) && mBrightness != 0) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            mBrightness = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_brightness));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = brightness;
                mRange.setDefaultValue(50);
                float max = mRange.getMax();
                // Inverse of value*2-1. With max 100, brightness 0.5 gives progress 75, and NaN
                // propagates so the next check falls back to the midpoint.
                float v = max * (mBrightness + 1) / 2;
                if (Float.isNaN(v)) {
                    v = mRange.getMax() / 2.0f;
                    mRange.setChangedByHand(false);
                } else
                    mRange.setChangedByHand(true);
                mRange.setProgress((int) v);
            } else if (curitem == 1) {//对比度
                mHorizontalScaleView.setNumber(100, -100);
                if (mStatus == 1) {
                    if (!Float.isNaN(mContrast) && mContrast != 1) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            mContrast = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_contrast));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = contrast;
                // Contrast 1 (neutral) sits at a quarter of the bar because setFeaturesValue
                // multiplies the fraction by 4.
                mRange.setDefaultValue(25);
                if (Float.isNaN(mContrast)) {
                    mRange.setChangedByHand(false);
                    mRange.setProgress((int) (1 * mRange.getMax() / 4.0f));
                } else {
                    mRange.setChangedByHand(true);
                    mRange.setProgress((int) (mContrast * mRange.getMax() / 4.0f));
                }
            } else if (curitem == 2) {//饱和度
                if (mStatus == saturation) {
                    if (!Float.isNaN(mSaturation) && mSaturation != 1) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            mSaturation = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_saturation));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = saturation;
                mRange.setDefaultValue(50);
                if (Float.isNaN(mSaturation)) {
                    mRange.setChangedByHand(false);
                    mRange.setProgress((int) (1 * mRange.getMax() / 2.0f));
                } else {
                    mRange.setChangedByHand(true);
                    mRange.setProgress((int) (mSaturation * mRange.getMax() / 2.0f));
                }
                mHorizontalScaleView.setNumber(100, -100);
            } else if (curitem == 3) {//锐度
                if (mStatus == sharpen) {
                    if (!Float.isNaN(mSharpen) && mSharpen != 0) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            mSharpen = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_sharpness));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = sharpen;
                mRange.setDefaultValue(0);
                if (Float.isNaN(mSharpen)) {
                    mRange.setChangedByHand(false);
                } else {
                    mRange.setChangedByHand(true);
                }
                // Casting NaN to int yields 0 in Java, so an unset sharpness puts the bar at 0.
                mRange.setProgress((int) (mSharpen * mRange.getMax()));
                mHorizontalScaleView.setNumber(100, 0);
            } else if (curitem == 4) {//暖冷
                if (mStatus == temperature) {
                    if (!Float.isNaN(mWhite) && mWhite != 0) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            mWhite = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_white_balance));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = temperature;
                mRange.setDefaultValue(0);
                if (Float.isNaN(mWhite)) {
                    mRange.setChangedByHand(false);
                } else {
                    mRange.setChangedByHand(true);
                }
                mRange.setProgress((int) (mWhite * mRange.getMax()));
                mHorizontalScaleView.setNumber(100, 0);
            } else if (curitem == 5) {//晕影
                if (mStatus == vignette) {
                    if (!Float.isNaN(mVignette) && mVignette != 0) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            vignettId = -1;
                            mVignette = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_vignette));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = vignette;
                mRange.setDefaultValue(0);
                // The vignette branch uses vignettId rather than a NaN test to decide whether the
                // value counts as hand-set.
                if (-1 != vignettId) {
                    mRange.setChangedByHand(true);
                } else {
                    mRange.setChangedByHand(false);
                }
                mRange.setProgress((int) (mVignette * mRange.getMax()));
                mHorizontalScaleView.setNumber(100,0);
            }
            // Runs only when the item was actually selected or cleared; the early returns above
            // skip it.
            mHorizontalScaleView.setCurScale(curScale);
        });
    }

    /**
     * Re-selects the active feature so the bar and checked button reflect the current field
     * values. mStatus is set to reset first so onClick treats it as a new selection instead of a
     * repeat tap. Fade, highlight, tone and reset statuses leave everything unchanged.
     */
    private void initValue() {
        if (mStatus == brightness) {
            mStatus = reset;
            onClick(mBtnBrightness);
            mBtnBrightness.setChecked(true);
        } else if (mStatus == contrast) {
            mStatus = reset;
            onClick(mBtnContrast);
            mBtnContrast.setChecked(true);
        } else if (mStatus == saturation) {
            mStatus = reset;
            onClick(mBtnSaturation);
            mBtnSaturation.setChecked(true);
        } else if (mStatus == sharpen) {
            mStatus = reset;
            onClick(mBtnSharpen);
            mBtnSharpen.setChecked(true);
        } else if (mStatus == temperature) {
            mStatus = reset;
            onClick(mBtnTemperature);
            mBtnTemperature.setChecked(true);
        } else if (mStatus == vignette) {
            mStatus = reset;
            onClick(mBtnVignette);
            mBtnVignette.setChecked(true);
        }
    }

    /**
     * Looks up the views and attaches listeners; it runs from onCreateView, so flags set after
     * that point are not seen.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        cbAllPart = (CheckBox) $(R.id.cbToningAll);
        // The apply-to-all checkbox and its divider appear only when setEnableApplyToAll(true) was
        // called before the view was built.
        if(enableApplyToAll) {
            $(R.id.line).setVisibility(View.VISIBLE);
            cbAllPart.setVisibility(View.VISIBLE);
        }

        mTvProgress = (TextView) $(R.id.tv_progress);
        mTvReset = (TextView) $(R.id.btnReset);
        mRange = (ExtFilterSeekBar) $(R.id.sbar_range);
        mRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int nLastProgres, textid = R.string.filter_config_brightness;
            float value = 0.0f;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded; programmatic setProgress calls from onClick do
                // not trigger an update.
                if (fromUser) {
                    mHandler.removeMessages(MSG_CONFIG);
                    Message msg = mHandler.obtainMessage(MSG_CONFIG, progress,
                            seekBar.getMax());
                    // A jump of more than 8 steps from nLastProgres is applied at once; smaller
                    // ones wait 100 ms and are dropped if another change arrives first.
                    if (Math.abs(nLastProgres - progress) > 8) {
                        msg.sendToTarget();
                    } else
                        mHandler.sendMessageDelayed(msg, 100);
                }
            }

            // Marks the bar as hand-set, drops pending updates and stores the current position
            // before telling the filter which feature is being dragged.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mRange.setChangedByHand(true);
                mHandler.removeMessages(MSG_CONFIG);
                textid = setFeaturesValue(seekBar.getProgress() * 1.0f / seekBar.getMax());
                // value here is this listener's field, which holds the fraction from the previous
                // onStopTrackingTouch (0.0 before the first one).
                mIMediaFilter.onStartTrackingTouch(textid,value);
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(getText(textid) + " " + decimalFormat.format(value));
            }

            // Final position of a drag: stores it and saves it with onStopTouch without calling
            // onConfigChange, so the change flags and icons rely on earlier MSG_CONFIG updates.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeMessages(MSG_CONFIG);
                value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                textid = setFeaturesValue(value);
                onStopTouch();
                mTvProgress.setVisibility(View.INVISIBLE);
            }

        });

        mIvBrightness = (ImageView) $(R.id.iv_brightness);
        mIvContrast = (ImageView) $(R.id.iv_contrast);
        mIvFade = (ImageView) $(R.id.iv_fade);
        mIvHighlight = (ImageView) $(R.id.iv_hightlight);
        mIvSaturation = (ImageView) $(R.id.iv_saturation);
        mIvSharpen = (ImageView) $(R.id.iv_sharpen);
        mIvTemperature = (ImageView) $(R.id.iv_temperature);
        mIvTone = (ImageView) $(R.id.iv_tone);
        mIvVignette = (ImageView) $(R.id.iv_vignette);

        mBtnGroup = (RadioGroup) $(R.id.btn_radio_group);
        mBtnBrightness = (RadioButton) $(R.id.btn_brightness);
        mBtnContrast = (RadioButton) $(R.id.btn_contrast);
        mBtnFade = (RadioButton) $(R.id.btn_fade);
        mBtnHighlight = (RadioButton) $(R.id.btn_hightlight);
        mBtnSaturation = (RadioButton) $(R.id.btn_saturation);
        mBtnSharpen = (RadioButton) $(R.id.btn_sharpen);
        mBtnTemperature = (RadioButton) $(R.id.btn_temperature);
        mBtnTone = (RadioButton) $(R.id.btn_tone);
        mBtnVignette = (RadioButton) $(R.id.btn_vignette);
        // Press-and-hold compare button; touch events go to FilterConfigTouchListener, which is
        // given this fragment.
        $(R.id.btnDiff).setOnTouchListener(new FilterConfigTouchListener(this));
        mBtnBrightness.setOnClickListener(this);
        mBtnContrast.setOnClickListener(this);
        mBtnFade.setOnClickListener(this);
        mBtnHighlight.setOnClickListener(this);
        mBtnSaturation.setOnClickListener(this);
        mBtnSharpen.setOnClickListener(this);
        mBtnTemperature.setOnClickListener(this);
        mBtnTone.setOnClickListener(this);
        mBtnVignette.setOnClickListener(this);
        mTvReset.setOnClickListener(this);

        //底部菜单
        mLlBottomMenu = (LinearLayout) $(R.id.bottom_menu);
        // The bottom menu is shown only if setListener was called before onCreateView.
        if(null==mListener){
            mLlBottomMenu.setVisibility(View.GONE);
        }else{
            mLlBottomMenu.setVisibility(View.VISIBLE);
            // Cancel asks before discarding when something changed since setOld; otherwise it
            // closes directly.
            $(R.id.ivCancel).setOnClickListener(v -> {
                if (hasChange)
                    onShowAlert();
                else
                    mListener.onCancel();
            });
            $(R.id.ivSure).setOnClickListener(v -> mListener.onSure());
            ((TextView) $(R.id.tvBottomTitle)).setText(getString(R.string.toning));
        }
    }

    public static FilterConfigFragment newInstance() {
        return new FilterConfigFragment();
    }
    /**
     * Maps a 0–1 fraction into the active feature's range and returns its label string id.
     * Brightness becomes -1..1, contrast 0..4, saturation 0..2, and sharpness, white and vignette
     * keep the fraction. For example, 0.75 gives brightness 0.5, contrast 3.0 or saturation 1.5.
     */
    private int setFeaturesValue(float value) {
        if (mStatus == brightness) {
            mBrightness = value * 2 - 1;
            return R.string.filter_config_brightness;
        } else if (mStatus == contrast) {
            mContrast = value * 4;
            return R.string.filter_config_contrast;
        } else if (mStatus == saturation) {
            mSaturation = value * 2;
            return R.string.filter_config_saturation;
        } else if (mStatus == sharpen) {
            mSharpen = value;
            return R.string.filter_config_sharpness;
        } else if (mStatus == temperature) {
            mWhite = value;
            return R.string.filter_config_white_balance;
        } else if (mStatus == vignette) {
            fixVignette(value);
            return R.string.filter_config_vignette;
        }
        // Fade, highlight, tone and reset store nothing and fall back to the brightness label.
        return R.string.filter_config_brightness;
    }

    /**
     * Common path for every edit: save the fields into the filter's config, set both change flags,
     * refresh the icons, then notify the filter.
     */
    private void onConfigChange(float value) {
        // Must run before onProgressChanged so the filter reads the updated config.
        onTempSave();
        hasChange = true;
        adjustUI();
        mHasChanged = true;
        mIMediaFilter.onProgressChanged(value);
    }

    /**
     * 重置对话框
     */
    private void onResetDialog() {
        // Confirming clears every adjustment and disables reset until the next change; cancelling
        // just re-selects the current feature.
        String message = getString(R.string.toning_reset_msg);
        SysAlertDialog.showAlertDialog(getContext(), "", message, getString(R.string.cancel), (di, i) -> {
            initValue();
        }, getString(R.string.sure), (di, i) -> {
            onResetImp();
            mHasChanged = false;
        });
    }

    /**
     * 重置操作
     */
    private void onResetImp() {
        // NaN means unset for each field, so this returns every adjustment to its default.
        mBrightness = mContrast = mSaturation = mSharpen = mVignette = mWhite = Float.NaN;
        vignettId = -1;
        // Moves the bar to the neutral position of the active feature before the cleared values
        // are pushed.
        initValue();
        onConfigChange(0);
    }

    /**
     * Saves the fields and signals the end of a drag; it is also used after the compare button is
     * released.
     */
    private void onStopTouch() {
        onTempSave();
        mIMediaFilter.onStopTrackingTouch();
    }

    /**
     * Copies all six values and vignettId into the filter's config; nothing is written while the
     * filter returns null.
     */
    private void onTempSave() {
        IMediaParamImp config = mIMediaFilter.getFilterConfig();
        if (config != null) {
            config.setBrightness(mBrightness);
            config.setContrast(mContrast);
            config.setSaturation(mSaturation);
            config.setSharpen(mSharpen);
            config.setWhite(mWhite);
            config.setVignette(mVignette);
            config.setVignetteId(vignettId);
        }
    }

    /**
     * Handles the reset text and the feature radio buttons. Any feature button also makes the bar
     * visible.
     */
    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btnReset) {
            // Nothing to reset while mHasChanged is false, for example right after a confirmed
            // reset.
            if (!mHasChanged)
                return;
            // Unchecks apply-to-all so a reset is not applied to every part.
            cbAllPart.setChecked(false);
            onResetDialog();
        } else {
            mRange.setVisibility(View.VISIBLE);
            if (vId == R.id.btn_brightness) {//亮度
                // Repeat tap on the active feature: within TIMEOUT and with a non-neutral value it
                // clears the value, shows a toast and falls through to move the bar to neutral.
                // Otherwise it returns, and a slow tap on a changed value only restarts the timer.
                if (mStatus == brightness) {
                    if (!Float.isNaN(mBrightness) && mBrightness != 0) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            mBrightness = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_brightness));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = brightness;
                mRange.setDefaultValue(50);
                float max = mRange.getMax();
                // With max 100, brightness -1 gives 0, 0 gives 50 and 1 gives 100; an unset value
                // yields NaN and is replaced by the midpoint.
                float v = max * (mBrightness + 1) / 2;
                if (Float.isNaN(v)) {
                    v = mRange.getMax() / 2.0f;
                    mRange.setChangedByHand(false);
                } else
                    mRange.setChangedByHand(true);
                mRange.setProgress((int) v);
            } else if (vId == R.id.btn_contrast) {//对比度
                if (mStatus == contrast) {
                    if (!Float.isNaN(mContrast) && mContrast != 1) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            mContrast = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_contrast));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = contrast;
                // The default mark is 25 because neutral contrast 1 maps to a quarter of the bar.
                mRange.setDefaultValue(25);
                if (Float.isNaN(mContrast)) {
                    mRange.setChangedByHand(false);
                    mRange.setProgress((int) (1 * mRange.getMax() / 4.0f));
                } else {
                    mRange.setChangedByHand(true);
                    mRange.setProgress((int) (mContrast * mRange.getMax() / 4.0f));
                }
            } else if (vId == R.id.btn_saturation) {//饱和度
                if (mStatus == saturation) {
                    if (!Float.isNaN(mSaturation) && mSaturation != 1) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            mSaturation = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_saturation));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = saturation;
                mRange.setDefaultValue(50);
                if (Float.isNaN(mSaturation)) {
                    mRange.setChangedByHand(false);
                    // Neutral saturation 1 maps to the middle of the bar.
                    mRange.setProgress((int) (1 * mRange.getMax() / 2.0f));
                } else {
                    mRange.setChangedByHand(true);
                    mRange.setProgress((int) (mSaturation * mRange.getMax() / 2.0f));
                }
            } else if (vId == R.id.btn_sharpen) {//锐度
                if (mStatus == sharpen) {
                    if (!Float.isNaN(mSharpen) && mSharpen != 0) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            mSharpen = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_sharpness));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = sharpen;
                mRange.setDefaultValue(0);
                if (Float.isNaN(mSharpen)) {
                    mRange.setChangedByHand(false);
                } else {
                    mRange.setChangedByHand(true);
                }
                // Unset sharpness is NaN, and (int) of NaN is 0, so the bar goes to the start.
                mRange.setProgress((int) (mSharpen * mRange.getMax()));
            } else if (vId == R.id.btn_temperature) {//暖冷
                if (mStatus == temperature) {
                    if (!Float.isNaN(mWhite) && mWhite != 0) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            mWhite = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_white_balance));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = temperature;
                mRange.setDefaultValue(0);
                if (Float.isNaN(mWhite)) {
                    mRange.setChangedByHand(false);
                } else {
                    mRange.setChangedByHand(true);
                }
                mRange.setProgress((int) (mWhite * mRange.getMax()));
            } else if (vId == R.id.btn_vignette) {//晕影
                if (mStatus == vignette) {
                    if (!Float.isNaN(mVignette) && mVignette != 0) {
                        if (System.currentTimeMillis() - mLastTime < TIMEOUT) {
                            vignettId = -1;
                            mVignette = Float.NaN;
                            onConfigChange(Float.NaN);
                            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_vignette));
                        } else {
                            mLastTime = System.currentTimeMillis();
                            return;
                        }
                    } else
                        return;
                }
                mLastTime = System.currentTimeMillis();
                mStatus = vignette;
                mRange.setDefaultValue(0);
                // A set vignette is recognised by vignettId, which fixVignette sets only for
                // values in (0, 1].
                if (-1 != vignettId) {
                    mRange.setChangedByHand(true);
                } else {
                    mRange.setChangedByHand(false);
                }
                mRange.setProgress((int) (mVignette * mRange.getMax()));
            } else if (vId == R.id.btn_fade) {
                mStatus = fade;
            } else if (vId == R.id.btn_hightlight) {
                mStatus = highlight;
            } else if (vId == R.id.btn_tone) {
                mStatus = tone;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mRoot is used by $ lookups in initView and initNewUI, so it must be inflated first.
        mRoot = inflater.inflate(R.layout.vepub_fragment_fiter_config_layout, container, false);
        initView();
        initNewUI();
        return mRoot;
    }
    /**
     * Snapshot of the config taken when the compare button is pressed and restored on release.
     */
    private IMediaParamImp tmp = null;

    /**
     * 按下时
     */
    public void onDiffBegin() {
        //点击对比效果回复默认
        tmp = mIMediaFilter.getFilterConfig().copy();
        // Shows the unedited look by clearing every field and pushing the cleared config; it
        // requires getFilterConfig() to be non-null because the copy above is taken without a
        // check.
        onResetImp();
    }

    /**
     * 松开时
     */
    public void onDiffEnd() {
        // Restores the values saved on press; the change flags set by the reset on press stay set.
        if (tmp != null) {
            mBrightness = tmp.getBrightness();
            mContrast = tmp.getContrast();
            mSaturation = tmp.getSaturation();
            mSharpen = tmp.getSharpen();
            mVignette = tmp.getVignette();
            mWhite = tmp.getWhite();
            vignettId = tmp.getVignetteId();
        }
        // Re-selects the active feature, refreshes the icons, then saves the restored values and
        // signals the end of the change.
        initValue();
        adjustUI();
        onStopTouch();
    }

    /**
     * Asks whether to discard all changes; the cancel side uses
     * FilterConfigDialogClickListener.instance.
     */
    public void onShowAlert() {

        SysAlertDialog.createAlertDialog(mContext,
                mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel),
                FilterConfigDialogClickListener.instance,
                mContext.getString(R.string.sure),
                (dialogInterface, i) -> {
                    // Confirm restores the baseline from setOld if one was given, otherwise clears
                    // everything, then closes through the host listener.
                    if (mOld != null) {
                        mBrightness = mOld.getBrightness();
                        mContrast = mOld.getContrast();
                        mSaturation = mOld.getSaturation();
                        mSharpen = mOld.getSharpen();
                        mVignette = mOld.getVignette();
                        mWhite = mOld.getWhite();
                        vignettId = mOld.getVignetteId();
                        initValue();
                        onConfigChange(0);
                    } else
                        onResetImp();
                    // Only reached from the bottom menu, which exists only when mListener is set.
                    mListener.onCancel();
                    dialogInterface.dismiss();
                }, false, null).show();
    }


    /**
     * Loads the current config into the fields each time the panel starts, then selects
     * brightness.
     */
    @Override
    public void onStart() {
        super.onStart();
        IMediaParamImp config=mIMediaFilter.getFilterConfig();
        if (config != null) {
            mBrightness = config.getBrightness();
            mContrast = config.getContrast();
            mSaturation = config.getSaturation();
            mSharpen = config.getSharpen();
            mVignette = config.getVignette();
            mWhite = config.getWhite();
            vignettId = config.getVignetteId();
            // Reset and compare are enabled when any value loaded from the config is set.
            mHasChanged = !Float.isNaN(mBrightness)
                    || !Float.isNaN(mContrast)
                    || !Float.isNaN(mSaturation)
                    || !Float.isNaN(mSharpen)
                    || !Float.isNaN(mWhite)
                    || !Float.isNaN(mVignette);
        }
        // Clears the previous selection; initValue then selects brightness through onClick, which
        // shows the bar again and checks the brightness button.
        mRange.setVisibility(View.INVISIBLE);
        mBtnGroup.clearCheck();
        cbAllPart.setChecked(false);
        mStatus = brightness;
        adjustUI();
        initValue();
    }
    /**
     * 确定按钮被点击
     */
    public boolean onSure() {
        // Saves the final values and reports whether the host should apply them to every part.
        onTempSave();
        return cbAllPart.isChecked();
    }

    /**
     * Press and hold shows the unedited result, and release or cancel restores the edits. It only
     * acts while mHasChanged is true.
     */
    public boolean onDiffTouch( View v, final MotionEvent action) {
        if(mHasChanged) {
            if (action.getAction() == MotionEvent.ACTION_DOWN) {
                //开始点击
                onDiffBegin();
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(getText(R.string.toning_diff_msg));
            } else if (action.getAction() == MotionEvent.ACTION_UP || action.getAction() == MotionEvent.ACTION_CANCEL) {
                //点击结束
                onDiffEnd();
                mTvProgress.setVisibility(View.INVISIBLE);
            }
        }
        // Always consumes the touch so the button keeps receiving the rest of the gesture.
        return true;
    }
    /**
     * Must be set before onCreateView to show the apply-to-all checkbox.
     */
    public void setEnableApplyToAll(boolean enableApplyToAll) {
        this.enableApplyToAll = enableApplyToAll;
    }

    /**
     * Required before onStart; the fragment reads and writes its config through this object
     * without null checks.
     */
    public void setIMediaFilter(IMediaFilter IMediaFilter) {
        mIMediaFilter = IMediaFilter;
    }

    /**
     * Must be set before onCreateView for the bottom menu to appear.
     */
    public void setListener(OnBackOrSureListener listener) {
        mListener = listener;
    }

    /**
     * Sets the baseline for discard and clears hasChange, so cancel closes without asking until
     * the next edit.
     */
    public void setOld(IMediaParamImp old) {
        this.mOld = old;
        hasChange=false;
    }




}
