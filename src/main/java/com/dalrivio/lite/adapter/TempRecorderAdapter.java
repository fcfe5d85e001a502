/*
 * Shows recording templates with an icon, a name and a download badge. One shared
 * download_progress is drawn only on the row at the inherited lastCheck, and every other row shows
 * 0. The download callbacks set lastCheck and this value, and binding reads them. Taps go through
 * onClickItem, which ignores the current row, taps within one second of the last accepted one, and
 * items still downloading. mLastSelectView lets a tap uncheck the old icon without a full refresh.
 */
package com.dalrivio.lite.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 视频拍摄模板适配
 */

public class TempRecorderAdapter extends BaseRVAdapter<TempRecorderAdapter.ImageHolder> {
    private ArrayList<AETemplateInfo> mAEDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private long mLastClickTime = 0;
    /**
     * Icon checked last, kept so a new tap can uncheck it at once.
     */
    private ExtRoundRectSimpleDraweeView mLastSelectView;//缓存上次选中的view
    /**
     * Starts at 100 (no download shown), becomes 1 at start, follows progress, and returns to 0 on
     * end or failure.
     */
    private int download_progress = 100;

    public void addAEData(List<AETemplateInfo> datas) {
        mAEDatas.clear();
        if (datas != null && datas.size() > 0) {
            mAEDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    private void onClickItem(int position) {
        // Without a listener nothing happens, and lastCheck is left unchanged too.
        if (mOnItemClickListener != null) {
            AETemplateInfo item = getItem(position);
            if (position != lastCheck) {
                // Only accepted taps update mLastClickTime. For example, taps at 5000 and 5800
                // differ by 800, so the second is dropped.
                if (System.currentTimeMillis() - mLastClickTime > 1000) {
                    if (!item.isDownLoading()) {
                        lastCheck = position;
                        mOnItemClickListener.onItemClick(position, item);
                        mLastClickTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    public AETemplateInfo getItem(int position) {
        // No range check: position must be inside the list.
        return mAEDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mAEDatas.size();
    }

    //----------------下载----------------
    public void setdownStart(int position) {
        AETemplateInfo item = getItem(position);
        // Marks the item as downloading so onClickItem ignores it. A progress of 1 hides the badge
        // and starts the ring.
        item.setDownLoading(true);
        lastCheck = position;
        download_progress = 1;
        notifyDataSetChanged();
    }

    public void setdownProgress(int position, int progress) {
        lastCheck = position;
        download_progress = progress;
        // The non-empty payload makes only this row's progress rebind.
        notifyItemRangeChanged(position, 1, "" + position);
    }

    public void setdownEnd(int position) {
        AETemplateInfo item = getItem(position);
        item.setDownLoading(false);
        lastCheck = position;
        download_progress = 0;
        notifyDataSetChanged();
    }

    public void setdownFailed(int position) {
        AETemplateInfo item = getItem(position);
        item.setDownLoading(false);
        lastCheck = position;
        download_progress = 0;
        notifyDataSetChanged();
    }

    public void upItem(AETemplateInfo item, int position) {
        // Replaces the item at position, which must already exist.
        mAEDatas.set(position, item);
        notifyDataSetChanged();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ExtRoundRectSimpleDraweeView mIvIcon;
        public PreviewFrameLayout mFrameLayout;
        public TextView mText;
        private ImageView mIvDown;

        public ImageHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.tvItemCaption);
            mIvDown = itemView.findViewById(R.id.iv_down);
            mIvIcon = itemView.findViewById(R.id.ivItemImage2);
            mFrameLayout = itemView.findViewById(R.id.pfl);
            // A ratio of 1 keeps each cell square.
            mFrameLayout.setAspectRatio(1);
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        final View inflate = mInflater.inflate(R.layout.veliteuisdk_item_recorder_temp, parent, false);
        return new ImageHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, final int position) {
        AETemplateInfo item = getItem(position);
        // A null entry leaves the recycled view as it was.
        if (item == null)
            return;
        GlideUtils.setCover(holder.mIvIcon, item.getIconPath());
        holder.mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(position);
            }
        });
        holder.mText.setText(item.getName());
        if (TextUtils.isEmpty(item.getDataPath())) {
            // For the lastCheck row with no data path, any progress other than 100 hides the
            // badge, including 0 after an end or failure.
            if (lastCheck == position && download_progress != 100) {
                holder.mIvDown.setVisibility(View.GONE);
            } else {
                holder.mIvDown.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mIvDown.setVisibility(View.GONE);
        }

        holder.mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the tapped icon right away and unchecks the previous one, then passes the
                // tap to onClickItem.
                ExtRoundRectSimpleDraweeView icon = (ExtRoundRectSimpleDraweeView) v;
                icon.setChecked(true);
                if (mLastSelectView != null && mLastSelectView != icon) {
                    mLastSelectView.setChecked(false);
                }
                mLastSelectView = icon;
                onClickItem(position);
            }
        });
        if (position == lastCheck) {
            holder.mIvIcon.setChecked(true);
            // Caches the checked icon during binding so the next tap can uncheck it.
            mLastSelectView = holder.mIvIcon;
        } else {
            holder.mIvIcon.setChecked(false);
        }
        updateCheckProgress(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position, @NonNull List<Object> payloads) {
        // A payload refreshes only the progress; without one, binding is left to the superclass.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateCheckProgress(holder, position);
        }
    }

    private void updateCheckProgress(ImageHolder holder, int position) {
        if (position == lastCheck) {
            holder.mIvIcon.setProgress(download_progress);
        } else {
            holder.mIvIcon.setProgress(0);
        }
    }
}
