package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for Facebook Audience Network: a banner that shows the word "Ad" and logs an impression. */
public class AdView extends FrameLayout implements Ad {
    private final StandInAd ad;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        ad = new StandInAd(context, placementId) {
        };
    }

    public StandInAd.LoadConfigBuilder buildLoadAdConfig() {
        return ad.buildLoadAdConfig();
    }

    public void loadAd(StandInAd.LoadAdConfig config) {
        AdListener listener = config.listener;
        ad.loadAd(new StandInAd.LoadAdConfig(new AdListener() {
            @Override
            public void onError(Ad a, AdError adError) {
                listener.onError(AdView.this, adError);
            }

            @Override
            public void onAdLoaded(Ad a) {
                TextView text = new TextView(getContext());
                text.setText("Ad");
                text.setGravity(Gravity.CENTER);
                text.setBackgroundColor(Color.LTGRAY);
                removeAllViews();
                addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoaded(AdView.this);
                // Logs the impression at load, where the real SDK waits until the banner is seen.
                listener.onLoggingImpression(AdView.this);
            }

            @Override
            public void onAdClicked(Ad a) {
                listener.onAdClicked(AdView.this);
            }

            @Override
            public void onLoggingImpression(Ad a) {
            }
        }));
    }

    public void destroy() {
        ad.destroy();
        removeAllViews();
    }
}
