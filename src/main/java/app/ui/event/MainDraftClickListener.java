/*
 * Stores the draft item as MainActivity's pending page and asks its ad controller to show ads if
 * needed. MainInterstitialAdListener reads that page when the interstitial closes.
 */
package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.MainActivity;

public final class MainDraftClickListener implements View.OnClickListener {
    
    public final MainActivity activity;
    
    public MainDraftClickListener(final MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.currentPage = MainActivity.PageType.DRAFT_ITEM;
        activity.adController.showAdsIfNeeded();
    }
}
