package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (bytedance openadsdk) SDK: a placeholder feed (native) ad. */
public class TTFeedAd extends TTNativeAd {
}
