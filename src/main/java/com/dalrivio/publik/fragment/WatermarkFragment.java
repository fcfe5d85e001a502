/*
 * Lets the user add, move, resize, rotate, fade, replace or delete one watermark overlay on a
 * video preview, and writes the result into the shared parameter data. When the view is created,
 * the saved watermark is copied and taken out of CollageManager. While editing, a DragView in the
 * supplied container stands in for it: the seek bars and alignment buttons drive the DragView, and
 * its touch callbacks drive the seek bars back. Picking media goes through SelectMediaActivity,
 * then a thread-pool task that builds the thumbnail and time ranges, then a main-thread Handler
 * message that updates or builds the DragView. The exit paths end in onBackActivity, which hands
 * the stored watermark back to CollageManager and tears the DragView down; the container must be
 * set with setContainer and laid out before init, since its size seeds the DragView.
 */
package com.dalrivio.publik.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.publik.ui.DragView;
import com.dalrivio.publik.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.model.SubInfo;
import com.dalrivio.publik.utils.CollageManager;
import com.dalrivio.publik.utils.IParamData;
import com.dalrivio.publik.utils.IParamHandler;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import app.ui.listeners2.WatermarkReplaceDialogListener;
import app.ui.listeners2.WatermarkMirrorListener;

import java.util.ArrayList;

public class WatermarkFragment extends RBaseFragment {
    private final static String TAG = "WatermarkFragment";
    private IVideoEditorHandler mEditorHandler;
    private FrameLayout mContainer;
    private ExtButton mRbAlpha;
    private ExtButton mRbPosition;
    private ExtButton mRbReplace;
    private LinearLayout mLlAlpha;
    private LinearLayout mLlPosition;
    /**
     * Posted by onMixItemAdd once the thumbnail is ready; handleMessage reacts to no other code.
     */
    private final int MSG_THUMB = 122;
    /**
     * Request code passed to SelectMediaActivity; onActivityResult handles only this code.
     */
    public static final int REQUESTCODE_FOR_REPLACE = 676;
    private View mMask;
    private ExtButton mDelete;
    private DragView mDragView;
    /**
     * 大小
     */
    private ExtSeekBar2 mSbSize;
    /**
     * 角度
     */
    private ExtSeekBar2 mSbAngle;
    /**
     * 透明度
     */
    private ExtSeekBar2 mSbAlpha;
    /**
     * Scale factor shared with DragView getDisf/setSize. The size bar maps SIZE_MIN..SIZE_MAX
     * linearly onto progress 0..100, so 0.9 gives (0.9 - 0.2) / 2.8 * 100 = 25.
     */
    private float mSize = 0.2f;
    private float SIZE_MIN = 0.2f;
    private float SIZE_MAX = 3f;
    private float SIZE_RANGE = SIZE_MAX - SIZE_MIN;
    private int mAngle = 0;
    private float mAlpha = 1f;

    private IParamData mParamData;
    /**
     * Set when alpha is dragged or when the watermark is aligned, nudged, added or deleted. While
     * true, back shows the discard dialog instead of leaving.
     */
    private boolean mIsChange = false;

    /**
     * Stays true when init found no saved watermark; the first DragView built after a pick then
     * gets the default size and a centered position.
     */
    private boolean mIsFirst = true;
    /**
     * Copied from mAngle when the watermark is saved or deleted; initView and initDrag seed the
     * angle bar from this value, not from mAngle.
     */
    private int mTempAngle = 0;

    public CollageInfo mCurrentCollageInfo;

    /**
     * Pending look saved by switcMenu before a replacement. -1 in all three means nothing is
     * pending; initDrag applies them to the new media once and then resets them.
     */
    private float size = -1;
    private int angle = -1;
    private float alpha = -1;

    /**
     * This Handler constructor binds to the looper of the thread that creates the fragment. As a
     * result, initDrag runs there even though onMixItemAdd posts from a pool thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_THUMB) {
                if (mCurrentCollageInfo != null) {
                    initDrag(mCurrentCollageInfo);
                }
            }
            return false;
        }
    });

    /**
     * Edits a copy only and leaves the param data untouched, so a discard can restore the original
     * by reading it back in onBackActivity.
     */
    private void init() {
        tvTitle.setText(getString(R.string.watermark));
        CollageInfo old = mParamData.getWatermark();
        mCurrentCollageInfo = null;
        if (old != null) {
            // Takes the original out of CollageManager and refreshes the editor, so the preview
            // shows the DragView without a duplicate underneath.
            CollageManager.remove(old);
            mEditorHandler.getEditor().refresh();
            mCurrentCollageInfo = new CollageInfo(old);
            mCurrentCollageInfo.setMedia(old.getMediaObject(), old.getThumbPath());
        }
        if (mCurrentCollageInfo != null) {
            mIsFirst = false;
            initDrag(mCurrentCollageInfo);
            // The first button keeps the watermark label, which its click handler reads to open
            // the alpha panel instead of the media picker.
            mRbAlpha.setText(R.string.watermark);
        } else {
            // No watermark yet: the mask stays up and delete, position and replace stay disabled
            // until a pick succeeds in onActivityResult.
            mMask.setVisibility(View.VISIBLE);
            mDelete.setEnabled(false);
            mRbPosition.setEnabled(false);
            mRbReplace.setEnabled(false);
        }
    }

    /**
     * Syncs the seek bars and DragView with a CollageInfo. A replacement reuses the existing
     * DragView and only swaps its image and flip type; otherwise a new DragView is created, wired
     * and added to the container.
     */
    private void initDrag(CollageInfo old) {
        MediaObject old_media = old.getMediaObject();
        int[] containersize = {
                mContainer.getWidth(),
                mContainer.getHeight()
        };
        RectF rect = old_media.getShowRectF();
        // After a replacement, the previous size, alpha and angle are pushed onto the new media so
        // the swap keeps the look. They are then cleared so later calls read from the media.
        if (size != -1 && alpha != -1 && angle != -1) {
            mSize = size;
            mAlpha = alpha;
            mAngle = angle;
            size = -1;
            alpha = -1;
            angle = -1;
            old_media.setAlpha(mAlpha);
            old_media.setAngle(mAngle);
            old.setDisf(mSize);
        } else {
            mAlpha = old_media.getAlpha();
            mSize = old.getDisf();
            mAngle = old_media.getShowAngle();
        }
        // The bar updates are posted to each bar's queue rather than set directly. The size bar
        // uses the inverse of its onProgressChanged mapping.
        mSbSize.post(() -> mSbSize.setProgress((int) ((mSize - SIZE_MIN) / SIZE_RANGE * 100)));

        // The angle bar is seeded from mTempAngle; for example, 90 degrees gives 90 / 360 * 100 =
        // 25.
        mSbAngle.post(() -> mSbAngle.setProgress(Math.abs((int) (mTempAngle / 360f * 100))));

        mSbAlpha.post(() -> mSbAlpha.setProgress((int) (mAlpha * 100)));
        // With no usable show rect, the DragView is centered at (0.25, 0.25), the center of the
        // fallback rect.
        if (rect == null || rect.isEmpty()) {
            rect = new RectF(0, 0, .5f, .5f);
        }
        if (mDragView != null) {
            mDragView.setFlipType(old_media.getFlipType());
            mDragView.setImageStyle(old.getThumbPath(), true);
        } else {
            // The DragView rotation is the negated media show angle; updateMixRect negates it back
            // when saving.
            mDragView = new DragView(mContainer.getContext(),
                    -old_media.getShowAngle(), old.getDisf(), containersize,
                    new PointF(rect.centerX(), rect.centerY()), old.getThumbPath(),
                    old_media.getFlipType());

            mDragView.setControl(true);

            mDragView.setAlpha(mAlpha);
            mDragView.setDelListener(v -> delete());
            mDragView.setMirrorListener(new WatermarkMirrorListener(this));
            mDragView.setTouchListener(new DragView.OnTouchListener() {
                @Override
                public void onTouchUp(DragView dragView) {

                }

                @Override
                public void onRectChange(DragView dragView) {
                    // Folds the rotation into 0..359 by magnitude: -450 % 360 is -90, giving 90
                    // and bar progress 25. This setProgress is not from the user, so the bar
                    // listeners update only the fields and never push back into the DragView.
                    mAngle = Math.abs(dragView.getRotateAngle() % 360);
                    mSize = dragView.getDisf();
                    mSbAngle.setProgress(Math.abs((int) (mAngle / 360f * 100)));
                    mSbSize.setProgress((int) ((mSize - SIZE_MIN) / SIZE_RANGE * 100));
                }

                @Override
                public void onZoomChange() {
                    // The same sync as onRectChange, applied to zoom gestures.
                    mAngle = Math.abs(mDragView.getRotateAngle() % 360);
                    mSize = mDragView.getDisf();
                    mSbAngle.setProgress(Math.abs((int) (mAngle / 360f * 100)));
                    mSbSize.setProgress((int) ((mSize - SIZE_MIN) / SIZE_RANGE * 100));
                }


            });
            // The view id is the SubInfo id, which onMixItemAdd sets to the media hash code for a
            // new watermark.
            mDragView.setId(old.getSubInfo().getId());
            mContainer.addView(mDragView);
            // A freshly added watermark starts at size 0.9 (bar progress 25), centered in the
            // preview.
            if (mIsFirst) {
                mIsFirst = false;
                mSize = 0.9f;
                mSbSize.setProgress((int) ((mSize - SIZE_MIN) / SIZE_RANGE * 100));
                mDragView.setSize(mSize);
                PointF center = new PointF();
                center.set(0.5f, 0.5f);
                mDragView.update(center);
            }
        }
    }

    /**
     * Binds the views from mRoot. The alignment buttons share one listener and the nudge buttons
     * another, each switching on the view id.
     */
    private void initView() {
        mRbReplace = (ExtButton) $(R.id.rb_replace);
        mRbReplace.setOnClickListener(v -> switcMenu(R.id.rb_replace));
        mRbAlpha = (ExtButton) $(R.id.rb_alpha);
        mRbAlpha.setOnClickListener(v -> {
            // The label tells the two states apart. The watermark label opens the alpha panel; any
            // other label (delete sets add) hides this fragment's root and opens the picker, and
            // onActivityResult shows the root again.
            if (mRbAlpha.getText().toString().equals(mContext.getString(R.string.watermark))) {
                switcMenu(R.id.rb_alpha);
            } else {
                mRoot.setVisibility(View.INVISIBLE);
                SelectMediaActivity.replaceMedia(getContext(), 2, false, REQUESTCODE_FOR_REPLACE);
            }
        });
        mRbPosition = (ExtButton) $(R.id.rb_position);
        mRbPosition.setOnClickListener(v -> switcMenu(R.id.rb_position));

        mDelete = (ExtButton) $(R.id.btn_del_item);
        mDelete.setOnClickListener(view -> delete());
        mMask = $(R.id.mask);
        mLlAlpha = (LinearLayout) $(R.id.ll_base);
        mSbSize = (ExtSeekBar2) $(R.id.sb_size);
        mSbAngle = (ExtSeekBar2) $(R.id.sb_angle);
        mSbAlpha = (ExtSeekBar2) $(R.id.sb_alpha);
        mLlPosition = (LinearLayout) $(R.id.ll_position);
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
        mSbSize.setIsShowPrompt(false);
        mSbSize.setProgress((int) ((mSize - SIZE_MIN) / SIZE_RANGE * 100));
        mSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the progress mapping: with a max of 100, progress 25 gives 0.2 + 0.25
                // * 2.8 = 0.9. Only user drags resize the DragView, so programmatic updates from
                // the touch callbacks do not loop back.
                mSize = SIZE_MIN + progress / (seekBar.getMax() + 0.0f) * SIZE_RANGE;
                if (fromUser && mDragView != null) {
                    mDragView.setSize(mSize);
                }

            }
        });
        mSbAngle.setIsShowPrompt(false);
        mSbAngle.setProgress((int) ((mTempAngle) / 360f * 100));
        mSbAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With a max of 100, progress 25 gives 90 degrees, truncated to int.
                mAngle = (int) (progress / (seekBar.getMax() + 0.0f) * 360);
                if (fromUser && mDragView != null) {
                    mDragView.setAngle(mAngle);
                }

            }
        });
        mSbAlpha.setIsShowPrompt(false);
        mSbAlpha.setProgress((int) (mAlpha * 100));
        mSbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With a max of 100, progress 50 gives 0.5. Unlike size and angle, a user change
                // here also marks the edit as changed.
                mAlpha = (progress / (seekBar.getMax() + 0.0f));
                if (fromUser && mDragView != null) {
                    mDragView.setAlpha(mAlpha);
                    mIsChange = true;
                }
            }
        });
    }

    /**
     * 点击对齐按钮改变水印位置
     */
    private View.OnClickListener mAlignedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mDragView != null && !mDragView.getShowRectF().isEmpty()) {
                mIsChange = true;
                RectF showRectF = mDragView.getShowRectF();
                PointF point = new PointF();
                // Positions are fractions of the preview from 0 to 1, and each case picks the
                // center that puts the matching box edge on the preview edge. A box from x 0.1 to
                // 0.4 has center 0.25: left gives 0.15, putting the left edge at 0, and right
                // gives 0.25 + 1 - 0.4 = 0.85, putting the right edge at 1.
                if (v.getId() == R.id.btn_left_top) {
                    point.set(showRectF.centerX() - showRectF.left, showRectF.centerY() - showRectF.top);
                } else if (v.getId() == R.id.btn_right_top) {
                    point.set(showRectF.centerX() + 1 - showRectF.right, showRectF.centerY() - showRectF.top);
                } else if (v.getId() == R.id.btn_left_center) {
                    point.set(showRectF.centerX() - showRectF.left, 0.5f);
                } else if (v.getId() == R.id.btn_right_center) {
                    point.set(showRectF.centerX() + 1 - showRectF.right, 0.5f);
                } else if (v.getId() == R.id.btn_left_bottom) {
                    point.set(showRectF.centerX() - showRectF.left, showRectF.centerY() + 1 - showRectF.bottom);
                } else if (v.getId() == R.id.btn_right_bottom) {
                    point.set(showRectF.centerX() + 1 - showRectF.right, showRectF.centerY() + 1 - showRectF.bottom);
                } else if (v.getId() == R.id.btn_center_top) {
                    point.set(0.5f, showRectF.centerY() - showRectF.top);
                } else if (v.getId() == R.id.btn_center_bottom) {
                    point.set(0.5f, showRectF.centerY() + 1 - showRectF.bottom);
                } else if (v.getId() == R.id.btn_center) {
                    point.set(0.5f, 0.5f);
                }
                mDragView.update(point);
            }
        }
    };

    /**
     * 点击四个方向微调
     */
    private View.OnClickListener mMoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mDragView != null && !mDragView.getShowRectF().isEmpty()) {
                mIsChange = true;
                RectF showRectF = mDragView.getShowRectF();
                PointF point = new PointF();
                // Each nudge shifts the center by 0.01 of the preview size, with no clamping here.
                if (v.getId() == R.id.btn_move_top) {
                    point.set(showRectF.centerX(), showRectF.centerY() - 0.01f);
                } else if (v.getId() == R.id.btn_move_bottom) {
                    point.set(showRectF.centerX(), showRectF.centerY() + 0.01f);
                } else if (v.getId() == R.id.btn_move_left) {
                    point.set(showRectF.centerX() - 0.01f, showRectF.centerY());
                } else if (v.getId() == R.id.btn_move_right) {
                    point.set(showRectF.centerX() + 0.01f, showRectF.centerY());
                }
                mDragView.update(point);
            }
        }
    };

    /**
     * Returns the UI to the empty add state, drops the DragView and stores no watermark in the
     * param data. It then tears down through onBackActivity without calling mEditorHandler.onBack.
     */
    private void delete() {
        mRbAlpha.setText(R.string.add);
        mMask.setVisibility(View.VISIBLE);
        mDelete.setEnabled(false);
        mRbPosition.setEnabled(false);
        mRbReplace.setEnabled(false);
        mIsChange = true;
        if (mDragView != null) {
            mContainer.removeView(mDragView);
            mDragView.recycle();
            mDragView = null;
        }
        if (mDragView != null) {
            updateMixRect(mCurrentCollageInfo);
            mParamData.setWatermark(mCurrentCollageInfo);
        } else {
            mParamData.setWatermark(null);
        }
        mTempAngle = mAngle;
        onBackActivity();
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        if (mDragView != null) {
            updateMixRect(mCurrentCollageInfo);
            mParamData.setWatermark(mCurrentCollageInfo);
        } else {
            mParamData.setWatermark(null);
        }
        mTempAngle = mAngle;
        onBackActivity();
        mEditorHandler.onSure();
    }

    /**
     * Shared teardown for confirm, delete and discard. Whatever the param data holds at this
     * point, either the new watermark or the untouched original, is stretched over the whole video
     * (0 to the duration in seconds) and handed to CollageManager, which undoes the removal in
     * init.
     */
    private void onBackActivity() {
        CollageInfo old = mParamData.getWatermark();
        if (old != null) {
            float ms = Utils.ms2s(mEditorHandler.getDuration());
            old.fixMediaLine(0, ms);
            CollageManager.udpate(old);
        }
        mContainer.removeAllViews();
        if (mDragView != null) {
            mDragView.recycle();
            mDragView = null;
        }
    }

    /**
     * 后台生成缩略图并设置水印媒体
     *
     * @param mediaObject
     */
    private void onMixItemAdd(MediaObject mediaObject) {
        // Runs off the main thread; the result reaches the UI only through the MSG_THUMB message.
        ThreadPoolUtils.executeEx(() -> {
            int widthPixels = CoreUtils.getMetrics().widthPixels;
            // The thumbnail width is the media width capped at the screen width.
            int width = Math.min(mediaObject.getWidth(), widthPixels);
            final String thumb = Utils.fixThumb(getContext(), mediaObject, width);
            if (isRunning && !TextUtils.isEmpty(thumb)) {
                RectF rectF = new RectF(0, 0, .5f, .5f);
                // The show rect is half the preview wide, with its height taken from the aspect
                // ratio: 1000x500 media gives 0.5 / 2 = 0.25. The +0f forces float division.
                rectF.bottom = rectF.width() / (mediaObject.getWidth() / (mediaObject.getHeight() + 0f));
                mediaObject.setShowRectF(rectF);
                float duration = Utils.ms2s(mEditorHandler.getDuration());
                // Playback covers at most the editor duration from the media start, and the
                // timeline runs from the current playhead to the end.
                mediaObject.setTimeRange(0,
                        Math.min(mediaObject.getIntrinsicDuration(), duration));
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    mediaObject.setClearImageDefaultAnimation(true);
                }
                mediaObject.setTimelineRange(
                        Utils.ms2s(mEditorHandler.getCurrentPosition()), duration);
                mediaObject.setBlendEnabled(true);
                // A first pick builds a CollageInfo whose SubInfo holds the timeline in ms and the
                // hash code as its id. A replacement only swaps media into the existing one,
                // keeping its id and DragView.
                if (mCurrentCollageInfo == null) {
                    mCurrentCollageInfo = new CollageInfo(mediaObject, thumb,
                            new SubInfo(Utils.s2ms(mediaObject.getTimelineFrom()),
                                    Utils.s2ms(mediaObject.getTimelineTo()), mediaObject.hashCode()));
                } else {
                    mCurrentCollageInfo.setMedia(mediaObject, thumb);
                }
                // Checked again because the fragment may have stopped while the thumbnail was
                // built; in that case the pending watermark is dropped.
                if (isRunning) {
                    mHandler.sendEmptyMessage(MSG_THUMB);
                } else {
                    mCurrentCollageInfo = null;
                }

            } else {
                Log.e(TAG, "onMixItemAdd->run: " + thumb + " isRunning:" + isRunning);
                mCurrentCollageInfo = null;
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates and binds here; init waits for onViewCreated, when the views exist.
        mRoot = inflater.inflate(R.layout.vepub_fragment_watermark, container, false);
        initView();
        return mRoot;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_FOR_REPLACE:
                // The root may have been hidden before launching the picker, so it is shown again
                // whatever the outcome.
                mRoot.setVisibility(View.VISIBLE);
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mMask.setVisibility(View.GONE);
                    mRbAlpha.setText(R.string.watermark);
                    mDelete.setEnabled(true);
                    mRbPosition.setEnabled(true);
                    mRbReplace.setEnabled(true);
                    mIsChange = true;
                    // Only the first selected path is used.
                    ArrayList<String> list = data.getStringArrayListExtra("album_result");
                    try {
                        MediaObject media = new MediaObject(list.get(0));
                        onMixItemAdd(media);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Cancelling with nothing to edit leaves through the normal back path.
                    if (mCurrentCollageInfo == null) {
                        onBackPressed();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets the host commit the edit as if confirm were pressed, but only when isCut is true and a
     * DragView exists.
     */
    public void setDragViewRect(boolean isCut) {
        if (mDragView != null) {
            if (isCut) {
                onRightClick();
            }
        }
    }

    private void switcMenu(int id) {
        if (id == R.id.rb_replace) {
            // Remembers the current look so initDrag can apply it to the replacement media.
            size = mSize;
            angle = mAngle;
            alpha = mAlpha;
            mLlPosition.setVisibility(View.GONE);
            mLlAlpha.setVisibility(View.VISIBLE);
            SelectMediaActivity.replaceMedia(getContext(), 2, true, REQUESTCODE_FOR_REPLACE);
        } else if (id == R.id.rb_alpha) {
            mLlPosition.setVisibility(View.GONE);
            mLlAlpha.setVisibility(View.VISIBLE);
        } else if (id == R.id.rb_position) {
            mLlPosition.setVisibility(View.VISIBLE);
            mLlAlpha.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the DragView position, rotation, flip and scale, plus the alpha from the bar, into
     * the CollageInfo media, then removes and recycles the DragView. Returns whether a DragView
     * existed; with a null CollageInfo, the DragView is still dropped without saving.
     */
    private boolean updateMixRect(CollageInfo old) {
        if (mDragView != null) {
            int rotateAngle = mDragView.getRotateAngle();
            if (old != null) {
                MediaObject media = old.getMediaObject();
                media.setShowRectF(mDragView.getSrcRectF());
                media.setAlpha(mAlpha);
                // The negation mirrors initDrag, which shows the DragView at the negated media
                // angle.
                media.setShowAngle(-rotateAngle);
                media.setFlipType(mDragView.getFlipType());
                old.setDisf(mDragView.getDisf());
            }
            mContainer.removeView(mDragView);
            mDragView.recycle();
            mDragView = null;
            return true;
        }
        return false;
    }

    public void setContainer(FrameLayout container) {
        mContainer = container;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mParamData = ((IParamHandler) context).getParamData();
        mEditorHandler = (IVideoEditorHandler) context;
    }

    @Override
    public int onBackPressed() {
        if (mIsChange) {
            onShowAlert();
            return -1;
        } else {
            onBackActivity();
            mEditorHandler.onBack();
            return super.onBackPressed();
        }
    }

    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(getActivity(),
                mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel), WatermarkReplaceDialogListener.instance,
                mContext.getString(R.string.sure), (dialog, which) -> {
                    // Discarding works because the param data still holds the watermark from
                    // before editing, which onBackActivity hands back to CollageManager.
                    onBackActivity();
                    mEditorHandler.onBack();
                    dialog.dismiss();
                }, false, null).show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // init needs the views bound in onCreateView and the handlers set in onAttach, both done
        // by this point.
        super.onViewCreated(view, savedInstanceState);
        init();
    }
}
