package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alvaza.base.lib.utils.FileUtils;
import com.bumptech.glide.RequestManager;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.io.IOException;
import java.util.List;

/**
 * Animation styles; a picked style that is not on disk yet is downloaded (a zip unpacked into its
 * local folder) and reported to the listener again once it is there.
 */
public class AnimDataAdapter extends ItemDownAdapter<AnimInfo> {
    public AnimDataAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    public void addStyles(List<AnimInfo> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * @return the index of the style with that resource id, or -1
     */
    public int getPosition(String id) {
        // A null or empty id matches no style.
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
        // An unknown or empty id checks the first style, not none.
        setChecked(Math.max(getPosition(id), 0));
    }

    public void startDown(int position) {
        AnimInfo info = getItem(position);
        // Nothing is done when the style is already on disk, its download is already running, or
        // it has no remote file.
        if (info == null || info.isDownloaded() || mDownList.contains(position)
                || TextUtils.isEmpty(info.getInternetFile())) {
            return;
        }
        // The zip sits next to the unpack folder with ".zip" appended. It is deleted after
        // unzipping, whether the unzip worked or not.
        String zipPath = PathUtils.getAnimPath(info.getInternetFile()) + ".zip";
        download(position, info.getInternetFile(), zipPath, (id, path) -> {
            // The style is looked up again by position when the download ends. The result is null
            // if the list no longer reaches that position.
            AnimInfo item = getItem(id);
            if (item != null) {
                try {
                    FileUtils.unzip(path, item.getLocalFilePath());
                    // The style is marked downloaded only when unzipping succeeds. After an
                    // IOException it stays undownloaded and a later startDown tries again.
                    item.setDownloaded(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileUtils.deleteAll(path);
            }
            endDown(id);
            // The style is reported only if it is still the checked item, so a style the user has
            // since moved away from is not applied.
            if (item != null && item.isDownloaded() && lastCheck == id && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(id, item);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        AnimInfo info = mList.get(position);
        holder.mText.setText(info.getName());
        String cover = info.getCover();
        // The empty check comes first because isDigitsOnly("") is true and parseInt("") would
        // throw. A digits-only cover is a drawable id; anything else goes to Glide as a path or
        // URL.
        if (!TextUtils.isEmpty(cover) && TextUtils.isDigitsOnly(cover)) {
            holder.mIcon.setImageResource(Integer.parseInt(cover));
        } else {
            mRequestManager.load(cover).into(holder.mIcon);
        }
        holder.mIcon.setChecked(position == lastCheck);
        holder.mLoadingView.setVisibility(mDownList.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> onCheckClick(holder, mList));
    }
}
