/*
 * Template-list callback that, on a click of the entry shown for an empty list, calls onDown on
 * the adapter's fragment listener; the type argument is ignored.
 */
package editor.listeners;

import com.dalrivio.deluxe.multitrack.fragment.LocalTemplateFragment;
import com.dalrivio.deluxe.multitrack.fragment.TemplateLocalFragment;

public final class TemplateDownListener
        implements LocalTemplateFragment.LocalListener {

    public final TemplateLocalFragment.TemplateAdapter adapter;

    public TemplateDownListener(TemplateLocalFragment.TemplateAdapter templateAdapter) {
        this.adapter = templateAdapter;
    }

    @Override
    public final void onClickNone(int type) {
        // With no listener registered, the click does nothing.
        if (this.adapter.fragment.mListener != null) {
            this.adapter.fragment.mListener.onDown();
        }
    }
}
