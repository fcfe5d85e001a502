/*
 * Records voice-over segments against the video editor's timeline and lets the user scrub,
 * audition, delete and set the volume of those segments. Recorded segments become AudioInfo
 * entries in a working list, mTempList, which is sorted after each addition. A snapshot, mOldList,
 * is taken from TempVideoParams when the view is built and is used to detect changes and to
 * restore them. preLoadAudio and saveAudioData write the working list back to TempVideoParams and
 * notify the editor. The editor's position callback drives the progress label, the highlighted
 * segment and the growth of the segment being recorded. It also stops recording when playback
 * enters the tail theme, reaches an existing segment or completes. The Android lifecycle runs
 * onAttach before onCreate, and that order is required: onAttach sets mVideoEditorHandler, and
 * onCreate registers the position listener on it.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.model.AudioInfo;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.utils.AudioRecorder;
import com.dalrivio.publik.IAudioSelectHandler;
import com.dalrivio.publik.IVEMediaObjectsProvider;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.publik.ui.AudioData;
import com.dalrivio.publik.ui.edit.AudioView;
import com.dalrivio.publik.ui.edit.TaglineView;
import com.dalrivio.publik.ui.edit.ThumbNailLines;
import com.dalrivio.publik.utils.AppConfiguration;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.IParamData;
import com.dalrivio.publik.utils.IParamHandler;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.widgets.IViewTouchListener;
import com.dalrivio.publik.widgets.ScrollViewListener;
import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

import app.util.helpers.GeneralHelpers;
import app.ui.listeners2.AudioDeleteClickListener;
import app.ui.listeners2.AudioSureClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Supplies the current music tracks through getMusicObjects and follows window focus so the
 * play/pause icon matches the editor's real state.
 */
public class AudioFragment extends BaseFragment implements IVEMediaObjectsProvider, IWindowFocusChangedCallback {
    private static final String TAG = "AudioFragment";
    public static final int INT_CONSTANT = 0;
    /**
     * Recordings whose length, as reported by VirtualVideo.getMediaInfo, is at most this value are
     * deleted instead of kept.
     */
    private static final float MIN_RECORD_TIME = 0.1f;
    private TextView mAudioRecordTipTextView;
    private ExtButton btnDelete, btnAdd, btnVolume, btnAudition, btnCrack;
    private ImageView mRecordState, mPlayState, mFastStart, mFastEnd;
    private View mAddAudioConfirm, mAddAudioCancel;
    private AudioView mAudioView;
    private ThumbNailLines mThumbNailLines;
    private TaglineView mTaglineView;
    private TimelineHorizontalScrollView mScrollView;
    private TextView mTvProgress, mTvDuration;
    private RelativeLayout mAddAudioContainer;
    private IAudioSelectHandler mIAudioSelectHandler;
    private IVideoEditorHandler mVideoEditorHandler;
    public VideoHandleListener mVideoHandleListener;
    private IVideoEditorHandler.EditorPreviewPositionListener mEditorPreviewPositionListener;
    private final int PERMISSION_RECORD_AUDIO_CODE = 2;
    private AudioRecorder mAudioRecorder = null;
    /**
     * A new temporary file is created by initMediaRecorder at every recording start, so this
     * always points at the latest recording.
     */
    private File mAudioFile = null;
    /**
     * Editor length, in the same units as editor positions. It must be nonzero before
     * getItemScrollX runs, because that method divides by it.
     */
    private int mDuration = 0;
    private boolean mIsRecording = false;
    /**
     * Timeline position where the current recording began. The segment's rectangle is drawn from
     * here to the live position.
     */
    private int mStartRecordingPosition = 0;
    /**
     * Static, so it is shared by every instance. It holds the id of the segment being recorded, or
     * the last one recorded, and starts at -1.
     */
    private static int mRecordId = -1;
    private AudioInfo mAudioInfo = null;
    /**
     * Id of the segment selected under the playhead, or -1 for none. Delete acts only when it is
     * not -1, and every stop branch requires it to be -1.
     */
    private int mEditAudioIdCurrent = -1;
    //全局音乐子块
    private final ArrayList<AudioInfo> mTempList = new ArrayList<>();
    /**
     * Snapshot of the audio list taken when the view was built. hasChanged compares against it and
     * onAudioFragmentClear restores it.
     */
    private final ArrayList<AudioInfo> mOldList = new ArrayList<>();
    private int mCurrentTime;
    /**
     * Id of the last highlighted segment. Its index is passed along when the highlight is
     * recomputed, and -1 means none.
     */
    private int lastPreId = -1;
    private IParamData mParamData;
    /**
     * Keeps the editor position tied to the scroll view while the finger is down. Touch-down
     * pauses playback, and move and up seek to the scroll position. mIsPlaying records the
     * playback state at touch-down; onActionUp clears it but does not restart playback.
     */
    private final IViewTouchListener mViewTouchListener = new IViewTouchListener() {
        public boolean mIsPlaying = false;

        @Override
        public void onActionUp() {
            int progress = mScrollView.getProgress();
            mVideoEditorHandler.seekTo(progress);
            onScrollChanged();
            if (mIsPlaying) {
                mIsPlaying = false;
            }

            // Called last, after the final seek and label refresh for the released position.
            mScrollView.resetForce();
        }

        @Override
        public void onActionDown() {
            mIsPlaying = mVideoEditorHandler.isPlaying();
            editorPause();
            mVideoEditorHandler.seekTo(mScrollView.getProgress());
        }

        @Override
        public void onActionMove() {
            mVideoEditorHandler.seekTo(mScrollView.getProgress());
            onScrollChanged();
        }
    };

    private AudioManager mAudioManager;
    /**
     * Cached mute state. setMusicStreamMute calls AudioManager only when the requested state
     * differs from this value.
     */
    private boolean mbMusicStreamMute;
    private AudioVolumeFragment mAudioVolumeFragment;
    private boolean isScrollIngItem = false;
    /**
     * Mix factor of the first media in the current scene, captured in onCreateView. onVideoPlaying
     * puts it back on the editor when an audition ends.
     */
    private int mVideoOriginalMixFactor = 100;
    /**
     * Segment being auditioned. While it is set, onVideoPlaying pauses playback once playback
     * passes the segment's end.
     */
    private AudioInfo mCurrentAudioInfoListening = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = getString(R.string.audio);
        // This registers a listener on mVideoEditorHandler, which onAttach assigned before this
        // call.
        initEditorPreviewPositionListener();
    }

    @Nullable
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Until the first onScrollEnd sets this to true, getProgress reads the editor position
        // instead of the scroll view position.
        enableScrollListener = false;
        lastPreId = -1;
        mRoot = inflater.inflate(R.layout.vepub_fragment_video_edit_audio, container, false);
        mCurrentTime = mVideoEditorHandler.getCurrentPosition();
        mDuration = mVideoEditorHandler.getDuration();
        // Reads index 0 of the current scene's media list, so the scene must hold at least one
        // media item.
        mVideoOriginalMixFactor = mVideoHandleListener.getCurrenScene().getAllMedia().get(0).getMixFactor();
        // initLayout must run first, because initThumbTimeLine uses the scroll view, thumbnail
        // lines and audio view that initLayout looks up.
        initLayout();
        initThumbTimeLine();
        btnAdd.setText(R.string.add);
        // The playhead is mapped to a pixel offset. For example, a thumb width of 3000 px, a
        // duration of 60000 and a position of 15000 give 3000*15000/60000 = 750.
        int offset = getItemScrollX(mCurrentTime);
        mScrollView.setPreScrollX(offset);
        setProgressText(mCurrentTime, false);
        return mRoot;
    }

    private void initLayout() {
        if (bGoneMenu) {
            $(R.id.rlBottomMenu).setVisibility(View.GONE);
            $(R.id.btnRight).setVisibility(View.GONE);
        }

        mAudioRecordTipTextView = $(R.id.tv_audio_tip);
        $(R.id.btn_edit_item).setVisibility(View.GONE);
        btnVolume = $(R.id.btn_del_volume);
        btnVolume.setVisibility(View.VISIBLE);
        btnAudition = $(R.id.btn_del_audition);
        btnCrack = $(R.id.preview_sound_effect);
        btnAudition.setVisibility(View.VISIBLE);
        btnDelete = $(R.id.btn_del_item);
        // The selection is refreshed for the current position first, so mEditAudioIdCurrent names
        // the segment under the playhead at click time. If the list is empty afterwards, the mix
        // factor goes back to 50 and is applied to the editor.
        btnDelete.setOnClickListener(v -> {
            onScrollThumbHLight(mVideoEditorHandler.getCurrentPosition());
            if (mEditAudioIdCurrent != -1) {
                btnVolume.setEnabled(false);
                btnAudition.setEnabled(false);
                btnDelete.setEnabled(false);
                btnCrack.setEnabled(false);
                removeAudio();
            }
            if (mTempList.size() == 0) {
                mParamData.setFactor(50);
                mVideoEditorHandler.getEditorVideo().setOriginalMixFactor(mParamData.getFactor());
            }
        });
        mTvProgress = $(R.id.tvAddProgress);
        mTvDuration = $(R.id.tv_total_duration);
        mFastStart = $(R.id.btn_fast_start);
        mFastEnd = $(R.id.btn_fast_end);
        mTvProgress.setText(getTimeMs(mCurrentTime));
        ((TextView) $(R.id.tvBottomTitle)).setText(mPageName);
        ImageView btnRight = $(R.id.btnRight);
        btnRight.setOnClickListener(new AudioSureClickListener(this));
        btnRight.setImageResource(R.drawable.vepub_btn_bottom_sure_2);
        $(R.id.ivCancel).setOnClickListener(v -> mVideoEditorHandler.onBack());
        mAddAudioContainer = $(R.id.view_record_container);
        mRecordState = $(R.id.iv_record_state);
        mAddAudioCancel = $(R.id.iv_record_cancel);
        mAddAudioConfirm = $(R.id.iv_record_confirm);

        btnAdd = $(R.id.btn_add_item);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size first.
        Drawable drawableTop = ContextCompat.getDrawable(mContext, R.drawable.vepub_edit_rb_audio);
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        btnAdd.setCompoundDrawables(null, drawableTop, null, null);

        if (AppConfiguration.isFirstShowAudio()) {
            // Posted 200 ms later so the button and tip have been laid out and their measured
            // sizes and screen locations are valid.
            btnAdd.postDelayed(() -> {
                int[] position = new int[2];
                int[] rootLocation = new int[2];
                btnAdd.getLocationOnScreen(position);
                mRoot.getLocationOnScreen(rootLocation);
                DisplayMetrics metrics = CoreUtils.getMetrics();
                // Centres the tip horizontally. For example, a 1080 px wide screen and a 400 px
                // wide tip give x = 540 - 200 = 340.
                int x = metrics.widthPixels / 2 - mAudioRecordTipTextView.getMeasuredWidth() / 2;
                // Puts the tip 5 dp above the button, measured relative to the root view's top on
                // screen.
                int y = (int) (position[1] - rootLocation[1] - mAudioRecordTipTextView.getMeasuredHeight() - 5 * metrics.density);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(mAudioRecordTipTextView.getLayoutParams());
                params.setMargins(x, y, x + params.width, y + params.height);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
                mAudioRecordTipTextView.setLayoutParams(layoutParams);
            }, 200);
        } else {
            mAudioRecordTipTextView.setVisibility(View.INVISIBLE);
        }

        // mRecordList is cleared, so a later discardRecordings removes only the segments recorded
        // since the panel was opened. The panel then slides up from its own height to 0 over 300
        // ms.
        btnAdd.setOnClickListener(v -> {
            mRecordList.clear();
            int height = getResources().getDimensionPixelSize(R.dimen.record_container_height);
            mAddAudioContainer.setVisibility(View.VISIBLE);
            mAddAudioContainer.setTranslationY(height);
            ObjectAnimator tAnim = ObjectAnimator.ofFloat(mAddAudioContainer, View.TRANSLATION_Y, height, 0);
            tAnim.setDuration(300);
            tAnim.start();
        });

        // The add button's label serves as the recording state. The "add" label starts a
        // recording, and the "del" label deletes the selected segment. Any other label, which is
        // "complete" while recording, stops the recording when no segment is selected.
        mRecordState.setOnClickListener(v -> {
            String text = btnAdd.getText().toString();
            if (text.equals(getString(R.string.add))) { //添加音轨
                btnVolume.setEnabled(false);
                btnAudition.setEnabled(false);
                btnDelete.setEnabled(false);
                btnCrack.setEnabled(false);
                mRecordState.setEnabled(true);
                onStartClick();
            } else if (text.equals(getString(R.string.del))) {
                onScrollThumbHLight(mVideoEditorHandler.getCurrentPosition());
                if (mEditAudioIdCurrent != -1) {
                    btnVolume.setEnabled(false);
                    btnAudition.setEnabled(false);
                    btnDelete.setEnabled(false);
                    btnCrack.setEnabled(false);
                    mRecordState.setEnabled(true);
                    removeAudio();
                }

            } else if (mEditAudioIdCurrent == -1 && mIsRecording) {
                stopRecording(mVideoEditorHandler.getCurrentPosition());
            }
        });

        mAddAudioCancel.setOnClickListener(new AudioDeleteClickListener(this));
        // Hides the panel, then finalises any recording in progress at the current editor
        // position.
        mAddAudioConfirm.setOnClickListener(v -> {
            hideRecordView();
            if (mEditAudioIdCurrent == -1 && mIsRecording) {
                stopRecording(mVideoEditorHandler.getCurrentPosition());
            }
        });

        mPlayState = $(R.id.ivPlayerState);
        // Stops any recording before pausing, so the segment ends where playback stopped.
        mPlayState.setOnClickListener(v -> {
            if (mVideoEditorHandler.isPlaying()) {
                if (mEditAudioIdCurrent == -1 && mIsRecording) {
                    stopRecording(mVideoEditorHandler.getCurrentPosition());
                }
                editorPause();
            } else {
                editorStart();
            }
        });

        btnVolume.setOnClickListener(v -> onVolumeClick());
        // Pushes the working list to the editor and reloads it. If a segment lies under the
        // playhead, it seeks to that segment's start and marks it for onVideoPlaying to stop at
        // its end. Otherwise it simply plays from the current position.
        btnAudition.setOnClickListener(v -> {
            ArrayList<AudioInfo> audioInfos = new ArrayList<>();
            audioInfos.addAll(mTempList);
            TempVideoParams.getInstance().setAudioList(audioInfos);
            mVideoEditorHandler.onTagDataChange();
            mVideoEditorHandler.reload(true);
            AudioInfo audioInfo = getAudioInfo();
            if (audioInfo != null) {
                mCurrentAudioInfoListening = audioInfo;
                mVideoEditorHandler.seekTo(audioInfo.getStartRecordTime());
            }
            editorStart();
        });
        // Relies on setAudioListener having been called before this button is clicked.
        btnCrack.setOnClickListener(v -> iAudioListener.onMusicEffect());

        mScrollView = $(R.id.priview_subtitle_line);
        mScrollView.enableUserScrolling(true);
        mScrollView.addScrollListener(mScrollViewListener);
        mTaglineView = $(R.id.tagline_view);

        mAudioView = $(R.id.audio_view);
        mAudioView.setCurrentAudioType(AudioData.Type.AUDIO);
        mAudioView.setDuration(mDuration);
        mAudioView.loadData();

        mThumbNailLines = $(R.id.subline_view);
        mThumbNailLines.setScrollView(mScrollView);
        mThumbNailLines.setMoveItem(true);
        mThumbNailLines.setEnableAnim(false);
        mThumbNailLines.setNeedOverall(true);
        mThumbNailLines.setIsAudio(true);
        mThumbNailLines.setMask(true);
        mThumbNailLines.setSceneList(mVideoHandleListener.getSceneList());

        // In the reduced mode, thumbnails are loaded directly and the play button is shown.
        if (isSmallFunction) {
            mThumbNailLines.smallFunctionLoadPicture();
            mPlayState.setVisibility(View.VISIBLE);
        }

        mTvDuration.setText(DateTimeUtils.stringForMillisecondTime(mVideoEditorHandler.getDuration(), true, true));

        // Pauses if needed, then moves the highlight, the scroll and the label to position 0.
        // onScrollProgress does this without a seek call of its own.
        mFastStart.setOnClickListener(v -> {
            if (mVideoEditorHandler.isPlaying()) {
                mVideoEditorHandler.pause();
                mPlayState.setImageResource(R.drawable.vepub_edit_music_play);
            }
            onScrollProgress(0);
        });

        mFastEnd.setOnClickListener(v -> {
            if (mVideoEditorHandler.isPlaying()) {
                mVideoEditorHandler.pause();
                mPlayState.setImageResource(R.drawable.vepub_edit_music_play);
            }
            onScrollProgress(mDuration);
        });
    }

    /**
     * Callers treat a return of -1 as "id not in mTempList".
     */
    private int getIndex(int id) {
        return Utils.getIndex(mTempList, id);
    }

    /**
     * currentPosition is a long, so the product is computed in long arithmetic and does not
     * overflow int before the division.
     */
    private int getItemScrollX(long currentPosition) {
        return (int) (mThumbNailLines.getThumbWidth() * currentPosition / mDuration);
    }

    /**
     * On API 23 and above, a missing RECORD_AUDIO grant triggers a request and returns false. When
     * the grant arrives, onRequestPermissionsResult calls this method again. After that, recording
     * starts only if the position passes isCanAdd, which shows the error toast.
     */
    private boolean onStartClick() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            ArrayList<String> list = new ArrayList<>();
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.RECORD_AUDIO);
            }
            if (!list.isEmpty()) {
                requestPermissions(list.toArray(new String[list.size()]), PERMISSION_RECORD_AUDIO_CODE);
                return false;
            }
        }

        if (isCanAdd(mVideoEditorHandler.getCurrentPosition(), true)) {
            startRecording();
            return true;
        }
        return false;
    }

    /**
     * Touch scrolling is disabled and the music stream is muted for the whole recording. The
     * failure branch here and doEndRecording both restore the stream.
     */
    private void startRecording() {
        mScrollView.setCanTouch(false);
        setMusicStreamMute(true);
        // Clearing the selection is required, because every stop path checks that
        // mEditAudioIdCurrent is -1.
        mEditAudioIdCurrent = -1;
        try {
            initMediaRecorder();
            if (mAudioRecorder != null) {
                mAudioRecorder.start();
                mIsRecording = true;
            }
        } catch (Exception ex) {
            mScrollView.setCanTouch(true);
            setMusicStreamMute(false);
            onToast(R.string.error_record_audio_retry);
            return;
        }
        mStartRecordingPosition = mVideoEditorHandler.getCurrentPosition();
        // Playback is started so the timeline, and the position callback that grows the segment,
        // advance while recording.
        if (!mVideoEditorHandler.isPlaying()) {
            editorStart();
        }

        // A start within 100 of the end is moved to 0. For example, with a duration of 30000, a
        // position of 29950 gives |29950-30000| = 50, which is under 100, so the start becomes 0.
        // editorStart rewinds only within 50 of the end.
        if (Math.abs(mStartRecordingPosition - mDuration) < 100) {
            mStartRecordingPosition = 0;
        }

        mRecordId = Utils.getId();
        // The start times for recording and trim are the same. The rectangle is added now and
        // widened by the position callback.
        mAudioInfo = new AudioInfo(mRecordId, mAudioFile.getAbsolutePath());
        mAudioInfo.setStartRecordTime(mStartRecordingPosition);
        mAudioInfo.setStartTrimTime(mStartRecordingPosition);
        mAudioView.addRect(mAudioInfo);

        // This label is what the record button's click handler reads to decide to stop.
        btnAdd.setText(R.string.complete);
        mRecordState.setImageResource(R.drawable.th_ic_vector_record_audio_stop);
    }

    /**
     * Resets the add button and record icon and adds the id to mRecordList so cancel can discard
     * it. It then pauses playback before the recording is finalised at currentPosition.
     */
    private void stopRecording(int currentPosition) {
        AppConfiguration.setIsFirstAudio();
        mAudioRecordTipTextView.setVisibility(View.INVISIBLE);
        btnAdd.setText(R.string.add);
        mRecordState.setImageResource(R.drawable.selector_record_state);
        mRecordState.setEnabled(true);
        mRecordList.add(mRecordId);
        editorPause();
        doEndRecording(currentPosition);
    }

    /**
     * Exceptions from stop are ignored so the length check still runs. If the file is missing, its
     * length stays 0 and it is treated as too short. The recorder and the recording flag are reset
     * only when a recorder exists, but the music stream is always unmuted.
     */
    private void doEndRecording(int currentPosition) {
        mScrollView.setCanTouch(true);
        if (null != mAudioRecorder) {
            try {
                mAudioRecorder.stop();
            } catch (Exception ignored) {
            }
            if (mAudioFile != null) {
                float f = 0f;
                if (mAudioFile.exists()) {
                    f = VirtualVideo.getMediaInfo(mAudioFile.getAbsolutePath(), null);
                }

                if (f <= MIN_RECORD_TIME) {
                    onToast(R.string.record_audio_too_short_retry);
                    onRecordingFailed();
                    mAudioFile.delete();
                } else {
                    onRecordingFinish(mAudioInfo, currentPosition);
                }
            }
            mAudioRecorder = null;
            mIsRecording = false;
        }
        setMusicStreamMute(false);
    }


    /**
     * Removes the rectangle drawn for the segment that was being recorded.
     */
    private void onRecordingFailed() {
        setMusicStreamMute(false);
        mAudioView.removeById(mRecordId);
    }

    /**
     * The end is clamped to the duration. The segment is named after the existing segments that
     * carry the audio label, plus one, so two existing ones give "audio3". The list is then
     * re-sorted and pushed to the editor, and the new segment becomes the preferred highlight.
     */
    private void onRecordingFinish(AudioInfo info, int currentPosition) {
        if (info != null) {
            int e = Math.min(mDuration, currentPosition);
            info.setEndRecordTime(e);
            info.setEndTrimTime(e);
            info.syncMusicLine();
            int track = 1;
            for (int i = 0; i < mTempList.size(); i++) {
                if (mTempList.get(i).getText().startsWith(getString(R.string.audio))) {
                    track++;
                }
            }
            info.setText(getString(R.string.audio) + track);
            mTempList.add(info);
            Collections.sort(mTempList);
            mAudioView.update(info.getId(), info.getStartRecordTime(), info.getEndRecordTime());
            mAudioView.endRecording(info);
            preLoadAudio();
            mVideoEditorHandler.seekTo(e);
            lastPreId = info.getId();
            mEditAudioIdCurrent = -1;
            syncButtonStatus();
        }
    }

    /**
     * Edit buttons are enabled whenever any segment exists. Recording is blocked while the
     * playhead is strictly inside a segment. For example, with a segment from 1000 to 3000, a
     * position of 2000 disables recording, while exactly 1000 allows it.
     */
    private void syncButtonStatus() {
        if (mTempList.size() != 0) {
            btnAudition.setEnabled(true);
            btnCrack.setEnabled(true);
            btnVolume.setEnabled(true);
            btnDelete.setEnabled(true);
            boolean canRecord = false;
            for (AudioInfo audioData : mTempList) {
                if (audioData.getStartRecordTime() < mVideoEditorHandler.getCurrentPosition() && mVideoEditorHandler.getCurrentPosition() < audioData.getEndRecordTime()) {
                    canRecord = true;
                    break;
                }
            }
            mRecordState.setEnabled(!canRecord);
        } else {
            btnAudition.setEnabled(false);
            btnVolume.setEnabled(false);
            btnDelete.setEnabled(false);
            btnCrack.setEnabled(false);
            btnAdd.setText(R.string.add);
            mRecordState.setEnabled(true);
        }
    }

    /**
     * True only when the label is "add" and the position check fails, with no toast. The caller
     * sets btnAdd enabled to the negation, so the button is disabled only in that case.
     */
    private boolean isCanAdd(int currentPosition) {
        return getString(R.string.add).equals(btnAdd.getText().toString()) && !isCanAdd(currentPosition, false);
    }

    /**
     * Negative positions are clamped to 0. Positions inside the header are rejected, as are
     * positions after end = duration - last - header. Positions past the threshold computed by
     * GeneralHelpers.subtractMinQuotient are also rejected. For example, a duration of 60000, a
     * header of 2000 and a tail of 3000 give end 55000. A position of 1000 then fails with the
     * head toast, and 56000 fails with the end toast.
     */
    private boolean isCanAdd(int currentPosition, boolean isShowError) {
        currentPosition = Math.max(0, currentPosition);
        int start = TempVideoParams.getInstance().getThemeHeader();
        if (currentPosition < start) {
            if (isShowError) {
                onToast(R.string.add_video_head_failed);
            }
            return false;
        }

        int last = TempVideoParams.getInstance().getThemeLast();
        int end = mVideoEditorHandler.getDuration() - last - start;
        if (currentPosition > end) {
            if (isShowError) {
                onToast(R.string.add_video_end_failed);
            }
            return false;
        } else if (currentPosition > GeneralHelpers.subtractMinQuotient(end, 20, 500, start + end)) {
            if (isShowError) {
                onToast(R.string.add_video_between_failed);
            }
            return false;
        }
        return true;
    }

    private void initMediaRecorder() {
        // Each call builds a new temporary mp3 path with the "recording" prefix.
        mAudioFile = new File(PathUtils.getTempFileNameForSdcard("recording", "mp3"));
        mAudioRecorder = new AudioRecorder(mAudioFile);
    }

    /**
     * Loads both lists from TempVideoParams, then sets the buttons to match.
     */
    private void initThumb() {
        mThumbNailLines.setCantouch(true);
        resetLastAudioInfo();
        syncButtonStatus();
    }

    /**
     * Does nothing when no segment is selected. After removal, the audio-labelled segments are
     * renumbered in list order, so audio1 and audio3 become audio1 and audio2. The editor is
     * reloaded, playback is resumed if it was running, and the list is pushed again.
     */
    private void removeAudio() {
        if (mEditAudioIdCurrent == -1) {
            return;
        }
        int index = getIndex(mEditAudioIdCurrent);
        if (index != -1) {
            mTempList.remove(index);
        }
        int track = 0;
        for (int i = 0; i < mTempList.size(); i++) {
            AudioInfo data = mTempList.get(i);
            String text = data.getText();
            if (text.startsWith(getString(R.string.audio))) {
                track++;
                data.setText(getString(R.string.audio) + track);
            }
        }
        mAudioView.removeById(mEditAudioIdCurrent);
        mEditAudioIdCurrent = -1;
        int currentPosition = mVideoEditorHandler.getCurrentPosition();
        // If no segment is left under the playhead, the selection UI goes back to record mode.
        AudioInfo ai = Utils.getTopItems(mTempList, currentPosition, -1);
        if (ai == null) {
            syncButtonStatus();
            onNoneEditUI();
        }

        boolean isPlaying = mVideoEditorHandler.isPlaying();
        if (mTempList.size() == 0) {
            mVideoEditorHandler.reload(false);
        } else {
            mVideoEditorHandler.reload(true);
        }

        if (isPlaying) {
            editorStart();
        }
        mVideoEditorHandler.seekTo(currentPosition);
        onScrollProgress(currentPosition);
        preLoadAudio();
    }

    private void editorPause() {
        mVideoEditorHandler.pause();
        onPlayerPauseUI();
    }

    private void editorStart() {
        // Starting within 50 of the end rewinds to 0 first, so playing from the end replays the
        // video.
        if (mVideoEditorHandler.getDuration() - mVideoEditorHandler.getCurrentPosition() < 50) {
            mVideoEditorHandler.seekTo(0);
        }
        mVideoEditorHandler.start();
        mPlayState.setImageResource(R.drawable.vepub_edit_music_pause);
    }

    /**
     * The recording segment is added to mTempList only when it finishes, so it cannot stop itself.
     * A stop in the first check sets mIsRecording to false through doEndRecording, so the loop
     * below is skipped in the same callback.
     */
    private void initEditorPreviewPositionListener() {
        mEditorPreviewPositionListener = new IVideoEditorHandler.EditorPreviewPositionListener() {
            @Override
            public void onEditorGetPosition(int position, int layoutDuration) {
                // Recording may not run into the tail theme region.
                if (position > layoutDuration - TempVideoParams.getInstance().getThemeLast() && mIsRecording) {
                    stopRecording(position);
                }
                if (mIsRecording) {
                    // Recording stops as soon as the playhead reaches an existing segment, so
                    // segments never overlap.
                    for (AudioInfo data : mTempList) {
                        if (position >= data.getStartRecordTime() && position <= data.getEndRecordTime()) {
                            stopRecording(position);
                            break;
                        }
                    }
                }
                onScrollProgress(position);
                if (mIsRecording && mAudioView != null) {
                    // Widens the live rectangle from the start position to the current position.
                    mAudioView.update(mRecordId, mStartRecordingPosition, position);
                }
                if (position < 0)
                    position = 0;
                mTvProgress.setText(getTimeMs(position));
            }

            @Override
            public void onEditorPrepared() {

            }

            // Extends the live segment to the full duration before stopping at mDuration.
            @Override
            public void onEditorPreviewComplete() {
                if (mIsRecording) {
                    if (mAudioView != null) {
                        mAudioView.update(mRecordId, mStartRecordingPosition, mDuration);
                    }
                    stopRecording(mDuration);
                }
                mPlayState.setImageResource(R.drawable.vepub_edit_music_play);
            }
        };
        mVideoEditorHandler.registerEditorPositionListener(mEditorPreviewPositionListener);
        mDuration = mVideoEditorHandler.getDuration();
    }


    /**
     * 滚动到指定位置并刷新进度
     *
     * @param currentPosition -int
     */
    private void onScrollProgress(int currentPosition) {
        // Moves the highlight, the scroll offset and the label together for one position.
        onScrollThumbHLight(currentPosition);
        onScrollTo(getItemScrollX(currentPosition));
        setProgressText(currentPosition, false);
    }

    private void onScrollThumbHLight(int currentPosition) {
        // The index of the last highlighted segment is passed along, or -1 when that id is gone.
        onScrollThumbHLightByHand(currentPosition, getIndex(lastPreId));
    }

    /**
     * 音轨手滑动时调用
     *
     * @param currentPosition -int
     * @param aimIndex        -int
     */
    private void onScrollThumbHLightByHand(int currentPosition, int aimIndex) {
        // The selection is frozen while a segment is being dragged or recorded.
        if (isScrollIngItem || mIsRecording) {
            return;
        }
        btnAdd.setEnabled(!isCanAdd(currentPosition));
        AudioInfo ai = Utils.getTopItems(mTempList, currentPosition, aimIndex);
        if (ai != null) {
            mEditAudioIdCurrent = ai.getId();
            // The state is switched only when the selected segment changes, which enables the edit
            // buttons and disables recording.
            if (ai.getId() != lastPreId) {
                lastPreId = ai.getId();
                setAudioRecordImageViewStatue(false);
            }
        } else {
            onNoneEditUI();
            lastPreId = -1;
        }

    }

    private void onScrollChanged() {
        // The label always follows the position. The highlight and thumbnail position are updated
        // only when not recording.
        int progress = getProgress();
        setProgressTextImp(progress);
        if (!mIsRecording) {
            onScrollThumbHLight(progress);
            setProgressText(progress, false);
        }
    }

    private void setProgressTextImp(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        mTvProgress.setText(getTimeMs(progress));
    }

    /**
     * The position is clamped to at least 0 and passed to mThumbNailLines.setDuration. isTouch is
     * not read.
     */
    public void setProgressText(int progressText, boolean isTouch) {
        progressText = Math.max(progressText, 0);
        setProgressTextImp(progressText);

        mThumbNailLines.setDuration(progressText);
    }

    private void onNoneEditUI() {
        lastPreId = -1;
        mEditAudioIdCurrent = -1;
        setAudioRecordImageViewStatue(true);
    }

    /**
     * true shows the record tip and enables only recording. false shows the remove tip and enables
     * only the edit buttons.
     */
    private void setAudioRecordImageViewStatue(boolean isAudioRecord) {
        if (isAudioRecord) {

            mAudioRecordTipTextView.setText(R.string.audio_tip);
            btnAdd.setText(R.string.add);
            btnAudition.setEnabled(false);
            btnVolume.setEnabled(false);
            btnDelete.setEnabled(false);
            btnCrack.setEnabled(false);
            mRecordState.setEnabled(true);
        } else {

            mAudioRecordTipTextView.setText(R.string.audio_remove_tip);
            btnAudition.setEnabled(true);
            btnVolume.setEnabled(true);
            btnDelete.setEnabled(true);
            btnCrack.setEnabled(true);
            mRecordState.setEnabled(false);
        }
    }

    /**
     * synchronized, and it calls AudioManager only on a real state change. Repeated mute or unmute
     * calls are therefore harmless.
     */
    public synchronized void setMusicStreamMute(boolean isMute) {
        if (mbMusicStreamMute != isMute) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMute);
            mbMusicStreamMute = isMute;
        }
    }

    private int getProgress() {
        return enableScrollListener ? mScrollView.getProgress() : mVideoEditorHandler.getCurrentPosition();
    }

    private void onScrollTo(int offset) {
        mScrollView.appScrollTo(offset, false);
    }

    /**
     * Each source entry is wrapped in a separate new AudioInfo for each list, so the working list
     * and the snapshot hold different objects.
     */
    private void resetLastAudioInfo() {
        mOldList.clear();
        mTempList.clear();
        ArrayList<AudioInfo> list = TempVideoParams.getInstance().getAudios();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            AudioInfo data = list.get(i);
            mTempList.add(new AudioInfo(data));
            mOldList.add(new AudioInfo(data));
        }
    }

    /**
     * While recording, the first call only stops the recording. A later call passes the commit to
     * the editor.
     */
    public void onSure() {
        if (mEditAudioIdCurrent == -1 && mIsRecording) {
            stopRecording(mVideoEditorHandler.getCurrentPosition());
        } else {
            mVideoEditorHandler.onSure();
        }
    }

    private void initThumbTimeLine() {
        mScrollView.setViewTouchListener(mViewTouchListener);
        fixThumbNail(CoreUtils.getMetrics().widthPixels / 2, mThumbNailLines, mDuration, mScrollView);
        mAudioView.setDuration(mDuration);
        initThumb();
    }

    private void preLoadAudio() {
        // A new list is handed to TempVideoParams, so later adds and removes on mTempList do not
        // change its contents.
        ArrayList<AudioInfo> audioInfos = new ArrayList<>();
        audioInfos.addAll(mTempList);
        TempVideoParams.getInstance().setAudioList(audioInfos);
        mVideoEditorHandler.onTagDataChange();
        mVideoEditorHandler.reload(true);
    }

    /**
     * Slides the panel down by its height over 300 ms and sets it to GONE only when the animation
     * ends.
     */
    private void hideRecordView() {
        int height = getResources().getDimensionPixelSize(R.dimen.record_container_height);
        ObjectAnimator tAnim = ObjectAnimator.ofFloat(mAddAudioContainer, View.TRANSLATION_Y, 0, height);
        tAnim.setDuration(300);
        tAnim.start();
        tAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAddAudioContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Removes every segment recorded since the panel opened from the view and the list. Ids
     * missing from mTempList, such as too-short recordings, are skipped. It then pushes the list
     * and hides the panel.
     */
    public void discardRecordings(DialogInterface dialog, int whichButton) {
        for (Integer id : mRecordList) {
            mAudioView.removeById(id);
            int index = getIndex(id);
            if (index != -1) {
                mTempList.remove(index);
            }
        }
        preLoadAudio();
        hideRecordView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsOnFront = true;
    }

    @Override
    public void onDestroyView() {
        // Detaches the scroll, touch and long-press listeners before the view is torn down.
        mScrollView.removeScrollListener(mScrollViewListener);
        mScrollView.setViewTouchListener(null);
        mScrollView.setLongListener(null);
        super.onDestroyView();
        mIsOnFront = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters the position listener that onCreate registered, so callbacks stop reaching
        // this fragment.
        if (mVideoEditorHandler != null) {
            if (mEditorPreviewPositionListener != null) {
                mVideoEditorHandler.unregisterEditorProgressListener(mEditorPreviewPositionListener);
                mEditorPreviewPositionListener = null;
            }
        }
        if (mThumbNailLines != null) {
            mThumbNailLines.recycle(false);
        }
        mAudioView.release();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must implement IVideoEditorHandler and IParamHandler, and the activity
        // VideoHandleListener and IAudioSelectHandler. Otherwise these casts throw
        // ClassCastException.
        mVideoEditorHandler = (IVideoEditorHandler) context;
        mVideoHandleListener = (VideoHandleListener) getActivity();
        mIAudioSelectHandler = (IAudioSelectHandler) getActivity();
        mParamData = ((IParamHandler) context).getParamData();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * A scroll seeks the editor unless it is a touch scroll during playback. For example, a finger
     * drag while playing only updates the label and highlight.
     */
    private final ScrollViewListener mScrollViewListener = new ScrollViewListener() {
        @Override
        public void onScrollBegin(View scrollView, int x, int y, boolean isTouch) {
            onScrollChanged();
        }

        @Override
        public void onScrollProgress(View scrollView, int x, int y, boolean isTouch) {
            if (!isTouch || !mVideoEditorHandler.isPlaying())
                mVideoEditorHandler.seekTo(getProgress());

            onScrollChanged();
        }

        @Override
        public void onScrollEnd(View scrollView, int x, int y, boolean isTouch) {
            if (!isTouch || !mVideoEditorHandler.isPlaying())
                mVideoEditorHandler.seekTo(getProgress());
            onScrollChanged();
            // After the first scroll end, getProgress reads the scroll view instead of the editor.
            if (!enableScrollListener) {
                enableScrollListener = true;
            }
        }
    };
    /**
     * When true, getMusicObjects reports the working list; otherwise it reports what
     * TempVideoParams holds.
     */
    private boolean mIsOnFront = false;
    /**
     * A single list instance is reused: it is cleared and refilled on each call, and null entries
     * are skipped.
     */
    private final ArrayList<Music> mAllAudioTracks = new ArrayList<>();

    private void addAudioData(ArrayList<AudioInfo> list) {
        if (mAllAudioTracks != null) {
            mAllAudioTracks.clear();
            int size = list.size();
            for (int index = 0; index < size; index++) {
                AudioInfo info = list.get(index);
                if (info != null) {
                    mAllAudioTracks.add(info.getAudio());
                }
            }
        }
    }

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
     * If judgeFirst is set and the selected id still exists, the result is true. Otherwise the
     * selection and the thumbnail owner id are cleared, and the list is scanned from last to first
     * for a segment whose start and end include the position.
     */
    private boolean isInEditingRegion(int currentPosition, boolean judgeFirst) {
        if (mTempList.size() > 0) {
            if (mEditAudioIdCurrent >= 0 && judgeFirst && Utils.getIndex(mTempList, mEditAudioIdCurrent) != -1) {
                return true;
            } else {
                mEditAudioIdCurrent = -1;
                mThumbNailLines.setBelongId(-1);
                for (int index = mTempList.size() - 1; index >= 0; index--) {
                    AudioInfo info = mTempList.get(index);
                    if (info != null && currentPosition >= info.getStartRecordTime() && currentPosition <= info.getEndRecordTime()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void exitAudioVolume() {
        $(R.id.audioLayout).setVisibility(View.VISIBLE);
        removeFragment(mAudioVolumeFragment);
        $(R.id.audioVolumeParent).setVisibility(View.GONE);
        mAudioVolumeFragment = null;
    }

    /**
     * Acts only when a segment lies under the playhead. It pauses playback and swaps the audio
     * layout for the volume child fragment. Both callbacks close the child, but only onSure sets
     * isAdjustSound.
     */
    private void onVolumeClick() {
        AudioInfo audioInfo = getAudioInfo();
        if (audioInfo != null) {
            editorPause();
            mAudioVolumeFragment = AudioVolumeFragment.newInstance();
            mAudioVolumeFragment.setCallback(new AudioVolumeFragment.IAudioVolumeCallback() {
                @Override
                public void onBack() {
                    isAdjustSound = false;
                    exitAudioVolume();
                }

                @Override
                public void onSure() {
                    isAdjustSound = true;
                    exitAudioVolume();
                }
            });
            mAudioVolumeFragment.setAudioInfo(audioInfo);
            int yinliangyiceng = R.id.audioVolumeParent;
            $(yinliangyiceng).setVisibility(View.VISIBLE);
            changeFragment(yinliangyiceng, mAudioVolumeFragment);
            $(R.id.audioLayout).setVisibility(View.GONE);
        }
    }

    private AudioInfo getAudioInfo() {
        int currentPosition = mVideoEditorHandler.getCurrentPosition();
        // Negative positions are treated as 0.
        return Utils.getTopItems(mTempList,
                Math.max(0, currentPosition), -1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When focus returns, the icon and editor are re-synced to whether the editor reports
        // playing.
        if (hasFocus) {
            if (mVideoEditorHandler.isPlaying()) {
                editorStart();
            } else {
                editorPause();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_RECORD_AUDIO_CODE) {
            // Recording restarts only for a single granted result; anything else shows the
            // permission toast.
            if (grantResults != null && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onStartClick();
            } else {
                onToast(R.string.permission_audio_error_p_allow);
            }
        }
    }

    /**
     * Saves the working list without reloading the editor, unlike preLoadAudio.
     */
    public void saveAudioData() {
        ArrayList<AudioInfo> audioInfos = new ArrayList<>();
        audioInfos.addAll(mTempList);
        TempVideoParams.getInstance().setAudioList(audioInfos);
        mVideoEditorHandler.onTagDataChange();
    }

    /**
     * Makes getMusicObjects fall back to TempVideoParams, fills the track list from the snapshot
     * and pauses playback.
     */
    public void resetAlreadyRecordAudioObject() {
        mIsOnFront = false;
        addAudioData(mOldList);
        mVideoEditorHandler.pause();
    }

    public void setAudioListener(IAudioListener iAudioListener) {
        this.iAudioListener = iAudioListener;
    }

    private IAudioListener iAudioListener;

    public interface IAudioListener {
        void onMusicEffect();
    }

    public interface IAudioDialogCallBack {

        void onSure();

    }

    public static AudioFragment newInstance(boolean param_gone_bottom_menu, boolean fun_edit) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("param_gone_bottom_menu", param_gone_bottom_menu);
        bundle.putBoolean("Small_function", fun_edit);
        AudioFragment audioFragment = new AudioFragment();
        audioFragment.setArguments(bundle);
        return audioFragment;
    }

    /**
     * The negative button has no listener. The positive button runs callBack.onSure when a
     * callback was given.
     */
    public void onCreateAlertDialog(IAudioDialogCallBack callBack) {
        SysAlertDialog.showAlertDialog(getContext(), getString(R.string.dialog_tips),
                getString(R.string.cancel_all_changed), getString(R.string.cancel), null, getString(R.string.sure),
                (dialog, which) -> {
                    if (callBack != null) {
                        callBack.onSure();
                    }
                });
    }

    /**
     * Puts the snapshot list itself back into TempVideoParams, clears the working list, and
     * reloads the editor while keeping the same playhead position.
     */
    public void onAudioFragmentClear() {
        mIsOnFront = false;
        TempVideoParams.getInstance().setAudioList(mOldList);
        mVideoEditorHandler.onTagDataChange();
        mTempList.clear();
        int currentPosition = mVideoEditorHandler.getCurrentPosition();
        mVideoEditorHandler.reload(true);
        mVideoEditorHandler.seekTo(currentPosition);
        mEditAudioIdCurrent = -1;
    }

    /**
     * The comparison depends on order: the same segments in a different order count as changed,
     * and equality is decided by AudioInfo.equals.
     */
    public boolean hasChanged() {
        int size = mTempList.size();
        int oldSize = mOldList.size();
        if (size != oldSize) {
            return true;
        }
        for (int index = 0; index < size; index++) {
            if (!mTempList.get(index).equals(mOldList.get(index))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int onBackPressed() {
        // Returns -1 when the open volume fragment handled the back press.
        if (mAudioVolumeFragment != null && mAudioVolumeFragment.isAdded()) {
            mAudioVolumeFragment.onBackPressed();
            return -1;
        }
        return super.onBackPressed();
    }

    public String getTimeMs(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPlayerPauseUI();
    }

    @Override
    public void onPlayerPauseUI() {
        if (null != mPlayState) {
            mPlayState.setImageResource(R.drawable.vepub_edit_music_play);
        }
    }

    public void isPlay() {
        playTime = mVideoEditorHandler.getCurrentPosition();
    }

    public void setPlayStateImage() {
        // A nonzero position saved by isPlay shows the pause icon, so a saved position of 0 always
        // shows the play icon.
        if (playTime != 0) {
            mPlayState.setImageResource(R.drawable.vepub_edit_music_pause);
        } else {
            mPlayState.setImageResource(R.drawable.vepub_edit_music_play);
        }
    }

    public void onVideoPlaying(int time) {
        if (mCurrentAudioInfoListening != null) {

            // Once playback passes the auditioned segment's end, and no volume change was
            // confirmed, playback pauses. The original mix factor is then restored and the
            // audition ends.
            if (!isAdjustSound && time > mCurrentAudioInfoListening.getEndRecordTime()) {
                mVideoEditorHandler.pause();
                mPlayState.setImageResource(R.drawable.vepub_edit_music_play);
                mVideoEditorHandler.getEditorVideo().setOriginalMixFactor(mVideoOriginalMixFactor);
                mCurrentAudioInfoListening = null;
                isAdjustSound = false;
            }
        }
    }


    private int playTime;
    private boolean isAdjustSound = false;
    /**
     * Ids of segments recorded since the panel was last opened, used by discardRecordings.
     */
    private final List<Integer> mRecordList = new ArrayList<>();
}
