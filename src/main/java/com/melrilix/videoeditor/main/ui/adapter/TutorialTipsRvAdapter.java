/*
 * Shows tutorial tips as RecyclerView rows, each with a title and a container of content views
 * built from the item's text, video and image entries. Each video entry gets its own MediaPlayer
 * drawn on an OverideSurfaceView, and the holder records the last video started or paused in
 * playingView. onBindViewHolder builds the content views once per item and releases the previous
 * item's players when a holder is reused. updatePlayback then prepares or starts a chosen video,
 * togglePlayback pauses or resumes one, and releaseContent pauses all videos and hides the
 * container. Playback state lives in each surface view's prepared, preparing, playing and hasError
 * flags.
 */
package com.melrilix.videoeditor.main.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrilix.videoeditor.main.model.Content;
import com.melrilix.videoeditor.main.model.TutorialItem;
import com.melrilix.videoeditor.main.ui.view.OverideSurfaceView;

import app.ui.clicklistener.VideoToggleClickListener;
import app.ui.clicklistener.VideoCompletionListener;
import app.ui.clicklistener.VideoErrorListener;
import app.ui.clicklistener.VideoPreparedListener;
import app.ui.adapter.listener.SurfaceCallback;
import app.ui.clicklistener.VideoTouchListener;
import app.ui.clicklistener.TutorialClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class TutorialTipsRvAdapter extends RecyclerView.Adapter {

    public TipListener listener;
    public final Context context;

    public final List<TipItem> tips = new ArrayList<>();

    /**
     * Wraps each tutorial item in a TipItem, keeping dataset order. The size check only skips an
     * empty loop, so an empty dataset gives an empty list.
     */
    public TutorialTipsRvAdapter(@NonNull List<TutorialItem> dataset, @NonNull Context context) {
        this.context = context;
        if (dataset.size() != 0) {
            for (int i = 0; i < dataset.size(); i++) {
                TipItem item = new TipItem(dataset.get(i));
                tips.add(item);
            }
        }
    }

    public int selectedPosition = -1;

    /**
     * 界面View容器
     */
    public static final class TutorialViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatTextView titleView;
        public final LinearLayout contentContainer;
        /**
         * Holds only video content views, in the order they were added. Text and image views go
         * into the container but not into this list, so an index here counts videos only.
         */
        public final List<View> contentViews = new ArrayList<>();

        /** 当前播放的surfaceView **/
        public OverideSurfaceView playingView = null;

        /**
         * 默认位置
         */
        public final static int DEFAULT_VALUE = 0;


        public TutorialViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.bhd);
            contentContainer = itemView.findViewById(R.id.aga);
        }

        /**
         * 恢复默认状态
         *
         * @param holder 指定ViewHolder恢复
         */
        public static void releaseContent(TutorialViewHolder holder) {

            // 停止播放
            for (int i = 0; i < holder.contentViews.size(); ++i) {

                // Runs for each video view whether or not it is playing.
                View sv = holder.contentViews.get(i);
                OverideSurfaceView videoView = sv.findViewById(R.id.b6_);
                MediaPlayer mp = videoView.getMediaPlayer();
                // A player marked as failed is never paused; only a healthy one that is playing is
                // paused and has its flag cleared.
                if (!videoView.hasError && videoView.playing) {
                    mp.pause();
                    videoView.setPlaying(false);
                }


                // Hidden whether or not it was playing, so the row shows no video surface until
                // updatePlayback makes them visible again.
                videoView.setVisibility(View.GONE);
            }

            // 内容容器不显示
            holder.contentContainer.setVisibility(View.GONE);

            // 记录清零
            holder.playingView = null;

        }

        /**
         * 切换播放状态
         *
         * @param vv :指定item播放
         * @param cv :触控区域
         */
        public final void togglePlayback(@NonNull OverideSurfaceView vv, View cv) {

            // Without a touch area there is nothing to update, so the call leaves the player
            // untouched.
            if (cv == null) {
                return;
            }

            MediaPlayer mp = vv.getMediaPlayer();
            AppCompatImageView playView = cv.findViewById(R.id.a_a);

            // 已经在播放的，停止播放
            if (vv.playing) {
                mp.pause();
                vv.setPlaying(false);
                // Pausing still records this view as playingView, so the holder keeps pointing at
                // the last video touched even while it is paused.
                this.playingView = vv;

                // A missing play icon only skips the icon update; the pause and the flag change
                // above have already happened.
                if (playView == null) {
                    return;
                }

                playView.setSelected(false);
                playView.setVisibility(View.VISIBLE);

                return;
            }

            // A player that failed is never started, nor one that is still preparing.
            if (vv.hasError || vv.preparing) {
                return;
            }


            // Reached only for a view that is not playing, not failed and not preparing.
            mp.start();
            this.playingView = vv;

            // The icon is selected and hidden only if it was showing; an icon that is already
            // hidden is left as it is.
            if (playView.getVisibility() == View.VISIBLE) {
                playView.setSelected(true);
                playView.setVisibility(View.GONE);
            }

            // 需要修改播放状态
            vv.setPlaying(true);
        }


        /**
         * 播放指定位置的视频
         *
         * @param pos 内容位置
         */
        public final void updatePlayback(int pos) {

            // 全重置
            for (int i = 0; pos == DEFAULT_VALUE && i < contentViews.size(); ++i) {
                // The reset runs only when pos is 0. It makes every video visible and shows an
                // unselected play icon on each prepared one before video 0 starts. Any other pos
                // skips it.
                View sv = contentViews.get(i);
                OverideSurfaceView videoView = sv.findViewById(R.id.b6_);
                videoView.setVisibility(View.VISIBLE);

                // 已准备过就重置状态，否则不处理
                if (videoView.prepared) {
                    ImageView playView = sv.findViewById(R.id.a_a);
                    playView.setSelected(false);
                    playView.setVisibility(View.VISIBLE);
                }
            }

            // An out-of-range position returns after the reset. With three videos, pos 3 returns
            // here, and pos 0 with no videos resets nothing and starts nothing.
            if (pos < 0 || pos >= contentViews.size()) {
                return;
            }

            // pos indexes contentViews, which holds only videos, so pos 1 means the second video
            // even when text or images come before it in the container.
            View sv = contentViews.get(pos);
            OverideSurfaceView vv = sv.findViewById(R.id.b6_);
            ImageView playView = sv.findViewById(R.id.a_a);
            MediaPlayer mp = vv.getMediaPlayer();

            // 已经准备好，直接播放
            if (vv.prepared && !vv.hasError && !vv.preparing) {
                // Starts at once only when an earlier preparation has finished without an error.
                mp.start();
                vv.setPlaying(true);
                this.playingView = vv;


                if (playView.getVisibility() == View.VISIBLE) {
                    playView.setVisibility(View.GONE);
                }

            } else {

                // 没有准备好异步准备
                if (!vv.prepared) {
                    // The flag is set before prepareAsync; preparing keeps a second call from
                    // preparing the same player twice.
                    vv.prepared = true;
                }

                // Reached for a player that is failed, still preparing or not yet prepared. Each
                // one gets its play icon marked selected, but only a player that is neither failed
                // nor preparing starts preparing below.
                playView.setSelected(true);
                // 异步准备
                if (!vv.hasError && !vv.preparing) {
                    vv.preparing = true;
                    // prepareAsync returns before preparation ends, so the video does not start
                    // within this call.
                    mp.prepareAsync();
                }
            }

            //显示容器
            this.contentContainer.setVisibility(View.VISIBLE);

            // 播放完成回调
            mp.setOnCompletionListener(new VideoCompletionListener(this, vv, pos));
        }
    }

    @NonNull
    public TutorialViewHolder createViewHolder(@NonNull ViewGroup viewGroup) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.k7, viewGroup, false);
        TutorialViewHolder holder = new TutorialViewHolder(itemView);

        // The row click listener is attached once, when the holder is created, and receives both
        // the adapter and the holder.
        itemView.setOnClickListener(new TutorialClickListener(this, holder));


        return holder;
    }


    @Override
    public int getItemCount() {
        return tips.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // 位置不在范围内，不执行
        TutorialViewHolder clickHolder = (TutorialViewHolder) holder;
        if (position < 0 || position > tips.size()) {
            return;
        }

        TutorialItem item = tips.get(position).item;
        clickHolder.titleView.setText(item.title);

        // A holder recycled from another item drops that item's content views and releases their
        // players first.
        if (clickHolder.contentContainer.getTag() != item) {
            // The old videos are paused and hidden before their players are released below.
            TutorialViewHolder.releaseContent(clickHolder);
            for (int i = 0; i < clickHolder.contentViews.size(); ++i) {
                OverideSurfaceView vv = clickHolder.contentViews.get(i).findViewById(R.id.b6_);
                // Released players cannot be used again, which is why the views holding them are
                // removed next.
                vv.getMediaPlayer().release();
            }
            clickHolder.contentViews.clear();
            clickHolder.contentContainer.removeAllViews();
            // The check above compares references, so only the same TutorialItem object counts as
            // already shown, and rebinding it keeps its views and players.
            clickHolder.contentContainer.setTag(item);
        }

        // On a first bind the tag is null, so the clearing above runs on empty lists and leaves
        // zero children. Rebinding the same item keeps its children and skips the build.
        int childCount = clickHolder.contentContainer.getChildCount();
        // Content views are built only once per item shown, while the container is still empty.
        if (childCount <= 0) {

            List<Content> contentItems = item.contents;
            LinearLayout container = clickHolder.contentContainer;

            for (int i = 0; i < contentItems.size(); ++i) {

                Content ci = contentItems.get(i);

                String type = ci.type;
                // A null or empty type ends the whole build. Later entries and the touch listener
                // are skipped, and views already added stay. Because the container is then not
                // empty, a later bind of the same item does not build again.
                if (type == null || type.isEmpty()) {
                    return;
                }

                View contentView;

                // 默认为图片类型
                if ("text".equals(type)) {

                    String text = ci.text;

                    contentView = LayoutInflater.from(context)
                            .inflate(R.layout.ki, container, false);
                    AppCompatTextView tv = contentView.findViewById(R.id.bd4);
                    tv.setText(text);

                } else if ("video".equals(type)) {

                    contentView = LayoutInflater.from(context)
                            .inflate(R.layout.kj, container, false);
                    OverideSurfaceView vv = contentView.findViewById(R.id.b6_);
                    SurfaceHolder sh = vv.getHolder();
                    AppCompatImageView coverView = contentView.findViewById(R.id.a94);
                    ImageView playView = contentView.findViewById(R.id.a_a);

                    // The cover loads with Glide now, while the video itself is prepared only
                    // later, in updatePlayback.
                    Glide.with(context)
                            .load(Uri.parse(ci.coverUrl))
                            .into(coverView);

                    // 准备播放器，需要先获取
                    MediaPlayer mp = new MediaPlayer();
                    // If setDataSource fails, the view is marked as failed so the player is
                    // never prepared or started.
                    try {
                        mp.setDataSource(ci.url);

                    } catch (IOException e) {
                        e.printStackTrace();
                        vv.hasError = true;
                    }
                    // The player is attached even when setDataSource failed, so later code still
                    // finds it through getMediaPlayer and checks hasError.
                    vv.setMediaPlayer(mp);

                    // 初始化Surface回调
                    sh.addCallback(new SurfaceCallback(clickHolder, mp));
                    // These listeners are registered before any prepareAsync call, because
                    // preparation starts only in updatePlayback.
                    mp.setOnPreparedListener(new VideoPreparedListener(clickHolder, vv, coverView, playView));

                    // 点击事件监听
                    contentView.setOnClickListener(new VideoToggleClickListener(clickHolder, playView, vv, contentView));

                    //视频播放失败回调
                    mp.setOnErrorListener(new VideoErrorListener(context, vv, mp));

                    // Only video views are added here, in the same order as the container, so
                    // video positions line up with updatePlayback's pos.
                    clickHolder.contentViews.add(contentView);
                } else {

                    contentView = LayoutInflater.from(context).inflate(R.layout.kc, container, false);

                    // Images are loaded from the entry's url rather than from coverUrl.
                    AppCompatImageView iv = contentView.findViewById(R.id.a7n);
                    Glide.with(context)
                            .load(Uri.parse(ci.url))
                            .into(iv);

                }

                // 添加contentView
                container.addView(contentView);

            }

            // 监听容器的触摸事件
            clickHolder.contentContainer.setOnTouchListener(new VideoTouchListener(clickHolder));

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return createViewHolder(parent);
    }


    public interface TipListener {

    }

    // 列表数据项
    public static class TipItem {

        /**
         * Holds the wrapped item; onBindViewHolder reads its title and contents and uses the item
         * as the container tag.
         */
        public final TutorialItem item;

        public TipItem(@NonNull TutorialItem item) {
            this.item = item;
        }
    }

}
