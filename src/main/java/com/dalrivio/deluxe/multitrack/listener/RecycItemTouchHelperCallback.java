/*
 * Adapts RecyclerView's ItemTouchHelper to a RecyclerMoveListener. The drag and swipe enable
 * checks, moves, swipes, selection changes and view clearing are all forwarded to that listener,
 * and a null listener turns drag and swipe off. Movement directions come from the layout manager
 * and two flags. Grids drag in all four directions and never swipe. Linear lists drag along the
 * axis set by mIsVertical and, when deletion is on, swipe across it. A move between holders of
 * different view types is refused before the listener is asked.
 */
package com.dalrivio.deluxe.multitrack.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecycItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final RecyclerMoveListener mItemListener;
    /**
     * Gates swipe-to-delete. It is checked both in isItemViewSwipeEnabled and when building the
     * swipe flags, and it defaults to on.
     */
    private boolean mIsDelete = true;
    /**
     * Picks the drag axis for non-grid layouts. Grids ignore it.
     */
    private final boolean mIsVertical;

    /**
     * With this constructor mIsDelete keeps its default of true, so swiping is allowed whenever
     * the listener permits it.
     */
    public RecycItemTouchHelperCallback(RecyclerMoveListener listener, boolean isVertical) {
        mItemListener = listener;
        mIsVertical = isVertical;
    }

    public RecycItemTouchHelperCallback(RecyclerMoveListener listener, boolean isDelete, boolean isVertical) {
        mItemListener = listener;
        mIsVertical = isVertical;
        mIsDelete = isDelete;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With no listener, long-press drag is off.
        if (mItemListener == null)
            return false;
        return mItemListener.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swiping needs both mIsDelete and the listener's consent; if either is missing, swiping
        // stays off.
        if (mIsDelete && mItemListener != null)
            return mItemListener.isItemViewSwipeEnabled();
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags;
        int dragFlags;
        // The grid check comes first, so for a GridLayoutManager neither mIsVertical nor mIsDelete
        // matters and swipe flags stay 0.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {//GridView
            // 设置滑动的方向
            swipeFlags = 0;
            // 设置拖拽的方向
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else if (mIsVertical) {
            // 设置拖拽的方向
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // 设置滑动的方向
            swipeFlags = mIsDelete ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        } else {
            // 设置滑动的方向
            swipeFlags = mIsDelete ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
            // 设置拖拽的方向
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }

        // Example: a vertical list with deletion on gives drag UP|DOWN and swipe LEFT|RIGHT. A
        // horizontal list with deletion off gives drag LEFT|RIGHT and swipe 0.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false tells ItemTouchHelper the move did not happen, so items of different
        // view types never trade places.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (mItemListener != null)
            return mItemListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Without a listener the move is reported as done, and no data changes here.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The boolean returned by onItemRemove is not used.
        if (mItemListener != null)
            mItemListener.onItemRemove(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The base selection handling runs before the listener is told.
        super.onSelectedChanged(viewHolder, actionState);
        if (mItemListener != null)
            mItemListener.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The base reset runs first, so the listener sees the view after the default clearing.
        super.clearView(recyclerView, viewHolder);
        if (mItemListener != null)
            mItemListener.clearView(viewHolder);
    }
}
