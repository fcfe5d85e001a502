package com.melrilix.videoeditor.main.ui.activity.toolbox;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.ui.crop.CropView;
import com.dalrivio.pro.utils.ExportHandler;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.melrilix.videoeditor.main.ui.activity.base.LiteBaseActivity;

import app.ads.PendingAction;
import app.billing2.ReviewPeriodChecker;
import app.editor.listeners.CropAltItemClickListener;
import app.editor.listeners.CropButtonClickListener;
import app.editor.listeners.CropExitDialogListener;
import app.editor.listeners.CropExportCallback;
import app.editor.listeners.CropInfoListener;
import app.editor.listeners.CropItemClickListener;
import app.editor.listeners.CropNoopClickListener;
import app.editor.listeners.CropPlayerListener;
import app.editor.listeners.CropTabMinusOneListener;
import app.editor.listeners.CropTabMinusTwoListener;
import app.editor.listeners.CropTabOneListener;
import app.editor.listeners.CropTabThreeListener;
import app.editor.listeners.CropTabTwoListener;
import app.editor.listeners.CropViewListener;
import app.rewardads.InterstitialAdPresenter;
import app.rewardads.UnlockFeatureType;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Toolbox crop: the video plays under a crop frame of the chosen ratio, and the cropped frame is
 * exported as a new video.
 */
public class CropActivity extends LiteBaseActivity {
    public Scene scene;
    public MediaObject sourceMedia;
    public VirtualVideo virtualVideo;
    public VirtualVideoView player;
    public PreviewFrameLayout previewView;
    public CropView cropView;
    public CropViewListener cropListener;
    public ImageView playButton;
    public TextView currentTimeText, durationText;
    public ProgressBar progressBar;
    public View doneView, cropButton, originalRatioView;
    public View tabMinusTwo, tabMinusOne, tabOne, tabTwo, tabThree, itemView4, itemView5;
    /**
     * The highlighted ratio option; only one is selected at a time.
     */
    public View selectedView;
    /**
     * Crop modes as in the editor's crop page: 0 the media's own ratio, 2 square, -1 16:9, -2 9:16,
     * 3 4:3, 4 3:4, any other a free frame.
     */
    public int cropMode = 0;
    public boolean resetPending = false;
    /**
     * Seconds.
     */
    public float duration, currentPosition;
    /**
     * The crop in media pixels.
     */
    public final RectF cropRect = new RectF();
    /**
     * Bound to the main looper, so the posted runnables touch views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public InterstitialAdPresenter adHelper;
    /**
     * BACK closes the screen once the interstitial is done; null exports the crop.
     */
    public PendingAction pendingAction;

    /**
     * Polls every 100 ms. The bar shows position / duration * max; for example, 12.5 of 50 on a
     * bar of 100 gives 25.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                if (player.isPlaying()) {
                    progressBar.setProgress((int) (player.getCurrentPosition() / duration * progressBar.getMax()));
                }
                // Reposts even while paused, so the loop keeps running until the player is nulled
                // or the callback is removed.
                handler.postDelayed(this, 100);
            }
        }
    };

    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Places the watermark for time 0. It does nothing until the watermark is attached.
            fixWatermarkRect(0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "CropActivity";
        setContentView(R.layout.activity_toolbox_crop);
        initDemoTitleBar(R.string.edit_menu_crop);
        scene = getIntent().getParcelableExtra("intent_extra_scene");
        // With no scene or no media, the screen closes before anything is bound. onDestroy copes
        // with the fields left null.
        if (scene == null || scene.getAllMedia().isEmpty()) {
            onToast(R.string.asn);
            finish();
            return;
        }
        sourceMedia = scene.getAllMedia().get(0);
        previewView = findViewById(R.id.crop_preview);
        player = findViewById(R.id.crop_player);
        cropView = findViewById(R.id.crop_view);
        playButton = findViewById(R.id.crop_play);
        currentTimeText = findViewById(R.id.crop_current_time);
        durationText = findViewById(R.id.crop_duration);
        progressBar = findViewById(R.id.crop_progress);
        doneView = findViewById(R.id.tv_lite_next);
        doneView.setEnabled(false);
        cropButton = findViewById(R.id.crop_ratio_bar);
        // Not clickable until the player is prepared; selectMode ignores taps until then.
        cropButton.setClickable(false);
        originalRatioView = findViewById(R.id.crop_original);
        tabMinusTwo = findViewById(R.id.crop_tab_minus_two);
        tabMinusOne = findViewById(R.id.crop_tab_minus_one);
        tabOne = findViewById(R.id.crop_tab_one);
        tabTwo = findViewById(R.id.crop_tab_two);
        tabThree = findViewById(R.id.crop_tab_three);
        itemView4 = findViewById(R.id.crop_item_four);
        itemView5 = findViewById(R.id.crop_item_five);
        originalRatioView.setOnClickListener(new CropButtonClickListener(this));
        tabMinusTwo.setOnClickListener(new CropTabMinusTwoListener(this));
        tabMinusOne.setOnClickListener(new CropTabMinusOneListener(this));
        tabOne.setOnClickListener(new CropTabOneListener(this));
        tabTwo.setOnClickListener(new CropTabTwoListener(this));
        tabThree.setOnClickListener(new CropTabThreeListener(this));
        itemView4.setOnClickListener(new CropItemClickListener(this));
        itemView5.setOnClickListener(new CropAltItemClickListener(this));
        playButton.setOnClickListener(v -> {
            if (player.isPlaying()) {
                videoPause();
            } else {
                videoPlay();
            }
        });
        // Starts on the original-ratio option, which matches cropMode 0.
        selectedView = originalRatioView;
        selectedView.setSelected(true);
        cropListener = new CropViewListener(this);
        cropView.setIcropListener(cropListener);

        RectF media = mediaRect();
        // The box takes the shown frame's shape, so a media that plays rotated gets a swapped box.
        previewView.setAspectRatio(media.width() / media.height());
        player.setOnPlaybackListener(new CropPlayerListener(this));
        player.setOnInfoListener(CropInfoListener.instance);
        // The preview plays the whole frame; the crop is applied to a copy on export.
        MediaObject preview = sourceMedia.copy();
        preview.setClipRectF(null);
        preview.setShowRectF(null);
        Scene previewScene = VirtualVideo.createScene();
        previewScene.addMedia(preview);
        virtualVideo = new VirtualVideo();
        virtualVideo.addScene(previewScene);
        // A failed build is only logged, and this method does not close the loading dialog.
        SysAlertDialog.showLoadingDialog(this, R.string.as3);
        try {
            virtualVideo.build(player);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
        // The watermark attaches on a later pass; mWatermarkHandler stays null until then.
        showWatermark(previewView);

        // When the ad closes, the step recorded in pendingAction runs: BACK finishes the screen,
        // anything else exports.
        adHelper = new InterstitialAdPresenter(this, "I_ToolBox") {
            @Override
            public void onAdInterstitialClosed() {
                if (pendingAction == PendingAction.BACK) {
                    finish();
                } else {
                    exportCrop();
                }
            }
        };
        adHelper.create();
        // Loaded at creation so an ad can be ready by the time the user exports.
        adHelper.loadAds();
    }

    public void selectRatio(int mode, View view) {
        selectMode(mode, view);
    }

    public void selectTab(int mode, View view) {
        selectMode(mode, view);
    }

    public void selectCropItem(int mode, View view) {
        selectMode(mode, view);
    }

    private void selectMode(int mode, View view) {
        // Ratios wait for the player: cropButton turns clickable once it is prepared.
        if (!cropButton.isClickable()) {
            return;
        }
        selectedView.setSelected(false);
        selectedView = view;
        view.setSelected(true);
        cropMode = mode;
        changeCropMode(mode);
    }

    /**
     * The frame as shown: width and height swap for a media that plays rotated.
     */
    private RectF mediaRect() {
        // For example, a 1920x1080 media that plays rotated gives 1080x1920.
        if (sourceMedia.checkIsLandRotate()) {
            return new RectF(0, 0, sourceMedia.getHeight(), sourceMedia.getWidth());
        }
        return new RectF(0, 0, sourceMedia.getWidth(), sourceMedia.getHeight());
    }

    public void changeCropMode(int mode) {
        RectF media = mediaRect();
        // Starts over from the whole frame on every change, so an earlier free crop is lost.
        cropView.initialize(media, media, 0);
        if (mode == 0) {
            // The second value is height over width. Mode 0 on 1920x1080 gives 0.5625, the same as
            // mode -1's 9/16.
            cropView.applyAspect(1, media.height() / media.width());
        } else if (mode == 2) {
            cropView.applySquareAspect();
        } else if (mode == -1) {
            cropView.applyAspect(1, 9f / 16);
        } else if (mode == -2) {
            cropView.applyAspect(1, 16f / 9);
        } else if (mode == 3) {
            cropView.applyAspect(1, 3f / 4);
        } else if (mode == 4) {
            cropView.applyAspect(1, 4f / 3);
        } else {
            cropView.applyFreeAspect();
        }
        // A new ratio moves the frame as a drag does.
        cropListener.onMove();
    }

    /**
     * exportCrop reads only cropRect, so this must run after every change to the view's crop.
     */
    public static void updateCropInfo(CropActivity activity) {
        activity.cropRect.set(activity.cropView.getCrop());
    }

    public void videoPlay() {
        player.start();
        playButton.setImageResource(R.drawable.b9n);
    }

    public void videoPause() {
        if (player.isPlaying()) {
            player.pause();
        }
        playButton.setImageResource(R.drawable.b9o);
    }

    /**
     * Exports the source media with the crop as its clip, at the export settings' size for the
     * crop's ratio.
     */
    public void exportCrop() {
        MediaObject media = sourceMedia.copy();
        // A copy of cropRect, so later drags cannot alter the media being exported.
        media.setClipRectF(new RectF(cropRect));
        Rect rect = new Rect();
        MiscUtils.fixZoomTarget(player.getVideoWidth(), player.getVideoHeight(), rect, player.getPreviewMaxWH());
        ExportConfiguration exportConfig = getExportConfig();
        VideoConfig config = new VideoConfig();
        // The shorter side comes from the export settings and the ratio from the crop. For
        // example, a 1080x1920 crop gives 0.5625.
        config.setAspectRatio(exportConfig.getVideoMinSide(), cropRect.width() / cropRect.height());
        config.setVideoEncodingBitRate((int) exportConfig.getVideoBitratebps());
        config.setVideoFrameRate(exportConfig.getVideoFrameRate());
        config.setBackgroundColor(Color.BLACK);
        // withWatermark stays true unless a watermark reward cleared it.
        new ExportHandler(this, rect, new CropExportCallback(this, media)).onExportPreview(withWatermark, config, exportConfig.saveDir);
    }

    @Override
    public void onNextClick() {
        // The preview stops before the export begins.
        videoPause();
        prepareExport(1);
    }

    @Override
    public void onExportVideo() {
        // null rather than BACK, so closing the interstitial starts the crop export.
        pendingAction = null;
        adHelper.showAdsIfNeeded();
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return BaseSdkEntry.getSdkService().getExportConfig();
    }

    /**
     * Back asks first instead of closing; the exit listener handles leaving.
     */
    @Override
    public void onBackPressed() {
        SysAlertDialog.createAlertDialog(this, getString(R.string.aqr), getString(R.string.apa),
                getString(R.string.ap_), CropNoopClickListener.instance, getString(R.string.avo), new CropExitDialogListener(this), false, null).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the preview watermark goes on each resume here. withWatermark is left unchanged, so
        // exports still follow it.
        if (ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            if (mWatermarkHandler != null) {
                mWatermarkHandler.removeWatermark();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is null after onDestroy, and also when onCreate returned early.
        if (player != null) {
            videoPause();
        }
    }

    @Override
    public void onDestroy() {
        // The progress loop is stopped first so it never touches a player that is being cleaned
        // up.
        handler.removeCallbacks(progressRunnable);
        if (adHelper != null) {
            adHelper.destroy();
        }
        if (player != null) {
            // The player is cleaned up before the video built on it is released.
            player.cleanUp();
            player = null;
        }
        if (virtualVideo != null) {
            virtualVideo.release();
            virtualVideo = null;
        }
        super.onDestroy();
    }

    @Override
    public String getRewardedVideoPresenterStr() {
        return "R_Common";
    }

    /**
     * A failed reward leaves the watermark and withWatermark as they are.
     */
    @Override
    public void onRewardedAdFailed() {
    }

    @Override
    public void onRewardedAdClosedAndRewarded() {
        // Ordinal 1 is the watermark-removal reward.
        if (mRewardedResourceType.ordinal() == 1) {
            mWatermarkHandler.removeWatermark();
            // Cleared so later exports skip the watermark; only the watermark reward does this.
            withWatermark = false;
        }
    }

    @Override
    public void onWaterMarkRemoveImpl() {
        // The watermark is removed only once onRewardedAdClosedAndRewarded sees this reward, not
        // when the button is tapped.
        showWatchRewardedForWatermarkVideo(UnlockFeatureType.REMOVE_WATERMARK);
    }
}
