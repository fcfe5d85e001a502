/*
 * Backs a ListView of music rows in which only the row at mTempPosition is expanded, showing a
 * range seek bar, an add button, a hint and authorization details, while one static shared player
 * previews that track. Selection runs from onItemClick through setRangeSeekBarVisible into
 * onPrepare and addListener2Mp, and the player callbacks then update the selected row, which
 * getItemView finds by its position among the visible children. Adding either hands the clipped
 * AudioMusicInfo to the selection listener or sends it as a local broadcast. A track with no local
 * file is downloaded first, and a main-looper Handler re-selects or clears the row when the
 * download finishes or is canceled. The host must call setListView before rows can be found and
 * must relay onStart, onResume, onPause, onStop and onDestroy, which set isRunning and mIsStoped
 * and pause, stop or release the player.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.VirtualVideo;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.model.CertificationInfo;
import com.dalrivio.publik.model.CloudAuthorizationInfo;
import com.dalrivio.publik.model.MusicItems;
import com.dalrivio.publik.model.MyMusicInfo;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;
import com.dalrivio.publik.tts.OnlineMusicPlayer;
import com.dalrivio.deluxe.multitrack.ui.ExpRangeSeekBar;
import com.dalrivio.deluxe.multitrack.ui.RangeSeekBar;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.RUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import app.support.ThLog;
import app.ui.listeners.SaveFavoriteTask;
import app.ui.listeners.DeleteFavoriteTask;

import java.io.File;
import java.util.ArrayList;

/**
 * 音乐列表适配器，选中项显示RangeSeekBar用于截取播放区间
 */
public class MusicDetailsAdapter extends BaseAdapter {
    /**
     * Extra key for the ACTION_SHOW broadcast: false when the selected row is one of the last two
     * rows, true otherwise (see setRangeSeekBarVisible).
     */
    public static final String BCANSHOW = "bcanshowvalue";
    /**
     * Local broadcast action sent only when the newly selected track carries certification info.
     */
    public static final String ACTION_SHOW = "action_showscansd";

    private static final String TAG = "MusicDetailsAdapter";
    private static final ThLog gDebug = new ThLog(MusicDetailsAdapter.class.getSimpleName());
    /**
     * Message codes that download callbacks post to mHandler, with the affected row position as
     * the message object.
     */
    private static final int MSG_FINISHED = 1;
    private static final int MSG_CANCELED = 2;
    /**
     * Sentinel meaning no row is selected; other code compares mTempPosition with a literal -1, so
     * the two must stay equal.
     */
    private final int DEFALUTPOSITION = -1;
    /**
     * Backing rows: replace() swaps them all, clear() empties them, and getData() hands out a
     * copy.
     */
    private final ArrayList<TreeNode> mTreeNodeGroups = new ArrayList<>();                //Data source is loaded into memory
    /**
     * Optional; when non-null, its title replaces the raw authorization URL as the underlined
     * cloud sign text.
     */
    private final CloudAuthorizationInfo mCloudAuthorizationInfo;
    private final String EXTENSION = "mp3"; //mp3 suffix name
    /**
     * Index of the selected (expanded) row, or -1. Every row-view lookup, the handler, the add
     * button and the range listener read it, so it must change before the UI work that depends on
     * it.
     */
    public int mTempPosition = -1;
    /**
     * Set true when the user starts playback from the seek bar or the state button, false on
     * completion, and copied from isRunning on each selection.
     */
    private boolean mCanAutoPlay = false;
    private final LayoutInflater mGroupInflater;            //A container that inflates and control
    private SoundSelectionFragment.OnSelectionListener mListener;
    private Context mContext;                           //context

    /**
     * Static, so every adapter instance shares one player. onPrepare and onItemClick obtain it
     * lazily from OnlineMusicPlayer.getInstance() and onDestroy nulls it. onPlay, onDownMusic and
     * the selected branch of getView use it without a check, so they assume a selection has
     * already obtained it.
     */
    private static OnlineMusicPlayer sMusicPlayer;                   //Online audio player
    private onDownMusicListener mDownMusicListener;
    private ListView mListView;
    /**
     * Track length, in the same units as WebMusicInfo.getDuration(), given to the seek bar as its
     * full range.
     */
    private int mDuration;                              //SeekBar play length
    /**
     * Current clip bounds. mMax is 10000 only until a track is selected; setRangeSeekBarVisible
     * then sets it to the track duration, and handle drags update both bounds.
     */
    private int mMin = 0;
    private int mMax = 10000;
    /**
     * Music URL to auto-preview: while nothing is selected, getView selects the first bound row
     * whose URL equals it. replace() sets it and onStop clears it.
     */
    private String mLastMusic = "";
    /**
     * Player position seen on the previous progress tick; an unchanged value means playback has
     * stalled, so the loading animation is shown.
     */
    private int mOldCurrent = -1;

    /**
     * Set by a favorite tap so that the next seek-bar ACTION_DOWN, or clear(), skips its usual
     * pause and reset once and then clears the flag.
     */
    private boolean mIsFavorite;
    /**
     * URLs with a download in progress, used to ignore repeated taps. onStop nulls the list and
     * onDownMusic recreates it.
     */
    private ArrayList<String> mDownloading = new ArrayList<>();
    /**
     * True between onStart/onResume and onPause/onStop. onItemClick copies it into the auto-play
     * flag, and StateListener prepares a local file only while it is true.
     */
    private boolean isRunning = false;          //是否可以自动播放
    /**
     * True after onStop until onStart or onStartReload; while it is set, the handler does not
     * re-run selection after a download ends.
     */
    private boolean mIsStoped = false;
    private OnAuthListener mOnAuthListener;
    /**
     * 添加按钮
     */
    private final View.OnClickListener mAddMusicListener = v -> {
        View view = getItemView();
        WebMusicInfo info = getItem(mTempPosition).childs.getInfo();
        // checkExists refreshes the flag before exists() is read, so a file downloaded since the
        // row was bound is found. Otherwise the download path takes over, and its completion sends
        // the add itself.
        info.checkExists();
        if (!info.exists()) {
            onDownMusic(mTempPosition, info);
            return;
        }

        if (view == null) {
            return;
        }
        // The clip bounds come from the seek bar handles and are truncated to int; nothing is sent
        // when the row is scrolled off screen.
        ExpRangeSeekBar seekBar = Utils.$(view, R.id.rang_seek_bar);
        if (seekBar != null) {
            onSendAddMessage(new AudioMusicInfo(
                            info.getLocalPath(),
                            info.getMusicName(),
                            (int) seekBar.getSelectedMinValue(),
                            (int) seekBar.getSelectedMaxValue(),
                            info.getDuration(),
                            info.isVip()
                    )
                    , info, getItem(mTempPosition).type);
        }


    };
    /**
     * Shared listener attached only to the selected row's seek bar; getView and onItemClick detach
     * it from other rows, so its callbacks always concern mTempPosition.
     */
    private RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        private int tempStart = 0;
        private int tempEnd = 0;
        public View itemView;

        @Override
        public void onPlay(int current) {
            this.tempStart = current;
            itemView = getItemView();
            if (itemView != null) {
                com.alvaza.utils.Log.e("Loading", "up handler show loading ==> onPlay()");
                loadAnim(itemView);
            }
            // Playback restarts at the released position and stops at the current right handle;
            // the loading animation stays until onProgress sees the position move.
            mMin = current;
            mCanAutoPlay = true;
            com.alvaza.utils.Log.e("clip()", mMin + "");
            sMusicPlayer.clipPlay(mMin, mMax, true);
        }

        @Override
        public void onActionDown(int current) {
            Log.e("touch event", "action down  222");
            // A favorite tap just before this touch consumes the flag and leaves playback running.
            if (mIsFavorite) {
                mIsFavorite = false;
                return;
            }
            itemView = getItemView();
            if (itemView != null) {
                // Otherwise touching the bar hides the play icon, resets progress and pauses the
                // player until onPlay restarts the clip.
                AppCompatImageView state = Utils.$(itemView, R.id.iv_select_music_state);
                state.setVisibility(View.INVISIBLE);
                ExpRangeSeekBar seekBar = Utils.$(itemView, R.id.rang_seek_bar);
                if (seekBar != null) {
                    seekBar.resetProgress();
                }
            }
            onPlayerPause();
        }

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue) {
            // Dragging only records the new bounds; they take effect at the next onPlay, and
            // onCompleted and onPause restore the handles to them.
            this.tempStart = mMin = minValue;
            this.tempEnd = mMax = maxValue;
        }
    };

    public MusicDetailsAdapter(Context context, CloudAuthorizationInfo cloudAuthorizationInfo) {
        // Selection starts empty, and no row view can be found until setListView supplies the
        // list.
        mContext = context;
        mTempPosition = DEFALUTPOSITION;
        mGroupInflater = LayoutInflater.from(context);
        mCloudAuthorizationInfo = cloudAuthorizationInfo;
    }

    private void onMediaPlay() {
        // Starts the shared player if one exists, then shows the play icon only if the selected
        // row is on screen.
        if (sMusicPlayer != null) {
            sMusicPlayer.start();
        }
        View itemView = getItemView();
        if (itemView == null) {
            return;
        }
        AppCompatImageView state = Utils.$(itemView, R.id.iv_select_music_state);
        state.setVisibility(View.VISIBLE);
    }

    /**
     * 注册播放器的准备、进度、完成、缓冲回调
     */
    private void addListener2Mp(final ExpRangeSeekBar seekBar, WebMusicInfo info) {
        // The row view is captured when the callbacks are registered. If the row is not on screen
        // at that moment, this method registers nothing.
        final View itemView = getItemView();
        if (itemView == null) {
            return;
        }
        if (sMusicPlayer == null) {
            return;
        }
        sMusicPlayer.setPreparedListener(new OnlineMusicPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Once the source is prepared, the captured row expands: seek bar container, add
                // button wired to the add listener, hint and the selected background.
                Utils.$(itemView, R.id.range_seek_bar_container).setVisibility(View.VISIBLE);
                View addBtn = Utils.$(itemView, R.id.item_add);
                addBtn.setVisibility(View.VISIBLE);
                addBtn.setOnClickListener(mAddMusicListener);
                View hint = Utils.$(itemView, R.id.child_hint_view);
                hint.setVisibility(View.VISIBLE);
                View view = Utils.$(itemView, R.id.more_music_item_content);
                view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.th_shape_more_music_cloud_menu_selected));
            }

            @Override
            public void onProgress() {
                //进度未变化时显示加载动画
                if (mOldCurrent == sMusicPlayer.getCurrent()) {
                    AppCompatImageView state = Utils.$(itemView, R.id.iv_select_music_state);
                    state.setVisibility(View.INVISIBLE);
                    loadAnim(itemView);
                    return;
                }
                if (!sMusicPlayer.isPlaying()) {
                    return;
                }
                // Progress is written to the row looked up again at mTempPosition, not to the
                // captured view, so it still reaches the row after scrolling rebinds it.
                View view = getItemView(mTempPosition);
                if (view != null) {
                    AppCompatImageView ivLoad = Utils.$(view, R.id.iv_cloud_music_load);
                    ivLoad.setVisibility(View.GONE);
                    ivLoad.setAnimation(null);
                    AppCompatImageView state = Utils.$(view, R.id.iv_select_music_state);
                    state.setVisibility(View.VISIBLE);
                    ExpRangeSeekBar seekBarItem = Utils.$(view, R.id.rang_seek_bar);
                    seekBarItem.setProgress(sMusicPlayer.getCurrent());
                }
                mOldCurrent = sMusicPlayer.getCurrent();
            }

        });

        //播放结束时
        sMusicPlayer.setCompleteListener(new OnlineMusicPlayer.OnCompleteListener() {
            @Override
            public void onComplete() {
                // The seek bar captured at registration is reset first; onCompleted then restores
                // the handles on the current selected row.
                seekBar.resetProgress();
                onCompleted();
            }

        });

        sMusicPlayer.setBufferUpdateListener(new OnlineMusicPlayer.OnBufferUpdateListener() {
            @Override
            public void onProgress(int percent, MediaPlayer mp) {
                AppCompatImageView load = Utils.$(itemView, R.id.iv_cloud_music_load);
                AppCompatImageView state = Utils.$(itemView, R.id.iv_select_music_state);
                // Icons are hidden only when buffering reaches 100 while the player is not
                // playing; for example, 60 percent or an active playback leaves them unchanged.
                if (mp.isPlaying() || percent != 100) {
                    return;
                }

                load.setVisibility(View.GONE);
                load.setAnimation(null);
                state.setVisibility(View.GONE);
            }
        });

        sMusicPlayer.setOnErrorListener();
    }

    private String checkPath(@NonNull String path) {
        String localPath = path;
        Uri uri = Uri.parse(path);
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATA}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    if (column_index > -1) {
                        localPath = cursor.getString(column_index);
                    }
                }
                cursor.close();
            }
        }
        return localPath;
    }

    /**
     * 清除ui
     */
    private void clearUi(@NonNull View view) {
        // Collapses a row to its unselected look. It only changes views; callers must update
        // mTempPosition themselves.
        View container = Utils.$(view, R.id.range_seek_bar_container);
        container.setVisibility(View.GONE);
        View addBtn = Utils.$(view, R.id.item_add);
        addBtn.setVisibility(View.GONE);
        AppCompatImageView ivLoad = Utils.$(view, R.id.iv_cloud_music_load);
        ivLoad.setVisibility(View.GONE);
        ivLoad.setAnimation(null);
        AppCompatImageView state = Utils.$(view, R.id.iv_select_music_state);
        state.setVisibility(View.GONE);
        View childHint = Utils.$(view, R.id.child_hint_view);
        childHint.setVisibility(View.GONE);
        View content = Utils.$(view, R.id.more_music_item_content);
        content.setBackground(ContextCompat.getDrawable(mContext, R.drawable.th_shape_more_music_cloud_menu_unselected));
    }

    /**
     * 获取当前item 的view
     */
    private View getItemView() {
        // Maps the selected position to a visible child by subtracting the first visible position:
        // mTempPosition 7 with first visible 5 gives child 2. A missing list, no selection (-1) or
        // a row scrolled above the top returns null, and a row below the visible range gets
        // ViewGroup.getChildAt's null.
        if (mListView == null) {
            return null;
        }
        int curPos = mTempPosition - mListView.getFirstVisiblePosition();
        //getChildAt 可能返回空出来就行了，而且不至于pos = -1而闪退
        if (curPos < 0) {
            return null;
        }
        try {
            return mListView.getChildAt(curPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private View getItemView(int pos) {
        if (mListView == null) {
            return null;
        }
        // Same mapping as getItemView() for an explicit position; for example, pos 3 with first
        // visible 3 gives child 0.
        int curPos = pos - mListView.getFirstVisiblePosition();
        //getChildAt 可能返回空出来就行了，而且不至于pos = -1而闪退
        if (curPos < 0) {
            return null;
        }
        try {
            return mListView.getChildAt(curPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 某一首音乐对应的加载动画
     */
    private void loadAnim(View view) {
        AppCompatImageView loadAnim = Utils.$(view, R.id.iv_cloud_music_load);
        // The visibility check keeps the rotation from restarting on every progress tick that
        // reports a stall.
        if (loadAnim.getVisibility() == View.VISIBLE) {
            return;
        }
        loadAnim.setVisibility(View.VISIBLE);
        loadAnim.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_load));
    }

    /**
     * 播放完成，所以设置默认
     */
    private void onCompleted() {
        // Clears auto-play and asks the player to re-seek, then puts the handles back at mMin/mMax
        // and hides both icons, so the clip is ready to replay.
        setCanAutoPlay(false);
        //播放完成 重置进度
        if (sMusicPlayer != null) {
            //如果结束的音频 选取相应区间的音频  重置游标
            sMusicPlayer.reSeekProgress();
        }

        View itemView = getItemView();
        if (itemView == null) {
            return;
        }
        ExpRangeSeekBar binding = Utils.$(itemView, R.id.rang_seek_bar);
        if (binding != null) {
            binding.setHandleValue(mMin, mMax);
            binding.resetProgress();
        }
        AppCompatImageView state = Utils.$(itemView, R.id.iv_select_music_state);
        state.setVisibility(View.GONE);
        AppCompatImageView loadAnim = Utils.$(itemView, R.id.iv_cloud_music_load);
        loadAnim.setVisibility(View.GONE);
        loadAnim.setAnimation(null);
    }

    /**
     * @param position:点击的索引
     * @param info:                                                网络的音频
     */
    private void onDownMusic(final int position, final WebMusicInfo info) {
        // Returns without doing anything when there is no URL, when checkNetworkInfo reports 0 (a
        // dialog is shown) or when the URL is already downloading.
        if (info == null || TextUtils.isEmpty(info.getMusicUrl())) {
            return;
        }
        int typeNet = CoreUtils.checkNetworkInfo(mContext);
        if (typeNet == 0) {
            SysAlertDialog.showAutoHideDialog(mContext, 0, R.string.please_check_network, 0);
            return;
        }
        //避免快速点击造成多次下载任务
        if (mDownloading == null) {
            mDownloading = new ArrayList<>();
        }
        if (mDownloading.contains(info.getMusicUrl())) {
            return;
        }
        if (mDownMusicListener != null) {
            mDownMusicListener.onStart();
        }
        // The preview pauses while the file downloads; the task id is the URL's hashCode and the
        // file goes to a temporary mp3 path first.
        sMusicPlayer.pause();
        final DownLoadUtils musicDownLoad = new DownLoadUtils(mContext, info.getMusicUrl().hashCode(), info.getMusicUrl(),
                PathUtils.getTempFileNameForSdcard("music", EXTENSION));
        musicDownLoad.setMethod(false);
        // Captured when the download starts. If the row was off screen then, a finished download
        // still refreshes the list but sends no add.
        final View itemView = getItemView();

        musicDownLoad.DownFile(new IDownFileListener() {
            @Override
            public void Canceled(long mark) {
                if (mDownloading != null) {
                    mDownloading.remove(info.getMusicUrl());
                }
                if (mHandler != null) {
                    mHandler.obtainMessage(MSG_CANCELED, position).sendToTarget();
                }
                if (mDownMusicListener != null) {
                    mDownMusicListener.onFinished();
                }
            }

            @Override
            public void Finished(long mark, String path) {
                // Any existing file at the local path is deleted before the rename. A failed
                // rename is handled exactly like a cancel.
                File newFile = new File(info.getLocalPath());
                File file = new File(path);
                FileUtils.deleteAll(newFile);
                if (file.renameTo(newFile)) {
                    if (mHandler != null) {
                        // The existence flag is refreshed before MSG_FINISHED is posted, so the
                        // re-selection it triggers plays the local file.
                        info.checkExists();
                        mHandler.obtainMessage(MSG_FINISHED, position).sendToTarget();
                    }
                    if (mDownloading != null) {
                        mDownloading.remove(info.getMusicUrl());
                    }
                    if (mDownMusicListener != null) {
                        mDownMusicListener.onFinished();
                    }
                    if (itemView != null) {
                        ExpRangeSeekBar binding = Utils.$(itemView, R.id.rang_seek_bar);
                        if (binding != null) {
                            onSendAddMessage(new AudioMusicInfo(
                                            info.getLocalPath(),
                                            info.getMusicName(),
                                            (int) binding.getSelectedMinValue(),
                                            (int) binding.getSelectedMaxValue(),
                                            info.getDuration(),
                                            info.isVip()
                                    )
                                    , info, getItem(mTempPosition).type);
                        }
                    }
                } else {
                    Canceled(mark);
                }
            }

            @Override
            public void onProgress(long taskID, int current) {
                if (mHandler != null && mDownMusicListener != null) {
                    mDownMusicListener.onProgress(current);
                }
            }
        });
        // Recorded after DownFile is called; later taps on the same URL return early while the
        // entry remains.
        mDownloading.add(info.getMusicUrl());
    }

    private void onPlayerPause() {
        // Pauses only when the player exists and is currently playing.
        if (sMusicPlayer == null || !sMusicPlayer.isPlaying()) {
            return;
        }
        sMusicPlayer.pause();
    }

    private void onPrepare(Context context, int start, int end, @NonNull WebMusicInfo info) {
        // Prefers the local file, resolved through checkPath, and otherwise streams the URL.
        // Duration and clip bounds are stored only when one of the two sources exists; with
        // neither, the player and the bounds are left untouched. ClassNotFoundException from
        // prepare is shown as a toast.
        if (sMusicPlayer == null) {
            sMusicPlayer = OnlineMusicPlayer.getInstance();
        }

        info.checkExists();
        //本地文件存在则播放本地文件，否则播放网络地址
        if (info.exists() && !TextUtils.isEmpty(info.getLocalPath())) {
            String localPath = checkPath(info.getLocalPath());
            mDuration = info.getDuration();
            mMin = start;
            mMax = end;
            try {
                sMusicPlayer.prepare(localPath);
            } catch (ClassNotFoundException e) {
                Toast.makeText(mContext, "Sorry, the audio cannot be played at this time", Toast.LENGTH_LONG).show();
            }

        } else {
            String url = info.getMusicUrl();
            if (!TextUtils.isEmpty(url)) {
                mDuration = info.getDuration();
                mMin = start;
                mMax = end;
                try {
                    sMusicPlayer.prepare(url);
                } catch (ClassNotFoundException e) {
                    Toast.makeText(mContext, "无法播放", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 通知添加
     */
    private void onSendAddMessage(AudioMusicInfo audioMusicInfo, WebMusicInfo webMusicInfo, TreeNode.Type type) {
        // With a selection listener, the adapter resets (deselects and pauses) before passing on
        // the clip. Without one, it broadcasts "item_add" with the clip, the web info and the row
        // type as extras and keeps the selection.
        if (mListener != null) {
            reset();
            mListener.onSelection(audioMusicInfo);
        } else {
            Intent intent = new Intent("item_add");
            intent.putExtra("content_audio", audioMusicInfo);
            intent.putExtra("content_web", webMusicInfo);
            intent.putExtra("content_type", type);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * 准备音频
     */
    private void preparePlayer() {
        // Reapplies mDuration and the clip bounds to the selected row's seek bar and hides its
        // play icon; it does nothing when the row is off screen.
        final View itemView = getItemView();
        if (itemView == null) {
            return;
        }
        ExpRangeSeekBar binding = Utils.$(itemView, R.id.rang_seek_bar);
        AppCompatImageView state = Utils.$(itemView, R.id.iv_select_music_state);
        state.setVisibility(View.INVISIBLE);
        binding.setDuration(mDuration);
        binding.setHandleValue(mMin, mMax);
        binding.setAutoScroll();
        binding.canTouchRight();
        binding.resetProgress();
    }

    /**
     * 动态设置滑动条显示 只显示在选中的ITEM
     */
    private void setRangeSeekBarVisible(@NonNull View view, @NonNull WebMusicInfo info) {
        // The order matters: the seek bar is set to the whole track, the player is prepared, the
        // callbacks are registered so onPrepared expands this row, and the spinner is shown.
        // Example: a duration of 180000 gives handles 0 and 180000 and mMax 180000.
        mDuration = info.getDuration();
        mMax = mDuration;
        ExpRangeSeekBar binding = Utils.$(view, R.id.rang_seek_bar);
        if (binding != null) {
            binding.setDuration(mDuration);
            binding.setHandleValue(0, mDuration);
            binding.resetProgress();
            binding.setAutoScroll();
            binding.canTouchRight();
            binding.setPointList(info.getId());//请求音频点
            if (mOnRangeListener != null) {
                binding.setOnRangeSeekBarChangeListener(mOnRangeListener);
            }
        }

        onPrepare(view.getContext(), 0, mDuration, info);
        addListener2Mp(binding, info);
        loadAnim(view);


        //设置认证信息
        CertificationInfo certificationInfo = (CertificationInfo) info.getCertificationInfo();
        com.alvaza.utils.Log.e(TAG, "info.getCertificationInfo() == null ?" + (certificationInfo == null));
        // Without certification the auth container is hidden and its click cleared; with it, taps
        // forward the authorization URL, but only when that URL is non-empty.
        if (certificationInfo == null) {
            Utils.$(view, R.id.view_auth_container).setVisibility(View.GONE);
            Utils.$(view, R.id.view_auth_container).setOnClickListener(null);
        } else {
            final View authContainer = Utils.$(view, R.id.view_auth_container);
            authContainer.setVisibility(View.VISIBLE);
            authContainer.setOnClickListener((View v) -> {
                if (mOnAuthListener != null && !TextUtils.isEmpty(certificationInfo.getAuthorizationUrl())) {
                    mOnAuthListener.onAuthClick(certificationInfo.getAuthorizationUrl());
                }
            });
            TextView artistName = Utils.$(view, R.id.tv_cloud_artist);
            artistName.setText(certificationInfo.getName());

            // 云标
            TextView cloudSign = Utils.$(view, R.id.tv_cloud_sign);

            TextView certHint = Utils.$(view, R.id.tv_music_detail_item_cert_hint);
            // Type "Others" hides the cloud sign and shows the others hint; any other type shows
            // the underlined title and the cloud description.
            if ("Others".equals(certificationInfo.getType())) {
                cloudSign.setVisibility(View.GONE);
                //关于授权
                certHint.setText(R.string.hint_certification_others);
            } else {
                cloudSign.setVisibility(View.VISIBLE);
                // Html.fromHtml renders the <u> wrapper as an underline; the title falls back to
                // the authorization URL when no CloudAuthorizationInfo was given.
                String title = "<u>" + (mCloudAuthorizationInfo == null ? certificationInfo.getAuthorizationUrl() : mCloudAuthorizationInfo.getAuthorizationTitle()) + "</u>";
                Spanned spanned = Html.fromHtml(title);
                com.alvaza.utils.Log.e(TAG, spanned.toString());
                cloudSign.setText(spanned);
                certHint.setText(R.string.cloud_sign_description);

            }
            //音频倒数第二首或最后一项不予显示 关于授权
            Intent intent = new Intent(ACTION_SHOW);
            // Example: with 10 rows, positions 8 and 9 send false and position 7 sends true.
            if (mTempPosition == getCount() - 1 || mTempPosition == getCount() - 2) {
                intent.putExtra(BCANSHOW, false);
            } else {
                intent.putExtra(BCANSHOW, true);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);


        }

    }

    /**
     * The icon follows info.selected. A favorited node is saved in the background on every call,
     * including each bind, while an unfavorited node is deleted only when deleteCloud is true.
     * sendSyncMsg adds an "update_favorite" broadcast.
     */
    private void syncFavoriteState(final ImageView favorite, TreeNode info, boolean deleteCloud, boolean sendSyncMsg) {
        if (info.selected) {
            favorite.setImageResource(R.drawable.th_ic_vector_music_more_favorite_hightlight);
            WebMusicInfo webMusicInfo = info.childs.getInfo();
            ThreadPoolUtils.executeEx(new SaveFavoriteTask(webMusicInfo));
        } else {
            favorite.setImageResource(R.drawable.th_ic_vector_music_more_favorite_default);
            if (deleteCloud) {
                WebMusicInfo webMusicInfo = info.childs.getInfo();
                ThreadPoolUtils.executeEx(new DeleteFavoriteTask(webMusicInfo));
            }
        }
        if (sendSyncMsg) {
            Intent intent = new Intent("update_favorite");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    public void cancel() {
        // Posts MSG_CANCELED for the current row; the handler then deselects it and its re-preview
        // finds no row view and returns early.
        if (mDownloading != null) {
            mDownloading.remove(0);
        }
        if (mHandler != null) {
            mHandler.obtainMessage(MSG_CANCELED, mTempPosition).sendToTarget();
        }
        if (mDownMusicListener != null) {
            mDownMusicListener.onFinished();
        }
    }

    public void clear() {
        // Empties the rows and the selection. A pending favorite tap is consumed instead of
        // pausing the player.
        mTempPosition = DEFALUTPOSITION;
        mTreeNodeGroups.clear();
        if (sMusicPlayer != null) {
            if (mIsFavorite) {
                mIsFavorite = false;
            } else {
                sMusicPlayer.pause();
            }
            View itemView = getItemView();
            if (itemView != null) {
                clearUi(itemView);
            }
        }

        notifyDataSetChanged();
    }

    public int getCheckId() {
        // Selected row index, or -1 when nothing is selected.
        return mTempPosition;
    }

    @Override
    public int getCount() {
        return mTreeNodeGroups.size();
    }

    public ArrayList<TreeNode> getData() {
        // Shallow copy: callers can reorder the list without affecting the adapter, but the nodes
        // are shared.
        return new ArrayList<>(mTreeNodeGroups);
    }

    @Override
    public TreeNode getItem(int position) {
        // An out-of-range index falls back to the last row, and null is returned only when the
        // list is empty; for example, -1 with 3 rows returns row 2.
        try {
            return mTreeNodeGroups.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            int lastIndex = mTreeNodeGroups.size() - 1;
            if (lastIndex >= 0) {
                return mTreeNodeGroups.get(lastIndex);
            } else {
                return null;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemHolder vh;
        final TreeNode item = getItem(position);
        // A fresh row is inflated unless this is the selected position with a recycled view, so
        // only the selected row reuses its holder; each new row gets its own StateListener.
        if (convertView == null || position != mTempPosition) {
            convertView = mGroupInflater.inflate(R.layout.vepub_ve_mymusic_child, null);
            vh = new ItemHolder(convertView);
            vh.mBar.canTouchRight();
            StateListener statesListener = new StateListener();
            vh.state.setOnClickListener(statesListener);
            vh.state.setTag(statesListener);
            vh.content = convertView.findViewById(R.id.more_music_item_content);
            vh.child_hint = convertView.findViewById(R.id.child_hint_view);
            convertView.setTag(vh);
        } else {
            vh = (ItemHolder) convertView.getTag();
        }
        convertView.setBackgroundColor(Color.TRANSPARENT);
        // NORMAL rows hide their content and return early without any binding.
        if (item.type == TreeNode.Type.NORMAL) {
            vh.content.setVisibility(View.GONE);
            return convertView;
        }

        vh.content.setVisibility(View.VISIBLE);
        MyMusicInfo info = item.childs;
        String url = info.getInfo().getCoverUrl();
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.setGlideCover(vh.preview, url);
        } else {
            GlideUtils.setCover(vh.preview, R.drawable.th_ic_music_placeholder);
        }

        vh.songName.setText(info.getInfo().getMusicName());

        // 设置 favorite
        if (item.favoriteTag != 0) {
            syncFavoriteState(vh.favorite, item, false, false);
            vh.favorite.setOnClickListener(view -> {
                item.selected = !item.selected;
                mIsFavorite = true;
                syncFavoriteState(vh.favorite, item, !item.selected, true);
            });
        }

        long duration = info.getInfo().getDuration();
        // A known duration is formatted directly. Otherwise it is measured in the background from
        // the URL, parsed as a URI when RUtils says so, and stored back into the info so later
        // binds skip the work.
        if (duration > 0) {
            vh.tvDuration.setText(DateTimeUtils.stringForTime(duration));
        } else if (!TextUtils.isEmpty(info.getInfo().getMusicUrl())) {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                public long tmp = 0;

                @Override
                public void onBackground() {
                    if (RUtils.isUri(info.getInfo().getMusicUrl())) {
                        tmp = MusicItems.getMusicItemDuration(mContext, Uri.parse(info.getInfo().getMusicUrl()));
                    } else {
                        tmp = MusicItems.getMusicItemDuration(info.getInfo().getMusicUrl());
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    info.getInfo().setDuration(tmp);
                    vh.tvDuration.setText(DateTimeUtils.stringForTime(tmp));
                }
            });
        }

        if (position == mTempPosition) {
            // The selected row is rebuilt from the shared state (duration, mMin/mMax, player
            // position) and gets the range listener back, so it looks the same after a scroll
            // rebinds it.
            if (mDuration > 0) {
                vh.mBar.setDuration(mDuration);
            }
            vh.state.setVisibility(View.VISIBLE);

            vh.mLayout.setVisibility(View.VISIBLE);
            vh.mBar.setHandleValue(mMin, mMax);
            vh.mBar.setPointList(getItem(mTempPosition).childs.getInfo().getId());
            vh.mBar.setProgress(sMusicPlayer.getCurrent());
            vh.mBar.setOnRangeSeekBarChangeListener(mOnRangeListener);
            vh.child_hint.setVisibility(View.VISIBLE);
            vh.content.setBackground(ContextCompat.getDrawable(mContext, R.drawable.th_shape_more_music_cloud_menu_selected));


            //设置认证信息
            CertificationInfo certificationInfo = (CertificationInfo) info.getInfo().getCertificationInfo();
            // Same certification binding as in setRangeSeekBarVisible, but no ACTION_SHOW
            // broadcast is sent.
            if (certificationInfo == null) {
                vh.cloudSignContainer.setVisibility(View.GONE);
                vh.cloudSignContainer.setOnClickListener(null);
            } else {
                vh.cloudSignContainer.setVisibility(View.VISIBLE);
                vh.cloudSignContainer.setOnClickListener((View v) -> {
                    if (mOnAuthListener != null && !TextUtils.isEmpty(certificationInfo.getAuthorizationUrl())) {
                        mOnAuthListener.onAuthClick(certificationInfo.getAuthorizationUrl());
                    }
                });
                vh.cloudArtist.setText(certificationInfo.getName());


                if ("Others".equals(certificationInfo.getType())) {
                    vh.cloudSign.setVisibility(View.GONE);
                    //关于授权
                    vh.tvCertHint.setText(R.string.hint_certification_others);
                } else {
                    vh.cloudSign.setVisibility(View.VISIBLE);
                    String title = "<u>" + (mCloudAuthorizationInfo == null ? certificationInfo.getAuthorizationUrl() : mCloudAuthorizationInfo.getAuthorizationTitle()) + "</u>";
                    Spanned spanned = Html.fromHtml(title);
                    vh.cloudSign.setText(spanned);
                    vh.tvCertHint.setText(R.string.cloud_sign_description);

                }
            }
            vh.addBtn.setVisibility(View.VISIBLE);
            vh.addBtn.setOnClickListener(mAddMusicListener);
        } else {
            // Unselected rows collapse and lose the range listener, so only the selected seek bar
            // updates mMin/mMax.
            vh.mLayout.setVisibility(View.GONE);
            vh.state.setVisibility(View.GONE);
            vh.addBtn.setVisibility(View.GONE);
            vh.addBtn.setOnClickListener(null);
            vh.child_hint.setVisibility(View.GONE);
            vh.content.setBackground(ContextCompat.getDrawable(mContext, R.drawable.th_shape_more_music_cloud_menu_unselected));
            vh.mBar.setOnRangeSeekBarChangeListener(null);

            //自动预览一个
            if (TextUtils.equals(mLastMusic, info.getInfo().getMusicUrl()) && mTempPosition == -1) {
                onItemClick(convertView, position, true);
            }
        }
        // The pro badge shows only for VIP tracks.
        vh.ivPro.setVisibility(!info.getInfo().isVip() ? View.GONE : View.VISIBLE);

        return convertView;
    }


    public void onDestroy() {
        // The handler is nulled first, so download callbacks, which check it, stop posting. The
        // range listener is then detached and the player destroyed, and the next selection obtains
        // a new instance.
        mHandler = null;

        View itemView = getItemView(mTempPosition);
        mTempPosition = -1;
        if (itemView != null) {

            ExpRangeSeekBar binding = Utils.$(itemView, R.id.rang_seek_bar);
            if (binding != null) {
                binding.setOnRangeSeekBarChangeListener(null);
            }
        }
        if (sMusicPlayer != null) {
            sMusicPlayer.onDestroyWithFragment();
        }
        sMusicPlayer = null;
    }

    /**
     * 选中某一项并准备播放
     *
     * @param position：网络的某一条音频的索引
     * @param keepSelected：                                     为true时点击当前选中项不会取消选中
     */
    public void onItemClick(View view, int position, boolean keepSelected) {
        // The player is obtained and clipPlay(0, 0, false) is called before any check, so this
        // also happens when the click is then rejected.
        if (sMusicPlayer == null) {
            sMusicPlayer = OnlineMusicPlayer.getInstance();
        }
        sMusicPlayer.clipPlay(0, 0, false);
        // A null view or a position outside 0..count-1 stops here; the handler's re-selection
        // after a cancel always ends here, because getItemView returns null at -1.
        if (view == null || position >= getCount()) {
            return;
        }

        if (position < 0) {
            return;
        }
        TreeNode item = getItem(position);
        MyMusicInfo musicInfo = item.childs;
        if (musicInfo == null) {
            LogUtil.e(TAG, "onItemClick: " + position);
            return;
        }

        WebMusicInfo webInfo = musicInfo.getInfo();
        // Tapping the selected row again deselects it unless keepSelected is set. A tap on another
        // row collapses the old row and detaches its listener before the new row is set up.
        if (mTempPosition != -1) {
            // Tapping the playing row again deselects it, unless keepSelected is true. The handler and
            // auto-preview pass true so that re-selection is kept.
            if (mTempPosition == position && !keepSelected) {
                //同一个音频是是播放的 和点击时同一个
                if (sMusicPlayer != null) {
                    sMusicPlayer.pause();

                }
                clearUi(view);
                mTempPosition = -1;
                return;
            }

            View itemView = getItemView();
            if (itemView != null) {
                ExpRangeSeekBar binding = Utils.$(itemView, R.id.rang_seek_bar);
                binding.setOnRangeSeekBarChangeListener(null);
                clearUi(itemView);
            }
        }

        // Auto-play is set from whether the host is in the foreground.
        if (isRunning) {
            setCanAutoPlay(true);
        } else {
            setCanAutoPlay(false);

        }

        //正在播放则暂停
        if (sMusicPlayer != null && sMusicPlayer.isPlaying()) {
            sMusicPlayer.pause();
        }
        // mTempPosition must be set before setRangeSeekBarVisible, because getItemView in
        // addListener2Mp and the last-two-rows check both read it.
        mTempPosition = position;
        if (webInfo != null) {
            setRangeSeekBarVisible(view, webInfo);
        }
    }

    /**
     * Bound to the main looper, so the UI work for download results runs on the UI thread.
     * FINISHED shows the add button, rebinds and re-selects the same row with keepSelected.
     * CANCELED clears the row look, deselects and rebinds.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISHED:
                    View itemView = getItemView();
                    if (itemView != null) {
                        View imaged = Utils.$(itemView, R.id.item_add);
                        imaged.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();

                    if (!mIsStoped) {
                        onItemClick(getItemView(), mTempPosition, true);
                    }
                    break;
                case MSG_CANCELED:
                    View view = getItemView();
                    if (view != null) {
                        ImageView state = Utils.$(view, R.id.iv_cloud_music_load);
                        state.setVisibility(View.GONE);

                        View content = Utils.$(view, R.id.more_music_item_content);
                        content.setBackground(ContextCompat.getDrawable(mContext, R.drawable.th_shape_more_music_cloud_menu_unselected));
                    }
                    mTempPosition = DEFALUTPOSITION;
                    notifyDataSetChanged();

                    //取消下载时 重新预览
                    if (!mIsStoped) {
                        onItemClick(getItemView(), mTempPosition, true);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    public void onPause() {
        // Leaves the foreground without dropping the selection: the player pauses and the handles
        // return to the stored clip bounds.
        isRunning = false;
        if (sMusicPlayer != null) {
            sMusicPlayer.pause();
        }

        View itemView = getItemView();
        if (itemView == null) {
            return;
        }
        ExpRangeSeekBar binding = Utils.$(itemView, R.id.rang_seek_bar);
        if (binding != null) {
            binding.setHandleValue(mMin, mMax);
            binding.resetProgress();
        }
    }

    public void onResume() {
        // Re-enables auto-play and local-file preparation in StateListener.
        isRunning = true;
    }

    public void onStart() {
        // Clears the stopped flag so download results can re-run selection again.
        mIsStoped = false;
        isRunning = true;
    }

    public void onStartReload() {
        // Rebinds only when there are rows, which lets getView restore the selected row or start
        // the auto-preview.
        mIsStoped = false;
        if (mTreeNodeGroups.size() != 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * 移出前台时 停止播放
     */
    public void onStop() {
        // Unlike onPause, this stops the player and cancels every download through
        // DownLoadUtils.forceCancelAll. The tracking list and the auto-preview URL are dropped
        // only when the list still exists.
        isRunning = false;
        mIsStoped = true;
        if (sMusicPlayer != null) {
            sMusicPlayer.stop();
        }

        View view = getItemView();
        if (view != null) {
            ExpRangeSeekBar binding = Utils.$(view, R.id.rang_seek_bar);
            if (binding != null) {
                binding.resetProgress();
            }
        }
        DownLoadUtils.forceCancelAll();
        if (mDownloading != null) {
            mLastMusic = "";
            mDownloading.clear();
            mDownloading = null;
        }
    }

    public void replace(ArrayList<TreeNode> data, String name) {
        // Swaps in new rows, sets the URL to auto-preview and clears the selection without
        // touching the player.
        mTreeNodeGroups.clear();
        mTreeNodeGroups.addAll(data);
        mLastMusic = name;
        mTempPosition = DEFALUTPOSITION;
        notifyDataSetChanged();
    }

    public void reset() {
        // Deselects and pauses; the rebind collapses the former row, because getView no longer
        // sees it as selected.
        mTempPosition = DEFALUTPOSITION;

        if (sMusicPlayer != null) {
            sMusicPlayer.pause();
        }
        notifyDataSetChanged();
    }

    public void resetMusicStateIfPlaying() {
        // Resets only when something is playing, leaving a paused selection as it is.
        if (sMusicPlayer != null && sMusicPlayer.isPlaying()) {
            //重置状态
            reset();
        }
    }

    public void setAuthListener(OnAuthListener l) {
        this.mOnAuthListener = l;
    }

    public void setCanAutoPlay(boolean canAutoPlay) {
        mCanAutoPlay = canAutoPlay;
    }

    public void setDownMusicListener(onDownMusicListener listener) {
        mDownMusicListener = listener;
    }

    public void setListView(ListView listView) {
        // Required for every row lookup; without it getItemView returns null and the player
        // callbacks cannot reach rows.
        mListView = listView;

    }

    public void setSoundListener(SoundSelectionFragment.OnSelectionListener listener) {
        mListener = listener;
    }

    /**
     * onStart fires when a download begins, onProgress with the value the downloader reports, and
     * onFinished after both success and cancel.
     */
    public interface onDownMusicListener {
        void onStart();

        void onFinished();

        void onProgress(int progress);
    }

    /**
     * Receives the authorization URL, only when it is non-empty.
     */
    public interface OnAuthListener {
        void onAuthClick(String link);
    }

    /**
     * Views looked up once per inflated row and kept in the row's tag for reuse.
     */
    public static class ItemHolder {
        @NonNull
        private final AppCompatImageView ivPro;
        @NonNull
        private final TextView tvCertHint;
        @NonNull
        private AppCompatImageView ivLoad;
        public ImageView state;
        public ImageView preview;
        public ImageView favorite;
        public TextView songName;
        public View addBtn;
        public View content;
        public ExpRangeSeekBar mBar;
        public View mLayout;
        public TextView tvDuration;
        public LinearLayout music_down_layout;
        public View child_hint;

        //配置项目
        public View cloudSignContainer;
        public TextView cloudArtist;
        public TextView cloudSign;


        public ItemHolder(View itemView) {
            this.state = Utils.$(itemView, R.id.iv_select_music_state);
            this.preview = Utils.$(itemView, R.id.iv_preview_image);
            this.favorite = Utils.$(itemView, R.id.cb_favorite);
            this.songName = Utils.$(itemView, R.id.song_name);
            this.addBtn = Utils.$(itemView, R.id.item_add);
            this.content = Utils.$(itemView, R.id.more_music_item_content);
            this.mBar = Utils.$(itemView, R.id.rang_seek_bar);
            this.mLayout = Utils.$(itemView, R.id.range_seek_bar_container);
            this.tvDuration = Utils.$(itemView, R.id.duration);
            this.music_down_layout = Utils.$(itemView, R.id.music_down_layout);
            this.child_hint = Utils.$(itemView, R.id.child_hint_view);
            //配置相关项目
            this.cloudSignContainer = Utils.$(itemView, R.id.view_auth_container);
            this.cloudArtist = Utils.$(itemView, R.id.tv_cloud_artist);
            this.cloudSign = Utils.$(itemView, R.id.tv_cloud_sign);

            ivPro = itemView.findViewById(R.id.iv_music_item_pro);
            tvCertHint = itemView.findViewById(R.id.tv_music_detail_item_cert_hint);
            ivLoad = itemView.findViewById(R.id.iv_cloud_music_load);
        }

    }

    public class StateListener implements View.OnClickListener {
        private StateListener() {

        }

        @Override
        public void onClick(View v) {
            View itemView = getItemView();
            if (sMusicPlayer != null) {
                if (sMusicPlayer.isPlaying()) {
                    if (itemView != null) {
                        AppCompatImageView state = Utils.$(itemView, R.id.iv_select_music_state);
                        state.setVisibility(View.GONE);
                    }
                } else {
                    sMusicPlayer.start();
                    setCanAutoPlay(true);
                    if (itemView != null) {
                        AppCompatImageView state = Utils.$(itemView, R.id.iv_select_music_state);
                        state.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (isRunning) {
                    setCanAutoPlay(true);
                    TreeNode group = getItem(mTempPosition);
                    if (group == null) {
                        return;
                    }
                    MyMusicInfo info = group.childs;
                    if (info == null) {
                        return;
                    }
                    String path = info.getInfo().getLocalPath();
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    // 本地文件
                    mDuration = Utils.s2ms(VirtualVideo.getMediaInfo(path, null));
                    if (mDuration > 10 && itemView != null) {
                        WebMusicInfo webMusicInfo = info.getInfo();
                        if (webMusicInfo != null) {
                            onPrepare(itemView.getContext(), 0, mDuration, webMusicInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * One list row. type defaults to NORMAL, which getView renders with hidden content; childs
     * holds the track, and type is sent as the "content_type" extra.
     */
    public static class TreeNode {
        public Type type;
        public String text;     //title
        public MyMusicInfo childs;
        public int sectionPosition;
        public int listPosition;

        public int favoriteTag = 0;     //收藏的状态(0表示隐藏收藏功能)
        /**
         * Favorite state shown by the heart icon, not the row selection, which is mTempPosition.
         */
        public boolean selected = false;

        public TreeNode() {
            type = Type.NORMAL;
        }


        @Override
        public String toString() {
            return "TreeNode{" +
                    "type=" + type +
                    ", text='" + text + '\'' +
                    ", childs=" + childs +
                    ", sectionPosition=" + sectionPosition +
                    ", listPosition=" + listPosition +
                    ", favoriteTag=" + favoriteTag +
                    ", selected=" + selected +
                    '}';
        }

        public enum Type {
            NORMAL, // 一般的
            CLOUD_MUSIC,//在线音乐
            SOUND_MUSIC,//云音乐
            LOCAL_MUSIC,//选择本地音乐
            LOCAL_VIDEO_MUSIC,//选择视频音乐

            RECENT,//最近使用
            FAVORITE,//我的最爱
            POPULAR,//流行音乐
        }
    }
}
