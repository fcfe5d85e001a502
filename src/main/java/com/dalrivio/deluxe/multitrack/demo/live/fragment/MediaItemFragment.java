/*
 * Shows one category's media as a five-column grid. onAttach reads the data URL and category from
 * the arguments, and onCreateView inflates the layout and starts that category's media request
 * through SortModelEx. Results fill a MediaDataAdapter, and the outcome is reported through
 * OnSelectionListener.onSuccess, with null for success and the message for failure; taps go to
 * onItemClick. onDestroy releases the adapter and the model.
 */
package com.dalrivio.deluxe.multitrack.demo.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.demo.live.adapter.MediaDataAdapter;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class MediaItemFragment extends BaseFragment {
    private static final String SORT_API = "sort_api";
    private static final String DATA_URL = "data_url";
    private RecyclerView mRvData;
    private String mDataUrl;
    private ISortApi mSortApi;
    private MediaDataAdapter mMediaDataAdapter;
    private SortModelEx mSortModel;
    private OnSelectionListener mListener;


    private void init() {
        mRvData = $(R.id.ayp);
        loadData();
    }

    private void loadData() {
        // Gets a null type URL, and only getMediaList is called on this model.
        mSortModel = new SortModelEx(getContext(), null, mDataUrl, "scale", new SortModel.DataCallBack() {
            @Override
            public void onData(List list, String msg) {
                SysAlertDialog.cancelLoadingDialog();
                // A null or empty result still reaches the adapter, as an empty list, and is still
                // reported as success.
                ArrayList mediaObjects = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    mediaObjects.addAll(list);
                }
                mMediaDataAdapter.addDataAll(mediaObjects, -1);
                if (mListener != null) {
                    mListener.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mListener != null) {
                    // The failure text goes through onSuccess, which the owner treats as an error
                    // because it is not empty.
                    mListener.onSuccess(msg);
                }
            }
        });
        // The adapter is created before getMediaList runs, so the callback finds it even if the
        // result is delivered at once.
        mMediaDataAdapter = new MediaDataAdapter(mContext, Glide.with(this));
        mMediaDataAdapter.setOnItemClickListener((position, bean) -> {
            if (mListener != null) {
                mListener.onItemClick(position, bean, mSortApi);
            }
        });
        // Needs the category passed through newInstance, because mSortApi is only set from the
        // arguments.
        mSortModel.getMediaList(mSortApi.getId());
        mRvData.setLayoutManager(new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false));
        mRvData.setAdapter(mMediaDataAdapter);
    }

    public static MediaItemFragment newInstance(String dataUrl, ISortApi sortApi) {
        MediaItemFragment fragment = new MediaItemFragment();
        Bundle args = new Bundle();
        args.putString(DATA_URL, dataUrl);
        args.putParcelable(SORT_API, sortApi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach so the inherited field already holds its value when the base
        // class runs.
        mHideFragment = false;
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDataUrl = bundle.getString(DATA_URL);
            mSortApi = bundle.getParcelable(SORT_API);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.f_, container, false);
        // init runs here because it looks up the grid under mRoot, which has to be inflated first.
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaDataAdapter != null) {
            mMediaDataAdapter.closeDown();
        }
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }

    /**
     * Does nothing until the grid has been created in onCreateView.
     */
    public void scrollToPosition(int position) {
        if (mRvData != null) {
            mRvData.scrollToPosition(position);
        }
    }

    /**
     * Scrolls to the last item. With an empty adapter the index passed is -1.
     */
    public void scrollToPositionLast() {
        scrollToPosition(mMediaDataAdapter.getItemCount() - 1);
    }

    public void setListener(OnSelectionListener listener) {
        mListener = listener;
    }

    public interface OnSelectionListener {
        void onItemClick(int position, Object data, ISortApi sortApi);

        void onSuccess(String msg);
    }
}
