/*
 * Click handler for the action button of a luck lock reward dialog: it runs the dialog's click
 * action first and only then dismisses the dialog.
 */
package app.rewardads;

import android.view.View;

import com.melrilix.videoeditor.ads.RewardedVideoHelper;

public final class LuckLockClickListener implements View.OnClickListener
{
	public final RewardedVideoHelper.BaseLuckLockRewardVideoDialogFragment dialog;

	public LuckLockClickListener(final RewardedVideoHelper.BaseLuckLockRewardVideoDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		final RewardedVideoHelper.BaseLuckLockRewardVideoDialogFragment dialog = this.dialog;
		dialog.onLuckLockClick();
		dialog.dismiss();
	}
}
