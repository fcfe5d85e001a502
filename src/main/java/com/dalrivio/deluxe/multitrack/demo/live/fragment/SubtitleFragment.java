/*
 * Shows subtitle styles as a horizontal strip of categories above a ViewPager2 of pages, loading
 * the category list through SortModelEx with the type URL, data URL and minimum version passed in
 * the arguments. onAttach reads the arguments, onCreateView inflates the layout and runs initView
 * then init, and init starts the category request. When categories arrive, initPager builds an
 * EditDataPageAdapter over them. The strip and the pager are kept in step through
 * mCurFragmentItem, which both the strip's click handler and the pager's page callback write.
 * Chosen styles, load failures and loaded data for the page on screen are reported through the
 * BubbleListener set with setListener.
 */
package com.dalrivio.deluxe.multitrack.demo.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrivio.deluxe.multitrack.adapter.EditDataPageAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.DataSelectionFragment;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 功能：字幕Fragment
 */
public class SubtitleFragment extends BaseFragment {

    /**
     * Receiver of selection, failure and success events; it may be null, so each call site checks
     * it first.
     */
    private BubbleListener mBubbleListener;

    /**
     * Stores both URLs and the minimum version in the arguments Bundle rather than in fields, so
     * onAttach can read them back after the system recreates the fragment.
     */
    public static SubtitleFragment newInstance(String typeUrl, final String subUrl, final int minVer) {
        SubtitleFragment fragment = new SubtitleFragment();
        Bundle bundle = GeneralHelpers.createBundleWithTwoPairs(PARAM_TYPE_URL, typeUrl, PARAM_SUB_URL, subUrl);
        bundle.putInt(MIN_VER, minVer);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mTypeUrl = null;
    private String mDataUrl = null;

    /**
     * Bundle keys shared by newInstance and onAttach; if one side changes alone, the URLs read
     * back as null and the version as 0.
     */
    private static final String PARAM_TYPE_URL = "param_typeUrl";
    private static final String PARAM_SUB_URL = "param_subUrl";
    private static final String MIN_VER = "param_min_ver";
    private int mMinVer;

    /**
     * Fills the fields before onCreateView runs, because init needs them to start the request.
     * With no arguments the URLs stay null and mMinVer stays 0.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTypeUrl = arguments.getString(PARAM_TYPE_URL);
            mDataUrl = arguments.getString(PARAM_SUB_URL);
            mMinVer = arguments.getInt(MIN_VER);
        }

    }

    /**
     * Returns -1 on every back press, whatever the fragment's state.
     */
    @Override
    public int onBackPressed() {
        return -1;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Order matters: init uses the views that initView looks up.
        mRoot = inflater.inflate(R.layout.gy, container, false);
        initView();
        init();
        return mRoot;
    }

    private RecyclerView mRvSort;
    private ViewPager2 mVpData;

    private void initView() {
        mRvSort = $(R.id.az9);
        mVpData = $(com.dalrivio.lite.R.id.vp_data);
        mLoadingView = $(R.id.afl);
        Context context = getContext();
        // The color lookup needs a Context; without one, the loading view is left unstyled.
        if (context != null) {
            mLoadingView.setBackground(ContextCompat.getColor(context, R.color.g5));
            mLoadingView.setHideCancel(true);
        }
    }

    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;
    private CustomLoadingView mLoadingView;
    /**
     * Category list shared by the strip, the pager and the page callback. onSort refills it in
     * place, so the page callback's lookups by position always read the latest list.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private void init() {
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSort.setAdapter(mSortAdapter);
        // Tapping a category moves the pager, then tells the page adapter which page was checked
        // before and which is checked now. The previous page is read before the pager moves, since
        // its page callback already updates mCurFragmentItem.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {
            int lastItem = mCurFragmentItem;
            if (mVpData.getCurrentItem() != position) {
                mVpData.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            // Also covers taps on the category already shown, where the pager is not moved and no
            // page callback runs.
            mCurFragmentItem = position;
        });

        // Requests the "sub_title" categories. The callback either fills the strip and builds the
        // pager, or reports the failure through the loading view and the listener.
        SortModelEx sortModelEx = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "sub_title", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String id) {
                mLoadingView.loadError(id);
                if (mBubbleListener != null) {
                    mBubbleListener.onFailed();
                }
            }

            @Override
            public void onSort(ArrayList<ISortApi> sortApis) {
                // A null list counts as a failure. An empty list still rebuilds the strip and the
                // pager, just with no categories.
                if (sortApis != null) {
                    mISortApis.clear();
                    if (sortApis.size() > 0) {
                        mISortApis.addAll(sortApis);
                    }
                    mSortAdapter.addAll(mISortApis, 0);
                    initPager(mISortApis);
                } else {
                    mLoadingView.loadError();
                    if (mBubbleListener != null) {
                        mBubbleListener.onFailed();
                    }
                }
            }
        });
        // Results arrive later through the callback above.
        sortModelEx.getApiSort(mMinVer);

    }


    /**
     * Index of the page on screen. It is reset to 0 each time the pager is rebuilt.
     */
    private int mCurFragmentItem;

    /**
     * 初始化数据列表。
     *
     * @param porInfos 分类清单。
     */
    private void initPager(ArrayList<ISortApi> porInfos) {
        // Reset before the guards, so the index is 0 even when no pager is built.
        mCurFragmentItem = 0;
        // Stops when the fragment is detached, since the page adapter is built with this fragment
        // as its host.
        if (!isAdded() || porInfos == null) {
            return;
        }
        // The strip is hidden when there is at most one category; for example, a list of 1 shows
        // only the pager.
        mRvSort.setVisibility(porInfos.size() <= 1 ? View.GONE : View.VISIBLE);
        // Lets the old adapter release its pages before a new one replaces it.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        if (getActivity() == null) {
            return;
        }

        mPageAdapter = new EditDataPageAdapter(this, porInfos, mDataUrl, "sub_title", false,
                4, new DataSelectionFragment.OnSelectionListener() {

            @Override
            public void onItemClick(int position, Object object, ISortApi sortApi) {
                // While mDefaultDown is set, the next click on item 0 of the first category only
                // clears the flag and is not reported.
                if (mDefaultDown && position == 0 && mSortAdapter.get(0).getId().equals(sortApi.getId())) {
                    mDefaultDown = false;
                    return;
                }
                // Records the clicked position for that category, then reads the StyleInfo at that
                // position from the current page. The cast requires page objects to be StyleInfo.
                mPageAdapter.setPosition(sortApi.getId(), position);
                StyleInfo info = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, position);
                if (mBubbleListener != null) {
                    mBubbleListener.onSelect(info);
                }
                mPageAdapter.setPosition(mCurFragmentItem, "0");
            }

            @Override
            public void onData(int category, ArrayList obj) {
                // Only data for the page on screen hides the loading view; data for pages loaded
                // offscreen is ignored here.
                if (category == mCurFragmentItem) {
                    mPageAdapter.setPosition(mCurFragmentItem, "0");
                    if (mBubbleListener != null) {
                        mBubbleListener.onSuccess();
                    }
                    mLoadingView.setVisibility(View.GONE);
                }
            }

        });
        mVpData.setAdapter(mPageAdapter);
        mVpData.setCurrentItem(mCurFragmentItem, false);
        // A limit equal to the category count keeps every page alive, so each category's data
        // loads without waiting for a swipe.
        mVpData.setOffscreenPageLimit(porInfos.size());
        mVpData.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swipes set the current index, highlight the matching category by id and scroll
                // the strip to it. Lookups by position hold because initPager is given mISortApis
                // itself.
                mCurFragmentItem = position;
                mSortAdapter.setCurrent(mISortApis.get(position).getId());
                mRvSort.scrollToPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Starts false; while true, it swallows one click on the first item of the first category.
     */
    private boolean mDefaultDown = false;

    public void setListener(BubbleListener listener) {
        mBubbleListener = listener;
    }

    /**
     * Events sent to the host: a chosen style, a failed category load, and data arriving for the
     * page on screen.
     */
    public interface BubbleListener {
        void onSelect(StyleInfo info);

        void onFailed();

        void onSuccess();
    }
}
