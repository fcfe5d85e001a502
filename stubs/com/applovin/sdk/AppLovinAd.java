package com.applovin.sdk;

/** Stand-in for the AppLovin SDK: a placeholder ad of a zone. */
public class AppLovinAd {
    private final String zoneId;

    public AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
