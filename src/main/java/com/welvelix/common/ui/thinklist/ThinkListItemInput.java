/*
 * Abstract list item for an editable row with a remove button: subclasses supply the view ids of
 * the edit text and of the remove button, and the item itself serves as the click listener,
 * forwarding each click to the registered RemoveButtonClickListener along with the item's position
 * in the list.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.view.View;

public abstract class ThinkListItemInput extends ThinkListItemView implements View.OnClickListener {
    public abstract int getEditTextId();
    public abstract int getRemoveButtonId();
    public RemoveButtonClickListener removeButtonClickListener;

    public interface RemoveButtonClickListener {
        void onRemoveButtonClick(View v, int position);
    }

    protected ThinkListItemInput(Context context, int id) {
        super(context, id);
    }

    @Override
    public void bindView() {
        throw null;
    }

    public String getText() {
        throw null;
    }

    public void setText(String text) {
        throw null;
    }

    public void setInputType(int inputType) {
        throw null;
    }

    public void setRemoveButtonVisibility(int visibility) {
        throw null;
    }

    public void setRemoveButtonClickListener(RemoveButtonClickListener listener) {
        removeButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // The field is copied into a local once, so the null check and the call see the same
            // listener; a null view or no registered listener turns the click into a no-op.
            RemoveButtonClickListener listener = removeButtonClickListener;
            if (listener != null) {
                listener.onRemoveButtonClick(v, getPosition());
            }
        }
    }
}
