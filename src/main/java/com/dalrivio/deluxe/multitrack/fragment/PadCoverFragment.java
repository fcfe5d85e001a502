/*
 * Lets the user choose a cover for a saved draft: no cover, a frame of the draft's video, or a
 * still photo, each with text captions on top. The draft id, aspect ratio and current cover come
 * in through the arguments. onViewCreated loads the draft's scenes and captions into an
 * EditDataHandler, then wires the views and picks the starting mode from the existing cover. Each
 * mode switch rebuilds the preview through loadVideo, which fills a VirtualVideo with either the
 * scenes or a single photo scene. Confirming renders one snapshot on a worker thread, saves it as
 * a PNG and passes the path to the main Handler, which stores it in mCoverInfo and reports through
 * CoverOnClicklistener.onSure; picked photos reach the same Handler.
 */
package com.dalrivio.deluxe.multitrack.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.alvaza.base.lib.utils.BitmapUtils;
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

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class PadCoverFragment extends BaseFragment {
    /**
     * Argument key for the preview aspect ratio, written by newInstance and read back in onAttach.
     */
    private static final String ASP = "asp";

    private RelativeLayout mRlNoCover;
    private LinearLayout mLlCoverEdit;
    private LinearLayout mLlScroll;
    private ThumbHorizontalScrollView mHsvThumb;
    private ThumbNailLineGroup mNailLine;
    private PreviewFrameLayout mPlayerContainer;
    private VirtualVideoView mVirtualVideoView;
    private TextView tvNone;
    private TextView tvVideo;
    private TextView tvPhoto;
    /**
     * Cover modes held in mCoverStatus; the value decides which mode button setBtnBg marks,
     * whether loadVideo shows the player and whether addDataSource loads the scenes or the photo.
     */
    private static final int STATUE_NO = 0, STATUE_VIDEO = 1, STATUE_PHOTO = 2;
    private int mCoverStatus = STATUE_NO;
    private VirtualVideo mVirtualVideo;
    /**
     * Listeners told of each new playback position by notifyPosition, keyed by the listener's
     * hashCode; registering the same listener again replaces its entry, and unregistering removes
     * it by the same key.
     */
    private final SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();
    /**
     * Preview length in milliseconds: addDataSource sets it to the scene total or to 3000 for a
     * photo, onPlayerPrepared replaces it with the built video's duration, and seekTo clamps every
     * seek into 0..mDuration.
     */
    private int mDuration;
    /**
     * Width divided by height of the preview and of the snapshot; onViewCreated turns a value of 0
     * or less into 1.
     */
    private float mAsp = 1.0f;

    /**
     * Scenes of the draft, filled once in onViewCreated and shared by the thumbnail strip, the
     * preview and the snapshot editor.
     */
    private final List<Scene> mScenes = new ArrayList<>();
    /**
     * info is the cover read from the arguments; mCoverInfo is the working cover built from it
     * through setData, changed by every mode action and passed to the listener in onBackPressed.
     */
    private MediaCoverInfo mCoverInfo, info;
    private CoverOnClicklistener mCoverOnClicklistener;
    /**
     * Set when a photo arrives or the user confirms; onBackPressed reports the cover only while it
     * is true.
     */
    private boolean mIsChange = false;

    private EditDataHandler mDataHandler;
    /**
     * Captions of the draft itself, taken before the data handler's lists are switched to the
     * cover's own captions; in video mode addDataSource draws them into the preview, but
     * clickJudgeText never selects them.
     */
    private final ArrayList<WordInfo> mWordInfoList = new ArrayList<>();
    private SubtitleNewFragment mSubtitleNewFragment;
    private WordInfoExt mCurrentExtInfo;
    private SubtitleFragment mSubtitleFragment;
    /**
     * Caption panel now shown in container ae_, or null once hideFragment has run.
     */
    private BaseFragment mCurrentFragment;
    private EditDragHandler mDragHandler;
    private final ArrayList<WordInfoExt> mWordInfoExtList = new ArrayList<>();
    /**
     * Old-style caption being dragged; taps on the preview look for a new caption only while this
     * and mCurrentExtInfo are both null.
     */
    private WordInfo mCurrentInfo;
    /**
     * Video-mode playback position in milliseconds, seeded from the saved cover time and saved
     * again by photoUI, so switching back to video resumes at the same frame.
     */
    private int mLastPosition = 0;
    private int draftId;
    /**
     * Width of the scroll row, measured after layout by a posted runnable in initView; it stays 0
     * until then.
     */
    private int widthPixels;

    /**
     * With no arguments onAttach reads nothing, so draftId keeps its default of 0 and
     * onViewCreated queries the draft store with id 0.
     */
    public static PadCoverFragment newInstance() {
        return new PadCoverFragment();
    }

    /**
     * Packs the draft id, aspect ratio and current cover into the arguments that onAttach reads.
     */
    public static PadCoverFragment newInstance(Context context, int draftId, float asp, MediaCoverInfo info, int executionType) {
        PadCoverFragment fragment = new PadCoverFragment();
        Bundle args = new Bundle();
        args.putInt("intent_extra_short_id", draftId);
        args.putFloat(ASP, asp);
        args.putParcelable("extra_cover", info);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * What codes for mHandler: MSG_COVER_PHOTO carries a picked photo path, MSG_COVER_VIDEO the
     * path of a saved snapshot.
     */
    private final int MSG_COVER_PHOTO = 1, MSG_COVER_VIDEO = 2;
    /**
     * Bound to the looper of the thread that creates the fragment, so results from the worker
     * thread and from activity results are applied to views there; each message first closes the
     * loading dialog.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            SysAlertDialog.cancelLoadingDialog();
            switch (msg.what) {
                case MSG_COVER_PHOTO://图片路径返回
                    // An empty path is ignored and leaves the cover unchanged; otherwise the photo
                    // row is shown and loadVideo rebuilds the preview, which in photo mode now
                    // shows the new photo.
                    String path = (String) msg.obj;
                    if (!TextUtils.isEmpty(path)) {
                        mCoverInfo.setPhotoPath(path);
                        mIsChange = true;
                        mLlCoverEdit.setVisibility(View.VISIBLE);
                        loadVideo();
                    }
                    break;
                case MSG_COVER_VIDEO:
                    // In photo mode the snapshot becomes a still cover with time 0; in video mode
                    // it is marked as a video frame and keeps the current playback position,
                    // stored through Utils.ms2s and read back with Utils.s2ms in init.
                    String url = (String) msg.obj;
                    if (mCoverStatus == STATUE_PHOTO) {
                        if (!TextUtils.isEmpty(url)) {
                            CaptionLiteObject o = new CaptionLiteObject(null, url);
                            // A display rect of 0..1 on both axes makes the image fill the whole
                            // frame, and its timeline runs from 0 to EditValueUtils.COVER_TIME.
                            o.setShowRectF(new RectF(0, 0, 1, 1));
                            o.setTimelineRange(0, EditValueUtils.COVER_TIME);
                            mCoverInfo.setCover(o);
                        } else
                            mCoverInfo.setCover(null);
                        mCoverInfo.setCoverVideo(false);
                        mCoverInfo.setCoverTime(0);
                        mCoverInfo.setChange(true);
                    } else {
                        if (!TextUtils.isEmpty(url)) {
                            CaptionLiteObject o = new CaptionLiteObject(null, url);
                            o.setShowRectF(new RectF(0, 0, 1, 1));
                            o.setTimelineRange(0, EditValueUtils.COVER_TIME);
                            mCoverInfo.setCover(o);
                            mCoverInfo.setCoverVideo(true);
                            mCoverInfo.setCoverTime(Utils.ms2s(mVideoHander.getCurrentPosition()));
                            mCoverInfo.setChange(true);
                        } else
                            mCoverInfo.setCover(null);
                    }
                    // mIsChange was already set by onSure, so this call copies the caption lists
                    // into mCoverInfo and hands the cover to the listener.
                    onBackPressed();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mHideFragment = false;

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing draft id becomes -1, which makes onViewCreated stop early; a missing ratio
            // keeps the default of 1.0.
            draftId = arguments.getInt("intent_extra_short_id", -1);
            info = arguments.getParcelable("extra_cover");
            mAsp = arguments.getFloat(ASP, mAsp);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {

        mRoot = inflater.inflate(R.layout.h7, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each early return leaves the screen without listeners or mCoverInfo: no draft id, no
        // stored draft, or a draft with no scenes; onPause and onDestroy still work because they
        // check for null views.
        if (draftId == -1)
            return;
        ShortVideoInfoImp shortVideoInfo = DraftManager.getInstance().queryOne(draftId);
        if (shortVideoInfo == null)
            return;
        mScenes.addAll(shortVideoInfo.getSceneList());
        if (mScenes.size() <= 0)
            return;
        $(R.id.hh).setOnClickListener(v -> onSure());

        // The working cover starts from the argument's data, and a ratio of 0 or less becomes 1 so
        // the snapshot size math in onSure and the preview ratio stay positive.
        mCoverInfo = new MediaCoverInfo();
        mCoverInfo.setData(info);
        if (mAsp <= 0) mAsp = 1;
        mDataHandler = new EditDataHandler(mContext, null, null);
        mDataHandler.setShortVideoInfo(shortVideoInfo);
        // The draft's caption lists are copied before the handler's lists are replaced with the
        // cover's captions; in the other order the draft captions would be lost.
        mWordInfoList.addAll(mDataHandler.getWordList());
        mWordInfoExtList.addAll(mDataHandler.getWordNewList());
        mDataHandler.setWordList(mCoverInfo.getWordInfoList());
        mDataHandler.setWordNewList(mCoverInfo.getWordInfoExtList());

        // Both caption sets go through restoreWord: the draft's for drawing, and the handler's
        // cover captions for editing.
        RestoreShortVideoHelper restoreHelper = new RestoreShortVideoHelper();
        restoreHelper.restoreWord(mWordInfoList);
        restoreHelper.restoreWord(mDataHandler.getWordList());
        // The drag handler reaches the player and data handler through mVideoHander, which is a
        // field initializer and so already exists at this point.
        mDragHandler = new EditDragHandler(getActivity(), null, true);
        mDragHandler.setListener(mVideoHander);
        mDragHandler.setDragView($(R.id.vw), $(R.id.uh));

        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onFreshData() {
            }

            @Override
            public void onKeyframe(boolean fresh) {
            }

            @Override
            public void onDelete() {
                // Commits the current drag, deletes the selected caption (old-style first) and
                // rebuilds the preview through onRefresh; if the caption panel is open and its
                // onBackPressed returns 0, onSure(false) closes it and clears the selection.
                mDragHandler.onSave();
                if (mCurrentInfo != null)
                    mDataHandler.deleteWordInfo(mCurrentInfo);
                else if (mCurrentExtInfo != null)
                    mDataHandler.deleteWordNewInfo(mCurrentExtInfo);

                mVideoHander.onRefresh(true);
                if (findViewById(R.id.ae_).getVisibility() == View.VISIBLE) {
                    if (mCurrentFragment.onBackPressed() == 0)
                        mVideoHander.onSure(false);
                }
            }

            @Override
            public void onClickPosition(float x, float y) {
                // A tap is passed to the hit test unless a SubtitleFragment panel is open.
                if (!($(R.id.ae_).getVisibility() == View.VISIBLE && mCurrentFragment != null &&
                        mCurrentFragment instanceof SubtitleFragment))
                    clickJudgeText(x, y);
            }

            @Override
            public void onEdit(boolean keyFrame) {
                // With a panel open, asks it to show text input; otherwise opens the caption panel
                // through addText.
                if ($(R.id.ae_).getVisibility() == View.VISIBLE && mCurrentFragment != null) {
                    if (mCurrentFragment instanceof SubtitleFragment) {
                        mSubtitleFragment.postShowInput();
                    } else if (mCurrentFragment instanceof SubtitleNewFragment) {
                        mSubtitleNewFragment.showInput();
                    }
                } else {
                    addText();
                }
            }
        });
        // initView must run first because initVideo and init use the views it finds; init comes
        // last since it may call videoUI, which builds the player.
        initView();
        initVideo();
        init();
    }

    private void init() {
        // Starts in the mode matching the existing cover. For a video cover the strip is sized to
        // the draft length and the saved cover time is restored; that seek is posted to the scroll
        // view's queue so it runs after the width change above has been requested.
        mNailLine.setSceneList(mScenes);
        if (mCoverInfo.getCover() == null) {
            noCoverUI();
            setBtnBg(STATUE_NO);
        } else {
            if (mCoverInfo.isCoverVideo()) {
                setThumbWidth(mDataHandler.getEditingVideoDuration());
                mLastPosition = Utils.s2ms(mCoverInfo.getCoverTime());
                videoUI();
                setBtnBg(STATUE_VIDEO);
                mHsvThumb.post(() -> seekAndScroll(mLastPosition));
            } else {
                photoUI();
                setBtnBg(STATUE_PHOTO);
            }
        }
        // Applied here as well because in no-cover mode loadVideo does not run and so never sets
        // the ratio.
        mPlayerContainer.setAspectRatio(mAsp);
    }

    private void seekAndScroll(int msec) {
        // Negative positions become 0, and seekTo then clamps the top to mDuration, so the player
        // and the strip stay on the same frame.
        msec = Math.max(0, msec);
        seekTo(msec);
        mHsvThumb.appScrollTo(mHsvThumb.getScrollX(msec), false);
    }
    private void initView() {
        tvNone = $(R.id.jg);
        tvVideo = $(R.id.ji);
        tvPhoto = $(R.id.jh);

        mHsvThumb = $(R.id.a3c);
        mNailLine = $(R.id.b97);
        mPlayerContainer = $(R.id.amt);
        mVirtualVideoView = $(R.id.bln);
        mRlNoCover = $(com.dalrivio.lite.R.id.rl_cover);
        mLlCoverEdit = $(R.id.ad0);
        mLlScroll = $(R.id.aew);

        // Until this runs widthPixels is 0, so a setThumbWidth call made earlier adds no padding
        // to the strip.
        mLlScroll.post(new Runnable() {
            @Override
            public void run() {
                widthPixels = mLlScroll.getWidth();
                mNailLine.setScreenWidth(widthPixels);
            }
        });

        //封面设置
        $(R.id.js).setOnClickListener(v -> {
            // Clear-photo control: drops the photo path and cover only when a photo is set, then
            // pauses and hides the player and the photo row while the mode stays as it was.
            if (!TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                mCoverInfo.setPhotoPath(null);
                mCoverInfo.setCover(null);
                mCoverInfo.setChange(true);
            }
            pause();
            mVirtualVideoView.setVisibility(View.GONE);
            mLlCoverEdit.setVisibility(View.GONE);
        });

        $(R.id.k0).setOnClickListener(v -> {
            // Re-editing asks the host only when a photo path exists.
            String path = mCoverInfo.getPhotoPath();
            if (!TextUtils.isEmpty(path)) {
                if (mCoverOnClicklistener != null)
                    mCoverOnClicklistener.onEditPhoto(path);
            }
        });

        $(R.id.nl).setOnClickListener(v -> {
            // The host picks a photo and returns it through onActivityResult or setCoverPath.
            if (mCoverOnClicklistener != null)
                mCoverOnClicklistener.onAddPhoto();
        });

        $(R.id.i0).setOnClickListener(v -> {

            // Starts a fresh caption: commits any drag and clears the selection, so addText opens
            // the panel with no caption loaded.
            mDragHandler.onSave();
            mCurrentInfo = null;
            mCurrentExtInfo = null;
            addText();
        });

        // When scrolling stops playback pauses; while paused, the strip's progress drives the
        // seek, thumbnails reload in seek mode while sliding and with mode 2 otherwise, and
        // listeners get the new position. During playback the strip follows onGetCurrentPosition
        // instead, so no seek happens here.
        mHsvThumb.setScrollViewListener((scrollX, stop, slide) -> {
            if (stop)
                pause();
            if (!mVideoHander.isPlaying()) {
                seekTo(mHsvThumb.getProgress());
                if (slide)
                    mNailLine.startLoadPictureSeek();
                else
                    mNailLine.startLoadPicture(2);
                notifyPosition(mVideoHander.getCurrentPosition());
            }
        });

        tvVideo.setOnClickListener(v -> videoUI());
        tvPhoto.setOnClickListener(v -> photoUI());
        tvNone.setOnClickListener(v -> noCoverUI());
    }

    /**
     * 设置button背景
     */
    private void setBtnBg(int type) {
        tvNone.setBackgroundColor(Color.TRANSPARENT);
        tvVideo.setBackgroundColor(Color.TRANSPARENT);
        tvPhoto.setBackgroundColor(Color.TRANSPARENT);

        tvNone.setTextColor(getResources().getColor(R.color.d_));
        tvVideo.setTextColor(getResources().getColor(R.color.d_));
        tvPhoto.setTextColor(getResources().getColor(R.color.d_));

        if (type == STATUE_NO) {
            tvNone.setBackgroundResource(R.drawable.dr);
            tvNone.setTextColor(getResources().getColor(R.color.d9));
        } else if (type == STATUE_VIDEO) {
            tvVideo.setBackgroundResource(R.drawable.dr);
            tvVideo.setTextColor(getResources().getColor(R.color.d9));
        } else if (type == STATUE_PHOTO) {
            tvPhoto.setBackgroundResource(R.drawable.dr);
            tvPhoto.setTextColor(getResources().getColor(R.color.d9));
        }
    }

    /**
     * Switches to no-cover mode: commits caption drags, clears the selection, shows the
     * empty-cover panel and hides the strip and photo row; onSure in this mode clears the cover.
     */
    private void noCoverUI() {
        setBtnBg(STATUE_NO);
        mCoverStatus = STATUE_NO;
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        mRlNoCover.setVisibility(View.VISIBLE);
        mLlScroll.setVisibility(View.GONE);
        mLlCoverEdit.setVisibility(View.GONE);
    }

    private void videoUI() {
        setBtnBg(STATUE_VIDEO);
        // mCoverStatus must be set before loadVideo, because addDataSource chooses scenes or photo
        // from it; the rebuilt preview then seeks back to mLastPosition.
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
        setBtnBg(STATUE_PHOTO);
        mCoverStatus = STATUE_PHOTO;
        // The video position is saved before the rebuild so video mode can resume there; with a
        // photo loaded mDuration becomes 3000, so seekTo(1000) lands one second into the photo's
        // timeline.
        mLastPosition = mVideoHander.getCurrentPosition();
        loadVideo();
        seekTo(1000);
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
        mRlNoCover.setVisibility(View.GONE);
        mLlScroll.setVisibility(View.GONE);
        // The photo row is shown only when a photo exists.
        if (TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
            mLlCoverEdit.setVisibility(View.GONE);
        } else {
            mLlCoverEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0：无封面，清除封面后返回
     * 1：使用视频帧作为封面；2：使用图片作为封面，图片路径为空时清除封面后返回
     * 1 2 时生成封面图片
     */
    private void onSure() {
        // Set first so every exit path below reports the cover through onBackPressed.
        mIsChange = true;
        if (mCoverStatus == STATUE_VIDEO || mCoverStatus == STATUE_PHOTO) {
            pause();
            if (mCoverStatus == STATUE_PHOTO) {//封面图片
                // Photo mode without a photo clears the cover and reports at once, with no
                // snapshot.
                if (TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                    mCoverInfo.setCover(null);
                    mCoverInfo.setCoverVideo(false);
                    mCoverInfo.setChange(true);
                    mCoverInfo.setCoverTime(0);
                    onBackPressed();
                    return;
                }
            }
            // Closed either by mHandler when the message arrives or by onEnd when the task
            // finishes.
            SysAlertDialog.showLoadingDialog(mContext, getString(com.tapjoy.sdk.R.string.loading));
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {

                @Override
                public void onBackground() {
                    // The longer side is 1920 px and the other follows the ratio: asp 2 gives 1920
                    // × 960, asp 0.5 gives 960 × 1920, asp 1 gives 1920 × 1920.
                    BaseVirtual.Size size = new BaseVirtual.Size(0, 0);
                    if (mAsp > 1) {
                        size.width = 1920;
                        size.height = (int) (1920 / mAsp);
                    } else {
                        size.width = (int) (1920 * mAsp);
                        size.height = 1920;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
                    // A separate editor is filled the same way as the preview so the snapshot
                    // matches what is shown; addDataSource also reassigns mDuration.
                    VirtualVideo editor = new VirtualVideo();
                    editor.setPreviewAspectRatio(mAsp);
                    addDataSource(editor);
                    // Photo mode renders time 0; video mode renders the current playback position,
                    // converted to seconds.
                    float time = mCoverStatus == STATUE_PHOTO ? 0 : Utils.ms2s(mVideoHander.getCurrentPosition());
                    if (editor.getSnapshot(mContext, time, bitmap, true, false)) {
                        String coverPath = getCoverPath();
                        try {
                            // Saved as a PNG at a temp path; the bitmap is recycled after saving,
                            // or right away when the snapshot fails.
                            BitmapUtils.saveBitmapToFile(bitmap, true, 100, coverPath);
                            bitmap.recycle();
                            mHandler.obtainMessage(MSG_COVER_VIDEO, coverPath).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        bitmap.recycle();
                    // The editor is created and released for every snapshot.
                    editor.release();
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    SysAlertDialog.cancelLoadingDialog();
                }
            });
        } else {
            // No-cover mode clears every cover field and reports at once.
            mCoverInfo.setCover(null);
            mCoverInfo.setCoverTime(0);
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setChange(true);
            onBackPressed();
        }
    }

    @Override
    public int onBackPressed() {
        // Copies the handler's current caption lists into mCoverInfo before calling the listener,
        // so caption edits go out with the cover; it always returns -1.
        if (mIsChange) {
            mCoverInfo.setWordInfoList(mDataHandler.getWordList());
            mCoverInfo.setWordInfoExtList(mDataHandler.getWordNewList());
            if (mCoverOnClicklistener != null)
                mCoverOnClicklistener.onSure(mCoverInfo);
        }
        return -1;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initVideo() {
        // Touches on the preview container go to onPreviewTouch, which returns false.
        $(R.id.amt).setOnTouchListener((v, event) -> onPreviewTouch(v, event));

        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float currentPosition) {
                // During playback each position update loads thumbnails, scrolls the strip to
                // match and notifies the listeners; the player reports seconds, which are turned
                // into milliseconds.
                mNailLine.startLoadPicture(1);
                int position = Utils.s2ms(currentPosition);
                mHsvThumb.appScrollTo(mHsvThumb.getScrollX(position), false);
                notifyPosition(position);
            }

            @Override
            public void onPlayerCompletion() {
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + what + ">>>" + extra);
                return super.onPlayerError(what, extra);
            }

            @Override
            public void onPlayerPrepared() {
                // Once built, mDuration becomes the video's real duration and the strip is resized
                // to it before its thumbnails load.
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                setThumbWidth(mDuration);
                //加载条图片
                mNailLine.startLoadPicture(mScenes);
            }
        });
        mNailLine.setBase(true);
        // Only a few callbacks act here: scroll access, the scene list, pausing on long-press and
        // long sort, seeking and listener registration; the rest are empty or return fixed values.
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvThumb;
            }

            @Override
            public List<Scene> getSceneList() {
                return mScenes;
            }

            @Override
            public CaptionLiteObject getCover() {
                return null;
            }

            @Override
            public MediaObject getEnding() {
                return null;
            }

            @Override
            public void onClickCover() {

            }

            @Override
            public void onMute(boolean mute) {

            }

            @Override
            public void onSaveMediaStep(String name, int mode) {

            }

            @Override
            public void onSaveDraft(int mode) {

            }

            @Override
            public void onScene(int index) {

            }

            @Override
            public void onTransition(int index) {

            }

            @Override
            public void onEnding() {

            }

            @Override
            public void onLongBegin(int index) {
                pause();
            }

            @Override
            public void onLongUp(boolean finish, int sort) {

            }

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public void onSeekTo(int offsets) {
                seekTo(offsets);
            }

            @Override
            public void onLoad(int index, boolean cover) {
            }

            @Override
            public void registerPositionListener(PreviewPositionListener l) {
                // Shares mPositionListenerList with mVideoHander, so strip and caption listeners
                // all get notifyPosition updates.
                if (mPositionListenerList != null)
                    mPositionListenerList.append(l.hashCode(), l);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener l) {
                if (mPositionListenerList != null)
                    mPositionListenerList.remove(l.hashCode());
            }

            @Override
            public void onLongSort(int start, int end) {
                pause();
            }

            @Override
            public boolean isCanvasCover() {
                return false;
            }

            @Override
            public int getIndexStartTime(int index) {

                return 0;
            }
        });
    }

    /**
     * Callbacks to the host: onAddPhoto and onEditPhoto come from the buttons and the preview, and
     * onSure receives the final cover.
     */
    public interface CoverOnClicklistener {
        void onAddPhoto();

        void onEditPhoto(String path);

        void onSure(MediaCoverInfo info);
    }

    /**
     * Optional; each call site checks it for null, so without a listener photo requests and
     * results are dropped.
     */
    public void setCoverOnClicklistener(CoverOnClicklistener listener) {
        this.mCoverOnClicklistener = listener;
    }

    private void loadVideo() {//视频源
        // Rebuilds the preview from scratch. It is hidden in no-cover mode or in photo mode with
        // no photo; otherwise the VirtualVideo is created once and reset on later calls, the view
        // is reset and sized to mAsp, filled by addDataSource and built into the view. A build
        // failure is printed and not retried.
        if (mVirtualVideoView == null)
            return;
        if (mCoverStatus == STATUE_NO
                || (mCoverStatus == STATUE_PHOTO && TextUtils.isEmpty(mCoverInfo.getPhotoPath()))
        ) {
            mVirtualVideoView.setVisibility(View.GONE);
        } else {
            mVirtualVideoView.setVisibility(View.VISIBLE);
            if (mVirtualVideo == null)
                mVirtualVideo = new VirtualVideo();
            else
                mVirtualVideo.reset();
            mVirtualVideoView.reset();
            mVirtualVideoView.setBackgroundColor(Color.BLACK);
            mVirtualVideoView.setPreviewAspectRatio(mAsp);
            mPlayerContainer.setAspectRatio(mAsp);
            addDataSource(mVirtualVideo);
            try {
                mVirtualVideo.build(mVirtualVideoView);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void pause() {
        if (mVirtualVideoView == null)
            return;
        mVirtualVideoView.pause();
    }

    private void stop() {
        // Both objects are needed: the view for stopping and the VirtualVideo as a sign that the
        // player was ever built.
        if (mVirtualVideoView == null || mVirtualVideo == null)
            return;
        mVirtualVideoView.stop();
    }

    private void start() {
        if (null == mVirtualVideoView) return;
        // If playback sits within 100 ms of the end it rewinds first: at 2950 of 3000 ms it
        // restarts from 0.
        if (Math.abs(mVideoHander.getCurrentPosition() - mDuration) < 100)
            seekAndScroll(0);
        mVirtualVideoView.start();
    }

    private void play() {
        // Toggles between pause and start based on the view's playing state.
        if (mVideoHander.isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    private void addDataSource(VirtualVideo mVirtualVideo) {
        // The parameter shadows the field, so the same code fills the preview and the snapshot
        // editor. Photo mode adds one scene with the photo, loads the handler's captions, fixes
        // mDuration at 3000 and spans the old-style captions over it. Otherwise every draft scene
        // is added, mDuration is summed by sceneDurationPlus, both caption kinds span
        // 0..mDuration, and the draft's own captions are added on top.
        mDuration = 0;
        if (mCoverStatus == STATUE_PHOTO) {
            Scene scene = VirtualVideo.createScene();
            try {
                // A photo the scene rejects is printed, and the scene is still added.
                scene.addMedia(mCoverInfo.getPhotoPath());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            mVirtualVideo.addScene(scene);
            DataManager.loadPreview(mVirtualVideo, mDataHandler, 0, false);
            mDuration = 3000;
            ArrayList<WordInfo> wordList = mDataHandler.getWordList();
            if (wordList != null && wordList.size() > 0) {
                for (WordInfo captionObject : wordList)
                    captionObject.setTimelineRange(0, mDuration, false);
            }

        } else {

            for (Scene t : mScenes) {
                mVirtualVideo.addScene(t);
                // Each scene's length is added to the running total, so mDuration ends as the
                // whole draft length.
                mDuration = GeneralHelpers.sceneDurationPlus(t, mDuration);
            }

            ArrayList<WordInfo> wordList = mDataHandler.getWordList();
            if (wordList != null && wordList.size() > 0) {
                for (WordInfo captionObject : wordList)
                    captionObject.setTimelineRange(0, mDuration, false);
            }

            ArrayList<WordInfoExt> wordNewList = mDataHandler.getWordNewList();
            if (wordNewList != null && wordNewList.size() > 0) {
                for (WordInfoExt captionObject : wordNewList)
                    captionObject.setTimeline(0, mDuration);
            }

            // Called after the caption timelines above are stretched to the full draft length.
            DataManager.loadPreview(mVirtualVideo, mDataHandler, 0, false);
            AnalyzerManager.getInstance().extraMedia(mScenes, false);

            // The draft's captions go straight into the video rather than through the data
            // handler, so they show but can't be hit or edited.
            if (mWordInfoList.size() > 0) {
                for (WordInfo captionObject : mWordInfoList) {
                    mVirtualVideo.addCaption(captionObject.getCaptionObject());
                }
            }
            if (mWordInfoExtList.size() > 0) {
                for (WordInfoExt captionObject : mWordInfoExtList) {
                    mVirtualVideo.addSubTemplate(captionObject.getCaption());
                }
            }
        }
    }

    /**
     * 发通知，更改位置
     */
    private void notifyPosition(int msec) {
        // Passes the millisecond position to each registered listener in key order.
        if (mPositionListenerList == null)
            return;
        for (int i = 0, size = mPositionListenerList.size(); i < size; i++)
            mPositionListenerList.valueAt(i).onGetPosition(msec);
    }

    private void setThumbWidth(int msec) {
        // Strip width is the length in seconds divided by ITEM_TIME times THUMB_WIDTH, rounded up,
        // plus widthPixels of padding; subtracting widthPixels again gives the scroll view the
        // unpadded line width.
        int width = (int) Math.ceil(Utils.ms2s(msec) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH);
        width = width + widthPixels;
        mHsvThumb.setDuration(msec);
        mHsvThumb.setLineWidth(width - widthPixels);
        // Assumes the strip's parent is a FrameLayout, since the cast is unchecked.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNailLine.getLayoutParams();
        layoutParams.width = width;
        mNailLine.setLayoutParams(layoutParams);
    }

    private void seekTo(int position) {
        // Clamped to 0..mDuration before turning it into seconds: with mDuration 3000, -50 becomes
        // 0 and 4000 becomes 3000.
        position = Math.max(0, Math.min(position, mDuration));
        if (mVirtualVideoView != null) {
            float second = Utils.ms2s(position);
            mVirtualVideoView.seekTo(second);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only, so the built preview survives a return to the screen.
        pause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops before cleaning up the view and releasing the video; setting both to null turns
        // later pause and isPlaying calls into no-ops.
        stop();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        if (mNailLine != null)
            mNailLine.recycler();
        WeakDataHolder.getInstance().clear();
    }

    private String getCoverPath() {
        // Temp PNG path from PathUtils, used for each snapshot.
        return PathUtils.getTempFileNameForSdcard("Temp_virtual_cover", "png");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,@Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two steps: an album result opens the picture edit screen on its first path with the
        // cover ratio, and that screen's result path then goes to mHandler as MSG_COVER_PHOTO;
        // cancelled or empty results change nothing.
        if (requestCode == EditStaticCode.CODE_FOR_COVER_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String path = data.getStringExtra("picture_path");
                    mHandler.obtainMessage(MSG_COVER_PHOTO, path).sendToTarget();
                }
            }

        } else if (requestCode == EditStaticCode.CODE_FOR_COVER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> strings = data.getStringArrayListExtra("album_result");
                if (strings != null && strings.size() > 0) {
                    EditPictureActivity.newInstance(mContext, strings.get(0), mAsp, getString(com.dalrivio.lite.R.string.cover), 1, true, EditStaticCode.CODE_FOR_COVER_CROP);
                }
            }
        }
    }

    public void setCoverPath(String path) {
        // Route for a host that picks the photo itself; the path is handled like a crop result on
        // a later turn of the message loop, and an empty path is ignored.
        mHandler.obtainMessage(MSG_COVER_PHOTO, path).sendToTarget();
    }

    public void hideFragment() {
        // Hides the current panel if there is one, clears it and hides the panel container.
        FragmentManager fragmentManager = getFragmentManager();
        if (mCurrentFragment != null) {
            fragmentManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        mCurrentFragment = null;
        $(R.id.ae_).setVisibility(View.GONE);
    }

    public boolean onPreviewTouch(View v, MotionEvent event) {

        // Photo mode with no photo asks the host for one on any touch. Otherwise, with no caption
        // selected, a single-finger touch runs the hit test; in video mode, if nothing is selected
        // after that, the touch toggles playback.
        if (mCoverStatus == STATUE_PHOTO) {
            if (TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                if (mCoverOnClicklistener != null)
                    mCoverOnClicklistener.onAddPhoto();
            } else {
                if (mCurrentInfo == null && mCurrentExtInfo == null) {//没有选择文字
                    if (event.getPointerCount() == 1) {
                        clickJudgeText(event.getX(), event.getY());
                    }
                }
            }
        } else if (mCoverStatus == STATUE_VIDEO) {
            if (mCurrentInfo == null && mCurrentExtInfo == null) {
                if (event.getPointerCount() == 1) {
                    clickJudgeText(event.getX(), event.getY());
                }
            }
            if (mCurrentInfo == null && mCurrentExtInfo == null) {
                play();
            }
        }
        return false;
    }


    /**
     * 判断触屏的点落在哪了个文字上
     */
    private void clickJudgeText(float x, float y) {
        //旧版数据
        ArrayList<WordInfo> wordObjects = mDataHandler.getWordList();
        // Walks old-style captions from last to first so the topmost one wins; only captions
        // visible at the current time and not being edited count. The touch point is scaled to
        // 0..1 of the container, rotated back by the caption's angle around its rect centre, then
        // tested against the unrotated rect.
        for (int pos = wordObjects.size() - 1; pos >= 0; --pos) {
            WordInfo captionObject = wordObjects.get(pos);
            if (captionObject.getStart() <= mVideoHander.getCurrentPosition() &&
                    captionObject.getEnd() >= mVideoHander.getCurrentPosition() && !captionObject.getCaptionObject().isEdit()) {
                RectF rectF = captionObject.getCaptionObject().getCaptionDisplayRectF();
                Matrix matrix = new Matrix();
                matrix.setRotate(-captionObject.getRotateAngle(), rectF.centerX(), rectF.centerY());
                float[] fs = new float[2];
                // With a 1080 × 1920 container, a touch at (540, 480) maps to (0.5, 0.25) before
                // the rotation.
                matrix.mapPoints(fs, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});
                if (rectF.contains(fs[0], fs[1])) {
                    mVideoHander.onVideoPause();
                    mCurrentInfo = captionObject;
                    mDragHandler.edit(pos, 30);
                    return;
                }
            }
        }
        //新版数据
        ArrayList<WordInfoExt> wordNewList = mDataHandler.getWordNewList();
        // New-style captions are tested the same way, from last to first, after no old-style
        // caption matched.
        for (int pos = wordNewList.size() - 1; pos >= 0; --pos) {
            WordInfoExt newCaptionObject = wordNewList.get(pos);
            if (newCaptionObject.getStart() <= mVideoHander.getCurrentPosition() &&
                    newCaptionObject.getEnd() >= mVideoHander.getCurrentPosition()) {
                RectF rectF = newCaptionObject.getShowRectF();
                Matrix matrix = new Matrix();
                matrix.setRotate(-newCaptionObject.getAngle(), rectF.centerX(), rectF.centerY());
                float[] fs = new float[2];
                matrix.mapPoints(fs, new float[]{x / mPlayerContainer.getWidth(), y / mPlayerContainer.getHeight()});
                if (rectF.contains(fs[0], fs[1])) {
                    mVideoHander.onVideoPause();
                    mCurrentExtInfo = newCaptionObject;
                    mDragHandler.edit(pos, 3002);
                    return;
                }
            }
        }
        // A miss commits any drag and clears the selection, so the next touch can start playback
        // again.
        mDragHandler.onSave();
        mCurrentInfo = null;
        mCurrentExtInfo = null;
    }

    /**
     * Bridge given to the drag handler and the caption panel: it exposes the preview player, data
     * handler, position listeners, play, pause, seek and rebuild; most other callbacks are empty
     * or return fixed values.
     */
    public VideoHandlerListener mVideoHander = new VideoHandlerListener() {

        @Override
        public VirtualVideoView getEditor() {
            return mVirtualVideoView;
        }

        @Override
        public VirtualVideo getEditorVideo() {
            return mVirtualVideo;
        }

        @Override
        public int getCurrentIndex() {
            return 0;
        }

        @Override
        public boolean onFreeze(EffectInfo effectInfo, String path, boolean complete) {
            return false;
        }

        @Override
        public void freshDataGroup() {
        }

        @Override
        public List<Scene> getSceneList() {
            return null;
        }

        @Override
        public Scene getCurrentScene() {
            return null;
        }

        @Override
        public int getSceneNum() {
            return 0;
        }

        @Override
        public int[] getIndexTime() {
            return new int[0];
        }

        @Override
        public void onPreview(int pos, int state, int type) {
        }

        @Override
        public void onEffect(EffectInfo effectInfo, String path, int srcPos) {
        }

        @Override
        public void onTransition(ArrayList<Transition> transitions) {
        }

        @Override
        public void registerPositionListener(PreviewPositionListener listener) {
            if (mPositionListenerList != null)
                mPositionListenerList.append(listener.hashCode(), listener);
        }

        @Override
        public void unregisterPositionListener(PreviewPositionListener listener) {
            if (mPositionListenerList != null)
                mPositionListenerList.remove(listener.hashCode());
        }

        @Override
        public EditDataHandler getParamHandler() {
            return mDataHandler;
        }

        @Override
        public void onVideoPause() {
            pause();
        }

        @Override
        public void onVideoStart() {
            play();
        }

        @Override
        public boolean isPlaying() {
            return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
        }

        @Override
        public void onSelectData(int type) {
        }

        @Override
        public void onChangeSticker(@NonNull String url, boolean clickDownload) {
        }

        @Override
        public void onKadian() {
        }

        @Override
        public void onOriginalMixFactor() {

        }

        @Override
        public int getCurrentPosition() {
            // The view reports seconds, returned here in milliseconds; 0 once the view has been
            // released.
            return mVirtualVideoView != null ? Utils.s2ms(mVirtualVideoView.getCurrentPosition()) : 0;
        }

        @Override
        public int getDuration() {
            return mDuration;
        }

        @Override
        public void onSeekTo(int position, boolean isStop) {
            seekTo(position);
        }

        @Override
        public void onChangeEffectFilter(@Nullable String fxPath, boolean showExport) {

        }

        @Override
        public void onSpeed(boolean show, int[] range) {
        }

        @Override
        public void onExitSelectResource(int what, boolean onclick) {
        }

        @Override
        public boolean isNoPreview() {
            return false;
        }

        @Override
        public boolean isBind() {
            return false;
        }

        @Override
        public void setAsp(float asp) {

        }

        @Override
        public void onRefresh(boolean fx) {
            // A refresh rebuilds the whole preview, so caption changes appear.
            loadVideo();
        }

        @Override
        public void addMedia(String path) {

        }

        @Override
        public boolean isCanAdd(int msec) {
            return true;
        }

        @Override
        public void onSure(boolean needBack) {
            // Closing the caption panel hides it, commits the drag, clears the selection and
            // rebuilds the preview with the edited captions.
            hideFragment();
            mDragHandler.onSave();
            mCurrentInfo = null;
            mCurrentExtInfo = null;
            loadVideo();
        }

        @Override
        public FrameLayout getContainer() {
            return $(R.id.ab6);
        }
    };

    private void addText() {
        // Creates the caption panel once with URLs from the SDK's UI configuration and wires it to
        // mVideoHander, the panel container and the drag handler; later calls reuse it. A selected
        // new-style caption opens on the style menu.
        UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        if (mSubtitleNewFragment == null) {
            mSubtitleNewFragment = SubtitleNewFragment.newInstance(configuration.mResTypeUrl, configuration.subUrl, configuration.fontUrl, configuration.mMinVerSub, true);
            mSubtitleNewFragment.setListener(mVideoHander);
            mSubtitleNewFragment.setLlText($(R.id.ae_), null);
            mSubtitleNewFragment.setDragHandler(mDragHandler);
        }
        if (mCurrentExtInfo != null) {
            mSubtitleNewFragment.setCurrentInfo(mCurrentExtInfo, SubtitleNewFragment.MenuType.STYLE, true);
        }
        changeFragment(mSubtitleNewFragment);
    }

    private void changeFragment(BaseFragment baseFragment) {
        // Hides the current panel, then adds the target to container ae_ if it is not added yet
        // (after a remove transaction) or just shows it; all commits allow state loss. The
        // container is then shown with its enter animation and the target recorded as current.
        if (baseFragment == null)
            return;
        FragmentManager fragmentManager = getFragmentManager();
        if (mCurrentFragment != null)
            fragmentManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        if (!baseFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(baseFragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().add(R.id.ae_, baseFragment).show(baseFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(baseFragment).commitAllowingStateLoss();
        }
        $(R.id.ae_).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.aw);
        $(R.id.ae_).startAnimation(animation);
        mCurrentFragment = baseFragment;
    }
}
