/*
 * Shows a project's scenes as a reorderable list of thumbnails whose last entry is always an "add"
 * button rather than a scene. Each scene row shows its number, the first media's duration, a type
 * badge and a cover JPEG. The cover is generated once into the temp folder on a shared
 * single-thread pool and afterwards loaded from disk. The adapter also serves as the
 * RecyclerMoveListener for dragging and swiping: it reorders mArrItems in place, keeps the
 * trailing slot fixed, and reports add clicks, deletes, pick-ups and finished moves to its
 * OnItemClickListener.
 */
package com.dalrivio.publik.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.RecyclerMoveListener;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.utils.BitmapUtils;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SortMediaAdapter extends RecyclerView.Adapter<SortMediaAdapter.ViewHolder> implements RecyclerMoveListener {
    /**
     * The queue holds at most 100 pending cover jobs. With the empty rejection handler below, any
     * job submitted while the queue is full is dropped without error, so that bind produces no
     * generated cover.
     */
    private static final BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(100);
    private static ThreadPoolExecutor threadPoolExecutor;

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    private List<Scene> mArrItems = new ArrayList<>();
    /**
     * Position of the most recently long-pressed row, -1 until one happens; isLongPressDragEnabled
     * reads it.
     */
    private int mLongItem = -1;

    static {
        RejectedExecutionHandler handler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

            }
        };

        // The pool has one core thread and one maximum thread, so covers are rendered one at a
        // time in submission order. The pool is static, so every instance of this adapter shares
        // it.
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS, blockingQueue, handler);
    }


    public void addAll(List<Scene> mData) {
        mArrItems.clear();
        if (mData != null && mData.size() > 0) {
            mArrItems.addAll(mData);
        }
        notifyDataSetChanged();
    }

    public List<Scene> getArrItems() {
        return mArrItems;
    }

    private MediaObject getItem(int pos) {
        // Out-of-range positions yield null. For a present scene, get(0) is taken directly, so
        // each scene must hold at least one media.
        if (pos >= 0 && pos <= getItemCount() - 1) {
            Scene scene = mArrItems.get(pos);
            if (scene == null) {
                return null;
            }
            return scene.getAllMedia().get(0);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mArrItems.size();
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    public void purge() {
        // The pool is static, so purging affects jobs queued by every instance of this adapter.
        threadPoolExecutor.purge();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public PreviewFrameLayout mPreviewFrameLayout;
        public ImageView ivType;
        public TextView tvDuration;
        public View buttomLayout;
        public TextView tvNum;
        public View delete;
        public ImageView mImageView;
        public FrameLayout mFlDrag;
        public RelativeLayout mRlData;
        public ImageView mBtnAdd;
        /**
         * Path of the cover this holder is currently expected to show; the async callback compares
         * against it.
         */
        private String mCoverPath;

        public ViewHolder(View itemView) {
            super(itemView);
            buttomLayout = itemView.findViewById(R.id.buttomLayout);
            ivType = (ImageView) itemView.findViewById(R.id.ivItemType);
            mPreviewFrameLayout = itemView.findViewById(R.id.previewFrame);
            delete = itemView.findViewById(R.id.part_delete);
            tvDuration = itemView.findViewById(R.id.item_duration);
            tvNum = itemView.findViewById(R.id.tv_media_num);
            mImageView = itemView.findViewById(R.id.cover);
            mFlDrag = itemView.findViewById(R.id.fl_drag);
            mRlData = itemView.findViewById(R.id.rl_data);
            mBtnAdd = itemView.findViewById(R.id.btn_add);
        }
    }

    public class ViewDeleteClickListener implements View.OnClickListener {
        private int position;

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDelete(position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建viewHolder对象
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        // The delete and add listeners are created once per holder and kept in the view tags;
        // binding only updates their positions.
        final ViewHolder viewHolder = new ViewHolder(mLayoutInflater.inflate(R.layout.vepub_item_sort_media, parent, false));
        ViewDeleteClickListener deleteClickListener = new ViewDeleteClickListener();
        viewHolder.delete.setOnClickListener(deleteClickListener);
        viewHolder.delete.setTag(deleteClickListener);

        ViewClickListener clickListener = new ViewClickListener();
        viewHolder.mBtnAdd.setOnClickListener(clickListener);
        viewHolder.mBtnAdd.setTag(clickListener);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ((ViewClickListener) holder.mBtnAdd.getTag()).setPosition(position);
        holder.mPreviewFrameLayout.setAspectRatio(1.0);
        // The trailing position is the add slot. It shows only the add button and skips all scene
        // data. Example: with 4 entries, position 3 is the button and positions 0 to 2 are scenes
        // labelled 1 to 3.
        if (position >= mArrItems.size() - 1) {
            holder.mBtnAdd.setVisibility(View.VISIBLE);
            holder.mRlData.setVisibility(View.GONE);
        } else {
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mRlData.setVisibility(View.VISIBLE);
            ((ViewDeleteClickListener) holder.delete.getTag()).setPosition(position);

            holder.tvNum.setText(Integer.toString(position + 1));

            final MediaObject mediaObject = getItem(position);
            if (mediaObject != null) {
                holder.buttomLayout.setVisibility(View.VISIBLE);
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setText(DateTimeUtils.stringForTime(mediaObject
                        .getDuration()));
                holder.ivType.setVisibility(View.VISIBLE);
                // Videos get the video badge. Other media get the text badge only when their tag
                // is a VideoOb with isExtPic 1; otherwise they get the image badge.
                if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    holder.ivType.setImageResource(R.drawable.vepub_edit_item_video);
                } else {

                    Object tag = mediaObject.getTag();
                    if (tag instanceof VideoOb) {
                        VideoOb item = (VideoOb) tag;
                        if (item != null) {
                            if (item.isExtPic == 1) {
                                holder.ivType.setImageResource(R.drawable.vepub_edit_item_text);
                            } else {
                                holder.ivType.setImageResource(R.drawable.vepub_edit_item_image);
                            }
                        } else {
                            holder.ivType.setImageResource(R.drawable.vepub_edit_item_image);
                        }
                    } else {
                        holder.ivType.setImageResource(R.drawable.vepub_edit_item_image);
                    }
                }
                // The cache key is the MD5 of the media's hashCode, angle and clip rectangle.
                // Changing the angle or the clip yields a new file name and a fresh cover, while
                // an unchanged media reuses the existing file.
                String fileName = new StringBuilder("temp_cover_").append(MD5.getMD5(mediaObject.hashCode() + "_"
                        + mediaObject.getAngle() + "_" +
                        mediaObject.getClipRectF()) + ".jpg").toString();

                final String path = new File(new File(PathUtils.getTempPath()), fileName).getAbsolutePath();
                // Storing the expected path on the holder lets the callback detect whether the
                // holder was rebound to another item in the meantime.
                holder.mCoverPath = path;
                if (!FileUtils.isExist(path)) {
                    threadPoolExecutor.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                        @Override
                        public void onBackground() {
                            VirtualVideo instance = new VirtualVideo();
                            Scene scene = VirtualVideo.createScene();
                            scene.addMedia(mediaObject);
                            instance.addScene(scene);

                            // The width is fixed at 200 px and the height is scaled by the aspect
                            // ratio. Example: a 1920×1080 media gives 200 / (1920/1080) ≈ 112.5,
                            // truncated to 112. The +0f forces float division.
                            Bitmap bitmap = Bitmap.createBitmap(200, (int) (200 / ((mediaObject.getWidth() + 0f) / mediaObject.getHeight())), Bitmap.Config.ARGB_8888);
                            // Only a successful snapshot is written to disk; the bitmap is
                            // recycled either way.
                            if (instance.getSnapshot(holder.mImageView.getContext(), 0.2f, bitmap)) {
                                BitmapUtils.saveBitmapToFile(bitmap, path, false);
                            }
                            bitmap.recycle();
                        }

                        @Override
                        public void onEnd() {
                            // If the holder now shows a different item, the result is ignored so a
                            // reused row doesn't get another item's cover.
                            if (!path.equals(holder.mCoverPath)) {
                                return;
                            }
                            // When no file was written, the cover is loaded from the media's own
                            // path instead.
                            if (!FileUtils.isExist(path)) {
                                setCover(holder.mImageView, mediaObject.getMediaPath());
                            } else {
                                setCover(holder.mImageView, path);
                            }
                        }
                    });
                } else {
                    setCover(holder.mImageView, path);
                }
            }
        }

        // The handler only records the position and returns false, leaving the long press
        // unconsumed.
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

    private void setCover(ImageView imageView, String path) {
        // Every cover, cached or from the media path, loads with the same size, options and
        // placeholder.
        GlideUtils.setCover(imageView, path, true, 150, 150, 2, R.drawable.vepub_ve_default);
    }

    /**
     * Swiping is off until setSwipe(true); isItemViewSwipeEnabled returns this flag.
     */
    private boolean mIsSwipe = false;

    public void setSwipe(boolean swipe) {
        mIsSwipe = swipe;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A drag is blocked when the last long-pressed row is the add slot. Before any long press,
        // mLongItem is -1, which blocks only when the list is empty (size 0 gives size - 1 = -1).
        return mLongItem != mArrItems.size() - 1;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mIsSwipe;
    }

    /**
     * Set when a drag begins so that clearView redraws and reports the move once the drag ends.
     */
    private boolean DRAG = false;

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Any move from or onto the add slot is refused, which keeps it last.
        if (fromPosition != mArrItems.size() - 1 && toPosition != mArrItems.size() - 1) {//判断到底部位置添加tempresource时候弹开
        } else {
            return false;
        }

        // Adjacent swaps shift every item between the two positions by one place. Example: moving
        // 0 to 2 in [A,B,C,+] gives [B,C,A,+], which matches what notifyItemMoved reports.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mArrItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mArrItems, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        // Swipe removal only forwards the position; this method does not change mArrItems itself.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onDelete(position);
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only drag states set the flag, so clearView after a swipe skips the redraw and onMove.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            DRAG = true;
        }

        // The holder can be null here, hence the check. The listener's onLongClick is still called
        // on every selection change.
        if (null != viewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.mFlDrag.setVisibility(View.VISIBLE);
            Utils.onVibrator(holder.itemView.getContext());
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onLongClick();
        }
    }

    @Override
    public void clearView(RecyclerView.ViewHolder holder, RecyclerView v) {
        // After a drag, a full redraw renumbers all rows and refreshes the positions stored in the
        // click listeners, which notifyItemMoved alone leaves unchanged.
        if (DRAG) {
            //停止拖拽
            notifyDataSetChanged();
            DRAG = false;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMove();
            }
        }
        if (null != holder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mFlDrag.setVisibility(View.GONE);
        }
    }

    //删除某位置元素
    public void remove(int position) {
        //删除position位置处的数据
        if (position < 0 || position >= mArrItems.size() - 1)
            return;
        mArrItems.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDelete(int position);

        void onLongClick();

        void onMove();
    }
}
