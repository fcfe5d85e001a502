package com.dalrivio.publik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.bumptech.glide.Glide;
import com.dalrivio.deluxe.multitrack.adapter.FilterLookupAdapter;
import com.dalrivio.deluxe.multitrack.adapter.ImageTextAdapter;
import com.dalrivio.deluxe.multitrack.handler.helper.FilterLookupLocalHandler;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.CoverInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.WebFilterInfo;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.helper.IFilterHandler;
import com.dalrivio.publik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜: the filter categories of the type URL as a strip and the filters of the checked category
 * after a leading "no filter" item. A picked filter is downloaded once, written into the media's
 * param (list position, category, lookup) and handed to the screen, an {@link IFilterHandler}.
 */
public class FilterFragmentLookup extends FilterFragmentLookupBase {
    private static final String PARAM_URL = "param_url";
    /**
     * Category id of "no filter", used whenever no filter is checked.
     */
    private static final String NONE_ID = "0";
    private String mTypeUrl, mDataUrl;
    private IMediaParamImp mMediaParam;
    /**
     * -1 means no filter; the list then checks position 0, the "no filter" item.
     */
    private int mCheckPosition = -1;
    private String mSortId = NONE_ID;
    /**
     * Category whose filters were last asked for; data for any other category is dropped.
     */
    private String mShownSortId;
    private IFilterHandler mFilterHandler;
    private SortModel mModel;
    private boolean mIsRecorder;
    private final ArrayList<ISortApi> mSorts = new ArrayList<>();
    private ImageTextAdapter mSortAdapter;
    private FilterLookupAdapter mFilterAdapter;

    /**
     * @param url the filter data URL, until {@link #setUrl} gives both
     */
    public static FilterFragmentLookup newInstance(String url, boolean goneMenu) {
        Bundle args = new Bundle();
        args.putString(PARAM_URL, url);
        FilterFragmentLookup fragment = new FilterFragmentLookup();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements IFilterHandler is told of picked filters.
        if (context instanceof IFilterHandler) {
            mFilterHandler = (IFilterHandler) context;
        }
        // The argument URL is used only when setUrl has not given one; the instance must come from
        // newInstance.
        if (mDataUrl == null) {
            mDataUrl = getArguments().getString(PARAM_URL);
        }
    }

    @Override
    public void setUrl(String typeUrl, String dataUrl) {
        mTypeUrl = typeUrl;
        mDataUrl = dataUrl;
    }

    /**
     * The list works for the camera: a picked filter goes on the recorder.
     */
    public void setRecorder() {
        mIsRecorder = true;
    }

    public void setIMediaParam(IMediaParamImp mediaParam) {
        mMediaParam = mediaParam;
    }

    /**
     * Checks the filter at index (its list position, -1 for none) of the category sortId.
     */
    public void restore(int index, String sortId) {
        mCheckPosition = index;
        mSortId = TextUtils.isEmpty(sortId) ? NONE_ID : sortId;
        // Re-checks at once only when that category is on screen; otherwise onData checks it when
        // the category loads. Math.max maps -1 to 0.
        if (mFilterAdapter != null && TextUtils.equals(mSortId, mShownSortId)) {
            mFilterAdapter.setChecked(Math.max(mCheckPosition, 0));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_filter_lookup, container, false);
        RecyclerView rvSort = $(R.id.rv_sort);
        rvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new ImageTextAdapter(Glide.with(this));
        rvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((position, item) -> loadFilters(mSorts.get(position)));

        RecyclerView rvData = $(R.id.rv_data);
        rvData.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mFilterAdapter = new FilterLookupAdapter(getContext(), Glide.with(this));
        rvData.setAdapter(mFilterAdapter);
        mFilterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // A null item is a finished download of the checked filter.
                onSelected(position);
            }
        });
        // Nothing loaded yet, so data from an earlier request is dropped.
        mShownSortId = null;
        // The local filters show at once, item 0 checked, until a category loads.
        mFilterAdapter.addAll(false, new FilterLookupLocalHandler(getContext()).getArrayList(), 0);
        loadSorts();
        return mRoot;
    }

    private void loadSorts() {
        // Without both URLs only the local filters are shown.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            return;
        }
        // The earlier model is recycled before a new one replaces it.
        if (mModel != null) {
            mModel.recycle();
        }
        mModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {
                mSorts.clear();
                mSorts.addAll(list);
                ArrayList<CoverInfo> covers = new ArrayList<>();
                int checked = 0;
                for (int i = 0; i < list.size(); i++) {
                    covers.add(new CoverInfo(list.get(i).getIcon(), list.get(i).getName()));
                    // Checks the category of the media's filter; the first one when none matches.
                    if (TextUtils.equals(mSortId, list.get(i).getId())) {
                        checked = i;
                    }
                }
                mSortAdapter.addCoverData(covers, checked);
                if (!list.isEmpty()) {
                    loadFilters(list.get(checked));
                }
            }

            @Override
            public void onData(List list, String pid) {
                // An answer for a category no longer shown is dropped.
                if (!TextUtils.equals(pid, mShownSortId)) {
                    return;
                }
                // Local filters come first, so list positions, and mCheckPosition, count them too.
                ArrayList<WebFilterInfo> filters = new FilterLookupLocalHandler(getContext()).getArrayList();
                filters.addAll(list);
                // The media's filter is checked only on its own category's page.
                int checked = TextUtils.equals(pid, mSortId) ? Math.max(mCheckPosition, 0) : -1;
                mFilterAdapter.addAll(false, filters, checked);
            }

            @Override
            public void onSuccess(List list) {
            }

            @Override
            public void onFailed() {
            }
        }, mTypeUrl, mDataUrl, "filter2");
        mModel.getApiSort();
    }

    private void loadFilters(ISortApi sortApi) {
        // Set before the request so its answer passes the check in onData.
        mShownSortId = sortApi.getId();
        mModel.getFilterData(sortApi.getId(), sortApi.getName());
    }

    /**
     * Position 0 clears the filter; another filter is applied once its file is here, else its
     * download starts and ends in another call of this.
     */
    private void onSelected(int position) {
        WebFilterInfo info = mFilterAdapter.getItem(position);
        if (info == null) {
            return;
        }
        VisualFilterConfig config;
        if (position == 0) {
            config = new VisualFilterConfig(0);
            mCheckPosition = -1;
            mSortId = NONE_ID;
        } else if (info.isExistFile()) {
            config = new VisualFilterConfig(info.getLocalPath());
            mCheckPosition = position;
            mSortId = mShownSortId;
        } else {
            // Only checks the item while its file is missing; nothing is applied or stored.
            mFilterAdapter.setChecked(position);
            return;
        }
        // The media's param, the recorder and the screen all get the same choice; position 0
        // stores no resource.
        if (mMediaParam != null) {
            mMediaParam.setLookupConfig(config);
            mMediaParam.setFilterIndex(mCheckPosition);
            mMediaParam.setTypeId(mSortId);
            mMediaParam.setResourceId(position == 0 ? null : info.getResourceId());
        }
        if (mIsRecorder) {
            RecorderCore.setLookupFilter(position == 0 ? null : info.getLocalPath());
        }
        if (mFilterHandler != null) {
            mFilterHandler.changeFilterLookup(config, position, info.getName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mModel != null) {
            mModel.recycle();
            mModel = null;
        }
        // Assumes onCreateView made the adapter.
        mFilterAdapter.closeDown();
    }
}
