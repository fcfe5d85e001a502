package com.dalrivio.deluxe.multitrack.adapter;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * The doodle pen colours.
 */
public class ColorAdapter extends BaseRVAdapter<BaseRVAdapter.ItemHolder> {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63};

    public ColorAdapter() {
        // The first colour is checked from the start.
        lastCheck = 0;
    }

    public Integer getItem(int position) {
        // The position is clamped, so this never throws: -1 gives the first colour and 99 gives
        // the last.
        return COLORS[Math.max(0, Math.min(position, COLORS.length - 1))];
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // The image is cleared so that only the background colour shows.
        holder.mIcon.setImageDrawable(null);
        holder.mIcon.setBackgroundColor(COLORS[position]);
        holder.mIcon.setChecked(position == lastCheck);
        // Unlike onCheckClick, a click on the already checked colour is reported again.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            setChecked(pos);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos, getItem(pos));
            }
        });
    }
}
