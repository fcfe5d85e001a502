package com.dalrivio.publik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;
import com.dalrivio.publik.fragment.MoreMusicCloudFragment;
import com.dalrivio.publik.fragment.MoreMusicLocalFragment;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.CloudAuthorizationInfo;

import app.recorder.MoreMusicBackListener;
import app.recorder.MusicRecentSaveRunnable;

/**
 * The music library: cloud music, sound effects or the music on the device. The piece the user
 * adds (an "item_add" broadcast of its pages) is the result, as "music_info"; a cloud piece
 * ("content_web") is kept among the recently used.
 */
public class MoreMusicActivity extends BaseActivity {

    /**
     * Heard only while this page lives: registered in onCreate, unregistered in onDestroy.
     */
    public static final String ACTION_ITEM_ADD = "item_add";
    public static final String CONTENT_AUDIO = "content_audio";
    public static final String CONTENT_WEB = "content_web";
    public static final String MUSIC_INFO = "music_info";
    private static final String PARAM_MODE = "param_mode";
    private static final String PARAM_TYPE_URL = "param_type_url";
    private static final String PARAM_DATA_URL = "param_data_url";
    private static final String PARAM_AUTHORIZATION = "param_authorization";
    private static final int MODE_CLOUD_MUSIC = 0;
    private static final int MODE_SOUND = 1;
    private static final int MODE_LOCAL = 2;

    /** The tab the device music page opens on: 0 music files, 1 the sound of videos. */
    public static int gInitSelect = 0;

    private final BroadcastReceiver mAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without CONTENT_AUDIO is ignored and the page stays open.
            AudioMusicInfo info = intent.getParcelableExtra(CONTENT_AUDIO);
            if (info != null) {
                // The web info is optional. When present, it is saved to the recent list on a pool
                // thread, off the receiver's main thread.
                WebMusicInfo web = (WebMusicInfo) intent.getSerializableExtra(CONTENT_WEB);
                if (web != null) {
                    ThreadPoolUtils.executeEx(new MusicRecentSaveRunnable(web));
                }
                // The result is set before finish so that the caller receives it under MUSIC_INFO.
                MoreMusicActivity.this.setResult(RESULT_OK, new Intent().putExtra(MUSIC_INFO, info));
                finish();
            }
        }
    };

    public static void onYunMusic(Context context, String typeUrl, String dataUrl, CloudAuthorizationInfo info, int requestCode) {
        Intent intent = new Intent(context, MoreMusicActivity.class);
        intent.putExtra(PARAM_MODE, MODE_CLOUD_MUSIC);
        intent.putExtra(PARAM_TYPE_URL, typeUrl);
        intent.putExtra(PARAM_DATA_URL, dataUrl);
        intent.putExtra(PARAM_AUTHORIZATION, info);
        start(context, intent, requestCode);
    }

    /**
     * The cloud music page of the lite tools, whose settings give the licence as text only; the
     * piece comes back under request code 1000, the one those screens read music under.
     */
    public static void onYunMusic(Context context, String typeUrl, String dataUrl, String authorization) {
        // Only the authorization text is filled in; the other licence fields stay null.
        onYunMusic(context, typeUrl, dataUrl,
                new CloudAuthorizationInfo(null, null, null, authorization, null), 1000);
    }

    public static void onSound(Context context, String typeUrl, String dataUrl, int requestCode) {
        Intent intent = new Intent(context, MoreMusicActivity.class);
        intent.putExtra(PARAM_MODE, MODE_SOUND);
        intent.putExtra(PARAM_TYPE_URL, typeUrl);
        intent.putExtra(PARAM_DATA_URL, dataUrl);
        start(context, intent, requestCode);
    }

    public static void onLocalMusic(Context context, int requestCode) {
        Intent intent = new Intent(context, MoreMusicActivity.class);
        intent.putExtra(PARAM_MODE, MODE_LOCAL);
        start(context, intent, requestCode);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        // Only an Activity can receive the result. From any other context the page starts in a new
        // task, requestCode is unused, and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vepub_activity_more_music);
        findViewById(R.id.vepub_more_music_back).setOnClickListener(new MoreMusicBackListener(this));
        // Registered before any page is made, so a broadcast from the first page is already heard.
        LocalBroadcastManager.getInstance(this).registerReceiver(mAddReceiver, new IntentFilter(ACTION_ITEM_ADD));
        // On recreation the fragment manager restores the page, and adding it again would stack a
        // second one.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // An intent without a mode opens the device music.
            int mode = intent.getIntExtra(PARAM_MODE, MODE_LOCAL);
            Fragment page;
            if (mode == MODE_LOCAL) {
                page = MoreMusicLocalFragment.newInstance(gInitSelect);
            } else {
                // The sound mode uses the cloud page with false. It carries no
                // PARAM_AUTHORIZATION, so that argument is null.
                page = MoreMusicCloudFragment.newInstance(mode == MODE_CLOUD_MUSIC,
                        intent.getParcelableExtra(PARAM_AUTHORIZATION),
                        intent.getStringExtra(PARAM_TYPE_URL), intent.getStringExtra(PARAM_DATA_URL));
            }
            changeFragment(R.id.vepub_more_music_content, page);
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAddReceiver);
        super.onDestroy();
    }
}
