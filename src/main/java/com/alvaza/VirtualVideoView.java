package com.alvaza;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.PlaybackEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.utils.internal.SceneListUtils;
import com.alvaza.utils.internal.editor.EditorHolder;

import java.util.function.Consumer;

/**
 * Preview player of a virtual video. The renderer being a stand-in, playback is a clock: once
 * built, start() advances the position over the timeline's duration and reports it to the
 * playback listener, then reports completion (or starts over with auto-repeat).
 */
public class VirtualVideoView extends BaseVirtualView {
    /** Position updates while playing, in milliseconds. */
    static final int TICK_MS = 40;
    /**
     * Used before layout, while the view still measures 0 by 0.
     */
    private static final int DEFAULT_MAX_WH = 960;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EditorHolder editorHolder;
    private VirtualVideo buildVirtualVideo;
    private PlayerControl.PlayerListener playbackListener;
    private PlayerControl.OnInfoListener infoListener;
    private float previewAspectRatio;
    private int previewFrameRate = 30;
    private boolean autoRepeat;
    private boolean prepared;
    private boolean playing;
    private float positionS;
    private long lastTickAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long now = System.currentTimeMillis();
            // Advances by the real time elapsed, and never by less than one tick. A handler that
            // fires 55 ms late still moves the clock 0.055 s.
            positionS += Math.max(TICK_MS, now - lastTickAt) / 1000f;
            lastTickAt = now;
            float duration = getDuration();
            // The exact end is reported once before the clock repeats or completes.
            if (positionS >= duration) {
                positionS = duration;
                notifyPosition();
                // Repeats only when the duration is positive; otherwise a zero-length timeline
                // would report 0 forever.
                if (autoRepeat && duration > 0) {
                    positionS = 0;
                } else {
                    // Cleared before completion is reported, so the listener can call start().
                    // Start then rewinds, because the position sits at the end.
                    playing = false;
                    if (playbackListener != null) {
                        playbackListener.onPlayerCompletion();
                    }
                    return;
                }
            }
            notifyPosition();
            handler.postDelayed(this, TICK_MS);
        }
    };

    public VirtualVideoView(Context context) {
        super(context);
    }

    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditorHolder(EditorHolder editorHolder) {
        this.editorHolder = editorHolder;
    }

    public void setBuildVirtualVideo(VirtualVideo virtualVideo) {
        buildVirtualVideo = virtualVideo;
    }

    public void setOnPlaybackListener(PlayerControl.PlayerListener listener) {
        playbackListener = listener;
    }

    public void setOnInfoListener(PlayerControl.OnInfoListener listener) {
        infoListener = listener;
    }

    public PlaybackEditor getPlaybackPreview() {
        return getExtVirtualView();
    }

    /** Clears the built preview before a rebuild. */
    public void reset() {
        // The clock stops before the preview is released, so no tick runs against it.
        stopClock();
        prepared = false;
        positionS = 0;
        getExtVirtualView().release();
    }

    /** Ends a build: the preview is prepared and the listener told so. */
    public void applyBuild() {
        getExtVirtualView().prepare();
        // Set before the listener is told, so a start() from onPlayerPrepared is accepted.
        prepared = true;
        toListener(PlayerControl.PlayerListener::onPlayerPrepared);
    }

    public void notifyError(int what, int extra, String message) {
        // Until the next applyBuild, start() is ignored.
        prepared = false;
        toListener(listener -> listener.onPlayerError(what, extra));
    }

    /** Duration of the timeline, in seconds. */
    public float getDuration() {
        // A non-empty scene list decides the length. Otherwise the preview's own millisecond
        // duration is used.
        if (editorHolder != null && !editorHolder.getSceneList().isEmpty()) {
            return SceneListUtils.getDuration(editorHolder.getSceneList());
        }
        return getExtVirtualView().getDurationMs() / 1000f;
    }

    /** Current position, in seconds. */
    public float getCurrentPosition() {
        return positionS;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        // Ignored until prepared. A second start while playing would post a second tick loop.
        if (!prepared || playing) {
            return;
        }
        // Playback at or past the end restarts from 0.
        if (positionS >= getDuration()) {
            positionS = 0;
        }
        playing = true;
        // The first tick measures from now, not from an earlier pause.
        lastTickAt = System.currentTimeMillis();
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        stopClock();
    }

    public void stop() {
        stopClock();
        positionS = 0;
    }

    private void stopClock() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    /** Moves to a time in seconds, kept within the timeline. */
    public void seekTo(float timeS) {
        // Clamped to 0..duration. Reported at once, and whether playback is running does not
        // change.
        positionS = Math.max(0, Math.min(timeS, getDuration()));
        notifyPosition();
    }

    private void notifyPosition() {
        // The position is copied now, so a posted callback reports the time of the call, not of
        // its delivery.
        float position = positionS;
        toListener(listener -> listener.onGetCurrentPosition(position));
    }

    /** Tells the playback listener, if any, on the view's thread. */
    private void toListener(Consumer<PlayerControl.PlayerListener> call) {
        // The listener is read once, so setting it to null meanwhile cannot break the pending
        // call.
        PlayerControl.PlayerListener listener = playbackListener;
        if (listener != null) {
            onViewThread(() -> call.accept(listener));
        }
    }

    /**
     * The editor rebuilds and seeks from its draft thread too: what reaches views (a layout
     * request, the listener's callbacks) runs on the view's thread, at once there, else posted.
     */
    private void onViewThread(Runnable call) {
        // A thread without a looper gets null from myLooper, so its calls are posted.
        if (Looper.myLooper() == handler.getLooper()) {
            call.run();
        } else {
            handler.post(call);
        }
    }

    /** A time in milliseconds snapped to the preview's frame grid. */
    public int getCorrectTimeStamp(int timeMs) {
        // A frame rate of 30 gives 33 ms frames by integer division, so 100 ms snaps to 99. Rates
        // of 0 or below are treated as 1, giving 1000 ms frames.
        int frameMs = Math.max(1, 1000 / Math.max(1, previewFrameRate));
        return Math.round(timeMs / (float) frameMs) * frameMs;
    }

    public void setAutoRepeat(boolean autoRepeat) {
        this.autoRepeat = autoRepeat;
    }

    public void setPreviewAspectRatio(float aspectRatio) {
        previewAspectRatio = aspectRatio;
        // The field changes at once, but the layout request always runs on the view's thread.
        onViewThread(this::requestLayout);
    }

    public float getPreviewAspectRatio() {
        return previewAspectRatio;
    }

    public void setPreviewFrameRate(int frameRate) {
        previewFrameRate = frameRate;
    }

    /** Longer side of the preview's output: the view's, or a default before layout. */
    public int getPreviewMaxWH() {
        int max = Math.max(getWidth(), getHeight());
        return max > 0 ? max : DEFAULT_MAX_WH;
    }

    public int getVideoWidth() {
        return getWidth();
    }

    public int getVideoHeight() {
        return getHeight();
    }

    /** The layer on which captions are laid out. */
    public View getWordLayout() {
        return this;
    }

    public void updateAudio(AudioObject audio, boolean refresh) {
        // Only a true refresh causes a refresh.
        if (refresh) {
            refresh();
        }
    }

    public void cleanUp() {
        // Also drops the video and holder references, so a later build needs them set again.
        reset();
        buildVirtualVideo = null;
        editorHolder = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks from being posted for a view that has left the window.
        stopClock();
        super.onDetachedFromWindow();
    }
}
