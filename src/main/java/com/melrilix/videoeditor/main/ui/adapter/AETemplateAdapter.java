/*
 * Shows template cover images in a RecyclerView, using at most the first four entries of a public
 * list that callers fill directly. onCreateViewHolder builds each row through inflateViewHolder.
 * onBindViewHolder loads the entry's cover into the holder's image view through the context field,
 * which must be set before the first bind. Cover taps go to a TemplateItemClickListener that
 * receives the holder, and the holder's adapter field lets that listener reach this adapter and
 * its list.
 */
package com.melrilix.videoeditor.main.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.model.bean.DataBean;

import app.support.ThLog;
import app.util.helpers.GeneralHelpers;
import app.prefs.DateFormatUtils;
import app.ui.clicklistener.TemplateItemClickListener;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class AETemplateAdapter
        extends RecyclerView.Adapter {

    static {
        // creates the class logger
        ThLog.forClass(AETemplateAdapter.class);
    }

    /**
     * Nothing in this class changes the list or calls notify, so any code that edits it must also
     * notify the adapter.
     */
    public final List<DataBean> templates = new ArrayList<>();

    public Context context;
    public TemplateListener listener;

    @SuppressWarnings("unused")
    public interface TemplateListener {
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        final View itemView = GeneralHelpers.inflateLayout(parent, R.layout.xb, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at four: with 6 templates this returns 4, so positions 4 and 5 are
        // never bound.
        return Math.min(templates.size(), MAX_SHOW_COUNT);
    }

    private static final int MAX_SHOW_COUNT = 4;

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;

        final DataBean template = templates.get(position);

        // context is read on every bind, so it has to be assigned before the RecyclerView first
        // lays out rows.
        DateFormatUtils.imageRequests(context)
            .load(template.getCover())
            .into(vh.coverView);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final AETemplateAdapter adapter = AETemplateAdapter.this;

        public final ImageView coverView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.a6x);

            coverView.setOnClickListener(new TemplateItemClickListener(this));
        }
    }
}
