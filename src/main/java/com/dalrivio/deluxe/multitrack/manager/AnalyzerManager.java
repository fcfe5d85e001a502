/*
 * A process-wide singleton that attaches frame listeners to media and runs segmentation.
 * extraMedia and extraCollage give each MediaObject an ExtraPreviewFrameListener and keep it in
 * one of two copy-on-write lists. seekScroll, adjustFace and release then act on every entry of
 * both lists. startSegment creates the segmentation engine that asyncSegmentation and extraBitmap
 * feed bitmaps to, and stopSegment releases it. keyingSegment flips a media's segment flag and
 * re-seeks through the activity stored by init.
 */
package com.dalrivio.deluxe.multitrack.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.handler.analyzer.ExtraPreviewFrameListener;
import com.dalrivio.deluxe.multitrack.handler.analyzer.FaceEngine;
import com.dalrivio.deluxe.multitrack.handler.analyzer.SegmentResultListener;
import com.dalrivio.deluxe.multitrack.handler.analyzer.SegmentationEngine;
import com.dalrivio.deluxe.multitrack.handler.analyzer.segmentation.MLKitSegmentationEngine;
import com.dalrivio.deluxe.multitrack.listener.OnEngineFaceListener;
import com.dalrivio.deluxe.multitrack.listener.OnEngineSegmentationListener;
import com.dalrivio.deluxe.multitrack.listener.VideoListener;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.utils.helper.VideoObHelper;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 分析工具
 */
public class AnalyzerManager {
    /**
     * The face engine is only ever read and released here, the segmentation engine is set by
     * startSegment; while null, both async calls fail with "no_init".
     */
    private FaceEngine mFaceEngine;
    /**
     * Replaced by startSegment and cleared by stopSegment. PersonSegmentRunnable reads it on a
     * pool thread.
     */
    private SegmentationEngine mSegmentationEngine;
    /**
     * The singleton can hold the activity through mListener; release() drops that reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AnalyzerManager sMAnalyzerManager;

    /**
     * Set only when the activity passed to init implements VideoListener. keyingSegment uses it to
     * re-seek.
     */
    private VideoListener mListener;
    /**
     * Scene-media listeners, created without an id. Copy-on-write lets the loops remove entries
     * during iteration without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ExtraPreviewFrameListener> mMediaFrameList = new CopyOnWriteArrayList<>();
    /**
     * Collage listeners, each built with its CollageInfo id, which extraCollageRemove matches on.
     */
    private final CopyOnWriteArrayList<ExtraPreviewFrameListener> mCollageFrameList = new CopyOnWriteArrayList<>();

    private AnalyzerManager() {
    }

    /**
     * Double-checked locking. Because the field is volatile, other threads see a fully built
     * instance, and the lock is taken only on first use.
     */
    public static AnalyzerManager getInstance() {
        if (sMAnalyzerManager == null) {
            synchronized (AnalyzerManager.class) {
                if (sMAnalyzerManager == null) {
                    sMAnalyzerManager = new AnalyzerManager();
                }
            }
        }
        return sMAnalyzerManager;
    }

    /**
     * A null activity, or one that does not implement VideoListener, leaves any earlier mListener
     * in place.
     */
    public void init(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity instanceof VideoListener) {
            mListener = (VideoListener) activity;
        }
    }

    /**
     * 提取对象
     */
    public void extraCollage(List<CollageInfo> list, boolean isClear) {
        // Existing collage listeners are released first, so the list replaces the old set rather
        // than adding to it. A null or empty list leaves none attached.
        releaseExtraCollage();
        if (list != null && list.size() > 0) {
            for (CollageInfo info : list) {
                MediaObject object = info.getMediaObject();
                ExtraPreviewFrameListener listener = new ExtraPreviewFrameListener(object, info.getId());
                // isClear is passed as the sync flag; extraCollageInsert always passes false.
                listener.setSync(isClear);
                object.setExtraDrawListener(listener);
                mCollageFrameList.add(listener);
            }
        }
    }

    public void extraCollageInsert(CollageInfo info) {
        if (info == null) {
            return;
        }
        // Removing first keeps at most one listener per id when the same collage is inserted
        // again.
        extraCollageRemove(info);
        MediaObject object = info.getMediaObject();
        ExtraPreviewFrameListener listener = new ExtraPreviewFrameListener(object, info.getId());
        listener.setSync(false);
        object.setExtraDrawListener(listener);
        mCollageFrameList.add(listener);
    }

    public void extraCollageRemove(CollageInfo info) {
        if (info == null) {
            return;
        }
        for (ExtraPreviewFrameListener listener : mCollageFrameList) {
            // Only the first matching id is released and removed. Removing while iterating works
            // because the iterator walks a snapshot.
            if (listener.getId() == info.getId()) {
                listener.release();
                mCollageFrameList.remove(listener);
                break;
            }
        }
    }

    /**
     * 提取特效
     */
    public void extraMedia(List<Scene> list, boolean isClear) {
        releaseExtraMedia();
        for (Scene scene : list) {
            // Each scene contributes only its first media object; a scene with no media makes
            // get(0) throw.
            MediaObject object = scene.getAllMedia().get(0);
            ExtraPreviewFrameListener listener = new ExtraPreviewFrameListener(object);
            listener.setSync(isClear);
            object.setExtraDrawListener(listener);
            mMediaFrameList.add(listener);
        }
    }


    /**
     * 提取特效: one scene's first media.
     */
    public void extraMedia(Scene scene, boolean isClear) {
        // This goes through the list version, so it releases every scene-media listener attached
        // before, not only this scene's.
        extraMedia(Collections.singletonList(scene), isClear);
    }

    /**
     * Starts person segmentation with this engine; null takes the kit's own engine.
     */
    public void startSegment(SegmentationEngine engine) {
        // The previous engine is released before being replaced. create() runs before any async
        // call can use the new one.
        stopSegment();
        mSegmentationEngine = engine != null ? engine : new MLKitSegmentationEngine();
        mSegmentationEngine.create();
    }

    public void stopSegment() {
        if (mSegmentationEngine != null) {
            mSegmentationEngine.release();
            mSegmentationEngine = null;
        }
    }

    public void release() {
        // mListener is cleared first, then both engines are released and both listener lists
        // emptied.
        mListener = null;
        if (mFaceEngine != null)
            mFaceEngine.release();
        if (mSegmentationEngine != null)
            mSegmentationEngine.release();
        releaseExtraMedia();
        releaseExtraCollage();
    }

    private void releaseExtraCollage() {
        if (mCollageFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mCollageFrameList) {
                listener.release();
            }
            mCollageFrameList.clear();
        }
    }

    private void releaseExtraMedia() {
        if (mMediaFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mMediaFrameList) {
                listener.release();
            }
            mMediaFrameList.clear();
        }
    }

    /**
     * 解析人脸
     */
    public void asyncFace(Bitmap mask, OnEngineFaceListener listener) {
        if (mFaceEngine != null) {
            mFaceEngine.asyncProcess(mask, listener);
        }else {
            // With no engine the listener is called back at once on the calling thread, so it must
            // be non-null here.
            listener.onFail("no_init");
        }
    }

    /**
     * 人脸区域
     */
    public void adjustFace() {
        // Both lists get the same reset, so scene media and collage media are handled alike.
        if (mMediaFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mMediaFrameList) {
                listener.setPts(-1L);
            }
        }
        if (mCollageFrameList.size() > 0) {
            for (ExtraPreviewFrameListener listener : mCollageFrameList) {
                listener.setPts(-1L);
            }
        }
    }

    /**
     * 抠像
     *
     * @param mask     关键帧
     * @param listener 监听
     */
    public void asyncSegmentation(Bitmap mask, OnEngineSegmentationListener listener) {
        if (mSegmentationEngine != null) {
            // This passes 1 as the last argument, while PersonSegmentRunnable passes 0.
            mSegmentationEngine.asyncProcess(mask, listener, 1);
        } else {
            listener.onFail("no_init");
        }
    }

    /**
     * 提取当前图片的抠像
     *
     * @param mask     视频帧
     * @param listener 监听回调
     */
    public void extraBitmap(Bitmap mask, SegmentResultListener listener) {
        // The work runs on the shared pool, so the listener is called off the caller's thread.
        ThreadPoolUtils.execute(new PersonSegmentRunnable(mask, listener));
    }

    /**
     * Not static, so run() reads whatever engine the manager holds at that moment.
     */
    public class PersonSegmentRunnable implements Runnable {
        private final Bitmap mask;
        private final SegmentResultListener listener;

        public PersonSegmentRunnable(Bitmap mask, SegmentResultListener listener) {
            this.mask = mask;
            this.listener = listener;
        }

        @Override
        public void run() {
            // If mSegmentationEngine is null when run() executes, the listener gets a null bitmap.
            SegmentationEngine engine = mSegmentationEngine;
            if (engine == null) {
                if (listener != null)
                    listener.onResult(null);
                return;
            }
            engine.asyncProcess(mask, new OnEngineSegmentationListener() {
                @Override
                public void onSuccess(Bitmap result) {
                    if (listener != null)
                        listener.onResult(result);
                }

                @Override
                public void onSuccess(ByteBuffer result, int w, int h) {
                }

                @Override
                public void onFail(String path) {
                    if (listener != null)
                        listener.onResult(null);
                }
            }, 0);
        }
    }

    /**
     * The flag is inverted. For example, seekScroll(true) calls setSeek(false) on every listener
     * in both lists.
     */
    public void seekScroll(boolean is) {
        for (ExtraPreviewFrameListener listener : mMediaFrameList)
            listener.setSeek(!is);
        for (ExtraPreviewFrameListener listener : mCollageFrameList)
            listener.setSeek(!is);
    }

    /**
     * 对媒体进行抠像操作
     *
     * @param media 媒体
     */
    public void keyingSegment(MediaObject media) {
        if (media == null) {
            return;
        }
        VideoOb videoOb = VideoObHelper.initVideoOb(media);
        //切换抠像状态
        if (videoOb.getSegment() == 1) {
            videoOb.setSegment(0);
        } else {
            videoOb.setSegment(1);
        }
        // Blending is turned on whichever way the flag was switched.
        media.setBlendEnabled(true);
        if (mListener != null) {
            // Seeking to the position already held, with scroll false, shows the frame at the
            // playhead again with the new segment state.
            mListener.onSeekTo(mListener.getCurrentPosition(), false);
        }
    }
}
