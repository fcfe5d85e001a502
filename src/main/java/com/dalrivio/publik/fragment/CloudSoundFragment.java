package com.dalrivio.publik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.model.IMusicApi;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;
import com.dalrivio.publik.adapter.MusicDetailsAdapter;
import com.dalrivio.publik.model.CloudAuthorizationInfo;
import com.dalrivio.publik.model.MyMusicInfo;
import com.dalrivio.publik.mvp.model.CloudFragmentModel;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners2.CloudSoundAuthClickListener;

/**
 * One category page of the cloud music or sounds (setSound: the category, the data url and the
 * type), listed with the rows of the music pages.
 */
public class CloudSoundFragment extends MoreMusicUserMenuFragment {
    private static final String PARAM_MENU = "param_menu";
    private static final String PARAM_CLOUD_AUTH_INFO = "cloud_auth_info";
    private static final String PARAM_CLOUD_MUSIC = "param_cloud_music";

    private final List<WebMusicInfo> mWebMusicInfoList = new ArrayList<>();
    private String mCategory;
    private String mDataUrl;
    private String mType;
    private boolean mCloudMusic;
    private LoadingListener mLoadingListener;

    /**
     * The menu, auth info and music flag are kept in the arguments, so they survive re-creation of
     * the fragment. setSound's values and the listener are plain fields and do not.
     */
    public static CloudSoundFragment newInstance(IMusicApi musicApi, CloudAuthorizationInfo info, boolean cloudMusic) {
        CloudSoundFragment fragment = new CloudSoundFragment();
        Bundle args = new Bundle();
        // The menu is both the page name (getName) and mTypeMusic.
        args.putString(PARAM_MENU, musicApi.getMenu());
        args.putParcelable(PARAM_CLOUD_AUTH_INFO, info);
        args.putBoolean(PARAM_CLOUD_MUSIC, cloudMusic);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSound(String category, String dataUrl, String type) {
        mCategory = category;
        mDataUrl = dataUrl;
        mType = type;
    }

    public void setListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public String getName() {
        Bundle args = getArguments();
        // This is "" only when there are no arguments; a missing key gives null.
        return args == null ? "" : args.getString(PARAM_MENU);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // mCloudAuthorizationInfo and mTypeMusic belong to MoreMusicUserMenuFragment.
            mCloudAuthorizationInfo = args.getParcelable(PARAM_CLOUD_AUTH_INFO);
            mCloudMusic = args.getBoolean(PARAM_CLOUD_MUSIC);
            mTypeMusic = args.getString(PARAM_MENU);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, which builds the view this fragment returns.
        mMusicAdapter.setAuthListener(new CloudSoundAuthClickListener(this));
        setListEmptyText("");
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view creation loads page 1 again from mDataUrl, mType and mCategory.
        new CloudFragmentModel(getContext(), new CloudFragmentModel.CallBack<WebMusicInfo>() {
            @Override
            public void onSuccess(List<WebMusicInfo> list, int pageNum, int total) {
                // The pieces are replaced, not appended, so a repeated load does not duplicate
                // rows.
                mWebMusicInfoList.clear();
                mWebMusicInfoList.addAll(list);
                mReload = true;
                onReLoad();
                // The listener is told on success and on failure alike, so a loading indicator
                // ends either way.
                onComplete();
            }

            @Override
            public void onSuccess(List list) {
            }

            @Override
            public void onFailed() {
                onComplete();
            }
        }).getWebData(mDataUrl, mType, mCategory, 1);
    }

    private void onComplete() {
        if (mLoadingListener != null) {
            mLoadingListener.onComplete();
        }
    }

    @Override
    public void loadUserMenuMusic() {
        // One row per loaded piece, all in the current section. listPosition advances per row, so
        // the rows stay consecutive after the ones already added.
        for (WebMusicInfo info : mWebMusicInfoList) {
            MusicDetailsAdapter.TreeNode node = new MusicDetailsAdapter.TreeNode();
            node.childs = new MyMusicInfo(info);
            node.type = mCloudMusic ? MusicDetailsAdapter.TreeNode.Type.CLOUD_MUSIC
                    : MusicDetailsAdapter.TreeNode.Type.SOUND_MUSIC;
            node.sectionPosition = mSectionPosition;
            node.listPosition = mListPosition++;
            list.add(node);
        }
    }

    public interface LoadingListener {
        void onComplete();
    }
}
