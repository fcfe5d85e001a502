/*
 * Edits the background of the current video scene: a solid color, a style image, or a blurred copy
 * of the scene's first media, with mMode choosing which panel is shown. The host activity, cast to
 * VideoHandlerListener in onAttach, supplies the scene list, the editor and playback control. Each
 * scene's settings live in an ExtSceneParam stored as the scene tag, and every change ends with
 * getEditorVideo().updateScene so the preview redraws. Style entries come either from
 * BackgroundFragmentModel or, when a data URL was given, from SortModelEx; restore then syncs the
 * controls to the saved params. The first edit after each showing records one undo step through
 * onSaveStep.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.adapter.ImageAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnCollaageListener;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.ImageBean;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.publik.mvp.model.BackgroundFragmentModel;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;
import editor.listeners.effects.CanvasBackClickListener;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Lifecycle order matters here: onAttach sets mListener and mDataUrl, then onCreateView runs
 * initView and init, and init ends by posting switchScene.
 */
public class CanvasFragment extends BaseFragment {

    private HorizontalScrollView mHsvColor;
    private ExtSeekBar2 mSbBlur;
    private LinearLayout mLlColor;
    private RecyclerView mRvStyle;
    private ColorDragView mCdsColor;
    private LinearLayout mLlBlur;
    private TextView mTvTitle;
    private RelativeLayout mRlStyle;

    /**
     * 0 shows the color panel, 1 the style list and 2 the blur slider; any other value hides all
     * three in showMenu. The apply-to-all button also branches on it.
     */
    private int mMode = 0;
    private ImageAdapter mImgAdapter;
    /**
     * Mirrors the adapter's items. The click handler treats positions 0 and 1 specially, and index
     * 2 may hold a user-picked file, recognised by a file URL starting with "/".
     */
    private ArrayList<ImageBean> mImageList = new ArrayList<>();
    private static final int LOADING_SUCCESS = 23;
    private static final String DATA_URL = "data_url";
    /**
     * Hides the loading view 500 ms after a successful load. onDestroy nulls it, so loadData
     * checks for null and hides the view directly instead.
     */
    private Handler mHandler =
            new Handler(
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(@NonNull Message msg) {
                            if (msg.what == LOADING_SUCCESS) {
                                if (mLoadingView != null)
                                    mLoadingView.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    });
    /**
     * Set only when mDataUrl is non-empty; the loading view's reload callback requests the first
     * page again through it.
     */
    private SortModelEx mSortModel;
    /**
     * Allows one onSaveStep undo record per showing; onHiddenChanged resets it when the fragment
     * becomes visible again.
     */
    private boolean mIsChange = false;
    private VideoHandlerListener mListener;
    /**
     * Set in onCreateView; picks the pad layout, a 5-column grid for styles, and routes the
     * "position 1" click to the collage listener.
     */
    private boolean isPad = false;
    private OnCollaageListener OnCollaageListener;
    @NonNull
    private final BackgroundFragmentModel mBackgroundFragmentModel = new BackgroundFragmentModel();

    private Scene mScene;
    private ExtSceneParam mParam;
    /**
     * First media of the current scene, used as the source for every blur.
     */
    private MediaObject mMediaObject;
    /**
     * Blurred copy installed as the background. When non-null, slider moves only change its filter
     * radius instead of rebuilding it; it is cleared whenever the background switches to a color,
     * an image or another scene.
     */
    private MediaObject mBlurMedia;
    private CustomLoadingView mLoadingView;

    /**
     * Read from the arguments in onAttach; when empty, the style list is built from local
     * resources.
     */
    private String mDataUrl;

    /**
     * Requires the scene to hold at least one media, since get(0) is taken unconditionally. A tag
     * that is absent or of another type is replaced by a fresh ExtSceneParam, so mParam is
     * non-null whenever mScene is.
     */
    private void getCurrentScene() {
        if (mListener == null) return;
        mScene = mListener.getCurrentScene();
        if (mScene == null) return;
        mMediaObject = mScene.getAllMedia().get(0);
        Object tag = mScene.getTag();
        if (tag instanceof ExtSceneParam) {
            mParam = (ExtSceneParam) tag;
        } else {
            mParam = new ExtSceneParam();
            mScene.setTag(mParam);
        }
    }

    private void init() {
        //  颜色
        mCdsColor.setColorChangedListener((color, position) -> {
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(getString(R.string.aak), EditStaticCode.MODE_SPINDLE);
            }
            // switchScene re-fetches mScene through restore before the scene is used below.
            if (mScene == null) {
                switchScene();
            }
            mListener.onVideoPause();
            mBlurMedia = null;
            mScene.setBackground(color);
            mParam.setBgBlur(-1);
            mParam.setBgPath(null);
            mParam.setColor(color);
            mListener.getEditorVideo().updateScene(mScene);
            onPrompt();
        });
        // 样式
        LinearLayoutManager ms = new LinearLayoutManager(getContext());
        // Phones get a horizontal strip; pads replace it with a 5-column vertical grid.
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (isPad) {
            mRvStyle.setLayoutManager(new GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false));
        } else {
            mRvStyle.setLayoutManager(ms);
        }

        mImgAdapter = new ImageAdapter(getContext(), Glide.with(this));
        mImgAdapter.setEnableRepeatClick(true);
        mImgAdapter.setOnItemClickListener(new OnItemClickListener<ImageBean>() {
            // Snapshot of the play state taken before pausing, so playback resumes after the
            // background is applied.
            boolean playIng;

            @Override
            public void onItemClick(int position, ImageBean bean) {
                playIng = mListener.getEditor().isPlaying();
                if (mScene == null) {
                    switchScene();
                } else {
                    mListener.onVideoPause();
                }
                // Position 0 removes the background and resets the params to white, no path, no
                // blur.
                if (position == 0) {
                    mBlurMedia = null;
                    mScene.setBackground(null);
                    mParam.setBgBlur(-1);
                    mParam.setBgPath(null);
                    mParam.setColor(Color.WHITE);
                    mListener.getEditorVideo().updateScene(mScene);
                    if (playIng)
                        mListener.onVideoStart();
                } else if (position == 1) {
                    if (isPad && OnCollaageListener != null) {
                        OnCollaageListener.onCanvasStyle();
                    } else
                        SelectMediaActivity.addMedia(getContext(), true, 2, 1, EditStaticCode.CODE_FOR_CANVAS);
                } else {
                    // Remaining positions are style images, handled only while isRunning is set. A
                    // file not yet on disk is downloaded by the adapter, and playback is not
                    // resumed in that case.
                    if (isRunning) {
                        if (!mIsChange) {
                            mIsChange = true;
                            mListener.getParamHandler().onSaveStep(getString(R.string.aak), EditStaticCode.MODE_SPINDLE);
                        }
                        if (!FileUtils.isExist(bean.getLocalPath())) {
                            mImgAdapter.startDown(position);
                        } else {
                            try {
                                // The image fills the frame with KEEP_ASPECTRATIO_EXPANDING.
                                // bgPath is stored so restore can reselect this item later.
                                MediaObject media = new MediaObject(getContext(), bean.getLocalPath());
                                media.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                                mBlurMedia = null;
                                mScene.setBackground(media);
                                mParam.setBgBlur(-1);
                                mParam.setColor(Color.WHITE);
                                mParam.setBgPath(media.getMediaPath());
                                mListener.getEditorVideo().updateScene(mScene);
                                onPrompt();
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                            if (playIng)
                                mListener.onVideoStart();

                        }
                    }
                }
            }
        });
        mRvStyle.setAdapter(mImgAdapter);

        // With no data URL this fills the list and runs restore synchronously, which sets mScene
        // before the check below.
        loadData();
        // 恢复颜色和模糊
        if (mScene != null) {
            // Posted so it runs after layout. Progress is bgBlur times max, e.g. 0.5 with max 100
            // gives 50.
            mSbBlur.post(() -> mSbBlur.setProgress((int) (mParam.getBgBlur() * mSbBlur.getMax())));

            // setSelectColor returns the x offset of the selected swatch, which the scroll view
            // then scrolls to.
            mHsvColor.smoothScrollTo(mCdsColor.setSelectColor(mParam.getColor()), 0);
        }

        mSbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Time the blur copy was built; for 500 ms after that, drag updates are ignored while
            // the new background settles.
            long time = 0;
            // False while the blur copy is being built, so drag events arriving meanwhile skip the
            // filter update.
            boolean blurReady = true;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mScene == null) {
                    switchScene();
                }
                if (fromUser) {
                    // Radius in the 0–1 range, e.g. progress 40 gives 0.4.
                    float radius = progress / 100F;
                    try {
                        // First drag since the blur was cleared: copy the first media, install it
                        // as background and blur it to the container size. bgBlur is saved only on
                        // later changes or on release.
                        if (mBlurMedia == null) {
                            blurReady = false;
                            mBlurMedia = new MediaObject(getContext(), mMediaObject.getMediaPath());
                            mScene.setBackground(mBlurMedia);
                            Utils.backgroundBlur(mMediaObject, mBlurMedia, radius, mListener.getContainer().getWidth(), mListener.getContainer().getHeight(), false);
                            mListener.getEditorVideo().updateScene(mScene);
                            time = System.currentTimeMillis();
                            blurReady = true;
                        } else if (blurReady) {
                            // Once 500 ms have passed, time is never reset, so every later drag
                            // event updates the radius and the saved bgBlur.
                            if (System.currentTimeMillis() - time > 500) {
                                // The same filter id as in onStopTrackingTouch; it adjusts the
                                // radius on the existing blur copy without rebuilding it.
                                mBlurMedia.changeFilter(65548, radius);
                                mParam.setBgBlur(radius);
                            }
                        }
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing and the one-time undo record happen before any blur change reaches the
                // scene.
                mListener.onVideoPause();
                if (!mIsChange) {
                    mIsChange = true;
                    mListener.getParamHandler().onSaveStep(getString(R.string.aak), EditStaticCode.MODE_SPINDLE);
                }
                onPrompt();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mScene == null) {
                    switchScene();
                }
                // 如果分离过了,只改变模糊度
                float radius = seekBar.getProgress() * 1F / seekBar.getMax();
                try {
                    if (mBlurMedia == null) {
                        blurReady = false;
                        mBlurMedia = new MediaObject(getContext(), mMediaObject.getMediaPath());
                        mScene.setBackground(mBlurMedia);
                        mParam.setBgBlur(radius);
                        Utils.backgroundBlur(mMediaObject, mBlurMedia, radius, mListener.getContainer().getWidth(), mListener.getContainer().getHeight(), false);
                        mListener.getEditorVideo().updateScene(mScene);
                        time = System.currentTimeMillis();
                        blurReady = true;
                    } else {
                        // With a blur copy already present, only the radius changes, and the
                        // params switch to blur mode by clearing bgPath and resetting the color to
                        // white.
                        mBlurMedia.changeFilter(65548, radius);
                        mParam.setBgBlur(radius);
                        mParam.setBgPath(null);
                        mParam.setColor(Color.WHITE);
                    }
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
        showMenu();
        // Posted so it runs after the views are laid out; it drops the cached scene and reloads
        // everything through restore.
        mSbBlur.post(this::switchScene);
    }

    /**
     * Entries with a drawable id show that resource; the others load from the Glide path and get
     * the asset file as their local path. The adapter is refilled with position 0 checked.
     */
    private void initStyleResources() {
        if (mImageList == null) {
            mImageList = new ArrayList<>();
        } else mImageList.clear();
        List<IStyle> list = mBackgroundFragmentModel.getImageList();
        if (list != null) {
            for (IStyle style : list) {
                if (style.getDrawableId() != 0) {
                    mImageList.add(new ImageBean(style.getAssetFile(), style.getDrawableId()));
                } else {
                    ImageBean bean = new ImageBean(style.getAssetFile(), style.getGlidePath());
                    bean.setLocalPath(style.getAssetFile());
                    mImageList.add(bean);
                }
            }
        }
        mImgAdapter.addAll(mImageList, 0);
    }

    private void initView() {
        mTvTitle = $(R.id.bbv);
        mLlColor = $(com.dalrivio.lite.R.id.ll_color);
        mRlStyle = $(R.id.ax7);
        mLlBlur = $(R.id.acj);
        mHsvColor = $(R.id.a3_);
        mCdsColor = $(R.id.sp);
        mRvStyle = $(R.id.azb);
        mSbBlur = $(com.dalrivio.lite.R.id.sb_blur);
        // Clears the blur: no background, bgBlur -1, slider back to 0.
        $(R.id.it)
                .setOnClickListener(
                        v -> {
                            mBlurMedia = null;
                            // 清理模糊度
                            mParam.setBgBlur(-1);
                            mScene.setBackground(null);
                            mListener.getEditorVideo().updateScene(mScene);
                            mSbBlur.setProgress(0);
                        });
        mCdsColor.setShowSelect(true);
        $(R.id.fa).setVisibility(View.VISIBLE);
        // Applies the current scene's background to every scene from getSceneList according to
        // mMode, giving each scene an ExtSceneParam tag if it lacks one.
        $(R.id.fa)
                .setOnClickListener(
                        v -> {
                            mListener.onVideoPause();
                            if (mScene == null) {
                                switchScene();
                            }
                            List<Scene> list = mListener.getSceneList();
                            if (mMode == 0) {
                                // Mode 0 copies the current scene's background color.
                                int color = mScene.getBackgroundColor();
                                for (Scene scene : list) {
                                    ExtSceneParam param;
                                    Object tag = scene.getTag();
                                    if (tag instanceof ExtSceneParam) {
                                        param = (ExtSceneParam) tag;
                                    } else {
                                        param = new ExtSceneParam();
                                        scene.setTag(param);
                                    }
                                    param.setColor(color);
                                    scene.setBackground(color);
                                    mListener.getEditorVideo().updateScene(scene);
                                }
                            } else if (mMode == 1) {
                                // Mode 1 shares this single MediaObject instance across all
                                // scenes. With no background nothing is applied, but the toast is
                                // still shown.
                                MediaObject background = mScene.getBackground();
                                if (background != null) {
                                    background.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);

                                    for (Scene scene : list) {
                                        ExtSceneParam param;
                                        Object tag = scene.getTag();
                                        if (tag instanceof ExtSceneParam) {
                                            param = (ExtSceneParam) tag;
                                        } else {
                                            param = new ExtSceneParam();
                                            scene.setTag(param);
                                        }
                                        param.setBgPath(background.getMediaPath());
                                        scene.setBackground(background);
                                        mListener.getEditorVideo().updateScene(scene);
                                    }
                                }
                            } else if (mMode == 2) {
                                // Mode 2 builds a separate blur for each scene from its own first
                                // media, using the slider's radius.
                                float radius = mSbBlur.getProgress() * 1F / mSbBlur.getMax();
                                for (Scene scene : list) {
                                    ExtSceneParam param;
                                    Object tag = scene.getTag();
                                    if (tag instanceof ExtSceneParam) {
                                        param = (ExtSceneParam) tag;
                                    } else {
                                        param = new ExtSceneParam();
                                        scene.setTag(param);
                                    }
                                    param.setBgBlur(radius);
                                    try {
                                        MediaObject mediaObject = scene.getAllMedia().get(0);
                                        MediaObject blurMedia = new MediaObject(getContext(), mediaObject.getMediaPath());
                                        Utils.backgroundBlur(mediaObject, blurMedia, param.getBgBlur(), mListener.getContainer().getWidth(), mListener.getContainer().getHeight());
                                        scene.setBackground(blurMedia);
                                        mListener.getEditorVideo().updateScene(scene);
                                    } catch (InvalidArgumentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Shown after every mode, including the cases where nothing was
                            // changed.
                            onToast(getString(R.string.afn));
                        });

        mLoadingView = $(R.id.afl);
        // Cancel leaves through onBackPressed. Reload requests page "0" again only when a remote
        // model exists and reports false otherwise.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mSortModel != null) {
                    mSortModel.getBackgroundData("0");
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Two sources for the style list: local resources, handled synchronously, or a SortModelEx
     * request whose callback fills the list later.
     */
    private void loadData() {
        if (TextUtils.isEmpty(mDataUrl)) {
            // 切换本地
            initStyleResources();
            // 恢复样式
            restore();
            if (mHandler == null)
                mLoadingView.setVisibility(View.GONE);
            else {
                mHandler.removeMessages(LOADING_SUCCESS);
                mHandler.sendEmptyMessageDelayed(LOADING_SUCCESS, 500);
            }
        } else {
            mSortModel =
                    new SortModelEx(getContext(), null, mDataUrl, null,
                            new SortModel.DataCallBack() {
                                @Override
                                public void onData(List result, String nextPage) {
                                    if (mImageList == null) {
                                        mImageList = new ArrayList<>();
                                    } else
                                        mImageList.clear();
                                    // These two fixed entries take positions 0 and 1, which the
                                    // click handler treats as "no background" and "pick an image".
                                    mImageList.add(new ImageBean("res://drawable-xhdpi/2131232186", R.drawable.b3q));
                                    mImageList.add(new ImageBean("res://drawable-xhdpi/2131230963", R.drawable.ao6));
                                    mImageList.addAll(result);
                                    mImgAdapter.addAll(mImageList, 0);
                                    // Only the two fixed entries means the result was empty, which
                                    // is shown as a load error.
                                    if (mImageList.size() <= 2) {
                                        onFailed(getString(R.string.j1));
                                    } else {
                                        // 恢复样式
                                        restore();
                                        if (mHandler == null)
                                            mLoadingView.setVisibility(View.GONE);
                                        else {
                                            mHandler.removeMessages(LOADING_SUCCESS);
                                            mHandler.sendEmptyMessageDelayed(LOADING_SUCCESS, 500);
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(String info) {
                                    mLoadingView.setVisibility(View.VISIBLE);
                                    mLoadingView.loadError(info);
                                }
                            });

            mSortModel.getBackgroundData("0");
        }
        // Outside style mode the loading view is hidden at once, whatever the request's state.
        if (mMode != 1) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The URL travels in the arguments and is read in onAttach; a null or empty URL selects local
     * styles.
     */
    public static CanvasFragment newInstance(String url) {
        CanvasFragment fragment = new CanvasFragment();
        Bundle b = new Bundle();
        b.putString(DATA_URL, url);
        fragment.setArguments(b);
        return fragment;
    }

    private void onPrompt() {
        // When AppConfiguration.isCanvasCover() reports true, it calls
        // setIsFirstCanvasCover(false) and shows the toast.
        if (AppConfiguration.isCanvasCover()) {
            AppConfiguration.setIsFirstCanvasCover(false);
            onToast(getString(R.string.aau));
        }
    }

    /**
     * Re-reads the scene and syncs the blur slider, color row and style selection. Index 2 is the
     * slot reserved for a user-picked local file.
     */
    private void restore() {
        getCurrentScene();
        if (mScene == null || mParam == null) return;
        // 恢复模糊度
        mSbBlur.post(() -> mSbBlur.setProgress((int) (mParam.getBgBlur() * mSbBlur.getMax())));
        // 恢复颜色
        mHsvColor.smoothScrollTo(mCdsColor.setSelectColor(mParam.getColor()), 0);

        // 恢复样式
        if (mImageList.size() > 0) {
            String path = mParam.getBgPath();
            int pos;
            // No saved path: drop a stale local entry at index 2 and select position 0.
            if (TextUtils.isEmpty(path)) {
                if (mImageList.size() > 2 && mImageList.get(2).getFileUrl().startsWith("/")) {
                    // 如果是本地图片,但是不使用了,则要删除
                    mImageList.remove(2);
                    mImgAdapter.addAll(mImageList, 0);
                }
                pos = 0;
                mImgAdapter.setChecked(pos);
                mRvStyle.scrollToPosition(pos);
            } else {
                // A result of 0 is treated as no match. An unmatched gallery file is placed at
                // index 2, replacing an older local entry or pushing the styles down, and then
                // selected.
                pos = mImgAdapter.setCheck(path);
                // 匹配本地
                if (mImageList.size() > 2) {
                    if (pos == 0) {
                        ImageBean bean = new ImageBean(path, path);
                        bean.setLocalPath(path);
                        if (mImageList.get(2).getFileUrl().startsWith("/")) {
                            mImageList.set(2, bean);
                        } else
                            mImageList.add(2, bean);
                        pos = 2;
                    } else if (pos > 2) {
                        if (mImageList.get(2).getFileUrl().startsWith("/")) {
                            // 如果是本地图片,但是不使用了,则要删除
                            mImageList.remove(2);
                            pos--;
                        }
                    }
                } else {
                    // 添加
                    ImageBean bean = new ImageBean(path, path);
                    bean.setLocalPath(path);
                    mImageList.add(bean);
                    pos = mImageList.size() - 1;
                }
                mImgAdapter.addAll(mImageList, pos);
                mRvStyle.scrollToPosition(pos);
            }
        }
    }

    /**
     * Only one of the three panels is visible at a time; the title is left unchanged for unknown
     * modes.
     */
    private void showMenu() {
        if (mMode == 0) {
            mLlColor.setVisibility(View.VISIBLE);
            mRlStyle.setVisibility(View.GONE);
            mLlBlur.setVisibility(View.GONE);
            mTvTitle.setText(getText(R.string.ni));
        } else if (mMode == 1) {
            mLlColor.setVisibility(View.GONE);
            mRlStyle.setVisibility(View.VISIBLE);
            mLlBlur.setVisibility(View.GONE);
            mTvTitle.setText(getText(R.string.nj));
        } else if (mMode == 2) {
            mLlColor.setVisibility(View.GONE);
            mRlStyle.setVisibility(View.GONE);
            mLlBlur.setVisibility(View.VISIBLE);
            mTvTitle.setText(getText(R.string.nh));
        } else {
            mLlColor.setVisibility(View.GONE);
            mRlStyle.setVisibility(View.GONE);
            mLlBlur.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("album_result");
            if (list != null && list.size() > 0) {
                setCanvasPath(list.get(0));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = GeneralHelpers.isPadDevice();
        if (isPad)
            mRoot = inflater.inflate(R.layout.fq, container, false);
        else
            mRoot = inflater.inflate(R.layout.f6, container, false);
        $(R.id.hh).setOnClickListener(new CanvasBackClickListener(this));
        // initView must run before init, because init uses the views and mParam.
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImgAdapter != null)
            mImgAdapter.closeDown();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mSortModel != null)
            mSortModel.recycle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            if (mMode == 1) {
                if (mImageList != null && mImageList.size() > 0)
                    mLoadingView.setVisibility(View.GONE);
                else
                    mLoadingView.setVisibility(View.VISIBLE);
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the picked file in slot 2, replacing an earlier pick, checks it, and installs it muted
     * and aspect-filled as the background with blur cleared and color reset.
     */
    public void setCanvasPath(String path) {
        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveStep(getString(R.string.aak), EditStaticCode.MODE_SPINDLE);
        }
        ImageBean bean = new ImageBean(path, path);
        bean.setLocalPath(path);
        if (mImageList.size() > 2 && mImageList.get(2).getFileUrl().startsWith("/")) {
            mImageList.set(2, bean);
        } else
            mImageList.add(2, bean);
        mImgAdapter.addAll(mImageList, 2);

        if (mScene == null) {
            switchScene();
        }
        try {
            MediaObject media = new MediaObject(getContext(), path);
            media.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
            media.setAudioMute(true);
            mBlurMedia = null;
            mScene.setBackground(media);
            mParam.setBgBlur(-1);
            mParam.setBgPath(path);
            mParam.setColor(Color.WHITE);
            mListener.getEditorVideo().updateScene(mScene);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        onPrompt();
    }

    /**
     * Before the views exist only the mode is stored; init's showMenu applies it later.
     */
    public void setMode(int mode) {
        mMode = mode;
        if (mTvTitle != null) {
            if (isAdded()) {
                showMenu();
            }
        }
    }

    public void setOnCollageListener(OnCollaageListener listener) {
        this.OnCollaageListener = listener;
    }

    @Override
    public void switchScene() {
        mBlurMedia = null;
        mScene = null;
        if (mSbBlur != null) {
            mListener.onVideoPause();
            restore();
        }
    }
}
