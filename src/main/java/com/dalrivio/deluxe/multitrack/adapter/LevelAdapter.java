package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The layers at the current time, numbered from 1; the checked one is the item's layer.
 */
public class LevelAdapter extends BaseRVAdapter<BaseRVAdapter.ItemHolder> {
    private final Context mContext;
    private final List<Integer> mList = new ArrayList<>();

    public LevelAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the levels; null leaves none. checked is a 0-based index into the list, stored even
     * when it is outside it, and then no row shows checked.
     */
    public void addAll(List<Integer> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        lastCheck = checked;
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
        // Rows show their position, not the list value: position 0 reads "1".
        holder.mText.setText(String.valueOf(position + 1));
        holder.mIcon.setChecked(position == lastCheck);
        holder.itemView.setOnClickListener(v -> onCheckClick(holder, mList));
    }
}
