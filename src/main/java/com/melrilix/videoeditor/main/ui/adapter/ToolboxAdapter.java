/*
 * Shows every ToolType constant as a RecyclerView row with its icon and title resources. The list
 * is fixed in the constructor from ToolType.values(), so rows follow the enum's declaration order
 * and never change. RecyclerView calls onCreateViewHolder, which hands off to createViewHolder to
 * inflate a row and attach its click listener, and then calls onBindViewHolder to fill that row
 * for a position.
 */
package com.melrilix.videoeditor.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.support.ThLog;
import app.model.ToolType;
import app.ui.clicklistener.ToolboxItemClickListener;

import java.util.Arrays;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 功能列表RecyclerView Adapter
 */

public class ToolboxAdapter extends RecyclerView.Adapter {

    static {
        ThLog.forClass(ToolboxAdapter.class);
    }

    public ItemListener listener;
    public final Context context;
    public final List<ToolType> items;

    public ToolboxAdapter(Context context) {
        // Keeps the application context instead of the one passed in, so the adapter holds no
        // reference to a caller's activity.
        this.context = context.getApplicationContext();
        // Arrays.asList returns a fixed-size list backed by the fresh values() array, so adding or
        // removing items would throw.
        this.items = Arrays.asList(ToolType.values());
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xf, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // RecyclerView passes positions from 0 to getItemCount() - 1, so get() stays in range.
        ToolType toolType = items.get(position);
        viewHolder.icon.setImageResource(toolType.iconRes);
        viewHolder.title.setText(toolType.titleRes);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Exposes the enclosing adapter to code that has only the holder, such as the click
         * listener built below.
         */
        public final ToolboxAdapter adapter = ToolboxAdapter.this;

        public final ImageView icon;
        public final TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.a8s);
            title = itemView.findViewById(R.id.bh3);
            // The listener is attached once, when the holder is created, not on each bind, and it
            // receives the holder itself rather than a position.
            itemView.setOnClickListener(new ToolboxItemClickListener(this));
        }
    }

    public interface ItemListener {
    }

}
