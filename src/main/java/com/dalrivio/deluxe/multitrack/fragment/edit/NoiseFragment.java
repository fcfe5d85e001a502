/*
 * Lets the user pick a noise-reduction level from 1 to 5 for one target at a time: a sound
 * (SoundInfo), a collage item's media, or the first media of the current scene. setSoundInfo and
 * setCollageInfo each set their own target and clear the other two; when neither is set,
 * switchScene falls back to the scene media. Moving the slider records one undo step per showing,
 * then writes the slider index to the target. Going back reports to the host and clears every
 * target.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.ListSeekBarView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.lite.R;

import java.util.ArrayList;
import java.util.List;

public class NoiseFragment extends BaseFragment {
    private ListSeekBarView mLsbNoise;
    private View mMask;

    private MediaObject mMediaObject;
    private SoundInfo mSoundInfo;
    private CollageInfo mCollageInfo;
    private VideoHandlerListener mListener;

    /**
     * True once an undo step has been saved for this showing, so further drags only change the
     * level; onHiddenChanged resets it when the fragment is shown again.
     */
    private boolean mIsChange = false;

    public static NoiseFragment newInstance() {
        return new NoiseFragment();
    }

    /**
     * The setters only store the target while the view is missing, so this applies any stored
     * target to the slider once the view exists.
     */
    private void init() {
        if (mSoundInfo != null) {
            setSoundInfo(mSoundInfo);
        } else if (mCollageInfo != null) {
            setCollageInfo(mCollageInfo);
        } else {
            switchScene();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener, or this cast throws ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.fl, container, false);

        $(magicvideo.videoeditor.videomaker.videocollage.R.id.hh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTo = $(magicvideo.videoeditor.videomaker.videocollage.R.id.bbv);
        tvTo.setText(magicvideo.videoeditor.videomaker.videocollage.R.string.oj);

        // initView must run first so mLsbNoise and mMask are non-null when init updates them.
        initView();
        init();

        return mRoot;
    }

    @Override
    public int onBackPressed() {
        // The host is told false and then given the id of the sound or collage target, if either
        // is set. The targets are cleared afterwards, so the next showing falls back to scene
        // media unless a setter is called again.
        mListener.onSure(false);
        if (mSoundInfo != null) {
            mListener.onSelectData(mSoundInfo.getId());
        } else if (mCollageInfo != null) {
            mListener.onSelectData(mCollageInfo.getId());
        }

        this.mMediaObject = null;
        this.mSoundInfo = null;
        this.mCollageInfo = null;
        return -1;
    }

    private void initView() {
        mLsbNoise = $(magicvideo.videoeditor.videomaker.videocollage.R.id.afs);
        mMask = $(R.id.mask);

        // Labels "1" to "5" sit at indices 0 to 4, and the default index 2 shows "3". The stored
        // level is the index, not the label.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("1");
        strings.add("2");
        strings.add("3");
        strings.add("4");
        strings.add("5");
        mLsbNoise.setData(strings, 2);
        mLsbNoise.setTextSize(CoreUtils.dpToPixel(16F));
        mLsbNoise.setSeparation(10);
        mLsbNoise.setListener(new ListSeekBarView.OnListSeekBarListener() {
            @Override
            public void onChange(int index, String str) {
                onSwitch(index);
            }
        });
    }


    private void onSwitch(int index) {
        // Only the first change in a showing saves an undo step, in the mode that matches
        // whichever target is set.
        if (!mIsChange) {
            mIsChange = true;
            if (mMediaObject != null) {
                mListener.getParamHandler().onSaveStep(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.aao), EditStaticCode.MODE_SPINDLE);
            } else if (mCollageInfo != null) {
                mListener.getParamHandler().onSaveStep(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.aao), EditStaticCode.MODE_PIP);
            } else if (mSoundInfo != null) {
                mListener.getParamHandler().onSaveStep(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.aao), EditStaticCode.MODE_RECORDING);
            }
        }
        // For example, choosing "4" gives index 3, so setMusicNsLevel(3) is called. Media objects
        // are refreshed afterwards, but a SoundInfo is not.
        if (mMediaObject != null) {
            mMediaObject.setMusicNsLevel(index);
            mMediaObject.refresh();
        } else if (mCollageInfo != null) {
            mCollageInfo.getMediaObject().setMusicNsLevel(index);
            mCollageInfo.getMediaObject().refresh();
        } else if (mSoundInfo != null) {
            mSoundInfo.setMusicNsLevel(index);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-syncs the slider with the current target's stored level each time the fragment is
            // shown.
            mIsChange = false;
            if (mSoundInfo != null) {
                setSoundInfo(mSoundInfo);
            } else if (mCollageInfo != null) {
                setCollageInfo(mCollageInfo);
            } else {
                switchScene();
            }
        }
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
        mMediaObject = null;
        mSoundInfo = null;

        // Before the view exists this only stores the target. Hiding the mask makes the slider
        // usable.
        if (mLsbNoise != null) {
            mMask.setVisibility(View.GONE);
            mLsbNoise.setIndex(mCollageInfo.getMediaObject().getMusicNsLevel());
        }
    }

    public void setSoundInfo(SoundInfo info) {
        mSoundInfo = info;
        mMediaObject = null;
        mCollageInfo = null;

        if (mLsbNoise != null) {
            mMask.setVisibility(View.GONE);
            mLsbNoise.setIndex(mSoundInfo.getMusicNsLevel());
        }
    }

    @Override
    public void switchScene() {
        // A sound or collage target takes precedence, so the scene is used only when neither is
        // set.
        if (mSoundInfo != null || mCollageInfo != null) {
            return;
        }
        mMediaObject = null;
        Scene scene = mListener.getCurrentScene();
        if (scene == null) {
            return;
        }

        if (mLsbNoise == null) {
            return;
        }
        List<MediaObject> list = scene.getAllMedia();
        // Only the scene's first media is adjusted, so this assumes the scene holds at least one
        // media.
        mMediaObject = list.get(0);
        // noise reduction does not apply to images
        if (mMediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            // The mask covers the slider and the index is left unchanged.
            mMask.setVisibility(View.VISIBLE);
        } else {
            mMask.setVisibility(View.GONE);
            mLsbNoise.setIndex(mMediaObject.getMusicNsLevel());
        }
    }
}
