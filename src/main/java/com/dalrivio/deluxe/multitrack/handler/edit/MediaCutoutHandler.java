/*
 * Grabs a still of a main-track clip at the playhead. The preview size and the playhead are read
 * on the calling thread. A throwaway VirtualVideo holding a copy of the clip then renders one
 * frame in the background, and onEnd hands that frame to the listener set through setListener,
 * unless release came first.
 */
package com.dalrivio.deluxe.multitrack.handler.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;

/**
 * Cutout on the main track: takes a snapshot of the clip at the playhead, like the picture in
 * picture cutout, and hands the bitmap to the listener on the main thread.
 */
public class MediaCutoutHandler {

    public interface OnCutoutListener {
        void onCutout(Bitmap bitmap);
    }

    private final Context mContext;
    private final VideoHandlerListener mVideoListener;
    private OnCutoutListener mListener;
    private boolean mReleased;

    public MediaCutoutHandler(Context context, VideoHandlerListener videoHandlerListener) {
        mContext = context;
        mVideoListener = videoHandlerListener;
    }

    public void onCutout(MediaObject mediaObject) {
        if (mediaObject == null) {
            return;
        }
        // Read before the task starts, so the background code uses the state at the moment of the
        // request.
        final int width = mVideoListener.getContainer().getWidth();
        final int height = mVideoListener.getContainer().getHeight();
        final float position = Utils.ms2s(mVideoListener.getCurrentPosition());
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private Bitmap mBitmap;

            @Override
            public void onBackground() {
                VirtualVideo virtualVideo = new VirtualVideo();
                Scene scene = VirtualVideo.createScene();
                MediaObject media = mediaObject.copy();
                // Puts the copy at 0 on its own timeline and lets it fill the whole frame, so the
                // snapshot time below counts from the clip's start.
                media.setTimelineRange(0, media.getDuration());
                media.setShowRectF(null);
                scene.addMedia(media);
                virtualVideo.addScene(scene);
                RectF rectF = mediaObject.getShowRectF();
                boolean hasRect = rectF != null && !rectF.isEmpty();
                // A container of 1080x1920 with a show rect 0.5 wide and 0.25 high gives a 540x480
                // bitmap; no rect, or an empty one, gives the full container. Math.max keeps each
                // side at least 1, since createBitmap rejects a zero size.
                Bitmap bmp = Bitmap.createBitmap(Math.max(1, (int) ((hasRect ? rectF.width() : 1) * width)),
                        Math.max(1, (int) ((hasRect ? rectF.height() : 1) * height)), Bitmap.Config.ARGB_8888);
                // Clamped at 0 when the playhead lies before the clip.
                float time = Math.max(0f, position - mediaObject.getTimelineFrom());
                // On failure mBitmap stays null, and onEnd then calls nobody.
                if (virtualVideo.getSnapshot(mContext, time, bmp)) {
                    mBitmap = bmp;
                }
                mVideoListener.getParamHandler().onSaveStep(mContext.getString(com.dalrivio.lite.R.string.cutout), EditStaticCode.MODE_SPINDLE);
                virtualVideo.release();
            }

            @Override
            public void onEnd() {
                if (mBitmap != null && mListener != null && !mReleased) {
                    mListener.onCutout(mBitmap);
                }
            }
        });
    }

    public void release() {
        mReleased = true;
        mListener = null;
    }

    public void setListener(OnCutoutListener listener) {
        mListener = listener;
    }
}
