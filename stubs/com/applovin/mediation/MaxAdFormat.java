package com.applovin.mediation;

import android.app.Activity;

/** Stand-in for AppLovin MAX: ad formats. */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 50);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", -1);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", -1);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", -1);

    private final String label;
    private final Size size;

    private MaxAdFormat(String label, int height) {
        this.label = label;
        this.size = new Size(height);
    }

    public String getLabel() {
        return label;
    }

    /** The adaptive size: the fixed size of the format (the placeholder banner doesn't adapt). */
    public Size getAdaptiveSize(Activity activity) {
        return size;
    }

    /** The size of a format: its height in dp. */
    public static class Size {
        private final int height;

        public Size(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
