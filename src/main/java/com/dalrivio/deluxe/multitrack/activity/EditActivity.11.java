package com.dalrivio.deluxe.multitrack.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditExportHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.VideoObjectPack;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.ui.EditMenuView;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import app.core.ui.mvp.edit.presenter.Presenter;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 功    能:多轨道编辑界面
 */
public class EditActivity extends CommonRewardVideoActivity<Presenter> implements View.OnClickListener, ILoading, VideoHandlerListener{
    private int mDuration = 0;
    private List<Scene> mSceneList = new ArrayList<>();
    private EditMenuHandler mEditMenuHandler;
    private ThumbNailLineGroup mNailLine;
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    private LinearLayout llKeyframe;
    private EditDragMediaView mDragMediaView;
    public int mIndex;
    private int mTranslateIndex = -1;
    private TextView mBtnExportTemplate;
    private ImageView mBtnPlay;
    private TextView mTvCurrentTime;
    private ImageView mBtnLock;
    private View mBtnExport;
    private Handler mHandler;
    private TextView mTvProgress;
    public FrameLayout mLlContainer;
    private boolean mIsFullScreen = false;

    private ImageView mBtnKeyFrame;

    private EditKeyframeHandler mKeyframeHandler;

    public boolean mIsTrim;

    //是否显示过动画提示
    private boolean mIsPrompt;
    private TextView mTvPrompt;

    public EditDataHandler mEditDataHandler;

    private EditMenuView mTvProportion;

    private boolean mTemplateMenu; // 是否是模板制作界面
    private boolean isDeluxe;
    private LinearLayout mLlDataGroupView;
    public DataGroupView mDataGroupView;
    public EditExportHandler mExportHandler;
    ExportConfiguration mExportConfig = null;
    private LoadingDialog mLoadingDialog;

    private void startSeekLoadPicture(boolean video) {
        if (video) {
            mNailLine.startLoadPictureSeek();
        } else {
            mNailLine.startLoadPicture(2);
        }
    }

    /**
     * Refreshes the time label, syncs the selected scene or overlay with the playhead, then passes
     * the position on to keyframe and listener code. It does nothing once the activity is
     * finishing or destroyed, so late player callbacks cannot touch released views.
     */
    private void setprogress(int position) {
        if (isFinishing() || isDestroyed()) return;
        onFreshTotalTime();
        // 显示用的时间限制在 0 到总时长之间
        int current = Math.max(0, Math.min(position, mDuration));
        final String sCurrentTime = getTime(current);
        final String sTotalTime = getTime(mDuration);
        final String sTime = sCurrentTime + "/" + sTotalTime;
        if (null != mTvProgress) {
            mTvProgress.setText(sTime);
        }

        if (mIsFullScreen) {
            if (null != mTvCurrentTime) {
                mTvCurrentTime.setText(sCurrentTime);
            }
        }
        // Mode 1 and mode 8 follow the playhead across scene boundaries; mode 4 shows the keyframe
        // button only while the playhead is inside the selected overlay.
        switch (mEditDataHandler.getEditMode()) {
            case 1:
                final int[] ints = getIndexTime(mIndex);

                // The playhead has left the range of the selected scene. If the scene panel is
                // showing, selection jumps to the scene now under the playhead. Otherwise the edit
                // state resets home, except during trimming, where leaving the range is expected.
                if (current < ints[0] || current > ints[1]) {
                    if ($(R.id.ae9).getVisibility() == View.VISIBLE) {
                        setIndex(getCurrentIndex());
                        mNailLine.setIndex(this.mIndex);
                        if (mDragMediaView.getVisibility() == View.VISIBLE) {
                            dragMedia(true);
                        }
                        mEditMenuHandler.switchScene();
                        // Kept in step with mIndex so later transition edits point at the newly
                        // selected scene.
                        mTranslateIndex = mIndex;
                    } else {
                        if (mIsTrim == false) { // 没有裁剪
                            resetHome();
                        }
                    }
                }
                break;
            case 8:
                final int[] ints2 = getIndexTime(mIndex);
                if (position < ints2[0] || position > ints2[1]) {
                    setIndex(getCurrentIndex());
                    dragMedia(true);
                    mNailLine.setIndex(this.mIndex);
                    mEditMenuHandler.switchScene();
                }
                break;
            case 4:
                TimeDataInfo<Object> timeDataInfo = mDataGroupView.getCurrentData();
                if (null != timeDataInfo) {
                    // Both bounds are strict, so the keyframe button is hidden exactly on the
                    // first and last millisecond of the item.
                    if ((position > timeDataInfo.getTimelineStart() && position < timeDataInfo.getTimelineEnd())) {
                        mBtnKeyFrame.setVisibility(View.VISIBLE);
                        if (!isDeluxe) {
                            llKeyframe.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mBtnKeyFrame.setVisibility(View.GONE);
                        if (!isDeluxe) {
                            llKeyframe.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mBtnKeyFrame.setVisibility(View.GONE);
                    if (!isDeluxe) {
                        llKeyframe.setVisibility(View.GONE);
                    }
                }
                break;
        }

        if (mLlDataGroupView.getVisibility() == View.VISIBLE) {
            mDataGroupView.freshKeyframe(position);
        }
        notifyPosition(position);

        // The bounds check guards against a playhead update arriving while the scene list is
        // shorter than mIndex, such as during a rebuild.
        if (mKeyframeHandler != null && mIndex >= 0 && mIndex < mSceneList.size()) {
            MediaObject mediaObject = mSceneList.get(mIndex).getAllMedia().get(0);
            int[] ints = getIndexTime(mIndex);
            mKeyframeHandler.setMediaProgress(position, mediaObject, ints, mDragMediaView);
        }
    }

    /**
     * Cuts the selected scene at the playhead into two adjacent scenes and returns whether a cut
     * was made. An empty or null title skips saving an undo step.
     */
    private boolean split(String title) {
        if (mIndex < 0 || mIndex >= mSceneList.size()) return false;
        Scene scene = mSceneList.get(mIndex);
        int[] ints = getIndexTime(mIndex);
        //如果只剩1秒了就不允许再进行裁剪
        if (scene.getDuration() <=1 ) {
            onToast(getString(com.dalrivio.lite.R.string.error_split_no));
            return false;
        }
        // Each half must be longer than 200 ms. With a scene at 2000..6000, cuts are allowed only
        // strictly between 2200 and 5800.
        if (getCurrentPosition() - ints[0] <= 200 || ints[1] - getCurrentPosition() <= 200) {
            onToast(getString(com.dalrivio.lite.R.string.error_split_no));
            return false;
        }

        if (!TextUtils.isEmpty(title)) mEditDataHandler.onSaveMediaStep(title);

        mNailLine.setIndex(mIndex);

        // The timeline length of the first half is converted to source time by multiplying by
        // speed. For example, a playhead at 5000 in a scene starting at 2000 gives 3000 ms, which
        // is 3 s; at speed 2 this consumes 6 s of source, so the cut sits 6 s after trimStart.
        int newDuration = getCurrentPosition() - ints[0];
        float newDurationS = Utils.ms2s(newDuration);
        float speed = scene.getAllMedia().get(0).getSpeed();
        float newSplitDuration = newDurationS * speed;
        // The copy is taken before the original is changed, so the second half starts with the
        // full trim and the transition of the original.
        Scene splitScene = scene.copy();
        MediaObject mediaObject = scene.getAllMedia().get(0);
        // Only the first half loses its transition. The outgoing transition moves to the copy,
        // which now sits before the next scene.
        scene.setTransition(null);//去掉转场 因为分两部分了
        MediaObject splitMediaObject = splitScene.getAllMedia().get(0);
        // Images have no source range to trim, so each half gets an intrinsic duration instead.
        // The second half receives whatever remains of the original length.
        if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            mediaObject.setIntrinsicDuration(newSplitDuration);
            splitMediaObject.setIntrinsicDuration(Utils.ms2s(ints[1] - ints[0]) - newSplitDuration);
        } else {
            mediaObject.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimStart() + newSplitDuration);
            splitMediaObject.setTimeRange(splitMediaObject.getTrimStart() + newSplitDuration, splitMediaObject.getTrimEnd());
        }
        // Keyframes are shared out between the two halves only after both trim ranges are final.
        mKeyframeHandler.splitMedia(mediaObject, splitMediaObject);

        Object tag = scene.getTag();
        if (tag instanceof ExtSceneParam) {
            ExtSceneParam param = (ExtSceneParam) tag;
            MediaObject background = scene.getBackground();
            float bgBlur = param.getBgBlur();
            // A bgBlur of -1 means no blurred background. A blurred background plays the same
            // clip, so each half's background is trimmed to match its own media range.
            if (bgBlur != -1 && background != null) {
                background.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimEnd());

                Object tag1 = splitScene.getTag();
                ExtSceneParam extSceneParam = null;
                if (tag1 == null) {
                    extSceneParam = new ExtSceneParam();
                    splitScene.setTag(extSceneParam);
                } else {
                    extSceneParam = (ExtSceneParam) tag1;
                }
                extSceneParam.setBgBlur(bgBlur);

                MediaObject splitBackground = background.copy();
                splitBackground.setTimeRange(splitMediaObject.getTrimStart(), splitMediaObject.getTrimEnd());
                // The background copy is muted so that only the main media is heard in the second
                // half.
                splitBackground.setAudioMute(true);

                splitScene.setBackground(splitBackground);
            }
        }

        Transition transition2 = splitScene.getTransition();
        if (transition2 != null) {
            // A transition may not exceed half the scene it belongs to. Shortening a scene by
            // splitting can otherwise leave a transition longer than the clip. For example, a 2 s
            // transition on a 3 s half is cut to 1.5 s.
            transition2.setDuration(Math.min(transition2.getDuration(), splitScene.getDuration() / 2f));
            splitScene.setTransition(transition2);
        }
        // The transition of the previous scene runs into the now shorter first half, so it is
        // clamped against that half's duration.
        if (mIndex > 0) {
            Scene oldScene = mSceneList.get(mIndex - 1);
            Transition transition1 = oldScene.getTransition();
            if (transition1 != null) {
                transition1.setDuration(Math.min(transition1.getDuration(), scene.getDuration() / 2f));
                oldScene.setTransition(transition1);
            }

        }

        // The order matters: the first half stays at mIndex and the second is inserted right after
        // it, matching what mNailLine.split expects.
        mSceneList.set(mIndex, scene);
        mSceneList.add(mIndex + 1, splitScene);

        // The thumbnail line is updated before the refresh, so the timeline and the player rebuild
        // from the same list.
        mNailLine.split(scene, splitScene);
        onRefresh(true);
        onSaveDraft(1);
        return true;
    }

    /**
     * Creates the loading dialog lazily and reuses it, so repeated calls only update the progress
     * text. The dialog cannot be dismissed by the user.
     */
    private void showLoading(String str) {
        if (isFinishing() || isDestroyed()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }

        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
        mLoadingDialog.setProgress(str);
    }

    /**
     * An empty title means no sub-menu is open, so the export controls come back. INVISIBLE keeps
     * the top bar layout stable while a menu is open, but the template button is GONE when
     * template mode is off.
     */
    private void showHideTopBar(String title) {
        if (TextUtils.isEmpty(title)) {
            mBtnExport.setVisibility(View.VISIBLE);
            mBtnExportTemplate.setVisibility(mTemplateMenu ? View.VISIBLE : View.GONE);
            // Whether the export dialog entry shows depends on the export configuration, so
            // mExportConfig must be set before this runs.
            mExportHandler.showTop(mExportConfig.isExportDialog());
        } else {
            mBtnExport.setVisibility(View.INVISIBLE);
            mBtnExportTemplate.setVisibility(mTemplateMenu ? View.INVISIBLE : View.GONE);
            mExportHandler.showTop(false);
        }
    }

    /**
     * Maps the preview ratio to a preset label using exact float equality. Any ratio not exactly
     * one of these presets shows the generic proportion label. The ratio is stored in the data
     * handler in every case.
     */
    private void showProportion() {
        float previewAspectRatio = mVirtualVideoView.getPreviewAspectRatio();
        if (previewAspectRatio == 1f / 16 * 9) {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.proportion_9x16));
        } else if (previewAspectRatio == 3f / 4) {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.proportion_3x4));
        } else if (previewAspectRatio == 1f) {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.proportion_1x1));
        } else if (previewAspectRatio == 4f / 3) {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.proportion_4x3));
        } else if (previewAspectRatio == 16f / 9) {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.proportion_16x9));
        } else {
            mTvProportion.setText(getString(com.dalrivio.lite.R.string.edit_menu_proportion));
        }
        mEditDataHandler.setAsp(previewAspectRatio);
    }

    /**
     * Also resets the play button icon, so the UI matches the stopped state.
     */
    private void stop() {
        if (mVirtualVideoView == null) return;
        mVirtualVideoView.stop();
        mBtnPlay.setImageResource(R.drawable.aoq);
    }

    /**
     * Reverses the selected video, either a main-track scene in mode 1 or a collage overlay in
     * mode 5. Images are refused with a toast.
     */
    private void spindleUpsideDown() {
        int editMode = mEditDataHandler.getEditMode();
        switch (editMode) {
            case 1:
                final Scene scene = getCurrentScene();
                final MediaObject media = scene.getAllMedia().get(0);

                if (media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    onVideoPause();
                    VideoOb mediaOb = (VideoOb) media.getTag();
                    // No reversed copy exists yet, so a new reverse is generated.
                    if (null == mediaOb.getVideoObjectPack()) {
                        reverseVideo(scene);
                    } else {
                        VideoObjectPack videoReverseInfo = mediaOb.getVideoObjectPack();
                        VideoOb reverseMediaOb = (VideoOb) videoReverseInfo.mediaObject.getTag();
                        boolean reverse = videoReverseInfo.isReverse;
                        // The cached reversed file covers only
                        // originReverseStartTime..originReverseEndTime of the source. If the
                        // current trim reaches outside that range, the reversed file is made
                        // again.
                        if (reverse == false) {//正向播放,判断要找的开始和结束是否还在本次倒序里面,
                            if (mediaOb.rStart < videoReverseInfo.originReverseStartTime) {//如果开始在外面，就重新倒序
                                reverseVideo(scene);
                            } else if (mediaOb.rEnd > videoReverseInfo.originReverseEndTime) {
                                reverseVideo(scene);
                            } else {
                                // Mirrors the trim inside the reversed file. For example, with
                                // originReverseEndTime 10, a forward trim of 2..5 maps to a
                                // reversed trim of 5..8.
                                reverseMediaOb.rStart = videoReverseInfo.originReverseEndTime - mediaOb.rEnd;
                                reverseMediaOb.rEnd = videoReverseInfo.originReverseEndTime - mediaOb.rStart;
                                MediaObject mediaObject = media.copy();
                                VideoOb videoOb = (VideoOb) mediaObject.getTag();
                                // The forward copy is stored as the pack of the reversed media.
                                // Its own pack is cleared so the two objects do not reference each
                                // other in a chain.
                                videoOb.setVideoObjectPack(null);

                                videoReverseInfo.mediaObject.setSpeed(media.getSpeed());
                                // The n values are the r values divided by speed, so the reversed
                                // clip keeps the same speed as the forward one. At speed 2, an
                                // rStart of 4 gives an nStart of 2.
                                reverseMediaOb.nStart = (int) (reverseMediaOb.rStart / videoReverseInfo.mediaObject.getSpeed());
                                reverseMediaOb.nEnd = (int) (reverseMediaOb.rEnd / videoReverseInfo.mediaObject.getSpeed());

                                reverseMediaOb.setCropMode(mediaOb.getCropMode());
                                // The flipped isReverse flag and the same original range let the
                                // next toggle go back to the forward copy without making a new
                                // reverse.
                                reverseMediaOb.setVideoObjectPack(new VideoObjectPack(mediaObject, !videoReverseInfo.isReverse, videoReverseInfo.originReverseStartTime, videoReverseInfo.originReverseEndTime));

                                // TStart is added as an offset, so the r values stay relative
                                // while the source range is absolute.
                                videoReverseInfo.mediaObject.setTimeRange(reverseMediaOb.rStart + reverseMediaOb.TStart, reverseMediaOb.rEnd + reverseMediaOb.TStart);
                                ReverseHandler.computeShowRect(videoReverseInfo.mediaObject, mediaObject);
                                // A fresh Scene is built rather than changing the old one. It
                                // carries over the transition and rebuilds the background below.
                                Scene newScene = new Scene();
                                newScene.addMedia(videoReverseInfo.mediaObject);

                                newScene.setTransition(scene.getTransition());
                                Object tag = videoReverseInfo.mediaObject.getTag();
                                if (tag instanceof VideoOb) {
                                    videoOb = (VideoOb) tag;
                                    videoOb.setVideoObjectPack(null);
                                }
                                Object tag1 = scene.getTag();
                                if (tag1 instanceof ExtSceneParam) {
                                    ExtSceneParam extSceneParam = (ExtSceneParam) tag1;
                                    ExtSceneParam newParam = new ExtSceneParam();
                                    newParam.setAngle(extSceneParam.getAngle());

                                    String bgPath = extSceneParam.getBgPath();
                                    int color = extSceneParam.getColor();

                                    float bgBlur = extSceneParam.getBgBlur();
                                    newParam.setBgPath(bgPath);
                                    newParam.setBgBlur(bgBlur);
                                    newParam.setColor(color);
                                    newScene.setTag(newParam);

                                    MediaObject background = scene.getBackground();
                                    // Background priority: a solid color when it is not -1, then
                                    // an image path, and otherwise a blurred copy of the new main
                                    // media. Background load failures are logged and leave the
                                    // scene without a background.
                                    if (bgBlur == -1 || background == null) {
                                        if (color != -1) {
                                            newScene.setBackground(color);
                                        } else if (!TextUtils.isEmpty(bgPath)) {
                                            try {
                                                MediaObject mediaObjectBackground = new MediaObject(this, bgPath);
                                                mediaObjectBackground.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                                                mediaObjectBackground.setAudioMute(true);
                                                newScene.setBackground(mediaObjectBackground);
                                            } catch (InvalidArgumentException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {
                                            MediaObject _background = newScene.getAllMedia().get(0);

                                            MediaObject gaussianBlurBg = new MediaObject(_background.getMediaPath());
                                            Utils.backgroundBlur(_background, gaussianBlurBg, bgBlur, mLlContainer.getWidth(), mLlContainer.getHeight());
                                            newScene.setBackground(gaussianBlurBg);
                                        } catch (InvalidArgumentException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The undo step is recorded before the scene is replaced, so undo
                                // restores the previous orientation.
                                mEditDataHandler.onSaveMediaStep(getString(R.string.p5));
                                mSceneList.set(mIndex, newScene);
                                onRefresh(true);
                                onSaveDraft(1);
                            }
                        } else if (reverse) { //当前倒序中的
                            // Returning from the reversed state uses the same mirror formula,
                            // because reflecting twice about originReverseEndTime gives back the
                            // forward range.
                            float originalStart = videoReverseInfo.originReverseEndTime - mediaOb.rEnd;
                            float originalEnd = videoReverseInfo.originReverseEndTime - mediaOb.rStart;
                            reverseMediaOb.rStart = originalStart;
                            reverseMediaOb.rEnd = originalEnd;
                            MediaObject mediaObject = media.copy();
                            VideoOb videoOb = (VideoOb) mediaObject.getTag();
                            videoOb.setVideoObjectPack(null);
                            videoReverseInfo.mediaObject.setSpeed(media.getSpeed());
                            reverseMediaOb.nStart = (int) (reverseMediaOb.rStart / videoReverseInfo.mediaObject.getSpeed());
                            reverseMediaOb.nEnd = (int) (reverseMediaOb.rEnd / videoReverseInfo.mediaObject.getSpeed());

                            reverseMediaOb.setCropMode(mediaOb.getCropMode());
                            reverseMediaOb.setVideoObjectPack(new VideoObjectPack(mediaObject, !videoReverseInfo.isReverse, videoReverseInfo.originReverseStartTime, videoReverseInfo.originReverseEndTime));
                            videoReverseInfo.mediaObject.setTimeRange(reverseMediaOb.rStart + reverseMediaOb.TStart, reverseMediaOb.rEnd + reverseMediaOb.TStart);
                            ReverseHandler.computeShowRect(videoReverseInfo.mediaObject, mediaObject);
                            Scene newScene = new Scene();
                            newScene.addMedia(videoReverseInfo.mediaObject);
                            newScene.setTransition(scene.getTransition());
                            Object tag = videoReverseInfo.mediaObject.getTag();
                            if (tag instanceof VideoOb) {
                                videoOb = (VideoOb) tag;
                                videoOb.setVideoObjectPack(null);
                            }

                            Object tag1 = scene.getTag();
                            if (tag1 instanceof ExtSceneParam) {
                                ExtSceneParam extSceneParam = (ExtSceneParam) tag1;
                                ExtSceneParam newParam = new ExtSceneParam();
                                newParam.setAngle(extSceneParam.getAngle());

                                String bgPath = extSceneParam.getBgPath();
                                int color = extSceneParam.getColor();

                                float bgBlur = extSceneParam.getBgBlur();
                                newParam.setBgPath(bgPath);
                                newParam.setBgBlur(bgBlur);
                                newParam.setColor(color);
                                newScene.setTag(newParam);

                                MediaObject background = scene.getBackground();
                                if (bgBlur == -1 || background == null) {
                                    if (color != -1) {
                                        newScene.setBackground(color);
                                    } else if (!TextUtils.isEmpty(bgPath)) {
                                        try {
                                            MediaObject mediaObjectBackground = new MediaObject(this, bgPath);
                                            mediaObjectBackground.setAspectRatioFitMode(AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING);
                                            mediaObjectBackground.setAudioMute(true);
                                            newScene.setBackground(mediaObjectBackground);
                                        } catch (InvalidArgumentException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        MediaObject _background = newScene.getAllMedia().get(0);

                                        MediaObject gaussianBlurBg = new MediaObject(_background.getMediaPath());
                                        Utils.backgroundBlur(_background, gaussianBlurBg, bgBlur, mLlContainer.getWidth(), mLlContainer.getHeight());
                                        newScene.setBackground(gaussianBlurBg);
                                    } catch (InvalidArgumentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            mEditDataHandler.onSaveMediaStep(getString(R.string.p5));
                            mSceneList.set(mIndex, newScene);
                            onRefresh(true);
                            onSaveDraft(1);
                        }
                    }
                } else {
                    onToast(com.dalrivio.lite.R.string.fix_video);
                }
                break;
            case 5:

                TimeDataInfo<Object> data = mDataGroupView.getCurrentData();
                if (data != null) {
                    CollageInfo info = mEditDataHandler.getCollageInfo(data.getIndex());
                    if (info == null) return;
                    final MediaObject mediaObject = info.getMediaObject();

                    if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                        onVideoPause();
                        VideoOb mediaOb = (VideoOb) mediaObject.getTag();
                        // Collage media may have no VideoOb tag. One is created first so that
                        // reverseVideo has trim data to use.
                        if (null == mediaOb || null == mediaOb.getVideoObjectPack()) {
                            if (null == mediaOb) {
                                mediaObject.setTag(VideoOb.createVideoOb(mediaObject.getMediaPath()));
                            }
                            reverseVideo(info);
                        } else {
                            VideoObjectPack videoReverseInfo = mediaOb.getVideoObjectPack();
                            VideoOb reverseMediaOb = (VideoOb) videoReverseInfo.mediaObject.getTag();
                            boolean reverse = videoReverseInfo.isReverse;
                            if (reverse == false) {//正向播放,判断要找的开始和结束是否还在本次倒序里面,
                                if (mediaOb.rStart < videoReverseInfo.originReverseStartTime) {//如果开始在外面，就重新倒序
                                    reverseVideo(info);
                                } else if (mediaOb.rEnd > videoReverseInfo.originReverseEndTime) {
                                    reverseVideo(info);
                                } else {
                                    reverseMediaOb.rStart = videoReverseInfo.originReverseEndTime - mediaOb.rEnd;
                                    reverseMediaOb.rEnd = videoReverseInfo.originReverseEndTime - mediaOb.rStart;
                                    MediaObject object = mediaObject.copy();
                                    VideoOb videoOb = (VideoOb) object.getTag();
                                    videoOb.setVideoObjectPack(null);

                                    videoReverseInfo.mediaObject.setSpeed(mediaObject.getSpeed());
                                    reverseMediaOb.nStart = (int) (reverseMediaOb.rStart / videoReverseInfo.mediaObject.getSpeed());
                                    reverseMediaOb.nEnd = (int) (reverseMediaOb.rEnd / videoReverseInfo.mediaObject.getSpeed());

                                    reverseMediaOb.setCropMode(mediaOb.getCropMode());
                                    reverseMediaOb.setVideoObjectPack(new VideoObjectPack(object, !videoReverseInfo.isReverse, videoReverseInfo.originReverseStartTime, videoReverseInfo.originReverseEndTime));

                                    videoReverseInfo.mediaObject.setTimeRange(reverseMediaOb.rStart + reverseMediaOb.TStart, reverseMediaOb.rEnd + reverseMediaOb.TStart);
                                    ReverseHandler.computeShowRect(videoReverseInfo.mediaObject, object);

                                    Object tag = videoReverseInfo.mediaObject.getTag();
                                    if (tag instanceof VideoOb) {
                                        videoOb = (VideoOb) tag;
                                        videoOb.setVideoObjectPack(null);
                                    }
                                    // The timeline position of the overlay is kept, so only its
                                    // playback direction changes.
                                    videoReverseInfo.mediaObject.setTimelineRange(object.getTimelineFrom(), object.getTimelineTo());

                                    // The collage is removed and inserted again so the player
                                    // picks up the replaced media object.
                                    DataManager.removeCollage(mVirtualVideo, info);
                                    info.setMedia(videoReverseInfo.mediaObject, null);
                                    info.getMediaObject().refresh();
                                    DataManager.upInsertCollage(mVirtualVideo, info);

                                    onSaveDraft(5);
                                }
                            } else if (reverse) { //当前倒序中的
                                float originalStart = videoReverseInfo.originReverseEndTime - mediaOb.rEnd;
                                float originalEnd = videoReverseInfo.originReverseEndTime - mediaOb.rStart;
                                reverseMediaOb.rStart = originalStart;
                                reverseMediaOb.rEnd = originalEnd;
                                MediaObject object = mediaObject.copy();
                                VideoOb videoOb = (VideoOb) object.getTag();
                                videoOb.setVideoObjectPack(null);
                                videoReverseInfo.mediaObject.setSpeed(mediaObject.getSpeed());
                                reverseMediaOb.nStart = (int) (reverseMediaOb.rStart / videoReverseInfo.mediaObject.getSpeed());
                                reverseMediaOb.nEnd = (int) (reverseMediaOb.rEnd / videoReverseInfo.mediaObject.getSpeed());

                                reverseMediaOb.setCropMode(mediaOb.getCropMode());
                                reverseMediaOb.setVideoObjectPack(new VideoObjectPack(object, !videoReverseInfo.isReverse, videoReverseInfo.originReverseStartTime, videoReverseInfo.originReverseEndTime));

                                videoReverseInfo.mediaObject.setTimeRange(reverseMediaOb.rStart + reverseMediaOb.TStart, reverseMediaOb.rEnd + reverseMediaOb.TStart);
                                ReverseHandler.computeShowRect(videoReverseInfo.mediaObject, object);

                                Object tag = videoReverseInfo.mediaObject.getTag();
                                if (tag instanceof VideoOb) {
                                    videoOb = (VideoOb) tag;
                                    videoOb.setVideoObjectPack(null);
                                }
                                videoReverseInfo.mediaObject.setTimelineRange(object.getTimelineFrom(), object.getTimelineTo());

                                DataManager.removeCollage(mVirtualVideo, info);
                                info.setMedia(videoReverseInfo.mediaObject, null);
                                info.getMediaObject().refresh();
                                DataManager.upInsertCollage(mVirtualVideo, info);
                                onSaveDraft(5);
                            }
                        }

                    } else {
                        onToast(com.dalrivio.lite.R.string.fix_video);
                    }
                }
                break;
        }
    }

    /**
     * While the lock popup is open, the window is dimmed to 0.6 alpha. The dismiss listener
     * restores 1.0, including when the user taps outside the popup.
     */
    private void showLock() {
        PopupWindow popupWindow = new PopupWindow();

        View contentView = LayoutInflater.from(this).inflate(R.layout.ne, null);
        CheckBox btnLockSize = contentView.findViewById(R.id.rh);
        CheckBox btnLockAngle = contentView.findViewById(R.id.r8);

        btnLockSize.setChecked(mDragMediaView.isLockSize());
        btnLockAngle.setChecked(mDragMediaView.isLockAngle());

        // Each checkbox writes its state straight to the drag view, so changes apply right away
        // without a confirm step.
        btnLockSize.setOnCheckedChangeListener((buttonView, isChecked) -> mDragMediaView.setLockSize(isChecked));

        btnLockAngle.setOnCheckedChangeListener((buttonView, isChecked) -> mDragMediaView.setLockAngle(isChecked));

        popupWindow.setContentView(contentView);

        popupWindow.setWidth(CoreUtils.dip2px(this, 140));
        popupWindow.setHeight(CoreUtils.dip2px(this, 200));
        popupWindow.setAnimationStyle(R.style.a_y);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.6f;
        window.setAttributes(lp);
        // 关闭时恢复窗口透明度
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            getWindow().setAttributes(params);
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The negative offsets place the popup up and to the left of the lock button rather than
        // below it.
        popupWindow.showAsDropDown(mBtnLock, -CoreUtils.dip2px(this, 90), -CoreUtils.dip2px(this, 225));
    }

    /**
     * Shows the hint at most once for each activity instance. Message 27 hides it after 3 s. Any
     * pending 27 is removed first, so only one timer is ever queued.
     */
    private void showPrompt() {
        if (mIsPrompt) return;
        mIsPrompt = true;
        mTvPrompt.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.o);
        mTvPrompt.startAnimation(a);
        mHandler.removeMessages(27);
        mHandler.sendEmptyMessageDelayed(27, 3000);
    }

}
