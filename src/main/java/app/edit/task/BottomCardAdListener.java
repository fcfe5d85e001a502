/*
 * Ad callback for the card ad in the editor's bottom card view. Load and show failures are only
 * logged. A successful load swaps the placeholder for the container, has the presenter render into
 * it and stamps the load time on the view model. Impression and shown events are forwarded to
 * AdListenerHelper. A click registers this listener with FullScreenAdHelper and a close
 * unregisters it, so those two calls come in pairs.
 */
package app.edit.task;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.melrilix.videoeditor.viewmodel.EditViewModel;

import ads.listener.AdListenerHelper;
import ads.listener.ClosableAdListener;
import ads.listener.FullScreenAdHelper;
import ads.presenter.ContainerAdPresenter;
import app.util.helpers.GeneralHelpers;

public class BottomCardAdListener implements ClosableAdListener {
    public final EditViewModel viewModel;
    public final ViewGroup container;
    public final View placeholder;
    public final ContainerAdPresenter presenter;
    public final Activity activity;

    public BottomCardAdListener(EditViewModel viewModel,
                                ViewGroup container,
                                View placeholder,
                                ContainerAdPresenter presenter,
                                Activity activity) {
        this.viewModel = viewModel;
        this.container = container;
        this.placeholder = placeholder;
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(String reason) {
        // Neither failure path changes any view; the reason is logged with a prefix naming which
        // step failed.
        GeneralHelpers.sendErrorConcatenated("onAdFailedToLoad: ", reason,
                EditViewModel.LOG, null);
    }

    @Override
    public void onAdFailedToShow(String reason) {
        GeneralHelpers.sendErrorConcatenated("onAdFailedToShow: ", reason,
                EditViewModel.LOG, null);
    }

    @Override
    public void onAdLoaded(String adType) {
        // The container is made visible before showAd so the presenter renders into a shown view.
        // The placeholder is hidden at the same moment so the two never appear together.
        container.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
        EditViewModel.LOG.debug("load ad in bottom card view");
        presenter.showAd(activity, container);
        // elapsedRealtime counts time since boot and ignores wall-clock changes, so any later
        // comparison with lastAdLoadTime must use the same clock.
        viewModel.lastAdLoadTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAdImpression() {
        AdListenerHelper.notifyImpression(this);
    }

    @Override
    public void onAdClicked() {
        FullScreenAdHelper.attachCloseListener(this);
    }

    @Override
    public void onAdShown() {
        AdListenerHelper.notifyShown(this);
    }

    @Override
    public void onAdClosed() {
        FullScreenAdHelper.detachCloseListener(this);
    }
}
