/*
 * Runs an editor panel for placing one masked region (blur, pixel or the third style) over the
 * video preview and choosing its style and strength. The host activity, cast from the context,
 * supplies the preview container, editor and parameter handler. An EditDragView placed in that
 * container lets the user move and resize the region. The region is kept in MOInfo as fractions of
 * the container size and converted to pixels only for the drag view. Style buttons and the
 * strength slider restyle the same MOInfo. On back, the region is handed to the parameter handler
 * and the panel clears its current info.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.MOFragmentModel;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragView;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;
import editor.listeners.effects.OSDBackClickListener;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Receives playback positions through PreviewPositionListener so the drag overlay is shown only
 * while the current region's time range covers the playhead.
 */
public class OSDFragment extends BaseFragment implements PreviewPositionListener {

    /**
     * Created once in init and reused; it is re-added to the host container each time addOSD runs.
     */
    private EditDragView mDragView;
    private ExtSeekBar2 mStrengthBar;
    private VideoHandlerListener mListener;
    private RadioGroup mGroupMosaic;
    private RadioButton mRbBlur, mRbPixel, mRbOsd;
    /**
     * Container size in pixels, used to turn the normalized MOInfo rectangle into drag-view pixels
     * and back; the 1024 defaults are overwritten in init and whenever the panel is shown again.
     */
    private int mLayoutWidth = 1024, mLayoutHeight = 1024;
    private MOInfo mCurrentInfo;
    /**
     * Only its length (3) is read, as the upper bound for a valid style index.
     */
    private final int[] mRgRbIds = {R.id.aq5, R.id.arg, R.id.ar_};
    private List<MOFragmentModel.MOModel> mModelList = new ArrayList<>();
    /**
     * True when addOSD reopens an existing MOInfo instead of creating one; onBackPressed then
     * keeps the stored timeline range.
     */
    private boolean mEdit = false;

    /**
     * Remembered slider fractions (0 to 1) for the blur and pixel styles, so switching styles
     * restores each one's own strength.
     */
    private float mBlurValue = 0.5f;
    private float mPixelValue = 0.5f;
    /**
     * Chooses the style for a newly created region in addOSD: true picks model entry 1, false
     * picks entry 2.
     */
    private boolean mIsMosaic = true;

    public static OSDFragment newInstance() {
        return new OSDFragment();
    }

    public void setMosaic(boolean mMosaic) {
        this.mIsMosaic = mMosaic;
    }

    public boolean getMosaic() {
        return mIsMosaic;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener, or this cast throws ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fv, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fm, container, false);
        }
        $(R.id.hh).setOnClickListener(new OSDBackClickListener(this));
        ((TextView) $(R.id.bbv)).setText(R.string.p_);

        // The model list is built from the container size before initView and init, because init
        // calls addOSD, which indexes mModelList and uses the views found by initView.
        FrameLayout layout = mListener.getContainer();
        MOFragmentModel model = new MOFragmentModel(layout.getWidth(), layout.getHeight());
        mModelList = model.getData();
        initView();
        init();
        // Paired with the unregister call in onDestroy; positions then arrive in onGetPosition.
        mListener.registerPositionListener(this);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener.unregisterPositionListener(this);
    }

    /**
     * Builds and configures the drag view, captures the container size, then calls addOSD. addOSD
     * calls back into init only when mDragView is still null.
     */
    private void init() {
        mDragView = new EditDragView(mContext, null);
        mDragView.setListener(new EditDragView.OnDragListener() {

            @Override
            public void onDelete() {

            }

            @Override
            public void onEdit() {

            }

            @Override
            public void onClickOther(int index) {

            }

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onClick(boolean isEdit, float x, float y) {

            }

            @Override
            public float getWidth() {
                return mListener.getContainer().getWidth();
            }

            @Override
            public float getHeight() {
                return mListener.getContainer().getHeight();
            }

            @Override
            public boolean onRectChange(RectF rectN, float angle) {

                // Converts the pixel rectangle to container fractions, e.g. left 256 in a
                // 1024-wide container gives 0.25. Each move is stored in the current info at once.
                RectF rectLast = new RectF(rectN.left / getWidth(), rectN.top / getHeight(),
                        rectN.right / getWidth(), rectN.bottom / getHeight());
                if (mCurrentInfo != null) {
                    mCurrentInfo.setShowRectF(rectLast);
                    mCurrentInfo.getObject().quitEditCaptionMode(true);
                }
                return true;
            }

            @Override
            public void onAlign(int type) {

            }

        });
        // Only rotation and proportional resizing stay enabled; the delete, align and edit
        // controls, the general control flag and the angle are turned off.
        mDragView.setCtrRotation(true);
        mDragView.setCtrDelete(false);
        mDragView.setCtrAlign(false);
        mDragView.setCtrEdit(false);
        mDragView.setControl(false);
        mDragView.setEnabledAngle(false);
        mDragView.setEnabledProportion(true);
        mDragView.setShowArea(false);
        mLayoutWidth = mListener.getContainer().getWidth();
        mLayoutHeight = mListener.getContainer().getHeight();
        addOSD();
    }

    /**
     * Maps a style id (an enum ordinal) to its position in mModelList, or -1 when no model has
     * that ordinal. Positions 0, 1 and 2 are the three style buttons.
     */
    private int getStyleIndex(int styleId) {
        int length = mModelList.size();
        for (int i = 0; i < length; i++) {
            if (styleId == mModelList.get(i).getType().ordinal()) {
                return i;
            }
        }
        return -1;
    }

    private final View.OnClickListener mOsdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // Playback state is read before pausing so playback resumes only if it was running.
            boolean isPlay = mListener.getEditor().isPlaying();
            mListener.onVideoPause();
            // The region's object is removed before restyling and refreshed by quitEditCaptionMode
            // after the branch; mCurrentInfo must be non-null here.
            mCurrentInfo.getObject().remove();
            if (id == R.id.aq5 || id == R.id.bco) {
                // Restores the saved blur strength: with 0.5 and a bar maximum of 100, progress
                // becomes 50.
                mStrengthBar.setProgress((int) (mBlurValue * (float) mStrengthBar.getMax()));
                mStrengthBar.setVisibility(View.VISIBLE);
                mCurrentInfo.setValue(mBlurValue);
                mCurrentInfo.setName(getString(com.dalrivio.lite.R.string.osd_rb_blur));
                onItemMosaicChecked(mModelList.get(0));
                if (isPad) {
                    tvBlur.setTextColor(getResources().getColor(R.color.nn));
                    tvPixl.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                    tvOsd.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                    mIcon.setBackgroundResource(R.drawable.qh);
                    view.setVisibility(View.GONE);
                }
            } else if (id == R.id.arg || id == R.id.bfj) {
                mStrengthBar.setProgress((int) (mPixelValue * (float) mStrengthBar.getMax()));
                mStrengthBar.setVisibility(View.VISIBLE);
                mCurrentInfo.setValue(mPixelValue);
                mCurrentInfo.setName(getString(com.dalrivio.lite.R.string.osd_rb_pixl));
                // The pixel branch sets type code 9, and the third branch sets 999, next to the
                // matching name string.
                mCurrentInfo.setmType(9);
                onItemMosaicChecked(mModelList.get(1));
                if (isPad) {
                    tvBlur.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                    tvPixl.setTextColor(getResources().getColor(R.color.nn));
                    tvOsd.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                    mIcon.setBackgroundResource(R.drawable.qi);
                    view.setVisibility(View.GONE);
                }

            } else if (id == R.id.ar_ || id == R.id.bfb) {
                // The third style keeps no strength: the phone layout hides the slider, and the
                // tablet layout shows the mask view.
                mCurrentInfo.setName(getString(com.dalrivio.lite.R.string.osd_rb_osd));
                mCurrentInfo.setmType(999);
                onItemMosaicChecked(mModelList.get(2));
                if (isPad) {
                    tvBlur.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                    tvPixl.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                    tvOsd.setTextColor(getResources().getColor(R.color.nn));
                    mIcon.setBackgroundResource(R.drawable.b3x);
                    view.setVisibility(View.VISIBLE);
                } else {
                    mStrengthBar.setVisibility(View.INVISIBLE);
                }
            }
            mCurrentInfo.getObject().quitEditCaptionMode(true);
            if (isPlay) {
                mListener.onVideoStart();
            }

        }
    };

    private View view;
    private TextView tvBlur, tvPixl, tvOsd;
    private ImageView mIcon;
    private boolean isPad = false;

    private void initView() {
        mGroupMosaic = $(com.dalrivio.lite.R.id.rgMosaic);
        mRbBlur = $(R.id.aq5);
        mRbPixel = $(R.id.arg);
        mRbOsd = $(R.id.ar_);

        if (isPad) {
            tvBlur = $(R.id.bco);
            tvPixl = $(R.id.bfj);
            tvOsd = $(R.id.bfb);
            mIcon = $(magicvideo.videoeditor.videomaker.videocollage.R.id.icon);
            view = $(com.dalrivio.lite.R.id.mask);
            // An empty click handler on the mask view, which the tablet layout shows for the third
            // style.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            tvBlur.setOnClickListener(mOsdClickListener);
            tvPixl.setOnClickListener(mOsdClickListener);
            tvOsd.setOnClickListener(mOsdClickListener);
        }
        mStrengthBar = $(R.id.b17);
        mRbBlur.setOnClickListener(mOsdClickListener);
        mRbPixel.setOnClickListener(mOsdClickListener);
        mRbOsd.setOnClickListener(mOsdClickListener);
        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Shared between callbacks: lastProgress starts at -1 so only changes larger than five
            // steps reach MOInfo while dragging.
            private boolean isFromUser = false;
            private int lastProgress = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                isFromUser = fromUser;
                if (isFromUser) {
                    float value = progress / (mStrengthBar.getMax() + 0f);
                    // Throttles updates: from -1, progress 3 differs by 4 and is skipped, while
                    // progress 5 differs by 6 and is applied.
                    if (mCurrentInfo != null && Math.abs(lastProgress - progress) > 5) {
                        lastProgress = progress;
                        mCurrentInfo.setValue(value);
                        mCurrentInfo.getObject().quitEditCaptionMode(true);
                    }
                    // The remembered fraction is updated on every user change, even when the
                    // throttle skipped MOInfo.
                    if (mRbBlur.isChecked()) {
                        mBlurValue = value;
                    } else if (mRbPixel.isChecked()) {
                        mPixelValue = value;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the final position on release, so a last move of five steps or fewer is
                // not lost to the throttle.
                if (isFromUser) {
                    if (mCurrentInfo != null) {
                        float value = seekBar.getProgress() / (mStrengthBar.getMax() + 0f);
                        mCurrentInfo.setValue(value);
                    }
                }
            }
        });
    }

    private void addOSD() {
        // init creates the drag view and calls back into this method, so the body below then runs
        // once with a drag view present.
        if (mDragView == null) {
            init();
            return;
        }
        FrameLayout layout = mListener.getContainer();
        if (layout != null) {
            // Clears the container before adding the drag view, but only when the container has a
            // parent.
            if (layout.getParent() != null) {
                layout.removeAllViews();
            }

            layout.addView(mDragView);
        }
        if (mCurrentInfo == null) {
            mEdit = false;
            // New region: the MOInfo gets a random id and is bound to the editor's video; a
            // binding failure is only logged.
            mCurrentInfo = new MOInfo();
            try {
                mCurrentInfo.getObject().setVirtualVideo(mListener.getEditorVideo(),
                        mListener.getEditor());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            mCurrentInfo.setId(Utils.getRandomId());
            long start = 0;
            // The range runs from 0 to the full duration minus the theme's trailing part;
            // onBackPressed may narrow it later.
            long end = mListener.getDuration() - mListener.getParamHandler().getThemeLast();
            mCurrentInfo.setTimelineRange(start, end, false);
            MOFragmentModel.MOModel model;
            // The model at index 1 is the one the click handler pairs with the pixel name and type
            // 9.
            if (mIsMosaic) { //pixl
                model = mModelList.get(1);
                if (isPad) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    mStrengthBar.setVisibility(View.INVISIBLE);
                }
                mCurrentInfo.setName(getString(com.dalrivio.lite.R.string.osd_rb_pixl));
                mCurrentInfo.setmType(9);
            } else {
                model = mModelList.get(2);
                mCurrentInfo.setName(getString(com.dalrivio.lite.R.string.osd_rb_osd));
                mCurrentInfo.setmType(999);
            }
            mCurrentInfo.setStyleId(model.getType().ordinal());
        } else {
            // Reopening: the old object and its mask entry are removed, then a copy built from the
            // old info is bound again to the editor.
            mEdit = true;
            mCurrentInfo.getObject().remove();
            mListener.getParamHandler().deleteMask(mCurrentInfo);
            mCurrentInfo = new MOInfo(mCurrentInfo);
            try {
                mCurrentInfo.getObject().setVirtualVideo(mListener.getEditorVideo(),
                        mListener.getEditor());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        // Syncs the buttons with the style, places the rectangle in the drag view, then refreshes
        // the editor so the preview shows the region.
        resetGroupRB(mCurrentInfo.getStyleId());
        setCommonStyleImp(getMOModel(mCurrentInfo.getStyleId()), mCurrentInfo);
        mCurrentInfo.getObject().quitEditCaptionMode(true);
        mListener.getEditor().refresh();

    }

    /**
     * Scales a rectangle from fractions to pixels in place, e.g. 0.25 × 1024 = 256.
     */
    private void fixClipPx(RectF rect) {
        rect.left *= mLayoutWidth;
        rect.top *= mLayoutHeight;
        rect.right *= mLayoutWidth;
        rect.bottom *= mLayoutHeight;
    }

    /**
     * Finds the model whose enum ordinal equals type; when none matches it falls back to the first
     * model, so a caller never gets null unless the list is empty.
     */
    private MOFragmentModel.MOModel getMOModel(int type) {
        MOFragmentModel.MOModel model = null;
        int length = mModelList.size();
        for (int i = 0; i < length; i++) {
            model = mModelList.get(i);
            if (model.getType().ordinal() == type) {
                break;
            } else {
                model = null;
            }
        }
        if (model == null) {
            return mModelList.get(0);
        }
        return model;
    }

    private void setCommonStyleImp(MOFragmentModel.MOModel model, MOInfo info) {
        RectF rectLast = info.getShowRectF();
        RectF rect;
        // With no stored rectangle, the model's default rectangle is used and sent to the object
        // with the type. Otherwise only the type changes and the user's rectangle is kept.
        if (rectLast.isEmpty()) {
            rect = new RectF(model.getRectF());
            try {
                info.getObject().setMORectF(model.getType(), model.getRectF());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            try {
                info.getObject().setMOType(model.getType());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            rect = new RectF(rectLast);
        }
        // The copy, not the stored rectangle, is scaled to pixels, so MOInfo keeps its normalized
        // values; the angle is always reset to 0.
        fixClipPx(rect);
        mDragView.setData(rect, 0);
        mDragView.setVisibility(View.VISIBLE);
    }

    private void resetGroupRB(final int styleId) {
        // Posted to the radio group's queue, so it runs later on the UI thread, after the current
        // call finishes.
        mGroupMosaic.post(new Runnable() {
            @Override
            public void run() {
                mGroupMosaic.clearCheck();

                int index = getStyleIndex(styleId);
                if (index >= 0 && index < mRgRbIds.length) {
                    if (index == 0) {
                        mRbBlur.setChecked(true);
                        mGroupMosaic.check(R.id.aq5);
                        mStrengthBar.setProgress((int) (mBlurValue * (float) mStrengthBar.getMax()));
                        if (isPad) {
                            tvBlur.setTextColor(getResources().getColor(R.color.nn));
                            tvPixl.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                            tvOsd.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                            mIcon.setBackgroundResource(R.drawable.qh);
                        }
                    } else if (index == 1) {
                        mRbPixel.setChecked(true);
                        mGroupMosaic.check(R.id.arg);
                        mStrengthBar.setProgress((int) (mPixelValue * (float) mStrengthBar.getMax()));
                        if (isPad) {
                            tvBlur.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                            tvPixl.setTextColor(getResources().getColor(R.color.nn));
                            tvOsd.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                            mIcon.setBackgroundResource(R.drawable.qi);
                        }
                    } else if (index == 2) {
                        mGroupMosaic.check(R.id.ar_);
                        mRbOsd.setChecked(true);
                        if (isPad) {
                            tvBlur.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                            tvPixl.setTextColor(getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                            tvOsd.setTextColor(getResources().getColor(R.color.nn));
                            mIcon.setBackgroundResource(R.drawable.b3x);
                        }
                    }
                }
                // The checked id decides visibility. If no button was checked (index -1), this
                // takes the blur and pixel path.
                if (mGroupMosaic.getCheckedRadioButtonId() != R.id.ar_) { //Pixl or Blur
                    if (isPad) {
                        view.setVisibility(View.GONE);
                    } else {
                        mStrengthBar.setVisibility(View.VISIBLE);
                    }
                } else {      //OSD
                    if (isPad) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        mStrengthBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Before restyling, the drag rectangle is saved back as fractions so the region keeps its
     * place and size when the style changes.
     */
    private void onItemMosaicChecked(MOFragmentModel.MOModel model) {
        if (mCurrentInfo == null || model == null) {
            return;
        }
        mCurrentInfo.setStyleId(model.getType().ordinal());
        RectF rectLast = mDragView.getShowRect();
        if (!rectLast.isEmpty()) {
            RectF rect = new RectF(rectLast.left / mLayoutWidth, rectLast.top / mLayoutHeight,
                    rectLast.right / mLayoutWidth, rectLast.bottom / mLayoutHeight);
            mCurrentInfo.setShowRectF(rect);
        }
        setCommonStyleImp(getMOModel(mCurrentInfo.getStyleId()), mCurrentInfo);
    }

    /**
     * Commits the region: it saves the normalized rectangle, hides the drag view, empties the
     * container and passes the info to the parameter handler. mCurrentInfo must be non-null.
     */
    private void endOSD() {
        RectF saveRect = mDragView.getShowRect();
        RectF rectLast = new RectF(saveRect.left / mLayoutWidth, saveRect.top / mLayoutHeight,
                saveRect.right / mLayoutWidth, saveRect.bottom / mLayoutHeight);
        mCurrentInfo.setShowRectF(rectLast);

        mCurrentInfo.getObject().quitEditCaptionMode(true);
        mDragView.setVisibility(View.GONE);
        mListener.getContainer().removeAllViews();
        // 添加任务
        mListener.getParamHandler().addMack(mCurrentInfo);
    }

    /**
     * When shown again, the container size is re-read and the current info's value goes to the
     * matching blur or pixel slot before addOSD rebuilds the overlay.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mLayoutWidth = mListener.getContainer().getWidth();
            mLayoutHeight = mListener.getContainer().getHeight();
            if (mCurrentInfo != null) {
                int index = getStyleIndex(mCurrentInfo.getStyleId());
                if (index >= 0 && index < mRgRbIds.length) {
                    if (index == 0) {
                        mBlurValue = mCurrentInfo.getValue();
                    } else if (index == 1) {
                        mPixelValue = mCurrentInfo.getValue();
                    }
                }
            }

            addOSD();
        }
    }

    /**
     * 通用标识Action
     *
     * @return 返回Action标识
     */
    @Override
    public int onBackPressed() {
        // With no current region, back is ignored; -1 is returned on every path.
        if (mCurrentInfo == null) return -1;
        // A new region is trimmed to a window of up to 3000 ms from the playhead.
        if (mCurrentInfo != null && !mEdit) {
            int margin = 3000;
            final int duration = mListener.getDuration();
            // Example: position 5000, duration 20000, theme tail 2000 gives min 4999 and max 7999;
            // at position 17950 the window is 17949 to 18000, only 51 ms, so a toast is shown and
            // nothing is saved.
            int min = Math.max(mListener.getCurrentPosition() - 1, 0);
            int max = Math.min(min + margin, duration - mListener.getParamHandler().getThemeLast());
            if ((max - min) < 100) {
                onToast(getString(R.string.al));
                return -1;
            }
            mCurrentInfo.setTimelineRange(min, max, false);
        }
        endOSD();
        mListener.onSure(true);
        if (!isPad) {
            mListener.onSelectData(mCurrentInfo.getId());
        }
        // Cleared after committing, so the next addOSD starts a new region unless setCurrentInfo
        // supplies one.
        mCurrentInfo = null;

        return -1;
    }

    @Override
    public void onGetPosition(int time) {
        // isRunning comes from the base class; positions are ignored while it is false.
        if (mCurrentInfo == null || mDragView == null || !isRunning) return;
        // Both range ends are inclusive; visibility is changed only when it differs, avoiding
        // redundant calls for each position.
        if (mCurrentInfo.getStart() <= time && mCurrentInfo.getEnd() >= time) {
            if (mDragView.getVisibility() != View.VISIBLE) {
                mDragView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mDragView.getVisibility() == View.VISIBLE) {
                mDragView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Setting an info before the panel is shown makes addOSD treat it as an edit of that region.
     */
    public void setCurrentInfo(MOInfo mCurrentInfo) {
        this.mCurrentInfo = mCurrentInfo;
    }
}
