/*
 * Shows a list of AE text entries, each drawn with its own text and, when a font file can be
 * loaded, its own typeface. update(List) replaces the data and update(int, AEMediaInfo) swaps one
 * entry; both refresh every row. A full bind records the position in the row's click listener and
 * draws the row, while a bind with payloads only redraws the text. A row click reports the
 * position and its AEMediaInfo to mOnItemClickListener.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.LogUtil;
import com.dalrivio.lite.R;
import com.dalrivio.lite.model.AEMediaInfo;
import com.dalrivio.publik.adapter.BaseRVAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ae 字幕适配
 */

public class AETextMediaAdapter extends BaseRVAdapter<AETextMediaAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private List<AEMediaInfo> list = new ArrayList<>();
    private View view;
    private final int MSG_CLICK = 100;
    private final int MSG_PRE = 101;
    public AETextMediaAdapter(Context mContext) {
        list = new ArrayList<>();
    }

    public AEMediaInfo getItem(int position) {
        if (position < 0 || position > getItemCount() - 1)
            return null;
        return list.get(position);

    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ordinal of the entry's type, but onCreateViewHolder inflates the
        // same layout for every type.
        return getItem(position).getType().ordinal();
    }

    public void update(int pos, AEMediaInfo info) {
        // A negative position or null info skips the replacement, but the list is refreshed either
        // way.
        if (pos >= 0 && info != null) {
            list.set(pos, info);
        }
        notifyDataSetChanged();
    }

    private String TAG = "AEModeAdapter";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        View view = mLayoutInflater.inflate(R.layout.velite_item_ae_text_layout, parent, false);
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        // The listener is kept as the root view's tag so onBindViewHolder can update its position
        // when the view is recycled.
        view.setTag(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads the superclass handles the bind; with payloads only the text and font
        // are redrawn, and the listener's position is left as it was.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            update(holder, position);
        }
    }

    public void update(List<AEMediaInfo> info) {
        // Clears first, so the new list fully replaces the old one; the argument must not be null.
        list.clear();
        list.addAll(info);
        notifyDataSetChanged();
    }

    private void update(final ViewHolder holder, final int position) {
        AEMediaInfo textInfo = list.get(position);
        holder.mText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(textInfo.getText())) {
            holder.mText.setText(textInfo.getText());
            String ttfPath = textInfo.getTtf();
            // A font path that is empty or not absolute (not starting with "/") falls back to the
            // layer's ttf path; for example "a.ttf" is replaced, while "/sdcard/a.ttf" is kept.
            if (TextUtils.isEmpty(ttfPath) || !ttfPath.startsWith("/")) {
               ttfPath = textInfo.getAETextLayerInfo().getTtfPath();
            }
            // A missing or unreadable font file only prints the stack trace, and the row keeps the
            // typeface it already had.
            try {
                Typeface font = Typeface.createFromFile(ttfPath);
                holder.mText.setTypeface(font);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        update(holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mText;
        public View mTvEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.tvText);
            mTvEdit = itemView.findViewById(R.id.tvEdit);
        }
    }

    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, new StringBuilder("onClick: >>").append(position).append(" ").append(lastCheck).toString());
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
        }
    }
}
