/*
 * Lists toning options as rows, each with an icon, a name, a seek bar and a numeric readout, and
 * remembers each row's seek bar value by adapter position. allData replaces the option list and
 * forgets every stored value. Each bind restores the row's stored value, or, if there is none, the
 * value the inflated layout started with. Only changes the user drags are stored and forwarded to
 * the registered OnItemClickListener with the row position, the new value and the row's displayed
 * name.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.model.ToningApi;
import com.dalrivio.deluxe.multitrack.ui.ExtFilterSeekBar;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class ToningAdapter extends BaseRVAdapter<ToningAdapter.ToningHolder> {
    private final Context mContext;
    private ArrayList<ToningApi> mToningList = new ArrayList<>();
    /**
     * Maps an adapter position to the last value the user dragged that row to; rows never dragged
     * have no entry.
     */
    private final SparseIntArray mProgressByPosition = new SparseIntArray();
    private RequestManager mRequestManager;
    private OnItemClickListener onItemClickListener;

    public ToningAdapter(Context context, RequestManager mRequestManager) {
        this.mContext = context;
        this.mRequestManager = mRequestManager;
    }

    /**
     * The stored values are cleared together with the list, so a value saved for position 3 of the
     * old list is not applied to whatever sits at position 3 of the new one.
     */
    public void allData(ArrayList<ToningApi> aToning) {
        mToningList.clear();
        mProgressByPosition.clear();
        mToningList.addAll(aToning);
    }


    @Override
    public int getItemCount() {
        return mToningList.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ToningHolder holder, final int position) {
        ToningApi toningApi = mToningList.get(position);
        holder.mName.setText(toningApi.getNameId());
        holder.mIcon.setBackgroundResource(toningApi.getIconId());
        // A row with no stored entry gets the holder's mDefaultProgress. For example, a row
        // dragged to 40 earlier binds at 40, while an untouched row binds at the layout's starting
        // value.
        holder.mSeekbar.setProgress(mProgressByPosition.get(position, holder.mDefaultProgress));
        // Shows the progress stored for this row.
        holder.mPosition.setText(Integer.toString(holder.mSeekbar.getProgress()));
        // A new listener replaces the old one on every bind, so a recycled holder reports the
        // position it was last bound to rather than an earlier row's.
        holder.mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made in code, such as setProgress calls, arrive with fromUser false and
                // are neither stored nor forwarded.
                if (fromUser) {
                    lastCheck = position;
                    mProgressByPosition.put(position, progress);
                    holder.mPosition.setText(Integer.toString(progress));
                    onItemClickListener.onItemClick(lastCheck, progress, holder.mName.getText().toString());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    @NonNull
    public ToningAdapter.ToningHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = GeneralHelpers.inflateLayout(parent, R.layout.pg, parent, false);
        return new ToningAdapter.ToningHolder(view);
    }

    public class ToningHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mName;
        public TextView mPosition;
        public ExtFilterSeekBar mSeekbar;
        final int mDefaultProgress;

        public ToningHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.icon);
            mName = itemView.findViewById(R.id.akd);
            mSeekbar = itemView.findViewById(com.dalrivio.lite.R.id.sbar_range);
            mPosition = itemView.findViewById(com.dalrivio.lite.R.id.position);
            // Read right after inflation, before any bind calls setProgress, so it holds the
            // starting value defined by the layout.
            mDefaultProgress = mSeekbar.getProgress();
        }
    }

    /**
     * Receives only user-made seek bar changes: the row position, the new value and the text shown
     * as the row's name.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int progress, String name);
    }
}
