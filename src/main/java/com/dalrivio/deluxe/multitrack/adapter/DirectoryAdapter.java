/*
 * Shows a list of directory entries, each row with a thumbnail, a name, a size and a check mark,
 * and remembers which row is selected in the inherited lastCheck. addAll replaces the entries and
 * preselects the first one whose name matches the given name. onCreateViewHolder gives each row
 * view one click listener, stored as the view's tag, and onBindViewHolder updates that listener's
 * position whenever the view is reused. A click on an unselected row selects it and reports its
 * position and name. A click on the selected row reports -1 and null.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 单図の場所のパスリスト
 *
 */
public class DirectoryAdapter extends BaseRVAdapter<DirectoryAdapter.SortHolder> {
    /**
     * Entries in display order; positions used by getItem, lastCheck and the click listeners index
     * this list.
     */
    private final ArrayList<SelectMediaActivity.DirectoryInfo> mDirectoryInfos = new ArrayList<>();
    /**
     * Loader supplied by the caller; onBindViewHolder uses it for each row's icon.
     */
    private final GalleryImageFetcher mGifVideoThumbnail;

    public DirectoryAdapter(GalleryImageFetcher gifVideoThumbnail) {
        mGifVideoThumbnail = gifVideoThumbnail;
    }

    /**
     * lastCheck is reset to -1 and then takes the index of the first entry whose name equals name.
     * With names [A, B, A] and name A it becomes 0, because the lastCheck == -1 guard stops later
     * matches. A null or empty name, or no match, leaves it at -1. Null data gives an empty list.
     */
    public void addAll(ArrayList<SelectMediaActivity.DirectoryInfo> data, String name) {
        mDirectoryInfos.clear();
        lastCheck = -1;
        if (data != null) {
            String item;
            for (int i = 0; i < data.size(); i++) {
                SelectMediaActivity.DirectoryInfo directoryInfo = data.get(i);
                item = directoryInfo.getName();
                if (lastCheck == -1 && !TextUtils.isEmpty(name) && name.equals(item))
                    lastCheck = i;
                mDirectoryInfos.add(directoryInfo);
            }
        }
        // A full refresh is needed because both the rows and the selected row may have changed.
        notifyDataSetChanged();
    }

    /**
     * Uses ArrayList.get, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public String getItem(int position) {
        return mDirectoryInfos.get(position).getName();
    }

    @Override
    public int getItemCount() {
        return mDirectoryInfos.size();
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        // The tag is the listener created in onCreateViewHolder. Setting its position here makes a
        // reused view report the row it now shows.
        BaseItemClickListener baseItemClickListener = (BaseItemClickListener) holder.itemView.getTag();
        baseItemClickListener.setPosition(position);
        SelectMediaActivity.DirectoryInfo selectMediaInfo = mDirectoryInfos.get(position);
        mGifVideoThumbnail.loadImage(selectMediaInfo.getImage(), holder.mIcon);
        holder.mTvName.setText(selectMediaInfo.getName());
        holder.mTvSize.setText(selectMediaInfo.getSize());
        holder.mIvSelected.setVisibility(lastCheck == position ? View.VISIBLE : View.GONE);

    }

    @Override
    @NonNull
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = GeneralHelpers.inflateLayout(parent, R.layout.it, parent, false);

        BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only a click on a different row changes lastCheck. A second click on the
                // selected row keeps lastCheck and reports (-1, null).
                if (lastCheck != position) {
                    lastCheck = position;
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, getItem(position));
                } else {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(-1, null);
                }
            }
        };
        view.setOnClickListener(baseItemClickListener);
        // Storing the listener as the tag is what lets onBindViewHolder find it again.
        view.setTag(baseItemClickListener);
        return new SortHolder(view);
    }

    public static class SortHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mTvName, mTvSize;
        public ImageView mIvSelected;

        public SortHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.b1t);
            mTvName = itemView.findViewById(R.id.bf4);
            mTvSize = itemView.findViewById(com.dalrivio.lite.R.id.tv_size);
            mIvSelected = itemView.findViewById(com.dalrivio.lite.R.id.iv_selected);
        }
    }
}
