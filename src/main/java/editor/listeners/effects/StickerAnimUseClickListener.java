/*
 * Click handler that reports a use_anima_item event through EventTracker with no extra data, then
 * runs the sticker animation fragment's onBackPressed.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.StickerAnimFragment;

import app.support.EventTracker;

public final class StickerAnimUseClickListener
        implements View.OnClickListener {

    public final StickerAnimFragment fragment;

    public StickerAnimUseClickListener(StickerAnimFragment stickerAnimFragment) {
        this.fragment = stickerAnimFragment;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance().sendEvent("use_anima_item", null);
        // Runs after the event is sent, so each click records one use and then leaves the screen.
        this.fragment.onBackPressed();
    }
}
