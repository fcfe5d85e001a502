/*
 * Drives a caption style panel: it binds tab radio buttons, a color strip, a percentage slider,
 * bold and italic buttons, alignment buttons and a preset row found under a root view, keeps the
 * chosen style values in fields, and reports each user change to an OnSubtitleStyleListener.
 * mStatue records the active tab and decides whether a color pick, the none button or a slider
 * drag updates the text, stroke, shadow or label values. Stroke and shadow are held as slider
 * fractions and sent to the listener multiplied by 5 and 10. The public setters only store values,
 * so callers follow them with initSelect, as preset does, to redraw the active tab; reset redraws
 * by itself.
 */
package com.dalrivio.deluxe.multitrack.handler.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.adapter.PresetAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.PresetStyle;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.deluxe.multitrack.ui.ColorPicker;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class CaptionFunctionHandler {

    /**
     * Tab states held in mStatue; ALIGN has no color or slider branch, so color and slider events
     * in that state change nothing.
     */
    private static final int TEXT = 0;
    private static final int STROKE = 1;
    private static final int SHADOW = 2;
    private static final int LABEL = 3;
    private static final int ALIGN = 4;
    /**
     * Equal to the 5f and 10f factors that turn the stored stroke and shadow fractions into
     * listener widths; the code below uses the literals.
     */
    public static final int MAX_STROKE_WIDTH = 5;
    public static final int MAX_SHADOW_WIDTH = 10;
    private final Context mContext;
    /**
     * Starts at TEXT to match init selecting the text tab.
     */
    private int mStatue = TEXT;

    private LinearLayout mLlColor, mLlSeekbar, mLlBoldItalic;
    private TextView mBtnBold, mBtnItalic, mTvSeekBarValue;
    private int mTextColor, mStrokeColor, mLabelColor, mShadowColor;
    /**
     * Stroke and shadow are fractions of the slider range (progress / 100); alpha starts fully
     * opaque, which the text tab shows as slider 0.
     */
    private float mStrokeValue, mShadowValue, mAlphaValue = 1.0f;
    private ImageView mBtnColorNone;
    private RadioButton mRbLabel, mRbText, mRbAlign, mRbStroke, mRbShadow;
    private ColorDragView mColorView;
    private RecyclerView mRvPreset;
    private ExtSeekBar2 mSeekBar;
    private HorizontalScrollView mHsvColor;

    private OnSubtitleStyleListener mListener;
    /**
     * Bottom compound drawable that marks the selected tab; switchUI moves it between the five
     * tabs.
     */
    private Drawable mDrawable;

    private ArrayList<PresetStyle> mPresetStyles;

    private boolean mIsBold = false, mIsItalic = false;

    /**
     * View id of the tab switchUI last showed; 0 means none, which makes the next switchUI call
     * run even for the same tab.
     */
    private int mCurrentId;

    /**
     * initView must run first, since init and initPreset use the tabs and the preset list it looks
     * up.
     */
    public CaptionFunctionHandler(Context context, View root) {
        mContext = context;
        initView(root);
        init();
        initPreset();
    }

    private void init() {
        mDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.b45, null);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here
        // from its minimum size; without them the marker would have zero size.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        mRbText.setChecked(true);
        mRbText.setCompoundDrawables(null, null, null, mDrawable);
        // Marks the text tab as current, so a first click on it hits switchUI's early return.
        mCurrentId = R.id.asf;
    }

    private void initPreset() {
        // One span with horizontal orientation lays the presets out in a single scrolling row.
        mRvPreset.setLayoutManager(new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false));
        PresetAdapter presetAdapter = new PresetAdapter(Glide.with(mContext));
        mRvPreset.setAdapter(presetAdapter);
        presetAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                preset(position);
            }
        });
        // List order is the adapter order, so a clicked position indexes straight into
        // mPresetStyles; the optional last argument is the value preset later passes to
        // setStrokeValue.
        mPresetStyles = new ArrayList<>();
        mPresetStyles.add(new PresetStyle(R.drawable.b5j, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 2f));

        mPresetStyles.add(new PresetStyle(R.drawable.b5t, Color.parseColor("#000000"), Color.parseColor("#ffffff"), 2f));

        mPresetStyles.add(new PresetStyle(R.drawable.b5u, Color.parseColor("#f8dd4a"), Color.parseColor("#000000"), 2f));

        mPresetStyles.add(new PresetStyle(R.drawable.b5v, Color.parseColor("#ffffff"), Color.parseColor("#ed7667"), 5f));

        mPresetStyles.add(new PresetStyle(R.drawable.b5w, Color.parseColor("#c1dcf8"), Color.parseColor("#000000"), 5f));

        mPresetStyles.add(new PresetStyle(R.drawable.b5x, Color.parseColor("#ac5125"), Color.parseColor("#ffffff"), 5f));

        mPresetStyles.add(new PresetStyle(R.drawable.b5y, Color.parseColor("#efe1ac"), Color.parseColor("#4a4238"), 5f));

        mPresetStyles.add(new PresetStyle(R.drawable.b5z, Color.parseColor("#ecc5bc"), Color.parseColor("#510b06"), 5f));

        mPresetStyles.add(new PresetStyle(R.drawable.b60, Color.parseColor("#ffffff"), Color.parseColor("#000000")));

        mPresetStyles.add(new PresetStyle(R.drawable.b5k, Color.parseColor("#000000"), Color.parseColor("#ffffff")));

        mPresetStyles.add(new PresetStyle(R.drawable.b5l, Color.parseColor("#000000"), Color.parseColor("#ffde00")));

        mPresetStyles.add(new PresetStyle(R.drawable.b5m, Color.parseColor("#ffffff"), Color.parseColor("#a74f59")));

        mPresetStyles.add(new PresetStyle(R.drawable.b5n, Color.parseColor("#69f0ae"), Color.parseColor("#000000")));

        mPresetStyles.add(new PresetStyle(R.drawable.b5o, Color.parseColor("#ffd9e8"), Color.parseColor("#ff619d"), 5f));

        mPresetStyles.add(new PresetStyle(R.drawable.b5p, Color.parseColor("#c0f1f5"), Color.parseColor("#037cff"), 5f));

        mPresetStyles.add(new PresetStyle(R.drawable.b5q, Color.parseColor("#c3cf47"), Color.parseColor("#3c5c37"), 5f));

        mPresetStyles.add(new PresetStyle(R.drawable.b5r, Color.parseColor("#90c2cd"), Color.parseColor("#465773"), 5f));

        mPresetStyles.add(new PresetStyle(R.drawable.b5s, Color.parseColor("#fffff0"), Color.parseColor("#ff1837"), 5f));

        presetAdapter.addAll(mPresetStyles, -1);

    }

    private void initView(View root) {
        ImageView btnAlignLeft = root.findViewById(R.id.a70);
        ImageView btnAlignCenter = root.findViewById(R.id.a6y);
        ImageView btnAlignRight = root.findViewById(R.id.a72);
        ImageView btnAlignTop = root.findViewById(R.id.a73);
        ImageView btnAlignMiddle = root.findViewById(R.id.a71);
        ImageView btnAlignBottom = root.findViewById(R.id.a6z);
        // Each alignment button sends a fixed code: 0 to 2 for left, center and right, 3 to 5 for
        // top, middle and bottom; clicks are dropped while no listener is set.
        btnAlignLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAlign(0);
                }
            }
        });
        btnAlignCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAlign(1);
                }
            }
        });
        btnAlignRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAlign(2);
                }
            }
        });
        btnAlignTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAlign(3);
                }
            }
        });
        btnAlignMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAlign(4);
                }
            }
        });
        btnAlignBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAlign(5);
                }
            }
        });

        // Two tabs use ids from the com.dalrivio.lite R class; switchUI compares against the same
        // ids, so the two places must stay in step.
        mRbText = root.findViewById(R.id.asf);
        mRbStroke = root.findViewById(com.dalrivio.lite.R.id.rb_stroke);
        mRbShadow = root.findViewById(R.id.as6);
        mRbLabel = root.findViewById(com.dalrivio.lite.R.id.rb_label);
        mRbAlign = root.findViewById(R.id.aq0);

        mRvPreset = root.findViewById(R.id.az6);

        // Each tab click routes through switchUI with that tab's id, so every tab change goes
        // through the same visibility reset.
        mRbText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUI(R.id.asf);
            }
        });

        mRbStroke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUI(com.dalrivio.lite.R.id.rb_stroke);
            }
        });

        mRbShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUI(R.id.as6);
            }
        });
        mRbLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUI(com.dalrivio.lite.R.id.rb_label);
            }
        });
        mRbAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUI(R.id.aq0);
            }
        });

        mBtnColorNone = root.findViewById(com.dalrivio.lite.R.id.btn_color_none);
        mLlColor = root.findViewById(com.dalrivio.lite.R.id.ll_color);
        mBtnColorNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the active tab's color to fully transparent and reports it, scaling stroke
                // and shadow fractions as usual; in the ALIGN state no field changes but the
                // strip's selection is still cleared.
                if (mStatue == TEXT) {
                    mTextColor = Color.TRANSPARENT;
                    if (mListener != null) {
                        mListener.onColor(mTextColor);
                    }
                } else if (mStatue == STROKE) {
                    mStrokeColor = Color.TRANSPARENT;
                    if (mListener != null) {
                        mListener.onStroke(mStrokeColor, mStrokeValue * 5f);
                    }
                } else if (mStatue == SHADOW) {
                    mShadowColor = Color.TRANSPARENT;
                    if (mListener != null) {
                        mListener.onShadow(mShadowColor, mShadowValue * 10f);
                    }
                } else if (mStatue == LABEL) {
                    mLabelColor = Color.TRANSPARENT;
                    if (mListener != null) {
                        mListener.onLabel(mLabelColor);
                    }
                }
                mColorView.setSelectColor(Color.TRANSPARENT);
            }
        });

        mLlBoldItalic = root.findViewById(R.id.ack);

        mBtnBold = root.findViewById(R.id.iu);
        mBtnItalic = root.findViewById(R.id.ld);

        mBtnBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles, recolors the button, then notifies; setBold below sets the same state
                // without notifying.
                mIsBold = !mIsBold;
                mBtnBold.setTextColor(ContextCompat.getColor(mContext, mIsBold ? R.color.nn : R.color.a0e));
                if (mListener != null) {
                    mListener.onBold(mIsBold);
                }
            }
        });

        mBtnItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle pattern as bold, for italic.
                mIsItalic = !mIsItalic;
                mBtnItalic.setTextColor(ContextCompat.getColor(mContext, mIsItalic ? R.color.nn : R.color.a0e));
                if (mListener != null) {
                    mListener.onItalic(mIsItalic);
                }
            }
        });

        mLlSeekbar = root.findViewById(R.id.aex);
        mTvSeekBarValue = root.findViewById(com.dalrivio.lite.R.id.tv_bar_value);
        mSeekBar = root.findViewById(com.dalrivio.lite.R.id.seekbar);
        mSeekBar.setHidePrompt();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, including setProgress calls made by
                // switchUI.
                mTvSeekBarValue.setText(String.format(Locale.CHINA, "%d%%", progress));
                // switchUI calls setProgress when restoring a tab; checking fromUser keeps that
                // restore from re-sending the stored value to the listener.
                if (fromUser) {
                    // Example: progress 40 gives rate 0.4.
                    float rate = progress / 100f;
                    if (mStatue == STROKE) {
                        mStrokeValue = rate;
                        // A stroke of exactly 0 becomes 0.0001, so the listener gets width 0.0005
                        // instead of 0; switchUI later shows it as progress 0 because (int)
                        // (0.0001 * 100) truncates to 0.
                        mStrokeValue = mStrokeValue == 0 ? 0.0001f : mStrokeValue;
                        if (mListener != null) {
                            mListener.onStroke(mStrokeColor, mStrokeValue * 5f);
                        }
                    } else if (mStatue == SHADOW) {
                        mShadowValue = rate;
                        if (mListener != null) {
                            // Shadow width is rate times 10, so progress 40 sends 4.0; zero passes
                            // through unchanged.
                            mListener.onShadow(mShadowColor, mShadowValue * 10f);
                        }
                    } else if (mStatue == TEXT) {
                        mAlphaValue = 1 - rate;
                        if (mListener != null) {
                            // The listener receives one minus the slider fraction. For example,
                            // progress 30 gives mAlphaValue 0.7 and onAlpha(0.7).
                            mListener.onAlpha(mAlphaValue);
                        }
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

        mHsvColor = root.findViewById(R.id.a3_);
        mColorView = root.findViewById(R.id.sp);
        mColorView.setShowSelect(true);
        // mTextColor still holds its default 0 here; the returned value serves as the horizontal
        // scroll offset that brings the selection into view.
        int selectColor = mColorView.setSelectColor(mTextColor);
        mHsvColor.smoothScrollTo(selectColor, 0);
        mColorView.setColorChangedListener(new ColorPicker.IColorListener() {
            @Override
            public void getColor(int color, int x) {
                // Picked colors go to the same field the none button sets for the active tab; the
                // x argument is not used.
                if (mStatue == TEXT) {
                    mTextColor = color;
                    if (mListener != null) {
                        mListener.onColor(mTextColor);
                    }
                } else if (mStatue == STROKE) {
                    mStrokeColor = color;
                    if (mListener != null) {
                        mListener.onStroke(mStrokeColor, mStrokeValue * 5f);
                    }
                } else if (mStatue == SHADOW) {
                    mShadowColor = color;
                    if (mListener != null) {
                        mListener.onShadow(mShadowColor, mShadowValue * 10f);
                    }
                } else if (mStatue == LABEL) {
                    mLabelColor = color;
                    if (mListener != null) {
                        mListener.onLabel(mLabelColor);
                    }
                }
            }
        });
    }

    private void preset(int position) {
        // Out-of-range positions are ignored, and so is any preset while no listener is set,
        // leaving every field untouched.
        if (position >= 0 && position < mPresetStyles.size()) {
            if (mListener != null) {
                PresetStyle presetStyle = mPresetStyles.get(position);
                // The listener gets the preset before the fields change; the fields are then
                // overwritten so later slider and color edits start from the preset's values.
                mListener.onPreset(presetStyle);
                setTextColor(presetStyle.getTextColor());
                setStrokeColor(presetStyle.getStrokeColor());
                // Widths pass through setters that divide by 5 and 10; a preset stroke of 5f
                // becomes fraction 1.0, shown as slider 100.
                setStrokeValue(presetStyle.getStrokeValue());
                setShadowColor(presetStyle.getShadowColor());
                setShadowValue(presetStyle.getShadowValue());
                setLabelColor(presetStyle.getLabel());
                setAlphaValue(presetStyle.getAlpha());
                setBold(presetStyle.isBold());
                setItalic(presetStyle.isItalic());
                initSelect();    // 设置预设后初始化显示样式
            }
        }
    }

    private void switchUI(int id) {
        // Clicking the current tab again does nothing; initSelect and reset clear mCurrentId to
        // force a redraw.
        if (mCurrentId == id) return;
        mCurrentId = id;
        // Every tab marker and shared row is first put in a default state (slider hidden, none
        // button and color strip shown, bold and italic row hidden), then each branch shows what
        // its tab needs; an id matching no branch leaves mStatue unchanged and no tab marked.
        mRbText.setCompoundDrawables(null, null, null, null);
        mRbStroke.setCompoundDrawables(null, null, null, null);
        mRbShadow.setCompoundDrawables(null, null, null, null);
        mRbLabel.setCompoundDrawables(null, null, null, null);
        mRbAlign.setCompoundDrawables(null, null, null, null);
        mLlSeekbar.setVisibility(View.GONE);
        mBtnColorNone.setVisibility(View.VISIBLE);
        mLlBoldItalic.setVisibility(View.GONE);
        mLlColor.setVisibility(View.VISIBLE);
        if (id == R.id.asf) {
            mStatue = TEXT;
            mRbText.setChecked(true);
            mRbText.setCompoundDrawables(null, null, null, mDrawable);
            // The text tab hides the none button and uses the slider for alpha, shown inverted:
            // alpha 0.75 gives progress 25.
            mBtnColorNone.setVisibility(View.GONE);
            int selectColor = mColorView.setSelectColor(mTextColor);
            mHsvColor.smoothScrollTo(selectColor, 0);
            mLlSeekbar.setVisibility(View.VISIBLE);
            mSeekBar.setProgress((int) ((1 - mAlphaValue) * 100));
        } else if (id == com.dalrivio.lite.R.id.rb_stroke) {
            mStatue = STROKE;
            mRbStroke.setChecked(true);
            mRbStroke.setCompoundDrawables(null, null, null, mDrawable);
            mLlSeekbar.setVisibility(View.VISIBLE);
            // Progress is the stored fraction times 100, truncated, so 0.4 gives 40.
            mSeekBar.setProgress((int) (mStrokeValue * 100));
            int selectColor = mColorView.setSelectColor(mStrokeColor);
            mHsvColor.smoothScrollTo(selectColor, 0);
        } else if (id == R.id.as6) {
            mStatue = SHADOW;
            mRbShadow.setChecked(true);
            mRbShadow.setCompoundDrawables(null, null, null, mDrawable);
            mLlSeekbar.setVisibility(View.VISIBLE);
            mSeekBar.setProgress((int) (mShadowValue * 100));
            int selectColor = mColorView.setSelectColor(mShadowColor);
            mHsvColor.smoothScrollTo(selectColor, 0);
        } else if (id == com.dalrivio.lite.R.id.rb_label) {
            // Label edits color only; the slider stays hidden from the default state above.
            mStatue = LABEL;
            mRbLabel.setChecked(true);
            mRbLabel.setCompoundDrawables(null, null, null, mDrawable);
            int selectColor = mColorView.setSelectColor(mLabelColor);
            mHsvColor.smoothScrollTo(selectColor, 0);
        } else if (id == R.id.aq0) {
            // Align swaps the color strip for the bold and italic row; the slider stays hidden.
            mStatue = ALIGN;
            mRbAlign.setChecked(true);
            mRbAlign.setCompoundDrawables(null, null, null, mDrawable);
            mLlBoldItalic.setVisibility(View.VISIBLE);
            mLlColor.setVisibility(View.GONE);
        }
    }

    /**
     * Returns alpha as last set or dragged, between 0 and 1 when it comes from the slider.
     */
    public float getAlphaValue() {
        return mAlphaValue;
    }

    public int getLabelColor() {
        return mLabelColor;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    /**
     * Returns the stored fraction, not the width setShadowValue takes: after setShadowValue(4f)
     * this returns 0.4.
     */
    public float getShadowValue() {
        return mShadowValue;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * Returns the stored fraction, not the width setStrokeValue takes: after setStrokeValue(5f)
     * this returns 1.0.
     */
    public float getStrokeValue() {
        return mStrokeValue;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Redraws the current tab from the stored fields, or opens the text tab when none is current;
     * call it after the setters so the views match.
     */
    public void initSelect() {
        int currentId = mCurrentId;
        if (currentId == 0) {
            switchUI(R.id.asf);
        } else {
            // clear the current id so switchUI refreshes the same tab
            mCurrentId = 0;
            switchUI(currentId);
        }
    }

    public boolean isBold() {
        return mIsBold;
    }

    public boolean isItalic() {
        return mIsItalic;
    }

    public void reset() {
        // A new WordInfo supplies the default style; its widths go through the dividing setters
        // just as preset widths do, and the listener is not called.
        WordInfo wordInfo = new WordInfo();
        setBold(wordInfo.isBold());
        setItalic(wordInfo.isItalic());
        setAlphaValue(wordInfo.getInputTextColorAlpha());
        setStrokeValue(wordInfo.getInputTextStrokeWidth());
        setShadowValue(wordInfo.getShadowWidth());
        setTextColor(wordInfo.getInputTextColor());
        setStrokeColor(wordInfo.getStrokeColor());
        setShadowColor(wordInfo.getShadowColor());
        setLabelColor(wordInfo.getBackground());
        // Clearing mCurrentId makes switchUI redraw the text tab even when it is already current.
        mCurrentId = 0;
        mRbText.setChecked(true);
        switchUI(R.id.asf);
    }

    /**
     * Stores only; the views and the listener see the value once initSelect or switchUI runs.
     */
    public void setAlphaValue(float alphaValue) {
        mAlphaValue = alphaValue;
    }

    public void setBold(boolean bold) {
        mIsBold = bold;
        // Updates the button color too but does not notify the listener, unlike a click.
        mBtnBold.setTextColor(ContextCompat.getColor(mContext, mIsBold ? R.color.nn : R.color.a0e));
    }

    public void setItalic(boolean italic) {
        mIsItalic = italic;
        mBtnItalic.setTextColor(ContextCompat.getColor(mContext, mIsItalic ? R.color.nn : R.color.a0e));
    }

    public void setLabelColor(int labelColor) {
        mLabelColor = labelColor;
    }

    /**
     * May be null; each listener call checks for it, and preset does nothing without it.
     */
    public void setListener(OnSubtitleStyleListener listener) {
        this.mListener = listener;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    public void setShadowValue(float shadowValue) {
        // Takes a width in listener units and stores a fraction: 4f becomes 0.4, shown as slider
        // 40.
        mShadowValue = shadowValue / 10f;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public void setStrokeValue(float strokeValue) {
        // Takes a width in listener units: 2f becomes 0.4 and 5f becomes 1.0, the top of the
        // slider.
        mStrokeValue = strokeValue / 5f;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * Callbacks fire on user actions in the panel, never from the public setters.
     */
    public interface OnSubtitleStyleListener {
        void onColor(int color);

        /**
         * width is the stroke fraction times 5, from 0.0005 to 5 when set by the slider.
         */
        void onStroke(int color, float width);

        /**
         * width is the shadow fraction times 10, from 0 to 10 when set by the slider.
         */
        void onShadow(int color, float width);

        void onLabel(int color);

        void onBold(boolean isBold);

        void onItalic(boolean isItalic);

        /**
         * alpha is 1 minus the slider fraction.
         */
        void onAlpha(float alpha);

        /**
         * align is one of the codes 0 to 5 sent by the alignment buttons.
         */
        void onAlign(int align);

        /**
         * Called before the handler copies the preset's values into its own fields.
         */
        void onPreset(PresetStyle presetStyle);
    }
}
