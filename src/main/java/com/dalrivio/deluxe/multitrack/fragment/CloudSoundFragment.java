/*
 * Shows one category of online sounds as a list. setSound must be called before the view is
 * created, because loading reads the url, type and category id that it stores. The list fetches
 * page 1 through CloudFragmentModel and fills the adapter. When an item's listener fires, playback
 * stops and the selection listener receives the track with the adapter's chosen min and max range.
 * The loading listener hears once when the fetch ends, whether it succeeded or failed. Playback
 * also stops when the page is hidden, and the adapter's resources are released when the view goes
 * away.
 */
package com.dalrivio.deluxe.multitrack.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.deluxe.multitrack.adapter.SoundAdapter;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.OnSelectionListener;
import com.dalrivio.deluxe.multitrack.model.AudioMusicInfo;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;
import com.dalrivio.publik.mvp.model.CloudFragmentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One category page of the cloud sounds or music: the list is loaded from the data url, a row
 * is downloaded and previewed on tap, and its add button reports the chosen range.
 */
public class CloudSoundFragment extends BaseFragment {
    private String mCategoryId;
    private String mDataUrl;
    private String mType;
    private SoundAdapter mAdapter;
    private OnSelectionListener mSelectionListener;
    private LoadingListener mLoadingListener;

    public void setSound(String categoryId, String dataUrl, String type) {
        mCategoryId = categoryId;
        mDataUrl = dataUrl;
        mType = type;
    }

    /**
     * The two setListener overloads are told apart only by the argument's type, so a lambda
     * argument needs a cast.
     */
    public void setListener(OnSelectionListener listener) {
        mSelectionListener = listener;
    }

    public void setListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new SoundAdapter(inflater.getContext(), Glide.with(this));
        // A null item, or no selection listener, makes the click do nothing.
        mAdapter.setOnItemClickListener((OnItemClickListener<WebMusicInfo>) (position, info) -> {
            if (info != null && mSelectionListener != null) {
                // Playback stops before the choice is reported, so the preview does not keep
                // sounding.
                mAdapter.onStop();
                // The range comes from the adapter's current min and max, not from the item, so it
                // reflects what the user last set.
                mSelectionListener.onSelection(new AudioMusicInfo(info.getLocalPath(), info.getMusicName(),
                        mAdapter.getMin(), mAdapter.getMax(), info.getDuration()));
            }
        });
        recyclerView.setAdapter(mAdapter);
        // mRoot comes from BaseFragment and holds the page's root view.
        mRoot = recyclerView;
        loadData();
        return mRoot;
    }

    private void loadData() {
        // A fresh model is made for every load, and this always asks for page 1.
        new CloudFragmentModel(getActivity(), new CloudFragmentModel.CallBack<WebMusicInfo>() {
            @Override
            public void onSuccess(List<WebMusicInfo> list, int type, int at) {
                // The typed variant discards its extra arguments and is handled like a plain list.
                onSuccess(list);
            }

            @Override
            public void onSuccess(List list) {
                if (mAdapter != null) {
                    // The result is copied into a new typed list, and a null result is passed on
                    // as null.
                    mAdapter.addStyles(list == null ? null : new ArrayList<WebMusicInfo>(list));
                    mAdapter.setLoadingStatue(SoundAdapter.FootLoading.LOADING_NO);
                }
                // Runs even when the view is gone, so the loading listener always hears the end.
                onComplete();
            }

            @Override
            public void onFailed() {
                // A failure adds nothing to the list, but it still ends the loading the same way.
                onComplete();
            }
        }).getWebData(mDataUrl, mType, mCategoryId, 1);
    }

    private void onComplete() {
        if (mLoadingListener != null) {
            mLoadingListener.onComplete();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && mAdapter != null) {
            // Stops playback when another page replaces this one.
            mAdapter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            mAdapter.recycler();
        }
    }

    public interface LoadingListener {
        void onComplete();
    }
}
