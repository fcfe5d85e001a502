/*
 * Shows named role covers as a selectable list. Each cover image is loaded from its path through
 * Glide, and the row at the inherited lastCheck is marked as checked. Each inflated view holds one
 * BaseItemClickListener as its tag, and binding sets its position so clicks map to the row shown.
 * A tap on an unselected row moves the selection, reports its CoverInfo to the inherited
 * mOnItemClickListener and redraws the list.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.CoverInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class RoleAdapter extends BaseRVAdapter<RoleAdapter.RoleHolder> {
    private final ArrayList<CoverInfo> mCoverList = new ArrayList<>();
    private RequestManager mRequestManager;

    public RoleAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * Replaces all covers and clears the selection to -1, so no row starts checked. Null or empty
     * input leaves the list empty.
     */
    public void addAdd(ArrayList<CoverInfo> coverList) {
        mCoverList.clear();
        lastCheck = -1;
        if (null != coverList && coverList.size() > 0) {
            mCoverList.addAll(coverList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCoverList.size();
    }

    @Override
    public void onBindViewHolder(RoleHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        CoverInfo info = mCoverList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, info.getPath());
        holder.mTvName.setText(info.getName());
        // Both the icon and the name follow the selection, so the redraw after a tap unchecks the
        // previous row on both.
        holder.mIvIcon.setChecked(position == lastCheck);
        holder.mTvName.setSelected(position == lastCheck);
    }

    @NonNull
    @Override
    public RoleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = GeneralHelpers.inflateLayout(parent, R.layout.jq, parent, false);
        RoleHolder holder = new RoleHolder(view);
        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the already selected row does nothing. For example, with lastCheck 1,
                // tapping row 1 is ignored, while tapping row 3 sets lastCheck to 3, fires the
                // listener and redraws.
                if (lastCheck != position) {
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(position, mCoverList.get(position));
                    notifyDataSetChanged();
                }
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setTag(clickListener);
        return holder;
    }

    public static class RoleHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public ExtRoundRectSimpleDraweeView mIvIcon;

        public RoleHolder(View view) {
            super(view);
            mTvName = Utils.$(view, R.id.bf4);
            mIvIcon = Utils.$(view, com.dalrivio.lite.R.id.iv_icon);
            mIvIcon.setBackground(true);
        }
    }
}
