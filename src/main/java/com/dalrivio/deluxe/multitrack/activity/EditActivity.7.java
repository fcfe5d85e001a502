package com.dalrivio.deluxe.multitrack.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.Scene;
import com.alvaza.models.WatermarkEx;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.StickerExportHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditExportHandler;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.EditMenuView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.RestoreShortVideoHelper;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import app.callbacks.PlayerTouchListener;
import app.callbacks.PlayerInfoListener;
import app.callbacks.EditContainerSizeTask;
import app.callbacks.EditProUpgradeClickListener;
import app.billing2.ReviewPeriodChecker;
import app.status.ui.mvp.Presenter;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditActivity extends CommonRewardVideoActivity<Presenter> implements View.OnClickListener, VideoHandlerListener, ILoading {

    private ImageView mBtnLock;
    private ImageView mImageCv;
    private TextView mBtnExportTemplate;
    private ImageView mBtnReset;// 重置删除
    private ImageView mBtnFullPlay;// 全屏播放时候控制播放按钮
    @Nullable
    private AppCompatImageView mIvExportPro;//app flag as pro Icon
    @Nullable
    View mVProResourcesHint;
    private LinearLayout llKeyframe;
    private ThumbNailLineGroup mNailLine;
    public EditDataHandler mEditDataHandler;
    private EditMenuHandler mEditMenuHandler;
    public EditExportHandler mExportHandler;
    private EditMenuView mTvProportion;
    private RelativeLayout mRlFullScreen;
    private ImageView mBtnPlay;
    private TextView mTvProgress;
    private TextView mTvPrompt;
    private VirtualVideoView mVirtualVideoView;
    private PreviewFrameLayout mPlayerContainer;
    private View mBtnExport;

    private ImageView mBtnKeyFrame;
    ExportConfiguration mExportConfig = null;
    private VirtualVideo mVirtualVideo;
    private int mDuration = 0;
    public int mIndex;
    public FrameLayout mLlContainer;
    private List<Scene> mSceneList = new ArrayList<>();
    private boolean mIsFullScreen = false;
    private boolean mTrimIng;
    private boolean mIsVideoComplete;
    private boolean mIsFirstLoad;
    @Nullable
    private ViewGroup mFlTopBannerContainer;
    @Nullable
    private ViewGroup mFlTopAdContainer;
    @Nullable
    private View mVTopPro;
    private int mDownAnimNum;
    private boolean mTemplateEnd;
    private final ArrayList<AnimInfo> mDownAnimList;
    private boolean isDeluxe;
    private boolean mIsPreview;
    private int mPreviewDuration;
    public int mCurrentTime;
    // 回退涉及到的从头播放
    private boolean mIsBackStart;
    private Handler mHandler;

    /**
     * Re-applies saved captions and stickers to the current preview size and queues caption
     * animations that still need downloading. Runs once per first load, from first().
     */
    private void initUpgrade() {
        ShortVideoInfoImp shortVideoInfoImp = DraftManager.getInstance().getShortVideoInfoImp();
        if (shortVideoInfoImp != null && shortVideoInfoImp.isAfreshApply()) {
            // Posted so the container has been laid out and reports its real width and height
            // instead of zero.
            mLlContainer.post(() -> {
                final int width = mLlContainer.getWidth();
                final int height = mLlContainer.getHeight();
                for (WordInfo info : mEditDataHandler.getWordList()) {
                    try {
                        final Point parentSize = info.getCaptionObject().getParentSize();
                        // The 10-pixel guards skip containers or saved parents that were never
                        // measured, so no caption is scaled by a near-zero or infinite factor.
                        if (parentSize != null && parentSize.x > 10 && parentSize.y > 10 && width > 10 && height > 10) {
                            final float sx = width * 1f / parentSize.x;
                            final float sy = height * 1f / parentSize.y;
                            // The smaller ratio keeps the caption inside both axes. For example, a
                            // saved parent of 1080x1920 shown in a 540x1000 container gives sx=0.5
                            // and sy≈0.52, so the scale is 0.5.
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
                        // The old sticker object is removed before its rectangle is rescaled, so
                        // re-exporting does not leave a second copy in the video.
                        info.removeListLiteObject(mVirtualVideo);
                        final RectF rectOriginal = new RectF(info.getRectOriginal());
                        // Maps the saved rectangle from the old parent size to the new one. For
                        // example, left=100 in a 1000-wide parent becomes 50 in a 500-wide
                        // container. A zero parent width or height would give infinite or NaN
                        // coordinates.
                        info.setRectOriginal(new RectF(rectOriginal.left / info.getParentWidth() * width,
                                rectOriginal.top / info.getParentHeight() * height,
                                rectOriginal.right / info.getParentWidth() * width,
                                rectOriginal.bottom / info.getParentHeight() * height));
                        // The new parent size is stored so a later rescale starts from this
                        // container.
                        info.setParent(width, height);
                    }
                    // Every sticker is rescaled before this single export, so the handler receives
                    // the whole updated list.
                    new StickerExportHandler(this, stickerInfo, width, height).export(mVirtualVideo);
                }
            });
            // Cleared right away, before the posted work runs, so the rescale is queued only once
            // even if this method is reached again.
            shortVideoInfoImp.setAfreshApply(false);
        }

        if (shortVideoInfoImp != null && shortVideoInfoImp.isBackupRecover()) {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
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
                    // Tells first() to re-register template captions and sticker animations on the
                    // next prepare after the restore.
                    mTemplateEnd = true;
                    // Animations are downloaded only when there are some pending and a network is
                    // reported. Otherwise the count is set to zero and the end handler runs
                    // directly, so loading still finishes.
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
                    // The two refresh calls, one before and one after registration, take different
                    // flags. Keep this order when editing the sequence.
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
                // With nothing to download, loading is hidden here. Otherwise hiding it is left to
                // the download path.
                hideLoading();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initVideo() {
        mPlayerContainer = $(R.id.amt);
        mVirtualVideoView = $(R.id.bln);
        mPlayerContainer.setOnTouchListener(new PlayerTouchListener(this));
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {

            @Override
            public void onPlayerPrepared() {
                // Runs first() before the trim check, so caption and template recovery happens
                // even while trimming.
                mPlayerContainer.post(new EditContainerSizeTask(this));
                first();
                // While trimming, the duration, watermark, thumbnails and progress are left as
                // they were.
                if (mTrimIng) {
                    return;
                }
                mDuration = Utils.s2ms(mVirtualVideoView.getDuration());
                mEditDataHandler.setEditingVideoDuration(mDuration);
                // 拿到数据再设置
                CollageInfo watermark = mEditDataHandler.getWatermark();
                if(watermark != null) {
                    // The watermark is stretched to cover the whole timeline, from 0 to the full
                    // duration in seconds.
                    watermark.fixMediaLine(0, Utils.ms2s(mDuration));
                    WatermarkEx we = new WatermarkEx(watermark.getMediaObject());
                    mVirtualVideo.setWatermark(we);
                }
                setThumbWidth(mDuration);
                String progressText = getTime(getCurrentPosition()) + "/" + getTime(mDuration);
                mTvProgress.setText(progressText);

                // 加载图片
                mNailLine.startLoadPicture(mSceneList);
                notifyPrepared();
                // During the first load, loading stays visible here, because initUpgrade decides
                // when to hide it.
                if (!mIsFirstLoad) {
                    hideLoading();
                }
            }
            private void first() {
                // mTemplateEnd is consumed once, so re-registration happens only on the first
                // prepare after a backup restore finishes.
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
                // The mIsFirstLoad guard makes initUpgrade run only on the first prepare. Later
                // prepares, such as after edits, skip it.
                if (!mIsFirstLoad) {
                    return;
                }
                mIsFirstLoad = false;
                initUpgrade();
            }

            @Override
            public void onPlayerCompletion() {
                mEditMenuHandler.pauseAudio();
                mBtnPlay.setImageResource(R.drawable.aoq);
                if (mIsFullScreen) {
                    // Message 26 is cleared only in full screen, where the full-screen play button
                    // is also reset.
                    mHandler.removeMessages(26);
                    mBtnFullPlay.setImageResource(R.drawable.aoq);
                }
                if (mIsPreview) {
                    // When the preview came from a rewind, the playhead returns to mCurrentTime
                    // before preview mode ends.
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
                hideLoading();
                onToast(new StringBuilder().append("code:").append(model).append("  ").append(getString(com.dalrivio.lite.R.string.preview_error)).toString());
                // An error during the first load closes the screen, because there is no prepared
                // state to fall back on. Later errors only show the toast.
                if (mIsFirstLoad) {
                    closeOperation(true);
                }
                // Returning true reports the error as handled to the player.
                return true;
            }

            @Override
            public void onGetCurrentPosition(float s) {
                AnalyzerManager.getInstance().seekScroll(true);
                int ms = Utils.s2ms(s);
                onProgress(ms);
                if (mIsPreview) {
                    // Preview playback stops once the position reaches mPreviewDuration in
                    // milliseconds.
                    if (ms >= mPreviewDuration) {
                        if (mIsBackStart) {
                            seekAndScroll(mCurrentTime);
                            mIsBackStart = false;
                        }
                        onVideoPause();
                    }
                }
                mNailLine.startLoadPicture(1);
                // The position counts as complete within 200 ms of the end. For example, at 9850
                // ms of a 10000 ms video the flag is set.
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
        // mExportConfig must be set before initView, or this line throws.
        $(com.dalrivio.lite.R.id.btn_size).setVisibility(mExportConfig.isExportDialog() ? View.VISIBLE : View.GONE);
        $(com.dalrivio.lite.R.id.btnClose).setOnClickListener(this);
        mBtnExport.setOnClickListener(this);
        mBtnExportTemplate.setOnClickListener(this);
        $(R.id.g_).setOnClickListener(this);
        $(com.dalrivio.lite.R.id.btn_fast_start).setOnClickListener(this);
        $(com.dalrivio.lite.R.id.btn_fast_end).setOnClickListener(this);
        // mBtnKeyFrame must already be assigned when initView runs.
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
        // The watermark is shown only outside the review period.
        showWatermark((RelativeLayout) findViewById(R.id.amt), !ReviewPeriodChecker.getInstance(this).isInReviewPeriod());
        controlTopBannerVisibility();
    }

    /**
     * Returns true when the thumbnail line's index is out of range for mSceneList (below 0 or at
     * least its size), meaning there is no valid scene. It also updates mIndex as a side effect.
     */
    private boolean isIndex() {
        setIndex(mNailLine.getIndex());
        // 过滤掉越界
        int min = 0;
        return mIndex < min || mIndex >= mSceneList.size();
    }

    /**
     * A template edit re-initialises the analyzer and refreshes. Any other result exits the draft
     * and finishes this screen with RESULT_CANCELED.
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
        mBtnKeyFrame.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        if(!isDeluxe) {
            llKeyframe.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
        mBtnReset.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Spaces the 13 bottom menu items evenly. The first item gets no left margin, and each of the
     * other 12 gets marginThis.
     */
    private void menuEdit() {
        View mViewGroup = $(R.id.aqk);
        // Measuring with unspecified specs gives the item's natural width, even before layout. All
        // items are assumed to share this width.
        mViewGroup.measure(0, 0);
        int w = mViewGroup.getMeasuredWidth();
        int margin_13 = 13;
        int marginR_14 = 14;
        // 13 个菜单项平分剩余宽度，共 14 个间隔
        int marginThis = (CoreUtils.getMetrics().widthPixels - w * margin_13) / marginR_14;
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
        // The first item is reset to flush left. Its space is covered by the computed gaps on the
        // other items.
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
}
