package com.dalrivio.deluxe.multitrack.activity;

import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.VideoConfig;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditExportHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.listener.IEditHelper;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.ExtPicInfo;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.model.RunnablePriority;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.ui.DragBorderLineView;
import com.dalrivio.deluxe.multitrack.ui.EditMenuView;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.ui.edit.AudioView;
import com.dalrivio.deluxe.multitrack.ui.edit.CenterlineView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataTimeLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.ui.edit.TimelineView;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import com.melrilix.videoeditor.viewmodel.EditViewModel;

import ads.presenter.ContainerAdPresenter;
import ads.presenter.InterstitialAdPresenter;
import app.common.lib.mvp.edit.presenter.Presenter;
import app.callbacks.EditCaptureCoverTask;
import app.callbacks.EditMessageHandler;
import app.billing2.ReviewPeriodChecker;
import app.util3.BackgroundExecutor;
import app.edit.task.VipCheckTask;
import app.edit.task.VipQueryTask;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditActivity extends CommonRewardVideoActivity<Presenter> implements View.OnClickListener, VideoHandlerListener, ILoading {

    public enum ExportSelect {
        DEFAULT_EXPORT,
        TEMPLATE_EXPORT,
        EXAMPLE_EXPORT,
        EDIT_COVER
    }

    private static final String EXTRA_EXAMPLE_EXPORT = "example_export";
    private static final String EXTRA_EXAMPLE_IMPORT = "example_import";
    public static final int DEFAULT_INDEX = 0;

    public FrameLayout mLlContainer;

    private PreviewFrameLayout mPlayerContainer;
    private ExtSeekBar2 mSbTime;
    public IEditHelper mIEditHelper;
    @Nullable
    InterstitialAdPresenter mEditResultInterstitialAdPresenter;
    private EditDragMediaView mDragMediaView;
    private View mContent;
    private TextView mBtnExportTemplate;
    private ImageView mImageCv;
    private TextView mTvProgress;
    private RelativeLayout mRlFullScreen;
    private ImageView mBtnFullPlay;
    private RelativeLayout rlXiaoBtn;
    private TextView mTvPrompt;
    private View mBtnExport;
    private ImageView mBtnPlay;
    private ImageView mBtnReset;
    private LinearLayout mLlDataGroupView;
    public DataGroupView mDataGroupView;
    private LinearLayout mRlTimeline;
    private TextView mTvTotalTime;
    private TextView mTvCurrentTime;
    private ThumbNailLineGroup mNailLine;
    private EditMenuView mTvProportion;
    private ThumbHorizontalScrollView mHsvTime;
    private TimelineView mTimeline;
    private DragBorderLineView mDragBorderView;
    private ImageView mBtnKeyFrame;
    private ImageView mBtnLock;
    private DataTimeLineView mDataLine;
    private CenterlineView mCenterlineView;
    private AudioView mAudioView;
    private LinearLayout llKeyframe;
    //内购标志
    @Nullable
    View mVProResourcesHint;
    @Nullable
    private ViewGroup mFlTopAdContainer;
    @Nullable
    private ViewGroup mFlTopBannerContainer;
    @Nullable
    private ContainerAdPresenter mTopNativeBannerAdPresenter;
    @Nullable
    private View mVTopPro;
    @Nullable
    private AppCompatImageView mIvExportPro;
    @Nullable
    private InterstitialAdPresenter mEditExitInterstitialAdPresenter;
    @Nullable
    private ContainerAdPresenter mExitNativeBannerAdPresenter;
    @Nullable
    private EditViewModel mEditViewModel;
    private UIConfiguration mUIConfig = null;
    ExportConfiguration mExportConfig = null;
    private String mTempRecfile = null;
    public EditDataHandler mEditDataHandler;
    private EditDragHandler mDragHandler;
    public EditExportHandler mExportHandler;
    private EditKeyframeHandler mKeyframeHandler;
    private LoadingDialog mLoadingDialog;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private EffectInfo mFreezeInfo;
    private Transition mTransitionInfo;
    private String mEndingPath;
    private boolean mIsFirstCreate = false;
    private TemplateInfo mTemplateInfo;
    private int mDuration = 0;
    private int mMaxTime = 0;

    private List<Scene> mSceneList = new ArrayList<>();

    private int mTranslateIndex = -1;

    private boolean mIsFullScreen = false;

    public int mIndex = DEFAULT_INDEX;

    private BaseVirtual.Size mNewSize;
    private float mPreviewAsp = 0;
    private boolean mTrimIng = false;
    private boolean mIsPrompt = false;

    private EditMenuFragment mMenuFragment;

    private EditMenuHandler mEditMenuHandler;

    //修剪
    public boolean mIsTrim = false;

    //播完
    private boolean mIsVideoComplete = false;

    //是否在播放
    private boolean mIsPlaying = false;
    private long mTime;

    public int mLastMode = 0;

    private boolean mIsFirstLoad = true;

    private ExportSelect mExportSelect = ExportSelect.DEFAULT_EXPORT;

    private boolean mTemplateMenu = false;
    private boolean mIsDirectExample = false;
    private boolean mIsTemplateImport = false;
    private int mDownAnimNum = 0;
    private boolean mTemplateEnd = false;
    private final ArrayList<AnimInfo> mDownAnimList = new ArrayList<>();
    private boolean isDeluxe = true;
    private boolean mIsBooks = false;

    private float mLastLinePx = 0;

    private int nFrameIndex = 0;

    private boolean mIsPreview = false;
    private int mPreviewDuration = 0;
    public int mCurrentTime = 0;

    public String mExportPath = null;//导出视频时的路径地址；

    private boolean mIsBackStart = false;

    private boolean mIsExit = false;

    private SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();
    private boolean mIsHideMenu = false;

    private final boolean mIsLock = true;

    @NonNull
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 监控编辑的视频数据是否已经导出
     */
    boolean mIsExportedVideo = false;
    boolean isExportVideo = false;

    private final int RELOAD = 24;
    private final int FREEZE = 25;
    private final int FULLSCREEN = 26;
    private final int HIDE_PROMPT = 27;
    private final int FRESH_DATA = 28;
    private final int FRESH_COVER = 29;
    private final int ADD_COVER = 31;
    private final int ADD_CV = 32;
    private final int REFRESH_TIME = 33;

    private Handler mHandler = new Handler(new EditMessageHandler(this));

    /**
     * The receiver listens for the local "msg_export" broadcast. It reads the watermark and config
     * choices from the extras before exporting.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "msg_export")) {
                boolean isWatermark = intent.getBooleanExtra("msg_export_watermark", true);
                boolean isExportConfig = intent.getBooleanExtra("msg_export_config", false);
                // The receiver unregisters itself on the first export message, so one broadcast
                // triggers at most one export.
                LocalBroadcastManager.getInstance(EditActivity.this).unregisterReceiver(mReceiver);
                VideoConfig config;
                // A config from the export handler is used only when requested. Otherwise a fresh
                // config is built from the SDK export settings at the current preview aspect
                // ratio.
                if (isExportConfig) {
                    config = mExportHandler.getConfig();
                } else {
                    config = new VideoConfig();
                    ExportConfiguration conf = SdkEntry.getSdkService().getExportConfig();
                    config.setAspectRatio(conf.getVideoMinSide(), mPreviewAsp);
                    config.setVideoEncodingBitRate(conf.getVideoBitRateBps());
                    config.setVideoFrameRate(conf.getVideoFrameRate());
                    config.setBackgroundColor(Color.BLUE);
                }
                // A watermark is applied only if both the broadcast and the export configuration
                // ask for it. A missing extra counts as true.
                exportVideo(isWatermark && mExportConfig.isWatermark(), config);
            }
        }
    };

    /**
     * Scenes are added in list order, and their durations accumulate into the timeline length used
     * for the ending caption.
     */
    final void addDataSource(VirtualVideo composition, boolean destroy) {
        float start = 0;
        for (Scene scene : mSceneList) {
            composition.addScene(scene);
            start += scene.getDuration();
        }
        DataManager.loadPreview(composition, mEditDataHandler, 0, destroy);

        AnalyzerManager.getInstance().extraMedia(mSceneList, destroy);

        if (mEditDataHandler.getEnding() != null && mEditDataHandler.getEndingText() != null) {
            // The ending caption is pinned to the last ENDING_TIME of the summed scene durations,
            // so it always ends exactly at the timeline end. Scenes must be added before this
            // runs, because start is the total length.
            mEditDataHandler.getEndingText().getCaptionObject().setTimelineRange(start - EditValueUtils.ENDING_TIME, start);
        }
    }

    private void addMediaKeyframe(boolean isDelete) {
        // A negative index, or the lack of a keyframe handler, means there is nothing to keyframe.
        if (mIndex < 0 || mKeyframeHandler == null) {
            return;
        }

        // When an ending exists, the last scene belongs to it, so keyframes are never added there.
        if ((mEditDataHandler.getEnding() != null) && (mIndex >= mSceneList.size() - 1)) {
            return;
        }

        // This guards against an index past the scene list, for example after scenes were removed.
        if (mIndex >= mSceneList.size()) {
            return;
        }

        // Only the first media of the scene gets the keyframe. This assumes every scene holds at
        // least one media object.
        MediaObject mo = (mSceneList.get(mIndex).getAllMedia().get(0));
        final int[] range = getIndexTime(mIndex);
        // An empty show rectangle is replaced by the core rectangle before keyframing, so the
        // first keyframe records the actual displayed area instead of an empty rect. This is
        // skipped on delete.
        if (!isDelete && mo.getShowRectF().isEmpty() && mo.isShowByRectF()) {
            mo.setShowRectF(mo.getCoreShowRectF());
        }
        mKeyframeHandler.addKeyframeMedia(mo, range, isDelete);
        mKeyframeHandler.setMediaProgress(getCurrentPosition(), mo, range, mDragMediaView);
        mNailLine.freshKeyframe(mIndex);
        // The draft is saved after every keyframe change.
        onSaveDraft(1);

    }

    private void addVideoObToMedia(MediaObject mo, int index, ExtPicInfo extPicInfo) {
        // An existing tag is never overwritten, so trim data already attached survives repeated
        // calls. All three start/end pairs begin equal to the current trim.
        if (mo.getTag() == null) {
            VideoOb videoOb = new VideoOb(mo.getTrimStart(), mo.getTrimEnd(),
                    mo.getTrimStart(), mo.getTrimEnd(),
                    mo.getTrimStart(), mo.getTrimEnd(),
                    index, extPicInfo, 1);
            mo.setTag(videoOb);
        }
    }

    private void captureCover() {
        MediaCoverInfo coverInfo = mEditDataHandler.getCoverInfo();
        // The cover is captured only while the user has not changed it manually. This keeps a
        // custom cover from being overwritten. The task runs on the draft queue with priority 5.
        if (coverInfo != null && !coverInfo.isChange()) {
            DraftManager.getInstance().execute(new RunnablePriority(5, EditCaptureCoverTask.INSTANCE));
        }
    }

    private void checkAndUpdateVipResourceViewStatus() {
        EditViewModel editViewModel = getEditViewModel();
        ArrayList<TimeDataInfo> allTimeDataInfo = mEditDataHandler.getAllTimeDataInfo();
        EditViewModel.OnVipCheckListener listener = hasVipResource -> updateVipResourceViewStatus(hasVipResource);
        // Only one vip check runs at a time. Any earlier pending check or query is cancelled
        // first, so a stale result cannot update the view after a newer one. Both methods share
        // this vipCheckFuture slot, so each also cancels the other.
        Future future = editViewModel.vipCheckFuture;
        if (future != null) {
            future.cancel(true);
        }
        editViewModel.vipCheckFuture = BackgroundExecutor.submit(new VipCheckTask(editViewModel, allTimeDataInfo, listener));
    }

    private void checkShowUseVipResourceHint(int type, @NonNull String id) {
        // Pro users never see the hint, so no background query is started for them.
        if (ReviewPeriodChecker.getInstance(this).isPro()) {
            return;
        }
        EditViewModel editViewModel = getEditViewModel();
        EditViewModel.OnVipCheckListener listener = hasVipResource -> {
            View hintView = mVProResourcesHint;
            // Pro status is checked again when the result arrives, because it may have changed
            // while the query ran. An already visible hint is left alone, so the fade-in plays
            // only once.
            if (hintView != null && hintView.getVisibility() != View.VISIBLE
                    && !ReviewPeriodChecker.getInstance(this).isPro() && hasVipResource) {
                mVProResourcesHint.setVisibility(View.VISIBLE);
                // The hint fades from 0 to 1 over 400 ms.
                mVProResourcesHint.setAlpha(0.0F);
                mVProResourcesHint.animate().alpha(1.0F).setDuration(400L).setListener(new AnimatorListenerAdapter() {
                }).start();
            }
        };
        Future future = editViewModel.vipCheckFuture;
        if (future != null) {
            future.cancel(true);
        }
        editViewModel.vipCheckFuture = BackgroundExecutor.submit(new VipQueryTask(editViewModel, type, id, listener));
    }

    private boolean clickJudgeDoodle(boolean fromClick) {
        // Without a click, this matches only while the edit mode is already 12. A click tests
        // regardless of mode and switches the menu first.
        if (!fromClick && mEditDataHandler.getEditMode() != 12) {
            return false;
        }
        ArrayList<GraffitiInfo> graffitiList = mEditDataHandler.getGraffitiList();
        // The list is walked from the end so the most recently added item wins where items overlap
        // in time. Start and end are both inclusive.
        for (int i = graffitiList.size() - 1; i >= 0; i--) {
            GraffitiInfo info = graffitiList.get(i);
            if (info.getStart() <= getCurrentPosition() && info.getEnd() >= getCurrentPosition()) {
                if (fromClick) {
                    onClickMenu($(R.id.aqg));
                }
                onVideoPause();
                mDataGroupView.start(mEditDataHandler, null);
                mDataGroupView.setSelectId(info.getId());
                return true;
            }
        }
        return false;
    }

    private boolean clickJudgeEnding(float x, float y) {
        if (mEditDataHandler.getEnding() != null
                && getCurrentPosition() >= mDuration - Utils.s2ms(mEditDataHandler.getEnding().getDuration())) {
            WordInfo endingText = mEditDataHandler.getEndingText();
            RectF rectF = endingText.getCaptionObject().getCaptionDisplayRectF();
            // 触摸点换算为预览区相对坐标，并按旋转角度反向映射
            Matrix matrix = new Matrix();
            matrix.setRotate(-endingText.getRotateAngle(), rectF.centerX(), rectF.centerY());
            float[] dst = new float[2];
            // The touch point is scaled to 0..1 fractions of the preview container, then rotated
            // back by the caption's angle around the caption centre, so a plain axis-aligned
            // contains() test works on a rotated caption. For example, a tap at 540,960 in a
            // 1080x1920 container becomes 0.5,0.5 before rotation.
            matrix.mapPoints(dst, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});
            if (rectF.contains(dst[0], dst[1])) {
                onVideoPause();
                mDragHandler.edit(0, 14);
                return true;
            }
        }
        return false;
    }

    private boolean clickJudgeMASK(float x, float y, boolean fromClick) {
        // Without a click, this matches only in edit mode 9. The first mask hit from the end of
        // the list wins.
        if (!fromClick && mEditDataHandler.getEditMode() != 9) {
            return false;
        }
        ArrayList<MOInfo> maskList = mEditDataHandler.getMaskList();
        for (int i = maskList.size() - 1; i >= 0; i--) {
            MOInfo info = maskList.get(i);
            if (info.getStart() <= getCurrentPosition() && info.getEnd() >= getCurrentPosition()) {
                RectF showRectF = info.getShowRectF();
                // Mask rectangles are tested in 0..1 preview fractions without any rotation,
                // unlike picture-in-picture and the ending caption.
                float[] point = {x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()};
                if (showRectF.contains(point[0], point[1])) {
                    if (fromClick) {
                        onClickMenu($(R.id.aso));
                    }
                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(info.getId());
                    onVideoPause();
                    return true;
                }
            }
        }
        return false;
    }

    private boolean clickJudgePIP(float x, float y, boolean fromClick) {
        // Without a click, this matches only in edit mode 5. Later collages in the list take
        // priority over earlier ones.
        if (!fromClick && mEditDataHandler.getEditMode() != 5) {
            return false;
        }
        ArrayList<CollageInfo> collageList = mEditDataHandler.getCollageList();
        for (int i = collageList.size() - 1; i >= 0; i--) {
            CollageInfo info = collageList.get(i);
            if (info.getStart() <= getCurrentPosition() && info.getEnd() >= getCurrentPosition()) {
                RectF showRectF = info.getMediaObject().getShowRectF();
                // 触摸点换算为预览区相对坐标，并按旋转角度反向映射
                Matrix matrix = new Matrix();
                // The touch is rotated by the negative media angle about the box centre. This
                // undoes the picture-in-picture rotation so showRectF, which is not rotated, can
                // be hit-tested directly.
                matrix.setRotate(-info.getMediaObject().getAngle(), showRectF.centerX(), showRectF.centerY());
                float[] dst = new float[2];
                matrix.mapPoints(dst, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});
                if (showRectF.contains(dst[0], dst[1])) {
                    if (fromClick) {
                        onClickMenu($(R.id.are));
                    }
                    onVideoPause();
                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(info.getId());
                    return true;
                }
            }
        }
        return false;
    }
}
