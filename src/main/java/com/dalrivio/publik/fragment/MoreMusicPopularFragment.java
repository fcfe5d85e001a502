/*
 * Loads the popular cloud music list and shows it through the row list and adapter of
 * MoreMusicUserMenuFragment. onCreate reads the sound URL and the authorization info.
 * onViewCreated creates a CloudFragmentModel and asks it for page 1, and its success callback
 * appends the songs to mWebMusicInfoList. It then re-arms mReload and calls onReLoad, and the base
 * class's worker calls loadUserMenuMusic, which turns each song into a POPULAR row marked as a
 * favorite when the favorites store holds it. When the list is empty and the device has no
 * network, the disconnected placeholder image is shown.
 */
package com.dalrivio.publik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MusicDetailsAdapter;
import com.dalrivio.publik.database.FavoriteData;
import com.dalrivio.publik.model.CloudAuthorizationInfo;
import com.dalrivio.publik.model.MyMusicInfo;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;
import com.dalrivio.publik.mvp.model.CloudFragmentModel;
import com.dalrivio.deluxe.multitrack.utils.ModeDataUtils;
import com.dalrivio.publik.utils.PathUtils;

import app.fgservice.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreMusicPopularFragment extends MoreMusicUserMenuFragment {

    /**
     * Fixed filter id sent with every popular-list request.
     */
    private static final String VALUE_ID_POPULAR = "80100000";
    private static final String PARAM_CLOUD_AUTH_INFO = "cloud_auth_info";

    private static final String PARAM_SOUND_URL = "sound_url";
    private String mSoundUrl;
    private static final String TAG = "MoreMusicPopularFragment";

    /**
     * Filled by the loaders and read by loadUserMenuMusic on the base class's worker thread.
     */
    private final List<WebMusicInfo> mWebMusicInfoList = new ArrayList<>();
    /**
     * Stays null when initData finds no context; requestMusicData then does nothing.
     */
    @Nullable
    private CloudFragmentModel mModel = null;
    /**
     * Page sent to the model; a refresh resets it to 1.
     */
    private int mRequestPage = 1;
    private int mLastPageNum = 1;

    /**
     * Fetches and parses the list through the thread pool itself instead of through the model,
     * then either rebuilds the rows or shows the disconnected placeholder in onEnd.
     */
    private void getWebData(final String url, final String filterId) {
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private void getData(JSONArray array) throws JSONException {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    WebMusicInfo info = new WebMusicInfo();
                    info.setMusicUrl(data.optString("file"));
                    info.setMusicName(data.optString("name"));
                    info.setCoverUrl(data.optString("cover"));
                    info.setId(data.optLong("id"));
                    // The feed gives seconds, and the info stores milliseconds: 42 becomes 42000.
                    info.setDuration(data.optInt("duration") * 1000L);
                    // The cache path is the music folder plus the MD5 of the URL with ".mp3", so
                    // the same URL always maps to the same file.
                    info.setLocalPath(new StringBuffer(100)
                            .append(PathUtils.getMusic())
                            .append("/").append(MD5.getMD5(info.getMusicUrl())).append(".mp3")
                            .toString());
                    info.checkExists();
                    info.setVip(data.optBoolean("is_vip"));

                    mWebMusicInfoList.add(info);
                }
            }

            private void onParseSoundJson(final String soundJson) {
                try {
                    JSONObject json = new JSONObject(soundJson);
                    // Only code 0 is parsed, with the songs nested under data.data; any other code
                    // leaves the list empty, and onEnd takes its empty branch.
                    if (json.getInt("code") == 0) {
                        JSONObject rs = json.getJSONObject("data");
                        JSONArray jsonArray = rs.getJSONArray("data");
                        Log.e("TAG", "onParseSoundJson: " + jsonArray.toString());
                        getData(jsonArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackground() {
                // Cleared first so each fetch replaces earlier results instead of appending to
                // them.
                mWebMusicInfoList.clear();
                String json = ModeDataUtils.getModeData(url, "cloud_music", filterId, true);
                if (!TextUtils.isEmpty(json)) {
                    onParseSoundJson(json);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // mReload must be set before onReLoad, because onReLoad only rebuilds while the
                // flag is true. An empty list with the network up keeps the ordinary empty view.
                if (mWebMusicInfoList.size() > 0) {
                    mReload = true;
                    onReLoad();
                } else {
                    FragmentActivity act = getActivity();
                    if (act != null) {
                        boolean net = DeviceUtils.isNetworkAvailable(act);
                        if (!net) {
                            setListEmptyNetErr(R.drawable.ic_placeholder_music_disconnected);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns without a model when there is no context, so no request is made.
     */
    private void initData() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        mModel = new CloudFragmentModel(context, new CloudFragmentModel.CallBack<WebMusicInfo>() {
            @Override
            public void onSuccess(List<WebMusicInfo> data, int pageNum, int total) {
                // Appends, so results keep adding up until a refresh in requestMusicData clears
                // the list.
                mWebMusicInfoList.addAll(data);

                if (mWebMusicInfoList.size() > 0) {
                    mReload = true;
                    onReLoad();
                } else {
                    FragmentActivity act = getActivity();
                    if (act != null) {
                        boolean net = DeviceUtils.isNetworkAvailable(act);
                        if (!net) {
                            setListEmptyNetErr(R.drawable.ic_placeholder_music_disconnected);
                        }
                    }
                }

            }

            @Override
            public void onSuccess(List data) {
            }

            @Override
            public void onFailed() {
            }
        });

        // The first request is a refresh: it clears the list and asks for page 1.
        requestMusicData(true);
    }



    public static MoreMusicPopularFragment newInstance(String soundUrl, CloudAuthorizationInfo info) {

        MoreMusicPopularFragment fragment = new MoreMusicPopularFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_SOUND_URL, soundUrl);
        args.putParcelable(PARAM_CLOUD_AUTH_INFO, info);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * When refresh is true, earlier results are dropped and paging restarts at page 1; otherwise
     * the current page is requested and results are appended.
     */
    private void requestMusicData(boolean refresh) {

        if (mModel != null) {
            if (refresh) {
                mWebMusicInfoList.clear();
                mRequestPage = 1;
            }
            // 1.请求音乐列表
            mModel.getWebData(mSoundUrl, "cloud_music", VALUE_ID_POPULAR, mRequestPage);
        }

    }

    /**
     * Runs on the base worker after the header row has taken listPosition 0, so the first song
     * gets 1. selected is true when the favorites list contains the song, by the equals method of
     * WebMusicInfo.
     */
    @Override
    public void loadUserMenuMusic() {
        ArrayList<WebMusicInfo> array;

        array = FavoriteData.getInstance().getAll();
        for (int i = 0; i < mWebMusicInfoList.size(); i++) {
            WebMusicInfo info = mWebMusicInfoList.get(i);
            MusicDetailsAdapter.TreeNode node = new MusicDetailsAdapter.TreeNode();
            node.childs = new MyMusicInfo(info);
            node.favoriteTag = 1;
            node.type = MusicDetailsAdapter.TreeNode.Type.POPULAR;
            node.sectionPosition = mSectionPosition;
            node.listPosition = mListPosition++;
            node.selected = (array.contains(info));
            list.add(node);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mSoundUrl stays null and the header keeps the base class's user-menu
        // title.
        Bundle b = getArguments();
        if (null == b) {
            return;
        }
        mSoundUrl = b.getString(PARAM_SOUND_URL);
        mCloudAuthorizationInfo = getArguments().getParcelable(PARAM_CLOUD_AUTH_INFO);
        Log.e("PopularFragment", "" + (mCloudAuthorizationInfo == null));
        // Must come after super.onCreate, which sets the user-menu title that this replaces.
        mTypeMusic = getString(R.string.popular);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = super.onCreateView(inflater, container, savedInstanceState);
        // Blanks the empty-list text, so an empty page shows only the placeholder image.
        setListEmptyText("");

        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs here and not in onCreate because its callback reaches views under mRoot.
        initView();
        initData();
    }

    private void initView() {

    }
}
