package com.dalrivio.deluxe.multitrack.activity;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.listener.IEditHelper;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.OnPriorityRun;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.RunnablePriority;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.AudioView;
import com.dalrivio.deluxe.multitrack.ui.edit.CenterlineView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataTimeLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditZoomRelativeLayout;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.ui.edit.TimelineView;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import com.melrilix.videoeditor.viewmodel.EditViewModel;
import app.callbacks.SortRefreshTask;
import app.callbacks.LongUpSaveTask;
import app.video.common.status.edit.presenter.Presenter;
import app.video.common.support.EventTracker;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 编辑页面
 */

public class EditActivity extends CommonRewardVideoActivity<Presenter>
        implements View.OnClickListener, VideoHandlerListener, ILoading {

    /**
     * Activity for the multitrack edit screen: a scrollable timeline of scenes, data tracks and
     * audio above a preview, with menus driven by the selected item's type and the current edit
     * mode.
     */
    private RelativeLayout rlXiaoBtn;
    private ImageView mBtnKeyFrame;
    private LinearLayout mRlTimeline;
    private LinearLayout mLlDataGroupView;
    private ThumbNailLineGroup mNailLine;
    private AudioView mAudioView;
    private DataTimeLineView mDataLine;
    public DataGroupView mDataGroupView;
    private ThumbHorizontalScrollView mHsvTime;
    private CenterlineView mCenterlineView;
    private EditMenuFragment mMenuFragment;
    private TimelineView mTimeline;
    private EditDragHandler mDragHandler;
    private EditDragMediaView mDragMediaView;
    private EditMenuHandler mEditMenuHandler;
    public IEditHelper mIEditHelper;
    public EditDataHandler mEditDataHandler;
    private VirtualVideo mVirtualVideo;
    private VirtualVideoView mVirtualVideoView;
    private TextView mTvProgress;
    private UIConfiguration mUIConfig = null;
    private int mDuration = 0;
    private int mMaxTime = 0;
    private List<Scene> mSceneList = new ArrayList<>();
    private Transition mTransitionInfo;
    private int mTranslateIndex = -1;
    public int mIndex;
    private String mEndingPath;

    public boolean mIsTrim;
    private boolean mIsVideoComplete;
    private boolean isDeluxe, mIsBooks;
    public int mCurrentTime, mLastMode;
    private long mTime;
    private Handler mHandler;


    /**
     * Looks up the timeline views and wires their listeners. mBtnKeyFrame, mLlDataGroupView,
     * mAudioView, mEditDataHandler and mEditMenuHandler are dereferenced here, so they must be
     * assigned before this runs.
     */
    private void initTimeLine() {
        mHsvTime = $(R.id.a3c);
        mRlTimeline = $(R.id.axd);
        mTimeline = $(com.dalrivio.lite.R.id.timeline);
        mCenterlineView = $(R.id.rt);
        mNailLine = $(R.id.b97);
        mDataLine = $(R.id.ud);
        mDataGroupView = $(R.id.uc);
        int left, right;
        mDataGroupView.setBtnKeyframe(mBtnKeyFrame);
        if (isDeluxe) {
            left = R.drawable.av5;
            right = R.drawable.av6;
        } else {
            left = R.drawable.ao3;
            right = R.drawable.apj;
        }
        mDataGroupView.setKeyFrame(left, right);
        mLlDataGroupView.setVisibility(View.GONE);

        mAudioView.setParamHandler(mEditDataHandler);
        mDataLine.setParamHandler(mEditDataHandler);

        // mMaxTime is reset here before the thumb width is sized from mDuration; onMaxTime later
        // replaces it when the data tracks report a longer end.
        mMaxTime = 0;
        // 设置长度
        setThumbWidth(mDuration);

        mDataLine.setListener(new DataTimeLineView.OnDataTimeLineListener() {
            @Override
            public void onClick() {
                resetHome();
            }

            @Override
            public void onClickPIP(TimeDataInfo item) {
                if (mMenuFragment == null) {
                    mMenuFragment = mEditMenuHandler.getMenuFragment();
                }
                int type = item.getType();
                findViewById(com.dalrivio.publik.R.id.hsv_menu).setVisibility(View.INVISIBLE);

                onVideoPause();
                mEditMenuHandler.loadMenu(true);
                mTime = 0;
                mLlDataGroupView.setVisibility(View.VISIBLE);
                mDragMediaView.setVisibility(View.GONE);
                $(R.id.vu).setVisibility(View.GONE);
                // The type codes are grouped by menu: text and sticker types, filter types 7 and
                // 35, effect 6, audio types, PIP 5, watermark 9 and 999, and doodle 12. An
                // unlisted type opens no menu but still starts the data group view with the item.
                if (type == 3
                        || type == 31
                        || type == 3002
                        || type == 3001
                        || type == 30) {

                    onClickTextAndSticker();

                } else if (type == 7) {
                    onClickFilter();
                    rlXiaoBtn.setVisibility(View.GONE);
                } else if (type == 35) {
                    onClickFilter();
                    rlXiaoBtn.setVisibility(View.GONE);
                } else if (type == 6) {
                    onClickEffect();
                    rlXiaoBtn.setVisibility(View.GONE);
                } else if (type == 4
                        || type == 32
                        || type == 33
                        || type == 34
                        || type == 300) {

                    onClickAudio();

                } else if (type == 5) {
                    EditActivity.this.onClickPIP();

                } else if (type == 9 || type == 999) {
                    onClickWatermark();

                    rlXiaoBtn.setVisibility(View.GONE);
                } else if (type == 12) {
                    onClickDoodle();
                    rlXiaoBtn.setVisibility(View.GONE);
                }
                // This runs for every type, after the matching menu is opened, so the data group
                // view always shows the clicked item selected.
                mDataGroupView.start(mEditDataHandler, item);
                mDataGroupView.setSelectId(item.getId());
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }
        });

        mNailLine.setType(0);
        mNailLine.setBtnKeyframe(mBtnKeyFrame);
        if (isDeluxe) {
            left = R.drawable.av5;
            right = R.drawable.av6;
        } else {
            left = R.drawable.ao3;
            right = R.drawable.apj;
        }
        mNailLine.setKeyFrame(left, right);
        mNailLine.setSceneList(mSceneList);

        mAudioView.setListener(new AudioView.OnAudioListener() {
            @Override
            public void onClick() {
                Log.d(TAG, "onClick: AudioView enter");
                // A tap on the audio track opens the cloud music page only when no data item has
                // type 32, 33 or 34. If such an item exists, or the handler is null, the regular
                // audio menu opens instead.
                if (mEditDataHandler != null) {
                    boolean isLinearMusic = false;
                    EditViewModel viewModel = getEditViewModel();
                    List<TimeDataInfo> datas = mEditDataHandler.getAllTimeDataInfo();
                    for (TimeDataInfo data : datas) {
                        if (data == null) {
                            continue;
                        }
                        int type = data.getType();
                        if (type == 32 || type == 33
                                || type == 34
                                ){
                            isLinearMusic = true;
                            break;
                        }
                    }
                    if (!isLinearMusic) {
                        mEditMenuHandler.showCloudMusicPage();
                        return;
                    }
                }
                onClickMenu($(R.id.aq3));
            }

            @Override
            public void onDown() {
                onVideoPause();
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                EditActivity.this.registerPositionListener(listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                EditActivity.this.unregisterPositionListener(listener);
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
             return mHsvTime;
            }
        });

        mCenterlineView.setListener(() -> {
            // Adding media is ignored while the R.id.ae9 view is visible, the same check that
            // onScene and isShowMenu use.
            if ($(R.id.ae9).getVisibility() == View.VISIBLE) {
                return;
            }
            onVideoPause();
            if (mIsBooks) {
                mEditMenuHandler.addBooksStyle();
            } else {
                // The last argument is how many more scenes may be added, which keeps the total at
                // 99. For example, with 40 scenes it passes 59.
                mIEditHelper.addMedia(this, mUIConfig, getSceneNum(), 99 - mSceneList.size());
            }
        });

        mHsvTime.setScrollViewListener((scrollX, isTop, isChange) -> {
            // isTop stops playback and preview, while any other scroll is reported to the
            // analyzer. The two checks are complementary, so exactly one of them runs per
            // callback.
            if (isTop) {
                setPreview(false);
                onVideoPause();
            }
            if (!isTop) {
                AnalyzerManager.getInstance().seekScroll(isChange);
            }

            int currentTime = mHsvTime.getProgress();
            // A scroll caused by playback, or the one right after the video completes, must not
            // seek back. mIsVideoComplete is cleared so that only that single completion scroll is
            // skipped.
            if (isPlaying() || mIsVideoComplete) {
                mIsVideoComplete = false;
            } else {
                // When isChange is true no seek is made here, and only the picture loader is told
                // about the scroll.
                if (!isChange) {
                    seekTo(currentTime);
                }
                startSeekLoadPicture(isChange);
            }

            if (!isPlaying()) {
                setprogress(currentTime);
            }
        });
        mHsvTime.setGestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onVideoPause();
                resetHome();
                // Returning false leaves the tap unconsumed, so the scroll view still handles it
                // after the pause and reset.
                return false;
            }
        });
        // 放大
        EditZoomRelativeLayout vZoomLayout = $(R.id.axb);
        vZoomLayout.setListener(new EditZoomRelativeLayout.OnZoomListener() {
            public int currentTime = 0;
            // 记录原始缩放单位时间
            public float time = 1;
            // 记录选中动态贴纸
            public TimeDataInfo dataInfo;

            @Override
            public void onDown() {
                onVideoPause();
                // The scale in onZoom is relative to the item time captured when the pinch starts,
                // not to the value set by the previous zoom step.
                time = EditValueUtils.ITEM_TIME;
                currentTime = getCurrentPosition();
                if (isDeluxe) {
                    onClickDataIndex(-1, 0, -1);
                }
                dataInfo = mDataGroupView.getCurrentData();
            }

            @Override
            public void onSingleDown() {
                onClickDataIndex(-1, 0, -1);
            }

            @Override
            public void onUp() {
                mNailLine.sortEnd();
                if (mEditDataHandler.getEditMode() != 8) {
                    mNailLine.setHideHandle(false);
                }
            }

            @Override
            public void onZoom(double scale) {
                float timeLength = (float) (time * scale);
                // The item time is clamped to 0.1–15.0. For example, a starting time of 1 with a
                // scale of 20 gives 15, and a scale of 0.05 gives 0.1.
                EditValueUtils.setItemTime(Math.max(0.1f, Math.min(15.0f, timeLength)));
                mNailLine.zoomChange();
                setThumbWidth(mDuration);
                // The width is rebuilt first, then the view seeks back to the position captured in
                // onDown, so the playhead stays on the same moment while zooming.
                seekAndScroll(currentTime);
                refreshUI(false);
                // In the non-deluxe layout the sticker selected before the pinch is selected again
                // after each zoom step.
                if (!isDeluxe && dataInfo != null) {
                    mDataGroupView.setSelectId(dataInfo.getId());
                }
            }

        });
        mNailLine.setListener(new ThumbNailLineGroup.OnThumbNailListener() {

            /**
             * 长按是 将当前节点偏移值 保留 用于同时修改时间线上打点的值
             */
            public int mOldTime = 0, mDifferenceTime = 0;

            @Override
            public CaptionLiteObject getCover() {
                return mEditDataHandler.getCover();
            }

            @Override
            public MediaObject getEnding() {
                return mEditDataHandler.getEnding();
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public int getIndexStartTime(int i) {
                return getIndexTime(i)[0];
            }

            @Override
            public boolean isShowMenu() {
                return $(R.id.ae9).getVisibility() == View.VISIBLE;
            }

            @Override
            public void onSeekTo(int currentTime) {
                seekTo(currentTime);
            }

            @Override
            public void onClickCover() {
                // 片头
                EditActivity.this.onClickCover();
            }

            @Override
            public void onLoad(int pos, boolean isUp) {
                // Out-of-range positions are ignored. The scene is swapped for a copy without its
                // transition, whose first media spans its full intrinsic duration, so it can be
                // trimmed while dragging.
                if (pos < 0 || pos >= mSceneList.size()) {
                    return;
                }
                Scene scene = mSceneList.get(pos);
                Scene copy = scene.copy();
                copy.setTransition(null);
                MediaObject object = copy.getAllMedia().get(0).copy();
                object.setTimeRange(0, object.getIntrinsicDuration());
                if (object.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    // Images have no intrinsic length, so they get a fixed range of 30000 instead.
                    object.setTimeRange(0, 30000);
                }
                // The scene is removed before the copy is inserted at the same position, so the
                // order of the other scenes is kept.
                mVirtualVideo.removeScene(scene);
                mVirtualVideo.addScene(copy, pos);
                // 重新获取时长
                mDuration = Utils.s2ms(mVirtualVideo.getDuration());
                // 修改音轨
                mAudioView.setOffsetLeft(mNailLine.getTrimLeftLength());
            }

            @Override
            public void onScene(int index) {
                // 片段选择
                if ($(R.id.ae9).getVisibility() == View.VISIBLE) {
                    return;
                }
                onVideoPause();
                setIndex(index);
                // Selecting a clip clears the selection on the PIP, data group and data line
                // tracks. A deselect outside edit mode 1 restarts the data group view but keeps
                // the current item's id selected.
                if (index != -1) {
                    mEditMenuHandler.onSelectPIP(-1);
                    mDataGroupView.setIndex(-1);
                    mDataLine.setIndex(-1);
                    mTime = System.currentTimeMillis();
                    onClickEdit(false);
                    mNailLine.setIndex(mIndex);
                    findViewById(com.dalrivio.publik.R.id.hsv_menu).setVisibility(View.INVISIBLE);
                    if (!isDeluxe) {
                        mLlDataGroupView.setVisibility(View.GONE);
                        mCenterlineView.setMode(false);
                    }

                } else if (mEditDataHandler.getEditMode() != 1) {
                    TimeDataInfo info = mDataGroupView.getCurrentData();
                    int id = 0;
                    if (info != null) {
                        id = info.getId();
                    }

                    mDataGroupView.start(mEditDataHandler, null);
                    mDataGroupView.setSelectId(id);
                } else {
                    resetHome();
                }
            }

            @Override
            public void onTransition(int pos) {
                onVideoPause();
                int indexRight = pos + 1;
                // A transition needs a following scene, so the last scene's slot is ignored.
                if (indexRight >= mSceneList.size()) {
                    return;
                }

                mTranslateIndex = pos;            //记录转场
                Scene scene = mSceneList.get(pos);
                float right = mSceneList.get(indexRight).getDuration();
                // Both sides must last at least 0.2. A right-hand duration of 0 is not treated as
                // too short.
                boolean isShort = scene.getDuration() < 0.2f || ((right != 0) && (right < 0.2f));

                if (isShort) {
                    onToast(getString(com.dalrivio.lite.R.string.video_duration_too_short_to_transition, 0.2f));
                    return;
                }

                // The mode is saved before switching to 11, so the previous mode can be restored
                // afterwards.
                mLastMode = mEditDataHandler.getEditMode();
                mEditDataHandler.setEditMode(11);
                // The preview is placed 500 ms before the end of the left scene, just ahead of the
                // cut.
                mCurrentTime = getIndexTime(pos)[1] - 500;
                // The transition length offered is a quarter of the shorter side, counting only
                // half of the left scene. For example, with a left scene of 4 and a right scene of
                // 3 it gives min(2, 3)/2 = 1.
                float time = Math.min(scene.getDuration() / 2, right) / 2;
                if (!mIsBooks || mTransitionInfo == null) {
                    mEditMenuHandler.transition(time, scene.getTransition());
                }
            }


            @Override
            public void onEnding() {
                // 片尾
                if (mEditDataHandler.getEnding() != null) {
                    return;
                }
                if (!FileUtils.isExist(mEndingPath)) {
                    return;
                }
                try {
                    MediaObject object = new MediaObject(EditActivity.this, mEndingPath);
                    if (mEditDataHandler.isMute()) {
                        object.setMixFactor(0);
                    }
                    Scene scene = VirtualVideo.createScene();
                    scene.addMedia(object);
                    // This reads the last scene, so mSceneList must not be empty here. That
                    // scene's transition is capped at 1 before the ending is appended after it.
                    Transition last = mSceneList.get(mSceneList.size() - 1).getTransition();
                    if (last != null && last.getDuration() > 1) {
                        last.setDuration(1);
                    }
                    mSceneList.add(scene);
                    mNailLine.addEnding(scene);
                    mEditDataHandler.setEnding(object);
                    onRefresh(true);
                    if (mDataGroupView != null && mLlDataGroupView.getVisibility() == View.VISIBLE) {
                        mDataGroupView.setEnding();
                    }
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public void onLongBegin(int index) {
                dragMedia(false);
                mIsTrim = true;
                // The start of the dragged clip and the playhead's offset inside it are stored, so
                // that after sorting the playhead and the timeline marks can follow the clip.
                mOldTime = getIndexTime(index)[0];
                mDifferenceTime = getCurrentPosition() - mOldTime;
                mDataLine.setHide(true);
            }

            @Override
            public void onLongSort(final int index, final int oldIndex) {
                onVideoPause();
                setIndex(index);
                // When the clip is dropped where it started, the drag state is only undone, with
                // no reload.
                if (index == oldIndex) {
                    mIsTrim = false;
                    mDataLine.setHide(false);
                    return;
                }
                showLoading();
                DraftManager.getInstance().execute(new RunnablePriority(5, new OnPriorityRun() {

                    @Override
                    public void run() {
                        // This synchronizes on the OnPriorityRun instance itself, not on the
                        // activity.
                        synchronized (this) {
                            int[] times = getIndexTime(mIndex);
                            // The playhead is restored to the clip's new start plus its previous
                            // offset, plus 50 ms to land inside the clip.
                            mCurrentTime = times[0] + 50 + mDifferenceTime;
                            int duration = times[1] - times[0];
                            int oldTime = mOldTime;

                            // The arguments to offsetTime differ by direction: moving earlier
                            // passes a positive duration with the new start, and moving later
                            // passes a negative duration starting after the old range.
                            if (index < oldIndex) {
                                int time = times[0] - oldTime;
                                int startTime = times[0];
                                mEditDataHandler.offsetTime(oldTime, oldTime + duration, time, startTime, mOldTime, duration);
                            } else {
                                int time = times[0] - oldTime;
                                int startTime = times[1];
                                mEditDataHandler.offsetTime(oldTime, oldTime + duration, time, oldTime + duration, startTime, -duration);
                            }
                            // Any pending message 28 is removed first, so only one such message is
                            // queued per sort.
                            mHandler.removeMessages(28);
                            mHandler.sendEmptyMessage(28);

                            loadVideo(false);

                            runOnUiThread(new SortRefreshTask(this));
                        }

                    }
                }));

                // These calls run right after the task is queued, without waiting for the
                // background reorder to finish.
                captureCover();
                mDataLine.setHide(false);
                mIsTrim = false;
            }

            @Override
            public void onLongUp(boolean isSave, final int index) {
                // The audio offset set in onLoad while trimming is cleared once the long press
                // ends.
                mAudioView.setOffsetLeft(0);
                onVideoPause();
                setIndex(index);
                DraftManager.getInstance().execute(new RunnablePriority(5,
                        new LongUpSaveTask(this, isSave)
                ));
                mDataLine.setHide(false);
            }

            @Override
            public void onMute(boolean isMute) {
                // 原声点击
                EventTracker.getInstance().sendEvent("click_mute_videoedit", EventTracker.EventParams.of(isMute ? "1" : "0"));
                // The step is saved before the mute state changes, so it records the state before
                // the toggle.
                onSaveStep(getString(R.string.aat), 1);
                mEditDataHandler.setMute(isMute);
                if (isMute) {
                    for (Scene scene : mSceneList) {
                        MediaObject object = scene.getAllMedia().get(0);
                        object.setMixFactor(0);
                    }
                } else {
                    for (Scene scene : mSceneList) {
                        MediaObject object = scene.getAllMedia().get(0);
                        VideoOb videoOb = (VideoOb) object.getTag();
                        // When a clip has no VideoOb tag, one is created from its path and
                        // attached, so its own mix factor can be restored.
                        if (videoOb == null) {
                            videoOb = VideoOb.createVideoOb(object.getMediaPath());
                            object.setTag(videoOb);
                        }
                        object.setMixFactor(videoOb.getMixFactor());
                    }
                }
                if (mMenuFragment != null) {
                    mMenuFragment.setVolume();
                }
                onOriginalMixFactor();
                onSaveDraft(1);
            }


            @Override
            public void onSaveMediaStep(String msg, int step) {
                onSaveStep(msg, step);
            }

            @Override
            public void onSaveDraft(int pos) {
                EditActivity.this.onSaveDraft(pos);
            }

            @Override
            public void registerPositionListener(PreviewPositionListener listener) {
                EditActivity.this.registerPositionListener(listener);
            }

            @Override
            public void unregisterPositionListener(PreviewPositionListener listener) {
                EditActivity.this.unregisterPositionListener(listener);
            }

            @Override
            public boolean isCanvasCover() {
                return true;
            }

        });

        mDataGroupView.setListener(new DataGroupView.OnThumbNailListener() {


            @Override
            public void onEdit(TimeDataInfo data) {
                if (data == null) {
                    return;
                }
                int type = data.getType();
                if (type == 30) {
                    mEditMenuHandler.onEditText(true);
                } else if (type == 31) {
                    mEditMenuHandler.onEditSticker();
                } else if (type == 3002) {
                    mEditMenuHandler.onEditText(true);
                } else if (type == 3001) {
                    mEditMenuHandler.onEditSubtitleTemplate();
                }
            }

            @Override
            public void onSeekTo(int time, boolean isFling) {
                if (isFling) {
                    seekAndScroll(time);
                } else {
                    EditActivity.this.seekTo(time);
                }
                EditActivity.this.startSeekLoadPicture(true);
            }

            @Override
            public void onFastMove() {
                int time = Utils.s2ms(mHsvTime.getScrollX() * 1.0f / EditValueUtils.THUMB_WIDTH * EditValueUtils.ITEM_TIME);
                String timeStr = getTime(time) + "/" + getTime(mDuration);
                mTvProgress.setText(timeStr);
            }

            @Override
            public void saveStep(int step) {
                mEditDataHandler.onSaveAdjustStep(step);
            }

            @Override
            public void onIndex(int index, int markIn, int markOut) {
                onClickDataIndex(index, markIn, markOut);
            }

            @Override
            public void setIndex(int index) {
                // Index -1 means deselection, which saves any pending drag edit.
                if (index == -1) {
                    mDragHandler.onSave();
                }
            }

            @Override
            public void onUp(int index) {
                int mEditMode = mEditDataHandler.getEditMode();
                EditActivity.this.setprogress(getCurrentPosition());
                if (index >= 0) {
                    // In each of these edit modes the release is handled here and returns before
                    // the fresh call. Mode 9 returns only when the drag handler already holds an
                    // item.
                    if (mEditMode == 3) {
                        TimeDataInfo data = mDataGroupView.getCurrentData();
                        if (data != null && data.getType() == 30) {
                            mDragHandler.onGetPosition(getCurrentPosition());
                        }
                        return;
                    } else if (mEditMode == 9) {
                        if (mDragHandler.getOSDtInfo() != null) {
                            return;
                        }
                    } else if (mEditMode == 4) {
                        onRefresh(false, index);
                        return;
                    } else if (mEditMode == 12) {
                        return;
                    } else if (mEditMode == 5) {
                        return;
                    } else if (mEditMode == 6 || mEditMode == 7) {
                        onChangeEffectFilter(null, false);
                        return;
                    }
                    // Modes not listed above, and mode 9 with no item, refresh the data at the
                    // released index.
                    mEditDataHandler.fresh(index);
                }
            }

            @Override
            public ThumbHorizontalScrollView getScroll() {
                return mHsvTime;
            }

            @Override
            public int getCurrentPosition() {
                return EditActivity.this.getCurrentPosition();
            }

            @Override
            public int getDuration() {
                return mDuration;
            }

            @Override
            public List<Scene> getSceneList() {
                return mSceneList;
            }

            @Override
            public void onMaxTime(int time) {
                mMaxTime = time;
                setThumbWidth(time);
            }

            @Override
            public void maxLevel(boolean isLast) {
                mCenterlineView.setLevel(isLast);
            }

            @Override
            public void onChangeLevel() {
                // 重新刷新字幕层级
                if (mEditDataHandler.getEditMode() == 5) {
                    mEditDataHandler.fresh(getCurrentPosition());
                }
                mVirtualVideoView.refresh();
            }

            @Override
            public void onChangeTrim() {
                mDataLine.invalidate();
            }

            @Override
            public void changeWidth(int maxTime) {
                // The track width is the time span in thumbs, rounded up, plus one screen width of
                // padding. For example, 10 s at an item time of 1 with a thumb width of 100 on a
                // 1080 px screen gives 2080 px.
                int endLength = (int) Math.ceil(Utils.ms2s(maxTime) / EditValueUtils.ITEM_TIME * EditValueUtils.THUMB_WIDTH) + CoreUtils.getMetrics().widthPixels;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlDataGroupView.getLayoutParams();
                layoutParams.width = endLength;
                mLlDataGroupView.setLayoutParams(layoutParams);
            }
        });
    }

}
