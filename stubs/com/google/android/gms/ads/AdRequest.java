package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads SDK: an ad request, which carries nothing here. */
public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
