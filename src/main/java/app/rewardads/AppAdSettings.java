/*
 * Supplies the app-specific inputs of an ad show tracker: a region string as the ad key, a stored
 * switch that forces ads on, the install time, and a fixed false for turning ads off entirely.
 */
package app.rewardads;

import android.content.Context;
import android.content.SharedPreferences;

import g.r.a.r.adconfig.ConfiguredAdShowTracker;
import app.prefs.AppPreferences;
import app.prefs.FeedbackHelper;

public class AppAdSettings extends ConfiguredAdShowTracker 
{
	public AppAdSettings(Context context)
	{
		super(context);
	}

	@Override
	public String getAdKey()
	{
		return FeedbackHelper.getRegion(context);
	}

	@Override
	public boolean isAlwaysShowAds()
	{
		SharedPreferences mainPrefs = context.getSharedPreferences("main", Context.MODE_PRIVATE);
		// If the preferences file or the key is missing, the result is false, so ads are not
		// forced on by default.
		if (mainPrefs != null)
		{
			return mainPrefs.getBoolean("always_show_ads", false);
		}

		return false;
	}

	@Override
	public long getInstallTime()
	{
		// Returns the install time.
		return AppPreferences.getInstallTime(context);
	}

	@Override
	public boolean isNeverShowAds()
	{
		// Ads are never switched off as a whole.
		return false;
	}
}
