package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.listener.OnItemClickListener;

/**
 * Base of the kit's lists: keeps the checked position and the item click listener.
 */
public abstract class BaseRVAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected String TAG = getClass().getSimpleName();
    /**
     * -1 means no row is checked; clearChecked sets it back to this value.
     */
    public int lastCheck = -1;
    /** Whether a tap on the checked row is reported again. */
    public boolean enableRepeatClick = false;
    public Context mContext;
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Marks the item at position as checked and redraws the list.
     */
    public void setChecked(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    public int getChecked() {
        return lastCheck;
    }

    public void clearChecked() {
        setChecked(-1);
    }

    /**
     * The cast is unchecked: a view of the wrong type fails with ClassCastException where the
     * result is assigned, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T $(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Click listener of one row; the adapter tells it the row's position when binding.
     */
    public abstract class BaseItemClickListener implements View.OnClickListener {
        /**
         * Set each time the row is bound, so a recycled row's listener reports the row it shows
         * now.
         */
        public int position;

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
