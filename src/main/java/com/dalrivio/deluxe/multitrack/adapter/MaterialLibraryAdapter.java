/*
 * Lists material clips and their header rows. Rows without a url hide their icon, and the others
 * load a thumbnail from the url. A click on a clip whose file already exists at its material path
 * is reported at once. Otherwise the clip is downloaded to that path, its position is held in
 * mDownList meanwhile, and it is reported when the download completes. Headers, and clips still
 * downloading, ignore clicks.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alvaza.base.lib.utils.FileUtils;
import com.bumptech.glide.RequestManager;
import com.dalrivio.deluxe.multitrack.model.MaterialLibrary;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.util.List;

/**
 * The clips of the material library; entries without a url are the headers of their sorts. A
 * clip is downloaded before it is reported.
 */
public class MaterialLibraryAdapter extends ItemDownAdapter<MaterialLibrary> {
    public MaterialLibraryAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    public void addAll(List<MaterialLibrary> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    private void onClick(int position) {
        // NO_POSITION (-1) from a row that is being removed is ignored.
        if (position < 0) {
            return;
        }
        MaterialLibrary item = mList.get(position);
        // mDownList holds the positions being downloaded, so a second tap cannot start a second
        // download.
        if (TextUtils.isEmpty(item.getUrl()) || mDownList.contains(position)) {
            return;
        }
        if (FileUtils.isExist(PathUtils.getMaterialPath(item.getUrl()))) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, item);
            }
            return;
        }
        // The callback's id is the position passed to download. endDown ends that position's
        // loading state before the item is reported.
        download(position, item.getUrl(), PathUtils.getMaterialPath(item.getUrl()), (id, path) -> {
            endDown(id);
            // The id is checked against the current size because the list may have been replaced
            // by addAll during the download. The item reported is whatever now sits at that index.
            if (id < mList.size() && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(id, mList.get(id));
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        MaterialLibrary item = mList.get(position);
        boolean header = TextUtils.isEmpty(item.getUrl());
        holder.mIcon.setVisibility(header ? View.GONE : View.VISIBLE);
        if (!header) {
            mRequestManager.load(item.getUrl()).into(holder.mIcon);
        }
        // The loading view follows the download state of this position.
        holder.mLoadingView.setVisibility(mDownList.contains(position) ? View.VISIBLE : View.GONE);
        // The position is read when the click happens, not when the row was bound.
        holder.itemView.setOnClickListener(v -> onClick(holder.getAdapterPosition()));
    }
}
