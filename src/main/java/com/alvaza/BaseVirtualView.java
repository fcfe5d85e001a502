package com.alvaza;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.VisualM;

/**
 * A view that previews an editor: overlays are inserted into and removed from its editor.
 */
public class BaseVirtualView extends FrameLayout {
    /**
     * Each view owns one editor, made with the view and never replaced.
     */
    private final EnhanceVideoEditor editor = new EnhanceVideoEditor();

    public BaseVirtualView(Context context) {
        super(context);
    }

    public BaseVirtualView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The editor this view previews. */
    public EnhanceVideoEditor getExtVirtualView() {
        return editor;
    }

    public void insertVisual(VisualM visual, int index, boolean refresh, boolean top) {
        // With top set, the largest index puts the visual above all others and index is ignored.
        editor.insertVisual(visual, top ? Integer.MAX_VALUE : index);
        if (refresh) {
            refresh();
        }
    }

    public void removeVisual(VisualM visual, boolean refresh) {
        editor.removeVisual(visual);
        if (refresh) {
            refresh();
        }
    }

    public void refresh() {
        editor.refresh();
        // postInvalidate lets refresh be called from a thread other than the UI thread.
        postInvalidate();
    }
}
