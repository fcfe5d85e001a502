package com.dalrivio.deluxe.multitrack.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks driven by RecycItemTouchHelperCallback; onItemMoveUp is not called from that class.
 */
public interface RecyclerMoveListener {
    /**
     * 设置是否可以被上下或左右拖拽
     *
     * @return true 启用
     */
    boolean isLongPressDragEnabled();

    /**
     * 设置是否可以被左右滑动删除
     *
     * @return true 启用
     */
    boolean isItemViewSwipeEnabled();

    /**
     * 拖拽时调用
     *
     * @param oldPosition 原始位置
     * @param newPosition 最新位置
     * @return true 继续移动
     */
    boolean onItemMove(int oldPosition, int newPosition);

    /**
     * 拖拽完成后调用
     *
     * @param oldPosition 原始位置
     * @param newPosition 最新位置
     */
    void onItemMoveUp(int oldPosition, int newPosition);

    /**
     * 当删除时调用
     *
     * @param position 要删除的位置
     */
    boolean onItemRemove(int position);

    /**
     * 当选中发生改变时调用
     *
     * @param viewHolder 选中的对象
     */
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    /**
     * 当拖拽结束时调用
     *
     * @param viewHolder 选中的对象
     */
    void clearView(RecyclerView.ViewHolder viewHolder);
}
