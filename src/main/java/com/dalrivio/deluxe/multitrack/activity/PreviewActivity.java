/*
 * Plays a saved draft back as a view-only preview. onCreate checks that AlvaZa is initialized and
 * that storage can be read, then init loads the draft by the id in the intent, picks its scene
 * list, sets up views and the player, and builds the video. On the first onPlayerPrepared,
 * initUpgrade re-fits captions and stickers to the container, or restores a template on a pool
 * thread, and queues caption in/out animations that are not yet on disk. downAnim fetches those,
 * and downAnimEnd applies them once all are counted, reloading the player on backup recovery. The
 * play button, the seek bar and taps on the video drive playback, and a delayed CONTROL message
 * hides the control bar.
 */
package com.dalrivio.deluxe.multitrack.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.handler.StickerExportHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.AnimationModel;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.RestoreShortVideoHelper;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.WeakDataHolder;
import com.dalrivio.lite.R;

import app.util.helpers.GeneralHelpers;
import app.callbacks.PreviewBackClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类作用: 预览界面
 */
public class PreviewActivity extends BaseActivity {
    /**
     * Message code for hiding the control bar. It is sent with a 5000 ms delay while playing, and
     * cleared on completion, on pause and on destroy.
     */
    private final static int CONTROL = 26;

    private PreviewFrameLayout mPlayerContainer;
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;

    private FrameLayout mLlContainer;

    private ImageView mBtnPlay;
    private TextView mTvProgress, mTvTotalTime;
    private ExtSeekBar2 mSbTime;

    private LinearLayout mLlControl;
    private LoadingDialog mLoadingDialog;
    /**
     * Total length from the player, converted with Utils.s2ms in onPlayerPrepared. It is zero
     * until the first prepare, and seekTo, onProgress and the seek bar all scale against it.
     */
    private int mDuration = 0;
    private ShortVideoInfoImp mShortVideoInfoImp;
    private EditDataHandler mEditDataHandler;
    /**
     * Width-to-height ratio computed by fixPreviewSize; the player uses it only when mAsp is zero.
     */
    private float mPreviewAsp = 0;
    /**
     * Either replaced by the intent's list or filled from the draft, and it may get an ending
     * scene appended. It is re-added to the player on every loadVideo and handed to
     * EditDataHandler through getSceneList.
     */
    private List<Scene> mSceneList = new ArrayList<>();
    /**
     * 视频比例
     */
    private float mAsp = 0;

    /**
     * Returning false lets the Handler's own handleMessage run too, which a plain Handler leaves
     * empty; CONTROL only hides the control bar.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == CONTROL) {
                mLlControl.setVisibility(View.GONE);
            }
            return false;
        }
    });
    /**
     * Caption animations whose files are not marked downloaded. The position in this list is used
     * as the DownLoadUtils context id, so Finished can find its entry again.
     */
    private final ArrayList<AnimInfo> mDownAnimList = new ArrayList<>();
    /**
     * Counts entries that are done for any reason: already on disk, finished, failed or cancelled.
     * downAnimEnd proceeds once it reaches the list size.
     */
    private int mDownAnimNum = 0;
    /**
     * Set when a backup template restore has ended. The next onPlayerPrepared re-registers the
     * captions once and clears it.
     */
    private boolean mTemplateEnd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(magicvideo.videoeditor.videomaker.videocollage.R.layout.activity_preview);
        // Without an initialized engine nothing below can build a player, so the screen closes at
        // once.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        AppConfiguration.fixAspectRatio(this);
        // On API 23 and up, read access is a runtime permission; if it is missing, init waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> lacksPermission = new ArrayList<>();
            if (checkSelfPermission(permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                lacksPermission.add(permission.READ_EXTERNAL_STORAGE);
            }
            if (!lacksPermission.isEmpty()) {
                requestPermissions(lacksPermission.toArray(new String[0]), EditStaticCode.CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS);
            } else {
                init();
            }
        } else {
            init();
        }
    }

    private void init() {
        // Placeholder that fixPreviewSize later fills with the computed output size.
        newSize = new BaseVirtual.Size(0, 0);
        // -1 means no id was passed; mShortVideoInfoImp then stays null and the final else closes
        // the screen.
        int shortId = getIntent().getIntExtra("intent_extra_short_id", -1);

        mEditDataHandler = new EditDataHandler(this, null, null);
        if (shortId != -1) {
            mShortVideoInfoImp = DraftManager.getInstance().queryOne(shortId);
            if (mShortVideoInfoImp == null) {
                finish();
                return;
            } else {
                // A positive extra_last_duration overrides the duration stored in the draft.
                int duration = getIntent().getIntExtra("extra_last_duration", -1);
                if (duration > 0) {
                    mShortVideoInfoImp.setDuration(Utils.ms2s(duration));
                }
            }
        }

        if (mShortVideoInfoImp != null) {
            mEditDataHandler.setShortVideoInfo(mShortVideoInfoImp);
            //先获取传入的原始list
            ArrayList<Scene> scenes = getIntent().getParcelableArrayListExtra("intent_extra_scene");
            // Falls back to a list parked in WeakDataHolder when no parcelable list came with the
            // intent.
            if (scenes == null) {
                scenes = (ArrayList<Scene>) WeakDataHolder.getInstance().getData("intent_extra_scene");
            }
            //如果传入的结果不为空
            if (scenes != null) {
                mSceneList = scenes;
            } else {
                //如果为空，获取草稿中的sceneList
                mSceneList.clear();
                mSceneList.addAll(mShortVideoInfoImp.getSceneList());
            }

            mAsp = mShortVideoInfoImp.getCurProportion();
            // The draft's data is restored before the empty-scene check, so the checks below see
            // its restored state.
            mShortVideoInfoImp.restoreData(this);
            // No media to show: report it and close rather than build an empty player.
            if (mSceneList == null || mSceneList.size() == 0) {
                onToast(R.string.no_media);
                finish();
                return;
            }
            // mShortVideoInfoImp is non-null inside this branch, so the draft's duration,
            // converted with Utils.s2ms, is handed to the edit handler.
            int duration = mShortVideoInfoImp != null ? Utils.s2ms(mShortVideoInfoImp.getDuration()) : getEditingMediasDuration();
            mEditDataHandler.setEditingVideoDuration(duration);

            // The order matters: initVideo uses the views that initView finds, and fixPreviewSize
            // reads getPreviewMaxWH from the video view.
            initView();
            initVideo();

            fixPreviewSize();

            //添加片尾
            if (mShortVideoInfoImp.isEnding()) {
                try {
                    // The ending scene is appended after fixPreviewSize, so it takes no part in
                    // the output-size calculation; if creating the media fails, the preview simply
                    // has no ending.
                    MediaObject mo = new MediaObject(this, "asset:///ending.jpg");
                    mEditDataHandler.initEnding(mo);
                    Scene sc = VirtualVideo.createScene();
                    sc.addMedia(mo);
                    mSceneList.add(sc);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

            // Builds the player from mSceneList; its first prepare callback then starts
            // initUpgrade.
            loadVideo();
            AnalyzerManager.getInstance().init(this);
        } else {
            finish();
        }
    }

    private void initUpgrade() {
        // Posting to the container defers the work until after layout, so getWidth and getHeight
        // return the laid-out size.
        if (mShortVideoInfoImp.isAfreshApply()) {
            mLlContainer.post(() -> {
                int mWidth = mLlContainer.getWidth();
                int mHeight = mLlContainer.getHeight();
                for (WordInfo info : mEditDataHandler.getWordList()) {
                    try {
                        Point point = info.getCaptionObject().getParentSize();
                        // Scaling happens only when both the caption's saved parent and the
                        // container exceed 10 px. The smaller ratio keeps the caption inside both
                        // axes; for example, a saved 1080x1080 parent in a 720x1280 container
                        // gives min(0.667, 1.185) = 0.667.
                        if (point != null && point.x > 10 && point.y > 10 && mWidth > 10 && mHeight > 10) {
                            float level = Math.min(mWidth * 1.0F / point.x, mHeight * 1.0F / point.y);
                            info.getCaptionObject().offSetScale(level);
                        }
                        // The caption is re-bound to this player and applied even when no scaling
                        // was done.
                        info.getCaptionObject().setVirtualVideo(mVirtualVideo, mVirtualVideoView);
                        info.getCaptionObject().apply();
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }

                }
                ArrayList<StickerInfo> stickerInfoArrayList = mEditDataHandler.getStickerInfo();
                if (stickerInfoArrayList != null && stickerInfoArrayList.size() > 0) {
                    for (StickerInfo info : stickerInfoArrayList) {
                        // Each sticker's rectangle is mapped proportionally from its saved parent
                        // to the container; for example, left 100 of a parent width of 500 in a
                        // 1000-wide container becomes 200.
                        info.removeListLiteObject(mVirtualVideo);
                        RectF rectF = new RectF(info.getRectOriginal());
                        rectF.set(rectF.left / info.getParentWidth() * mWidth,
                                rectF.top / info.getParentHeight() * mHeight,
                                rectF.right / info.getParentWidth() * mWidth,
                                rectF.bottom / info.getParentHeight() * mHeight);
                        info.setRectOriginal(rectF);
                        info.setParent(mWidth, mHeight);
                    }
                    // The re-fitted stickers are added to mVirtualVideo by the export handler.
                    StickerExportHandler mStickerExportHandle = new StickerExportHandler(this, stickerInfoArrayList, mWidth, mHeight);
                    mStickerExportHandle.export(mVirtualVideo);
                }
            });
        }
        // Backup recovery restores the template on a pool thread, reading the container size
        // there, and collects the animations that still need downloading; onEnd then continues on
        // the callback side.
        if (mShortVideoInfoImp.isBackupRecover()) {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    int mWidth = mLlContainer.getWidth();
                    int mHeight = mLlContainer.getHeight();
                    RestoreShortVideoHelper mRestoreShortVideoHandle = new RestoreShortVideoHelper();
                    mRestoreShortVideoHandle.restoreTemplate(PreviewActivity.this, mVirtualVideo, mVirtualVideoView, mEditDataHandler, mSceneList, mWidth, mHeight);
                    ArrayList<WordInfoExt> wordNewList = mEditDataHandler.getWordNewList();
                    if (wordNewList != null && wordNewList.size() > 0) {
                        for (WordInfoExt wordInfoExt : wordNewList) {
                            AnimInfo inInfo = wordInfoExt.getRecoverInAnim();
                            AnimInfo outInfo = wordInfoExt.getRecoverOutAnim();
                            if (inInfo != null && !inInfo.isDownloaded()) {
                                mDownAnimList.add(inInfo);
                            }
                            if (outInfo != null && !outInfo.isDownloaded()) {
                                mDownAnimList.add(outInfo);
                            }
                        }
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // The screen may have been left while the template was restored: nothing is
                    // downloaded or rebuilt then.
                    if (isDestroyed()) {
                        return;
                    }
                    mTemplateEnd = true;
                    // Downloads only when animations are pending and the network check is
                    // non-zero. Otherwise the count is set to the list size, so downAnimEnd's
                    // condition holds at once and the captions are applied without the missing
                    // files.
                    if (mDownAnimList.size() > 0 && CoreUtils.checkNetworkInfo(PreviewActivity.this) != 0) {
                        downAnim();
                    } else {
                        mDownAnimNum = mDownAnimList.size();
                        downAnimEnd();
                    }
                }
            });
        } else {
            // Without recovery, the work runs directly: each caption is re-bound to the player,
            // and those with isFontSize get their bubble recovered and are re-registered before
            // their animations are checked.
            ArrayList<WordInfoExt> wordNewList = mEditDataHandler.getWordNewList();
            if (wordNewList != null && wordNewList.size() > 0) {
                for (WordInfoExt wordInfoExt : wordNewList) {
                    wordInfoExt.setVirtualVideo(mVirtualVideo, mVirtualVideoView);
                    if (wordInfoExt.isFontSize()) {
                        wordInfoExt.recoverBubble();
                        wordInfoExt.registeredCaption();
                        wordInfoExt.getCaption().refresh(false, true);
                    }
                    AnimInfo inInfo = wordInfoExt.getRecoverInAnim();
                    AnimInfo outInfo = wordInfoExt.getRecoverOutAnim();
                    if (inInfo != null && !inInfo.isDownloaded()) {
                        mDownAnimList.add(inInfo);
                    }
                    if (outInfo != null && !outInfo.isDownloaded()) {
                        mDownAnimList.add(outInfo);
                    }
                }
            }
            // Same gate as the recovery path: download if anything is missing and the network is
            // available, otherwise just drop the loading dialog.
            if (mDownAnimList.size() > 0 && CoreUtils.checkNetworkInfo(PreviewActivity.this) != 0) {
                downAnim();
            } else {
                hideLoading();
            }
        }
    }

    private void downAnim() {
        // The counter restarts at zero for this pass; entries whose local files already exist are
        // counted immediately and not fetched.
        showLoading();
        mDownAnimNum = 0;
        for (int i = 0; i < mDownAnimList.size(); i++) {
            AnimInfo info = mDownAnimList.get(i);
            if (FileUtils.isExist(info.getLocalFilePath())) {
                mDownAnimNum++;
            } else {
                // The archive is stored next to the animation's path with a .zip suffix and is
                // deleted after unzipping.
                String zipPath = PathUtils.getAnimPath(info.getInternetFile()) + ".zip";
                // The loop index i is passed as the context id and comes back in every callback.
                new DownLoadUtils(this, i, info.getInternetFile(), zipPath).DownFile(new IDownListener() {
                    @Override
                    public void onProgress(long contextId, int progress) {
                    }

                    @Override
                    public void onFailed(long contextId, int error) {
                        // A failure still counts toward completion, so one bad download cannot
                        // stall the others; the entry stays not downloaded.
                        mDownAnimNum++;
                        downAnimEnd();
                    }

                    @Override
                    public void Finished(long contextId, String strFilePath) {
                        AnimInfo info = mDownAnimList.get((int) (contextId));
                        try {
                            // An unzip error is only logged; the archive is still deleted and the
                            // entry is still marked downloaded.
                            FileUtils.unzip(strFilePath, info.getLocalFilePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        FileUtils.deleteAll(strFilePath);
                        info.setDownloaded(true);
                        mDownAnimNum++;
                        downAnimEnd();
                    }

                    @Override
                    public void Canceled(long contextId) {
                        mDownAnimNum++;
                        downAnimEnd();
                    }
                });
            }
        }
        // Covers the case where every file was already on disk and no callback will fire. With 3
        // queued, 2 present and 1 downloading, this call sees 2 < 3 and waits; the download's
        // callback later reaches 3 and proceeds.
        downAnimEnd();
    }

    private void downAnimEnd() {
        // Proceeds only when every queued animation has been counted, and not once the screen is
        // destroyed (a download may end after it is left). Animations are registered and applied
        // to each caption that has one, and on backup recovery the player is rebuilt so the
        // restored template takes effect.
        if (mDownAnimNum >= mDownAnimList.size() && !isDestroyed()) {
            AnimationModel animationModel = new AnimationModel(this);
            for (WordInfoExt wordInfoExt : mEditDataHandler.getWordNewList()) {
                AnimInfo inInfo = wordInfoExt.getRecoverInAnim();
                AnimInfo outInfo = wordInfoExt.getRecoverOutAnim();
                // Captions with neither an in nor an out animation are left untouched.
                if (inInfo != null || outInfo != null) {
                    if (inInfo != null) {
                        animationModel.registered(inInfo);
                    }
                    if (outInfo != null) {
                        animationModel.registered(outInfo);
                    }
                    wordInfoExt.setAnim(inInfo, outInfo, wordInfoExt.getAnimGroup());
                    wordInfoExt.refresh(false);
                }
            }
            if (mShortVideoInfoImp.isBackupRecover()) {
                loadVideo();
            }
            hideLoading();
        }
    }

    /**
     * 功能: 视频加载，VideoView自适应
     */
    private void initVideo() {
        // mAsp may be zero here, meaning no fixed ratio was stored in the draft.
        mPlayerContainer.setAspectRatio(mAsp);

        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            // Makes initUpgrade run only on the first prepare; later prepares, such as after the
            // recovery reload, skip it.
            public boolean first = true;

            @Override
            public void onPlayerPrepared() {
                // Every prepare refreshes the total time and rewinds the seek bar, because a
                // rebuilt video can differ in length.
                mDuration = Utils.s2ms(mVirtualVideoView.getDuration());
                mTvTotalTime.setText(getTime(mDuration));
                mSbTime.setProgress(0);
                if (first) {
                    first = false;
                    initUpgrade();
                }
                // After a template restore, downAnimEnd's loadVideo causes this prepare; template
                // and new captions flagged isFontSize are re-registered and refreshed once against
                // the rebuilt video.
                if (mTemplateEnd) {
                    mTemplateEnd = false;
                    ArrayList<WordTemplateInfo> wordTemplateList = mEditDataHandler.getWordTemplateList();
                    if (wordTemplateList != null && wordTemplateList.size() > 0) {
                        for (WordTemplateInfo wordInfo : wordTemplateList) {
                            if (wordInfo.isFontSize()) {
                                wordInfo.registeredCaption();
                                wordInfo.getCaption().refresh(false, true);
                            }
                        }
                    }
                    ArrayList<WordInfoExt> wordNewList = mEditDataHandler.getWordNewList();
                    if (wordNewList != null && wordNewList.size() > 0) {
                        for (WordInfoExt wordInfoExt : wordNewList) {
                            if (wordInfoExt.isFontSize()) {
                                wordInfoExt.registeredCaption();
                                wordInfoExt.getCaption().refresh(false, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onGetCurrentPosition(float v) {
                // Positions are converted with Utils.s2ms into the same unit as mDuration before
                // the progress UI is updated.
                onProgress(Utils.s2ms(v));
            }

            @Override
            public void onPlayerCompletion() {
                // At the end the video rewinds to the start, the progress resets, and the controls
                // are shown with any pending hide cancelled.
                pause();
                seekTo(0);
                onProgress(Utils.s2ms(0.0F));
                mHandler.removeMessages(CONTROL);
                mLlControl.setVisibility(View.VISIBLE);
            }
        });

        // Gives EditDataHandler access to this screen's player, video, container and scenes; the
        // editing callbacks are no-ops because nothing is edited here.
        mEditDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {
            @Override
            public void onRefresh(boolean refreshOut) {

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
            public boolean isMenuShow() {
                return false;
            }

            @Override
            public void onSeekTo(int time, boolean manualSeekTo) {


            }

            @Override
            public void onChange(boolean changeDuration) {

            }

            @Override
            public FrameLayout getContainer() {
                return mLlContainer;
            }

            @Override
            public void pipInvalidate() {

            }

            @Override
            public void onSelectData(int type) {

            }

            @Override
            public void updateDate(TimeDataInfo info, int duration) {

            }

            @Override
            public int getCurrentTime() {
                return 0;
            }

            @Override
            public void onUndoReduction(int undoReduction, boolean allApply) {

            }

            @Override
            public List<Scene> getSceneList() {

                // Returns the live list, so the handler sees any ending scene appended in init.
                return mSceneList;
            }

            @Override
            public void setSceneList(ArrayList<Scene> list) {

            }

            @Override
            public void setAsp(float _mAsp) {

            }

            @Override
            public void onFreshCover() {
            }
        });
    }

    private void addDataSource(VirtualVideo ve) {
        // Scenes go to the video in list order; DataManager.loadPreview then adds the edit
        // handler's data to the same video.
        for (Scene mo : mSceneList) {
            ve.addScene(mo);
        }
        DataManager.loadPreview(ve, mEditDataHandler, 0, false);
        AnalyzerManager.getInstance().extraMedia(mSceneList, false);
    }

    private BaseVirtual.Size newSize;

    /**
     * 功能: 计算预览输出尺寸及比例
     */
    private void fixPreviewSize() {

        // The width is seeded with the view's maximum preview size and the height with 0, and
        // getMediaObjectOutSize fills in the size that fits the scenes and mAsp.
        newSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
        VirtualVideo.getMediaObjectOutSize(mSceneList, mAsp, newSize);
        // Adding 0f forces float division; for example, a 1280x720 output gives 1.777.
        mPreviewAsp = newSize.width / (newSize.height + 0f);
    }


    /**
     * 功能:修复播放器比例
     */
    private void fixPlayerAspRatio() {
        // A non-zero draft ratio wins; otherwise the ratio computed from the media is used.
        if (mAsp != 0f) {
            mVirtualVideoView.setPreviewAspectRatio(mAsp);
        } else {
            mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        }
    }


    /**
     * 功能: 加载数据源
     */
    private void loadVideo() {
        // Both the view and the video are reset before the scenes are re-added, so repeated loads,
        // as on backup recovery, start from empty.
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        fixPlayerAspRatio();
        addDataSource(mVirtualVideo);
        try {
            // A build failure is only logged, and the player is left without content.
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        mPlayerContainer = $(magicvideo.videoeditor.videomaker.videocollage.R.id.playerContainer);
        mVirtualVideoView = $(magicvideo.videoeditor.videomaker.videocollage.R.id.virtualVideoView);
        mLlContainer = $(magicvideo.videoeditor.videomaker.videocollage.R.id.llContainer);
        mBtnPlay = $(magicvideo.videoeditor.videomaker.videocollage.R.id.btnPlay);
        mTvProgress = $(magicvideo.videoeditor.videomaker.videocollage.R.id.tvProgress);
        mTvTotalTime = $(magicvideo.videoeditor.videomaker.videocollage.R.id.tvTotalTime);

        mSbTime = $(magicvideo.videoeditor.videomaker.videocollage.R.id.sbTime);

        mLlControl = $(magicvideo.videoeditor.videomaker.videocollage.R.id.llControl);

        // Export is hidden in preview, and closing is delegated to PreviewBackClickListener.
        $(R.id.btnExport).setVisibility(View.GONE);
        $(R.id.btnClose).setOnClickListener(new PreviewBackClickListener(this));

        // Toggles playback. When it is now playing, any earlier hide is removed and a new one is
        // scheduled for 5000 ms, so only the latest tap counts.
        mBtnPlay.setOnClickListener(v -> {
                    play();
                    if (isPlaying()) {
                        mHandler.removeMessages(CONTROL);
                        mHandler.sendEmptyMessageDelayed(CONTROL, 5000);
                    }
                }
        );

        mSbTime.setHidePrompt();
        mSbTime.setProgress(0);
        mSbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers whether playback was running when the drag began, so it can resume after
            // the drag.
            public boolean play = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags seek. For example, progress 25 of a max of 100 with an 8000
                    // duration seeks to 2000.
                    seekTo((int) (progress * 1.0f / mSbTime.getMax() * mDuration));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                play = isPlaying();
                pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play) {
                    start();
                }
                // The hide timer restarts only if playback actually resumed.
                if (isPlaying()) {
                    mHandler.removeMessages(CONTROL);
                    mHandler.sendEmptyMessageDelayed(CONTROL, 5000);
                }
            }
        });

        // A tap shows hidden controls; when they are visible, it hides them at once only while
        // playing.
        mVirtualVideoView.setOnClickListener(v -> {
            if (mLlControl.getVisibility() == View.GONE) {
                mLlControl.setVisibility(View.VISIBLE);
            } else {
                if (isPlaying()) {
                    mHandler.removeMessages(CONTROL);
                    mHandler.sendEmptyMessage(CONTROL);
                }
            }
        });
    }
    // ========================播放控制========================

    private boolean isPlaying() {
        // False until the view exists and again after onDestroy clears it.
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    private void start() {
        mVirtualVideoView.start();
        mBtnPlay.setImageResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.ic_pause);
    }

    private void pause() {
        mVirtualVideoView.pause();
        mBtnPlay.setImageResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.ic_play);
    }

    private void stop() {
        if (mVirtualVideoView != null)
            this.mVirtualVideoView.stop();
        // The icon is reset even when there is no view to stop.
        mBtnPlay.setImageResource(magicvideo.videoeditor.videomaker.videocollage.R.drawable.ic_play);
    }

    private void play() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    private void seekTo(int time) {
        // Clamps to [0, mDuration], so -50 becomes 0 and a value past the end becomes mDuration,
        // before converting with Utils.ms2s.
        time = Math.max(0, Math.min(time, mDuration));
        if (mVirtualVideoView != null)
            mVirtualVideoView.seekTo(Utils.ms2s(time));

    }

    private void onProgress(int time) {
        // The text uses the clamped time. The bar uses the raw ratio; for example, 2000 of 8000
        // with a max of 100 gives 25.
        String curTime = getTime(Math.max(0, Math.min(time, mDuration)));
        mTvProgress.setText(curTime);
        mSbTime.setProgress((int) (time * 1.0f / mDuration * mSbTime.getMax()));
    }

    // ========================生命周期========================
    @Override
    public void onBackPressed() {
        // Playback is stopped before the screen closes.
        stop();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // init runs only when this request's storage result is granted; otherwise nothing is
        // loaded.
        if (requestCode == EditStaticCode.CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS && isStorageGranted(this, grantResults)) {
            init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until initView has run, for example while the permission prompt is still open.
        if (mLlControl != null) {
            mLlControl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 播放器可能尚未初始化（例如等待权限授予时）
        if (mVirtualVideoView != null) {
            pause();
        }
        // Drops any pending hide, so it cannot fire while the screen is in the background.
        mHandler.removeMessages(CONTROL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All pending messages are removed before the handler is nulled, so no delayed CONTROL
        // reaches it afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        // Player objects may never have been created if init did not run, hence the null checks.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        AnalyzerManager.getInstance().release();
    }

    public static void newInstance(Activity mActivity, int shortId) {
        // Only the draft id is passed, so init takes the scenes from WeakDataHolder or from the
        // draft, and keeps the draft's stored duration.
        Intent intent = new Intent(mActivity, PreviewActivity.class);
        intent.putExtra("intent_extra_short_id", shortId);
        mActivity.startActivity(intent);
    }

    private int getEditingMediasDuration() {
        int duration = 0;
        int length = mSceneList.size();
        for (int i = 0; i < length; i++) {
            // Each scene's length is added to the running total through
            // GeneralHelpers.sceneDurationPlus, starting from 0.
            duration = GeneralHelpers.sceneDurationPlus(mSceneList.get(i), duration);
        }

        return duration;
    }

    private void showLoading() {
        showLoading(getString(R.string.isloading));
    }

    private void showLoading(String progress) {
        // Built lazily and not cancelable, so it stays up until hideLoading dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }

        // A dialog that is already showing is not shown again; only its text is updated.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(progress);

    }

    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Also cancels SysAlertDialog's loading dialog, in case that one is showing.
        SysAlertDialog.cancelLoadingDialog();
    }
}
