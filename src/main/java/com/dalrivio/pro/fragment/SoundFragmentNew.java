/*
 * Runs the sound-effect panel of the video editor, where the user adds short sounds at the
 * playhead, sets their volume, moves or deletes them, and then confirms or discards the changes.
 * The hosting context must implement both IVideoEditorHandler and IAudioEditorHandler, which
 * supply the playhead position, duration, playback control and the selected clip. The sound list
 * is shared through the TempVideoParams singleton: init copies it into a working list and a
 * snapshot, edits write the working list back and reload the player, and cancelling puts the
 * snapshot back. Adding runs onAdd, then isCanAdd, then either an embedded SoundSelectionFragment
 * or MoreMusicActivity, and ends in onSoundAddResult, with mStatus set to EDIT while the picker is
 * open. ISoundListener passes additions, removals and exits to a timeline view, and clip taps and
 * drags come back through onDown and onDataSync.
 */
package com.dalrivio.pro.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.alvaza.base.lib.ui.ExtButton;
import com.dalrivio.deluxe.multitrack.fragment.edit.IEditFragment;
import com.dalrivio.lite.R;
import com.dalrivio.publik.IAudioEditorHandler;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.MoreMusicActivity;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.fragment.AudioVolumeFragment;
import com.dalrivio.publik.fragment.RBaseFragment;
import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.CloudAuthorizationInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.publik.ui.AudioData;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import app.util.helpers.GeneralHelpers;
import app.support.analytics.events.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoundFragmentNew extends RBaseFragment implements IEditFragment {
    private static final String TAG = "SoundFragment";
    private IVideoEditorHandler mVideoEditorHandler;
    private IAudioEditorHandler mAudioEditorHandler;
    private Context mContext;

    private ExtButton mDelete;
    private ExtButton mBtnAdd;


    //是否从菜单进入
    private boolean mFromMenu;


    public enum Status {
        NORMAL, EDIT
    }


    /**
     * Both URLs are passed unchanged to the picker, whether it is the embedded fragment or
     * MoreMusicActivity; setUrl turns null or empty values into "".
     */
    private String mSoundTypeUrl;
    private String mSoundUrl;
    private CloudAuthorizationInfo mCloudAuthorizationInfo;

    private ISoundListener iSoundListener;


    //选择音乐页面
    private RelativeLayout mLlFragment;
    private SoundSelectionFragment mSelectionFragment;

    //音量
    private ExtButton mBtnVolume;
    private AudioVolumeFragment mAudioVolumeFragment;

    //编辑状态
    private Status mStatus = Status.NORMAL;



    /**
     * Replaced with the host's duration in init; onSoundAddResult uses this cached value rather
     * than asking the host again.
     */
    private int mDuration = 1000;
    /**
     * Mix factor given to every newly added sound; only the volume panel changes it afterwards,
     * one sound at a time.
     */
    private int mMixFactor = 50;
    /**
     * The working list holds the edits in progress, and the old list is the snapshot from init
     * that onBackToActivity(false) restores when the user cancels.
     */
    private final ArrayList<SoundInfo> mSoundInfoList = new ArrayList<>();
    private final ArrayList<SoundInfo> mOldSoundInfoList = new ArrayList<>();

    public static SoundFragmentNew newInstance() {
        return new SoundFragmentNew();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.sound);
    }

    //设置 url 地址
    public void setUrl(String listUrl, String url, CloudAuthorizationInfo cloudAuthorizationInfo) {
        mSoundTypeUrl = TextUtils.isEmpty(listUrl) ? "" : listUrl;
        mSoundUrl = TextUtils.isEmpty(url) ? "" : url;
        mCloudAuthorizationInfo = cloudAuthorizationInfo;
    }

    //设置 是否从菜单进入
    public void setFromMenu(boolean fromMenu) {
        this.mFromMenu = fromMenu;
    }

    // 设置 选择音效的容器
    public void setFragment(ViewGroup parent, int entranceId) {
        final View fragmentContainer = parent.findViewById(entranceId);
        mLlFragment = (RelativeLayout) fragmentContainer;
    }

    public void setSoundListener(ISoundListener soundListener) {
        this.iSoundListener = soundListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Both casts throw ClassCastException unless the hosting activity implements both handler
        // interfaces.
        this.mVideoEditorHandler = (IVideoEditorHandler) context;
        this.mAudioEditorHandler = (IAudioEditorHandler) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle state) {
        // init reads mContext and mVideoEditorHandler, so onAttach must already have run; in the
        // normal fragment lifecycle it always has.
        mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.hg, container, false);
        init();

        return mRoot;
    }

    @Override
    public void onDetach() {
        // Only the root view and the video handler are cleared here; mAudioEditorHandler and
        // mContext keep their references.
        if (mRoot != null) {
            this.mRoot = null;
            this.mVideoEditorHandler = null;
        }
        super.onDetach();
    }

    private void init() {

        $(R.id.btn_edit_item).setVisibility(View.GONE);

        ImageView rightBtn = $(magicvideo.videoeditor.videomaker.videocollage.R.id.h3);
        rightBtn.setImageResource(R.drawable.vepub_btn_bottom_sure_2);

        mBtnAdd = $(magicvideo.videoeditor.videomaker.videocollage.R.id.hy);
        Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.vepub_ic_sound_effects);
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        }
        mBtnAdd.setCompoundDrawables(null, drawableLeft, null, null);
        mBtnAdd.setText(R.string.add);
        mBtnAdd.setOnClickListener(v -> onAdd());


        //音量
        mBtnVolume = $(R.id.btn_del_volume);
        mBtnVolume.setVisibility(View.VISIBLE);
        mBtnVolume.setText(magicvideo.videoeditor.videomaker.videocollage.R.string.b02);
        mBtnVolume.setOnClickListener(v -> onVolumeClick());

        mDelete = $(R.id.btn_del_item);
        mDelete.setOnClickListener(v -> onDelete());


        // Each SoundInfo object ends up in both lists, so the two lists can later be compared
        // element by element in isChange.
        mDuration = mVideoEditorHandler.getDuration();
        final ArrayList<SoundInfo> infoList = TempVideoParams.getInstance().getSoundInfoList();

        //避免直接使用同一源
        mSoundInfoList.clear();
        mSoundInfoList.addAll(infoList);
        mOldSoundInfoList.clear();
        mOldSoundInfoList.addAll(infoList);

        // Reloads the player from the shared list once, before any picker opens.
        mVideoEditorHandler.reload(true);

        if (mFromMenu) {
            disableEdit();
            // From the menu with no sounds yet, the picker opens at once. If it opens, Add stays
            // disabled until onSoundAddResult runs.
            if (TempVideoParams.getInstance().getSoundInfoList().size() == 0) {
                mBtnAdd.setEnabled(false);
                onAdd();
                if (mStatus != Status.EDIT) {
                    mBtnAdd.setEnabled(true);
                }
            }
        }
    }


    private void onAdd() {
        if (mVideoEditorHandler != null && mVideoEditorHandler.isPlaying()) {
            pauseVideo();
        }
        onStartClick();
    }

    //是否可以添加音乐
    private boolean isCanAdd() {
        //少于线的开始位置
        final int position = mVideoEditorHandler.getCurrentPosition();
        final int header = TempVideoParams.getInstance().getThemeHeader();
        if (position < header) {
            onToast(R.string.add_video_head_failed);
            return false;
        }

        //大于总时长
        final int end = mVideoEditorHandler.getDuration()
                - TempVideoParams.getInstance().getThemeLast() - 10 - header;
        if (position > end) {
            onToast(R.string.add_video_end_failed);
            return false;
        }

        //太接近末尾时不能添加
        if (position > GeneralHelpers.subtractMinQuotient(end, 20, 500, header + end)) {
            onToast(R.string.add_video_between_failed);
            return false;
        }

        //当前位置包含在音乐位置中
        for (SoundInfo info : mSoundInfoList) {
            if (info.getTrimStart() <= position && position <= info.getTrimEnd()) {
                onToast(magicvideo.videoeditor.videomaker.videocollage.R.string.b2);
                return false;
            }
        }

        //距离下一个音乐开始位置不足 500ms
        for (SoundInfo info : mSoundInfoList) {
            if (info.getTrimStart() - position > 0 && info.getTrimStart() - position < 500) {
                onToast(magicvideo.videoeditor.videomaker.videocollage.R.string.az);
                return false;
            }
        }

        return true;
    }

    private void onStartClick() {
        if (!isCanAdd()) {
            return;
        }
        // EDIT marks the picker as open; init, onRightClick and onSoundAddResult read it or reset
        // it to NORMAL.
        mStatus = Status.EDIT;
        if (mLlFragment == null) {
            // 1001 is the same request code that onSoundAddResult checks.
            MoreMusicActivity.onSound(getContext(), mSoundTypeUrl, mSoundUrl, 1001);
        } else {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // The picker fragment and its listener are built once and reused on later adds, so URL
            // changes made after that point do not reach it.
            if (mSelectionFragment == null) {
                mSelectionFragment = SoundSelectionFragment.newInstance(mSoundTypeUrl,
                        mSoundUrl, mCloudAuthorizationInfo);
                mSelectionFragment.setListener(new SoundSelectionFragment.OnSelectionListener() {
                    @Override
                    public void onBack() {
                        // Backing out of the picker is reported as a cancelled result (code 0),
                        // which resets the status and may close the panel.
                        onSoundAddResult(1001, 0, null);
                    }

                    @Override
                    public void onCancel() {
                        onLeftClick();
                    }

                    @Override
                    public void onSelection(AudioMusicInfo audioMusicInfo) {

                        EventTracker tracker = EventTracker.getInstance();
                        Map<String,Object> args = new HashMap<String,Object>();
                        args.put("name",audioMusicInfo.getName());
                        tracker.trackEvent("use_music_sound_details",args);

                        mLlFragment.setVisibility(View.GONE);
                        Intent data = new Intent();
                        data.putExtra("music_info", audioMusicInfo);
                        onSoundAddResult(1001, Activity.RESULT_OK, data);
                    }
                });
            }
            // Replacing rather than adding keeps a single picker in the container when Add is
            // pressed again.
            fragmentTransaction.replace(mLlFragment.getId(), mSelectionFragment);
            fragmentTransaction.commit();
            mLlFragment.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Public so that a host can pass in activity results; any request code other than 1001 is
     * ignored, and a RESULT_OK result must carry a "music_info" extra.
     */
    public void onSoundAddResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1001) {
            return;
        }
        // Add is turned back on here for both outcomes, which ends the disabled state that init
        // sets while auto-opening.
        mBtnAdd.setEnabled(true);
        if (resultCode == Activity.RESULT_OK) {
            AudioMusicInfo audioMusicInfo = data.getParcelableExtra("music_info");
            final String path = audioMusicInfo.getPath();
            final String name = audioMusicInfo.getName();

            int timelineCurtIme = mVideoEditorHandler.getCurrentPosition();
            int header = TempVideoParams.getInstance().getThemeHeader();
            int last = TempVideoParams.getInstance().getThemeLast();

            int duration = mDuration - header - last;
            // For example, with mDuration 10000, header 1000 and last 500: duration is 8500,
            // min(425, 500) is 425, and theDurationMax is 8500 - 425 + 1000 = 9075, so a playhead
            // at 9200 restarts at 0.
            int theDurationMax = duration - Math.min(duration / 20, 500) + header;

            //超过可添加范围，则从头开始
            if (timelineCurtIme > theDurationMax) {
                timelineCurtIme = 0;
            }

            SoundInfo soundInfo = new SoundInfo();
            soundInfo.setName(name);//名称
            soundInfo.setTrimStart(timelineCurtIme);//绝对开始
            // For example, with the playhead at 3000 and a selection from 1000 to 4000 out of a
            // 6000 ms clip, the trim runs from 3000 to 6000, start is 2000 and end is 8000.
            soundInfo.setTrimEnd(timelineCurtIme + audioMusicInfo.getEnd() - audioMusicInfo.getStart());//绝对结尾
            soundInfo.setStart(timelineCurtIme - audioMusicInfo.getStart());//起点
            soundInfo.setEnd(timelineCurtIme - audioMusicInfo.getStart() + audioMusicInfo.getDuration());//音频全部长度
            soundInfo.setId(Utils.getWordId());
            soundInfo.setPath(path);
            soundInfo.setMixFactor(mMixFactor);
            //截断到其它音乐最早的开始位置
            int minNextPosition = 0;
            for (SoundInfo info : mSoundInfoList) {
                if (soundInfo.getTrimStart() <= info.getTrimStart() && info.getTrimStart() <= soundInfo.getTrimEnd()) {
                    minNextPosition = (minNextPosition == 0) ? info.getTrimStart() : Math.min(minNextPosition, info.getTrimStart());
                }
            }
            // For example, if sounds start at 4500 and 5200 inside a new range of 3000 to 6000,
            // the new sound is cut to end at 4500 so it does not overlap.
            if (minNextPosition != 0) {
                soundInfo.setTrimEnd(minNextPosition);
            }
            //添加音乐
            soundInfo.getMusic();
            // The timeline view is told about the new sound before the sound is added to the
            // shared list and the player is reloaded.
            if (iSoundListener != null) {
                iSoundListener.addRect(soundInfo, AudioData.Type.SOUND);
            }

            mSoundInfoList.add(soundInfo);
            TempVideoParams.getInstance().setSoundInfoList(mSoundInfoList);
            mVideoEditorHandler.reload(true);
            mStatus = Status.NORMAL;
            disableEdit();
        } else {
            if (mVideoEditorHandler != null) {
                mVideoEditorHandler.reload(true);
            }
            mStatus = Status.NORMAL;
            // A cancel that leaves no sounds at all closes the panel with confirm semantics; the
            // status is already NORMAL, so onRightClick goes straight to onBackToActivity(true).
            if (TempVideoParams.getInstance().getSoundInfoList().size() == 0) {
                onRightClick();
            }
        }
    }


    /**
     * 音量大小
     */
    private void onVolumeClick() {
        mVideoEditorHandler.pause();
        int curPosition = mVideoEditorHandler.getCurrentPosition();
        // Negative playhead positions are clamped to 0 before the sound under the playhead is
        // looked up.
        curPosition = Math.max(0, curPosition);
        final SoundInfo audioInfo = Utils.getTopItems(mSoundInfoList, curPosition, -1);
        // With no sound at the playhead, no panel opens and the delete and volume buttons are
        // turned off instead.
        if (audioInfo != null) {
            if (mAudioVolumeFragment == null) {
                mAudioVolumeFragment = AudioVolumeFragment.newInstance();
            }
            // The index is found before the callback is set, so onSure writes the new volume back
            // to the same position in the working list.
            final int index = getIndex(audioInfo.getId());
            mAudioVolumeFragment.setCallback(new AudioVolumeFragment.IAudioVolumeCallback() {
                @Override
                public void onBack() {
                    exitAudioVolume();
                }

                @Override
                public void onSure() {
                    // Only the working list gets the new mix factor here; nothing is written to
                    // TempVideoParams and the player is not reloaded.
                    audioInfo.setMixFactor(mAudioVolumeFragment.getManyAudioVolume());
                    mSoundInfoList.set(index, audioInfo);
                    exitAudioVolume();
                }
            });
            mAudioVolumeFragment.setSoundInfo(audioInfo);
            // The volume panel is shown in place of audioLayout; exitAudioVolume undoes these
            // visibility changes in reverse.
            $(magicvideo.videoeditor.videomaker.videocollage.R.id.df).setVisibility(View.VISIBLE);
            changeFragment(magicvideo.videoeditor.videomaker.videocollage.R.id.df, mAudioVolumeFragment);
            $(R.id.audioLayout).setVisibility(View.GONE);
        } else {
            disableEdit();
        }
    }

    private void exitAudioVolume() {
        $(R.id.audioLayout).setVisibility(View.VISIBLE);
        removeFragment(mAudioVolumeFragment);
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.df).setVisibility(View.GONE);
        // Clearing the field makes the next volume click build a new panel.
        mAudioVolumeFragment = null;
    }


    @Override
    public void onLeftClick() {

        // 关闭选择音乐音效工作区
        if (mLlFragment != null && mLlFragment.getVisibility() == View.VISIBLE) {
            mLlFragment.setVisibility(View.GONE);
            if (mSelectionFragment != null) {
                mSelectionFragment.onBackPressed();
            }
            return;
        }


        // isChange returns true when nothing changed, so changed lists bring up the discard dialog
        // and unchanged lists exit without a prompt.
        if (!isChange()) {
            onShowAlert();
            return;
        }
        onBackToActivity(false);
    }

    @Override
    public void onRightClick() {
        // A picker that is still open with no result is closed by resetting the status and
        // reloading the player before exiting.
        if (mStatus == Status.EDIT) {
            if (mVideoEditorHandler != null && mVideoEditorHandler.isPlaying()) {
                pauseVideo();
            }
            mStatus = Status.NORMAL;
            if (mVideoEditorHandler != null) {
                mVideoEditorHandler.reload(true);
            }
            disableEdit();
        }
        onBackToActivity(true);
    }

    /**
     * 回退给Activity
     */
    private void onBackToActivity(boolean isSure) {
        // The listener hears about the exit before the shared list is restored, emptied or
        // reloaded.
        if (iSoundListener != null)
            iSoundListener.onBack();
        // On cancel, the shared list is set back to the snapshot taken in init.
        if (!isSure) {
            TempVideoParams.getInstance().setSoundInfoList(mOldSoundInfoList);
        }

        // Both working lists are emptied, so the next init starts again from TempVideoParams.
        mSoundInfoList.clear();
        mOldSoundInfoList.clear();

        if (mVideoEditorHandler != null) {
            mVideoEditorHandler.reload(true);
            mVideoEditorHandler.onBack();
        }
    }

    private void pauseVideo() {
        if (mVideoEditorHandler != null) {
            mVideoEditorHandler.pause();
        }
    }

    private void onDelete() {
        pauseVideo();
        final int id = mAudioEditorHandler.getCurrentSelectedAudioId();
        // A missing id gives -1, and the removal is skipped, but the shared list is still written
        // back and the player reloaded afterwards.
        int index = getIndex(id);
        if (index != -1) {
            final SoundInfo info = mSoundInfoList.get(index);
            if (info != null) {
                // Removes the first entry whose id matches and tells the timeline view to remove
                // the same clip.
                for (int i = 0; i < mSoundInfoList.size(); i++) {
                    if (mSoundInfoList.get(i).getId() == info.getId()) {
                        mSoundInfoList.remove(i);

                        if (iSoundListener != null) {
                            iSoundListener.removeById(info.getId());
                        }

                        break;
                    }
                }
            }
        }

        mStatus = Status.NORMAL;
        TempVideoParams.getInstance().setSoundInfoList(mSoundInfoList);
        mVideoEditorHandler.reload(true);
        disableEdit();
    }

    private int getIndex(int id) {
        return Utils.getIndexs(mSoundInfoList, id);
    }

    /**
     * Delete and volume are enabled only when the tapped clip belongs to this fragment's sound
     * list; the video pauses on any tap.
     */
    public void onDown(final int clipId) {
        pauseVideo();
        if (getIndex(clipId) != -1) {
            enableEdit();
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


    /**
     * Copies the line and trim positions of a dragged or resized clip into its SoundInfo, cast to
     * int, and writes the list back to TempVideoParams; ids not in the list are ignored.
     */
    public void onDataSync(AudioData data, boolean isUpdatePlayerAudio) {
        if (data == null) {
            return;
        }
        if (mVideoEditorHandler != null) {
            mVideoEditorHandler.pause();
        }
        final int id = data.getId();
        int index = Utils.getIndexs(mSoundInfoList, id);

        if (index == -1) {
            return;
        }

        SoundInfo info = mSoundInfoList.get(index);
        if (info == null) {
            return;
        }

        info.setStart((int) data.getLineStart());
        info.setEnd((int) data.getLineEnd());
        info.setTrimStart((int) data.getTrimStart());
        info.setTrimEnd((int) data.getTrimEnd());


        info.getMusic();
        mSoundInfoList.set(index, info);

        TempVideoParams.getInstance().setSoundInfoList(mSoundInfoList);
        // When isUpdatePlayerAudio is false, the shared list is still updated but the player is
        // not reloaded.
        if (isUpdatePlayerAudio && mVideoEditorHandler != null) {
            mVideoEditorHandler.reload(true);
        }
    }

    /**
     * Implemented by the timeline view that shows the sound clips, so it stays in step with this
     * fragment's list.
     */
    public interface ISoundListener {
        /**
         * 添加新矩形
         */
        void addRect(SoundInfo soundInfo, AudioData.Type type);

        /**
         * 由id移除
         */
        void removeById(int id);

        void update(int id, int start, int end);

        void onBack();

    }

    public interface ISoundCallback {
        /**
         * 是否正在播放
         */
        boolean isVideoPlaying();

        /**
         * 视频当前位置
         */
        int getVideoCurrentPosition();

        /**
         * 获得当前位置选中的音乐Id
         */
        void getCurrentSelectedAudioId();

        /**
         * 获得视频的全长
         */
        int getVideoDuration();

        /**
         * 重新加载
         */
        void reload(boolean con);

        /**
         * 暂停视频
         */
        void pauseVideo();

        /**
         * 回退给Activity
         */
        void backToVideo();
    }

    /**
     * Returns true when both lists have the same size and equal elements at each index, which
     * means no change was made.
     */
    private boolean isChange() {
        if (mSoundInfoList.size() != mOldSoundInfoList.size()) { //音乐特效数量不能换了
            return false;
        }

        for (int i = 0, size = mSoundInfoList.size(); i < size; i++) {
            if (!(mSoundInfoList.get(i)).equals(mOldSoundInfoList.get(i))) { // 内容不能换了
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleSwitchScene() {
    }

    @Override
    public int handleBackPressed() {
        return -1;
    }

    /**
     * The cancel button only closes the dialog; the confirm button throws away all edits and
     * leaves the panel.
     */
    private void onShowAlert() {
        // 提示框
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(com.tapjoy.sdk.R.string.cancel),
                (dialog, which) -> {
                },
                mContext.getString(R.string.sure),
                (dialog, which) -> {
                    onBackToActivity(false);
                    dialog.dismiss();
                }, false, null).show();
    }
}
