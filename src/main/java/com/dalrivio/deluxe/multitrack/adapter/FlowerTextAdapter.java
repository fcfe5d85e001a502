/*
 * Shows flower-text styles as a list of clickable icons with one selected entry. addAll,
 * setCheckItem and setIndex change the selection held in the inherited lastCheck and refresh the
 * list. onBindViewHolder loads each icon from a URL string or a resource id and marks the selected
 * row with its border state and a distinct background color. Clicks go through a listener stored
 * on each icon's tag and report the clicked item to the inherited item listener.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.FlowerTextInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 花字
 */
public class FlowerTextAdapter extends BaseRVAdapter<FlowerTextAdapter.EffectsHolder> {

    private final ArrayList<FlowerTextInfo> mFlowerTextList = new ArrayList<>();
    private RequestManager mRequestManager;
    private final Context mContext;

    public static class EffectsHolder extends RecyclerView.ViewHolder {
        public ImageView mIvIcon;
        public ExtListItemStyle mBorderView;

        public EffectsHolder(View itemView) {
            super(itemView);
            mIvIcon = Utils.$(itemView, com.dalrivio.lite.R.id.iv_icon);
            mBorderView = Utils.$(itemView, com.dalrivio.lite.R.id.item_border);
        }
    }

    public FlowerTextAdapter(Context contxt, RequestManager requestManager) {
        mContext = contxt;
        mRequestManager = requestManager;
    }

    /**
     * Replaces the styles and selects index; a null or empty list leaves the adapter empty, and
     * index is not range checked here.
     */
    public void addAll(ArrayList<FlowerTextInfo> list, int index) {
        mFlowerTextList.clear();
        if (null != list && list.size() > 0)
            mFlowerTextList.addAll(list);
        lastCheck = index;
        notifyDataSetChanged();
    }


    /**
     * Returns null for any position outside 0 to size minus 1.
     */
    public FlowerTextInfo getItem(int position) {
        if (position >= 0 && position <= getItemCount() - 1) {
            return mFlowerTextList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mFlowerTextList.size();
    }

    /**
     * Selects the first style whose id equals id; if none matches, the selection and display stay
     * unchanged.
     */
    public void setCheckItem(int id) {
        for (int i = 0; i < mFlowerTextList.size(); i++) {
            if (id == mFlowerTextList.get(i).getId()) {
                lastCheck = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Refreshes only when the position actually changes.
     */
    public void setIndex(int position) {
        if (position != lastCheck) {
            lastCheck = position;
            notifyDataSetChanged();
        }
    }


    @Override
    @NonNull
    public EffectsHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = GeneralHelpers.inflateLayout(parent, R.layout.iz, parent, false);
        EffectsHolder holder = new EffectsHolder(view);
        // Attached to the icon rather than the whole item view. enableRepeatClick is reset after
        // the one click it allows, so a repeat selection of the same row must be enabled again
        // each time.
        BaseItemClickListener onClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    enableRepeatClick = false;
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                    notifyDataSetChanged();
                }
            }
        };
        holder.mIvIcon.setOnClickListener(onClickListener);
        holder.mIvIcon.setTag(onClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(EffectsHolder holder, int position) {
        ((BaseItemClickListener)holder.mIvIcon.getTag()).setPosition(position);
        FlowerTextInfo info = mFlowerTextList.get(position);
        // An empty icon string falls back to the bundled resource id.
        if(TextUtils.isEmpty(info.getIcon())) {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, info.getIconId());
        }else {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, info.getIcon());
        }
        holder.mBorderView.setSelected(lastCheck == position);
        if (lastCheck == position) {
            holder.mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.g7));
        } else {
            holder.mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.b1));
        }
    }

}
