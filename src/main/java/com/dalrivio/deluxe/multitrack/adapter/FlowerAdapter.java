package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alvaza.base.lib.utils.FileUtils;
import com.bumptech.glide.RequestManager;
import com.dalrivio.deluxe.multitrack.model.flower.Flower;

import java.util.List;

/**
 * The flower-text styles; a picked style not on disk is downloaded first and reported once it
 * is there.
 */
public class FlowerAdapter extends ItemDownAdapter<Flower> {
    public FlowerAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    public void addAll(List<Flower> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // The checked index is stored as given.
        lastCheck = checked;
        notifyDataSetChanged();
    }

    public void setIndex(int index) {
        setChecked(index);
    }

    /**
     * Checks the style with that id, or the first entry when none has it.
     */
    public void setCheckItem(String id) {
        int index = 0;
        for (int i = 0; i < mList.size(); i++) {
            // Either the id or the resource id counts as a match. A null id checks the first
            // entry.
            if (id != null && (id.equals(mList.get(i).getId()) || id.equals(mList.get(i).getResourceId()))) {
                index = i;
                break;
            }
        }
        setChecked(index);
    }

    private boolean isReady(Flower flower) {
        // A style with no URL is bundled and always ready. Otherwise its local file has to exist.
        return TextUtils.isEmpty(flower.getUrl()) || FileUtils.isExist(flower.getLocalPath());
    }

    private void startDown(int position) {
        Flower flower = mList.get(position);
        if (mDownList.contains(position)) {
            return;
        }
        download(position, flower.getUrl(), flower.getLocalPath(), (id, path) -> {
            endDown(id);
            // The style is reported only if it is still checked and the list still reaches that
            // position after the download.
            if (lastCheck == id && id < mList.size() && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(id, mList.get(id));
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Flower flower = mList.get(position);
        // A nonzero icon id is a drawable of the app; otherwise Glide loads the icon.
        if (flower.getIconId() != 0) {
            holder.mIcon.setImageResource(flower.getIconId());
        } else {
            mRequestManager.load(flower.getIcon()).into(holder.mIcon);
        }
        holder.mIcon.setChecked(position == lastCheck);
        holder.mLoadingView.setVisibility(mDownList.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            setChecked(pos);
            // Entry 0 is never downloaded and is reported at once. A style not yet on disk is
            // checked now and reported only after its download ends.
            if (pos > 0 && !isReady(mList.get(pos))) {
                startDown(pos);
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos, mList.get(pos));
            }
        });
    }
}
