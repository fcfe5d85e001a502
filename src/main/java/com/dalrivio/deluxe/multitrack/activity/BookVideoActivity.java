/*
 * Edits a template video as pages, each Scene in mSceneList being one page, found from the
 * playback position by summing scene durations. After permissions, a pool task gathers the
 * template scenes, an optional ending clip and a page-turn transition. loadVideo then builds them
 * into the player, and the first prepare starts RestoreTemplateRunnable to restore captions.
 * Turning a page plays a muted one-second window around the page boundary, then parks on the new
 * page. Adding or deleting a page changes mSceneList and the timed data in mDataHandler, rebuilds
 * the player, and replays the turn on the next prepare through mModifyModel.
 */
package com.dalrivio.deluxe.multitrack.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.WatermarkEx;
import com.dalrivio.deluxe.multitrack.adapter.PageAdapter;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.api.SdkEntryHandler;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.fragment.subtitle.SubtitleNewFragment;
import com.dalrivio.deluxe.multitrack.handler.BookDragHandler;
import com.dalrivio.deluxe.multitrack.handler.ExportHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.listener.PreviewListener;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.manager.TemplateManager;
import com.dalrivio.deluxe.multitrack.manager.TransitionManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.PageInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.TransitionInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.ui.edit.EditAllDragView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragView;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.GlideCacheUtil;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.viewmodel.BookViewModel;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Implements VideoHandlerListener so handlers and fragments can reach the player, the page list,
 * the position and the duration. onChangeSticker, onChangeEffectFilter, onEffect, onSpeed and
 * onTransition have empty bodies here.
 */
public class BookVideoActivity extends BaseActivity implements VideoHandlerListener {
    public static final int defaultIndex;

    /**
     * Host layout returned to handlers as their container. RestoreTemplateRunnable and the draft
     * listener in onDraft also read its width and height.
     */
    FrameLayout mLlContainer;
    /**
     * Player view. It is assigned in initVideo, which runs only after permissions are granted, and
     * onDestroy sets it back to null; that is why several methods check it first.
     */
    VirtualVideoView mVirtualVideoView;

    /**
     * Edits one caption at a time inside the subtitle panel, drawing on mDragView.
     */
    private EditDragHandler mDragHandler;
    /**
     * Shows the captions of the current page on mDragAllView and lets the user pick one; setData
     * gives it the page's millisecond range.
     */
    private BookDragHandler mBookDragHandler;
    private EditDragView mDragView;
    private EditAllDragView mDragAllView;

    /**
     * Holds the timed data (captions, template text, stickers, filters, effects, music, collages,
     * watermark) that addDataSource loads into a VirtualVideo. It is package-private so
     * RestoreTemplateRunnable can fill it.
     */
    EditDataHandler mDataHandler;
    private TextView mTvShowPage, mBtnPreviousPage, mBtnNextPage;
    private Button mBtnDeletePage, mBtnAddPage;
    private ImageView mBtnStart;
    private PreviewFrameLayout mPreview;

    /**
     * Model of the current project. loadVideo resets it and rebuilds it into mVirtualVideoView;
     * onDestroy releases it and sets it to null.
     */
    VirtualVideo mVirtualVideo = new VirtualVideo();
    /**
     * mExportPath receives the file path from a successful export. mEndingPath is the storage copy
     * of the bundled ending.mp4, filled during init.
     */
    private String mExportPath = null, mEndingPath;
    private LoadingDialog mLoadingDialog;

    private int mId;
    /**
     * Set after the background part of init and cleared by the first onPlayerPrepared. This way
     * the loading dialog closes and the template restore starts once, not again on later rebuilds.
     */
    private boolean mIsFirstBuild = false;
    /**
     * Pages in play order. The list is filled on the pool thread in init, then changed by page add
     * and delete. The same list object is handed to the data handler listener, the draft listener
     * and RestoreTemplateRunnable, so they see those changes.
     */
    final ArrayList<Scene> mSceneList = new ArrayList<>();
    private PageAdapter mPageAdapter;
    /**
     * Frame aspect ratio of the template. It is read in the background and applied to the preview
     * frame and the player.
     */
    private float mAspectRatio;
    private BaseFragment mCurrentFragment;
    private SubtitleNewFragment mSubtitleNewFragment;
    private BookViewModel mBookViewModel;
    /**
     * Page-turn transition prepared from the bundled zip. It is null when preparation reported an
     * error, and then a newly added page gets no transition.
     */
    private Transition mTransitionInfo;
    /**
     * 模板变更
     * <p>0,不处理,1增加一页,2删除一页</p>
     */
    private int mModifyModel = 0;
    /**
     * Page index handed to turnPage once the rebuilt player is prepared; it is paired with
     * mModifyModel.
     */
    private int mModifyIndex = 0;
    /**
     * Expected total length in ms after the last page add or delete. A playback position beyond it
     * is moved back after the rebuild.
     */
    private int mMaxDuration = 0;

    static {
        defaultIndex = 0;
    }

    /**
     * Heavy setup is left to onPermissionsSuccess. Lifecycle methods reached before permission is
     * granted therefore find the player and view model unset.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rq);
        AppConfiguration.fixAspectRatio(this);
        checkPermission();
    }

    @Override
    public FrameLayout getContainer() {
        return mLlContainer;
    }

    @Override
    public void onPermissionsSuccess() {
        init();
    }

    /**
     * Order matters here. The view model comes first because initViewModel observes it. initView
     * assigns the drag views that initHandler passes to the drag handlers. initHandler creates
     * mDataHandler, which the background task uses. initVideo sets mPreview, which the task's
     * onEnd resizes. Without a template the screen closes at once.
     */
    private void init() {
        TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateInfo();
        if (templateInfo == null) {
            onBackPressed();
            return;
        }
        mBookViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BookViewModel.class);
        showLoading(getString(R.string.acu));
        // AnalyzerManager is set up here, used by addDataSource on each build, and released in
        // onDestroy.
        AnalyzerManager.getInstance().init(this);
        initView();
        initHandler();
        initVideo();
        initViewModel();
        //初始化以及数据
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

            @Override
            public void onBackground() {
                //提前准备片尾
                mEndingPath = PathUtils.getAssetFileNameForSdcard("ending", ".mp4");
                AssetManager assets = getAssets();
                if (!FileUtils.isExist(mEndingPath)) {
                    CoreUtils.assetRes2File(assets, "ending.mp4", mEndingPath);
                }
                ShortVideoInfoImp shortSceneInfoImp = templateInfo.getShortInfoImp();
                // Template pages come first. The ending becomes the last page when the template
                // asks for one and the copy exists. If MediaObject rejects the file, the video has
                // no ending page.
                mSceneList.addAll(shortSceneInfoImp.getSceneList());
                if (shortSceneInfoImp.isEnding() && FileUtils.isExist(mEndingPath)) {
                    try {
                        MediaObject mediaObject = new MediaObject(BookVideoActivity.this, mEndingPath);
                        mDataHandler.initEnding(mediaObject);
                        Scene scene = VirtualVideo.createScene();
                        scene.addMedia(mediaObject);
                        mSceneList.add(scene);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
                mAspectRatio = shortSceneInfoImp.getProportionAsp();
                mDataHandler.setShortVideoInfo(shortSceneInfoImp);
                // The transition assets are unpacked from turnPages.zip into a fixed folder under
                // the effects directory, only if that folder is missing. If unzipping throws, path
                // still holds the target folder.
                String path = PathUtils.getFilePath(PathUtils.getRdEffects(), String.valueOf(-304685168));
                if (!FileUtils.isExist(path)) {
                    try {
                        path = FileUtils.unzip(BookVideoActivity.this, "asset://turnPages.zip", path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                TransitionInfo transitionInfo = new TransitionInfo("asset://turnPages.zip",
                        null, "翻页",
                        path, 0, "", false,
                        "");
                transitionInfo.setJson();
                // fixTransition turns the TransitionInfo into the Transition that page adds
                // attach. Its error flag decides whether newly added pages get a transition.
                mTransitionInfo = TransitionManager.getInstance().fixTransition(
                        BookVideoActivity.this,
                        transitionInfo,
                        transitionInfo.getId()
                );
                if (mTransitionInfo.isIsError()) {
                    mTransitionInfo = null;
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                //初始化画面比例
                mPreview.setAspectRatio(mAspectRatio);
                mIsFirstBuild = true;
                //初始化数据结束 加载视频素材
                loadVideo();
            }

        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initVideo() {
        mVirtualVideoView = $(R.id.bln);
        // Player callbacks drive the page UI. Positions arrive in seconds and go to onProgress in
        // ms. Prepare finishes setup and replays pending page changes, and completion leaves
        // preview mode.
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float v) {
                onProgress(Utils.s2ms(v));
            }

            @Override
            public void onPlayerPrepared() {
                // On each prepare the mask over the player is hidden and the handler's editing
                // duration is refreshed from the player.
                $(com.dalrivio.lite.R.id.mask).setVisibility(View.GONE);
                mDataHandler.setEditingVideoDuration(Utils.s2ms(mVirtualVideoView.getDuration()));
                CollageInfo collageInfo = mDataHandler.getWatermark();
                if (null != collageInfo) {
                    // When there is a watermark, it is stretched over the whole video length and
                    // set on the model on each prepare, since a rebuild can change that length.
                    collageInfo.fixMediaLine(0, mVirtualVideoView.getDuration());
                    mVirtualVideo.setWatermark(new WatermarkEx(collageInfo.getMediaObject()));
                }
                notifyPrepared();
                // First prepare only: close the loading dialog, queue the template restore and
                // show position 0.
                if (mIsFirstBuild) {
                    hideLoading();
                    mIsFirstBuild = false;
                    resetTemplate();
                    onProgress(0);
                }
                // A page add or delete sets mModifyModel before rebuilding, and the turn is played
                // here once the new timeline is prepared. Value 1 turns forward from the old page
                // onto the copy; value 2 turns back onto the page before the deleted one.
                // Resetting it afterwards keeps later rebuilds, such as the one after a cancelled
                // export, from replaying the turn.
                if (mModifyModel == 1) {
                    turnPage(true, mModifyIndex);
                } else if (mModifyModel == 2) {
                    turnPage(false, mModifyIndex);
                }
                mModifyModel = 0;
            }

            @Override
            public void onPlayerCompletion() {
                // When playback ends, the preview flag is cleared so the page controls respond
                // again.
                onVideoPause();
                setPreview(false);
                notifyCompletion();
            }

        });
        mPreview = $(R.id.amt);
    }

    private void initViewModel() {
        // The play icon follows the view model's play state except during a page-turn preview, so
        // preview playback leaves the icon unchanged.
        mBookViewModel.getPlayLiveData().observe(this, v -> {
            if (isNoPreview()) {
                if (v) {
                    mBtnStart.setImageResource(R.drawable.aop);
                } else {
                    mBtnStart.setImageResource(R.drawable.aoq);
                }
            }
        });
    }


    /**
     * Used only when the export config asks for a custom export guide. onClickExportVideo
     * registers it, and it unregisters itself on the first msg_export, so each click leads to at
     * most one export. A watermark is added only if both the broadcast extra, which defaults to
     * true, and the export config allow it.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "msg_export")) {
                boolean isWatermark = intent.getBooleanExtra("msg_export_watermark", true);
                LocalBroadcastManager.getInstance(BookVideoActivity.this).unregisterReceiver(mReceiver);
                VideoConfig config = getVideoConfig();
                ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
                exportVideo(isWatermark && exportConfig.isWatermark(), config);
            }
        }
    };

    private void onClickExportVideo() {
        // Playback is stopped before export. With a custom guide, the SDK entry handler shows its
        // own step and the export resumes from mReceiver; otherwise the export starts at once.
        onVideoStop();
        //导出保存
        ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
        if (exportConfig.isUseCustomExportGuide()) {
            LocalBroadcastManager.getInstance(BookVideoActivity.this).registerReceiver(mReceiver, new IntentFilter("msg_export"));
            SdkEntryHandler.getInstance().onExportClick(this);
            return;
        }
        exportVideo(exportConfig.isWatermark(), getVideoConfig());
    }

    private void exportVideo(boolean isWatermark, VideoConfig config) {
        onVideoStop();
        // ExportHandler builds its own VirtualVideo and asks for content through addData, which
        // fills it the same way the preview is filled. A cancel shows a message and rebuilds the
        // preview.
        ExportHandler exportHandler = new ExportHandler(BookVideoActivity.this, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                addDataSource(virtualVideo);
            }

            @Override
            public void onCancel() {
                onToast(getString(R.string.sa));
                onRefresh(true);
            }

            @Override
            public void onSuccess(String path) {
                mExportPath = path;
            }
        });
        exportHandler.onExport(isWatermark, config);
    }


    /**
     * Shared by the preview build in loadVideo and by export. Every scene is added in page order.
     * Each music track then gets zero line and trim times with repeat on, before
     * DataManager.loadPreview loads the handler's data into the model.
     */
    private void addDataSource(VirtualVideo videoObject) {
        for (Scene scene : mSceneList) {
            videoObject.addScene(scene);
        }
        AnalyzerManager.getInstance().extraMedia(mSceneList, false);
        ArrayList<SoundInfo> musicInfoList = mDataHandler.getMusicInfoList();
        for (SoundInfo musicInfo : musicInfoList) {
            musicInfo.setLineTime(0, 0);
            musicInfo.setTrimTime(0, 0);
            musicInfo.getMusic().setEnableRepeat(true);
        }
        DataManager.loadPreview(videoObject, mDataHandler, 0, false);
    }

    private void initHandler() {
        // The data handler sends its refresh and seek requests back through mOnChangeDataListener.
        mDataHandler = new EditDataHandler(this, null, null);
        mDataHandler.setListener(mOnChangeDataListener);
        // Both drag handlers sit on the same parent view. addWord, editWord and hideFragment
        // switch between them by showing one of mDragView and mDragAllView and hiding the other.
        mDragHandler = new EditDragHandler(this, $(R.id.adh), false);
        mDragHandler.setDragView(mDragView, $(R.id.uh));
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onDelete() {
                // Deleting from the edit frame drops the caption being edited. When the panel is
                // open, the fragment's back handling decides what happens next. A result of 0,
                // read the same way as in onBackPressed, lets the screen refresh, save, close the
                // panel and hide the keyboard.
                if (mDragHandler.mWordInfoExt != null) {
                    mDragHandler.mWordInfoExt.getCaption().removeListLiteObject();
                    mDataHandler.deleteWordNewInfo(mDragHandler.mWordInfoExt);
                }
                int isBackDeal = 0;
                if ($(R.id.a0j).getVisibility() == View.VISIBLE && mCurrentFragment != null) {
                    isBackDeal = mCurrentFragment.onBackPressed();
                }
                if (isBackDeal == 0) {
                    mVirtualVideoView.refresh();
                    mDragHandler.onSave();
                    onSure(false);
                    InputUtls.hideKeyboard($(R.id.xi));
                }
            }

            @Override
            public void onFreshData() {

            }

            @Override
            public void onKeyframe(boolean keyframe) {

            }

            @Override
            public void onClickPosition(float x, float y) {

            }

            @Override
            public void onEdit(boolean onKeyboard) {
                // Brings the keyboard back for the open subtitle panel when the frame asks for
                // text input.
                if (onKeyboard && $(R.id.ae9).getVisibility() == View.VISIBLE && null != mSubtitleNewFragment) {
                    mSubtitleNewFragment.showInput();
                }
            }
        });
        mBookDragHandler = new BookDragHandler(this, $(R.id.adh));
        mBookDragHandler.setDragView(mDragAllView, $(R.id.uh));
        mBookDragHandler.setFrameListener(new BookDragHandler.OnEditFrameListener() {
            @Override
            public void onClickPosition(float x, float y) {
                onClickVideo(x, y);
            }

            @Override
            public void onEdit(int id) {
                // Negative ids are ignored. The id is passed to editWord, which reads it as a
                // position in the new-word list.
                if (id >= 0) {
                    editWord(id);
                }
            }

            @Override
            public void onDelete(int id) {
                // The new-word list is searched first, then the template text list; each search
                // stops at the first matching id. The page range is resent to the page handler
                // only when a new-word entry was removed. The player is refreshed in either case.
                boolean isChange = false;
                ArrayList<WordInfoExt> wordNewList = mDataHandler.getWordNewList();
                for (WordInfoExt wordInfoExt : wordNewList) {
                    if (wordInfoExt.getId() == id) {
                        wordInfoExt.getCaption().removeListLiteObject();
                        mDataHandler.deleteWordNewInfo(wordInfoExt);
                        isChange = true;
                        break;
                    }
                }
                if (!isChange) {
                    ArrayList<WordTemplateInfo> list = mDataHandler.getWordTemplateList();
                    for (WordTemplateInfo wordTemplateInfo : list) {
                        if (wordTemplateInfo.getId() == id) {
                            wordTemplateInfo.getCaption().removeListLiteObject();
                            mDataHandler.deleteWordTemplateInfo(wordTemplateInfo);
                            break;
                        }
                    }
                }
                if (isChange) {
                    int[] ints = getIndexTime();
                    mBookDragHandler.setData(ints[0], ints[1]);
                }
                mVirtualVideoView.refresh();
            }
        });
    }


    private void initView() {
        $(com.dalrivio.lite.R.id.btnClose).setOnClickListener(v -> onBackPressed());
        $(com.dalrivio.lite.R.id.btnExport).setOnClickListener(v -> onClickExportVideo());
        mDragView = $(R.id.vq);
        mDragAllView = $(R.id.vf);
        mBtnStart = $(R.id.n5);
        // Play and pause taps are ignored during a page-turn preview.
        mBtnStart.setOnClickListener(v -> {
            if (isNoPreview()) {
                if (mVirtualVideoView.isPlaying()) {
                    onVideoPause();
                } else {
                    onVideoStart();
                }
            }
        });
        mBtnPreviousPage = $(R.id.gn);
        mBtnNextPage = $(R.id.gi);
        mBtnDeletePage = $(R.id.fx);
        mBtnAddPage = $(R.id.f9);
        mTvShowPage = $(R.id.bbi);
        // The arrows turn one page from the page under the playhead. The delete and add buttons go
        // to onClickModifyPage.
        mBtnPreviousPage.setOnClickListener(v -> onClickTurnPage(false));
        mBtnNextPage.setOnClickListener(v -> onClickTurnPage(true));
        mBtnDeletePage.setOnClickListener(v -> onClickModifyPage(false));
        mBtnAddPage.setOnClickListener(v -> onClickModifyPage(true));
        // The save-draft prompt and the add-text entry both ignore taps during a preview.
        $(R.id.jz).setOnClickListener(v -> {
            if (isNoPreview()) {
                onShowAlert();
            }
        });
        $(R.id.hx).setOnClickListener(v -> {
            if (isNoPreview()) {
                addWord();
            }
        });
        mLlContainer = $(R.id.ab6);
        RecyclerView recyclerView = $(R.id.aye);
        mPageAdapter = new PageAdapter(BookVideoActivity.this, Glide.with(this));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(BookVideoActivity.this, WrapContentLinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mPageAdapter);
        // Tapping the current page opens the first new-word caption whose start lies inside that
        // page's range. Tapping another page turns from its neighbour, so the turn lands on the
        // tapped page. For example, with current page 3, a tap on page 1 calls turnPage(false, 2)
        // and ends on index 1; a tap on page 5 calls turnPage(true, 4).
        mPageAdapter.setOnItemClickListener((position, o) -> {
            if (isNoPreview()) {
                onVideoPause();
                showTurnPage(position, false);
                int currentIndex = getIndex(Utils.ms2s(getCurrentPosition()));
                if (currentIndex == position) {
                    int[] indexTime = getIndexTime(currentIndex);
                    ArrayList<WordInfoExt> list = mDataHandler.getWordNewList();
                    for (int i = 0; i < list.size(); i++) {
                        WordInfoExt wordInfoExt = list.get(i);
                        if (wordInfoExt.getStart() >= indexTime[0] && wordInfoExt.getStart() < indexTime[1]) {
                            // editWord takes the index into the new-word list, not a caption id.
                            editWord(i);
                            return;
                        }
                    }
                } else if (currentIndex > position) {
                    turnPage(false, position + 1);
                } else {
                    turnPage(true, position - 1);
                }
            }
        });
    }

    @Override
    public int[] getIndexTime() {
        return getIndexTime(getCurrentIndex());
    }

    /**
     * Returns start and end in ms for a page by adding up the durations of the scenes before it.
     * The index is clamped into the list, so the list must not be empty. With pages of 2 s, 3 s
     * and 4 s, index 1 gives [2000, 5000]; index 7 is clamped to 2 and gives [5000, 9000].
     */
    private int[] getIndexTime(int index) {
        index = Math.max(0, Math.min(index, mSceneList.size() - 1));
        int time = 0;
        for (int i = 0; i < index; i++) {
            time = Utils.s2ms(mSceneList.get(i).getDuration()) + time;
        }
        int time2 = Utils.s2ms(mSceneList.get(index).getDuration()) + time;
        return new int[]{time, time2};
    }

    @Override
    public void onSelectData(int index) {

    }

    @Override
    public void onRefresh(boolean refresh) {
        onRefresh();
    }

    @Override
    public boolean isBind() {
        return true;
    }

    private void onClickVideo(float x, float y) {
        // Hit-testing runs only while the subtitle panel is hidden. Template text is tried before
        // new captions, each list from its last entry back. Only items whose time range covers the
        // playhead count.
        if ($(R.id.ae9).getVisibility() == View.GONE) {
            ArrayList<WordTemplateInfo> list = mDataHandler.getWordTemplateList();
            for (int i = list.size() - 1; i >= 0; i--) {
                WordTemplateInfo wordTemplateInfo = list.get(i);
                if (wordTemplateInfo.getStart() <= getCurrentPosition() && wordTemplateInfo.getEnd() >= getCurrentPosition()) {
                    RectF rectF = wordTemplateInfo.getShowRectF();
                    Matrix matrix = new Matrix();
                    matrix.setRotate(-wordTemplateInfo.getAngle(), rectF.centerX(), rectF.centerY());
                    float[] dst = new float[2];
                    // The tap is scaled to 0..1 of the preview, then rotated by minus the item's
                    // angle around its rectangle's centre. A rotated box can then be tested with a
                    // plain contains on the unrotated rectangle. On a 1080x1920 preview, a tap at
                    // (540, 960) becomes (0.5, 0.5) before rotation.
                    matrix.mapPoints(dst, new float[]{x / mPreview.getWidth(), y / mPreview.getHeight()});
                    if (rectF.contains(dst[0], dst[1])) {
                        onVideoPause();
                        // 3001 goes with an index into the template text list and 3002 with an
                        // index into the new-word list; editWord uses the same 3002.
                        mBookDragHandler.setCheckedIndex(i, 3001);
                        return;
                    }
                }
            }
            ArrayList<WordInfoExt> list2 = mDataHandler.getWordNewList();
            for (int i = list2.size() - 1; i >= 0; i--) {
                WordInfoExt wordInfoExt = list2.get(i);
                if (wordInfoExt.getStart() <= getCurrentPosition() && wordInfoExt.getEnd() >= getCurrentPosition()) {
                    RectF rectF = wordInfoExt.getShowRectF();
                    Matrix matrix = new Matrix();
                    matrix.setRotate(-wordInfoExt.getAngle(), rectF.centerX(), rectF.centerY());
                    float[] dst = new float[2];
                    matrix.mapPoints(dst, new float[]{x / mPreview.getWidth(), y / mPreview.getHeight()});
                    if (rectF.contains(dst[0], dst[1])) {
                        onVideoPause();
                        mBookDragHandler.setCheckedIndex(i, 3002);
                        return;
                    }
                }
            }
        }
    }

    private void onDraft() {
        // Before saving, music tracks get a line from 0 to the full duration, unlike the zero line
        // that addDataSource sets for builds.
        ArrayList<SoundInfo> musicInfoList = mDataHandler.getMusicInfoList();
        for (SoundInfo musicInfo : musicInfoList) {
            musicInfo.setLineTime(0, getDuration());
        }
        // DraftManager reads the player, pages, container size and data through this listener. Its
        // onEnd marks the saved draft as a template to be applied afresh, stores it, returns its
        // id to the caller as the draft_edit extra, and closes the screen.
        DraftManager.getInstance().setListener(new DraftManager.OnDraftListener() {
            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public List<Scene> getScene() {
                return mSceneList;
            }

            @Override
            public int getWidth() {
                return mLlContainer.getWidth();
            }

            @Override
            public int getHeight() {
                return mLlContainer.getHeight();
            }

            @Override
            public void onEnd() {
                mId = DraftManager.getInstance().getShortVideoInfoImp().getId();
                DraftManager.getInstance().getShortVideoInfoImp().setTemplate(true);
                DraftManager.getInstance().getShortVideoInfoImp().setAfreshApply(true);
                DraftManager.getInstance().update(DraftManager.getInstance().getShortVideoInfoImp());
                DraftManager.getInstance().onExit();
                Intent intent = new Intent();
                intent.putExtra("draft_edit", mId);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public EditDataHandler getHandler() {
                return mDataHandler;
            }
        });
        // The held short info is cleared before the forced save of the whole project.
        DraftManager.getInstance().setShortInfo(null);
        DraftManager.getInstance().onSaveDraftAllCompulsory();
    }


    @Override
    public int getSceneNum() {
        return mSceneList.size();
    }

    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return mVirtualVideo;
    }

    @Override
    public int getDuration() {
        // Player length converted from seconds to ms.
        return Utils.s2ms(mVirtualVideoView.getDuration());
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 before the player exists or after onDestroy.
        if (null != mVirtualVideoView) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    public VideoConfig getVideoConfig() {
        // The output size uses the configured minimum side with the aspect ratio of the rendered
        // video. Bit rate and frame rate come from the config, and the background is black.
        ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
        VideoConfig config = new VideoConfig();
        config.setAspectRatio(exportConfig.getVideoMinSide(), getPreviewAsp());
        config.setVideoEncodingBitRate(exportConfig.getVideoBitRateBps());
        config.setVideoFrameRate(exportConfig.getVideoFrameRate());
        config.setBackgroundColor(Color.BLACK);
        return config;
    }

    private void onShowAlert() {
        // Confirming saves the project as a draft through onDraft. Cancelling, or tapping outside,
        // just closes the dialog.
        Dialog builder = SysAlertDialog.createAlertDialog(this, getString(com.dalrivio.lite.R.string.dialog_tips), getString(R.string.n2), getString(com.tapjoy.sdk.R.string.cancel),
                R.color.d8, (dialog, which) -> dialog.dismiss(), getString(com.dalrivio.lite.R.string.sure), R.color.bz, (dialog, which) -> {
                    dialog.dismiss();
                    onDraft();
                }, false, null);
        builder.setCanceledOnTouchOutside(true);
        builder.show();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The player is built only once storage is granted; the permission prompt pauses the screen before that.
        if (mVirtualVideoView != null) {
            onVideoPause();
        }
        // The loading dialog is closed on every pause, including a pause during the first setup.
        hideLoading();
    }

    @Override
    public void addMedia(String path) {

    }

    final void loadVideo() {
        // Both model and player are reset, then refilled from mSceneList and mDataHandler before
        // the build. The build leads to onPlayerPrepared, where mIsFirstBuild and mModifyModel are
        // consumed. A build failure is only printed.
        mVirtualVideo.reset();
        mVirtualVideoView.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        mVirtualVideoView.setPreviewAspectRatio(mAspectRatio);
        addDataSource(mVirtualVideo);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current frame after the screen comes back.
        if (null != mVirtualVideoView) {
            mVirtualVideoView.refresh();
        }
    }

    @Override
    public void onSeekTo(int msec, boolean isAutoStart) {
        // Does nothing before the player exists. The position is capped with getDuration unless
        // the player reports zero duration. Listeners get the requested msec, not the capped
        // value.
        if (mVirtualVideoView != null) {
            float position = Math.min(Utils.ms2s(msec), getDuration());
            if (getDuration() == 0)
                position = Utils.ms2s(msec);
            mVirtualVideoView.seekTo(position);
            onProgress(msec);
        }
    }


    public static void newInstance(Activity activity, int requestCode) {
        // Started for a result. When a draft is saved, the result carries its id as draft_edit.
        Intent intent = new Intent(activity, BookVideoActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(com.dalrivio.lite.R.anim.alpha_in, com.dalrivio.lite.R.anim.alpha_out);
    }


    private void showLoading(String prompt) {
        // One non-cancellable dialog is created lazily and reused. A call while it is showing only
        // updates the prompt.
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false).setCanceledOnTouchOutside(false).create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(prompt);
    }

    final void hideLoading() {
        // Also closes the shared loading dialog of SysAlertDialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        SysAlertDialog.cancelLoadingDialog();
    }


    @Override
    public void onKadian() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Player and model are released and set to null. The null checks in getCurrentPosition,
        // isPlaying, onSeekTo and onResume then skip later calls.
        if (null != mVirtualVideoView) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        if (mDragHandler != null) {
            mDragHandler.release();
        }
        if (mBookDragHandler != null) {
            mBookDragHandler.release();
        }
        AnalyzerManager.getInstance().release();

    }

    @Override
    public void freshDataGroup() {

    }

    @Override
    public void onTransition(ArrayList<Transition> transitionInfos) {

    }

    @Override
    public void setAsp(float asp) {

    }


    @Override
    public boolean onFreeze(EffectInfo effectInfo, String path, boolean value) {
        return false;
    }

    @Override
    public void onEffect(EffectInfo effectInfo, String path, int type) {

    }

    @Override
    public void onOriginalMixFactor() {

    }

    @Override
    public void onSpeed(boolean allVideo, int[] times) {

    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a page-turn preview. With the panel open, the fragment's back
        // handling decides, and a result of 0 closes the panel; otherwise the activity finishes.
        if (!isNoPreview()) {
            return;
        }
        if (findViewById(R.id.ae9).getVisibility() == View.VISIBLE) {
            if (mCurrentFragment != null && mCurrentFragment.onBackPressed() == 0) {
                hideFragment();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onChangeSticker(@NonNull String path, boolean fromButtons) {

    }

    @Override
    public void onChangeEffectFilter(@Nullable String path, boolean isUpdate) {

    }


    @Override
    public boolean isCanAdd(int size) {
        return true;
    }

    @Override
    public void onVideoPause() {
        // Every pause also ends preview mode, which hands control back to the page buttons if a
        // page-turn preview was running. onPreview relies on this by pausing before it sets the
        // flag.
        mVirtualVideoView.pause();
        mBookViewModel.setDraftStatue(false);
        notifyPlayPause();
        setPreview(false);
    }

    @Override
    public void onVideoStart() {
        mVirtualVideoView.start();
        mBookViewModel.setDraftStatue(true);

    }

    private void onVideoStop() {
        // Full stop used before exporting; it resets the same state as a pause.
        mVirtualVideoView.stop();
        mBookViewModel.setDraftStatue(false);
        notifyPlayPause();
        setPreview(false);
    }

    @Override
    public boolean isPlaying() {
        return null != mVirtualVideoView && mVirtualVideoView.isPlaying();
    }

    @Override
    public boolean isNoPreview() {
        // True outside a page-turn preview. The page controls, the page list, the add-text and
        // draft buttons, and back all use it as a gate.
        return !mIsPreview;
    }

    private float getPreviewAsp() {
        // Width over height of the rendered video, used for the export config.
        return mVirtualVideoView.getVideoWidth() * 1F / mVirtualVideoView.getVideoHeight();
    }

    private void onProgress(int progress) {
        // Nothing happens until the player knows its length.
        if (mVirtualVideoView.getDuration() <= 0) {
            return;
        }
        // Positions are in ms. When a page-turn preview reaches its end time, playback pauses,
        // which ends preview mode, and jumps to the landing time inside the new page. Both audio
        // mixes are restored to 100. A reversed transition on the landing page is undone, so
        // normal playback turns forward again.
        if (mIsPreview && progress >= mPreviewDuration) {
            onVideoPause();
            onSeekTo(mCurrentTime, false);
            mVirtualVideo.setOriginalMixFactor(100);
            mVirtualVideo.setMusicMixFactor(100);
            int index = getIndex(Utils.ms2s(mCurrentTime));
            Scene scene = mSceneList.get(index);
            Transition transition = scene.getTransition();
            if (transition != null && transition.isReverse()) {
                transition.setReverse(false);
                mVirtualVideo.updateScene(scene);
            }
        }
        notifyPosition(progress);
        // Outside previews, the page label and highlight follow the playhead, and the page range
        // is resent to the page handler.
        if (isNoPreview()) {
            showTurnPage(getCurrentIndex(), true);
        }
    }

    /**
     * mIsPreview marks a page-turn preview. mPreviewDuration is its end time and mCurrentTime its
     * landing time, both in ms on the whole timeline.
     */
    private boolean mIsPreview = false;
    private int mPreviewDuration = 0;
    private int mCurrentTime = 0;

    private void setPreview(boolean preview) {
        this.mIsPreview = preview;
        mDragHandler.onPreview(preview);
    }

    private void resetTemplate() {
        // After 500 ms on the container's queue, the restore runnable, which reads the container's
        // size, is handed to the pool.
        mLlContainer.postDelayed(() -> ThreadPoolUtils.executeEx(new RestoreTemplateRunnable(this)), 500);
    }

    /**
     * Gives the data handler the player, model, pages, container and current time, and routes its
     * refresh and seek requests back to this activity. The other callbacks are empty, except
     * isMenuShow, which returns false.
     */
    private final EditDataHandler.OnChangeDataListener mOnChangeDataListener = new EditDataHandler.OnChangeDataListener() {
        @Override
        public VirtualVideoView getEditor() {
            return mVirtualVideoView;
        }

        @Override
        public VirtualVideo getEditorVideo() {
            return mVirtualVideo;
        }

        @Override
        public void setAsp(float asp) {

        }

        @Override
        public void updateDate(TimeDataInfo baseInfo, int index) {

        }

        @Override
        public void pipInvalidate() {

        }

        @Override
        public List<Scene> getSceneList() {
            return mSceneList;
        }

        @Override
        public void setSceneList(ArrayList<Scene> list) {

        }

        @Override
        public boolean isMenuShow() {
            return false;
        }

        @Override
        public int getCurrentTime() {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }

        @Override
        public void onRefresh(boolean refreshPreview) {
            BookVideoActivity.this.onRefresh();
        }

        @Override
        public void onChange(boolean isOperation) {

        }

        @Override
        public void onFreshCover() {

        }

        @Override
        public void onSelectData(int index) {

        }

        @Override
        public void onUndoReduction(int type, boolean changeData) {

        }

        @Override
        public void onSeekTo(int time, boolean isPlay) {
            BookVideoActivity.this.onSeekTo(time, isPlay);
        }

        @Override
        public FrameLayout getContainer() {
            return mLlContainer;
        }
    };

    /**
     * 跳转编辑文字模板
     */
    private void addWord() {
        // Saves any caption still being edited, switches to the single-caption drag view and opens
        // the subtitle panel. The fragment is created once with the UI config's resource URLs, and
        // it shares mDragHandler with this screen.
        mDragHandler.onSave();
        mDragView.setVisibility(View.VISIBLE);
        mDragAllView.setVisibility(View.GONE);
        if (mSubtitleNewFragment == null) {
            UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(uiConfig.mResTypeUrl, uiConfig.subUrl, uiConfig.fontUrl,
                    uiConfig.mMinVerSub, false);
            mSubtitleNewFragment.setLlText($(R.id.ae9), null);
            mSubtitleNewFragment.setDragHandler(mDragHandler);
        }
        changeFragment(mSubtitleNewFragment);
    }

    /**
     * 编辑文字
     */
    private void editWord(int position) {
        // position indexes the new-word list. Code 3002 makes the edit handler load that caption
        // into mWordInfoExt; if none is loaded, nothing happens.
        mDragHandler.edit(position, 3002);
        WordInfoExt info = mDragHandler.mWordInfoExt;
        if (info == null) {
            return;
        }
        mDragView.setVisibility(View.VISIBLE);
        mDragAllView.setVisibility(View.GONE);
        if (mSubtitleNewFragment == null) {
            UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(uiConfig.mResTypeUrl, uiConfig.subUrl, uiConfig.fontUrl,
                    uiConfig.mMinVerSub, false);
            mSubtitleNewFragment.setLlText($(R.id.ae9), null);
            mSubtitleNewFragment.setDragHandler(mDragHandler);
        }
        SubtitleNewFragment.MenuType menuType = SubtitleNewFragment.MenuType.STYLE;
        mSubtitleNewFragment.setCurrentInfo(mDragHandler.mWordInfoExt, menuType, true);
        // If the panel is already open, the keyboard is shown for the newly chosen caption instead
        // of swapping the fragment in again.
        if ($(R.id.ae9).getVisibility() == View.GONE) {
            changeFragment(mSubtitleNewFragment);
        } else {
            mSubtitleNewFragment.showInput();
        }
    }

    @Override
    public void onSure(boolean isFinish) {
        // Clears the Glide image cache before closing the panel.
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        hideFragment();
    }

    private void changeFragment(BaseFragment menuFragment) {
        if (menuFragment == null)
            return;
        FragmentManager fm = getSupportFragmentManager();
        // The previous fragment is hidden, not removed, so it keeps its state when shown again.
        if (mCurrentFragment != null) {
            fm.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        // A fragment not yet added is first removed, then added and shown in the panel container.
        // commitAllowingStateLoss avoids the exception a plain commit throws after state has been
        // saved.
        if (!menuFragment.isAdded()) {
            fm.beginTransaction().remove(menuFragment).commitAllowingStateLoss();
            fm.beginTransaction().add(R.id.ae9, menuFragment).show(menuFragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(menuFragment).commitAllowingStateLoss();
        }
        findViewById(R.id.ae9).setVisibility(View.VISIBLE);
        Animation inputAnimation = AnimationUtils.loadAnimation(BookVideoActivity.this, R.anim.aw);
        findViewById(R.id.ae9).startAnimation(inputAnimation);
        // A clickable panel takes the touches that would otherwise reach the preview below it.
        findViewById(R.id.ae9).setClickable(true);
        mCurrentFragment = menuFragment;
    }

    private void hideFragment() {
        // The panel's fragment is hidden, and the panel set to GONE, only when the slide-out
        // animation ends, so checks for a visible panel still pass during the animation. The rest
        // runs at once: leave preview mode, save the edit, switch back to the page-wide drag view
        // and resend the current page range.
        mDataHandler.setEditMode(EditStaticCode.MODE_PREVIEW);
        Animation outputAnimation = AnimationUtils.loadAnimation(this, R.anim.az);
        $(R.id.ae9).startAnimation(outputAnimation);
        outputAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mCurrentFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
                }
                mCurrentFragment = null;
                findViewById(R.id.ae9).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        setPreview(false);
        mDragHandler.onSave();
        mDragView.setVisibility(View.GONE);
        mDragAllView.setVisibility(View.VISIBLE);
        int[] ints = getIndexTime();
        mBookDragHandler.setData(ints[0], ints[1]);
    }

    /**
     * Completion, play/pause and prepare go only to listeners that are PreviewListener; positions
     * go to every registered listener.
     */
    private void notifyCompletion() {
        if (null == mPositionListenerList) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            if (listener instanceof PreviewListener) {
                ((PreviewListener) listener).onCompletion();
            }
        }
    }

    private void notifyPosition(int position) {
        if (null == mPositionListenerList) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            listener.onGetPosition(position);
        }
    }


    private void notifyPlayPause() {
        if (null == mPositionListenerList) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            if (listener instanceof PreviewListener) {
                ((PreviewListener) listener).onPlayPause(isPlaying());
            }
        }
    }

    private void notifyPrepared() {
        if (null == mPositionListenerList) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            if (listener instanceof PreviewListener) {
                ((PreviewListener) listener).onPrepared();
            }
        }
    }

    /**
     * Listeners are keyed by hashCode. Registering the same object twice leaves one entry, and
     * unregister removes by the same key.
     */
    private final SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();

    @Override
    public void registerPositionListener(PreviewPositionListener listener) {
        if (null != mPositionListenerList) {
            mPositionListenerList.append(listener.hashCode(), listener);
        }
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener listener) {
        if (null != mPositionListenerList) {
            mPositionListenerList.remove(listener.hashCode());
        }
    }

    @Override
    public void onPreview(int startTime, int whatTime, int endTime) {
        // Pausing first clears any old preview flag. Then the landing and end times are stored,
        // preview mode is set, both audio mixes are muted, and playback starts at whatTime.
        // onProgress ends the preview when the position reaches endTime.
        onVideoPause();
        mCurrentTime = startTime;
        mPreviewDuration = endTime;
        setPreview(true);
        mVirtualVideo.setOriginalMixFactor(0);
        mVirtualVideo.setMusicMixFactor(0);
        onSeekTo(whatTime, false);
        onVideoStart();
    }

    private void onClickTurnPage(boolean turnNext) {
        // Ignored during a preview; otherwise turns from the page under the playhead.
        if (!isNoPreview()) {
            return;
        }
        onVideoPause();
        int index = getCurrentIndex();
        turnPage(turnNext, index);
    }

    /**
     * @param index 当前选中的page
     */
    private void turnPage(boolean turnNext, int index) {
        // index is the page being turned from, and the preview window covers 500 ms on either side
        // of the boundary crossed. Forward uses the end of index and lands on index + 1. Backward
        // lands on index - 1 and uses that page's end. It also reverses that page's transition, so
        // the same boundary animation plays backwards until onProgress restores it.
        int previewStart;
        int previewEnd;
        if (turnNext) {
            int[] indexTime = getIndexTime(index);
            previewStart = indexTime[1] - 500;
            previewEnd = indexTime[1] + 500;
            index = Math.min(index + 1, mSceneList.size());
        } else {
            index = Math.max(index - 1, 0);
            int[] indexTime = getIndexTime(index);
            previewStart = indexTime[1] - 500;
            previewEnd = indexTime[1] + 500;
            Scene scene = mSceneList.get(index);
            Transition transition = scene.getTransition();
            if (transition != null) {
                transition.setReverse(true);
                mVirtualVideo.updateScene(scene);
            }
        }

        int[] indexTime = getIndexTime(index);
        Scene scene = mSceneList.get(index);
        //试看时间，默认设置为页开始后50毫秒
        int time = indexTime[0] + 50;
        // Example: pages of 3 s and 3 s with a 1 s transition on page 0. Turning forward from page
        // 0 previews 2500 to 3500 ms and lands on 3000 + 500 = 3500 ms. The half transition is
        // capped by the landing page's length.
        if (index > 0) {
            Transition transition = mSceneList.get(index - 1).getTransition();
            if (transition != null) {
                //试看时间设置为转场时间的中间位置
                time = indexTime[0] + Utils.s2ms(Math.min(transition.getDuration() / 2F, scene.getDuration()));
            }
        }
        showTurnPage(index, false);
        // With one page there is no boundary to play, so only the label and highlight change.
        if (mSceneList.size() > 1) {
            onPreview(time, previewStart, previewEnd);
        }
    }

    private void onClickModifyPage(boolean add) {
        if (!isNoPreview()) {//预览状态不可进行
            return;
        }
        onVideoPause();
        // Page times are read before any change, so indexTime holds the current page's old range.
        int currentIndex = getCurrentIndex();
        int[] indexTime = getIndexTime(currentIndex);
        int pageIndex;
        if (add) {//添加新页
            Scene scene = mSceneList.get(currentIndex);
            // The copy gets a new random identifier, which keeps captions bound to it apart from
            // those of the original. Data after the current page is pushed later by the copy's
            // length. The current page takes a copy of the page-turn transition, so the new
            // boundary animates.
            Scene copyScene = scene.copy();
            copyScene.identifier = Utils.getRandom();
            mDataHandler.addOffsetTime(indexTime[1], getDuration(), Utils.s2ms(copyScene.getDuration()));
            if (mTransitionInfo != null) {
                scene.setTransition(mTransitionInfo.copy());
            }
            // Captions bound to the current page are copied with new ids and caption ids, timed
            // over the new page and bound to the copy. Matches are collected first and added after
            // the loop, so the list does not change while it is iterated.
            if (mDataHandler.getWordNewList().size() > 0) {
                Iterator<WordInfoExt> iterator = mDataHandler.getWordNewList().iterator();
                ArrayList<WordInfoExt> list = new ArrayList<>();
                while (iterator.hasNext()) {
                    WordInfoExt wordInfoExt = iterator.next();
                    String id = wordInfoExt.getIdentifierScene();
                    if (!TextUtils.isEmpty(id) && id.equals(scene.identifier)) {
                        WordInfoExt wordInfo = wordInfoExt.copy();
                        wordInfo.setId(Utils.getId());
                        wordInfo.getCaption().setId(UUID.randomUUID().toString());
                        wordInfo.setTimeline(indexTime[1], indexTime[1] + Utils.s2ms(copyScene.getDuration()));
                        wordInfo.setApplyScene(copyScene, true);
                        list.add(wordInfo);
                    }
                }
                if (list.size() > 0) {
                    for (WordInfoExt info : list) {
                        info.setChecked(false);
                        mDataHandler.addWordNewInfo(info, false);
                    }
                }
            }
            if (mDataHandler.getWordTemplateList().size() > 0) {
                Iterator<WordTemplateInfo> iterator = mDataHandler.getWordTemplateList().iterator();
                ArrayList<WordTemplateInfo> list = new ArrayList<>();
                while (iterator.hasNext()) {
                    WordTemplateInfo wordInfoExt = iterator.next();
                    String id = wordInfoExt.getIdentifierScene();
                    if (!TextUtils.isEmpty(id) && id.equals(scene.identifier)) {
                        WordTemplateInfo wordInfo = wordInfoExt.copy();
                        wordInfo.setId(Utils.getId());
                        wordInfo.getCaption().setId(UUID.randomUUID().toString());
                        wordInfo.setTimeline(indexTime[1], indexTime[1] + Utils.s2ms(copyScene.getDuration()));
                        wordInfo.setApplyScene(copyScene, true);
                        list.add(wordInfo);
                    }
                }
                if (list.size() > 0) {
                    for (WordTemplateInfo info : list) {
                        info.setChecked(false);
                        mDataHandler.addWordTemplateInfo(info, false);
                    }
                }
            }
            // Stickers, filters and effects that start inside the current page are copied and
            // moved forward by one page length. Effect times are in seconds; the others are in ms.
            if (mDataHandler.getStickerInfo().size() > 0) {
                ArrayList<StickerInfo> stickerInfos = mDataHandler.getStickerInfo();
                ArrayList<StickerInfo> list = new ArrayList<>();
                for (StickerInfo sticker : stickerInfos) {
                    if (sticker.getStart() >= indexTime[0] && sticker.getStart() < indexTime[1]) {
                        StickerInfo stickerInfo = sticker.copy();
                        stickerInfo.offset(Utils.s2ms(copyScene.getDuration()));
                        list.add(stickerInfo);
                    }
                }
                if (list.size() > 0) {
                    for (StickerInfo stickerInfo : list) {
                        mDataHandler.addSticker(stickerInfo, false);
                    }
                }
            }
            if (mDataHandler.getFilterList().size() > 0) {
                ArrayList<FilterInfo> filterInfos = mDataHandler.getFilterList();
                ArrayList<FilterInfo> list = new ArrayList<>();
                for (FilterInfo filter : filterInfos) {
                    if (filter.getStartTime() >= indexTime[0] && filter.getStartTime() < indexTime[1]) {
                        FilterInfo filterInfo = filter.copy();
                        filterInfo.offset(Utils.s2ms(copyScene.getDuration()));
                        list.add(filterInfo);
                    }
                }
                if (list.size() > 0) {
                    for (FilterInfo filterInfo : list) {
                        mDataHandler.addFilterInfo(filterInfo);
                    }
                }
            }
            if (mDataHandler.getEffectList().size() > 0) {
                ArrayList<EffectInfo> effectInfos = mDataHandler.getEffectList();
                ArrayList<EffectInfo> list = new ArrayList<>();
                for (EffectInfo effect : effectInfos) {
                    if (Utils.s2ms(effect.getStartTime()) >= indexTime[0] && Utils.s2ms(effect.getStartTime()) < indexTime[1]) {
                        EffectInfo effectInfo = effect.copy();
                        effectInfo.offset(copyScene.getDuration());
                        list.add(effectInfo);
                    }
                }
                if (list.size() > 0) {
                    for (EffectInfo info : list) {
                        mDataHandler.addEffect(info, false);
                    }
                }
            }
            // The copy goes right after the current page, and the forward turn from currentIndex
            // onto it is replayed after the rebuild. The handler's editing length and mMaxDuration
            // both become the old total plus the new page.
            pageIndex = currentIndex + 1;
            mSceneList.add(pageIndex, copyScene);
            mModifyModel = 1;
            mModifyIndex = currentIndex;
            mDataHandler.setEditingVideoDuration(Utils.s2ms(copyScene.getDuration() + mVirtualVideoView.getDuration()));
            mMaxDuration = Utils.s2ms(copyScene.getDuration()) + getDuration();
        } else {//删除页
            // The last remaining page cannot be deleted.
            if (mSceneList.size() <= 1) {
                return;
            }
            // Data after the page moves back by its length, given as a negative offset. For pages
            // of 2 s, 3 s and 4 s with page 1 current, the range is [2000, 5000] and the offset is
            // -3000.
            mDataHandler.deleteOffsetTime(indexTime[0], indexTime[1], indexTime[1], getDuration(), indexTime[0] - indexTime[1]);
            ArrayList<CollageInfo> collageInfoList = mDataHandler.getCollageList();
            if (collageInfoList != null && collageInfoList.size() > 0) {
                for (int i = 0; i < collageInfoList.size(); i++) {
                    CollageInfo collageInfo = collageInfoList.get(i);
                    //删除时间范围内的画中画
                    if (collageInfo.getStart() >= indexTime[0] && collageInfo.getStart() < indexTime[1]) {
                        // After a removal the index steps back, so the next item, now at this
                        // index, is not skipped.
                        collageInfoList.remove(collageInfo);
                        i--;
                    } else if (collageInfo.getStart() >= indexTime[1] && collageInfo.getStart() < getDuration()) {
                        //调整在删除时间之后的画中画
                        collageInfo.offset(Utils.ms2s(indexTime[0] - indexTime[1]));
                    }
                }
            }
            // Captions and template text bound to the removed page are dropped by identifier.
            // mMaxDuration becomes the old total minus the removed page's length.
            Scene scene = mSceneList.remove(currentIndex);
            if (scene != null) {
                if (mDataHandler.getWordNewList().size() > 0) {
                    Iterator<WordInfoExt> iterator = mDataHandler.getWordNewList().iterator();
                    while (iterator.hasNext()) {
                        WordInfoExt wordInfoExt = iterator.next();
                        String id = wordInfoExt.getIdentifierScene();
                        if (!TextUtils.isEmpty(id) && id.equals(scene.identifier)) {
                            iterator.remove();
                        }
                    }
                }
                if (mDataHandler.getWordTemplateList().size() > 0) {
                    Iterator<WordTemplateInfo> iterator = mDataHandler.getWordTemplateList().iterator();
                    while (iterator.hasNext()) {
                        WordTemplateInfo wordInfoExt = iterator.next();
                        String id = wordInfoExt.getIdentifierScene();
                        if (!TextUtils.isEmpty(id) && id.equals(scene.identifier)) {
                            iterator.remove();
                        }
                    }
                }
                mMaxDuration = getDuration() - Utils.s2ms(scene.getDuration());
            }
            // The view moves to the page before the deleted one, or stays at 0. The backward turn
            // from pageIndex + 1 onto it is replayed after the rebuild. In the example above,
            // pageIndex is 0 and mModifyIndex is 1.
            pageIndex = Math.max(currentIndex - 1, 0);
            mModifyModel = 2;
            mModifyIndex = pageIndex + 1;
        }
        // The position is read before the rebuild. If it lies past the new total, it moves to the
        // start of page currentIndex - 1, or to 0 when currentIndex is 0 or 1.
        int currentTime = getCurrentPosition();
        onRefresh();
        if (currentTime > mMaxDuration) {
            if (currentIndex > 1) {
                onSeekTo(getIndexTime(currentIndex - 1)[0], false);
            } else {
                onSeekTo(0, false);
            }
        }
        // Label, arrows and thumbnails are redrawn for the new page list.
        showTurnPage(pageIndex, true);
        showModifyPage();
    }

    final void showTurnPage(int position, boolean isRefresh) {
        // Skipped during a preview, so the label holds still until the turn ends.
        if (mIsPreview) {
            return;
        }
        int size = mSceneList.size();
        // The label shows a one-based page number and the page count.
        mTvShowPage.setText(getString(R.string.axg, position + 1, size));
        // Arrows are hidden with INVISIBLE, so the layout keeps their space. With one page, both
        // are hidden.
        if (size > 1) {
            if (position <= 0) {
                mBtnPreviousPage.setVisibility(View.INVISIBLE);
                mBtnNextPage.setVisibility(View.VISIBLE);
            } else if (position >= size - 1) {
                mBtnPreviousPage.setVisibility(View.VISIBLE);
                mBtnNextPage.setVisibility(View.INVISIBLE);
            } else {
                mBtnPreviousPage.setVisibility(View.VISIBLE);
                mBtnNextPage.setVisibility(View.VISIBLE);
            }
        } else {
            mBtnPreviousPage.setVisibility(View.INVISIBLE);
            mBtnNextPage.setVisibility(View.INVISIBLE);
        }
        // The page range goes to the page handler only on refresh, and only when position differs
        // from the adapter's item count.
        if (isRefresh && position != mPageAdapter.getItemCount()) {
            int[] indexTime = getIndexTime(position);
            mBookDragHandler.setData(indexTime[0], indexTime[1]);
        }
        mPageAdapter.setChecked(position);
    }

    /**
     * 编辑页信息
     *
     */
    final void showModifyPage() {
        // Rebuilds the page thumbnails. Each page with an identifier carries the captions and
        // template text bound to it by that identifier; a page without one gets none. Delete and
        // the page label appear only with more than one page, while add stays visible.
        ArrayList<PageInfo> list = new ArrayList<>();
        for (Scene scene : mSceneList) {
            PageInfo pageInfo = new PageInfo(scene);
            if (TextUtils.isEmpty(scene.identifier)) {
                list.add(pageInfo);
                continue;
            }
            ArrayList<WordInfoExt> wordList = mDataHandler.getWordNewList();
            if (wordList.size() > 0) {
                ArrayList<WordInfoExt> words = new ArrayList<>();
                for (WordInfoExt wordInfo : wordList) {
                    if (scene.identifier.equals(wordInfo.getIdentifierScene())) {
                        words.add(wordInfo);
                    }
                }
                pageInfo.addWordList(words);
            }
            ArrayList<WordTemplateInfo> wordTemplateList = mDataHandler.getWordTemplateList();
            if (wordTemplateList.size() > 0) {
                ArrayList<WordTemplateInfo> words = new ArrayList<>();
                for (WordTemplateInfo wordTemplateInfo : wordTemplateList) {
                    if (scene.identifier.equals(wordTemplateInfo.getIdentifierScene())) {
                        words.add(wordTemplateInfo);
                    }
                }
                pageInfo.addWordTemplateList(words);
            }
            list.add(pageInfo);
        }
        mPageAdapter.addDataList(list);
        if (mSceneList.size() > 1) {
            mBtnDeletePage.setVisibility(View.VISIBLE);
            mBtnAddPage.setVisibility(View.VISIBLE);
            mTvShowPage.setVisibility(View.VISIBLE);
        } else {
            mBtnDeletePage.setVisibility(View.GONE);
            mBtnAddPage.setVisibility(View.VISIBLE);
            mTvShowPage.setVisibility(View.GONE);
        }
    }

    private void onRefresh() {
        // Rebuilds the player and returns to the same ms position. onProgress runs first, so
        // listeners and the page label match that position.
        int currentPosition = getCurrentPosition();
        onProgress(currentPosition);
        onVideoPause();
        loadVideo();
        onSeekTo(currentPosition, false);
    }

    @Override
    public Scene getCurrentScene() {
        return mSceneList.get(getCurrentIndex());
    }

    @Override
    public int getCurrentIndex() {
        // Converts the playhead to seconds for getIndex.
        return getIndex(Utils.ms2s(getCurrentPosition()));
    }

    /**
     * 根据时间(秒)获取所在页
     */
    public int getIndex(float time) {
        // Adds up each page's timeline duration and returns the first page whose running end is
        // past time. A time on a boundary belongs to the later page, and times past the end map to
        // the last page. With pages of 2, 3 and 4 s, time 2.0 gives 1 and time 10 gives 2. An
        // empty list gives -1.
        float total = 0F;
        for (int i = 0; i < mSceneList.size(); i++) {
            total += mSceneList.get(i).getTimeLineDuation();
            if (total > time) {
                return i;
            }
        }
        return mSceneList.size() - 1;
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mDataHandler;
    }

    @Override
    public List<Scene> getSceneList() {
        return mSceneList;
    }


    @Override
    public void onExitSelectResource(int duration, boolean back) {
    }


}
