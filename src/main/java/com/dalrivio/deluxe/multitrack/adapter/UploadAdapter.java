/*
 * Lists ISortApi entries, marking one as selected with its icon, and reports each new selection to
 * the item click listener. addData moves the selection back to the first row, and getCheckItem
 * returns the selected entry, or null when the list is empty.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.model.ISortApi;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class UploadAdapter extends BaseRVAdapter<UploadAdapter.UploadHolder> {

    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();

    /**
     * A null or empty input leaves the list empty while lastCheck is still 0, so getCheckItem then
     * returns null.
     */
    public void addData(ArrayList<ISortApi> list) {
        lastCheck = 0;
        mISortApiList.clear();
        if (list != null && list.size() > 0) {
            mISortApiList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public ISortApi getCheckItem() {
        if (lastCheck >= 0 && lastCheck < mISortApiList.size()) {
            return mISortApiList.get(lastCheck);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mISortApiList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UploadHolder holder, int position) {
        ISortApi data = mISortApiList.get(position);
        holder.mRbName.setText(data.getName());
        // Selection is shown only by this icon, which swaps between two drawables.
        holder.mIvIcon.setImageResource(lastCheck == position ? R.drawable.b1s : R.drawable.b1r);
        holder.itemView.setOnClickListener(view -> {
            // A click on the row already selected is ignored unless enableRepeatClick is set.
            // Otherwise the selection moves and every row is redrawn, so the old and new rows both
            // swap icons. Only then does the listener get the position and entry.
            if (lastCheck == position && !enableRepeatClick) {
                return;
            }
            lastCheck = position;
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, data);
            }
        });
    }

    @NonNull
    @Override
    public UploadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.k9, parent, false);
        return new UploadHolder(view);
    }

    public static class UploadHolder extends RecyclerView.ViewHolder {
        private final TextView mRbName;
        private final ImageView mIvIcon;

        public UploadHolder(@NonNull View itemView) {
            super(itemView);
            mRbName = itemView.findViewById(R.id.bf4);
            mIvIcon = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.icon);
        }
    }
}
