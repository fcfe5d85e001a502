/*
 * Shows a selectable list of drawable resources, one icon per entry, and keeps the selected
 * position in the inherited lastCheck. A tap sets the selection, passes only the index to this
 * class's own click listener, and redraws all rows so that only the tapped icon is drawn selected.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 画面比例列表适配器
 */
public class ProportionAdapter extends BaseRVAdapter<ProportionAdapter.ViewHolder> {
    private Context mContext;
    public ArrayList<Integer> mProportion = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ProportionAdapter(Context context, ArrayList<Integer> arr) {
        mContext = context;
        mProportion.clear();
        // Keeps the caller's list itself rather than a copy, so later changes to arr appear here
        // once the adapter is notified.
        mProportion = arr;
    }

    @Override
    public int getItemCount() {
        return mProportion.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each Integer in the list is used as a drawable resource id for the icon background.
        holder.mIcon.setBackgroundResource(mProportion.get(position));
        holder.mIcon.setSelected(lastCheck == position);
        // A new listener is attached on every bind and captures the bound position. For example,
        // with lastCheck 0, tapping row 2 sets lastCheck to 2 and passes 2 with a null item to the
        // listener. The full redraw then clears row 0's selected state.
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCheck = position;
                if (null != mOnItemClickListener)
                    mOnItemClickListener.onItemClick(lastCheck, null);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.jo, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.icon);
        }
    }
}
