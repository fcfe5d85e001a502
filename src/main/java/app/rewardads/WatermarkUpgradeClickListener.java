/*
 * Click handler for the upgrade-to-pro button of the watermark reward dialog; it forwards the
 * click to the dialog and leaves dismissal to the dialog's own code.
 */
package app.rewardads;

import android.view.View;

import com.melrilix.videoeditor.ads.RewardedVideoHelper;

public final class WatermarkUpgradeClickListener implements View.OnClickListener
{
	public final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithWatermarkDialogFragment dialog;

	public WatermarkUpgradeClickListener(final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithWatermarkDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		this.dialog.onUpgradeProButtonClicked();
	}
}
