/*
 * Binds the adjustment panel's widgets to an EditDataModel: toning sliders, a shadow/highlight
 * colour and strength picker, and a three-way tilt choice. Each user change is written into the
 * model, and the listener is asked through onLoadImage to redraw. The constructor and setStart
 * take a copy of the model so that cancelling can roll it back. The on* menu methods show one
 * sub-menu and hide the rest. save(true) keeps the edits, while save(false) rolls back at once or,
 * if mIsChange is set, asks for confirmation first.
 */
package com.dalrivio.lite.demo.editpicture.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.base.lib.ui.ExtTextView;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.editpicture.EditDataModel;
import com.dalrivio.lite.demo.editpicture.view.CurveView;
import com.dalrivio.deluxe.multitrack.ui.ColorPicker;
import com.dalrivio.publik.ui.ExtColorPicker;
import com.dalrivio.deluxe.multitrack.ui.ExtFilterSeekBar;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.publik.utils.SysAlertDialog;

/**
 * 调节Handle
 */
public class AdjustHandle implements SeekBar.OnSeekBarChangeListener {
    /**
     * Only touched again in setStart, which resets it with setType(0).
     */
    private CurveView mCvColorGamut;
    private ExtSeekBar2 mSbShadow;

    private ExtFilterSeekBar mSbLightEnhancement;
    private ExtFilterSeekBar mSbBright;
    private ExtFilterSeekBar mSbContrast;
    private ExtFilterSeekBar mSbSaturation;
    private ExtFilterSeekBar mSbHalo;
    private ExtFilterSeekBar mSbGranules;
    private ExtFilterSeekBar mSbSharp;
    private ExtTextView mBtnShutdown;
    private ExtTextView mBtnLargeaperture;
    private ExtTextView mBtnLinear;
    /**
     * Shared readout for the toning sliders; it is visible only while one of them is being
     * dragged.
     */
    private TextView mTvValue;
    /**
     * onLoadImage is called after each model change so the preview can be redrawn; onBack is
     * called when leaving the panel, whether edits are kept or rolled back.
     */
    public interface OnAdjustListener {
        void onBack();

        void onLoadImage();
    }
    /**
     * Set only in branches where mListener is non-null, and cleared by save(true) and restoreData.
     * save(false) reads it to decide whether to show the discard prompt.
     */
    private boolean mIsChange = false;
    private OnAdjustListener mListener;
    private EditDataModel mDataModel;
    /**
     * Snapshot taken before editing; restoreData copies it back into mDataModel and then passes it
     * to recycler().
     */
    private EditDataModel mOldData;
    private Context mContext;
    private View mRoot;

    public AdjustHandle(Context context, View view, EditDataModel editDataModel) {
        mRoot = view;
        mContext = context;
        mDataModel = editDataModel;
        // The snapshot is taken before any widget listener is wired, so it holds the model exactly
        // as it was handed in.
        mOldData = mDataModel.copy();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        byId(R.id.rl_menu_adjust).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mCvColorGamut = byId(R.id.cv_color_gamut);
        // initToning runs before any listener can be set. Any onProgressChanged fired by its
        // setProgress calls therefore skips the reload and leaves mIsChange false.
        initToning();
        initShadow();
        initTilt();
    }

    /**
     * The return type is inferred from the assignment target; a view of another type fails there
     * with ClassCastException.
     */
    private <T extends View> T byId(int id) {
        return mRoot.findViewById(id);
    }

    /**
     * 阴影
     */
    private void initShadow() {
        final ExtColorPicker colorPicker = byId(R.id.shadown_color);
        // The eight swatch values are fixed here, and each entry is used only as an int colour.
        colorPicker.setColorArr(new int[]{Color.parseColor("#484848"), Color.parseColor("#FFFFFF"),
                Color.parseColor("#e8ce6b"), Color.parseColor("#f9b73c"),
                Color.parseColor("#e3573b"), Color.parseColor("#be213b"),
                Color.parseColor("#e8ce6b"), Color.parseColor("#f9b73c")});
        colorPicker.setColorListener(new ColorPicker.IColorListener() {
            @Override
            public void getColor(int newColor, int oldColor) {
                // The same picker serves both tones: the checked radio button decides whether the
                // colour is stored as shadow or highlight.
                if (((RadioButton) byId(R.id.btn_shadow)).isChecked()) {
                    mDataModel.setShadowColor(newColor);
                } else {
                    mDataModel.setHighlightColor(newColor);
                }
                // Without a listener the model is still updated, but nothing redraws and the
                // change is not recorded.
                if (mListener != null) {
                    mIsChange = true;
                    mListener.onLoadImage();
                }
            }
        });

        ((RadioButton) byId((R.id.btn_shadow))).setChecked(true);
        // The two radio buttons are kept exclusive by hand, and each click also passes -1 to the
        // picker's setCheckId.
        byId((R.id.btn_shadow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) byId((R.id.btn_shadow))).setChecked(true);
                ((RadioButton) byId((R.id.btn_highlight))).setChecked(false);
                colorPicker.setCheckId(-1);
            }
        });
        byId((R.id.btn_highlight)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) byId((R.id.btn_shadow))).setChecked(false);
                ((RadioButton) byId((R.id.btn_highlight))).setChecked(true);
                colorPicker.setCheckId(-1);
            }
        });
        mSbShadow = byId(R.id.sb_shadow);
        mSbShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is normalised to 0..1 against this bar's own maximum; for example,
                    // 30 of a max of 100 gives 0.3. It goes to shadow or highlight by the same
                    // radio test as the colour.
                    float value = progress * 1.0f / mSbShadow.getMax();
                    if (((RadioButton) byId((R.id.btn_shadow))).isChecked()) {
                        mDataModel.setShadowValue(value);
                    } else {
                        mDataModel.setHighlightValue(value);
                    }
                    if (mListener != null) {
                        mIsChange = true;
                        mListener.onLoadImage();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 倾斜
     */
    private void initTilt() {
        mBtnShutdown = byId(R.id.btn_shutdown);
        mBtnLargeaperture = byId(R.id.btn_largeaperture);
        mBtnLinear = byId(R.id.btn_linear);
        // The first button starts selected, matching tilt 0; the three buttons map to tilt values
        // 0, 1 and 2.
        mBtnShutdown.setSelected(true);
        mBtnShutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tilt handler clears the other two buttons so that exactly one looks
                // selected.
                mBtnShutdown.setSelected(true);
                mBtnLargeaperture.setSelected(false);
                mBtnLinear.setSelected(false);
                mDataModel.setTilt(0);
                if (mListener != null) {
                    mIsChange = true;
                    mListener.onLoadImage();
                }
            }
        });
        mBtnLargeaperture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnShutdown.setSelected(false);
                mBtnLargeaperture.setSelected(true);
                mBtnLinear.setSelected(false);
                mDataModel.setTilt(1);
                if (mListener != null) {
                    mIsChange = true;
                    mListener.onLoadImage();
                }
            }
        });
        mBtnLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnShutdown.setSelected(false);
                mBtnLargeaperture.setSelected(false);
                mBtnLinear.setSelected(true);
                mDataModel.setTilt(2);
                if (mListener != null) {
                    mIsChange = true;
                    mListener.onLoadImage();
                }
            }
        });

    }

    /**
     * 初始化色调
     */
    private void initToning() {
        // Assigned before any setProgress call, because onProgressChanged writes to this view.
        mTvValue = byId(R.id.tv_value);
        mSbLightEnhancement = byId(R.id.sbar_light_enhancement);
        mSbBright = byId(R.id.sbar_bright);
        mSbContrast = byId(R.id.sbar_contrast);
        mSbSaturation = byId(R.id.sbar_saturation);
        mSbHalo = byId(R.id.sbar_halo);
        mSbGranules = byId(R.id.sbar_granules);
        mSbSharp = byId(R.id.sbar_sharp);
        // Light enhancement, halo, granules and sharpness start at 0. Brightness, contrast and
        // saturation get a default of 50, but their progress is not set here.
        mSbLightEnhancement.setProgress(0);
        mSbLightEnhancement.setDefaultValue(0);
        mSbLightEnhancement.setOnSeekBarChangeListener(this);
        mSbBright.setDefaultValue(50);
        mSbBright.setOnSeekBarChangeListener(this);
        mSbContrast.setDefaultValue(50);
        mSbContrast.setOnSeekBarChangeListener(this);
        mSbSaturation.setDefaultValue(50);
        mSbSaturation.setOnSeekBarChangeListener(this);
        mSbHalo.setProgress(0);
        mSbHalo.setDefaultValue(0);
        mSbHalo.setOnSeekBarChangeListener(this);
        mSbGranules.setProgress(0);
        mSbGranules.setDefaultValue(0);
        mSbGranules.setOnSeekBarChangeListener(this);
        mSbSharp.setProgress(0);
        mSbSharp.setDefaultValue(0);
        mSbSharp.setOnSeekBarChangeListener(this);
    }

    /**
     * Rolls the model back to the snapshot and reports onBack. Only the toning and filter menus
     * are hidden here. The snapshot is then recycled, and setStart is where a new one is taken.
     */
    private void restoreData() {
        mIsChange = false;
        byId((R.id.menu_toning)).setVisibility(View.GONE);
        byId((R.id.menu_filter)).setVisibility(View.GONE);
        mDataModel.setData(mOldData);
        mOldData.recycler();
        if (mListener != null) {
            mListener.onBack();
        }
    }

    /**
     * Hides all five sub-menus without changing any data.
     */
    public void hideMenu() {
        byId((R.id.menu_toning)).setVisibility(View.GONE);
        byId((R.id.menu_filter)).setVisibility(View.GONE);
        byId((R.id.menu_shadow)).setVisibility(View.GONE);
        byId((R.id.menu_tilt)).setVisibility(View.GONE);
        byId((R.id.menu_color_gamut)).setVisibility(View.GONE);
    }

    /**
     * Toggles the colour gamut menu and hides the other four, so at most one sub-menu is open
     * afterwards.
     */
    public void onColorGamut() {
        byId((R.id.menu_toning)).setVisibility(View.GONE);
        byId((R.id.menu_filter)).setVisibility(View.GONE);
        byId((R.id.menu_shadow)).setVisibility(View.GONE);
        byId((R.id.menu_tilt)).setVisibility(View.GONE);
        if (byId((R.id.menu_color_gamut)).getVisibility() == View.GONE) {
            byId((R.id.menu_color_gamut)).setVisibility(View.VISIBLE);
        } else {
            byId((R.id.menu_color_gamut)).setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other toggles, this one tests for VISIBLE, so a filter menu that is INVISIBLE
     * becomes VISIBLE instead of GONE.
     */
    public void onFilter() {
        byId((R.id.menu_toning)).setVisibility(View.GONE);
        if (byId((R.id.menu_filter)).getVisibility() == View.VISIBLE) {
            byId((R.id.menu_filter)).setVisibility(View.GONE);
        } else {
            byId((R.id.menu_filter)).setVisibility(View.VISIBLE);
        }
        byId((R.id.menu_shadow)).setVisibility(View.GONE);
        byId((R.id.menu_tilt)).setVisibility(View.GONE);
        byId((R.id.menu_color_gamut)).setVisibility(View.GONE);
    }

    /**
     * Handles all seven toning sliders and tells them apart by view id. The model is written only
     * for user drags, but the label is refreshed for every change.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.sbar_light_enhancement) {
            // Light enhancement spans 0..1. For example, progress 40 with a brightness-bar max of
            // 100 gives 0.4 and the label reads 40%.
            float value = progress * 1.0f / mSbBright.getMax();
            if (fromUser) {
                mDataModel.setLightEnhancement(value);
            }
            // The cast truncates the percentage; for example, 0.335 becomes 33.5, which shows as
            // 33%.
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_light_enhancement) + ": " + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_bright) {
            // Brightness spans 0..2. For example, progress 75 out of 100 gives 1.5 and the label
            // reads 150%.
            float value = progress * 2.0f / mSbBright.getMax();
            if (fromUser) {
                mDataModel.setBright(value);
            }
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_bright) + ": " + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_contrast) {
            // Contrast spans 0 to 2. At the default of 50 it gets 1.0, matching the label's 100%.
            float value = progress * 2.0f / mSbBright.getMax();
            if (fromUser) {
                mDataModel.setContrast(value);
            }
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_contrast) + ":" + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_saturation) {
            float value = progress * 2.0f / mSbBright.getMax();
            if (fromUser) {
                mDataModel.setSaturation(value);
            }
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_saturation) + ":" + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_halo) {
            // Halo, granules and sharpness use the 0..1 scale, like light enhancement.
            float value = progress * 1.0f / mSbBright.getMax();
            if (fromUser) {
                mDataModel.setHalo(value);
            }
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_halo) + ":" + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_granules) {
            float value = progress * 1.0f / mSbBright.getMax();
            if (fromUser) {
                mDataModel.setGranules(value);
            }
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_granules) + ":" + (int) (value * 100) + "%");
        } else if (seekBar.getId() == R.id.sbar_sharp) {
            float value = progress * 1.0f / mSbBright.getMax();
            if (fromUser) {
                mDataModel.setSharp(value);
            }
            mTvValue.setText(mContext.getString(R.string.veliteuisdk_picture_sharp) + ":" + (int) (value * 100) + "%");
        }
        // Runs after every branch, including programmatic changes, so a setProgress call with a
        // listener present also triggers a reload and marks the panel as changed.
        if (mListener != null) {
            mIsChange = true;
            mListener.onLoadImage();
        }
    }

    public void onShadow() {
        byId((R.id.menu_toning)).setVisibility(View.GONE);
        byId((R.id.menu_filter)).setVisibility(View.GONE);
        if (byId((R.id.menu_shadow)).getVisibility() == View.GONE) {
            byId((R.id.menu_shadow)).setVisibility(View.VISIBLE);
        } else {
            byId((R.id.menu_shadow)).setVisibility(View.GONE);
        }
        byId((R.id.menu_tilt)).setVisibility(View.GONE);
        byId((R.id.menu_color_gamut)).setVisibility(View.GONE);
    }

    /**
     * The cancel button does nothing, so the edits stay. Confirming rolls back through restoreData
     * before the dialog is dismissed.
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.veliteuisdk_dialog_tips),
                mContext.getString(R.string.veliteuisdk_cancel_all_changed),
                mContext.getString(R.string.veliteuisdk_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                },
                mContext.getString(R.string.veliteuisdk_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restoreData();
                        dialog.dismiss();
                    }
                }, false, null).show();

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Only the toning sliders reach this callback; the shadow bar has its own listener with
        // empty tracking callbacks.
        mTvValue.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // INVISIBLE rather than GONE keeps the readout's layout space, so the surrounding layout
        // does not shift between drags.
        mTvValue.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles the tilt menu and hides the other four, like onShadow and onColorGamut.
     */
    public void onTilt() {
        byId((R.id.menu_toning)).setVisibility(View.GONE);
        byId((R.id.menu_filter)).setVisibility(View.GONE);
        byId((R.id.menu_shadow)).setVisibility(View.GONE);
        if (byId((R.id.menu_tilt)).getVisibility() == View.GONE) {
            byId((R.id.menu_tilt)).setVisibility(View.VISIBLE);
        } else {
            byId((R.id.menu_tilt)).setVisibility(View.GONE);
        }
        byId((R.id.menu_color_gamut)).setVisibility(View.GONE);
    }

    /**
     * Toggles the toning menu; the other four are always hidden afterwards.
     */
    public void onToning() {
        if (byId((R.id.menu_toning)).getVisibility() == View.GONE) {
            byId((R.id.menu_toning)).setVisibility(View.VISIBLE);
        } else {
            byId((R.id.menu_toning)).setVisibility(View.GONE);
        }
        byId((R.id.menu_filter)).setVisibility(View.GONE);
        byId((R.id.menu_shadow)).setVisibility(View.GONE);
        byId((R.id.menu_tilt)).setVisibility(View.GONE);
        byId((R.id.menu_color_gamut)).setVisibility(View.GONE);
    }


    /**
     * When keeping edits with no listener set, nothing happens: menus stay open and mIsChange is
     * not cleared.
     */
    public void save(boolean isSave) {
        if (isSave) {
            if (mListener != null) {
                mIsChange = false;
                byId((R.id.menu_toning)).setVisibility(View.GONE);
                byId((R.id.menu_filter)).setVisibility(View.GONE);
                mListener.onBack();
            }
        } else {
            // Edits are discarded without a prompt when nothing was flagged as changed; otherwise
            // the user must confirm first.
            if (mIsChange) {
                onShowAlert();
            } else {
                restoreData();
            }
        }
    }

    public void setListener(OnAdjustListener listener) {
        mListener = listener;
    }

    /**
     * Switches to a new model and takes a new rollback snapshot. Slider, picker and tilt widgets
     * keep their current positions; only the curve view is reset.
     */
    public void setStart(EditDataModel editDataModel) {
        mDataModel = editDataModel;
        mOldData = mDataModel.copy();
        mCvColorGamut.setType(0);
    }
}
