package com.mopub.mobileads;

/** Stand-in for the MoPub SDK: how an adapter reports its load and its shown ad to MoPub. */
public interface AdLifecycleListener {
    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface InteractionListener {
        void onAdFailed(MoPubErrorCode errorCode);

        void onAdShown();

        void onAdClicked();

        void onAdImpression();

        void onAdDismissed();
    }
}
