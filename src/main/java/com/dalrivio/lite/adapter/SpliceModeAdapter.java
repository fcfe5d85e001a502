/*
 * Shows the splice modes as asset images, the checked row using getBg_p and the others getBg_n. A
 * tap on another row moves the inherited lastCheck and refreshes everything, so the two images
 * swap.
 */
package com.dalrivio.lite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.dalrivio.lite.model.SpliceModeInfo;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.List;

public class SpliceModeAdapter extends BaseRVAdapter<SpliceModeAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private List<SpliceModeInfo> mList;

    public SpliceModeAdapter(List<SpliceModeInfo> data, int index) {
        // The given list is kept as is, not copied, so later changes to it show after a refresh.
        mList = data;
        // index becomes the initially checked row.
        lastCheck = index;
    }

    public class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View v) {
            if (lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }


    private SpliceModeInfo getItem(int position) {
        // No range check: position must be inside the list.
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(parent.getContext());

        View inflate = mLayoutInflater.inflate(R.layout.veliteuisdk_item_splice_mode_layout, parent, false);
        ViewClickListener clickListener = new ViewClickListener();
        inflate.setOnClickListener(clickListener);
        inflate.setTag(clickListener);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewClickListener tag = (ViewClickListener) holder.itemView.getTag();
        tag.setPosition(position);
        SpliceModeInfo spliceModeInfo = getItem(position);
        String path = null;
        if (position == lastCheck) {
            path = spliceModeInfo.getBg_p();
        } else {
            path = spliceModeInfo.getBg_n();
        }
        GlideUtils.setCover(holder.mImageView, "file:///android_asset/" + path);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_item_image);
        }
    }
}
