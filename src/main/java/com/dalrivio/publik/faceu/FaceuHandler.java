/*
 * Runs camera preview frames through the faceunity library and returns the processed texture.
 * onPreviewFrame stores each frame's bytes and size, and onDrawFrame passes them with the camera
 * texture and mItemsArray, the table of loaded item handles, to fuDualInputToTexture. Bundles load
 * on a FUItemWorker handler thread, whose results go into mEventQueue as Runnables, so only the
 * drawing thread writes mItemsArray and destroys handles. onInitFaceunity must run first and
 * recycle releases everything; FaceuUIHandler holds the beauty values and reports changes through
 * mCurItemId and mIsNeedUpdateFaceBeauty.
 */
package com.dalrivio.publik.faceu;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.faceunity.wrapper.faceunity;
import com.alvaza.recorder.api.IRecorderPreivewCallBack;
import com.alvaza.recorder.api.IRecorderTextureCallBack;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.Log;
import com.dalrivio.api.manager.FaceuConfig;
import com.dalrivio.api.manager.FaceuInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FaceuHandler implements IRecorderTextureCallBack, IRecorderPreivewCallBack {
    private static final String ASSETS = "assets:///";
    private static final String GRAPHICS_ASSETS_DIR = "faceu/graphics/";
    private static final String AI_MODEL_ASSETS_DIR = "faceu/model/";

    //beauty
    private static final String BUNDLE_FACE_BEAUTIFICATION
            = GRAPHICS_ASSETS_DIR + "face_beautification.bundle";
    //light_makeup
    private static final String BUNDLE_LIGHT_MAKEUP
            = "light_makeup/light_makeup.bundle";
    private static final String BUNDLE_CHANGE_FACE = "change_face/change_face.bundle";
    private static final String BUNDLE_FACE_MAKEUP
            = GRAPHICS_ASSETS_DIR + "face_makeup.bundle";
    private static final String BUNDLE_CARTOON_FILTER
            = GRAPHICS_ASSETS_DIR + "fuzzytoonfilter.bundle";
    private static final String BUNDLE_BEAUTIFY_BODY
            = GRAPHICS_ASSETS_DIR + "body_slim.bundle";

    private static final String BUNDLE_V3
            = "faceu/v3.bundle";
    private static final String BUNDLE_AI_MODEL_FACE_PROCESSOR
            = AI_MODEL_ASSETS_DIR + "ai_face_processor.bundle";
    private static final String BUNDLE_TONGUE
            = GRAPHICS_ASSETS_DIR + "tongue.bundle";
    private static final String BUNDLE_FXAA
            = GRAPHICS_ASSETS_DIR + "fxaa.bundle";
    private static final String BUNDLE_HAIR_NORMAL = "effect/hair_seg/hair_normal.bundle"; // 美发
    private static final String BUNDLE_HAIR_GRADIENT = "effect/hair_seg/hair_gradient.bundle"; // 美发
    /**
     * Input kinds that choose the branch taken in calculateRotationMode; the default of -1 means
     * live camera input.
     */
    public static final int EXTERNAL_INPUT_TYPE_NONE = -1;
    public static final int EXTERNAL_INPUT_TYPE_IMAGE = 0;
    public static final int EXTERNAL_INPUT_TYPE_VIDEO = 1;
    private final String TAG = "FaceuHandler";
    /**
     * Slot indexes into mItemsArray, which is sized by ITEM_ARRAYS_COUNT; only slots 0, 1 and 3
     * are ever given handles here, and every other slot stays 0.
     */
    private static final int ITEM_ARRAYS_FACE_BEAUTY_INDEX = 0;
    /**
     * Also used as the Message what code for an effect load, which FUItemHandler matches as case
     * 1.
     */
    public final static int ITEM_ARRAYS_EFFECT_INDEX = 1;
    private static final int ITEM_ARRAYS_LIGHT_MAKEUP_INDEX = 2;
    private static final int ITEM_ARRAYS_ABIMOJI_3D_INDEX = 3;
    private static final int ITEM_ARRAYS_BEAUTY_HAIR_INDEX = 4;
    private static final int ITEM_ARRAYS_CHANGE_FACE_INDEX = 5;
    private static final int ITEM_ARRAYS_CARTOON_FILTER_INDEX = 6;
    private static final int ITEM_ARRAYS_FACE_MAKEUP_INDEX = 7;
    private static final int ITEM_ARRAYS_BEAUTIFY_BODY = 10;
    private static final int ITEM_ARRAYS_COUNT = 11;
    /**
     * When true, onSurfaceCreated sends message 0 so the beauty bundle loads on the worker thread.
     */
    private boolean isNeedFaceBeauty = true;
    private boolean isNeedBeautyHair = false;
    private boolean isNeedAnimoji3D = false;
    private boolean isNeedPosterFace = false;
    private boolean isNeedBodySlim = false;
    /**
     * Stored limits: mMaxFaces is passed to fuSetMaxFaces on each init, and mMaxHumans is queued
     * again by onSurfaceCreated.
     */
    private int mMaxFaces = 1;
    private int mMaxHumans = 1;
    /**
     * Frame counter passed to fuDualInputToTexture; it is reset to 0 on init, pause, camera switch
     * and resume.
     */
    private int mFrameId;
    private int previewW;
    private int previewH;
    /**
     * Latest preview bytes; while null, onDrawFrame returns the camera texture unchanged.
     */
    private byte[] mCameraData;
    /**
     * Inputs to calculateRotationMode; setVideoParams changes mInputOrientation.
     */
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int mDeviceOrientation = 90;
    private int mRotationMode = 1;
    private int mInputOrientation = 270;

    // 导入相关
    private int mExternalInputType = -1; // 导入类型
    private volatile int mInputImageOrientation = 270; // 从相册导入图片旋转角度
    private volatile int mInputPropOrientation = 270; // 默认道具旋转角度

    /**
     * Created in onSurfaceCreated; until then queueEvent drops every event, and it is drained only
     * in prepareDrawFrame.
     */
    private List<Runnable> mEventQueue;
    /**
     * While true, onDrawFrame skips all processing and returns the input texture.
     */
    private boolean mFuNotifyPause;
    private final int[] mItemsArray = new int[ITEM_ARRAYS_COUNT];
    /**
     * onDrawFrame compares these two; when they differ it destroys the current effect handle and
     * asks for the new path to be loaded.
     */
    private String mCreatedItemId = "";
    private String mCurItemId = "";
    private Handler mFuItemHandler;
    /**
     * Set by the UI callback and by a finished beauty load, and cleared once prepareDrawFrame has
     * pushed the values.
     */
    private boolean mIsNeedUpdateFaceBeauty;
    private FaceuUIHandler faceHandler;
    /**
     * inited becomes true after any onInitFaceunity call; bInitedSuccessed only after the library
     * is set up, and recycle clears it.
     */
    private boolean inited = false;
    private boolean bInitedSuccessed = false;

    private FaceuConfig config;
    /**
     * Data package passed to fuSetup; a null or empty package means the native library is never
     * loaded.
     */
    private byte[] pack;
    private boolean enableBeautify = false;
    private Context context;

    public FaceuHandler(Context context, final RadioGroup rg_oprate_tab
            , View oprate_line, View oprate_line_l, byte[] pack, FaceuConfig config
            , LinearLayout beauty_oprate, LinearLayout ver_oprate, LinearLayout dark_oprate
            , IReloadListener iReloadListener) {
        this.context = context;
        for (int i = 0, l = mItemsArray.length; i < l; i++) {
            mItemsArray[i] = 0;
        }
        this.config = config;
        this.pack = pack;

        // The UI handler receives !noPack, so with no package face support is reported as off.
        boolean noPack = pack == null || pack.length <= 0;
        if (!noPack) {
            faceunity.loadLibrary();
        }

        // Both callbacks only write fields that the drawing thread reads on the next frame.
        faceHandler = new FaceuUIHandler(rg_oprate_tab, oprate_line, oprate_line_l
                , !noPack, this.config, new FaceuListener() {
            @Override
            public void onFUChanged(String path, int type) {
                mCurItemId = path;
            }
        }, beauty_oprate, ver_oprate, dark_oprate, iReloadListener, new FaceuUIHandler.IFaceBeautyCallBack() {
            @Override
            public void onBeautyParamChanged() {
                mIsNeedUpdateFaceBeauty = true;
            }
        });
    }

    /**
     * 计算旋转模式
     *
     * @return int
     */
    private int calculateRotationMode() {
        // Example: camera input, mInputOrientation 270, front camera, device 90 gives 90 / 90 = 1;
        // with the back camera and input 90, device 90 gives 3. Orientations with no case leave 0.
        int rotation = 0;
        if (mExternalInputType == EXTERNAL_INPUT_TYPE_IMAGE) {//导入图片
            rotation = 0;
        } else if (mExternalInputType == EXTERNAL_INPUT_TYPE_VIDEO) {//导入视频
            // Imported video maps 90 to 3, 180 to 0 and 270 to 1; any other value stays 0.
            switch (mInputOrientation) {
                case 90:
                    rotation = 3;
                    break;
                case 180:
                    rotation = 0;
                    break;
                case 270:
                    rotation = 1;
                    break;
            }
        } else {
            if (mInputOrientation == 270) {
                if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    rotation = mDeviceOrientation / 90;
                } else {
                    switch (mDeviceOrientation) {
                        case 180:
                            rotation = 0;
                            break;
                        case 0:
                            rotation = 2;
                            break;
                        default:
                            rotation = mDeviceOrientation / 90;
                            break;
                    }
                }

            } else if (mInputOrientation == 90) {
                // The back camera maps 90 and 270 to their opposites, while the front camera maps
                // 0, 90 and 180 to 2, 3 and 0, and anything else to 1.
                if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    switch (mDeviceOrientation) {
                        case 90:
                            rotation = 3;
                            break;
                        case 270:
                            rotation = 1;
                            break;
                        default:
                            rotation = mDeviceOrientation / 90;
                            break;
                    }
                } else {
                    switch (mDeviceOrientation) {
                        case 0:
                            rotation = 2;
                            break;
                        case 90:
                            rotation = 3;
                            break;
                        case 180:
                            rotation = 0;
                            break;
                        default:
                            rotation = 1;
                            break;
                    }
                }
            }
        }
        return rotation;
    }

    /**
     * True only when fuIsLibraryInit returns 1.
     */
    private boolean isLibInit() {
        return faceunity.fuIsLibraryInit() == 1;
    }

    private boolean isSupportFace() {
        return (faceHandler != null && faceHandler.isbSupportFace());
    }

    /**
     * Loads nothing if the file can't be read; otherwise it logs whether fuLoadAIModelFromPackage
     * returned 1.
     */
    private void loadAiModel(String aiModelName, int type) {
        byte[] aiModel = readFile(aiModelName);

        if (aiModel != null) {
            int isLoaded = faceunity.fuLoadAIModelFromPackage(aiModel, type);
            Log.d(TAG, "loadAiModel. type: " + type + ", isLoaded: " + (isLoaded == 1 ? "yes" : "no"));
        }
    }

    /**
     * Returns 0 for an empty name or an unreadable file; callers treat a handle above 0 as
     * success.
     */
    private int loadItem(Context context, String name) {
        int item = 0;
        if (!TextUtils.isEmpty(name)) {
            byte[] itemData = readFile(name);
            if (itemData != null) {
                item = faceunity.fuCreateItemFromPackage(itemData);
            }
        }
        android.util.Log.d(TAG, "loadItem. bundlePath: " + name + ", itemHandle: " + item);
        return item;
    }

    /**
     * Reads the model with readFile and passes it to fuLoadTongueModel; a return of 0 is logged as
     * not loaded.
     */
    private void loadTongueModel(Context context, String modelPath) {
        byte[] tongueModel = readFile(modelPath);
        if (tongueModel != null) {
            int isLoaded = faceunity.fuLoadTongueModel(tongueModel);
            android.util.Log.d(TAG, "loadTongueModel. isLoaded: " + (isLoaded == 0 ? "no" : "yes"));
        }
    }

    /**
     * Called only from onInitFaceunity after fuSetup; each call starts a new FUItemWorker thread
     * and handler.
     */
    private void onSurfaceCreated() {
        int rotationMode;

        /* 此句话不能少，不然会原地爆炸 */
        mEventQueue = Collections.synchronizedList(new ArrayList<Runnable>(16));

        HandlerThread fuItemThread = new HandlerThread("FUItemWorker");
        fuItemThread.start();
        mFuItemHandler = new FUItemHandler(fuItemThread.getLooper());

        rotationMode = calculateRotationMode();
        faceunity.fuSetDefaultRotationMode(rotationMode);
        mRotationMode = rotationMode;

        // Queues the stored value again so the human processor gets it on the first drawn frame.
        setMaxHumans(mMaxHumans);

        if (isNeedFaceBeauty) {
            mFuItemHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 准备绘制一帧之前, 把异步线程处理的item的参数赋值给道具, 在OpenGL Context环境中执行, 规避在异步线程和渲染线程操作
     * 同一个item带来的同步问题.
     */
    private void prepareDrawFrame() {
        // The values are pushed only once a beauty handle exists; until then the flag stays set,
        // so they apply on the first frame after the item loads.
        if (mIsNeedUpdateFaceBeauty && mItemsArray[ITEM_ARRAYS_FACE_BEAUTY_INDEX] > 0) {
            faceunity.fuItemSetParam(mItemsArray[ITEM_ARRAYS_FACE_BEAUTY_INDEX],
                    "color_level", faceHandler.getColor());
            faceunity.fuItemSetParam(mItemsArray[ITEM_ARRAYS_FACE_BEAUTY_INDEX],
                    "blur_level", faceHandler.getBlue());
            faceunity.fuItemSetParam(mItemsArray[ITEM_ARRAYS_FACE_BEAUTY_INDEX],
                    "cheek_thinning", faceHandler.getThin());
            faceunity.fuItemSetParam(mItemsArray[ITEM_ARRAYS_FACE_BEAUTY_INDEX],
                    "eye_enlarging", faceHandler.getEye());
            mIsNeedUpdateFaceBeauty = false;
        }
        // Runs the queued events in the order they were added, one at a time.
        while (!mEventQueue.isEmpty()) {
            mEventQueue.remove(0).run();
        }
    }

    /**
     * Tries the path as an asset first, then as a file path, and returns null if both fail. The
     * buffer is sized from available() and filled with one read.
     */
    private byte[] readFile(String path) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
        } catch (IOException e) {
            android.util.Log.w(TAG, "readFile: e1", e);
            try {
                is = new FileInputStream(path);
            } catch (IOException e2) {
                android.util.Log.w(TAG, "readFile: e2", e2);
            }
        }

        if (is != null) {
            try {
                int len = is.available();
                byte[] buffer = new byte[len];
                is.read(buffer);
                is.close();
                return buffer;
            } catch (IOException e) {
                android.util.Log.e(TAG, "readFile: e3", e);
            }
        }
        return null;
    }

    private void releaseAiModel(int type) {
        if (faceunity.fuIsAIModelLoaded(type) == 1) {
            faceunity.fuReleaseAIModel(type);
        }
    }

    /**
     * Releases each listed model type only if fuIsAIModelLoaded reports it loaded.
     */
    private void releaseAllAiModel() {
        releaseAiModel(2);
        releaseAiModel(4);
        releaseAiModel(8);
        releaseAiModel(32768);
    }

    /**
     * Passes the setting on only when it changes and face support is on.
     */
    public void enableBeautify(boolean isBeautify) {
        if (enableBeautify != isBeautify) {
            this.enableBeautify = isBeautify;
            if (isSupportFace()) {
                faceHandler.enableBeauty(enableBeautify);
            }
        }
    }

    public boolean isCurrentIsVer() {
        return faceHandler.isCurrentIsVer();
    }

    public boolean isEnabledBeautify() {
        return enableBeautify;
    }

    /**
     * Sets the pause flag and drops the UI handler and frame data, so onDrawFrame passes textures
     * through before recycle runs.
     */
    public void onDestory() {
        if (isSupportFace()) {
            mFuNotifyPause = true;
        }
        if (faceHandler != null) {
            faceHandler.onFinishView();
            faceHandler = null;
        }
        mCameraData = null;

        recycle();
    }

    /**
     * Returns the input texture unchanged until init has succeeded, while paused, or before the
     * first preview frame.
     */
    @Override
    public int onDrawFrame(int camtxid, float[] matrix, int sourceType) {
        if (!bInitedSuccessed) {
            return camtxid;
        }
        if (mFuNotifyPause) {
            return camtxid;
        }
        if (mCameraData == null) {
            return camtxid;
        }

        int effectHandle = mItemsArray[ITEM_ARRAYS_EFFECT_INDEX];
        // A new path destroys the old effect here on the drawing thread, so the worker never
        // touches a live handle.
        if (!mCreatedItemId.equals(mCurItemId)) {
            if (effectHandle != 0) {
                faceunity.fuDestroyItem(effectHandle);
                mItemsArray[ITEM_ARRAYS_EFFECT_INDEX] = 0;
                effectHandle = 0;
            }

            mCreatedItemId = mCurItemId;
        }
        // While a path is set and its slot is empty, each frame sends a load; removeMessages keeps
        // at most one request pending.
        if (!TextUtils.isEmpty(mCurItemId)
                && mItemsArray[ITEM_ARRAYS_EFFECT_INDEX] == 0
                && inited) {//在没有初始化成功之前，不去加载内容
            mFuItemHandler.removeMessages(ITEM_ARRAYS_EFFECT_INDEX);
            mFuItemHandler.sendMessage(
                    Message.obtain(mFuItemHandler, ITEM_ARRAYS_EFFECT_INDEX, mCurItemId));
        }
        // itemParams
        faceunity.fuItemSetParam(effectHandle, "isAndroid", 1.0);
        prepareDrawFrame();

        // A sourceType of 1 is treated as an OES texture and passed as 1, anything else as 0.
        boolean isOESTexture = (sourceType == 1);
        // mFrameId++ passes the current count and then advances it.
        int fuTex = faceunity.fuDualInputToTexture(mCameraData, camtxid, isOESTexture ? 1 : 0, previewW, previewH, mFrameId++, mItemsArray);
        return fuTex;
    }

    /**
     * Leaves mFuNotifyPause true, so frames stay unprocessed until setFuNotifyPause(false) or
     * onSwitchCameraAfter clears it. Without face support only inited changes.
     */
    public void onInitFaceunity() {
        if (isSupportFace()) {
            inited = false;
            mFuNotifyPause = true;
            mFrameId = 0;
            mCameraData = null;
            bInitedSuccessed = false;
            faceunity.fuSetLogLevel(1);
            // Init comes first because fuSetMaxFaces, the model load and everything in
            // onSurfaceCreated need the library set up.
            faceunity.fuSetup(new byte[0], pack);// 初始化nama，加载数据文件
            faceunity.fuSetMaxFaces(mMaxFaces);
            loadAiModel(BUNDLE_AI_MODEL_FACE_PROCESSOR, 1024);
            isLibInit();
            // Clears stale handles before new loads can be queued.
            Arrays.fill(mItemsArray, 0);
            onSurfaceCreated();
            bInitedSuccessed = true;
        }
        inited = true;
    }

    /**
     * Sets the pause flag even without face support; with support it also resets the counter and
     * calls recycle.
     */
    public void onPause() {
        /**预览停止时 通知nama销毁gl相关*/
        mFuNotifyPause = true;
        if (!isSupportFace()) {
            return;
        }
        mFrameId = 0;
        recycle();
    }

    /**
     * Keeps a reference to the frame buffer, replaced on every preview frame.
     */
    @Override
    public void onPreviewFrame(byte[] datas, int width, int height) {
        previewW = width;
        previewH = height;
        mCameraData = datas;

    }

    /**
     * Clears the pause flag even without face support, then sets the effect's rotationAngle to 90
     * for the front camera and 270 for the back.
     */
    public void onSwitchCameraAfter(boolean isFront) {
        if (bInitedSuccessed) {
            faceunity.fuOnCameraChange();
        }
        mFrameId = 0;
        mFuNotifyPause = false;
        if (!isSupportFace()) {
            return;
        }
        faceunity.fuItemSetParam(mItemsArray[ITEM_ARRAYS_EFFECT_INDEX], "isAndroid", 1.0);
        faceunity.fuItemSetParam(mItemsArray[ITEM_ARRAYS_EFFECT_INDEX]
                , "rotationAngle", isFront ? 90 : 270);
    }

    public void onSwitchCameraBefore() {
        mFuNotifyPause = true;
    }

    /**
     * Events are dropped while the queue is null, before onSurfaceCreated has run.
     */
    public void queueEvent(Runnable r) {
        if (mEventQueue == null) {
            return;
        }
        mEventQueue.add(r);
    }

    /**
     * Releases models, destroys each positive handle, zeroes the slots, then calls
     * fuDestroyAllItems, fuDone and fuOnDeviceLost; after this a new onInitFaceunity is needed.
     */
    public void recycle() {
        bInitedSuccessed = false;
        if (!isSupportFace()) {
            return;
        }
        releaseAllAiModel();

        for (int itemHandle : mItemsArray) {
            if (itemHandle > 0) {
                faceunity.fuDestroyItem(itemHandle);
            }
        }
        Arrays.fill(mItemsArray, 0);
        faceunity.fuDestroyAllItems();
        faceunity.fuDone();
        faceunity.fuOnDeviceLost();
    }

    /**
     * Registers for preview and texture callbacks only with face support, and clears them
     * otherwise.
     */
    public void registerCallBack() {
        if (isSupportFace()) {
            RecorderCore.setPreviewCallBack(this);
            RecorderCore.setTextureCallBack(this);
        } else {
            unRegister();
        }
    }

    /**
     * Copies the four beauty values into a FaceuInfo under the key intent_key_faceu; without a UI
     * handler the intent is left as it was.
     */
    public void saveFaceU(Intent intent) {
        FaceuInfo faceuInfo = new FaceuInfo();
        if (faceHandler != null) {
            faceuInfo.setBlur_level(faceHandler.getBlue());
            faceuInfo.setColor_level(faceHandler.getColor());
            faceuInfo.setEye_enlarging(faceHandler.getEye());
            faceuInfo.setCheek_thinning(faceHandler.getThin());
            intent.putExtra("intent_key_faceu", faceuInfo);
        }
    }

    /**
     * Resuming also resets the frame counter to 0.
     */
    public void setFuNotifyPause(boolean bFuNotifyPause) {
        mFuNotifyPause = bFuNotifyPause;

        if (!bFuNotifyPause) {
            mFrameId = 0;
        }
    }

    /**
     * Values of 0 or less are ignored. The stored value is used by the next onInitFaceunity even
     * if the queued call is dropped.
     */
    public void setMaxFaces(final int maxFaces) {
        if (maxFaces > 0) {
            mMaxFaces = maxFaces;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    android.util.Log.d(TAG, "setMaxFaces() called with: maxFaces = [" + maxFaces + "]");
                    faceunity.fuSetMaxFaces(maxFaces);
                }
            });
        }
    }

    /**
     * Same pattern: the queued call runs on the drawing thread, and onSurfaceCreated queues the
     * stored value again.
     */
    public void setMaxHumans(final int maxHumans) {
        if (maxHumans > 0) {
            this.mMaxHumans = maxHumans;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    android.util.Log.d(TAG, "setMaxHumans() called with: maxHumans = [" + maxHumans + "]");
                    faceunity.fuHumanProcessorSetMaxHumans(maxHumans);
                }
            });
        }
    }

    public void setOrientation(int orientation) {
        faceHandler.setOrientation(orientation);
    }

    /**
     * The rotation is computed when the event runs, so it uses the mInputOrientation in effect
     * then.
     */
    public void setVideoParams(int orientation, boolean isFrontCamera) {
        this.mInputOrientation = orientation;
        //camera oriention

        queueEvent(new Runnable() {
            @Override
            public void run() {

                int rotationMode = calculateRotationMode();

                //default camera oriention
                faceunity.fuSetDefaultRotationMode(rotationMode);
                mRotationMode = rotationMode;
            }
        });
    }

    public void unRegister() {
        RecorderCore.setPreviewCallBack(null);
        RecorderCore.setTextureCallBack(null);
    }

    /**
     * Same result as the loader that takes a Context: 0 for an empty name or unreadable data, else
     * the new handle.
     */
    private int loadItem(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        byte[] itemData = readFile(name);
        return itemData != null ? faceunity.fuCreateItemFromPackage(itemData) : 0;
    }

    /**
     * 加载道具, 在单独线程执行, 不阻塞渲染线程.
     */
    public class FUItemHandler extends Handler {

        /**
         * Runs on the FUItemWorker looper, so file reads and item creation stay off the drawing
         * thread.
         */
        public FUItemHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final int itemHandle;
            // Message 0 loads the beauty bundle, 1 loads the effect path in msg.obj, and 3 loads
            // the FXAA bundle into the Animoji 3D slot; other codes do nothing.
            switch (msg.what) {
                case 0:/*加载美颜道具*/
                    itemHandle = loadItem(context, BUNDLE_FACE_BEAUTIFICATION);
                    // On failure nothing is queued, so the slot keeps whatever handle it had.
                    if (itemHandle > 0) {
                        queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                if (mItemsArray[ITEM_ARRAYS_FACE_BEAUTY_INDEX] > 0) {
                                    faceunity.fuDestroyItem(mItemsArray[ITEM_ARRAYS_FACE_BEAUTY_INDEX]);
                                    mItemsArray[ITEM_ARRAYS_FACE_BEAUTY_INDEX] = 0;
                                }
                                mItemsArray[ITEM_ARRAYS_FACE_BEAUTY_INDEX] = itemHandle;
                                mIsNeedUpdateFaceBeauty = true;
                            }
                        });
                    } else {
                        Log.w(TAG, "create face beauty item failed: " + itemHandle);
                    }
                    break;
                case 1:
                    final String path = (String) msg.obj;
                    itemHandle = loadItem(context, path);
                    // This is queued even when the load fails; the slot then becomes 0 and the
                    // next frame requests the same path again.
                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // The old handle is destroyed before being replaced, so each slot owns
                            // one live handle.
                            if (mItemsArray[ITEM_ARRAYS_EFFECT_INDEX] > 0) {
                                faceunity.fuDestroyItem(mItemsArray[ITEM_ARRAYS_EFFECT_INDEX]);
                                mItemsArray[ITEM_ARRAYS_EFFECT_INDEX] = 0;
                            }
                            mItemsArray[ITEM_ARRAYS_EFFECT_INDEX] = itemHandle;
                        }
                    });
                    break;
                case 3:
                    // A failed load returns early and leaves the slot unchanged.
                    itemHandle = loadItem(BUNDLE_FXAA);
                    if (itemHandle <= 0) {
                        Log.w(TAG, "create Animoji3D item failed: " + itemHandle);
                        return;
                    }

                    queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (mItemsArray[ITEM_ARRAYS_ABIMOJI_3D_INDEX] > 0) {
                                faceunity.fuDestroyItem(mItemsArray[ITEM_ARRAYS_ABIMOJI_3D_INDEX]);
                                mItemsArray[ITEM_ARRAYS_ABIMOJI_3D_INDEX] = 0;
                            }
                            mItemsArray[ITEM_ARRAYS_ABIMOJI_3D_INDEX] = itemHandle;
                        }
                    });
                    break;
            }
        }
    }
}
