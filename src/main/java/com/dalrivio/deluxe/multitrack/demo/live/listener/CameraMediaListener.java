/*
 * Draws live camera frames into an off-screen texture for an ExtraDrawFrame pipeline and can run
 * face detection and background segmentation on a downscaled copy of each frame. onDrawFrame
 * builds the canvas, textures and pixel buffer when first needed and opens the camera onto an
 * external texture. It then returns either a rotated copy of the camera image or, with
 * segmentation on, the last segmented frame drawn with its mask. Face and segmentation requests
 * run asynchronously, and the mIsFaceIng and mIsSegmentIng flags keep a new request from starting
 * until the last one answers. isBlock is set by refresh and switchCamera and cleared by onResume
 * and activation; while it is set, onDrawFrame returns 0.
 */
package com.dalrivio.deluxe.multitrack.demo.live.listener;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.alvaza.gles.ExtTexture;
import com.alvaza.gles.GLES20Canvas;
import com.alvaza.gles.RawTexture;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.ExtraDrawMaskFilterConfig;
import com.alvaza.models.ExtraDrawMaskFrame;
import com.dalrivio.deluxe.multitrack.demo.live.CameraHelper;
import com.dalrivio.deluxe.multitrack.handler.analyzer.face.MLKitFaceEngine;
import com.dalrivio.deluxe.multitrack.handler.analyzer.segmentation.MLKitSegmentationEngine;
import com.dalrivio.deluxe.multitrack.listener.OnEngineFaceListener;
import com.dalrivio.deluxe.multitrack.listener.OnEngineSegmentationListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 功能：直播的媒体监听
 */
public class CameraMediaListener implements ExtraDrawFrameListener {
    /**
     * Receives the face results passed on from the face engine's callback.
     */
    private final OnEngineFaceListener mFaceListener;

    /**
     * Both engines are created here so they are ready for the first frame. release frees them and
     * sets them to null.
     */
    public CameraMediaListener(OnEngineFaceListener listener) {
        mFaceListener = listener;
        mFaceEngine.create();
        mSegmentationEngine.create();
    }

    private final CameraHelper mCameraHelper = new CameraHelper();

    /**
     * External OES texture the camera previews into. It is null until the first frame and is
     * rebuilt, reopening the camera, after refresh or switchCamera.
     */
    private ExtTexture mExtTexture;
    /**
     * Full-size frame copy that matches mMaskFrame; it is replaced only when a segmentation result
     * arrives.
     */
    private RawTexture mOriginalTexture;
    /**
     * Render target whose id onDrawFrame returns.
     */
    private RawTexture mRawTexture;

    private ExtraDrawMaskFrame mMaskFrame;

    /**
     * Direct buffer for glReadPixels, sized for a full frame at 4 bytes per RGBA pixel, so it also
     * fits the smaller reads in getBitmap.
     */
    private ByteBuffer mByteBuffer;
    private GLES20Canvas mGLES20Canvas;

    /**
     * 最大边
     */
    public static final int MAX_SIDE = 256;
    /**
     * Analysis size: the longer side becomes MAX_SIDE and the other side keeps the frame's aspect
     * ratio.
     */
    private int mZoomWidth;
    private int mZoomHeight;


    /**
     * Does nothing until the camera texture exists. It is synchronized with onDrawFrame, so no
     * frame draws while the texture is being dropped. The next frame creates a new texture,
     * reopens the camera and sets the flip for the new camera.
     */
    public synchronized void switchCamera() {
        if (mExtTexture != null) {
            isBlock = true;
            mExtTexture.recycle();
            mExtTexture = null;
            mCameraHelper.switchCamera();
            // Clears the in-flight flags so analysis can start again on the new camera.
            mIsFaceIng = false;
            mIsSegmentIng = false;
            isBlock = false;
        }
    }


    private MLKitFaceEngine mFaceEngine = new MLKitFaceEngine();
    private MLKitSegmentationEngine mSegmentationEngine = new MLKitSegmentationEngine();
    private boolean mIsSegmentIng = false;
    private boolean mIsFaceIng = false;

    private final ExtraDrawMaskFilterConfig mConfig = new ExtraDrawMaskFilterConfig();


    private boolean isBlock = false;

    /**
     * Frees all GL resources and leaves isBlock set. Drawing resumes only after onResume or
     * activation, and initDraw then rebuilds everything at the next frame's size.
     */
    public void refresh() {
        isBlock = true;
        if (mRawTexture != null) {
            mRawTexture.recycle();
        }
        if (mExtTexture != null) {
            mExtTexture.recycle();
        }
        mRawTexture = null;
        mExtTexture = null;
        mGLES20Canvas = null;
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }
        mIsFaceIng = false;
        mIsSegmentIng = false;
    }

    /**
     * Builds resources once, keyed on mGLES20Canvas being null. For example, a 1280x720 frame
     * gives a 256x144 analysis size, and 720x1280 gives 144x256.
     */
    private void initDraw(ExtraDrawFrame frame) {
        if (mGLES20Canvas == null) {
            int width = frame.width;
            int height = frame.height;
            if (width > height) {
                mZoomWidth = MAX_SIDE;
                mZoomHeight = (int) (MAX_SIDE * height * 1.0F / width);
            } else {
                mZoomHeight = MAX_SIDE;
                mZoomWidth = (int) (MAX_SIDE * width * 1.0F / height);
            }

            mGLES20Canvas = new GLES20Canvas();
            mGLES20Canvas.setSize(width, height);

            mRawTexture = new RawTexture(width, height, false);
            // For 1280x720 this allocates 1280*4*720 = 3,686,400 bytes.
            mByteBuffer = ByteBuffer.allocateDirect(width * 4 * height).order(ByteOrder.LITTLE_ENDIAN);
        }
    }

    public void release() {
        mCameraHelper.releaseCamera();
        isSegment = false;
        isBeauty = false;

        // Setting the in-flight flags to true makes beauty and segmentation skip new requests once
        // the engines are null.
        mIsSegmentIng = true;
        mIsFaceIng = true;

        mFaceEngine.release();
        mSegmentationEngine.release();
        mFaceEngine = null;
        mSegmentationEngine = null;


        if (mRawTexture != null) {
            mRawTexture.recycle();
        }
        if (mExtTexture != null) {
            mExtTexture.recycle();
        }
        mRawTexture = null;
        mExtTexture = null;
        mGLES20Canvas = null;
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }

    }

    private boolean isSegment = false;
    private boolean isBeauty = false;

    /**
     * refresh sets isBlock, so it is cleared here to let the next frame rebuild resources.
     */
    public void onResume() {
        refresh();
        isBlock = false;
    }

    /**
     * Leaves isBlock set until onResume or activation clears it.
     */
    public void closeCamera() {
        refresh();
        mCameraHelper.closeCamera();
    }

    public void activation() {
        isBlock = false;
    }

    /**
     * Closes only the camera; GL resources and flags are kept.
     */
    public void onStop() {
        mCameraHelper.closeCamera();
    }

    public void onSegment(boolean isSegment) {
        this.isSegment = isSegment;
    }

    public void onBeauty(boolean isBeauty) {
        this.isBeauty = isBeauty;
    }

    private Bitmap mFrameBitmap;

    @Override
    public synchronized long onDrawFrame(ExtraDrawFrame frame, long timeUs, Object object) {
        // Clears the flags while blocked so analysis can start again once drawing resumes.
        if (isBlock) {
            mIsSegmentIng = false;
            mIsFaceIng = false;
            return 0;
        }
        initDraw(frame);

        // First frame after setup or a switch: create the external texture, open the camera at the
        // frame size and start the preview into it.
        if (mExtTexture == null) {
            mExtTexture = new ExtTexture(mGLES20Canvas, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            mExtTexture.setOpaque(false);
            mCameraHelper.openCamera(true, frame.width, frame.height);
            //自动识别前后置判断是否需要上下翻转
            mExtTexture.setFlipperVertically(mCameraHelper.isFrontCamera());
            mCameraHelper.startPreview(mExtTexture.getId());
        }
        // The old analysis bitmap is recycled only when no engine request could still be reading
        // it; otherwise it is just dropped.
        if (mFrameBitmap != null && !mFrameBitmap.isRecycled() && !mIsFaceIng && !mIsSegmentIng) {
            mFrameBitmap.recycle();
        }
        mFrameBitmap = null;

        // Loads the newest camera image into the external texture before any drawing.
        mCameraHelper.updateTexImage();


        if (isBeauty) {
            beauty(frame);
        }
        // With segmentation on, its output replaces the normal path. It returns 0 until a first
        // mask and frame copy exist.
        if (isSegment) {
            return segmentation(frame);
        }

        // Rotates frame.transforms in place. getBitmap rotates it only while drawing and restores
        // it afterwards.
        GLES20Canvas.rotateTextureMatrix(frame.transforms, 270);

        mGLES20Canvas.beginRenderTarget(mRawTexture);
        frame.textureId = mExtTexture.getId();
        frame.flags = 0;
        mGLES20Canvas.drawTexture(mExtTexture, frame.transforms, 0, 0, frame.width, frame.height);
        mGLES20Canvas.endRenderTarget();
        mGLES20Canvas.deleteRecycledResources();
        return mRawTexture.getId();
    }

    /**
     * 将当前帧绘制为指定大小的Bitmap
     */
    private Bitmap getBitmap(ExtraDrawFrame frame, int width, int height) {
        GLES20Canvas.rotateTextureMatrix(frame.transforms, 270);
        mGLES20Canvas.beginRenderTarget(mRawTexture);
        frame.textureId = mExtTexture.getId();
        frame.flags = 0;
        mGLES20Canvas.drawTexture(mExtTexture, frame.transforms, 0, 0, width, height);
        GLES20Canvas.rotateTextureMatrix(frame.transforms, 90);
        mByteBuffer.clear();
        // Reads width x height RGBA pixels from the bound render target into the start of the
        // buffer; for example, 256x144 reads 147,456 bytes.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mByteBuffer);
        GLES20.glFinish();
        mByteBuffer.rewind();
        // ARGB_8888 also uses 4 bytes per pixel, so copyPixelsFromBuffer fills the bitmap from
        // exactly the bytes read.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(mByteBuffer);
        mGLES20Canvas.endRenderTarget();
        mGLES20Canvas.deleteRecycledResources();
        mByteBuffer.clear();
        return bitmap;
    }

    private void beauty(ExtraDrawFrame frame) {
        // Starts a face request only when none is pending. Either callback clears the flag, so a
        // failure does not stop later requests.
        if (!mIsFaceIng) {
            mIsFaceIng = true;
            if (mFrameBitmap == null) {
                mFrameBitmap = getBitmap(frame, mZoomWidth, mZoomHeight);
            }
            mFaceEngine.asyncProcess(mFrameBitmap, new OnEngineFaceListener() {
                @Override
                public void onFail(String error) {
                    mFaceListener.onFail(error);
                    mIsFaceIng = false;
                }

                @Override
                public void onSuccess(PointF[] landmark, PointF[] center, float rate) {
                    mFaceListener.onSuccess(landmark, center, rate);
                    mIsFaceIng = false;
                }
            });
        }
    }

    private int segmentation(ExtraDrawFrame frame) {
        if (!mIsSegmentIng) {
            mIsSegmentIng = true;
            // The full-size copy becomes mOriginalTexture only when a mask arrives; it is recycled
            // on failure or on a bitmap result.
            RawTexture originalTexture = new RawTexture(frame.width, frame.height, false);
            if (mGLES20Canvas != null) {
                mGLES20Canvas.beginRenderTarget(originalTexture);
                frame.textureId = mExtTexture.getId();
                frame.flags = 0;
                mGLES20Canvas.drawTexture(mExtTexture, frame.transforms, 0, 0, frame.width, frame.height);
                mGLES20Canvas.endRenderTarget();
                mGLES20Canvas.deleteRecycledResources();
            }
            // Reuses the bitmap beauty read for this frame, if any, so both engines analyse the
            // same image.
            if (mFrameBitmap == null) {
                mFrameBitmap = getBitmap(frame, mZoomWidth, mZoomHeight);
            }
            //异步处理
            mSegmentationEngine.asyncProcess(mFrameBitmap, new OnEngineSegmentationListener() {
                @Override
                public void onFail(String error) {
                    originalTexture.recycle();
                    mIsSegmentIng = false;
                }

                @Override
                public void onSuccess(ByteBuffer mask, int width, int height) {
                    mMaskFrame = new ExtraDrawMaskFrame(mask, width, height);
                    // Swaps the texture under the object lock that onDrawFrame holds, so the swap
                    // cannot happen in the middle of drawing a frame.
                    synchronized (CameraMediaListener.this) {
                        if (mOriginalTexture != null) {
                            mOriginalTexture.recycle();
                        }
                        mOriginalTexture = originalTexture;
                    }
                    mIsSegmentIng = false;
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    originalTexture.recycle();
                    mIsSegmentIng = false;
                }
            }, 1);
        }
        // Returns 0 until both a mask and its matching frame copy exist.
        if (mGLES20Canvas == null || mMaskFrame == null || mOriginalTexture == null) {
            return 0;
        }
        mGLES20Canvas.beginRenderTarget(mRawTexture);
        // Draws the stored copy rather than the live camera texture, so the image and the mask
        // come from the same frame.
        frame.textureId = mOriginalTexture.getId();
        frame.flags = 0;
        frame.drawFrameWithMask(mMaskFrame, mConfig);
        mGLES20Canvas.endRenderTarget();
        mGLES20Canvas.deleteRecycledResources();
        return mRawTexture.getId();
    }
}
