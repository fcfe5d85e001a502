/*
 * Implements MainActivityNew's activity result handler interface for one MainActivityNew, held in
 * a final field.
 */
package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;

public final class MainNewListener implements MainActivityNew.ActivityResultHandler {
    
    public final MainActivityNew activity;
    
    public MainNewListener(final MainActivityNew activity) {
        this.activity = activity;
    }
}
