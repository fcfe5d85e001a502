/*
 * Runs a caption animation picker panel. Two tab buttons switch between the entry and exit sides,
 * and a horizontal list shows eight effects for the chosen side. The chosen index for each side is
 * kept in nInPosition and nOutPosition. Clicking an item records it and asks the host to preview
 * that side. getAnimation turns the two indices into a CaptionAnimation whose move targets come
 * from the caption rectangle. resetCheckAnim stores a snapshot of both indices, and isAnimChanged
 * compares against it, so resetCheckAnim must run first.
 */
package com.dalrivio.publik.fragment.helper;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.ExtTextView;
import com.bumptech.glide.Glide;
import com.alvaza.models.caption.CaptionAnimation;
import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.adapter.ImageTextAdapter;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.CoverInfo;

import java.util.ArrayList;

/**
 * 字幕动画设置
 */
public class CaptionAnimHandler {
    private static final String TAG = "CaptionAnimHandler";
    public final static int CAPTION_ANIM_MAX_DURATION = 2;
    private static final int ANIM_IN = 1;
    private static final int ANIM_OUT = 2;
    /**
     * Picks which side the list shows and which index field an item click updates. It starts on
     * entry to match the entry button, which is preselected below.
     */
    private int mAnimType = ANIM_IN;
    private int nInPosition;
    private int nOutPosition;
    private View parent;
    private RecyclerView mRvAnim;
    private ExtTextView mBtnAnimIn, mBtnAnimOut;
    private Context mContext;
    private ArrayList<CoverInfo> mArrayList = new ArrayList<>();
    private IPreviewCaptionAnim mIPreviewCaptionAnim;
    private ImageTextAdapter mImageAdapter;

    public CaptionAnimHandler(Context context, View parent, IPreviewCaptionAnim iPreviewCaptionAnim) {
        this.mContext = context;
        this.parent = parent;
        this.mIPreviewCaptionAnim = iPreviewCaptionAnim;
        // Bounds are set by hand because setCompoundDrawables draws nothing for a drawable without
        // bounds. This one instance moves between the two buttons as the bottom marker of the
        // active tab.
        Drawable vPoint = context.getResources().getDrawable(R.drawable.vepub_prompt_point_white);
        vPoint.setBounds(0, 0, vPoint.getMinimumWidth(), vPoint.getMinimumHeight());
        mBtnAnimIn = parent.findViewById(R.id.btn_anim_in);
        mBtnAnimOut = parent.findViewById(R.id.btn_anim_out);
        mBtnAnimIn.setSelected(true);
        // Both listeners use mRvAnim and mImageAdapter, which are assigned later in this
        // constructor. That works because clicks can only arrive after construction ends.
        mBtnAnimIn.setOnClickListener((view) -> {
            mBtnAnimIn.setSelected(true);
            mBtnAnimOut.setSelected(false);
            mAnimType = ANIM_IN;
            mBtnAnimIn.setCompoundDrawables(null, null, null, vPoint);
            mBtnAnimOut.setCompoundDrawables(null, null, null, null);
            // mAnimType is set before the list is rebuilt, so getData passes the adapter the
            // checked index for the new side.
            getData(true);
            mRvAnim.scrollToPosition(nInPosition);
            mImageAdapter.setChecked(nInPosition);
        });
        mBtnAnimOut.setOnClickListener((view) -> {
            mBtnAnimIn.setSelected(false);
            mBtnAnimOut.setSelected(true);
            mAnimType = ANIM_OUT;
            mBtnAnimIn.setCompoundDrawables(null, null, null, null);
            mBtnAnimOut.setCompoundDrawables(null, null, null, vPoint);
            getData(false);
            mRvAnim.scrollToPosition(nOutPosition);
            mImageAdapter.setChecked(nOutPosition);
        });
        mRvAnim = parent.findViewById(R.id.rv_anim);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRvAnim.setLayoutManager(layoutManager);
        mImageAdapter = new ImageTextAdapter(Glide.with(mContext));
        mRvAnim.setAdapter(mImageAdapter);
        mImageAdapter.setCircle(true);
        // The click goes to the side the tabs currently show: it stores the index for that side
        // only and previews only that side.
        mImageAdapter.setOnItemClickListener((position, coverInfo) -> {
            if (mAnimType == ANIM_IN) {
                nInPosition = position;
                mIPreviewCaptionAnim.previewAnim(true);
            } else {
                nOutPosition = position;
                mIPreviewCaptionAnim.previewAnim(false);
            }
        });
        // The initial load must come after the adapter exists, because getData hands its data to
        // mImageAdapter. With mAnimType at entry and nInPosition at 0, the first item starts
        // checked.
        getData(true);
    }

    /**
     * Rebuilds the shared list for one side: isIn is true for entry, false for exit. Only index 5
     * differs in effect (zoom or narrow), and index 7 differs only in its label. The order of
     * items is the index contract that getAnimation reads.
     */
    private void getData(boolean isIn) {
        // The same list instance is cleared and refilled on every tab switch, not replaced, before
        // it goes to the adapter.
        mArrayList.clear();
        mArrayList.add(new CoverInfo(mContext.getString(R.string.none), R.drawable.vepub_subtitle_anim_none));
        mArrayList.add(new CoverInfo(mContext.getString(R.string.caption_anim_push_left), R.drawable.vepub_subtitle_anim_left));
        mArrayList.add(new CoverInfo(mContext.getString(R.string.caption_anim_push_right), R.drawable.vepub_subtitle_anim_right));
        mArrayList.add(new CoverInfo(mContext.getString(R.string.caption_anim_push_top), R.drawable.vepub_subtitle_anim_top));
        mArrayList.add(new CoverInfo(mContext.getString(R.string.caption_anim_push_bottom), R.drawable.vepub_subtitle_anim_bottom));
        if (isIn) {
            mArrayList.add(new CoverInfo(mContext.getString(R.string.caption_anim_zoom), R.drawable.vepub_subtitle_anim_zoom));
        } else {
            mArrayList.add(new CoverInfo(mContext.getString(R.string.caption_anim_narrow), R.drawable.vepub_subtitle_anim_narrow));
        }
        mArrayList.add(new CoverInfo(mContext.getString(R.string.caption_anim_scroll), R.drawable.vepub_subtitle_anim_scroll));
        mArrayList.add(new CoverInfo(mContext.getString(isIn ? R.string.caption_anim_fade_in : R.string.caption_anim_fade_out), R.drawable.vepub_subtitle_anim_fade_in));
        // The checked index follows mAnimType, not isIn, so callers must set mAnimType before
        // calling this.
        mImageAdapter.addCoverData(mArrayList, mAnimType == ANIM_IN ? nInPosition : nOutPosition);
    }

    /**
     * Stays null until resetCheckAnim runs, so isAnimChanged needs that call first.
     */
    private String nInAndOutPositionTag;

    private String getInAndOutPositionTag() {
        // An entry index of 3 and an exit index of 0 give the tag "3-0".
        return String.format("%d-%d", nInPosition, nOutPosition);
    }

    /**
     * Recurses through the view tree. Only leaf views get their clickable and enabled state
     * changed; ViewGroups along the way are left as they are.
     */
    private void setChildEnable(View view, boolean enable) {
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                setChildEnable(parent.getChildAt(i), enable);
            }
        } else {
            if (view != null) {
                view.setClickable(enable);
                view.setEnabled(enable);
            }
        }
    }

    public int getAnimInPosition() {
        return nInPosition;
    }

    public int getAnimOutPosition() {
        return nOutPosition;
    }


    /**
     * Each side is chosen by its own if-chain. An index outside 0 to 7 matches no branch, so no
     * setter runs for that side. Index 0 sets a null type, which means no animation on that side.
     * For a rectangle 200 wide, entry index 1 moves from x 101 and entry index 2 from x -100, both
     * at the rectangle's centerY. The exit side mirrors this: exit index 1 uses -100 and exit
     * index 2 uses 101. Indices 3 and 4 do the same on the y axis using the height.
     */
    public CaptionAnimation getAnimation(RectF rectF, int inPosition, int outPosition) {
        // Built with the move type. Each matched branch below then sets the type for its own side.
        CaptionAnimation captionAnimation = new CaptionAnimation(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
        if (inPosition == 0) {
            captionAnimation.setAnimationTypeIn(null);
        } else if (inPosition == 1) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            captionAnimation.setMoveIn(new PointF(rectF.width() / 2 + 1, rectF.centerY()), 2);
        } else if (inPosition == 2) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            captionAnimation.setMoveIn(new PointF(-rectF.width() / 2, rectF.centerY()), 2);
        } else if (inPosition == 3) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            captionAnimation.setMoveIn(new PointF(rectF.centerX(), rectF.height() / 2 + 1), 2);
        } else if (inPosition == 4) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            captionAnimation.setMoveIn(new PointF(rectF.centerX(), -rectF.height() / 2), 2);
        } else if (inPosition == 5) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
            captionAnimation.setZoomIn(0, 2);
        } else if (inPosition == 6) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
            // Entry passes false as the second argument to expand, while exit passes true below.
            captionAnimation.setExpandIn(2, false);
        } else if (inPosition == 7) {
            captionAnimation.setAnimationTypeIn(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE, 2);
            captionAnimation.setFadeIn(2);
        }

        if (outPosition == 0) {
            captionAnimation.setAnimationTypeOut(null);
        } else if (outPosition == 1) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            captionAnimation.setMoveOut(new PointF(-rectF.width() / 2, rectF.centerY()), 2);
        } else if (outPosition == 2) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            captionAnimation.setMoveOut(new PointF(rectF.width() / 2 + 1, rectF.centerY()), 2);
        } else if (outPosition == 3) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            captionAnimation.setMoveOut(new PointF(rectF.centerX(), -rectF.height() / 2), 2);
        } else if (outPosition == 4) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_MOVE);
            captionAnimation.setMoveOut(new PointF(rectF.centerX(), rectF.height() / 2 + 1), 2);
        } else if (outPosition == 5) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
            captionAnimation.setZoomOut(0, 2);
        } else if (outPosition == 6) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
            captionAnimation.setExpandOut(2, true);
        } else if (outPosition == 7) {
            captionAnimation.setAnimationTypeOut(CaptionAnimation.CaptionAnimationType.MO_ANIMATION_TYPE_FADE, 2);
            captionAnimation.setFadeOut(2);
        }

        return captionAnimation;
    }

    /**
     * Returns true when either index differs from the snapshot taken by the last resetCheckAnim.
     */
    public boolean isAnimChanged() {
        return !nInAndOutPositionTag.equals(getInAndOutPositionTag());
    }

    /**
     * 重置动画
     *
     * @param inPosition  字幕动画 重置入场 in
     * @param outPosition 字幕动画 重置出场 out
     */
    public void resetCheckAnim(int inPosition, int outPosition) {
        nInPosition = inPosition;
        nOutPosition = outPosition;
        // Takes a new baseline, so the current pair counts as unchanged until the user picks
        // another item.
        nInAndOutPositionTag = getInAndOutPositionTag();
        // Checks the index for whichever tab is selected. The list is not rebuilt, so the other
        // side's index only shows after a tab switch.
        mImageAdapter.setChecked(mBtnAnimIn.isSelected() ? inPosition : outPosition);
    }

    /**
     * Turns every leaf view under the panel on or off through setChildEnable. It does this for
     * each direct child, so the panel view itself is never changed.
     */
    public void setPreview(boolean enabled) {
        // The cast assumes the panel view given to the constructor is a ViewGroup.
        ViewGroup viewGroup = (ViewGroup) this.parent;
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            setChildEnable(viewGroup.getChildAt(i), enabled);
        }
    }

    /**
     * Uses the stored indices, so the result matches what the list last recorded or what
     * resetCheckAnim last set.
     */
    public CaptionAnimation getAnimation(RectF mRectResultCaption) {
        return getAnimation(mRectResultCaption, nInPosition, nOutPosition);
    }

    /**
     * Implemented by the host. isIn is true when the item was picked on the entry side.
     */
    public interface IPreviewCaptionAnim {
        void previewAnim(boolean isIn);
    }
}
