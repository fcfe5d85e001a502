/*
 * Shows saved file paths as thumbnail tiles, each with a delete button, and reports taps and
 * deletes to an OnSaveListener by position. onCreateViewHolder attaches one BaseItemClickListener
 * per view and stores it as the view's tag. onBindViewHolder updates that listener's position on
 * each bind, so a recycled view reports the row it currently shows.
 */
package com.dalrivio.deluxe.multitrack.fragment.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.adapter.BaseRVAdapter;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SaveFileAdapter extends BaseRVAdapter<SaveFileAdapter.MediaCheckedHolder> {
    private final ArrayList<String> mSaveFileList = new ArrayList<>();
    private RequestManager mRequestManager;
    private OnSaveListener mSaveListener;

    public SaveFileAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    private void setCover(ImageView imageView, String path) {
        int w = 150;
        int h = 150;
        int r = 10;
        GlideUtils.setCover(mRequestManager, imageView, path, true, w, h, r, R.drawable.aeb);
    }

    /**
     * Replaces the whole list; null or empty input leaves the adapter empty, and every call
     * redraws all rows.
     */
    public void addAll(List<String> data) {
        mSaveFileList.clear();
        if (data != null && data.size() > 0) {
            mSaveFileList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSaveFileList.size();
    }

    public void setSaveListener(OnSaveListener saveListener) {
        mSaveListener = saveListener;
    }

    @Override
    public void onBindViewHolder(MediaCheckedHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        String s = mSaveFileList.get(position);
        setCover(holder.mIvCover, s);
        // The delete handler is set again on each bind and reports the position from that bind.
        holder.mIvDelete.setOnClickListener(view -> {
            if (mSaveListener != null) {
                mSaveListener.onDelete(position);
            }
        });
    }

    @NonNull
    @Override
    public MediaCheckedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jp, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A tap on the row already stored as lastCheck is ignored. Position 0 is never
                // stored as lastCheck, so repeated taps on the first tile each redraw the list and
                // call onClickItem.
                if (lastCheck != position) {
                    if (position != 0) {
                        lastCheck = position;
                    }
                    notifyDataSetChanged();
                    if (mSaveListener != null) {
                        mSaveListener.onClickItem(position);
                    }
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new MediaCheckedHolder(view);
    }

    public interface OnSaveListener {
        void onDelete(int position);

        void onClickItem(int position);
    }

    public static class MediaCheckedHolder extends RecyclerView.ViewHolder {

        public ImageView mIvCover;
        public ImageView mIvDelete;

        public MediaCheckedHolder(View itemView) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.a7p);
            mIvDelete = itemView.findViewById(R.id.a7r);
        }
    }
}
