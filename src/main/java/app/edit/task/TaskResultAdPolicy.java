/*
 * Interstitial policy for the task result screen. It shows the ad only outside the review period
 * and when the config flag allows. DateFormatUtils decides whether a preparing loader appears. The
 * presenter is named "I_EditPage". If the ad cannot be shown, it opens SaveResultActivity for the
 * saved path, so the result screen is still reached.
 */
package app.edit.task;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.model.MediaType2;
import app.prefs.DateFormatUtils;

import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.viewmodel.BaseAdViewModel;
import com.melrilix.videoeditor.viewmodel.EditViewModel;

import app.billing2.ReviewPeriodChecker;
import app.base.common.config.ConfigManager;

public class TaskResultAdPolicy implements BaseAdViewModel.InterstitialPolicy {
    public final FragmentActivity activity;
    public final String savePath;
    public final EditViewModel viewModel;

    public TaskResultAdPolicy(EditViewModel viewModel, FragmentActivity activity, String savePath) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.savePath = savePath;
    }

    @Override
    public boolean isShouldShowInterstitialAd() {
        ReviewPeriodChecker checker = ReviewPeriodChecker.getInstance(activity);
        // The review period forces false. Outside it, the config flag decides, with true passed as
        // its fallback.
        if (!checker.isInReviewPeriod()) {
            ConfigManager configManager = ConfigManager.getInstance();
            return configManager.getBoolean(
                    configManager.getKey("app_ShowTaskResultInterstitialAdEnabled"),
                    true);
        }
        return false;
    }

    @Override
    public boolean isShouldShowPreparingLoading() {
        return DateFormatUtils.shouldShowPreparingLoading();
    }

    @Override
    public void onShowInterstitialAdFailure() {
        // savePath is passed unchanged, and the media type is fixed to VIDEO for every result.
        SaveResultActivity.launch(activity, savePath, MediaType2.VIDEO);
    }

    @Override
    @NonNull
    public String getInterstitialAdPresenterStr() {
        return "I_EditPage";
    }
}
