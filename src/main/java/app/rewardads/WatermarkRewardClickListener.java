/*
 * Click handler for the watch-video button of the watermark reward dialog; it only forwards the
 * click and, unlike the cancel handler, does not dismiss the dialog.
 */
package app.rewardads;

import android.view.View;

import com.melrilix.videoeditor.ads.RewardedVideoHelper;

public final class WatermarkRewardClickListener implements View.OnClickListener
{
	public final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithWatermarkDialogFragment dialog;

	public WatermarkRewardClickListener(final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithWatermarkDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		this.dialog.onViewRewardVideoButtonClicked();
	}
}
