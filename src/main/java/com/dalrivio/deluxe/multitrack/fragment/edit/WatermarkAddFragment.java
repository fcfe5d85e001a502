/*
 * Hosts the watermark editor: it brings in one image or video as a watermark, lets the user place
 * it, and hands the result to the host's parameter handler. On phones a picker and then a crop
 * screen run as activities, linked by request codes in onActivityResult. Their scene reaches
 * editWatermark, and onMixItemAdd builds the thumbnail on a pool thread and posts MSG_THUMB. The
 * handler then runs initDrag on the handler's thread to create the DragView. Slider, nudge, align
 * and touch-up actions all go through updateMixRect, which copies the DragView state into
 * mCurrentCollageInfo and publishes it; onBack writes the final result back into the editor video.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.activity.CropRotateMirrorActivity;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.SubInfo;
import com.dalrivio.deluxe.multitrack.ui.DragView;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.lite.R;

import app.util.helpers.GeneralHelpers;
import editor.listeners.effects.WatermarkAddBackClickListener;

import java.util.ArrayList;

/**
 * @describe 水印添加
 */

public class WatermarkAddFragment extends BaseFragment {

    /**
     * Preview container taken from the host in onCreateView; the DragView is added to and removed
     * from it.
     */
    private FrameLayout mContainer;
    private DragView mDragView;
    /**
     * The host activity, cast in onAttach; it supplies the container, duration, playback position,
     * editor and parameter handler.
     */
    private VideoHandlerListener mListener;//接口
    private OnWatermarkListener mWatermarkListener;//接口
    private ExtSeekBar2 mSbSize;//尺寸
    private ExtSeekBar2 mSbAngle;    //角度
    private ExtSeekBar2 mSbAlpha;//透明度

    /**
     * Current scale of the watermark; sliders map it into the range SIZE_MIN to SIZE_MIN +
     * SIZE_RANGE.
     */
    private float mSize = 0.20f;
    /**
     * Starts at 0.3 but is overwritten with the DragView's minimum scale in initDrag.
     */
    private float SIZE_MIN = 0.3f;
    private final float SIZE_MAX = 3.0f;
    /**
     * Computed once from the starting SIZE_MIN (3.0 - 0.3 = 2.7) and does not follow later changes
     * to SIZE_MIN.
     */
    private final float SIZE_RANGE = SIZE_MAX - SIZE_MIN;

    /**
     * Degrees; the angle slider maps progress over its max to 0–360.
     */
    private int mAngle = 0; //角度

    private float mAlpha = 1.0f;//透明度

    /**
     * True until the first DragView for a newly added watermark is created; at that point it is
     * sized to 0.9 and centred. init clears it when an existing watermark is being re-edited.
     */
    private boolean mIsFirst = true;

    private static final int MSG_THUMB = 122;
    private boolean isPad = false;

    private final View.OnClickListener mAlignedListener = v -> onAligned(v);

    private final View.OnClickListener mMoveListener = v -> onMove(v);
    private LinearLayout mLlAlpha;

    private View mMask;


    private RelativeLayout mLlPosition;

    /**
     * Receives MSG_THUMB from the pool thread in onMixItemAdd, so the view work in initDrag runs
     * on the handler's thread rather than the worker thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_THUMB:
                    // The worker may have cleared the info if the fragment stopped running, so
                    // nothing is built then.
                    if (mCurrentCollageInfo == null) {
                        return false;
                    }
                    if (mWatermarkListener != null) {
                        mWatermarkListener.onAdd();
                    }
                    initDrag(mCurrentCollageInfo);
                    break;
            }
            return false;
        }
    });

    /**
     * 对齐方式
     *
     * @param v View
     */
    private void onAligned(View v) {
        // Positions are normalised to the container (0 to 1), so an empty rect would give
        // meaningless offsets.
        if (mDragView == null|| mDragView.getShowRectF().isEmpty()) { //显示的比率非法
            return;
        }
        RectF dst = mDragView.getShowRectF();
        PointF pointF = new PointF();
        if (v.getId() == R.id.btn_left_top) {
            // Each button computes a new centre so the chosen edge touches the border. For a rect
            // from 0.1 to 0.4, the centre is 0.25, so the left case gives 0.25 - 0.1 = 0.15 and
            // the left edge lands on 0.
            pointF.set(dst.centerX() - dst.left, dst.centerY() - dst.top);
        } else if (v.getId() == R.id.btn_right_top) {
            // Right alignment puts the right edge at 1. With the same rect, 0.25 + 1 - 0.4 = 0.85,
            // so the right edge becomes 0.85 + 0.15 = 1.0.
            pointF.set(dst.centerX() + 1 - dst.right, dst.centerY() - dst.top);
        } else if (v.getId() == R.id.btn_left_center) {
            pointF.set(dst.centerX() - dst.left, 0.5f);
        } else if (v.getId() == R.id.btn_right_center) {
            pointF.set(dst.centerX() + 1 - dst.right, 0.5f);
        } else if (v.getId() == R.id.btn_left_bottom) {
            pointF.set(dst.centerX() - dst.left, dst.centerY() + 1 - dst.bottom);
        } else if (v.getId() == R.id.btn_right_bottom) {
            pointF.set(dst.centerX() + 1 - dst.right, dst.centerY() + 1 - dst.bottom);
        } else if (v.getId() == R.id.btn_center_top) {
            pointF.set(0.5f, dst.centerY() - dst.top);
        } else if (v.getId() == R.id.btn_center_bottom) {
            pointF.set(0.5f, dst.centerY() + 1 - dst.bottom);
        } else if (v.getId() == R.id.btn_center) {
            pointF.set(0.5f, 0.5f);
        }
        // The new centre is applied first and then committed, so the media object and the
        // parameter handler see the aligned position.
        mDragView.update(pointF);
        updateMixRect(false);
    }

    /**
     * Syncs the sliders and the on-screen DragView to a collage info. If no DragView exists, it
     * creates one and wires its delete, mirror and touch callbacks. Must run on the handler's
     * thread, since it touches views.
     */
    private void initDrag(CollageInfo collageInfo) {
        mMask.setVisibility(View.GONE);
        MediaObject src = collageInfo.getMediaObject();
        int width = mContainer.getWidth();
        int height = mContainer.getHeight();
        int[] wh = {width, height};
        RectF showRectF = src.getShowRectF();
        mAlpha = src.getAlpha();
        mSize = (collageInfo.getDisf());

        mAngle = src.getShowAngle();
        // Angle progress is a percentage of a full turn: 90 degrees gives 25. The setter is posted
        // so it runs after the bar's pending layout.
        mSbAngle.post(() -> mSbAngle.setProgress((int) (Math.abs(mAngle / (360.f) * 100f))));
        mSbAlpha.post(() -> mSbAlpha.setProgress((int) (mAlpha * 100)));

        // A missing or empty rect falls back to the top-left quarter, so the DragView still gets a
        // usable centre (0.25, 0.25).
        if (showRectF == null || showRectF.isEmpty()) {
            showRectF = new RectF(0, 0, 0.5f, 0.5f);
        }


        // When a DragView already exists, only its image and flip are swapped, which keeps the
        // current position, size and angle.
        if (mDragView != null) {
            mDragView.setFlipType(src.getFlipType());
            mDragView.setImageStyle(collageInfo.getThumbPath(), true);
        } else {
            // The DragView takes the negated show angle; updateMixRect negates it again when
            // writing back, so both sides stay consistent.
            mDragView = new DragView(mContainer.getContext(),
                    -src.getShowAngle(), collageInfo.getDisf(),
                    wh, new PointF(showRectF.centerX(), showRectF.centerY()),
                    collageInfo.getThumbPath(), src.getFlipType());
            mDragView.setControl(true);
            mDragView.setAlpha(mAlpha);
            // Deleting from the DragView itself mirrors onDelete. Because mDragView is null by the
            // time updateMixRect runs, the watermark is cleared in the parameter handler, and the
            // mask comes back.
            mDragView.setDelListener(v -> {
                mContainer.removeView(mDragView);
                mDragView.recycle();
                mDragView = null;
                updateMixRect(false);
                mMask.setVisibility(View.VISIBLE);
                if (mWatermarkListener != null) {
                    mWatermarkListener.onDelete();
                }
            });
            SIZE_MIN = mDragView.getMinScale();
            mDragView.setMirrorListener((v, flipType) -> updateMixRect(false));
            mDragView.setTouchListener(new DragView.OnTouchListener() {
                @Override
                public void onTouchUp() {
                    updateMixRect(false);
                }

                @Override
                public void onZoomChange() {

                }

                @Override
                public void onRectChange() {

                }
            });

            SubInfo subInfo = collageInfo.getSubInfo();
            if (subInfo != null) {
                mDragView.setId(subInfo.getId());
            }

            mContainer.addView(mDragView);
            if (mIsFirst) {
                mIsFirst = false;
                mSize = .9f;
                // With SIZE_MIN 0.3 this gives (0.9 - 0.3) / 2.7 * 100, which is 22.
                mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
                mDragView.setSize(mSize);
                PointF pointF = new PointF();
                pointF.set(0.5f, 0.5f);
                mDragView.update(pointF);
            }
        }

        // Clamps the restored size to the view's minimum scale so the slider and the view never
        // fall below it.
        SIZE_MIN = (mDragView.getMinScale());
        if (mSize < SIZE_MIN) {
            mSize = (SIZE_MIN);
            mDragView.setSize(SIZE_MIN);
        }
        updateMixRect(false);
        // Posted so the final size progress is set after any earlier posted updates.
        mSbSize.post(() ->
                mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100))
        );
    }


    /**
     * Looks up the panel views and binds the align and nudge buttons. The three sliders update the
     * view live only for user drags and commit through updateMixRect when the drag stops.
     */
    private void initView() {
        mLlAlpha = $(R.id.ll_base);
        mSbSize = $(R.id.sb_size);
        mSbAngle = $(R.id.sb_angle);
        mSbAlpha = $(magicvideo.videoeditor.videomaker.videocollage.R.id.sb_alpha);
        mLlPosition = $(R.id.ll_position);
        mMask = $(R.id.mask);
        $(R.id.btn_left_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center).setOnClickListener(mAlignedListener);

        $(R.id.btn_move_top).setOnClickListener(mMoveListener);
        $(R.id.btn_move_bottom).setOnClickListener(mMoveListener);
        $(R.id.btn_move_left).setOnClickListener(mMoveListener);
        $(R.id.btn_move_right).setOnClickListener(mMoveListener);

        $(R.id.tv_aligned).setVisibility(View.GONE);
        $(R.id.tv_nudge).setVisibility(View.GONE);
        mSbSize.setHidePrompt();
        mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
        mSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Linear mapping from progress to scale: progress 50 of 100 gives 0.3 + 2.7 * 0.5
                // = 1.65.
                mSize = SIZE_MIN + SIZE_RANGE * (progress / (seekBar.getMax() + 0.f));
                // Programmatic setProgress calls from initDrag or updateMixRect only update the
                // field, so they do not feed back into the view.
                if (fromUser && mDragView != null) {
                    mDragView.setSize(mSize);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateMixRect(false);
            }
        });
        mSbAngle.setHidePrompt();
        mSbAngle.setProgress((int) (mAngle / (360.f) * 100));
        mSbAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAngle = (int) (progress / (seekBar.getMax() + 0.f) * 360);
                if (fromUser && mDragView != null) {
                    mDragView.setAngle(mAngle);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateMixRect(false);
            }
        });
        mSbAlpha.setHidePrompt();
        mSbAlpha.setProgress((int) (mAlpha * 100));
        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 40 of 100 gives alpha 0.4.
                mAlpha = progress / (seekBar.getMax() + 0.f);
                if (fromUser && mDragView != null) {
                    mDragView.setAlpha(mAlpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateMixRect(false);
            }
        });
    }

    public static WatermarkAddFragment newInstance() {
        return new WatermarkAddFragment();
    }

    /**
     * 添加水印素材
     *
     * @param src 媒体
     */
    private void onMixItemAdd(MediaObject src) {
        // Thumbnail extraction runs on a pool thread, and the result returns through mHandler.
        // mCurrentCollageInfo is written from this thread.
        ThreadPoolUtils.executeEx(() -> {
            String frame_path = null;
            if (getContext() != null) {
                frame_path = Utils.fixThumb(getContext(),
                        src);
            }

            // A missing context, a failed thumbnail or a stopped fragment drops the pending
            // watermark entirely.
            if (!isRunning || TextUtils.isEmpty(frame_path)) {
                mCurrentCollageInfo = null;
            } else {
                // Default placement is half the container's width, with a height matching the
                // media aspect ratio. A 1920x1080 source gives 0.5 / 1.778, about 0.281.
                RectF rf = new RectF(0, 0, 0.5f, 0.5f);
                float w = rf.width();
                float h = w / (src.getWidth() / (src.getHeight() + 0.f));
                rf.bottom = h;
                src.setShowRectF(rf);
                float duration = Utils.ms2s(mListener.getDuration());
                // Media length is capped at the project duration; both values are in seconds after
                // ms2s.
                src.setTimeRange(0, Math.min(src.getIntrinsicDuration(), duration));
                if (src.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    src.setClearImageDefaultAnimation(true);
                }
                // The watermark spans from the current playback position to the end of the
                // project.
                src.setTimelineRange(Utils.ms2s(mListener.getCurrentPosition()), duration);
                // On a replace, the existing info keeps its SubInfo and only the media and
                // thumbnail change.
                if (mCurrentCollageInfo == null) {
                    // SubInfo stores the timeline in milliseconds and uses the media hash code as
                    // its id, and initDrag reuses that id for the DragView.
                    mCurrentCollageInfo = new CollageInfo(
                            src, frame_path,
                            new SubInfo(Utils.s2ms(src.getTimelineFrom()),
                                    Utils.s2ms(src.getTimelineTo()),
                                    src.hashCode()));
                } else {
                    mCurrentCollageInfo.setMedia(src, frame_path);
                }

                // Checked again because the fragment may have stopped while this thread was
                // working.
                if (isRunning) {
                    mHandler.sendEmptyMessage(MSG_THUMB);
                } else {
                    mCurrentCollageInfo = null;
                }
            }
        });
    }

    /**
     * 移动
     *
     * @param v view
     */
    private void onMove(View v) {
        if (mDragView == null  || mDragView.getShowRectF().isEmpty()) { //显示的比率非法
            return;
        }
        RectF dst = mDragView.getShowRectF();
        PointF pointF = new PointF();
        // Each press moves the centre by 1% of the container in normalised units.
        float nudgeValue = .01f;
        if (v.getId() == R.id.btn_move_top) {
            pointF.set(dst.centerX(), dst.centerY() - nudgeValue);
        } else if (v.getId() == R.id.btn_move_bottom) {
            pointF.set(dst.centerX(), dst.centerY() + nudgeValue);
        } else if (v.getId() == R.id.btn_move_left) {
            pointF.set(dst.centerX() - nudgeValue, dst.centerY());
        } else if (v.getId() == R.id.btn_move_right) {
            pointF.set(dst.centerX() + nudgeValue, dst.centerY());
        }
        mDragView.update(pointF);
        updateMixRect(false);
    }

    private CollageInfo mCurrentCollageInfo;

    /**
     * Commits the DragView's rect, alpha, angle, flip and scale into the current media object.
     * When isDel is true it then removes the view, resyncs the sliders and publishes the info.
     * With no DragView, the watermark in the parameter handler is cleared instead.
     */
    private void updateMixRect(boolean isDel) {
        if (mDragView == null) {
            mListener.getParamHandler().setWatermark(null);
            return;
        }
        int rotateAngle = mDragView.getRotateAngle();
        if (mCurrentCollageInfo != null) {
            MediaObject src = mCurrentCollageInfo.getMediaObject();
            RectF rect = mDragView.getSrcRectF();
            src.setShowRectF(rect);
            src.setAlpha(mAlpha);
            src.setShowAngle(-rotateAngle);
            src.setFlipType((mDragView.getFlipType()));
            mCurrentCollageInfo.setDisf(mDragView.getDisf());
        }
        if (isDel) {
            mContainer.removeView(mDragView);
            mDragView.recycle();
            mDragView = null;
        }
        // With no watermark the sliders reset to zero and the size to 0.2; otherwise they are
        // rebuilt from the stored scale and angle.
        if (mCurrentCollageInfo == null) {
            mSize = 0.2f;
            mAngle = (0);
            mSbSize.setProgress(0);
            mSbAngle.setProgress(0);
        } else {
            MediaObject src = mCurrentCollageInfo.getMediaObject();
            mSize = (mCurrentCollageInfo.getDisf());
            mAngle = (src.getShowAngle());
            mSbSize.setProgress((int) (((mSize - SIZE_MIN) / SIZE_RANGE) * 100));
            mSbAngle.setProgress((int) (mAngle / (360.f) * 100));
        }
        mListener.getParamHandler().setWatermark(mCurrentCollageInfo);
    }

    /**
     * Called with the scene returned by the crop screen. Its first media picks up the current
     * alpha and angle, and the current size is kept before the media is added. A null scene exits
     * instead.
     */
    public void editWatermark(Scene scene) {
        mRoot.setVisibility(View.VISIBLE);
        if (null != scene) {
            MediaObject src = scene.getAllMedia().get(0);
            src.setAlpha(mAlpha);
            src.setShowAngle((mAngle));
            if (mCurrentCollageInfo != null) {
                mCurrentCollageInfo.setDisf(mSize);
            }
            onMixItemAdd(src);
        } else {
            onBackPressed();
        }
    }

    /**
     * Starts an edit session. An existing watermark is taken out of the editor video and edited as
     * a copy, and onBack inserts it again. With none, the panel is hidden and media selection
     * starts, through the listener on pads and through the picker activity on phones.
     */
    public void init() {
        if (mListener == null) {
            return;
        }

        mLlPosition.setVisibility(View.GONE);
        mLlAlpha.setVisibility(View.VISIBLE);
        CollageInfo collageInfo = mListener.getParamHandler().getWatermark();
        if (collageInfo != null) {
            DataManager.removeWatermark(mListener.getEditorVideo(), collageInfo);
            mListener.getEditor().refresh();
            // Edits a copy, so the stored original in the parameter handler is replaced only when
            // updateMixRect publishes.
            mCurrentCollageInfo = (new CollageInfo(collageInfo));
            mCurrentCollageInfo.setMedia(collageInfo.getMediaObject(), collageInfo.getThumbPath());
        }

        if (mCurrentCollageInfo == null) {
            mRoot.setVisibility(View.INVISIBLE);
            if (isPad) {
                mWatermarkListener.onAddWatermark();
            } else {
                SelectMediaActivity.replaceMedia(getContext(),
                        2, false, EditStaticCode.CODE_FOR_ADD_WATERMARK);
            }
        } else {
            mIsFirst = (false);
            initDrag(mCurrentCollageInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Second step of the phone flow: the crop screen returns the edited scene under
            // "intent_extra_scene".
            case EditStaticCode.CODE_FOR_WATERMARK_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        editWatermark((Scene) data.getParcelableExtra("intent_extra_scene"));
                        break;
                    }
                }
                // A cancelled or empty crop exits only when there is no watermark, so cancelling a
                // replace keeps the current one.
                if (mCurrentCollageInfo == null) {
                    onBackPressed();
                }
                break;
            // First step: the picker returns paths under "album_result". The first path becomes a
            // one-media scene that is sent to the crop screen.
            case EditStaticCode.CODE_FOR_ADD_WATERMARK:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> list = data.getStringArrayListExtra("album_result");
                    if (list != null && list.size() > 0) {
                        try {
                            MediaObject src = new MediaObject(list.get(0));
                            src.setClearImageDefaultAnimation(true);
                            Scene scene = VirtualVideo.createScene();
                            scene.addMedia(src);
                            CropRotateMirrorActivity.onCropEdit(getContext(), scene, false, EditStaticCode.CODE_FOR_WATERMARK_CROP);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                            onBackPressed();
                        }
                        break;
                    }
                }
                // Reached on cancel, missing data or an empty list.
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = ((VideoHandlerListener) context);
    }

    /**
     * 返回
     */
    public void onBack() {
        updateMixRect(true);
        mCurrentCollageInfo = mListener.getParamHandler().getWatermark();
        if (mCurrentCollageInfo != null) {
            mCurrentCollageInfo.fixMediaLine(0, Utils.ms2s(mListener.getDuration()));
            DataManager.insertWatermark(mListener.getEditorVideo(), mCurrentCollageInfo);
        }
        mListener.onSure(false);
        mMask.setVisibility(View.VISIBLE);
    }

    /**
     * 退出
     */
    @Override
    public int onBackPressed() {
        // Returns -1 whether or not a listener is set.
        if (mWatermarkListener != null) {
            mWatermarkListener.onBack();
        }
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Pads get their own layout with a back button and title.
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.fragment_watermark_add_pad, container, false);
        } else {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.fragment_watermark_add, container, false);
        }
        // Needs mListener, which onAttach sets earlier in the fragment lifecycle.
        mContainer = (mListener.getContainer());
        if (isPad) {
            $(magicvideo.videoeditor.videomaker.videocollage.R.id.btn_back).setOnClickListener(new WatermarkAddBackClickListener(this));
            ((TextView) $(magicvideo.videoeditor.videomaker.videocollage.R.id.tv_title))
                    .setText(magicvideo.videoeditor.videomaker.videocollage.R.string.title_watermark);
        }
        // initView must run before init, because init reads the panel views it looks up.
        initView();
        init();
        return mRoot;
    }

    /**
     * A null mLlPosition means the view was never created, so there is nothing to remove.
     */
    public void onDelete() {
        if (mLlPosition == null) {
            return;
        }
        if (mCurrentCollageInfo != null) {
            if (mDragView != null) {
                mContainer.removeView(mDragView);
                mDragView.recycle();
                mDragView = null;
            }
            // Called after the view is gone, so updateMixRect clears the watermark in the
            // parameter handler before the info is dropped.
            updateMixRect(false);
            mMask.setVisibility(View.VISIBLE);
            mCurrentCollageInfo = null;
            if (mWatermarkListener != null) {
                mWatermarkListener.onDelete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending MSG_THUMB so initDrag never runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Switches the panel to the align and nudge controls and hides the slider panel.
     */
    public void onPosition() {
        if (mLlPosition == null) {
            return;
        }
        mLlPosition.setVisibility(View.VISIBLE);
        mLlAlpha.setVisibility(View.GONE);
    }

    /**
     * Picks new media for the current watermark; on phones this goes through the picker with a
     * true flag, whereas init passes false.
     */
    public void onReplace() {
        mLlPosition.setVisibility(View.GONE);
        mLlAlpha.setVisibility(View.VISIBLE);
        if (isPad) {
            mWatermarkListener.onAddWatermark();
        } else {
            SelectMediaActivity.replaceMedia(getContext(),
                    2, true, EditStaticCode.CODE_FOR_ADD_WATERMARK);
        }

    }

    /**
     * Returns to the slider panel and starts selection only when no watermark exists yet.
     */
    public void onWatermark() {
        mLlPosition.setVisibility(View.GONE);
        mLlAlpha.setVisibility(View.VISIBLE);
        if (mCurrentCollageInfo == null) {
            if (isPad) {
                mWatermarkListener.onAddWatermark();
            } else {
                SelectMediaActivity.replaceMedia(getContext(),
                        2, true, EditStaticCode.CODE_FOR_ADD_WATERMARK);
            }
        }
    }

    public void setWatermarkListener(OnWatermarkListener watermarkListener) {
        mWatermarkListener = watermarkListener;
    }

    /**
     * Callbacks to the container: onAdd fires after the DragView is built, onDelete after removal,
     * onBack on exit, and onAddWatermark replaces the picker activity on pads.
     */
    public interface OnWatermarkListener {
        void onBack();

        void onAdd();

        void onDelete();

        void onAddWatermark();
    }
}
