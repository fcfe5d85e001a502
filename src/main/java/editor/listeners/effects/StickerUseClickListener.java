/*
 * Click handler that reports a use_sticker_item event through EventTracker and then closes the
 * sticker fragment through its onBackPressed.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.StickerFragment;

import app.support.EventTracker;

public final class StickerUseClickListener
        implements View.OnClickListener {

    public final StickerFragment fragment;

    public StickerUseClickListener(StickerFragment stickerFragment) {
        this.fragment = stickerFragment;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance().sendEvent("use_sticker_item", null);
        // Back handling follows the tracking call, so every click logs exactly one event before
        // leaving.
        this.fragment.onBackPressed();
    }
}
