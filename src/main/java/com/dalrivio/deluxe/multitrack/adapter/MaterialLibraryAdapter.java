package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.FileUtils;
import com.bumptech.glide.RequestManager;
import com.dalrivio.deluxe.multitrack.model.MaterialLibrary;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The clips of the material library; entries without a url are the headers of their sorts. A
 * clip is downloaded before it is reported.
 */
public class MaterialLibraryAdapter extends BaseRVAdapter<BaseRVAdapter.ItemHolder> {
    private final Context mContext;
    private final RequestManager mRequestManager;
    private final List<MaterialLibrary> mList = new ArrayList<>();
    private final List<Integer> mDownList = new ArrayList<>();

    public MaterialLibraryAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public void addAll(List<MaterialLibrary> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    private void onClick(int position) {
        MaterialLibrary item = mList.get(position);
        if (TextUtils.isEmpty(item.getUrl()) || mDownList.contains(position)) {
            return;
        }
        if (FileUtils.isExist(PathUtils.getMaterialPath(item.getUrl()))) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, item);
            }
            return;
        }
        mDownList.add(position);
        notifyItemChanged(position);
        new DownLoadUtils(mContext, position, item.getUrl(), PathUtils.getMaterialPath(item.getUrl())).DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void onFailed(long id, int error) {
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String path) {
                endDown((int) id);
                if (id < mList.size() && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((int) id, mList.get((int) id));
                }
            }

            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }
        });
    }

    private void endDown(int position) {
        mDownList.remove(Integer.valueOf(position));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        MaterialLibrary item = mList.get(position);
        boolean header = TextUtils.isEmpty(item.getUrl());
        holder.mIcon.setVisibility(header ? View.GONE : View.VISIBLE);
        if (!header) {
            mRequestManager.load(item.getUrl()).into(holder.mIcon);
        }
        holder.mLoadingView.setVisibility(mDownList.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> onClick(holder.getAdapterPosition()));
    }
}
