/*
 * Defines a settings row with an icon, a title and an arrow, but reports zero items, so
 * RecyclerView has no rows to create or bind. A created row would inflate one layout and register
 * a click handler that ignores clicks on rows without an adapter position.
 */
package com.melrilix.videoeditor.main.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.helpers.GeneralHelpers;

import java.util.Objects;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SettingsAdapter
        extends RecyclerView.Adapter {

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        final View itemView = GeneralHelpers.inflateLayout(parent, R.layout.xe, parent, false);
        return new ViewHolder(itemView);
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;

        throw null;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final ImageView arrowView;
        public final TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The three views are looked up with ids from different resource packages, so the
            // inflated layout has to contain all three.
            iconView = itemView.findViewById(com.dalrivio.lite.R.id.iv_icon);
            titleView = itemView.findViewById(com.dalrivio.publik.R.id.tv_title);
            arrowView = itemView.findViewById(R.id.a9b);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getAdapterPosition();
                    // A negative position means the row is detached or being removed, so the click
                    // is ignored.
                    if (pos < 0)
                        return;
                    Objects.requireNonNull(SettingsAdapter.this);
                }
            });
        }

    }

}
