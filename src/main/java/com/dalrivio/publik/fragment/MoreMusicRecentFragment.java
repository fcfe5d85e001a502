/*
 * Lists the recently used songs from RecentData as RECENT rows under a header titled with the
 * recent string, and marks each one that the favorites store holds. The base class loads the rows
 * and gives the authorization info to the adapter.
 */
package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.util.Log;

import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MusicDetailsAdapter;
import com.dalrivio.publik.database.FavoriteData;
import com.dalrivio.publik.database.RecentData;
import com.dalrivio.publik.model.CloudAuthorizationInfo;
import com.dalrivio.publik.model.MyMusicInfo;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;

import java.util.ArrayList;

public class MoreMusicRecentFragment extends MoreMusicUserMenuFragment {
    private static final String PARAM_CLOUD_AUTH_INFO = "cloud_auth_info";
    private static final String TAG = "MoreMusicRecentFragment";

    /**
     * The authorization info is read back in onCreate and given to the adapter when the base class
     * builds it in onCreateView.
     */
    public static MoreMusicRecentFragment newInstance(CloudAuthorizationInfo info) {
        MoreMusicRecentFragment fragment = new MoreMusicRecentFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_CLOUD_AUTH_INFO, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadUserMenuMusic() {
        // Runs on the base worker thread, and the rows keep the order returned by RecentData.
        ArrayList<WebMusicInfo> array = RecentData.getInstance().getAll();
        ArrayList<WebMusicInfo> favorites = FavoriteData.getInstance().getAll();
        for (int i = 0; i < array.size(); i++) {
            WebMusicInfo info = array.get(i);
            MusicDetailsAdapter.TreeNode node = new MusicDetailsAdapter.TreeNode();
            node.childs = new MyMusicInfo(info);
            node.favoriteTag = 1;
            node.type = MusicDetailsAdapter.TreeNode.Type.RECENT;
            node.sectionPosition = mSectionPosition;
            // Continues after the header row at 0, so three recent songs take positions 1 to 3.
            node.listPosition = mListPosition++;
            // Marked when the favorites list contains the song, by the equals method of
            // WebMusicInfo.
            node.selected = (favorites.contains(info));
            list.add(node);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the adapter gets a null authorization info and the header keeps the
        // user-menu title.
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        mCloudAuthorizationInfo = bundle.getParcelable(PARAM_CLOUD_AUTH_INFO);
        Log.e("RecentFragment", (mCloudAuthorizationInfo == null) + "");
        // Replaces the title set by super.onCreate and becomes the header row's text.
        mTypeMusic = getString(R.string.recent);
    }
}
