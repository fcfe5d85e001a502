package com.dalrivio.deluxe.multitrack.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;
import com.dalrivio.deluxe.multitrack.handler.EditActivityHelper;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.listener.IEditHelper;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.ui.edit.AudioView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.EditThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.ThumbNailDownUtils;
import com.dalrivio.deluxe.multitrack.utils.ThumbNailPIPDownUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.WeakDataHolder;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.viewmodel.BaseAdViewModel;
import com.melrilix.videoeditor.viewmodel.EditViewModel;

import ad.core.AdPresenterManager;
import ads.presenter.ContainerAdPresenter;
import ads.presenter.InterstitialAdPresenter;
import app.core.base.tracker.EventTracker;
import app.core.base.ui.mvp.presenter.Presenter;
import app.billing2.ReviewPeriodChecker;
import app.model.MediaType2;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditActivity extends CommonRewardVideoActivity<Presenter> implements View.OnClickListener,  VideoHandlerListener, ILoading {
    private UIConfiguration mUIConfig = null;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private EditMenuFragment mMenuFragment;
    public DataGroupView mDataGroupView;
    private ThumbNailLineGroup mNailLine;
    private AudioView mAudioView;
    private EditDragMediaView mDragMediaView;
    private String mTempRecfile = null;
    private int mDuration = 0;
    public int mIndex;
    private List<Scene> mSceneList = new ArrayList<>();
    private boolean mIsDirectExample = false;
    private long mTime;
    private boolean isDeluxe = false;
    private boolean mIsBooks = false;

    private boolean mIsPreview;
    //预览中当前播放时间
    public int mCurrentTime;
    private boolean mIsBackStart;
    private int mPreviewDuration;
    private SparseArray<PreviewPositionListener> mPositionListenerList;
    private EffectInfo mFreezeInfo;
    private EditDragHandler mDragHandler;
    public EditDataHandler mEditDataHandler;
    private EditMenuHandler mEditMenuHandler;
    public IEditHelper mIEditHelper;
    private LoadingDialog mLoadingDialog;
    private TextView mTvProgress;
    @NonNull
    private final Handler mMainHandler;
    private Handler mHandler;
    /**
     * 广告视图
     */
    @Nullable
    InterstitialAdPresenter mEditResultInterstitialAdPresenter;
    @Nullable
    private InterstitialAdPresenter mEditExitInterstitialAdPresenter;
    @Nullable
    private ContainerAdPresenter mTopNativeBannerAdPresenter;
    @Nullable
    private ContainerAdPresenter mExitNativeBannerAdPresenter;
    
    
    /**
     * Entry point for the main menu buttons. The menu is loaded first for all but the cover
     * button; if no menu fragment exists afterwards the click is ignored. Playback is paused and
     * the drag view hidden before any sub-editor opens.
     */
    public void onClickMenu(View v) {
        findViewById(com.dalrivio.publik.R.id.hsv_menu).setVisibility(View.INVISIBLE);
        int id = v.getId();
        if(id != R.id.aqd){
            mEditMenuHandler.loadMenu(true);
        }
        if((mMenuFragment = mEditMenuHandler.getMenuFragment()) == null) return;
        mTime = 0;
        mDragMediaView.setVisibility(View.GONE);
        this.$(R.id.vu).setVisibility(View.GONE);
        onVideoPause();
        if (id == R.id.aqk) {//剪辑
            EventTracker.getInstance().track("click_clip_videoedit", null);
            onClickEdit(true);
        } else if (id == R.id.aq3) {
            onClickAudio();
        }else if (id == R.id.asf) {//文字
            EventTracker.getInstance().track("click_text_videoedit", null);
            onClickTextAndSticker();
            // Opening text or stickers with none present adds a first item straight away, so the
            // user does not land on an empty list.
            if(mEditDataHandler.getWordList().size() <= 0) mEditMenuHandler.addText();
        } else if (id == R.id.asc) {//贴纸
            EventTracker.getInstance().track("click_stickers_videoedit", null);
            onClickTextAndSticker();
            if(mEditDataHandler.getStickerInfo().size() <= 0)mEditMenuHandler.addSticker();
        } else if (id == R.id.are) {//画中画
            EventTracker.getInstance().track("click_overlay_videoedit", null);
            onClickPIP();
        } else if (id == R.id.aso) {//马赛克
            EventTracker.getInstance().track("click_mosaic_videoedit", null);
            onClickWatermark();
            if(mEditMenuHandler != null)mEditMenuHandler.addMosaic();
        } else if (id == R.id.aql) {//特效
            EventTracker.getInstance().track("click_effects_videoedit", null);
            onClickEffect();
        } else if (id == R.id.aqm) {
            EventTracker.getInstance().track("click_filters_videoedit", null);
            onClickFilter();
            // Filter and adjust share one editor; a new entry is added only when none of that kind
            // exists yet.
            if( !mEditDataHandler.isFilter()) mEditMenuHandler.addFilter();
        } else if (id == R.id.arl) {//比例
            EventTracker.getInstance().track("click_canvas_videoedit", null);
            mEditDataHandler.setEditMode(2);
            mMenuFragment.onClickMenu(8);
            mMenuFragment.setAsp(mEditDataHandler.getAsp());
            showHideTopBar(getString(com.dalrivio.lite.R.string.edit_menu_proportion));
        } else if (id == R.id.aq4) {//背景
            EventTracker.getInstance().track("click_background_videoedit", null);
            setIndex(getCurrentIndex());
            mNailLine.setIndex(mIndex);
            mNailLine.setHideHandle(true);
            mMenuFragment.onClickMenu(7);
            mEditDataHandler.setEditMode(8);
            dragMedia(true);
            showHideTopBar(getString(com.dalrivio.lite.R.string.edit_menu_background));
            keyframeStatue(false);
            showPrompt();
        } else if (id == R.id.apy) {//调节
            EventTracker.getInstance().track("click_adjust_videoedit", null);
            onClickFilter();
            if(!mEditDataHandler.isToning())mEditMenuHandler.addAdjust();
        } else if (id == R.id.aqg) {//涂鸦
            onClickDoodle();
        } else if (id == R.id.aqd) {//封面
            onClickCover();
        }
    }

    /**
     * 进入子菜单
     */
    @SuppressLint("NonConstantResourceId")
    public void onClickMinMenu(View view) {
        int id = view.getId();
        if (id == R.id.acm) {//关键帧
            onClickKeyframe();
        } else if (id == R.id.anx) {//分割
            onClickSplit();
        } else if (id == com.dalrivio.lite.R.id.preview_copy) {//复制
            onClickCopy();
        } else if (id == R.id.ane) {//删除
            onClickDelete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = EditActivity.class.getSimpleName();
        // Every edit path depends on the engine, so the screen closes at once rather than failing
        // later.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }

        // Ads are loaded only outside the review period; their presenters stay null otherwise and
        // every later use must allow for that.
        if (!ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            //加载广告
            mEditResultInterstitialAdPresenter = getEditViewModel().loadInterstitialAd(this, "I_EditPage", mEditResultInterstitialAdPresenter, new BaseAdViewModel.AdListener() {
                @Override
                public void onInterstitialAdClosed() {
                    EditViewModel editViewModel = getEditViewModel();
                    EditActivity activity = EditActivity.this;
                    // The result screen opens only once an output file exists; closing the ad
                    // before saving does nothing.
                    if(editViewModel.outputPath != null && !editViewModel.outputPath.isEmpty()){
                        SaveResultActivity.launch(activity, editViewModel.outputPath, MediaType2.VIDEO);
                    }
                }

                @Override
                public void onInterstitialAdError() {
                    Log.e(TAG, "I_EditPage onInterstitialAdError");
                }
            });
            mEditExitInterstitialAdPresenter = getEditViewModel().loadInterstitialAd(this, "I_EditPageExit", mEditExitInterstitialAdPresenter, new BaseAdViewModel.AdListener() {
                @Override
                public void onInterstitialAdClosed() {
                    // Example projects are temporary: their draft and data are deleted on exit
                    // instead of being kept as a draft.
                    if (mIsDirectExample) {
                        ShortVideoInfoImp shortVideoInfoImp = DraftManager.getInstance().getShortVideoInfoImp();
                        if (shortVideoInfoImp != null) {
                            DraftManager.getInstance().delete(shortVideoInfoImp.getId());
                            shortVideoInfoImp.deleteData();
                        }
                        DraftManager.getInstance().onExit();
                        setResult(Activity.RESULT_OK);
                    } else {
                        onExitDraft();
                    }
                }

                @Override
                public void onInterstitialAdError() {
                    Log.e(TAG, "I_EditPageExit onInterstitialAdError");
                }
            });
        }

        //专业版或者标准版
        isDeluxe = SdkEntry.getSdkService().getUIConfig().isDeluxe();
        if (isDeluxe) {
            setContentView(R.layout.ao);
        } else {
            setContentView(R.layout.bh);
        }
        //判断是否是书籍应用
        mIsBooks = SdkEntry.getSdkService().getUIConfig().isBooks();

        //初始化 EditHelper
        mIEditHelper = new EditActivityHelper();
        AppConfiguration.fixAspectRatio(this);

        int sysVer = android.os.Build.VERSION.SDK_INT;
        if (sysVer >= android.os.Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            // Write access is only requested below Android Q; read access is requested on every
            // version from M.
            if (sysVer < android.os.Build.VERSION_CODES.Q) {
                if (PackageManager.PERMISSION_GRANTED !=
                        checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (PackageManager.PERMISSION_GRANTED !=
                    checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE))
                permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);

            // init runs here only when nothing is missing; otherwise it must be started from the
            // permission result.
            if (!permissions.isEmpty()) {
                String[] requests = permissions.toArray(new String[0]);
                requestPermissions(requests, 1);
            } else {
                init();
            }
        } else {
            init();
        }

        //预加载广告
        AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_SaveResultCard");
    }

    @Override
    public void onDestroy() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        // mHandler is used without a null check, so it must have been created before the activity
        // is destroyed.
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mMainHandler.removeCallbacksAndMessages(null);
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

        // Temporary reverse files and the recording are only removed when a UI configuration was
        // set.
        if (null != mUIConfig) {
            //Empty the folder path of temporary file generation
            PathUtils.cleanTempFilesByPrefix("reverse");
            if (!TextUtils.isEmpty(mTempRecfile)) {
                FileUtils.deleteAll(mTempRecfile);
                mTempRecfile = null;
            }
        }
        if (mEditMenuHandler != null) mEditMenuHandler.release();
        if (mEditDataHandler != null) mEditDataHandler.release();
        if(mDragHandler != null) mDragHandler.release();
        // Shared singletons and caches outlive the activity, so they are reset here or the next
        // editor would start with stale data.
        EditValueUtils.setItemTime(1);
        WeakDataHolder.getInstance().clear();
        if(mDragMediaView != null) mDragMediaView.recycler();
        EditThreadPoolUtils.getInstance().recycler();
        ThumbNailCache.getInstance().recycler();
        ThumbNailDownUtils.getInstance().recycler();
        ThumbNailPIPDownUtils.getInstance().recycler();

        DraftManager.getInstance().onExit();
        if(mNailLine != null) mNailLine.recycler();
        if(mDataGroupView != null) mDataGroupView.recycler();
        if(mAudioView != null) mAudioView.release();
        if(mPositionListenerList != null){
            mPositionListenerList.clear();
            mPositionListenerList = null;
        }
        AnalyzerManager.getInstance().release();

        if (mTopNativeBannerAdPresenter != null) mTopNativeBannerAdPresenter.destroy(this);
        if (mExitNativeBannerAdPresenter != null) mExitNativeBannerAdPresenter.destroy(this);
    }

    @Override
    public void onEffect(EffectInfo v, String path, int parentGroupId) {
        if(mIsPreview){
            onVideoPause();
            seekAndScroll(mCurrentTime);
            setPreview(false);
        }
        // A negative group id means there is nothing to cancel or apply; any running preview has
        // already been stopped above.
        if(parentGroupId < 0) return;
        if(v == null){//取消
            seekAndScroll(parentGroupId);
            // With no ready-made path a thumbnail is built from a copy of the current scene at the
            // offset inside that scene, in seconds; otherwise the path is handed to the worker
            // handler as message 25.
            if(TextUtils.isEmpty(path)) {
                showLoading();
                setIndex(getCurrentIndex());
                int[] indexTime = getIndexTime(mIndex);
                createThumb(Utils.ms2s(getCurrentPosition() - indexTime[0]), mSceneList.get(mIndex).copy());
            }else {
                Message msg = Message.obtain();
                msg.what = 25;
                msg.obj = path;
                mHandler.sendMessage(msg);
            }
        }else {
            // Effects with filter id -1 are applied without a timed preview; all others also start
            // a preview that plays back from the current position.
            if(v.getFilterId() ==  -1){
                // Effects are cleared and reloaded as the full saved list plus the candidate, so
                // the candidate is only shown, not stored in the handler's list.
                mVirtualVideo.clearEffects(mVirtualVideoView);
                ArrayList<EffectInfo> list = mEditDataHandler.getEffectAndFilter();
                list.add(v);
                DataManager.loadEffects(mVirtualVideo, list);
                mVirtualVideo.updateEffects(mVirtualVideoView);
            }else {
                // The preview window is the effect's own span in ms, but never less than 1000 ms,
                // so an effect of 0.4 s still previews for one second.
                mPreviewDuration = Math.max(1000, mPreviewDuration = Utils.s2ms(v.getEndTime() - v.getStartTime()));
                mVirtualVideo.clearEffects(mVirtualVideoView);
                ArrayList<EffectInfo> list = mEditDataHandler.getEffectAndFilter();
                list.add(v);
                DataManager.loadEffects(mVirtualVideo, list);
                mVirtualVideo.updateEffects(mVirtualVideoView);
                setPreview(true);
                mCurrentTime = getCurrentPosition();
                mIsBackStart = true;
                // Converts the window length into an absolute end time: starting at 12000 ms with
                // a 1500 ms effect, preview runs until 13500 ms.
                mPreviewDuration += mCurrentTime;
                onVideoStart();
            }
            checkShowUseVipResourceHint(6, String.valueOf(v.getFilterId()));
        }
    }

    @Override
    public void onExitSelectResource(int type, boolean isVip) {
        if(type == 6 && !isVip){
            resetHome();
        }
    }

    @Override
    public boolean onFreeze(EffectInfo v, String path,  boolean preview) {
        onVideoPause();

        if(preview){
            // Restore the position saved by an earlier preview before taking a new start time, so
            // successive previews do not drift forward.
            if(mIsBackStart || mIsPreview){
                seekAndScroll(mCurrentTime);
                mIsBackStart = false;
                setPreview(false);
            }
            if(mVirtualVideo != null){
                mVirtualVideo.clearEffects(mVirtualVideoView);
                ArrayList<EffectInfo> list = mEditDataHandler.getEffectAndFilter();
                if(v != null) list.add(v);
                DataManager.loadEffects(mVirtualVideo, list);
                mVirtualVideo.updateEffects(mVirtualVideoView);
            }

            mCurrentTime = getCurrentPosition();
            setPreview(true);
            // A freeze preview always runs for a fixed 3000 ms from the current position, whatever
            // the effect's own length.
            mPreviewDuration = mCurrentTime + 3 * 1000;
            mIsBackStart = true;
            seekAndScroll(mCurrentTime);
            onVideoStart();
            return true;
        }else {
            // A null effect outside preview mode restores the saved effects only, dropping any
            // candidate shown earlier.
            if(v == null){
                if(mVirtualVideo != null){
                    mVirtualVideo.clearEffects(mVirtualVideoView);
                    ArrayList<EffectInfo> list = mEditDataHandler.getEffectAndFilter();
                    if(list != null && list.size() > 0) DataManager.loadEffects(mVirtualVideo, list);
                    mVirtualVideo.updateEffects(mVirtualVideoView);
                }
                return true;
            }
            mFreezeInfo = v;
            // Only edit mode 1 applies a freeze to a scene; every other mode accepts the call
            // without changes.
            if(mEditDataHandler.getEditMode() == 1){
                // mIndex may be stale after scenes were removed; bail out before getIndexTime or
                // getCurrentScene read past the list.
                if(mIndex < 0 || mIndex >= mSceneList.size()){
                    return false;
                }
                Scene scene = getCurrentScene();
                int indexTime[] = getIndexTime(mIndex);
                // A freeze needs at least 500 ms of the current scene on each side of the playhead
                // and a scene longer than 1; otherwise a toast is shown and nothing is applied.
                if(scene.getDuration() <= 1 || (getCurrentPosition() - indexTime[0]) <= 500 || (indexTime[1] - getCurrentPosition()) <= 500){
                    onToast(getString(R.string.q2));
                    return false;
                }
                mNailLine.setIndex(mIndex);
                if(TextUtils.isEmpty(path)) {
                    showLoading();
                    createThumb(Utils.ms2s(getCurrentPosition() - indexTime[0]), mSceneList.get(mIndex).copy());
                }else {
                    Message msg = Message.obtain();
                    msg.what = 25;
                    msg.obj = path;
                    mHandler.sendMessage(msg);
                }
                return true;
            }else {
                return true;
            }
        }
    }

    public void onFreshTotalTime() {
        if(mVirtualVideoView == null) return;
        int temp = Utils.s2ms(mVirtualVideoView.getDuration());
        // A zero duration means the player has nothing loaded yet; keep the old value instead of
        // shrinking the timeline to zero.
        if(temp == 0) return;
        if(temp != mDuration){
            mDuration = temp;
            mEditDataHandler.setEditingVideoDuration(mDuration);
            if (mEditDataHandler.getEnding() != null) {
                // The ending text is pinned to the last ENDING_TIME seconds, so it must be moved
                // whenever the total duration changes.
                mEditDataHandler.getEndingText().setTimelineRange(mDuration - Utils.s2ms(EditValueUtils.ENDING_TIME), mDuration, true);
            }
            setThumbWidth(mDuration);
            // The shown position is clamped to 0..duration because the player may report a time
            // just past the end.
            String time = getTime(Math.max(0, Math.min(getCurrentPosition(), mDuration))) + "/" + getTime(mDuration);
            if(mTvProgress != null) mTvProgress.setText(time);
        }
    }

    @Override
    public void onKadian() {
        // The loop body does not use i, so the thumbnail line is refreshed once per scene with the
        // whole list.
        for (int i = 0; i < mSceneList.size(); i++) {
            mNailLine.onChange(mSceneList);
        }
        onRefresh(true);
        seekTo(0);
        onVideoStart();
    }

    @SuppressLint("NonConstantResourceId")
    public void onLevelMenu(View view) {
        onVideoPause();
        mEditMenuHandler.onLevelMenu(view.getId());
    }

    @Override
    public void onOriginalMixFactor() {
        mNailLine.setMute(mEditDataHandler.isMute());
    }

    @Override
    public void onPause() {
        super.onPause();
        onVideoPause();
        // Message 26 is dropped on pause so it cannot run while the screen is hidden.
        mHandler.removeMessages(26);
        ThumbNailCache.getInstance().flush();
    }

    @Override
    public void onPreview(int start, int end, int duration) {
        onVideoPause();
        setPreview(true);
        // A negative start means playback is not returned to a saved position when the preview
        // ends.
        if(start < 0){
            mIsBackStart = false;
        }else {
            mIsBackStart = true;
            mCurrentTime = start;
        }
        mPreviewDuration = duration;
        // Playback starts from end, not start; start is only remembered as the position to return
        // to.
        seekAndScroll(end);
        onVideoStart();
    }

    @Override
    public void onRefresh(boolean seek) {
        // Refreshes at the current playback position.
        onRefresh(seek, getCurrentPosition());
    }

}
