/*
 * Holds the VirtualVideo used for snapshots, plus a priority pool for snapshot work submitted
 * through execute. addScene, setVirtualVideo and recycle first set mIsReset, then on a background
 * task drop pending pool work and swap or release the video. getSnapshot refuses while mIsReset is
 * set and locks on the video, so a snapshot and a release never overlap.
 */
package com.dalrivio.publik.ui.edit.thumb;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.listener.IThumbNailListener;
import com.dalrivio.publik.utils.Utils;

import java.util.List;

public class ThumbDownHandler {
    private final static String TAG = "ThumbDownHandler";
    private VirtualVideo mVirtualVideo;
    private boolean mIsReset = true;

    private ThreadPool mThreadPool = new ThreadPool();

    public void addScene(Context c, final List<Scene> scenes, IThumbNailListener listener) {
        // The flag is set before the background work so that getSnapshot refuses at once, not only
        // after the rebuild.
        mIsReset = true;
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                mThreadPool.recycle();
                if (scenes != null) {
                    if (null != mVirtualVideo) {
                        // Taking the lock waits for any snapshot in progress before the release.
                        synchronized (mVirtualVideo) {
                            mVirtualVideo.release();
                        }
                    }
                    mVirtualVideo = new VirtualVideo();
                    for (int i = 0; i < scenes.size(); i++) {
                        Scene s_virtual = VirtualVideo.createScene();
                        try {
                            List<MediaObject> mediaObjectList = scenes.get(i).getAllMedia();
                            if (mediaObjectList != null && mediaObjectList.size() > 0) {
                                // Only the first media path of each scene goes into the new video.
                                // Scenes with no media, or whose MediaObject throws
                                // InvalidArgumentException, are left out.
                                s_virtual.addMedia(new MediaObject(c,
                                        mediaObjectList.get(0).getMediaPath()));
                                if (null != mVirtualVideo)
                                    mVirtualVideo.addScene(s_virtual);
                            }
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // The flag is cleared even when scenes is null, which leaves the previous video in
                // use.
                mIsReset = false;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The listener is skipped when no video exists, for example when scenes was null
                // and none had been set.
                if (listener != null
                        && null != mVirtualVideo) {
                    listener.prepared();
                }
            }
        });
    }

    public void execute(Runnable runnable) {
        mThreadPool.execute(runnable);
    }

    public boolean getSnapshot(Context context, int positionMs, Bitmap bitmap, boolean isSeek) {
        // A local copy keeps this call on one object even if recycle nulls the field meanwhile.
        VirtualVideo video = mVirtualVideo;
        if (null == video || mIsReset)
            return false;
        synchronized (video) {
            // The flag is checked again after the lock, because a reset may have begun while
            // waiting for it.
            if (mIsReset)
                return false;
            return video.getSnapshot(context, Utils.ms2s(positionMs), bitmap, isSeek);
        }
    }

    public void recycle() {
        mThreadPool.recycle();
        mIsReset = true;
        ThreadPoolUtils.executeEx(() -> {
            if (null != mVirtualVideo) {
                synchronized (mVirtualVideo) {
                    // The null check is repeated inside the lock, since another release may have
                    // nulled the field first.
                    if (null != mVirtualVideo) {
                        mVirtualVideo.release();
                        mVirtualVideo = null;
                    }
                }
            }
        });
    }

    public void setVirtualVideo(VirtualVideo virtualVideo) {
        mIsReset = true;
        // Until this background task clears mIsReset, getSnapshot returns false.
        ThreadPoolUtils.executeEx(() -> {
            mThreadPool.recycle();
            mVirtualVideo = virtualVideo;

            mIsReset = false;
        });
    }
}
