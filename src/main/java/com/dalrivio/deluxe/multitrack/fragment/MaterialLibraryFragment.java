/*
 * Shows a three-column grid of downloadable materials grouped by category, loaded from the two
 * URLs passed in the fragment arguments. SortModelEx first fetches the category list, then
 * requests each category's items; each response adds a header entry followed by the items to one
 * flat list, which is pushed to the adapter once enough categories have answered. Tapping an item
 * converts its URL to a local path with PathUtils and passes it to OnMaterialLibraryListener.
 */
package com.dalrivio.deluxe.multitrack.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.adapter.MaterialLibraryAdapter;
import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.MaterialLibrary;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class MaterialLibraryFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read in onAttach.
     */
    public static final String PARAM_DATA = "data_url";
    public static final String PARAM_TYPE = "type_url";
    /**
     * Flat display list in which each category's header entry is followed by that category's
     * items.
     */
    private final ArrayList<MaterialLibrary> mLibrariesList = new ArrayList<>();
    private final ArrayList<ISortApi> mISortList = new ArrayList<>();
    private String mTypeUrl;
    private String mDataUrl;
    private RecyclerView mRvData;
    private CustomLoadingView mLoadingView;
    private SortModelEx mModel;
    private MaterialLibraryAdapter mAdapter;

    private OnMaterialLibraryListener mLibraryListener;

    private void init() {
        // Without both URLs no request is made and the loading view shows an error.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.amt), false);
            return;
        }
        mModel = new SortModelEx(getContext(), mTypeUrl,
                mDataUrl, "cloud_video", new SortModel.SortAndDataCallBack<MaterialLibrary>() {

            // Number of category responses received since the last getData call, used to decide
            // when to fill the adapter.
            public int num = 0;

            @Override
            public void onSort(ArrayList<ISortApi> arrayList) {
                mISortList.clear();
                if (arrayList != null && arrayList.size() > 0) {
                    mISortList.addAll(arrayList);
                }
                // An empty or null category list is reported through onFailed, which shows the
                // error in the loading view.
                if (mISortList.size() > 0) {
                    getData();
                } else {
                    onFailed(getString(R.string.j1));
                }
            }

            // Resets the counter and the flat list, then requests materials for every category.
            private void getData() {
                num = 0;
                mLibrariesList.clear();
                for (ISortApi iSortApi : mISortList) {
                    mModel.getMaterial(iSortApi.getId(), iSortApi.getName());
                }
            }

            @Override
            public void onData(List<MaterialLibrary> entry, String sort) {
                num++;
                if (entry != null && entry.size() > 0) {
                    // Categories that return no items add nothing, not even a header.
                    mLibrariesList.add(new MaterialLibrary(sort));
                    mLibrariesList.addAll(entry);
                }
                // The threshold is two thirds of the category count: with 6 categories, the
                // adapter is first given the list on the 4th response and again on the 5th and
                // 6th.
                if (num >= mISortList.size() / 3f * 2) {
                    mAdapter.addAll(mLibrariesList);
                }
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String msg) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(msg);
            }
        });
        mModel.getApiSort();
    }

    @Override
    public int getLayoutId() {
        return R.layout.h1;
    }

    @Override
    public void initView(View view) {
        mLoadingView = $(R.id.afl);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
            }

            // The retry starts again from the category fetch; returning false tells the view there
            // is nothing to retry because init never created a model.
            @Override
            public boolean reloadLoading() {
                if (mModel != null) {
                    mModel.getApiSort();
                    return true;
                }
                return false;
            }
        });
        initRecycler();
        init();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Arguments are read here, before initView calls init, which needs both URLs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDataUrl = bundle.getString(PARAM_DATA);
            mTypeUrl = bundle.getString(PARAM_TYPE);
        }
    }

    private void initRecycler() {
        mRvData = $(R.id.ayp);
        mRvData.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mAdapter = new MaterialLibraryAdapter(getContext(), Glide.with(this));
        mAdapter.setOnItemClickListener(new OnItemClickListener<MaterialLibrary>() {
            @Override
            public void onItemClick(int position, MaterialLibrary item) {
                if (mLibraryListener != null) {
                    // The item's URL is converted to a local path before it is passed to the
                    // listener.
                    String path = PathUtils.getMaterialPath(item.getUrl());
                    mLibraryListener.onAddMedia(path);
                }
            }
        });
        mRvData.setAdapter(mAdapter);
    }

    /**
     * Stores both URLs in the arguments bundle for onAttach to read.
     */
    public static MaterialLibraryFragment newInstance(String data, String type) {
        MaterialLibraryFragment fragment = new MaterialLibraryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_DATA, data);
        bundle.putString(PARAM_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.closeDown();
        }
        if (mModel != null) {
            mModel.recycle();
        }
    }

    public void setLibraryListener(OnMaterialLibraryListener libraryListener) {
        mLibraryListener = libraryListener;
    }

    public interface OnMaterialLibraryListener {
        void onAddMedia(String path);
    }
}
