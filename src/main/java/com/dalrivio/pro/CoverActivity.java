/*
 * Lets the user choose a project cover, which is a video frame, a picked photo or no cover, and
 * returns the choice to the caller in a MediaCoverInfo. newInstance puts the scene list into
 * WeakDataHolder and the cover info and ratio into the intent; onCreate copies them and init opens
 * the mode that matches the incoming cover. Video mode builds a preview from the scenes and keeps
 * playback and the thumbnail strip's scroll in step. Photo mode goes through the media picker and
 * EditPictureActivity, with results arriving in onActivityResult. onSure writes the chosen cover
 * into mCoverInfo, using a pool thread plus mHandler for video snapshots, and onBackPressed hands
 * mCoverInfo back with RESULT_OK.
 */
package com.dalrivio.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.pro.picture.EditPictureActivity;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.publik.ui.edit.ThumbNailLineGroup;
import com.dalrivio.publik.ui.widgets.TimeHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.WeakDataHolder;
import com.dalrivio.publik.utils.glide.GlideUtils;

import app.support.common.analytics.EventTracker;
import app.video.edit.CoverBackClick;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 封面
 *
 */
public class CoverActivity extends BaseActivity implements IPlayerCallBack {


    /**
     * Request code for the media picker opened from the photo cover view; its result is forwarded
     * to the crop screen.
     */
    public static final int CODE_FOR_COVER = 612;
    /**
     * Request code for the crop screen; its result carries the final photo path under
     * "picture_path".
     */
    public static final int CODE_FOR_COVER_CROP = 613;
    private static final String ASP = "asp";

    /**
     * Listeners told of every playback or scroll position through notifyPosition; nothing here
     * adds to it, so it stays empty unless code elsewhere fills it.
     */
    private SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();

    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    private ExtRoundRectSimpleDraweeView mIvCover;
    private TimeHorizontalScrollView mHsvThumb;
    private ThumbNailLineGroup mNailLine;
    private PreviewFrameLayout mPlayerContainer;
    private RelativeLayout mRlNoCover;
    private LinearLayout mLlScroll;
    private float mAsp = 0.0f;
    private List<Scene> mScenes = new ArrayList<>();
    /**
     * Selected mode, read by onSure: 0 means no cover, 1 a video frame and 2 a photo; it is set
     * only by noCoverUI, videoUI and photoUI.
     */
    private int mCoverStatus = 0;
    private int mDuration;
    private MediaCoverInfo mCoverInfo;

    /**
     * Message codes for mHandler: MSG_COVER_PHOTO carries a cropped photo path and MSG_COVER_VIDEO
     * a saved snapshot path, or null when the snapshot failed.
     */
    private final int MSG_COVER_PHOTO = 1;
    private final int MSG_COVER_VIDEO = 2;

    /**
     * Built with the no-looper constructor while the activity is constructed, so it handles
     * messages on the main thread and the snapshot worker can post UI work here; returning false
     * only lets Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Both messages end a loading phase, so the dialog is closed before the switch; it is
            // harmless for the photo path, which shows none.
            SysAlertDialog.cancelLoadingDialog();
            switch (msg.what) {
                case MSG_COVER_PHOTO:
                    String photoCover = (String) msg.obj;
                    // An empty or null path leaves the previous photo and the image view as they
                    // were.
                    if (!TextUtils.isEmpty(photoCover)) {
                        mCoverInfo.setPhotoPath(photoCover);
                        GlideUtils.setCover(mIvCover, mCoverInfo.getPhotoPath(), false, mIvCover.getWidth(), mIvCover.getHeight(), 1);
                    }
                    break;
                case MSG_COVER_VIDEO:
                    String coverPath = (String) msg.obj;
                    if (!TextUtils.isEmpty(coverPath)) {
                        // The snapshot becomes a full-frame cover, with show rect 0..1 on both
                        // axes, shown from 0 to COVER_TIME.
                        CaptionLiteObject cover = new CaptionLiteObject(null, coverPath);
                        cover.setShowRectF(new RectF(0, 0, 1, 1));
                        cover.setTimelineRange(0, EditValueUtils.COVER_TIME);
                        mCoverInfo.setCover(cover);
                        mCoverInfo.setCoverVideo(true);
                        // The cover time is read now, in seconds; playback was paused in onSure,
                        // so it matches the frame that was captured.
                        mCoverInfo.setCoverTime(Utils.ms2s(getCurrentPosition()));
                        mCoverInfo.setChange(true);
                    }
                    // Leaves the screen even when the snapshot failed, in which case mCoverInfo
                    // keeps whatever it held before.
                    onBackPressed();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Wires the title bar, views and the three mode radio buttons; it must run before initVideo
     * and init, which use the fields set here.
     */
    private void initView() {
        int id = com.dalrivio.lite.R.id.btnExport;
        TextView tvExport = (TextView) $(id);
        tvExport.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) $(R.id.bbv);
        tvTitle.setText(getString(com.dalrivio.lite.R.string.cover));
        tvTitle.setVisibility(View.VISIBLE);
        $(com.dalrivio.lite.R.id.btnClose).setOnClickListener(new CoverBackClick(this));
        tvExport.setText(getString(com.dalrivio.publik.R.string.save));
        // Save runs onSure, which acts on mCoverStatus.
        $(id).setOnClickListener(v -> onSure());
        mIvCover = (ExtRoundRectSimpleDraweeView) $(R.id.a7p);
        mHsvThumb = (TimeHorizontalScrollView) $(R.id.a3c);
        mNailLine = (ThumbNailLineGroup) $(R.id.b97);
        // The strip here only shows thumbnails for scrubbing, so its cover and volume parts are
        // turned off and this activity is its player callback.
        mNailLine.setNeedShowCover(false);
        mNailLine.setNeedShowVolume(false);
        mNailLine.setCallBack(this);
        mPlayerContainer = (PreviewFrameLayout) $(R.id.amt);
        mVirtualVideoView = (VirtualVideoView) $(R.id.bln);
        mRlNoCover = (RelativeLayout) $(com.dalrivio.lite.R.id.rl_cover);
        mLlScroll = (LinearLayout) $(R.id.aew);

        // Tapping the image opens the picker only while no photo path is set; once a photo exists,
        // taps do nothing.
        mIvCover.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                SelectMediaActivity.appendMedia(this, true, 2, 1, CODE_FOR_COVER);
            }
        });

        $(R.id.ji).setOnClickListener(v -> {
            EventTracker.getInstance().logEvent("click_video_cover", null);
            videoUI();
        });
        $(R.id.jh).setOnClickListener(v -> {
            EventTracker.getInstance().logEvent("click_photo_cover", null);
            photoUI();
        });
        $(R.id.jg).setOnClickListener(v -> {
            EventTracker.getInstance().logEvent("click_nocover_cover", null);
            noCoverUI();
        });
    }

    /**
     * Hooks playback events to the thumbnail strip; the strip's listener only supplies mScenes and
     * mHsvThumb and ignores the rest.
     */
    private void initVideo() {
        mVirtualVideoView.setOnClickListener(v -> play());
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {

                // Once the preview is built, mDuration is taken from the video itself and the view
                // jumps to the saved cover time, which is stored in seconds and so turned into
                // milliseconds.
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                seekAndScroll(Utils.s2ms(mCoverInfo.getCoverTime()));
            }

            @Override
            public void onGetCurrentPosition(float time) {
                // During playback the strip loads thumbnails and scrolls to the current time, and
                // listeners get the same position in milliseconds.
                mNailLine.startLoadPicture();
                int position = Utils.s2ms(time);
                mHsvThumb.appScrollTo(mHsvThumb.getScrollX(position), false);
                notifyPosition(position);
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + what + ">>>" + extra);
                return super.onPlayerError(what, extra);
            }

            @Override
            public void onPlayerCompletion() {

            }
        });

        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {

            @Override
            public void onScene(int index) {

            }

            @Override
            public void onTransition(int index) {

            }

            @Override
            public List<Scene> getSceneList() {
                return mScenes;
            }

            @Override
            public TimeHorizontalScrollView getScroll() {
                return mHsvThumb;
            }

            @Override
            public void onUp(boolean isScene, int index) {

            }

            @Override
            public void onLong() {

            }

            @Override
            public void onLeft(int left) {

            }

            @Override
            public void onSeek(int time) {

            }

            @Override
            public void onCover() {

            }

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public void onMute(boolean mute) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ag);
        Intent intent = getIntent();
        // The incoming cover is copied into a fresh object, so edits here do not touch the parcel
        // the caller sent.
        MediaCoverInfo cover = intent.getParcelableExtra("extra_cover");
        mCoverInfo = new MediaCoverInfo();
        mCoverInfo.setData(cover);
        mAsp = intent.getFloatExtra(ASP, mAsp);
        // newInstance stores the scenes in WeakDataHolder instead of the intent; with none
        // available the screen closes at once, before any view is wired.
        List<Scene> scenes = (List<Scene>) WeakDataHolder.getInstance().getData("intent_extra_scene");
        if (scenes != null && scenes.size() > 0) {
            mScenes.addAll(scenes);
        } else {
            finish();
            return;
        }
        initView();
        initVideo();
        init();
    }

    /**
     * Picks the starting mode: no cover object means none, a video flag means video, anything else
     * means photo; the matching radio button is checked to agree.
     */
    private void init() {
        mNailLine.setSceneList(mScenes);
        if (!TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
            GlideUtils.setCover(mIvCover, mCoverInfo.getPhotoPath(), false, mIvCover.getWidth(), mIvCover.getHeight(), 1);
        }

        if (mCoverInfo.getCover() == null) {
            noCoverUI();
            ((RadioButton) $(R.id.jg)).setChecked(true);
        } else if (mCoverInfo.isCoverVideo()) {
            videoUI();
            ((RadioButton) $(R.id.ji)).setChecked(true);
        } else {
            photoUI();
            ((RadioButton) $(R.id.jh)).setChecked(true);
        }
        mPlayerContainer.setAspectRatio(mAsp);
    }

    /**
     * Builds the preview from every scene in order; videoUI calls it only while mVirtualVideo is
     * null, so it runs at most once from there.
     */
    private void loadVideo() {
        if (mVirtualVideoView == null) {
            return;
        }
        if (mVirtualVideo == null) {
            mVirtualVideo = new VirtualVideo();
        } else {
            mVirtualVideo.reset();
        }
        int duration;
        // mDuration is first set from the scenes' total in milliseconds so the strip can be sized;
        // onPlayerPrepared later replaces it with the built video's duration.
        mVirtualVideoView.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        mVirtualVideoView.setPreviewAspectRatio(mAsp);
        mPlayerContainer.setAspectRatio(mAsp);
        duration = 0;
        for (Scene scene : mScenes) {
            mVirtualVideo.addScene(scene);
            duration = duration + Utils.s2ms(scene.getDuration());
        }
        mDuration = duration;
        // setThumbWidth must run before build so the strip's width is known when scrolling starts.
        setThumbWidth(mDuration);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is cast to Activity, so it must be one; the result comes back to that activity's
     * onActivityResult under requestCode.
     */
    public static void newInstance(Context context, List<Scene> scenes, float asp, MediaCoverInfo coverInfo, int requestCode) {
        Intent intent = new Intent(context, CoverActivity.class);
        intent.putExtra(ASP, asp);
        intent.putExtra("extra_cover", coverInfo);
        // The scene list goes through WeakDataHolder instead of the intent; onDestroy here clears
        // that holder.
        WeakDataHolder.getInstance().saveData("intent_extra_scene", scenes);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(com.dalrivio.lite.R.anim.alpha_in, com.dalrivio.lite.R.anim.alpha_out);
    }

    /**
     * Toggles playback; it is bound to taps on the preview.
     */
    private void play() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    private boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    private void pause() {
        if (null == mVirtualVideoView) {
            return;
        }
        mVirtualVideoView.pause();
    }

    /**
     * Clamps to 0..mDuration, then converts to seconds: -50 becomes 0, and 12000 with mDuration
     * 10000 becomes 10000.
     */
    private void seekTo(int msec) {
        msec = Math.max(0, Math.min(msec, mDuration));
        if (mVirtualVideoView != null) {
            mVirtualVideoView.seekTo(Utils.ms2s(msec));
        }
    }

    private void start() {
        if (mVirtualVideoView == null) {
            return;
        }
        // Within 100 ms of the end, play restarts from the beginning: at 9950 ms of 10000 it seeks
        // to 0 first.
        if (Math.abs(getCurrentPosition() - mDuration) < 100) {
            seekAndScroll(0);
        }
        mVirtualVideoView.start();
    }

    private void stop() {
        if (mVirtualVideoView != null && mVirtualVideo != null) {
            mVirtualVideoView.stop();
        }
    }

    /**
     * Sends a position in milliseconds to each listener in mPositionListenerList.
     */
    private void notifyPosition(int position) {
        if (mPositionListenerList == null) {
            return;
        }
        for (int index = 0; index < mPositionListenerList.size(); ++index) {
            mPositionListenerList.valueAt(index).onGetPosition(position);
        }
    }

    /**
     * Negative input is raised to 0 before the seek, and the strip scrolls to the same time.
     */
    private void seekAndScroll(int length) {
        int duration = Math.max(0, length);
        seekTo(duration);
        mHsvThumb.appScrollTo(mHsvThumb.getScrollX(duration), false);
    }

    /**
     * The player reports seconds; this returns milliseconds, or 0 once the view has been released
     * in onDestroy.
     */
    public int getCurrentPosition() {
        if (mVirtualVideoView != null) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    /**
     * Video mode builds the preview on first use only, then shows the player and thumbnail strip
     * in place of the image and the no-cover panel.
     */
    private void videoUI() {
        mCoverStatus = 1;
        if (mVirtualVideo == null) {
            loadVideo();
        }
        mRlNoCover.setVisibility(View.GONE);
        mIvCover.setVisibility(View.GONE);
        mVirtualVideoView.setVisibility(View.VISIBLE);
        mLlScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Photo mode shows only the image view; playback is not stopped here.
     */
    private void photoUI() {
        mCoverStatus = 2;
        mRlNoCover.setVisibility(View.GONE);
        mIvCover.setVisibility(View.VISIBLE);
        mVirtualVideoView.setVisibility(View.GONE);
        mLlScroll.setVisibility(View.GONE);
    }

    /**
     * No-cover mode hides the player, image and strip and shows the no-cover panel.
     */
    private void noCoverUI() {
        mCoverStatus = 0;
        mRlNoCover.setVisibility(View.VISIBLE);
        mIvCover.setVisibility(View.GONE);
        mVirtualVideoView.setVisibility(View.GONE);
        mLlScroll.setVisibility(View.GONE);
    }

    /**
     * Strip width scales with duration: seconds divided by ITEM_TIME times THUMB_WIDTH, rounded
     * up.
     */
    private void setThumbWidth(int duration) {
        int screenWidth = CoreUtils.getMetrics().widthPixels;
        float sumTime = Utils.ms2s(duration);
        int totalWidth = (int) Math.ceil(sumTime / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH);
        mHsvThumb.setDuration(duration);
        mHsvThumb.setLineWidth(totalWidth);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNailLine.getLayoutParams();
        // One screen width is added to the line width, so the first and last frames can scroll to
        // the same point on screen.
        params.width = screenWidth + totalWidth;
        mNailLine.setLayoutParams(params);
    }

    /**
     * Two-step photo flow: the picker's first item goes to the crop screen, and the cropped path
     * goes to mHandler; cancelled or empty results are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_FOR_COVER_CROP) {
            if (resultCode == RESULT_OK && data != null) {
                String croppedPath = data.getStringExtra("picture_path");
                mHandler.obtainMessage(MSG_COVER_PHOTO, croppedPath).sendToTarget();
            }
        } else if (requestCode == CODE_FOR_COVER) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> mediaList = data.getStringArrayListExtra("album_result");
                if (mediaList != null && mediaList.size() > 0) {
                    EditPictureActivity.newInstance(this, mediaList.get(0), mAsp, getString(com.dalrivio.lite.R.string.cover), true, CODE_FOR_COVER_CROP);
                }
            }
        }
    }

    /**
     * The scroll listener is removed before pausing, so scroll changes while in the background do
     * not seek the player.
     */
    @Override
    public void onPause() {
        if (mHsvThumb != null) {
            mHsvThumb.setScrollViewListener(null);
        }
        super.onPause();
        pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHsvThumb != null) {
            // User drags pause playback first; after that, while not playing, the scroll position
            // drives the seek. Scrolls made by onGetCurrentPosition during playback fall through,
            // so they do not seek back into the player.
            mHsvThumb.setScrollViewListener((x, isFromUser, isStopMove) -> {
                if (isFromUser) {
                    pause();
                }
                if (!isPlaying()) {
                    seekTo(mHsvThumb.getProgress());
                    // When the scroll stops, the strip loads thumbnails around the seek point;
                    // while it is moving, it keeps loading normally.
                    if (isStopMove) {
                        mNailLine.startLoadPictureSeek();
                    } else {
                        mNailLine.startLoadPicture();
                    }
                    notifyPosition(getCurrentPosition());
                }
            });
        }
    }

    /**
     * Player progress in milliseconds for IPlayerCallBack, which is set on the thumbnail strip in
     * initView.
     */
    @Override
    public int getPlayerProgress() {
        if (mVirtualVideoView != null) {
            return MiscUtils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    /**
     * Each video snapshot is written to this temp png file path.
     */
    private String getCoverPath() {
        return PathUtils.getTempFileNameForSdcard("Temp_virtual_cover", "png");
    }


    /**
     * Applies the chosen mode to mCoverInfo and then leaves through onBackPressed, marking the
     * info as changed.
     */
    private void onSure() {
        if (mCoverStatus == 1) {
            pause();
            SysAlertDialog.showLoadingDialog(this, getString(com.tapjoy.sdk.R.string.loading));
            // The snapshot is taken and saved on a pool thread; the result path goes back through
            // mHandler, which also closes the loading dialog.
            ThreadPoolUtils.executeEx(() -> {
                // Snapshot size: longest side 1920, keeping the preview aspect ratio
                BaseVirtual.Size tempSize = new BaseVirtual.Size(0, 0);
                // For example, mAsp 1.5 gives 1920 x 1280, and mAsp 0.5625 gives 1080 x 1920.
                if (mAsp > 1.0F) {
                    tempSize.width = 1920;
                    tempSize.height = (int) (1920.0F / mAsp);
                } else {
                    tempSize.width =  (int) (1920.0F * mAsp);
                    tempSize.height = 1920;
                }
                Bitmap bitmap = Bitmap.createBitmap(tempSize.width, tempSize.height, Bitmap.Config.ARGB_8888);
                // The frame is taken at the paused position in seconds; on failure the bitmap is
                // recycled and a null path is sent.
                boolean success = mVirtualVideo.getSnapshot(this, Utils.ms2s(getCurrentPosition()), bitmap, true);
                if (success) {
                    String path = getCoverPath();
                    try {
                        BitmapUtils.saveBitmapToFile(bitmap, true, 100, path);
                        bitmap.recycle();
                        // The bitmap is recycled in every branch after saving or failing.
                        mHandler.obtainMessage(MSG_COVER_VIDEO, path).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap.recycle();
                        mHandler.obtainMessage(MSG_COVER_VIDEO, null).sendToTarget();
                    }
                } else {
                    bitmap.recycle();
                    mHandler.obtainMessage(MSG_COVER_VIDEO, null).sendToTarget();
                }
            });
        } else if (mCoverStatus == 2) {
            // Photo mode: a set photo path becomes a full-frame cover with cover time 0, and with
            // no path the cover is cleared.
            pause();
            String cover = mCoverInfo.getPhotoPath();
            if (!TextUtils.isEmpty(cover)) {
                CaptionLiteObject captionObject = new CaptionLiteObject(null, cover);
                captionObject.setShowRectF(new RectF(0, 0, 1, 1));
                captionObject.setTimelineRange(0, EditValueUtils.COVER_TIME);
                mCoverInfo.setCover(captionObject);
            } else {
                mCoverInfo.setCover(null);
            }
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setCoverTime(0);
            mCoverInfo.setChange(true);
            onBackPressed();
        } else {
            // No-cover mode clears the cover and resets the video flag and time.
            mCoverInfo.setCover(null);
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setCoverTime(0);
            mCoverInfo.setChange(true);
            onBackPressed();
        }
    }

    /**
     * Every exit through here returns RESULT_OK with mCoverInfo, including plain back presses, so
     * the caller gets back the cover info as it now stands.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("extra_cover", mCoverInfo);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(com.dalrivio.lite.R.anim.alpha_in, com.dalrivio.lite.R.anim.alpha_out);
    }

    /**
     * Stops playback, then releases the view and video and sets them to null so later getters
     * return defaults.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        // Clears the holder that carried the scene list from newInstance.
        WeakDataHolder.getInstance().clear();
        if (mNailLine != null) {
            mNailLine.recycle();
            mNailLine = null;
        }
    }
}
