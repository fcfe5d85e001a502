package com.mopub.mobileads;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the MoPub SDK: what MoPub hands an adapter's load: the server extras and the ad size. */
public class AdData {
    private final Map<String, String> extras = new HashMap<>();
    private Integer adWidth;
    private Integer adHeight;

    public Map<String, String> getExtras() {
        return extras;
    }

    public Integer getAdWidth() {
        return adWidth;
    }

    public Integer getAdHeight() {
        return adHeight;
    }
}
