/*
 * Edits how long one clip lasts, using a seek bar. The clip is either the first media of the
 * current main-track scene or a collage (picture-in-picture) clip. restore() picks the clip from
 * mScene or mCollageInfo, sets the bar's scale and position, and shows the mask instead of the
 * apply button when the scene clip is a video. Dragging writes the new duration straight into the
 * MediaObject. Releasing the bar pushes the change to the editor through VideoHandlerListener and
 * may move the playhead. The apply button copies the duration to every image clip, and mIsChange
 * limits undo saving to at most one step each time the fragment is shown.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import editor.listeners.effects.PictureDurationBackClickListener;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 画面时长
 */

public class PictureDurationFragment extends BaseFragment {
    /**
     * Host activity, cast in onAttach; it supplies the scene list, the edit-mode handler, the
     * editor and playback control.
     */
    private VideoHandlerListener mListener;
    private ThumbNailView mThumbNailView;
    /**
     * setCollageInfo clears this, and switchScene clears mCollageInfo when it sets this, so each
     * call leaves one mode chosen.
     */
    private Scene mScene;
    private CollageInfo mCollageInfo;
    /**
     * Clip being edited; restore() assigns it from the active scene or collage.
     */
    private MediaObject mMediaObject;
    private TextView mBtnApply;
    /**
     * Durations here are in seconds, as the Utils.s2ms conversions show; this is the smallest
     * full-scale value of the bar.
     */
    private static final int MAX_DURATION = 30;
    /**
     * Full-scale duration of the seek bar; restore() raises it to the clip length only in scene
     * mode.
     */
    private float mMaxDuration = MAX_DURATION;
    private ExtSeekBar2 mSeekBar2;
    private View mMask;
    /**
     * True once an undo step has been considered since the fragment was last shown.
     */
    private boolean mIsChange = false;

    public PictureDurationFragment() {
    }

    /**
     * Copies the edited clip's duration to all image clips; e.g. if the edited clip's scene starts
     * at 3 s and lasts 4 s, the playhead goes to 3 + 4/2 = 5 s.
     */
    private void appAll() {
        float duration = mMediaObject.getDuration();
        if (mScene != null) {
            float time = 0;
            float seekTime = 0;
            List<Scene> scenes = mListener.getSceneList();
            MediaObject mediaObject;
            MediaType type;
            for (Scene scene : scenes) {
                // Only the first media of each scene is read or changed.
                mediaObject = scene.getAllMedia().get(0);
                type = mediaObject.getMediaType();
                if (type == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setIntrinsicDuration(duration);
                    if (mMediaObject.getId() == mediaObject.getId()) {
                        seekTime = time + duration / 2;
                    }
                }
                // Every scene's length is added, image or not, so time is always the start of the
                // next scene.
                time += scene.getDuration();
            }
            mListener.onRefresh(true);
            mListener.onSeekTo(Utils.s2ms(seekTime), true);
            mListener.freshDataGroup();
        } else if (mCollageInfo != null) {
            ArrayList<CollageInfo> collageInfoArrayList = mListener.getParamHandler().getCollageList();
            for (CollageInfo collageInfo : collageInfoArrayList) {
                MediaObject mediaObject = collageInfo.getMediaObject();
                MediaType type = mediaObject.getMediaType();
                if (type == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setIntrinsicDuration(duration);
                    // Collage clips keep their timeline start; only the end moves to start +
                    // duration.
                    mediaObject.setTimelineRange(mediaObject.getTimelineFrom(), mediaObject.getTimelineFrom() + duration);
                }
            }
            // The whole collage list is written back to the editor in one call.
            DataManager.updateCollage(mListener.getEditorVideo(), collageInfoArrayList);
        }
        // The toast is shown in every branch, including when no scene or collage is set.
        onToast(getString(R.string.afn));
    }

    /**
     * In scene mode, switchScene first resolves the current scene, then restore reloads the
     * controls.
     */
    private void init() {
        if (mCollageInfo == null) {
            switchScene();
        }
        restore();
    }

    private void initView() {
        mThumbNailView = $(R.id.b95);
        mMask = $(com.dalrivio.lite.R.id.mask);
        mSeekBar2 = $(R.id.b0k);
        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Filled on touch start, only in spindle mode with a scene; onStopTrackingTouch reads
            // it under the same conditions, with index 0 as range start and index 1 as range end
            // in ms.
            public int[] time;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps progress to seconds; e.g. a bar max of 1000, progress 250 and
                    // mMaxDuration 30 give 7.5 s, and the 0.005 floor keeps zero progress from
                    // yielding zero duration.
                    float proportion = progress * 1f / mSeekBar2.getMax();
                    float duration = Math.max(mMaxDuration * proportion, 0.005f);
                    Log.e(TAG, "onProgressChanged: " + progress + "=duration==>" + duration);
                    // Saved before the first change so undo restores the earlier duration.
                    onSaveStep();
                    if (mScene != null) {
                        mMediaObject.setIntrinsicDuration(duration);
                    } else if (mCollageInfo != null) {
                        mMediaObject.setIntrinsicDuration(duration);
                        // Collage clips also move their timeline end, keeping the start fixed.
                        mMediaObject.setTimelineRange(mMediaObject.getTimelineFrom(), mMediaObject.getTimelineFrom() + duration);
                    }
                    mThumbNailView.fresh();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE && mScene != null) {
                    mListener.getEditorVideo().updateScene(mScene);
                    time = mListener.getIndexTime();
                    mListener.onVideoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int editMode = mListener.getParamHandler().getEditMode();
                if (editMode == EditStaticCode.MODE_SPINDLE) {
                    if (mScene != null) {
                        mListener.getEditorVideo().updateScene(mScene);
                        // The new duration in ms, for comparison with the captured range.
                        int duration = Utils.s2ms(mMediaObject.getDuration());
                        mListener.onSpeed(false, null);
                        // If the shortened clip ends more than 50 ms before the old end, seek 50
                        // ms before the new end; e.g. start 2000, end 10000, duration 5000 gives
                        // 7000 < 9950, so seek to 6950.
                        if (time[0] + duration < (time[1] - 50)) {
                            mListener.onSeekTo(time[0] + duration - 50, true);
                        }
                    }
                } else if (editMode == EditStaticCode.MODE_PIP) {
                    if (mCollageInfo != null) {
                        // Timeline end in ms, despite the name; a playhead past it is pulled back
                        // 50 ms inside the clip.
                        int proportion = Utils.s2ms(mMediaObject.getTimelineTo());
                        if (proportion < mListener.getCurrentPosition()) {
                            mListener.onSeekTo(proportion - 50, false);
                        }
                        DataManager.upInsertCollage(mListener.getEditorVideo(), mCollageInfo);
                        mListener.freshDataGroup();
                    }
                }

            }
        });
    }

    public static PictureDurationFragment newInstance() {
        return new PictureDurationFragment();
    }

    /**
     * Records at most one undo step per showing. The flag is set even when the mode matches
     * neither branch, so no step is saved later in that showing either.
     */
    private void onSaveStep() {
        if (!mIsChange) {
            EditDataHandler editDataHandler = mListener.getParamHandler();
            int editMode = editDataHandler.getEditMode();
            if (editMode == EditStaticCode.MODE_SPINDLE) {
                editDataHandler.onSaveStep(getString(R.string.aal), EditStaticCode.MODE_SPINDLE);
            } else if (editMode == EditStaticCode.MODE_PIP && mCollageInfo != null) {
                editDataHandler.onSaveStep(getString(R.string.aal), EditStaticCode.MODE_PIP);
            }
            mIsChange = true;
        }

    }

    /**
     * Returns early until the views exist. Otherwise a video clip gets the mask and a hidden apply
     * button, and an image clip gets the reverse.
     */
    private void restore() {
        if (mMask == null)
            return;
        float duration = 0;
        if (mScene != null) {
            mMediaObject = mScene.getAllMedia().get(0);
            MediaType type = mMediaObject.getMediaType();
            int visibility = type == MediaType.MEDIA_VIDEO_TYPE ? View.VISIBLE : View.GONE;
            mMask.setVisibility(visibility);
            mBtnApply.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            // Widens the bar so a clip longer than 30 s still fits; e.g. a 45 s clip makes the
            // full scale 45.
            mMaxDuration = Math.max(mMediaObject.getDuration(), MAX_DURATION);
            duration = mMediaObject.getDuration();
        } else {
            if (mCollageInfo != null) {
                mMask.setVisibility(View.GONE);
                mBtnApply.setVisibility(View.VISIBLE);
                mMediaObject = mCollageInfo.getMediaObject();
                duration = mCollageInfo.getMediaObject().getDuration();
            } else {
                mMask.setVisibility(View.VISIBLE);
                mBtnApply.setVisibility(View.GONE);
                return;
            }
        }
        mThumbNailView.setMediaObject(mCollageInfo != null, mMediaObject);
        mSeekBar2.setProportion(1000f / mMaxDuration);
        // Position is duration over full scale; e.g. 6 s of 30 s sets a fifth of the bar's max.
        mSeekBar2.setProgress((int) ((duration / mMaxDuration) * mSeekBar2.getMax()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    /**
     * Clears both targets, so a later restore shows the mask until a target is set again.
     */
    @Override
    public int onBackPressed() {
        mCollageInfo = null;
        mScene = null;
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView and mBtnApply must be set before init, because restore uses the seek bar,
        // thumbnail view, mask and apply button.
        mRoot = inflater.inflate(R.layout.g6, container, false);
        $(R.id.hh).setOnClickListener(new PictureDurationBackClickListener(this));
        TextView tvTitle = $(R.id.bbv);
        tvTitle.setText(R.string.ayi);
        mBtnApply = $(R.id.fa);
        mBtnApply.setOnClickListener(view -> {
            appAll();
        });
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reset so the first drag after reshowing saves a fresh undo step.
            mIsChange = false;
            restore();
        }
    }

    /**
     * Does not refresh the views; the new clip is loaded on the next restore, from onCreateView or
     * onHiddenChanged.
     */
    public void setCollageInfo(CollageInfo collageInfo) {
        mScene = null;
        mCollageInfo = collageInfo;
    }

    /**
     * Picks the current scene only when a listener exists, isNoPreview is true and the mode is
     * spindle; otherwise the previous target stays and is just reloaded.
     */
    @Override
    public void switchScene() {
        if (mListener != null && mListener.isNoPreview()) {
            if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
                mCollageInfo = null;
                mScene = mListener.getCurrentScene();
            }
        }
        restore();
    }
}
