package com.dalrivio.deluxe.multitrack.adapter;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.model.ImageItem;

/**
 * Base of the gallery grids of the media picker, with the callbacks they report through.
 */
public abstract class MediaListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The host of a picker page (the picker activity or a page of its own).
     */
    public interface IAdapterListener {
        void onAdd(ImageItem item, boolean exempt);

        void onLongView(ImageItem item, MotionEvent event);

        boolean isAppend();

        /**
         * @return how many items are picked
         */
        default int getNum() {
            // Hosts that don't count picks report 0.
            return 0;
        }

        default void onEdit(int position) {
        }

        default boolean isShowAddBtn() {
            // The add button shows unless the host turns it off.
            return true;
        }
    }

    /**
     * Clicks on the grid, by position.
     */
    public interface ClickListener {
        void onAdd(int position, boolean exempt);

        /**
         * event may be null; the grid's long press passes none.
         */
        void onLongView(int position, MotionEvent event);
    }
}
