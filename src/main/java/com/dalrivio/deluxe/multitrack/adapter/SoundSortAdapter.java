/*
 * Shows a row of category tabs, each labelled with its IMusicApi menu text, and highlights the one
 * at lastCheck. The checked tab is drawn yellow (#ffd500) and the others white. Each bind attaches
 * a new SoundSortItemClickListener carrying this adapter and the row position. Both addIdList and
 * setCheck change the checked tab and redraw every row.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.model.IMusicApi;

import app.util.helpers.GeneralHelpers;
import app.listeners.SoundSortItemClickListener;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SoundSortAdapter extends BaseRVAdapter<SoundSortAdapter.SoundSortHolder> {
    private final ArrayList<IMusicApi> mSortIdList = new ArrayList<>();

    public void addIdList(ArrayList<IMusicApi> list) {
        mSortIdList.clear();
        // The first tab becomes checked on each new list. An empty list clears the rows.
        lastCheck = 0;
        if (null != list && list.size() > 0) {
            mSortIdList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSortIdList.size();
    }

    /**
     * Moves the highlight to pos. It does no range check, so an out-of-range pos leaves no tab
     * highlighted.
     */
    public void setCheck(int pos) {
        lastCheck = pos;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public SoundSortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SoundSortHolder(GeneralHelpers.inflateLayout(parent, R.layout.ju, parent, false));
    }

    @Override
    public void onBindViewHolder(SoundSortHolder holder, int position) {
        holder.mTvName.setText(mSortIdList.get(position).getMenu());
        if (position == lastCheck) {
            holder.mTvName.setTextColor(Color.parseColor("#ffd500"));
        } else {
            holder.mTvName.setTextColor(Color.WHITE);
        }
        // A new listener is bound with the current position each time the row is bound.
        holder.mTvName.setOnClickListener(new SoundSortItemClickListener(this, position));
    }

    public static class SoundSortHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;

        public SoundSortHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.bf4);
        }
    }
}
