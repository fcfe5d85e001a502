/*
 * Ad callback for the card ad inside the exit confirmation dialog. Both failure paths are logged
 * with the same prefix. A load that arrives while the activity is still alive hides the
 * placeholder, reveals the container and renders the ad. It then requests the next card ad for the
 * same name. A click attaches this listener to FullScreenAdHelper and a close detaches it, while
 * impression and shown events go to AdListenerHelper.
 */
package app.edit.task;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.melrilix.videoeditor.viewmodel.BaseAdViewModel;

import ad.core.AdPresenterManager;
import ads.listener.AdListenerHelper;
import ads.listener.ClosableAdListener;
import ads.listener.FullScreenAdHelper;
import ads.presenter.ContainerAdPresenter;
import app.util.helpers.GeneralHelpers;

public class EditExitCardAdListener implements ClosableAdListener {
    public final ImageView placeholder;
    public final LinearLayout container;
    public final FragmentActivity activity;
    public final ContainerAdPresenter presenter;

    public EditExitCardAdListener(BaseAdViewModel viewModel,
                                  FragmentActivity activity,
                                  ImageView placeholder,
                                  LinearLayout container,
                                  ContainerAdPresenter presenter) {
        this.activity = activity;
        this.placeholder = placeholder;
        this.container = container;
        this.presenter = presenter;
    }

    @Override
    public void onAdFailedToLoad(String reason) {
        GeneralHelpers.sendErrorConcatenated("show dialog card ad: ", reason, BaseAdViewModel.LOG, null);
    }

    @Override
    public void onAdFailedToShow(String reason) {
        GeneralHelpers.sendErrorConcatenated("show dialog card ad: ", reason, BaseAdViewModel.LOG, null);
    }

    @Override
    public void onAdLoaded(String type) {
        // The load can complete after the activity has started finishing. Touching views or
        // showing the ad then is skipped, and no preload is started.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        placeholder.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        // Only the "NativeBanner" type sets the background here. Any other type keeps the white
        // background that EditExitListener set before loading.
        if ("NativeBanner".equals(type)) {
            container.setBackgroundColor(Color.WHITE);
        }
        presenter.showAd(activity, container);

        // The preload uses "NB_EditExitDialogCard", the same name EditExitListener passes when it
        // creates this card's presenter.
        AdPresenterManager.getInstance().preloadNativeBannerAd(activity, "NB_EditExitDialogCard");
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
