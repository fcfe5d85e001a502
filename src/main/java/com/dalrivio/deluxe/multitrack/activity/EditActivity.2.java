package com.dalrivio.deluxe.multitrack.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditExportHandler;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.ExtPicInfo;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.AnimationModel;
import com.dalrivio.deluxe.multitrack.ui.edit.AudioView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataTimeLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import app.billing2.ReviewPeriodChecker;
import app.common.base.mvp.ui.presenter.Presenter;
import app.util3.BackgroundExecutor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditActivity extends CommonRewardVideoActivity<Presenter> implements
        View.OnClickListener, VideoHandlerListener, ILoading {
    public FrameLayout mLlContainer;
    private VirtualVideoView mVirtualVideoView;
    private PreviewFrameLayout mPlayerContainer;
    private int mDuration = 0;
    private EditDragMediaView mDragMediaView;
    private ImageView mBtnLock;
    public int mIndex;
    public DataGroupView mDataGroupView;
    private LinearLayout mLlDataGroupView;
    private ThumbNailLineGroup mNailLine;
    public EditExportHandler mExportHandler;
    private List<Scene> mSceneList = new ArrayList<>();
    public EditDataHandler mEditDataHandler;
    public int mLastMode;
    private DataTimeLineView mDataLine;
    private AudioView mAudioView;
    private EditMenuHandler mEditMenuHandler;
    private boolean mTemplateMenu;
    private int mDownAnimNum;
    private final ArrayList<AnimInfo> mDownAnimList;
    private boolean isDeluxe;

    boolean mIsExportedVideo;
    boolean isExportVideo;
    @Nullable
    private ViewGroup mFlTopBannerContainer;
    private Handler mHandler;

    /**
     * 判断点击的字幕
     *
     */
    private boolean clickJudgeText(float x, float y, boolean isClick) {
        // A non-click touch is only tested while the edit mode is 3; a click is always tested.
        if (!isClick && mEditDataHandler.getEditMode() != 3)
            return false;
        ArrayList<StickerInfo> stickerInfo = mEditDataHandler
                .getStickerInfo();
        for (int i = stickerInfo.size() - 1; i >= 0; i--) {
            StickerInfo stickerInfo1 = stickerInfo.get(i);
            // Both bounds are inclusive, so an item ending exactly at the current position still
            // counts as visible.
            if (stickerInfo1.getStart() <= getCurrentPosition()
                    && stickerInfo1.getEnd() >= getCurrentPosition()) {
                RectF rectOriginal = stickerInfo1.getRectOriginal();
                Matrix matrix = new Matrix();
                float angle = stickerInfo1.getRotateAngle();
                // Rotating the touch point by the negative angle around the rectangle's center
                // moves it into the unrotated frame, so a plain axis-aligned contains() test works
                // on a rotated item.
                matrix.setRotate(-angle, rectOriginal.centerX(),
                        rectOriginal.centerY());
                float[] pon = new float[2];
                matrix.mapPoints(pon, new float[]{x, y});
                // Sticker rectangles are compared in raw view pixels, and the mapped point is
                // truncated to int before the test. The text branches below divide by the
                // container size instead, working in 0..1 units.
                if (rectOriginal.contains((int) pon[0], (int) pon[1])) {
                    if (isClick) {
                        onClickMenu($(R.id.asc));
                    }
                    onVideoPause();
                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(stickerInfo1.getId());
                    return true;
                }
            }
        }
        ArrayList<WordInfo> wordList = mEditDataHandler.getWordList();
        for (int i = wordList.size() - 1; i >= 0; i--) {
            WordInfo wordInfo = wordList.get(i);
            if (wordInfo.getStart() <= getCurrentPosition()
                    && wordInfo.getEnd() >= getCurrentPosition()) {
                // A caption that is already being edited is skipped, so a touch on it falls
                // through to the items beneath or to the next list.
                if (wordInfo.getCaptionObject().isEdit()) {
                    continue;
                }
                RectF rectOriginal = wordInfo.getCaptionObject()
                        .getCaptionDisplayRectF();
                Matrix matrix = new Matrix();
                float angle = wordInfo.getRotateAngle();
                matrix.setRotate(-angle, rectOriginal.centerX(),
                        rectOriginal.centerY());
                float[] pon = new float[2];
                // Dividing by the player container size turns pixels into the normalized 0..1
                // space of the caption rectangle. For example, x = 540 in a 1080-wide container
                // becomes 0.5.
                matrix.mapPoints(
                        pon,
                        new float[]{x / mPlayerContainer.getWidth(),
                                y / mPlayerContainer.getHeight()});
                if (rectOriginal.contains(pon[0], pon[1])) {
                    if (isClick) {
                        handleClickText();
                    }
                    onVideoPause();
                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(wordInfo.getId());
                    return true;
                }
            }
        }
        ArrayList<WordTemplateInfo> wordTemplateList = mEditDataHandler.getWordTemplateList();
        for (int i = wordTemplateList.size() - 1; i >= 0; i--) {
            WordTemplateInfo wordInfo = wordTemplateList.get(i);
            if (wordInfo.getStart() <= getCurrentPosition()
                    && wordInfo.getEnd() >= getCurrentPosition()) {
                RectF rectOriginal = wordInfo
                        .getShowRectF();
                Matrix matrix = new Matrix();
                float angle = wordInfo.getAngle();
                matrix.setRotate(-angle, rectOriginal.centerX(),
                        rectOriginal.centerY());
                float[] pon = new float[2];
                matrix.mapPoints(
                        pon,
                        new float[]{x / mPlayerContainer.getWidth(),
                                y / mPlayerContainer.getHeight()});
                if (rectOriginal.contains(pon[0], pon[1])) {
                    if (isClick) {
                        handleClickText();
                    }
                    onVideoPause();
                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(wordInfo.getId());
                    return true;
                }
            }
        }

        ArrayList<WordInfoExt> wordNewList = mEditDataHandler.getWordNewList();
        for (int i = wordNewList.size() - 1; i >= 0; i--) {
            WordInfoExt wordInfo = wordNewList.get(i);
            if (wordInfo.getStart() <= getCurrentPosition()
                    && wordInfo.getEnd() >= getCurrentPosition()) {
                RectF rectOriginal = wordInfo
                        .getShowRectF();
                Matrix matrix = new Matrix();
                float angle = wordInfo.getAngle();
                matrix.setRotate(-angle, rectOriginal.centerX(),
                        rectOriginal.centerY());
                float[] pon = new float[2];
                matrix.mapPoints(
                        pon,
                        new float[]{x / mPlayerContainer.getWidth(),
                                y / mPlayerContainer.getHeight()});
                if (rectOriginal.contains(pon[0], pon[1])) {
                    if (isClick) {
                        handleClickText();
                    }
                    onVideoPause();
                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(wordInfo.getId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When visibility is true, b34 is shown but disabled, and ad2, ki and the size button are
     * hidden. When false, this reverses, except that ki comes back only when the template menu is
     * active.
     */
    private void closeOperation(boolean visibility) {
        if (visibility) {
            $(R.id.b34).setVisibility(View.VISIBLE);
            $(R.id.b34).setEnabled(false);
            $(R.id.ad2).setVisibility(View.GONE);
            $(R.id.ki).setVisibility(View.GONE);
            $(com.dalrivio.lite.R.id.btn_size).setVisibility(View.GONE);
        } else {
            $(R.id.b34).setVisibility(View.GONE);
            $(R.id.b34).setEnabled(true);
            $(R.id.ad2).setVisibility(View.VISIBLE);
            $(R.id.ki).setVisibility(
                    mTemplateMenu ? View.VISIBLE : View.GONE);
            $(com.dalrivio.lite.R.id.btn_size).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除当前选中的片段
     */
    private void deleteScene() {
        // Syncs mIndex with the thumbnail line's selection before any checks. isIndex() returning
        // true stops the delete with no change.
        setIndex(mNailLine.getIndex());
        if (isIndex()) {
            return;
        }
        // The last scene is treated as the ending only while an ending is set. Removing it skips
        // the undo step and the time shifting used for normal scenes.
        if (mIndex == mSceneList.size() - 1 && mEditDataHandler.getEnding() != null) {
            // 删除片尾
            mSceneList.remove(mIndex);
            mNailLine.removeEnding();
            mEditDataHandler.setEnding(null);
            resetHome();
            onRefresh(true);
            mHandler.removeMessages(28);
            mHandler.sendEmptyMessage(28);
        } else if ((mSceneList.size() > 1 && mEditDataHandler.getEnding() == null)
                || (mEditDataHandler.getEnding() != null && mSceneList.size() > 2)) {
            // The undo step is recorded before the timeline is changed, so it captures the state
            // that still includes the scene.
            onSaveStep(getString(R.string.np), 36);
            int[] time = getIndexTime(mIndex);
            // time[0] - time[1] is the negative length of the removed scene. Later data is shifted
            // left by it; a scene spanning 2000..5000 ms shifts later items by -3000.
            mEditDataHandler.deleteOffsetTime(time[0], time[1], time[1], mDuration,
                    time[0] - time[1]);
            mSceneList.remove(mIndex);
            mNailLine.delete(mIndex);
            boolean seekStart;
            // When the deleted scene was the last ordinary one, selection moves to the new last
            // ordinary scene, skipping the ending if present. The seek then goes 50 ms before its
            // end instead of 50 ms after the start of the scene that took the deleted one's place.
            if (mIndex > mSceneList.size() - 1) {
                if (mEditDataHandler.getEnding() == null) {
                    mIndex = mSceneList.size() - 1;
                } else {
                    mIndex = mSceneList.size() - 2;
                }
                seekStart = false;
            } else {
                seekStart = true;
            }
            onRefresh(true);
            mNailLine.setIndex(mIndex);
            onClickEdit(false);
            // The 50 ms margin keeps the seek inside the chosen scene rather than on a boundary
            // shared with a neighbour.
            seekAndScroll(seekStart ? getIndexTime(mIndex)[0] + 50 : getIndexTime(mIndex)[1] - 50);
            onSaveDraft(1);
            // Message 31 is sent after a 10 ms delay only when the first scene is selected
            // afterwards.
            if (mIndex == 0) {
                mHandler.sendEmptyMessageDelayed(31, 10);
            }
            mHandler.removeMessages(28);
            mHandler.sendEmptyMessage(28);
        } else {
            onToast(getString(R.string.pz));
        }
    }

    /**
     * Adds the audio of the first picked video as a music track at the current position, using its
     * full length. A video with no audio track only shows a toast.
     */
    private void extractMusic(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> mComVideoPath = data
                    .getStringArrayListExtra("album_result");
            if (mComVideoPath == null)
                return;
            try {
                MediaObject mediaObject = new MediaObject(
                        mComVideoPath.get(0));
                String path = mediaObject.getMediaPath();
                if (!mediaObject.isHasAudio()) {
                    onToast(getString(R.string.azm));
                    return;
                }
                // The file name is whatever follows the last '/'. A path with no '/' is kept
                // whole, since lastIndexOf returns -1 and the substring starts at 0.
                String name = path.substring(path.lastIndexOf("/") + 1);
                SoundInfo info = new SoundInfo();
                info.setName(name);
                info.setTrimStart(0);
                info.setTrimEnd(Utils.s2ms(mediaObject.getDuration()));
                info.setStart(getCurrentPosition());
                // The end is the start plus the trimmed length, so a 12 s source starting at 3000
                // ms ends at 15000 ms.
                info.setEnd(getCurrentPosition() + info.getTrimEnd() - info.getTrimStart());
                info.setId(Utils.getRandomId());
                info.setPath(path);
                mEditDataHandler.addMusic(info, true);
                onRefresh(false);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }

        }
    }

    private void editPIP(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            Scene scene = data.getParcelableExtra("intent_extra_scene");
            if (scene == null) {
                return;
            }
            onSaveStep(getString(com.dalrivio.lite.R.string.edit_menu_crop), 5);
            MediaObject Medium = scene.getAllMedia().get(0);
            MediaObject mediaInfo = mEditDataHandler.getCollageInfo(mDataGroupView.getCurrentData().getIndex())
                    .getMediaObject();
            // The crop mode is copied into the existing tag when one exists. Otherwise the
            // returned tag object itself becomes the media's tag.
            VideoOb videoOb = (VideoOb) Medium.getTag();
            if (videoOb != null) {
                VideoOb videoOb1 = (VideoOb) mediaInfo.getTag();
                if (videoOb1 != null) {
                    videoOb1.setCropMode(videoOb.getCropMode());
                } else {
                    mediaInfo.setTag(videoOb);
                }

            }
            // Animations are cleared because they were set up for the old clip region.
            mediaInfo.setAnimationList_2(null);
            RectF clipRectF = Medium.getClipRectF();
            mediaInfo.setClipRectF(clipRectF);
            RectF clipRectF1 = clipRectF;
            RectF showRectF = mediaInfo.getShowRectF();
            float asp = clipRectF1.width() / clipRectF1.height();
            float asp_ = showRectF.width() / showRectF.height();
            // The aspect ratios are compared with exact float equality. When they differ, the show
            // rect is rebuilt as a centered box 0.3 of the container width wide, with its height
            // scaled to keep the clip aspect in container-relative units.
            if (asp != asp_) {
                RectF rectf = new RectF(0, 0, 0.3f, 0.3f);
                float width = mLlContainer.getWidth();
                // The height in pixels is the width in pixels divided by the aspect. For example,
                // a 1000 px container gives 300 px wide; with asp 1.5 that is 200 px, which in a
                // 2000 px tall container becomes 0.1.
                float v = width * rectf.width() / (asp / (1.0f));
                rectf.bottom = v / mLlContainer.getHeight();
                float left = rectf.width();
                float top = rectf.height();
                // Centers the box. A 0.3 x 0.1 box becomes left 0.35, top 0.45, right 0.65, bottom
                // 0.55.
                rectf.set((1 - left) / 2F, (1 - top) / 2F, (left + 1) / 2F,
                        (top + 1) / 2F);
                mediaInfo.setShowRectF(rectf);
            }
            mediaInfo.refresh();
            mEditMenuHandler.onSelectPIP(mDataGroupView.getCurrentData().getIndex());
            onSaveDraft(5);
        }
    }

    private void editTextImage(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            MediaObject mediaObject = data.getParcelableExtra("extra_media_objects");
            if (mediaObject == null) {
                return;
            }
            // All three trim pairs are seeded from the same media trim range.
            VideoOb videoOb = new VideoOb(
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    mediaObject.getTrimStart(),
                    mediaObject.getTrimEnd(),
                    1,
                    (ExtPicInfo) data.getParcelableExtra("extra_ext_pic_info"),
                    1);
            Scene scene = VirtualVideo.createScene();
            mediaObject.setTag(videoOb);
            scene.addMedia(mediaObject);
            mEditDataHandler.onSaveMediaStep(getString(R.string.n4));
            // Replaces the scene in place at mIndex, so mIndex must already point at the scene
            // being edited.
            mSceneList.set(mIndex, scene);
            mNailLine.replace(mIndex, scene);
            onRefresh(true);
            resetHome();
            onSaveDraft(1);
        }
    }


    private void editCover(int resultCode, Intent data) {
        // The menu and the previous edit mode are restored before the result check, so cancelling
        // the cover screen also returns to the earlier mode.
        setViewVisibility(com.dalrivio.publik.R.id.hsv_menu, true);
        mEditDataHandler.setEditMode(mLastMode);
        mLastMode = 0;
        if (resultCode == RESULT_OK && data != null) {
            MediaCoverInfo cover = data
                    .getParcelableExtra("extra_cover");
            if (cover == null) {
                return;
            }
            onSaveStep(getString(R.string.aav), 13);
            mEditDataHandler.setCover(cover);
            mNailLine.freshCoverBitmap();
            onSaveDraft(13);
        }
    }

    /**
     * Runs on a pool thread and posts message 25 with the saved JPEG path. The path is null when
     * the snapshot fails.
     */
    private void createThumb(final float millisecond, final Scene scene) {
        ThreadPoolUtils.executeEx(() -> {
            int side = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            float asp = mEditDataHandler.getAsp();
            // Starts from the minimum export side. Landscape widens it, so asp 16/9 with side 720
            // gives a 1280x720 bitmap; portrait keeps the width at the minimum side and makes the
            // height larger.
            if (asp > 1) {
                side = (int) (side * asp);
            }
            Bitmap bitmap = Bitmap.createBitmap(side, (int) (side / asp),
                    Bitmap.Config.ARGB_8888);
            VirtualVideo virtualVideo = new VirtualVideo();
            virtualVideo.addScene(scene);
            String fileName;
            if (virtualVideo.getSnapshot(EditActivity.this,
                    millisecond, bitmap, true)) {
                fileName = PathUtils.getTempFileNameForSdcard("temp_ding_ge", "jpg");
                BitmapUtils.saveBitmapToFile(bitmap, fileName);
            } else {
                fileName = null;
            }
            // The bitmap is recycled on both paths, after its contents have been written out.
            bitmap.recycle();
            Message msg = Message.obtain();
            msg.what = 25;
            msg.obj = fileName;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * Leaves the export panel and pauses playback before the work moves to the background. The
     * flags are set beforehand so the state shows an export running but not yet finished.
     */
    private void exportVideo(final boolean isOut, final VideoConfig config) {
        mExportHandler.onBackPressed();
        onVideoPause();
        isExportVideo = true;
        mIsExportedVideo = false;
        BackgroundExecutor.submit(() -> exportVideoWithCover(isOut, config));
    }

    private void exportExample() {
        mExportHandler.onBackPressed();
        onVideoPause();
        // The word layout size is read here on the calling thread and captured, rather than
        // queried from the background task.
        int w = mVirtualVideoView.getWordLayout().getWidth();
        int h = mVirtualVideoView.getWordLayout().getHeight();
        BackgroundExecutor.submit(() -> exportTemplateWithCover(w, h));
    }

    /**
     * 设置编辑模式的布局
     */
    private void editMode(int editMode) {
        if (mDataLine != null) {
            // Edit mode 3 maps to the timeline's item type 3002; every other mode is passed
            // through unchanged.
            mDataLine
                    .setSelectedItemType(editMode == 3 ? 3002 : editMode);
        }
        mDataGroupView.setStartY();
        if (isDeluxe) {
            mAudioView.setVisibility(View.GONE);
            mLlDataGroupView.setVisibility(View.VISIBLE);
            mDataGroupView.start(mEditDataHandler, null);
        }

        setEditModeUI(EditValueUtils.LINE_HEIGHT / 2, 1);
        mNailLine.setIndex(-1);
    }

    private void controlBtnStatue(boolean visible) {
        $(R.id.acv).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        int editMode = mEditDataHandler.getEditMode();
        // Keyframe controls are turned off in every mode except 1, 3 and 5.
        if (editMode != 1 && editMode != 3 && editMode != 5) {
            keyframeStatue(false);
        }
    }

    public final void dragMedia(boolean isOpen) {
        if (isOpen) {
            mBtnLock.setVisibility(View.VISIBLE);
            mDragMediaView.setVisibility(View.VISIBLE);
            float tranX = (mDragMediaView.getWidth() - mLlContainer
                    .getWidth()) / 2F;
            float tranY = (mDragMediaView.getHeight() - mLlContainer
                    .getHeight()) / 2F;
            Scene scene = getCurrentScene();
            // Expects the current scene to have at least one media item, and uses the first. An
            // animation group list takes priority over the plain show rect for setting up the drag
            // view.
            MediaObject mediaObject = scene.getAllMedia().get(0);
            mDragMediaView.setTranX(tranX, tranY);
            if (mediaObject.getAnimGroupList() != null
                    && mediaObject.getAnimGroupList().size() > 0) {
                initDragViewByAnim(mediaObject);
            } else {
                initDragViewByRect(mediaObject);
            }
        } else {
            keyframeStatue(false);
            mBtnLock.setVisibility(View.GONE);
            mDragMediaView.setVisibility(View.GONE);
            mDragMediaView.reset();
        }
    }

    /**
     * Counts every animation that is already present or whose download ends, whether it finishes,
     * is cancelled or fails. downAnimEnd completes the work only once the count reaches the list
     * size. If every file already exists, downAnimEnd is never called here and the loading
     * indicator stays up.
     */
    private void downAnim() {
        showLoading();
        mDownAnimNum = 0;
        for (int i = 0; i < mDownAnimList.size(); i++) {
            final AnimInfo animInfo = mDownAnimList.get(i);
            if (FileUtils.isExist(animInfo.getLocalFilePath())) {
                mDownAnimNum++;
            } else {
                String zipFilepath = PathUtils.getDownloadZip(
                        animInfo.getInternetFile());
                // The loop index is passed as the download id, so callbacks can find their
                // AnimInfo by casting the id back to int.
                new DownLoadUtils(EditActivity.this, i, animInfo.getInternetFile(), zipFilepath).
                        DownFile(new IDownListener() {
                            @Override
                            public void onProgress(long id, int progess) {
                            }

                            @Override
                            public void Finished(long id, String localpath) {
                                AnimInfo animationInfo = mDownAnimList.get((int)id);
                                try {
                                    FileUtils.unzip(localpath, animationInfo.getLocalFilePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // The zip is deleted even when unzipping failed, and the animation
                                // is still marked downloaded.
                                FileUtils.deleteAll(localpath);
                                animationInfo.setDownloaded(true);
                                mDownAnimNum++;
                                downAnimEnd();
                            }

                            @Override
                            public void Canceled(long id) {

                                mDownAnimNum++;
                                downAnimEnd();
                            }

                            @Override
                            public void onFailed(long id, int code) {
                                mDownAnimNum++;
                                downAnimEnd();
                            }
                        });
            }
        }
    }

    private void downAnimEnd() {
        if (mDownAnimNum >= mDownAnimList.size()) {
            AnimationModel animationModel = new AnimationModel(this);
            for (final WordInfoExt wordInfoExt : mEditDataHandler.getWordNewList()) {
                AnimInfo info = wordInfoExt.getRecoverInAnim();
                AnimInfo outAnim = wordInfoExt.getRecoverOutAnim();
                // Recovered in and out animations are registered before being attached to the
                // text, and only texts that have at least one are refreshed.
                if (info != null || outAnim != null) {
                    if (info != null) {
                        animationModel.registered(info);
                    }
                    if (outAnim != null) {
                        animationModel.registered(outAnim);
                    }
                    wordInfoExt.setAnim(info, outAnim, wordInfoExt.getAnimGroup());
                    wordInfoExt.refresh(false);
                }
            }
            if (DraftManager.getInstance().getShortVideoInfoImp().isBackupRecover()) {
                onRefresh(true);
            }
            hideLoading();
        }
    }

    private void controlTopBannerVisibility() {
        if (mFlTopBannerContainer != null) {
            // The top banner is hidden during the review period and shown otherwise. Nothing
            // happens when the layout has no banner container.
            mFlTopBannerContainer.setVisibility(ReviewPeriodChecker.getInstance(this).isInReviewPeriod() ? View.GONE : View.VISIBLE);
        }
    }
}
