package com.dalrivio.lite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.AEModeAdapter;
import com.dalrivio.lite.ae.AEDetailActivity;
import com.dalrivio.lite.ae.AESameListActivity;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.model.bean.DataBean;
import com.dalrivio.publik.mvp.model.ICallBack;
import com.dalrivio.publik.mvp.model.ListDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The same-style templates of one category, loaded from the server; a tap opens the template's
 * details, whose result goes back to the same-style list.
 */
public class AESamePageFragment extends BaseFragment {
    private static final String ARG_SORT_ID = "sort_id";
    private static final String ARG_URL = "url";
    private static final String AE_TYPE = "recorderAE";

    private final ArrayList<AETemplateInfo> mList = new ArrayList<>();
    private AEModeAdapter mAdapter;
    private View mEmptyLayout;
    private ListDataModel mModel;

    public static AESamePageFragment newInstance(ISortApi sort, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SORT_ID, sort.getId());
        bundle.putString(ARG_URL, url);
        AESamePageFragment fragment = new AESamePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        BaseSdkEntry.initKit(inflater.getContext());
        mRoot = inflater.inflate(R.layout.eu, container, false);
        mEmptyLayout = $(R.id.ws);
        RecyclerView recyclerView = $(R.id.recycler_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new AEModeAdapter(getContext());
        mAdapter.setOnItemClickListener((OnItemClickListener<AETemplateInfo>) (position, info) ->
                AEDetailActivity.gotoAEDetail(getActivity(), mList, position, true,
                        AESameListActivity.REQUEST_FOR_DETAIL_CODE, false));
        recyclerView.setAdapter(mAdapter);
        loadData();
        return mRoot;
    }

    private void loadData() {
        final String sortId = getArguments().getString(ARG_SORT_ID);
        mModel = new ListDataModel(new ICallBack<DataBean>() {
            @Override
            public void onSuccess(List<DataBean> list) {
                mList.clear();
                for (DataBean bean : list) {
                    mList.add(AEPageFragment.toTemplate(bean, sortId));
                }
                showList();
            }

            @Override
            public void onFailed() {
                showList();
            }
        });
        mModel.getList(getArguments().getString(ARG_URL), AE_TYPE, sortId, true);
    }

    private void showList() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.addAll(mList);
        mEmptyLayout.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        if (mModel != null) {
            mModel.recycle();
        }
        mAdapter = null;
        super.onDestroyView();
    }
}
