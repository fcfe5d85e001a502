/*
 * Click handler that reports a use_trans_item event through EventTracker and then leaves the
 * transition fragment through onBackPressed.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.TransitionFragment;

import app.support.EventTracker;

public final class TransitionUseClickListener
        implements View.OnClickListener {

    public final TransitionFragment fragment;

    public TransitionUseClickListener(TransitionFragment transitionFragment) {
        this.fragment = transitionFragment;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance().sendEvent("use_trans_item", null);
        // Called only after the event is sent, so every click logs one transition use before the
        // screen closes.
        this.fragment.onBackPressed();
    }
}
