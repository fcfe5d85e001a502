/*
 * Click handler that sends a click on its view to onBackPressed of the mask fragment held from
 * construction.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.MaskFragment;

public final class MaskBackClickListener
        implements View.OnClickListener {

    public final MaskFragment fragment;

    public MaskBackClickListener(MaskFragment maskFragment) {
        this.fragment = maskFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
