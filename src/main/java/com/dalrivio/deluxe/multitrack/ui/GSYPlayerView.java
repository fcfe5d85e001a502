package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import lib.video.player.PlayerManager;
import lib.video.player.core.VideoPlayer;

/**
 * The looping video of a template page, with the template's cover shown until it plays. Only one
 * page plays at a time (see PlayerManager).
 */
public class GSYPlayerView extends FrameLayout implements PlayerManager.Video, VideoPlayer {
    private final VideoView mVideoView;
    private final ImageView mCover;
    private String mUrl;
    private int mPlayPosition;

    public GSYPlayerView(Context context) {
        this(context, null);
    }

    public GSYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        mCover = new ImageView(context);
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The cover is added last, so it lies above the video until playback is prepared.
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Looping is set on every preparation, and the cover hides only once the video can play.
        mVideoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            mCover.setVisibility(View.GONE);
        });
    }

    public void loadCoverImage(String url) {
        // Makes the cover visible again, even if an earlier video had hidden it.
        mCover.setVisibility(View.VISIBLE);
        Glide.with(this).load(url).into(mCover);
    }

    /**
     * @param cache whether the video may be cached (it is streamed either way)
     */
    public void setUp(String url, boolean cache, String title) {
        // Only the url is kept; playback starts in startPlayLogic.
        mUrl = url;
    }

    public void setPlayTag(String tag) {
        setTag(tag);
    }

    public void setPlayPosition(int position) {
        mPlayPosition = position;
    }

    /**
     * The detail page shows the bare video: no title or controls.
     */
    public void customDetail() {
        mVideoView.setMediaController(null);
    }

    public void startPlayLogic() {
        // Nothing plays until setUp has given a url.
        if (mUrl == null) {
            return;
        }
        // The view is registered with PlayerManager, with the position from setPlayPosition,
        // before the video starts.
        PlayerManager.getInstance().setCurrent(this, this, mPlayPosition);
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
    }

    @Override
    public void stop() {
        mVideoView.stopPlayback();
        // The cover returns over the stopped video.
        mCover.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoPause() {
        mVideoView.pause();
    }

    @Override
    public void onVideoResume(boolean seek) {
        mVideoView.start();
    }
}
