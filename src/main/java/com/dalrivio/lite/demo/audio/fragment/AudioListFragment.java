package com.dalrivio.lite.demo.audio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.audio.AudioDBManager;
import com.dalrivio.lite.demo.audio.AudioListAdapter;

import app.demo.audio.fragment.listeners.AudioListItemClickListener;

/**
 * The saved recordings; a tap plays one.
 */
public class AudioListFragment extends BaseFragment {
    private AudioListAdapter mAdapter;

    public static AudioListFragment newInstance() {
        Bundle args = new Bundle();
        AudioListFragment fragment = new AudioListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_fragment_audio_list, container, false);
        RecyclerView recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AudioListAdapter(mContext);
        mAdapter.setOnItemClickListener(new AudioListItemClickListener(this));
        recyclerView.setAdapter(mAdapter);
        updateUI();
        return mRoot;
    }

    /**
     * Reloads the list from the stored recordings (missing files are dropped there).
     */
    public void updateUI() {
        // Called from onCreateView and from outside; before the view exists or after onDestroyView
        // there is no adapter, and the call does nothing.
        if (mAdapter != null && mContext != null) {
            // Passes the full stored list each time, so a reload shows the current set rather than
            // adding to the old one.
            mAdapter.addAll(AudioDBManager.getList(mContext));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is released and dropped so later updateUI calls skip the reload.
        if (mAdapter != null) {
            mAdapter.recycle();
            mAdapter = null;
        }
    }
}
