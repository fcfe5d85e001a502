/*
 * Lets the user set the recorder's bitrate, size preset and optional watermark, then saves and
 * applies them when leaving with back. onCreate binds views and listeners in initView first, then
 * init loads the saved size, the current RecorderCore watermark (or the camera configuration
 * defaults) and updates those views. While the screen is open, click and change listeners only
 * update fields such as mGravityH, mGravityV, mWaterModel, mWaterText and mIsWater. onBackPressed
 * reads those fields together with the seek bars, stores bitrate and size through
 * AppConfiguration, and builds or clears the watermark in turnWater.
 */
package com.dalrivio.deluxe.multitrack.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvaza.models.Watermark;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.manager.CameraConfiguration;
import com.dalrivio.deluxe.multitrack.manager.TextWatermarkBuilder;
import com.dalrivio.deluxe.multitrack.ui.ExtFilterSeekBar;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar;
import com.dalrivio.deluxe.multitrack.ui.RenameDialog;
import com.dalrivio.deluxe.multitrack.ui.SwitchButton;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.io.File;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * description:录制菜单设置
 */

public class RecorderConfigActivity extends BaseActivity {
    /**
     * The bitrate bar runs from 0 to max, and its progress is offset by MIN_BITRATE, so progress 0
     * means 400 and progress 2600 means 3000.
     */
    private final int MIN_BITRATE = 400;
    private final int MAX_BITRATE = 3000;
    private final int max = MAX_BITRATE - MIN_BITRATE;
    /**
     * Watermark x/y offsets span -MAX_ADJ..MAX_ADJ, and the seek bars map that span linearly onto
     * 0..getMax().
     */
    private final static int MAX_ADJ = 200;

    /**
     * Stays at its last value (0 at first) when no size button is checked at save time.
     */
    private int mSizeMode = 0;
    private RadioButton mRadioButton0;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private RadioButton mRadioButton3;
    private RadioGroup radioGroup;
    private ExtSeekBar mSeekBar;
    private TextView mTvWaterStatue;
    private boolean mIsWater = false;

    private ImageView mIvLeft;
    private ImageView mIvCenterH;
    private ImageView mIvRight;
    private ImageView mIvTop;
    private ImageView mIvCenterV;
    private ImageView mIvBottom;


    /**
     * -1 means no horizontal or vertical alignment is chosen; turnWater then falls back to the
     * configured gravity or to the single axis that is set.
     */
    private int mGravityH = -1;
    private int mGravityV = -1;
    private ExtFilterSeekBar mSbX;
    private ExtFilterSeekBar mSbY;
    private String mWaterText;

    /**
     * 0 uses the configured image path as the watermark; 1 renders mWaterText into a temporary PNG
     * in turnWater.
     */
    private int mWaterModel = 0;//0-图片,1-文字
    private TextView mTvWater;
    private CameraConfiguration mConfiguration;
    private RenameDialog mRenameDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bk);
        // Must run before initView, which reads xAdj and yAdj from this configuration.
        mConfiguration = SdkEntry.getSdkService().getCameraConfig();
        // initView must come first because init uses the views and listeners it sets up.
        initView();
        init();
    }

    /**
     * Marks at most one icon in each row as selected; a -1 axis leaves its whole row unselected.
     */
    private void alignUI() {
        mIvLeft.setSelected(mGravityH == Gravity.START);
        mIvCenterH.setSelected(mGravityH == Gravity.CENTER_HORIZONTAL);
        mIvRight.setSelected(mGravityH == Gravity.END);

        mIvTop.setSelected(mGravityV == Gravity.TOP);
        mIvCenterV.setSelected(mGravityV == Gravity.CENTER_VERTICAL);
        mIvBottom.setSelected(mGravityV == Gravity.BOTTOM);
    }

    private void init() {
        int size = AppConfiguration.getRecorderSizeMode();
        // Any value other than 0, 1 or 2 falls through to the last preset.
        if (size == 0) {
            mRadioButton0.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ap_, 0);
            // If this changes the checked button, the group listener also fires and moves the
            // bitrate bar to that size's preset.
            radioGroup.check(com.dalrivio.lite.R.id.rbSize_0);
        } else if (size == 1) {
            mRadioButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ap_, 0);
            radioGroup.check(com.dalrivio.lite.R.id.rbSize_1);
        } else if (size == 2) {
            mRadioButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ap_, 0);
            radioGroup.check(com.dalrivio.lite.R.id.rbSize_2);
        } else {
            mRadioButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ap_, 0);
            radioGroup.check(com.dalrivio.lite.R.id.rbSize_3);
        }

        int x;
        int y;
        int gravity;
        Watermark watermark = RecorderCore.getWatermark();
        // With no active watermark, image mode is shown, the text defaults to the app name, the
        // switch is off, and position comes from the camera configuration.
        if (watermark == null) {
            ((RadioButton) $(R.id.aqf)).setChecked(true);
            ((RadioButton) $(R.id.asf)).setChecked(false);
            mWaterText = getString(com.tapjoy.sdk.R.string.app_name);
            mIsWater = false;

            gravity = mConfiguration.mWatermarkGravity;

            x = mConfiguration.xAdj;
            y = mConfiguration.yAdj;
        } else {
            // An active watermark with empty text is treated as image mode; non-empty text selects
            // text mode and restores that text.
            if (TextUtils.isEmpty(watermark.getText())) {
                ((RadioButton) $(R.id.aqf)).setChecked(true);
                ((RadioButton) $(R.id.asf)).setChecked(false);
                mWaterText = getString(com.tapjoy.sdk.R.string.app_name);
            } else {
                ((RadioButton) $(R.id.aqf)).setChecked(false);
                ((RadioButton) $(R.id.asf)).setChecked(true);
                mWaterText = watermark.getText();
                mWaterModel = 1;
            }

            mIsWater = true;
            gravity = watermark.getGravity();

            x = watermark.getXAdj();
            y = watermark.getYAdj();
        }
        // Splits a combined gravity into a vertical part and a horizontal part, and maps
        // LEFT/RIGHT to START/END so one icon covers both. A single-axis value sets only that
        // axis, and an unmatched value leaves both at -1. For example, BOTTOM|RIGHT gives
        // mGravityV=BOTTOM and mGravityH=END.
        switch (gravity) {
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.START:
                mGravityV = Gravity.TOP;
                mGravityH = Gravity.START;
                break;
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.TOP | Gravity.END:
                mGravityV = Gravity.TOP;
                mGravityH = Gravity.END;
                break;
            case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
                mGravityV = Gravity.TOP;
                mGravityH = Gravity.CENTER_HORIZONTAL;
                break;
            case Gravity.TOP:
                mGravityV = Gravity.TOP;
                break;

            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.START:
                mGravityV = Gravity.BOTTOM;
                mGravityH = Gravity.START;
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
            case Gravity.BOTTOM | Gravity.END:
                mGravityV = Gravity.BOTTOM;
                mGravityH = Gravity.END;
                break;
            case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
                mGravityV = Gravity.BOTTOM;
                mGravityH = Gravity.CENTER_HORIZONTAL;
                break;
            case Gravity.BOTTOM:
                mGravityV = Gravity.BOTTOM;
                break;

            case Gravity.CENTER_VERTICAL | Gravity.LEFT:
            case Gravity.CENTER_VERTICAL | Gravity.START:
                mGravityV = Gravity.CENTER_VERTICAL;
                mGravityH = Gravity.START;
                break;
            case Gravity.CENTER_VERTICAL | Gravity.RIGHT:
            case Gravity.CENTER_VERTICAL | Gravity.END:
                mGravityV = Gravity.CENTER_VERTICAL;
                mGravityH = Gravity.END;
                break;

            case Gravity.LEFT:
            case Gravity.START:
                mGravityH = Gravity.START;
                break;
            case Gravity.CENTER_HORIZONTAL:
                mGravityH = Gravity.CENTER_HORIZONTAL;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                mGravityH = Gravity.END;
                break;


            case Gravity.CENTER_VERTICAL:
                mGravityV = Gravity.CENTER_VERTICAL;
                break;
            // CENTER has the same value as CENTER_VERTICAL|CENTER_HORIZONTAL, so this case covers
            // fully centered watermarks.
            case Gravity.CENTER:
                mGravityV = Gravity.CENTER_VERTICAL;
                mGravityH = Gravity.CENTER_HORIZONTAL;
                break;
        }

        alignUI();

        SwitchButton switchButton = $(R.id.b6p);
        switchButton.setChecked(mIsWater);
        mTvWaterStatue.setText(getString(mIsWater ? R.string.b0f : R.string.b0e));
        // Maps an offset in -200..200 to a bar position. With getMax() 100 and x 100:
        // (100/200)/2+0.5 = 0.75, so progress is 75; x 0 lands at the midpoint.
        mSbX.setProgress((int) (((x * 1.0f / MAX_ADJ) / 2 + 0.5f) * mSbX.getMax()));
        mSbY.setProgress((int) (((y * 1.0f / MAX_ADJ) / 2 + 0.5f) * mSbY.getMax()));

        // The watermark settings panel and the text preview are only visible while the watermark
        // is on.
        $(R.id.aff).setVisibility(mIsWater ? View.VISIBLE : View.GONE);
        mTvWater.setVisibility(mIsWater ? View.VISIBLE : View.GONE);
        mTvWater.setText(mWaterText);
    }

    private void initView() {
        $(R.id.gb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) $(R.id.bbv)).setText(com.dalrivio.lite.R.string.setting);

        mRadioButton0 = $(com.dalrivio.lite.R.id.rbSize_0);
        mRadioButton1 = $(com.dalrivio.lite.R.id.rbSize_1);
        mRadioButton2 = $(com.dalrivio.lite.R.id.rbSize_2);
        mRadioButton3 = $(com.dalrivio.lite.R.id.rbSize_3);
        radioGroup =  $(com.dalrivio.lite.R.id.recordSizeRG);
        // Each size button resets the bitrate bar to a fixed preset: 0, 450, 1400 or max. With the
        // 400 offset these mean bitrates of 400, 850, 1800 and 3000. Clearing all four drawables
        // first ensures only the checked button shows the marker.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup adapterView, int item) {
                mRadioButton0.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRadioButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRadioButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRadioButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (item == com.dalrivio.lite.R.id.rbSize_0) {
                    mSeekBar.setProgress(max * 0 / 10000);
                    mRadioButton0.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ap_, 0);
                } else if (item == com.dalrivio.lite.R.id.rbSize_1) {
                    mSeekBar.setProgress(450);
                    mRadioButton1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ap_, 0);
                } else if (item == com.dalrivio.lite.R.id.rbSize_2) {
                    mSeekBar.setProgress(1400);
                    mRadioButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ap_, 0);
                } else if (item == com.dalrivio.lite.R.id.rbSize_3) {
                    mSeekBar.setProgress(max * 10000 / 10000);
                    mRadioButton3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ap_, 0);
                }
            }

        });

        // Assigned after the group listener is registered, which is fine because that listener
        // only runs on later check changes.
        mSeekBar = $(com.dalrivio.lite.R.id.sbBitrateBar);
        mSeekBar.setMinValue(MIN_BITRATE);
        mSeekBar.setMax(max);
        // The stored bitrate is turned back into a bar position by subtracting the offset, so a
        // saved 1800 becomes progress 1400.
        mSeekBar.setProgress(AppConfiguration.getRecorderBitrate() - MIN_BITRATE);

        mTvWaterStatue = $(R.id.blq);
        SwitchButton button = $(R.id.b6p);
        button.toggle(true);
        button.setShadowEffect(false);
        button.setEnableEffect(true);
        // Only updates the flag and the visible panel; the watermark itself is applied or cleared
        // in onBackPressed.
        button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                mIsWater = isChecked;
                $(R.id.aff).setVisibility(mIsWater ? View.VISIBLE : View.GONE);
                mTvWaterStatue.setText(getString(mIsWater ? R.string.b0f : R.string.b0e));
            }
        });
        // Starts the switch off; init then sets it from whether a watermark is active.
        button.setChecked(false);
        mIvLeft = $(R.id.co);
        mIvCenterH = $(R.id.cm);
        mIvRight = $(R.id.cp);
        mIvTop = $(R.id.cq);
        mIvCenterV = $(R.id.cn);
        mIvBottom = $(R.id.cl);

        // Each alignment icon sets one axis only, so a horizontal and a vertical choice combine
        // into one gravity in turnWater.
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGravityH = Gravity.START;
                alignUI();
            }
        });

        mIvCenterH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGravityH = Gravity.CENTER_HORIZONTAL;
                alignUI();
            }
        });

        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGravityH = Gravity.END;
                alignUI();

            }
        });

        mIvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGravityV = Gravity.TOP;
                alignUI();

            }
        });

        mIvCenterV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGravityV = Gravity.CENTER_VERTICAL;
                alignUI();
            }
        });

        mIvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGravityV = Gravity.BOTTOM;
                alignUI();
            }
        });

        mSbX = $(R.id.b13);
        mSbY = $(R.id.b14);
        mSbX.setDefaultValue(50);
        mSbY.setDefaultValue(50);
        // Positions the bars from the configuration defaults; init overwrites them with the active
        // watermark's offsets when one exists.
        mSbX.setProgress((int) ((((mConfiguration.xAdj * 1.0f) / MAX_ADJ) / 2 + 0.5f) * mSbX.getMax()));
        mSbY.setProgress((int) ((((mConfiguration.yAdj * 1.0f) / MAX_ADJ) / 2 + 0.5f) * mSbY.getMax()));

        $(R.id.aqf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to image mode keeps mWaterText, so choosing text mode again later
                // shows the earlier text.
                mWaterModel = 0;
                ((RadioButton) $(R.id.aqf)).setChecked(true);
                ((RadioButton) $(R.id.asf)).setChecked(false);
                mTvWater.setVisibility(View.GONE);

            }
        });
        $(R.id.asf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing text mode always opens the rename dialog, so the user can edit the text
                // right away.
                mWaterModel = 1;
                ((RadioButton) $(R.id.aqf)).setChecked(false);
                ((RadioButton) $(R.id.asf)).setChecked(true);
                mTvWater.setVisibility(View.VISIBLE);
                onChangeName();
            }
        });

        mTvWater = $(R.id.blr);
        // mWaterText is still null here; init sets the real text after initView returns.
        mTvWater.setText(mWaterText);
    }

    /**
     * A new dialog is built on every call and seeded with the current text. Confirming stores the
     * name and refreshes the preview, while cancelling leaves mWaterText unchanged.
     */
    private void onChangeName() {
        mRenameDialog = new RenameDialog.Builder(this)
                .setName(mWaterText)
                .setListener(new RenameDialog.OnClickRenameListener() {
                    @Override
                    public void cancel() {
                        mRenameDialog.dismiss();
                    }

                    @Override
                    public void changeName(String name) {
                        mWaterText = name;
                        mTvWater.setText(mWaterText);
                        mRenameDialog.dismiss();
                    }
                })
                .create();
        mRenameDialog.show();

    }

    /**
     * Only runs at save time. When waterSwitch is off, the recorder's watermark is cleared. When
     * it is on, a new Watermark is built from the chosen mode, alignment and offsets.
     */
    private void turnWater(boolean waterSwitch) {
        if (waterSwitch) {
            String waterPath = null;
            if (mWaterModel == 0) {
                waterPath = mConfiguration.mWatermarkPath;
            } else if (mWaterModel == 1) {
                // An empty text falls back to the app name, so text mode never renders an empty
                // image.
                if (TextUtils.isEmpty(mWaterText)) {
                    mWaterText = getString(com.tapjoy.sdk.R.string.app_name);
                }
                // Text mode always writes to the same watermark.png in the temp folder, replacing
                // the previous render. The builder's view is drawn at text size 10 in white and
                // saved to that path before the Watermark reads it.
                waterPath = PathUtils.getFilePath(new File(PathUtils.getRdTempPath(), "watermark.png"));
                TextWatermarkBuilder textWatermarkBuilder = new TextWatermarkBuilder(this, waterPath);
                textWatermarkBuilder.setWatermarkContent(mWaterText);
                textWatermarkBuilder.setTextSize(10);
                textWatermarkBuilder.setTextColor(Color.WHITE);
                Utils.viewSaveToImage(textWatermarkBuilder.getView(), textWatermarkBuilder.getPath());
            }

            // In image mode with an empty configured path, no watermark is built, and RecorderCore
            // keeps whatever watermark it already had.
            if (!TextUtils.isEmpty(waterPath)) {
                Watermark watermark = new Watermark(waterPath);
                // Both axes unset uses the configured default gravity, and one axis set uses that
                // axis alone. With both set they are OR-ed together, e.g. START|BOTTOM for
                // bottom-left.
                if (mGravityH == -1 && mGravityV == -1) {
                    watermark.setGravity(mConfiguration.mWatermarkGravity);
                } else if (mGravityV == -1 || mGravityH == -1) {
                    if (mGravityV != -1) {
                        watermark.setGravity(mGravityV);
                    } else {
                        watermark.setGravity(mGravityH);
                    }
                } else {
                    watermark.setGravity(mGravityH | mGravityV);
                }

                // A null text marks the watermark as image mode, which init later reads back by
                // checking for empty text.
                if(mWaterModel == 0){
                    watermark.setText(null);
                } else {
                    watermark.setText(mWaterText);
                }
                // Inverse of the mapping in init. With progress 75 of 100: (0.75-0.5)*2*200 = 100,
                // and the midpoint gives 0.
                watermark.setXAdj((int) ((mSbX.getProgress() * 1.0f / mSbX.getMax() - 0.5f) * 2 * MAX_ADJ));
                watermark.setYAdj((int) ((mSbY.getProgress() * 1.0f / mSbY.getMax() - 0.5f) * 2 * MAX_ADJ));
                RecorderCore.setWatermark(watermark);
            }
        } else {
            RecorderCore.setWatermark(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Converts the bar position back to a bitrate and caps it at MAX_BITRATE, so progress 1400
        // saves 1800.
        int bitrate = Math.min(MAX_BITRATE, mSeekBar.getProgress() + MIN_BITRATE);
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == com.dalrivio.lite.R.id.rbSize_0) {
            mSizeMode = 0;
        } else if (checkedRadioButtonId == com.dalrivio.lite.R.id.rbSize_1) {
            mSizeMode = 1;
        } else if (checkedRadioButtonId == com.dalrivio.lite.R.id.rbSize_2) {
            mSizeMode = 2;
        } else if (checkedRadioButtonId == com.dalrivio.lite.R.id.rbSize_3) {
            mSizeMode = 3;
        }
        // The settings are saved and the watermark applied before super.onBackPressed finishes the
        // activity, so the caller sees the new values with RESULT_OK.
        AppConfiguration.saveRecorderConfig(bitrate, mSizeMode);
        turnWater(mIsWater);
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
