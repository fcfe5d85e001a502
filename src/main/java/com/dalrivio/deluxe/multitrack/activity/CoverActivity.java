/*
 * Lets the user choose a cover for a saved draft: no cover, a frame taken from the draft's video,
 * or an imported and cropped photo, with captions that can be added and dragged over it. onCreate
 * loads the draft by id, copies its scenes, and points the edit data handler at the cover's own
 * caption lists while keeping the draft's captions aside for display only. The mode buttons set
 * mCoverStatus and call loadVideo, which rebuilds the preview through addDataSource. Saving
 * renders a snapshot on a background thread, writes it to a file and posts the path to mHandler,
 * which fills MediaCoverInfo and calls onBackPressed. onBackPressed returns that info as the
 * result only when mIsChange is set.
 */
package com.dalrivio.deluxe.multitrack.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.demo.picture.EditPictureActivity;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.SubtitleFragment;
import com.dalrivio.deluxe.multitrack.fragment.subtitle.SubtitleNewFragment;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.ui.DragBorderLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.RestoreShortVideoHelper;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.WeakDataHolder;

import app.util.helpers.GeneralHelpers;
import app.support.analytics.events.EventTracker;
import app.callbacks.CoverTouchListener;
import app.callbacks.CoverAddMediaClickListener;
import app.callbacks.CoverBackClickListener;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class CoverActivity extends BaseActivity implements VideoHandlerListener {
    /**
     * Intent extra key for the source aspect ratio; newInstance writes it and onCreate reads it.
     */
    private static final String ASP = "asp";

    /**
     * Values for mCoverStatus: no cover, a frame of the draft video at the playhead, or an
     * imported photo.
     */
    private static final int STATUE_NO = 0, STATUE_VIDEO = 1, STATUE_PHOTO = 2;

    private ThumbHorizontalScrollView mHsvThumb;
    private ThumbNailLineGroup mNailLine;
    /**
     * Length in ms of what the preview currently holds; addDataSource resets and recomputes it,
     * onPlayerPrepared overwrites it from the engine, and seekTo clamps to it.
     */
    private int mDuration;

    private EditDataHandler mDataHandler;
    private EditDragHandler mDragHandler;

    private PreviewFrameLayout mPlayerContainer;
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;

    private RelativeLayout mRlNoCover;
    private LinearLayout mLlCoverEdit;
    private LinearLayout mLlScroll;

    private SubtitleNewFragment mSubtitleNewFragment;
    private SubtitleFragment mSubtitleFragment;
    private BaseFragment mCurrentFragment;

    private WordInfo mCurrentInfo;
    private WordInfoExt mCurrentExtInfo;

    /**
     * Current cover mode; it decides what loadVideo builds, what onSure snapshots and how a
     * preview touch is handled.
     */
    private int mCoverStatus = STATUE_NO;

    /**
     * Position listeners keyed by their hashCode, so registering the same listener again keeps a
     * single entry; notifyPosition calls each one.
     */
    private final SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();

    /**
     * Preview aspect ratio, width over height; it sets the preview frame, the crop screen ratio
     * and the snapshot size in onSure.
     */
    private float mAsp = 1f;
    /**
     * Copy of the draft's scenes; the video-mode preview and the thumbnail strip are both built
     * from this list.
     */
    private final List<Scene> mScenes = new ArrayList<>();
    private MediaCoverInfo mCoverInfo;
    /**
     * onBackPressed puts a result only when this is true; onSure and a new cropped photo set it.
     */
    private boolean mIsChange = false;
    /**
     * The draft's own captions, captured before the data handler is switched to the cover's
     * captions; addDataSource adds them to video-mode previews as fixed overlays that this screen
     * does not edit.
     */
    private final ArrayList<WordInfo> mWordInfoList = new ArrayList<>();
    private final ArrayList<WordInfoExt> mWordInfoExtList = new ArrayList<>();

    /**
     * Playhead in ms kept across mode switches: photoUI saves it before rebuilding, videoUI seeks
     * back to it, and init loads it from the saved cover time.
     */
    private int mLastPosition = 0;

    private boolean isPad = false;

    final private int MSG_COVER_PHOTO = 1, MSG_COVER_VIDEO = 2;

    /**
     * Handler built on the thread that creates the activity, and it receives both the cropped
     * photo path and the saved snapshot path; each message first dismisses the loading dialog
     * shown by onSure or left by the crop flow.
     */
    private final Handler mHandler = new Handler(msg -> {
        SysAlertDialog.cancelLoadingDialog();

        if (msg.what == MSG_COVER_PHOTO) {
            String path = (String) msg.obj;

            // An empty path leaves the previous photo in place; otherwise the photo is stored and
            // loadVideo rebuilds the preview so it shows the new picture.
            if (!TextUtils.isEmpty(path)) {
                mCoverInfo.setPhotoPath(path);
                mIsChange = true;
                mLlCoverEdit.setVisibility(View.VISIBLE);
                loadVideo();
            }
        } else if (msg.what == MSG_COVER_VIDEO) {
            String path = (String) msg.obj;
            // Photo mode: the snapshot becomes the cover, flagged as not from video with time 0,
            // so init reopens in photo mode next time.
            if (mCoverStatus == STATUE_PHOTO) {
                if (!TextUtils.isEmpty(path)) {
                    // The cover fills the whole frame (normalised rect 0..1 on both axes) and
                    // spans 0 to COVER_TIME on the timeline.
                    CaptionLiteObject coverObject = new CaptionLiteObject(null, path);
                    coverObject.setShowRectF(new RectF(0, 0, 1f, 1f));
                    coverObject.setTimelineRange(0f, EditValueUtils.COVER_TIME);
                    mCoverInfo.setCover(coverObject);
                } else {
                    mCoverInfo.setCover(null);
                }
                mCoverInfo.setCoverVideo(false);
                mCoverInfo.setCoverTime(0);
                mCoverInfo.setChange(true);
            } else {
                // Video mode: besides the image, the playhead is stored in seconds (ms2s) so init
                // can seek back to the same frame when the screen is reopened.
                if (!TextUtils.isEmpty(path)) {
                    CaptionLiteObject coverObject = new CaptionLiteObject(null, path);
                    coverObject.setShowRectF(new RectF(0, 0, 1f, 1f));
                    coverObject.setTimelineRange(0f, EditValueUtils.COVER_TIME);
                    mCoverInfo.setCover(coverObject);
                    mCoverInfo.setCoverVideo(true);
                    mCoverInfo.setCoverTime(Utils.ms2s(getCurrentPosition()));
                    mCoverInfo.setChange(true);
                } else {
                    mCoverInfo.setCover(null);
                }
            }

            // onSure has already set mIsChange, so this returns the updated cover info and closes
            // the screen.
            onBackPressed();
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing here.
        return false;
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are locked to landscape and use a separate layout; the rest of setup uses the
        // same view ids for both layouts.
        isPad = GeneralHelpers.isPadDevice();
        if(isPad){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.bc);
        } else {
            setContentView(R.layout.ah);
        }
        // The export button is reused as Save, labelled with the save string, and runs onSure.
        TextView exportView = $(com.dalrivio.lite.R.id.btnExport);
        exportView.setVisibility(View.VISIBLE);

        TextView titleView = $(R.id.bbv);
        titleView.setText(getString(com.dalrivio.lite.R.string.cover));
        titleView.setVisibility(View.VISIBLE);
        $(com.dalrivio.lite.R.id.btnClose).setOnClickListener(new CoverBackClickListener(this));

        exportView.setText(getString(com.dalrivio.publik.R.string.save));
        $(com.dalrivio.lite.R.id.btnExport).setOnClickListener(view -> {
            onSure();
        });
        Intent intent = getIntent();
        // A missing draft id, an unknown draft or a draft with no scenes closes the screen before
        // any views or preview are set up, so later methods can assume mScenes is not empty.
        int shortId = intent.getIntExtra("intent_extra_short_id", -1);
        if (shortId == -1) {
            finish();
            return;
        }
        ShortVideoInfoImp videoInfo = DraftManager.getInstance().queryOne(shortId);
        if (videoInfo == null) {
            finish();
            return;
        }

        mScenes.addAll(videoInfo.getSceneList());
        if (mScenes.size() <= 0) {
            finish();
            return;
        }

        // Edits go to this new MediaCoverInfo filled from the passed one; it is sent back only
        // from onBackPressed.
        MediaCoverInfo info = intent.getParcelableExtra("extra_cover");
        mCoverInfo = new MediaCoverInfo();
        mCoverInfo.setData(info);

        // A non-positive ratio is replaced by 1, which keeps preview sizing and the snapshot size
        // valid; for example 0 becomes 1 and onSure renders 1920 by 1920.
        mAsp = intent.getFloatExtra(ASP, mAsp);
        if (mAsp <= 0)
            mAsp = 1f;

        mDataHandler = new EditDataHandler(this, null, null);
        mDataHandler.setShortVideoInfo(videoInfo);

        // Order matters: the draft's caption lists are copied out first, then the handler is
        // switched to the cover's own lists, so adding, editing and deleting here only touch cover
        // captions.
        mWordInfoList.addAll(mDataHandler.getWordList());
        mWordInfoExtList.addAll(mDataHandler.getWordNewList());
        mDataHandler.setWordList(mCoverInfo.getWordInfoList());
        mDataHandler.setWordNewList(mCoverInfo.getWordInfoExtList());

        // Both the draft captions and the cover captions go through restoreWord before any preview
        // is built from them.
        RestoreShortVideoHelper helper = new RestoreShortVideoHelper();
        helper.restoreWord(mWordInfoList);
        helper.restoreWord(mDataHandler.getWordList());

        // The drag handler draws the selection box over the preview and reports edit, delete and
        // click events through the listener below.
        mDragHandler = new EditDragHandler(this, null, false);
        mDragHandler.setDragView((EditDragView) $(R.id.vw), (DragBorderLineView) $(R.id.uh));
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onEdit(boolean justInput) {
                // With the text panel open, a second edit tap reopens input in whichever subtitle
                // fragment is current; otherwise the text panel is opened for the selection.
                if($(R.id.ae9).getVisibility() == View.VISIBLE && mCurrentFragment != null){
                    if(mCurrentFragment instanceof SubtitleFragment){
                        mSubtitleFragment.postShowInput();
                    } else if(mCurrentFragment instanceof SubtitleNewFragment){
                        mSubtitleNewFragment.showInput();
                    }
                } else {
                    addText();
                }
            }

            @Override
            public void onDelete() {
                // onSave ends the drag edit before the selected caption, old-style first, is
                // removed; onRefresh then rebuilds the preview without it.
                mDragHandler.onSave();
                if (mCurrentInfo != null) {
                    mDataHandler.deleteWordInfo(mCurrentInfo);
                } else if (mCurrentExtInfo != null) {
                    mDataHandler.deleteWordNewInfo(mCurrentExtInfo);
                }
                onRefresh(true);
                // When the panel is open, the fragment's onBackPressed returning 0 means it has
                // nothing left to go back to, so the panel is closed through onSure(false).
                if (findViewById(R.id.ae9).getVisibility() == View.VISIBLE) {
                    if (mCurrentFragment.onBackPressed() == 0) {
                        onSure(false);
                    }
                }
            }

            @Override
            public void onFreshData() {

            }

            @Override
            public void onKeyframe(boolean isFadeIn) {

            }

            @Override
            public void onClickPosition(float x, float y) {
                // Taps on the preview are ignored while SubtitleFragment is the open panel; in
                // every other case they go to the caption hit test.
                if ($(R.id.ae9).getVisibility() == View.VISIBLE && mCurrentFragment != null) {
                    if (mCurrentFragment instanceof SubtitleFragment) {
                        // ignore clicks while the subtitle panel is open
                    } else {
                        clickJudgeText(x, y);
                    }
                } else {
                    clickJudgeText(x, y);
                }
            }
        });
        // initView must run first because initVideo and init use the views it finds; init runs
        // last because choosing the starting mode builds the preview.
        initView();
        initVideo();
        init();
    }

    private void initView() {
        mHsvThumb = (ThumbHorizontalScrollView) $(R.id.a3c);
        mNailLine = $(R.id.b97);
        mPlayerContainer = $(R.id.amt);
        mVirtualVideoView = (VirtualVideoView) $(R.id.bln);
        mRlNoCover = $(com.dalrivio.lite.R.id.rl_cover);
        mLlCoverEdit = $(R.id.ad0);
        mLlScroll = $(R.id.aew);

        // Removes the current photo, marking the cover changed only when there was one, then
        // pauses and hides the preview and the photo edit row.
        $(R.id.js).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                mCoverInfo.setPhotoPath(null);
                mCoverInfo.setCover(null);
                mCoverInfo.setChange(true);
            }

            pause();
            mVirtualVideoView.setVisibility(View.GONE);
            mLlCoverEdit.setVisibility(View.GONE);
        });
        // Opens the crop screen for the existing photo; its result comes back under
        // CODE_FOR_COVER_CROP and goes through mHandler as a new photo.
        $(R.id.k0).setOnClickListener(v -> {
            String path = mCoverInfo.getPhotoPath();
            if (!TextUtils.isEmpty(path)) {
                EditPictureActivity.newInstance(this, path, mAsp, getString(com.dalrivio.lite.R.string.cover), 0, true, EditStaticCode.CODE_FOR_COVER_CROP);
            }
        });
        $(R.id.nl).setOnClickListener(new CoverAddMediaClickListener(this));
        // Starts a new caption: the current drag edit is committed and the selection cleared so
        // addText opens the panel without preloading a caption.
        $(R.id.i0).setOnClickListener(v -> {
            mDragHandler.onSave();
            mCurrentInfo = null;
            mCurrentExtInfo = null;
            addText();
        });
        $(com.dalrivio.lite.R.id.btn_back).setOnClickListener(v -> onSure());

        // A user drag pauses playback first; only while paused is the scroll progress turned into
        // a seek, because during playback the strip is moved by onGetCurrentPosition.
        mHsvThumb.setScrollViewListener((deltaX, isBegin, isFromSeek) -> {
            if (isBegin) {
                pause();
            }

            if (!isPlaying()) {
                seekTo(mHsvThumb.getProgress());
                // Seeks coming from a fling or seek use the seek-specific thumbnail loader; plain
                // scrolls use loader mode 2.
                if (isFromSeek) {
                    mNailLine.startLoadPictureSeek();
                } else {
                    mNailLine.startLoadPicture(2);
                }
                notifyPosition(getCurrentPosition());
            }
        });
        $(R.id.ji).setOnClickListener(view -> videoUI());
        $(R.id.jh).setOnClickListener(view -> photoUI());
        $(R.id.jg).setOnClickListener(view -> noCoverUI());

        // Second add-text button with the same behaviour as the one above.
        $(R.id.i1).setOnClickListener(v -> {
            mDragHandler.onSave();
            mCurrentInfo = null;
            mCurrentExtInfo = null;
            addText();
        });
    }

    private void addText() {
        // The subtitle fragment is created once with the resource, subtitle and font URLs from the
        // SDK UI configuration and reused afterwards.
        UIConfiguration uiConfiguration = SdkEntry.getSdkService().getUIConfig();
        if (mSubtitleNewFragment == null) {
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(uiConfiguration.mResTypeUrl, uiConfiguration.subUrl, uiConfiguration.fontUrl, uiConfiguration.mMinVerSub, false);
            mSubtitleNewFragment.setLlText((LinearLayout) $(R.id.ae9), null);
            mSubtitleNewFragment.setDragHandler(mDragHandler);
        }
        // When a new-style caption is selected it is opened on the STYLE menu; otherwise the
        // fragment is shown as it stands.
        if (mCurrentExtInfo != null) {
            mSubtitleNewFragment.setCurrentInfo(mCurrentExtInfo, SubtitleNewFragment.MenuType.STYLE, true);
        }

        changeFragment(mSubtitleNewFragment);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initVideo() {
        $(R.id.amt).setOnTouchListener(new CoverTouchListener(this));

        // Player callbacks tie the preview engine to the thumbnail strip and the position
        // listeners.
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public boolean onPlayerError(int arg1, int arg2) {
                Log.e(TAG, "onPlayerError: " + arg1 + ">>>" + arg2);
                return super.onPlayerError(arg1, arg2);
            }

            @Override
            public void onPlayerPrepared() {
                // The engine reports seconds; converting to ms, sizing the strip and loading
                // thumbnails from mScenes happen once the preview is ready, in either mode.
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                setThumbWidth(mDuration);
                mNailLine.startLoadPicture(mScenes);
            }

            @Override
            public void onPlayerCompletion() {

            }

            @Override
            public void onGetCurrentPosition(float nCurrentPosition) {
                // Each playback tick loads thumbnails, scrolls the strip to the playhead without
                // firing a seek (false), and passes the ms position to listeners.
                mNailLine.startLoadPicture(1);
                int position = Utils.s2ms(nCurrentPosition);
                int x = mHsvThumb.getScrollX(position);
                mHsvThumb.appScrollTo(x, false);
                notifyPosition(position);
            }
        });

        // Of the strip callbacks, only the scene list, scroll view, seek, pause and listener
        // registration do anything; the scene editing callbacks are empty because this screen does
        // not change scenes.
        mNailLine.setBase(true);
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {
            @Override
            public List<Scene> getSceneList() {
                return mScenes;
            }

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvThumb;
            }

            @Override
            public void onSeekTo(int position) {
                seekTo(position);
            }

            @Override
            public void onLongBegin(int index) {
                pause();
            }

            @Override
            public void onLongSort(int oldPosition, int newPosition) {
                pause();
            }

            @Override
            public void onMute(boolean isMute) {
            }

            @Override
            public void onScene(int index) {
            }

            @Override
            public void onTransition(final int videoIndex) {
            }

            @Override
            public void onClickCover() {
            }

            @Override
            public void onEnding() {
            }

            @Override
            public void onLongUp(boolean isLongPress, int index) {

            }

            @Override
            public MediaObject getEnding() {
                return null;
            }

            @Override
            public void onSaveMediaStep(String name, int mode) {

            }

            @Override
            public void onSaveDraft(int mode) {
            }

            @Override
            public void onLoad(int position, boolean isResume) {

            }

            @Override
            public void registerPositionListener(PreviewPositionListener l) {
                // Same hashCode-keyed registration as the activity's own registerPositionListener.
                if (mPositionListenerList != null)
                    mPositionListenerList.append(l.hashCode(), l);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener l) {
                if (mPositionListenerList != null) {
                    mPositionListenerList.remove(l.hashCode());
                }
            }

            @Override
            public int getIndexStartTime(int index) {
                return 0;
            }

            @Override
            public CaptionLiteObject getCover() {
                return null;
            }
        });
    }

    private void init() {
        // Picks the starting mode from the saved cover and ticks the matching radio button; the
        // aspect ratio is applied last in every case.
        mNailLine.setSceneList(mScenes);
        if (mCoverInfo.getCover() == null) {
            noCoverUI();
            ((RadioButton) $(R.id.jg)).setChecked(true);
        } else {
            if (mCoverInfo.isCoverVideo()) {
                // For a video cover the strip is sized to the full draft length and the saved
                // cover time (seconds) becomes mLastPosition in ms; the seek is posted so it runs
                // after the strip has been laid out.
                setThumbWidth(mDataHandler.getEditingVideoDuration());
                mLastPosition = Utils.s2ms(mCoverInfo.getCoverTime());
                videoUI();
                ((RadioButton) $(R.id.ji)).setChecked(true);
                mHsvThumb.post(() -> seekAndScroll(mLastPosition));
            } else {
                photoUI();
                ((RadioButton) $(R.id.jh)).setChecked(true);
            }
        }

        mPlayerContainer.setAspectRatio(mAsp);
    }

    private void setThumbWidth(int duration) {
        // Strip length is ceil(seconds / ITEM_TIME * THUMB_WIDTH); if ITEM_TIME were 2 and
        // THUMB_WIDTH 50, 10000 ms gives 10 / 2 * 50 = 250 px, and the thumbnail line is set to
        // screen width plus 250 px.
        int screenWidth = CoreUtils.getMetrics().widthPixels;
        int thumbWidth = (int) Math.ceil(Utils.ms2s(duration) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH);

        mHsvThumb.setDuration(duration);
        mHsvThumb.setLineWidth(thumbWidth);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNailLine.getLayoutParams();
        layoutParams.width = screenWidth + thumbWidth;
        mNailLine.setLayoutParams(layoutParams);
    }

    public static void newInstance(Context context, int shortId, float sourceAsp, MediaCoverInfo coverInfo, int request) {
        // The three extras are the ones onCreate reads; context must be an Activity because it is
        // cast to one to start for a result with request and to set the fade transition.
        Intent intent = new Intent(context, CoverActivity.class);
        intent.putExtra("extra_cover", coverInfo);
        intent.putExtra(ASP, sourceAsp);
        intent.putExtra("intent_extra_short_id", shortId);
        ((Activity) context).startActivityForResult(intent, request);
        ((Activity) context).overridePendingTransition(com.dalrivio.lite.R.anim.alpha_in, com.dalrivio.lite.R.anim.alpha_out);
    }

    private void loadVideo() {
        // Nothing is built when the view has been released in onDestroy.
        if (mVirtualVideoView == null)
            return;
        // A preview is built in video mode, or in photo mode only when a photo exists; no-cover
        // mode and photo mode without a photo hide the view instead.
        if (mCoverStatus != STATUE_NO && (mCoverStatus != STATUE_PHOTO || !TextUtils.isEmpty(mCoverInfo.getPhotoPath()))) {
            mVirtualVideoView.setVisibility(View.VISIBLE);
            // The engine object is created once and reset on later rebuilds; the view is reset too
            // before new data is added.
            if (mVirtualVideo == null)
                mVirtualVideo = new VirtualVideo();
            else
                mVirtualVideo.reset();
            mVirtualVideoView.reset();
            mVirtualVideoView.setBackgroundColor(Color.BLACK);
            mVirtualVideoView.setPreviewAspectRatio(mAsp);
            mPlayerContainer.setAspectRatio(mAsp);
            addDataSource(mVirtualVideo);
            // A build failure is only printed, leaving the preview empty.
            try {
                mVirtualVideo.build(mVirtualVideoView);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }
        } else {
            mVirtualVideoView.setVisibility(View.GONE);
        }
    }

    private void addDataSource(VirtualVideo virtualVideo) {
        // Fills the given VirtualVideo for either the on-screen preview or the offscreen snapshot
        // in onSure, and recomputes mDuration in ms as it goes.
        mDuration = 0;

        if (mCoverStatus == STATUE_PHOTO) {
            // Photo mode builds a single scene from the photo; a bad path is only printed and the
            // empty scene is still added.
            Scene scene = VirtualVideo.createScene();
            try {
                scene.addMedia(mCoverInfo.getPhotoPath());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            virtualVideo.addScene(scene);
            DataManager.loadPreview(virtualVideo, mDataHandler, 0, false);

            // A photo cover previews as a fixed 3000 ms clip, and each old-style cover caption is
            // stretched to cover 0 to 3000 ms.
            mDuration = 3 * 1000;

            ArrayList<WordInfo> list = mDataHandler.getWordList();
            if (list != null && list.size() > 0) {
                for (WordInfo info : list) {
                    info.setTimelineRange(0, mDuration, false);
                }
            }
        } else {
            // Video mode sums every scene's length through sceneDurationPlus, so mDuration becomes
            // the whole draft length.
            for (Scene scene : mScenes) {
                virtualVideo.addScene(scene);
                mDuration = GeneralHelpers.sceneDurationPlus(scene, mDuration);
            }

            // Cover captions of both kinds are set to run from 0 to the full length, so they
            // appear whatever frame is chosen.
            ArrayList<WordInfo> list = mDataHandler.getWordList();
            if (list != null && list.size() > 0) {
                for (WordInfo info : list) {
                    info.setTimelineRange(0, mDuration, false);
                }
            }

            ArrayList<WordInfoExt> list1 = mDataHandler.getWordNewList();
            if (list1 != null && list1.size() > 0) {
                for (WordInfoExt infoExt : list1) {
                    infoExt.setTimeline(0, mDuration);
                }
            }

            DataManager.loadPreview(virtualVideo, mDataHandler, 0, false);

            // After the cover data is loaded, the draft's own captions and subtitle templates are
            // added as extra layers so the chosen frame shows them as well.
            AnalyzerManager.getInstance().extraMedia(mScenes, false);
            if (mWordInfoList.size() > 0) {
                for (WordInfo info : mWordInfoList) {
                    virtualVideo.addCaption(info.getCaptionObject());
                }
            }

            if (mWordInfoExtList.size() > 0) {
                for (WordInfoExt ext : mWordInfoExtList) {
                    virtualVideo.addSubTemplate(ext.getCaption());
                }
            }
        }
    }

    private void noCoverUI() {
        // Switches to no-cover mode: the drag edit is committed, the selection cleared, the
        // no-cover panel shown, and the strip and photo edit row hidden.
        EventTracker.getInstance().logEvent("click_nocover_cover", null);
        mCoverStatus = STATUE_NO;
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        mRlNoCover.setVisibility(View.VISIBLE);
        mLlScroll.setVisibility(View.GONE);
        mLlCoverEdit.setVisibility(View.GONE);
    }

    private void videoUI() {
        // The preview is rebuilt from the draft and returned to the remembered playhead before the
        // strip is shown.
        EventTracker.getInstance().logEvent("click_video_cover", null);
        mCoverStatus = STATUE_VIDEO;
        loadVideo();
        seekAndScroll(mLastPosition);
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        mRlNoCover.setVisibility(View.GONE);
        mLlScroll.setVisibility(View.VISIBLE);
        mLlCoverEdit.setVisibility(View.GONE);
    }

    private void photoUI() {
        EventTracker.getInstance().logEvent("click_photo_cover", null);
        mCoverStatus = STATUE_PHOTO;
        // The playhead is saved before the rebuild so switching back to video resumes at the same
        // frame.
        mLastPosition = getCurrentPosition();
        loadVideo();
        // Targets 1000 ms, which seekTo clamps to the current mDuration.
        seekTo(1000);
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        mRlNoCover.setVisibility(View.GONE);
        mLlScroll.setVisibility(View.GONE);
        // The photo edit row is shown only when there is a photo to crop or remove.
        if (TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
            mLlCoverEdit.setVisibility(View.GONE);
        } else {
            mLlCoverEdit.setVisibility(View.VISIBLE);
        }
    }

    private void seekTo(int position) {
        // Clamps the ms position to [0, mDuration] and passes seconds to the view; for example
        // 5000 with mDuration 3000 seeks to 3 s.
        position = Math.max(0, Math.min(position, mDuration));
        if (mVirtualVideoView != null)
            mVirtualVideoView.seekTo(Utils.ms2s(position));
    }

    private void stop() {
        // Stops only when both the view and the engine exist.
        if (mVirtualVideoView != null && mVirtualVideo != null) {
            mVirtualVideoView.stop();
        }
    }

    private void clickJudgeText(float x, float y) {
        // Hit tests captions visible at the current playhead, last index first so the topmost one
        // wins; old-style captions are tested before new-style ones, and one already being edited
        // is skipped.
        ArrayList<WordInfo> list = mDataHandler.getWordList();
        for (int i = list.size() - 1; i >= 0; i--) {
            WordInfo info = list.get(i);
            if (info.getStart() <= getCurrentPosition() && info.getEnd() >= getCurrentPosition()) {
                if (!info.getCaptionObject().isEdit()) {
                    RectF rectF = info.getCaptionObject().getCaptionDisplayRectF();
                    Matrix matrix = new Matrix();
                    // The tap is normalised by the preview size and rotated back by the caption's
                    // angle around its centre, so a plain rectangle test works on a rotated
                    // caption; a tap at (540, 960) in a 1080 by 1920 preview becomes (0.5, 0.5)
                    // before rotation.
                    matrix.setRotate(-info.getRotateAngle(), rectF.centerX(), rectF.centerY());
                    float[] point = new float[2];
                    matrix.mapPoints(point, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});

                    if (rectF.contains(point[0], point[1])) {
                        // A hit pauses playback, records the caption as the selection and starts a
                        // drag edit on its index.
                        onVideoPause();
                        mCurrentInfo = info;
                        int value = 30;
                        mDragHandler.edit(i, value);
                        return;
                    }
                }
            }
        }
        ArrayList<WordInfoExt> extList = mDataHandler.getWordNewList();
        for (int i = extList.size() - 1; i >= 0; i--) {
            WordInfoExt ext = extList.get(i);
            if (ext.getStart() <= getCurrentPosition() && ext.getEnd() >= getCurrentPosition()) {
                RectF rectF = ext.getShowRectF();
                Matrix matrix = new Matrix();
                matrix.setRotate(-ext.getAngle(), rectF.centerX(), rectF.centerY());
                float[] point = new float[2];
                matrix.mapPoints(point, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});

                if (rectF.contains(point[0], point[1])) {
                    onVideoPause();
                    mCurrentExtInfo = ext;
                    mDragHandler.edit(i, 3002);
                    return;
                }
            }
        }

        // A tap that hits nothing commits any drag edit and clears the selection.
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
    }

    private void onSure() {
        // Marks the cover as changed so onBackPressed returns a result whichever path follows.
        mIsChange = true;
        if (mCoverStatus == STATUE_VIDEO || mCoverStatus == STATUE_PHOTO) {
            pause();
            // Photo mode without a photo saves as no cover and closes at once, without rendering.
            if (mCoverStatus == STATUE_PHOTO && TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                mCoverInfo.setCover(null);
                mCoverInfo.setCoverVideo(false);
                mCoverInfo.setCoverTime(0);
                mCoverInfo.setChange(true);
                onBackPressed();
                return;
            }
            // The snapshot is rendered off the main thread on a separate VirtualVideo, so the
            // on-screen preview is not rebuilt; onEnd dismisses the loading dialog whatever the
            // outcome.
            SysAlertDialog.showLoadingDialog(this, getString(com.tapjoy.sdk.R.string.loading));
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onEnd() {
                    super.onEnd();
                    SysAlertDialog.cancelLoadingDialog();
                }

                @Override
                public void onBackground() {
                    BaseVirtual.Size size = new BaseVirtual.Size(0, 0);
                    // The long side is 1920 px: an aspect of 16/9 gives 1920 by 1080, 9/16 gives
                    // 1080 by 1920, and 1 takes the else branch to 1920 by 1920.
                    if (mAsp > 1) {
                        size.width = 1920;
                        size.height = (int) (1920 / mAsp);
                    } else {
                        size.width = (int) (mAsp * 1920);
                        size.height = 1920;
                    }
                    Bitmap bmp = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
                    VirtualVideo virtualVideo = new VirtualVideo();
                    virtualVideo.setPreviewAspectRatio(mAsp);
                    addDataSource(virtualVideo);
                    // A photo cover is captured at time 0; a video cover at the current playhead
                    // converted to seconds.
                    final boolean ret = virtualVideo.getSnapshot(CoverActivity.this, (mCoverStatus == STATUE_PHOTO) ? 0 : Utils.ms2s(getCurrentPosition()), bmp, true, false);
                    // Only a successful snapshot that is written to file posts MSG_COVER_VIDEO;
                    // otherwise no message is sent and the screen stays open.
                    if (ret) {
                        String path = getCoverPath();
                        try {
                            BitmapUtils.saveBitmapToFile(bmp, true, 100, path);
                            bmp.recycle();
                            mHandler.obtainMessage(MSG_COVER_VIDEO, path).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        bmp.recycle();
                    }
                    virtualVideo.release();
                }
            });
        } else {
            mCoverInfo.setCover(null);
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setCoverTime(0);
            mCoverInfo.setChange(true);
            onBackPressed();
        }
    }

    private String getCoverPath() {
        // Temporary PNG path built from a fixed prefix; the snapshot is written there at quality
        // 100.
        return PathUtils.getTempFileNameForSdcard( "Temp_virtual_cover", "png");
    }

    /**
     * Touch on the preview: picks a photo or selects a caption, and toggles playback for video covers.
     */
    public boolean onPreviewTouch(View view, MotionEvent event) {
        // In photo mode without a photo, any touch opens the media picker, whose result returns
        // under CODE_FOR_COVER; with a photo, a single-finger touch is hit tested only when no
        // caption is selected.
        if (mCoverStatus == STATUE_PHOTO) {
            if (TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                SelectMediaActivity.addMedia(this, true, 2, 1, EditStaticCode.CODE_FOR_COVER);
            } else if (mCurrentInfo == null && mCurrentExtInfo == null && event.getPointerCount() == 1) {
                clickJudgeText(event.getX(), event.getY());
            }
        } else if (mCoverStatus == STATUE_VIDEO) {
            if (mCurrentInfo == null && mCurrentExtInfo == null && event.getPointerCount() == 1) {
                clickJudgeText(event.getX(), event.getY());
            }
            // In video mode, a touch that leaves nothing selected toggles playback; returning
            // false never consumes the event.
            if (mCurrentInfo == null && mCurrentExtInfo == null) {
                play();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Only when mIsChange is set are the cover captions from the handler written back and
        // returned with RESULT_OK; otherwise the screen finishes with no result set.
        if (mIsChange) {
            mCoverInfo.setWordInfoList(mDataHandler.getWordList());
            mCoverInfo.setWordInfoExtList(mDataHandler.getWordNewList());

            Intent intent = new Intent();
            intent.putExtra("extra_cover", mCoverInfo);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo selection is two steps: the picker result (CODE_FOR_COVER) opens the crop screen
        // on the first chosen path, and the crop result (CODE_FOR_COVER_CROP) is posted to
        // mHandler as MSG_COVER_PHOTO.
        if (requestCode == EditStaticCode.CODE_FOR_COVER_CROP) {
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra("picture_path");

                mHandler.obtainMessage(MSG_COVER_PHOTO, path).sendToTarget();
            }
        } else if (requestCode == EditStaticCode.CODE_FOR_COVER) {
            if (resultCode == RESULT_OK) {
                if (data == null)
                    return;
                ArrayList<String> paths = data.getStringArrayListExtra("album_result");
                if (paths != null && paths.size() > 0) {
                    EditPictureActivity.newInstance(this, paths.get(0), mAsp, getString(com.dalrivio.lite.R.string.cover),
                            1, true, EditStaticCode.CODE_FOR_COVER_CROP);
                }
            }
        }
    }

    @Override
    public void onRefresh(boolean b) {
        // Any refresh request rebuilds the whole preview; the flag is not used.
        loadVideo();
    }

    @Override
    public void addMedia(String s) {

    }

    @Override
    public void freshDataGroup() {

    }

    /**
     * This screen keeps no scene selection, so the scene queries from VideoHandlerListener return
     * index 0, no scene, no index times, zero scenes and no list.
     */
    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public Scene getCurrentScene() {
        return null;
    }

    @Override
    public FrameLayout getContainer() {
        return (FrameLayout) $(R.id.ab6);
    }

    @Override
    public EditDataHandler getParamHandler() {
        return mDataHandler;
    }

    @Override
    public int getCurrentPosition() {
        // Playhead in ms, or 0 once the view has been released.
        if (mVirtualVideoView != null)
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        return 0;
    }

    @Override
    public int getDuration() {
        // Length in ms as last set by addDataSource or onPlayerPrepared.
        return mDuration;
    }

    @Override
    public int[] getIndexTime() {
        return new int[0];
    }

    @Override
    public int getSceneNum() {
        return 0;
    }

    @Override
    public List<Scene> getSceneList() {
        return null;
    }

    @Override
    public boolean onFreeze(EffectInfo bean, String path, boolean isChangeTime) {
        return false;
    }

    @Override
    public void onOriginalMixFactor() {

    }

    @Override
    public void onKadian() {

    }

    @Override
    public void onSpeed(boolean setExportSpeed, int[] positions) {
    }

    @Override
    public void onEffect(EffectInfo bean, String fromTag, int exportEffectPosition) {

    }

    @Override
    public void onChangeSticker(@NonNull String tag, boolean isChangeTime) {

    }

    @Override
    public void onChangeEffectFilter(@Nullable String tag, boolean isChangeTime) {

    }

    @Override
    public boolean isBind() {
        return false;
    }

    @Override
    public void onTransition(ArrayList<Transition> transitions) {

    }

    @Override
    public boolean isCanAdd(int index) {
        // Adding is always allowed for any index.
        return true;
    }

    @Override
    public void onSelectData(int position) {

    }

    @Override
    public void onPreview(int start, int end, int repeatMode) {

    }

    @Override
    public boolean isNoPreview() {
        return false;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        // Returns the preview engine, which is null until the first loadVideo that builds one and
        // again after onDestroy.
        return mVirtualVideo;
    }

    @Override
    public VirtualVideoView getEditor() {
        return mVirtualVideoView;
    }

    private void changeFragment(BaseFragment fragment) {
        // Hides the current panel, adds the fragment to the panel container if it is not attached
        // yet or just shows it, then reveals the container with an animation;
        // commitAllowingStateLoss lets this run after state has been saved.
        if (fragment == null)
            return;
        FragmentManager manager = getSupportFragmentManager();
        if (mCurrentFragment != null) {
            manager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        if (!fragment.isAdded()) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            manager.beginTransaction().add(R.id.ae9, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        $(R.id.ae9).setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.aw);
        $(R.id.ae9).startAnimation(anim);
        mCurrentFragment = fragment;
    }

    @Override
    public void onExitSelectResource(int type, boolean isVip) {
    }

    @Override
    public void onSure(boolean isMulti) {
        // Called when a subtitle panel finishes: the panel is closed, the drag edit committed, the
        // selection cleared and the preview rebuilt so edited captions render; isMulti is not
        // used.
        hideFragment();
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        loadVideo();
    }

    public void hideFragment() {
        FragmentManager manager = getSupportFragmentManager();
        // Hides the current panel fragment without removing it, so changeFragment can show it
        // again later.
        if (mCurrentFragment != null) {
            manager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = null;
        $(R.id.ae9).setVisibility(View.GONE);
    }

    @Override
    public void onSeekTo(int position, boolean isAppScroll) {
        seekTo(position);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Playback stops before the view is cleaned up and the engine released; both fields are
        // nulled so later calls hit the null checks.
        stop();

        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

        if (mNailLine != null) {
            mNailLine.recycler();
        }
        WeakDataHolder.getInstance().clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the preview; nothing resumes it automatically.
        pause();
    }

    private void start() {
        if (mVirtualVideoView == null)
            return;

        // Within 100 ms of the end, playback restarts from 0; for example with mDuration 3000 and
        // the playhead at 2950, the gap of 50 triggers a seek to 0.
        if (Math.abs(getCurrentPosition() - mDuration) < 100) {
            seekAndScroll(0);
        }

        mVirtualVideoView.start();
    }

    private void seekAndScroll(int position) {
        // Negative positions become 0; the strip is scrolled to match without firing its seek
        // callback.
        position = Math.max(0, position);
        seekTo(position);
        mHsvThumb.appScrollTo(mHsvThumb.getScrollX(position), false);
    }

    private void pause() {
        if (mVirtualVideoView == null)
            return;
        mVirtualVideoView.pause();
    }

    private void play() {

        // Toggle: pauses when playing, otherwise starts.
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    @Override
    public void onVideoStart() {
        // Goes through the toggle, so calling this while already playing pauses.
        play();
    }

    @Override
    public void onVideoPause() {
        pause();
    }

    @Override
    public void setAsp(float asp) {

    }

    @Override
    public void registerPositionListener(PreviewPositionListener l) {
        // Keyed by hashCode; the null check never fails since the map is a final field.
        if (mPositionListenerList != null)
            mPositionListenerList.append(l.hashCode(), l);
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener l) {
        if (mPositionListenerList != null) {
            mPositionListenerList.remove(l.hashCode());
        }
    }

    /**
     * Sends the ms playhead to every registered listener in key order.
     */
    private void notifyPosition(int position) {
        if (mPositionListenerList == null)
            return;
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            mPositionListenerList.valueAt(i).onGetPosition(position);
        }
    }
}
