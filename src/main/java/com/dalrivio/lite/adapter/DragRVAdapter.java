/*
 * Shows the editor's scene strip in a RecyclerView, binding each scene's number, duration, type
 * icon and thumbnail, with a delete button on the checked row and a transition label on every row
 * but the last. Thumbnails are rendered off the main thread. Binding looks a scene up in
 * mCacheArray by a key from getKey, and on a miss hands getThumb to a two-thread pool. getThumb
 * renders a snapshot and posts it back through mhandler into the cache, followed by a delayed full
 * refresh that lets binding pick it up. Click, delete and transition events go to
 * mOnItemClickListener, which binding casts to RVItemClickListener.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.ui.ExtListItemView;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.ThumbNailUtils;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 编辑器适配器
 */
public class DragRVAdapter extends BaseRVAdapter<DragRVAdapter.VH> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Scene> mArrItems = new ArrayList<>();
    private String mNone;
    /**
     * When true, getThumb renders again even if the key is already cached.
     */
    private boolean mHasSort = false;
    private boolean hideTransition = false;
    /**
     * Thumbnails keyed by getKey. Entries may be recycled by onClear or onDestroy, so reads go
     * through getBmp.
     */
    private SparseArray<Bitmap> mCacheArray = new SparseArray<>();
    private ExecutorService mImageThreadPool = null;
    private final int ITEM_THUMB_OK = 6;

    /**
     * Created without an explicit Looper, so it runs on the thread that built the adapter. Pool
     * threads reach mCacheArray and notifyDataSetChanged only through it.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ITEM_THUMB_OK) {
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Returns null for a missing entry and for a recycled one alike, so setResource reports a miss
     * and binding queues a new render.
     */
    private Bitmap getBmp(int key) {
        Bitmap bp = mCacheArray.get(key);

        if (bp != null && !bp.isRecycled()) {
            return bp;
        }
        return null;
    }

    /**
     * Concatenates the first media's identity hash, flip, angle, trim range and getKind value with
     * the media count and the scene's identity hash, then reduces the MD5 of that string to an
     * int. Changing any of these gives a new key, so the old thumbnail is no longer found. The
     * scene must hold at least one media, or get(0) throws.
     */
    private int getKey(Scene scene) {
        MediaObject mediaObject = scene.getAllMedia().get(0);
        StringBuilder sb = new StringBuilder();
        sb.append(mediaObject.hashCode());
        sb.append("flip:").append(mediaObject.getFlipType());
        sb.append("angle: ").append(mediaObject.getAngle());
        sb.append(" trim:")
                .append(mediaObject.getTrimStart())
                .append("<>")
                .append(mediaObject.getTrimEnd())
                .append(getKind(scene));

        sb.append("scene:").append(scene.getAllMedia().size())
                .append(" _")
                .append(scene.hashCode());

        String md5 = MD5.getMD5(sb.toString());

        return md5.hashCode();
    }

    /**
     * The smaller of 0.2 and the scene duration, which binding treats as seconds through s2ms. A
     * 0.1 s scene gives 0.1 and a 5 s scene gives 0.2. It feeds both the cache key and the
     * snapshot time.
     */
    private float getKind(Scene scene) {
        return Math.min(0.2f, scene.getDuration());
    }

    /**
     * Creates the shared two-thread pool on first use, with double-checked locking on the
     * ExecutorService class object.
     */
    private ExecutorService getThreadPool() {
        if (mImageThreadPool == null) {
            synchronized (ExecutorService.class) {
                if (mImageThreadPool == null) {
                    mImageThreadPool = Executors
                            .newFixedThreadPool(2);
                }
            }
        }
        return mImageThreadPool;
    }

    /**
     * Runs on a pool thread. On a cache hit it only schedules a refresh. Otherwise it renders a
     * THUMB_HEIGHT square snapshot of a copy of the scene at the getKind time, and on success
     * posts the bitmap so the cache is written only on the handler's thread. A failed snapshot
     * recycles the bitmap and caches nothing, and the VirtualVideo is released in both cases.
     */
    @WorkerThread
    private void getThumb(Scene scene) {
        int key = getKey(scene);
        if (mCacheArray.get(key) != null && !mHasSort) {
            mhandler.sendEmptyMessageDelayed(ITEM_THUMB_OK, 100);
            return;
        }
        int thumbSize = ThumbNailUtils.THUMB_HEIGHT;
        Bitmap bmp = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);

        VirtualVideo virtualVideo = new VirtualVideo();
        virtualVideo.addScene(scene.copy());

        if (virtualVideo.getSnapshot(mContext, getKind(scene), bmp,
                scene.getAllMedia().size() > 1)) {

            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the runnable runs, so a bitmap that finishes after
                    // updateThumb goes into the new cache under the same key.
                    if (mCacheArray != null) {
                        mCacheArray.put(key, bmp);
                        mhandler.sendEmptyMessageDelayed(ITEM_THUMB_OK, 100);
                    } else {
                        bmp.recycle();
                    }
                }
            });
        } else {
            bmp.recycle();
        }
        virtualVideo.release();
    }

    /**
     * Passes the cached bitmap to the view, or null on a miss, and returns whether it was a hit.
     */
    private boolean setResource(ExtListItemView view, int key) {
        Bitmap bmp = getBmp(key);

        view.setBitmap(bmp);
        return bmp != null;
    }

    /**
     * lastCheck starts at 0, so the first scene is checked until the user picks another.
     */
    public DragRVAdapter(Context context, List<Scene> items) {
        mContext = context;
        mArrItems = items;
        mNone = mContext.getString(R.string.veliteuisdk_nothing);
        lastCheck = 0;
    }

    /**
     * Returns null past the end of the list; a negative position still throws.
     */
    public Scene getItem(int postion) {
        if (postion < mArrItems.size()) {
            return mArrItems.get(postion);
        }
        return null;
    }

    public class ItemClickListener extends BaseItemClickListener {
        @Override
        public void onClick(View view) {
            // A click on the already checked row is ignored unless enableRepeatClick is set.
            // Otherwise the check moves and the list refreshes before the listener is told.
            if (enableRepeatClick || lastCheck != position) {
                setCheckId(position);
                mOnItemClickListener.onItemClick(position, mArrItems.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mArrItems.size();
    }

    /**
     * 清除指定的Scene数据
     *
     * @param scene 需要清除的数据
     */
    public void onClear(Scene scene) {
        // The key is recomputed from the scene as it is now. The entry is only found if the
        // scene's flip, angle, trim, duration and media count are unchanged since its thumbnail
        // was cached.
        if (mCacheArray != null && mCacheArray.size() > 0
                && scene != null) {
            int key = getKey(scene);
            Bitmap bmp = mCacheArray.get(key);
            if (bmp != null) {
                mCacheArray.remove(key);
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }

    /**
     * Recycles every cached bitmap, empties the cache and drops pending refresh messages.
     * Runnables that pool threads have already posted can still add bitmaps afterwards.
     */
    public void onDestroy() {
        if (mCacheArray != null && mCacheArray.size() > 0) {
            for (int i = 0; i < mCacheArray.size(); i++) {
                Bitmap bmp = mCacheArray.valueAt(i);
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            mCacheArray.clear();
        }
        mhandler.removeMessages(ITEM_THUMB_OK);
    }

    public void setCheckId(int id) {
        this.lastCheck = id;
        notifyDataSetChanged();
    }

    public void setHideTransition(boolean hideTransition) {
        this.hideTransition = hideTransition;
    }

    public void update(List<Scene> arrItems) {
        mArrItems = arrItems;
        notifyDataSetChanged();
    }

    /**
     * Recycles and discards the whole cache. The rebind then misses for every visible scene and
     * queues getThumb for each.
     */
    public void updateThumb() {
        onDestroy();
        mCacheArray = new SparseArray<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        ((ItemClickListener) holder.extListItemView.getTag()).setPosition(position);
        Scene item = mArrItems.get(position);

        // 添加视频判断
        if (item == null) {
            holder.extListItemView
                    .setBackgroundResource(R.drawable.veliteuisdk_edit_add_video_button);
            holder.tvItemNum.setVisibility(View.INVISIBLE);
            holder.deleteLayout.setVisibility(View.INVISIBLE);
            holder.hideTransition(true);
        } else {
            // The last row never shows a transition, so with 4 items only positions 0 to 2 show
            // one.
            if (hideTransition || position >= getItemCount() - 1) {
                holder.hideTransition(true);
            } else {
                holder.hideTransition(false);
                Transition transition = item.getTransition();
                // A missing transition, or one whose title equals the "none" string, is shown as
                // mNone.
                String title = transition != null
                        && !transition.getTitle().equals(mContext.getResources().getString(R.string.veliteuisdk_none))
                        ? transition.getTitle() : mNone;
                holder.tvTransitionTitle.setText(title);
                holder.tvTransitionTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((RVItemClickListener) mOnItemClickListener).onTransition(position);
                    }
                });
            }
            // On a cache miss a render job is queued. The 200 ms sleep after each job holds its
            // pool thread a little longer, and any exception, including an interrupt, is dropped.
            if (!setResource(holder.extListItemView, getKey(item))) {
                getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getThumb(item);
                            Thread.sleep(200);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
            holder.extListItemView.setSelected(lastCheck == position);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RVItemClickListener) mOnItemClickListener).onDelete(position);
                }
            });

            // Numbering is 1-based, so position 0 reads "1".
            holder.tvItemNum.setText(Integer.toString(position + 1));

            holder.tvDuration.setText(DateTimeUtils.stringForMillisecondTime(
                    MiscUtils.s2ms(item.getDuration()), true, true));

            // The checked row centres its duration and shows the delete button; other rows
            // left-align it and hide the button.
            if (lastCheck == position) {
                holder.tvDuration.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.deleteLayout.setVisibility(View.INVISIBLE);
                holder.tvDuration.setGravity(Gravity.LEFT);
            }

            // Only single-media scenes set the type icon here; for other scenes the holder keeps
            // its previous image.
            if (item.getAllMedia().size() == 1) {
                MediaObject mediaObject = item.getAllMedia().get(0);
                if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_video);
                } else {
                    // For a single non-video media, the listener decides between the text icon and
                    // the image icon.
                    boolean isExtPic = ((RVItemClickListener) mOnItemClickListener).isExtPic(position);
                    if (isExtPic) {
                        holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_text);
                    } else {
                        holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_image);
                    }
                }
            }
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the parent's context. Inflating with a null root means
        // the layout root's own layout parameters are not applied by the inflater.
        if (mInflater == null)
            mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.veliteuisdk_item_edit_priview, null);
        VH holder = new VH(view);

        // One listener serves as both click handler and tag, so onBindViewHolder can reach it and
        // set its position.
        ItemClickListener listener = new ItemClickListener();
        holder.extListItemView.setOnClickListener(listener);
        holder.extListItemView.setTag(listener);
        return holder;
    }

    /**
     * Looks up each child view once per inflated row.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public ExtListItemView extListItemView;
        public TextView tvItemNum;
        public ImageView ivType;
        public TextView tvDuration;
        public RelativeLayout deleteLayout;
        public View transitionLayout;
        public TextView tvTransitionTitle;

        public VH(View itemView) {
            super(itemView);
            extListItemView = Utils.$(itemView, R.id.ivItemExt);
            tvItemNum = Utils.$(itemView, R.id.tvItemNum1);
            ivType = Utils.$(itemView, R.id.ivItemType);
            tvDuration = Utils.$(itemView, R.id.tvDuration);
            deleteLayout = Utils.$(itemView, R.id.rlRemove);
            tvTransitionTitle = Utils.$(itemView, R.id.tvTransitionTitle);
            transitionLayout = Utils.$(itemView, R.id.transitionLayout);
        }

        public void hideTransition(boolean hide) {
            transitionLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Per-row callbacks beyond item click: tapping the transition label, tapping delete, and
     * asking whether a non-video item gets the text icon.
     */
    public interface RVItemClickListener<E> extends OnItemClickListener<E> {
        void onTransition(int position);

        void onDelete(int position);

        boolean isExtPic(int position);
    }
}
