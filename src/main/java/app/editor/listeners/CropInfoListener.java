package app.editor.listeners;

import com.alvaza.PlayerControl;

/**
 * One shared instance returns false for every info event and handles none.
 */
public final class CropInfoListener implements PlayerControl.OnInfoListener {
    public static final CropInfoListener instance = new CropInfoListener();

    @Override public final boolean onInfo(int arg0, int arg1, Object arg2) { return false; }
}
