/*
 * Progress dialog callback that stores the rewarded video helper it is built with; it declares no
 * methods beyond that stored reference.
 */
package app.rewardads;

import com.melrilix.videoeditor.ads.RewardedAdProgressDialogFragment;
import com.melrilix.videoeditor.ads.RewardedVideoHelper;

public class RewardedVideoProgressListener implements RewardedAdProgressDialogFragment.RewardedAdProgressCallback
{
	public final RewardedVideoHelper helper;
	
	public RewardedVideoProgressListener(RewardedVideoHelper helper)
	{
		this.helper = helper;
	}
}
