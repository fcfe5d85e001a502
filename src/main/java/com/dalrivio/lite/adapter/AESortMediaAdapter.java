/*
 * Backs a RecyclerView of scenes that the user reorders by drag, selects by tap and deletes. The
 * last row is a trailer that shows no media and cannot be moved or removed. Scenes arrive through
 * addAll and per-row durations through setOrderTime, and onBindViewHolder draws each row from
 * these and from lastCheck. A long press records mLongItem, which isLongPressDragEnabled reads;
 * onSelectedChanged marks a drag, onItemMove reorders the list, and clearView refreshes the rows
 * and reports onMove. Missing thumbnails are built on a shared single-thread executor and applied
 * only if the holder still shows that media.
 */
package com.dalrivio.lite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.lite.R;
import com.dalrivio.lite.model.LayerInfo;
import com.dalrivio.publik.listener.RecyclerMoveListener;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AESortMediaAdapter extends RecyclerView.Adapter<AESortMediaAdapter.ViewHolder> implements RecyclerMoveListener {

    /**
     * Holds at most 100 waiting tasks; once it is full, new thumbnail jobs go to the handler below
     * and are dropped, so a fast scroll cannot pile up unbounded work.
     */
    private final static BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(100);
    /**
     * Static, so every adapter instance shares one worker thread; purge() removes cancelled tasks
     * from its queue.
     */
    private static ThreadPoolExecutor threadPoolExecutor;
    /**
     * Time of the last image tap, including taps that were ignored; onClickOpter compares against
     * it to debounce.
     */
    public long nLastTime;
    /**
     * Recomputed by updateCheckProgress for the selected row and passed by ViewImgClickListener as
     * the third argument of onItemImgClick.
     */
    public boolean isEdit;
    private LayoutInflater mLayoutInflater;
    private List<Scene> mArrItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Only the first entry is read: its width and height decide whether the selected row shows the
     * edit label or the replace label.
     */
    private List<AEFragmentInfo> mRepeatAEList = new ArrayList<>();
    /**
     * Position of the row last long-pressed; isLongPressDragEnabled refuses drag when this is the
     * last row.
     */
    private int mLongItem = RecyclerView.NO_POSITION;
    /**
     * Index of the selected row; -1 selects none, and reset() sets it to 0.
     */
    public int lastCheck = -1; //已选的图片
    /**
     * Durations indexed by adapter position; this list needs an entry for every position before
     * the trailer row.
     */
    private List<LayerInfo> lOrderTime = new ArrayList<>();
    static {
        // 队列满时直接丢弃任务
        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
            // Does nothing, so the row whose job is rejected keeps its current cover until it is
            // bound again.
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

            }
        };
        // One core thread and one maximum thread, so thumbnails are built one at a time in
        // submission order; the 2-second keep-alive only applies to threads above core size.
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 2,
                TimeUnit.SECONDS, blockingQueue, rejectedExecutionHandler);
    }

    private void setCover(ImageView cover, String sPath) {
        GlideUtils.setCover(cover, sPath, true, 150, 150, 2, R.drawable.vepub_ve_default);
    }

    /**
     * Replaces rather than appends: the list is cleared first, so null or empty input leaves the
     * adapter empty.
     */
    public void addAll(List<Scene> arrItems) {
        mArrItems.clear();
        if (arrItems != null && arrItems.size() > 0) {
            mArrItems.addAll(arrItems);
        }
        notifyDataSetChanged();
    }

    /**
     * 增加重复绑定 注册E
     *
     * @param mRepeatAEList
     */
    public void addRepeatAEList(List<AEFragmentInfo> mRepeatAEList) {
        // Stores the caller's list itself, so later changes to it show on the next bind; no
        // refresh is triggered here.
        this.mRepeatAEList = mRepeatAEList;
    }

    /**
     * ViewHelper drag release(当拖动放手时回调)
     *
     * @param viewHolder :the viewHolder had been released
     * @param recyclerView
     */
    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder,RecyclerView recyclerView) {
        // DRAG is set only by onSelectedChanged in drag state, so a release after a swipe skips
        // the refresh and onMove.
        if (DRAG) {
            // RecyclerView rejects adapter notifications while it computes layout, so in that case
            // the refresh is posted to run after the current pass.
            if (recyclerView.isComputingLayout()){
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }else { notifyDataSetChanged(); }
            DRAG = false;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMove();
            }
        }
        // Hides the drag overlay on the released row; the refresh rebinds the selected row, whose
        // overlay updateCheckProgress shows again.
        if (viewHolder != null)
            ((ViewHolder) viewHolder).mFlDrag.setVisibility(View.GONE);
    }

    public List<Scene> getArrItems() {
        return mArrItems;
    }

    /**
     * Returns the first media of the scene, or null outside 0..count-1; every scene must hold at
     * least one media.
     */
    public MediaObject getItem(int position) {
        if (position < 0 || position > getItemCount() - 1)
            return null;
        return mArrItems.get(position).getAllMedia().get(0);
    }

    /**
     * 获取数量
     */
    @Override
    public int getItemCount() {
        return mArrItems.size();
    }

    private boolean mIsSwipe = false;

    public void setSwipe(boolean swipe) {
        mIsSwipe = swipe;
    }

    /**
     * 是否支持滑动
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return mIsSwipe;
    }

    /**
     * 是否支持拖动(true 拖动 false不拖动)
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // With 5 rows, a long press on row 4 (the last) disables drag and any other row enables
        // it; before any long press mLongItem is NO_POSITION (-1), so drag is enabled.
        if (mLongItem != mArrItems.size() - 1)
            return true;
        return false;
    }

    /**
     * update 更新选中位置的刷新图层
     *
     * @param lastCheck     选中位置
     * @param isperformClick
     * @param isCropPreview
     */
    public void onClickOpter(int lastCheck, boolean isperformClick, boolean isCropPreview) {
        // Taps within 500 ms of the previous tap are dropped, and each tap resets nLastTime
        // whether it fired or not: after a fired tap at t, taps at t+300 and t+600 both drop.
        if ((System.currentTimeMillis() - nLastTime) > 500) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemImgClick(lastCheck, isperformClick, isCropPreview);
                // Selection changes only when a listener exists; otherwise the tap only updates
                // the timestamp.
                this.lastCheck = lastCheck;
                notifyDataSetChanged();
            }
        }
        nLastTime = System.currentTimeMillis();
    }

    /**
     * drag move (先做拖动的监听）exchange  the position of the viewHolder
     *
     * @param fromPosition ： drag viewHolder
     * @param toPosition : the target viewHolder
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves that touch the last row are refused and return false, which keeps the trailer at
        // the end.
        if (fromPosition != mArrItems.size() - 1 && toPosition != mArrItems.size() - 1) {
            //通知itemView 移动
            if (fromPosition < toPosition) {
                // Adjacent swaps shift the run: moving 1 to 3 swaps (1,2) then (2,3), so the item
                // lands at 3 and the old items at 2 and 3 move to 1 and 2, which matches
                // notifyItemMoved.
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mArrItems, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mArrItems, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        } else
            return false;

        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        // Removal is left to the listener; the list is unchanged here, yet true is returned.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onDelete(position);
        }
        return true;
    }

    /**
     * drag start
     */
    private boolean DRAG = false;

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only drag state sets DRAG; the overlay and vibration follow for any non-null holder, and
        // the listener's onLongClick runs on every call, even with a null holder.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG)
            DRAG = true;
        if (viewHolder != null) {
            ((ViewHolder) viewHolder).mFlDrag.setVisibility(View.VISIBLE);
            Utils.onVibrator(viewHolder.itemView.getContext());
        }
        if (mOnItemClickListener != null)
            mOnItemClickListener.onLongClick();
    }

    public void purge() {
        threadPoolExecutor.purge();
    }

    public void remove(int position) {
        // The last row cannot be removed: with 4 rows, positions 0 to 2 are accepted and 3 is
        // ignored.
        if (position < 0 || position >= mArrItems.size() - 1) return;
        mArrItems.remove(position);
        notifyDataSetChanged();
    }

    public void reset() {
        // Selects the first row, unlike the initial value of -1.
        lastCheck = 0;
        notifyDataSetChanged();
    }

    public void resetUpdateIndex(int index) {
        lastCheck = index;
        notifyDataSetChanged();
    }

    /**
     * 单击和拖动
     */
    public interface OnItemClickListener {
        void onItemImgClick(int position, boolean isperformClick, boolean isEdit);

        void onItemClick(int position);

        void onLongClick();

        void onMove();

        void onDelete(int ignore);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * on Item click Listener
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOrderTime(List<LayerInfo> l) {
        this.lOrderTime = l;
    }

    /**
     * Draws the selection state of one row; only the selected row recomputes isEdit and its label,
     * and other rows leave isEdit alone.
     */
    public void updateCheckProgress(ViewHolder item, int position) {
        if (position == lastCheck) {
            item.mImageView.setChecked(true);
            item.mFlDrag.setVisibility(View.VISIBLE);
            // An empty list counts as editable; otherwise a first entry with positive width and
            // height gives edit, and a zero or negative size gives replace.
            if (mRepeatAEList.size() > 0) {
                int width = mRepeatAEList.get(0).getWidth();
                int heith = mRepeatAEList.get(0).getHeight();
                if (width > 0 && heith > 0) {
                    isEdit = true;
                    item.edit_or_th.setText(R.string.veliteuisdk_click_edit);
                } else {
                    isEdit = false;
                    item.edit_or_th.setText(R.string.veliteuisdk_click_replace);
                }
            } else {
                isEdit = true;
                item.edit_or_th.setText(R.string.veliteuisdk_click_edit);
            }
            item.edit_or_th.setVisibility(View.VISIBLE);
            item.edit_or_th_img.setVisibility(View.VISIBLE);
        } else {
            item.mFlDrag.setVisibility(View.GONE);
            item.mImageView.setChecked(false);
            item.edit_or_th.setVisibility(View.GONE);
            item.edit_or_th_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position-bound listeners live in the view tags set in onCreateViewHolder; they are
        // repointed here because a recycled holder still carries the listener for its previous
        // position.
        updateCheckProgress(holder, position);
        ((ViewClickListener) holder.mBtnAdd.getTag()).setPosition(position);
        ((ViewImgClickListener) holder.mImageView.getTag()).setPosition(position);
        // The trailer row hides its data and number and clears mBoundMedia, so a pending thumbnail
        // job will not draw on it; the add button is hidden in both branches.
        if (position >= mArrItems.size() - 1) {
            holder.mBoundMedia = null;
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mRlData.setVisibility(View.GONE);
            holder.tvNum.setVisibility(View.GONE);
        } else {
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mRlData.setVisibility(View.VISIBLE);
            ((ViewDeleteClickListener) holder.delete.getTag()).setPosition(position);
            // Numbers are one-based for display: position 0 shows 1.
            holder.tvNum.setText(Integer.toString(position + 1));
            final MediaObject mediaObject = getItem(position);
            holder.mBoundMedia = mediaObject;
            if (mediaObject != null) {
                holder.buttomLayout.setVisibility(View.VISIBLE);
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setText(DateTimeUtils.stringForTime(lOrderTime.get(position).getDuration()));
                holder.ivType.setVisibility(View.VISIBLE);
                if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_video);
                } else {
                    // Non-video media shows the text icon only when its tag is a VideoOb with
                    // isExtPic equal to 1; otherwise it shows the image icon.
                    Object object = mediaObject.getTag();
                    if (object instanceof VideoOb) {
                        VideoOb videoOb = (VideoOb) object;
                        if (videoOb != null && videoOb.isExtPic == 1) {
                            holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_text);
                        } else
                            holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_image);
                    } else
                        holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_image);
                }
                final String dst = Utils.getMediaThumbPath(mediaObject);
                // An existing thumbnail is used at once; otherwise one is generated in the
                // background from a copy of the media.
                if (!FileUtils.isExist(dst)) {
                    threadPoolExecutor.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                        @Override
                        public void onBackground() {
                            Utils.getMediaThumb(mediaObject.copy(), dst);
                        }

                        @Override
                        public void onEnd() {
                            // The holder may have been rebound to other media while the job ran;
                            // this identity check drops the stale result.
                            if (holder.mBoundMedia != mediaObject)
                                return;
                            // If generation left no file, the media path itself is used as the
                            // cover source.
                            if (!FileUtils.isExist(dst))
                                setCover(holder.mImageView, mediaObject.getMediaPath());
                            else
                                setCover(holder.mImageView, dst);
                        }
                    });
                } else {
                    setCover(holder.mImageView, dst);
                }
            }
        }
        // Returning false does not consume the long press; the position captured here is the one
        // from this bind.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLongItem = position;
                return false;
            }
        });
        holder.mBtnAdd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLongItem = position;
                return false;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        // Each holder gets its own listener instances, stored as view tags so onBindViewHolder can
        // update their positions without allocating.
        View view = mLayoutInflater.inflate(R.layout.veliteuisdk_item_sort_media, parent, false);
        ViewHolder holder = new ViewHolder(view);
        ViewDeleteClickListener viewDeleteClickListener = new ViewDeleteClickListener();
        holder.delete.setOnClickListener(viewDeleteClickListener);
        holder.delete.setTag(viewDeleteClickListener);

        ViewClickListener viewClickListener = new ViewClickListener();
        holder.mBtnAdd.setOnClickListener(viewClickListener);
        holder.mBtnAdd.setTag(viewClickListener);

        final ViewImgClickListener imgClickListener = new ViewImgClickListener();
        holder.mImageView.setOnClickListener(imgClickListener);
        holder.mImageView.setTag(imgClickListener);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mPreviewFrameLayout;
        public View delete;
        public TextView tvDuration;
        public TextView tvNum;
        public FrameLayout mFlDrag;
        public RelativeLayout mRlData;
        public ExtRoundRectSimpleDraweeView mImageView;
        public ImageView mBtnAdd;
        public TextView edit_or_th;
        public ImageView edit_or_th_img;
        public ImageView ivType;
        public View buttomLayout;
        /**
         * The media this holder is currently bound to, or null for the trailer row.
         */
        private MediaObject mBoundMedia;

        public ViewHolder(View itemView) {
            super(itemView);
            buttomLayout = itemView.findViewById(R.id.buttomLayout);
            ivType = itemView.findViewById(R.id.ivItemType);
            edit_or_th_img = itemView.findViewById(R.id.edit_or_th_img);
            mPreviewFrameLayout = itemView.findViewById(R.id.previewFrame);
            delete = itemView.findViewById(R.id.part_delete);
            tvDuration = itemView.findViewById(R.id.item_duration);
            tvNum = itemView.findViewById(R.id.tv_media_num);
            edit_or_th = itemView.findViewById(R.id.edit_or_th);
            mImageView = itemView.findViewById(R.id.cover);
            mFlDrag = itemView.findViewById(R.id.fl_drag);
            mRlData = itemView.findViewById(R.id.rl_data);
            mBtnAdd = itemView.findViewById(R.id.btn_add);
        }
    }

    public class ViewClickListener implements View.OnClickListener {

        private int position;

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public class ViewImgClickListener implements View.OnClickListener {

        private int position;

        @Override
        public void onClick(View v) {
            // Passes the adapter's current isEdit, as set during the last bind of the selected
            // row.
            onClickOpter(position, false, isEdit);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public class ViewDeleteClickListener implements View.OnClickListener {

        private int position;

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Like onItemRemove, this only reports the position; removal is up to the
                // listener.
                mOnItemClickListener.onDelete(position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
