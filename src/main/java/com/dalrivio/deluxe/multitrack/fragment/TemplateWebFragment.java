/*
 * Shows one category of online templates as a two-column grid built in code, with a loading view
 * laid over it. newInstance stores the settings as arguments and onCreate reads them back;
 * onCreateView builds the views and starts the first load. A SortModelEx of type "template"
 * fetches the category's items; success replaces the list and hides the loading view, failure
 * shows the error with a reload action, and each outcome calls the listener's onComplete. A tap
 * opens the detail screen with the whole list, or in book mode calls onEdit. The model is created
 * once, reused by every reload and recycled in onDestroy.
 */
package com.dalrivio.deluxe.multitrack.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrivio.deluxe.multitrack.activity.TemplateActivity;
import com.dalrivio.deluxe.multitrack.activity.TemplateDetailActivity;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.SortModelEx;
import com.dalrivio.deluxe.multitrack.model.template.TemplateShowInfo;
import com.dalrivio.deluxe.multitrack.mvp.model.SortModel;
import com.dalrivio.deluxe.multitrack.ui.loading.CustomLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * One category tab of the online templates. A tap opens the template's details; in book mode it
 * starts editing the book instead.
 */
public class TemplateWebFragment extends BaseFragment {
    private static final String DATA_URL = "data_url";
    private static final String SORT_API = "sort_api";
    private static final String IS_BOOK = "is_book";
    private static final String IS_DELUXE = "is_deluxe";
    /**
     * Shared by the adapter and the load callback; each successful load replaces its contents.
     */
    private final ArrayList<TemplateShowInfo> mList = new ArrayList<>();
    private String mDataUrl;
    private ISortApi mSortApi;
    private boolean mIsBook;
    private boolean mIsDeluxe;
    private AEPageListener mListener;
    private SortModelEx mModel;
    private CustomLoadingView mLoadingView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    /**
     * Settings go through the arguments bundle, which Android keeps when it recreates the
     * fragment; sortApi is stored as a Parcelable.
     */
    public static TemplateWebFragment newInstance(String dataUrl, ISortApi sortApi, boolean isBook, boolean isDeluxe) {
        TemplateWebFragment fragment = new TemplateWebFragment();
        Bundle args = new Bundle();
        args.putString(DATA_URL, dataUrl);
        args.putParcelable(SORT_API, sortApi);
        args.putBoolean(IS_BOOK, isBook);
        args.putBoolean(IS_DELUXE, isDeluxe);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields stay null or false, and loadData then needs a non-null
        // mSortApi.
        if (args != null) {
            mDataUrl = args.getString(DATA_URL);
            mSortApi = args.getParcelable(SORT_API);
            mIsBook = args.getBoolean(IS_BOOK);
            mIsDeluxe = args.getBoolean(IS_DELUXE);
        }
    }

    public void setListener(AEPageListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout item = new LinearLayout(parent.getContext());
                item.setOrientation(LinearLayout.VERTICAL);
                // Square covers half the screen width wide; on a 1080 px screen each is 540 by 540
                // px.
                int size = parent.getResources().getDisplayMetrics().widthPixels / 2;
                ImageView cover = new ImageView(parent.getContext());
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TextView name = new TextView(parent.getContext());
                item.addView(cover, new LinearLayout.LayoutParams(size, size));
                item.addView(name);
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TemplateShowInfo info = mList.get(position);
                LinearLayout item = (LinearLayout) holder.itemView;
                // Children 0 and 1 are the cover and the name, in the order onCreateViewHolder
                // added them.
                Glide.with(item).load(info.getCover()).into((ImageView) item.getChildAt(0));
                ((TextView) item.getChildAt(1)).setText(info.getName());
                // The position is read when the tap happens, not when the row was bound, so it
                // stays correct after the list changes; a detached row gives -1, which onItemClick
                // ignores.
                item.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        mLoadingView = new CustomLoadingView(context);
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean reloadLoading() {
                // Returning true tells the loading view the reload was handled; it reuses the
                // existing model.
                loadData();
                return true;
            }
        });
        root.addView(recyclerView);
        // Added after the grid, so the loading view draws on top of it.
        root.addView(mLoadingView);
        // mRoot is inherited from BaseFragment.
        mRoot = root;
        loadData();
        return mRoot;
    }

    private void onItemClick(int position) {
        if (position < 0) {
            return;
        }
        if (mIsBook) {
            if (mListener != null) {
                mListener.onEdit();
            }
        } else {
            // The detail screen gets the whole list and the tapped position, so it can move
            // between templates.
            TemplateDetailActivity.newInstance(getActivity(), mList, position, mIsDeluxe, TemplateActivity.CODE_DETAIL);
        }
    }

    private void loadData() {
        if (mModel == null) {
            // Created only on the first load; type "template" makes SortModelEx parse each item as
            // a TemplateShowInfo.
            mModel = new SortModelEx(getContext(), null, mDataUrl, "template", new SortModel.DataCallBack<TemplateShowInfo>() {
                @Override
                public void onData(List<TemplateShowInfo> data, String sort) {
                    // Cleared first so a reload doesn't add duplicates; null data leaves an empty
                    // grid.
                    mList.clear();
                    if (data != null) {
                        mList.addAll(data);
                    }
                    mAdapter.notifyDataSetChanged();
                    mLoadingView.setVisibility(View.GONE);
                    onComplete();
                }

                @Override
                public void onFailed(String error) {
                    // On failure the old list stays shown under the error view.
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(error);
                    onComplete();
                }
            });
        }
        // Starts a load for this category's id.
        mModel.getMaterial(mSortApi.getId(), mSortApi.getName());
    }

    private void onComplete() {
        if (mListener != null) {
            mListener.onComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            // mModel is null when no view was ever created, since only loadData creates it.
            mModel.recycle();
        }
    }

    @Override
    public int onBackPressed() {
        return -1;
    }

    public interface AEPageListener {
        void onComplete();

        /**
         * Edit the book with the user's media.
         */
        void onEdit();
    }
}
