/*
 * Click handler for the subtitle screen that reports a click_use_text event through EventTracker
 * with no extra data, then closes the fragment through onBackPressed.
 */
package editor.listeners.subtitle;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.subtitle.SubtitleNewFragment;

import app.support.EventTracker;

public final class SubtitleUseTextClickListener
        implements View.OnClickListener {

    public final SubtitleNewFragment fragment;

    public SubtitleUseTextClickListener(SubtitleNewFragment subtitleNewFragment) {
        this.fragment = subtitleNewFragment;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance().sendEvent("click_use_text", null);
        // The event is sent first, so each click records one text use before the screen leaves.
        this.fragment.onBackPressed();
    }
}
