/*
 * Base fragment for the user-menu music pages: it builds a list of rows for a MusicDetailsAdapter,
 * and each subclass supplies its own rows. getMusic rebuilds the shared list on a pool thread,
 * with a header row first and then the rows from loadUserMenuMusic. It then messages the handler,
 * which clears the adapter, hands it the list, toggles the empty view and hides the spinner.
 * mReload is a one-shot gate: init and subclasses set it, and onReLoad, called from onResume,
 * consumes it. Lifecycle calls are passed on to the adapter, and a local broadcast receiver is
 * kept for the lifetime of the fragment's attachment.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.base.BaseV4Fragment;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MusicDetailsAdapter;
import com.dalrivio.publik.model.CloudAuthorizationInfo;

import app.support.ThLog;
import app.support.common.tracking.EventTracker;
import app.ui.listeners2.MusicPlayingRefreshRunnable;
import app.ui.listeners2.MoreMusicUserMenuAuthListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class MoreMusicUserMenuFragment extends BaseV4Fragment {
    private static final String TAG = "MoreMusicUserMenuFragment";

    public static final ThLog gDebug = new ThLog(TAG);
    /**
     * The three message codes are handled in the order they are sent: CLEAR, then NOTIFY, then
     * LOAD_COMPLETE.
     */
    private static final int NOTIFY = 0X02;
    private static final int CLEAR = 0x01;
    private ListView mListView;


    /**
     * Path given to the adapter with each list; it is reset to empty when the file no longer
     * exists.
     */
    private String mLastMusic = "";


    /**
     * Text of the header row; the base gives a default in onCreate, and subclasses replace it.
     */
    public String mTypeMusic = null;
    /**
     * Counters stamped onto each row; getMusic resets them, and loadUserMenuMusic continues
     * mListPosition.
     */
    public int mSectionPosition = 0;
    public int mListPosition = 0;

    public MusicDetailsAdapter mMusicAdapter;
    /** Told of the download of a piece the user picks; none on these pages. */
    private MusicDetailsAdapter.onDownMusicListener mListener;

    public CloudAuthorizationInfo mCloudAuthorizationInfo;

    public LocalBroadcastManager mLocalBroadcastManager;


    /**
     * Written by the worker in getMusic and read on the handler thread when NOTIFY is handled.
     */
    public ArrayList<MusicDetailsAdapter.TreeNode> list = new ArrayList<>();
    public String mCustomizedEmptyText = null;
    private static final int LOAD_COMPLETE = 0x03;

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Sends a tracking event with the row's type, song name and id, then lets the adapter
            // handle the click.
            MusicDetailsAdapter.TreeNode treeNode = mMusicAdapter.getItem(position);
            if (treeNode != null) {
                EventTracker tracker = EventTracker.getInstance();
                Map<String, Object> map = new HashMap<>();
                map.put("type", treeNode.type.name());
                map.put("name", treeNode.childs.getInfo().getMusicName());
                map.put("item_id", treeNode.childs.getInfo().getId());
                tracker.sendEvent("music_user_menu_details", map);
            }
            mMusicAdapter.onItemClick(view, position, false);
        }
    };

    /**
     * The adapter is cleared through the handler. The worker clears list, then adds a header row
     * and the subclass rows; workers run one at a time, so overlapping loads don't add rows twice.
     * NOTIFY is sent before LOAD_COMPLETE, so the rows are in place before the spinner hides.
     */
    private void getMusic() {

        // Sent before the worker starts, so the adapter is emptied first.
        mHandler.sendEmptyMessage(CLEAR);

        $(R.id.user_pbLoading).setVisibility(View.VISIBLE);

        ThreadPoolUtils.executeEx(() -> {
            list.clear();
            // The section ends at 2 for every row of a load, and the header takes listPosition 0.
            mListPosition = mSectionPosition = 0;
            mSectionPosition++;
            mSectionPosition++;
            {
                MusicDetailsAdapter.TreeNode node = new MusicDetailsAdapter.TreeNode();

                node.childs = null;
                node.type = MusicDetailsAdapter.TreeNode.Type.NORMAL;
                node.text = mTypeMusic;
                node.favoriteTag = 0;
                node.sectionPosition = mSectionPosition;
                node.listPosition = mListPosition++;
                list.add(node);
            }
            loadUserMenuMusic();
            mHandler.sendEmptyMessage(NOTIFY);
            mHandler.sendEmptyMessage(LOAD_COMPLETE);
        });
    }


    public abstract void loadUserMenuMusic();

    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that builds the fragment.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR:
                    mMusicAdapter.clear();
                    break;
                case NOTIFY:
                    mMusicAdapter.setCanAutoPlay(false);

                    // An empty path is passed through as it is; a missing file is reset to empty
                    // before replace.
                    if (!TextUtils.isEmpty(mLastMusic)) {
                        if (!new File(mLastMusic).exists()) {
                            mLastMusic = "";
                        }
                    }
                    mMusicAdapter.replace(list, mLastMusic);
                    mMusicAdapter.setListView(mListView);

                    // A size of 1 means only the header, for example no recent songs, and then the
                    // no-music view is shown.
                    if (list.size() <= 1) {
                        View rl = mRoot.findViewById(R.id.rl_none_music);
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        View rl = mRoot.findViewById(R.id.rl_none_music);
                        rl.setVisibility(View.GONE);
                    }
                    break;
                case LOAD_COMPLETE:
                    $(R.id.user_pbLoading).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs from onCreateView, after a subclass's onCreate has set mCloudAuthorizationInfo for the
     * adapter; setting mReload lets the first onResume load the rows.
     */
    private void init() {

        mListView = (ListView) $(R.id.expandable_mymusic);

        mListView.setOnItemClickListener(mOnItemClickListener);
        mMusicAdapter = new MusicDetailsAdapter(getContext(), mCloudAuthorizationInfo);
        mMusicAdapter.setDownMusicListener(mListener);
        mMusicAdapter.setAuthListener(new MoreMusicUserMenuAuthListener(this));
        mListView.setAdapter(mMusicAdapter);

        mReload = true;
    }

    private void registerReceiver() {
        // Registered in onAttach and unregistered in onDetach; getActivity is already set once
        // super.onAttach returns.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter playingFilter = new IntentFilter();
        playingFilter.addAction("reset_music_playing");
        mLocalBroadcastManager.registerReceiver(mMusicPlayingReceiver, playingFilter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        registerReceiver();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTypeMusic = getString(R.string.user_menu);
    }

    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.th_fragment_user_menu, container, false);

        mRoot = v;
        init();

        return v;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onDestroy() {
        // The adapter is released before the fragment's own teardown.
        mMusicAdapter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mMusicPlayingReceiver);
        }
    }

    public boolean mReload = false;

    @Override
    public void onPause() {
        if (mMusicAdapter != null) {
            mMusicAdapter.onPause();
        }
        super.onPause();
    }

    /**
     * Loads only once per arming: two onResume calls without a new mReload = true trigger a single
     * getMusic.
     */
    public void onReLoad() {
        if (mReload) {
            mReload = false;
            getMusic();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onReLoad();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Forwarded so the adapter can follow the fragment's start and stop.
        mMusicAdapter.onStart();
    }

    @Override
    public void onStop() {

        mMusicAdapter.onStop();
        super.onStop();
    }

    /**
     * Uses mRoot, so it only works after onCreateView.
     */
    public void setListEmptyNetErr(@DrawableRes int res) {
        ImageView iv = mRoot.findViewById(R.id.image_music_placeholder);
        iv.setImageResource(res);
    }

    public void setListEmptyText(String text) {
        TextView textView = mRoot.findViewById(R.id.text_none_music);
        textView.setText(text);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        gDebug.warn("setUserVisibleHint called: " + isVisibleToUser, null);
        // A hidden pager page resets its adapter. The null check covers a hint that arrives before
        // onCreateView has built the adapter.
        if (!isVisibleToUser) {
            if (mMusicAdapter != null) {
                mMusicAdapter.reset();
            }
        }
    }

    private final BroadcastReceiver mMusicPlayingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            gDebug.debug("MusicPlayingReceiver >>>");
            // LocalBroadcastManager delivers on the main thread, so this handler posts the refresh
            // to the main looper after the current message.
            Handler handler = new Handler();
            handler.post(new MusicPlayingRefreshRunnable(MoreMusicUserMenuFragment.this));
        }
    };
}
