/*
 * RecyclerView layout manager that places items left to right and wraps to a new row when the next
 * item would pass the content width, with vertical scrolling over the rows. onLayoutChildren
 * measures every adapter item, records its bounds in unscrolled content coordinates in childRects
 * and groups them into Line objects. finishCurrentLine closes a row, moving down items whose top
 * lies above a value GeneralHelpers.normalizeAndShift computes from the row. layoutVisibleRows
 * adds and places the stored views shifted by scrollOffset, and scrollVerticallyBy clamps the
 * offset before placing them again, so it relies on lines and totalHeight from the last
 * onLayoutChildren.
 */
package com.welvelix.feedback.ui.view;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    public final FlowLayoutManager selfRef = this;
    /**
     * Top padding read at the last layout; the first row starts here.
     */
    public int currentTop;
    public int contentLeft;
    public int contentRight;
    public int layoutWidth;
    public int contentWidth;
    /**
     * Pixels scrolled from the top, kept between 0 and totalHeight minus the available height by
     * scrollVerticallyBy.
     */
    public int scrollOffset = 0;
    public int totalHeight = 0;
    public Line currentLine = new Line();
    public List<Line> lines = new ArrayList<>();
    /**
     * Bounds per adapter position in unscrolled coordinates; layoutVisibleRows subtracts
     * scrollOffset when placing views.
     */
    public SparseArray<Rect> childRects = new SparseArray<>();

    public FlowLayoutManager() {
        // Auto-measure lets the RecyclerView size itself from the children laid out by
        // onLayoutChildren when it wraps its content.
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int offset = dy;
        // Example: scrollOffset 50 with dy -80 gives offset -50, stopping at the top; with
        // totalHeight 1000, available height 400, scrollOffset 550 and dy 100, 650 exceeds 600, so
        // offset becomes 50 and scrollOffset ends at 600.
        if(scrollOffset + dy < 0){
            offset = -scrollOffset;
        }else if (scrollOffset+ dy > totalHeight - getAvailableHeight()){
            offset = (totalHeight - getAvailableHeight()) - scrollOffset;
        }
        scrollOffset = scrollOffset + offset;
        // Children move opposite to the scroll by the clamped amount, and returning that amount
        // tells RecyclerView how much of dy was consumed.
        offsetChildrenVertical(-offset);
        layoutVisibleRows(state);
        return offset;
    }

    public final int getAvailableHeight(){
        return (selfRef.getHeight() - selfRef.getPaddingBottom() - selfRef.getPaddingTop());
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    public final void layoutVisibleRows(RecyclerView.State state) {
        // Nothing is placed during pre-layout or for an empty adapter.
        if (state.isPreLayout() || getItemCount() == 0) {
            return;
        }

        // 获取可见区域的坐标，范围
        int visibleLeft = getPaddingLeft();
        int visibleTop = scrollOffset + getPaddingTop();
        int visibleRight = getWidth() - getPaddingRight();
        int visibleBottom = scrollOffset + getHeight() - getPaddingBottom();
        Rect visibleRect = new Rect(visibleLeft, visibleTop, visibleRight, visibleBottom);

        for (int lineNum = 0; lineNum < lines.size(); lineNum++) {
            Line line = lines.get(lineNum);
            float lineTop = line.top;
            List<LineItem> lineItems = line.items;
            for (int itemNum = 0; itemNum < lineItems.size(); itemNum++) {

                View view = lineItems.get(itemNum).itemView;
                // Each stored view in each row is measured, added and placed at its recorded
                // bounds shifted up by scrollOffset; bounds top 300 with scrollOffset 120 lands at
                // 180.
                measureChildWithMargins(view, 0, 0);
                addView(view);

                layoutDecoratedWithMargins(view, lineItems.get(itemNum).itemBounds.left,
                        lineItems.get(itemNum).itemBounds.top - scrollOffset,
                        lineItems.get(itemNum).itemBounds.right,
                        lineItems.get(itemNum).itemBounds.bottom - scrollOffset);
            }
        }
    }

    /**
     * Pairs a view with its bounds and its own measured height, which finishCurrentLine compares
     * against the row height.
     */
    public class LineItem {
        public int itemHeight;
        public View itemView;
        public Rect itemBounds;

        public LineItem(int itemHeight, View itemView, Rect itemBounds) {
            this.itemHeight = itemHeight;
            this.itemView = itemView;
            this.itemBounds = itemBounds;
        }
    }

    /**
     * One row: its top in content coordinates, the height of its tallest item, and its items from
     * left to right.
     */
    public class Line {
        public float top;
        public float height;
        public List<LineItem> items = new ArrayList<>();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 记录布局总高度
        totalHeight = 0;
        int top = currentTop;

        // 清除上次保留的信息
        currentLine = new Line();
        lines.clear();
        childRects.clear();
        // Existing children are removed because layoutVisibleRows adds each stored view again.
        removeAllViews();

        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            // 跳转到0号位置
            scrollOffset = 0;
            return;
        }
        // 跳过预布局的过程
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }
        // 先将所有子view全部取消
        detachAndScrapAttachedViews(recycler);

        // Always true here after removeAllViews, so width, padding and content width are read
        // again on every layout.
        if (getChildCount() == 0) {
            layoutWidth = getWidth();
            int layoutHeight = getHeight();

            contentLeft = getPaddingLeft();
            contentRight = getPaddingRight();
            currentTop = getPaddingTop();
            // Example: width 1080 with 32 padding on each side gives contentWidth 1016.
            contentWidth = layoutWidth - contentLeft - contentRight;
        }
        top = currentTop;

        // 当前行已布局的宽度和高度
        int lineUsedWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            // Every adapter position is fetched and measured, not only those on screen.
            View childView = recycler.getViewForPosition(i);
            // GONE items take no space and get no bounds or row entry.
            if (View.GONE == childView.getVisibility()) {
                continue;
            }
            measureChildWithMargins(childView, 0, 0);
            int childDecoratedWidth = getDecoratedMeasuredWidth(childView);
            int childDecoratedHeight = getDecoratedMeasuredHeight(childView);
            // 超过可用宽度，换到下一行
            if (lineUsedWidth + childDecoratedWidth > contentWidth) {
                finishCurrentLine();
                // The next row starts below the tallest item of the row just closed.
                top = top + lineHeight;
                totalHeight += lineHeight;
                lineUsedWidth = 0;
                lineHeight = 0;
                int childLeft = lineUsedWidth + contentLeft;
                // childRects was cleared above, so a new Rect is normally created here.
                Rect bounds = childRects.get(i);
                if (bounds == null) {
                    bounds = new Rect();
                }
                bounds.set(childLeft, top, childLeft + childDecoratedWidth, top + childDecoratedHeight);
                childRects.put(i, bounds);

                lineUsedWidth += childDecoratedWidth;
                lineHeight = Math.max(lineHeight, childDecoratedHeight);
                currentLine.items.add(new LineItem(childDecoratedHeight, childView, bounds));
                // The row's top and height are refreshed after each item, so it always records its
                // tallest item so far.
                currentLine.top = top;
                currentLine.height = lineHeight;
            }else {
                int childLeft = lineUsedWidth + contentLeft;
                Rect bounds = childRects.get(i);
                if (bounds == null) {
                    bounds = new Rect();
                }
                bounds.set(childLeft, top, childLeft + childDecoratedWidth, top + childDecoratedHeight);
                childRects.put(i, bounds);

                lineUsedWidth += childDecoratedWidth;
                lineHeight = Math.max(lineHeight, childDecoratedHeight);
                currentLine.items.add(new LineItem(childDecoratedHeight, childView, bounds));
                currentLine.top = top;
                currentLine.height = lineHeight;
            }
            // The last adapter position closes the final line; if that item is GONE this branch is
            // skipped and the open line is closed after the loop.
            if (i == getItemCount() -1) {
                finishCurrentLine();
                totalHeight += lineHeight;
            }
        }
        if (!currentLine.items.isEmpty()) {
            finishCurrentLine();
            totalHeight += lineHeight;
        }
        // Raising totalHeight to the available height keeps the scroll bound in scrollVerticallyBy
        // at zero or more when the content is shorter than the view.
        totalHeight = Math.max(totalHeight, getAvailableHeight());
        layoutVisibleRows(state);
    }

    public final void finishCurrentLine() {
        List<LineItem> lineItems = currentLine.items;
        for (int i = 0; i < lineItems.size(); i++) {
            LineItem lineItem = lineItems.get(i);
            View view = lineItem.itemView;
            // Positions come from getPosition on the stored view, so childRects must already hold
            // an entry for every item in the row.
            int pos = getPosition(view);
            if (childRects.get(pos).top < GeneralHelpers.normalizeAndShift(currentLine.height, lineItems.get(i).itemHeight, 2, currentLine.top)) {
                int childLeft = childRects.get(pos).left;
                int childTop = (int) GeneralHelpers.normalizeAndShift(currentLine.height, lineItems.get(i).itemHeight, 2, currentLine.top);
                int childRight = childRects.get(pos).right;
                // The item keeps its left, right and measured height; only its vertical position
                // changes.
                int childBottom = (int) (GeneralHelpers.normalizeAndShift(currentLine.height, lineItems.get(i).itemHeight, 2, currentLine.top) + getDecoratedMeasuredHeight(view));
                Rect bounds = childRects.get(pos);
                if (bounds == null) {
                    bounds = new Rect();
                }
                bounds.set(childLeft, childTop, childRight, childBottom);
                childRects.put(pos, bounds);

                // The LineItem points at the same Rect stored in childRects, so both see the moved
                // bounds.
                lineItem.itemBounds = bounds;
                lineItems.set(i, lineItem);
            }
        }
        currentLine.items = lineItems;
        // The finished row is appended and a fresh Line started, so currentLine is always the row
        // being filled.
        lines.add(currentLine);
        currentLine = new Line();
    }
}
