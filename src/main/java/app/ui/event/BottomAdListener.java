/*
 * Handles ad events for a bottom FrameLayout on the Save Result screen. On load it reveals the
 * layout and has the ContainerAdPresenter render the ad into it. Load and show failures are both
 * logged through GeneralHelpers with SaveResultActivity's logger. A click attaches this listener
 * through FullScreenAdHelper and a close detaches it again. Impression and shown events are
 * forwarded to AdListenerHelper.
 */
package app.ui.event;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;

import app.util.helpers.GeneralHelpers;
import ads.presenter.ContainerAdPresenter;
import ads.listener.AdListenerHelper;
import ads.listener.ClosableAdListener;
import ads.listener.FullScreenAdHelper;

public class BottomAdListener implements ClosableAdListener {

    private final SaveResultActivity activity;
    private final FrameLayout layout;
    private final ContainerAdPresenter adHelper;

    public BottomAdListener(SaveResultActivity activity, FrameLayout layout, ContainerAdPresenter adHelper) {
        this.activity = activity;
        this.layout = layout;
        this.adHelper = adHelper;
    }

    @Override
    public void onAdFailedToLoad(String message) {
        GeneralHelpers.sendErrorConcatenated("onAdFailedToLoad: ", message, SaveResultActivity.logger, null);
    }

    @Override
    public void onAdFailedToShow(String message) {
        GeneralHelpers.sendErrorConcatenated("onAdFailedToLoad: ", message, SaveResultActivity.logger, null);
    }

    @Override
    public void onAdLoaded(String type) {
        layout.setVisibility(View.VISIBLE);

        // Calling equals on the literal means a null type counts as non-native without throwing.
        // Only "Native" gets the white background; other types keep the layout's current
        // background.
        if ("Native".equals(type)) {
            layout.setBackgroundColor(Color.WHITE);
        }

        SaveResultActivity.logger.debug("load ad in bottom card view");
        adHelper.showAd(activity, layout);
    }

    @Override
    public void onAdClicked() {
        FullScreenAdHelper.attachCloseListener(this);
    }

    @Override
    public void onAdClosed() {
        FullScreenAdHelper.detachCloseListener(this);
    }

    @Override
    public void onAdImpression() {
        AdListenerHelper.notifyImpression(this);
    }

    @Override
    public void onAdShown() {
        AdListenerHelper.notifyShown(this);
    }


}
