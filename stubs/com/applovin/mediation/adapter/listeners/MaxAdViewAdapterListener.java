package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;
import android.view.View;

/** Stand-in for AppLovin MAX: how an adapter reports its loaded ad view to MAX. */
public interface MaxAdViewAdapterListener {
    void onAdViewAdLoaded(View adView);

    void onAdViewAdLoaded(View adView, Bundle extraInfo);
}
