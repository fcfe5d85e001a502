package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.model.equalizer.EqualizerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The equalizer preset picker: shows the current preset's name; a tap opens the list of presets
 * in a popup, and picking one reports it.
 */
public class EqualizerPopLayout extends LinearLayout {
    public final EditText editText;
    public OnItemListener mListener;
    private final List<EqualizerResponse> mItems = new ArrayList<>();
    private PopupWindow mPopupWindow;

    public EqualizerPopLayout(Context context) {
        this(context, null);
    }

    public EqualizerPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // Not focusable, so a tap opens the popup instead of editing the text.
        editText.setFocusable(false);
        editText.setTextColor(Color.WHITE);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.setOnClickListener(v -> showPopWindow());
    }

    public void setListener(OnItemListener listener) {
        mListener = listener;
    }

    public void setItemsData(List<EqualizerResponse> list) {
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        // Only the first load fills the empty field with the first preset. Later loads keep the
        // shown name.
        if (editText.getText().length() == 0 && !mItems.isEmpty()) {
            setSelected(0);
        }
    }

    public void setSelected(int index) {
        if (index >= 0 && index < mItems.size()) {
            editText.setText(mItems.get(index).getName());
        }
    }

    /**
     * Shows the preset with that id, or the first entry (customize) when none matches.
     */
    public void setSelectedId(String id) {
        // A null or unknown id falls back to index 0. With an empty list nothing is shown, because
        // setSelected checks the range.
        for (int i = 0; i < mItems.size(); i++) {
            if (id != null && id.equals(mItems.get(i).getId())) {
                setSelected(i);
                return;
            }
        }
        setSelected(0);
    }

    private void showPopWindow() {
        // A new list and adapter are built on every open. The adapter reads mItems directly.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setBackgroundColor(0xFF222222);
        recyclerView.setAdapter(new EqualizerPresetsAdapter());
        // The popup is as wide as this view.
        mPopupWindow = new PopupWindow(recyclerView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.showAsDropDown(this);
    }

    public void closePopWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            // Cleared so a second close does nothing.
            mPopupWindow = null;
        }
    }

    public interface OnItemListener {
        void onClickItem(EqualizerResponse response);
    }

    public class EqualizerPresetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setTextColor(Color.WHITE);
            int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EqualizerResponse response = mItems.get(position);
            ((TextView) holder.itemView).setText(response.getName());
            holder.itemView.setOnClickListener(v -> {
                // The name is shown and the popup closed before the listener runs.
                editText.setText(response.getName());
                closePopWindow();
                if (mListener != null) {
                    mListener.onClickItem(response);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
