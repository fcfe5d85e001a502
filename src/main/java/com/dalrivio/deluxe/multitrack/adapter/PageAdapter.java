package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alvaza.models.Scene;
import com.bumptech.glide.RequestManager;
import com.dalrivio.deluxe.multitrack.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

import app.listeners.PageItemClickListener;

/**
 * The pages of a book video, numbered from 1; a tap reports the page with the checked page's
 * scene.
 */
public class PageAdapter extends BaseRVAdapter<BaseRVAdapter.ItemHolder> {
    private final Context mContext;
    private final RequestManager mRequestManager;
    private final List<PageInfo> mList = new ArrayList<>();

    public PageAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * The checked index is kept across replacement; it may now point past the end.
     */
    public void addDataList(List<PageInfo> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * @return the scene of the checked page, or null
     */
    public Scene getCurrentScene() {
        // lastCheck may be negative, or past the end after a shorter list came in; then there is
        // no scene.
        if (lastCheck >= 0 && lastCheck < mList.size()) {
            return mList.get(lastCheck).getScene();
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
        // Pages are shown from 1: position 0 reads "1".
        holder.mText.setText(String.valueOf(position + 1));
        holder.mIcon.setChecked(position == lastCheck);
        // The listener gets the position at bind time, not at tap time.
        holder.itemView.setOnClickListener(new PageItemClickListener(this, position));
    }
}
