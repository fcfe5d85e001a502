/*
 * Lets the user pick an entrance, exit or looping animation for one subtitle and tune its timing,
 * sending each change to the host through AnimListener. setInfo fills the three AnimInfo slots and
 * the duration limits from a WordInfoExt. onCreateView builds the views and starts a SortModel
 * fetch whose categories drive a horizontal tab list and a ViewPager2 of item pages, which are
 * kept on the same index. Tapping an item runs onSelectedAnim, which downloads or registers the
 * resource, stores it in the matching slot and previews it through setAnim; showTime then redraws
 * the drag bars from the slots. In the slider handlers and showTime the current page index stands
 * for the slot: 0 is in, 1 is out, 2 is the group.
 */
package com.dalrivio.deluxe.multitrack.fragment.subtitle;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.VirtualVideoView;
import com.dalrivio.deluxe.multitrack.adapter.EditDataPageAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.DataSelectionFragment;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.edit.DoubleHeadedDragBar;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;
import app.support.common.tracking.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Uses mRoot, the $ view lookup and isRunning, which come from BaseFragment or one of its
 * ancestors.
 */
public class SubtitleAnimFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    /**
     * Upper limit in seconds for the looping-duration slider; setInfo lowers mMaxDuration below it
     * when the subtitle is shorter.
     */
    private static final float CYCLE_DURATION = 5.0f;
    /**
     * Categories from SortModel; a position in this list is both the tab index and the ViewPager
     * page index.
     */
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;
    private EditDataPageAdapter mPageAdapter;
    /**
     * 1 for in, 2 for out, 3 for group, parsed from the type string that onSort assigns to each
     * category.
     */
    private int mTypeAnim;
    private DoubleHeadedDragBar mBarTime;
    private AnimListener mAnimListener;
    private String mCurrentID;
    /**
     * Page shown now; indexes mISortApiList and decides which slot the sliders and showTime work
     * on.
     */
    private int mCurFragmentItem = 0;

    /**
     * Null means no animation of that kind. In and out can be set together, but selecting a group
     * clears both, and selecting in or out clears the group.
     */
    private AnimInfo mInAnimInfo, mOutAnimInfo, mGroupAnimInfo;
    private String mTypeUrl;
    private String mDataUrl;
    /**
     * Range of the double-headed bar in seconds, replaced by the subtitle length in setInfo. For a
     * Kok animation it is also written as the whole animation duration.
     */
    private float MAX_DURATION = 10.0f;
    private final float MIN_DURATION = 0.1f;
    /**
     * Seconds that the full range of mBarCycleDuration stands for. For example, with 5 s and a bar
     * max of 100, progress 20 means 1 s.
     */
    private float mMaxDuration = CYCLE_DURATION;
    private FrameLayout mFlColor;//颜料底图层
    private HorizontalScrollView mHsvColor;
    private ColorDragView mColorView;
    private ExtSeekBar2 mBarCycleDuration; //循环动画时长

    //记录选中的位置，function切换重入播放记录上一次位置
    private int mCheckPosition;
    private CustomLoadingView mLoadingView;
    private SortModel mAnimSortModel;
    private SortAdapter mSortAdapter;
    /**
     * Animations registered through TemplateUtils; getAnimInfo serves a copy of a matching entry,
     * so a reselected animation skips registration.
     */
    private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();
    /**
     * Blue until setInfo supplies the caption's colour; sent to the listener on every colour
     * change and whenever a Kok animation is selected.
     */
    private int mKokColor = Color.BLUE;
    private boolean isPad = false;
    private int mCount = 1;
    public SubtitleAnimFragment() {
    }

    /**
     * Both URLs feed SortModel and EditDataPageAdapter; if either is empty, init shows a load
     * error and fetches nothing.
     */
    public static SubtitleAnimFragment newInstance(String typeUrl, String dataUrl) {
        SubtitleAnimFragment fragment = new SubtitleAnimFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here so the URLs are set before onCreateView calls init.
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }

    }

    /**
     * Linear search by code that returns a copy of the first match, or the argument unchanged when
     * none matches. The copy keeps the stored entry untouched by the type and duration setters in
     * onSelectedAnim.
     */
    private AnimInfo getAnimInfo(AnimInfo animInfo) {
        for (AnimInfo info : mAnimInfoList) {
            if (info.getCode() == animInfo.getCode()) {
                animInfo = info.copy();
                break;
            }
        }
        return animInfo;
    }

    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        // Keeps the pager on the tapped tab. setChecked gets the previous page index and the new
        // one, so mCurFragmentItem is only updated after that call.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {
            mCurrentID = data;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }

            if (mPageAdapter != null) {
                mPageAdapter.setChecked(mCurFragmentItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
            showTime();
        });
        // With no URLs there is nothing to fetch, so the error stays and mAnimSortModel stays
        // null, which also disables reload.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
            return;
        }
        mAnimSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "ani_subtitle", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {
                // The callback can arrive after the fragment is detached, when getString would
                // have no context.
                if (!isAdded()) {
                    return;
                }
                mISortApiList.clear();
                mISortApiList.addAll(list);
                // Replaces the names "in", "out" and "repeat" with localized labels and gives them
                // types 1, 2 and 3, the values mTypeAnim and the slot switches expect.
                for (ISortApi api : mISortApiList) {
                    if ("in".equals(api.getName())) {
                        api.setName(getString(R.string.n9));
                        api.setType(String.valueOf(1));
                    } else if ("out".equals(api.getName())) {
                        api.setName(getString(R.string.n_));
                        api.setType(String.valueOf(2));
                    } else if ("repeat".equals(api.getName())) {
                        api.setName(getString(R.string.na));
                        api.setType(String.valueOf(3));
                    }
                }
                mSortAdapter.addAll(mISortApiList, 0);
                // An empty result goes to onFailed, so the loading view shows an error and no
                // pager is built.
                if (mISortApiList.size() <= 0) {
                    onFailed(getString(R.string.j1));
                    return;
                }
                initPager();
            }

            @Override
            public void onFailed(String msg) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(msg);
            }
        });
        // Starts the fetch; reloadLoading calls this again to retry after an error.
        mAnimSortModel.getApiSort();
    }

    /**
     * Rebuilds the pager for the current categories, recycling any previous adapter first. The tab
     * strip is hidden when there is at most one category.
     */
    private void initPager() {

        mRvSort.setVisibility(mISortApiList.size() <= 1 ? View.GONE : View.VISIBLE);
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, "ani_subtitle", true,
                1, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int position, ArrayList list) {
                // Only the page on screen hides the loading view and restores the selection, so
                // pages loading off screen don't move it.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(position).getId();
                    restoreSelect();
                }
            }

            @Override
            public void onItemClick(int position, Object object, ISortApi current) {
                // Reports the clicked category's type and name before applying the choice.
                EventTracker tracker = EventTracker.getInstance();
                Map<String, Object> map = new HashMap<>();
                map.put("type", current.getType());
                map.put("name", current.getName());
                tracker.trackEvent("click_anima_item", map);

                mPageAdapter.setPosition(current.getId(), position);
                mCurrentID = current.getId();
                // The type comes from the item's category, so the page an item sits on decides
                // which slot it fills.
                mTypeAnim = Integer.parseInt(current.getType());
                mCheckPosition = position;
                onSelectedAnim();
            }
        });
        // Resets to the first page before the adapter is attached so the index matches what the
        // pager shows.
        mCurFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // Keeps every category page created next to the current one. onSort returns early on an
        // empty list, so the value is at least 1, as ViewPager2 requires.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvSort.scrollToPosition(position);
                // The new page's type picks the slot. If that slot holds an animation, its
                // resource is marked and mCheckPosition records it; if not, position 0 is marked,
                // which onSelectedAnim treats as "no animation".
                ISortApi current = mSortAdapter.getItem();
                if (current != null) {
                    int type = Integer.parseInt(current.getType());
                    AnimInfo animInfo = null;
                    if (type == 1) {
                        animInfo = mInAnimInfo;
                    } else if (type == 2) {
                        animInfo = mOutAnimInfo;
                    } else if (type == 3) {
                        animInfo = mGroupAnimInfo;
                    }
                    if (animInfo != null) {
                        //定位滚动位置
                        mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, animInfo.getResourceId());
                        mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());
                    } else {
                        mPageAdapter.setPosition(mCurrentID, 0);
                    }
                }
                showTime();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle bundle) {
        isPad = GeneralHelpers.isPadDevice();
        mRoot = inflater.inflate(R.layout.gf, container, false);
        // Views must exist before init, because init wires the tab list and the loading view.
        initView();
        init();
        return mRoot;
    }

    private void initView() {
        Context context = getContext();
        mLoadingView = $(R.id.afl);
        if (context != null) {
            mLoadingView.setBackground(ContextCompat.getColor(context, R.color.g5));
        }
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Returns false when the model was never created because a URL was empty.
                if (mAnimSortModel != null) {
                    mAnimSortModel.getApiSort();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel() {
                // onBackPressed here only returns -1, so cancel has no other effect.
                onBackPressed();
            }
        });
        mRvSort = $(R.id.az9);
        mViewPager = $(com.dalrivio.lite.R.id.viewpager);
        mBarTime = $(R.id.e8);

        mBarTime.setPoint(BitmapFactory.decodeResource(getResources(), R.drawable.ab_)
                , BitmapFactory.decodeResource(getResources(), R.drawable.aba), 20);
        // The bar works in seconds from MIN_DURATION to MAX_DURATION; setInfo may change the
        // maximum later.
        mBarTime.setMinValue(MIN_DURATION);
        mBarTime.setMaxValue(MAX_DURATION);
        // The left handle shows the in-animation duration; it is hidden when there is no
        // in-animation or it is Kok.
        if (mInAnimInfo != null && !mInAnimInfo.isKok()){
            mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawLeft(false);
        }
        if (mOutAnimInfo != null && !mOutAnimInfo.isKok()) {
            mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawRight(false);
        }
        mBarTime.addDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            // Remember which handle moved last and whether its animation is Kok, so onUp can
            // choose the preview type.
            public boolean left = false;
            public boolean isKok = false;
            @Override
            public void onDown() {
                // Playback pauses on touch, and the preview runs on release in onUp; mAnimListener
                // must already be set.
                mAnimListener.onVideoPause();
            }

            @Override
            public void onLeft(float value) {
                left = true;
                isKok = false;
                if (mInAnimInfo != null) {
                    isKok = mInAnimInfo.isKok();
                    // For Kok, the handle sets the cycle length and the animation spans the whole
                    // range. For example, a 4 s subtitle dragged to 0.5 gives a cycle of 0.5 and a
                    // duration of 4.
                    if (isKok) {
                        mInAnimInfo.setCycleDuration(value);
                        mInAnimInfo.setAnimDuration(MAX_DURATION);
                    } else {
                        mInAnimInfo.setAnimDuration(value);
                    }
                }
            }

            @Override
            public void onRight(float value) {
                left = false;
                isKok = false;
                if (mOutAnimInfo != null) {
                    isKok = mOutAnimInfo.isKok();
                    if (isKok) {
                        mOutAnimInfo.setCycleDuration(value);
                        mOutAnimInfo.setAnimDuration(MAX_DURATION);
                    } else {
                        mOutAnimInfo.setAnimDuration(value);
                    }
                }
            }

            @Override
            public void onUp() {
                // Kok previews as 3; otherwise 1 for the left handle and 2 for the right. For
                // example, a right-handle drag on a plain out-animation calls setAnim(2).
                setAnim(isKok ? 3 : (left ? 1 : 2));
            }
        });
        mBarCycleDuration = $(R.id.dz);
        if (mGroupAnimInfo != null) {
            // Starts at the group's cycle length, or 1 s without one. For example, 1 / 5 * 100
            // gives progress 20.
            mBarCycleDuration.setProgress((int) (mGroupAnimInfo.getCycleDuration() / mMaxDuration * mBarCycleDuration.getMax()));
        } else {
            mBarCycleDuration.setProgress((int) (1.0f / mMaxDuration * mBarCycleDuration.getMax()));
        }
        mBarCycleDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write back, so setProgress calls from showTime don't change any
                // slot.
                if (fromUser) {
                    // Converts progress to seconds. For example, 50 of 100 with mMaxDuration 5
                    // gives 2.5 s; progress 0 is raised to 0.01 s so the cycle is never zero.
                    float percent = progress * 1f / mBarCycleDuration.getMax();
                    float duration = percent * mMaxDuration;
                    if (duration <= 0) {
                        duration = 1 / (float) 100;
                    }
                    // On pages 0 and 1 only a Kok animation takes the cycle length; on page 2 the
                    // group slot always does.
                    if (mCurFragmentItem == 0) {
                        if (mInAnimInfo != null && mInAnimInfo.isKok()) {
                            mInAnimInfo.setCycleDuration(duration);
                        }

                    } else if (mCurFragmentItem == 1) {
                        if (mOutAnimInfo != null && mOutAnimInfo.isKok()) {
                            mOutAnimInfo.setCycleDuration(duration);
                        }
                    } else if (mCurFragmentItem == 2) {
                        if (mGroupAnimInfo != null) {
                            mGroupAnimInfo.setCycleDuration(duration);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release each case previews as type 3, the looping preview.
                if (mCurFragmentItem == 0) {
                    if (mInAnimInfo != null && mInAnimInfo.isKok()) {
                        setAnim(3);
                    }
                } else if (mCurFragmentItem == 1) {
                    if (mOutAnimInfo != null && mOutAnimInfo.isKok()) {
                        setAnim(3);
                    }
                } else if (mCurFragmentItem == 2) {
                    if (mGroupAnimInfo != null) {
                        setAnim(3);
                    }
                }
            }
        });

        // 是否展示匹配颜色
        mFlColor = $(com.dalrivio.lite.R.id.fl_color);
        mHsvColor = $(R.id.a3_);

        mColorView = $(R.id.sp);
        // Stores the colour and pushes it to the listener at once without a new preview.
        mColorView.setColorChangedListener((color, isSelect) -> {
            mKokColor = color;
            if (mAnimListener != null) {
                mAnimListener.changKokColor(mKokColor);
            }
        });
        // The value returned by setSelectColor is used as the horizontal scroll target to bring
        // the selected colour into view.
        mHsvColor.smoothScrollTo(mColorView.setSelectColor(mKokColor), 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible re-syncs the tabs, pages and bars with slots that setInfo may have
        // changed while the fragment was hidden.
        if (!hidden) {
            restoreSelect();
        }
    }

    /**
     * Applies the item at mCheckPosition on the current page to the slot for mTypeAnim, then
     * previews it. Does nothing while isRunning is false.
     */
    private void onSelectedAnim() {
        if (!isRunning) {
            return;
        }

        mSortAdapter.setCurrent(mCurrentID);
        //动画信息
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (animInfo == null) {
            return;
        }
        // Position 0 skips download and registration. Any other item that isn't downloaded starts
        // its download and returns with no slot changed.
        if (mCheckPosition != 0 && !animInfo.isDownloaded()) {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
            return;
        }
        // Uses a registered copy when one exists, so the animId check below can pass without
        // registering again.
        animInfo = getAnimInfo(animInfo);
        animInfo.setAnimType(mTypeAnim);
        // An animId of -1 marks an unregistered animation; if registration fails, the selection is
        // dropped.
        if (mCheckPosition != 0 && animInfo.getAnimId() == -1) {
            //没有注册的进行注册
            if (!registered(animInfo)) {
                return;
            }
        }
        if (mTypeAnim == 1) {
            // Takes the duration from the left handle, using 1 s when the handle is at the
            // minimum. For example, 0.1 becomes 1 and 2.3 stays 2.3.
            float duration = mBarTime.getLeftProgress() <= MIN_DURATION ? 1 : mBarTime.getLeftProgress();
            if (animInfo.isKok()) {
                animInfo.setCycleDuration(duration);
            } else {
                animInfo.setAnimDuration(duration);
            }
            // Position 0 clears the in slot. Either way, a group animation can't coexist with in
            // or out.
            mInAnimInfo = mCheckPosition == 0 ? null : animInfo;
            mGroupAnimInfo = null;

        } else if (mTypeAnim == 2) {
            float duration = mBarTime.getRightProgress() <= MIN_DURATION ? 1 : mBarTime.getRightProgress();
            if (animInfo.isKok()) {
                animInfo.setCycleDuration(duration);
            } else {
                animInfo.setAnimDuration(duration);
            }
            mOutAnimInfo = mCheckPosition == 0 ? null : animInfo;
            mGroupAnimInfo = null;
        } else if (mTypeAnim == 3) {
            mInAnimInfo = null;
            mOutAnimInfo = null;
            mGroupAnimInfo = mCheckPosition == 0 ? null : animInfo;
        }
        // Kok animations always preview as the looping type, with the current colour sent again.
        if (animInfo.isKok()) {
            setAnim(3);//播放循环动画
            mAnimListener.changKokColor(mKokColor);
        } else {
            setAnim(mTypeAnim);
        }
    }

    /**
     * Stores the animation in mAnimInfoList only when TemplateUtils reports success.
     */
    private boolean registered(AnimInfo animInfo) {
        if (TemplateUtils.registeredAnim(animInfo)) {
            setAnimInfo(animInfo);
            return true;
        }
        return false;
    }

    /**
     * Brings tabs, pages and bars back to the stored slots, checking in first, then out, then
     * group. Without an adapter there are no pages to mark yet.
     */
    private void restoreSelect() {
        if (mPageAdapter == null) {
            return;
        }
        AnimInfo animInfo = mInAnimInfo != null ? mInAnimInfo : mOutAnimInfo;

        if (animInfo == null) {
            animInfo = mGroupAnimInfo;
        }
        // With no slot set it returns to the first tab and position 0 and treats the next
        // selection as an in-animation.
        if (animInfo == null) {
            mSortAdapter.setLastCheck(0);
            mRvSort.scrollToPosition(0);
            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, 0);
            mPageAdapter.scrollToPosition(0, 0);
            mCurFragmentItem = 0;
            mTypeAnim = 1;
        } else {
            // Maps type 1, 2, 3 to tab 0, 1, 2, so it relies on the categories arriving in that
            // order.
            mTypeAnim = animInfo.getAnimType();
            if (mTypeAnim == 1) {
                mSortAdapter.setLastCheck(0);
            } else if (mTypeAnim == 2) {
                mSortAdapter.setLastCheck(1);
            } else if (mTypeAnim == 3) {
                mSortAdapter.setLastCheck(2);
            }
            mCurFragmentItem = mSortAdapter.getChecked();
            // A negative checked index, meaning none, falls back to the first page.
            if (mCurFragmentItem < 0) {
                mCurFragmentItem = 0;
            }
            mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
            mRvSort.scrollToPosition(mCurFragmentItem);

            mViewPager.setCurrentItem(mCurFragmentItem, false);
            // Finds and marks the stored resource on its page so a later onSelectedAnim acts on
            // the same item.
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, animInfo.getResourceId());
            mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());
        }
        if (mFlColor != null) {
            mHsvColor.smoothScrollTo(mColorView.setSelectColor(mKokColor), 0);
        }
        showTime();
    }

    /**
     * All three slots are always passed; the type tells the host which preview to run.
     */
    private void setAnim(int type) {
        mAnimListener.previewAnim(type, mInAnimInfo, mOutAnimInfo, mGroupAnimInfo);
        showTime();
    }

    /**
     * Null is ignored and duplicates are not checked; getAnimInfo uses the first entry with a
     * matching code.
     */
    private void setAnimInfo(AnimInfo animInfo) {
        if (animInfo == null) {
            return;
        }
        mAnimInfoList.add(animInfo);
    }

    /**
     * A null mBarTime means the views aren't built yet; initView reads the slots itself later.
     */
    private void showTime() {
        if (mBarTime == null) {
            return;
        }
        if (mInAnimInfo != null){
            // A Kok animation shows its cycle length on the handle instead of its total duration.
            mBarTime.setLeftProgress(mInAnimInfo.isKok() ? mInAnimInfo.getCycleDuration() : mInAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawLeft(false);
        }
        if (mOutAnimInfo != null) {
            mBarTime.setRightProgress(mOutAnimInfo.isKok() ? mOutAnimInfo.getCycleDuration() : mOutAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawRight(false);
        }
        // On the in page the bar is visible if either in or out exists; the colour row only
        // appears for a Kok in-animation.
        if (mCurFragmentItem == 0) {
            mBarCycleDuration.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (mInAnimInfo == null) {
                mBarTime.setVisibility(mOutAnimInfo == null ? View.GONE : View.VISIBLE);
            } else {
                mBarTime.setVisibility(View.VISIBLE);
                if (mInAnimInfo.isKok()) {
                    mFlColor.setVisibility(View.VISIBLE);
                }
            }
        } else if (mCurFragmentItem == 1) {
            mBarCycleDuration.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (mOutAnimInfo == null) {
                mBarTime.setVisibility(mInAnimInfo == null ? View.GONE : View.VISIBLE);
            } else {
                mBarTime.setVisibility(View.VISIBLE);
                if (mOutAnimInfo.isKok()) {
                    mFlColor.setVisibility(View.VISIBLE);
                }
            }
        } else if (mCurFragmentItem == 2) {
            mBarTime.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (mGroupAnimInfo == null) {
                mBarCycleDuration.setVisibility(View.GONE);
            } else {
                if (mGroupAnimInfo.isKok()) {
                    mFlColor.setVisibility(View.VISIBLE);
                }
                mBarCycleDuration.setVisibility(View.VISIBLE);
                // A cycle of about 0 is shown as 1 s. For example, a cycle of 2.5 with
                // mMaxDuration 5 and max 100 gives progress 50.
                float duration = (int) ((mGroupAnimInfo.getCycleDuration() <= 0.0001f ? 1 : mGroupAnimInfo.getCycleDuration())
                        / mMaxDuration * mBarCycleDuration.getMax());
                mBarCycleDuration.setProgress((int) duration);
            }
        }
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    /**
     * Must be set before any drag or selection; only the colour callback checks it for null.
     */
    public void setAnimListener(AnimListener animListener) {
        mAnimListener = animListener;
    }

    /**
     * 设置字幕动画信息
     * @param wordInfoExt
     */
    public void setInfo(WordInfoExt wordInfoExt) {

        // Null resets to defaults with a 3 s bar. Otherwise the slots come from the subtitle, and
        // its length, converted by Utils.ms2s, sets the bar maximum and caps mMaxDuration at
        // CYCLE_DURATION.
        if (wordInfoExt == null) {
            mInAnimInfo = null;
            mOutAnimInfo = null;
            mGroupAnimInfo = null;
            MAX_DURATION = 3;
            mKokColor = Color.BLUE;
            mMaxDuration = CYCLE_DURATION;
        } else {
            mInAnimInfo = wordInfoExt.getAnimIn();
            mOutAnimInfo = wordInfoExt.getAnimOut();
            mGroupAnimInfo = wordInfoExt.getAnimGroup();
            MAX_DURATION = Utils.ms2s(wordInfoExt.getDuration());
            mKokColor = wordInfoExt.getCaptionItem().getKtvColor();
            mMaxDuration = Math.min(CYCLE_DURATION,  Utils.ms2s(wordInfoExt.getDuration()));
        }
        // Only refreshes the UI once the views exist; before that the values wait in fields for
        // initView.
        if (mBarTime != null) {
            mBarTime.setMaxValue(MAX_DURATION);
            mBarTime.setMinValue(MIN_DURATION);
            showTime();
            //选中的颜色位置
            if (mFlColor != null) {
                mHsvColor.smoothScrollTo(mColorView.setSelectColor(mKokColor), 0);
            }
        }
    }

    /**
     * Host callbacks: previewAnim runs the chosen preview, onVideoPause fires when a drag starts,
     * and changKokColor applies the colour.
     */
    public interface AnimListener {
        void previewAnim(int type, AnimInfo anIn, AnimInfo anOut, AnimInfo anGroup);

        VirtualVideoView getEditor();

        void onVideoPause();

        void changKokColor(int color);
    }

}
