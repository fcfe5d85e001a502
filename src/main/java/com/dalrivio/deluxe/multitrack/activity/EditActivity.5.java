package com.dalrivio.deluxe.multitrack.activity;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.OnCollaageListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataSticker;
import com.dalrivio.deluxe.multitrack.ui.edit.AudioView;
import com.dalrivio.deluxe.multitrack.ui.edit.CenterlineView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataTimeLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.helper.SegmentReverseHelper;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import app.common.core.ui.mvp.presenter.Presenter;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditActivity extends CommonRewardVideoActivity<Presenter> implements View.OnClickListener, VideoHandlerListener, ILoading {

    private UIConfiguration mUIConfig = null;
    ExportConfiguration mExportConfig = null;
    private EditMenuHandler mEditMenuHandler;
    public EditDataHandler mEditDataHandler;
    private int mDuration = 0; //视频总时长
    private float mPreviewAsp = 0;


    public DataGroupView mDataGroupView;


    private boolean mIsPlaying; //是否正在播放
    private Handler mHandler;
    private ThumbHorizontalScrollView mHsvTime;


    private DataTimeLineView mDataLine;
    private ThumbNailLineGroup mNailLine;

    private EditDragMediaView mDragMediaView;
    private List<Scene> mSceneList = new ArrayList<>();
    private EditMenuFragment mMenuFragment;
    public int mIndex;
    public int mCurrentTime;

    private EditKeyframeHandler mKeyframeHandler; //关键帧处理类
    private AudioView mAudioView;
    private ImageView mBtnKeyFrame;
    private LinearLayout llKeyframe;
    private RelativeLayout rlXiaoBtn;


    private VirtualVideo mVirtualVideo;


    private EditDragHandler mDragHandler;

    private VirtualVideoView mVirtualVideoView;
    private CenterlineView mCenterlineView;
    private boolean isDeluxe;

    public FrameLayout mLlContainer;
    private LinearLayout mLlDataGroupView;

    private void initHandler() {

        mLlContainer = $(R.id.ab6);
        mLlDataGroupView = $(R.id.acy);
        mEditDataHandler = new EditDataHandler(this, $(R.id.pj), $(R.id.nk));//初始化数据管理
        mEditDataHandler.setListener(new EditDataHandler.OnChangeDataListener() {
            @Override
            public FrameLayout getContainer() {
                return mLlContainer;
            }

            @Override
            public void onChange(boolean isCreate) {
                if (mLlDataGroupView != null && mLlDataGroupView.getVisibility() == View.VISIBLE) {
                    if (isCreate) {
                        // The selected item's id is remembered before the data view restarts, then
                        // reselected afterwards. An id of 0 is used when nothing was selected.
                        TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                        int fileStickerId = 0;
                        if (curr != null)
                            fileStickerId = curr.getId();
                        mDataGroupView.start(mEditDataHandler, null);
                        mDataGroupView.setSelectId(fileStickerId);
                    } else {
                        // 更新时间线view
                        mHandler.removeMessages(28);
                        // Removing before sending collapses bursts of change events into one
                        // timeline refresh.
                        mHandler.sendEmptyMessage(28);
                    }
                }
            }

            @Override
            public void pipInvalidate() {
                // Only redrawn in edit mode 5. The redraw is posted to the UI thread because the
                // caller may run on another thread.
                if (mDataGroupView != null && mEditDataHandler.getEditMode() == 5) {
                    runOnUiThread(() -> mDataGroupView.invalidate());
                }
            }

            @Override
            public void onFreshCover() {
                if (mNailLine != null) {
                    // 更新封面
                    mHandler.removeMessages(29);
                    // Coalesces cover refresh requests the same way.
                    mHandler.sendEmptyMessage(29);
                }

            }

            @Override
            public void setAsp(float amendAsp) {
                onVideoPause();
                fixDataSourceAfterReload(amendAsp);
                if (mMenuFragment != null) {
                    mMenuFragment.setAsp(mEditDataHandler.getAsp());
                }
            }

            @Override
            public boolean isMenuShow() {
                View menu = $(R.id.ae9);
                return menu.getVisibility() == View.GONE;
            }

            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public VirtualVideo getEditorVideo() {
                return mVirtualVideo;
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public int getCurrentTime() {
                return getCurrentPosition();
            }

            @Override
            public void onUndoReduction(int index, boolean init) {
                // init true clears every selection and pauses playback. Otherwise the total time,
                // the UI and the preview are refreshed, where index 1 or 2 selects which kind of
                // refresh runs.
                if (init) {
                    mDataGroupView.setIndex(-1);
                    mDataLine.setIndex(-1);
                    onClickDataIndex(-1, 0, -1);
                    onVideoPause();
                } else {
                    onFreshTotalTime();
                    refreshUI(false);
                    if (mLlDataGroupView.getVisibility() == View.VISIBLE)
                        mDataGroupView.start(mEditDataHandler, null);
                    if (index == 1)
                        onRefresh(true);
                    else if (index == 2)
                        onRefresh(false);
                    else
                        mVirtualVideoView.refresh();
                }

            }

            @Override
            public void onRefresh(boolean fitSceneLib) {
                EditActivity.this.onRefresh(fitSceneLib);
            }

            @Override
            public void setSceneList(ArrayList<Scene> outSceneList) {
                boolean isLockSize = mDragMediaView.isLockSize(); //LockSize
                boolean isLockAngle = mDragMediaView.isLockAngle(); //LockAngle
                // The carry-over only runs when the undo result has the same scene count and a
                // size or angle lock is on. Scenes are matched by position.
                boolean isLockSameSize = (mSceneList.size() == outSceneList.size()//判断相同
                        && (isLockSize || isLockAngle)); //LockSize或者LockAngle任意一个才需要判断
                if (isLockSameSize) {
                    for (int i = 0; i < outSceneList.size(); i++) {
                        //遍历 如果路径不同则说明 新建  否则说明 顺序没动 只删除 以下操作就是删除后 进行调整
                        Scene sceneOut = outSceneList.get(i);
                        MediaObject mediaObjectOut = sceneOut.getAllMedia().get(0);
                        MediaObject media = mSceneList.get(i).getAllMedia().get(0);
                        if (mediaObjectOut == null || media == null)
                            continue;
                        // The first scene whose media path differs ends the carry-over. That scene
                        // and every later one keep their incoming rect and angle untouched.
                        if (!mediaObjectOut.getMediaPath().equals(media.getMediaPath()))
                            break; //如果路径不同则说明 新建
                        //记录删除后真实图片路径 即将旋转到的角度  尺寸
                        Object tag = sceneOut.getTag();//设置Ext信息
                        ExtSceneParam extSceneParam = null;
                        if (tag instanceof ExtSceneParam) {
                            extSceneParam = (ExtSceneParam) tag;
                        } else {
                            extSceneParam = new ExtSceneParam();
                            sceneOut.setTag(extSceneParam);
                        }
                        //记录旧数据
                        extSceneParam.setAngle(mediaObjectOut.getShowAngle());
                        extSceneParam.setMediaShowRectF(mediaObjectOut.getShowRectF());
                        if (isLockSize) {
                            // 如果有动画的情况
                            mediaObjectOut.setShowRectF(media.getShowRectF());
                            if (mediaObjectOut.getAnimGroupList() != null && mediaObjectOut.getAnimGroupList().size() > 0) {
                                fixAnimPointF(mediaObjectOut.getAngle(), media.getShowRectF());
                            } else {
                                mediaObjectOut.setShowRectF(media.getShowRectF());
                            }
                            mediaObjectOut.refresh();
                            extSceneParam.setMediaShowRectF(media.getShowRectF());
                        }
                        if (isLockAngle) {
                            mediaObjectOut.setShowAngle(media.getShowAngle());
                            extSceneParam.setAngle(media.getShowAngle());
                            //以下设置背景缩放旋转方案  只适合 模糊的scene，非模糊界面不需要 只要上面的参数属性设置进Scene即可
                            MediaObject bg = sceneOut.getBackground();
                            // The background angle only follows the media when the scene uses a
                            // blurred background, meaning bgBlur is not -1.
                            if (extSceneParam.getBgBlur() != -1 && bg != null) {
                                bg.setShowAngle(Utils.getBGShowAngle(media.getShowAngle()));
                            }
                        }
                    }
                }
                mSceneList.clear();
                mSceneList.addAll(outSceneList);
                // Edit mode 1 keeps the drag overlay open and resets the home menu after the list
                // swap.
                dragMedia(mEditDataHandler.getEditMode() == 1); //这个地方是否弹出拖拽界面
                if (mEditDataHandler.getEditMode() == 1)
                    resetHome(); //这个地方是否是重置
                mNailLine.undoReduction(outSceneList);


            }

            @Override
            public void onSelectData(int index) {
                EditActivity.this.onSelectData(index);

            }

            @Override
            public void onSeekTo(int time, boolean isDeduct) {
                EditActivity.this.onSeekTo(time, isDeduct);

            }

            @Override
            public void updateDate(TimeDataInfo viewData, int index) {
                if (mLlDataGroupView.getVisibility() == View.VISIBLE) {
                    // A valid item and a non-negative index update that single entry. Anything
                    // else just redraws the whole view.
                    if (viewData != null && index >= 0) {
                        mDataGroupView.setDataItem(viewData, index);
                    } else {
                        mDataGroupView.invalidate();
                    }
                }
            }

        });


        mEditMenuHandler = new EditMenuHandler(this, $(R.id.aet), mEditDataHandler, getSupportFragmentManager(), new EditMenuHandler.OnMenuHandleListener() {
            /**
             * 显示角度是否接近90或270度
             */
            private boolean isLand(MediaObject mediaObject) {
                // Treats the media as landscape-rotated when its shown angle lies within 45
                // degrees of 90 or 270. For example, 100 gives |10| and is true, and 250 gives
                // |250-270| = 20 and is true, while 0 and 180 are false.
                int angle = mediaObject.getShowAngle() % 360;
                if (Math.abs(angle - 90) > 45) {
                    angle -= 270;
                    if (Math.abs(angle) > 45) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void changeFragment() {
                controlBtnStatue(false);
            }

            @Override
            public CollageInfo getCurrentCollage() {
                TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                if (curr == null)
                    return null;
                return mEditDataHandler.getCollageInfo(curr.getIndex());
            }

            @Override
            public void onReset() {
                keyframeStatue(true);
            }

            @Override
            public void onEditMode() {
                setEditModeUI(EditValueUtils.LINE_HEIGHT / 2, 1); //切出编辑模式 需要展开时间线
            }

            @Override
            public void hideDrag() {
                dragMedia(false);
            }

            @Override
            public boolean isCanAdd() {
                return EditActivity.this.isCanAdd(getCurrentPosition());
            }

            @Override
            public void onBack() {
                resetHome();
            }

            @Override
            public void onMirror(boolean isUpAndDown) {
                TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                // A vertical-axis mirror on a selected sticker flips the sticker itself and
                // returns before any scene is touched.
                if (isUpAndDown && (Object) curr instanceof TimeDataSticker) {
                    mEditDataHandler.onSaveStep(getString(R.string.o7), 31);
                    StickerInfo st = ((TimeDataSticker) (Object) curr).getData();
                    if (st.getFlipType() != FlipType.FLIP_TYPE_HORIZONTAL) {
                        st.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                    } else {
                        st.setFlipType(FlipType.FLIP_TYPE_NONE);
                    }
                    curr.apply(false);
                    return;
                }
                // No scene mirror happens when the selected index is out of range.
                if (mIndex < 0 || mIndex >= mSceneList.size())
                    return;
                mEditDataHandler.onSaveMediaStep(getString(isUpAndDown ? com.dalrivio.lite.R.string.mirror_hor : com.dalrivio.lite.R.string.mirror_ver));
                Scene scene = mSceneList.get(mIndex);
                MediaObject M = scene.getAllMedia().get(0);
                boolean isNeedRotate = false;//是否需要反向翻转
                if (isLand(M)) { //横屏
                    if (!isUpAndDown) {//如果是垂直镜像
                        isNeedRotate = true;
                    }
                } else {
                    if (isUpAndDown) {//如果是水平镜像
                        isNeedRotate = true;
                    }
                }
                // With the media turned sideways, the screen axes are swapped against the media
                // axes. This branch toggles only the horizontal part of the flip (NONE and H swap,
                // V and VH swap), while the else branch toggles only the vertical part.
                if (isNeedRotate) {//需要反向翻转 交叉翻转
                    if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                    } else if (FlipType.FLIP_TYPE_HORIZONTAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_NONE);
                    } else if (FlipType.FLIP_TYPE_VERTICAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
                    } else {
                        M.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                    }
                } else {
                    if (FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
                    } else if (FlipType.FLIP_TYPE_VERTICAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_NONE);
                    } else if (FlipType.FLIP_TYPE_HORIZONTAL == M.getFlipType()) {
                        M.setFlipType(FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL);
                    } else {
                        M.setFlipType(FlipType.FLIP_TYPE_VERTICAL);
                    }
                }
                Object tag = scene.getTag();
                ExtSceneParam extSceneParam = null;
                if (tag instanceof ExtSceneParam) {
                    extSceneParam = (ExtSceneParam) tag;
                    MediaObject bg = scene.getBackground();
                    // A blurred background mirrors along with the media so the two stay aligned.
                    if (extSceneParam.getBgBlur() != -1 && bg != null) {
                        bg.setFlipType(M.getFlipType());
                        mVirtualVideo.updateScene(scene);
                    }
                }
                M.refresh();
                onSaveDraft(1);
            }

            @Override
            public void onCopy() {
                onClickCopy();
            }

            @Override
            public void onDelete() {
                onClickDelete();
            }

            @Override
            public void onKeyframe(boolean isShow) {
                keyframeStatue(isShow);
            }

            @Override
            public void onSplit() {
                onClickSplit();
            }

            @Override
            public void onSwitch(boolean isImageDragMode) {
                if (isImageDragMode) {
                    TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                    if (curr == null)
                        return;
                    onSaveStep(getString(R.string.ab2), 38);
                    CollageInfo collageInfo = mEditDataHandler.getCollageInfo(curr.getIndex());
                    mMenuFragment.onClickMenu(4);//关闭编辑界面 恢复到原始界面
                    mEditDataHandler.deleteCollage(collageInfo, false);
                    mEditMenuHandler.onDeletePIP();
                    int index = getCurrentIndex();
                    // With an ending scene present, the insertion index is capped at the last
                    // scene.
                    if (mEditDataHandler.getEnding() != null && index >= mSceneList.size() - 1) //如果尾片处于最后一帧
                        index = mSceneList.size() - 1;//放到最后一帧
                    int[] newInTime = getIndexTime(index);
                    int outTime;
                    int currTime = getCurrentPosition() - newInTime[0]; //当前时间在前半段还是后半段
                    // Picks the side of the current scene to drop the picture-in-picture clip on,
                    // by where the playhead sits. For a scene spanning 2000 to 6000 ms with the
                    // playhead at 3500, the offset 1500 is under half of 4000, so the clip goes
                    // before the scene at 2000. Otherwise it goes after the scene at 6000.
                    if (currTime < (newInTime[1] - newInTime[0]) / 2) { //插入到前半段
                        outTime = newInTime[0];
                    } else { //插入后半段
                        index++;
                        outTime = newInTime[1];
                    }
                    // The total duration is captured before the new scene is inserted, so the
                    // offset applies to the old timeline.
                    int outOffset = mDuration;
                    ArrayList<Scene> mediaObjectList = new ArrayList<>();
                    MediaObject mediaObject = collageInfo.getMediaObject().copy();
                    // The copy starts with an empty timeline range so that the scene derives its
                    // own duration from the media.
                    mediaObject.setTimelineRange(0, 0);
                    Scene scene = VirtualVideo.createScene();
                    scene.addMedia(mediaObject);
                    fixScene(scene);
                    mediaObjectList.add(scene);
                    int sceneDuration = Utils.s2ms(scene.getDuration());
                    // Insert into the list before the thumbnail line, because getIndexTime(index)
                    // below reads the updated list.
                    mSceneList.add(index, scene);
                    VideoOb tag = (VideoOb) mediaObject.getTag();
                    if (tag != null) {
                        addVideoObToMedia(scene.getAllMedia().get(0), tag.isExtPic, tag.getExtpic());
                    } else {
                        addVideoObToMedia(scene.getAllMedia().get(0), 0, null);
                    }
                    mNailLine.addSceneList(mediaObjectList, index);
                    mCurrentTime = getIndexTime(index)[0];
                    mNailLine.startLoadPicture(1);
                    mEditDataHandler.addOffsetTime(outTime, outOffset, sceneDuration);
                    // Seeking is posted to the scroll view so that it runs after the new
                    // thumbnails have been laid out.
                    mHsvTime.post(() -> seekAndScroll(mCurrentTime)); //刷新当前线条的位置
                } else {
                    setIndex(mNailLine.getIndex());
                    if (isIndex())
                        return;
                    onSaveStep(getString(R.string.ab1), 39);
                    // && binds tighter than ||. Moving a clip to picture-in-picture needs at least
                    // two main scenes, or three when an ending scene is present, so the main track
                    // never becomes empty.
                    final boolean isCanPIP = mSceneList.size() > 1 && mEditDataHandler.getEnding() == null //非尾片模式
                            || (mEditDataHandler.getEnding() != null && mSceneList.size() > 2);//尾片模式
                    if (!isCanPIP) {
                        onToast(getString(R.string.qb));
                        return;
                    }
                    int[] mTime = getIndexTime(mIndex);
                    // Shifts everything after the removed scene back by its length. mTime[0] -
                    // mTime[1] is negative, for example 2000 - 6000 gives -4000.
                    mEditDataHandler.offsetTime(mTime[0], mTime[1], 0, mTime[1], mDuration, mTime[0] - mTime[1]);
                    Scene scene = mSceneList.remove(mIndex);
                    mNailLine.delete(mIndex);
                    resetHome(); //删除了就不是编辑界面了
                    int offset = 0;
                    // After removal the playhead moves to the end of the previous scene, or to 0
                    // when the first scene was removed.
                    if (mIndex > 0) {
                        offset = getIndexTime(mIndex - 1)[1];
                    }
                    seekAndScroll(offset);
                    MediaObject mO = scene.getAllMedia().get(0).copy();
                    // The picture-in-picture copy keeps the time range the scene had on the main
                    // track, converted from ms to seconds.
                    mO.setTimelineRange(Utils.ms2s(mTime[0]), Utils.ms2s(mTime[1]));
                    CollageInfo collageInfo = new CollageInfo(mO, null, null);
                    mEditDataHandler.addCollage(collageInfo, true);
                }
                refreshUI(false);
                onRefresh(true);
                onSaveDraft(1);
            }

            @Override
            public EditDragHandler getDragHandle() {
                return mDragHandler;
            }

            @Override
            public DataGroupView getDataView() {
                return mDataGroupView;
            }

            @Override
            public float getNextDuration() {
                if (mIndex >= mSceneList.size() - 1)
                    return -1;
                return mSceneList.get(mIndex + 1).getDuration();
            }

            @Override
            public void onRole() {
                //文字模板应用到场景
                TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                if (curr == null)
                    return;
                if (curr.getType() == 3002) {
                    WordInfoExt info = (WordInfoExt) curr.getData();
                    // The template is bound to the scene that contains its caption start time.
                    int i = getCurrentIndex(Utils.s2ms(info.getCaption().getStartTimeline()));
                    info.setApplyScene(mSceneList.get(i), false);
                    EditActivity.this.onRefresh(true);
                } else if (curr.getType() == 3001) {
                    WordTemplateInfo info = (WordTemplateInfo) curr.getData();
                    int i = getCurrentIndex(Utils.s2ms(info.getCaption().getStartTimeline()));
                    info.setApplyScene(mSceneList.get(i), false);
                    EditActivity.this.onRefresh(true);
                }
            }

            @Override
            public void onPIPCrop(Scene scene, boolean isEmpty, int position) {

            }

            @Override
            public Object getCurrent() {
                TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
                if(currentData == null){
                    return null;
                }
                // Keeps the playhead 50 ms inside the selected item's range, so the preview shows
                // a frame belonging to it.
                if (getCurrentPosition() < currentData.getTimelineStart()) {
                    seekAndScroll(currentData.getTimelineStart() + 50); //去除丢帧预览
                } else if (getCurrentPosition() > currentData.getTimelineEnd()) {
                    seekAndScroll(currentData.getTimelineEnd() - 50);
                }
                // Type 9 items are saved through the drag handler first, so the returned data
                // reflects the latest drag edits.
                if (currentData.getType() == 9) {
                    mDragHandler.onSave(); //这个地方数据要更新进去
                }
                return mDataGroupView.getCurrentData().getData();

            }

            @Override
            public void onMute() {
                int editMode = mEditDataHandler.getEditMode();
                if (editMode == 1) {
                    if (mIndex < 0 || mIndex >= mSceneList.size())
                        return;
                    onSaveStep(getString(R.string.aat), 1);
                    MediaObject video = mSceneList.get(mIndex).getAllMedia().get(0);
                    VideoOb obj = (VideoOb) video.getTag();
                    if (obj == null) {
                        obj = VideoOb.createVideoOb(video.getMediaPath());
                        video.setTag(obj);
                    }
                    // Toggles the original audio. Unmuting restores the stored factor, which
                    // defaults to 100 when none was stored.
                    if (video.getMixFactor() > 0) {
                        video.setMixFactor(0);
                        mEditDataHandler.setFactor(0);
                    } else {
                        if (obj.getMixFactor() == 0)
                            obj.setMixFactor(100);
                        video.setMixFactor(obj.getMixFactor());
                        mEditDataHandler.setFactor(100);
                        mEditDataHandler.setMute(false);
                    }
                    onOriginalMixFactor();
                    onSaveDraft(1);
                } else if (editMode == 5) { //关闭特定画中画音频
                    TimeDataInfo<Object> curr = mDataGroupView.getCurrentData();
                    if (curr == null)
                        return;
                    CollageInfo collageInfo = mEditDataHandler.getCollageInfo(curr.getIndex());
                    if (collageInfo != null) {
                        MediaObject bg = collageInfo.getMediaObject();
                        VideoOb videoOb = (VideoOb) bg.getTag();
                        if (videoOb == null) {
                            videoOb = VideoOb.createVideoOb(bg.getMediaPath());
                            bg.setTag(videoOb);
                        }
                        // The picture-in-picture audio toggles between 0 and the factor stored on
                        // its VideoOb.
                        if (bg.getMixFactor() > 0) {
                            bg.setMixFactor(0);
                        } else {
                            bg.setMixFactor(videoOb.getMixFactor());
                        }
                    }
                    if (mIsPlaying)
                        onVideoStart();
                    onSaveDraft(1);
                }
                if (mMenuFragment == null)
                    mMenuFragment = mEditMenuHandler.getMenuFragment();
                if (mMenuFragment != null) {
                    mMenuFragment.setVolume();
                }

            }

            @Override
            public void onProportionChanged(float asp) {
                onVideoPause();
                // Playback is paused even when the ratio is unchanged. An unchanged ratio returns
                // before an undo step is saved.
                if (asp == mEditDataHandler.getAsp())
                    return;
                onSaveStep(getString(R.string.aah), 2);
                fixDataSourceAfterReload(asp);
            }


            @Override
            public void onRotate() {
                if (mDragMediaView.isLockAngle()) {
                    onToast(getString(R.string.a1o));
                    return;
                }

                if (mIndex < 0 || mIndex >= mSceneList.size())
                    return;
                mEditDataHandler.onSaveMediaStep(getString(com.dalrivio.lite.R.string.edit_menu_rotate));

                Scene scene = mSceneList.get(mIndex);
                MediaObject M = scene.getAllMedia().get(0);
                // Each tap adds 90 degrees. The drag view gets the negated angle so its frame
                // rotates opposite the media.
                M.setShowAngle(M.getShowAngle() + 90);
                M.refresh(); //每镜刷新
                mDragMediaView.setAngle(-M.getShowAngle());
                Object tag = scene.getTag();
                ExtSceneParam extSceneParam = null;
                if (tag instanceof ExtSceneParam) {
                    extSceneParam = (ExtSceneParam) tag;
                    MediaObject bg = scene.getBackground();
                    if (extSceneParam.getBgBlur() != -1 && bg != null) {
                        bg.setShowAngle(Utils.getBGShowAngle(M.getShowAngle()));
                        mVirtualVideo.updateScene(scene);
                    }
                } else {
                    extSceneParam = new ExtSceneParam();
                    scene.setTag(extSceneParam);
                }
                // The angle is stored in the scene tag as well, creating the tag when the scene
                // had none.
                extSceneParam.setAngle(M.getShowAngle());
                addMediaKeyframe(true);
                onSaveDraft(1);
                dragMedia(true);
            }

            @Override
            public void onUpsideDown() {
                spindleUpsideDown();

            }

            @Override
            public void onMorph() {
                MediaObject mediaObject = (MediaObject) getCurrentScene().getAllMedia().get(0);
                mediaObject.setAnimationList_2(null);
                mNailLine.refresh();
                if (mediaObject.isShowByRectF()) {
                    if (mediaObject.getLb() == null) {
                        RectF rectF = mediaObject.getShowRectF();
                        // An empty show rect falls back to the full normalized area, from 0 to 1,
                        // before the four corner points are built.
                        if (rectF.isEmpty()) {
                            rectF.set(0, 0, 1, 1);
                        }
                        // Corner order is left-top, right-top, left-bottom, right-bottom.
                        mediaObject.setShowPointFs(new PointF(rectF.left, rectF.top), new PointF(rectF.right, rectF.top), new PointF(rectF.left, rectF.bottom), new PointF(rectF.right, rectF.bottom));
                    } else {
                        mediaObject.setShowPointFs(mediaObject.getLt(), mediaObject.getRt(), mediaObject.getLb(), mediaObject.getRb());
                    }
                } else {
                    mediaObject.setShowRectF(mediaObject.getShowRectF());
                }
                mediaObject.refresh();
                getEditor().refresh();
                mMenuFragment.morph(!mSceneList.get(mIndex).getAllMedia().get(0).isShowByRectF());
                dragMedia(true);
            }

            @Override
            public void onReplace() {
                MediaObject media = (MediaObject) getCurrentScene().getAllMedia().get(0);
                if (media == null)
                    return;
                boolean isVideo = media.getMediaType() == MediaType.MEDIA_VIDEO_TYPE;
                // A replacement for a video must match the current clip's length in ms. Images
                // have no length limit.
                if (isVideo) {//如果是视频 则长度固定
                    SelectMediaActivity.replaceMedia(EditActivity.this, 1, false, Utils.s2ms(media.getDuration()), 607);
                } else {
                    SelectMediaActivity.replaceMedia(EditActivity.this, 2, false, 607);
                }
            }

            @Override
            public void onCrop() {
                if (mDragMediaView.isLockSize()) {
                    onToast(getString(R.string.a1q));
                } else {
                    Scene currScene = getCurrentScene();
                    // The crop screen gets the preview aspect ratio and the playhead offset inside
                    // the current scene, in seconds.
                    float asp = mVirtualVideoView.getVideoWidth() * 1.0f / mVirtualVideoView.getVideoHeight();
                    int runTime = getCurrentPosition() - getIndexTime(mIndex)[0];
                    boolean isFixedAngle = mDragMediaView.isLockAngle();
                    CropRotateMirrorActivity.onCropEdit(EditActivity.this, currScene, asp, Utils.ms2s(runTime), isFixedAngle, 606);
                }
            }


            @Override
            public void onThreeToTwo() {
                if (!isDeluxe) {
                    mLlDataGroupView.setVisibility(View.GONE);
                    mCenterlineView.setMode(false);
                }
                // Special-mark menus hand back the edit mode to restore. Other non-main modes just
                // clear all selections.
                if (mMenuFragment.isSpecialMark()) {
                    dragMedia(false);// 这个地方要隐藏

                    mEditDataHandler.setEditMode(mMenuFragment.resetOriginal());
                    keyframeStatue(false);
                    mDataGroupView.setIndex(-1);
                    mNailLine.setIndex(-1);
                    mDataLine.setIndex(-1);
                } else if (mEditDataHandler.getEditMode() != 1) {
                    keyframeStatue(false);
                    mDataGroupView.setIndex(-1);
                    mNailLine.setIndex(-1);
                    mDataLine.setIndex(-1);
                    rlXiaoBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFourToThree() {
            }

            @Override
            public void onStartRecord() {
                if (mNailLine != null) {
                    mNailLine.startRecord(getEditViewModel().getRecordStart(getCurrentPosition()));
                }
            }

            @Override
            public void onStopRecord(boolean isFlash) {
                if (mNailLine != null) {
                    mNailLine.stopRecord();
                }
            }

            @Override
            public void onSegmentPerson() {//人物抠像
                onSaveStep(getString(R.string.ot), 1);
                MediaObject mediaObject = (MediaObject) getCurrentScene().getAllMedia().get(0);
                AnalyzerManager.getInstance().keyingSegment(mediaObject);
            }

            @Override
            public void onSegmentReverse() {//视频倒放
                onSaveStep(getString(R.string.ou), 1);
                MediaObject mediaObject = (MediaObject) getCurrentScene().getAllMedia().get(0);
                SegmentReverseHelper.reverse(mediaObject, EditActivity.this, EditActivity.this, () -> {
                });
            }
        }, new OnCollaageListener() {

            @Override
            public void onAddWatermark() {
            }

            @Override
            public void onCanvasStyle() {
            }

            @Override
            public void onExtractMusic() {
            }

        }, this);
        ((EditDragMediaView) $(R.id.vu)).setDrawButton(false);
        /**关键帧处理*/
        mKeyframeHandler = new EditKeyframeHandler(this);
        mDragHandler = new EditDragHandler(this, $(R.id.adh), false);

    }


    /**
     * 初始化模板
     */
    private ShortVideoInfoImp initTemplate(TemplateInfo info) {
        mExportConfig = SdkEntry.getSdkService().getExportConfig();
        mUIConfig = SdkEntry.getSdkService().getUIConfig();
        // The preview aspect ratio comes from the template size, for example 1080 by 1920 gives
        // 0.5625.
        mPreviewAsp = info.getWidth() * 1.0f / info.getHeight();
        mDuration = Utils.s2ms(info.getDuration());
        ShortVideoInfoImp shortInfo = info.getShortInfoImp();
        shortInfo.setTemplate(true);
        shortInfo.setBackupRecover(true);
        mSceneList.addAll(shortInfo.getSceneList());
        mEditDataHandler.setShortVideoInfo(shortInfo);
        mEditDataHandler.setEditingVideoDuration(Utils.s2ms(info.getDuration()));
        mEditDataHandler.setAsp(mPreviewAsp);
        mEditDataHandler.setEditingVideoDuration(mDuration);

        // The draft manager receives the info before it is moved to the draft and restored.
        DraftManager.getInstance().setShortInfo(shortInfo);
        shortInfo.moveToDraft(this);
        shortInfo.restoreData(this);
        return shortInfo;
    }

    private void initThumbnail() {
        mAudioView = $(R.id.db);
        mBtnKeyFrame = $(R.id.lf);
        rlXiaoBtn = $(R.id.bmd);
        llKeyframe = $(R.id.acm);


        // The audio track view is shown only in deluxe mode.
        if (isDeluxe) {
            mAudioView.setVisibility(View.VISIBLE);
        } else {
            mAudioView.setVisibility(View.GONE);
        }

    }

}
