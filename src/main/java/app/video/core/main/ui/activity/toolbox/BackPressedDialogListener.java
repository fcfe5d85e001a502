package app.video.core.main.ui.activity.toolbox;

import android.content.DialogInterface;

import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;

import app.rewardads.InterstitialAdPresenter;

/**
 * Leaving the GIF screen is confirmed: the screen closes once the interstitial ad (if any) does.
 */
public final class BackPressedDialogListener implements DialogInterface.OnClickListener {
    public final GIFActivity activity;

    public BackPressedDialogListener(GIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before the ad call: the screen reads it to go back once the interstitial, if any, is
        // done.
        activity.pendingAction = InterstitialAdPresenter.NavigationDirection.BACK;
        activity.adHelper.showAdsIfNeeded();
    }
}
