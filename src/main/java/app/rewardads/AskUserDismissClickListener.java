/*
 * Click handler that closes an ask-to-watch reward video dialog without acting on it, dismissing
 * through the dialog's safe dismiss with its host activity.
 */
package app.rewardads;

import android.view.View;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.melrilix.videoeditor.ads.RewardedVideoHelper;

public final class AskUserDismissClickListener implements View.OnClickListener
{
	public final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithNormalDialogFragment dialog;

	public AskUserDismissClickListener(final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithNormalDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		// The base dialog type is enough here, since only dismissal is needed.
		final ThinkDialogFragment dialog = this.dialog;
		dialog.dismissSafely(dialog.getHostActivity());
	}
}
