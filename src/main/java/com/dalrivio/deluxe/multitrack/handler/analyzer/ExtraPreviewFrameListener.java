/*
 * Runs face detection and person segmentation on each preview frame of one media object and
 * returns the texture id to show for that frame. Each call to onDrawFrame reads the object's
 * VideoOb settings from its tag and sizes the GL resources on the first frame. It then makes a
 * copy of the frame whose longest side is at most MAX_SIDE and hands that copy to the face engine
 * and the segmentation engine. Face results rewrite the object's filter list. Segmentation results
 * are composited into mRawTexture, whose id replaces the frame's own texture. The busy flags
 * mIsFaceIng and mIsSegmentIng are shared between the draw calls and the engine callbacks, and
 * they keep new work from starting while a run is in flight.
 */
package com.dalrivio.deluxe.multitrack.handler.analyzer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.gles.BitmapTexture;
import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.handler.analyzer.face.MLKitFaceEngine;
import com.dalrivio.deluxe.multitrack.handler.analyzer.segmentation.MLKitSegmentationEngine;
import com.dalrivio.deluxe.multitrack.listener.OnEngineFaceListener;
import com.dalrivio.deluxe.multitrack.listener.OnEngineSegmentationListener;
import com.dalrivio.deluxe.multitrack.model.BeautyFaceInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 动效 美颜 预览帧回调 识别
 */
public class ExtraPreviewFrameListener implements ExtraDrawFrameListener {
    private final MediaObject mMediaObject;
    private final int mId;
    private int mWidth;
    private int mHeight;
    /**
     * Pts of the last frame drawn, or -1 before any frame. A frame with the same pts counts as a
     * repeated frame and does not start new face detection.
     */
    private long mPts = -1;
    private VideoOb mVideoOb;

    /**
     * Full-size copy of the frame the current mask was computed from. It is drawn together with
     * mMaskFrame in place of the live frame.
     */
    private RawTexture mOriginalTexture;
    /**
     * Offscreen target at the frame's oriented size. Its id is returned whenever segmentation
     * draws.
     */
    private RawTexture mRawTexture;
    /**
     * Wraps the incoming frame texture. It is rebuilt whenever the frame's texture id changes.
     */
    private ExtTexture mExtTexture;
    private GLES20Canvas mGLES20Canvas;
    private final boolean mIsImage;

    /**
     * Downscaled copy of the current frame, used as the input to both engines.
     */
    private Bitmap mFrameBitmap;
    private final ExtraDrawMaskFilterConfig maskFilterConfig = new ExtraDrawMaskFilterConfig();
    private ExtraDrawMaskFrame mMaskFrame;

    /**
     * Set when segmentation mode 1 has no mask yet. It forces a new segmentation run even for a
     * repeated frame.
     */
    private boolean mIsInit = false;
    private boolean mIsSegmentIng = false;
    private boolean mIsFaceIng = false;
    private boolean mIsSeek = false;
    /**
     * When true, segmentation may start while an earlier run is still marked busy.
     */
    private boolean mIsSync = false;

    /**
     * Size of the copy sent to the engines. The longer side is capped at MAX_SIDE and the aspect
     * ratio is kept.
     */
    private int mZoomWidth, mZoomHeight;
    private static final int MAX_SIDE = 256;

    /**
     * 识别人脸位置信息
     */
    private final FaceEngine mFaceEngine = new MLKitFaceEngine();
    /**
     * 图片分割
     */
    private final SegmentationEngine mSegmentationEngine = new MLKitSegmentationEngine();

    /**
     * Takes the id from the media object and creates both engines right away.
     */
    public ExtraPreviewFrameListener(MediaObject mediaObject) {
        mMediaObject = mediaObject;
        mId = mediaObject.getId();
        mIsImage = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        mFaceEngine.create();
        mSegmentationEngine.create();
    }

    /**
     * Same as the other constructor, but the caller supplies the id.
     */
    public ExtraPreviewFrameListener(MediaObject mediaObject, int id) {
        mMediaObject = mediaObject;
        mId = id;
        mIsImage = mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE;
        mFaceEngine.create();
        mSegmentationEngine.create();
    }

    public int getId() {
        return mId;
    }

    /**
     * Allocates a new ARGB_8888 bitmap on every call and lets the frame fill it at the requested
     * size.
     */
    private Bitmap getBitmap(ExtraDrawFrame frame, int width, int height) {
        final Bitmap mFrameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.asBitmap(mFrameBitmap);
        return mFrameBitmap;
    }

    /**
     * Works out the sizes only once, while the zoom size is still unset. Later frames reuse the
     * first frame's dimensions.
     */
    private void initDraw(ExtraDrawFrame extraDrawFrame) {
        if (mZoomWidth <= 0 || mZoomHeight <= 0) {
            // A rotation of 90 or 270 swaps width and height. For example, a 1920x1080 frame at 90
            // degrees gives mWidth 1080 and mHeight 1920. Height is then the longer side, so the
            // zoom size becomes 256 high and (int)(256*1080/1920) = 144 wide.
            if (extraDrawFrame.degress % 180 == 90) {
                setSize(extraDrawFrame.height, extraDrawFrame.width);
            } else {
                setSize(extraDrawFrame.width, extraDrawFrame.height);
            }
            int expectedWidth = mWidth;
            int expectedHeight = mHeight;
            if (expectedWidth > expectedHeight) {
                mZoomWidth = MAX_SIDE;
                mZoomHeight = (int) (MAX_SIDE * expectedHeight * 1.0f / expectedWidth);
            } else {
                mZoomHeight = MAX_SIDE;
                mZoomWidth = (int) (MAX_SIDE * expectedWidth * 1.0f / expectedHeight);
            }
            // A frame narrower than the zoom width keeps its own size. For example, 200x100 would
            // first give 256x128 and then falls back to 200x100.
            if (expectedWidth < mZoomWidth) {
                mZoomWidth = expectedWidth;
                mZoomHeight = expectedHeight;
            }
        }
        // The canvas and mRawTexture are created once, at the size of the first frame.
        if (mGLES20Canvas == null) {
            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(mWidth, mHeight);
            mRawTexture = new RawTexture(mWidth, mHeight, false);
        }

        if (mExtTexture == null || mExtTexture.getId() != extraDrawFrame.textureId) {
            // A flags value of 1 marks an external OES texture; any other value is treated as a
            // plain 2D texture.
            mExtTexture = new ExtTexture(mGLES20Canvas, extraDrawFrame.flags == 1 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, extraDrawFrame.textureId);
            GLES20.glFinish();
            mExtTexture.setOpaque(false);
            mExtTexture.setFlipperVertically(false);
        }
    }

    /**
     * 实时处理人脸
     */
    private void realTimeFace(boolean oldFrame) {
        if (mIsFaceIng || mIsSeek || !mVideoOb.isFaceAdjust()) {
            return;
        }
        if (oldFrame) {
            return;
        }
        mIsFaceIng = true;
        // Starts from the current filters minus any face adjustment entries, so each new result
        // replaces the previous one instead of adding to it.
        final List<VisualFilterConfig> newConfig = new ArrayList<>();
        for (VisualFilterConfig visualFilter : mMediaObject.getFilterList()) {
            if (visualFilter instanceof VisualFilterConfig.FaceAdjustment
                    || visualFilter instanceof VisualFilterConfig.FaceAdjustmentExtra) {
                continue;
            }
            newConfig.add(visualFilter);
        }
        mFaceEngine.asyncProcess(mFrameBitmap, new OnEngineFaceListener() {

            @Override
            public void onSuccess(PointF[] faceAdjustPoint, PointF[] sensesAdjustPoint, float scale) {
                // Big eyes and face lift both depend on the face points; the five-senses config
                // needs the senses points together with the scale.
                boolean hasEye = (mVideoOb.getBigEyes() > 0 || mVideoOb.getFaceLift() > 0);
                if (hasEye) {
                    if (null != faceAdjustPoint) {
                        VisualFilterConfig.FaceAdjustment mFaceAdjustment = new VisualFilterConfig.FaceAdjustment()
                                .setBigEyes(mVideoOb.getBigEyes())
                                .setFaceLift(mVideoOb.getFaceLift())
                                .setFacePoints(faceAdjustPoint);
                        newConfig.add(mFaceAdjustment);
                    }
                }
                final BeautyFaceInfo beautyFaceInfo = mVideoOb.getBeautyFaceInfo();
                if (null != beautyFaceInfo && beautyFaceInfo.isAdjust()) {
                    if (null != sensesAdjustPoint) {
                        final VisualFilterConfig config = beautyFaceInfo.getFiveSensesConfig(scale, sensesAdjustPoint);
                        newConfig.add(config);
                    }
                }
                try {
                    // If the new list is rejected, the old filters stay in place. The busy flag is
                    // still cleared below.
                    mMediaObject.changeFilterList(newConfig);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                mIsFaceIng = false;
            }

            @Override
            public void onFail(String msg) {
                // Failure only clears the flag, so the next new frame tries again.
                mIsFaceIng = false;
            }

        });
    }

    /**
     * 实时处理分割 抠图
     */
    private boolean realTimeSegmentation(final ExtraDrawFrame extraDrawFrame, boolean oldFrame) {
        if (mVideoOb.getSegment() == 2) {

            final String reversePath = mVideoOb.getSegmentReversePath();
            if (!FileUtils.isExist(reversePath)) {
                return false;
            }
            // The stored image is decoded and uploaded on every frame, then recycled once it has
            // been drawn.
            final Bitmap maskBitmap = BitmapFactory.decodeFile(reversePath);

            mGLES20Canvas.beginRenderTarget(mRawTexture);
            GLES20Canvas.rotateTextureMatrix(extraDrawFrame.transforms, extraDrawFrame.degress);
            final BitmapTexture maskTexture = new BitmapTexture(maskBitmap);
            maskTexture.setFlipperVertically(false);
            mGLES20Canvas.drawTexture(maskTexture,
                    extraDrawFrame.transforms, 0, 0, mWidth, mHeight);
            mGLES20Canvas.endRenderTarget();

            mGLES20Canvas.deleteRecycledResources();
            maskTexture.recycle();
            return true;

        } else if (mVideoOb.getSegment() == 1) {
            // New work starts for a new frame, or when no mask exists yet, but only if no run is
            // busy or sync mode is on.
            if ((!oldFrame || mIsInit || mMaskFrame == null || mOriginalTexture == null) && (mIsSync || !mIsSegmentIng)) {
                mIsSegmentIng = true;
                // Copies the live frame at full size with an identity transform, so the mask can
                // later be applied to exactly these pixels.
                final RawTexture texture = new RawTexture(mWidth, mHeight, false);
                mGLES20Canvas.beginRenderTarget(texture);
                Matrix.setIdentityM(extraDrawFrame.transforms, 0);
                mGLES20Canvas.drawTexture(mExtTexture, extraDrawFrame.transforms, 0, 0, mWidth, mHeight);
                mGLES20Canvas.endRenderTarget();
                mGLES20Canvas.deleteRecycledResources();
                // An image is segmented once. A video's first mask is also computed synchronously;
                // after that, a video segments asynchronously.
                if (mIsImage) {
                    if (mMaskFrame == null || mOriginalTexture == null) {
                        MLKitSegmentRunnable mlKitSegmentRunnable = new MLKitSegmentRunnable(texture, mFrameBitmap, new MLKitSegmentSuccessListener() {
                            @Override
                            public void onSuccess(RawTexture originalTexture, Bitmap maskBitmap) {
                                mIsSegmentIng = false;
                                mIsInit = false;
                            }

                            @Override
                            public void onSuccess(RawTexture originalTexture, ByteBuffer targetBuffer, int width, int height) {
                                // Only the raw buffer result stores a mask; the bitmap form clears
                                // the flags without one.
                                mMaskFrame = new ExtraDrawMaskFrame(targetBuffer, width, height);
                                mOriginalTexture = texture;
                                mIsInit = false;
                                mIsSegmentIng = false;
                            }
                        });
                        ThreadPoolUtils.execute(mlKitSegmentRunnable);
                        // Blocks the draw thread until the runnable notifies lock, so the first
                        // mask can be drawn within this same call.
                        synchronized (mlKitSegmentRunnable.lock) {
                            try {
                                mlKitSegmentRunnable.lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // an image keeps its first mask, so this copy is not used
                        texture.recycle();
                    }
                } else {
                    if (mMaskFrame == null || mOriginalTexture == null) {
                        MLKitSegmentRunnable mlKitSegmentRunnable = new MLKitSegmentRunnable(texture, mFrameBitmap, new MLKitSegmentSuccessListener() {
                            @Override
                            public void onSuccess(RawTexture originalTexture, Bitmap maskBitmap) {
                                mIsSegmentIng = false;
                                mIsInit = false;
                            }

                            @Override
                            public void onSuccess(RawTexture originalTexture, ByteBuffer targetBuffer, int width, int height) {
                                mMaskFrame = new ExtraDrawMaskFrame(targetBuffer, width, height);
                                mOriginalTexture = texture;
                                mIsInit = false;
                                mIsSegmentIng = false;
                            }
                        });
                        ThreadPoolUtils.execute(mlKitSegmentRunnable);
                        synchronized (mlKitSegmentRunnable.lock) {
                            try {
                                mlKitSegmentRunnable.lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Does not wait, so the current frame is drawn with the older mask and
                        // older original until this result arrives.
                        mSegmentationEngine.asyncProcess(mFrameBitmap, new OnEngineSegmentationListener() {
                            @Override
                            public void onSuccess(Bitmap maskBitmap) {
                                mIsSegmentIng = false;
                            }

                            @Override
                            public void onSuccess(ByteBuffer targetBuffer, int width, int height) {
                                mMaskFrame = new ExtraDrawMaskFrame(targetBuffer, width, height);
                                // the copy of the frame the last mask was made from is no longer drawn
                                if (mOriginalTexture != null) {
                                    mOriginalTexture.recycle();
                                }
                                mOriginalTexture = texture;
                                mIsSegmentIng = false;
                            }

                            @Override
                            public void onFail(String msg) {
                                // On an ERROR_INIT failure the busy flag stays set, so after that
                                // only sync mode starts another run.
                                if (!SegmentationEngine.ERROR_INIT.equals(msg)) {
                                    mIsSegmentIng = false;
                                }
                            }
                        }, SegmentationEngine.FLAG_USE_RAW_BUFFER_RESULT);
                    }
                }
            }
            // Points the frame at the stored original texture, with flags 0 meaning a 2D texture,
            // so the mask lines up with the pixels it was computed from rather than the live
            // frame.
            if (mMaskFrame != null && mOriginalTexture != null) {
                mGLES20Canvas.beginRenderTarget(mRawTexture);
                extraDrawFrame.textureId = mOriginalTexture.getId();
                extraDrawFrame.flags = 0;
                extraDrawFrame.drawFrameWithMask(mMaskFrame, maskFilterConfig);
                mGLES20Canvas.endRenderTarget();
                mGLES20Canvas.deleteRecycledResources();
                return true;
            } else {
                // With no mask yet, the next frame is forced to segment even if it is a repeat.
                mIsInit = true;
            }
        }
        return false;
    }


    private void setSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }


    /**
     * Returns 0 for a null frame and the frame's own texture id when no VideoOb is attached.
     * Otherwise it returns mRawTexture's id when segmentation drew.
     */
    @Override
    public long onDrawFrame(ExtraDrawFrame extraDrawFrame, long pts, Object extraValues) {
        if (extraDrawFrame == null) {
            return 0;
        }
        mVideoOb = (VideoOb) mMediaObject.getTag();
        if (mVideoOb == null) {
            return extraDrawFrame.textureId;
        }
        initDraw(extraDrawFrame);
        // The previous copy is recycled only when no engine is busy, because an engine may still
        // be reading it. Otherwise only the reference is dropped.
        if (null != mFrameBitmap && !mFrameBitmap.isRecycled() && !mIsFaceIng && !mIsSegmentIng) {
            mFrameBitmap.recycle();
        }
        mFrameBitmap = null;
        // The comparison is made before mPts is updated at the end of this call.
        boolean oldFrame = (mPts == pts);
        mFrameBitmap = getBitmap(extraDrawFrame, mZoomWidth, mZoomHeight);
        realTimeFace(oldFrame);
        boolean segmentationSuccess = realTimeSegmentation(extraDrawFrame, oldFrame);
        mPts = pts;

        return segmentationSuccess ? mRawTexture.getId() : extraDrawFrame.textureId;
    }

    /**
     * Frees the GL textures and drops the canvas. Setting both busy flags stops new face runs, and
     * segmentation runs outside sync mode, from starting afterwards.
     */
    public void release() {
        if (mExtTexture != null) {
            mExtTexture.recycle();
            mExtTexture = null;
        }
        if (mRawTexture != null) {
            mRawTexture.recycle();
            mRawTexture = null;
        }
        if (mOriginalTexture != null) {
            mOriginalTexture.recycle();
            mOriginalTexture = null;
        }
        mGLES20Canvas = null;
        mIsSegmentIng = true;
        mIsFaceIng = true;
    }

    /**
     * Setting this to a frame's pts makes that frame count as a repeat.
     */
    public void setPts(long pts) {
        this.mPts = pts;
    }

    /**
     * While true, face detection is skipped.
     */
    public void setSeek(boolean isSeek) {
        this.mIsSeek = isSeek;
    }

    public void setSync(boolean mIsSync) {
        this.mIsSync = mIsSync;
    }

    /**
     * Runs segmentation on a pool thread and calls notifyAll on lock after every outcome, which
     * wakes the waiting draw thread.
     */
    public class MLKitSegmentRunnable implements Runnable {
        public final Object lock = new Object();
        private final RawTexture mOriginalTexture;
        private final Bitmap mask;
        private final MLKitSegmentSuccessListener listener;

        /**
         * The texture is only passed back through the listener; the bitmap stored as mask is the
         * engine's input.
         */
        public MLKitSegmentRunnable(RawTexture bitmap, Bitmap mask, MLKitSegmentSuccessListener listener) {
            this.mOriginalTexture = bitmap;
            this.mask = mask;
            this.listener = listener;
        }

        @Override
        public void run() {
            mSegmentationEngine.asyncProcess(mask, new OnEngineSegmentationListener() {
                @Override
                public void onSuccess(Bitmap maskBitmap) {
                    if (listener != null) {
                        listener.onSuccess(mOriginalTexture, maskBitmap);
                    }
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }

                @Override
                public void onSuccess(ByteBuffer targetBuffer, int width, int height) {
                    if (listener != null) {
                        listener.onSuccess(mOriginalTexture, targetBuffer, width, height);
                    }
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }

                @Override
                public void onFail(String msg) {
                    // The listener is not called on failure, so mMaskFrame and mIsInit stay
                    // unchanged.
                    if (!SegmentationEngine.ERROR_INIT.equals(msg)) {
                        mIsSegmentIng = false;
                    }
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }, SegmentationEngine.FLAG_USE_RAW_BUFFER_RESULT);
        }
    }

    /**
     * One callback for each result form the engine can deliver, each paired with the frame copy
     * the run was made for.
     */
    public interface MLKitSegmentSuccessListener {
        /**
         * @param originalTexture 原图
         * @param maskBitmap      抠图
         */
        void onSuccess(RawTexture originalTexture, Bitmap maskBitmap);

        void onSuccess(RawTexture originalTexture, ByteBuffer targetBuffer, int width, int height);
    }
}
