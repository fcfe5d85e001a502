/*
 * Native ad template for the main page banner card. It differs from the edit page banner only in
 * its layout resource and uses the same two text colours.
 */
package app.rewardads;

import android.content.Context;

import ad.placement.NativeAdTemplate;
import magicvideo.videoeditor.videomaker.videocollage.R;

public class MainBannerPlacement extends NativeAdTemplate			
{
	public MainBannerPlacement(Context context, String containerId)
	{
		super(context, containerId);
	}

	@Override
	public int getLayoutResId()
	{
		return R.layout.wy;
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
