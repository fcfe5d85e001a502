package com.dalrivio.deluxe.multitrack.activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.VideoConfig;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.api.SdkEntryHandler;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.ExportHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditExportHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import com.melrilix.videoeditor.main.ui.dialog.UnlockVipResourceDialogFragment;
import com.melrilix.videoeditor.main.ui.fragment.ExitConfirmDialogFragment;
import com.melrilix.videoeditor.viewmodel.EditViewModel;

import app.util.helpers.GeneralHelpers;
import ads.presenter.ContainerAdPresenter;
import ads.presenter.InterstitialAdPresenter;
import lib.common.app.track.EventTracker;
import lib.common.app.ui.mvp.presenter.Presenter;
import app.callbacks.EditExportTask;
import app.billing2.ReviewPeriodChecker;
import app.util3.AppUtils;
import app.edit.task.EditExitAdPolicy;
import app.edit.task.EditExitListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditActivity extends CommonRewardVideoActivity<Presenter> implements View.OnClickListener,
    VideoHandlerListener, ILoading {
  /**
   * view
   */
  public FrameLayout mLlContainer;// 加载VideoEditor的容器
  /**
   * 编辑数据
   */
  public EditDataHandler mEditDataHandler;
  public int mIndex;
  /**
   * 数据容器
   */
  public DataGroupView mDataGroupView;
  /**
   * 导出
   */
  public EditExportHandler mExportHandler;
  ExportConfiguration mExportConfig = null;
  private boolean mIsFirstCreate = false;
  private int mDuration = 0;//视频总时长
  private List<Scene> mSceneList = new ArrayList<>();
  @Nullable
  private AppCompatImageView mIvExportPro;
  @Nullable
  private InterstitialAdPresenter mEditExitInterstitialAdPresenter;
  @Nullable
  private ContainerAdPresenter mExitNativeBannerAdPresenter;
  /**
   * 功能handler
   */
  private EditMenuHandler mEditMenuHandler;
  /**
   * 播放器
   */
  private VirtualVideoView mVirtualVideoView;
  private VirtualVideo mVirtualVideo;
  private Transition mTransitionInfo;//缓存转场
  private long mTime;//获取当前编辑下标最后时间点
  /**
   * 显示帧位置的时间显示控件
   */
  private ThumbHorizontalScrollView mHsvTime;
  private boolean mTrimIng;
  /**
   * 全屏播放
   */
  private boolean mIsFullScreen = false;

  private boolean mIsDirectExample;
  private boolean mIsBooks;
  private boolean mIsPreview;
  private ExportSelect mExportSelect;
  @NonNull
  private final Handler mMainHandler;
  private LoadingDialog mLoadingDialog;
  private ThumbNailLineGroup mNailLine;

  private LinearLayout mLlDataGroupView;
  private Handler mHandler;


  private final BroadcastReceiver mReceiver;

  private void updateVipResourceViewStatus(boolean isShow) {
    if (mIvExportPro == null) {
      return;
    }
    mIvExportPro.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  private void vibration() {
    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    if (vibrator == null) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
    } else {
      vibrator.vibrate(40);
    }
  }

  public <T extends View> T $(@IdRes int id) {
    return findViewById(id);
  }

  public void exportTemplateWithCover(int coverInt1, int coverInt2) {
    String imagePath = new File(getCacheDir(), "temp_video_cover.png").getAbsolutePath();
    // The snapshot is taken synchronously using the player's video size. Only the export itself is
    // posted to the main handler.
    Bitmap bitmap = AppUtils.captureSnapshot(this, mVirtualVideo, mVirtualVideoView.getVideoWidth(),
        mVirtualVideoView.getVideoHeight(), mVirtualVideoView.getPreviewMaxWH(), imagePath);
    mMainHandler.post(() -> {
      ExportHandler exportHandler = new ExportHandler(this, null, bitmap);
      ShortVideoInfoImp videoInfoImp = DraftManager.getInstance().getShortVideoInfoImp();
      // The preview size is written into the shared draft object, so it persists after this
      // export.
      videoInfoImp.setPreviewSize(coverInt1, coverInt2);
      exportHandler.exportTemplate(videoInfoImp, mExportHandler.getExportInfo(),
          new TemplateExportCallback(this));
    });
  }

  public void exportVideoWithCover(boolean isWatermark, VideoConfig config) {
    String imagePath = new File(getCacheDir(), "temp_video_cover.png").getAbsolutePath();
    Bitmap bitmap = AppUtils.captureSnapshot(this, mVirtualVideo, mVirtualVideoView.getVideoWidth(),
        mVirtualVideoView.getVideoHeight(), mVirtualVideoView.getPreviewMaxWH(), imagePath);
    mMainHandler.post(new EditExportTask(this, bitmap, isWatermark, config));
  }

  public boolean onVideoTouch(View v, MotionEvent event) {
    // Only single-finger touches count as taps on the video. Multi-touch is left to other
    // handlers, and returning false never consumes the event.
    if (event.getPointerCount() == 1) {
      onClickVideo(event.getX(), event.getY());
    }
    return false;
  }

  public boolean onPreviewReady(int ret, int what, Object info) {
    // The orientation is locked to portrait only once, the first time the preview reports ret 2
    // after creation.
    if (ret == 2 && mIsFirstCreate) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      mIsFirstCreate = false;
    }
    return false;
  }

  /**
   * 公用的handler
   */
  public boolean handleMessage(Message msg) {
    message(msg);
    return false;
  }

  @Override
  public void addMedia(String path) {
    if (!TextUtils.isEmpty(path)) {
      Scene scene = VirtualVideo.createScene();
      try {
        scene.addMedia(path);
        fixScene(scene);
        // fixScene may reshape the scene, but a freshly built scene with one added path is
        // expected to hold that media at position 0.
        MediaObject mediaObject = scene.getAllMedia().get(0);
        mediaObject.setClearImageDefaultAnimation(true);
      } catch (InvalidArgumentException e) {
        return;
      }
      int index = getCurrentIndex();
      // The ending scene must stay last, so when the cursor sits on it while an ending exists, the
      // new clip is inserted before it rather than after it.
      if (index == mSceneList.size() - 1 && mEditDataHandler.getEnding() != null) {
        index -= 1;
      }
      // The time range is captured before insertion. Element 1, the end of the current scene, is
      // where the new clip starts and where later timeline data gets shifted from.
      int[] ms = getIndexTime(index);
      Scene sceneCurrent = mSceneList.get(index);
      // Both neighbours get their own copy of the cached transition, so editing one scene's
      // transition later does not change the other.
      if (mTransitionInfo != null) {
        sceneCurrent.setTransition(mTransitionInfo.copy());
        scene.setTransition(mTransitionInfo.copy());
      }
      mSceneList.add(index + 1, scene);
      mNailLine.addScene(index + 1, scene);
      mNailLine.startLoadPicture(1);

      // Scene duration is in seconds and the timeline works in milliseconds. For example, a 3.5 s
      // clip yields addTime 3500, and everything from ms[1] onward moves by that much.
      int addTime = Utils.s2ms(scene.getDuration());
      int offsetStartTime = ms[1];
      mEditDataHandler.addOffsetTime(offsetStartTime, mDuration, addTime);
      // Removing any pending message 28 before sending collapses repeated adds into a single
      // queued refresh.
      mHandler.removeMessages(28);
      mHandler.sendEmptyMessage(28);

      onRefresh(true);
      // The seek is posted to the scroll view so it runs after the refreshed timeline has been
      // laid out.
      mHsvTime.post(() -> seekAndScroll(ms[1]));
      //保存草稿
      onSaveDraft(1);
    }
  }

  /**
   * 数据分发器 刷新所有类型数据
   */
  @Override
  public void freshDataGroup() {
    int mode = mEditDataHandler.getEditMode();
    // When the data group panel is hidden there is no selected item to refresh. Only in mode 1 are
    // frames and thumbnail zoom updated.
    if (mDataGroupView == null || mLlDataGroupView.getVisibility() != View.VISIBLE) {
      if (mode == 1) {
        freshFrame(true);
        mNailLine.zoomChange();
      }
      return;
    }
    TimeDataInfo<Object> timeData = mDataGroupView.getCurrentData();
    if (timeData != null) {
      Object object = timeData.getData();
      // Each data type refreshes its keyframes through its own handler. Any other type falls
      // through with no keyframe refresh, but it is still passed to start.
      if (object instanceof CollageInfo) {
        EditKeyframeHandler.freshMedia(((CollageInfo) object).getMediaObject());
      } else if (object instanceof StickerInfo) {
        EditKeyframeHandler.freshSticker((StickerInfo) object);
      } else if (object instanceof WordInfo) {
        EditKeyframeHandler.freshText((WordInfo) object);
      } else if (object instanceof SoundInfo) {
        EditKeyframeHandler.freshSound((SoundInfo) object);
      } else if (object instanceof WordInfoExt) {
        EditKeyframeHandler.freshTextExt((WordInfoExt) object);
      } else if (object instanceof WordTemplateInfo) {
        EditKeyframeHandler.freshTextTemplate((WordTemplateInfo) object);
      }
    }
    // start runs even when nothing is selected, with null timeData. The selection id is restored
    // only when there is data.
    mDataGroupView.start(mEditDataHandler, timeData);
    if (timeData != null) {
      mDataGroupView.setSelectId(timeData.getId());
    }
  }

  @Override
  public FrameLayout getContainer() {
    return mLlContainer;
  }

  @Override
  public int getCurrentIndex() {
    // The cached index is reused for at most 200 ms; after that, or when it falls outside the
    // scene list, it is recomputed from the player position. Calls arriving in a burst therefore
    // share one lookup.
    if (mIndex < 0 || mIndex >= mSceneList.size() || System.currentTimeMillis() - mTime > 200) {
      int index = getCurrentIndex(getCurrentPosition());
      mTime = System.currentTimeMillis();
      setIndex(index);
    }
    return mIndex;
  }

  @Override
  public int getCurrentPosition() {
    if (mVirtualVideoView != null) {
      return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
    }
    return 0;
  }

  @Override
  public Scene getCurrentScene() {
    int index = getCurrentIndex();
    return mSceneList.get(index);
  }

  @Override
  public int getDuration() {
    return mDuration;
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
  public EditDataHandler getParamHandler() {
    return mEditDataHandler;
  }

  @Override
  public List<Scene> getSceneList() {
    return mSceneList;
  }

  @Override
  public int getSceneNum() {
    return mSceneList.size();
  }

  /**
   * 获取时间字符串
   *
   * @param time 毫秒
   * @return 时间字符串
   */
  @Override
  public String getTime(int time) {
    return DateTimeUtils.stringForMillisecondTime(time, true, true);
  }

  @Override
  public void hideLoading() {
    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
    SysAlertDialog.cancelLoadingDialog();
  }

  @Override
  public boolean isBind() {
    return mIsBooks;
  }

  @Override
  public boolean isCanAdd(int addTime) {
    // Negative requests are treated as zero, so they always pass.
    addTime = Math.max(addTime, 0);
    int last = mEditDataHandler.getThemeLast();
    // Room for addition is the total duration minus the theme's trailing part, bounded by the
    // helper using the constants 20 and 500.
    int temp = mDuration - last;
    int max = GeneralHelpers.subtractMinQuotient(temp, 20, 500, temp);
    if (addTime > max) {
      onToast(R.string.al);
      return false;
    }
    return true;
  }

  @Override
  public boolean isNoPreview() {
    return !mIsPreview;
  }

  @Override
  public boolean isPlaying() {
    return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
  }

  public void loadVideo(boolean preview) {
    mTrimIng = false;
    if (mVirtualVideo == null) {
      mVirtualVideo = new VirtualVideo();
    }
    // The preview path updates the already built video in place and keeps the player. The full
    // path resets both the video and the player and then builds again.
    if (preview) {
      onVideoPause();
      DataManager.loadPreview(mVirtualVideo, mEditDataHandler, 2, false);
      if (mVirtualVideoView != null) {
        mVirtualVideo.updateMusic(mVirtualVideoView);
      }
      hideLoading();
    } else {
      // A full rebuild needs the player view; without it the loading dialog is closed and nothing
      // is built.
      if (mVirtualVideoView == null) {
        hideLoading();
        return;
      }
      mVirtualVideoView.reset();
      mVirtualVideo.reset();
      mVirtualVideoView.setBackgroundColor(Color.BLACK);
      // The aspect ratio is fixed before data sources are added and before build, so the build
      // uses the final output size.
      fixPlayerAspRatio();
      addDataSource(mVirtualVideo, false);
      try {
        // A build failure is only printed, so the player may stay empty after reset.
        mVirtualVideo.build(mVirtualVideoView);
      } catch (InvalidStateException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For request 601, result 113 means the user chose to record. The recorder is launched with
    // the same request code, so its result comes back through this branch.
    if (requestCode == 601) {
      if (resultCode == 113) {
        //录制视频
        SdkEntry.record(this, 601);
      } else {
        onAddMedia(resultCode, data);
      }
    } else if (requestCode == 605) {
      onAddMedia(resultCode, data);
    } else if (requestCode == 604) {
      onAddMusic(resultCode, data);
    } else if (requestCode == 606) {
      onCrop(resultCode, data);
    } else if (requestCode == 607) {
      onReplace(resultCode, data);
    } else if (requestCode == 608) {
      editTextImage(resultCode, data);
    } else if (requestCode == 610) {//画中画 处理
      editPIP(resultCode, data);
    } else if (requestCode == 611) {// pip 替换图片或者视频
      replacePIP(resultCode, data);
    } else if (requestCode == 615) {//封面编辑
      editCover(resultCode, data);
    } else if (requestCode == 616) {//提取音频回戳
      extractMusic(resultCode, data);
    } else if (requestCode == 618) {// 存模板
      makeTemplate(data);
    } else {
      mEditMenuHandler.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    //根据层级返回 最上层没有就退出
    if (findViewById(R.id.ae9).getVisibility() == View.VISIBLE) {
      // A return value of 0 from onBack means the menu had nothing to close, so the current edit
      // is confirmed without saving.
      if (mEditMenuHandler.onBack() == 0) {
        onSure(false);
      }
    } else if (findViewById(R.id.adn).getVisibility() == View.VISIBLE) {
      mEditMenuHandler.onBackPressed();
    } else if (mIsFullScreen) {
      onClickFullScreen();
    } else {
      // The exit dialog appears only when the export handler did not consume back, signalled by 0.
      if (mExportHandler.onBackPressed() == 0) {
        EditViewModel editViewModel = getEditViewModel();
        EditViewModel.ExitCallback listener = new EditViewModel.ExitCallback() {
          @Override
          public void onConfirmExit() {
            EditViewModel model = getEditViewModel();
            model.exitWithInterstitialAd(EditActivity.this, mEditExitInterstitialAdPresenter,
                new EditExitAdPolicy(model, EditActivity.this));
          }

          @Override
          public void onShowExitCardAd(@Nullable ContainerAdPresenter presenter) {
            // The exit card ad presenter is kept so that a later exit dialog receives the same
            // instance.
            mExitNativeBannerAdPresenter = presenter;
          }

          @Override
          public void onCancelExit() {
          }

        };

        ExitConfirmDialogFragment dialog = ExitConfirmDialogFragment.newInstance(getString(R.string.qh),
            getString(R.string.a4u), getString(com.tapjoy.sdk.R.string.yes),
            getString(com.tapjoy.sdk.R.string.no));
        dialog.setListener(new EditExitListener(editViewModel, listener, this, mExitNativeBannerAdPresenter));
        dialog.showSafely(this, "ExitDialog_VideoEditActivity");
      }
    }
  }

  @Override
  public void onChangeEffectFilter(@Nullable String useId, boolean isNeedCheck) {
    if (mVirtualVideo != null) {
      // Effects are always cleared and reloaded from the handler's full list, so the player
      // mirrors the current list rather than applying a single change.
      mVirtualVideo.clearEffects(mVirtualVideoView);
      ArrayList<EffectInfo> paramEffect = mEditDataHandler.getEffectAndFilter();
      if (paramEffect != null && paramEffect.size() > 0) {
        DataManager.loadEffects(mVirtualVideo, paramEffect);
      }
      mVirtualVideo.updateEffects(mVirtualVideoView);
    }
    // 视频时候切换滤镜，判断滤镜是否vip资源并且没有解锁
    if (isNeedCheck && null != useId) {
      checkShowUseVipResourceHint(7, useId);
    }
  }

  @Override
  public void onChangeSticker(@NonNull String imgId, boolean isQuadrature) {

    //选择贴纸，判断贴纸是否vip资源并且没有解锁
    if (isQuadrature) {
      checkShowUseVipResourceHint(31, imgId);
    }
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == com.dalrivio.lite.R.id.btnClose) {
      EventTracker.getInstance().trackEvent("click_edit_video_back", null);
      onBackPressed();
    } else if (i == R.id.ad2) {
      EventTracker.getInstance().trackEvent("click_video_edit_export", null);
      onVideoPause();
      //审核期解锁会员等级资源
      if (!ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
        if (getEditViewModel().isUsingLockedVipResource()) {
          UnlockVipResourceDialogFragment.show(this);
          return;
        }
      }
      if (mIsDirectExample) {
        // Example and template exports save the full draft first; the export itself continues from
        // that save.
        mExportSelect = ExportSelect.EXAMPLE_EXPORT;
        DraftManager.getInstance().onSaveDraftAll();
      } else {
        mExportSelect = ExportSelect.DEFAULT_EXPORT;
        if (mExportConfig.isUseCustomExportGuide()) {
          // With a custom export guide the flow goes through the SDK entry handler. The result
          // arrives as a local "msg_export" broadcast, which requires this receiver registration.
          LocalBroadcastManager.getInstance(this)
              .registerReceiver(mReceiver, new IntentFilter("msg_export"));
          SdkEntryHandler.getInstance().onExportClick(this);
        } else {
          exportVideo(mExportConfig.isWatermark(), mExportHandler.getConfig());
        }
      }
    } else if (i == R.id.ki) {
      mExportSelect = ExportSelect.TEMPLATE_EXPORT;
      DraftManager.getInstance().onSaveDraftAll();
    } else if (i == R.id.lf) {
      onClickKeyframe();
    } else if (i == R.id.g_) {
      onClickFullScreen();
    } else {
      int mode = mEditDataHandler.getEditMode();
      if (i == R.id.n5) {
        // In mode 11 the open menu is closed, or confirmed without saving if it had nothing to
        // close, and the mode is reset to 0 before play resumes.
        if (mode == 11) {
          if (mEditMenuHandler.onBack() == 0) {
            onSure(false);
          }
          mEditDataHandler.setEditMode(0);
        }
        play();
      } else if (i == com.dalrivio.lite.R.id.btn_fast_start) {
        onVideoPause();
        if (mode == 1) {
          // Seeking 50 ms inside the scene's start keeps the cursor within the selected scene
          // instead of on the shared edge with the previous one.
          seekAndScroll(getIndexTime(mNailLine.getIndex())[0] + 50);
        } else {
          TimeDataInfo<Object> timeData = mDataGroupView.getCurrentData();
          if (timeData != null) {
            seekAndScroll(timeData.getTimelineStart());
          } else {
            seekAndScroll(0);
          }
        }
      } else if (i == com.dalrivio.lite.R.id.btn_fast_end) {
        onVideoPause();
        if (mode == 1) {
          // Stopping 50 ms before the scene end keeps the cursor inside the selected scene rather
          // than on the next scene's start.
          seekAndScroll(getIndexTime(mNailLine.getIndex())[1] - 50);
        } else {
          TimeDataInfo<Object> timeData = mDataGroupView.getCurrentData();
          if (timeData != null) {
            seekAndScroll(timeData.getTimelineEnd());
          } else {
            // With no selected data the fast-end button jumps to the total duration.
            seekAndScroll(mDuration);
          }
        }
      } else if (i == R.id.lr) {
        showLock();
      } else if (i == R.id.nm) {
        onClickReset();
      }
    }
  }

  public enum ExportSelect {
    DEFAULT_EXPORT, TEMPLATE_EXPORT, EXAMPLE_EXPORT, EDIT_COVER
  }

}
