/*
 * Hosts a video preview for removing watermarks from one Scene passed in by the intent, along with
 * a type string. It builds a VirtualVideo from the scene list and, in OSD mode, from the
 * dewatermark rectangles held by TempVideoParams, and renders it into a VirtualVideoView. The
 * first player prepare calls initType, which attaches OSDToolFragment. That fragment then drives
 * playback through this class's handler methods: seekTo, start, pause and position-listener
 * registration. Player callbacks store the position in ms in mCurrentTime and push it to the
 * registered listeners. Export goes through ExportHandler, whose callback either fills a
 * VirtualVideo with the same content or rebuilds the preview on cancel.
 */
package com.dalrivio.lite.demo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alvaza.BaseVirtual;
import com.alvaza.PlayerControl;
import com.alvaza.AlvaZa;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.lite.ExportHandler;
import com.dalrivio.lite.ILiteVideoEditorHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.lite.fragment.OSDToolFragment;
import com.dalrivio.lite.ui.extrangseekbar.PopupDottedTips;
import com.dalrivio.lite.utils.LiteConfig;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.IVideoEditorHandler.EditorPreviewPositionListener;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.deluxe.multitrack.database.FilterData;
import com.dalrivio.deluxe.multitrack.database.StickerData;
import com.dalrivio.deluxe.multitrack.database.SubData;
import com.dalrivio.deluxe.multitrack.database.TTFData;
import com.dalrivio.publik.fragment.helper.IFragmentHandler;
import com.dalrivio.publik.listener.IMainBarCallBack;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.deluxe.multitrack.utils.net.SubUtils;
import com.dalrivio.deluxe.multitrack.utils.net.TTFUtils;
import com.dalrivio.publik.utils.CollageManager;
import com.dalrivio.publik.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.IParamData;
import com.dalrivio.publik.utils.IParamDataImp;
import com.dalrivio.publik.utils.IParamHandler;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.cache.ThumbNailCache;

import app.demo.listeners.RemoveWatermarkFragmentHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 去除水印的页面
 */
public
class RemovewatermarkActivity extends LiteBaseActivity implements ILiteVideoEditorHandler, IParamHandler, IMainBarCallBack, VideoHandleListener, IPlayerCallBack {
    /**
     * initType accepts only this type value; any other value closes the page. It also gates the
     * dewatermark rectangles in reload and decides how the back and next buttons are handled.
     */
    public static final String TYPE_OSD = "OSD";
    /**
     * Intent extra key for the type string; newInstance writes it and onInitialized reads it.
     */
    private static final String TYPE = "type";
    /**
     * 类型
     */
    private String mType = null;
    /**
     * 视频事件
     */
    private VirtualVideo mVirtualVideo;
    /**
     * 视频预览容器
     */
    private PreviewFrameLayout mPlayerContainer;
    private RelativeLayout mPreviewContainer;
    private RelativeLayout mRootLayout;
    /**
     * 标准预览画布
     */
    private VirtualVideoView mVirtualVideoView;
    /**
     * Width-to-height ratio of the output size, computed in fixPreviewSize; it stays 0 until then.
     */
    private float mPreviewAsp = 0.0f;
    /**
     * Makes initType run only on the first onPlayerPrepared; prepares caused by later reloads skip
     * it.
     */
    private boolean isFirst = true;
    private FrameLayout mLinearWords;

    /**
     * 参数
     */
    private IParamDataImp mParamDataImp = new IParamDataImp();
    /**
     * 场景列表
     */
    private List<Scene> mSceneList = new ArrayList<>();
    /**
     * OSD水印
     */
    private OSDToolFragment mOSDFragment;
    /**
     * On ACTION_DOWN, passes the touch point, in the container's own coordinates, to the OSD
     * fragment so it can select an item there.
     */
    private View.OnTouchListener VodeoOnTouchListener = new View.OnTouchListener() {
        @Override
        public
        boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                /**特效分界线区域也能通过弹幕设置*/

                if (mOSDFragment != null) {
                    mOSDFragment.OsdSelect(x, y);
                }
            }

            // Returning false leaves the event unconsumed, so the container's own onTouchEvent
            // still sees it.
            return false;
        }
    };
    /**
     * 尺寸
     */
    private BaseVirtual.Size mNewSize;
    /**
     * 监听器
     */
    private SparseArray<EditorPreviewPositionListener> mSaEditorPostionListener = new SparseArray<>();
    /**
     * What-code of the message that onSure posts and handleMessage matches.
     */
    private int EXPORT = 20;
    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * activity. The export step therefore runs there, after the loading dialog has been cancelled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public
        void handleMessage(Message msg) {
            if (msg.what == EXPORT) {
                SysAlertDialog.cancelLoadingDialog();
                // The preview is paused before prepareExport so it is not playing during export
                // preparation.
                pause();
                prepareExport();
            }
        }
    };
    /**
     * Shared singleton that onOSD hands to the OSD fragment every time the fragment is attached.
     */
    private IFragmentHandler iMosaicHandler = RemoveWatermarkFragmentHandler.INSTANCE;
    /**
     * 当前播放的是第几ms
     */
    private int mCurrentTime;
    /**
     * 视频时长 ms
     */
    private int mDuration = 0;

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an initialized AlvaZa, the page closes before any layout or view lookup happens.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }

        // Only reached when AlvaZa is initialized; every view lookup in initView depends on this
        // layout.
        setContentView(R.layout.veliteuisdk_activity_removewatermark);

        // init can still finish the page, when the storage permission is missing or the intent has
        // no scene.
        init();
    }

    /**
     * 关闭对话框。
     */
    private
    void dismissPop() {
        // The popup exists only after the first-time tip has been shown, so the null check covers
        // every other path.
        if (popupDottedTips!=null){
            popupDottedTips.dismissPopOSD();
        }

    }

    /**
     * Assigned only in onPlayerPrepared when the first-time OSD flag is set; otherwise it stays
     * null.
     */
    public PopupDottedTips popupDottedTips;

    @Override
    public
    void onDestroy() {

        super.onDestroy();
        SysAlertDialog.cancelLoadingDialog();
        SubUtils.getInstance().recycle();
        TTFUtils.recycle();
        TTFData.getInstance().close();
        StickerData.getInstance().close();
        SubData.getInstance().close();
        FilterData.getInstance().close();
        CollageManager.recycle();
        // Nulling each field after release makes getEditor and getEditorVideo return null
        // afterwards, and makes isPlaying return false.
        if (mVirtualVideoView != null) {
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (mVirtualVideo != null) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
        if (null != mSaEditorPostionListener) {
            mSaEditorPostionListener.clear();
            mSaEditorPostionListener = null;
        }

        mParamDataImp = null;
        mOSDFragment = null;
        TempVideoParams.getInstance().recycle();
        ThumbNailCache.getInstance().recycle();
        // Removes a pending EXPORT message, so prepareExport cannot run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public
    Scene getCurrenScene() {
        // No current scene is tracked here, so callers always get null.
        return null;
    }

    /**
     * This and the other empty callbacks below are interface methods this page does not react to.
     */
    @Override
    public
    void onBackgroundColorChanged(int color) {

    }

    @Override
    public
    void onBackgroundModeChanged(boolean blurMode) {

    }

    @Override
    public
    void onTagDataChange() {

    }

    @Override
    public
    void onProportionChanged(float proportion) {

    }

    @Override
    public
    void cancel() {

    }

    @Override
    public
    void changeAnimation(int type) {

    }

    @Override
    public
    boolean isMediaMute() {
        // Reports the media as never muted.
        return false;
    }

    @Override
    public
    void removeMvMusic(boolean isDelete) {

    }

    @Override
    public
    void onBack() {
        // Goes through the finish override, so the tip popup is dismissed first.
        finish();
    }

    @Override
    public
    void onNextClick() {
        // The next button is forwarded to the OSD fragment only in OSD mode; in any other mode it
        // does nothing.
        if (TYPE_OSD.equals(mType)) {
            // 弹幕界面的完成按钮
            mOSDFragment.onRightClick();
        }
    }

    @Override
    public
    void onExportVideo() {
        export();
    }

    @Override
    public
    void onBackPressed() {
        // In OSD mode, back is delegated to the fragment's left-button handling; otherwise a
        // dialog asks whether to discard all changes.
        if (TYPE_OSD.equals(mType)) {
            if (mOSDFragment != null) {
                mOSDFragment.onLeftClick();
            }
        } else {
            onShowAlert();
        }
    }

    @Override
    public
    void finish() {
        // Every finish path dismisses the OSD tip popup first, including onBack, the dialog's
        // confirm button and the early exits in init and initType.
        dismissPop();
        super.finish();
    }

    @Override
    public
    void onSure() {
        // Posting a message instead of calling directly defers the export step to a later pass of
        // the handler's message loop.
        mHandler.sendEmptyMessage(EXPORT);
    }

    @Override
    public
    VirtualVideoView getEditor() {
        if (null == mVirtualVideoView) {
            return null;
        }
        return mVirtualVideoView;
    }

    @Override
    public
    VirtualVideo getEditorVideo() {
        if (null == mVirtualVideo) {
            return null;
        }
        return mVirtualVideo;
    }

    @Override
    public VirtualVideo getSnapshotEditor() {
        // Built once and then cached, so scenes added to mSceneList later are not reflected in the
        // snapshot editor.
        if (mSnapshotEditor == null) {
            mSnapshotEditor = new VirtualVideo();
            int size = mSceneList.size();

            for (int i = 0; i < size; i++) {
                Scene scene = mSceneList.get(i);
                // Works on a copy, so clearing the transition does not change the Scene used by
                // the preview.
                Scene sceneTmp = scene.copy();
                sceneTmp.setTransition(null);
                mSnapshotEditor.addScene(sceneTmp);
            }
        }
        return mSnapshotEditor;
    }

    @Override
    public
    FrameLayout getSubEditorParent() {
        return mLinearWords;
    }

    @Override
    public
    int getCurrentPosition() {
        // Position in ms; 0 when the view is absent.
        return null == mVirtualVideoView ? 0 : Utils.s2ms(mVirtualVideoView.getCurrentPosition());
    }

    @Override
    public
    int getDuration() {
        // Falls back to 1 ms instead of 0 when the view is absent.
        return null == mVirtualVideoView ? 1 : Utils.s2ms(mVirtualVideoView.getDuration());
    }

    @Override
    public
    List<Scene> getSceneList() {
        return mSceneList;
    }

    @Override
    public
    IParamData getParamData() {
        return mParamDataImp;
    }

    private void init() {
        // On API 23 and above, a missing READ_EXTERNAL_STORAGE grant only shows a toast and closes
        // the page; the permission is never requested here.
        ThumbNailCache.getInstance().init(PathUtils.getThumbNail());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (check != PackageManager.PERMISSION_GRANTED) {
                onToast(R.string.veliteuisdk_un_allow_video_photo);
                finish();
                return;
            }
        }
        onInitialized();
    }

    /**
     * Called from the first onPlayerPrepared, so the fragment is attached only after the video is
     * ready. For a non-OSD type the page finishes, but the title bar is still set up with resource
     * 0.
     */
    private void initType(String type) {
        int nType;
        if (TYPE_OSD.equals(type)) {
            nType = R.string.veliteuisdk_dewatermark;
            onOSD();
        } else {
            nType = 0;
            finish();
        }
        initDemoTitleBar(nType);
    }

    private void initView() {
        // initView must run before reload, because reload uses both mVirtualVideo and
        // mVirtualVideoView, which are created here.
        mVirtualVideo = new VirtualVideo();
        mPlayerContainer = $(R.id.rlPlayerContainer);
        mPreviewContainer = $(R.id.rlPreview);
        mRootLayout=$(R.id.RelativeLayout);
        mVirtualVideoView = $(R.id.epvPreview);
        mLinearWords = $(R.id.linear_words);
        // Touches on the root layout outside the video are handled by onOutsideTouch.
        mRootLayout.setOnTouchListener(this::onOutsideTouch);
        mPlayerContainer.setOnTouchListener(VodeoOnTouchListener);
        // 预览监听
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public
            void onPlayerPrepared() {
                // Duration in ms; start and seekTo use it as the end of playback and the upper
                // clamp.
                mDuration = Utils.s2ms(mVirtualVideoView.getDuration());
                // Reset on every prepare, so the preview rebuilt after an export cancel plays
                // again from 0.
                mCurrentTime = 0;
                if (isFirst) {
                    isFirst = false;
                    // mType is set in onInitialized before reload, so it is already available on
                    // this first prepare.
                    initType(mType);
                }

                SysAlertDialog.cancelLoadingDialog();
                for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
                    mSaEditorPostionListener.valueAt(i).onEditorPrepared();
                }

                // Listeners first get onEditorPrepared and then the current position.
                notifyCurrentPosition(Utils.s2ms(mVirtualVideoView.getCurrentPosition()));
                //这句话，是把打马赛克和输入文字的地方占满全屏
                fixWatermarkRect();

                // The local flag keeps its earlier value, so the tip popup below is still shown on
                // this prepare even after setupOSDFirst has been called.
                boolean firstOSD=LiteConfig.getOSDIsfirst(RemovewatermarkActivity.this);

                if (firstOSD){
                    LiteConfig.setupOSDFirst(RemovewatermarkActivity.this);
                }

                int widths;
                int heights;
                float osdMaginLeft;

                // The popup size and offset depend on whether the locale is Chinese: dp_193 by
                // dp_71 with a dp_154 offset otherwise dp_250 by dp_120. The Chinese case uses a
                // dp_193 offset.
                if (BaseActivity.isZh(getBaseContext())) {
                    //判断中英文方法
                      widths = (int) getResources().getDimension(R.dimen.dp_193);
                      heights = (int) getResources().getDimension(R.dimen.dp_71);
                      osdMaginLeft = getResources().getDimension(R.dimen.dp_193);
                } else {
                    //判断中英文方法
                      widths = (int) getResources().getDimension(R.dimen.dp_250);
                      heights = (int) getResources().getDimension(R.dimen.dp_120);
                      osdMaginLeft = getResources().getDimension(R.dimen.dp_154);
                    }
                // The float dimension is truncated to whole pixels.
                int LeftMargin=(int)osdMaginLeft;
                if (firstOSD){
                    popupDottedTips = new PopupDottedTips(getBaseContext(), R.layout.veliteuisdk_popup_osd_tips, widths, heights);
                    popupDottedTips.showPopup(mVirtualVideoView, 0, LeftMargin, Gravity.CENTER);
                    // mOSDFragment exists here only when initType created it via onOSD just before
                    // this on the first prepare.
                    if (mOSDFragment != null) {
                        // The fragment gets the activity reference only on the first-tip prepare,
                        // and only if initType attached it.
                        mOSDFragment.setRemovewatermarkActivity(RemovewatermarkActivity.this);
                    }

                }

            }

            @Override
            public
            void onPlayerCompletion() {
                for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
                    mSaEditorPostionListener.valueAt(i).onEditorPreviewComplete();
                }
            }

            @Override
            public
            boolean onPlayerError(int what, int extra) {
                // Logs the error, clears the loading dialog and shows an alert. Returning false
                // does not claim the error as handled.
                Log.e(TAG, "Player error:" + what + "," + extra);
                SysAlertDialog.cancelLoadingDialog();
                SysAlertDialog.showAlertDialog(RemovewatermarkActivity.this, "", getString(R.string.veliteuisdk_preview_error),
                        getString(R.string.veliteuisdk_sure), null, null, null);
                return false;
            }

            @Override
            public
            void onGetCurrentPosition(float s) {
                // The player reports seconds; the value is converted to ms, stored and pushed to
                // listeners.
                mCurrentTime = Utils.s2ms(s);
                notifyCurrentPosition(mCurrentTime);
            }
        });
    }

    private
    void notifyCurrentPosition(int pos) {
        // Each listener gets the position and the duration in ms. The duration is read from the
        // view on every call rather than taken from mDuration.
        for (int i = 0; i < mSaEditorPostionListener.size(); i++) {
            EditorPreviewPositionListener listener = mSaEditorPostionListener.valueAt(i);
            listener.onEditorGetPosition(pos, Utils.s2ms(mVirtualVideoView.getDuration()));
        }
    }

    private
    void onInitialized() {
        // The key must match the one newInstance uses to put the scene into the intent.
        Scene scene = getIntent().getParcelableExtra("intent_extra_scene");
        if (scene == null) {
            onToast(R.string.veliteuisdk_no_media);
            finish();
            return;
        }

        mSceneList.add(scene);
        initView();
        mType = getIntent().getStringExtra(TYPE);
        // Builds the preview before fixPreviewSize, which computes the aspect ratio from
        // mSceneList.
        reload(false);
        // Starts at 0 by 0; fixPreviewSize fills it in.
        mNewSize = new BaseVirtual.Size(0, 0);
        fixPreviewSize();
        mPlayerContainer.setAspectRatio(mPreviewAsp);
        mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        // Posting defers the call until after layout, since getWidth and getHeight return 0 before
        // the container has been measured.
        mPreviewContainer.post(() -> CommonStyleUtils.init(mPreviewContainer.getWidth(),
                mPreviewContainer.getHeight()));
        int duration = Utils.s2ms(scene.getDuration());
        // The scene duration is converted to ms and shared with TempVideoParams and mParamDataImp.
        TempVideoParams.getInstance().checkParams(duration);
        TempVideoParams.getInstance().setEditingVideoDuration(duration);
        showWatermark(mPreviewContainer);
        mParamDataImp.setDuration(duration);
    }

    private void fixPreviewSize() {
        // The width is seeded with the view's maximum preview size, and getMediaObjectOutSize
        // writes the output size for the scene list. The +0f forces float division: a 1280 by 720
        // output gives 1.78, where integer division would give 1.
        mNewSize.set(mVirtualVideoView.getPreviewMaxWH(), 0);
        VirtualVideo.getMediaObjectOutSize(mSceneList, 0f, mNewSize);
        mPreviewAsp = mNewSize.width / (mNewSize.height + 0f);
    }

    private
    void onOSD() {
        // Auto-repeat is turned off and playback paused before the OSD fragment is shown.
        mVirtualVideoView.setAutoRepeat(false);
        pause();
        // An existing fragment is reused; only its handler and mosaic flag are set again.
        if (mOSDFragment == null) {
            mOSDFragment = OSDToolFragment.newInstance(true, true);
        }
        mOSDFragment.setHandler(iMosaicHandler);
        mOSDFragment.setMosaic(false);
        changeFragment(R.id.tmp, mOSDFragment);
    }

    private
    void onShowAlert() {
        // The cancel button only closes the dialog; the confirm button finishes the page.
        SysAlertDialog.createAlertDialog(this,
                getString(R.string.veliteuisdk_dialog_tips),
                getString(R.string.veliteuisdk_cancel_all_changed),
                getString(R.string.veliteuisdk_cancel),
                (dialog, which) -> {
                },
                getString(R.string.veliteuisdk_sure),
                (dialog, which) -> finish(),
                false, null).show();
    }

    @Override
    public
    boolean isPlaying() {
        return mVirtualVideoView != null && mVirtualVideoView.isPlaying();
    }

    /**
     * Created lazily by getSnapshotEditor.
     */
    private VirtualVideo mSnapshotEditor;

    private
    void export() {
       pause();
        // The ratio uses float division: for example, a 720 by 1280 video gives 0.5625.
        new ExportHandler(this, handler).onExport(mVirtualVideoView.getVideoWidth() / (mVirtualVideoView.getVideoHeight() + 0f), true);
    }

    /**
     * addData fills the VirtualVideo supplied by ExportHandler with the same scenes and
     * dewatermark rectangles as the preview. onCancel rebuilds the preview.
     */
    private ExportHandler.ExportCallBack handler = new ExportHandler.ExportCallBack() {
        @Override
        public void addData(VirtualVideo virtualVideo) {
            reload(virtualVideo);
        }

        @Override
        public void onCancel() {
            reload(false);
        }
    };


    @Override
    public
    ExportConfiguration getExportConfig() {
        // The export settings come from the shared SDK service.
        return BaseSdkEntry.getSdkService().getExportConfig();
    }

    /********************************************* 编辑器视频操作 ********************************************/
    @Override
    public
    void changeFilterLookup(VisualFilterConfig config, int filterIndex, String path) {
        // Starts playback if it is paused, then applies the filter config. An invalid config is
        // printed and ignored.
        if (null != mVirtualVideoView) {
            if (!mVirtualVideoView.isPlaying()) {
                start();
            }

            try {
                mVirtualVideo.changeFilter(config);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public
    void reload(boolean previewUpdate) {
        // Clears the view and the video, refills the video from mSceneList and the current marks,
        // then builds it onto the view. A build failure is only printed.
        mVirtualVideoView.reset();
        mVirtualVideo.reset();
        reload(mVirtualVideo);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    private
    void reload(VirtualVideo virtualVideo) {
        // Adds the same Scene objects that the preview uses, not copies.
        int size = mSceneList.size();
        for (int i = 0; i < size; i++) {
            Scene scene = mSceneList.get(i);
            virtualVideo.addScene(scene);
        }
        // Dewatermark rectangles are added only in OSD mode; the list comes from the shared
        // TempVideoParams and may be null.
        if (TYPE_OSD.equals(mType)) {

            List<DewatermarkObject> eraseRects = TempVideoParams.getInstance().getMarkList();
            if (null != eraseRects) {
                int size1 = eraseRects.size();
                for (int i = 0; i < size1; i++) {
                    DewatermarkObject rect = eraseRects.get(i);
                    virtualVideo.addDewatermark(rect);
                }
            }
        }
    }

    @Override
    public
    void pause() {
        // Returns without doing anything when the preview is already stopped.
        if (!mVirtualVideoView.isPlaying()) {
            return;
        }
        mVirtualVideoView.pause();
    }

    @Override
    public
    void start() {
        // Restarts from 0 when playback is within 5 ms of the end. With mDuration 10000, a time of
        // 9997 is at least 9995, so playback seeks to 0 before starting.
        if (mDuration > 0 && mCurrentTime >= mDuration - 5) {
            mCurrentTime = 0; // 一条的时候，播到末尾，再重新播，一直是从0秒开始的。
        }
        this.seekTo(mCurrentTime);
        mVirtualVideoView.start();
    }

    @Override
    public
    void stop() {
       mVirtualVideoView.stop();
    }

    @Override
    public
    void seekTo(int msec) {
        // Clamps to the range 0 to mDuration; the upper clamp applies only once the duration is
        // known. With a duration of 10000, -200 becomes 0 and 12000 becomes 10000.
        int seek = Math.max(msec, 0);

        if (mDuration > 0 && seek > mDuration) {
            seek = mDuration;
        }
        // Seeks, and updates mCurrentTime, only when the target differs from the player's current
        // position in ms.
        if (seek != getCurrentPosition()) {
            mVirtualVideoView.seekTo(Utils.ms2s(seek));
            mCurrentTime = seek;
        }
    }

    @Override
    public
    int getPlayerProgress() {
        // Converts the view's position to ms, or returns 0 when the view is absent.
        return mVirtualVideoView != null ? MiscUtils.s2ms(mVirtualVideoView.getCurrentPosition()) : 0;
    }

    @Override
    public
    void registerEditorPositionListener(EditorPreviewPositionListener onSeekListener) {
        // Listeners are keyed by hashCode: registering the same listener again replaces it, and
        // two listeners with equal hash codes overwrite each other.
        mSaEditorPostionListener.append(onSeekListener.hashCode(), onSeekListener);

    }

    @Override
    public
    int getCurrentLookupIndex() {
        return mParamDataImp.getFilterIndex();
    }

    @Override
    public
    void setAETemplateInfo(AETemplateInfo info) {

    }

    @Override
    public
    void unregisterEditorProgressListener(EditorPreviewPositionListener listener) {
        // Removes the entry by the same hashCode key that registration used.
        mSaEditorPostionListener.remove(listener.hashCode());
    }

    @Override
    public
    void cancelLoading() {
        SysAlertDialog.cancelLoadingDialog();
    }

    @Override
    public
    int getCurrentIndex() {
        return 0;
    }

    /**
     * 预览区域外的触摸处理
     */
    public
    boolean onOutsideTouch(View v, MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Assumes the video is centred horizontally in the root, and vertically in the root
            // height minus a dp_254 strip. With rootHeight 2000, a 700 px strip and videoHeight
            // 600, videoTop is (2000-700-600)/2 = 350.
            int videoWidth = mVirtualVideoView.getWidth();
            int videoHeight = mVirtualVideoView.getHeight();
            int rootWidth = mRootLayout.getWidth();
            int rootHeight = mRootLayout.getHeight();
            int surfaceViewMarginLeft = (int) getResources().getDimension(R.dimen.dp_30);
            int textMarginLeft = (int) getResources().getDimension(R.dimen.dp_254);
            int videoTop = (rootHeight - textMarginLeft - videoHeight) / 2;
            int videoLeft = (rootWidth - videoWidth) / 2;
            // Only a touch more than dp_30 outside the estimated video rectangle ends the
            // fragment's editing UI.
            if ((x < videoLeft-surfaceViewMarginLeft)
                    || (x > videoWidth+videoLeft+surfaceViewMarginLeft )
                    || (y < videoTop-surfaceViewMarginLeft )
                    || (y > videoTop + videoHeight+surfaceViewMarginLeft )) {
                /**
                 * 点击文字界面，把当前正在编辑界面恢复成原状，只写字，但是光标没有了
                 */

                if (mOSDFragment != null) {
                    mOSDFragment.onNoneEditUI();
                }
            }

            // Every ACTION_DOWN dismisses the tip popup, whether it lands inside or outside the
            // video.
            dismissPop();
        }
        // Consumes every event, so the root keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    public
    void onTitleBar(boolean isShow) {
        // INVISIBLE hides both title bars but keeps their layout space, so the preview does not
        // shift.
        if (isShow) {
            $(R.id.titlebar_layout).setVisibility(View.VISIBLE);
            $(R.id.llTitlebar).setVisibility(View.VISIBLE);
        } else {
            $(R.id.titlebar_layout).setVisibility(View.INVISIBLE);
            $(R.id.llTitlebar).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public
    void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are forwarded only while the OSD fragment is visible.
        if (mOSDFragment != null && mOSDFragment.isVisible()) {
            mOSDFragment.onWindowFocusChanged(hasFocus);
        }

    }

    public static
    void newInstance(Context context, Scene scene, String type, int requestCode) {
        // The context is cast to Activity, so it must be an Activity; the result comes back under
        // requestCode.
        Intent intent = new Intent(context, RemovewatermarkActivity.class);
        intent.putExtra("intent_extra_scene", scene);
        intent.putExtra(TYPE, type);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


}
