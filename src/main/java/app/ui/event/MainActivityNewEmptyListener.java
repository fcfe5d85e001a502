/*
 * Shared single instance of MainActivityNew's activity result handler interface, carrying no
 * state.
 */
package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;

public final class MainActivityNewEmptyListener implements MainActivityNew.ActivityResultHandler {
    
    public static final MainActivityNewEmptyListener instance = new MainActivityNewEmptyListener();
}
