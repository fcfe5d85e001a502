/*
 * Runs a freeze-frame editing screen over a video timeline. The screen has a horizontal picker of
 * freeze effects fetched through SortModel, a scrollable thumbnail strip, and a row of freezes
 * already placed. onAttach takes the editor, effect and scene handlers from the host, onCreateView
 * wires the views in initView and then the models and adapters in init, and onViewCreated posts
 * restoreDataRunnable to draw the placed freezes. Fetched data travels through SortModel.onSort,
 * onData, MSG_DATA, initData and MSG_UPDATA into the picker; picking an item previews it, and the
 * confirm button commits it through addEffect and the onFreeZeCallBack hook. mDinggeList is the
 * shared record of placed freezes that prepareData, notifyAddAdapter and onDelete read and edit,
 * mProgress holds the chosen playhead and mDuration the timeline length used for pixel mapping.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.adapter.EffectsAdapter;
import com.dalrivio.publik.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.publik.listener.IEffectHandler;
import com.dalrivio.publik.listener.IFreezeHandler;
import com.dalrivio.publik.listener.IPlayerCallBack;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.FilterEffectItem;
import com.dalrivio.deluxe.multitrack.model.IApiInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.ui.IThumbLineListener;
import com.dalrivio.publik.ui.ParallaxRecyclerView;
import com.dalrivio.deluxe.multitrack.model.SubInfo;
import com.dalrivio.publik.ui.edit.TaglineType;
import com.dalrivio.publik.ui.edit.TaglineView;
import com.dalrivio.publik.ui.edit.ThumbNailLines;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.manager.EffectManager;
import com.dalrivio.publik.utils.ScrollHandler;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.widgets.IViewTouchListener;
import com.dalrivio.publik.widgets.ScrollViewListener;
import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 画面定格特效
 */
public class EffectFreezeFragment extends BaseFragment {// 专门定格功能页面
    /**
     * Activity传递过来的特效folder
     */
    private static final String PARAM_TYPE_URL = "param_type_url";
    /**
     * Activity传递过来的特效url
     */
    private static final String PARAM_DATE_URL = "param_url";

    private static final String TAG = "EffectFreezeFragment";

    public static final int ZERO = 0;

    /**
     * Message codes for mHandler, all dispatched in handleMessage: MSG_DATA carries the fetched
     * effect list, MSG_UPDATA fills the picker, MSG_PAUSE stops preview playback, MSG_FRESH
     * rebuilds the screen after a delete, and DELAY_REFRESH redraws the timeline one second after
     * a freeze is added.
     */
    private final int MSG_DATA = 1565;
    private final int MSG_UPDATA = 1566;
    private final int MSG_PAUSE = 1567;
    private final int MSG_FRESH = 1568;
    private final int DELAY_REFRESH = 1569;
    /**
     * 特效列表
     */
    @Deprecated
    private ArrayList<EffectInfo> mArrEffectInfo;
    /**
     * Kept parallel to mArrEffectInfo. reloadEffect rebuilds mArrEffectInfo from this list in the
     * same order, and the thumbnail drag handler edits this list at the index getIndex finds in
     * mArrEffectInfo, so both lists must keep the same order and length.
     */
    @Deprecated
    private ArrayList<FilterEffectItem> mArrFilterEffectItem = new ArrayList<>();
    /**
     * Placed freezes with start and end times in seconds. This is the only list notifyAddAdapter
     * hands to the added-items adapter, and prepareData turns it into millisecond rectangles on
     * the thumbnail line.
     */
    private ArrayList<EffectInfo> mDinggeList = new ArrayList<>();
    /**
     * Snapshot of mArrEffectInfo taken by initEffect. Back handling compares the live list against
     * it with isEqualsSp to decide between leaving quietly, restoring it, or showing the discard
     * alert.
     */
    private ArrayList<EffectInfo> mTempArrEffect = new ArrayList<>();
    /**
     * Set true by onEditorPreviewComplete and false by the prepare and position callbacks. When it
     * is true, save ends a pending added item at the full duration instead of at the playhead.
     */
    private boolean mLastIsComplete = false;
    private EffectsAdapter mAddAdapter;
    private EffectsDataAdapter mDataAdapter;
    private String mTypeUrl;
    private String mDataUrl;
    private RelativeLayout mRlBar;
    private RecyclerView mRvAdded;
    private ParallaxRecyclerView mRvData;
    private ScrollHandler mScrollHandler;

    /**
     * Row index in the added-items adapter that the delete button passes to onDelete; -1 when
     * nothing is selected.
     */
    private int mPosition = -1;
    /**
     * When true, save closes the pending item at the playhead and onScrollToUI stretches its
     * rectangle as playback moves; the added-item click handler clears it.
     */
    private boolean mIsAdd = false;

    /**
     * Decides in restoreDataRunnable whether the screen opens straight in add mode. init sets it
     * when bAutoAdd is on and nothing is placed yet, and every rejection in isCanAdd clears it.
     */
    private boolean mIsEnter = false;
    private TextView mTvTitle;
    private TextView mTvProgress;

    private LinearLayout mLlMenu;
    private LinearLayout mLlAdd;

    private LinearLayout lTime;
    private TextView mTvDuration;
    private ImageView mFastStart;
    private ImageView mFastEnd;

    private TimelineHorizontalScrollView mThScroll;
    private TaglineView mTaglineView;
    /**
     * 缩略图集合
     */
    private ThumbNailLines mThumbNailLine;
    /**
     * Loaded from a string resource in onAttach and stays null before that. preview and the
     * confirm button skip any item whose type equals it, so both must run only after attach.
     */
    private String EFFECT_TIME = null;
    private ImageView mPlayState;
    /**
     * 取消按钮
     */
    private ExtButton mBtnCancel;
    /**
     * 添加删除按钮
     */
    private ExtButton mBtnAdd;
    /**
     * 删除按钮
     */
    private ExtButton mBtnDelete;
    /**
     * Taken from the context in onAttach; the cast fails if the host does not implement
     * IEffectHandler.
     */
    private IEffectHandler mEffectHandler;
    /**
     * Assigned only when the activity implements IVideoEditorHandler; init falls back to leaving
     * the screen when it is null.
     */
    private IVideoEditorHandler mEditorHandler;
    /**
     * Supplied from outside through setFreeZeCallBack; addEffect treats null as a refusal, but
     * onDelete calls it without a null check.
     */
    private onFreeZeCallBack mFreeZeCallBack;

    private IFreezeHandler mIFreezeHandler;
    private ArrayList<EffectFilterInfo> mEffectInfos;
    /**
     * 当前特效
     */
    private FilterEffectItem mCurrentInfo;
    /**
     * When positive, onScrollEnd seeks here instead of to the scroll position and then resets it
     * to zero, so the override applies to one scroll only.
     */
    private int addItemBeginTime = 0;
    /**
     * With nothing placed yet, lets init set mIsEnter so the screen opens in add mode.
     */
    private boolean bAutoAdd = true;

    private SortModel mModel;
    /**
     * hashCode of the last highlighted added item, used so repeated scroll ticks over the same
     * item do not redo the selection; -1 means nothing highlighted.
     */
    private int lastPreId = -1;
    /**
     * True while the user drags a rectangle on the thumbnail line; onScrollThumbHLightByHand
     * returns early then so highlighting does not fight the drag.
     */
    private boolean isScrollIngItem = false;
    /**
     * Playhead in milliseconds chosen for the freeze. It is captured by the add click, by
     * getSnapAtTime and by preview when zero, and the confirm button seeks back to it before
     * committing.
     */
    private int mProgress;
    /**
     * Timeline length in milliseconds that getScrollX maps to pixels. addEffect grows it and
     * onDelete shrinks it by the freeze length, so it must be nonzero before any scroll mapping.
     */
    private int mDuration;
    private Handler mHandler;
    /**
     * Tells onEditorPrepared to rebuild the thumbnail timeline once after a freeze was accepted or
     * removed.
     */
    private boolean mChangeDingge;// 定格发生变更
    /**
     * Effect picked in the data list and waiting for the confirm button. Tapping an item with the
     * same URL again counts as undoing the pick.
     */
    private EffectFilterInfo mSelectedInfo;

    private VideoHandleListener mVideoHandleListener;


    /**
     * Commits a picked freeze at the playhead. Start is the playhead in seconds, end is start plus
     * the item duration, defaulted to 3 s. Example: playhead 4000 ms with duration 0 gives a 4 to
     * 7 s entry and grows mDuration by 3000. Non-freeze types only return to normal mode.
     */
    private void addEffect(EffectFilterInfo item) {
        float timeStart = Utils.ms2s(mEditorHandler.getCurrentPosition());
        float duration = Utils.ms2s(mEditorHandler.getDuration());

        // A playhead at or past the end wraps the freeze to start at 0 s.
        if (timeStart >= duration) {
            timeStart = 0;
        }
        if (item.getDuration() == 0) {
            item.setDuration(3.0F);
        }
        float timeEnd = timeStart + item.getDuration();

        if (!EffectsDataAdapter.isFreeze(item.getType())) {
            setUI(MODE_NORMAL);
            return;
        }
        // 添加定格
        boolean isErrorTime = false;
        // Rejects a start strictly inside an existing freeze. With a freeze at 4 to 7 s, a
        // playhead at 5 s fails, while 4 s or 7 s passes.
        for (EffectInfo info : mDinggeList) {
            if (info.getStartTime() < timeStart && info.getEndTime() > timeStart) {
                isErrorTime = true;
                break;
            }
        }

        // Set before the host callback and cleared again on failure, so only an accepted freeze
        // leaves it set for onEditorPrepared.
        mChangeDingge = true;
        // The || chain short-circuits, so onAddFreeze runs only after the time and the freeze path
        // both pass; a null callback counts as a refusal.
        if (isErrorTime || TextUtils.isEmpty(item.getFreeZePath())
                || (mFreeZeCallBack == null || !mFreeZeCallBack.onAddFreeze(item))) {
            mChangeDingge = false;
            onToast(getString(R.string.effect_dingge_error));
        } else {
            // The freeze inserts held frames, so the timeline grows by the freeze length in
            // milliseconds.
            mDuration += Utils.s2ms(item.getDuration());

            EffectInfo dinggeInfo = new EffectInfo(item.getCoreFilterId());
            dinggeInfo.setTimelineRange(timeStart, timeEnd);
            // Each entry gets a fresh id from Utils.getEffectId; onDelete and the thumbnail line
            // find the entry by this id.
            dinggeInfo.setTag(new EffectsTag(item.getFile(), item.getName(), item.getType(), Utils.getEffectId()));

            mDinggeList.add(dinggeInfo);
            prepareData();
            notifyAddAdapter();
            // The duration is re-read from the editor after the host callback has had a chance to
            // change it.
            mTvDuration.setText(
                    DateTimeUtils.stringForMillisecondTime(mEditorHandler.getDuration(), true, true));
        }

        setUI(MODE_NORMAL);
    }

    /**
     * 播放
     */
    private void addEffectPlay(EffectFilterInfo item) {
        float timeStart = Utils.ms2s(mEditorHandler.getCurrentPosition());
        float duration = Utils.ms2s(mEditorHandler.getDuration());

        if (item.getDuration() == 0) {
            item.setDuration(3.0F);
        }
        float timeEnd = Math.min(duration, timeStart + item.getDuration());

        // One id ties together the FilterEffectItem, the thumbnail rectangle and the EffectInfo
        // tag, so the later lookups by id hit all three.
        int nId = Utils.getEffectId();

        FilterEffectItem mItem = new FilterEffectItem(item.getCoreFilterId(),
                item.getUrl(), timeStart, timeEnd, item.getColor(), nId);
        mItem.setEffectType(item.getType());
        mItem.setName(item.getName());
        // Appended to both parallel lists in the same call so their indices stay aligned.
        mArrFilterEffectItem.add(mItem);

        mCurrentInfo = new FilterEffectItem(item.getCoreFilterId(),
                item.getUrl(), timeStart, timeEnd, item.getColor(), nId);
        mThumbNailLine.addRect(Utils.s2ms(timeStart), Utils.s2ms(timeEnd), "", nId);

        EffectInfo effectInfo = new EffectInfo(item.getCoreFilterId());
        effectInfo.setTimelineRange(timeStart, timeEnd);
        effectInfo.setTag(new EffectsTag(item.getFile(), item.getName(), item.getType(), nId));
        mArrEffectInfo.add(effectInfo);

        notifyAddAdapter();
        setUI(0);
        mCurrentInfo = null;
    }

    /**
     * Hides the title once any effect or freeze exists; nothing here shows it again.
     */
    private void addedUI() {
        if (mArrEffectInfo.size() > ZERO || mDinggeList.size() > ZERO) {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * get effect from DB
     */
    private EffectFilterInfo getDBItem(List<EffectFilterInfo> data, String url) {
        if (data != null) {
            for (int i = 0, size = data.size(); i < size; i++) {
                EffectFilterInfo info = data.get(i);
                if (info.getFile().equals(url)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 根据ID获取索引
     */
    private int getIndex(int id) {
        for (int i = 0, size = mArrEffectInfo.size(); i < size; i++) {
            EffectsTag tag = (EffectsTag) mArrEffectInfo.get(i).getTag();
            if (tag.getNId() == id) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Row in the added-items adapter whose item hashCode equals lastPreId, or -1; it serves as a
     * hint to the top-item search during scrolling.
     */
    private int getPosition() {
        List<EffectInfo> mListDate = mAddAdapter.getEffectList();
        for (int i = 0, size = mListDate.size(); i < size; i++) {
            EffectInfo info = mListDate.get(i);
            if (info.hashCode() == lastPreId) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Converts a time in milliseconds to a scroll offset by scaling with the ratio of thumbnail
     * line width to mDuration, so mDuration must be set before any call.
     */
    private int getScrollX(long time) {
        return (int) (mThumbNailLine.getThumbWidth() / mDuration
                * time);
    }

    /**
     * 初始化播放器,处理URI或者显示缓存图片等
     */
    private void init() {
        if (mEditorHandler != null) {
            mEditorHandler.registerEditorPositionListener(mEditorPreviewPositionListener);
            mDuration = mEditorHandler.getDuration();
            initThumbTimeLine();
            initHandler();
            initEffect();
            initFilterEffect();

            mThumbNailLine.setEnableAnim(false);

            // onSort picks the first category whose name isFreeze accepts and requests only that
            // category's data. onData forwards the list to the handler thread, replacing any
            // MSG_DATA still pending.
            mModel = new SortModel(new SortModel.SortAndDataCallBack() {
                @Override
                public void onSort(ArrayList<ISortApi> sortlist) {
                    if (sortlist != null && sortlist.size() > ZERO) {
                        for (int i = 0; i < sortlist.size(); i++) {
                            ISortApi effectSortInfo = sortlist.get(i);
                            if (EffectsDataAdapter.isFreeze(effectSortInfo.getName())) {
                                mModel.getEffectsData(effectSortInfo.getId(), effectSortInfo.getName());
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onData(List data, String tag) {
                    SysAlertDialog.cancelLoadingDialog();
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_DATA);
                        Message msg = mHandler.obtainMessage(MSG_DATA, data);
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onSuccess(List sorts) {

                }

                @Override
                public void onFailed() {
                    SysAlertDialog.cancelLoadingDialog();

                }
            }, mTypeUrl, mDataUrl, "specialeffects");
            mDataAdapter = new EffectsDataAdapter(getContext());
            mRvData.setLayoutManager(new LinearLayoutManager(getContext(),
                    RecyclerView.HORIZONTAL, false));
            mRvData.setAdapter(mDataAdapter);
            // Repeat clicks are enabled; onItemClick below treats a tap whose URL matches
            // mSelectedInfo as undoing the pick.
            mDataAdapter.setEnableRepeatClick(true);
            mDataAdapter.setCallback(new EffectsDataAdapter.FreezeCallback() {

                @Override
                public VirtualVideoView getPlayer() {
                    return mEffectHandler.getPlayer();
                }

                @Override
                public VirtualVideo getThumbVirtualVideo() {
                    return mEffectHandler.getSnapVideo();
                }

                @Override
                public int getSnapAtTime() {
                    // Also stores the playhead into mProgress as a side effect, which preview and
                    // the revoke path then reuse.
                    return mProgress = mEditorHandler.getCurrentPosition();
                }

                @Override
                public void onItemClick(EffectFilterInfo data) {
                    // Undo: clears the check, asks the freeze handler to reset at mProgress,
                    // resumes playback and forgets the pick; otherwise the pick is kept and
                    // previewed.
                    if (isRevokeFreeze(data)) {
                        mDataAdapter.clearChecked();
                        mIFreezeHandler.resetFreeze(mProgress);
                        mEditorHandler.start();
                        mSelectedInfo = null;
                    } else {
                        mSelectedInfo = data;
                        preview(data);
                    }
                }

                @Override
                public boolean isRevokeFreeze(EffectFilterInfo data) {
                    return mSelectedInfo != null && TextUtils.equals(data.getUrl(), mSelectedInfo.getUrl());
                }
            });
            mModel.getApiSort();

            mAddAdapter = new EffectsAdapter();
            LinearLayoutManager llManager = new LinearLayoutManager(getContext(),
                    RecyclerView.HORIZONTAL, false);
            mRvAdded.setLayoutManager(llManager);
            mRvAdded.setAdapter(mAddAdapter);

            // Scrolling the added-items list seeks the player, but only while enableRVScroll is
            // true. Passing true to onScrollToUI stops setProgressText from scrolling that list
            // back.
            mScrollHandler = new ScrollHandler(mRvAdded, llManager, mAddAdapter, position -> {
                if (enableRVScroll) {
                    if (mEditorHandler != null) {
                        mEditorHandler.seekTo(position);
                    }
                    onScrollToUI(position, true);
                }
            });
            mScrollHandler.register();

            // The first lambda argument is the row index and the second the EffectInfo. If the
            // playhead lies outside the item, it seeks 10 ms inside the nearest edge. Example:
            // item 4 to 7 s with the playhead at 2000 ms seeks to 4010, and with the playhead at
            // 8000 ms seeks to 6990.
            mAddAdapter.setOnItemClickListener((OnItemClickListener<EffectInfo>) (data, position) -> {
                mPosition = data;
                mIsAdd = false;
                setUI(MODE_DELETE);

                pauseVideo();
                lastPreId = (position.hashCode());
                int timeStart = (mEditorHandler.getCurrentPosition());
                if (Utils.s2ms(position.getStartTime()) > timeStart) {
                    timeStart = Utils.s2ms(position.getStartTime()) + 10;
                    mEditorHandler.seekTo(timeStart);
                    onScrollToUI(timeStart);

                } else if (Utils.s2ms(position.getEndTime()) < timeStart) {
                    timeStart = Utils.s2ms(position.getEndTime()) - 10;
                    mEditorHandler.seekTo(timeStart);
                    onScrollToUI(timeStart);
                }

                EffectsTag tag = (EffectsTag) position.getTag();
                int id = tag.getNId();
                mCurrentInfo = new FilterEffectItem(position.getFilterId(), tag.getUrl(), position.getStartTime(),
                        position.getEndTime(), ZERO, id);
                setThumbState(position, tag);

                // Transition-type items keep the timeline moving as a whole.
                if ("转场".equals(tag.getEffectType())) {
                    mThumbNailLine.setNeedOverall(true);
                }
                mThumbNailLine.showCurrent(id);
                mThumbNailLine.editSub(tag.getNId());
                setThumbState(position, tag);

            });

            pauseVideo();

            // Opens in add mode only when auto add is on and no effect or freeze is placed yet.
            if (bAutoAdd) {
                if (mArrEffectInfo.size() > ZERO || mDinggeList.size() > ZERO) {
                    mIsEnter = false;
                } else {
                    mIsEnter = true;
                }
            } else {
                mIsEnter = false;
            }
            // Posted so the scroll view has been laid out before it scrolls to the current
            // playhead.
            mThScroll.post(() -> onScrollToUI(mEditorHandler.getCurrentPosition(), false));
        } else {
            mIFreezeHandler.onFreezeEffectBackToMain();
        }
    }

    /**
     * Merges fetched entries with the stored copies, updating the objects in mEffectInfos in
     * place, then posts MSG_UPDATA so the picker shows that same list.
     */
    private void initData() {
        final List<EffectFilterInfo> data = new ArrayList<>();
        List<EffectFilterInfo> dbList = EffectData.getInstance().queryAll();
        for (int i = 0; i < mEffectInfos.size(); i++) {
            EffectFilterInfo info = mEffectInfos.get(i);
            IApiInfo item = getDBItem(dbList, info.getFile());
            if (item != null) {// get item from DB
                // Only when the fetched entry is not newer than the stored one is the local path
                // reused; a newer entry is left as fetched.
                if (info.getUpdatetime() <= item.getUpdatetime()) {
                    info.setLocalPath(item.getLocalPath());
                    // A return of 0 means the file is not registered yet. In that case init
                    // registers it and add records the file-to-id mapping; otherwise the
                    // registered id, colour and duration are copied over.
                    int coreFilterId = EffectManager.getInstance().getRegistered(info.getFile());
                    if (coreFilterId != 0) {
                        info.setCoreFilterId(coreFilterId);
                        EffectFilterInfo item1 = EffectManager.getInstance().getRegisterFilterInfo(coreFilterId);
                        if (item1 != null) {
                            info.setColor(item1.getColor());
                            info.setDuration(item1.getDuration());
                        }
                    } else {
                        boolean isInit = EffectManager.getInstance().init(getContext(), info);
                        if (isInit) {
                            EffectManager.getInstance().add(info.getFile(), info.getCoreFilterId());
                        }
                    }
                }
            }

            data.add(info);
        }
        mHandler.removeMessages(MSG_UPDATA);
        mHandler.sendEmptyMessage(MSG_UPDATA);
    }

    /**
     * Starts with empty effect lists and takes the snapshot from the new, empty mArrEffectInfo.
     */
    private void initEffect() {
        mArrFilterEffectItem.clear();
        mArrEffectInfo = new ArrayList<>();
        mTempArrEffect.clear();
        mTempArrEffect.addAll(mArrEffectInfo);
    }

    /**
     * Builds a FilterEffectItem for each entry with a filter id other than -1 and an EffectsTag,
     * using a fixed fallback colour when the id is not registered.
     */
    private void initFilterEffect() {
        for (EffectInfo item : mArrEffectInfo) {
            float timeStart = item.getStartTime();
            float timeEnd = item.getEndTime();

            if (item.getFilterId() != -1) {
                EffectFilterInfo filterInfo = EffectManager.getInstance().getRegisterFilterInfo(item.getFilterId());
                int color = -65536;
                if (filterInfo != null) {
                    color = filterInfo.getColor();
                }
                Object tag = item.getTag();
                if (tag instanceof EffectsTag) {
                    EffectsTag effectsTag = (EffectsTag) tag;
                    FilterEffectItem mItem;
                    // An entry with both times at 0 spans the whole video. Example: mDuration
                    // 12000 gives 0 to 12 s.
                    if (timeStart == timeEnd && timeStart == 0) {
                        mItem = new FilterEffectItem(item.getFilterId(), effectsTag.getUrl(),
                                timeStart, Utils.ms2s(mDuration),
                                color, effectsTag.getNId());
                    } else {
                        mItem = new FilterEffectItem(item.getFilterId(), effectsTag.getUrl(),
                                timeStart, timeEnd, color, effectsTag.getNId());
                    }

                    mItem.setName(effectsTag.getName());
                    mItem.setEffectType(effectsTag.getEffectType());
                    mItem.setType(item.getEffectType());

                    mArrFilterEffectItem.add(mItem);
                }
            }
        }
    }

    private void initHandler() {
        // Bound to the looper of the thread running init, reached from onCreateView, so messages
        // are handled on that thread.
        mHandler = new Handler(this::handleMessage);
    }

    /**
     * 缩略图
     */
    private void initThumbTimeLine() {
        int screenWidth = CoreUtils.getMetrics().widthPixels;
        int screenHalfWidth = screenWidth / 2;

        mThScroll.setHalfParentWidth(screenHalfWidth);
        mDuration = mEditorHandler.getDuration() == 0 ? mDuration : mEditorHandler.getDuration();
        int[] size = mThumbNailLine.setDuration(mDuration, screenHalfWidth);

        // setDuration returns the strip width and height. The scrollable line excludes two
        // selector bitmap widths.
        mThScroll.setLineWidth(size[ZERO] - mThumbNailLine.getSelectedBmpWidth() * 2);
        mThScroll.setDuration(mDuration);
        LinearLayout.LayoutParams rllayoutParams = new LinearLayout.LayoutParams(
                size[ZERO], size[1]);
        int scrollWidth = screenHalfWidth - mThumbNailLine.getSelectedBmpWidth();
        rllayoutParams.setMargins(scrollWidth, ZERO, scrollWidth, ZERO);
        mThumbNailLine.setLayoutParams(rllayoutParams);
        mThumbNailLine.setSceneList(mVideoHandleListener.getSceneList());

        mTaglineView.loadData(TaglineType.EFFECT);
        // Reloads the tag line and tells the editor the tag data changed.
        mEditorHandler.onTagDataChange();


        if (getActivity() instanceof IPlayerCallBack) {
            mThumbNailLine.setCallBack(((IPlayerCallBack) getActivity()));
        }
        if (isSmallFunction) {
            mThumbNailLine.smallFunctionLoadPicture();
        }
    }

    /**
     * Binds the views and attaches every listener. init and the later callbacks depend on these
     * fields, so it must run first.
     */
    private void initView() {
        mLlMenu = (LinearLayout) $(R.id.ll_menu);
        mLlAdd = (LinearLayout) $(R.id.ll_add);
        mRlBar = (RelativeLayout) $(R.id.tmpBar);
        mRvAdded = (RecyclerView) $(R.id.recyclerView);

        mTvTitle = (TextView) $(R.id.tvTitle);
        mTvTitle.setText(R.string.dingge);
        TextView tvEffectTitle = (TextView) $(R.id.tvEffectTitle);
        tvEffectTitle.setText(R.string.dingge);

        mTvProgress = (TextView) $(R.id.tvAddProgress);
        lTime = (LinearLayout) $(R.id.llTime);
        mTvDuration = (TextView) $(R.id.tv_total_duration);
        mFastStart = (ImageView) $(R.id.btn_fast_start);
        mFastEnd = (ImageView) $(R.id.btn_fast_end);

        mThScroll = (TimelineHorizontalScrollView) $(R.id.priview_subtitle_line);
        mTaglineView = (TaglineView) $(R.id.tagline_view);
        mThumbNailLine = (ThumbNailLines) $(R.id.subline_view);
        mThumbNailLine.setIsMoved(false);

        mPlayState = (ImageView) $(R.id.ivPlayerState);

        mBtnCancel = (ExtButton) $(R.id.btn_edit_item);
        mBtnAdd = (ExtButton) $(R.id.btn_add_item);
        mBtnDelete = (ExtButton) $(R.id.btn_del_item);
        $(R.id.rv_sort).setVisibility(View.GONE);
        mRvData = (ParallaxRecyclerView) $(R.id.rv_data);

        mThScroll.addScrollListener(mThumbOnScrollListener);
        mThScroll.setViewTouchListener(mViewTouchListener);
        mThumbNailLine.setScrollView(mThScroll);
        mThumbNailLine.setCantouch(true);
        mThumbNailLine.setMoveItem(true);// 开始可移动状态
        mThumbNailLine.setEnableRepeat(true);
        mThumbNailLine.setNeedOverall(true);// 开启vaild
        // The listener fields carry one drag between updateThumb calls and the final onTouchUp.
        mThumbNailLine.setSubtitleThumbNailListener(new IThumbLineListener() {
            public int end;
            public int start;
            public boolean bUpdate = false;
            public int tempId;
            public int oldstart;
            public boolean overall;

            @Override
            public void onCheckItem(boolean isMove, int id) {

            }

            // Reloads the tag line and notifies the editor after the thumbnail line removes an
            // item.
            @Override
            public void onDataRemove() {
                mTaglineView.loadData(TaglineType.EFFECT);
                mEditorHandler.onTagDataChange();
            }

            @Override
            public void onDown() {
                pauseVideo();
            }

            @Override
            public void onTouchUp() {
                lTime.setVisibility(View.VISIBLE);
                isScrollIngItem = false;
                // A whole-item move leaves the player behind the scroll view, so it seeks to the
                // scroll progress and hides the direction arrows.
                if (overall) {
                    mEditorHandler.seekTo(mThScroll.getProgress());
                    $(R.id.arrow_left).setVisibility(View.GONE);
                    $(R.id.arrow_right).setVisibility(View.GONE);
                }
                isScrollIngItem = false;
                int index = getIndex(tempId);
                int timeStart = mEditorHandler.getCurrentPosition();
                if (index >= ZERO) {
                    FilterEffectItem p = mArrFilterEffectItem.get(index);
                    if (p != null) {
                        p.setStartTime(Utils.ms2s(start));
                        p.setEndTime(Utils.ms2s(end));
                        mArrFilterEffectItem.set(index, p);

                        reloadEffect(false);
                        // 更新FilterItem
                        mEffectHandler.updateEffects(mArrEffectInfo);
                        TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
                        mTaglineView.loadData(TaglineType.EFFECT);
                        mEditorHandler.onTagDataChange();
                        float curPos = MiscUtils.ms2s(timeStart);
                        // If the playhead now lies outside the moved item, index becomes -1 and
                        // the selection is cleared below instead of kept.
                        if (p.getStartTime() > curPos || curPos > p.getEndTime()) {
                            index = -1;
                        }
                    }
                }
                notifyAddAdapter(index);
                tempId = 0;
                bUpdate = false;

                if (index >= 0) {
                    onScrollThumbHLightByHand(timeStart, index);
                } else {
                    onNoneEditUI();
                }
                mTaglineView.loadData(TaglineType.EFFECT);
                mEditorHandler.onTagDataChange();
            }

            @Override
            public void updateThumb(int id, int start, int end) {
                lTime.setVisibility(View.GONE);
                // oldstart is the start from the previous call, so the arrow shows the direction
                // of this step. Example: start going from 3000 to 3200 shows the right arrow.
                oldstart = this.start;
                this.start = start;
                this.end = end;
                overall = false;
                this.tempId = id;
                if (mEditorHandler != null) {
                    isScrollIngItem = true;
                    if (mThumbNailLine.getPressedThumb() != 2
                            && mThumbNailLine.getPressedThumb() != 1) {
                        overall = true;
                    }

                    int offset = mThScroll.getProgress();
                    mEditorHandler.seekTo(offset);
                    setProgressText(offset);
                }
                if (overall) {
                    if (start > oldstart) {
                        $(R.id.arrow_left).setVisibility(View.GONE);
                        $(R.id.arrow_right).setVisibility(View.VISIBLE);
                    } else if (start < oldstart) {
                        $(R.id.arrow_left).setVisibility(View.VISIBLE);
                        $(R.id.arrow_right).setVisibility(View.GONE);
                    }
                }
            }
        });
        mPlayState.setOnClickListener(v -> playOrPause());

        mBtnCancel.setOnClickListener(v -> onCancel());
        mBtnAdd.setOnClickListener(v -> onBtnAddClick());
        mBtnDelete.setOnClickListener(v -> onDelete(mPosition));


        // With the bottom menu gone, the side buttons and the title are hidden too.
        if (bGoneMenu) {
            $(R.id.btnLeft).setVisibility(View.GONE);
            $(R.id.btnRight).setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
        }


        $(R.id.btnLeft).setOnClickListener(v -> onBackPressed());

        // Closing asks for confirmation before discarding.
        $(R.id.ivEffectCancel).setOnClickListener(view -> {
            onShowAlert();
        });

        // Commits the picked freeze at mProgress. Picks too close to the end are rejected: with
        // total = duration - 10, the limit is total - min(total / 20, 500). Example: duration
        // 10010 gives a 9500 ms limit, so 9600 fails. Duration 4010 gives 4000 - 200 = 3800.
        $(R.id.ivEffectSure).setOnClickListener(v -> {
            if (mSelectedInfo == null) {
                onToast(getString(R.string.toast_effects));
                return;
            }

            pauseVideo();
            mEditorHandler.seekTo(mProgress);
            int imTime = mProgress;
            int totalDuration = mEditorHandler.getDuration() - 10;
            int minDuration = 20;
            int intervalDuration = 500;
            int quotient = totalDuration - Math.min(totalDuration / minDuration, intervalDuration);
            if (imTime > quotient) {
                onToast(R.string.addeffects_video_between_failed);
            } else {
                Handler binder;
                // Drops every pending message, including the MSG_PAUSE queued by preview, before
                // committing.
                if ((binder = mHandler) != null) binder.removeCallbacksAndMessages(null);
                if (!EFFECT_TIME.equals(mSelectedInfo.getType())) {
                    // 如果已经在动态库有了,直接播放
                    int iID = EffectManager.getInstance().getRegistered(mSelectedInfo.getFile());
                    // Only registered filters are committed; otherwise a downloading toast is
                    // shown.
                    if (iID != ZERO) {
                        // A positive duration takes the freeze path, and the timeline is refreshed
                        // one second later through DELAY_REFRESH.
                        if (mSelectedInfo.getDuration() > ZERO) {
                            addEffect(mSelectedInfo);
                            mSelectedInfo = null;
                            mHandler.removeMessages(DELAY_REFRESH);
                            mHandler.sendEmptyMessageDelayed(DELAY_REFRESH, 1000);
                        } else {
                            addEffectPlay(mSelectedInfo);
                        }
                    } else {
                        onToast(getString(R.string.dialog_download_ing));
                    }
                }
                mEditorHandler.seekTo(mProgress);
            }
        });

        // Saves a pending edit if there is one; otherwise it reports confirmation and re-seeks to
        // the current playhead.
        $(R.id.btnRight).setOnClickListener(v -> {
            if (mCurrentInfo != null) {
                save();
            } else {
                mIFreezeHandler.onFreezeEffectSure();
                mEditorHandler.seekTo(mEditorHandler.getCurrentPosition());
            }
        });

        mTvDuration.setText(
                DateTimeUtils.stringForMillisecondTime(mEditorHandler.getDuration(), true, true));

        // Jumps to 50 ms rather than 0, and the fast-end button to mDuration - 50, keeping the
        // playhead just inside the video.
        mFastStart.setOnClickListener(v -> {
            if (mEditorHandler.isPlaying()) {
                mEditorHandler.pause();
            }
            int duration = 50;
            onScrollTo(getScrollX(duration));
            setProgressText(duration, false);
        });

        mFastEnd.setOnClickListener(v -> {
            if (mEditorHandler.isPlaying()) {
                mEditorHandler.pause();
            }
            int time = mDuration - 50;
            onScrollTo(getScrollX(time));
            setProgressText(time, false);
        });
    }

    /**
     * False while playing or while the timeline is touched, so scroll callbacks from the
     * added-items list do not seek. pauseVideo turns it back on, and so does onActionUp after 100
     * ms.
     */
    public boolean enableRVScroll = true;

    /**
     * Returns true only when the add button shows the add label and the position fails the checks
     * below. onScrollThumbHLightByHand disables the add button on true.
     */
    private boolean isCanAdd(int start) {
        if (getString(R.string.add).equals(mBtnAdd.getText().toString().trim())) {
            return !isCanAdd(start, false);
        }
        return false;
    }

    /**
     * Accepts a position in milliseconds when it lies after the theme header, before the footer
     * window, and before the end margin. Negative input counts as 0. Each rejection clears
     * mIsEnter and toasts only if asked.
     */
    private boolean isCanAdd(int position, boolean onToast) {
        position = Math.max(ZERO, position);
        // 是否超过片头
        int headerDuration = TempVideoParams.getInstance().getThemeHeader();
        if (position < headerDuration) {
            if (onToast) {
                onToast(R.string.addeffects_video_head_failed);
            }
            mIsEnter = false;
            return false;
        } else {
            // 是否超过片尾
            int footerDuration = TempVideoParams.getInstance().getThemeLast();
            // End limit with the header and footer removed. Example: duration 13010, header 2000
            // and footer 1000 give 10000.
            int totalDurationRemove_2OutBounds = mEditorHandler.getDuration() - 10 - footerDuration - headerDuration;
            if (position > totalDurationRemove_2OutBounds) {
                if (onToast) {
                    onToast(R.string.addeffects_video_end_failed);
                }
                mIsEnter = false;
                return false;
            } else {
                int intervalDuration = 20;
                int compatibleMillis = headerDuration + totalDurationRemove_2OutBounds;
                int intervalDurationMillis = 500;
                // With header and footer both 0 and duration 10010, the limit is 10000, min(500,
                // 500) is 500, and positions above 9500 are refused.
                int quotient = compatibleMillis - Math.min(totalDurationRemove_2OutBounds / intervalDuration, intervalDurationMillis);
                if (position > quotient) {
                    if (onToast) {
                        onToast(R.string.addeffects_video_between_failed);
                    }
                    mIsEnter = false;
                    return false;
                } else {
                    return true;
                }
            }
        }

    }

    /**
     * 判断内容是否有区别
     */
    private boolean isEqualsSp(ArrayList<EffectInfo> list, ArrayList<EffectInfo> list1) {
        boolean bEquals = true;
        if (list.size() != list1.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).equals(list1.get(i))) {
                bEquals = false;
                break;
            }
        }
        return bEquals;

    }

    /**
     * Last row setProgressText scrolled the added-items list to; it keeps the list from scrolling
     * again for the same row.
     */
    private int nLastRVPosition;

    /**
     * The type and URL go under the constants above. The two flags are stored under literal keys.
     */
    public static EffectFreezeFragment newInstance(String type,
                                                   String url, boolean bGoneMenu, boolean bSmallFunction) {
        EffectFreezeFragment fragment = new EffectFreezeFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TYPE_URL, type);
        args.putString(PARAM_DATE_URL, url);
        args.putBoolean("param_gone_bottom_menu", bGoneMenu);
        args.putBoolean("Small_function", bSmallFunction);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refreshes the added-items list with -1 as the position.
     */
    private void notifyAddAdapter() {
        notifyAddAdapter(-1);
    }


    /**
     * 是否退回,其他fragment切换
     */
    private int onBackActivity() {
        int bEquals = 1;
        if (mCurrentInfo != null) {
            save();
        } else {
            if (isEqualsSp(mArrEffectInfo, mTempArrEffect)) {
                bEquals = 1;
            } else {
                bEquals = -2;
            }
            if (bEquals == 1) {
                if (mLlAdd.getVisibility() == View.VISIBLE) {
                    // 恢复到最初
                    mArrEffectInfo.clear();
                    mArrEffectInfo.addAll(mTempArrEffect);
                    mEffectHandler.updateEffects(mArrEffectInfo);
                    TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
                    mTaglineView.loadData(TaglineType.EFFECT);
                    mEditorHandler.onTagDataChange();

                    if (mCurrentInfo != null) {
                        // 移出当前的定格效果
                        mThumbNailLine.removeById(mCurrentInfo.getNId());
                        mCurrentInfo = null;
                    }

                    mIFreezeHandler.onFreezeEffectBackToMain();

                    setUI(MODE_NORMAL);
                    onNotify();
                }
            } else {
                onShowAlert();
            }
        }
        return bEquals;
    }

    /***
     * 添加按钮
     */
    private void onBtnAddClick() {
        String text = mBtnAdd.getText().toString();
        if (text.equals(getString(R.string.right))) {
            save();
        } else if (text.equals(getString(R.string.add))) {
            pauseVideo();
            mProgress = Math.max(mEditorHandler.getCurrentPosition(), 1);
            setUI(MODE_ADD);
            mDataAdapter.clearChecked();
        }
    }

    /**
     * 取消按钮
     */
    private void onCancel() {
        if (mCurrentInfo != null) {
            if (mIsAdd) {
                onDelete(mArrFilterEffectItem.size() - 1);
            }
        }
    }

    /**
     * 删除按钮
     */
    private void onDelete(int position) {
        EffectInfo item = mAddAdapter.getItem(position);
        if (item == null) return;

        int tagId = ((EffectsTag) item.getTag()).getNId();

        float startTime = ZERO;
        float endTime = ZERO;
        float duration = -1;
        int index = -1;

        // step1 判断定格列表
        for (int i = 0, size = mDinggeList.size(); i < size; i++) {
            EffectInfo info = mDinggeList.get(i);
            int id = ((EffectsTag) info.getTag()).getNId();
            if (tagId == id) {
                mDinggeList.remove(i);
                mChangeDingge = true;
                // Midpoint in seconds. Example: a freeze at 4 to 7 s is reported at 5.5.
                mFreeZeCallBack.removeFreeze(((info.getStartTime() + info.getEndTime()) / 2));

                startTime = info.getStartTime();
                endTime = info.getEndTime();
                duration = endTime - startTime;
                mDuration -= Utils.s2ms(duration);
                if (info.getTag() != null) {
                    mThumbNailLine.removeById(id);
                }
                index = i;
                break;
            }
        }
        if (index >= ZERO) {
            // The list is not sorted by time, so every remaining freeze is checked. Those starting
            // at or after its end move back by its length: a 3 s
            // freeze at 4 to 7 s shifts one at 10 to 13 s to 7 to 10 s.
            for (int i = 0, size = mDinggeList.size(); i < size; i++) {
                EffectInfo info = mDinggeList.get(i);
                float effectTime = info.getStartTime();
                if (effectTime >= endTime) {
                    info.offset(-duration);
                }
            }
            // The reset runs 100 ms later, and removing the pending message first means quick
            // repeated deletes trigger one reset.
            mHandler.removeMessages(MSG_FRESH);
            mHandler.sendEmptyMessageDelayed(MSG_FRESH, 100);
        }
    }

    /**
     * 显示主页面
     */
    private void onNoneEditUI() {
        mThumbNailLine.setShowCurrentFalse();
        mAddAdapter.setCheck(-1);
        mBtnDelete.setEnabled(false);
    }

    /**
     * 通知动画
     */
    private void onNotify() {
        int progress = mThScroll.getProgress();

        List<EffectInfo> effects = mAddAdapter.getEffectList();
        EffectInfo effectInfo = Utils.getTopItemByEffectList(effects, progress, -1);

        int position = -1;
        if (effectInfo != null) {
            EffectsTag tag = (EffectsTag) effectInfo.getTag();
            position = tag.getIndex();
        }

        notifyAddAdapter(position);
        onScrollThumbHLightByHand(progress, position);
    }

    /**
     * Parks the strip at its end, shows the full duration, and switches the button to its play
     * icon.
     */
    private void onScrollCompleted() {
        onScrollTo((int) mThumbNailLine.getThumbWidth());
        setProgressText(mDuration);
        mPlayState.setImageResource(R.drawable.vepub_edit_music_play);
    }

    /**
     * 滚动高亮
     *
     * @param time
     */
    private void onScrollThumbHLight(int time) {
        int listItemPosition = getPosition();
        onScrollThumbHLightByHand(time, listItemPosition);
    }

    /**
     * 滚动高亮
     *
     * @param time
     * @param listItemPosition
     */
    private void onScrollThumbHLightByHand(int time, int listItemPosition) {
        if (isScrollIngItem) {
            return;
        }
        mBtnAdd.setEnabled(!isCanAdd(time));
        List<EffectInfo> list = mAddAdapter.getEffectList();
        EffectInfo info = Utils.getTopItemByEffectList(list, time, listItemPosition);

        if (info != null) {
            int fitTime = info.hashCode();
            if (fitTime != lastPreId) {
                mAddAdapter.setChecked(info);
                EffectsTag tag = (EffectsTag) info.getTag();
                mPosition = tag.getIndex();
                mThumbNailLine.editSub(tag.getNId());
                setThumbState(info, tag);
                lastPreId = fitTime;
            }
            mBtnDelete.setEnabled(true);
        } else {
            lastPreId = -1;
            mPosition = -1;
            onNoneEditUI();
        }
    }

    /**
     * Scrolls the strip to a pixel offset, passing false to appScrollTo.
     */
    private void onScrollTo(int dst) {
        mThScroll.appScrollTo(dst, false);
    }

    /**
     * 滚动到指定时间
     *
     * @param time 毫秒
     */
    private void onScrollToUI(int time) {
        onScrollToUI(time, false);
        onScrollThumbHLight(time);
    }

    /**
     * Cancel only dismisses the dialog; confirm returns to the main page without saving.
     */
    private void onShowAlert() {
        String message = mContext.getString(R.string.cancel_all_changed);
        //取消按钮
        String cancel = mContext.getString(R.string.cancel);
        //确定按钮
        String sure = mContext.getString(R.string.sure);
        SysAlertDialog.createAlertDialog(mContext,
                mContext.getString(R.string.dialog_tips), message, cancel, (dialog, which) -> dialog.dismiss(), sure,
                (dialog, which) -> mIFreezeHandler.onFreezeEffectBackToMain(), false, null).show();
    }

    /**
     * 暂停播放
     */
    private void pauseVideo() {
        enableRVScroll = true;
        mEditorHandler.pause();
        onPlayerPauseUI();
    }

    /**
     * 播放状态
     */
    private void playOrPause() {
        if (mEditorHandler.isPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    /**
     * 开始播放
     */
    private void playVideo() {
        if (mCurrentInfo != null) {
            if (!mIsAdd) {
                save();
            }
        }
        enableRVScroll = false;
        mEditorHandler.start();
        onPlayerPlayUI();
    }

    // 拼装数据
    private void prepareData() {
        mTvDuration.setText(DateTimeUtils.stringForMillisecondTime(mEditorHandler.getDuration(), true, true));
        // 校准
        float effectDuration = ZERO;

        ArrayList<SubInfo> data = new ArrayList<>();

        if (mDinggeList.size() > ZERO) {
            EffectInfo effectInfo = mDinggeList.get(mDinggeList.size() - 1);
            effectDuration = effectInfo.getEndTime() - effectInfo.getStartTime();

            for (EffectInfo info : mDinggeList) {
                SubInfo subInfo = new SubInfo(Utils.s2ms(info.getStartTime()),
                        Utils.s2ms(info.getEndTime()), ((EffectsTag) info.getTag()).getNId());
                if (info.getStartTime() > effectInfo.getStartTime()) {
                    info.setTimelineRange(info.getStartTime() + effectDuration, info.getEndTime() + effectDuration);
                }
                data.add(subInfo);
            }
        }
        mThumbNailLine.prepareData(data);
    }

    // 预览效果
    private void preview(EffectFilterInfo item) {
        if (mProgress == ZERO) {
            mProgress = mEditorHandler.getCurrentPosition();
        } else {
            mEditorHandler.seekTo(mProgress);
        }

        // 如果已经在动态库有了,直接播放
        int iID = EffectManager.getInstance().getRegistered(item.getFile());
        if (!EFFECT_TIME.equals(item.getType()) && iID != 0) {
            float timeStart = Utils.ms2s(mProgress);
            float duration = Utils.ms2s(mEditorHandler.getDuration());

            if (timeStart >= duration) {
                timeStart = ZERO;
            }

            // The freeze type gets a 3 s default when its duration is 0.
            if ("定格".equals(item.getType())) {
                if (item.getDuration() == 0) {
                    item.setDuration(3.0F);
                }
            }

            float timeEnd = timeStart + item.getDuration();

            if (item.getDuration() <= 0) {
                timeEnd += 3;
            }
            if (timeEnd > duration) {
                timeEnd = duration;
            }

            enableRVScroll = false;
            if (item.getDuration() > 0) {
                EffectInfo previewInfo = new EffectInfo(iID);
                previewInfo.setTimelineRange(timeStart, timeEnd);
                // The freeze handler receives mProgress and the item, playback starts, and
                // MSG_PAUSE stops it after the item duration. Example: 3 s queues a pause in 3000
                // ms.
                mIFreezeHandler.updateFreezeEffects(mProgress, item);
                mEditorHandler.start();
                mHandler.removeMessages(MSG_PAUSE);
                mHandler.sendEmptyMessageDelayed(MSG_PAUSE, Utils.s2ms(item.getDuration()));
            } else {
                Log.e(TAG, "preview: duration: " + item.getDuration());
            }
        }
    }

    /**
     * 重新排序
     */
    private void reloadEffect(boolean needresetdate) {
        mArrEffectInfo.clear();
        for (FilterEffectItem effectItem : mArrFilterEffectItem) {
            EffectInfo info = new EffectInfo();
            info.setEffectType(effectItem.getType());
            info.setFilterId(effectItem.getFilterId());
            info.setTag(new EffectsTag(effectItem.getUrl(), effectItem.getName(), effectItem.getEffectType(), effectItem.getNId()));
            info.setTimelineRange(effectItem.getStartTime(), effectItem.getEndTime());
            mArrEffectInfo.add(info);
        }
    }

    /**
     * 重置数据
     */
    private void reset() {
        prepareData();
        notifyAddAdapter();
        setUI(MODE_NORMAL); // reset mode to mode 0
        onNotify();
    }

    /**
     * 保存数据
     */
    private void save() {

        if (mCurrentInfo == null) {
            return;
        }

        if (mIsAdd) {
            pauseVideo();

            float timeEnd = Utils.ms2s(mEditorHandler.getCurrentPosition());
            if (mLastIsComplete) {
                timeEnd = Utils.ms2s(mEditorHandler.getDuration());
            }

            int index = mArrFilterEffectItem.size() - 1;

            if (index >= 0) {
                if (mCurrentInfo.getStartTime() > timeEnd) {
                    timeEnd = Utils.ms2s(mEditorHandler.getDuration());
                }

                // The pending item is the last entry of both parallel lists, so the same index
                // updates each.
                EffectInfo info = mArrEffectInfo.get(index);
                info.setTimelineRange(mCurrentInfo.getStartTime(), timeEnd);

                // 更新FilterItem
                mEffectHandler.updateEffects(mArrEffectInfo);
                TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
                mTaglineView.loadData(TaglineType.EFFECT);
                mEditorHandler.onTagDataChange();
            }

            if (index >= 0) {
                // 同步下界面上
                FilterEffectItem current = mArrFilterEffectItem.get(index);
                current.setStartTime(mCurrentInfo.getStartTime());
                current.setEndTime(timeEnd);
                mThumbNailLine.update(current.getNId(), MiscUtils.s2ms(current.getStartTime()),
                        MiscUtils.s2ms(current.getEndTime()));
            }

            mThumbNailLine.setShowCurrentFalse();
            lastPreId = -1;
        }

        // Cleared in both cases, so a second call returns at once.
        mCurrentInfo = null;

        setUI(MODE_NORMAL);
        onNotify();
    }

    private void setProgressText(int progress) {
        setProgressText(progress, false);
    }

    /**
     * Slow, repeat, reverse, freeze and transition items are locked in place on the thumbnail
     * line; other items can be moved. Both keep whole-timeline movement on.
     */
    private void setThumbState(EffectInfo info, EffectsTag tag) {
        if (info.getEffectType() == EffectType.SLOW || info.getEffectType() == EffectType.REPEAT
                || info.getEffectType() == EffectType.REVERSE
                || ("定格".equals(tag.getEffectType()))
                || ("转场".equals(tag.getEffectType()))) {
            mThumbNailLine.setMoveItem(false);// 停止移动状态
            mThumbNailLine.setNeedOverall(true);// 是否需求时间轴自身移动,此方式关闭后time line会移动
        } else {
            mThumbNailLine.setMoveItem(true);// 开始移动状态
            mThumbNailLine.setNeedOverall(true);// 是否需求时间轴自身移动,false time
        }
    }

    /**
     * Screen modes for setUI.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_DELETE = 1;
    private static final int MODE_ADD = 2;
    private static final int MODE_BTN = 3;

    /**
     * 设置UI
     *
     * @param mode 0=normal,1=delete,2=add,3=btn
     */
    private void setUI(int mode) {
        if (mode == MODE_NORMAL) {//非制作状态
            if (mBarCallBack != null) {
                mBarCallBack.onTitleBar(true);
            }
            mBtnCancel.setVisibility(View.GONE);
            mBtnAdd.setVisibility(View.VISIBLE);
            mBtnDelete.setEnabled(false);
            mRlBar.setVisibility(View.VISIBLE);

            mLlMenu.setVisibility(View.VISIBLE);
            mLlAdd.setVisibility(View.GONE);

            mBtnAdd.setText(getText(R.string.add));

            addedUI();
        } else if (mode == MODE_DELETE) {
            if (mBarCallBack != null) {
                mBarCallBack.onTitleBar(false);
            }

            mBtnCancel.setVisibility(View.GONE);
            mBtnAdd.setVisibility(View.VISIBLE);
            mBtnDelete.setEnabled(true);
            mRlBar.setVisibility(View.VISIBLE);

            mLlMenu.setVisibility(View.VISIBLE);
            mLlAdd.setVisibility(View.GONE);

            mBtnAdd.setText(getText(R.string.right));

            addedUI();
        } else if (mode == MODE_ADD) {
            if (mBarCallBack != null) {
                mBarCallBack.onTitleBar(false);
            }

            // A refused position returns after the title bar was already told to hide, leaving the
            // other views as they were.
            if (!isCanAdd(mProgress, true)) {
                return;
            }

            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnAdd.setVisibility(View.VISIBLE);
            mBtnDelete.setEnabled(false);
            mRlBar.setVisibility(View.VISIBLE);

            mLlMenu.setVisibility(View.GONE);
            mLlAdd.setVisibility(View.VISIBLE);

            mBtnAdd.setText(getText(R.string.right));
        } else if (mode == MODE_BTN) {
            if (mBarCallBack != null) {
                mBarCallBack.onTitleBar(false);
            }
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnAdd.setVisibility(View.VISIBLE);
            mBtnDelete.setEnabled(false);
            mRlBar.setVisibility(View.INVISIBLE);

            mLlMenu.setVisibility(View.VISIBLE);

            mLlAdd.setVisibility(View.GONE);

            mBtnAdd.setText(getText(R.string.right));

            addedUI();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = getContext();
        mEffectHandler = (IEffectHandler) context;
        mVideoHandleListener = (VideoHandleListener) getActivity();
        if (getActivity() instanceof IVideoEditorHandler) {
            mEditorHandler = (IVideoEditorHandler) getActivity();
        }
        Bundle args = getArguments();
        mTypeUrl = args.getString(PARAM_TYPE_URL);
        mTypeUrl = TextUtils.isEmpty(mTypeUrl) ? null : mTypeUrl.trim();
        mDataUrl = args.getString(PARAM_DATE_URL);

        EFFECT_TIME = getString(R.string.effcet_time);
    }

    @Override
    public int onBackPressed() {
        int bEquals = -3;
        if (mLlAdd.getVisibility() == View.VISIBLE) {
            bEquals = onBackActivity();
        } else if (mLlMenu.getVisibility() == View.VISIBLE) {
            if (isEqualsSp(mArrEffectInfo, mTempArrEffect)) {
                bEquals = -3;
            } else {
                bEquals = -2;
                onShowAlert();
            }
        } else {
            return super.onBackPressed();
        }
        return bEquals;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // 先关闭左右滑动事件
        enableScrollListener = false;
        lastPreId = ZERO;
        mSelectedInfo = null;
        mRoot = inflater.inflate(R.layout.vepub_fragment_effects, container, false);
        initView();
        init();
        addedUI();

        if (isSmallFunction) {
            mPlayState.setVisibility(View.VISIBLE);
        }

        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mThumbNailLine != null) {
            mThumbNailLine.recycle(true);
            mThumbNailLine = null;
        }
    }

    @Override
    public void onDestroyView() {
        mEditorHandler.unregisterEditorProgressListener(mEditorPreviewPositionListener);
        super.onDestroyView();
        mHandler.removeCallbacks(restoreDataRunnable);
        if (mScrollHandler != null) {
            mScrollHandler.unRegister();
        }
        mThScroll.removeScrollListener(mThumbOnScrollListener);
        mThScroll.setViewTouchListener(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPlayerPauseUI();
    }

    @Override
    public void onPlayerPauseUI() {
        if (mPlayState != null) {
            mPlayState.setImageResource(R.drawable.vepub_btn_edit_play);
        }
    }

    public void onPlayerPlayUI() {
        if (mPlayState != null) {
            mPlayState.setImageResource(R.drawable.vepub_btn_edit_pause);
        }
    }


    /**
     * Draws the placed freezes, captures the playhead, and resets lastPreId so onScrollToUI
     * highlights afresh, then opens add or normal mode depending on mIsEnter.
     */
    private Runnable restoreDataRunnable = new Runnable() {
        @Override
        public void run() {
            prepareData();
            mProgress = mEditorHandler.getCurrentPosition();
            lastPreId = -1;
            onScrollToUI(mProgress);
            if (mIsEnter) {
                setUI(MODE_ADD);
            } else {
                setUI(MODE_NORMAL);
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        notifyAddAdapter();
        // prepare data without UI
        mHandler.removeCallbacks(restoreDataRunnable);
        mHandler.post(restoreDataRunnable);
    }

    /**
     * 设置定格列表
     *
     * @param list
     */
    public void setDinggeList(ArrayList<EffectInfo> list) {
        mDinggeList.clear();
        if (list != null && list.size() > ZERO) {
            mDinggeList.addAll(list);
        }
    }

    /**
     * Must be set before a freeze is deleted; addEffect treats a missing callback as a refusal.
     */
    public void setFreeZeCallBack(onFreeZeCallBack mFreeZeCallBack) {
        this.mFreeZeCallBack = mFreeZeCallBack;
    }

    /**
     * Must be set before preview, undo or leaving the screen, which all call it without a null
     * check.
     */
    public void setIFreezeHandler(IFreezeHandler mIFreezeHandler) {
        this.mIFreezeHandler = mIFreezeHandler;
    }


    /**
     * Keeps the screen in step with the player. Prepare rebuilds the timeline once after a freeze
     * change. Completion parks the strip at the end and, if the add button reads complete, rewinds
     * and saves. Each position tick follows the playhead and saves a pending edit of an existing
     * item while playing.
     */
    private IVideoEditorHandler.EditorPreviewPositionListener mEditorPreviewPositionListener =
            new IVideoEditorHandler.EditorPreviewPositionListener() {
                @Override
                public void onEditorPrepared() {
                    mLastIsComplete = false;
                    if (mChangeDingge) {
                        initThumbTimeLine();
                        mChangeDingge = false;
                    }
                }

                @Override
                public void onEditorPreviewComplete() {
                    mLastIsComplete = true;
                    onScrollCompleted();
                    if (mBtnAdd.getText().toString().equals(mContext.getString(R.string.complete))) {
                        mEditorHandler.seekTo(ZERO);
                        onScrollToUI(ZERO);
                        save();
                    }
                }

                @Override
                public void onEditorGetPosition(int position, int duration) {
                    mLastIsComplete = false;
                    onScrollToUI(position);

                    // 预览播放过程,播放器seek到当前时间
                    if (!mIsAdd && mCurrentInfo != null) {
                        if (mEditorHandler.isPlaying()) {
                            save();
                        }
                    }
                }

            };


    /**
     * Seeks the player from scroll-view movement. getProgress reads the scroll view once
     * enableScrollListener is on and the player before that.
     */
    private ScrollViewListener mThumbOnScrollListener = new ScrollViewListener() {

        private int getProgress() {
            int p;
            if (enableScrollListener) {
                p = mThScroll.getProgress();
            } else {
                p = mEditorHandler.getCurrentPosition();
            }
            return p;
        }

        @Override
        public void onScrollBegin(View v, int l, int t, boolean span) {
            // Goes on when the scroll is not a span, or when the thumbnails are loaded and nothing
            // is playing.
            if (!(!span || (mThumbNailLine.isLoadProgress() && !mEditorHandler.isPlaying()))) {
                return;
            }
            int p = getProgress();
            pauseVideo();
            setProgressText(p);
            mEditorHandler.seekTo(p);
            onScrollThumbHLight(p);
        }

        @Override
        public void onScrollEnd(View v, int l, int t, boolean span) {
            if (!span) {
                int p = getProgress();

                // Clamped to the video. Example: 10500 on a 10000 ms video becomes 10000, and -20
                // becomes 0.
                p = Math.max(ZERO, Math.min(mEditorHandler.getDuration(), p));
                if (addItemBeginTime > ZERO) {
                    p = addItemBeginTime;
                    addItemBeginTime = ZERO;
                }
                mEditorHandler.seekTo(p);
                setProgressText(p);
                onScrollThumbHLight(p);
            }
            if (!enableScrollListener) {
                enableScrollListener = true;
            }
        }

        @Override
        public void onScrollProgress(View v, int l, int t, boolean span) {
            if (!(!span || (mThumbNailLine.isLoadProgress() && !mEditorHandler.isPlaying()))) {
                return;
            }
            int p = getProgress();
            p = Math.max(ZERO, Math.min(mEditorHandler.getDuration(), p));

            mEditorHandler.seekTo(p);
            setProgressText(p);
            onScrollThumbHLight(p);
        }

    };

    /**
     * Keeps the player in step with direct touches on the strip. Press pauses and either saves a
     * pending add or seeks to the scroll progress. Move seeks with clamping. Release only updates
     * the display.
     */
    private IViewTouchListener mViewTouchListener = new IViewTouchListener() {

        @Override
        public void onActionDown() {
            pauseVideo();
            if (mCurrentInfo != null) {
                if (mIsAdd) {
                    save();
                } else {
                    int offset = mThScroll.getProgress();
                    mEditorHandler.seekTo(offset);
                    setProgressText(offset);
                    onScrollThumbHLight(offset);
                }
            } else {
                int offset = mThScroll.getProgress();
                mEditorHandler.seekTo(offset);
                setProgressText(offset);
                onScrollThumbHLight(offset);
            }

            // Blocks list-driven seeking while the finger is down.
            enableRVScroll = false;
        }

        @Override
        public void onActionMove() {
            int offset = mThScroll.getProgress();
            offset = Math.max(ZERO, Math.min(mEditorHandler.getDuration(), offset));

            mEditorHandler.seekTo(offset);
            setProgressText(offset);
            onScrollThumbHLight(offset);
        }

        @Override
        public void onActionUp() {
            mThScroll.resetForce();
            int offset = mThScroll.getProgress();
            offset = Math.max(ZERO, Math.min(mEditorHandler.getDuration(), offset));

            setProgressText(offset);
            onScrollThumbHLight(offset);
            // Scroll callbacks from the added-items list within 100 ms after release are ignored,
            // since the callback acts only while enableRVScroll is true.
            mThScroll.postDelayed(() -> enableRVScroll = true, 100);
        }
    };

    /**
     * Always returns false, so the Handler's own handleMessage still runs after this callback.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case MSG_DATA:
                if (mDataAdapter != null) {
                    // Unchecked cast of the list delivered by onData; only a non-empty list starts
                    // initData.
                    mEffectInfos = (ArrayList<EffectFilterInfo>) msg.obj;
                    if (mEffectInfos != null && mEffectInfos.size() > ZERO) {
                        initData();
                    }
                }
                break;
            case MSG_UPDATA:
                // Shows the merged list, selects its first category, scrolls to the start, and
                // clears the added-item selection.
                mDataAdapter.addAll(mEffectInfos);
                mDataAdapter.setCurrentSortIndex(ZERO);
                mRvData.scrollToPosition(ZERO);
                mPosition = -1;
                break;
            case MSG_PAUSE:
                pauseVideo();
                break;
            case MSG_FRESH:
                // Clearing the pending item first keeps reset from treating the deleted freeze as
                // still being edited.
                mCurrentInfo = null;
                reset();
                break;
            case DELAY_REFRESH:
                mThumbNailLine.setSceneList(mVideoHandleListener.getSceneList());
                mTaglineView.loadData(TaglineType.EFFECT);
                mEditorHandler.onTagDataChange();
                if (isSmallFunction) {
                    mThumbNailLine.smallFunctionLoadPicture();
                }
                mThumbNailLine.postInvalidate();
                break;
        }
        return false;
    }

    /**
     * Host hooks for placed freezes. onAddFreeze returns whether the freeze was accepted, and
     * false makes addEffect toast an error and keep its lists unchanged. removeFreeze receives the
     * removed freeze's midpoint in seconds.
     */
    public interface onFreeZeCallBack {
        /**
         * 添加定格
         *
         * @param data
         * @return
         */
        boolean onAddFreeze(EffectFilterInfo data);

        /**
         * 删除定格
         *
         * @param time
         */
        void removeFreeze(float time);
    }

    /**
     * 刷新adapter
     *
     * @param position
     */
    private void notifyAddAdapter(int position) {
        // The adapter gets a fresh list holding the current freezes, not mDinggeList itself.
        ArrayList<EffectInfo> data = new ArrayList<>();
        data.addAll(mDinggeList);
        mAddAdapter.addAll(data, position);
    }


    /**
     * 设置进度,时间,缩略图选中框
     *
     * @param prog
     * @param scrollTo
     */
    private void setProgressText(int prog, boolean scrollTo) {
        if (prog < ZERO) {
            prog = ZERO;
        }
        mTvProgress.setText(
                DateTimeUtils.stringForMillisecondTime(prog, true, true));
        mThumbNailLine.setDuration(prog);
        int position = mAddAdapter.setProgress(prog);
        if (position != nLastRVPosition) {
            if (!scrollTo) {
                BaseFragment.scrollToPosition(position, mRvAdded);
            }
            nLastRVPosition = position;
        }

        int count = mAddAdapter.getProgresItem(prog);
        if (count > 1) {
            mRvAdded.setVisibility(View.VISIBLE);
        } else {
            mRvAdded.setVisibility(View.GONE);
        }
    }

    /**
     * 按一定时间移动
     *
     * @param progress
     * @param scrollTo
     */
    private void onScrollToUI(int progress, boolean scrollTo) {
        // While adding, the pending rectangle is stretched to the new time before the strip
        // scrolls there.
        FilterEffectItem effectItem = mCurrentInfo;
        if (effectItem != null) {
            if (mIsAdd && progress != 0) {
                mThumbNailLine.update(mCurrentInfo.getFilterId(), Utils.s2ms(mCurrentInfo.getStartTime()), progress);
            }
        }
        onScrollTo(getScrollX(progress));
        setProgressText(progress, scrollTo);
    }
}
