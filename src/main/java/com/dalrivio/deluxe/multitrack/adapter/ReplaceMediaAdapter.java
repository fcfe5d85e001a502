/*
 * Lists template slots of type TypePip, TypeScene, TypeWater and TypeWord as thumbnails and tracks
 * the selected slot in the inherited lastCheck. The caller can swap the selected slot's media
 * through replace. Taps go through one OnItemClickListener per inflated view, kept as the view's
 * tag and given its position and border view on each bind. That listener forwards the tap to
 * OnReplaceMediaListener and then moves the selection. getCurrentMedia and replace both act on
 * lastCheck, which addStyles resets to -1, so they only take effect after a tap has selected a
 * row.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.listener.OnMultiClickListener;
import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceType;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;
import com.dalrivio.deluxe.multitrack.ui.edit.OriginView;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class ReplaceMediaAdapter extends BaseRVAdapter<ReplaceMediaAdapter.MediaHolder> {
    /**
     * Passed to GlideUtils.setCover as the rounded-corner value for every thumbnail.
     */
    private static final int ROUNDED_CORNER = 10;
    private final ArrayList<ReplaceMedia> mMediaList = new ArrayList<>();
    private final Context mContext;
    private final int mSize;
    private OnReplaceMediaListener mListener;
    private RequestManager mRequestManager;

    public ReplaceMediaAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        // 48dp converted through CoreUtils.dip2px, used as both the width and the height of each
        // thumbnail request.
        mSize = CoreUtils.dip2px(context, 48.0F);
        mRequestManager = requestManager;
    }

    public void addStyles(ArrayList<ReplaceMedia> items) {
        // The selection is cleared before loading so lastCheck never points at a row of the
        // previous list. No row is selected until the user taps one.
        lastCheck = -1;
        mMediaList.clear();
        if (null != items && items.size() > 0)
            mMediaList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the selected slot, or null when nothing is selected or lastCheck is outside the
     * list.
     */
    public ReplaceMedia getCurrentMedia() {
        if (lastCheck >= 0 && lastCheck < mMediaList.size())
            return mMediaList.get(lastCheck);
        return null;
    }

    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    /**
     * 替换当前选中项的媒体
     */
    public void replace(MediaObject mediaObject) {
        // Nothing happens when mediaObject is null or no slot is selected. Otherwise the selected
        // ReplaceMedia is updated in place, using the new media path as its cover, and the list
        // redraws so the thumbnail reloads.
        if (null != mediaObject && lastCheck >= 0 && lastCheck < mMediaList.size()) {
            ReplaceMedia media = mMediaList.get(lastCheck);
            media.setMediaObject(mediaObject);
            media.setCover(mediaObject.getMediaPath());
            notifyDataSetChanged();
        }
    }

    public void setListener(OnReplaceMediaListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        ((OnItemClickListener) holder.itemView.getTag()).setPosition(holder.mBorder, position);

        // Reset first because a recycled view may have been hidden by the branch for other types
        // below.
        holder.itemView.setVisibility(View.VISIBLE);
        ReplaceMedia media = mMediaList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, media.getCover(),
                false, mSize, mSize, ROUNDED_CORNER);
        ReplaceType type = media.getMediaType();

        if (type == ReplaceType.TypePip || type == ReplaceType.TypeScene || type == ReplaceType.TypeWater) {
            holder.mTvWord.setVisibility(View.GONE);
            // The selected slot hides its duration. Other slots show it to one decimal with an s
            // suffix, so a ms2s result of 2.5 shows as 2.5s.
            holder.mTvTime.setVisibility(lastCheck == position ? View.GONE : View.VISIBLE);
            holder.mTvTime.setText(String.format(Locale.CHINA, "%.1fs", (Utils.ms2s(media.getDuration()))));
            holder.mIvType.setVisibility(View.VISIBLE);
            LockingType lockingType = media.getLockingType();
            if (lockingType == LockingType.LockingImage) {//锁定图片
                holder.mIvType.setVisibility(View.VISIBLE);
                holder.mIvType.setImageResource(R.drawable.aaj);
            } else if (lockingType == LockingType.LockingVideo) {//锁定视频
                holder.mIvType.setVisibility(View.VISIBLE);
                holder.mIvType.setImageResource(R.drawable.aal);
            } else {//未锁定
                holder.mIvType.setVisibility(View.GONE);
            }

            // Locked slots always show the edit icon, with one drawable when selected and another
            // when not. Unlocked slots show a third drawable, and only while selected.
            if (media.isLocking()) {
                if (lastCheck == position)
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.aw2);
                else
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.aw3);
                holder.mIvEdit.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.atm);
                holder.mIvEdit.setVisibility(lastCheck == position ? View.VISIBLE : View.GONE);
            }
            holder.mBorder.setSelected(lastCheck == position);

        } else if (type == ReplaceType.TypeWord) {
            // Text slots show their text instead of a duration, hidden while the slot is selected,
            // and never show a type badge.
            holder.mTvWord.setVisibility(lastCheck == position ? View.GONE : View.VISIBLE);
            holder.mTvWord.setText(media.getText());
            holder.mTvTime.setVisibility(View.GONE);
            holder.mIvType.setVisibility(View.GONE);

            if (media.isLocking()) {
                if (lastCheck == position)
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.aw2);
                else
                    GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.aw3);
                holder.mIvEdit.setVisibility(View.VISIBLE);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIvEdit, R.drawable.atm);
                holder.mIvEdit.setVisibility(lastCheck == position ? View.VISIBLE : View.GONE);
            }
            holder.mBorder.setSelected(lastCheck == position);
        } else {
            // Any other type keeps its space in the list but draws nothing.
            holder.itemView.setVisibility(View.INVISIBLE);
        }

        // The label depends only on the type. Other types get null so a recycled row does not keep
        // an old label.
        if (type == ReplaceType.TypeScene) {
            holder.mTvType.setText(mContext.getString(R.string.a_k));
        } else if (type == ReplaceType.TypePip) {
            holder.mTvType.setText(mContext.getString(R.string.om));
        } else if (type == ReplaceType.TypeWater) {
            holder.mTvType.setText(mContext.getString(R.string.p8));
        } else {
            holder.mTvType.setText(null);
        }

        // Positions are shown counting from 1.
        holder.mTvPosition.setText(String.valueOf(position + 1));
        // A positive group shows a dot coloured by TemplateUtils.getGroupColor. A group of 0 or
        // less hides the dot but keeps its space.
        if (media.getGroup() > 0) {
            holder.mOriginView.setColor(TemplateUtils.getGroupColor(media.getGroup()));
            holder.mOriginView.setVisibility(View.VISIBLE);
        } else {
            holder.mOriginView.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One click listener per inflated view, reused across binds through the view tag.
        View view = GeneralHelpers.inflateLayout(parent, R.layout.jd, parent, false);
        OnItemClickListener clickListener = new OnItemClickListener();
        view.setOnClickListener(clickListener);
        view.setTag(clickListener);
        return new MediaHolder(view);
    }

    public interface OnReplaceMediaListener {
        /**
         * 媒体item点击监听
         */
        void onClick(View view, int position, ReplaceMedia media);

    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorder;
        public ImageView mIvIcon;
        public ImageView mIvEdit;
        public TextView mTvWord;
        public TextView mTvTime;
        public TextView mTvType;
        public ImageView mIvType;
        public OriginView mOriginView;
        public TextView mTvPosition;

        public MediaHolder(View view) {
            super(view);
            mBorder = view.findViewById(com.dalrivio.lite.R.id.item_border);
            mIvIcon = view.findViewById(R.id.a7p);
            mIvEdit = view.findViewById(R.id.a80);

            mTvWord = view.findViewById(R.id.bht);

            mTvType = view.findViewById(R.id.bhe);
            mTvTime = view.findViewById(R.id.bh5);
            mIvType = view.findViewById(R.id.a_x);
            mOriginView = view.findViewById(R.id.alr);
            mTvPosition = view.findViewById(R.id.bfl);
        }
    }

    /**
     * Per-view click handler. Its position and view come from the latest setPosition call made
     * during binding.
     */
    public class OnItemClickListener extends OnMultiClickListener {
        private int position;
        private View view;

        @Override
        public void onSingleClick(View v) {
            // The callback runs before lastCheck moves. It receives the row's mBorder view, and
            // getCurrentMedia still returns the previous selection at that point.
            if (null != mListener)
                mListener.onClick(view, position, mMediaList.get(position));
            if (lastCheck != this.position) {
                lastCheck = position;
            }
            // Redraws every row, even when the tapped row was already selected.
            notifyDataSetChanged();
        }

        public void setPosition(View v, int position) {
            this.position = position;
            this.view = v;
        }
    }
}
