/*
 * Changes the playback speed of one target: the current scene's first clip, a picture-in-picture
 * overlay, or a sound. The setter that chooses the target also stores its current speed as
 * mOldSpeed and shows it. The seek bar's progress is mapped onto speed piecewise. Dragging only
 * updates the label. The first drag saves one undo step for the whole session, and releasing the
 * bar applies the speed and previews it. Back restores mOldSpeed and removes that undo step, while
 * OK keeps the change. Both forget the target and report onSure to the host.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;

import java.text.DecimalFormat;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Constant speed of the current clip (mode 1), picture-in-picture (mode 5) or sound (mode 4).
 * The bar has four equal segments for 0.25-0.5, 0.5-1, 1-2 and 2-4 times.
 */
public class SpeedFragment extends BaseFragment {
    private static final int MAX = 100;
    private VideoHandlerListener mListener;
    private ExtSeekBar2 mSbSpeed;
    private TextView mTvSpeed;
    private int mMode = 1;
    private Scene mScene;
    private MediaObject mMediaObject;
    private CollageInfo mCollageInfo;
    private SoundInfo mSoundInfo;
    /**
     * The target's speed when it was chosen, shown at first and restored on back.
     */
    private float mOldSpeed = 1f;
    /**
     * Whether an undo step has been saved since the page was last shown. It is true from the first
     * drag until back, and it is reset when the page is shown again.
     */
    private boolean mIsChange = false;

    public static SpeedFragment newInstance() {
        return new SpeedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    public void setPIPObject(CollageInfo collageInfo) {
        mMode = EditStaticCode.MODE_PIP;
        mScene = null;
        mSoundInfo = null;
        mCollageInfo = collageInfo;
        mMediaObject = collageInfo == null ? null : collageInfo.getMediaObject();
        mOldSpeed = mMediaObject == null ? 1f : mMediaObject.getSpeed();
        showSpeed();
    }

    public void setSound(SoundInfo soundInfo) {
        mMode = EditStaticCode.MODE_AUDIO;
        mScene = null;
        mMediaObject = null;
        mSoundInfo = soundInfo;
        mOldSpeed = soundInfo == null ? 1f : soundInfo.getSpeed();
        showSpeed();
    }

    @Override
    public void switchScene() {
        mMode = EditStaticCode.MODE_SPINDLE;
        mSoundInfo = null;
        mMediaObject = null;
        mScene = mListener == null ? null : mListener.getCurrentScene();
        // A clip's speed is read from the scene's first media item, the same one that applySpeed
        // changes.
        mOldSpeed = mScene == null ? 1f : mScene.getAllMedia().get(0).getSpeed();
        showSpeed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.BLACK);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText(R.string.preview_speed);
        mTvSpeed = new TextView(context);
        mTvSpeed.setTextColor(Color.WHITE);
        mSbSpeed = new ExtSeekBar2(context);
        mSbSpeed.setMax(MAX);
        mSbSpeed.setHidePrompt();
        Button sure = new Button(context);
        sure.setText(android.R.string.ok);
        root.addView(title);
        root.addView(mTvSpeed);
        root.addView(mSbSpeed, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(sure);
        mRoot = root;
        sure.setOnClickListener(v -> onSure());
        mSbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags update the label while moving. The speed is applied only on
                    // release, in onStopTrackingTouch.
                    float speed = calculateSpeed(progress, seekBar.getMax());
                    mTvSpeed.setText(formatSpeed(speed));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onSaveStep();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applySpeed(calculateSpeed(seekBar.getProgress(), seekBar.getMax()));
            }
        });
        showSpeed();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
        }
    }

    private void showSpeed() {
        // Setters can run before the view exists. In that case onCreateView calls this again once
        // the bar is built.
        if (mSbSpeed == null) {
            return;
        }
        // The cast drops any fraction. For example, 1.3 maps to 57.5 and the bar sits at 57, while
        // the label still shows x1.30 from the exact speed.
        mSbSpeed.setProgress((int) calculateProgress(mOldSpeed, mSbSpeed.getMax()));
        mTvSpeed.setText(formatSpeed(mOldSpeed));
    }

    private void onSaveStep() {
        // Later drags in the same session reuse the first undo step, so back can undo the whole
        // session with one delete.
        if (mIsChange) {
            return;
        }
        mIsChange = true;
        // The undo step is tagged 1 for a clip, 5 for a picture-in-picture and the sound's own
        // mode (32, 33 or 34) for a sound.
        int mode = mMode == EditStaticCode.MODE_AUDIO ? (mSoundInfo == null ? 0 : mSoundInfo.getMode()) : mMode;
        mListener.getParamHandler().onSaveStep(getString(R.string.preview_speed), mode);
    }

    private void applySpeed(float speed) {
        if (mMode == EditStaticCode.MODE_SPINDLE) {
            if (mScene == null) {
                mScene = mListener.getCurrentScene();
            }
            if (mScene == null) {
                return;
            }
            mScene.getAllMedia().get(0).setSpeed(speed);
            // The engine has to be given the changed scene before the preview, or it would still
            // play at the old speed.
            mListener.getEditorVideo().updateScene(mScene);
            // Previewed 50 ms inside each end of the scene, as the other clip tools do.
            int[] time = mListener.getIndexTime();
            // The array comes from the listener and is changed in place before it is passed back
            // through onSpeed.
            time[0] += 50;
            time[1] -= 50;
            mListener.onSpeed(false, time);
        } else if (mMode == EditStaticCode.MODE_PIP) {
            if (mMediaObject == null) {
                return;
            }
            mMediaObject.setSpeed(speed);
            // The overlay's timing has to be recomputed from the new speed before it is written
            // into the editor video and its start-to-end span is previewed.
            mCollageInfo.updateSpeed();
            DataManager.upInsertCollage(mListener.getEditorVideo(), mCollageInfo);
            mListener.onSpeed(true, new int[]{mCollageInfo.getStart(), mCollageInfo.getEnd()});
        } else if (mMode == EditStaticCode.MODE_AUDIO) {
            if (mSoundInfo == null) {
                return;
            }
            mSoundInfo.setSpeed(speed);
            mListener.onRefresh(true);
        }
    }

    private void onSure() {
        // Forgetting the targets makes a later apply a no-op until a setter or switchScene picks a
        // target again.
        mScene = null;
        mMediaObject = null;
        mCollageInfo = null;
        mSoundInfo = null;
        mListener.onSure(false);
    }

    @Override
    public int onBackPressed() {
        if (mIsChange) {
            // Applying the old speed through the same path also refreshes the preview before the
            // saved undo step is removed.
            applySpeed(mOldSpeed);
            mListener.getParamHandler().onDeleteStep();
            mIsChange = false;
        }
        onSure();
        return -1;
    }

    private static String formatSpeed(float speed) {
        // Always shows two decimals, for example 0.25 as "x0.25" and 4 as "x4.00".
        return "x" + new DecimalFormat("##0.00").format(speed);
    }

    /**
     * @return the speed at that progress: four equal segments for 0.25-0.5, 0.5-1, 1-2 and 2-4
     */
    static float calculateSpeed(float progress, int max) {
        // With max 100 each segment is 25 wide. Progress 60 gives index 2 and base 1, so the speed
        // is 1 + (60 - 50) * 1 / 25 = 1.4. Progress 0 gives 0.25, and progress 100 is held in the
        // last segment by the min, giving 2 + 25 * 2 / 25 = 4.
        float segment = max / 4f;
        int index = Math.min(3, (int) (progress / segment));
        float base = 0.25f * (1 << index);
        return base + (progress - index * segment) * base / segment;
    }

    /**
     * Inverse of {@link #calculateSpeed(float, int)}.
     */
    static float calculateProgress(float speed, int max) {
        float segment = max / 4f;
        // Speeds outside 0.25 to 4 are first clamped, so 8 lands at the bar's end. For example,
        // 1.4 gives index 2 and base 1, and the progress is 50 + 0.4 * 25 = 60.
        speed = Math.max(0.25f, Math.min(4f, speed));
        int index = speed < 0.5f ? 0 : speed < 1f ? 1 : speed < 2f ? 2 : 3;
        float base = 0.25f * (1 << index);
        return index * segment + (speed - base) * segment / base;
    }
}
