/*
 * Edits twelve tone features (brightness, contrast, saturation and nine more) with one shared
 * slider, or on tablets with a feature list, and writes them into an IMediaParamImp. Which
 * IMediaParamImp is edited depends on the handler's edit mode: the first media of the current
 * scene, a picture-in-picture media, or a FilterInfo effect segment, each found or created by
 * init. Every change flows from setFeaturesValue through onConfigChange to onSaveConfig, and is
 * then pushed into the media's filter list or reported to the host. Unset features are held as
 * NaN. The host must implement VideoHandlerListener, and initView must run before init because
 * init touches the views it binds.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.adapter.ToningAdapter;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.ToningApi;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.ui.ExtFilterSeekBar;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 调色  基本滤镜
 */
public class ToningFragment extends BaseFragment implements View.OnClickListener {
    private final DecimalFormat decimalFormat = new DecimalFormat(
            "0.00");
    /**
     * Single slider shared by all features; setFeaturesValue maps its fraction progress/max onto
     * the selected feature, and onClick maps a stored value back to a progress.
     */
    private ExtFilterSeekBar mRange;
    /**
     * Effect segment edited in filter mode; supplied by setFilterInfo or created by init, and
     * cleared in onBackPressed so the next session starts fresh unless it is set again.
     */
    private FilterInfo mFilterInfo;

    // 选择状态
    public enum MenuStatue {
        /**
         * reset means no feature is selected; statueValue also sets it briefly so that re-clicking
         * the current button only repositions the slider instead of taking the double-tap reset
         * path in onClick.
         */
        reset, brightness, contrast, saturation, sharpen, temperature, tint, vignette, highlight, shadow, graininess, lightSensation, fade
    }

    /**
     * NaN in any of these feature fields means unset; adjustUI treats NaN like the neutral value,
     * and onSaveConfig writes NaN into the parameter object unchanged.
     */
    private float mBrightness = Float.NaN; // 亮度
    /**
     * Contrast and saturation are neutral at 1, not 0, so their marker icons show only for values
     * other than 1; contrast spans 0..4 and saturation 0..2.
     */
    private float mContrast = Float.NaN; // 对比度
    private float mSaturation = Float.NaN; // 饱和度
    private float mSharpen = Float.NaN; // 锐化
    private float mTemperature = Float.NaN;// 颜色
    /**
     * Only a strength in (0,1] switches on a vignette id through fixVignette.
     */
    private float mVignette = Float.NaN;// VigNette强度，范围0~1
    private float mTint = Float.NaN;
    private float mHighlight = Float.NaN; // 高光
    private float mShadow = Float.NaN; // 阴影
    private float mGraininess = Float.NaN; //颗粒
    private float mLightSensation = Float.NaN;//光晕
    private float mFade = Float.NaN; //褪色

    /**
     * Stays -1 while no vignette is applied; fixVignette derives it from the strength, and onClick
     * uses it, not mVignette, to decide whether the slider counts as changed by hand.
     */
    private int vignetteId = -1; // VigNette编号

    /**
     * Host callbacks, bound in onAttach by casting the context; used for the edit mode, scene
     * access, undo steps and saving.
     */
    private VideoHandlerListener mListener;

    /**
     * Marker icons, one per feature, made visible by adjustUI when that feature holds a
     * non-neutral value.
     */
    private ImageView mIvBrightness, mIvContrast, mIvSaturation, mIvSharpen, mIvTemperature, mIvVignette, mIvTint, mIvHighlight,
            mIvShadow, mIvGraininess, mIvLightSensation, mIvFade;
    /**
     * Feature buttons; each routes to onClick, and statueValue re-clicks the one matching mStatus.
     */
    private RadioButton mBtnBrightness, mBtnContrast, mBtnSaturation, mBtnSharpen, mBtnTemperature, mBtnVignette, mBtnTone, mBtnHighlight,
            mBtnShadow, mBtnGraininess, mBtnLightSensation, mBtnFade;
    /**
     * Progress number over the slider, visible only while it is being dragged.
     */
    private TextView mTvProgress;
    /**
     * Currently selected feature; setFeaturesValue writes the slider value into the field it
     * names.
     */
    private MenuStatue mStatus = MenuStatue.reset;
    /**
     * Picture-in-picture media set by setPIP; in PIP mode nothing is saved or applied while it is
     * null.
     */
    private MediaObject mPIPObject;
    /**
     * The parameter object being edited; init takes it from the media's VideoOb tag or the
     * FilterInfo, so onSaveConfig writes into that target's own object.
     */
    private IMediaParamImp mMediaParamImp = null;
    /**
     * Holds the copy() result taken by onDiffBegin until onDiffEnd loads it back.
     */
    private IMediaParamImp mTemporary = null;
    /**
     * Set by the first slider drag after init; gates both the single undo step and the FilterInfo
     * update in onBackPressed.
     */
    private boolean mIsChange = false; // 是否改变了Config参数
    /**
     * True only after init creates a new FilterInfo in filter mode; onSaveConfig consumes it to
     * register that FilterInfo once.
     */
    private boolean mIsAdd = false; // 是否添加了FilterInfo任务
    /**
     * Double-tap window in milliseconds: a second tap on the already selected feature within this
     * time clears that feature.
     */
    private final static int TIMEOUT = 400;
    /**
     * Time of the last feature-button tap from System.currentTimeMillis, compared against TIMEOUT
     * in onClick.
     */
    private long mLastTime = 0;
    /**
     * Tablet-only feature list, built by initPad.
     */
    private RecyclerView mData;
    private ToningAdapter mToningAdapter;
    /**
     * Tablet list entries; their order must match the position-to-feature mapping in initPad.
     */
    private ArrayList<ToningApi> mToningApis = new ArrayList<>();
    /**
     * Set in onCreateView from the device type; it picks the layout and whether initView calls
     * initPad.
     */
    private boolean isPad = false;


    /**
     * Shows each feature's marker icon only when its value is set and differs from the neutral
     * one: 1 for contrast and saturation, 0 for the rest. Example: brightness 0.5 shows its icon,
     * while brightness 0 or NaN hides it. Hidden icons use INVISIBLE rather than GONE, so they
     * keep their space in the icon row and stay aligned under their buttons.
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

        if (!Float.isNaN(mTemperature) && mTemperature != 0) {
            mIvTemperature.setVisibility(View.VISIBLE);
        } else {
            mIvTemperature.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mVignette) && mVignette != 0) {
            mIvVignette.setVisibility(View.VISIBLE);
        } else {
            mIvVignette.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mTint) && mTint != 0) {
            mIvTint.setVisibility(View.VISIBLE);
        } else {
            mIvTint.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mHighlight) && mHighlight != 0) {
            mIvHighlight.setVisibility(View.VISIBLE);
        } else {
            mIvHighlight.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mShadow) && mShadow != 0) {
            mIvShadow.setVisibility(View.VISIBLE);
        } else {
            mIvShadow.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mGraininess) && mGraininess != 0) {
            mIvGraininess.setVisibility(View.VISIBLE);
        } else {
            mIvGraininess.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mLightSensation) && mLightSensation != 0) {
            mIvLightSensation.setVisibility(View.VISIBLE);
        } else {
            mIvLightSensation.setVisibility(View.INVISIBLE);
        }

        if (!Float.isNaN(mFade) && mFade != 0) {
            mIvFade.setVisibility(View.VISIBLE);
        } else {
            mIvFade.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Rebuilds a media's filter list: the list from Utils.getFilterList for mMediaParamImp comes
     * first, then any skin beauty, face adjustment or chroma key filters already on the media are
     * appended so they survive, and every other old filter is dropped. The list always comes from
     * mMediaParamImp, not from the given media's own tag. A null media is ignored, and an
     * InvalidArgumentException from changeFilterList is only printed.
     */
    private void changeFilter(MediaObject mInfo) {

        if (mInfo == null) {
            return;
        }
        //去除其它的
        List<VisualFilterConfig> mLists = com.dalrivio.deluxe.multitrack.utils.Utils.getFilterList(mMediaParamImp);
        try {

            List<VisualFilterConfig> filterList = mInfo.getFilterList();
            if (filterList != null) {
                for (VisualFilterConfig mC : filterList) {
                    // The continue skips every filter type except these three, which are the only
                    // old filters carried over.
                    if (!(mC instanceof VisualFilterConfig.SkinBeauty) && !(mC instanceof VisualFilterConfig.FaceAdjustment) &&
                            !(mC instanceof VisualFilterConfig.ChromaKey)) {
                        continue;
                    }
                    mLists.add(mC);
                }
            }
            // The combined list replaces the media's filter list in a single call.
            mInfo.changeFilterList(mLists);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the vignette strength and picks its id: any value in (0,1] selects the fixed id,
     * while 0, negatives, values above 1 and NaN give -1. Example: slider at 30 of 100 gives
     * strength 0.3 and the fixed id; slider at 0 gives strength 0 and id -1.
     */
    private void fixVignette(float value) {
        mVignette = value;
        if (mVignette > 0 && mVignette <= 1) {
            vignetteId = 65553;
        } else {
            vignetteId = -1;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Clearing both flags gives each session its own undo step and its own FilterInfo
        // registration; mIsAdd is set again below only when a new FilterInfo is created.
        mIsAdd = false;
        mIsChange = false;
        // 编辑
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
            // Spindle mode edits the first media of the current scene, and the view fa, which
            // onBackPressed reads as a checkbox for copying the values to all scenes, is shown
            // only in this mode.
            initScene();
            $(R.id.fa).setVisibility(View.VISIBLE);

        } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_FILTER) { // 视频特效
            $(R.id.fa).setVisibility(View.GONE);
            // Without a FilterInfo from setFilterInfo, a new segment is created from the current
            // position to 3000 past it; the handler only learns of it on the first saved change,
            // through mIsAdd.
            if (mFilterInfo == null) {
                mMediaParamImp = new IMediaParamImp();
                mFilterInfo = new FilterInfo(mMediaParamImp, mListener.getCurrentPosition(), mListener.getCurrentPosition() + 3000);
                mIsAdd = true;
            } else {
                // An existing FilterInfo is edited through its own parameter object, so saves go
                // straight into it.
                mMediaParamImp = mFilterInfo.getMediaParamImp();
            }
        } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) { // 画中画
            initPIP();
            $(R.id.fa).setVisibility(View.GONE);
        }

        // If the edit mode is none of the three, mMediaParamImp keeps its previous value; when it
        // is null the feature fields keep theirs too.
        initValue(mMediaParamImp);
        adjustUI();
    }

    /**
     * Points mMediaParamImp at the parameter object stored on the PIP media's VideoOb tag,
     * creating the VideoOb or the parameter object when missing, so later saves land on the media
     * itself. With no PIP media set it returns at once and mMediaParamImp is left as it was.
     */
    private void initPIP() {
        if (mPIPObject == null) {
            return;
        }
        Object mO = mPIPObject.getTag();
        if (mO instanceof VideoOb) {
            VideoOb mC = (VideoOb) mO;
            mMediaParamImp = mC.getMediaParamImp();
            if (mMediaParamImp == null) {
                mMediaParamImp = new IMediaParamImp();
                mC.setMediaParamImp(mMediaParamImp);
            }

        } else {
            // A tag that is not a VideoOb, null included, is replaced by a new wrapper holding a
            // fresh parameter object.
            mMediaParamImp = new IMediaParamImp();
            VideoOb mC = new VideoOb(mPIPObject);
            mC.setMediaParamImp(mMediaParamImp);
            mPIPObject.setTag(mC);
        }
    }

    /**
     * Scene being edited in spindle mode; switchScene refreshes it, and onConfigChange looks it up
     * again whenever it is null.
     */
    private Scene mScene = null;

    /**
     * Same lookup as initPIP but for the first media of the current scene; it expects that scene
     * to hold at least one media, since get(0) is called without a size check.
     */
    private void initScene() {
        mScene = mListener.getCurrentScene();
        MediaObject mO = mScene.getAllMedia().get(0);
        Object mC = mO.getTag();
        if (mC instanceof VideoOb) {
            VideoOb mContainer = (VideoOb) mC;
            mMediaParamImp = mContainer.getMediaParamImp();
            if (mMediaParamImp == null) {
                mMediaParamImp = new IMediaParamImp();
                mContainer.setMediaParamImp(mMediaParamImp);
            }

        } else {
            // Any other tag on that media is dropped here in favour of the new VideoOb.
            mMediaParamImp = new IMediaParamImp();
            VideoOb mContainer = new VideoOb(mScene.getAllMedia().get(0));
            mContainer.setMediaParamImp(mMediaParamImp);
            mScene.getAllMedia().get(0).setTag(mContainer);
        }

    }

    /**
     * Copies every feature value and the vignette id from the given parameter object into the
     * fields; null leaves the fields as they were. It refreshes neither icons nor slider, so
     * callers follow it with adjustUI or statueValue when the view must change.
     */
    private void initValue(IMediaParamImp pIMediaParamImp) {
        if (pIMediaParamImp != null) {
            mBrightness = pIMediaParamImp.getBrightness();
            mContrast = pIMediaParamImp.getContrast();
            mSaturation = pIMediaParamImp.getSaturation();
            mSharpen = pIMediaParamImp.getSharpen();
            mVignette = pIMediaParamImp.getVignette();
            mTemperature = pIMediaParamImp.getTemperature();
            mTint = pIMediaParamImp.getTintValue();
            vignetteId = pIMediaParamImp.getVignetteId();
            mHighlight = pIMediaParamImp.getHighlightsValue();
            mShadow = pIMediaParamImp.getShadowsValue();
            mGraininess = pIMediaParamImp.getGraininess();
            mLightSensation = pIMediaParamImp.getLightSensation();
            mFade = pIMediaParamImp.getFade();
        }
    }

    /**
     * Binds views, wires the shared slider and all buttons, sets the row margins and, on tablets,
     * builds the feature list. It must run before init, since init's adjustUI and visibility
     * changes use the views bound here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mTvProgress = $(R.id.bh8);
        mRange = $(R.id.b0v);
        mIvBrightness = $(com.dalrivio.lite.R.id.iv_brightness);
        mIvContrast = $(com.dalrivio.lite.R.id.iv_contrast);
        mIvSaturation = $(com.dalrivio.lite.R.id.iv_saturation);
        mIvSharpen = $(com.dalrivio.lite.R.id.iv_sharpen);
        mIvTemperature = $(com.dalrivio.lite.R.id.iv_temperature);
        mIvVignette = $(com.dalrivio.lite.R.id.iv_vignette);
        mIvTint = $(R.id.a_q);
        mIvHighlight = $(com.dalrivio.lite.R.id.iv_hightlight);
        mIvShadow = $(R.id.a_e);
        mIvGraininess = $(R.id.a8j);
        mIvLightSensation = $(R.id.a8z);
        mIvFade = $(com.dalrivio.lite.R.id.iv_fade);
        mBtnBrightness = $(com.dalrivio.lite.R.id.btn_brightness);
        mBtnContrast = $(com.dalrivio.lite.R.id.btn_contrast);
        mBtnSaturation = $(com.dalrivio.lite.R.id.btn_saturation);
        mBtnSharpen = $(com.dalrivio.lite.R.id.btn_sharpen);
        mBtnTemperature = $(com.dalrivio.lite.R.id.btn_temperature);
        mBtnVignette = $(com.dalrivio.lite.R.id.btn_vignette);
        mBtnTone = $(R.id.pe);
        mBtnHighlight = $(com.dalrivio.lite.R.id.btn_hightlight);
        mBtnShadow = $(R.id.nz);
        mBtnGraininess = $(R.id.l1);
        mBtnLightSensation = $(R.id.ln);
        mBtnFade = $(com.dalrivio.lite.R.id.btn_fade);

        // Drags write values live, while setProgress calls from code only refresh the number,
        // because their fromUser is false.
        mRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public int textId = com.dalrivio.lite.R.string.filter_config_brightness;
            public float value = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    // Example: progress 75 with max 100 gives 0.75, which setFeaturesValue turns
                    // into brightness 0.5 or contrast 3.
                    value = progress * 1.0f / seekBar.getMax();
                    textId = setFeaturesValue(value);
                    // Each user step of the drag is saved and applied at once, so the preview
                    // follows the finger.
                    onConfigChange();
                }
                // The number is refreshed for code-driven moves too, keeping it in step when
                // onClick repositions the slider.
                mTvProgress.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // An undo step is saved only once per session of this fragment; init clears
                // mIsChange. In picture-in-picture mode the step is saved only when a PIP object
                // is set.
                if (!mIsChange) {
                    mIsChange = true;

                    if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.aas), EditStaticCode.MODE_SPINDLE);
                    } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP &&
                            mPIPObject != null) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.aas), EditStaticCode.MODE_PIP);
                    }
                }
                // Marks the slider as user-changed, matching a feature that is about to hold a
                // value.
                mRange.setChangedByHand(true);

                // Touching without moving already stores the current position in the feature
                // field, turning an unset NaN into a value; it is saved only once a move triggers
                // onConfigChange.
                textId = setFeaturesValue(seekBar.getProgress() * 1.0f / seekBar.getMax());

                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(String.valueOf((int) (value * seekBar.getMax())));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No onConfigChange here: the last onProgressChanged with fromUser already saved
                // and applied the final value.
                value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                textId = setFeaturesValue(value);
                mTvProgress.setVisibility(View.INVISIBLE);
            }
        });

        mBtnBrightness.setOnClickListener(this);
        mBtnContrast.setOnClickListener(this);
        mBtnSaturation.setOnClickListener(this);
        mBtnSharpen.setOnClickListener(this);
        mBtnTemperature.setOnClickListener(this);
        mBtnVignette.setOnClickListener(this);
        mBtnTone.setOnClickListener(this);
        mBtnHighlight.setOnClickListener(this);
        mBtnShadow.setOnClickListener(this);
        mBtnGraininess.setOnClickListener(this);
        mBtnLightSensation.setOnClickListener(this);
        mBtnFade.setOnClickListener(this);
        // Both of these views lead to the full reset in onClick.
        $(R.id.a_u).setOnClickListener(this);
        $(R.id.bh9).setOnClickListener(this);

        menuEdit();

        // Tablets also get the vertical feature list next to the buttons.
        if (isPad) {
            initPad();
        }

    }

    /**
     * Sets left margins along the button row and then the icon row: the first view of each row
     * gets leftMargin (16 dp, twice 8 dp) and every later view gets widSmall, which
     * Utils.increaseDistance derives from 12 views per row, 50 dp and the two margins. Each
     * GeneralHelpers.applyToningLayoutParams call receives the params just adjusted for one view
     * and the id of the next view, and its returned params are the ones adjusted next, so the ids
     * run in row order.
     */
    private void menuEdit() {
        int smalLeftWidth = CoreUtils.dip2px(getContext(), 50f);
        int oldLeftWidth = CoreUtils.dip2px(getContext(), 8f);
        int leftMargin = oldLeftWidth * 2;
        // 12 equals the number of buttons and of icons in each row.
        int widSmall = com.dalrivio.deluxe.multitrack.utils.Utils.increaseDistance(12, smalLeftWidth, leftMargin, oldLeftWidth);
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) $(com.dalrivio.lite.R.id.btn_brightness).getLayoutParams();
        mLayoutParams.setMargins(leftMargin, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.btn_brightness, mLayoutParams, com.dalrivio.lite.R.id.btn_contrast);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.btn_contrast, mLayoutParams, com.dalrivio.lite.R.id.btn_saturation);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.btn_saturation, mLayoutParams, com.dalrivio.lite.R.id.btn_sharpen);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.btn_sharpen, mLayoutParams, com.dalrivio.lite.R.id.btn_temperature);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.btn_temperature, mLayoutParams, R.id.pe);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, R.id.pe, mLayoutParams, com.dalrivio.lite.R.id.btn_vignette);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.btn_vignette, mLayoutParams, com.dalrivio.lite.R.id.btn_hightlight);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.btn_hightlight, mLayoutParams, R.id.nz);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, R.id.nz, mLayoutParams, R.id.l1);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, R.id.l1, mLayoutParams, R.id.ln);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, R.id.ln, mLayoutParams, com.dalrivio.lite.R.id.btn_fade);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.btn_fade, mLayoutParams, com.dalrivio.lite.R.id.iv_brightness);
        // btn_fade ends the button row; the icon row starts again at leftMargin with
        // iv_brightness.
        mLayoutParams.setMargins(leftMargin, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.iv_brightness, mLayoutParams, com.dalrivio.lite.R.id.iv_contrast);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.iv_contrast, mLayoutParams, com.dalrivio.lite.R.id.iv_saturation);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.iv_saturation, mLayoutParams, com.dalrivio.lite.R.id.iv_sharpen);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.iv_sharpen, mLayoutParams, com.dalrivio.lite.R.id.iv_temperature);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.iv_temperature, mLayoutParams, R.id.a_q);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, R.id.a_q, mLayoutParams, com.dalrivio.lite.R.id.iv_vignette);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.iv_vignette, mLayoutParams, com.dalrivio.lite.R.id.iv_hightlight);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, com.dalrivio.lite.R.id.iv_hightlight, mLayoutParams, R.id.a_e);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, R.id.a_e, mLayoutParams, R.id.a8j);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, R.id.a8j, mLayoutParams, R.id.a8z);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);

        mLayoutParams = (LinearLayout.LayoutParams) GeneralHelpers.applyToningLayoutParams(this, R.id.a8z, mLayoutParams, com.dalrivio.lite.R.id.iv_fade);
        mLayoutParams.setMargins(widSmall, 0, 0, 0);
        // The last adjusted params are set on iv_fade directly, since no later call in the chain
        // receives them.
        $(com.dalrivio.lite.R.id.iv_fade).setLayoutParams(mLayoutParams);

    }

    /**
     * 新建实例
     *
     * @return ToningFragment
     */
    public static ToningFragment newInstance() {
        // No arguments are passed; the target comes later from setFilterInfo, setPIP or the host's
        // current scene.
        ToningFragment oFragment = new ToningFragment();
        return oFragment;
    }

    /**
     * 配置改变，保存数据，同时，更新
     */
    private void onConfigChange() {


        // Saves the fields into mMediaParamImp and applies them per edit mode: spindle mode
        // rebuilds the scene's first media filters and refreshes the background blur, filter mode
        // asks the host to re-render the effect, and PIP mode rebuilds the PIP media filters.
        // adjustUI runs last so the icons match the saved values.
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
            // mScene is null after switchScene or before init in spindle mode, so it is looked up
            // first; initScene also repoints mMediaParamImp before the save.
            if (mScene == null) {
                initScene();
            }
            onSaveConfig();
            changeFilter(mScene.getAllMedia().get(0));

            com.dalrivio.deluxe.multitrack.utils.Utils.backgroundBlur(mScene);
        } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_FILTER) { // 视频特效
            onSaveConfig();
            mListener.onChangeEffectFilter(null, false);
        } else if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_PIP) { // 画中画
            // With no PIP media nothing is saved and adjustUI is skipped as well.
            if (mPIPObject == null) {
                return;
            }
            onSaveConfig();
            changeFilter(mPIPObject);
        }
        adjustUI();
    }

    /**
     * 全部重置
     */
    private void onReset() {
        // Clears every feature to NaN and the vignette id to -1, then lets statueValue move the
        // slider to the selected feature's default before saving and applying the cleared values.
        // onDiffBegin reuses this to show the unadjusted result.
        mBrightness = Float.NaN; // 亮度
        mContrast = Float.NaN; // 对比度
        mSaturation = Float.NaN; // 饱和度
        mSharpen = Float.NaN; // 锐化
        mVignette = Float.NaN;// VigNette强度，范围0~1
        mTemperature = Float.NaN;// 颜色
        mTint = Float.NaN;
        mHighlight = Float.NaN;
        mShadow = Float.NaN;
        mGraininess = Float.NaN; //颗粒
        mLightSensation = Float.NaN;//光晕
        mFade = Float.NaN; //褪色
        vignetteId = -1;
        // statueValue runs before onConfigChange; its re-click cannot hit the double-tap branch
        // because it sets mStatus to reset first.
        statueValue();
        onConfigChange();
    }

    /**
     * 保存数据
     */
    private void onSaveConfig() {
        // The first save of a newly created FilterInfo registers it with the handler exactly once.
        if (mIsAdd) {
            mIsAdd = false;
            mListener.getParamHandler().addFilterInfo(mFilterInfo);
        }
        // Every field is written, NaN included, so a cleared feature overwrites its earlier value
        // in the parameter object.
        if (mMediaParamImp != null) {
            mMediaParamImp.setBrightness(mBrightness);
            mMediaParamImp.setContrast(mContrast);
            mMediaParamImp.setSaturation(mSaturation);
            mMediaParamImp.setSharpen(mSharpen);
            mMediaParamImp.setTemperature(mTemperature);
            mMediaParamImp.setTintValue(mTint);
            mMediaParamImp.setHighlightsValue(mHighlight);
            mMediaParamImp.setShadowsValue(mShadow);
            mMediaParamImp.setGraininess(mGraininess);
            mMediaParamImp.setLightSensation(mLightSensation);
            mMediaParamImp.setFade(mFade);
            mMediaParamImp.setVignette(mVignette);
            mMediaParamImp.setVignetteId(vignetteId);
        }

    }

    /**
     * 设置特性值
     *
     * @param value 值
     * @return 对应的key
     */
    private int setFeaturesValue(float value) {
        // Maps a slider fraction v in 0..1 onto the selected feature and returns that feature's
        // label string id. Brightness, temperature, tint and light sensation use 2v-1 in -1..1, so
        // v 0.5 gives 0; contrast uses 4v in 0..4, so v 0.25 gives the neutral 1; saturation uses
        // 2v in 0..2; sharpen, highlight, shadow, graininess and fade store v itself; vignette
        // goes through fixVignette. With mStatus reset nothing is stored and the brightness label
        // is returned.
        if (mStatus == MenuStatue.brightness) {
            mBrightness = value * 2 - 1;
            return com.dalrivio.lite.R.string.filter_config_brightness;
        } else if (mStatus == MenuStatue.contrast) {
            mContrast = value * 4.0f;
            return com.dalrivio.lite.R.string.filter_config_contrast;
        } else if (mStatus == MenuStatue.saturation) {
            mSaturation = value * 2f;
            return com.dalrivio.lite.R.string.filter_config_saturation;
        } else if (mStatus == MenuStatue.sharpen) {
            mSharpen = value;
            return com.dalrivio.lite.R.string.filter_config_sharpness;
        } else if (mStatus == MenuStatue.temperature) {
            mTemperature = value * 2 - 1;
            return R.string.tt;
        } else if (mStatus == MenuStatue.tint) {
            mTint = value * 2 - 1;
            return com.dalrivio.lite.R.string.filter_config_tone;
        } else if (mStatus == MenuStatue.vignette) {
            fixVignette(value);
            return com.dalrivio.lite.R.string.filter_config_vignette;
        } else if (mStatus == MenuStatue.highlight) {
            mHighlight = value;
            return com.dalrivio.lite.R.string.filter_config_highlight;
        } else if (mStatus == MenuStatue.shadow) {
            mShadow = value;
            return com.dalrivio.lite.R.string.text_style_shadow;
        } else if (mStatus == MenuStatue.graininess) {
            mGraininess = value;
            return R.string.to;
        } else if (mStatus == MenuStatue.lightSensation) {
            mLightSensation = value * 2 - 1;
            return R.string.tq;
        } else if (mStatus == MenuStatue.fade) {
            mFade = value;
            return com.dalrivio.lite.R.string.filter_config_fade;
        }
        return com.dalrivio.lite.R.string.filter_config_brightness;
    }

    /**
     * Re-selects the current feature button so the slider shows that feature's stored value:
     * mStatus is set to reset first, so onClick treats the click as a fresh selection and only
     * repositions the slider. Nothing happens when no feature is selected.
     */
    private void statueValue() {
        if (mStatus == MenuStatue.brightness) {
            mStatus = MenuStatue.reset;
            onClick(mBtnBrightness);
            // setChecked is applied separately because onClick never changes the radio state.
            mBtnBrightness.setChecked(true);
        } else if (mStatus == MenuStatue.contrast) {
            mStatus = MenuStatue.reset;
            onClick(mBtnContrast);
            mBtnContrast.setChecked(true);
        } else if (mStatus == MenuStatue.saturation) {
            mStatus = MenuStatue.reset;
            onClick(mBtnSaturation);
            mBtnSaturation.setChecked(true);
        } else if (mStatus == MenuStatue.sharpen) {
            mStatus = MenuStatue.reset;
            onClick(mBtnSharpen);
            mBtnSharpen.setChecked(true);
        } else if (mStatus == MenuStatue.temperature) {
            mStatus = MenuStatue.reset;
            onClick(mBtnTemperature);
            mBtnTemperature.setChecked(true);
        } else if (mStatus == MenuStatue.tint) {
            mStatus = MenuStatue.reset;
            onClick(mBtnTone);
            mBtnTone.setChecked(true);
        } else if (mStatus == MenuStatue.vignette) {
            mStatus = MenuStatue.reset;
            onClick(mBtnVignette);
            mBtnVignette.setChecked(true);
        } else if (mStatus == MenuStatue.highlight) {
            mStatus = MenuStatue.reset;
            onClick(mBtnHighlight);
            mBtnHighlight.setChecked(true);
        } else if (mStatus == MenuStatue.shadow) {
            mStatus = MenuStatue.reset;
            onClick(mBtnShadow);
            mBtnShadow.setChecked(true);
        } else if (mStatus == MenuStatue.graininess) {
            mStatus = MenuStatue.reset;
            onClick(mBtnGraininess);
            mBtnGraininess.setChecked(true);
        } else if (mStatus == MenuStatue.lightSensation) {
            mStatus = MenuStatue.reset;
            onClick(mBtnLightSensation);
            mBtnLightSensation.setChecked(true);
        } else if (mStatus == MenuStatue.fade) {
            mStatus = MenuStatue.reset;
            onClick(mBtnFade);
            mBtnFade.setChecked(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener; any other context fails this cast with a
        // ClassCastException.
        this.mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {

        // The checkbox is visible only in spindle mode; when ticked, each scene's first media
        // receives the current values, wrapped in a new VideoOb when its tag is not one, and its
        // filters are rebuilt.
        if ($(R.id.fa).getVisibility() == View.VISIBLE &&
                ((CheckBox) $(R.id.fa)).isChecked()) {
            List<Scene> mSceneList = mListener.getSceneList();
            for (int i = 0; i < mSceneList.size(); i++) {
                Scene mS = mSceneList.get(i);
                MediaObject mO = mS.getAllMedia().get(0);
                Object mM = mO.getTag();
                if (mM instanceof VideoOb) {
                    VideoOb mContainer = (VideoOb) mM;
                    // Each scene is handed its own copy() result rather than mMediaParamImp
                    // itself.
                    mContainer.setMediaParamImp(mMediaParamImp.copy());
                } else {
                    VideoOb mContainer = new VideoOb(mS.getAllMedia().get(0));
                    mContainer.setMediaParamImp(mMediaParamImp.copy());
                    mS.getAllMedia().get(0).setTag(mContainer);
                }
                // changeFilter builds the list from mMediaParamImp, whose values match those just
                // stored on this scene.
                changeFilter(mS.getAllMedia().get(0));
            }
            onToast(getString(R.string.afn));
        }
        // The FilterInfo update is sent only when a slider drag set mIsChange since the last init.
        if (mFilterInfo != null && mIsChange) {
            mFilterInfo.setMediaParamImp(mMediaParamImp);
            mListener.getParamHandler().updateFilter(mFilterInfo);
        }
        mListener.onSure(false);
        // The edited effect segment is then selected in the host by its id.
        if (mFilterInfo != null) {
            mListener.onSelectData(mFilterInfo.getId());
        }

        // Both references are dropped so the next init starts from setFilterInfo or creates a new
        // segment.
        mMediaParamImp = null;
        mFilterInfo = null;

        return -1;
    }

    @Override
    public void onClick(View v) {
        // Handles the two reset views and the twelve feature buttons. For a feature that is
        // already selected and holds a non-neutral value, a second tap within TIMEOUT clears and
        // applies it, while a slower tap only records the time. Otherwise the feature becomes
        // selected and the slider moves to the position matching its stored value, or to its
        // default when unset.
        int id = v.getId();
        if (id == R.id.a_u ||
                id == R.id.bh9) { // 重置
            onReset();
        } else {
            // Any feature click reveals the slider.
            mRange.setVisibility(View.VISIBLE);
            // 亮度
            if (id == com.dalrivio.lite.R.id.btn_brightness) {
                if (mStatus == MenuStatue.brightness) {
                    // Nothing to clear when unset or neutral, so a repeated tap is ignored and the
                    // slider stays where it is.
                    if (Float.isNaN(mBrightness) || mBrightness == 0) {
                        return;
                    }
                    // A tap after more than 400 ms only opens a new window. Example: taps at 0 ms
                    // and 300 ms clear brightness; taps at 0 ms and 500 ms do not, but a third at
                    // 700 ms does.
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mBrightness = Float.NaN;

                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(com.dalrivio.lite.R.string.filter_config_brightness)),
                            Toast.LENGTH_SHORT).show();
                }
                // This tap's time opens the double-tap window for the next tap on the same button.
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.brightness;
                // Default mark at 50, the middle of a 0..100 slider, where brightness is 0.
                mRange.setDefaultValue(50);
                float max = mRange.getMax();
                // Inverse of 2v-1: brightness 0.5 with max 100 gives 1.5*100/2 = 75; NaN stays NaN
                // and is caught below.
                float v1 = (mBrightness + 1) * max / 2f; //亮度默认从50开始
                if (Float.isNaN(v1)) {
                    v1 = (mRange.getMax() / 2f);
                    // An unset feature is shown at the middle but flagged as not changed by hand.
                    mRange.setChangedByHand(false);

                } else {
                    mRange.setChangedByHand(true);
                }
                mRange.setProgress((int) v1);
            } else if (id == com.dalrivio.lite.R.id.btn_contrast) { // 对比度
                if (mStatus == MenuStatue.contrast) {
                    if (Float.isNaN(mContrast) || mContrast == 1) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mContrast = Float.NaN;
                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(com.dalrivio.lite.R.string.filter_config_contrast)),
                            Toast.LENGTH_SHORT).show();
                }
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.contrast;
                mRange.setDefaultValue(25);
                // Inverse of 4v: contrast 2 with max 100 gives 50; unset shows the quarter mark,
                // where the neutral contrast 1 lies.
                if (Float.isNaN(mContrast)) {
                    mRange.setChangedByHand(false);
                    mRange.setProgress((int) (mRange.getMax() * 1 / 4f));
                } else {
                    mRange.setChangedByHand(true);
                    mRange.setProgress((int) (mRange.getMax() * mContrast / 4));
                }
            } else if (id == com.dalrivio.lite.R.id.btn_saturation) { // 饱和度
                if (mStatus == MenuStatue.saturation) {
                    if (Float.isNaN(mSaturation) || mSaturation == 1) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mSaturation = Float.NaN;
                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(com.dalrivio.lite.R.string.filter_config_saturation)),
                            Toast.LENGTH_SHORT).show();
                }
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.saturation;
                mRange.setDefaultValue(50);
                // Inverse of 2v: saturation 1.5 with max 100 gives 75; unset shows the middle, the
                // neutral 1.
                if (Float.isNaN(mSaturation)) {
                    mRange.setChangedByHand(false);
                    mRange.setProgress((int) (mRange.getMax() / 2f));
                } else {
                    mRange.setChangedByHand(true);
                    mRange.setProgress((int) (mRange.getMax() * mSaturation / 2));
                }
            } else if (id == com.dalrivio.lite.R.id.btn_sharpen) { // 锐化
                if (mStatus == MenuStatue.sharpen) {
                    if (Float.isNaN(mSharpen) || mSharpen == 0) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mSharpen = Float.NaN;
                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(com.dalrivio.lite.R.string.filter_config_sharpness)),
                            Toast.LENGTH_SHORT).show();
                }
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.sharpen;
                mRange.setDefaultValue(0);
                mRange.setChangedByHand(!Float.isNaN(mSharpen));
                // For unset sharpen, max times NaN is NaN and Java casts NaN to int 0, so the
                // slider sits at 0; the other 0..1 features below behave the same.
                mRange.setProgress((int) (mRange.getMax() * mSharpen));
            } else if (id == com.dalrivio.lite.R.id.btn_temperature) { // 颜色
                if (mStatus == MenuStatue.temperature) {
                    if (Float.isNaN(mTemperature) || mTemperature == 0) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mTemperature = Float.NaN;
                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(R.string.tt)),
                            Toast.LENGTH_SHORT).show();
                }
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.temperature;
                mRange.setDefaultValue(50);
                float max = mRange.getMax();
                // Same inverse as brightness: temperature -0.5 with max 100 gives 25.
                float value = (mTemperature + 1) * max / 2f; //颜色默认从50开始
                if (Float.isNaN(value)) {
                    value = mRange.getMax() / 2f;
                    mRange.setChangedByHand(false);
                } else {
                    mRange.setChangedByHand(true);
                }
                mRange.setProgress((int) value);
            } else if (id == R.id.pe) { // 色调
                if (mStatus == MenuStatue.tint) {
                    if (Float.isNaN(mTint) || mTint == 0) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mTint = Float.NaN;
                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(com.dalrivio.lite.R.string.filter_config_tone)),
                            Toast.LENGTH_SHORT).show();
                }
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.tint;
                mRange.setDefaultValue(50);
                float max = mRange.getMax();
                // Tint shares the -1..1 mapping and middle default of temperature.
                float value = (mTint + 1) * max / 2f; //色调默认从50开始
                if (Float.isNaN(value)) {
                    value = mRange.getMax() / 2f;
                    mRange.setChangedByHand(false);
                } else {
                    mRange.setChangedByHand(true);
                }
                mRange.setProgress((int) value);

            } else if (id == com.dalrivio.lite.R.id.btn_vignette) { // Vignette
                if (mStatus == MenuStatue.vignette) {
                    if (Float.isNaN(mVignette) || mVignette == 0) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    // The id is cleared together with the strength, matching what fixVignette
                    // gives for no vignette.
                    vignetteId = -1;
                    mVignette = Float.NaN;
                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(com.dalrivio.lite.R.string.filter_config_vignette)),
                            Toast.LENGTH_SHORT).show();
                }
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.vignette;
                mRange.setDefaultValue(0);
                // The hand-changed flag follows the vignette id rather than NaN, so a strength of
                // 0 with id -1 also counts as untouched.
                mRange.setChangedByHand(-1 != vignetteId);
                mRange.setProgress((int) (mRange.getMax() * mVignette));
            } else if (id == R.id.nz) { // 阴影
                if (mStatus == MenuStatue.shadow) {
                    if (Float.isNaN(mShadow) || mShadow == 0) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mShadow = Float.NaN;
                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(com.dalrivio.lite.R.string.text_style_shadow)),
                            Toast.LENGTH_SHORT).show();
                }
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.shadow;
                mRange.setDefaultValue(0);
                mRange.setChangedByHand(!Float.isNaN(mShadow));
                // Shadow, highlight, graininess and fade store the raw fraction, so progress is
                // max times the value: shadow 0.4 with max 100 gives 40.
                mRange.setProgress((int) (mRange.getMax() * mShadow));
            } else if (id == com.dalrivio.lite.R.id.btn_hightlight) { // 高光
                if (mStatus == MenuStatue.highlight) {
                    if (Float.isNaN(mHighlight) || mHighlight == 0) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mHighlight = Float.NaN;
                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(com.dalrivio.lite.R.string.filter_config_highlight)),
                            Toast.LENGTH_SHORT).show();
                }
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.highlight;
                mRange.setDefaultValue(0);
                mRange.setChangedByHand(!Float.isNaN(mHighlight));
                mRange.setProgress((int) (mRange.getMax() * mHighlight));
            } else if (id == R.id.l1) { // 颗粒
                if (mStatus == MenuStatue.graininess) {
                    if (Float.isNaN(mGraininess) || mGraininess == 0) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mGraininess = Float.NaN;
                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(R.string.to)),
                            Toast.LENGTH_SHORT).show();
                }
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.graininess;
                mRange.setDefaultValue(0);
                mRange.setChangedByHand(!Float.isNaN(mGraininess));
                mRange.setProgress((int) (mRange.getMax() * mGraininess));
            } else if (id == R.id.ln) { // 光晕
                if (mStatus == MenuStatue.lightSensation) {
                    if (Float.isNaN(mLightSensation) || mLightSensation == 0) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mLightSensation = Float.NaN;
                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(R.string.tq)),
                            Toast.LENGTH_SHORT).show();
                }
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.lightSensation;
                mRange.setDefaultValue(50);
                float max = mRange.getMax();
                // Light sensation shares the -1..1 mapping: 0.2 with max 100 gives 1.2*100/2 = 60.
                float value = (mLightSensation + 1) * max / 2f; //光晕默认从50开始
                if (Float.isNaN(value)) {
                    value = mRange.getMax() / 2f;
                    mRange.setChangedByHand(false);
                } else {
                    mRange.setChangedByHand(true);
                }
                mRange.setProgress((int) value);
            } else if (id == com.dalrivio.lite.R.id.btn_fade) { // 褪色
                if (mStatus == MenuStatue.fade) {
                    if (Float.isNaN(mFade) || mFade == 0) {
                        return;
                    }
                    if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mFade = Float.NaN;
                    onConfigChange();
                    Toast.makeText(getContext(),
                            (getString(com.dalrivio.lite.R.string.toning_reset) + getString(com.dalrivio.lite.R.string.filter_config_fade)),
                            Toast.LENGTH_SHORT).show();
                }
                mLastTime = System.currentTimeMillis();
                mStatus = MenuStatue.fade;
                mRange.setDefaultValue(0);
                mRange.setChangedByHand(!Float.isNaN(mFade));
                mRange.setProgress((int) (mRange.getMax() * mFade));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The device type decides both the layout inflated here and whether initView calls
        // initPad.
        isPad = GeneralHelpers.isPadDevice();

        if (isPad) {
            mRoot = inflater.inflate(R.layout.h9, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.gn, container, false);
        }
        // The back view runs the same save-and-leave path as onBackPressed.
        $(R.id.hh).setOnClickListener(v -> onBackPressed());

        ((TextView) $(R.id.bbv)).setText(R.string.oe);

        // initView must come first, since init's adjustUI and visibility changes need the views
        // bound there.
        initView();
        init();
        return mRoot;
    }

    /**
     * Starts a before/after comparison: keeps mMediaParamImp.copy() in mTemporary, then clears
     * everything so the unadjusted result is applied. It is meant to be paired with onDiffEnd;
     * with no parameter object being edited it does nothing.
     */
    public void onDiffBegin() {
        if (mMediaParamImp != null) {
            mTemporary = mMediaParamImp.copy();
            onReset();
        }
    }

    /**
     * Ends the comparison: loads the values kept by onDiffBegin back into the fields, re-selects
     * the current feature to move the slider, then saves and applies them. With mTemporary null
     * the fields keep their current values.
     */
    public void onDiffEnd() {
        initValue(mTemporary);
        statueValue();
        onConfigChange();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // init runs on every re-show, so the target follows the current edit mode and whatever
        // setFilterInfo or setPIP supplied while hidden.
        if (!hidden) {
            init();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Brightness is selected once the view exists; callOnClick runs onClick so the slider
        // takes the brightness position, and setChecked marks the radio.
        if (mBtnBrightness != null) {
            mBtnBrightness.callOnClick();
            mBtnBrightness.setChecked(true);
        }
    }

    public void setFilterInfo(FilterInfo pFilterInfo) {
        // Must be called before init runs, at view creation or re-show, to edit an existing
        // segment; otherwise init creates a new one.
        mFilterInfo = pFilterInfo;
    }

    public void setPIP(MediaObject pMediaObject) {
        // Null clears the PIP media and leaves mMediaParamImp untouched.
        if (pMediaObject == null) {
            mPIPObject = null;
            return;
        }
        mPIPObject = pMediaObject;
        // mRange is non-null only after initView, so values load here only once the view exists,
        // otherwise init loads them later; icons and slider are not refreshed on this path.
        if (mRange != null) {
            initPIP();
            initValue(mMediaParamImp);
        }
    }

    @Override
    public void switchScene() {
        // Only spindle mode follows scene changes: the target becomes the first media of the new
        // current scene, and the icons and slider are refreshed from it.
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
            mScene = null;
            if (mListener != null) {
                initScene();
                initValue(mMediaParamImp);
                adjustUI();
                statueValue();
            }
        }
    }

    /**
     * Fills the vertical feature list; a tap selects a feature by position and sets it straight
     * from the item's value, bypassing the slider listener, so no undo step is saved and mIsChange
     * is left as it is.
     */
    private void initPad() {
        initPadData();
        mData = $(R.id.ua);
        mData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mToningAdapter = new ToningAdapter(mContext, Glide.with(mContext));
        mData.setAdapter(mToningAdapter);
        mToningAdapter.allData(mToningApis);
        mToningAdapter.setItemClickListener(new ToningAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int positions, String name) {
                Log.e(TAG, "position===>: " + position + "<positions===>" + positions + "<name===>" + name);
                // Positions 0..11 follow the order of initPadData; any other position leaves
                // mStatus unchanged, so the previous feature receives the value.
                if (position == 0) {
                    mStatus = MenuStatue.brightness;
                } else if (position == 1) {
                    mStatus = MenuStatue.contrast;
                } else if (position == 2) {
                    mStatus = MenuStatue.saturation;
                } else if (position == 3) {
                    mStatus = MenuStatue.sharpen;
                } else if (position == 4) {
                    mStatus = MenuStatue.temperature;
                } else if (position == 5) {
                    mStatus = MenuStatue.tint;
                } else if (position == 6) {
                    mStatus = MenuStatue.vignette;
                } else if (position == 7) {
                    mStatus = MenuStatue.highlight;
                } else if (position == 8) {
                    mStatus = MenuStatue.shadow;
                } else if (position == 9) {
                    mStatus = MenuStatue.graininess;
                } else if (position == 10) {
                    mStatus = MenuStatue.lightSensation;
                } else if (position == 11) {
                    mStatus = MenuStatue.fade;
                }

                // positions is read as a 0..100 value: 50 gives 0.5, which is brightness 0 or
                // contrast 2.
                setFeaturesValue(positions * 1.0f / 100);
                onConfigChange();

            }
        });
    }

    private void initPadData() {
        // Clearing first keeps repeated calls from duplicating entries; the twelve entries pair
        // each feature label with its icon in the order used by the position mapping in initPad.
        mToningApis.clear();
        mToningApis.add(new ToningApi(com.dalrivio.lite.R.string.filter_config_brightness, R.drawable.ic));
        mToningApis.add(new ToningApi(com.dalrivio.lite.R.string.filter_config_contrast, R.drawable.id));
        mToningApis.add(new ToningApi(com.dalrivio.lite.R.string.filter_config_saturation, R.drawable.ii));
        mToningApis.add(new ToningApi(com.dalrivio.lite.R.string.filter_config_sharpness, R.drawable.ik));
        mToningApis.add(new ToningApi(R.string.tt, R.drawable.il));
        mToningApis.add(new ToningApi(com.dalrivio.lite.R.string.filter_config_tone, R.drawable.im));
        mToningApis.add(new ToningApi(com.dalrivio.lite.R.string.filter_config_vignette, R.drawable.in));
        mToningApis.add(new ToningApi(com.dalrivio.lite.R.string.filter_config_highlight, R.drawable.ig));
        mToningApis.add(new ToningApi(com.dalrivio.lite.R.string.text_style_shadow, R.drawable.ij));
        mToningApis.add(new ToningApi(R.string.to, R.drawable.if_));
        mToningApis.add(new ToningApi(R.string.tq, R.drawable.ih));
        mToningApis.add(new ToningApi(com.dalrivio.lite.R.string.filter_config_fade, R.drawable.ie));
    }

}
