/*
 * Edits the regions that blur, pixelate or otherwise cover parts of the video being edited. Each
 * MOInfo holds a normalized rectangle, a style id and a start and end time in milliseconds. The
 * entries in mMOInfoList come from TempVideoParams and are shown as bars on the OSDThumbNailLines
 * strip and as rows of a horizontal RecyclerView. The selected entry is reshaped through an
 * OSDCropView placed over the editor's sub-editor parent. Player position events move the scroll
 * view, progress text and crop frame, while drags on the scroll view, bars and crop frame seek the
 * player back. Confirming writes the list back to TempVideoParams, and discarding restores the
 * copies taken when the list was loaded.
 */
package com.dalrivio.lite.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.DewatermarkObject;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.OSDMOAdapter;
import com.dalrivio.lite.crop.OSDCropView;
import com.dalrivio.lite.demo.RemovewatermarkActivity;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.publik.fragment.IWindowFocusChangedCallback;
import com.dalrivio.publik.fragment.RBaseFragment;
import com.dalrivio.publik.fragment.helper.IFragmentHandler;
import com.dalrivio.publik.listener.ExitListener;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.MOFragmentModel;
import com.dalrivio.publik.ui.IThumbLineListener;
import com.dalrivio.deluxe.multitrack.model.SubInfo;
import com.dalrivio.publik.ui.edit.OSDThumbNailLines;
import com.dalrivio.publik.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.ScrollHandler;
import com.dalrivio.deluxe.multitrack.utils.StringUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.widgets.IViewTouchListener;
import com.dalrivio.publik.widgets.ScrollViewListener;
import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The host context must implement IVideoEditorHandler and the activity VideoHandleListener (see
 * onAttach). onCreateView then needs the sub-editor parent to be laid out, because style models
 * and pixel sizes are derived from its width and height.
 */
public class OSDToolFragment extends RBaseFragment implements IWindowFocusChangedCallback {
    private static final String TAG = "OSDToolFragment";
    /**
     * Set through setHandler; onLeftClick, onRightClick and the discard dialog call its
     * onBackPressed without a null check, so it must be set before any of them runs.
     */
    private IFragmentHandler mFragmentHandler;
    private ExitListener mExitListener;
    private IVideoEditorHandler mEditorHandler;
    /**
     * Id of the entry last opened by actLogic or a list-row click; the cancel and confirm buttons
     * reopen this entry afterwards.
     */
    private int recordId;
    /**
     * Built in onCreateView; the code reads indexes 0, 1 and 2 directly (blur, pixel and third
     * style button), so callers that add entries first check that at least three models exist.
     */
    private List<MOFragmentModel.MOModel> mModelList = new ArrayList<>();
    private DisplayMetrics mDisplay;
    private FrameLayout mLinearWords;
    private VirtualVideoView mPlayer;
    private VirtualVideo mVirtualVideo;
    /**
     * 确定
     */
    private Button btnSure;
    /**
     * 撤销
     */
    private Button btnCancel;

    /**
     * Style the current entry had when it was opened, captured in actLogic and the row-click
     * handler; onNoneEditUI reapplies this model.
     */
    private int oldStyleId;
    private SeekBar mStrengthBar;//0 - 100
    private TextView sbarText;//0 - 100
    /**
     * Last position written by setProgressTextImp; OsdSelect only considers entries whose time
     * range contains it.
     */
    private int currentprogress;
    /**
     * Position last sought while dragging a bar edge in updateThumb, used to throttle seeks to one
     * per offset milliseconds of movement.
     */
    private int handleprogress;

    private LinearLayout add_osd_btn;
    private RelativeLayout osdBarLayout;

    /**
     * Margin in milliseconds that keeps the playhead inside the entry picked while scrolling; for
     * an entry 1000–5000 at position 4990, 4990 > 4970 so the player seeks to 4970.
     */
    private final int OFF_TIME = 30;

    private VideoHandleListener mVideoHandleListener;
    private OSDThumbNailLines mSubtitleLine;
    private ImageView mTvAddSubtitle;
    private TimelineHorizontalScrollView mScrollView;
    private TextView mTvProgress, mTvDuration;

    private ImageView mPlayState;
    private View mAddLayout;
    private View mMenuLayout;
    private MOInfo mCurrentInfo;//当前的显示的mo
    /**
     * New entries go in at index 0 through saveToList; onAddListener refuses a fifth entry.
     */
    private ArrayList<MOInfo> mMOInfoList = new ArrayList<>();
    /**
     * Set when a bar is moved or an edit is saved; onBackPressed uses it to decide between
     * silently dropping a single entry and asking for confirmation.
     */
    private boolean mIsUpdate;

    /**
     * Deep copies taken by onListReset(true) at load time, restored when the user discards all
     * changes.
     */
    private ArrayList<MOInfo> mTempWordList = new ArrayList<>();
    /**
     * Snapshot filled by copyData before the style menu opens; cancelEdit compares it with
     * mMOInfoList index by index, so both lists must stay the same length and order.
     */
    private ArrayList<MOInfo> copyMOInfoList = new ArrayList<>();

    /**
     * Pixel size of the sub-editor parent, replaced in init; stored rectangles are multiplied by
     * these to get pixels.
     */
    private int mLayoutWidth = 1024;
    private int mLayoutHeight = 1024;

    private ImageView mRbClur;
    private ImageView mRbPixel;
    private ImageView mRbOsd;
    private RecyclerView mRecyclerView;
    private OSDMOAdapter mAdapter;
    private ScrollHandler mScrollHandler;
    /**
     * Margin in milliseconds used while dragging bar edges: seeks land offset (or offset / 2 on
     * release) inside the new edge.
     */
    private int offset = 50;
    /**
     * True until the add button is pressed; while true, initItemWord checks adapter row 0 instead
     * of the row of the opened entry.
     */
    private boolean defAdd = true;
    private boolean isEdit = false;
    /**
     * Result of the last OsdSelect: true when the touch was within 50 px of an entry visible at
     * currentprogress, which stops onCancelEdit from clearing the selection.
     */
    private boolean isCancel = false;
    /**
     * True while a bar on the strip is dragged; onScrollThumbHide leaves the crop frame alone
     * until onTouchUp clears it.
     */
    private boolean isScrollIngItem = false;
    /**
     * Shared by the three style buttons; the clicked view id picks the style in editLogicStyle.
     */
    private View.OnClickListener mOsdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            editLogicStyle(id);
        }
    };


    /**
     * Handles raw touches on the timeline scroll view: down and move seek the player to the
     * scrolled time, and up re-syncs the text and crop frame.
     */
    private IViewTouchListener mViewTouchListener = new IViewTouchListener() {
        @Override
        public void onActionDown() {
            pauseVideo();
            // While a new entry is being added, touch-down only pauses and does not seek.
            if (!isAddStep) {
                int time = mScrollView.getProgress();
                mEditorHandler.seekTo(time);
                setProgressText(time);
                onScrollThumbHLight(time);
            }
        }

        @Override
        public void onActionMove() {
            int time = mScrollView.getProgress();
            // Clamps the scroll time to 0..duration before seeking, e.g. 10500 in a 10000 ms video
            // becomes 10000.
            int pos = Math.max(0, Math.min(mEditorHandler.getDuration(), time));
            mEditorHandler.seekTo(pos);
            setProgressText(pos);
            onScrollThumbHLight(pos);
            // When getTopItem returns an entry for this position and no crop frame is shown, that
            // entry becomes current and the playhead is pulled OFF_TIME ms inside its range.
            MOInfo info = Utils.getTopItem(mMOInfoList, pos, -1);
            if (info != null) {
                if (mCropView.getVisibility() == View.GONE) {
                    mCurrentInfo = info;
                    int currentPosition = mEditorHandler.getCurrentPosition();
                    int max = mCurrentInfo.getEnd() - OFF_TIME;
                    if (currentPosition > max) {
                        mEditorHandler.seekTo(max);
                    } else if (currentPosition < mCurrentInfo.getStart() + OFF_TIME) {
                        mEditorHandler.seekTo(mCurrentInfo.getStart() + OFF_TIME);
                    }
                }
            } else {
                // No entry at this position, so nothing stays selected.
                mCurrentInfo = null;
            }
        }

        @Override
        public void onActionUp() {
            mScrollView.resetForce();
            int time = mScrollView.getProgress();
            int pos = Math.max(0, Math.min(mEditorHandler.getDuration(), time));
            setProgressText(pos);
            onScrollThumbHLight(pos);
        }
    };

    /**
     * Adds one region at the playhead. Any open entry is committed first, and isCanAdd can refuse.
     * A new MOInfo is bound to the player, placed from the playhead to the end of the video, and
     * opened in the crop frame. onRightClick then finishes the add step at once (isMenuIng is set
     * by onStartSub), and actLogic reopens the new entry for editing.
     */
    private void addOSD() {
        if (mCurrentInfo != null) {
            onEditSure();
        }
        int time = mEditorHandler.getCurrentPosition();
        if (!isCanAdd(time, true))
            return;
        isAddStep = true;
        mCurrentInfo = new MOInfo();
        try {
            mCurrentInfo.getObject().setVirtualVideo(mVirtualVideo, mPlayer);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mCurrentInfo.setId(Utils.getWordId());
        // Starts 10 ms before the playhead when that stays above zero: playhead 5000 gives start
        // 4990, playhead 5 keeps start 5.
        if (time - 10 > 0) {
            time -= 10;
        }
        mCurrentInfo.setTimelineRange(time, Utils.s2ms(mPlayer.getDuration()), false);
        // Placeholder bar 10 ms long; onRightClick widens it to the real range once the add step
        // ends.
        mSubtitleLine.addRect(time, time + 10, "", mCurrentInfo.getId());
        MOFragmentModel.MOModel model;
        // mIsMosaic defaults to true, selecting model 1 (the pixel button) with the strength bar
        // disabled; otherwise model 2, the third style.
        if (mIsMosaic) {
            model = mModelList.get(1);
            mStrengthBar.setEnabled(false);
        } else {
            model = mModelList.get(2);
        }
        mCurrentInfo.setStyleId(model.getType().ordinal());
        onStartSub();
        mCurrentInfo.getObject().quitEditCaptionMode(true);
        mPlayer.refresh();
        saveToList(mCurrentInfo);
        // With isMenuIng and isAddStep both set, this runs onSaveBtnItem and onCurrentSave, so the
        // entry is saved spanning from its start to the end of the video.
        onRightClick();
        // Index 0 is the new entry because saveToList puts an id not yet in the list at the head.
        actLogic(mMOInfoList.get(0));
        mCropView.mCropIndicators.get(1).setAlpha(255);
    }


    /**
     * Add button: needs the three style models and fewer than four entries, and pauses playback
     * before adding.
     */
    private View.OnClickListener onAddListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mModelList.size() < 3) {
                Log.e(TAG, "onAddListener: recovering sub data ...");
                return;
            }
            if (mMOInfoList.size() >= 4) {
                onToast(R.string.veliteuisdk_maxadd_4);
                return;
            }
            if (mEditorHandler != null && mEditorHandler.isPlaying()) {
                pauseVideo();
            }
            // From now on initItemWord checks the row of the opened entry rather than row 0.
            defAdd = false;
            addOSD();
        }
    };

    /**
     * 取消图层编辑
     */
    private View.OnClickListener btnCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelEdit(false);
        }
    };

    /**
     * Reverts each entry whose object text differs from its snapshot in copyMOInfoList at the same
     * index. The live object is removed, and the snapshot is put back with its style and rectangle
     * reapplied. The menu is then closed and, unless noOnEditWordImp is true, the entry recordId
     * is reopened.
     */
    private void cancelEdit(boolean noOnEditWordImp) {

        for (int i = 0; i < mMOInfoList.size(); i++) {
            // Compares only the part of each object's toString picked by subString, so entries
            // whose style, rectangle or value did not change keep their live object.
            if (!subString(mMOInfoList.get(i)).equals(subString(copyMOInfoList.get(i)))) {
                mMOInfoList.get(i).getObject().remove();
                mMOInfoList.set(i, copyMOInfoList.get(i));
                MOInfo info = copyMOInfoList.get(i);
                RectF rectF = copyMOInfoList.get(i).getShowRectF();
                onItemMosaicChecked(mModelList.get(info.getStyleId()), rectF, info);
            }
        }
        mCropView.mCropIndicators.get(1).setAlpha(255);

        isAddStep = false;
        mCropView.setVisibility(View.GONE);
        mMenuLayout.setVisibility(View.GONE);
        mAddLayout.setVisibility(View.VISIBLE);
        mPlayer.refresh();
        if (!noOnEditWordImp)
            actLogic(mMOInfoList.get(getIndex(recordId)));
    }

    /**
     * 保存
     */
    private View.OnClickListener btnSureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Commits the open entry, then reopens the same entry so it stays selected.
            saveEdit();
            actLogic(mMOInfoList.get(getIndex(recordId)));
        }
    };

    private View.OnClickListener onStateChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Play/pause toggle; starting within 300 ms of the end rewinds first, e.g. position
            // 9800 in a 10000 ms video seeks to 0 before playing.
            if (mEditorHandler.isPlaying()) {
                pauseVideo();
            } else {
                if (Math.abs(mEditorHandler.getCurrentPosition() - mEditorHandler.getDuration()) < 300) {
                    mEditorHandler.seekTo(0);
                }
                if (removewatermarkActivity != null) {
                    removewatermarkActivity.popupDottedTips.dismissPopOSD();
                }
                playVideo();
            }
        }
    };

    /**
     * Linear search by id, true if any entry in mMOInfoList has it.
     */
    private boolean checkExit(int id) {
        boolean isExit = false;
        for (int i = 0; i < mMOInfoList.size(); i++) {
            if (mMOInfoList.get(i).getId() == id) {
                isExit = true;
                break;
            }
        }
        return isExit;
    }

    /**
     * check title visible
     */
    private void checkTitleLayout() {
        // With no entries or the menu open, the title shows when the menu is open or bGoneMenu is
        // false, and tmpBar shows when bGoneMenu is false; otherwise the title is hidden.
        if (mMOInfoList.size() <= 0 || isMenuIng) {
            tvTitle.setVisibility(isMenuIng || (!bGoneMenu) ? View.VISIBLE : View.GONE);
            if (!bGoneMenu) {
                setViewVisibility(R.id.tmpBar, true);
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Both casts throw ClassCastException if the host does not implement the interfaces; every
     * later editor call depends on mEditorHandler set here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mVideoHandleListener = (VideoHandleListener) getActivity();
        mEditorHandler = (IVideoEditorHandler) context;
    }


    public void setHandler(IFragmentHandler handler) {
        this.mFragmentHandler = handler;
    }

    /**
     * Returns 1 only when the caller may leave at once (direct entry with a single untouched
     * entry, whose object is removed). Returns -1 when the open menu entry was discarded or a
     * confirmation dialog was shown for an unchanged list. Returns 0 after pausing and showing the
     * dialog when there are changes.
     */
    @Override
    public int onBackPressed() {
        if (mIsEnter && mMOInfoList.size() == 1 && !mIsUpdate) {
            mMOInfoList.get(0).getObject().remove();
            return 1;
        } else if (isMenuIng) {//正在编辑OSD对象中
            onMenuBackPressed();
            isMenuIng = false;
            mAdapter.addAll(mMOInfoList, -1);
            resetMenuUI();
            checkTitleLayout();
            isAddStep = false;
            // Clears the remembered selection so position updates no longer show a crop frame for
            // it.
            lastPreId = -1;
            onScrollProgress(mEditorHandler.getCurrentPosition());
            return -1;
        } else if (CommonStyleUtils.isEqualsSource(mMOInfoList, TempVideoParams.getInstance().getMosaicDuraionChecked())
                && !mIsUpdate) {
            onShowAlert();
            return -1;
        } else {
            pauseVideo();
            onShowAlert();
            return 0;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "";
    }

    /**
     * onAttach must already have run, and initView must run before init because init uses the
     * views it finds. The strip is then moved to the player's current position without scrolling
     * the list.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        enableScrollListener = false;
        mRoot = inflater.inflate(R.layout.veliteuisdk_fragment_osd_layout_tool, container, false);
        mStrengthBar = (SeekBar) $(R.id.sbarStrength);
        sbarText = (TextView) $(R.id.sbarText);


        osdBarLayout = (RelativeLayout) $(R.id.osdBarLayout);// osd关闭透明度调节
        mLinearWords = mEditorHandler.getSubEditorParent();
        // Style models take the sub-editor parent's current pixel size, so it needs a non-zero
        // layout here.
        mModelList = new MOFragmentModel(mLinearWords.getWidth(), mLinearWords.getHeight()).getOSDData(getContext());

        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                isFromUser = fromUser;
                if (fromUser) {
                    if (mCurrentInfo != null) {
                        // Applies the strength only when the bar moved more than 5 steps since the
                        // last applied value; if the bar's max is 100, 40 to 44 is skipped and 46
                        // sets 0.46.
                        if (Math.abs(lastProgress - progress) > 5) {
                            lastProgress = progress;
                            mCurrentInfo.setValue(progress / (mStrengthBar.getMax() + 0.0f));
                        }
                    }
                    sbarText.setText("" + progress);
                }
            }

            // Per-listener state: whether the last change came from the user, and the last
            // progress applied to the entry.
            private boolean isFromUser;
            private int lastProgress = -1;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the final position on release so a move smaller than the throttle step
                // is not lost.
                if (isFromUser && mCurrentInfo != null) {
                    mCurrentInfo.setValue(seekBar.getProgress() / (mStrengthBar.getMax() + 0.0f));
                }
            }
        });


        initView();
        init();
        int pos = mEditorHandler.getCurrentPosition();
        mScrollView.setPreScrollX(getScrollX(pos));
        setProgressText(pos, false);
        return mRoot;
    }

    /**
     * Removes the pending restoreDataRunnable so it cannot fill the strip after destruction, and
     * clears bUIPrepared so a new view fills it again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bUIPrepared = false;
        mHandler.removeCallbacks(restoreDataRunnable);
        if (mSubtitleLine != null) {
            mSubtitleLine.recycle(true);
        }
        mModelList.clear();
    }

    /**
     * Undoes the listener registrations made in init and initView before the views go away.
     */
    @Override
    public void onDestroyView() {
        mEditorHandler.unregisterEditorProgressListener(mEditorPreviewPositionListener);
        mSubtitleLine.setSubtitleThumbNailListener(null);
        mScrollView.removeScrollListener(mThumbOnScrollListener);
        mScrollView.setViewTouchListener(null);
        super.onDestroyView();
    }

    /**
     * Converts milliseconds to strip pixels using strip width over mDuration, the duration read in
     * init.
     */
    private int getScrollX(long pos) {
        return (int) (mSubtitleLine.getThumbWidth() / mDuration * pos);
    }

    /**
     * Stores the two flags in the fragment arguments under the keys shown.
     */
    public static OSDToolFragment newInstance(boolean isSingleFunction, boolean isSamll) {
        OSDToolFragment f = new OSDToolFragment();
        Bundle args = new Bundle();
        args.putBoolean("Small_function", isSamll);
        args.putBoolean("param_gone_bottom_menu", isSingleFunction);
        f.setArguments(args);
        return f;
    }

    /**
     * Marks direct entry; onBackPressed and the end of init check mIsEnter.
     */
    public void setEnterDirectly() {
        this.mIsEnter = true;
    }

    /**
     * Opens with a new region added at the current playhead, unless isCanAdd refuses it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        checkTitleLayout();
        mAdapter.addAll(mMOInfoList, -1);
        addOSD();
    }

    /**
     * Closing the menu first lets onBackPressed take its non-menu branches; the fragment leaves
     * here only when onBackPressed returns 1.
     */
    @Override
    public void onLeftClick() {
        if (mMenuLayout.getVisibility() == View.VISIBLE) {
            isMenuIng = false;
        }
        if (onBackPressed() == 1) {
            mPlayer.refresh();
            mCropView.setVisibility(View.GONE);
            mFragmentHandler.onBackPressed();
        }
    }

    /**
     * With the menu open this saves the entry: an add step gets its full range on the strip and is
     * finished by onCurrentSave, while an edit just closes the menu. Without the menu it commits
     * the crop rectangle, saves everything, stores the list in TempVideoParams and leaves.
     */
    @Override
    public void onRightClick() {
        if (isMenuIng) {
            onSaveBtnItem(Utils.s2ms(mPlayer.getDuration()), false);
            if (isAddStep) {
                if (mCurrentInfo != null) {
                    mSubtitleLine.showCurrent(mCurrentInfo.getId());
                    long start = mCurrentInfo.getStart();
                    mSubtitleLine.update(mCurrentInfo.getId(), start, mCurrentInfo.getEnd());
                    mTvAddSubtitle.setEnabled(true);
                    onCurrentSave(mCurrentInfo.getEnd() / 1000.0f);
                }
            } else {
                mCurrentInfo = null;
                resetMenuUI();
                checkTitleLayout();
                mAdapter.addAll(mMOInfoList, -1);
            }
            mIsUpdate = true;
        } else {
            if (mCurrentInfo != null) {
                onEditSure();
                mCurrentInfo = null;
            }
            mCropView.setVisibility(View.GONE);
            onBackToActivity(true);
            TempVideoParams.getInstance().setMosaicList(mMOInfoList);
            mFragmentHandler.onBackPressed();
        }
        lastPreId = -1;
    }

    /**
     * Throws away the entry being edited from the strip, the video and the list. If the list held
     * a different object under the same id, that object is removed from the video as well.
     */
    private void onMenuBackPressed() {
        if (mCurrentInfo != null) {
            mSubtitleLine.removeById(mCurrentInfo.getId());
            mCurrentInfo.getObject().remove();
            int index = getIndex(mCurrentInfo.getId());
            if (index >= 0) {
                MOInfo info = mMOInfoList.remove(index);
                if (info != mCurrentInfo) {
                    info.getObject().remove();
                }
            }
            mCurrentInfo = null;
            mPlayer.refresh();
        }
        onMenuViewOnBackpressed();

        // Re-syncs progress text and crop visibility with the scroll view.
        mViewTouchListener.onActionUp();
        unRegisterDrawRectListener();
    }

    private void onMenuViewOnBackpressed() {
        if (mMenuLayout.getVisibility() == View.VISIBLE) {
            mMenuLayout.setVisibility(View.GONE);
        }
        if (mAddLayout.getVisibility() != View.VISIBLE) {
            mAddLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirming removes every live region, rebinds the load-time copies to the player, stores
     * them as the mosaic list and leaves; cancelling does nothing.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.veliteuisdk_dialog_tips),
                mContext.getString(R.string.veliteuisdk_cancel_all_changed),
                mContext.getString(R.string.veliteuisdk_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, mContext.getString(R.string.veliteuisdk_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCurrentInfo = null;
                        for (MOInfo info : mMOInfoList) {
                            info.getObject().remove();
                        }
                        for (MOInfo info : mTempWordList) {
                            try {
                                info.getObject().setVirtualVideo(mVirtualVideo, mPlayer);
                                info.getObject().quitEditCaptionMode(true);
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        TempVideoParams.getInstance().setMosaicList(mTempWordList);
                        if (mExitListener != null) {
                            mExitListener.exit(1);
                        }
                        onBackToActivity(false);
                        dialog.dismiss();
                        mFragmentHandler.onBackPressed();
                    }
                }, false, null).show();
    }

    /**
     * With an exit listener the method only saves or backs out through the editor. Otherwise it
     * also restores the load-time values on back, recycles the strip, clears bUIPrepared and
     * resets the editing UI.
     */
    private void onBackToActivity(boolean isSave) {
        if (mExitListener != null) {
            if (isSave) {
                onSaveToList(true);
                if (mCurrentInfo != null)
                    mCurrentInfo.getObject().quitEditCaptionMode(true);
                mEditorHandler.onSure();
            } else {
                mEditorHandler.onBack();
            }
            return;
        }
        mIsUpdate = false;
        if (isSave) {
            onSaveToList(true);
            if (mCurrentInfo != null)
                mCurrentInfo.getObject().quitEditCaptionMode(true);
            mEditorHandler.onSure();
        } else {
            unRegisterDrawRectListener();
            if (mCurrentInfo != null) {
                mCurrentInfo.getObject().quitEditCaptionMode(false);
            }
            int size = mMOInfoList.size();
            // Copies load-time values back by position, bounded by the shorter list, so entries
            // added since loading keep their current values.
            for (int i = 0; i < size && i < mTempWordList.size(); i++) {
                mMOInfoList.get(i).set(mTempWordList.get(i));
            }
            mEditorHandler.onBack();
        }

        if (mSubtitleLine != null)
            mSubtitleLine.recycle();

        bUIPrepared = false;
        onNoneEditUI();
    }

    /**
     * Does nothing while the style menu is open. Otherwise it leaves edit mode for the current
     * entry, clears the selection on the strip and list, hides the crop frame and resets the play
     * icon.
     */
    public void onNoneEditUI() {
        if (mMenuLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mCurrentInfo != null) {
            mCurrentInfo.getObject().quitEditCaptionMode(true);
            if (mMenuLayout.getVisibility() == View.VISIBLE) {
                isAddStep = false;
                mMenuLayout.setVisibility(View.GONE);
                mAddLayout.setVisibility(View.VISIBLE);
                onItemMosaicChecked(mModelList.get(oldStyleId));
                mCurrentInfo.getObject().quitEditCaptionMode(true);
            }
            mCurrentInfo = null;
        }
        lastPreId = -1;
        mSubtitleLine.setShowCurrentFalse();
        mAdapter.setChecked(-1);
        mCropView.setVisibility(View.GONE);
        isEdit = false;
        isMenuIng = false;
        setImage(R.drawable.veliteuisdk_tool_edit_music_play);
    }

    /**
     * The start, floored at 0, must not exceed a limit computed by
     * GeneralHelpers.subtractMinQuotient from duration − 10; past it adding fails, with a toast
     * when isToast is true.
     */
    private boolean isCanAdd(int start, boolean isToast) {
        int end = mEditorHandler.getDuration() - 10;
        if (Math.max(start, 0) > GeneralHelpers.subtractMinQuotient(end, 20, 500, end)) {
            if (isToast) {
                onToast(R.string.addosd_video_between_failed);
            }
            return false;
        }
        return true;
    }

    /**
     * When the strip still has a bar for the current id, the crop rectangle replaces the entry's
     * rectangle only if it differs from lastRectF, the rectangle at open time. With no bar, the
     * selection is dropped instead.
     */
    private void onEditSure() {
        if (mSubtitleLine.getCurrent(mCurrentInfo.getId()) != null) {
            RectF rectF = mCropView.getCropF();
            if (rectF != null) {
                if (lastRectF != null) {
                    if (!rectF.equals(lastRectF)) {
                        mCurrentInfo.setShowRectF(new RectF(rectF));
                    }
                }
            }
            lastRectF = null;
        } else {
            isAddStep = false;
            resetMenuUI();
            mSubtitleLine.setShowCurrentFalse();
            mCurrentInfo = null;
        }
    }

    /**
     * Ends the add step at second seconds, converted to milliseconds. An entry whose start is not
     * before its end loses its bar instead of being saved; e.g. start 3000 with end 3000 removes
     * the bar.
     */
    private void onCurrentSave(float second) {

        if (mCurrentInfo != null) {
            pauseVideo();
            if (isAddStep) {
                mCurrentInfo.setEnd(Utils.s2ms(second));
            }
            if (mCurrentInfo.getStart() < mCurrentInfo.getEnd()) {
                mSubtitleLine.update(mCurrentInfo.getId(), mCurrentInfo.getStart(), mCurrentInfo.getEnd());
                saveToList(mCurrentInfo);
            } else {
                mSubtitleLine.removeById(mCurrentInfo.getId());
            }
            checkTitleLayout();
            mAdapter.addAll(mMOInfoList, -1);
            mCurrentInfo = null;
        }
        isAddStep = false;
        mCropView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Shrinks the add button back to its content now that the list is shown; deleteItemImp
        // widens it to full width when the list becomes empty.
        ViewGroup.LayoutParams layoutParams = add_osd_btn.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        add_osd_btn.setLayoutParams(layoutParams);
        resetMenuUI();
    }


    /**
     * Hides the crop frame and commits the current entry; isRepeat also restarts playback (through
     * saveInfo) and clears the strip's current bar.
     */
    private void onSaveToList(boolean isRepeat) {
        unRegisterDrawRectListener();
        saveInfo(isRepeat);
        if (isRepeat) {
            mSubtitleLine.clearCurrent();
        }
    }

    private boolean mIsEnter = false;

    /**
     * Takes the crop rectangle into the entry. An add step then sets its end through onWordEnd and
     * seeks back to its start, while an edit just saves. Both close the menu and dismiss the
     * loading dialog opened by onSaveBtnItem.
     */
    private void onSaveBtnItemImp(int endTime, boolean isSafe) {
        mCurrentInfo.setShowRectF(mCropView.getCropF());
        if (isAddStep) {
            unRegisterDrawRectListener();
            int start = mCurrentInfo.getStart();
            onWordEnd(endTime, isSafe);
            mPlayer.refresh();
            mEditorHandler.seekTo(start);
        } else {
            mSubtitleLine.setShowCurrentFalse();
            onSaveToList(false);
            mPlayer.refresh();
        }
        onMenuViewOnBackpressed();
        isMenuIng = false;
        SysAlertDialog.cancelLoadingDialog();
    }

    /**
     * The save runs synchronously, so the loading dialog is dismissed by onSaveBtnItemImp before
     * this returns.
     */
    private void onSaveBtnItem(final int endTime, final boolean isSafe) {
        SysAlertDialog.showLoadingDialog(mContext, R.string.veliteuisdk_isloading);
        onSaveBtnItemImp(endTime, isSafe);
    }

    private RectF lastRectF = null;

    /**
     * Restores the title bar through mBarCallBack when one is set.
     */
    private void resetMenuUI() {
        if (mBarCallBack != null) {
            mBarCallBack.onTitleBar(true);
        }
    }

    /**
     * Saves the open entry, clears the selection and refreshes the title and list.
     */
    private void saveEdit() {
        onSaveBtnItem(Utils.s2ms(mPlayer.getDuration()), false);
        mCurrentInfo = null;
        resetMenuUI();
        checkTitleLayout();
        mAdapter.addAll(mMOInfoList, -1);
        mIsUpdate = true;
        lastPreId = -1;
    }

    /**
     * Leaves edit mode on the entry, hides the crop frame, optionally restarts playback and stores
     * the entry by id.
     */
    private void saveInfo(boolean isResume) {
        if (mCurrentInfo != null) {
            mCurrentInfo.getObject().quitEditCaptionMode(true);
            unRegisterDrawRectListener();
            if (isResume && mEditorHandler != null) {
                mEditorHandler.start();
            }
            saveToList(mCurrentInfo);
        }
    }

    /**
     * 替换已有的同id项，否则插入到列表头部
     */
    private void saveToList(MOInfo info) {
        // Because unseen ids go to the head, addOSD can read the new entry at index 0.
        int index = getIndex(info.getId());
        if (index > -1) {
            mMOInfoList.set(index, info);
        } else {
            mMOInfoList.add(0, info);
        }
    }

    /**
     * 结束
     *
     * @param endTime -1 取时间线上的范围，<0 取当前播放位置，否则设置为结束时间
     */
    private void onWordEnd(int endTime, boolean isSafe) {
        // After the end is set, the bar covers the full range only when isSafe is true, otherwise
        // start to start + 10. Its label is cleared if the id is in the list and the bar removed
        // if not; e.g. start 4990 with isSafe false gives a bar 4990–5000.
        if (mCurrentInfo == null) return;
        pauseVideo();
        if (-1 == endTime) {
            int[] timestamp = mSubtitleLine.getCurrent(mCurrentInfo.getId());
            if (timestamp != null) {
                mCurrentInfo.setTimelineRange(timestamp[0], timestamp[1], false);
            }
        } else {

            if (endTime < 0) {
                endTime = mEditorHandler.getCurrentPosition();
            }
            mCurrentInfo.setEnd(endTime, false);
        }
        onSaveToList(false);
        int start = mCurrentInfo.getStart();
        int end;
        if (isSafe) {
            end = mCurrentInfo.getEnd();
        } else {
            end = start + 10;
        }
        mSubtitleLine.replace(mCurrentInfo.getId(), start, end);
        if (checkExit(mCurrentInfo.getId())) {
            mSubtitleLine.replace(mCurrentInfo.getId(), "");
        } else {
            mSubtitleLine.removeById(mCurrentInfo.getId());
        }
    }

    /**
     * An empty stored rectangle gets the style model's default rectangle and type, while a set one
     * keeps its rectangle and only takes the type. The rectangle is scaled to pixels and loaded
     * into the crop frame bounded by the layout, and the matching list row is checked.
     */
    public void initItemWord(MOInfo info) {
        MOFragmentModel.MOModel moModel = getMOModel(info.getStyleId());
        RectF rf;
        RectF rectF = info.getShowRectF();
        if (rectF.isEmpty()) {
            rf = new RectF(moModel.getRectF());
            try {
                info.getObject().setMORectF(moModel.getType(), moModel.getRectF());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        } else {
            try {
                info.getObject().setMOType(moModel.getType());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            rf = new RectF(rectF);
        }
        fixClipPx(rf);
        mCropView.initialize(rf, new RectF(0, 0, mLayoutWidth, mLayoutHeight), 0);
        mCropView.setVisibility(View.VISIBLE);
        if (defAdd) {
            mAdapter.setChecked(0);
        } else {
            mAdapter.setChecked(getIndex(info.getId()));
        }
    }

    /**
     * Bar drags on the strip: updateThumb records the dragged id and range and seeks as the edges
     * move, and onTouchUp applies the range to the entry.
     */
    private IThumbLineListener mThumbLineListener = new IThumbLineListener() {

        @Override
        public void onTouchUp() {
            int isLeftOrRight = mSubtitleLine.getPressedThumb();
            // Pressed thumb 1 seeks offset / 2 inside the new start and 2 offset / 2 inside the
            // new end; start 2000 seeks to 2025.
            if (isLeftOrRight == 1) {
                mEditorHandler.seekTo(tempStart + offset / 2);
            } else if (isLeftOrRight == 2) {
                mEditorHandler.seekTo(tempEnd - offset / 2);
            }
            isScrollIngItem = false;
            int pos = mEditorHandler.getCurrentPosition();
            int index = getIndex(tempId);
            if (index >= 0) {
                MOInfo info = mMOInfoList.get(index);
                mCurrentInfo = info;
                if (info != null && tempId == info.getId()) {
                    if (mEditorHandler != null && mEditorHandler.isPlaying()) {
                        pauseVideo();
                    }
                    onScrollProgress(pos);
                    try {
                        info.getObject().setVirtualVideo(mVirtualVideo, mPlayer);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    // The object takes its range in seconds, converted from the raw dragged
                    // milliseconds.
                    info.getObject().setTimelineRange(Utils.ms2s(tempStart), Utils.ms2s(tempEnd));
                    mPlayer.refresh();
                    mMOInfoList.set(index, info);
                }
            }
            int id = getIndex(tempId);
            if (id >= 0) {
                MOInfo info = mMOInfoList.get(id);
                // Shows the crop frame only if the playhead is still inside the entry's range
                // after the drag.
                if (info.getStart() <= pos && pos <= info.getEnd()) {
                    mCropView.setVisibility(View.VISIBLE);
                } else {
                    mCropView.setVisibility(View.GONE);
                }
            }
            // Clears the dragged id so a later touch-up without a drag finds no entry.
            tempId = 0;
        }

        private int tempId;
        private int tempEnd;
        private int tempStart;
        public boolean overall;

        @Override
        public void updateThumb(int id, int start, int end) {
            tempId = id;
            overall = false;
            mIsUpdate = true;
            tempStart = start;
            tempEnd = end;

            // Only the local start is corrected by the editor; tempStart keeps the raw value for
            // onTouchUp.
            start = mEditorHandler.getEditor().getCorrectTimeStamp(start);

            if (mEditorHandler != null) {
                int pos = mScrollView.getProgress();
                int isLeftOrRight = mSubtitleLine.getPressedThumb();
                if (isLeftOrRight == 1 || isLeftOrRight == 2) {
                    isScrollIngItem = true;
                    setProgressTextImp(pos);
                    // Seeks at most once per offset milliseconds of edge movement; with
                    // handleprogress 1000 and tempStart 1060, it seeks to the corrected start +
                    // 50.
                    if (Math.abs(handleprogress - tempStart) >= offset && isLeftOrRight == 1) {
                        handleprogress = start;
                        mEditorHandler.seekTo(handleprogress + offset);
                    }
                    if (Math.abs(handleprogress - tempEnd) >= offset && isLeftOrRight == 2) {
                        handleprogress = end;
                        mEditorHandler.seekTo(handleprogress - offset);
                    }
                } else {
                    // Any other pressed value counts as moving the whole bar; for value 0 the
                    // player follows the scroll position.
                    isScrollIngItem = true;
                    overall = true;
                    if (isLeftOrRight == 0) {
                        mEditorHandler.seekTo(pos);
                        setProgressTextImp(pos);
                    }
                }
            }
        }

        @Override
        public void onDown() {
            pauseVideo();
            if (removewatermarkActivity != null) {
                removewatermarkActivity.popupDottedTips.dismissPopOSD();
            }
        }

        @Override
        public void onCheckItem(boolean isCheck, int id) {
            pauseVideo();
        }

        // Lets the editor know bar data was removed from the strip.
        @Override
        public void onDataRemove() {
            mEditorHandler.onTagDataChange();
        }
    };

    /**
     * 设置RectF，绑定显示
     */
    private void mShowRectF() {
        if (mCurrentInfo != null) {
            if (mEditorHandler != null && mEditorHandler.isPlaying()) {
                pauseVideo();
            }
            mCurrentInfo.setShowRectF(mCropView.getCropF());
            mCurrentInfo.getObject().quitEditCaptionMode(true);
            saveToList(mCurrentInfo);
            mAdapter.addAll(mMOInfoList, mAdapter.getChecked());
        }
    }


    private int mDuration = 1000;

    /**
     * Reads the video, player, duration and layout size from the editor, then adds a hidden crop
     * frame over the sub-editor parent and wires its touch, edge and tap callbacks. It then loads
     * the list from TempVideoParams with load-time copies and sets up the strip. It registers for
     * player positions and fills the strip 100 ms later unless it is already prepared.
     */
    private void init() {

        mVirtualVideo = mEditorHandler.getEditorVideo();
        mPlayer = mEditorHandler.getEditor();
        mDuration = mEditorHandler.getDuration();
        isAddStep = false;
        mLayoutWidth = mLinearWords.getWidth();
        mLayoutHeight = mLinearWords.getHeight();

        mCropView = new OSDCropView(mContext);

        {
            // No shadow and no selection frame; stays hidden until an entry is opened.
            mCropView.setOverlayShadowColor(0);
            mCropView.setEnableDrawSelectionFrame(false);
            mCropView.setVisibility(View.GONE);
        }
        mCropView.setTouchListener(new OSDCropView.ITouchListener() {
            @Override
            public void onTouchDown() {
                if (mEditorHandler != null && mEditorHandler.isPlaying()) {
                    pauseVideo();
                }
                if (removewatermarkActivity != null) {
                    removewatermarkActivity.popupDottedTips.dismissPopOSD();
                }
            }

            @Override
            public void onMove() {
                mShowRectF();
            }

            @Override
            public void onTouchUp() {
                mShowRectF();
            }
        });
        mCropView.setEdgeListener(new OSDCropView.EdgeListener() {
            @Override
            public void onEdge() {
                // Entering the style menu snapshots the list so cancelEdit can revert it, then
                // opens the entry last selected.
                if (mModelList.size() < 3) {
                    Log.e(TAG, "onAddListener: recovering sub data ...");
                    return;
                }
                if (mEditorHandler != null && mEditorHandler.isPlaying()) {
                    pauseVideo();
                }
                copyData(mMOInfoList);
                editOSD();
            }

            // Deletes the current entry. When the style menu is open it also closes it and
            // rebuilds the snapshot with only ids still in the list, in list order.
            // cancelEdit(true) then compares matching positions and does not reopen the deleted
            // entry.
            @Override
            public void onDelete() {
                pauseVideo();
                if (mCurrentInfo != null) {
                    // deleteItemImp returns the list's object for this id; if that is not the
                    // current object, the current one is removed from the video too.
                    if (deleteItemImp(mCurrentInfo.getId()) != mCurrentInfo) {
                        mCurrentInfo.getObject().remove();
                        mPlayer.refresh();
                    }
                    mCurrentInfo = null;
                }
                mPlayer.refresh();
                mAdapter.addAll(mMOInfoList, -1);
                mSubtitleLine.setShowCurrentFalse();
                isEdit = false;

                if (mMenuLayout.getVisibility() == View.VISIBLE) {
                    mMenuLayout.setVisibility(View.GONE);
                    mAddLayout.setVisibility(View.VISIBLE);
                    mCropView.mCropIndicators.get(1).setAlpha(255);
                    ArrayList<MOInfo> moInfos = new ArrayList<>();
                    //删除数据
                    for (int i = 0; i < mMOInfoList.size(); i++) {
                        for (int j = 0; j < copyMOInfoList.size(); j++) {
                            if (mMOInfoList.get(i).getId() == copyMOInfoList.get(j).getId())
                                moInfos.add(copyMOInfoList.get(j));
                        }
                    }
                    copyData(moInfos);

                    cancelEdit(true);
                }

            }
        });
        mCropView.setisOSDListener(new OSDCropView.isOSDListener() {
            @Override
            public void onisOSD(float x, float y) {
                // A tap on the video selects the smallest entry under the touch point that is
                // visible at the current time.
                OsdSelect(x, y);

            }

            @Override
            public void onCancelEdit(float x, float y) {

                // A tap that the last OsdSelect found too far from every visible entry clears the
                // selection.
                if (!isCancel) {
                    onNoneEditUI();
                }

            }
        });

        // The crop frame lives inside the editor's sub-editor parent, the same view whose size
        // fixed mLayoutWidth and mLayoutHeight.
        mLinearWords.addView(mCropView);

        mMenuLayout.setVisibility(View.GONE);
        mAddLayout.setVisibility(View.VISIBLE);

        onListReset(true);

        onInitThumbTimeLine();

        setImage(R.drawable.veliteuisdk_tool_edit_music_play);

        mEditorHandler.registerEditorPositionListener(mEditorPreviewPositionListener);
        // Skips the delayed strip fill when data is already prepared; onDestroy and
        // onBackToActivity clear the flag.
        if (!bUIPrepared)
            mHandler.postDelayed(restoreDataRunnable, 100);
        mSubtitleLine.setCantouch(true);
        mSubtitleLine.setMoveItem(true);


        int currentPosition = mEditorHandler.getCurrentPosition();
        boolean isContains = containsItem(mMOInfoList, currentPosition);

        // The menu is hidden and direct entry forgotten unless the fragment was entered directly
        // with no entry covering the current position.
        if (!mIsEnter || isContains) {
            mMenuLayout.setVisibility(View.GONE);
            mIsEnter = false;
        }

    }


    /**
     * Refills mMOInfoList with the same objects held by TempVideoParams, so edits affect them
     * before any save. isTemp also clears and refills the deep load-time copies.
     */
    private void onListReset(boolean isTemp) {
        if (isTemp)
            mTempWordList.clear();
        List<MOInfo> datas = TempVideoParams.getInstance().getMosaicDuraionChecked();
        mMOInfoList.clear();
        for (int i = 0, size = datas.size(); i < size; i++) {
            MOInfo info = datas.get(i);
            info.resetChanged();
            mMOInfoList.add(info);
            if (isTemp) {//回退操作
                mTempWordList.add(info.copy());
            }
        }
    }


    private boolean isAddStep = false;
    private boolean isMenuIng = false;

    /**
     * Compares entries by the text StringUtils.subString picks between "mType" and "isApplyEd" in
     * the object's toString.
     */
    private String subString(MOInfo mMOInfo) {
        String mosaicInfo = mMOInfo.getObject().toString();
        return StringUtils.subString(mosaicInfo, "mType", "isApplyEd");
    }

    private OSDCropView mCropView;

    /**
     * Add path: marks the menu as open and loads the entry into the crop frame without showing the
     * style menu.
     */
    private void onStartSub() {
        isMenuIng = true;
        if (mEditorHandler != null && mEditorHandler.isPlaying()) {
            pauseVideo();
        }
        initItemWord(mCurrentInfo);
    }

    /**
     * Edit path: swaps the add bar for the style menu, loads the entry and highlights its style
     * button.
     */
    private void onStartEdit() {
        isMenuIng = true;
        mAddLayout.setVisibility(View.GONE);
        if (mBarCallBack != null) {
            mBarCallBack.onTitleBar(true);
        }
        mMenuLayout.setVisibility(View.VISIBLE);
        initItemWord(mCurrentInfo);
        checkTitleLayout();
        selectStyleCheck();
    }

    private void pauseVideo() {
        mEditorHandler.pause();
        onPlayerPauseUI();
    }

    private void playVideo() {
        mEditorHandler.start();
        setImage(R.drawable.veliteuisdk_tool_edit_music_pause);
    }


    @Override
    public void onPlayerPauseUI() {
        setImage(R.drawable.veliteuisdk_tool_edit_music_play);
    }

    /**
     * At the end of preview the player rewinds to 10 ms and the strip, label, play icon and list
     * follow.
     */
    private void onScrollCompleted() {
        mEditorHandler.seekTo(10);
        onScrollTo(10);
        setProgressText(10);
        mPlayState.setImageResource(R.drawable.veliteuisdk_tool_edit_music_play);
        mAdapter.setProgress(10);
    }

    private int getIndex(int id) {
        return Utils.getIndex(mMOInfoList, id);
    }

    /**
     * 按样式查找模型，找不到时使用第一个
     */
    private MOFragmentModel.MOModel getMOModel(int styleId) {
        // Matches the enum ordinal against styleId; mModelList needs at least one model for the
        // fallback.
        MOFragmentModel.MOModel model = null;
        for (int i = 0, size = mModelList.size(); i < size; i++) {
            MOFragmentModel.MOModel item = mModelList.get(i);
            if (item.getType().ordinal() == styleId) {
                model = item;
                break;
            }
        }
        return model == null ? mModelList.get(0) : model;
    }

    /**
     * Mosaic style gets the mask icon, blur the ls icon and every other style the third icon.
     */
    private int getModelThumb(int styleId) {
        MOFragmentModel.MOModel model = getMOModel(styleId);
        if (model != null) {
            if (model.getType() == DewatermarkObject.Type.mosaic) {
                return R.drawable.veliteuisdk_icon_mask;
            } else if (model.getType() == DewatermarkObject.Type.blur) {
                return R.drawable.veliteuisdk_icon_ls;
            } else {
                return R.drawable.veliteuisdk_icon_qushuiyin;
            }
        }
        return R.drawable.veliteuisdk_icon_mask;
    }

    /**
     * Replaces the snapshot with deep copies, so later edits to the live entries leave it
     * unchanged.
     */
    private void copyData(ArrayList<MOInfo> mMOInfoList) {
        copyMOInfoList.clear();
        for (int i = 0; i < mMOInfoList.size(); i++) {
            copyMOInfoList.add(mMOInfoList.get(i).copy());
        }
    }

    /**
     * Removes the first entry with this id from the list, the strip and the video, and hides the
     * crop frame. It returns the removed entry or null.
     */
    private MOInfo deleteItemImp(int id) {
        MOInfo info = null;
        for (int i = 0, size = mMOInfoList.size(); i < size; i++) {
            if (mMOInfoList.get(i).getId() == id) {
                info = mMOInfoList.remove(i);
                try {
                    info.getObject().setVirtualVideo(mVirtualVideo, mPlayer);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        if (info != null) {
            mSubtitleLine.removeById(info.getId());
            info.getObject().remove();
            mPlayer.refresh();
        }
        checkTitleLayout();
        unRegisterDrawRectListener();
        // With no entries left, the list is hidden and the add button spans the full width.
        if (mMOInfoList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = add_osd_btn.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            add_osd_btn.setLayoutParams(layoutParams);
        }
        return info;
    }


    /**
     * Commits any open entry, then opens the entry with id lastPreId in the style menu; that id
     * must be in the list because the index is used unchecked.
     */
    private void editOSD() {
        if (mCurrentInfo != null) {
            onEditSure();
        }

        mCurrentInfo = mMOInfoList.get(getIndex(lastPreId));
        onStartEdit();
        mCurrentInfo.getObject().quitEditCaptionMode(true);
        mPlayer.refresh();
        saveToList(mCurrentInfo);
    }


    private void selectStyleCheck() {
        int type = mCurrentInfo.getStyleId();

        int selectID = 0;
        // Style ids 0, 1 and 2 map to the blur, pixel and third buttons; any other id passes 0,
        // which matches no button and clears all three highlights.
        if (type == 0)
            selectID = R.id.rb_blur;
        else if (type == 1)
            selectID = R.id.rb_pixl;
        else if (type == 2)
            selectID = R.id.rb_osd;

        editLogicStyle(selectID);
    }

    /**
     * Applies the model's style to the current entry, keeps the crop rectangle when it is not
     * empty, and reloads the crop frame.
     */
    private void onItemMosaicChecked(MOFragmentModel.MOModel mosaicModel) {
        if (mCurrentInfo != null && mosaicModel != null) {
            mCurrentInfo.setStyleId(mosaicModel.getType().ordinal());
            RectF pRectF = mCropView.getCropF();
            if (!pRectF.isEmpty()) {
                mCurrentInfo.setShowRectF(pRectF);
            }
            initItemWord(mCurrentInfo);
        }
    }

    /**
     * Used when restoring snapshots: sets style and rectangle on the given entry directly instead
     * of going through the crop frame.
     */
    private void onItemMosaicChecked(MOFragmentModel.MOModel mosaicModel, RectF rectF, MOInfo info) {
        if (info != null && mosaicModel != null) {
            info.setStyleId(mosaicModel.getType().ordinal());
            info.setShowRectF(rectF);
            info.getObject().quitEditCaptionMode(true);
            mAdapter.addAll(mMOInfoList, mAdapter.getChecked());
        }
    }


    /**
     * Removes the entry's object first; the matching branch then reapplies the style through
     * onItemMosaicChecked, which sets the type again in initItemWord. The stored value becomes a
     * whole percentage for the bar, e.g. 0.467 gives 46.
     */
    private void editLogicStyle(int resId) {
        mCurrentInfo.getObject().remove();
        int value = (int) Math.floor(mCurrentInfo.getValue() * 100);//0~100

        if (resId == R.id.rb_blur) {
            mRbClur.setImageResource(R.drawable.veliteuisdk_qsy_bg_select);
            onItemMosaicChecked(mModelList.get(0));
            osdBarLayout.setVisibility(View.VISIBLE);
            // Only blur re-enables the strength bar; the pixel branch keeps whatever enabled state
            // addOSD left.
            mStrengthBar.setEnabled(true);
            mStrengthBar.setProgress(value);
            sbarText.setText("" + value);

        } else {
            mRbClur.setImageDrawable(null);
        }

        if (resId == R.id.rb_pixl) {
            mRbPixel.setImageResource(R.drawable.veliteuisdk_qsy_bg_select);
            onItemMosaicChecked(mModelList.get(1));
            osdBarLayout.setVisibility(View.VISIBLE);
            mStrengthBar.setProgress(value);
            sbarText.setText("" + value);
        } else {
            mRbPixel.setImageDrawable(null);
        }

        if (resId == R.id.rb_osd) {
            mRbOsd.setImageResource(R.drawable.veliteuisdk_qsy_bg_select);
            onItemMosaicChecked(mModelList.get(2));
            // INVISIBLE keeps the bar's space in the layout for the third style.
            osdBarLayout.setVisibility(View.INVISIBLE);
        } else {
            mRbOsd.setImageDrawable(null);
        }

        /**
         * 关闭其他的编辑
         */
        if (mCurrentInfo != null) {
            mCurrentInfo.getObject().quitEditCaptionMode(true);
        }

    }

    private RemovewatermarkActivity removewatermarkActivity = null;

    public void setRemovewatermarkActivity(RemovewatermarkActivity r) {
        removewatermarkActivity = r;
    }


    /**
     * Two passes over entries visible at currentprogress: the first counts those whose pixel
     * rectangle contains the touch. The second picks the smallest stored area when two or more
     * overlap, or the last match otherwise, and opens it. It returns whether the touch was within
     * 50 px of any visible entry.
     */
    public boolean OsdSelect(float x, float y) {
        isCancel = false;
        if (mMOInfoList.size() <= 0) {
            return isCancel;
        }
        int checknum = 0;
        for (int i = 0; i < mMOInfoList.size(); i++) {
            RectF showRect = mMOInfoList.get(i).getShowRectF();
            float left = showRect.left * mLayoutWidth;
            float right = showRect.right * mLayoutWidth;
            float top = showRect.top * mLayoutHeight;
            float bottom = showRect.bottom * mLayoutHeight;

            if (left <= x && x <= right && top <= y && bottom >= y) {
                if (mMOInfoList.get(i).getStart() <= currentprogress && currentprogress <= mMOInfoList.get(i).getEnd()) {
                    checknum++;
                }
            }
        }
        // 同一个像素点,查找所有包含此点的osd的面积
        int lastMin = -1;
        // Areas are compared on stored rectangle values, not pixels; e.g. areas 0.04 and 0.09
        // under the touch select the 0.04 entry.
        float minArea = 1024 * 960;
        for (int i = 0; i < mMOInfoList.size(); i++) {
            RectF showRect = mMOInfoList.get(i).getShowRectF();
            float left = showRect.left * mLayoutWidth;
            float right = showRect.right * mLayoutWidth;
            float top = showRect.top * mLayoutHeight;
            float bottom = showRect.bottom * mLayoutHeight;

            if (left <= x && x <= right && top <= y && bottom >= y) {
                if (mMOInfoList.get(i).getStart() <= currentprogress && currentprogress <= mMOInfoList.get(i).getEnd()) {
                    if (checknum >= 2) {
                        float area = mMOInfoList.get(i).getShowRectF().width() * mMOInfoList.get(i).getShowRectF().height();
                        if (area < minArea) {
                            lastMin = i;
                            minArea = area;
                        }
                    } else {
                        lastMin = i;
                    }
                }
            }
            if ((left - 50 <= x && x <= right + 50) && (top - 50 <= y && bottom + 50 >= y))
            {
                if (mMOInfoList.get(i).getStart() <= currentprogress && currentprogress <= mMOInfoList.get(i).getEnd()) {
                    isCancel = true;
                }
            }


        }

        if (lastMin != -1) {
            actLogic(mMOInfoList.get(lastMin));
            selectStyleCheck();
        }

        return isCancel;
    }

    private int lastPreId = -1;

    /**
     * Opens an entry: pauses, records it as lastPreId, loads it into the crop frame, and lets
     * onScrollThumbHide decide crop visibility from the playhead. It also stores its style and id
     * for cancelling.
     */
    public void actLogic(MOInfo info) {
        if (mMenuLayout.getVisibility() == View.GONE) {
            mCropView.mCropIndicators.get(1).setAlpha(255);
        }
        if (mEditorHandler.isPlaying()) {
            pauseVideo();
        }
        lastPreId = info.getId();
        onEditWordImp(info);
        onScrollThumbHide(mEditorHandler.getCurrentPosition(), getIndex(lastPreId));
        oldStyleId = mCurrentInfo.getStyleId();
        recordId = mCurrentInfo.getId();
    }

    /**
     * Makes info current, binds its object to the player and records its rectangle as lastRectF,
     * which onEditSure compares with the crop frame.
     */
    private void onEditWordImp(MOInfo info) {
        if (info == null)
            return;
        isAddStep = false;
        mCurrentInfo = info;
        mSubtitleLine.showCurrent(mCurrentInfo.getId());
        try {
            mCurrentInfo.getObject().setVirtualVideo(mVirtualVideo, mPlayer);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        lastRectF = mCurrentInfo.getShowRectF();
        initItemWord(mCurrentInfo);
        checkTitleLayout();
        mCurrentInfo.getObject().quitEditCaptionMode(true);
        mTvAddSubtitle.setEnabled(true);
        isEdit = true;
    }

    /**
     * Scales a stored rectangle to pixels in place; (0.1, 0.2, 0.5, 0.6) in a 1000×800 layout
     * becomes (100, 160, 500, 480).
     */
    public void fixClipPx(RectF rectf) {
        rectf.left = rectf.left * mLayoutWidth;
        rectf.top = rectf.top * mLayoutHeight;
        rectf.right = rectf.right * mLayoutWidth;
        rectf.bottom = rectf.bottom * mLayoutHeight;
    }

    /**
     * On regaining focus the play icon is set to match the player, calling start again if it was
     * playing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (mEditorHandler.isPlaying()) {
                playVideo();
            } else {
                pauseVideo();
            }
        }
    }

    private void onInitThumbTimeLine() {
        // Passes half the screen width minus the dp_73 dimension to OSDfixThumbNail together with
        // the strip, duration and scroll view.
        OSDfixThumbNail(CoreUtils.getMetrics().widthPixels / 2 - (int) getResources().getDimension(R.dimen.dp_73), mSubtitleLine, mDuration, mScrollView);
    }

    /**
     * Finds the views, builds the list with its click and scroll callbacks, and wires buttons,
     * strip and scroll view; the list stays hidden until entries are saved.
     */
    private void initView() {
        tvTitle = $(R.id.tvTitles);

        mRecyclerView = $(R.id.recyclerView);
        add_osd_btn = $(R.id.add_osd_btn);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new OSDMOAdapter(getContext());
        mAdapter.setOnItemClickListener(new OnItemClickListener<MOInfo>() {
            @Override
            public void onItemClick(int position, MOInfo t) {
                if (mMenuLayout.getVisibility() == View.GONE) {
                    mCropView.mCropIndicators.get(1).setAlpha(255);
                }
                if (mEditorHandler.isPlaying()) {
                    pauseVideo();
                }
                lastPreId = t.getId();
                int pos = mEditorHandler.getCurrentPosition();
                // Seeks only when getFixBeginTime returns a time different from the playhead.
                int index = getFixBeginTime(pos, t);
                if (pos != index)
                    mEditorHandler.seekTo(index);
                onScrollProgress(index);
                onEditWordImp(t);
                oldStyleId = mCurrentInfo.getStyleId();
                recordId = mCurrentInfo.getId();
            }
        });
        mScrollHandler = new ScrollHandler(mRecyclerView, layoutManager, mAdapter, new ScrollHandler.ICallBack() {
            @Override
            public void onProgress(int pos) {
                if (mEditorHandler != null) {
                    mEditorHandler.seekTo(pos);
                }
                // isRv true keeps setProgressText from scrolling the list back while the list
                // itself is being scrolled.
                onScrollProgress(pos, true);
            }

        });
        mScrollHandler.register();
        mAdapter.setThumb(new OSDMOAdapter.IThumb() {
            @Override
            public int getThumb(int id) {
                return getModelThumb(id);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setVisibility(View.GONE);

        mTvAddSubtitle = $(R.id.btn_add_item);
        mTvProgress = $(R.id.tvAddProgress);
        mTvDuration = $(R.id.tv_total_duration);
        mAddLayout = $(R.id.add_layout_tool);
        mMenuLayout = $(R.id.osd_menu_layout_tool);

        mPlayState = $(R.id.ivPlayerState);
        btnCancel = $(R.id.btnCancel);
        btnCancel.setOnClickListener(btnCancelListener);
        btnSure = $(R.id.btnSure);
        btnSure.setOnClickListener(btnSureListener);
        mTvAddSubtitle.setOnClickListener(onAddListener);
        mScrollView = $(R.id.priview_subtitle_line);
        mScrollView.enableUserScrolling(true);
        mSubtitleLine = $(R.id.subline_view);
        mSubtitleLine.setEnableRepeat(true);
        mSubtitleLine.setEnableAnim(false);
        mSubtitleLine.setScrollView(mScrollView);
        mSubtitleLine.setNeedOverall(true);
        mSubtitleLine.setSceneList(mVideoHandleListener.getSceneList());
        if (isSmallFunction) {
            mSubtitleLine.smallFunctionLoadPicture();
            mPlayState.setVisibility(View.VISIBLE);
        }
        mSubtitleLine.setSubtitleThumbNailListener(mThumbLineListener);
        mRbClur = (ImageView) $(R.id.rb_blur);
        mRbPixel = (ImageView) $(R.id.rb_pixl);
        mRbOsd = (ImageView) $(R.id.rb_osd);
        mRbClur.setOnClickListener(mOsdClickListener);
        mRbPixel.setOnClickListener(mOsdClickListener);
        mRbOsd.setOnClickListener(mOsdClickListener);
        mPlayState.setOnClickListener(onStateChangeListener);

        mScrollView.addScrollListener(mThumbOnScrollListener);
        mScrollView.setViewTouchListener(mViewTouchListener);
        // Total duration label, from the editor's duration in milliseconds.
        mTvDuration.setText(DateTimeUtils.stringForMillisecondTime(mEditorHandler.getDuration(), true, true));

        /**
         * OSD deleted
         */
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.veliteuisdk_ic_watermark_delete);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }


    public void setImage(int res) {
        if (null != mPlayState)
            mPlayState.setImageResource(res);
    }

    public void setHideEdit() {
        if (mSubtitleLine != null) {
            mSubtitleLine.setHideCurrent();
            mAdapter.addAll(mMOInfoList, -1);
        }
    }

    private boolean mIsMosaic = true;

    public void setMosaic(boolean mosaic) {
        mIsMosaic = mosaic;
    }

    /**
     * Hides the crop frame, which stops rectangle edits from reaching the entry.
     */
    private void unRegisterDrawRectListener() {
        mCropView.setVisibility(View.GONE);
    }


    /**
     * time line scroll
     */
    private ScrollViewListener mThumbOnScrollListener = new ScrollViewListener() {
        @Override
        public void onScrollProgress(View scrollView, int percentage, int time,
                                     boolean forceTo) {
            if (!forceTo || (mSubtitleLine.isLoadProgress()
                    && !mEditorHandler.isPlaying())) {
                int pos = getProgress();//scroll-view
                mEditorHandler.seekTo(pos);
                setProgressText(pos, false);
                onScrollThumbHLight(pos);
            }
        }

        @Override
        public void onScrollEnd(View scrollView, int percentage, int time,
                                boolean forceTo) {
            int pos = getProgress();//scroll-view
            pos = Math.max(0, Math.min(mEditorHandler.getDuration(), pos)); //锁定索引
            if (!forceTo || ((mSubtitleLine.getPressedThumb() == 0) && !(mEditorHandler.isPlaying()))) {
                mEditorHandler.seekTo(pos);
                onScrollThumbHLight(pos);
            }
            setProgressText(pos);
            // Before the first scroll end, getProgress reads the player position rather than the
            // scroll view; onCreateView turns this off.
            if (!enableScrollListener) {
                enableScrollListener = true;
            }
        }

        @Override
        public void onScrollBegin(View scrollView, int percentage, int time,
                                  boolean forceTo) {
            int pos = getProgress();//scroll-view
            pos = Math.max(0, Math.min(mEditorHandler.getDuration(), pos)); //锁定索引
            if (!forceTo || ((mSubtitleLine.getPressedThumb() == 0) && !(mEditorHandler.isPlaying()))) {
                pauseVideo();
                mEditorHandler.seekTo(pos);
                setProgressText(pos, false);
                onScrollThumbHLight(pos);
                // Scrolling during an add step ends the new entry at the player's current
                // position.
                if (isAddStep && mCurrentInfo != null) {
                    onCurrentSave(mPlayer.getCurrentPosition());
                }
            }
        }

        private int getProgress() {
            int pos;
            if (enableScrollListener) {
                pos = mScrollView.getProgress();
            } else {
                pos = mEditorHandler.getCurrentPosition();
            }
            return pos;
        }
    };

    private void onScrollThumbHLight(int pos) {
        int index = getIndex(lastPreId);
        onScrollThumbHide(pos, index);
    }

    /**
     * Skipped while a bar is dragged or an entry is being added. For the selected entry in edit
     * mode the crop frame shows only when paused, and it hides whenever the playhead is outside
     * the entry's range.
     */
    private void onScrollThumbHide(int pos, int index) {
        if (!isScrollIngItem && !isAddStep) {
            MOInfo info = null;
            if (index != -1) {
                info = mMOInfoList.get(index);
            }
            if (info != null) {
                if (isEdit) {
                    mSubtitleLine.showCurrent = true;
                    mCurrentInfo = info;
                    if (mPlayer.isPlaying())
                        mCropView.setVisibility(View.GONE);
                    else
                        mCropView.setVisibility(View.VISIBLE);
                }
                if (info.getStart() > pos || pos > info.getEnd()) {
                    mCropView.setVisibility(View.GONE);
                }
            } else {
                mCropView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Player callbacks: positions move the strip and text and, during an add step, stretch the new
     * bar to the playhead; completion rewinds while running.
     */
    private IVideoEditorHandler.EditorPreviewPositionListener mEditorPreviewPositionListener = new IVideoEditorHandler.EditorPreviewPositionListener() {

        @Override
        public void onEditorPreviewComplete() {
            if (isRunning)
                onScrollCompleted();
        }

        @Override
        public void onEditorGetPosition(int currentPosition, int totalDuration) {
            onScrollProgress(currentPosition);
            if (isAddStep) {
                if (mCurrentInfo != null && mCurrentInfo.getStart() < currentPosition) {
                    mSubtitleLine.update(mCurrentInfo.getId(), mCurrentInfo.getStart(), currentPosition);
                }
            }
        }

        @Override
        public void onEditorPrepared() {
            if (mEditorHandler != null) {
                mEditorHandler.cancelLoading();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        onPlayerPauseUI();
    }

    private void onScrollProgress(int pos) {
        onScrollThumbHLight(pos);
        onScrollProgress(pos, false);
    }

    private void onScrollProgress(int pos, boolean isRv) {
        onScrollTo(getScrollX(pos));
        setProgressText(pos, isRv);
    }

    private void onScrollTo(int x) {
        mScrollView.appScrollTo(x, false);
    }

    private void setProgressText(int pos) {
        setProgressText(pos, false);
    }

    /**
     * Clamps to zero and updates the label, strip and list. The list scrolls to the adapter's row
     * only when that row changes and the change did not come from the list.
     */
    private void setProgressText(int pos, boolean isRv) {
        pos = Math.max(0, pos);
        setProgressTextImp(pos);
        mSubtitleLine.setDuration(pos);
        int position = mAdapter.setProgress(pos);
        if (position != nLastRVPosition) {
            if (!isRv) {
                BaseFragment.scrollToPosition(position, mRecyclerView);
            }
            nLastRVPosition = position;
        }
    }

    private void setProgressTextImp(int pos) {
        currentprogress = pos;
        mTvProgress.setText(DateTimeUtils.stringForMillisecondTime(pos, true, true));
    }

    private int nLastRVPosition;
    /**
     * Used only to post restoreDataRunnable; the callback handles no messages.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    private boolean bUIPrepared = false;
    /**
     * Builds one SubInfo per entry in list order, hands them to the strip and marks the strip data
     * as prepared.
     */
    private Runnable restoreDataRunnable = new Runnable() {
        @Override
        public void run() {
            ArrayList<SubInfo> infos = new ArrayList<>();
            int size = mMOInfoList.size();
            for (int i = 0; i < size; i++) {
                MOInfo model = mMOInfoList.get(i);
                infos.add(new SubInfo(model));
            }
            mSubtitleLine.prepareData(infos);
            bUIPrepared = true;
        }
    };
}
