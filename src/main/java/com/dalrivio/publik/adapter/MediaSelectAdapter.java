/*
 * Shows gallery images and videos from ImageItem entries as square cells with a thumbnail, a
 * shortened name, a duration for videos and a two-digit selection number. addAll fills the list;
 * when the IAdapterListener reports append mode and text is not hidden, it first adds a null
 * entry, which binds to a fixed picture and ignores taps. Thumbnails come from the
 * GalleryImageFetcher given at construction until recycle() drops it. Tapping a cell toggles its
 * selected flag, numbers it from IAdapterListener.getNum() and reports the change through
 * ClickListener. IAdapterListener must be set before addAll or any selecting tap, since both call
 * it.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.gallery.IVideo;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.model.ImageItem;
import com.dalrivio.publik.ui.ExtImageView;
import com.dalrivio.publik.utils.DateTimeUtils;

import app.util.helpers.GeneralHelpers;
import app.ui.listeners.EditClickListener;
import app.ui.listeners.HideVideoNameListener;
import app.ui.listeners.HideVideoNameOnSuccess;

import java.util.ArrayList;

public class MediaSelectAdapter extends RecyclerView.Adapter<MediaSelectAdapter.ViewHolder> {
    private ClickListener mListener;
    public IAdapterListener mIAdapterListener;
    private ArrayList<ImageItem> mArrImageItems;
    private GalleryImageFetcher mGifVideoThumbnail;
    private Context mContext;
    /**
     * When true, thumbnails are loaded even for items whose image reports itself invalid.
     */
    private boolean misVideoConvertSelect = false;
    /**
     * When true, addAll never adds the leading null entry.
     */
    private boolean bHideText;

    public MediaSelectAdapter(Context context, GalleryImageFetcher gifVideoThumbnail, boolean bHideText) {
        mContext = context;
        mGifVideoThumbnail = gifVideoThumbnail;
        this.mArrImageItems = new ArrayList<>();
        this.bHideText = bHideText;
    }

    public void addAll(ArrayList<ImageItem> mArrImageItems) {
        this.mArrImageItems.clear();
        // The null entry takes index 0, so every real item sits one position later than in the
        // passed list.
        if (mIAdapterListener.isAppend() && !bHideText) {
            this.mArrImageItems.add(null);
        }
        this.mArrImageItems.addAll(mArrImageItems);
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty list without a notify call, so the caller must refresh the view itself.
     */
    public void clear() {

        if (mArrImageItems != null) {

            mArrImageItems.clear();
            mArrImageItems = null;
        }
        mArrImageItems = new ArrayList<>();

    }

    @Override
    public int getItemCount() {
        return mArrImageItems == null ? 0 : mArrImageItems.size();
    }

    /**
     * Once the fetcher is dropped, later binds skip thumbnail loading.
     */
    public void recycle() {
        mGifVideoThumbnail = null;
    }

    public void setIAdapterListener(IAdapterListener listener) {
        mIAdapterListener = listener;
    }

    public void setListener(ClickListener listener) {
        this.mListener = listener;
    }

    public void setVideoConvertSelect(boolean videoConvertSelect) {
        misVideoConvertSelect = videoConvertSelect;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final ImageItem item = mArrImageItems.get(position);
        if (null != item) {
            String videoName = item.image.getDisplayName();
            holder.tvVideoName.setVisibility(View.VISIBLE);
            // Names longer than 9 characters are shortened. A leading dot is dropped first. Then,
            // if the first dot sits at index 2 or later, the name becomes its first two
            // characters, "...", and everything from two characters before that dot. For example,
            // "holiday_clip.mp4" has its dot at index 12, giving "ho...ip.mp4".
            if (videoName != null && videoName.length() > 9) {
                if (videoName.startsWith(".")) {
                    videoName = videoName.substring(1);
                }
                if (videoName.indexOf(".") >= 2) {
                    videoName = String.format("%s...%s", videoName.substring(0, 2), videoName.substring(videoName.indexOf(".") - 2));
                }
                holder.tvVideoName.setText(videoName);
            } else {
                holder.tvVideoName.setText(videoName);
            }
            if (item.image.isValid() || misVideoConvertSelect) {
                //加载略缩图UI相关
                if (null != mGifVideoThumbnail) {
                    // The tag holds the image this view last loaded. A rebind of the same image
                    // passes HideVideoNameOnSuccess; a new image passes HideVideoNameListener and
                    // is recorded as the tag.
                    if (item.image.equals(holder.thumbnail.getTag())) {
                        mGifVideoThumbnail.loadImage(item.image, holder.thumbnail, new HideVideoNameOnSuccess(holder));
                    } else {
                        mGifVideoThumbnail.loadImage(item.image, holder.thumbnail, new HideVideoNameListener(holder));
                        holder.thumbnail.setTag(item.image);
                    }
                }
            } else {
                // An invalid item outside convert-select mode gets a failure picture chosen by
                // whether it is a video.
                if (item.image instanceof IVideo) {
                    holder.thumbnail.setImageResource(R.drawable.vepub_gallery_video_failed);
                } else {
                    holder.thumbnail.setImageResource(R.drawable.vepub_gallery_image_failed);
                }
            }

            if (item.image instanceof IVideo) {
                holder.btnAdd.setBackgroundResource(R.drawable.ic_vector_select_video);
                holder.tvDuration.setVisibility(View.VISIBLE);
                // The duration is cast to int before formatting.
                holder.tvDuration.setText(DateTimeUtils.stringForTime((int) ((IVideo) item.image).getDuration()));
            } else {
                holder.btnAdd.setBackgroundResource(R.drawable.ic_vector_select_image);
                holder.tvDuration.setVisibility(View.GONE);
                holder.tvDuration.setText(null);
            }

            // The number badge shows only for selected items outside replace-layer mode. Single
            // digits are zero-padded, so 3 reads "03" while 12 stays "12".
            if (item.selected && !mIAdapterListener.isReplaceLayer()) {
                holder.mRvNum.setVisibility(View.VISIBLE);
                String num = String.valueOf(item.position);
                if (num.length() < 2) {
                    num = GeneralHelpers.concatTwoStrings("0", num);
                }
                holder.mTvNum.setText(num);
            } else {
                holder.mRvNum.setVisibility(View.GONE);
            }
        } else {
            // The null leading entry shows a fixed picture and no duration.
            holder.thumbnail.setImageResource(R.drawable.vepub_word_broad);
            holder.tvDuration.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.th_view_select_photo_list_item, null);
        return new ViewHolder(view);
    }

    public interface ClickListener {
        void onAdd(ImageItem bean);

        void onRemove(ImageItem bean);
    }

    public interface IAdapterListener {
        void onAdd(ImageItem bean);

        void onRemove(ImageItem bean);

        void onEdit(int index);

        boolean isShowAddBtn();

        /**
         * When true, and text is not hidden, addAll puts a null entry first.
         */
        boolean isAppend();

        /* 更换图层操作*/
        boolean isReplaceLayer();

        /**
         * The click handler treats -1 as no numbering, and otherwise gives a newly selected item
         * getNum() + 1.
         */
        int getNum();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final PreviewFrameLayout pflConvertView;
        //缩略图ImageView
        private final ImageView thumbnail;
        //添加照片的按钮
        private final ExtImageView btnAdd;
        //视频时长
        private final TextView tvDuration;
        //视频名称
        public final TextView tvVideoName;
        // 序号
        private final TextView mTvNum;
        private final RelativeLayout mRvNum;
        /**
         * Gives code that holds only a ViewHolder a reference to the enclosing adapter.
         */
        public final MediaSelectAdapter adapter = MediaSelectAdapter.this;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            pflConvertView = itemView.findViewById(R.id.epfl_container);
            thumbnail = itemView.findViewById(R.id.ivPhotoListThumbnail);
            btnAdd = itemView.findViewById(R.id.part_add);
            btnAdd.setRepeatClickIntervalTime(800);
            tvDuration = itemView.findViewById(R.id.ivVideoDur);
            mTvNum = itemView.findViewById(R.id.tv_num);
            tvVideoName = itemView.findViewById(R.id.tvVideoName);
            mRvNum = itemView.findViewById(R.id.rl_num);

            btnAdd.setOnClickListener(new EditClickListener(this));
            pflConvertView.setAspectRatio(1);
            // Taps on the cell toggle selection. NO_POSITION (-1) and the null leading entry are
            // ignored.
            pflConvertView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos >= 0 && mArrImageItems.get(pos) != null) {
                    ImageItem item =
                            mArrImageItems.get(pos);
                    // Deselecting hides this badge at once, reports onRemove, then refreshes every
                    // row.
                    if (item.selected) {
                        item.selected = false;
                        mRvNum.setVisibility(View.GONE);
                        if (null != mListener) {
                            mListener.onRemove(mArrImageItems.get(pos));
                        }
                        notifyDataSetChanged();
                    } else {
                        item.selected = true;
                        // Java groups this condition as (listener set and replacing a layer) or
                        // getNum() != -1. So the badge appears in replace-layer mode, or whenever
                        // getNum() is not -1.
                        if (null != mIAdapterListener && mIAdapterListener.isReplaceLayer()
                                || mIAdapterListener.getNum() != -1) {
                            if (!mIAdapterListener.isReplaceLayer()) {
                                // Outside replace-layer mode the item is numbered one past
                                // getNum(), so 4 gives position 5, shown as "05". Only this row is
                                // updated; no refresh follows.
                                String num = String.valueOf(item.position = mIAdapterListener.getNum() + 1);
                                if (num.length() < 2) {
                                    num = GeneralHelpers.concatTwoStrings("0", num);
                                }
                                mTvNum.setText(num);
                            }
                            mRvNum.setVisibility(View.VISIBLE);
                        }
                        if (null != mListener) {
                            mListener.onAdd(mArrImageItems.get(pos));
                        }
                    }
                }
            });
        }
    }
}
