/*
 * Shows subtitle names as one-character labels, tracking a single checked item that a click
 * changes and modifyName can rename. Each row's click listener is created once in
 * onCreateViewHolder and stored in the row's tag. On every bind, that listener is given the row's
 * current position.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SubtitleListAdapter extends BaseRVAdapter<SubtitleListAdapter.SubtitleHolder> {
    private final ArrayList<String> mStringList = new ArrayList<>();

    public void addAll(ArrayList<String> stylebeans) {
        this.mStringList.clear();
        if (stylebeans != null && stylebeans.size() > 0) {
            this.mStringList.addAll(stylebeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mStringList.size();
    }

    /**
     * Renames the checked item; does nothing when no valid item is checked.
     */
    public void modifyName(String name) {
        if (lastCheck >= 0 && lastCheck < mStringList.size()) {
            mStringList.set(lastCheck, name);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SubtitleHolder holder, int position) {
        BaseItemClickListener listener = (BaseItemClickListener) holder.itemView.getTag();
        listener.setPosition(position);

        // An empty name shows the 1-based index instead, so position 2 displays "3"; otherwise
        // only the first character is shown.
        String subName = mStringList.get(position);
        if (TextUtils.isEmpty(subName)) {
            holder.mTvName.setText(String.valueOf(position + 1));
        } else {
            holder.mTvName.setText(subName.substring(0, 1));
        }
        holder.mTvName.setSelected(position == lastCheck);
    }

    @NonNull
    @Override
    public SubtitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflateLayout = GeneralHelpers.inflateLayout(parent, R.layout.jy, parent, false);
        SubtitleHolder holder = new SubtitleHolder(inflateLayout);


        // Acts only when the clicked row is not already checked. It moves the check, reports the
        // name to the listener and redraws, so the old and new rows swap their selected state.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (lastCheck != position) {
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(position, mStringList.get(position));
                    notifyDataSetChanged();
                }
            }
        };
        inflateLayout.setOnClickListener(listener);
        holder.itemView.setTag(listener);
        return holder;
    }

    public static class SubtitleHolder extends RecyclerView.ViewHolder {
        private final TextView mTvName;

        public SubtitleHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.bf4);
        }
    }
}
