/*
 * Shows a list of strings as clickable rows and reports a click as the row position plus its
 * string. Each inflated row gets its own click listener, kept in the view's tag. Each bind writes
 * the current position into that listener, so clicks on recycled rows report the item they now
 * show.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.ExtTextView;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class TrackAdapter extends BaseRVAdapter<TrackAdapter.TrackHolder> {
    private final ArrayList<String> mTrackList = new ArrayList<>();

    /**
     * Replaces the contents with a copy of the given list. Null or empty input leaves the adapter
     * empty, and the full refresh runs in every case.
     */
    public void addStyles(ArrayList<String> list) {
        mTrackList.clear();
        if (list != null && list.size() > 0) {
            mTrackList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than throwing for any position outside 0 to size minus one.
     */
    public String getItem(int position) {
        if (position < 0 || position >= mTrackList.size()) {
            return null;
        }
        return mTrackList.get(position);
    }

    @Override
    public int getItemCount() {

        return mTrackList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final TrackHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        holder.mName.setText(mTrackList.get(position));
    }

    @Override
    @NonNull
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = GeneralHelpers.inflateLayout(parent, R.layout.k3, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // position here is the listener's field, set during the latest bind, not a value
                // fixed when the view was created.
                setChecked(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new TrackHolder(view);
    }


    public static class TrackHolder extends RecyclerView.ViewHolder {
        public ExtTextView mName;

        public TrackHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.bf4);
        }
    }

}
