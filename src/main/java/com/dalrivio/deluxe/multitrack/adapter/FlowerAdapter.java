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
import com.dalrivio.deluxe.multitrack.model.flower.Flower;

import java.util.ArrayList;
import java.util.List;

/**
 * The flower-text styles; a picked style not on disk is downloaded first and reported once it
 * is there.
 */
public class FlowerAdapter extends BaseRVAdapter<BaseRVAdapter.ItemHolder> {
    private final Context mContext;
    private final RequestManager mRequestManager;
    private final List<Flower> mList = new ArrayList<>();
    private final List<Integer> mDownList = new ArrayList<>();

    public FlowerAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public void addAll(List<Flower> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        lastCheck = checked;
        notifyDataSetChanged();
    }

    public void setIndex(int index) {
        setChecked(index);
    }

    /**
     * Checks the style with that id, or the first entry when none has it.
     */
    public void setCheckItem(String id) {
        int index = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (id != null && (id.equals(mList.get(i).getId()) || id.equals(mList.get(i).getResourceId()))) {
                index = i;
                break;
            }
        }
        setChecked(index);
    }

    private boolean isReady(Flower flower) {
        return TextUtils.isEmpty(flower.getUrl()) || FileUtils.isExist(flower.getLocalPath());
    }

    private void startDown(int position) {
        Flower flower = mList.get(position);
        if (mDownList.contains(position)) {
            return;
        }
        mDownList.add(position);
        notifyItemChanged(position);
        new DownLoadUtils(mContext, position, flower.getUrl(), flower.getLocalPath()).DownFile(new IDownListener() {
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
                if (lastCheck == id && id < mList.size() && mOnItemClickListener != null) {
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

    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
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
        Flower flower = mList.get(position);
        if (flower.getIconId() != 0) {
            holder.mIcon.setImageResource(flower.getIconId());
        } else {
            mRequestManager.load(flower.getIcon()).into(holder.mIcon);
        }
        holder.mIcon.setChecked(position == lastCheck);
        holder.mLoadingView.setVisibility(mDownList.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            setChecked(pos);
            if (pos > 0 && !isReady(mList.get(pos))) {
                startDown(pos);
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos, mList.get(pos));
            }
        });
    }
}
