/*
 * Edits the mask of either a picture-in-picture item (mCollageInfo) or, when none is set, the
 * first media of the current scene. reset loads that target's MaskObject, or attaches a default
 * one, and fills the sliders, colour picker and mask list from it. initMaskView then lays a
 * MaskView over the listener's container. Every user edit (sliders, colour, inverse toggle, list
 * pick, dragging the MaskView) ends in setMask, which stamps the current values on a keyframe and
 * stores it through EditKeyframeHandler. Playback positions arrive in onGetPosition, which
 * interpolates the stored keyframes to redraw the overlay; mIsChange makes only the first edit
 * after each showing record an undo step.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.BaseVirtual;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.adapter.MaskAdapter;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.MaskManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.MaskInfo;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.mask.MaskRender;
import com.dalrivio.deluxe.multitrack.ui.mask.MaskView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Implements PreviewPositionListener so the host can push playback positions. Registration happens
 * in onCreateView and is undone in onDestroy.
 */
public class MaskFragment extends BaseFragment implements PreviewPositionListener {
    /**
     * Slider scales: progress 0..100 maps to 0..MAX linearly, so progress 42 gives a feather of
     * 0.42.
     */
    private static final int MAX_EMERGENCE = 1;
    private static final int MAX_THICKNESS = 1;

    public static MaskFragment newInstance() {
        return new MaskFragment();
    }

    private ExtSeekBar2 mBarEmergence, mBarThickness;
    private TextView mTvPosition, mTvThickness;
    private ColorDragView mCdsColor;
    private RecyclerView mRvMask;
    private MaskAdapter mMaskAdapter;
    /**
     * Shows at most one decimal and drops trailing zeros: 0.42 is shown as "0.4", 1.0 as "1" and 0
     * as "0".
     */
    private final DecimalFormat mFormat = new DecimalFormat("#.#");
    private VideoHandlerListener mListener;
    private EditKeyframeHandler mKeyframeHandler;
    /**
     * mFeather, mEdgeSize, mEdgeColor and mIsInverse are the working edit values. reset loads them
     * from the mask, and setMask copies them into every keyframe it stores.
     */
    private float mFeather = 0;
    private float mEdgeSize = 0;
    private int mEdgeColor = 0;
    private boolean mIsInverse = false;
    private MediaObject mMediaObject;
    private Scene mScene;
    private View mMask, mMaskEdge;
    private MaskObject mMaskObject;
    private CollageInfo mCollageInfo;
    private MaskView mMaskView;
    /**
     * Set by the first edit, so onSaveStep runs once per showing. It is cleared in onHiddenChanged
     * and switchScene, which lets the next session record its own step.
     */
    private boolean mIsChange = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, otherwise this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fg, container, false);
        final View root = mRoot;
        mListener.registerPositionListener(this);
        $(R.id.hh).setOnClickListener(view -> onBackPressed());
        ((TextView) $(R.id.bbv)).setText(R.string.o6);
        final TextView v = $(R.id.fa);
        v.setVisibility(View.VISIBLE);
        v.setText(getString(R.string.adt));
        final Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(),
                R.drawable.b35, null);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawables(drawable, null, null, null);
        // The inverse toggle flips the flag and stores a new keyframe, so the change applies at
        // once.
        v.setOnClickListener(v1 -> {
            mIsInverse = !mIsInverse;
            changeMask();
        });

        init();
        return root;
    }

    /**
     * Records the undo step in PIP mode when a collage item is the target and in spindle mode
     * otherwise. It then hands setMask a fresh keyframe with time -1, which setMask fills from the
     * current edit fields.
     */
    private void changeMask() {
        if (mCollageInfo != null) {
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(this.getString(R.string.aan), EditStaticCode.MODE_PIP);
            }
        } else if (mMediaObject != null) {
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(this.getString(R.string.aan), EditStaticCode.MODE_SPINDLE);
            }
        }
        MaskObject.KeyFrame frame = new MaskObject.KeyFrame();
        frame.setAtTime(-1);
        setMask(frame);
    }

    private String getValue(float v) {
        return mFormat.format(v);
    }

    /**
     * Order matters: the handler, views and adapter must exist before reset, which reads all of
     * them. reset returns early while mRvMask is still null.
     */
    private void init() {
        mKeyframeHandler = new EditKeyframeHandler(mListener);
        initView();
        initRecycler();
        reset();
    }

    /**
     * Creates the MaskView only once, clearing the container first so it is the sole overlay.
     * Later calls only rebind the render of the checked mask to the target's current placement.
     */
    private void initMaskView() {
        FrameLayout container = mListener.getContainer();
        if (mMaskView == null) {
            container.removeAllViews();
            mMaskView = new MaskView(getContext(), null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mMaskView.setLayoutParams(params);
            mMaskView.setListener(new MaskView.OnMaskListener() {
                @Override
                public void onChange(MaskObject.KeyFrame frame) {
                    if (mCollageInfo != null) {
                        if (!mIsChange) {
                            mIsChange = true;
                            mListener.getParamHandler().onSaveStep(MaskFragment.this.getString(R.string.aan), EditStaticCode.MODE_PIP);
                        }
                    } else if (mMediaObject != null) {
                        if (!mIsChange) {
                            mIsChange = true;
                            mListener.getParamHandler().onSaveStep(MaskFragment.this.getString(R.string.aan), EditStaticCode.MODE_SPINDLE);
                        }
                    }
                    setMask(frame);
                }

                @Override
                public void onDown() {
                    mListener.onVideoPause();
                }
            });
            container.addView(mMaskView);
        }
        MaskInfo maskInfo = mMaskAdapter.getItem(mMaskAdapter.getChecked());
        if (maskInfo != null) {
            MaskRender maskRender = maskInfo.getMaskRender();
            if (maskRender != null) {
                RectF mediaShowRectF = new RectF();
                RectF showRectF;
                int showAngle;
                if (mCollageInfo != null) {
                    MediaObject mediaObject = mCollageInfo.getMediaObject();
                    showRectF = mediaObject.getShowRectF();
                    // The angle is negated before being passed to the render, for both PIP and
                    // scene media.
                    showAngle = -mediaObject.getShowAngle();
                    mediaShowRectF.set(showRectF);
                } else {
                    showRectF = mMediaObject.getShowRectF();
                    // Without a stored show rect, a centred fit is computed in 0..1 units.
                    // Example: media 1920x1080 (ratio 1.778) in a 1000x1000 container:
                    // ratio1/ratio = 0.5625, inset (1-0.5625)/2 = 0.21875, giving RectF(0,
                    // 0.21875, 1, 0.78125), i.e. full width with bands above and below.
                    if (showRectF == null || showRectF.isEmpty()) {
                        float ratio = mMediaObject.getWidth() * 1.0f / mMediaObject.getHeight();
                        float ratio1 = container.getWidth() * 1.0f / container.getHeight();
                        if (ratio > ratio1) {
                            ratio = ratio1 / ratio;
                            ratio = (1 - ratio) / 2;
                            showRectF = new RectF(0, ratio, 1, 1 - ratio);
                        } else {
                            ratio = ratio / ratio1;
                            ratio = (1 - ratio) / 2;
                            showRectF = new RectF(ratio, 0, 1 - ratio, 1);
                        }
                    }
                    mediaShowRectF.set(showRectF);
                    showAngle = -mMediaObject.getShowAngle();
                }
                // The render gets the normalised media rect, the container's size in pixels and
                // the angle, so it can map mask geometry onto the screen.
                maskRender.init(mediaShowRectF, new RectF(0, 0, container.getWidth(), container.getHeight()), showAngle);
            }
            mMaskView.setMaskRender(maskRender);
        }
    }

    private void initRecycler() {
        // A one-row horizontal grid, so the mask types scroll sideways.
        LinearLayoutManager llm = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        mRvMask.setLayoutManager(llm);
        mMaskAdapter = new MaskAdapter(Glide.with(this));
        mRvMask.setAdapter(mMaskAdapter);
        // Picking a mask records the undo step and sets the panels: mMask shows only for position
        // 0, and the edge panel hides for positions 4 and 7. The same rules are applied in reset.
        // The mask id is then resolved by name before the overlay is rebuilt.
        mMaskAdapter.setOnItemClickListener((position, item) -> {
            if (mCollageInfo != null) {
                if (!mIsChange) {
                    mIsChange = true;
                    mListener.getParamHandler().onSaveStep(this.getString(R.string.aan), EditStaticCode.MODE_PIP);
                }
            } else if (mMediaObject != null) {
                if (!mIsChange) {
                    mIsChange = true;
                    mListener.getParamHandler().onSaveStep(this.getString(R.string.aan), EditStaticCode.MODE_SPINDLE);
                }

            }
            mMask.setVisibility(position == 0 ? View.VISIBLE
                    : View.GONE);
            mMaskEdge.setVisibility(position == 4 || position == 7 ? View.GONE : View.VISIBLE);
            String s = MaskManager.getInstance().getName(position);
            mMaskObject.setName(s);
            int id = MaskManager.getInstance().getRegistered(s);
            // An id of 0 means the name is not registered yet, so MaskManager.init is called with
            // the mask object; otherwise the registered id is stored directly.
            if (id == 0) {
                Context context = getContext();
                if (context != null) {
                    MaskManager.getInstance().init(context, s, mMaskObject);
                }
            } else {
                mMaskObject.setMaskId(id);
            }
            initMaskView();
            // Reuses the overlay's current keyframe, resized to the mask object's size, so the new
            // shape keeps its position. A fresh keyframe is used when the view has none.
            MaskObject.KeyFrame frame = mMaskView.getKeyFrame();
            if (frame != null) {
                if (mMaskObject != null)
                    frame.setSize(mMaskObject.getSize());
                setMask(frame);
            } else {
                frame = new MaskObject.KeyFrame();
                frame.setAtTime(-1);
                setMask(frame);
            }

            // Redraws at the current playback position so the overlay reflects the stored
            // keyframes straight away.
            onGetPosition(mListener.getCurrentPosition());
        });
        mMaskAdapter.addAll(MaskManager.getInstance().getMaskList());
    }

    /**
     * Looks up the controls and wires them. Each slider listener acts only when fromUser is true,
     * so the setProgress calls in reset do not trigger changeMask or an undo step.
     */
    private void initView() {
        mRvMask = $(com.dalrivio.lite.R.id.mask_type);
        mMask = $(com.dalrivio.lite.R.id.mask);
        mMaskEdge = $(R.id.agp);
        mTvPosition = $(R.id.bdv);
        mTvThickness = $(R.id.bh4);
        mBarEmergence = $(R.id.b1b);
        mBarEmergence.setHidePrompt();
        mBarEmergence.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float f = progress * 1.0f / 100 * MAX_EMERGENCE;
                    mFeather = f;
                    mTvPosition.setText(getValue(f));
                    changeMask();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBarThickness = $(R.id.b1i);
        mBarThickness.setHidePrompt();
        mBarThickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float f = progress * 1.0f / 100 * MAX_THICKNESS;
                    mEdgeSize = f;
                    mTvThickness.setText(getValue(f));
                    changeMask();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mCdsColor = $(R.id.sp);
        mCdsColor.setShowSelect(true);
        // The colour picker only updates mEdgeColor and stores a keyframe; the picker's position
        // argument is not used.
        mCdsColor.setColorChangedListener((color, pos) -> {
            mEdgeColor = color;
            changeMask();
        });
    }

    /**
     * Clears the overlay and drops both targets, so a later onGetPosition just empties the
     * container. It then calls onSure(false) and returns -1.
     */
    @Override
    public int onBackPressed() {
        mListener.getContainer().removeAllViews();
        if (mMaskView != null)
            mMaskView = null;
        mCollageInfo = null;
        mMediaObject = null;
        mListener.onSure(false);
        return -1;
    }

    /**
     * Does nothing before the views exist. With no target it defers to switchScene, which selects
     * the scene's first media and calls back into reset.
     */
    private void reset() {
        if (mRvMask == null)
            return;
        if (mCollageInfo == null && mMediaObject == null) {
            switchScene();
            return;
        }
        if (mCollageInfo != null) {
            mMaskObject = mCollageInfo.getMediaObject().getMaskObject();
        } else {
            mMaskObject = mMediaObject.getMaskObject();
        }
        // A target without a mask gets a default one: the first registered mask at size 0.4x0.4, a
        // black edge, and zero feather and edge size. It is attached to the target immediately so
        // later edits are stored on it.
        if (mMaskObject == null) {
            mMaskObject = new MaskObject();
            String s = MaskManager.getInstance().getName(0);
            int mask = MaskManager.getInstance().getRegistered(s);
            mMaskObject.setMaskId(mask);
            mMaskObject.setName(s);
            mMaskObject.setSize(0.4f, 0.4f);
            mMaskAdapter.setChecked(0);
            if (mCollageInfo != null) {
                mCollageInfo.getMediaObject().setMaskObject(mMaskObject);
            } else {
                mMediaObject.setMaskObject(mMaskObject);
            }
            mEdgeColor = Color.BLACK;
            mFeather = 0;
            mEdgeSize = 0;
        } else {
            // An existing mask is re-resolved by name, registered through MaskManager if needed,
            // and its index selects the matching list item.
            int id;
            String s = mMaskObject.getName();
            id = MaskManager.getInstance().getRegistered(s);
            if (id == 0) {
                Context context = getContext();
                if (context != null) {
                    MaskManager.getInstance().init(context, s, mMaskObject);
                }
            } else {
                mMaskObject.setMaskId(id);
            }
            mMaskAdapter.setChecked(MaskManager.getInstance().getIndex(s));
            mEdgeColor = mMaskObject.getEdgeColor();
            mFeather = mMaskObject.getFeather();
            mEdgeSize = mMaskObject.getEdgeSize();
        }
        int check = mMaskAdapter.getChecked();
        mRvMask.scrollToPosition(check);
        mIsInverse = mMaskObject.isInvert();
        // The inverse of the slider mapping; the int cast truncates, so a feather of 0.429 gives
        // progress 42.
        mBarEmergence.setProgress((int) (mFeather / MAX_EMERGENCE * 100));
        mBarThickness.setProgress((int) (mEdgeSize / MAX_THICKNESS * 100));
        mTvPosition.setText(getValue(mFeather));
        mTvThickness.setText(getValue(mEdgeSize));
        mCdsColor.setSelectColor(mEdgeColor);
        // mMaskObject is non-null after the branches above, so visibility depends only on check,
        // matching the item-click rules.
        mMask.setVisibility(mMaskObject == null || check == 0 ? View.VISIBLE : View.GONE);
        mMaskEdge.setVisibility(mMaskObject != null && (check == 4 || check == 7) ? View.GONE : View.VISIBLE);
        initMaskView();
        onGetPosition(mListener.getCurrentPosition());
    }

    /**
     * Passing null switches to scene-media mode. The new target takes effect at the next reset,
     * for example when the fragment is shown again.
     */
    public void setCollageInfo(@Nullable CollageInfo collageInfo) {
        mCollageInfo = collageInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener.unregisterPositionListener(this);
    }

    /**
     * Stamps the current inverse, edge and feather values onto the frame and stores it through the
     * handler for the active mode. In media mode an empty show rect is first replaced with the
     * core show rect, and the keyframe is placed using the listener's index time.
     */
    private void setMask(MaskObject.KeyFrame frame) {
        if (frame == null)
            return;
        frame.setInvert(mIsInverse).setEdgeColor(mEdgeColor).setEdgeSize(mEdgeSize).setFeather(mFeather);
        if (mCollageInfo != null) {
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(this.getString(R.string.aan), EditStaticCode.MODE_PIP);
            }
            mKeyframeHandler.addKeyframePIP(mCollageInfo, frame, true);

        } else if (mMediaObject != null) {

            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(this.getString(R.string.aan), EditStaticCode.MODE_SPINDLE);
            }
            if (mMediaObject.getShowRectF().isEmpty()) {
                RectF rectF = mMediaObject.getCoreShowRectF();
                mMediaObject.setShowRectF(rectF);
            }
            mKeyframeHandler.addKeyFrameMedia(mMediaObject, frame, mListener.getIndexTime(), true);

            /*
            蒙层加模糊
             */
            if (mScene != null && mScene.getBackground() != null &&
                    mScene.getBackground().getMediaPath().equals(mMediaObject.getMediaPath())) {

                // Blur is recomputed only when the scene background uses the same media path and
                // the scene tag is an ExtSceneParam; the container size is passed in pixels.
                Object object1 = mScene.getTag();
                if (object1 instanceof ExtSceneParam) {
                    ExtSceneParam extSceneParam = (ExtSceneParam) object1;
                    Utils.backgroundBlur(mMediaObject, mScene.getBackground(), extSceneParam.getBgBlur(),
                            mListener.getContainer().getWidth(),
                            mListener.getContainer().getHeight());

                }
            }
        }

    }

    /**
     * dahTime is relative to the target's start in ms and is compared after Utils.ms2s against
     * keyframe times. The loop keeps the last frame at or before that time and stops at the first
     * later one, so the list is walked in its stored order.
     */
    private void calculationKeyframe(int dahTime, List<MaskObject.KeyFrame> list) {

        if (list != null && list.size() > 0) {
            MaskObject.KeyFrame lastFrame = list.get(0);
            MaskObject.KeyFrame nextFrame = null;
            for (MaskObject.KeyFrame keyFrame : list) {
                if (keyFrame.getAtTime() <= Utils.ms2s(dahTime)) {
                    lastFrame = keyFrame;
                } else {
                    nextFrame = keyFrame;
                    break;
                }
            }
            // With no later frame the last earlier frame is shown as is. A time before the first
            // frame leaves both pointing at list.get(0), so the first frame is shown.
            if (nextFrame == null || nextFrame == lastFrame) {
                mMaskView.setKeyframe(lastFrame);
                return;
            }
            // ad is the fraction of the way between the two frames. Example: frames at 1.0 and 3.0
            // with time 2.5 give ad = 1.5/2 = 0.75, so a width going from 0.4 to 0.8 becomes
            // 0.4*0.75 + 0.4 = 0.7.
            float ad = (Utils.ms2s(dahTime) - lastFrame.getAtTime()) / (nextFrame.getAtTime() - lastFrame.getAtTime());
            if (ad < 0 || ad > 1) {
                return;
            }
            MaskObject.KeyFrame keyFrame = new MaskObject.KeyFrame();
            // Each property below uses the same linear form value = k*ad + b, with k the
            // difference between the two frames and b the earlier value.
            float k, b;
            BaseVirtual.SizeF targetSizeF = nextFrame.getSize();
            BaseVirtual.SizeF baseSizeF = lastFrame.getSize();
            k = targetSizeF.getWidth() - baseSizeF.getWidth();
            b = baseSizeF.getWidth();
            float sw = k * ad + b;
            k = targetSizeF.getHeight() - baseSizeF.getHeight();
            b = baseSizeF.getHeight();
            float sh = k * ad + b;
            keyFrame.setSize(sw, sh);

            float targetAngle = nextFrame.getAngle();
            float baseAngle = lastFrame.getAngle();
            k = targetAngle - baseAngle;
            b = baseAngle;
            float angle = k * ad + b;
            keyFrame.setAngle(angle);


            PointF baseCenter = lastFrame.getCenter();
            PointF targetCenter = nextFrame.getCenter();

            k = targetCenter.x - baseCenter.x;
            b = baseCenter.x;
            float cx = k * ad + b;
            k = targetCenter.y - baseCenter.y;
            b = baseCenter.y;
            float cy = k * ad + b;
            keyFrame.setCenter(cx, cy);

            float baseCornerRadius = lastFrame.getCornerRadius();
            float targetCornerRadius = nextFrame.getCornerRadius();
            k = targetCornerRadius - baseCornerRadius;
            b = baseCornerRadius;
            float cornerRadius = k * ad + b;
            keyFrame.setCornerRadius(cornerRadius);

            float baseFeather = lastFrame.getFeather();
            float targetFeather = nextFrame.getFeather();
            k = targetFeather - baseFeather;
            b = baseFeather;
            float feather = k * ad + b;
            keyFrame.setFeather(feather);

            // Invert is not blended; it comes from the earlier frame. The edge colour comes from
            // the current mEdgeColor, not from either frame.
            boolean isInvert = lastFrame.isInvert();
            keyFrame.setInvert(isInvert);

            float baseEdgeSize = lastFrame.getEdgeSize();
            float targetEdgeSize = nextFrame.getEdgeSize();

            k = targetEdgeSize - baseEdgeSize;
            b = baseEdgeSize;
            float edgeSize = k * ad + b;
            keyFrame.setEdgeSize(edgeSize);

            keyFrame.setEdgeColor(mEdgeColor);

            List<PointF> baseList = lastFrame.getPointFList();
            List<PointF> targetList = nextFrame.getPointFList();

            // The first four corner points are blended pairwise only when both frames have at
            // least four. Otherwise the earlier list is used if it has four, else the later list
            // as it is.
            if (baseList != null && baseList.size() >= 4 && targetList != null && targetList.size() >= 4) {
                List<PointF> baseKeyFrameList = new ArrayList<>();
                PointF basePointF = baseList.get(0);
                PointF targetPointF = targetList.get(0);
                k = targetPointF.x - basePointF.x;
                b = basePointF.x;
                float x = k * ad + b;
                k = targetPointF.y - basePointF.y;
                b = basePointF.y;
                float y = k * ad + b;
                baseKeyFrameList.add(new PointF(x, y));

                basePointF = baseList.get(1);
                targetPointF = targetList.get(1);
                k = targetPointF.x - basePointF.x;
                b = basePointF.x;
                x = k * ad + b;
                k = targetPointF.y - basePointF.y;
                b = basePointF.y;
                y = k * ad + b;
                baseKeyFrameList.add(new PointF(x, y));

                basePointF = baseList.get(2);
                targetPointF = targetList.get(2);
                k = targetPointF.x - basePointF.x;
                b = basePointF.x;
                x = k * ad + b;
                k = targetPointF.y - basePointF.y;
                b = basePointF.y;
                y = k * ad + b;
                baseKeyFrameList.add(new PointF(x, y));

                basePointF = baseList.get(3);
                targetPointF = targetList.get(3);
                k = targetPointF.x - basePointF.x;
                b = basePointF.x;
                x = k * ad + b;
                k = targetPointF.y - basePointF.y;
                b = basePointF.y;
                y = k * ad + b;
                baseKeyFrameList.add(new PointF(x, y));
                keyFrame.setPointFList(baseKeyFrameList);
            } else if (baseList != null && baseList.size() >= 4) {
                keyFrame.setPointFList(baseList);
            } else {
                keyFrame.setPointFList(targetList);
            }
            mMaskView.setKeyframe(keyFrame);

        } else {
            // With no keyframes the overlay shows the mask object's own geometry with the current
            // edge and feather values; invert is not set on this frame.
            MaskObject.KeyFrame keyFrame = new MaskObject.KeyFrame();
            keyFrame.setSize(mMaskObject.getSize())
                    .setAngle(mMaskObject.getAngle())
                    .setCornerRadius(mMaskObject.getCornerRadius())
                    .setPointFList(mMaskObject.getPointFList())
                    .setEdgeSize(mEdgeSize)
                    .setEdgeColor(mEdgeColor)
                    .setFeather(mFeather)
                    .setCenter(mMaskObject.getCenter());
            mMaskView.setKeyframe(keyFrame);
        }
    }

    @Override
    public void onGetPosition(int dahTime) {
        if (!isRunning)
            return;
        if (mCollageInfo == null && mMediaObject == null) {
            mListener.getContainer().removeAllViews();
            return;
        }
        if (mMaskView != null && mMaskObject != null) {
            if (mCollageInfo == null) {
                calculationKeyframe(dahTime - mListener.getIndexTime()[0], mMaskObject
                        .getFrameList());
            } else {
                // A PIP overlay is shown only while the position is inside the item's start..end,
                // both ends inclusive, and the time is made relative to the start. Example: start
                // 2000, end 5000, position 3500 gives 1500.
                if (mCollageInfo.getStart() <= dahTime
                        && mCollageInfo.getEnd() >= dahTime) {
                    mMaskView.setHide(false);
                    int[] indexTime = new int[]{mCollageInfo.getStart(), mCollageInfo.getEnd()};
                    calculationKeyframe(dahTime - indexTime[0], mMaskObject
                            .getFrameList());
                } else {
                    mMaskView.setHide(true);
                }
            }

        }
    }

    /**
     * On becoming visible, reset reloads the target's mask. mIsChange is cleared after that, so
     * the next edit records a new undo step.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reset();
            mIsChange = false;
        }
    }

    /**
     * Sets mMediaObject to the first media of the current scene and reloads. mCollageInfo is left
     * untouched, so if one is set, reset still edits it rather than the scene media.
     */
    @Override
    public void switchScene() {
        super.switchScene();
        mIsChange = false;
        mScene = null;
        if (null != mListener) {
            mScene = mListener.getCurrentScene();
            if (mScene != null) {
                mMediaObject = mScene.getAllMedia().get(0);
                reset();
            }
        }
    }

}
