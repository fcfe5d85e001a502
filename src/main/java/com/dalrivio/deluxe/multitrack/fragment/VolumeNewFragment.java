/*
 * Shows a volume slider for one media object, taken either from the first media of a Scene or from
 * a CollageInfo. setScene and setCollageInfo may run before or after the view exists, so they
 * null-check the views, and init() reapplies whichever source is already stored when the view is
 * created, with the scene taking priority. Dragging the slider writes the new mix factor to both
 * the media object and its VideoOb tag, then refreshes the media. The listener gets onPause when a
 * drag starts and onSure on back. If no source is set, the mask view is made visible.
 */
package com.dalrivio.deluxe.multitrack.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;

import editor.listeners.VolumeBackClickListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class VolumeNewFragment extends BaseFragment {
    private Scene mScene;
    private CollageInfo mCollageInfo;

    private ExtSeekBar2 mSbVolume;
    private View mMask;
    private OnVolumeListener mListener;
    /**
     * The object the slider edits, kept in step with whichever source was set last.
     */
    private MediaObject mMediaObject;

    public static VolumeNewFragment newInstance() {
        return new VolumeNewFragment();
    }

    private void initView() {
        mSbVolume = $(R.id.b0x);
        SeekBar.OnSeekBarChangeListener sbListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mMediaObject != null) {
                    // Maps progress onto 0–100 through the bar's max: progress 50 of max 200 gives
                    // 0.5 and a vol of 50; the int cast truncates.
                    float proportion = 1.0f * progress / seekBar.getMax();
                    int vol = (int) (100 * proportion);
                    // The VideoOb tag is created from the media path on first use, so the factor
                    // is stored on the tag as well as on the media object.
                    VideoOb thisOb = (VideoOb) mMediaObject.getTag();
                    if (thisOb == null) {
                        thisOb = VideoOb.createVideoOb(mMediaObject.getMediaPath());
                        mMediaObject.setTag(thisOb);
                    }
                    thisOb.setMixFactor(vol);
                    mMediaObject.setMixFactor(vol);
                    mMediaObject.refresh();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        mSbVolume.setOnSeekBarChangeListener(sbListener);

        mMask = $(com.dalrivio.lite.R.id.mask);
    }

    @Override
    public int onBackPressed() {
        // Clears both sources, so a later init() on this instance starts from the mask branch
        // unless a setter runs again.
        mScene = null;
        mCollageInfo = null;
        if (mListener != null) {
            mListener.onSure();
        }
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.hp, container, false);
        $(R.id.hh).setOnClickListener(new VolumeBackClickListener(this));
        TextView title = $(R.id.bbv);
        title.setText(R.string.p7);
        initView();
        init();
        return mRoot;
    }

    /**
     * Runs after initView(), because it needs mSbVolume and mMask to exist.
     */
    private void init() {
        if (mScene != null) {
            mMediaObject = mScene.getAllMedia().get(0);
            mSbVolume.setProportion(1.0f);
            mSbVolume.setProgress(mMediaObject.getMixFactor());
        } else if (mCollageInfo != null) {
            mMediaObject = mCollageInfo.getMediaObject();
            mSbVolume.setProportion(1.0f);
            mSbVolume.setProgress(mMediaObject.getMixFactor());
        } else {
            mMask.setVisibility(View.VISIBLE);
        }
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        // A null source only makes the mask visible; the previous mCollageInfo and mMediaObject
        // stay in place.
        if (collageInfo == null) {
            if (mMask != null) {
                mMask.setVisibility(View.VISIBLE);
            }
        } else {
            mCollageInfo = collageInfo;
            mMediaObject = mCollageInfo.getMediaObject();
            if (mSbVolume != null) {
                mSbVolume.setProportion(1.0f);
                mSbVolume.setProgress(mMediaObject.getMixFactor());
            }

            if (mMask != null) {
                mMask.setVisibility(View.GONE);
            }
        }
    }

    public void setScene(Scene scene) {
        if (scene == null) {
            if (mMask != null) {
                mMask.setVisibility(View.VISIBLE);
            }
        } else {
            mScene = scene;
            mMediaObject = mScene.getAllMedia().get(0);
            if (mSbVolume != null) {
                mSbVolume.setProportion(1.0f);
                mSbVolume.setProgress(mMediaObject.getMixFactor());
            }

            if (mMask != null) {
                mMask.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(OnVolumeListener listener) {
        mListener = listener;
    }

    /**
     * onPause is called when a slider drag begins, and onSure when back is pressed.
     */
    public interface OnVolumeListener {
        void onSure();

        void onPause();
    }
}
