/*
 * Plays one remote audio source at a time through a single shared MediaPlayer, optionally limited
 * to a clip between two millisecond positions. Callers get the instance from getInstance, register
 * listeners, then call prepare(url). Preparation runs asynchronously, and the prepared callback
 * seeks to the clip start, starts playback and schedules an 800 ms timer. That timer pauses
 * playback on its own thread once the position reaches the clip end, and posts a runnable that
 * reports progress and completion on the main thread. Four flags track whether a data source is
 * set, paused, stopped or released, and most controls do nothing unless the player has a data
 * source and is neither stopped nor released.
 */
package com.dalrivio.publik.tts;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class OnlineMusicPlayer {
    private MediaPlayer mMpMusicPlayer;
    /**
     * Wall-clock time in milliseconds, stamped when prepareAsync is requested and again when
     * preparation finishes.
     */
    public long current;
    /**
     * Clip bounds in milliseconds, as used by seekTo and getCurrentPosition; both at zero means
     * the whole track, and the prepared callback then sets mStop to the duration.
     */
    private int mStart;
    private int mStop;
    private boolean mBisInited;// 音乐播放器已初始化
    private boolean mBisPause;// 音乐是否暂停
    private boolean mBisStop;// 是否反初始化了
    private boolean mBisEnd; //是否释放资源
    private Visualizer mVisualizer;
    private OnCompleteListener mCompleteListener;// 结束监听
    private OnPreparedListener mPreparedListener; // 就绪监听
    private OnBufferUpdateListener mBufferUpdateListener;
    private Timer mTimer; // the clip's progress timer, kept while paused

    /**
     * Lets the timer thread hand listener calls over to the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile OnlineMusicPlayer sOnlineMusicPlayer;

    // 单例模式


    private OnlineMusicPlayer() {
        Log.e("onLineMusic","new MediaPlayer()");
        mMpMusicPlayer = new MediaPlayer();
    }

    /**
     * Lazily creates the shared player; the second null check inside the lock stops two threads
     * that both saw null from each building one. release and onDestroyWithFragment clear it, so
     * the next call builds a new instance with a new MediaPlayer.
     */
    public static OnlineMusicPlayer getInstance() {
        if (sOnlineMusicPlayer == null) {
            synchronized (OnlineMusicPlayer.class) {
                if (sOnlineMusicPlayer == null) {
                    Log.e("onLineMusic","new onLineMusicPlayer()");
                    sOnlineMusicPlayer = new OnlineMusicPlayer();
                }
            }
        }
        return sOnlineMusicPlayer;
    }

    /**
     * 循环剪辑播放操作
     *
     * @param start
     * @param stop
     * @param needPrepare true表示会执行prepare操作，false不执行了
     */
    public void clipPlay(int start, int stop, boolean needPrepare) {
        if (mMpMusicPlayer == null) {
            Log.e("OnLineMusic", "mMpMusicPlayer = null");
            return;
        }

        // A start equal to stop is accepted; a negative start or one past stop leaves the old
        // bounds in place.
        if (start < 0 || start > stop) {
            return;
        }

        if (!isInited())
            return;

        // The bounds are read by the next prepared callback and, on every tick, by a running clip
        // timer, so new bounds also retarget a clip already playing. Example: clipPlay(2000, 5000,
        // true) prepares again, seeks to 2000 ms and plays, and the timer pauses on its first tick
        // at or past 5000 ms.
        mStart = start;
        mStop = stop;

        if (needPrepare){
            try {
                // stop moves a started or paused player to the Stopped state, from which
                // prepareAsync is allowed, so the prepared callback runs again and replays from
                // mStart.
                mMpMusicPlayer.stop();
                mMpMusicPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                Log.e("clipPlay failed: ", e.getMessage());
            }
        }
    }



    /**
     * 返回当前播放进度，单位为毫秒
     */
    public int getCurrent() {
        // Returns -1 once the player has been released, otherwise the position in milliseconds.
        if (mMpMusicPlayer == null)
            return -1;
        return mMpMusicPlayer.getCurrentPosition();
    }


    public boolean isInited() {
        return mBisInited;
    }

    public boolean isPaused() {
        return mBisPause;
    }

    /**
     * 歌曲是否正在播放
     */

    public boolean isPlaying() {
        if (mMpMusicPlayer == null)
            return false;

        boolean isPlaying = false;
        // MediaPlayer throws IllegalStateException from isPlaying in its Error state; that case
        // reports false.
        try {
            isPlaying = mMpMusicPlayer.isPlaying();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

        return isPlaying;
    }

    public boolean ismBisEnd() {
        return mBisEnd;
    }

    public boolean ismBisStop() {
        return mBisStop;
    }

    public void onDestroyWithFragment() {
        Log.e("onLineMusic player", "release mp");
        // Already released: only the reference is dropped.
        if (mBisEnd){
            mMpMusicPlayer = null;
            return;
        }
        mMpMusicPlayer.stop();
        mMpMusicPlayer.release();

        // Marking the player stopped, ended and uninitialized makes the clip timer cancel itself
        // on its next tick; clearing the singleton lets getInstance build a fresh player.
        mBisEnd = true;
        mBisStop = true;
        mBisInited = false;
        mMpMusicPlayer = null;
        sOnlineMusicPlayer = null;
    }

    public void pause() {
        Log.e("OnLineMusic", "pause()");
        if (mBisStop || !mBisInited || mBisEnd)
            return;
        if (mMpMusicPlayer == null)
            return;

        // Only a playing player is paused; the pause flag is set first so the timer's main-thread
        // runnable skips its checks while paused instead of ending the clip.
        if (mMpMusicPlayer.isPlaying()) {
            mBisPause = true;
            mMpMusicPlayer.pause();
        }
    }

    /**
     * Sets url as the data source and starts asynchronous preparation; the callback from
     * setPreparedListener does the seeking and starting, so without it the player is prepared but
     * silent. Clearing the stopped flag lets start and pause work again after stop.
     */
    public void prepare(@Nullable String url) throws ClassNotFoundException {
        // When the player was released, a new MediaPlayer is created and ClassNotFoundException is
        // thrown; the caller has to call prepare again, and listeners registered earlier are not
        // on the new player.
        if (mMpMusicPlayer == null) {
            mMpMusicPlayer = new MediaPlayer();
            Log.e("OnLineMusic", "mp == null");
            throw new ClassNotFoundException();
        }
        mBisStop = false;

        try {
            // 重用MediaPlayer
            if (mBisInited) {
                Log.e("onLineMusic","url: "+url);
                // A player that already has a data source must go back to Idle through reset
                // before setDataSource is accepted. mBisInited stays false until setDataSource
                // succeeds, so an IOException leaves the player marked uninitialized.
                mMpMusicPlayer.reset();
                mBisInited = false;

                mMpMusicPlayer.setDataSource(url);
                mBisInited = true;

                mMpMusicPlayer.prepareAsync();
                current = System.currentTimeMillis();
                return;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            Log.e("OnLineMusic", "setDataSource() throw IOException");
            mBisInited = false;
            e.printStackTrace();
            return;
        }

        // Path for first use or after reset(), where the player is normally Idle.
        try {
            Log.e("onLineMusic","url: "+url);
            mMpMusicPlayer.setDataSource(url);

            mBisInited = true;
            mMpMusicPlayer.prepareAsync();
            current = System.currentTimeMillis();
        } catch (IllegalStateException e) {

            // setDataSource threw IllegalStateException, so the player was not Idle, for example
            // after stop; reset returns it to Idle and the same steps are retried once.
            try {
                mMpMusicPlayer.reset();
                mBisInited = false;

                mMpMusicPlayer.setDataSource(url);
                mBisInited = true;

                mMpMusicPlayer.prepareAsync();
                current = System.currentTimeMillis();
            } catch (IOException e1) {
                Log.e("OnLineMusic", "setDataSource() throw IOException");
                mBisInited = false;
                e1.printStackTrace();
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
            }

        } catch (IOException e) {
            Log.e("OnLineMusic", "setDataSource() throw IOException");
            mBisInited = false;
            e.printStackTrace();
        }
    }

    /**
     * 重新播放模式
     */

    public void reSeekProgress() {
        if (mBisStop || !mBisInited || mBisEnd)
            return;

        if (mMpMusicPlayer == null)
            return;
        // Zero bounds make the next prepared callback play the whole track, and a clip timer still
        // running reads zero and pauses on its next tick.
        mStart = 0;
        mStop = 0;
    }

    public void release() {
        // The singleton is cleared first, so getInstance builds a new player even when this one
        // was already released or had no MediaPlayer.
        sOnlineMusicPlayer = null;
        Log.e("OnLineMusic", "已释放MediaPlayer资源");
        if(mBisEnd){
            mMpMusicPlayer = null;
            return;
        }

        if (mMpMusicPlayer == null)
            return;

        // mBisEnd then makes a running clip timer cancel on its next tick, and later release or
        // destroy calls only drop the reference.
        mMpMusicPlayer.release();
        mBisEnd = true;
        mMpMusicPlayer = null;
    }

    /**
     * 播放器重置
     * reset完成后，需要重新setData
     */

    public void reset() {
        Log.e("OnLineMusic", "已reset资源");
        // Only a player that is not released and has a data source is reset; afterwards prepare
        // takes its first-use path.
        if (!mBisEnd) {
            if (mMpMusicPlayer == null)
                return;
            if (mBisInited) {
                mMpMusicPlayer.reset();
                mBisInited = false;
                mBisPause = false;
            }
            return;
        }
        // release过后就不用重置了
    }

    /**
     * Seeks back to 0 ms and clears the pause flag but does not call start, so a paused player
     * stays paused; the clip timer, no longer held back by the pause flag, then sees it not
     * playing and cancels on its next tick.
     */
    public void restart() {
        if (mBisStop || !mBisInited || mBisEnd)
            return;
        if (mMpMusicPlayer == null)
            return;
        mBisPause = false;
        mMpMusicPlayer.seekTo(0);
    }

    /**
     * Registers on the current MediaPlayer only, so it has to be called again after the player is
     * replaced; percent is forwarded only while the stored listener is non-null.
     */
    public void setBufferUpdateListener(final OnBufferUpdateListener listener) {
        mBufferUpdateListener = listener;
        mMpMusicPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mBufferUpdateListener == null)
                    return;
                listener.onProgress(percent, mp);
            }

        });
    }

    /**
     * The wrapper reads mCompleteListener when playback ends, so the listener from the latest call
     * is used; the same field is also called on error and when a clip reaches its end.
     */
    public void setCompleteListener(final OnCompleteListener listener) {
        mCompleteListener = listener;
        mMpMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCompleteListener != null) {
                    mCompleteListener.onComplete();
                    if (mVisualizer != null)
                        mVisualizer.setEnabled(false);
                }

            }
        });
    }

    /**
     * 错误回调返回true，表示错误已被处理
     */

    public void setOnErrorListener() {
        // Returning true tells MediaPlayer the error is handled, so it does not also call the
        // completion listener. Marking the player uninitialized makes start, pause and restart
        // no-ops and ends the clip timer on its next tick until prepare succeeds.
        mMpMusicPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                mBisInited = false;
                if (mCompleteListener != null)
                    mCompleteListener.onComplete();
                return true;
            }
        });
    }

    /**
     * The callback seeks to mStart, starts playback, tells the listener, and replaces any clip
     * timer with one that fires at once and then every 800 ms. Example with zero bounds and a
     * 180000 ms track: mStop becomes 180000, playback starts at 0, and the timer pauses once the
     * position reaches 180000.
     */
    public void setPreparedListener(final OnPreparedListener listener) {
        mPreparedListener = listener;
        mMpMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                current = System.currentTimeMillis();
                if (mStop == 0 && mStart == 0)
                    mStop = mp.getDuration();

                mp.seekTo(mStart);
                start();// 准备完毕，自动播放

                if (mPreparedListener != null) {
                    com.alvaza.utils.Log.e("test time","show ui use time:"+(System.currentTimeMillis()-current));
                    mPreparedListener.onPrepared();// 通知界面使能播放按钮
                }
                // Polls every 800 ms to end the clip; the timer cancels itself once playback stops
                // or passes mStop, and a new preparation replaces it.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                final Timer timer = mTimer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread; a stopped, released or uninitialized player
                        // ends the clip and this timer.
                        if (mBisStop || mBisEnd || !mBisInited) {
                            mStart = 0;
                            mStop = 0;
                            timer.cancel();
                            return;
                        }
                        // 线程切换
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread, where the listener may update UI; mStop
                                // is rechecked here because the timer thread can reset it. A pause
                                // keeps the clip and this timer, so start() carries on with both.
                                if (mBisPause && !mBisStop && !mBisEnd) {
                                    return;
                                }
                                if (mBisStop || mBisEnd || !mMpMusicPlayer.isPlaying()) {
                                    mStart = 0;
                                    mStop = 0;
                                    timer.cancel();
                                    return;
                                }
                                Log.e("onLineMusic", "onProgressListener");
                                listener.onProgress();// 通知音效界面更新时间进度
                                if (mMpMusicPlayer == null)
                                    return;

                                // Reports the clip end on the main thread; expects
                                // setCompleteListener to have been called, since mCompleteListener
                                // is used directly.
                                if (mMpMusicPlayer.getCurrentPosition() >= mStop) {
                                    mCompleteListener.onComplete();
                                }
                            }
                        });

                        if (mMpMusicPlayer == null)
                            return;

                        // Pausing here sets mBisPause before the bounds are cleared and the timer
                        // cancelled, so the clip stops on the first tick at or past mStop.
                        if (mMpMusicPlayer.getCurrentPosition() >= mStop) {
                            pause();// 停止播放。。
                            mStart = 0;
                            mStop = 0;
                            timer.cancel();
                        }

                    }
                }, 0, 800);
            }
        });
    }

    /**
     * Clears the pause flag so the clip timer resumes its checks; does nothing until prepare has
     * set a data source, or after stop or release.
     */
    public void start() {
        if (mBisStop || !mBisInited || mBisEnd)
            return;
        if (mMpMusicPlayer == null)
            return;
        mBisPause = false;
        mMpMusicPlayer.start();
    }

    /**
     * Stops only once; mBisStop then blocks start, pause and restart until prepare clears it, and
     * ends the clip timer on its next tick.
     */
    public void stop() {
        if (mMpMusicPlayer == null) {
            Log.e("OnLineMusic", "stop(), mp = null");
            return;
        }

        if (!mBisStop && !mBisEnd) {
            mMpMusicPlayer.stop();
            mBisStop = true;
        } else {
            Log.e("OnLineMusic", "stop(), Stop and Ended");
        }

    }

    /**
     * Returns the player to Idle and sets url as its data source without preparing it or touching
     * the flags; an IOException is only printed.
     */
    public void reset(@NonNull String url){
        mMpMusicPlayer.reset();
        try {
            mMpMusicPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放完成监听器
     */
    public interface OnCompleteListener {
        /**
         * Called on natural completion, on a playback error, and on the main thread when a clip
         * passes mStop.
         */
        void onComplete();
    }

    /**
     * mp就绪后用于UI更新进度滚动条
     */
    public interface OnPreparedListener {
        /**
         * Called after the prepared callback has already started playback.
         */
        void onPrepared();

        /**
         * Called on the main thread about every 800 ms while a clip plays and is not paused.
         */
        void onProgress();
    }

    public interface OnBufferUpdateListener {
        /**
         * percent is the buffered share of the stream, from 0 to 100, passed with the player that
         * reported it.
         */
        void onProgress(int percent, MediaPlayer mPlayer);
    }

}
