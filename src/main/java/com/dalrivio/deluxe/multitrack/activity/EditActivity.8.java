package com.dalrivio.deluxe.multitrack.activity;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.fragment.EditMenuFragment;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.listener.IEditHelper;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.PreviewListener;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.model.ExtPicInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.timedata.TimeDataInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.CenterlineView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.DataTimeLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import com.melrilix.videoeditor.viewmodel.EditViewModel;
import app.core.common.analytics.EventTracker;
import app.core.common.mvp.edit.contract.Presenter;
import app.util.helpers.GeneralHelpers;
import app.model.ItemInfo;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 编辑
 */
public class EditActivity extends CommonRewardVideoActivity<Presenter> implements VideoHandlerListener, View.OnClickListener, ILoading {
    public int mIndex; //缩略图索引
    private int mDuration = 0;
    private ImageView mImageCv;
    private ThumbNailLineGroup mNailLine;
    private EditMenuHandler mEditMenuHandler;
    private DataTimeLineView mDataLine;
    public DataGroupView mDataGroupView;
    private LinearLayout mLlDataGroupView;
    private ThumbHorizontalScrollView mHsvTime;
    private CenterlineView mCenterlineView;
    private RelativeLayout mRlFullScreen;
    private TextView mTvPrompt;
    private ImageView mBtnKeyFrame;
    private LinearLayout llKeyframe;

    private RelativeLayout rlXiaoBtn; //小调节显示控制
    public EditDataHandler mEditDataHandler;
    private EditDragHandler mDragHandler;

    private List<Scene> mSceneList = new ArrayList<>();
    public int mCurrentTime;
    private int mTranslateIndex = -1;
    private boolean mIsFullScreen = false;

    public enum ExportSelect {
        DEFAULT_EXPORT/*默认导出*/,
        TEMPLATE_EXPORT/*导出模板*/,
        EXAMPLE_EXPORT/*导出例子*/,
        EDIT_COVER, /*制作封面*/
    }

    /**
     * 导出模板还是正常导出
     */
    private ExportSelect mExportSelect;
    private EffectInfo mFreezeInfo;
    private EditMenuFragment mMenuFragment;
    public IEditHelper mIEditHelper;
    private boolean isDeluxe;

    /**
     * 消息号
     *
     * @param msg 消息
     */
    private void message(Message msg) {

        // Message 33 refreshes the progress display from the player's current position. Other
        // codes: 32 hides the cover image, 24 ends loading and refreshes, 25 inserts a picture, 26
        // leaves full screen, 27 fades the prompt out, 28 reloads the data group, 29 refreshes
        // cover thumbnails, 31 captures the cover.
        if (msg.what == 33) {

            setprogress(getCurrentPosition());

        } else if (msg.what == 32) {
            mImageCv.setVisibility(View.GONE);
        } else if (msg.what == 24) {
            hideLoading();
            onRefresh(true);
        } else if (msg.what == 25) {
            // msg.obj must be the picture path; an empty path skips the insert, but loading is
            // still hidden below.
            String mPath = (String) msg.obj;
            if (!TextUtils.isEmpty(mPath)) {
                // The index is read before onSaveStep and split, so the new scene's position
                // refers to the scene under the playhead before any split.
                int index = getCurrentIndex();
                onSaveStep(getString(R.string.step_insert_picture), 37);

                // When split succeeds, the picture goes right after the first half of the split
                // scene, so the playhead ends up at the cut.
                if (split(null)) {

                    Scene scene = VirtualVideo.createScene();
                    MediaObject imageOb = null;
                    try {
                        imageOb = new MediaObject(mPath);
                        // The picture is given a 3-second intrinsic duration; this length is what
                        // addOffsetTime shifts later timeline data by.
                        imageOb.setIntrinsicDuration(3.0F);
                        imageOb.setClearImageDefaultAnimation(true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    if (imageOb != null) {
                        scene.addMedia(imageOb);
                        // The scene list and the thumbnail line must get the same insert index, or
                        // thumbnails stop matching scenes.
                        mSceneList.add(index + 1, scene);
                        mNailLine.addScene(index + 1, scene);

                        if (mEditDataHandler.getEditMode() != 6) {
                            resetHome();
                        }

                        // The start time is read after the insert, so it is the new picture's own
                        // start, which is the point where later data must move.
                        int[] indexTime = getIndexTime(index + 1);
                        // Data after indexTime[0] is shifted by the picture's length in
                        // milliseconds, measured against the duration before this insert.
                        mEditDataHandler.addOffsetTime(indexTime[0], mDuration, Utils.s2ms(imageOb.getDuration()));

                        ArrayList<EffectInfo> effectInfos = new ArrayList<>();
                        // mFreezeInfo is one shared effect object; its range is reset to 0,0
                        // before it is attached to each new picture.
                        mFreezeInfo.setTimelineRange(0, 0);
                        effectInfos.add(mFreezeInfo);
                        imageOb.setEffectInfos(effectInfos);
                        // The refresh happens before seeking, so the seek target exists in the
                        // rebuilt timeline.
                        onRefresh(true);

                        seekAndScroll(indexTime[0]);
                    } else {
                        onToast(getString(R.string.media_load_failed));
                    }
                    // The draft is saved whether or not the media loaded, because the undo step
                    // was already recorded above.
                    onSaveDraft(1);
                } else if (index >= 0 && index < mSceneList.size()) {

                    Scene scene = VirtualVideo.createScene();
                    MediaObject imageOb = null;
                    try {
                        imageOb = new MediaObject(mPath);
                        imageOb.setIntrinsicDuration(3.0F);
                        imageOb.setClearImageDefaultAnimation(true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    if (imageOb != null) {
                        int[] indexTime = getIndexTime(index);
                        scene.addMedia(imageOb);

                        int insertTime;
                        // If the playhead is within 200 ms of the current scene's start, the
                        // picture goes before that scene and starts at its start time. Otherwise
                        // it goes after the scene and starts at the scene's end.
                        if (Math.abs(getCurrentPosition() - indexTime[0]) < 200) {
                            mSceneList.add(index, scene);
                            mNailLine.addScene(index, scene);
                            insertTime = indexTime[0];
                        } else {
                            mSceneList.add(index + 1, scene);
                            mNailLine.addScene(index + 1, scene);
                            insertTime = indexTime[1];
                        }

                        if (mEditDataHandler.getEditMode() != 6) {
                            resetHome();
                        }

                        // insertTime was taken before the list changed, so it is still the
                        // boundary in the old timeline where the shift begins.
                        mEditDataHandler.addOffsetTime(insertTime, mDuration, Utils.s2ms(imageOb.getDuration()));

                        ArrayList<EffectInfo> effectInfos = new ArrayList<>();
                        mFreezeInfo.setTimelineRange(0, 0);
                        effectInfos.add(mFreezeInfo);
                        imageOb.setEffectInfos(effectInfos);
                        onRefresh(true);

                        seekAndScroll(insertTime);
                    } else {
                        onToast(getString(R.string.media_load_failed));
                    }
                    onSaveDraft(1);
                }

            }
            hideLoading();
        } else if (msg.what == 26) {
            mRlFullScreen.setVisibility(View.GONE);
        } else if (msg.what == 27) {
            // The prompt is set to GONE only when the hide animation ends, so it stays visible
            // while it fades.
            Animation add = AnimationUtils.loadAnimation(this, R.anim.prompt_hide);

            mTvPrompt.startAnimation(add);
            add.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTvPrompt.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (msg.what == 28) { //刷新当前
            if (mLlDataGroupView.getVisibility() == View.VISIBLE) {
                TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
                // The selected id is kept across the rebuild so the same item stays selected; with
                // no selection, 0 is used.
                int id = currentData != null ? currentData.getId() : 0;
                mDataGroupView.start(mEditDataHandler, null);
                mDataGroupView.setSelectId(id);
            }
        }  else if (msg.what == 29) {
            if (mNailLine != null) {
                mNailLine.freshCoverBitmap();
            }
        } else if (msg.what == 31) {
            captureCover();
        }

    }

    /**
     * example_import and example are passed under the keys "example_import" and "example_export";
     * both keys must stay as they are for whatever reads this intent.
     */
    public static void newInstance(Activity context, boolean example_import, boolean example, ArrayList<Scene> mScene, int requestCode) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putParcelableArrayListExtra("intent_extra_scene", mScene);
        intent.putExtra("example_import", example_import);
        intent.putExtra("example_export", example);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(com.dalrivio.lite.R.anim.alpha_in,
                com.dalrivio.lite.R.anim.alpha_out);
    }

    private SparseArray<PreviewPositionListener> mPositionListenerList;

    private Handler mHandler;


    /**
     * 通知播放事件
     */
    private void notifyPlayPause() {
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            // Only PreviewListener entries receive play, pause, completion and prepared events;
            // plain position listeners get only onGetPosition.
            if (listener instanceof PreviewListener) {
                ((PreviewListener) listener).onPlayPause(isPlaying());
            }
        }
    }


    /**
     * 通知自动播放一轮事件
     */
    private void notifyCompletion() {
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            if (listener instanceof PreviewListener) {
                ((PreviewListener) listener).onCompletion();
            }
        }

    }


    /**
     * 通知播放位置
     *
     * @param progress 毫秒
     */
    private void notifyPosition(int progress) {
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            listener.onGetPosition(progress);
        }
    }

    /**
     * 通知播放器准备完毕
     */
    private void notifyPrepared() {
        if (mPositionListenerList == null) {
            return;
        }
        for (int i = 0; i < mPositionListenerList.size(); i++) {
            PreviewPositionListener listener = mPositionListenerList.valueAt(i);
            if (listener instanceof PreviewListener) {
                ((PreviewListener) listener).onPrepared();
            }
        }
    }

    /**
     * 设置添加或替换
     *
     * @param requestCode
     * @param data
     */
    private void onAddMedia(int requestCode, Intent data) {
        // Accepts request code 512, or a request code equal to RESULT_OK, and only when data is
        // not null.
        if (((requestCode == 512) || (requestCode == RESULT_OK)) && data != null) {
            mEditDataHandler.setShowAIIdentify(0);
            onSaveStep(getString(R.string.step_add_media), 36);

            ArrayList<MediaObject> list = data.getParcelableArrayListExtra("extra_media_list");

            if (list == null) {
                return;
            }
            int addCount = list.size();


            int index = getCurrentIndex();
            // insertIndex holds a time, not an index: the end in milliseconds of the current
            // scene, taken before any scenes are added.
            int insertIndex = getIndexTime(index)[1];//未更新
            // The total duration is captured before adding, because addOffsetTime needs the old
            // length.
            int oriTotalDuration = mDuration;//未更新
            if (index >= 0 && index < mSceneList.size()) {
            } else {
                // An out-of-range current index is treated as "append at the end".
                index = mSceneList.size();
            }


            ArrayList<Scene> mUpdatedScenes = new ArrayList<>();//已更新

            // Without an ending, new scenes go after the current scene, or after the last one when
            // appending. With an ending, startIndex is index - 1, so new scenes go before the
            // current scene; when appending, that keeps the ending last.
            int startIndex = mEditDataHandler.getEnding() == null ? index == mSceneList.size() ? index - 1 : index : index - 1;
            int totalAddTime = 0;
            for (int i = 0; i < addCount; i++) {
                MediaObject mediaObject = list.get(i);

                if (mEditDataHandler.isMute()) {
                    // Muted projects mute each newly added clip too, so added audio stays
                    // consistent with the mute state.
                    mediaObject.setMixFactor(0);
                }


                Scene scene = VirtualVideo.createScene();
                scene.addMedia(mediaObject);

                fixScene(scene);
                mUpdatedScenes.add(scene);
                // The added time is the sum of the scene durations after fixScene, converted from
                // seconds to milliseconds.
                totalAddTime += Utils.s2ms(scene.getDuration());
                // The offset i keeps the added clips in the order they were picked.
                mSceneList.add(startIndex + 1 + i, scene);
                // Every clip in the list shares the same ext-pic flag and info from the intent.
                int isExtPic = data.getIntExtra("extra_media_objects_ext_isextpic", 0);
                if(isExtPic == 1) {
                    addVideoObToMedia((MediaObject) scene.getAllMedia().get(0), isExtPic, (ExtPicInfo) data.getParcelableExtra("extra_ext_pic_info"));
                } else {
                    addVideoObToMedia((MediaObject) scene.getAllMedia().get(0), isExtPic, null);
                }

            }


            if (mNailLine != null) {
                // Thumbnails are inserted at the same start position as the scenes in mSceneList.
                mNailLine.addSceneList(mUpdatedScenes, startIndex + 1);//已更新
            }
            // The playhead moves to the start of the first added clip; this is read after the list
            // update.
            mCurrentTime = getIndexTime(startIndex + 1)[0];

            if (mNailLine != null) {
                mNailLine.startLoadPicture(1);//已更新
            }
            mEditDataHandler.addOffsetTime(insertIndex, oriTotalDuration, totalAddTime);
            // Pending refresh-current messages are removed first, so a burst of changes causes
            // only one data-group reload.
            mHandler.removeMessages(28);
            mHandler.sendEmptyMessage(28);
            onRefresh(true);//已更新

            if (mHsvTime != null) {
                // The seek is posted to the scroll view so it runs after layout picks up the new
                // width.
                mHsvTime.post(() -> seekAndScroll(mCurrentTime));//已更新
            }
            onSaveDraft(1);

        }
    }

    private void onAddMusic(int requestCode, Intent data) {
        int currentPosition = getCurrentPosition();
        // The remaining duration handed to toMusic excludes the theme's last segment, given by
        // getThemeLast.
        SoundInfo soundInfo = mIEditHelper.toMusic(requestCode, data, currentPosition, mDuration - mEditDataHandler.getThemeLast());
        if (soundInfo != null) {

            checkShowUseVipResourceHint(32, soundInfo.getPath());
            if (soundInfo.isVip()) {
                EditViewModel viewModel = getEditViewModel();
                viewModel.addUsedVipResource(new ItemInfo(String.valueOf(soundInfo.getId()), String.valueOf(32), true));
                updateVipResourceViewStatus(viewModel.hasUsedVipResource());
            }

            mEditDataHandler.addMusic(soundInfo,  true);
            onRefresh(false);
        }
    }

    private void onClickAudio() {
        EventTracker.getInstance().onEvent("click_music_videoedit", null);
        mMenuFragment = mEditMenuHandler.getMenuFragment();
        mMenuFragment.onClickMenu(2);
        mEditDataHandler.setEditMode(4);
        editMode(4);
        showHideTopBar(getString(R.string.edit_menu_audio));

    }

    private void onClickEffect() {
        mEditDataHandler.setEditMode(6);
        mMenuFragment.onClickMenu(5);
        editMode(6);
        showHideTopBar(getString(R.string.edit_menu_effect));
        // If there are no effects yet, opening the panel starts adding one right away.
        if (mEditDataHandler.getEffectList().size() <= 0) {
            mEditMenuHandler.addEffect();
        }
    }

    private void onClickFilter() {
        mEditDataHandler.setEditMode(7);
        mMenuFragment.onClickMenu(6);
        editMode(7);
        showHideTopBar(getString(R.string.edit_menu_filter));
    }

    private void onClickDoodle() {
        mEditDataHandler.setEditMode(12);
        mMenuFragment.onClickMenu(10);
        editMode(12);
        showHideTopBar(getString(com.dalrivio.lite.R.string.edit_menu_doodle));
        // If there is no doodle yet, opening the panel starts adding one right away.
        if (mEditDataHandler.getGraffitiList().size() <= 0) {
            mEditMenuHandler.addDoodle();
        }
    }


    private void onClickEdit(boolean isKeyEdit) {
        // Editing is ignored in full screen.
        if (mIsFullScreen) {
            return;
        }

        if (isKeyEdit) {
            setIndex(getCurrentIndex());
            mNailLine.setIndex(mIndex);

        } else {

            int[] indexTime = getIndexTime(mIndex);

            // The playhead is nudged 50 ms inside the selected scene, so position-based lookups
            // resolve to this scene and not its neighbour.
            if (getCurrentPosition() <= indexTime[0]) {
                seekAndScroll(indexTime[0] + 50);
            } else if (getCurrentPosition() >= indexTime[1]) {
                seekAndScroll(indexTime[1] - 50);
            }
            if (mMenuFragment == null) {
                mMenuFragment = mEditMenuHandler.getMenuFragment();
            }
            mEditMenuHandler.loadMenu(true);
            mTranslateIndex = mIndex;
        }


        // When there is an ending and the last scene is selected, the ending editor opens instead
        // of the media editor.
        if (mEditDataHandler.getEnding() != null && mIndex >= mSceneList.size() - 1) {
            mMenuFragment.onClickMenu(1);

            mMenuFragment.editEnding(true);
        } else {
            dragMedia(true);
            mMenuFragment.editEnding(false);
            // Assumes each scene's first media item is a MediaObject; the morph button is set from
            // whether it is shown by a rect.
            MediaObject mediaObject = (MediaObject) mSceneList.get(mIndex).getAllMedia().get(0);
            boolean byRectF = mediaObject.isShowByRectF();
            mMenuFragment.morph(!byRectF);
            mMenuFragment.onClickMenu(1);
            keyframeStatue(true);
        }


        mEditDataHandler.setEditMode(1);
        showHideTopBar(getString(R.string.edit_menu_edit));
        showPrompt();
    }

    /**
     * 添加拷贝
     */
    private void onClickCopy() {
        int mode = mEditDataHandler.getEditMode();
        // Pending drag edits are saved before copying, so the copy includes them.
        mDragHandler.onSave();
        if (mode == 5) {
            mEditMenuHandler.onPipCopy();
        } else if (mode == 1) {
            mEditDataHandler.onSaveMediaStep(getString(R.string.step_copy));
            int[] indexTime = getIndexTime(mIndex);
            // The copied scene's end time and the total duration are taken before insertion,
            // because addOffsetTime needs the old values.
            int lastTime = indexTime[1];
            int totalDuration = mDuration;

            Scene scene = getCurrentScene().copy();

            int addTime = GeneralHelpers.sceneDurationPlus(scene, 0);
            mSceneList.add(mIndex + 1, scene);
            mNailLine.addScene(mIndex + 1, scene);//已拷贝

            mEditDataHandler.addOffsetTime(lastTime, totalDuration, addTime);
            mHandler.removeMessages(28);
            mHandler.sendEmptyMessage(28);
            onRefresh(true);//已拷贝
            // The seek goes to the start of the copy, looked up after the list changed.
            seekAndScroll(getIndexTime(mIndex + 1)[0]);

            onSaveDraft(1);
        } else {
            TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
            if (currentData == null) {
                onToast(getString(R.string.please_select_item));
                return;
            }
            // For data items, onCopy is given the total duration; a false return means the copy
            // could not be placed.
            if (!currentData.onCopy(mDuration)) {
                onToast(getString(R.string.copy_failed));
            }

        }
    }

    /**
     * 制作封面：面板未打开时强制保存草稿
     */
    private void onClickCover() {
        EventTracker.getInstance().onEvent("click_cover_btn", null);
        // If the edit panel is open, the cover request is ignored.
        if (findViewById(R.id.edit_fragment_container).getVisibility() == View.VISIBLE) {
            return;
        }
        mExportSelect = ExportSelect.EDIT_COVER;
        // The export selection is set before the forced draft save, so the save can tell this is a
        // cover request.
        DraftManager.getInstance().onSaveDraftAllCompulsory();
    }

    /**
     * 选中或取消选中时间线上的数据
     *
     * @param id       数据id，-1 表示取消选中
     * @param menuType 三级菜单类型
     * @param groupId  画中画分组id
     */
    private void onClickDataIndex(int id, int menuType, int groupId) {
        keyframeStatue(false);
        if (mMenuFragment == null) {
            mMenuFragment = mEditMenuHandler.getMenuFragment();
        }
        mNailLine.setIndex(-1);
        // A positive value from resetOriginal is an edit mode to return to, and it also ends media
        // dragging.
        int resetOriginal = mMenuFragment.resetOriginal();
        if (resetOriginal > 0) {
            mEditDataHandler.setEditMode(resetOriginal);
            dragMedia(false);
        }
        int mode = mEditDataHandler.getEditMode();
        if (id != -1) {
            TimeDataInfo<Object> currentData = mDataGroupView.getCurrentData();
            if (currentData == null) {
                return;
            }
            mMenuFragment.onClickModeLevel3(mode, menuType);
            if (mode == 5) {
                // In deluxe mode, picture-in-picture items are selected by id; otherwise a
                // positive groupId selects the whole group by its index.
                if (isDeluxe) {
                    mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfo(id));
                    mEditMenuHandler.onSelectPIP(id);
                } else if (groupId > 0) {
                    mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfos(groupId));
                    mEditMenuHandler.onSelectPIP(mEditDataHandler.getCollageInfoIndex(groupId));
                } else {
                    mMenuFragment.editPIPEnabled(mEditDataHandler.getCollageInfo(id));
                    mEditMenuHandler.onSelectPIP(id);
                }
            } else if (mode == 3002) {
                WordInfoExt wordInfoExt = (WordInfoExt) currentData.getData();
                mMenuFragment.setTextBind(wordInfoExt.isBindScene());
            } else if (mode == 3001) {
                WordTemplateInfo templateInfo = (WordTemplateInfo) currentData.getData();
                mMenuFragment.setTextTemplateBind(templateInfo.isBindScene());
            } else {
                // In mode 3 the drag handler is keyed by menuType; in other modes it is keyed by
                // the edit mode.
                if (mode == 3) {
                    mDragHandler.edit(currentData.getIndex(), menuType);
                } else {
                    mDragHandler.edit(currentData.getIndex(), mode);
                }
                // Key frames are shown only for audio mode (mode 4); the extra key frame bar
                // appears only when not deluxe.
                if (mode == 4) {
                    mBtnKeyFrame.setVisibility(View.VISIBLE);
                    if (!isDeluxe) {
                        llKeyframe.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            mDataLine.setIndex(-1);
            // Clearing the selection hides the data group and resets the centerline only when not
            // deluxe.
            if (!isDeluxe) {
                mLlDataGroupView.setVisibility(View.GONE);
                mCenterlineView.setMode(false);
            }
            rlXiaoBtn.setVisibility(View.GONE);
            mDragHandler.onSave();
            if (mode == 5) {
                mEditMenuHandler.onSelectPIP(-1);
            }
            mMenuFragment.onClickModeLevel2(mode);
        }
    }

    /**
     * 删除
     */
    private void onClickDelete() {
        int mode = mEditDataHandler.getEditMode();
        // Drag edits are saved before deleting, so the deleted state is recorded correctly.
        mDragHandler.onSave();
        if (mode == 1) {
            deleteScene();
        } else if (mode == 5) {
            mMenuFragment.onClickMenu(4);
            mEditMenuHandler.onDeletePIP();
        } else {
            int menuType = mDataGroupView.delete();
            if (menuType > 0) {
                // In mode 3 with the panel open, if the menu handler's back step returns 0 the
                // panel is closed; after that the menu returned by delete is opened.
                if (mode == 3 && findViewById(R.id.edit_fragment_container).getVisibility() == View.VISIBLE
                        && mEditMenuHandler.onBack() == 0) {
                    onSure(false);
                }
                mMenuFragment.onClickMenu(menuType);
            }
        }
        // The total time and the VIP status are refreshed after any delete, because removed items
        // may change both.
        onFreshTotalTime();
        checkAndUpdateVipResourceViewStatus();
    }

}
