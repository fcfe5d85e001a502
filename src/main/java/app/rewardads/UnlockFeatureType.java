/*
 * Lists the features a reward can unlock, with NONE meaning no feature.
 */
package app.rewardads;

public enum UnlockFeatureType
{
	NONE,
	
	REMOVE_WATERMARK,
	
	SLIDESHOW,
	
	TEMPLATE,
}
