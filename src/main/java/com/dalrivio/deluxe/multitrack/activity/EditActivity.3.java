package com.dalrivio.deluxe.multitrack.activity;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.MediaAnimHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.manager.TemplateManager;
import com.dalrivio.deluxe.multitrack.manager.TransitionManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.MediaAnimParam;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.model.RunnablePriority;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.TransitionInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.ProportionFragmentModel;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.EditThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.ThumbNailPIPDownUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.WeakDataHolder;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import com.melrilix.videoeditor.main.ui.activity.TutorialActivity;
import com.melrilix.videoeditor.viewmodel.EditViewModel;
import app.callbacks.EditCoverInitTask;
import app.callbacks.EditExitTask;
import app.callbacks.EditTemplateTask;
import app.callbacks.EditShowLoadingTask;
import app.status.common.base.ui.mvp.Presenter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 编辑页面
 */
public class EditActivity extends CommonRewardVideoActivity<Presenter> implements
    View.OnClickListener, VideoHandlerListener, ILoading {

  /**
   * 是否是书籍
   */
  private boolean mIsBooks;
  private VirtualVideoView mVirtualVideoView;

  private TextView mBtnExportTemplate;
  private long mTime;

  private PreviewFrameLayout mPlayerContainer;
  private EditDragMediaView mDragMediaView;

  private ThumbNailLineGroup mNailLine;
  private TemplateInfo mTemplateInfo;

  public FrameLayout mLlContainer;

  private String mEndingPath;

  private View mContent;

  public EditDataHandler mEditDataHandler;

  private EditMenuHandler mEditMenuHandler;

  @Nullable
  private EditViewModel mEditViewModel;

  public int mIndex;

  private EditKeyframeHandler mKeyframeHandler;
  private BaseVirtual.Size mNewSize;
  private float mPreviewAsp;
  private VirtualVideo mVirtualVideo;
  private boolean mIsTemplateImport;
  private boolean mTemplateMenu;

  private boolean mIsDirectExample;

  private List<Scene> mSceneList = new ArrayList<>();

  private ExportSelect mExportSelect;
  private UIConfiguration mUIConfig = null;
  ExportConfiguration mExportConfig = null;
  private Transition mTransitionInfo;
  private float mLastLinePx;
  private EditMenuFragment mMenuFragment;
  private int nFrameIndex;
  private Handler mHandler;

  public enum ExportSelect {
    DEFAULT_EXPORT,
    TEMPLATE_EXPORT,
    EXAMPLE_EXPORT,
    EDIT_COVER
  }

  private void fixAnimPointF(float pointF, RectF rectF) {
    // mIndex can fall outside the scene list, for example after scenes are removed, so
    // out-of-range values are ignored.
    if (mIndex < 0 || mIndex >= mSceneList.size()) {
      return;
    }
    int width = mLlContainer.getWidth();
    int height = mLlContainer.getHeight();
    Scene scene = mSceneList.get(mIndex);
    MediaObject object = scene.getAllMedia().get(0);


    MediaAnimParam param = ((VideoOb) object.getTag()).getAnimParam();
    // A media with no keyframe animation only takes the angle and rect directly; the sign of the
    // angle is flipped to match what setShowAngle expects.
    if (param == null) {
      object.setShowAngle((int) -pointF);
      object.setShowRectF(rectF);
      return;
    }
    List<MediaAnimParam.IFrame> list = param.getList();
    int size = list.size();
    // nFrameIndex is used without a bounds check, so it must already be a valid index into the
    // current media's keyframe list.
    MediaAnimParam.IFrame frame = list.get(nFrameIndex);
    AnimationObject animationObject = frame.getAnimationObject().copy();
    // Keyframe corners are stored as fractions of the container, so they are scaled to pixels
    // here; with a 1080x1920 container, an lt of (0.25, 0.5) becomes (270, 960).
    Point lt = new Point((int) (animationObject.getLt().x * width),
        (int) (animationObject.getLt().y * height));
    Point rb = new Point((int) (animationObject.getRb().x * width),
        (int) (animationObject.getRb().y * height));
    float selfAngle = frame.getAngle();
    PointF dstCenter = new PointF((lt.x + rb.x) * 0.5f, (lt.y + rb.y) * 0.5f);
    Matrix matrix = new Matrix();
    // Rotating by minus the frame's own angle around the box center undoes that frame's rotation,
    // so rectP is the unrotated box that the new show rect is compared against.
    matrix.setRotate(-selfAngle, dstCenter.x, dstCenter.y);
    float[] fs = new float[2];
    float[] fs1 = new float[2];
    float[] fs2 = {lt.x, lt.y};
    float[] fs3 = {rb.x, rb.y};
    matrix.mapPoints(fs, fs2);
    matrix.mapPoints(fs1, fs3);

    Rect rectP = new Rect((int) fs[0], (int) fs[1],
        (int) fs1[0], (int) fs1[1]);
    // 角度
    float angle = pointF - selfAngle + object.getShowAngle();


    // 水平比例
    float max = (rectF.width() * width) / mLastLinePx;

    // 偏移
    int offsetX = (int) (rectF.centerX() * width - rectP.centerX());
    int offsetY = (int) (rectF.centerY() * height - rectP.centerY());

    ArrayList<AnimationObject> animationObjects = new ArrayList<>();
    // Each keyframe is adjusted on a copy, so the stored frames keep their original boxes and only
    // record the result through setDstAngle.
    for (int i = 0; i < size; i++) {
      MediaAnimParam.IFrame iFrame = param.getList().get(i);
      AnimationObject animationObject1 = iFrame.getAnimationObject().copy();
      float angle1 = MediaAnimHandler.fixAnimPointFs(i, animationObject1, offsetX,
          offsetY, width, height, angle, iFrame.getAngle(), max);
      iFrame.setDstAngle(angle1);
      animationObjects.add(animationObject1);
    }
    object.setAnimationList_2(animationObjects);


  }


  /**
   * 修复容器比例
   */
  private void fixContainerAspRatio() {
    float asp = mEditDataHandler.getAsp();
    // An asp of 0 means free ratio, so the size computed from the media is used; mNewSize height
    // must be non-zero here.
    if (asp == 0) {
      mPlayerContainer.setAspectRatio((float) mNewSize.getWidth() / mNewSize.getHeight());
    } else {
      mPlayerContainer.setAspectRatio(asp);
    }

  }

  /**
   * 修复数据源
   */
  private void fixDataSourceAfterReload(float proportion) {
    // The old ratio is read before it is overwritten, because it decides below whether the media
    // rects need rescaling.
    final float aspSource = mEditDataHandler.getAsp();
    mEditDataHandler.setAsp(proportion);
    onSaveDraft(2);

    // The container size is captured before the ratio change; the delayed task compares it with
    // the size after relayout.
    int containerWidth = mLlContainer.getWidth();
    int containerHeight = mLlContainer.getHeight();

    fixPreviewSize();

    if (mEditDataHandler.getAsp() == 0) {
      Scene scene1 = mSceneList.get(0);
      MediaObject object = scene1.getAllMedia().get(0);
      // In free ratio (asp 0), a rotated landscape first media swaps the output width and height
      // so the preview follows the rotation.
      if (object.getShowAngle() != 0 && object.checkIsLandRotate()) {
        setSize(mNewSize.height, mNewSize.width);
        mPreviewAsp = mNewSize.width / (mNewSize.height + 0f);
      }
    }
    fixContainerAspRatio();
    // The 0.01 tolerance skips the rescale when the ratio did not really change. Both branches end
    // by sending message 24, which the handler processes after the reload.
    if ((Math.abs(proportion - aspSource)) > 0.01f) {
      // The 200 ms delay leaves time for the container to lay out at the new ratio, so getWidth
      // and getHeight return the new size.
      mLlContainer.postDelayed(() -> {
        int[] ints = new int[]{containerWidth, containerHeight};
        int[] ints1 = new int[]{mLlContainer.getWidth(), mLlContainer.getHeight()};
        ProportionFragmentModel proportionFragmentModel = new ProportionFragmentModel();
        int size = mSceneList.size();
        for (int i = 0; i < size; i++) {
          Scene scene = mSceneList.get(i);
          proportionFragmentModel.fixMediaShowRectF(this, scene, ints, ints1);
        }
        // 修复容器的比例
        Utils.onFixResources((containerWidth * 1.0f) / (containerHeight),
            ints1,
            mNewSize,
            mEditDataHandler,
            mVirtualVideo,
            mVirtualVideoView,
            () -> {
              mHandler.sendEmptyMessage(24);
            });
      }, 200);

    } else {
      mHandler.sendEmptyMessage(24);
    }
  }

  /**
   * 修复预览比例
   */
  private void fixPlayerAspRatio() {

    float asp = mEditDataHandler.getAsp();
    if (asp != 0) {

      mVirtualVideoView.setPreviewAspectRatio(asp);

    } else {
      mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
    }
  }

  /**
   * 修复预览大小
   */
  private void fixPreviewSize() {
    // A height of 0 leaves the limit to the preview's maximum edge; getMediaObjectOutSize fills in
    // the real size and returns the preview ratio.
    mNewSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
    mPreviewAsp = VirtualVideo.getMediaObjectOutSize(mSceneList, mEditDataHandler.getAsp(),
        mNewSize);
  }

  /**
   * 修复场景
   */
  private void fixScene(Scene scene) {
    List<MediaObject> allMedia = scene.getAllMedia();
    for (MediaObject media : allMedia) {
      media.setClearImageDefaultAnimation(true);
      media.setBackgroundVisiable(false);
      media.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
    }
  }

  /**
   * 刷新动态帧数据
   *
   * @param isAll 是否全部刷新
   */
  public final void freshFrame(boolean isAll) {
    if (isAll) {
      for (Scene scene : mSceneList) {
        MediaObject mediaObject = scene.getAllMedia().get(0);
        EditKeyframeHandler.freshMedia(mediaObject);
      }
    } else {
      // mIndex can fall outside the scene list, so an out-of-range index is ignored.
      if (mIndex < 0 || mIndex >= mSceneList.size()) {
        return;
      }
      if (mKeyframeHandler != null) {
        Scene scene = mSceneList.get(mIndex);
        MediaObject mediaObject = scene.getAllMedia().get(0);
        EditKeyframeHandler.freshMedia(mediaObject);
        // Removing pending 33 messages before sending one merges quick repeated refreshes into a
        // single refresh.
        mHandler.removeMessages(33);
        mHandler.sendEmptyMessage(33);
      }


    }
  }

  @NonNull
  final EditViewModel getEditViewModel() {
    if (mEditViewModel == null)
      mEditViewModel = new ViewModelProvider(this).get(EditViewModel.class);
    return mEditViewModel;
  }

  /**
   * 获取编辑的视频时长
   */
  private int getEditingMediasDuration() {
    int duration = 0;
    int size = mSceneList.size();
    for (int i = 0; i < size; i++) {
      Scene scene = mSceneList.get(i);
      duration += Utils.s2ms(scene.getDuration());
    }
    return duration;
  }

  /**
   * 根据索引获取起始点时间
   */
  public final int[] getIndexTime(int index) {
    int duration = 0;

    // The index is clamped into range, so a negative or too large index returns the first or last
    // scene. With an empty list, mSceneList.get fails.
    index = Math.max(0, Math.min(index, mSceneList.size() - 1));
    for (int i = 0; i < index; i++) {
      Scene scene = mSceneList.get(i);
      duration += Utils.s2ms(scene.getDuration());
    }
    int[] timeArray = new int[2];
    timeArray[0] = duration;
    // Returns the start and end of the scene in milliseconds; for scenes of 2 s and 3 s, index 1
    // gives {2000, 5000}.
    timeArray[1] = duration + Utils.s2ms(mSceneList.get(index).getDuration());
    return timeArray;

  }

  /**
   * 处理文字点击事件
   */
  private void handleClickText() {
    findViewById(com.dalrivio.publik.R.id.hsv_menu).setVisibility(View.INVISIBLE);
    mEditMenuHandler.loadMenu(true);
    mMenuFragment = mEditMenuHandler.getMenuFragment();
    if (mMenuFragment == null) {
      return;
    }
    mTime = 0;

    mDragMediaView.setVisibility(View.GONE);
    $(R.id.vu).setVisibility(View.GONE);
    onVideoPause();
    onClickTextAndSticker();
  }

  private boolean mIsExit = false, mIsHideMenu = false;

  /**
   * 隐藏功能面板
   */
  private void hideMenuFragment() {
    if ($(R.id.ae9).getVisibility() == View.GONE) {
      return;
    }
    // mIsHideMenu prevents a second hide animation from starting while one is already running; it
    // is reset when the animation ends.
    if (mIsHideMenu) {
      return;
    }
    setPreview(false);
    mIsHideMenu = true;
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.az);
    $(R.id.ae9).startAnimation(animation);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The fragment is hidden only after the slide animation finishes, so the panel stays
        // visible while it animates.
        mEditMenuHandler.hideFragment();
        mIsHideMenu = false;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }


  /**
   * 导入模板
   */
  public static void importTemplate(Activity from, int requestCode) {
    newInstance(from, true, false, null, requestCode);
  }

  /**
   * 初始化
   */
  private void init() {
    showLoading();
    AppConfiguration.setIsFirstSubApplyAll(true);
    AppConfiguration.setIsFirstCanvasCover(true);
    initHandler();
    mContent = $(android.R.id.content);
    mNewSize = new BaseVirtual.Size(0, 0);

    // 拷贝片尾
    mEndingPath = PathUtils.getAssetFileNameForSdcard("ending", ".mp4");
    // The ending clip is copied from assets in the background only if it is missing, so later
    // launches reuse the copied file.
    ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
      @Override
      public void onBackground() {
        AssetManager assets = getAssets();
        if (!FileUtils.isExist(mEndingPath)) {
          CoreUtils.assetRes2File(assets, "ending.mp4", mEndingPath);
        }
      }

      @Override
      public void onEnd() {
        super.onEnd();
      }
    });
    ThumbNailCache.getInstance().init(PathUtils.getRdThumbNail());
    ThumbNailPIPDownUtils.getInstance().init(this);
    EditThreadPoolUtils.getInstance().init();
    DraftManager.getInstance().setListener(new DraftManager.OnDraftListener() {
      @Override
      public VirtualVideoView getEditor() {
        return mVirtualVideoView;
      }

      @Override
      public EditDataHandler getHandler() {
        return mEditDataHandler;
      }

      @Override
      public int getHeight() {
        return mLlContainer.getHeight();
      }

      @Override
      public List<Scene> getScene() {
        return mSceneList;
      }

      @Override
      public int getWidth() {
        return mLlContainer.getWidth();
      }

      // Runs after a draft is saved and chooses the follow-up action from the exit flag or the
      // export choice. The choice is then reset, so each save triggers its action only once.
      @Override
      public void onEnd() {
        // 导出草稿
        if (mIsExit) {
          runOnUiThread(new EditExitTask(this));
        } else {
          if (mExportSelect == ExportSelect.TEMPLATE_EXPORT) {
            runOnUiThread(new EditTemplateTask(this));
          } else if (mExportSelect == ExportSelect.EXAMPLE_EXPORT) {
            runOnUiThread(new EditShowLoadingTask(this));
            exportExample();
          } else if (mExportSelect == ExportSelect.EDIT_COVER) {
            runOnUiThread(new EditCoverInitTask(this));
          }
        }
        mExportSelect = ExportSelect.DEFAULT_EXPORT;

      }
    });
    final Intent intent = getIntent();
    mIsDirectExample = intent.getBooleanExtra("example_export", false);
    mIsTemplateImport = intent.getBooleanExtra("example_import", false);
    mTemplateMenu = !mIsDirectExample && !mIsTemplateImport;
    // Importing a template requires template info from TemplateManager; without it the activity
    // closes at once.
    if (mIsTemplateImport) {
      mTemplateInfo = TemplateManager.getInstance().getTemplateInfo();
      if (mTemplateInfo == null) {
        finish();
        return;
      }
    }
    // Draft loading runs through DraftManager's executor, and all view setup is posted back to the
    // UI thread.
    DraftManager.getInstance().execute(new RunnablePriority(1,
        () -> {
          ShortVideoInfoImp videoInfo = initDraft();
          // An empty or missing scene list cannot be edited, so the page closes. Many later calls
          // read scene 0.
          if (mSceneList == null || mSceneList.size() == 0) {
            onToast(com.dalrivio.lite.R.string.no_media);
            finish();
            return;
          }
          int editingMediasDuration = videoInfo != null ? Utils.s2ms(
              videoInfo.getDuration()) : getEditingMediasDuration();
          mEditDataHandler.setEditingVideoDuration(editingMediasDuration);
          // videoProportion selects the ratio mode: 0 leaves the ratio as it is, 1 keeps free
          // ratio, and other values default to 16:9 when no ratio is set.
          if (mUIConfig.videoProportion == 0) {
            mEditDataHandler.setProportionStatus(0);
          } else if (mUIConfig.videoProportion == 1) {
            if (mEditDataHandler.getAsp() == 0) {
              mEditDataHandler.setAsp(0f);
            }
            mEditDataHandler.setProportionStatus(1);
          } else {
            if (mEditDataHandler.getAsp() == 0) {
              mEditDataHandler.setAsp(16 / 9f);
            }
            mEditDataHandler.setProportionStatus(2);
          }
          DraftManager.getInstance().setShortInfo(videoInfo);
          checkAndUpdateVipResourceViewStatus();
          if (mIsBooks) {
            String cache = PathUtils.getFilePath(PathUtils.getRdEffects(), -304685168 + "");
            if (!FileUtils.isExist(cache)) {
              try {
                cache = FileUtils.unzip(
                    this, "asset://turnPages.zip", cache
                );
              } catch (IOException e) {
                e.printStackTrace();
              }
            }

            TransitionInfo transitionInfo = new TransitionInfo(
                "asset://turnPages.zip",
                null,
                "翻页",
                cache,
                0,
                "",
                false,
                ""
            );
            transitionInfo.setJson();
            mTransitionInfo = TransitionManager.getInstance().fixTransition(
                this,
                transitionInfo,
                transitionInfo.getId()
            );
            // A transition that fails to load is dropped, so the books page turn is applied only
            // when it is valid.
            if (mTransitionInfo.isIsError()) {
              mTransitionInfo = null;
            }
          }

          runOnUiThread(
              () -> {

                initView();// 加载布局
                initVideo();// 初始化SDK
                initTimeLine();
                initDragMedia();//初始换拖动布局


                // 刷新容器首选比例
                fixPreviewSize();
                fixContainerAspRatio();
                // 关闭后台无声
                AppConfiguration.getAppConfig().setEnableBGMode(false);
                AppConfiguration.saveAppConfig();

                // Every scene is read through its first media, so each scene must hold at least
                // one media.
                for (Scene scene : mSceneList) {
                  MediaObject mediaObject = scene.getAllMedia().get(0);
                  addVideoObToMedia(mediaObject, 0, null);
                }
                initFullScreen();
                mDragMediaView.post(() -> {
                  dragMedia(false);
                });
                // The ending scene is appended after the thumbnail line is built, so it is added
                // to the line separately through addEnding.
                if (videoInfo != null) {
                  if (videoInfo.isEnding() && FileUtils.isExist(mEndingPath)) {
                    try {

                      MediaObject mediaObject = new MediaObject(this, mEndingPath);
                      mEditDataHandler.initEnding(mediaObject);
                      Scene scene = VirtualVideo.createScene();
                      scene.addMedia(mediaObject);
                      mSceneList.add(scene);
                      mNailLine.addEnding(scene);
                    } catch (InvalidArgumentException e) {
                      e.printStackTrace();
                    }
                  }

                  if (videoInfo.isTemplate()) {
                    MediaCoverInfo mediaCoverInfo = videoInfo.getCoverInfo();
                    if (mediaCoverInfo != null
                        && mediaCoverInfo.isCoverVideo()
                        && !mediaCoverInfo.isChange()) {
                      mHandler.sendEmptyMessageDelayed(31, 100);
                    }
                    mTemplateMenu = false;
                  }
                }

                // This overwrites mTemplateMenu whatever was set above, so the export template
                // button depends only on mIsBooks and hideExportTemplate.
                mTemplateMenu = !mIsBooks;
                if (mTemplateMenu) {
                  mTemplateMenu = !mUIConfig.hideExportTemplate;
                }
                if (mTemplateMenu) {
                  mBtnExportTemplate.setVisibility(View.VISIBLE);
                }
                AnalyzerManager.getInstance().init(this);
                loadVideo(false);


              }
          );


        }
    ));

    AppCompatImageView imageView = findViewById(R.id.a_w);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.e("Tutorial", "点击");
        Intent intent = new Intent(EditActivity.this, TutorialActivity.class);
        startActivity(intent);

      }
    });
  }

  private ShortVideoInfoImp initDraft() {
    if (mIsTemplateImport) {
      return initTemplate(mTemplateInfo);
    }
    ShortVideoInfoImp videoInfo = null;
    final Intent intent = getIntent();
    // An id of -1 means no saved draft was passed, and the scenes come from the intent.
    final int id = intent.getIntExtra("intent_extra_short_id", -1);
    // 编辑导出的草稿
    if (id != -1) {
      videoInfo = DraftManager.getInstance().queryOne(id);
      // A draft id that cannot be found closes the page and returns null.
      if (videoInfo == null) {
        finish();
        return null;
      }
      videoInfo.restoreData(this);
    }
    if (videoInfo != null) {
      ArrayList<Scene> sceneList = intent.getParcelableArrayListExtra("intent_extra_scene");
      // Scene lists that are too large for the intent are passed through WeakDataHolder, so it is
      // checked as a fallback.
      if (sceneList == null) {
        sceneList = WeakDataHolder.getInstance().getData("intent_extra_scene");
      }

      if (sceneList != null) {
        mSceneList = sceneList;
      } else {
        // The list is cleared and refilled in place rather than replaced, so it holds the draft's
        // scenes.
        mSceneList.clear();
        mSceneList.addAll(videoInfo.getSceneList());
      }
      mEditDataHandler.setShortVideoInfo(videoInfo);
      mExportConfig = videoInfo.getExportConfiguration();
      mUIConfig = videoInfo.getUIConfiguration();
      // If the draft lacks either configuration, both are taken from the SDK service together and
      // written back, so the two always match.
      if (mUIConfig == null || mExportConfig == null) {
        mExportConfig = SdkEntry.getSdkService().getExportConfig();
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        videoInfo.setUIConfiguration(mUIConfig);
        videoInfo.setExportConfiguration(mExportConfig);
      }
    } else {
      ArrayList<Scene> sceneList = intent.getParcelableArrayListExtra("intent_extra_scene");
      if (sceneList == null) {
        sceneList = WeakDataHolder.getInstance().getData("intent_extra_scene");
      }
      // This may assign null when neither source has scenes; the caller checks for this and closes
      // the page.
      mSceneList = sceneList;
      mEditDataHandler.setAsp(
          intent.getFloatExtra("extra_media_proportion", 0));
      mExportConfig = SdkEntry.getSdkService().getExportConfig();
      mUIConfig = SdkEntry.getSdkService().getUIConfig();
    }
    return videoInfo;
  }

}
