/*
 * Click handler that reports a use_effect_item event through EventTracker, with no extra data, and
 * then closes the effects fragment via onBackPressed.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.EffectsFragment;

import app.support.EventTracker;

public final class EffectUseClickListener
        implements View.OnClickListener {

    public final EffectsFragment fragment;

    public EffectUseClickListener(EffectsFragment effectsFragment) {
        this.fragment = effectsFragment;
    }

    @Override
    public final void onClick(View view) {
        // The event is sent before the fragment's back handling, so it goes out even though the
        // screen then leaves.
        EventTracker.getInstance().sendEvent("use_effect_item", null);
        this.fragment.onBackPressed();
    }
}
