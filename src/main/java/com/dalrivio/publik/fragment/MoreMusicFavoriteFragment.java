/*
 * Favorites tab: takes cloud authorization info from its arguments, fills the inherited list from
 * FavoriteData, and schedules a reload when the local ACTION_UPDATE_FAVORITE broadcast arrives.
 * The receiver is registered in onAttach and unregistered in onDetach, each time only when
 * mLocalBroadcastManager is non-null.
 */
package com.dalrivio.publik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MusicDetailsAdapter;
import com.dalrivio.publik.database.FavoriteData;
import com.dalrivio.publik.model.CloudAuthorizationInfo;
import com.dalrivio.publik.model.MyMusicInfo;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;

import lib.common.core.DebugLog;

import app.ui.listeners2.MusicFavoriteReloadRunnable;

import java.util.ArrayList;

/**
 * Favorites
 */
public class MoreMusicFavoriteFragment extends MoreMusicUserMenuFragment {

    /**
     * Other code must send this action through the local broadcast manager to trigger a reload
     * here.
     */
    public static final String ACTION_UPDATE_FAVORITE = "update_favorite";
    private static final DebugLog gDebug = new DebugLog("MoreMusicFavoriteFragment");
    private static final String TAG = "MoreMusicFavoriteFragment";
    private static final String PARAM_CLOUD_AUTH_INFO = "cloud_auth_info";

    public static MoreMusicFavoriteFragment newInstance(CloudAuthorizationInfo info) {
        MoreMusicFavoriteFragment fragment = new MoreMusicFavoriteFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_CLOUD_AUTH_INFO, info);
        fragment.setArguments(args);
        return fragment;
    }

    //Receives local broadcasts announcing favorite changes
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            gDebug.debug("UPDATE_FAVORITE Receiver >>>");
            // The reload is posted rather than run inside onReceive, on a Handler bound to the
            // receiving thread's Looper.
            new Handler().post(new MusicFavoriteReloadRunnable(MoreMusicFavoriteFragment.this));
        }
    };

    private void registerReceiver() {
        // If the manager is null at attach time, the receiver is never registered and favorite
        // updates are not picked up.
        if (mLocalBroadcastManager != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_UPDATE_FAVORITE);
            mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
        }
    }

    @Override
    public void loadUserMenuMusic() {
        ArrayList<WebMusicInfo> list = FavoriteData.getInstance().getAll();
        for (int i = 0; i < list.size(); i++) {
            WebMusicInfo myMusicInfo = list.get(i);
            MusicDetailsAdapter.TreeNode treeNode = new MusicDetailsAdapter.TreeNode();
            treeNode.childs = new MyMusicInfo(myMusicInfo);
            treeNode.favoriteTag = 0;
            treeNode.type = MusicDetailsAdapter.TreeNode.Type.FAVORITE;
            treeNode.sectionPosition = mSectionPosition;
            treeNode.listPosition = mListPosition++;
            this.list.add(treeNode);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        registerReceiver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both the authorization info and mTypeMusic stay unset.
        if (getArguments() == null) {
            return;
        }
        mCloudAuthorizationInfo = getArguments().getParcelable(PARAM_CLOUD_AUTH_INFO);

        mTypeMusic = getString(R.string.favorite);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager broadcastManager = this.mLocalBroadcastManager;
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

}
