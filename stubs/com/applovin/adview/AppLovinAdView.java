package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;

/** Stand-in for the AppLovin SDK: a banner view that shows the word "Ad" once loaded. */
public class AppLovinAdView extends FrameLayout {
    private final String zoneId;
    private AppLovinAdLoadListener adLoadListener;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        this(adSize, "default", context);
    }

    public AppLovinAdView(AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.adLoadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        setOnClickListener(listener == null ? null : v -> listener.adClicked(new AppLovinAd()));
    }

    public void loadNextAd() {
        AppLovinAdLoadListener listener = adLoadListener;
        // Without a listener nothing loads here, and the view stays empty; the SDK loads the ad
        // anyway.
        if (listener == null) {
            return;
        }
        new AppLovinAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                TextView text = new TextView(getContext());
                text.setText("Ad");
                text.setGravity(Gravity.CENTER);
                text.setBackgroundColor(Color.LTGRAY);
                removeAllViews();
                addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public void destroy() {
        adLoadListener = null;
        removeAllViews();
    }
}
