/*
 * Edits the picture-in-picture overlays (CollageInfo items) of the video editor. It ties a drag
 * overlay view to one selected overlay and converts between container pixels and the 0..1 rects
 * and corner points stored on its MediaObject. It also applies split, copy, freeze frame, cutout,
 * flip, rotate, reset and morph edits. setDrag and setListener must run before dragPIPMedia
 * selects an overlay, and most edit methods then use mCollageInfo, mMediaObject, mDragView,
 * mBtnLocking and mListener without further checks. Freeze frames and cutouts render snapshots on
 * worker threads and send the results back through mHandler, which release() clears and nulls.
 */
package com.dalrivio.deluxe.multitrack.handler.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.listener.VideoPIPHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.ui.DragBorderLineView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditPIPHandler implements VideoPIPHandlerListener {

    /**
     * Set through setListener. addKeyframe, onMorph, onProgress and the freeze result call it
     * without a null check, so it must be set before an overlay is selected.
     */
    private OnPIPHandlerListener mListener;
    private final VideoHandlerListener mVideoListener;
    private final Context mContext;
    private final EditDataHandler mDataHandler;
    private final EditKeyframeHandler mKeyframeHandler;
    /**
     * Shows the horizontal and vertical centre guides while an overlay is dragged; assigned in
     * setDrag.
     */
    private DragBorderLineView mDragBorderView;
    private EditDragMediaView mDragView;
    private ImageView mBtnLocking;
    /**
     * Set by hideDragView and cleared by dragPIPMedia. While it is true, onProgress returns at
     * once, so playback does not show the drag view again.
     */
    private boolean mHideDrag = false;
    /**
     * Position of the selected overlay in the data handler's collage list, or -1 when the last
     * dragPIPMedia call found no overlay or no media.
     */
    private int mIndex = -1;

    /**
     * Media of the selected overlay. Several edit methods reassign it from mCollageInfo before
     * they read it.
     */
    private MediaObject mMediaObject;
    private CollageInfo mCollageInfo;
    /**
     * When false, setDrag paints the drag frame white.
     */
    private final boolean mConfiguration;

    public EditPIPHandler(Context context, boolean confi, VideoHandlerListener listener) {
        mContext = context;
        mVideoListener = listener;
        mDataHandler = mVideoListener.getParamHandler();
        mKeyframeHandler = new EditKeyframeHandler(mVideoListener);
        mConfiguration = confi;
        initThread();
    }

    /**
     * Hit test for a tap. The tap is scaled to 0..1 of the container, so (500, 250) in a 1000x500
     * container becomes (0.5, 0.5). Overlays are checked from the end of the list back to the
     * start, and only those whose start..end range holds the playhead. The point is rotated by
     * minus the media angle around the rect centre, which undoes the overlay's rotation, and then
     * tested against the unrotated rect. The first hit is selected, and a tap that hits nothing
     * changes nothing.
     */
    private void clickJudgePIP(float x, float y) {
        ArrayList<CollageInfo> collageInfos = mVideoListener.getParamHandler().getCollageList();
        int pos = mVideoListener.getCurrentPosition();
        float[] src = new float[2];
        src[0] = x / (float) mVideoListener.getContainer().getWidth();
        src[1] = y / (float) mVideoListener.getContainer().getHeight();
        for (int i = collageInfos.size() - 1; i >= 0; i--) {
            CollageInfo collageInfo = collageInfos.get(i);
            if (collageInfo.getStart() <= pos && collageInfo.getEnd() >= pos) {
                RectF rectF = collageInfo.getMediaObject().getShowRectF();
                Matrix matrix = new Matrix();
                matrix.setRotate(-collageInfo.getMediaObject().getAngle(), rectF.centerX(), rectF.centerY());
                float[] f = new float[2];
                matrix.mapPoints(f, src);
                if (rectF.contains(f[0], f[1])) {
                    mVideoListener.onSelectData(collageInfo.getId());
                    return;
                }
            }
        }
    }

    /**
     * Callbacks to the hosting UI. onKeyframe reports whether the playhead lies inside the
     * selected overlay, onFresh follows freeze and delete, onFreshView follows geometry edits, and
     * onCutout hands over the rendered bitmap.
     */
    public interface OnPIPHandlerListener {
        void onKeyframe(boolean bKey);

        void onFresh();

        void onFreshView();

        void onCutout(Bitmap bitmap);
    }

    /**
     * Message codes that worker threads send back to mHandler.
     */
    private final int MSG_CUTOUT = 12;
    private final int MSG_FREEZE = 13;

    /**
     * Handler(Callback) binds to the looper of the thread that builds this object, so worker
     * results are handled on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Passes the cutout bitmap to the listener and hides the drag view and lock button.
            // Nothing happens when no listener is set.
            if (msg.what == MSG_CUTOUT) {
                if (mListener != null) {
                    Bitmap t = (Bitmap) msg.obj;
                    mListener.onCutout(t);
                    mDragView.setVisibility(View.GONE);
                    mBtnLocking.setVisibility(View.GONE);
                }
            } else if (msg.what == MSG_FREEZE) {
                // An empty path means the snapshot failed and only a toast is shown. Otherwise the
                // overlay is split at the playhead and a 3 s still is inserted. Example: an
                // overlay at 2..10 s with the playhead at 5 s keeps 2..5 s, its copy is trimmed to
                // 5..10 s and placed at 8..13 s, and the still fills 5..8 s.
                String path = (String) msg.obj;
                if (!TextUtils.isEmpty(path)) {
                    //定格
                    CollageInfo collageInfo = mCollageInfo.copy();
                    // A fresh id keeps the copy apart from the original in both stores.
                    collageInfo.setId(Utils.getId());
                    collageInfo.updateTrimTime(Utils.ms2s(mVideoListener.getCurrentPosition()),
                            Utils.ms2s(collageInfo.getEnd()));
                    collageInfo.updateLineTime(Utils.ms2s(mVideoListener.getCurrentPosition()) + 3f,
                            Utils.ms2s(collageInfo.getEnd()) + 3f);
                    mCollageInfo.updateTrimTime(Utils.ms2s(mCollageInfo.getStart()),
                            Utils.ms2s(mVideoListener.getCurrentPosition()));

                    ArrayList<CollageInfo> collages = new ArrayList<>();
                    collages.add(mCollageInfo);
                    collages.add(collageInfo);
                    // Both changed overlays go to the editor video first. Only the copy is then
                    // added to the param handler, because the original is already held there.
                    DataManager.updateCollage(mVideoListener.getEditorVideo(), collages);
                    mVideoListener.getParamHandler().copyCollage(collageInfo);

                    Scene scene = VirtualVideo.createScene();
                    MediaObject mediaObject = null;
                    try {
                        mediaObject = new MediaObject(path);
                        // The still lasts 3 s on the timeline, matching the 3 s by which the copy
                        // was pushed back above.
                        mediaObject.setIntrinsicDuration(3f);
                        mediaObject.setClearImageDefaultAnimation(true);
                        mediaObject.setTimelineRange(Utils.ms2s(mVideoListener.getCurrentPosition()),
                                Utils.ms2s(mVideoListener.getCurrentPosition()) + 3f);

                        // Reusing the original's angle and rect places the still exactly where the
                        // overlay was shown.
                        mediaObject.setShowAngle(mMediaObject.getShowAngle());
                        mediaObject.setShowRectF(mMediaObject.getShowRectF());
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    if (mediaObject != null) {
                        scene.addMedia(mediaObject);
                        CollageInfo add = new CollageInfo(mediaObject, null, null);
                        DataManager.upInsertCollage(mVideoListener.getEditorVideo(), add);
                        mVideoListener.getParamHandler().addCollage(add, false);
                    }
                    mListener.onFresh();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.q1), Toast.LENGTH_SHORT).show();
                }
                // Closes the loading dialog opened by onFreeze, on success and on failure alike.
                SysAlertDialog.cancelLoadingDialog();
            }
            return false;
        }
    });

    /**
     * Grabs one frame of the scene at the given time (seconds, relative to the media) on the
     * single worker thread. It saves the frame as a JPEG and always posts MSG_FREEZE while the
     * handler is alive, with a null path on failure.
     */
    private void createThumb(final float time, final Scene scene) {
        mExecutorPool.execute(() -> {
            // Sizes the bitmap so its short side equals the export minimum side. Example: with a
            // minimum of 720, a 1920x1080 media (ra ≈ 1.778) gives 1280x720, and a 1080x1920 media
            // gives 720x1280.
            int side = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            float ra = mMediaObject.getWidth() * 1.0F / mMediaObject.getHeight();
            if (ra > 1) {
                side *= ra;
            }
            Bitmap bitmap = Bitmap.createBitmap(side, (int) (side / ra), Bitmap.Config.ARGB_8888);
            VirtualVideo virtualVideo = new VirtualVideo();
            virtualVideo.addScene(scene);
            boolean su = virtualVideo.getSnapshot(mContext, time, bitmap, true);
            // The snapshot video is released straight away, whether or not the snapshot worked.
            virtualVideo.release();
            String path = null;
            if (su) {
                Bitmap out = null;
                Matrix m = new Matrix();
                m.postTranslate(bitmap.getWidth(), 0);
                try {
                    out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                path = PathUtils.getTempFileNameForSdcard("temp_ding_ge", "jpg");
                if (out != null)
                    BitmapUtils.saveBitmapToFile(out, path);
                else
                    BitmapUtils.saveBitmapToFile(bitmap, path);
            }
            // Only the file path leaves this task, so the snapshot bitmap is recycled once it is
            // saved.
            bitmap.recycle();
            Message message = Message.obtain();
            message.what = MSG_FREEZE;
            message.obj = path;
            // Reads the field once so that the null check and the send use the same reference,
            // even if release() nulls the field meanwhile.
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendMessage(message);
            }
        });
    }

    /**
     * With one core thread and one maximum thread, freeze snapshots run one at a time in the order
     * they were submitted. Because the queue is unbounded, DiscardPolicy only drops tasks once the
     * executor has been shut down.
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    /**
     * Idle timeout in seconds. It only affects threads above the core size, and with both sizes at
     * 1 there are none.
     */
    private static final long KEEP_ALIVE_TIME = 10;
    private ThreadPoolExecutor mExecutorPool;

    private void initThread() {
        mExecutorPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * True when the show angle is within 45 degrees of 90 or 270. The angle is first brought into
     * 0..359, so a negative angle such as -90 is treated as 270.
     */
    private boolean isLand(MediaObject mediaObject) {
        boolean ver;
        int ang = ((mediaObject.getShowAngle() % 360) + 360) % 360;
        // The limits are inclusive: 45, 135, 225 and 315 count as turned, while 0 and 180 do not.
        if ((Math.abs(ang - 90) > 45)) {
            ver = Math.abs(ang - 90 - 180) <= 45;
        } else {
            ver = true;
        }
        return ver;
    }

    @Override
    public void addKeyframe(boolean isRefresh) {
        if (mCollageInfo == null)
            return;
        if (!isRefresh) {
            mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.o3), EditStaticCode.MODE_PIP);
        }
        mKeyframeHandler.addKeyframePIP(mCollageInfo, isRefresh);
        onProgress(mVideoListener.getCurrentPosition());
        mListener.onFreshView();
        mVideoListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_PIP);
    }

    //动态画中画
    @Override
    public void dragPIPMedia(int index) {
        mHideDrag = false;
        mDragView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mDragView.reset();
        mCollageInfo = mDataHandler.getCollageInfo(index);
        mIndex = -1;
        if (mCollageInfo == null) {
            return;
        }
        mMediaObject = mCollageInfo.getMediaObject();
        if (mMediaObject == null) {
            return;
        }
        mIndex = index;
        FrameLayout frameLayout = mVideoListener.getContainer();
        mDragView.setVisibility(View.VISIBLE);
        mBtnLocking.setVisibility(View.VISIBLE);
        // Offsets the drag view so that it is centred over the container. Example: a drag view
        // 1200 px wide over a 1000 px container is shifted by 100.
        mDragView.setTranX((mDragView.getWidth() - frameLayout.getWidth()) / 2.0f,
                (mDragView.getHeight() - frameLayout.getHeight()) / 2.0f);
        if (mMediaObject.isShowByRectF()) {
            RectF rectF = mMediaObject.getShowRectF();
            // An empty rect is replaced by the full frame and written back, so the overlay and the
            // drag view agree.
            if (rectF.isEmpty()) {
                rectF = new RectF(0, 0, 1, 1);
                mMediaObject.setShowRectF(rectF);
                mMediaObject.refresh();
            }
            RectF rf = new RectF(rectF.left * frameLayout.getWidth(), rectF.top * frameLayout.getHeight(),
                    rectF.right * frameLayout.getWidth(), rectF.bottom * frameLayout.getHeight());
            // The angle is passed negated; the drag listeners negate it again when they store it.
            mDragView.setData(rf, -mMediaObject.getShowAngle());
        } else {
            // The corners go to the drag view clockwise, in the order lt, rt, rb, lb, which
            // onPointFChange relies on when it reads them back.
            ArrayList<PointF> arrPoint = new ArrayList<>();
            arrPoint.add(new PointF(mMediaObject.getLt().x * frameLayout.getWidth(),
                    mMediaObject.getLt().y * frameLayout.getHeight()));
            arrPoint.add(new PointF(mMediaObject.getRt().x * frameLayout.getWidth(),
                    mMediaObject.getRt().y * frameLayout.getHeight()));
            arrPoint.add(new PointF(mMediaObject.getRb().x * frameLayout.getWidth(),
                    mMediaObject.getRb().y * frameLayout.getHeight()));
            arrPoint.add(new PointF(mMediaObject.getLb().x * frameLayout.getWidth(),
                    mMediaObject.getLb().y * frameLayout.getHeight()));
            mDragView.setData(arrPoint, -mMediaObject.getShowAngle());
        }

        // Shows or hides the drag view depending on whether the playhead lies inside the new
        // selection.
        onProgress(mVideoListener.getCurrentPosition());
    }

    public MediaObject getPipMedia() {
        return mCollageInfo == null ? null : mCollageInfo.getMediaObject();
    }

    @Override
    public void hideDragView() {
        mDragView.setVisibility(View.GONE);
        mDragBorderView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mHideDrag = true;
    }

    public boolean isLockAngle() {
        return mDragView.isLockAngle();
    }

    public boolean isLockSize() {
        return mDragView.isLockSize();
    }

    //生成新的画中画，播放时间当前时间至片段尾
    @Override
    public boolean onCopy() {
        if (mCollageInfo == null)
            return false;
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.nk), EditStaticCode.MODE_PIP);

        CollageInfo newInfo = mCollageInfo.copy();
        newInfo.setId(Utils.getId());
        float cur = Utils.ms2s(mVideoListener.getCurrentPosition());
        newInfo.updateLineTime(cur, cur + mCollageInfo.getMediaObject().getDuration());
        DataManager.upInsertCollage(mVideoListener.getEditorVideo(), newInfo);
        mVideoListener.getParamHandler().addCollage(newInfo, true);
        //定位到新的画中画上
        mVideoListener.onSelectData(newInfo.getId());
        return true;
    }

    @Override
    public void onCutout(MediaObject mediaObject) {
        if (mediaObject == null) {
            return;
        }
        if (mVideoListener.getCurrentPosition() - mCollageInfo.getStart() < 0 ||
                mCollageInfo.getEnd() - mVideoListener.getCurrentPosition() < 0) {
            return;
        }
        ThreadPoolUtils.executeEx(() -> {
            VirtualVideo virtualVideo = new VirtualVideo();
            Scene scene = VirtualVideo.createScene();
            MediaObject media = mediaObject.copy();
            media.setTimelineRange(0, media.getDuration());
            media.setShowRectF(null);
            scene.addMedia(media);
            virtualVideo.addScene(scene);
            Bitmap bmp = Bitmap.createBitmap((int) (mediaObject.getShowRectF().width() * mVideoListener.getContainer().getWidth()),
                    (int) (mediaObject.getShowRectF().height() * mVideoListener.getContainer().getHeight()), Bitmap.Config.ARGB_8888);
            float time = Math.max(0f, Utils.ms2s(mVideoListener.getCurrentPosition()) - mediaObject.getTimelineFrom());
            if (virtualVideo.getSnapshot(mContext, time, bmp)) {
                Message message = Message.obtain();
                message.what = MSG_CUTOUT;
                message.obj = bmp;
                mHandler.sendMessageDelayed(message, 200);
            }
            mVideoListener.getParamHandler().onSaveStep(mContext.getString(com.dalrivio.lite.R.string.cutout), EditStaticCode.MODE_PIP);
            virtualVideo.release();
        });
    }

    @Override
    public boolean onDeleteMix() {
        mDragView.setVisibility(View.GONE);
        mBtnLocking.setVisibility(View.GONE);
        mDragView.reset();
        boolean has = false;
        if (mCollageInfo != null) {
            DataManager.removeCollage(mVideoListener.getEditorVideo(), mCollageInfo);
            mDataHandler.deleteCollage(mCollageInfo, true);
            mVideoListener.getEditor().refresh();
            mCollageInfo = null;
            has = true;
        }
        if (mListener != null)
            mListener.onFresh();
        return has;
    }

    @Override
    public void onFlipHorizontal() {
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(com.dalrivio.lite.R.string.edit_menu_mirror_v), EditStaticCode.MODE_PIP);
        seek();
        mMediaObject = mCollageInfo.getMediaObject();
        FlipType f = mMediaObject.getFlipType();
        if (isLand(mMediaObject)) {
            if (FlipType.FLIP_TYPE_HORIZONTAL == f) {
                f = FlipType.FLIP_TYPE_NONE;
            } else if (FlipType.FLIP_TYPE_VERTICAL == f) {
                f = FlipType.FLIP_TYPE_NONE;
            } else
                f = FlipType.FLIP_TYPE_HORIZONTAL;
        } else {//垂直
            if (FlipType.FLIP_TYPE_VERTICAL == f) {
                f = FlipType.FLIP_TYPE_NONE;
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == f) {
                f = FlipType.FLIP_TYPE_NONE;
            } else
                f = FlipType.FLIP_TYPE_VERTICAL;
        }
        mMediaObject.setFlipType(f);
        mMediaObject.refresh();
        mVideoListener.getEditor().refresh();
        mVideoListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_PIP);
    }

    @Override
    public void onFlipVertical() {
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(com.dalrivio.lite.R.string.edit_menu_mirror_h), EditStaticCode.MODE_PIP);
        seek();
        mMediaObject = mCollageInfo.getMediaObject();
        FlipType f = mMediaObject.getFlipType();

        if (isLand(mMediaObject)) {
            if (FlipType.FLIP_TYPE_VERTICAL == f) {
                f = FlipType.FLIP_TYPE_NONE;
            } else if (FlipType.FLIP_TYPE_HORIZONTAL == f) {
                f = FlipType.FLIP_TYPE_NONE;
            } else
                f = FlipType.FLIP_TYPE_VERTICAL;
        } else {//垂直时
            if (FlipType.FLIP_TYPE_HORIZONTAL == f) {
                f = FlipType.FLIP_TYPE_NONE;
            } else if (FlipType.FLIP_TYPE_VERTICAL == f) {
                f = FlipType.FLIP_TYPE_NONE;
            } else
                f = FlipType.FLIP_TYPE_HORIZONTAL;
        }
        mMediaObject.setFlipType(f);
        mMediaObject.refresh();
        mVideoListener.getEditor().refresh();
        mVideoListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_PIP);
    }

    //距片段首尾至少500ms才可定格
    @Override
    public boolean onFreeze() {
        if (mCollageInfo == null)
            return false;
        if (mVideoListener.getCurrentPosition() - mCollageInfo.getStart() < 500 || mCollageInfo.getEnd() - mVideoListener.getCurrentPosition() < 500) {
            return false;
        }
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.nz), EditStaticCode.MODE_PIP);

        SysAlertDialog.showLoadingDialog(mContext, mContext.getString(com.dalrivio.lite.R.string.isloading));
        Scene scene1 = VirtualVideo.createScene();
        MediaObject newMedia = null;
        try {
            newMedia = new MediaObject(mCollageInfo.getMediaObject().getMediaPath());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        if (newMedia == null) {
            SysAlertDialog.cancelLoadingDialog();
            return false;
        }
        // The fresh media keeps the original's speed, so the snapshot time maps to the same source
        // frame.
        newMedia.setSpeed(mCollageInfo.getMediaObject().getSpeed());
        scene1.addMedia(newMedia);
        // The time is relative to the media, taken from mMediaObject, so that field must hold the
        // selected overlay's media.
        createThumb(Utils.ms2s(mVideoListener.getCurrentPosition()) - mMediaObject.getTimelineFrom(), scene1);
        return true;
    }

    //设置PIP变形
    public void onMorph() {
        if (mMediaObject == null)
            return;
        mMediaObject.setAnimationList_2(null);
        if (mMediaObject.isShowByRectF()) {
            if (mMediaObject.getLb() == null) {
                RectF rectF = mMediaObject.getShowRectF();
                if (rectF.isEmpty()) {
                    rectF.set(0, 0, 1, 1);
                }
                // setShowPointFs takes the corners in the order lt, rt, lb, rb.
                mMediaObject.setShowPointFs(new PointF(rectF.left, rectF.top), new PointF(rectF.right, rectF.top),
                        new PointF(rectF.left, rectF.bottom), new PointF(rectF.right, rectF.bottom));
            } else {
                mMediaObject.setShowPointFs(mMediaObject.getLt(), mMediaObject.getRt(),
                        mMediaObject.getLb(), mMediaObject.getRb());
            }
        } else {
            mMediaObject.setShowRectF(mMediaObject.getShowRectF());
        }
        mMediaObject.refresh();
        mListener.onFreshView();
        onProgress(mVideoListener.getCurrentPosition());
    }

    @Override
    public void onProgress(int progress) {
        if (mHideDrag)
            return;
        if (mCollageInfo == null || mDragView == null)
            return;
        if (progress >= mCollageInfo.getStart() && progress <= mCollageInfo.getEnd()) {
            mDragView.setVisibility(View.VISIBLE);
            mBtnLocking.setVisibility(View.VISIBLE);
            mListener.onKeyframe(true);
            mKeyframeHandler.setPIPProgress(progress, mCollageInfo, mDragView);
        } else {
            mDragView.setVisibility(View.GONE);
            mBtnLocking.setVisibility(View.GONE);
            mListener.onKeyframe(false);
        }
    }

    @Override
    public void onReset() {
        if (mCollageInfo == null)
            return;
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(com.dalrivio.lite.R.string.reset), EditStaticCode.MODE_PIP);
        FrameLayout frameLayout = mVideoListener.getContainer();
        RectF rectF;
        float fra = frameLayout.getWidth() * 1.0f / frameLayout.getHeight();
        float ra = mMediaObject.getWidth() * 1.0F / mMediaObject.getHeight();
        float h;
        float w;
        if (fra > ra) {//长
            h = 0.6F;
            w = ra * h;
            float l = (1 - w) / 2;
            rectF = new RectF(l, 0.2F, (w + 1) / 2, 0.8F);
        } else {//宽,fra<=ra
            w = 0.6F;
            h = w / ra;
            float to = (1 - h) / 2;
            rectF = new RectF(0.2F, to, 0.8F, (h + 1) / 2);
        }
        mMediaObject.setShowRectF(rectF);
        mMediaObject.setShowAngle(0);
        mMediaObject.refresh();
        onProgress(mVideoListener.getCurrentPosition());
        mVideoListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_PIP);
    }

    @Override
    public boolean onSplit() {
        if (mCollageInfo == null)
            return false;
        if (mVideoListener.getCurrentPosition() - mCollageInfo.getStart() < 500 || mCollageInfo.getEnd() - mVideoListener.getCurrentPosition() < 500) {
            return false;
        }
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.p0), EditStaticCode.MODE_PIP);

        //关键帧分割
        CollageInfo newCollage = mCollageInfo.copy();
        newCollage.setId(Utils.getId());
        newCollage.updateTrimTime(Utils.ms2s(mVideoListener.getCurrentPosition()), Utils.ms2s(newCollage.getEnd()));
        mCollageInfo.updateTrimTime(Utils.ms2s(mCollageInfo.getStart()), Utils.ms2s(mVideoListener.getCurrentPosition()));
        mKeyframeHandler.splitMedia(mCollageInfo.getMediaObject(), newCollage.getMediaObject());

        ArrayList<CollageInfo> collages = new ArrayList<>();
        collages.add(mCollageInfo);
        collages.add(newCollage);
        DataManager.updateCollage(mVideoListener.getEditorVideo(), collages);
        mVideoListener.getParamHandler().addCollage(newCollage, false);
        return true;
    }

    @Override
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mDragView != null) {
            mDragView.recycler();
        }
    }

    /**
     * Moves the playhead 50 ms inside the nearer edge when it lies outside the overlay. Example:
     * an overlay at 3000..8000 with the playhead at 9000 seeks to 7950. Flip and rotate call this
     * first, so the change applies where the overlay is visible.
     */
    public void seek() {
        if (mCollageInfo == null)
            return;
        if (mVideoListener.getCurrentPosition() < mCollageInfo.getStart()) {
            mVideoListener.onSeekTo((int) (mCollageInfo.getStart() + 50L), true);
        } else if (mVideoListener.getCurrentPosition() > mCollageInfo.getEnd()) {
            mVideoListener.onSeekTo((int) (mCollageInfo.getEnd() - 50L), true);
        }
    }

    @Override
    public void setAngle() {
        seek();
        mVideoListener.getParamHandler().onSaveStep(mContext.getString(com.dalrivio.lite.R.string.edit_menu_rotate), EditStaticCode.MODE_PIP);
        mMediaObject = mCollageInfo.getMediaObject();
        int angle = mMediaObject.getShowAngle();
        angle -= 90;
        mMediaObject.setShowAngle(angle);
        mKeyframeHandler.addKeyframePIP(mCollageInfo, true);
        mDragView.setAngle(-mMediaObject.getShowAngle());
        mMediaObject.refresh();
        mVideoListener.getEditor().refresh();
        mVideoListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_PIP);
    }

    @Override
    public void setDrag(EditDragMediaView editDragView, DragBorderLineView borderLineView, ImageView btnLock) {
        mDragView = editDragView;
        if (!mConfiguration) {
            mDragView.setFrameColor(Color.WHITE);
        }
        mDragBorderView = borderLineView;
        mBtnLocking = btnLock;
        mDragView.setDrawButton(true);
        mDragView.setListener(new EditDragMediaView.OnDragListener() {
            // Snap tolerance of 5 dp around the container centre.
            private final int OFF_PIXEL = CoreUtils.dpToPixel(5);
            // Normalised rect reused across drag events and written to the media by setData.
            public final RectF mShowRectF = new RectF();
            public boolean mDrawHor = false;
            public boolean mDrawVer = false;
            // Per-axis time stamps used for snapping. A centred event snaps only if less than 1 s
            // has passed since the stamp, and every event that does not snap refreshes the stamp.
            public long mHorTime = 0;
            public long mVerTime = 0;

            @Override
            public float getWidth() {
                return mVideoListener.getContainer().getWidth();
            }

            @Override
            public float getHeight() {
                return mVideoListener.getContainer().getHeight();
            }

            @Override
            public void onDelete() {
                onDeleteMix();
            }

            // Resetting the guide flags lets the first centring of a new gesture vibrate. One step
            // is saved per gesture.
            @Override
            public void onDown() {
                mVideoListener.onVideoPause();
                mDrawHor = false;
                mDrawVer = false;
                if (mCollageInfo != null)
                    mVideoListener.getParamHandler().onSaveStep(mContext.getString(R.string.aah), EditStaticCode.MODE_PIP);
            }

            @Override
            public void onClick(float x, float y) {
                // (-1, -1) is ignored; any other tap is hit-tested against the active overlays.
                if (x == y && x == -1)
                    return;
                clickJudgePIP(x, y);
            }

            @Override
            public boolean onPointFChange(ArrayList<PointF> arrList, float angle) {
                mDataHandler.getCollageInfo(mIndex);
                if (mCollageInfo == null)
                    return false;
                mMediaObject = mCollageInfo.getMediaObject();
                PointF p1 = arrList.get(0);
                PointF p2 = arrList.get(1);
                PointF p3 = arrList.get(2);
                PointF p4 = arrList.get(3);
                FrameLayout frameLayout = mVideoListener.getContainer();
                int width = frameLayout.getWidth();
                int height = frameLayout.getHeight();

                // The drag view lists the corners clockwise (lt, rt, rb, lb), so p4 and p3 are
                // swapped to match setShowPointFs' order of lt, rt, lb, rb.
                mMediaObject.setShowPointFs(new PointF(p1.x / width, p1.y / height),
                        new PointF(p2.x / width, p2.y / height),
                        new PointF(p4.x / width, p4.y / height),
                        new PointF(p3.x / width, p3.y / height));
                mMediaObject.setShowAngle((int) (-angle));
                mKeyframeHandler.addKeyframePIP(mCollageInfo, true);
                mCollageInfo.getMediaObject().refresh();
                onProgress(mVideoListener.getCurrentPosition());
                mListener.onFreshView();
                return true;
            }

            // Runs for every rect change, snapped or not, and writes mShowRectF and the angle as a
            // refreshed keyframe.
            private void setData(float angle) {
                mDataHandler.getCollageInfo(mIndex);
                if (mCollageInfo == null)
                    return;
                mCollageInfo.getMediaObject().setShowAngle((int) (-angle));
                mCollageInfo.getMediaObject().setShowRectF(mShowRectF);
                mKeyframeHandler.addKeyframePIP(mCollageInfo, true);
                mCollageInfo.getMediaObject().refresh();
                onProgress(mVideoListener.getCurrentPosition());
                mListener.onFreshView();
            }

            @Override
            public boolean onRectChange(RectF rectF, float angle) {
                mShowRectF.set(rectF.left / mVideoListener.getContainer().getWidth(),
                        rectF.top / mVideoListener.getContainer().getHeight(),
                        rectF.right / mVideoListener.getContainer().getWidth(),
                        rectF.bottom / mVideoListener.getContainer().getHeight());
                PointF centerPointF = mDragView.getCenter();

                boolean hConter = false;// 横向
                boolean vConter = false;// 竖向

                boolean isFix = true;

                // Compares the drag view's centre with half of the drag view's own width, within
                // OFF_PIXEL.
                if (Math.abs(centerPointF.x - mDragView.getWidth() / 2) < OFF_PIXEL)
                    hConter = true;
                if (hConter && (System.currentTimeMillis() - mHorTime < 1000L)) {
                    // Centring keeps the width. Example: width 0.4 becomes 0.3..0.7.
                    mShowRectF.set((1 - mShowRectF.width()) / 2, mShowRectF.top,
                            (1 + mShowRectF.width()) / 2, mShowRectF.bottom);
                    mDragView.setMoveShowRect(
                            mShowRectF.left * mVideoListener.getContainer().getWidth(),
                            mShowRectF.top * mVideoListener.getContainer().getHeight(),
                            mShowRectF.right * mVideoListener.getContainer().getWidth(),
                            mShowRectF.bottom * mVideoListener.getContainer().getHeight());
                    isFix = false;
                } else {
                    mHorTime = System.currentTimeMillis();
                }
                mDragBorderView.drawHorLine(hConter);

                if (Math.abs(centerPointF.y - mDragView.getHeight() / 2) < OFF_PIXEL)
                    vConter = true;
                if (vConter && (System.currentTimeMillis() - mVerTime < 1000L)) {
                    mShowRectF.set(mShowRectF.left, (1 - mShowRectF.height()) / 2,
                            mShowRectF.right, (1 + mShowRectF.height()) / 2);
                    mDragView.setMoveShowRect(
                            mShowRectF.left * mVideoListener.getContainer().getWidth(),
                            mShowRectF.top * mVideoListener.getContainer().getHeight(),
                            mShowRectF.right * mVideoListener.getContainer().getWidth(),
                            mShowRectF.bottom * mVideoListener.getContainer().getHeight());
                    isFix = false;
                } else {
                    mVerTime = System.currentTimeMillis();
                }
                mDragBorderView.drawVerLine(vConter);

                // Vibrates only when an axis becomes centred, not on every event while it stays
                // centred.
                if ((hConter && !mDrawHor) || (vConter && !mDrawVer)) {//第一次产生震动
                    vibration();
                }
                mDrawHor = hConter;
                mDrawVer = vConter;

                setData(angle);

                return isFix;
            }

            @Override
            public void onTouchUp() {
                if (mCollageInfo != null) {
                    mVideoListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_PIP);
                    addKeyframe(true);
                }
                mDragBorderView.drawHorLine(false);
                mDragBorderView.drawVerLine(false);
            }

        });

        mBtnLocking.setOnClickListener(v -> showLock());
    }

    /**
     * A popup with two checkboxes bound directly to the drag view's size and angle locks. The
     * activity window is dimmed to 0.6 alpha while the popup shows and restored to 1 on dismiss.
     * The cast needs mContext to be an Activity. The offsets put the 140x200 dp popup above and to
     * the left of the lock button.
     */
    private void showLock() {
        PopupWindow popupWindow = new PopupWindow();
        View v = LayoutInflater.from(mContext).inflate(R.layout.ne, null);
        CheckBox size = v.findViewById(R.id.rh);
        CheckBox angle = v.findViewById(R.id.r8);

        size.setChecked(mDragView.isLockSize());
        angle.setChecked(mDragView.isLockAngle());
        size.setOnCheckedChangeListener((buttonView, isChecked) -> mDragView.setLockSize(isChecked));
        angle.setOnCheckedChangeListener((buttonView, isChecked) -> mDragView.setLockAngle(isChecked));

        popupWindow.setContentView(v);
        popupWindow.setWidth(CoreUtils.dip2px(mContext, 140));
        popupWindow.setHeight(CoreUtils.dip2px(mContext, 200));
        popupWindow.setAnimationStyle(R.style.a_y);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.6f;
        window.setAttributes(lp);

        popupWindow.setOnDismissListener(() -> {
            Window window1 = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams lp1 = window1.getAttributes();
            lp1.alpha = 1f;
            window1.setAttributes(lp1);
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAsDropDown(mBtnLocking,
                -CoreUtils.dip2px(mContext, 90), -CoreUtils.dip2px(mContext, 225));
    }

    /**
     * A 40 ms pulse. API 26 and above use VibrationEffect, and nothing happens if the service is
     * missing.
     */
    private void vibration() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(40);
        }
    }

    public void setListener(OnPIPHandlerListener listener) {
        this.mListener = listener;
    }

}
