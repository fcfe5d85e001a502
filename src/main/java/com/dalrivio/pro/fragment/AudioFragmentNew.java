/*
 * Runs the voice-over screen of the video editor: it records microphone clips against the preview
 * playhead and keeps them in a working list that is separate from a snapshot taken when the view
 * is created. Recording starts the preview playing, and a Handler polled every 10 ms stops capture
 * when the playhead enters an existing clip or reaches the project duration. Finished clips are
 * named, sorted, reported to the IAudioListener timeline and published to TempVideoParams before
 * the editor reloads. Timeline drags come back through onDataSync, clip selection through onDown,
 * and the snapshot lets changes be compared or discarded.
 */
package com.dalrivio.pro.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.utils.AudioRecorder;
import com.dalrivio.publik.IAudioEditorHandler;
import com.dalrivio.publik.IVEMediaObjectsProvider;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.deluxe.multitrack.model.AudioInfo;
import com.dalrivio.publik.fragment.AudioVolumeFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.publik.ui.AudioData;
import com.dalrivio.publik.utils.AppConfiguration;
import com.dalrivio.publik.utils.IParamData;
import com.dalrivio.publik.utils.IParamHandler;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import app.audio.AudioSureClickListener;
import app.audio.AudioDialogDismissListener;
import app.util.helpers.GeneralHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class AudioFragmentNew extends BaseFragment implements IVEMediaObjectsProvider {
    private static final String TAG="AudioFragmentNew";
    /**
     * Recordings whose length, as reported by VirtualVideo.getMediaInfo, is at or below this value
     * are discarded as too short.
     */
    private static final float MIN_RECORD_TIME = 0.1f;
    private ExtButton mBtnDelete;
    private ExtButton mBtnVolume;
    private ExtButton mBtnAdd;
    private ExtButton mBtnAudition;
    private ExtButton mBtnCrack;
    private RelativeLayout mAddAudioContainer;
    private ImageView mRecordState;
    private View mAddAudioCancel;
    private View mAddAudioConfirm;
    private IParamData mParamData;
    private final int PERMISSION_RECORD_AUDIO_CODE = 2;
    private IAudioEditorHandler mAudioEditorHandler;
    private IVideoEditorHandler mVideoEditorHandler;
    public VideoHandleListener mVideoHandleListener;
    private AudioRecorder mAudioRecorder = null;
    private File mAudioFile = null;
    private int mDuration = 0;
    private boolean mIsRecording = false;
    private AudioVolumeFragment mAudioVolumeFragment;
    private int mStartRecordingPosition = 0;
    private AudioInfo mAudioInfo = null;
    private IAudioListener iAudioListener;
    /**
     * Id of the clip selected on the timeline; -1 means none is selected, and the stop-recording
     * paths only act when it is -1.
     */
    private int mEditAudioIdCurrent = -1;
    /**
     * Working list of clips edited on this screen, kept sorted after each add or move; copies of
     * it are published to TempVideoParams.
     */
    private final ArrayList<AudioInfo> mTempList = new ArrayList<>();
    private AudioManager mAudioManager;
    /**
     * Snapshot of the clips as they were when the view was created, used by hasChanged and to
     * restore state on clear or reset.
     */
    private final ArrayList<AudioInfo> mOldList = new ArrayList<>();
    /**
     * Mix factor of the first scene media, read in onCreateView and restored when an audition
     * preview passes the end of its clip.
     */
    private int mVideoOriginalMixFactor = 100;
    /**
     * Static, so the id of the most recent recording is shared by every instance of this fragment.
     */
    private static int mRecordId = -1;
    private AudioInfo mCurrentAudioInfoListening = null;
    /**
     * True from onResume until the view is destroyed or the screen is cleared or reset; it decides
     * which list getMusicObjects reports.
     */
    private boolean mIsOnFront = false;
    /**
     * Reused output list for getMusicObjects, cleared and refilled on each call, so callers
     * holding it see later contents.
     */
    private final ArrayList<Music> mAllAudioTracks = new ArrayList<>();
    private boolean mFromMenu;
    /**
     * Ids recorded since the add panel last opened, so Cancel can remove every clip of that
     * session.
     */
    private final List<Integer> mRecordList = new ArrayList<>();
    public static final int DEFAULT_ZERO = 0;
    /**
     * Set when the volume panel is confirmed; while true, onVideoPlaying no longer pauses the
     * audition at the clip end.
     */
    private boolean isAdjustSound = false;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        // Runs on each tick from task. While recording it stops when the playhead enters any
        // existing clip's trim range, for example a clip trimmed to [5000, 8000) stops a recording
        // once the position reads 5000, or when it reaches mDuration. Otherwise it reports the
        // growing clip to the listener.
        public void handleMessage(@NonNull Message msg) {
            if (mIsRecording) {
                int time = mVideoEditorHandler.getCurrentPosition();
                for (AudioInfo info : mTempList) {
                    if (time >= info.getStartTrimTime() && time < info.getEndTrimTime()) {
                        stopRecording(time);
                        onToast(R.string.aki);
                        return;
                    }
                }
                if (time >= mDuration) {
                    stopRecording(time);
                    return;
                }
            }
            if (iAudioListener != null)
                iAudioListener.onAudioUpdate(mAudioInfo.getId(), mAudioInfo.getStartRecordTime(), mVideoEditorHandler.getCurrentPosition());
        }
    };
    /**
     * Self-reposting 10 ms loop that drives mHandler; it runs from startRecording until
     * stopRecording removes it.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
            mHandler.postDelayed(this, 10);
        }
    };

    /**
     * Callbacks to the timeline view: live clip extent updates, clip creation and removal, the
     * finished clip, the effect button and leaving the screen.
     */
    public interface IAudioListener {
        void onAudioUpdate(int id, int start, int end);

        void endRecording(AudioInfo info);

        void addRect(AudioInfo info);

        void onMusicEffect();

        void onBack();

        void removeById(int id);
    }


    /**
     * Callback used by onCreateAlertDialog, run only when the user confirms.
     */
    public interface IAudioDialogCallBack {
        void onSure();
    }

    private void initMediaRecorder() {
        // Each recording gets a new temporary file, so earlier clips keep their own files.
        mAudioFile = new File(PathUtils.getTempFileNameForSdcard("recording", "mp3"));
        mAudioRecorder = new AudioRecorder(mAudioFile);
    }

    /**
     * Rebuilds the reported tracks from the snapshot rather than the working list and pauses
     * playback, so the preview uses the state from before editing.
     */
    public void resetAlreadyRecordAudioObject() {
        mIsOnFront = false;
        addAudioData(mOldList);

        mVideoEditorHandler.pause();
    }

    /**
     * Collects the Music of each non-null entry into mAllAudioTracks, skipping null entries; the
     * parameter hides the field of the same name.
     */
    private void addAudioData(ArrayList<AudioInfo> mOldList) {
        if (mAllAudioTracks != null) {
            mAllAudioTracks.clear();
            for (int i = 0, pos = mOldList.size(); i < pos; i++) {
                AudioInfo info = mOldList.get(i);
                if (info != null) {
                    mAllAudioTracks.add(info.getAudio());
                }
            }

        }

    }

    /**
     * The two flags are stored in the arguments under fixed keys for the base fragment to read.
     */
    public static AudioFragmentNew newInstance(boolean goneBottomMenu, boolean goneMenu) {
        Bundle args = new Bundle();
        args.putBoolean("param_gone_bottom_menu",goneBottomMenu);
        args.putBoolean("Small_function",goneMenu);
        AudioFragmentNew fragment = new AudioFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext is used here, so onAttach has already run and set the editor handler that
        // initEditorPreviewPositionListener reads.
        mPageName = mContext.getString(com.dalrivio.lite.R.string.audio);

        initEditorPreviewPositionListener();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.ev, container, false);

        // Duration is read again here because the project length can change between creation and
        // view inflation.
        mDuration = mVideoEditorHandler.getDuration();
        // Needs the current scene to hold at least one media item, since get(0) is called without
        // a check.
        mVideoOriginalMixFactor = mVideoHandleListener.getCurrenScene().getAllMedia().get(0).getMixFactor();
        // -1 clears any selection held by the audio editor handler before the clips are loaded.
        mAudioEditorHandler.setCurrentIndex(-1);
        initLayout();

        // Must run before any recording, because it fills both mTempList and mOldList from the
        // published audio list.
        resetLastAudioInfo();

        return mRoot;
    }

    private void initEditorPreviewPositionListener() {
        mDuration = mVideoEditorHandler.getDuration();
    }

    private void initLayout() {
        //先判断底部按钮有无显示
        if (bGoneMenu) {
            $(R.id.auw).setVisibility(View.GONE);
            $(R.id.h3).setVisibility(View.GONE);
        }

        $(com.dalrivio.lite.R.id.btn_edit_item).setVisibility(View.GONE);


        (mBtnVolume = $(com.dalrivio.lite.R.id.btn_del_volume)).setVisibility(View.VISIBLE);
        mBtnAudition = $(com.dalrivio.lite.R.id.btn_del_audition);
        mBtnCrack = $(com.dalrivio.lite.R.id.preview_sound_effect);
        mBtnAudition.setVisibility(View.VISIBLE);
        (mBtnDelete = $(com.dalrivio.lite.R.id.btn_del_item)).setOnClickListener(v -> {
            if (mEditAudioIdCurrent != -1) {
                disableEdit();
                removeAudio();
            }

            if(mTempList.size()==0){
                mParamData.setFactor(50);

                mVideoEditorHandler.getEditorVideo().setOriginalMixFactor(mParamData.getFactor());
            }

        });


        this.<TextView>$(R.id.ba5).setText(mPageName);
        ImageView ivSure= (ImageView) this.$(R.id.h3);
        ivSure.setOnClickListener(new AudioSureClickListener(this));
        ivSure.setImageResource(com.dalrivio.lite.R.drawable.vepub_btn_bottom_sure_2);
        $(R.id.a5g).setOnClickListener(v -> mVideoEditorHandler.onBack());


        mAddAudioContainer = $(com.dalrivio.lite.R.id.view_record_container);
        mRecordState = ((ImageView) $(com.dalrivio.lite.R.id.iv_record_state));
        mAddAudioCancel = $(com.dalrivio.lite.R.id.iv_record_cancel);
        mAddAudioConfirm = $(com.dalrivio.lite.R.id.iv_record_confirm);
        (mBtnAdd = $(R.id.hy)).setText(com.dalrivio.lite.R.string.add);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable gets bounds
        // from its minimum size first.
        Drawable top = ContextCompat.getDrawable(mContext, com.dalrivio.lite.R.drawable.vepub_edit_rb_audio);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        mBtnAdd.setCompoundDrawables(null, top, null, null);
        mBtnAdd.setOnClickListener(v -> onAdd());

        // One button toggles recording. Starting disables the clip edit buttons first, and
        // stopping only happens when no clip is selected, matching the -1 check used elsewhere.
        mRecordState.setOnClickListener(view -> {
            if (!mIsRecording) {
                disableEdit();
                onStartClick();
            } else {
                if (mEditAudioIdCurrent == -1) {
                    stopRecording(mVideoEditorHandler.getCurrentPosition());
                }
            }
        });

        // If this session recorded clips, a confirmation dialog removes each one from the timeline
        // and the working list before publishing and closing. Ids already gone, such as a
        // recording that was too short, return -1 from getIndex and are skipped.
        mAddAudioCancel.setOnClickListener(v -> {
            if (mRecordList.size() > 0) {
                SysAlertDialog.createAlertDialog(getActivity(), null, mContext.getString(com.dalrivio.lite.R.string.delete_all_record),
                        mContext.getString(com.tapjoy.sdk.R.string.cancel), AudioDialogDismissListener.instance,
                        mContext.getString(com.tapjoy.sdk.R.string.ok), (dialog, which) -> {
                            for (Integer integer : mRecordList) {
                                if (iAudioListener != null)
                                    iAudioListener.removeById(integer);
                                int index = Utils.getIndex(mTempList, integer);

                                if (index != -1)
                                    mTempList.remove(index);
                            }
                            preLoadAudio();
                            hideRecordView();

                        }, false, null).show();
            } else {
                preLoadAudio();
                hideRecordView();
            }
        });

        // The panel is hidden before any running recording is stopped, so capture ends at the
        // current playhead.
        mAddAudioConfirm.setOnClickListener(v -> {
            hideRecordView();

            if (mEditAudioIdCurrent == -1 && mIsRecording) {
                stopRecording(mVideoEditorHandler.getCurrentPosition());
            }

        });

        mBtnVolume.setOnClickListener(view -> onVolumeClick());
        // Audition publishes the working list, reloads, seeks to the selected clip's start and
        // plays; onVideoPlaying later pauses it once the clip end has passed.
        mBtnAudition.setOnClickListener(v -> {
            ArrayList<AudioInfo> list = new ArrayList<>();
            list.addAll(mTempList);
            TempVideoParams.getInstance().setAudioList(list);

            mVideoEditorHandler.reload(true);

            AudioInfo audioInfo = getAudioInfo();

            if (audioInfo != null) {
                mCurrentAudioInfoListening = audioInfo;
                mVideoEditorHandler.seekTo(audioInfo.getStartRecordTime());
            }


            editorStart();
        });

        mBtnCrack.setOnClickListener(v->{
            iAudioListener.onMusicEffect();
        });

        // When opened from the menu, the add panel opens at once with the edit buttons and Add
        // disabled; hideRecordView enables Add again.
        if (mFromMenu) {
            disableEdit();
            mBtnAdd.setEnabled(false);
            onAdd();
        }
    }


    /**
     * If no clips are published at all, closing the panel also leaves the screen through onSure.
     * The slide-down then runs for 300 ms, and the container is hidden only when the animation
     * ends.
     */
    private void hideRecordView() {
        mBtnAdd.setEnabled(true);
        if(TempVideoParams.getInstance().getAudios().size()==0){
            onSure();
        }
        int height = getResources().getDimensionPixelSize(com.dalrivio.lite.R.dimen.record_container_height);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAddAudioContainer, View.TRANSLATION_Y, 0, height);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAddAudioContainer.setVisibility(View.GONE);
                $(com.dalrivio.lite.R.id.audioLayout).setClickable(false);
            }
        });
    }

    /**
     * Compares by position using equals. Size differs means changed; for example, one new
     * recording with nothing removed gives sizes 3 and 2 and returns true.
     */
    public boolean hasChanged() {
        int size = mTempList.size();
        if (size != mOldList.size()) {
            return true;
        }
        for (int i = 0; i < size; i++) {
            if (!mTempList.get(i).equals(mOldList.get(i))) {
                return true;
            }
        }
        return false;
    }

    public void setFromMenu(boolean fromMenu) {
        mFromMenu = fromMenu;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement IVideoEditorHandler, IAudioEditorHandler and
        // IParamHandler, and the activity VideoHandleListener, or these casts throw
        // ClassCastException.
        mVideoEditorHandler = ((IVideoEditorHandler) context);
        mVideoHandleListener = (VideoHandleListener) getActivity();
        mAudioEditorHandler = ((IAudioEditorHandler) context);
        mParamData = ((IParamHandler) context).getParamData();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }


    public void setAudioListener(IAudioListener listener) {
        this.iAudioListener = listener;

    }

    /**
     * Publishes a new list holding the same AudioInfo references, so later changes to mTempList's
     * size do not alter what was published.
     */
    public void saveAudioData() {
        ArrayList<AudioInfo> list = new ArrayList<>();
        list.addAll(mTempList);
        TempVideoParams.getInstance().setAudioList(list);

    }

    /**
     * Called with each playback position. Once the position passes the auditioned clip's end
     * record time it pauses, restores the original mix factor and ends the audition.
     */
    public void onVideoPlaying(int currentPosition) {
        if (mCurrentAudioInfoListening != null&&!isAdjustSound) {
            if (currentPosition > mCurrentAudioInfoListening.getEndRecordTime()) {

                    mVideoEditorHandler.pause();

                    mVideoEditorHandler.getEditorVideo().setOriginalMixFactor(this.mVideoOriginalMixFactor);

                    mCurrentAudioInfoListening = null;
                    isAdjustSound = false;

            }
        }
    }


    /**
     * Starts a new recording session, clearing the ids tracked for Cancel, and slides the panel up
     * from its own height to 0 over 300 ms.
     */
    private void onAdd() {
        mRecordList.clear();
        mAddAudioContainer.setVisibility(View.VISIBLE);
        $(com.dalrivio.lite.R.id.audioLayout).setClickable(true);
        int height = getResources().getDimensionPixelSize(com.dalrivio.lite.R.dimen.record_container_height);
        mAddAudioContainer.setTranslationY(height);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAddAudioContainer, View.TRANSLATION_Y, height, 0);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Reverses onVolumeClick: it shows the audio controls again, removes the volume fragment and
     * hides its container.
     */
    private void exitAudioVolume() {
        $(com.dalrivio.lite.R.id.audioLayout).setVisibility(View.VISIBLE);

        removeFragment(mAudioVolumeFragment);

        $(R.id.df).setVisibility(View.GONE);
        mAudioVolumeFragment = null;
    }

    /**
     * Does nothing unless a clip is selected. Otherwise it pauses playback and shows the volume
     * fragment for that clip in place of the audio controls; isAdjustSound records whether the
     * user confirmed or backed out.
     */
    private void onVolumeClick() {

        AudioInfo audioInfo = getAudioInfo();
        if (audioInfo != null) {
            editorPause();

            mAudioVolumeFragment = AudioVolumeFragment.newInstance();
            mAudioVolumeFragment.setCallback(new AudioVolumeFragment.IAudioVolumeCallback() {
                @Override
                public void onBack() {
                    isAdjustSound=false;
                    exitAudioVolume();
                }

                @Override
                public void onSure() {
                    isAdjustSound=true;
                    exitAudioVolume();
                }
            });
            mAudioVolumeFragment.setAudioInfo(audioInfo);
            $(R.id.df).setVisibility(View.VISIBLE);
            changeFragment(R.id.df, mAudioVolumeFragment);

            $(com.dalrivio.lite.R.id.audioLayout).setVisibility(View.GONE);

        }

    }

    /**
     * Returns the selected clip from the working list, or null when none is selected or its id is
     * no longer in the list.
     */
    private AudioInfo getAudioInfo() {
        int index = getIndex(mEditAudioIdCurrent);
        if (index != -1) {
           return mTempList.get(index);
        }

        return null;

    }

    private void disableEdit() {
        mBtnVolume.setEnabled(false);
        mBtnAudition.setEnabled(false);
        mBtnDelete.setEnabled(false);
        mBtnCrack.setEnabled(false);
    }

    private void enableEdit() {
        mBtnVolume.setEnabled(true);
        mBtnAudition.setEnabled(true);
        mBtnDelete.setEnabled(true);
        mBtnCrack.setEnabled(true);
    }

    private void editorPause() {
        if (mVideoEditorHandler != null) {
            mVideoEditorHandler.pause();
        }
    }

    private void editorStart() {
        if (mVideoEditorHandler != null) {
            mVideoEditorHandler.start();
        }
    }


    /**
     * On API 23 and later a missing RECORD_AUDIO grant triggers a request and returns false;
     * onRequestPermissionsResult calls this again once access is granted.
     */
    private boolean onStartClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int hasWriteContactsPermission = getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO);

            List<String> permissions = new ArrayList<>();

            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }


            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSION_RECORD_AUDIO_CODE);
                return false;
            }
        }

        if (!isCanAdd()) {
            return false;
        }
        startRecording();
        return true;

    }

    private void hideRecording() {
        mAddAudioCancel.setVisibility(View.GONE);
        mAddAudioConfirm.setVisibility(View.GONE);
    }

    /**
     * The music stream is muted for the whole capture and unmuted on failure or in doEndRecording.
     * If the recorder throws, nothing is added to the timeline.
     */
    private void startRecording() {

        setMusicStreamMute(true);
        mEditAudioIdCurrent = -1;

        try {
            initMediaRecorder();
            if (mAudioRecorder != null) {
                mAudioRecorder.start();
                mIsRecording = true;
            }
        } catch (Exception e) {
            onToast(com.dalrivio.lite.R.string.error_record_audio_retry);
            setMusicStreamMute(false);
            return;
        }
        mStartRecordingPosition = mVideoEditorHandler.getCurrentPosition();
        // Playback must run during capture, because the Handler reads the moving playhead to
        // detect collisions and the end.
        if (!mVideoEditorHandler.isPlaying()) {
            editorStart();
        }
        // A start within 100 ms of the end is recorded as 0. For example, a 30000 ms project with
        // the playhead at 29950 gives a clip start of 0.
        if (Math.abs(mStartRecordingPosition - mDuration) < 100) {
            mStartRecordingPosition = 0;
        }

        mRecordId = Utils.getId();
        // All four times start at the same position; the end times are set only when recording
        // finishes.
        mAudioInfo = new AudioInfo(mRecordId, mAudioFile.getAbsolutePath());
        mAudioInfo.setStartRecordTime(mStartRecordingPosition);
        mAudioInfo.setEndRecordTime(mStartRecordingPosition);
        mAudioInfo.setStartTrimTime(mStartRecordingPosition);
        mAudioInfo.setEndTrimTime(mStartRecordingPosition);
        if (iAudioListener != null)
            iAudioListener.addRect(mAudioInfo);

        mRecordState.setImageResource(com.dalrivio.lite.R.drawable.th_ic_vector_record_audio_stop);

        mHandler.postDelayed(task, 10);
        hideRecording();
    }

    /**
     * Rejects positions before the theme header, after endIndex, or past a cutoff from
     * GeneralHelpers. With duration 60000, a last segment of 2000 and a header of 3000, endIndex
     * is 55000, so 56000 is refused. It also refuses a position inside an existing clip or less
     * than 100 ms before one starts, for example a position of 5000 with a clip starting at 5050.
     */
    private boolean isCanAdd() {


        int currentPosition = mVideoEditorHandler.getCurrentPosition();

        int themeHeader = TempVideoParams.getInstance().getThemeHeader();

        if (currentPosition < themeHeader) {

            onToast(com.dalrivio.lite.R.string.add_video_head_failed);
            return false;
        }

        int themeLast = TempVideoParams.getInstance().getThemeLast();

        int endIndex=mVideoEditorHandler.getDuration()-themeLast- themeHeader;

        if(currentPosition > endIndex){
            onToast(com.dalrivio.lite.R.string.add_video_end_failed);
            return false;
        }

        if (currentPosition > GeneralHelpers.subtractMinQuotient(endIndex, 20,500, (endIndex+themeHeader))) {
            onToast(com.dalrivio.lite.R.string.add_video_between_failed);
            return false;
        }

        for (AudioInfo item : mTempList) {

            if (item.getStartTrimTime() <= currentPosition && currentPosition < item.getEndTrimTime()) {

                Log.d(TAG,GeneralHelpers.concatWithInt("isCanAdd: ",currentPosition,"[").append(item.getStartTrimTime()).append(",").append(item.getEndTrimTime()).append("]").toString());
                onToast(R.string.b2);
                return false;
            }
        }

        for (AudioInfo item : mTempList) {
            if((item.getStartTrimTime() - currentPosition)>0&&(item.getStartTrimTime() - currentPosition)<100){
                onToast(R.string.az);
                return false;
            }
        }
        return true;
    }

    /**
     * Removing the tick task first keeps the Handler from calling this again. The id is logged for
     * Cancel even if the clip turns out too short.
     */
    private void stopRecording(int currentPosition) {
        mHandler.removeCallbacks(task);
        AppConfiguration.setIsFirstAudio();
        mRecordState.setImageResource(com.dalrivio.lite.R.drawable.selector_record_state);
        mRecordList.add(mRecordId);
        editorPause();
        doEndRecording(currentPosition);
        showRecording();
    }

    private void showRecording() {
        mAddAudioCancel.setVisibility(View.VISIBLE);
        mAddAudioConfirm.setVisibility(View.VISIBLE);
    }


    /**
     * Errors from stop are ignored so the length check still runs. A missing file leaves the
     * length at 0 and takes the too-short path, which deletes the file and removes the clip from
     * the timeline.
     */
    private void doEndRecording(int currentPosition) {

        if (mAudioRecorder != null) {
            try {
                mAudioRecorder.stop();
            } catch (Exception e) {
            }

            float duration = 0;
            if (mAudioFile != null) {
                if (mAudioFile.exists()) {
                    duration = VirtualVideo.getMediaInfo(mAudioFile.getAbsolutePath(), null);
                }

                if (duration <= MIN_RECORD_TIME) {
                    onToast(com.dalrivio.lite.R.string.record_audio_too_short_retry);
                    onRecordingFailed();
                    mAudioFile.delete();
                } else {
                    onRecordingFinish(currentPosition);
                }
            }

            // Recording flags are reset only when a recorder existed, and the stream is unmuted in
            // either case.
            mAudioRecorder = null;
            mIsRecording = false;

        }
        setMusicStreamMute(false);
    }

    /**
     * Calls AudioManager only when the requested state differs from the tracked one, so repeated
     * unmute calls are harmless.
     */
    public synchronized void setMusicStreamMute(boolean bMusicStreamMute) {
        if (mbMusicStreamMute != bMusicStreamMute) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, bMusicStreamMute);
            mbMusicStreamMute = bMusicStreamMute;
        }
    }

    private boolean mbMusicStreamMute = false;

    /**
     * Clamps the end to the project length, for example 30040 becomes 30000, then reads the
     * position back after seeking so the clip ends where the player actually landed.
     */
    private void onRecordingFinish(int currentPosition) {
        if (mAudioInfo != null) {
            int endTime = Math.min(mDuration, currentPosition);
            mVideoEditorHandler.seekTo(endTime);
            int time = mVideoEditorHandler.getCurrentPosition();
            mAudioInfo.setEndRecordTime(time);
            mAudioInfo.setEndTrimTime(time);
            mAudioInfo.syncMusicLine();
            // The label is the audio string plus one more than the clips already starting with it;
            // two existing labelled clips give the suffix 3.
            int count = 1;
            for (int i = 0; i < mTempList.size(); i++) {
                if (mTempList.get(i).getText().startsWith(mContext.getString(com.dalrivio.lite.R.string.audio))) {
                    count++;
                }
            }

            mAudioInfo.setText(mContext.getString(com.dalrivio.lite.R.string.audio) + count);
            mTempList.add(mAudioInfo);
            Collections.sort(mTempList);
            if (iAudioListener != null) {
                iAudioListener.onAudioUpdate(mAudioInfo.getId(), mAudioInfo.getStartRecordTime(), mAudioInfo.getEndRecordTime());
                iAudioListener.endRecording(mAudioInfo);
            }
            preLoadAudio();
            mEditAudioIdCurrent = -1;

        }

    }

    private void onRecordingFailed() {
        setMusicStreamMute(false);

        if (iAudioListener != null)
            iAudioListener.removeById(mRecordId);
    }

    /**
     * Removes the selected clip, then checks the audio editor handler's selection. If that id is
     * not in the list, editing is disabled. Playback is restarted after the reload only if it was
     * running before.
     */
    private void removeAudio() {
        if (mEditAudioIdCurrent == -1)
            return;
        int index = Utils.getIndex(mTempList, mEditAudioIdCurrent);

        if (index != -1)
            mTempList.remove(index);

        if (iAudioListener != null)
            iAudioListener.removeById(mEditAudioIdCurrent);
        mEditAudioIdCurrent = -1;
        index = getIndex(mAudioEditorHandler.getCurrentSelectedAudioId());

        AudioInfo audioBase = null;
        if (index != -1) {
            audioBase = mTempList.get(index);
        }

        if (audioBase == null) {
            mEditAudioIdCurrent = -1;
            disableEdit();
        }

        boolean isPlay = mVideoEditorHandler.isPlaying();
        mVideoEditorHandler.reload(true);
        if (isPlay) editorStart();
        preLoadAudio();
    }

    private int getIndex(int id) {
        return Utils.getIndex(mTempList, id);
    }

    /**
     * Publishes a copy of the working list and reloads the preview, so playback uses the current
     * clips.
     */
    private void preLoadAudio() {
        ArrayList<AudioInfo> list = new ArrayList<>();
        list.addAll(mTempList);
        TempVideoParams.getInstance().setAudioList(list);
        mVideoEditorHandler.reload(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_RECORD_AUDIO_CODE) {
            // Only a single granted result retries recording; any other result shows the
            // permission toast.
            if (grantResults != null && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onStartClick();
            } else {
                onToast(com.dalrivio.lite.R.string.permission_audio_error_p_allow);
            }
        }
    }

    /**
     * Applies times dragged on the timeline to the matching clip, truncating the float values to
     * int. The list is re-sorted, every clip's music line is synced and the list is published.
     * Unknown ids or null data change nothing, and the editor reloads only when reload is true.
     */
    public void onDataSync(AudioData data, boolean reload) {
        if (data == null) return;

        if (mVideoEditorHandler != null) {
            mVideoEditorHandler.pause();
        }

        int id = data.getId();

        int index = getIndex(id);

        if (index == -1)
            return;
        AudioInfo info = mTempList.get(index);

        if (info == null)
            return;

        info.setStartRecordTime((int) data.getLineStart());
        info.setEndRecordTime((int) data.getLineEnd());
        info.setStartTrimTime((int) data.getTrimStart());
        info.setEndTrimTime((int) data.getTrimEnd());

        Music music = info.getAudio();

        mTempList.set(index, info);
        Collections.sort(mTempList);

        ArrayList<AudioInfo> list = new ArrayList<>();
        list.addAll(mTempList);

        // The copy holds the same AudioInfo references as mTempList, so syncing here updates the
        // working list too.
        for (AudioInfo item : list) {
            item.syncMusicLine();
        }

        TempVideoParams.getInstance().setAudioList(list);
        if (reload && mVideoEditorHandler != null) {
            mVideoEditorHandler.reload(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsOnFront = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsOnFront = true;
    }

    /**
     * Timeline selection first stops any active recording at the playhead, then enables the edit
     * buttons for the chosen id.
     */
    public void onDown(int id) {
        editorPause();
        if (mEditAudioIdCurrent == -1 && mIsRecording) {
            stopRecording(mVideoEditorHandler.getCurrentPosition());
        }

        enableEdit();
        mEditAudioIdCurrent = id;

    }


    /**
     * Reports working clips while the screen is in front and the published clips otherwise, always
     * through the shared mAllAudioTracks list.
     */
    @Override
    public List<Music> getMusicObjects() {
        if (mIsOnFront) {
            addAudioData(mTempList);
        } else {
            addAudioData(TempVideoParams.getInstance().getAudios());
        }
        return mAllAudioTracks;
    }


    /**
     * Notifies the listener first. An active recording with no clip selected is stopped instead of
     * confirming, so the editor's onSure is not reached on that call.
     */
    public void onSure(){


        if (iAudioListener != null) iAudioListener.onBack();
        if (mEditAudioIdCurrent == -1 && mIsRecording) {
            stopRecording(mVideoEditorHandler.getCurrentPosition());
        } else {
            mVideoEditorHandler.onSure();

        }

    }

    @Override
    public int onBackPressed() {
        // An open volume panel consumes Back and returns -1 so the host does not handle it.
        if (mAudioVolumeFragment != null && mAudioVolumeFragment.isAdded()) {
            mAudioVolumeFragment.onBackPressed();
            return -1;
        }

        return super.onBackPressed();
    }

    /**
     * Asks before discarding changes; the callback runs only on the confirm button, and Cancel has
     * no listener.
     */
    public void onCreateAlertDialog(final IAudioDialogCallBack callBack) {
        SysAlertDialog.showAlertDialog(getContext(), mContext.getString(com.dalrivio.lite.R.string.dialog_tips), mContext.getString(com.dalrivio.lite.R.string.cancel_all_changed),
                mContext.getString(com.tapjoy.sdk.R.string.cancel), null, mContext.getString(com.dalrivio.lite.R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null)
                            callBack.onSure();
                    }
                });
    }

    /**
     * Publishes the snapshot list itself rather than a copy, empties the working list, reloads and
     * clears the selection.
     */
    public void onAudioFragmentClear() {
        mIsOnFront = false;
        TempVideoParams.getInstance().setAudioList(mOldList);
        mTempList.clear();
        mVideoEditorHandler.reload(true);
        mEditAudioIdCurrent = -1;
    }

    /**
     * Both lists get separate AudioInfo instances built from each published one, so setters on
     * working entries do not change the snapshot's entries.
     */
    private void resetLastAudioInfo() {
        mOldList.clear();
        mTempList.clear();
        ArrayList<AudioInfo> audios = TempVideoParams.getInstance().getAudios();
        for (int i = 0, pos = audios.size(); i < pos; i++) {
            AudioInfo info = audios.get(i);
            mTempList.add(new AudioInfo(info));
            mOldList.add(new AudioInfo(info));
        }
    }
}
