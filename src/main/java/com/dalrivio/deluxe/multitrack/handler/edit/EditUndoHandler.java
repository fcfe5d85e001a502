/*
 * Keeps a bounded undo history and redo history for the editor and drives the undo and redo
 * buttons from them. Each edit arrives through addUndo and is pushed onto the front of the undo
 * deque. When the listener allows it, a tap pops the newest record and hands it to OnUndoListener
 * to apply, and the record the listener returns goes onto the other deque. A long press opens a
 * popup listing both histories by display name, where picking an entry moves several records at
 * once. Two name lists are kept in step with the deques for that popup, and judgeEnabled updates
 * the buttons after each change.
 */
package com.dalrivio.deluxe.multitrack.handler.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.adapter.StepAdapter;
import com.dalrivio.deluxe.multitrack.listener.VideoUndoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.UndoInfo;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.lite.R;

import java.util.ArrayList;
import java.util.Deque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * @desc 编辑功能撤销操作
 */
@SuppressLint("ClickableViewAccessibility")
public class EditUndoHandler implements VideoUndoHandlerListener {
    /**
     * 撤销 重做视图
     */
    private final ImageView mBtnUndo;
    /**
     * Redo button; judgeEnabled enables it only while the redo deque holds a record.
     */
    private final ImageView mBtnReduction;
    /**
     * 手势检测
     */
    private final GestureDetector mGestureDetectorUndo;
    /**
     * Detector for the redo button; it works like the undo detector but anchors the popup to this
     * button and redoes on a single tap.
     */
    private final GestureDetector mGestureDetectorReduction;
    /**
     * 最大步数.
     */
    private final int MAX_STEP = 30;
    /**
     * 撤销队列.
     */
    private final Deque<UndoInfo> mUndoInfoList = new LinkedBlockingDeque<>(MAX_STEP);
    /**
     * 逆撤销队列.
     */
    private final Deque<UndoInfo> mReductionInfoList = new LinkedBlockingDeque<>(MAX_STEP);

    /**
     * Must be an Activity, because showUndo casts it to dim and later restore the activity window.
     */
    private final Context mContext;
    /**
     * May be null; then taps do nothing and the popup never opens.
     */
    private final OnUndoListener mListener;

    /**
     * 撤销操作监听类.
     */
    public interface OnUndoListener {

        /**
         * 撤销逆撤销操作.
         *
         * @param boolReduction 是否撤销（false 为逆撤销）.
         * @param info          对应记录.
         * @param boolAll       是否多个（默认单个）.
         * @return 放入另一队列的记录.
         */
        UndoInfo onUndoReduction(boolean boolReduction, UndoInfo info, boolean boolAll);

        /**
         * 获取对应的逆操作.
         *
         * @param info 对应记录.
         * @return 对应逆操作记录.
         */
        UndoInfo getUndoReduction(UndoInfo info);

        /**
         * 是否允许撤销.
         */
        boolean isCanUndo();
    }

    /**
     * Both views must be ImageView instances, or the casts throw ClassCastException.
     */
    public EditUndoHandler(Context context, View btnUndo, View btnReduction, OnUndoListener listener) {
        mBtnUndo = (ImageView) btnUndo;
        mBtnReduction = (ImageView) btnReduction;
        mListener = listener;
        mContext = context;
        mGestureDetectorUndo = new GestureDetector(context, new UndoGestureDetector());
        mGestureDetectorReduction = new GestureDetector(context, new ReductionGestureDetector());
        // Every touch goes to a gesture detector, so taps and long presses are told apart there
        // rather than by click listeners.
        mBtnUndo.setOnTouchListener((v, event) -> mGestureDetectorUndo.onTouchEvent(event));
        mBtnReduction.setOnTouchListener((v, event) -> mGestureDetectorReduction.onTouchEvent(event));
        // Both deques are empty at this point, so both buttons start disabled.
        judgeEnabled();
    }

    /**
     * Created on the first popup and reused by later ones, so its item listener is replaced each
     * time the popup opens.
     */
    private StepAdapter mStepAdapter;
    /**
     * Display names for the undo deque, oldest first: the last element names the deque's first
     * (newest) record, so a push appends a name and a pop removes the last one.
     */
    private final ArrayList<String> mUndoInfos = new ArrayList<>();
    /**
     * Display names for the redo deque, kept in the same reversed order relative to that deque.
     */
    private final ArrayList<String> mReductionInfos = new ArrayList<>();

    /**
     * Builds a popup label from a localized label chosen by the record's mode, then a tab, then
     * the record's own name.
     */
    private String getName(UndoInfo undoinfo) {
        StringBuilder stringBuilder = new StringBuilder();
        int mode = undoinfo.getMode();
        // Several modes share one label here, as they do in later branches.
        if (mode == EditStaticCode.MODE_SPINDLE || mode == EditStaticCode.MODE_MEDIA || mode == EditStaticCode.MODE_FREEZE || mode == EditStaticCode.MODE_SWITCH_PIP) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.a3y));
        } else if (mode == EditStaticCode.MODE_TEXT) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_text));
        } else if (mode == EditStaticCode.MODE_TEXT_TEMPLATE) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.p2));
        } else if (mode == EditStaticCode.MODE_STICKER) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.p1));
        } else if (mode == EditStaticCode.MODE_MUSIC) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.oc));
        } else if (mode == EditStaticCode.MODE_SOUND) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.ow));
        } else if (mode == EditStaticCode.MODE_FICTITIOUS_CV) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.ahp));
        } else if (mode == EditStaticCode.MODE_RECORDING) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.nc));
        } else if (mode == EditStaticCode.MODE_PIP || mode == EditStaticCode.MODE_SWITCH_SPINDLE) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.om));
        } else if (mode == EditStaticCode.MODE_DOODLE) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_doodle));
        } else if (mode == EditStaticCode.MODE_MASK) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.ob));
        } else if (mode == EditStaticCode.MODE_EFFECT) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.nu));
        } else if (mode == EditStaticCode.MODE_ADJUST) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.n5));
        } else if (mode == EditStaticCode.MODE_FILTER) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.ny));
        } else if (mode == EditStaticCode.MODE_COVER) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.nl));
        } else if (mode == EditStaticCode.MODE_ENDING) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_ending));
        } else if (mode == EditStaticCode.MODE_ENDING_TEXT) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_ending));
        } else if (mode == EditStaticCode.MODE_WATERMARK) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.p9));
        } else if (mode == EditStaticCode.MODE_VOLUME) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.b02));
        } else if (mode == EditStaticCode.MODE_PROPORTION) {
            stringBuilder.append(mContext.getString(R.string.edit_menu_proportion));
        } else if (mode == EditStaticCode.MODE_MUSIC_PITCH) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.p6));
        } else if (mode == EditStaticCode.MODE_SOUND_EFFECT) {
            stringBuilder.append(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.p6));
        }

        // For a mode matched by no branch, the result is only a tab followed by the name.
        stringBuilder.append("\t").append(undoinfo.getName());
        return stringBuilder.toString();
    }

    /**
     * 撤销顶部样式视图显示.
     */
    private void showUndo(boolean show) {
        // The popup opens only when a listener exists and currently allows undo.
        if (mListener != null && mListener.isCanUndo()) {
            if (mStepAdapter == null) {
                mStepAdapter = new StepAdapter(mContext);
            }
            // A new popup and a freshly inflated view are built on each long press.
            PopupWindow mPopupWindow = new PopupWindow();
            View view = LayoutInflater.from(mContext).inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.nf, null);
            RecyclerView recyclerView = view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.azj);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL,
                    false));
            recyclerView.setAdapter(mStepAdapter);
            // Positions below the undo deque's size pick an undo entry; any higher position picks
            // a redo entry.
            mStepAdapter.setOnItemClickListener((position, mediaInfo) -> {
                int size = mUndoInfoList.size();
                if (position < size) {
                    //撤销操作
                    int undoListSize = mUndoInfoList.size();
                    for (int i = mUndoInfoList.size() - 1; i > position + 1; i--) {
                        // getUndoReduction only returns the inverse record, so these records are
                        // moved without being applied; only the final step goes through
                        // onClickUndo with boolAll true. With 5 records and position 1, the loop
                        // runs for i = 4 and 3, then onClickUndo moves a third, leaving 2 undo
                        // records.
                        UndoInfo info = mListener.getUndoReduction(mUndoInfoList.pollFirst());
                        if (mUndoInfos.size() > 0) {
                            mUndoInfos.remove(mUndoInfos.size() - 1);
                        }
                        if (info != null && mReductionInfoList.offerFirst(info)) {
                            mReductionInfos.add(getName(info));
                        }
                    }
                    // Picking the newest undo entry (position size - 1) moves nothing.
                    if (position < undoListSize - 1) {
                        onClickUndo(true);
                    }
                } else {
                    //逆撤销操作
                    for (int i = 0; i < position - size; i++) {
                        UndoInfo info = mListener.getUndoReduction(mReductionInfoList.pollFirst());
                        if (mReductionInfos.size() > 0) {
                            mReductionInfos.remove(mReductionInfos.size() - 1);
                        }
                        if (info != null && mUndoInfoList.offerFirst(info)) {
                            mUndoInfos.add(getName(info));
                        }
                    }
                    onClickReduction(true);
                }

                // Refreshes the buttons and the list after the deques change.
                judgeEnabled();
                mStepAdapter.addAll(mUndoInfos, mReductionInfos);
            });

            // Fills the list from both name lists before the popup is shown.
            mStepAdapter.addAll(mUndoInfos, mReductionInfos);
            view.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.l8).setOnClickListener(v -> {
                int undoSize = mUndoInfoList.size();
                // Undo all: the loop moves all but one record without applying them. With 3
                // records that is 2 loop moves, and onClickUndo below then applies and moves the
                // last one.
                for (int i = mUndoInfoList.size() - 1; i > 0; i--) {
                    UndoInfo info = mListener.getUndoReduction(mUndoInfoList.pollFirst());
                    if (mUndoInfos.size() > 0) {
                        mUndoInfos.remove(mUndoInfos.size() - 1);
                    }
                    if (info != null && mReductionInfoList.offerFirst(info)) {
                        mReductionInfos.add(getName(info));
                    }
                }
                // Skips the listener call when there was nothing to undo.
                if (undoSize > 0) {
                    onClickUndo(true);
                }
                judgeEnabled();
                mStepAdapter.addAll(mUndoInfos, mReductionInfos);
                // -1 clears the highlighted entry, since no undo entry remains to point at.
                mStepAdapter.setChecked(-1);
            });
            mPopupWindow.setContentView(view);
            // The popup has a fixed size of 140 by 200 dp.
            mPopupWindow.setWidth(CoreUtils.dip2px(mContext, 140));
            mPopupWindow.setHeight(CoreUtils.dip2px(mContext, 200));
            mPopupWindow.setAnimationStyle(magicvideo.videoeditor.videomaker.videocollage.R.style.a_y);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Dims the whole activity window to 60 percent while the popup is open; the dismiss
            // listener sets alpha back to 1.
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 0.6f;
            window.setAttributes(params);
            mPopupWindow.setOnDismissListener(() -> {
                Window w = ((Activity) mContext).getWindow();
                WindowManager.LayoutParams paramsOn = w.getAttributes();
                paramsOn.alpha = 1f;
                w.setAttributes(paramsOn);
            });
            // Focusable and outside-touchable, so a touch outside closes the popup and runs the
            // alpha restore.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            if (show) {
                // The -95 dp and -225 dp offsets shift the popup left and up from the anchor's
                // lower edge; with its 200 dp height, this places it above the button. The show
                // flag picks the undo or redo button as anchor.
                mPopupWindow.showAsDropDown(mBtnUndo, -CoreUtils.dip2px(mContext, 95), -CoreUtils.dip2px(mContext, 225));
            } else {
                mPopupWindow.showAsDropDown(mBtnReduction, -CoreUtils.dip2px(mContext, 95), -CoreUtils.dip2px(mContext, 225));
            }
        }
    }

    /**
     * 按钮控制.
     */
    private void judgeEnabled() {
        // Each button is enabled only while its deque holds at least one record.
        mBtnUndo.setEnabled(!mUndoInfoList.isEmpty());
        mBtnReduction.setEnabled(!mReductionInfoList.isEmpty());
    }

    public class UndoGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is needed for the detector to go on and report long
            // presses and taps.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // A long press opens the history popup anchored to the undo button.
            showUndo(true);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after a double tap has been ruled out, then undoes one step with boolAll
            // false.
            onClickUndo(false);
            return true;
        }
    }

    public class ReductionGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // Anchors the popup to the redo button instead.
            showUndo(false);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Redoes a single step with boolAll false.
            onClickReduction(false);
            return true;
        }
    }

    /**
     * 撤销按钮点击事件.
     */
    private void onClickUndo(boolean flag) {
        if (mListener == null) {
            return;
        }

        // Nothing happens while the listener forbids undo or the undo deque is empty.
        if (mListener.isCanUndo() && !mUndoInfoList.isEmpty()) {
            // The listener applies the newest record as an undo and returns the record to keep for
            // redo.
            UndoInfo undoinfo = mListener.onUndoReduction(true, mUndoInfoList.pollFirst(), flag);
            // The name is removed even when no record ends up on the redo deque.
            if (mUndoInfos.size() > 0) {
                mUndoInfos.remove(mUndoInfos.size() - 1);
            }
            // If the listener returns null, or the redo deque already holds 30 records, the
            // returned record and its name are not kept.
            if (undoinfo != null && mReductionInfoList.offerFirst(undoinfo)) {
                mReductionInfos.add(getName(undoinfo));
            }
            judgeEnabled();
        }
    }

    /**
     * 逆撤销按钮点击事件
     */
    private void onClickReduction(boolean flag) {
        if (mListener == null) {
            return;
        }
        if (mListener.isCanUndo() && !mReductionInfoList.isEmpty()) {
            // Mirrors onClickUndo in the other direction, with boolReduction false marking a redo.
            UndoInfo undoinfo = mListener.onUndoReduction(false, mReductionInfoList.pollFirst(), flag);
            if (mReductionInfos.size() > 0) {
                mReductionInfos.remove(mReductionInfos.size() - 1);
            }
            if (undoinfo != null && mUndoInfoList.offerFirst(undoinfo)) {
                mUndoInfos.add(getName(undoinfo));
            }
            judgeEnabled();
        }
    }

    /**
     * 修正队列
     */
    @Override
    public void deleteUndo() {
        // Discards the newest undo record and its name without calling the listener or saving
        // anything for redo.
        if (!mUndoInfoList.isEmpty()) {
            mUndoInfoList.pollFirst();
            if (mUndoInfos.size() > 0) {
                mUndoInfos.remove(mUndoInfos.size() - 1);
            }
        }
        judgeEnabled();
    }

    @Override
    public void addUndo(int mode, String modeName, ArrayList undoInfo) {
        // A null list is ignored and leaves both histories unchanged.
        if (undoInfo == null) {
            return;
        }

        // A new edit discards all redo records and their names.
        mReductionInfoList.clear();
        mReductionInfos.clear();
        // At 30 records, the oldest record (the deque's last, the name list's first) is dropped to
        // make room.
        if (mUndoInfoList.size() >= MAX_STEP) {
            mUndoInfoList.pollLast();
            mUndoInfos.remove(0);
        }
        UndoInfo info = new UndoInfo(mode, modeName, undoInfo);
        // If the offer still fails, one more oldest record is dropped and the offer is tried once
        // more.
        if (!mUndoInfoList.offerFirst(info)) {
            mUndoInfoList.pollLast();
            mUndoInfos.remove(0);
            if (mUndoInfoList.offerFirst(info)) {
                mUndoInfos.add(getName(info));
            }
        } else {
            mUndoInfos.add(getName(info));
        }
        // Re-enables the undo button now that it has at least one record.
        judgeEnabled();
    }
}
