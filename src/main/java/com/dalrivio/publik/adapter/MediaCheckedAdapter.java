/*
 * Shows an editable strip of MediaObject entries as square cells with a cover, a duration label,
 * an optional order number, a delete button and a drag overlay. The list is changed by the public
 * add/remove/set methods, by the per-cell delete listener and by ItemTouchHelper callbacks through
 * RecyclerMoveListener. Every mutating method except onItemMove ends in a full refresh, which
 * rebinds the positions stored in the click listeners. Missing thumbnails are generated on a
 * single background thread and applied only if the cell still shows the same object. Deletes, taps
 * and finished drags are reported through OnItemClickListener.
 */
package com.dalrivio.publik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.RecyclerMoveListener;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaCheckedAdapter extends RecyclerView.Adapter<MediaCheckedAdapter.ViewHolder>
        implements RecyclerMoveListener {
    private static final String TAG = "MediaCheckedAdapter";
    /**
     * Fixed at construction. It picks which of the two duration labels each holder uses and turns
     * on the 1-based order number on every cell.
     */
    private final boolean isAEDetail;
    private boolean bHideMediaType = false;
    private boolean bHideMediaDuration = false;
    private boolean bHideDelete = false;
    private LayoutInflater mLayoutInflater;
    /**
     * Index of the cell whose drag overlay is toggled in onBindViewHolder. The default -1 matches
     * no position, so no cell is singled out.
     */
    private int mLastCheck = -1;
    private OnItemClickListener mOnItemClickListener;
    private boolean mShowSS = false;
    /**
     * Must be set before cells are created. onCreateViewHolder attaches the tap listener only when
     * this is true, and onBindViewHolder then reads that listener back from the holder.
     */
    private boolean enableEditClick = false;
    /**
     * Inverts how mLastCheck drives the drag overlay: when set, every cell except mLastCheck shows
     * the overlay.
     */
    private boolean isGif = false;
    /**
     * item view 是否被拖拽过
     */
    private boolean DRAG = false;
    /**
     * One worker thread, so thumbnail extractions run one after another in the order the cells
     * were bound.
     */
    private ExecutorService threadPoolExecutor = Executors.newSingleThreadExecutor();
    private List<MediaObject> list = new ArrayList<>();

    public MediaCheckedAdapter(boolean isAEDetail) {
        this.isAEDetail = isAEDetail;
    }

    /**
     * Loads the cover through GlideUtils at a fixed 150 by 150 request size, passing the default
     * drawable resource.
     */
    private void setCover(ImageView imageView, String path) {
        GlideUtils.setCover(imageView, path,
                true, 150, 150,
                2,
                R.drawable.vepub_ve_default);
    }

    public void add(MediaObject mediaObject) {
        list.add(mediaObject);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents rather than appending to them. A null or empty argument leaves the
     * adapter empty.
     */
    public void addAll(List<MediaObject> list) {
        this.list.clear();
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (list != null) {
            list.clear();
        } else {
            list = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearView(RecyclerView.ViewHolder holder, RecyclerView recyclerView) {
        // Only a real drag ends with a full refresh. onItemMove updated rows with notifyItemMoved
        // alone, so order numbers and the positions held by the click listeners stay stale until
        // rebound. The flag is reset so that a later plain selection does not report a move.
        if (DRAG) {
            notifyDataSetChanged();
            DRAG = false;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMove();
            }
        }
        // The helper can pass a null holder, so the overlay is hidden only when a holder is given.
        if (null != holder) {
            ((ViewHolder) holder).mFlDrag.setVisibility(View.GONE);
        }
    }

    public int findIndex(MediaObject mediaObject) {
        return list.indexOf(mediaObject);
    }

    /**
     * Returns null instead of throwing for any index outside 0 to getItemCount() - 1, including
     * the -1 that a detached holder reports.
     */
    public MediaObject getItem(int position) {
        if (position >= 0 && position <= getItemCount() - 1) {
            return list.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both accessors hand out the backing list itself, so changes made through it reach the screen
     * only after the caller issues a notify call.
     */
    public List<MediaObject> getItemList() {
        return list;
    }

    public List<MediaObject> getList() {
        return list;
    }

    /**
     * Counts the entries whose type is MEDIA_VIDEO_TYPE; entries of any other type are skipped.
     */
    public int getVideoCount() {
        int countAll = getItemCount();
        int count = 0;

        for (int index = 0; index < countAll; index++) {
            if (getItem(index).getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries and moves just those rows without rebinding them. clearView
        // refreshes everything once the drag ends.
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        // An out-of-range position is only logged. The refresh and the onDelete callback still run
        // with the given position.
        try {
            list.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onDelete(position);
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        // Only the drag state marks a drag. A swipe selection still vibrates and shows the overlay
        // but leaves DRAG false, so clearView will not report a move.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            DRAG = true;
        }

        // Null arrives when the selection is cleared, so the vibration and the overlay apply only
        // to a newly selected cell.
        if (null != holder) {
            Utils.onVibrator(holder.itemView.getContext());
            ((ViewHolder) holder).mFlDrag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the thumbnail worker and interrupts any running extraction. The executor is never
     * recreated, and a shut-down executor rejects new tasks, so call this only once the adapter
     * will bind no more cells.
     */
    public void purge() {
        threadPoolExecutor.shutdownNow();
    }

    public void remove(MediaObject mediaObject) {
        list.remove(mediaObject);
        notifyDataSetChanged();
    }

    public void set(int position, MediaObject mediaObject) {
        list.set(position, mediaObject);
        notifyDataSetChanged();
    }

    public void setEnableEditClick(boolean enableEditClick) {
        this.enableEditClick = enableEditClick;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public void setHideDelete(boolean bHideDelete) {
        this.bHideDelete = bHideDelete;
    }

    public void setHideMediaDuration(boolean bHideMediaDuration) {
        this.bHideMediaDuration = bHideMediaDuration;
    }

    public void setHideMediaType(boolean bHideMediaType) {
        this.bHideMediaType = bHideMediaType;
    }

    /**
     * Triggers a full refresh so the drag overlay moves to the new index.
     */
    public void setLastCheck(int mLastCheck) {
        this.mLastCheck = mLastCheck;

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setShowSS(boolean showSS) {
        mShowSS = showSS;
    }

    public void update(int index, MediaObject mediaObject) {
        // A negative index or a null object is ignored. An index past the end throws inside
        // list.set and is only logged, leaving both the list and the display unchanged.
        if (index >= 0 && mediaObject != null) {
            try {
                list.set(index, mediaObject);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Forces a square cell, with a width to height ratio of 1.
        viewHolder.mPreviewFrameLayout.setAspectRatio(1);
        // Positions are written into the per-cell listeners at every bind. This is why the
        // mutating methods refresh the whole list rather than single rows.
        if (enableEditClick) {
            ((ViewClickListener) viewHolder.getTAG()).setPosition(position);
        }
        if (bHideDelete) {
            viewHolder.delete.setVisibility(View.GONE);
        } else {
            ((ViewDeleteClickListener) viewHolder.delete.getTag()).setPosition(position);
        }
        if (isGif) {
            // With isGif set, the overlay marks every cell except mLastCheck; otherwise it marks
            // only mLastCheck.
            viewHolder.mFlDrag.setVisibility(position == mLastCheck ? View.GONE : View.VISIBLE);
        } else {
            if (position == mLastCheck) {
                viewHolder.mFlDrag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mFlDrag.setVisibility(View.GONE);
            }
        }

        final MediaObject mediaObject = getItem(position);
        // The label's visibility depends only on bHideMediaDuration. It is hidden whenever that
        // flag is set, whatever bHideMediaType is, and shown otherwise.
        if (bHideMediaDuration && bHideMediaType) {
            viewHolder.tvDuration.setVisibility(View.GONE);
        } else {
            if (bHideMediaDuration) {
                viewHolder.tvDuration.setVisibility(View.GONE);
            } else {
                viewHolder.tvDuration.setVisibility(View.VISIBLE);
                // The duration is multiplied by 1000 and cast to long before formatting, so a
                // duration of 2.5 becomes 2500.
                viewHolder.tvDuration.setText(DateTimeUtils.getFormatDurationString((long) (1000 * mediaObject.getDuration()),
                        false));
            }
        }

        final String dst = Utils.getMediaThumbPath(mediaObject);
        // When no thumbnail file exists yet, the default picture is shown at once and the file is
        // generated on the worker thread.
        if (!GeneralHelpers.fileExists(dst)) {
            viewHolder.mImageView.setImageResource(R.drawable.vepub_ve_default);
            threadPoolExecutor.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

                @Override
                public void onBackground() {
                    Utils.getMediaThumb(mediaObject.copy(),
                            dst);
                }

                @Override
                public void onEnd() {
                    // The holder may have been recycled for another item while the thumbnail was
                    // being made. The object at its current adapter position is compared with the
                    // captured object by identity, and the update is skipped on a mismatch. A
                    // detached holder reports -1, for which getItem returns null, so that update
                    // is skipped too.
                    if (getItem(viewHolder.getAdapterPosition()) != mediaObject) {
                        return;
                    }
                    // Falls back to the media file itself when generation left no thumbnail file
                    // behind.
                    setCover(viewHolder.mImageView,
                            new File(dst).exists() ? dst : mediaObject.getMediaPath());
                }
            });
        } else {
            setCover(viewHolder.mImageView, dst);
        }

        if (isAEDetail) {
            viewHolder.tvOrder.setVisibility(View.VISIBLE);
            // Shows a 1-based order, so position 0 reads "1".
            viewHolder.tvOrder.setText(String.valueOf(position + 1));
        } else {
            viewHolder.tvOrder.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused after that.
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        final View view = mLayoutInflater.inflate(R.layout.vepub_item_media_checked_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, isAEDetail);

        // The listener object is kept as the button's tag so that onBindViewHolder can reach it
        // and update its position.
        ViewDeleteClickListener viewDeleteClickListener = new ViewDeleteClickListener();
        viewHolder.delete.setOnClickListener(viewDeleteClickListener);
        viewHolder.delete.setTag(viewDeleteClickListener);

        if (enableEditClick) {
            ViewClickListener viewClickListener = new ViewClickListener();
            viewHolder.mImageView.setOnClickListener(viewClickListener);
            viewHolder.setTAG(viewClickListener);
        }

        return viewHolder;
    }

    /**
     * Swipe and long-press drag are both always enabled.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    public interface OnItemClickListener {
        void onDelete(int index);

        void onItemClick(int index);

        void onMove();
    }

    /**
     * Reports a tap on the cover with the position written at the last bind.
     */
    public class ViewClickListener implements View.OnClickListener {
        private int position;

        @Override
        public void onClick(View v) {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public class ViewDeleteClickListener implements View.OnClickListener {
        private int position;

        @Override
        public void onClick(View v) {
            // Removes the entry at the position from the last bind. An invalid position is only
            // logged, yet the refresh and onDelete still follow.
            try {
                list.remove(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

            notifyDataSetChanged();
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onDelete(position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public @NonNull
        AppCompatTextView tvDuration;
        private final @NonNull
        AppCompatTextView tvOrder;
        public ImageView mImageView;
        public PreviewFrameLayout mPreviewFrameLayout;
        public View delete;
        public FrameLayout mFlDrag;
        public Object mTAG;

        /**
         * The layout holds both duration labels. The flag picks one to show and use, and hides the
         * other.
         */
        public ViewHolder(View view, boolean isAEMediaDetail) {
            super(view);

            mPreviewFrameLayout = view.findViewById(R.id.previewFrame);
            delete = view.findViewById(R.id.part_delete);

            AppCompatTextView tvDurationTop = view.findViewById(R.id.tv_media_checked_item_duration);
            AppCompatTextView tvDurationLinear = view.findViewById(R.id.item_duration);
            if (isAEMediaDetail) {
                tvDurationTop.setVisibility(View.VISIBLE);
                tvDurationLinear.setVisibility(View.GONE);
                tvDuration = tvDurationTop;
            } else {
                tvDurationTop.setVisibility(View.GONE);
                tvDurationLinear.setVisibility(View.VISIBLE);
                tvDuration = tvDurationLinear;
            }

            mImageView = view.findViewById(R.id.cover);
            mFlDrag = view.findViewById(R.id.fl_drag);
            tvOrder = view.findViewById(R.id.tv_media_checked_item_order);
        }

        public Object getTAG() {
            return mTAG;
        }

        public void setTAG(Object TAG) {
            mTAG = TAG;
        }
    }
}
