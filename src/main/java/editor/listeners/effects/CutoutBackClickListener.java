/*
 * Click handler that runs onBackPressed on the cutout fragment passed in at construction whenever
 * the attached view is clicked.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.CutoutFragment;

public final class CutoutBackClickListener
        implements View.OnClickListener {

    public final CutoutFragment fragment;

    public CutoutBackClickListener(CutoutFragment cutoutFragment) {
        this.fragment = cutoutFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
