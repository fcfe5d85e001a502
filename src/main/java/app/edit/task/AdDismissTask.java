/*
 * Runnable that closes a loading dialog and then asks the view model to show an interstitial ad.
 * It uses the presenter and policy it was given. Every input is held in a final field set by the
 * constructor, so the task can run later with no arguments.
 */
package app.edit.task;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;
import com.melrilix.videoeditor.viewmodel.BaseAdViewModel;

import ads.presenter.InterstitialAdPresenter;

public final class AdDismissTask implements Runnable {
    public final BaseAdViewModel viewModel;
    public final FragmentActivity activity;
    public final ProgressDialogFragment dialog;
    public final InterstitialAdPresenter presenter;
    public final BaseAdViewModel.InterstitialPolicy callback;

    public AdDismissTask(BaseAdViewModel viewModel,
                         FragmentActivity activity,
                         ProgressDialogFragment dialog,
                         InterstitialAdPresenter presenter,
                         BaseAdViewModel.InterstitialPolicy callback) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.dialog = dialog;
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only go on while the activity is alive and the loading dialog is still attached
        if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isAdded()) {
            // The dialog is dismissed before the ad request, so it is gone by the time the view
            // model tries to show the interstitial. The same activity, presenter and policy are
            // passed on unchanged.
            dialog.dismissSafely(activity);
            viewModel.showInterstitialAd(activity, presenter, callback);
        }
    }
}
