/*
 * Drives the video editor's special-effects panel: it fetches effect categories and items through
 * SortModel, shows them next to a scrollable thumbnail timeline, and lets the user preview, add,
 * re-time, replace and delete effects at the playhead. Filter effects live in mArrFilterEffectItem
 * and a single speed effect lives in mTimeEffectItem. reloadEffect rebuilds mArrEffectInfo from
 * both, and each change is then pushed to IEffectHandler, TempVideoParams and the tagline view.
 * Player progress, timeline scrolling and touches all go through onScrollToUI, setProgressText and
 * onScrollThumbHLight, which keep the clock, the added-effects list and the highlighted timeline
 * block in step. Asynchronous results and delayed refreshes go through mHandler, so they reach the
 * views on the handler's looper. onAttach must run before onCreateView, and initView before init.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.manager.ChangeLanguageHelper;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.adapter.EffectsAdapter;
import com.dalrivio.publik.adapter.EffectsDataAdapter;
import com.dalrivio.publik.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.publik.listener.IEffectHandler;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.FilterEffectItem;
import com.dalrivio.deluxe.multitrack.model.IApiInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.model.TimeEffectItem;
import com.dalrivio.publik.mvp.model.EffectFragmentModel;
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

import app.util.helpers.GeneralHelpers;
import app.support.analytics.tracking.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectsFragment extends BaseFragment implements IWindowFocusChangedCallback {

    /**
     * Bundle keys shared by newInstance and onAttach; the two must match for the URLs to survive
     * fragment recreation.
     */
    private static final String PARAM_TYPE_URL = "param_type_url";
    private static final String PARAM_DATE_URL = "param_url";

    private static final String TAG = "EffectsFragment";
    private VideoHandleListener mVideoHandleListener;
    private IVideoEditorHandler mEditorHandler;
    /**
     * Bottom menu with the edit, add, delete and copy buttons; only this layout or mLlAdd is shown
     * at a time, switched by setUI.
     */
    private LinearLayout mLlMenu; // 默认最底部的布局
    private LinearLayout mLlAdd; // 添加特效的布局
    /**
     * Horizontal list of the effects already placed; its scrolling can seek the player through
     * mScrollHandler while enableRVScroll is true.
     */
    private RecyclerView mRvAdded; // 添加特效的布局 已有特效列表

    private LinearLayout lTime;
    private TextView mTvProgress;
    private TextView mTvDuration;

    private ImageView mFastStart;
    private ImageView mFastEnd;
    /**
     * Timeline scroller whose progress, in milliseconds, is the main source of the playhead
     * position while the user drags.
     */
    private TimelineHorizontalScrollView mThScroll;
    private TaglineView mTaglineView;
    private ThumbNailLines mThumbNailLine;
    private ImageView mPlayState;

    private ExtButton mBtnEdit; //编辑
    private ExtButton mBtnAdd; //添加
    private ExtButton mBtnDelete; //删除
    private ExtButton mBtnCory;//复制
    private RecyclerView mRvSort; //分类列表
    private ParallaxRecyclerView mRvData; //特效列表
    private String mTypeUrl;
    private String mDataUrl;
    private SortModel mModel;
    private EffectsAdapter mAddAdapter;
    private EffectsDataAdapter mDataAdapter;
    private SortAdapter mSortAdapter;
    private ScrollHandler mScrollHandler;
    /**
     * Items of the currently selected category, replaced wholesale by MSG_DATA or by the synthetic
     * speed category, then pushed to mDataAdapter by MSG_UPDATA.
     */
    private ArrayList<EffectFilterInfo> mEffectInfos;
    /**
     * Editable filter effects in timeline order of addition, each identified by its nId; together
     * with mTimeEffectItem this is the source that reloadEffect turns into mArrEffectInfo.
     */
    private ArrayList<FilterEffectItem> mArrFilterEffectItem = new ArrayList<>();
    /**
     * Holds at most one speed effect; a type of EffectType.NONE means none is applied.
     */
    private TimeEffectItem mTimeEffectItem;
    /**
     * Effect currently selected for editing; save and playVideo commit it, and a null value means
     * nothing is pending.
     */
    private FilterEffectItem mCurrentInfo;
    /**
     * Snapshot of the handler's effect list taken before an add or edit session, restored when the
     * user confirms the discard dialog.
     */
    private ArrayList<EffectInfo> mBackupList = new ArrayList<>();
    /**
     * Live effect list shared with IEffectHandler; reloadEffect replaces the reference, so other
     * holders of the old list do not see later rebuilds.
     */
    private ArrayList<EffectInfo> mArrEffectInfo; //入参传入
    /**
     * Copy of the effect list as it was when the panel opened, compared with isEqualsSp to decide
     * whether leaving needs a save or a discard prompt.
     */
    private ArrayList<EffectInfo> mTempArrEffect = new ArrayList<>();
    /**
     * Playhead time in milliseconds captured when entering the add panel; preview, confirm and
     * speed effects all start from this time.
     */
    private int mProgress; //缩略图的位置
    /**
     * Set when playback reaches the end, so save takes the full duration as the end time instead
     * of the position reported at that moment.
     */
    private boolean mLastIsComplete = false;


    /**
     * Index of the selected added effect, or -1; onDelete prefers it over the adapter's checked
     * index while it is in range.
     */
    private int mPosition = -1;
    private EffectFilterInfo mSelectedInfo = null;
    /**
     * Distinguishes a live add, where playback extends the current effect, from the selection of
     * an existing effect.
     */
    private boolean mIsAdd = false; //表示是否是添加还是滚动
    private boolean mEnableTimeFilter = true; //是否保存了原始视频
    private ArrayList<ISortApi> mSortList = new ArrayList<>();
    private int mDuration;
    /**
     * When set, the next onEditorPrepared rebuilds the thumbnail timeline once and clears the
     * flag.
     */
    private boolean mChangeDingge = false;
    /**
     * Type name of the synthetic speed category, read from EffectFragmentModel in onAttach; it
     * must be set before onConfirmClick or preview compare against it.
     */
    private String EFFECT_TIME = null;//调速的名称
    private boolean isInstallEffects = false;//判断是否点击安装特效
    private EffectFragmentModel mEffectFragmentModel = new EffectFragmentModel();

    /**
     * A positive value replaces the computed progress once at the next non-drag scroll end, and is
     * then cleared.
     */
    private int addItemBeginTime = 0;

    /**
     * End time in seconds used by MSG_FRESH to shift later effects; -1 disables that shift.
     */
    private float effectInfoEnd = -1;

    private IEffectHandler mEffectHandler;

    private Handler mHandler;
    /**
     * Message codes for mHandler; the first four follow MSG_DATA in sequence, and SELECT_DATA is
     * separate, so none of them collide.
     */
    private final int MSG_DATA = 1565;
    private final int MSG_UPDATA = MSG_DATA + 1;
    private final int MSG_PAUSE = MSG_DATA + 2;
    private final int MSG_FRESH = MSG_DATA + 3;
    private final int DELAY_REFRESH = MSG_DATA + 4;
    private final int SELECT_DATA = 1560;
    /**
     * Filter id of the effect to mark in mDataAdapter when the delayed SELECT_DATA message runs.
     */
    private int selectData = -1;

    /**
     * Set only by setId; onViewCreated opens the add panel automatically only when no effects
     * exist and this is -1.
     */
    private int mSelectedId;
    public static final int ZERO_VALUE = 0;

    /**
     * Packs both URLs and the two layout flags into the arguments so onAttach and the base
     * fragment can read them after recreation.
     */
    public static EffectsFragment newInstance(String typeUrl, String url, boolean isGoneBottomMenu,
                                              boolean isSmallFunction) {
        Bundle bundle = GeneralHelpers.createBundleWithTwoPairs(PARAM_TYPE_URL, typeUrl, PARAM_DATE_URL, url);
        bundle.putBoolean("param_gone_bottom_menu", isGoneBottomMenu);
        bundle.putBoolean("Small_function", isSmallFunction);
        EffectsFragment fragment = new EffectsFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Builds the handler that serialises data updates and delayed UI work onto the looper of the
     * constructing thread.
     */
    public EffectsFragment() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Applies a fetched item list only once mDataAdapter exists and the payload is
                    // a list; an empty list is ignored, so the previous items stay visible.
                    case MSG_DATA:
                        if (mDataAdapter != null) {
                            if (msg.obj instanceof List) {
                                mEffectInfos = (ArrayList<EffectFilterInfo>) msg.obj;
                                if (mEffectInfos.size() > 0) {
                                    initData();
                                }
                            }
                        }
                        break;
                    case MSG_UPDATA:
                        // Shows the checked item again only when it belongs to the category now on
                        // screen; otherwise the list returns to its start.
                        mDataAdapter.addAll(mEffectInfos);
                        if (mDataAdapter.getCheckedSortIndex() == mSortAdapter.getChecked()
                                && mDataAdapter.getChecked() != -1) {
                            mRvData.scrollToPosition(mDataAdapter.getChecked());
                        } else {
                            mRvData.scrollToPosition(0);
                        }
                        // Clears the selection index, since the data list no longer matches the
                        // earlier selection.
                        mPosition = -1;
                        break;
                    // Delayed stop used by preview, so a preview plays only for the effect's
                    // duration.
                    case MSG_PAUSE:
                        pauseVideo();
                        break;
                    case MSG_FRESH:

                        // Moves each effect that starts after effectInfoEnd back by 3 seconds and
                        // republishes; while effectInfoEnd is -1, only the reset below runs.
                        if (effectInfoEnd > -1) {
                            for (int i = 0; i < mArrFilterEffectItem.size(); i++) {
                                if (effectInfoEnd < mArrFilterEffectItem.get(i).getStartTime()) {
                                    FilterEffectItem index = mArrFilterEffectItem.get(i);
                                    float startTime = index.getStartTime() - 3;
                                    float endTime = index.getEndTime() - 3;
                                    index.setStartTime(startTime);
                                    index.setEndTime(endTime);
                                    reloadEffect();
                                    mEffectHandler.updateEffects(mArrEffectInfo);
                                    TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
                                    mTaglineView.loadData(TaglineType.EFFECT);
                                }
                            }
                        }
                        mCurrentInfo = null;
                        reset();
                        break;
                    // Sent about one second after an effect is confirmed, so the thumbnails and
                    // tagline are rebuilt from the editor's scene list once it has taken the
                    // change.
                    case DELAY_REFRESH:
                        mThumbNailLine.setSceneList(mVideoHandleListener.getSceneList());
                        mTaglineView.loadData(TaglineType.EFFECT);
                        if (isSmallFunction) {
                            mThumbNailLine.smallFunctionLoadPicture();
                        }
                        mThumbNailLine.postInvalidate();
                        break;
                    // Marks the previously placed effect's item in the data list after the
                    // category switch started by the edit button.
                    case SELECT_DATA:
                        mDataAdapter.setEffectChecked(selectData);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Linear search of the database rows for the one whose file equals url; returns null for a
     * null list or when nothing matches.
     */
    private EffectFilterInfo getDBItem(List<EffectFilterInfo> list, String url) {
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                EffectFilterInfo info = list.get(i);
                if (info.getFile().equals(url)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Wires the whole panel. With an editor handler it registers for position updates, builds the
     * timeline and effect state, then sets up the category, data and added-effects lists. Without
     * one it returns straight to the main editor.
     */
    private void init() {
        if (mEditorHandler != null) {
            mEditorHandler.registerEditorPositionListener(mEditorPreviewPositionListener);
            // The duration must be read before initThumbTimeLine and initFilterEffect, which scale
            // the timeline and fill whole-video effects with it.
            mDuration = mEditorHandler.getDuration();
            initThumbTimeLine();
            initEffect();
            initFilterEffect();
            mThumbNailLine.setEnableAnim(false);
            mEnableTimeFilter = mEffectHandler != null && mEffectHandler.getReverseMediaObjcet() != null  ?false:false;


            // Category and item fetches report back here; items are re-posted to mHandler as
            // MSG_DATA rather than applied directly.
            mModel = new SortModel(new SortModel.SortAndDataCallBack() {
                @Override
                public void onData(List data, String url) {
                    SysAlertDialog.cancelLoadingDialog();
                    // Records which category the incoming items belong to, so MSG_UPDATA can tell
                    // whether the checked item is still on screen.
                    mDataAdapter.setCurrentSortIndex(mSortAdapter.getChecked());
                    if (mHandler != null) {
                        // Drops any undelivered earlier batch, so only the latest response reaches
                        // initData.
                        mHandler.removeMessages(MSG_DATA);
                        Message message = mHandler.obtainMessage(MSG_DATA, data);
                        message.sendToTarget();
                    }
                }

                @Override
                public void onSort(ArrayList<ISortApi> sortList) {
                    // Rebuilds the category list from scratch, leaving out the categories whose
                    // names EffectsDataAdapter.isFreeze rejects.
                    mSortList.clear();
                    if (sortList != null && sortList.size() > 0) {
                        for (int i = 0; i < sortList.size(); i++) {
                            ISortApi info = sortList.get(i);
                            if (!EffectsDataAdapter.isFreeze(info.getName())) {
                                mSortList.add(info);
                            }
                        }
                    }

                    // The local speed category is always appended last; the sort click handler
                    // relies on that position to recognise it.
                    if (mEnableTimeFilter) {
                        ISortApi effectTime = getEffectTimeSort();
                        mSortList.add(effectTime);
                    }
                    mSortAdapter.addAll(mSortList, 0);

                    // 预加载
                    if (mSortList.size() > 0) {
                        ISortApi index = mSortList.get(0);
                        mModel.getEffectsData(index.getId(), index.getName());
                        int size = mSortList.size();
                        for (int i = 1; i < size; i++) {
                            index = mSortList.get(i);
                            mModel.preLoad(index.getId(), "specialeffects");
                        }
                    }
                }

                @Override
                public void onSuccess(List list) {

                }

                @Override
                public void onFailed() {
                    SysAlertDialog.cancelLoadingDialog();
                }
            }, mTypeUrl, mDataUrl, "specialeffects");

            //分类列表适配
            mSortAdapter = new SortAdapter();
            mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),
                    RecyclerView.HORIZONTAL, false));
            mRvSort.setAdapter(mSortAdapter);
            // A category tap records the index for the data adapter, then either builds the speed
            // items locally or requests the category's items by name.
            mSortAdapter.setOnItemClickListener((position, data) -> {
                if (mDataAdapter != null) {
                    mDataAdapter.setCurrentSortIndex(position);
                }
                if (mEnableTimeFilter && position == mSortAdapter.getItemCount() - 1) { //调速
                    // The speed category has two fixed items, slow and repeat, built from string
                    // and drawable resources and typed with EFFECT_TIME.
                    mEffectInfos = new ArrayList<>();
                    EffectFilterInfo info = new EffectFilterInfo(getString(R.string.effect_time_slow), null, String.valueOf(R.drawable.vepub_effect_time_slow), 0, EFFECT_TIME);
                    EffectFilterInfo info2 = new EffectFilterInfo(getString(R.string.effect_time_repeat), null, String.valueOf(R.drawable.vepub_effect_time_repeat), 0, EFFECT_TIME);
                    mEffectInfos.add(info);
                    mEffectInfos.add(info2);
                    // Repeat clicks are turned off for the speed items and turned back on when the
                    // data adapter is set up in init.
                    mDataAdapter.setEnableRepeatClick(false);
                    mHandler.removeMessages(MSG_UPDATA);
                    mHandler.sendEmptyMessage(MSG_UPDATA);
                } else {
                    String name = mSortAdapter.get(position).getName();
                    String name1 = name.trim();
                    // In English the category names Freeze-Frame and Transition are mapped to the
                    // Chinese names that the item request and the type checks in this class
                    // compare against.
                    if (ChangeLanguageHelper.isEn(getContext())) {
                        if ("Freeze-Frame".equals(name1)) {
                            name1 = "定格";
                        } else if ("Transition".equals(name1)){
                            name1 = "转场";
                        }
                    }
                    mModel.getEffectsData((String) data, name1);
                }
            });
            // 特效
            mDataAdapter = new EffectsDataAdapter(getContext());
            mRvData.setLayoutManager(new LinearLayoutManager(getContext(),
                    RecyclerView.HORIZONTAL, false));
            ((SimpleItemAnimator) mRvData.getItemAnimator()).setSupportsChangeAnimations(false);
            mRvData.setAdapter(mDataAdapter);
            // Pulling past either end of the item list moves the category selection to the
            // previous or next category.
            mRvData.setListener(new ParallaxRecyclerView.OnLoadListener() {
                @Override
                public void firstItem(int index) {
                }

                @Override
                public void onPull() {
                    mSortAdapter.loadUp();
                }

                @Override
                public void onPush() {
                    mSortAdapter.loadDown();
                }
            });
            mDataAdapter.setEnableRepeatClick(true);
            // A tap on an effect item logs an analytics event, returns the player to the time the
            // add started and previews the effect there.
            mDataAdapter.setCallback(new EffectsDataAdapter.ICallBack() {
                @Override
                public void onItemClick(EffectFilterInfo item) {
                    //预览
                    EventTracker tracker = EventTracker.getInstance();
                    Map child = new HashMap<String, Object>();
                    child.put("type", item.getType());
                    child.put("name", item.getName());
                    tracker.recordEvent("click_effect_item", child);
                    mEditorHandler.seekTo(mEnterTime);
                    // Marks that an effect was tried, so cancelling asks before throwing away
                    // changes.
                    isInstallEffects = true;
                    mSelectedInfo = item;
                    preview(item);
                }

                @Override
                public VirtualVideoView getPlayer() {
                    return mEffectHandler.getPlayer();
                }

            });

            // Without both URLs nothing is requested and only an error toast is shown.
            if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
                SysAlertDialog.cancelLoadingDialog();
                onToast(R.string.net_url_error);
            } else {
                mModel.getApiSort();
            }

            mAddAdapter = new EffectsAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView
                    .HORIZONTAL, false);
            mRvAdded.setLayoutManager(layoutManager);
            mRvAdded.setAdapter(mAddAdapter);
            // Scrolling the added-effects list seeks the player only while enableRVScroll is true;
            // playVideo clears it, so playback does not fight the list.
            mScrollHandler = new ScrollHandler(mRvAdded, layoutManager, mAddAdapter, progress -> {
                if (enableRVScroll) {
                    if (mEditorHandler != null) {
                        mEditorHandler.seekTo(progress);
                    }
                    onScrollToUI(progress, true);
                }
            });
            mScrollHandler.register();
            // Tapping a placed effect selects it for editing and moves the playhead inside it if
            // needed, 10 ms in from the nearer edge. Example: an effect at 2.0 to 5.0 seconds with
            // the playhead at 1000 ms seeks to 2010 ms.
            mAddAdapter.setOnItemClickListener((OnItemClickListener<EffectInfo>) (index, item) -> {
                mPosition = index;
                mIsAdd = false;
                setUI(1);
                pauseVideo();
                lastPreId = item.hashCode();
                int progress = mEditorHandler.getCurrentPosition();
                if (Utils.s2ms(item.getStartTime()) > progress) { //小于了开始位置
                    mEditorHandler.seekTo(Utils.s2ms(item.getStartTime()) + 10);
                    onScrollToUI(Utils.s2ms(item.getStartTime()) + 10);
                } else if (Utils.s2ms(item.getEndTime()) < progress) { //大于了结束位置
                    mEditorHandler.seekTo(Utils.s2ms(item.getEndTime()) - 10);
                    onScrollToUI(Utils.s2ms(item.getEndTime()) - 10);
                }

                EffectsTag tag = (EffectsTag) item.getTag();
                int id = tag.getNId();
                // The pending edit is built from the tag's nId, the same id the thumbnail line and
                // mArrFilterEffectItem use.
                mCurrentInfo = new FilterEffectItem(item.getFilterId(), tag.getUrl(), item.getStartTime(), item.getEndTime(), 0, id);
                setThumbState(item, tag);
                // Transition effects always show the whole block on the thumbnail line.
                if ("转场".equals(tag.getEffectType())) {
                    mThumbNailLine.setNeedOverall(true);
                }
                mThumbNailLine.showCurrent(id);
                mThumbNailLine.editSub(tag.getNId()); //编辑
                setThumbState(item, tag);

            });
        } else {
            mEffectHandler.onEffectBackToMain();
        }
    }


    /**
     * Joins each fetched item with its database row and the effect registry. An item uses its
     * local file only when the fetched update time is not newer than the stored one. An already
     * registered file copies the filter id, colour and duration; otherwise the item is registered
     * now.
     */
    private void initData() {
        List<EffectFilterInfo> list = EffectData.getInstance().queryAll();
        for (int i = 0; i < mEffectInfos.size(); i++) {
            EffectFilterInfo info = mEffectInfos.get(i);

            IApiInfo apiInfo = getDBItem(list, info.getFile());
            if (apiInfo != null && info.getUpdatetime() <= apiInfo.getUpdatetime()) {
                info.setLocalPath(apiInfo.getLocalPath());
                int result = EffectManager.getInstance().getRegistered(info.getFile());
                if (result != 0) {
                    info.setCoreFilterId(result);

                    EffectFilterInfo result_info = EffectManager.getInstance().getRegisterFilterInfo(result);
                    if (result_info != null) {
                        info.setColor(result_info.getColor());
                        info.setDuration(result_info.getDuration());
                    }
                } else {
                    // Registration runs only for items with a current local copy; the file is
                    // recorded against its new core filter id only if init succeeds.
                    if (EffectManager.getInstance().init(getContext(), info)) {
                        EffectManager.getInstance().add(info.getFile(), info.getCoreFilterId());
                    }
                }
            }
        }
        // The adapter refresh is queued even when no item was matched, so the list always shows
        // the fetched items.
        mHandler.removeMessages(MSG_UPDATA);
        mHandler.sendEmptyMessage(MSG_UPDATA);

    }

    /**
     * Hash of the effect last highlighted at the playhead; -1 or 0 forces the next highlight to
     * re-select, because no item's hash is compared equal to it.
     */
    private int lastPreId = -1;
    private int mTempPosition = -1;

    /**
     * True while a timeline block is being dragged; onScrollThumbHLightByHand does nothing during
     * that time.
     */
    private boolean isScrollIngItem = false;

    /**
     * Receives drag events for effect blocks on the thumbnail line and writes the final start and
     * end back into mArrFilterEffectItem when the finger lifts.
     */
    private IThumbLineListener mETListener = new IThumbLineListener() {
        boolean bUpdate = false;
        int start;
        int end;
        int oldstart; // left表开始，最边
        // True when the whole block moves rather than one of its edges, pressed thumbs 1 and 2.
        boolean overall; // true为中间
        int tempId;

        @Override
        public void updateThumb(int nId, int start, int end) {
            // Hides the clock during the drag and follows the block with the playhead, so the
            // frame under the edge is shown.
            lTime.setVisibility(View.GONE);
            oldstart = this.start;
            this.start = start;
            this.end = end;
            overall = false;
            tempId = nId;
            if (mEditorHandler != null) {
                isScrollIngItem = true;
                if (!((mThumbNailLine.getPressedThumb() == 2) || (mThumbNailLine.getPressedThumb() == 1))) {
                    overall = true;
                }
                int progress = mThScroll.getProgress();
                mEditorHandler.seekTo(progress);
                setProgressText(progress);
            }
            // For whole-block moves, the arrow points the way the start moved compared with the
            // previous update; an unchanged start leaves the arrows as they were.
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

        @Override
        public void onDown() {
            pauseVideo();
        }

        @Override
        public void onCheckItem(boolean isBegin, int id) {
        }

        @Override
        public void onDataRemove() {
            mTaglineView.loadData(TaglineType.EFFECT);
            mEditorHandler.onTagDataChange();
        }

        @Override
        public void onTouchUp() {
            // Restores the clock and ends the drag state before the highlight update, which would
            // otherwise be skipped.
            lTime.setVisibility(View.VISIBLE);
            isScrollIngItem = false;
            if (overall) {
                mEditorHandler.seekTo(mThScroll.getProgress());
                $(R.id.arrow_left).setVisibility(View.GONE);
                $(R.id.arrow_right).setVisibility(View.GONE);
            }
            isScrollIngItem = false;
            // The dragged block is found by its nId; its millisecond range becomes seconds, the
            // list is rebuilt and then republished.
            int index = mEffectFragmentModel.getIndex(mArrFilterEffectItem, tempId);
            int progress = mEditorHandler.getCurrentPosition();
            if (index >= 0 && mArrFilterEffectItem.size() > index) {
                FilterEffectItem item = mArrFilterEffectItem.get(index);
                if (item != null) {
                    item.setStartTime(Utils.ms2s(start));
                    item.setEndTime(Utils.ms2s(end));
                    mArrFilterEffectItem.set(index, item);

                    reloadEffect();
                    //只需要回调
                    mEffectHandler.updateEffects(mArrEffectInfo);
                    TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
                    //更新
                    mTaglineView.loadData(TaglineType.EFFECT);
                    mEditorHandler.onTagDataChange();

                    float rangTime = MiscUtils.ms2s(progress);
                    // If the playhead is no longer inside the moved block, index becomes -1, so
                    // the list and thumbnail line drop the selection.
                    if (!(item.getStartTime() <= rangTime && rangTime <= item.getEndTime())) {
                        index = -1;
                    }
                }
            }
            notifyAddAdapter(index);
            tempId = 0;
            bUpdate = false;
            if (index >= 0) {
                onScrollThumbHLightByHand(progress, index);
            } else {
                onNoneEditUI();
            }
            mTaglineView.loadData(TaglineType.EFFECT);
            mEditorHandler.onTagDataChange();
        }
    };

    /**
     * Player callbacks keep the timeline in step with playback and finish pending edits.
     */
    private IVideoEditorHandler.EditorPreviewPositionListener mEditorPreviewPositionListener = new IVideoEditorHandler.EditorPreviewPositionListener() {
        @Override
        public void onEditorGetPosition(int progress, int duration) {
            mLastIsComplete = false;
            onScrollToUI(progress);

            // While a non-add edit is pending, the first progress report during playback commits
            // it.
            if (!mIsAdd && mCurrentInfo != null && mEditorHandler.isPlaying()) {
                save();
            }
        }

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
            // When the add button shows the "complete" label at the end of playback, the player
            // rewinds to 0 and the pending effect is saved.
            if (mBtnAdd.getText().toString().equals(mContext.getString(R.string.complete))) {
                mEditorHandler.seekTo(0);
                onScrollToUI(0);
                save();
            }
        }
    };

    private int nLastRVPosition;

    /**
     * Converts timeline scrolling into seeks. Non-drag scrolls always seek; drag scrolls seek only
     * while the thumbnails are loading and the player is paused.
     */
    private ScrollViewListener mThumbOnScrollListener = new ScrollViewListener() {

        @Override
        public void onScrollBegin(View view, int x, int y, boolean isDrag) {
            if (!isDrag || (mThumbNailLine.isLoadProgress() && !mEditorHandler.isPlaying())) {
                int progress = getProgress();
                pauseVideo();
                setProgressText(progress);
                mEditorHandler.seekTo(progress);
                onScrollThumbHLight(progress);
            }


        }


        @Override
        public void onScrollProgress(View view, int x, int y, boolean isDrag) {
            if (!isDrag || (mThumbNailLine.isLoadProgress() && !mEditorHandler.isPlaying())) {
                int progress = getProgress();
                // Clamps to the video length. Example: a scroll progress of -30 becomes 0, and
                // 10200 becomes 10000 for a 10000 ms video.
                progress = Math.max(0, Math.min(mEditorHandler.getDuration(), progress));
                mEditorHandler.seekTo(progress);
                setProgressText(progress);
                onScrollThumbHLight(progress);
            }
        }

        @Override
        public void onScrollEnd(View view, int x, int y, boolean isDrag) {
            if (!isDrag) {
                int progress = getProgress();
                progress = Math.max(0, Math.min(mEditorHandler.getDuration(), progress));
                if (addItemBeginTime > 0) {
                    progress = addItemBeginTime;
                    addItemBeginTime = 0;
                }
                mEditorHandler.seekTo(progress);
                setProgressText(progress);
                onScrollThumbHLight(progress);
            }

            // The first scroll end turns on enableScrollListener; until then getProgress reads the
            // player instead of the scroller.
            if (!enableScrollListener) {
                enableScrollListener = true;
            }
        }

        private int getProgress() {
            if (enableScrollListener) {
                return mThScroll.getProgress();
            } else {
                return mEditorHandler.getCurrentPosition();
            }
        }
    };

    public boolean enableRVScroll = true;

    /**
     * Commits any pending non-add edit before playback starts and blocks list-driven seeks while
     * playing.
     */
    private void playVideo()

    {
        if (mCurrentInfo != null && !mIsAdd) {
            save();
        }
        enableRVScroll = false;
        mEditorHandler.start();
        mPlayState.setImageResource(R.drawable.vepub_btn_edit_pause);
    }

    /**
     * Makes list-driven seeking possible again and switches the button to its play icon.
     */
    private void pauseVideo() {
        enableRVScroll = true;
        mEditorHandler.pause();
        onPlayerPauseUI();
    }

    /**
     * Direct touches on the timeline. Touch-down pauses and either saves a pending add or seeks to
     * the touched time; move and up keep the playhead on the scroll position.
     */
    private IViewTouchListener mViewTouchListener = new IViewTouchListener() {
        @Override
        public void onActionDown() {
            pauseVideo();
            if (mCurrentInfo != null && mIsAdd) {
                save();
            } else {
                int progress = mThScroll.getProgress();
                mEditorHandler.seekTo(progress);
                setProgressText(progress);
                onScrollThumbHLight(progress);
            }
            enableRVScroll = false;
        }

        @Override
        public void onActionMove() {
            int progress = mThScroll.getProgress();
            progress = Math.max(0, Math.min(mEditorHandler.getDuration(), progress));
            mEditorHandler.seekTo(progress);
            setProgressText(progress);
            onScrollThumbHLight(progress);
        }

        @Override
        public void onActionUp() {
            mThScroll.resetForce();
            int progress = mThScroll.getProgress();
            progress = Math.max(0, Math.min(mEditorHandler.getDuration(), progress));
            setProgressText(progress);
            onScrollThumbHLight(progress);

            // List-driven seeking is turned back on only after 100 ms, so list scroll callbacks
            // that follow the timeline touch right away do not seek the player.
            mThScroll.postDelayed(() -> enableRVScroll = true, 100);

        }
    };

    /**
     * Looks up every view and attaches the listeners; it must run before init, which uses these
     * fields.
     */
    private void initView() {
        mLlMenu = (LinearLayout) $(R.id.ll_menu);
        mLlAdd = (LinearLayout) $(R.id.ll_add);
        mRvAdded = (RecyclerView) $(R.id.recyclerView);

        lTime = (LinearLayout) $(R.id.llTime);

        mTvProgress = (TextView) $(R.id.tvAddProgress);
        mTvDuration = (TextView) $(R.id.tv_total_duration);
        mFastStart = (ImageView) $(R.id.btn_fast_start);
        mFastEnd = (ImageView) $(R.id.btn_fast_end);
        mThScroll = (TimelineHorizontalScrollView) $(R.id.priview_subtitle_line);
        mTaglineView = (TaglineView) $(R.id.tagline_view);
        mThumbNailLine = (ThumbNailLines) $(R.id.subline_view);
        mPlayState = (ImageView) $(R.id.ivPlayerState);
        mBtnEdit = (ExtButton) $(R.id.btn_edit_item);
        mBtnAdd = (ExtButton) $(R.id.btn_add_item);
        // Sets the drawable's bounds from its minimum size, which setCompoundDrawables needs in
        // order to draw it.
        Drawable dr = ContextCompat.getDrawable(mContext, R.drawable.vepub_ic_effect);
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        mBtnAdd.setCompoundDrawables(null, dr, null, null);
        mBtnDelete = (ExtButton) $(R.id.btn_del_item);
        mBtnCory = (ExtButton) $(R.id.btn_copy_item);
        mBtnCory.setEnabled(false);
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mRvData = (ParallaxRecyclerView) $(R.id.rv_data);

        mThScroll.addScrollListener(mThumbOnScrollListener);
        mThScroll.setViewTouchListener(mViewTouchListener);
        mThumbNailLine.setScrollView(mThScroll);
        mThumbNailLine.setCantouch(true);
        mThumbNailLine.setMoveItem(true);
        mThumbNailLine.setEnableRepeat(true);
        mThumbNailLine.setNeedOverall(true);

        mThumbNailLine.setSubtitleThumbNailListener(mETListener);
        mPlayState.setOnClickListener(v -> {
            if (mEditorHandler.isPlaying()) {
                pauseVideo();
            } else {
                playVideo();
            }
        });

        // Edit stores the current list for cancel, remembers which item is replaced, opens the add
        // panel and switches the categories to the effect under the playhead. That item is marked
        // 500 ms later through SELECT_DATA.
        mBtnEdit.setOnClickListener(v -> {
            onBackupList();
            mTempPosition = mPosition;
            isEditItem = true;
            lastPreId = -1;
            pauseVideo();
            mProgress = mEditorHandler.getCurrentPosition();
            setUI(2);
            EffectInfo index = Utils.getTopItemByEffectList(mAddAdapter.getEffectList(), mProgress, -1);
            if (index != null) {
                mSortAdapter.setSelect(((EffectsTag) index.getTag()).getEffectType());
                selectData = index.getFilterId();
                mHandler.removeMessages(SELECT_DATA);
                mHandler.sendEmptyMessageDelayed(SELECT_DATA, 500);
            }
        });

        mBtnAdd.setOnClickListener(v -> {
            onBackupList();
            onBtnAddClick();
        });

        mBtnDelete.setOnClickListener(v -> onDelete());

        if (bGoneMenu) {
            $(R.id.btnLeft).setVisibility(View.GONE);
            $(R.id.btnRight).setVisibility(View.GONE);
        }

        $(R.id.btnLeft).setOnClickListener(v -> onBackPressed());
        // 取消
        $(R.id.ivEffectCancel).setOnClickListener(v -> {
            pauseVideo();
            if (isInstallEffects) {
                onShowAlert();
            } else {
                // 回到菜单页
                mLlAdd.setVisibility(View.GONE);
                mLlMenu.setVisibility(View.VISIBLE);
                if (mBarCallBack != null) {
                    mBarCallBack.onTitleBar(true);
                }
            }
        });
        $(R.id.ivEffectSure).setOnClickListener(this::onConfirmClick);

        // Right-hand confirm commits a pending edit, or else passes the current list to the
        // handler and seeks in place to refresh the frame.
        $(R.id.btnRight).setOnClickListener(v -> {
            if (mCurrentInfo != null) {
                save();
            } else {
                mEffectHandler.onEffectSure(mArrEffectInfo);
                TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
                mTaglineView.loadData(TaglineType.EFFECT);
                mEditorHandler.seekTo(mEditorHandler.getCurrentPosition());
            }
        });

        mTvDuration.setText(DateTimeUtils.stringForMillisecondTime(mEditorHandler.getDuration(), true, true));
        // Jumping to the start or end pauses playback first. The clock then shows 50 ms in, or 50
        // ms before the end, rather than the exact boundary.
        mFastStart.setOnClickListener(v -> {
            if (mEditorHandler.isPlaying()) {
                mEditorHandler.pause();
                mPlayState.setImageResource(R.drawable.vepub_btn_edit_play);
            }
            onScrollTo(getScrollX(50));
            setProgressText(50);
        });

        mFastEnd.setOnClickListener(v -> {
            if (mEditorHandler.isPlaying()) {
                mEditorHandler.pause();
                mPlayState.setImageResource(R.drawable.vepub_btn_edit_play);
            }
            onScrollTo(getScrollX(mDuration));
            setProgressText(mDuration - 50);
        });
    }

    /**
     * With the add panel open, the decision is left to onBackActivity. From the menu, an unchanged
     * list returns -3; otherwise changes are committed and -2 is returned. Other states use the
     * base behaviour.
     */
    @Override
    public int onBackPressed() {
        if (mLlAdd.getVisibility() == View.VISIBLE) {
            return onBackActivity();
        } else if (mLlMenu.getVisibility() == View.VISIBLE) {
            if (isEqualsSp(mArrEffectInfo, mTempArrEffect)) {
                return -3;
            } else {
                if (mCurrentInfo != null) {
                    save();
                } else {
                    mEffectHandler.onEffectSure(mArrEffectInfo);
                    TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
                    mTaglineView.loadData(TaglineType.EFFECT);
                    mEditorHandler.seekTo(mEditorHandler.getCurrentPosition());
                }
                return -2;
            }
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Returns -2 when it handled the back press itself, either by prompting to discard or by
     * restoring the opening list and closing the add panel, and 1 otherwise.
     */
    private int onBackActivity() {
        if (mCurrentInfo != null) {
            save();
        } else {
            if (!isEqualsSp(mArrEffectInfo, mTempArrEffect)) {
                onShowAlert();
                return -2;
            } else {
                // 回到菜单页
                if (mLlAdd.getVisibility() == View.VISIBLE) {
                    // Puts back the list captured when the panel opened and republishes it before
                    // returning to the main editor.
                    mArrEffectInfo.clear();
                    mArrEffectInfo.addAll(mTempArrEffect);
                    mEffectHandler.updateEffects(mArrEffectInfo);
                    TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
                    mTaglineView.loadData(TaglineType.EFFECT);
                    if (mCurrentInfo != null) {
                        mThumbNailLine.removeById(mCurrentInfo.getNId());
                        mCurrentInfo = null;
                    }
                    mEffectHandler.onEffectBackToMain();
                    setUI(0);
                    onNotify();
                    return -2;
                }
                return 1;

            }
        }
        return 1;
    }

    private void notifyAddAdapter() {
        notifyAddAdapter(-1);
    }

    /**
     * position selects an entry in the added list; -1 refreshes with no entry selected.
     */
    private void notifyAddAdapter(int position) {
        mAddAdapter.addAll(mArrEffectInfo, position);
    }

    private void setProgressText(int progress) {
        setProgressText(progress, false);
    }

    /**
     * Negative times show as 0. The added list scrolls only when the adapter's index for this time
     * changes, and not at all for manual updates from the list itself. The list is visible only
     * while getProgresItem reports more than one effect at this time.
     */
    private void setProgressText(int progress, boolean isManual) {
        if (progress < 0) {
            progress = 0;
        }
        mTvProgress.setText(DateTimeUtils.stringForMillisecondTime(progress,
                true, true));
        mThumbNailLine.setDuration(progress);
        int index = mAddAdapter.setProgress(progress);
        if (index != nLastRVPosition) {
            if (!isManual) {
                scrollToPosition(index, mRvAdded);
            }
            nLastRVPosition = index;
        }
        int itemCount = mAddAdapter.getProgresItem(progress);
        if (itemCount > 1) {
            mRvAdded.setVisibility(View.VISIBLE);
        } else {
            mRvAdded.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the timeline to its right end and shows the full duration once playback completes.
     */
    private void onScrollCompleted() {
        onScrollTo((int) mThumbNailLine.getThumbWidth());
        setProgressText(mDuration);
        mPlayState.setImageResource(R.drawable.vepub_edit_music_play);
    }

    /**
     * The add button has two roles picked by its label: "right" saves the pending effect, and
     * "add" opens the add panel at the current playhead with no item checked.
     */
    private void onBtnAddClick() {
        if (mEditorHandler != null) {
            // Remembers where the add started, so item previews can seek back to it.
            mEnterTime = mEditorHandler.getCurrentPosition();
        }
        String value = mBtnAdd.getText().toString();
        if (value.equals(getString(R.string.right))) {
            save();
        } else if (value.equals(getString(R.string.add))) {
            lastPreId = -1;
            pauseVideo();
            mProgress = mEditorHandler.getCurrentPosition();
            setUI(2);
            mDataAdapter.clearChecked();
        }
    }

    /**
     * A speed effect, if present, is always deleted first. Otherwise the filter effect at
     * mPosition or at the adapter's checked index is removed by nId. Out-of-range indices do
     * nothing.
     */
    private void onDelete() {
        if (mTimeEffectItem.getType() != EffectType.NONE) {
            mTimeEffectItem.setType(EffectType.NONE);
            reloadEffect();
            mEffectHandler.updateEffectsReload(mArrEffectInfo, mEditorHandler.getCurrentPosition());
            TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
            mTaglineView.loadData(TaglineType.EFFECT);
            reset();
        } else {
            int checked;
            if (mPosition >= 0 && mPosition < mArrFilterEffectItem.size()) {
                checked = mPosition;
            } else {
                checked = mAddAdapter.getChecked();
            }
            if (checked < 0 || checked >= mArrFilterEffectItem.size()) {
                return;
            }
            EffectsTag tag = (EffectsTag) mAddAdapter.getItem(checked).getTag();
            int id = tag.getNId();
            for (int i = 0; i < mArrFilterEffectItem.size(); i++) {
                if (id == mArrFilterEffectItem.get(i).getNId()) {
                    FilterEffectItem item = mArrFilterEffectItem.remove(i);
                    effectInfoEnd = -1;
                    reloadEffect();
                    mEffectHandler.updateEffects(mArrEffectInfo);
                    TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
                    mTaglineView.loadData(TaglineType.EFFECT);
                    if (item != null) {
                        mThumbNailLine.removeById(item.getNId());
                        mCurrentInfo = null;
                        reset();
                    }
                    return;
                }
            }
            // Reached only when no stored effect matched the tag's nId; the state is then reset a
            // moment later through MSG_FRESH.
            effectInfoEnd = -1;
            mHandler.removeMessages(MSG_FRESH);
            mHandler.sendEmptyMessageDelayed(MSG_FRESH, 100);
        }
    }

    /**
     * Order matters: the thumbnail line data is rebuilt before the list refresh and the highlight,
     * which read the current blocks.
     */
    private void reset() {
        prepareData();
        notifyAddAdapter();
        setUI(0);
        onNotify();
    }

    private void onScrollTo(int x) {
        mThScroll.appScrollTo(x, false);
    }

    private void onScrollThumbHLight(int progress) {
        onScrollThumbHLightByHand(progress, -1);
    }

    /**
     * Chooses the effect on top at progress, preferring position when it is not -1, and syncs the
     * list, thumbnail line and buttons with it. The add button is disabled only while its label is
     * "add" and progress is outside the allowed range.
     */
    private void onScrollThumbHLightByHand(int progress, int position) {
        if (isScrollIngItem) return;
        mBtnAdd.setEnabled(!isCanAdd(progress));
        EffectInfo item =
                Utils.getTopItemByEffectList(mAddAdapter.getEffectList(), progress, position);
        if (item != null) {
            // Re-selection work runs only when a different item comes under the playhead, compared
            // by hash code.
            if (item.hashCode() != lastPreId) {
                mAddAdapter.setChecked(item);
                EffectsTag tag = (EffectsTag) item.getTag();
                if (tag != null) {
                    mPosition = tag.getIndex();
                    mThumbNailLine.editSub(tag.getNId()); //编辑
                    setThumbState(item, tag);
                }
            }
            lastPreId = item.hashCode();
            mBtnEdit.setEnabled(true);
            mBtnDelete.setEnabled(true);
        } else {
            lastPreId = -1;
            mPosition = -1;
            onNoneEditUI();
        }
    }

    /**
     * Speed effects, freeze-frame and transition blocks may not be moved on the thumbnail line;
     * all others may. Both cases show the whole block.
     */
    private void setThumbState(EffectInfo item, EffectsTag tag) {
        // 是否可以移动 true可以移动
        if (item.getEffectType() == EffectType.SLOW
                || item.getEffectType() == EffectType.REPEAT
                || item.getEffectType() == EffectType.REVERSE
                || "定格".equals(tag.getEffectType())
                || "转场".equals(tag.getEffectType())
        ) {
            mThumbNailLine.setMoveItem(false);
            mThumbNailLine.setNeedOverall(true);
        } else {
            mThumbNailLine.setMoveItem(true);
            mThumbNailLine.setNeedOverall(true);
        }
    }

    private void onNoneEditUI() {
        mThumbNailLine.setShowCurrentFalse();
        mAddAdapter.setCheck(-1);
        mBtnDelete.setEnabled(false);
        mBtnEdit.setEnabled(false);
    }

    /**
     * 0 returns to the menu, 1 shows the menu with an item selected, 2 opens the add panel, and 3
     * shows the menu with adding blocked. Type 2 leaves the layout unchanged when the saved
     * playhead is outside the allowed range.
     */
    private void setUI(int type) {
        if (type == 0) { //回到初始化位置
            if (mBarCallBack != null) {
                mBarCallBack.onTitleBar(true);
            }
            mBtnEdit.setEnabled(false); //编辑
            mBtnAdd.setVisibility(View.VISIBLE); //添加
            mBtnDelete.setEnabled(false); // 删除
            mLlMenu.setVisibility(View.VISIBLE); // 默认最底部的布局
            mLlAdd.setVisibility(View.GONE); // 添加特效的布局
            mBtnAdd.setText(getText(R.string.add)); //我要添加

        } else if (type == 1) { //选中某一项
            if (mBarCallBack != null) {
                mBarCallBack.onTitleBar(false);
            }
            mBtnEdit.setEnabled(true);
            mBtnAdd.setVisibility(View.VISIBLE);
            mBtnDelete.setEnabled(true);
            mLlMenu.setVisibility(View.VISIBLE);
            mLlAdd.setVisibility(View.GONE);
        } else if (type == 2) { //进入添加特效的布局
            if (mBarCallBack != null) {
                mBarCallBack.onTitleBar(false);
            }
            if (!isCanAdd(mProgress, true)) {
                return; //不允许修改
            }
            mBtnEdit.setEnabled(true);
            mBtnAdd.setVisibility(View.VISIBLE);
            mBtnDelete.setEnabled(false);
            mLlMenu.setVisibility(View.GONE);
            mLlAdd.setVisibility(View.VISIBLE);
        } else if (type == 3) {//不允许添加可以点击
            if (mBarCallBack != null) {
                mBarCallBack.onTitleBar(false);
            }
            mBtnEdit.setEnabled(true);
            mBtnAdd.setVisibility(View.VISIBLE);
            mBtnDelete.setEnabled(false);
            mLlMenu.setVisibility(View.VISIBLE);
            mLlAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Commits the pending effect and returns to the menu. For a live add, the end of the last
     * added effect is set to the playhead, or to the full length once playback has completed.
     */
    private void save() {
        if (mCurrentInfo == null)
            return; //已经保存过了，或者添加效果还没有
        if (mIsAdd) { //添加保存加入
            pauseVideo();
            //获取当前的结束时间
            float endTime;// 获取结束时间
            if (mLastIsComplete) {
                endTime = Utils.ms2s(mEditorHandler.getDuration());
            } else {
                endTime = Utils.ms2s(mEditorHandler.getCurrentPosition());
            }
            //最后一个添加的结束时间更新数据
            //更新特效
            int index = mArrFilterEffectItem.size() - 1;

            // 这里可能会出现结束时间小于开始时间
            if (index >= 0) {
                // A playhead before the effect's start would give a negative range, so the effect
                // then runs to the end of the video. Example: start 6 s and playhead 4 s in a 10 s
                // video gives 6 to 10 s.
                if (mCurrentInfo.getStartTime() > endTime) {
                    endTime = Utils.ms2s(mEditorHandler.getDuration());
                }
                mArrEffectInfo.get(index).setTimelineRange(mCurrentInfo.getStartTime(), endTime);
                mEffectHandler.updateEffects(mArrEffectInfo);
                TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
                mTaglineView.loadData(TaglineType.EFFECT);
            }

            // 更新数据
            if (index >= 0) {
                FilterEffectItem item = mArrFilterEffectItem.get(index);
                item.setStartTime(mCurrentInfo.getStartTime());
                item.setEndTime(endTime);
                mThumbNailLine.update(item.getNId(), MiscUtils.s2ms(item.getStartTime()), MiscUtils.s2ms(item.getEndTime()));
            }

            mThumbNailLine.setShowCurrentFalse();
            lastPreId = -1;
        }
        mCurrentInfo = null;
        setUI(0);
        onNotify();
    }

    /**
     * During a live add, the growing block's end follows the playhead; a progress of 0 is skipped,
     * so the block is never collapsed by a rewind.
     */
    private void onScrollToUI(int progress, boolean isManual) {
        if (mCurrentInfo != null && mIsAdd && progress != 0) {
            mThumbNailLine.update(mCurrentInfo.getFilterId(), Utils.s2ms(mCurrentInfo.getStartTime()), progress);
        }
        onScrollTo(getScrollX(progress));
        setProgressText(progress, isManual);
    }


    private void onScrollToUI(int progress) {
        onScrollToUI(progress, false);
        onScrollThumbHLight(progress);
    }


    /**
     * Re-selects the effect under the current scroll position, refreshing the list with its tag
     * index, or with no selection when nothing is there.
     */
    private void onNotify() {
        int progress = mThScroll.getProgress();
        int index = -1;
        EffectInfo item =
                Utils.getTopItemByEffectList(mAddAdapter.getEffectList(), progress, index);
        if (item != null) {
            index = ((EffectsTag) item.getTag()).getIndex();
        }
        notifyAddAdapter(index);
        onScrollThumbHLightByHand(progress, index);
    }


    /**
     * Returns true only when the button reads "add" and progress is outside the allowed range,
     * which disables the button.
     */
    private boolean isCanAdd(int progress) {
        if (getString(R.string.add).equals(mBtnAdd.getText().toString().trim())) {
            if (!isCanAdd(progress, false)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Copies the handler's current effects, so cancelling an add or edit restores them.
     */
    private void onBackupList() {
        ArrayList<EffectInfo> arrayList = mEffectHandler.getEffectInfos();
        mBackupList.clear();
        mBackupList.addAll(arrayList);
    }

    /**
     * Asks before discarding; on confirm, the backup list is restored and published, the menu
     * comes back, and the edit and tried-effect flags are cleared.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(getActivity(), mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel),
                (dialog, which) -> dialog.dismiss(),
                mContext.getString(R.string.sure),
                (dialog, which) -> {
                    if (mBarCallBack != null) {
                        mBarCallBack.onTitleBar(true);
                    }
                    dialog.dismiss();
                    mArrEffectInfo.clear();
                    mArrEffectInfo.addAll(mBackupList);
                    mEffectHandler.updateEffects(mArrEffectInfo);
                    TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
                    mTaglineView.loadData(TaglineType.EFFECT);
                    mLlAdd.setVisibility(View.GONE);
                    mLlMenu.setVisibility(View.VISIBLE);
                    isEditItem = false;
                    isInstallEffects = false;
                }, false, null).show();
    }


    /**
     * Rejects times inside the theme header, too close to the end, or past the bound from
     * subtractMinQuotient; with isMsg it also shows the matching toast. Example: a 10000 ms video
     * with a 1000 ms header and 500 ms tail allows at most 8490 ms before the last check.
     */
    private boolean isCanAdd(int progress, boolean isMsg) {
        progress = Math.max(0, progress);
        int tempHeader = TempVideoParams.getInstance().getThemeHeader();
        if (progress < tempHeader) {
            if (isMsg) { //toast
                onToast(R.string.addeffects_video_head_failed);
            }
            return false;
        }
        int tempLast = TempVideoParams.getInstance().getThemeLast();
        int durationMax = mEditorHandler.getDuration() - 10 - tempLast - tempHeader; //结束的时候不可能是最后的一位，所以前移10毫秒
        if (progress > durationMax) {
            if (isMsg) { //toast
                onToast(R.string.addeffects_video_end_failed);
            }
            return false;
        }

        durationMax = GeneralHelpers
            .subtractMinQuotient(durationMax, 20, 500, tempHeader + durationMax);
        if (progress > durationMax) {
            if (isMsg) { //toast
                onToast(R.string.addeffects_video_between_failed);
            }
            return false;
        }
        return true;
    }


    /**
     * Converts each tagged effect to millisecond blocks keyed by nId for the thumbnail line;
     * entries without an EffectsTag are removed, and the index steps back so the next entry is not
     * skipped.
     */
    private void prepareData() {
        ArrayList<SubInfo> arr = new ArrayList<>();
        for (int i = 0; i < mArrEffectInfo.size(); i++) {
            EffectInfo item = mArrEffectInfo.get(i);
            if (item.getTag() instanceof EffectsTag) {
                EffectsTag tag = (EffectsTag) item.getTag();//重新修改id
                arr.add(new SubInfo(Utils.s2ms(item.getStartTime()),
                        Utils.s2ms(item.getEndTime()), tag.getNId()));
            } else {
                mArrEffectInfo.remove(item);
                i--;
            }
        }
        if (mThumbNailLine != null) {
            mThumbNailLine.prepareData(arr);
        }
    }

    /**
     * Adds a filter effect from the playhead, or from the replaced item's start while editing. Its
     * length defaults to 3 s and is cut at the video end. Example: at 8.5 s in a 10 s video the
     * effect covers 8.5 to 10 s.
     */
    private void addEffect(EffectFilterInfo data, EffectInfo info) {
        float startTime;
        if (isEditItem && info != null) {
            startTime = info.getStartTime();
        } else {
            startTime = Utils.ms2s(mEditorHandler.getCurrentPosition());
        }

        float mediaDuration = Utils.ms2s(mEditorHandler.getDuration());
        if (startTime >= mediaDuration) {
            startTime = 0;
        }

        if (data.getDuration() == 0) {
            data.setDuration(3);
        }
        float endTime = Math.min(startTime + data.getDuration(), mediaDuration);
        // A fresh id links the filter item, the thumbnail block and the tag of the effect entry.
        int id = Utils.getEffectId();
        //添加
        FilterEffectItem item = new FilterEffectItem(data.getCoreFilterId(), data.getUrl(), startTime, endTime, data.getColor(), id);
        item.setName(data.getName());
        item.setEffectType(data.getType());
        mArrFilterEffectItem.add(item);
        mThumbNailLine.addRect(Utils.s2ms(startTime), Utils.s2ms(endTime), "", id);

        EffectInfo info1 = new EffectInfo(data.getCoreFilterId());
        info1.setTimelineRange(startTime, endTime);
        info1.setTag(new EffectsTag(data.getFile(), data.getName(), data.getType(), id));

        // 把特效放到倒数第二个位置
        if (mTimeEffectItem.getType() != EffectType.NONE) {
            // When a speed effect is active, the new effect goes in front of the final entry; with
            // an empty list, Math.max keeps the index at 0.
            mArrEffectInfo.add(Math.max(0, mArrEffectInfo.size() - 1), info1);
        } else {
            mArrEffectInfo.add(info1);
        }
        mEffectHandler.updateEffects(mArrEffectInfo);
        TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
        mTaglineView.loadData(TaglineType.EFFECT);
        notifyAddAdapter();
        setUI(0);
        // The highlight is recomputed from the player's position, so the new block is selected if
        // it covers the playhead.
        int progress = mVideoHandleListener.getCurrentPosition();
        onScrollThumbHLightByHand(progress, -1);
        onScrollToUI(progress);

    }

    /**
     * Applies the chosen speed effect at the saved playhead without playing, then rebuilds the
     * timeline and returns to the menu.
     */
    private void addEffectTime(EffectFilterInfo data) {
        previewEffectTime(data, mProgress, false);
        prepareData();
        notifyAddAdapter();
        setUI(0);
    }

    private boolean isEditItem = false;

    /**
     * 确认按钮
     */
    public void onConfirmClick(View view) {
        if (mSelectedInfo == null) {
            onToast(getString(R.string.toast_effects));
            return;
        }
        pauseVideo();
        mEditorHandler.seekTo(mProgress);
        int progress = mProgress;

        // 限制 1.头部背景 2.尾部背景
        int tempHeader = TempVideoParams.getInstance().getThemeHeader();
        if (progress < tempHeader) {
            onToast(R.string.addeffects_video_head_failed);
            return;
        }
        int tempLast = TempVideoParams.getInstance().getThemeLast();
        int progressEnableMax =
                mEditorHandler.getDuration() - 10 - tempLast - tempHeader;
        // 结束的时候不可能是最后的一位，所以前移10毫秒
        if (progress > progressEnableMax) {
            onToast(R.string.addeffects_video_end_failed);
            return;
        } else {
            progressEnableMax = GeneralHelpers.subtractMinQuotient(progressEnableMax, 20, 500, progressEnableMax + tempHeader);

            if (progress > progressEnableMax) {
                onToast(R.string.addeffects_video_between_failed);
                return;
            }

        }
        if (mHandler != null) {
            // Clears every pending message, including a preview's delayed pause, before the real
            // effect is applied.
            mHandler.removeCallbacksAndMessages(null);
        }
        EventTracker tracker = EventTracker.getInstance();
        Map child = new HashMap<String, Object>();
        child.put("type", mSelectedInfo.getType());
        child.put("name", mSelectedInfo.getName());
        tracker.recordEvent("use_effect_item", child);
        if (EFFECT_TIME.equals(mSelectedInfo.getType())) {
            addEffectTime(mSelectedInfo);
        } else {
            int result = EffectManager.getInstance().getRegistered(mSelectedInfo.getFile());
            if (result != 0) {
                boolean isDelEffectItem = false;
                EffectInfo item = null;
                // While editing, the effect at the remembered position is removed by nId and the
                // state reset, so addEffect can reuse its start time.
                if (isEditItem) {
                    item = mAddAdapter.getItem(mTempPosition);
                    if (item != null) {
                        Log.e(TAG, "initView: " + item);
                        int id = ((EffectsTag) item.getTag()).getNId();
                        for (int i = 0; i < mArrFilterEffectItem.size(); i++) {
                            if (id == mArrFilterEffectItem.get(i).getNId()) {
                                FilterEffectItem delitem = mArrFilterEffectItem.remove(i); //删除原有的数据
                                effectInfoEnd = -1;
                                reloadEffect();
                                if (delitem != null) {
                                    mThumbNailLine.removeById(delitem.getNId());
                                    isDelEffectItem = true;
                                }
                                break;
                            }
                        }
                        if (isDelEffectItem) {
                            reset();
                        }
                    }
                    effectInfoEnd = -1;
                }
                addEffect(mSelectedInfo, item);
                mTempPosition = -1;
                isEditItem = false;
                // The thumbnail and tagline refresh waits one second, giving the editor time to
                // apply the new list.
                mHandler.removeMessages(DELAY_REFRESH);
                mHandler.sendEmptyMessageDelayed(DELAY_REFRESH, 1000);

            } else {
                onToast(getString(R.string.dialog_download_ing));
            }
        }
        mEditorHandler.seekTo(mProgress);

        isEditItem = false;
        isInstallEffects = false;
    }

    /**
     * Maps the item name to SLOW or REPEAT; any other name sets NONE. The effect covers up to 3 s
     * from progress. Example: progress 8000 ms in a 10 s video gives 8 to 10 s. With isClick,
     * playback starts as a preview.
     */
    private void previewEffectTime(EffectFilterInfo data, int progress, boolean isClick) {
        EffectType type = EffectType.NONE;
        if (data.getName().equals(getString(R.string.effect_time_slow))) {
            type = EffectType.SLOW;
        } else if (data.getName().equals(getString(R.string.effect_time_repeat))) {
            type = EffectType.REPEAT;
        }
        mTimeEffectItem.setType(type);
        mTimeEffectItem.setStartTime(Utils.ms2s(progress));
        float durationSec = Utils.ms2s(mEditorHandler.getDuration());
        mTimeEffectItem.setEndTime(Math.min(mTimeEffectItem.getStartTime() + 3, durationSec));
        reloadEffect();
        mEffectHandler.updateEffectsReload(mArrEffectInfo, Utils.s2ms(mTimeEffectItem.getStartTime()));
        TempVideoParams.getInstance().setEffectList(mArrEffectInfo);
        mTaglineView.loadData(TaglineType.EFFECT);
        if (isClick) {
            //预览
            playVideo();
        }
    }


    /**
     * The first preview captures the playhead; later previews return to it, so each one starts at
     * the same point.
     */
    private void preview(EffectFilterInfo data) {
        if (mProgress == 0) {
            mProgress = mEditorHandler.getCurrentPosition();
        } else {
            mEditorHandler.seekTo(mProgress);
        }

        int result = EffectManager.getInstance().getRegistered(data.getFile());
        if (EFFECT_TIME.equals(data.getType())) {
            previewEffectTime(data, mProgress, true);
            // A speed preview stops after the speed effect's duration.
            mHandler.removeMessages(MSG_PAUSE);
            mHandler.sendEmptyMessageDelayed(MSG_PAUSE,
                    Utils.s2ms(mTimeEffectItem.getDuration()));
        } else if (result != 0) {
            float startTime = Utils.ms2s(mProgress);
            float mediaDuration = Utils.ms2s(mEditorHandler.getDuration());
            if (startTime >= mediaDuration) {
                startTime = 0;
            }

            if (data.getDuration() == 0) {
                data.setDuration(3);
            }
            float endTime = Math.min(startTime + data.getDuration(), mediaDuration);

            //小于了3秒
            if (data.getDuration() <= 0) {
                endTime += 3;
            }

            endTime = Math.min(endTime, mediaDuration);
            //预览要重新添加
            ArrayList<EffectInfo> arr = new ArrayList<>();
            enableRVScroll = false;
            if (data.getDuration() > 0) {
                float realEnd = endTime;
                EffectInfo info = new EffectInfo(result);
                info.setTimelineRange(startTime, realEnd);
                Log.e(TAG, "preview: " + info);
                arr.add(info);
                mEffectHandler.updateEffects(arr);
                TempVideoParams.getInstance().setEffectList(arr);
                mTaglineView.loadData(TaglineType.EFFECT);
                mEditorHandler.start();
                mHandler.removeMessages(MSG_PAUSE);

                if ("定格".equals(data.getType())) {
                    mHandler.sendEmptyMessageDelayed(MSG_PAUSE,
                            Utils.s2ms(data.getDuration()));
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_PAUSE,
                            Utils.s2ms((data.getDuration())));
                }

            } else {
                float realEnd = endTime;
                EffectInfo info = new EffectInfo(result);
                info.setTimelineRange(startTime, realEnd);
                arr.add(info);
                mEffectHandler.updateEffects(arr);
                TempVideoParams.getInstance().setEffectList(arr);
                mTaglineView.loadData(TaglineType.EFFECT);
                mEditorHandler.start();
                mHandler.removeMessages(MSG_PAUSE);
                mHandler.sendEmptyMessageDelayed(MSG_PAUSE, 1000);
            }
        }
    }

    /**
     * Rebuilds the live list from the filter items and the speed effect; callers must republish it
     * afterwards.
     */
    private void reloadEffect() {
        mArrEffectInfo =
                mEffectFragmentModel.reloadEffect(mArrFilterEffectItem, mTimeEffectItem);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //刷新之前重新获取
        notifyAddAdapter();
        // Posted, so the timeline data and menu are set up after the current work on the handler's
        // looper.
        mHandler.post(() -> {
            prepareData();
            lastPreId = -1;
            setUI(0);
            if (TempVideoParams.getInstance().getEffectInfoList().size() <= 0 && mSelectedId == -1) {
                onBtnAddClick();
            }
        });
    }

    /**
     * Takes the hosting context as the effect handler and the activity as the video and editor
     * handlers. Casting fails if they do not implement these. It reads the arguments newInstance
     * stored, trimming the type URL and turning an empty one into null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getContext();
        mEffectHandler = (IEffectHandler) context;
        mVideoHandleListener = (VideoHandleListener) getActivity();
        if (getActivity() instanceof IVideoEditorHandler) {
            mEditorHandler = (IVideoEditorHandler) getActivity();
        }
        Bundle bundle = getArguments();
        String str = bundle.getString(PARAM_TYPE_URL);
        mTypeUrl = TextUtils.isEmpty(str) ? null : str.trim();
        mDataUrl = bundle.getString(PARAM_DATE_URL);
        mEffectFragmentModel.init(getResources());
        EFFECT_TIME = mEffectFragmentModel.getEFFECT_TIME();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        // Until the first scroll end, timeline progress is read from the player; lastPreId 0
        // forces the first highlight to re-select.
        enableScrollListener = false;
        lastPreId = 0;
        mRoot = inflater.inflate(R.layout.vepub_fragment_effects,
                container, false);
        // The views must exist before init wires them; the timeline is then placed at the player's
        // current position.
        initView();
        init();
        pauseVideo();
        mProgress = mEditorHandler.getCurrentPosition();
        mThScroll.setPreScrollX(getScrollX(mProgress));
        setProgressText(mProgress);
        return mRoot;
    }

    /**
     * Category entry for the speed effects, built locally with a fixed id and the EFFECT_TIME name
     * rather than fetched.
     */
    private ISortApi getEffectTimeSort() {
        ISortApi sortApi = new ISortApi();
        sortApi.setId("555");
        sortApi.setName(EFFECT_TIME);
        return sortApi;
    }

    /**
     * Index in the added list of the entry whose hash equals lastPreId, or -1.
     */
    private int getPosition() {
        int size = mAddAdapter.getEffectList().size();
        for (int i = 0; i < size; i++) {
            if (mAddAdapter.getEffectList().get(i).hashCode() == lastPreId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * scrollx值
     */
    private int getScrollX(long curTime) {
        if (mThumbNailLine != null) {
            return (int) (mThumbNailLine.getThumbWidth() / mDuration * curTime);
        }
        return ZERO_VALUE;
    }

    /**
     * Order-sensitive comparison: the lists are equal only if they have the same size and each
     * pair of entries is equal.
     */
    private boolean isEqualsSp(ArrayList<EffectInfo> soure, ArrayList<EffectInfo> temp) {
        int soureSize = soure.size();
        int tempSize = temp.size();
        if (soureSize != tempSize) {
            return false;
        }
        for (int i = 0; i < soure.size(); i++) {
            if (!soure.get(i).equals(temp.get(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * Frees the thumbnail bitmaps and drops the view reference, so later null checks skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(DELAY_REFRESH);
        if (mThumbNailLine != null) {
            mThumbNailLine.recycle(true);
            mThumbNailLine = null;
        }
    }

    /**
     * Stops position callbacks, list-driven seeks and queued messages, so nothing touches the
     * views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        mHandler.removeMessages(DELAY_REFRESH);
        mEditorHandler.unregisterEditorProgressListener(mEditorPreviewPositionListener);
        if (mScrollHandler != null) {
            mScrollHandler.unRegister();
        }
        super.onDestroyView();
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


    /**
     * When focus returns, the play button and list scrolling are brought back in step with the
     * player's actual state.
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

    public boolean isMenuLayoutVisible() {
        return mLlMenu.getVisibility() == View.VISIBLE;
    }

    private int mEnterTime;

    public int getEnterTime() {
        return mEnterTime;
    }

    /**
     * An editor duration of 0 keeps the previous mDuration. Half the screen width is passed to
     * fixThumbNail with the duration, and the small-function mode also loads the pictures and
     * shows the play button.
     */
    private void initThumbTimeLine() {
        mDuration = mEditorHandler.getDuration() == 0 ? mDuration : mEditorHandler.getDuration();
        fixThumbNail(CoreUtils.getMetrics().widthPixels / 2, mThumbNailLine, mDuration, mThScroll);
        mThumbNailLine.setSceneList(mVideoHandleListener.getSceneList());
        mTaglineView.loadData(TaglineType.EFFECT);
        if (isSmallFunction) {
            mThumbNailLine.smallFunctionLoadPicture();
            mPlayState.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Takes the handler's list as the live list and copies it as the opening snapshot. Any REPEAT,
     * REVERSE or SLOW entry sets the speed effect, and the last such entry wins.
     */
    private void initEffect() {
        mArrFilterEffectItem.clear();
        mArrEffectInfo = mEffectHandler.getEffectInfos();
        mTempArrEffect.clear();
        mTempArrEffect.addAll(mArrEffectInfo);
        mTimeEffectItem = new TimeEffectItem(getContext());

        for (EffectInfo item : mArrEffectInfo) {
            float startTime = item.getStartTime();
            float endTime = item.getEndTime();
            EffectType type = item.getEffectType();
            if (type == EffectType.REPEAT
                    || type == EffectType.REVERSE
                    || type == EffectType.SLOW) {
                mTimeEffectItem.setType(type);
                mTimeEffectItem.setStartTime(startTime);
                mTimeEffectItem.setEndTime(endTime);
            }
        }
    }

    /**
     * Rebuilds the filter items from tagged entries with a filter id other than -1. The colour
     * comes from the registry, or is red when missing. A range of 0 to 0 is treated as covering
     * the whole video.
     */
    private void initFilterEffect() {
        for (EffectInfo item : mArrEffectInfo) {
            float startTime = item.getStartTime();
            float endTime = item.getEndTime();

            int filterId = item.getFilterId();
            if (filterId != -1) {
                EffectFilterInfo info = EffectManager.getInstance().getRegisterFilterInfo((filterId));
                int color = info != null ? info.getColor() : Color.RED;
                Object tag = item.getTag();
                if (tag instanceof EffectsTag) {
                    EffectsTag effectTag = (EffectsTag) tag;
                    FilterEffectItem filterItem;
                    if ((startTime == endTime) && (startTime == 0)) {
                        filterItem = new FilterEffectItem(item.getFilterId(), effectTag.getUrl(),
                                startTime, Utils.ms2s(mDuration),
                                color, effectTag.getNId());
                    } else {
                        filterItem = new FilterEffectItem(item.getFilterId(), effectTag.getUrl(),
                                startTime,
                                endTime, color, effectTag.getNId());
                    }
                    filterItem.setName(effectTag.getName());
                    filterItem.setEffectType(effectTag.getEffectType());
                    EffectType type = item.getEffectType();
                    filterItem.setType(type);
                    mArrFilterEffectItem.add(filterItem);
                }
            }

        }

    }

    public void setId(int id){
        mSelectedId=id;
    }
}
