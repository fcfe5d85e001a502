/*
 * Shows a voice-changer panel that applies a sound filter or a custom pitch to the audio the
 * host's current edit mode points at. That target is the first media of the current scene, a given
 * SoundInfo or the handler's own music and sound-effect settings, or a collage item's media.
 * onCreateView wires the pitch SeekBar and the horizontal effect list, then reset marks the list
 * item matching the target's current filter. Every handler re-reads the edit mode from the host
 * listener when it runs, so the same views serve all modes. The mIsChange flag makes each editing
 * session call onSaveStep once, before its first change.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.adapter.VoiceChangerAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.MusicEffectInfo;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 变声
 */
public class VoiceChangerFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private SeekBar mSbar;
    /**
     * Effect entries in display order; positions in this list are the adapter positions that reset
     * and getCheckIndex work with.
     */
    private final ArrayList<MusicEffectInfo> mList = new ArrayList<>();
    private VoiceChangerAdapter mAdapter;
    /**
     * Pitch read from the edit target in init and used only to place the SeekBar at start; it
     * stays 0 in PIP mode when no collage item is set.
     */
    private float mPitchBackup = 0;
    /**
     * Two panels that swap: the pitch slider shows only after the first list item is picked, and
     * back returns to the effect list.
     */
    private View mViewPitch, mViewEffect;
    /**
     * True once onSaveStep has run for the current session, so later drags and clicks don't save
     * again; it is cleared when the fragment is shown again, when the pitch panel is left, and
     * after the first item is picked.
     */
    private boolean mIsChange = false;
    /**
     * Audio target in audio mode; when null, pitch and effect go to the param handler's music
     * settings instead.
     */
    private SoundInfo mMusic;
    private CollageInfo mCollageInfo;
    /**
     * Covers the panel when the current scene's first media is an image.
     */
    private View mMask;
    private Scene mScene;

    public static VoiceChangerFragment newInstance() {
        return new VoiceChangerFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            mMask.setVisibility(View.GONE);
            switchScene();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.gp, container, false);
        $(R.id.hh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) $(R.id.bbv)).setText(R.string.p6);
        initView();
        init();
        return mRoot;
    }

    @Override
    public int onBackPressed() {
        // Back first closes the pitch panel and returns to the effect list; only from the list
        // does it tell the host to leave, with onSure(false). Both paths return -1.
        if (mViewPitch.getVisibility() == View.VISIBLE) {
            mIsChange = false;
            mViewPitch.setVisibility(View.GONE);
            mViewEffect.setVisibility(View.VISIBLE);
        } else {
            mListener.onSure(false);
        }
        return -1;
    }

    private void initView() {
        mViewPitch = $(com.dalrivio.lite.R.id.pitchParent);
        mViewEffect = $(com.dalrivio.lite.R.id.effectParent);
        mRecyclerView = $(com.dalrivio.lite.R.id.recyclerViewFilter);
        mSbar = $(com.dalrivio.lite.R.id.sbarPitch);
        mMask = $(com.dalrivio.lite.R.id.mask);

    }

    private void init() {
        // Reads the current pitch of the target for the active mode to seed the slider.
        int mode = mListener.getParamHandler().getEditMode();
        if (mode == EditStaticCode.MODE_SPINDLE) {
            // mScene is still null on first setup, so it is loaded here; the reset inside
            // switchScene returns early because mAdapter is not created yet.
            if (mScene == null) {
                switchScene();
            }
            mPitchBackup = mScene.getAllMedia().get(0).getPitch();
        } else if (mode == EditStaticCode.MODE_AUDIO) {
            if (mMusic != null) {
                mPitchBackup = mMusic.getPitch();
            } else {
                mPitchBackup = mListener.getParamHandler().getMusicPitch();
            }
        } else if (mode == EditStaticCode.MODE_PIP) {
            if (mCollageInfo != null) {
                mPitchBackup = mCollageInfo.getMediaObject().getPitch();
            }
        }
        int progress = 0;
        // Pitch is scaled by 100 for the slider and truncated, e.g. 1.255 becomes 125; NaN leaves
        // the slider at 0.
        if (!Float.isNaN(mPitchBackup)) {
            progress = (int) (mPitchBackup * 100);
        }
        mSbar.setProgress(progress);
        mSbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // edit mode the current drag applies to
            private int mode;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Inverse of the scaling in init: progress 150 gives pitch 1.5. Only user
                    // drags are applied, so the setProgress call in init doesn't write back to the
                    // target.
                    float value = progress / 100F;
                    mode = mListener.getParamHandler().getEditMode();
                    if (mode == EditStaticCode.MODE_SPINDLE) {
                        if (mScene == null) {
                            switchScene();
                        }
                        // The custom filter type carries the slider value.
                        mScene.getAllMedia().get(0).setMusicFilterType(MusicFilterType.MUSIC_FILTER_CUSTOM, value);
                    } else if (mode == EditStaticCode.MODE_AUDIO) {
                        if (mMusic != null) {
                            mMusic.setMusicFilterType(MusicFilterType.MUSIC_FILTER_CUSTOM, value);
                        } else {
                            mListener.getParamHandler().setMusicPitch(value);
                        }
                    } else {
                        if (mCollageInfo != null) {
                            mCollageInfo.getMediaObject().setMusicFilterType(MusicFilterType.MUSIC_FILTER_CUSTOM, value);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses while dragging. The mode is kept in the field here because
                // onStopTrackingTouch reads it without asking the host again.
                mListener.onVideoPause();
                mode = mListener.getParamHandler().getEditMode();
                // Only the first drag or click of a session calls onSaveStep, tagged with the
                // spindle mode, the music pitch mode when no SoundInfo is set, the SoundInfo's own
                // mode, or PIP.
                if (!mIsChange) {
                    mIsChange = true;
                    if (mode == EditStaticCode.MODE_SPINDLE) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.aaq), EditStaticCode.MODE_SPINDLE);
                    } else if (mode == EditStaticCode.MODE_AUDIO) {
                        if (mMusic == null) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.aah), EditStaticCode.MODE_MUSIC_PITCH);
                        } else {
                            mListener.getParamHandler().onSaveStep(getString(R.string.aaq), mMusic.getMode());
                        }
                    } else if (mode == EditStaticCode.MODE_PIP) {
                        if (mCollageInfo != null) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.aaq), EditStaticCode.MODE_PIP);
                        }
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Previews the edited span once the drag ends.
                if (mode == EditStaticCode.MODE_SPINDLE) {
                    int[] index = mListener.getIndexTime();
                    // The scene preview is trimmed by 50 at each end of the host's index times:
                    // {1000, 5000} previews 1050 to 4950.
                    mListener.onPreview(-1, index[0] + 50, index[1] - 50);
                } else if (mode == EditStaticCode.MODE_AUDIO) {
                    if (mMusic != null) {
                        mListener.onPreview(-1, mMusic.getStart(), mMusic.getEnd());
                    }
                } else if (mode == EditStaticCode.MODE_PIP) {
                    if (mCollageInfo != null) {
                        mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
                    }
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new VoiceChangerAdapter(getContext());
        mAdapter.setEnableRepeatClick(true);
        mAdapter.setOnItemClickListener(new OnItemClickListener<MusicEffectInfo>() {
            @Override
            public void onItemClick(int position, MusicEffectInfo data) {
                // Playback starts on every click, before the effect is applied.
                mListener.onVideoStart();
                int mode = mListener.getParamHandler().getEditMode();
                if (mode == EditStaticCode.MODE_SPINDLE) {
                    if (!mIsChange) {
                        mIsChange = true;
                        mListener.getParamHandler().onSaveStep(getString(R.string.aaq), EditStaticCode.MODE_SPINDLE);
                    }
                    if (mScene == null) {
                        switchScene();
                    }
                    // The item's type id becomes a filter type through valueOf; the first item's
                    // type is applied too before its panel opens.
                    mScene.getAllMedia().get(0).setMusicFilterType(MusicFilterType.valueOf(data.getTypeId()));
                    // Position 0 opens the pitch panel instead of a preview and clears mIsChange,
                    // so the next slider drag saves a step of its own.
                    if (position == 0) {
                        mIsChange = false;
                        mViewPitch.setVisibility(View.VISIBLE);
                        mViewEffect.setVisibility(View.GONE);
                    } else {
                        int[] index = mListener.getIndexTime();
                        mListener.onPreview(-1, index[0] + 50, index[1] - 50);
                    }
                } else if (mode == EditStaticCode.MODE_AUDIO) {
                    if (mMusic == null) {
                        if (!mIsChange) {
                            mIsChange = true;
                            // With no SoundInfo the click changes the handler's sound effect id
                            // and is saved under the sound effect mode, not the music pitch mode a
                            // drag uses.
                            mListener.getParamHandler().onSaveStep(getString(R.string.aah), EditStaticCode.MODE_SOUND_EFFECT);
                        }
                        mListener.getParamHandler().setSoundEffectId(data.getTypeId());
                    } else {
                        if (!mIsChange) {
                            mIsChange = true;
                            mListener.getParamHandler().onSaveStep(getString(R.string.aaq), mMusic.getMode());
                        }
                        mMusic.setMusicFilterType(MusicFilterType.valueOf(data.getTypeId()));
                    }
                    if (position == 0) {
                        mIsChange = false;
                        mViewPitch.setVisibility(View.VISIBLE);
                        mViewEffect.setVisibility(View.GONE);
                    } else {
                        // Without a SoundInfo there is no span to preview.
                        if (mMusic != null) {
                            mListener.onPreview(-1, mMusic.getStart(), mMusic.getEnd());
                        }
                    }
                } else if (mode == EditStaticCode.MODE_PIP) {
                    // In PIP mode nothing happens when no collage item is set.
                    if (mCollageInfo != null) {
                        if (!mIsChange) {
                            mIsChange = true;
                            mListener.getParamHandler().onSaveStep(getString(R.string.aaq), EditStaticCode.MODE_PIP);
                        }
                        mCollageInfo.getMediaObject().setMusicFilterType(MusicFilterType.valueOf(data.getTypeId()));
                        if (position == 0) {
                            mIsChange = false;
                            mViewPitch.setVisibility(View.VISIBLE);
                            mViewEffect.setVisibility(View.GONE);
                        } else {
                            mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        ArrayList<MusicEffectInfo> list = initData();
        mList.clear();
        if (list.size() > 0) {
            mList.addAll(list);
        }
        mAdapter.addData(mList, 1);
        // Marks and scrolls to the item matching the target's current filter.
        reset();
    }

    /**
     * Pairs each label in the string array with a filter type id by index; the array needs at
     * least 14 entries, or the lookups throw ArrayIndexOutOfBoundsException.
     */
    private ArrayList<MusicEffectInfo> initData() {
        ArrayList<MusicEffectInfo> list = new ArrayList<>();
        String[] list_arr = getResources().getStringArray(R.array.f);

        // type ids follow MusicFilterType ordinals
        list.add(new MusicEffectInfo(list_arr[0], 16));
        // Labels and ids don't run in the same order: label 0 has id 16 and ids 7 to 9 are not
        // listed, so an adapter position is not a type id.
        list.add(new MusicEffectInfo(list_arr[1], 0));
        list.add(new MusicEffectInfo(list_arr[2], 1));
        list.add(new MusicEffectInfo(list_arr[3], 2));


        list.add(new MusicEffectInfo(list_arr[4], 3));
        list.add(new MusicEffectInfo(list_arr[5], 4));

        list.add(new MusicEffectInfo(list_arr[6], 5));
        list.add(new MusicEffectInfo(list_arr[7], 6));
        list.add(new MusicEffectInfo(list_arr[8], 10));
        list.add(new MusicEffectInfo(list_arr[9], 11));
        list.add(new MusicEffectInfo(list_arr[10], 12));
        list.add(new MusicEffectInfo(list_arr[11], 13));
        list.add(new MusicEffectInfo(list_arr[12], 14));
        list.add(new MusicEffectInfo(list_arr[13], 15));

        return list;
    }

    /**
     * Selects the list item for the target's filter; a null filter selects position 1, the entry
     * with id 0. The null guard is needed because switchScene can run this before init has built
     * the adapter.
     */
    private void reset() {
        if (mAdapter == null) {
            return;
        }
        int mode = mListener.getParamHandler().getEditMode();
        if (mode == EditStaticCode.MODE_SPINDLE) {
            if (mScene == null) {
                switchScene();
            }
            MusicFilterType type = mScene.getAllMedia().get(0).getMusicFilterType();
            if (type == null) {
                mAdapter.setChecked(1);
            } else {
                // Ordinal 3, for example, is found at position 4.
                mAdapter.setChecked(getCheckIndex(mList, type.ordinal()));
            }
        } else if (mode == EditStaticCode.MODE_AUDIO) {
            if (mMusic == null) {
                // With no SoundInfo the selection follows the handler's stored sound effect id,
                // not a filter type.
                int selectId = mListener.getParamHandler().getSoundEffectId();
                mAdapter.setChecked(getCheckIndex(mList, selectId));
            } else {
                if (mMusic.getMusicFilterType() != null) {
                    mAdapter.setChecked(getCheckIndex(mList, mMusic.getMusicFilterType().ordinal()));
                } else {
                    mAdapter.setChecked(1);
                }
            }
        }else if (EditStaticCode.MODE_PIP==mode){
            if (mCollageInfo != null) {
                MusicFilterType type = mCollageInfo.getMediaObject().getMusicFilterType();
                if (type == null) {
                    mAdapter.setChecked(1);
                } else {
                    mAdapter.setChecked(getCheckIndex(mList, type.ordinal()));
                }
            }
        }
        // Scrolls even when no mode branch changed the selection, e.g. in PIP mode with no collage
        // item.
        mRecyclerView.scrollToPosition(mAdapter.getChecked());
    }

    /**
     * Linear search for the first entry with the given type id; an id not in the list, such as 7,
     * falls back to position 0, the item that opens the pitch panel when clicked.
     */
    private int getCheckIndex(ArrayList<MusicEffectInfo> list, int id) {
        int index = 0;
        for (int i = 0, len = list.size(); i < len; i++) {
            if (list.get(i).getTypeId() == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    private VideoHandlerListener mListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException; every handler here goes through mListener.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public void switchScene() {
        if (mListener.getParamHandler().getEditMode() == EditStaticCode.MODE_SPINDLE) {
            mScene = mListener.getCurrentScene();
            MediaObject mediaObject = mScene.getAllMedia().get(0);
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mMask.setVisibility(View.VISIBLE);
            } else {
                mMask.setVisibility(View.GONE);
                reset();
            }
        } else {
            reset();
        }
    }

    /**
     * Sets the audio target for audio mode; each handler reads mMusic when it runs, so the change
     * applies from the next event.
     */
    public void setMusic(SoundInfo music) {
        mMusic = music;
    }

    /**
     * Sets the PIP target; while it is null, PIP-mode edits are ignored.
     */
    public void setCollageInfo(CollageInfo collageInfo){
        mCollageInfo=collageInfo;
    }
}
