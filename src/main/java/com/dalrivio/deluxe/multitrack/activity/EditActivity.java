/*
 * Runs the multitrack editor screen. An ordered scene list forms the main track, and
 * EditDataHandler holds the overlay tracks (text, stickers, picture-in-picture, music, effects,
 * masks, doodles), whose times are shifted whenever scenes are inserted, removed, split or
 * reordered. Each edit changes mSceneList or the handler, then onRefresh rebuilds or partly
 * reloads the VirtualVideo composition shown in VirtualVideoView, and onSaveStep and onSaveDraft
 * record undo steps and drafts. Playback positions flow from the player callbacks through
 * onProgress and setprogress to the scrolling timeline, the progress text and the registered
 * position listeners. mIndex and the current edit mode decide which menus, drag handles and
 * keyframe buttons are visible. Setup waits for storage permission where needed, builds the
 * handlers, loads the draft off the UI thread and then creates views and the player on the UI
 * thread; results from child screens arrive through onActivityResult.
 */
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
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import com.melrilix.videoeditor.viewmodel.EditViewModel;

import ads.presenter.ContainerAdPresenter;
import ads.presenter.InterstitialAdPresenter;
import app.support.common.ui.mvp.presenter.Presenter;
import app.support.common.tracking.EventTracker;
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
import android.graphics.Bitmap;
import android.os.Message;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.AnimationModel;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import java.io.IOException;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.lifecycle.ViewModelProvider;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.AspectRatioFitMode;
import com.dalrivio.deluxe.multitrack.handler.MediaAnimHandler;
import com.dalrivio.deluxe.multitrack.manager.TemplateManager;
import com.dalrivio.deluxe.multitrack.manager.TransitionManager;
import com.dalrivio.deluxe.multitrack.model.MediaAnimParam;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.TransitionInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.ProportionFragmentModel;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.EditThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.utils.ThumbNailPIPDownUtils;
import com.dalrivio.deluxe.multitrack.utils.WeakDataHolder;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;
import com.melrilix.videoeditor.main.ui.activity.TutorialActivity;
import app.callbacks.EditCoverInitTask;
import app.callbacks.EditExitTask;
import app.callbacks.EditTemplateTask;
import app.callbacks.EditShowLoadingTask;
import android.widget.SeekBar;
import com.alvaza.models.AnimationGroup;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragView;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaType;
import com.dalrivio.deluxe.multitrack.listener.OnCollaageListener;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataSticker;
import com.dalrivio.deluxe.multitrack.utils.helper.SegmentReverseHelper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.listener.OnPriorityRun;
import com.dalrivio.deluxe.multitrack.ui.edit.EditZoomRelativeLayout;
import app.callbacks.SortRefreshTask;
import app.callbacks.LongUpSaveTask;
import android.annotation.SuppressLint;
import com.alvaza.PlayerControl;
import com.alvaza.models.WatermarkEx;
import com.dalrivio.deluxe.multitrack.handler.StickerExportHandler;
import com.dalrivio.deluxe.multitrack.utils.RestoreShortVideoHelper;
import app.callbacks.PlayerTouchListener;
import app.callbacks.PlayerInfoListener;
import app.callbacks.EditContainerSizeTask;
import app.callbacks.EditProUpgradeClickListener;
import com.dalrivio.deluxe.multitrack.listener.PreviewListener;
import app.util.helpers.GeneralHelpers;
import app.model.ItemInfo;
import android.content.pm.ActivityInfo;
import com.dalrivio.deluxe.multitrack.utils.AnimUtil;
import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import com.dalrivio.deluxe.multitrack.model.VideoObjectPack;
import android.content.IntentFilter;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import androidx.annotation.IdRes;
import com.alvaza.exception.InvalidStateException;
import com.dalrivio.deluxe.multitrack.api.SdkEntryHandler;
import com.dalrivio.deluxe.multitrack.handler.ExportHandler;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.melrilix.videoeditor.main.ui.dialog.UnlockVipResourceDialogFragment;
import com.melrilix.videoeditor.main.ui.fragment.ExitConfirmDialogFragment;
import app.callbacks.EditExportTask;
import app.util3.AppUtils;
import app.edit.task.EditExitAdPolicy;
import app.edit.task.EditExitListener;
import java.io.File;
import android.content.pm.PackageManager;
import android.os.Bundle;
import com.alvaza.AlvaZa;
import com.dalrivio.deluxe.multitrack.handler.EditActivityHelper;
import com.dalrivio.deluxe.multitrack.utils.ThumbNailDownUtils;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.viewmodel.BaseAdViewModel;
import ad.core.AdPresenterManager;
import app.model.MediaType2;
import android.os.SystemClock;
import com.dalrivio.business.event.UpdateResourceDatabaseEvent;
import com.dalrivio.deluxe.multitrack.utils.GlideCacheUtil;
import app.rewardads.UnlockFeatureType;
import app.edit.task.BottomCardAdListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功    能:多轨道编辑界面
 * Activity for the multitrack edit screen: a scrollable timeline of scenes, data tracks and
 * audio above a preview, with menus driven by the selected item's type and the current edit
 * mode.
 */
public class EditActivity extends CommonRewardVideoActivity<Presenter> implements View.OnClickListener, VideoHandlerListener, ILoading {

    /**
     * Chooses what the DraftManager listener's onEnd starts after a full draft save.
     * TEMPLATE_EXPORT posts EditTemplateTask, EXAMPLE_EXPORT shows loading and calls
     * exportExample, EDIT_COVER posts EditCoverInitTask, and DEFAULT_EXPORT starts nothing there.
     * A pending exit (mIsExit) takes precedence over the choice. onEnd resets the value to
     * DEFAULT_EXPORT every time, so callers set it just before asking for the save, as onClick and
     * onClickCover do.
     */
    public enum ExportSelect {
        DEFAULT_EXPORT,
        TEMPLATE_EXPORT,
        EXAMPLE_EXPORT,
        EDIT_COVER
    }

    /**
     * Keys of the two boolean launch extras. newInstance writes them and init reads them through
     * the same literal strings, so a rename must change those literals as well.
     */
    private static final String EXTRA_EXAMPLE_EXPORT = "example_export";
    private static final String EXTRA_EXAMPLE_IMPORT = "example_import";
    /**
     * Starting value of mIndex, which selects the first scene on the main track.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Overlay container above the preview (view ab6). Its pixel width and height are the reference
     * size for every normalized rectangle in this class. Show rects, drag points, corner points
     * and tap positions are divided by it or multiplied with it, so it must have been laid out
     * before any of those conversions run.
     */
    public FrameLayout mLlContainer;

    private PreviewFrameLayout mPlayerContainer;
    private ExtSeekBar2 mSbTime;
    /**
     * Helper created in onCreate. It opens the add-media picker with the remaining scene slots,
     * and turns a music picker result into a SoundInfo for onAddMusic.
     */
    public IEditHelper mIEditHelper;
    /**
     * Interstitial for the edit page, loaded in onCreate only outside the review period. Its close
     * callback opens the save result screen when the view model holds a non-empty output path.
     */
    @Nullable
    InterstitialAdPresenter mEditResultInterstitialAdPresenter;
    private EditDragMediaView mDragMediaView;
    private View mContent;
    private TextView mBtnExportTemplate;
    private ImageView mImageCv;
    /**
     * Shows "current/total" built with getTime. setprogress, onFreshTotalTime, onPlayerPrepared
     * and the data track's fast-move callback all write it.
     */
    private TextView mTvProgress;
    private RelativeLayout mRlFullScreen;
    private ImageView mBtnFullPlay;
    private RelativeLayout rlXiaoBtn;
    private TextView mTvPrompt;
    private View mBtnExport;
    private ImageView mBtnPlay;
    private ImageView mBtnReset;
    private LinearLayout mLlDataGroupView;
    /**
     * Track view for the kind of data being edited. Each rebuild through start(mEditDataHandler,
     * null) is followed by setSelectId with an id read beforehand, so the same item stays selected
     * after the underlying data changes.
     */
    public DataGroupView mDataGroupView;
    private LinearLayout mRlTimeline;
    private TextView mTvTotalTime;
    private TextView mTvCurrentTime;
    /**
     * Thumbnail strip of the scenes. It keeps its own selected index, and
     * setIndex(mNailLine.getIndex()) copies it into mIndex before scene-level actions such as
     * delete, split and conversion to picture-in-picture.
     */
    private ThumbNailLineGroup mNailLine;
    private EditMenuView mTvProportion;
    /**
     * Timeline scroller. Its getProgress value is used as a time in milliseconds, and its scroll
     * callback turns user scrolling into seeks.
     */
    private ThumbHorizontalScrollView mHsvTime;
    private TimelineView mTimeline;
    private DragBorderLineView mDragBorderView;
    private ImageView mBtnKeyFrame;
    private ImageView mBtnLock;
    private DataTimeLineView mDataLine;
    private CenterlineView mCenterlineView;
    /**
     * Audio track view. It is shown on the home screen in deluxe mode, and editMode hides it while
     * a data track is edited.
     */
    private AudioView mAudioView;
    private LinearLayout llKeyframe;
    //内购标志
    @Nullable
    View mVProResourcesHint;
    @Nullable
    private ViewGroup mFlTopAdContainer;
    @Nullable
    private ViewGroup mFlTopBannerContainer;
    /**
     * Banner presenter for the top container. It is kept across onResume calls while its ad is
     * loaded and younger than 20 seconds, and it is destroyed in onDestroy.
     */
    @Nullable
    private ContainerAdPresenter mTopNativeBannerAdPresenter;
    @Nullable
    private View mVTopPro;
    @Nullable
    private AppCompatImageView mIvExportPro;
    /**
     * Interstitial used on confirmed exit. Its close callback either deletes the example draft and
     * exits, or saves the draft and exits through onExitDraft.
     */
    @Nullable
    private InterstitialAdPresenter mEditExitInterstitialAdPresenter;
    /**
     * Card presenter handed over by the exit dialog callback; destroyed in onDestroy.
     */
    @Nullable
    private ContainerAdPresenter mExitNativeBannerAdPresenter;
    /**
     * Created on first use by getEditViewModel. Read it only through that method, which never
     * returns null.
     */
    @Nullable
    private EditViewModel mEditViewModel;
    /**
     * UI settings taken from the draft or, when the draft has none, from the SDK service. init
     * reads videoProportion and hideExportTemplate from it, and onDestroy only cleans temporary
     * files when it has been set.
     */
    private UIConfiguration mUIConfig = null;
    /**
     * Export settings from the draft or the SDK service. They decide watermarking, whether the
     * size button shows, and whether export goes through the custom export guide broadcast.
     */
    ExportConfiguration mExportConfig = null;
    /**
     * Temporary file path that onDestroy deletes when it is set.
     */
    private String mTempRecfile = null;
    public EditDataHandler mEditDataHandler;
    private EditDragHandler mDragHandler;
    public EditExportHandler mExportHandler;
    private EditKeyframeHandler mKeyframeHandler;
    private LoadingDialog mLoadingDialog;
    /**
     * Composition of scenes and overlays. loadVideo resets and rebuilds it; onDestroy releases it
     * and sets it to null.
     */
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    /**
     * Effect chosen in onFreeze. Message 25 zeroes its timeline range and attaches it to the
     * inserted still image.
     */
    private EffectInfo mFreezeInfo;
    /**
     * Page-turn transition for book mode, loaded in init. It stays null when loading reported an
     * error, and then addMedia inserts scenes without a transition.
     */
    private Transition mTransitionInfo;
    /**
     * Local copy of the ending clip, written from assets on a background thread in init. Every use
     * first checks that the file exists, because the copy may not have finished yet.
     */
    private String mEndingPath;
    private boolean mIsFirstCreate = false;
    /**
     * Template read from TemplateManager for a template import; init finishes the activity when it
     * is null.
     */
    private TemplateInfo mTemplateInfo;
    /**
     * Total composition length in milliseconds, refreshed from the player in onPlayerPrepared and
     * onFreshTotalTime. seekTo, setprogress and onProgress clamp positions to 0..mDuration.
     */
    private int mDuration = 0;
    /**
     * End time of the longest data item when it runs past the video. setThumbWidth then sizes the
     * timeline to this time instead of mDuration. 0 means there is no such extension, and
     * resetHomeUI sets it back to 0.
     */
    private int mMaxTime = 0;

    /**
     * Main track in play order. When an ending exists it is the last entry, so many methods skip
     * the last index or step back from it. initDraft may replace the whole list object with the
     * intent's list, while setSceneList refills the existing list in place.
     */
    private List<Scene> mSceneList = new ArrayList<>();

    /**
     * Scene whose outgoing transition is being edited or previewed. onTransition falls back to the
     * scene under the playhead when the value is out of range.
     */
    private int mTranslateIndex = -1;

    /**
     * Full-screen playback state. It decides which play button icon is updated and whether back
     * leaves full screen first.
     */
    private boolean mIsFullScreen = false;

    /**
     * Selected scene index, -1 for none. List changes can leave it stale, so methods range-check
     * it against mSceneList before calling get.
     */
    public int mIndex = DEFAULT_INDEX;

    /**
     * Output size filled by fixPreviewSize. fixDataSourceAfterReload swaps its sides when the
     * first media is rotated onto its side in free ratio.
     */
    private BaseVirtual.Size mNewSize;
    /**
     * Preview width/height ratio used whenever the project ratio is 0 (free ratio). It comes from
     * the template info, from getMediaObjectOutSize, or from the swapped size.
     */
    private float mPreviewAsp = 0;
    /**
     * While true, onPlayerPrepared stops right after first() and keeps the old duration; loadVideo
     * clears it on every reload.
     */
    private boolean mTrimIng = false;
    /**
     * Set by the first showPrompt call, so the prompt text appears at most once per activity
     * instance.
     */
    private boolean mIsPrompt = false;

    /**
     * Menu fragment fetched lazily from mEditMenuHandler. Several paths fetch it again before use,
     * because it may not exist yet when they run.
     */
    private EditMenuFragment mMenuFragment;

    private EditMenuHandler mEditMenuHandler;

    //修剪
    public boolean mIsTrim = false;

    //播完
    private boolean mIsVideoComplete = false;

    //是否在播放
    private boolean mIsPlaying = false;
    /**
     * Time in milliseconds when mIndex was last taken from the playhead. getCurrentIndex reuses
     * mIndex for 200 ms after that. Setting it to 0 forces a fresh lookup, and onScene sets it to
     * the current time so a tapped scene beats the playhead for that short window.
     */
    private long mTime;

    /**
     * Edit mode to restore when transition or cover editing ends; 0 means nothing was saved.
     */
    public int mLastMode = 0;

    /**
     * True until the player is first prepared. first() then runs initUpgrade once. While it is
     * true, onPlayerPrepared leaves the loading dialog for the upgrade path to dismiss, and a
     * player error disables the top buttons through closeOperation.
     */
    private boolean mIsFirstLoad = true;

    /**
     * Pending action for the draft-save listener; see ExportSelect.
     */
    private ExportSelect mExportSelect = ExportSelect.DEFAULT_EXPORT;

    /**
     * Whether the export-template button may be shown. init derives it from book mode and
     * hideExportTemplate; leaving full screen and showHideTopBar honour it.
     */
    private boolean mTemplateMenu = false;
    /**
     * Launch flag for example export. The export button then saves the draft with EXAMPLE_EXPORT,
     * and the exit interstitial deletes the draft instead of keeping it.
     */
    private boolean mIsDirectExample = false;
    /**
     * Launch flag for template import. initDraft then loads the template through initTemplate
     * instead of a draft or intent scenes.
     */
    private boolean mIsTemplateImport = false;
    /**
     * Number of entries in mDownAnimList that are done: already on disk, downloaded, cancelled or
     * failed. downAnimEnd only acts once this reaches the list size.
     */
    private int mDownAnimNum = 0;
    /**
     * Set when the background template restore in initUpgrade ends. The next first() consumes it
     * to register captions and recover sticker animations.
     */
    private boolean mTemplateEnd = false;
    /**
     * Caption animation resources from a restored draft that are not downloaded yet. Each download
     * request uses the entry's position in this list as its id.
     */
    private final ArrayList<AnimInfo> mDownAnimList = new ArrayList<>();
    /**
     * Deluxe layout flag, read from the UI config in onCreate. It picks the layout, keeps the
     * audio and data tracks visible in home and edit screens, and chooses the keyframe icons.
     */
    private boolean isDeluxe = true;
    /**
     * Book mode from the UI config. It loads a page-turn transition, makes the centre-line add
     * button add a book style, and hides template export.
     */
    private boolean mIsBooks = false;

    /**
     * Pixel width of the current keyframe's unrotated rectangle, stored by initDragViewByAnim.
     * fixAnimPointF divides the dragged width by it to get the scale, so initDragViewByAnim must
     * have run before a drag reaches fixAnimPointF.
     */
    private float mLastLinePx = 0;

    /**
     * Keyframe index under the playhead. initDragViewByAnim chooses it and fixAnimPointF reads it.
     */
    private int nFrameIndex = 0;

    /**
     * Preview playback flag. While true, onGetCurrentPosition pauses playback once the position
     * reaches mPreviewDuration.
     */
    private boolean mIsPreview = false;
    /**
     * Absolute stop position in milliseconds for preview playback, not a length. onEffect,
     * onFreeze and onTransition add the start position before playing.
     */
    private int mPreviewDuration = 0;
    /**
     * Position remembered by several flows: where a preview returns to, where an insert or reorder
     * scrolls to, and where the transition editor resumes.
     */
    public int mCurrentTime = 0;

    public String mExportPath = null;//导出视频时的路径地址；

    /**
     * When true, the end of a preview seeks back to mCurrentTime before pausing.
     */
    private boolean mIsBackStart = false;

    /**
     * Set by onExitDraft so the draft-save listener runs EditExitTask instead of acting on
     * mExportSelect.
     */
    private boolean mIsExit = false;

    /**
     * Position listeners keyed by hashCode, so registering the same listener twice keeps a single
     * entry. onDestroy sets it to null, which is why every notify method checks it first.
     */
    private SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();
    /**
     * Guards hideMenuFragment while its hide animation runs, so a second call does not start a
     * second animation.
     */
    private boolean mIsHideMenu = false;

    private final boolean mIsLock = true;

    /**
     * Main-thread handler for export callbacks posted from background snapshot work; onDestroy
     * clears its queue.
     */
    @NonNull
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 监控编辑的视频数据是否已经导出
     */
    boolean mIsExportedVideo = false;
    /**
     * Set when an export starts. The next onResume clears it and rebuilds the preview with
     * onRefresh(true).
     */
    boolean isExportVideo = false;

    /**
     * Names for the what codes handled by message(). Senders and message() use the numeric
     * literals 24 to 33 directly, so these values must stay equal to those literals.
     */
    private final int RELOAD = 24;
    private final int FREEZE = 25;
    private final int FULLSCREEN = 26;
    private final int HIDE_PROMPT = 27;
    private final int FRESH_DATA = 28;
    private final int FRESH_COVER = 29;
    private final int ADD_COVER = 31;
    private final int ADD_CV = 32;
    private final int REFRESH_TIME = 33;

    /**
     * Handler for the numeric what codes; its callback is an EditMessageHandler built on this
     * activity, and handleMessage forwards to message(). onDestroy clears its queue and then sets
     * it to null.
     */
    private Handler mHandler = new Handler(new EditMessageHandler(this));

    /**
     * Receives the "msg_export" broadcast from the custom export guide that onClick registers for.
     * Each registration serves a single export.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "msg_export")) {
                boolean isWatermark = intent.getBooleanExtra("msg_export_watermark", true);
                boolean isExportConfig = intent.getBooleanExtra("msg_export_config", false);
                // Unregistering inside the callback keeps a repeated broadcast from starting a
                // second export.
                LocalBroadcastManager.getInstance(EditActivity.this).unregisterReceiver(mReceiver);
                VideoConfig config;
                // With msg_export_config the export handler's settings are used. Otherwise a
                // config is built from the SDK minimum side, the preview ratio, bit rate and frame
                // rate.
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
                // The watermark is kept only when both the broadcast and the export configuration
                // ask for it.
                exportVideo(isWatermark && mExportConfig.isWatermark(), config);
            }
        }
    };

    /**
     * Adds every scene to the composition in list order, loads the overlay data and hands the
     * scenes to AnalyzerManager; destroy is passed to both unchanged. start ends as the total
     * scene length in seconds, and the ending caption is pinned to the last ENDING_TIME seconds of
     * it. Example: scenes of 3 s and 5 s give start 8, so the caption spans 8 − ENDING_TIME to 8.
     */
    final void addDataSource(VirtualVideo composition, boolean destroy) {
        float start = 0;
        for (Scene scene : mSceneList) {
            composition.addScene(scene);
            start += scene.getDuration();
        }
        // Mode 0 loads all overlay data; the lighter reload in loadVideo calls the same loader
        // with 2.
        DataManager.loadPreview(composition, mEditDataHandler, 0, destroy);

        AnalyzerManager.getInstance().extraMedia(mSceneList, destroy);

        if (mEditDataHandler.getEnding() != null && mEditDataHandler.getEndingText() != null) {
            mEditDataHandler.getEndingText().getCaptionObject().setTimelineRange(start - EditValueUtils.ENDING_TIME, start);
        }
    }

    /**
     * Adds a keyframe for the selected scene's media at the playhead, or rewrites the existing one
     * when isDelete is true. It then moves the drag view to the interpolated state, redraws the
     * strip's keyframe marks and saves a draft. Nothing happens when no valid scene is selected or
     * when the selection is the ending scene.
     */
    private void addMediaKeyframe(boolean isDelete) {
        if (mIndex < 0 || mKeyframeHandler == null) {
            return;
        }

        if ((mEditDataHandler.getEnding() != null) && (mIndex >= mSceneList.size() - 1)) {
            return;
        }

        if (mIndex >= mSceneList.size()) {
            return;
        }

        MediaObject mo = (mSceneList.get(mIndex).getAllMedia().get(0));
        final int[] range = getIndexTime(mIndex);
        // Before a new keyframe is stored for media shown by rectangle with an empty show rect,
        // the core rect is copied in, so the keyframe holds a real rectangle.
        if (!isDelete && mo.getShowRectF().isEmpty() && mo.isShowByRectF()) {
            mo.setShowRectF(mo.getCoreShowRectF());
        }
        mKeyframeHandler.addKeyframeMedia(mo, range, isDelete);
        mKeyframeHandler.setMediaProgress(getCurrentPosition(), mo, range, mDragMediaView);
        mNailLine.freshKeyframe(mIndex);
        onSaveDraft(EditStaticCode.MODE_SPINDLE);

    }

    /**
     * Gives media without a tag a new VideoOb whose three start/end pairs all equal its trim
     * range. Media that already has a tag is left as it is, so repeated calls keep per-clip state
     * such as the mix factor and animation info.
     */
    private void addVideoObToMedia(MediaObject mo, int index, ExtPicInfo extPicInfo) {
        if (mo.getTag() == null) {
            VideoOb videoOb = new VideoOb(mo.getTrimStart(), mo.getTrimEnd(),
                    mo.getTrimStart(), mo.getTrimEnd(),
                    mo.getTrimStart(), mo.getTrimEnd(),
                    index, extPicInfo, 1);
            mo.setTag(videoOb);
        }
    }

    /**
     * Queues a cover capture at priority 5 on the draft executor. It only runs when a cover exists
     * and the user has not changed it.
     */
    private void captureCover() {
        MediaCoverInfo coverInfo = mEditDataHandler.getCoverInfo();
        if (coverInfo != null && !coverInfo.isChange()) {
            DraftManager.getInstance().execute(new RunnablePriority(5, EditCaptureCoverTask.instance));
        }
    }

    /**
     * Checks every timeline item for VIP resources in the background and shows or hides the export
     * badge from the result. A running check or query is cancelled first, because this method and
     * checkShowUseVipResourceHint share the view model's vipCheckFuture slot.
     */
    private void checkAndUpdateVipResourceViewStatus() {
        EditViewModel editViewModel = getEditViewModel();
        ArrayList<TimeDataInfo> allTimeDataInfo = mEditDataHandler.getAllTimeDataInfo();
        EditViewModel.OnVipCheckListener listener = hasVipResource -> updateVipResourceViewStatus(hasVipResource);
        Future future = editViewModel.vipCheckFuture;
        if (future != null) {
            future.cancel(true);
        }
        editViewModel.vipCheckFuture = BackgroundExecutor.submit(new VipCheckTask(editViewModel, allTimeDataInfo, listener));
    }

    /**
     * Checks one resource in the background and fades in the VIP hint if it is locked; pro users
     * skip the check. type follows the callers: 32 from onAddMusic, 31 from onChangeSticker, 7
     * from onChangeEffectFilter and 6 from onEffect. A new call cancels any check still running in
     * the shared future slot.
     */
    private void checkShowUseVipResourceHint(int type, @NonNull String id) {
        if (ReviewPeriodChecker.getInstance(this).isPro()) {
            return;
        }
        EditViewModel editViewModel = getEditViewModel();
        EditViewModel.OnVipCheckListener listener = hasVipResource -> {
            View hintView = mVProResourcesHint;
            // Pro status is read again because it can change while the query runs. A hint that is
            // already visible is not animated again.
            if (hintView != null && hintView.getVisibility() != View.VISIBLE
                    && !ReviewPeriodChecker.getInstance(this).isPro() && hasVipResource) {
                mVProResourcesHint.setVisibility(View.VISIBLE);
                mVProResourcesHint.setAlpha(0.0F);
                // Fades the hint from fully transparent to opaque over 400 ms.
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

    /**
     * Selects the doodle under the playhead. Unlike the other hit tests it checks only time, not
     * the tap point. From a preview tap (fromClick) it first opens the doodle menu; otherwise it
     * only reacts in doodle mode. Later list entries are tried first, so the last matching doodle
     * is chosen.
     */
    private boolean clickJudgeDoodle(boolean fromClick) {
        if (!fromClick && mEditDataHandler.getEditMode() != EditStaticCode.MODE_DOODLE) {
            return false;
        }
        ArrayList<GraffitiInfo> graffitiList = mEditDataHandler.getGraffitiList();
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

    /**
     * Hit test for the ending caption, active only while the playhead is inside the ending clip.
     * Example: a total of 20000 ms and a 3 s ending make positions from 17000 ms eligible. The tap
     * is normalized by the preview size, rotated back by the caption angle around the caption
     * centre, and tested against the caption's display rect.
     */
    private boolean clickJudgeEnding(float x, float y) {
        if (mEditDataHandler.getEnding() != null
                && getCurrentPosition() >= mDuration - Utils.s2ms(mEditDataHandler.getEnding().getDuration())) {
            WordInfo endingText = mEditDataHandler.getEndingText();
            RectF rectF = endingText.getCaptionObject().getCaptionDisplayRectF();
            // 触摸点换算为预览区相对坐标，并按旋转角度反向映射
            Matrix matrix = new Matrix();
            matrix.setRotate(-endingText.getRotateAngle(), rectF.centerX(), rectF.centerY());
            float[] dst = new float[2];
            matrix.mapPoints(dst, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});
            if (rectF.contains(dst[0], dst[1])) {
                onVideoPause();
                mDragHandler.edit(0, 14);
                return true;
            }
        }
        return false;
    }

    /**
     * Mask hit test. The tap is normalized by the preview size and tested against the show rect
     * without any rotation. A preview tap opens the mask menu first; otherwise only mask mode
     * reacts. Later entries are tried first.
     */
    private boolean clickJudgeMASK(float x, float y, boolean fromClick) {
        if (!fromClick && mEditDataHandler.getEditMode() != EditStaticCode.MODE_MASK) {
            return false;
        }
        ArrayList<MOInfo> maskList = mEditDataHandler.getMaskList();
        for (int i = maskList.size() - 1; i >= 0; i--) {
            MOInfo info = maskList.get(i);
            if (info.getStart() <= getCurrentPosition() && info.getEnd() >= getCurrentPosition()) {
                RectF showRectF = info.getShowRectF();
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

    /**
     * Picture-in-picture hit test. The tap is normalized, rotated back by the media angle around
     * the rect centre, and tested against the unrotated show rect, later items first. Example: for
     * a rect turned 30°, the tap point is turned by −30° instead of the rect.
     */
    private boolean clickJudgePIP(float x, float y, boolean fromClick) {
        if (!fromClick && mEditDataHandler.getEditMode() != EditStaticCode.MODE_PIP) {
            return false;
        }
        ArrayList<CollageInfo> collageList = mEditDataHandler.getCollageList();
        for (int i = collageList.size() - 1; i >= 0; i--) {
            CollageInfo info = collageList.get(i);
            if (info.getStart() <= getCurrentPosition() && info.getEnd() >= getCurrentPosition()) {
                RectF showRectF = info.getMediaObject().getShowRectF();
                // 触摸点换算为预览区相对坐标，并按旋转角度反向映射
                Matrix matrix = new Matrix();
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

    /**
     * 判断点击的字幕
     *
     */
    private boolean clickJudgeText(float x, float y, boolean isClick) {
        // Hit test over stickers, captions, caption templates and extended captions, in that
        // order, each list from last to first, stopping at the first hit. Stickers are tested in
        // pixels against getRectOriginal, the other lists in normalized coordinates. A hit pauses
        // playback and selects the item; a preview tap also opens the sticker or text menu.
        if (!isClick && mEditDataHandler.getEditMode() != EditStaticCode.MODE_TEXT_STICKER)
            return false;
        ArrayList<StickerInfo> stickerInfo = mEditDataHandler
                .getStickerInfo();
        for (int i = stickerInfo.size() - 1; i >= 0; i--) {
            StickerInfo stickerInfo1 = stickerInfo.get(i);
            if (stickerInfo1.getStart() <= getCurrentPosition()
                    && stickerInfo1.getEnd() >= getCurrentPosition()) {
                RectF rectOriginal = stickerInfo1.getRectOriginal();
                Matrix matrix = new Matrix();
                float angle = stickerInfo1.getRotateAngle();
                matrix.setRotate(-angle, rectOriginal.centerX(),
                        rectOriginal.centerY());
                float[] pon = new float[2];
                // Sticker rectangles are in pixels, so the raw tap point is rotated without
                // normalizing it.
                matrix.mapPoints(pon, new float[]{x, y});
                if (rectOriginal.contains((int) pon[0], (int) pon[1])) {
                    if (isClick) {
                        onClickMenu($(R.id.asc));
                    }
                    onVideoPause();
                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(stickerInfo1.getId());
                    return true;
                }
            }
        }
        ArrayList<WordInfo> wordList = mEditDataHandler.getWordList();
        for (int i = wordList.size() - 1; i >= 0; i--) {
            WordInfo wordInfo = wordList.get(i);
            if (wordInfo.getStart() <= getCurrentPosition()
                    && wordInfo.getEnd() >= getCurrentPosition()) {
                // A caption that is currently in edit mode is skipped.
                if (wordInfo.getCaptionObject().isEdit()) {
                    continue;
                }
                RectF rectOriginal = wordInfo.getCaptionObject()
                        .getCaptionDisplayRectF();
                Matrix matrix = new Matrix();
                float angle = wordInfo.getRotateAngle();
                matrix.setRotate(-angle, rectOriginal.centerX(),
                        rectOriginal.centerY());
                float[] pon = new float[2];
                matrix.mapPoints(
                        pon,
                        new float[]{x / mPlayerContainer.getWidth(),
                                y / mPlayerContainer.getHeight()});
                if (rectOriginal.contains(pon[0], pon[1])) {
                    if (isClick) {
                        handleClickText();
                    }
                    onVideoPause();
                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(wordInfo.getId());
                    return true;
                }
            }
        }
        ArrayList<WordTemplateInfo> wordTemplateList = mEditDataHandler.getWordTemplateList();
        for (int i = wordTemplateList.size() - 1; i >= 0; i--) {
            WordTemplateInfo wordInfo = wordTemplateList.get(i);
            if (wordInfo.getStart() <= getCurrentPosition()
                    && wordInfo.getEnd() >= getCurrentPosition()) {
                RectF rectOriginal = wordInfo
                        .getShowRectF();
                Matrix matrix = new Matrix();
                float angle = wordInfo.getAngle();
                matrix.setRotate(-angle, rectOriginal.centerX(),
                        rectOriginal.centerY());
                float[] pon = new float[2];
                matrix.mapPoints(
                        pon,
                        new float[]{x / mPlayerContainer.getWidth(),
                                y / mPlayerContainer.getHeight()});
                if (rectOriginal.contains(pon[0], pon[1])) {
                    if (isClick) {
                        handleClickText();
                    }
                    onVideoPause();
                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(wordInfo.getId());
                    return true;
                }
            }
        }

        ArrayList<WordInfoExt> wordNewList = mEditDataHandler.getWordNewList();
        for (int i = wordNewList.size() - 1; i >= 0; i--) {
            WordInfoExt wordInfo = wordNewList.get(i);
            if (wordInfo.getStart() <= getCurrentPosition()
                    && wordInfo.getEnd() >= getCurrentPosition()) {
                RectF rectOriginal = wordInfo
                        .getShowRectF();
                Matrix matrix = new Matrix();
                float angle = wordInfo.getAngle();
                matrix.setRotate(-angle, rectOriginal.centerX(),
                        rectOriginal.centerY());
                float[] pon = new float[2];
                matrix.mapPoints(
                        pon,
                        new float[]{x / mPlayerContainer.getWidth(),
                                y / mPlayerContainer.getHeight()});
                if (rectOriginal.contains(pon[0], pon[1])) {
                    if (isClick) {
                        handleClickText();
                    }
                    onVideoPause();
                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(wordInfo.getId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * true greys out the top controls: view b34 is shown but disabled, and the export, template
     * export and size buttons are hidden. false restores them, with template export shown only
     * when mTemplateMenu allows it. The player error callback calls it with true when the first
     * load fails.
     */
    private void closeOperation(boolean visibility) {
        if (visibility) {
            $(R.id.b34).setVisibility(View.VISIBLE);
            $(R.id.b34).setEnabled(false);
            $(R.id.ad2).setVisibility(View.GONE);
            $(R.id.ki).setVisibility(View.GONE);
            $(com.dalrivio.lite.R.id.btn_size).setVisibility(View.GONE);
        } else {
            $(R.id.b34).setVisibility(View.GONE);
            $(R.id.b34).setEnabled(true);
            $(R.id.ad2).setVisibility(View.VISIBLE);
            $(R.id.ki).setVisibility(
                    mTemplateMenu ? View.VISIBLE : View.GONE);
            $(com.dalrivio.lite.R.id.btn_size).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除当前选中的片段
     */
    private void deleteScene() {
        // Deletes the scene selected in the thumbnail strip. Removing the ending only drops the
        // last entry and clears the ending. A normal scene may only be removed while at least two
        // scenes remain, or three when there is an ending; otherwise a toast explains the limit.
        setIndex(mNailLine.getIndex());
        if (isIndex()) {
            return;
        }
        if (mIndex == mSceneList.size() - 1 && mEditDataHandler.getEnding() != null) {
            // 删除片尾
            mSceneList.remove(mIndex);
            mNailLine.removeEnding();
            mEditDataHandler.setEnding(null);
            resetHome();
            onRefresh(true);
            // Message 28 rebuilds the data track while keeping its selection; a queued copy is
            // removed first, so only one rebuild runs.
            mHandler.removeMessages(28);
            mHandler.sendEmptyMessage(28);
        } else if ((mSceneList.size() > 1 && mEditDataHandler.getEnding() == null)
                || (mEditDataHandler.getEnding() != null && mSceneList.size() > 2)) {
            // The undo step is recorded before the list changes, so it holds the previous state.
            onSaveStep(getString(R.string.np), EditStaticCode.MODE_MEDIA);
            int[] time = getIndexTime(mIndex);
            // Overlay items after the removed range move left by its length; time[0] − time[1] is
            // that negative offset.
            mEditDataHandler.deleteOffsetTime(time[0], time[1], time[1], mDuration,
                    time[0] - time[1]);
            mSceneList.remove(mIndex);
            mNailLine.delete(mIndex);
            boolean seekStart;
            // When the last normal scene was removed, the selection moves to the new last scene
            // (before any ending) and the playhead goes 50 ms before its end. Otherwise the
            // following scene now sits at mIndex and the playhead goes 50 ms after its start. The
            // 50 ms keeps the playhead inside the selected scene.
            if (mIndex > mSceneList.size() - 1) {
                if (mEditDataHandler.getEnding() == null) {
                    mIndex = mSceneList.size() - 1;
                } else {
                    mIndex = mSceneList.size() - 2;
                }
                seekStart = false;
            } else {
                seekStart = true;
            }
            onRefresh(true);
            mNailLine.setIndex(mIndex);
            onClickEdit(false);
            seekAndScroll(seekStart ? getIndexTime(mIndex)[0] + 50 : getIndexTime(mIndex)[1] - 50);
            onSaveDraft(EditStaticCode.MODE_SPINDLE);
            // Removing the first scene changes the cover frame, so a cover capture (message 31) is
            // queued 10 ms later.
            if (mIndex == 0) {
                mHandler.sendEmptyMessageDelayed(31, 10);
            }
            mHandler.removeMessages(28);
            mHandler.sendEmptyMessage(28);
        } else {
            onToast(getString(R.string.pz));
        }
    }

    /**
     * Adds the audio of a picked video as music that starts at the playhead and runs for the
     * clip's full length. Media without audio only shows a toast. Example: a 12 s clip picked at
     * 4000 ms becomes music from 4000 to 16000 ms with trim 0..12000.
     */
    private void extractMusic(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> mComVideoPath = data
                    .getStringArrayListExtra("album_result");
            if (mComVideoPath == null)
                return;
            try {
                MediaObject mediaObject = new MediaObject(
                        mComVideoPath.get(0));
                String path = mediaObject.getMediaPath();
                if (!mediaObject.isHasAudio()) {
                    onToast(getString(R.string.azm));
                    return;
                }
                // The file name after the last '/' becomes the music name.
                String name = path.substring(path.lastIndexOf("/") + 1);
                SoundInfo info = new SoundInfo();
                info.setName(name);
                info.setTrimStart(0);
                info.setTrimEnd(Utils.s2ms(mediaObject.getDuration()));
                info.setStart(getCurrentPosition());
                info.setEnd(getCurrentPosition() + info.getTrimEnd() - info.getTrimStart());
                info.setId(Utils.getRandomId());
                info.setPath(path);
                mEditDataHandler.addMusic(info, true);
                onRefresh(false);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Applies the crop result to the selected picture-in-picture item: crop mode, clip rect and a
     * cleared animation list. When the new crop aspect differs from the shown rect, the item is
     * reset to a centred rect whose width is 0.3 of the container.
     */
    private void editPIP(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            if (scene == null) {
                return;
            }
            onSaveStep(getString(com.dalrivio.lite.R.string.edit_menu_crop), EditStaticCode.MODE_PIP);
            MediaObject Medium = scene.getAllMedia().get(0);
            MediaObject mediaInfo = mEditDataHandler.getCollageInfo(mDataGroupView.getCurrentData().getIndex())
                    .getMediaObject();
            // The crop mode is copied onto the item's tag, or the result's tag is used when the
            // item has none.
            VideoOb videoOb = (VideoOb) Medium.getTag();
            if (videoOb != null) {
                VideoOb videoOb1 = (VideoOb) mediaInfo.getTag();
                if (videoOb1 != null) {
                    videoOb1.setCropMode(videoOb.getCropMode());
                } else {
                    mediaInfo.setTag(videoOb);
                }

            }
            mediaInfo.setAnimationList_2(null);
            RectF clipRectF = Medium.getClipRectF();
            mediaInfo.setClipRectF(clipRectF);
            RectF clipRectF1 = clipRectF;
            RectF showRectF = mediaInfo.getShowRectF();
            float asp = clipRectF1.width() / clipRectF1.height();
            float asp_ = showRectF.width() / showRectF.height();
            // Example: a 1080 × 1920 container and crop aspect 1.0 give a height of 324 px, which
            // is 0.16875 of the container, so the rect becomes left 0.35, top 0.415625, right
            // 0.65, bottom 0.584375.
            if (asp != asp_) {
                RectF rectf = new RectF(0, 0, 0.3f, 0.3f);
                float width = mLlContainer.getWidth();
                float v = width * rectf.width() / (asp / (1.0f));
                rectf.bottom = v / mLlContainer.getHeight();
                float left = rectf.width();
                float top = rectf.height();
                rectf.set((1 - left) / 2F, (1 - top) / 2F, (left + 1) / 2F,
                        (top + 1) / 2F);
                mediaInfo.setShowRectF(rectf);
            }
            mediaInfo.refresh();
            mEditMenuHandler.onSelectPIP(mDataGroupView.getCurrentData().getIndex());
            onSaveDraft(EditStaticCode.MODE_PIP);
        }
    }

    /**
     * Replaces the scene at mIndex with the text image returned by the text editor, wrapped in a
     * new scene whose VideoOb keeps its trim range and picture info. It then rebuilds the preview,
     * returns home and saves a draft. mIndex must still point at the scene that was edited.
     */
    private void editTextImage(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            MediaObject mediaObject = data.getParcelableExtra("extra_media_objects");
            if (mediaObject == null) {
                return;
            }
            VideoOb videoOb = new VideoOb(
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    1,
                    (ExtPicInfo) data.getParcelableExtra("extra_ext_pic_info"),
                    1);
            Scene scene = VirtualVideo.createScene();
            mediaObject.setTag(videoOb);
            scene.addMedia(mediaObject);
            mEditDataHandler.onSaveMediaStep(getString(R.string.n4));
            mSceneList.set(mIndex, scene);
            mNailLine.replace(mIndex, scene);
            onRefresh(true);
            resetHome();
            onSaveDraft(EditStaticCode.MODE_SPINDLE);
        }
    }


    /**
     * Restores the menu bar and the edit mode saved in mLastMode before looking at the result, so
     * a cancelled cover edit also returns to the earlier mode.
     */
    private void editCover(int resultCode, Intent data) {
        setViewVisibility(com.dalrivio.publik.R.id.hsv_menu, true);
        mEditDataHandler.setEditMode(mLastMode);
        mLastMode = 0;
        if (resultCode == RESULT_OK && data != null) {
            MediaCoverInfo cover = data
                    .getParcelableExtra("extra_cover");
            if (cover == null) {
                return;
            }
            // A new cover is stored after an undo step; the strip then redraws the cover bitmap
            // and a draft is saved.
            onSaveStep(getString(R.string.aav), EditStaticCode.MODE_COVER);
            mEditDataHandler.setCover(cover);
            mNailLine.freshCoverBitmap();
            onSaveDraft(EditStaticCode.MODE_COVER);
        }
    }

    /**
     * Renders one frame of the given scene on a pool thread, saves it as a JPEG and sends message
     * 25 with the path, or with null when the snapshot fails. Callers pass a copy of the scene, so
     * the live composition is not touched.
     */
    private void createThumb(final float millisecond, final Scene scene) {
        ThreadPoolUtils.executeEx(() -> {
            int side = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            // free ratio (0): the preview's own ratio, as fixPlayerAspRatio uses
            float asp = mEditDataHandler.getAsp() != 0 ? mEditDataHandler.getAsp() : mPreviewAsp;
            // The shorter side is the export minimum side, and wide ratios stretch the width.
            // Example: minimum side 720 and ratio 16/9 give 1280 × 720; ratio 9/16 gives 720 ×
            // 1280.
            if (asp > 1) {
                side = (int) (side * asp);
            }
            Bitmap bitmap = Bitmap.createBitmap(side, (int) (side / asp),
                    Bitmap.Config.ARGB_8888);
            VirtualVideo virtualVideo = new VirtualVideo();
            virtualVideo.addScene(scene);
            String fileName;
            if (virtualVideo.getSnapshot(EditActivity.this,
                    millisecond, bitmap, true)) {
                fileName = PathUtils.getTempFileNameForSdcard("temp_ding_ge", "jpg");
                BitmapUtils.saveBitmapToFile(bitmap, fileName);
            } else {
                fileName = null;
            }
            // The bitmap is recycled after saving; only the file path leaves the thread.
            bitmap.recycle();
            Message msg = Message.obtain();
            // Message 25 inserts the frame as a still image. A null path skips the insert and only
            // hides the loading dialog.
            msg.what = 25;
            msg.obj = fileName;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Closes the export panel, pauses, flags an export in progress and captures the cover on a
     * background thread. exportVideoWithCover then posts the export itself to the main thread.
     */
    private void exportVideo(final boolean isOut, final VideoConfig config) {
        mExportHandler.onBackPressed();
        onVideoPause();
        // isExportVideo makes the next onResume rebuild the preview.
        isExportVideo = true;
        mIsExportedVideo = false;
        BackgroundExecutor.submit(() -> exportVideoWithCover(isOut, config));
    }

    /**
     * Reads the caption layout size on the main thread, then captures the cover in the background
     * and exports a template with that preview size.
     */
    private void exportExample() {
        mExportHandler.onBackPressed();
        onVideoPause();
        int w = mVirtualVideoView.getWordLayout().getWidth();
        int h = mVirtualVideoView.getWordLayout().getHeight();
        BackgroundExecutor.submit(() -> exportTemplateWithCover(w, h));
    }

    /**
     * 设置编辑模式的布局
     */
    private void editMode(int editMode) {
        // Switches the timeline to editing one data type. The data line highlights editMode, with
        // text and stickers mapped to type 3002. Deluxe mode swaps the audio track for a rebuilt
        // data track, and the scene selection is cleared.
        if (mDataLine != null) {
            mDataLine
                    .setSelectedItemType(editMode == EditStaticCode.MODE_TEXT_STICKER ? 3002 : editMode);
        }
        mDataGroupView.setStartY();
        if (isDeluxe) {
            mAudioView.setVisibility(View.GONE);
            mLlDataGroupView.setVisibility(View.VISIBLE);
            mDataGroupView.start(mEditDataHandler, null);
        }

        // The data line drops to half height while a data type is edited; resetHomeUI restores the
        // full height.
        setEditModeUI(EditValueUtils.LINE_HEIGHT / 2, 1);
        mNailLine.setIndex(-1);
    }

    /**
     * Shows or hides view acv. The keyframe buttons are also hidden unless the mode supports
     * keyframes, which here means scene, text/sticker or picture-in-picture editing.
     */
    private void controlBtnStatue(boolean visible) {
        $(R.id.acv).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        int editMode = mEditDataHandler.getEditMode();
        if (editMode != EditStaticCode.MODE_SPINDLE && editMode != EditStaticCode.MODE_TEXT_STICKER && editMode != EditStaticCode.MODE_PIP) {
            keyframeStatue(false);
        }
    }

    /**
     * Opens or closes the on-preview handles for the current scene's media. Opening offsets the
     * handle view by half its size difference to the preview container and starts from keyframe
     * data when the media has animation groups, or from its rectangle or corner points otherwise.
     * Closing hides the handles, the lock button and the keyframe buttons, and resets the view.
     */
    public final void dragMedia(boolean isOpen) {
        if (isOpen) {
            mBtnLock.setVisibility(View.VISIBLE);
            mDragMediaView.setVisibility(View.VISIBLE);
            // Example: a 1200 px wide drag view over a 1080 px wide container gives an x offset of
            // 60 px.
            float tranX = (mDragMediaView.getWidth() - mLlContainer
                    .getWidth()) / 2F;
            float tranY = (mDragMediaView.getHeight() - mLlContainer
                    .getHeight()) / 2F;
            Scene scene = getCurrentScene();
            MediaObject mediaObject = scene.getAllMedia().get(0);
            mDragMediaView.setTranX(tranX, tranY);
            if (mediaObject.getAnimGroupList() != null
                    && mediaObject.getAnimGroupList().size() > 0) {
                initDragViewByAnim(mediaObject);
            } else {
                initDragViewByRect(mediaObject);
            }
        } else {
            keyframeStatue(false);
            mBtnLock.setVisibility(View.GONE);
            mDragMediaView.setVisibility(View.GONE);
            mDragMediaView.reset();
        }
    }

    /**
     * Downloads every listed caption animation that is missing locally and unzips each archive
     * into its local path. Each finished, cancelled or failed request, and each file already
     * present, adds one to mDownAnimNum; downAnimEnd applies the animations once every entry has
     * been counted.
     */
    private void downAnim() {
        showLoading();
        mDownAnimNum = 0;
        for (int i = 0; i < mDownAnimList.size(); i++) {
            final AnimInfo animInfo = mDownAnimList.get(i);
            if (FileUtils.isExist(animInfo.getLocalFilePath())) {
                mDownAnimNum++;
            } else {
                String zipFilepath = PathUtils.getDownloadZip(
                        animInfo.getInternetFile());
                // The loop index serves as the download id so the callbacks can find their
                // AnimInfo in the list.
                new DownLoadUtils(EditActivity.this, i, animInfo.getInternetFile(), zipFilepath).
                        DownFile(new IDownListener() {
                            @Override
                            public void onProgress(long id, int progess) {
                            }

                            @Override
                            public void Finished(long id, String localpath) {
                                AnimInfo animationInfo = mDownAnimList.get((int)id);
                                try {
                                    FileUtils.unzip(localpath, animationInfo.getLocalFilePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // The archive is deleted after unzipping, even when extraction
                                // threw.
                                FileUtils.deleteAll(localpath);
                                animationInfo.setDownloaded(true);
                                mDownAnimNum++;
                                downAnimEnd();
                            }

                            @Override
                            public void Canceled(long id) {

                                mDownAnimNum++;
                                downAnimEnd();
                            }

                            @Override
                            public void onFailed(long id, int code) {
                                mDownAnimNum++;
                                downAnimEnd();
                            }
                        });
            }
        }
    }

    /**
     * Runs once all animation downloads are counted. It registers each extended caption's
     * recovered in and out animations, applies them and refreshes the caption, rebuilds the
     * preview for restored templates, and hides the loading dialog.
     */
    private void downAnimEnd() {
        if (mDownAnimNum >= mDownAnimList.size()) {
            AnimationModel animationModel = new AnimationModel(this);
            for (final WordInfoExt wordInfoExt : mEditDataHandler.getWordNewList()) {
                AnimInfo info = wordInfoExt.getRecoverInAnim();
                AnimInfo outAnim = wordInfoExt.getRecoverOutAnim();
                if (info != null || outAnim != null) {
                    if (info != null) {
                        animationModel.registered(info);
                    }
                    if (outAnim != null) {
                        animationModel.registered(outAnim);
                    }
                    wordInfoExt.setAnim(info, outAnim, wordInfoExt.getAnimGroup());
                    wordInfoExt.refresh(false);
                }
            }
            // Only templates restored from backup need the full rebuild here.
            if (DraftManager.getInstance().getShortVideoInfoImp().isBackupRecover()) {
                onRefresh(true);
            }
            hideLoading();
        }
    }

    /**
     * The top banner is hidden during the review period and shown otherwise.
     */
    private void controlTopBannerVisibility() {
        if (mFlTopBannerContainer != null) {
            mFlTopBannerContainer.setVisibility(ReviewPeriodChecker.getInstance(this).isInReviewPeriod() ? View.GONE : View.VISIBLE);
        }
    }

  /**
   * Rewrites all keyframes of the selected media after the user moves, scales or rotates it. The
   * current frame (nFrameIndex) is unrotated in pixels. The change in angle, the width scale
   * against mLastLinePx and the centre offset are then applied to every frame through
   * MediaAnimHandler.fixAnimPointFs, which returns each frame's new target angle.
   */
  private void fixAnimPointF(float pointF, RectF rectF) {
    if (mIndex < 0 || mIndex >= mSceneList.size()) {
      return;
    }
    int width = mLlContainer.getWidth();
    int height = mLlContainer.getHeight();
    Scene scene = mSceneList.get(mIndex);
    MediaObject object = scene.getAllMedia().get(0);


    MediaAnimParam param = ((VideoOb) object.getTag()).getAnimParam();
    // Without keyframe parameters the angle and rect are written straight to the media.
    if (param == null) {
      object.setShowAngle((int) -pointF);
      object.setShowRectF(rectF);
      return;
    }
    List<MediaAnimParam.IFrame> list = param.getList();
    int size = list.size();
    MediaAnimParam.IFrame frame = list.get(nFrameIndex);
    AnimationObject animationObject = frame.getAnimationObject().copy();
    Point lt = new Point((int) (animationObject.getLt().x * width),
        (int) (animationObject.getLt().y * height));
    Point rb = new Point((int) (animationObject.getRb().x * width),
        (int) (animationObject.getRb().y * height));
    float selfAngle = frame.getAngle();
    // The frame's corners are rotated back by its own angle around their centre, so rectP is the
    // frame's unrotated box in pixels.
    PointF dstCenter = new PointF((lt.x + rb.x) * 0.5f, (lt.y + rb.y) * 0.5f);
    Matrix matrix = new Matrix();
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

    // Every frame is rebuilt from a copy of its stored object, so repeated drags start from the
    // stored keyframes rather than from earlier results. Example inputs: a dragged rect 540 px
    // wide against mLastLinePx 360 gives a scale of 1.5, and the offsets are the pixel distance
    // between the new and the frame centres.
    ArrayList<AnimationObject> animationObjects = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      MediaAnimParam.IFrame iFrame = param.getList().get(i);
      AnimationObject animationObject1 = iFrame.getAnimationObject().copy();
      float angle1 = MediaAnimHandler.fixAnimPointFs(i, animationObject1, offsetX,
          offsetY, width, height, angle, iFrame.getAngle(), max);
      iFrame.setDstAngle(angle1);
      animationObjects.add(animationObject1);
    }
    // The rebuilt objects replace the media's animation list.
    object.setAnimationList_2(animationObjects);


  }


  /**
   * 修复容器比例
   */
  private void fixContainerAspRatio() {
    // Sets the preview container's ratio to the project ratio, or for free ratio (0) to the ratio
    // of the size from fixPreviewSize. Example: free ratio and a 1080 × 1920 output give 0.5625.
    float asp = mEditDataHandler.getAsp();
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
    // Applies a new project ratio. It stores the ratio, saves a draft, recomputes the preview size
    // and container ratio, and reloads the preview through message 24. When the ratio really
    // changed, every scene's show rect and the overlay resources are refitted after the container
    // has laid out again.
    final float aspSource = mEditDataHandler.getAsp();
    mEditDataHandler.setAsp(proportion);
    onSaveDraft(EditStaticCode.MODE_PROPORTION);

    // The container size before the change is kept to rescale positions afterwards.
    int containerWidth = mLlContainer.getWidth();
    int containerHeight = mLlContainer.getHeight();

    fixPreviewSize();

    // In free ratio, a first media rotated onto its side swaps the output sides. Example: 1920 ×
    // 1080 becomes 1080 × 1920, and the preview ratio becomes 0.5625.
    if (mEditDataHandler.getAsp() == 0) {
      Scene scene1 = mSceneList.get(0);
      MediaObject object = scene1.getAllMedia().get(0);
      if (object.getShowAngle() != 0 && object.checkIsLandRotate()) {
        setSize(mNewSize.height, mNewSize.width);
        mPreviewAsp = mNewSize.width / (mNewSize.height + 0f);
      }
    }
    fixContainerAspRatio();
    // A difference of 0.01 or less counts as no change. Example: 1.0 to 1.778 takes the refit
    // path, 1.0 to 1.005 does not.
    if ((Math.abs(proportion - aspSource)) > 0.01f) {
      // The 200 ms delay lets the container take its new size before the new width and height are
      // read.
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
              // The reload is requested only after the resources have been refitted.
              mHandler.sendEmptyMessage(24);
            });
      }, 200);

    } else {
      // With no real change the preview is just reloaded.
      mHandler.sendEmptyMessage(24);
    }
  }

  /**
   * 修复预览比例
   */
  private void fixPlayerAspRatio() {

    // Gives the player the project ratio, or mPreviewAsp when the ratio is 0 (free).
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
    // Asks the player for its maximum preview size, then lets getMediaObjectOutSize fill mNewSize
    // for the scenes and project ratio and return the preview ratio.
    mNewSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
    mPreviewAsp = VirtualVideo.getMediaObjectOutSize(mSceneList, mEditDataHandler.getAsp(),
        mNewSize);
  }

  /**
   * 修复场景
   */
  private void fixScene(Scene scene) {
    // Normalizes media of a new scene: default image animation off, background hidden, aspect
    // ratio kept.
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
    // Recomputes keyframe state after a speed or length change. With isAll it does this for every
    // scene's first media. Otherwise it handles only the selected scene and sends message 33 to
    // redraw progress; that path needs the keyframe handler and a valid mIndex.
    if (isAll) {
      for (Scene scene : mSceneList) {
        MediaObject mediaObject = scene.getAllMedia().get(0);
        EditKeyframeHandler.freshMedia(mediaObject);
      }
    } else {
      if (mIndex < 0 || mIndex >= mSceneList.size()) {
        return;
      }
      if (mKeyframeHandler != null) {
        Scene scene = mSceneList.get(mIndex);
        MediaObject mediaObject = scene.getAllMedia().get(0);
        EditKeyframeHandler.freshMedia(mediaObject);
        // Any queued redraw is dropped so only one runs.
        mHandler.removeMessages(33);
        mHandler.sendEmptyMessage(33);
      }


    }
  }

  /**
   * Creates the view model on first use through ViewModelProvider and caches it.
   */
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
    // Sums the scene lengths in milliseconds. init uses it as the duration when no draft supplies
    // one.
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
    // Returns the start and end in milliseconds of the scene at index, summing the lengths of the
    // scenes before it. The index is clamped into the list, so -1 gives scene 0 and a large index
    // gives the last scene; the list must not be empty. Example: scenes of 2 s, 3 s and 4 s give
    // [2000, 5000] for index 1.
    int duration = 0;

    index = Math.max(0, Math.min(index, mSceneList.size() - 1));
    for (int i = 0; i < index; i++) {
      Scene scene = mSceneList.get(i);
      duration += Utils.s2ms(scene.getDuration());
    }
    int[] timeArray = new int[2];
    timeArray[0] = duration;
    timeArray[1] = duration + Utils.s2ms(mSceneList.get(index).getDuration());
    return timeArray;

  }

  /**
   * 处理文字点击事件
   */
  private void handleClickText() {
    // Opens the text menu for a tapped caption. It hides the main menu bar, loads the menu
    // fragment, hides the drag views, pauses and switches to text/sticker mode. It stops early if
    // no menu fragment exists.
    findViewById(com.dalrivio.publik.R.id.hsv_menu).setVisibility(View.INVISIBLE);
    mEditMenuHandler.loadMenu(true);
    mMenuFragment = mEditMenuHandler.getMenuFragment();
    if (mMenuFragment == null) {
      return;
    }
    // Clearing mTime makes the next getCurrentIndex read the playhead again.
    mTime = 0;

    mDragMediaView.setVisibility(View.GONE);
    $(R.id.vu).setVisibility(View.GONE);
    onVideoPause();
    onClickTextAndSticker();
  }

  /**
   * 隐藏功能面板
   */
  private void hideMenuFragment() {
    // Plays the hide animation on view ae9 and hides the menu fragment when the animation ends. It
    // does nothing when ae9 is already gone or an animation is running.
    if ($(R.id.ae9).getVisibility() == View.GONE) {
      return;
    }
    if (mIsHideMenu) {
      return;
    }
    // Preview mode ends before the menu closes.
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
    // Opens the editor in template-import mode with no scenes; init then takes the template from
    // TemplateManager.
    newInstance(from, true, false, null, requestCode);
  }

  /**
   * 初始化
   */
  private void init() {
    // Sets up the editor. It shows loading, builds the handlers, copies the ending asset in the
    // background, initializes caches and the draft listener, and reads the launch mode. It then
    // loads the draft on the DraftManager executor and builds views and the player on the UI
    // thread.
    showLoading();
    AppConfiguration.setIsFirstSubApplyAll(true);
    AppConfiguration.setIsFirstCanvasCover(true);
    // The handlers must exist before the draft runnable, which fills mEditDataHandler.
    initHandler();
    mContent = $(android.R.id.content);
    mNewSize = new BaseVirtual.Size(0, 0);

    // 拷贝片尾
    mEndingPath = PathUtils.getAssetFileNameForSdcard("ending", ".mp4");
    // The asset copy only writes when the file is missing, so later launches reuse it.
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
    // The draft manager reads the editor, the handler, the scenes and the container size through
    // this listener when it saves.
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

      // Called when a full draft save ends. An exit request is handled first; otherwise
      // mExportSelect decides what starts, and it is reset afterwards.
      @Override
      public void onEnd() {
        // 导出草稿
        if (mIsExit) {
          runOnUiThread(new EditExitTask(EditActivity.this));
        } else {
          if (mExportSelect == ExportSelect.TEMPLATE_EXPORT) {
            runOnUiThread(new EditTemplateTask(EditActivity.this));
          } else if (mExportSelect == ExportSelect.EXAMPLE_EXPORT) {
            runOnUiThread(new EditShowLoadingTask(EditActivity.this));
            exportExample();
          } else if (mExportSelect == ExportSelect.EDIT_COVER) {
            runOnUiThread(new EditCoverInitTask(EditActivity.this));
          }
        }
        mExportSelect = ExportSelect.DEFAULT_EXPORT;

      }
    });
    final Intent intent = getIntent();
    mIsDirectExample = intent.getBooleanExtra("example_export", false);
    mIsTemplateImport = intent.getBooleanExtra("example_import", false);
    // Template export is offered only for normal edits, not for example export or template import;
    // the draft runnable narrows this further.
    mTemplateMenu = !mIsDirectExample && !mIsTemplateImport;
    // A template import without template info finishes the activity at once.
    if (mIsTemplateImport) {
      mTemplateInfo = TemplateManager.getInstance().getTemplateInfo();
      if (mTemplateInfo == null) {
        finish();
        return;
      }
    }
    // The draft is loaded at priority 1 on the draft executor, so its file work stays off the UI
    // thread.
    DraftManager.getInstance().execute(new RunnablePriority(1,
        () -> {
          ShortVideoInfoImp videoInfo = initDraft();
          // Without scenes there is nothing to edit, so a toast is shown and the activity
          // finishes.
          if (mSceneList == null || mSceneList.size() == 0) {
            onToast(com.dalrivio.lite.R.string.no_media);
            finish();
            return;
          }
          // A saved duration takes precedence over the sum of the scene lengths.
          int editingMediasDuration = videoInfo != null ? Utils.s2ms(
              videoInfo.getDuration()) : getEditingMediasDuration();
          mEditDataHandler.setEditingVideoDuration(editingMediasDuration);
          // videoProportion 0 only sets the status; 1 sets free ratio; any other value defaults an
          // unset ratio to 16/9.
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
            // Path of the unpacked page-turn effect in the effects folder. It is unzipped from the
            // asset only when missing.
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
            // A transition that reported an error is dropped, so no failed transition is applied.
            if (mTransitionInfo.isIsError()) {
              mTransitionInfo = null;
            }
          }

          // Views, the player, the timeline and the drag layer are created here on the UI thread,
          // in this order, because later steps read views found by earlier ones.
          runOnUiThread(
              () -> {

                initView();// 加载布局
                initVideo();// 初始化SDK
                initTimeLine();
                initDragMedia();//初始换拖动布局


                // 刷新容器首选比例
                fixPreviewSize();
                // The container ratio is set from the size computed just before.
                fixContainerAspRatio();
                // 关闭后台无声
                AppConfiguration.getAppConfig().setEnableBGMode(false);
                AppConfiguration.saveAppConfig();

                // Every scene's media gets a VideoOb tag before the first load.
                for (Scene scene : mSceneList) {
                  MediaObject mediaObject = scene.getAllMedia().get(0);
                  addVideoObToMedia(mediaObject, 0, null);
                }
                initFullScreen();
                // The handles are hidden after layout, when the drag view has a size.
                mDragMediaView.post(() -> {
                  dragMedia(false);
                });
                // A draft saved with an ending gets the ending clip back as its last scene, but
                // only when the copied file exists.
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

                  // A template whose cover is a video frame that was never changed gets a new
                  // cover capture 100 ms later.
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

                // Template export shows only outside book mode and when the UI config does not
                // hide it.
                mTemplateMenu = !mIsBooks;
                if (mTemplateMenu) {
                  mTemplateMenu = !mUIConfig.hideExportTemplate;
                }
                if (mTemplateMenu) {
                  mBtnExportTemplate.setVisibility(View.VISIBLE);
                }
                AnalyzerManager.getInstance().init(this);
                // A full load builds the composition; the player's prepared callback continues the
                // setup.
                loadVideo(false);


              }
          );


        }
    ));

    // The tutorial button is wired outside the draft runnable, so it works while the draft loads.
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

  /**
   * Decides the scenes and configuration. Template import goes to initTemplate. A draft id in the
   * intent loads and restores that draft, finishing when it is gone, and prefers scenes passed
   * with the intent over the draft's own. Without a draft the intent scenes and ratio are used
   * with the SDK configuration. Returns the draft, or null for a new edit.
   */
  private ShortVideoInfoImp initDraft() {
    if (mIsTemplateImport) {
      return initTemplate(mTemplateInfo);
    }
    ShortVideoInfoImp videoInfo = null;
    final Intent intent = getIntent();
    // -1 means the launch carries no draft id, i.e. a new edit.
    final int id = intent.getIntExtra("intent_extra_short_id", -1);
    // 编辑导出的草稿
    if (id != -1) {
      videoInfo = DraftManager.getInstance().queryOne(id);
      if (videoInfo == null) {
        finish();
        return null;
      }
      videoInfo.restoreData(this);
    }
    if (videoInfo != null) {
      // Scenes can arrive through the intent or, when passed another way, through WeakDataHolder
      // under the same key.
      ArrayList<Scene> sceneList = intent.getParcelableArrayListExtra("intent_extra_scene");
      if (sceneList == null) {
        sceneList = WeakDataHolder.getInstance().getData("intent_extra_scene");
      }

      if (sceneList != null) {
        mSceneList = sceneList;
      } else {
        mSceneList.clear();
        mSceneList.addAll(videoInfo.getSceneList());
      }
      mEditDataHandler.setShortVideoInfo(videoInfo);
      mExportConfig = videoInfo.getExportConfiguration();
      mUIConfig = videoInfo.getUIConfiguration();
      // A draft without stored configuration takes the SDK's, and the draft keeps it from then on.
      if (mUIConfig == null || mExportConfig == null) {
        mExportConfig = SdkEntry.getSdkService().getExportConfig();
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        videoInfo.setUIConfiguration(mUIConfig);
        videoInfo.setExportConfiguration(mExportConfig);
      }
    } else {
      // For a new edit the list from the intent becomes mSceneList itself.
      ArrayList<Scene> sceneList = intent.getParcelableArrayListExtra("intent_extra_scene");
      if (sceneList == null) {
        sceneList = WeakDataHolder.getInstance().getData("intent_extra_scene");
      }
      mSceneList = sceneList;
      mEditDataHandler.setAsp(
          intent.getFloatExtra("extra_media_proportion", 0));
      mExportConfig = SdkEntry.getSdkService().getExportConfig();
      mUIConfig = SdkEntry.getSdkService().getUIConfig();
    }
    return videoInfo;
  }

    /**
     * Wires the drag layers. The overlay drag handler reports taps, edits, deletes and keyframe
     * toggles; the media drag view reports moves and rotations of the selected scene's media.
     */
    private void initDragMedia() {
        mDragMediaView = $(R.id.vt);
        mDragBorderView = $(R.id.uh);
        EditDragView dragView = $(R.id.vv);
        mDragHandler.setDragView(dragView, mDragBorderView);
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onClickPosition(float downX, float downY) {
                if (!onClickVideo(downX, downY)) {
                    onSelectData(-1);
                }
            }

            @Override
            public void onEdit(boolean isText) {
                if (isText) {
                    mEditMenuHandler.onEditText(true);
                } else {
                    mEditMenuHandler.onEditSticker();
                }
            }

            @Override
            public void onDelete() {
                onClickDelete();
            }

            @Override
            public void onKeyframe(boolean rightKey) {
                keyframeStatue(rightKey);
            }

            @Override
            public void onFreshData() {
                mDataGroupView.invalidate();
            }
        });
        mDragMediaView.setListener(new EditDragMediaView.OnDragListener() {
            // Snap tolerances: the media centre within 6 dp of the view centre, and a snap window
            // of 1000 ms.
            public final int TOLERANCE_PIXEL = CoreUtils.dpToPixel(6f);
            public final int TOLERANCE_TIME = 1000;

            public final RectF mShowRectF = new RectF();
            public boolean mDrawHor = false;
            public boolean mDrawVer = false;
            public long mHorTime = 0;
            public long mVerTime = 0;

            // Writes the dragged rect and angle back to the selected media, or through
            // fixAnimPointF when it has keyframes. It stores them in the scene's ExtSceneParam and
            // re-blurs a blurred background. Keyframed media get their keyframe at the playhead
            // rewritten; other media just refresh.
            private void setData(float angle) {
                if (mIndex >= 0 && mIndex < mSceneList.size()) {
                    Scene scene = mSceneList.get(mIndex);
                    MediaObject mo = scene.getAllMedia().get(0);
                    List<AnimationGroup> groups = mo.getAnimGroupList();
                    if (groups != null && groups.size() > 0) {
                        fixAnimPointF(angle, mShowRectF);
                    } else {
                        mo.setShowAngle((int) (-angle));
                        mo.setShowRectF(mShowRectF);
                    }
                    Object tagObject = scene.getTag();
                    ExtSceneParam tag;
                    if (tagObject instanceof ExtSceneParam) {
                        tag = (ExtSceneParam) tagObject;
                        // The blurred background is regenerated to follow the media's new
                        // placement.
                        Utils.backgroundBlur(mo, scene.getBackground(), tag.getBgBlur(), (int) getWidth(), (int) getHeight());
                    } else {
                        tag = new ExtSceneParam();
                        scene.setTag(tag);
                    }
                    tag.setAngle((int) (-angle));
                    tag.setMediaShowRectF(mShowRectF);

                    if (groups != null && groups.size() > 0) {
                        int[] indexTime = getIndexTime(mIndex);
                        mKeyframeHandler.addKeyframeMedia(mo, indexTime, true);
                        mKeyframeHandler.setMediaProgress(getCurrentPosition(), mo, indexTime, mDragMediaView);
                        mNailLine.freshKeyframe(mIndex);
                    } else {
                        mo.refresh();
                    }
                }
            }

            // The undo step is saved at touch down, before any change is applied.
            @Override
            public void onDown() {
                mEditDataHandler.onSaveMediaStep(getString(R.string.aap));
                mDrawHor = false;
                mDrawVer = false;
                onVideoPause();
            }

            @Override
            public float getWidth() {
                return mLlContainer.getWidth();
            }

            @Override
            public float getHeight() {
                return mLlContainer.getHeight();
            }

            // Four-corner mode: each corner is normalized by the container size and stored,
            // together with the angle, on the media and the scene tag. The list order is lt, rt,
            // rb, lb, while setShowPointFs takes lt, rt, lb, rb. Returns true when the change was
            // applied.
            @Override
            public boolean onPointFChange(ArrayList<PointF> arrayList, float angle) {
                if (mIndex >= 0 && mIndex < mSceneList.size() && arrayList != null && arrayList.size() >= 3) {
                    PointF lt = arrayList.get(0);
                    PointF rt = arrayList.get(1);
                    PointF rb = arrayList.get(2);
                    PointF lb = arrayList.get(3);
                    Scene scene = mSceneList.get(mIndex);
                    MediaObject mo = scene.getAllMedia().get(0);
                    int width = mLlContainer.getWidth();
                    int height = mLlContainer.getHeight();
                    mo.setShowPointFs(
                            new PointF(lt.x / width, lt.y / height),
                            new PointF(rt.x / width, rt.y / height),
                            new PointF(lb.x / width, lb.y / height),
                            new PointF(rb.x / width, rb.y / height));
                    int anchorX = (int) (-angle);
                    mo.setShowAngle(anchorX);
                    Object tagObject = scene.getTag();
                    ExtSceneParam tag;
                    if (tagObject instanceof ExtSceneParam) {
                        tag = (ExtSceneParam) tagObject;
                        Utils.backgroundBlur(mo, scene.getBackground(), tag.getBgBlur(), (int) getWidth(), (int) getHeight());
                    } else {
                        tag = new ExtSceneParam();
                        scene.setTag(tag);
                    }
                    tag.setAngle(anchorX);
                    List<AnimationGroup> groups = mo.getAnimGroupList();
                    if (groups != null && groups.size() > 0) {
                        int[] indexTime = getIndexTime(mIndex);
                        mKeyframeHandler.addKeyframeMedia(mo, indexTime, true);
                        mKeyframeHandler.setMediaProgress(getCurrentPosition(), mo, indexTime, mDragMediaView);
                        mNailLine.freshKeyframe(mIndex);
                    } else {
                        mo.refresh();
                    }
                    return true;
                }
                return false;
            }

            // Rect mode. It normalizes the rect, snaps the centre to the horizontal and vertical
            // centre lines, draws guide lines, vibrates when a line is first reached and stores
            // the result. Returns false when either axis snapped, in which case the view has been
            // given the snapped rect through setMoveShowRect.
            @Override
            public boolean onRectChange(RectF rectF, float angle) {
                mShowRectF.set(
                        rectF.left / mLlContainer.getWidth(),
                        rectF.top / mLlContainer.getHeight(),
                        rectF.right / mLlContainer.getWidth(),
                        rectF.bottom / mLlContainer.getHeight()
                );
                PointF pointF = mDragMediaView.getCenter();
                int centerLineX = mDragMediaView.getWidth() / 2;
                // cx: the centre is within TOLERANCE_PIXEL of the vertical centre line.
                boolean cx = Math.abs(pointF.x - centerLineX) < TOLERANCE_PIXEL;
                boolean fixLeft = true;
                // Snap to the centre line when it is reached again within the tolerance time
                if (cx && System.currentTimeMillis() - mHorTime < TOLERANCE_TIME) {
                    fixLeft = false;
                    // Centring keeps the width: left = (1 − w) / 2. Example: width 0.4 gives 0.3
                    // to 0.7.
                    mShowRectF.set((1f - mShowRectF.width()) / 2f, mShowRectF.top,
                            (1f + mShowRectF.width()) / 2f, mShowRectF.bottom);
                    mDragMediaView.setMoveShowRect(
                            mShowRectF.left * mLlContainer.getWidth(),
                            mShowRectF.top * mLlContainer.getHeight(),
                            mShowRectF.right * mLlContainer.getWidth(),
                            mShowRectF.bottom * mLlContainer.getHeight());
                } else {
                    // Every unsnapped event restarts the clock, so reaching the line right after
                    // moving snaps. After 1000 ms without an unsnapped event, one event passes
                    // unsnapped and restarts the clock.
                    mHorTime = System.currentTimeMillis();
                }
                mDragBorderView.drawHorLine(cx);

                int centerLineY = mDragMediaView.getHeight() / 2;
                boolean cy = Math.abs(pointF.y - centerLineY) < TOLERANCE_PIXEL;
                boolean fixTop = true;
                if (cy && System.currentTimeMillis() - mVerTime < TOLERANCE_TIME) {
                    fixTop = false;
                    mShowRectF.set(mShowRectF.left, (1f - mShowRectF.height()) / 2f,
                            mShowRectF.right, (1f + mShowRectF.height()) / 2f);
                    mDragMediaView.setMoveShowRect(
                            mShowRectF.left * mLlContainer.getWidth(),
                            mShowRectF.top * mLlContainer.getHeight(),
                            mShowRectF.right * mLlContainer.getWidth(),
                            mShowRectF.bottom * mLlContainer.getHeight());
                } else {
                    mVerTime = System.currentTimeMillis();
                }
                mDragBorderView.drawVerLine(cy);

                // Vibration fires only on the move that first reaches a centre line.
                if ((cx && !mDrawHor) || (cy && !mDrawVer)) {
                    vibration();
                }
                mDrawHor = cx;
                mDrawVer = cy;
                setData(angle);
                // true only when neither axis was snapped.
                return fixLeft && fixTop;
            }

            // On release the guide lines are cleared, a draft is saved and the keyframe at the
            // playhead is rewritten.
            @Override
            public void onTouchUp() {
                mDragBorderView.drawHorLine(false);
                mDragBorderView.drawVerLine(false);
                onSaveDraft(EditStaticCode.MODE_SPINDLE);
                addMediaKeyframe(true);
            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onClick(float x, float y) {

            }
        });
    }

    /**
     * Puts the handles on the media's keyframed rect at the playhead. Without keyframe parameters
     * it falls back to the progress path or the plain rect and corner path. Otherwise it picks the
     * last keyframe at or before the scene-local time, unrotates that keyframe's displayed rect to
     * place the handles, and stores the stored frame's width in mLastLinePx for fixAnimPointF.
     */
    private void initDragViewByAnim(MediaObject mediaObject) {
        int width = mLlContainer.getWidth();
        int height = mLlContainer.getHeight();
        int mItemIndex = mIndex;
        int[] indexTime = getIndexTime(mItemIndex);
        float atTime;
        // Playhead time relative to the scene start, in seconds, for comparison with keyframe
        // times.
        atTime = MiscUtils.ms2s(getCurrentPosition() - indexTime[0]);

        Object objectTag = mediaObject.getTag();
        if (!(objectTag instanceof VideoOb)) {
            return;
        }
        VideoOb videoOb = (VideoOb) objectTag;
        MediaAnimParam animParam = videoOb.getAnimParam();
        if (animParam == null) {
            List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();
            if (animGroupList != null && animGroupList.size() > 0) {
                setprogress(getCurrentPosition());
            } else {
                if (mediaObject.isShowByRectF()) {
                    RectF rectF = mediaObject.getShowRectF();
                    if (rectF.isEmpty()) {
                        rectF = new RectF(0, 0, 1, 1);
                        mediaObject.setShowRectF(rectF);
                        mediaObject.refresh();
                    }
                    RectF rectF2 = new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);
                    mDragMediaView.setData(rectF2, -mediaObject.getShowAngle());
                } else {
                    ArrayList<PointF> pointFS = new ArrayList<>();
                    pointFS.add(new PointF(mediaObject.getLt().x * width, mediaObject.getLt().y * height));
                    pointFS.add(new PointF(mediaObject.getRt().x * width, mediaObject.getRt().y * height));
                    pointFS.add(new PointF(mediaObject.getRb().x * width, mediaObject.getRb().y * height));
                    pointFS.add(new PointF(mediaObject.getLb().x * width, mediaObject.getLb().y * height));
                    mDragMediaView.setData(pointFS, -mediaObject.getShowAngle());
                }
            }
            return;
        }
        int size = animParam.getList().size();
        // Stops at the first frame later than atTime; the frame before it is the current one.
        // Example: frames at 0, 1 and 2 s with atTime 1.5 stop at 2, so nFrameIndex becomes 1.
        for (nFrameIndex = 0; nFrameIndex < size; nFrameIndex++) {
            MediaAnimParam.IFrame frame = animParam.getList().get(nFrameIndex);
            if (frame.getAnimationObject().getAtTime() > atTime) {
                break;
            }
        }
        // Clamping covers both ends: a time before the first frame gives −1 → 0, and one after the
        // last gives size → size − 1.
        nFrameIndex = Math.max(0, Math.min(size - 1, nFrameIndex - 1));
        final MediaAnimParam.IFrame frame = animParam.getList().get(nFrameIndex);
        final float dstAngle = frame.getDstAngle();
        // The handles follow the media's animation group object, while mLastLinePx below comes
        // from the stored frame; fixAnimPointF uses both.
        AnimationObject object = mediaObject.getAnimGroupList().get(0).getAnimationObjectList().get(nFrameIndex);
        PointF lt = new PointF(object.getLt().x * width, object.getLt().y * height);
        PointF rb = new PointF(object.getRb().x * width, object.getRb().y * height);
        PointF ct = new PointF((lt.x + rb.x) * 0.5f, (lt.y + rb.y) * 0.5f);
        Matrix matrix = new Matrix();
        matrix.setRotate(-dstAngle, ct.x, ct.y);
        float[] dst0 = new float[2];
        float[] dst1 = new float[2];
        float[] src0 = new float[]{lt.x, lt.y};
        float[] src1 = new float[]{rb.x, rb.y};
        matrix.mapPoints(dst0, src0);
        matrix.mapPoints(dst1, src1);
        final RectF rectF = new RectF(dst0[0], dst0[1], dst1[0], dst1[1]);

        AnimationObject object2 = frame.getAnimationObject();
        PointF lt2 = new PointF(object2.getLt().x * width, object2.getLt().y * height);
        PointF rb2 = new PointF(object2.getRb().x * width, object2.getRb().y * height);
        PointF ct2 = new PointF((lt2.x + rb2.x) * 0.5f, (lt2.y + rb2.y) * 0.5f);
        Matrix matrix2 = new Matrix();
        matrix2.setRotate(-frame.getAngle(), ct2.x, ct2.y);
        float[] dstA = new float[2];
        float[] dstB = new float[2];
        float[] srcA = new float[]{lt2.x, lt2.y};
        float[] srcB = new float[]{rb2.x, rb2.y};
        matrix2.mapPoints(dstA, srcA);
        matrix2.mapPoints(dstB, srcB);
        Rect rect2 = new Rect((int) dstA[0], (int) dstA[1], (int) dstB[0], (int) dstB[1]);
        mLastLinePx = rect2.width();
        // The handle angle is the frame's target angle minus the media's own show angle.
        mDragMediaView.setData(rectF, dstAngle - mediaObject.getShowAngle());
    }

    /**
     * Puts the handles on the media's rect, converted to pixels, or on its four corners, depending
     * on isShowByRectF. An empty computed rect becomes the full frame 0,0,1,1; otherwise a
     * non-empty stored show rect is used instead of the computed one.
     */
    private void initDragViewByRect(MediaObject mediaObject) {
        int width = mLlContainer.getWidth();
        int height = mLlContainer.getHeight();
        if (mediaObject.isShowByRectF()) {
            RectF rectF = MediaAnimHandler.getShowRectF(mediaObject, width, height);
            if (rectF.isEmpty()) {
                rectF = new RectF(0, 0, 1, 1);
                mediaObject.setShowRectF(rectF);
                mediaObject.refresh();
            } else {
                RectF show = mediaObject.getShowRectF();
                if (show != null && !show.isEmpty()) {
                    rectF = show;
                }
            }
            RectF rectF2 = new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);
            mDragMediaView.setData(rectF2, -mediaObject.getShowAngle());
        } else {
            ArrayList<PointF> pointFS = new ArrayList<>();
            pointFS.add(new PointF(mediaObject.getLt().x * width, mediaObject.getLt().y * height));
            pointFS.add(new PointF(mediaObject.getRt().x * width, mediaObject.getRt().y * height));
            pointFS.add(new PointF(mediaObject.getRb().x * width, mediaObject.getRb().y * height));
            pointFS.add(new PointF(mediaObject.getLb().x * width, mediaObject.getLb().y * height));
            mDragMediaView.setData(pointFS, -mediaObject.getShowAngle());
        }
    }

    /**
     * Wires the full-screen controls: play toggles playback and hides the controls after 5 s, the
     * exit button leaves full screen, the seek bar scrubs, and a tap on the preview area toggles
     * the overlay.
     */
    private void initFullScreen() {
        mBtnFullPlay = $(R.id.kz);
        mTvCurrentTime = $(R.id.bdb);
        mTvTotalTime = $(R.id.bha);
        mSbTime = $(R.id.b0u);
        // While playing, message 26 hides the controls after 5 s; any queued hide is removed
        // first.
        mBtnFullPlay.setOnClickListener(view -> {
            play();
            if (isPlaying()) {
                mHandler.removeMessages(26);
                mHandler.sendEmptyMessageDelayed(26, 5000);
            }
        });
        $(R.id.ky).setOnClickListener(view -> {
            onClickFullScreen();
            mHandler.removeMessages(26);
        });

        mSbTime.setHidePrompt();
        mSbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public boolean play = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    // Only user drags seek. Example: max 1000, duration 60000 ms and progress 250
                    // seek to 15000 ms.
                    seekTo((int) (i * 1f / mSbTime.getMax() * mDuration));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses while scrubbing and resumes on release if it was playing before.
                play = isPlaying();
                onVideoPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play) {
                    onVideoStart();
                }
                if (isPlaying()) {
                    mHandler.removeMessages(26);
                    mHandler.sendEmptyMessageDelayed(26, 5000);
                }
            }
        });

        // A tap hides the overlay only while playing, so paused playback keeps its controls.
        $(R.id.adc).setOnClickListener(view -> {
            if (mRlFullScreen.getVisibility() == View.VISIBLE) {
                if (isPlaying()) {
                    mRlFullScreen.setVisibility(View.GONE);
                }
            } else {
                mRlFullScreen.setVisibility(View.VISIBLE);
                if (isPlaying()) {
                    mHandler.removeMessages(26);
                    mHandler.sendEmptyMessageDelayed(26, 5000);
                }
            }
        });
    }

    /**
     * Creates the data handler, menu handler, keyframe handler and drag handler. Their listeners
     * are how menu actions and data changes reach the scene list, the preview and the timeline.
     */
    private void initHandler() {

        mLlContainer = $(R.id.ab6);
        mLlDataGroupView = $(R.id.acy);
        mEditDataHandler = new EditDataHandler(this, $(R.id.pj), $(R.id.nk));//初始化数据管理
        mEditDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {
            @Override
            public FrameLayout getContainer() {
                return mLlContainer;
            }

            // When the data track is visible, a created item rebuilds it and keeps the selection;
            // other changes rebuild through message 28.
            @Override
            public void onChange(boolean isCreate) {
                if (mLlDataGroupView != null && mLlDataGroupView.getVisibility() == View.VISIBLE) {
                    if (isCreate) {
                        TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                        int fileStickerId = 0;
                        if (curr != null)
                            fileStickerId = curr.getId();
                        mDataGroupView.start(mEditDataHandler, null);
                        mDataGroupView.setSelectId(fileStickerId);
                    } else {
                        // 更新时间线view
                        mHandler.removeMessages(28);
                        mHandler.sendEmptyMessage(28);
                    }
                }
            }

            @Override
            public void pipInvalidate() {
                if (mDataGroupView != null && mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                    runOnUiThread(() -> mDataGroupView.invalidate());
                }
            }

            @Override
            public void onFreshCover() {
                if (mNailLine != null) {
                    // 更新封面
                    mHandler.removeMessages(29);
                    mHandler.sendEmptyMessage(29);
                }

            }

            // A ratio chosen in the menus pauses playback, applies the ratio and reports the
            // stored value back to the menu.
            @Override
            public void setAsp(float amendAsp) {
                onVideoPause();
                fixDataSourceAfterReload(amendAsp);
                if (mMenuFragment != null) {
                    mMenuFragment.setAsp(mEditDataHandler.getAsp());
                }
            }

            @Override
            public boolean isMenuShow() {
                View menu = $(R.id.ae9);
                return menu.getVisibility() == View.GONE;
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
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public int getCurrentTime() {
                return getCurrentPosition();
            }

            // After undo or redo: init clears all selections. Otherwise durations and views are
            // refreshed and the preview reloads: index 1 is a full rebuild, 2 a lighter reload,
            // anything else only a refresh.
            @Override
            public void onUndoReduction(int index, boolean init) {
                if (init) {
                    mDataGroupView.setIndex(-1);
                    mDataLine.setIndex(-1);
                    onClickDataIndex(-1, 0, -1);
                    onVideoPause();
                } else {
                    onFreshTotalTime();
                    refreshUI(false);
                    if (mLlDataGroupView.getVisibility() == View.VISIBLE)
                        mDataGroupView.start(mEditDataHandler, null);
                    if (index == 1)
                        onRefresh(true);
                    else if (index == 2)
                        onRefresh(false);
                    else
                        mVirtualVideoView.refresh();
                }

            }

            @Override
            public void onRefresh(boolean fitSceneLib) {
                EditActivity.this.onRefresh(fitSceneLib);
            }

            // Replaces the scene list after undo or redo. When the count is unchanged and a size
            // or angle lock is on, each restored media takes the locked size or angle from the
            // current media, until the first scene whose path differs.
            @Override
            public void setSceneList(ArrayList<Scene> outSceneList) {
                boolean isLockSize = mDragMediaView.isLockSize(); //LockSize
                boolean isLockAngle = mDragMediaView.isLockAngle(); //LockAngle
                boolean isLockSameSize = (mSceneList.size() == outSceneList.size()//判断相同
                        && (isLockSize || isLockAngle)); //LockSize或者LockAngle任意一个才需要判断
                if (isLockSameSize) {
                    for (int i = 0; i < outSceneList.size(); i++) {
                        //遍历 如果路径不同则说明 新建  否则说明 顺序没动 只删除 以下操作就是删除后 进行调整
                        Scene sceneOut = outSceneList.get(i);
                        MediaObject mediaObjectOut = sceneOut.getAllMedia().get(0);
                        MediaObject media = mSceneList.get(i).getAllMedia().get(0);
                        if (mediaObjectOut == null || media == null)
                            continue;
                        // A different path means scenes were inserted or reordered, so matching
                        // stops there.
                        if (!mediaObjectOut.getMediaPath().equals(media.getMediaPath()))
                            break; //如果路径不同则说明 新建
                        //记录删除后真实图片路径 即将旋转到的角度  尺寸
                        Object tag = sceneOut.getTag();//设置Ext信息
                        ExtSceneParam extSceneParam = null;
                        if (tag instanceof ExtSceneParam) {
                            extSceneParam = (ExtSceneParam) tag;
                        } else {
                            extSceneParam = new ExtSceneParam();
                            sceneOut.setTag(extSceneParam);
                        }
                        //记录旧数据
                        extSceneParam.setAngle(mediaObjectOut.getShowAngle());
                        extSceneParam.setMediaShowRectF(mediaObjectOut.getShowRectF());
                        // With the size lock, keyframed media go through fixAnimPointF and others
                        // take the current rect directly.
                        if (isLockSize) {
                            // 如果有动画的情况
                            mediaObjectOut.setShowRectF(media.getShowRectF());
                            if (mediaObjectOut.getAnimGroupList() != null && mediaObjectOut.getAnimGroupList().size() > 0) {
                                fixAnimPointF(mediaObjectOut.getAngle(), media.getShowRectF());
                            } else {
                                mediaObjectOut.setShowRectF(media.getShowRectF());
                            }
                            mediaObjectOut.refresh();
                            extSceneParam.setMediaShowRectF(media.getShowRectF());
                        }
                        if (isLockAngle) {
                            mediaObjectOut.setShowAngle(media.getShowAngle());
                            extSceneParam.setAngle(media.getShowAngle());
                            //以下设置背景缩放旋转方案  只适合 模糊的scene，非模糊界面不需要 只要上面的参数属性设置进Scene即可
                            MediaObject bg = sceneOut.getBackground();
                            // Only a blurred background follows the locked angle.
                            if (extSceneParam.getBgBlur() != -1 && bg != null) {
                                bg.setShowAngle(Utils.getBGShowAngle(media.getShowAngle()));
                            }
                        }
                    }
                }
                // The list is refilled in place, so every holder of mSceneList sees the new
                // contents.
                mSceneList.clear();
                mSceneList.addAll(outSceneList);
                // In scene mode the handles reopen on the restored media; in other modes they
                // close.
                dragMedia(mEditDataHandler.getEditMode() == EditStaticCode.MODE_SPINDLE); //这个地方是否弹出拖拽界面
                if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_SPINDLE)
                    resetHome(); //这个地方是否是重置
                mNailLine.undoReduction(outSceneList);


            }

            @Override
            public void onSelectData(int index) {
                EditActivity.this.onSelectData(index);

            }

            @Override
            public void onSeekTo(int time, boolean isDeduct) {
                EditActivity.this.onSeekTo(time, isDeduct);

            }

            @Override
            public void updateDate(TimeDataInfo viewData, int index) {
                if (mLlDataGroupView.getVisibility() == View.VISIBLE) {
                    if (viewData != null && index >= 0) {
                        mDataGroupView.setDataItem(viewData, index);
                    } else {
                        mDataGroupView.invalidate();
                    }
                }
            }

        });


        // Menu handler listener: the menus' actions on the selected scene or item are carried out
        // here.
        mEditMenuHandler = new EditMenuHandler(this, $(R.id.aet), mEditDataHandler, getSupportFragmentManager(), new EditMenuHandler.OnMenuHandleListener() {
            /**
             * 显示角度是否接近90或270度
             */
            private boolean isLand(MediaObject mediaObject) {
                // True when the show angle is within 45° of 90° or 270°. Example: 100° gives |100
                // − 90| = 10, so true; 200° gives 110 and then −70, so false.
                int angle = mediaObject.getShowAngle() % 360;
                if (Math.abs(angle - 90) > 45) {
                    angle -= 270;
                    if (Math.abs(angle) > 45) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void changeFragment() {
                controlBtnStatue(false);
            }

            @Override
            public CollageInfo getCurrentCollage() {
                TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                if (curr == null)
                    return null;
                return mEditDataHandler.getCollageInfo(curr.getIndex());
            }

            @Override
            public void onReset() {
                keyframeStatue(true);
            }

            @Override
            public void onEditMode() {
                setEditModeUI(EditValueUtils.LINE_HEIGHT / 2, 1); //切出编辑模式 需要展开时间线
            }

            @Override
            public void hideDrag() {
                dragMedia(false);
            }

            @Override
            public boolean isCanAdd() {
                return EditActivity.this.isCanAdd(getCurrentPosition());
            }

            @Override
            public void onBack() {
                resetHome();
            }

            // Mirrors the selected sticker or scene media. A sticker asked for isUpAndDown toggles
            // between horizontal flip and none. For media rotated near 90° or 270° the requested
            // axis is swapped, since the picture lies on its side. The flip type then toggles one
            // axis of the none, horizontal, vertical or both state.
            @Override
            public void onMirror(boolean isUpAndDown) {
                TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                if (isUpAndDown && (Object) curr instanceof TimeDataSticker) {
                    mEditDataHandler.onSaveStep(getString(R.string.o7), EditStaticCode.MODE_STICKER);
                    StickerInfo st = ((TimeDataSticker) (Object) curr).getData();
                    if (st.getFlipType() != FlipType.FLIP_TYPE_HORIZONTAL) {
                        st.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                    } else {
                        st.setFlipType(FlipType.FLIP_TYPE_NONE);
                    }
                    curr.apply(false);
                    return;
                }
                if (mIndex < 0 || mIndex >= mSceneList.size())
                    return;
                mEditDataHandler.onSaveMediaStep(getString(isUpAndDown ? com.dalrivio.lite.R.string.mirror_hor : com.dalrivio.lite.R.string.mirror_ver));
                Scene scene = mSceneList.get(mIndex);
                MediaObject M = scene.getAllMedia().get(0);
                boolean isNeedRotate = false;//是否需要反向翻转
                if (isLand(M)) { //横屏
                    if (!isUpAndDown) {//如果是垂直镜像
                        isNeedRotate = true;
                    }
                } else {
                    if (isUpAndDown) {//如果是水平镜像
                        isNeedRotate = true;
                    }
                }
                // Toggles the horizontal axis: none ↔ horizontal, vertical ↔ both.
                if (isNeedRotate) {//需要反向翻转 交叉翻转
                    if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                    } else if (FlipType.FLIP_TYPE_HORIZONTAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_NONE);
                    } else if (FlipType.FLIP_TYPE_VERTICAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
                    } else {
                        M.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                    }
                } else {
                    // Toggles the vertical axis: none ↔ vertical, horizontal ↔ both.
                    if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                    } else if (FlipType.FLIP_TYPE_VERTICAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_NONE);
                    } else if (FlipType.FLIP_TYPE_HORIZONTAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
                    } else {
                        M.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                    }
                }
                Object tag = scene.getTag();
                ExtSceneParam extSceneParam = null;
                if (tag instanceof ExtSceneParam) {
                    extSceneParam = (ExtSceneParam) tag;
                    MediaObject bg = scene.getBackground();
                    // A blurred background copies the flip, and the scene is updated in the
                    // composition.
                    if (extSceneParam.getBgBlur() != -1 && bg != null) {
                        bg.setFlipType(M.getFlipType());
                        mVirtualVideo.updateScene(scene);
                    }
                }
                M.refresh();
                onSaveDraft(EditStaticCode.MODE_SPINDLE);
            }

            @Override
            public void onCopy() {
                onClickCopy();
            }

            @Override
            public void onDelete() {
                onClickDelete();
            }

            @Override
            public void onKeyframe(boolean isShow) {
                keyframeStatue(isShow);
            }

            @Override
            public void onSplit() {
                onClickSplit();
            }

            // With isImageDragMode the selected picture-in-picture item moves onto the main track;
            // otherwise the selected scene becomes a picture-in-picture item over the same time
            // range. Both ways record an undo step, refresh and save a draft.
            @Override
            public void onSwitch(boolean isImageDragMode) {
                if (isImageDragMode) {
                    TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                    if (curr == null)
                        return;
                    onSaveStep(getString(R.string.ab2), EditStaticCode.MODE_SWITCH_SPINDLE);
                    CollageInfo collageInfo = mEditDataHandler.getCollageInfo(curr.getIndex());
                    mMenuFragment.onClickMenu(EditMenuFragment.MENU_PIP);//关闭编辑界面 恢复到原始界面
                    mEditDataHandler.deleteCollage(collageInfo, false);
                    mEditMenuHandler.onDeletePIP();
                    int index = getCurrentIndex();
                    // With an ending, an index at or past the last scene is set to the last index.
                    if (mEditDataHandler.getEnding() != null && index >= mSceneList.size() - 1) //如果尾片处于最后一帧
                        index = mSceneList.size() - 1;//放到最后一帧
                    int[] newInTime = getIndexTime(index);
                    int outTime;
                    // The new scene goes before the current scene when the playhead is in its
                    // first half, otherwise after it. Example: scene [4000, 8000] with playhead
                    // 5000 gives 1000 < 2000, so it is inserted before, at 4000.
                    int currTime = getCurrentPosition() - newInTime[0]; //当前时间在前半段还是后半段
                    if (currTime < (newInTime[1] - newInTime[0]) / 2) { //插入到前半段
                        outTime = newInTime[0];
                    } else { //插入后半段
                        index++;
                        outTime = newInTime[1];
                    }
                    int outOffset = mDuration;
                    ArrayList<Scene> mediaObjectList = new ArrayList<>();
                    MediaObject mediaObject = collageInfo.getMediaObject().copy();
                    // The copy's timeline range is cleared, because the main track positions it.
                    mediaObject.setTimelineRange(0, 0);
                    Scene scene = VirtualVideo.createScene();
                    scene.addMedia(mediaObject);
                    fixScene(scene);
                    mediaObjectList.add(scene);
                    int sceneDuration = Utils.s2ms(scene.getDuration());
                    mSceneList.add(index, scene);
                    VideoOb tag = (VideoOb) mediaObject.getTag();
                    if (tag != null) {
                        addVideoObToMedia(scene.getAllMedia().get(0), tag.isExtPic, tag.getExtpic());
                    } else {
                        addVideoObToMedia(scene.getAllMedia().get(0), 0, null);
                    }
                    mNailLine.addSceneList(mediaObjectList, index);
                    mCurrentTime = getIndexTime(index)[0];
                    mNailLine.startLoadPicture(1);
                    // Overlay data from outTime onward shift right by the new scene's length.
                    mEditDataHandler.addOffsetTime(outTime, outOffset, sceneDuration);
                    mHsvTime.post(() -> seekAndScroll(mCurrentTime)); //刷新当前线条的位置
                } else {
                    setIndex(mNailLine.getIndex());
                    if (isIndex())
                        return;
                    onSaveStep(getString(R.string.ab1), EditStaticCode.MODE_SWITCH_PIP);
                    // Conversion needs at least two scenes, or three with an ending.
                    final boolean isCanPIP = mSceneList.size() > 1 && mEditDataHandler.getEnding() == null //非尾片模式
                            || (mEditDataHandler.getEnding() != null && mSceneList.size() > 2);//尾片模式
                    if (!isCanPIP) {
                        onToast(getString(R.string.qb));
                        return;
                    }
                    int[] mTime = getIndexTime(mIndex);
                    // Overlay data after the removed range are pulled back by its length.
                    mEditDataHandler.offsetTime(mTime[0], mTime[1], 0, mTime[1], mDuration, mTime[0] - mTime[1]);
                    Scene scene = mSceneList.remove(mIndex);
                    mNailLine.delete(mIndex);
                    resetHome(); //删除了就不是编辑界面了
                    int offset = 0;
                    // The playhead moves to the end of the scene before the removed one, or to 0.
                    if (mIndex > 0) {
                        offset = getIndexTime(mIndex - 1)[1];
                    }
                    seekAndScroll(offset);
                    MediaObject mO = scene.getAllMedia().get(0).copy();
                    // The new item keeps the removed scene's time range, converted to seconds.
                    mO.setTimelineRange(Utils.ms2s(mTime[0]), Utils.ms2s(mTime[1]));
                    CollageInfo collageInfo = new CollageInfo(mO, null, null);
                    mEditDataHandler.addCollage(collageInfo, true);
                }
                refreshUI(false);
                onRefresh(true);
                onSaveDraft(EditStaticCode.MODE_SPINDLE);
            }

            @Override
            public EditDragHandler getDragHandle() {
                return mDragHandler;
            }

            @Override
            public DataGroupView getDataView() {
                return mDataGroupView;
            }

            // Length in seconds of the scene after the selection, or −1 when the selection is the
            // last scene.
            @Override
            public float getNextDuration() {
                if (mIndex >= mSceneList.size() - 1)
                    return -1;
                return mSceneList.get(mIndex + 1).getDuration();
            }

            // Binds a caption template (type 3001) or extended caption (type 3002) to the scene
            // where it starts, then rebuilds the preview.
            @Override
            public void onRole() {
                //文字模板应用到场景
                TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                if (curr == null)
                    return;
                if (curr.getType() == 3002) {
                    WordInfoExt info = (WordInfoExt) curr.getData();
                    int i = getCurrentIndex(Utils.s2ms(info.getCaption().getStartTimeline()));
                    info.setApplyScene(mSceneList.get(i), false);
                    EditActivity.this.onRefresh(true);
                } else if (curr.getType() == 3001) {
                    WordTemplateInfo info = (WordTemplateInfo) curr.getData();
                    int i = getCurrentIndex(Utils.s2ms(info.getCaption().getStartTimeline()));
                    info.setApplyScene(mSceneList.get(i), false);
                    EditActivity.this.onRefresh(true);
                }
            }

            @Override
            public void onPIPCrop(Scene scene, boolean isEmpty, int position) {

            }

            // Returns the selected item's data. The playhead is first moved 50 ms inside the
            // item's range when it is outside, and pending drag edits are saved for type 9.
            @Override
            public Object getCurrent() {
                TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
                if(currentData == null){
                    return null;
                }
                if (getCurrentPosition() < currentData.getTimelineStart()) {
                    seekAndScroll(currentData.getTimelineStart() + 50); //去除丢帧预览
                } else if (getCurrentPosition() > currentData.getTimelineEnd()) {
                    seekAndScroll(currentData.getTimelineEnd() - 50);
                }
                if (currentData.getType() == 9) {
                    mDragHandler.onSave(); //这个地方数据要更新进去
                }
                return mDataGroupView.getCurrentData().getData();

            }

            // Toggles the sound of the selected scene (scene mode) or picture-in-picture item.
            // Unmuting a scene restores its stored mix factor, 100 when none was stored, and
            // updates the handler's mute state.
            @Override
            public void onMute() {
                int editMode = mEditDataHandler.getEditMode();
                if (editMode == EditStaticCode.MODE_SPINDLE) {
                    if (mIndex < 0 || mIndex >= mSceneList.size())
                        return;
                    onSaveStep(getString(R.string.aat), EditStaticCode.MODE_SPINDLE);
                    MediaObject video = mSceneList.get(mIndex).getAllMedia().get(0);
                    VideoOb videoOb = (VideoOb) video.getTag();
                    if (videoOb == null) {
                        videoOb = VideoOb.createVideoOb(video.getMediaPath());
                        video.setTag(videoOb);
                    }
                    if (video.getMixFactor() > 0) {
                        video.setMixFactor(0);
                        mEditDataHandler.setFactor(0);
                    } else {
                        // 100 is the default restored level when no level was stored.
                        if (videoOb.getMixFactor() == 0)
                            videoOb.setMixFactor(100);
                        video.setMixFactor(videoOb.getMixFactor());
                        mEditDataHandler.setFactor(100);
                        mEditDataHandler.setMute(false);
                    }
                    onOriginalMixFactor();
                    onSaveDraft(EditStaticCode.MODE_SPINDLE);
                } else if (editMode == EditStaticCode.MODE_PIP) { //关闭特定画中画音频
                    TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                    if (curr == null)
                        return;
                    CollageInfo collageInfo = mEditDataHandler.getCollageInfo(curr.getIndex());
                    if (collageInfo != null) {
                        MediaObject bg = collageInfo.getMediaObject();
                        VideoOb videoOb = (VideoOb) bg.getTag();
                        if (videoOb == null) {
                            videoOb = VideoOb.createVideoOb(bg.getMediaPath());
                            bg.setTag(videoOb);
                        }
                        if (bg.getMixFactor() > 0) {
                            bg.setMixFactor(0);
                        } else {
                            bg.setMixFactor(videoOb.getMixFactor());
                        }
                    }
                    // mIsPlaying holds whether playback ran before the last pause.
                    if (mIsPlaying)
                        onVideoStart();
                    onSaveDraft(EditStaticCode.MODE_SPINDLE);
                }
                if (mMenuFragment == null)
                    mMenuFragment = mEditMenuHandler.getMenuFragment();
                if (mMenuFragment != null) {
                    mMenuFragment.setVolume();
                }

            }

            // Picking the same ratio does nothing; any other ratio is applied after an undo step.
            @Override
            public void onProportionChanged(float asp) {
                onVideoPause();
                if (asp == mEditDataHandler.getAsp())
                    return;
                onSaveStep(getString(R.string.aah), EditStaticCode.MODE_PROPORTION);
                fixDataSourceAfterReload(asp);
            }


            // Rotates the selected scene's media by 90° unless the angle lock is on. A blurred
            // background follows through getBGShowAngle, the scene tag stores the angle, and the
            // keyframe at the playhead is rewritten. Example: 270° becomes 360°; the value is not
            // wrapped here.
            @Override
            public void onRotate() {
                if (mDragMediaView.isLockAngle()) {
                    onToast(getString(R.string.a1o));
                    return;
                }

                if (mIndex < 0 || mIndex >= mSceneList.size())
                    return;
                mEditDataHandler.onSaveMediaStep(getString(com.dalrivio.lite.R.string.edit_menu_rotate));

                Scene scene = mSceneList.get(mIndex);
                MediaObject M = scene.getAllMedia().get(0);
                M.setShowAngle(M.getShowAngle() + 90);
                M.refresh(); //每镜刷新
                mDragMediaView.setAngle(-M.getShowAngle());
                Object tag = scene.getTag();
                ExtSceneParam extSceneParam = null;
                if (tag instanceof ExtSceneParam) {
                    extSceneParam = (ExtSceneParam) tag;
                    MediaObject bg = scene.getBackground();
                    if (extSceneParam.getBgBlur() != -1 && bg != null) {
                        bg.setShowAngle(Utils.getBGShowAngle(M.getShowAngle()));
                        mVirtualVideo.updateScene(scene);
                    }
                } else {
                    extSceneParam = new ExtSceneParam();
                    scene.setTag(extSceneParam);
                }
                extSceneParam.setAngle(M.getShowAngle());
                addMediaKeyframe(true);
                onSaveDraft(EditStaticCode.MODE_SPINDLE);
                dragMedia(true);
            }

            @Override
            public void onUpsideDown() {
                spindleUpsideDown();

            }

            // Switches the current media between rect and four-corner display, seeding the corners
            // from the rect (full frame if empty) or keeping stored corners, and clears its
            // animation list.
            @Override
            public void onMorph() {
                MediaObject mediaObject = getCurrentScene().getAllMedia().get(0);
                mediaObject.setAnimationList_2(null);
                mNailLine.refresh();
                if (mediaObject.isShowByRectF()) {
                    if (mediaObject.getLb() == null) {
                        RectF rectF = mediaObject.getShowRectF();
                        if (rectF.isEmpty()) {
                            rectF.set(0, 0, 1, 1);
                        }
                        mediaObject.setShowPointFs(new PointF(rectF.left, rectF.top), new PointF(rectF.right, rectF.top), new PointF(rectF.left, rectF.bottom), new PointF(rectF.right, rectF.bottom));
                    } else {
                        mediaObject.setShowPointFs(mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
                    }
                } else {
                    mediaObject.setShowRectF(mediaObject.getShowRectF());
                }
                mediaObject.refresh();
                getEditor().refresh();
                mMenuFragment.morph(!mSceneList.get(mIndex).getAllMedia().get(0).isShowByRectF());
                dragMedia(true);
            }

            // Opens the picker to replace the current media; a video replacement is limited to the
            // current length in milliseconds.
            @Override
            public void onReplace() {
                MediaObject media = getCurrentScene().getAllMedia().get(0);
                if (media == null)
                    return;
                boolean isVideo = media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE;
                if (isVideo) {//如果是视频 则长度固定
                    SelectMediaActivity.replaceMedia(EditActivity.this, 1, false, Utils.s2ms(media.getDuration()), EditStaticCode.CODE_FOR_EDIT_REPLACE);
                } else {
                    SelectMediaActivity.replaceMedia(EditActivity.this, 2, false, EditStaticCode.CODE_FOR_EDIT_REPLACE);
                }
            }

            // Opens the crop screen with the scene, the preview ratio and the scene-local time,
            // unless the size lock is on.
            @Override
            public void onCrop() {
                if (mDragMediaView.isLockSize()) {
                    onToast(getString(R.string.a1q));
                } else {
                    Scene currScene = getCurrentScene();
                    float asp = mVirtualVideoView.getVideoWidth() * 1.0f / mVirtualVideoView.getVideoHeight();
                    int runTime = getCurrentPosition() - getIndexTime(mIndex)[0];
                    boolean isFixedAngle = mDragMediaView.isLockAngle();
                    CropRotateMirrorActivity.onCropEdit(EditActivity.this, currScene, asp, Utils.ms2s(runTime), isFixedAngle, EditStaticCode.CODE_FOR_EDIT_CROP);
                }
            }


            // Leaving a third-level menu. A special mark closes the handles and restores the mode;
            // other non-scene modes clear all selections.
            @Override
            public void onThreeToTwo() {
                if (!isDeluxe) {
                    mLlDataGroupView.setVisibility(View.GONE);
                    mCenterlineView.setMode(false);
                }
                if (mMenuFragment.isSpecialMark()) {
                    dragMedia(false);// 这个地方要隐藏

                    mEditDataHandler.setEditMode(mMenuFragment.resetOriginal());
                    keyframeStatue(false);
                    mDataGroupView.setIndex(-1);
                    mNailLine.setIndex(-1);
                    mDataLine.setIndex(-1);
                } else if (mEditDataHandler.getEditMode() != EditStaticCode.MODE_SPINDLE) {
                    keyframeStatue(false);
                    mDataGroupView.setIndex(-1);
                    mNailLine.setIndex(-1);
                    mDataLine.setIndex(-1);
                    rlXiaoBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFourToThree() {
            }

            // Recording starts at the position the view model derives from the playhead.
            @Override
            public void onStartRecord() {
                if (mNailLine != null) {
                    mNailLine.startRecord(getEditViewModel().getRecordStart(getCurrentPosition()));
                }
            }

            @Override
            public void onStopRecord(boolean isFlash) {
                if (mNailLine != null) {
                    mNailLine.stopRecord();
                }
            }

            // Records an undo step, then starts person segmentation on the current media.
            @Override
            public void onSegmentPerson() {//人物抠像
                onSaveStep(getString(R.string.ot), EditStaticCode.MODE_SPINDLE);
                MediaObject mediaObject = getCurrentScene().getAllMedia().get(0);
                AnalyzerManager.getInstance().keyingSegment(mediaObject);
            }

            // Records an undo step, then reverses the current media through SegmentReverseHelper.
            @Override
            public void onSegmentReverse() {//视频倒放
                onSaveStep(getString(R.string.ou), EditStaticCode.MODE_SPINDLE);
                MediaObject mediaObject = getCurrentScene().getAllMedia().get(0);
                SegmentReverseHelper.reverse(mediaObject, EditActivity.this, EditActivity.this, success -> {
                });
            }
        }, new OnCollaageListener() {

            @Override
            public void onAddWatermark() {
            }

            @Override
            public void onCanvasStyle() {
            }

            @Override
            public void onExtractMusic() {
            }

        }, this);
        ((EditDragMediaView) $(R.id.vu)).setDrawButton(false);
        /**关键帧处理*/
        mKeyframeHandler = new EditKeyframeHandler(this);
        // The drag handler is built last; initDragMedia later gives it its views.
        mDragHandler = new EditDragHandler(this, $(R.id.adh), false);

    }


    /**
     * 初始化模板
     */
    private ShortVideoInfoImp initTemplate(TemplateInfo info) {
        // Loads a template as the draft. It uses the SDK configuration, takes the template's size
        // and duration, marks it as template and backup recover, adds its scenes, and stores it as
        // the current draft before moving it into drafts and restoring its data.
        mExportConfig = SdkEntry.getSdkService().getExportConfig();
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        mPreviewAsp = info.getWidth() * 1.0f / info.getHeight();
        mDuration = Utils.s2ms(info.getDuration());
        ShortVideoInfoImp shortInfo = info.getShortInfoImp();
        shortInfo.setTemplate(true);
        shortInfo.setBackupRecover(true);
        mSceneList.addAll(shortInfo.getSceneList());
        mEditDataHandler.setShortVideoInfo(shortInfo);
        mEditDataHandler.setEditingVideoDuration(Utils.s2ms(info.getDuration()));
        mEditDataHandler.setAsp(mPreviewAsp);
        mEditDataHandler.setEditingVideoDuration(mDuration);

        DraftManager.getInstance().setShortInfo(shortInfo);
        shortInfo.moveToDraft(this);
        shortInfo.restoreData(this);
        return shortInfo;
    }

    /**
     * Finds the audio and keyframe views; the audio track shows only in deluxe mode.
     */
    private void initThumbnail() {
        mAudioView = $(R.id.db);
        mBtnKeyFrame = $(R.id.lf);
        rlXiaoBtn = $(R.id.bmd);
        llKeyframe = $(R.id.acm);


        if (isDeluxe) {
            mAudioView.setVisibility(View.VISIBLE);
        } else {
            mAudioView.setVisibility(View.GONE);
        }

    }

    /**
     * Finds the timeline views and wires their listeners: data line, thumbnail strip, audio track,
     * centre line, scroll, tap, zoom and data track.
     */
    private void initTimeLine() {
        mHsvTime = $(R.id.a3c);
        mRlTimeline = $(R.id.axd);
        mTimeline = $(com.dalrivio.lite.R.id.timeline);
        mCenterlineView = $(R.id.rt);
        mNailLine = $(R.id.b97);
        mDataLine = $(R.id.ud);
        mDataGroupView = $(R.id.uc);
        int left, right;
        mDataGroupView.setBtnKeyframe(mBtnKeyFrame);
        if (isDeluxe) {
            left = R.drawable.av5;
            right = R.drawable.av6;
        } else {
            left = R.drawable.ao3;
            right = R.drawable.apj;
        }
        mDataGroupView.setKeyFrame(left, right);
        mLlDataGroupView.setVisibility(View.GONE);

        mAudioView.setParamHandler(mEditDataHandler);
        mDataLine.setParamHandler(mEditDataHandler);

        // No data track extension yet, so the width starts from mDuration.
        mMaxTime = 0;
        // 设置长度
        setThumbWidth(mDuration);

        mDataLine.setListener(new DataTimeLineView.OnDataTimeLineListener() {
            @Override
            public void onClick() {
                resetHome();
            }

            // Opens the editor for a tapped data item according to its type and selects it on the
            // data track. Types, as grouped here: 3, 31, 3001, 3002 and 30 go to text and sticker;
            // 7 and 35 to filter; 6 to effect; 4, 32, 33, 34 and 300 to audio; 5 to
            // picture-in-picture; 9 and 999 to watermark; 12 to doodle.
            @Override
            public void onClickPIP(TimeDataInfo item) {
                if (mMenuFragment == null) {
                    mMenuFragment = mEditMenuHandler.getMenuFragment();
                }
                int type = item.getType();
                findViewById(com.dalrivio.publik.R.id.hsv_menu).setVisibility(View.INVISIBLE);

                onVideoPause();
                mEditMenuHandler.loadMenu(true);
                mTime = 0;
                mLlDataGroupView.setVisibility(View.VISIBLE);
                mDragMediaView.setVisibility(View.GONE);
                $(R.id.vu).setVisibility(View.GONE);
                if (type == 3
                        || type == 31
                        || type == 3002
                        || type == 3001
                        || type == 30) {

                    onClickTextAndSticker();

                } else if (type == 7) {
                    onClickFilter();
                    rlXiaoBtn.setVisibility(View.GONE);
                } else if (type == 35) {
                    onClickFilter();
                    rlXiaoBtn.setVisibility(View.GONE);
                } else if (type == 6) {
                    onClickEffect();
                    rlXiaoBtn.setVisibility(View.GONE);
                } else if (type == 4
                        || type == 32
                        || type == 33
                        || type == 34
                        || type == 300) {

                    onClickAudio();

                } else if (type == 5) {
                    EditActivity.this.onClickPIP();

                } else if (type == 9 || type == 999) {
                    onClickWatermark();

                    rlXiaoBtn.setVisibility(View.GONE);
                } else if (type == 12) {
                    onClickDoodle();
                    rlXiaoBtn.setVisibility(View.GONE);
                }
                mDataGroupView.start(mEditDataHandler, item);
                mDataGroupView.setSelectId(item.getId());
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }
        });

        mNailLine.setType(0);
        mNailLine.setBtnKeyframe(mBtnKeyFrame);
        if (isDeluxe) {
            left = R.drawable.av5;
            right = R.drawable.av6;
        } else {
            left = R.drawable.ao3;
            right = R.drawable.apj;
        }
        mNailLine.setKeyFrame(left, right);
        mNailLine.setSceneList(mSceneList);

        // A tap on the audio track opens the cloud music page when no item of types 32–34 exists
        // yet; otherwise it opens the audio menu.
        mAudioView.setListener(new AudioView.OnAudioListener() {
            @Override
            public void onClick() {
                Log.d(TAG, "onClick: AudioView enter");
                if (mEditDataHandler != null) {
                    boolean isLinearMusic = false;
                    EditViewModel viewModel = getEditViewModel();
                    List<TimeDataInfo> datas = mEditDataHandler.getAllTimeDataInfo();
                    for (TimeDataInfo data : datas) {
                        if (data == null) {
                            continue;
                        }
                        int type = data.getType();
                        if (type == 32 || type == 33
                                || type == 34
                                ){
                            isLinearMusic = true;
                            break;
                        }
                    }
                    if (!isLinearMusic) {
                        mEditMenuHandler.showCloudMusicPage();
                        return;
                    }
                }
                onClickMenu($(R.id.aq3));
            }

            @Override
            public void onDown() {
                onVideoPause();
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                EditActivity.this.registerPositionListener(listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                EditActivity.this.unregisterPositionListener(listener);
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
             return mHsvTime;
            }
        });

        // The add button on the centre line works only while view ae9 is not visible. Book mode
        // adds a book style; otherwise the media picker opens with 99 minus the scene count as the
        // limit.
        mCenterlineView.setListener(() -> {
            if ($(R.id.ae9).getVisibility() == View.VISIBLE) {
                return;
            }
            onVideoPause();
            if (mIsBooks) {
                mEditMenuHandler.addBooksStyle();
            } else {
                mIEditHelper.addMedia(this, mUIConfig, getSceneNum(), 99 - mSceneList.size());
            }
        });

        // Scroll handling: a touch ends preview and pauses, scrolling while paused seeks to the
        // scroll time, and the progress text follows when not playing. Scrolling caused by
        // playback or by just reaching the end does not seek back.
        mHsvTime.setScrollViewListener((scrollX, isTop, isChange) -> {
            if (isTop) {
                setPreview(false);
                onVideoPause();
            }
            if (!isTop) {
                AnalyzerManager.getInstance().seekScroll(isChange);
            }

            int currentTime = mHsvTime.getProgress();
            if (isPlaying() || mIsVideoComplete) {
                mIsVideoComplete = false;
            } else {
                if (!isChange) {
                    seekTo(currentTime);
                }
                startSeekLoadPicture(isChange);
            }

            if (!isPlaying()) {
                setprogress(currentTime);
            }
        });
        // A single tap on the timeline pauses and returns home.
        mHsvTime.setGestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onVideoPause();
                resetHome();
                return false;
            }
        });
        // 放大
        EditZoomRelativeLayout vZoomLayout = $(R.id.axb);
        // Pinch zoom on the timeline: the unit time at the start of the pinch is scaled, clamped
        // to 0.1–15, and the timeline is resized and scrolled back to the remembered time.
        vZoomLayout.setListener(new EditZoomRelativeLayout.OnZoomListener() {
            public int currentTime = 0;
            // 记录原始缩放单位时间
            public float time = 1;
            // 记录选中动态贴纸
            public TimeDataInfo dataInfo;

            @Override
            public void onDown() {
                onVideoPause();
                time = EditValueUtils.ITEM_TIME;
                currentTime = getCurrentPosition();
                if (isDeluxe) {
                    onClickDataIndex(-1, 0, -1);
                }
                dataInfo = mDataGroupView.getCurrentData();
            }

            @Override
            public void onSingleDown() {
                onClickDataIndex(-1, 0, -1);
            }

            @Override
            public void onUp() {
                mNailLine.sortEnd();
                if (mEditDataHandler.getEditMode() != EditStaticCode.MODE_BACKGROUND) {
                    mNailLine.setHideHandle(false);
                }
            }

            @Override
            public void onZoom(double scale) {
                float timeLength = (float) (time * scale);
                // Example: unit time 1 and scale 0.05 give 0.05, which is clamped to 0.1.
                EditValueUtils.setItemTime(Math.max(0.1f, Math.min(15.0f, timeLength)));
                mNailLine.zoomChange();
                setThumbWidth(mDuration);
                seekAndScroll(currentTime);
                refreshUI(false);
                if (!isDeluxe && dataInfo != null) {
                    mDataGroupView.setSelectId(dataInfo.getId());
                }
            }

        });
        // Thumbnail strip listener: scene selection, transition and ending buttons, trimming
        // reloads and long-press reordering.
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {

            /**
             * 长按是 将当前节点偏移值 保留 用于同时修改时间线上打点的值
             */
            public int mOldTime = 0, mDifferenceTime = 0;

            @Override
            public CaptionLiteObject getCover() {
                return mEditDataHandler.getCover();
            }

            @Override
            public MediaObject getEnding() {
                return mEditDataHandler.getEnding();
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public int getIndexStartTime(int index) {
                return getIndexTime(index)[0];
            }

            @Override
            public boolean isShowMenu() {
                return $(R.id.ae9).getVisibility() == View.VISIBLE;
            }

            @Override
            public void onSeekTo(int currentTime) {
                seekTo(currentTime);
            }

            @Override
            public void onClickCover() {
                // 片头
                EditActivity.this.onClickCover();
            }

            // During trimming the scene is replaced in the composition by a copy covering the
            // whole source, so the handles can reach past the trim; images get 30000 ms. The
            // duration and the audio offset are then refreshed.
            @Override
            public void onLoad(int pos, boolean isUp) {
                if (pos < 0 || pos >= mSceneList.size()) {
                    return;
                }
                Scene scene = mSceneList.get(pos);
                Scene copy = scene.copy();
                copy.setTransition(null);
                MediaObject object = copy.getAllMedia().get(0).copy();
                object.setTimeRange(0, object.getIntrinsicDuration());
                if (object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    object.setTimeRange(0, 30000);
                }
                mVirtualVideo.removeScene(scene);
                mVirtualVideo.addScene(copy, pos);
                // 重新获取时长
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                // 修改音轨
                mAudioView.setOffsetLeft(mNailLine.getTrimLeftLength());
            }

            // Scene tap, ignored while view ae9 is visible. A scene index opens scene editing with
            // the tap time stored in mTime; −1 either rebuilds the data track keeping its
            // selection or returns home.
            @Override
            public void onScene(int index) {
                // 片段选择
                if ($(R.id.ae9).getVisibility() == View.VISIBLE) {
                    return;
                }
                onVideoPause();
                setIndex(index);
                if (index != -1) {
                    mEditMenuHandler.onSelectPIP(-1);
                    mDataGroupView.setIndex(-1);
                    mDataLine.setIndex(-1);
                    mTime = System.currentTimeMillis();
                    onClickEdit(false);
                    mNailLine.setIndex(mIndex);
                    findViewById(com.dalrivio.publik.R.id.hsv_menu).setVisibility(View.INVISIBLE);
                    if (!isDeluxe) {
                        mLlDataGroupView.setVisibility(View.GONE);
                        mCenterlineView.setMode(false);
                    }

                } else if (mEditDataHandler.getEditMode() != EditStaticCode.MODE_SPINDLE) {
                    TimeDataInfo info = mDataGroupView.getCurrentData();
                    int id = 0;
                    if (info != null) {
                        id = info.getId();
                    }

                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(id);
                } else {
                    resetHome();
                }
            }

            // Opens the transition editor for the cut after pos. Scenes shorter than 0.2 s on
            // either side are refused. The offered time is half of min(half the scene, next
            // scene); example: 4 s and 1 s give min(2, 1) / 2 = 0.5 s.
            @Override
            public void onTransition(int pos) {
                onVideoPause();
                int indexRight = pos + 1;
                if (indexRight >= mSceneList.size()) {
                    return;
                }

                mTranslateIndex = pos;            //记录转场
                Scene scene = mSceneList.get(pos);
                float right = mSceneList.get(indexRight).getDuration();
                boolean isShort = scene.getDuration() < 0.2f || ((right != 0) && (right < 0.2f));

                if (isShort) {
                    onToast(getString(com.dalrivio.lite.R.string.video_duration_too_short_to_transition, 0.2f));
                    return;
                }

                mLastMode = mEditDataHandler.getEditMode();
                mEditDataHandler.setEditMode(EditStaticCode.MODE_TRANSITION);
                // The editor later resumes 500 ms before the cut.
                mCurrentTime = getIndexTime(pos)[1] - 500;
                float time = Math.min(scene.getDuration() / 2, right) / 2;
                if (!mIsBooks || mTransitionInfo == null) {
                    mEditMenuHandler.transition(time, scene.getTransition());
                }
            }


            // Adds the ending clip as a new last scene, muted when the project is muted; nothing
            // happens if an ending exists or the file is missing.
            @Override
            public void onEnding() {
                // 片尾
                if (mEditDataHandler.getEnding() != null) {
                    return;
                }
                if (!FileUtils.isExist(mEndingPath)) {
                    return;
                }
                try {
                    MediaObject object = new MediaObject(EditActivity.this, mEndingPath);
                    if (mEditDataHandler.isMute()) {
                        object.setMixFactor(0);
                    }
                    Scene scene = VirtualVideo.createScene();
                    scene.addMedia(object);
                    // The last scene's transition is capped at 1 s before the ending is appended.
                    Transition last = mSceneList.get(mSceneList.size() - 1).getTransition();
                    if (last != null && last.getDuration() > 1) {
                        last.setDuration(1);
                    }
                    mSceneList.add(scene);
                    mNailLine.addEnding(scene);
                    mEditDataHandler.setEnding(object);
                    onRefresh(true);
                    if (mDataGroupView != null && mLlDataGroupView.getVisibility() == View.VISIBLE) {
                        mDataGroupView.setEnding();
                    }
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            // A long press begins a reorder: handles close, trimming is flagged, and the playhead
            // offset within the pressed scene is kept.
            @Override
            public void onLongBegin(int index) {
                dragMedia(false);
                mIsTrim = true;
                mOldTime = getIndexTime(index)[0];
                mDifferenceTime = getCurrentPosition() - mOldTime;
                mDataLine.setHide(true);
            }

            // Finishes a reorder. The same index means nothing moved. Otherwise, on the draft
            // executor, the playhead target becomes the new start plus 50 ms plus the old offset,
            // overlay times are shifted with offsetTime, and the preview is rebuilt.
            @Override
            public void onLongSort(final int index, final int oldIndex) {
                onVideoPause();
                setIndex(index);
                if (index == oldIndex) {
                    mIsTrim = false;
                    mDataLine.setHide(false);
                    return;
                }
                showLoading();
                DraftManager.getInstance().execute(new RunnablePriority(5, new OnPriorityRun() {

                    @Override
                    public void run() {
                        synchronized (this) {
                            int[] times = getIndexTime(mIndex);
                            mCurrentTime = times[0] + 50 + mDifferenceTime;
                            int duration = times[1] - times[0];
                            int oldTime = mOldTime;

                            // Moving earlier passes the new start as the window start; moving
                            // later passes the new end and a negative duration for the range that
                            // closes up.
                            if (index < oldIndex) {
                                int time = times[0] - oldTime;
                                int startTime = times[0];
                                mEditDataHandler.offsetTime(oldTime, oldTime + duration, time, startTime, mOldTime, duration);
                            } else {
                                int time = times[0] - oldTime;
                                int startTime = times[1];
                                mEditDataHandler.offsetTime(oldTime, oldTime + duration, time, oldTime + duration, startTime, -duration);
                            }
                            mHandler.removeMessages(28);
                            mHandler.sendEmptyMessage(28);

                            loadVideo(false);

                            runOnUiThread(new SortRefreshTask(EditActivity.this));
                        }

                    }
                }));

                // The cover is recaptured because the first scene may have changed.
                captureCover();
                mDataLine.setHide(false);
                mIsTrim = false;
            }

            // Trimming ended: the audio offset is reset and saving runs on the draft executor.
            @Override
            public void onLongUp(boolean isSave, final int index) {
                mAudioView.setOffsetLeft(0);
                onVideoPause();
                setIndex(index);
                DraftManager.getInstance().execute(new RunnablePriority(5,
                        new LongUpSaveTask(EditActivity.this, isSave)
                ));
                mDataLine.setHide(false);
            }

            // Project mute: muting sets every scene's mix factor to 0; unmuting restores each
            // stored factor, creating a VideoOb where missing.
            @Override
            public void onMute(boolean isMute) {
                // 原声点击
                EventTracker.getInstance().sendEvent("click_mute_videoedit", EventTracker.EventParams.of(isMute ? "1" : "0"));
                onSaveStep(getString(R.string.aat), EditStaticCode.MODE_SPINDLE);
                mEditDataHandler.setMute(isMute);
                if (isMute) {
                    for (Scene scene : mSceneList) {
                        MediaObject object = scene.getAllMedia().get(0);
                        object.setMixFactor(0);
                    }
                } else {
                    for (Scene scene : mSceneList) {
                        MediaObject object = scene.getAllMedia().get(0);
                        VideoOb videoOb = (VideoOb) object.getTag();
                        if (videoOb == null) {
                            videoOb = VideoOb.createVideoOb(object.getMediaPath());
                            object.setTag(videoOb);
                        }
                        object.setMixFactor(videoOb.getMixFactor());
                    }
                }
                if (mMenuFragment != null) {
                    mMenuFragment.setVolume();
                }
                onOriginalMixFactor();
                onSaveDraft(EditStaticCode.MODE_SPINDLE);
            }


            @Override
            public void onSaveMediaStep(String name, int mode) {
                onSaveStep(name, mode);
            }

            @Override
            public void onSaveDraft(int mode) {
                EditActivity.this.onSaveDraft(mode);
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                EditActivity.this.registerPositionListener(listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                EditActivity.this.unregisterPositionListener(listener);
            }

            @Override
            public boolean isCanvasCover() {
                return true;
            }

        });

        mDataGroupView.setListener(new DataGroupView.OnThumbNailListener() {


            // Opens the editor for the selected item: 30 and 3002 text, 31 sticker, 3001 caption
            // template.
            @Override
            public void onEdit(TimeDataInfo data) {
                if (data == null) {
                    return;
                }
                int type = data.getType();
                if (type == 30) {
                    mEditMenuHandler.onEditText(true);
                } else if (type == 31) {
                    mEditMenuHandler.onEditSticker();
                } else if (type == 3002) {
                    mEditMenuHandler.onEditText(true);
                } else if (type == 3001) {
                    mEditMenuHandler.onEditSubtitleTemplate();
                }
            }

            // A fling also scrolls the timeline; a drag only seeks.
            @Override
            public void onSeekTo(int time, boolean isFling) {
                if (isFling) {
                    seekAndScroll(time);
                } else {
                    EditActivity.this.seekTo(time);
                }
                EditActivity.this.startSeekLoadPicture(true);
            }

            // Shows the time at the scroll position: scrollX / THUMB_WIDTH × ITEM_TIME seconds.
            // Example: 500 px at 100 px per 1 s unit is 5000 ms.
            @Override
            public void onFastMove() {
                int time = Utils.s2ms(mHsvTime.getScrollX() * 1.0f / EditValueUtils.THUMB_WIDTH * EditValueUtils.ITEM_TIME);
                String timeStr = getTime(time) + "/" + getTime(mDuration);
                mTvProgress.setText(timeStr);
            }

            @Override
            public void saveStep(int step) {
                mEditDataHandler.onSaveAdjustStep(step);
            }

            @Override
            public void saveDraft(int type) {
                mEditDataHandler.onSaveDraft(type);
            }

            @Override
            public void onIndex(int index, int markIn, int markOut) {
                onClickDataIndex(index, markIn, markOut);
            }

            @Override
            public void setIndex(int index) {
                if (index == -1) {
                    mDragHandler.onSave();
                }
            }

            // After dragging an item, its new time is applied in mode-specific ways. Modes that
            // apply changes themselves return early; the rest refresh the item by index.
            @Override
            public void onUp(int index) {
                int mEditMode = mEditDataHandler.getEditMode();
                EditActivity.this.setprogress(getCurrentPosition());
                if (index >= 0) {
                    if (mEditMode == EditStaticCode.MODE_TEXT_STICKER) {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        if (data != null && data.getType() == 30) {
                            mDragHandler.onGetPosition(getCurrentPosition());
                        }
                        return;
                    } else if (mEditMode == EditStaticCode.MODE_MASK) {
                        if (mDragHandler.getOSDtInfo() != null) {
                            return;
                        }
                    } else if (mEditMode == EditStaticCode.MODE_AUDIO) {
                        onRefresh(false, index);
                        return;
                    } else if (mEditMode == EditStaticCode.MODE_DOODLE) {
                        return;
                    } else if (mEditMode == EditStaticCode.MODE_PIP) {
                        return;
                    } else if (mEditMode == EditStaticCode.MODE_EFFECT || mEditMode == EditStaticCode.MODE_FILTER) {
                        onChangeEffectFilter(null, false);
                        return;
                    }
                    mEditDataHandler.fresh(index);
                }
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public int getCurrentPosition() {
                return EditActivity.this.getCurrentPosition();
            }

            @Override
            public int getDuration() {
                return mDuration;
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            // A longer data item widens the timeline.
            @Override
            public void onMaxTime(int time) {
                mMaxTime = time;
                setThumbWidth(time);
            }

            @Override
            public void maxLevel(boolean isLast) {
                mCenterlineView.setLevel(isLast);
            }

            @Override
            public void onChangeLevel() {
                // 重新刷新字幕层级
                if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                    mEditDataHandler.fresh(getCurrentPosition());
                }
                mVirtualVideoView.refresh();
            }

            @Override
            public void onChangeTrim() {
                mDataLine.invalidate();
            }

            // Sets the data track container width to the time in pixels plus a screen width.
            // Example: 12000 ms, a 1 s unit, 100 px per unit and a 1080 px screen give 2280 px.
            @Override
            public void changeWidth(int maxTime) {
                int endLength = (int) Math.ceil(Utils.ms2s(maxTime) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH) + CoreUtils.getMetrics().widthPixels;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlDataGroupView.getLayoutParams();
                layoutParams.width = endLength;
                mLlDataGroupView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Runs after the first prepare. A draft flagged for fresh apply rescales captions and stickers
     * to the current container. A backup-recover draft restores the template in the background and
     * collects missing caption animations. Other drafts re-register extended captions. Missing
     * animations are downloaded when a network is available.
     */
    private void initUpgrade() {
        ShortVideoInfoImp shortVideoInfoImp = DraftManager.getInstance().getShortVideoInfoImp();
        if (shortVideoInfoImp != null && shortVideoInfoImp.isAfreshApply()) {
            mLlContainer.post(() -> {
                final int width = mLlContainer.getWidth();
                final int height = mLlContainer.getHeight();
                for (WordInfo info : mEditDataHandler.getWordList()) {
                    try {
                        final Point parentSize = info.getCaptionObject().getParentSize();
                        // Captions scale by the smaller axis ratio. Example: a saved parent of 540
                        // × 960 and a 1080 × 1920 container give 2.
                        if (parentSize != null && parentSize.x > 10 && parentSize.y > 10 && width > 10 && height > 10) {
                            final float sx = width * 1f / parentSize.x;
                            final float sy = height * 1f / parentSize.y;
                            final float offSetScale = Math.min(sx, sy);
                            info.getCaptionObject().offSetScale(offSetScale);
                        }
                        info.getCaptionObject().setVirtualVideo(mVirtualVideo, mVirtualVideoView);
                        info.getCaptionObject().apply();
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
                final ArrayList<StickerInfo> stickerInfo = mEditDataHandler.getStickerInfo();
                if (stickerInfo != null && stickerInfo.size() > 0) {
                    for (final StickerInfo info : stickerInfo) {
                        info.removeListLiteObject(mVirtualVideo);
                        final RectF rectOriginal = new RectF(info.getRectOriginal());
                        // Sticker rects are rescaled per axis from the saved parent size.
                        info.setRectOriginal(new RectF(rectOriginal.left / info.getParentWidth() * width,
                                rectOriginal.top / info.getParentHeight() * height,
                                rectOriginal.right / info.getParentWidth() * width,
                                rectOriginal.bottom / info.getParentHeight() * height));
                        info.setParent(width, height);
                    }
                    new StickerExportHandler(this, stickerInfo, width, height).export(mVirtualVideo);
                }
            });
            shortVideoInfoImp.setAfreshApply(false);
        }

        if (shortVideoInfoImp != null && shortVideoInfoImp.isBackupRecover()) {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    // The container size is read in the background runnable.
                    final int width = mLlContainer.getWidth();
                    final int height = mLlContainer.getHeight();
                    final RestoreShortVideoHelper helper = new RestoreShortVideoHelper();
                    helper.restoreTemplate(EditActivity.this, mVirtualVideo,
                            mVirtualVideoView, mEditDataHandler, mSceneList, width, height);

                    final ArrayList<WordInfoExt> wordNewList = mEditDataHandler.getWordNewList();
                    if (wordNewList != null && wordNewList.size() > 0) {
                        for (WordInfoExt word : wordNewList) {
                            final AnimInfo inAnimInfo = word.getRecoverInAnim();
                            if (inAnimInfo != null && !inAnimInfo.isDownloaded()) {
                                mDownAnimList.add(inAnimInfo);
                            }
                            final AnimInfo outAnimInfo = word.getRecoverOutAnim();
                            if (outAnimInfo != null && !outAnimInfo.isDownloaded()) {
                                mDownAnimList.add(outAnimInfo);
                            }
                        }
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    mTemplateEnd = true;
                    // Without a network or with nothing to fetch, downAnimEnd finishes straight
                    // away.
                    if (mDownAnimList.size() > 0 && CoreUtils.checkNetworkInfo(EditActivity.this) != 0) {
                        // 下载附加字幕动画数据
                        downAnim();
                    } else {
                        mDownAnimNum = 0;
                        downAnimEnd();
                    }
                }
            });
        } else {
            final ArrayList<WordInfoExt> wordNewList = mEditDataHandler.getWordNewList();
            if (wordNewList != null && wordNewList.size() > 0) {
                for (WordInfoExt wordInfoExt : wordNewList) {
                    wordInfoExt.setVirtualVideo(mVirtualVideo, mVirtualVideoView);
                    if (wordInfoExt.isFontSize()) {
                        wordInfoExt.recoverBubble();
                        wordInfoExt.getCaption().refresh(true, false);
                        wordInfoExt.registeredCaption();
                        wordInfoExt.getCaption().refresh(false, true);
                    }
                    final AnimInfo inAnimInfo = wordInfoExt.getRecoverInAnim();
                    if (inAnimInfo != null && !inAnimInfo.isDownloaded()) {
                        mDownAnimList.add(inAnimInfo);
                    }
                    final AnimInfo outAnimInfo = wordInfoExt.getRecoverOutAnim();
                    if (outAnimInfo != null && !outAnimInfo.isDownloaded()) {
                        mDownAnimList.add(outAnimInfo);
                    }
                }
            }
            if (mDownAnimList.size() > 0 && CoreUtils.checkNetworkInfo(this) != 0) {
                downAnim();
            } else {
                hideLoading();
            }
        }
    }

    /**
     * Creates the player and its listeners. The prepared, completion, error and position callbacks
     * drive the duration, thumbnails, previews and recording progress.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initVideo() {
        mPlayerContainer = $(R.id.amt);
        mVirtualVideoView = $(R.id.bln);
        mPlayerContainer.setOnTouchListener(new PlayerTouchListener(this));
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {

            @Override
            public void onPlayerPrepared() {
                // Container size work runs after the next layout pass.
                mPlayerContainer.post(new EditContainerSizeTask(EditActivity.this));
                first();
                if (mTrimIng) {
                    return;
                }
                // The player's duration is now the timeline's duration.
                mDuration = Utils.s2ms(mVirtualVideoView.getDuration());
                mEditDataHandler.setEditingVideoDuration(mDuration);
                // 拿到数据再设置
                CollageInfo watermark = mEditDataHandler.getWatermark();
                // The watermark spans the full duration.
                if(watermark != null) {
                    watermark.fixMediaLine(0, Utils.ms2s(mDuration));
                    WatermarkEx we = new WatermarkEx(watermark.getMediaObject());
                    mVirtualVideo.setWatermark(we);
                }
                setThumbWidth(mDuration);
                String progressText = getTime(getCurrentPosition()) + "/" + getTime(mDuration);
                mTvProgress.setText(progressText);

                // 加载图片
                mNailLine.startLoadPicture(mSceneList);
                // Listeners are told only after duration and thumbnails are in place.
                notifyPrepared();
                // On the first prepare the loading dialog stays until initUpgrade or downAnimEnd
                // hides it.
                if (!mIsFirstLoad) {
                    hideLoading();
                }
            }
            // Finishes a template restore once, then runs initUpgrade on the first prepare only.
            private void first() {
                if (mTemplateEnd) {
                    mTemplateEnd = false;
                    final ArrayList<WordTemplateInfo> wordTemplateList = mEditDataHandler.getWordTemplateList();
                    if (wordTemplateList != null && wordTemplateList.size() > 0) {
                        for (WordTemplateInfo word : wordTemplateList) {
                            if (word.isFontSize()) {
                                word.registeredCaption();
                                word.getCaption().refresh(false, true);
                            }
                        }
                    }
                    final ArrayList<WordInfoExt> wordNewList = mEditDataHandler.getWordNewList();
                    if (wordNewList != null && wordNewList.size() > 0) {
                        for (WordInfoExt word : wordNewList) {
                            if (word.isFontSize()){
                                word.registeredCaption();
                                word.getCaption().refresh(false, true);
                            }
                        }
                    }
                    final ArrayList<StickerInfo> stickerInfoList = mEditDataHandler.getStickerInfo();
                    if (stickerInfoList != null && stickerInfoList.size() > 0) {
                        for (StickerInfo stickerInfo : stickerInfoList) {
                            stickerInfo.recoverAnimation(mVirtualVideo);
                        }
                    }
                    mVirtualVideoView.refresh();
                }
                if (!mIsFirstLoad) {
                    return;
                }
                mIsFirstLoad = false;
                initUpgrade();
            }

            // Playback ended: audio preview paused, icons reset, preview ended (returning to
            // mCurrentTime when requested), listeners told, recording stopped.
            @Override
            public void onPlayerCompletion() {
                mEditMenuHandler.pauseAudio();
                mBtnPlay.setImageResource(R.drawable.aoq);
                if (mIsFullScreen) {
                    mHandler.removeMessages(26);
                    mBtnFullPlay.setImageResource(R.drawable.aoq);
                }
                if (mIsPreview) {
                    if (mIsBackStart) {
                        seekAndScroll(mCurrentTime);
                        mIsBackStart = false;
                    }
                    setPreview(false);
                }
                notifyCompletion();
                if (mNailLine != null) {
                    mNailLine.stopRecord();
                }
            }

            /**
             * 播放底层库出问题
             *
             * @param model
             * @return true
             */
            @Override
            public boolean onPlayerError(int model, int errorType) {
                // Shows the error code; on the first load it also disables the top controls.
                hideLoading();
                onToast(new StringBuilder().append("code:").append(model).append("  ").append(getString(com.dalrivio.lite.R.string.preview_error)).toString());
                if (mIsFirstLoad) {
                    closeOperation(true);
                }
                return true;
            }

            // For each position: update progress, stop a preview at mPreviewDuration, load
            // thumbnails, and flag completion within 200 ms of the end so the next scroll callback
            // is not taken as a user seek.
            @Override
            public void onGetCurrentPosition(float s) {
                AnalyzerManager.getInstance().seekScroll(true);
                int ms = Utils.s2ms(s);
                onProgress(ms);
                if (mIsPreview) {
                    if (ms >= mPreviewDuration) {
                        if (mIsBackStart) {
                            seekAndScroll(mCurrentTime);
                            mIsBackStart = false;
                        }
                        onVideoPause();
                    }
                }
                mNailLine.startLoadPicture(1);
                if (Math.abs(ms - mDuration) < 200){
                    mIsVideoComplete = true;
                }
                if (mNailLine != null) {
                    mNailLine.updateRecordingProgress(getEditViewModel().toRecordingProgress(getCurrentPosition()));
                }
            }
        });
        mVirtualVideoView.setOnInfoListener(new PlayerInfoListener(this));
    }

    /**
     * Finds the top bar views and ad containers, wires click listeners, lays out the menu bar, and
     * sets watermark and banner visibility for the review period.
     */
    private void initView() {
        initThumbnail();
        mBtnPlay = $(R.id.n5);
        mTvProgress = $(com.dalrivio.lite.R.id.tv_progress);
        mBtnLock = $(R.id.lr);
        mBtnReset = $(R.id.nm);
        mImageCv = $(R.id.u3);
        mBtnExport = $(R.id.ad2); // 导出
        mBtnExportTemplate = $(R.id.ki);
        mTvProportion = $(R.id.arl); // 比例设置
        mRlFullScreen = $(R.id.aw8); // 全屏
        mTvPrompt = $(R.id.bg7);
        mExportHandler = new EditExportHandler(this, getSupportFragmentManager(), $(R.id.aet));
        $(com.dalrivio.lite.R.id.btn_size).setVisibility(mExportConfig.isExportDialog() ? View.VISIBLE : View.GONE);
        $(com.dalrivio.lite.R.id.btnClose).setOnClickListener(this);
        mBtnExport.setOnClickListener(this);
        mBtnExportTemplate.setOnClickListener(this);
        $(R.id.g_).setOnClickListener(this);
        $(com.dalrivio.lite.R.id.btn_fast_start).setOnClickListener(this);
        $(com.dalrivio.lite.R.id.btn_fast_end).setOnClickListener(this);
        mBtnKeyFrame.setOnClickListener(this);
        mBtnLock.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);

        mFlTopBannerContainer = findViewById(R.id.a03);
        mFlTopAdContainer = findViewById(R.id.a02);
        mVTopPro = findViewById(R.id.a3d);
        mVTopPro.setOnClickListener(new EditProUpgradeClickListener(EditActivity.this));
        mIvExportPro = findViewById(R.id.a82);
        mVProResourcesHint = findViewById(R.id.ad1);
        menuEdit();
        showWatermark((RelativeLayout) findViewById(R.id.amt), !ReviewPeriodChecker.getInstance(this).isInReviewPeriod());
        controlTopBannerVisibility();
    }

    /**
     * Resyncs mIndex from the strip; true means no valid scene is selected.
     */
    private boolean isIndex() {
        setIndex(mNailLine.getIndex());
        // 过滤掉越界
        int min = 0;
        return mIndex < min || mIndex >= mSceneList.size();
    }

    /**
     * Template screen result: staying in edit mode reloads; otherwise the draft manager exits and
     * the activity finishes as cancelled.
     */
    private void makeTemplate(Intent data) {
        if (TemplateMakeActivity.isEdit(data)) {
            AnalyzerManager.getInstance().init(this);
            onRefresh(true);
        } else {
            DraftManager.getInstance().onExit();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 重置按钮状态，进行图层隐藏——和关键帧支持状态所匹配
     *
     * @param isVisibility
     */
    private void keyframeStatue(boolean isVisibility) {
        // Shows or hides the keyframe and reset buttons together; the extra keyframe row is used
        // only outside deluxe mode.
        mBtnKeyFrame.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        if(!isDeluxe) {
            llKeyframe.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
        mBtnReset.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Spaces the menu bar evenly: aqk gets no left margin, and each of the other twelve items gets
     * marginThis.
     */
    private void menuEdit() {
        View mViewGroup = $(R.id.aqk);
        mViewGroup.measure(0, 0);
        int w = mViewGroup.getMeasuredWidth();
        int margin_13 = 13;
        int marginR_14 = 14;
        // 13 个菜单项平分剩余宽度，共 14 个间隔
        int marginThis = (CoreUtils.getMetrics().widthPixels - w * margin_13) / marginR_14;
        // Example: a 1080 px screen and 60 px items give (1080 − 780) / 14 = 21 px. The floor is 4
        // dp, then Utils.increaseDistance adjusts the value.
        int minMargin = CoreUtils.dip2px(this, 4f);
        marginThis = Utils.increaseDistance(margin_13, w, 0, Math.max(minMargin, marginThis));
        // 将所有menu外面的顶格状态重置
        LinearLayout.LayoutParams para;
        LinearLayout.LayoutParams paraStart;
        para = (LinearLayout.LayoutParams) $(R.id.aqk).getLayoutParams();
        int index = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        para.setMargins(index, top, right, bottom);
        $(R.id.aqk).setLayoutParams(para);
        paraStart = (LinearLayout.LayoutParams) $(R.id.aq3).getLayoutParams();
        index = marginThis;
        top = 0;
        right = 0;  bottom = 0;
        paraStart.setMargins(index, top, right, bottom);
        $(R.id.aq3).setLayoutParams(paraStart);

        para = (LinearLayout.LayoutParams) $(R.id.asf).getLayoutParams();
        index = marginThis;
        para.setMargins(index, top, right, bottom);
        $(R.id.asf).setLayoutParams(para);

        para = (LinearLayout.LayoutParams) $(R.id.asc).getLayoutParams();
        index = marginThis;
        para.setMargins(index, top, right, bottom);
        $(R.id.asc).setLayoutParams(para);

        para = (LinearLayout.LayoutParams) $(R.id.are).getLayoutParams();
        index = marginThis;
        para.setMargins(index, top, right, bottom);
        $(R.id.are).setLayoutParams(para);

        para = (LinearLayout.LayoutParams) $(R.id.aqg).getLayoutParams();
        index = marginThis;
        para.setMargins(index, top, right, bottom);
        $(R.id.aqg).setLayoutParams(para);

        para = (LinearLayout.LayoutParams) $(R.id.aso).getLayoutParams();
        index = marginThis;
        para.setMargins(index, top, right, bottom);
        $(R.id.aso).setLayoutParams(para);

        para = (LinearLayout.LayoutParams) $(R.id.aql).getLayoutParams();
        index = marginThis;
        para.setMargins(index, top, right, bottom);
        $(R.id.aql).setLayoutParams(para);

        para = (LinearLayout.LayoutParams) $(R.id.aqm).getLayoutParams();
        index = marginThis;
        para.setMargins(index, top, right, bottom);
        $(R.id.aqm).setLayoutParams(para);

        para = (LinearLayout.LayoutParams) $(R.id.arl).getLayoutParams();
        index = marginThis;
        para.setMargins(index, top, right, bottom);
        $(R.id.arl).setLayoutParams(para);

        para = (LinearLayout.LayoutParams) $(R.id.aq4).getLayoutParams();
        index = marginThis;
        para.setMargins(index, top, right, bottom);
        $(R.id.aq4).setLayoutParams(para);

        para = (LinearLayout.LayoutParams) $(R.id.apy).getLayoutParams();
        index = marginThis;
        para.setMargins(index, top, right, bottom);
        $(R.id.apy).setLayoutParams(para);

        para = (LinearLayout.LayoutParams) $(R.id.aqd).getLayoutParams();
        index = marginThis;
        para.setMargins(index, top, right, bottom);
        $(R.id.aqd).setLayoutParams(para);
    }

    /**
     * 消息号
     *
     * @param msg 消息
     */
    private void message(Message msg) {

        // Handles mHandler messages: 33 redraws progress, 32 hides the image view, 24 reloads
        // after a ratio change, 25 inserts a freeze still, 26 hides full-screen controls, 27 fades
        // out the prompt, 28 rebuilds the data track, 29 redraws the cover, 31 captures the cover.
        if (msg.what == 33) {

            setprogress(getCurrentPosition());

        } else if (msg.what == 32) {
            mImageCv.setVisibility(View.GONE);
        } else if (msg.what == 24) {
            hideLoading();
            onRefresh(true);
        } else if (msg.what == 25) {
            String mPath = (String) msg.obj;
            if (!TextUtils.isEmpty(mPath)) {
                // The index is read before split changes the list.
                int index = getCurrentIndex();
                onSaveStep(getString(R.string.step_insert_picture), EditStaticCode.MODE_FREEZE);

                // When the scene can be split at the playhead, the still goes between the two
                // halves (index + 1). Otherwise it goes before the scene when within 200 ms of its
                // start, or after it.
                if (split(null)) {

                    Scene scene = VirtualVideo.createScene();
                    MediaObject imageOb = null;
                    try {
                        imageOb = new MediaObject(mPath);
                        // The still lasts 3 seconds, without the default image animation.
                        imageOb.setIntrinsicDuration(3.0F);
                        imageOb.setClearImageDefaultAnimation(true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    if (imageOb != null) {
                        scene.addMedia(imageOb);
                        mSceneList.add(index + 1, scene);
                        mNailLine.addScene(index + 1, scene);

                        if (mEditDataHandler.getEditMode() != EditStaticCode.MODE_EFFECT) {
                            resetHome();
                        }

                        int[] indexTime = getIndexTime(index + 1);
                        // Overlay items from the insert point shift right by the still's length.
                        mEditDataHandler.addOffsetTime(indexTime[0], mDuration, Utils.s2ms(imageOb.getDuration()));

                        ArrayList<EffectInfo> effectInfos = new ArrayList<>();
                        // The freeze effect's timeline range is zeroed before it is attached to
                        // the still.
                        mFreezeInfo.setTimelineRange(0, 0);
                        effectInfos.add(mFreezeInfo);
                        imageOb.setEffectInfos(effectInfos);
                        onRefresh(true);

                        seekAndScroll(indexTime[0]);
                    } else {
                        onToast(getString(R.string.media_load_failed));
                    }
                    onSaveDraft(EditStaticCode.MODE_SPINDLE);
                } else if (index >= 0 && index < mSceneList.size()) {

                    Scene scene = VirtualVideo.createScene();
                    MediaObject imageOb = null;
                    try {
                        imageOb = new MediaObject(mPath);
                        imageOb.setIntrinsicDuration(3.0F);
                        imageOb.setClearImageDefaultAnimation(true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    if (imageOb != null) {
                        int[] indexTime = getIndexTime(index);
                        scene.addMedia(imageOb);

                        int insertTime;
                        // Example: scene [4000, 9000] and playhead 4100 put the still at 4000;
                        // playhead 6000 puts it at 9000.
                        if (Math.abs(getCurrentPosition() - indexTime[0]) < 200) {
                            mSceneList.add(index, scene);
                            mNailLine.addScene(index, scene);
                            insertTime = indexTime[0];
                        } else {
                            mSceneList.add(index + 1, scene);
                            mNailLine.addScene(index + 1, scene);
                            insertTime = indexTime[1];
                        }

                        if (mEditDataHandler.getEditMode() != EditStaticCode.MODE_EFFECT) {
                            resetHome();
                        }

                        mEditDataHandler.addOffsetTime(insertTime, mDuration, Utils.s2ms(imageOb.getDuration()));

                        ArrayList<EffectInfo> effectInfos = new ArrayList<>();
                        mFreezeInfo.setTimelineRange(0, 0);
                        effectInfos.add(mFreezeInfo);
                        imageOb.setEffectInfos(effectInfos);
                        onRefresh(true);

                        seekAndScroll(insertTime);
                    } else {
                        onToast(getString(R.string.media_load_failed));
                    }
                    onSaveDraft(EditStaticCode.MODE_SPINDLE);
                }

            }
            // Loading is hidden even when the path was empty.
            hideLoading();
        } else if (msg.what == 26) {
            mRlFullScreen.setVisibility(View.GONE);
        } else if (msg.what == 27) {
            Animation add = AnimationUtils.loadAnimation(this, R.anim.prompt_hide);

            mTvPrompt.startAnimation(add);
            add.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTvPrompt.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (msg.what == 28) { //刷新当前
            if (mLlDataGroupView.getVisibility() == View.VISIBLE) {
                TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
                int id = currentData != null ? currentData.getId() : 0;
                mDataGroupView.start(mEditDataHandler, null);
                mDataGroupView.setSelectId(id);
            }
        }  else if (msg.what == 29) {
            if (mNailLine != null) {
                mNailLine.freshCoverBitmap();
            }
        } else if (msg.what == 31) {
            captureCover();
        }

    }

    /**
     * Starts the editor for a result, with scenes and the two mode flags.
     */
    public static void newInstance(Activity context, boolean example_import, boolean example, ArrayList<Scene> mScene, int requestCode) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putParcelableArrayListExtra("intent_extra_scene", mScene);
        intent.putExtra("example_import", example_import);
        intent.putExtra("example_export", example);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(com.dalrivio.lite.R.anim.alpha_in,
                com.dalrivio.lite.R.anim.alpha_out);
    }


    /**
     * 通知播放事件
     */
    private void notifyPlayPause() {
        // Tells every PreviewListener the new play state.
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            if (listener instanceof PreviewListener) {
                ((PreviewListener) listener).onPlayPause(isPlaying());
            }
        }
    }


    /**
     * 通知自动播放一轮事件
     */
    private void notifyCompletion() {
        // Tells every PreviewListener that playback reached the end.
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            if (listener instanceof PreviewListener) {
                ((PreviewListener) listener).onCompletion();
            }
        }

    }


    /**
     * 通知播放位置
     *
     * @param progress 毫秒
     */
    private void notifyPosition(int progress) {
        // Every listener, not only PreviewListener instances, gets the position in milliseconds.
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            listener.onGetPosition(progress);
        }
    }

    /**
     * 通知播放器准备完毕
     */
    private void notifyPrepared() {
        // Tells every PreviewListener that the player is prepared.
        if (mPositionListenerList == null) {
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
     * 设置添加或替换
     *
     * @param requestCode
     * @param data
     */
    private void onAddMedia(int resultCode, Intent data) {
        // Accepts result code 512, or a result code equal to RESULT_OK, and only when data is
        // not null.
        if (((resultCode == EditStaticCode.RECORD_RESULT_CODE_NEXT_STEP) || (resultCode == RESULT_OK)) && data != null) {
            // Inserts picked media next to the current scene, shifts overlays by the added length,
            // rebuilds, scrolls to the first new scene and saves a draft. Result 512 or RESULT_OK
            // with data is accepted.
            mEditDataHandler.setShowAIIdentify(EditDataHandler.AI_SHOW);
            onSaveStep(getString(R.string.step_add_media), EditStaticCode.MODE_MEDIA);

            ArrayList<MediaObject> list = data.getParcelableArrayListExtra("extra_media_list");

            if (list == null) {
                return;
            }
            int addCount = list.size();


            int index = getCurrentIndex();
            // insertIndex is the current scene's end time and oriTotalDuration the old total; both
            // are read before insertion.
            int insertIndex = getIndexTime(index)[1];//未更新
            int oriTotalDuration = mDuration;//未更新
            if (index >= 0 && index < mSceneList.size()) {
            } else {
                index = mSceneList.size();
            }


            ArrayList<Scene> mUpdatedScenes = new ArrayList<>();//已更新

            // Without an ending new scenes follow the current scene; with an ending, startIndex is
            // index − 1, so they start at index.
            int startIndex = mEditDataHandler.getEnding() == null ? index == mSceneList.size() ? index - 1 : index : index - 1;
            int totalAddTime = 0;
            for (int i = 0; i < addCount; i++) {
                MediaObject mediaObject = list.get(i);

                if (mEditDataHandler.isMute()) {
                    mediaObject.setMixFactor(0);
                }


                Scene scene = VirtualVideo.createScene();
                scene.addMedia(mediaObject);

                fixScene(scene);
                mUpdatedScenes.add(scene);
                totalAddTime += Utils.s2ms(scene.getDuration());
                mSceneList.add(startIndex + 1 + i, scene);
                // Extended picture info is attached only when the result flags it with 1.
                int isExtPic = data.getIntExtra("extra_media_objects_ext_isextpic", 0);
                if(isExtPic == 1) {
                    addVideoObToMedia(scene.getAllMedia().get(0), isExtPic, (ExtPicInfo) data.getParcelableExtra("extra_ext_pic_info"));
                } else {
                    addVideoObToMedia(scene.getAllMedia().get(0), isExtPic, null);
                }

            }


            if (mNailLine != null) {
                mNailLine.addSceneList(mUpdatedScenes, startIndex + 1);//已更新
            }
            mCurrentTime = getIndexTime(startIndex + 1)[0];

            if (mNailLine != null) {
                mNailLine.startLoadPicture(1);//已更新
            }
            // Overlays from insertIndex shift by the total added length. Example: clips of 3 s and
            // 2 s add 5000 ms.
            mEditDataHandler.addOffsetTime(insertIndex, oriTotalDuration, totalAddTime);
            mHandler.removeMessages(28);
            mHandler.sendEmptyMessage(28);
            onRefresh(true);//已更新

            // The seek is posted so it runs after the timeline has been resized.
            if (mHsvTime != null) {
                mHsvTime.post(() -> seekAndScroll(mCurrentTime));//已更新
            }
            onSaveDraft(EditStaticCode.MODE_SPINDLE);

        }
    }

    /**
     * Turns the music picker result into a SoundInfo that fits the remaining time (duration minus
     * theme length), checks VIP, records a used VIP resource, and reloads lightly.
     */
    private void onAddMusic(int resultCode, Intent data) {
        int currentPosition = getCurrentPosition();
        SoundInfo soundInfo = mIEditHelper.toMusic(resultCode, data, currentPosition, mDuration - mEditDataHandler.getThemeLast());
        if (soundInfo != null) {

            checkShowUseVipResourceHint(32, soundInfo.getPath());
            if (soundInfo.isVip()) {
                EditViewModel viewModel = getEditViewModel();
                viewModel.addUsedVipResource(new ItemInfo(String.valueOf(soundInfo.getId()), String.valueOf(32), true));
                updateVipResourceViewStatus(viewModel.hasUsedVipResource());
            }

            mEditDataHandler.addMusic(soundInfo,  true);
            onRefresh(false);
        }
    }

    /**
     * Audio mode: menu, mode, data track layout with type 4 and title.
     */
    private void onClickAudio() {
        EventTracker.getInstance().onEvent("click_music_videoedit", null);
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        mMenuFragment.onClickMenu(EditMenuFragment.MENU_AUDIO);
        mEditDataHandler.setEditMode(EditStaticCode.MODE_AUDIO);
        editMode(4);
        showHideTopBar(getString(R.string.edit_menu_audio));

    }

    /**
     * Effect mode; an effect is added when none exist.
     */
    private void onClickEffect() {
        mEditDataHandler.setEditMode(EditStaticCode.MODE_EFFECT);
        mMenuFragment.onClickMenu(EditMenuFragment.MENU_EFFECT);
        editMode(6);
        showHideTopBar(getString(R.string.edit_menu_effect));
        if (mEditDataHandler.getEffectList().size() <= 0) {
            mEditMenuHandler.addEffect();
        }
    }

    /**
     * Filter mode with layout type 7.
     */
    private void onClickFilter() {
        mEditDataHandler.setEditMode(EditStaticCode.MODE_FILTER);
        mMenuFragment.onClickMenu(EditMenuFragment.MENU_FILTER);
        editMode(7);
        showHideTopBar(getString(R.string.edit_menu_filter));
    }

    /**
     * Doodle mode; a doodle is added when none exist.
     */
    private void onClickDoodle() {
        mEditDataHandler.setEditMode(EditStaticCode.MODE_DOODLE);
        mMenuFragment.onClickMenu(EditMenuFragment.MENU_DOODLE);
        editMode(12);
        showHideTopBar(getString(com.dalrivio.lite.R.string.edit_menu_doodle));
        if (mEditDataHandler.getGraffitiList().size() <= 0) {
            mEditMenuHandler.addDoodle();
        }
    }


    /**
     * Opens scene editing. isKeyEdit takes the scene under the playhead; otherwise mIndex is kept,
     * the playhead is pulled 50 ms inside it and the menu is loaded. The ending opens in ending
     * mode; other scenes show handles, the morph state and the keyframe buttons.
     */
    private void onClickEdit(boolean isKeyEdit) {
        if (mIsFullScreen) {
            return;
        }

        if (isKeyEdit) {
            setIndex(getCurrentIndex());
            mNailLine.setIndex(mIndex);

        } else {

            int[] indexTime = getIndexTime(mIndex);

            if (getCurrentPosition() <= indexTime[0]) {
                seekAndScroll(indexTime[0] + 50);
            } else if (getCurrentPosition() >= indexTime[1]) {
                seekAndScroll(indexTime[1] - 50);
            }
            if (mMenuFragment == null) {
                mMenuFragment = mEditMenuHandler.getMenuFragment();
            }
            mEditMenuHandler.loadMenu(true);
            mTranslateIndex = mIndex;
        }


        if (mEditDataHandler.getEnding() != null && mIndex >= mSceneList.size() - 1) {
            mMenuFragment.onClickMenu(EditMenuFragment.MENU_EDIT);

            mMenuFragment.editEnding(true);
        } else {
            dragMedia(true);
            mMenuFragment.editEnding(false);
            MediaObject mediaObject = mSceneList.get(mIndex).getAllMedia().get(0);
            boolean byRectF = mediaObject.isShowByRectF();
            mMenuFragment.morph(!byRectF);
            mMenuFragment.onClickMenu(EditMenuFragment.MENU_EDIT);
            keyframeStatue(true);
        }


        mEditDataHandler.setEditMode(EditStaticCode.MODE_SPINDLE);
        showHideTopBar(getString(R.string.edit_menu_edit));
        showPrompt();
    }

    /**
     * 添加拷贝
     */
    private void onClickCopy() {
        // Copies the selection by mode: a picture-in-picture item, the current scene (inserted
        // after it with overlays shifted), or any other timeline item.
        int mode = mEditDataHandler.getEditMode();
        mDragHandler.onSave();
        if (mode == EditStaticCode.MODE_PIP) {
            mEditMenuHandler.onPipCopy();
        } else if (mode == EditStaticCode.MODE_SPINDLE) {
            mEditDataHandler.onSaveMediaStep(getString(R.string.step_copy));
            int[] indexTime = getIndexTime(mIndex);
            int lastTime = indexTime[1];
            int totalDuration = mDuration;

            Scene scene = getCurrentScene().copy();

            // The copy's length in milliseconds via sceneDurationPlus with base 0.
            int addTime = GeneralHelpers.sceneDurationPlus(scene, 0);
            mSceneList.add(mIndex + 1, scene);
            mNailLine.addScene(mIndex + 1, scene);//已拷贝

            mEditDataHandler.addOffsetTime(lastTime, totalDuration, addTime);
            mHandler.removeMessages(28);
            mHandler.sendEmptyMessage(28);
            onRefresh(true);//已拷贝
            seekAndScroll(getIndexTime(mIndex + 1)[0]);

            onSaveDraft(EditStaticCode.MODE_SPINDLE);
        } else {
            TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
            if (currentData == null) {
                onToast(getString(R.string.please_select_item));
                return;
            }
            // Other item types copy themselves within the duration; false shows a toast.
            if (!currentData.onCopy(mDuration)) {
                onToast(getString(R.string.copy_failed));
            }

        }
    }

    /**
     * 制作封面：面板未打开时强制保存草稿
     */
    private void onClickCover() {
        // Cover editing starts only while the edit fragment container is hidden; the onEnd of the
        // compulsory draft save then opens the cover editor.
        EventTracker.getInstance().onEvent("click_cover_btn", null);
        if (findViewById(R.id.edit_fragment_container).getVisibility() == View.VISIBLE) {
            return;
        }
        mExportSelect = ExportSelect.EDIT_COVER;
        DraftManager.getInstance().onSaveDraftAllCompulsory();
    }

    /**
     * 选中或取消选中时间线上的数据
     *
     * @param id       数据id，-1 表示取消选中
     * @param menuType 三级菜单类型
     * @param groupId  画中画分组id
     */
    private void onClickDataIndex(int id, int menuType, int groupId) {
        // Selects (id ≠ −1) or clears (−1) a data item. Keyframe buttons hide and special menus
        // reset; then the third-level menu opens for the mode, or the second-level menu when
        // clearing.
        keyframeStatue(false);
        if (mMenuFragment == null) {
            mMenuFragment = mEditMenuHandler.getMenuFragment();
        }
        mNailLine.setIndex(-1);
        int resetOriginal = mMenuFragment.resetOriginal();
        if (resetOriginal > 0) {
            mEditDataHandler.setEditMode(resetOriginal);
            dragMedia(false);
        }
        int mode = mEditDataHandler.getEditMode();
        if (id != -1) {
            TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
            if (currentData == null) {
                return;
            }
            mMenuFragment.onClickModeLevel3(mode, menuType);
            if (mode == EditStaticCode.MODE_PIP) {
                // Deluxe selects single items; otherwise a group id selects the whole group.
                if (isDeluxe) {
                    mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfo(id));
                    mEditMenuHandler.onSelectPIP(id);
                } else if (groupId > 0) {
                    mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfos(groupId));
                    mEditMenuHandler.onSelectPIP(mEditDataHandler.getCollageInfoIndex(groupId));
                } else {
                    mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfo(id));
                    mEditMenuHandler.onSelectPIP(id);
                }
            } else if (mode == EditStaticCode.MODE_TEXT_NEW) {
                WordInfoExt wordInfoExt = (WordInfoExt) currentData.getData();
                mMenuFragment.setTextBind(wordInfoExt.isBindScene());
            } else if (mode == EditStaticCode.MODE_TEXT_TEMPLATE) {
                WordTemplateInfo templateInfo = (WordTemplateInfo) currentData.getData();
                mMenuFragment.setTextTemplateBind(templateInfo.isBindScene());
            } else {
                // Text/sticker mode passes the menu type to the drag handler; other modes pass the
                // mode.
                if (mode == EditStaticCode.MODE_TEXT_STICKER) {
                    mDragHandler.edit(currentData.getIndex(), menuType);
                } else {
                    mDragHandler.edit(currentData.getIndex(), mode);
                }
                if (mode == EditStaticCode.MODE_AUDIO) {
                    mBtnKeyFrame.setVisibility(View.VISIBLE);
                    if (!isDeluxe) {
                        llKeyframe.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            mDataLine.setIndex(-1);
            if (!isDeluxe) {
                mLlDataGroupView.setVisibility(View.GONE);
                mCenterlineView.setMode(false);
            }
            rlXiaoBtn.setVisibility(View.GONE);
            mDragHandler.onSave();
            if (mode == EditStaticCode.MODE_PIP) {
                mEditMenuHandler.onSelectPIP(-1);
            }
            mMenuFragment.onClickModeLevel2(mode);
        }
    }

    /**
     * 删除
     */
    private void onClickDelete() {
        // Deletes by mode: a scene, a picture-in-picture item, or the selected data item
        // (reopening its menu). Duration and VIP badge are refreshed afterwards.
        int mode = mEditDataHandler.getEditMode();
        mDragHandler.onSave();
        if (mode == EditStaticCode.MODE_SPINDLE) {
            deleteScene();
        } else if (mode == EditStaticCode.MODE_PIP) {
            mMenuFragment.onClickMenu(EditMenuFragment.MENU_PIP);
            mEditMenuHandler.onDeletePIP();
        } else {
            int menuType = mDataGroupView.delete();
            if (menuType > 0) {
                if (mode == EditStaticCode.MODE_TEXT_STICKER && findViewById(R.id.edit_fragment_container).getVisibility() == View.VISIBLE
                        && mEditMenuHandler.onBack() == 0) {
                    onSure(false);
                }
                mMenuFragment.onClickMenu(menuType);
            }
        }
        onFreshTotalTime();
        checkAndUpdateVipResourceViewStatus();
    }

    /**
     * Toggles full screen. Entering closes menus, hides bars, picks orientation by video shape,
     * syncs the seek bar and keeps playback running if it was. Leaving restores bars, portrait and
     * the watermark.
     */
    @SuppressLint("InlinedApi")
    private void onClickFullScreen() {
        if (!mIsFullScreen) {
            boolean isPlay = this.isPlaying();                                  //全屏播放
            mIsFullScreen = true;
            this.onVideoPause();
            if (mEditDataHandler.getEditMode() != EditStaticCode.MODE_PREVIEW) {
                if ((findViewById(R.id.ae9)).getVisibility() == View.VISIBLE) {
                    if (mEditMenuHandler.onBack() == 0) {
                        this.onSure(false);
                    }
                } else if (findViewById(R.id.adn).getVisibility() == View.VISIBLE) {
                    mEditMenuHandler.onBackPressed();
                }
                this.resetHome();
            }
            if (CoreUtils.hasIceCreamSandwich()) {
                mContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            }

            $(R.id.b9h).setVisibility(View.GONE);
            $(R.id.awt).setVisibility(View.GONE);
            $(com.dalrivio.lite.R.id.rl_menu).setVisibility(View.GONE);
            $(R.id.a0j).setVisibility(View.GONE);

            $(R.id.adc).setVisibility(View.VISIBLE);

            // Landscape video switches to sensor landscape; otherwise portrait.
            if (mVirtualVideoView.getVideoWidth() > mVirtualVideoView.getVideoHeight()) {
                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            mTvTotalTime.setText(getTime(mDuration));
            // Example: position 15000 ms of 60000 with max 1000 sets progress 250.
            mSbTime.setProgress((int) (1f * this.getCurrentPosition() / mDuration * mSbTime.getMax()));

            if (isPlay) {
                this.onVideoStart();
            }

            if (mWatermarkHandler != null) {
                mWatermarkHandler.setWatermarkVisibility(false);
            }
        } else {
            mIsFullScreen = false;

            $(R.id.ad2).setVisibility(View.VISIBLE);
            $(R.id.ki).setVisibility(mTemplateMenu ? View.VISIBLE : View.GONE);
            if (CoreUtils.hasIceCreamSandwich()) {
                mContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            $(R.id.b9h).setVisibility(View.VISIBLE);
            $(R.id.awt).setVisibility(View.VISIBLE);
            $(com.dalrivio.lite.R.id.rl_menu).setVisibility(View.VISIBLE);
            $(R.id.a0j).setVisibility(View.VISIBLE);

            $(R.id.adc).setVisibility(View.GONE);
            this.onVideoPause();

            if (mWatermarkHandler != null) {
                mWatermarkHandler.setWatermarkVisibility(!ReviewPeriodChecker.getInstance(this).isInReviewPeriod());
            }

        }
        mVirtualVideoView.refresh();
    }

    /**
     * Adds a keyframe for the selected item in the current mode: text or sticker,
     * picture-in-picture, scene media, or music.
     */
    private void onClickKeyframe() {
        int editMode = mEditDataHandler.getEditMode();
        TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
        if (editMode == EditStaticCode.MODE_TEXT_STICKER) {
            mDragHandler.addKeyframe(false);
            if (info.getType() == 30) {
                if (mEditDataHandler.getWordInfo(info.getIndex()) != null) {
                    this.onSaveDraft(EditStaticCode.MODE_TEXT);
                }
            } else {
                this.onSaveDraft(EditStaticCode.MODE_STICKER);
            }
        } else if (editMode == EditStaticCode.MODE_PIP) {
            if (mEditDataHandler.getCollageInfo(info.getIndex()) != null) {
                mEditMenuHandler.addKeyframe();
            }
        } else if (editMode == EditStaticCode.MODE_SPINDLE) {
            mEditDataHandler.onSaveStep(getString(R.string.o3), EditStaticCode.MODE_SPINDLE);
            this.addMediaKeyframe(false);
        } else if (editMode == EditStaticCode.MODE_AUDIO) {
            mEditDataHandler.onSaveStep(getString(R.string.o3), EditStaticCode.MODE_AUDIO);
            if (info != null) {
                SoundInfo soundInfo = (SoundInfo) info.getData();
                mKeyframeHandler.addKeyframeMusic(soundInfo, false);
                onRefresh(false);
                mDataGroupView.invalidate();
            }
        }
    }

    private void onClickPIP() {
        mLlContainer.setVisibility(View.VISIBLE);
        mEditDataHandler.setEditMode(EditStaticCode.MODE_PIP);
        mMenuFragment.onClickMenu(EditMenuFragment.MENU_PIP);
        this.editMode(5);
        this.showHideTopBar(getString(R.string.om));
        if (mEditDataHandler.getCollageList().size() <= 0) {
            mEditMenuHandler.addPIP();
        }
    }

    /**
     * Reset. Scene and background modes fit the media into the frame with no rotation and reset
     * its keyframes; other modes reset the selected item.
     */
    private void onClickReset() {
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == EditStaticCode.MODE_SPINDLE || editMode == EditStaticCode.MODE_BACKGROUND) {
            if (mIndex < 0 || mIndex >= mSceneList.size()) {
                return;
            }
            this.onSaveStep(getString(com.dalrivio.lite.R.string.reset), EditStaticCode.MODE_MEDIA);
            Scene scene = mSceneList.get(mIndex);
            MediaObject mediaObject = scene.getAllMedia().get(0);
            int width = mLlContainer.getWidth();
            int height = mLlContainer.getHeight();
            if (mediaObject.isShowByRectF()) {
                VideoOb videoOb = (VideoOb) mediaObject.getTag();
                if (videoOb != null) {
                    AnimInfo animInfo = videoOb.getAnimInfo();
                    MediaAnimParam animParam = videoOb.getAnimParam();
                    List<AnimationGroup> list = mediaObject.getAnimGroupList();
                    if (animInfo != null && animParam != null && list != null && list.size() >= 1) {
                        Utils.resetAnimList(this, mediaObject, animParam, mEditDataHandler.getAsp());
                    }
                }

                RectF showRectF = new RectF();
                RectF clipRectF = mediaObject.getClipRectF();
                float bin;
                //拿到图片的srcSize
                if (clipRectF == null || clipRectF.isEmpty()) {
                    bin = 1f * mediaObject.getWidth() / mediaObject.getHeight();
                } else {
                    bin = clipRectF.width() / clipRectF.height();
                }
                float asp = mEditDataHandler.getAsp();
                // Wider media fill the width. Example: 16:9 media in a square project give temp
                // 0.5625 and a band from 0.21875 to 0.78125 vertically.
                if (bin > asp) {
                    float temp = asp / bin;
                    float left = (1 - temp) / 2.0f;
                    float right = 1 - left;
                    showRectF.set(0, left, 1, right);
                } else {
                    // Narrower media fill the height. Example: 9:16 media in a square project span
                    // 0.21875 to 0.78125 horizontally.
                    float temp = bin / asp;
                    float top = (1 - temp) / 2.0f;
                    float botton = 1 - top;
                    showRectF.set(top, 0, botton, 1);
                }
                mediaObject.setShowAngle(0);
                mediaObject.setShowRectF(showRectF);
                mediaObject.refresh();
                ExtSceneParam extSceneParam;
                Object tag = scene.getTag();
                if (tag instanceof ExtSceneParam) {
                    extSceneParam = (ExtSceneParam) tag;
                } else {
                    extSceneParam = new ExtSceneParam();
                    scene.setTag(extSceneParam);
                }
                extSceneParam.setAngle(0);
                extSceneParam.setMediaShowRectF(showRectF);

                RectF rectF = new RectF(showRectF.left * width, showRectF.top * height, showRectF.right * width, showRectF.bottom * height);
                mDragMediaView.setData(rectF, 0);
            } else {
                // Four-corner media go back to the full-frame corners.
                mediaObject.setShowAngle(0);
                mediaObject.setShowPointFs(new PointF(0, 0), new PointF(1, 0), new PointF(0, 1), new PointF(1, 1));
                ArrayList<PointF> pointFList = new ArrayList<>();
                PointF lt = new PointF(width * mediaObject.getLt().x, height * mediaObject.getLt().y);
                pointFList.add(lt);
                PointF rt = new PointF(width * mediaObject.getRt().x, height * mediaObject.getRt().y);
                pointFList.add(rt);
                PointF rb = new PointF(width * mediaObject.getRb().x, height * mediaObject.getRb().y);
                pointFList.add(rb);
                PointF lb = new PointF(width * mediaObject.getLb().x, height * mediaObject.getLb().y);
                pointFList.add(lb);
                mDragMediaView.setData(pointFList, 0);
            }
            this.addMediaKeyframe(true);
            onSaveDraft(EditStaticCode.MODE_SPINDLE);
        } else {
            mEditMenuHandler.onReset();
            mDragHandler.onReset();
        }
    }

    //轴分割，前提是选中了时间轴中一种的时间轴
    private void onClickSplit() {
        // Splits by mode: picture-in-picture, the selected scene, or the selected data item.
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == EditStaticCode.MODE_PIP) {
            mEditMenuHandler.onPipSplit();
        } else if (editMode == EditStaticCode.MODE_SPINDLE) {
            this.setIndex(mNailLine.getIndex());
            if (!this.isIndex()) {
                this.split(getString(R.string.p0));
            }
        } else {
            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
            if (info != null) {
                // Items within 200 ms of either edge cannot be split.
                if (info.getTimelineEnd() - this.getCurrentPosition() < 200 || this.getCurrentPosition() - info.getTimelineStart() < 200) {
                    onToast(getString(com.dalrivio.lite.R.string.error_split_no));
                } else {
                    mDragHandler.onSave();
                    this.onSaveStep(getString(R.string.p0), info.getType());
                    // A failed split removes its undo step.
                    if (!info.split()) {
                        this.onDeleteStep();
                    }
                }
            }
        }
    }

    private void onClickTextAndSticker() {
        if (null != mLlContainer && null != mEditDataHandler && null != mEditMenuHandler) {
            mLlContainer.setVisibility(View.VISIBLE);
            mEditDataHandler.setEditMode(EditStaticCode.MODE_TEXT_STICKER);
            mMenuFragment = mEditMenuHandler.getMenuFragment();
            mMenuFragment.onClickMenu(EditMenuFragment.MENU_TEXT);
            this.editMode(3);
            this.showHideTopBar(getString(R.string.ajf));
        }
    }




    /**
     * Routes a preview tap by mode. While view ae9 is visible, taps are consumed. Preview mode
     * tries text, picture-in-picture, mask, doodle and ending in that order.
     */
    private boolean onClickVideo(float x, float y) {
        if (($(R.id.ae9).getVisibility() == View.VISIBLE)) {
            return true;
        }
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == EditStaticCode.MODE_PREVIEW) {
            if (clickJudgeText(x, y, true)) {
                return true;
            }
            if (clickJudgePIP(x, y, true)) {
                return true;
            }

            if (clickJudgeMASK(x, y, true)) {
                return true;
            }

            if (clickJudgeDoodle(true)) {
                return true;
            }

            return clickJudgeEnding(x, y);
        } else if (editMode == EditStaticCode.MODE_TEXT_STICKER) {
            return clickJudgeText(x, y, false);
        } else if (editMode == EditStaticCode.MODE_PIP) {
            return clickJudgePIP(x, y, false);
        } else if (editMode == EditStaticCode.MODE_MASK) {
            return clickJudgeMASK(x, y, false);
        } else if (editMode == EditStaticCode.MODE_DOODLE) {
            return clickJudgeDoodle(false);
        }
        return false;
    }

    private void onClickWatermark() {
        mEditDataHandler.setEditMode(EditStaticCode.MODE_MASK);
        mLlContainer.setVisibility(View.VISIBLE);
        mMenuFragment.onClickMenu(EditMenuFragment.MENU_WATERMARK);
        this.editMode(9);
        this.showHideTopBar(getString(R.string.ob));
    }

    /**
     * Crop result: replaces the scene at mIndex and refits the show rect to the new ratio, unless
     * the media is rotated to landscape. A blurred background follows trim, crop, angle and flip.
     */
    private void onCrop(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            if (scene == null) {
                return;
            }
            MediaObject newMedia = scene.getAllMedia().get(0);
            float showRatio;
            RectF rectF = newMedia.getClipRectF();
            if (rectF == null || rectF.isEmpty()) {
                showRatio = 1f * newMedia.getWidth() / newMedia.getHeight();
            } else {
                showRatio = 1f * rectF.width() / rectF.height();
            }
            newMedia.setAnimationList_2(null);

            // Fits the show ratio into a 1000 × 1000/previewRatio box.
            float ratioW = mVirtualVideoView.getPreviewAspectRatio();
            RectF showRect = new RectF();
            MiscUtils.fixShowRectF(showRatio, 1000, (int) (1000 / ratioW), showRect);
            if (newMedia.checkIsLandRotate()) {
                showRect = null;
            }
            newMedia.setShowRectF(showRect);

            Object tag = scene.getTag();
            if (tag instanceof ExtSceneParam) {
                ExtSceneParam extSceneParam = (ExtSceneParam) tag;
                MediaObject background = scene.getBackground();
                if (extSceneParam.getBgBlur() != -1 && background != null) {
                    background.setTimeRange(newMedia.getTrimStart(), newMedia.getTrimEnd());
                    background.setClipRectF(rectF);
                    background.setShowAngle(Utils.getBGShowAngle(newMedia.getShowAngle()));
                    background.setFlipType(newMedia.getFlipType());
                }
            }
            mEditDataHandler.onSaveMediaStep(getString(com.dalrivio.lite.R.string.edit_menu_crop));
            mSceneList.set(mIndex, scene);
            mNailLine.onChange(scene, mIndex);
            if (mIndex >= 0 && mIndex < mSceneList.size()) {
                AnimUtil.afreshBinAnim(this, mSceneList.get(mIndex), mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight());
            }
            mMenuFragment.setCurrentLevel(1);
            resetHome();
            this.onRefresh(true);
            this.onSaveDraft(EditStaticCode.MODE_SPINDLE);
        }
    }

    /**
     * Replace result: the new media takes the old settings, the new scene keeps the background,
     * and overlays shift by the length difference.
     */
    private void onReplace(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("album_result");
            if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
                MediaObject newMedia = null;
                try {
                    newMedia = new MediaObject(stringArrayListExtra.get(0));
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                if (newMedia != null) {
                    if (mIndex < 0 || mIndex >= mSceneList.size()) {
                        return;
                    }
                    MediaObject oldMedia = mSceneList.get(mIndex).getAllMedia().get(0);
                    replaceMedia(newMedia, oldMedia);
                    Scene oldScene = mSceneList.get(mIndex);
                    ExtSceneParam param = (ExtSceneParam) oldScene.getTag();
                    Scene scene = VirtualVideo.createScene();
                    ExtSceneParam extSceneParam = new ExtSceneParam();
                    if (param != null) {
                        extSceneParam.setBgBlur(param.getBgBlur());
                        extSceneParam.setBgPath(param.getBgPath());
                        extSceneParam.setColor(param.getColor());
                    } else {
                        extSceneParam.setBgBlur(-1);
                        extSceneParam.setBgPath(null);
                        extSceneParam.setColor(0);
                    }
                    scene.setTag(extSceneParam);
                    // A background that was the blur of the old media is regenerated from the new
                    // media.
                    if (oldScene.getBackground() != null && oldScene.getBackground().getMediaPath().equals(oldMedia.getMediaPath())) {

                        try {
                            MediaObject bg = new MediaObject(newMedia.getMediaPath());
                            extSceneParam.setBgPath(bg.getMediaPath());
                            Utils.backgroundBlur(newMedia, bg, extSceneParam.getBgBlur(), mLlContainer.getWidth(), mLlContainer.getHeight());
                            scene.setBackground(bg);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!TextUtils.isEmpty(extSceneParam.getBgPath())) {
                            scene.setBackground(oldScene.getBackground());
                        } else {
                            scene.setBackground(oldScene.getBackgroundColor());
                        }
                    }
                    scene.addMedia(newMedia);
                    scene.setTransition(oldScene.getTransition());
                    this.onSaveStep(getString(R.string.oq), EditStaticCode.MODE_MEDIA);
                    // 新旧媒体的时长差，用于偏移之后的时间线数据
                    int longer = Utils.s2ms(newMedia.getDuration() - oldMedia.getDuration());

                    // Example: 5 s replaced by 8 s gives 3000 ms, and overlays after the scene
                    // shift right by that.
                    int[] current=getIndexTime(mIndex);
                    mEditDataHandler.offsetTime(current[0],current[1], longer,current[1],getDuration(),longer);
                    mSceneList.set(mIndex, scene);
                    addVideoObToMedia(scene.getAllMedia().get(0), 0, null);
                    mNailLine.replace(mIndex, scene);

                    this.onRefresh(true);
                    resetHome();
                    this.onSaveDraft(EditStaticCode.MODE_SPINDLE);
                }
            }
        }
    }

    /**
     * Redraws the timeline views; the data track rebuilds when asked or visible.
     */
    private void refreshUI(boolean refreshThumb) {
        mDataLine.invalidate();
        mNailLine.invalidate();
        mAudioView.invalidate();
        if (refreshThumb || mLlDataGroupView.getVisibility() == View.VISIBLE) {
            mDataGroupView.start(mEditDataHandler, null);
        }
    }

    private void onDeleteStep() {
        mEditDataHandler.onDeleteStep();
    }

    /**
     * Clamps the position, updates the text, scrolls the timeline, and moves the seek bar in full
     * screen.
     */
    private void onProgress(int progress) {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        int max = Math.max(0, Math.min(progress, mDuration));
        this.setprogress(max);

        if (mHsvTime != null) {
            mHsvTime.appScrollTo(mHsvTime.getScrollX(max), false);
        }
        if (mIsFullScreen) {
            mSbTime.setProgress((int) (1f * progress / mDuration * mSbTime.getMax()));
        }
    }

    /**
     * Every draft save also rechecks VIP resources.
     */
    private void onSaveDraft(int mode) {
        mEditDataHandler.onSaveDraft(mode);
        this.checkAndUpdateVipResourceViewStatus();
    }

    private void onSaveStep(String name, int mode) {
        mEditDataHandler.onSaveStep(name, mode);
    }

    /**
     * Exit: sets the flag, shows the drafting dialog and saves everything; onEnd then runs
     * EditExitTask.
     */
    private void onExitDraft() {
        mIsExit = true;
        this.showLoading(getString(com.dalrivio.lite.R.string.isDrafting));
        DraftManager.getInstance().onSaveDraftAll();
    }


    /**
     * Toggles playback; starting also ends preview.
     */
    private void play() {
        if (isPlaying()) {
            this.onVideoPause();
        } else {
            this.onVideoStart();
            this.setPreview(false);
        }
    }

    private void setIndex(int index) {
        mIndex = index;
    }

    /**
     * Returns toward home: hides the menu and restores the original mode if a special menu was
     * open; otherwise does a full home reset.
     */
    private void resetHome() {//返回主界面
        if (mDataLine != null)
            mDataLine.setInSelectedItemMode(false);
        if ($(R.id.ae9).getVisibility() == View.VISIBLE) {
            hideMenuFragment();
        }
        if (mMenuFragment == null) {
            mMenuFragment = mEditMenuHandler.getMenuFragment();
        }
        final int editMode = mMenuFragment.resetOriginal();
        if (editMode > 0) {
            mEditDataHandler.setEditMode(editMode);
            mNailLine.setIndex(-1);
            dragMedia(false);
        } else {
            resetHomeUI();
        }
    }

    /**
     * Full home reset: preview mode, handles closed, container cleared, default timeline sizes and
     * heights, and no selection.
     */
    private void resetHomeUI() {//返回主界面
        setViewVisibility(com.dalrivio.publik.R.id.hsv_menu, true);
        mLastMode = 0;
        mEditDataHandler.setEditMode(EditStaticCode.MODE_PREVIEW);
        dragMedia(false);
        mEditMenuHandler.onSelectPIP(-1);
        mLlContainer.removeAllViews();
        mLlContainer.setVisibility(View.VISIBLE);
        if (isDeluxe) {
            mAudioView.setVisibility(View.VISIBLE);
            mAudioView.invalidate();
        }
        mNailLine.setIndex(-1);
        mNailLine.setHideHandle(false);
        $(R.id.am5).setVisibility(View.GONE);
        mLlDataGroupView.setVisibility(View.GONE);
        rlXiaoBtn.setVisibility(View.GONE);
        mMaxTime = 0;
        setThumbWidth(mDuration);
        controlBtnStatue(true);
        $(R.id.adn).setVisibility(View.GONE);
        setEditModeUI(EditValueUtils.LINE_HEIGHT, 0);
        refreshUI(false);
        mDragHandler.onSave();
        showHideTopBar(null);
        if (mHandler != null) {
            mHandler.removeMessages(27);
        }
        mTvPrompt.setVisibility(View.GONE);
        mDataLine.setIndex(-1);
    }

    /**
     * Reverses the scene in the background. The result replaces the scene at mIndex and takes over
     * its background settings.
     */
    private void reverseVideo(Scene scene) {
        if (mIndex < 0 || mIndex >= mSceneList.size()) {
            return;
        }
        ReverseHandler reverseHandler = new ReverseHandler(this);
        reverseHandler.reverseVideo(scene, scene1 -> {
            if (scene1 == null) {
                return;
            }
            mEditDataHandler.onSaveMediaStep(getString(R.string.p5));
            Scene scene2 = mSceneList.get(mIndex);
            Object tag = scene2.getTag();
            if (tag instanceof ExtSceneParam) {
                // carry the background settings over to the reversed scene
                ExtSceneParam tempExtScene = (ExtSceneParam) tag;
                ExtSceneParam extSceneParam = new ExtSceneParam();
                float angle = tempExtScene.getAngle();
                extSceneParam.setAngle(angle);
                String bgPath = tempExtScene.getBgPath();
                int color = tempExtScene.getColor();
                float bgBlur = tempExtScene.getBgBlur();
                extSceneParam.setBgPath(bgPath);
                extSceneParam.setBgBlur(bgBlur);
                extSceneParam.setColor(color);
                scene1.setTag(extSceneParam);
                MediaObject mediaObject = scene2.getBackground();
                if (bgBlur != -1 && mediaObject != null) {
                    try {
                        MediaObject background = scene1.getAllMedia().get(0);
                        MediaObject newMediaObject = new MediaObject(background.getMediaPath());
                        Utils.backgroundBlur(background, newMediaObject, bgBlur, mLlContainer.getWidth(), mLlContainer.getHeight());
                        scene1.setBackground(newMediaObject);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (color != -1) {
                    scene1.setBackground(color);
                } else if (!TextUtils.isEmpty(bgPath)) {
                    try {
                        MediaObject mediaObject1 = new MediaObject(this, bgPath);
                        mediaObject1.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                        mediaObject1.setAudioMute(true);
                        scene1.setBackground(mediaObject1);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            mSceneList.set(mIndex, scene1);
            onRefresh(true);
            onSaveDraft(EditStaticCode.MODE_SPINDLE);
        });
    }

    /**
     * Copies the old media's settings onto the new media: effects, alpha, angle, flip, audio,
     * speed, mask, blend, chroma key, filters, crop, show rect and animations.
     */
    private void replaceMedia(MediaObject mediaObject, MediaObject object) {
        if (mediaObject == null || object == null) {
            return;
        }
        boolean image = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        mediaObject.setEffectInfos(object.getEffectInfos());
        ArrayList<EffectInfo> effectInfos = mediaObject.getEffectInfos();
        if (effectInfos != null && effectInfos.size() > 0) {
            for (int i = 0; i < effectInfos.size(); i++) {
                EffectInfo effectInfo = effectInfos.get(i);
                EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                if (effectsTag != null) {
                    // Effects of one tagged type are registered again; id 0 removes the effect,
                    // and i-- keeps the index in step.
                    if ("\u5b9a\u683c".equals(effectsTag.getEffectType())) {
                        int effectId = TemplateUtils.registeredEffect(effectsTag.getLocalPath());
                        if (effectId != 0) {
                            effectInfo.setFilterId(effectId);
                        } else {
                            effectInfos.remove(i);
                            i--;
                        }
                    }
                }
            }
            mediaObject.setEffectInfos(effectInfos);
        }
        mediaObject.setClearImageDefaultAnimation(object.isClearImageDefaultAnimation());
        mediaObject.setAlpha(object.getAlpha());
        mediaObject.setShowAngle(object.getShowAngle());
        mediaObject.setFlipType(object.getFlipType());
        mediaObject.setMusicNsLevel(object.getMusicNsLevel());
        mediaObject.setMixFactor(object.getMixFactor());
        mediaObject.setMusicFilterType(object.getMusicFilterType(), object.getPitch());
        mediaObject.setAudioFadeIn(object.getAudioFadeIn());
        mediaObject.setAudioFadeOut(object.getAudioFadeOut());
        mediaObject.setSpeed(object.getSpeed(), object.getSpeedHoldPitch());
        // Both speed forms are copied.
        mediaObject.setSpeed(object.getSpeedCurvePoints());
        mediaObject.setMaskObject(object.getMaskObject());
        mediaObject.setBlendParameters(object.getBlendParameters());
        mediaObject.setChromaKey(object.getChromaKey());
        List<AnimationGroup> animationGroups = object.getAnimGroupList();
        if (animationGroups != null && animationGroups.size() > 0) {
            mediaObject.setAnimationList_2(animationGroups.get(0).getAnimationObjectList());
        }
        try {
            mediaObject.changeFilterList(object.getFilterList());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // The time range is set to the old length without speed.
        mediaObject.setTimeRange(0, object.getDurationNoneSpeed());
        if (image) {
            mediaObject.setIntrinsicDuration(object.getDuration());
        }
        // Without an old clip, the crop follows the project ratio times the old show rect aspect;
        // otherwise it keeps the old clip's aspect, centred.
        RectF clipRectF = object.getClipRectF();
        if (clipRectF == null || clipRectF.isEmpty()) {
            float asp = mEditDataHandler.getAsp();
            RectF showRectF = object.getShowRectF();
            if (showRectF != null && !showRectF.isEmpty()) {
                asp *= showRectF.width() / showRectF.height();
            }
            if (asp > 0) {
                float size = 1.0f * mediaObject.getWidth() / mediaObject.getHeight();
                if (asp > size) {
                    // Top and bottom crop. Example: the target aspect exceeds the media aspect, so
                    // each side loses half the height difference.
                    float last = mediaObject.getWidth() * (asp - size) / (asp * size * 2);
                    clipRectF = new RectF(0, last, mediaObject.getWidth(), mediaObject.getHeight() - last);
                } else {
                    float last = mediaObject.getHeight() * (size - asp) / 2;
                    clipRectF = new RectF(last, 0, mediaObject.getWidth() - last, mediaObject.getHeight());
                }
            } else {
                clipRectF = new RectF();
            }
        } else {
            // Example: an old clip of 1.0 on 1920 × 1080 media keeps 1080 × 1080, starting at x
            // 420.
            float size = clipRectF.width() / clipRectF.height();
            if (size > 1.0f * mediaObject.getWidth() / mediaObject.getHeight()) {
                float newHeight = mediaObject.getWidth() / size;
                float last = (mediaObject.getHeight() - newHeight) / 2;
                clipRectF = new RectF(0, last, mediaObject.getWidth(), last + newHeight);
            } else {
                float newWidth = mediaObject.getHeight() * size;
                float last = (mediaObject.getWidth() - newWidth) / 2;
                clipRectF = new RectF(last, 0, last + newWidth, mediaObject.getHeight());
            }
        }
        mediaObject.setClipRectF(clipRectF);
        RectF showRectF = object.getShowRectF();
        mediaObject.setShowRectF(new RectF(showRectF));
        // The tag is rebuilt; a group animation takes precedence over in/out animations.
        VideoOb muteVideoOb = (VideoOb) object.getTag();
        if (muteVideoOb != null) {
            VideoOb videoOb = new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(), mediaObject.getTrimEnd(),
                    0, null, 1);
            mediaObject.setTag(videoOb);
            videoOb.setInAnimInfo(muteVideoOb.getInAnimInfo());
            videoOb.setOutAnimInfo(muteVideoOb.getOutAnimInfo());
            videoOb.setGroupAnimInfo(muteVideoOb.getGroupAnimInfo());
            videoOb.setSegment(muteVideoOb.getSegment());
            videoOb.setFaceAdjust(muteVideoOb.getBigEyes(), muteVideoOb.getFaceLift());
            videoOb.setBeautyFaceInfo(muteVideoOb.getBeautyFaceInfo());
            AnimInfo groupAnimInfo = videoOb.getGroupAnimInfo();
            if (groupAnimInfo != null) {
                mediaObject.setAnimation_2(1,
                        groupAnimInfo.getAnimId(),
                        groupAnimInfo.getAnimDuration());
            } else {
                AnimInfo inAnimInfo = videoOb.getInAnimInfo();
                if (inAnimInfo != null) {
                    mediaObject.setAnimation_2(1,
                            inAnimInfo.getAnimId(),
                            inAnimInfo.getAnimDuration());
                }
                AnimInfo outAnimInfo = videoOb.getOutAnimInfo();
                if (outAnimInfo != null) {
                    mediaObject.setAnimation_2(2,
                            outAnimInfo.getAnimId(),
                            outAnimInfo.getAnimDuration());
                }
            }
        }
    }

    /**
     * Picture-in-picture replacement: the new media takes the old settings and time range, and
     * effects pointing at the old media are updated.
     */
    private void replacePIP(int requestCode, Intent data) {
        if (requestCode == RESULT_OK && data != null) {
            mEditDataHandler.onSaveStep(getString(R.string.oq), EditStaticCode.MODE_PIP);
            ArrayList<String> result = data.getStringArrayListExtra("album_result");

            if (result != null) {
                MediaObject mediaObject = null;
                try {
                    mediaObject = new MediaObject(result.get(0));
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                if (mediaObject == null) {
                    return;
                }
                int index = mDataGroupView.getCurrentData().getIndex();
                CollageInfo bubble = mEditDataHandler.getCollageInfo(index);
                MediaObject collageInfoMediaObject = bubble.getMediaObject();
                // The old media id is kept to match untagged effects.
                int id = collageInfoMediaObject.getId();
                replaceMedia(mediaObject, collageInfoMediaObject);
                DataManager.removeCollage(mVirtualVideo, bubble);
                // The length is limited by both the old item and the new source.
                float duration = Math.min(collageInfoMediaObject.getDuration(), mediaObject.getIntrinsicDuration());
                mediaObject.setTimeRange(0, duration);
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setClearImageDefaultAnimation(true);
                }
                long tempStart = bubble.getStart();
                long tempEnd = bubble.getEnd();
                bubble.setMedia(mediaObject, null);
                bubble.updateLineTime(Utils.ms2s(tempStart), Utils.ms2s(tempEnd));
                bubble.getMediaObject().refresh();
                DataManager.upInsertCollage(mVirtualVideo, bubble);
                ThumbNailPIPDownUtils.getInstance().addCollageInfo(this, mEditDataHandler.getCollageList(), mDataGroupView.getCurrentData().getIndex(),
                        () -> {
                            if (mDataGroupView != null && mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
                                runOnUiThread(
                                        () -> mDataGroupView.invalidate());
                            }
                        });

                // Tagged effects match by item id, untagged effects by media id.
                ArrayList<EffectInfo> infoArrayList = mEditDataHandler.getEffectList();
                if (infoArrayList != null && infoArrayList.size() > 0) {
                    boolean isRefresh = false;
                    for (EffectInfo effectInfo : infoArrayList) {
                        MediaObject pipMediaObject = effectInfo.getPIPMediaobject();
                        if (pipMediaObject != null) {
                            EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                            if (effectsTag == null) {
                                if (pipMediaObject.getId() == id) {
                                    effectInfo.setPIPMediaobject(mediaObject);
                                } else {
                                    continue;
                                }
                            } else {
                                if (effectsTag.getPipId() == bubble.getId()) {
                                    effectInfo.setPIPMediaobject(mediaObject);
                                } else {
                                    continue;
                                }
                            }
                            isRefresh = true;
                        }
                    }
                    if (isRefresh) {
                        onChangeEffectFilter(null, false);
                    }
                }
            }
            // This mIndex is the data track index, not the scene index field.
            int mIndex = mDataGroupView.getIndex();
            mDataGroupView.setIndex(mIndex);
            mEditMenuHandler.onSelectPIP(mIndex);
            mEditDataHandler.onSaveDraft(EditStaticCode.MODE_PIP);
        }
    }

    /**
     * Alias of newInstance: isPip is passed as the example flag and index as the request code.
     */
    public static void selectMedia(Activity activity, boolean isPip, ArrayList<Scene> VideoOb, int index) {
        newInstance(activity, false, isPip, VideoOb, index);
    }

    /**
     * Leaving preview mode also ends the drag handler's preview.
     */
    private void setPreview(boolean previewing) {
        mIsPreview = previewing;
        if (!previewing) {
            mDragHandler.onPreview(false);
        }
    }

    private void setSize(int width, int height) {
        mNewSize.set(width, height);
    }

    /**
     * With a deluxe special mark the layout is left as it is; otherwise the centre line mode and
     * the data line height are set.
     */
    private void setEditModeUI(int lineHeight, int mode) {
        if (isDeluxe && mMenuFragment.isSpecialMark()) {
            return;
        }

        mCenterlineView.setMode(mLlDataGroupView.getVisibility() == View.VISIBLE);
        mCenterlineView.setMode(mode);
        if (isDeluxe) {
            LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) mDataLine.getLayoutParams();
            if (linearLayout.height != lineHeight) {
                linearLayout.height = lineHeight;
                mDataLine.setLayoutParams(linearLayout);
            }
        }
    }

    /**
     * Timeline width in pixels. Example: 10000 ms with s2ms(ITEM_TIME) 1000 and THUMB_WIDTH 100
     * gives 1000 px plus a 1080 px screen, 2080 px.
     */
    private void setThumbWidth(int duration) {
        if (duration < mMaxTime && mMaxTime > 0) {
            duration = mMaxTime;
        }
        int widthPixels = CoreUtils.getMetrics().widthPixels;
        int itemWidth = (int) Math.ceil((1.0f * duration) / Utils.s2ms(EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH);
        int lineWidth = itemWidth + widthPixels;
        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(itemWidth);
        FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
        frameLayout.width = lineWidth;
        mRlTimeline.setLayoutParams(frameLayout);
        LinearLayout.LayoutParams timeLayout = (LinearLayout.LayoutParams) mTimeline.getLayoutParams();
        timeLayout.width = lineWidth;
        mTimeline.setLayoutParams(timeLayout);
        LinearLayout.LayoutParams nailParams = (LinearLayout.LayoutParams) mNailLine.getLayoutParams();
        nailParams.width = lineWidth;
        mNailLine.setLayoutParams(nailParams);
        LinearLayout.LayoutParams audioParams = (LinearLayout.LayoutParams) mAudioView.getLayoutParams();
        audioParams.width = lineWidth;
        mAudioView.setLayoutParams(audioParams);
        LinearLayout.LayoutParams groupParams = (LinearLayout.LayoutParams) mLlDataGroupView.getLayoutParams();
        groupParams.width = lineWidth;
        mLlDataGroupView.setLayoutParams(groupParams);
        LinearLayout.LayoutParams dataGroupParams = (LinearLayout.LayoutParams) mDataGroupView.getLayoutParams();
        dataGroupParams.width = lineWidth;
        mDataGroupView.setLayoutParams(dataGroupParams);
        // The data line width always comes from mDuration.
        int dataWidth = (int) Math.ceil((Utils.ms2s(mDuration) / EditValueUtils.ITEM_TIME) * EditValueUtils.THUMB_WIDTH) + widthPixels;
        mDataLine.setWidth(dataWidth);
    }

    /**
     * Seeks and moves the UI together; seekTo alone leaves the scroll position.
     */
    public final void seekAndScroll(int time) {
        seekTo(time);
        onProgress(time);
    }

    /**
     * Clamps the time and clears the completion flag.
     */
    private void seekTo(int time) {
        time = Math.max(0, Math.min(time, mDuration));
        if (mVirtualVideoView != null) {
            mVirtualVideoView.seekTo(Utils.ms2s(time));
        }
        mIsVideoComplete = false;
    }

    /**
     * true loads thumbnails for a seek; false loads them with mode 2.
     */
    private void startSeekLoadPicture(boolean video) {
        if (video) {
            mNailLine.startLoadPictureSeek();
        } else {
            mNailLine.startLoadPicture(2);
        }
    }

    /**
     * Updates progress and keeps the selection following the playhead.
     */
    private void setprogress(int position) {
        if (isFinishing() || isDestroyed()) return;
        onFreshTotalTime();
        // 显示用的时间限制在 0 到总时长之间
        int current = Math.max(0, Math.min(position, mDuration));
        final String sCurrentTime = getTime(current);
        final String sTotalTime = getTime(mDuration);
        final String sTime = sCurrentTime + "/" + sTotalTime;
        if (null != mTvProgress) {
            mTvProgress.setText(sTime);
        }

        if (mIsFullScreen) {
            if (null != mTvCurrentTime) {
                mTvCurrentTime.setText(sCurrentTime);
            }
        }
        switch (mEditDataHandler.getEditMode()) {
            case EditStaticCode.MODE_SPINDLE:
                final int[] ints = getIndexTime(mIndex);

                // Leaving the selected scene either follows into the new scene with the menu open,
                // or returns home unless trimming.
                if (current < ints[0] || current > ints[1]) {
                    if ($(R.id.ae9).getVisibility() == View.VISIBLE) {
                        setIndex(getCurrentIndex());
                        mNailLine.setIndex(this.mIndex);
                        if (mDragMediaView.getVisibility() == View.VISIBLE) {
                            dragMedia(true);
                        }
                        mEditMenuHandler.switchScene();
                        mTranslateIndex = mIndex;
                    } else {
                        if (mIsTrim == false) { // 没有裁剪
                            resetHome();
                        }
                    }
                }
                break;
            // Background mode always follows the playhead into the new scene.
            case EditStaticCode.MODE_BACKGROUND:
                final int[] ints2 = getIndexTime(mIndex);
                if (position < ints2[0] || position > ints2[1]) {
                    setIndex(getCurrentIndex());
                    dragMedia(true);
                    mNailLine.setIndex(this.mIndex);
                    mEditMenuHandler.switchScene();
                }
                break;
            // The audio keyframe button shows only inside the selected item.
            case EditStaticCode.MODE_AUDIO:
                TimeDataInfo<Object> timeDataInfo = mDataGroupView.getCurrentData();
                if (null != timeDataInfo) {
                    if ((position > timeDataInfo.getTimelineStart() && position < timeDataInfo.getTimelineEnd())) {
                        mBtnKeyFrame.setVisibility(View.VISIBLE);
                        if (!isDeluxe) {
                            llKeyframe.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mBtnKeyFrame.setVisibility(View.GONE);
                        if (!isDeluxe) {
                            llKeyframe.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mBtnKeyFrame.setVisibility(View.GONE);
                    if (!isDeluxe) {
                        llKeyframe.setVisibility(View.GONE);
                    }
                }
                break;
        }

        if (mLlDataGroupView.getVisibility() == View.VISIBLE) {
            mDataGroupView.freshKeyframe(position);
        }
        notifyPosition(position);

        // The keyframe state of the selected scene's media follows the position.
        if (mKeyframeHandler != null && mIndex >= 0 && mIndex < mSceneList.size()) {
            MediaObject mediaObject = mSceneList.get(mIndex).getAllMedia().get(0);
            int[] ints = getIndexTime(mIndex);
            mKeyframeHandler.setMediaProgress(position, mediaObject, ints, mDragMediaView);
        }
    }

    /**
     * Splits the selected scene at the playhead. It is refused for scenes of 1 s or less, or
     * within 200 ms of either edge.
     */
    private boolean split(String title) {
        if (mIndex < 0 || mIndex >= mSceneList.size()) return false;
        Scene scene = mSceneList.get(mIndex);
        int[] ints = getIndexTime(mIndex);
        //如果只剩1秒了就不允许再进行裁剪
        if (scene.getDuration() <=1 ) {
            onToast(getString(com.dalrivio.lite.R.string.error_split_no));
            return false;
        }
        if (getCurrentPosition() - ints[0] <= 200 || ints[1] - getCurrentPosition() <= 200) {
            onToast(getString(com.dalrivio.lite.R.string.error_split_no));
            return false;
        }

        if (!TextUtils.isEmpty(title)) mEditDataHandler.onSaveMediaStep(title);

        mNailLine.setIndex(mIndex);

        // Example: a scene starting at 4000 ms, playhead 5500 and speed 2 give 1500 ms, i.e. 3.0 s
        // of source.
        int newDuration = getCurrentPosition() - ints[0];
        float newDurationS = Utils.ms2s(newDuration);
        float speed = scene.getAllMedia().get(0).getSpeed();
        float newSplitDuration = newDurationS * speed;
        Scene splitScene = scene.copy();
        MediaObject mediaObject = scene.getAllMedia().get(0);
        scene.setTransition(null);//去掉转场 因为分两部分了
        MediaObject splitMediaObject = splitScene.getAllMedia().get(0);
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mediaObject.setIntrinsicDuration(newSplitDuration);
            splitMediaObject.setIntrinsicDuration(Utils.ms2s(ints[1] - ints[0]) - newSplitDuration);
        } else {
            mediaObject.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimStart() + newSplitDuration);
            splitMediaObject.setTimeRange(splitMediaObject.getTrimStart() + newSplitDuration, splitMediaObject.getTrimEnd());
        }
        mKeyframeHandler.splitMedia(mediaObject, splitMediaObject);

        Object tag = scene.getTag();
        if (tag instanceof ExtSceneParam) {
            ExtSceneParam param = (ExtSceneParam) tag;
            MediaObject background = scene.getBackground();
            float bgBlur = param.getBgBlur();
            if (bgBlur != -1 && background != null) {
                background.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimEnd());

                Object tag1 = splitScene.getTag();
                ExtSceneParam extSceneParam = null;
                if (tag1 == null) {
                    extSceneParam = new ExtSceneParam();
                    splitScene.setTag(extSceneParam);
                } else {
                    extSceneParam = (ExtSceneParam) tag1;
                }
                extSceneParam.setBgBlur(bgBlur);

                MediaObject splitBackground = background.copy();
                splitBackground.setTimeRange(splitMediaObject.getTrimStart(), splitMediaObject.getTrimEnd());
                splitBackground.setAudioMute(true);

                splitScene.setBackground(splitBackground);
            }
        }

        // Transitions are capped at half of the shorter halves.
        Transition transition2 = splitScene.getTransition();
        if (transition2 != null) {
            transition2.setDuration(Math.min(transition2.getDuration(), splitScene.getDuration() / 2f));
            splitScene.setTransition(transition2);
        }
        // The previous scene's transition must fit the shortened first half.
        if (mIndex > 0) {
            Scene oldScene = mSceneList.get(mIndex - 1);
            Transition transition1 = oldScene.getTransition();
            if (transition1 != null) {
                transition1.setDuration(Math.min(transition1.getDuration(), scene.getDuration() / 2f));
                oldScene.setTransition(transition1);
            }

        }

        mSceneList.set(mIndex, scene);
        mSceneList.add(mIndex + 1, splitScene);

        mNailLine.split(scene, splitScene);
        onRefresh(true);
        onSaveDraft(EditStaticCode.MODE_SPINDLE);
        return true;
    }

    /**
     * Shows the loading dialog with a message, creating it once; non-cancelable.
     */
    private void showLoading(String message) {
        if (isFinishing() || isDestroyed()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }

        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
        mLoadingDialog.setProgress(message);
    }

    /**
     * Without a title the top bar returns to home; with a title, export is hidden.
     */
    private void showHideTopBar(String title) {
        if (TextUtils.isEmpty(title)) {
            mBtnExport.setVisibility(View.VISIBLE);
            mBtnExportTemplate.setVisibility(mTemplateMenu ? View.VISIBLE : View.GONE);
            mExportHandler.showTop(mExportConfig.isExportDialog());
        } else {
            mBtnExport.setVisibility(View.INVISIBLE);
            mBtnExportTemplate.setVisibility(mTemplateMenu ? View.INVISIBLE : View.GONE);
            mExportHandler.showTop(false);
        }
    }

    /**
     * Compares the preview ratio exactly with the preset ratios and stores it as the project
     * ratio.
     */
    private void showProportion() {
        float previewAspectRatio = mVirtualVideoView.getPreviewAspectRatio();
        if (previewAspectRatio == 1f / 16 * 9) {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.proportion_9x16));
        } else if (previewAspectRatio == 3f / 4) {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.proportion_3x4));
        } else if (previewAspectRatio == 1f) {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.proportion_1x1));
        } else if (previewAspectRatio == 4f / 3) {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.proportion_4x3));
        } else if (previewAspectRatio == 16f / 9) {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.proportion_16x9));
        } else {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.edit_menu_proportion));
        }
        mEditDataHandler.setAsp(previewAspectRatio);
    }

    /**
     * Stops the player and resets the play icon.
     */
    private void stop() {
        if (mVirtualVideoView == null) return;
        mVirtualVideoView.stop();
        mBtnPlay.setImageResource(R.drawable.aoq);
    }

    /**
     * Reverses playback of the current scene or picture-in-picture video. Without a reversed pack,
     * a reverse is created; otherwise the stored reverse is reused by mapping the range.
     */
    private void spindleUpsideDown() {
        int editMode = mEditDataHandler.getEditMode();
        switch (editMode) {
            case EditStaticCode.MODE_SPINDLE:
                final Scene scene = getCurrentScene();
                final MediaObject media = scene.getAllMedia().get(0);

                if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    onVideoPause();
                    VideoOb mediaOb = (VideoOb) media.getTag();
                    if (null == mediaOb.getVideoObjectPack()) {
                        reverseVideo(scene);
                    } else {
                        VideoObjectPack videoReverseInfo = mediaOb.getVideoObjectPack();
                        VideoOb reverseMediaOb = (VideoOb) videoReverseInfo.mediaObject.getTag();
                        boolean reverse = videoReverseInfo.isReverse;
                        if (reverse == false) {//正向播放,判断要找的开始和结束是否还在本次倒序里面,
                            if (mediaOb.rStart < videoReverseInfo.originReverseStartTime) {//如果开始在外面，就重新倒序
                                reverseVideo(scene);
                            } else if (mediaOb.rEnd > videoReverseInfo.originReverseEndTime) {
                                reverseVideo(scene);
                            } else {
                                // Example: origin range [0, 10] and current [2, 5] map to [5, 8].
                                reverseMediaOb.rStart = videoReverseInfo.originReverseEndTime - mediaOb.rEnd;
                                reverseMediaOb.rEnd = videoReverseInfo.originReverseEndTime - mediaOb.rStart;
                                MediaObject mediaObject = media.copy();
                                VideoOb videoOb = (VideoOb) mediaObject.getTag();
                                videoOb.setVideoObjectPack(null);

                                videoReverseInfo.mediaObject.setSpeed(media.getSpeed());
                                // nStart and nEnd are truncated after dividing by speed.
                                reverseMediaOb.nStart = (int) (reverseMediaOb.rStart / videoReverseInfo.mediaObject.getSpeed());
                                reverseMediaOb.nEnd = (int) (reverseMediaOb.rEnd / videoReverseInfo.mediaObject.getSpeed());

                                reverseMediaOb.setCropMode(mediaOb.getCropMode());
                                // The pack flips its reverse flag for the next toggle.
                                reverseMediaOb.setVideoObjectPack(new VideoObjectPack(mediaObject, !videoReverseInfo.isReverse, videoReverseInfo.originReverseStartTime, videoReverseInfo.originReverseEndTime));

                                // TStart is added to map into the source.
                                videoReverseInfo.mediaObject.setTimeRange(reverseMediaOb.rStart + reverseMediaOb.TStart, reverseMediaOb.rEnd + reverseMediaOb.TStart);
                                ReverseHandler.computeShowRect(videoReverseInfo.mediaObject, mediaObject);
                                Scene newScene = new Scene();
                                newScene.addMedia(videoReverseInfo.mediaObject);

                                newScene.setTransition(scene.getTransition());
                                Object tag = videoReverseInfo.mediaObject.getTag();
                                if (tag instanceof VideoOb) {
                                    videoOb = (VideoOb) tag;
                                    videoOb.setVideoObjectPack(null);
                                }
                                Object tag1 = scene.getTag();
                                if (tag1 instanceof ExtSceneParam) {
                                    ExtSceneParam extSceneParam = (ExtSceneParam) tag1;
                                    ExtSceneParam newParam = new ExtSceneParam();
                                    newParam.setAngle(extSceneParam.getAngle());

                                    String bgPath = extSceneParam.getBgPath();
                                    int color = extSceneParam.getColor();

                                    float bgBlur = extSceneParam.getBgBlur();
                                    newParam.setBgPath(bgPath);
                                    newParam.setBgBlur(bgBlur);
                                    newParam.setColor(color);
                                    newScene.setTag(newParam);

                                    MediaObject background = scene.getBackground();
                                    if (bgBlur == -1 || background == null) {
                                        if (color != -1) {
                                            newScene.setBackground(color);
                                        } else if (!TextUtils.isEmpty(bgPath)) {
                                            try {
                                                MediaObject mediaObjectBackground = new MediaObject(this, bgPath);
                                                mediaObjectBackground.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                                                mediaObjectBackground.setAudioMute(true);
                                                newScene.setBackground(mediaObjectBackground);
                                            } catch (InvalidArgumentException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {
                                            MediaObject _background = newScene.getAllMedia().get(0);

                                            MediaObject gaussianBlurBg = new MediaObject(_background.getMediaPath());
                                            Utils.backgroundBlur(_background, gaussianBlurBg, bgBlur, mLlContainer.getWidth(), mLlContainer.getHeight());
                                            newScene.setBackground(gaussianBlurBg);
                                        } catch (InvalidArgumentException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                mEditDataHandler.onSaveMediaStep(getString(R.string.p5));
                                mSceneList.set(mIndex, newScene);
                                onRefresh(true);
                                onSaveDraft(EditStaticCode.MODE_SPINDLE);
                            }
                        } else if (reverse) { //当前倒序中的
                            float originalStart = videoReverseInfo.originReverseEndTime - mediaOb.rEnd;
                            float originalEnd = videoReverseInfo.originReverseEndTime - mediaOb.rStart;
                            reverseMediaOb.rStart = originalStart;
                            reverseMediaOb.rEnd = originalEnd;
                            MediaObject mediaObject = media.copy();
                            VideoOb videoOb = (VideoOb) mediaObject.getTag();
                            videoOb.setVideoObjectPack(null);
                            videoReverseInfo.mediaObject.setSpeed(media.getSpeed());
                            reverseMediaOb.nStart = (int) (reverseMediaOb.rStart / videoReverseInfo.mediaObject.getSpeed());
                            reverseMediaOb.nEnd = (int) (reverseMediaOb.rEnd / videoReverseInfo.mediaObject.getSpeed());

                            reverseMediaOb.setCropMode(mediaOb.getCropMode());
                            reverseMediaOb.setVideoObjectPack(new VideoObjectPack(mediaObject, !videoReverseInfo.isReverse, videoReverseInfo.originReverseStartTime, videoReverseInfo.originReverseEndTime));
                            videoReverseInfo.mediaObject.setTimeRange(reverseMediaOb.rStart + reverseMediaOb.TStart, reverseMediaOb.rEnd + reverseMediaOb.TStart);
                            ReverseHandler.computeShowRect(videoReverseInfo.mediaObject, mediaObject);
                            Scene newScene = new Scene();
                            newScene.addMedia(videoReverseInfo.mediaObject);
                            newScene.setTransition(scene.getTransition());
                            Object tag = videoReverseInfo.mediaObject.getTag();
                            if (tag instanceof VideoOb) {
                                videoOb = (VideoOb) tag;
                                videoOb.setVideoObjectPack(null);
                            }

                            Object tag1 = scene.getTag();
                            if (tag1 instanceof ExtSceneParam) {
                                ExtSceneParam extSceneParam = (ExtSceneParam) tag1;
                                ExtSceneParam newParam = new ExtSceneParam();
                                newParam.setAngle(extSceneParam.getAngle());

                                String bgPath = extSceneParam.getBgPath();
                                int color = extSceneParam.getColor();

                                float bgBlur = extSceneParam.getBgBlur();
                                newParam.setBgPath(bgPath);
                                newParam.setBgBlur(bgBlur);
                                newParam.setColor(color);
                                newScene.setTag(newParam);

                                MediaObject background = scene.getBackground();
                                if (bgBlur == -1 || background == null) {
                                    if (color != -1) {
                                        newScene.setBackground(color);
                                    } else if (!TextUtils.isEmpty(bgPath)) {
                                        try {
                                            MediaObject mediaObjectBackground = new MediaObject(this, bgPath);
                                            mediaObjectBackground.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                                            mediaObjectBackground.setAudioMute(true);
                                            newScene.setBackground(mediaObjectBackground);
                                        } catch (InvalidArgumentException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        MediaObject _background = newScene.getAllMedia().get(0);

                                        MediaObject gaussianBlurBg = new MediaObject(_background.getMediaPath());
                                        Utils.backgroundBlur(_background, gaussianBlurBg, bgBlur, mLlContainer.getWidth(), mLlContainer.getHeight());
                                        newScene.setBackground(gaussianBlurBg);
                                    } catch (InvalidArgumentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            mEditDataHandler.onSaveMediaStep(getString(R.string.p5));
                            mSceneList.set(mIndex, newScene);
                            onRefresh(true);
                            onSaveDraft(EditStaticCode.MODE_SPINDLE);
                        }
                    }
                } else {
                    onToast(com.dalrivio.lite.R.string.fix_video);
                }
                break;
            // Picture-in-picture uses the same mapping and swaps the collage media in place.
            case EditStaticCode.MODE_PIP:

                TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
                if (data != null) {
                    CollageInfo info = mEditDataHandler.getCollageInfo(data.getIndex());
                    if (info == null) return;
                    final MediaObject mediaObject = info.getMediaObject();

                    if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                        onVideoPause();
                        VideoOb mediaOb = (VideoOb) mediaObject.getTag();
                        if (null == mediaOb || null == mediaOb.getVideoObjectPack()) {
                            if (null == mediaOb) {
                                mediaObject.setTag(VideoOb.createVideoOb(mediaObject.getMediaPath()));
                            }
                            reverseVideo(info);
                        } else {
                            VideoObjectPack videoReverseInfo = mediaOb.getVideoObjectPack();
                            VideoOb reverseMediaOb = (VideoOb) videoReverseInfo.mediaObject.getTag();
                            boolean reverse = videoReverseInfo.isReverse;
                            if (reverse == false) {//正向播放,判断要找的开始和结束是否还在本次倒序里面,
                                if (mediaOb.rStart < videoReverseInfo.originReverseStartTime) {//如果开始在外面，就重新倒序
                                    reverseVideo(info);
                                } else if (mediaOb.rEnd > videoReverseInfo.originReverseEndTime) {
                                    reverseVideo(info);
                                } else {
                                    reverseMediaOb.rStart = videoReverseInfo.originReverseEndTime - mediaOb.rEnd;
                                    reverseMediaOb.rEnd = videoReverseInfo.originReverseEndTime - mediaOb.rStart;
                                    MediaObject object = mediaObject.copy();
                                    VideoOb videoOb = (VideoOb) object.getTag();
                                    videoOb.setVideoObjectPack(null);

                                    videoReverseInfo.mediaObject.setSpeed(mediaObject.getSpeed());
                                    reverseMediaOb.nStart = (int) (reverseMediaOb.rStart / videoReverseInfo.mediaObject.getSpeed());
                                    reverseMediaOb.nEnd = (int) (reverseMediaOb.rEnd / videoReverseInfo.mediaObject.getSpeed());

                                    reverseMediaOb.setCropMode(mediaOb.getCropMode());
                                    reverseMediaOb.setVideoObjectPack(new VideoObjectPack(object, !videoReverseInfo.isReverse, videoReverseInfo.originReverseStartTime, videoReverseInfo.originReverseEndTime));

                                    videoReverseInfo.mediaObject.setTimeRange(reverseMediaOb.rStart + reverseMediaOb.TStart, reverseMediaOb.rEnd + reverseMediaOb.TStart);
                                    ReverseHandler.computeShowRect(videoReverseInfo.mediaObject, object);

                                    Object tag = videoReverseInfo.mediaObject.getTag();
                                    if (tag instanceof VideoOb) {
                                        videoOb = (VideoOb) tag;
                                        videoOb.setVideoObjectPack(null);
                                    }
                                    videoReverseInfo.mediaObject.setTimelineRange(object.getTimelineFrom(), object.getTimelineTo());

                                    DataManager.removeCollage(mVirtualVideo, info);
                                    info.setMedia(videoReverseInfo.mediaObject, null);
                                    info.getMediaObject().refresh();
                                    DataManager.upInsertCollage(mVirtualVideo, info);

                                    onSaveDraft(EditStaticCode.MODE_PIP);
                                }
                            } else if (reverse) { //当前倒序中的
                                float originalStart = videoReverseInfo.originReverseEndTime - mediaOb.rEnd;
                                float originalEnd = videoReverseInfo.originReverseEndTime - mediaOb.rStart;
                                reverseMediaOb.rStart = originalStart;
                                reverseMediaOb.rEnd = originalEnd;
                                MediaObject object = mediaObject.copy();
                                VideoOb videoOb = (VideoOb) object.getTag();
                                videoOb.setVideoObjectPack(null);
                                videoReverseInfo.mediaObject.setSpeed(mediaObject.getSpeed());
                                reverseMediaOb.nStart = (int) (reverseMediaOb.rStart / videoReverseInfo.mediaObject.getSpeed());
                                reverseMediaOb.nEnd = (int) (reverseMediaOb.rEnd / videoReverseInfo.mediaObject.getSpeed());

                                reverseMediaOb.setCropMode(mediaOb.getCropMode());
                                reverseMediaOb.setVideoObjectPack(new VideoObjectPack(object, !videoReverseInfo.isReverse, videoReverseInfo.originReverseStartTime, videoReverseInfo.originReverseEndTime));

                                videoReverseInfo.mediaObject.setTimeRange(reverseMediaOb.rStart + reverseMediaOb.TStart, reverseMediaOb.rEnd + reverseMediaOb.TStart);
                                ReverseHandler.computeShowRect(videoReverseInfo.mediaObject, object);

                                Object tag = videoReverseInfo.mediaObject.getTag();
                                if (tag instanceof VideoOb) {
                                    videoOb = (VideoOb) tag;
                                    videoOb.setVideoObjectPack(null);
                                }
                                videoReverseInfo.mediaObject.setTimelineRange(object.getTimelineFrom(), object.getTimelineTo());

                                DataManager.removeCollage(mVirtualVideo, info);
                                info.setMedia(videoReverseInfo.mediaObject, null);
                                info.getMediaObject().refresh();
                                DataManager.upInsertCollage(mVirtualVideo, info);
                                onSaveDraft(EditStaticCode.MODE_PIP);
                            }
                        }

                    } else {
                        onToast(com.dalrivio.lite.R.string.fix_video);
                    }
                }
                break;
        }
    }

    /**
     * Lock popup; dims the window to 0.6 alpha until it is dismissed.
     */
    private void showLock() {
        PopupWindow popupWindow = new PopupWindow();

        View contentView = LayoutInflater.from(this).inflate(R.layout.ne, null);
        CheckBox btnLockSize = contentView.findViewById(R.id.rh);
        CheckBox btnLockAngle = contentView.findViewById(R.id.r8);

        btnLockSize.setChecked(mDragMediaView.isLockSize());
        btnLockAngle.setChecked(mDragMediaView.isLockAngle());

        btnLockSize.setOnCheckedChangeListener((buttonView, isChecked) -> mDragMediaView.setLockSize(isChecked));

        btnLockAngle.setOnCheckedChangeListener((buttonView, isChecked) -> mDragMediaView.setLockAngle(isChecked));

        popupWindow.setContentView(contentView);

        popupWindow.setWidth(CoreUtils.dip2px(this, 140));
        popupWindow.setHeight(CoreUtils.dip2px(this, 200));
        popupWindow.setAnimationStyle(R.style.a_y);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.6f;
        window.setAttributes(lp);
        // 关闭时恢复窗口透明度
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(mBtnLock, -CoreUtils.dip2px(this, 90), -CoreUtils.dip2px(this, 225));
    }

    /**
     * Shows the prompt once and fades it out after 3 s.
     */
    private void showPrompt() {
        if (mIsPrompt) return;
        mIsPrompt = true;
        mTvPrompt.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.o);
        mTvPrompt.startAnimation(a);
        mHandler.removeMessages(27);
        mHandler.sendEmptyMessageDelayed(27, 3000);
    }

  /**
   * Export VIP badge visibility.
   */
  private void updateVipResourceViewStatus(boolean isShow) {
    if (mIvExportPro == null) {
      return;
    }
    mIvExportPro.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  /**
   * A 40 ms vibration, using VibrationEffect on Android 8 and later.
   */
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

  /**
   * Shorthand for findViewById.
   */
  public <T extends View> T $(@IdRes int id) {
    return findViewById(id);
  }

  /**
   * Captures the cover in the background, then exports the template on the main thread.
   */
  public void exportTemplateWithCover(int coverInt1, int coverInt2) {
    String imagePath = new File(getCacheDir(), "temp_video_cover.png").getAbsolutePath();
    Bitmap bitmap = AppUtils.captureSnapshot(this, mVirtualVideo, mVirtualVideoView.getVideoWidth(),
        mVirtualVideoView.getVideoHeight(), mVirtualVideoView.getPreviewMaxWH(), imagePath);
    mMainHandler.post(() -> {
      ExportHandler exportHandler = new ExportHandler(this, null, bitmap);
      ShortVideoInfoImp videoInfoImp = DraftManager.getInstance().getShortVideoInfoImp();
      videoInfoImp.setPreviewSize(coverInt1, coverInt2);
      exportHandler.exportTemplate(videoInfoImp, mExportHandler.getExportInfo(),
          new TemplateExportCallback(this));
    });
  }

  /**
   * Captures the cover, then posts the export task.
   */
  public void exportVideoWithCover(boolean isWatermark, VideoConfig config) {
    String imagePath = new File(getCacheDir(), "temp_video_cover.png").getAbsolutePath();
    Bitmap bitmap = AppUtils.captureSnapshot(this, mVirtualVideo, mVirtualVideoView.getVideoWidth(),
        mVirtualVideoView.getVideoHeight(), mVirtualVideoView.getPreviewMaxWH(), imagePath);
    mMainHandler.post(new EditExportTask(this, bitmap, isWatermark, config));
  }

  /**
   * Single-pointer touches are routed as taps; returns false so other handlers also get the event.
   */
  public boolean onVideoTouch(View v, MotionEvent event) {
    if (event.getPointerCount() == 1) {
      onClickVideo(event.getX(), event.getY());
    }
    return false;
  }

  /**
   * ret 2 with mIsFirstCreate locks portrait once.
   */
  public boolean onPreviewReady(int ret, int what, Object info) {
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
    // Forwards to message; returns false.
    message(msg);
    return false;
  }

  /**
   * Inserts a scene from a path after the current scene, or before the ending; book mode adds the
   * transition to both scenes.
   */
  @Override
  public void addMedia(String path) {
    if (!TextUtils.isEmpty(path)) {
      Scene scene = VirtualVideo.createScene();
      try {
        scene.addMedia(path);
        fixScene(scene);
        MediaObject mediaObject = scene.getAllMedia().get(0);
        mediaObject.setClearImageDefaultAnimation(true);
      } catch (InvalidArgumentException e) {
        return;
      }
      int index = getCurrentIndex();
      if (index == mSceneList.size() - 1 && mEditDataHandler.getEnding() != null) {
        index -= 1;
      }
      int[] ms = getIndexTime(index);
      Scene sceneCurrent = mSceneList.get(index);
      if (mTransitionInfo != null) {
        sceneCurrent.setTransition(mTransitionInfo.copy());
        scene.setTransition(mTransitionInfo.copy());
      }
      mSceneList.add(index + 1, scene);
      mNailLine.addScene(index + 1, scene);
      mNailLine.startLoadPicture(1);

      int addTime = Utils.s2ms(scene.getDuration());
      int offsetStartTime = ms[1];
      mEditDataHandler.addOffsetTime(offsetStartTime, mDuration, addTime);
      mHandler.removeMessages(28);
      mHandler.sendEmptyMessage(28);

      onRefresh(true);
      mHsvTime.post(() -> seekAndScroll(ms[1]));
      //保存草稿
      onSaveDraft(EditStaticCode.MODE_SPINDLE);
    }
  }

  /**
   * 数据分发器 刷新所有类型数据
   */
  @Override
  public void freshDataGroup() {
    // Refreshes keyframe data of the selected item and rebuilds the data track; when hidden, scene
    // mode refreshes all scene keyframes.
    int mode = mEditDataHandler.getEditMode();
    if (mDataGroupView == null || mLlDataGroupView.getVisibility() != View.VISIBLE) {
      if (mode == EditStaticCode.MODE_SPINDLE) {
        freshFrame(true);
        mNailLine.zoomChange();
      }
      return;
    }
    TimeDataInfo<Object> timeData = mDataGroupView.getCurrentData();
    if (timeData != null) {
      Object object = timeData.getData();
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
    mDataGroupView.start(mEditDataHandler, timeData);
    if (timeData != null) {
      mDataGroupView.setSelectId(timeData.getId());
    }
  }

  @Override
  public FrameLayout getContainer() {
    return mLlContainer;
  }

  /**
   * Cached index, recomputed when invalid or older than 200 ms.
   */
  @Override
  public int getCurrentIndex() {
    if (mIndex < 0 || mIndex >= mSceneList.size() || System.currentTimeMillis() - mTime > 200) {
      int index = getCurrentIndex(getCurrentPosition());
      mTime = System.currentTimeMillis();
      setIndex(index);
    }
    return mIndex;
  }

  /**
   * Player position in milliseconds, 0 without a player.
   */
  @Override
  public int getCurrentPosition() {
    if (mVirtualVideoView != null) {
      return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
    }
    return 0;
  }

  /**
   * The scene under the playhead.
   */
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
    // Formats milliseconds as text.
    return DateTimeUtils.stringForMillisecondTime(time, true, true);
  }

  /**
   * Hides both loading dialogs.
   */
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

  /**
   * Checks the add time against the remaining time limit.
   */
  @Override
  public boolean isCanAdd(int addTime) {
    addTime = Math.max(addTime, 0);
    int last = mEditDataHandler.getThemeLast();
    int temp = mDuration - last;
    int max = GeneralHelpers.subtractMinQuotient(temp, 20, 500, temp);
    if (addTime > max) {
      onToast(R.string.al);
      return false;
    }
    return true;
  }

  /**
   * True when not previewing.
   */
  @Override
  public boolean isNoPreview() {
    return !mIsPreview;
  }

  @Override
  public boolean isPlaying() {
    return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
  }

  /**
   * false rebuilds fully; true reloads overlays and music only.
   */
  public void loadVideo(boolean preview) {
    mTrimIng = false;
    if (mVirtualVideo == null) {
      mVirtualVideo = new VirtualVideo();
    }
    if (preview) {
      onVideoPause();
      DataManager.loadPreview(mVirtualVideo, mEditDataHandler, 2, false);
      if (mVirtualVideoView != null) {
        mVirtualVideo.updateMusic(mVirtualVideoView);
      }
      hideLoading();
    } else {
      if (mVirtualVideoView == null) {
        hideLoading();
        return;
      }
      mVirtualVideoView.reset();
      mVirtualVideo.reset();
      mVirtualVideoView.setBackgroundColor(Color.BLACK);
      fixPlayerAspRatio();
      addDataSource(mVirtualVideo, false);
      try {
        mVirtualVideo.build(mVirtualVideoView);
      } catch (InvalidStateException e) {
        e.printStackTrace();
      }
    }
  }

  public void startProUpgrade(String from) {
    com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity.start(this, from);
  }

  /**
   * Dispatches results by request code.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == EditStaticCode.CODE_FOR_EDIT_APPEND) {
      if (resultCode == EditStaticCode.ALBUM_RESULT_CODE_FOR_CAMERA) {
        //录制视频
        SdkEntry.record(this, EditStaticCode.CODE_FOR_EDIT_APPEND);
      } else {
        onAddMedia(resultCode, data);
      }
    } else if (requestCode == EditStaticCode.CODE_FOR_EDIT_APPEND_TEXT) {
      onAddMedia(resultCode, data);
    } else if (requestCode == EditStaticCode.CODE_FOR_MUSIC_MANY) {
      onAddMusic(resultCode, data);
    } else if (requestCode == EditStaticCode.CODE_FOR_EDIT_CROP) {
      onCrop(resultCode, data);
    } else if (requestCode == EditStaticCode.CODE_FOR_EDIT_REPLACE) {
      onReplace(resultCode, data);
    } else if (requestCode == EditStaticCode.CODE_FOR_EDIT_TEXT) {
      editTextImage(resultCode, data);
    } else if (requestCode == EditStaticCode.CODE_FOR_COLLAGE_EDIT) {//画中画 处理
      editPIP(resultCode, data);
    } else if (requestCode == EditStaticCode.CODE_FOR_COLLAGE_REPLACE) {// pip 替换图片或者视频
      replacePIP(resultCode, data);
    } else if (requestCode == EditStaticCode.CODE_FOR_EDIT_COVER) {//封面编辑
      editCover(resultCode, data);
    } else if (requestCode == EditStaticCode.CODE_FOR_EXTRACT_MUSIC) {//提取音频回戳
      extractMusic(resultCode, data);
    } else if (requestCode == EditStaticCode.CODE_FOR_EXPORT_TEMPLATE) {// 存模板
      makeTemplate(data);
    } else {
      mEditMenuHandler.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Back closes the innermost layer first; at top level it shows the exit dialog.
   */
  @Override
  public void onBackPressed() {
    //根据层级返回 最上层没有就退出
    if (findViewById(R.id.ae9).getVisibility() == View.VISIBLE) {
      if (mEditMenuHandler.onBack() == 0) {
        onSure(false);
      }
    } else if (findViewById(R.id.adn).getVisibility() == View.VISIBLE) {
      mEditMenuHandler.onBackPressed();
    } else if (mIsFullScreen) {
      onClickFullScreen();
    } else {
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

  /**
   * Reloads all effects and filters; optionally checks VIP.
   */
  @Override
  public void onChangeEffectFilter(@Nullable String useId, boolean isNeedCheck) {
    if (mVirtualVideo != null) {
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

  /**
   * Checks VIP for quadrature stickers.
   */
  @Override
  public void onChangeSticker(@NonNull String imgId, boolean isQuadrature) {

    //选择贴纸，判断贴纸是否vip资源并且没有解锁
    if (isQuadrature) {
      checkShowUseVipResourceHint(31, imgId);
    }
  }

  /**
   * Top bar and preview button clicks.
   */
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
        mExportSelect = ExportSelect.EXAMPLE_EXPORT;
        DraftManager.getInstance().onSaveDraftAll();
      } else {
        mExportSelect = ExportSelect.DEFAULT_EXPORT;
        if (mExportConfig.isUseCustomExportGuide()) {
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
        if (mode == EditStaticCode.MODE_TRANSITION) {
          if (mEditMenuHandler.onBack() == 0) {
            onSure(false);
          }
          mEditDataHandler.setEditMode(EditStaticCode.MODE_PREVIEW);
        }
        play();
      } else if (i == com.dalrivio.lite.R.id.btn_fast_start) {
        onVideoPause();
        if (mode == EditStaticCode.MODE_SPINDLE) {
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
        if (mode == EditStaticCode.MODE_SPINDLE) {
          seekAndScroll(getIndexTime(mNailLine.getIndex())[1] - 50);
        } else {
          TimeDataInfo<Object> timeData = mDataGroupView.getCurrentData();
          if (timeData != null) {
            seekAndScroll(timeData.getTimelineEnd());
          } else {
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

    
    
    /**
     * Main menu entries.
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
            if( !mEditDataHandler.isFilter()) mEditMenuHandler.addFilter();
        } else if (id == R.id.arl) {//比例
            EventTracker.getInstance().track("click_canvas_videoedit", null);
            mEditDataHandler.setEditMode(EditStaticCode.MODE_PROPORTION);
            mMenuFragment.onClickMenu(EditMenuFragment.MENU_PROPORTION);
            mMenuFragment.setAsp(mEditDataHandler.getAsp());
            showHideTopBar(getString(com.dalrivio.lite.R.string.edit_menu_proportion));
        } else if (id == R.id.aq4) {//背景
            EventTracker.getInstance().track("click_background_videoedit", null);
            setIndex(getCurrentIndex());
            mNailLine.setIndex(mIndex);
            mNailLine.setHideHandle(true);
            mMenuFragment.onClickMenu(EditMenuFragment.MENU_BACKGROUND);
            mEditDataHandler.setEditMode(EditStaticCode.MODE_BACKGROUND);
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
        // Submenu actions.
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

    /**
     * Ads, layout, permissions, then init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = EditActivity.class.getSimpleName();
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }

        if (!ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            //加载广告
            mEditResultInterstitialAdPresenter = getEditViewModel().loadInterstitialAd(this, "I_EditPage", mEditResultInterstitialAdPresenter, new BaseAdViewModel.AdListener() {
                @Override
                public void onInterstitialAdClosed() {
                    EditViewModel editViewModel = getEditViewModel();
                    EditActivity activity = EditActivity.this;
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
        EventBus.getDefault().register(this);
        AppConfiguration.fixAspectRatio(this);

        int sysVer = android.os.Build.VERSION.SDK_INT;
        if (sysVer >= android.os.Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (sysVer < android.os.Build.VERSION_CODES.Q) {
                if (PackageManager.PERMISSION_GRANTED !=
                        checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (PackageManager.PERMISSION_GRANTED !=
                    checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE))
                permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);

            if (!permissions.isEmpty()) {
                String[] requests = permissions.toArray(new String[0]);
                requestPermissions(requests, EditStaticCode.CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS);
            } else {
                init();
            }
        } else {
            init();
        }

        //预加载广告
        AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_SaveResultCard");
    }

    /**
     * Init after grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EditStaticCode.CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS && BaseActivity.isStorageGranted(this, grantResults)) {
            init();
        }
    }

    /**
     * Releases resources; resets the static zoom.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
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

    /**
     * Effect preview or freeze insert.
     */
    @Override
    public void onEffect(EffectInfo v, String path, int parentGroupId) {
        if(mIsPreview){
            onVideoPause();
            seekAndScroll(mCurrentTime);
            setPreview(false);
        }
        if(parentGroupId < 0) return;
        if(v == null){//取消
            seekAndScroll(parentGroupId);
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
            if(v.getFilterId() ==  -1){
                mVirtualVideo.clearEffects(mVirtualVideoView);
                ArrayList<EffectInfo> list = mEditDataHandler.getEffectAndFilter();
                list.add(v);
                DataManager.loadEffects(mVirtualVideo, list);
                mVirtualVideo.updateEffects(mVirtualVideoView);
            }else {
                // Example: a 0.5 s effect gives 1000 ms, plus the start.
                mPreviewDuration = Math.max(1000, mPreviewDuration = Utils.s2ms(v.getEndTime() - v.getStartTime()));
                mVirtualVideo.clearEffects(mVirtualVideoView);
                ArrayList<EffectInfo> list = mEditDataHandler.getEffectAndFilter();
                list.add(v);
                DataManager.loadEffects(mVirtualVideo, list);
                mVirtualVideo.updateEffects(mVirtualVideoView);
                setPreview(true);
                mCurrentTime = getCurrentPosition();
                mIsBackStart = true;
                mPreviewDuration += mCurrentTime;
                onVideoStart();
            }
            checkShowUseVipResourceHint(6, String.valueOf(v.getFilterId()));
        }
    }

    /**
     * Non-VIP effect exit returns home.
     */
    @Override
    public void onExitSelectResource(int type, boolean isVip) {
        if(type == 6 && !isVip){
            resetHome();
        }
    }

    /**
     * Freeze preview or insert.
     */
    @Override
    public boolean onFreeze(EffectInfo v, String path,  boolean preview) {
        onVideoPause();

        if(preview){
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
            // The preview runs 3 s.
            mPreviewDuration = mCurrentTime + 3 * 1000;
            mIsBackStart = true;
            seekAndScroll(mCurrentTime);
            onVideoStart();
            return true;
        }else {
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
            if(mEditDataHandler.getEditMode() == EditStaticCode.MODE_SPINDLE){
                if(mIndex < 0 || mIndex >= mSceneList.size()){
                    return false;
                }
                Scene scene = getCurrentScene();
                int indexTime[] = getIndexTime(mIndex);
                // Needs more than 1 s and 500 ms margins.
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

    /**
     * Syncs the duration from the player.
     */
    public void onFreshTotalTime() {
        if(mVirtualVideoView == null) return;
        int temp = Utils.s2ms(mVirtualVideoView.getDuration());
        if(temp == 0) return;
        if(temp != mDuration){
            mDuration = temp;
            mEditDataHandler.setEditingVideoDuration(mDuration);
            if (mEditDataHandler.getEnding() != null) {
                mEditDataHandler.getEndingText().setTimelineRange(mDuration - Utils.s2ms(EditValueUtils.ENDING_TIME), mDuration, true);
            }
            setThumbWidth(mDuration);
            String time = getTime(Math.max(0, Math.min(getCurrentPosition(), mDuration))) + "/" + getTime(mDuration);
            if(mTvProgress != null) mTvProgress.setText(time);
        }
    }

    /**
     * Refreshes strip, rebuilds and plays from start.
     */
    @Override
    public void onKadian() {
        for (int i = 0; i < mSceneList.size(); i++) {
            mNailLine.onChange(mSceneList);
        }
        onRefresh(true);
        seekTo(0);
        onVideoStart();
    }

    /**
     * Level menu click.
     */
    @SuppressLint("NonConstantResourceId")
    public void onLevelMenu(View view) {
        onVideoPause();
        mEditMenuHandler.onLevelMenu(view.getId());
    }

    /**
     * Mirrors mute to the strip.
     */
    @Override
    public void onOriginalMixFactor() {
        mNailLine.setMute(mEditDataHandler.isMute());
    }

    /**
     * Pauses and flushes the cache.
     */
    @Override
    public void onPause() {
        super.onPause();
        onVideoPause();
        mHandler.removeMessages(26);
        ThumbNailCache.getInstance().flush();
    }

    /**
     * Preview of range.
     */
    @Override
    public void onPreview(int start, int end, int duration) {
        onVideoPause();
        setPreview(true);
        if(start < 0){
            mIsBackStart = false;
        }else {
            mIsBackStart = true;
            mCurrentTime = start;
        }
        mPreviewDuration = duration;
        seekAndScroll(end);
        onVideoStart();
    }

    /**
     * true rebuilds fully.
     */
    @Override
    public void onRefresh(boolean seek) {
        onRefresh(seek, getCurrentPosition());
    }

    /**
     * Restores UI, refreshes after export, manages banner.
     */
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

        EditViewModel editViewModel = getEditViewModel();
        ContainerAdPresenter topAdPresenter = null;
        if (ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            if (mFlTopBannerContainer != null) {
                mFlTopBannerContainer.setVisibility(View.GONE);
            }
        } else if (mFlTopAdContainer != null && mVTopPro != null) {
            topAdPresenter = mTopNativeBannerAdPresenter;
            // a loaded banner is kept for up to 20 seconds, otherwise a new one is created
            boolean keepLoadedAd = topAdPresenter != null && topAdPresenter.isLoaded()
                    && editViewModel.topAdLoadedTime > 0L
                    && SystemClock.elapsedRealtime() - editViewModel.topAdLoadedTime < 20000L;
            if (!keepLoadedAd) {
                if (topAdPresenter != null) {
                    topAdPresenter.destroy(this);
                }
                topAdPresenter = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(this, "NB_EditPageBannerCard");
                if (topAdPresenter == null) {
                    EditViewModel.LOGGER.error("Create AdPresenter from NB_EditPageBannerCard is null", null);
                } else {
                    topAdPresenter.callback = new BottomCardAdListener(editViewModel, mFlTopAdContainer, mVTopPro,
                            topAdPresenter, this);
                    topAdPresenter.loadAd(this);
                }
            }
        }
        mTopNativeBannerAdPresenter = topAdPresenter;
        controlTopBannerVisibility();
        if (mWatermarkHandler != null) {
            mWatermarkHandler.setWatermarkVisibility(!ReviewPeriodChecker.getInstance(this).isInReviewPeriod());
        }
        updateVipResourceViewStatus(getEditViewModel().isUsingVipResource());
    }


    /**
     * Selected scene range.
     */
    @Override
    public int[] getIndexTime() {
        return getIndexTime(mIndex);
    }

    /**
     * Rewarded ad result.
     */
    @Override
    public void onRewardedAdClosedAndRewarded() {
        Log.e(TAG, "onRewardedAdClosedAndRewarded: ");
        if (mRewardedResourceType.ordinal() == 1) {
            EventTracker.getInstance().sendEvent("remove_watermark_edit_reward_success", null);
            mWatermarkHandler.removeWatermark();
        }
    }

    /**
     * Rewarded placement name.
     */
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

    /**
     * Seek, optionally scrolling.
     */
    @Override
    public void onSeekTo(int progress, boolean isUp) {
        if (isUp) {
            seekAndScroll(progress);
        } else {
            seekTo(progress);
        }
        startSeekLoadPicture(true);
    }

    /**
     * Selects data by id.
     */
    @Override
    public void onSelectData(int id) {
        if (isDeluxe) {
            mDataGroupView.setSelectId(id);
            if (mEditDataHandler.getEditMode() == EditStaticCode.MODE_PIP) {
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

                if (type == 12 || type == 9 || type == EditValueUtils.MODE_DELETE_WATERMARK || type == 6 ||
                        type == 7) {
                    rlXiaoBtn.setVisibility(View.GONE);
                }
                break;
            }
        }
        if (index < 0) {
            mLlDataGroupView.setVisibility(View.GONE);
            mCenterlineView.setMode(false);
        }
    }


    /**
     * Speed change refresh and preview.
     */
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

        if (selectIds != null && selectIds[0] < selectIds[1]) {
            onPreview(-1, selectIds[0],
                    selectIds[1]);
        } else {
            onFreshTotalTime();
        }
    }

    /**
     * Confirms a menu and restores mode.
     */
    @Override
    public void onSure(boolean isChange) {
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        hideMenuFragment();
        int mode = mEditDataHandler.getEditMode();
        if (mode == EditStaticCode.MODE_TRANSITION) {
            mEditDataHandler.setEditMode(mLastMode);
            mLastMode = 0;
            onVideoPause();
            seekAndScroll(mCurrentTime);
            setIndex(-1);
            mNailLine.setIndex(mIndex);
        } else if (mode == EditStaticCode.MODE_WATERMARK) {
            mEditDataHandler.setEditMode(EditStaticCode.MODE_MASK);
        } else {
            if (mode == EditStaticCode.MODE_EFFECT) {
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
            } else if (mode == EditStaticCode.MODE_PIP) {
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
            } else if (mode == EditStaticCode.MODE_TEXT_STICKER) {
                if (isChange) {
                    mImageCv.setVisibility(View.VISIBLE);
                    mHandler.removeMessages(32);
                    mHandler.sendEmptyMessageDelayed(32, 1500);
                }

                refreshUI(true);
                mMenuFragment.onCancelThree();
            } else if (mode == EditStaticCode.MODE_COVER) {
                resetHome();
                mNailLine.invalidate();
                mEditDataHandler.setEditMode(EditStaticCode.MODE_PREVIEW);
            } else if (mode == EditStaticCode.MODE_MASK) {
                mMenuFragment.onCancelThree();
            } else if (mode == EditStaticCode.MODE_AUDIO) {
                onRefresh(false);
            } else if (mode == EditStaticCode.MODE_SPINDLE) {
                dragMedia(true);
                notifyPosition(getCurrentPosition());
            } else if (mode == EditStaticCode.MODE_FICTITIOUS_CV) {
                refreshUI(true);
                mMenuFragment.onCancelThree();

            }
        }
        int editMode2 = mEditDataHandler.getEditMode();
        if (editMode2 != 8) {
            mNailLine.setHideHandle(false);
        }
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
        onSaveDraft(editMode2);
        controlBtnStatue(true);
    }

    /**
     * Applies transitions and previews the cut.
     */
    @Override
    public void onTransition(ArrayList<Transition> transitionList) {
        onVideoPause();
        mPreviewDuration = 0;
        float total = 0;
        if (transitionList.size() > 1) {//全选
            for (int i = 0; i < transitionList.size() && i < mSceneList.size(); i++) {
                Transition transition = transitionList.get(i);
                Scene scene = mSceneList.get(i);
                float duration = total == 0 ? scene.getDuration() / 2 : ((scene.getDuration() - total));
                duration = Math.min(duration, transition.getDuration());
                if (i + 1 < mSceneList.size()) {
                    duration = Math.min(duration, mSceneList.get(i + 1).getDuration() / 2);
                }
                transition.setDuration(duration);
                scene.setTransition(transitionList.get(i));
                mVirtualVideo.updateScene(scene);
                total = duration;
                mPreviewDuration = i == mTranslateIndex ? Utils.s2ms(transition.getDuration()) : mPreviewDuration;
            }
        } else {//单选
            Transition transition = transitionList.get(0);
            if (mTranslateIndex < 0 || mTranslateIndex >= mSceneList.size()) {
                mTime = 0;
                mTranslateIndex = getCurrentIndex();
            }
            Scene scene = mSceneList.get(mTranslateIndex);
            transition.setDuration(Math.min(transition.getDuration(), scene.getDuration() / 2));
            scene.setTransition(transitionList.get(0));
            mVirtualVideo.updateScene(scene);
            mPreviewDuration = Utils.s2ms(transition.getDuration());
        }
        // Example: 0.5 s → 1000 → 1500.
        mPreviewDuration = Math.max(1500, mPreviewDuration * 2);
        int previewDuration = mPreviewDuration;
        int start = getIndexTime(mTranslateIndex)[1] - previewDuration / 2;
        mCurrentTime = start;
        mPreviewDuration = start + 50 + previewDuration;
        mCurrentTime -= 50;
        setPreview(true);
        seekAndScroll(mCurrentTime);
        onVideoStart();
    }


    /**
     * Rechecks VIP on resource DB updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateResourceDatabase(@NonNull UpdateResourceDatabaseEvent event) {
        checkAndUpdateVipResourceViewStatus();
    }


    /**
     * Pauses and records the prior state.
     */
    @Override
    public void onVideoPause() {
        if (mVirtualVideoView == null) {
            return;
        }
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

    /**
     * Restarts near the end.
     */
    @Override
    public void onVideoStart() {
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

    /**
     * Adds a listener.
     */
    @Override
    public void registerPositionListener(PreviewPositionListener listener) {
        if (mPositionListenerList != null) {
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
        // Reloads and seeks.
        onVideoPause();
        boolean isRe = isSave;
        loadVideo(!isRe);
        seekAndScroll(index);
    }

    /**
     * Starts rewarded watermark removal.
     */
    @Override
    public void onWaterMarkRemoveImpl() {
        showWatchRewardedForWatermarkVideo(UnlockFeatureType.REMOVE_WATERMARK);
    }

    /**
     * Reverses picture-in-picture media.
     */
    private void reverseVideo(CollageInfo collageInfo) {
        if (collageInfo == null) {
            return;
        }
        new ReverseHandler(this).reverseVideo(collageInfo.getMediaObject(), mediaObject -> {
            if (mediaObject != null) {
                onSaveStep(getString(R.string.p5), EditStaticCode.MODE_PIP);
                MediaObject object = collageInfo.getMediaObject();
                mediaObject.setTimelineRange(object.getTimelineFrom(), object.getTimelineTo());
                DataManager.removeCollage(mVirtualVideo, collageInfo);
                collageInfo.setMedia(mediaObject, null);
                collageInfo.getMediaObject().refresh();
                DataManager.upInsertCollage(mVirtualVideo, collageInfo);
                onSaveDraft(EditStaticCode.MODE_PIP);
            }
        });
    }

    /**
     * Maps a time to a scene index.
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
            if (value <= total) {
                break;
            }
        }
        return Math.min(idx, len - 1);
    }

    /**
     * Default loading text.
     */
    @Override
    public void showLoading() {
        showLoading(getString(com.dalrivio.lite.R.string.isloading));
    }
}
