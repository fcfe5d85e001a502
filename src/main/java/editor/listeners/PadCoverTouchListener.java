/*
 * Touch handler that hands each touch on the preview view to onPreviewTouch on the cover fragment
 * held from construction.
 */
package editor.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.PadCoverFragment;

public final class PadCoverTouchListener
        implements View.OnTouchListener {

    public final PadCoverFragment fragment;

    public PadCoverTouchListener(PadCoverFragment padCoverFragment) {
        this.fragment = padCoverFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.fragment.onPreviewTouch(view, motionEvent);
        // False leaves the event unconsumed, so the view's own touch handling still runs after the
        // fragment has seen it.
        return false;
    }
}
