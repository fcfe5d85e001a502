/*
 * Shows subtitle bubble styles as a horizontal category strip above a ViewPager2 that has one page
 * per category. onAttach reads the arguments that newInstance packed, and onCreateView builds the
 * views and asks SortModelEx for the category list. The onSort callback fills the strip and calls
 * initPager. initPager builds the page adapter, whose onData callback finishes setup once the
 * shown page has its data. restoreSelection then syncs the strip, the pager and the item highlight
 * from mCategoryId and mResourceId. The strip click handler, the page change callback and the
 * selection callbacks all read and write mCurFragmentItem and mCurrentID.
 */
package com.dalrivio.deluxe.multitrack.fragment.subtitle;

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

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 *     字幕气泡选择
 */
public class SubtitleBubbleFragment extends BaseFragment {
    /** 字幕气泡类别地址 **/
    private final static String PARAM_TYPE_URL = "param_typeUrl";
    private final static String PARAM_SUB_URL = "param_subUrl";
    private final static String MIN_VER = "param_min_ver";
    /**
     * Passed to getApiSort; stays 0 when no arguments were supplied, since Bundle.getInt defaults
     * to 0.
     */
    private int mMinVer;
    /** 字幕气泡类别地址 **/
    private String mTypeUrl = null;
    private String mDataUrl = null;
    private SortModelEx mSortModel;
    /**
     * Latest category list; pager positions index into it in onData and onPageSelected, so its
     * order must match the pages.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    private CustomLoadingView mLoadingView;
    private BubbleListener mBubbleListener;

    /**
     * Index of the category page currently shown; used as the "previous" page when moving the
     * checked state.
     */
    private int mCurFragmentItem;
    /**
     * Category to restore; null means the first category (filled in by restoreSelection).
     */
    private String mCategoryId;
    /**
     * Resource to highlight on restore; null means the first item of the category.
     */
    private String mResourceId;
    /** 分类列表 **/
    private RecyclerView mRvSort;
    private EditDataPageAdapter mPageAdapter;
    private SortAdapter mSortAdapter;
    private ViewPager2 mVpData;
    /** 带默认选择效果（用于去除，第一个选中的时候使用） **/
    private boolean mDefaultDown = false;
    /**
     * Category id from the most recent strip click, page swipe or item click.
     */
    private String mCurrentID;

    /**
     * @param typeUrl 类别Url
     * @param subUrl 样式Url
     *
     * @return A new instance of fragment
     */
    public static SubtitleBubbleFragment newInstance(String typeUrl, String subUrl, int minVer) {
        SubtitleBubbleFragment fragment = new SubtitleBubbleFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TYPE_URL, typeUrl);
        args.putString(PARAM_SUB_URL, subUrl);
        args.putInt(MIN_VER,minVer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            mTypeUrl = arguments.getString(PARAM_TYPE_URL);
            mDataUrl = arguments.getString(PARAM_SUB_URL);
            mMinVer = arguments.getInt(MIN_VER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before init, because init uses the views that initView looks up.
        mRoot = inflater.inflate(R.layout.gg, container, false);
        initView();
        init();
        return mRoot;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRvSort = $(R.id.az9);
        mVpData = $(com.dalrivio.lite.R.id.vp_data);
        mLoadingView = $(R.id.afl);
        mLoadingView.setBackground(ContextCompat.getColor(getContext(), R.color.g5));
        mLoadingView.setHideCancel(true);
    }

    private void init() {
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSort.setAdapter(mSortAdapter);

        // setChecked gets the old page index before mCurFragmentItem is updated. For example,
        // clicking strip item 2 while page 0 is shown passes (0, 2).
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {
            mCurrentID = data;
            if (mVpData.getCurrentItem() != position) {
                mVpData.setCurrentItem(position, true);
            }

            if (mPageAdapter != null) {
                mPageAdapter.setChecked(mCurFragmentItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }

            mCurFragmentItem = position;
        });

        // 请求分类数据
        mSortModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "sub_title",
                new SortModel.SortCallBack() {
                    @Override
                    public void onSort(ArrayList<ISortApi> sortApiList) {
                        // A null list is treated like a failure: error state plus listener
                        // onFailed.
                        if (sortApiList != null) {
                            mISortApis.clear();
                            // After clear() the list is always empty, so this only checks that the
                            // new list is non-empty; an empty result still reaches initPager with
                            // zero pages.
                            if (sortApiList.size() > 0 && mISortApis.size() <= 0) {
                                mISortApis.addAll(sortApiList);
                            }
                            mSortAdapter.addAll(mISortApis, 0);
                            initPager(mISortApis);
                        } else {
                            mLoadingView.loadError();

                            if(mBubbleListener != null) {
                                mBubbleListener.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorInfo) {
                        mLoadingView.loadError(errorInfo);

                        if(mBubbleListener != null) {
                            mBubbleListener.onFailed();
                        }
                    }
                });
        // Starts the request; onSort or onFailed arrives later, after onCreateView has returned.
        mSortModel.getApiSort(mMinVer);
    }

    /**
     * Rebuilds the pager for a new category list and picks the start page from mCategoryId.
     */
    private void initPager(ArrayList<ISortApi> sortApiList) {
        // Reset before the guard, so the index is 0 even when the callback lands after the
        // fragment is detached.
        mCurFragmentItem = 0;
        if (!isAdded() || sortApiList == null) {
            return;
        }

        // 只有1个分类，隐藏分类列表
        mRvSort.setVisibility(sortApiList.size() <= 1 ? View.GONE : View.VISIBLE);

        // Releases the old page adapter before a reload replaces it.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }

        // 分类操作
        mSortAdapter.setCurrent(mCategoryId);
        mCurFragmentItem = mSortAdapter.getChecked();
        // getChecked can be negative when mCategoryId is null or not in the list, so it falls back
        // to page 0.
        mCurFragmentItem = mCurFragmentItem >= 0 ? mCurFragmentItem : 0;

        mPageAdapter = new EditDataPageAdapter(this, sortApiList, mDataUrl, "sub_title", false,
                4, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int sortPosition, ArrayList data) {
                // onData fires per page; only the shown page triggers the one-time setup below.
                if (sortPosition == mCurFragmentItem) {
                    // With the (page, item) order used in onItemClick, this looks at the first
                    // item of the first page.
                    StyleInfo info = (StyleInfo) mPageAdapter.getObject(0, 0);
                    if (info != null && (!info.isdownloaded)) {
                        // The download makes the adapter emit an onItemClick; this flag makes
                        // onItemClick swallow that one event.
                        mDefaultDown = true; // 用于去除选择第一个后的效果
                        mPageAdapter.onDown(0, 0);
                    }

                    mCurrentID = mISortApis.get(sortPosition).getId();
                    if(mBubbleListener != null) {
                        mBubbleListener.onSuccess();
                    }
                    restoreSelection(); // 初始化选择效果
                    mLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClick(int position, Object data, ISortApi sortApi) {
                // 避免第一个有下载，并且默认选中下载成功已经修改了选中位置
                if (mDefaultDown && position == 0 && mSortAdapter.get(0).getId().equals(sortApi.getId())) {
                    mDefaultDown = false;
                    return;
                } else {
                    mPageAdapter.setPosition(sortApi.getId(), position);
                    mCurrentID = sortApi.getId();
                }

                // Looked up on the shown page (mCurFragmentItem), not by the clicked sortApi.
                StyleInfo capInfo = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, position);
                if(mBubbleListener != null) {
                    mBubbleListener.onSelect(capInfo);
                }
            }
        });

        mVpData.setAdapter(mPageAdapter);
        // No animation for the initial placement.
        mVpData.setCurrentItem(mCurFragmentItem, false);
        // Keeps every category page alive. The minimum of 1 is needed because ViewPager2 rejects
        // limits below 1, e.g. with zero categories.
        mVpData.setOffscreenPageLimit(Math.max(1, sortApiList.size()));
        mVpData.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the strip's highlight and scroll so it matches the page.
                mCurFragmentItem = position;
                mCurrentID = mISortApis.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvSort.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 恢复选择效果
     */
    private void restoreSelection() {
        // resetSelect may arrive before data loads; the ids are kept and applied later from
        // onData.
        if (mPageAdapter == null) {
            return;
        }

        if (mCategoryId == null) {
            // Needs at least one category in the strip.
            mCategoryId = mSortAdapter.get(0).getId();
        }

        mSortAdapter.setCurrent(mCategoryId);
        // As in the strip click, the old page index and the new checked index are passed together.
        mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());

        mCurFragmentItem = mSortAdapter.getChecked();
        mRvSort.scrollToPosition(mCurFragmentItem);
        mVpData.setCurrentItem(mCurFragmentItem, false);
        // Without a resource id, the first item of the category is selected; otherwise the
        // resource is looked up on the current page.
        if (mResourceId == null) {
            mPageAdapter.setPosition(mCategoryId, 0);
        } else {
            mPageAdapter.setPosition(mCurFragmentItem, mResourceId);
        }
    }

    /**
     * Stores the target selection and applies it right away if the pages already exist.
     */
    public void resetSelect(String categoryId, String resourceId) {
        mCategoryId = categoryId;
        mResourceId = resourceId;
        restoreSelection();
    }

    public void setListener(BubbleListener listener) {
        this.mBubbleListener = listener;
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    /**
     * 气泡回调
     */
    public interface BubbleListener {
        /**
         * 加载完毕
         */
        void onSuccess();

        /**
         * 加载失败
         */
        void onFailed();

        /**
         * 选择下载
         */
        void onSelect(StyleInfo subtitleBubble);
    }
}
