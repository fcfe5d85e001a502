/*
 * Shows a filter picker made of a horizontal category strip and a ViewPager2 with one page per
 * fetched category. The strip carries an extra "none" entry at index 0, so strip index = page
 * index + 1. Arguments from newInstance are read in onAttach, initView finds the views, and init
 * then loads categories through SortModelEx. A successful load calls initPager, and each page
 * reports its data through onData, which restores any FilterInfo given by setFilterInfo. Clicking
 * a downloaded filter builds a VisualFilterConfig and a FilterInfo and sends it through
 * OnFilterListener; otherwise a download starts or a network dialog shows. The strength bar edits
 * the selected config's value.
 */
package com.dalrivio.deluxe.multitrack.fragment.recorder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.adapter.EditDataPageAdapter;
import com.dalrivio.deluxe.multitrack.adapter.SortAdapter;
import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.DataSelectionFragment;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.IApiInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.WebFilterInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;

import com.bumptech.glide.Glide;
import app.recorder.listener.FilterBackClickListener;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * <p>功能描述：滤镜控制界面</p>
 */

public class RecorderFilterFragment extends BaseFragment {
    private ExtSeekBar2 mStrengthBar;
    private FilterInfo mFilterInfo;
    private RecyclerView mRvSortFilter;
    private String mCheckID;
    /**
     * mISortApis backs the strip, with the none entry first; mISortApiList holds only the
     * categories and backs the pages.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private EditDataPageAdapter mPageAdapter;

    private SortModelEx mFilterModel;
    private SortAdapter mSortAdapter;

    /**
     * mCurrentID is the category id on screen, mCheckID is the category of the last clicked
     * filter, and mCheckPosition is that filter's index within its page.
     */
    private String mCurrentID;
    private int mCheckPosition;
    private static final String DATA_URL = "data_url";
    private static final String TYPE_URL = "type_url";
    /**
     * Marks the none strip entry and a FilterInfo that carries no lookup filter.
     */
    private static final String NONE_ID = "0";

    private String mTypeUrl;
    private String mDataUrl;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    private OnRecorderFragmentListener mListener;

    /**
     * Index of the current page in mISortApiList, which is one less than the matching strip index.
     */
    private int mCurFragmentItem = 0;
    private OnFilterListener mFilterListener;

    /**
     * Stores the URLs as arguments; onAttach reads them before init needs them.
     */
    public static RecorderFilterFragment newInstance(String typeUrl, String dataUrl) {
        RecorderFilterFragment fragment = new RecorderFilterFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        fragment.setArguments(args);
        return fragment;
    }

    private void init() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvSortFilter.setLayoutManager(layoutManager);

        mSortAdapter = new SortAdapter(Glide.with(this));
        mRvSortFilter.setAdapter(mSortAdapter);

        mISortApis.clear();
        mISortApiList.clear();
        // Until the load finishes, the strip shows only the none entry; its drawable ids are
        // passed as strings.
        mISortApis.add(0, new ISortApi(NONE_ID,
                Integer.toString(R.drawable.b3s),
                Integer.toString(R.drawable.b3r)));
        mSortAdapter.addAll(mISortApis, 1);
        mSortAdapter.setNone(true);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, text) -> {
            // Position 0 is the none entry: the page selection is cleared and mFilterInfo becomes
            // null, so selectFilter sends null and disables the bar.
            if (position == 0) {
                if (mPageAdapter != null) {
                    mPageAdapter.setPosition(mCurrentID, -1);
                }
                mFilterInfo = null;
                selectFilter();
            } else {
                mCurrentID = text;
                // Converts a strip index to a page index; strip position 3 selects page 2.
                int viewItem = position - 1;
                if (mViewPager.getCurrentItem() != viewItem) {
                    mViewPager.setCurrentItem(viewItem, true);
                }
                if (mPageAdapter != null) {
                    mPageAdapter.setChecked(mCurFragmentItem, viewItem);
                    mPageAdapter.scrollToPosition(viewItem, 0);
                }
                mCurFragmentItem = viewItem;
            }
        });
        // Both URLs are required; without them only an error shows, and reloadLoading returns
        // false because no model exists.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mFilterModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "filter2",
                    new SortModel.SortCallBack() {
                        @Override
                        public void onFailed(String msg) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.loadError(msg);

                        }

                        @Override
                        public void onSort(ArrayList<ISortApi> list) {
                            // Both lists are rebuilt on every result, so a reload replaces earlier
                            // categories instead of appending to them.
                            mISortApis.clear();
                            mISortApiList.clear();
                            if (list != null && list.size() > 0) {
                                mISortApis.add(0, new ISortApi(NONE_ID,
                                        Integer.toString(R.drawable.b3s),
                                        Integer.toString(R.drawable.b3r)));
                                mISortApis.addAll(list);

                                mSortAdapter.setCurrent(mCheckID);

                                mISortApiList.addAll(list);
                            }
                            mSortAdapter.addAll(mISortApis, 1);

                            // An empty or null result leaves the strip empty and is reported
                            // through onFailed with a message string.
                            if (mISortApiList.size() <= 0) {
                                onFailed(getString(R.string.j1));
                            } else {
                                initPager();
                            }
                        }
                    });
            mFilterModel.getApiSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
        }

    }

    /**
     * Recycles any previous page adapter before replacing it.
     */
    private void initPager() {
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mCurFragmentItem = 0;
        // Starts on the page of the restored filter's category; for example, strip index 3 gives
        // page 2, and -1 is clamped to 0.
        if (mFilterInfo != null && !NONE_ID.equals(mFilterInfo.getLookupID())) {
            mSortAdapter.setCurrent(mFilterInfo.getCategory());
            mCurFragmentItem = mSortAdapter.getChecked() - 1;

        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }

        mPageAdapter = new EditDataPageAdapter(this,
                mISortApiList, mDataUrl, "filter2",
                false, 5, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int position, ArrayList dataList) {
                // Only the visible page hides the loading view and restores the selection;
                // offscreen pages loading later are ignored.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(position).getId();
                    restoreSelect();
                }
            }

            @Override
            public void onItemClick(int position, Object o, ISortApi apiInfo) {
                mPageAdapter.setPosition(apiInfo.getId(), position);
                mCurrentID = apiInfo.getId();
                mCheckID = mCurrentID;
                mCheckPosition = position;
                onSelected();
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // Sets the limit to the category count, which keeps every page alive; initPager only runs
        // when that count is at least 1.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);

                // Pages 0 and 1 scroll the strip to the same index, and later pages add 1 for the
                // none entry, so page 4 scrolls to strip index 5.
                if (position <= 1) {
                    mRvSortFilter.scrollToPosition(position);
                } else {
                    mRvSortFilter.scrollToPosition(position + 1);
                }

                // The previous page is scrolled to its end and the next page to its beginning; on
                // the first page the first call receives -1.
                mPageAdapter.scrollToPositionLast(position - 1);
                mPageAdapter.scrollToPositionBegin(position + 1);

            }
        });

    }

    /**
     * Applies the clicked filter when its file exists locally, and otherwise requests a download
     * when a network is available.
     */
    private void onSelected() {
        mSortAdapter.setCurrent(mCurrentID);
        IApiInfo info = (WebFilterInfo) mPageAdapter.getObject(mCurFragmentItem,
                mCheckPosition);
        if (info == null) {
            return;
        }

        if (FileUtils.isExist(info.getLocalPath())) {
            VisualFilterConfig filterConfig = new VisualFilterConfig(info.getLocalPath());
            int progress = mStrengthBar.getProgress();
            int max = mStrengthBar.getMax();
            // The new config takes the bar's current fraction; progress 60 of max 100 gives 0.6.
            filterConfig.setDefaultValue(progress * 1.0f / max);
            mStrengthBar.setEnabled(true);
            mSortAdapter.setSelectNone(false);
            mFilterInfo = new FilterInfo(filterConfig, mCheckPosition, mCheckID);
            // A config id of 0 is recorded as the none lookup with index -1.
            if (filterConfig.getId() != 0) {
                mFilterInfo.setLookupID(mCheckID);
                mFilterInfo.setLookupIndex(mCheckPosition);
            } else {
                mFilterInfo.setLookupID(NONE_ID);
                mFilterInfo.setLookupIndex(-1);
            }
            selectFilter();
        } else {
            final int isNetwork = CoreUtils.checkNetworkInfo(getActivity());
            // A result of 0 from checkNetworkInfo shows the dialog; no download is attempted in
            // that case.
            if (0 == isNetwork) {
                SysAlertDialog.showAutoHideDialog(getContext(), "",
                        getString(com.dalrivio.lite.R.string.please_open_wifi), Toast.LENGTH_SHORT);
            } else {
                mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
            }
        }
    }

    /**
     * Runs from onData and when the fragment is shown again; a null FilterInfo or a none lookup
     * resets to the none state.
     */
    private void restoreSelect() {
        if (mFilterInfo != null) {
            if (NONE_ID.equals(mFilterInfo.getLookupID())) {
                selectNone();
            } else {
                // The selection is restored from onData once the pages exist.
                if (mPageAdapter == null) {
                    return;
                }
                mSortAdapter.setCurrent(mFilterInfo.getCategory());
                mSortAdapter.setSelectNone(false);
                if (mSortAdapter.getChecked() >= 0) {
                    // Math.max keeps the page at 0 when the checked strip index is 0, the none
                    // entry.
                    mPageAdapter.setChecked(mCurFragmentItem, Math.max(mSortAdapter.getChecked() - 1, 0));

                    mCurFragmentItem = mSortAdapter.getChecked() - 1;
                    if (mCurFragmentItem < 0) {
                        mCurFragmentItem = 0;
                    }
                    mRvSortFilter.scrollToPosition(mCurFragmentItem);
                }

                mViewPager.setCurrentItem(mCurFragmentItem, false);
                mPageAdapter.setPosition(mCurFragmentItem, mFilterInfo.getResourceId());

                // Stores the restored item index so that a later onSelected looks up the same
                // filter.
                mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mFilterInfo.getResourceId());
                mStrengthBar.setEnabled(true);
            }
        } else {
            selectNone();
        }
    }


    /**
     * The listener is notified even when mFilterInfo is null, which is how clearing a filter
     * reaches the host.
     */
    private void selectFilter() {
        if (mFilterInfo == null) {
            mStrengthBar.setEnabled(false);
        }
        if (mFilterListener != null) {
            mFilterListener.onFilter(mFilterInfo);
        }
    }

    /**
     * Only stores the value; it is applied by restoreSelect once pages report data or the fragment
     * is shown.
     */
    public void setFilterInfo(FilterInfo filterInfo) {
        mFilterInfo = filterInfo;
    }

    private void selectNone() {

        // Returns early if called before initView and init have created the bar and the strip
        // adapter.
        if (mSortAdapter == null || mStrengthBar == null) {
            return;
        }
        mStrengthBar.setEnabled(false);
        mSortAdapter.setSelectNone(true);
        mSortAdapter.setLastCheck(1);

        mRvSortFilter.scrollToPosition(0);

        mViewPager.setCurrentItem(0, true);
        if (mPageAdapter != null) {
            mPageAdapter.setChecked(mCurFragmentItem, 0);
        }

        // Reads the category id from the strip adapter before clearing that category's selected
        // item.
        mCurrentID = mSortAdapter.getCurrent();
        if (mPageAdapter != null) {
            mPageAdapter.setPosition(mCurrentID, -1);
            mPageAdapter.scrollToPosition(0, 0);
        }

        mCurFragmentItem = 0;
    }

    @Override
    public void initView(View view) {

        $(R.id.a_n).setOnClickListener(new FilterBackClickListener(this));
        mStrengthBar = $(com.dalrivio.lite.R.id.seekbar);
        mStrengthBar.setVisibility(View.VISIBLE);

        mRvSortFilter = $(com.dalrivio.lite.R.id.filter_sort);
        mViewPager = $(com.dalrivio.lite.R.id.viewpager);
        mLoadingView = $(R.id.afl);
        mStrengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes apply only while a filter is selected; fromUser is not checked, so
                // programmatic progress also applies.
                if (mFilterInfo != null) {
                    VisualFilterConfig config = mFilterInfo.getLookupConfig();
                    float v = config.getDefaultValue();
                    float newV = progress * 1.0f / seekBar.getMax();
                    // Writes only moves larger than 0.1: going from 0.50 to 0.55 keeps 0.50, while
                    // 0.65 is written; selectFilter runs either way.
                    if (Math.abs(v - newV) > 0.1) {
                        config.setDefaultValue(progress * 1.0f / seekBar.getMax());
                    }
                    selectFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mFilterListener != null) {
                    mFilterListener.videoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mFilterListener != null) {
                    mFilterListener.videoStart();
                }
            }
        });
        // Cancelling the loading view behaves like back, and reloading re-runs the category fetch
        // when a model exists.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                RecorderFilterFragment.this.onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mFilterModel != null) {
                    mFilterModel.getApiSort();
                    return true;
                }
                return false;
            }

        });
        // Must run after the views above are found, because init uses the strip, the loading view
        // and the pager.
        init();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnRecorderFragmentListener.
        mListener = (OnRecorderFragmentListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }


    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }

    public void setFilterListener(OnFilterListener filterListener) {
        mFilterListener = filterListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.hc;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFilterModel != null) {
            // Releases the category model created in init.
            mFilterModel.recycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-syncs the strip, pages and bar with mFilterInfo each time the fragment becomes
            // visible.
            restoreSelect();
        }
    }

    public interface OnFilterListener {
        void onFilter(FilterInfo filterInfo);

        void videoPause();

        void videoStart();
    }
}
