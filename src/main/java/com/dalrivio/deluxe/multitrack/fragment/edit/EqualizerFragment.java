/*
 * Edits the audio equalizer for one target at a time: a sound track, a collage item's media, or
 * the first media of the current scene. The host sets the target through setSoundInfo or
 * setCollageInfo, and each setter clears the other two targets; with neither set, the scene is
 * used. Band drags in the adapter and picks in the preset spinner both change the shared
 * mEqualizer, and changeEqualizer writes it onto the target. restoreSelect rebuilds mEqualizer
 * from the target each time the panel is created, shown again or switched to a new scene. The
 * preset list starts with one local entry, and the fetched presets are appended after it.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.adapter.EqualizerAdapter;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.equalizer.Equalizer;
import com.dalrivio.deluxe.multitrack.model.equalizer.EqualizerManager;
import com.dalrivio.deluxe.multitrack.model.equalizer.EqualizerResponse;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.EqualizerPopLayout;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import editor.listeners.effects.EqualizerBackClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 音效界面
 */
public class EqualizerFragment extends BaseFragment {
    /**
     * Host activity, cast in onAttach; it supplies the current scene, pause, preview and the index
     * time range.
     */
    private VideoHandlerListener mListener;

    private EqualizerAdapter mEqualizerAdapter;
    private EqualizerPopLayout mSpinner;

    /**
     * Equalizer being edited, shared by the band callbacks, the preset handler and restoreSelect;
     * it is replaced, not mutated, when a preset or target changes.
     */
    private Equalizer mEqualizer;

    /**
     * After either setter at most one of these is non-null, and changeEqualizer checks them in the
     * order sound, collage, scene.
     */
    private CollageInfo mCollageInfo;
    private SoundInfo mSoundInfo;
    private Scene mScene;


    public static EqualizerFragment newInstance() {
        return new EqualizerFragment();
    }

    @Override
    public void switchScene() {
        super.switchScene();
        mScene = null;
        // Rebinds to the new scene only when no sound or collage target is set, so a track or
        // collage edit is not moved onto the scene.
        if (mListener != null && mSoundInfo == null && mCollageInfo == null) {
            mScene = mListener.getCurrentScene();
            restoreSelect();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the band values every time the panel becomes visible, because the target may
        // have changed while it was hidden.
        if (!hidden) {
            restoreSelect();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        // Clears every target so the next show falls back to the current scene unless a setter
        // runs first.
        mCollageInfo = null;
        mSoundInfo = null;
        mScene = null;
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fb, container, false);
        initView();
        init();
        return mRoot;
    }

    private void init() {
        // A default Equalizer fills the bands before restoreSelect and the fetched presets replace
        // it.
        mEqualizer = new Equalizer(1);
        mEqualizerAdapter.addDataAll(mEqualizer.getEq());
        //====================下载====================
        UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
        new SortModelEx(getContext(), uiConfig.mResTypeUrl, uiConfig.backupUrl, "equalizer", new SortModel.DataCallBack<EqualizerResponse>() {
            @Override
            public void onData(List<EqualizerResponse> data, String sort) {
                // The fetch can finish after the fragment is detached, and getString would then
                // fail.
                if (!isAdded()) {
                    return;
                }
                List<EqualizerResponse> response = new ArrayList<>();

                response.addAll(data);
                // Keeps the local entry at index 0, which is the index onStart selects when a band
                // is dragged.
                response.add(0, (new EqualizerResponse(getString(R.string.ax6))));
                mSpinner.setItemsData(response);
            }

            @Override
            public void onFailed(String error) {

            }
        }).getEqualizer();
        // Runs after the adapter exists; restoreSelect returns early when it is null.
        restoreSelect();
    }

    private void initView() {
        View back = $(R.id.hh);
        back.setOnClickListener(new EqualizerBackClickListener(this));
        ((TextView)$(R.id.bbv)).setText(R.string.nw);

        initRecycler();
        initPresets();
    }

    private void initRecycler() {
        RecyclerView recyclerView = $(R.id.ayc);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false));
        mEqualizerAdapter = new EqualizerAdapter();
        recyclerView.setAdapter(mEqualizerAdapter);

        mEqualizerAdapter.setListener(new EqualizerAdapter.ChangeListener() {
            @Override
            public void onStart() {
                mListener.onVideoPause();
                // Dragging a band drops any preset: the spinner moves to index 0 and the resource
                // id becomes "0", which restoreSelect later hands to setSelectedId.
                mSpinner.setSelected(0);
                if (mEqualizer != null) {
                    mEqualizer.setResourceId("0");
                }
            }

            @Override
            public void onProgress() {
            }

            @Override
            public void onStop() {
                // Copies the dragged band values back into mEqualizer and applies them without
                // starting a preview.
                mEqualizer.setEq(mEqualizerAdapter.getData());
                changeEqualizer(false);
            }
        });
    }

    private void initPresets() {
        mSpinner = $(R.id.b43);
        mSpinner.setListener(response -> {
            // A downloaded preset is applied directly; otherwise the archive at getUrl is unzipped
            // into getLocalPath after clearing it, but only when that path does not exist yet, and
            // an IOException applies nothing.
            if( response.isDownload()) {
                chooseEqualizer( response );
            } else {
                //是否已经下载
                try {
                    if(!PathUtils.fileExists(response.getLocalPath()) ) {
                        com.alvaza.base.lib.utils.FileUtils.deleteAll(response.getLocalPath());
                        com.alvaza.base.lib.utils.FileUtils.unzip(mContext, response.getUrl(), response.getLocalPath());

                        chooseEqualizer( response );
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Shows only the local entry until onData replaces the list.
        ArrayList<EqualizerResponse> list = new ArrayList<>();
        list.add(new EqualizerResponse(getString(R.string.ax6)));
        mSpinner.setItemsData(list);
    }

    private void chooseEqualizer( EqualizerResponse response) {

        Equalizer equalizer;
        // A customize entry resets to a default Equalizer; when parsing a preset returns null, the
        // previous mEqualizer stays and is applied again with preview.
        if( response.isCustomize() ) {
            equalizer = new Equalizer(1);
            mEqualizer = equalizer;
            mEqualizerAdapter.addDataAll(equalizer.getEq());
        } else {
            equalizer = EqualizerManager.getInstance().parsingConfig(response);
            if (equalizer != null) {
                mEqualizer = equalizer;
                mEqualizerAdapter.addDataAll(equalizer.getEq());
            }
        }
        changeEqualizer(true);
    }

    /**
     * 更换音效
     */
    private void changeEqualizer(boolean preview) {
        if (mSoundInfo != null) {
            mSoundInfo.setEqualizer(mEqualizer);
            if (preview) {
                mListener.onPreview(-1, mSoundInfo.getStart(), mSoundInfo.getEnd());
            }
        } else if (mCollageInfo != null) {
            MediaObject media = mCollageInfo.getMediaObject();
            // Collage and scene media hold the raw sample and gain arrays rather than an Equalizer
            // object.
            media.setMusicFilter(mEqualizer.getSampleEQ(), mEqualizer.getGainEQ());
            if (preview) {
                mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
            }
        } else if (mScene != null) {
            MediaObject media = mScene.getAllMedia().get(0);
            media.setMusicFilter(mEqualizer.getSampleEQ(), mEqualizer.getGainEQ());
            int[] ints = mListener.getIndexTime();
            if (preview) {
                // Previews the current index range trimmed by 50 at each end, so a range of 1000
                // to 4000 plays 1050 to 3950.
                mListener.onPreview(-1, ints[0] + 50, ints[1] - 50);
            }
        }
    }

    public void setSoundInfo(SoundInfo info) {
        mSoundInfo = info;
        mCollageInfo = null;
        mScene = null;
    }

    public void setCollageInfo(CollageInfo info) {
        mCollageInfo = info;
        mSoundInfo = null;
        mScene = null;
    }

    /**
     * Returns early when called before onCreateView has built the adapter.
     */
    private void restoreSelect() {
        if( mEqualizerAdapter == null ) {
            return;
        }
        if( mSoundInfo != null ) {
            // A sound track stores its Equalizer object directly, and it may be null, which the
            // check below covers.
            mEqualizer = mSoundInfo.getEqualizer();
        } else if (mCollageInfo != null) {
            mEqualizer = new Equalizer(1);
            MediaObject media = mCollageInfo.getMediaObject();
            mEqualizer.setMusicFilter(media.getSampleEQ(), media.getGainEQ());
        } else {
            mEqualizer = new Equalizer(1);
            // The scene branch also refreshes mScene, so changeEqualizer has a target even when
            // switchScene has not run.
            mScene = mListener.getCurrentScene();
            MediaObject media = mScene.getAllMedia().get(0);
            mEqualizer.setMusicFilter(media.getSampleEQ(), media.getGainEQ());
        }
        if( mEqualizer == null ) {
            mEqualizer = new Equalizer(1);
        }
        mEqualizerAdapter.addDataAll(mEqualizer.getEq());
        // The spinner follows the stored resource id, so a dragged equalizer shows entry "0".
        mSpinner.setSelectedId(mEqualizer.getResourceId());
    }
}
