package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.bumptech.glide.RequestManager;
import com.dalrivio.deluxe.multitrack.model.ImageBean;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Image styles (canvas backgrounds); a picked style that is not on disk is downloaded and
 * reported to the listener again once it is there.
 */
public class ImageAdapter extends BaseRVAdapter<BaseRVAdapter.ItemHolder> {
    private final Context mContext;
    private final RequestManager mRequestManager;
    private final List<ImageBean> mList = new ArrayList<>();
    private final List<Integer> mDownList = new ArrayList<>();

    public ImageAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public void addAll(List<ImageBean> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        lastCheck = checked;
        notifyDataSetChanged();
    }

    public ImageBean getItem(int position) {
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * Checks the style whose local path is that path.
     *
     * @return its index, or 0 when no style matches
     */
    public int setCheck(String path) {
        int position = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (path != null && path.equals(mList.get(i).getLocalPath())) {
                position = i;
                break;
            }
        }
        setChecked(position);
        return position;
    }

    public void startDown(int position) {
        ImageBean bean = getItem(position);
        if (bean == null || mDownList.contains(position) || TextUtils.isEmpty(bean.getFileUrl())) {
            return;
        }
        mDownList.add(position);
        notifyItemChanged(position);
        String url = bean.getFileUrl();
        String suffix = url.lastIndexOf('.') > url.lastIndexOf('/') ? url.substring(url.lastIndexOf('.')) : "";
        String path = PathUtils.getDownloadPath(MD5.getMD5(url) + suffix);
        new DownLoadUtils(mContext, position, url, path).DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void onFailed(long id, int error) {
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String result) {
                ImageBean item = getItem((int) id);
                if (item != null) {
                    item.setLocalPath(result);
                }
                endDown((int) id);
                if (item != null && lastCheck == id && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((int) id, item);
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
        ImageBean bean = mList.get(position);
        if (bean.getDrawableId() != 0) {
            holder.mIcon.setImageResource(bean.getDrawableId());
        } else {
            mRequestManager.load(FileUtils.isExist(bean.getLocalPath()) ? bean.getLocalPath() : bean.getCover()).into(holder.mIcon);
        }
        holder.mIcon.setChecked(position == lastCheck);
        holder.mLoadingView.setVisibility(mDownList.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0 || (pos == lastCheck && !enableRepeatClick)) {
                return;
            }
            setChecked(pos);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos, mList.get(pos));
            }
        });
    }
}
