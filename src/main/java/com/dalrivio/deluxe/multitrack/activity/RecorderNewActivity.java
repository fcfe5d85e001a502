/*
 * Runs a camera capture screen that takes photos or records video clips through RecorderCore, and
 * can show a muted, looping template video beside the camera as picture-in-picture. onCreate
 * builds the views and reads the launch extras, then asks for permission; camera set-up happens in
 * onCameraPermissionGranted, which installs a face-analysis texture callback and prepares the
 * recorder. A capture goes from onRecorder through onDelay and an optional per-second countdown to
 * startRecorder. RecorderCallBack then appends each finished file to mSaveFileList and adds clip
 * durations to mRecordTotalTime; delete, limit and next-button checks rely on these two staying in
 * step. onSuccess saves photos to the gallery or merges clips, and onResult returns the paths
 * before finishCamGate animates the exit and releases the recorder.
 */
package com.dalrivio.deluxe.multitrack.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.IRecorderCallBackShot;
import com.alvaza.recorder.api.IRecorderTextureCallBackEx;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.ExportUtils;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.fragment.recorder.OnRecorderFragmentListener;
import com.dalrivio.deluxe.multitrack.fragment.recorder.RecorderBeautyFragment;
import com.dalrivio.deluxe.multitrack.fragment.recorder.RecorderFilterFragment;
import com.dalrivio.deluxe.multitrack.fragment.recorder.RecorderFragment;
import com.dalrivio.deluxe.multitrack.fragment.recorder.RecorderMenuListener;
import com.dalrivio.deluxe.multitrack.fragment.recorder.RecorderMusicFragment;
import com.dalrivio.deluxe.multitrack.handler.CameraZoomHandler;
import com.dalrivio.deluxe.multitrack.listener.OnEngineFaceListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.CameraConfiguration;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtVideoView;
import com.dalrivio.deluxe.multitrack.ui.GlTouchView;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.CheckSDSizeUtils;
import com.dalrivio.deluxe.multitrack.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * @ClassName :RecorderNewActivity
 * @Description :录像,拍摄
 */
public class RecorderNewActivity extends com.dalrivio.publik.AbstractRecordActivity implements
        RecorderMenuListener , OnRecorderFragmentListener {
    /**
     * Read in init from the SDK service; supplies the default camera side, frame rate, key-frame
     * time and the mute flag used when the recorder is prepared.
     */
    private CameraConfiguration mCameraConfig;
    /**
     * Supplies the resource URLs that the music and filter menus are built with.
     */
    private UIConfiguration mUIConfiguration;
    /** 模板MediaObject */
    private MediaObject mTemplateMedia;
    /** 是否合并录制的视频 */
    private boolean mIsMergeMedia = true;

    /**
     * Shared by the touch view and RecorderCore so pinch gestures drive the camera zoom; created
     * in init and dropped in onDestroy.
     */
    private CameraZoomHandler mCameraZoom;

    /**
     * Intent extra keys written by newInstance and read back in init; both sides must use the same
     * constants.
     */
    private static final String MERGE_MEDIA="merge_media";
    private static final String TEMPLATE_MEDIA="template_media";
    /**前置摄像头*/
    private boolean mIsFrontCamera = true;
    /** 是否美颜 */
    private boolean mCanBeauty = true;
    /** 是否多拍  */
    private boolean mUseMultiShoot = false;

    /**界面状态:0:纯录制；1：滤镜美颜音乐；2：编辑卡点；3：编辑抠像*/
    private int mMenuStatue = 0;

    /**最大录制时长*/
    private int mVideoMaxTime = 0;
    /**最小录制时长*/
    private int mVideoMinTime = 0;
    /** 录制的速度 */
    private double mRecordSpeed = 1;

    private static final String MENU_STATUE = "menu_statue";
    private static final String TIME_MAX = "max_time";
    private static final String TIME_MIN = "min_time";
    private static final String MULTI_SHOOT = "multi_shoot";

    /** 摄像机父类布局 */
    private RelativeLayout mCameraParent;
    /** 拍摄控制布局 */
    private GlTouchView mGlTouchView;
    /** 打开开关动画 */
    private ImageView mIvOpenTop,mIvOpenBottom;
    /** 延时时间指示 */
    private TextView mTvDelay;
    /** 延时 */
    private int mDelayTime = 0;
    /** true : 预览 false:录制 */
    private boolean mIsPreview = false;
    /**可跳转下一步的文件列表*/
    private final ArrayList<String> mSaveFileList = new ArrayList<>();
    /** 视频总时长 */
    private int mRecordTotalTime = 0;
    /** 当前录制的视频总时长 */
    private int mCurrentTotalTime;
    /** 拍照 true:拍照 false:录制 */
    private boolean mIsPhoto = true;
    /** 延时拍摄 */
    private int mDelayStep = 5;

    /** 菜单部分,包括音乐主题等菜单   */
    private View mMenuView;
    /**二级菜单*/
    private View mMenuLevelTwo;
    /**
     * Main menu fragment hosted in mMenuView; it receives the running duration text, the
     * saved-file list and the recording on/off state.
     */
    private RecorderFragment mRecorderFragment;
    /**二级菜单子界面*/
    private BaseFragment mCurrentFragment;
    /** 滤镜 */
    private RecorderFilterFragment mFilterFragment;
    /** 音乐 */
    private RecorderMusicFragment mMusicFragment;
    /** 美颜 */
    private RecorderBeautyFragment mBeautyFragment;
    /**五官调整参数*/
    private VisualFilterConfig.FaceAdjustment mFaceAdjustment;

    /**
     * Picture-in-picture views: mRlVideo is shown only for a video template, mPflVideo frames the
     * template video and mPflCamera frames the small camera preview, both sized from mMediaAsp.
     */
    private RelativeLayout mRlVideo;
    private RelativeLayout mPflVideo;
    private ExtVideoView mVideoView;
    private ImageView mIvZoom;
    private ImageView mIvZoomSmall;
    /**视频比例*/
    private float mMediaAsp;
    private RelativeLayout mPflCamera;
    private RelativeLayout mCameraParentSmall;

    /**
     * Output path of the clip being recorded: set in startRecorder, read in onRecordEnd, cleared
     * on failure, and reused as the merge target in mergeMedia.
     */
    private String mLocalSaveFileName;

    /**
     * @param activity:
     * @param statue:0:纯录制快手界面;1:滤镜美颜音乐；2:编辑卡点；3:编辑抠像
     * @param max:最大录制时间
     * @param min:最小录制时间
     * @param requestCode
     */
    public static void newInstance(Activity activity,int statue,int max,int min,boolean shoot,boolean isMerge,MediaObject templateMedia, int requestCode) {
        // Packs every launch option into the intent so init can restore it; the screen reports
        // back through onActivityResult with the given request code.
        Intent intent = new Intent(activity, RecorderNewActivity.class);

        intent.putExtra(MENU_STATUE,statue);
        intent.putExtra(TIME_MAX,max);
        intent.putExtra(TIME_MIN,min);
        intent.putExtra(MULTI_SHOOT,shoot);
        intent.putExtra(MERGE_MEDIA,isMerge);
        intent.putExtra(TEMPLATE_MEDIA,templateMedia);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(com.dalrivio.lite.R.anim.alpha_in, com.dalrivio.lite.R.anim.alpha_out);
    }

    /**
     * 模板拍摄
     *
     * @param activity
     * @param statue：0：纯录制快手界面;1:滤镜美颜音乐；2:编辑卡点；3:编辑抠像
     * @param sec    录制时长
     */
    public static void onTemplate(Activity activity,MediaObject mediaObject,int statue,int sec, int requestCode) {
        // Template capture allows twice the template length and requires the full length, with
        // single-shot mode and merging on; for sec = 15 that passes max 30 and min 15.
        newInstance(activity,statue,sec * 2,sec,false,true,mediaObject, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The navigation bar is hidden before super.onCreate, so the window starts without it.
        CoreUtils.hideVirtualBar(this);
        super.onCreate(savedInstanceState);
        // Keeps the display awake while previewing or recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.bl);
        initView();
        // init looks up views that initView has just bound, so these two calls must stay in this
        // order.
        init();

        // Camera set-up is left to onCameraPermissionGranted rather than done here.
        checkPermission();
    }

    private void init() {
        // Every callback of this handler is empty, so filter swipes, taps and double taps on the
        // touch view have no effect; only the zoom handler set below acts on gestures.
        mGlTouchView.setViewHandler(new GlTouchView.CameraCoderViewListener() {
            @Override
            public void onFilterChangeStart(boolean cartoon, double argWeighted) {
            }

            @Override
            public void onFilterChanging(boolean cartoon, double argWeighted) {

            }

            @Override
            public void onFilterChangeEnd() {
            }

            @Override
            public void onFilterChangeCanceled() {
            }

            @Override
            public void onSingleTapUp(MotionEvent e) {

            }

            @Override
            public void onDoubleTap(MotionEvent e) {

            }

            @Override
            public void onSwitchFilterToLeft() {

            }

            @Override
            public void onSwitchFilterToRight() {

            }

            @Override
            public void onFilterCanceling(boolean cartoon, double argWeighted) {
            }
        });
        mCameraZoom = new CameraZoomHandler(this, null);
        mGlTouchView.setZoomHandler(mCameraZoom);
        //录制页
        mRecorderFragment = RecorderFragment.newInstance();
        // The recorder menu goes into R.id.ai2, the same container later shown and hidden as
        // mMenuView.
        changeFragment(R.id.ai2, mRecorderFragment);
        mCameraConfig = SdkEntry.getSdkService().getCameraConfig();
        mUIConfiguration=SdkEntry.getSdkService().getUIConfig();
        // Starts on the front camera unless the configuration makes the rear camera the default.
        mIsFrontCamera = !mCameraConfig.dafaultRearCamera;

        Intent intent=getIntent();
        // The MULTI_SHOOT fallback is true, unlike the field default of false; newInstance always
        // writes the extra, so the fallback applies only to other launchers.
        if (intent!=null){
            mMenuStatue=intent.getIntExtra(MENU_STATUE,0);
            mVideoMaxTime=intent.getIntExtra(TIME_MAX,0);
            mVideoMinTime=intent.getIntExtra(TIME_MIN,0);
            mUseMultiShoot=intent.getBooleanExtra(MULTI_SHOOT,true);
            mIsMergeMedia=intent.getBooleanExtra(MERGE_MEDIA,true);
            mTemplateMedia =intent.getParcelableExtra(TEMPLATE_MEDIA);
        }
        // Must run after mTemplateMedia has been read from the intent, because initVideo returns
        // early when it is null.
        initVideo();
    }

    /**
     * 实时人脸预览
     */
    private void initAI() {
        // Prepares the face analyzer; the callback below hands it downscaled preview frames, and
        // onDestroy releases it.
        AnalyzerManager.getInstance().init(this);
        RecorderCore.setTextureCallBack(new IRecorderTextureCallBackEx() {
            //直接预览图片太大，所以改为以下尺寸进行人脸检测
            private static final int MIN_BITMAP = 640;
            // MIN_BITMAP is the short side of the analysis bitmap; mWidth/mHeight hold the preview
            // size after any rotation swap, and mZoomWidth/mZoomHeight hold the analysis size,
            // worked out once on the first qualifying frame.
            private int mWidth, mHeight;
            private int mZoomWidth, mZoomHeight;
            private GLES20Canvas mGLES20Canvas;
            private RawTexture mRawTexture;
            private ExtTexture mExtTexture;
            private int mDegree;
            private Bitmap mFrameBitmap;
            private ByteBuffer mByteBuffer;
            private void setSize(int width, int height) {
                mWidth = width;
                mHeight = height;

            }

            @Override
            public void onGetCameraPreviewSize(int width, int height, int rotation) {
                mWidth=width;
                mHeight=height;
                // At 90 or 270 degrees the width and height are swapped, and the draw angle
                // becomes (rotation+180)%360: 90 gives 270 and 270 gives 90. Other rotations are
                // used as they are.
                if (rotation % 180 == 90) {
                    //旋转90或270度之后,宽高需要交换
                    setSize(height,width);
                    this.mDegree  =(rotation+180)%360;

                }else {
                    setSize(width,height);
                    this.mDegree=rotation;
                }
            }

            // Analysis runs only once the preview size is known and a face adjustment with big
            // eyes or face lift above zero exists; otherwise the frame passes straight through.
            // The texture id is always returned unchanged, so the picture shown is not drawn by
            // this callback.
            @Override
            public int onDrawFrame(int textureId, float[] texMatrix, int target) {
                //控制融合
                if (mWidth>0&&mHeight>0&&mFaceAdjustment!=null
                        &&(mFaceAdjustment.getBigEyes()>0||mFaceAdjustment.getFaceLift()>0)){
                    // Scales the short side to 640: a 1280x720 preview gives 1137x640. If the
                    // preview is narrower than the scaled width, the full size is used instead, so
                    // 480x360 gives 853x640 at first and then falls back to 480x360.
                    if (mZoomWidth<=0 || mZoomHeight<=0){
                        if (mWidth > mHeight) {
                            mZoomHeight = MIN_BITMAP;
                            mZoomWidth = (int) (MIN_BITMAP * mWidth * 1f / mHeight);
                        } else {
                            mZoomWidth = MIN_BITMAP;
                            mZoomHeight = (int) (MIN_BITMAP * mHeight * 1f / mWidth);
                        }
                        if (mWidth<mZoomWidth){
                            mZoomWidth = mWidth;
                            mZoomHeight = mHeight;
                        }
                    }

                    // The canvas, off-screen texture and pixel buffer are created once at the full
                    // preview size (4 bytes per RGBA pixel), which is at least as large as the
                    // analysis region read back later.
                    if (mGLES20Canvas == null) {
                        mGLES20Canvas = new GLES20Canvas();
                        mGLES20Canvas.setSize(mWidth, mHeight);
                        mRawTexture = new RawTexture(mWidth, mHeight, false);
                    }

                    if (mByteBuffer == null) {
                        mByteBuffer = ByteBuffer.allocateDirect(mWidth * 4 * mHeight)
                                .order(ByteOrder.LITTLE_ENDIAN);
                    }

                    // Wraps the camera texture, rebuilding the wrapper whenever the incoming
                    // texture id changes; target 1 selects the external OES target, anything else
                    // a plain 2D texture.
                    if (mExtTexture == null || mExtTexture.getId() != textureId) {
                        mExtTexture = new ExtTexture(mGLES20Canvas,
                                target == 1 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D,
                                textureId);
                        GLES20.glFinish();
                        mExtTexture.setOpaque(false);
                        mExtTexture.setFlipperVertically(true);
                    }

                    mFrameBitmap = null;

                    realTimeFace(texMatrix);
                }
                return textureId;
            }

            // Guard so that only one face analysis is in flight; frames that arrive meanwhile skip
            // realTimeFace entirely.
            private boolean mIsFaceIng=false;

            /**
             * 使用面部识别快速获取大眼,瘦脸,小脸参数
             */
            private void realTimeFace(float[] texMatrix) {

                // Reads the current frame into a bitmap on the GL thread and passes it to the
                // async analyzer. On success the landmark points are stored in mFaceAdjustment and
                // sent to the recorder. On failure the adjustment is switched off; after a
                // "no_init" error the guard stays set, so no further frames are analysed.
                if (mIsFaceIng)return;
                mIsFaceIng=true;
                mFrameBitmap= getBitmap(texMatrix,mZoomWidth,mZoomHeight);
                AnalyzerManager.getInstance().asyncFace(mFrameBitmap, new OnEngineFaceListener() {
                    @Override
                    public void onSuccess(PointF[] facePoint, PointF[] oricPoint, float realTimeBrightness) {
                        mFaceAdjustment.setFacePoints(facePoint);
                        RecorderCore.enableFaceAdjustment(mFaceAdjustment);
                        mIsFaceIng=false;
                    }

                    @Override
                    public void onFail(String error) {
                        RecorderCore.enableFaceAdjustment(null);
                        if (!"no_init".equals(error)){
                            mIsFaceIng=false;
                        }
                    }
                });


            }

            /**
             * 获取单帧视频数据转成bitmap
             *
             * @param texMatrix
             */
            private Bitmap getBitmap(float[] texMatrix, int width, int height) {
                // Draws the camera texture, rotated by mDegree, into the off-screen target at the
                // analysis size. glReadPixels then copies the RGBA pixels into the buffer, and
                // glFinish waits for the copy to end. The buffer is rewound so
                // copyPixelsFromBuffer starts at byte 0, and the render target is closed before
                // the bitmap is returned.
                mGLES20Canvas.beginRenderTarget(mRawTexture);
                GLES20Canvas.rotateTextureMatrix(texMatrix, mDegree);
                mGLES20Canvas.drawTexture(mExtTexture, texMatrix, 0, 0, width, height);

                mByteBuffer.clear();
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                        mByteBuffer);
                GLES20.glFinish();
                mByteBuffer.rewind();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(mByteBuffer);
                mGLES20Canvas.endRenderTarget();
                mGLES20Canvas.deleteRecycledResources();
                mByteBuffer.clear();
                return bitmap;
            }

            @Override
            public void onDrawFrameEnd() {

            }
        },false);
    }

    /**
     * 初始化摄像头
     */
    private void initCamera() {
        // The recorder config is set on every call, but prepare runs only while mRecordPrepared is
        // false; switchAsp clears that flag so the camera is prepared again.
        BaseVirtual.Size recorderSize = AppConfiguration.getRecorderSize(false);
        RecorderCore.setRecorderConfig(new RecorderConfig()
                .setVideoSize(recorderSize.getWidth(), recorderSize.getHeight())
                .setVideoFrameRate(mCameraConfig.getRecordVideoFrameRate())
                .setVideoBitrate(AppConfiguration.getRecorderBitrate() * 1000)
                .setEnableFront(mIsFrontCamera).setEnableBeautify(mCanBeauty)
                .setKeyFrameTime(mCameraConfig.recordVideoKeyFrameTime)
                .setEnableAutoFocus(true).setEnableAutoFocusRecording(false));
        if (!mRecordPrepared) {
            mRecordPrepared = true;
            mRecorderCallBack = new RecorderCallBack();
            // The preview is attached to the small picture-in-picture parent when mIsPreview is
            // true, and to the full-screen parent otherwise.
            RecorderCore.prepare(mIsPreview ? mCameraParentSmall : mCameraParent, mRecorderCallBack);
            RecorderCore.enableBeauty(mCanBeauty);
            RecorderCore.setCameraZoomHandler(mCameraZoom);
            RecorderCore.setMute(mCameraConfig.audioMute);
        }
    }


    private void initMusic() {

    }

    /**
     * Sets up picture-in-picture only for a video template; with no template, or an image
     * template, the layout stays hidden.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initVideo() {
        if (mTemplateMedia==null) {
            return;
        }
        //视频画中画不支持图片
        if (mTemplateMedia.getMediaType() == MediaType.MEDIA_IMAGE_TYPE){
            return;
        }
        mRlVideo.setVisibility(View.VISIBLE);
        // While the camera is full screen, toggles the template frame: a frame wider than 32dp
        // collapses to a 32dp square, and a collapsed one grows back to 200dp on its long side at
        // the template's aspect.
        mIvZoom.setOnClickListener(view -> {
            int min = CoreUtils.dip2px(RecorderNewActivity.this,32);
            int max = CoreUtils.dip2px(RecorderNewActivity.this,200);
            if (!mIsPreview) {
                int w;int h;
                // Width above the 32dp minimum counts as expanded; the icon swaps to match the new
                // state.
                if (mPflVideo.getWidth()>min) {
                    w=min;
                    h=min;
                    mIvZoom.setImageResource(R.drawable.ayp);
                }else {
                    if (mMediaAsp > 1) {
                        w = max;
                        h = (int) (max / mMediaAsp);
                    } else {
                        h = max;
                        w = (int) (max * mMediaAsp);
                    }
                    mIvZoom.setImageResource(R.drawable.ayq);
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPflVideo.getLayoutParams();
                lp.width = w;
                lp.height = h;
                mPflVideo.setLayoutParams(lp);
            }
        });
        // Same toggle for the small camera frame, active only while mIsPreview is true.
        mIvZoomSmall.setOnClickListener(view -> {
            int min = CoreUtils.dip2px(RecorderNewActivity.this,32);
            int max = CoreUtils.dip2px(RecorderNewActivity.this,200);

            if (mIsPreview) {
                int w;int h;
                if (mPflCamera.getWidth()>min) {
                    w=min;
                    h=min;
                    mIvZoomSmall.setImageResource(R.drawable.ayp);
                }else {
                    if (mMediaAsp > 1) {
                        w = max;
                        h = (int) (max / mMediaAsp);
                    } else {
                        h = max;
                        w = (int) (max * mMediaAsp);
                    }
                    mIvZoomSmall.setImageResource(R.drawable.ayq);
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPflCamera.getLayoutParams();
                lp.width = w;
                lp.height = h;
                mPflCamera.setLayoutParams(lp);
            }
        });
        // Aspect of the template, width over height; a 1920x1080 clip gives 1.78, so the long side
        // is 200dp and the short side about 112dp.
        mMediaAsp=mTemplateMedia.getWidth()*1f/mTemplateMedia.getHeight();
        int w;int h;int whSize=CoreUtils.dip2px(RecorderNewActivity.this,200);
        if (mMediaAsp>1){
            w=whSize;
            h=(int)(whSize/mMediaAsp);
        }else {
            h=whSize;
            w=(int)(whSize*mMediaAsp);
        }
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) mPflVideo.getLayoutParams();
        lp.width=w;
        lp.height=h;
        mPflVideo.setLayoutParams(lp);

        // The camera frame gets the same size as the video frame, so both picture-in-picture panes
        // start equal.
        RelativeLayout.LayoutParams lp2=(RelativeLayout.LayoutParams) mPflCamera.getLayoutParams();
        lp2.width=w;
        lp2.height=h;
        mPflCamera.setLayoutParams(lp2);

        String mediaPath=mTemplateMedia.getMediaPath();
        mVideoView.setVideoURI(Uri.parse(mediaPath));

        // Playback starts once prepared, muted, and restarts on completion so the template loops.
        mVideoView.setOnPreparedListener(mp -> mp.start());

        mVideoView.setVolume(0);
        mVideoView.setOnCompletionListener(mp -> mVideoView.start());
    }

    /**
     * Receives recorder events and turns them into UI updates and saved-file bookkeeping.
     * mIsFailed is set by onRecordFailed and consumed by the next onRecordBegin, which then skips
     * the UI update once.
     */
    public class RecorderCallBack implements IRecorderCallBackShot {
        private boolean mIsFailed;

        @Override
        public void onPermissionFailed(int action, String type) {
            mLocalSaveFileName = null;
        }

        @Override
        public void onPrepared(int callbackType, String text) {
            // Only callbackType 1 opens the camera gate animation.
            if (callbackType == 1) {
                startOpenCamGate();
            }
        }

        @Override
        public void onCamera(int callbackType, String text) {
            // Code -2 marks the camera as not prepared and runs the permission-failure handling;
            // any code of 1 or more refreshes which camera is active.
            if (callbackType==-2){
                mCameraPrepared =false;
                onCameraPermissionFailed();
            }else  if (callbackType>= 1){
                mIsFrontCamera = RecorderCore.isFaceFront();
            }
        }

        /**
         * elapsed covers only the current clip, so it is added to the finished clips' total. With
         * 10000 already recorded, elapsed 5001 and a max of 15000, the total is 15001 and
         * recording stops. A max of 0 means no limit.
         */
        @Override
        public void onGetRecordStatus(int elapsed, int percent, int status) {
            mCurrentTotalTime = mRecordTotalTime + elapsed;
            if (mVideoMaxTime != 0 && mCurrentTotalTime > mVideoMaxTime) {
                stopRecorder();
            }
            String time = Utils.stringForTime(mRecordTotalTime + elapsed, false, true);
            mRecorderFragment.screenDuration(time, percent);
        }

        @Override
        public void onRecordBegin(int callbackType, String text) {
            if (!mIsFailed && callbackType == 1) {
                recordUI();
            } else {
                mIsFailed = false;
            }
        }

        @Override
        public void onRecordEnd(int callbackType, String text) {
            // If the activity stopped while this clip was still recording, the camera release
            // deferred by onStop happens here.
            if (mRecycleCamera){
                mRecycleCamera=false;
                RecorderCore.resetPrepared();
            }
            recordUI();
            // On success the clip's duration is read from the file, converted with s2ms and added
            // to the running total, and the path joins the list; on failure only the list display
            // is refreshed.
            if (callbackType>= 1) {
                VideoConfig videoConfig = new VideoConfig();
                int time = Utils.s2ms(VirtualVideo.getMediaInfo(mLocalSaveFileName, videoConfig));
                mRecordTotalTime += time;
                mCurrentTotalTime = mRecordTotalTime;
                mSaveFileList.add(mLocalSaveFileName);
            }
            showSaveFile();
        }

        @Override
        public void onRecordFailed(int callbackType, String text) {
            mIsFailed = true;
            // Code -3 shows the audio-permission hint and -16 shows its error code; other failures
            // give no message. In all cases the pending path is dropped.
            if (callbackType==-3) {
                onAutoToast(getString(com.dalrivio.lite.R.string.dialog_tips),
                        getString(com.dalrivio.lite.R.string.permission_audio_error_p_allow));
            }else if (callbackType== -16){
                onAutoToast(getString(com.dalrivio.lite.R.string.dialog_tips),
                        getString(com.dalrivio.lite.R.string.error_code, callbackType));
            }
            mLocalSaveFileName = null;
        }

        @Override
        public void onScreenShot(int callbackType, String path) {
            // With multi-shoot the photo is kept and the screen stays open for more; otherwise the
            // first photo ends the capture through onSuccess.
            shootSound();
            mSaveFileList.add(path);
            if (mUseMultiShoot) {
                showSaveFile();
            } else {
                onSuccess();
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Binds every view; must run before init, which uses mGlTouchView and the
        // picture-in-picture views.
        mCameraParent = $(R.id.qd);
        PreviewFrameLayout frameLayout = $(R.id.qf);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.setMargins(0, 0, 0, 0);
        frameLayout.setLayoutParams(flp);
        frameLayout.setAspectRatio(0.0d);
        mGlTouchView = $(R.id.a1j);
        mIvOpenTop = $(R.id.a68);
        mIvOpenBottom = $(R.id.a67);

        mTvDelay = $(R.id.blp);

        // mMenuView holds the first-level recorder menu and mMenuLevelTwo the panel for beauty,
        // filter and music; changeFragment and hideFragment switch between them.
        mMenuView=$(R.id.ai2);
        mMenuLevelTwo=$(R.id.a0j);

        mRlVideo=$(R.id.axn);
        mPflVideo=$(R.id.amt);
        mVideoView=$(R.id.bix);
        mIvZoom=$(R.id.aa6);
        mPflCamera=$(R.id.qg);
        mCameraParentSmall=$(R.id.qe);
        mIvZoomSmall=$(R.id.aa7);
    }

    /**
     * 拍照音效
     */
    private void shootSound() {
        // The shutter sound plays only when the notification stream is not muted; a null player
        // from create is skipped, and any exception is only printed.
        try {
            final AudioManager meng = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                MediaPlayer mp = MediaPlayer.create(this,
                        Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
                if (mp != null)
                    mp.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used both as the recording orientation and as the countdown's end value.
     */
    public static final int ZERO = 0;

    @Override
    public void onDelay(int time) {
        // Stored only; the next capture reads it in onDelay.
        mDelayTime = time;
    }

    /**
     * The capture button: stops a running recording, otherwise starts a capture (after the
     * delay) in the mode shown, where mode 0 (isPhoto) takes pictures.
     */
    @Override
    public void onRecorder(boolean isPhoto) {
        if (RecorderCore.isRecording()) {
            stopRecorder();
        } else {
            mIsPhoto = isPhoto;
            onDelay();
        }
    }

    /**
     * 显示缓存文件
     */
    private void showSaveFile() {
        // Passes the live list to the fragment, so it reflects later additions and removals.
        mRecorderFragment.setSaveFile(mSaveFileList);
    }

    /**
     * 录制完成之后更新UI操作
     */
    private void recordUI() {
        // Closes any second-level menu, hides the countdown and mirrors
        // RecorderCore.isRecording(), so the same call serves both recording begin and end.
        onSure();
        mTvDelay.setVisibility(View.GONE);
        mRecorderFragment.setRecorderUI(RecorderCore.isRecording());
    }

    /**
     * Shows mDelayStep, then either starts the capture at zero or decrements and reposts after one
     * second. A delay of 3 shows 3, 2, 1 and 0, starting about three seconds after the first run.
     */
    private final Runnable mRunnableWaiting = new Runnable() {
        @Override
        public void run() {
            mTvDelay.setText(String.valueOf(mDelayStep));
            if (mDelayStep <= ZERO) {
                startRecorder();
            } else {
                mDelayStep--;
                mHandler.postDelayed(mRunnableWaiting, 1000);
            }
        }
    };

    /**
     * 开始录制
     */
    private void startRecorder() {
        // A photo is shot at the recorder size with quality 100; a video records to a fresh file
        // at mRecordSpeed. A failure to start is only printed, and nothing else is updated here.
        RecorderCore.setOrientation(ZERO);
        mTvDelay.setVisibility(View.GONE);
        if (mIsPhoto) {
            BaseVirtual.Size recorderSize = AppConfiguration.getRecorderSize(false);
            RecorderCore.shotPicture(true, PathUtils.getShotPath(true), recorderSize.width, recorderSize.height, 100);
        } else {
            mLocalSaveFileName = PathUtils.getMp4FileNameForSdcard();
            try {
                RecorderCore.startRecord(mLocalSaveFileName, null, mRecordSpeed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止录制
     */
    private void stopRecorder() {
        // Does nothing when no recording is running; the end is reported later through
        // onRecordEnd.
        if (RecorderCore.isRecording()) {
            RecorderCore.stopRecord();
        }
    }

    /**
     * 录制延时进行中的操作
     */
    private void onDelay() {
        // Low storage only shows a warning; the capture still goes ahead.
        if (!CheckSDSizeUtils.getSDIsThanCurrentSize(PathUtils.getRdVideoPath())) {
            onAutoToast("",getString(com.dalrivio.lite.R.string.sd_not_enough_record));
        }
        int max = mVideoMaxTime;
        // Once the accumulated time has reached a non-zero maximum, no further capture is started.
        if (max != 0 && mRecordTotalTime >= max) {
            onAutoToast("","\u5df2\u5f55\u5236\u8fbe\u6700\u5927\u65f6\u95f4");
            return;
        }
        // A delay of zero or less captures at once; otherwise the countdown is shown and its first
        // tick is posted straight away.
        if (mDelayTime <= ZERO) {
            startRecorder();
        } else {
            mDelayStep = mDelayTime;
            mTvDelay.setVisibility(View.VISIBLE);
            mHandler.post(mRunnableWaiting);
        }
    }

    /**
     * 放弃编辑的确定提示框
     */
    private void onGiveUpAlert() {
        // Confirming deletes every captured file, empties the list and runs onBackPressed again;
        // with the list empty, that call ends in finishCamGate unless a fragment or the countdown
        // takes the press first.
        Dialog dialog = SysAlertDialog.createAlertDialog(this, getString(com.dalrivio.lite.R.string.dialog_tips), getString(R.string.aiy),
                getString(com.dalrivio.lite.R.string.del), R.color.d8, (dialog1, which) -> {
                    dialog1.dismiss();
                    for (String path : mSaveFileList) {
                        Utils.cleanTempFile(path);
                    }
                    mSaveFileList.clear();
                    onBackPressed();
                }, getString(com.tapjoy.sdk.R.string.cancel), R.color.bz, (dialog1, which) -> dialog1.dismiss(), false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh foreground clears any deferred camera release left from onStop.
        mRecycleCamera=false;
        try {
            if (AppConfiguration.isTrainingCaptureVideo()) {
                AppConfiguration.setTrainingCaptureVideo(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops recording; the stop completes asynchronously through
        // onRecordEnd.
        if (RecorderCore.isRecording())
            stopRecorder();
    }

    private RecorderCallBack mRecorderCallBack;
    private boolean mRecycleCamera=false;

    @Override
    public void onStart() {
        super.onStart();
        // A countdown that onStop cut short goes on.
        if (mTvDelay.getVisibility() == View.VISIBLE) {
            mHandler.postDelayed(mRunnableWaiting, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the countdown, which onStart resumes while mTvDelay is still visible.
        mHandler.removeCallbacks(mRunnableWaiting);
        // Skipped while finishing or without permission. If a recording is still ending, the
        // release is deferred to onRecordEnd through mRecycleCamera; otherwise the prepared camera
        // is released now.
        if (!mIsFinish && permissionGranted) {
            if (RecorderCore.isRecording()) {
                mRecycleCamera = true;
            }else {
                mRecycleCamera = false;
                RecorderCore.resetPrepared();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the handlers from the touch view, clears all pending posts including the
        // countdown, and releases the face analyzer started in initAI.
        if (mGlTouchView != null) {
            mGlTouchView.setViewHandler(null);
            mGlTouchView.setZoomHandler(null);
            mGlTouchView = null;
        }
        mCameraZoom = null;
        mRecorderCallBack = null;
        mHandler.removeCallbacksAndMessages(null);
        AnalyzerManager.getInstance().release();
    }

    @Override
    public void onBeauty() {
        // The beauty menu is created once and reused on later openings.
        if (mBeautyFragment==null){
            mBeautyFragment= RecorderBeautyFragment.newInstance();
            mBeautyFragment.setBeautyListener(new RecorderBeautyFragment.OnBeautyListener() {
                @Override
                public void videoStart() {

                }

                @Override
                public void videoPause() {

                }

                @Override
                public void onBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
                    // Skin settings go straight to the recorder.
                    RecorderCore.enableBeauty(skinBeauty);
                }

                @Override
                public void onFiveSense(float eyeSize,float thinFace) {
                    // Created on first use. Its big-eye and face-lift values decide whether
                    // onDrawFrame runs face analysis, which later fills in the face points.
                    if (mFaceAdjustment==null){
                        mFaceAdjustment=new VisualFilterConfig.FaceAdjustment();
                    }
                    mFaceAdjustment.setBigEyes(eyeSize)
                            .setFaceLift(thinFace);
                }
            });
        }
        changeFragment(mBeautyFragment);
    }

    @Override
    public void onMusic() {
        // The music menu is created once; picking a track clears the recorder's music before
        // adding the new one, so only one track is active.
        if (mMusicFragment==null){
            mMusicFragment=RecorderMusicFragment.newInstance(mUIConfiguration.soundTypeUrl,mUIConfiguration.soundUrl,mUIConfiguration.mCloudAuthorizationInfo);
            mMusicFragment.setMusicListener((music, musicName) -> {
                RecorderCore.clearMusic();
                RecorderCore.addMusic(music);
                mRecorderFragment.setMusic(musicName);
            });

        }
        changeFragment(mMusicFragment);
    }

    @Override
    public void onFilter() {
        if (mFilterFragment==null){
            mFilterFragment=RecorderFilterFragment.newInstance(mUIConfiguration.mResTypeUrl,mUIConfiguration.filterUrl);
            mFilterFragment.setFilterListener(new RecorderFilterFragment.OnFilterListener() {
                @Override
                public void videoStart() {

                }
                @Override
                public void videoPause() {
                }
                @Override
                public void onFilter(FilterInfo filterInfo) {
                    // A null choice removes the lookup filter; otherwise the filter file and its
                    // default strength are applied.
                    if (filterInfo==null){
                        RecorderCore.setLookupFilter(null);
                    }else {
                        VisualFilterConfig config=filterInfo.getLookupConfig();
                        RecorderCore.setLookupFilter(config.getFilterFilePath());
                        RecorderCore.setFilterValue(config.getDefaultValue());
                    }
                }
            });
        }
        changeFragment(mFilterFragment);
    }

    /**
     * 通过fragment的替换展示不同的图层
     */
    private void changeFragment(BaseFragment fragment) {

        // Hides the open panel and shows the given fragment in R.id.a0j, adding it on first use,
        // then slides the panel in and hides the first-level menu. A null fragment leaves
        // everything unchanged.
        if (fragment==null){
            return;
        }

        if (mCurrentFragment!=null){
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        if (!fragment.isAdded()){
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.a0j,fragment).show(fragment).commitAllowingStateLoss();
        }else {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        // The second-level panel is made clickable so taps on it are consumed by the panel itself.
        mMenuLevelTwo.setClickable(true);
        mMenuLevelTwo.setVisibility(View.VISIBLE);
        Animation animation= AnimationUtils.loadAnimation(this,com.dalrivio.lite.R.anim.slide_in);
        mMenuLevelTwo.startAnimation(animation);
        mCurrentFragment=fragment;
        mMenuView.setVisibility(View.GONE);
    }

    /**
     * 隐藏子fragment
     */
    public void hideFragment(){

        // Reverses changeFragment: hides the open panel, forgets it and shows the first-level menu
        // again.
        if (mCurrentFragment!=null){
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        mCurrentFragment=null;
        mMenuLevelTwo.setVisibility(View.GONE);
        mMenuView.setVisibility(View.VISIBLE);
    }


    /**
     * 监听返回事件
     */
    @Override
    public void onBackPressed() {
        // Back is handled in order: an open panel's fragment first (-1 means not handled), then a
        // running countdown is cancelled, then the recorder fragment, then a discard prompt when
        // files exist, and only then the exit.
        if (mMenuLevelTwo.getVisibility()==View.VISIBLE&&mCurrentFragment!=null) {
            if (mCurrentFragment.onBackPressed()!=-1) {
                return;
            }
        }
        if (mTvDelay.getVisibility()==View.VISIBLE){
            mHandler.removeCallbacks(mRunnableWaiting);
            mTvDelay.setVisibility(View.GONE);
            return;
        }
        if (mRecorderFragment.onBackPress()!=-1){
            return;
        }
        if (mSaveFileList.size()>0){
            onGiveUpAlert();
        }else {
            finishCamGate();
        }
    }

    @Override
    public void onNext() {
        // Same completion path as a single photo: return the result, or exit if nothing was
        // captured.
        onSuccess();

    }

    /**
     * @return 是否可以点击下一步按钮
     */
    @Override
    public boolean isNext() {
        // Next is allowed once the accumulated time reaches the minimum: with a minimum of 15000,
        // 14000 gives false and 15000 gives true.
        return mVideoMinTime <= mRecordTotalTime;
    }

    /**
     * 应用完成拍摄后操作
     */
    private void onSuccess() {
        // The mode of the last capture decides how the whole list is handled: all entries as
        // photos for the gallery, or all as clips to merge or return. An empty list exits without
        // a result.
        if (mSaveFileList.size() > 0) {
            if (mIsPhoto) {
                for (String imgPath : mSaveFileList) {
                    insertPicToGallery(imgPath);
                }
                onResult();
            } else {
                if (mIsMergeMedia) {
                    mergeMedia();
                } else {
                    onResult();
                }
            }
        }else {
            finishCamGate();
        }
    }

    /**
     * 保存图片到相册
     *
     * @param fileName 文件路径
     */
    private void insertPicToGallery(String fileName) {
        // Shows a success message only when the file exists and the gallery copy succeeds;
        // otherwise a failure message.
        if (PathUtils.fileExists(fileName)) {
            if (FileUtils.savePhoto2Gallery(this, fileName)) {
                onAutoToast("",getString(R.string.a9h));
            } else {
                onAutoToast("",getString(com.dalrivio.publik.R.string.photo_save_fail));
            }
        } else {
            onAutoToast("",getString(com.dalrivio.publik.R.string.photo_save_fail));
        }
    }

    private void onAutoToast(String title, String content) {
        // Every message on this screen uses this auto-hiding dialog.
        SysAlertDialog.showAutoHideDialog(this, title, content, 0);
    }

    /**
     * 合成视频
     */
    private void mergeMedia() {
        // Merging runs only for two or more clips; files that fail to load as media are skipped.
        // On success the single clips are deleted and the list holds just the merged file. On a
        // failed export the dialog closes and the clips stay, with no result sent.
        if (mSaveFileList.size() > 1) {
            final ArrayList<MediaObject> mediaList = new ArrayList<>();
            for (String filePath : mSaveFileList) {
                try {
                    mediaList.add(new MediaObject(filePath));
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
            mLocalSaveFileName = PathUtils.getMp4FileNameForSdcard();
            ExportUtils.fastExport(this, mediaList, null, mLocalSaveFileName, new ExportListener() {
                @Override
                public void onExportStart() {
                    SysAlertDialog.showLoadingDialog(RecorderNewActivity.this, null);
                }

                @Override
                public boolean onExporting(int current, int max) {
                    // Returning true lets the export continue.
                    return true;
                }

                @Override
                public void onExportEnd(int resultCode, int resultTime, String outputPath) {
                    SysAlertDialog.cancelLoadingDialog();
                    if(resultCode>= BaseVirtual.RESULT_SUCCESS ){
                        /*删除合成之前的单个文件*/
                        for (String fileName : mSaveFileList){
                            Utils.cleanTempFile(fileName);
                        }
                        mSaveFileList.clear();
                        mSaveFileList.add(mLocalSaveFileName);
                        onResult();
                    }
                }
            });
        } else {
            // A single clip is returned as it is.
            onResult();
        }
    }


    /**
     * Paths that cannot be loaded as media are left out of the media list, so it can be shorter
     * than the path list.
     */
    private void onResult() {
        Intent intent=new Intent();
        // The caller receives the file paths as a string list under "media_path_list", and the
        // editor the clips under "extra_media_list".
        intent.putExtra("media_path_list",mSaveFileList);
        ArrayList<MediaObject> medias = new ArrayList<>();
        for (String path : mSaveFileList) {
            try {
                medias.add(new MediaObject(this, path));
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        intent.putParcelableArrayListExtra("extra_media_list", medias);
        // RESULT_OK is set before the exit animation, which finishes the activity after a short
        // delay.
        setResult(RESULT_OK, intent);
        finishCamGate();
    }

    @Override
    public void onFlash() {
        onFlashModeClick();
    }

    /**
     * The speed picked in the menu; the next recording starts with it.
     */
    @Override
    public void onSpeed(double speed) {
        setRecordSpeed(speed);
    }

    @Override
    public void setRecordSpeed(double historySpeed) {
        // Read by startRecorder, so a change applies from the next clip on.
        mRecordSpeed = historySpeed;
    }

    @Override
    public void setRecordVideoMaxTime(int record_max_duration) {
        // Overrides the launch maximum; 0 removes the limit checked in onGetRecordStatus and
        // onDelay.
        mVideoMaxTime = record_max_duration;
    }

    /**
     * A new frame ratio (getAsp's modes) restarts the camera with it; ignored once something was
     * recorded or while recording.
     */
    @Override
    public void switchAsp(int aspMode) {
        if (!mSaveFileList.isEmpty() || RecorderCore.isRecording()) {
            return;
        }
        // The camera is released and re-prepared from scratch, and onCameraPermissionGranted
        // repeats the whole set-up, including a new texture callback.
        mMediaAsp = getAsp(aspMode);
        RecorderCore.resetPrepared();
        mRecordPrepared = false;
        onCameraPermissionGranted();
    }

    @Override
    public void onFlashModeClick() {
        // The front camera always has its flash forced off; the rear camera toggles its current
        // flash mode.
        if(mIsFrontCamera){
            RecorderCore.setFlashMode(false);
        }else {
            RecorderCore.setFlashMode(!RecorderCore.getFlashMode());
        }
        checkFlashMode();
    }

    @Override
    public void checkFlashMode() {
        // Reads the active camera back from the recorder, then enables the flash button only for
        // the rear camera.
        mIsFrontCamera = RecorderCore.isFaceFront();
        if (mRecorderFragment !=null){
            mRecorderFragment.setEnabledFlash(!mIsFrontCamera);
        }
    }

    @Override
    public void onSwitch() {
        onSwitchCameraButtonClick();
    }

    @Override
    public void onSwitchCameraButtonClick() {
        // The flash is turned off before leaving the rear camera; checkFlashMode then updates the
        // side and the button.
        if (!mIsFrontCamera){
            RecorderCore.setFlashMode(false);
        }
        RecorderCore.switchCamera();
        checkFlashMode();
    }

    /**
     * 删除文件
     *
     * @param position
     */
    @Override
    public void onDeleteFile(int position) {
        // Out-of-range positions are ignored. The clip's duration is subtracted so the limit and
        // next checks stay correct; if the file cannot be read as media, the total is not reduced
        // but the file is still deleted.
        if (position < 0 || position >= mSaveFileList.size())
            return;
        String pos = mSaveFileList.remove(position);
        try {
            MediaObject mediaObject = new MediaObject(pos);
            mRecordTotalTime -= Utils.s2ms(mediaObject.getDuration());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        Utils.cleanTempFile(pos);
        mRecorderFragment.setSaveFile(mSaveFileList);
    }

    /**
     * 取消
     */
    @Override
    public void onCancel() {
        onBackPressed();
    }

    @Override
    public void onDeleteMusic() {
        RecorderCore.clearMusic();
    }

    @Override
    public void onCameraPermissionGranted() {
        // Order matters: the face-analysis texture callback is installed before the camera is
        // prepared.
        RecorderCore.registerOSD(null); //取消水印
        initMusic();
        initAI();
        initCamera();
    }

    /**
     * 确定
     */
    @Override
    public void onSure() {
        hideFragment();
    }

    /**
     * 拍摄界面：0； 滤镜美颜音乐：1；编辑卡点：2；编辑抠像：3
     * @return
     */
    @Override
    public int getMenuStatue() {
        // Values: 0 capture, 1 filter/beauty/music, 2 beat editing, 3 cut-out editing, as read
        // from the launch intent.
        return mMenuStatue;
    }

    /**
     * 相机开启动画
     */
    private void startOpenCamGate() {
        // Runs once per prepared state: closes any camera-failure dialog and slides the two gate
        // halves out of view, keeping them there with fillAfter.
        if (mCameraPrepared) {
            return;
        }
        closeCameraFailedDialog();
        final Animation anim = AnimationUtils.loadAnimation(this, com.dalrivio.lite.R.anim.slide_out_to_top);
        anim.setFillAfter(true);
        final Animation anim2 = AnimationUtils.loadAnimation(this, com.dalrivio.lite.R.anim.slide_down_out);
        anim2.setFillAfter(true);
        mIvOpenTop.startAnimation(anim);
        mIvOpenBottom.startAnimation(anim2);
        mCameraPrepared = true;
    }

    /**
     * 界面退场
     */
    private void finishCamGate() {
        // The gate halves slide back in over 400ms, from half a screen above and below: on a
        // 2400px screen the top starts at -1200 and the bottom at +1200.
        int heightPixels = CoreUtils.getMetrics().heightPixels;
        final TranslateAnimation anim = new TranslateAnimation(0f, 0f, -heightPixels / 2f, 0);
        anim.setDuration(400);
        final TranslateAnimation anim2 = new TranslateAnimation(0f, 0f, heightPixels / 2f, 0);
        anim2.setDuration(400);
        anim.setFillAfter(true);
        anim2.setFillAfter(true);

        ViewGroup.LayoutParams params = mIvOpenBottom.getLayoutParams();
        if (params!=null){
            // The bottom half is made half the screen plus 100px tall so the closed gate covers
            // the screen.
            params.height=heightPixels/2+100;
            mIvOpenBottom.setLayoutParams(params);
        }
        // The halves are animated only if the gate was opened.
        if (mCameraPrepared) {
            mIvOpenTop.startAnimation(anim);
            mIvOpenBottom.startAnimation(anim2);
        }

        // After 300ms, mIsFinish is set so onStop skips its release, then the recorder is released
        // and destroyed and the activity finishes with no transition.
        mIvOpenBottom.postDelayed(() -> {
            mIsFinish = true;
            RecorderCore.resetPrepared();
            RecorderCore.onDestory();
            finish();
            overridePendingTransition(0, 0);
        },300);
    }
    /**
     * Set only in finishCamGate; onStop reads it so a finishing screen does not reset the camera a
     * second time.
     */
    private boolean mIsFinish=false;
}
