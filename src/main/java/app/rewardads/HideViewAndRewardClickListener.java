/*
 * Click handler for the watch-video button of an ask-to-watch dialog: it hides a given view and
 * then tells the dialog that the reward video button was clicked.
 */
package app.rewardads;

import android.view.View;

import com.melrilix.videoeditor.ads.RewardedVideoHelper;

import java.util.Objects;

public final class HideViewAndRewardClickListener implements View.OnClickListener
{
	public final View mainView;

	public final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithNormalDialogFragment dialog;

	public HideViewAndRewardClickListener(final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithNormalDialogFragment dialog, final View mainView)
	{
		this.dialog = dialog;
		this.mainView = mainView;
	}

	@Override
	public final void onClick(final View v)
	{
		final RewardedVideoHelper.BaseAskUserToViewRewardVideoWithNormalDialogFragment dialog = this.dialog;
		// With no dialog this throws NullPointerException before the view is hidden, so the view
		// stays visible in that case.
		Objects.requireNonNull(dialog);
		// GONE, so the view also stops taking layout space.
		this.mainView.setVisibility(View.GONE);
		dialog.onViewRewardVideoButtonClicked();
	}
}
