/*
 * Lists voice effects by name and keeps one selected, marking it with a selected border and a
 * separate background color. Each row view gets one click listener when it is created, stored in
 * the view's tag. Binding updates that listener's position, so a recycled view always reports the
 * row it now shows.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.MusicEffectInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class VoiceChangerAdapter extends BaseRVAdapter<VoiceChangerAdapter.VoiceHolder> {
    private LayoutInflater mLayoutInflater;
    private final List<MusicEffectInfo> mList = new ArrayList<>();
    private final Context mContext;

    /**
     * The given position becomes the selection without a range check. A null list leaves the
     * adapter empty.
     */
    public void addData(ArrayList<MusicEffectInfo> list, int position) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }

        lastCheck = position;
        notifyDataSetChanged();
    }

    public VoiceChangerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceHolder holder, int position) {
        // onCreateViewHolder sets this tag on every view it creates, so the cast holds for all
        // holders this adapter makes.
        BaseItemClickListener baseItemClickListener = (BaseItemClickListener) holder.itemView.getTag();
        baseItemClickListener.setPosition(position);

        MusicEffectInfo info = mList.get(position);
        CharSequence charSequence = info.getText();
        holder.mTvName.setText(charSequence);
        holder.mBorder.setSelected(lastCheck == position);
        // Selected rows use one color resource and all other rows another. Both branches set a
        // color because recycled views keep their previous one.
        if (lastCheck == position) {
            holder.mBorder.setBackColor(ContextCompat.getColor(mContext, R.color.g7));
        } else {
            holder.mBorder.setBackColor(ContextCompat.getColor(mContext, R.color.b1));
        }
    }

    @NonNull
    @Override
    public VoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and then reused.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mLayoutInflater.inflate(R.layout.jg, parent, false);
        BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // position is the listener's own field, set during binding. A repeat click on the
                // selected row is ignored unless enableRepeatClick is set. Otherwise the selection
                // moves, all rows redraw, and the listener gets the item at that position.
                if (lastCheck == position && !enableRepeatClick) {
                    return;
                }
                lastCheck = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        };

        view.setOnClickListener(baseItemClickListener);
        view.setTag(baseItemClickListener);
        VoiceHolder holder = new VoiceHolder(view);

        return holder;
    }

    public class VoiceHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public ExtListItemStyle mBorder;

        public VoiceHolder(View itemView) {
            super(itemView);
            mTvName = $(itemView, R.id.bf4);
            mBorder = $(itemView, com.dalrivio.lite.R.id.item_border);
        }
    }
}
