/*
 * Click handler for the upgrade button of an ask-to-watch reward video dialog; it forwards the
 * click to the dialog and does not dismiss the dialog itself.
 */
package app.rewardads;

import android.view.View;

import com.melrilix.videoeditor.ads.RewardedVideoHelper;

public final class UpgradeButtonClickListener implements View.OnClickListener
{
	public final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithNormalDialogFragment dialog;

	public UpgradeButtonClickListener(final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithNormalDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		this.dialog.onViewUpgradeButtonClicked();
	}
}
