/*
 * Feeds a looping banner of pro feature icons and titles taken from every ProFeature constant.
 * getItemCount reports Integer.MAX_VALUE, and onBindViewHolder wraps each position back into the
 * real list with a modulo. As a result, any position maps to a feature. The constructor keeps the
 * application context instead of the one passed in.
 */
package com.melrilix.videoeditor.main.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.helpers.GeneralHelpers;
import app.model.ProFeature;

import java.util.Arrays;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class ProBannerTypeAdapter
        extends RecyclerView.Adapter {

    public final Context context;
    public final List<ProFeature> items;

    public ProBannerTypeAdapter(Context context) {
        this.context = context.getApplicationContext();
        this.items = Arrays.asList(ProFeature.values());
    }

    @NonNull
    public BannerViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        final View itemView = GeneralHelpers.inflateLayout(parent, R.layout.xd, parent, false);
        return new BannerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // items is always set in the constructor, so this returns Integer.MAX_VALUE, a row count
        // far beyond the number of features.
        return this.items == null ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        return this.items.get(position).hashCode();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BannerViewHolder vh = (BannerViewHolder) holder;

        // Wraps the position into the feature list: with 5 features, position 12 becomes 12 % 5 =
        // 2, the third feature.
        position %= this.items.size();

        final int iconRes = this.items.get(position).iconRes;
        final int titleRes = this.items.get(position).titleRes;
        vh.iconView.setImageResource(iconRes);
        vh.titleView.setText(titleRes);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView titleView;

        public BannerViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.a9r);
            titleView = itemView.findViewById(R.id.bfu);
        }
    }

}
