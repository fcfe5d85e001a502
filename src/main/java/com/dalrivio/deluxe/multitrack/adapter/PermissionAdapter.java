/*
 * Shows a list of permission entries in a RecyclerView, each row with a name, a memo line and an
 * icon loaded through Glide using the RequestManager passed in. Rows are filled only by
 * addPermissionList and have no click handling.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.model.PermissionInfo;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class PermissionAdapter extends BaseRVAdapter<PermissionAdapter.ViewHolder> {
    /**
     * The adapter keeps its own list and refills it on each addPermissionList call, so later edits
     * to the caller's list do not reach the rows.
     */
    private final ArrayList<PermissionInfo> mPermissionList = new ArrayList<>();
    private final RequestManager mRequestManager;

    public PermissionAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * Replaces every row at once. A null or empty list leaves the adapter empty, and
     * notifyDataSetChanged redraws the whole list in either case.
     */
    public void addPermissionList(ArrayList<PermissionInfo> list) {
        mPermissionList.clear();
        if (list != null && list.size() > 0) {
            mPermissionList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mPermissionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PermissionInfo info = mPermissionList.get(position);
        holder.tvName.setText(info.getName());
        holder.tvMemo.setText(info.getMemo());
        GlideUtils.setCover(mRequestManager, holder.ivIcon, info.getIcon());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = GeneralHelpers.inflateLayout(parent, R.layout.jl, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvMemo;
        public ImageView ivIcon;

        /**
         * Each child view is looked up once per inflated row, so binding only has to set its
         * content.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.bbb);
            tvMemo = itemView.findViewById(R.id.bb2);
            ivIcon = itemView.findViewById(R.id.a5w);
        }
    }

}
