/*
 * Holds the key ads_CloseButtonClickableAreaPercent and a default close area of 0 percent.
 */
package app.rewardads;

public class CloseButtonAreaConfig 
{
	private static final String PARAM_CLOSE_AREA = "ads" + "_" + "CloseButtonClickableAreaPercent";
	
	public static final int DEFAULT_CLOSE_AREA_PERCENT = 0;
}
