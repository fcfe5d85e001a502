/*
 * Turns either one video or a set of images into a GIF, with a live preview and export. In
 * onCreate, a single non-image path is placed in one scene; otherwise each image path becomes a
 * MediaObject in mediaList, and buildMediaObject wraps each one in its own scene. reload passes
 * sceneList into virtualVideo and builds it into videoView, and playerListener then reads back the
 * duration to set up the time bar and labels. Export goes through an interstitial ad:
 * onExportVideo records NEXT as the pending action, and closing the ad runs exportGIf. pause and
 * start keep the play icon and watermark animation in step with the player.
 */
package com.melrilix.videoeditor.main.ui.activity.toolbox;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.pro.utils.ExportHandler;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.adapter.MediaCheckedAdapter;
import com.dalrivio.publik.listener.RecycItemTouchHelperCallback;
import com.dalrivio.publik.ui.ExtSeekBar2;
import com.dalrivio.publik.ui.HighLightSeekBar;
import com.dalrivio.publik.ui.VideoThumbNailAlterView;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.melrilix.videoeditor.main.ui.activity.base.BaseExportActivity;

import app.rewardads.InterstitialAdPresenter;
import app.billing2.ReviewPeriodChecker;
import app.rewardads.UnlockFeatureType;
import app.support.common.tracking.EventTracker;
import app.video.core.main.ui.activity.toolbox.AlertActions;
import app.video.core.main.ui.activity.toolbox.BackPressedDialogListener;
import app.video.core.main.ui.activity.toolbox.DelayedAspectUpdate;
import app.video.core.main.ui.activity.toolbox.DurationClickListener;
import app.video.core.main.ui.activity.toolbox.DurationSeekListener;
import app.video.core.main.ui.activity.toolbox.ExportCallback;
import app.video.core.main.ui.activity.toolbox.GifCheckedListener;
import app.video.core.main.ui.activity.toolbox.ItemClickListener;
import app.video.core.main.ui.activity.toolbox.OpenDurationClickListener;
import app.video.core.main.ui.activity.toolbox.OutputClickListener;
import app.video.core.main.ui.activity.toolbox.SizeClickListener;
import app.video.core.main.ui.activity.toolbox.TimeSeekListener;
import app.video.core.main.ui.activity.toolbox.VideoOptionClickListener;
import app.video.core.main.ui.activity.toolbox.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * GIF
 */
public class GIFActivity extends BaseExportActivity {
    //---------------------UI----------------------
    public VirtualVideoView videoView;
    public ImageView playPauseIcon;
    public TextView totalTimeView, currentTimeView;
    public HighLightSeekBar timeSeekBar;
    public ExtSeekBar2 durationSeekBar, sizeSeekBar;
    public CheckBox gifCheckBox;
    public RecyclerView recyclerView;
    public PreviewFrameLayout previewFrame;
    public View watermarkView;

    public VirtualVideo virtualVideo;
    public VideoThumbNailAlterView thumbNailView;
    //---------------------------------------------
    public static final int ZERO = 0;
    /**
     * Filled only in image mode, in intent order, skipping paths that fail to load;
     * buildMediaObject turns each entry into its own scene.
     */
    public final ArrayList<MediaObject> mediaList = new ArrayList<>();
    /**
     * Shared by onCreate, buildMediaObject, addDataSource and onPlayerPrepared, which reads index
     * 0 for the thumbnail strip in video mode.
     */
    public final ArrayList<Scene> sceneList = new ArrayList<>();
    public MediaCheckedAdapter mediaAdapter;
    public boolean isVideo = false;
    /**
     * Set only when exactly one path is passed; in video mode its width and height give the
     * thumbnail aspect ratio.
     */
    public MediaObject media;//只有一个时
    /**
     * Set on each player preparation; until then it is 0, so seekTo clamps every request to 0.
     */
    public int durationMs;
    public int lastPosition = 0;

    @SuppressLint("NotifyDataSetChanged")
    public final void setGifDuration() {
        // With the box unchecked, images keep their current durations, which start at 0.5 s.
        if (!gifCheckBox.isChecked())
            return;
        int progress = durationSeekBar.getProgress();
        // Maps the seek bar onto 0.1 to 6 seconds per image: with a max of 100, progress 50 gives
        // 50/100*6 = 3.0 s, and progress 0 gives 0, which is raised to 0.1 s. Adding 0f forces
        // float division, so progress 1 gives 0.06 rather than 0.
        final float imageDuration = Math.max(progress / (durationSeekBar.getMax() + 0f) * 6, 0.1f);
        for (MediaObject object : mediaList) {
            object.setIntrinsicDuration(imageDuration);
        }
        mediaAdapter.notifyDataSetChanged();
        // Rebuilding is needed because the scenes and player were built with the old durations;
        // the adapter is refreshed first so the list shows the new values.
        buildMediaObject();
    }

    public final void buildMediaObject() {
        // Stops playback before the scenes and player are reset in reload.
        pause();
        // Clearing first prevents scenes from a previous build piling up, and also drops the
        // single scene added in onCreate for a lone image.
        sceneList.clear();
        for (MediaObject object : mediaList) {
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(object);
            sceneList.add(scene);
        }
        reload();
        seekTo(ZERO);
    }

    /**
     * Scenes are added in sceneList order, so the preview and export follow the order of mediaList
     * at the last build.
     */
    public final void addDataSource(final VirtualVideo virtualVideo) {
        for (Scene scene : sceneList) {
            virtualVideo.addScene(scene);
        }
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return BaseSdkEntry.getSdkService().getExportConfig();
    }

    @Override
    public String getRewardedVideoPresenterStr() {
        return "R_Common";
    }

    @Override
    public void onRewardedAdFailed() {

    }

    @Override
    public void onRewardedAdClosedAndRewarded() {
        if (mRewardedResourceType.ordinal() == 1) {
            //解除水印
            EventTracker.getInstance().sendEvent("remove_watermark_gif_reward_success",null);
            mWatermarkHandler.removeWatermark();
            // Clearing this flag means later calls to exportGIf pass false to ExportHandler.
            withWatermark = false;
        }
    }

    @Override
    public void onWaterMarkRemoveImpl() {
        showWatchRewardedForWatermarkVideo(UnlockFeatureType.REMOVE_WATERMARK);
    }

    public InterstitialAdPresenter adHelper;
    /**
     * Read by the interstitial's close callback to choose between finishing and exporting;
     * onExportVideo sets it to NEXT.
     */
    public InterstitialAdPresenter.NavigationDirection pendingAction;
    //------------------------------------------------

    @Override
    public void onBackPressed() {
        // The negative button does nothing; the positive button is handled by
        // BackPressedDialogListener.
        SysAlertDialog.createAlertDialog(this, getString(R.string.aqr), getString(R.string.apa),
                getString(R.string.ap_), AlertActions.NO_OP, getString(R.string.avo), new BackPressedDialogListener(this), false, null).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 非法状态
         */
        if (!BaseSdkEntry.isInitialized()) {
            // Finishing here, like the empty-list case below, leaves adHelper null, which
            // onDestroy checks for.
            Log.e(TAG, "onCreate: SdkEntry not initialized!");
            finish();
            return;
        }

        setContentView(R.layout.ax);
        final List<String> listPath = getIntent().getStringArrayListExtra("extra_media_list");
        // Without any paths nothing can be built, so the screen closes before any views are wired.
        if (listPath == null || listPath.size() <= 0) {
            finish();
            return;
        }
        /**
         * 水印基础控件
         */
        watermarkView = findViewById(R.id.av5);
        isNeedInitPreviewParams = true;
        previewFrame = findViewById(R.id.av9);
        // If the single path throws InvalidArgumentException, media stays null and isVideo stays
        // false, so the image loop below runs instead.
        if (listPath.size() == 1) {
            try {
                media = new MediaObject(listPath.get(0));
                // Any type other than an image counts as video, which selects the video layout and
                // the single-scene build path.
                isVideo = media.getMediaType() != MediaType.MEDIA_IMAGE_TYPE;
                Scene scene = VirtualVideo.createScene();
                scene.addMedia(media);
                sceneList.add(scene);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        // Also runs for a single image, so a lone image follows the image path like a list does.
        if (!isVideo) {
            for (String path : listPath) {
                try {
                    final MediaObject mediaObject = new MediaObject(path);
                    // Each image starts with its default animation turned off and a 0.5 s
                    // duration; setGifDuration can change the duration later.
                    mediaObject.setClearImageDefaultAnimation(true);
                    mediaObject.setIntrinsicDuration(1 / 2f);
                    mediaList.add(mediaObject);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        virtualVideo = new VirtualVideo();

        videoView = findViewById(R.id.x0);
        videoView.setOnClickListener(clickListener);
        //播放监听
        videoView.setOnPlaybackListener(playerListener);
        //标题
        final TextView title = findViewById(R.id.bbv);
        title.setText(com.dalrivio.lite.R.string.veliteuisdk_gif);
        final ExtButton headerNext = findViewById(R.id.gb);
        headerNext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a20, 0, 0, 0);
        // The back-style button is wired to OpenDurationClickListener, and the padding shifts its
        // icon inward.
        headerNext.setOnClickListener(new OpenDurationClickListener(this));
        headerNext.setPadding(25, 0, 0, 0);

        ExtButton headerToolReplace = findViewById(R.id.h3);
        headerToolReplace.setVisibility(View.VISIBLE);
        headerToolReplace.setText(R.string.ar4);
        headerToolReplace.setOnClickListener(new OutputClickListener(this));

        currentTimeView = findViewById(com.dalrivio.publik.R.id.tvCurTime);
        totalTimeView = findViewById(R.id.bby);

        timeSeekBar = findViewById(R.id.azw);
        timeSeekBar.setOnSeekBarChangeListener(new TimeSeekListener(this));

        playPauseIcon = findViewById(R.id.a6_);
        playPauseIcon.setOnClickListener(clickListener);


        /**
         * 时长
         */
        findViewById(R.id.pd).setOnClickListener(new DurationClickListener(this));
        findViewById(com.dalrivio.lite.R.id.btn_size).setOnClickListener(new SizeClickListener(this));
        findViewById(R.id.pc).setOnClickListener(new VideoOptionClickListener(this));
        sizeSeekBar = findViewById(com.dalrivio.lite.R.id.sb_size);
        //UI控制
        if (isVideo) {
            setViewVisibility(R.id.pd, false);
            setViewVisibility(R.id.axc, false);
            setViewVisibility(R.id.afc, true);
            thumbNailView = findViewById(R.id.bj6);
        } else {
            setViewVisibility(R.id.pc, false);

            recyclerView = findViewById(R.id.ayp);
            durationSeekBar = findViewById(R.id.b0u);
            durationSeekBar.setProportion(10);
            durationSeekBar.setIsAlwayPrompt(true);
            durationSeekBar.setOnSeekBarChangeListener(new DurationSeekListener(this));
            gifCheckBox = findViewById(R.id.i7);
            gifCheckBox.setOnCheckedChangeListener(new GifCheckedListener(this));
        }

        // Video mode builds straight from the scene made above; image mode first sets up the
        // adapter and then builds through buildMediaObject, which replaces sceneList.
        if (isVideo) {
            reload();
            seekTo(ZERO);
        } else {
            mediaAdapter = new MediaCheckedAdapter(false);

            final LinearLayoutManager ly = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(ly);
            //2,设置其他属性,图片列表选中数目
            mediaAdapter.setHideMediaType(true);
            mediaAdapter.setHideDelete(true);
            mediaAdapter.setShowSS(true);
            mediaAdapter.setGif(true);
            //3添加图片初始化
            mediaAdapter.addAll(mediaList);
            mediaAdapter.setLastCheck(lastPosition);
            mediaAdapter.setOnItemClickListener(new ItemClickListener(this));
            recyclerView.setAdapter(mediaAdapter);

            // Attaches item drag and swipe handling to the image list through
            // RecycItemTouchHelperCallback on the same adapter.
            ItemTouchHelper build = new ItemTouchHelper(new RecycItemTouchHelperCallback(mediaAdapter, false, false));
            build.attachToRecyclerView(recyclerView);
            //开始加载
            buildMediaObject();
        }
        /** 添加水印 */
        showWatermark(previewFrame);

        // When the interstitial closes, the pending action decides what happens next, so
        // pendingAction must be set before an ad can be shown.
        adHelper = new InterstitialAdPresenter(this, "I_ToolBox") {
            @Override
            public void onAdInterstitialClosed() {
                // ordinal 0 closes the screen, ordinal 1 continues with the GIF export
                int ordinal = GIFActivity.this.pendingAction.ordinal();
                if (ordinal == 0) {
                    GIFActivity.this.finish();
                } else if (ordinal == 1) {
                    GIFActivity.this.exportGIf();
                }
            }
        };
        // The presenter is created and then starts loading, so an ad can be ready when export is
        // requested.
        adHelper.create();
        adHelper.loadAds();

    }

    @Override
    public void onDestroy() {
        // adHelper is null when onCreate finished early.
        if (adHelper != null) {
            adHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onExportVideo() {
        EventTracker.getInstance().sendEvent("export_gif_tool",null);

        // Playback stops before the ad, and NEXT is stored so that closing the ad calls exportGIf.
        pause();
        pendingAction = InterstitialAdPresenter.NavigationDirection.NEXT;
        adHelper.showAdsIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // During the review period the watermark is removed on every resume, not only once.
        if (ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            if (mWatermarkHandler != null) {
                mWatermarkHandler.removeWatermark();
            }
        }
    }

    private void exportGIf() {
        if (videoView.isPlaying()) {
            pause();
        }
        Rect rect = new Rect();
        // Computes a target rectangle from the video size and the preview's maximum size; it is
        // passed to ExportHandler with the export callback.
        MiscUtils.fixZoomTarget(videoView.getVideoWidth(), videoView.getVideoHeight(), rect, videoView.getPreviewMaxWH());

        final int progress = sizeSeekBar.getProgress();
        // Width over height as a float, for example 1920x1080 gives about 1.778.
        final float aspectRatio = videoView.getVideoWidth() / (videoView.getVideoHeight() + 0.0f);
        final ExportHandler exportHandler = new ExportHandler(this, rect, new ExportCallback(this));
        //shortSide，图像的最短边
        final int shortSide = Math.min((progress), (int) (progress / aspectRatio));
        exportHandler.onExportGIF(shortSide, aspectRatio,
                12, this.withWatermark);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止
        if (videoView.isPlaying()) {
            pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, start or pause is run again so the icon and watermark animation
        // match the player's state.
        if (hasFocus) {
            if (videoView.isPlaying()) {
                start();
            } else {
                pause();
            }
        }
    }

    public final void pause() {
        // Together with start, this keeps the icon and watermark animation in step with the
        // player.
        videoView.pause();
        playPauseIcon.setImageResource(R.drawable.bcz);
        pauseWatermark(watermarkView);
    }

    public final View.OnClickListener clickListener = new ViewClickListener(this);

    public final void start() {
        videoView.start();
        playPauseIcon.setImageResource(R.drawable.bcy);
        startAnimDelayControl(watermarkView);
    }

    public final void seekTo(int time) {
        // Clamps into 0..durationMs: with durationMs 5000, 7000 becomes 5000 and -100 becomes 0.
        time = Math.min(durationMs, Math.max(0, time));
        // The player works in seconds, while the seek bar and time label stay in milliseconds.
        videoView.seekTo(Utils.ms2s(time));
        timeSeekBar.setProgress(time);
        currentTimeView.setText(DateTimeUtils.stringForMillisecondTime(time, true, true));
    }

    public final void reload() {
        // Both the view and the VirtualVideo are reset before the scenes are added again, so old
        // scenes do not stay in the timeline.
        videoView.reset();
        virtualVideo.reset();
        addDataSource(virtualVideo);
        // A build failure is only logged, and the preview then has nothing to play.
        try {
            virtualVideo.build(videoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts true so that only the first preparation sets the preview aspect ratio; later rebuilds
     * after duration changes keep it.
     */
    public boolean isNeedInitPreviewParams = true;
    public final PlayerControl.PlayerListener playerListener = new PlayerControl.PlayerListener() {

        @Override
        public void onGetCurrentPosition(float time) {
            // Converts the player's seconds to milliseconds so the seek bar matches the max set in
            // onPlayerPrepared.
            int progress = Utils.s2ms(time);
            timeSeekBar.setProgress(progress);
            currentTimeView.setText(DateTimeUtils.stringForMillisecondTime(progress, true, true));
        }

        @Override
        public void onPlayerCompletion() {
            // On completion, the bar and label are reset, the player is rewound to 0, and then
            // paused so the icon shows play again.
            timeSeekBar.setProgress(0);
            currentTimeView.setText(DateTimeUtils.stringForMillisecondTime(0, true, true));
            seekTo(ZERO);
            pause();
        }

        @Override
        public boolean onPlayerError(int oldState, int newState) {
            // Any loading dialog is dismissed and a toast is shown; the method returns false.
            SysAlertDialog.cancelLoadingDialog();
            onToast(R.string.att);
            return false;
        }

        @Override
        public void onPlayerPrepared() {
            if (isNeedInitPreviewParams) {
                isNeedInitPreviewParams = false;
                final float ratio = videoView.getVideoWidth() / (videoView.getVideoHeight() + 0.0f);
                previewFrame.setAspectRatio(ratio);
                // After the frame's aspect ratio is set, a further update runs 200 ms later
                // through DelayedAspectUpdate.
                videoView.postDelayed(new DelayedAspectUpdate(GIFActivity.this), 200);
            }
            //视频总时长
            durationMs = Utils.s2ms(videoView.getDuration());
            TempVideoParams.getInstance().setEditingVideoDuration(durationMs);
            currentTimeView.setText(DateTimeUtils.stringForMillisecondTime(0, true, true));

            totalTimeView.setText(DateTimeUtils.stringForMillisecondTime(durationMs, true, true));

            timeSeekBar.setMax(durationMs);
            if (isVideo) {
                // Thumbnails are taken from a copy of the first scene in a separate VirtualVideo,
                // not from the one driving the preview; media is set here because video mode
                // requires a single loaded path.
                final VirtualVideo scene = new VirtualVideo();
                scene.addScene(sceneList.get(0).copy());
                thumbNailView.setVirtualVideo(media.getWidth() / (media.getHeight() + 0.0f), scene);
                thumbNailView.setStartThumb();
            }
        }
    };
}
