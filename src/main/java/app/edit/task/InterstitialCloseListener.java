/*
 * Interstitial listener that finishes the given activity when the ad is closed. The error callback
 * has an empty body, so an ad error leaves the activity open.
 */
package app.edit.task;

import androidx.fragment.app.FragmentActivity;

import com.melrilix.videoeditor.viewmodel.AEDetailViewModel;
import com.melrilix.videoeditor.viewmodel.BaseAdViewModel;

public class InterstitialCloseListener implements BaseAdViewModel.InterstitialListener {
    public final FragmentActivity activity;

    public InterstitialCloseListener(AEDetailViewModel presenter, FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialAdClosed() {
        activity.finish();
    }

    @Override
    public void onInterstitialAdError() {

    }
}
