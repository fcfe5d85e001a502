/*
 * Interstitial policy for leaving the editor. It decides from config flags whether to show the ad
 * and whether to show a preparing loader, and names the presenter "I_EditPageExit". When the ad
 * cannot be shown, it finishes the activity.
 */
package app.edit.task;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.melrilix.videoeditor.viewmodel.BaseAdViewModel;
import com.melrilix.videoeditor.viewmodel.EditViewModel;

import app.billing2.ReviewPeriodChecker;
import app.base.common.config.ConfigManager;

public class EditExitAdPolicy implements BaseAdViewModel.InterstitialPolicy {
    public final FragmentActivity activity;

    public EditExitAdPolicy(EditViewModel viewModel, FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isShouldShowInterstitialAd() {
        ReviewPeriodChecker checker = ReviewPeriodChecker.getInstance(activity);
        // Inside the review period the ad is refused whatever the config says. Otherwise the flag
        // decides, with true passed as its fallback.
        if (!checker.isInReviewPeriod()) {
            ConfigManager configManager = ConfigManager.getInstance();
            return configManager.getBoolean(configManager.getKey("app_ShowEditExitInterstitialAdEnabled"), true);
        }
        return false;
    }

    @Override
    public boolean isShouldShowPreparingLoading() {
        final ConfigManager configManager = ConfigManager.getInstance();
        return configManager.getBoolean(configManager.getKey("app_ShowEditExitPreparingInterstitialAdEnabled"), true);
    }

    @Override
    public void onShowInterstitialAdFailure() {
        // Finishing here lets the exit go ahead even though no ad appeared.
        activity.finish();
    }

    @Override
    @NonNull
    public String getInterstitialAdPresenterStr() {
        return "I_EditPageExit";
    }
}
