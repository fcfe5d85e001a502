/*
 * Lists name-and-cover items. A cover path made only of digits, or any path when setLocal(true) is
 * set, is parsed as a drawable id. Every other path is loaded through Glide, with a circle crop
 * when setCircle is on. The checked row is the base class's lastCheck, set by addCoverData, and
 * clicks go to the base onCheckClick.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.dalrivio.deluxe.multitrack.model.CoverInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cover and name items (blend modes, caption animations); a cover is a drawable id or a path.
 */
public class ImageTextAdapter extends BaseRVAdapter<BaseRVAdapter.ItemHolder> {
    private final RequestManager mRequestManager;
    private final List<CoverInfo> mList = new ArrayList<>();
    private boolean mLocal = false;
    private boolean mCircle = false;

    public ImageTextAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * The checked index becomes lastCheck for the next bind.
     */
    public void addCoverData(List<CoverInfo> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        lastCheck = checked;
        notifyDataSetChanged();
    }

    /**
     * Covers are drawable ids of the app.
     */
    public void setLocal(boolean local) {
        mLocal = local;
    }

    public void setCircle(boolean circle) {
        mCircle = circle;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHolder holder = new ItemHolder(parent);
        // Applied only when a holder is created, so setCircle must be set before the first rows
        // are made.
        if (mCircle) {
            holder.mIcon.setCornersRadius(28);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        CoverInfo info = mList.get(position);
        holder.mText.setText(info.getName());
        String path = info.getPath();
        // When setLocal(true) is set, every non-empty path must be a decimal integer, or
        // Integer.parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(path) && (mLocal || TextUtils.isDigitsOnly(path))) {
            holder.mIcon.setImageResource(Integer.parseInt(path));
        } else {
            RequestOptions options = mCircle ? RequestOptions.circleCropTransform() : new RequestOptions();
            mRequestManager.load(path).apply(options).into(holder.mIcon);
        }
        holder.mIcon.setChecked(position == lastCheck);
        // The click passes the holder and the whole list to the base class's onCheckClick.
        holder.itemView.setOnClickListener(v -> onCheckClick(holder, mList));
    }
}
