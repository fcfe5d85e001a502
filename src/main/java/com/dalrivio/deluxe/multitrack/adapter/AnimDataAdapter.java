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
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Animation styles; a picked style that is not on disk yet is downloaded (a zip unpacked into its
 * local folder) and reported to the listener again once it is there.
 */
public class AnimDataAdapter extends BaseRVAdapter<BaseRVAdapter.ItemHolder> {
    private final Context mContext;
    private final RequestManager mRequestManager;
    private final List<AnimInfo> mList = new ArrayList<>();
    private final List<Integer> mDownList = new ArrayList<>();

    public AnimDataAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public void addStyles(List<AnimInfo> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public AnimInfo getItem(int position) {
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * @return the index of the style with that resource id, or -1
     */
    public int getPosition(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (id.equals(mList.get(i).getResourceId())) {
                return i;
            }
        }
        return -1;
    }

    public void setCheckItem(String id) {
        setChecked(Math.max(getPosition(id), 0));
    }

    public void startDown(int position) {
        AnimInfo info = getItem(position);
        if (info == null || info.isDownloaded() || mDownList.contains(position)
                || TextUtils.isEmpty(info.getInternetFile())) {
            return;
        }
        mDownList.add(position);
        notifyItemChanged(position);
        String zipPath = PathUtils.getAnimPath(info.getInternetFile()) + ".zip";
        new DownLoadUtils(mContext, position, info.getInternetFile(), zipPath).DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void onFailed(long id, int error) {
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String path) {
                AnimInfo item = getItem((int) id);
                if (item != null) {
                    try {
                        FileUtils.unzip(path, item.getLocalFilePath());
                        item.setDownloaded(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileUtils.deleteAll(path);
                }
                endDown((int) id);
                if (item != null && item.isDownloaded() && lastCheck == id && mOnItemClickListener != null) {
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
        AnimInfo info = mList.get(position);
        holder.mText.setText(info.getName());
        String cover = info.getCover();
        if (!TextUtils.isEmpty(cover) && TextUtils.isDigitsOnly(cover)) {
            holder.mIcon.setImageResource(Integer.parseInt(cover));
        } else {
            mRequestManager.load(cover).into(holder.mIcon);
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
