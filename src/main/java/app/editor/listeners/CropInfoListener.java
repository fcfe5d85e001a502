/*
 * Shared singleton info listener for the crop player that returns false for every info event.
 */
package app.editor.listeners;

import com.alvaza.PlayerControl;

public final class CropInfoListener implements PlayerControl.OnInfoListener {
    public static final CropInfoListener instance = new CropInfoListener();

    @Override public final boolean onInfo(int what, int arg, Object obj) { return false; }
}
