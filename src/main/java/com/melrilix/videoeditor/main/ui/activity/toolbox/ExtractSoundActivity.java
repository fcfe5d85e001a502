/*
 * Lets the user choose a time range of an incoming media file's audio with a range seek bar,
 * preview it in a player, and save that range as an audio file. onCreate builds a one-scene
 * preview from the media path and wires the seek bar, the play toggle, and the back and export
 * buttons. Both export and confirmed back go through an interstitial ad presenter: callers set
 * pendingAction first, and the presenter's close callback either exports the selected range or
 * finishes the activity. lastSeekPosition throttles preview seeks, and savedPosition carries the
 * player position from onPause to onResume.
 */
package com.melrilix.videoeditor.main.ui.activity.toolbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaza.Music;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AudioConfig;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.publik.ui.VideoThumbNailAlterView;
import com.dalrivio.publik.ui.extrangseekbar.RangSeekBarBase;
import com.dalrivio.publik.ui.extrangseekbar.TrimRangeSeekbarPlus;
import com.dalrivio.publik.utils.ExportUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.melrilix.videoeditor.main.ui.activity.base.BaseExportActivity;

import app.rewardads.InterstitialAdPresenter;
import app.editor.core.ui.activity.toolbox.listeners.AudioSaveHost;
import app.editor.listeners.ExtractSoundBackListener;
import app.editor.listeners.ExtractSoundExportClickListener;
import app.editor.core.ui.activity.toolbox.listeners.PlaybackStateListener;
import app.support.common.tracking.EventTracker;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class ExtractSoundActivity extends BaseExportActivity {

    public static final int DEFAULT_VALUE = 0;

    public VirtualVideoView mVideoView;
    public ImageView mPlayBtn;
    public VideoThumbNailAlterView mVideoThumbNailAlterView;
    public TrimRangeSeekbarPlus mSeekBar;
    public TextView mFromText, mTimeText, mToText;
    /**
     * Music built from the incoming media path; export builds a fresh Music from the same path and
     * sets the time range on that copy, so this instance never gets a range.
     */
    public Music music;
    public VirtualVideo virtualVideo;
    /**
     * Set only on the export path, together with useMediaStore and outputPath; outputPath ends up
     * as either a content URI string or a file path under the configured save directory.
     */
    public ContentValues contentValues;

    /**
     * Created by handler message 233 and reset to null when the dialog is cancelled; the delayed
     * runnable checks it for null before touching it.
     */
    public Dialog loadingDialog = null;

    public boolean useMediaStore;
    public String outputPath;

    public InterstitialAdPresenter interstitialAd;

    /**
     * Read by onAdInterstitialClosed to choose between exporting (NEXT) and finishing (BACK);
     * onExportVideo and the back confirmation set it before showing the ad.
     */
    public InterstitialAdPresenter.NavigationDirection pendingAction = InterstitialAdPresenter.NavigationDirection.NEXT;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before setContentView, so every view field stays null; onDestroy's null checks
        // cover this early exit.
        if (!BaseSdkEntry.isInitialized()) {
            Log.e("ExtractSoundActivity", "onCreate: SdkEntry not initialized!");
            finish();
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.as);
        // The extra must hold a single MediaObject; without it there is no path to play, so the
        // activity closes.
        final MediaObject mediaObject = (MediaObject) getIntent().getParcelableExtra("extra_media_list");

        if (mediaObject == null) {
            finish();
            return;
        }
        music = VirtualVideo.createMusic(mediaObject.getMediaPath());

        mVideoThumbNailAlterView = findViewById(R.id.b4r);
        mSeekBar = findViewById(R.id.agk);

        mFromText = findViewById(R.id.bed);
        mTimeText = findViewById(R.id.bgb);
        mToText = findViewById(R.id.bec);

        TextView tvTitle = findViewById(R.id.bbv);
        tvTitle.setText(com.dalrivio.lite.R.string.veliteuisdk_extract_sound);

        mPlayBtn = findViewById(R.id.a6_);
        mPlayBtn.setOnClickListener(playClickListener);
        findViewById(R.id.gb).setOnClickListener(new ExtractSoundBackListener(this));

        ExtButton export = findViewById(R.id.h3);
        export.setText(R.string.ar4);
        export.setVisibility(View.VISIBLE);
        export.setOnClickListener(new ExtractSoundExportClickListener(this));

        mVideoView = findViewById(com.dalrivio.lite.R.id.mPlayer);
        mVideoView.setOnClickListener(playClickListener);

        mVideoView.setOnPlaybackListener(new PlaybackStateListener(this));
        virtualVideo = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();

        // Exceptions from adding the media or building are only printed, so the player can be left
        // with nothing loaded.
        try {
            scene.addMedia(music.getMusicPath());
            virtualVideo.addScene(scene);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

        try {
            virtualVideo.build(mVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }

        mSeekBar.setHorizontalFadingEdgeEnabled(false);
        mSeekBar.setMoveMode(true);
        // type is captured in beginTouch and read by the later change callbacks; 0 means the touch
        // hit no handle.
        mSeekBar.setOnRangSeekBarChangeListener(new RangSeekBarBase.OnRangeSeekBarChangeListener() {

            // 1 = left handle, 2 = right handle, 3 = seek position
            int type;

            // Returning false ignores the touch: always for type 0, and for type 3 while playing,
            // so tapping the position during playback only pauses. Handle drags pause playback and
            // continue.
            @Override
            public boolean beginTouch(int type) {
                this.type = type;
                if (type == 0) {
                    return false;
                }
                if (mVideoView.isPlaying()) {
                    pause();
                    if (this.type == 3) {
                        return false;
                    }
                }

                return true;
            }

            // Seeks the preview to whichever value the touched part set and refreshes the trim
            // labels for handle moves, then clears type so later callbacks without a fresh
            // beginTouch do nothing.
            @Override
            public void rangeSeekBarValuesChanged(long minValue,
                                                  long maxValue, long currentValue) {

                switch (type) {
                    case 1:
                        seekPreview(ExtractSoundActivity.this, minValue);
                        onTrimText(mSeekBar.getSelectedMinValue(), mSeekBar.getSelectedMaxValue());
                        break;
                    case 2:
                        seekPreview(ExtractSoundActivity.this, maxValue);
                        onTrimText(mSeekBar.getSelectedMinValue(), mSeekBar.getSelectedMaxValue());
                        break;
                    case 3:
                        seekPreview(ExtractSoundActivity.this, currentValue);
                        break;
                }
                type = 0;
            }

            // Called repeatedly during a drag; each event asks for a seek, and seekPreview drops
            // most of them.
            @Override
            public void rangeSeekBarValuesChanging(long value) {
                switch (type) {
                    case 1:
                    case 2:
                        seekPreview(ExtractSoundActivity.this, (int) value);
                        long currentMinValue = mSeekBar.getSelectedMinValue();
                        long currentMaxValue = mSeekBar.getSelectedMaxValue();
                        onTrimText(currentMinValue, currentMaxValue);
                        break;
                    case 3:
                        seekPreview(ExtractSoundActivity.this, (int) value);
                        break;
                }
            }
        });



        // The actual export and finish work runs here, after the interstitial closes.
        interstitialAd = new InterstitialAdPresenter(this, "I_ToolBox") {
            @Override
            public void onAdInterstitialClosed() {
                switch (pendingAction) {
                    case NEXT:
                        if (mVideoView.isPlaying()) {
                            pause();
                        }

                        ExportConfiguration exportConfig = BaseSdkEntry.getSdkService().getExportConfig();
                        // RELATIVE_PATH and IS_PENDING only exist from Android Q, so older
                        // versions, or configs with saveToAlbum off, write to a plain file path
                        // instead.
                        useMediaStore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && exportConfig.saveToAlbum;
                        contentValues = null;
                        if (useMediaStore) {
                            contentValues = ExportUtils.createContentValue(0, 0, 3,
                                    exportConfig.getArtist(),
                                    PathUtils.createAudioDisplayName(), 0);

                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, exportConfig.getRelative_path_audio());
                            // Marks the new MediaStore row as pending while the audio is being
                            // written to it.
                            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
                            outputPath = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues).toString();
                        } else {
                            outputPath = PathUtils.getMp3(exportConfig.saveDir);
                        }

                        AudioConfig audioExportConfig = new AudioConfig();
                        audioExportConfig.setAudioEncodingParameters(2, 44100, 128000);
                        VirtualAudio virtualAudio = new VirtualAudio(ExtractSoundActivity.this);
                        Music music = VirtualVideo.createMusic(ExtractSoundActivity.this.music.getMusicPath());

                        // The seek bar works in milliseconds and Music in seconds; both ends are
                        // clamped. For a 1500–90000 ms selection on a 60 s track, start is 1.5 and
                        // end is capped at 60.
                        float start = Math.max(0.0f, Utils.ms2s(mSeekBar.getSelectedMinValue()));
                        float end = Math.min(ExtractSoundActivity.this.music.getDuration(), Utils.ms2s(mSeekBar.getSelectedMaxValue()));
                        music.setTimeRange(start, end);

                        try {
                            virtualAudio.addMusic(music, true);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                        // AudioSaveHost receives the activity and this VirtualAudio for the export
                        // callbacks.
                        virtualAudio.export(ExtractSoundActivity.this, outputPath,
                                audioExportConfig, new AudioSaveHost(ExtractSoundActivity.this, virtualAudio));
                        break;
                    case BACK:
                        if (mVideoView != null) {
                            mVideoView.pause();
                        }
                        ExtractSoundActivity.this.finish();
                        break;
                }
            }
        };
        // Creating and loading at startup gives the ad time to be ready before export or back
        // triggers showAdsIfNeeded.
        interstitialAd.create();
        interstitialAd.loadAds();
    }

    /**
     * -1 means no position has been saved.
     */
    public float savedPosition = -1f;

    @Override
    public void onPause() {
        super.onPause();
        // Reset first, so a missing player can't leave a stale position for onResume to seek to.
        savedPosition = -1f;
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                pause();
            }
            savedPosition = mVideoView.getCurrentPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player isn't null-checked here because savedPosition only changes from -1 when
        // mVideoView existed in onPause.
        if (savedPosition != -1f) {
            mVideoView.seekTo(savedPosition);
        }
    }

    public long lastSeekPosition = 0;
    /**
     * Seeks only when the time is under 500 ms or more than 150 ms away from the last performed
     * seek. With a last seek at 2000, a request for 2100 is skipped but 2200 seeks.
     * lastSeekPosition is updated only when a seek happens.
     */
    public static void seekPreview(ExtractSoundActivity activity, long value) {
        int time = (int) value;
        if (time < 500 || Math.abs(activity.lastSeekPosition - time) > 150) {
            activity.mVideoView.seekTo(Utils.ms2s(time));
            activity.lastSeekPosition = time;
        }
    }

    @Override
    public void onBackPressed() {
        // Dismissing the dialog keeps the user here; confirming sets BACK and shows the ad, and
        // the ad close callback finishes the activity.
        SysAlertDialog.showAlertDialog(ExtractSoundActivity.this, "", getString(R.string.au_),
                getString(R.string.ap_), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }, getString(R.string.avo),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pendingAction = InterstitialAdPresenter.NavigationDirection.BACK;
                        interstitialAd.showAdsIfNeeded();
                    }
                });
    }

    @Override
    public String getRewardedVideoPresenterStr() {
        // No rewarded video is used here, so the presenter string is null and both rewarded
        // callbacks do nothing.
        return null;
    }

    @Override
    public void onRewardedAdClosedAndRewarded() {

    }

    @Override
    public void onRewardedAdFailed() {

    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (mVideoView != null) {
            mVideoView.stop();
            mVideoView.cleanUp();
            mVideoView = null;
        }

        if (virtualVideo != null) {
            virtualVideo.release();
            virtualVideo = null;
        }

        // Removes pending messages and the 5000 ms runnable, so neither can touch loadingDialog
        // after destruction.
        handler.removeCallbacksAndMessages(null);

        if (mVideoThumbNailAlterView != null) {
            mVideoThumbNailAlterView.recycle();
            mVideoThumbNailAlterView = null;
        }

        super.onDestroy();
    }

    /**
     * Keeps the button image in step with the player; every pause in this class goes through here.
     */
    public final void pause() {
        mVideoView.pause();
        mPlayBtn.setImageResource(R.drawable.bcz);
    }

    @SuppressLint("SetTextI18n")
    public final void onTrimText(long start, long end) {
        // A negative span, where end is before start, is shown as zero. For start 2000 and end
        // 7500, the duration label gets 5500 and the two edge labels get 7500 and 2000.
        long dis = end - start;
        dis = Math.max(0, dis);
        String time = getTime((int) dis);
        mTimeText.setText(getString(R.string.aw0) + time);
        time = getTime((int) (Math.max(0, end)));
        mToText.setText(time + "");
        time = getTime((int) (Math.max(0, start)));

        mFromText.setText(time + "");
    }

    @Override
    public void onExportVideo() {
        // The export itself does not start here; it runs in onAdInterstitialClosed once the ad is
        // closed or skipped.
        EventTracker.getInstance().sendEvent("export_video2audio_tool", null);
        pause();
        pendingAction = InterstitialAdPresenter.NavigationDirection.NEXT;
        interstitialAd.showAdsIfNeeded();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // When focus returns, the button image is re-synced with the player: playback keeps going
        // with the playing image, and otherwise pause() resets the paused image.
        if (hasFocus) {
            if (mVideoView.isPlaying()) {
                mVideoView.start();
                mPlayBtn.setImageResource(R.drawable.bcy);
            } else {
                pause();
            }
        }
    }

    public View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles playback and swaps the button image to match the new state.
            if (mVideoView.isPlaying()) {
                pause();
            } else {
                mVideoView.start();
                mPlayBtn.setImageResource(R.drawable.bcy);
            }
        }
    };

    /**
     * Message 233 shows a loading dialog that cannot be cancelled at first; after 5000 ms it
     * becomes cancellable if it is still referenced.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 233) {
                loadingDialog = SysAlertDialog.showLoadingDialog(ExtractSoundActivity.this, R.string.apc, false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loadingDialog = null;
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.setCancelable(true);
                        }
                    }
                }, 5000);
            }
        }
    };

    @Override
    public ExportConfiguration getExportConfig() {
        // Same source the export branch reads its saveToAlbum, save directory and relative path
        // from.
        return BaseSdkEntry.getSdkService().getExportConfig();
    }
}
