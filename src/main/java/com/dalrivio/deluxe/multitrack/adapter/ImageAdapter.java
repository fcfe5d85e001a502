package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.bumptech.glide.RequestManager;
import com.dalrivio.deluxe.multitrack.model.ImageBean;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.util.List;

/**
 * Image styles (canvas backgrounds); a picked style that is not on disk is downloaded and
 * reported to the listener again once it is there.
 */
public class ImageAdapter extends ItemDownAdapter<ImageBean> {
    public ImageAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    public void addAll(List<ImageBean> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        lastCheck = checked;
        notifyDataSetChanged();
    }

    /**
     * Checks the style whose local path is that path.
     *
     * @return its index, or 0 when no style matches
     */
    public int setCheck(String path) {
        int position = 0;
        for (int i = 0; i < mList.size(); i++) {
            // A null path matches nothing, and a miss checks and returns 0.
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
        // Nothing is done while this position is already downloading or when the style has no file
        // URL.
        if (bean == null || mDownList.contains(position) || TextUtils.isEmpty(bean.getFileUrl())) {
            return;
        }
        String url = bean.getFileUrl();
        // The suffix is kept only when the last '.' comes after the last '/'. Example:
        // ".../bg.png" gives ".png" and ".../v1.2/bg" gives "".
        String suffix = url.lastIndexOf('.') > url.lastIndexOf('/') ? url.substring(url.lastIndexOf('.')) : "";
        // The file name is the MD5 of the URL plus the suffix, so the same URL always lands in the
        // same file.
        String path = PathUtils.getDownloadPath(MD5.getMD5(url) + suffix);
        download(position, url, path, (id, result) -> {
            ImageBean item = getItem(id);
            if (item != null) {
                // The download result becomes the style's local path, which is then the path
                // binding and setCheck go by.
                item.setLocalPath(result);
            }
            endDown(id);
            if (item != null && lastCheck == id && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(id, item);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ImageBean bean = mList.get(position);
        if (bean.getDrawableId() != 0) {
            holder.mIcon.setImageResource(bean.getDrawableId());
        } else {
            // Once the local file exists it is shown instead of the remote cover.
            mRequestManager.load(FileUtils.isExist(bean.getLocalPath()) ? bean.getLocalPath() : bean.getCover()).into(holder.mIcon);
        }
        holder.mIcon.setChecked(position == lastCheck);
        holder.mLoadingView.setVisibility(mDownList.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> onCheckClick(holder, mList));
    }
}
