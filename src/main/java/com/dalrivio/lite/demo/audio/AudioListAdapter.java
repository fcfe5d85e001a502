/*
 * Shows recordings in a RecyclerView, one row per item with its name and formatted duration. Each
 * row carries its own click listener, kept as the view tag. Binding updates that listener's
 * position, so a click reports the position and item to the inherited item-click listener and
 * records it as the last checked row. addAll replaces the whole data set and redraws.
 */
package com.dalrivio.lite.demo.audio;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.audio.bean.RecordAudioInfo;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.publik.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends BaseRVAdapter<AudioListAdapter.ViewHolder> {
    private String TAG = "AEModeAdapter";
    private LayoutInflater mLayoutInflater;
    /**
     * The adapter's own copy. addAll copies references from the caller's list, so later changes to
     * that list show only after another addAll.
     */
    private List<RecordAudioInfo> list;
    public Resources mResources;

    public AudioListAdapter(Context context) {
        mResources = context.getResources();
        list = new ArrayList<RecordAudioInfo>();
    }

    /**
     * Clears first, so a null or empty argument empties the adapter. notifyDataSetChanged redraws
     * in every case.
     */
    public void addAll(List<RecordAudioInfo> datas) {
        list.clear();
        if (datas != null && datas.size() > 0) {
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public RecordAudioInfo getItem(int position) {
        // Returns null for any position outside 0..size-1, for example -1 or size, instead of
        // throwing.
        if (position >= 0 && position <= getItemCount() - 1) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the data without notifying, so the view is not told the rows are gone.
     */
    public void recycle() {
        list.clear();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener was attached in onCreateViewHolder. Resetting its position here keeps a
        // click matched to the item now bound.
        ViewClickListener viewClickListener = (ViewClickListener) holder.itemView.getTag();
        viewClickListener.setPosition(position);
        RecordAudioInfo item = list.get(position);
        holder.mText.setText(item.getName());
        // The formatted time gets a leading space before it is filled into the string resource's
        // placeholder.
        holder.tvDuration.setText(mResources.getString(R.string.velite_audio_duration,
                " " + DateTimeUtils.stringForMillisecondTime(item.getDuration(), true, true)));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (mLayoutInflater == null) {
            // Created lazily from the first parent's context and reused for every later row.
            mLayoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View itemView = mLayoutInflater.inflate(R.layout.velite_item_audio_list_layout, viewGroup, false);
        ViewClickListener viewClickListener = new ViewClickListener();
        itemView.setOnClickListener(viewClickListener);
        // Stored as the tag so onBindViewHolder can find the listener and set its position.
        itemView.setTag(viewClickListener);
        return new ViewHolder(itemView);
    }


    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type, so a holder made for one position is never
        // reused for another.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mText;
        public TextView tvDuration;


        public ViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.tvName);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
        }

    }

    public class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View v) {
            // position is the value set in onBindViewHolder. getItem returns null if the data
            // changed and it is now out of range.
            lastCheck = position;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
        }
    }
}
