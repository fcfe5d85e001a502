/*
 * Lets the user crop, rotate and mirror the first media item of a Scene, previewing it in a
 * VirtualVideoView with a CropView laid over it, and hands the edited scene back to the caller.
 * onCreate reads the scene and the aspect extras, may preset the clip and crop mode, then runs
 * initViews and initPlayer. initPlayer maps the stored clip into displayed coordinates and clears
 * it on the media so the preview shows the whole frame. Each player preparation re-initializes the
 * crop box, which sets mIsPrepared and unlocks the buttons. onSure maps the box back to media
 * coordinates and stores it as the clip.
 */
package com.dalrivio.lite.ae;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.ui.crop.CropView;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.melrilix.videoeditor.main.ui.activity.base.LiteBaseActivity;
import app.image.loader.ContextResourceHelper;
import app.image.glide.GlideRequestBuilder;
import app.image.glide.GlideRequestManager;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 裁剪、旋转界面
 */
public class AECropRotateMirrorActivity extends LiteBaseActivity {


    /**
     * Read into nLastPreviewAsp in onCreate; -1 when the extra is absent.
     */
    private static final String PARAM_CROP_ASP = "param_default_crop_asp";
    public static final int RESULT_AE_REPLACE = -23;
    private static final String PARAM_MEDIA_ASP = "media_asp";
    private CropView mCvCrop;
    private View mResetAll;

    private PreviewFrameLayout mPlayout;
    private VirtualVideoView mVirtualVideoView;

    private MediaObject mMedia;
    private VideoOb mVideoOb;

    /**
     * Held in displayed (rotated) coordinates; an empty rect means the full frame, which
     * changeCropMode substitutes.
     */
    private RectF mRectVideoClipBound;// 保存视频的原始截取边框。
    private MediaObject mBackup;
    private AnimationObject animationObject;


    /**
     * Snapshot of the starting bounds, angle, crop mode, flip and preview aspect, restored by the
     * reset button in clickView.
     */
    private RectF mCurDefaultClipBound;
    private int mCurDefaultAngle;
    private int mCurDefaultCropMode;
    private FlipType mCurDefaultFlipType;
    private float mCurDefaultAspect;
    private boolean mIsPrepared;
    private VirtualVideo mVirtualVideo;
    /**
     * -1 means no aspect was requested; onSetRotate tests it with > 0 and onCreate with != -1.
     */
    private float mAsp = -1f;
    private float nLastPreviewAsp = 1;
    private int mCropMode;
    private Scene mScene;

    /**
     * @param asp       指定宽高比。
     */
    public static void onAECropRotateMirror(Context context, Scene scene, float asp, int requestCode) {
        // The context is cast to Activity, so it must be one; the scene and aspect go as extras
        // read back in onCreate, and the result returns through the caller's requestCode.
        Intent intent = new Intent();
        intent.setClass(context, AECropRotateMirrorActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        intent.putExtra(PARAM_MEDIA_ASP, asp);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(com.dalrivio.lite.R.anim.push_bottom_in, com.dalrivio.lite.R.anim.push_top_out);
    }


    /**
     * Builds the full-frame rect in displayed orientation, swapping width and height when the
     * media is land-rotated, and sets up the crop view with the saved bounds inside it.
     */
    private void changeCropMode(int mode) {
        boolean isrotate = checkIsLandRotate();
        RectF rect;
        if (isrotate) {
            rect = new RectF(0, 0, mMedia.getHeight(), mMedia.getWidth());
        } else {
            rect = new RectF(0, 0, mMedia.getWidth(), mMedia.getHeight());
        }
        // An empty saved clip, as left by onSetRotate without a requested aspect, becomes the
        // whole frame.
        if (mRectVideoClipBound.isEmpty()) {
            mRectVideoClipBound = new RectF(rect);
        }
        mCvCrop.initialize(mRectVideoClipBound, rect, 0);
        // From here clickView accepts actions other than back.
        mIsPrepared = true;

        // The second argument is height over width of the bounds, e.g. 1920x1080 bounds give
        // 1080/1920 = 0.5625.
        mCvCrop.applyAspect(1, 1f / (mRectVideoClipBound.width() / mRectVideoClipBound.height()));
        mCvCrop.setCanMove(true);
    }

    private boolean checkIsLandRotate() {
        return mMedia.checkIsLandRotate();
    }

    /**
     * 修复显示区域
     */
    private RectF getDefaultClip(float asp) {
        // fixClipRect fills rect for the aspect against the displayed width and height, which are
        // swapped when the media is land-rotated.
        Rect rect = new Rect();
        if (checkIsLandRotate()) {
            MiscUtils.fixClipRect(asp, mMedia.getHeight(), mMedia.getWidth(), rect);
        } else {
            MiscUtils.fixClipRect(asp, mMedia.getWidth(), mMedia.getHeight(), rect);
        }

        return new RectF(rect);
    }

    /**
     * Must run after initViews, because it uses mVirtualVideoView and mPlayout and calls
     * setResetClickable, which needs mResetAll.
     */
    private void initPlayer() {
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerCompletion() {
                // On completion playback pauses and rewinds to the start.
                videoPause();
                onSeekto(0);
            }

            @Override
            public void onGetCurrentPosition(float timestamp) {
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                onToast(R.string.att);
                return true;
            }

            @Override
            public void onPlayerPrepared() {

                // Each preparation removes any pending mUpdateCrop before posting it again, so at
                // most one is queued, and rebuilds the crop box first.
                SysAlertDialog.cancelLoadingDialog();
                mPlayout.removeCallbacks(mUpdateCrop);
                resetCropRect();
                mPlayout.postDelayed(mUpdateCrop, DELAY_UPDATE);
            }
        });

        //处理角度和截取区域旋转问题。
        RectF cliprect = mMedia.getClipRectF();
        int angle = mMedia.getShowAngle();
        // Flipping on both axes looks the same as a 180 degree turn, so it is folded into the
        // angle; onSure does the same so both mappings agree.
        if (mMedia.getFlipType() == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            angle += 180;
            angle %= 360;
        }
        if (angle != 0) {
            int w = mMedia.getWidth();
            int h = mMedia.getHeight();
            RectF showrect = new RectF();
            // Maps the clip from media coordinates into the rotated view. Example: media
            // 1920x1080, clip (100,200,700,600) at 90 degrees gives x = 200, y = 1920 - 700 =
            // 1220, so (200,1220,600,1820), with width and height swapped.
            if (angle == 90) {
                float x = cliprect.top;
                float y = w - cliprect.right;
                showrect.set(x, y, x + cliprect.height(), y + cliprect.width());
            } else if (angle == 180) {
                float x = w - cliprect.right;
                float y = h - cliprect.bottom;
                showrect.set(x, y, x + cliprect.width(), y + cliprect.height());
            } else if (angle == 270) {
                float x = h - cliprect.bottom;
                float y = cliprect.left;
                showrect.set(x, y, x + cliprect.height(), y + cliprect.width());
            } else {
                // Angles other than 0, 90, 180 or 270 keep the clip as it is.
                showrect.set(cliprect);
            }
            mRectVideoClipBound = new RectF(showrect);
        } else {
            mRectVideoClipBound = new RectF(cliprect);
        }
        mCurDefaultClipBound = new RectF(mRectVideoClipBound);
        setResetClickable(false);
        mCurDefaultAngle = mMedia.getAngle();
        mCurDefaultCropMode = mVideoOb.getCropMode();
        mCropMode = mVideoOb.getCropMode();

        mCurDefaultFlipType = mMedia.getFlipType();
        // The clip and show rect are cleared before reload so the preview plays the whole frame;
        // the clip lives on in mRectVideoClipBound and is written back in onSure.
        mMedia.setClipRectF(null);
        mMedia.setShowRectF(null);
        reload();
        // Resumes at the progress passed by the caller, 0 when absent.
        mVirtualVideoView.seekTo(getIntent().getFloatExtra("extra_ext_progress", 0f));
        mVirtualVideoView.setAutoRepeat(true);

        mVirtualVideoView.setOnInfoListener(mInfoListener);
    }

    private PlayerControl.OnInfoListener mInfoListener = new PlayerControl.OnInfoListener() {
        @Override
        public boolean onInfo(int what, int arg, Object obj) {
            Log.i(TAG, "onInfo: " + what + " >" + arg);
            return false;
        }
    };

    private void initViews() {
        mVirtualVideoView = findViewById(R.id.blk);
        mCvCrop = findViewById(R.id.u8);
        mResetAll = findViewById(R.id.atm);//恢复
        mPlayout = findViewById(R.id.ann);
        mCvCrop.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mCvCrop.setIcropListener(new CropView.ICropListener() {
            @Override
            public void onMove() {
                // Once reset is enabled, moves are not checked; it is enabled when the box size
                // differs from the media's unrotated width or height.
                if (!mResetAll.isClickable()) {
                    if (mCvCrop.getCrop().width() != mMedia.getWidth() || mCvCrop.getCrop().height() != mMedia.getHeight()) {
                        setResetClickable(true);
                    }
                }
            }

            @Override
            public void onPlayState() {
                if (mVirtualVideoView.isPlaying()) {
                    videoPause();
                } else {
                    videoPlay();
                }
            }
        });
        // Default preview aspect in displayed orientation, e.g. 1920x1080 land-rotated gives
        // 1080/1920 = 0.5625.
        boolean isrotate = checkIsLandRotate();
        if (isrotate) {
            mCurDefaultAspect = (float) mMedia.getHeight() / mMedia.getWidth();
        } else {
            mCurDefaultAspect = (float) mMedia.getWidth() / mMedia.getHeight();
        }
        setPreviewAsp(mCurDefaultAspect);
        mVirtualVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVirtualVideoView.isPlaying())
                    videoPause();
                else {
                    videoPlay();
                }
            }
        });

        final ImageView blurView = findViewById(R.id.a9m);

        // Loads the media path into the ImageView behind the player.
        GlideRequestBuilder rt = (GlideRequestBuilder) ContextResourceHelper.with(this)
                .asDrawable()
                .load(mMedia.getMediaPath());
        rt.into(blurView);
    }

    private void setPreviewAsp(float asp) {
        mVirtualVideoView.setPreviewAspectRatio(asp);
        mPlayout.setAspectRatio(asp);
    }

    private void onSeekto(int ms) {
        mVirtualVideoView.seekTo(MiscUtils.ms2s(ms));
    }

    /**
     * Adds 90 degrees, hiding the crop view until mUpdateCrop shows it again, or 180 when
     * rotate180 is set; the angle is not wrapped here. The clip then becomes the default for mAsp
     * or empty (full frame), and the preview aspect follows the new orientation.
     */
    private void onSetRotate(boolean rotate180) {
        if (mMedia == null) {
            return;
        }
        int angle = mMedia.getShowAngle();
        mMedia.setShowRectF(null);
        mMedia.setClipRect(null);
        mPlayout.removeCallbacks(mUpdateCrop);
        if (rotate180) {
            angle += 180;
            mMedia.setShowAngle(angle);
        } else {
            mCvCrop.setVisibility(View.INVISIBLE);
            angle += 90;
            mMedia.setShowAngle(angle);
        }
        if (mAsp > 0) {
            mRectVideoClipBound = getDefaultClip(mAsp);
        } else {
            mRectVideoClipBound.setEmpty();
        }
        float w;
        int h;
        if (checkIsLandRotate()) {
            w = mMedia.getHeight();
            h = mMedia.getWidth();
        } else {
            w = mMedia.getWidth();
            h = mMedia.getHeight();
        }
        setPreviewAsp(w / h);
    }

    /**
     * 保存裁剪框
     */
    private void onSure() {
        // The crop box is in displayed coordinates; each branch inverts the mapping in initPlayer.
        // Example: media 1920x1080, box (200,1220,600,1820) at 90 degrees gives x = 1920 - 1820 =
        // 100, y = 200, so (100,200,700,600).
        RectF rect = mCvCrop.getCrop();
        int mw = mMedia.getWidth();
        int mh = mMedia.getHeight();
        int angle = mMedia.getShowAngle();
        if (mMedia.getFlipType() == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
            angle += 180;
            angle %= 360;
        }
        RectF saverect = null;
        if (angle == 90) {
            float x = mw - rect.bottom;
            float y = rect.left;
            saverect = new RectF(x, y, x + rect.height(), y + rect.width());
        } else if (angle == 180) {
            float x = mw - rect.right;
            float y = mh - rect.bottom;
            saverect = new RectF(x, y, x + rect.width(), y + rect.height());
        } else if (angle == 270) {
            float x = rect.top;
            float y = mh - rect.right;
            saverect = new RectF(x, y, x + rect.height(), y + rect.width());
        } else {
            saverect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        }

        float asp = saverect.width() / saverect.height();
        Log.e(TAG, "onSure: " + saverect + " >" + asp + "  >" + 1 / asp + " >" + mAsp);
        mMedia.setClipRectF(saverect);
        RectF showr = mBackup.getShowRectF();
        // Unless the original show rect is the unit square, its height and center x are kept and
        // its width becomes height times the clip aspect, e.g. height 0.5 with a 16:9 clip gives
        // width 0.889.
        if (saverect.isEmpty() == false && showr != null && (showr.width() != showr.height() || showr.width() != 1.f)) {
            float centerx = showr.centerX();
            float h = showr.height();
            h = saverect.width() / saverect.height() * h;
            showr.left = centerx - h / 2f;
            showr.right = showr.left + h;
            mMedia.setShowRectF(showr);
        } else {
            mMedia.setShowRectF(null);
        }

        Intent intent = new Intent();
        // mMedia was taken from mScene, so this is the scene whose media was edited; the playback
        // position is returned too.
        intent.putExtra("intent_extra_scene", mScene);
        intent.putExtra("extra_ext_progress", mVirtualVideoView.getCurrentPosition());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.bc, R.anim.bd);
    }


    /**
     * A zero delay still defers mUpdateCrop to a later pass of the main thread's message queue,
     * after resetCropRect has run.
     */
    private final int DELAY_UPDATE = 0;
    private final Runnable mUpdateCrop = new Runnable() {
        @Override
        public void run() {
            mCvCrop.setVisibility(View.VISIBLE);
            mCvCrop.setUnAbleBorder();
        }
    };

    /**
     * Back works at any time; other actions are ignored until changeCropMode has set mIsPrepared,
     * and pause playback first.
     */
    public void clickView(View view) {
        int id = view.getId();
        if (id == R.id.ix) {
            mIsPrepared = false;
            onBackPressed();
            return;
        }
        if (!mIsPrepared)
            return;

        videoPause();
        if (id == R.id.atm) {
            // Reset restores every saved default, then rebuilds the scene so the player prepares
            // again and re-runs the crop setup.
            mIsPrepared = false;
            mRectVideoClipBound = new RectF(mCurDefaultClipBound);
            mMedia.setShowAngle(mCurDefaultAngle);
            mMedia.setFlipType(mCurDefaultFlipType);
            changeCropMode(mCurDefaultCropMode);
            mMedia.setShowRectF(null);
            mMedia.setClipRect(null);
            setPreviewAsp(mCurDefaultAspect);
            setResetClickable(false);
            reload();
            videoPlay();
        } else if (id == R.id.ja) {
            onSure();
        }
    }


    /**
     * Rebuilds the player scene from mMedia, so it must follow any change to its angle, flip or
     * clip to be seen; a build failure is only printed.
     */
    private void reload() {
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(mMedia);
        mVirtualVideo.addScene(scene);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }


    private void videoPlay() {
        mVirtualVideoView.start();
    }

    private void videoPause() {
        if (mVirtualVideoView != null && mVirtualVideoView.isPlaying()) {
            mVirtualVideoView.pause();
        }
    }

    /**
     * ishor selects Utils.onVerticalFlipType, otherwise onHorizontalFlipType; the scene is rebuilt
     * and played.
     */
    private void setVideoMirror(boolean ishor) {
        if (ishor) {
            mMedia.setFlipType(Utils.onVerticalFlipType(mMedia));
        } else {
            mMedia.setFlipType(Utils.onHorizontalFlipType(mMedia));
        }
        reload();
        videoPlay();
    }

    private void setResetClickable(boolean value) {
        if (value) {
            mResetAll.setClickable(true);

        } else {
            mResetAll.setClickable(false);
        }
    }

    /**
     * changeCropMode sets mIsPrepared back to true, so clicks stay blocked only while the box is
     * rebuilt.
     */
    private void resetCropRect() {
        mIsPrepared = false;
        changeCropMode(mCropMode);
        setResetClickable(true);
    }

    @Override
    public void onBackPressed() {

        // Returns the playback position with RESULT_CANCELED and no scene, so the caller keeps its
        // own copy.
        Intent intent = new Intent();
        intent.putExtra("extra_ext_progress", mVirtualVideoView.getCurrentPosition());
        setResult(RESULT_CANCELED, intent);
        if (mVirtualVideoView != null)
            mVirtualVideoView.stop();
        finish();
        overridePendingTransition(R.anim.bc, R.anim.bd);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an initialized AlvaZa the screen closes before any view or player is built.
        TAG = "AECropRotateMirrorActivity";
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        setContentView(R.layout.a9);
        Intent intent = getIntent();
        mScene = intent.getParcelableExtra("intent_extra_scene");
        mAsp = getIntent().getFloatExtra(PARAM_MEDIA_ASP, -1);
        nLastPreviewAsp = getIntent().getFloatExtra(PARAM_CROP_ASP, -1);
        // Without a scene there is nothing to edit, so the screen closes.
        if (mScene == null) {
            finish();
            return;
        }
        mMedia = mScene.getAllMedia().get(0);
        // The copy keeps the original show rect used by onSure.
        mBackup = mMedia.copy();
        // Integer division snaps the show angle down to a multiple of 90, e.g. 135 becomes 90.
        mMedia.setShowAngle(mBackup.getShowAngle() / 90 * 90);
        mVideoOb = (VideoOb) mMedia.getTag();
        if (mVideoOb == null) {
            mVideoOb = VideoOb.createVideoOb(mMedia.getMediaPath());
            mMedia.setTag(mVideoOb);
        }

        // The first animation of a single valid group is kept before the media's animation list is
        // cleared for the preview.
        if (mMedia.getAnimGroupList() != null && mMedia.getAnimGroupList().size() == 1 && mMedia.getAnimGroupList().get(0).isValid()) {
            animationObject = mMedia.getAnimGroupList().get(0).getAnimationObjectList().get(0);
        }
        mMedia.setAnimationList_2(null);

        // Only when the clip is unset, empty or within 1 pixel of the whole frame in either
        // orientation is the crop mode chosen from nLastPreviewAsp.
        if (nLastPreviewAsp > 0 && (mVideoOb.getCropMode() == 0 || mVideoOb.getCropMode() == 1 || mVideoOb.getCropMode() == 0)) {

            if (mMedia.getClipRectF() == null || mMedia.getClipRectF().isEmpty() ||
                    (Math.abs(mMedia.getClipRectF().width() - mMedia.getWidthInternal()) < 1 && Math.abs(mMedia.getClipRectF().height() - mMedia.getHeightInternal()) < 1)
                    || (Math.abs(mMedia.getClipRectF().width() - mMedia.getHeightInternal()) < 1 && Math.abs(mMedia.getClipRectF().height() - mMedia.getWidthInternal()) < 1)) {
                // Aspects within 0.01 of 1, 0.5625 and 16/9 set modes 2, -2 and -1; a match with
                // the media's own aspect, or any other value, sets 0.
                if (Math.abs(nLastPreviewAsp - 1) < 0.01f) {
                    mVideoOb.setCropMode(2);
                } else if (Math.abs(nLastPreviewAsp - 0.5625f) < 0.01f) {
                    mVideoOb.setCropMode(-2);
                } else if (Math.abs(nLastPreviewAsp - 16f / 9f) < 0.01f) {
                    mVideoOb.setCropMode(-1);
                } else if (Math.abs(nLastPreviewAsp - mMedia.getWidth() / (float) mMedia.getHeight()) < 0.01f) {
                    mVideoOb.setCropMode(0);
                } else {
                    mVideoOb.setCropMode(0);
                    if (nLastPreviewAsp > 0) {
                        // Any other aspect also gets a clip of that aspect, swapping width and
                        // height when the angle is 90 or 270.
                        mRectVideoClipBound = new RectF();
                        Rect rect = new Rect();
                        if (mMedia.getAngle() == 270 || mMedia.getAngle() == 90) {
                            MiscUtils.fixClipRect(nLastPreviewAsp, mMedia.getHeight(), mMedia.getWidth(), rect);
                        } else {
                            MiscUtils.fixClipRect(nLastPreviewAsp, mMedia.getWidth(), mMedia.getHeight(), rect);
                        }
                        mMedia.setClipRectF(new RectF(rect));
                    }
                }
            }
        }

        //如果当前是全镜裁剪，按指定宽高比初始化裁剪区域
        Rect r = mMedia.getClipRect();
        // A missing, empty or full-frame clip is replaced by one of the requested aspect mAsp,
        // when one was given.
        if (r == null || r.isEmpty() || (r.width() == mMedia.getWidth() && r.height() == mMedia.getHeight())) {
            if (-1 != mAsp) {
                Rect rect = new Rect();
                MiscUtils.fixClipRect(mAsp, mMedia.getWidth(), mMedia.getHeight(), rect);
                mMedia.setClipRect(rect);
            }
        }
        initViews();
        initPlayer();
    }


    @Override
    public void onDestroy() {
        // The view is cleaned up before super.onDestroy and the VirtualVideo released after; both
        // are nulled so later calls see null.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        super.onDestroy();
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }

    }

    @Override
    public void onNextClick() {
        // The next action confirms the same way as the confirm button.
        onSure();
    }

    @Override
    public void onPause() {
        // Playback stops whenever the screen leaves the foreground.
        videoPause();
        super.onPause();
    }

    @Override
    public String getRewardedVideoPresenterStr() {
        return null;
    }

    @Override
    public ExportConfiguration getExportConfig() {
        return null;
    }

    @Override
    public void onExportVideo() {

    }

    @Override
    public void onRewardedAdClosedAndRewarded() {

    }

    @Override
    public void onRewardedAdFailed() {

    }
}
