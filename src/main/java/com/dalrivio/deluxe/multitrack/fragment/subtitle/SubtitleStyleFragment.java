/*
 * Builds the caption style panel: six radio tabs for text color, stroke, shadow, background label,
 * alignment and spacing, each showing its own set of controls. One color strip, one "no color"
 * button and one percent seekbar are shared between tabs, and `mStatue` decides which style field
 * a change writes to. Every user change updates a field here and is then pushed to the
 * `StyleListener`, usually with the whole value group it belongs to. `reset(WordInfoExt)` loads
 * the fields from a caption's `CaptionItem` and `resetUI`/`switchUI` copy them back onto the
 * controls. If `reset` is called before the views exist, the caption is kept and `init` applies it
 * once they do.
 */
package com.dalrivio.deluxe.multitrack.fragment.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.caption.CaptionItem;
import com.dalrivio.deluxe.multitrack.adapter.PresetAdapter;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.handler.edit.EditTTFHandler;
import com.dalrivio.deluxe.multitrack.model.PresetStyle;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar3;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SubtitleStyleFragment extends BaseFragment {
    /**
     * Used in two places: as the shadow distance given when a shadow color is picked while radius
     * and distance are both zero, and as the left value of both spacing bars.
     */
    private static final float LEFT_VALUE = 0.1F;
    /**
     * The active tab. The shared color strip, the none button and the shared seekbar read it to
     * pick the field they change; `switchUI` sets it.
     */
    private MenuType mStatue = MenuType.TEXT;

    /**
     * Callbacks to the caption being edited. Grouped values (stroke, shadow, spacing) are always
     * sent together with the current values of the rest of the group.
     */
    public interface StyleListener {

        /**
         * @param align    0 居左  1 居中  2 居右
         * @param valignId 0 居上  1 居中   2 居下
         */
        void onAlign(int align, int valignId);

        void onAlpha(float alpha);

        void onStroke(int color, float value);

        void onShadow(int color, float radius, float distance, float angle, float alpha);

        void onColor(int color);

        void onLabel(int color);

        void onTtf(String ttf);

        void onPreset(PresetStyle style);

        void onBold(boolean bold);

        void onItalic(boolean italic);

        void onUnderline(boolean underline);

        void onSpacing(float wordKerning, float lineSpacing);

        /**
         * When true, `switchUI` disables the shared seekbar on the text and stroke tabs.
         */
        boolean isFlower();
    }

    public enum MenuType {
        /**
         * 字体颜色
         */
        TEXT,
        /**
         * 描边
         */
        STROKE,
        /**
         * 阴影
         */
        SHADOW,
        /**
         * 背景色
         */
        LABEL,
        /**
         * 对齐
         */
        ALIGN,
        /**
         * 间距
         */
        SPACING
    }


    /**
     * 0 means no tab is current, which makes the next `switchUI` call rebuild the panel even for
     * the same tab.
     */
    private int mCurrentId;            //按钮单击事件的区分 id

    private RadioButton mRbText;
    private RadioButton mRbStroke;
    private RadioButton mRbShadow;
    private RadioButton mRbLabel;
    private RadioButton mRbAlign;

    private RadioButton mRbSpacing;
    private ImageView mBtnColorNone;
    private LinearLayout mLlBoldItalic;
    private LinearLayout mLlSpacing;
    private TextView mBtnBold;
    private TextView mBtnItalic;
    private TextView mUnderline; //下划线
    /**
     * 字体Bold显示
     */
    private boolean mIsBold = false;
    /**
     * 字体斜体
     */
    private boolean mIsItalic = false;
    /**
     * 字体下划线
     */
    private boolean mIsUnderline = false;
    /**
     * 字体透明度
     */
    private float mAlphaValue = 1f;
    /**
     * 描边宽度
     */
    private float mStrokeValue;
    /**
     * 行间距
     */
    private float mLineSpacing;
    /**
     * 字间距
     */
    private float mWordKerning;
    /**
     * Shared by the text tab (alpha) and the stroke tab (width). Progress 0..100 maps to 0..1.
     */
    private ExtSeekBar2 mSeekBar;
    private TextView mTvSeekBarValue;
    private LinearLayout mLlSeekBar;
    /**
     * The indicator drawn under the checked tab. Bounds are set in `init` so that
     * `setCompoundDrawables` can draw it.
     */
    private Drawable mDrawable;
    private int mShadowColor;    //阴影颜色
    private float mShadowAlpha;    //阴影透明度
    private float mShadowAngle;    //阴影角度
    private float mShadowDistance;    //阴影距离
    private float mShadowRadius;    //阴影范围
    private int mStrokeColor;    //描边颜色
    private int mTextColor;    //字体颜色
    private int mLabelColor;    //背景颜色
    private HorizontalScrollView mHsvColor;
    private LinearLayout mLlShadow;
    private TextView mTvRadius;
    private TextView mTvDistance;
    private TextView mTvAngle;
    private TextView mTvAlpha;
    private TextView mTvLineSpacing;
    private TextView mTvWordKerning;
    private ExtSeekBar2 mBarDistance;
    private ExtSeekBar2 mBarRadius;
    private ExtSeekBar2 mBarAngle;
    private ExtSeekBar2 mBarAlpha;
    private ExtSeekBar3 mBarLineSpacing;
    private ExtSeekBar3 mBarWordKerning;
    private ColorDragView mColorView;
    private RecyclerView mRvPreset;
    private RecyclerView mRvTTF;
    private StyleListener mListener;
    private ArrayList<PresetStyle> mPresetStyles;
    /**
     * Holds a caption given to `reset` before the views and font handler existed; `init` replays
     * it.
     */
    private WordInfoExt mWordInfoExt;
    /**
     * Argument key for the font URL that `onAttach` reads and hands to `EditTTFHandler`.
     */
    private static final String PARAM_TTF_URL = "param_ttf_url";
    private boolean isPad = false;
    private LinearLayout mLlColor;
    private String mTtfUrl = null;
    private EditTTFHandler mTTFHandler;

    public SubtitleStyleFragment() {

    }

    /**
     * Puts the URL in the arguments bundle rather than a field, so the framework restores it when
     * the fragment is recreated.
     */
    public static SubtitleStyleFragment newInstance(String data) {
        SubtitleStyleFragment fragment = new SubtitleStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TTF_URL, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the font URL here so it is available before `onCreateView` runs `init`.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTtfUrl = bundle.getString(PARAM_TTF_URL);
        }
    }

    /**
     * Picks the tablet or phone layout, then wires the views before `init`, which depends on them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.g2, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.gk, container, false);
        }

        initView();
        init();
        return mRoot;
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    /**
     * Looks up every control and attaches its listener. It must run before `init` and `switchUI`,
     * which use these fields without null checks.
     */
    private void initView() {
        $(R.id.a70).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAlign(0, 0);
            }
        });
        $(R.id.a6y).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAlign(1, 1);
            }
        });
        $(R.id.a72).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAlign(2, 2);
            }
        });
        // These three buttons pass -1 as the horizontal value and set only the vertical one.
        $(R.id.a73).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAlign(-1, 0);
            }
        });
        $(R.id.a71).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAlign(-1, 1);
            }
        });
        $(R.id.a6z).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAlign(-1, 2);
            }
        });
        // Each tab passes its own id to `switchUI`. The ids come from two resource classes, and
        // `switchUI` compares against the same ones.
        mRbText = $(R.id.asf);
        mRbStroke = $(com.dalrivio.lite.R.id.rb_stroke);
        mRbShadow = $(R.id.as6);
        mRbLabel = $(com.dalrivio.lite.R.id.rb_label);
        mRbAlign = $(R.id.aq0);
        mRbSpacing = $(R.id.asb);
        mRbText.setOnClickListener(v -> switchUI(R.id.asf));
        mRbStroke.setOnClickListener(v -> switchUI(com.dalrivio.lite.R.id.rb_stroke));
        mRbShadow.setOnClickListener(v -> switchUI(R.id.as6));
        mRbLabel.setOnClickListener(v -> switchUI(com.dalrivio.lite.R.id.rb_label));
        mRbAlign.setOnClickListener(v -> switchUI(R.id.aq0));
        mRbSpacing.setOnClickListener(v -> switchUI(R.id.asb));
        mBtnColorNone = $(com.dalrivio.lite.R.id.btn_color_none);
        mLlColor = $(com.dalrivio.lite.R.id.ll_color);
        // Writes 0 (transparent) into the active tab's color and notifies the listener with the
        // group's other current values. In ALIGN or SPACING no branch matches, so only the strip's
        // selection is cleared.
        mBtnColorNone.setOnClickListener(v -> {
            if (mStatue == MenuType.TEXT) {
                mTextColor = 0;
                if (mListener != null) mListener.onColor(0);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = 0;
                if (mListener != null) mListener.onStroke(0, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = 0;
                if (mListener != null)
                    mListener.onShadow(0, mShadowRadius, mShadowDistance, mShadowAngle, mShadowAlpha);
            } else if (mStatue == MenuType.LABEL) {
                mLabelColor = 0;
                if (mListener != null) mListener.onLabel(0);
            }
            mColorView.setSelectColor(0);
        });
        mLlBoldItalic = $(R.id.ack);
        mBtnBold = $(R.id.iu);
        mBtnItalic = $(R.id.ld);
        mUnderline = $(R.id.pi);
        // Toggles bold, recolors the button (nn when on, a0e when off) and reports the new state.
        // Italic and underline below work the same way.
        mBtnBold.setOnClickListener(v -> {
            mIsBold = !mIsBold;
            mBtnBold.setTextColor(ContextCompat.getColor(mContext, mIsBold ? R.color.nn : R.color.a0e));
            if (mListener != null) {
                mListener.onBold(mIsBold);
            }
        });
        mBtnItalic.setOnClickListener(v -> {
            mIsItalic = !mIsItalic;
            mBtnItalic.setTextColor(ContextCompat.getColor(mContext, mIsItalic ? R.color.nn : R.color.a0e));
            if (mListener != null) {
                mListener.onItalic(mIsItalic);
            }
        });
        mUnderline.setOnClickListener(v -> {
            mIsUnderline = !mIsUnderline;
            mUnderline.setTextColor(ContextCompat.getColor(mContext, mIsUnderline ? R.color.nn : R.color.a0e));
            if (mListener != null) {
                mListener.onUnderline(mIsUnderline);
            }
        });
        mLlSeekBar = $(R.id.aex);
        mTvSeekBarValue = $(com.dalrivio.lite.R.id.tv_bar_value);
        mSeekBar = $(com.dalrivio.lite.R.id.seekbar);
        mSeekBar.setHidePrompt();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label updates on every change, including `setProgress` from `switchUI`. The
                // listener is only called when `fromUser` is true, so programmatic updates are not
                // echoed back.
                mTvSeekBarValue.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    // Example: progress 35 gives 0.35, stored as the stroke width or the text
                    // alpha depending on the tab.
                    float valueF = progress / 100.f;
                    if (mStatue == MenuType.STROKE) {
                        mStrokeValue = valueF;
                        // A width of 0 is stored and sent as 0.0001.
                        mStrokeValue = mStrokeValue == 0 ? 0.0001f : mStrokeValue;
                        if (mListener != null) {
                            mListener.onStroke(mStrokeColor, mStrokeValue);
                        }
                    } else if (mStatue == MenuType.TEXT) {
                        mAlphaValue = valueF;
                        if (mListener != null) {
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
        mHsvColor = $(R.id.a3_);
        mColorView = $(R.id.sp);
        mColorView.setShowSelect(true);
        // `setSelectColor` returns the x offset of the selected swatch, and the strip scrolls
        // there to bring it into view.
        int left = mColorView.setSelectColor(mTextColor);
        mHsvColor.smoothScrollTo(left, 0);
        // The first argument is used as the picked color; the second is ignored.
        mColorView.setColorChangedListener((left1, right) -> {
            if (mStatue == MenuType.TEXT) {
                mTextColor = left1;
                if (mListener != null) mListener.onColor(left1);
            } else if (mStatue == MenuType.STROKE) {
                mStrokeColor = left1;
                if (mListener != null) mListener.onStroke(left1, mStrokeValue);
            } else if (mStatue == MenuType.SHADOW) {
                mShadowColor = left1;
                if (mListener != null) {
                    // Example: radius 0 and distance 0 give distance 0.1 and distance bar progress
                    // 10. That `setProgress` is not from the user, so the distance bar's listener
                    // sends no extra `onShadow`.
                    if (mShadowDistance < 0.001f && mShadowRadius < 0.001f) { // 阴影范围和距离都为零时看不到颜色，给一个默认距离
                        mShadowDistance = LEFT_VALUE;
                        mBarDistance.setProgress((int) (LEFT_VALUE * 100));
                    }
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance,
                            mShadowAngle, mShadowAlpha);
                }
            } else if (mStatue == MenuType.LABEL) {
                mLabelColor = left1;
                if (mListener != null) mListener.onLabel(left1);
            }
        });
        mRvPreset = $(R.id.az6);
        mRvTTF = $(R.id.ayw);
        mLlShadow = $(R.id.aey);
        mTvRadius = $(R.id.bg9);
        mBarRadius = $(R.id.e6);
        mBarRadius.setHidePrompt();
        // Progress/100 becomes the shadow radius, and the full shadow tuple is sent. The distance,
        // angle and alpha bars below follow the same pattern.
        mBarRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvRadius.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    mShadowRadius = progress / 100f;
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance,
                            mShadowAngle, mShadowAlpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvDistance = $(R.id.bdk);
        mBarDistance = $(R.id.e0);
        mBarDistance.setHidePrompt();
        mBarDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvDistance.setText(String.format(Locale.CHINA, "%d%%", progress));
                if (fromUser) {
                    mShadowDistance = progress / 100f;
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance,
                            mShadowAngle, mShadowAlpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvAngle = $(R.id.bcj);
        mBarAngle = $(R.id.dw);
        mBarAngle.setHidePrompt();
        mBarAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Angle is kept as 0..1 like the other shadow values, and the label shows it as a
                // percent.
                if (fromUser) {
                    mShadowAngle = progress / 100f;
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance,
                            mShadowAngle, mShadowAlpha);
                }
                mTvAngle.setText(String.format(Locale.CHINA, "%d%%", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvAlpha = $(R.id.bch);
        mBarAlpha = $(R.id.dv);
        mBarAlpha.setHidePrompt();
        mBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mShadowAlpha = progress / 100f;
                    mListener.onShadow(mShadowColor, mShadowRadius, mShadowDistance,
                            mShadowAngle, mShadowAlpha);
                }
                mTvAlpha.setText(String.format(Locale.CHINA, "%d%%", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mLlSpacing = $(R.id.af0);
        mTvLineSpacing = $(R.id.bej);
        mBarLineSpacing = $(R.id.e3);
        mBarLineSpacing.setLeftValue(LEFT_VALUE);
        // Progress 10 is the zero point: 10..100 maps linearly to 0..1 and 0..10 maps to -1..0.
        // Example: 55 gives 45/90 = 0.5, shown "50%"; 5 gives -0.5, shown "-50%". The field and
        // label are recomputed even for programmatic changes.
        mBarLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 10) {
                    mLineSpacing = (progress - 10) / (float) (100 - 10);
                    mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
                } else {
                    mLineSpacing = (float) (progress - 10) / 10;
                    mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
                }
                if (fromUser) {
                    // Word kerning is sent along with the new line spacing so the listener always
                    // receives both spacing values.
                    mListener.onSpacing(mWordKerning, mLineSpacing);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mTvWordKerning = $(R.id.bhu);
        mBarWordKerning = $(R.id.ea);
        mBarWordKerning.setLeftValue(LEFT_VALUE);
        // Same mapping as line spacing: progress 10 means 0 kerning, 100 means 1 and 0 means -1.
        mBarWordKerning.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 10) {
                    mWordKerning = (progress - 10) / (float) (100 - 10);
                    mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
                } else {
                    mWordKerning = (float) (progress - 10) / 10;
                    mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
                }
                if (fromUser) {
                    mListener.onSpacing(mWordKerning, mLineSpacing);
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
     * Sets up the indicator, fonts and presets after `initView`, then applies any caption stored
     * by an earlier `reset`.
     */
    private void init() {
        mDrawable = ResourcesCompat.getDrawable(mContext.getResources(),
                R.drawable.b45, null);
        if (mDrawable != null) {
            // `setCompoundDrawables` draws using the drawable's existing bounds, so they are set
            // here from its minimum size.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        }
        mRbText.setChecked(true);
        mRbText.setCompoundDrawables(null, null, null, mDrawable);
        // Marks the text tab as current without calling `switchUI`. The panel is rebuilt when
        // `reset` clears this id or the user picks a tab.
        mCurrentId = R.id.asf;

        initPreset();
        Context context = getContext();
        if (context != null) {
            // The font handler is only created when a context is present. Without it, `reset` just
            // stores the caption.
            mTTFHandler = new EditTTFHandler(context, mTtfUrl, mRvTTF, true);
            mTTFHandler.setListener((url, position) -> {
                if (mListener != null) {
                    // Choosing the default font entry sends null and selects entry 0. Any other
                    // entry sends its URL.
                    if (url.equals(mContext.getString(com.dalrivio.lite.R.string.default_ttf))){
                        mListener.onTtf(null);
                        mTTFHandler.setChecked(0);
                    }else{
                        mListener.onTtf(url);
                    }
                }
            });
            mTTFHandler.freshData();
        }
        // Applies a caption that was passed to `reset` before the views existed; does nothing if
        // that was null.
        reset(mWordInfoExt);
    }

    /**
     * Fills a one-row horizontal grid with 18 fixed presets. Clicking one calls `preset` with its
     * position.
     */
    private void initPreset() {
        mRvPreset.setLayoutManager(new GridLayoutManager(mContext, 1, RecyclerView.HORIZONTAL, false));
        PresetAdapter adapter = new PresetAdapter(Glide.with(this));
        mRvPreset.setAdapter(adapter);
        adapter.setOnItemClickListener((pos, style) -> {
            preset(pos);
        });
        mPresetStyles = new ArrayList<>();
        mPresetStyles.add(new PresetStyle(R.drawable.b5j, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 2));
        mPresetStyles.add(new PresetStyle(R.drawable.b5t, Color.parseColor("#000000"), Color.parseColor("#ffffff"), 2));
        mPresetStyles.add(new PresetStyle(R.drawable.b5u, Color.parseColor("#f8dd4a"), Color.parseColor("#000000"), 2));
        mPresetStyles.add(new PresetStyle(R.drawable.b5v, Color.parseColor("#ffffff"), Color.parseColor("#ed7667"), 5));
        mPresetStyles.add(new PresetStyle(R.drawable.b5w, Color.parseColor("#c1dcf8"), Color.parseColor("#000000"), 5));
        mPresetStyles.add(new PresetStyle(R.drawable.b5x, Color.parseColor("#ac5125"), Color.parseColor("#ffffff"), 5));
        mPresetStyles.add(new PresetStyle(R.drawable.b5y, Color.parseColor("#efe1ac"), Color.parseColor("#4a4238"), 5));
        mPresetStyles.add(new PresetStyle(R.drawable.b5z, Color.parseColor("#ecc5bc"), Color.parseColor("#510b06"), 5));
        mPresetStyles.add(new PresetStyle(R.drawable.b60, Color.parseColor("#ffffff"), Color.parseColor("#000000")));
        mPresetStyles.add(new PresetStyle(R.drawable.b5k, Color.parseColor("#000000"), Color.parseColor("#ffffff")));
        mPresetStyles.add(new PresetStyle(R.drawable.b5l, Color.parseColor("#000000"), Color.parseColor("#ffde00")));
        mPresetStyles.add(new PresetStyle(R.drawable.b5m, Color.parseColor("#ffffff"), Color.parseColor("#a74f59")));
        mPresetStyles.add(new PresetStyle(R.drawable.b5n, Color.parseColor("#69f0ae"), Color.parseColor("#000000")));
        mPresetStyles.add(new PresetStyle(R.drawable.b5o, Color.parseColor("#ffd9e8"), Color.parseColor("#ff619d"), 5));
        mPresetStyles.add(new PresetStyle(R.drawable.b5p, Color.parseColor("#c0f1f5"), Color.parseColor("#037cff"), 5));
        mPresetStyles.add(new PresetStyle(R.drawable.b5q, Color.parseColor("#c3cf47"), Color.parseColor("#3c5c37"), 5));
        mPresetStyles.add(new PresetStyle(R.drawable.b5r, Color.parseColor("#90c2cd"), Color.parseColor("#465773"), 5));
        mPresetStyles.add(new PresetStyle(R.drawable.b5s, Color.parseColor("#fffff0"), Color.parseColor("#ff1837"), 5));
        adapter.addAll(mPresetStyles, -1);
    }

    /**
     * @param position 快速模式
     */
    private void preset(int position) {
        // Out-of-range positions, or no listener, change nothing. The listener gets the whole
        // style first, and then the fields copy it so the controls show the same values.
        if (position >= 0 && position < mPresetStyles.size() && mListener != null) {
            PresetStyle style = mPresetStyles.get(position);
            mListener.onPreset(style);

            mTextColor = style.getTextColor();
            mStrokeColor = style.getStrokeColor();
            mStrokeValue = style.getStrokeValue();
            mShadowColor = style.getShadowColor();
            mShadowDistance = style.getShadowValue();
            // Radius, angle and shadow alpha are reset to 0, 0 and 1 whatever the style holds.
            // Underline and the spacing values are left as they were.
            mShadowRadius = 0;
            mShadowAngle = 0;
            mShadowAlpha = 1f;
            mLabelColor = style.getLabel();

            mAlphaValue = style.getAlpha();
            //粗斜体
            mIsBold = style.isBold();
            mIsItalic = style.isItalic();

            // Remembers the current tab and clears `mCurrentId` so `switchUI` reloads that tab
            // with the new values; with no tab it opens the text tab.
            int currentId = mCurrentId;
            if (currentId == 0) {
                switchUI(R.id.asf);
            } else {
                // 清空当前 id，让 switchUI 重新刷新当前页
                mCurrentId = 0;
                switchUI(currentId);
            }
            resetUI();
        }
    }

    /**
     * Resets from a newly constructed `WordInfoExt`, which follows the same path as any caption.
     */
    public void reset() {
        reset(new WordInfoExt());
    }

    public void setListener(StyleListener listener) {
        mListener = listener;
    }

    /**
     * If the views or font handler are not ready yet, only stores the caption for `init`; a null
     * caption is stored the same way. A null `CaptionItem` leaves every field unchanged.
     */
    public void reset(WordInfoExt wordInfoExt) {
        if (wordInfoExt == null || mTTFHandler == null || mRbText == null) {
            mWordInfoExt = wordInfoExt;
            return;
        }
        CaptionItem item = wordInfoExt.getCaption().getCaptionItem();
        if (item == null) {
            return;
        }

        //设置粗体、斜体、间距、背景色、字体透明度、字体阴影颜色、阴影透明度、阴影范围、阴影距离、描边颜色、字体颜色一些默认值。
        mIsBold = item.isBold(); //是否加粗
        mIsItalic = item.isItalic(); //是否斜体
        mIsUnderline = item.isUnderline(); //是否有下划线
        mLabelColor = item.getBackgroundColor(); //文字背景颜色
        mAlphaValue = item.getAlpha(); //字体透明度
        mShadowColor = item.getShadowColor(); //字体阴影颜色
        mShadowRadius = item.getShadowRadius(); //阴影范围[0.f,1.f]
        mShadowDistance = item.getShadowDistance(); //阴影距离[0.f,1.f]
        mShadowAngle = item.getShadowAngle(); //阴影角度[0.f,1.f]
        mShadowAlpha = item.getShadowAlpha(); //阴影透明度[0.f,1.f]
        mStrokeColor = item.getOutlineColor(); //描边颜色
        mStrokeValue = item.getOutlineWidth(); //描边宽度
        mTextColor = item.getTextColor(); //字体颜色
        mLineSpacing = item.getLineSpacing(); //字体行间距
        mWordKerning = item.getWordKerning(); //字体字间距
        // Checks the first font entry whose path equals the caption's font file; if none matches,
        // the selection is left unchanged. An empty font path selects entry 0, the default.
        String fontPath = item.getFontFile();
        if (!TextUtils.isEmpty(fontPath)) {
            int num = mTTFHandler.getNum();
            for (int i = 0; i < num; i++) {
                String path = mTTFHandler.getPath(i);
                if (!TextUtils.isEmpty(path) && path.equals(fontPath)) {
                    mTTFHandler.setChecked(i);
                    break;
                }
            }
        } else {
            mTTFHandler.setChecked(0);
        }

        // Clearing the id stops `switchUI` from returning early when the text tab is already
        // current, so its controls reload from the new values.
        mCurrentId = 0;
        mRbText.setChecked(true);
        switchUI(R.id.asf);
        resetUI();
    }

    /**
     * Pushes the style fields onto the bold/italic/underline buttons and the shadow and spacing
     * bars. A null spacing bar means the views are not built yet.
     */
    private void resetUI() {
        if (mBarLineSpacing == null) {
            return;
        }
        mBtnBold.setTextColor(ContextCompat.getColor(mContext, mIsBold ? R.color.nn : R.color.a0e));
        mBtnItalic.setTextColor(ContextCompat.getColor(mContext, mIsItalic ? R.color.nn : R.color.a0e));
        mUnderline.setTextColor(ContextCompat.getColor(mContext, !mIsUnderline ? R.color.a0e : R.color.nn));

        mBarRadius.setProgress((int) (mShadowRadius * 100));
        mTvRadius.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowRadius * 100)));
        mBarDistance.setProgress((int) (mShadowDistance * 100));
        mTvDistance.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowDistance * 100)));
        mBarAngle.setProgress((int) (mShadowAngle * 100));
        mTvAngle.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowAngle * 100)));
        mBarAlpha.setProgress((int) (mShadowAlpha * 100));
        mTvAlpha.setText(String.format(Locale.CHINA, "%d%%", (int) (mShadowAlpha * 100)));

        // Inverse of the bar listener's mapping: 0.5 gives 0.5*90+10 = 55, and -0.5 gives
        // -0.5*10+10 = 5. When this changes the bar, its listener recomputes the field from the
        // integer progress, so it is rounded to the bar's steps: 0.333 gives progress 39, then
        // 29/90 ≈ 0.322.
        if (mLineSpacing >= 0) {
            mBarLineSpacing.setProgress((int) (mLineSpacing * (100 - 10) + 10));
            mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));
        } else {
            mBarLineSpacing.setProgress((int) (mLineSpacing * 10 + 10));
            mTvLineSpacing.setText(String.format(Locale.CHINA, "%d%%", (int) (mLineSpacing * 100)));

        }
        if (mWordKerning >= 0) {
            mBarWordKerning.setProgress((int) (mWordKerning * (100 - 10) + 10));
            mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));
        } else {
            mBarWordKerning.setProgress((int) (mWordKerning * 10 + 10));
            mTvWordKerning.setText(String.format(Locale.CHINA, "%d%%", (int) (mWordKerning * 100)));

        }
    }

    /**
     * Shows one tab's controls. It clears all indicators, sets a baseline (seekbar hidden, none
     * button and color row shown, other panels hidden), then turns on what the chosen tab needs.
     * Calling it with the current id does nothing.
     */
    private void switchUI(int rbId) {
        if (mCurrentId == rbId) {
            return;
        }
        mCurrentId = rbId;
        mRbText.setCompoundDrawables(null, null, null, null);
        mRbStroke.setCompoundDrawables(null, null, null, null);
        mRbShadow.setCompoundDrawables(null, null, null, null);
        mRbLabel.setCompoundDrawables(null, null, null, null);
        mRbAlign.setCompoundDrawables(null, null, null, null);
        mRbSpacing.setCompoundDrawables(null, null, null, null);


        mLlSeekBar.setVisibility(View.GONE);
        mBtnColorNone.setVisibility(View.VISIBLE);
        mLlBoldItalic.setVisibility(View.GONE);
        mLlColor.setVisibility(View.VISIBLE);
        mLlSpacing.setVisibility(View.GONE);
        mLlShadow.setVisibility(View.GONE);


        if (rbId == R.id.asf) {
            mStatue = MenuType.TEXT;
            mRbText.setChecked(true);
            mRbText.setCompoundDrawables(null, null, null, mDrawable);
            // The text tab hides the none button and uses the shared seekbar for alpha.
            mBtnColorNone.setVisibility(View.GONE);
            int left = mColorView.setSelectColor(mTextColor);
            mHsvColor.smoothScrollTo(left, 0);

            mLlSeekBar.setVisibility(View.VISIBLE);
            mSeekBar.setProgress((int) (mAlphaValue * 100));
            // This `setProgress` updates only the label, because the seekbar listener ignores
            // non-user changes.
            mSeekBar.setEnabled(!mListener.isFlower());
            mSeekBar.invalidate();
        } else if (rbId == com.dalrivio.lite.R.id.rb_stroke) {
            mStatue = MenuType.STROKE;
            mRbStroke.setChecked(true);
            mRbStroke.setCompoundDrawables(null, null, null, mDrawable);
            mLlSeekBar.setVisibility(View.VISIBLE);
            // The same seekbar now shows the stroke width, and the color strip shows the stroke
            // color.
            mSeekBar.setProgress((int) (mStrokeValue * 100));
            int left = mColorView.setSelectColor(mStrokeColor);
            mHsvColor.smoothScrollTo(left, 0);
            mSeekBar.setEnabled(!mListener.isFlower());
            mSeekBar.invalidate();
        } else if (rbId == R.id.as6) {
            mStatue = MenuType.SHADOW;
            mRbShadow.setChecked(true);
            mRbShadow.setCompoundDrawables(null, null, null, mDrawable);
            // The shadow tab adds its four bars under the shared color strip.
            mLlShadow.setVisibility(View.VISIBLE);
            int left = mColorView.setSelectColor(mShadowColor);
            mHsvColor.smoothScrollTo(left, 0);
        } else if (rbId == com.dalrivio.lite.R.id.rb_label) {
            mStatue = MenuType.LABEL;
            mRbLabel.setChecked(true);
            mRbLabel.setCompoundDrawables(null, null, null, mDrawable);
            // The label tab shows only the color strip, set to the background color.
            int left = mColorView.setSelectColor(mLabelColor);
            mHsvColor.smoothScrollTo(left, 0);
        } else if (rbId == R.id.aq0) {
            mStatue = MenuType.ALIGN;
            mRbAlign.setChecked(true);
            mRbAlign.setCompoundDrawables(null, null, null, mDrawable);
            // The align tab swaps the color strip for the bold, italic and underline row.
            mLlBoldItalic.setVisibility(View.VISIBLE);
            mLlColor.setVisibility(View.GONE);
        } else if (rbId == R.id.asb) {
            mStatue = MenuType.SPACING;
            mRbSpacing.setChecked(true);
            mRbSpacing.setCompoundDrawables(null, null, null, mDrawable);
            // The spacing tab hides both color and style rows and shows only the two spacing bars.
            mLlBoldItalic.setVisibility(View.GONE);
            mLlColor.setVisibility(View.GONE);
            mLlSpacing.setVisibility(View.VISIBLE);
        }
    }

}
