/*
 * Shows a four-column grid of flower text styles loaded through SortModelEx. The grid has a fixed
 * first cell that stands for "no style". onAttach reads the two URLs, and onCreateView calls init
 * to wire up the loading view, grid and adapter and request data with getFlower("0"); the loading
 * view's reload repeats that request. setCheck may run before or after data arrives. It always
 * stores the flower in mFlower, and the data callback reapplies it once the grid is filled. Clicks
 * go to FlowerListener, with position 0 reported as null.
 */
package com.dalrivio.deluxe.multitrack.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.adapter.FlowerAdapter;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.flower.Flower;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 *     花字选择
 */
public class SubtitleFlowerFragment extends BaseFragment {
    /** 比如分类、模板数据地址 **/
    private final static String PARAM_TYPE_URL = "param_typeUrl";
    private final static String PARAM_SUB_URL = "param_subUrl";
    /**
     * mTypeUrl goes to SortModelEx as the fourth argument, while the first URL argument is null.
     */
    private String mTypeUrl;
    private String mDataUrl;
    private SortModelEx mSortModel;

    /**
     * Selection to show; null means the "none" cell. Kept so it can be reapplied after data loads.
     */
    private Flower mFlower;
    /**
     * Must be set before the user can click, since the click handler calls it without a null
     * check.
     */
    private FlowerListener mFlowerListener;
    private RecyclerView mRvFlower;
    private CustomLoadingView mLoadingView;

    private FlowerAdapter mFlowerAdapter;

    /**
     * @param typeUrl 分类Url
     * @param subUrl 数据Url
     *
     * @return A new instance of fragment
     */
    public static SubtitleFlowerFragment newInstance(String typeUrl, String subUrl) {
        SubtitleFlowerFragment fragment = new SubtitleFlowerFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TYPE_URL, typeUrl);
        args.putString(PARAM_SUB_URL, subUrl);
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
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.gh, container, false);
        init();
        return mRoot;
    }

    private void init() {
        mRvFlower = $(R.id.ayv);
        mLoadingView = $(R.id.afl);
        Context context = getContext();
        // getContext is null when not attached; the background is then left as is.
        if (context != null) {
            mLoadingView.setBackground(ContextCompat.getColor(context, R.color.g5));
        }

        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean reloadLoading() {
                if(mSortModel != null) {
                    mSortModel.getFlower("0");
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Four columns, scrolling vertically.
        mRvFlower.setLayoutManager(new GridLayoutManager(mContext,4,RecyclerView.VERTICAL,false));
        mFlowerAdapter = new FlowerAdapter(mContext, Glide.with(this));
        mRvFlower.setAdapter(mFlowerAdapter);

        mFlowerAdapter.setOnItemClickListener((position, data) -> {
            // Position 0 is the placeholder cell added in onData, so it maps to "no flower".
            if (position == 0) {
                mFlowerListener.onSelect(null);
            } else {
                mFlowerListener.onSelect((Flower) data);
            }
        });

        // 请求花字数据
        mSortModel = new SortModelEx(context, null, mDataUrl, mTypeUrl,
                new SortModel.DataCallBack() {
                    @Override
                    public void onData(List data, String URL) {
                        if(data != null) {
                            // The placeholder drawable goes first, so data item i sits at grid
                            // position i + 1.
                            ArrayList flowerArrayList = new ArrayList<>();
                            flowerArrayList.add(new Flower(R.drawable.b3q));
                            flowerArrayList.addAll(data);
                            mFlowerAdapter.addAll(flowerArrayList, 0);
                            mLoadingView.setVisibility(View.GONE);
                            // Reapplies any selection that setCheck stored before the data
                            // arrived.
                            setCheck(mFlower);
                        } else {
                            // Null data shows the generic error, without a message.
                            mLoadingView.loadError();
                        }
                    }

                    @Override
                    public void onFailed(String errorInfo) {
                        mLoadingView.loadError(errorInfo);
                    }
                });
        mSortModel.getFlower("0");
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if the view was never created.
        if (mFlowerAdapter != null) {
            mFlowerAdapter.closeDown();
        }
    }

    /**
     * Always stores the flower. When the grid exists, null selects index 0, and otherwise the item
     * is matched by id. The grid then scrolls to whatever the adapter reports as checked.
     */
    public void setCheck(Flower flower) {
        mFlower = flower;
        if (mFlowerAdapter != null && mRvFlower != null) {
            if (null == flower) {
                mFlowerAdapter.setIndex(0);
            } else {
                mFlowerAdapter.setCheckItem(flower.getId());
            }
            mRvFlower.scrollToPosition(mFlowerAdapter.getChecked());
        }
    }

    public void setListener(FlowerListener listener) {
        mFlowerListener = listener;
    }

    public interface FlowerListener {
        void onSelect(Flower flower);
    }
}
