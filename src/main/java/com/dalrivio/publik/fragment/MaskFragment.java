/*
 * Lets the user place a shape mask over one media item shown in a container frame, with feather
 * and invert, and writes each change straight into that media's mask object. The media must be set
 * through setMode, the container through setLinearWords and the callback through setTouchListener
 * before the view is created, because onCreateView runs initView, which reads all three. initView
 * scales the media's normalized show rect to the container's pixel size and builds or reuses a
 * MaskMediaView overlay. It then wires the type list, the feather seek bar and the overlay's
 * drags, and each of these updates the mask. Sure keeps the edits, while cancel after a change
 * asks whether to restore the copy taken when the view opened.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideoView;
import com.alvaza.models.MaskObject;
import com.alvaza.models.MediaObject;
import com.bumptech.glide.Glide;
import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.adapter.MaskAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.publik.ui.edit.MaskMediaView;
import com.dalrivio.deluxe.multitrack.manager.MaskManager;
import com.dalrivio.publik.utils.SysAlertDialog;

import app.util.helpers.GeneralHelpers;

public class MaskFragment extends BaseFragment {
    private RecyclerView maskType;
    private ExtSeekBar2 mSeekBar2;
    private FrameLayout mFlContainer;
    private MediaObject mCollageObject;
    private MaskObject mMaskObject, tempMaskObject;
    private MaskAdapter mMaskAdapter;
    private MaskMediaView mMaskMediaView;
    /**
     * Last feather progress set by the user, shown in tvPosition once the thumb is released.
     */
    private int progres = 0;
    /**
     * Last geometry reported by the overlay, reused by applyFeatherAndInvert when it rebuilds the
     * mask from fields; until a drag, the mask is centred at (0,0) with size 1x1 and no corner
     * radius.
     */
    private PointF mPoint = new PointF(0, 0);
    private float mRotate;
    private float mDisf = 0f;
    private float mFillet = 0f;
    private float mWidth = 1f;
    private float mHeight = 1f;
    private float mFeather = 0f;
    private OnTouchListener mTouchListener;
    private boolean isInverse = false;
    /**
     * Set by any user edit; when true, cancel asks for confirmation instead of backing out at
     * once.
     */
    private boolean isModify = false;
    private TextView tvPosition;
    private LinearLayout llEmergence;
    /**
     * Index into MaskManager's list and mName; it picks the overlay mode and the registered mask
     * id, and position 0 hides the llEmergence row.
     */
    private int type = 0;

    /**
     * True when the media already had a mask as the view opened.
     */
    private boolean isEditDraft = false;
    /**
     * Set once the overlay reports a drag in this session; together with isEditDraft it picks the
     * branch in applyFeatherAndInvert.
     */
    private boolean mRectChanged = false;

    public MaskFragment() {
    }

    private void initView() {
        mMaskObject = mCollageObject.getMaskObject();
        // The container must already be laid out, since a zero width or height collapses the rect;
        // for example, left 0.25 in an 800 px wide frame gives 200 px.
        int[] videoViewWH = new int[]{mFlContainer.getWidth(), mFlContainer.getHeight()};
        RectF rectF = mCollageObject.getShowRectF();

        RectF des = new RectF(rectF.left * videoViewWH[0],//左
                rectF.top * videoViewWH[1],//上
                rectF.right * videoViewWH[0],//右
                rectF.bottom * videoViewWH[1]//下
        );

        mRectChanged = false;
        // With no saved mask a fresh MaskObject is used and, on a new overlay, it gets mask id 0.
        if (mMaskObject == null) {
            isEditDraft = false;
            mMaskObject = new MaskObject();
        } else {
            isEditDraft = true;
        }

        // The overlay is a field, so a second initView on this instance reuses it and keeps the
        // type chosen last time instead of reading it from the mask's name.
        if (mMaskMediaView == null) {
            if (!isEditDraft) {
                isModify = false;
                // The overlay gets the negated show angle, the same sign used by every setRectData
                // call here.
                mMaskMediaView = new MaskMediaView(getActivity(), -mCollageObject.getShowAngle(), des);
                mMaskMediaView.setmMode(type);
                mMaskObject.setMaskId(0);
            } else {
                mMaskMediaView = new MaskMediaView(getActivity(), -mCollageObject.getShowAngle(), des);
                // A saved mask's type is recovered from its name, and its id is registered again
                // from that type's name.
                type = MaskManager.getInstance().getIndex(mMaskObject.getName());
                isModify = false;
                mMaskMediaView.setmMode(type);
                mMaskObject.setMaskId(MaskManager.getInstance().getRegistered(MaskManager.getInstance().mName[type]));
                mMaskMediaView.setRectData(-mCollageObject.getShowAngle(), des, mMaskObject);
            }
        } else {
            isModify = false;
            mMaskMediaView.setmMode(type);
            mMaskObject.setMaskId(MaskManager.getInstance().getRegistered(MaskManager.getInstance().mName[type]));
            mMaskMediaView.setRectData(-mCollageObject.getShowAngle(), des, mMaskObject);
        }
        // Snapshot of the media's mask before any edit; the confirmed cancel puts this copy back.
        tempMaskObject = new MaskObject(mCollageObject.getMaskObject());
        maskType = $(R.id.mask_type);
        llEmergence = $(R.id.llEmergence);
        tvPosition = $(R.id.tvPosition);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        maskType.setLayoutManager(layoutManager);
        mMaskAdapter = new MaskAdapter(Glide.with(this));
        mMaskAdapter.addAll(MaskManager.getInstance().getList());
        maskType.setAdapter(mMaskAdapter);
        mMaskAdapter.setChecked(type);
        mMaskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // Choosing a type changes only the mask id and the overlay mode; it does not set
                // isModify and pushes no geometry to the media.
                type = position;
                if (position == 0) {
                    llEmergence.setVisibility(View.GONE);
                } else {
                    llEmergence.setVisibility(View.VISIBLE);
                }
                mMaskObject.setMaskId(MaskManager.getInstance().getRegistered(MaskManager.getInstance().mName[type]));
                mMaskMediaView.setmMode(position);
            }
        });
        mSeekBar2 = $(R.id.sbarStrength);
        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    progres = progress;
                    tvPosition.setVisibility(View.INVISIBLE);
                    // Progress is scaled by 1/100, so 35 gives a feather of 0.35.
                    mFeather = progress * 1.0f / 100;
                    isModify = true;
                    applyFeatherAndInvert();
                    // The listener call carries only null and zeros; the new values are already on
                    // the media's mask.
                    mTouchListener.onRectChange(null, 0, 0, 0, 0, 0, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvPosition.setVisibility(View.VISIBLE);
                // The number stays hidden while dragging and reappears with the final value on
                // release.
                tvPosition.setText(GeneralHelpers.newBuilderWithString("").append(progres).toString());
            }
        });

        mMaskMediaView.setTouchListener(new MaskMediaView.OnTouchListener() {
            @Override
            public void onRectChange(PointF point, float rotate, float disf, float fillet, float width, float height) {
                isModify = true;
                mRectChanged = true;
                mPoint = point;
                mRotate = rotate;
                mDisf = disf;
                mFillet = fillet;
                mWidth = width;
                mHeight = height;
                // The setters chain on mMaskObject itself, so the media's mask and the field are
                // the same object after this call.
                mCollageObject.setMaskObject(mMaskObject.setSize(width, height).
                        setCenter(point.x, point.y)
                        .setAngle(rotate)
                        .setCornerRadius(fillet)
                        .setFeather(mFeather)
                        .setInvert(isInverse));
                mMaskObject.setDisf(mDisf);
                mMaskObject.setName(MaskManager.getInstance().mName[type]);
                mTouchListener.onRectChange(null, 0, 0, 0, 0, 0, 0);
            }
        });

        TextView tvBottomTitle = $(R.id.tvBottomTitle);
        tvBottomTitle.setText(getString(R.string.mask));

        $(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isModify) {
                    onShowAlert();
                } else {
                    onBackPressed();
                    // The overlay is taken out of the container after the listener's onCancel has
                    // run.
                    mFlContainer.removeView(mMaskMediaView);
                }
            }
        });

        $(R.id.ivSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTouchListener.onSure();
                mFlContainer.removeView(mMaskMediaView);
            }
        });
        //叠加View
        ViewParent viewParent = mMaskMediaView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(mMaskMediaView);
        }

        mFlContainer.addView(mMaskMediaView);
    }

    public static MaskFragment newInstance() {
        Bundle args = new Bundle();
        MaskFragment fragment = new MaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips), mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restores the snapshot, then reports onSure rather than onCancel, so the
                        // host keeps the restored mask.
                        mCollageObject.setMaskObject(tempMaskObject);
                        dialog.dismiss();
                        mTouchListener.onSure();
                        mFlContainer.removeView(mMaskMediaView);
                    }
                }, false, null).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int onBackPressed() {
        mTouchListener.onCancel();
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initView runs after inflation because it looks up child views by id.
        mRoot = inflater.inflate(R.layout.vepub_fragment_mask, container, false);
        initView();
        return mRoot;
    }

    /**
     * Applies the feather and invert to the media's mask. A reopened mask that has not been moved
     * keeps its saved geometry; otherwise the geometry comes from the fields.
     */
    private void applyFeatherAndInvert() {
        if (isEditDraft && !mRectChanged) {
            mCollageObject.setMaskObject(mMaskObject.setFeather(mFeather)
                    .setInvert(isInverse));
        } else {
            mCollageObject.setMaskObject(mMaskObject.setSize(mWidth, mHeight).
                    setCenter(mPoint.x, mPoint.y)
                    .setAngle(mRotate)
                    .setCornerRadius(mFillet)
                    .setFeather(mFeather)
                    .setInvert(isInverse));
            mMaskObject.setDisf(mDisf);
        }
        // The name is written in both branches so it always follows the currently selected type.
        mMaskObject.setName(MaskManager.getInstance().mName[type]);
    }

    /**
     * Applies at once (applyFeatherAndInvert), so it needs initView to have run and a listener
     * to be set.
     */
    public void setInvert(boolean invert) {
        isInverse = invert;
        applyFeatherAndInvert();
        mTouchListener.onRectChange(null, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Container that the overlay is added to and that sets the pixel size of the mask rect.
     */
    public void setLinearWords(FrameLayout frameLayout) {
        mFlContainer = frameLayout;
    }

    /**
     * Only the media is kept; it must be set before the view is created.
     */
    public void setMode(MediaObject data, final VirtualVideoView videoView) {
        mCollageObject = data;
    }

    /**
     * Callback to the host; this class always calls onRectChange with null and zeros.
     */
    public interface OnTouchListener {
        void onRectChange(PointF point, float rotate, float disf, float fillet, float width, float height, float feather);

        void onSure();

        void onCancel();
    }

    public void setTouchListener(OnTouchListener touchListener) {
        mTouchListener = touchListener;
    }
}
