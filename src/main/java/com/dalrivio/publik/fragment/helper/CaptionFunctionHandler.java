/*
 * Drives a caption styling panel by finding its tabs, color picker, "none" button, preset buttons,
 * bold and italic toggles and percent seek bar inside a given view, and turning touches on them
 * into OnSubtitleStyleListener calls. The checked tab sets mStatue, and the color picker, the none
 * button and the seek bar send their input to whichever of text, stroke, shadow, label or alpha
 * mStatue names. Stroke width, shadow width and alpha are held as seek bar fractions from 0 to 1
 * and converted to listener units when sent. The public setters load these fields without calling
 * the listener, and switchUI copies them into the seek bar and picker when a tab is shown.
 */
package com.dalrivio.publik.fragment.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.deluxe.multitrack.ui.ColorPicker;
import com.dalrivio.publik.ui.ExtSeekBar2;

import java.util.ArrayList;

public class CaptionFunctionHandler {
    /**
     * Widths are kept as fractions and multiplied by these caps before reaching the listener, so
     * 60% on the seek bar sends 0.6 * 5 = 3.0 for stroke and 0.6 * 10 = 6.0 for shadow.
     */
    private int MAX_STROKE_WIDTH = 5;
    private int MAX_SHADOW_WIDTH = 10;
    private Context mContext;
    private Drawable mDrawable;

    private View parent;
    private RadioGroup mRgMenu;
    private RadioButton mRbText, mRbStroke, mRbShadow, mRbLabel, mRbAlpha;
    private LinearLayout mLlPreset;
    private LinearLayout mLlColor;
    private ImageView mBtnColorNone;
    private TextView mBtnBold, mBtnItalic;
    private LinearLayout mLlSeekbar;
    private TextView mTvSeekBarValue;
    private ExtSeekBar2 mSeekBar;
    private ColorDragView mColorView;


    /**
     * Seek bar fractions from 0 to 1; mAlphaValue is the bar position, which is the inverse of the
     * alpha that gets sent.
     */
    private float mAlphaValue;
    private float mShadowValue;
    private float mStrokeValue;
    /**
     * View id of the checked tab, or 0 before the first switchUI call; switchUI compares against
     * it to skip repeat selections.
     */
    private int mCurrentId;
    /**
     * A color of 0 (Color.TRANSPARENT) stands for "no color" and is what the none button stores;
     * switchUI does not push it to the picker.
     */
    private int mShadowColor;
    private int mTextColor;
    private int mStrokeColor;
    private int mLabelColor;

    /**
     * May be null; every callback checks it before calling, and presets are not applied at all
     * without it.
     */
    private OnSubtitleStyleListener mListener;

    public void setListener(OnSubtitleStyleListener listener) {
        mListener = listener;
    }

    /**
     * Values for mStatue, which picks the property that color and seek bar input applies to; it
     * starts at TEXT to match the tab checked in the constructor.
     */
    private final int TEXT = 0, STROKE = 1, SHADOW = 2, LABEL = 3, ALPHA = 4;
    private int mStatue = TEXT;

    private ArrayList<PresetStyle> mPresetStyles;

    private boolean mIsBold;
    private boolean mIsItalic;

    public CaptionFunctionHandler(Context context, View view) {
        mIsBold = false;
        mIsItalic = false;
        mContext = context;
        parent = view;
        mDrawable = mContext.getResources().getDrawable(R.drawable.vepub_prompt_point_white);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set once here
        // to its minimum size, or the marker under the checked tab would not show.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());

        mRgMenu = parent.findViewById(R.id.rg_menu);
        mRbText = parent.findViewById(R.id.rb_text);
        mRbStroke = parent.findViewById(R.id.rb_stroke);
        mRbShadow = parent.findViewById(R.id.rb_shadow);
        mRbLabel = parent.findViewById(R.id.rb_label);
        mRbAlpha = parent.findViewById(R.id.rb_alpha);
        // The text tab is checked before the group listener is attached, so this first check does
        // not run switchUI and mCurrentId stays 0.
        mRbText.setChecked(true);
        mRbText.setCompoundDrawables(null, null, null, mDrawable);
        mCurrentId = 0;
        mRgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switchUI(checkedId);
            }
        });

        mLlPreset = parent.findViewById(R.id.ll_preset);
        mLlColor = parent.findViewById(R.id.ll_color);

        mBtnColorNone = parent.findViewById(R.id.btn_color_none);
        mBtnColorNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the color of the current tab; stroke and shadow resend their current
                // width along with it, and on the alpha tab, which has no color, the click does
                // nothing.
                if (mStatue == TEXT) {
                    mTextColor = 0;
                    if (mListener != null) {
                        mListener.onColor(mTextColor);
                    }
                } else if (mStatue == STROKE) {
                    mStrokeColor = 0;
                    if (mListener != null) {
                        mListener.onStroke(mStrokeColor, mStrokeValue * MAX_STROKE_WIDTH);
                    }
                } else if (mStatue == SHADOW) {
                    mShadowColor = 0;
                    if (mListener != null) {
                        mListener.onShadow(mShadowColor, mShadowValue * MAX_SHADOW_WIDTH);
                    }
                } else if (mStatue == LABEL) {
                    mLabelColor = 0;
                    if (mListener != null) {
                        mListener.onLabel(mLabelColor);
                    }
                }
            }
        });

        // Buttons 1 to 5 map to entries 0 to 4 of mPresetStyles.
        view.findViewById(R.id.btn_preset_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preset(1);
            }
        });

        view.findViewById(R.id.btn_preset_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preset(2);
            }
        });

        view.findViewById(R.id.btn_preset_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preset(3);
            }
        });

        view.findViewById(R.id.btn_preset_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preset(4);
            }
        });

        view.findViewById(R.id.btn_preset_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preset(5);
            }
        });
        mBtnBold = parent.findViewById(R.id.btn_bold);
        mBtnItalic = parent.findViewById(R.id.btn_italic);
        mBtnBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, shows the button orange when on and white when off, and reports
                // the new state.
                mIsBold = !mIsBold;
                mBtnBold.setTextColor(ContextCompat.getColor(mContext, mIsBold ? R.color.vepub_main_orange : R.color.white));
                if (mListener != null) {
                    mListener.onBold(mIsBold);
                }
            }
        });

        mBtnItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsItalic = !mIsItalic;
                mBtnItalic.setTextColor(ContextCompat.getColor(mContext, mIsItalic ? R.color.vepub_main_orange : R.color.white));
                if (mListener != null) {
                    mListener.onItalic(mIsItalic);
                }
            }
        });

        mLlSeekbar = parent.findViewById(R.id.ll_seekbar);
        mTvSeekBarValue = parent.findViewById(R.id.tv_bar_value);
        mSeekBar = parent.findViewById(R.id.seekbar);
        mSeekBar.setIsShowPrompt(false);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The percent label follows every progress change, including setProgress calls
                // from switchUI, but the listener is called only for user drags, so switching tabs
                // sends nothing.
                mTvSeekBarValue.setText(progress + "%");
                if (fromUser) {
                    float value = progress / 100f;
                    if (mStatue == STROKE) {
                        mStrokeValue = value;
                        // A 0% stroke is stored as 0.0001, so the width sent is 0.0005 rather than
                        // exactly 0; (int)(0.0001 * 100) is 0, so the bar still reads 0% when the
                        // tab is reopened.
                        mStrokeValue = mStrokeValue == 0 ? 0.0001f : mStrokeValue;
                        if (mListener != null) {
                            mListener.onStroke(mStrokeColor, mStrokeValue * MAX_STROKE_WIDTH);
                        }
                    } else if (mStatue == SHADOW) {
                        // Shadow has no such floor, so 0% sends a width of 0.
                        mShadowValue = value;
                        if (mListener != null) {
                            mListener.onShadow(mShadowColor, mShadowValue * MAX_SHADOW_WIDTH);
                        }
                    } else if (mStatue == ALPHA) {
                        // The seek bar position is stored as is and inverted before it is sent.
                        // 0% sends 1.0 and 100% sends 0.0.
                        mAlphaValue = value;
                        if (mListener != null) {
                            mListener.onAlpha(1 - mAlphaValue);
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

        mColorView = parent.findViewById(R.id.color);
        mColorView.setColorChangedListener(new ColorPicker.IColorListener() {
            @Override
            public void getColor(int color, int mode) {
                // A picked color goes to the current tab's property and is sent with that
                // property's current width; on the alpha tab the pick is ignored.
                if (mStatue == TEXT) {
                    mTextColor = color;
                    if (mListener != null) {
                        mListener.onColor(mTextColor);
                    }
                } else if (mStatue == STROKE) {
                    mStrokeColor = color;
                    if (mListener != null) {
                        mListener.onStroke(mStrokeColor, mStrokeValue * MAX_STROKE_WIDTH);
                    }
                } else if (mStatue == SHADOW) {
                    mShadowColor = color;
                    if (mListener != null) {
                        mListener.onShadow(mShadowColor, mShadowValue * MAX_SHADOW_WIDTH);
                    }
                } else if (mStatue == LABEL) {
                    mLabelColor = color;
                    if (mListener != null) {
                        mListener.onLabel(mLabelColor);
                    }
                }
            }
        });

        // Each entry gives text color, stroke color and width, shadow color and width, label
        // color, alpha, bold and italic. Widths are in listener units (0 up to the caps above),
        // and alpha is the value the listener receives, not the bar position.
        mPresetStyles = new ArrayList<>();
        mPresetStyles.add(new PresetStyle(Color.WHITE, Color.TRANSPARENT, 0f, Color.TRANSPARENT, 0f, Color.TRANSPARENT, 1f, false, false));
        // A stroke width of 2 is stored by setStrokeValue as 2 / 5 = 0.4 and shows as 40% on the
        // stroke tab.
        mPresetStyles.add(new PresetStyle(Color.BLACK, Color.WHITE, 2f, Color.TRANSPARENT, 0f, Color.TRANSPARENT, 1f, false, false));
        mPresetStyles.add(new PresetStyle(Color.WHITE, 0xFFFF0016, 2f, Color.TRANSPARENT, 0f, Color.TRANSPARENT, 1f, false, false));
        mPresetStyles.add(new PresetStyle(Color.BLACK, Color.TRANSPARENT, 0f, Color.TRANSPARENT, 0f, 0xFFFEE969, 1f, false, false));
        mPresetStyles.add(new PresetStyle(0xFF17B49F, Color.TRANSPARENT, 0f, Color.TRANSPARENT, 0f, 0xFFFFFFFF, 1f, false, false));
    }


    /**
     * Sends the whole preset through onPreset first, then loads each field through the setters,
     * which convert units but call no per-property listener methods and do not update the picker
     * or seek bar on screen. Nothing happens if id is outside 1 to size or no listener is set.
     */
    private void preset(int id) {
        if (id > 0 && id <= mPresetStyles.size() && mListener != null) {
            PresetStyle presetStyle = mPresetStyles.get(id - 1);
            mListener.onPreset(presetStyle);
            setTextColor(presetStyle.getTextColor());
            setStrokeColor(presetStyle.getStrokeColor());
            setStrokeValue(presetStyle.getStrokeValue());
            setShadowColor(presetStyle.getShadowColor());
            setShadowValue(presetStyle.getShadowValue());
            setLabelColor(presetStyle.getLabel());
            // A preset alpha of 1 gives mAlphaValue 1 - 1 = 0, so the alpha tab then shows 0%.
            setAlphaValue(presetStyle.mAlpha);
            setBold(presetStyle.isBold());
            setItalic(presetStyle.isItalic());
        }
    }

    public int getCurrentId() {
        return mCurrentId;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public boolean isBold() {
        return mIsBold;
    }

    public boolean isItalic() {
        return mIsItalic;
    }

    /**
     * Takes an alpha as the listener sees it and stores the matching bar fraction, reversing the
     * seek bar conversion: alpha 0.25 becomes 0.75, shown as 75%.
     */
    public void setAlphaValue(float alphaValue) {
        mAlphaValue = 1 - alphaValue;
    }

    /**
     * Sets the flag and button color the same way as the bold toggle but without calling the
     * listener, so state loaded here is not reported back.
     */
    public void setBold(boolean bold) {
        this.mIsBold = bold;
        mBtnBold.setTextColor(ContextCompat.getColor(mContext, mIsBold ? R.color.vepub_main_orange : R.color.white));
    }

    public void setItalic(boolean italic) {
        this.mIsItalic = italic;
        mBtnItalic.setTextColor(ContextCompat.getColor(mContext, mIsItalic ? R.color.vepub_main_orange : R.color.white));
    }

    public void setLabelColor(int labelColor) {
        this.mLabelColor = labelColor;
    }

    public void setShadowColor(int shadowColor) {
        this.mShadowColor = shadowColor;
    }

    /**
     * Takes a width in listener units and stores it as a fraction of MAX_SHADOW_WIDTH: 4 becomes
     * 0.4.
     */
    public void setShadowValue(float shadowValue) {
        this.mShadowValue = shadowValue / MAX_SHADOW_WIDTH;
    }

    public void setStrokeColor(int strokeColor) {
        this.mStrokeColor = strokeColor;
    }

    /**
     * Same conversion against MAX_STROKE_WIDTH: a width of 2 is stored as 0.4.
     */
    public void setStrokeValue(float strokeValue) {
        this.mStrokeValue = strokeValue / MAX_STROKE_WIDTH;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    public void switchUI(int checkedId) {
        // Returns when the tab is already current; this also ends the chain if the setChecked
        // calls below notify the group listener again.
        if (mCurrentId == checkedId) {
            return;
        }
        mCurrentId = checkedId;
        // Every tab is unchecked and loses its marker, and every panel is hidden, before the
        // chosen tab turns its own parts back on. An unknown id leaves all panels hidden and
        // mStatue unchanged.
        mRbText.setChecked(false);
        mRbStroke.setChecked(false);
        mRbShadow.setChecked(false);
        mRbLabel.setChecked(false);
        mRbAlpha.setChecked(false);
        mRbText.setCompoundDrawables(null, null, null, null);
        mRbStroke.setCompoundDrawables(null, null, null, null);
        mRbShadow.setCompoundDrawables(null, null, null, null);
        mRbLabel.setCompoundDrawables(null, null, null, null);
        mRbAlpha.setCompoundDrawables(null, null, null, null);
        mLlColor.setVisibility(View.GONE);
        mLlPreset.setVisibility(View.GONE);
        mLlSeekbar.setVisibility(View.GONE);
        // Text shows color and presets, stroke and shadow show color and the seek bar, label shows
        // only color, and alpha shows only the seek bar.
        if (checkedId == R.id.rb_text) {
            // Text
            mStatue = TEXT;
            mLlColor.setVisibility(View.VISIBLE);
            mLlPreset.setVisibility(View.VISIBLE);
            mRbText.setChecked(true);
            mRbText.setCompoundDrawables(null, null, null, mDrawable);
            // A stored color of 0 is not pushed to the picker, so after "none" or a transparent
            // preset the picker keeps the color it last had.
            if (mTextColor != 0) {
                mColorView.setColor(mTextColor);
            }
        } else if (checkedId == R.id.rb_stroke) {
            // Stroke
            mStatue = STROKE;
            mLlColor.setVisibility(View.VISIBLE);
            mLlSeekbar.setVisibility(View.VISIBLE);
            // The stored fraction is turned back into a truncated percent: 0.4 gives 40.
            mSeekBar.setProgress((int) (mStrokeValue * 100));
            mRbStroke.setChecked(true);
            mRbStroke.setCompoundDrawables(null, null, null, mDrawable);
            if (mStrokeColor != 0) {
                mColorView.setColor(mStrokeColor);
            }
        } else if (checkedId == R.id.rb_shadow) {
            // Shadow
            mStatue = SHADOW;
            mLlColor.setVisibility(View.VISIBLE);
            mLlSeekbar.setVisibility(View.VISIBLE);
            mSeekBar.setProgress((int) (mShadowValue * 100));
            mRbShadow.setChecked(true);
            mRbShadow.setCompoundDrawables(null, null, null, mDrawable);
            if (mShadowColor != 0) {
                mColorView.setColor(mShadowColor);
            }
        } else if (checkedId == R.id.rb_label) {
            // Label
            mStatue = LABEL;
            mLlColor.setVisibility(View.VISIBLE);
            mRbLabel.setChecked(true);
            mRbLabel.setCompoundDrawables(null, null, null, mDrawable);
            if (mLabelColor != 0) {
                mColorView.setColor(mLabelColor);
            }
        } else if (checkedId == R.id.rb_alpha) {
            // ALPHA
            mStatue = ALPHA;
            mLlSeekbar.setVisibility(View.VISIBLE);
            // mAlphaValue already holds the bar position, so no inversion is needed here.
            mSeekBar.setProgress((int) (mAlphaValue * 100));
            mRbAlpha.setChecked(true);
            mRbAlpha.setCompoundDrawables(null, null, null, mDrawable);
        }
    }

    /**
     * Receives each style change: widths are the bar fraction times the matching cap, and alpha is
     * 1 minus the bar fraction.
     */
    public interface OnSubtitleStyleListener {
        void onColor(int color);

        void onStroke(int color, float width);

        void onShadow(int color, float width);

        void onLabel(int color);

        void onAlpha(float alpha);

        void onBold(boolean isBold);

        void onItalic(boolean isItalic);

        void onPreset(PresetStyle preset);
    }

    /**
     * Holds one preset's values. Because it is a non-static inner class, each instance belongs to
     * a CaptionFunctionHandler; the handler reads it through the getters, and reads mAlpha
     * directly.
     */
    public class PresetStyle {
        private int mTextColor;
        private int mStrokeColor;
        private float mStrokeValue;
        private int mShadowColor;
        private float mShadowValue;
        private int mLabel;
        private float mAlpha;
        private boolean mIsBold;
        private boolean mIsItalic;


        public PresetStyle(int textColor, int strokeColor, float strokeValue, int shadowColor, float shadowValue, int label, float alpha, boolean isBold, boolean isItalic) {
            mTextColor = textColor;
            mStrokeColor = strokeColor;
            mStrokeValue = strokeValue;
            mShadowColor = shadowColor;
            mShadowValue = shadowValue;
            mLabel = label;
            mAlpha = alpha;
            mIsBold = isBold;
            mIsItalic = isItalic;
        }

        public float getAlpha() {
            return mAlpha;
        }

        public int getLabel() {
            return mLabel;
        }

        public int getShadowColor() {
            return mShadowColor;
        }

        public float getShadowValue() {
            return mShadowValue;
        }

        public int getStrokeColor() {
            return mStrokeColor;
        }

        public float getStrokeValue() {
            return mStrokeValue;
        }

        public int getTextColor() {
            return mTextColor;
        }

        public boolean isBold() {
            return mIsBold;
        }

        public boolean isItalic() {
            return mIsItalic;
        }

        public void setAlpha(float alpha) {
            mAlpha = alpha;
        }

        public void setBold(boolean bold) {
            mIsBold = bold;
        }

        public void setItalic(boolean italic) {
            mIsItalic = italic;
        }

        public void setLabel(int label) {
            mLabel = label;
        }

        public void setShadowColor(int shadowColor) {
            mShadowColor = shadowColor;
        }

        public void setShadowValue(float shadowValue) {
            mShadowValue = shadowValue;
        }

        public void setStrokeColor(int strokeColor) {
            mStrokeColor = strokeColor;
        }

        public void setStrokeValue(float strokeValue) {
            mStrokeValue = strokeValue;
        }

        public void setTextColor(int textColor) {
            mTextColor = textColor;
        }
    }
}
