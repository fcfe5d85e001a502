/*
 * Lists saved drafts with a cover, a duration and a name. Each row also has a checkbox shown only
 * in manage mode and a delete button shown only when showActions was set in the constructor.
 * setData replaces the whole list and redraws it, and setManageMode flips editMode and rebinds
 * every row. Each holder wires its checkbox, delete button and cover to listener classes that
 * receive the holder, and its adapter field lets them reach the draft list and flags.
 */
package com.melrilix.videoeditor.main.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.publik.utils.DateTimeUtils;

import app.support.ThLog;
import app.image.loader.ContextResourceHelper;
import app.util.helpers.GeneralHelpers;
import app.prefs.DateFormatUtils;
import app.model.DraftItem;
import app.video.editor.main.ui.adapter.DraftCoverClickListener;
import app.ui.clicklistener.DraftCheckedChangeListener;
import app.ui.clicklistener.DraftItemClickListener;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class DraftAdapter
        extends RecyclerView.Adapter {

    static {
        // creates the class logger
        ThLog.forClass(DraftAdapter.class);
    }

    /**
     * Owned by the adapter: setData copies the caller's drafts into this list instead of keeping
     * the caller's list.
     */
    public final List<DraftItem> drafts = new ArrayList<>();

    public final boolean showActions;
    public boolean editMode;

    public DraftListener listener;

    @SuppressWarnings("unused")
    public interface DraftListener {
    }

    public DraftAdapter(boolean showActions) {
        this.showActions = showActions;
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent) {
        final View itemView = GeneralHelpers.inflateLayout(parent, R.layout.xc, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Rebinds rows 0 to size-1 with payload 1. The payload overload below only hands off to super,
     * which calls the plain bind, so every row is fully redrawn with the new checkbox visibility.
     */
    public void setManageMode(boolean editMode) {
        this.editMode = editMode;
        notifyItemRangeChanged(0, this.drafts.size(), 1);
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;

        final DraftItem draft = drafts.get(position);

        // Only loads a cover whose file exists; otherwise the recycled ImageView's load is
        // cleared so it does not show a previous draft's cover.
        if (FileUtils.isExist(draft.videoInfo.getCover())) {
            final String cover = draft.videoInfo.getCover();
            if (!TextUtils.isEmpty(cover)) {
                ContextResourceHelper.from(vh.coverView)
                .load(cover)
                        .into(vh.coverView);
            }
        } else {
            ContextResourceHelper.from(vh.coverView).clear(vh.coverView);
        }

        // Duration is treated as seconds and scaled to milliseconds before formatting, e.g. 12.5
        // becomes 12500. The cast drops any fraction of a millisecond.
        final String durationText =
                DateTimeUtils
                .stringForMillisecondTime(
                        (long)(draft.videoInfo.getDuration() * 1000),
                        false, true
                );
        vh.durationView.setText(durationText);

        final String name = draft.videoInfo.getName();
        // A draft with no name is titled by its formatted creation time.
        final String title = TextUtils.isEmpty(name) ?
                DateFormatUtils.formatDateTime(draft.videoInfo.getCreateTime()) : name;
        vh.nameView.setText(title);

        // Restores this draft's own flag on a recycled view. If the state actually changes, the
        // holder's listener fires and writes the same value back to the draft.
        vh.checkBox.setChecked(draft.checked);

        // show/hide
        vh.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        vh.deleteButton.setVisibility(showActions ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final DraftAdapter adapter = DraftAdapter.this;

        public final ImageView coverView;
        public final AppCompatCheckBox checkBox;
        public final TextView durationView;
        public final ImageView deleteButton;
        public final TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.a7z);
            checkBox = itemView.findViewById(R.id.rd);
            durationView = itemView.findViewById(R.id.bg4);
            deleteButton = itemView.findViewById(R.id.a9t);
            nameView = itemView.findViewById(R.id.bg5);

            final DraftCheckedChangeListener checkedListener = new DraftCheckedChangeListener(this);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                // A negative position means the row is not tied to a draft at the moment, e.g.
                // while it is being removed, so the change is dropped.
                final int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0)
                    return;

                // Writes the draft's checked flag and shows the checked count in the title.
                checkedListener.onCheckedChanged(buttonView, isChecked);
            });

            deleteButton.setOnClickListener(new DraftItemClickListener(this));

            coverView.setOnClickListener(new DraftCoverClickListener(this));
        }
    }

    public void setData(List drafts) {
        this.drafts.clear();
        // A null or empty argument leaves the adapter empty instead of failing, and the notify
        // still runs so old rows disappear.
        if (drafts != null && drafts.size() > 0) {
            this.drafts.addAll(drafts);
        }
        notifyDataSetChanged();
    }
}
