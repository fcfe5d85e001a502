/*
 * Presents a sticker's entry, exit and looping-group animations and lets the user choose one and
 * tune its timing. After the views are built, SortModel fetches the category list from the URLs in
 * the arguments. A successful load fills a horizontal tab RecyclerView and a ViewPager2 whose
 * pages list the animations. Picking an item runs onSelectedAnim, which downloads or registers the
 * animation and stores it in one of three shared slots (mInAnimInfo, mOutAnimInfo,
 * mGroupAnimInfo). setAnim then writes all three slots into the StickerInfo and asks the host to
 * preview a time range. setStickerInfo supplies the sticker those paths read and write.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrivio.deluxe.multitrack.adapter.EditDataPageAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.edit.DoubleHeadedDragBar;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import com.bumptech.glide.Glide;
import app.support.analytics.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class StickerAnimFragment extends BaseFragment {
    /**
     * Categories shared by the tab adapter, the page adapter and the page-change callback; an
     * index in this list is both a tab position and a ViewPager2 page.
     */
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private StickerInfo mStickerInfo;
    private ExtSeekBar2 mBarCycleDuration;
    private DoubleHeadedDragBar mBarTime;
    private CustomLoadingView mLoadingView;
    private ViewPager2 mViewPager;
    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;
    private int mCurFragmentItem = 0;
    private SortModel mAnimSortModel;
    private EditDataPageAdapter mPageAdapter;
    /**
     * Upper bound of the two-headed duration bar in seconds; the default of 10 is replaced by the
     * sticker's duration in setStickerInfo.
     */
    private float MAX_DURATION = 10;
    /**
     * Lower bound of the duration bar; onSelectedAnim treats a handle at or below this value as
     * unset and uses 1 second instead.
     */
    private final float MIN_DURATION = 0.1f;
    private VideoHandlerListener mListener;
    private AnimInfo mInAnimInfo;
    private AnimInfo mOutAnimInfo;
    private AnimInfo mGroupAnimInfo;
    /**
     * Animation kind being edited: 1 entry, 2 exit, 3 looping group, matching the types assigned
     * in onSort.
     */
    private int mTypeAnim;
    /**
     * 用于恢复动画类型与位置
     */
    private String mCheckID, mCurrentID;
    /**
     * Item index inside the current page; index 0 is the "no animation" item and clears the slot
     * for the current kind.
     */
    private int mCheckPosition;

    /**
     * Limits the onSaveStep snapshot to once per visible session; onHiddenChanged resets it when
     * the fragment is shown again.
     */
    private boolean mIsChange = false;

    private String mTypeUrl, mDataUrl;

    /**
     * Stores both URLs in the arguments bundle, where onAttach reads them back.
     */
    public static StickerAnimFragment newInstance(String url_type, String url_data) {
        StickerAnimFragment fragment = new StickerAnimFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, url_type);
        bundle.putString(DATA_URL, url_data);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.gd, container, false);
        // The confirm button reports onSure(true); onBackPressed reports onSure(false).
        $(R.id.hh).setOnClickListener(v -> mListener.onSure(true));
        TextView tvTitle = $(R.id.bbv);
        tvTitle.setText(R.string.n7);
        initView();
        init();
        return mRoot;
    }
    
    private void initView() {
        mLoadingView = $(R.id.afl);
        // Retry re-requests the categories only when a model exists and returns false otherwise;
        // cancel behaves like pressing back.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (null != mAnimSortModel) {
                    mAnimSortModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        mRvSort = $(R.id.az9);
        mViewPager = $(com.dalrivio.lite.R.id.viewpager);

        mBarTime = $(R.id.uf);
        // The left handle holds the entry duration and the right handle the exit duration, in
        // seconds; a handle is drawn only when its animation exists.
        mBarTime.setPoint(BitmapFactory.decodeResource(getResources(), R.drawable.ab_),
                BitmapFactory.decodeResource(getResources(), R.drawable.aba), 20);
        mBarTime.setMinValue(MIN_DURATION);
        mBarTime.setMaxValue(MAX_DURATION);
        if (mInAnimInfo == null) {
            mBarTime.setIsDrawLeft(false);
        } else {
            mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
        }
        if (mOutAnimInfo == null) {
            mBarTime.setIsDrawRight(false);
        } else {
            mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
        }
        mBarTime.addDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            // Remembers which handle moved last, so onUp previews the entry range (1) or the exit
            // range (2).
            public boolean left = false;

            @Override
            public void onLeft(float leftProgress) {
                left = true;
                if (null != mInAnimInfo) {
                    mInAnimInfo.setAnimDuration(leftProgress);
                }
            }

            @Override
            public void onRight(float rightProgress) {
                left = false;
                if (null != mOutAnimInfo) {
                    mOutAnimInfo.setAnimDuration(rightProgress);
                }
            }

            @Override
            public void onDown() {
                // Pauses playback, then records an undo snapshot at most once before the first
                // duration change of this session.
                mListener.onVideoPause();
                if (!mIsChange) {
                    mIsChange = true;
                    mListener.getParamHandler().onSaveStep(mContext.getString(R.string.n7), EditStaticCode.MODE_STICKER);
                }
            }

            @Override
            public void onUp() {
                setAnim(left ? 1 : 2);
            }
        });
        mBarCycleDuration = $(R.id.dz);
        mBarCycleDuration.setProColor(Color.WHITE);
        mBarCycleDuration.setHideBackground(true);
        if (null != mGroupAnimInfo) {
            // The cycle duration maps linearly onto the seek bar, as progress = cycle / 3 * max.
            // With max 100, a 1.5 s cycle gives 50. Without a group animation the bar starts at
            // one third, which is 1 second.
            mBarCycleDuration.setProgress((int) ((mGroupAnimInfo.getCycleDuration() / CYCLE_DURATION) * mBarCycleDuration.getMax()));
        } else {
            mBarCycleDuration.setProgress((int) ((1f / 3f) * mBarCycleDuration.getMax()));
        }
        mBarCycleDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (null != mGroupAnimInfo && fromUser) {
                    // Inverse mapping, applied only to user drags; progress 0 would yield 0 s, so
                    // it is clamped to 0.01 s.
                    float cycleDuration = ((float) progress / mBarCycleDuration.getMax()) * CYCLE_DURATION;
                    cycleDuration = cycleDuration <= 0 ? 0.01f : cycleDuration;
                    mGroupAnimInfo.setCycleDuration(cycleDuration);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != mGroupAnimInfo) {
                    // The looping animation is re-previewed only when the drag ends, not on each
                    // progress step.
                    setAnim(3);
                }
            }
        });
    }

    /**
     * Number of seconds represented by a full cycle-duration seek bar.
     */
    private static final float CYCLE_DURATION = 3;

    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        // On a tab click, switches the page, moves the checked mark from the old page index to the
        // new one, and shows only the bar that fits. Tab index 2 gets the cycle bar, and every
        // other index gets the time bar.
        mSortAdapter.setOnItemClickListener(new OnItemClickListener<String>() {

            @Override
            public void onItemClick(int position, String t) {
                mCurrentID = t;

                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position, true);
                }
                if (mPageAdapter != null) {
                    mPageAdapter.setChecked(mCurFragmentItem, position);
                    mPageAdapter.scrollToPosition(position, 0);
                }
                mCurFragmentItem = position;
                if (position == 2) {
                    mBarTime.setVisibility(View.GONE);
                    if (null == mGroupAnimInfo) {
                        mBarCycleDuration.setVisibility(View.GONE);
                    } else {
                        mBarCycleDuration.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBarCycleDuration.setVisibility(View.GONE);
                    if (null == mInAnimInfo && null == mOutAnimInfo) {
                        mBarTime.setVisibility(View.GONE);
                    } else {
                        mBarTime.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Categories are requested only when both URLs are non-empty; otherwise the loading view
        // shows an error right away.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mAnimSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "ani_sticker", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String msg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(msg);
                }

                @Override
                public void onSort(ArrayList<ISortApi> list) {
                    mISortApiList.clear();
                    mISortApiList.addAll(list);
                    for (ISortApi sort : mISortApiList) {
                        if ("in".equals(sort.getName())) {
                            sort.setName(getString(R.string.n9));
                            sort.setType(String.valueOf(1));
                        } else if ("out".equals(sort.getName())) {
                            sort.setName(getString(R.string.n_));
                            sort.setType(String.valueOf(2));
                        } else if ("repeat".equals(sort.getName())) {
                            sort.setName(getString(R.string.na));
                            sort.setType(String.valueOf(3));
                        }
                    }
                    mSortAdapter.addAll(mISortApiList, 0);
                    if (null != mISortApiList && mISortApiList.size() > 0) {
                        initPager();
                    } else onFailed(getString(R.string.j1));
                }
            });
            mAnimSortModel.getApiSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
        }
        if (null != mStickerInfo)
            mListener.onSelectData(mStickerInfo.getId());
    }

    private void initPager() {
        // The tab strip is hidden when there is at most one category.
        mRvSort.setVisibility(mISortApiList.size() <= 1 ? View.GONE : View.VISIBLE);
        //初始化FragmentPage的适配器
        if (null != mPageAdapter) {
            // onSort can run again after a retry, so the previous page adapter is recycled before
            // it is replaced.
            mPageAdapter.recycler();
        }
        mPageAdapter = new EditDataPageAdapter(StickerAnimFragment.this, mISortApiList, mDataUrl, "ani_sticker", true, 1,
                new DataSelectionFragment.OnSelectionListener() {
                    @Override
                    public void onData(int objSign, ArrayList list) {
                        if (objSign == mCurFragmentItem) {
                            mLoadingView.setVisibility(View.GONE);
                            mCurrentID = mISortApiList.get(objSign).getId();
                            restoreSelect();
                        }
                    }

                    @Override
                    public void onItemClick(int position, Object itemObj, ISortApi sortApi) {
                        EventTracker tracker = EventTracker.getInstance();
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", sortApi.getType());
                        map.put("name", sortApi.getName());
                        tracker.logEvent("click_anima_item", map);
                        mPageAdapter.setPosition(sortApi.getId(), position);
                        mCurrentID = sortApi.getId();
                        // parseInt throws NumberFormatException for a non-numeric type; the types
                        // set in onSort are "1", "2" and "3".
                        mTypeAnim = Integer.parseInt(sortApi.getType());
                        /*用于恢复上一次动画*/
                        mCheckID = mCurrentID;
                        mCheckPosition = position;
                        onSelectedAnim();
                    }
                });
        mCurFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // An offscreen limit equal to the category count keeps every page alive, so each page's
        // loaded data survives swiping.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvSort.scrollToPosition(position);
                ISortApi sort = mSortAdapter.getItem();
                if (null != sort) {
                    int type = Integer.parseInt(sort.getType());
                    AnimInfo animInfo = null;
                    if (type == 1) {
                        mInAnimInfo = mStickerInfo.getInAnimInfo();
                        animInfo = mInAnimInfo;
                    } else if (type == 2) {
                        mOutAnimInfo = mStickerInfo.getOutAnimInfo();
                        animInfo = mOutAnimInfo;
                    } else if (type == 3) {
                        mGroupAnimInfo = mStickerInfo.getGroupAnimInfo();
                        animInfo = mGroupAnimInfo;
                    }
                    if (null != animInfo) {
                        // Updating mCheckPosition here makes a later onSelectedAnim act on the
                        // resource already applied to the sticker.
                        mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, animInfo.getResourceId());
                        mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());
                    } else {
                        mPageAdapter.setPosition(mCurrentID, 0);
                    }
                }
                showTime();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }

    /**
     * Animations registered during this fragment's life, looked up by code so that registration is
     * not repeated.
     */
    private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();

    /**
     * 设置上一次数据
     */
    private void setAnimInfo(AnimInfo animInfo) {
        // A null argument is ignored; a second entry with the same code is still appended, but
        // getAnimInfo only ever returns the first match.
        if (null == animInfo) {
            return;
        }
        mAnimInfoList.add(animInfo);
    }

    /**
     * Returns copy() of the first cached entry whose code matches, which carries the registration
     * data; an unknown code returns the argument itself.
     */
    private AnimInfo getAnimInfo(AnimInfo animInfo) {
        for (AnimInfo info : mAnimInfoList) {
            if (info.getCode() == animInfo.getCode()) {
                return info.copy();
            }
        }
        return animInfo;
    }


    private void onSelectedAnim() {
        // Does nothing when no sticker is set or isRunning is false.
        if (null == mStickerInfo || !isRunning) {
            return;
        }
        mSortAdapter.setCurrent(mCurrentID);
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (null == animInfo) {
            return;
        }
        // Item 0 never triggers a download. Any other item that is not yet downloaded starts its
        // download through the page adapter and returns without being applied.
        if (mCheckPosition != 0 && !animInfo.isDownloaded()) {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        } else {
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(mContext.getString(R.string.n7), EditStaticCode.MODE_STICKER);
            }
            // From here on, the chosen animation is applied, after the once-per-session undo
            // snapshot.
            animInfo = getAnimInfo(animInfo);
            animInfo.setAnimType(mTypeAnim);
            // An animId of -1 on a real item means it is not yet registered; registration goes
            // through TemplateUtils and is cached, and a failure aborts the apply.
            if (mCheckPosition != 0 && animInfo.getAnimId() == -1) {
                if (!registered(animInfo)) {
                    return;
                }
            }
            if (mTypeAnim == 1) {
                // The duration comes from the left handle, with a fallback of 1 second when it is
                // at or below 0.1. A handle at 0.1 gives 1.0, and a handle at 2.5 gives 2.5.
                animInfo.setAnimDuration(mBarTime.getLeftProgress() <= MIN_DURATION ? 1F : mBarTime.getLeftProgress());
                // Item 0 empties the entry slot and hides the left handle. Entry or exit excludes
                // the group animation, so the group slot is cleared.
                mInAnimInfo = mCheckPosition == 0 ? null : animInfo;
                if (mInAnimInfo != null) {
                    mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
                } else {
                    mBarTime.setIsDrawLeft(false);
                }
                mGroupAnimInfo = null;
            } else if (mTypeAnim == 2) {
                // Same rule for the exit kind, using the right handle.
                animInfo.setAnimDuration(mBarTime.getRightProgress() <= MIN_DURATION ? 1F : mBarTime.getRightProgress());
                mOutAnimInfo = mCheckPosition == 0 ? null : animInfo;
                if (mOutAnimInfo != null) {
                    mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
                } else {
                    mBarTime.setIsDrawRight(false);
                }
                mGroupAnimInfo = null;
            } else if (mTypeAnim == 3) {
                // A looping group excludes entry and exit, so both slots and both handles are
                // cleared.
                mInAnimInfo = null;
                mOutAnimInfo = null;
                mBarTime.setIsDrawLeft(false);
                mBarTime.setIsDrawRight(false);
                mGroupAnimInfo = mCheckPosition == 0 ? null : animInfo;
            }
            setAnim(mTypeAnim);
        }
    }

    /**
     * 注册
     *
     * @param animInfo 贴纸动画
     * @return false失败
     */
    private boolean registered(AnimInfo animInfo) {
        // Caches the animation only when TemplateUtils reports successful registration.
        boolean b = TemplateUtils.registeredAnim(animInfo);
        if (b) {
            setAnimInfo(animInfo);
        }
        return b;
    }

    /**
     * 尝试恢复上一次选中索引
     */
    private void restoreSelect() {
        // The first non-null slot among entry, exit and group decides which tab and item are
        // restored.
        AnimInfo animInfo = null != mInAnimInfo ? mInAnimInfo : mOutAnimInfo;
        animInfo = null != animInfo ? animInfo : mGroupAnimInfo;
        if (null == animInfo) {
            // With no animation set, everything resets to the first tab and item 0, and the edited
            // kind defaults to entry.
            mSortAdapter.setLastCheck(0);
            mRvSort.scrollToPosition(0);//假如setLastCheck无效,则设置index为0
            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mPageAdapter.setPosition(mCurrentID = mSortAdapter.getCurrent(), 0);
            mPageAdapter.scrollToPosition(0, 0);
            mCurFragmentItem = 0;
            mTypeAnim = 1;
        } else {
            // Types 1, 2 and 3 select tabs 0, 1 and 2; any other type leaves the tab check
            // unchanged.
            mTypeAnim = animInfo.getAnimType();
            if (mTypeAnim == 1) {
                mSortAdapter.setLastCheck(0);
            } else if (mTypeAnim == 2) {
                mSortAdapter.setLastCheck(1);
            } else if (mTypeAnim == 3) {
                mSortAdapter.setLastCheck(2);
            }
            mCurFragmentItem = mSortAdapter.getChecked();
            // A negative checked index is clamped to 0 so that the pager and page adapter get a
            // valid page.
            mCurFragmentItem = mCurFragmentItem < 0 ? 0 : mCurFragmentItem;
            mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
            mRvSort.scrollToPosition(mCurFragmentItem);//假如setLastCheck无效,则设置index为0
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            // Restores the item index of the stored resource, so a later onSelectedAnim targets
            // the same item.
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, animInfo.getResourceId());
            mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());
        }

        showTime();
    }

    private void setAnim(int type) {
        // All three slots are written into the sticker on every call, so clearing a slot here also
        // removes it from the sticker.
        mStickerInfo.setInAnimInfo(mInAnimInfo);
        mStickerInfo.setOutAnimInfo(mOutAnimInfo);
        mStickerInfo.setGroupAnimInfo(mGroupAnimInfo);
        mStickerInfo.animInfoAll();
        // Kinds other than 1, 2 and 3 preview an empty range at the current playback position.
        int start = mListener.getCurrentPosition();
        int end = start;
        if (type == 1) {
            start = mStickerInfo.getStart();
            // The entry preview runs from the sticker start to the end of the entry animation,
            // less 50 ms. With start 2000 and s2ms(duration) 1500, the end is 3450. Without an
            // entry animation, the end falls before the start.
            end = mInAnimInfo == null ? start - 50 : start + Utils.s2ms(mInAnimInfo.getAnimDuration()) - 50;
        } else if (type == 2) {
            end = mStickerInfo.getEnd() - 50;
            // The exit preview ends 50 ms before the sticker end. With end 8000 and s2ms(duration)
            // 1000, the range is 6950 to 7950. Without an exit animation, it starts 50 ms after
            // the sticker start.
            start = mOutAnimInfo == null ? (mStickerInfo.getStart() + 50) : end - Utils.s2ms(mOutAnimInfo.getAnimDuration());
        } else if (type == 3) {
            start = mStickerInfo.getStart();
            // The looping preview covers the whole sticker, less 50 ms at the end.
            end = mStickerInfo.getEnd() - 50;
        }
        mListener.onRefresh(true);
        mListener.onPreview(-1, start, end);
        showTime();
    }

    /**
     * 强制刷新时间轴
     */
    private void showTime() {
        // Returns when the views are not built yet; without a sticker the time bar is hidden.
        if (null == mBarTime) {
            return;
        }
        if (null == mStickerInfo) {
            mBarTime.setVisibility(View.GONE);
            return;
        }
        // The time bar and the cycle bar are never shown together. The cycle bar shows when a
        // group animation exists; otherwise the time bar shows only if an entry or exit animation
        // exists.
        if (null == mGroupAnimInfo) {
            if (null == mInAnimInfo && null == mOutAnimInfo) {
                mBarTime.setVisibility(View.GONE);
            } else {
                mBarTime.setVisibility(View.VISIBLE);
            }
            mBarCycleDuration.setVisibility(View.GONE);
        } else {
            mBarTime.setVisibility(View.GONE);
            mBarCycleDuration.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int onBackPressed() {
        // Cancels the edit, re-selects the sticker in the host and drops the reference, so later
        // calls that check for a sticker do nothing until setStickerInfo runs again.
        mListener.onSure(false);
        if (null != mStickerInfo) {
            mListener.onSelectData(mStickerInfo.getId());
        }
        mStickerInfo = null;
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mAnimSortModel) {
            // Releases the category model when the fragment is destroyed.
            mAnimSortModel.recycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, a new session starts with a fresh snapshot flag,
        // and the selection is restored once the pager exists.
        if (!hidden) {
            mIsChange = false;
            if (null != mPageAdapter) {
                restoreSelect();//用于恢复选中索引
            }
            if (null != mStickerInfo) {
                mListener.onSelectData(mStickerInfo.getId());
            }
        }
    }

    public void setStickerInfo(StickerInfo stickerInfo) {
        // A null sticker is stored, but the three slots and the bars keep their previous values.
        mStickerInfo = stickerInfo;
        if (null != mStickerInfo) {
            mInAnimInfo = mStickerInfo.getInAnimInfo();
            mOutAnimInfo = mStickerInfo.getOutAnimInfo();
            mGroupAnimInfo = mStickerInfo.getGroupAnimInfo();
            // The bar's maximum becomes the sticker duration converted by ms2s. When the views do
            // not exist yet, initView applies the slot values, and the cycle bar, when it builds
            // the bars.
            MAX_DURATION = Utils.ms2s(mStickerInfo.getDuration());
            if (null != mBarTime) {
                mBarTime.setMaxValue(MAX_DURATION);
                mBarTime.setMinValue(MIN_DURATION);
                if (mInAnimInfo == null) {
                    mBarTime.setIsDrawLeft(false);
                } else {
                    mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
                }
                if (mOutAnimInfo == null) {
                    mBarTime.setIsDrawRight(false);
                } else {
                    mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
                }
                if (null != mGroupAnimInfo) {
                    mBarCycleDuration.setProgress((int) ((mGroupAnimInfo.getCycleDuration() / CYCLE_DURATION) * mBarCycleDuration.getMax()));
                } else {
                    mBarCycleDuration.setProgress((int) ((1f / 3f) * mBarCycleDuration.getMax()));
                }
            }
        }
    }

}
