/*
 * Lists MO items with thumbnails from an IThumb keyed by style id, checking the row at the
 * inherited lastCheck. An item's OSD flag is on when the inherited mProgress lies within its start
 * and end. addAll replaces the contents, and setChecked(MOInfo) moves the check by id.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.ExtTextView;
import com.dalrivio.lite.R;
import com.dalrivio.lite.ui.OSDCheckSimpleView;
import com.dalrivio.publik.adapter.BaseScrollAdapter;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.publik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;

public class OSDMOAdapter extends BaseScrollAdapter<MOInfo, OSDMOAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private IThumb mThumb;
    private String TAG = "MOAdapter";

    public OSDMOAdapter(Context context) {
        list = new ArrayList<>();
    }


    /**
     * uriInfos must not be null. The list and mBackup are both emptied before the new items are
     * copied in, and index becomes the checked row.
     */
    public void addAll(ArrayList<MOInfo> uriInfos, int index) {
        new ArrayList();
        list.clear();
        mBackup.clear();
        list.addAll(uriInfos);

        lastCheck = index;
        notifyDataSetChanged();
    }

    public class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View v) {
            // Only a change of row is handled; a full refresh then moves the check mark.
            if (lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }




    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public OSDCheckSimpleView mImageView;
        public ExtTextView edText;


        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_item_image);
            edText = itemView.findViewById(R.id.edText);
            // The text field is hidden for every row.
            edText.setVisibility(View.GONE);
        }
    }



    /**
     * Looks the item up by id and passes the index to the inherited setChecked(int) only when it
     * differs from lastCheck.
     */
    public void setChecked(MOInfo item) {
        int index = Utils.getIndex(list, item.getId());
        if (lastCheck != index)
            setChecked(index);
    }

    /**
     * Must be set before any row is bound, since binding calls it for every row.
     */
    public void setThumb(IThumb thumb) {
        mThumb = thumb;
    }

    public interface IThumb {
        @DrawableRes
        int getThumb(int moid);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewClickListener tag = (ViewClickListener) holder.itemView.getTag();
        tag.setPosition(position);

        MOInfo moInfo = getItem(position);
        GlideUtils.setCover(holder.mImageView, mThumb.getThumb(moInfo.getStyleId()));
        holder.mImageView.setChecked(position == lastCheck);
        // Both bounds are inclusive: with start 1000, end 3000 and mProgress 3000, the flag is on.
        // Outside the range only the flag is cleared, and visibility is left as it was.
        if(moInfo.getStart()<= mProgress&&moInfo.getEnd()>=mProgress) {
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mImageView.setOsd(true);
        }else{
            holder.mImageView.setOsd(false);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflater is created once from the first parent and reused.
        if (mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(parent.getContext());

        View inflate = mLayoutInflater.inflate(R.layout.veliteuisdk_item_mo_tool_layout, parent, false);
        ViewClickListener tag = new ViewClickListener();
        inflate.setOnClickListener(tag);
        inflate.setTag(tag);

        return new ViewHolder(inflate);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
