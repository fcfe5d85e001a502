/*
 * RecyclerView adapter with one row per equalizer band, each row built in code as a SeekBar above
 * a frequency label. Progress runs from 0 to 2 * MAX_GAIN and maps to gain by subtracting
 * MAX_GAIN. User drags write the new gain straight into the band's item and tell the listener
 * about the start, each change and the stop. getData hands out that same live list.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.model.equalizer.EqualizerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One gain slider per equalizer band; gains run from -MAX_GAIN to MAX_GAIN dB.
 */
public class EqualizerAdapter extends RecyclerView.Adapter<EqualizerAdapter.BandHolder> {
    private static final int MAX_GAIN = 12;
    /**
     * Owned by the adapter. addDataAll copies items into it, and getData exposes it directly.
     */
    private final ArrayList<EqualizerItem> mList = new ArrayList<>();
    private ChangeListener mListener;

    public void addDataAll(List<EqualizerItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // A null list leaves the adapter empty.
        notifyDataSetChanged();
    }

    public ArrayList<EqualizerItem> getData() {
        return mList;
    }

    public void setListener(ChangeListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public BandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BandHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BandHolder holder, int position) {
        EqualizerItem item = mList.get(position);
        int frequency = item.getFrequency();
        // Integer division drops the rest. Example: 1500 shows "1K", 2000 shows "2K" and 500 shows
        // "500".
        holder.mTvFrequency.setText(frequency >= 1000 ? (frequency / 1000) + "K" : String.valueOf(frequency));
        // Cleared first, so the setProgress below reaches no listener left over from this row's
        // earlier binding.
        holder.mSeekBar.setOnSeekBarChangeListener(null);
        // The gain is rounded for display. Example: -3.4 dB shows as -3, which is progress 9.
        holder.mSeekBar.setProgress(Math.round(item.getGain()) + MAX_GAIN);
        holder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The position is looked up at drag time, because rows may have moved since
                    // binding. NO_POSITION (-1) writes nothing.
                    int pos = holder.getAdapterPosition();
                    if (pos >= 0) {
                        // Example: progress 0 stores -12 and progress 24 stores +12.
                        mList.get(pos).setGain(progress - MAX_GAIN);
                    }
                    // The listener is told even when no item was written.
                    if (mListener != null) {
                        mListener.onProgress();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStop();
                }
            }
        });
    }

    /**
     * Tells the owner when a drag starts, at each user change during it, and when it stops.
     */
    public interface ChangeListener {
        void onStart();

        void onProgress();

        void onStop();
    }

    static class BandHolder extends RecyclerView.ViewHolder {
        final SeekBar mSeekBar;
        final TextView mTvFrequency;

        BandHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            mSeekBar = new SeekBar(parent.getContext());
            // A max of 24 gives 25 steps, from -12 to +12 dB in whole dB.
            mSeekBar.setMax(MAX_GAIN * 2);
            mTvFrequency = new TextView(parent.getContext());
            root.addView(mSeekBar);
            root.addView(mTvFrequency);
        }
    }
}
