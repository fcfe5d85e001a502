/*
 * Lists gallery folders as IDirInfo rows showing the bucket name, item count and a thumbnail of
 * the first item. A row click stores the position in lastCheck, rebinds all rows and passes the
 * IDirInfo to the item click listener. Click listeners are created once per view and kept in the
 * view's tag, and each bind updates their position.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.IDirInfo;
import com.dalrivio.deluxe.multitrack.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class DirAdapter extends BaseRVAdapter<DirAdapter.ViewHolder> {
    private List<IDirInfo> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Fetcher supplied by the caller and used to draw each folder's first image.
     */
    private GalleryImageFetcher mGifVideoThumbnail;

    public DirAdapter(Context context, boolean enableRepeatClick, GalleryImageFetcher fetcher) {
        mGifVideoThumbnail = fetcher;
        this.enableRepeatClick = enableRepeatClick;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The position must be within the list.
     */
    private IDirInfo getItem(int position) {
        return list.get(position);
    }

    /**
     * Replaces the contents; null or empty input leaves the list empty.
     */
    public void addAll(List<IDirInfo> dirList) {
        list.clear();
        if (dirList != null && dirList.size() > 0) {
            list.addAll(dirList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so the listener in the tag must learn this row's position on every
        // bind.
        ViewClickListener viewClickListener = (ViewClickListener) holder.itemView.getTag();
        viewClickListener.setPosition(position);
        IDirInfo dirInfo = getItem(position);
        holder.tvName.setText(dirInfo.getBucketName());
        List<ImageItem> imageItems = dirInfo.getList();
        // A null image list is counted as 0.
        final int size = imageItems != null ? imageItems.size() : 0;
        holder.tvNum.setText(Integer.toString(size));
        // The thumbnail loads only when the first item is valid; an empty folder shows "0" and the
        // failure image, which also replaces whatever a recycled row showed before.
        if(size>0&&imageItems.get(0).image.isValid()){
            mGifVideoThumbnail.loadImage(imageItems.get(0).image, holder.thumbnail);
        }else{
            holder.thumbnail.setImageResource(R.drawable.vepub_gallery_image_failed);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.vepub_item_gallery_dir_layout, parent, false);
        ViewClickListener listener = new ViewClickListener();
        itemView.setOnClickListener(listener);
        itemView.setTag(listener);
        return new ViewHolder(itemView);
    }

    /**
     * Every row uses the same single view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Repeats a click on the checked row only when enableRepeatClick is set; otherwise a second
     * tap on the same row is ignored.
     */
    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onClick(View v) {
            if (enableRepeatClick || lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }

    /**
     * Holds the views of one folder row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public PreviewFrameLayout pflConvertView;
        public ImageView thumbnail;
        public TextView tvName;
        public TextView tvNum;

        public ViewHolder(View parent) {
            super(parent);
            pflConvertView = (PreviewFrameLayout) parent.findViewById(R.id.aspDir);
            // A ratio of 1.0 keeps the preview frame square.
            pflConvertView.setAspectRatio(1.0d);
            thumbnail = (ImageView) parent.findViewById(R.id.ivPhotoListThumbnail);
            tvName = (TextView) parent.findViewById(R.id.tvDirName);
            tvNum = (TextView) parent.findViewById(R.id.tvDirNum);
        }
    }

}
