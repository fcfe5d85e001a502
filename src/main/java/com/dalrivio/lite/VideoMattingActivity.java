/*
 * Previews one picked clip with person segmentation running, and lets the user swap what shows
 * behind the subject, add background music, set mix volumes and export. The result can also carry
 * picture-in-picture overlays positioned with a drag frame. onCreate runs initView, which reads
 * the path list and wires the views, then init, which builds mScene and mVirtualVideo, then
 * loadData, which fetches background styles, then initVolume. Background edits go through
 * mVirtualVideo.updateScene. Music and collage edits need reload, which resets the player, refills
 * it through addDataSource and rebuilds it. Export uses the same addDataSource, so preview and
 * output get the same music, scene and overlays.
 */
package com.dalrivio.lite;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.lite.adapter.MattingBgAdapter;
import com.dalrivio.lite.base.LiteBaseActivity;
import com.dalrivio.publik.MoreMusicActivity;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.deluxe.multitrack.model.MediaAnimParam;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.net.BaseUrl;
import com.dalrivio.deluxe.multitrack.ui.DragBorderLineView;
import com.dalrivio.publik.ui.DragMediaView;
import com.dalrivio.publik.ui.HighLightSeekBar;
import com.dalrivio.deluxe.multitrack.model.SubInfo;
import com.dalrivio.publik.utils.CollageManager;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.handler.MediaAnimHandler;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import app.beauty.MattingDialogNoopListener;
import app.beauty.MattingExitDialogListener;
import app.beauty.MattingMirrorListener;
import app.beauty.MattingTouchNoopListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频抠像
 */
public class VideoMattingActivity extends LiteBaseActivity {
    /**
     * Request code for the music picker; the click handler stores musicType and selectTv before
     * launching, and onActivityResult shows them once the result arrives.
     */
    private static final int REQUSET_MUSICEX = 1000;
    /**
     * Request code for the album picker opened from the background list; onActivityResult applies
     * the first returned path as the background.
     */
    public static final int REQUESTCODE_FOR_BG = 878;
    /**
     * Label written into music_type after a music result; set by each picker click handler and
     * overridden by the result's _local_music_type when that is 0 or 1.
     */
    private String musicType;
    private TextView selectTv;

    private VirtualVideo mVirtualVideo;
    private TextView mCurTime, mTotalTime;

    /**
     * Holds only mScene; addDataSource passes it to AnalyzerManager.extraMedia so the segmentation
     * linkage is added to whichever VirtualVideo is being filled.
     */
    private List<Scene> mSceneList = new ArrayList<>();
    private Scene mScene;
    /**
     * Stored as mScene's tag and kept in step with the background: color, image path and blur are
     * written here whenever the background changes.
     */
    private ExtSceneParam mParam;

    private VirtualVideoView mVirtualVideoView;
    private MediaObject mMediaObject;
    private ExtTextView btnBg, btnMusic;
    private DragBorderLineView mDragBorderLineView;
    private ImageView btnPlay, btnSound;
    private HighLightSeekBar mSeekBar;
    /**
     * Overlay above the preview that hosts the drag frame; its width and height define the pixel
     * space into which normalized 0..1 rects and keyframe points are scaled.
     */
    public FrameLayout mLinearWords;
    private DragMediaView dragView;
    /**
     * Collage being edited, or null; onCopy clears it so onMixItemAdd creates a new CollageInfo
     * instead of replacing the media of this one.
     */
    private CollageInfo mCurrentCollageInfo;
    /**
     * Media of the last collage added while the activity was running; initDrag(CollageInfo)
     * returns at once while it is null.
     */
    private MediaObject mCollMediaObject;

    private RecyclerView mRvBg;

    private ArrayList<IStyle> mImageList = new ArrayList<>();
    private MattingBgAdapter mImgAdapter;
    /**
     * Total duration in seconds from mVirtualVideo.getDuration; each new collage's timeline runs
     * from 0 to this value.
     */
    private float mToTime = 0f;
    /**
     * Negated drag-frame rotation in degrees, refreshed on every rect change and written to the
     * media as its show angle when it has no keyframes.
     */
    private float mAngle;
    /**
     * Overlay size captured in initDrag; the keyframe code multiplies normalized points by these,
     * so they must be set before fixAnimPointF runs.
     */
    private int previewWidth;
    private int previewHeight;
    private List<String> mPathList;
    private Music mMusic;
    private TextView mTvMusicName;
    private TextView music_type;
    private TextView tv_default, tv_network, tv_local, tv_video;
    /**
     * The four music source labels; setTextSelect colors one white and the rest in the ruler
     * color.
     */
    private TextView[] tVlists;
    /**
     * Set by setCurTime to the millisecond value divided by 1000 and truncated, e.g. 2500 gives 2.
     * It is 0 after completion or a new music pick, and onResume sets it to -1 once it has used a
     * positive value.
     */
    private int mLastPlayPostion;

    private SortModel mSortModel;

    /**
     * Pixel width of the active keyframe rect measured in initDragViewByAnim; fixAnimPointF
     * divides the dragged width by it to get the scale applied to every keyframe.
     */
    private float lastLinePx = 0f;
    /**
     * Index of the keyframe in effect at the play position, picked in initDragViewByAnim and
     * reused by fixAnimPointF as the reference frame.
     */
    private int nFrameIndex = 0;

    /**
     * True from export() until the export is cancelled; onResume does not seek or start playback
     * while it is set.
     */
    private boolean isExport = false;
    /**
     * Adapter position of the background last applied (0 album, 1 green, higher a style); restored
     * with setCheck when the album pick is cancelled.
     */
    private int nLastBgIndex = -1;

    /**
     * Path handed to mImgAdapter.setPath when MSG_SS is handled.
     */
    private String snapPath = null;

    /**
     * Image or video background built by setStyle, null for color or none; the volume panel shows
     * its slider only when this is a video.
     */
    private MediaObject bgMediaObject = null;
    /**
     * Every overlay added in this session; CollageManager.loadMix installs the whole list into a
     * VirtualVideo on each load.
     */
    private ArrayList<CollageInfo> mCollageInfos = new ArrayList<>();

    /**
     * Codes for mHandler: MSG_THUMB opens the drag frame for the current collage, MSG_SEEKTO seeks
     * to mLastPlayPostion, MSG_SS passes snapPath to the adapter.
     */
    private final int MSG_THUMB = 0x78;
    private final int MSG_SEEKTO = 0x79;
    private final int MSG_SS = 0x7A;

    /**
     * Built on the UI thread during field setup, so messages run on the main looper. Returning
     * false lets the Handler's own handleMessage run too, which is the default no-op.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_THUMB:
                    onEditDrag();
                    break;
                case MSG_SEEKTO:
                    onSeekTo(mLastPlayPostion);
                    break;
                case MSG_SS:
                    mImgAdapter.setPath(snapPath);
                    break;
            }
            return false;
        }
    });

    /**
     * Rebuilds the drag frame around the collage's media. It then re-runs collage analysis with
     * export false and lets CollageManager update the current collage.
     */
    private void initDrag(CollageInfo collageInfo) {
        if (mCollMediaObject == null)
            return;

        MediaObject mediaObject = collageInfo.getMediaObject();
        initDrag(mediaObject);

        AnalyzerManager.getInstance().extraCollage(mCollageInfos, false); //分析工程中的合成配置
        CollageManager.udpate(mCurrentCollageInfo); // 更新其他合成配置
    }

    /**
     * Only one frame is ever attached: any existing one is removed and recycled first. Media with
     * animation groups gets a frame from its active keyframe, other media from its show rect.
     */
    private void initDrag(MediaObject mediaObject) {
        if (dragView != null) {
            mLinearWords.removeView(dragView);
            dragView.recycle();
            dragView = null;
        }

        // Read at call time, so the overlay must already be laid out; otherwise both are 0 and
        // every scaled rect collapses to the origin.
        previewWidth = mLinearWords.getWidth();
        previewHeight = mLinearWords.getHeight();
        int wh[] = new int[]{previewWidth, previewHeight};
        if (null != mediaObject.getAnimGroupList() && mediaObject.getAnimGroupList().size() > 0) {
            initDragViewByAnim(mediaObject, wh);
        } else {
            initDragViewByRect(mediaObject, wh);
        }
        dragView.setCDeleBtn(true);
        dragView.setControl(true);
        // Delete removes the collage and its frame. Copy clears the current collage so the first
        // picked path is added as a new overlay. Flip toggles mirroring via onFlipHorizontal.
        dragView.setDelListener(new DragMediaView.onDelListener() {

            @Override
            public void onDelete(DragMediaView view) {
                removeDragView();
                onDeleteOCancelMix(dragView);
            }

            @Override
            public void onCopy() {
                mCurrentCollageInfo = null;
                try {
                    onMixItemAdd(new MediaObject(mPathList.get(0)));
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFlip() {
                onFlipHorizontal();
            }
        });

        // Shows center guide lines while the frame is dragged and vibrates when it snaps near the
        // middle; the last vibration time and position live in this listener instance.
        dragView.setTouchListener(new DragMediaView.OnTouchListener() {
            private long nLastVibTime = 0l;
            private int nLastX = 0, nLastY;
            // Snap threshold of 20dp converted to pixels, used both for guide distance and for the
            // minimum move between vibrations.
            private final int OFF_PIXIL = CoreUtils.dpToPixel(20);

            @Override
            public void onRectChange() {
                // Dragging pauses playback so the frame and the still preview stay aligned.
                pauseVideo();
                if (dragView == null) {
                    return;
                }
                boolean bLand = false;
                boolean bVertical = false;
                RectF rectF = dragView.getSrcRectF();
                if (mDragBorderLineView != null) {
                    int width = mLinearWords.getWidth();
                    final Point center = dragView.getCenter();
                    // Example: overlay 1080 px wide, threshold 60 px, center.x 520; |520 - 540| =
                    // 20 < 60, so the horizontal-center guide is drawn.
                    if (Math.abs(center.x - width / 2) < OFF_PIXIL) {
                        bLand = true;
                    }
                    mDragBorderLineView.drawHorLine(bLand);
                    int height = mLinearWords.getHeight();
                    if (Math.abs(center.y - height / 2) < OFF_PIXIL) {
                        bVertical = true;
                    }
                    mDragBorderLineView.drawVerLine(bVertical);
                    if ((bLand || bVertical)) {
                        // At most one vibration per second, and only after the center moved more
                        // than the threshold in x or y since the last one, so resting on a guide
                        // does not buzz repeatedly.
                        if (System.currentTimeMillis() - nLastVibTime > 1000
                                && (Math.abs(nLastX - center.x) > OFF_PIXIL || Math.abs(nLastY - center.y) > OFF_PIXIL)) {
                            nLastVibTime = System.currentTimeMillis();
                            nLastX = center.x;
                            nLastY = center.y;
                            Utils.onVibrator(VideoMattingActivity.this);
                        }
                    }
                }
                // The frame was built with the negated show angle, so the reverse negation here
                // turns the frame angle back into the media's angle convention.
                final int degress = dragView.getRotateAngle();
                VideoMattingActivity.this.mAngle = -degress;
                // Keyframed media has all its keyframes rewritten through fixAnimPointF; static
                // media takes the angle and normalized rect directly.
                if (null != mediaObject.getAnimGroupList() && mediaObject.getAnimGroupList().size() > 0) {
                    fixAnimPointF(degress, rectF);
                } else {
                    mediaObject.setShowAngle((int) mAngle);
                    mediaObject.setShowRectF(rectF);
                }

                // Media first, then the view, so the next preview frame uses the new geometry.
                mediaObject.refresh();
                mVirtualVideoView.refresh();
            }

            @Override
            public void onTouchUp() {
                // Guides are hidden on release whether or not they were shown.
                if (mDragBorderLineView != null) {
                    mDragBorderLineView.drawHorLine(false);
                    mDragBorderLineView.drawVerLine(false);
                }
            }
        });
        dragView.setMirrorListener(new MattingMirrorListener(this));
        // The id comes from mScene's hash, so each frame gets the same id.
        dragView.setId(mScene.hashCode());
        mLinearWords.addView(dragView);
    }

    /**
     * 根据anim设置点
     */
    private void initDragViewByAnim(MediaObject mediaObject, int[] wh) {
        // Play position converted to seconds to compare against keyframe times.
        float curTime = MiscUtils.ms2s(mLastPlayPostion);
        MediaAnimParam animParam = ((VideoOb) mediaObject.getTag()).getAnimParam();
        int size = animParam.getList().size();
        nFrameIndex = 0;
        // Counts keyframes that start at or before curTime; the step below subtracts one and
        // clamps. Example: times 0, 1, 2 with curTime 1.5 stop the loop at 2, giving index 1. A
        // time before the first frame gives 0. The list needs at least one frame.
        while (nFrameIndex < size && animParam.getList().get(nFrameIndex).getAnimationObject().getAtTime() <= curTime) {
            ++nFrameIndex;
        }

        nFrameIndex = Math.max(0, Math.min(size - 1, nFrameIndex - 1));

        MediaAnimParam.IFrame iFrame = animParam.getList().get(nFrameIndex);
        float angle = iFrame.getDstAngle();

        // The source rect comes from the first animation group's object at the same index, not
        // from the frame itself.
        AnimationGroup animationGroup = mediaObject.getAnimGroupList().get(0);
        AnimationObject animObject = animationGroup.getAnimationObjectList().get(nFrameIndex);

        // Normalized corners scaled to overlay pixels.
        PointF lt = new PointF(animObject.getLt().x * previewWidth, animObject.getLt().y * previewHeight);
        PointF rb = new PointF(animObject.getRb().x * previewWidth, animObject.getRb().y * previewHeight);

        PointF center = new PointF((lt.x + rb.x) * 0.5f, (lt.y + rb.y) * 0.5f);
        Matrix matrix = new Matrix();
        // Rotating the corners by the negated dstAngle about the rect center undoes that rotation,
        // giving the unrotated box the drag frame draws at angle.
        matrix.setRotate(-angle, center.x, center.y);

        float[] ltxy1 = new float[2];
        float[] rbxy1 = new float[2];

        float[] ltxy0 = new float[]{lt.x, lt.y};
        float[] rbxy0 = new float[]{rb.x, rb.y};

        matrix.mapPoints(ltxy1, ltxy0);
        matrix.mapPoints(rbxy1, rbxy0);

        // Corners are truncated to ints; this rect plus angle is what DragMediaView is built from.
        Rect srcRect = new Rect((int) ltxy1[0], (int) ltxy1[1], (int) rbxy1[0], (int) rbxy1[1]);
        // Second pass on the frame's own animation object, rotated by its angle, only to measure
        // the width stored as lastLinePx.
        animObject = iFrame.getAnimationObject();

        lt.set(animObject.getLt().x * previewWidth, animObject.getLt().y * previewHeight);
        rb.set(animObject.getRb().x * previewWidth, animObject.getRb().y * previewHeight);

        center.set((lt.x + rb.x) * 0.5f, (lt.y + rb.y) * 0.5f);
        matrix.setRotate(-iFrame.getAngle(), center.x, center.y);

        // 调整选框大小
        ltxy1[0] = ltxy1[1] = rbxy1[0] = rbxy1[1] = 0f;
        ltxy0[0] = lt.x;
        ltxy0[1] = lt.y;
        rbxy0[0] = rb.x;
        rbxy0[1] = rb.y;

        matrix.mapPoints(ltxy1, ltxy0);
        matrix.mapPoints(rbxy1, rbxy0);

        Rect dstRect = new Rect((int) ltxy1[0], (int) ltxy1[1], (int) rbxy1[0], (int) rbxy1[1]);
        // Baseline width for fixAnimPointF's scale: the same width after dragging gives scale 1.
        lastLinePx = dstRect.width();
        dragView = new DragMediaView(mLinearWords.getContext(), angle, wh, srcRect, FlipType.FLIP_TYPE_NONE);
    }

    /**
     * 根据Rect
     */
    private void initDragViewByRect(MediaObject mediaObject, int[] wh) {
        // An empty rect or a full 1x1 rect is treated as unplaced: it is replaced by the unit rect
        // zoomed by 0.8 in each direction and written back to the media.
        RectF rf = MediaAnimHandler.getShowRectF(mediaObject, previewWidth, previewHeight);
        if (rf.isEmpty() || (rf.width() == rf.height() && rf.width() == 1f)) {
            rf = MiscUtils.zoomRectF(new RectF(0f, 0f, 1f, 1f), 0.8f, 0.8f);
            mediaObject.setShowRectF(rf);
            mediaObject.refresh();
        } else {
            // Otherwise the media's stored show rect is preferred, falling back to the handler's
            // rect when that is null or empty.
            rf = mediaObject.getShowRectF();
            if (null == rf || rf.isEmpty()) {
                rf = MediaAnimHandler.getShowRectF(mediaObject, previewWidth, previewHeight);
            }
        }
        // The frame angle is the negated show angle, matching the negation in onRectChange.
        Rect px = rectF2Px(rf, previewWidth, previewHeight);
        dragView = new DragMediaView(mLinearWords.getContext(), -mediaObject.getShowAngle(), wh, px, FlipType.FLIP_TYPE_NONE);
    }

    @Override
    public ExportConfiguration getExportConfig() {
        // Export settings come from the SDK service's shared configuration.
        return BaseSdkEntry.getSdkService().getExportConfig();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_matting);
        // initView calls finish() when no paths were passed; this check keeps init from reading an
        // empty mPathList.
        initView();
        if (isFinishing()) {
            return;
        }
        init();
        loadData();
        initVolume();
    }

    private void initView() {
        initDemoTitleBar(R.string.veliteuisdk_video_matting);
        // Paths are passed under extra_media_list; only the first is ever used for the scene and
        // for copies.
        mPathList = getIntent().getStringArrayListExtra("extra_media_list");
        if (null == mPathList || mPathList.size() <= 0) {
            finish();
            return;
        }

        mCurTime = (TextView) $(R.id.tvCurTime);
        mTotalTime = (TextView) $(R.id.tvTotalTime);
        tv_default = (TextView) $(R.id.tv_default);
        tv_network = (TextView) $(R.id.tv_network);
        tv_local = (TextView) $(R.id.tv_local);
        tv_video = (TextView) $(R.id.tv_video);
        mTvMusicName = (TextView) $(R.id.tv_music_name);
        music_type = (TextView) $(R.id.music_type);
        tVlists = new TextView[]{tv_default, tv_network, tv_local, tv_video};

        mVirtualVideoView = (VirtualVideoView) $(R.id.epvPreview);
        btnBg = (ExtTextView) $(R.id.btnBackground);
        btnBg.setSelected(true);
        btnMusic = (ExtTextView) $(R.id.btnMusic);
        btnPlay = (ImageView) $(R.id.btnPlay);
        mSeekBar = (HighLightSeekBar) $(R.id.sbEditor);

        mRvBg = (RecyclerView) $(R.id.recyclerView);
        mDragBorderLineView = (DragBorderLineView) $(R.id.dblView);
        mLinearWords = (FrameLayout) $(R.id.linear_words);

        // Touches on the overlay go to a no-op listener.
        mLinearWords.setOnTouchListener(MattingTouchNoopListener.INSTANCE);


        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onGetCurrentPosition(float duration) {
                // The player reports seconds; converting to ms matches the seek bar, whose max
                // init sets in ms.
                int pos = (int) (duration * 1000);
                setCurTime(pos);
                mSeekBar.setProgress(pos);
            }

            @Override
            public void onPlayerCompletion() {
                // On completion the position is reset, playback paused and rewound to 0, and a
                // second seek is posted 500 ms later through MSG_SEEKTO.
                mLastPlayPostion = 0;
                pauseVideo();
                setCurTime(0);
                onSeekTo(0);
                mSeekBar.setProgress(0);
                mHandler.sendEmptyMessageDelayed(MSG_SEEKTO, 500);
            }

            @Override
            public void onPlayerPrepared() {
                // Prepared fires after each build, so the loading dialog is dismissed and playback
                // restarts after every reload too; fixWatermarkRect is inherited.
                SysAlertDialog.cancelLoadingDialog();
                playVideo();
                fixWatermarkRect();
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                // The error dialog has only a confirm button with no action; returning false
                // signals the error was not consumed.
                SysAlertDialog.cancelLoadingDialog();
                SysAlertDialog.showAlertDialog(VideoMattingActivity.this, "",
                        getString(R.string.veliteuisdk_preview_error), getString(R.string.veliteuisdk_sure), null,
                        null, null);
                return false;
            }
        });

        btnBg.setOnClickListener(v -> {
            onBg();
        });

        btnMusic.setOnClickListener(v -> {
            onMusic();
        });

        btnPlay.setOnClickListener(v -> {
            if (mVirtualVideoView.isPlaying()) {
                pauseVideo();
            } else {
                playVideo();
            }
        });


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    onSeekTo((int) (progress * 1f / 1000));
                    // Progress is in milliseconds, so it updates the time label directly.
                    setCurTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Grabbing the seek bar pauses playback; nothing resumes it on release.
                pauseVideo();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LinearLayoutManager bgLayoutManager = new LinearLayoutManager(this);
        bgLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvBg.setLayoutManager(bgLayoutManager);
        mImgAdapter = new MattingBgAdapter(VideoMattingActivity.this);
        // Ids follow the order loadData builds: 0 is the album entry, 1 the green entry, later ids
        // are styles. Any click pauses playback first.
        mImgAdapter.setOnItemClickListener((OnItemClickListener<IStyle>) (id, style) -> {

            if (mVirtualVideoView.isPlaying()) {
                pauseVideo();
            }
            if (id == 1) {
                nLastBgIndex = id;
                // setStyle(null) clears the background and sets the param color to -1, so the
                // green color must be applied after it, both on the scene and in mParam.
                setStyle(null);
                mScene.setBackground(ContextCompat.getColor(VideoMattingActivity.this, R.color.vepub_veliteuisdk_matting_green));
                mParam.setColor(ContextCompat.getColor(this, R.color.vepub_veliteuisdk_matting_green));
                mVirtualVideo.updateScene(mScene, true);
            } else if (id == 0) /*选取本地背景*/ {
                // Opens the album for one item; the choice arrives in onActivityResult under
                // REQUESTCODE_FOR_BG.
                SelectMediaActivity.appendMedia(VideoMattingActivity.this, true, 0, 1, REQUESTCODE_FOR_BG);
            } else {
                nLastBgIndex = id;
                String bgPath = style.getLocalPath();
                // A style without a downloaded local path leaves the scene unchanged.
                if (TextUtils.isEmpty(bgPath))
                    return;
                setStyle(bgPath);
            }
        });

        mRvBg.setAdapter(mImgAdapter);
        // Default music drops any picked track, pushes the change to the view, restarts from 0 and
        // highlights the default label.
        $(R.id.music_default).setOnClickListener(v -> {
            mMusic = null;
            mTvMusicName.setText(R.string.veliteuisdk_default_music);
            music_type.setText("");
            pauseVideo();
            mVirtualVideo.clearMusic();
            mVirtualVideo.updateMusic(mVirtualVideoView);
            onSeekTo(0);
            playVideo();
            setTextSelect(tv_default);
        });
        $(R.id.music_network).setOnClickListener(v -> {
            // Cloud music is launched with URLs and auth info from the UI configuration; the label
            // and tab to highlight are remembered for when a result comes back.
            final UIConfiguration uiConfiguration = BaseSdkEntry.getSdkService().getUIConfig();
            MoreMusicActivity.onYunMusic(VideoMattingActivity.this, uiConfiguration.newCloudMusicTypeUrl, uiConfiguration.newCloudMusicUrl, uiConfiguration.mCloudAuthorizationInfo);
            musicType = getString(R.string.veliteuisdk_add_network_music);
            selectTv = tv_network;
        });
        $(R.id.music_local).setOnClickListener(v -> {
            // gInitSelect picks the picker's first tab, 0 here and 1 for the video-sound entry
            // below; both share REQUSET_MUSICEX.
            MoreMusicActivity.gInitSelect = 0;
            MoreMusicActivity.onLocalMusic(VideoMattingActivity.this, REQUSET_MUSICEX);
            musicType = getString(R.string.veliteuisdk_local_music);
            selectTv = tv_local;
        });
        $(R.id.music_video).setOnClickListener(v -> {
            MoreMusicActivity.gInitSelect = 1;
            MoreMusicActivity.onLocalMusic(VideoMattingActivity.this, REQUSET_MUSICEX);
            musicType = getString(R.string.veliteuisdk_local_voice_music);
            selectTv = tv_video;
        });
    }

    private void setTextSelect(TextView tv) {
        // Views compare by identity, so exactly the passed label is highlighted; passing null dims
        // all four.
        for (int i = 0; i < tVlists.length; i++) {
            if (tVlists[i].equals(tv)) {
                tv.setTextColor(getResources().getColor(R.color.veliteuisdk_white));
            } else {
                tVlists[i].setTextColor(getResources().getColor(R.color.veliteuisdk_ruler_text_color));
            }
        }
    }

    private Rect rectF2Px(RectF rf, int p_w, int p_h) {
        // Scales and truncates each edge. Example: (0.1, 0.2, 0.9, 0.8) in a 1000x500 overlay
        // gives (100, 100, 900, 400).
        return new Rect((int) (rf.left * p_w), (int) (rf.top * p_h), (int) (rf.right * p_w), (int) (rf.bottom * p_h));
    }

    /**
     * 初始化播放器
     */
    private void init() {
        // 开启分析   人像抠像
        AnalyzerManager.getInstance().startSegment(null);
        // Segmentation is started before the scene is built, so the media's analysis linkage can
        // be attached by extraMedia below.
        mVirtualVideo = new VirtualVideo();
        mScene = new Scene();
        try {
            // Only the first picked path becomes the scene's main media.
            mScene.addMedia(mPathList.get(0));
            mSceneList.add(mScene);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

        // Reuses an existing ExtSceneParam tag or attaches a new one, so later background changes
        // always have somewhere to be recorded.
        Object tag = mScene.getTag();
        if (tag instanceof ExtSceneParam) {
            mParam = (ExtSceneParam) tag;
        } else {
            mParam = new ExtSceneParam();
            mScene.setTag(mParam);
        }
        // Green is the starting background and matches the adapter entry checked by default (index
        // 1).
        mScene.setBackground(ContextCompat.getColor(VideoMattingActivity.this, R.color.vepub_veliteuisdk_matting_green));
        mParam.setColor(ContextCompat.getColor(this, R.color.vepub_veliteuisdk_matting_green));

        try {
            // 此时mScene里有一个MediaObject
            mVirtualVideo.addScene(mScene);
            // With the scene holding just that media, index 0 is the main clip; blending is
            // enabled on it and its analysis linkage is added for preview before build binds the
            // player to the view.
            mMediaObject = mScene.getAllMedia().get(0);
            mMediaObject.setBlendEnabled(true);//开启去黑背景功能
            AnalyzerManager.getInstance().extraMedia(mScene, false);

            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }

        mToTime = mVirtualVideo.getDuration(); // 视频源占据的总时长，浮点数，单位：秒
        // Seconds to milliseconds for the label and seek bar max, e.g. 12.5 s gives 12500.
        int time = Utils.s2ms(mToTime);
        mTotalTime.setText(DateTimeUtils.stringForMillisecondTime(time, true, true));
        mSeekBar.setMax(time);
    }

    private void loadData() {
        // Fetches background styles; only onData acts, the other callbacks are empty.
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSuccess(List list) {

            }

            @Override
            public void onData(List list, String data) {
                if (null == mImageList) {
                    mImageList = new ArrayList<>();
                } else {
                    mImageList.clear();
                }

                // Two fixed entries come first so their positions match the click ids: 0 opens the
                // album, 1 is green. Fetched styles follow in reverse order.
                IStyle localStyle = new IStyle();
                localStyle.setDrawableId(R.drawable.vepub_icon_48_music);
                localStyle.setName(getString(R.string.veliteuisdk_local));
                IStyle transparentStyle = new IStyle();
                transparentStyle.setDrawableId(R.drawable.vepub_green);
                transparentStyle.setName(getString(R.string.veliteuisdk_transparent));
                mImageList.add(localStyle);
                mImageList.add(transparentStyle);
                Collections.reverse(list);
                mImageList.addAll(list);
                // The assignment marks green (1) as the checked entry whenever the list is
                // rebuilt.
                mImgAdapter.addAll(mImageList, nLastBgIndex = 1);
                // Only the two fixed entries means nothing was fetched.
                if (mImageList.size() <= 2) {
                    onFailed();
                }
            }

            @Override
            public void onSort(ArrayList<ISortApi> sortList) {

            }

            @Override
            public void onFailed() {

            }
        }, null, BaseUrl.getInstance(this).getCommonAppData(), "scale");
        mSortModel.getBackgroundData("0");
    }

    /**
     * Shows the background list and hides the music panel, syncing the two tab buttons.
     */
    private void onBg() {
        setViewVisibility(R.id.ll_music, false);
        setViewVisibility(R.id.recyclerView, true);
        btnBg.setSelected(true);
        btnMusic.setSelected(false);
    }

    /**
     * Runs from MSG_THUMB, after onMixItemAdd posts it.
     */
    private void onEditDrag() {
        if (mCurrentCollageInfo != null) {
            initDrag(mCurrentCollageInfo);
        }
    }

    /**
     * 添加画中画
     */
    private void onMixItemAdd(MediaObject mediaObject) {
        // isRunning is inherited; when it is false the overlay is not added and the current
        // collage is dropped.
        if (!isRunning) {
            mCurrentCollageInfo = null;
            return;
        }
        // Overlay starts 0.3 of the overlay width. Its normalized height keeps the media aspect:
        // e.g. a 1000x500 overlay and 1920x1080 media give 0.3 * 1000 / 1.778 / 500 ≈ 0.3375.
        RectF rectF = new RectF(0f, 0f, 0.3f, 0.3f);
        float width = mLinearWords.getWidth();
        // 按媒体宽高比计算高度
        rectF.bottom = rectF.width() * width / (mediaObject.getWidth() / (mediaObject.getHeight() + 0f))
                / mLinearWords.getHeight();
        RectF showRectF = null;
        if (mCurrentCollageInfo != null && mCurrentCollageInfo.getMediaObject() != null) {
            showRectF = mCurrentCollageInfo.getMediaObject().getShowRectF();
        }
        // Replacing an existing collage keeps its center; a new one gets a random offset of at
        // most 1 - right and 1 - bottom, so it stays inside.
        if (showRectF != null && !showRectF.isEmpty()) {
            rectF.offset(showRectF.centerX() - rectF.centerX(), showRectF.centerY() - rectF.centerY());
        } else {
            rectF.offset((float) (Math.random() * (1f - rectF.right)), (float) (Math.random() * (1f - rectF.bottom)));
        }
        mediaObject.setShowRectF(rectF);
        mediaObject.setBlendEnabled(true);
        // Source length is limited to the shorter of the media and the timeline, and the overlay
        // spans the whole timeline.
        mediaObject.setTimeRange(0f, Math.min(mediaObject.getIntrinsicDuration(), mToTime));
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mediaObject.setClearImageDefaultAnimation(true);
        }
        mediaObject.setTimelineRange(0f, mToTime);
        // The SubInfo holds the timeline in ms with the media hash as id; onDeleteOCancelMix later
        // matches collages by id.
        if (mCurrentCollageInfo == null) {
            mCurrentCollageInfo = new CollageInfo(mediaObject, null,
                    new SubInfo(Utils.s2ms(mediaObject.getTimelineFrom()),
                            Utils.s2ms(mediaObject.getTimelineTo()), mediaObject.hashCode()));
        } else {
            mCurrentCollageInfo.setMedia(mediaObject, null);
        }
        mCollageInfos.add(mCurrentCollageInfo);
        // Reinstalls every collage into the preview VirtualVideo.
        CollageManager.loadMix(mVirtualVideo, mCollageInfos);
        if (isRunning) {
            // Posting MSG_THUMB builds the drag frame on a later message turn rather than inside
            // this call.
            mCollMediaObject = mediaObject;
            mHandler.sendEmptyMessage(MSG_THUMB);
        } else {
            mCurrentCollageInfo = null;
        }
    }

    /**
     * Shows the music panel and hides the background list, syncing the two tab buttons.
     */
    private void onMusic() {
        setViewVisibility(R.id.ll_music, true);
        setViewVisibility(R.id.recyclerView, false);
        btnBg.setSelected(false);
        btnMusic.setSelected(true);
    }

    /**
     * 跳转
     *
     * @param mis 视频毫秒
     */
    private void onSeekTo(int mis) {
        // The argument is passed straight to the view's seekTo.
        mVirtualVideoView.seekTo(mis);
    }

    /**
     * 菜单显示
     */
    private void onShowAlert() {
        // Back confirmation: cancel does nothing, confirm runs MattingExitDialogListener; the
        // dialog cannot be dismissed by touching outside.
        SysAlertDialog.createAlertDialog(this,
                getString(R.string.veliteuisdk_dialog_tips),
                getString(R.string.veliteuisdk_cancel_all_changed),
                getString(R.string.veliteuisdk_cancel), MattingDialogNoopListener.INSTANCE,
                getString(R.string.veliteuisdk_sure), new MattingExitDialogListener(VideoMattingActivity.this),
                false, null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUSET_MUSICEX:
                if (resultCode == RESULT_OK) { //音乐
                    // A new track restarts playback from 0; type 0 or 1 overrides the label and
                    // tab, and any other value keeps those set by the click handler.
                    mLastPlayPostion = 0;
                    setCurTime(0);
                    onSeekTo(mLastPlayPostion);
                    mSeekBar.setProgress(0);
                    AudioMusicInfo info = data.getParcelableExtra("music_info");
                    int type = data.getIntExtra("_local_music_type", -1);
                    if (type == 0) {
                        musicType = getString(R.string.veliteuisdk_local_music);
                        selectTv = tv_local;
                    } else if (type == 1) {
                        musicType = getString(R.string.veliteuisdk_local_voice_music);
                        selectTv = tv_video;
                    }
                    // The track is trimmed to the picked start and end, converted from ms to
                    // seconds. Music is only added in addDataSource, so reload is needed to hear
                    // it.
                    Music music = VirtualVideo.createMusic(info.getPath());
                    music.setTimeRange(Utils.ms2s(info.getStart()), Utils.ms2s(info.getEnd()));

                    mTvMusicName.setText(info.getName());
                    music_type.setText(musicType);
                    mMusic = music;
                    reload();
                    setTextSelect(selectTv);
                }
                break;
            case REQUESTCODE_FOR_BG:
                if (resultCode == RESULT_OK && null != data) {  //照片
                    ArrayList<String> selects = data.getStringArrayListExtra("album_result");
                    // Only the first album path is used. A cancelled or empty pick restores the
                    // adapter check to the last applied background.
                    if (selects != null && selects.size() > 0) {
                        setStyle(selects.get(0));
                        nLastBgIndex = 0;
                    }
                } else {
                    mImgAdapter.setCheck(nLastBgIndex);
                }
                break;
        }
    }

    /**
     * Rebuilds the player from scratch; skipped once onDestroy has cleared the view.
     */
    private void reload() {
        if (mVirtualVideoView == null) {
            return;
        }
        mVirtualVideo.reset();
        addDataSource(mVirtualVideo, false);
        try {
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by preview and export so both get the same music, scene, overlays and analysis
     * linkage; isExport is passed on to the analyzer.
     */
    private void addDataSource(VirtualVideo virtualVideo, boolean isExport) {
        // 添加背景音乐
        if (null != mMusic) {
            try {
                // Repeat is set on each fill, so the track loops to cover the timeline; if adding
                // throws, the result simply has no music.
                mMusic.setEnableRepeat(true);
                virtualVideo.addMusic(mMusic);
            } catch (InvalidArgumentException e) {
            }
        }
        // 添加Scene片段和参数
        virtualVideo.addScene(mScene);
        CollageManager.loadMix(virtualVideo, mCollageInfos); //添加画中画配置
        AnalyzerManager.getInstance().extraMedia(mSceneList, isExport);  // 添加源联动
        AnalyzerManager.getInstance().extraCollage(mCollageInfos, isExport); // 添加画中画联动
    }

    @Override
    public void onResume() {
        super.onResume();
        // While exporting nothing is resumed. A 0 position seeks to start; a positive one is
        // sought, replaced by -1 and playback resumes. Negative values do nothing.
        if (!isExport) {
            if (mLastPlayPostion == 0) {
                mVirtualVideoView.seekTo(0f);
            }
            if (mLastPlayPostion > 0 && null != mVirtualVideoView) {
                mVirtualVideoView.seekTo(mLastPlayPostion);
                mLastPlayPostion = -1;
                playVideo();
            }
        }
    }

    @Override
    public void onNextClick() {
        // Playback is paused before prepareExport, which is inherited.
        if (mVirtualVideoView.isPlaying()) {
            pauseVideo();
        }
        prepareExport();
    }

    /**
     * 导出
     */
    private void export() {
        if (mVirtualVideoView.isPlaying()) {
            pauseVideo();
        }
        // The preview is stopped and flagged for the length of the export.
        mVirtualVideoView.stop();
        isExport = true;
        ExportHandler exportView = new ExportHandler(VideoMattingActivity.this,
                new ExportHandler.ExportCallBack() {
                    @Override
                    public void onCancel() {
                        isExport = false;
                        reload();
                    }

                    @Override
                    public void addData(VirtualVideo virtualVideo) {
                        addDataSource(virtualVideo, true);
                    }
                });

        exportView.onExport(mVirtualVideoView.getPreviewAspectRatio(), false);
    }

    private void setCurTime(int curTime) {
        // The label takes milliseconds while mLastPlayPostion stores the value divided by 1000.
        mLastPlayPostion = (int) (curTime * 1.0f / 1000);
        mCurTime.setText(DateTimeUtils.stringForMillisecondTime(curTime, true, true));
    }

    @Override
    public void onBackPressed() {
        // Back pauses and asks for confirmation instead of leaving at once.
        pauseVideo();
        onShowAlert();
    }

    private void playVideo() {
        // Play and pause also swap the button drawable so it shows the next action.
        mVirtualVideoView.start();
        btnPlay.setBackgroundResource(R.drawable.vepub_btn_edit_pause);
    }

    private void pauseVideo() {
        mVirtualVideoView.pause();
        btnPlay.setBackgroundResource(R.drawable.vepub_btn_edit_play);
    }

    @Override
    public void onExportVideo() {
        export();
    }

    @Override
    public void onDestroy() {
        // Player and view are released and nulled, so reload's null check skips them afterward.
        super.onDestroy();
        if (null != mVirtualVideoView) {
            mVirtualVideoView.stop();
            mVirtualVideoView.cleanUp();
            mVirtualVideoView = null;
        }
        if (null != mVirtualVideo) {
            mVirtualVideo.release();
            mVirtualVideo = null;
        }
    }

    /**
     * 删除画中画及其拖拽框
     */
    public boolean onDeleteOCancelMix(DragMediaView view) {
        pauseVideo();
        if (view != null) {
            mLinearWords.removeView(view);
            view.recycle();
        }
        boolean removed = false;
        if (mCurrentCollageInfo != null) {
            for (int i = 0; i < mCollageInfos.size(); i++) {
                if (mCollageInfos.get(i).getId() == mCurrentCollageInfo.getId()) {
                    mCollageInfos.remove(i);
                    break;
                }
            }
            CollageManager.remove(mCurrentCollageInfo);
            mVirtualVideoView.refresh();
            mCurrentCollageInfo = null;
            removed = true;
        }
        dragView = null;
        return removed;
    }

    /**
     * 删除拖拽框
     */
    private void removeDragView() {
    }

    /**
     * 旋转orFlipType
     */
    private void fixAnimPointF(final int degress, final RectF rectF) {
        MediaAnimParam mediaAnimParam = ((VideoOb) mMediaObject.getTag()).getAnimParam();
        List<MediaAnimParam.IFrame> list = mediaAnimParam.getList();
        int size = list.size();

        MediaAnimParam.IFrame iFrame = list.get(nFrameIndex);
        // Copies are worked on, so the stored frames keep their points until the new list replaces
        // them.
        AnimationObject animObject = iFrame.getAnimationObject().copy();

        Point lt = new Point((int) (animObject.getLt().x * previewWidth), (int) (animObject.getLt().y * previewHeight));
        Point rt = new Point((int) (animObject.getRt().x * previewWidth), (int) (animObject.getRt().y * previewHeight));
        Point rb = new Point((int) (animObject.getRb().x * previewWidth), (int) (animObject.getRb().y * previewHeight));
        Point lb = new Point((int) (animObject.getLb().x * previewWidth), (int) (animObject.getLb().y * previewHeight));

        float angle = iFrame.getAngle();
        PointF center = new PointF((lt.x + rb.x) * 0.5f, (lt.y + rb.y) * 0.5f);

        Matrix matrix = new Matrix();
        matrix.setRotate(-angle, center.x, center.y);

        float[] ltxy1 = new float[2];
        float[] rbxy1 = new float[2];

        float[] ltxy0 = new float[]{lt.x, lt.y};
        float[] rbxy0 = new float[]{rb.x, rb.y};

        matrix.mapPoints(ltxy1, ltxy0);
        matrix.mapPoints(rbxy1, rbxy0);

        Rect srcRect = new Rect((int) ltxy1[0], (int) ltxy1[1], (int) rbxy1[0], (int) rbxy1[1]);

        // Example: frame 0.5 wide in a 1000 px overlay with lastLinePx 400 gives scale 1.25. The
        // offsets move the reference center to the dragged center in pixels.
        final float deltaAngle = degress - angle;
        final float scale = (rectF.width() * previewWidth) / (lastLinePx);

        final int offx = (int) (rectF.centerX() * previewWidth - srcRect.centerX());
        final int offy = (int) (rectF.centerY() * previewHeight - srcRect.centerY());

        ArrayList<AnimationObject> atList = new ArrayList<>();

        // Each frame is adjusted from a copy and its returned angle stored as dstAngle, which
        // initDragViewByAnim reads the next time a frame is built.
        for (int i = 0; i < size; ++i) {
            iFrame = list.get(i);
            AnimationObject animationObject = iFrame.getAnimationObject().copy();
            float newAngle = MediaAnimHandler.fixAnimPointFs(i, animationObject, offx, offy, previewWidth, previewHeight,
                    deltaAngle, iFrame.getAngle(), scale);
            iFrame.setDstAngle(newAngle);
            atList.add(animationObject);
        }

        mMediaObject.setAnimationList_2(atList);
    }


    /**
     * 设置背景样式
     */
    private void setStyle(final String path) {
        // Clears the old background object and sets color and blur to -1 before applying the new
        // one. A null or empty path leaves no background. Otherwise the file fills the frame with
        // its aspect kept; if building it throws, the scene background is not replaced.
        bgMediaObject = null;
        mParam.setColor(-1);
        mParam.setBgBlur(-1f);
        if (TextUtils.isEmpty(path)) {
            mScene.setBackground(null);
            mParam.setBgPath(null);
        } else {
            try {
                bgMediaObject = new MediaObject(VideoMattingActivity.this, path);
                bgMediaObject.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                mScene.setBackground(bgMediaObject);
                mParam.setBgPath(bgMediaObject.getMediaPath());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }

        // Pushes the scene change to the running player without a full rebuild.
        mVirtualVideo.updateScene(mScene, true);
    }

    /**
     * 翻转
     */
    public void onFlipHorizontal() {
        // Needs both a frame and a collage. When the main media is turned near 90 or 270 degrees
        // each tap toggles the vertical flag; otherwise it toggles the horizontal flag. Example:
        // none becomes vertical when turned and horizontal otherwise.
        if (dragView == null || mCurrentCollageInfo == null)
            return;
        boolean isLand = isLand();
        FlipType flipType = dragView.getFlipType();
        if (isLand) {
            // 左右翻转状态
            if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                dragView.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                dragView.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_VERTICAL == flipType) {
                dragView.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                dragView.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            }
        } else {
            // 上下翻转
            if (flipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL) {
                dragView.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
            } else if (flipType == FlipType.FLIP_TYPE_VERTICAL) {
                dragView.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == flipType) {
                // 取消翻转
                dragView.setFlipType(FlipType.FLIP_TYPE_NONE);
            } else {
                dragView.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
            }
        }
        // The frame's new flip is copied to the collage media, then media and view are refreshed.
        mCurrentCollageInfo.getMediaObject().setFlipType(dragView.getFlipType());
        mCurrentCollageInfo.getMediaObject().refresh();
        mVirtualVideoView.refresh();
    }

    private boolean isLand() {
        // True when the show angle mod 360 is within 45 of 90 or 270. Example: 100 → |10| ≤ 45,
        // true; 180 → 90 and then -90, false; 300 → 210 and then 30, true. Java's % keeps the
        // sign, so -90 stays -90 and returns false.
        int angle = mMediaObject.getShowAngle() % 360;
        if (Math.abs(angle - 90) > 45) {
            angle -= 270;
            if (Math.abs(angle) > 45) {
                return false;
            }
        }
        return true;
    }

    /*****************************************音量*********************************************/
    private ImageView btnCancel, btnSure;
    private TextView btnTitle;
    private LinearLayout llAudioFactor, llBgFactor;
    private SeekBar sbarVideo, sbAudio, sbBg;
    private TextView tvVideo, tvAudio, tvBg;
    /**
     * Values captured when the volume panel opens; cancel writes them back through resetFactor.
     */
    private int mTempVideoFactor, mTempAudioVolume, mTempBgFactor;

    /**
     * Binds the volume panel; sliders change mix factors live, confirm keeps the changes and
     * cancel restores the captured values.
     */
    private void initVolume() {
        btnSound = (ImageView) $(R.id.btnSound);
        btnTitle = (TextView) $(R.id.tvBottomTitle);
        btnCancel = (ImageView) $(R.id.ivCancel);
        btnSure = (ImageView) $(R.id.ivSure);
        llAudioFactor = (LinearLayout) $(R.id.llAudioFactor);
        llBgFactor = (LinearLayout) $(R.id.llBgFactor);
        sbarVideo = (SeekBar) $(R.id.sbarVideo);
        sbAudio = (SeekBar) $(R.id.sbAudio);
        sbBg = (SeekBar) $(R.id.sbBg);
        tvVideo = (TextView) $(R.id.tvVideo);
        tvAudio = (TextView) $(R.id.tvAudio);
        tvBg = (TextView) $(R.id.tvBg);

        btnTitle.setText(getString(R.string.volume));
        btnSound.setOnClickListener(v -> {
            onVolumeClick();
        });
        btnSure.setOnClickListener(v -> {
            volumeBack();
        });
        btnCancel.setOnClickListener(v -> {
            // The panel is hidden first, then the captured factors are written back.
            volumeBack();
            resetFactor();
        });
        sbarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The main clip's mix factor follows the slider while dragging; releasing
                    // restarts playback so the level can be heard.
                    MediaObject mediaObject = mScene.getAllMedia().get(0);
                    mediaObject.setMixFactor(progress);
                    tvVideo.setText(Integer.toString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playVideo();
            }
        });
        sbAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // With no picked track the slider changes nothing.
                    if (mMusic != null) {
                        mMusic.setMixFactor(progress);
                        tvAudio.setText(Integer.toString(progress));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playVideo();
            }
        });
        sbBg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    tvBg.setText(Integer.toString(progress));
                    // Acts on the scene background; the slider is only shown for a video
                    // background set by setStyle.
                    MediaObject mediaObject = mScene.getBackground();
                    mediaObject.setMixFactor(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playVideo();
            }
        });

    }

    private void onVolumeClick() {
        // Swaps the operation panel for the volume panel and loads the current factors into the
        // sliders and labels.
        $(R.id.audioVolumeParent).setVisibility(View.VISIBLE);
        $(R.id.operationPanel).setVisibility(View.GONE);

        mTempVideoFactor = mScene.getAllMedia().get(0).getMixFactor();
        sbarVideo.setProgress(mTempVideoFactor);
        tvVideo.setText(Integer.toString(mTempVideoFactor));
        // Color, image or no background hides the background slider.
        if (bgMediaObject != null) {
            if (bgMediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                mTempBgFactor = bgMediaObject.getMixFactor();
                sbBg.setProgress(mTempBgFactor);
                tvBg.setText(Integer.toString(mTempBgFactor));
                llBgFactor.setVisibility(View.VISIBLE);
            } else {
                llBgFactor.setVisibility(View.GONE);
            }
        } else {
            llBgFactor.setVisibility(View.GONE);
        }
        if (mMusic == null) {
            llAudioFactor.setVisibility(View.GONE);
        } else {
            mTempAudioVolume = mMusic.getMixFactor();
            llAudioFactor.setVisibility(View.VISIBLE);
            sbAudio.setProgress(mTempAudioVolume);
            tvAudio.setText(Integer.toString(mTempAudioVolume));
        }
    }

    private void volumeBack() {
        // Restores the operation panel; values are neither saved nor reverted here.
        $(R.id.audioVolumeParent).setVisibility(View.GONE);
        $(R.id.operationPanel).setVisibility(View.VISIBLE);
    }

    private void resetFactor() {
        // Writes back the captured values. mTempBgFactor is only captured when the background was
        // a video, otherwise it keeps an older value.
        MediaObject mediaObject = mScene.getAllMedia().get(0);
        mediaObject.setMixFactor(mTempVideoFactor);
        if (mScene.getBackground() != null) {
            MediaObject bg = mScene.getBackground();
            bg.setMixFactor(mTempBgFactor);
        }
        if (mMusic != null) {
            mMusic.setMixFactor(mTempAudioVolume);
        }
    }

}
