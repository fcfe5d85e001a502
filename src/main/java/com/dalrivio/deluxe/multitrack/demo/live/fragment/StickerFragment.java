/*
 * Shows a sticker picker. A horizontal strip of categories, fetched through SortModelEx from the
 * type and data URLs, is kept in sync with a ViewPager2 whose pages list each category's stickers.
 * onAttach reads the arguments; onCreateView then binds the views, and init registers a local
 * download receiver, sets up the strip and starts the fetch. onDestroy removes the receiver and
 * recycles the model. Tapping a downloaded sticker hands it to OnStickerListener, tapping any
 * other starts its download, and the download-success broadcast re-runs that selection.
 * mCurFragmentItem is the current page index shared by the strip, pager and item handlers.
 */
package com.dalrivio.deluxe.multitrack.demo.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

public class StickerFragment extends BaseFragment {
    private final static String TYPE_URL = "param_type_url";
    private final static String DATA_URL = "param_data_url";
    private final static String MIN_VER = "param_min_ver";
    private String mTypeUrl;
    private String mDataUrl;
    private int mMinVer;
    private SortAdapter mSortAdapter;
    private SortModelEx mStickerModel;
    private OnStickerListener mListener;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private CustomLoadingView mLoadingView;
    private int mCurFragmentItem = 0;
    private RecyclerView mRvStickerSort;
    private ViewPager2 mViewPager;
    private EditDataPageAdapter mPageAdapter;

    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("Sticker_download_success");
        if (getContext() != null) {
            // Unregistering first keeps a repeated init from registering the same receiver twice.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
        }
        initSort();
        // Missing URLs show an error at once and create no model, so the reload callback has
        // nothing to retry.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
        } else {
            mStickerModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "stickers", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String msg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(msg);
                }

                @Override
                public void onSort(ArrayList<ISortApi> sorts) {
                    // The previous list is replaced rather than appended, so a reload does not
                    // duplicate categories. The strip is filled with selection index 0 before the
                    // empty check, which then reports failure instead of building pages.
                    mISortApis.clear();
                    mISortApis.addAll(sorts);
                    mSortAdapter.addAll(mISortApis, 0);
                    if (mISortApis.size() <= 0) {
                        onFailed(getString(R.string.j1));
                        return;
                    }
                    initPager();
                }
            });
            mStickerModel.getApiSort(mMinVer);
        }
    }

    private void initPager() {
        // The category strip is hidden when there is at most one category; a single category shows
        // only its page.
        mRvStickerSort.setVisibility(mISortApis.size() <= 1 ? View.GONE : View.VISIBLE);
        if (mPageAdapter != null) {
            // An earlier adapter is recycled before a replacement is built on reload.
            mPageAdapter.recycler();
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        // Stops before creating pages when the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl,
                "stickers", false, 5, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int position, ArrayList data) {
                // Only data for the current page hides the loading view. With page 2 current, data
                // arriving for page 0 leaves the loading view showing.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClick(int position, Object object, ISortApi iSortApi) {
                onStyleItem(position);
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                // Swiping keeps the strip's highlighted category and its scroll position matched
                // to the page.
                mSortAdapter.setCurrent(mISortApis.get(position).getId());
                mRvStickerSort.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initSort() {
        mRvStickerSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvStickerSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, obj) -> {
            // The old index is captured before mCurFragmentItem changes, so setChecked receives
            // both. For example, moving from 1 to 3 calls setChecked(1, 3) and scrolls page 3 back
            // to its first item.
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
    }

    private void initView() {
        mRvStickerSort = $(com.dalrivio.lite.R.id.sticker_sort);
        mViewPager = $(com.dalrivio.lite.R.id.viewpager);
        mLoadingView = $(R.id.afl);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                // Cancel goes through onBackPressed, which clears isRunning so that later download
                // broadcasts are ignored.
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Reload re-requests categories with the same minimum version, and reports false
                // when no model exists.
                if (mStickerModel != null) {
                    mStickerModel.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }
        });
    }

    public static StickerFragment newInstance(String typeUrl, String dataUrl, int minVer) {
        StickerFragment fragment = new StickerFragment();
        // The two URLs go in through the helper and the minimum version is added separately;
        // onAttach reads all three back.
        Bundle bundle = GeneralHelpers.createBundleWithTwoPairs(TYPE_URL, typeUrl, DATA_URL, dataUrl);
        bundle.putInt(MIN_VER, minVer);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onStyleItem(int position) {
        // position indexes an item within the current page, not a category.
        StyleInfo obj = (StyleInfo) mPageAdapter.getObject(mCurFragmentItem, position);
        // A downloaded sticker goes to the listener; any other item is passed to onDown on the
        // page adapter.
        if (obj.isdownloaded) {
            if (mListener != null) {
                mListener.selectedSticker(obj);
            }
            mPageAdapter.setPosition(mCurFragmentItem, "0");
        } else {
            mPageAdapter.onDown(mCurFragmentItem, position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    @Override
    public int onBackPressed() {
        // Clearing isRunning makes the download receiver ignore further broadcasts.
        isRunning = false;
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.gw, container, false);
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in init. The model exists only if init created one, which needs
        // both URLs.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
        if (mStickerModel != null) {
            mStickerModel.recycle();
        }
    }

    public interface OnStickerListener {
        /**
         * 贴纸选中
         */
        void selectedSticker(StyleInfo info);
    }

    // Handles the broadcast sent when a sticker download has finished.
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Acts only while isRunning and only for the download-success action. The broadcast's
            // position, or -1 when the extra is absent, is used as an item index on the current
            // page.
            if (isRunning && TextUtils.equals(action, "Sticker_download_success")) {
                int downloadedItemPosition = intent.getIntExtra("downloaded_item_position", -1);
                onStyleItem(downloadedItemPosition);
            }
        }
    };

    public void setListener(OnStickerListener listener) {
        mListener = listener;
    }
}
