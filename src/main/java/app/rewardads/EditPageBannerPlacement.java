/*
 * Native ad template for the edit page banner card: it supplies its own layout plus the colour
 * resources for the ad's description and name text, and both colours match the main banner's.
 */
package app.rewardads;

import android.content.Context;

import ad.placement.NativeAdTemplate;
import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditPageBannerPlacement extends NativeAdTemplate			
{
	public EditPageBannerPlacement(Context context, String containerId)
	{
		super(context, containerId);
	}

	@Override
	public int getLayoutResId()
	{
		return R.layout.x0;
	}

	@Override
	public int getDescTextColorResId()
	{
		return R.color.a2;
	}

	@Override
	public int getNameTextColorResId()
	{
		return R.color.a3;
	}
}
