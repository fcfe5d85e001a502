/*
 * Template-list callback that reaches through the adapter to its fragment and calls onMake on that
 * fragment's listener when the empty entry is clicked; type is not used.
 */
package editor.listeners;

import com.dalrivio.deluxe.multitrack.fragment.LocalTemplateFragment;
import com.dalrivio.deluxe.multitrack.fragment.TemplateLocalFragment;

public final class TemplateMakeListener
        implements LocalTemplateFragment.LocalListener {

    public final TemplateLocalFragment.TemplateAdapter adapter;

    public TemplateMakeListener(TemplateLocalFragment.TemplateAdapter templateAdapter) {
        this.adapter = templateAdapter;
    }

    @Override
    public final void onClickNone(int type) {
        // Guarded so that a fragment without a registered listener simply ignores the click.
        if (this.adapter.fragment.mListener != null) {
            this.adapter.fragment.mListener.onMake();
        }
    }
}
