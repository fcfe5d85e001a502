package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.MainActivity;

public final class MainProClickListener implements View.OnClickListener {
    
    public final MainActivity activity;
    
    public MainProClickListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        // The target page is stored first; the ad callback reads it after the ad closes and opens
        // the upgrade page.
        activity.currentPage = MainActivity.PageType.PRO;
        activity.adController.showAdsIfNeeded();
    }
}
