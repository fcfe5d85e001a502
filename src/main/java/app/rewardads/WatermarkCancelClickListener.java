/*
 * Click handler for the cancel button of the watermark reward dialog.
 */
package app.rewardads;

import android.view.View;

import com.melrilix.videoeditor.ads.RewardedVideoHelper;

public final class WatermarkCancelClickListener implements View.OnClickListener
{
	public final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithWatermarkDialogFragment dialog;

	public WatermarkCancelClickListener(final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithWatermarkDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithWatermarkDialogFragment dialog = this.dialog;
		// The dialog's cancel callback runs first, and only then does the dialog close through its
		// safe dismiss with the host activity.
		dialog.onViewCancelClicked();
		dialog.dismissSafely(dialog.getHostActivity());
	}
}
