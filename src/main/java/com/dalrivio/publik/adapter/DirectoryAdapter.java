/*
 * Shows the directories from SelectMediaActivity with an icon, name, size and a check mark on the
 * row at lastCheck. addAll copies the directories and checks the first one whose name matches the
 * given name. A click on a different row records it and reports its position and name. A click on
 * the checked row reports -1 and null instead.
 */
package com.dalrivio.publik.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.dalrivio.publik.R;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * 目录适配器
 */
public class DirectoryAdapter extends BaseRVAdapter<DirectoryAdapter.SortHolder> {

    /**
     * Directory rows in display order; addAll replaces them.
     */
    private ArrayList<SelectMediaActivity.DirectoryInfo> mDirectoryInfos = new ArrayList<>();
    /**
     * Loads each directory's image into its icon view.
     */
    private GalleryImageFetcher mGifVideoThumbnail;

    public DirectoryAdapter(GalleryImageFetcher fetcher) {
        super();
        mGifVideoThumbnail = fetcher;
    }

    /**
     * lastCheck resets to -1 and only the first match counts. For example, names [A, B, B] with
     * "B" give 1, while no match keeps -1 and no row shows the mark.
     */
    public void addAll(ArrayList<SelectMediaActivity.DirectoryInfo> directoryInfos, String name) {
        mDirectoryInfos.clear();
        lastCheck = -1;
        if (null != directoryInfos) {
            int count = directoryInfos.size();
            for (int i = 0; i < count; i++) {
                SelectMediaActivity.DirectoryInfo directoryInfo = directoryInfos.get(i);
                if (lastCheck == -1 && TextUtils.equals(name, directoryInfo.getName())) {
                    lastCheck = i;
                }
                mDirectoryInfos.add(directoryInfo);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The position must be within the list.
     */
    public SelectMediaActivity.DirectoryInfo getItem(int position) {
        return mDirectoryInfos.get(position);
    }

    @Override
    public int getItemCount() {
        return mDirectoryInfos.size();
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        // Holders are recycled, so each bind points the tagged listener at this row.
        ViewClickListener viewClickListener = (ViewClickListener) holder.itemView.getTag();
        viewClickListener.setPosition(position);
        SelectMediaActivity.DirectoryInfo directoryInfo = getItem(position);
        mGifVideoThumbnail.loadImage(directoryInfo.getImage(), holder.mIcon);
        holder.mTvName.setText(directoryInfo.getName());
        holder.mTvSize.setText(directoryInfo.getSize());
        // Only the row at lastCheck shows the selected mark.
        holder.mIvSelected.setVisibility(lastCheck == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is created once per view and stored in its tag for later binds.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_directory, parent, false);
        ViewClickListener listener = new ViewClickListener();
        itemView.setOnClickListener(listener);
        itemView.setTag(listener);
        return new SortHolder(itemView);
    }

    /**
     * Handles row clicks using the position the last bind set.
     */
    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onClick(View v) {
            // A new row updates lastCheck and reports its position and name.
            if (lastCheck != position) {
                lastCheck = position;
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, getItem(position).getName());
                }
            } else {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(-1, null);
                }
            }
        }
    }

    /**
     * Caches the icon, name, size and selected-mark views of one directory row.
     */
    public class SortHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private TextView mTvName, mTvSize;
        private ImageView mIvSelected;

        public SortHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.sdv_icon);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvSize = itemView.findViewById(R.id.tv_size);
            mIvSelected = itemView.findViewById(R.id.iv_selected);
        }
    }
}
