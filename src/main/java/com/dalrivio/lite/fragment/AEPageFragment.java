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
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.AEModeAdapter;
import com.dalrivio.lite.ae.AEDetailActivity;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.model.bean.DataBean;
import com.dalrivio.publik.model.bean.TypeBean;
import com.dalrivio.publik.mvp.model.ICallBack;
import com.dalrivio.publik.mvp.model.ListDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The AE templates of one category, loaded from the server; a tap opens the template's details.
 */
public class AEPageFragment extends BaseFragment {
    private static final String ARG_TYPE_ID = "type_id";
    private static final String ARG_URL = "url";
    private static final String AE_TYPE = "videoae";

    private final ArrayList<AETemplateInfo> mList = new ArrayList<>();
    private AEModeAdapter mAdapter;
    private View mEmptyLayout;
    private ListDataModel mModel;

    public static AEPageFragment newInstance(TypeBean type, String url) {
        return withArguments(new AEPageFragment(), type.getId(), url);
    }

    /**
     * Both pages build their arguments here, so they share the same keys.
     */
    static <T extends AEPageFragment> T withArguments(T fragment, String typeId, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE_ID, typeId);
        bundle.putString(ARG_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The kind of templates this page lists. */
    protected String getAEType() {
        return AE_TYPE;
    }

    /** Opens the details of the template tapped. */
    protected void openDetail(ArrayList<AETemplateInfo> list, int position) {
        AEDetailActivity.gotoAEDetail(getContext(), list, position, false, 700, false);
    }

    /**
     * The template a server entry describes, in the given category.
     */
    public static AETemplateInfo toTemplate(DataBean bean, String groupId) {
        AETemplateInfo info = new AETemplateInfo();
        info.setUfid(bean.getUfid());
        info.setName(bean.getName());
        info.setUrl(bean.getFile());
        info.setIconPath(bean.getCover());
        // The server's number is stored as text.
        info.setUpdatetime(Long.toString(bean.getUpdatetime()));
        // Aspect is width / height, e.g. 720 x 1280 gives 0.5625; a height of 0 gives 0 so it
        // never divides by zero.
        info.setCoverAsp(bean.getHeight() == 0 ? 0 : bean.getWidth() / (float) bean.getHeight(), bean.getWidth(), bean.getHeight());
        info.setVideoUrl(bean.getVideo());
        info.setMediaNum(bean.getPicture_need(), bean.getText_need(), bean.getVideo_need());
        info.setIsVip(bean.isIs_vip());
        info.setClips(bean.getClips_need());
        info.setDuration(bean.getDuration());
        info.setGroupId(groupId);
        return info;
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
        // The position indexes mList, which showList also passes to the adapter, so both hold the
        // same order.
        mAdapter.setOnItemClickListener((OnItemClickListener<AETemplateInfo>) (position, info) ->
                openDetail(mList, position));
        recyclerView.setAdapter(mAdapter);
        loadData();
        return mRoot;
    }

    private void loadData() {
        // Arguments are read without a null check, so the page must be made through newInstance.
        final String typeId = getArguments().getString(ARG_TYPE_ID);
        mModel = new ListDataModel(new ICallBack<DataBean>() {
            @Override
            public void onSuccess(List<DataBean> list) {
                // Each success replaces the list rather than adding to it.
                mList.clear();
                for (DataBean bean : list) {
                    mList.add(toTemplate(bean, typeId));
                }
                showList();
            }

            @Override
            public void onFailed() {
                // A failure shows whatever mList holds; if nothing has loaded yet, the empty
                // layout shows.
                showList();
            }
        });
        mModel.getList(getArguments().getString(ARG_URL), getAEType(), typeId, true);
    }

    private void showList() {
        // A load answering after onDestroyView finds no adapter and changes nothing.
        if (mAdapter == null) {
            return;
        }
        mAdapter.addAll(mList);
        mEmptyLayout.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Recycled before the adapter is dropped, so later answers are cut off where possible and
        // the rest are stopped by the adapter check.
        if (mModel != null) {
            mModel.recycle();
        }
        mAdapter = null;
        super.onDestroyView();
    }
}
