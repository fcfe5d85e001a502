/*
 * Click handler that sends a click on the attached view to the canvas fragment's back handling
 * through onBackPressed.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.CanvasFragment;

public final class CanvasBackClickListener
        implements View.OnClickListener {

    public final CanvasFragment fragment;

    public CanvasBackClickListener(CanvasFragment canvasFragment) {
        this.fragment = canvasFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
