/*
 * Edits the background of one scene in a video editor: the output aspect ratio, a solid colour, or
 * an image backdrop with adjustable blur, while a drag overlay lets the user move, scale and
 * rotate the scene's first media over the preview. The host activity provides the editor through
 * IVideoEditorHandler and IParamHandler. setScene or switchMedia must run before the view is
 * created, because init reads mScene and getStyle walks mSceneList; setLinearWords must also run
 * before any overlay is built. Each tab goes through switchMenu, which shows one container,
 * rebuilds the overlay and pauses playback, and every edit is pushed live with updateScene. onSure
 * reports the result to OnBackgroundListener and commits the temporary state, while onBack and its
 * confirm dialog roll the scene back from mBackup and the saved ExtSceneParam through restore.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.adapter.BackgroundItemSolidAdapter;
import com.dalrivio.lite.adapter.ImageAdapter;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.deluxe.multitrack.model.MediaAnimParam;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.publik.mvp.model.BackgroundFragmentModel;
import com.dalrivio.deluxe.multitrack.ui.DragBorderLineView;
import com.dalrivio.publik.ui.DragMediaView;
import com.dalrivio.publik.ui.colorpicker.ColorPickerView;
import com.dalrivio.publik.utils.AnimationUtils;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.publik.utils.ColorUtils;
import com.dalrivio.publik.utils.IParamHandler;
import com.melrilix.videoeditor.main.utils.LeftAndRightItemDecoration;
import com.dalrivio.deluxe.multitrack.handler.MediaAnimHandler;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景
 */
public class BackgroundNewFragment extends BaseFragment {
    //尺寸
    private View mRatioContainer;
    private TextView mBtnRatio;
    /**
     * Preview container supplied by setLinearWords; the drag overlay is added to it, and its
     * measured size becomes previewWidth and previewHeight.
     */
    public FrameLayout mLinearWords;
    public RadioGroup mRgRatio;

    //纯色
    private View mPaletteContainer;
    private View mColorContainer;
    private TextView mBtnColor;
    /**
     * Adapter for the palette of solid colours; positions map to entries of
     * ColorUtils.getColorDrawableList(), which switchMenu reads at the same index.
     */
    private BackgroundItemSolidAdapter mBackgroundItemSolidAdapter;
    private CheckBox mCbColorApplyAll;
    //样式
    private View mStyleContainer;
    private TextView mBtnStyle;
    private RecyclerView mRvStyle;
    private ImageAdapter mImgAdapter;
    /**
     * Both handlers are cast from the host context in onAttach, so the host must implement both
     * interfaces or attaching throws ClassCastException.
     */
    private IVideoEditorHandler mVideoEditorHandler;
    private IParamHandler mParamHandler;
    /**
     * mScene is the live scene that every preview edit changes; mBackup is a copy taken when the
     * scene is set, and restore reads its background back on cancel.
     */
    private Scene mScene;
    private Scene mBackup;
    //数据
    private BackgroundFragmentModel mModel;
    /**
     * Extended settings stored as the scene's tag: the committed colour, background path, blur,
     * angle and show rect, compared against in onBack and restored from in restore.
     */
    private ExtSceneParam mParam;
    /**
     * Index of the checked colour swatch, or -1 when none is chosen or the colour came from the
     * free colour picker.
     */
    private int mColorPosition = -1;
    /**
     * Index into mImageList: 0 means no image, 1 is the entry that opens the media picker, and 2
     * and above are real images.
     */
    private int mStylePosition = -1;
    /**
     * Tab currently shown (RATIO, COLOR or STYLE); -1 until switchMenu first runs. onSure
     * overwrites it with mTempStatue, and restore and onShowAlert branch on it.
     */
    private int mStatue = -1;
    //模糊背景媒体
    private MediaObject mBlurMedia;
    private SeekBar mSbBlur;
    private View mViewBlurContainer;
    /**
     * Blur being edited, in the 0..1 range, derived from seek bar progress divided by 100.
     */
    private float mNewBlur;
    //应用全部样式
    private CheckBox mCbStyleApplyAll;

    /**
     * Creates the fragment with an empty arguments bundle; the scene itself is supplied later
     * through setScene or switchMedia.
     */
    public static BackgroundNewFragment newInstance() {
        Bundle args = new Bundle();

        BackgroundNewFragment fragment = new BackgroundNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mVideoEditorHandler = (IVideoEditorHandler) context;
        mParamHandler = (IParamHandler) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Model that supplies the built-in style images read by getStyle.
        mModel = new BackgroundFragmentModel();
    }

    private List<Scene> mSceneList;
    //轨道起始位置
    private int nTimeLineFrom = 0;
    /**
     * Scene index passed back unchanged in every OnBackgroundListener callback.
     */
    private int nSceneIndex = 0;

    /**
     * Retargets an open fragment at another scene: takes a fresh backup, takes the scene's first
     * media, turns on clearing of the default image animation, and rebuilds the drag overlay. A
     * null scene leaves all state unchanged. get(0) requires the scene to hold at least one media.
     */
    public void switchMedia(int index, List<Scene> sceneList, int cur, int nTimeLineFrom) {
        mSceneList = sceneList;
        Scene scene = sceneList.get(cur);
        if (scene != null) {
            nSceneIndex = index;
            mScene = scene;
            this.nTimeLineFrom = nTimeLineFrom;
            mBackup = mScene.copy();
            mMediaObject = mScene.getAllMedia().get(0);
            mMediaObject.setClearImageDefaultAnimation(true);
            removeDragView();
            initDrag();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clicking the ratio tab right after init runs switchMenu(RATIO), so the fragment always
        // opens on the ratio tab with the stored ratio checked.
        mRoot = inflater.inflate(R.layout.vepub_fragment_background_new, container, false);
        init();
        mBtnRatio.performClick();
        return mRoot;
    }


    public void setListener(OnBackgroundListener listener) {
        mListener = listener;
    }

    public void setPlayBtn(ImageView playBtn) {
        mPlayBtn = playBtn;
    }

    /**
     * Maps the stored proportion to a radio button by exact float comparison with the ASP
     * constants; any unmatched value falls back to the original-ratio button. Because init calls
     * this after attaching the group's listener, checking a different button here fires
     * onCheckedChanged and so setRatio.
     */
    private void updateRatioBG() {
        float proportionAsp = mParamHandler.getParamData().getProportionAsp();
        if (proportionAsp == ASP_0) {
            defaultCheckedId = R.id.rb_ratio_ori;
        } else if (proportionAsp == ASP_11) {
            defaultCheckedId = R.id.rb_ratio_1x1;
        } else if (proportionAsp == ASP_45) {
            defaultCheckedId = R.id.rb_ratio_4x5;
        } else if (proportionAsp == ASP_169) {
            defaultCheckedId = R.id.rb_ratio_16x9;
        } else if (proportionAsp == ASP_916) {
            defaultCheckedId = R.id.rb_ratio_9x16;
        } else if (proportionAsp == ASP_43) {
            defaultCheckedId = R.id.rb_ratio_4x3;
        } else if (proportionAsp == ASP_21) {
            defaultCheckedId = R.id.rb_ratio_2x1;
        } else if (proportionAsp == ASP_54) {
            defaultCheckedId = R.id.rb_ratio_5x4;
        } else if (proportionAsp == ASP_34) {
            defaultCheckedId = R.id.rb_ratio_3x4;
        } else if (proportionAsp == ASP_32) {
            defaultCheckedId = R.id.rb_ratio_3x2;
        } else if (proportionAsp == ASP_23) {
            defaultCheckedId = R.id.rb_ratio_2x3;
        } else if (proportionAsp == ASP_12) {
            defaultCheckedId = R.id.rb_ratio_1x2;
        } else if (proportionAsp == ASP_219) {
            defaultCheckedId = R.id.rb_ratio_21x9;
        } else {
            defaultCheckedId = R.id.rb_ratio_ori;
        }
        ((RadioButton) $(defaultCheckedId)).setChecked(true);
    }

    /**
     * Binds views and listeners and loads the initial state. mScene must already be set, since the
     * scene tag and background colour are read here.
     */
    private void init() {
        $(R.id.iv_background_confirm).setOnClickListener(v -> onSure());
        mBtnRatio = $(R.id.btn_ratio);
        mBtnColor = $(R.id.btn_color);
        mBtnStyle = $(R.id.btn_style);
        // The three tab buttons share one pattern: pause playback, make the tapped title bold with
        // the selected colour, reset the other two titles, then switch the visible container.
        mBtnRatio.setOnClickListener(v -> {
            mVideoEditorHandler.pause();
            mBtnRatio.setTypeface(Typeface.DEFAULT_BOLD);
            mBtnRatio.setTextColor(ContextCompat.getColor(mContext, R.color.bg_select_title));
            mBtnColor.setTypeface(Typeface.DEFAULT);
            mBtnColor.setTextColor(ContextCompat.getColor(mContext, R.color.bg_unselect_title));
            mBtnStyle.setTypeface(Typeface.DEFAULT);
            mBtnStyle.setTextColor(ContextCompat.getColor(mContext, R.color.bg_unselect_title));
            switchMenu(RATIO);
        });
        mBtnColor.setOnClickListener(v -> {
            mVideoEditorHandler.pause();
            mBtnRatio.setTypeface(Typeface.DEFAULT);
            mBtnRatio.setTextColor(ContextCompat.getColor(mContext, R.color.bg_unselect_title));
            mBtnColor.setTypeface(Typeface.DEFAULT_BOLD);
            mBtnColor.setTextColor(ContextCompat.getColor(mContext, R.color.bg_select_title));
            mBtnStyle.setTypeface(Typeface.DEFAULT);
            mBtnStyle.setTextColor(ContextCompat.getColor(mContext, R.color.bg_unselect_title));
            switchMenu(COLOR);
        });
        mBtnStyle.setOnClickListener(v -> {
            mVideoEditorHandler.pause();
            mBtnRatio.setTypeface(Typeface.DEFAULT);
            mBtnRatio.setTextColor(ContextCompat.getColor(mContext, R.color.bg_unselect_title));
            mBtnColor.setTypeface(Typeface.DEFAULT);
            mBtnColor.setTextColor(ContextCompat.getColor(mContext, R.color.bg_unselect_title));
            mBtnStyle.setTypeface(Typeface.DEFAULT_BOLD);
            mBtnStyle.setTextColor(ContextCompat.getColor(mContext, R.color.bg_select_title));
            switchMenu(STYLE);
        });
        //调色板
        mPaletteContainer = $(R.id.view_background_palette);
        // Closing the palette only hides it; the colour already applied stays on the scene.
        $(R.id.iv_palette_close).setOnClickListener(v -> mPaletteContainer.setVisibility(View.GONE));
        ColorPickerView colorPickerView = $(R.id.color_picker_view);
        // A freely picked colour matches no swatch, so mColorPosition becomes -1; mTempStatue 1
        // equals COLOR and tells onSure which state to commit.
        colorPickerView.setOnColorChangeListener(color -> {
            mVideoEditorHandler.pause();
            mTempStatue = 1;
            mColorPosition = -1;
            mParam.setColor(color);
            updateColorBG(color);
        });
        //尺寸
        mRatioContainer = $(R.id.view_ratio_container);
        //纯色
        mColorContainer = $(R.id.view_color_container);
        //样式
        mStyleContainer = $(R.id.view_style_container);
        // Horizontal colour list with 10dp spacing between items and default item animations
        // turned off.
        RecyclerView recyclerViewSolid = $(R.id.recycler_view_solid);
        recyclerViewSolid.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerViewSolid.addItemDecoration(new LeftAndRightItemDecoration(CoreUtils.dip2px(mContext, 10)));
        AnimationUtils.closeDefaultAnimator(recyclerViewSolid);
        mBackgroundItemSolidAdapter = new BackgroundItemSolidAdapter(mContext);
        // The header item opens the free colour palette, a content item applies its swatch colour
        // at once, and the footer item does nothing.
        mBackgroundItemSolidAdapter.setOnBackgroundItemSolidClickListener(new BackgroundItemSolidAdapter.OnBackgroundItemSolidClickListener() {
            @Override
            public void onItemHeaderClicked(int position) {
                mPaletteContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemContentClicked(int textColor, int position) {
                mVideoEditorHandler.pause();
                mTempStatue = 1;
                mColorPosition = position;
                mParam.setColor(textColor);
                updateColorBG(textColor);
            }

            @Override
            public void onItemFooterClicked(int position) {

            }
        });
        recyclerViewSolid.setAdapter(mBackgroundItemSolidAdapter);
        mCbColorApplyAll = $(R.id.cb_color_apply_all);
        mRvStyle = $(R.id.rv_style);

        //模糊度
        mViewBlurContainer = $(R.id.view_blur_container);
        // The blur controls stay hidden until an image background is applied.
        mViewBlurContainer.setVisibility(View.GONE);
        mSbBlur = $(R.id.sb_blur);
        //应用全部
        mCbStyleApplyAll = $(R.id.cb_style_apply_all);
        //数据
        Object tag = mScene.getTag();
        if (tag instanceof ExtSceneParam) {
            mParam = (ExtSceneParam) tag;
        } else {
            mParam = new ExtSceneParam();
            mScene.setTag(mParam);
        }
        // Both blur values start from the saved blur; mTempBlur is the value resetStyle puts back
        // on the seek bar when changes are cancelled.
        mNewBlur = mTempBlur = mParam.getBgBlur();
        int backgroundColor = mScene.getBackgroundColor();
        // Integer.MIN_VALUE means no solid colour is set. Only a colour that getIndex finds in the
        // palette is pre-selected and copied into mParam; any other colour leaves mColorPosition
        // below zero.
        if (backgroundColor != Integer.MIN_VALUE) {
            mColorPosition = mBackgroundItemSolidAdapter.getIndex(backgroundColor);
            if (mColorPosition >= 0) {
                mParam.setColor(backgroundColor);
                mBackgroundItemSolidAdapter.setCheckIndex(mColorPosition);
            }
        }

        mRgRatio = $(R.id.rg_proportion_line);
        // mTempStatue 0 equals RATIO. The group is disabled while the ratio is applied and
        // re-enabled 800 ms later, so rapid taps cannot start overlapping proportion changes;
        // setRatio runs only when the reported button is now checked.
        mRgRatio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mTempStatue = 0;
                mRgRatio.setEnabled(false);
                if (((RadioButton) $(checkedId)).isChecked()) {
                    setRatio(checkedId);
                }
                //防止连续切换，延时恢复
                mRgRatio.postDelayed(() -> mRgRatio.setEnabled(true), 800);
            }
        });
        updateRatioBG();

        // Horizontal list of background images: the no-image entry, the picker entry, then images
        // from the model and from each scene.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvStyle.setLayoutManager(layoutManager);
        mImgAdapter = new ImageAdapter(getContext());
        // Position 0 clears the background image, position 1 opens the media picker whose result
        // arrives in onActivityResult under REQUESTCODE_FOR_BG, and any other position applies
        // that entry's file.
        mImgAdapter.setOnItemClickListener((OnItemClickListener<IStyle>) (postion, data) -> {
            mVideoEditorHandler.pause();
            mTempStatue = 2;
            if (postion == 0) {
                setStyle(null);
            } else if (postion == 1) {
                SelectMediaActivity.appendMedia(getContext(), true, 2, 1, REQUESTCODE_FOR_BG);
            } else {
                setStyle(data.getAssetFile());
            }
        });
        mRvStyle.setAdapter(mImgAdapter);
        // Runs after the adapter is set, since getStyle fills mImgAdapter directly.
        getStyle();
        // Progress maps to blur by dividing by 100, so 35 becomes 0.35. Only user drags update the
        // live filter; the value is written to mParam when the drag ends.
        mSbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mNewBlur = progress / 100F;
                if (fromUser) {
                    setFilter(mNewBlur);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTempStatue = 2;
                mNewBlur = seekBar.getProgress() / 100F;
                mParam.setBgBlur(mNewBlur);
            }
        });
        // Shows the saved blur, so 0.35 becomes progress 35; the change is not from the user, so
        // no filter is applied here.
        mSbBlur.setProgress((int) (100 * mNewBlur));
    }

    /**
     * Changes the blur of the background media built by setStyle; it does nothing before an image
     * background exists, and a rejected value is only logged.
     */
    private void setFilter(float progress) {
        try {
            if (mBlurMedia != null) {
                //模糊滤镜
                mBlurMedia.changeFilter(65548, progress);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<IStyle> mImageList = new ArrayList<>();

    /**
     * Takes the model's list and inserts each scene's first media path at index 2. Walking the
     * scenes backwards keeps their order: for scenes A, B, C it inserts C, then B before C, then A
     * before B, giving A, B, C at indices 2 to 4. The model list needs at least two entries or
     * add(2, ...) throws.
     */
    private void getStyle() {
        mImageList = mModel.getImageList();
        {
            //各片段的媒体插入到第3项起
            for (int i = mSceneList.size() - 1; i >= 0; i--) {
                MediaObject object = mSceneList.get(i).getAllMedia().get(0);
                mImageList.add(2, new IStyle(object.getMediaPath(), object.getMediaPath()));
            }
            // Hands the whole list to the adapter starting at position 0.
            mImgAdapter.addAll(mImageList, 0);
        }
    }

    //开始更新
    private void initDrag() {
        // Builds the drag overlay over the preview from the first media's current placement. It
        // reads the preview size from mLinearWords, so that view must be set and laid out; a zero
        // size yields a zero-sized overlay.
        previewWidth = mLinearWords.getWidth(); //预览区域（ 贴图的view 也在此区域 ）
        previewHeight = mLinearWords.getHeight();
        int[] prePreviewSize = new int[]{previewWidth, previewHeight};
        if (mMediaObject.getAnimGroupList() != null && mMediaObject.getAnimGroupList().size() > 0) {//若有动画则显示动画，反之显示 showRect
            initDragViewByAnim(mMediaObject, prePreviewSize);
        } else {
            initDragViewByRect(mMediaObject, prePreviewSize);
        }
        // Enables the overlay's controls so the user can drag, scale and rotate it at once.
        dragView.setControl(true);
        // Deleting the overlay only removes the view; the media keeps its last placement.
        dragView.setDelListener(new DragMediaView.onDelListener() {
            @Override
            public void onDelete(DragMediaView dragMediaView) {
                removeDragView();
            }

            @Override
            public void onCopy() {

            }

            @Override
            public void onFlip() {

            }
        });
        dragView.setTouchListener(new DragMediaView.OnTouchListener() {

            // Position and time of the last vibration, used to throttle haptic feedback while
            // snapping to the centre.
            private int nLastX = 0;
            private int nLastY = 0;
            private long nLastVibTime = 0;
            //吸附阈值
            private final int OFF_PIXIL = CoreUtils.dpToPixel(20f);

            // Runs on every move, scale or rotate: draws the centre guide lines, vibrates when
            // snapping, then writes the new rect and angle back to the media so the preview
            // follows.
            @Override
            public void onRectChange() {
                if (dragView == null) {
                    return;
                }
                RectF borderInfo = dragView.getSrcRectF();
                if (mDragBorderLineView != null) { //首先看是否有初始化，（吸附显示线）
                    int linearWordsWidth = mLinearWords.getWidth();
                    Point center = dragView.getCenter();
                    // The centre counts as aligned when it lies within OFF_PIXIL of the preview
                    // midpoint; with a width of 1080 the midpoint is 540, so a centre at x 530 is
                    // 10px away and is aligned whenever OFF_PIXIL is larger than that.
                    boolean isCenterX = Math.abs(center.x - linearWordsWidth / 2) < OFF_PIXIL; //当前是以中心的X轴
                    mDragBorderLineView.drawHorLine(isCenterX);

                    int linearWordsHeight = mLinearWords.getHeight();
                    boolean isCenterY = Math.abs(center.y - linearWordsHeight / 2) < OFF_PIXIL;
                    mDragBorderLineView.drawVerLine(isCenterY);

                    if (isCenterX || isCenterY) {
                        // Vibrates at most once per second, and only after the centre has moved
                        // more than OFF_PIXIL from where it last vibrated, so resting on the
                        // centre line does not buzz again and again.
                        if (System.currentTimeMillis() - nLastVibTime > 1000) {
                            if (Math.abs(nLastX - center.x) > OFF_PIXIL || Math.abs(nLastY - center.y) > OFF_PIXIL) {
                                nLastVibTime = System.currentTimeMillis();
                                nLastX = center.x;
                                nLastY = center.y;
                                Utils.onVibrator(getActivity());
                            }
                        }
                    }
                }
                // Kept for onSure and onBack, which save it to mParam and compare it with the
                // saved rect.
                mShowRectF = borderInfo;
                int angle = dragView.getRotateAngle();
                // The stored angle has the opposite sign of the overlay's rotation, matching
                // initDragViewByRect, which passes the negated show angle into the overlay.
                mAngle = -angle;
                // Animated media get every keyframe rewritten; static media just take the new
                // angle and rect.
                if (mMediaObject.getAnimGroupList() != null && mMediaObject.getAnimGroupList().size() > 0) {
                    fixAnimPointF(angle, borderInfo);
                } else {
                    mMediaObject.setShowAngle((int) mAngle);
                    mMediaObject.setShowRectF(borderInfo); //框的位置信息
                    mMediaObject.refresh();
                }
                // The preview has changed, so the play button shows the play icon again.
                mPlayBtn.setImageResource(R.drawable.vepub_btn_edit_play);
            }

            @Override
            public void onTouchUp() {
                if (null != mDragBorderLineView) {
                    mDragBorderLineView.drawHorLine(false);
                    mDragBorderLineView.drawVerLine(false);
                }
            }
        });
        // Ties the overlay view id to the scene object's hash code.
        dragView.setId(mScene.hashCode());
        mLinearWords.addView(dragView);
    }

    //有动画的view
    private void initDragViewByAnim(MediaObject mediaObject, int[] prePreviewSize) {
        /*
         * 获取当前时间点 [ 刻度尺的时间点 ]
         */
        float showRectFTime = MiscUtils.ms2s(mVideoEditorHandler.getCurrentPosition() - nTimeLineFrom);
        // Keyframes come from the VideoOb stored as the media's tag, so an animated media must
        // carry one.
        MediaAnimParam mediaAnimParam = ((VideoOb) mediaObject.getTag()).getAnimParam();
        final int size = mediaAnimParam.getList().size();
        nFrameIndex = 0;
        // Finds the last keyframe starting at or before the current time: the loop stops at the
        // first frame whose start is later, then steps back one and clamps to the list. With
        // starts 0, 1, 2 and time 1.5 it stops at 2 and picks 1; a time before the first frame
        // gives -1, clamped to 0.
        while (nFrameIndex < size && mediaAnimParam.getList().get(nFrameIndex).getAnimationObject().getAtTime() <= showRectFTime) {
            nFrameIndex++;
        }
        nFrameIndex = Math.max(0, Math.min(size - 1, nFrameIndex - 1)); //得到 nFrameIndex 的值
        MediaAnimParam.IFrame frame = mediaAnimParam.getList().get(nFrameIndex);
        //显示 nFrameIndex 的角度信息
        float angle = frame.getDstAngle();
        // Takes the same index from the first animation group, converts its corners to pixels, and
        // rotates them by the negated destination angle about their centre to get the rect the
        // overlay starts with.
        AnimationObject animationObject = mediaObject.getAnimGroupList().get(0).getAnimationObjectList().get(nFrameIndex);
        PointF lt = new PointF(animationObject.getLt().x * previewWidth, animationObject.getLt().y * previewHeight);
        PointF rb = new PointF(animationObject.getRb().x * previewWidth, animationObject.getRb().y * previewHeight);
        PointF centerOf2Point = new PointF((lt.x + rb.x) * 0.5F, (lt.y + rb.y) * 0.5F);
        Matrix transformMatrix = new Matrix();
        transformMatrix.setRotate(-angle, centerOf2Point.x, centerOf2Point.y);
        float[] ltRotate = new float[2];
        float[] rbRotate = new float[2];
        float[] srcLt = new float[2];
        srcLt[0] = lt.x;
        srcLt[1] = lt.y;
        float[] srcRb = new float[2];
        srcRb[0] = rb.x;
        srcRb[1] = rb.y;
        transformMatrix.mapPoints(ltRotate, srcLt);
        transformMatrix.mapPoints(rbRotate, srcRb);
        Rect pxRect = new Rect((int) ltRotate[0], (int) ltRotate[1], (int) rbRotate[0], (int) rbRotate[1]);
        /*
         * 获取宽高
         */
        AnimationObject curObj = frame.getAnimationObject();
        lt.set(curObj.getLt().x * previewWidth, curObj.getLt().y * previewHeight);
        rb.set(curObj.getRb().x * previewWidth, curObj.getRb().y * previewHeight);
        centerOf2Point.set((lt.x + rb.x) * 0.5F, (lt.y + rb.y) * 0.5F);


        transformMatrix = new Matrix();
        transformMatrix.setRotate(-frame.getAngle(), centerOf2Point.x, centerOf2Point.y);

        ltRotate = new float[2];
        rbRotate = new float[2];
        srcLt = new float[2];
        srcLt[0] = lt.x;
        srcLt[1] = lt.y;
        srcRb = new float[2];
        srcRb[0] = rb.x;
        srcRb[1] = rb.y;
        transformMatrix.mapPoints(ltRotate, srcLt);
        transformMatrix.mapPoints(rbRotate, srcRb);
        Rect curOpjRect = new Rect((int) ltRotate[0], (int) ltRotate[1], (int) rbRotate[0], (int) rbRotate[1]);
        lastLinePx = curOpjRect.width();
        // The overlay starts at the keyframe's destination angle, not its raw angle.
        dragView = new DragMediaView(mLinearWords.getContext(), angle, prePreviewSize, pxRect, FlipType.FLIP_TYPE_NONE);
    }

    //不需要根据动画显示的view
    private void initDragViewByRect(MediaObject mediaObject, int[] prePreviewSize) {
        // An empty rect or one spanning the full unit square is replaced by the unit rect scaled
        // by 0.8, written back to the media and refreshed so preview and overlay match.
        RectF showRectF = MediaAnimHandler.getShowRectF(mediaObject, previewWidth, previewHeight);
        if (showRectF.isEmpty() || (showRectF.width() == showRectF.height() && showRectF.width() == 1)) {
            showRectF = MiscUtils.zoomRectF(new RectF(0, 0, 1, 1), 0.8F, 0.8F); //先对一个单位矩进行缩放（大小）
            mediaObject.setShowRectF(showRectF);
            mediaObject.refresh(); //刷新
        } else {
            // Otherwise the media's own show rect wins over the computed one whenever it exists
            // and is not empty.
            RectF mediaShowRectF = mediaObject.getShowRectF();
            if (mediaShowRectF != null && !mediaShowRectF.isEmpty()) {
                showRectF = mediaShowRectF;
            }
        }
        Rect pxRect = rectF2Px(showRectF, previewWidth, previewHeight);
        // The overlay angle is the negated show angle, the inverse of how onRectChange stores
        // mAngle.
        dragView = new DragMediaView(mLinearWords.getContext(), -mediaObject.getShowAngle(), prePreviewSize, pxRect, FlipType.FLIP_TYPE_NONE);
    }

    /**
     * Converts a rect in preview fractions to pixels, truncating toward zero: (0.1, 0.2, 0.9, 0.8)
     * on a 1000x500 preview becomes (100, 100, 900, 400).
     */
    private Rect rectF2Px(RectF percentRectf, int nWidth, int nHeight) {

        return new Rect((int) (percentRectf.left * (float) nWidth),
                (int) (percentRectf.top * (float) nHeight),
                (int) (percentRectf.right * (float) nWidth),
                (int) (percentRectf.bottom * (float) nHeight)
        );
    }

    /**
     * Both are set by initDragViewByAnim and read by fixAnimPointF, so the animated overlay must
     * be built before the first onRectChange.
     */
    private float lastLinePx = 0f;
    private int nFrameIndex = 0;

    /**
     * Turns the user's change to the selected keyframe into one shared offset, rotation and scale
     * applied to every keyframe. The keyframe's rect is first rotated back by its own angle to get
     * its unrotated pixel rect.
     */
    private void fixAnimPointF(int showAngle, RectF borderInfo) {
        MediaAnimParam mediaAnimParam = ((VideoOb) mMediaObject.getTag()).getAnimParam();
        List<MediaAnimParam.IFrame> animationList = mediaAnimParam.getList();
        int size = animationList.size();
        MediaAnimParam.IFrame frame = animationList.get(nFrameIndex);
        AnimationObject animationObject = animationList.get(nFrameIndex).getAnimationObject().copy();
        Point lt = new Point((int) (animationObject.getLt().x * (float) previewWidth), (int) (animationObject.getLt().y * (float) previewHeight));
        Point rt = new Point((int) (animationObject.getRt().x * (float) previewWidth), (int) (animationObject.getRt().y * (float) previewHeight));
        Point rb = new Point((int) (animationObject.getRb().x * (float) previewWidth), (int) (animationObject.getRb().y * (float) previewHeight));
        Point lb = new Point((int) (animationObject.getLb().x * (float) previewWidth), (int) (animationObject.getLb().y * (float) previewHeight));
        //先把当前帧恢复

        float advan = frame.getAngle(); //当前帧的角度（用于还原原来的角度）
        final PointF center = new PointF((lt.x + rb.x) * 0.5F, (lt.y + rb.y) * 0.5F);
        Matrix matrix = new Matrix();
        matrix.setRotate(-advan, center.x, center.y);
        float[] ltRotate = new float[2];
        float[] rbRotate = new float[2];
        float[] srcLt = new float[2];
        srcLt[0] = lt.x;
        srcLt[1] = lt.y;
        float[] srcRb = new float[2];
        srcRb[0] = rb.x;
        srcRb[1] = rb.y;
        matrix.mapPoints(ltRotate, srcLt);
        matrix.mapPoints(rbRotate, srcRb);

        Rect pxRect = new Rect((int) ltRotate[0], (int) ltRotate[1], (int) rbRotate[0], (int) rbRotate[1]);//此时为绘制框时框的真实大小

        // Rotation to add to each frame: the overlay angle minus the selected keyframe's angle.
        float destAngle = showAngle - advan;//变化的角度
        // Scale is the new overlay width in pixels over the baseline width: a width of 0.5 on a
        // 1000px preview is 500px, and over a baseline of 400px this gives 1.25.
        final float fScale = borderInfo.width() * (float) previewWidth / lastLinePx;
        // Pixel offset between the new overlay centre and the keyframe centre: a centre at 0.6 of
        // a 1000px preview is 600, so a keyframe centred at 500 gives dx 100.
        int dx = (int) ((float) previewWidth * borderInfo.centerX() - (float) pxRect.centerX());
        int dy = (int) ((float) previewHeight * borderInfo.centerY() - (float) pxRect.centerY());
        List<AnimationObject> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            MediaAnimParam.IFrame frameTmp = animationList.get(i);
            AnimationObject animationObjectTmp = frameTmp.getAnimationObject().copy();
            // Each frame is adjusted on a copy, so the stored frames keep their own angles while
            // their destination angle is updated.
            float angle = MediaAnimHandler.fixAnimPointFs(i, animationObjectTmp, dx, dy, previewWidth, previewHeight, destAngle, frameTmp.getAngle(), fScale);
            //动画初始角度
            frameTmp.setDstAngle(angle);
            list.add(animationObjectTmp);
        }
        // Replaces the media's animation with the adjusted copies and refreshes the preview.
        mMediaObject.setAnimationList_2(list);
        mMediaObject.refresh();
    }

    private DragMediaView dragView;

    /**
     * Guide-line view supplied by the host; when it is null the overlay skips guide lines and
     * vibration.
     */
    private DragBorderLineView mDragBorderLineView;

    public void setDragBorderLineView(DragBorderLineView dragBorderLineView) {
        mDragBorderLineView = dragBorderLineView;

    }

    /**
     * 预览区域的宽
     */
    private int previewWidth;
    /**
     * 预览区域的高
     */
    private int previewHeight;

    public void setLinearWords(FrameLayout linearWords) {
        mLinearWords = linearWords;
    }

    /**
     * Turns the overlay's controls on or off; a no-op while no overlay exists.
     */
    public void setDragViewControl(boolean control) {
        if (dragView != null) {
            dragView.setControl(control);

        }

    }

    private float mAngle;
    private MediaObject mMediaObject;
    private ImageView mPlayBtn;
    /**
     * Tab ids; the same values 0, 1 and 2 are assigned to mTempStatue by the ratio, colour and
     * style listeners.
     */
    private static final int RATIO = 0;

    /**
     * Sets the scene before the view is created: same state as switchMedia, but with no null check
     * and no overlay rebuild, since no overlay exists yet.
     */
    public void setScene(int index, List<Scene> sceneList, int cur, int nTimeLineFrom) {
        nSceneIndex = index;
        mScene = sceneList.get(cur);
        mSceneList = sceneList;
        this.nTimeLineFrom = nTimeLineFrom;

        mBackup = mScene.copy();
        mMediaObject = mScene.getAllMedia().get(0);
        mMediaObject.setClearImageDefaultAnimation(true);
    }

    private static final int COLOR = 1;
    private static final int STYLE = 2;

    /**
     * Tab whose control the user last changed; onSure uses it to decide which saved state to
     * clear, then copies it into mStatue.
     */
    private int mTempStatue = -1;

    /**
     * Shows one container, hides the others, rebuilds or removes the overlay, and pauses playback.
     */
    private void switchMenu(int statue) {
        mStatue = statue;
        mRatioContainer.setVisibility(View.GONE);
        mColorContainer.setVisibility(View.GONE);
        mStyleContainer.setVisibility(View.GONE);
        if (mStatue == RATIO) {
            mRatioContainer.setVisibility(View.VISIBLE);
            updateRatioBG();
            // The ratio tab shows no overlay.
            removeDragView();
        } else if (mStatue == COLOR) {
            mColorContainer.setVisibility(View.VISIBLE);
            // With no swatch chosen, the colour tab selects swatch 0 and applies it straight away,
            // so opening the tab changes the scene's background.
            if (mColorPosition < 0) {
                mColorPosition = 0;
            }
            mBackgroundItemSolidAdapter.setCheckIndex(mColorPosition);
            int color = ((ColorDrawable) ColorUtils.getColorDrawableList().get(mColorPosition)).getColor();
            updateColorBG(color);

            removeDragView();
            initDrag();
        } else if (mStatue == STYLE) {
            mStyleContainer.setVisibility(View.VISIBLE);
            // The picker entry at 1 is moved to 2, where a picked image is inserted; a match for
            // the saved background path then takes precedence.
            if (mStylePosition == 1) {
                mStylePosition = 2;
            }
            for (int i = 0; i < mImageList.size(); i++) {
                if (mImageList.get(i).getAssetFile().equals(mParam.getBgPath())) {
                    mStylePosition = i;
                    break;
                }
            }
            mImgAdapter.setCheck(mStylePosition);
            // Only a real image (index 2 or more) is reapplied and gets the blur controls.
            if (mStylePosition >= 2) {
                setStyle(mImageList.get(mStylePosition).getAssetFile());
                mViewBlurContainer.setVisibility(View.VISIBLE);
            } else {
                mViewBlurContainer.setVisibility(View.GONE);
            }
            // Snapshot of the last committed path; resetStyle writes it back when changes are
            // cancelled.
            mTempStylePath = mTempPath;
            removeDragView();
            initDrag();
        }
        // Pauses the editor and lets the listener update its play state.
        mVideoEditorHandler.getEditor().pause();
        if (mListener != null) {
            mListener.refreshPlayState();
        }
    }

    private String mTempStylePath;
    /**
     * Request code used when opening the media picker for a background image.
     */
    public static final int REQUESTCODE_FOR_BG = 878;

    /**
     * Saves the current blur, then either clears the background image or builds a muted media from
     * the path. That media copies the main media's trim range, clip rect and angle, takes an
     * adjusted show angle, gets the blur filter and expands to fill the frame. The scene is pushed
     * to the editor either way, even if building the media failed after the path was saved.
     */
    private void setStyle(String asset) {
        mParam.setBgBlur(mNewBlur);
        if (TextUtils.isEmpty(asset)) {
            mScene.setBackground((MediaObject) null);
            mParam.setBgPath(null);
            mViewBlurContainer.setVisibility(View.GONE);
        } else {
            mParam.setBgPath(asset);
            try {
                MediaObject mediaObject = new MediaObject(getContext(), asset);
                mBlurMedia = mediaObject;
                mediaObject.setTimeRange(mMediaObject.getTrimStart(), mMediaObject.getTrimEnd());
                mediaObject.setClipRectF(mMediaObject.getClipRectF());
                mediaObject.setAngle(mMediaObject.getAngle());
                int showAngle = Utils.getBGShowAngle(mMediaObject.getShowAngle());
                mediaObject.setShowAngle(showAngle);
                mediaObject.changeFilter(65548, mNewBlur);
                mediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                mediaObject.setAudioMute(true); //静音
                mScene.setBackground(mediaObject);
                mViewBlurContainer.setVisibility(View.VISIBLE);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }

        }
        mVideoEditorHandler.getEditorVideo().updateScene(mScene);
    }

    /**
     * Colour last applied in the preview; -1 until one is applied, and onBack compares it with the
     * saved colour to detect unsaved changes.
     */
    private int mNewColor = -1;

    /**
     * Records the colour in both the field and mParam, sets it as the scene background, and
     * updates the preview.
     */
    private void updateColorBG(int color) {
        mNewColor = color;
        mParam.setColor(color);
        mScene.setBackground(color);
        mVideoEditorHandler.getEditorVideo().updateScene(mScene);
    }

    /**
     * 应用选中的比例
     *
     * @param position 尺寸选中
     */
    private void setRatio(int position) {
        // Clears the selected state on every ratio button first, so only the chosen one ends up
        // selected.
        setV();
        float ratio = 0;
        if (position == R.id.rb_ratio_ori) {
            ratio = ASP_0;
            (($(R.id.rb_ratio_ori))).setSelected(true);
        } else if (position == R.id.rb_ratio_1x1) {
            ratio = ASP_11;
            (($(R.id.rb_ratio_1x1))).setSelected(true);
        } else if (position == R.id.rb_ratio_4x5) {
            ratio = ASP_45;
            (($(R.id.rb_ratio_4x5))).setSelected(true);
        } else if (position == R.id.rb_ratio_16x9) {
            ratio = ASP_169;
            (($(R.id.rb_ratio_16x9))).setSelected(true);
        } else if (position == R.id.rb_ratio_9x16) {
            ratio = ASP_916;
            (($(R.id.rb_ratio_9x16))).setSelected(true);
        } else if (position == R.id.rb_ratio_4x3) {
            ratio = ASP_43;
            (($(R.id.rb_ratio_4x3))).setSelected(true);
        } else if (position == R.id.rb_ratio_2x1) {
            ratio = ASP_21;
            (($(R.id.rb_ratio_2x1))).setSelected(true);
        } else if (position == R.id.rb_ratio_5x4) {
            ratio = ASP_54;
            (($(R.id.rb_ratio_5x4))).setSelected(true);
        } else if (position == R.id.rb_ratio_3x4) {
            ratio = ASP_34;
            (($(R.id.rb_ratio_3x4))).setSelected(true);
        } else if (position == R.id.rb_ratio_3x2) {
            ratio = ASP_32;
            (($(R.id.rb_ratio_3x2))).setSelected(true);
        } else if (position == R.id.rb_ratio_2x3) {
            ratio = ASP_23;
            (($(R.id.rb_ratio_2x3))).setSelected(true);
        } else if (position == R.id.rb_ratio_1x2) {
            ratio = ASP_12;
            (($(R.id.rb_ratio_1x2))).setSelected(true);
        } else if (position == R.id.rb_ratio_21x9) {
            ratio = ASP_219;
            (($(R.id.rb_ratio_21x9))).setSelected(true);
        }
        // Sends the chosen width-to-height ratio to the editor; the original-ratio button sends 0.
        mVideoEditorHandler.onProportionChanged(ratio);
        AppConfiguration.getAppConfig().setProportionAsp(ASP_0);
        AppConfiguration.saveAppConfig();
    }

    /**
     * Clears the selected state on all thirteen ratio buttons.
     */
    private void setV() {
        ($(R.id.rb_ratio_ori)).setSelected(false);
        ($(R.id.rb_ratio_1x1)).setSelected(false);
        ($(R.id.rb_ratio_4x5)).setSelected(false);
        ($(R.id.rb_ratio_16x9)).setSelected(false);
        ($(R.id.rb_ratio_9x16)).setSelected(false);
        ($(R.id.rb_ratio_4x3)).setSelected(false);
        ($(R.id.rb_ratio_2x1)).setSelected(false);
        ($(R.id.rb_ratio_5x4)).setSelected(false);
        ($(R.id.rb_ratio_3x4)).setSelected(false);
        ($(R.id.rb_ratio_3x2)).setSelected(false);
        ($(R.id.rb_ratio_2x3)).setSelected(false);
        ($(R.id.rb_ratio_1x2)).setSelected(false);
        ($(R.id.rb_ratio_21x9)).setSelected(false);
    }

    /**
     * 恢复之前的背景
     */
    private void resetStyle() {
        // Puts back the last committed background path, rolls the scene back, restores the blur
        // slider, and tells the listener the style was reset for this scene only.
        mParam.setBgPath(mTempStylePath); //重置之前的背景
        restore();
        mSbBlur.setProgress((int) (100 * mTempBlur));
        if (mListener != null) {
            mListener.onStyle(nSceneIndex, mScene, mTempStylePath, 0, false);
        }
    }

    /**
     * 恢复之前颜色
     */
    private void resetColorMode() {
        // Rolls the scene back and reports Integer.MIN_VALUE, the no-colour value, for this scene
        // only.
        restore();
        if (mListener != null) {
            mListener.onColor(nSceneIndex, mScene, Integer.MIN_VALUE, false);
        }
    }

    private float mTempBlur;
    private String mTempPath;

    /**
     * 确定按钮
     * 保存状态
     */
    private void onSure() {
        // Reports only when a listener is set. The angle and rect from the overlay are saved
        // first, and the visible tab decides what is reported.
        if (mListener != null) {
            mParam.setAngle((int) mAngle);
            mParam.setMediaShowRectF(mShowRectF);
            if (mStatue == RATIO) {
                // The ratio is applied live, so confirming it only records the checked button for
                // onBack to recheck.
                defaultCheckedId = mRgRatio.getCheckedRadioButtonId();
            } else if (mStatue == COLOR) {
                mListener.onColor(nSceneIndex, mScene, mNewColor, mCbColorApplyAll.isChecked());
            } else if (mStatue == STYLE) {
                int checked = mImgAdapter.getChecked();
                String assent;
                // Indexes below 2 are the no-image and picker entries, so they report a null path.
                if (checked >= 2) {
                    assent = mImageList.get(mImgAdapter.getChecked()).getAssetFile();
                } else {
                    assent = null;
                }
                mStylePosition = checked;
                mTempPath = assent;
                mParam.setBgBlur(mNewBlur);
                mParam.setBgPath(assent);
                mListener.onStyle(nSceneIndex, mScene, assent, mNewBlur, mCbStyleApplyAll.isChecked());
            }
        }
        // Committing a colour clears the saved style path and blur; committing a style clears the
        // saved swatch. A ratio edit or no edit clears nothing.
        if (mTempStatue != RATIO) {
            if (mTempStatue == COLOR) {
                mStylePosition = -1;
                mTempPath = null;
                mTempBlur = 0;
            } else if (mTempStatue == STYLE) {
                mTempBlur = mNewBlur;
                mColorPosition = -1;
            }
        }
        // Later cancels compare against the tab that was last edited, not the one last shown.
        mStatue = mTempStatue;
        removeDragView();
        mVideoEditorHandler.onSure();
    }

    /**
     * Detaches the overlay if it is attached and always drops the reference, so a later initDrag
     * builds a new one.
     */
    private void removeDragView() {
        if (mLinearWords != null && dragView != null) {
            mLinearWords.removeView(dragView);
        }
        dragView = null;
    }

    private RectF mShowRectF;
    /**
     * Ratio button to recheck when leaving with onBack; updated by updateRatioBG and by confirming
     * on the ratio tab.
     */
    private int defaultCheckedId = R.id.rb_ratio_ori;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra("album_result");
            if (result != null && result.size() > 0) {
                String path = result.get(0);
                //已有本地图片则替换，否则插入
                if (mImageList.get(2).getAssetFile().startsWith("/")) {
                    mImageList.set(2, new IStyle(path, path));
                } else {
                    mImageList.add(2, new IStyle(path, path));
                }
                mImgAdapter.addAll(mImageList, 2);
                setStyle(result.get(0));
            }
        }
    }

    //拦截返回键
    public void onBack() {
        // Shows the discard dialog when the background image path, the angle, the colour or the
        // overlay rect differs from what mParam saved; otherwise it leaves directly, rolling back
        // only when the overlay was never moved and rechecking the saved ratio.
        boolean isBackground;
        MediaObject oldBg = mScene.getBackground();
        String s = null;
        if (oldBg != null) {
            s = oldBg.getMediaPath();
        }
        isBackground = !TextUtils.isEmpty(s) && !(TextUtils.equals(mParam.getBgPath(), s));
        Log.e("TAG", "onBack: " + (mParam.getColor() != mNewColor));
        if (isBackground || mScene.getBackground() != mScene.getBackground()
                || mParam.getAngle() != mAngle
                || (mParam.getColor() != mNewColor)) {
            onShowAlert();
        } else if (mShowRectF != null && !mShowRectF.equals(mParam.getMediaShowRectF())) {
            onShowAlert();
        } else {
            if (mShowRectF == null) {
                restore();
            }
            removeDragView();
            ((RadioButton) ($(defaultCheckedId))).setChecked(true);
            mVideoEditorHandler.onBack();
        }
    }

    /**
     * Cancel keeps the user on this screen; confirm rolls back according to the last edited tab,
     * removes the overlay and leaves.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(getActivity(), mContext.getString(R.string.dialog_tips), mContext.getString(R.string.cancel_all_changed)
                , mContext.getString(R.string.cancel), (dialog, which) -> dialog.dismiss()
                , mContext.getString(R.string.sure), (dialog, which) -> {
            dialog.dismiss();
            if (mStatue == COLOR) {
                resetColorMode();
            } else if (mStatue == STYLE) {
                resetStyle();
            }
            removeDragView();
            //返回
            mVideoEditorHandler.onBack();
        }, false, null).show();
    }


    /**
     * Puts the saved angle and rect back on the media, then restores the backup's image background
     * unless the last edited tab was COLOR, otherwise the backup's colour. The edit fields are
     * resynced from mParam so onBack sees no pending change.
     */
    private void restore() {
        RectF mediaShowRectF = mParam.getMediaShowRectF();
        mMediaObject.setShowAngle(mParam.getAngle());
        mMediaObject.setShowRectF(mediaShowRectF);
        mMediaObject.refresh();

        MediaObject oldBg = mBackup.getBackground();
        if (oldBg != null && mStatue != COLOR) {
            mScene.setBackground(oldBg);
        } else {
            mScene.setBackground(mBackup.getBackgroundColor());
        }
        mVideoEditorHandler.getEditorVideo().updateScene(mScene);
        mNewColor = mParam.getColor();
        mNewBlur = mParam.getBgBlur();
        mAngle = mParam.getAngle();
    }

    private OnBackgroundListener mListener;
    /**
     * Width-to-height ratios for each button, so ASP_169 is 16/9, about 1.778, and ASP_916 is
     * 0.5625; ASP_0 stands for the original ratio.
     */
    public static final float ASP_0 = 0, ASP_11 = 1, ASP_45 = 4 * 1.0F / 5, ASP_169 = 16 * 1.0F / 9,
            ASP_916 = 9 * 1.0F / 16, ASP_43 = 4 * 1.0F / 3, ASP_34 = 3 * 1.0F / 4, ASP_54 = 5 * 1.0F / 4,
            ASP_21 = 2 * 1.0f / 1, ASP_219 = 21 * 1.0f / 9, ASP_12 = 1 * 1.0f / 2,
            ASP_23 = 2 * 1.0f / 3, ASP_32 = 3 * 1.0F / 2;

    /**
     * Callbacks to the host: onColor and onStyle carry the scene index, the scene, the new value
     * and whether it applies to all scenes; refreshPlayState follows each tab switch.
     */
    public interface OnBackgroundListener {
        void onColor(int nSceneIndex, Scene scene, int newColor, boolean isApplyAll);

        void onStyle(int nSceneIndex, Scene scene, String assent, float fBlur, boolean isApplyAll);

        void refreshPlayState();
    }

}
