package com.dalrivio.lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * AE templates as covers with their names; a tap reports the template.
 */
public class AEModeAdapter extends BaseRVAdapter<AEModeAdapter.ViewHolder> {
    private final List<AETemplateInfo> mList = new ArrayList<>();

    public AEModeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole list; null leaves it empty. Every row is redrawn.
     */
    public void addAll(List<AETemplateInfo> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public AETemplateInfo getItem(int position) {
        return mList.get(position);
    }

    /**
     * Drops the items and the listener; the adapter shows no rows afterwards, and taps report
     * nothing.
     */
    public void recycle() {
        mList.clear();
        mOnItemClickListener = null;
    }

    /**
     * One listener per row view; onBindViewHolder gives it the position of the item now bound, so
     * a recycled row reports its new item.
     */
    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.veliteuisdk_item_ae_mode, parent, false);
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        // The tag lets onBindViewHolder reach this listener again when the view is reused.
        view.setTag(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        AETemplateInfo info = getItem(position);
        holder.mName.setText(info.getName());
        GlideUtils.setCover(holder.mCover, info.getIconPath());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mCover;
        final TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.velite_ae_item_cover);
            mName = itemView.findViewById(R.id.velite_ae_item_name);
        }
    }
}
