package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.dalrivio.deluxe.multitrack.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of device videos and pictures of a picker page; a tap adds the item, a long press
 * previews it.
 */
public class MediaListAdapters extends MediaListAdapter<MediaListAdapters.MediaHolder> {
    private final Context mContext;
    private final GalleryImageFetcher mFetcher;
    private final boolean mHideText;
    private final List<ImageItem> mList = new ArrayList<>();
    private IAdapterListener mIAdapterListener;
    private ClickListener mListener;

    public MediaListAdapters(Context context, GalleryImageFetcher fetcher, boolean hideText) {
        mContext = context;
        mFetcher = fetcher;
        mHideText = hideText;
    }

    public void addAll(List<ImageItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as getItemCount.
     */
    public int getCount() {
        return mList.size();
    }

    public ImageItem getItem(int position) {
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    public void setIAdapterListener(IAdapterListener listener) {
        mIAdapterListener = listener;
    }

    public void setListener(ClickListener listener) {
        mListener = listener;
    }

    /**
     * Empties the list without telling the view; addAll refills it and notifies.
     */
    public void recycle() {
        mList.clear();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        ImageItem item = mList.get(position);
        // No image means no path, so the cell stays blank and nameless.
        Object path = item.image == null ? null : item.image.getDataPath();
        // Cleared first so a recycled cell never shows the previous picture while loading or when
        // there is no path.
        holder.mIcon.setImageDrawable(null);
        if (mFetcher != null && path != null) {
            mFetcher.loadImage(path.toString(), holder.mIcon);
        }
        // Names are hidden for every cell when the adapter was built with hideText.
        holder.mName.setVisibility(mHideText || item.image == null ? android.view.View.GONE : android.view.View.VISIBLE);
        if (item.image != null) {
            holder.mName.setText(item.image.getDisplayName());
        }
        // Picked items show a yellow background.
        holder.itemView.setBackgroundColor(item.selected ? Color.YELLOW : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // Position read at tap time. This grid always passes exempt as false.
                mListener.onAdd(holder.getAdapterPosition(), false);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onLongView(holder.getAdapterPosition(), null);
            }
            // true consumes the long press, so no click follows it.
            return true;
        });
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mName;

        MediaHolder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            // Square cells a quarter of the screen width, so four fill a row: 1080 px wide gives
            // 270 x 270.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
            FrameLayout root = (FrameLayout) itemView;
            root.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            // Raw pixels, not dp.
            int padding = 4;
            root.setPadding(padding, padding, padding, padding);
            mIcon = new ImageView(parent.getContext());
            mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mName = new TextView(parent.getContext());
            mName.setTextColor(Color.WHITE);
            mName.setSingleLine();
            root.addView(mIcon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Added after the icon, so the name is drawn over the bottom of the picture.
            root.addView(mName, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }
}
