/*
 * Compresses the first media item of the scene passed in the Intent, and previews it in a
 * VirtualVideoView. In onCreate it reads the source frame rate, bit rate and duration, and works
 * out the original file size in megabytes. The public fields hold the output settings (bitRate,
 * outputWidth, outputHeight, frameRate, aspectMode), and listeners built with this activity may
 * change them; updateSizeText turns them into an estimated output size. Export goes through
 * onExportVideo, which sets nextAction and shows an interstitial; the ad's close callback then
 * either finishes the activity or calls startCompress. startCompress pushes the settings into the
 * SDK and starts compression.
 */
package com.melrilix.videoeditor.main.ui.activity.toolbox;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.SdkService;
import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.VideoMetadataRetriever;
import com.dalrivio.lite.api.SdkEntry;
import com.dalrivio.pro.utils.ExportHandler;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.RUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.melrilix.videoeditor.main.ui.activity.base.LiteBaseActivity;
import com.warkiz.tickseekbar.TickSeekBar;

import ad.core.AdPresenterManager;
import app.support.common.tracking.EventTracker;
import app.rewardads.InterstitialAdPresenter;
import app.rewardads.InterstitialAdPresenter.NavigationDirection;
import app.rewardads.UnlockFeatureType;
import app.billing2.ReviewPeriodChecker;
import app.editor.listeners.VideoCompressDialogListener;
import app.editor.listeners.CompressExitListener;
import app.video.main.business.ui.activity.listeners.BitRateSeekBarListener;
import app.video.main.business.ui.activity.listeners.CompressOptionCheckedListener;
import app.editor.listeners.CompressCallback;
import app.video.main.business.ui.activity.listeners.ExportPreviewListener;
import app.video.main.business.ui.activity.listeners.PreviewClickListener;
import app.video.main.business.ui.activity.listeners.PreviewPlaybackListener;
import app.video.main.business.ui.activity.listeners.TickSeekChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class VideoCompressActivity extends LiteBaseActivity implements View.OnClickListener {
    public Scene scene = null;
    public MediaObject media = null;
    /**
     * Set in onCreate as source width over source height, and applied again to the preview when
     * entering full screen.
     */
    public float aspectRatio = 0.0F;//宽高比
    public PreviewFrameLayout previewLayout;
    public VirtualVideoView videoView;
    public VirtualVideo virtualVideo;
    public ImageView playButton;
    public TextView sizeText;
    public boolean fullScreen = false;
    public ImageView fullScreenButton;
    public View contentView;
    /**
     * Both sizes are in megabytes; compressedSizeMb is recomputed by each updateSizeText call.
     */
    public float originalSizeMb;
    public float compressedSizeMb;
    /**
     * These defaults are overwritten in onCreate with the source dimensions, and applyTargetSize
     * may change them later.
     */
    public int outputWidth = 480;
    public int outputHeight = 640;
    /**
     * Held in millions of the metadata's bit-rate units; the export-preview click multiplies it
     * back by 1,000,000.
     */
    public float bitRate = 0.85f;
    public int frameRate;
    /**
     * Holds the last target passed to applyTargetSize and is sent as the first argument of
     * VideoConfig.setAspectRatio.
     */
    public int aspectMode;
    public InterstitialAdPresenter interstitialAd;
    public NavigationDirection nextAction;
    public int pendingAction = 0;
    public SeekBar bitRateSeekBar;
    public TextView rightLabel, leftLabel;
    public float videoDuration;
    public int sourceFrameRate;
    /**
     * onCreate sets this to the same value as bitRate; updateSizeText adds the two.
     */
    public float audioBitRate = 0;
    /**
     * Fallback frame rate used when the metadata gives none or cannot be parsed.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c4);
        TextView ok = findViewById(R.id.al6);
        playButton = findViewById(R.id.gk);
        fullScreenButton = findViewById(R.id.g_);
        sizeText = findViewById(R.id.bd1);
        previewLayout = findViewById(R.id.avc);
        videoView = findViewById(R.id.x3);
        playButton.setOnClickListener(this);
        ok.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        rightLabel = findViewById(R.id.bbl);
        leftLabel = findViewById(R.id.bby);
        bitRateSeekBar = findViewById(R.id.b28);
        bitRateSeekBar.setOnSeekBarChangeListener(new BitRateSeekBarListener(this));
        ((RadioGroup) findViewById(R.id.au9)).setOnCheckedChangeListener(new CompressOptionCheckedListener(this));
        ((TickSeekBar) findViewById(R.id.b98)).setOnSeekChangeListener(new TickSeekChangeListener(this));
        videoView.setOnPlaybackListener(new PreviewPlaybackListener(this));
        previewLayout.setOnClickListener(new PreviewClickListener(this));
        initDemoTitleBar(com.dalrivio.lite.R.string.veliteuisdk_compress);
        scene = getIntent().getParcelableExtra("intent_extra_scene");
        if (scene == null) {
            onToast(R.string.asn);
            finish();
        } else {
            // Only the first media item is compressed; an empty media list throws here.
            media = scene.getAllMedia().get(0);
            // For example, 1920x1080 gives 1.7777778.
            aspectRatio = media.getWidth() / (float) media.getHeight();
            previewLayout.setAspectRatio(aspectRatio);
            contentView = findViewById(android.R.id.content);
            virtualVideo = new VirtualVideo();
            virtualVideo.addScene(scene);
            try {
                // A build failure is only logged, so the activity stays open with a preview that
                // may not play.
                virtualVideo.build(videoView);
            } catch (InvalidStateException e) {
                e.printStackTrace();
            }
            VideoMetadataRetriever mmr = new VideoMetadataRetriever();
            mmr.setDataSource(media.getMediaPath());
            String fr = mmr.extractMetadata(VideoMetadataRetriever.METADATA_KEY_FRAME_RATE);
            // A missing or unreadable frame rate falls back to DEFAULT_VALUE, and a non-integer one
            // is rounded. The next two parseInt calls throw if their metadata is null or not an
            // integer. Nothing here catches that, so onCreate would fail.
            sourceFrameRate = DEFAULT_VALUE;
            if (fr != null) {
                try {
                    // A fractional rate is rounded, so "29.97" becomes 30.
                    sourceFrameRate = (int) Math.round(Double.parseDouble(fr.trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            frameRate = sourceFrameRate;
            String bit = mmr.extractMetadata(VideoMetadataRetriever.METADATA_KEY_BIT_RATE);
            String duration = mmr.extractMetadata(VideoMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is divided by 1000 twice, and the result goes into
            // videoDuration. Despite its name, durationMs holds that scaled value, not
            // milliseconds.
            float durationMs = Integer.parseInt(duration) / 1000F / 1000F;

            // For example, a bit rate metadata value of "4000000" gives 4.0.
            float bitRateFromDur = Integer.parseInt(bit) / 1000F / 1000F;
            videoDuration = durationMs;
            audioBitRate = bitRateFromDur;

            // The output size starts at the source size, so the resolution stays the same unless a
            // size option changes it.
            outputWidth = media.getWidth();
            outputHeight = media.getHeight();
            // bitRate starts from the source's bit rate, not the 0.85 default. The seek bar
            // and option listeners may change it before export.
            bitRate = bitRateFromDur;
            InputStream inputstream = null;
            long fileSize = 0;
            // A content Uri has no File behind it, so its size comes from available() on a stream
            // opened through the ContentResolver. If the open or read fails, fileSize stays 0 and the
            // fallback estimate below is used.
            if (RUtils.isUri(media.getMediaPath())) {
                ParcelFileDescriptor pfd;
                try {
                    pfd = this.getContentResolver().openFileDescriptor(
                            Uri.parse(media.getMediaPath()), "r");
                    inputstream = new FileInputStream(pfd.getFileDescriptor());
                    fileSize = inputstream.available();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputstream != null) {
                        try {
                            inputstream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } else {
                File file = new File(media.getMediaPath());
                fileSize = file.length();
            }
            // A file of 10,485,760 bytes gives 10.0 MB. Without a byte count, the size is
            // estimated from the bit rates: (4 + 4) × 10 / 8 = 10.0 for a duration of 10.
            if (fileSize > 0) {
                originalSizeMb = fileSize / 1024F / 1024F;
            } else {
                originalSizeMb = (bitRate + audioBitRate) * media.getDuration() / 8;
            }
            updateSizeText();
            // Warns when the source bit rate, scaled as above, is under 0.5 (below 500,000 in
            // metadata units).
            if (audioBitRate < 0.5f) {
                SysAlertDialog.createSingleAlertDialog(this, "", getString(com.dalrivio.lite.R.string.veliteuisdk_bit_point), "", "", null, getString(R.string.aox), new VideoCompressDialogListener(this), false, null, Gravity.CENTER).show();
            }

            ((RadioButton) findViewById(R.id.as9)).setChecked(true);
        }

        // Runs on both paths, including the one that has already called finish().
        showWatermark(previewLayout);
        AdPresenterManager.getInstance().preloadNativeBannerAd(this, "NB_SaveResultCard");

        // The close callback acts on nextAction's ordinal. Ordinal 0 finishes the activity,
        // ordinal 1 starts compression, and any other value does nothing.
        interstitialAd = new InterstitialAdPresenter(this, "I_ToolBox") {
            @Override
            public void onAdInterstitialClosed() {
                switch (nextAction.ordinal()) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        VideoCompressActivity.this.startCompress();
                        break;
                }
            }
        };
        // create() is called before loadAds(), the order this presenter is used in here.
        interstitialAd.create();
        interstitialAd.loadAds();
    }

    /**
     * Hardware coding is turned off, and the current bitRate, output size and frameRate go into
     * the compress configuration with the DCIM save path. If no SdkService is available,
     * compression still starts with whatever configuration the SDK already holds.
     */
    private void startCompress() {
        SdkService sdkService = BaseSdkEntry.getSdkService();
        if (sdkService != null) {
            sdkService.initCompressConfiguration(new CompressConfiguration.Builder()
                    .enableHWCode(false).setBitRate(bitRate).setVideoSize(outputWidth, outputHeight)
                    .setFrameRate(frameRate).setSavePath(PathUtils.getVEDCIM()).get());
        }
        SdkEntry.onCompressVideo(this, media.getMediaPath(), new CompressCallback(this));
    }

    @Override
    public void onNextClick() {
        pauseVideo();
        prepareExport(1);
    }

    @Override
    public void onExportVideo() {
        EventTracker.getInstance().sendEvent("export_compress_tool", null);
        pauseVideo();
        nextAction = NavigationDirection.NEXT;
        interstitialAd.showAdsIfNeeded();
    }

    /**
     * The play icon is reset even when nothing was playing, so the button stays in step with the
     * view.
     */
    public final void pauseVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        playButton.setImageResource(R.drawable.b9o);
    }

    public final void playVideo() {
        videoView.start();
        playButton.setImageResource(R.drawable.b9n);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The watermark is removed on every resume while the review period holds.
        if (ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            if (mWatermarkHandler != null) {
                mWatermarkHandler.removeWatermark();
            }
        }
    }

    @Override
    public void onDestroy() {
        interstitialAd.destroy();
        if (videoView != null) {
            videoView.cleanUp();
            videoView = null;
        }
        scene = null;
        media = null;
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (videoView.isPlaying()) {
                playVideo();
            } else {
                pauseVideo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fullScreen) {
            setFullScreen(false);
        } else {
            SysAlertDialog.createAlertDialog(this, getString(R.string.aqr),
                    getString(R.string.apa),
                    getString(R.string.ap_), new VideoCompressDialogListener(this), getString(R.string.avo), new CompressExitListener(this), false, null).show();
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.gk) {
            if (videoView.isPlaying()) {
                pauseVideo();
            } else {
                playVideo();
            }
        } else if (viewId == R.id.g_) {
            setFullScreen(!fullScreen);
        } else if (viewId == R.id.al6) {
            Rect vrect = new Rect();
            int videoWidth = videoView.getVideoWidth();
            int videoHeight = videoView.getVideoHeight();
            // Fills vrect with the target rectangle for the video size within the preview's
            // maximum size.
            MiscUtils.fixZoomTarget(videoWidth, videoHeight, vrect, videoView.getPreviewMaxWH());
            ExportHandler exportHandler = new ExportHandler(VideoCompressActivity.this, vrect, new ExportPreviewListener(VideoCompressActivity.this));
            VideoConfig config = new VideoConfig();
            config.setAspectRatio(aspectMode, media.getWidth() / ((float) media.getHeight()));
            // For example, bitRate 2.5 gives 2,500,000.
            int encodingBitRate = (int) (bitRate * 1000 * 1000);
            config.setVideoEncodingBitRate(encodingBitRate);
            config.setVideoFrameRate(frameRate);
            config.setBackgroundColor(Color.BLACK);
            exportHandler.onExportPreview(false, config, BaseSdkEntry.getSdkService().getExportConfig().saveDir);
        }
    }

    /**
     * A loading dialog stays up while the system UI flags, icon and orientation change, and
     * playback always restarts at the end.
     */
    public final void setFullScreen(boolean iszoom) {
        SysAlertDialog.showLoadingDialog(this, R.string.as3);
        pauseVideo();
        if (iszoom) {
            if (CoreUtils.hasIceCreamSandwich()) {
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //layout take fullscreen
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide the navi. bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN //hide the status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
            fullScreenButton.setImageResource(R.drawable.a0r);
            fullScreen = true;
            previewLayout.setAspectRatio(aspectRatio);//全屏张缩
            // Wider videos request sensor landscape, and all others request portrait.
            if (videoView.getVideoWidth() > videoView.getVideoHeight()) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            fixWatermarkRect(View.GONE);
        } else {
            if (CoreUtils.hasIceCreamSandwich()) {
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            fullScreenButton.setImageResource(R.drawable.a0q);
            fullScreen = false;
            // Portrait is restored only when landscape had been requested.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            fixWatermarkRect(View.VISIBLE);
        }
        SysAlertDialog.cancelLoadingDialog();
        playVideo();
    }

    @Override
    public void onRewardedAdFailed() {

    }

    @Override
    public String getRewardedVideoPresenterStr() {
        return "R_Common";
    }

    @Override
    public void onRewardedAdClosedAndRewarded() {
        // Ordinal 1 of the rewarded resource type is the watermark reward; this logs the event and
        // removes the watermark.
        if (mRewardedResourceType.ordinal() == 1) {
            EventTracker.getInstance().sendEvent("remove_watermark_compress_reward_success", null);
            mWatermarkHandler.removeWatermark();
        }
    }

    @Override
    public void onWaterMarkRemoveImpl() {
        showWatchRewardedForWatermarkVideo(UnlockFeatureType.REMOVE_WATERMARK);
    }

    @Override
    public ExportConfiguration getExportConfig() {
        // Uses the SDK service directly, with no null check, unlike startCompress.
        return BaseSdkEntry.getSdkService().getExportConfig();
    }

    @SuppressLint("SetTextI18n")
    public final void updateSizeText() {
        float sizebit = audioBitRate + bitRate;
        compressedSizeMb = (sizebit * media.getDuration()) / 8;
        // estimated size followed by the reduction in percent
        sizeText.setText(String.format(Locale.ENGLISH, "%.2f", compressedSizeMb) + "M(\u2193" + (int) Math.rint((originalSizeMb - compressedSizeMb) / originalSizeMb * 100F) + "%)");
    }

    /**
     * Sets the shorter side to targetHeight and scales the longer side by the source aspect ratio.
     * For 1920x1080 with a target of 720, the output is 1280x720. For 1080x1920 with the same
     * target, the output is 720x1280. A square source goes to the else branch, so both sides equal
     * the target.
     */
    public static void applyTargetSize(VideoCompressActivity activity, int targetHeight) {
        activity.aspectMode = targetHeight;
        int outW = activity.media.getWidth();
        int outH = activity.media.getHeight();
        float factor = outW / (float) outH;
        if (factor > 1) {
            activity.outputHeight = targetHeight;
            activity.outputWidth = (int) (targetHeight * factor);
        } else {
            activity.outputWidth = targetHeight;
            activity.outputHeight = (int) (targetHeight / factor);
        }
    }
}
