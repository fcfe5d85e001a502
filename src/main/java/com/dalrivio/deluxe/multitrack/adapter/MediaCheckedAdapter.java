package com.dalrivio.deluxe.multitrack.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.listener.RecyclerMoveListener;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The added media in a row: reordered by long-press drag, removed by the delete button. The list
 * keeps at least mediaMinNum items; a delete below that is refused.
 */
public class MediaCheckedAdapter extends RecyclerView.Adapter<MediaCheckedAdapter.MediaHolder>
        implements RecyclerMoveListener {
    private final ArrayList<MediaObject> mMediaList = new ArrayList<>();
    private final RequestManager mRequestManager;
    /**
     * With 0, the only floor is an empty list, so any item may be deleted.
     */
    private int mMediaMinNum = 0;
    private boolean mDrag = false;
    private OnItemClickListener mListener;

    public MediaCheckedAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    public void setMediaMinNum(int mediaMinNum) {
        mMediaMinNum = mediaMinNum;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The live list, not a copy; changes made through it are not announced to the view.
     */
    public List<MediaObject> getMediaList() {
        return mMediaList;
    }

    public void add(MediaObject mediaObject) {
        mMediaList.add(mediaObject);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents; null or empty input leaves the list empty.
     */
    public void addAll(List<MediaObject> list) {
        mMediaList.clear();
        if (list != null && list.size() > 0) {
            mMediaList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onItemMove(int oldPosition, int newPosition) {
        // A swap equals a move only when the two positions are next to each other. The new order
        // reaches the listener once, in clearView, not on every step.
        Collections.swap(mMediaList, oldPosition, newPosition);
        notifyItemMoved(oldPosition, newPosition);
        return true;
    }

    @Override
    public void onItemMoveUp(int oldPosition, int newPosition) {
    }

    @Override
    public boolean onItemRemove(int position) {
        // Refused for a position outside the list (such as -1) or when the list is at or below the
        // minimum: with a minimum of 2 and 2 items, nothing is deleted. The rows are still
        // redrawn, so a row swiped away comes back.
        if (position < 0 || position >= mMediaList.size() || mMediaList.size() <= mMediaMinNum) {
            notifyDataSetChanged();
            return false;
        }
        mMediaList.remove(position);
        notifyDataSetChanged();
        if (mListener != null) {
            // The listener gets the index the item had before removal.
            mListener.onDelete(position);
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a drag sets the flag, so a swipe never ends in onMove.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            mDrag = true;
        }
        // The drag overlay shows for any selected row, dragged or swiped.
        if (viewHolder != null) {
            ((MediaHolder) viewHolder).mFlDrag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * At the end of a drag the rows are rebound (positions changed) and onMove reports it once.
     */
    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder) {
        if (mDrag) {
            mDrag = false;
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onMove();
            }
        }
        if (viewHolder != null) {
            ((MediaHolder) viewHolder).mFlDrag.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = GeneralHelpers.inflateLayout(parent, R.layout.vepub_item_media_checked_layout, parent, false);
        MediaHolder holder = new MediaHolder(view);
        holder.mIvCover.setOnClickListener(v -> {
            // -1 when the holder is no longer bound; such taps are dropped.
            int position = holder.getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClick(position);
            }
        });
        // The delete button follows the same rules as a swipe, including the minimum.
        holder.mDelete.setOnClickListener(v -> onItemRemove(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        MediaObject mediaObject = mMediaList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIvCover, mediaObject.getMediaPath(), 0);
        // One decimal in the device locale: 12.34 shows "12.3s", and "12,3s" where the comma is
        // the decimal mark.
        holder.mTvDuration.setText(String.format(Locale.getDefault(), "%.1fs", mediaObject.getDuration()));
        // A recycled holder may have come from a row that was being dragged.
        holder.mFlDrag.setVisibility(View.GONE);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDelete(int position);

        void onMove();
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView mIvCover;
        final TextView mTvDuration;
        final View mDelete;
        final View mFlDrag;

        MediaHolder(View view) {
            super(view);
            mIvCover = view.findViewById(R.id.cover);
            mTvDuration = view.findViewById(R.id.item_duration);
            mDelete = view.findViewById(R.id.part_delete);
            mFlDrag = view.findViewById(R.id.fl_drag);
        }
    }
}
