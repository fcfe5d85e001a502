/*
 * Maps an ad container id to the native ad view that renders it: two ids get their own layout
 * subclasses, four share one general placement, and any other id falls back to the parent
 * factory's choice.
 */
package app.rewardads;

import android.content.Context;

import ad.placement.GeneralNativePlacement1;
import ad.placement.NativeAdViewBase;
import com.dalrivio.ads.CommonAdPresenterFactory;

public class AdPlacementFactory extends CommonAdPresenterFactory
{
	@Override
	public NativeAdViewBase createNativeAdPlacement(Context context, String containerId) 
	{
		switch(containerId)
		{
		case "NB_MainPageBannerCard":
			return new MainBannerPlacement(context, containerId);
		case "NB_EditPageBannerCard":
			return new EditPageBannerPlacement(context, containerId);
		case "NB_AEDownloadDialogCard":
		case "NB_ExportProgressCard":
		case "NB_SaveResultCard":
		case "NB_AppExitDialogCard":
			return new GeneralNativePlacement1(context, containerId);
		}
		// Ids are matched exactly and case-sensitively, so a near-miss such as a different case
		// also reaches the parent.
		return super.createNativeAdPlacement(context, containerId);		
	}
}
