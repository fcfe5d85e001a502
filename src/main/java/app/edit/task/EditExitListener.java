/*
 * Connects the exit confirmation dialog to the editor's ExitListener. Confirm and cancel pass
 * straight through. showExitDialogCardAd destroys the presenter given at construction, shows the
 * placeholder and creates a new presenter by name. It then wires an EditExitCardAdListener to that
 * presenter and starts loading. The new presenter, or null, is always reported through
 * onShowExitCardAd.
 */
package app.edit.task;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.melrilix.videoeditor.main.ui.fragment.ExitConfirmDialogFragment;
import com.melrilix.videoeditor.viewmodel.BaseAdViewModel;
import com.melrilix.videoeditor.viewmodel.EditViewModel;

import ad.core.AdPresenterManager;
import ads.presenter.ContainerAdPresenter;

public class EditExitListener implements ExitConfirmDialogFragment.ExitConfirmListener {
    public final EditViewModel viewModel;
    public final ContainerAdPresenter presenter;
    public final EditViewModel.ExitListener listener;
    public final FragmentActivity activity;

    public EditExitListener(EditViewModel viewModel,
                            EditViewModel.ExitListener listener, FragmentActivity activity, ContainerAdPresenter presenter) {
        this.viewModel = viewModel;
        this.listener = listener;
        this.activity = activity;
        this.presenter = presenter;
    }


    @Override
    public void exitAfterDialog() {
        listener.onConfirmExit();
    }

    @Override
    public void cancelExit() {
        listener.onCancelExit();
    }

    @Override
    public void showExitDialogCardAd(LinearLayout container, ImageView placeholder) {
        // Release the previous card ad before loading a new one
        if (presenter != null) {
            presenter.destroy(activity);
        }
        container.setBackgroundColor(Color.WHITE);
        placeholder.setVisibility(View.VISIBLE);
        ContainerAdPresenter cardPresenter = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(activity, "NB_EditExitDialogCard");
        // When creation returns null, nothing is loaded and the placeholder stays visible. The
        // null is still handed to onShowExitCardAd, so that listener must accept it.
        if (cardPresenter == null) {
            BaseAdViewModel.LOG.error("Create AdPresenter from AD_PRESENTER_EDIT_EXIT_DIALOG is null", null);
        } else {
            // The callback is set before loadAd so that load results are sure to reach
            // EditExitCardAdListener.
            cardPresenter.callback = new EditExitCardAdListener(viewModel, activity, placeholder, container, cardPresenter);
            cardPresenter.loadAd(activity);
        }
        listener.onShowExitCardAd(cardPresenter);
    }
}
