/*
 * Lets the user crop, rotate and mirror the first media item of a Scene against a looping preview.
 * It then either writes the chosen crop back onto that media or, in cover mode, saves the cropped
 * region as an image. Factory methods pack options into arguments that onAttach unpacks, and
 * onCreateView then runs init, initProportion, initViews and initPlayer in that order, because
 * each later step reads the media and views set up by earlier ones. Crop rectangles live in two
 * frames: initPlayer turns the media's stored clip into displayed coordinates (rotated and
 * mirrored) for the CropView, and onSure maps the edited crop back. The mIsPrepared flag blocks
 * edit buttons while the preview rebuilds, and results leave through OnClicklistener.onSure.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.demo.picture.BitmapUtil;
import com.dalrivio.deluxe.multitrack.handler.ExportHandler;
import com.dalrivio.deluxe.multitrack.model.MediaAnimParam;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.ui.crop.CropView;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.lite.R;

import app.util.helpers.GeneralHelpers;
import editor.listeners.effects.SceneMediaExporter;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Button clicks reach this fragment through the public clickView, not through listeners set here,
 * and results leave through the registered OnClicklistener.
 */
public class CropFragment extends BaseFragment {
    private static final String PARAM_MEDIA_ASP = "media_asp";
    private static final String PARAM_TITLE = "title";
    public final static String PARAM_SHOW_PROPORTION = "show_proportion";
    private static final String PARAM_HIDE_CROP_VIEW = "hide_crop_view";
    private static final String PARAM_CROP_ASP = "param_default_crop_asp";
    private static final String PARAM_HIDE_MIRROR = "hide_mirror";
    private static final String PARAM_LOCK_ANGLE = "lock_angle";
    private static final String PARAM_LOCK_ASP = "lock_asp";
    private static final String PARAM_COVER = "PARAM_COVER";

    private VirtualVideoView mMediaPlayer;
    private VirtualVideo mVirtualVideo;
    private CropView mCvCrop;
    /**
     * True once changeCropMode has set up the crop view; it is cleared before every rebuild, so
     * clickView ignores edit buttons until changeCropMode runs again.
     */
    private boolean mIsPrepared;
    private View mTvResetAll, mWatermark;
    private RadioGroup mRGCrop;
    private PreviewFrameLayout mPlayout;
    private RelativeLayout mWaterParent;

    private boolean bShowProportion = true;
    private boolean bHideCropView = false;
    /**
     * Read from the need_export argument. When true, init adds a removable watermark over the
     * preview and onSure exports the media instead of returning the scene.
     */
    private boolean bNeedExport = false;
    private float nLastPreviewAsp = 1F;//-1为自由比例模式
    private String customTitlte;
    private Scene mScene;
    private MediaObject mMedia;
    private VideoOb mVideoOb;
    private AnimationObject animationObject;
    /**
     * Current crop bound in displayed coordinates, after the media's show angle and flip are
     * applied. An empty rect makes changeCropMode fall back to the whole displayed frame.
     */
    private RectF mRectVideoClipBound;
    /**
     * Crop saved in onPause and handed back to the crop view in onResume.
     */
    private RectF mCropF = null;
    /**
     * This field and the other mCurDefault fields snapshot the state at load time (angle, flip,
     * crop mode, preview aspect, clip bound), which the reset button restores.
     */
    private int mCurDefaultAngle;
    private FlipType mCurDefaultFlipType;
    private ThreadPoolExecutor mThreadPool;
    /**
     * Preview position passed to seekTo in onCreateView, raised to 0.1 if smaller.
     */
    private float floatExtra;
    private OnClicklistener mOnClickListener;
    /**
     * Set when the user leaves through cancel or confirm, so onPause keeps the crop view visible
     * in that case.
     */
    private boolean mBackClick = false;
    private boolean ispad = false;
    private double mCurDefaultAspect;
    private int mCurDefaultCropMode;
    private RectF mCurDefaultClipBound;
    private boolean hideMirror;
    private boolean isCover = false;
    /**
     * Aspect argument, -1 when absent. When set, init builds a default clip from it for media that
     * has no effective crop yet.
     */
    private float mAsp;
    /**
     * When true, the rotate button only shows a toast.
     */
    private boolean mLockAngle;
    /**
     * Cover-only aspect. When positive, changeCropMode applies it after the mode's own aspect, so
     * it overrides every mode.
     */
    private float mLockAsp;

    public static CropFragment newInstance() {
        return new CropFragment();
    }

    /**
     * Packs the options into arguments. The crop aspect goes under PARAM_CROP_ASP, which onAttach
     * reads as nLastPreviewAsp and init uses to pick a starting crop mode.
     */
    public static CropFragment newInstance(Context context, Scene scene,
                                           float asp, float lastAspect,
                                           boolean hideMirror, boolean hideCropView,
                                           String title, boolean showProportion,
                                           float ext_Progress, int cropMode) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putParcelable("intent_extra_scene", scene);
        args.putFloat(PARAM_MEDIA_ASP, asp);
        args.putFloat(PARAM_CROP_ASP, lastAspect);
        args.putBoolean(PARAM_HIDE_MIRROR, hideMirror);
        args.putBoolean(PARAM_HIDE_CROP_VIEW, hideCropView);
        args.putString(PARAM_TITLE, title);
        args.putBoolean(PARAM_SHOW_PROPORTION, showProportion);
        args.putFloat("extra_ext_progress", ext_Progress);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rotation-oriented setup with the mirror row and crop view shown and the proportion row
     * hidden. No crop aspect is stored, so nLastPreviewAsp stays at its -1 default.
     */
    public static CropFragment onImportImage(Context context, Scene scene, int cropMode) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putParcelable("intent_extra_scene", scene);
        args.putBoolean(PARAM_HIDE_MIRROR, false);
        args.putBoolean(PARAM_HIDE_CROP_VIEW, false);
        args.putString(PARAM_TITLE, context.getString(R.string.preview_rotate));
        args.putBoolean(PARAM_SHOW_PROPORTION, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Locks rotation and passes asp, so init can build a default clip of that aspect when the
     * media has no crop yet.
     */
    public static CropFragment onTemplateEdit(Context context, Scene scene, float asp,
                                              int cropMode) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putParcelable("intent_extra_scene", scene);
        args.putFloat(PARAM_MEDIA_ASP, asp);
        args.putBoolean(PARAM_LOCK_ANGLE, true);
        args.putString(PARAM_TITLE, context.getString(R.string.preview_crop));
        args.putBoolean(PARAM_SHOW_PROPORTION, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cover mode: onSure decodes and crops the image instead of editing the media, videoPlay never
     * starts playback, and a positive asp pins the crop aspect.
     */
    public static CropFragment onCropCover(Context context, Scene scene, boolean hideMirror,
                                           Boolean isCover, float asp) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putParcelable("intent_extra_scene", scene);
        args.putBoolean(PARAM_HIDE_MIRROR, hideMirror);
        args.putBoolean(PARAM_COVER, isCover);
        args.putFloat(PARAM_LOCK_ASP, asp);
        args.putBoolean(PARAM_SHOW_PROPORTION, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the hideMirror value under PARAM_LOCK_ANGLE, so it decides whether rotation is
     * refused; the mirror row itself stays visible.
     */
    public static CropFragment onCropEdit(Context context, Scene scene, boolean hideMirror,
                                          int cropMode) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putParcelable("intent_extra_scene", scene);
        args.putBoolean(PARAM_LOCK_ANGLE, hideMirror);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the shorter overload, but also supplies the last crop aspect and the start position
     * used for seeking.
     */
    public static CropFragment onCropEdit(Context context, Scene scene, float asp, float ext_Progress,
                                          boolean hideMirror, int cropMode) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putParcelable("intent_extra_scene", scene);
        args.putFloat(PARAM_CROP_ASP, asp);
        args.putBoolean(PARAM_LOCK_ANGLE, hideMirror);
        args.putFloat("extra_ext_progress", ext_Progress);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        ispad = GeneralHelpers.isPadDevice();

        mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.fragment_crop, container, false);
        // init must come first, since initViews and initPlayer read the mMedia and mVideoOb it
        // sets. initPlayer creates mRectVideoClipBound, which the proportion buttons empty when
        // clicked.
        init();
        initProportion();
        initViews();
        initPlayer();
        // Positions below 0.1 are raised, e.g. 0 becomes 0.1 before seekTo.
        if (floatExtra < 0.1F) {
            floatExtra = 0.1F;
        }
        mMediaPlayer.seekTo(floatExtra);
        return mRoot;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHideFragment = false;
        // Every option has a default here, so factories that omit a key still give defined state:
        // crop aspect -1 (free), proportion row shown, crop view shown, start position 0.1, no
        // export, no angle lock, no aspect lock.
        final Bundle argument = getArguments();
        if (null != argument) {
            mScene = argument.getParcelable
                    ("intent_extra_scene");
            nLastPreviewAsp = argument.getFloat
                    (PARAM_CROP_ASP, -1f);
            bShowProportion = argument.getBoolean
                    (PARAM_SHOW_PROPORTION, true);
            bHideCropView = argument.getBoolean
                    (PARAM_HIDE_CROP_VIEW, false);
            customTitlte = argument.getString(PARAM_TITLE);
            floatExtra = argument.getFloat("extra_ext_progress", 0.1F);
            bNeedExport = argument.getBoolean("need_export", false);
            hideMirror = argument.getBoolean(PARAM_HIDE_MIRROR, false);
            isCover = argument.getBoolean(PARAM_COVER, false);
            mAsp = argument.getFloat(PARAM_MEDIA_ASP, -1F);
            mLockAngle = argument.getBoolean(PARAM_LOCK_ANGLE, false);
            mLockAsp = argument.getFloat(PARAM_LOCK_ASP, -1F);
        }
    }

    @Override
    public void onDestroy() {
        // cleanUp releases the player; nulling the reference makes a later videoPause skip the
        // player.
        if (mMediaPlayer != null) {
            mMediaPlayer.cleanUp();
            mMediaPlayer = null;
            mVirtualVideo = null;
        }
        super.onDestroy();
    }

    /**
     * Mode numbers used throughout: 0 original, 1 free, 2 square, -1 and -2 the 9x16 and 16x9
     * buttons, and 3 and 4 the 3x4 and 4x3 buttons. restoreUI and changeCropMode use the same
     * values.
     */
    private void initProportion() {
        mRGCrop = $(R.id.rgCropProportionLine);
        RadioButton original = $(R.id.rbCropOriginal);
        RadioButton free = $(R.id.rbCropFree);
        RadioButton square = $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop1x1);
        RadioButton bili_9x16 = $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop9x16);
        RadioButton bili_16x9 = $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop16x9);
        RadioButton bili_3x4 = $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop3x4);
        RadioButton bili_4x3 = $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop4x3);
        // Each button clears mIsPrepared and empties mRectVideoClipBound before changeCropMode, so
        // the new mode starts from the whole frame rather than the previous crop. Only the
        // original and 1:1 buttons also enable reset.
        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPrepared = false;
                mRectVideoClipBound.setEmpty();
                changeCropMode(0);
                setResetClickable(true);
            }
        });
        free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPrepared = false;
                mRectVideoClipBound.setEmpty();
                changeCropMode(1);
            }
        });
        square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPrepared = false;
                mRectVideoClipBound.setEmpty();
                changeCropMode(2);
                setResetClickable(true);
            }
        });
        bili_9x16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPrepared = false;
                mRectVideoClipBound.setEmpty();
                changeCropMode(-1);//这里模拟9:16也是16:9
            }
        });
        bili_16x9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPrepared = false;
                mRectVideoClipBound.setEmpty();
                changeCropMode(-2);//这里模拟9:16也是16:9
            }
        });
        bili_3x4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPrepared = false;
                mRectVideoClipBound.setEmpty();
                changeCropMode(3);
            }
        });
        bili_4x3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPrepared = false;
                mRectVideoClipBound.setEmpty();
                changeCropMode(4);
            }
        });
    }

    private void initViews() {
        mMediaPlayer = $(magicvideo.videoeditor.videomaker.videocollage.R.id.vvCropPlayer);
        mCvCrop = $(R.id.cvVideoCrop);
        mTvResetAll = $(R.id.tvResetAll);
        mPlayout = $(magicvideo.videoeditor.videomaker.videocollage.R.id.rlCropPreview);
        mCvCrop.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mCvCrop.setIcropListener(new CropView.ICropListener() {
            @Override
            public void onMove() {
                if (!mTvResetAll.isClickable()) {//一开始是不可用的。将状态设置为可用
                    // Reset becomes enabled once the crop width or height differs from the
                    // media's; a crop matching both keeps it disabled.
                    if (mCvCrop.getCrop().width() != mMedia.getWidth() || mCvCrop.getCrop().height() != mMedia.getHeight()) {
                        setResetClickable(true);
                    }
                }
                // The watermark is repositioned on every move so it follows the crop's
                // bottom-right corner.
                fixWaterRect();
            }

            @Override
            public void onPlayState() {
                if (mMediaPlayer.isPlaying()) {
                    videoPause();
                } else {
                    videoPlay();
                }
            }
        });
        // When checkIsLandRotate reports a sideways frame, width and height swap, e.g. a 1920x1080
        // video gives 1080/1920 = 0.5625.
        if (checkIsLandRotate()) {
            mCurDefaultAspect = (double) mMedia.getHeight() / mMedia.getWidth();
        } else {
            mCurDefaultAspect = (double) mMedia.getWidth() / mMedia.getHeight();
        }
        // The same value stays in mCurDefaultAspect, so reset can restore the preview shape after
        // rotations have changed it.
        mPlayout.setAspectRatio(mCurDefaultAspect);
        mPlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer.isPlaying()) {
                    videoPause();
                } else {
                    videoPlay();
                }
            }
        });
        menuEdit();
    }

    private void menuEdit() {
        // measure(0, 0) passes unspecified specs, giving the button's natural width before layout;
        // that width feeds the spacing computed for the row.
        $(R.id.rbCropOriginal).measure(0, 0);
        int width = $(R.id.rbCropOriginal).getMeasuredWidth();
        int margin = CoreUtils.dip2px(mContext, 6);
        int margin2 = Utils.increaseDistance(7, width, margin, margin);

        // The first button gets no margin, and the other six all get margin2 on the left.
        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) $(R.id.rbCropOriginal).getLayoutParams();
        params5.setMargins(0, 0, 0, 0);
        $(R.id.rbCropOriginal).setLayoutParams(params5);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) $(R.id.rbCropFree).getLayoutParams();
        params.setMargins(margin2, 0, 0, 0);
        $(R.id.rbCropFree).setLayoutParams(params);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop1x1).getLayoutParams();
        params2.setMargins(margin2, 0, 0, 0);
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop1x1).setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop9x16).getLayoutParams();
        params3.setMargins(margin2, 0, 0, 0);
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop9x16).setLayoutParams(params3);

        LinearLayout.LayoutParams params9 = (LinearLayout.LayoutParams) $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop16x9).getLayoutParams();
        params9.setMargins(margin2, 0, 0, 0);
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop16x9).setLayoutParams(params9);

        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop3x4).getLayoutParams();
        params6.setMargins(margin2, 0, 0, 0);
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop3x4).setLayoutParams(params6);

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop4x3).getLayoutParams();
        params4.setMargins(margin2, 0, 0, 0);
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop4x3).setLayoutParams(params4);
    }

    private void initPlayer() {
        mVirtualVideo = new VirtualVideo();
        mMediaPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public boolean onPlayerError(int p1, int p2) {
                onToast(R.string.preview_error);
                return true;
            }

            @Override
            public void onGetCurrentPosition(float p1) {

            }

            @Override
            public void onPlayerCompletion() {

            }

            @Override
            public void onPlayerPrepared() {
                // Hides the loading dialog, shows the crop overlay unless the arguments hid it,
                // and reschedules the watermark before onVideoViewPrepared restores the crop mode.
                SysAlertDialog.cancelLoadingDialog();
                if (!bHideCropView) {
                    mCvCrop.setVisibility(View.VISIBLE);
                    mCvCrop.setUnAbleBorder();
                }
                if (mWatermark != null) {
                    // Removing pending callbacks before posting keeps at most one update queued,
                    // so several prepares in a row place the watermark once.
                    mWatermark.removeCallbacks(mUpdateWaterRect);
                    mWatermark.postDelayed(mUpdateWaterRect, 200);
                }
                onVideoViewPrepared();
            }
        });
        int mediaWidth = mMedia.getWidth();
        int mediaHeight = mMedia.getHeight();
        // The stored clip is in unrotated media coordinates, and these branches express it in the
        // displayed frame. At 90 degrees with width 1920 and clip (0,0,960,1080), the result is
        // (0, 960, 1080, 1920), inside the rotated 1080x1920 frame; any other angle keeps the clip
        // as is.
        if (mMedia.getShowAngle() != 0) {
            RectF clip = mMedia.getClipRectF();
            RectF showRectF = new RectF();
            if (mMedia.getShowAngle() == 90) {
                showRectF.set(clip.top, mediaWidth - clip.right, clip.top + clip.height(), mediaWidth - clip.right + clip.width());
            } else if (mMedia.getShowAngle() == 180) {
                showRectF.set(mediaWidth - clip.right, mediaHeight - clip.bottom, mediaWidth - clip.right + clip.width(),
                        mediaHeight - clip.bottom + clip.height());
            } else if (mMedia.getShowAngle() == 270) {
                showRectF.set(mediaHeight - clip.bottom, clip.left, mediaHeight - clip.bottom + clip.height(),
                        clip.left + clip.width());
            } else {
                showRectF.set(clip);
            }
            mRectVideoClipBound = new RectF(showRectF);
        } else {
            mRectVideoClipBound = new RectF(mMedia.getClipRectF());
        }
        FlipType type = mMedia.getFlipType();
        // Vertical flips reflect top and bottom across the media height, e.g. height 1080 with top
        // 100 and bottom 500 gives top 580 and bottom 980.
        if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || type == FlipType.FLIP_TYPE_VERTICAL) {
            float bottom = mRectVideoClipBound.bottom;
            float top = mRectVideoClipBound.top;
            mRectVideoClipBound.top = mediaHeight - bottom;
            mRectVideoClipBound.bottom = mediaHeight - top;
        }
        // Horizontal flips reflect left and right across the media width in the same way, e.g.
        // width 1920 with left 0 and right 960 gives left 960 and right 1920.
        if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || type == FlipType.FLIP_TYPE_HORIZONTAL) {
            float left = mRectVideoClipBound.left;
            float right = mRectVideoClipBound.right;
            mRectVideoClipBound.left = mediaWidth - right;
            mRectVideoClipBound.right = mediaWidth - left;
        }
        //保存一个默认值
        mCurDefaultClipBound = new RectF(mRectVideoClipBound);
        setResetClickable(false);
        // The defaults are taken after the bound was converted, so reset returns to displayed
        // coordinates together with the original angle and flip.
        mCurDefaultAngle = mMedia.getShowAngle();
        mCurDefaultCropMode = mVideoOb.getCropMode();
        mCurDefaultFlipType = mMedia.getFlipType();
        // The clip and show rects are cleared before reload, so the preview is built without them.
        // The crop now lives in mRectVideoClipBound and the CropView until onSure writes it back.
        mMedia.setClipRectF(null);
        mMedia.setShowRectF(null);
        // Rebuilds the preview; setup finishes in onPlayerPrepared through onVideoViewPrepared.
        reload();
        mMediaPlayer.setAutoRepeat(true);
    }

    /**
     * Stores the mode on mVideoOb, reinitialises the crop view from the current bound, and applies
     * the mode's aspect. It sets mIsPrepared, which re-enables the edit buttons.
     */
    private void changeCropMode(int crop_mode) {
        if (mWatermark != null) {
            mWatermark.setVisibility(View.INVISIBLE);
        }
        RectF media = null;
        // The media rect uses the displayed orientation so its size matches the coordinates of
        // mRectVideoClipBound.
        if (checkIsLandRotate()) {
            media = new RectF(0, 0, mMedia.getHeight(), mMedia.getWidth());
        } else {
            media = new RectF(0, 0, mMedia.getWidth(), mMedia.getHeight());
        }
        mVideoOb.setCropMode(crop_mode);
        // An empty bound, as left by the proportion buttons, becomes the whole displayed frame.
        if (mRectVideoClipBound.isEmpty()) {
            mRectVideoClipBound = new RectF(media);
        }
        mCvCrop.initialize(mRectVideoClipBound, media, 0);
        mIsPrepared = true;
        if (bShowProportion) {
            mCvCrop.applyAspectText(getText(R.string.preview_crop).toString());
            if (crop_mode == 2) {
                mCvCrop.applySquareAspect();
            } else if (crop_mode == 0) {
                // Original mode passes 1 and the frame's height over width, e.g. 1920x1080 gives
                // 1/(1920/1080) = 0.5625. The fixed modes pass 1 and a constant ratio in the same
                // position.
                mCvCrop.applyAspect(1, 1f / (media.width() / media.height()));
            } else if (crop_mode == -1) {//这里模拟9:16也是16:9
                mCvCrop.applyAspect(1, (float) 9 / 16);
            } else if (crop_mode == -2) {//这里模拟9:16也是16:9
                mCvCrop.applyAspect(1, (float) 16 / 9);
            } else if (crop_mode == 3) {
                mCvCrop.applyAspect(1, (float) 3 / 4);
            } else if (crop_mode == 4) {
                mCvCrop.applyAspect(1, (float) 4 / 3);
            } else {
                mCvCrop.applyFreeAspect();
            }
        } else {
            // Without the proportion row the crop keeps the aspect of the current bound, e.g. an
            // 800x600 bound gives 1/(800/600) = 0.75, and the crop is allowed to move.
            mCvCrop.applyAspect(1, 1f / (mRectVideoClipBound.width() / mRectVideoClipBound.height()));
            mCvCrop.setCanMove(true);
        }
        if (mLockAsp > 0) {//对方只封面用的
            // Applied after the mode so this lock always wins. It passes the aspect first and 1
            // second, the reverse order of the calls above.
            mCvCrop.applyAspect(mLockAsp, 1);
        }
        if (mWatermark != null) {
            // Hides-then-reshows the watermark 200 ms later on the new crop, replacing any update
            // already pending.
            mWatermark.removeCallbacks(mUpdateWaterRect);
            mWatermark.postDelayed(mUpdateWaterRect, 200);
        }
    }

    private boolean checkIsLandRotate() {
        return mMedia.checkIsLandRotate();
    }

    /**
     * Rebuilds playback from scratch with a one-media scene holding mMedia, so rotation, flip and
     * clip changes on mMedia take effect. A build failure is only printed and leaves the player
     * reset.
     */
    private void reload() {
        mMediaPlayer.reset();
        mVirtualVideo.reset();
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(mMedia);
        mVirtualVideo.addScene(scene);
        try {
            mVirtualVideo.build(mMediaPlayer);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the screen's buttons by id. Cancel always works and reports (null, null); every
     * other button is ignored while mIsPrepared is false, and pauses playback first.
     */
    public void clickView(@NonNull View view) {
        int i = view.getId();
        if (i == magicvideo.videoeditor.videomaker.videocollage.R.id.ivCropCancel) {
            mIsPrepared = false;
            mBackClick = true;
            if (mOnClickListener != null) {
                mOnClickListener.onSure(null, null);
            }
            return;
        } else {
            if (!mIsPrepared) {
                return;
            }
            videoPause();
            if (i == R.id.tvResetAll) {
                // The saved bound is restored before changeCropMode so the crop view starts from
                // it. Clearing the media's rects and reloading then redraws with the default angle
                // and flip.
                mIsPrepared = false;
                mRectVideoClipBound = new RectF(mCurDefaultClipBound);
                mMedia.setShowAngle(mCurDefaultAngle);
                mMedia.setFlipType(mCurDefaultFlipType);
                changeCropMode(mCurDefaultCropMode);
                mMedia.setShowRectF(null);
                mMedia.setClipRectF(null);
                mPlayout.setAspectRatio(mCurDefaultAspect);
                setResetClickable(false);
                reload();
                videoPlay();
            } else if (i == R.id.ivRotate) {
                if (mLockAngle) {
                    onToast(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.crop_angle_locked));
                } else {
                    // Clearing mIsPrepared blocks further edits until changeCropMode runs again
                    // from onVideoViewPrepared.
                    mIsPrepared = false;
                    onSetRotate(false);
                    reload();
                    videoPlay();
                    setResetClickable(true);
                }
            } else if (i == R.id.ivMirrorUpdown) {
                mIsPrepared = false;
                setVideoMirror(true);
                setResetClickable(true);
            } else if (i == R.id.ivMirrorLeftright) {
                mIsPrepared = false;
                setVideoMirror(false);
                setResetClickable(true);
            } else if (i == magicvideo.videoeditor.videomaker.videocollage.R.id.ivCropSure) {
                onSure();
            }
        }
    }

    /**
     * Only the clickable flag changes; onMove reads it back and skips the size check once reset is
     * enabled.
     */
    private void setResetClickable(boolean clickable) {
        if (clickable) {
            mTvResetAll.setClickable(true);
        } else {
            mTvResetAll.setClickable(false);
        }

    }

    /**
     * Passes mMedia to Utils to get the new flip type for the chosen axis, then reloads so the
     * preview shows it.
     */
    private void setVideoMirror(boolean isUpToDown) {
        if (isUpToDown) {
            mMedia.setFlipType(Utils.onVerticalFlipType(mMedia));
        } else {
            mMedia.setFlipType(Utils.onHorizontalFlipType(mMedia));
        }
        reload();
        videoPlay();
    }

    /**
     * Does nothing when there is no media. Otherwise it clears the show and clip rects and shows
     * the loading view, which onVideoViewPrepared hides again.
     */
    private void onSetRotate(boolean onRotate180) {
        if (mMedia == null) {
            return;
        }
        int mShowAngle = mMedia.getShowAngle();
        mMedia.setShowRectF(null);//设置一个属性进入旋转模式
        mMedia.setClipRectF(null);//等待下次设置一直无效了
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.vCropLoading).setVisibility(View.VISIBLE);
        if (onRotate180) {
            // A half turn maps 90 to 270 and 270 to 90.
            mMedia.setShowAngle((mShowAngle + 180) % 360);
        } else {
            // A quarter turn hides the crop overlay and watermark until the next prepare shows
            // them, and keeps the current crop as the bound for the rebuilt view.
            mCvCrop.setVisibility(View.INVISIBLE);
            if (mWatermark != null) {
                mWatermark.setVisibility(View.INVISIBLE);
            }
            // The angle wraps at 360, so 270 becomes 0 and the 90/180/270 checks in onSure still
            // match.
            mMedia.setShowAngle((mShowAngle + 90) % 360);
            mRectVideoClipBound = mCvCrop.getCrop();
        }
        // The preview shape follows the new orientation, e.g. 1920x1080 shown sideways gives
        // 1080/1920.
        if (checkIsLandRotate()) {
            mPlayout.setAspectRatio((double) mMedia.getHeight() / mMedia.getWidth());
        } else {
            mPlayout.setAspectRatio((double) mMedia.getWidth() / mMedia.getHeight());
        }
    }

    /**
     * Pauses only when playing, but always shows the paused icon on the crop view.
     */
    private void videoPause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        }
        mCvCrop.setStatebmp(BitmapFactory.decodeResource(getResources(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.crop_state_paused));
    }

    /**
     * Cover mode never starts playback. Otherwise the playing icon shows for 500 ms and is then
     * cleared by setStatebmp(null).
     */
    private void videoPlay() {
        if (isCover) {//只提供截取帧封面时使用
            return;
        }
        mMediaPlayer.start();
        mCvCrop.setStatebmp(BitmapFactory.decodeResource(getResources(),
                magicvideo.videoeditor.videomaker.videocollage.R.drawable.crop_state_playing));
        mCvCrop.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCvCrop.setStatebmp(null);
            }
        }, 500);
    }

    /**
     * Runs on each prepare. It selects the radio button for the stored mode, re-applies that mode
     * to the crop view (which sets mIsPrepared), then fades out and hides the loading view.
     */
    private void onVideoViewPrepared() {
        restoreUI();
        changeCropMode(mVideoOb.getCropMode());
        View v = $(magicvideo.videoeditor.videomaker.videocollage.R.id.vCropLoading);
        Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out);
        v.startAnimation(loadAnimation);
        v.setVisibility(View.GONE);
    }

    /**
     * Any mode without its own button, including 0, selects the original button.
     */
    private void restoreUI() {
        if (mVideoOb.getCropMode() == 1) {
            mRGCrop.check(R.id.rbCropFree);
        } else if (mVideoOb.getCropMode() == 2) {
            mRGCrop.check(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop1x1);
        } else if (mVideoOb.getCropMode() == -1) {
            mRGCrop.check(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop9x16);
        } else if (mVideoOb.getCropMode() == -2) {
            mRGCrop.check(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop16x9);
        } else if (mVideoOb.getCropMode() == 3) {
            mRGCrop.check(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop3x4);
        } else if (mVideoOb.getCropMode() == 4) {
            mRGCrop.check(magicvideo.videoeditor.videomaker.videocollage.R.id.rbCrop4x3);
        } else {
            mRGCrop.check(R.id.rbCropOriginal);
        }
    }

    private void init() {
        // The scene must hold at least one media; only the first one is edited.
        MediaObject mediaObject = mScene.getAllMedia().get(0);
        mMedia = mediaObject;
        // The angle is reduced below 360 and rounded down to a multiple of 90, e.g. 450 gives 90
        // and 135 gives 90.
        int angle = mMedia.getAngle() % 360;
        mMedia.setShowAngle((angle / 90) * 90);
        mMedia.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO);
        // A missing VideoOb tag is created and attached so the crop mode has somewhere to live.
        mVideoOb = (VideoOb) mMedia.getTag();
        if (mVideoOb == null) {
            mVideoOb = VideoOb.createVideoOb(mMedia.getMediaPath());
            mMedia.setTag(mVideoOb);
        }
        // The first animation object is kept only when there is exactly one valid group; onSure
        // rebuilds animations only when it was kept. setAnimationList_2(null) then clears the
        // media's list.
        List<AnimationGroup> animGroupList = mMedia.getAnimGroupList();
        if (animGroupList != null && animGroupList.size() == 1 &&
                animGroupList.get(0).isValid()) {
            List<AnimationObject> animationObjectList = mMedia.getAnimGroupList()
                    .get(0).getAnimationObjectList();
            AnimationObject animationObject = animationObjectList.get(0);
            this.animationObject = animationObject;
        }
        mMedia.setAnimationList_2(null);
        // In export mode a watermark view is added at the preview's bottom-right, invisible until
        // mUpdateWaterRect runs; its close button asks before removing it.
        if (bNeedExport) {
            mWaterParent = $(magicvideo.videoeditor.videomaker.videocollage.R.id.rlCropPreview);
            mWatermark = LayoutInflater.from(mContext).inflate(
                    magicvideo.videoeditor.videomaker.videocollage.R.layout.crop_watermark_layout, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mWatermark.setVisibility(View.INVISIBLE);
            mWaterParent.addView(mWatermark, lp);
            mWatermark.findViewById(R.id.ivWatermarkClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAlertRemove();
                }
            });
        }

        LinearLayout mllRotateMirror = $(R.id.llRotateMirror);
        if (hideMirror) {
            mllRotateMirror.setVisibility(View.GONE);
        }
        if (!bShowProportion) {
            $(R.id.ivProportionLayout).setVisibility(View.GONE);
        }

        //等于-1时意味着自由模式。大于0 表示固定模式
        //媒体中记录的是裁剪起始点
        if (nLastPreviewAsp > 0) {//判断上一次裁剪的模式和目前的起始大小来区分是不是同一种模式
            // Only a free or original mode is reinterpreted from the last aspect, and only when
            // the clip is missing, empty, or the full frame within 1 px (&& binds tighter than
            // ||). An aspect of 1 gives mode 2, 9/16 gives -2, 16/9 gives -1, the media's own
            // width/height gives 0, and any other value stays free.
            if (mVideoOb.getCropMode() == 1 || mVideoOb.getCropMode() == 0) {
                if (mMedia.getClipRectF() == null || mMedia.getClipRectF().isEmpty() ||
                        Math.abs(mMedia.getClipRectF().width() - mMedia.getWidthInternal()) < 1 &&
                                Math.abs(mMedia.getClipRectF().height() - mMedia.getHeightInternal()) < 1
                ) {
                    if (Math.abs(nLastPreviewAsp - 1f) < 0.01f) {
                        mVideoOb.setCropMode(2);
                    } else if (Math.abs(nLastPreviewAsp - (9f / 16)) < 0.01f) {//这里模拟9:16也是16:9
                        mVideoOb.setCropMode(-2);
                    } else if (Math.abs(nLastPreviewAsp - (16f / 9)) < 0.01f) {//这里模拟9:16也是16:9
                        mVideoOb.setCropMode(-1);
                    } else {
                        if (Math.abs(nLastPreviewAsp - (float) mMedia.getWidth() / mMedia.getHeight()) < 0.01f) {
                            mVideoOb.setCropMode(0);
                        } else {
                            mVideoOb.setCropMode(1);
                            if (nLastPreviewAsp > 0) {
                                mRectVideoClipBound = new RectF();
                            }
                        }

                    }
                }
            }
        }

        // With no effective clip and an aspect argument, MiscUtils.fixClipRect builds a default
        // rect from mAsp and the media size. That rect is stored as the clip, which initPlayer
        // then reads as the starting bound.
        if (mMedia.getClipRectF() == null || mMedia.getClipRectF().isEmpty() ||
                (mMedia.getClipRectF().width() == mMedia.getWidth() && mMedia.getClipRectF().height() == mMedia.getHeight())
        ) {
            if (-1.0F != mAsp) {
                mRectVideoClipBound = new RectF();
                Rect defaultRect = new Rect();
                MiscUtils.fixClipRect(mAsp, mMedia.getWidth(), mMedia.getHeight(), defaultRect);
                mMedia.setClipRectF(new RectF(defaultRect));
            }
        } else {
            if (-1.0F != mAsp) {
                mRectVideoClipBound = new RectF();
            }
        }
    }

    /**
     * Cover mode crops the source image directly with the displayed crop area. Otherwise the crop
     * is mapped back to media coordinates and either exported or returned with the scene.
     */
    private void onSure() {
        RectF cropArea = mCvCrop.getCrop();
        if (isCover) {
            loadImage(mScene.getAllMedia().get(0).getMediaPath(), cropArea);
            return;
        }
        // Inverse of the mapping in initPlayer: at 90 degrees with width 1920, crop
        // (0,960,1080,1920) becomes (1920-1920, 0, 0+960, 0+1080) = (0,0,960,1080).
        int width = mMedia.getWidth();// 参考以左上角为原点
        int height = mMedia.getHeight();
        RectF rectF = null;
        int angle = mMedia.getShowAngle();
        if (angle == 90) {
            rectF = new RectF(
                    width - cropArea.bottom, cropArea.left, width - cropArea.bottom + cropArea.height(), cropArea.left + cropArea.width()
            );
        } else if (angle == 180) {
            rectF = new RectF(
                    width - cropArea.right, height - cropArea.bottom,
                    width - cropArea.right + cropArea.width(), height - cropArea.bottom + cropArea.height()
            );
        } else if (angle == 270) {
            rectF = new RectF(
                    cropArea.top, height - cropArea.right, cropArea.top + cropArea.height(), height - cropArea.right + cropArea.width()
            );
        } else {
            rectF = new RectF(cropArea.left, cropArea.top, cropArea.right, cropArea.bottom);
        }
        // The mirror flags then reflect the crop area's edges across the media height or width,
        // replacing the matching edges of rectF.
        FlipType type = mMedia.getFlipType();
        if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || type == FlipType.FLIP_TYPE_VERTICAL) {
            float bottom = cropArea.bottom;
            float top = cropArea.top;
            rectF.top = height - bottom;
            rectF.bottom = height - top;
        }
        if (type == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL || type == FlipType.FLIP_TYPE_HORIZONTAL) {
            float left = cropArea.left;
            float right = cropArea.right;
            rectF.left = width - right;
            rectF.right = width - left;
        }
        mMedia.setClipRectF(rectF);
        // Export mode hands the media to the exporter without calling the listener. Otherwise
        // animations are rebuilt against the last aspect when init captured one, and the scene
        // goes to the listener.
        if (bNeedExport) {
            onExport(mMedia);
        } else {
            mMedia.setShowRectF(null);//设置一个属性进入旋转模式
            if (mVideoOb != null) {
                MediaAnimParam animParam = mVideoOb.getAnimParam();
                if (animParam != null) {
                    if (animationObject != null) {
                        Utils.resetAnimList(mContext,
                                mScene.getAllMedia().get(0),
                                animParam, nLastPreviewAsp);
                    }
                }
            }
            if (mOnClickListener != null) {
                mOnClickListener.onSure(mScene, null);
            }
            mBackClick = true;
        }
    }

    @Override
    public void onPause() {
        // The crop is saved for onResume, and the overlay is hidden unless the user has already
        // left through cancel or confirm.
        if (mCvCrop != null) {
            mCropF = mCvCrop.getCrop();
            if (!mBackClick) {
                mCvCrop.setVisibility(View.INVISIBLE);
            }
        }
        videoPause();

        super.onPause();
    }

    @Override
    public void onResume() {
        // On the first resume nothing was saved. After a pause, the saved crop becomes the bound
        // and is passed as both rectangles to initialize.
        if (mCropF != null) {
            RectF cur = new RectF(mCropF);
            mRectVideoClipBound = cur;
            mCvCrop.initialize(cur, cur, 0);
        }
        super.onResume();
    }

    /**
     * The aspect is clip width over height, e.g. 960x1080 gives about 0.889; with no clip it stays
     * 0.
     */
    private void onExport(MediaObject media) {
        ExportHandler mHandler = new ExportHandler(getActivity(), new SceneMediaExporter(media));
        float previewAsp = 0;
        RectF clipRectF = media.getClipRectF();
        if (clipRectF != null && !clipRectF.isEmpty()) {
            previewAsp = clipRectF.width() / clipRectF.height();
        }
        mHandler.onExport(previewAsp, true);
    }

    /**
     * Created lazily with one thread and a one-slot queue. DiscardOldestPolicy drops the waiting
     * task when another arrives while the thread is busy, so only the newest pending job runs.
     */
    private ThreadPoolExecutor getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return mThreadPool;
    }

    /**
     * Decodes the image sampled to the media's width and height, cuts out the crop rect (edges
     * truncated to int) and saves it. If BitmapUtil.saveBitmap returns null, a PNG at quality 100
     * is written under the download path and that path becomes the URI. A failed decode calls
     * nothing; otherwise both bitmaps are recycled after the listener gets the URI string.
     */
    private void loadImage(String path, RectF crop) {
        Bitmap source = BitmapUtil.decodeSampledBitmap(mContext,
                path,
                mScene.getAllMedia().get(0).getWidth(),
                mScene.getAllMedia().get(0).getHeight());
        if (source != null) {
            Bitmap crop_bmp = Bitmap.createBitmap(source,
                    (int) (crop.left), (int) (crop.top),
                    (int) crop.width(), (int) crop.height());
            Uri uri = BitmapUtil.saveBitmap(mContext, crop_bmp);
            if (uri == null) {
                String saveFile = PathUtils.getDownloadPath("cover_" + Utils.getId() + ".png");
                try {
                    BitmapUtils.saveBitmapToFile(crop_bmp, true, 100, saveFile);
                    uri = Uri.parse(saveFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mOnClickListener != null) {
                mOnClickListener.onSure(null, uri.toString());
            }
            source.recycle();
            crop_bmp.recycle();
        }
    }

    /**
     * Confirming removes the watermark view, clears the export watermark path and nulls the field,
     * so fixWaterRect and mUpdateWaterRect do nothing afterward. Cancel only closes the dialog.
     */
    private void onAlertRemove() {
        SysAlertDialog.showAlertDialog(mContext,
                R.string.alert_remove_watermark,
                R.string.del,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWaterParent.removeView(mWatermark);
                        SdkEntry.getSdkService().getExportConfig().watermarkPath = null;
                        mWatermark = null;
                    }
                },
                com.tapjoy.sdk.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    public void setOnClickListener(OnClicklistener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Receives results: (null, null) on cancel, (scene, null) after a crop is applied, and (null,
     * image URI) in cover mode.
     */
    public interface OnClicklistener {
        void onSure(Scene path, String imageUrl);
    }

    private void fixWaterRect() {
        if (mWatermark == null || mCvCrop == null) {
            return;
        }
        // getCropF is treated as fractions of the preview size and scaled to pixels, e.g. right
        // 0.75 and bottom 0.5 in a 1000x800 parent give 750 and 400. The watermark is then laid
        // out so its bottom-right corner meets the crop's.
        RectF cropF = mCvCrop.getCropF();
        int parentWidth = mWaterParent.getWidth();
        int parentHeight = mWaterParent.getHeight();
        cropF.left *= parentWidth;
        cropF.right *= parentWidth;
        cropF.top *= parentHeight;
        cropF.bottom *= parentHeight;
        //根据右下角  更换位置
        mWatermark.layout((int) (cropF.right - mWatermark.getWidth()), (int) (cropF.bottom - mWatermark.getHeight())
                , (int) cropF.right, (int) cropF.bottom);
    }

    /**
     * Posted with a 200 ms delay after a prepare or a mode change. It shows the watermark that was
     * hidden during the change and places it on the new crop.
     */
    private final Runnable mUpdateWaterRect = new Runnable() {
        @Override
        public void run() {
            if (mWatermark != null) {
                mWatermark.setVisibility(View.VISIBLE);
            }
            fixWaterRect();
        }
    };

}
