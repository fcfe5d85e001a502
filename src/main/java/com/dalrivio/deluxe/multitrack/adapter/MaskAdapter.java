package com.dalrivio.deluxe.multitrack.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.dalrivio.deluxe.multitrack.model.MaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The mask shapes (none, linear, mirror, circle, rectangle, ...).
 */
public class MaskAdapter extends BaseRVAdapter<BaseRVAdapter.ItemHolder> {
    private final RequestManager mRequestManager;
    private final List<MaskInfo> mList = new ArrayList<>();

    public MaskAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
        // The first shape starts checked.
        lastCheck = 0;
    }

    /**
     * The checked index is kept, so it points into the new list; null leaves the list empty.
     */
    public void addAll(List<MaskInfo> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list, including -1.
     */
    public MaskInfo getItem(int position) {
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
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
        MaskInfo info = mList.get(position);
        holder.mText.setText(info.getName());
        mRequestManager.load(info.getCover()).into(holder.mIcon);
        // Only one row is checked, the one at lastCheck.
        holder.mIcon.setChecked(position == lastCheck);
        holder.itemView.setOnClickListener(v -> onCheckClick(holder, mList));
    }
}
