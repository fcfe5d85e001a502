/*
 * Drives a list of downloadable sound clips followed by one footer row, plus a single shared
 * MusicPlayer that previews the checked clip. Clip rows index mMusicList directly, and the footer
 * sits at position mMusicList.size(). Tapping a downloaded row sets lastCheck, resets the trim
 * range mMin..mMax to the whole clip and calls loadMusic. The player's progress callback then
 * keeps playback inside that range and sends REFRESH_POSITION partial updates to the checked row.
 * Downloads are keyed by row position, tracked as strings in mDownPosition and mDownFailed, and
 * end in downFinished or endDown, which refresh the list; recycler cancels them and releases the
 * player.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.MusicPlayer;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;
import com.dalrivio.deluxe.multitrack.ui.ExpRangeSeekBar;
import com.dalrivio.deluxe.multitrack.ui.RangeSeekBar;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import app.support.common.tracking.EventTracker;
import app.listeners.SoundItemClickListener;
import app.listeners.SoundDownClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SoundAdapter extends BaseRVAdapter<SoundAdapter.SoundHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Payload codes for notifyItemChanged, so a progress tick, a play-state change or a
     * footer-state change redraws only that part of one row.
     */
    private static final int REFRESH_POSITION = 1;
    private static final int REFRESH_STATUE = 2;
    private static final int REFRESH_FOOT = 3;

    private static final int MAX_DOWN = 10; // 下载最大数量

    public enum FootLoading {
        LOADING,//显示加载更多
        LOADING_ING, //正在加载
        LOADING_NO //不显示加载更多
    }

    private final Context mContext;

    private MusicPlayer mMusicPlayer;
    private final ArrayList<WebMusicInfo> mMusicList = new ArrayList<>();
    /**
     * Positions of rows now downloading, stored as strings and capped at MAX_DOWN. A row listed
     * here ignores taps and shows the loading animation.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Positions whose last download failed. They show the failed icon until a later download of
     * that row finishes.
     */
    private final ArrayList<String> mDownFailed = new ArrayList<>();
    // 是否加载成功
    private boolean mIsLoad = false;

    /**
     * Trim range of the previewed clip, in the unit returned by WebMusicInfo.getDuration. The
     * default 10 * 1000 holds only until a row is checked, since each check resets it to
     * 0..duration.
     */
    private int mMin = 0;
    private int mMax = 10 * 1000;
    /**
     * Last playback position from the progress listener, after conversion with Utils.s2ms.
     */
    private int mPosition;
    private boolean mPlaying; // seek时是否正在播放
    private FootLoading mLoadingStatue = FootLoading.LOADING;

    private RequestManager mRequestManager;

    public SoundAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Replaces the rows and clears the checked row. A null or empty list leaves only the footer.
     */
    public void addStyles(ArrayList<WebMusicInfo> list) {
        lastCheck = -1;
        mMusicList.clear();
        if (null != list && list.size() > 0) {
            mMusicList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Forgets every pending position before cancelling, so no row keeps its loading state.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With 3 clips the count is 4, so position 3 is the
        // footer; with an empty list, position 0 is the footer.
        if (position + 1 >= getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return mMusicList.size() + 1;
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    /**
     * Returns null for any position outside the clip rows, including the footer position.
     */
    public WebMusicInfo getItem(int pos) {
        if (pos >= 0 && pos < mMusicList.size()) {
            return mMusicList.get(pos);
        }
        return null;
    }

    @Override
    @NonNull
    public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            final View view = GeneralHelpers.inflateLayout(parent, R.layout.jt, parent, false);
            // One listener is made per view and reads its position from setPosition in
            // onBindViewHolder, so a recycled view acts on the row it now shows.
            BaseItemClickListener listener1 = new BaseItemClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Taps are ignored while this row is downloading.
                    if (mDownPosition.contains(String.valueOf(position))) {
                        return;
                    }

                    // Tapping the checked row again unchecks it and stops playback.
                    if (position == lastCheck) {
                        lastCheck = -1;
                        onStop();
                    } else {
                        lastCheck = position;
                        WebMusicInfo webMusic = mMusicList.get(lastCheck);

                        EventTracker tracker = EventTracker.getInstance();
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", webMusic.getId());
                        map.put("name", webMusic.getMusicName());
                        map.put("type", "SOUND_MUSIC");
                        tracker.logEvent("music_effect_details", map);

                        // Starts the preview range at the whole clip. loadMusic only prepares the
                        // player if the clip's file exists.
                        mMin = 0;
                        mMax = webMusic.getDuration();
                        loadMusic();
                    }
                    notifyDataSetChanged();
                }
            };
            view.setOnClickListener(listener1);
            // Stored as the tag so onBindViewHolder can find this listener and update its
            // position.
            view.setTag(listener1);
            return new SoundItemHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            final View view = GeneralHelpers.inflateLayout(parent, R.layout.j1, parent, false);
            return new SoundFootHolder(view);
        }
        // getItemViewType only returns TYPE_ITEM or TYPE_FOOTER, so this plain holder is a
        // fallback.
        return new SoundHolder(GeneralHelpers.inflateLayout(parent, R.layout.j1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position) {
        if (holder instanceof SoundItemHolder) {
            SoundItemHolder itemHolder = (SoundItemHolder) holder;
            final WebMusicInfo music = mMusicList.get(position);
            // A null entry hides every part of the row.
            if (music == null) {
                itemHolder.mRlPreview.setVisibility(View.GONE);
                itemHolder.mBtnAdd.setVisibility(View.INVISIBLE);
                itemHolder.mIvDownState.setVisibility(View.GONE);
                itemHolder.mTvName.setVisibility(View.INVISIBLE);
                itemHolder.mTvDuration.setVisibility(View.INVISIBLE);
            } else {
                BaseItemClickListener clickListener = (BaseItemClickListener) itemHolder.itemView.getTag();
                clickListener.setPosition(position);
                itemHolder.mTvName.setText(music.getMusicName());
                itemHolder.mTvDuration.setText(DateTimeUtils.stringForTime(music.getDuration()));
                if (music.isExists()) {
                    itemHolder.mBtnAdd.setVisibility(View.VISIBLE);
                    itemHolder.mIvDownState.setVisibility(View.GONE);
                    // A new add listener is bound on each bind with the current position.
                    itemHolder.mBtnAdd.setOnClickListener(new SoundItemClickListener(SoundAdapter.this, position));

                    // Only the checked row shows the preview panel. Its play icon reflects the
                    // shared player, and tapping it toggles pause and start.
                    if (position == lastCheck) {
                        itemHolder.mRlPreview.setVisibility(View.VISIBLE);
                        itemHolder.mIvPlayState.setImageResource(isPlaying() ?
                                R.drawable.aan : R.drawable.aao);
                        itemHolder.mIvPlayState.setOnClickListener(v -> {
                            if (isPlaying()) {
                                onPause();
                            } else {
                                onStart();
                            }
                        });

                        // The bar is rebuilt from the shared range on each full bind, so a new
                        // range survives scrolling and rebinding.
                        itemHolder.mSbTime.setDuration(music.getDuration());
                        itemHolder.mSbTime.setHandleValue(mMin, mMax);
                        itemHolder.mSbTime.resetProgress();
                        itemHolder.mSbTime.setAutoScroll();
                        itemHolder.mSbTime.canTouchRight();
                        itemHolder.mSbTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                            @Override
                            public void onActionDown(int progress) {
                                // Remembers whether playback was running when the drag began, so
                                // onPlay can resume only in that case.
                                mPlaying = isPlaying();
                                onPause();
                            }

                            @Override
                            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue) {
                                // A drag only stores the new range. The progress listener enforces
                                // it on the next tick.
                                mMin = minValue;
                                mMax = maxValue;
                            }

                            @Override
                            public void onPlay(int progress) {
                                // Playback restarts from the new range start.
                                seek(mMin);
                                if (mPlaying) {
                                    onStart();
                                }
                            }
                        });
                    } else {
                        itemHolder.mRlPreview.setVisibility(View.GONE);
                    }
                } else {
                    // A clip with no local file shows the download icon instead of the add button
                    // and preview.
                    itemHolder.mBtnAdd.setVisibility(View.GONE);
                    itemHolder.mIvDownState.setVisibility(View.VISIBLE);
                    itemHolder.mIvDownState.setImageResource(R.drawable.apl);
                    itemHolder.mRlPreview.setVisibility(View.GONE);

                    // A row already downloading shows the loading animation in place of the
                    // download icon.
                    if (mDownPosition.contains(String.valueOf(position))) {
                        itemHolder.mRlPreview.setVisibility(View.GONE);
                        itemHolder.mBtnAdd.setVisibility(View.GONE);
                        itemHolder.mIvDownState.setVisibility(View.VISIBLE);
                        GlideUtils.setCoverGif(mRequestManager, itemHolder.mIvDownState, com.dalrivio.lite.R.drawable.gif_loading, 0);
                    } else {
                        // A failed row shows the failed icon until it is downloaded again.
                        if (mDownFailed.contains(String.valueOf(position))) {
                            itemHolder.mIvDownState.setImageResource(R.drawable.ayy);
                        }
                    }
                    itemHolder.mIvDownState.setOnClickListener(new SoundDownClickListener(SoundAdapter.this, position));
                }
            }
        } else if (holder instanceof SoundFootHolder) {
            SoundFootHolder footHolder = (SoundFootHolder) holder;
            // The footer shows its spinner for LOADING and LOADING_ING and hides it for
            // LOADING_NO, with a matching prompt.
            if (mLoadingStatue == FootLoading.LOADING) {
                footHolder.mLoading.setVisibility(View.VISIBLE);
                footHolder.mTvPrompt.setText(mContext.getString(com.dalrivio.lite.R.string.up_load_more));
            } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                footHolder.mLoading.setVisibility(View.VISIBLE);
                footHolder.mTvPrompt.setText(mContext.getString(com.tapjoy.sdk.R.string.loading));
            } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                footHolder.mLoading.setVisibility(View.GONE);
                footHolder.mTvPrompt.setText(mContext.getString(com.dalrivio.lite.R.string.already_bottom));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (position < 0) {
            return;
        }
        if (holder instanceof SoundItemHolder) {
            SoundItemHolder itemHolder = (SoundItemHolder) holder;
            // Only the first payload is read, and the cast assumes every payload is one of the
            // Integer codes above.
            if (payloads.size() > 0) {
                int payload = (int) payloads.get(0);
                if (payload == REFRESH_POSITION) {
                    // mPosition is measured from the start of the file, so it is passed to the
                    // bar as is. For example, mMin 2000 and mPosition 3000 give a progress
                    // of 3000.
                    itemHolder.mSbTime.setProgress(mPosition);
                } else if (payload == REFRESH_STATUE) {
                    itemHolder.mIvPlayState.setImageResource(isPlaying() ?
                            R.drawable.aan : R.drawable.aao);
                }
            } else {
                // With no payload, the row gets the full bind.
                onBindViewHolder(holder, position);
            }
        } else if (holder instanceof SoundFootHolder) {
            SoundFootHolder footHolder = (SoundFootHolder) holder;
            if (payloads.size() > 0) {
                int type = (int) payloads.get(0);
                // The footer is redrawn only for REFRESH_FOOT, which setLoadingStatue sends.
                if (type == REFRESH_FOOT) {
                    if (mLoadingStatue == FootLoading.LOADING) {
                        footHolder.mLoading.setVisibility(View.VISIBLE);
                        footHolder.mTvPrompt.setText(mContext.getString(com.dalrivio.lite.R.string.up_load_more));
                    } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                        footHolder.mLoading.setVisibility(View.VISIBLE);
                        footHolder.mTvPrompt.setText(mContext.getString(com.tapjoy.sdk.R.string.loading));
                    } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                        footHolder.mLoading.setVisibility(View.GONE);
                        footHolder.mTvPrompt.setText(mContext.getString(com.dalrivio.lite.R.string.already_bottom));
                    }
                }
            }
        }
    }

    /**
     * The row position doubles as the download id, so each callback casts pid back to the row it
     * belongs to.
     */
    private void downFile(int position, String strUrl, String path) {
        final DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, strUrl, path);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long pid) {
                endDown((int) pid);
            }

            @Override
            public void Finished(long pid, String path) {
                downFinished((int) pid, path);
            }

            @Override
            public void onProgress(long pid, int progress) {

            }

            @Override
            public void onFailed(long pid, int code) {
                // The failure is recorded before endDown refreshes the list, so the row redraws
                // with the failed icon.
                if (!mDownFailed.contains(String.valueOf(pid))) {
                    mDownFailed.add(String.valueOf(pid));
                }
                endDown((int) pid);
            }
        });
    }

    private void downFinished(int position, String path) {
        // Stores the file path and rechecks existence before the row redraws. The row is checked
        // and loaded only if nothing else is checked or it was already checked.
        if (position >= 0 && position < mMusicList.size()) {
            WebMusicInfo music = mMusicList.get(position);
            music.setLocalPath(path);
            music.checkExists();
            if (lastCheck == -1 || lastCheck == position) {
                lastCheck = position;
                loadMusic();
                mMin = 0;
                mMax = music.getDuration();
            }
            // A success clears any earlier failure for this row.
            mDownFailed.remove(String.valueOf(position));
            endDown(position);
        } else {
            endDown(position);
        }
    }

    private void endDown(int position) {
        // Clears the row's pending state and redraws all rows.
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    public void startDown(int position) {
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.a9n);
        }
        // Repeated taps on a row already downloading start nothing new.
        if (mDownPosition.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mMusicList.size()) {
            return;
        }
        // With MAX_DOWN (10) downloads pending, further requests return without any notice.
        if (mDownPosition.size() >= MAX_DOWN) {
            return;
        }
        // The row is marked pending and redrawn before the download starts, so it shows the
        // loading animation at once.
        mDownPosition.add(String.valueOf(position));
        notifyDataSetChanged();

        WebMusicInfo item = getItem(position);
        if (null == item) {
            return;
        }
        // Uses the clip's own local path if set; otherwise PathUtils.getMusicPath derives one from
        // the URL.
        String path = item.getLocalPath();
        if (TextUtils.isEmpty(path)) {
            path = PathUtils.getMusicPath(item.getMusicUrl());
        }
        downFile(position, item.getMusicUrl(), path);
    }

    /**
     * Reports false until a clip has been built into the player.
     */
    private boolean isPlaying() {
        if (mMusicPlayer != null && mIsLoad) {
            return mMusicPlayer.isPlaying();
        }
        return false;
    }

    private void loadMusic() {
        // The player is made lazily, once, and reused for every row until recycler releases it.
        if (mMusicPlayer == null) {
            if (mContext != null) {
                mMusicPlayer = new MusicPlayer(mContext);
                // Called as playback advances. It keeps playback inside mMin..mMax: with range
                // 2000..5000, a position of 5200 seeks back to 2000 and pauses, and a position of
                // 1500 seeks to 2000.
                mMusicPlayer.setProgressListener((builder, progress) -> {
                    mPosition = Utils.s2ms(progress);
                    if (mPosition < mMin) {
                        seek(mMin);
                    } else if (mPosition > mMax) {
                        seek(mMin);
                        onPause();
                    }
                    // Moves only the checked row's bar, through the REFRESH_POSITION payload.
                    notifyItemChanged(lastCheck, REFRESH_POSITION);
                });
            }
        }
        if (mMusicPlayer != null) {
            // Any current playback stops on each call, even if the checked row has no file yet.
            mMusicPlayer.stop();
            if (lastCheck >= 0 && lastCheck < mMusicList.size()) {
                WebMusicInfo music = mMusicList.get(lastCheck);
                music.checkExists();
                // The player is reset and rebuilt only when the checked row's file exists.
                if (music.isExists()) {
                    mMusicPlayer.reset();
                    mMusicPlayer.setDataSource(music.getLocalPath());
                    mMusicPlayer.build();
                    mIsLoad = true;
                }
            }
        }
    }

    private void onPause() {
        // onPause, onStart, seek and onStop do nothing until a clip has been built, and each
        // refreshes only the checked row's play icon.
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.pause();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    private void onStart() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.start();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    private void seek(int progress) {
        if (mMusicPlayer != null && mIsLoad) {
            // Range values are converted with Utils.ms2s before reaching the player.
            mMusicPlayer.seekTo(Utils.ms2s(progress));
        }
    }

    public void onStop() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.stop();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    /**
     * Cancels all downloads and releases the player. Clearing the reference makes the next
     * loadMusic build a new player with its own progress listener.
     */
    public void recycler() {
        closeDown();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    @Override
    public void setChecked(int pos) {
        // Selecting the checked row again only pauses; it does not resume.
        if (lastCheck == pos) {
            onPause();
            return;
        }
        lastCheck = pos;
        // An out-of-range position leaves the trim range as it was, and loadMusic then loads
        // nothing.
        WebMusicInfo music = getItem(pos);
        if (music != null) {
            mMin = 0;
            mMax = music.getDuration();
        }
        loadMusic();
        notifyDataSetChanged();
    }

    public void setLoadingStatue(FootLoading statue) {
        mLoadingStatue = statue;
        // The footer's position is mMusicList.size(), and it gets a footer-only partial update.
        notifyItemChanged(mMusicList.size(), REFRESH_FOOT);
    }

    public static class SoundHolder extends RecyclerView.ViewHolder {

        public SoundHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class SoundItemHolder extends SoundHolder {
        public Button mBtnAdd;
        public ImageView mIvDownState;
        public TextView mTvName;
        public TextView mTvDuration;
        public ImageView mIvPlayState;
        public ExpRangeSeekBar mSbTime;
        public RelativeLayout mRlPreview;

        public SoundItemHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            mBtnAdd = Utils.$(itemView, com.dalrivio.lite.R.id.item_add);
            mIvDownState = Utils.$(itemView, com.dalrivio.lite.R.id.down_state);
            mTvName = Utils.$(itemView, R.id.akd);
            mTvDuration = Utils.$(itemView, com.dalrivio.lite.R.id.duration);

            mIvPlayState = Utils.$(itemView, R.id.amx);
            mSbTime = Utils.$(itemView, R.id.b26);
            mRlPreview = Utils.$(itemView, R.id.aww);
        }
    }

    public static class SoundFootHolder extends SoundHolder {
        public ProgressBar mLoading;
        public TextView mTvPrompt;

        public SoundFootHolder(View itemView) {
            super(itemView);
            mTvPrompt = Utils.$(itemView, R.id.bg7);
            mLoading = Utils.$(itemView, R.id.ao9);
        }
    }
}
