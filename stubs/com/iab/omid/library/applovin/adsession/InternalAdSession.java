package com.iab.omid.library.applovin.adsession;

import android.view.View;

import com.iab.omid.library.applovin.publisher.AdSessionStatePublisher;

import java.util.UUID;

/** Stand-in for the IAB Open Measurement (OMID) SDK: an ad session measuring one ad view. */
public class InternalAdSession {
    private final String adSessionId = UUID.randomUUID().toString();
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();
    /** The measured ad view; the stand-in measures none. */
    public View getAdView() {
        return null;
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}
