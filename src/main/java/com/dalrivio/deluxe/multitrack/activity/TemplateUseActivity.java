/*
 * Hosts the screen where a loaded template gets the user's own media and text, is previewed, and
 * then is exported or saved as a draft. Once permissions are granted, init reads the template from
 * TemplateManager and builds the scene list and the slot lists on a worker thread. It can first
 * reverse media, then replace puts each user media into its scene, picture-in-picture or watermark
 * slot; preLoad restores segments and build starts a scenes-only preview. The first
 * onPlayerPrepared after that starts resetTemplate, which downloads missing text animations and
 * reloads the full preview through loadVideo. Popup actions start other activities, and
 * onActivityResult applies their results to the shared mSceneList and EditDataHandler before
 * onRefresh rebuilds the preview.
 */
package com.dalrivio.deluxe.multitrack.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.PlayerControl;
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
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.WatermarkEx;
import com.dalrivio.deluxe.multitrack.adapter.ReplaceMediaAdapter;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.api.SdkEntryHandler;
import com.dalrivio.deluxe.multitrack.fragment.VolumeNewFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.handler.ExportHandler;
import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditExportHandler;
import com.dalrivio.deluxe.multitrack.listener.VideoListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.manager.TemplateManager;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.VideoObjectPack;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.template.EditWordHandler;
import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceType;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.helper.TemplateSegmentRestoreHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Implements VideoListener, so handlers and fragments can read playback position and duration in
 * milliseconds, reach the shared EditDataHandler and ask the preview to pause.
 */
public class TemplateUseActivity extends BaseActivity implements VideoListener {

    //<editor-fold desc="MediaParameter">
    public static final int DEFAULT_VALUE = 0;

    /**
     * Starts the screen for a result: "edit_result" holds the exported file path, and "draft_edit"
     * holds a draft id. The template must already sit in TemplateManager; if it doesn't, init
     * backs out at once.
     */
    public static void newInstance(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TemplateUseActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(com.dalrivio.lite.R.anim.alpha_in, com.dalrivio.lite.R.anim.alpha_out);
    }
    //</editor-fold>

    private boolean mWithWatermark = false;
    /**
     * Comes from the template's proportion in initData. It drives the preview aspect, the default
     * clip in getClipRectF and the crop activity; it stays 0 until initData has run.
     */
    private float mAspectRatio;
    /**
     * Set on the worker thread in init before initData reads it, so the ending clip is found only
     * after the asset copy.
     */
    private String mEndingPath;
    /**
     * Timeline length in milliseconds. initData first takes it from the template data, and
     * onPlayerPrepared then overwrites it with the player's real duration; seek and progress clamp
     * to it.
     */
    private int mDuration = 0;
    /**
     * Copies of the replaceable slots with their covers, sorted by timeline start; the adapter
     * shows this list on the edit tab.
     */
    private final ArrayList<ReplaceMedia> mMediaList = new ArrayList<>();
    /**
     * Text slots of all three caption kinds, merged and sorted by start time; the adapter shows
     * this list on the text tab.
     */
    private final ArrayList<ReplaceMedia> mSubList = new ArrayList<>();
    /**
     * Slots from TemplateManager, each holding the user's chosen media; the reverse chain may swap
     * that media for its reversed result before replace reads it.
     */
    private ArrayList<ReplaceMedia> mReplaceList;
    /**
     * Scenes of the template plus any ending scene; replaceScene swaps entries in place, and the
     * preview, draft and export all read this same list.
     */
    final ArrayList<Scene> mSceneList = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    /**
     * Set in initData when any replaced slot's template media carries a reverse pack; reverseMedia
     * does nothing while it is false.
     */
    private boolean mIsReverse = false;
    /**
     * Set by replace so that the next onPlayerPrepared calls resetTemplate just once.
     */
    private boolean mIsFirstBuild = false;
    /**
     * Set by resetTemplate; the next onPlayerPrepared clears it and schedules the caption refresh
     * and auto-play.
     */
    boolean mReplaceEnd = false;
    /**
     * Holds the single slot popup; it is nulled each time it is dismissed, so an isShowing check
     * only ever sees a live window.
     */
    private PopupWindow mPopMenu;
    /**
     * Id of the saved draft, returned to the caller as "draft_edit".
     */
    private int mId;

    //<editor-fold desc="Fragment">
    private BaseFragment mCurrentFragment;
    //</editor-fold>

    //<editor-fold desc="View">
    private TextView mBtnEdit, mBtnText;
    private TextView mTvProgress, mTvTotalTime;
    private ImageView mBtnPlay;
    /**
     * Overlay that hosts caption editing; its size is passed to the crop activity and to the draft
     * saver.
     */
    FrameLayout mLlContainer;
    /**
     * Set to null in onDestroy, which is why the playback helpers check it before use.
     */
    VirtualVideoView mVirtualVideoView;
    /**
     * Progress is in seekbar units, not milliseconds; the code converts through getMax and
     * mDuration in both directions.
     */
    private ExtSeekBar2 mSbTime;
    /**
     * Tracks the checked slot; getCurrentMedia is the slot that activity results are applied to.
     */
    private ReplaceMediaAdapter mReplaceMediaAdapter;
    private PreviewFrameLayout mPreview;
    //</editor-fold>

    //<editor-fold desc="IVideoEditor">
    VirtualVideo mVirtualVideo;
    /**
     * Created on first use and then reused, so its listener is attached only once.
     */
    private VolumeNewFragment mVolumeFragment;
    private EditWordHandler mWordHandler;
    EditDataHandler mDataHandler;
    private EditExportHandler mExportHandler;
    //</editor-fold>

    //<editor-fold desc="DownAnim">
    final ArrayList<AnimInfo> mDownAnimList = new ArrayList<>();
    /**
     * Counts entries that already existed, finished, failed or were cancelled; downAnimEnd goes on
     * only once this reaches the list size.
     */
    int mDownAnimNum = 0;
    //</editor-fold>

    //<editor-fold desc="Export">
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "msg_export")) {
                // The watermark defaults to true when the sender leaves the extra out.
                mWithWatermark = intent.getBooleanExtra("msg_export_watermark", true);
                boolean useConfig = intent.getBooleanExtra("msg_export_config", false);
                LocalBroadcastManager.getInstance(TemplateUseActivity.this).unregisterReceiver(mReceiver);
                VideoConfig config;
                // Either reuses the export handler's configured settings, or builds a config from
                // the SDK export configuration and the data handler's aspect.
                if (useConfig) {
                    config = mExportHandler.getConfig();
                } else {
                    config = new VideoConfig();
                    ExportConfiguration exportConfig = SdkEntry.getSdkService().getExportConfig();
                    // Output size comes from the configured shortest side together with the
                    // project's aspect ratio.
                    config.setAspectRatio(exportConfig.getVideoMinSide(), mDataHandler.getAsp());
                    config.setVideoEncodingBitRate(exportConfig.getVideoBitRateBps());
                    config.setVideoFrameRate(exportConfig.getVideoFrameRate());
                    config.setBackgroundColor(Color.BLUE);
                }
                exportVideo(config);
            }
        }
    };
    //</editor-fold>

    //<editor-fold desc="Message">
    private final int MSG_INIT = 10001;
    private final int MSG_PLAY = 10002;
    /**
     * The Handler is built while the activity is constructed on the main thread, so both messages
     * run on the UI thread.
     */
    private final Handler mHandler = new Handler(this::handleMessage);

    /**
     * MSG_INIT registers and refreshes again every caption flagged by isFontSize, then restores
     * sticker animations against the current mVirtualVideo, and finally redraws. Returning false
     * leaves the Handler's own handleMessage to run as well.
     */
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_INIT) {
            // Template captions go first, then the extended captions; both follow the same
            // register-then-refresh pattern.
            ArrayList<WordTemplateInfo> wordTemplateList = mDataHandler.getWordTemplateList();
            if (wordTemplateList != null && wordTemplateList.size() > 0) {
                for (WordTemplateInfo wordTemplateInfo : wordTemplateList) {
                    if (wordTemplateInfo.isFontSize()) {
                        wordTemplateInfo.registeredCaption();
                        wordTemplateInfo.getCaption().refresh(false, true);
                    }
                }
            }
            ArrayList<WordInfoExt> wordNewList = mDataHandler.getWordNewList();
            if (wordNewList != null && wordNewList.size() > 0) {
                for (WordInfoExt wordInfoExt : wordNewList) {
                    if (wordInfoExt.isFontSize()) {
                        wordInfoExt.registeredCaption();
                        wordInfoExt.getCaption().refresh(false, true);
                    }
                }
            }

            // Sticker animations are bound to the current VirtualVideo, so they must be restored
            // after each rebuild.
            ArrayList<StickerInfo> list = mDataHandler.getStickerInfo();
            if (list != null && list.size() > 0) {
                for (StickerInfo object : list) {
                    object.recoverAnimation(mVirtualVideo);
                }
            }
            // One redraw after all captions and stickers are refreshed, instead of one per item.
            mVirtualVideoView.refresh();
        } else if (msg.what == MSG_PLAY) {
            play();
        }

        return false;
    }
    //</editor-fold>

    //<editor-fold desc="Init">
    private void initHandler() {
        // The data handler gets no extra arguments. Its listener answers only the time, scene,
        // editor and video queries; the timeline-editing callbacks are left empty because this
        // screen does no timeline editing.
        mDataHandler = new EditDataHandler(this, null, null);
        mDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {
            @Override
            public int getCurrentTime() {
                // The player reports seconds, and this converts them to the milliseconds the
                // handler expects.
                return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public FrameLayout getContainer() {
                // No container is given to the data handler here; captions are edited through the
                // word handler's container instead.
                return null;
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
            public void setSceneList(ArrayList<Scene> sceneList) {
            }

            @Override
            public boolean isMenuShow() {
                return false;
            }

            @Override
            public void updateDate(TimeDataInfo timeInfo, int typeId) {
            }

            @Override
            public void onChange(boolean pause) {
            }

            @Override
            public void onRefresh(boolean pause) {
            }

            @Override
            public void onSelectData(int position) {
            }

            @Override
            public void onSeekTo(int progress, boolean isTop) {
            }

            @Override
            public void onFreshCover() {
            }

            @Override
            public void setAsp(float asp) {
            }

            @Override
            public void pipInvalidate() {
            }

            @Override
            public void onUndoReduction(int position, boolean isMinus) {
            }
        });

        // The export handler and the word handler share the same root view.
        mExportHandler = new EditExportHandler(this, getSupportFragmentManager(), $(R.id.aet));

        // Shows the size control next to export.
        $(com.dalrivio.lite.R.id.btn_size).setVisibility(View.VISIBLE);
        $(com.dalrivio.lite.R.id.btnExport).setOnClickListener(view -> {
            // With a custom guide, export waits for the "msg_export" broadcast handled by
            // mReceiver; otherwise it exports at once with the handler's config.
            if (SdkEntry.getSdkService().getExportConfig().isUseCustomExportGuide()) {
                LocalBroadcastManager.getInstance(TemplateUseActivity.this).registerReceiver(mReceiver, new IntentFilter("msg_export"));
                SdkEntryHandler.getInstance().onExportClick(this);
            } else {
                exportVideo(mExportHandler.getConfig());
            }
        });

        // Caption editing reads the current position and lays its UI over mLlContainer on top of
        // the preview.
        mWordHandler = new EditWordHandler(this, $(R.id.aet), new EditWordHandler.OnWordListener() {
            @Override
            public int getPosition() {
                return getCurrentPosition();
            }

            @Override
            public FrameLayout getContainer() {
                return mLlContainer;
            }

            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }
        });
    }

    /**
     * Binds the player controls, the slot list and their tap behaviour; init calls it before
     * initHandler and before any data is loaded.
     */
    private void initView() {
        $(com.dalrivio.lite.R.id.btnClose).setOnClickListener(v -> onBackPressed());
        mVirtualVideoView = $(R.id.bln);
        mPreview = $(R.id.an8);
        mLlContainer = $(R.id.ab6);
        mBtnEdit = $(R.id.k0);
        mBtnText = $(R.id.f0);
        mBtnEdit.setOnClickListener(v -> onSwitchMenu(0));
        mBtnText.setOnClickListener(v -> onSwitchMenu(1));
        // Asks to save the work as a draft; confirming it calls onDraft.
        $(R.id.jz).setOnClickListener(v -> onShowAlert());
        mBtnPlay = $(R.id.kz);
        mTvProgress = $(R.id.bdb);
        mTvTotalTime = $(R.id.bha);
        mSbTime = $(R.id.b0u);
        mBtnPlay.setOnClickListener(v -> play());
        // Progress starts at 0; onProgress moves it once the player reports a position.
        mSbTime.setHidePrompt();
        mSbTime.setProgress(0);
        mSbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags seek. For example, with max 1000, progress 250 and mDuration
                    // 8000 ms, the seek target is 250/1000 × 8000 = 2000 ms.
                    onSeekTo((int) (1.0F * progress / mSbTime.getMax() * mDuration), false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses when a drag starts, so the seeks that follow are not fought by playback.
                videoPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // A tap outside the list closes the popup if it is open; otherwise it clears the slot
        // selection.
        $(R.id.awf).setOnClickListener(v -> {
            if (mPopMenu != null && mPopMenu.isShowing()) {
                mPopMenu.dismiss();
                mPopMenu = null;
            } else {
                mReplaceMediaAdapter.setChecked(-1);
            }
        });

        RecyclerView templateUseList = $(R.id.az2);
        mReplaceMediaAdapter = new ReplaceMediaAdapter(this, Glide.with(this));
        templateUseList.setAdapter(mReplaceMediaAdapter);
        templateUseList.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // A tap on a slot that is already checked and unlocked opens its editor or popup; any
        // other tap only seeks to the slot. Playback is paused first in every case.
        mReplaceMediaAdapter.setListener((obj, position, model) -> {
            videoPause();
            ReplaceType type = model.getMediaType();
            int index = model.getPosition();
            if (type == ReplaceType.TypeWord) {
                // Text slots pick the editor by caption kind; index is the position inside that
                // kind's own list, which init assigned.
                if (position == mReplaceMediaAdapter.getChecked() && !model.isLocking()) {
                    if (model.isWordExt()) {
                        mWordHandler.editWordExt(mDataHandler.getWordNewInfo(index));
                    } else if (model.isWordTemplate()) {
                        mWordHandler.editWordTemplate(mDataHandler.getWordTemplateInfo(index));
                    } else {
                        mWordHandler.editWord(mDataHandler.getWordInfo(index));
                    }
                } else {
                    int start = model.getSeek();
                    // A text slot that starts at 0 causes no seek.
                    if (start > 0) {
                        onSeekTo(start, false);
                    }
                }
            } else {
                if (position == mReplaceMediaAdapter.getChecked() && !model.isLocking()) {
                    // The popup enables volume only when the template media in this slot is a
                    // video.
                    showMenu(obj, model.getMediaObject().getMediaType() == MediaType.MEDIA_VIDEO_TYPE);
                } else if (type == ReplaceType.TypeScene) {
                    // Scene slots seek to the cumulative start of their scene.
                    int[] times = getIndexTime(index);
                    onSeekTo(times[0], false);
                } else if (type == ReplaceType.TypePip) {
                    // Collage slots seek to the collage's own start, and only when it exists.
                    CollageInfo info = mDataHandler.getCollageInfo(index);
                    if (info != null) {
                        onSeekTo(info.getStart(), false);
                    }
                }
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Replace">
    private void replace() {
        // Runs on the main thread once init finishes or the reverse chain ends, and applies every
        // user media in mReplaceList to the template.
        showLoading(getString(R.string.ade));
        // The preview is reset to black at the project aspect before any slot is swapped.
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        mVirtualVideoView.setPreviewAspectRatio(mAspectRatio);
        ArrayList<CollageInfo> pipList = mDataHandler.getCollageList();
        CollageInfo water = mDataHandler.getWatermark();
        for (ReplaceMedia replaceMedia : mReplaceList) {
            // Slots without media keep the template's content, and locked slots are never swapped.
            if (replaceMedia.getMediaObject() == null || replaceMedia.isLocking()) {
                continue;
            }
            int id = replaceMedia.getPosition();
            if (replaceMedia.getMediaType() == ReplaceType.TypeScene) {
                replaceScene(replaceMedia.getMediaObject(), id);
            } else if (replaceMedia.getMediaType() == ReplaceType.TypePip) {
                // Collage ids outside the list are skipped instead of failing.
                if (id >= 0 && id < pipList.size()) {
                    replaceCollage(replaceMedia.getMediaObject(), pipList.get(id));
                }
            } else if (replaceMedia.getMediaType() == ReplaceType.TypeWater && water != null) {
                // The watermark gets the template look and then becomes the new watermark media.
                replaceMedia(replaceMedia.getMediaObject(), water.getMediaObject());
                water.setMedia(replaceMedia.getMediaObject(), null);
            }
        }
        // Marks this as the first build, so the next onPlayerPrepared starts resetTemplate.
        mIsFirstBuild = true;
        preLoad();
    }

    /**
     * Copies the template media's look and timing (effects, transforms, audio, speed, mask, blend,
     * animations, filters, crop and VideoOb data) onto the user's media object. Null on either
     * side does nothing.
     */
    private void replaceMedia(MediaObject object, MediaObject media) {
        if (object == null || media == null) {
            return;
        }
        boolean isImage = object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        ArrayList<EffectInfo> effectInfoArrayList = media.getEffectInfos();
        // The effect list is set and then read back, so the filtering below works on the list the
        // object actually holds.
        object.setEffectInfos(effectInfoArrayList);
        effectInfoArrayList = object.getEffectInfos();
        if (effectInfoArrayList != null && effectInfoArrayList.size() > 0) {
            for (int i = 0; i < effectInfoArrayList.size(); i++) {
                EffectInfo effectInfo = effectInfoArrayList.get(i);
                EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                // Effects whose type equals the literal compared here get their local resource
                // registered again. A zero id means that failed, and the effect is removed; the
                // i-- keeps the next element from being skipped.
                if (effectsTag != null && "定格".equals(effectsTag.getEffectType())) {
                    int id = TemplateUtils.registeredEffect(effectsTag.getLocalPath());
                    if (id != 0) {
                        effectInfo.setFilterId(id);
                    } else {
                        effectInfoArrayList.remove(i);
                        i--;
                    }
                }
            }
            object.setEffectInfos(effectInfoArrayList);
        }
        object.setAlpha(media.getAlpha());
        object.setShowAngle(media.getShowAngle());
        object.setFlipType(media.getFlipType());
        object.setMusicNsLevel(media.getMusicNsLevel());
        object.setMixFactor(media.getMixFactor());
        object.setMusicFilterType(media.getMusicFilterType(), media.getPitch());
        object.setAudioFadeIn(media.getAudioFadeIn());
        object.setAudioFadeOut(media.getAudioFadeOut());
        // Constant speed with pitch setting goes first, then any speed curve points.
        object.setSpeed(media.getSpeed(), media.getSpeedHoldPitch());
        object.setSpeed(media.getSpeedCurvePoints());
        object.setMaskObject(media.getMaskObject());
        object.setBlendParameters(media.getBlendParameters());
        object.setChromaKey(media.getChromaKey());
        object.setBlendEnabled(media.isBlendEnabled());

        List<AnimationGroup> list = media.getAnimGroupList();
        if (list != null && list.size() > 0) {
            // Only the first animation group is carried over.
            object.setAnimationList_2(list.get(0).getAnimationObjectList());
        }

        try {
            object.changeFilterList(media.getFilterList());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // The new media plays from 0 for the template media's unsped length, so it fills the same
        // span. Images get the same value as their intrinsic length, since they have none of their
        // own.
        object.setTimeRange(0, media.getDurationNoneSpeed());
        if (isImage) {
            object.setIntrinsicDuration(media.getDurationNoneSpeed());
        }

        // The crop is worked out again for the new media's pixel size, so the template's framing
        // fits the new content.
        RectF clipRectF = getClipRectF(object.getWidth(), object.getHeight(), media.getClipRectF(), media.getShowRectF());
        object.setClipRectF(clipRectF);
        // The show rect is copied, so the two media objects don't share one RectF.
        RectF showRectF = new RectF(media.getShowRectF());
        object.setShowRectF(showRectF);

        // VideoOb data is carried over only when the template media has it; the new VideoOb uses
        // the new media's trim points for all its ranges.
        VideoOb oldVideoOb = (VideoOb) media.getTag();
        if (oldVideoOb != null) {
            VideoOb videoOb = new VideoOb(object.getTrimStart(), object.getTrimEnd(), object.getTrimStart(), object.getTrimEnd(), object.getTrimStart(), object.getTrimEnd(), DEFAULT_VALUE, null, 1);
            object.setTag(videoOb);
            videoOb.setMediaParamImp(oldVideoOb.getMediaParamImp());
            videoOb.setInAnimInfo(oldVideoOb.getInAnimInfo());
            videoOb.setOutAnimInfo(oldVideoOb.getOutAnimInfo());
            videoOb.setGroupAnimInfo(oldVideoOb.getGroupAnimInfo());
            videoOb.setSegment(oldVideoOb.getSegment());
            videoOb.setFaceAdjust(oldVideoOb.getBigEyes(), oldVideoOb.getFaceLift());
            videoOb.setBeautyFaceInfo(oldVideoOb.getBeautyFaceInfo());
            // A group animation takes slot 1 and wins over the separate in and out animations;
            // otherwise in goes to slot 1 and out to slot 2.
            AnimInfo groupInfo = videoOb.getGroupAnimInfo();
            if (groupInfo != null) {
                object.setAnimation_2(1, groupInfo.getAnimId(), groupInfo.getAnimDuration());
            } else {
                AnimInfo inInfo = videoOb.getInAnimInfo();
                if (inInfo != null) {
                    object.setAnimation_2(1, inInfo.getAnimId(), inInfo.getAnimDuration());
                }
                AnimInfo outInfo = videoOb.getOutAnimInfo();
                if (outInfo != null) {
                    object.setAnimation_2(2, outInfo.getAnimId(), outInfo.getAnimDuration());
                }
            }

            VideoObjectPack objectPack = oldVideoOb.getVideoObjectPack();
            // A reverse pack is rebuilt with no file and the new trim range, keeping only its
            // type, so the reverse setting stays on this slot.
            if (objectPack != null && objectPack.isReverse) {
                VideoObjectPack objectPack1 = new VideoObjectPack(null, true, object.getTrimStart(), object.getTrimEnd());
                objectPack1.setType(objectPack.type);
                videoOb.setVideoObjectPack(objectPack1);
            }
        }
    }

    /**
     * Works out the crop inside a width × height media. With a template clip, the crop takes the
     * clip's aspect and is centred. Without one, it uses the project aspect times the show rect's
     * aspect, and it is empty when that aspect isn't positive.
     */
    private RectF getClipRectF(int width, int height, RectF clipRectF, RectF showRectF) {
        float w = width;
        float h = height;
        float mediaAsp = 1.0F * w / h;
        RectF rectF;
        if (clipRectF != null && !clipRectF.isEmpty()) {
            float clipAsp = clipRectF.width() / clipRectF.height();
            // Example: media 1920×1080 (aspect 1.778) and a square clip (aspect 1) take the else
            // branch. clipWidth = 1 × 1080 = 1080 and left = (1920 − 1080)/2 = 420, so the crop is
            // (420, 0, 1500, 1080).
            if (clipAsp > mediaAsp) {
                float clipHeight = w / clipAsp;
                float top = (h - clipHeight) / 2.0F;
                rectF = new RectF(0.0F, top, w, clipHeight + top);
            } else {
                float clipWidth = clipAsp * h;
                float left = (w - clipWidth) / 2.0F;
                rectF = new RectF(left, 0.0F, clipWidth + left, h);
            }
        } else {
            float asp = mAspectRatio;
            if (showRectF != null && !showRectF.isEmpty()) {
                asp *= showRectF.width() / showRectF.height();
            }
            if (asp > 0.0F) {
                // Example: media 1080×1920 (aspect 0.5625) and target aspect 1 give offset =
                // 0.4375 × 1080 / 1.125 = 420, so the crop is (0, 420, 1080, 1500), a square.
                if (asp > mediaAsp) {
                    float offset = (asp - mediaAsp) * w / (asp * mediaAsp * 2.0F);
                    rectF = new RectF(0.0F, offset, w, h - offset);
                } else {
                    // Example: media 1920×1080 (aspect 1.778) and target 0.5625 give offset =
                    // 1.2155 × 1080 / 2 ≈ 656.4, so the crop is about 607 px wide by 1080 px high,
                    // which is aspect 0.5625.
                    float offset = (mediaAsp - asp) * h / 2.0F;
                    rectF = new RectF(offset, 0.0F, w - offset, h);
                }
            } else {
                rectF = new RectF();
            }
        }
        return rectF;
    }

    /**
     * Puts user media into a picture-in-picture slot. Its length is limited by the slot, the
     * collage takes a copy on its old timeline, and effects tied to the old media move to the
     * copy. Null on either side does nothing.
     */
    private void replaceCollage(MediaObject object, CollageInfo collageInfo) {
        if (object == null || collageInfo == null) {
            return;
        }
        MediaObject pip = collageInfo.getMediaObject();
        replaceMedia(object, pip);
        // Example: a 3 s template clip and a 5 s user clip play 0 to 3 s. A 2 s user clip plays 0
        // to 2 s.
        object.setTimeRange(0, Math.min(pip.getDuration(), object.getIntrinsicDuration()));
        if (object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            object.setClearImageDefaultAnimation(true);
        }

        // The collage keeps its own copy, apart from the object that the adapter shows.
        MediaObject media = object.copy();
        // Start and end are read before setMedia, so the collage keeps its original placement on
        // the timeline.
        long start = collageInfo.getStart();
        long end = collageInfo.getEnd();
        collageInfo.setMedia(media, null);
        collageInfo.updateLineTime(Utils.ms2s(start), Utils.ms2s(end));
        ArrayList<EffectInfo> list = mDataHandler.getEffectList();
        if (list != null && list.size() > 0) {
            for (EffectInfo effectInfo : list) {
                // Only effects with apply range 0 that are tied to media with the old path are
                // moved to the new copy.
                if (effectInfo.getApplyRange() != 0 || effectInfo.getPIPMediaobject() == null || !effectInfo.getPIPMediaobject().getMediaPath().equals(pip.getMediaPath())) {
                    continue;
                }
                EffectsTag effectsTag = (EffectsTag) effectInfo.getTag();
                // An untagged matching effect is claimed for this collage by tagging it with the
                // collage id, so later collages that share the same path won't take it.
                if (effectsTag == null) {
                    effectsTag = new EffectsTag();
                    effectsTag.setPipId(collageInfo.getId());
                    effectInfo.setTag(effectsTag);
                    effectInfo.setPIPMediaobject(media);
                    continue;
                }

                if (collageInfo.getId() == effectsTag.getPipId()) {
                    effectInfo.setPIPMediaobject(media);
                }
            }
        }
    }

    /**
     * Rebuilds the scene at position around the user's media. It keeps the old background settings
     * and transition, then stores the new scene in place. Bad positions and empty scenes are
     * ignored.
     */
    private void replaceScene(MediaObject object, int position) {
        if (object == null || position < 0 || position >= mSceneList.size()) {
            return;
        }
        List<MediaObject> list = mSceneList.get(position).getAllMedia();
        if (list != null && list.size() > 0) {
            MediaObject media = list.get(0);
            replaceMedia(object, media);
            Scene oldScene = mSceneList.get(position);
            ExtSceneParam oldParam = (ExtSceneParam) oldScene.getTag();
            Scene scene = VirtualVideo.createScene();
            ExtSceneParam param = new ExtSceneParam();
            if (oldParam != null) {
                param.setBgBlur(oldParam.getBgBlur());
                param.setBgPath(oldParam.getBgPath());
                param.setColor(oldParam.getColor());
            } else {
                // With no old settings, the background has no blur (-1), no path and colour 0.
                param.setBgBlur(-1);
                param.setBgPath(null);
                param.setColor(0);
            }
            scene.setTag(param);

            // When the old background was the scene's own media, a new background is made from the
            // new media and blurred to the word layout's size.
            if (oldScene.getBackground() != null && oldScene.getBackground().getMediaPath().equals(media.getMediaPath())) {
                try {
                    MediaObject background = new MediaObject(object.getMediaPath());
                    Utils.backgroundBlur(object, background, param.getBgBlur(), mVirtualVideoView.getWordLayout().getWidth(), mVirtualVideoView.getWordLayout().getHeight());
                    scene.setBackground(background);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise an image background is kept as it was, or else the old background
                // colour is used.
                if (!TextUtils.isEmpty(param.getBgPath())) {
                    scene.setBackground(oldScene.getBackground());
                } else {
                    scene.setBackground(oldScene.getBackgroundColor());
                }
            }

            scene.setTransition(oldScene.getTransition());
            // The scene holds a copy, so later changes to the adapter's object don't reach the
            // timeline.
            MediaObject copy = object.copy();
            scene.addMedia(copy);
            mSceneList.set(position, scene);
        }
    }
    //</editor-fold>

    //<editor-fold desc="DownAnim">
    final void downAnim() {
        mLoadingDialog.setProgress(getString(com.dalrivio.lite.R.string.dialog_download_ing));
        mDownAnimNum = 0;

        for (int i = 0; i < mDownAnimList.size(); i++) {
            AnimInfo animInfo = mDownAnimList.get(i);
            if (FileUtils.isExist(animInfo.getLocalFilePath())) {
                mDownAnimNum++;
            } else {
                // The archive goes next to the animation path with a .zip suffix; Finished unpacks
                // it and deletes it.
                String file = PathUtils.getAnimPath(animInfo.getInternetFile()) + ".zip";
                DownLoadUtils downLoadUtils = new DownLoadUtils(TemplateUseActivity.this, i, animInfo.getInternetFile(), file);
                downLoadUtils.DownFile(new IDownListener() {
                    @Override
                    public void Canceled(long flag) {
                        mDownAnimNum++;
                        downAnimEnd();
                    }

                    @Override
                    public void onProgress(long flag, int progress) {

                    }

                    @Override
                    public void onFailed(long flag, int code) {
                        mDownAnimNum++;
                        downAnimEnd();
                    }

                    @Override
                    public void Finished(long flag, String file) {
                        // The flag is the index given to DownLoadUtils, which maps the callback
                        // back to its AnimInfo.
                        AnimInfo animInfo = mDownAnimList.get((int) flag);
                        try {
                            // A failed unzip is still counted as done, so loading isn't blocked.
                            FileUtils.unzip(file, animInfo.getLocalFilePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        FileUtils.deleteAll(file);
                        animInfo.setDownloaded(true);
                        mDownAnimNum++;
                        downAnimEnd();
                    }
                });
            }
        }
        downAnimEnd();
    }

    /**
     * Continues only when every animation is accounted for. It registers each caption's restored
     * in and out animations, sets them together with its group, and then reloads the full preview
     * and hides loading.
     */
    final void downAnimEnd() {
        if (mDownAnimNum >= mDownAnimList.size()) {
            ArrayList<WordInfoExt> wordInfoList = mDataHandler.getWordNewList();
            for (WordInfoExt wordInfoExt : wordInfoList) {
                AnimInfo inAnim = wordInfoExt.getRecoverInAnim();
                AnimInfo outAnim = wordInfoExt.getRecoverOutAnim();
                if (inAnim == null && outAnim == null) {
                    continue;
                }

                if (inAnim != null) {
                    TemplateUtils.registeredAnim(inAnim);
                }
                if (outAnim != null) {
                    TemplateUtils.registeredAnim(outAnim);
                }

                wordInfoExt.setAnim(inAnim, outAnim, wordInfoExt.getAnimGroup());
            }
            loadVideo();
            hideLoading();
        }
    }
    //</editor-fold>

    //<editor-fold desc="VirtualVideo">
    private void addDataSource(VirtualVideo virtualVideo, boolean isUse) {
        for (Scene scene : mSceneList) {
            virtualVideo.addScene(scene);
        }
        AnalyzerManager.getInstance().extraMedia(mSceneList, isUse);
        DataManager.loadPreview(virtualVideo, mDataHandler, 0, isUse);
    }

    /**
     * Full reload of the scenes plus the handler's layers; resetTemplate's download path and
     * onRefresh go through here.
     */
    private void loadVideo() {
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        mVirtualVideoView.setPreviewAspectRatio(mAspectRatio);
        addDataSource(mVirtualVideo, false);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scenes-only build that preLoad uses for the first preview; the layers are added later by
     * loadVideo after resetTemplate.
     */
    private void build() {
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        mVirtualVideoView.setPreviewAspectRatio(mAspectRatio);
        for (Scene scene : mSceneList) {
            mVirtualVideo.addScene(scene);
        }
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The pause and stop icons are the same; only start switches to the playing icon.
     */
    private void videoPause() {
        mVirtualVideoView.pause();
        mBtnPlay.setImageResource(R.drawable.aoq);
    }

    private void videoStart() {
        mVirtualVideoView.start();
        mBtnPlay.setImageResource(R.drawable.aop);
    }

    private void videoStop() {
        if (mVirtualVideoView != null) {
            mVirtualVideoView.stop();
        }
        mBtnPlay.setImageResource(R.drawable.aoq);
    }

    /**
     * Flips between play and pause according to the player's real state, not the icon.
     */
    private void play() {
        if (isPlaying()) {
            videoPause();
        } else {
            videoStart();
        }
    }
    //</editor-fold>

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw);
        AppConfiguration.fixAspectRatio(this);
        // Init waits until onPermissionsSuccess.
        checkPermission();
    }

    /**
     * Leaves at once without a template. Otherwise it sets up views and handlers, then on a worker
     * thread copies the ending asset, builds the scenes and both slot lists, and on the main
     * thread either asks about reversing or goes straight to replace.
     */
    private void init() {
        TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateInfo();
        if (templateInfo == null) {
            onBackPressed();
            return;
        }
        mReplaceList = TemplateManager.getInstance().getAllMediaList();
        showLoading(getString(R.string.acu));
        int mTextNeed = templateInfo.getBase().mTextNeed;
        // The text-need and draft hints show on their own; with neither, their container is
        // hidden.
        if (mTextNeed > 0 || templateInfo.getBase().mIsDraft) {
            $(R.id.ax_).setVisibility(mTextNeed > 0 ? View.VISIBLE : View.GONE);
            $(R.id.aw0).setVisibility(templateInfo.getBase().mIsDraft ? View.VISIBLE : View.GONE);
        } else {
            $(R.id.adn).setVisibility(View.GONE);
        }
        // With no slots the slot section is hidden, and onEnd then opens the text tab.
        if (mReplaceList == null || mReplaceList.size() <= 0) {
            $(R.id.aw1).setVisibility(View.GONE);
        }
        // Views come before handlers because the handler listeners return these views, and the
        // player listener below needs mVirtualVideo in place.
        initView();
        AnalyzerManager.getInstance().init(this);
        initHandler();
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                $(com.dalrivio.lite.R.id.mask).setVisibility(View.GONE);
                // Takes the duration from the built timeline, replacing the template estimate.
                mDuration = Utils.s2ms(mVirtualVideoView.getDuration());
                mTvTotalTime.setText(getTime(mDuration));
                CollageInfo water = mDataHandler.getWatermark();
                if (water != null) {
                    // The watermark is stretched over the whole timeline and set again on every
                    // prepare.
                    water.fixMediaLine(0, Utils.ms2s(mDuration));
                    mVirtualVideo.setWatermark(new WatermarkEx(water.getMediaObject()));
                }
                if (mReplaceEnd) {
                    mReplaceEnd = false;
                    // Pending refreshes are dropped first. Captions refresh at 200 ms and playback
                    // starts at 500 ms, so text is ready before it plays.
                    mHandler.removeMessages(MSG_INIT);
                    mHandler.sendEmptyMessageDelayed(MSG_INIT, 200);
                    mHandler.sendEmptyMessageDelayed(MSG_PLAY, 500);
                }

                // Only the first prepare after replace starts restoring the animations.
                if (mIsFirstBuild) {
                    mIsFirstBuild = false;
                    resetTemplate();
                }
            }

            @Override
            public void onGetCurrentPosition(float fTimeMS) {
                onProgress(Utils.s2ms(fTimeMS));
            }

            @Override
            public void onPlayerCompletion() {
                // At the end the preview pauses, rewinds to 0 and resets the progress display.
                videoPause();
                onSeekTo(0, false);
                onProgress(Utils.s2ms(0));
            }
        });
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                // The ending asset is copied to storage only if it isn't already there; initData
                // needs the file to add the ending scene.
                mEndingPath = PathUtils.getAssetFileNameForSdcard("ending", ".mp4");
                AssetManager am = getAssets();
                if (!FileUtils.isExist(mEndingPath)) {
                    CoreUtils.assetRes2File(am, "ending.mp4", mEndingPath);
                }
                // initData has to fill mSceneList first, because getIndexScene below reads it for
                // the covers.
                initData(templateInfo);
                for (ReplaceMedia replaceMedia : mReplaceList) {
                    if (replaceMedia == null) {
                        continue;
                    }
                    if (replaceMedia.getMediaObject() != null) {
                        // The user's media path is used as the slot cover when it exists.
                        replaceMedia.setCover(replaceMedia.getMediaObject().getMediaPath());
                    }
                    mMediaList.add(replaceMedia.copy());
                }
                Collections.sort(mMediaList, (o1, o2) -> Integer.compare(o1.getTimeLineStart(), o2.getTimeLineStart()));

                ArrayList<WordInfo> wordInfoList = mDataHandler.getWordList();
                if (wordInfoList != null && wordInfoList.size() > 0) {
                    int position = 0;
                    for (WordInfo wordInfo : wordInfoList) {
                        ReplaceMedia replaceMedia = new ReplaceMedia(ReplaceType.TypeWord);
                        replaceMedia.setWordInfo(wordInfo);
                        replaceMedia.setTimeLineStart(wordInfo.getStart());
                        // WordInfo's duration is converted from seconds here, while the other two
                        // caption kinds store theirs as they are.
                        replaceMedia.setDuration(Utils.s2ms(wordInfo.getDuration()));
                        // Position counts within each caption kind, matching the getWordInfo,
                        // getWordNewInfo and getWordTemplateInfo lookups.
                        replaceMedia.setPosition(position);
                        Scene coverScene = getIndexScene(wordInfo.getStart());
                        // The cover is the first media of the scene where the caption starts.
                        replaceMedia.setCover(coverScene.getAllMedia().get(0).getMediaPath());
                        mSubList.add(replaceMedia);
                        position++;
                    }
                }

                ArrayList<WordInfoExt> wordInfoExtList = mDataHandler.getWordNewList();
                if (wordInfoExtList != null && wordInfoExtList.size() > 0) {
                    int position = 0;
                    for (WordInfoExt wordInfo : wordInfoExtList) {
                        ReplaceMedia replaceMedia = new ReplaceMedia(ReplaceType.TypeWord);
                        replaceMedia.setWordInfoExt(wordInfo);
                        replaceMedia.setTimeLineStart(wordInfo.getStart());
                        replaceMedia.setDuration(wordInfo.getDuration());
                        replaceMedia.setPosition(position);
                        Scene coverScene = getIndexScene(wordInfo.getStart());
                        replaceMedia.setCover(coverScene.getAllMedia().get(0).getMediaPath());
                        mSubList.add(replaceMedia);
                        position++;
                    }
                }

                ArrayList<WordTemplateInfo> wordTemplateInfoList = mDataHandler.getWordTemplateList();
                if (wordTemplateInfoList != null && wordTemplateInfoList.size() > 0) {
                    int position = 0;
                    for (WordTemplateInfo wordTemplateInfo : wordTemplateInfoList) {
                        ReplaceMedia replaceMedia = new ReplaceMedia(ReplaceType.TypeWord);
                        replaceMedia.setWordInfoTemplate(wordTemplateInfo);
                        replaceMedia.setTimeLineStart(wordTemplateInfo.getStart());
                        replaceMedia.setDuration(wordTemplateInfo.getDuration());
                        replaceMedia.setPosition(position);
                        Scene coverScene = getIndexScene(wordTemplateInfo.getStart());
                        replaceMedia.setCover(coverScene.getAllMedia().get(0).getMediaPath());
                        mSubList.add(replaceMedia);
                        position++;
                    }
                }

                // All caption kinds are merged into one list ordered by start time.
                Collections.sort(mSubList, (o1, o2) -> Integer.compare(o1.getTimeLineStart(), o2.getTimeLineStart()));
            }

            @Override
            public void onEnd() {
                super.onEnd();
                mPreview.setAspectRatio(mAspectRatio);
                // Shows text slots when media slots are hidden, otherwise media slots.
                if ($(R.id.aw1).getVisibility() == View.GONE) {
                    onSwitchMenu(1);
                } else {
                    onSwitchMenu(0);
                }
                // Reversible media needs the user's choice first, so loading is hidden for the
                // dialog; otherwise slots are replaced straight away.
                if (mIsReverse) {
                    hideLoading();
                    onReverseShowAlert();
                } else {
                    replace();
                }
            }
        });
    }

    /**
     * Copies the template scenes, flags reversal when any replaced scene or collage has a reverse
     * pack, appends the ending scene when the template asks for one, and stores the aspect and the
     * duration in milliseconds.
     */
    private void initData(TemplateInfo templateInfo) {
        ShortVideoInfoImp data = templateInfo.getShortInfoImp();
        ArrayList<CollageInfo> pipList = data.getCollageInfos();
        mSceneList.addAll(data.getSceneList());
        for (ReplaceMedia replaceMedia : mReplaceList) {
            if (replaceMedia.getMediaObject() == null) {
                continue;
            }
            int position = replaceMedia.getPosition();
            // The loop stops at the first reversible slot, since one is enough to set the flag.
            if (replaceMedia.getMediaType() == ReplaceType.TypeScene) {
                if (position < 0 || position >= mSceneList.size()) {
                    continue;
                }

                List<MediaObject> list = mSceneList.get(position).getAllMedia();
                if (list == null || list.size() <= 0) {
                    continue;
                }
                MediaObject mediaObject = list.get(0);
                VideoOb videoOb = (VideoOb) mediaObject.getTag();
                if (videoOb == null) {
                    continue;
                }

                VideoObjectPack objectPack = videoOb.getVideoObjectPack();
                if (objectPack == null || !objectPack.isReverse) {
                    continue;
                }

                mIsReverse = true;
                break;
            } else if (replaceMedia.getMediaType() == ReplaceType.TypePip) {
                if (position < 0 || position >= pipList.size()) {
                    continue;
                }

                CollageInfo info = pipList.get(position);
                VideoOb videoOb = (VideoOb) info.getMediaObject().getTag();
                if (videoOb == null) {
                    continue;
                }

                VideoObjectPack objectPack = videoOb.getVideoObjectPack();
                if (objectPack == null || !objectPack.isReverse) {
                    continue;
                }

                mIsReverse = true;
                break;
            }
        }

        // The ending scene is added only when the template wants it and the copied file exists; a
        // load failure just leaves it out.
        if (data.isEnding()) {
            if (FileUtils.isExist(mEndingPath)) {
                try {
                    MediaObject mediaObject = new MediaObject(this, mEndingPath);
                    mDataHandler.initEnding(mediaObject);
                    Scene scene = VirtualVideo.createScene();
                    scene.addMedia(mediaObject);
                    mSceneList.add(scene);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        // The data handler takes the template data only after the scenes are ready.
        mDataHandler.setShortVideoInfo(data);
        mAspectRatio = data.getProportionAsp();
        mDuration = Utils.s2ms(data.getDuration());
    }
    //</editor-fold>

    //<editor-fold desc="Instance">
    @Override
    public EditDataHandler getParamHandler() {
        return mDataHandler;
    }

    @Override
    public boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public int getCurrentPosition() {
        if (mVirtualVideoView != null) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    /**
     * Finds the scene covering a time in milliseconds by adding up scene lengths. Example: scenes
     * of 2 s and 3 s with position 2500 gives 2000 then 5000, so the second scene. A time past the
     * end falls back to the first scene, so the scene list must not be empty.
     */
    public Scene getIndexScene(int position) {
        int time = 0;
        for (Scene scene : mSceneList) {
            time = time + Utils.s2ms(scene.getDuration());
            if (position <= time) {
                return scene;
            }
        }

        return mSceneList.get(0);
    }

    /**
     * Start and end time (ms) of the scene at the given index, clamped to the scene list.
     */
    private int[] getIndexTime(int index) {
        // Example: scenes of 2 s, 3 s and 4 s with index 2 give {5000, 9000}. Index 7 is clamped
        // to 2, and a negative index to 0.
        int position = Math.max(0, Math.min(index, mSceneList.size() - 1));
        int start = 0;
        for (int i = 0; i < position; i++) {
            start = start + Utils.s2ms(mSceneList.get(i).getDuration());
        }
        return new int[]{start, start + Utils.s2ms(mSceneList.get(position).getDuration())};
    }
    //</editor-fold>

    //<editor-fold desc="CallBack">
    private void onSwitchMenu(int index) {
        mBtnEdit.setSelected(false);
        mBtnText.setSelected(false);
        if (index == 0) {
            mBtnEdit.setSelected(true);
            mReplaceMediaAdapter.addStyles(mMediaList);
        } else if (index == 1) {
            mBtnText.setSelected(true);
            mReplaceMediaAdapter.addStyles(mSubList);
        }
    }

    /**
     * The fragment is hidden and its container closed only when the exit animation ends, so the
     * animation stays visible.
     */
    private void hideFragment() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.az);
        $(R.id.ae9).startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
    }

    /**
     * Hides the current fragment, adds or shows the new one in the panel, animates the panel in
     * and records it as current. A null fragment does nothing.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (mCurrentFragment != null) {
            fragmentManager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        if (!fragment.isAdded()) {
            // A remove comes before the add when the fragment isn't added yet, so a stale entry
            // isn't added twice.
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fragmentManager.beginTransaction().add(R.id.ae9, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        findViewById(R.id.ae9).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.aw);
        findViewById(R.id.ae9).startAnimation(animation);
        findViewById(R.id.ae9).setClickable(true);
        mCurrentFragment = fragment;
    }

    @Override
    public void onSeekTo(int progress, boolean seekTo) {
        // Seek is clamped to 0 to mDuration; onProgress gets the raw value and clamps only the
        // text.
        int time = Math.max(0, Math.min(progress, mDuration));
        if (mVirtualVideoView != null) {
            mVirtualVideoView.seekTo(Utils.ms2s(time));
        }
        onProgress(progress);
    }

    private void onProgress(int progress) {
        String time = getTime(Math.max(0, Math.min(progress, mDuration)));
        mTvProgress.setText(time);
        // Example: progress 2000 ms, mDuration 8000 and max 1000 put the bar at 250.
        mSbTime.setProgress((int) (1.0F * progress / mDuration * mSbTime.getMax()));
    }

    /**
     * Cancel skips reversal and replaces at once; confirm starts the reverse chain at slot 0,
     * which calls replace when it ends.
     */
    private void onReverseShowAlert() {//反转
        Dialog dialog = SysAlertDialog.createAlertDialog(this, getString(com.dalrivio.lite.R.string.dialog_tips),
                getString(R.string.amw),
                getString(com.tapjoy.sdk.R.string.cancel), R.color.d8, (dialog1, which) -> {
                    dialog1.dismiss();
                    mIsReverse = false;
                    replace();
                },
                getString(R.string.p5), R.color.bz, (dialog12, which) -> {
                    dialog12.dismiss();
                    mIsReverse = true;
                    reverse(0);
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Confirming saves a draft through onDraft, which finishes the screen with the draft id.
     */
    private void onShowAlert() {
        Dialog dialog = SysAlertDialog.createAlertDialog(this, getString(com.dalrivio.lite.R.string.dialog_tips),
                getString(R.string.n2),
                getString(com.tapjoy.sdk.R.string.cancel), R.color.d8, (dialog1, which) -> dialog1.dismiss(),
                getString(com.dalrivio.lite.R.string.sure), R.color.bz, (alertDialog, i) -> {
                    alertDialog.dismiss();
                    onDraft();
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Opens the picker for the checked unlocked slot with a type that matches its locking, 2 for
     * image, 1 for video and 0 for either, and with the slot's duration. The pick returns to
     * onResultReplace.
     */
    private void onReplace() {
        ReplaceMedia media = mReplaceMediaAdapter.getCurrentMedia();
        if (media == null || media.isLocking()) {
            return;
        }

        if (media.getLockingType() == LockingType.LockingImage) {
            SelectMediaActivity.replaceMedia(this, 2, false, media.getDuration(), EditStaticCode.CODE_FOR_EDIT_REPLACE);
        } else if (media.getLockingType() == LockingType.LockingVideo) {
            SelectMediaActivity.replaceMedia(this, 1, false, media.getDuration(), EditStaticCode.CODE_FOR_EDIT_REPLACE);
        } else if (media.getLockingType() == LockingType.LockingNone) {
            SelectMediaActivity.replaceMedia(this, 0, false, media.getDuration(), EditStaticCode.CODE_FOR_EDIT_REPLACE);
        }
    }

    private void onRecorder() {
        ReplaceMedia media = mReplaceMediaAdapter.getCurrentMedia();
        if (media == null || media.isLocking()) {
            return;
        }
        ReplaceMedia replaceMedia = null;
        // The original slot is found in mReplaceList, since the adapter holds copies.
        for (ReplaceMedia model : mReplaceList) {
            if (media.isSame(model)) {
                replaceMedia = model.copy();
                break;
            }
        }

        if (replaceMedia == null) {
            onToast(getString(R.string.am6));
            return;
        }

        int type = 0;
        int duration = 0;
        // Image slots ask the recorder for type 2 with no duration; video and free slots pass the
        // slot duration. Any other locking type aborts.
        if (replaceMedia.getLockingType() == LockingType.LockingImage) {
            type = 2;
        } else if (replaceMedia.getLockingType() == LockingType.LockingVideo) {
            type = 1;
            duration = replaceMedia.getDuration();
        } else if (replaceMedia.getLockingType() == LockingType.LockingNone) {
            duration = replaceMedia.getDuration();
        } else {
            return;
        }

        // The template's "video.mp4" is passed as a reference when it exists, and null otherwise.
        String file = PathUtils.getFilePath(TemplateManager.getInstance().getTemplateInfo().getPath(), "video.mp4");
        MediaObject object = null;
        if (FileUtils.isExist(file)) {
            try {
                object = new MediaObject(file);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }

        RecorderNewActivity.onTemplate(this, object, type, duration, EditStaticCode.CODE_FOR_RECORDER_CROP);
    }

    /**
     * Opens the crop screen on a copy of the slot's current timeline media, with animations,
     * effects, mask and animation list removed. The user's original media is passed alongside, and
     * the result comes back in onResultInterceptCrop.
     */
    private void onCrop() {
        ReplaceMedia replaceMedia = mReplaceMediaAdapter.getCurrentMedia();
        if (replaceMedia == null || replaceMedia.isLocking()) {
            return;
        }

        MediaObject source = null;
        ReplaceType type = replaceMedia.getMediaType();
        int position = replaceMedia.getPosition();
        if (type == ReplaceType.TypeScene) {
            if (position < 0 || position >= mSceneList.size()) {
                return;
            }
            source = mSceneList.get(position).getAllMedia().get(0);
        } else if (type == ReplaceType.TypePip) {
            CollageInfo info = mDataHandler.getCollageInfo(position);
            if (info == null) {
                return;
            }
            source = info.getMediaObject();
        } else if (type == ReplaceType.TypeWater) {
            CollageInfo info = mDataHandler.getWatermark();
            if (info == null) {
                return;
            }
            source = info.getMediaObject();
        }

        if (source == null) {
            onToast(getString(R.string.am6));
            return;
        }

        MediaObject temp = null;
        // The user's original pick is looked up by isSame in mReplaceList; without it the crop
        // cannot start.
        for (ReplaceMedia replaceMedia1 : mReplaceList) {
            if (replaceMedia.isSame(replaceMedia1)) {
                temp = replaceMedia1.getMediaObject().copy();
                break;
            }
        }

        if (temp == null) {
            onToast(getString(R.string.am6));
            return;
        }

        MediaObject object = source.copy();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(object);
        object.setAnimation_2(2, 0, 0);
        object.setAnimation_2(1, 0, 0);
        object.setEffectInfos(null);
        object.setMaskObject(null);
        object.setAnimationList_2(null);
        InterceptAndCropActivity.newInstance(TemplateUseActivity.this, object, Utils.s2ms(object.getDurationNoneSpeed()), temp, mAspectRatio, mLlContainer.getWidth(), mLlContainer.getHeight(), EditStaticCode.CODE_FOR_INTERCEPT_CROP);
    }

    /**
     * Opens the volume panel for the checked unlocked scene or collage slot; watermark and text
     * slots are ignored.
     */
    private void onVolume() {
        if (mVolumeFragment == null) {
            mVolumeFragment = VolumeNewFragment.newInstance();
            mVolumeFragment.setListener(new VolumeNewFragment.OnVolumeListener() {
                @Override
                public void onPause() {
                    // The panel pauses the preview through onVideoPause and closes itself through
                    // hideFragment.
                    onVideoPause();
                }

                @Override
                public void onSure() {
                    hideFragment();
                }
            });
        }

        ReplaceMedia replaceMedia = mReplaceMediaAdapter.getCurrentMedia();
        if (replaceMedia == null || replaceMedia.isLocking()) {
            return;
        }

        ReplaceType type = replaceMedia.getMediaType();
        int position = replaceMedia.getPosition();
        if (type == ReplaceType.TypeScene) {
            if (position < 0 || position >= mSceneList.size()) {
                return;
            }

            mVolumeFragment.setScene(mSceneList.get(position));
        } else if (type == ReplaceType.TypePip) {
            CollageInfo info = mDataHandler.getCollageInfo(position);
            if (info == null) {
                return;
            }

            mVolumeFragment.setCollageInfo(info);
        } else {
            return;
        }

        changeFragment(mVolumeFragment);
    }

    /**
     * Installs the draft listener, clears any earlier short info and forces a save. On completion
     * the draft is marked as a template to apply again, updated, and its id returned as the
     * result.
     */
    private void onDraft() {
        DraftManager.getInstance().setListener(new DraftManager.OnDraftListener() {
            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public EditDataHandler getHandler() {
                return mDataHandler;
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
        });
        DraftManager.getInstance().setShortInfo(null);
        DraftManager.getInstance().onSaveDraftAllCompulsory();
    }

    /**
     * Rebuilds the whole preview while keeping the current position; it is used after each change
     * to a slot.
     */
    private void onRefresh() {
        int time = getCurrentPosition();
        onProgress(time);
        videoPause();
        loadVideo();
        onSeekTo(time, false);
    }

    /**
     * Closes the export menu and stops playback before ExportHandler builds its own timeline with
     * addDataSource(…, true). Cancel shows a message and rebuilds the preview; success returns the
     * file path.
     */
    private void exportVideo(VideoConfig config) {
        mExportHandler.onBackPressed();
        videoStop();
        new ExportHandler(this, new ExportHandler.ExportStatueCallBack() {
            @Override
            public void addData(VirtualVideo virtualVideo) {
                addDataSource(virtualVideo, true);
            }

            @Override
            public void onCancel() {
                onToast(getString(R.string.sa));
                onRefresh();
            }

            @Override
            public void onSuccess(String path) {
                Intent intent = new Intent();
                intent.putExtra("edit_result", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        }).onExport(mWithWatermark, config);
    }

    /**
     * Applies the first picked album file to the checked slot. Reversible scene and collage slots
     * are sent to reversal, whose callback applies the result, and the method returns at once.
     */
    private void onResultReplace(int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("album_result");
            if (list == null || list.size() <= 0) {
                return;
            }

            MediaObject object = null;
            try {
                object = new MediaObject(list.get(0));
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }

            ReplaceMedia replaceMedia = mReplaceMediaAdapter.getCurrentMedia();
            if (replaceMedia == null) {
                return;
            }

            int position = replaceMedia.getPosition();
            ReplaceType type = replaceMedia.getMediaType();
            if (type == ReplaceType.TypeScene) {
                Scene scene = mSceneList.get(position);
                if (scene == null || scene.getAllMedia() == null) {
                    return;
                }
                // A true result means the reversal is running, so the direct apply below is
                // skipped.
                if (reverseMedia(scene.getAllMedia().get(0), object, new ReverseHandler.IReverseFailedCallback() {
                    @Override
                    public void onFailed() {
                        onToast(getString(R.string.a1c));
                    }

                    @Override
                    public void onResult(MediaObject object) {
                        if (object != null) {
                            replaceScene(object, position);
                            mReplaceMediaAdapter.replace(object);
                            onRefresh();
                            mVirtualVideoView.refresh();
                        }
                    }
                })) {
                    return;
                }
                // Without reversal the user's pick replaces the scene directly.
                replaceScene(object, position);
            } else if (type == ReplaceType.TypePip) {
                CollageInfo info = mDataHandler.getCollageInfo(position);
                if (info == null) {
                    return;
                }

                if (reverseMedia(replaceMedia.getMediaObject(), object, new ReverseHandler.IReverseFailedCallback() {
                    @Override
                    public void onFailed() {
                        onToast(getString(R.string.a1c));
                    }

                    @Override
                    public void onResult(MediaObject object) {
                        if (object != null) {
                            replaceCollage(object, info);
                            mReplaceMediaAdapter.replace(object);
                            onRefresh();
                            mVirtualVideoView.refresh();
                        }
                    }
                })) {
                    return;
                }
                replaceCollage(object, info);
            } else if (type == ReplaceType.TypeWater) {
                CollageInfo info = mDataHandler.getWatermark();
                if (info == null) {
                    return;
                }
                // Watermark slots are never reversed and only get the template look.
                replaceMedia(object, info.getMediaObject());
                info.setMedia(object, null);
            } else {
                return;
            }
            // The adapter's cover is updated, the preview rebuilt and the view redrawn after any
            // branch that changed data.
            mReplaceMediaAdapter.replace(object);
            onRefresh();
            mVirtualVideoView.refresh();
        }
    }

    /**
     * Same flow as onResultReplace, but it reads the recorder's "media_path_list" extra.
     */
    private void onResultRecorder(int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("media_path_list");
            if (list == null || list.size() <= 0) {
                return;
            }

            MediaObject object = null;
            try {
                object = new MediaObject(list.get(0));
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }

            ReplaceMedia replaceMedia = mReplaceMediaAdapter.getCurrentMedia();
            if (replaceMedia == null) {
                return;
            }

            int position = replaceMedia.getPosition();
            ReplaceType type = replaceMedia.getMediaType();
            if (type == ReplaceType.TypeScene) {
                Scene scene = mSceneList.get(position);
                if (scene == null || scene.getAllMedia() == null) {
                    return;
                }
                if (reverseMedia(scene.getAllMedia().get(0), object, new ReverseHandler.IReverseFailedCallback() {
                    @Override
                    public void onFailed() {
                        onToast(getString(R.string.a1c));
                    }

                    @Override
                    public void onResult(MediaObject object) {
                        if (object != null) {
                            replaceScene(object, position);
                            mReplaceMediaAdapter.replace(object);
                            onRefresh();
                            mVirtualVideoView.refresh();
                        }
                    }
                })) {
                    return;
                }
                replaceScene(object, position);
            } else if (type == ReplaceType.TypePip) {
                CollageInfo info = mDataHandler.getCollageInfo(position);
                if (info == null) {
                    return;
                }

                if (reverseMedia(replaceMedia.getMediaObject(), object, new ReverseHandler.IReverseFailedCallback() {
                    @Override
                    public void onFailed() {
                        onToast(getString(R.string.a1c));
                    }

                    @Override
                    public void onResult(MediaObject object) {
                        if (object != null) {
                            replaceCollage(object, info);
                            mReplaceMediaAdapter.replace(object);
                            onRefresh();
                            mVirtualVideoView.refresh();
                        }
                    }
                })) {
                    return;
                }
                replaceCollage(object, info);
            } else if (type == ReplaceType.TypeWater) {
                CollageInfo info = mDataHandler.getWatermark();
                if (info == null) {
                    return;
                }
                replaceMedia(object, info.getMediaObject());
                info.setMedia(object, null);
            } else {
                return;
            }
            mReplaceMediaAdapter.replace(object);
            onRefresh();
            mVirtualVideoView.refresh();
        }
    }

    /**
     * Copies only the returned trim range onto the slot's timeline media; the media itself isn't
     * swapped.
     */
    private void onResultTrim(int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            if (scene == null) {
                return;
            }

            MediaObject object = scene.getAllMedia().get(0);
            ReplaceMedia replaceMedia = mReplaceMediaAdapter.getCurrentMedia();
            if (replaceMedia == null) {
                return;
            }

            int position = replaceMedia.getPosition();
            ReplaceType type = replaceMedia.getMediaType();
            if (type == ReplaceType.TypeScene) {
                if (position < 0 || position >= mSceneList.size()) {
                    return;
                }
                MediaObject media = mSceneList.get(position).getAllMedia().get(0);
                media.setTimeRange(object.getTrimStart(), object.getTrimEnd());
            } else if (type == ReplaceType.TypePip) {
                CollageInfo info = mDataHandler.getCollageInfo(position);
                if (info == null) {
                    return;
                }
                MediaObject media = info.getMediaObject();
                media.setTimeRange(object.getTrimStart(), object.getTrimEnd());
            } else {
                return;
            }
            mReplaceMediaAdapter.replace(object);
            onRefresh();
            mVirtualVideoView.refresh();
        }
    }

    /**
     * Applies the crop result to the slot's timeline media. The crop rect is given as fractions
     * and scaled to pixels, the show rect and angle are set directly, and videos start at
     * "trim_start".
     */
    private void onResultInterceptCrop(int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            float start = data.getFloatExtra("trim_start", -1);
            RectF showRectF = data.getParcelableExtra("show");
            RectF cropRectF = data.getParcelableExtra("crop");
            int angle = data.getIntExtra("angle", 0);
            ReplaceMedia replaceMedia = mReplaceMediaAdapter.getCurrentMedia();
            if (replaceMedia == null) {
                return;
            }

            int position = replaceMedia.getPosition();
            ReplaceType type = replaceMedia.getMediaType();
            MediaObject object;
            if (type == ReplaceType.TypeScene) {
                if (position < 0 || position >= mSceneList.size()) {
                    return;
                }
                object = mSceneList.get(position).getAllMedia().get(0);

                if (cropRectF != null) {
                    // Example: crop (0.25, 0, 0.75, 1) on 1920×1080 becomes (480, 0, 1440, 1080).
                    cropRectF = new RectF(cropRectF.left * object.getWidth(),
                            cropRectF.top * object.getHeight(), cropRectF.right * object.getWidth(),
                            cropRectF.bottom * object.getHeight());
                    object.setClipRectF(cropRectF);
                } else {
                    object.setClipRectF(null);
                }
                object.setShowRectF(showRectF);
                object.setShowAngle(angle);
                // Only videos get a new time range starting at the chosen start and lasting the
                // media's unsped length.
                if (object.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    object.setTimeRange(start, start + object.getDurationNoneSpeed());
                }
            } else if (type == ReplaceType.TypePip) {
                CollageInfo info = mDataHandler.getCollageInfo(position);
                if (info == null) {
                    return;
                }
                MediaObject media = info.getMediaObject();
                if (cropRectF != null) {
                    cropRectF = new RectF(cropRectF.left * media.getWidth(),
                            cropRectF.top * media.getHeight(), cropRectF.right * media.getWidth(),
                            cropRectF.bottom * media.getHeight());
                    media.setClipRectF(cropRectF);
                } else {
                    media.setClipRectF(null);
                }
                media.setShowRectF(showRectF);
                media.setShowAngle(angle);
                if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    media.setTimeRange(start, start + media.getDurationNoneSpeed());
                }
            } else if (type == ReplaceType.TypeWater) {
                CollageInfo info = mDataHandler.getWatermark();
                if (info == null) {
                    return;
                }
                MediaObject media = info.getMediaObject();
                if (cropRectF != null) {
                    cropRectF = new RectF(cropRectF.left * media.getWidth(),
                            cropRectF.top * media.getHeight(), cropRectF.right * media.getWidth(),
                            cropRectF.bottom * media.getHeight());
                    media.setClipRectF(cropRectF);
                } else {
                    media.setClipRectF(null);
                }
                media.setShowRectF(showRectF);
                media.setShowAngle(angle);
            } else {
                return;
            }

            onRefresh();
            mVirtualVideoView.refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code goes to its own result handler; unknown codes are ignored.
        if (requestCode == EditStaticCode.CODE_FOR_EDIT_REPLACE) {
            onResultReplace(resultCode, data);
        } else if (requestCode == EditStaticCode.CODE_FOR_TRIM_FIXED) {
            onResultTrim(resultCode, data);
        } else if (requestCode == EditStaticCode.CODE_FOR_INTERCEPT_CROP) {
            onResultInterceptCrop(resultCode, data);
        } else if (requestCode == EditStaticCode.CODE_FOR_RECORDER_CROP) {
            onResultRecorder(resultCode, data);
        }
    }

    @Override
    public void onPermissionsSuccess() {
        // All loading starts only once permissions are granted.
        init();
    }
    //</editor-fold>

    //<editor-fold desc="Anim">
    private void resetTemplate() {
        // collect the text animations to restore, download the missing ones, then reload the preview
        mLlContainer.postDelayed(() -> {
            // Waits 500 ms after the first prepare before collecting. The in and out animations of
            // every extended caption are gathered, possibly more than one per caption.
            mDownAnimList.clear();
            ArrayList<WordInfoExt> wordNewList = mDataHandler.getWordNewList();
            if (wordNewList != null) {
                for (WordInfoExt wordInfoExt : wordNewList) {
                    AnimInfo inAnim = wordInfoExt.getRecoverInAnim();
                    if (inAnim != null) {
                        mDownAnimList.add(inAnim);
                    }
                    AnimInfo outAnim = wordInfoExt.getRecoverOutAnim();
                    if (outAnim != null) {
                        mDownAnimList.add(outAnim);
                    }
                }
            }
            // Set before downloading, so the onPlayerPrepared after loadVideo schedules the
            // caption refresh and playback.
            mReplaceEnd = true;
            downAnim();
        }, 500);
    }
    //</editor-fold>

    //<editor-fold desc="VideoEditor">
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending caption and play messages are dropped before the player and timeline are
        // released.
        mHandler.removeCallbacksAndMessages(null);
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

    @Override
    public void onPause() {
        super.onPause();
        // The player is built only once storage is granted; the permission prompt pauses the screen before that.
        if (mVirtualVideoView != null) {
            videoPause();
        }
        // Closes the loading dialog so it doesn't stay over a paused screen.
        hideLoading();
    }

    /**
     * Back closes the fragment panel first, then the export menu, then the popup, and only then
     * finishes. The panel closes when the fragment returns 0, and the export handler returning 0
     * means it had nothing to close.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.ae9).getVisibility() == View.VISIBLE) {
            if (mCurrentFragment != null && mCurrentFragment.onBackPressed() == 0) {
                hideFragment();
            }
        } else {
            if (mExportHandler != null) {
                if (mExportHandler.onBackPressed() == 0) {
                    if (mPopMenu != null && mPopMenu.isShowing()) {
                        mPopMenu.dismiss();
                        mPopMenu = null;
                    } else {
                        finish();
                    }
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onVideoPause() {
        videoPause();
    }
    //</editor-fold>

    //<editor-fold desc="Reverse">
    private boolean reverseMedia(MediaObject object, MediaObject model, ReverseHandler.IReverseFailedCallback callback) {
        if (!mIsReverse) {
            return false;
        }

        if (object == null || model == null || callback == null) {
            return false;
        }

        VideoOb videoOb = (VideoOb) object.getTag();
        if (videoOb == null) {
            return false;
        }

        VideoObjectPack objectPack = videoOb.getVideoObjectPack();
        if (objectPack == null || !objectPack.isReverse) {
            return false;
        }

        ReverseHandler reverseHandler = new ReverseHandler(this);
        // The new media is reversed using the template pack's type.
        reverseHandler.reverseMedia(model, objectPack.type, callback);
        return true;
    }

    /**
     * Walks mReplaceList one slot at a time from index, reversing scene and collage media when
     * needed. Each callback moves on to the next index, and once past the end it calls replace.
     */
    private void reverse(int index) {
        if (index < 0) {
            return;
        }

        if (index >= mReplaceList.size()) {
            replace();
            return;
        }

        ReplaceMedia replaceMedia = mReplaceList.get(index);
        if (replaceMedia.getMediaObject() == null) {
            reverse(index + 1);
            return;
        }

        if (replaceMedia.getMediaType() == ReplaceType.TypeScene) {
            reverseScene(index, replaceMedia);
        } else if (replaceMedia.getMediaType() == ReplaceType.TypePip) {
            reverseCollage(index, replaceMedia);
        } else {
            reverse(index + 1);
        }
    }

    /**
     * position indexes mReplaceList, while id indexes mSceneList; an invalid scene or an empty one
     * just moves to the next slot.
     */
    private void reverseScene(int position, ReplaceMedia replaceMedia) {
        int id = replaceMedia.getPosition();
        int temp = position + 1;
        if (id < 0 || id >= mSceneList.size()) {
            reverse(temp);
            return;
        }

        List<MediaObject> list = mSceneList.get(id).getAllMedia();
        if (list == null || list.size() <= 0) {
            reverse(temp);
            return;
        }

        if (!reverseMedia(list.get(0), replaceMedia.getMediaObject(), new ReverseHandler.IReverseFailedCallback() {
            @Override
            public void onResult(MediaObject object) {
                if (object != null) {
                    // A reversed result replaces the user's media in its slot, so replace later
                    // uses the reversed clip. On failure the original is kept.
                    mReplaceList.get(position).setMediaObject(object);
                }
                reverse(temp);
            }

            @Override
            public void onFailed() {
                reverse(temp);
            }
        })) {
            reverse(temp);
        }
    }

    /**
     * Same as reverseScene, but the collage at id supplies the template media to check.
     */
    private void reverseCollage(int position, ReplaceMedia replaceMedia) {
        int id = replaceMedia.getPosition();
        int temp = position + 1;
        ArrayList<CollageInfo> list = mDataHandler.getCollageList();
        if (id < 0 || id >= list.size()) {
            reverse(temp);
            return;
        }

        List<MediaObject> mediaObjectList = Collections.singletonList(list.get(id).getMediaObject());
        if (mediaObjectList == null || mediaObjectList.size() <= 0) {
            reverse(temp);
            return;
        }

        if (!reverseMedia(mediaObjectList.get(0), replaceMedia.getMediaObject(), new ReverseHandler.IReverseFailedCallback() {
            @Override
            public void onResult(MediaObject object) {
                if (object != null) {
                    mReplaceList.get(position).setMediaObject(object);
                }
                reverse(temp);
            }

            @Override
            public void onFailed() {
                reverse(temp);
            }
        })) {
            reverse(temp);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Loading">
    private void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).setCancelable(false)
                    .setCanceledOnTouchOutside(false).create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(msg);
    }

    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
    //</editor-fold>

    //<editor-fold desc="PreLoad">
    private void preLoad() {
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                TemplateSegmentRestoreHelper helper = new TemplateSegmentRestoreHelper();
                ArrayList<CollageInfo> list = mDataHandler.getCollageList();
                helper.resetore(mSceneList, list);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                build();
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Menu">
    private void showMenu(View view, final boolean haveVolume) {
        if (mPopMenu != null) {
            mPopMenu.dismiss();
            mPopMenu = null;
        }

        if (view == null) {
            return;
        }

        View root = LayoutInflater.from(this).inflate(R.layout.ng, null);
        mPopMenu = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.findViewById(R.id.nl).setOnClickListener(v -> {
            onReplace();
            mPopMenu.dismiss();
            mPopMenu = null;
        });
        root.findViewById(R.id.jk).setOnClickListener(v -> {
            onCrop();
            mPopMenu.dismiss();
            mPopMenu = null;
        });
        root.findViewById(R.id.nh).setEnabled(true);
        root.findViewById(R.id.nh).setOnClickListener(v -> {
            onRecorder();
            mPopMenu.dismiss();
            mPopMenu = null;
        });
        // Volume is clickable only for video slots; otherwise it is disabled.
        if (haveVolume) {
            root.findViewById(com.dalrivio.lite.R.id.btn_volume).setOnClickListener(v -> {
                onVolume();
                mPopMenu.dismiss();
                mPopMenu = null;
            });
        } else {
            root.findViewById(com.dalrivio.lite.R.id.btn_volume).setEnabled(false);
        }
        mPopMenu.setAnimationStyle(R.style.a_y);
        mPopMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopMenu.setOutsideTouchable(true);
        mPopMenu.setFocusable(true);
        int[] pos = calculatePopWindowPos(view, root);
        // Lifts the popup 6 dp above the spot worked out for it.
        pos[1] -= CoreUtils.dip2px(this, 6);
        mPopMenu.showAtLocation(view, Gravity.TOP | Gravity.START, pos[0], pos[1]);
    }

    /**
     * Centres the popup over the anchor, but pins it 20 px from an edge it would cross. Example
     * with screen 1080 and popup 400: an anchor at x 100 with width 120 has centre 160 < 200, so x
     * = 20. At x 900 it has 120 px to the right, so x = 660. At x 400 it gets x = 260.
     */
    private int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        final int screenWidth = CoreUtils.getMetrics().widthPixels;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        if (anchorLoc[0] + anchorWidth / 2 < windowWidth / 2) {
            int off = 20;
            windowPos[0] = off;
        } else if (screenWidth - anchorLoc[0] - anchorWidth / 2 < windowWidth / 2) {
            int off = 20;
            windowPos[0] = screenWidth - windowWidth - off;
        } else {
            windowPos[0] = anchorLoc[0] + anchorWidth / 2 - windowWidth / 2;
        }
        // The top goes above the anchor by the popup's height plus half the anchor's height.
        windowPos[1] = anchorLoc[1] - windowHeight - anchorHeight / 2;
        return windowPos;
    }
    //</editor-fold>
}
