package com.dalrivio.deluxe.multitrack.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.MediaAnimParam;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.edit.AudioView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataTimeLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.AnimUtil;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import app.billing2.ReviewPeriodChecker;
import app.status.core.ui.view.presenter.Presenter;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditActivity extends CommonRewardVideoActivity<Presenter>
        implements View.OnClickListener, VideoHandlerListener, ILoading {
    private int mDuration = 0;       //总的时长
    private TextView mTvTotalTime;   //总时长
    private ExtSeekBar2 mSbTime;     //进度条

    public int mIndex;               //临时变量 选中哪个段落
    private VirtualVideoView mVirtualVideoView;
    private View mContent;

    public EditDataHandler mEditDataHandler;  //关于编辑数据的存储，逻辑操作

    private EditMenuHandler mEditMenuHandler;
    private EditKeyframeHandler mKeyframeHandler;
    private EditDragHandler mDragHandler;


    private EditDragMediaView mDragMediaView;  //最顶层的绘制界面
    public FrameLayout mLlContainer;           //最顶层绘制节目

    private ThumbHorizontalScrollView mHsvTime;
    private DataTimeLineView mDataLine;        //时间轴
    private ThumbNailLineGroup mNailLine;        //视频缩略图
    private AudioView mAudioView;                //波形图
    public DataGroupView mDataGroupView;      //这是可以编辑的
    private LinearLayout mLlDataGroupView;


    private List<Scene> mSceneList = new ArrayList<>();
    private EditMenuFragment mMenuFragment;

    private boolean mIsFullScreen = false;
    private boolean mIsExit = false;
    private boolean mTemplateMenu;

    @SuppressLint("InlinedApi")
    private void onClickFullScreen() {
        if (!mIsFullScreen) {
            boolean isPlay = this.isPlaying();                                  //全屏播放
            mIsFullScreen = true;
            this.onVideoPause();
            // Any open edit menu is closed first, confirming if the back action returns 0, so
            // fullscreen always starts from the home state.
            if (mEditDataHandler.getEditMode() != 0) {
                if ((findViewById(R.id.ae9)).getVisibility() == View.VISIBLE) {
                    if (mEditMenuHandler.onBack() == 0) {
                        this.onSure(false);
                    }
                } else if (findViewById(R.id.adn).getVisibility() == View.VISIBLE) {
                    mEditMenuHandler.onBackPressed();
                }
                this.resetHome();
            }
            if (CoreUtils.hasIceCreamSandwich()) {
                mContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            }

            $(R.id.b9h).setVisibility(View.GONE);
            $(R.id.awt).setVisibility(View.GONE);
            $(com.dalrivio.lite.R.id.rl_menu).setVisibility(View.GONE);
            $(R.id.a0j).setVisibility(View.GONE);

            $(R.id.adc).setVisibility(View.VISIBLE);

            // Landscape video switches to sensor landscape and any other video to portrait. The
            // orientation is only requested when it differs, which avoids a needless configuration
            // change.
            if (mVirtualVideoView.getVideoWidth() > mVirtualVideoView.getVideoHeight()) {
                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            mTvTotalTime.setText(getTime(mDuration));
            // The fullscreen seek bar is scaled from milliseconds to the bar's max. A zero
            // mDuration gives NaN here.
            mSbTime.setProgress((int) (1f * this.getCurrentPosition() / mDuration * mSbTime.getMax()));

            // Playback resumes only if it was playing before the pause above.
            if (isPlay) {
                this.onVideoStart();
            }

            if (mWatermarkHandler != null) {
                mWatermarkHandler.setWatermarkVisibility(false);
            }
        } else {
            mIsFullScreen = false;

            $(R.id.ad2).setVisibility(View.VISIBLE);
            $(R.id.ki).setVisibility(mTemplateMenu ? View.VISIBLE : View.GONE);
            if (CoreUtils.hasIceCreamSandwich()) {
                mContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            $(R.id.b9h).setVisibility(View.VISIBLE);
            $(R.id.awt).setVisibility(View.VISIBLE);
            $(com.dalrivio.lite.R.id.rl_menu).setVisibility(View.VISIBLE);
            $(R.id.a0j).setVisibility(View.VISIBLE);

            $(R.id.adc).setVisibility(View.GONE);
            this.onVideoPause();

            if (mWatermarkHandler != null) {
                // When fullscreen exits, the watermark is shown again, except during the review
                // period.
                mWatermarkHandler.setWatermarkVisibility(!ReviewPeriodChecker.getInstance(this).isInReviewPeriod());
            }

        }
        mVirtualVideoView.refresh();
    }

    private void onClickKeyframe() {
        int editMode = mEditDataHandler.getEditMode();
        TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
        // The draft type depends on the edit mode and item type. Text items save as 30 only if the
        // word info still exists, and other overlay items save as 31.
        if (editMode == 3) {
            mDragHandler.addKeyframe(false);
            if (info.getType() == 30) {
                if (mEditDataHandler.getWordInfo(info.getIndex()) != null) {
                    this.onSaveDraft(30);
                }
            } else {
                this.onSaveDraft(31);
            }
        } else if (editMode == 5) {
            if (mEditDataHandler.getCollageInfo(info.getIndex()) != null) {
                mEditMenuHandler.addKeyframe();
            }
        } else if (editMode == 1) {
            mEditDataHandler.onSaveStep(getString(R.string.o3), 1);
            this.addMediaKeyframe(false);
        } else if (editMode == 4) {
            mEditDataHandler.onSaveStep(getString(R.string.o3), 4);
            // Only the music branch checks for a null selection. The mode 3 and mode 5 branches
            // read info directly.
            if (info != null) {
                SoundInfo soundInfo = (SoundInfo) info.getData();
                mKeyframeHandler.addKeyframeMusic(soundInfo, false);
                onRefresh(false);
                mDataGroupView.invalidate();
            }
        }
    }

    private void onClickPIP() {
        mLlContainer.setVisibility(View.VISIBLE);
        mEditDataHandler.setEditMode(5);
        mMenuFragment.onClickMenu(4);
        this.editMode(5);
        this.showHideTopBar(getString(R.string.om));
        // Opening picture-in-picture with no existing items adds one right away.
        if (mEditDataHandler.getCollageList().size() <= 0) {
            mEditMenuHandler.addPIP();
        }
    }

    private void onClickReset() {
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == 1 || editMode == 8) {
            // Returns without saving a step when no valid clip is selected, so the undo history
            // gets no empty entry.
            if (mIndex < 0 || mIndex >= mSceneList.size()) {
                return;
            }
            this.onSaveStep(getString(com.dalrivio.lite.R.string.reset), 36);
            Scene scene = mSceneList.get(mIndex);
            MediaObject mediaObject = scene.getAllMedia().get(0);
            int width = mLlContainer.getWidth();
            int height = mLlContainer.getHeight();
            if (mediaObject.isShowByRectF()) {
                VideoOb videoOb = (VideoOb) mediaObject.getTag();
                if (videoOb != null) {
                    AnimInfo animInfo = videoOb.getAnimInfo();
                    MediaAnimParam animParam = videoOb.getAnimParam();
                    List<AnimationGroup> list = mediaObject.getAnimGroupList();
                    if (animInfo != null && animParam != null && list != null && list.size() >= 1) {
                        Utils.resetAnimList(this, mediaObject, animParam, mEditDataHandler.getAsp());
                    }
                }

                RectF showRectF = new RectF();
                RectF clipRectF = mediaObject.getClipRectF();
                float bin;
                //拿到图片的srcSize
                if (clipRectF == null || clipRectF.isEmpty()) {
                    // Source aspect ratio of the media: the clip rectangle when one is set,
                    // otherwise the full frame size. A zero height gives an infinite or NaN ratio,
                    // and the fit below has no guard for that.
                    bin = 1f * mediaObject.getWidth() / mediaObject.getHeight();
                } else {
                    bin = clipRectF.width() / clipRectF.height();
                }
                float asp = mEditDataHandler.getAsp();
                // Fits the media inside the canvas without stretching, as normalized 0..1
                // coordinates. If the media is wider than the canvas (asp), it spans the full
                // width and is centered vertically. Example: bin 2.0 and asp 1.0 give temp 0.5, so
                // the rect is (0, 0.25, 1, 0.75).
                if (bin > asp) {
                    float temp = asp / bin;
                    float left = (1 - temp) / 2.0f;
                    float right = 1 - left;
                    showRectF.set(0, left, 1, right);
                } else {
                    float temp = bin / asp;
                    float top = (1 - temp) / 2.0f;
                    float botton = 1 - top;
                    showRectF.set(top, 0, botton, 1);
                }
                mediaObject.setShowAngle(0);
                mediaObject.setShowRectF(showRectF);
                mediaObject.refresh();
                // The scene tag also has to hold the reset angle and rect, so it stays in step
                // with the media. A scene without an ExtSceneParam tag gets a new one here.
                ExtSceneParam extSceneParam;
                Object tag = scene.getTag();
                if (tag instanceof ExtSceneParam) {
                    extSceneParam = (ExtSceneParam) tag;
                } else {
                    extSceneParam = new ExtSceneParam();
                    scene.setTag(extSceneParam);
                }
                extSceneParam.setAngle(0);
                extSceneParam.setMediaShowRectF(showRectF);

                // The drag overlay works in pixels, so the normalized rect is scaled by the
                // container size. Example: a 0.25..0.75 width span in a 1000px container becomes
                // 250..750.
                RectF rectF = new RectF(showRectF.left * width, showRectF.top * height, showRectF.right * width, showRectF.bottom * height);
                mDragMediaView.setData(rectF, 0);
            } else {
                mediaObject.setShowAngle(0);
                mediaObject.setShowPointFs(new PointF(0, 0), new PointF(1, 0), new PointF(0, 1), new PointF(1, 1));
                ArrayList<PointF> pointFList = new ArrayList<>();
                PointF lt = new PointF(width * mediaObject.getLt().x, height * mediaObject.getLt().y);
                pointFList.add(lt);
                PointF rt = new PointF(width * mediaObject.getRt().x, height * mediaObject.getRt().y);
                pointFList.add(rt);
                PointF rb = new PointF(width * mediaObject.getRb().x, height * mediaObject.getRb().y);
                pointFList.add(rb);
                PointF lb = new PointF(width * mediaObject.getLb().x, height * mediaObject.getLb().y);
                pointFList.add(lb);
                mDragMediaView.setData(pointFList, 0);
            }
            // The keyframe is added after the reset geometry is applied, so it captures the reset
            // state. The draft is saved after that.
            this.addMediaKeyframe(true);
            onSaveDraft(1);
        } else {
            mEditMenuHandler.onReset();
            mDragHandler.onReset();
        }
    }

    //轴分割，前提是选中了时间轴中一种的时间轴
    private void onClickSplit() {
        int editMode = mEditDataHandler.getEditMode();
        if (editMode == 5) {
            mEditMenuHandler.onPipSplit();
        } else if (editMode == 1) {
            this.setIndex(mNailLine.getIndex());
            // Splits the selected main-track clip. isIndex() true blocks the split.
            if (!this.isIndex()) {
                this.split(getString(R.string.p0));
            }
        } else {
            TimeDataInfo<Object> info = mDataGroupView.getCurrentData();
            if (info != null) {
                // A split is refused when the playhead is within 200 ms of either end of the
                // selected item, so neither piece comes out shorter than 200 ms.
                if (info.getTimelineEnd() - this.getCurrentPosition() < 200 || this.getCurrentPosition() - info.getTimelineStart() < 200) {
                    onToast(getString(com.dalrivio.lite.R.string.error_split_no));
                } else {
                    // The undo step is saved before the split. If the split fails, that step is
                    // removed again so a failed split leaves no history entry.
                    mDragHandler.onSave();
                    this.onSaveStep(getString(R.string.p0), info.getType());
                    if (!info.split()) {
                        this.onDeleteStep();
                    }
                }
            }
        }
    }

    private void onClickTextAndSticker() {
        if (null != mLlContainer && null != mEditDataHandler && null != mEditMenuHandler) {
            mLlContainer.setVisibility(View.VISIBLE);
            mEditDataHandler.setEditMode(3);
            mMenuFragment = mEditMenuHandler.getMenuFragment();
            mMenuFragment.onClickMenu(3);
            this.editMode(3);
            this.showHideTopBar(getString(R.string.ajf));
        }
    }




    private boolean onClickVideo(float x, float y) {
        // While the panel with id ae9 is showing, taps on the preview are consumed and do nothing.
        if (($(R.id.ae9).getVisibility() == View.VISIBLE)) {
            return true;
        }
        int editMode = mEditDataHandler.getEditMode();
        // In home mode (0), hit testing goes from text to picture-in-picture, to mask, to doodle,
        // and then to the ending, and stops at the first hit. In the other modes, only the layer
        // that mode owns is tested.
        if (editMode == 0) {
            if (clickJudgeText(x, y, true)) {
                return true;
            }
            if (clickJudgePIP(x, y, true)) {
                return true;
            }

            if (clickJudgeMASK(x, y, true)) {
                return true;
            }

            if (clickJudgeDoodle(true)) {
                return true;
            }

            return clickJudgeEnding(x, y);
        } else if (editMode == 3) {
            return clickJudgeText(x, y, false);
        } else if (editMode == 5) {
            return clickJudgePIP(x, y, false);
        } else if (editMode == 9) {
            return clickJudgeMASK(x, y, false);
        } else if (editMode == 12) {
            return clickJudgeDoodle(false);
        }
        return false;
    }

    private void onClickWatermark() {
        mEditDataHandler.setEditMode(9);
        mLlContainer.setVisibility(View.VISIBLE);
        mMenuFragment.onClickMenu(9);
        this.editMode(9);
        this.showHideTopBar(getString(R.string.ob));
    }

    private void onCrop(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            if (scene == null) {
                return;
            }
            MediaObject newMedia = scene.getAllMedia().get(0);
            float showRatio;
            RectF rectF = newMedia.getClipRectF();
            if (rectF == null || rectF.isEmpty()) {
                showRatio = 1f * newMedia.getWidth() / newMedia.getHeight();
            } else {
                showRatio = 1f * rectF.width() / rectF.height();
            }
            newMedia.setAnimationList_2(null);

            float ratioW = mVirtualVideoView.getPreviewAspectRatio();
            RectF showRect = new RectF();
            // The show rect is computed against a reference width of 1000 and a height taken from
            // the preview aspect ratio. Example: ratioW 0.5625 gives a height of 1777. For media
            // flagged as land-rotated, the rect is cleared instead.
            MiscUtils.fixShowRectF(showRatio, 1000, (int) (1000 / ratioW), showRect);
            if (newMedia.checkIsLandRotate()) {
                showRect = null;
            }
            newMedia.setShowRectF(showRect);

            Object tag = scene.getTag();
            if (tag instanceof ExtSceneParam) {
                ExtSceneParam extSceneParam = (ExtSceneParam) tag;
                MediaObject background = scene.getBackground();
                // A blurred background (bgBlur not -1) mirrors the new clip's trim range, crop,
                // angle and flip, so it stays matched to the foreground.
                if (extSceneParam.getBgBlur() != -1 && background != null) {
                    background.setTimeRange(newMedia.getTrimStart(), newMedia.getTrimEnd());
                    background.setClipRectF(rectF);
                    background.setShowAngle(Utils.getBGShowAngle(newMedia.getShowAngle()));
                    background.setFlipType(newMedia.getFlipType());
                }
            }
            // The media step is saved before the scene is replaced, so undo can return to the
            // previous clip.
            mEditDataHandler.onSaveMediaStep(getString(com.dalrivio.lite.R.string.edit_menu_crop));
            // This writes mIndex before the bounds check that follows, so an out-of-range index
            // throws here.
            mSceneList.set(mIndex, scene);
            mNailLine.onChange(scene, mIndex);
            if (mIndex >= 0 && mIndex < mSceneList.size()) {
                AnimUtil.afreshBinAnim(this, mSceneList.get(mIndex), mVirtualVideoView.getVideoWidth(), mVirtualVideoView.getVideoHeight());
            }
            mMenuFragment.setCurrentLevel(1);
            resetHome();
            this.onRefresh(true);
            this.onSaveDraft(1);
        }
    }

    private void onReplace(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("album_result");
            if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
                MediaObject newMedia = null;
                try {
                    // Only the first selected path is used. If the media cannot be created, the
                    // replace is skipped silently.
                    newMedia = new MediaObject(stringArrayListExtra.get(0));
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                if (newMedia != null) {
                    if (mIndex < 0 || mIndex >= mSceneList.size()) {
                        return;
                    }
                    MediaObject oldMedia = mSceneList.get(mIndex).getAllMedia().get(0);
                    replaceMedia(newMedia, oldMedia);
                    Scene oldScene = mSceneList.get(mIndex);
                    ExtSceneParam param = (ExtSceneParam) oldScene.getTag();
                    Scene scene = VirtualVideo.createScene();
                    ExtSceneParam extSceneParam = new ExtSceneParam();
                    if (param != null) {
                        extSceneParam.setBgBlur(param.getBgBlur());
                        extSceneParam.setBgPath(param.getBgPath());
                        extSceneParam.setColor(param.getColor());
                    } else {
                        extSceneParam.setBgBlur(-1);
                        extSceneParam.setBgPath(null);
                        extSceneParam.setColor(0);
                    }
                    scene.setTag(extSceneParam);
                    // If the old background was built from the old media itself, it is rebuilt
                    // from the new media with the same blur. Otherwise the old background image or
                    // color is carried over, depending on whether a background path exists.
                    if (oldScene.getBackground() != null && oldScene.getBackground().getMediaPath().equals(oldMedia.getMediaPath())) {

                        try {
                            MediaObject bg = new MediaObject(newMedia.getMediaPath());
                            extSceneParam.setBgPath(bg.getMediaPath());
                            Utils.backgroundBlur(newMedia, bg, extSceneParam.getBgBlur(), mLlContainer.getWidth(), mLlContainer.getHeight());
                            scene.setBackground(bg);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (!TextUtils.isEmpty(extSceneParam.getBgPath())) {
                            scene.setBackground(oldScene.getBackground());
                        } else {
                            scene.setBackground(oldScene.getBackgroundColor());
                        }
                    }
                    scene.addMedia(newMedia);
                    scene.setTransition(oldScene.getTransition());
                    this.onSaveStep(getString(R.string.oq), 36);
                    // 新旧媒体的时长差，用于偏移之后的时间线数据
                    int longer = Utils.s2ms(newMedia.getDuration() - oldMedia.getDuration());

                    // The clip's time span is read while the old scene is still in the list,
                    // because the offset has to use the old boundaries.
                    int[] current=getIndexTime(mIndex);
                    mEditDataHandler.offsetTime(current[0],current[1], longer,current[1],getDuration(),longer);
                    mSceneList.set(mIndex, scene);
                    addVideoObToMedia((MediaObject) scene.getAllMedia().get(0), 0, null);
                    mNailLine.replace(mIndex, scene);

                    this.onRefresh(true);
                    resetHome();
                    this.onSaveDraft(1);
                }
            }
        }
    }

    private void refreshUI(boolean refreshThumb) {
        mDataLine.invalidate();
        mNailLine.invalidate();
        mAudioView.invalidate();
        // The editable data tracks are rebuilt only on request or when they are visible.
        if (refreshThumb || mLlDataGroupView.getVisibility() == View.VISIBLE) {
            mDataGroupView.start(mEditDataHandler, null);
        }
    }

    private void onDeleteStep() {
        mEditDataHandler.onDeleteStep();
    }

    private void onProgress(int progress) {
        // Callbacks that arrive after the activity is finishing or destroyed are ignored, so views
        // are not touched at that point.
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        // Progress is clamped to the range 0..mDuration before the position and timeline scroll
        // are updated. The fullscreen bar still uses the raw value.
        int max = Math.max(0, Math.min(progress, mDuration));
        this.setprogress(max);

        if (mHsvTime != null) {
            mHsvTime.appScrollTo(mHsvTime.getScrollX(max), false);
        }
        if (mIsFullScreen) {
            mSbTime.setProgress((int) (1f * progress / mDuration * mSbTime.getMax()));
        }
    }

    private void onSaveDraft(int type) {
        mEditDataHandler.onSaveDraft(type);
        this.checkAndUpdateVipResourceViewStatus();
    }

    private void onSaveStep(String name, int type) {
        mEditDataHandler.onSaveStep(name, type);
    }

    private void onExitDraft() {
        // The exit flag is set before the save starts, so the completion path can tell that this
        // save is for exiting.
        mIsExit = true;
        this.showLoading(getString(com.dalrivio.lite.R.string.isDrafting));
        DraftManager.getInstance().onSaveDraftAll();
    }


    private void play() {
        if (isPlaying()) {
            this.onVideoPause();
        } else {
            this.onVideoStart();
            // Starting playback leaves preview mode. Pausing keeps the current state.
            this.setPreview(false);
        }
    }
}
