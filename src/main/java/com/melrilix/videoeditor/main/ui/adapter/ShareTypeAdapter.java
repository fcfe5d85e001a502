/*
 * Shows one icon-and-label cell per SharePlatform constant, with each cell sized so that four and
 * a half fit across the parent. inflateViewHolder reads the parent's measured width when each
 * holder is created and sets that cell's width. Binding then fills in the platform's icon and
 * title resources. Taps go to a ShareTargetClickListener, which receives the holder and, through
 * its adapter field, this adapter.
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
import app.model.SharePlatform;
import app.ui.clicklistener.ShareTargetClickListener;

import java.util.Arrays;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class ShareTypeAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<SharePlatform> items;
    /**
     * Pixels subtracted from the parent's measured width before that width is split among cells.
     */
    public final int horizontalPadding;

    @SuppressWarnings("unused")
    public interface ShareTypeListener {
    }

    public ShareTypeListener listener;

    public ShareTypeAdapter(Context context, int horizontalPadding) {
        this.context = context.getApplicationContext();
        this.items = Arrays.asList(SharePlatform.values());
        this.horizontalPadding = horizontalPadding;
    }

    @NonNull
    public ShareTypeViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        final View itemView = GeneralHelpers.inflateLayout(parent, R.layout.x_, parent, false);
        final ShareTypeViewHolder holder = new ShareTypeViewHolder(itemView);

        // A parent measured at 1080 px with 90 px padding gives (1080 - 90) / 4.5 = 220 px per
        // cell. The result depends on the parent having been measured before the first holder is
        // created.
        final int itemViewWidth = parent.getMeasuredWidth() - horizontalPadding;
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = (int)(itemViewWidth / 4.5f);
        holder.itemView.setLayoutParams(layoutParams);

        return holder;
    }

    @Override
    public int getItemCount() {
        // items is a public, non-final field, so a caller could null it; that case gives an empty
        // list.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return this.items.get(position).hashCode();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ShareTypeViewHolder vh = (ShareTypeViewHolder) holder;

        // Positions map straight to enum order, so the cells follow the order of SharePlatform's
        // constants.
        final int iconRes = this.items.get(position).iconRes;
        final int titleRes = this.items.get(position).titleRes;
        vh.iconView.setImageResource(iconRes);
        vh.labelView.setText(titleRes);

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    public class ShareTypeViewHolder extends RecyclerView.ViewHolder {

        public final ShareTypeAdapter adapter = ShareTypeAdapter.this;

        public final ImageView iconView;
        public final TextView labelView;

        public ShareTypeViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.a_f);
            labelView = itemView.findViewById(R.id.bgt);

            itemView.setOnClickListener(new ShareTargetClickListener(this));
        }
    }
}
