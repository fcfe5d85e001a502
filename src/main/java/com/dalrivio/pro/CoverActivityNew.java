/*
 * Lets the user choose a cover for a list of scenes: no cover, a still frame captured from the
 * video preview, or a picked and cropped photo. The chosen cover is returned to the caller in the
 * activity result. The caller passes the aspect ratio and cover info in the intent and the scene
 * list through WeakDataHolder; onCreate copies both and finishes at once if the list is empty.
 * mCoverStatus is set by noCoverUI, photoUI and videoUI and decides what onSure builds. Frame
 * capture runs on a worker thread and reports back through mHandler, which also receives the
 * cropped photo path. Playback position scrolls the thumbnail strip, and scrolling the strip while
 * paused seeks the player.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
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

import app.support.common.tracking.EventTracker;
import app.image.glide.GlideRequestManager;
import app.video.edit.CoverNewBackClick;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Passes itself to the thumbnail line as its player callback, so getPlayerProgress serves that
 * view as well as this activity.
 */
public class CoverActivityNew extends BaseActivity implements IPlayerCallBack {
    /**
     * onActivityResult chains the two codes: the album pick (612) opens the crop editor, and the
     * crop editor's result (613) becomes a MSG_COVER_PHOTO message.
     */
    public static final int CODE_FOR_COVER = 612;
    public static final int CODE_FOR_COVER_CROP = 613;

    /**
     * Intent key shared by newInstance and onCreate for the preview aspect ratio.
     */
    private static final String ASP = "asp";

    private PreviewFrameLayout mPlayerContainer;
    private VirtualVideoView mVirtualVideoView;
    private RelativeLayout mRlNoCover;
    private ImageView mPreviewImage;
    private LinearLayout mViewPhotoContainer, mViewVideoContainer;
    private ExtRoundRectSimpleDraweeView mIvCover;
    private ThumbNailLineGroup mNailLine;
    private TimeHorizontalScrollView mHsvThumb;

    /**
     * notifyPosition forwards every playback or scroll position, in milliseconds, to each listener
     * held here.
     */
    private SparseArray<PreviewPositionListener> mPositionListenerList = new SparseArray<>();

    private VirtualVideo mVirtualVideo;
    /**
     * Total length in milliseconds. loadVideo sets it from the scene sum, onPlayerPrepared
     * replaces it with the built video's length, and seekTo clamps against it.
     */
    private int mDuration;

    private MediaCoverInfo mCoverInfo;
    /**
     * Width divided by height. It stays 0 if the intent carries no ratio.
     */
    private float mAsp = 0;
    private List<Scene> mScenes = new ArrayList<>();

    /**
     * 0 means no cover, 1 means video frame, 2 means photo. onSure branches on this value.
     */
    private int mCoverStatus = 0;

    /**
     * Destination PNG for the captured video frame, built from the "Temp_virtual_cover" prefix.
     */
    private String getCoverPath() {
        return PathUtils.getTempFileNameForSdcard("Temp_virtual_cover", "png");
    }

    /**
     * Must run after initView because it uses the views. A video cover opens in video mode (which
     * builds the player) and any other cover opens in photo mode. With no cover, neither runs and
     * mCoverStatus keeps its initial 0.
     */
    private void init() {
        mNailLine.setSceneList(mScenes);

        if (!TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
            GlideUtils.setCover(mIvCover, mCoverInfo.getPhotoPath(), false,
                    mIvCover.getWidth(), mIvCover.getHeight(), 1);
        }

        if (mCoverInfo.getCover() != null) {
            if (mCoverInfo.isCoverVideo()) {
                videoUI();
                ((RadioButton) $(R.id.ji)).setChecked(true);
            } else {
                photoUI();
                ((RadioButton) $(R.id.jh)).setChecked(true);
            }
        }
        mPlayerContainer.setAspectRatio(mAsp);
    }

    private void initVideo() {
        // Tapping the preview toggles between play and pause.
        mVirtualVideoView.setOnClickListener(v -> {
            play();
        });

        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {

            @Override
            public void onPlayerPrepared() {
                // Once the video is built, this seeks the preview to the stored cover time. For
                // example, a cover time of 2.5 s becomes 2500 ms, so the player opens on the frame
                // picked earlier.
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                seekAndScroll(Utils.s2ms(mCoverInfo.getCoverTime()));
            }

            @Override
            public void onPlayerCompletion() {
            }

            @Override
            public void onGetCurrentPosition(final float position) {
                // Each progress tick loads thumbnails, scrolls the strip to the matching offset
                // and informs the position listeners.
                mNailLine.startLoadPicture();
                int time = Utils.s2ms(position);
                mHsvThumb.appScrollTo(mHsvThumb.getScrollX(time), false);
                notifyPosition(time);
            }


            @Override
            public boolean onPlayerError(int what, int extra) {
                Log.e(TAG, "onPlayerError: " + what + ">>>" + extra);
                return super.onPlayerError(what, extra);
            }
        });

        // Most callbacks do nothing here. The strip only needs the scene list and the scroll view
        // it sits in.
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {

            @Override
            public void onTransition(int index) {

            }

            @Override
            public void onCover() {

            }

            @Override
            public void onMute(boolean isMute) {

            }

            @Override
            public void onLeft(int index) {

            }

            @Override
            public boolean isShowMenu() {
                return true;
            }

            @Override
            public void onLong() {

            }

            @Override
            public void onScene(int index) {

            }

            @Override
            public void onUp(boolean isDraged, int newIndex) {
            }

            @Override
            public void onSeek(final int position) {

            }

            @Override
            public List<Scene> getSceneList() {
                return mScenes;
            }

            @Override
            public TimeHorizontalScrollView getScroll() {
                return mHsvThumb;
            }
        });
    }

    /**
     * Needs mCoverInfo already set, because the preview image is loaded from its cover path.
     */
    private void initView() {
        $(R.id.ix).setOnClickListener(new CoverNewBackClick(this));
        $(R.id.ja).setOnClickListener(v -> {
            onSure();
        });

        mIvCover = (ExtRoundRectSimpleDraweeView) $(R.id.a7p);
        mHsvThumb = (TimeHorizontalScrollView) $(R.id.a3c);
        mNailLine = (ThumbNailLineGroup) $(R.id.b97);
        mNailLine.setNeedShowCover(false);
        mNailLine.setNeedShowVolume(false);
        mNailLine.setCallBack(this);
        mPlayerContainer = (PreviewFrameLayout) $(R.id.amt);
        mVirtualVideoView = (VirtualVideoView) $(R.id.bln);
        mRlNoCover = (RelativeLayout) $(com.dalrivio.lite.R.id.rl_cover);
        mPreviewImage = (ImageView) $(R.id.a8t);

        // The Glide request manager is cast to the app's own subclass before loading the existing
        // cover preview.
        GlideRequestManager requestManager = (GlideRequestManager) Glide.with(this);
        requestManager.load(mCoverInfo.getCoverPath()).into(mPreviewImage);

        mViewVideoContainer = (LinearLayout) $(R.id.bl3);
        mViewPhotoContainer = (LinearLayout) $(R.id.bkb);

        mIvCover.setOnClickListener(v -> {
            // The photo picker opens only while no photo is set. Once a photo path exists, tapping
            // the cover does nothing.
            if (TextUtils.isEmpty(mCoverInfo.getPhotoPath())) {
                SelectMediaActivity.appendMedia(CoverActivityNew.this, true, 2, 1,
                        CODE_FOR_COVER);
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
    }

    private boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    /**
     * Reuses the VirtualVideo instance after a reset, or creates one on first use. It then adds
     * every scene and sums their lengths; for example, scenes of 3 s and 4.5 s give mDuration
     * 7500. The strip is sized before build. A build failure is only printed, leaving the player
     * without content.
     */
    private void loadVideo() {
        if (mVirtualVideoView == null) return;
        if (mVirtualVideo == null) mVirtualVideo = new VirtualVideo();
        else mVirtualVideo.reset();
        mVirtualVideoView.reset();
        mVirtualVideoView.setBackgroundColor(Color.BLACK);
        mVirtualVideoView.setPreviewAspectRatio(mAsp);
        mPlayerContainer.setAspectRatio(mAsp);
        mDuration = 0;
        for (Scene mode : mScenes) {
            mVirtualVideo.addScene(mode);
            mDuration += Utils.s2ms(mode.getDuration());
        }
        setThumbWidth(mDuration);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context must be an Activity because of the casts. The scene list travels through
     * WeakDataHolder under "intent_extra_scene", not in the intent. onCreate reads the list back
     * and onDestroy clears the holder.
     */
    public static void newInstance(Context context, List<Scene> data, float asp,
                                   MediaCoverInfo coverInfo, int requestCode) {
        Intent intent = new Intent(context, CoverActivityNew.class);
        intent.putExtra(ASP, asp);
        intent.putExtra("extra_cover", coverInfo);
        WeakDataHolder.getInstance().saveData("intent_extra_scene", data);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(com.dalrivio.lite.R.anim.alpha_in,
                com.dalrivio.lite.R.anim.alpha_out);
    }

    /**
     * Sets status 0 and hides both the player and the photo panels, showing only the no-cover
     * view.
     */
    private void noCoverUI() {
        mCoverStatus = 0;
        mRlNoCover.setVisibility(View.VISIBLE);
        mIvCover.setVisibility(View.GONE);
        mVirtualVideoView.setVisibility(View.GONE);

        mViewVideoContainer.setVisibility(View.GONE);
        mViewPhotoContainer.setVisibility(View.GONE);
    }

    /**
     * Positions are in milliseconds.
     */
    private void notifyPosition(int position) {
        if (mPositionListenerList == null) return;
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            mPositionListenerList.valueAt(i).onGetPosition(position);
        }
    }

    /**
     * 确定
     */
    private void onSure() {
        // Video mode: playback is paused so the snapshot is taken at a fixed position.
        if (mCoverStatus == 1) {
            // 生成图片
            pause();
            SysAlertDialog.showLoadingDialog(this, getString(com.tapjoy.sdk.R.string.loading));
            ThreadPoolUtils.executeEx(() -> {
                BaseVirtual.Size size = new BaseVirtual.Size(0, 0);
                // The longer side is 1920 px and the other follows the ratio. A ratio of 16/9
                // gives 1920×1080, and 0.5625 gives 1080×1920.
                if (mAsp > 1) {
                    size.width = 1920;
                    size.height = (int) (1920 / mAsp);
                } else {
                    size.width = (int) (1920 * mAsp);
                    size.height = 1920;
                }
                Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);//生成位图
                // Captures the frame at the current position into the bitmap. Every branch
                // recycles the bitmap and posts MSG_COVER_VIDEO, with the saved path or with null,
                // so the handler always closes the loading dialog and leaves the screen.
                boolean state = mVirtualVideo.getSnapshot(this, Utils.ms2s(getCurrentPosition()),
                        bitmap, true);
                if (state) {
                    String path = getCoverPath();
                    try {
                        BitmapUtils.saveBitmapToFile(bitmap, true, 100, path);
                        bitmap.recycle();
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
            pause();
            String coverPath = mCoverInfo.getPhotoPath();
            if (!TextUtils.isEmpty(coverPath)) {
                CaptionLiteObject captionObject = new CaptionLiteObject(null, coverPath);
                captionObject.setShowRectF(new RectF(0, 0, 1, 1));
                captionObject.setTimelineRange(0, EditValueUtils.COVER_TIME);
                mCoverInfo.setCover(captionObject);
            } else {
                mCoverInfo.setCover(null);
            }
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setCoverTime(0.0f);
            mCoverInfo.setChange(true);//已经改动

            onBackPressed();
        } else {
            mCoverInfo.setCover(null);
            mCoverInfo.setCoverVideo(false);
            mCoverInfo.setCoverTime(0.0f);
            mCoverInfo.setChange(true);//已经改动

            onBackPressed();
        }
    }

    private void pause() {
        if (mVirtualVideoView == null) return;
        mVirtualVideoView.pause();
    }

    private void photoUI() {
        mCoverStatus = 2;
        mRlNoCover.setVisibility(View.GONE);
        mIvCover.setVisibility(View.VISIBLE);
        mVirtualVideoView.setVisibility(View.GONE);

        mViewVideoContainer.setVisibility(View.GONE);
        mViewPhotoContainer.setVisibility(View.VISIBLE);
    }

    private void play() {
        if (isPlaying()) pause();
        else start();
    }

    /**
     * Negative positions become 0, seekTo then caps at mDuration, and the strip scrolls to the
     * same point without the flag set.
     */
    private void seekAndScroll(int position) {
        position = Math.max(0, position);
        seekTo(position);
        mHsvThumb.appScrollTo(mHsvThumb.getScrollX(position), false);
    }

    /**
     * Clamps to the range 0..mDuration in milliseconds, then converts to seconds for the player.
     */
    private void seekTo(int position) {
        position = Math.max(0, Math.min(position, mDuration));
        if (mVirtualVideoView != null) {
            mVirtualVideoView.seekTo(Utils.ms2s(position));
        }
    }

    /**
     * The strip's line width is the duration in seconds divided by ITEM_TIME and multiplied by
     * THUMB_WIDTH, rounded up. The thumbnail view gets one extra screen width on top of that.
     */
    private void setThumbWidth(final int time) {
        final int screenWidth = CoreUtils.getMetrics().widthPixels;
        final int thumbLineWidth = (int) Math.ceil(Utils.ms2s(time) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH);
        mHsvThumb.setDuration(time);
        mHsvThumb.setLineWidth(thumbLineWidth);
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) mNailLine.getLayoutParams();
        lineParams.width = thumbLineWidth + screenWidth;
        mNailLine.setLayoutParams(lineParams);
    }

    /**
     * Within 100 ms of the end, playback restarts from 0 instead of starting at the last frame.
     */
    private void start() {
        if (mVirtualVideoView == null) return;
        if (Math.abs(getCurrentPosition() - mDuration) < 100) {
            seekAndScroll(0);
        }
        mVirtualVideoView.start();
    }

    private void stop() {
        if (mVirtualVideoView == null || mVirtualVideo == null) return;
        mVirtualVideoView.stop();
    }

    /**
     * The player is built only the first time video mode is shown; later switches keep the built
     * video.
     */
    private void videoUI() {
        mCoverStatus = 1;
        if (mVirtualVideo == null) loadVideo();
        mRlNoCover.setVisibility(View.GONE);
        mIvCover.setVisibility(View.GONE);
        mVirtualVideoView.setVisibility(View.VISIBLE);

        mViewVideoContainer.setVisibility(View.VISIBLE);
        mViewPhotoContainer.setVisibility(View.GONE);
    }

    /**
     * Player position converted to milliseconds, or 0 when the view has been released.
     */
    public int getCurrentPosition() {
        if (mVirtualVideoView != null) {
            return Utils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    @Override
    public int getPlayerProgress() {
        if (mVirtualVideoView != null) {
            return MiscUtils.s2ms(mVirtualVideoView.getCurrentPosition());
        }
        return 0;
    }

    /**
     * The crop result carries its file under "picture_path"; a cancelled or empty result leaves
     * the cover unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_FOR_COVER_CROP) {
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra("picture_path");
                mHandler.obtainMessage(MSG_COVER_PHOTO, path).sendToTarget();
            }
        } else if (requestCode == CODE_FOR_COVER) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("album_result");
                if (paths != null && paths.size() > 0) {
                    // Only the first selected path is used. It is opened in the crop editor at the
                    // preview's aspect ratio.
                    EditPictureActivity.newInstance(CoverActivityNew.this, paths.get(0),
                            mAsp, getString(com.dalrivio.lite.R.string.cover), true, CODE_FOR_COVER_CROP);
                }
            }
        }
    }

    /**
     * Every exit through here returns RESULT_OK with the current mCoverInfo, including exits that
     * follow onSure.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("extra_cover", mCoverInfo);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(com.dalrivio.lite.R.anim.alpha_in,
                com.dalrivio.lite.R.anim.alpha_out);
    }

    private final int MSG_COVER_PHOTO = 1;
    private final int MSG_COVER_VIDEO = 2;

    /**
     * Built on the activity's thread, so messages posted from the snapshot worker are handled on
     * the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Closes the loading dialog for both message kinds, although only the video path opens
            // it.
            SysAlertDialog.cancelLoadingDialog();
            switch (msg.what) {
                case MSG_COVER_PHOTO:
                    String coverPath = (String) msg.obj;
                    if (!TextUtils.isEmpty(coverPath)) {
                        mCoverInfo.setPhotoPath(coverPath);
                        GlideUtils.setCover(mIvCover, mCoverInfo.getPhotoPath(), false,
                                mIvCover.getWidth(), mIvCover.getHeight(), 1);
                    }
                    break;
                case MSG_COVER_VIDEO:
                    // The cover time is read from the player when the message is handled; playback
                    // was already paused in onSure. A null path skips the update but still leaves
                    // the screen.
                    coverPath = (String) msg.obj;
                    if (!TextUtils.isEmpty(coverPath)) {
                        CaptionLiteObject captionObject = new CaptionLiteObject(null, coverPath);
                        captionObject.setShowRectF(new RectF(0, 0, 1, 1));
                        captionObject.setTimelineRange(0, EditValueUtils.COVER_TIME);
                        mCoverInfo.setCover(captionObject);
                        mCoverInfo.setCoverVideo(true);
                        mCoverInfo.setCoverTime(Utils.ms2s(getCurrentPosition()));
                        mCoverInfo.setChange(true);//已经改动
                    }
                    onBackPressed();
                    break;
            }
            return false;
        }
    });

    /**
     * The passed cover info is copied into a fresh MediaCoverInfo. The three init calls run in
     * this order so the views exist and the player listeners are set before init may switch to
     * video mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai);

        Intent intent = getIntent();

        MediaCoverInfo coverInfo = intent.getParcelableExtra("extra_cover");
        mCoverInfo = new MediaCoverInfo();
        mCoverInfo.setData(coverInfo);

        mAsp = intent.getFloatExtra(ASP, mAsp);

        List<Scene> data = (List<Scene>) WeakDataHolder.getInstance().getData("intent_extra_scene");
        // Without scenes there is nothing to preview, so the screen closes before any view is
        // looked up.
        if (data == null || data.size() <= 0) {
            finish();
            return;
        }
        mScenes.addAll(data);
        initView();
        initVideo();
        init();
    }

    /**
     * Null checks matter because onCreate may have finished early, leaving the player, the video
     * and the strip unset.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stop();
        //释放VirtualVideoView
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        //释放VirtualVideo
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

        WeakDataHolder.getInstance().clear();

        if (mNailLine != null) {
            mNailLine.recycle();
            mNailLine = null;
        }
    }

    /**
     * The scroll listener is removed while paused and set again in onResume.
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
            // When y is set, the scroll pauses playback. While not playing, the scroll seeks the
            // player to the strip's progress, loads thumbnails (the seek variant when isForce is
            // set) and informs the position listeners. Scrolls that occur while playing do not
            // seek.
            mHsvThumb.setScrollViewListener((x, y, isForce) -> {
                if (y) {
                    pause();
                }
                if (!isPlaying()) {
                    seekTo(mHsvThumb.getProgress());
                    if (isForce) {
                        mNailLine.startLoadPictureSeek();
                    } else {
                        mNailLine.startLoadPicture();
                    }
                    notifyPosition(getCurrentPosition());
                }
            });

        }
    }
}
