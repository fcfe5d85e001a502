package com.dalrivio.publik.ui;

/**
 * Callbacks of a timeline's item strip: an item's range dragged, touch down and up, an item
 * checked, an item's data removed.
 */
public interface IThumbLineListener {

    /**
     * The item with this id now spans start..end (ms) while it is dragged.
     */
    void updateThumb(int id, int start, int end);

    void onDown();

    /**
     * isCheck tells whether the item with this id became checked or unchecked.
     */
    void onCheckItem(boolean isCheck, int id);

    void onDataRemove();

    void onTouchUp();
}
