/*
 * Lets the user add, delete and adjust the volume of several background music clips on the video
 * timeline. The fragment keeps a working list and an untouched snapshot, both loaded from the
 * TempVideoParams singleton. Each edit writes the working list back to TempVideoParams and asks
 * the host to reload. Adding goes from onAdd through the isCanAdd position checks to
 * MoreMusicActivity with request code 1002, and the pick comes back through onMusicAddResult. The
 * timeline reports touches and drags through onDown and onDataSync, and the fragment pushes
 * additions and removals back through IMusicListener.
 */
package com.dalrivio.pro.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.ui.ExtButton;
import com.dalrivio.lite.R;
import com.dalrivio.publik.IAudioEditorHandler;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.MoreMusicActivity;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.fragment.AudioVolumeFragment;
import com.dalrivio.publik.fragment.RBaseFragment;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.CloudAuthorizationInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.publik.ui.AudioData;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;

public class MusicManyFragmentNew extends RBaseFragment {
    private static final String TAG = "MusicManyFragment";
    private IVideoEditorHandler mVideoEditorHandler;
    private IAudioEditorHandler mAudioEditorHandler;
    /**
     * EDIT is set while the music picker is open. onRightClick and onMusicAddResult set it back to
     * NORMAL, and in EDIT onRightClick stays on this page instead of leaving.
     */
    private Status mStatus = Status.NORMAL;
    private final ArrayList<SoundInfo> mMusicInfoList = new ArrayList<>();
    /**
     * Snapshot of the list as it was when the page opened. It is put back into TempVideoParams
     * when changes are discarded and is compared against in isChange.
     */
    private final ArrayList<SoundInfo> mOldMusicInfoList = new ArrayList<>();
    private ExtButton mDelete;
    private ExtButton mBtnAdd;
    private ExtButton mBtnVolume;
    private AudioVolumeFragment mAudioVolumeFragment;
    private IMusicListener iMusicListener;
    private Context mContext;
    private boolean mFromMenu;
    /**
     * Placeholder until init replaces it with the handler's duration. onMusicAddResult uses it to
     * work out the latest allowed start time.
     */
    private int mDuration = 1000;
    // 音量大小
    private int mMixFactor = 50;
    /**
     * These three values are passed unchanged to MoreMusicActivity when the picker opens. setUrl
     * turns null or empty URLs into empty strings.
     */
    private CloudAuthorizationInfo mCloudAuthorizationInfo = null;
    private String mCloudMusicUrl;
    private String mMusicTypeUrl;

    public static MusicManyFragmentNew newInstance() {
        return new MusicManyFragmentNew();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host activity must implement both handler interfaces, or these casts throw
        // ClassCastException.
        mVideoEditorHandler = (IVideoEditorHandler) context;
        mAudioEditorHandler = (IAudioEditorHandler) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.music_many);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.h4, container, false);
        init();
        return mRoot;
    }

    /**
     * Both lists start with the same entries from TempVideoParams, so the page opens unchanged.
     * When opened from the menu with no music yet, the add button is disabled and the picker opens
     * at once. onMusicAddResult enables the button again.
     */
    private void init() {
        $(R.id.btn_edit_item).setVisibility(View.GONE);
        ImageView ivNext = (ImageView) $(magicvideo.videoeditor.videomaker.videocollage.R.id.h3);
        ivNext.setImageResource(R.drawable.vepub_btn_bottom_sure_2);
        mBtnAdd = (ExtButton) $(magicvideo.videoeditor.videomaker.videocollage.R.id.hy);
        Drawable addimg = ContextCompat.getDrawable(mContext, R.drawable.vepub_ic_music);
        if (addimg != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so without this the icon
            // would have empty bounds and would not show.
            addimg.setBounds(0, 0, addimg.getMinimumWidth(), addimg.getMinimumHeight());
        }
        mBtnAdd.setCompoundDrawables(null, addimg, null, null);
        mBtnAdd.setText(R.string.add);
        mBtnAdd.setOnClickListener(view -> onAdd());

        mBtnVolume = (ExtButton) $(R.id.btn_del_volume);
        mBtnVolume.setVisibility(View.VISIBLE);
        mBtnVolume.setText(magicvideo.videoeditor.videomaker.videocollage.R.string.b02);
        mBtnVolume.setOnClickListener(view -> onVolumeClick());

        mDelete = (ExtButton) $(R.id.btn_del_item);
        mDelete.setOnClickListener(view -> onDelete());

        mDuration = mVideoEditorHandler.getDuration();
        ArrayList<SoundInfo> list = TempVideoParams.getInstance().getMusicInfoList();
        mMusicInfoList.clear();
        mMusicInfoList.addAll(list);
        mOldMusicInfoList.clear();
        mOldMusicInfoList.addAll(list);
        mVideoEditorHandler.reload(true);
        // Delete and volume stay disabled until onDown reports a press on a clip in the list.
        if (mFromMenu) {
            disableEdit();
            if (TempVideoParams.getInstance().getMusicInfoList().size() == 0) {
                mBtnAdd.setEnabled(false);
                onAdd();
            }
        }
    }

    /**
     * Removes the first entry whose id matches the clip selected in the audio editor and tells the
     * listener to drop its rectangle. The status reset, store, reload and disabling of the edit
     * buttons run even when nothing is selected, that is, when index is -1.
     */
    private void onDelete() {
        pauseVideo();
        int currentID = mAudioEditorHandler.getCurrentSelectedAudioId();
        int index = getIndex(currentID);
        if (index != -1) {
            SoundInfo soundInfo = mMusicInfoList.get(index);
            if (soundInfo != null) {
                for (int i = 0; i < mMusicInfoList.size(); i++) {
                    if (mMusicInfoList.get(i).getId() == soundInfo.getId()) {
                        mMusicInfoList.remove(i);
                        if (null != iMusicListener)
                            iMusicListener.removeById(soundInfo.getId());
                        break;
                    }
                }
            }
        }
        mStatus = Status.NORMAL;
        TempVideoParams.getInstance().setMusicInfoList(mMusicInfoList);
        mVideoEditorHandler.reload(true);
        disableEdit();
    }

    private void onVolumeClick() {
        int currentID = mAudioEditorHandler.getCurrentSelectedAudioId();
        int index = getIndex(currentID);
        SoundInfo info = null;
        if (index != -1) {
            info = mMusicInfoList.get(index);
        }
        if (info != null) {
            mVideoEditorHandler.pause();
            // The volume fragment is created lazily. Both callbacks close it and clear the
            // reference, so each later click builds a fresh one.
            if (mAudioVolumeFragment == null) {
                mAudioVolumeFragment = AudioVolumeFragment.newInstance();
                mAudioVolumeFragment.setCallback(new AudioVolumeFragment.IAudioVolumeCallback() {
                    @Override
                    public void onBack() {
                        exitAudioVolume();
                        mAudioVolumeFragment = null;
                    }

                    @Override
                    public void onSure() {
                        exitAudioVolume();
                        mAudioVolumeFragment = null;
                    }
                });
            }
            mAudioVolumeFragment.setSoundInfo(info);
            // The volume container is shown and the audio layout hidden. exitAudioVolume reverses
            // this.
            $(magicvideo.videoeditor.videomaker.videocollage.R.id.df).setVisibility(View.VISIBLE);
            changeFragment(magicvideo.videoeditor.videomaker.videocollage.R.id.df, mAudioVolumeFragment);
            $(R.id.audioLayout).setVisibility(View.GONE);
        }
    }

    private void disableEdit() {
        mDelete.setEnabled(false);
        mBtnVolume.setEnabled(false);
    }

    private void enableEdit() {
        mDelete.setEnabled(true);
        mBtnVolume.setEnabled(true);
    }

    private void exitAudioVolume() {
        $(R.id.audioLayout).setVisibility(View.VISIBLE);
        removeFragment(mAudioVolumeFragment);
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.df).setVisibility(View.GONE);
    }

    public void setUrl(String musicTypeUrl, String musicUrl, CloudAuthorizationInfo info) {
        mCloudMusicUrl = TextUtils.isEmpty(musicUrl) ? "" : musicUrl;
        mMusicTypeUrl = TextUtils.isEmpty(musicTypeUrl) ? "" : musicTypeUrl;
        mCloudAuthorizationInfo = info;
    }

    /**
     * Pauses playback before checking the position, so the time tested in isCanAdd is where the
     * music will start.
     */
    private void onAdd() {
        if (mVideoEditorHandler != null) {
            if (mVideoEditorHandler.isPlaying())
                pauseVideo();
        }
        onStartClick();
    }

    /**
     * Shows a toast and returns false when the playhead is inside the theme head, too near the
     * end, or inside or just before an existing clip. Overlap uses half-open ranges: with a clip
     * [3000,8000), time 3000 is rejected and 8000 is allowed.
     */
    private boolean isCanAdd() {
        // 当前时间
        int currentTime = mVideoEditorHandler.getCurrentPosition();
        // 主题头尾的值
        int themeHeader = TempVideoParams.getInstance().getThemeHeader();
        int themeLast = TempVideoParams.getInstance().getThemeLast();
        final int ADD_TIME_START_STEP = themeHeader; // 视频头部不可添加音乐
        if (currentTime < ADD_TIME_START_STEP) { // 当前时间在视频头部
            onToast(R.string.add_video_head_failed);
            return false;
        }
        // 视频最后时刻
        final int ADD_TIME_END_STEP = mVideoEditorHandler.getDuration() - 10 - themeLast - themeHeader;
        if (currentTime > ADD_TIME_END_STEP) { // 当前时间在视频尾部
            onToast(R.string.add_video_end_failed);
            return false;
        }
        final int ADD_TIME_INTERVAL_END_STEP = GeneralHelpers.subtractMinQuotient(ADD_TIME_END_STEP, 20, 500, ADD_TIME_END_STEP + themeHeader); // 确定添加音频的时间
        if (currentTime > ADD_TIME_INTERVAL_END_STEP) { // 当前时间在视频中间
            onToast(R.string.add_video_between_failed);
            return false;
        }
        // 当前时间不在已经存在的音乐时间点之内
        for (SoundInfo info : mMusicInfoList) {
            Log.d(TAG, "isCanAdd exits: " + currentTime);
            Log.d(TAG, "isCanAdd exits: [" + info.getTrimStart() + "," + info.getTrimEnd() + "]");
            if (info.getTrimStart() <= currentTime && currentTime < info.getTrimEnd()) { // 已存在该音乐
                onToast(magicvideo.videoeditor.videomaker.videocollage.R.string.b2);
                return false;
            }
        }
        // 距离已经存在的音频时长小于500ms
        for (SoundInfo info : mMusicInfoList) {
            Log.d(TAG, "isCanAdd short: " + currentTime);
            Log.d(TAG, "isCanAdd short: [" + info.getTrimStart() + "," + info.getTrimEnd() + "]");
            // Only clips that start after the playhead count. With a clip starting at 9000, time
            // 8600 (gap 400) is rejected and 8500 (gap 500) is allowed.
            if (info.getTrimStart() - currentTime > 0 && info.getTrimStart() - currentTime < 500) {
                onToast(magicvideo.videoeditor.videomaker.videocollage.R.string.az);
                return false;
            }
        }
        return true;
    }

    private void onStartClick() {
        if (!isCanAdd())
            return;
        mStatus = Status.EDIT;
        // Request code 1002 must match the case handled in onMusicAddResult.
        MoreMusicActivity.onYunMusic(getActivity(), mMusicTypeUrl, mCloudMusicUrl, mCloudAuthorizationInfo, 1002);
    }

    public void onMusicAddResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1002:
                // The add button is enabled again whatever the result, undoing the disable done in
                // init.
                mBtnAdd.setEnabled(true);
                if (resultCode == Activity.RESULT_OK) {
                    AudioMusicInfo info = (AudioMusicInfo) data.getParcelableExtra("music_info");
                    String name = info.getName();
                    if (mVideoEditorHandler == null)
                        return;

                    int currentTime = mVideoEditorHandler.getCurrentPosition();
                    int cleanTime = TempVideoParams.getInstance().getThemeHeader();
                    int leasTime = TempVideoParams.getInstance().getThemeLast();
                    // With mDuration 20000, head 1000 and tail 2000: canAddTotalTime is 17000,
                    // 17000/20 is 850, min(850,500) is 500, so endTime is 17000-500+1000 = 17500.
                    // A playhead past that makes the music start at 0.
                    int canAddTotalTime = mDuration - cleanTime - leasTime;
                    int endTime = canAddTotalTime
                            - Math.min(
                            ((canAddTotalTime) / 20),
                            500)
                            + cleanTime;
                    if (currentTime > endTime)
                        currentTime = 0;
                    SoundInfo soundInfo = new SoundInfo();
                    soundInfo.setName(name);
                    soundInfo.setTrimStart(currentTime);
                    // The timeline span is as long as the picked piece, and start is shifted back
                    // by the piece's offset so that offset lines up with currentTime. With
                    // currentTime 5000 and the piece from 2000 to 6000 of a 10000 track, the
                    // result is trimStart 5000, trimEnd 9000, start 3000 and end 13000.
                    soundInfo.setTrimEnd(currentTime + info.getEnd() - info.getStart());
                    soundInfo.setStart(currentTime - info.getStart());
                    soundInfo.setEnd(currentTime - info.getStart() + info.getDuration());
                    soundInfo.setDuration(info.getDuration());
                    int id = Utils.getWordId();
                    soundInfo.setId(id);
                    soundInfo.setPath(info.getPath());
                    soundInfo.setMixFactor(mMixFactor);

                    // Finds the earliest existing clip whose start falls inside the new span, ends
                    // included, and cuts the new clip there so they do not overlap. In the example
                    // above, a clip starting at 7000 would move trimEnd from 9000 to 7000. Zero
                    // means none was found.
                    int trimEndTime = 0;
                    for (SoundInfo item : mMusicInfoList) {
                        boolean inTrimDuration = soundInfo.getTrimStart() <= item.getTrimStart() && item.getTrimStart() <= soundInfo.getTrimEnd();
                        if (inTrimDuration) {
                            if (trimEndTime == 0) {
                                trimEndTime = item.getTrimStart();
                            } else {
                                trimEndTime = Math.min(trimEndTime, item.getTrimStart());
                            }
                        }
                    }

                    if (trimEndTime != 0) {
                        soundInfo.setTrimEnd(trimEndTime);
                    }

                    soundInfo.getMusic();
                    // The timeline rectangle is added before the entry joins the list and the list
                    // is stored.
                    if (null != iMusicListener)
                        iMusicListener.addRect(soundInfo, AudioData.Type.MUSIC);
                    mMusicInfoList.add(soundInfo);
                    mBtnAdd.setText(R.string.add);
                    TempVideoParams.getInstance().setMusicInfoList(mMusicInfoList);
                    mVideoEditorHandler.reload(true);
                    mStatus = Status.NORMAL;
                    disableEdit();
                } else {
                    if (mVideoEditorHandler == null)
                        return;
                    mVideoEditorHandler.reload(true);
                    // Status is set to NORMAL first, so the onRightClick below takes its
                    // leave-and-keep branch. If the picker is cancelled and there is still no
                    // music, the page closes.
                    mStatus = Status.NORMAL;
                    if (TempVideoParams.getInstance().getMusicInfoList().size() == 0) { // 第一次添加音乐
                        onRightClick();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies a clip's line and trim positions from the timeline, cast to int, into the matching
     * entry and stores the list. Playback is paused first, and unknown ids or null data change
     * nothing. A reload happens only when play is true.
     */
    public void onDataSync(AudioData data, boolean play) {
        if (data == null)
            return;
        if (mVideoEditorHandler != null) {
            mVideoEditorHandler.pause();
        }
        int id = data.getId();
        int index = getIndex(id);
        if (index == -1)
            return;
        SoundInfo soundInfo = mMusicInfoList.get(index);
        if (soundInfo == null)
            return;
        soundInfo.setStart((int) data.getLineStart());
        soundInfo.setEnd((int) data.getLineEnd());
        soundInfo.setTrimStart((int) data.getTrimStart());
        soundInfo.setTrimEnd((int) data.getTrimEnd());
        soundInfo.getMusic();
        mMusicInfoList.set(index, soundInfo);
        TempVideoParams.getInstance().setMusicInfoList(mMusicInfoList);

        if (play) {
            if (mVideoEditorHandler != null) {
                mVideoEditorHandler.reload(true);
            }
        }
    }

    private int getIndex(int id) {
        return Utils.getIndexs(mMusicInfoList, id);
    }

    /**
     * Pauses in every case, but the delete and volume buttons are enabled only when the pressed id
     * belongs to this list.
     */
    public void onDown(int id) {
        pauseVideo();
        int index = getIndex(id);
        if (index != -1) {
            enableEdit();
        }
    }

    @Override
    public void onDetach() {
        if (mRoot != null) {
            mRoot = null;
            mVideoEditorHandler = null;
        }
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: ");
    }

    @Override
    public void onLeftClick() {
        // isChange returns true when the lists match. So an unedited page leaves without saving,
        // and an edited page asks first.
        if (!isChange()) {
            onShowAlert();
        } else {
            onBackToActivity(false);
        }
    }

    /**
     * In EDIT mode this only ends the edit and stays on the page. Otherwise it leaves and keeps
     * the working list.
     */
    @Override
    public void onRightClick() {//完成
        if (mStatus == Status.EDIT) {
            if (mVideoEditorHandler != null) {
                if (mVideoEditorHandler.isPlaying())
                    pauseVideo();
            }
            if (mVideoEditorHandler != null) {
                mVideoEditorHandler.reload(true);
            }
            mStatus = Status.NORMAL;
            disableEdit();
        } else {
            onBackToActivity(true);
        }
    }

    /**
     * The listener hears onBack first. When discarding, the snapshot goes back into
     * TempVideoParams before both lists are cleared and the host reloads and goes back.
     */
    private void onBackToActivity(boolean save) {
        if (null != iMusicListener)
            iMusicListener.onBack();

        if (!save) {
            TempVideoParams.getInstance().setMusicInfoList(mOldMusicInfoList);
        }

        mMusicInfoList.clear();
        mOldMusicInfoList.clear();
        mVideoEditorHandler.reload(true);
        mVideoEditorHandler.onBack();
    }

    /**
     * Returns true only when both lists have the same size and each pair in the same position is
     * equal by equals.
     */
    private boolean isChange() {
        int sizeOld = mMusicInfoList.size();
        int sizeNew = mOldMusicInfoList.size();
        if (sizeOld != sizeNew) { // 数量不一样
            return false;
        }
        for (int i = 0, size = mMusicInfoList.size(); i < size; i++) {
            if (!mMusicInfoList.get(i).equals(mOldMusicInfoList.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The cancel button does nothing and leaves the page open. The confirm button discards all
     * changes through onBackToActivity(false), then dismisses the dialog.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext,mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(com.tapjoy.sdk.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackToActivity(false);
                        dialog.dismiss();
                    }
                }, false, null).show();
    }

    private void pauseVideo() {
        if (mVideoEditorHandler != null) {
            mVideoEditorHandler.pause();
        }
    }

    public void setMusicListener(IMusicListener musicListener) {
        this.iMusicListener = musicListener;
    }

    public void setFromMenu(boolean from) {
        this.mFromMenu = from;
    }

    public enum Status {
        /**
         * 普通模式
         */
        NORMAL,
        /**
         * 编辑模式
         */
        EDIT
    }

    /**
     * Callbacks to the timeline owner. addRect runs after a clip is added, removeById after a
     * delete, and onBack when the page is left.
     */
    public interface IMusicListener {
        void onBack();

        void addRect(SoundInfo soundInfo, AudioData.Type type);

        void update(int index, int start, int end);

        void removeById(int id);
    }
}
