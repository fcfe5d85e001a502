package com.dalrivio.lite.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalrivio.deluxe.multitrack.adapter.BaseRVAdapter.ItemHolder;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture styles (the picture editor's stickers) as thumbnails; a tap checks one and hands it to
 * the listener.
 */
public class ImageAdapter extends BaseRVAdapter<ItemHolder> {
    private final List<IStyle> mList = new ArrayList<>();

    public ImageAdapter(Context context) {
        mContext = context;
    }

    public void addAll(List<IStyle> list, int checked) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // checked is taken as given and is not tested against the new list; -1 checks none.
        lastCheck = checked;
        notifyDataSetChanged();
    }

    /**
     * Checks the item at that position (-1 checks none).
     */
    public void setCheck(int position) {
        setChecked(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        IStyle item = mList.get(position);
        // A bundled drawable wins over the path; 0 means the style has none.
        if (item.getDrawableId() != 0) {
            GlideUtils.setCover(holder.mIcon, item.getDrawableId());
        } else {
            GlideUtils.setCover(holder.mIcon, item.getGlidePath());
        }
        holder.mText.setText(item.getName());
        holder.mIcon.setChecked(position == lastCheck);
        holder.itemView.setOnClickListener(v -> {
            // The bound position can be stale by the time of the tap, so the current adapter
            // position is read; -1 means the row is being removed.
            int pos = holder.getAdapterPosition();
            // A tap on the checked item is ignored unless repeat clicks are enabled.
            if (pos < 0 || pos >= mList.size() || (pos == lastCheck && !enableRepeatClick)) {
                return;
            }
            setChecked(pos);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(pos, mList.get(pos));
            }
        });
    }
}
