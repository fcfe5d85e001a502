/*
 * Displays promotional feature lines, one text row per Feature, from the list given to the
 * constructor. The list is kept by reference, so later edits to it appear only after the caller
 * notifies the adapter.
 */
package com.melrilix.videoeditor.main.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.helpers.GeneralHelpers;

import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public final class ProPromotionFeatureAdapter extends
    RecyclerView.Adapter {
    @NonNull public final List<Feature> features;

    public ProPromotionFeatureAdapter(@NonNull final List<Feature> features) {
        this.features = features;
    }

    @Override
    public int getItemCount() {
        return this.features.size();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FeatureViewHolder fh = (FeatureViewHolder) holder;

        // Returns early for a position past the end, e.g. when the list shrank without a notify,
        // so the row keeps its old text instead of throwing.
        if (this.features.isEmpty() || position >= this.features.size()) {
            return;
        }

        final Feature feature = this.features.get(position);
        fh.textView.setText(feature.text);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = GeneralHelpers.inflateLayout(parent, R.layout.jn, parent, false);
        return new FeatureViewHolder(view);
    }

    /**
     * Immutable value holding one non-null line of text.
     */
    public static class Feature {
        @NonNull public final String text;

        public Feature(@NonNull final String text) {
            this.text = text;
        }
    }

    public static class FeatureViewHolder extends RecyclerView.ViewHolder {

        @NonNull public final AppCompatTextView textView;

        public FeatureViewHolder(@NonNull View itemView) {
            super(itemView);

            this.textView = itemView.findViewById(R.id.bfw);
        }
    }
}
