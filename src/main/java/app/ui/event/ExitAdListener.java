/*
 * Connects the callbacks of an ad shown in the main activity's container to the screen: when an ad
 * loads, the placeholder image is hidden, the container is shown and the activity's ad presenter
 * draws the ad into it. Impressions and shows go to a shared helper, and failures are logged. A
 * click registers this listener for full-screen close events, and the close callback removes it
 * again.
 */
package app.ui.event;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;

import ads.listener.AdListenerHelper;
import ads.listener.ClosableAdListener;
import ads.listener.FullScreenAdHelper;
import app.util.helpers.GeneralHelpers;

public class ExitAdListener implements ClosableAdListener {

    public final MainActivityNew activity;
    public final ImageView bannerView;
    public final LinearLayout container;

    public ExitAdListener(MainActivityNew activity, ImageView bannerView,
                          LinearLayout container) {
        this.activity = activity;
        this.bannerView = bannerView;
        this.container = container;
    }

    @Override
    public void onAdImpression() {
        AdListenerHelper.notifyImpression(this);
    }

    @Override
    public void onAdShown() {
        AdListenerHelper.notifyShown(this);
    }

    @Override
    public void onAdFailedToLoad(String errorMessage) {
        GeneralHelpers.sendErrorConcatenated("onAdFailedToLoad: ", errorMessage, MainActivityNew.logger, null);
    }

    @Override
    public void onAdLoaded(String adName) {
        // Nothing is drawn once the activity is finishing, so no ad is attached to a screen that
        // is going away.
        if (activity.isFinishing()) return;
        if (activity.adPresenter != null) {
            bannerView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            // Only the ad named NativeBanner gets a white background; other ads keep the
            // container's own background.
            if ("NativeBanner".equals(adName)) {
                container.setBackgroundColor(Color.WHITE);
            }
            activity.adPresenter.showAd(activity, container);
        } else {
            MainActivityNew.logger.debug("mExitDialogAdPresenter is null");
        }
    }

    @Override
    public void onAdFailedToShow(String errorMessage) {
        GeneralHelpers.sendErrorConcatenated("onAdFailedToLoad: ", errorMessage, MainActivityNew.logger, null);
    }

    @Override
    public void onAdClosed() {
        FullScreenAdHelper.detachCloseListener(this);
    }

    @Override
    public void onAdClicked() {
        // Paired with the detach in onAdClosed, so the listener is registered only between a click
        // and the ad closing.
        FullScreenAdHelper.attachCloseListener(this);
    }
}
