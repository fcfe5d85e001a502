package com.dalrivio.deluxe.multitrack.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.dalrivio.business.event.UpdateResourceDatabaseEvent;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.AudioView;
import com.dalrivio.deluxe.multitrack.ui.edit.CenterlineView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataTimeLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.GlideCacheUtil;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import com.melrilix.videoeditor.viewmodel.EditViewModel;
import ads.presenter.ContainerAdPresenter;
import app.rewardads.UnlockFeatureType;
import app.billing2.ReviewPeriodChecker;
import app.edit.task.BottomCardAdListener;
import ad.core.AdPresenterManager;
import vendor.platform.core.tracker.EventTracker;
import vendor.platform.core.mvp.presenter.base.Presenter;
import app.util.helpers.GeneralHelpers;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditActivity extends CommonRewardVideoActivity<Presenter> implements View.OnClickListener, VideoHandlerListener, ILoading {
    private AudioView mAudioView;
    private ImageView mBtnFullPlay;
    private ImageView mBtnPlay;
    private CenterlineView mCenterlineView;
    private View mContent;
    public DataGroupView mDataGroupView;
    private DataTimeLineView mDataLine;
    public EditDataHandler mEditDataHandler;
    private EditMenuHandler mEditMenuHandler;
    @Nullable
    private ViewGroup mFlTopAdContainer;
    @Nullable
    private ViewGroup mFlTopBannerContainer;
    private ThumbHorizontalScrollView mHsvTime;
    private ImageView mImageCv;
    public int mIndex;
    private LinearLayout mLlDataGroupView;
    private EditMenuFragment mMenuFragment;
    private ThumbNailLineGroup mNailLine;
    private RelativeLayout mRlFullScreen;
    private long mTime;
    @Nullable
    private ContainerAdPresenter mTopNativeBannerAdPresenter;
    @Nullable
    private View mVTopPro;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private RelativeLayout rlXiaoBtn;
    private int mDuration = 0;
    private List<Scene> mSceneList = new ArrayList<>();
    private int mTranslateIndex = -1;
    private boolean mIsFullScreen = false;
    private boolean mIsPlaying;
    public int mLastMode;
    /**
     * 是否是Deluxe版本
     */
    private boolean isDeluxe;
    private int mPreviewDuration;
    public int mCurrentTime;
    private SparseArray<PreviewPositionListener> mPositionListenerList;
    boolean mIsExportedVideo, isExportVideo;
    private Handler mHandler;

    @Override
    @SuppressLint("InlinedApi")
    public void onResume() {
        super.onResume();
        if (mIsFullScreen) {
            mRlFullScreen.setVisibility(View.VISIBLE);
            mContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // Both export flags force a full reload with save; each is cleared so the reload runs only
        // once per export.
        if (isExportVideo) {
            isExportVideo = false;
            onRefresh(true);
        }
        if (mIsExportedVideo) {
            onRefresh(true);
            mIsExportedVideo = false;
        }
        if (mVirtualVideoView != null) {
            mVirtualVideoView.refresh();
        }

        // During the review period the top banner is hidden and the presenter reference is cleared
        // at the end of this block. Outside it, the loaded banner is reused or replaced only when
        // both containers exist.
        EditViewModel editViewModel = getEditViewModel();
        ContainerAdPresenter topAdPresenter = null;
        if (ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            if (mFlTopBannerContainer != null) {
                mFlTopBannerContainer.setVisibility(View.GONE);
            }
        } else if (mFlTopAdContainer != null && mVTopPro != null) {
            topAdPresenter = mTopNativeBannerAdPresenter;
            // a loaded banner is kept for up to 20 seconds, otherwise a new one is created
            boolean keepLoadedAd = topAdPresenter != null && topAdPresenter.isAdLoaded
                    && editViewModel.topAdLoadedTime > 0L
                    && SystemClock.elapsedRealtime() - editViewModel.topAdLoadedTime < 20000L;
            if (!keepLoadedAd) {
                // The old presenter is destroyed before a new one is created so that two banners
                // are never kept alive at once.
                if (topAdPresenter != null) {
                    topAdPresenter.destroy(this);
                }
                topAdPresenter = AdPresenterManager.getInstance().createAdPresenter(this, "NB_EditPageBannerCard");
                if (topAdPresenter == null) {
                    EditViewModel.LOGGER.error("Create AdPresenter from NB_EditPageBannerCard is null", null);
                } else {
                    topAdPresenter.adListener = new BottomCardAdListener(editViewModel, mFlTopAdContainer, mVTopPro,
                            topAdPresenter, this);
                    topAdPresenter.loadAd(this);
                }
            }
        }
        // Assigned on every path, so the field becomes null when no banner is shown or creation
        // failed.
        mTopNativeBannerAdPresenter = topAdPresenter;
        controlTopBannerVisibility();
        if (mWatermarkHandler != null) {
            mWatermarkHandler.setWatermarkVisibility(!ReviewPeriodChecker.getInstance(this).isInReviewPeriod());
        }
        updateVipResourceViewStatus(getEditViewModel().isUsingVipResource());
    }


    @Override
    public int[] getIndexTime() {
        return getIndexTime(mIndex);
    }

    @Override
    public void onRewardedAdClosedAndRewarded() {
        Log.e(TAG, "onRewardedAdClosedAndRewarded: ");
        // Only ordinal 1 of the rewarded type removes the watermark, and it counts the reward as a
        // success first.
        if (mRewardedResourceType.ordinal() == 1) {
            EventTracker.getInstance().sendEvent("remove_watermark_edit_reward_success", null);
            mWatermarkHandler.removeWatermark();
        }
    }

    @Override
    public String getRewardedVideoPresenterStr() {
        return "R_VideoEdit";
    }

    @Override
    public void setAsp(float widthHeightRatio) {
    }

    @Override
    public void onRewardedAdFailed() {
        Log.e(TAG, "onRewardedAdFailed: enter");
    }

    public enum ExportSelect {
        DEFAULT_EXPORT, TEMPLATE_EXPORT, EXAMPLE_EXPORT, EDIT_COVER
    }

    @Override
    public void onSeekTo(int progress, boolean isUp) {
        // When the finger lifts, the timeline scrolls along with the seek; during a drag only the
        // player seeks.
        if (isUp) {
            seekAndScroll(progress);
        } else {
            seekTo(progress);
        }
        startSeekLoadPicture(true);
    }

    @Override
    public void onSelectData(int id) {
        // In the deluxe layout selection only updates the group view; mode 5 also moves the
        // picture-in-picture selection.
        if (isDeluxe) {
            mDataGroupView.setSelectId(id);
            if (mEditDataHandler.getEditMode() == 5) {
                mEditMenuHandler.onSelectPIP(mDataGroupView.getCurrentData().getIndex());
            }
            return;
        }
        mLlDataGroupView.setVisibility(View.VISIBLE);
        if (!isDeluxe) {
            mCenterlineView.setMode(true);
        }
        ArrayList<TimeDataInfo> list = mEditDataHandler.getTimeData();
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            TimeDataInfo data = list.get(i);
            if (id == data.getId()) {
                index = i;
                int type = data.getType();
                mDataGroupView.start(mEditDataHandler, data);
                mDataGroupView.setSelectId(id);
                mDataLine.setId(id);

                // These data types hide rlXiaoBtn once selected.
                if (type == 12 || type == 9 || type == EditValueUtils.MODE_DELETE_WATERMARK || type == 6 ||
                        type == 7) {
                    rlXiaoBtn.setVisibility(View.GONE);
                }
                break;
            }
        }
        // An id not found in the time data hides the group panel and resets the centre line.
        if (index < 0) {
            mLlDataGroupView.setVisibility(View.GONE);
            mCenterlineView.setMode(false);
        }
    }


    @Override
    public void onSpeed(boolean isSpeed, int[] selectIds) {
        onVideoPause();
        if (isSpeed) {
            int index = mDataGroupView.getIndex();
            mDataGroupView.update(index);
            notifyPosition(getCurrentPosition());
        } else {
            freshFrame(false);
            mNailLine.refresh();
        }

        // A valid ascending selection range is previewed directly; otherwise only the total time
        // is refreshed.
        if (selectIds != null && selectIds[0] < selectIds[1]) {
            onPreview(-1, selectIds[0],
                    selectIds[1]);
        } else {
            onFreshTotalTime();
        }
    }

    @Override
    public void onSure(boolean isChange) {
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        hideMenuFragment();
        // The mode is read before the branches; several of them change it, so the follow-up steps
        // below re-read it as editMode2.
        int mode = mEditDataHandler.getEditMode();
        if (mode == 11) {
            // Mode 11 returns to the mode saved in mLastMode, which is then reset to 0.
            mEditDataHandler.setEditMode(mLastMode);
            mLastMode = 0;
            onVideoPause();
            seekAndScroll(mCurrentTime);
            setIndex(-1);
            mNailLine.setIndex(mIndex);
        } else if (mode == 10) {
            mEditDataHandler.setEditMode(9);
        } else {
            if (mode == 6) {
                if (isChange) {
                    onRefresh(true);
                } else {
                    onChangeEffectFilter(null, false);
                }
                TimeDataInfo<Object> tdlnel = mDataGroupView.getCurrentData();
                int selectId = 0;
                if (tdlnel != null) {
                    selectId = tdlnel.getId();
                }
                refreshUI(true);
                mDataGroupView.setSelectId(selectId);
            } else if (mode == 5) {
                int idx = mDataGroupView.getIndex();
                setprogress(getCurrentPosition());
                mEditMenuHandler.onSelectPIP(idx);
                mDataLine.invalidate();
                mNailLine.invalidate();
                mAudioView.invalidate();
                mDataGroupView.setIndex(idx);
                if (mMenuFragment != null) {
                    mMenuFragment.setVolume();
                }
            } else if (mode == 3) {
                if (isChange) {
                    mImageCv.setVisibility(View.VISIBLE);
                    // Any pending message 32 is cancelled so the 1.5 s timer restarts on each
                    // confirmed change.
                    mHandler.removeMessages(32);
                    mHandler.sendEmptyMessageDelayed(32, 1500);
                }

                refreshUI(true);
                mMenuFragment.onCancelThree();
            } else if (mode == 13) {
                resetHome();
                mNailLine.invalidate();
                mEditDataHandler.setEditMode(0);
            } else if (mode == 9) {
                mMenuFragment.onCancelThree();
            } else if (mode == 4) {
                onRefresh(false);
            } else if (mode == 1) {
                dragMedia(true);
                notifyPosition(getCurrentPosition());
            } else if (mode == 300) {
                refreshUI(true);
                mMenuFragment.onCancelThree();

            }
        }
        int editMode2 = mEditDataHandler.getEditMode();
        if (editMode2 != 8) {
            mNailLine.setHideHandle(false);
        }
        // Keyframe UI stays available only in modes 1, 8 and 5.
        if (editMode2 != 1 && editMode2 != 8 && editMode2 != 5) {
            keyframeStatue(false);
        }
        if (editMode2 == 1) {
            if (mMenuFragment != null) {
                mMenuFragment.setVolume();
            }
            setEditModeUI(EditValueUtils.LINE_HEIGHT, 0);
        }


        mVirtualVideoView.refresh();
        // The draft is saved with the mode in effect after the branches ran.
        onSaveDraft(editMode2);
        controlBtnStatue(true);
    }

    @Override
    public void onTransition(ArrayList<Transition> transitionList) {
        onVideoPause();
        mPreviewDuration = 0;
        float total = 0;
        // Several transitions means the same transition is applied to every scene; the loop stops
        // at whichever list is shorter.
        if (transitionList.size() > 1) {//全选
            for (int i = 0; i < transitionList.size() && i < mSceneList.size(); i++) {
                Transition transition = transitionList.get(i);
                Scene scene = mSceneList.get(i);
                // The first scene may give up half its length to a transition; each later scene
                // gives what is left after the previous transition ate into its start.
                float duration = total == 0 ? scene.getDuration() / 2 : ((scene.getDuration() - total));
                // The transition is capped by its own requested length and, below, by half of the
                // next scene, so two neighbouring transitions can never overlap inside one scene.
                duration = Math.min(duration, transition.getDuration());
                if (i + 1 < mSceneList.size()) {
                    duration = Math.min(duration, mSceneList.get(i + 1).getDuration() / 2);
                }
                transition.setDuration(duration);
                scene.setTransition(transitionList.get(i));
                mVirtualVideo.updateScene(scene);
                // The duration just applied becomes the amount already taken from the next scene
                // on the following pass.
                total = duration;
                // Only the transition at mTranslateIndex sets the preview length; the others keep
                // the current value.
                mPreviewDuration = i == mTranslateIndex ? Utils.s2ms(transition.getDuration()) : mPreviewDuration;
            }
        } else {//单选
            Transition transition = transitionList.get(0);
            // An out-of-range index falls back to the scene under the current position, so the
            // list lookup below stays in bounds.
            if (mTranslateIndex < 0 || mTranslateIndex >= mSceneList.size()) {
                mTime = 0;
                mTranslateIndex = getCurrentIndex();
            }
            Scene scene = mSceneList.get(mTranslateIndex);
            // A single transition is limited to half of its own scene.
            transition.setDuration(Math.min(transition.getDuration(), scene.getDuration() / 2));
            scene.setTransition(transitionList.get(0));
            mVirtualVideo.updateScene(scene);
            mPreviewDuration = Utils.s2ms(transition.getDuration());
        }
        // The preview spans twice the transition length, with a floor of 1500 ms. For example, a
        // Utils.s2ms result of 500 gives max(1500, 1000) = 1500.
        mPreviewDuration = Math.max(1500, mPreviewDuration * 2);
        int previewDuration = mPreviewDuration;
        // The preview is centred on the end time of the scene at mTranslateIndex. If that scene
        // ends at 10000, start = 10000 - 750 = 9250.
        int start = getIndexTime(mTranslateIndex)[1] - previewDuration / 2;
        mCurrentTime = start;
        // From here on mPreviewDuration holds the position where the preview ends, not a length.
        // With the numbers above it is 9250 + 50 + 1500 = 10800.
        mPreviewDuration = start + 50 + previewDuration;
        // Playback starts 50 ms before the computed start, so the preview runs from 9200 to 10800
        // in the example.
        mCurrentTime -= 50;
        setPreview(true);
        seekAndScroll(mCurrentTime);
        onVideoStart();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateResourceDatabase(@NonNull UpdateResourceDatabaseEvent event) {
        checkAndUpdateVipResourceViewStatus();
    }


    @Override
    public void onVideoPause() {
        if (mVirtualVideoView == null) {
            return;
        }
        // The playing state is captured before pausing so it reflects what was happening just
        // before this call.
        mIsPlaying = isPlaying();
        mEditMenuHandler.pauseAudio();
        mVirtualVideoView.pause();
        mBtnPlay.setImageResource(R.drawable.aoq);
        if (mIsFullScreen) {
            mHandler.removeMessages(26);
            mBtnFullPlay.setImageResource(R.drawable.aoq);
        }
        notifyPlayPause();
    }

    @Override
    public void onVideoStart() {
        // Starting within 100 ms of the end rewinds to 0 first so playback does not stop at once.
        if (Math.abs(getCurrentPosition() - mDuration) < 100) {
            seekAndScroll(0);
        }
        mVirtualVideoView.start();
        mBtnPlay.setImageResource(R.drawable.aop);
        if (mIsFullScreen) {
            mBtnFullPlay.setImageResource(R.drawable.aop);
        }
        notifyPlayPause();
    }

    @Override
    public void registerPositionListener(PreviewPositionListener listener) {
        if (mPositionListenerList != null) {
            // Listeners are keyed by hashCode, so a second listener with an equal hash replaces
            // the first, and removal is by the same key.
            mPositionListenerList.append(listener.hashCode(), listener);
        }
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener listener) {
        if (mPositionListenerList != null) {
            mPositionListenerList.remove(listener.hashCode());
        }
    }

    /**
     * 刷新界面和界面数据
     */
    private void onRefresh(boolean isSave, int index) {
        onVideoPause();
        boolean isRe = isSave;
        loadVideo(!isRe);
        seekAndScroll(index);
    }

    @Override
    public void onWaterMarkRemoveImpl() {
        showWatchRewardedForWatermarkVideo(UnlockFeatureType.REMOVE_WATERMARK);
    }

    private void reverseVideo(CollageInfo collageInfo) {
        if (collageInfo == null) {
            return;
        }
        // The reversed media keeps the original timeline range. The collage is removed and
        // inserted again so the change takes effect in mVirtualVideo, and a null result leaves
        // everything unchanged.
        new ReverseHandler(this).reverseVideo(collageInfo.getMediaObject(), mediaObject -> {
            if (mediaObject != null) {
                onSaveStep(getString(R.string.p5), 5);
                MediaObject object = collageInfo.getMediaObject();
                mediaObject.setTimelineRange(object.getTimelineFrom(), object.getTimelineTo());
                DataManager.removeCollage(mVirtualVideo, collageInfo);
                collageInfo.setMedia(mediaObject, null);
                collageInfo.getMediaObject().refresh();
                DataManager.upInsertCollage(mVirtualVideo, collageInfo);
                onSaveDraft(5);
            }
        });
    }

    /**
     * Maps a timeline position to the index of the scene containing it, clamped to the last scene.
     */
    private int getCurrentIndex(int value) {
        // a zero position falls back to the timeline's scroll progress
        if (value == 0 && mHsvTime != null && mHsvTime.getProgress() != 0) {
            value = mHsvTime.getProgress();
        }
        int total = 0;
        int idx;
        int len = mSceneList.size();
        for (idx = 0; idx < len; idx++) {
            total = GeneralHelpers.sceneDurationPlus(mSceneList.get(idx), total);
            // A position exactly on a boundary belongs to the earlier scene.
            if (value <= total) {
                break;
            }
        }
        // A position past the end returns the last index; an empty scene list returns -1.
        return Math.min(idx, len - 1);
    }

    @Override
    public void showLoading() {
        showLoading(getString(com.dalrivio.lite.R.string.isloading));
    }
}
