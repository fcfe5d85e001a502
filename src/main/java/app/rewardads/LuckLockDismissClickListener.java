/*
 * Click handler that closes a luck lock reward dialog with a plain dismiss, without running its
 * click action as the action-button handler does.
 */
package app.rewardads;

import android.view.View;

import com.melrilix.videoeditor.ads.RewardedVideoHelper;

public final class LuckLockDismissClickListener implements View.OnClickListener
{
	public final RewardedVideoHelper.BaseLuckLockRewardVideoDialogFragment dialog;

	public LuckLockDismissClickListener(final RewardedVideoHelper.BaseLuckLockRewardVideoDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		this.dialog.dismiss();
	}
}
