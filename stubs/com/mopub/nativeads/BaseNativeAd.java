package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK: a native ad an adapter hands to MoPub, which tells MoPub of its clicks
 * and impressions (no MoPub renderer listens in this build).
 */
public abstract class BaseNativeAd {
    protected final void notifyAdClicked() {
    }

    protected final void notifyAdImpressed() {
    }
}
